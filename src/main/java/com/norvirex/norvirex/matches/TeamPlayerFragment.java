/*
 * Shows a team's players for one match and edits its playing squad and player follows. A host
 * fills it through setupPlayerList, a three-column grid driven by ItemClickListener, or
 * setupPlayerSections, a sectioned list with follow buttons. Taps then reach addPlayerToSquad,
 * removePlayerFromSquad or togglePlayerFollow, and each calls the API and updates the adapter row
 * when it succeeds; the two squad methods also update the local database. New players are picked
 * in AddPlayerActivity, return through onActivityResult and are sent to the server by
 * addPlayersToTeam. The accepted ones then pass to addSelectedPlayers, which adds each one to the
 * squad. The fields matchId and team are set by setupPlayerList and read by the squad and database
 * steps.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.TextView;
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.AddPlayerToTeamRequest;
import com.norvirex.norvirex.api.request.PlayerIdRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.AppUtils;
import app.util.FeatureUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import app.search.Analytics;
import app.core.main.database.PlayerTable;
import app.core.main.database.PlayingSquadTable;
import app.core.main.database.TeamPlayerTable;
import com.orhanobut.logger.Logger;
import base.ui.activity.CricketBaseActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * A simple {@link Fragment} subclass.
 */
public class TeamPlayerFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The annotated views are bound by ButterKnife in onCreateView and are usable only after it
     * has run.
     */
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Cached host activity, refreshed in onAttach, onCreateView, onActivityCreated and getContext,
     * so it may still hold the last activity after detaching.
     */
    public Activity activity;
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    /**
     * Read from the "team_A" argument, and otherwise left at 0; setupPlayerList receives a teamId
     * but does not store it here.
     */
    public int teamId;
    public PlayerAdapter playerAdapter;
    public PlayerSectionAdapter playerSectionAdapter;
    /**
     * Backing list handed to PlayerAdapter by setupPlayerList, which clears and refills it in
     * place.
     */
    public ArrayList<Player> players;
    public Team team;
    /**
     * Passed to PlayerAdapter and, in hero-change mode, to MatchTeamActivity.setViewType.
     */
    public int viewType;
    public int matchId;
    /**
     * When true, grid taps select players instead of opening profiles, and the adapter is not
     * read-only.
     */
    public boolean changeHero;

    public TeamPlayerFragment() {
        // Required empty public constructor
    }

    /**
     * These static helpers let ItemClickListener, ConfirmDialogClickListener and the anonymous API
     * callbacks reach the fragment's fields and methods.
     */
    public static Team getTeam(TeamPlayerFragment fragment) {
        return fragment.team;
    }

    public static void savePlayerFromCallback(TeamPlayerFragment fragment, Player player) {
        fragment.savePlayerToDb(player);
    }

    public static PlayerAdapter getPlayerAdapter(TeamPlayerFragment fragment) {
        return fragment.playerAdapter;
    }

    public static void dropPlayerFromSquad(TeamPlayerFragment fragment, Player player, int teamId, int matchId, int position) {
        fragment.removePlayerFromSquad(player, teamId, matchId, position);
    }

    public static void addPlayerFromClick(TeamPlayerFragment fragment, Player player, int teamId, int matchId, int position) {
        fragment.addPlayerToSquad(player, teamId, matchId, position);
    }

    public static Activity getHostActivity(TeamPlayerFragment fragment) {
        return fragment.activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Context is cast to Activity, so this fragment must be attached to an Activity host.
        this.activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_matches_live, container, false);
        ButterKnife.bind(this, view);

        // Both keys must be present; if either is missing, teamId and changeHero keep their
        // defaults of 0 and false.
        if (getArguments() != null && getArguments().containsKey("team_A") && getArguments().containsKey("changeHero")) {
            teamId = getArguments().getInt("team_A");
            changeHero = getArguments().getBoolean("changeHero");
        }

        // Starts with a three-column wrap-content staggered grid; setupPlayerList and
        // setupPlayerSections may later replace this layout manager.
        RecyclerView.LayoutManager mLayoutManager = new WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // Padding is in raw pixels, not dp.
        recyclerView.setPadding(0, 16, 0, 16);

        activity = getActivity();
        progressBar.setVisibility(View.GONE);

        // Created before any setup call so setupPlayerList can clear and fill it.
        players = new ArrayList<>();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.activity = getActivity();
    }


    /**
     * Hands the new players to the adapter. The adapter shares the fragment's own list, so each
     * player is added to it once.
     */
    public void appendPlayers(ArrayList<Player> playersList) {
        // Requires setupPlayerList to have created playerAdapter first.
        playerAdapter.addData(playersList);
        playerAdapter.notifyDataSetChanged();
    }


    public final void addPlayerToSquad(final Player player, int teamId, int matchId, final int position) {
        // The spinner is hidden again in the callback, but only while the fragment is still added.
        progressBar.setVisibility(View.VISIBLE);
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // If the fragment has been detached when the response arrives, nothing is updated:
                // no views, adapter rows or database rows.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    FeatureUtils.showBottomSuccessBar(TeamPlayerFragment.this.getActivity(), errorResponse.getMessage());
                    return;
                }

                Logger.d("team player " + baseResponse);
                try {
                    // The local player is marked as a regular squad member; the substitute flag
                    // was already sent to the server when the call was built.
                    player.setIsInSquad(1);
                    if (player.isSubstitute()) {
                        player.setSubstitute(false);
                    }
                    baseResponse.getJsonObject();
                    long playerid = NorviRex.getApp().getCurrentUser().getUserId();
                    // isManage is 1 only when the player being added is the signed-in user, for
                    // example user 42 adding player 42.
                    int isManage = playerid == player.getPkPlayerId() ? 1 : 0;
                    ContentValues[] contentValues = new ContentValues[1];
                    // Reads the team's id from the team field, so setupPlayerList must have stored
                    // a team.
                    contentValues[0] = (new TeamPlayerMapping(getTeam(TeamPlayerFragment.this).getPk_teamID(), player.getPkPlayerId(), isManage, player.getPlayerSkill())).getContentValue();

                    ContentValues[] playerValues = new ContentValues[1];
                    playerValues[0] = player.getContentValue();
                    // The playing-squad row is written first, then the adapter is updated, then
                    // the player and team-player tables are filled. A JSONException skips every
                    // step after the one that threw it and is only printed.
                    savePlayerFromCallback(TeamPlayerFragment.this, player);
                    // A positive position means the player is already a grid row, so only that row
                    // is redrawn. addSelectedPlayers passes -1, so its players are appended as new
                    // rows.
                    if (position > 0) {
                        getPlayerAdapter(TeamPlayerFragment.this).notifyItemChanged(position);
                    } else {
                        getPlayerAdapter(TeamPlayerFragment.this).addData(player);
                        getPlayerAdapter(TeamPlayerFragment.this).notifyDataSetChanged();
                    }
                    NorviRex.getApp().database.bulkInsert(PlayerTable.TABLE_NAME, playerValues);
                    NorviRex.getApp().database.bulkInsert(TeamPlayerTable.TABLE_NAME, contentValues);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // The last argument is 1 for a substitute and 0 otherwise. It tells the server which state
        // the player is leaving.
        Call<JsonObject> call = NorviRex.api.getTeamPlayer(AppUtils.getAuthHeader(getContext()), NorviRex.getApp().getAccessToken2(), matchId, teamId, player.getPkPlayerId(), player.isSubstitute() ? 1 : 0);
        // Uses the "get_team_player" tag, which onStop cancels.
        ApiClient.enqueue("get_team_player", call, apiCallback);
    }

    public final void addPlayersToTeam(ArrayList<Player> playerList) {
        // Only player ids are sent; the player objects stay in playerList so the response can be
        // matched back to them.
        JsonArray array = new JsonArray();
        for (int i = 0; i < playerList.size(); i++) {
            array.add(playerList.get(i).getPkPlayerId());
        }

        Logger.d("PLAYER IDS " + array);

        // Without a team, nothing is sent and no progress dialog is shown.
        if (team == null) {
            return;
        }

        final AddPlayerToTeamRequest request = new AddPlayerToTeamRequest(array, String.valueOf(team.getPk_teamID()));
        final Dialog progressDialog = AppUtils.showProgressDialog(getActivity(), true);
        ApiCallback apiCallback = new ApiCallback() {
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The progress dialog is closed before the error check, so it closes on failure
                // too.
                AppUtils.dismissProgressDialog(progressDialog);

                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    FeatureUtils.showBottomSuccessBar(TeamPlayerFragment.this.getActivity(), errorResponse.getMessage());
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("addPlayersToTeam JSON " + jsonObject);
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    JSONArray notAddedPlayers = object.optJSONArray("not_added_players");
                    JSONArray alreadyAddedPlayers = object.optJSONArray("already_added_players");

                    ArrayList<Player> players = new ArrayList<>();
                    // When either array has entries, the players the server did not add are
                    // dropped. Example: ids [5,7,9] with not_added [7] keep 5 and 9.
                    if (notAddedPlayers.length() > 0 || alreadyAddedPlayers.length() > 0) {
                        for (int i = 0; i < playerList.size(); i++) {
                            boolean exists = false;
                            for (int j = 0; j < notAddedPlayers.length(); j++) {
                                if (notAddedPlayers.optInt(j) == playerList.get(i).getPkPlayerId()) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                players.add(playerList.get(i));
                            }
                        }
                    }

                    // This appends the players listed in already_added_players. It runs after the
                    // filter above, so players already kept there are skipped.
                    if (alreadyAddedPlayers.length() > 0) {
                        for (int i = 0; i < playerList.size(); i++) {
                            boolean exists = false;

                            for (int j = 0; j < alreadyAddedPlayers.length(); j++) {
                                if (alreadyAddedPlayers.optInt(j) == playerList.get(i).getPkPlayerId()) {
                                    exists = true;
                                    break;
                                }
                            }
                            if (exists && !players.contains(playerList.get(i))) {
                                players.add(playerList.get(i));
                            }
                        }
                    }

                    // When both arrays are empty, every picked player counts as added.
                    if (alreadyAddedPlayers.length() == 0 && notAddedPlayers.length() == 0) {
                        players.addAll(playerList);
                    }

                    // The kept players then go through the duplicate check and squad add one by
                    // one.
                    addSelectedPlayers(players);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Call<JsonObject> call = NorviRex.api.addPlayersToTeam(AppUtils.getAuthHeader(getActivity()), NorviRex.getApp().getAccessToken2(), request);
        ApiClient.enqueue("add_player_team", call, apiCallback);

    }


    /**
     * Showing the empty state always uses the team-card image and hides the detail text. Hiding it
     * only hides the container.
     */
    public final void showEmptyState(boolean show, String title) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            tvDetail.setVisibility(View.GONE);
            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.team_member_card_empty);
            tvTitle.setText(title);
        }
    }

    public final void togglePlayerFollow(final Player player, final int position) {
        // A null player returns before any request or analytics event.
        if (player == null) {
            return;
        }
        final PlayerIdRequest request = new PlayerIdRequest(String.valueOf(player.getPkPlayerId()));
        Call<JsonObject> call = null;
        // The current follow flag picks the call: 0 means follow, anything else means unfollow.
        if (player.getIsFollow() == 0) {
            //follow
            call = NorviRex.api.followPlayer(AppUtils.getAuthHeader(getActivity()), NorviRex.getApp().getAccessToken2(), request);
            // An analytics failure is caught so the follow request is still sent.
            try {
                Analytics.getInstance(getActivity()).logEvent("global_follow_click", "destination", "player", "destinationId", "" + player.getPkPlayerId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //unfollow
            call = NorviRex.api.unfollowPlayer(AppUtils.getAuthHeader(getActivity()), NorviRex.getApp().getAccessToken2(), request);
        }

        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    return;
                }
                // A null data object or a detached fragment skips the update, and no error is
                // shown.
                JsonObject object = (JsonObject) baseResponse.getData();
                if (object != null && getActivity() != null) {
                    Logger.d("jsonObject " + object.toString());
                    // The row is looked up by position in playerSectionAdapter, so this is meant
                    // for the section list. The flag is flipped from the row's current value, not
                    // set from the request.
                    PlayerSection playerSection = playerSectionAdapter.getData().get(position);

                    playerSection.t.setIsFollow(playerSection.t.getIsFollow() == 1 ? 0 : 1);

                    playerSectionAdapter.setData(position, playerSection);
                    playerSectionAdapter.notifyItemChanged(position);

                    // A message is shown only after a follow, not after an unfollow.
                    if (playerSection.t.getIsFollow() == 1) {
                        FeatureUtils.showBottomErrorBarWithTitle(getActivity(), "", getString(com.norvirex.norvirex.R.string.follow_player_msg));
                    }
                }

            }
        };
        ApiClient.enqueue("follow-player", call, callback);
    }

    @Override
    public Activity getContext() {
        // Returns the live activity when attached, otherwise the cached one, so callers like
        // getAuthHeader still get a context after detach.
        if (getActivity() != null) {
            activity = getActivity();
        }
        return activity;
    }

    public final void savePlayerToDb(Player player) {
        ContentValues contentValue = new ContentValues();
        // Uses the fragment's own matchId and teamId fields, not the ids passed to the squad
        // methods.
        contentValue.put(PlayingSquadTable.COLUMN_MATCH_ID, matchId);
        contentValue.put(PlayingSquadTable.COLUMN_TEAM_ID, teamId);
        contentValue.put(PlayingSquadTable.COLUMN_PLAYER_ID, player.getPkPlayerId());
        contentValue.put(PlayingSquadTable.COLUMN_PLAYER_NAME, player.getName());
        // All five flag columns start at 0 for a newly added squad player.
        contentValue.put(PlayingSquadTable.COLUMN_FLAG_1, 0);
        contentValue.put(PlayingSquadTable.COLUMN_FLAG_2, 0);
        contentValue.put(PlayingSquadTable.COLUMN_FLAG_3, 0);
        contentValue.put(PlayingSquadTable.COLUMN_FLAG_4, 0);
        contentValue.put(PlayingSquadTable.COLUMN_FLAG_5, 0);

        NorviRex.getApp().database.insert(PlayingSquadTable.TABLE_NAME, contentValue);
    }

    public final void removePlayerFromSquad(final Player player, int teamId, int matchId, final int position) {
        progressBar.setVisibility(View.VISIBLE);
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // This callback has no isAdded check before it touches views.
                progressBar.setVisibility(View.GONE);
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    FeatureUtils.showBottomSuccessBar(TeamPlayerFragment.this.getActivity(), errorResponse.getMessage());
                    return;
                }

                Logger.d("team player " + baseResponse);
                try {
                    JSONObject jsonObject = baseResponse.getJsonObject();
                    // Shows the server's "message" text, then deletes the local squad row using
                    // the matchId and teamId arguments.
                    FeatureUtils.showBottomErrorBarWithTitle(TeamPlayerFragment.this.getActivity(), "", jsonObject.optString("message"));
                    NorviRex.getApp().database.deleteSquadPlayer(matchId, teamId, player.getPkPlayerId());
                    // Clearing isInSquad makes the next modify tap offer adding the player again.
                    player.setIsInSquad(0);
                    getPlayerAdapter(TeamPlayerFragment.this).notifyItemChanged(position);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Sent with the same "get_team_player" tag as the add call, so onStop cancels both.
        Call<JsonObject> call = NorviRex.api.deleteTeamPlayer(AppUtils.getAuthHeader(getContext()), NorviRex.getApp().getAccessToken2(), matchId, teamId, player.getPkPlayerId());
        ApiClient.enqueue("get_team_player", call, apiCallback);
    }

    public void setupPlayerList(ArrayList<Player> players, int viewType, int teamId, boolean forPlayingSquad, int matchId, Team team) {
        // An empty list only shows the empty state and leaves viewType, team, matchId and the old
        // adapter unchanged.
        if (players.size() > 0) {
            this.viewType = viewType;
            this.players.clear();
            this.team = team;
            this.matchId = matchId;
            this.players.addAll(players);

            // A new adapter is built on every call, over the fragment's players list.
            playerAdapter = new PlayerAdapter(com.norvirex.norvirex.R.layout.raw_team_player_grid_activity, this.players, getContext(), viewType);
            playerAdapter.isSelectable = false;
            playerAdapter.isMultiSelect = false;
            playerAdapter.isCheckable = false;
            // Selection is allowed only in hero-change mode; isEditable follows forPlayingSquad,
            // which also decides whether cell 0 opens the player picker.
            playerAdapter.isReadOnly = !changeHero;
            playerAdapter.isEditable = forPlayingSquad;
            // A playing-squad list swaps to a plain three-column staggered grid instead of the
            // wrap-content one from onCreateView.
            if (forPlayingSquad) {
                StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(mLayoutManager);
            }
            recyclerView.setAdapter(playerAdapter);

            // The listener captures this call's team, teamId and matchId for the confirm dialogs
            // and the picker.
            recyclerView.addOnItemTouchListener(new ItemClickListener(this, forPlayingSquad, team, teamId, matchId));
        } else {
            // The empty-state message is a string resource, so the fragment must be attached.
            showEmptyState(true, getString(com.norvirex.norvirex.R.string.msg_no_player));
        }
    }

    public void setupPlayerSections(ArrayList<PlayerSection> players) {
        if (players.size() > 0) {
            // The first non-empty call builds the adapter, layout and click handling. Later calls
            // only replace the rows, so the listener added here stays in use.
            if (playerSectionAdapter == null) {
                playerSectionAdapter = new PlayerSectionAdapter(com.norvirex.norvirex.R.layout.raw_team_player_horizontal, com.norvirex.norvirex.R.layout.raw_sponsor_pro_header, players, getActivity());
                recyclerView.setBackgroundResource(com.norvirex.norvirex.R.color.raw_background);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(playerSectionAdapter);
                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        super.onItemChildClick(adapter, view, position);
                        if (view.getId() == com.norvirex.norvirex.R.id.btnModify) {

                            // Header rows carry no player and are ignored.
                            if (adapter != null && adapter.getData().size() > 0 && !((PlayerSection) adapter.getData().get(position)).isHeader) {
                                // Logged-out users get a warning and no follow change.
                                if (NorviRex.getApp().isUserLoggedOut()) {
                                    FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.please_login_msg));
                                    return;
                                }
                                final Player player = ((PlayerSection) adapter.getData().get(position)).t;
                                // Unfollowing needs confirmation: only the dialog's btnAction
                                // sends it. Following is sent at once.
                                if (player.getIsFollow() == 1) {
                                    View.OnClickListener positiveButtonClickListener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (view.getId() == R.id.btnAction) {
                                                togglePlayerFollow(player, position);
                                            }
                                        }
                                    };

                                    AppUtils.showWarningDialog(getHostActivity(TeamPlayerFragment.this), getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, player.getName()), "", true, 3, getString(com.norvirex.norvirex.R.string.btn_warning), getString(com.norvirex.norvirex.R.string.btn_cancel), positiveButtonClickListener, false);
                                } else {
                                    togglePlayerFollow(player, position);
                                }
                            }
                            return;
                        }
                    }

                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (adapter != null && adapter.getData().size() > 0) {
                            // Tapping a header does nothing; tapping a player opens their profile.
                            if (((PlayerSection) (adapter.getData().get(position))).isHeader) {
                                return;
                            }
                            AppUtils.openPlayerProfile((CricketBaseActivity) getActivity(), ((PlayerSection) adapter.getData().get(position)).t.getPkPlayerId(), null, null);
                        }
                    }
                });
            } else {
                // The current rows are cleared before the new list is set.
                playerSectionAdapter.getData().clear();
                playerSectionAdapter.setNewData(players);
            }
        } else {
            showEmptyState(true, getString(com.norvirex.norvirex.R.string.msg_no_player));
        }
    }

    public void refreshPlayerList() {
        // Does nothing until setupPlayerList has built the adapter.
        if (playerAdapter != null) {
            playerAdapter.reload();
        }
    }

    /**
     * Skips any player already in the grid and warns about it by name. Every player that is not a
     * duplicate is sent to addPlayerToSquad.
     */
    public final void addSelectedPlayers(ArrayList<Player> players) {
        for (int i = 0; i < players.size(); i++) {
            boolean isDuplicate = false;
            Player player = players.get(i);
            player.setSubstitute(false);
            // Duplicates are matched by player id against the grid's current rows. The substitute
            // flag is cleared before this check, so it is cleared even for duplicates.
            for (int j = 0; j < playerAdapter.getData().size(); j++) {
                if (playerAdapter.getData().get(j).getPkPlayerId() == player.getPkPlayerId()) {
                    isDuplicate = true;
                    FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.alert_msg_player_already_in_squade, player.getName()));
                    break;
                }
            }
            if (!isDuplicate) {
                // Position -1 makes addPlayerToSquad append the player as a new grid row on
                // success.
                addPlayerToSquad(player, teamId, matchId, -1);
            }
        }
    }


    @Override
    public void onStop() {
        // Only the squad add and remove calls share this tag. Follow and add-to-team requests keep
        // running.
        ApiClient.cancel("get_team_player");
        super.onStop();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only stops the spinner; it reloads nothing.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 matches the AddPlayerActivity launch in ItemClickListener.
        if (requestCode == 2) {

            getActivity();

            if (resultCode == Activity.RESULT_OK) {
                // A single "Selected Player" extra is wrapped in a one-item list. Otherwise the
                // whole "player_list" is sent, and both go through addPlayersToTeam.
                if (data.hasExtra("Selected Player")) {
                    Player selectedPlayer = data.getExtras().getParcelable("Selected Player");
                    ArrayList<Player> list = new ArrayList<>();
                    list.add(selectedPlayer);
                    addPlayersToTeam(list);
                } else {
                    ArrayList<Player> players = data.getParcelableArrayListExtra("player_list");
                    addPlayersToTeam(players);
                }
            }
        }
    }
}
