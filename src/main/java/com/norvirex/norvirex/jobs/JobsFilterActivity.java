/*
 * Hosts a two-tab filter screen for jobs, with locations first and job types second, and returns
 * the chosen lists to the caller. onCreate reads both lists from the launching intent, builds one
 * JobFilterFragment per tab with its type and tab index, and keeps both pages alive. The fragments
 * pull their lists through getLocations and getJobTypes and call setTabIndicator when their
 * selection changes. Apply sends the same list objects back with RESULT_OK, Reset clears every
 * fragment's checks, and back leaves without a result.
 */
package com.norvirex.norvirex.jobs;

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

import androidx.annotation.Nullable;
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
import app.util.CricUtils;
import app.search.ApplyFilterListener;
import app.adapter.TabPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class JobsFilterActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener, ApplyFilterListener {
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

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.btnApplyFilter)
    public Button btnApply;
    @BindView(com.norvirex.norvirex.R.id.btnResetFilter)
    public Button btnReset;
    public TabPagerAdapter pagerAdapter;
    /**
     * These lists are owned here and shared by reference with the fragments, which show and alter
     * the same FilterModel entries; these objects are what Apply returns.
     */
    public ArrayList<FilterModel> jobTypes = new ArrayList<FilterModel>();
    public ArrayList<FilterModel> locations = new ArrayList<FilterModel>();

    /**
     * The count read before each add becomes the new fragment's "position", which the fragment
     * later hands to setTabIndicator as its tab index.
     */
    public final Bundle createFragmentArgs(JobFilterFragment.FilterType filterType, int offset) {
        Bundle args = new Bundle();
        args.putSerializable("filterType", filterType);
        args.putInt("position", offset);
        return args;
    }

    /**
     * Returns the stored list when it is non-empty; a null or empty field is replaced by a new
     * empty list, so callers never get null.
     */
    public ArrayList<FilterModel> getJobTypes() {
        if (jobTypes != null && jobTypes.size() > 0)
            return jobTypes;
        else
            return jobTypes = new ArrayList<>();
    }

    // Checked locations first, each group sorted by name
    public ArrayList<FilterModel> getLocations() {
        if (locations != null && locations.size() > 0) {
            sortByName(locations);
            ArrayList<FilterModel> selectedLocations = new ArrayList<>();

            // Walking backwards lets remove(i) run without shifting entries not yet visited. The
            // picked items come out in reverse name order, hence the second sort. Example: Agra,
            // Delhi (checked), Pune (checked) gives Delhi, Pune, Agra.
            for(int i = locations.size() - 1; i >= 0; i--) {
                if (locations.get(i).isCheck()) {
                    selectedLocations.add(locations.get(i));
                    locations.remove(i);
                }
            }

            sortByName(selectedLocations);

            selectedLocations.addAll(locations);
            // The result is copied back into the same list object rather than returned as a new
            // one, so the activity field and every holder of it see the new order.
            locations.clear();
            locations.addAll(selectedLocations);
            return locations;
        } else
            return locations = new ArrayList<>();
    }

    /**
     * Sorts in place ignoring case and returns the same list; every name must be non-null or
     * compareToIgnoreCase throws.
     */
    public ArrayList<FilterModel> sortByName(ArrayList<FilterModel> filters) {
        Collections.sort(filters, new Comparator<FilterModel>() {
            public int compare(FilterModel v1, FilterModel v2) {
                return v1.getName().compareToIgnoreCase(v2.getName());
            }
        });
        return filters;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_matches);
        ButterKnife.bind(this);
        layoutNoInternet.setVisibility(View.GONE);
        // Without a "job_types" extra the field keeps its initial empty list; "location" is read
        // unconditionally and may yield null, which getLocations turns into an empty list.
        if (getIntent().hasExtra("job_types"))
            jobTypes = getIntent().getParcelableArrayListExtra("job_types");
        locations = getIntent().getParcelableArrayListExtra("location");

        tabLayoutMatches.setTabGravity(TabLayout.GRAVITY_FILL);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayoutMatches.getTabCount());

        pagerAdapter.addFragmentWithArguments(new JobFilterFragment(), createFragmentArgs(JobFilterFragment.FilterType.LOCATION, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.location));
        pagerAdapter.addFragmentWithArguments(new JobFilterFragment(), createFragmentArgs(JobFilterFragment.FilterType.JOB_TYPES, pagerAdapter.getCount()), getString(com.norvirex.norvirex.R.string.job_types));

        tabLayoutMatches.setTabMode(TabLayout.MODE_FIXED);
        // Keeping every page offscreen keeps both fragments and their adapters alive for
        // resetFilters to reach.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayoutMatches.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutMatches));
        tabLayoutMatches.addOnTabSelectedListener(this);
        fabStartMatch.setVisibility(View.GONE);

        // When offline, setupRetryLayout is given the no-internet and tab layout ids, and the rest
        // of the setup still runs.
        if (!CricUtils.isNetworkAvailable(this)) {
            setupRetryLayout(R.id.layoutNoInternet, R.id.mainLayoutForTab);
        }

        btnApply.setVisibility(View.VISIBLE);
        btnApply.setOnClickListener(this);
        btnReset.setVisibility(View.VISIBLE);
        btnReset.setOnClickListener(this);

        // The support action bar must be set before setTitle so that the styled-title branch is
        // taken.
        setSupportActionBar(toolbar);
        getSupportActionBar().setElevation(0.0f);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(com.norvirex.norvirex.R.string.job_filter_title));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case com.norvirex.norvirex.R.id.action_filter:
                resetFilters();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void resetFilters() {
        if (pagerAdapter != null) {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                // Fragments without an adapter, whose list was empty, are skipped.
                JobFilterFragment jobFilterFragment = (JobFilterFragment) pagerAdapter.getCachedFragment(i);
                if (jobFilterFragment != null && jobFilterFragment.filterAdapter != null) {
                    jobFilterFragment.clearSelections();
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED and no lists are sent
     * back.
     */
    @Override
    public void onBackPressed() {
        CricUtils.hideKeyboard(this);
        finish();
        overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnApplyFilter) {
            CricUtils.hideKeyboard(this);
            Intent intent = new Intent();
            // Results use the keys "extra_location" and "job_types"; the location key differs from
            // the "location" key read in onCreate.
            intent.putExtra("extra_location", locations);
            intent.putExtra("job_types", jobTypes);
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(com.norvirex.norvirex.R.anim.activity_back_in, com.norvirex.norvirex.R.anim.activity_back_out);
        } else if (id == com.norvirex.norvirex.R.id.btnResetFilter) {
            resetFilters();
        }
    }

    @Override
    public void applyFilter() {

    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            SpannableString s = new SpannableString(title);
            // The span applies the font named by font_roboto_slab_regular across the whole title;
            // without an action bar the plain title goes to the framework instead.
            s.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            getSupportActionBar().setTitle(s);
            CricUtils.setActionBarTitle(s.toString(), getSupportActionBar(), this);

        } else
            super.setTitle(title);
    }

    // Tab strip -> tab view -> title text
    public void setTabIndicator(int position, boolean addBottomDrawable) {
        LinearLayout mTabLayout = ((LinearLayout) tabLayoutMatches.getChildAt(0));
        LinearLayout tabView = ((LinearLayout) mTabLayout.getChildAt(position));
        // Relies on TabLayout's internal child layout, with the title as the tab view's second
        // child; position must be a valid tab index or getChildAt returns null.
        TextView tabTitleView = (TextView) tabView.getChildAt(1);

        if (addBottomDrawable) {
            tabTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.norvirex.norvirex.R.drawable.shape_active_tab);
        } else {
            tabTitleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, com.norvirex.norvirex.R.drawable.shape_normal_tab);
        }
        // Puts 2dp between the title and its bottom drawable, converted to pixels for this device.
        tabTitleView.setCompoundDrawablePadding(CricUtils.dpToPx(this, 2));
    }
}
