/*
 * Shows several marketplace posts as swipeable pages, one MarketPlacePostDetailFragmentKt per id
 * in the market_place_ids extra, starting at the position extra. onCreate builds the pager, then
 * registers a page listener and the tap that dismisses the onboarding overlay. A swipe hint
 * appears only once, remembered in preferences. Back always returns RESULT_OK, which the brand
 * screen treats under chatRequestCode as a reason to refresh its feed.
 */
package com.norvirex.norvirex.marketplace

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.util.AppConstants
import app.util.AppUtils
import app.util.PrefsHelper
import app.adapter.TabPagerAdapter
import app.api.service.ApiClient
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import kotlinx.android.synthetic.main.activity_market_multiple_post.*

class MarketMultiplePostActivityKt : BaseActivity() {
    // Ids in page order. The brand screen sends post ids only, so the position extra indexes this
    // list.
    var marketPlaceIds: ArrayList<Int>? = ArrayList()
    var pagerAdapter: TabPagerAdapter? = null
    private var currentPosition: Int = 0

    // Registered in addPageChangeListener; all three callbacks have empty bodies, so page changes
    // trigger no action.
    internal class EmptyPageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {


        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    fun setupOnboardingDismiss() {
        rtlOnBoarding.setOnClickListener {
            rtlOnBoarding.visibility = View.GONE
        }
    }

    // Shows the swipe hint only once, tracked in preferences
    fun showSwipeHelp() {
        val keyValue = PrefsHelper.getPref(this, AppConstants.PREF_NAME)!!.getBoolean("pref_kay_post_swipe_help", false)
        if (keyValue) {
            return
        }
        try {
            // The hint appears after 500 ms and the flag is saved at that moment, so it will not
            // appear again even if loading the animation fails.
            Handler().postDelayed({
                rtlOnBoarding.visibility = View.VISIBLE

                try {
                    AppUtils.loadAnimation(this@MarketMultiplePostActivityKt, animationView, "https://media.app.example/android_resources/swipe_hand_right_to_left.json")
                } catch (e: Exception) {
                }
                PrefsHelper.getPref(this, AppConstants.PREF_NAME)!!.putBoolean("pref_kay_post_swipe_help", true)
            }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun setupPagerFromIntent() {
        // The id list and start position both come from the caller; without a position extra, the
        // pager starts at page 0.
        if (intent.hasExtra("market_place_ids")) {
            marketPlaceIds = intent.extras?.get("market_place_ids") as ArrayList<Int>?
        }
        if (intent.hasExtra("position")) {
            currentPosition = intent.extras?.getInt("position", 0) ?: 0
        }
        pagerAdapter = TabPagerAdapter(supportFragmentManager, 0);
        for (i in marketPlaceIds!!.indices) {
            pagerAdapter?.addFragment(MarketPlacePostDetailFragmentKt.newInstance(marketPlaceIds!![i]), "");
        }

        viewPager.adapter = pagerAdapter
        // The jump to the start page happens 500 ms after the adapter is set, and without
        // animation.
        Handler().postDelayed(
                {
                    viewPager.setCurrentItem(getCurrentPosition(), false)
                }, 500
        )

        showSwipeHelp()
    }

    fun addPageChangeListener() {
        viewPager.addOnPageChangeListener(EmptyPageChangeListener())
    }

    // RESULT_OK is returned on every back press, including the toolbar home button, so the caller
    // refreshes its feed.
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        AppUtils.finishActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_multiple_post)
        setupPagerFromIntent()
        addPageChangeListener()
        setupOnboardingDismiss()
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        ApiClient.cancel("getMatchQuickInsights")
        super.onStop()
    }
}
