/*
 * Displays one paged list of search results (matches, players, teams or tournaments) in a single
 * RecyclerView, filled from JSON arrays that the host activity pushes in through the show methods.
 * The first call for a kind builds its adapter, click handling and load-more listener; later calls
 * append a page to that adapter. When the list scrolls to its end, onLoadMoreRequested asks the
 * host for the next page through RefreshScoreBoardListener, passing currentTitle so the host knows
 * which kind to fetch. The loadRequestPending flag is shared by every show method and stops a
 * second request while a page is being built. onCreateView resets all adapters and lists, so show
 * calls only make sense after the view exists. Row and child clicks open scoreboards, match info,
 * profiles, notification settings and team dialogs, or toggle a tournament follow.
 */
package com.norvirex.norvirex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.request.SetTournametAsFavoriteRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.notification.NotificationSettingsActivityKt;
import com.norvirex.norvirex.scorecard.ScoreBoardActivity;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.search.SearchPlayerAdapter;
import com.norvirex.norvirex.search.SearchTeamAdapter;
import com.norvirex.norvirex.search.TeamListFragment;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.norvirex.norvirex.tournament.TournamentAdapter;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.CricUtils;
import app.util.FeatureUtils;
import app.search.Analytics;
import app.search.SponsorPromotionListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.common.core.scoring.RefreshScoreBoardListener;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RequestLoadMoreListener so each adapter's end-of-list event lands in
 * onLoadMoreRequested; the matches and tournament adapters also receive this fragment as their
 * SponsorPromotionListener.
 */
public class GlobalSearchFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener, SponsorPromotionListener {

