/*
 * Hosts a tabbed screen for finding, inviting or adding a player, with a ViewPager whose pages
 * come from TabPagerAdapter. onCreate binds the views and calls setupTabs, which chooses the page
 * set from the isAddScorer extra and AppUtils.isNationalIdMode(). onPlayerAdded calls setupTabs
 * again to rebuild every page after a player is added, and savedTabPosition carries the selected
 * page across that rebuild. forwardIntent and refreshTabs look through or replace pagerAdapter, so
 * they rely on setupTabs having run first.
 */
package com.norvirex.norvirex.matches;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import app.core.common.text.span.CustomTypefaceSpan2;
import app.util.AppUtils;
import app.search.InsightsListener;
import app.adapter.TabPagerAdapter;
import app.norvirex.playerselect.AddPlayerFragment;
import app.norvirex.playerselect.AddPlayerViaNationalIdFragment;
import app.norvirex.playerselect.InvitePlayerFragment;

public class AddPlayerActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, AddPlayerFragment.ActivityListener, InsightsListener {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(com.norvirex.norvirex.R.id.pagerPlayer)
    public ViewPager viewPager;
    @BindView(com.norvirex.norvirex.R.id.tabLayoutPlayer)
    public TabLayout tabLayoutPlayer;
    @BindView(R.id.layoutNoInternet)
    public LinearLayout layoutNoInternet;
    /**
     * Replaced with a new instance each time setupTabs or refreshTabs rebuilds the pages.
     */
    public TabPagerAdapter pagerAdapter;

    /**
     * Read from the launching intent in setupTabs. When true, setupTabs adds neither the invite
     * page nor the national-ID add page.
     */
    public boolean isAddScorer;

