/*
 * Shows one team's profile header above two swipeable pages, insights and compare, for a team id
 * read from the launching intent. onCreate builds the tabs and pager first and then requests the
 * profile. When the profile arrives, the header views are filled and the page now selected
 * receives the team along with the tournament and year id strings. The filter action opens the
 * filter screen with the six filter lists this class holds, or first downloads tournament and year
 * choices when both lists are empty. The screen's result replaces all six lists, rebuilds the id
 * strings and the badge count, and reloads the current page.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.filter.FilterPlayerProfileActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.FilterPlayerProfile
import com.norvirex.norvirex.model.Team
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.core.common.text.span.CustomTypefaceSpan2
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.search.Analytics
import app.adapter.TabPagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.compare.TeamCompareFragment as CompareTeamFragment
import app.insights.compare.TeamInsightsFragment
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself as the tab listener, so every tab change drives the page switch, the app-bar
 * collapse, the filter menu's visibility and the fragment loading.
 */
class TeamInsighsActivity : BaseActivity(), TabLayout.OnTabSelectedListener {
    /**
     * Kept so that a showing overlay can be dismissed before a new one is built and when a help
     * target is tapped.
     */
    private var helpOverlay: ShowcaseView? = null

    /**
     * Created on first use by findCachedView and maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Built by applyTeamNameSpan and shown in the title text view once the profile has loaded.
     */
    private var titleSpan: SpannableString? = null
    private var pagerAdapter: TabPagerAdapter? = null

    internal lateinit var shareView: View

    /**
     * Holds the comma-joined ids of the checked tournaments, or null when none is checked. It is
     * sent with the profile request and passed to both fragments.
     */
    private var selectedTournamentIds: String? = null
    /**
     * Holds the comma-joined checked year ids, or null when none is checked. Only the insights
     * fragment receives it.
     */
    private var selectedYearIds: String? = null
    private var filterMenuItem: MenuItem? = null
    private var filterCountView: TextView? = null
    /**
     * Counts the checked entries across tournaments and years. onActivityResult resets it to zero,
     * and collectCheckedIds adds one for each checked entry.
     */
    private var filterCount = 0
    /**
     * Holds the page index last given to updateFragmentForPosition. It starts from the "position"
     * extra.
     */
    private var selectedTab = 0
    /**
     * Set the first time the insights page is loaded. While it is non-null,
     * updateFragmentForPosition skips that page, so onActivityResult clears it to force a reload
     * with the new filters.
     */
    private var insightsFragment: TeamInsightsFragment? = null
    /**
     * No line in this class sets this back to null, so the compare page is bound at most once for
     * each activity instance.
     */
    private var compareFragment: CompareTeamFragment? = null
    private var team: Team? = null
    /**
     * Tags the filter-screen launch so that onActivityResult can pick out its result.
     */
    private val requestCodeFilter = 501
    /**
     * Stays "0" when the intent carries no "teamId" extra.
     */
    private var teamId = "0"
    /**
     * Passed to the filter screen as "filter_data". Nothing in this class adds entries to it.
     */
    private val filterData = ArrayList<FilterPlayerProfile>()
    private var matchInningFilters = ArrayList<FilterModel>()
    private var ballTypeFilters = ArrayList<FilterModel>()
    private var teamFilters = ArrayList<FilterModel>()
    private var tournamentFilters = ArrayList<FilterModel>()
    private var yearFilters = ArrayList<FilterModel>()
    private var oversFilters = ArrayList<FilterModel>()
    /**
     * True only while the first tab is selected. It is read each time the options menu is rebuilt.
     */
    private var showFilterMenu = true
    /**
     * Filled from the "pro_from_tag" extra and logged as the source of the visit event.
     */
    private var fromTag: String? = ""
    /**
     * Posts an animated collapse 100 ms later through a Handler bound to the calling thread's
     * looper. onTabSelected calls it on the main thread.
     */
    fun collapseAppBar() {
        Handler().postDelayed({
            val appBarLayout: AppBarLayout = findCachedView(R.id.app_bar_layout) as AppBarLayout
            appBarLayout.setExpanded(false, true)
        }, 100L)
    }


