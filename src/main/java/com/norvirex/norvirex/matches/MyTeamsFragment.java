/*
 * Shows a paged list of teams (the user's own teams, opponent teams or followed teams) plus a
 * server-side search list fed by a 1500 ms debounced search box. Each tap either marks a team for
 * picking or opens a team profile, depending on fromMainActivity. onCreateView reads the host
 * intent to set selectedTeamId and fromMainActivity and wires every listener; loading then starts
 * when showOpponentTeams or showFollowingTeams is called. loadMyTeams, loadFollowedTeams and
 * loadSearchTeams share the isLoading and loadFinished flags and the "my_team" call tag, and each
 * builds or extends teamAdapter or searchResultAdapter, while onRefresh and onLoadMoreRequested
 * pick the loader from the mode flags. A picked team goes to PlayingSquadActivityNew and comes
 * back through onActivityResult, which returns it as the host activity's result and finishes that
 * activity.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.login.SignUpActivity;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TournamentModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.search.SearchTeamAdapter;
import com.norvirex.norvirex.search.TeamVerificationFragment;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.orhanobut.logger.Logger;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.core.main.api.ApiCallManager;
import app.api.service.ApiCallback;
import app.cricket.main.api.ApiConstants;
import app.norvirex.playerselect.CreateTeamFragment;
import app.lookingfor.TeamsTabFragment;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyTeamsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Back stack name used by showFallbackFragment when it swaps in CreateTeamFragment.
     */
    public static String backStackTag = "myMatchFragment";
    /**
     * Set in onAttach and returned by getHostActivity; it is static, so it holds whichever host
     * attached an instance last, and every request here uses it for the device id.
     */
    public static Activity activity;
    /**
     * Reset to 0 in onCreateView and then taken from the host's "teamId" extra; each loader drops
     * any team whose id equals it, so with the default 0 only a team whose id is 0 would be
     * dropped.
     */
    public static int selectedTeamId = 0;
    /**
     * False means tapping a row selects it and shows btnDone; true means tapping opens a profile
     * screen. Each adapter gets the negated value as its last constructor argument.
     */
    public boolean fromMainActivity = false;
    /**
     * Filled by btnDone from the visible adapter and placed in the result under "Selected Team"
     * when request 12 returns.
     */
    public static Team selectedTeam;
    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rvTeams)
    public RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.btnDone)
    public Button btnDone;
    @BindView(R.id.layoutTeamData)
    public RelativeLayout layoutTeamData;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.btnAction)
    public Button btnAction;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.tvError)
    public TextView tvError;
    @BindView(R.id.btnActionSecondary)
    public Button btnActionSecondary;
    @BindView(R.id.viewSearch)
    public CardView viewSearch;
    @BindView(R.id.edt_tool_search)
    public EditText edtSearch;
    @BindView(R.id.img_tool_cross)
    public ImageView ivCross;
    @BindView(com.norvirex.norvirex.R.id.rvTeamsSearch)
    public RecyclerView mRecyclerViewSearch;
    /**
     * teamAdapter backs mRecyclerView and searchResultAdapter backs mRecyclerViewSearch; both stay
     * null until a first response arrives, and setting either to null makes the next response
     * build a fresh adapter.
     */
    public SearchTeamAdapter teamAdapter, searchResultAdapter;
    /**
     * The empty-state check after a load reads teams (or searchTeams), which is refilled on the
     * first page and on a refresh.
     */
    public ArrayList<Team> teams = new ArrayList<>();
    public ArrayList<Team> searchTeams = new ArrayList<>();

    /**
     * Set by showOpponentTeams; when true, loadMyTeams calls getOpponentTeams instead of
     * getMyTeams and hides the search bar.
     */
    public boolean isOpponentsMode = false;
    /**
     * When true, onRefresh and onLoadMoreRequested route the main list to loadFollowedTeams.
     */
    public boolean isFollowingMode = false;
    /**
     * True while a list request is out; onRefresh and onLoadMoreRequested do nothing new while it
     * holds.
     */
    public boolean isLoading = false;
    /**
     * Chooses the search list over the main list for btnDone, unfollowTeam, onRefresh and
     * onLoadMoreRequested.
     */
    public boolean isSearchMode = false;
    /**
     * Captured when the debounce fires and reused by loadSearchTeams for later pages and
     * refreshes, so paging keeps the original query even if the box text changes.
     */
    public String searchQuery;
    /**
     * False while a request runs. Each loader shows progressBar only if this was false on entry,
     * so the first load shows the spinner while later pages, which start after a finished load, do
     * not.
     */
    public boolean loadFinished;
    /**
     * Last response for the main list; its page data supplies the next page, the datetime cursor
     * and the end-of-list test.
     */
    public BaseResponse teamsResponse;
    /**
     * Last response for the search list, used the same way as teamsResponse but only in search
     * mode.
     */
    public BaseResponse searchResponse;

    @BindView(com.norvirex.norvirex.R.id.layoutGuestUser)
    public View layoutGuestUser;

    @BindView(com.norvirex.norvirex.R.id.btnLogin)
    public Button btnLogin;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; it is stored in the static field before
        // any view work needs it.
        activity = ((Activity) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_my_match, container, false);
        // Binding must happen before any bound field below is touched, or those fields are still
        // null.
        ButterKnife.bind(this, rootView);
        // The statics outlive a previous instance, so they are cleared here before the intent is
        // read again.
        selectedTeamId=0;
        selectedTeam=null;

        swipeLayout.setOnRefreshListener(MyTeamsFragment.this);
        swipeLayout.setColorSchemeResources(com.norvirex.norvirex.R.color.colorPrimary,
                com.norvirex.norvirex.R.color.green_background_color,
                com.norvirex.norvirex.R.color.orange_dark,
                com.norvirex.norvirex.R.color.blue);

        Uri uri = activity.getIntent().getData();
        Logger.d(" Uri " + uri);

        // A deep link whose path contains the segment "my-teams.in" forces selection mode with no
        // excluded team, ignoring the extras.
        if (uri != null && uri.getPathSegments().contains("my-teams.in")) {
            selectedTeamId = 0;
            fromMainActivity = false;
        } else {
            // The team with this id is left out of every list, so it cannot be picked.
            if (activity.getIntent().hasExtra("teamId")) {
                selectedTeamId = activity.getIntent().getExtras().getInt("teamId");
            }

            if (activity.getIntent().hasExtra("tournament_id")) {
                activity.getIntent().getExtras().getInt("tournament_id");
            }
            // The "MainActivity" extra switches on profile mode, and being nested in
            // TeamsTabFragment turns it on whatever the extra says.
            fromMainActivity = activity.getIntent().getBooleanExtra("MainActivity", false);

            if (getParentFragment() instanceof TeamsTabFragment) {
                fromMainActivity = true;
            }
        }

        // Hidden until a row is selected in selection mode; the click handlers make it visible.
        btnDone.setVisibility(View.GONE);
        // A LayoutManager can belong to only one RecyclerView at a time, so each list gets its
        // own.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerViewSearch.setLayoutManager(mLayoutManager1);

        // Adds 50 dp of bottom padding, converted to pixels for this device, to both lists.
        mRecyclerView.setPadding(0, 0, 0, AppUtils.dpToPx(getActivity(), 50));
        mRecyclerViewSearch.setPadding(0, 0, 0, AppUtils.dpToPx(getActivity(), 50));

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the selection from whichever list is on screen, so a pick made in search
                // results is used while searching.
                SearchTeamAdapter search = isSearchMode ? searchResultAdapter : teamAdapter;
                selectedTeam = search.getSelectedTeam();
                // Both branches open the same screen, and each does so only with a non-null team.
                // With no selection nothing happens, for example when selectedTeamId is 0 and
                // selectedTeam is null, the outer test passes but the inner null test stops it.
                if (selectedTeamId == 0 || selectedTeam == null) {

                    if (selectedTeam != null) {
                        Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                        intent.putExtra("selected_team_name", (android.os.Parcelable) selectedTeam);
                        // Request code 12 is handled in onActivityResult, which hands the team
                        // back to the host's caller.
                        startActivityForResult(intent, 12);
                        AppUtils.applyActivityTransition(getActivity(), true);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), PlayingSquadActivityNew.class);
                    intent.putExtra("selected_team_name", (android.os.Parcelable) selectedTeam);
                    startActivityForResult(intent, 12);
                    AppUtils.applyActivityTransition(getActivity(), true);
                }
            }
        });

        // btnAction sits on the empty-state view; what it does depends on where the fragment lives
        // and on its mode.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Inside TeamsTabFragment, opponents mode starts a match through the host, which
                // is cast to NewsFeedActivity, and any other mode lets the parent fragment handle
                // the tap.
                if (getParentFragment() instanceof TeamsTabFragment) {
                    if (isOpponentsMode) {
                        ((NewsFeedActivity) getActivity()).openStartMatch();
                    } else {
                        ((TeamsTabFragment) getParentFragment()).handleTeamsClick();
                    }
                } else {


                    // In profile mode the host's create button is hidden before tournaments are
                    // fetched. Otherwise the host's TabLayout is moved to its last tab.
                    if (fromMainActivity) {
                        if (getHostActivity() instanceof MyMatchTeamSelection) {
                            ((MyMatchTeamSelection) getHostActivity()).btnCreateTeam.setVisibility(View.GONE);
                        }
                        loadTournamentsByScorer();
                    } else {
                        TabLayout tabLayout = getHostActivity().findViewById(R.id.tabLayout);
                        // Picks the last tab by index; for example, with 3 tabs getTabCount() - 1
                        // selects index 2.
                        tabLayout.getTabAt(tabLayout.getTabCount() - 1).select();
                    }
                }
            }
        });

        btnActionSecondary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the help video at the id and start offset held in AppConstants.
                Intent i = new Intent(getActivity(), VideoYouTubePlayerActivity.class);
                i.putExtra("extra_video_id", AppConstants.HELP_VIDEO_ID);
                i.putExtra("video_seek_seconds", AppConstants.HELP_VIDEO_SEEK_SECONDS);
                startActivity(i);
            }
        });

        // Row child taps: btnDelete asks before unfollowing, and tvMembers fetches the players and
        // shows the verification dialog.
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // The team is read from the adapter that raised the event and captured for the
                // dialog listener below.
                Team team = (Team) adapter.getData().get(position);

                if (view.getId() == com.norvirex.norvirex.R.id.btnDelete) {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    // The position captured at tap time is the row unfollowTeam
                                    // removes once the server agrees.
                                    unfollowTeam(team.getPk_teamID(), position);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, team.getName()), getString(com.norvirex.norvirex.R.string.unfollow), getString(com.norvirex.norvirex.R.string.btn_cancel), listener, true);
                } else if (view.getId() == com.norvirex.norvirex.R.id.tvMembers) {
                    loadTeamPlayers(team, false);
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row body taps open a profile in profile mode and select the row in selection
                // mode.
                if (teamAdapter != null) {
                    Team team = teamAdapter.getData().get(position);

                    if (fromMainActivity) {
                        if (teamAdapter != null && teamAdapter.getData().size() > 0) {
                            // Guards against a negative position before any screen is opened.
                            if (position < 0) {
                                return;
                            }
                            if (getActivity() != null) {
                                // Opponent and followed teams open TeamDetailProfileActivity with
                                // the id as a string; opponents also get isArrangeMatch=false.
                                if (isOpponentsMode || isFollowingMode) {
                                    Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                                    intent.putExtra("teamId", String.valueOf(team.getPk_teamID()));
                                    if (isOpponentsMode) {
                                        intent.putExtra("isArrangeMatch", false);
                                    }
                                    startActivity(intent);
                                } else {
                                    Logger.d("CITY ID " + team.getFk_cityID());
                                    // Own teams open TeamProfileActivity with request 11, so a
                                    // result flagged "is_app_update_available" reloads the list.
                                    Intent intent = new Intent(getHostActivity(), TeamProfileActivity.class);
                                    intent.putExtra("team_name", (android.os.Parcelable) team);
                                    startActivityForResult(intent, 11);
                                }
                            }
                        }
                    } else {
                        // The adapter keeps the mark, and btnDone reads it back through
                        // getSelectedTeam.
                        teamAdapter.selectTeam(position, team);
                        btnDone.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The same child-tap handling as the main list. A body tap here opens TeamProfileActivity
        // for any mode, not TeamDetailProfileActivity.
        mRecyclerViewSearch.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                Team team = (Team) adapter.getData().get(position);

                if (view.getId() == com.norvirex.norvirex.R.id.btnDelete) {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    dialog.dismiss();
                                    unfollowTeam(team.getPk_teamID(), position);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    };
                    AppUtils.showAlertDialog(getActivity(), getString(com.norvirex.norvirex.R.string.following), getString(com.norvirex.norvirex.R.string.alert_msg_unfollow, team.getName()), getString(com.norvirex.norvirex.R.string.unfollow), getString(com.norvirex.norvirex.R.string.btn_cancel), listener, true);
                } else if (view.getId() == com.norvirex.norvirex.R.id.tvMembers) {
                    loadTeamPlayers(team, false);
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from searchResultAdapter directly rather than from the adapter argument.
                Team team = searchResultAdapter.getData().get(position);

                if (fromMainActivity) {
                    if (searchResultAdapter != null && searchResultAdapter.getData().size() > 0) {
                        if (position < 0) {
                            return;
                        }

                        if (getActivity() != null) {
                            Logger.d("CITY ID " + team.getFk_cityID());

                            Intent intent = new Intent(getHostActivity(), TeamProfileActivity.class);
                            intent.putExtra("team_name", (android.os.Parcelable) team);
                            startActivityForResult(intent, 11);
                        }
                    }
                } else {
                    searchResultAdapter.selectTeam(position, team);
                    btnDone.setVisibility(View.VISIBLE);
                }
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            // One Timer per watcher, replaced on every edit because a cancelled Timer rejects new
            // tasks with IllegalStateException.
            private Timer searchTimer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {

                // Cancelling and renewing the timer makes this a debounce: only the last edit
                // within 1500 ms triggers a search. For example, typing "ab" then "abc" 500 ms
                // later cancels the first task, and a single search for "abc" runs 1500 ms after
                // the last key.
                searchTimer.cancel();
                searchTimer = new Timer();

                // Non-empty text switches to the search list with a spinner at once and clears
                // stale results while the delay runs.
                if (editable.toString().length() > 0) {
                    progressBar.setVisibility(View.VISIBLE);
                    swipeLayout.setVisibility(View.GONE);
                    mRecyclerViewSearch.setVisibility(View.VISIBLE);
                    if (searchResultAdapter != null) {
                        searchResultAdapter.getData().clear();
                        searchResultAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Empty text restores the main list right away without waiting for the timer.
                    updateEmptyState(false, "");
                    swipeLayout.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
                searchTimer.schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the Timer's own thread, so the fragment is
                                // checked first and all view work is posted to the UI thread.
                                if (!isAdded()) return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The text is read again when the task fires, so clearing
                                        // the box during the delay takes the else branch.
                                        if (editable.toString().length() > 0) {

                                            isSearchMode = true;
                                            searchQuery = edtSearch.getText().toString();
                                            searchTeams.clear();
                                            if (searchResultAdapter != null) {
                                                searchResultAdapter.notifyDataSetChanged();
                                            }
                                            // The "my_team" tag is shared with the main-list
                                            // loaders, so this also cancels any main-list request
                                            // still running. The flags are reset so
                                            // loadSearchTeams starts as a fresh first load, and
                                            // nulling the adapter makes the response build a new
                                            // one.
                                            ApiCallManager.cancelCall("my_team");
                                            isLoading = false;
                                            loadFinished = false;
                                            searchResultAdapter = null;
                                            loadSearchTeams(null, null, false);
                                        } else {
                                            AppUtils.hideKeyboard(getActivity(), edtSearch);
                                            updateEmptyState(false, "");
                                            isSearchMode = false;
                                            swipeLayout.setVisibility(View.VISIBLE);
                                            mRecyclerViewSearch.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                        },
                        1500 //Delay
                );
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change; an empty box leaves search mode at once and hides btnDone,
                // since the selection lived in the search list.
                if (s.toString().length() == 0) {
                    isSearchMode = false;
                    swipeLayout.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);
                    AppUtils.hideKeyboard(getActivity(), edtSearch);
                    btnDone.setVisibility(View.GONE);
                }
            }
        });
        // Guest users see layoutGuestUser; the login button is wired here for that case.
        setupLoginButton();
        return rootView;
    }

    /**
     * Opens SignUpActivity and finishes the host, so the user does not return to this screen with
     * the back key.
     */
    public final void setupLoginButton() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutTeamData.setVisibility(View.VISIBLE);
                layoutGuestUser.setVisibility(View.GONE);
                Intent i = new Intent(getActivity(), SignUpActivity.class);
                startActivity(i);
                getActivity().finish();
            }
        });
    }

    /**
     * Called from network callbacks, so it returns if the fragment is detached. With needEmpty
     * false it shows the team list; with true it shows viewEmpty with the message and picks the
     * image and button text by mode.
     */
    public final void updateEmptyState(boolean needEmpty, String message) {
        if (!isAdded()) return;

        if (needEmpty) {
            viewEmpty.setVisibility(View.VISIBLE);
            layoutTeamData.setVisibility(View.GONE);
            // In search mode the search bar and btnAction stay visible, so the user can change the
            // query from the empty state.
            if (!isSearchMode) {
                viewSearch.setVisibility(View.GONE);
            }
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
            btnActionSecondary.setVisibility(View.GONE);
            if (!isSearchMode) {
                btnAction.setVisibility(View.GONE);
            }
            btnAction.setText(getString(com.norvirex.norvirex.R.string.create_your_team));

            ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ic_my_teams_blank_state_graphic);

            // Generic defaults are set first and then overridden per mode: opponents and following
            // hide btnAction and use their own image.
            if (isOpponentsMode) {
                btnAction.setVisibility(View.GONE);
                btnAction.setText(getString(com.norvirex.norvirex.R.string.menu_start_a_match));
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ic_opponents_blank_state_graphic);
            } else if (isFollowingMode) {
                btnAction.setVisibility(View.GONE);
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ic_following_blank_state_graphic);
            } else {
                if (!isSearchMode) {
                    btnActionSecondary.setVisibility(View.GONE);
                    btnAction.setVisibility(View.GONE);
                }
                btnAction.setText(getString(com.norvirex.norvirex.R.string.create_your_team));
                btnActionSecondary.setText(getString(com.norvirex.norvirex.R.string.help));
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.ic_my_teams_blank_state_graphic);
            }
        } else {
            layoutTeamData.setVisibility(View.VISIBLE);
            viewEmpty.setVisibility(View.GONE);
        }
    }


    /**
     * Null nextPage and nextDate load the first page; isFinish true replaces the rows (refresh),
     * while false appends them. Each request asks for 12 items.
     */
    public final void loadMyTeams(Long nextPage, Long nextDate, final boolean isFinish) {

        if (!loadFinished) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loadFinished = false;
        isLoading = true;

        // Opponents mode and own teams share this loader and the "my_team" tag, so a later enqueue
        // under that tag may cancel or compete with this one.
        ApiCallManager.enqueue("my_team", isOpponentsMode
                ? NorviRex.apiInterface.getOpponentTeams(AppUtils.getDeviceId(activity), NorviRex.getInstance().getAccessToken2(), "", NorviRex.getInstance().getAppConfig().getChildAssociationIds(), nextPage, nextDate, 12)
                : NorviRex.apiInterface.getMyTeams(AppUtils.getDeviceId(activity), NorviRex.getInstance().getAccessToken2(), NorviRex.getInstance().getAppConfig().getChildAssociationIds(), nextPage, nextDate, 12), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The spinner and swipe indicator are stopped before either outcome is handled.
                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // A failed later page marks load-more as failed and keeps the rows already shown;
                // a failed first page shows the empty state with the server message.
                if (errorResponse != null) {
                    loadFinished = true;
                    isLoading = false;
                    if (nextPage != null && teamAdapter != null) {
                        teamAdapter.loadMoreFail();
                    } else {
                        updateEmptyState(true, errorResponse.getMessage());
                    }
                } else {
                    swipeLayout.setVisibility(View.VISIBLE);
                    mRecyclerViewSearch.setVisibility(View.GONE);

                    teamsResponse = baseResponse;

                    Logger.d("JSON " + baseResponse);
                    try {
                        // The search box serves only the user's own teams, so it is hidden in
                        // opponents mode.
                        if (!isOpponentsMode) {
                            viewSearch.setVisibility(View.VISIBLE);
                        } else {
                            viewSearch.setVisibility(View.GONE);
                        }
                        JSONArray jsonArray = baseResponse.getJsonArray();
                        ArrayList<Team> itemList = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jestObj = jsonArray.getJSONObject(i);
                                Team item = new Team(jestObj);
                                // Skips the team excluded by selectedTeamId, for example the team
                                // already chosen on the other side of a match.
                                if (selectedTeamId != item.getPk_teamID()) {
                                    itemList.add(item);
                                }
                            }
                        }

                        // The first response builds the adapter over teams, and refreshTeamAdapter
                        // then attaches load-more and checks for a missing page block.
                        if (teamAdapter == null) {
                            teams.clear();
                            teams.addAll(itemList);
                            teamAdapter = new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, teams, getHostActivity(), !fromMainActivity);
                            mRecyclerView.setAdapter(teamAdapter);
                            refreshTeamAdapter();
                        } else {
                            // A refresh replaces both the adapter data and teams; a later page is
                            // appended and the load-more footer is released.
                            if (isFinish) {
                                teamAdapter.getData().clear();
                                teams.clear();
                                teams.addAll(itemList);
                                teamAdapter.setNewData(itemList);
                                refreshTeamAdapter();
                            } else {
                                teamAdapter.addData(itemList);
                                teamAdapter.loadMoreComplete();
                            }

                            // A next page of 0 marks the last page, so load-more is ended instead
                            // of requesting again.
                            if (teamsResponse != null && teamsResponse.hasPage() && teamsResponse.getPage().getNextPage() == 0) {
                                teamAdapter.loadMoreEnd(true);
                            }
                        }

                        swipeLayout.setRefreshing(false);


                        // Flags are cleared before the detach check, so paging still works if the
                        // fragment comes back.
                        loadFinished = true;
                        isLoading = false;
                        if (!isAdded()) return;
                        // teams is only refilled on a first load or a refresh, so this check
                        // reflects those lists.
                        if (teams.size() == 0) {
                            updateEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                        } else {
                            updateEmptyState(false, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Same paging pattern as loadMyTeams but against getFollowingTeams. It checks isAdded before
     * touching views, shows the fixed "no followings" text on a first-page error, and leaves the
     * search bar and list visibility as they are.
     */
    public final void loadFollowedTeams(Long nextPage, Long nextDate, final boolean isFinish) {

        if (!loadFinished) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loadFinished = false;
        isLoading = true;
        ApiCallManager.enqueue("my_team", NorviRex.apiInterface.getFollowingTeams(AppUtils.getDeviceId(activity), NorviRex.getInstance().getAccessToken2(), nextPage, nextDate, 12), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) return;

                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                if (errorResponse != null) {
                    loadFinished = true;
                    isLoading = false;
                    if (nextPage != null && teamAdapter != null) {
                        teamAdapter.loadMoreFail();
                    } else {
                        updateEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_followings));
                    }
                } else {
                    teamsResponse = baseResponse;

                    Logger.d("JSON " + baseResponse);
                    try {
                        JSONArray jsonArray = baseResponse.getJsonArray();
                        ArrayList<Team> itemList = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jestObj = jsonArray.getJSONObject(i);
                                Team item = new Team(jestObj);
                                if (selectedTeamId != item.getPk_teamID()) {
                                    itemList.add(item);
                                }
                            }
                        }

                        if (teamAdapter == null) {
                            teams.clear();
                            teams.addAll(itemList);
                            teamAdapter = new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, teams, getHostActivity(), !fromMainActivity);
                            teamAdapter.setEnableLoadMore(true);
                            mRecyclerView.setAdapter(teamAdapter);
                            teamAdapter.setOnLoadMoreListener(MyTeamsFragment.this, mRecyclerView);
                            // A response without page data ends load-more at once, so a
                            // single-page result never asks for more.
                            if (teamsResponse != null && !teamsResponse.hasPage()) {
                                teamAdapter.loadMoreEnd(true);
                            }
                        } else {
                            if (isFinish) {
                                teamAdapter.getData().clear();
                                teams.clear();
                                teams.addAll(itemList);
                                teamAdapter.setNewData(itemList);
                                teamAdapter.setEnableLoadMore(true);
                            } else {
                                teamAdapter.addData(itemList);
                                teamAdapter.loadMoreComplete();
                            }

                            if (teamsResponse != null && teamsResponse.hasPage() && teamsResponse.getPage().getNextPage() == 0) {
                                teamAdapter.loadMoreEnd(true);
                            }
                        }

                        swipeLayout.setRefreshing(false);


                        loadFinished = true;
                        isLoading = false;
                        if (!isAdded()) return;
                        if (teams.size() == 0) {
                            updateEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                        } else {
                            updateEmptyState(false, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Entry point for the following tab; the flag is set even for guests so later refreshes use
     * the right loader. Dropping the adapter makes the first response rebuild it.
     */
    public void showFollowingTeams() {
        isFollowingMode = true;
        if (NorviRex.getInstance().isUserLoggedOut()) {
            layoutGuestUser.setVisibility(View.VISIBLE);
            layoutTeamData.setVisibility(View.GONE);
        } else {
            layoutGuestUser.setVisibility(View.GONE);
            layoutTeamData.setVisibility(View.VISIBLE);
            teamAdapter = null;
            // With no network only tvError is shown and no request is made.
            if (AppUtils.isNetworkAvailable(activity)) {
                loadFollowedTeams(null, null, false);
            } else {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
            }
        }
    }

    /**
     * The argument becomes isOpponentsMode; false loads the user's own teams, which is how
     * onActivityResult reloads after request 11.
     */
    public void showOpponentTeams(boolean showAddButton) {
        isOpponentsMode = showAddButton;

        if (NorviRex.getInstance().isUserLoggedOut()) {
            layoutGuestUser.setVisibility(View.VISIBLE);
            layoutTeamData.setVisibility(View.GONE);
        } else {
            layoutGuestUser.setVisibility(View.GONE);
            layoutTeamData.setVisibility(View.VISIBLE);
            teamAdapter = null;
            if (AppUtils.isNetworkAvailable(activity)) {
                loadMyTeams(null, null, false);
            } else {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(getString(com.norvirex.norvirex.R.string.alert_no_internet_found));
            }
        }
    }

    /**
     * Fetches tournaments where the user scores. A non-empty list opens
     * TournamentSelectionActivity (request 13); an error, an empty list or a parse failure falls
     * back to CreateTeamFragment directly.
     */
    public final void loadTournamentsByScorer() {

        final Dialog progressDialog = AppUtils.showProgress(getActivity(), true);

        ApiCallManager.enqueue("get-tournaments-by-scorer", NorviRex.apiInterface.getTournamentsByScorer(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2()), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                // The dialog is hidden before the detach check so it never stays on screen after a
                // late response.
                AppUtils.hideProgress(progressDialog);
                if (!isAdded()) return;
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                    showFallbackFragment();
                    return;
                }


                try {
                    // The data is parsed from its string form into an org.json array.
                    JSONArray jTournamentArray = new JSONArray(baseResponse.getData().toString());
                    ArrayList<TournamentModel> list = new ArrayList<>();


                    for (int i = 0; i < jTournamentArray.length(); i++) {
                        TournamentModel tournamentModel = new TournamentModel(jTournamentArray.getJSONObject(i));
                        list.add(tournamentModel);
                    }

                    // Only a non-empty list is offered for picking; onActivityResult case 13 then
                    // opens CreateTeamFragment with the chosen id.
                    if (list.size() > 0) {
                        Intent intent = new Intent(getActivity(), TournamentSelectionActivity.class);
                        intent.putParcelableArrayListExtra("tournaments", list);
                        startActivityForResult(intent, 13);
                        AppUtils.applyActivityTransition(getActivity(), true);
                    } else {
                        showFallbackFragment();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFallbackFragment();
                }
            }
        });
    }

    /**
     * Replaces whatever is in fragment_container with a new CreateTeamFragment under backStackTag,
     * so back returns here. A null manager, as when detached, means nothing happens.
     */
    public final void showFallbackFragment() {
        CreateTeamFragment frag = new CreateTeamFragment();
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(com.norvirex.norvirex.R.id.fragment_container, frag);
            transaction.addToBackStack(backStackTag);
            transaction.commit();
        }
    }

    /**
     * Picks the sport-based endpoint when AppUtils says so, passing the cricket sport id, and
     * otherwise the plain one; both pass the team id as a string and 100 as the last argument. On
     * success the players open in TeamVerificationFragment; on error a warning bar is shown.
     */
    public final void loadTeamPlayers(final Team team, boolean isVerified) {
        (AppUtils.useSportBasedApi()
                ? NorviRex.apiInterface.getTeamPlayersBySport(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), ApiConstants.SPORTS_ID_CRICKET, String.valueOf(team.getPk_teamID()), 100)
                : NorviRex.apiInterface.getTeamPlayers(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), String.valueOf(team.getPk_teamID()), 100)).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (!isAdded()) return;
                if (errorResponse != null) {
                    Logger.d("getTeamPlayer err " + errorResponse);
                    FeatureUtils.showBottomWarningBar(getActivity(), getString(com.norvirex.norvirex.R.string.no_team_players));
                } else {
                    // The Gson array is converted to an org.json array through its string form,
                    // because Player is built from JSONObject.
                    JsonArray jsonArray = (JsonArray) baseResponse.getData();
                    try {
                        Logger.d("getTeamPlayer " + jsonArray);
                        ArrayList<Player> list = new ArrayList<>();
                        JSONArray jPlayerArray = new JSONArray(jsonArray.toString());

                        NorviRex.getInstance().getCurrentUser().getUserId();
                        for (int i = 0; i < jPlayerArray.length(); i++) {
                            JSONObject jsonObject = jPlayerArray.getJSONObject(i);
                            Player item = new Player(jsonObject, false);
                            list.add(item);
                        }

                        // Drop any verification dialog that is still shown before showing a new one
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(getString(com.norvirex.norvirex.R.string.verify));
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        // show commits this transaction, so the removal of any old dialog and the
                        // new dialog land together on the back stack.
                        ft.addToBackStack(null);

                        // Both callers in this class pass isVerified as false.
                        DialogFragment newFragment = TeamVerificationFragment.newInstance(team, list, isVerified);
                        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        newFragment.show(ft, getString(com.norvirex.norvirex.R.string.verify));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Static so other classes can read the excluded id without a fragment reference.
     */
    public static int getSelectedTeamId() {
        return selectedTeamId;
    }

    /**
     * Calls followTeam with 0 for the given team, then removes the row at position on success.
     * The removal targets the list that is showing, the search list in search mode.
     */
    public final void unfollowTeam(int teamId, int position) {
        // The adapter is chosen when the call starts, so the row is removed from that list even if
        // search mode changes before the response.
        final SearchTeamAdapter adapter = isSearchMode ? searchResultAdapter : teamAdapter;

        ApiCallManager.enqueue("follow-team", NorviRex.apiInterface.followTeam(AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken2(), teamId, 0), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // On error the row stays and the user sees nothing beyond the log.
                if (errorResponse != null) {
                    Logger.d("err " + errorResponse);
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();

                    if (jsonObject != null) {
                        Logger.d("jsonObject " + jsonObject.toString());

                        // Removes by the captured position; a non-empty list animates just that
                        // row, and an emptied list is redrawn in full.
                        adapter.getData().remove(position);
                        if (adapter.getData().size() > 0) {
                            adapter.notifyItemRemoved(position);
                        } else {
                            adapter.notifyDataSetChanged();
                        }

                        // Emptying the list through unfollows shows the "no followings" message.
                        if (isAdded() && adapter.getData().size() == 0) {
                            updateEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_followings));
                        }
                    }
                }
            }
        });
    }

    /**
     * Detaches the load-more listener and marks the end so no page request fires during a refresh;
     * refreshTeamAdapter attaches it again afterwards.
     */
    public final void disableLoadMore() {
        if (teamAdapter != null) {
            teamAdapter.setOnLoadMoreListener(null);
            teamAdapter.loadMoreEnd(true);
            teamAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignored while a request runs; that request's callback stops the swipe indicator when it
     * finishes.
     */
    @Override
    public void onRefresh() {
        if (!isLoading) {
            if (isSearchMode) {
                loadSearchTeams(null, null, true);
            } else if (isFollowingMode) {
                loadFollowedTeams(null, null, true);
            } else {
                // Load-more is switched off for own teams before refreshing; opponents mode skips
                // this step.
                if (!isOpponentsMode) {
                    disableLoadMore();
                }
                loadMyTeams(null, null, true);
            }
        }
    }

    /**
     * Static so the host can read the pick after this screen's result returns.
     */
    public static Team getSelectedTeam() {
        return selectedTeam;
    }

    public static Activity getHostActivity() {
        return activity;
    }

    /**
     * Uses the saved searchQuery rather than the box text, so later pages match the first. Shares
     * the "my_team" tag and the loader flags with the main-list loaders.
     */
    public final void loadSearchTeams(Long nextPage, Long nextDate, final boolean isFinish) {

        if (!loadFinished) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loadFinished = false;
        isLoading = true;
        ApiCallManager.enqueue("my_team", NorviRex.apiInterface.searchMyTeams(AppUtils.getDeviceId(activity), NorviRex.getInstance().getAccessToken2(), searchQuery, nextPage, nextDate, 12), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {

                if (!isAdded()) return;

                progressBar.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                // The keyboard is hidden once results or an error arrive, so the list is not
                // covered.
                AppUtils.hideKeyboard(getActivity(), edtSearch);
                if (errorResponse != null) {
                    loadFinished = true;
                    isLoading = false;
                    if (nextPage != null && searchResultAdapter != null) {
                        searchResultAdapter.loadMoreFail();
                    } else {
                        updateEmptyState(true, errorResponse.getMessage());
                    }
                } else {
                    searchResponse = baseResponse;

                    // A successful search swaps the main list for the search list.
                    swipeLayout.setVisibility(View.GONE);
                    mRecyclerViewSearch.setVisibility(View.VISIBLE);

                    Logger.d("JSON " + baseResponse);
                    try {
                        JSONArray jsonArray = baseResponse.getJsonArray();
                        ArrayList<Team> itemList = new ArrayList<>();
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jestObj = jsonArray.getJSONObject(i);
                                Team item = new Team(jestObj);
                                if (selectedTeamId != item.getPk_teamID()) {
                                    itemList.add(item);
                                }
                            }
                        }

                        if (searchResultAdapter == null) {
                            searchTeams.clear();
                            searchTeams.addAll(itemList);
                            searchResultAdapter = new SearchTeamAdapter(com.norvirex.norvirex.R.layout.raw_team_search, searchTeams, getHostActivity(), !fromMainActivity);
                            mRecyclerViewSearch.setAdapter(searchResultAdapter);
                            searchResultAdapter.setEnableLoadMore(true);
                            searchResultAdapter.setOnLoadMoreListener(MyTeamsFragment.this, mRecyclerViewSearch);
                            // Without page data the search list ends load-more at once.
                            if (searchResponse != null && !searchResponse.hasPage()) {
                                searchResultAdapter.loadMoreEnd(true);
                            }
                        } else {
                            if (isFinish) {
                                searchResultAdapter.getData().clear();
                                searchTeams.clear();
                                searchTeams.addAll(itemList);
                                searchResultAdapter.setNewData(itemList);
                                searchResultAdapter.setEnableLoadMore(true);
                            } else {
                                searchResultAdapter.addData(itemList);
                                searchResultAdapter.loadMoreComplete();
                            }

                            // A next page of 0 marks the last search page.
                            if (searchResponse != null && searchResponse.hasPage() && searchResponse.getPage().getNextPage() == 0) {
                                searchResultAdapter.loadMoreEnd(true);
                            }
                        }

                        swipeLayout.setRefreshing(false);


                        loadFinished = true;
                        isLoading = false;
                        if (!isAdded()) return;
                        // The empty state here keeps the search bar and btnAction visible because
                        // isSearchMode is true.
                        if (searchTeams.size() == 0) {
                            updateEmptyState(true, getString(com.norvirex.norvirex.R.string.no_team_found));
                        } else {
                            updateEmptyState(false, "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested");
        if (isSearchMode) {
            if (!isLoading && loadFinished) {
                if (searchResponse != null && searchResponse.hasPage() && searchResponse.getPage().hasNextPage()) {
                    loadSearchTeams(searchResponse.getPage().getNextPage(), searchResponse.getPage().getDatetime(), false);
                } else {

                    // No further page: end load-more after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadFinished) {
                                searchResultAdapter.loadMoreEnd(true);
                            }
                        }
                    }, 1500);
                }

            } else {

                // While a load is still running, this waits 1500 ms and then ends load-more only
                // if that load has finished by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadFinished) {
                            searchResultAdapter.loadMoreEnd(true);
                        }
                    }
                }, 1500);
            }
        } else {
            if (!isLoading && loadFinished) {
                if (teamsResponse != null && teamsResponse.hasPage() && teamsResponse.getPage().hasNextPage()) {
                    // Followed teams page through loadFollowedTeams; own and opponent teams page
                    // through loadMyTeams.
                    if (isFollowingMode) {
                        loadFollowedTeams(teamsResponse.getPage().getNextPage(), teamsResponse.getPage().getDatetime(), false);
                    } else {
                        loadMyTeams(teamsResponse.getPage().getNextPage(), teamsResponse.getPage().getDatetime(), false);
                    }
                } else {

                    // No further page: end load-more after a short delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadFinished) {
                                teamAdapter.loadMoreEnd(true);
                            }
                        }
                    }, 1500);
                }

            } else {
                // Same delayed end for the main list when a load is still running.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadFinished) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    }
                }, 1500);
            }
        }
    }

    /**
     * Requires teamAdapter to be set. It enables load-more against mRecyclerView and ends it at
     * once when the last response had no page data.
     */
    public final void refreshTeamAdapter() {
        teamAdapter.setEnableLoadMore(true);
        teamAdapter.setOnLoadMoreListener(MyTeamsFragment.this, mRecyclerView);
        if (teamsResponse != null && !teamsResponse.hasPage()) {
            teamAdapter.loadMoreEnd(true);
        }
        teamAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        ApiCallManager.cancelCall("get_my_player");
        ApiCallManager.cancelCall("get_team_player");
        ApiCallManager.cancelCall("get_my_player");
        ApiCallManager.cancelCall("check_user_create_match");
        super.onStop();
    }

    /**
     * Request 11 reloads the user's own teams when the result flags "is_app_update_available".
     * Request 13 goes on to create a team in the tournament picked (CreateTeamFragment reads
     * its host's "tournament_id"). Request 12 returns the
     * chosen team and from_search=false to the caller and finishes the host. Request 12 and 13
     * both need a non-null data intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled, so a cancelled screen leaves this one unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    // Reloads only when the flag is present and true; a missing data intent or a
                    // false flag leaves the list as it is.
                    if (data != null && data.hasExtra("is_app_update_available") && data.getBooleanExtra("is_app_update_available", false)) {
                        showOpponentTeams(false);
                    }
                    break;
                case 13:
                    activity.getIntent().putExtra("tournament_id", data.getIntExtra("tournament_id", 0));
                    showFallbackFragment();
                    break;
                case 12:
                    // The team picked here is added under "Selected Team" to the data that
                    // PlayingSquadActivityNew returned, and the whole intent is forwarded as the
                    // host's result.
                    data.putExtra("Selected Team", (android.os.Parcelable) selectedTeam);
                    data.putExtra("from_search", false);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                    break;
            }
        }

    }
}