    /**
     * Page index to reselect after a rebuild. onPlayerAdded sets it; it starts at 0.
     */
    public int savedTabPosition = 0;

    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.norvirex.norvirex.R.layout.activity_add_player);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setElevation(0.0F);
        ab.setDisplayHomeAsUpEnabled(true);
        // Keeps the soft keyboard hidden when the screen opens, even if a page's text field takes
        // focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        setupTabs();
    }

    public final void setupTabs() {
        // getExtras() is used directly, so the launching intent must carry an extras bundle. A
        // missing isAddScorer key gives false.
        isAddScorer = getIntent().getExtras().getBoolean("isAddScorer", false);

        tabLayoutPlayer.setTabGravity(TabLayout.GRAVITY_FILL);

        layoutNoInternet.setVisibility(View.GONE);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayoutPlayer.getTabCount());

        // Page order depends on both flags. In normal, non-scorer mode, My Players and Search are
        // added, Invite is inserted at 0 and Add is appended, giving Invite, My Players, Search, Add
        // (refreshTabs looks for My Players at 1, or at 0 for a scorer). Scorer mode gives My
        // Players, Search, Add. National-ID mode without scorer gives My Players, Search, then the
        // national-ID add page.
        pagerAdapter.addFragment(new MyPlayerFragment(), AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.tab_title_my_players));
        pagerAdapter.addFragment(new AddOrSearchPlayerFragment(), AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.search));
        if (AppUtils.isNationalIdMode() && !isAddScorer) {
            pagerAdapter.addFragment(new AddPlayerViaNationalIdFragment(), AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.btn_title_add));
        } else {
            if (!isAddScorer)
                pagerAdapter.addFragmentAt(0, new InvitePlayerFragment(), AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.tab_title_invite));
            pagerAdapter.addFragment(new AddPlayerFragment(), AppUtils.getLocalizedString(this, com.norvirex.norvirex.R.string.btn_title_add));
        }

        // The limit equals the page count, so no page is destroyed when the user switches tabs.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayoutPlayer.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayoutPlayer);
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabLayoutPlayer.removeOnTabSelectedListener(this);
        tabLayoutPlayer.addOnTabSelectedListener(this);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Moves the pager to the item given by tab.getPosition() and hides the keyboard left open by the
        // previous page's text field.
        viewPager.setCurrentItem(tab.getPosition());
        AppUtils.hideSoftKeyboard(this);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // Hiding the keyboard first keeps it from staying over the previous screen.
        AppUtils.hideSoftKeyboard(this);
        super.onBackPressed();
    }

    // Switches to the add tab and hands the intent to its fragment.
    public void forwardIntent(Intent intent) {
        // The add page is found by type rather than by index because its position varies by mode:
        // index 2 in normal mode and 1 otherwise, as traced in setupTabs. If pagerAdapter is null
        // or no page has the expected type, nothing happens. Only the first match is used.
        if (pagerAdapter != null) {
            // Same condition as setupTabs, so the page type searched for matches the one that was
            // actually added.
            if (AppUtils.isNationalIdMode() && !isAddScorer) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = pagerAdapter.getItem(i);
                    if (fragment != null && fragment instanceof AddPlayerViaNationalIdFragment) {
                        AddPlayerViaNationalIdFragment addPlayerViaNationalIdFragment = (AddPlayerViaNationalIdFragment)fragment;
                        viewPager.setCurrentItem(i);
                        addPlayerViaNationalIdFragment.prepareSearchField(intent);
                        break;
                    }
                }
            } else {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = pagerAdapter.getItem(i);
                    if (fragment != null && fragment instanceof AddPlayerFragment) {
                        AddPlayerFragment addPlayerFragment = (AddPlayerFragment) fragment;
                        viewPager.setCurrentItem(i);
                        addPlayerFragment.focusNumberField(intent);
                        break;
                    }
                }
            }
        }
    }

    /** A search that found nobody hands its text to the add page (AddOrSearchPlayerFragment.returnSearchResult). */
    public void handleSearchResult(Intent data) {
        forwardIntent(data);
    }

    /** MyPlayerFragment's first page of players is shown: the pages are rebuilt unless it is the search page. */
    public void onMyPlayersLoaded() {
        refreshTabs();
    }

    public void refreshTabs() {

        // Index 1 is the Search page in normal non-scorer mode, and index 0 is Search in scorer
        // mode. The pages are rebuilt only when the cached fragment at that index is not a
        // MyPlayerFragment.
        int finalIndex = isAddScorer ? 0 : 1;
        Fragment fragment = pagerAdapter.getCachedFragment(finalIndex);
        if (pagerAdapter != null && !(fragment instanceof MyPlayerFragment)) {
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayoutPlayer.getTabCount());

            // Titles here come from getString, while setupTabs uses AppUtils.getLocalizedString.
            pagerAdapter.addFragment(new AddOrSearchPlayerFragment(), getString(com.norvirex.norvirex.R.string.search));
            if (AppUtils.isNationalIdMode() && !isAddScorer) {
                pagerAdapter.addFragment(new AddPlayerViaNationalIdFragment(), getString(com.norvirex.norvirex.R.string.btn_title_add));
            } else {
                if (!isAddScorer)
                    pagerAdapter.addFragmentAt(0, new InvitePlayerFragment(), getString(com.norvirex.norvirex.R.string.tab_title_invite));
                pagerAdapter.addFragment(new AddPlayerFragment(), getString(com.norvirex.norvirex.R.string.btn_title_add));
            }

            viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            tabLayoutPlayer.setupWithViewPager(viewPager);
            viewPager.setAdapter(pagerAdapter);
            // Restores the page saved by onPlayerAdded. ViewPager clamps an index past the end to
            // the last page.
            viewPager.setCurrentItem(savedTabPosition);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (getSupportActionBar() != null) {
            // The whole title gets a span using the font named by font_roboto_slab_regular.
            // applyActionBarTitle receives s.toString(), which is plain text without the span.
            SpannableString s = new SpannableString(title);
            s.setSpan(new CustomTypefaceSpan2(this, getString(com.norvirex.norvirex.R.string.font_roboto_slab_regular)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getSupportActionBar().setTitle(s);
            AppUtils.applyActionBarTitle(s.toString(),getSupportActionBar(),this);
        } else
            super.setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated only to hide its multi-language item. onOptionsItemSelected still
        // handles that id.
        getMenuInflater().inflate(com.norvirex.norvirex.R.menu.menu_hindi, menu);
        MenuItem item = menu.findItem(com.norvirex.norvirex.R.id.action_multilang);
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home item goes through onBackPressed, so the keyboard is hidden the same way as for
        // the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == com.norvirex.norvirex.R.id.action_multilang) {
            AppUtils.showLanguageDialog(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPlayerAdded(Integer playerId, String name) {
        AppUtils.handlePlayerAdded(this, playerId);
        savedTabPosition = viewPager.getCurrentItem();
        setupTabs();
        viewPager.setCurrentItem(savedTabPosition);
    }
}
