/*
 * Shows a history screen with two tabs of challenges, received and sent, each backed by its own
 * ChallengesFragment in a TabPagerAdapter. onCreate reads the optional "position" extra, and
 * setupViewPager builds the pager and tabs and then selects that tab after 500 ms. The delayed
 * start and later tab events both go through selectTab. On the first visit to a tab, selectTab
 * takes that tab's fragment from the adapter cache and tells it which side of the challenges it
 * lists. setTitle is overridden, so every title assignment is styled with a font span and passed
 * to AppUtils.
 */
package com.norvirex.norvirex.team

import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import app.util.AppUtils
import app.adapter.TabPagerAdapter
import app.selection.ChallengesFragment
import com.norvirex.norvirex.R
import com.google.android.material.tabs.TabLayout
import app.core.common.text.style.CustomTypefaceSpan

class ArrangeMatchHistoryActivityKt : AppCompatActivity(), TabLayout.OnTabSelectedListener {

    /**
     * Index of the tab to open first. It is 0 unless the launching intent carries a "position"
     * extra.
     */
    private var initialPosition = 0
    private var pagerAdapter: TabPagerAdapter? = null

    /**
     * Set once by selectTab. While a field is null, that tab's fragment has not yet been given its
     * role.
     */
    private var receivedFragment: ChallengesFragment? = null
    private var sentFragment: ChallengesFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_team_selection)
        setSupportActionBar(findViewById(R.id.toolbar))
        title = getString(R.string.menu_arrange_match)
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Both title assignments go through the overridden setTitle, and this one replaces the
        // earlier text.
        title = getString(R.string.history)

        if (intent.hasExtra("position")) {
            val b = intent.extras
            // getInt returns 0 when the key holds no int, and the elvis operator covers a null
            // bundle.
            initialPosition = b?.getInt("position") ?: 0
        }
        setupViewPager()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            finish()
        }
        // The up arrow finishes the activity, but the item is still passed to the superclass,
        // whose result is returned.
        return super.onOptionsItemSelected(item)
    }

    fun setupViewPager() {
        val adapter = TabPagerAdapter(supportFragmentManager, findViewById<TabLayout>(R.id.tabLayout).tabCount)
        pagerAdapter = adapter
        findViewById<TabLayout>(R.id.tabLayout).setTabMode(TabLayout.MODE_FIXED);

        // Insertion order fixes the indexes: received is page 0 and sent is page 1, matching the
        // branches in selectTab.
        pagerAdapter!!.addFragment(ChallengesFragment(), getString(R.string.fr_challenges_received))
        pagerAdapter!!.addFragment(ChallengesFragment(), getString(R.string.fr_challenges_sent))

        findViewById<ViewPager>(R.id.pager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tabLayout)))
        findViewById<ViewPager>(R.id.pager).adapter = pagerAdapter
        // The limit equals the page count (2), so neither fragment is destroyed while the other
        // tab is shown.
        findViewById<ViewPager>(R.id.pager).offscreenPageLimit = pagerAdapter!!.count

        findViewById<TabLayout>(R.id.tabLayout).setOnTabSelectedListener(this)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.pager))


        // Restore the requested tab after a short delay
        Handler().postDelayed({
            // selectTab reads fragments from the adapter cache, so it runs after the pager has had
            // time to create them. If one is still missing, its field stays null and a later tab
            // event tries again.
            invalidateOptionsMenu()
            selectTab(initialPosition)
            findViewById<ViewPager>(R.id.pager).currentItem = initialPosition
        }, 500)
    }

    /**
     * Moves the pager and configures the fragment using the same index from the tab, then rebuilds
     * the options menu.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        this@ArrangeMatchHistoryActivityKt.findViewById<ViewPager>(R.id.pager).currentItem = tab.position
        selectTab(tab.position)
        invalidateOptionsMenu()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    /**
     * Only indexes 0 and 1 are handled, and any other value does nothing. For example, the first
     * selectTab(1) casts cached fragment 1 and calls setYourChallenges(true). Later calls skip it
     * because sentFragment is no longer null.
     */
    fun selectTab(position: Int) {
        when (position) {
            0 ->{
                if (receivedFragment == null) {
                    receivedFragment = pagerAdapter!!.getCachedFragment(position) as ChallengesFragment?

                    receivedFragment?.setYourChallenges(false)
                }
            }
            1 ->{
                if(sentFragment == null){
                    sentFragment = pagerAdapter!!.getCachedFragment(position) as ChallengesFragment?
                    sentFragment?.setYourChallenges(true)
                }
            }
        }
    }

    /**
     * With an action bar, the title is wrapped in a SpannableString carrying a font span over its
     * full length and set on the bar. Its plain text then goes to AppUtils with the bar and this
     * activity. Inside the with block, this is the string, so the activity needs a labelled this.
     * Without a bar, the framework version runs.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val sString = SpannableString(title)
            sString.setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, com.norvirex.norvirex.R.font.roboto_slab_regular)), 0, sString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            with(sString.toString()) {
                AppUtils.applyActionBarTitle(this, supportActionBar, this@ArrangeMatchHistoryActivityKt)
            }
            supportActionBar!!.title = sString
        } else {
            super.setTitle(title)
        }
    }
}
