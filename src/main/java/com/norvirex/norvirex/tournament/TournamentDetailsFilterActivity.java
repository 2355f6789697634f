package com.norvirex.norvirex.tournament;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.norvirex.norvirex.BaseActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.FilterModel;

import app.adapter.TabPagerAdapter;
import app.search.ApplyFilterListener;

import java.util.ArrayList;

/**
 * Filters a tournament's matches by team and by status: one page each (TournamentDetailsFilterFragment),
 * over the lists passed as "teams" and "extra_status". A page's tab is marked while something on it
 * is checked. Apply hands both lists back, checks and all, under the same keys; Reset clears every
 * check.
 */
public class TournamentDetailsFilterActivity extends BaseActivity implements ApplyFilterListener {
    public ArrayList<FilterModel> teamFilters = new ArrayList<>();
    public ArrayList<FilterModel> statusFilters = new ArrayList<>();
    public TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tournament_details_filter);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getString(R.string.activity_filter_title));
        if (getIntent().getParcelableArrayListExtra("teams") != null) {
            teamFilters = getIntent().getParcelableArrayListExtra("teams");
        }
        if (getIntent().getParcelableArrayListExtra("extra_status") != null) {
            statusFilters = getIntent().getParcelableArrayListExtra("extra_status");
        }
        titles = new String[]{getString(R.string.tab_title_teams), getString(R.string.tab_title_status)};
        // Each page gets its list once its views exist.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle savedInstanceState) {
                if (f instanceof TournamentDetailsFilterFragment) {
                    int index = pagerAdapter.getItem(0) == f ? 0 : 1;
                    ((TournamentDetailsFilterFragment) f).setData(index == 0 ? teamFilters : statusFilters, index);
                }
            }
        }, false);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 0);
        pagerAdapter.addFragment(new TournamentDetailsFilterFragment(), titles[0]);
        pagerAdapter.addFragment(new TournamentDetailsFilterFragment(), titles[1]);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        findViewById(R.id.btnApplyFilter).setOnClickListener(v -> applyFilter());
        findViewById(R.id.btnResetFilter).setOnClickListener(v -> {
            for (int i = 0; i < pagerAdapter.getCount(); i++) {
                ((TournamentDetailsFilterFragment) pagerAdapter.getItem(i)).clearChecks();
            }
        });
    }

    /** Marks the tab of a page while something on it is checked. */
    public void updateTabIndicator(int index, boolean hasSelection) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.setText(hasSelection ? titles[index] + " \u2022" : titles[index]);
        }
    }

    @Override
    public void onApplyFilter() {
        Intent result = new Intent();
        result.putExtra("teams", teamFilters);
        result.putExtra("extra_status", statusFilters);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
