/*
 * Hosts a tabbed pager of insights history screens for players, teams, matches and tournaments, in
 * a trial mode or a normal mode chosen by the launching intent. onCreate either shows a retry
 * layout when offline or calls setupTabs, which fills a TabPagerAdapter, wires it to the pager and
 * tab bar, and loads tab 0 after a delay. Each tab's fragment is loaded lazily by initTabFragment
 * the first time that tab is selected, and the fragment fields double as already-loaded flags. The
 * isTrial flag set in setupTabs decides which loader each fragment gets, so setupTabs must run
 * before any initTabFragment call.
 */
package com.norvirex.norvirex.insights

import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ProPopUps
import com.google.android.material.tabs.TabLayout

import androidx.core.content.res.ResourcesCompat

import app.util.AppUtils
import app.adapter.TabPagerAdapter
import app.insights.compare.InsightsHistoryFragment
import app.insights.compare.MatchInsightsHistoryFragment
import app.insights.compare.TournamentInsightsFragment2

import kotlinx.android.synthetic.main.activity_team_selection.*
import app.core.common.text.style.CustomTypefaceSpan

class InsightsHistoryActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {

    /**
     * Created in setupTabs; every later use goes through !!, so nothing may touch it before
     * setupTabs has run.
     */
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Each of these four fields stays null until its tab is first loaded; once non-null,
     * initTabFragment skips that tab, so its loader is called at most once.
     */
    private var playerFragment: InsightsHistoryFragment? = null
    private var teamFragment: InsightsHistoryFragment? = null
    private var matchesFragment: MatchInsightsHistoryFragment? = null
    private var tournamentFragment: TournamentInsightsFragment2? = null
    /**
     * Set in setupTabs from the intent extra; it picks the trial loaders over the normal ones in
     * initTabFragment and is exposed through isTrialMode.
     */
    private var isTrial = false

    /**
     * Dispatches on the type of the cached fragment at the given position, not on the index alone.
     * Example: for a non-pro user the pager holds only Matches at 0 and Tournament at 1, so
     * initTabFragment(0) lands in the MatchInsightsHistoryFragment branch. If the cached fragment
     * is null, no branch matches and nothing happens.
     */
    private fun initTabFragment(tabCount: Int) {
        when (pagerAdapter!!.getCachedFragment(tabCount)) {
            is InsightsHistoryFragment -> {
                // Player and team tabs share one fragment class, so the index tells them apart;
                // only positions 0 and 1 are handled, which is where these two sit whenever they
                // are added.
                when (tabCount) {
                    0 -> {
                        if (playerFragment == null) {
                            playerFragment =
                                pagerAdapter!!.getCachedFragment(tabCount) as InsightsHistoryFragment?
                            playerFragment?.let {
                                if (isTrial) {
                                    it.loadWithTeamMode("PLAYER".toLowerCase(), true)
                                } else {
                                    it.loadInsights("PLAYER".toLowerCase(), true)
                                }
                            }

                        }
                    }
                    1 -> {
                        if (teamFragment == null) {
                            teamFragment =
                                pagerAdapter!!.getCachedFragment(tabCount) as InsightsHistoryFragment?
                            teamFragment?.let {
                                if (isTrial) {
                                    it.loadWithTeamMode("TEAM".toLowerCase(), false)
                                } else {
                                    it.loadInsights("TEAM".toLowerCase(), false)
                                }
                            }

                        }
                    }
                }
            }
            is MatchInsightsHistoryFragment -> {
                if (matchesFragment == null) {
                    matchesFragment =
                        pagerAdapter!!.getCachedFragment(tabCount) as MatchInsightsHistoryFragment?
                    matchesFragment?.let {
                        // Both loaders get null for the first two arguments and false; only the
                        // method called changes with isTrial.
                        if (isTrial) {
                            it.loadMatchHistory(null, null, false)
                        } else {
                            it.loadHistory(null, null, false)
                        }
                    }
                }
            }
            is TournamentInsightsFragment2 -> {
                if (tournamentFragment == null) {
                    tournamentFragment =
                        pagerAdapter!!.getCachedFragment(tabCount) as TournamentInsightsFragment2?
                    tournamentFragment?.let {
                        if (isTrial) {
                            it.loadInsightTrial(null, null, false)
                        } else {
                            it.loadInsightHistory(null, null, false)
                        }
                    }
                }
            }
        }
    }

