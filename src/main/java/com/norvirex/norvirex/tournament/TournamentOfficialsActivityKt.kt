/*
 * Shows up to three official-list pages (umpire, commentator, live streamer) in a ViewPager, each
 * a TournamentOfficialsFragment built with a numeric type code. onCreate reads the intent extras
 * before building the tabs, because selectTournament and officialType decide which pages are
 * added. In normal mode all three pages appear; in selection mode only the page whose code equals
 * officialType is added, the tab strip is hidden and the title names the role being picked.
 * Listeners in both directions keep tab taps and page swipes in step.
 */
package com.norvirex.norvirex.tournament

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.google.android.material.tabs.TabLayout

import app.adapter.TabPagerAdapter
import app.adapter.TournamentOfficialsFragment

import kotlinx.android.synthetic.main.activity_team_selection.*

class TournamentOfficialsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {

    // Moves the pager to the tapped tab; tab!! throws if a null tab is passed in.
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.currentItem = tab!!.position
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }


    var pagerAdapter: TabPagerAdapter? = null


    var selectTournament: Boolean = false
    // These type codes are passed to the fragments and compared with the official_type extra.
    val umpireType = 1
    val commentatorType = 3
    val liveStreamerType = 7

    // Stays -1 when the extra is absent; in selection mode that matches none of the three codes,
    // so no page is added.
    private var officialType = -1

    /**
     * Read intent extras
     */
    fun readIntentExtras() {
        if (intent.hasExtra("tournament_id")) {
            intent.getIntExtra("tournament_id", 0)
        }
        if (intent.hasExtra("extra_select_tournament"))
            selectTournament = intent.getBooleanExtra("extra_select_tournament", false)
        if (intent.hasExtra("official_type"))
            officialType = intent.getIntExtra("official_type", -1)

    }

    fun setupTabs() {

        layoutNoInternet.visibility = View.GONE
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.tabMode = TabLayout.MODE_FIXED
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        // For example, with selectTournament true and officialType 3, this umpire page and the
        // live-streamer page are skipped, which leaves only the commentator page.
        if (!selectTournament || selectTournament && officialType == umpireType) {
            pagerAdapter!!.addFragment(TournamentOfficialsFragment.getInstance(umpireType), getString(R.string.umpire))
        }
        if (!selectTournament || selectTournament && officialType == commentatorType) {
            pagerAdapter!!.addFragment(TournamentOfficialsFragment.getInstance(commentatorType), getString(R.string.commentator))
        }
        if (!selectTournament || selectTournament && officialType == liveStreamerType) {
            pagerAdapter!!.addFragment(TournamentOfficialsFragment.getInstance(liveStreamerType), getString(R.string.live_streamer))
        }

        // Keeps every added page, at most three, alive while it is off screen.
        pager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.setupWithViewPager(pager)
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter




        tabLayout.addOnTabSelectedListener(this)
        if (selectTournament) {
            tabLayout.visibility = View.GONE
            // Codes 1, 3 and 7 match the type fields above; any code not listed falls back to the
            // literal "Select".
            title = when (officialType) {
                1 -> getString(R.string.title_select_umpire)
                2 -> getString(R.string.select_scorer)
                3 -> getString(R.string.title_select_commentator)
                7 -> getString(R.string.title_select_live_streamer)
                else -> "Select"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_team_selection)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar

        actionBar!!.elevation = 0f
        actionBar.setDisplayHomeAsUpEnabled(true)

        // Set before setupTabs runs, so selection mode can replace this default title.
        title = getString(R.string.title_activity_add_tournament_officials)
        readIntentExtras()
        setupTabs()


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle item selection
        when (item.itemId) {
            // Home finishes the activity, and the item is still passed on to the superclass.
            android.R.id.home -> finish()
        }

        return super.onOptionsItemSelected(item)
    }

}