    /**
     * Returns the live list, not a copy. onActivityResult swaps in new list objects, so a
     * reference taken earlier no longer follows later filter results.
     */
    fun getBallTypeFilters() = ballTypeFilters

    fun setTeam(teamParam: Team?) {
        team = teamParam
    }

    /**
     * Applies the regular slab typeface from index 0 to the full length of the name. The result
     * only shows once a caller assigns titleSpan to a view.
     */
    fun applyTeamNameSpan(name: String) {
        titleSpan = SpannableString(name)
        val typeface = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
        titleSpan!!.setSpan(
            typeface,
            0,
            titleSpan!!.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    fun getTeamFilters() = teamFilters
    fun getTournamentFilters() = tournamentFilters
    fun getYearFilters() = yearFilters

    /**
     * Points the overlay at view b; a null b does nothing. The language button toggles the app
     * language and builds the overlay again on the same view. A tap on b itself only dismisses it.
     */
    fun showHelpOverlay(b: View?) {
        if (b == null) {
            return
        }
        val l = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, view: View?) {
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.toggleLanguage(this@TeamInsighsActivity)
                    dismissHelpOverlay()
                    // Builds the overlay again so that its title, content and button texts are
                    // read from resources after the language toggle.
                    showHelpOverlay(b)
                } else if (id == b.id) {
                    dismissHelpOverlay()
                }
            }
        }

        // Dismisses any earlier overlay first so that two never stack.
        dismissHelpOverlay()

