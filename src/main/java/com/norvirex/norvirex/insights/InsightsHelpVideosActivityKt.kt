/*
 * Shows help videos in five scrollable tabs, each page an instance of the same fragment class fed
 * from one API response. onCreate builds the toolbar and the pager, then fetches right away, or
 * waits for a tap on the retry layout when there is no connection. The response's JSON arrays are
 * parsed into five list fields that are kept on the activity. populateTab hands a list to the
 * fragment the adapter has cached at that position, and it runs both after parsing and on every
 * tab selection.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.YoutubeVideoModel
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import app.adapter.TabPagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.compare.InsightsHelpFragment as InsightsHelpVideosFragmentKt
import app.util.AppUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.core.common.text.style.CustomTypefaceSpan

/**
 * The activity listens to its own TabLayout so that a tab tap both pages the pager and fills the
 * page with its list.
 */
class InsightsHelpVideosActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener {

    var progressDialog: Dialog? = null
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * The five lists map to pager positions in populateTab: 0 player, 1 pre-match, 2 post-match
     * (the tab labelled past match), 3 tournament, 4 ground. fetchInsightsVideos appends to them.
     */
    var playerInsights: ArrayList<YoutubeVideoModel> = ArrayList()
    var preMatchInsights: ArrayList<YoutubeVideoModel> = ArrayList()
    var postMatchInsights: ArrayList<YoutubeVideoModel> = ArrayList()
    var tournamentInsights: ArrayList<YoutubeVideoModel> = ArrayList()
    var groundInsights: ArrayList<YoutubeVideoModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_score_board)
        setupToolbarAndTabs()
        // When offline, nothing is fetched until the retry layout's click listener calls
        // fetchInsightsVideos.
        if (!AppUtils.isInternetAvailable(this)) {
            setupRetryLayoutWithListener(com.norvirex.bermudaCricket.R.id.layoutNoInternet, com.norvirex.bermudaCricket.R.id.swipeLayout, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    fetchInsightsVideos()
                }
            })
        } else {
            fetchInsightsVideos()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The item is force-unwrapped, so a null item throws. The home action finishes through
        // AppUtils and still falls through to the superclass.
        if (item!!.itemId == android.R.id.home) {
            AppUtils.finishActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setupToolbarAndTabs() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        // setSupportActionBar has just run, so the action bar is expected to exist here, and the
        // setTitle override below takes its span branch.
        actionBar!!.elevation = 0f
        actionBar.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_cricinsights_help_videos)

        val tabLayout = findViewById<TabLayout>(R.id.tabLayoutScoreBoard)
        tabLayout.visibility = View.VISIBLE
        val viewPager = findViewById<ViewPager>(R.id.pagerTeam)
        viewPager.visibility = View.VISIBLE

        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        // Scrollable mode lets the five titles keep their natural width instead of squeezing into
        // the screen.
        tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        // This listener moves the tab indicator on swipes. The tab-selected listener added next
        // handles the other direction, from taps to the pager and the data.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(this)

        tabLayout.visibility = View.VISIBLE
        // The count 5 matches the five addFragment calls. The order of those calls fixes the
        // positions that populateTab switches on.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, 5)
        pagerAdapter!!.addFragment(InsightsHelpVideosFragmentKt(), getString(R.string.tab_player_insights))
        pagerAdapter!!.addFragment(InsightsHelpVideosFragmentKt(), getString(R.string.tab_pre_match_insights))
        pagerAdapter!!.addFragment(InsightsHelpVideosFragmentKt(), getString(R.string.tab_past_match_insights))
        pagerAdapter!!.addFragment(InsightsHelpVideosFragmentKt(), getString(R.string.tab_tournament_insights))
        pagerAdapter!!.addFragment(InsightsHelpVideosFragmentKt(), getString(R.string.tab_ground_insights))

        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = pagerAdapter
        // Setting the limit to the page count (5) keeps every page alive, so after the response
        // arrives getCachedFragment can return a fragment for each position, not only the ones
        // near the current page.
        viewPager.offscreenPageLimit = pagerAdapter!!.count
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    /**
     * Selecting a tab both moves the pager and hands that page its list; a tab picked before the
     * response loads is filled again when the response arrives.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val viewPager = findViewById<ViewPager>(R.id.pagerTeam)
        viewPager.currentItem = tab!!.position
        populateTab(tab.position)
    }

    /**
     * If the adapter has no fragment cached at this position yet, the call does nothing, and that
     * page gets its data on a later selection or response. A position outside 0..4 matches no
     * branch. The cast holds because every page added is the same fragment class.
     */
    private fun populateTab(position: Int) {
        if (pagerAdapter != null) {
            if (pagerAdapter!!.getCachedFragment(position) != null) {
                val f = pagerAdapter!!.getCachedFragment(position) as InsightsHelpVideosFragmentKt
                when (position) {
                    0 -> {
                        //player insights
                        f.setupAdapter(playerInsights)
                    }
                    1 -> {
                        //pre match
                        f.setupAdapter(preMatchInsights)
                    }
                    2 -> {
                        //past match
                        f.setupAdapter(postMatchInsights)
                    }
                    3 -> {
                        //tournament
                        f.setupAdapter(tournamentInsights)
                    }
                    4 -> {
                        //Ground insights
                        f.setupAdapter(groundInsights)
                    }
                }
            }
        }
    }

    /**
     * The title is wrapped in a span that carries the bundled font. AppUtils receives the plain
     * string, and then the action bar gets the spanned version. With no action bar the platform
     * default is used.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
            supportActionBar!!.title = s
        } else
            super.setTitle(title)
    }

    private fun fetchInsightsVideos() {
        val api = NorviRex.api
        // The string tag and the request travel together into ApiClient. The callback receives
        // either an ErrorResponse or a BaseResponse.
        ApiClient.execute(
                "get-notifications-settings",
            api.getInsightsEducationVideos(AppUtils.getUserId(this), NorviRex.getApp().accessToken2), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                val progressBar = findViewById<ProgressBar>(R.id.progressBar)
                // The progress bar is hidden before branching, so it disappears on both the error
                // and the success path.
                progressBar!!.visibility = View.GONE

                // On error the message is shown and the dialog dismissed, and the method returns
                // without touching any list or tab.
                if (errorResponse != null) {
                    FeatureUtils.showBottomSuccessBar(this@InsightsHelpVideosActivityKt, errorResponse.message)
                    Logger.d("err $errorResponse")
                    AppUtils.dismissDialog(progressDialog)
                    return
                }

                // The code assumes a BaseResponse is present whenever errorResponse is null.
                // Otherwise the force unwrap throws.
                val jsonObject = baseResponse!!.jsonObject
                Logger.d("getAllRounds $jsonObject")

                try {
                    val gson = Gson()
                    var jsonObj: JSONObject
                    // optJSONArray yields null for a missing or non-array key, so that category is
                    // skipped and the others still parse. For example, a response holding only
                    // PLAYER_INSIGHTS with 3 entries adds 3 items to playerInsights and leaves the
                    // other four lists as they were.
                    var jsonArr: JSONArray?=jsonObject.optJSONArray("PLAYER_INSIGHTS")
                    if (jsonArr != null && jsonArr.length() > 0) {
                        for (i in 0 until jsonArr.length()) {
                            jsonObj = jsonArr.getJSONObject(i)
                            // Each element is serialised back to a string and handed to Gson,
                            // which maps its fields onto YoutubeVideoModel.
                            val item = gson.fromJson<YoutubeVideoModel>(jsonObj.toString(), YoutubeVideoModel::class.java)
                            playerInsights.add(item)
                        }
                    }
                    jsonArr=jsonObject.optJSONArray("PRE_MATCH_INSIGHTS")
                    if (jsonArr != null && jsonArr.length() > 0) {
                        for (i in 0 until jsonArr.length()) {
                            jsonObj = jsonArr.getJSONObject(i)
                            val item = gson.fromJson<YoutubeVideoModel>(jsonObj.toString(), YoutubeVideoModel::class.java)
                            preMatchInsights.add(item)
                        }
                    }
                    jsonArr=jsonObject.optJSONArray("POST_MATCH_INSIGHTS")
                    if (jsonArr != null && jsonArr.length() > 0) {
                        for (i in 0 until jsonArr.length()) {
                            jsonObj = jsonArr.getJSONObject(i)
                            val item = gson.fromJson<YoutubeVideoModel>(jsonObj.toString(), YoutubeVideoModel::class.java)
                            postMatchInsights.add(item)
                        }
                    }
                    jsonArr=jsonObject.optJSONArray("TOURNAMENT_INSIGHTS")
                    if (jsonArr != null && jsonArr.length() > 0) {
                        for (i in 0 until jsonArr.length()) {
                            jsonObj = jsonArr.getJSONObject(i)
                            val item = gson.fromJson<YoutubeVideoModel>(jsonObj.toString(), YoutubeVideoModel::class.java)
                            tournamentInsights.add(item)
                        }
                    }
                    jsonArr=jsonObject.optJSONArray("GROUND_INSIGHTS")
                    if (jsonArr != null && jsonArr.length() > 0) {
                        for (i in 0 until jsonArr.length()) {
                            jsonObj = jsonArr.getJSONObject(i)
                            val item = gson.fromJson<YoutubeVideoModel>(jsonObj.toString(), YoutubeVideoModel::class.java)
                            groundInsights.add(item)
                        }
                    }
                    // Every cached tab is filled once the response arrives, so the tab on screen
                    // shows its list without being selected again.
                    for (i in 0 until (pagerAdapter?.count ?: 0)) {
                        populateTab(i)
                    }

                } catch (e: JSONException) {
                    // A JSONException, for example when an array element is not an object, stops
                    // parsing at that point. Lists already filled keep their items, but the
                    // populate loop above is skipped, so no tab is refreshed.
                    e.printStackTrace()
                }
            }
        })
    }
}
