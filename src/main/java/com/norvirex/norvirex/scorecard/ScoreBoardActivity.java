package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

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
import com.norvirex.norvirex.model.Match;

import org.json.JSONObject;

import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.CricUtils;
import retrofit2.Call;

/**
 * The scoreboard of one match (extra match_id): its tabs (info, summary, scorecard, commentary, media, MVP,
 * heroes) over a pager, and the match state that the tabs share. A live match (isLiveMatch) takes the pushed
 * scores of its MQTT topic and hands them to the live listener (the summary tab).
 */
public class ScoreBoardActivity extends BaseActivity {

    /** The tabs in pager order; selectTab(2) opens the scorecard, 3 the commentary, 6 the heroes. */
    public static final String[] TAB_FRAGMENTS = {
            app.scorecard.MatchInfoFragment.class.getName(),
            SummaryFragment.class.getName(),
            TeamScoreCardFragment.class.getName(),
            CommentaryFragment.class.getName(),
            MediaFragment.class.getName(),
            MatchMVPFragment.class.getName(),
            HeroesFragment.class.getName()};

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
        pager.setAdapter(new TabsAdapter(getSupportFragmentManager()));
        pager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(pager);
        // A finished match opens on its heroes when asked to, else on the summary
        selectTab(intent.getBooleanExtra("showHeroes", false) && !isLiveMatch ? 6 : 1);
        if (isLiveMatch) onLiveMatch();
    }

    /** Shows the tab at the index (see TAB_FRAGMENTS). */
    public void selectTab(int index) {
        if (pager != null && index >= 0 && index < TAB_FRAGMENTS.length) pager.setCurrentItem(index);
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
                fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), TAB_FRAGMENTS[position]);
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
            return TAB_FRAGMENTS.length;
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
        String overs = jsonObject.optInt("overs") > 0 ? jsonObject.optInt("overs") + " overs" : "Test Match";
        String date = CricUtils.formatDateTime(jsonObject.optString("start_datetime"), "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yy hh:mm aa");
        extraMatchInfo = CricUtils.isEmptyString(date) ? overs : overs + ", " + date;
        if (!isRefresh) invalidateOptionsMenu();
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
        Intent intent = new Intent(this, MatchYoutubeVideosActivity.class);
        intent.putExtra("match_id", matchId);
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

    /** Live mode: the match topic's messages reach the live listener (set by the summary tab). */
    public void onLiveMatch() {
        isLive = true;
        if (liveConnection != null) return;
        liveHandler = new Handler(Looper.getMainLooper());
        liveConnection = new LiveConnection();
        liveConnection.listener = data -> {
            if (liveListener != null) liveListener.onLiveData(data);
            else if (data.optJSONObject("data") != null) setMatchJson(data.optJSONObject("data"), true);
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(liveConnection, new IntentFilter("intent_filter_mqtt_data"));
        NorviRex.getInstance().subscribeToTopic(NorviRex.TopicType.MATCH, matchId, false, 3);
    }

    void stopLive() {
        if (liveConnection != null) LocalBroadcastManager.getInstance(this).unregisterReceiver(liveConnection);
        liveConnection = null;
        liveListener = null;
        liveHandler = null;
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
