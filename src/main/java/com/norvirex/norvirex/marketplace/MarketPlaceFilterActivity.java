/*
 * Shows a tabbed filter screen for marketplace listings and returns the edited filter lists to the
 * caller. onCreate reads the lists from the launching intent and adds one
 * MarketPlaceFilterFragment page for each category that has items, or a single weekly-report page.
 * Each fragment pulls its list through one of the getters, which hand out the activity's own list
 * objects. Check flags the fragments change on those models are therefore what Apply puts into the
 * result intent. Reset clears the checks in every cached fragment and keeps the screen open.
 */
package com.norvirex.norvirex.marketplace;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

import app.core.common.text.style.CustomTypefaceSpan;
import app.util.AppUtils;
import app.search.ApplyFilterListener;
import app.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MarketPlaceFilterActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, ApplyFilterListener {
    public TabPagerAdapter pagerAdapter;
    /**
     * These lists start empty rather than null so the getters and the size checks in onCreate work
     * when the launching intent lacks an extra.
     */
    public ArrayList<FilterModel> cricketServices = new ArrayList<>();
    public ArrayList<FilterModel> cricketProducts = new ArrayList<>();
    public ArrayList<FilterModel> locations = new ArrayList<>();
    public ArrayList<FilterModel> weeklyReports = new ArrayList<>();
    /**
     * Set in onCreate only from the presence of the "filterType" extra. Fragments read it to
     * choose their adapter and click behaviour, and onClick reads it to choose the result extras.
     */
    public boolean weeklyReportMode = false;

    /**
     * Fragments read this bundle in onCreateView. Callers pass pagerAdapter.getCount() before
     * adding the page, so position equals the page's own index, which updateTabIcon later uses to
     * find the tab.
     */
    public final Bundle createFragmentArgs(MarketPlaceFilterFragment.FilterType filterType, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("filterType", filterType);
        bundle.putInt("position", position);
        return bundle;
    }

    @BindView(R.id.pagerMatches)
    public ViewPager viewPager;
    @BindView(R.id.tabLayoutMatches)
    public TabLayout tabLayoutMatches;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    @BindView(R.id.mainLayoutForTab)
    public RelativeLayout layoutForTab;
    @BindView(R.id.fabStartMatch)
    public FloatingActionButton fabStartMatch;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.btnResetFilter)
    public Button btnReset;
    @BindView(R.id.btnApplyFilter)
    public Button btnApply;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matches);
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);

        if (getIntent().hasExtra("cricket_service")) {
            cricketServices = getIntent().getParcelableArrayListExtra("cricket_service");
        }
        if (getIntent().hasExtra("cricket_product")) {
            cricketProducts = getIntent().getParcelableArrayListExtra("cricket_product");
        }
        // Like the other extras this one is read only when present, since locations.size()
        // is called below on the non-weekly path.
        if (getIntent().hasExtra("location")) {
            locations = getIntent().getParcelableArrayListExtra("location");
        }

        // Only the key's presence matters here; its value is never read.
        if (getIntent().hasExtra("filterType")) {
            weeklyReportMode = true;
        }
        if (getIntent().hasExtra("weekly_report")) {
            weeklyReports = getIntent().getParcelableArrayListExtra("weekly_report");
        }

        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());
        if (weeklyReportMode) {
            // There is only one page in this mode, so it gets an empty title and the tab strip is
            // hidden.
            pagerAdapter.addFragmentWithArguments(
                    new MarketPlaceFilterFragment(),
                    createFragmentArgs(MarketPlaceFilterFragment.FilterType.WEEKLYREPORT, pagerAdapter.getCount()), "");
            tabLayoutMatches.setVisibility(View.GONE);
        } else {
            // Tabs come in the order location, services, products, and the location and services
            // tabs appear only when their lists have items. Products is always added, so the pager
            // has at least one page; for example, with no locations and 3 services there are two
            // tabs: services at position 0 and products at 1.
            if (locations.size() > 0)
                pagerAdapter.addFragmentWithArguments(new MarketPlaceFilterFragment(), createFragmentArgs(MarketPlaceFilterFragment.FilterType.LOCATION, pagerAdapter.getCount()), getString(R.string.location));
            if (cricketServices.size() > 0)
                pagerAdapter.addFragmentWithArguments(new MarketPlaceFilterFragment(), createFragmentArgs(MarketPlaceFilterFragment.FilterType.SERVICES, pagerAdapter.getCount()), getString(R.string.tab_cricket_services));
            pagerAdapter.addFragmentWithArguments(new MarketPlaceFilterFragment(), createFragmentArgs(MarketPlaceFilterFragment.FilterType.PRODUCTS, pagerAdapter.getCount()), getString(R.string.tab_cricket_products));
        }

        tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);
        // With the limit equal to the page count, the ViewPager keeps every page once it has been
        // created, so each fragment's view and adapter stay available for reset and tab-icon
        // updates.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayoutMatches.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);

        fabStartMatch.setVisibility(View.GONE);

        if (!AppUtils.isNetworkAvailable(this)) {
            setupRetryLayout(R.id.layoutNoInternet, R.id.mainLayoutForTab);
        }

        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0F);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.market_filter_title));
    }

    /**
     * Returns the field itself when it has items; a null or empty field is replaced with a new
     * list, so callers never get null.
     */
    public ArrayList<FilterModel> getProducts() {
        if (cricketProducts != null && cricketProducts.size() > 0)
            return cricketProducts;
        else
            return cricketProducts = new ArrayList<>();
    }

    public ArrayList<FilterModel> getServices() {
        if (cricketServices != null && cricketServices.size() > 0)
            return cricketServices;
        else
            return cricketServices = new ArrayList<>();
    }

    /**
     * Reorders the activity's list in place so that checked locations come first and each group is
     * sorted by name. For example, [Delhi✓, Agra, Cochin✓, Bhopal] sorts to Agra, Bhopal, Cochin✓,
     * Delhi✓; the loop takes out Delhi, then Cochin, and the final order is Cochin, Delhi, Agra,
     * Bhopal.
     */
    public ArrayList<FilterModel> getLocations() {
        if (locations != null && locations.size() > 0) {
            sortByName(locations);
            // checked locations go first, each group sorted by name
            ArrayList<FilterModel> selectedLocation = new ArrayList<>();
            // The loop walks backwards so that removing an item does not shift the indices still
            // to be visited.
            for (int i = locations.size() - 1; i >= 0; i--) {
                if (locations.get(i).isCheck()) {
                    selectedLocation.add(locations.get(i));
                    locations.remove(i);
                }
            }
            // The selected items were collected in reverse order, so they are sorted again.
            sortByName(selectedLocation);

            selectedLocation.addAll(locations);
            // The same list object is refilled rather than replaced, so the reference passed to
            // the fragment and to the result intent stays the same.
            locations.clear();
            locations.addAll(selectedLocation);
            return locations;
        } else {
            return locations = new ArrayList<>();
        }
    }

    /**
     * Sorts the given list in place by name, ignoring case, and returns that same list.
     */
    public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> filterModelArrayList) {
        Collections.sort(filterModelArrayList, new Comparator<FilterModel>() {
            @Override
            public int compare(FilterModel model1, FilterModel model2) {
                return model1.getName().compareToIgnoreCase(model2.getName());
            }
        });

        return filterModelArrayList;
    }

    public ArrayList<FilterModel> getWeeklyReports() {
        if (weeklyReports != null && weeklyReports.size() > 0)
            return weeklyReports;
        else
            return weeklyReports = new ArrayList<>();
    }

    /**
     * Pages whose fragment is not cached are skipped, as are pages whose list was empty, since
     * those never created an adapter.
     */
    public final void clearAllFilters() {
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                MarketPlaceFilterFragment fragment = (MarketPlaceFilterFragment) pagerAdapter.getCachedFragment(i);
                if (fragment == null || fragment.adapter == null)
                    continue;
                fragment.clearChecks();
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tabItem) {
        viewPager.setCurrentItem(tabItem.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tabItem) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tabItem) {

    }

    @Override
    public void onApplyFilter() {

    }

    /**
     * Reaches into TabLayout's own view tree. Child 0 is the tab strip, its child at position is
     * the tab view, and that tab's child 1 is taken as the label. The label gets the active
     * underline drawable when any item on the page is checked.
     */
    public void updateTabIcon(int position, boolean isSelectedAny) {
        LinearLayout tabView = ((LinearLayout) ((LinearLayout) tabLayoutMatches.getChildAt(0)).getChildAt(position));
        TextView textview = (TextView) tabView.getChildAt(1);
        if (isSelectedAny) {
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_active_tab);
        } else {
            textview.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.shape_normal_tab);
        }
        textview.setCompoundDrawablePadding(AppUtils.dpToPx(this, 2));
    }

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED and no lists.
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
            case R.id.btnApplyFilter:
                AppUtils.hideKeyboard(this);
                Intent intent = new Intent();
                if (!weeklyReportMode) {
                    // The locations go out under "extra_location", not the "location" key they
                    // arrived under. These are the activity's list objects, carrying any check
                    // flags the fragments changed.
                    intent.putExtra("extra_location", locations);
                    intent.putExtra("cricket_service", cricketServices);
                    intent.putExtra("cricket_product", cricketProducts);
                }else {
                    // In weekly mode only the weekly-report list is returned.
                    intent.putExtra("weekly_report", weeklyReports);
                }
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
                break;
            case R.id.btnResetFilter:
                clearAllFilters();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button goes through onBackPressed, so it also closes the screen without a
        // result.
        if (id == R.id.action_filter) {
            clearAllFilters();
        } else if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * When an action bar exists, the title gets a custom typeface span over its whole length
     * before it is set; otherwise the platform title is used.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan(this, getString(R.string.font_roboto_slab_regular)), 0, s.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);
        } else {
            super.setTitle(title);
        }
    }
}
