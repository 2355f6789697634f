package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.StreamDetails;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.scorecard.MatchInfoFragment;
import app.search.ResultListener;
import app.util.CricUtils;
import retrofit2.Call;

/**
 * The scoreboard of one match (extra match_id): its tabs (info, summary, scorecard, commentary, media, MVP,
 * heroes) over a pager, and the match state that the tabs share. A live match (isLiveMatch) takes the pushed
 * scores of its MQTT topic and hands them to the live listener (the summary tab). Each tab gets its data
 * (its loader is called) when it is first shown.
 */
public class ScoreBoardActivity extends BaseActivity implements ResultListener {

    /** The tabs in pager order; selectTab(2) opens the scorecard, 3 the commentary, 6 the heroes, 7 the overs. */
    public static final String[] TAB_FRAGMENTS = {
            MatchInfoFragment.class.getName(),
            SummaryFragment.class.getName(),
            TeamScoreCardFragment.class.getName(),
            CommentaryFragment.class.getName(),
            MediaFragment.class.getName(),
            MatchMVPFragment.class.getName(),
            HeroesFragment.class.getName(),
            OversFragment.class.getName()};

    /** Receives a pushed live message and shows it. */
    public interface LiveListener {
        void onLiveData(JSONObject jsonObject);
    }

    /** The broadcast of the match's MQTT messages, handed on to its listener while it has one. */
    public class LiveConnection extends BroadcastReceiver {
        public LiveListener listener;

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String msg = intent.getStringExtra("extra_mqtt_msg");
            if (listener == null || msg == null || !("scorecard-" + matchId).equals(topic)) return;
            try {
                listener.onLiveData(new JSONObject(msg));
            } catch (Exception e) {
                NorviRex.getInstance().logMqtt("bad live message " + msg);
            }
        }
    }

    public int matchId, teamIdA, teamIdB, tournamentId, tournamentRoundId, cityId, groundId, matchInning;
    public int currentHeroPosition, premiumTournamentId, userTournamentId;
    public int isTournamentStreaming, isStreamingPaid, streamingTransactionId, streamingPlanInning, streamingInning;
    public boolean isLive, isLiveMatch, isResultMode, isVideoAnalyst, isStreamAvailable, isStreamViewOpen, isPinned;
    public boolean canAddMedia, canChangeHeroes, isChatEnabled, isMediaMenuVisible, isRefreshAllowed = true;
    public String matchSummary = "", matchShareTitle = "", matchSubtitle = "", matchOvers = "", matchDate = "";
    public String tournamentTitle = "", tournamentName = "", roundName = "", teamAName = "", teamBName = "";
    public String shareUrl = "", extraMatchInfo = "", streamingOvers = "", matchEvent = "";
    public JSONObject scoreBoardData;
    public Match match;
    /** The latest commentary item of the summary (a CommentaryModel). */
    public Object lastCommentary;
    /** The stats of a new or out batsman and of a new bowler, shown as a player story once. */
    public Parcelable newBatsmanStatsData, outBatsmanStatsData, newBowlerStatsData;
    public LiveConnection liveConnection;
    public LiveListener liveListener;
    public Handler liveHandler;

    public ViewPager pager;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    /** The tabs that got their data, and a tab shown before the match's summary came. */
    final Set<Fragment> loadedTabs = new HashSet<>();
    Fragment waitingTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_board);
        Intent intent = getIntent();
        matchId = intent.getIntExtra("match_id", 0);
        teamIdA = intent.getIntExtra("teamId_A", 0);
        teamIdB = intent.getIntExtra("teamId_B", 0);
        isLiveMatch = intent.getBooleanExtra("isLiveMatch", false);
        isLive = isLiveMatch;
        canChangeHeroes = intent.getBooleanExtra("fromMatch", false);
        canAddMedia = intent.getBooleanExtra("is_match_player", false);
        if (intent.hasExtra("match")) match = intent.getParcelableExtra("match");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        pager = findViewById(R.id.pagerTeam);
        tabLayout = findViewById(R.id.tabLayoutScoreBoard);
        // The pager resumes only the tab on screen: a tab's loader runs when it is first resumed
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                loadTab(f);
            }
        }, false);
        pager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        pager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(pager);
        // A finished match opens on its heroes when asked to, else on the summary
        selectTab(intent.getBooleanExtra("showHeroes", false) && !isLiveMatch ? 6 : 1);
        if (isLiveMatch) onLiveMatch();
        refreshScoreBoard();
    }

    /** Gives a tab shown for the first time its data: the match's summary, its scorecard, commentary, media or MVP. */
    public void loadTab(Fragment tab) {
        if (loadedTabs.contains(tab) || tab.getParentFragment() != null) return;
        if (scoreBoardData == null && (tab instanceof MatchInfoFragment || tab instanceof CommentaryFragment || tab instanceof OversFragment)) {
            waitingTab = tab;
            refreshScoreBoard();
            return;
        }
        loadedTabs.add(tab);
        if (tab instanceof MatchInfoFragment) {
            ((MatchInfoFragment) tab).showMatchInfo(scoreBoardData, false);
        } else if (tab instanceof TeamScoreCardFragment) {
            ((TeamScoreCardFragment) tab).loadMatchDetail(true, 0, false);
        } else if (tab instanceof CommentaryFragment) {
            ((CommentaryFragment) tab).updateInnings(innings(scoreBoardData), scoreBoardData.optInt("match_inning"),
                    scoreBoardData.optInt("current_inning"), true);
        } else if (tab instanceof MediaFragment) {
            ((MediaFragment) tab).setSimpleMode(true);
        } else if (tab instanceof MatchMVPFragment) {
            ((MatchMVPFragment) tab).fetchPlayers();
        } else if (tab instanceof OversFragment) {
            // the overs of the inning being played, or of the last one
            MatchInning current = null;
            int playing = scoreBoardData.optInt("current_inning");
            for (MatchInning inning : innings(scoreBoardData)) {
                if (current == null || inning.getInning() == playing || current.getInning() != playing && inning.getInning() > current.getInning()) {
                    current = inning;
                }
            }
            if (current != null) ((OversFragment) tab).loadOvers(matchId, current.getTeamId(), current.getInning());
        }
    }

    /** The innings of both teams (team_a / team_b "innings" of the summary or scorecard), named by their team. */
    static ArrayList<MatchInning> innings(JSONObject match) {
        ArrayList<MatchInning> innings = new ArrayList<>();
        for (String team : new String[]{"team_a", "team_b"}) {
            JSONObject teamJson = match.optJSONObject(team);
            JSONArray array = teamJson == null ? null : teamJson.optJSONArray("innings");
            for (int i = 0; array != null && i < array.length(); i++) {
                innings.add(new MatchInning(array.optJSONObject(i), teamJson.optString("name")));
            }
        }
        return innings;
    }

    /**
     * The scorecard tab's answers: the match's scorecard (each inning of team_a / team_b with its batting, bowling,
     * extras, fall of wickets and players to bat) fills one inning card per inning; a team header tapped on the
     * summary (no data, the team's name) opens the scorecard tab.
     */
    @Override
    public void onResultReceived(JSONObject info, String message, boolean state, int inningPos, boolean notify, boolean isManual, boolean isFromCache) {
        if (info == null) {
            if (state) selectTab(2);
            return;
        }
        TeamScoreCardFragment scoreCard = null;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TeamScoreCardFragment) scoreCard = (TeamScoreCardFragment) fragment;
        }
        if (scoreCard == null || !scoreCard.isAdded()) return;
        for (String team : new String[]{"team_a", "team_b"}) {
            JSONObject batting = info.optJSONObject(team);
            JSONObject bowling = info.optJSONObject(team.equals("team_a") ? "team_b" : "team_a");
            JSONArray array = batting == null ? null : batting.optJSONArray("innings");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject inning = array.optJSONObject(i);
                try {
                    inning.put("current_inning", info.optInt("current_inning"));
                } catch (org.json.JSONException e) {
                    continue;
                }
                scoreCard.addInningFragment(inning.optInt("inning"), new MatchInning(inning, batting.optString("name")), inning,
                        batting.optString("name"), bowling == null ? "" : bowling.optString("name"), info.optInt("match_inning"));
            }
        }
        scoreCard.refreshCurrentInning();
    }

    /** The tabs of this screen (an upcoming match shows only its info). */
    protected String[] tabs() {
        return TAB_FRAGMENTS;
    }

    /** Shows the tab at the index (see TAB_FRAGMENTS). */
    public void selectTab(int index) {
        if (pager != null && index >= 0 && index < tabs().length) pager.setCurrentItem(index);
    }

    /** Pager of the tabs; a tab whose screen is not in this build shows an empty page. */
    class TabsAdapter extends FragmentStatePagerAdapter {
        final String[] titles = getResources().getStringArray(R.array.score_board_tabs);

        TabsAdapter(FragmentManager fm) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            try {
                fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), tabs()[position]);
            } catch (Fragment.InstantiationException e) {
                fragment = new Fragment();
            }
            Bundle args = new Bundle();
            args.putInt("match_id", matchId);
            args.putInt("position", position);
            args.putBoolean("first", position == 2);
            args.putBoolean("media_show", true);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs().length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    /** The match's summary as the server gives it, kept for the tabs that read it. */
    public void setMatchJson(JSONObject jsonObject, boolean isRefresh) {
        scoreBoardData = jsonObject;
        isRefreshAllowed = true;
        JSONObject teamA = jsonObject.optJSONObject("team_a"), teamB = jsonObject.optJSONObject("team_b");
        if (teamA != null && teamB != null) {
            teamIdA = teamA.optInt("id");
            teamIdB = teamB.optInt("id");
            teamAName = teamA.optString("name");
            teamBName = teamB.optString("name");
        }
        String overs = jsonObject.optInt("overs") > 0 ? jsonObject.optInt("overs") + " overs" : "Test Match";
        String date = CricUtils.formatDateTime(jsonObject.optString("start_datetime"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy hh:mm aa");
        extraMatchInfo = CricUtils.isEmptyString(date) ? overs : overs + ", " + date;
        if (!isRefresh) invalidateOptionsMenu();
        Fragment tab = waitingTab;
        waitingTab = null;
        if (tab != null && tab.isResumed()) loadTab(tab);
    }

    /** Loads the match's summary again (a tab asks after a change, e.g. a new official). */
    public void refreshScoreBoard() {
        Call<JsonObject> call = NorviRex.api.getMatchSummary(CricUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(),
                String.valueOf(matchId));
        ApiClient.enqueue("get_score_board", call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null || isFinishing() || baseResponse == null || baseResponse.getData() == null) return;
                try {
                    setMatchJson(new JSONObject(baseResponse.getData().toString()), true);
                } catch (Exception e) {
                    NorviRex.getInstance().logMqtt("bad summary " + e);
                }
            }
        });
    }

    /** The title "A vs B": also the subtitle of the MVP list and the share name of the match. */
    public void setTitle(String title) {
        super.setTitle(title);
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(title);
        matchSubtitle = title;
        matchShareTitle = title.trim().toLowerCase().replaceAll("[^a-z0-9]+", "-");
    }

    public void setResultTitle(String title) {
        setTitle(title);
    }

    /** A finished match shows its result; its live updates end. */
    public void setResultMode(boolean resultMode) {
        isResultMode = resultMode;
        if (resultMode) {
            isLive = false;
            stopLive();
        }
        invalidateOptionsMenu();
    }

    public void onMatchResult() {
        setResultMode(true);
    }

    public void setMatchSummary(String summary) {
        matchSummary = summary;
        if (getSupportActionBar() != null) getSupportActionBar().setSubtitle(summary);
    }

    public void setMatchTeams(int teamAId, int teamBId, int tournamentId, int roundId, JSONObject jsonObject) {
        teamIdA = teamAId;
        teamIdB = teamBId;
        this.tournamentId = tournamentId;
        tournamentRoundId = roundId;
        isChatEnabled = jsonObject.optInt("is_chat_enable") == 1;
        shareUrl = jsonObject.optString("tiny_share_url", shareUrl);
    }

    public void setTournamentDetails(int tournamentId, int cityId) {
        this.tournamentId = tournamentId;
        this.cityId = cityId;
    }

    /** The user's own tournament for this match (-1 for none). */
    public void setUserTournament(int tournamentId) {
        userTournamentId = tournamentId;
    }

    public void setPremiumTournament(int tournamentId) {
        premiumTournamentId = tournamentId;
        this.tournamentId = tournamentId;
    }

    public void setStreamingDetails(int isTournamentStreaming, int isVideoAnalyst, int isStreamingPaid, int transactionId, int planInning) {
        this.isTournamentStreaming = isTournamentStreaming;
        this.isVideoAnalyst = isVideoAnalyst == 1;
        this.isStreamingPaid = isStreamingPaid;
        streamingTransactionId = transactionId;
        streamingPlanInning = planInning;
    }

    public void updateStreamingState(int inning, String oversPlayed, String matchEvent, boolean hasStreams, int matchInning) {
        streamingInning = inning;
        streamingOvers = oversPlayed;
        this.matchEvent = matchEvent;
        isStreamAvailable = hasStreams;
        this.matchInning = matchInning;
        invalidateOptionsMenu();
    }

    /** Opens the streams of the match (its video list). */
    public void startStreaming() {
        isStreamViewOpen = true;
        ArrayList<StreamDetails> streams = new ArrayList<>();
        JSONArray details = scoreBoardData == null ? null : scoreBoardData.optJSONArray("streaming_details");
        for (int i = 0; details != null && i < details.length(); i++) {
            streams.add(new com.google.gson.Gson().fromJson(details.optJSONObject(i).toString(), StreamDetails.class));
        }
        Intent intent = new Intent(this, MatchYoutubeVideosActivity.class);
        intent.putExtra("extra_video_ids", streams);
        intent.putExtra("match_id", matchId);
        intent.putExtra("tournament_id", tournamentId);
        intent.putExtra("extra_is_live", isLive);
        startActivity(intent);
    }

    public void onStreamViewClosed() {
        isStreamViewOpen = false;
    }

    public void setLastCommentary(Object commentaryModel, boolean isRefresh, boolean isCurrentBatsmen) {
        lastCommentary = commentaryModel;
    }

    /** The insights of the match: live, or those of a finished match. */
    public void openMatchInsights(String type) {
        Class<?> screen = "LIVE_MATCH_INSIGHTS".equals(type) ? com.norvirex.norvirex.insights.LiveMatchInsightsActivityKt.class
                : com.norvirex.norvirex.insights.PastMatchInsightActivityKT.class;
        Intent intent = new Intent(this, screen);
        intent.putExtra("match_id", matchId);
        intent.putExtra("pro_from_tag", type);
        startActivity(intent);
    }

    /** Pins the match's live score to the notifications (or unpins it). */
    public void pinMatchScore(boolean pin) {
        isPinned = pin;
        if (!pin) NorviRex.getInstance().unsubscribePinScore();
    }

    public void openMediaPicker() {
        selectTab(4);
    }

    public void setMediaMenuVisible(boolean visible) {
        isMediaMenuVisible = visible;
        invalidateOptionsMenu();
    }

    public void onRatingCleared() {
        refreshScoreBoard();
    }

    public void onPlayerStoryComplete() {
        newBatsmanStatsData = outBatsmanStatsData = newBowlerStatsData = null;
    }

    /** Sends the tournament points the scorer gave each team for this match. */
    public void updateBonusPoints(JSONObject requestJson) {
        JsonObject body = com.google.gson.JsonParser.parseString(requestJson.toString()).getAsJsonObject();
        Call<JsonObject> call = NorviRex.api.addBonusPointInMatch(CricUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(), body);
        ApiClient.enqueue("add_bonus_point", call, new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse == null && !isFinishing()) refreshScoreBoard();
            }
        });
    }

    /** Live mode: the match topic's messages reach the live listener, the summary tab's handleSummaryResponse. */
    public void onLiveMatch() {
        isLive = true;
        for (Fragment tab : getSupportFragmentManager().getFragments()) {
            if (tab instanceof SummaryFragment) liveListener = ((SummaryFragment) tab)::handleSummaryResponse;
        }
        if (liveConnection != null) return;
        liveHandler = new Handler(Looper.getMainLooper());
        liveConnection = new LiveConnection();
        liveConnection.listener = data -> {
            if (liveListener != null) liveListener.onLiveData(data);
            else if (data.optJSONObject("data") != null) setMatchJson(data.optJSONObject("data"), true);
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(liveConnection, new IntentFilter("intent_filter_mqtt_data"));
        NorviRex.getInstance().subscribeToTopic(NorviRex.TopicType.MATCH, matchId, false, -1);
    }

    void stopLive() {
        if (liveConnection != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(liveConnection);
        liveConnection = null;
        liveListener = null;
        liveHandler = null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_score_board, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_report_match) {
            showReportReasons();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Report the match: the reasons from the backend in the reason picker, which sends the report. */
    public void showReportReasons() {
        ApiClient.enqueue("get_match_report_reasons", NorviRex.api.getMatchReportReasons(CricUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null || isFinishing()) return;
                try {
                    JSONObject jsonObj = new JSONObject(baseResponse.getData().toString());
                    JSONArray reasonArray = jsonObj.optJSONArray("reasons");
                    ArrayList<FilterModel> reasons = new ArrayList<>();
                    for (int i = 0; reasonArray != null && i < reasonArray.length(); i++) {
                        FilterModel bean = new FilterModel();
                        bean.setId(reasonArray.optJSONObject(i).optString("value"));
                        bean.setName(reasonArray.optJSONObject(i).optString("title"));
                        reasons.add(bean);
                    }
                    SelectionDialogFragmentKt dialogFragment = SelectionDialogFragmentKt.Companion.newInstance();
                    Bundle bundle = new Bundle();
                    bundle.putString("dialog_title", jsonObj.optString("header_title"));
                    bundle.putString("dialog_msg", jsonObj.optString("header_description"));
                    bundle.putString("extra_type", "match");
                    bundle.putInt("match_id", matchId);
                    bundle.putParcelableArrayList("filter_data_list", reasons);
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getSupportFragmentManager(), "fragment_report_match");
                } catch (Exception e) {
                    NorviRex.getInstance().logMqtt("bad report reasons " + e);
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        stopLive();
        super.onDestroy();
    }
}
