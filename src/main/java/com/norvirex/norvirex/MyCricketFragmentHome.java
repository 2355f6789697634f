/*
 * Hosts the "my cricket" pager (my matches, my tournaments, my teams) under a top action bar, and
 * keeps every tab's filter state: option lists of FilterModel, comma-joined strings of the checked
 * ids or names, and a count of checked options. A filter request starts in
 * openFilterForCurrentTab. If a tab's options are missing, it fetches them with loadMatchFilters
 * or loadPlayerFilters, and those fill the lists and then call openFilterActivity. The picker
 * result comes back under request code 501 to onActivityResult, which calls applyFilterResult to
 * rebuild the strings, counts and badge, then passes the strings to the cached child page. The
 * host activity is always cast to NewsFeedActivity, and one-time tooltips are gated by preference
 * flags.
 */
package com.norvirex.norvirex;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.MatchFilterActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.User;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.NearByMatchesActivity;
import com.norvirex.norvirex.tournament.TournamentFilterActivity;
import com.norvirex.norvirex.tournament.TournamentFragment;
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import shared.core.app.AnalyticsHelper;
import app.adapter.TabPagerAdapter;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.lookingfor.TeamsTabFragment;
import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the tab listener in onViewCreated, so each tab change updates selectedTab,
 * refreshes that page's fragment and rewrites the top bar text.
 */
public class MyCricketFragmentHome extends Fragment implements TabLayout.OnTabSelectedListener {
    /**
     * The tab strip and pager are bound by ButterKnife in onCreateView. Their pages are the
     * fragments that pagerAdapter builds in onViewCreated.
     */
    @BindView(R.id.tabLayoutTournament)
    public TabLayout tabLayoutTournament;
    @BindView(R.id.pagerTournament)
    public ViewPager pagerTournament;


    @BindView(R.id.toolbar)
    public Toolbar toolbar;


    @BindView(R.id.btnFloatMap)
    public FloatingActionButton btnFloatMap;

    @BindView(R.id.collapsing_toolbar)
    public CollapsingToolbarLayout collapsing_toolbar;

    @BindView(R.id.app_bar_layout)
    public AppBarLayout appBarLayout;


    @BindView(R.id.lnr_top)
    public LinearLayout lnr_top;
    @BindView(R.id.tvTopTitle)
    public TextView tvTopTitle;
    @BindView(R.id.btnRegister)
    public TextView btnRegister;
    /**
     * One ShowcaseView serves both the filter and the search tooltips. Each new tooltip hides the
     * previous one before it replaces this reference.
     */
    public ShowcaseView tooltip;
    @BindView(R.id.btn_contact)
    public TextView btnContact;
    @BindView(R.id.mainLayoutForTab)
    public RelativeLayout mainRel;
    @BindView(R.id.lnr_btm)
    public LinearLayout lnr_btm;
    /**
     * The no-internet layout is hidden when the view is created. The retry button hides it again
     * once a network is available.
     */
    @BindView(R.id.layoutNoInternet)
    public View vHide;
    @BindView(R.id.txt_error)
    public TextView txt_error;
    @BindView(R.id.btnRetry)
    public Button btnRetry;
    /**
     * Assigned in onViewCreated and null before then, which is why selectTab and the 501 result
     * branch check it first.
     */
    public TabPagerAdapter pagerAdapter;

    /**
     * Options for the my-matches filter, tab index 0 in the filter code. loadMatchFilters clears
     * and refills them, and applyFilterResult replaces them with the lists the picker returns.
     */
    public ArrayList<FilterModel> myMatchTournamentFilters = new ArrayList<>();
    public ArrayList<FilterModel> myMatchBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> myMatchTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> myMatchLocationFilters = new ArrayList<>();
    public ArrayList<FilterModel> myMatchTeamFilters = new ArrayList<>();
    public ArrayList<FilterModel> myMatchOtherFilters = new ArrayList<>();

    /**
     * Options for the all-matches filter, tab index 2 in the filter code. The status list is built
     * locally by addMatchStatusOptions, not taken from the server.
     */
    public ArrayList<FilterModel> allMatchBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> allMatchTypeFilters = new ArrayList<>();
    /**
     * Static, so every instance of this fragment shares it. It is cleared and refilled when tab 2
     * options load. applyFilterResult only reads its checked entries and never replaces it from
     * the picker result.
     */
    public static ArrayList<FilterModel> globalCityFilters = new ArrayList<>();
    public ArrayList<FilterModel> allMatchStatusFilters = new ArrayList<>();



    /**
     * Options for the my-tournaments filter, tab index 1. loadPlayerFilters fills them when source
     * is "mytournaments".
     */
    public ArrayList<FilterModel> tournamentLocationFilters = new ArrayList<>();
    public ArrayList<FilterModel> tournamentBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> tournamentStatusFilters = new ArrayList<>();

    /**
     * Options for the tournament-category filter, tab index 3. loadPlayerFilters fills them when
     * source is "" and filterType is -1, and resetCityFilters rewrites the city list.
     */
    public ArrayList<FilterModel> tournamentCityFilters = new ArrayList<>();
    public ArrayList<FilterModel> categoryBallTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> categoryStatusFilters = new ArrayList<>();
    public ArrayList<FilterModel> categoryFilters = new ArrayList<>();

    /**
     * Comma-joined ids, or names for ball types, of the checked options for each tab. Each stays
     * null when nothing is checked, and the value is passed as it stands to the child fragments'
     * reload methods.
     */
    public String myMatchLocationIds = null;
    public String myMatchTournamentIds = null;
    public String myMatchBallTypeNames = null;
    public String myMatchTypeIds = null;
    public String myMatchTeamIds = null;
    public String myMatchOtherIds = null;


    public String allMatchCityIds = null;
    public String allMatchBallTypeNames = null;
    public String allMatchTypeIds = null;
    /**
     * Starts at "1" with a count of 1, matching the single status that addMatchStatusOptions
     * pre-checks (the live option, id 1), before the user has opened the filter.
     */
    public String allMatchStatusIds = "1";
    public String categoryCityIds = null;
    public String categoryStatusIds = null;
    public String categoryBallTypeNames = null;
    public String categoryIds = null;

    public String tournamentLocationIds = null;
    public String tournamentBallTypeNames = null;
    public String tournamentStatusIds = null;

    /**
     * Per-tab counts of checked options. applyFilterResult resets one to 0 and then the
     * joinChecked helpers increment it once per checked item. The result is shown as the badge on
     * the host activity.
     */
    public int myMatchFilterCount = 0;
    public int allMatchFilterCount = 1;
    public int categoryFilterCount = 0;
    public int tournamentFilterCount = 0;
    /**
     * Set by resetCityFilters from the current user or the stored preference. loadPlayerFilters
     * uses it to pre-check the matching city in the category filter.
     */
    public int cityId;

