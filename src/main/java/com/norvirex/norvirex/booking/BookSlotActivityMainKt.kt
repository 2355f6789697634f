/*
 * Shows a booking screen built as a tabbed pager that holds a single BookSlotFragment. onCreate
 * sets up the toolbar, then reads the intent extras into isAllDayBook and slotData, then builds
 * the pager. These steps must run in that order, because the pager setup reads both fields to
 * choose the fragment's team and tab title. Tab selection moves the pager and refreshes the
 * options menu. setTitle renders the action bar title with a custom font.
 */
package com.norvirex.norvirex.booking

import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.norvirex.android.view.CustomViewPager
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.SlotData
import com.google.android.material.tabs.TabLayout
import app.adapter.TabPagerAdapter
import app.booking.slot.BookSlotFragment
import app.util.Utils
import androidx.core.content.res.ResourcesCompat
import kotlinx.android.synthetic.main.activity_book_slot_main.*
import app.core.common.text.style.CustomTypefaceSpan

class BookSlotActivityMainKt : AppCompatActivity(), TabLayout.OnTabSelectedListener {
    private var pagerAdapter: TabPagerAdapter? = null
    private var teamFragment: BookSlotFragment? = null;
    private var isAllDayBook: Boolean = false;
    private var slotData: SlotData? = null;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_slot_main)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setElevation(0f)
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // This must run before setupViewPager, which branches on the isAllDayBook and slotData
        // values set here.
        readIntentExtras()

        setupViewPager();
    }

    fun readIntentExtras() {
        // The cast does not allow null, so an extra that is present but is not a Boolean throws
        // here.
        if (intent != null && intent.hasExtra("extra_is_all_day_book")) {
            isAllDayBook = intent.extras?.get("extra_is_all_day_book") as Boolean
        }

        if (intent != null && intent.hasExtra("extra_ground_details")) {
            val bookGround = intent.extras?.get("extra_ground_details") as BookGroundModel?
        }

        if (intent != null && intent.hasExtra("extra_slot_data")) {
            slotData = intent.extras?.get("extra_slot_data") as SlotData?
        }
    }

    fun setupViewPager() {
        layoutNoInternet.visibility = View.GONE

        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout.tabCount)

        tabLayout.tabMode = TabLayout.MODE_FIXED

        teamFragment = BookSlotFragment()

        // An all-day booking, or slot data whose isSlotBook() returns 0, gives team A under
        // team_one. Every other case gives team B under team_two, including when slotData is null.
        if (isAllDayBook) {
            teamFragment?.setTeamA(true);
            pagerAdapter!!.addFragment(teamFragment!!, getString(R.string.team_one));
        } else if (slotData != null && slotData?.isSlotBook() == 0) {
            teamFragment?.setTeamA(true);
            pagerAdapter!!.addFragment(teamFragment!!, getString(R.string.team_one));
        } else {
            teamFragment?.setTeamA(false);
            pagerAdapter!!.addFragment(teamFragment!!, getString(R.string.team_two));
        }

        // setup tab listener and adapter
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        pager.adapter = pagerAdapter
        // Sets the limit to the adapter's page count, so every page stays alive; with one fragment
        // the limit is 1.
        pager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.addOnTabSelectedListener(this)
        tabLayout.setupWithViewPager(pager)
        // Posted to the current thread's looper, so it runs about 500 ms after setup.
        Handler().postDelayed({
            selectPage(0)
        }, 500)

        // The tab strip is hidden for all-day bookings.
        tabLayout.visibility = if (!isAllDayBook) View.VISIBLE else View.GONE
    }


    override fun onBackPressed() {
        Utils.finishActivity(this)
    }


    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            // The span covers the whole title, from 0 to its length.
            val s = SpannableString(title);
            s.setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // toString drops the span, so this call gets plain text, and the styled string is set
            // just after.
            Utils.applyActionBarTitle(s.toString(), supportActionBar, this@BookSlotActivityMainKt);
            supportActionBar!!.setTitle(s);
        } else {
            // With no support action bar, the plain title goes to the platform default.
            super.setTitle(title);
        }
    }

    fun selectPage(pageIndex: Int) {
    }

    fun setPagingEnabled2(enabled: Boolean) {
        // The argument is passed through, so passing true turns paging on.
        findViewById<CustomViewPager>(R.id.pager).setPagingEnabled(enabled)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // A null item throws here.
        val i = item!!.itemId
        // The up arrow runs the same path as back, through Utils.finishActivity, and the result
        // still comes from super.
        if (i == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Keeps the pager in step with a tab chosen directly.
        pager.currentItem = tab!!.position
        invalidateOptionsMenu()
        selectPage(tab.position)
    }

}
