/*
 * Hosts a tabbed filter screen. It takes location, ball-type, status and category lists from the
 * launching intent, or takes locations from static lists on TournamentHostFragment or
 * BadgeLederboardActivity. It adds tabs according to intent flags and which lists are non-empty,
 * then builds a pager with that many pages. Apply returns the lists as result extras, or writes
 * locations back to the static holder they came from. Reset clears each created page, and back
 * finishes without setting a result.
 */
package com.norvirex.norvirex.tournament;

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
import com.norvirex.norvirex.badges.BadgeLederboardActivity;
import com.norvirex.norvirex.model.FilterModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import app.adapter.TournamentFilterPagerAdapter;
import app.lookingfor.TournamentHostFragment;
import app.search.ApplyFilterListener;
import app.util.CricUtils;
import app.core.common.text.span.CustomTypefaceSpan2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TournamentFilterActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, ApplyFilterListener {

    @BindView(com.norvirex.norvirex.R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(com.norvirex.norvirex.R.id.tabLayoutMatches)
    public TabLayout tabLayoutMatches;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(R.id.mainLayoutForTab)
    public RelativeLayout layoutForTab;
    @BindView(com.norvirex.norvirex.R.id.fabStartMatch)
    public FloatingActionButton fabStartMatch;
    @BindView(R.id.btnApplyFilter)
    public Button btnApply;
    @BindView(com.norvirex.norvirex.R.id.btnResetFilter)
    public Button btnReset;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    public TournamentFilterPagerAdapter pagerAdapter;

    public String activityTitle;

    /**
     * These lists are the state that Apply sends back. The intent reads may leave them null, which
     * the getters and the size checks in onCreate allow for.
     */
    public ArrayList<FilterModel> locationFilters = new ArrayList<>();
    public ArrayList<FilterModel> ballTypeFilters = new ArrayList<>();
    public ArrayList<FilterModel> statusFilters = new ArrayList<>();
    public ArrayList<FilterModel> categoryFilters = new ArrayList<>();
    /**
     * Stays empty unless the intent carries "filterType"; Apply uses it to choose where the
     * locations are written.
     */
    public String filterType = "";


    /**
     * Returns the field when it is non-empty; otherwise it stores and returns a fresh empty list,
     * so callers never receive null. An existing empty list is also swapped for a new object.
     */
    public ArrayList<FilterModel> getBallTypeList() {
        return (ballTypeFilters != null && ballTypeFilters.size() > 0) ? ballTypeFilters : (ballTypeFilters = new ArrayList<FilterModel>());
    }

    public ArrayList<FilterModel> getCategoryList() {
        return (categoryFilters != null && categoryFilters.size() > 0) ? categoryFilters : (categoryFilters = new ArrayList<FilterModel>());
    }

    public ArrayList<FilterModel> getLocationList() {
        if (locationFilters != null && locationFilters.size() > 0) {
            // Checked locations first, each group sorted by name
            locationFilters = sortByName(locationFilters);
            ArrayList<FilterModel> listSelectedItem = new ArrayList<>();
            // Walks backwards so that removing index i does not shift entries not yet visited. For
            // example, sorted [alpha, bravo, Charlie✓, Delta✓] collects [Delta, Charlie].
            for (int i = locationFilters.size() - 1; i >= 0; i--) {
                if (locationFilters.get(i).isCheck()) {
                    listSelectedItem.add(locationFilters.get(i));
                    locationFilters.remove(i);
                }
            }
            // The backward walk reverses the checked group, so it is sorted again: [Charlie,
            // Delta] followed by [alpha, bravo].
            listSelectedItem = sortByName(listSelectedItem);
            listSelectedItem.addAll(locationFilters);
            // Refills the same list object instead of reassigning the field, so anyone holding
            // this reference sees the new order.
            locationFilters.clear();
            locationFilters.addAll(listSelectedItem);
            return locationFilters;
        } else {
            return locationFilters = new ArrayList<FilterModel>();
        }
    }
    public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> list) {

        // Sorts in place and returns the same list. Every entry needs a non-null name, because
        // getName is dereferenced for the comparison.
        Collections.sort(list, new Comparator<FilterModel>() {
            public int compare(FilterModel o1, FilterModel o2) {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        return list;
    }
    public ArrayList<FilterModel> getStatusList() {
        return (statusFilters != null && statusFilters.size() > 0) ? statusFilters : (statusFilters = new ArrayList<FilterModel>());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows only the up arrow.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_matches);
        ButterKnife.bind(this);

        layoutNoInternet.setVisibility(View.GONE);
        // Location source, in order: the intent extra; the host fragment's list when filterType is
        // "ALL_TOURNAMENT"; the initial empty list for any other filterType; the badge leaderboard
        // list when no filterType is given.
        if (getIntent().hasExtra("extra_location")) {
            locationFilters = getIntent().getParcelableArrayListExtra("extra_location");
        } else {
            if (getIntent().hasExtra("filterType")) {

                if (getIntent().getExtras().getString("filterType", "").equals("ALL_TOURNAMENT")) {
                    locationFilters = TournamentHostFragment.Companion.getFilterLocations();
                }
                filterType = getIntent().getExtras().getString("filterType");
            } else {
                locationFilters = BadgeLederboardActivity.u;
            }

        }
        ballTypeFilters = getIntent().getParcelableArrayListExtra("ball_type");
        statusFilters = getIntent().getParcelableArrayListExtra("extra_status");
        categoryFilters = getIntent().getParcelableArrayListExtra("categoryName");
        activityTitle = getIntent().getStringExtra("activity_title");
        // Badge mode gives Location, plus Ball type if that list is non-empty. Otherwise the tabs
        // are an optional Status, then Location and Ball type. Category is appended in both modes,
        // so a non-badge call with the status flag and three categories gets four tabs.
        if (getIntent().hasExtra("isBadgesFilter") && getIntent().getExtras().getBoolean("isBadgesFilter", false)) {
            tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(com.norvirex.norvirex.R.string.tab_title_location)));
            if (ballTypeFilters != null && ballTypeFilters.size() > 0) {
                tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(com.norvirex.norvirex.R.string.tab_ball_type)));
            }
        } else {
            // The hasExtra check means that with the flag absent no Status tab is added, even
            // though getBoolean would default to true.
            if (getIntent().hasExtra("extra_is_show_status") && getIntent().getExtras().getBoolean("extra_is_show_status", true)) {
                tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(com.norvirex.norvirex.R.string.tab_title_status)));
            }
            tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(com.norvirex.norvirex.R.string.tab_title_location)));
            tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(com.norvirex.norvirex.R.string.tab_ball_type)));
        }
        if (categoryFilters != null && categoryFilters.size() > 0) {
            tabLayoutMatches.addTab(tabLayoutMatches.newTab().setText(getString(com.norvirex.norvirex.R.string.tab_category)));
        }

        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);

        // The page count is fixed from the tabs added above. An offscreen limit equal to that
        // count keeps every created page alive rather than destroying it during swipes.
        pagerAdapter = new TournamentFilterPagerAdapter(this, getSupportFragmentManager(), tabLayoutMatches.getTabCount());
        viewPager.setOffscreenPageLimit(tabLayoutMatches.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        // Swipes update the selected tab through this listener, and tab taps move the pager
        // through onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);
        fabStartMatch.setVisibility(View.GONE);
        // With no network, the retry layout is set up with the no-internet and main layout ids.
        if (!CricUtils.isNetworkAvailable(this))
            setupRetryLayout(R.id.layoutNoInternet, R.id.mainLayoutForTab);

        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty or missing "activity_title" extra falls back to the default filter title.
        if (CricUtils.isEmpty(activityTitle)) {
            setTitle(getString(com.norvirex.norvirex.R.string.activity_filter_title));
        } else {
            setTitle(activityTitle);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnApplyFilter:
                CricUtils.hideKeyboard(this);
                Intent in = new Intent();
                // Locations go back the way they arrived: as an extra when they came as one,
                // otherwise into a static holder.
                if (getIntent().hasExtra("extra_location")) {
                    in.putExtra("extra_location", locationFilters);
                } else {
                    // Writes back to the host fragment's shared list with ALL_MATCHES or
                    // ALL_TOURNAMENT; any other type writes to the badge leaderboard list.
                    if (filterType.equalsIgnoreCase("ALL_MATCHES") || filterType.equals("ALL_TOURNAMENT")) {
                        TournamentHostFragment.Companion.setFilterLocations(locationFilters);
                    } else {
                        BadgeLederboardActivity.u = locationFilters;
                    }
                }
                // The other three lists are always put into the result, even when null.
                in.putExtra("ball_type", ballTypeFilters);
                in.putExtra("extra_status", statusFilters);
                in.putExtra("categoryName", categoryFilters);
                setResult(Activity.RESULT_OK, in);
                finish();
                overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
                break;
            case com.norvirex.norvirex.R.id.btnResetFilter:
                resetAllTabs();
                break;
        }
    }

    //Button Action for filters
    public final void resetAllTabs() {
        // Pages not yet created, or without an adapter, are skipped.
        for (int i = 0; i < tabLayoutMatches.getTabCount(); i++) {
            TournamentFilterFragment tempFragment = (TournamentFilterFragment) pagerAdapter.getFragment(i);
            if (tempFragment != null && tempFragment.filterAdapter != null) {
                tempFragment.clearSelection();
            }
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tabItem) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tabItem) {
        viewPager.setCurrentItem(tabItem.getPosition());
    }

    @Override
    public void applyFilter() {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tabItem) {

    }

    @Override
    public void setTitle(CharSequence title) {
        // setSupportActionBar runs before the title is set in onCreate, so this branch applies the
        // font span; without an action bar the plain platform title is used.
        if (getSupportActionBar() != null) {
            String fontName = getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular);
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, fontName), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            CricUtils.updateActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up behaves like back, and action_filter resets every tab. The super call runs in every
        // case.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case com.norvirex.norvirex.R.id.action_filter:
                resetAllTabs();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller gets no filter data back.
        CricUtils.hideKeyboard(this);
        finish();
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
    }

    public void updateTabIndicator(int tabIndex, boolean isAnyItemSelected) {
        // Walks the TabLayout's view tree: child 0 is the tab strip, each of its children is a
        // tab, and child 1 of a tab is its title TextView. tabIndex must be below the tab count.
        LinearLayout tabStrip = (LinearLayout) tabLayoutMatches.getChildAt(0);
        LinearLayout tab = (LinearLayout) tabStrip.getChildAt(tabIndex);
        TextView tabTitle = (TextView) tab.getChildAt(1);
        if (isAnyItemSelected) {
            // The bottom compound drawable works as an underline: active when something is
            // selected, normal otherwise, with 2dp padding.
            tabTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.norvirex.norvirex.R.drawable.shape_active_tab);
        } else {
            tabTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.norvirex.norvirex.R.drawable.shape_normal_tab);
        }
        tabTitle.setCompoundDrawablePadding(CricUtils.convertDpToPixel(this, 2));
    }

}