    private fun setupTabs() {
        // Hidden here as well because this method is also the retry action from onCreate, run
        // after the no-internet layout was shown.
        layoutNoInternet.visibility = View.GONE
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        val user = NorviRex.getApp().currentUser
        // Trial mode needs the extra to be present and true; it always adds all four tabs and
        // shows the tab bar.
        if (intent.hasExtra("extra_is_trial") && intent.getBooleanExtra("extra_is_trial", false)) {
            title = getString(R.string.explore_cric_insights)
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            isTrial = true
            tabLayout.visibility = View.VISIBLE
            pagerAdapter!!.addFragment(
                InsightsHistoryFragment(),
                getString(R.string.fr_association_players)
            )
            pagerAdapter!!.addFragment(
                InsightsHistoryFragment(),
                getString(R.string.fr_association_teams)
            )
            pagerAdapter!!.addFragment(
                MatchInsightsHistoryFragment(),
                getString(R.string.matches)
            )
            pagerAdapter!!.addFragment(
                TournamentInsightsFragment2(),
                getString(R.string.tournament)
            )
        } else {
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            isTrial = false
            // Only users whose isPro equals 1 get the player and team tabs and a visible tab bar;
            // everyone else gets just matches and tournaments with the tab bar hidden.
            if (user != null && user.isPro == 1) {
                tabLayout.visibility = View.VISIBLE
                pagerAdapter!!.addFragment(
                    InsightsHistoryFragment(),
                    getString(R.string.fr_association_players)
                )
                pagerAdapter!!.addFragment(
                    InsightsHistoryFragment(),
                    getString(R.string.fr_association_teams)
                )
            } else {
                tabLayout.visibility = View.GONE
            }

            pagerAdapter!!.addFragment(MatchInsightsHistoryFragment(), getString(R.string.matches))
            pagerAdapter!!.addFragment(
                TournamentInsightsFragment2(),
                getString(R.string.tournament)
            )
        }

        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        // Keeping every page alive keeps every fragment cached, so the fields set in
        // initTabFragment keep pointing at live fragments.
        pager.offscreenPageLimit = pagerAdapter!!.count
        // Selecting a tab moves the pager and calls initTabFragment for that position;
        // setupWithViewPager also takes the tab titles from the adapter's page titles.
        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setupWithViewPager(pager)
        // Tab 0 is loaded 500 ms later instead of at once, after the pager has been given its
        // adapter.
        Handler().postDelayed({
            initTabFragment(0)
            // In trial mode the pro popup is shown only when the intent carries popup data.
            if (isTrialMode()) {
                if (intent.hasExtra("extra_popup_data")) {
                    showProPopup()
                }
            } else {
                // Index 2 is the Matches tab only in the pro layout, which is also the only
                // non-trial case with a visible tab bar, so the jump to it happens only there.
                if (tabLayout.visibility == View.VISIBLE) {
                    if (intent.hasExtra("fromMatch") && intent.getBooleanExtra("fromMatch", false)) {
                        pager.currentItem = 2
                    }
                }
            }
        }, 500)
    }

    fun isTrialMode(): Boolean {
        return isTrial
    }

    /**
     * click listener for Pro popup to do nothing for that view
     */
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            when (view!!.id) {
            }
        }
    }

    private fun showProPopup() {
        // Reached only after the caller checked that this extra exists; its title, description and
        // button labels feed the offer dialog.
        val proPopup = intent.getParcelableExtra<ProPopUps>("extra_popup_data")
        AppUtils.showProOfferDialog(
            this@InsightsHistoryActivityKt, proPopup.title,
            proPopup.description,
            proPopup.positiveButton,
            proPopup.negativeButton,
            false,
            NoOpClickListener, true
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(toolbar)
        title = getString(R.string.profile_explored_past)
        supportActionBar!!.setElevation(0F)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // When offline, the app bar is collapsed and the retry layout's listener expands it again
        // and builds the tabs, so no tabs exist until the retry is tapped.
        if (!AppUtils.isNetworkAvailable(this)) {
            app_bar_layout.setExpanded(false)
            setupRetryLayoutWithListener(R.id.layoutNoInternet, R.id.mainLayoutForTab, View.OnClickListener {
                app_bar_layout.setExpanded(true)
                setupTabs()
            })
        } else {
            layoutNoInternet.visibility = View.GONE
            setupTabs()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                // finish is called, yet the event still goes on to super and its result is
                // returned.
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        pager.currentItem = tab!!.position
        initTabFragment(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * Every title assignment, including those in onCreate and setupTabs, passes through here. With
     * an action bar, the title is wrapped in a span that applies the roboto_slab_regular font over
     * its whole length; without one it falls back to the default behaviour.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val str = SpannableString(title)
            str.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(getApplicationContext(), R.font.roboto_slab_regular)),
                0,
                str.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // AppUtils receives only the plain string, while the action bar then gets the spanned
            // text.
            AppUtils.setActionBarTitle(str.toString(), supportActionBar, this)
            supportActionBar!!.setTitle(str)
        } else {
            super.setTitle(title)
        }
    }
}