        helpOverlay = ShowcaseView(this@TeamInsighsActivity, b).apply {
            setStyle(1)
            setTitleText(AppUtils.getStringRes(this@TeamInsighsActivity, R.string.tab_help_title))
            setContentText(AppUtils.getStringRes(this@TeamInsighsActivity, R.string.tab_help))
            setButtonText(AppUtils.getStringRes(this@TeamInsighsActivity, R.string.guide_language))
            addTargetListener(R.id.tvShowCaseLanguage, l)
            addViewListener(b.id, l)
            // Converts -4 dp to pixels for the overlay offset.
            setOffset(AppUtils.dpToPx(this@TeamInsighsActivity, -4))
            show()
        }
    }

    fun dismissHelpOverlay() {
        helpOverlay?.dismiss()
    }

    /**
     * Sets RESULT_OK and finishes with the animation, matching the up-button handling in
     * onOptionsItemSelected.
     */
    override fun onBackPressed() {
        setResult(RESULT_OK)
        AppUtils.finishWithAnimation(this)
    }

    /**
     * Does nothing until onCreateOptionsMenu has found the badge view. Otherwise it posts to the
     * UI thread: zero hides the badge, and 3 shows it with the text "3".
     */
    fun updateFilterCount(count: Int) {
        if (filterCountView != null) {
            runOnUiThread {
                if (count == 0) {
                    filterCountView!!.visibility = View.GONE
                } else {
                    filterCountView!!.visibility = View.VISIBLE
                    filterCountView!!.text = count.toString()
                }
            }
        }
    }

    /**
     * Reacts only to an OK result from the filter screen that carries data; cancelled or empty
     * results leave every list unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == requestCodeFilter) {
            if (data != null) {
                // Resets the count before the two collectCheckedIds calls. Two checked tournaments
                // and one checked year give a count of 3.
                filterCount = 0
                // The filter screen is expected to return all six keys. A missing key yields null,
                // and the non-null ArrayList cast then throws.
                tournamentFilters =
                    data.getParcelableArrayListExtra<FilterModel>("tournaments") as ArrayList<FilterModel>
                teamFilters =
                    data.getParcelableArrayListExtra<FilterModel>("teams") as ArrayList<FilterModel>
                ballTypeFilters =
                    data.getParcelableArrayListExtra<FilterModel>("ball_type") as ArrayList<FilterModel>
                matchInningFilters =
                    data.getParcelableArrayListExtra<FilterModel>("match_inning") as ArrayList<FilterModel>
                oversFilters =
                    data.getParcelableArrayListExtra<FilterModel>("overs") as ArrayList<FilterModel>
                yearFilters =
                    data.getParcelableArrayListExtra<FilterModel>("year") as ArrayList<FilterModel>
                // Only tournaments and years are turned into id strings and counted here. The
                // other four lists are stored and later passed on through the getters and
                // openFilterScreen.
                selectedTournamentIds = collectCheckedIds(tournamentFilters)
                selectedYearIds = collectCheckedIds(yearFilters)

                if (filterCount > 0) {
                    updateFilterCount(filterCount)
                } else {
                    updateFilterCount(0)
                }
                // Rebuilding the menu runs onCreateOptionsMenu again, which refreshes the badge
                // from filterCount.
                invalidateOptionsMenu()
                insightsFragment = null

                // Reloads whichever page the pager is showing right now.
                updateFragmentForPosition((findCachedView(R.id.viewPager) as ViewPager).currentItem)
            }
        }
    }

    /**
     * Joins the ids of checked entries with commas and raises filterCount once for each checked
     * entry. For example, checked ids "12" and "15" give "12,15". A null list, an empty list or a
     * list with nothing checked gives null.
     */
    fun collectCheckedIds(list: ArrayList<FilterModel>?): String? {
        var checkedIds: String? = null
        if (list != null && list.size > 0) {
            val n = list.size
            for (i in 0 until n) {
                val f = list[i]
                if (f.isCheck) {
                    filterCount++
                    checkedIds = if (AppUtils.isEmptyOrNull(checkedIds)) {
                        f.id
                    } else {
                        checkedIds + "," + f.id
                    }
                }
            }
        }
        return checkedIds
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.getInstance(this)
        setContentView(R.layout.activity_team_insights)
        setSupportActionBar(findCachedView(R.id.toolbar) as Toolbar?)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The intent extra wins; without it the field keeps its default.
        teamId = intent.getStringExtra("teamId") ?: teamId
        var gson = Gson()
        val toolBarLayout: CollapsingToolbarLayout =
            findCachedView(R.id.collapsing_toolbar) as CollapsingToolbarLayout

        // Set to a single space here, and again after each tab change and filter tap, so the
        // collapsing toolbar shows no text title.
        toolBarLayout.title = " "
        // Must run before fetchTeamProfile, because the profile callback calls
        // updateFragmentForPosition, which dereferences pagerAdapter.
        setupViews()
        // When offline, the app bar is collapsed and the retry layout is shown. Retry expands the
        // bar again and requests the profile.
        if (!AppUtils.isNetworkAvailable(this)) {
            (findCachedView(R.id.app_bar_layout) as AppBarLayout).setExpanded((false))
            setupRetryLayoutWithListener(R.id.layoutNoInternet, R.id.container, View.OnClickListener {
                (findCachedView(R.id.app_bar_layout) as AppBarLayout).setExpanded((true))
                fetchTeamProfile()
            })
        } else {
            findCachedView(R.id.layoutNoInternet)!!.visibility = View.GONE
            fetchTeamProfile()
        }
    }

    /**
     * Wraps the title in the slab typeface and passes its plain text to
     * AppUtils.setActionBarTitle. Without an action bar it defers to the platform.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)),
                0,
                s.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = s
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * The search item is always hidden, and the filter item shows only on the first tab. The badge
     * is refreshed on every rebuild.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        filterMenuItem = menu.findItem(R.id.action_filter)
        val searchView = menu.findItem(R.id.action_search)
        searchView.isVisible = false
        filterMenuItem!!.isVisible = showFilterMenu
        val filterItem = menu.findItem(R.id.action_filter)
        val actionView = filterItem.actionView
        filterCountView = actionView.findViewById<View>(R.id.txtCount) as TextView
        updateFilterCount(filterCount)

        // Clicks on a custom action view do not reach onOptionsItemSelected, so the filter tap is
        // handled here.
        actionView.setOnClickListener {
            val toolBarLayout: CollapsingToolbarLayout =
                findCachedView(R.id.collapsing_toolbar) as CollapsingToolbarLayout

            toolBarLayout.title = " "
            // Reuses the lists already held when either list has entries, and downloads choices
            // only when both are empty.
            if (tournamentFilters.size > 0 || yearFilters.size > 0) {
                openFilterScreen()
            } else {
                fetchFilterData()
            }
        }
        // Runs on each menu creation. The stored preference flag makes the overlay appear only
        // once.
        showHelpOnce()
        return true
    }

    /**
     * Returns early once "pref_tab_help" is true. Otherwise it shows the overlay on the tab layout
     * after one second and sets the flag at that moment, so the flag stays unset if the delayed
     * block never runs.
     */
    fun showHelpOnce() {
        val pref = PrefsHelper.getInstance(this, AppConstants.PREF_NAME)
        if (pref.getBoolean("pref_tab_help", false)) {
            return
        }
        try {
            Handler().postDelayed({
                showHelpOverlay(findCachedView(R.id.tabLayout) as TabLayout)
                val pref = PrefsHelper.getInstance(applicationContext, AppConstants.PREF_NAME)
                pref.putBoolean("pref_tab_help", true)
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Home sets RESULT_OK and finishes. The item is still passed to super either way.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(RESULT_OK)
                AppUtils.finishWithAnimation(this)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Requests the team's tournament and year choices, rebuilds both lists with nothing checked,
     * and then opens the filter screen. The request uses the tag "team_filter_data", which onStop
     * cancels.
     */
    fun fetchFilterData() {
        val pd = AppUtils.showProgressDialog(this@TeamInsighsActivity, true)
        // teamId must hold a decimal integer here, because toInt throws on any other text.
        val teamFilterCall =
            NorviRex.api.getTeamFilterNew(
                AppUtils.getUserToken(this),
                NorviRex.getApp().getAccessToken2(),
                teamId.toInt()
            )

        val filterResponse = object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                // Dismisses the progress dialog first, so it closes on both the error path and the
                // success path.
                AppUtils.dismissProgressDialog(pd)
                if (error != null) {
                    Logger.d("err $error")
                    FeatureUtils.showBottomSuccessBar(this@TeamInsighsActivity, error.message)
                } else {
                    try {
                        val jsonData = result!!.jsonObject
                        Logger.d("getTeamFilter response: $jsonData")

                        // Both lists are cleared only on success, so any earlier checks in them
                        // are dropped.
                        tournamentFilters.clear()
                        yearFilters.clear()

                        if (jsonData != null) {
                            val tournaments = jsonData.optJSONArray("tournaments")
                            if (tournaments != null) {
                                val count = tournaments.length()
                                for (i in 0 until count) {
                                    val t = FilterModel()
                                    t.id = tournaments.optJSONObject(i).optString("tournament_id")
                                    t.name =
                                        tournaments.optJSONObject(i).optString("tournament_name")
                                    t.isCheck = false
                                    tournamentFilters.add(t)
                                }
                            }

                            val years = jsonData.optJSONArray("years")
                            if (years != null) {
                                val count = years.length()
                                for (i in 0 until count) {
                                    val t = FilterModel()
                                    // A year's id and its name are both the same year string.
                                    t.id = years.optString(i)
                                    t.name = years.optString(i)
                                    t.isCheck = false
                                    yearFilters.add(t)
                                }
                            }

                            // The filter screen opens only when the response carries a JSON
                            // object. Otherwise the dialog simply closes.
                            openFilterScreen()
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        ApiClient.enqueue("team_filter_data", teamFilterCall, filterResponse)
    }

    /**
     * Cancels the requests enqueued under these tags each time the activity stops.
     */
    override fun onStop() {
        super.onStop()

        ApiClient.cancelRequests("get_team_profile_insights")
        ApiClient.cancelRequests("get_team_profile_insights_stat")
        ApiClient.cancelRequests("team_filter_data")
    }

    /**
     * Requests the team profile with the id string and the checked tournament ids, which are null
     * when none is checked.
     */
    fun fetchTeamProfile() {
        val pd = AppUtils.showProgressDialog(this@TeamInsighsActivity, true)
        val teamProfileCall =
            NorviRex.api.getTeamProfileInsights(
                AppUtils.getUserToken(this),
                NorviRex.getApp().getAccessToken2(),
                teamId,
                selectedTournamentIds
            )

        val teamProfileUpdated = object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The error and empty-data paths dismiss the dialog and return early. Every other
                // path dismisses it after the try block.
                if (error != null) {
                    AppUtils.dismissProgressDialog(pd)
                    Logger.d("err $error")
                    FeatureUtils.showBottomSuccessBar(this@TeamInsighsActivity, error.message)
                    return
                } else {
                    Logger.d("get_player_profile_insights ${response!!.data.toString()}")
                    val profileData: JsonElement? = response.data as JsonObject
                    if (profileData == null) {
                        AppUtils.dismissProgressDialog(pd)
                        FeatureUtils.showBottomSuccessBar(
                            this@TeamInsighsActivity,
                            "Please try again."
                        )
                        return
                    }

                    try {
                        // Converts the Gson object to an org.json object through its string form,
                        // so that Team and the optString reads below can use it.
                        val profile = JSONObject(profileData.toString())
                        // The team must be set before updateFragmentForPosition below, because the
                        // fragments receive it as an argument.
                        setTeam(Team(profile))
                        applyTeamNameSpan(profile.optString("team_name"))

                        (findCachedView(R.id.tvTitle) as TextView).text = titleSpan

                        (findCachedView(R.id.txtDOB) as TextView).text =
                            AppUtils.formatDate(
                                profile.optString("created_date"),
                                "yyyy-MM-dd'T'HH:mm:ss",
                                "yyyy-MM-dd"
                            )

                        // An empty or null logo shows the placeholder drawable. Any other value
                        // loads the image using "m" and the "team_logo/" path arguments.
                        val logo = profile.optString("logo")
                        if (AppUtils.isEmptyOrNull(logo)) {
                            AppUtils.loadPlaceholderImage(
                                this@TeamInsighsActivity,
                                "",
                                R.drawable.ic_placeholder_player,
                                null,
                                600,
                                200,
                                findCachedView(R.id.imgPlayer) as SquaredImageView
                            )
                        } else {
                            AppUtils.loadImageUrl(
                                this@TeamInsighsActivity,
                                logo,
                                findCachedView(R.id.imgPlayer) as SquaredImageView,
                                false,
                                false,
                                -1,
                                false,
                                null,
                                "m",
                                "team_logo/"
                            )
                        }

                        // Loads the selected page now that the team exists. A page whose fragment
                        // field is already set is not loaded again.
                        updateFragmentForPosition(selectedTab)
                        (findCachedView(R.id.txtTotalMatches) as TextView).text =
                            profile.optString("total_matches")

                        (findCachedView(R.id.txtTotalTournaments) as TextView).text =
                            profile.optString("total_tournaments")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // Closes the dialog after success and after a JSONException alike.
                AppUtils.dismissProgressDialog(pd)
            }
        }

        ApiClient.enqueue("get_team_profile_insights", teamProfileCall, teamProfileUpdated)
    }

    /**
     * Loads the header background, sets up the sample note, builds both pages, selects the
     * starting tab and logs the visit.
     */
    fun setupViews() {
        AppUtils.loadImageUrl(
            this,
            "https://media.sports-app.example/android_resources/team_profile_bg.png",
            findCachedView(R.id.imgBg) as ImageView,
            false,
            false,
            -1,
            false,
            null,
            "",
            ""
        )

        // In sample mode the note is shown and the pager gets 36 dp of bottom padding so the note
        // does not cover it. Otherwise the padding is cleared.
        if (intent.hasExtra("isSample") && intent.extras!!.getBoolean("isSample", false)) {
            val isSample = intent.extras!!.getBoolean("isSample", false)
            invalidateOptionsMenu()
            (findCachedView(R.id.lnrSampleNote) as LinearLayout).visibility = View.VISIBLE
            (findCachedView(R.id.viewPager) as ViewPager).setPadding(
                0,
                0,
                0,
                AppUtils.dpToPx(this, 36)
            )
        } else {
            (findCachedView(R.id.lnrSampleNote) as LinearLayout).visibility = View.GONE
            (findCachedView(R.id.viewPager) as ViewPager).setPadding(0, 0, 0, 0)
        }

        val tabLayout: TabLayout = findCachedView(R.id.tabLayout) as TabLayout
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL

        (findCachedView(R.id.tabLayout) as TabLayout).tabMode = TabLayout.MODE_FIXED
        (findCachedView(R.id.tabLayout) as TabLayout).addOnTabSelectedListener(this)

        val fm = supportFragmentManager
        // The "position" extra gives the first choice. getSelectedTabFromIntent may override it by
        // tab name.
        selectedTab = intent.getIntExtra("position", 0)


        pagerAdapter = TabPagerAdapter(fm, (findCachedView(R.id.tabLayout) as TabLayout).tabCount)

        // The order of these two calls makes index 0 the insights page and index 1 the compare
        // page, which onTabSelected and showFilterMenu rely on.
        pagerAdapter!!.addFragment(
            TeamInsightsFragment(),
            getString(R.string.team_insights)
        )
        pagerAdapter!!.addFragment(
            CompareTeamFragment(),
            getString(R.string.team_compare)
        )

        (findCachedView(R.id.viewPager) as ViewPager).offscreenPageLimit =
            pagerAdapter!!.count
        (findCachedView(R.id.tabLayout) as TabLayout).setupWithViewPager((findCachedView(R.id.viewPager) as ViewPager))
        (findCachedView(R.id.viewPager) as ViewPager).adapter = pagerAdapter
        (findCachedView(R.id.viewPager) as ViewPager).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(
                (findCachedView(R.id.tabLayout) as TabLayout)
            )
        )

        (findCachedView(R.id.viewPager) as ViewPager).currentItem = getSelectedTabFromIntent()
        val toolBarLayout: CollapsingToolbarLayout =
            findCachedView(R.id.collapsing_toolbar) as CollapsingToolbarLayout
        toolBarLayout.title = " "

        // Without this extra, fromTag stays an empty string.
        if (intent.hasExtra("pro_from_tag")) {
            fromTag = intent.extras!!.getString("pro_from_tag")
        }
        // Any exception thrown while logging is printed and ignored, so setup continues.
        try {
            Analytics.getInstance(this).logEvent(
                "pro_team_insights_visit",  "source", fromTag
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Switches the pager, collapses the app bar for the compare page, loads that page's fragment,
     * and shows the filter menu only on the insights page.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        (findCachedView(R.id.viewPager) as ViewPager).currentItem = tab.position
        if (tab.position == 0) {

        } else if (tab.position == 1) {
            collapseAppBar()
        }

        updateFragmentForPosition(tab.position)


        (findCachedView(R.id.collapsing_toolbar) as CollapsingToolbarLayout).title = " "
        // Changes here take effect only after the menu is rebuilt, which the next line requests.
        showFilterMenu = tab.position == 0
        invalidateOptionsMenu()

        try {
            // Logs the tab's text uppercased with the default locale, together with the team id.
            Analytics.getInstance(this).logEvent(
                "pro_team_insights_visit",
                "tabName", tab.text!!.toString().uppercase(Locale.getDefault()),
                "teamId", teamId
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    // Looks up a view by id once and keeps it for later calls
    fun findCachedView(i: Int): View? {
        // Creates the map on the first call.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![i]
        // A null result is stored, but it reads back as null on the next call, so that id is
        // looked up again.
        if (v == null) {
            v = findViewById(i)
            viewCache!![i] = v
        }
        return v
    }

    /**
     * The name "team" gives 0 and "compare" gives 1, ignoring case, so "Compare" selects 1. Any
     * other name, or no extra at all, returns the current selectedTab.
     */
    fun getSelectedTabFromIntent(): Int {
        if (intent.hasExtra("extra_selected_tab_name")) {
            val tabName = intent.getExtras()?.getString("extra_selected_tab_name", "")
            if (tabName.equals("team", ignoreCase = true)) {
                selectedTab = 0
            } else if (tabName.equals("compare", ignoreCase = true)) {
                selectedTab = 1
            }
        }

        return selectedTab
    }

    /**
     * Records the position and then checks which fragment the adapter holds for it. A result of
     * neither type, such as null, matches no branch.
     */
    fun updateFragmentForPosition(position: Int) {
        Logger.d(" position $position")
        selectedTab = position

        when (val fragment =
            pagerAdapter!!.getCachedFragment(position)) {
            is TeamInsightsFragment -> {
                // Loads the page only the first time this field is set. The load also requires the
                // fragment to be attached.
                if (insightsFragment == null) {
                    insightsFragment = pagerAdapter!!.getCachedFragment(position) as TeamInsightsFragment?
                    if (insightsFragment != null && insightsFragment!!.isAdded) {
                        insightsFragment!!.loadTeamInsights(
                            teamId, selectedTournamentIds,
                            selectedYearIds, team
                        )
                    }
                }
            }

            is CompareTeamFragment -> {
                if (compareFragment == null) {
                    compareFragment =
                        pagerAdapter!!.getCachedFragment(position) as CompareTeamFragment
                    if (compareFragment != null && compareFragment!!.isAdded) {
                        // The three trailing arguments are passed as empty strings.
                        compareFragment!!.bindTeamA(
                            team, teamId, selectedTournamentIds,
                            "", "", ""
                        )
                    }
                }
            }
        }
    }

    /**
     * Sends playerId 0, the title "Stats", the flag and all six filter lists to the filter screen.
     * Its result returns to onActivityResult under requestCodeFilter.
     */
    fun openFilterScreen() {
        val intent = Intent(this, FilterPlayerProfileActivity::class.java)
        intent.putExtra("playerId", 0)
        intent.putExtra("title", "Stats")
        intent.putExtra(AppConstants.EXTRA_FLAG, true)
        intent.putExtra("tournaments", tournamentFilters)
        intent.putExtra("teams", teamFilters)
        intent.putExtra("ball_type", ballTypeFilters)
        intent.putExtra("match_inning", matchInningFilters)
        intent.putExtra("overs", oversFilters)
        intent.putExtra("year", yearFilters)
        intent.putParcelableArrayListExtra("filter_data", filterData)

        startActivityForResult(intent, requestCodeFilter)
        // Plays the app's enter and exit animations for the switch.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    fun getMatchInningFilters() = matchInningFilters
    fun getOversFilters() = oversFilters

    // The filter lists under the names the insights tab reads them by.
    fun getTournaments() = tournamentFilters
    /**
     * These return the same list objects as the getters above; only the names differ.
     */
    fun getOvers() = oversFilters
    fun getTeams() = teamFilters
    fun getBallType() = ballTypeFilters
    fun getMatchInning() = matchInningFilters
}
