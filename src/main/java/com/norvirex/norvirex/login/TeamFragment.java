/*
 * Shows a paged list of teams in a RecyclerView, fetched from one of three backend endpoints: a
 * filtered list, a free-text search, or teams in the current user's city. Each loader enqueues its
 * request under the tag "get_teams" and parses the JSON array in the response into TeamData. It
 * builds a new TeamRecycleAdapter on the first page and appends to the existing one on later
 * pages. The fields loaded, isLoadingMore and lastResponse are shared by all loaders and by
 * onLoadMoreRequested, which picks the next loader from isCityMode and searchQuery. The reset
 * methods must null the adapter and clear teams before page one is requested, and the search box
 * filters the already loaded teams locally by name.
 */
package com.norvirex.norvirex.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.TeamData;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.team.ArrangeMatchActivityKt;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;
import com.google.gson.JsonArray;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;

import app.core.main.api.ApiCallManager;
import app.api.service.ApiCallback;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's load-more listener, registered on each new adapter, so scrolling near the
 * end of the list calls onLoadMoreRequested.
 */
public class TeamFragment extends Fragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Null means no page has been shown yet; every loader builds a fresh adapter when it finds
     * null, which is why each reset path sets it to null.
     */
    public TeamRecycleAdapter teamAdapter;
    /**
     * Holds every page loaded so far; a new adapter is created over this same list, and
     * getFilteredTeams and refreshSearchResults read from it.
     */
    public ArrayList<TeamData> teams = new ArrayList<>();
    /**
     * Set to true when loadCityTeams or loadFilteredTeams starts and cleared once a response is
     * handled; onLoadMoreRequested asks for no new page while it is true.
     */
    public boolean isLoadingMore = false;
    /**
     * False until the first response arrives and again while a city or filtered request is
     * running; the spinner is shown only when a load starts with this false, so the first load
     * shows it and later pages do not.
     */
    public boolean loaded;
    /**
     * Latest successful response; its page object supplies the next page number and the datetime
     * passed back with the following request.
     */
    public BaseResponse lastResponse;
    /**
     * Set together by applyFilters and passed unchanged to getTeamsWithFilters on every page of a
     * filtered listing.
     */
    public int filterId;
    public String filterName;
    public String filterValue;
    public String filterExtra;
    public String filterLabel;
    public String filterCode;
    public String filterTag;
    /**
     * Sort order sent with each filtered request, set by applyFilters.
     */
    public String sortOrder;
    /**
     * Stored by searchTeams and sent with each search page.
     */
    public String searchId;
    /**
     * A non-null value routes load-more to the search endpoint; applyFilters sets it back to null.
     */
    public String searchQuery;
    /**
     * The overlay currently shown, kept so that a new overlay first hides the old one and so the
     * click listener can hide it.
     */
    public ShowcaseView tutorialOverlay;
    /**
     * Chooses the city loader for further pages and picks the city blank-state image and share row
     * in showEmptyState.
     */
    public boolean isCityMode = false;
    /**
     * Passed to the team detail screen with each tapped team; switchToCityMode sets it to true.
     */
    public boolean isArrangeMatch = false;
    /**
     * Sent as the query text to getCityTeams; starts empty and is replaced by switchToCityMode.
     */
    public String cityQuery = "";

    /**
     * Every view field below is filled by ButterKnife.bind in onCreateView and stays null until
     * then.
     */
    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;

    @BindView(R.id.ivImage)
    public ImageView ivImage;

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.tvDetail)
    public TextView tvDetail;

    @BindView(R.id.txt_error)
    public TextView txt_error;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.viewEmpty)
    public View viewEmpty;

    @BindView(R.id.edt_tool_search)
    public EditText edtSearch;

    @BindView(R.id.viewSearch)
    public CardView viewSearch;

    /**
     * The share row is made visible only by the city-mode empty state.
     */
    @BindView(com.norvirex.norvirex.R.id.lnrShareApp)
    public LinearLayout lnrShareApp;

    @BindView(com.norvirex.norvirex.R.id.imgFacebook)
    public ImageView imgFacebook;
    @BindView(com.norvirex.norvirex.R.id.imgInsta)
    public ImageView imgInsta;
    @BindView(com.norvirex.norvirex.R.id.imgTwitter)
    public ImageView imgTwitter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.norvirex.norvirex.R.layout.fragment_player_matches, container, false);
        // The binding must come before any use of the view fields below, as each listener is
        // attached to a bound view.
        ButterKnife.bind(this, rootView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A tap on a row opens the team detail screen for that team.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps are ignored while the list has no data, when the position is negative, or
                // when the fragment has no activity to start from.
                if (adapter == null || adapter.getData().size() <= 0) {
                    return;
                }

                if (position < 0 || getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), TeamDetailProfileActivity.class);
                // The team id is turned into a string by joining it to an empty string, so the
                // detail screen receives text, not a number.
                intent.putExtra("teamId", "" + teamAdapter.getData().get(position).getTeamId());
                intent.putExtra("isArrangeMatch", isArrangeMatch);
                startActivity(intent);
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit nudges the list by 50 pixels, then swaps the adapter's data for the
                // teams whose names contain the typed text.
                recyclerView.smoothScrollBy(50, 50);
                refreshSearchResults();
                // When the last response had no page info there is nothing more to fetch, so
                // load-more is marked as ended after the data swap.
                if (teamAdapter != null && lastResponse != null && !lastResponse.hasPage()) {
                    teamAdapter.loadMoreEnd(true);
                }
            }
        });

        edtSearch.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(android.widget.TextView v, int actionId, KeyEvent event) {
                // Only the search key is handled: it hides the keyboard and consumes the action,
                // since filtering already happens on each edit; other actions return false and
                // keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(getContext(), edtSearch);
                    return true;
                }

                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onLoadMoreRequested() {
        // This line logs whether another page exists, reading the page only when the last
        // response carries one.
        Logger.d("LOAD MORE " + (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().hasNextPage()));
        // A new page is fetched only when no request is running, the previous one has finished and
        // the server reports a next page. City mode is checked before search, so with isCityMode
        // true and searchQuery set, the city loader runs.
        if (!isLoadingMore && loaded && this.lastResponse != null && this.lastResponse.hasPage() && this.lastResponse.getPage().hasNextPage()) {
            if (isCityMode) {
                loadCityTeams(this.lastResponse.getPage().getNextPage(), this.lastResponse.getPage().getDatetime());
            } else if (searchQuery != null) {
                loadTeamsForSearch(searchQuery, this.lastResponse.getPage().getNextPage(), this.lastResponse.getPage().getDatetime());
            } else {
                loadFilteredTeams(this.lastResponse.getPage().getNextPage(), this.lastResponse.getPage().getDatetime());
            }
        } else {
            // Otherwise, after 1.5 seconds, load-more is ended if the list has loaded; if a
            // request is still running then, loaded is false and nothing is changed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded && teamAdapter != null) {
                        teamAdapter.loadMoreEnd(true);
                    }
                }
            }, 1500);
        }
    }

    @Override
    public void onStop() {
        // All three loaders share the "get_teams" tag, so this single cancel stops whichever
        // request is pending when the fragment stops.
        ApiCallManager.cancel("get_teams");
        super.onStop();

    }

    /**
     * Runs one page of the search. Later pages are fetched through onLoadMoreRequested, which
     * calls this search again with the next page while searchQuery is set.
     */
    public final void loadTeamsForSearch(String searchText, Long nextPage, Long dateTime) {
        // Asks for 20 teams per page; searchTeams passes null page and datetime for the first
        // page.
        ApiCallManager.enqueue("get_teams", NorviRex.apiClient.searchTeams(AppUtils.getDeviceHeader(getActivity()),
                NorviRex.getApp().getAccessToken(), searchId, searchText, nextPage, dateTime, 20), new ApiCallback() {
            @Override
            public void onResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse mSectionsResponse) {

                // The spinner is hidden and the list shown for both an error and a success.
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // On error the flags are cleared and load-more is marked failed; teams already on
                // screen are kept, and only an empty list leads to the empty view with the
                // server's message.
                if (errorResponse != null) {
                    loaded = true;
                    isLoadingMore = false;
                    Logger.d("getPlayerTeams err " + errorResponse);
                    if (teamAdapter != null) {
                        teamAdapter.loadMoreFail();
                    }
                    // This still reads the fragment's field, since the local list of the same name
                    // is declared only further down.
                    if (teams.size() > 0) {
                        return;
                    }
                    showEmptyState(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                // Holds only this page; the fragment-wide list is reached through
                // TeamFragment.this.teams.
                ArrayList<TeamData> teams = new ArrayList<>();
                lastResponse = mSectionsResponse;
                // The data is cast to a Gson JsonArray, written back to text and parsed again with
                // org.json, because TeamData is built from a JSONObject.
                JsonArray jsonArray = (JsonArray) mSectionsResponse.getData();
                try {
                    JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                    Logger.d("getPlayerTeams " + jsonArray);
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);
                        teams.add(new TeamData(jsonObject));
                    }

                    // First page: the rows are copied into the field list, the adapter is built
                    // over it with the association row layout, and refreshSearchResults applies
                    // any text already typed in the search box.
                    if (teamAdapter == null) {
                        TeamFragment.this.teams.addAll(teams);
                        teamAdapter = new TeamRecycleAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_association_team, TeamFragment.this.teams);
                        teamAdapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(teamAdapter);
                        refreshSearchResults();
                        teamAdapter.setOnLoadMoreListener(TeamFragment.this, recyclerView);
                        // A response without page info is a single page, so load-more is ended at
                        // once.
                        if (lastResponse != null && !lastResponse.hasPage()) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    } else {
                        // After refreshSearchResults the adapter may hold a separate filtered
                        // list; only then does the field need the new rows too. When the adapter
                        // already holds the field list, addData appends to it, and adding here as
                        // well would count each of the 20 rows twice.
                        if (teamAdapter.getData() != TeamFragment.this.teams) {
                            TeamFragment.this.teams.addAll(teams);
                        }
                        teamAdapter.addData(teams);
                        teamAdapter.loadMoreComplete();
                        // A next page number of 0 marks the last page.
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; the flags and the empty check below still
                    // run.
                    e.printStackTrace();
                }
                loaded = true;
                // The empty state is decided on the whole list, not on this page, so a later empty
                // page does not hide teams already shown.
                if (TeamFragment.this.teams.size() == 0) {
                    showEmptyState(true, "No teams found");
                }
                isLoadingMore = false;
            }
        });
    }

    /**
     * Load teams around you from the backend API.
     */
    public final void loadCityTeams(Long nextPage, Long dateTime) {
        // The spinner appears only for the first load, when loaded is still false; later pages
        // start with loaded true and leave it hidden.
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Both flags are set before the request so onLoadMoreRequested does not start a second one
        // meanwhile.
        loaded = false;
        isLoadingMore = true;
        txt_error.setVisibility(View.GONE);

        // With no current user there is no city id to query, so this returns early after hiding
        // the spinner and clearing the loading flags.
        if (NorviRex.getApp().getCurrentUser() == null) {
            progressBar.setVisibility(View.GONE);
            loaded = true;
            isLoadingMore = false;
            return;
        }

        // Sends the user's city id, the city query text and the page arguments; no page size is
        // passed here.
        ApiCallManager.enqueue("get_teams", NorviRex.apiClient.getCityTeams(AppUtils.getDeviceHeader(getActivity()),
                NorviRex.getApp().getAccessToken(),
                NorviRex.getApp().getCurrentUser().getCityId(),
                cityQuery,
                nextPage, dateTime), new ApiCallback() {
            @Override
            public void onResponse(@Nullable ErrorResponse errorResponse, @Nullable BaseResponse mSectionsResponse) {

                // The response is dropped if the fragment is no longer attached, as the steps
                // below use its views and getString.
                if (!isAdded()) {
                    return;
                }

                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    loaded = true;
                    isLoadingMore = false;
                    Logger.d("getPlayerTeams err " + errorResponse);
                    if (teamAdapter != null) {
                        teamAdapter.loadMoreFail();
                    }
                    // As in the search loader, this is the fragment's list, not the local one
                    // declared below.
                    if (teams.size() > 0) {
                        return;
                    }
                    showEmptyState(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                ArrayList<TeamData> teams = new ArrayList<>();
                lastResponse = mSectionsResponse;

                // A successful response hides any earlier empty view before rows are added.
                showEmptyState(false, "");

                JsonArray jsonArray = (JsonArray) mSectionsResponse.getData();
                try {
                    JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                    Logger.d("getPlayerTeams " + jsonArray);
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);
                        teams.add(new TeamData(jsonObject));
                    }

                    if (teamAdapter == null) {
                        // The field list is cleared before the first page goes in, so this page
                        // replaces whatever was there.
                        TeamFragment.this.teams.clear();
                        TeamFragment.this.teams.addAll(teams);
                        teamAdapter = new TeamRecycleAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_team, TeamFragment.this.teams);
                        teamAdapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(teamAdapter);
                        teamAdapter.setOnLoadMoreListener(TeamFragment.this, recyclerView);
                        if (lastResponse != null && !lastResponse.hasPage()) {
                            teamAdapter.loadMoreEnd(true);
                        }
                        //If a user is logged in, show the arrange match guide on the first item
                        if (null != NorviRex.getApp().getCurrentUser()) {
                            // The guide waits 500 ms so the first row can be laid out;
                            // findViewByPosition gives null before that, and showArrangeGuideOnce
                            // then returns.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showArrangeGuideOnce(recyclerView.getLayoutManager().findViewByPosition(0));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 500);
                        }
                    } else {
                        if (teamAdapter.getData() != TeamFragment.this.teams) {
                            TeamFragment.this.teams.addAll(teams);
                        }
                        teamAdapter.addData(teams);
                        teamAdapter.loadMoreComplete();
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loaded = true;
                if (TeamFragment.this.teams.size() == 0) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_teams_found));
                }
                isLoadingMore = false;
            }
        });
    }

    /**
     * Stores the search and shows the spinner and search card at once; after 400 ms it clears the
     * adapter and list and asks for the first search page.
     */
    public void searchTeams(String searchId, String query) {
        this.searchId = searchId;
        this.searchQuery = query;
        progressBar.setVisibility(View.VISIBLE);
        viewSearch.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showEmptyState(false, "");
                teamAdapter = null;
                teams.clear();
                loadTeamsForSearch(query, null, null);
            }
        }, 400);
    }

    /**
     * Keeps the teams whose name contains the search box text, ignoring case; for example "li"
     * keeps "Lions" and drops "Hawks". Empty text matches every name, and an empty list is
     * returned as the same list object, not a copy.
     */
    public final ArrayList<TeamData> getFilteredTeams() {
        if (teams != null && teams.size() > 0) {
            ArrayList<TeamData> validateTeams = new ArrayList<>();
            for (int i = 0; i < teams.size(); i++) {
                if (teams.get(i).getTeamName().toLowerCase().contains(edtSearch.getText().toString().toLowerCase())) {
                    validateTeams.add(teams.get(i));
                }
            }
            return validateTeams;
        } else {
            return teams;
        }
    }

    /**
     * Same flow as loadCityTeams, but sends every stored filter, the sort order and the app
     * config's child association ids.
     */
    public final void loadFilteredTeams(Long nextPage, Long dateTime) {
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE);
        }
        loaded = false;
        isLoadingMore = true;
        txt_error.setVisibility(View.GONE);
        ApiCallManager.enqueue("get_teams", NorviRex.apiClient.getTeamsWithFilters(AppUtils.getDeviceHeader(getActivity()),
                NorviRex.getApp().getAccessToken(),
                filterId, filterName, filterLabel,
                filterExtra, filterCode, filterValue, filterTag, NorviRex.getApp().getAppConfig().getChildAssociationIds(),
                nextPage, dateTime, sortOrder), new ApiCallback() {

            // Handles the response like the search loader, but with the plain team row layout and
            // no search refresh on the first page.
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse mSectionsResponse) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (errorResponse != null) {
                    loaded = true;
                    isLoadingMore = false;
                    Logger.d("getPlayerTeams err " + errorResponse);
                    if (teamAdapter != null) {
                        teamAdapter.loadMoreFail();
                    }
                    if (teams.size() > 0) {
                        return;
                    }
                    showEmptyState(true, errorResponse.getMessage());
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                ArrayList<TeamData> teams = new ArrayList<>();
                lastResponse = mSectionsResponse;
                JsonArray jsonArray = (JsonArray) mSectionsResponse.getData();
                try {
                    JSONArray jsonArray1 = new JSONArray(jsonArray.toString());
                    Logger.d("getPlayerTeams " + jsonArray);
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);
                        teams.add(new TeamData(jsonObject));
                    }

                    if (teamAdapter == null) {
                        TeamFragment.this.teams.addAll(teams);
                        teamAdapter = new TeamRecycleAdapter(getActivity(), com.norvirex.norvirex.R.layout.raw_team, TeamFragment.this.teams);
                        teamAdapter.setEnableLoadMore(true);
                        recyclerView.setAdapter(teamAdapter);
                        teamAdapter.setOnLoadMoreListener(TeamFragment.this, recyclerView);
                        if (lastResponse != null && !lastResponse.hasPage()) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    } else {
                        if (teamAdapter.getData() != TeamFragment.this.teams) {
                            TeamFragment.this.teams.addAll(teams);
                        }
                        teamAdapter.addData(teams);
                        teamAdapter.loadMoreComplete();
                        if (lastResponse != null && lastResponse.hasPage() && lastResponse.getPage().getNextPage() == 0) {
                            teamAdapter.loadMoreEnd(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loaded = true;
                if (TeamFragment.this.teams.size() == 0) {
                    showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_teams_found));
                    // With no teams at all, the search card is hidden along with showing the empty
                    // view.
                    viewSearch.setVisibility(View.GONE);
                }
                isLoadingMore = false;
            }
        });
    }

    /**
     * Stores all filters and clears searchQuery, so later pages come from the filtered endpoint
     * unless city mode is on.
     */
    public void applyFilters(int filterId, String filterName, String filterLabel, String filterExtra, String filterCode, String filterValue, String filterTag, int type, String sortOrder) {

        this.filterId = filterId;
        this.filterName = filterName;
        this.filterValue = filterValue;
        this.filterExtra = filterExtra;
        this.filterLabel = filterLabel;
        this.filterCode = filterCode;
        this.filterTag = filterTag;
        this.sortOrder = sortOrder;
        this.searchQuery = null;
        progressBar.setVisibility(View.VISIBLE);

        // The 400 ms delay gives the spinner time to show before the reset. A pending request is
        // cancelled before the reset, so its response cannot land on the new adapter.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showEmptyState(false, "");
                ApiCallManager.cancel("get_teams");
                teamAdapter = null;
                teams.clear();
                loadFilteredTeams(null, null);
            }
        }, 400);
    }

    /**
     * Switch to city-based team listing.
     */
    public void switchToCityMode(boolean isCityMode, String cityQuery) {
        // Resets and loads the first city page right away, without a delay or a cancel, and turns
        // on isArrangeMatch for the detail screen.
        this.isCityMode = isCityMode;
        this.cityQuery = cityQuery;
        this.teamAdapter = null;
        this.teams.clear();
        this.isArrangeMatch = true;
        loadCityTeams(null, null);
    }

    /**
     * Shows the arrange match guide once, after a short delay.
     */
    public final void showArrangeGuideOnce(final View anchorView) {
        // A missing anchor returns before the stored flag is read or written, so the guide can
        // still appear on a later call.
        if (anchorView == null) {
            Logger.d("VIEW NULL");
            return;
        }

        // The flag is set right after the overlay is scheduled, so any later call returns at this
        // check.
        boolean isTutorialShown = PrefsHelper.getPrefs(getActivity(), AppConstants.prefName).getBoolean("key_arrage_match", false);

        if (isTutorialShown) {
            return;
        }

        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showArrangeTutorial(anchorView);
                }
            }, 1000);
            PrefsHelper.getPrefs(getActivity(), AppConstants.prefName).putBoolean("key_arrage_match", true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows the tutorial overlay guiding users to arrange a match.
     */
    public final void showArrangeTutorial(final View anchorView) {
        try {

            // Runs from a delayed handler, so the fragment may have been detached by now.
            if (!isAdded()) {
                return;
            }

            if (null == anchorView) {
                return;
            }

            // Clicks on the anchor or the next button hide the overlay and, when the host is the
            // arrange match screen, ask it to proceed. The language button marks the tutorial
            // shown and rebuilds this overlay on the same anchor, and skip only hides it.
            ShowcaseListener tutorialListener = new ShowcaseListener() {
                @Override
                public void onShowcaseClick(int id, View v) {
                    if (id == anchorView.getId()) {
                        tutorialOverlay.hide();
                        if (getActivity() instanceof ArrangeMatchActivityKt) {
                            ((ArrangeMatchActivityKt) getActivity()).proceedToArrange();
                        }
                    } else if (id == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                        AppUtils.markTutorialShown(getActivity());
                        tutorialOverlay.hide();
                        showArrangeTutorial(anchorView);
                    } else if (id == R.id.btnNext) {
                        tutorialOverlay.hide();
                        if (getActivity() instanceof ArrangeMatchActivityKt) {
                            ((ArrangeMatchActivityKt) getActivity()).proceedToArrange();
                        }
                    } else if (id == R.id.btnSkip) {
                        tutorialOverlay.hide();
                    }
                }
            };

            // Any earlier overlay is hidden first so only one is on screen.
            if (null != tutorialOverlay) {
                tutorialOverlay.hide();
            }

            // The current user's city id is looked up in the cache to put the city name into the
            // help text.
            User user = NorviRex.getApp().getCurrentUser();

            tutorialOverlay = new ShowcaseView(getActivity(), anchorView);
            tutorialOverlay.setStyle(1);
            String title = AppUtils.getString(getActivity(), com.norvirex.norvirex.R.string.fr_teams_around_you);
            tutorialOverlay.setTitle(title);
            String content = AppUtils.getString(getActivity(), com.norvirex.norvirex.R.string.help_arrange_match, NorviRex.cache.getCityName(user.getCityId()));

            tutorialOverlay.setContentText(content);
            tutorialOverlay.setButtonText(AppUtils.getString(getActivity(), com.norvirex.norvirex.R.string.guide_language));
            tutorialOverlay.setDismissOnTouch(true);
            tutorialOverlay.setCancelable(true);
            // The anchor's id is registered as the step, which is why the listener compares the
            // clicked id with anchorView.getId().
            tutorialOverlay.addStep(anchorView.getId(), tutorialListener);
            tutorialOverlay.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With text in the box, the adapter gets a new filtered list, so its data is no longer the
     * field list, and the loaders' identity check then appends new pages to the field as well.
     * With no text, the full field list is put back.
     */
    public final void refreshSearchResults() {
        if (teamAdapter != null) {
            if (edtSearch.getText().toString().length() > 0) {
                teamAdapter.setNewData(getFilteredTeams());
            } else {
                teamAdapter.setNewData(teams);
            }
        }
    }

    /**
     * Shows or hides the empty-state view with the given message.
     */
    public final void showEmptyState(boolean show, String message) {
        // Hiding only hides the container; showing picks the image by mode, sets the message as
        // the title and hides the detail text. The share row is made visible in city mode but is
        // never hidden here.
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            if (isCityMode) {
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.arrange_teams_blank_state);
                lnrShareApp.setVisibility(View.VISIBLE);
            } else {
                ivImage.setImageResource(com.norvirex.norvirex.R.drawable.team_member_card_empty);
            }
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.imgFacebook)
    public void shareFacebook() {
        try {
            // A non-null launch intent means the app is installed; the text is then shared
            // straight to it, otherwise its store page is opened. Any exception while starting
            // either activity is only logged.
            Intent whatsappIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.facebook.katana");

            if (whatsappIntent != null) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");

                share.putExtra(Intent.EXTRA_TEXT, getString(com.norvirex.norvirex.R.string.share_app_text));
                share.setPackage("com.facebook.katana");
                startActivity(share);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri
                        .parse("market://details?id=com.facebook.katana"));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.imgInsta)
    public void shareInstagram() {
        try {
            // Same pattern as shareFacebook: a direct text share when the app is installed,
            // otherwise its store page.
            Intent whatsappIntent = getActivity().getPackageManager().getLaunchIntentForPackage("com.instagram.android");


            if (whatsappIntent != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(com.norvirex.norvirex.R.string.share_app_text));
                shareIntent.setPackage("com.instagram.android");
                shareIntent.setType("text/plain");
                startActivity(shareIntent);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri
                        .parse("market://details?id=com.instagram.android"));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(com.norvirex.norvirex.R.id.imgTwitter)
    public void shareTwitter() {
        try {
            // Targets the app's compose screen directly; if starting it throws, the catch opens
            // the web compose address with the same text, and that second start is not guarded.
            Intent tweet = new Intent(Intent.ACTION_SEND);
            tweet.setClassName("com.twitter.android", "com.twitter.android.PostActivity");
            tweet.putExtra(Intent.EXTRA_TEXT, getString(com.norvirex.norvirex.R.string.share_app_text));
            startActivity(tweet);
        } catch (Exception e) {
            Intent shareIntent = new Intent();
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(com.norvirex.norvirex.R.string.share_app_text));
            shareIntent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("https://mobile.twitter.com/compose/tweet");
            shareIntent.setData(uri);
            startActivity(shareIntent);
        }
    }
}