    @BindView(com.norvirex.bermudaCricket.R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(com.norvirex.bermudaCricket.R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.bermudaCricket.R.id.txt_error)
    public TextView txt_error;
    @BindView(com.norvirex.bermudaCricket.R.id.layRoot)
    public RelativeLayout layRoot;
    @BindView(com.norvirex.bermudaCricket.R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    /**
     * Each adapter stays null until the first page of its kind arrives; whether it is null decides
     * if a show call builds a new list or appends to the current one.
     */
    public SearchTeamAdapter teamAdapter;
    public SearchPlayerAdapter playerAdapter;
    public TournamentAdapter tournamentAdapter;
    public MyMatchesAdapter matchesAdapter;
    /**
     * Backing lists handed to the adapters on their first page; onCreateView replaces them with
     * empty lists.
     */
    public ArrayList<Team> teams;
    public ArrayList<Player> players;
    public ArrayList<TournamentModel> tournaments;

    /**
     * Taken from the host context in onAttach; onLoadMoreRequested forwards page requests through
     * it.
     */
    public RefreshScoreBoardListener refreshListener;
    /**
     * Title string of the kind shown last, set from the same string resources that
     * delayLoadMoreEnd compares against, and sent to the host with each load-more request.
     */
    public String currentTitle;
    public ArrayList<MultipleMatchItem> matches;
    // True when the next load-more request may be forwarded to the host
    public boolean loadRequestPending;

    /**
     * Parses each match into a MultipleMatchItem; on the first page it creates MyMatchesAdapter
     * with click routing and load-more, and on later pages it appends and marks the pending load
     * complete.
     */
    public void showMatches(JSONArray matchArray) {
        try {
            currentTitle = getString(R.string.title_matches);
            // Closes the load-more gate while the page is built so a scroll event during the build
            // is not forwarded; the gate reopens at the end of the method, even after a parse
            // error.
            loadRequestPending = false;
            txt_error.setVisibility(View.GONE);

            // Padding, spinner and layout manager are set only for the first page; later pages
            // keep the existing layout.
            if (matchesAdapter == null) {
                recyclerView.setPadding(0, 16, 0, 16);
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }

            recyclerView.setVisibility(View.VISIBLE);

            // Items are collected first; a JSONException on any item jumps to the catch, so the
            // whole page is dropped and neither adapter creation nor append happens.
            ArrayList<MultipleMatchItem> matchList = new ArrayList<>();
            // A null array adds nothing; the spinner is then hidden by the step after the catch.
            if (matchArray != null) {
                for (int i = 0; i < matchArray.length(); i++) {
                    JSONObject match = matchArray.getJSONObject(i);
                    MultipleMatchItem item;
                    item = new MultipleMatchItem(match);
                    matchList.add(item);
                }

                progressBar.setVisibility(View.GONE);
                if (matchesAdapter == null) {
                    matches.addAll(matchList);
                    matchesAdapter = new MyMatchesAdapter(getActivity(), matches, false, this);
                    // Notification bells are enabled only when an app config exists and its
                    // notification flag equals 1.
                    matchesAdapter.notificationEnabled = (NorviRex.getInstance().getAppConfig() != null
                            && NorviRex.getInstance().getAppConfig().isHavingNotification() == 1);
                    matchesAdapter.setEnableLoadMore(true);
                    recyclerView.setAdapter(matchesAdapter);

                    // Dispatches child clicks by view id and plain row clicks by match type.
                    recyclerView.addOnItemTouchListener(new OnItemClickListener() {

                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            super.onItemChildClick(adapter, view, position);

                            // The bell needs a logged-in user; otherwise a warning bar is shown.
                            // canChagne is false only for type 3 matches.
                            if (view.getId() == R.id.imgNotification) {
                                if (NorviRex.getInstance().isUserLoggedOut()) {
                                    FeatureUtils.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                                } else {
                                    // Reads through matchesAdapter's data and skips when that data
                                    // is empty.
                                    if (matchesAdapter != null && matchesAdapter.getData().size() > 0) {
                                        MultipleMatchItem item = matchesAdapter.getData().get(position);
                                        Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                        intent.putExtra("match_id", item.getMatchId());
                                        intent.putExtra("tournament_id", item.getTournamentId());
                                        intent.putExtra("type", "matches");
                                        intent.putExtra("canChagne", item.getType() != 3);
                                        startActivity(intent);
                                        CricUtils.overrideActivityTransition(getActivity(), true);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (adapter != null && adapter.getData().size() > 0) {
                                MultipleMatchItem item = (MultipleMatchItem) adapter.getData().get(position);
                                // Types 1 and 3 lead to the scoreboard, unless abandoned or
                                // walkover; every other type opens the upcoming-match info screen.
                                if (item.getType() == 1 || item.getType() == 3) {

                                    // Result and win-by are compared case-insensitively with the
                                    // abandoned and walkover strings; such matches go to the
                                    // scoreboard only when either side has innings.
                                    if (!item.getMatchResult().equalsIgnoreCase(getString(R.string.abandoned)) && !item.getWinby().equalsIgnoreCase(getString(R.string.walkover))) {
                                        Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                        intent.putExtra("fromMatch", true);
                                        // Type 1 opens the scoreboard as live without heroes; type
                                        // 3 opens it as not live with heroes.
                                        if (item.getType() == 1) {
                                            intent.putExtra("showHeroes", false);
                                            intent.putExtra("isLiveMatch", true);
                                        } else {
                                            intent.putExtra("showHeroes", true);
                                            intent.putExtra("isLiveMatch", false);
                                        }

                                        // The team that batted first is always sent as
                                        // team1/teamId_A. For example, if the bat-first id equals
                                        // team B's id 42, team B becomes team1 and teamId_A is 42.
                                        if (item.getBatFirstTeamId() == item.getTeamAId()) {
                                            intent.putExtra("team1", item.getTeamA());
                                            intent.putExtra("team2", item.getTeamB());
                                            intent.putExtra("teamId_A", item.getTeamAId());
                                            intent.putExtra("teamId_B", item.getTeamBId());
                                            intent.putExtra("team_A_logo", item.getTeamALogo());
                                            intent.putExtra("team_B_logo", item.getTeamBLogo());
                                        } else {
                                            intent.putExtra("team1", item.getTeamB());
                                            intent.putExtra("team2", item.getTeamA());
                                            intent.putExtra("teamId_A", item.getTeamBId());
                                            intent.putExtra("teamId_B", item.getTeamAId());
                                            intent.putExtra("team_A_logo", item.getTeamBLogo());
                                            intent.putExtra("team_B_logo", item.getTeamALogo());
                                        }
                                        intent.putExtra("groundName", item.getGroundName());
                                        intent.putExtra("match_id", item.getMatchId());
                                        startActivity(intent);
                                        CricUtils.overrideActivityTransition(getActivity(), true);
                                    } else {
                                        // An abandoned or walkover match with at least one
                                        // recorded innings on either side still gets a non-live
                                        // scoreboard; with no innings it falls back to match info.
                                        if ((item.getTeamAInnings() != null && item.getTeamAInnings().size() > 0) || (item.getTeamBInnings() != null && item.getTeamBInnings().size() > 0)) {
                                            Intent intent = new Intent(getActivity(), ScoreBoardActivity.class);
                                            intent.putExtra("fromMatch", true);
                                            intent.putExtra("showHeroes", true);
                                            intent.putExtra("isLiveMatch", false);
                                            if (item.getBatFirstTeamId() == item.getTeamAId()) {
                                                intent.putExtra("team1", item.getTeamA());
                                                intent.putExtra("team2", item.getTeamB());
                                                intent.putExtra("teamId_A", item.getTeamAId());
                                                intent.putExtra("teamId_B", item.getTeamBId());
                                                intent.putExtra("team_A_logo", item.getTeamALogo());
                                                intent.putExtra("team_B_logo", item.getTeamBLogo());
                                            } else {
                                                intent.putExtra("team1", item.getTeamB());
                                                intent.putExtra("team2", item.getTeamA());
                                                intent.putExtra("teamId_A", item.getTeamBId());
                                                intent.putExtra("teamId_B", item.getTeamAId());
                                                intent.putExtra("team_A_logo", item.getTeamBLogo());
                                                intent.putExtra("team_B_logo", item.getTeamALogo());
                                            }
                                            intent.putExtra("groundName", item.getGroundName());
                                            intent.putExtra("match_id", item.getMatchId());
                                            startActivity(intent);
                                            CricUtils.overrideActivityTransition(getActivity(), true);

                                        } else {
                                            Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                            intent.putExtra("matchId", item.getMatchId());
                                            intent.putExtra("team1", item.getTeamA());
                                            intent.putExtra("team2", item.getTeamB());
                                            intent.putExtra("team_A", item.getTeamAId());
                                            intent.putExtra("team_B", item.getTeamBId());
                                            intent.putExtra("tournament_id", item.getTournamentId());
                                            startActivity(intent);
                                        }
                                    }
                                } else {
                                    Intent intent = new Intent(getActivity(), UpcomingMatchInfoActivityKt.class);
                                    intent.putExtra("matchId", item.getMatchId());
                                    intent.putExtra("team1", item.getTeamA());
                                    intent.putExtra("team2", item.getTeamB());
                                    intent.putExtra("team_A", item.getTeamAId());
                                    intent.putExtra("team_B", item.getTeamBId());
                                    intent.putExtra("tournament_id", item.getTournamentId());
                                    startActivity(intent);
                                    CricUtils.overrideActivityTransition(getActivity(), true);
                                }
                            }
                        }
                    });

                    // The load-more listener is registered after the adapter is attached to the
                    // RecyclerView it watches.
                    matchesAdapter.setOnLoadMoreListener(this, recyclerView);
                    // A first page with fewer than 10 items is treated as the last page: 7 items
                    // ends loading at once, while 10 items leaves load-more on so the next scroll
                    // to the end calls onLoadMoreRequested.
                    if (matchesAdapter.getData().size() < 10) {
                        matchesAdapter.loadMoreEnd(true);
                    }

                } else {
                    // Later pages are appended, and loadMoreComplete lets the adapter raise the
                    // next request.
                    matchesAdapter.addData(matchList);
                    matchesAdapter.loadMoreComplete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs whether parsing succeeded or not, so the spinner never stays up after a failed
        // page.
        progressBar.setVisibility(View.GONE);
        loadRequestPending = true;
    }

    /**
     * Builds or extends the player list from JSON, routing row clicks to player profiles and the
     * teams child view to the player's teams dialog.
     */
    public void showPlayers(JSONArray playerArray) {
        // Results that arrive while the fragment is not visible are dropped. The gate is reopened
        // so that later load-more requests can still be forwarded.
        if (!isVisible()) {
            loadRequestPending = true;
            return;
        }

        currentTitle = getString(R.string.fr_players);
        loadRequestPending = false;
        txt_error.setVisibility(View.GONE);

        if (playerAdapter == null) {
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        recyclerView.setVisibility(View.VISIBLE);

        ArrayList<Player> playerList = new ArrayList<>();
        // The try wraps the whole loop, so a bad item stops parsing there but keeps the items
        // already read, unlike showMatches, which drops the page.
        if (playerArray != null) {
            try {
                for (int i = 0; i < playerArray.length(); i++) {
                    JSONObject player = playerArray.getJSONObject(i);
                    playerList.add(new Player(player, true));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        progressBar.setVisibility(View.GONE);
        if (playerAdapter == null) {
            players.addAll(playerList);
            playerAdapter = new SearchPlayerAdapter(R.layout.raw_player_search, players, getActivity(), false);
            playerAdapter.setEnableLoadMore(true);
            recyclerView.setAdapter(playerAdapter);

            // Child clicks on the teams view open the player's teams dialog; row clicks open the
            // player profile.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);

                    // The player is read from playerAdapter's own data at the clicked position.
                    if (view.getId() == com.norvirex.bermudaCricket.R.id.tvTeams) {
                        Player player = playerAdapter.getData().get(position);
                        openPlayerTeams(player);
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (adapter != null && adapter.getData().size() > 0) {
                        Player player = (Player) adapter.getData().get(position);
                        // Opens the profile by the player's id; the two trailing nulls are passed
                        // as given.
                        CricUtils.openPlayerProfile((AppCompatActivity) getActivity(), player.getPkPlayerId(), null, null);
                    }
                }
            });

            playerAdapter.setOnLoadMoreListener(this, recyclerView);
            // The gate stays closed until the first-page setup finishes and is reopened below.
            loadRequestPending = false;
            if (playerAdapter.getData().size() < 10) {
                playerAdapter.loadMoreEnd(true);
            }

        } else {
            playerAdapter.addData(playerList);
            playerAdapter.loadMoreComplete();
        }

        loadRequestPending = true;
        // An empty player list after the page shows the empty-result message instead of a blank
        // list.
        if (players.size() == 0) {
            txt_error.setText(R.string.no_team_found);
            txt_error.setVisibility(View.VISIBLE);
        } else {
            txt_error.setVisibility(View.GONE);
        }
    }

    /**
     * Builds or extends the team list by mapping each JSON object field by field into a Team, with
     * the same first-page and append flow as the other lists.
     */
    public void showTeams(JSONArray jsonArray) {
        if (!isVisible()) {
            loadRequestPending = true;
            return;
        }
        currentTitle = getString(R.string.title_teams);
        loadRequestPending = false;
        txt_error.setVisibility(View.GONE);

        if (teamAdapter == null) {
            recyclerView.setPadding(10, 16, 10, 16);
            progressBar.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        recyclerView.setVisibility(View.VISIBLE);

        ArrayList<Team> teamsList = new ArrayList<>();
        Team team;
        // Each item has its own try, so a bad entry is skipped and the rest of the page is kept.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    team = new Team();
                    JSONObject teamObject = jsonArray.getJSONObject(i);
                    team.setPk_teamID(teamObject.optInt("team_id"));
                    team.setCityName(teamObject.optString("city_name"));
                    team.setCaptainName(teamObject.optString("captain_name"));
                    // team_name is preferred; when CricUtils.isEmpty reports it empty, the name
                    // field is used instead.
                    if (!CricUtils.isEmpty(teamObject.optString("team_name"))) {
                        team.setName(teamObject.optString("team_name"));
                    } else {
                        team.setName(teamObject.optString("name"));
                    }
                    team.setTeamLogoUrl(teamObject.optString("logo"));
                    teamsList.add(team);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        progressBar.setVisibility(View.GONE);
        if (teamAdapter == null) {
            teams.addAll(teamsList);
            teamAdapter = new SearchTeamAdapter(R.layout.raw_team_search, teams, getActivity(), true);
            teamAdapter.setEnableLoadMore(true);
            recyclerView.setAdapter(teamAdapter);

            recyclerView.addOnItemTouchListener(new OnItemClickListener() {

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);

                    // The members view opens the team verification dialog with isVerified false.
                    if (view.getId() == R.id.tvMembers) {
                        Team team = teamAdapter.getData().get(position);
                        openTeamVerification(team, false);
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (adapter != null && adapter.getData().size() > 0) {
                        Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                        // The id is sent as a string by concatenation, so id 42 becomes "42".
                        intent.putExtra("teamId", "" + ((Team) adapter.getData().get(position)).getPk_teamID());
                        startActivity(intent);
                    }
                }
            });

            teamAdapter.setOnLoadMoreListener(this, recyclerView);
            if (teamAdapter.getData().size() < 10) {
                teamAdapter.loadMoreEnd(true);
            }

        } else {
            teamAdapter.addData(teamsList);
            teamAdapter.loadMoreComplete();
        }

        loadRequestPending = true;
        if (teams.size() == 0) {
            txt_error.setText(R.string.no_team_found);
            txt_error.setVisibility(View.VISIBLE);
        } else {
            txt_error.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a blocking progress dialog, fetches the team's players, then opens
     * TeamVerificationFragment under the verify tag with the parsed players.
     */
    public final void openTeamVerification(final Team team, final boolean isVerified) {
        final Dialog dialog = CricUtils.showProgressDialog(getActivity(), true);
        NorviRex.api.getTeamPlayers(CricUtils.getAccessToken(getActivity()), NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100).enqueue(new ApiCallback() {

            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress dialog is dismissed before the isAdded check so it never outlives a
                // detached fragment.
                CricUtils.dismissDialog(dialog);

                // The response can arrive after the fragment is detached, when getActivity and
                // getString could not be used.
                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.d("getTeamPlayer err " + errorResponse);
                    FeatureUtils.showBottomWarningBar(getActivity(), getString(R.string.no_team_players));
                    return;
                }

                // The Gson array is converted to an org.json array through its string form so
                // Player's JSONObject constructor can be reused.
                JsonArray jsonArray = (JsonArray) baseResponse.getData();
                try {
                    Logger.d("getTeamPlayer " + jsonArray);
                    ArrayList<Player> playerArray = new ArrayList<>();
                    JSONArray playerJsonArray = new JSONArray(jsonArray.toString());
                    for (int i = 0; i < playerJsonArray.length(); i++) {
                        JSONObject player = playerJsonArray.getJSONObject(i);
                        playerArray.add(new Player(player, false));
                    }
                    FragmentTransaction trans = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    // Any dialog already under the verify tag is removed in the same transaction,
                    // so only one is shown; addToBackStack lets back pop this dialog.
                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (null != prev) {
                        trans.remove(prev);
                    }
                    trans.addToBackStack(null);
                    TeamVerificationFragment teamVerificationFragment = TeamVerificationFragment.newInstance(team, playerArray, isVerified);
                    // Style 1 is DialogFragment.STYLE_NO_TITLE, and theme 0 keeps the default
                    // theme.
                    teamVerificationFragment.setStyle(1, 0);
                    // show() commits trans, so the removal added above is applied with the new
                    // dialog.
                    teamVerificationFragment.show(trans, getString(R.string.verify));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same flow as openTeamVerification, but it fetches the teams of a player and shows them in
     * TeamListFragment under the verify tag, which also replaces a verification dialog.
     */
    public final void openPlayerTeams(final Player player) {
        final Dialog dialog = CricUtils.showProgressDialog(getActivity(), true);

        // Only the tokens and the player id are supplied; every other filter argument is passed as
        // null.
        NorviRex.api.getPlayerTeams(CricUtils.getAccessToken(getActivity()), NorviRex.getInstance().getAccessToken2(), player.getPkPlayerId(), null, null, null, null, null, null, null, null, null, null).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                CricUtils.dismissDialog(dialog);
                if (!isAdded()) {
                    return;
                }

                if (errorResponse != null) {
                    Logger.d("getTeamPlayer err " + errorResponse);
                    FeatureUtils.showBottomWarningBar(getActivity(), getString(R.string.not_teams_for_player));
                    return;
                }

                // Each team object becomes a TeamData; a parse error drops the dialog entirely.
                ArrayList<TeamData> teamList = new ArrayList<>();

                JsonArray response = (JsonArray) baseResponse.getData();
                try {
                    JSONArray jsonArray = new JSONArray(response.toString());
                    Logger.d("getPlayerTeams " + response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject teamJson = jsonArray.getJSONObject(i);
                        TeamData team = new TeamData(teamJson);
                        teamList.add(team);
                    }

                    FragmentTransaction trans = getActivity().getSupportFragmentManager()
                            .beginTransaction();
                    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getString(R.string.verify));
                    if (null != prev) {
                        trans.remove(prev);
                    }
                    trans.addToBackStack(null);
                    TeamListFragment teamVerificationFragment = TeamListFragment.newInstance(player, teamList);
                    teamVerificationFragment.setStyle(1, 0);
                    teamVerificationFragment.show(trans, getString(R.string.verify));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        // onAttach runs again after the activity is recreated, so the listener follows the current
        // host even though the instance is retained.
        super.onAttach(context);
        // The host activity is expected to implement the listener; otherwise this is only logged
        try {
            refreshListener = (RefreshScoreBoardListener) context;
        } catch (ClassCastException e) {
            Logger.e("TAG", "must implement RefreshScroreBoard");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps its fields across activity recreation, but onCreateView
        // still resets the adapters and lists whenever the view is rebuilt.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_matches_live, container, false);
        // Binds the annotated view fields; every later view access depends on this running first.
        ButterKnife.bind(this, rootView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setPadding(16, 16, 16, 16);

        // Pull-to-refresh is turned off; the layout serves only as a container here.
        swipeLayout.setEnabled(false);

        txt_error.setVisibility(View.GONE);
        // The spinner stays visible until the first show call hides it.
        progressBar.setVisibility(View.VISIBLE);
        // The backing lists and adapters are created again on each view creation, so the next
        // page builds a fresh adapter for the new views.
        teamAdapter = null;
        playerAdapter = null;
        tournamentAdapter = null;
        matchesAdapter = null;
        teams = new ArrayList<>();
        players = new ArrayList<>();
        tournaments = new ArrayList<>();
        matches = new ArrayList<>();
        // Sets the root background color each time the view is created.
        layRoot.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_color));
        return rootView;
    }

    // Ends load-more on the list that belongs to the given title after a short delay
    public void delayLoadMoreEnd(final String title) {
        // The gate reopens at once, while the adapter is ended only after 600 ms and only if the
        // fragment is still added. Passing currentTitle ends the list now on screen; a title
        // matching no kind does nothing.
        loadRequestPending = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    if (title.equalsIgnoreCase(getString(R.string.fr_players))) {
                        if (playerAdapter != null)
                            playerAdapter.loadMoreEnd(true);
                    }
                    if (title.equalsIgnoreCase(getString(R.string.title_teams))) {
                        if (teamAdapter != null)
                            teamAdapter.loadMoreEnd(true);
                    }

                    if (title.equalsIgnoreCase(getString(R.string.title_tournament))) {
                        if (tournamentAdapter != null)
                            tournamentAdapter.loadMoreEnd(true);
                    }

                    if (title.equalsIgnoreCase(getString(R.string.title_matches))) {
                        if (matchesAdapter != null)
                            matchesAdapter.loadMoreEnd(true);
                    }
                }
            }
        }, 600);
    }

    /**
     * Builds or extends the tournament list; in select mode a row tap returns the chosen
     * tournament to the host activity as its result, otherwise it opens that tournament's matches.
     */
    public void showTournaments(JSONArray tournamentArray, final boolean isSelectTournaments) {
        try {
            currentTitle = getString(R.string.title_tournament);
            loadRequestPending = false;
            txt_error.setVisibility(View.GONE);

            if (tournamentAdapter == null) {
                recyclerView.setPadding(0, 16, 0, 16);
                progressBar.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            }

            recyclerView.setVisibility(View.VISIBLE);

            ArrayList<TournamentModel> tournamentList = new ArrayList<>();
            if (tournamentArray != null) {
                for (int i = 0; i < tournamentArray.length(); i++) {
                    JSONObject tournamentObject = tournamentArray.getJSONObject(i);
                    tournamentList.add(new TournamentModel(tournamentObject));
                }

                progressBar.setVisibility(View.GONE);
                if (tournamentAdapter == null) {
                    tournaments.addAll(tournamentList);
                    tournamentAdapter = new TournamentAdapter(getActivity(), R.layout.raw_tournament, tournaments, this);
                    // The same notification rule as the matches list applies to tournament bells.
                    tournamentAdapter.notificationEnabled = (NorviRex.getInstance().getAppConfig() != null
                            && NorviRex.getInstance().getAppConfig().isHavingNotification() == 1);
                    tournamentAdapter.setEnableLoadMore(true);
                    recyclerView.setAdapter(tournamentAdapter);

                    recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            super.onItemChildClick(adapter, view, position);

                            // The bell opens tournament-level notification settings, so match_id
                            // is -1; canChagne is false for type 3 tournaments.
                            if (view.getId() == R.id.imgNotification) {
                                if (NorviRex.getInstance().isUserLoggedOut()) {
                                    FeatureUtils.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                                } else {
                                    if (adapter != null && adapter.getData().size() > 0) {
                                        Intent intent = new Intent(getActivity(), NotificationSettingsActivityKt.class);
                                        intent.putExtra("match_id", -1);
                                        intent.putExtra("tournament_id", tournamentAdapter.getData().get(position).getTournamentId());
                                        intent.putExtra("type", "tournaments");
                                        intent.putExtra("canChagne", tournamentAdapter.getData().get(position).getType() != 3);
                                        startActivity(intent);
                                        CricUtils.overrideActivityTransition(getActivity(), true);
                                    }
                                }
                            } else if (view.getId() == com.norvirex.bermudaCricket.R.id.btnFollow) {
                                if (NorviRex.getInstance().isUserLoggedOut()) {
                                    FeatureUtils.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                                } else {
                                    toggleFavoriteTournament(position);
                                }
                            }
                        }

                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (isSelectTournaments) {
                                Intent intent = new Intent();
                                // The cast chooses the Parcelable overload of putExtra; the host
                                // activity is then finished with RESULT_OK.
                                intent.putExtra("tournaments", (Parcelable) tournamentAdapter.getData().get(position));
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                // Name, id, logo and cover of the tapped tournament are passed to
                                // the matches screen.
                                Intent intent = new Intent(getActivity(), TournamentMatchesActivity.class);
                                intent.putExtra("title", tournamentAdapter.getData().get(position).getName());
                                intent.putExtra("tournamentId", tournamentAdapter.getData().get(position).getTournamentId());
                                intent.putExtra("tournament_logo", tournamentAdapter.getData().get(position).getLogo());
                                intent.putExtra("tournament_cover", tournamentAdapter.getData().get(position).getCoverPhoto());
                                startActivity(intent);
                            }
                        }
                    });

                    tournamentAdapter.setOnLoadMoreListener(this, recyclerView);
                    // Same rule as the other lists: a first page under 10 items ends loading at
                    // once.
                    if (tournamentAdapter.getData().size() < 10) {
                        tournamentAdapter.loadMoreEnd(true);
                    }

                } else {
                    tournamentAdapter.addData(tournamentList);
                    tournamentAdapter.loadMoreComplete();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progressBar.setVisibility(View.GONE);
        loadRequestPending = true;
    }

    @Override
    public void onLoadMoreRequested() {
        if (loadRequestPending) {
            loadRequestPending = false;
            refreshListener.onLoadMore(currentTitle);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playerAdapter != null)
                        playerAdapter.loadMoreEnd(true);
                    if (teamAdapter != null)
                        teamAdapter.loadMoreEnd(true);
                    if (tournamentAdapter != null)
                        tournamentAdapter.loadMoreEnd(true);
                    if (matchesAdapter != null)
                        matchesAdapter.loadMoreEnd(true);
                }
            }, 1000);
        }
    }

    /**
     * Sends the opposite of the tournament's current favourite flag: 1 becomes 0 and any other
     * value becomes 1. The local model changes only after a response without error and with data.
     */
    public final void toggleFavoriteTournament(final int position) {

        // Reads the tournament at the clicked position from the tournaments list and flips its
        // flag, so 0 is sent as 1.
        final SetTournametAsFavoriteRequest setTournametAsFavoriteRequest = new SetTournametAsFavoriteRequest(
                tournaments.get(position).getTournamentId(),
                tournaments.get(position).getIsFavourite() == 1 ? 0 : 1);

        ApiClient.execute("endorse-player", NorviRex.api.setTournamentAsFavorite(CricUtils.getAccessToken(getActivity()), NorviRex.getInstance().getAccessToken2(), setTournametAsFavoriteRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorMsg, BaseResponse response) {
                // On error nothing changes locally, so the button keeps its old state.
                if (errorMsg != null) {
                    Logger.d("err " + errorMsg);
                    return;
                }

                JsonObject jsonObject = (JsonObject) response.getData();
                if (jsonObject != null) {
                    Logger.d("jsonObject " + jsonObject.toString());
                    try {
                        JSONObject playerObject = new JSONObject(jsonObject.toString());
                        // The server message and the follow analytics event appear only when
                        // following (1), not when unfollowing.
                        if (setTournametAsFavoriteRequest.isFavourite == 1) {
                            FeatureUtils.showBottomErrorBarWithTitle(getActivity(), "", playerObject.optString("message"));
                            try {
                                // An analytics failure is caught on its own so it cannot block the
                                // local update below.
                                Analytics.getInstance(getActivity()).logEvent("global_follow_click", "destination", "tournament", "destinationId", String.valueOf(setTournametAsFavoriteRequest.tournamentId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        tournaments.get(position).setIsFavourite(setTournametAsFavoriteRequest.isFavourite);
                        // A full rebind makes the follow button show the new flag.
                        tournamentAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sponsor selections are accepted and ignored here.
     */
    @Override
    public void onSponsorSelected(SponsorPromotion sponsor) {
    }
}
