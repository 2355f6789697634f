/*
 * Shows one filter tab per category for a match list and sends the edited filter lists back to the
 * caller as the activity result. Current lists arrive as parcelable intent extras. Tournament,
 * status and team tabs appear only when their lists are non-empty, and the other-filters tab
 * appears only for MY_MATCHES. Each MatchFilterFragment receives only a FilterType and a tab
 * position. The lists live in fields that the getters can replace or reorder in place, and Apply
 * sends those same field lists back. For ALL_MATCHES the location list is read from and written
 * back to TournamentHostFragment's companion instead of travelling in intents.
 */
package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.norvirex.norvirex.model.FilterModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.core.common.text.span.CustomTypefaceSpan2;

import app.util.AppUtils;

import app.search.ApplyFilterListener;
import app.core.search.filter.FilterType;
import app.lookingfor.TournamentHostFragment;
import app.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Activity for applying filter
 */

public class MatchFilterActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener,
        ApplyFilterListener {

    @BindView(R.id.mainLayoutForTab)
    public RelativeLayout layoutForTab;

    @BindView(com.norvirex.norvirex.R.id.tabLayoutMatches)
    public TabLayout tabLayoutMatches;

    @BindView(com.norvirex.norvirex.R.id.pagerMatches)
    public ViewPager viewPager;

    @BindView(com.norvirex.norvirex.R.id.fabStartMatch)
    public FloatingActionButton fabStartMatch;

    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.btnApplyFilter)
    public Button btnApply;

    @BindView(com.norvirex.norvirex.R.id.btnResetFilter)
    public Button btnReset;

    public TabPagerAdapter pagerAdapter;
    /**
     * Replaced unconditionally in onCreate, so it can be null when the extra is absent;
     * getBallTypeFilters swaps null for an empty list.
     */
    public ArrayList<FilterModel> ballTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> matchTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> locationFilters = new ArrayList<>();
    public ArrayList<FilterModel> tournamentFilters = new ArrayList<>();
    public ArrayList<FilterModel> statusFilters = new ArrayList<>();
    public ArrayList<FilterModel> teamFilters = new ArrayList<>();
    public ArrayList<FilterModel> otherFilters = new ArrayList<>();
    /**
     * filterType defaults to an empty string, so the string comparisons in onCreate and onClick
     * work when no filterType extra is sent.
     */
    public String activityTitle,filterType="";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_matches);

        ButterKnife.bind(this);

        layoutNoInternet.setVisibility(View.GONE);

        // When an extra is missing, the list keeps its empty default, and the matching tab is then
        // left out below.
        if (getIntent().hasExtra("tournaments"))
            tournamentFilters = getIntent().getParcelableArrayListExtra("tournaments");

        if (getIntent().hasExtra("extra_status"))
            statusFilters = getIntent().getParcelableArrayListExtra("extra_status");

        if (getIntent().hasExtra("teams"))
            teamFilters = getIntent().getParcelableArrayListExtra("teams");

        if (getIntent().hasExtra("otherFilter"))
            otherFilters = getIntent().getParcelableArrayListExtra("otherFilter");

        // Read without a hasExtra check, unlike the lists above, so ball type and match type may
        // be null at this point.
        ballTypeFilters = getIntent().getParcelableArrayListExtra("ball_type");

        matchTypeFilters = getIntent().getParcelableArrayListExtra("match_type");

        if (getIntent().hasExtra("location")) {
            locationFilters = getIntent().getParcelableArrayListExtra("location");
        }

        if (getIntent().hasExtra("filterType")) {
            // The all-matches filter takes its locations from TournamentHostFragment
            if(getIntent().getExtras().getString("filterType","").equals("ALL_MATCHES")) {
                // For ALL_MATCHES, any location extra read above is replaced by the list held by
                // TournamentHostFragment; Apply writes the list back to the same place.
                locationFilters = TournamentHostFragment.Companion.getLocationFilters();
            }
            filterType = getIntent().getExtras().getString("filterType");
        }

        activityTitle = getIntent().getStringExtra("activity_title");

        // Initializing Tab Layout
        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());

        // Each tab's position argument is the adapter count before that tab is added, so positions
        // run 0, 1, 2 in the order tabs are added. With tournaments and teams but no statuses, for
        // example, tournament is 0, teams 1, location 2, ball type 3 and match type 4.
        if (tournamentFilters.size() > 0) {
            pagerAdapter.addFragmentWithArguments(new MatchFilterFragment(), createFilterArguments(FilterType.TOURNAMENT,
                    pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tab_tournament));
        }

        if (statusFilters.size() > 0) {
            pagerAdapter.addFragmentWithArguments(new MatchFilterFragment(), createFilterArguments(FilterType.STATUS,
                    pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tab_title_status));
        }

        if (teamFilters.size() > 0) {
            pagerAdapter.addFragmentWithArguments(new MatchFilterFragment(), createFilterArguments(FilterType.TEAMS,
                    pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tab_title_teams));
        }

        // The location, ball type and match type tabs are always added, so there are never fewer
        // than three tabs.
        pagerAdapter.addFragmentWithArguments(new MatchFilterFragment(), createFilterArguments(FilterType.LOCATION,
                pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.location));

        pagerAdapter.addFragmentWithArguments(new MatchFilterFragment(), createFilterArguments(FilterType.BALL_TYPE,
                pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.tab_ball_type));

        pagerAdapter.addFragmentWithArguments(new MatchFilterFragment(), createFilterArguments(FilterType.MATCH_TYPE,
                pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.match_type));

        if(filterType.equals("MY_MATCHES")){
            pagerAdapter.addFragmentWithArguments(new MatchFilterFragment(), createFilterArguments(FilterType.OTHERS,
                    pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.opt_event_other));
        }

        // Setup tab layout and view pager
        if (pagerAdapter.getCount() > 3) {
            // More than three tabs scroll; because three tabs always exist, the fixed mode is used
            // only when none of the optional tabs was added.
            tabLayoutMatches.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);
        }
        // A limit equal to the tab count keeps every page loaded at once, so switching tabs does
        // not drop any page.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayoutMatches.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);

        fabStartMatch.setVisibility(View.GONE);

        // When offline, the retry layout is set up, but the tabs and buttons below are still
        // configured.
        if (!AppUtils.isNetworkAvailable(this))
            setupRetryLayout(R.id.layoutNoInternet, R.id.mainLayoutForTab);

        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);

        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (AppUtils.isEmptyString(activityTitle)) {
            setTitle(getString(com.norvirex.norvirex.R.string.activity_filter_title));
        } else {
            setTitle(activityTitle);
        }
    }

    /**
     * Only the category and the tab index go into the arguments; the fragment gets nothing else
     * from here.
     */
    public final Bundle createFilterArguments(FilterType filterType, int position) {
        Bundle transitionBundle = new Bundle();
        transitionBundle.putSerializable("filterType", filterType);
        transitionBundle.putInt("position", position);
        return transitionBundle;
    }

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == com.norvirex.norvirex.R.id.action_filter) {
            resetFilters();
        }
        // The superclass handler is still called after home or reset has been handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the field itself; a null or empty list is replaced by a new empty list stored in the
     * field, so Apply later sends that same object.
     */
    public ArrayList<FilterModel> getBallTypeFilters() {
        if (ballTypeFilters != null && ballTypeFilters.size() > 0) {
            return ballTypeFilters;
        }
        ballTypeFilters = new ArrayList<>();
        return ballTypeFilters;
    }

    /**
     * Sorts by name, then moves the checked entries to the front, with each group in name order.
     * For example, Delhi, Agra (checked), Pune, Mumbai (checked) sorts to Agra, Delhi, Mumbai,
     * Pune. The loop pulls out Mumbai and Agra, which sort to Agra, Mumbai, and the final list is
     * Agra, Mumbai, Delhi, Pune.
     */
    public ArrayList<FilterModel> getLocationFilters() {
        if (locationFilters != null && locationFilters.size() > 0) {
            locationFilters = sortByName(locationFilters);
            ArrayList<FilterModel> temp = new ArrayList<>();

            // Walks backwards so that removing index i does not shift the entries still to be
            // visited.
            for (int i = locationFilters.size() - 1; i >= 0; i--) {
                if (locationFilters.get(i).isCheck()) {
                    temp.add(locationFilters.get(i));
                    locationFilters.remove(i);
                }
            }
            temp = sortByName(temp);
            temp.addAll(locationFilters);
            // Clears and refills the same list object instead of assigning temp, so anyone already
            // holding this list sees the new order.
            locationFilters.clear();
            locationFilters.addAll(temp);

            return locationFilters;
        }
        locationFilters = new ArrayList<>();
        return locationFilters;
    }

    public ArrayList<FilterModel> getMatchTypeFilters() {
        if (matchTypeFilters != null && matchTypeFilters.size() > 0) {
            return matchTypeFilters;
        }
        matchTypeFilters = new ArrayList<>();
        return matchTypeFilters;
    }

    /**
     * Same checked-first, name-sorted reordering as locations, done in place on the tournament
     * list.
     */
    public ArrayList<FilterModel> getTournamentFilters() {
        if (tournamentFilters != null && tournamentFilters.size() > 0) {
            tournamentFilters = sortByName(tournamentFilters);
            ArrayList<FilterModel> temp = new ArrayList<>();
            for (int i = tournamentFilters.size() - 1; i >= 0; i--) {
                if (tournamentFilters.get(i).isCheck()) {
                    temp.add(tournamentFilters.get(i));
                    tournamentFilters.remove(i);
                }
            }
            temp = sortByName(temp);
            temp.addAll(tournamentFilters);
            tournamentFilters.clear();
            tournamentFilters.addAll(temp);

            return tournamentFilters;
        }
        tournamentFilters = new ArrayList<>();
        return tournamentFilters;
    }

    /**
     * Same checked-first reordering, applied to the other-filters list used by the MY_MATCHES tab.
     */
    public ArrayList<FilterModel> getOtherFilters() {
        if (otherFilters != null && otherFilters.size() > 0) {
            otherFilters = sortByName(otherFilters);
            ArrayList<FilterModel> temp = new ArrayList<>();
            for (int i = otherFilters.size() - 1; i >= 0; i--) {
                if (otherFilters.get(i).isCheck()) {
                    temp.add(otherFilters.get(i));
                    otherFilters.remove(i);
                }
            }
            temp = sortByName(temp);
            temp.addAll(otherFilters);
            otherFilters.clear();
            otherFilters.addAll(temp);

            return otherFilters;
        }
        otherFilters = new ArrayList<>();
        return otherFilters;
    }

    /**
     * Sorts the given list in place, ignoring case, and returns the same object; an entry with a
     * null name makes compareToIgnoreCase throw.
     */
    public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> arrayList) {
        Collections.sort(arrayList, new Comparator<FilterModel>() {
            @Override
            public int compare(FilterModel obj1, FilterModel obj2) {
                // ## Ascending order
                return obj1.getName().compareToIgnoreCase(obj2.getName());
            }
        });

        return arrayList;
    }

    /**
     * Status entries keep the order they arrived in; unlike the location, tournament, team and
     * other lists, they are not reordered.
     */
    public ArrayList<FilterModel> getStatusFilters() {
        if (statusFilters != null && statusFilters.size() > 0) {
            return statusFilters;
        }
        statusFilters = new ArrayList<>();
        return statusFilters;
    }

    /**
     * Same checked-first reordering as locations, applied to the team list.
     */
    public ArrayList<FilterModel> getTeamFilters() {
        if (teamFilters != null && teamFilters.size() > 0) {
            teamFilters = sortByName(teamFilters);

            ArrayList<FilterModel> temp = new ArrayList<>();
            for (int i = teamFilters.size() - 1; i >= 0; i--) {
                if (teamFilters.get(i).isCheck()) {
                    temp.add(teamFilters.get(i));
                    teamFilters.remove(i);
                }
            }
            temp = sortByName(temp);
            temp.addAll(teamFilters);
            teamFilters.clear();
            teamFilters.addAll(temp);
            return teamFilters;
        }
        teamFilters = new ArrayList<>();
        return teamFilters;
    }

    /**
     * Reset the selected filters of every tab except status
     */
    public final void resetFilters() {
        // Clears only pages the adapter has cached and whose filterAdapter already exists; the
        // status tab is skipped, so status selections survive a reset.
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                MatchFilterFragment baseFilterFragment = (MatchFilterFragment) pagerAdapter.getCachedFragment(i);
                if (baseFilterFragment != null && baseFilterFragment.filterAdapter != null && !baseFilterFragment.filterType.equals(FilterType.STATUS)) {
                    baseFilterFragment.clearCheckedFilters();
                }
            }
        }
    }

    /**
     * Depends on the tab layout's view tree: the first child holds one view per tab, and child 1
     * of each tab view is its text. A position with no tab makes getChildAt return null and the
     * next call throw.
     */
    public void updateTabIcon(int position, boolean isFilter) {
        LinearLayout linearLayout = (LinearLayout) tabLayoutMatches.getChildAt(0);

        LinearLayout tabLinearLayout = (LinearLayout) linearLayout.getChildAt(position);

        TextView textView = (TextView) tabLinearLayout.getChildAt(1);

        if (isFilter)
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.norvirex.norvirex.R.drawable.shape_active_tab);
        else
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.norvirex.norvirex.R.drawable.shape_normal_tab);

        // The 2 dp gap between the label and the indicator drawable is converted to pixels for
        // this device.
        textView.setCompoundDrawablePadding(AppUtils.convertDpToPixel(this, 2));
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller gets Android's default cancelled result
        // and the filters it sent are not applied.
        AppUtils.hideKeyboard(this);
        finish();
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnApplyFilter:
                AppUtils.hideKeyboard(this);
                Intent intent = new Intent();
                // For all matches the locations go to TournamentHostFragment instead of the result
                if(filterType.equalsIgnoreCase("ALL_MATCHES"))
                    TournamentHostFragment.Companion.setLocationFilters(locationFilters);
                else
                intent.putExtra("extra_location", locationFilters);
                // Each extra holds the current field object, including any in-place reordering
                // done by the getters and whatever changes were made through them.
                intent.putExtra("ball_type", ballTypeFilters);
                intent.putExtra("match_type", matchTypeFilters);
                intent.putExtra("tournaments", tournamentFilters);
                intent.putExtra("extra_status", statusFilters);
                intent.putExtra("teams", teamFilters);
                intent.putExtra("otherFilter", otherFilters);
                // Locations come back under "extra_location", while they arrived under "location";
                // for ALL_MATCHES they are left out of the intent entirely.
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
                break;
            case com.norvirex.norvirex.R.id.btnResetFilter:
                resetFilters();
                break;
        }
    }

    @Override
    public void onFilterApplied() {

    }

    @Override
    public void setTitle(CharSequence title) {
        // Without a support action bar, the title falls back to the platform's plain setTitle.
        if (this.getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title); // Make new span string from String

            // The span covers the whole title, from index 0 to its length, so every character gets
            // the custom font.
            s.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            //Applying the updated string to the actionBar.
            this.getSupportActionBar().setTitle(s);

            // AppUtils receives only the plain text of the spanned title, not the span itself.
            AppUtils.updateActionBarTitle(s.toString(), this.getSupportActionBar(), this);
        } else
            super.setTitle(title);

    }
}
