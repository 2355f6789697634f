/*
 * Shows news in a tabbed pager: two NewsFragment tabs built with a "position" argument of 0 and 1,
 * plus an optional third tab whose content comes from a URL stored in preferences. onCreate binds
 * the views and shows a no-internet layout when offline. It then builds the TabPagerAdapter, links
 * the tab layout and the pager in both directions and, after a delay, moves to the tab index
 * passed in the intent. The tab-selected callback keeps the pager in step and triggers the second
 * tab's first load through selectedFragment. Back and the toolbar home item both close through
 * AppUtils.finishActivity.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.adapter.TabPagerAdapter;
import app.core.feature.fragment.EmergingCricketFragment;

public class NewsListingActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    @BindView(com.norvirex.bermudaCricket.R.id.pagerNews)
    public ViewPager pagerNews;
    @BindView(com.norvirex.bermudaCricket.R.id.mainLayoutForTab)
    public RelativeLayout mainRel;
    @BindView(com.norvirex.bermudaCricket.R.id.btnRetry)
    public Button btnRetry;
    @BindView(com.norvirex.bermudaCricket.R.id.layoutNoInternet)
    public View vHide;
    @BindView(com.norvirex.bermudaCricket.R.id.tabLayoutTournament)
    public TabLayout tabLayoutNews;

    public TabPagerAdapter tabPagerAdapter;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    /**
     * Stays null until the second tab is first selected with its page already created; once set,
     * later selections of that tab skip the load call.
     */
    public NewsFragment selectedFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_listing);
        // Binding must come before any use of the bound fields, including the toolbar handed to
        // setSupportActionBar on the next line.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0F);
        setTitle(getString(R.string.cricket_news));
        // Offline, setupRetryLayout receives the no-internet and main layout ids; online, the
        // no-internet view is hidden straight away.
        if (!AppUtils.isInternetAvailable(this)) {
            setupRetryLayout(com.norvirex.bermudaCricket.R.id.layoutNoInternet, com.norvirex.bermudaCricket.R.id.mainLayoutForTab);
        } else {
            vHide.setVisibility(View.GONE);
        }
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry only swaps the visibility of the two layouts when a connection is now
                // available; it does not reload any tab.
                if (AppUtils.isInternetAvailable(NewsListingActivity.this)) {
                    mainRel.setVisibility(View.VISIBLE);
                    vHide.setVisibility(View.GONE);
                }

            }
        });
        tabLayoutNews.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayoutNews.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The count passed here is read from the tab layout before setupWithViewPager has run.
        tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayoutNews.getTabCount());

        // Each NewsFragment gets its tab index under "position"; the second tab's index 1 is the
        // one onTabSelected checks before loading.
        Bundle bundleLocal = new Bundle();
        bundleLocal.putInt("position", 0);
        tabPagerAdapter.addFragmentWithArguments(new NewsFragment(), bundleLocal, getString(R.string.local));
        Bundle bundleInternational = new Bundle();
        bundleInternational.putInt("position", 1);
        tabPagerAdapter.addFragmentWithArguments(new NewsFragment(), bundleInternational, getString(R.string.international));

        // The emerging cricket tab is only shown when a URL has been stored for it
        if (!AppUtils.isNullOrEmpty(PrefsHelper.getPrefs(this, AppConstants.PREFS_NAME).getString("pref_emerging_cricket_new_url"))) {
            tabPagerAdapter.addFragment(EmergingCricketFragment.Companion.newInstance(true, PrefsHelper.getPrefs(this, AppConstants.PREFS_NAME).getString("pref_emerging_cricket_new_url")), getString(R.string.nav_emerging_cricket));
        }
        // The limit equals the page count (2, or 3 with the emerging tab), so every page is kept
        // once created and getCachedFragment can find it.
        pagerNews.setOffscreenPageLimit(tabPagerAdapter.getCount());
        tabLayoutNews.setupWithViewPager(pagerNews);
        pagerNews.setAdapter(tabPagerAdapter);
        // Together with the listener on the next line this links both ways: swiping updates the
        // selected tab, and tapping a tab moves the pager through onTabSelected.
        pagerNews.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutNews));
        tabLayoutNews.addOnTabSelectedListener(this);

        // Select the tab requested by the caller once the pager is ready
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // A missing extra defaults to 0, the first tab; the 1000 ms delay runs this after
                // the pager setup above has finished.
                int position = getIntent().getIntExtra("position", 0);
                pagerNews.setCurrentItem(position);
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {

        // Back goes through the same AppUtils.finishActivity path as the toolbar home item.
        AppUtils.finishActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            AppUtils.finishActivity(this);
        }
        // The home item still falls through to the default handling after finishing.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        pagerNews.setCurrentItem(tab.getPosition());
        // The second tab loads its news the first time it is selected
        if (tab.getPosition() == 1 && selectedFragment == null) {
            selectedFragment = (NewsFragment) tabPagerAdapter.getCachedFragment(tab.getPosition());
            // If the page has not been created yet, selectedFragment stays null, so the next
            // selection of this tab tries the lookup again.
            if (selectedFragment != null)
                selectedFragment.loadNews(null, null, false);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