    /**
     * Index of the current pager page. It decides which lists openFilterActivity sends and which
     * branch applyFilterResult and the 501 result case run, so it must match the page that opened
     * the filter.
     */
    public int selectedTab = 0;
    /**
     * Child fragment references are filled lazily, the first time refreshTabFragment runs for a
     * tab, and are never reassigned. A non-null reference therefore means that page's first load
     * has already been triggered.
     */
    public MatchesLiveFragment liveMatchesFragment;
    public MatchesMyMatchesFragment myMatchesFragment;
    public TournamentFragment tournamentCategoryFragment;
    public TournamentFragment myTournamentsFragment;
    public TeamsTabFragment myTeamsFragment;

    /**
     * Set to true in onCreateView, so onTabSelected always takes its first branch and hides
     * lnr_top.
     */
    public boolean hideTopBar = false;

    /**
     * Shows the filter tooltip at most once. The preference flag is read first; if it is unset,
     * the app bar is expanded with animation and the tooltip is posted 700 ms later, so it is
     * placed after the expansion.
     */
    public void showFilterHelpIfNeeded() {
        PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_FILE);

        if (prefsHelper.getBoolean("pref_filter_help", false))
            return;

        try {
            appBarLayout.setExpanded(true, true);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may be gone when the delayed runnable runs. In that case
                    // nothing is shown and the flag stays unset, so the tip is offered again
                    // later.
                    if (getActivity()!=null) {
                        showFilterTooltip(((NewsFeedActivity) getActivity()).anchorView);
                        PrefsHelper.getInstance(getActivity(), AppConstants.PREF_FILE)
                                .putBoolean("pref_filter_help", true);
                    }
                }
            }, 700);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSearchHelpIfNeeded() {

        // Checks that the fragment is still attached, because PrefsHelper below is built from the
        // activity context.
        if (!isAdded())
            return;
        PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_FILE);

        if (prefsHelper.getBoolean("pref_key_search_help", false))
            return;

        try {
            appBarLayout.setExpanded(true, true);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity()!=null) {
                        // The anchor is the search item's view in this fragment's toolbar. If it
                        // is not found, showSearchTooltip returns without showing anything, yet
                        // the flag is still written on the next line.
                        showSearchTooltip(toolbar.findViewById(R.id.action_search));
                        PrefsHelper.getInstance(getActivity(), AppConstants.PREF_FILE)
                                .putBoolean("pref_key_search_help", true);
                    }
                }
            }, 700);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches tournament filter options and routes them by source and filterType. "mytournaments"
     * fills the tab-1 lists, while any other source with filterType -1 fills the category lists
     * for tab 3. Any other combination parses the response but stores nothing. A progress dialog
     * stays up until the callback runs, and on success the picker opens.
     */
    public void loadPlayerFilters(int filterType, String source) {
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                // Responses that arrive after the fragment is detached are dropped, because
                // everything below needs the activity.
                if (!isAdded())
                    return;

                // On error, the server message is shown in the bottom bar and the picker is not
                // opened.
                if (err != null) {
                    Logger.d("err " + err);
                    FeatureUtils.showBottomSuccessBar(getActivity(), err.getMessage());
                    return;
                }

                try {
                    JSONObject object = baseResponse.getJsonObject();
                    Logger.d("onApiResponse: " + object);

                    if (object != null) {
                        // Ball types arrive as plain strings and are used as both name and id, so
                        // joinCheckedNames and joinCheckedIds produce the same text for them.
                        JSONArray jsonArray = object.optJSONArray("ball_type");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FilterModel filterModel = new FilterModel();
                            try {
                                filterModel.setName(jsonArray.getString(i));
                                filterModel.setId(jsonArray.getString(i));
                                filterModel.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The source test runs before filterType, so "mytournaments" always
                            // goes to the tournament lists whatever filterType holds.
                            if (source.equalsIgnoreCase("mytournaments"))
                                tournamentBallTypeFilters.add(filterModel);
                            else if (filterType == -1) {
                                categoryBallTypeFilters.add(filterModel);

                            }
                        }

                        JSONArray statusJsonArray = object.optJSONArray("status");
                        for (int i = 0; i < statusJsonArray.length(); i++) {
                            FilterModel statusObject = new FilterModel();
                            try {
                                statusObject.setId(statusJsonArray.getJSONObject(i).optString("status_id"));
                                statusObject.setName(statusJsonArray.getJSONObject(i).optString("type"));
                                statusObject.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Keep previously selected statuses checked
                            if (source.equalsIgnoreCase("mytournaments")) {
                                // Example: if an earlier result left tournamentStatusIds as "2,3",
                                // a returned status with status_id "3" comes back checked, so the
                                // picker reopens with the previous choice.
                                if (!AppUtils.isEmptyString(tournamentStatusIds) && tournamentStatusIds.contains(statusObject.getId()))
                                    statusObject.setCheck(true);

                                tournamentStatusFilters.add(statusObject);
                            }
                            else if (filterType == -1) {
                                if (!AppUtils.isEmptyString(categoryStatusIds) && categoryStatusIds.contains(statusObject.getId()))
                                    statusObject.setCheck(true);

                                categoryStatusFilters.add(statusObject);
                            }
                        }
                        JSONArray citiesJsonArray = object.optJSONArray("cities");
                        for (int i = 0; i < citiesJsonArray.length(); i++) {
                            FilterModel locationObject = new FilterModel();
                            try {
                                locationObject.setId(citiesJsonArray.getJSONObject(i).optString("city_id"));
                                locationObject.setName(citiesJsonArray.getJSONObject(i).optString("city_name"));

                                // Only the category request (source "") pre-checks the user's
                                // city. Example: with cityId 5, the entry with city_id "5" is
                                // checked and all the others are not. For "mytournaments" every
                                // city starts unchecked.
                                if (String.valueOf(cityId).equalsIgnoreCase(locationObject.getId()) && source.equalsIgnoreCase(""))
                                    locationObject.setCheck(true);
                                else
                                    locationObject.setCheck(false);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The same parsed city goes to the location list for my tournaments or
                            // to the city list for categories, which resetCityFilters otherwise
                            // seeds with the user's city alone.
                            if (source.equalsIgnoreCase("mytournaments"))
                                tournamentLocationFilters.add(locationObject);
                            else if (filterType == -1)
                                tournamentCityFilters.add(locationObject);
                        }

                        // Tournament categories are kept only for the category filter. An entry is
                        // pre-checked when its id appears in the previously applied categoryIds.
                        JSONArray tournamentCategoryJsonArray = object.optJSONArray("tournament_category");
                        for (int i = 0; i < tournamentCategoryJsonArray.length(); i++) {
                            FilterModel categoryObject = new FilterModel();
                            try {
                                categoryObject.setId(tournamentCategoryJsonArray.getString(i));
                                categoryObject.setName(tournamentCategoryJsonArray.getString(i));
                                categoryObject.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (!source.equalsIgnoreCase("mytournaments")) {
                                if (!AppUtils.isEmptyString(categoryIds) && ("," + categoryIds + ",").contains("," + categoryObject.getId() + ","))
                                    categoryObject.setCheck(true);

                                categoryFilters.add(categoryObject);

                            }
                        }

                        // Reached only when the response has a JSON object. The lists are filled
                        // before this call because openFilterActivity reads them by selectedTab.
                        openFilterActivity();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Sends the device id and access token with filterType and source, and the callback above
        // receives the reply.
        ApiClient.makeApiCall("player_filter_data", NorviRex.api.getPlayerFilterData(AppUtils.getUdid(getActivity()), NorviRex.getInstance().getAccessToken2(), filterType, source), callback);
    }

    // Joins the names of the checked filters and counts them for the given tab
    public final String joinCheckedNames(ArrayList<FilterModel> lst, int tabIndex) {
        // Stays null when the list is null, empty or has nothing checked, and callers treat null
        // as "no filter for this field".
        String ret = null;
        if (lst != null && lst.size() > 0) {

            for (int index = 0; index < lst.size(); index++) {
                FilterModel filterModel = lst.get(index);
                if (filterModel.isCheck()) {
                    // Every checked item increments the counter chosen by tabIndex, so counts add
                    // up across calls. Example: two checked cities and one checked ball type leave
                    // the count at 3. Any tabIndex outside 0 to 3 counts nothing.
                    if (tabIndex == 0)
                        myMatchFilterCount++;
                    else if (tabIndex == 1)
                        tournamentFilterCount++;
                    else if (tabIndex == 2)
                        allMatchFilterCount++;
                    else if (tabIndex == 3)
                        categoryFilterCount++;

                    // Example: checked names "Tennis" and "Leather" give "Tennis,Leather", in list
                    // order with no spaces.
                    if (AppUtils.isEmptyString(ret))
                        ret = filterModel.getName();
                    else
                        ret += "," + filterModel.getName();
                }
            }

        }
        return ret;
    }

    // Joins the ids of the checked filters and counts them for the given tab
    public final String joinCheckedIds(ArrayList<FilterModel> lst, int tabIndex) {
        // Works like joinCheckedNames but joins getId values. Example: checked ids "12" and "40"
        // give "12,40", and the tab counter rises by 2.
        String ret = null;
        if (lst != null && lst.size() > 0) {

            for (int index = 0; index < lst.size(); index++) {
                FilterModel filterModel = lst.get(index);
                if (filterModel.isCheck()) {

                    // This counts the same way as the names helper, so one applyFilterResult pass
                    // counts each checked option once, whichever helper joins it.
                    if (tabIndex == 0)
                        myMatchFilterCount++;
                    else if (tabIndex == 1)
                        tournamentFilterCount++;
                    else if (tabIndex == 2)
                        allMatchFilterCount++;
                    else if (tabIndex == 3)
                        categoryFilterCount++;

                    // The first checked id starts the string and each later id is added after a
                    // comma.
                    if (AppUtils.isEmptyString(ret))
                        ret = filterModel.getId();
                    else
                        ret += "," + filterModel.getId();
                }
            }

        }
        return ret;
    }

    /**
     * Fetches match filter options for a tab index. Index 0 asks the server with filterType 0 and
     * "mymatches", and any other index uses -1 and "". Only indexes 0 and 2 clear and fill lists,
     * and the picker opens after a successful parse.
     */
    public void loadMatchFilters(int tabIndex) {
        final Dialog dialog = AppUtils.showProgress(getActivity(), true);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.dismissProgress(dialog);
                if (!isAdded())
                    return;

                if (err != null) {
                    Logger.d("err " + err);
                    FeatureUtils.showBottomSuccessBar(getActivity(), err.getMessage());
                    return;
                }

                try {
                    JSONObject object = baseResponse.getJsonObject();
                    Logger.d("onApiResponse: " + object);

                    if (object != null) {
                        // Old options are cleared only after a successful response, so a failed
                        // request leaves the previous options in place.
                        if (tabIndex == 0) {
                            myMatchTournamentFilters.clear();
                            myMatchLocationFilters.clear();
                            myMatchTeamFilters.clear();
                            myMatchTypeFilters.clear();
                            myMatchBallTypeFilters.clear();
                            myMatchOtherFilters.clear();
                        } else if (tabIndex == 2) {
                            globalCityFilters.clear();
                            allMatchTypeFilters.clear();
                            allMatchBallTypeFilters.clear();
                            allMatchStatusFilters.clear();

                            // The four status choices are local, not server data, and are rebuilt
                            // each time with live pre-checked.
                            addMatchStatusOptions();
                        }

                        JSONArray citiesJsonArray = object.optJSONArray("cities");
                        for (int i = 0; i < citiesJsonArray.length(); i++) {
                            FilterModel locationObject = new FilterModel();
                            try {
                                locationObject.setId(citiesJsonArray.getJSONObject(i).optString("city_id"));
                                locationObject.setName(citiesJsonArray.getJSONObject(i).optString("city_name"));
                                locationObject.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (tabIndex == 0)
                                myMatchLocationFilters.add(locationObject);
                            else if (tabIndex == 2)
                                globalCityFilters.add(locationObject);
                        }
                        JSONArray teamsJsonArray = object.optJSONArray("teams");
                        // Only the teams array is checked for presence before looping. Its entries
                        // are kept for tab 0 alone.
                        if (teamsJsonArray != null)
                            for (int i = 0; i < teamsJsonArray.length(); i++) {
                                FilterModel teamObject = new FilterModel();
                                try {
                                    teamObject.setId(teamsJsonArray.getJSONObject(i).optString("team_id"));
                                    teamObject.setName(teamsJsonArray.getJSONObject(i).optString("team_name"));
                                    teamObject.setCheck(false);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (tabIndex == 0)
                                    myMatchTeamFilters.add(teamObject);

                            }
                        // Ball-type strings serve as both name and id, as in loadPlayerFilters.
                        JSONArray ballTypejsonArray = object.optJSONArray("ball_type");
                        for (int i = 0; i < ballTypejsonArray.length(); i++) {
                            FilterModel filterModel = new FilterModel();
                            try {
                                filterModel.setName(ballTypejsonArray.getString(i));
                                filterModel.setId(ballTypejsonArray.getString(i));
                                filterModel.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (tabIndex == 0)
                                myMatchBallTypeFilters.add(filterModel);
                            else if (tabIndex == 2)
                                allMatchBallTypeFilters.add(filterModel);
                        }
                        // Innings types become the match-type options, keyed by inning_type_id,
                        // for both tab 0 and tab 2.
                        JSONArray inningTypeJsonArray = object.optJSONArray("inning");
                        for (int i = 0; i < inningTypeJsonArray.length(); i++) {
                            FilterModel filterModel = new FilterModel();
                            try {
                                filterModel.setId(inningTypeJsonArray.getJSONObject(i).optString("inning_type_id"));
                                filterModel.setName(inningTypeJsonArray.getJSONObject(i).optString("inning_type"));
                                filterModel.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (tabIndex == 0)
                                myMatchTypeFilters.add(filterModel);
                            else if (tabIndex == 2)
                                allMatchTypeFilters.add(filterModel);
                        }

                        // Tournament options are kept only for the my-matches filter.
                        JSONArray tournamentsArray = object.optJSONArray("tournaments");
                        for (int i = 0; i < tournamentsArray.length(); i++) {
                            FilterModel tournamentObject = new FilterModel();
                            try {
                                tournamentObject.setId(tournamentsArray.getJSONObject(i).optString("tournament_id"));
                                tournamentObject.setName(tournamentsArray.getJSONObject(i).optString("tournament_name"));
                                tournamentObject.setCheck(false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (tabIndex == 0)
                                myMatchTournamentFilters.add(tournamentObject);
                        }

                        // The "other" options also carry a note. An option is pre-checked when its
                        // id appears in myMatchOtherIds, for example "2" after
                        // selectFolloweeMatchesTab has run.
                        JSONArray otherJsonArray = object.optJSONArray("other");
                        for (int i = 0; i < otherJsonArray.length(); i++) {
                            FilterModel otherObject = new FilterModel();
                            try {
                                otherObject.setId(otherJsonArray.getJSONObject(i).optString("other_type_id"));
                                otherObject.setName(otherJsonArray.getJSONObject(i).optString("other_type"));
                                otherObject.setNote(otherJsonArray.getJSONObject(i).optString("note"));
                                otherObject.setCheck(false);
                                if (!AppUtils.isEmptyString(myMatchOtherIds) && myMatchOtherIds.contains(otherObject.getId()))
                                    otherObject.setCheck(true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (tabIndex == 0)
                                myMatchOtherFilters.add(otherObject);
                        }

                        openFilterActivity();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };


        // The access token is sent only for a logged-in user, and null is sent otherwise.
        ApiClient.makeApiCall("upload_media", NorviRex.api.getMatchFilterData(AppUtils.getUdid(getActivity()), NorviRex.getInstance().isUserLoggedOut() ? null : NorviRex.getInstance().getAccessToken2(), (tabIndex == 0 ? 0 : -1), tabIndex == 0 ? "mymatches" : ""), callback);
    }

    /**
     * Shows the filter tooltip on the host activity's anchor view, and does nothing while that
     * anchor is null.
     */
    public void showFilterTooltipFromActivity() {
        if (((NewsFeedActivity) getActivity()).anchorView != null)
            showFilterTooltip(((NewsFeedActivity) getActivity()).anchorView);
    }

    /**
     * Takes the search anchor from the host activity's toolbar rather than this fragment's own
     * toolbar, and only logs when that toolbar is null.
     */
    public void showSearchTooltipFromActivity() {
        if (((NewsFeedActivity) getActivity()).toolbar != null)
            showSearchTooltip(((NewsFeedActivity) getActivity()).toolbar.findViewById(R.id.action_search));
        else
            Logger.d("search null");
    }

    /**
     * Builds the picker intent for selectedTab. Tabs 1 and 3 keep the default
     * TournamentFilterActivity, while tabs 0 and 2 switch to MatchFilterActivity with a filterType
     * tag. Each branch sends that tab's current lists with their checks, so the picker shows the
     * last choices.
     */
    public void openFilterActivity() {
        Intent intent = new Intent(getActivity(), TournamentFilterActivity.class);
        if (selectedTab == 0) {
            intent = new Intent(getActivity(), MatchFilterActivity.class);

            intent.putExtra("location", myMatchLocationFilters);
            intent.putExtra("ball_type", myMatchBallTypeFilters);
            intent.putExtra("match_type", myMatchTypeFilters);
            intent.putExtra("tournaments", myMatchTournamentFilters);
            intent.putExtra("teams", myMatchTeamFilters);
            intent.putExtra("otherFilter", myMatchOtherFilters);

            intent.putExtra("filterType", "MY_MATCHES");
            intent.putExtra("activity_title", getString(R.string.my_matches_filte_title));
        } else if (selectedTab == 1) {
            intent.putExtra("extra_status", tournamentStatusFilters);
            intent.putExtra("ball_type", tournamentBallTypeFilters);
            intent.putExtra("extra_location", tournamentLocationFilters);
            intent.putExtra("extra_is_show_status", true);
            intent.putExtra("activity_title", getString(R.string.my_tournament_filte_title));
        } else if (selectedTab == 2) {
            intent = new Intent(getActivity(), MatchFilterActivity.class);

            intent.putExtra("ball_type", allMatchBallTypeFilters);
            intent.putExtra("match_type", allMatchTypeFilters);
            intent.putExtra("extra_status", allMatchStatusFilters);

            intent.putExtra("filterType", "ALL_MATCHES");
            intent.putExtra("activity_title", getString(R.string.matches_filte_title));
        } else if (selectedTab == 3) {
            intent.putExtra("extra_location", tournamentCityFilters);
            intent.putExtra("ball_type", categoryBallTypeFilters);
            intent.putExtra("extra_status", categoryStatusFilters);
            intent.putExtra("categoryName", categoryFilters);

            intent.putExtra("extra_is_show_status", true);
            intent.putExtra("activity_title", getString(R.string.tournament_filte_title));
        }

        // Started from the fragment, so the result with request code 501 arrives in this
        // fragment's onActivityResult.
        startActivityForResult(intent, 501);
        // The custom transition is applied right after launch so that it animates this switch.
        getActivity().overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    // Loads the filter options of the current tab first if they are missing
    public void openFilterForCurrentTab() {
        // The pager is null until ButterKnife binds the view, so calls made before that are
        // ignored.
        if (pagerTournament == null)
            return;
        // Pages 0 and 1 hold personal data, so a logged-out user gets a login warning instead of a
        // filter screen.
        if ((pagerTournament.getCurrentItem() == 0 || pagerTournament.getCurrentItem() == 1) && NorviRex.getInstance().isUserLoggedOut())
            FeatureUtils.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
        else if ((myMatchLocationFilters.size() == 0 || myMatchTournamentFilters.size() == 0 || myMatchTypeFilters.size() == 0 || myMatchBallTypeFilters.size() == 0 || myMatchTeamFilters.size() == 0) && pagerTournament.getCurrentItem() == 0) {
            // Reloads when any one of these five my-match lists is empty. The "other" list is not
            // part of this check.
            loadCurrentTabFilters();
        } else if ((tournamentLocationFilters.size() == 0 || tournamentBallTypeFilters.size() == 0 || tournamentStatusFilters.size() == 0) && pagerTournament.getCurrentItem() == 1) {

            // All three lists are cleared before reloading because loadPlayerFilters only appends.
            // Without this, a partly filled set would gain duplicate entries.
            tournamentLocationFilters.clear();
            tournamentBallTypeFilters.clear();
            tournamentStatusFilters.clear();
            loadPlayerFilters(-1, "mytournaments");
        } else if ((globalCityFilters.size() == 0 || allMatchBallTypeFilters.size() == 0 || allMatchTypeFilters.size() == 0) && pagerTournament.getCurrentItem() == 2) {
            loadCurrentTabFilters();
        } else if ((tournamentCityFilters.size() == 0 || categoryBallTypeFilters.size() == 0 || categoryStatusFilters.size() == 0 || categoryFilters.size() == 0) && pagerTournament.getCurrentItem() == 3) {
            // The same rule applies to the category lists: clear every list, then reload all of
            // them.
            tournamentCityFilters.clear();
            categoryBallTypeFilters.clear();
            categoryStatusFilters.clear();
            categoryFilters.clear();
            loadPlayerFilters(-1, "");
        } else {
            // Every needed list is present, so the cached options, including the user's earlier
            // checks, are reused without a network call.
            openFilterActivity();
        }
    }

    /**
     * Opens global search with the tournament title string as the search type, then applies the
     * shared activity transition.
     */
    public final void openGlobalSearch() {

        Intent intent = new Intent(requireContext(), GlobalSearchActivityV1.class);
        intent.putExtra("extra_search_type", getString(R.string.title_tournament));
        startActivity(intent);

        AppUtils.applyActivityTransition(getActivity(), true);
    }


    /**
     * Syncs selectedTab with the pager's page and reruns the delayed refresh. When the view is not
     * ready it only logs why.
     */
    public void reloadCurrentTab() {
        if (pagerTournament != null && isAdded()) {
            selectedTab = pagerTournament.getCurrentItem();
            pagerTournament.setCurrentItem(selectedTab);
            refreshTabsDelayed();
        } else {
            Logger.d("matches scroll" + (pagerTournament == null) + " and " + isAdded());
        }

    }

    /**
     * Does nothing until the adapter exists. Otherwise it records the index and moves the pager
     * there.
     */
    public void selectTab(int tabIndex) {
        if (pagerAdapter != null) {
            selectedTab = tabIndex;
            pagerTournament.setCurrentItem(tabIndex);
        }
    }

    /**
     * Refreshes after a tab change or reload. It first resets the city and status defaults. After
     * 1000 ms it refreshes a page other than 0, and after 500 ms it either offers the filter tip
     * for those pages or applies the my-match filters on page 0.
     */
    public void refreshTabsDelayed() {

        if (!isAdded())
            return;

        // Also clears and rebuilds allMatchStatusFilters, so the all-matches status options return
        // to live-only.
        resetCityFilters();

        // Page 0 is not refreshed here. The 500 ms runnable below handles it instead.
        if (selectedTab > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshTabFragment(selectedTab);
                }
            }, 1000);
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selectedTab > 0) {
                    showFilterHelpIfNeeded();
                } else if (myMatchesFragment == null) {
                    myMatchesFragment = (MatchesMyMatchesFragment) pagerAdapter.getCachedFragment(selectedTab);
                    myMatchesFragment.applyFilters(myMatchLocationIds, myMatchTournamentIds, myMatchBallTypeNames, myMatchTypeIds, myMatchTeamIds, myMatchOtherIds);
                }
            }
        }, 500);
    }

    /**
     * Uses the pager's current page rather than selectedTab to choose which filter set to load.
     */
    public final void loadCurrentTabFilters() {
        int pos = pagerTournament.getCurrentItem();
        loadMatchFilters(pos);
    }

    /**
     * Takes the picker result for a tab. It resets that tab's count, replaces its lists with the
     * returned ones, and rebuilds the joined strings, using names for ball types and ids
     * elsewhere. It then sets the badge on the host activity. The extra keys read here must match
     * what the picker puts in its result.
     */
    public final void applyFilterResult(Intent data, int tabIndex) {


        if (tabIndex == 0) {
            myMatchFilterCount = 0;
            myMatchLocationFilters = data.getParcelableArrayListExtra("extra_location");
            myMatchBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            myMatchTypeFilters = data.getParcelableArrayListExtra("match_type");
            myMatchTournamentFilters = data.getParcelableArrayListExtra("tournaments");
            myMatchTeamFilters = data.getParcelableArrayListExtra("teams");
            myMatchOtherFilters = data.getParcelableArrayListExtra("otherFilter");

            // The counter was reset above and these six calls all add to it. Example: one location
            // plus two teams checked gives myMatchFilterCount 3.
            myMatchLocationIds = joinCheckedIds(myMatchLocationFilters, tabIndex);
            myMatchTournamentIds = joinCheckedIds(myMatchTournamentFilters, tabIndex);

            myMatchBallTypeNames = joinCheckedNames(myMatchBallTypeFilters, tabIndex);

            myMatchTypeIds = joinCheckedIds(myMatchTypeFilters, tabIndex);
            myMatchTeamIds = joinCheckedIds(myMatchTeamFilters, tabIndex);
            myMatchOtherIds = joinCheckedIds(myMatchOtherFilters, tabIndex);


            // A positive count is shown as the badge, and 0 clears it.
            if (myMatchFilterCount > 0)
                ((NewsFeedActivity) getActivity()).setMatchesBadge(myMatchFilterCount);
            else
                ((NewsFeedActivity) getActivity()).setMatchesBadge(0);

        } else if (tabIndex == 1) {

            tournamentFilterCount = 0;
            tournamentLocationFilters = data.getParcelableArrayListExtra("extra_location");
            tournamentBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            tournamentStatusFilters = data.getParcelableArrayListExtra("extra_status");

            tournamentLocationIds = joinCheckedIds(tournamentLocationFilters, tabIndex);
            tournamentBallTypeNames = joinCheckedNames(tournamentBallTypeFilters, tabIndex);
            tournamentStatusIds = joinCheckedIds(tournamentStatusFilters, tabIndex);

            if (tournamentFilterCount > 0)
                ((NewsFeedActivity) getActivity()).setMatchesBadge(tournamentFilterCount);
            else
                ((NewsFeedActivity) getActivity()).setMatchesBadge(0);

        } else if (tabIndex == 2) {
            allMatchFilterCount = 0;
            allMatchBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            allMatchTypeFilters = data.getParcelableArrayListExtra("match_type");
            allMatchStatusFilters = data.getParcelableArrayListExtra("extra_status");

            // The city ids come from the shared static list rather than from the result intent,
            // which carries no city list for this tab.
            allMatchCityIds = joinCheckedIds(globalCityFilters, tabIndex);
            allMatchBallTypeNames = joinCheckedNames(allMatchBallTypeFilters, tabIndex);
            allMatchTypeIds = joinCheckedIds(allMatchTypeFilters, tabIndex);
            allMatchStatusIds = joinCheckedIds(allMatchStatusFilters, tabIndex);

            // Only one status is used; fall back to the first status
            if (AppUtils.isEmptyString(allMatchStatusIds))
                allMatchStatusIds = "1";
            else if (allMatchStatusIds.contains(",")) {
                // Example: checked statuses "1,3" keep only "1", and nothing checked falls back to
                // "1". The badge count still includes every checked status.
                allMatchStatusIds = allMatchStatusIds.split(",")[0];
            }


            if (allMatchFilterCount > 0)
                ((NewsFeedActivity) getActivity()).setMatchesBadge(allMatchFilterCount);
            else
                ((NewsFeedActivity) getActivity()).setMatchesBadge(0);

        } else if (tabIndex == 3) {
            categoryFilterCount = 0;
            tournamentCityFilters = data.getParcelableArrayListExtra("extra_location");
            categoryBallTypeFilters = data.getParcelableArrayListExtra("ball_type");
            categoryStatusFilters = data.getParcelableArrayListExtra("extra_status");
            categoryFilters = data.getParcelableArrayListExtra("categoryName");

            categoryCityIds = joinCheckedIds(tournamentCityFilters, tabIndex);
            categoryBallTypeNames = joinCheckedNames(categoryBallTypeFilters, tabIndex);
            categoryStatusIds = joinCheckedIds(categoryStatusFilters, tabIndex);
            categoryIds = joinCheckedIds(categoryFilters, tabIndex);

            if (categoryFilterCount > 0)
                ((NewsFeedActivity) getActivity()).setMatchesBadge(categoryFilterCount);
            else
                ((NewsFeedActivity) getActivity()).setMatchesBadge(0);

        }
        // Asks the host activity to rebuild its options menu now that the filter state has
        // changed.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Moves to page 0 and replaces the "other" filter with one checked option, id 2, named for
     * followee matches. The other my-match strings are kept. The count is reset and recounted from
     * this list only, so the badge shows 1.
     */
    public void selectFolloweeMatchesTab() {
        selectTab(0);

        myMatchFilterCount = 0;
        myMatchOtherFilters.clear();
        FilterModel categoryObject = new FilterModel();
        categoryObject.setId(String.valueOf(2));
        categoryObject.setName(getString(R.string.followee_matches));
        categoryObject.setCheck(true);

        myMatchOtherFilters.add(categoryObject);

        myMatchOtherIds = joinCheckedIds(myMatchOtherFilters, 0);


        if (myMatchFilterCount > 0)
            ((NewsFeedActivity) getActivity()).setMatchesBadge(myMatchFilterCount);
        else
            ((NewsFeedActivity) getActivity()).setMatchesBadge(0);

        getActivity().invalidateOptionsMenu();

        // If page 0 is already created and attached, the new filters are pushed to it at once.
        Fragment fragment = pagerAdapter.getCachedFragment(selectedTab);
        if (fragment != null && fragment.getActivity() != null) {
            MatchesMyMatchesFragment myMatchesFragment = (MatchesMyMatchesFragment) fragment;
            myMatchesFragment.applyFilters(myMatchLocationIds, myMatchTournamentIds, myMatchBallTypeNames, myMatchTypeIds, myMatchTeamIds, myMatchOtherIds);
        }
    }

    /**
     * Appends the four fixed status options with ids 1 to 4, checking only the first. This matches
     * the default allMatchStatusIds of "1" and count of 1. Callers clear the list first so the
     * options are not duplicated.
     */
    public final void addMatchStatusOptions() {
        FilterModel categoryObject = new FilterModel();
        categoryObject.setId(String.valueOf(1));
        categoryObject.setName(getString(R.string.live));
        categoryObject.setCheck(true);
        allMatchStatusFilters.add(categoryObject);

        categoryObject = new FilterModel();
        categoryObject.setId(String.valueOf(2));
        categoryObject.setName(getString(R.string.upcoming));
        categoryObject.setCheck(false);
        allMatchStatusFilters.add(categoryObject);

        categoryObject = new FilterModel();
        categoryObject.setId(String.valueOf(3));
        categoryObject.setName(getString(R.string.past));
        categoryObject.setCheck(false);
        allMatchStatusFilters.add(categoryObject);

        categoryObject = new FilterModel();
        categoryObject.setId(String.valueOf(4));
        categoryObject.setName(getString(R.string.menu_live_stream));
        categoryObject.setCheck(false);
        allMatchStatusFilters.add(categoryObject);
    }

    /**
     * Resets the category city filter to a single checked entry for the user's city and rebuilds
     * categoryCityIds from it. It also rebuilds the all-matches status options. Any city selection
     * made in the category picker is discarded.
     */
    public final void resetCityFilters() {
        tournamentCityFilters.clear();
        allMatchStatusFilters.clear();

        User user = NorviRex.getInstance().getCurrentUser();

        FilterModel categoryObject = new FilterModel();
        if (user != null) {
            // Uses the logged-in user's city, or the city saved in preferences when no user is
            // present.
            cityId = user.getCityId();
        } else {
            PrefsHelper prefsHelper = PrefsHelper.getInstance(getActivity(), AppConstants.PREF_FILE);
            cityId = prefsHelper.getInteger("pref_city_id");
        }

        categoryObject.setId(String.valueOf(cityId));
        // The display name is looked up from the app cache by id.
        categoryObject.setName(String.valueOf(NorviRex.getInstance().cache.getCityNameById(cityId)));
        categoryObject.setCheck(true);
        tournamentCityFilters.add(categoryObject);
        categoryCityIds = joinCheckedIds(tournamentCityFilters, 3);

        addMatchStatusOptions();
    }

    /**
     * Shows the filter tooltip on the given anchor and returns when the anchor is null. Tapping
     * the language link opens the language dialog and rebuilds the tooltip, so its texts are read
     * again through getLocaleString. Tapping the anchor dismisses it.
     */
    public final void showFilterTooltip(final View anchorView) {
        if (anchorView == null)
            return;
        ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int viewId, View anchor) {
                if (viewId == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(getActivity());
                    tooltip.hide();
                    showFilterTooltip(((NewsFeedActivity) getActivity()).anchorView);
                } else if (viewId == anchorView.getId()) {
                    tooltip.hide();
                }
            }
        };

        // Only one tooltip is on screen at a time, so any earlier one is hidden before the field
        // is replaced.
        if (tooltip != null)
            tooltip.hide();

        tooltip = new ShowcaseView(getActivity(), anchorView);
        tooltip.setType(0);
        tooltip.setTitle(AppUtils.getLocaleString(getActivity(), R.string.filter));
        tooltip.setDescription(AppUtils.getLocaleString(getActivity(), R.string.filter_help));
        tooltip.setLanguageText(AppUtils.getLocaleString(getActivity(), R.string.guide_language));
        tooltip.addClickListener(R.id.tvShowCaseLanguage, listener);
        tooltip.addClickListener(anchorView.getId(), listener);
        tooltip.setHighlightPadding(AppUtils.convertDpToPixels(getActivity(), 4));
        tooltip.show();
    }


    /**
     * Shows the static tournament info dialog with a single OK button and no listener.
     */
    public final void showTournamentInfoDialog() {
        AppUtils.showAlertDialog(getActivity(), getString(R.string.tournament), getString(R.string.info_tournament), "", true, 4, getString(R.string.btn_ok), "", null, false);
    }

    /**
     * Works like showFilterTooltip but for search. After a language change it re-shows on the same
     * anchor it was given.
     */
    public final void showSearchTooltip(final View anchorView) {
        if (anchorView == null)
            return;
        ShowcaseListener listener = new ShowcaseListener() {
            @Override
            public void onShowcaseClick(int viewId, View anchor) {
                if (viewId == R.id.tvShowCaseLanguage) {
                    AppUtils.showLanguageDialog(getActivity());
                    tooltip.hide();
                    showSearchTooltip(anchorView);
                } else if (viewId == anchorView.getId()) {
                    tooltip.hide();
                }
            }
        };

        if (tooltip != null)
            tooltip.hide();

        tooltip = new ShowcaseView(getActivity(), anchorView);
        tooltip.setType(0);
        tooltip.setTitle(AppUtils.getLocaleString(getActivity(), R.string.search));
        tooltip.setDescription(AppUtils.getLocaleString(getActivity(), R.string.search_help));
        tooltip.setLanguageText(AppUtils.getLocaleString(getActivity(), R.string.guide_language));
        tooltip.addClickListener(R.id.tvShowCaseLanguage, listener);
        tooltip.addClickListener(anchorView.getId(), listener);
        tooltip.setHighlightPadding(AppUtils.convertDpToPixels(getActivity(), 4));
        tooltip.show();
    }

    /**
     * Prepares the page at the given position. The map button is hidden unless position 3 is
     * chosen, and nothing else happens until the page's fragment exists. Each branch gives its
     * fragment the initial data only on the first call, and the branches for positions 3 and 4
     * also refresh their feed on every call.
     */
    public final void refreshTabFragment(int selectedTab) {
        if (!isAdded() || getActivity() == null)
            return;

        btnFloatMap.setVisibility(View.GONE);

        getActivity().invalidateOptionsMenu();

        Fragment fragment = pagerAdapter.getCachedFragment(selectedTab);
        // The cached fragment is null, or not yet attached, until the pager has created that page.
        if (fragment == null || fragment.getActivity() == null)
            return;

        if (selectedTab == 0) {
            if (myMatchesFragment == null) {
                myMatchesFragment = (MatchesMyMatchesFragment) fragment;
                myMatchesFragment.applyFilters(myMatchLocationIds, myMatchTournamentIds, myMatchBallTypeNames, myMatchTypeIds, myMatchTeamIds, myMatchOtherIds);
            }
        } else if (selectedTab == 1) {
            if (myTournamentsFragment == null) {
                myTournamentsFragment = (TournamentFragment) fragment;
                myTournamentsFragment.refreshList();
            }
        } else if (selectedTab == 2) {
            if (myTeamsFragment == null) {
                myTeamsFragment = (TeamsTabFragment) fragment;
                myTeamsFragment.refreshTab(0);
            }
        } else if (selectedTab == 3) {

            // The nearby-matches map button is shown only on this branch.
            btnFloatMap.setVisibility(View.VISIBLE);

            if (liveMatchesFragment == null) {
                liveMatchesFragment = (MatchesLiveFragment) fragment;
                liveMatchesFragment.reloadDelayed(allMatchCityIds, allMatchBallTypeNames, allMatchTypeIds, true);
            }
            if (liveMatchesFragment != null)
                liveMatchesFragment.refreshNewsFeed();
        } else if (selectedTab == 4) {
            if (tournamentCategoryFragment == null) {
                tournamentCategoryFragment = (TournamentFragment) fragment;
                // On first load the category page gets status "1" rather than the stored
                // categoryStatusIds.
                tournamentCategoryFragment.updateLocation(categoryCityIds, categoryBallTypeNames, "1", categoryIds);
            }

            if (tournamentCategoryFragment != null)
                tournamentCategoryFragment.refreshParentNewsFeed();
        }
    }

    /**
     * Routes results only when resultCode is RESULT_OK, and any other result code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == this.getActivity().RESULT_OK) {

            switch (requestCode) {
                // Codes 99, 1793 and 1794 are forwarded only to the current page, and only while
                // it is visible.
                case 99:
                case 1793:
                case 1794:
                    Fragment frPlayerList = pagerAdapter.getCachedFragment(pagerTournament.getCurrentItem());
                    if (frPlayerList != null && frPlayerList.isVisible())
                        frPlayerList.onActivityResult(requestCode, resultCode, data);
                    break;
                // Code 4 is sent to every child fragment, but only when result data is present.
                case 4:
                    Logger.d("MatchesActivity", "onActivityResult");

                    if (data != null) {
                        List<Fragment> fragments = getChildFragmentManager().getFragments();
                        for (Fragment fragment : fragments) {
                            if (fragment != null) {
                                fragment.onActivityResult(requestCode, resultCode, data);
                            }
                        }
                    }

                    break;

                case 7:
                    Logger.d("refresh");
                    break;
                // Handles the filter picker result: update this fragment's state first, then give
                // the new strings to the cached page of selectedTab, cast according to its
                // position.
                case 501: {
                    // This return exits onActivityResult entirely, not just the switch.
                    if (data == null || pagerAdapter == null)
                        return;

                    Fragment fragment = pagerAdapter.getCachedFragment(selectedTab);
                    if (fragment == null || fragment.getActivity() == null)
                        return;

                    applyFilterResult(data, selectedTab);

                    if (selectedTab == 0) {
                        MatchesMyMatchesFragment myMatchesFragment = (MatchesMyMatchesFragment) fragment;
                        myMatchesFragment.applyFilters(myMatchLocationIds, myMatchTournamentIds, myMatchBallTypeNames, myMatchTypeIds, myMatchTeamIds, myMatchOtherIds);
                    } else if (selectedTab == 1) {
                        TournamentFragment myTournamentsFragment = (TournamentFragment) fragment;
                        // My tournaments has no category filter, so an empty category string is
                        // passed.
                        myTournamentsFragment.updateLocation(tournamentLocationIds, tournamentBallTypeNames, tournamentStatusIds, "");
                    } else if (selectedTab == 2 && fragment instanceof MatchesLiveFragment) {
                        MatchesLiveFragment allMatchesTabLiveFragment = (MatchesLiveFragment) fragment;
                        // By this point allMatchStatusIds holds a single status id, as reduced in
                        // applyFilterResult.
                        allMatchesTabLiveFragment.reloadWithPageDelayed(allMatchCityIds, allMatchBallTypeNames, allMatchTypeIds, allMatchStatusIds);
                    } else if (selectedTab == 3) {
                        TournamentFragment tournamentCategoryFragment = (TournamentFragment) fragment;
                        tournamentCategoryFragment.updateLocation(categoryCityIds, categoryBallTypeNames, categoryStatusIds, categoryIds);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Inflates and binds the layout. It hides the collapsing toolbar, shows the top bar and sets
     * hideTopBar. It also wires the retry, contact and register buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_tournament, container, false);
        ButterKnife.bind(this, view);

        collapsing_toolbar.setVisibility(View.GONE);
        lnr_top.setVisibility(View.VISIBLE);

        hideTopBar = true;
        vHide.setVisibility(View.GONE);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry only swaps the error view for the main layout when a network is present.
                // It does not reload any data.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    mainRel.setVisibility(View.VISIBLE);
                    vHide.setVisibility(View.GONE);
                }
            }
        });

        btnContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Registering a tournament needs a logged-in user. A logged-out user gets the
                // login warning.
                if (NorviRex.getInstance().isUserLoggedOut()) {
                    FeatureUtils.showBottomWarningBar(getActivity(), getString(R.string.please_login_msg));
                } else {

                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the dialog's action button opens registration, and the cancel
                            // button does nothing here.
                            if (v.getId() == R.id.btnAction) {
                                Intent intent = new Intent(getActivity(), TournamentRegistrationActivity.class);
                                startActivity(intent);
                                try {
                                    AnalyticsHelper.getInstance(getActivity()).logEvent("register_tournament");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };

                    // The dialog is given the listener above together with the register and cancel
                    // labels.
                    AppUtils.showAlertDialog(getActivity(), getString(R.string.tournament_registration), getString(R.string.tournament_registration_msg), "", false, 3, getString(R.string.register), getString(R.string.btn_title_cancel), listener, true);
                }

            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-bar button acts according to the pager page. Page 0 starts a match, page
                // 2 hands off to the teams page, and any other page starts tournament onboarding.
                if (pagerTournament.getCurrentItem() == 0) {
                    ((NewsFeedActivity) getActivity()).openStartMatch();
                    try {
                        AnalyticsHelper.getInstance(getActivity()).logEvent("start_a_match", "source", "MY_CRICKET_TOP_BAR");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (pagerTournament.getCurrentItem() == 2) {
                    // The teams page reference is set only after refreshTabFragment has run for
                    // page 2, so before that the tap does nothing.
                    if (myTeamsFragment != null)
                        myTeamsFragment.handleTeamsClick();
                } else {
                    ((NewsFeedActivity) getActivity()).startTournamentOnboarding();
                }
            }
        });

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // Home closes the host activity, search opens global search and logs it, and info shows
        // the tournament dialog. The call is then always passed to the superclass.
        if (i == android.R.id.home) {
            AppUtils.finishActivity(getActivity());
        } else if (i == R.id.action_search) {

            openGlobalSearch();
            try {
                AnalyticsHelper.getInstance(getActivity()).logEvent("Tournament_Search");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == R.id.action_info) {
            showTournamentInfoDialog();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds the three pages in order (my matches, my tournaments with position 0, my teams) and
     * attaches them to the tab strip and pager. It then selects the page given by the host intent
     * and styles the map button.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayoutTournament.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutTournament.setTabMode(TabLayout.MODE_SCROLLABLE);

        tabLayoutTournament.addOnTabSelectedListener(this);


        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabLayoutTournament.getTabCount());
        pagerAdapter.addFragment(new MatchesMyMatchesFragment(), getString(R.string.fr_my_matches).toUpperCase());
        Bundle bundle = new Bundle();

        bundle.putInt("position", 0);

        pagerAdapter.addFragmentWithArguments(new TournamentFragment(), bundle, getString(R.string.my_tournaments).toUpperCase());
        pagerAdapter.addFragment(new TeamsTabFragment(), getString(R.string.fr_my_teams).toUpperCase());


        tabLayoutTournament.setupWithViewPager(pagerTournament);
        // With the offscreen limit equal to the page count, the ViewPager keeps every page alive,
        // so cached fragment lookups stay valid after the user swipes away.
        pagerTournament.setOffscreenPageLimit(pagerAdapter.getCount());
        pagerTournament.setAdapter(pagerAdapter);
        pagerTournament.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutTournament));


        // The starting page comes from the host activity's "position" extra and defaults to 0.
        selectedTab = getActivity().getIntent().getIntExtra("position", 0);
        pagerTournament.setCurrentItem(selectedTab);

        btnFloatMap.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.dark_gray)));
        btnFloatMap.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getActivity(), R.color.white)));
        btnFloatMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens nearby matches with a shared-element transition from the button, named
                // "map".
                ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view, "map");
                Intent intentMap = new Intent(getActivity(), NearByMatchesActivity.class);
                startActivity(intentMap, optionsCompat.toBundle());
            }
        });
    }

    /**
     * Keeps selectedTab and the pager in step with the tab strip and refreshes the chosen page. It
     * then sets the top bar text and logs the tab name in upper case.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        selectedTab = tab.getPosition();
        pagerTournament.setCurrentItem(tab.getPosition());

        refreshTabFragment(tab.getPosition());
        // Because hideTopBar is set in onCreateView, this branch always runs and the text branches
        // below are not reached.
        if (hideTopBar) {
            lnr_top.setVisibility(View.GONE);
        } else if (tab.getPosition() == 1 || tab.getPosition() == 4) {
            lnr_top.setVisibility(View.VISIBLE);
            tvTopTitle.setText(getString(R.string.tournament_host_mesg));
            btnRegister.setText(getString(R.string.register));

        } else if (tab.getPosition() == 2) {
            lnr_top.setVisibility(View.VISIBLE);
            tvTopTitle.setText(getString(R.string.team_create_message));
            btnRegister.setText(getString(R.string.create));
        } else {
            tvTopTitle.setText(getString(R.string.start_match_msg));
            btnRegister.setText(getString(R.string.menu_start_a_match));
            lnr_top.setVisibility(View.VISIBLE);
        }

        try {
            // Analytics failures are caught so they cannot break tab switching.
            AnalyticsHelper.getInstance(getActivity()).logEvent("mycricket_button_click", "tabName", tab.getText().toString().toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaving a tab needs no action.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * Reselecting the current tab does not refresh it.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
