/*
 * A filter screen for player and match statistics: it takes the current selections and raw player
 * filter rows from intent extras, shows one tab page per filter category and hands the selections
 * back to the caller. onCreate overwrites the seven list fields with the extras, which may be
 * null; the getters rebuild a null or empty list from playerFilterData, or from fixed values for
 * ball type and match innings. Apply puts every list into the result intent and finishes. The
 * reset button either returns the lists flagged for public saving or pulls each page's cleared
 * data back into the fields through collectFragmentFilters.
 */
package com.norvirex.norvirex.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.FilterModel;
import com.norvirex.norvirex.model.FilterPlayerProfile;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.FeatureUtils;
import app.util.PrefsHelper;
import app.search.ApplyFilterListener;
import app.adapter.TabPagerAdapter;
import app.core.search.filter.FilterType;
import app.barcode.ui.DiscoveredProDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hosts FilterPlayerProfileFragment pages in a ViewPager and acts as tab listener, click handler
 * for both bottom buttons and ApplyFilterListener.
 */
public class FilterPlayerProfileActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener , ApplyFilterListener{

    /**
     * ButterKnife fills these views in onCreate, so they are null until ButterKnife.bind runs
     * there.
     */
    @BindView(R.id.tabLayoutMatches)
    public TabLayout tabLayoutMatches;
    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(R.id.fabStartMatch)
    public FloatingActionButton fabStartMatch;
    @BindView(R.id.mainLayoutForTab)
    public RelativeLayout layoutForTab;
    @BindView(R.id.tvAddress)
    public TextView tvAddress;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.btnApplyFilter)
    public Button btnApply;
    @BindView(R.id.btnResetFilter)
    public Button btnReset;

    @BindView(R.id.tvNote)
    public TextView tvNote;


    /**
     * Built in onCreate; collectFragmentFilters returns at once while it is still null.
     */
    public TabPagerAdapter pagerAdapter;
    /**
     * Each list holds the FilterModel entries for one tab; onCreate may set it to null when the
     * extra is missing, which is why every getter checks for null before checking size.
     */
    public ArrayList<FilterModel> matchInningsFilters = new ArrayList<>();
    public ArrayList<FilterModel> ballTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> teamFilters = new ArrayList<>();
    public ArrayList<FilterModel> tournamentFilters = new ArrayList<>();
    public ArrayList<FilterModel> oversFilters = new ArrayList<>();
    public ArrayList<FilterModel> yearFilters = new ArrayList<>();
    public ArrayList<FilterModel> tournamentCategoryFilters = new ArrayList<>();

    public boolean isPlayerProfile = false;   //check it will come from player profile or not.
    /**
     * When true the tab set shrinks: with playerId 0 only Year and Tournament remain, otherwise
     * the tournament-category tab is left out.
     */
    public boolean restrictedFilters = false;
    public ShowcaseView helpShowcase;
    /**
     * True only when the caller sent extra_enable_save_filter as true and FeatureUtils allows pro
     * features; it turns the reset button into a save-for-public button, shows the action_reset
     * menu item and schedules the one-time help.
     */
    public boolean saveFilterEnabled = false;

    /**
     * Static entry point used by the delayed runnable and by the language click, which re-shows
     * the help after a language change.
     */
    public static void startSaveFilterHelp(FilterPlayerProfileActivity activity, View anchorView) {
        activity.showSaveFilterHelp(anchorView);
    }

    /**
     * Shows the save-filter help at most once: the preference flag is read first and written only
     * after the help has been started, so later calls return here. The plain Handler posts to the
     * calling thread's looper, which is the main thread when called from onCreate, and the 1500 ms
     * delay gives the layout time to place the anchor view.
     */
    public final void scheduleSaveFilterHelp(final View anchorView) {
        if (PrefsHelper.getPreferences(this, AppConstants.PREF_NAME).getBoolean("pref_key_save_player_filter", false))
            return;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startSaveFilterHelp(FilterPlayerProfileActivity.this, anchorView);
                PrefsHelper.getPreferences(getApplicationContext(), AppConstants.PREF_NAME).putBoolean("pref_key_save_player_filter", true);
            }
        }, 1500);

    }

    /**
     * Keeps an existing non-empty list with its check states; otherwise builds three fixed entries
     * with ids "1", "2" and "3".
     */
    public ArrayList<FilterModel> getBallTypes() {
        if (ballTypeFilters != null && ballTypeFilters.size() > 0)
            return ballTypeFilters;

        ballTypeFilters = new ArrayList<>();
        FilterModel ft = new FilterModel();
        ft.setName("TENNIS");
        ft.setId("1");
        ballTypeFilters.add(ft);

        ft = new FilterModel();
        ft.setName("LEATHER");
        ft.setId("2");
        ballTypeFilters.add(ft);

        ft = new FilterModel();
        ft.setName("OTHER");
        ft.setId("3");
        ballTypeFilters.add(ft);

        return ballTypeFilters;
    }

    /**
     * The caller passes pagerAdapter.getCount() before adding the page, so position equals the tab
     * index, e.g. the third added page gets 2.
     */
    public final Bundle createFilterArgs(FilterType filterType, int pagePosition) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("filterType", filterType);
        bundle.putInt("position", pagePosition);
        return bundle;
    }

    /**
     * Like getBallTypes: an existing non-empty list is returned as is, otherwise two fixed entries
     * with ids "1" and "2".
     */
    public ArrayList<FilterModel> getMatchTypes() {
        if (matchInningsFilters != null && matchInningsFilters.size() > 0)
            return matchInningsFilters;

        matchInningsFilters = new ArrayList<>();
        FilterModel ft = new FilterModel();
        ft.setName("Limited Overs");
        ft.setId("1");
        matchInningsFilters.add(ft);

        ft = new FilterModel();
        ft.setName("Test Match");
        ft.setId("2");
        matchInningsFilters.add(ft);
        return matchInningsFilters;
    }

    /**
     * Read from the "playerId" extra; 0, which is also what getInt returns when the key is absent,
     * selects the tab set without a Teams page.
     */
    public int playerId;
    /**
     * Raw rows from the "filter_data" extra; each row may carry overs, team, tournament, year or
     * category values, and the getters take one field from every row.
     */
    public ArrayList<FilterPlayerProfile> playerFilterData = new ArrayList<>();

    /**
     * Builds one entry per distinct overs value, skipping empty values and "-1", then orders them
     * from high to low. The id must be numeric, since Integer.parseInt throws
     * NumberFormatException on any other text.
     */
    public ArrayList<FilterModel> getOversList() {
        if (oversFilters != null && oversFilters.size() > 0)
            return oversFilters;
        oversFilters = new ArrayList<>();
        for (int i = 0; i < playerFilterData.size(); i++) {
            FilterPlayerProfile filterPlayerProfile = playerFilterData.get(i);

            if (!AppUtils.isEmptyString(filterPlayerProfile.getOvers())) {
                FilterModel ft = new FilterModel();
                ft.setCheck(filterPlayerProfile.isChecked());
                ft.setId(filterPlayerProfile.getOvers());
                ft.setName(filterPlayerProfile.getOvers());
                if (!ft.getId().equalsIgnoreCase("-1")) {
                    oversFilters.add(ft);
                }
            }
        }
        // Removes duplicates by numeric value: put on an existing key replaces the entry but keeps
        // its first position, so for overs 20, 50, 20, 10 the map holds 20, 50, 10 and the 20
        // entry carries the check state of the later row.
        Map<Integer, FilterModel> lookup = new LinkedHashMap<>();
        for (FilterModel filter : oversFilters) {
            lookup.put(Integer.parseInt(filter.getId()), filter);
        }
        oversFilters.clear();
        oversFilters.addAll(lookup.values());
        // Descending numeric order, so 20, 50, 10 becomes 50, 20, 10.
        Collections.sort(oversFilters, new Comparator<FilterModel>() {

            @Override
            public int compare(FilterModel lhs, FilterModel rhs) {
                // -1 - less than, 1 - greater than, 0 - equal, all inversed for descending
                return Integer.parseInt(rhs.getId()) - Integer.parseInt(lhs.getId());
            }
        });
        return oversFilters;
    }

    /**
     * Sorts the given list in place, ignoring case, and returns that same list object.
     */
    public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> list) {
        Collections.sort(list, new Comparator<FilterModel>() {
            @Override
            public int compare(FilterModel s1, FilterModel s2) {
                return s1.getName().compareToIgnoreCase(s2.getName());
            }
        });
        return list;
    }


    /**
     * On later calls the existing list is reordered so checked teams come first, each group sorted
     * by name. For A, B(checked), C, D(checked) the backwards loop moves D and B into tempList,
     * which sorts to B, D, and the result is B, D, A, C.
     */
    public ArrayList<FilterModel> getTeamList() {
        if (teamFilters != null && teamFilters.size() > 0) {
            teamFilters = sortByName(teamFilters);
            ArrayList<FilterModel> tempList = new ArrayList<>();
            // Walks from the end so that removing index i does not shift the entries still to be
            // visited.
            for (int i = teamFilters.size() - 1; i >= 0; i--) {
                if (teamFilters.get(i).isCheck()) {
                    tempList.add(teamFilters.get(i));
                    teamFilters.remove(i);
                }
            }
            tempList = sortByName(tempList);
            tempList.addAll(teamFilters);
            teamFilters.clear();
            teamFilters.addAll(tempList);
            return teamFilters;
        }
        // First build: one entry per row with a team id, deduplicated by numeric id with the first
        // position kept and no sorting.
        teamFilters = new ArrayList<>();
        for (int i = 0; i < playerFilterData.size(); i++) {
            FilterPlayerProfile filterPlayerProfile = playerFilterData.get(i);

            if (!AppUtils.isEmptyString(filterPlayerProfile.getTeamId())) {
                FilterModel ft = new FilterModel();
                ft.setCheck(filterPlayerProfile.isChecked());
                ft.setId(filterPlayerProfile.getTeamId());
                ft.setName(filterPlayerProfile.getTeamName());
                teamFilters.add(ft);
            }
        }
        Map<Integer, FilterModel> lookup = new LinkedHashMap<>();
        for (FilterModel filter : teamFilters) {
            lookup.put(Integer.parseInt(filter.getId()), filter);
        }
        teamFilters.clear();
        teamFilters.addAll(lookup.values());
        return teamFilters;
    }

    /**
     * Like getOversList, but deduplicates by the id string, so values need not be numeric, and
     * keeps the rows' order instead of sorting.
     */
    public ArrayList<FilterModel> getTournamentCategoryList() {
        if (tournamentCategoryFilters != null && tournamentCategoryFilters.size() > 0) {
            return tournamentCategoryFilters;
        }
        tournamentCategoryFilters = new ArrayList<>();
        for (int i = 0; i < playerFilterData.size(); i++) {
            FilterPlayerProfile filterPlayerProfile = playerFilterData.get(i);

            if (!AppUtils.isEmptyString(filterPlayerProfile.getTournamentCategory())) {
                FilterModel ft = new FilterModel();
                ft.setCheck(filterPlayerProfile.isChecked());
                ft.setId(filterPlayerProfile.getTournamentCategory());
                ft.setName(filterPlayerProfile.getTournamentCategory());
                if (!ft.getId().equalsIgnoreCase("-1")) {
                    tournamentCategoryFilters.add(ft);
                }
            }
        }
        Map<String , FilterModel> lookup = new LinkedHashMap<>();
        for (FilterModel filter : tournamentCategoryFilters) {
            lookup.put(filter.getId(), filter);
        }
        tournamentCategoryFilters.clear();
        tournamentCategoryFilters.addAll(lookup.values());
        return tournamentCategoryFilters;
    }

    /**
     * Same logic as getTeamList, applied to tournament ids and names: checked entries first, then
     * the rest, each group by name.
     */
    public ArrayList<FilterModel> getTournamentList() {
        if (tournamentFilters != null && tournamentFilters.size() > 0) {
            tournamentFilters = sortByName(tournamentFilters);
            ArrayList<FilterModel> tempList = new ArrayList<>();
            for (int i = tournamentFilters.size() - 1; i >= 0; i--) {
                if (tournamentFilters.get(i).isCheck()) {
                    tempList.add(tournamentFilters.get(i));
                    tournamentFilters.remove(i);
                }
            }
            tempList = sortByName(tempList);
            tempList.addAll(tournamentFilters);
            tournamentFilters.clear();
            tournamentFilters.addAll(tempList);

            return tournamentFilters;
        }
        tournamentFilters = new ArrayList<>();
        for (int i = 0; i < playerFilterData.size(); i++) {
            FilterPlayerProfile filterPlayerProfile = playerFilterData.get(i);

            if (!AppUtils.isEmptyString(filterPlayerProfile.getTournamentId())) {
                FilterModel ft = new FilterModel();
                ft.setCheck(filterPlayerProfile.isChecked());
                ft.setId(filterPlayerProfile.getTournamentId());
                ft.setName(filterPlayerProfile.getTournamentName());
                tournamentFilters.add(ft);
            }
        }
        Map<Integer, FilterModel> lookup = new LinkedHashMap<>();
        for (FilterModel filter : tournamentFilters) {
            lookup.put(Integer.parseInt(filter.getId()), filter);
        }
        tournamentFilters.clear();
        tournamentFilters.addAll(lookup.values());

        return tournamentFilters;
    }

    /**
     * Same as getOversList for years: "-1" and empty values skipped, duplicates merged, newest
     * first, e.g. 2019, 2021, 2019 becomes 2021, 2019.
     */
    public ArrayList<FilterModel> getYearList() {
        if (yearFilters != null && yearFilters.size() > 0) {
            return yearFilters;
        }

        yearFilters = new ArrayList<>();
        for (int i = 0; i < playerFilterData.size(); i++) {
            FilterPlayerProfile filterPlayerProfile = playerFilterData.get(i);

            if (!AppUtils.isEmptyString(filterPlayerProfile.getYear())) {
                FilterModel ft = new FilterModel();
                ft.setCheck(filterPlayerProfile.isChecked());
                ft.setId(filterPlayerProfile.getYear());
                ft.setName(filterPlayerProfile.getYear());
                if (!ft.getId().equalsIgnoreCase("-1")) {
                    yearFilters.add(ft);
                }
            }
        }
        Map<Integer, FilterModel> lookup = new LinkedHashMap<>();
        for (FilterModel filter : yearFilters) {
            lookup.put(Integer.parseInt(filter.getId()), filter);
        }
        yearFilters.clear();
        yearFilters.addAll(lookup.values());
        Collections.sort(yearFilters, new Comparator<FilterModel>() {

            @Override
            public int compare(FilterModel lhs, FilterModel rhs) {
                // -1 - less than, 1 - greater than, 0 - equal, all inversed for descending
                return Integer.parseInt(rhs.getId()) - Integer.parseInt(lhs.getId());
            }
        });
        return yearFilters;
    }

    public void dismissHelpShowcase() {
        if (helpShowcase != null)
            helpShowcase.hide();
    }

    /**
     * For each page the pager adapter returns, it clears that page's selection and then stores the
     * page adapter's data in the field for its filter type. Pages that come back null or without
     * an adapter leave their field unchanged. The cast expects getData to return an ArrayList.
     */
    public final void collectFragmentFilters() {
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            FilterPlayerProfileFragment page = (FilterPlayerProfileFragment) pagerAdapter.getCachedFragment(i);
            if (page != null && page.adapter != null) {
                // Runs before the data is read, so the field takes the page's list as it stands
                // after clearing.
                page.clearSelection();

                switch (page.filterType) {
                    case INNINGS:
                        matchInningsFilters = (ArrayList<FilterModel>) page.adapter.getData();
                        break;
                    case BALL_TYPE:
                        ballTypeFilters = (ArrayList<FilterModel>) page.adapter.getData();
                        break;
                    case OVERS:
                        oversFilters = (ArrayList<FilterModel>) page.adapter.getData();
                        break;
                    case YEARS:
                        yearFilters = (ArrayList<FilterModel>) page.adapter.getData();
                        break;
                    case TOURNAMENT:
                        tournamentFilters = (ArrayList<FilterModel>) page.adapter.getData();
                        break;
                    case TEAMS:
                        teamFilters = (ArrayList<FilterModel>) page.adapter.getData();
                        break;
                    case TOURNAMENT_CATEGORY:
                        tournamentCategoryFilters = (ArrayList<FilterModel>) page.adapter.getData();
                        break;

                    default:
                        break;

                }
            }
        }
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED and no data.
     */
    @Override
    public void onBackPressed() {
        AppUtils.hideKeyboard(this);
        finish();
        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns all seven lists, including the tournament-category list under
            // AppConstants.EXTRA_TOURNAMENT_CATEGORY, with RESULT_OK.
            case R.id.btnApplyFilter: {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("tournaments", tournamentFilters);
                returnIntent.putExtra("teams", teamFilters);
                returnIntent.putExtra("ball_type", ballTypeFilters);
                returnIntent.putExtra("match_inning", matchInningsFilters);
                returnIntent.putExtra("year", yearFilters);
                returnIntent.putExtra("overs", oversFilters);
                returnIntent.putExtra(AppConstants.EXTRA_TOURNAMENT_CATEGORY, tournamentCategoryFilters);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;
            }
            // With saving enabled this button returns the lists with extra_save_for_public set.
            // When the app config has getSavePlayerFilter() equal to 1, only a logged-in pro user
            // gets that result and everyone else sees the paywall dialog and stays on the screen.
            // When the config is null or the flag has any other value, the result is returned
            // without that check. These intents carry six lists and leave out the
            // tournament-category extra that Apply sends.
            case R.id.btnResetFilter: {
                if (saveFilterEnabled) {
                    if (NorviRex.getInstance().getAppConfig() != null && NorviRex.getInstance().getAppConfig().getSavePlayerFilter() == 1) {
                        if (!NorviRex.getInstance().isUserLoggedOut() &&
                                NorviRex.getInstance().getCurrentUser().getIsPro() == 1) {
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("tournaments", tournamentFilters);
                            returnIntent.putExtra("teams", teamFilters);
                            returnIntent.putExtra("ball_type", ballTypeFilters);
                            returnIntent.putExtra("match_inning", matchInningsFilters);
                            returnIntent.putExtra("year", yearFilters);
                            returnIntent.putExtra("overs", oversFilters);
                            returnIntent.putExtra("extra_save_for_public", true);
                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                            overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                        } else {
                            DiscoveredProDialog discoveredProDialog = DiscoveredProDialog.Companion.newInstance("PUBLIC_STATS_FILTER_PAYWALL");
                            discoveredProDialog.show(getSupportFragmentManager(), discoveredProDialog.getTag());

                        }
                    } else {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("tournaments", tournamentFilters);
                        returnIntent.putExtra("teams", teamFilters);
                        returnIntent.putExtra("ball_type", ballTypeFilters);
                        returnIntent.putExtra("match_inning", matchInningsFilters);
                        returnIntent.putExtra("year", yearFilters);
                        returnIntent.putExtra("overs", oversFilters);
                        returnIntent.putExtra("extra_save_for_public", true);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                        overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                    }
                } else {


                    // Without saving enabled the button resets: the page selections are cleared
                    // and read back, and the screen stays open.
                    collectFragmentFilters();
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        // Must run before any bound view is used below.
        ButterKnife.bind(this);
        setTitle("Filter ");
        layoutNoInternet.setVisibility(View.GONE);
        // Each getParcelableArrayListExtra returns null when its key is missing, replacing the
        // field initializers; the getters handle that null.
        playerFilterData = getIntent().getParcelableArrayListExtra("filter_data");
        tournamentFilters = getIntent().getParcelableArrayListExtra("tournaments");
        teamFilters = getIntent().getParcelableArrayListExtra("teams");
        oversFilters = getIntent().getParcelableArrayListExtra("overs");
        ballTypeFilters = getIntent().getParcelableArrayListExtra("ball_type");
        matchInningsFilters = getIntent().getParcelableArrayListExtra("match_inning");
        yearFilters = getIntent().getParcelableArrayListExtra("year");
        tournamentCategoryFilters = getIntent().getParcelableArrayListExtra(AppConstants.EXTRA_TOURNAMENT_CATEGORY);
        playerId = getIntent().getExtras().getInt("playerId");
        if (getIntent().hasExtra("extra_enable_save_filter")) {
            saveFilterEnabled = getIntent().getExtras().getBoolean("extra_enable_save_filter") && FeatureUtils.isProFeatureAllowed(this);
        }

        if (getIntent().hasExtra("is_player_profile")) {
            isPlayerProfile = getIntent().getExtras().getBoolean("is_player_profile");
        }

        if (getIntent().hasExtra(AppConstants.EXTRA_RESTRICTED_FILTERS)) {
            restrictedFilters = getIntent().getExtras().getBoolean(AppConstants.EXTRA_RESTRICTED_FILTERS);
        }

        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter starts from the tab count the layout declares, before any page is added
        // below.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());

        // Tab sets: playerId 0 with restrictedFilters gives Year and Tournament; playerId 0
        // without it gives Overs, Ball type, Year, Innings, Tournament and Tournament category;
        // any other playerId gives Overs, Ball type, Year, Innings, Teams and Tournament, plus
        // Tournament category unless restricted.
        if (playerId == 0) {
            if (restrictedFilters) {
                pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.YEARS, pagerAdapter.getCount()), getString(R.string.year));
                pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.TOURNAMENT, pagerAdapter.getCount()), getString(R.string.tab_tournament));

            } else {
                pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.OVERS, pagerAdapter.getCount()), getString(R.string.overs));
                pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.BALL_TYPE, pagerAdapter.getCount()), getString(R.string.tab_ball_type));
                pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.YEARS, pagerAdapter.getCount()), getString(R.string.year));
                pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.INNINGS, pagerAdapter.getCount()), getString(R.string.tab_match_innings));
                pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.TOURNAMENT, pagerAdapter.getCount()), getString(R.string.tab_tournament));
                pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.TOURNAMENT_CATEGORY, pagerAdapter.getCount()), getString(R.string.tournament_catgory));
            }
        } else {
            pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.OVERS, pagerAdapter.getCount()), getString(R.string.overs));
            pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.BALL_TYPE, pagerAdapter.getCount()), getString(R.string.tab_ball_type));
            pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.YEARS, pagerAdapter.getCount()), getString(R.string.year));
            pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.INNINGS, pagerAdapter.getCount()), getString(R.string.tab_match_innings));
            pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.TEAMS, pagerAdapter.getCount()), getString(R.string.tab_title_teams));
            pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.TOURNAMENT, pagerAdapter.getCount()), getString(R.string.tab_tournament));
            if (!restrictedFilters) {
                pagerAdapter.addFragmentWithArguments(new FilterPlayerProfileFragment(), createFilterArgs(FilterType.TOURNAMENT_CATEGORY, pagerAdapter.getCount()), getString(R.string.tournament_catgory));
            }

        }


        // An offscreen limit equal to the page count keeps every page the user has swiped away
        // from, so collectFragmentFilters can still reach its selections.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayoutMatches.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        // The page listener only fires on changes, so the note for the first page is set up here
        // for the initial state.
        if (viewPager.getCurrentItem() == 0 && isPlayerProfile) {
            tvAddress.setVisibility(View.VISIBLE);
            tvAddress.setText(getResources().getString(R.string.filter_note));
        }
        tabLayoutMatches.addOnTabSelectedListener(this);
        fabStartMatch.setVisibility(View.GONE);

        if (!AppUtils.isNetworkAvailable(this)) {
            setupRetryLayout(R.id.layoutNoInternet, R.id.mainLayoutForTab);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 5 is the Tournament tab only in the set built for a non-zero playerId; in
                // the other sets it is the tournament-category tab or does not exist.
                if (isPlayerProfile) {
                    tvAddress.setVisibility(View.VISIBLE);
                    if (position == 0) {
                        tvAddress.setText(getResources().getString(R.string.filter_note));
                    } else if (position == 5) {
                        tvAddress.setText(getResources().getString(R.string.filter_tournament_note));
                    } else {
                        tvAddress.setVisibility(View.GONE);
                    }
                } else {
                    tvAddress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        // The same button reads "save for public" or "reset all", matching the two branches in
        // onClick.
        btnReset.setText(getString(saveFilterEnabled ? R.string.btn_save_for_public : R.string.reset_all));
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Anchored on the reset button, which becomes the save button when saveFilterEnabled is
        // true.
        if (saveFilterEnabled)
            scheduleSaveFilterHelp(btnReset);
    }

    /**
     * Hides action_filter and shows action_reset only when saving is enabled, because in that mode
     * the bottom button saves rather than resets.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        MenuItem menuItem = menu.findItem(R.id.action_reset);
        menu.findItem(R.id.action_filter).setVisible(false);
        menuItem.setVisible(saveFilterEnabled);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            // The menu reset does the same as the reset button when saving is disabled.
            case R.id.action_reset:
                collectFragmentFilters();
                break;
        }
        // Called after the local handling, so the base activity still sees every item.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the pager in step with a tapped tab; TabLayoutOnPageChangeListener handles the other
     * direction.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Required by ApplyFilterListener; this screen needs no refresh.
     */
    @Override
    public void onTabsRefresh() {
    }

    /**
     * Reaches into TabLayout's child views: child 0 is taken as the strip holding the tab views,
     * and child 1 of a tab view as its title TextView. A different view tree would make these
     * casts fail. The selected or normal shape is drawn below the title with 2 dp padding.
     */
    public void setTabSelectedState(int position, boolean isSelected) {
        LinearLayout linearLayoutTab = (LinearLayout) ((LinearLayout) tabLayoutMatches.getChildAt(0)).getChildAt(position);
        TextView itemTab = (TextView) linearLayoutTab.getChildAt(1);
        if (isSelected) {
            itemTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_active_tab);
        } else {
            itemTab.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_normal_tab);
        }
        itemTab.setCompoundDrawablePadding(AppUtils.dpToPx(this, 2));
    }

    /**
     * A null anchor shows nothing. Any open showcase is hidden before a new one is built, so only
     * one is on screen. The language button changes the app language, hides the showcase and
     * rebuilds it so its texts are read again. A click on the anchor only hides it. Any exception
     * while building or showing is printed and swallowed, so the help never interrupts the screen.
     */
    public final void showSaveFilterHelp(View anchorView) {
        if (anchorView == null)
            return;
        try {
            ShowcaseListener showcaseListener = new ShowcaseListener() {
                @Override
                public void onShowcaseClick(int id, View view) {
                    if (id == R.id.tvShowCaseLanguage) {
                        AppUtils.changeLanguage(FilterPlayerProfileActivity.this);
                        dismissHelpShowcase();
                        startSaveFilterHelp(FilterPlayerProfileActivity.this, anchorView);
                    } else if (id == anchorView.getId())
                        dismissHelpShowcase();
                }
            };
            dismissHelpShowcase();
            helpShowcase = new ShowcaseView(this, anchorView);
            helpShowcase.setStyle(1);
            helpShowcase.setTitle(AppUtils.getString(this, R.string.save_filter_help_title));
            helpShowcase.setContentText(AppUtils.getString(this, R.string.save_filter_help_detail));
            helpShowcase.setButtonText(AppUtils.getString(this, R.string.guide_language));
            helpShowcase.setContentMarginTop(AppUtils.dpToPx(this, 4));
            helpShowcase.setTargetClickListener(R.id.tvShowCaseLanguage, showcaseListener);
            helpShowcase.setViewClickListener(anchorView.getId(), showcaseListener);
            helpShowcase.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
