/*
 * Hosts a tabbed team-adding screen for a tournament: a share-pin tab for scorers only, then a
 * search tab and a create tab. onCreate reads the scorer flag before setupTabs, because that flag
 * decides the first tab and whether the language menu item is visible. When the search fragment
 * reports a pattern, the activity switches to the create tab and hands the name over. When a
 * language is picked, the app language is set and the tabs are rebuilt on the same page.
 */
package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.util.AppUtils
import app.search.InsightsListener
import app.adapter.SharePinFragment
import app.adapter.TabPagerAdapter
import app.adapter.TeamSelectFragment
import app.norvirex.playerselect.CreateTeamFragment
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.matches.AddOrSearchTeamFragment
import com.google.android.material.tabs.TabLayout

class AddTeamsInTournamentActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener, AddOrSearchTeamFragment.SearchListener, InsightsListener {
    private var pagerAdapter: TabPagerAdapter? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Read once in onCreate from the "extra_is_toernament_scorer" extra, and false when that extra
     * is absent.
     */
    private var isScorer = false

    /**
     * Back always closes the screen directly.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = "Select Teams"
        if (intent != null && intent.hasExtra("extra_is_toernament_scorer")) {
            isScorer = intent.getBooleanExtra("extra_is_toernament_scorer", false)
        }
        setupTabs()

    }

    private fun setupTabs() {
        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_FILL
        findViewById<TabLayout>(R.id.tabLayout).setTabMode(TabLayout.MODE_FIXED)

        // Each call creates a new adapter with fresh fragments and labels from
        // AppUtils.getLocaleString. This is what lets onLanguageSelected relabel the tabs.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, findViewById<TabLayout>(R.id.tabLayout).tabCount)

        // With the scorer flag, the pages are share pin 0, search 1 and create 2. Without it, they
        // are search 0 and create 1.
        if (isScorer) {
            pagerAdapter!!.addFragment(SharePinFragment(), AppUtils.getLocaleString(this, R.string.fr_share_pin))
        }

        // Always false, so the my-teams tab is not added
        if ("1".equals("0", ignoreCase = true)) {
             pagerAdapter!!.addFragment(TeamSelectFragment(), AppUtils.getLocaleString(this, R.string.fr_my_teams))
        }

        pagerAdapter!!.addFragment(AddOrSearchTeamFragment(), AppUtils.getLocaleString(this, R.string.search))
        pagerAdapter!!.addFragment(CreateTeamFragment(), AppUtils.getLocaleString(this, R.string.btn_title_add))
        // The limit equals the page count, so every tab's fragment stays created while the user
        // switches.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = pagerAdapter!!.count

        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.pager))

        pageChangeListener?.let { findViewById<ViewPager>(R.id.pager).removeOnPageChangeListener(it) }
        pageChangeListener = TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tabLayout))
        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(pageChangeListener!!)

        findViewById<ViewPager>(R.id.pager).adapter = pagerAdapter

        findViewById<TabLayout>(R.id.tabLayout).setOnTabSelectedListener(this)
        
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val itemLang = menu.findItem(R.id.action_multilang)
        // The language item is shown only to scorers, although onOptionsItemSelected handles it
        // whenever it is tapped.
        itemLang.isVisible = isScorer
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            finish()
        } else if (item.itemId == R.id.action_multilang) {
            AppUtils.openLanguageSelection(this@AddTeamsInTournamentActivityKt)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        findViewById<ViewPager>(R.id.pager).currentItem = tab.position
        invalidateOptionsMenu()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    /**
     * The create tab's index depends on isScorer, so the cached fragments are scanned instead of
     * using a fixed index. If no CreateTeamFragment is cached yet, nothing happens.
     */
    override fun onSearchRequested(searchPattern: String?) {
        if (pagerAdapter != null) {
            val count = pagerAdapter!!.count
            for (i in 0 until count) {
                val fragment = pagerAdapter!!.getCachedFragment(i)
                if (fragment is CreateTeamFragment) {
                    findViewById<ViewPager>(R.id.pager).currentItem = i
                    fragment.setSearchName(searchPattern)
                    break

                }
            }
        }
    }

    override fun onLanguageSelected(id: Int?, type: String?) {
        com.orhanobut.logger.Logger.d("id $id type $type")

        // A null id throws here.
        AppUtils.setAppLanguage(this, id!!)
        // The page is saved before the rebuild and restored after it. isScorer is unchanged, so
        // the new adapter has the same tabs in the same order.
        val position = findViewById<ViewPager>(R.id.pager).currentItem
        setupTabs()
        findViewById<ViewPager>(R.id.pager).currentItem = position
    }
}
