package com.norvirex.norvirex.insights

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.adapter.TabPagerAdapter
import app.insights.compare.BattingInsightsFragment
import app.insights.compare.PlayerFaceOffFragment
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.CricUtils
import com.google.android.material.tabs.TabLayout
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerInsights

/**
 * A player's insights (extra "playerId"): the player's name and photo from the player's mini
 * profile, and the batting, bowling and face-off tabs below them. The tabs read the player and the filters the user has
 * chosen from here; "pro_from_tag" names the screen that opened it and "isSample" marks a sample
 * player shown to users who are not Pro.
 */
class PlayerInsighsActivity : BaseActivity() {
    var playerId = 0
    var playerInsights = PlayerInsights()
    var fromTag: String? = null
    var isSample = false
    var tournaments = ArrayList<FilterModel>()
    var overs = ArrayList<FilterModel>()
    var teams = ArrayList<FilterModel>()
    var ballType = ArrayList<FilterModel>()
    var matchInning = ArrayList<FilterModel>()
    var year = ArrayList<FilterModel>()
    var pagerAdapter: TabPagerAdapter? = null
    private var playerLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_insighs)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_player_insights)
        // Callers pass the id as a number or as text.
        playerId = intent.extras?.get("playerId")?.toString()?.toIntOrNull() ?: 0
        fromTag = intent.getStringExtra("pro_from_tag")
        isSample = intent.getBooleanExtra("isSample", false)
        playerInsights.playerId = playerId
        setupTabs()
        loadPlayer()
    }

    /** One tab per insights page, in the order the user reads them. */
    private fun setupTabs() {
        pagerAdapter = TabPagerAdapter(supportFragmentManager, 0)
        pagerAdapter!!.addFragment(BattingInsightsFragment(), getString(R.string.batting))
        pagerAdapter!!.addFragment(BowlingInsightsFragment(), getString(R.string.bowling))
        pagerAdapter!!.addFragment(PlayerFaceOffFragment(), getString(R.string.face_off))
        val pager = findViewById<ViewPager>(R.id.pagerInsights)
        pager.adapter = pagerAdapter
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (playerLoaded) bindTab(f)
            }
        }, false)
        pager.offscreenPageLimit = 3
        findViewById<TabLayout>(R.id.tabLayoutInsights).setupWithViewPager(pager)
    }

    /** The player's name and photo, from the player's mini profile. */
    private fun loadPlayer() {
        val progress = findViewById<ProgressBar>(R.id.progressBar)
        progress.visibility = View.VISIBLE
        ApiClient.makeRequest("get_player_profile_mini", NorviRex.api.getPlayerProfileMini(
            CricUtils.getDeviceId(this), NorviRex.getApp().accessToken2, playerId, null), object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isFinishing) return
                progress.visibility = View.GONE
                if (errorResponse != null) {
                    CricUtils.showToast(this@PlayerInsighsActivity, errorResponse.message, 1, false)
                    return
                }
                val json = baseResponse?.jsonObject ?: return
                playerInsights.name = json.optString("name")
                playerInsights.profilePhoto = json.optString("profile_photo")
                findViewById<TextView>(R.id.tvPlayerName).text = playerInsights.name
                bindTabs()
                if (!AppUtils.isEmptyString(playerInsights.profilePhoto)) {
                    AppUtils.loadImage(this@PlayerInsighsActivity, playerInsights.profilePhoto,
                        findViewById<ImageView>(R.id.imgPlayer), true, true, -1, false, null, "", "")
                }
            }
        })
    }

    /**
     * Hands the loaded player to the tabs whose views exist; a tab whose view comes later gets it
     * then (see setupTabs).
     */
    private fun bindTabs() {
        playerLoaded = true
        for (fragment in pagerAdapter!!.fragmentList) {
            if (fragment.view != null) bindTab(fragment)
        }
    }

    /** Pro users and sample players see everything; others get the tabs' locks. */
    private fun bindTab(fragment: Fragment) {
        val app = NorviRex.getApp()
        val hasAccess = isSample || (!app.isUserLoggedOut && app.currentUser?.isPro == 1)
        when (fragment) {
            is BattingInsightsFragment -> {
                fragment.setupFilters(playerId, ids(teams), ids(tournaments), ids(ballType), ids(matchInning), ids(overs), ids(year), hasAccess)
            }
            is BowlingInsightsFragment -> fragment.applyFilterParams(playerId, ids(teams), ids(tournaments), ids(ballType), ids(matchInning), ids(overs), ids(year), hasAccess)
            is PlayerFaceOffFragment -> fragment.bindInsights(playerInsights, null, ids(year), ids(overs), ids(teams), null, hasAccess)
        }
    }

    /** The ids of a filter list's checked choices, comma-joined as the tabs send them; null when none is checked. */
    private fun ids(filters: ArrayList<FilterModel>) = filters.filter { it.isCheck }.joinToString(",") { it.id ?: "" }.ifEmpty { null }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        ApiClient.cancelRequest("get_player_profile_mini")
        super.onStop()
    }
}
