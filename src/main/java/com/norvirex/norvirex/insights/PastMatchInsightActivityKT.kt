/*
 * Hosts the past-match insight screen, where three tabs (batting, bowling, fielding) drive a
 * ViewPager holding the three insight fragments in the same order, so a tab position is also a
 * page index. onCreate installs the layout and toolbar, then initViews reads the intent extras
 * (match id, sample flag, source tag, starting tab), builds the tabs and pages, and logs an
 * analytics event. Tab and page stay in step both ways: swipes update the tabs through a
 * page-change listener, and tab taps move the pager in onTabSelected. Back and the toolbar home
 * button both finish with RESULT_OK.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.MatchScoreModel
import com.google.android.material.tabs.TabLayout
import app.adapter.TabPagerAdapter
import app.insights.compare.FieldingInsightsFragment
import app.insights.compare.MatchBattingInsightFragment
import app.insights.compare.MatchBowlingInsightFragment
import app.search.Analytics
import app.util.AppUtils

class PastMatchInsightActivityKT : BaseActivity(), TabLayout.OnTabSelectedListener {
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Set only the first time the bowling tab is selected while its page exists; as long as it is
     * null, that selection still triggers a refresh.
     */
    private var bowlingFragment: MatchBowlingInsightFragment? = null
    private var selectedTab = 0
    private var matchId: Int? = 0
    private var proFromTag: String? = ""
    fun setProFromTag(tag: String) {}
    /**
     * Maps the "extra_selected_tab_name" extra, ignoring case, to a page: "Batting" gives 0,
     * "bowling" gives 1 and "FIELDING" gives 2. Any other name, or no extra, leaves selectedTab as
     * it was, which is 0 at first. Reading this property also writes selectedTab.
     */
    val initialTabIndex: Int
        get() {
            if (intent.hasExtra("extra_selected_tab_name")) {
                val selectedTabName = if (intent.extras != null) intent.extras!!.getString("extra_selected_tab_name", "") else null
                if (selectedTabName.equals("batting", ignoreCase = true)) {
                    selectedTab = 0
                } else if (selectedTabName.equals("bowling", ignoreCase = true)) {
                    selectedTab = 1
                } else if (selectedTabName.equals("fielding", ignoreCase = true)) {
                    selectedTab = 2
                }
            }
            return selectedTab
        }

    private fun initViews() {
        // Falls back to 0 when the extra is missing; here the value is used only in analytics.
        matchId = intent.getIntExtra("match_id", 0)
        val layoutInternet = findViewById<View>(R.id.layoutNoInternet)
        layoutInternet.visibility = View.GONE
        val tabLayout = findViewById<TabLayout>(R.id.tabLayoutTournament)
        var tab = tabLayout.newTab()
        tab.text = getString(R.string.batting)
        tabLayout.addTab(tab)
        tab = tabLayout.newTab()
        tab.text = getString(R.string.bowling)
        tabLayout.addTab(tab)
        tab = tabLayout.newTab()
        tab.text = getString(R.string.fielding)
        tabLayout.addTab(tab)
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED
        // Tabs must be added in the same order as the fragments below, because the tab position
        // doubles as the page index.
        val tabCount = tabLayout.tabCount
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabCount)
        pagerAdapter!!.fragmentList.add(MatchBattingInsightFragment())
        pagerAdapter!!.fragmentList.add(MatchBowlingInsightFragment())
        pagerAdapter!!.fragmentList.add(FieldingInsightsFragment())
        val pagerNews = findViewById<ViewPager>(R.id.pagerNews)
        pagerNews.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // With the limit equal to the page count (3), the pager keeps every page created, so the
        // bowling page stays reachable at position 1.
        pagerNews.setOffscreenPageLimit(pagerAdapter!!.count)
        pagerNews.setAdapter(pagerAdapter)
        tabLayout.addOnTabSelectedListener(this)
        // Sample mode shows a note bar and pads the main layout 36 dp at the bottom so the note
        // does not cover the content; otherwise the note is hidden and the padding reset to 0.
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample", false)) {
            intent.extras!!.getBoolean("isSample", false)
            invalidateOptionsMenu()

            val lnrSampleNote = findViewById<LinearLayout>(R.id.lnrSampleNote)
            lnrSampleNote.visibility = View.VISIBLE
            findViewById<View>(R.id.mainLayoutForTab).setPadding(0, 0, 0, AppUtils.dpToPx(this, 36))
        } else {
            val lnrSampleNote = findViewById<LinearLayout>(R.id.lnrSampleNote)
            lnrSampleNote.visibility = View.GONE
            findViewById<View>(R.id.mainLayoutForTab).setPadding(0, 0, 0, 0)
        }
        // Tapping the sample note closes the screen.
        findViewById<View>(R.id.lnrSampleNote).setOnClickListener { finish() }
        if (intent.hasExtra("pro_from_tag")) proFromTag = intent.extras!!.getString("pro_from_tag")
        // The tab listener is already attached, so a start page other than batting also reaches
        // onTabSelected through the page-change listener.
        pagerNews.setCurrentItem(initialTabIndex)
        // Logging failures are caught so they cannot stop the screen from opening.
        try {
            Analytics.getInstance(this).logEvent("pro_past_match_insights_activity", "matchId", matchId.toString(), "source", proFromTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Must be called only after the bowling page has been created; if no page is cached at
     * position 1, the cast throws.
     */
    fun updateBowlingScore(matchScoreModel: MatchScoreModel) {
        (pagerAdapter!!.getCachedFragment(1) as MatchBowlingInsightFragment).updateScore(matchScoreModel)
    }

    override fun onBackPressed() {
        setResult(RESULT_OK)
        AppUtils.finishActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, which looks up every view in it.
        setContentView(R.layout.activity_news_listing)
        Analytics.getInstance(this)
        // The toolbar has to become the action bar before supportActionBar is dereferenced below.
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        title = getString(R.string.title_match_insight, "(Past)")
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        initViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(RESULT_OK)
                AppUtils.finishActivity(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        findViewById<ViewPager>(R.id.pagerNews).currentItem = tab.position
        // The bowling page is refreshed only on its first selection; later selections find
        // bowlingFragment set and skip the refresh.
        if (tab.position == 1 && bowlingFragment == null) {
            if (pagerAdapter!!.getCachedFragment(tab.position) != null) {
                bowlingFragment = pagerAdapter!!.getCachedFragment(tab.position) as MatchBowlingInsightFragment
                bowlingFragment!!.refresh()
            }
        }
        try {
            // The tab label is upper-cased, so the event records it in capitals together with the
            // match id.
            Analytics.getInstance(this).logEvent("pro_past_match_insights_activity", "tabName", tab.text!!.toString().toUpperCase(), "matchId", matchId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
}
