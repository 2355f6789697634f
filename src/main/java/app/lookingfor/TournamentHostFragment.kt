/*
 * Hosts a four-page explore screen (for-you, looking, matches, tournaments) in a ViewPager and
 * holds the filter state for the matches and tournament pages. setupTabs builds the pages once.
 * Selecting a tab caches that page's fragment and loads it on the first visit, and refreshes the
 * matches and tournament pages on every visit. For filtering, onFilterClick fetches filter options
 * from the API while the lists are empty, fills FilterModel lists and starts a filter activity for
 * result. onActivityResult then joins the checked entries into comma-separated strings, counts
 * them for the badge and location text, and passes them to the page fragment. The city lists live
 * in the companion object so the filter activities can read and replace them, and the host
 * activity is cast to NewsFeedActivity throughout.
 */
package app.lookingfor

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.adapter.TabPagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.lookingfor2.LookingForFragment as LookingFragment
import app.search.Analytics
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper

import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MatchesLiveFragment
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.matches.MatchFilterActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.scorecard.NearByMatchesActivity
import com.norvirex.norvirex.tournament.TournamentFilterActivity
import com.norvirex.norvirex.tournament.TournamentFragment
import com.norvirex.norvirex.tournament.TournamentRegistrationActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

import com.orhanobut.logger.Logger

import org.json.JSONException

import java.util.Locale

/**
 * Page indices 0 to 3 follow the order of addFragment calls in setupTabs, and every branch on
 * selectedTab or currentItem depends on that order.
 */
class TournamentHostFragment : Fragment(), TabLayout.OnTabSelectedListener {
    /**
     * Set the first time page 0 is shown, from showTabContent or scheduleTabLoad; a non-null value
     * is what keeps loadData from running again for that page.
     */
    var forYouFragment: LookingForFragment? = null
    /**
     * Like forYouFragment, these three are filled on the first visit to pages 1, 2 and 3 and
     * double as the already-loaded flag for their page.
     */
    private var lookingFragment: LookingFragment? = null
    private var matchesLiveFragment: MatchesLiveFragment? = null
    private var tournamentFragment: TournamentFragment? = null
    /**
     * Created in setupTabs and null before it runs; setCurrentTab checks this to do nothing until
     * the pager exists.
     */
    var tabPagerAdapter: TabPagerAdapter? = null
        private set
    /**
     * Index of the current page. openFilterScreen uses it to pick which filter screen to start,
     * and onActivityResult uses it to pick which fragment receives the result.
     */
    private var selectedTab = 0
    /**
     * Number of checked entries across the city, ball type, match type and status lists of the
     * matches page. handleFilterResult rebuilds it from zero, and it feeds the badge and the "+ N
     * more" text.
     */
    private var matchesCount = 1
    private var cityFilterCount = 0
    /**
     * Incremented by every entry joined with position 3, whether it comes from the city, ball
     * type, status or category list. It is therefore a total of all checked tournament filters,
     * not only of cities.
     */
    private var tournamentCityFilterCount = 0
    private var ballTypeCount = 0
    /**
     * Filter options for the matches page. fetchMatchFilters fills them, and handleFilterResult
     * replaces them with the lists returned by the filter activity.
     */
    var matchTypeFilters: ArrayList<FilterModel> = ArrayList()
        private set
    var ballTypeFilters: ArrayList<FilterModel> = ArrayList()
        private set
    var statusFilters: ArrayList<FilterModel> = ArrayList()
        private set
    /**
     * Filter options for the tournament page. fetchTournamentFilters appends to them and
     * handleFilterResult replaces them wholesale.
     */
    var tournamentStatusFilters: ArrayList<FilterModel> = ArrayList()
        private set
    var tournamentBallTypeFilters: ArrayList<FilterModel> = ArrayList()
        private set
    var tournamentCategoryFilters: ArrayList<FilterModel> = ArrayList()
        private set
    /**
     * Comma-joined ids of checked entries (ball types are joined by name), passed to the
     * fragments' applyFilter. Each stays null when nothing in its list is checked.
     */
    private var tournamentCityIds: String? = null
    private var cityIds: String? = null
    private var ballTypeIds: String? = null
    private var matchTypeIds: String? = null
    private var statusIds: String? = null
    private var categoryIds: String? = null
    private var ballTypeNames: String? = null
    /**
     * Always a single status id. It defaults to "1", the id of the Live entry that
     * populateStatusFilters checks.
     */
    private var statusFilterId: String? = "1"
    /**
     * Set by setDefaultCityFilter from the user or preferences; fetchTournamentFilters pre-checks
     * the city whose id equals it.
     */
    var cityId = 0
        private set
    /**
     * When true, onTabSelected hides the top bar on every page regardless of position.
     */
    private var hideTopLayout = false
    /**
     * The showcase overlay currently shown, if any; buildFilterShowcase hides it before replacing
     * it.
     */
    var filterShowcase: ShowcaseView? = null
        private set

    /**
     * Hides the collapsing toolbar and the no-internet layout and shows the top bar before
     * building the tabs. The map button is tinted and the click listeners are wired once the pager
     * views exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.lnr_top).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        setupTabs()

        requireView().findViewById<FloatingActionButton>(R.id.btnFloatMap).backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.dark_gray))
        requireView().findViewById<ImageButton>(R.id.btnFloatMap).imageTintList = ColorStateList.valueOf(ContextCompat.getColor(activity!!, R.color.white))

        setupClickListeners()
    }

    /**
     * Called from the info menu item; shows a single OK dialog with the tournament explanation.
     */
    fun showTournamentInfo() {
        AppUtils.showAlertDialog(activity, getString(R.string.tournament), getString(R.string.info_tournament), "", true, 4, getString(R.string.btn_ok), "", null, false)
    }

    /**
     * Wires the retry, contact, top-bar action and map buttons. It needs the inflated view, so it
     * only runs from onViewCreated onward.
     */
    fun setupClickListeners() {
        // Retry restores the tab content only when a network is available. Otherwise nothing
        // changes and the no-internet layout stays as it is.
        requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener {
            if (AppUtils.isNetworkAvailable(activity)) {
                requireView().findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
            }
        }

        // Logged-out users only get a warning bar. Others see a confirm dialog, and only a tap on
        // btnAction opens registration and logs the event; an analytics failure is caught so it
        // cannot stop the navigation.
        requireView().findViewById<TextView>(R.id.btn_contact).setOnClickListener {
            if (NorviRex.getApp().isUserLoggedOut) {
                FeatureUtils.showBottomWarningBar(activity, getString(R.string.please_login_msg))
            } else {
                AppUtils.showAlertDialog(activity, getString(R.string.tournament_registration), getString(R.string.tournament_registration_msg), "", false, 3, getString(R.string.register), getString(R.string.btn_title_cancel), { view ->
                    if (view.id == R.id.btnAction) {
                        val mIntent = Intent(activity, TournamentRegistrationActivity::class.java)
                        startActivity(mIntent)
                        try {
                            Analytics.getInstance(activity).logEvent("register_tournament")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }, true)
            }
        }
        // This button's label is set per page in onTabSelected. On the matches page (2) it starts
        // a new match; on any other page it opens tournament registration, both through the host
        // NewsFeedActivity.
        requireView().findViewById<TextView>(R.id.btnRegister).setOnClickListener {
            val pos = requireView().findViewById<ViewPager>(R.id.pagerTournament).currentItem
            // The position is read from the pager at click time, not from selectedTab.
            if (pos == 2) {
                (activity as NewsFeedActivity).startNewMatch()
                try {
                    Analytics.getInstance(activity).logEvent("start_a_match", "source", "EXPLORE_TOP_BAR")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                (activity as NewsFeedActivity).openTournamentRegistration()
            }
        }
        // Opens the nearby-matches screen with a shared-element transition named "map". The button
        // is only made visible on page 2 by showTabContent.
        requireView().findViewById<FloatingActionButton>(R.id.btnFloatMap).setOnClickListener { view: View ->
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity!!, view, "map")
            val intent = Intent(activity, NearByMatchesActivity::class.java)
            startActivity(intent, options.toBundle())
        }
    }

    /**
     * type 0 requests with 0 and "mymatches", and every other type sends -1 and an empty filter;
     * the token is null for logged-out users. On success it clears the shared liveMatchCities and
     * the three match lists, rebuilds the statuses with Live checked, fills the other lists only
     * when type is 2, and opens the filter screen for any type. On an error it shows a bar and
     * does not open the screen.
     */
    fun fetchMatchFilters(type: Int) {
        // The progress dialog is hidden in the callback, before the isAdded check.
        val dialog = AppUtils.showProgress(activity, true)

        val apiCall = NorviRex.api.getMatchesFilter(AppUtils.getDeviceId(activity), if (NorviRex.getApp().isUserLoggedOut) null else NorviRex.getApp().accessToken2, if (type == 0) 0 else -1, if (type == 0) "mymatches" else "")

        ApiClient.makeApiCall("upload_media", apiCall, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, apiResponse: BaseResponse?) {
                AppUtils.hideProgress(dialog)
                // The fragment may have been detached while the request was in flight; past this
                // point the code touches activity, resources and shared lists.
                if (!isAdded) {
                    return
                }
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    FeatureUtils.showBottomErrorBar(activity, errorResponse.getMessage())
                } else {
                    try {
                        // The loops below call length() on the optJSONArray results, so the
                        // response needs the cities, ball_type and inning arrays.
                        val resp = apiResponse!!.getJsonObject()
                        Logger.d("onApiResponse: $resp")
                        if (resp != null) {
                            liveMatchCities.clear()
                            matchTypeFilters.clear()
                            ballTypeFilters.clear()
                            statusFilters.clear()
                            populateStatusFilters()
                            val cities = resp.optJSONArray("cities")
                            // Each city becomes one unchecked entry. A JSONException leaves the
                            // entry partly filled, but it is still added when type is 2.
                            for (index in 0 until cities.length()) {
                                val filterModel = FilterModel()
                                try {
                                    filterModel.setId(cities.getJSONObject(index).optString("city_id"))
                                    filterModel.setName(cities.getJSONObject(index).optString("city_name"))
                                    filterModel.setCheck(false)
                                } catch (exception: JSONException) {
                                    exception.printStackTrace()
                                }
                                if (type == 2) {
                                    liveMatchCities.add(filterModel)
                                }
                            }

                            // balltype
                            val ballTypes = resp.optJSONArray("ball_type")
                            // Ball types arrive as plain strings and are used as both id and name.
                            // joinBallTypeNames later sends these strings as ballTypeNames.
                            for (index in 0 until ballTypes.length()) {
                                val filterModel = FilterModel()
                                try {
                                    filterModel.setName(ballTypes.getString(index))
                                    filterModel.setId(ballTypes.getString(index))
                                    filterModel.setCheck(false)
                                } catch (exception: JSONException) {
                                    exception.printStackTrace()
                                }
                                if (type == 2) {
                                    ballTypeFilters.add(filterModel)
                                }
                            }

                            // match type
                            val matchType = resp.optJSONArray("inning")
                            // Match types use inning_type_id as id and inning_type as the label.
                            for (index in 0 until matchType.length()) {
                                val filterModel = FilterModel()
                                try {
                                    filterModel.setId(matchType.getJSONObject(index).optString("inning_type_id"))
                                    filterModel.setName(matchType.getJSONObject(index).optString("inning_type"))
                                    filterModel.setCheck(false)
                                } catch (exception: JSONException) {
                                    exception.printStackTrace()
                                }
                                if (type == 2) {
                                    matchTypeFilters.add(filterModel)
                                }
                            }
                            // openFilterScreen branches on selectedTab, so the screen that opens
                            // follows the current page, not the type argument.
                            openFilterScreen()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Appends to the four tournament lists without clearing them, so onFilterClick clears them
     * first. Statuses and categories are pre-checked when their id appears in the current
     * statusIds or categoryIds. A city is pre-checked when it equals cityId and filterType is
     * empty. Then the filter screen opens.
     */
    fun fetchTournamentFilters(i: Int, filterType: String) {
        val dialog = AppUtils.showProgress(activity, true)

        // Unlike the match request, the access token is sent whether or not the user is logged
        // out.
        val apiCall = NorviRex.api.getTournamentsFilter(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2, i, filterType)
        ApiClient.makeApiCall("player_filter_data", apiCall, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, apiResponse: BaseResponse?) {
                AppUtils.hideProgress(dialog)
                if (!isAdded) {
                    return
                }
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    FeatureUtils.showBottomErrorBar(activity, errorResponse.getMessage())
                } else {
                    try {
                        val resp = apiResponse!!.getJsonObject()
                        Logger.d("onApiResponse: $resp")
                        if (resp != null) {
                            // balltype
                            val ballTypes = resp.optJSONArray("ball_type")
                            for (index in 0 until ballTypes.length()) {
                                val filterModel = FilterModel()
                                try {
                                    filterModel.setName(ballTypes.getString(index))
                                    filterModel.setId(ballTypes.getString(index))
                                    filterModel.setCheck(false)
                                } catch (exception: JSONException) {
                                    exception.printStackTrace()
                                }
                                tournamentBallTypeFilters.add(filterModel)
                            }

                            // Add filter for Tournament status
                            val status = resp.optJSONArray("status")
                            for (index in 0 until status.length()) {
                                val filterModel = FilterModel()
                                try {
                                    filterModel.setId(status.getJSONObject(index).optString("status_id"))
                                    filterModel.setName(status.getJSONObject(index).optString("type"))
                                    filterModel.setCheck(false)
                                } catch (exception: JSONException) {
                                    exception.printStackTrace()
                                }
                                // contains is a text test on the joined string: with statusIds
                                // "2,3", the entries with ids "2" and "3" come back checked, so
                                // the screen reopens with the previous choice.
                                if (!AppUtils.isEmptyString(statusIds) && statusIds!!.contains(filterModel.getId()!!)) {
                                    filterModel.setCheck(true)
                                }
                                tournamentStatusFilters.add(filterModel)
                            }

                            val cities = resp.optJSONArray("cities")
                            for (index in 0 until cities.length()) {
                                val filterModel = FilterModel()
                                try {
                                    filterModel.setId(cities.getJSONObject(index).optString("city_id"))
                                    filterModel.setName(cities.getJSONObject(index).optString("city_name"))
                                    // With cityId 5 and filterType "", the city with id "5" is
                                    // checked; any non-empty filterType leaves every city
                                    // unchecked.
                                    filterModel.setCheck(cityId.toString().equals(filterModel.getId(), true) && filterType.equals("", true))
                                } catch (exception: JSONException) {
                                    exception.printStackTrace()
                                }
                                // allTournamentCities is the shared companion list that the
                                // tournament filter screen reads through getFilterLocations.
                                allTournamentCities.add(filterModel)
                            }

                            // category
                            val category = resp.optJSONArray("tournament_category")
                            for (index in 0 until category.length()) {
                                val filterModel = FilterModel()
                                try {
                                    filterModel.setId(category.getString(index))
                                    filterModel.setName(category.getString(index))
                                    filterModel.setCheck(false)
                                } catch (exception: JSONException) {
                                    exception.printStackTrace()
                                }
                                if (!AppUtils.isEmptyString(categoryIds) && categoryIds!!.contains(filterModel.getId()!!)) {
                                    filterModel.setCheck(true)
                                }
                                tournamentCategoryFilters.add(filterModel)
                            }

                            openFilterScreen()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }


    /**
     * Skips all work once detached. The map button is hidden first and shown again only for page
     * 2. A page is used only when its fragment is attached: pages 0 and 1 load once, while pages 2
     * and 3 get their filters and location text on the first visit and refreshData on every visit.
     */
    private fun showTabContent(itemSelected: Int) {
        if (!isAdded || activity == null) {
            return
        }
        requireView().findViewById<FloatingActionButton>(R.id.btnFloatMap).visibility = View.GONE
        val fragment = tabPagerAdapter?.getFragment(itemSelected)
        if (fragment != null && fragment.activity != null) {
            if (itemSelected == 0) {
                if (forYouFragment == null) {
                    forYouFragment = fragment as LookingForFragment
                    (forYouFragment as LookingForFragment).loadData()
                }
            } else if (itemSelected == 1) {
                if (lookingFragment == null) {
                    lookingFragment = fragment as LookingFragment
                    (lookingFragment as LookingFragment).loadData()
                }
            } else if (itemSelected == 2) { // Match tab
                requireView().findViewById<FloatingActionButton>(R.id.btnFloatMap).visibility = View.VISIBLE
                // The first visit passes the current match filter strings with true as the last
                // argument; later filter changes go through applyFilter in onActivityResult.
                if (matchesLiveFragment == null) {
                    matchesLiveFragment = fragment as MatchesLiveFragment
                    (matchesLiveFragment as MatchesLiveFragment).setFilterData(cityIds, ballTypeNames, matchTypeIds, true)
                    matchesLiveFragment?.setLocationText(buildLiveLocationText())
                }
                matchesLiveFragment?.refreshData()
            } else if (itemSelected == 3) {
                if (tournamentFragment == null) {
                    // The first visit applies status "1" instead of statusIds; later changes
                    // arrive through applyUpcomingStatus, applyUpcomingFilter or onActivityResult.
                    tournamentFragment = fragment as TournamentFragment
                    (tournamentFragment as TournamentFragment).applyFilter(tournamentCityIds, ballTypeIds, "1", categoryIds)
                    tournamentFragment?.setLocationText(buildTournamentLocationText())
                }
                tournamentFragment?.refreshData()
            }
        }

        // Makes the host rebuild its options menu for the newly shown page.
        activity?.invalidateOptionsMenu()
    }

    /**
     * Runs once per install: it returns while pref_filter_help is true. The flag is written only
     * after the showcase is built, and only if the activity is still present when the delay ends.
     */
    fun showFilterHelp() {
        if (PrefsHelper.getInstance(activity, AppConstants.PREF_NAME).getBoolean("pref_filter_help", false)) {
            return
        }
        try {
            // The app bar is expanded first so the anchor in the host toolbar is on screen.
            requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true, true)
            // The showcase is built 700 ms after the expand call, not right after it; the activity
            // check covers detachment during that wait.
            Handler().postDelayed({
                if (activity != null) {
                    buildFilterShowcase((activity as NewsFeedActivity).anchorView)
                    PrefsHelper.getInstance(activity, AppConstants.PREF_NAME).putBoolean("pref_filter_help", true)
                }
            }, 700L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing without an anchor. Tapping the anchor closes the overlay, and tapping the
     * language button switches language and rebuilds the overlay.
     */
    private fun buildFilterShowcase(anchor: View?) {
        if (anchor == null) {
            return
        }
        val onShowCaseEventListener = ShowcaseListener { itemId, clickedView: View? ->
            if (itemId == R.id.tvShowCaseLanguage) {
                // Texts come from getLocaleString, so hiding and rebuilding right after changing
                // language shows them in the new language, with the host's current anchor view.
                AppUtils.changeLanguage(activity)
                filterShowcase!!.hide()
                buildFilterShowcase((activity as NewsFeedActivity).anchorView)
            } else if (itemId == anchor.id) {
                filterShowcase!!.hide()
            }
        }
        if (filterShowcase != null) {
            // Only one overlay is kept: the old one is hidden before a new one replaces it.
            filterShowcase!!.hide()
        }
        filterShowcase = ShowcaseView(activity, anchor)
        filterShowcase?.apply {
            setShowcaseType(0)
            setTitle(AppUtils.getLocaleString(activity, R.string.filter))
            setDescription(AppUtils.getLocaleString(activity, R.string.filter_help))
            setLanguageButtonText(AppUtils.getLocaleString(activity, R.string.guide_language))
            setClickListener(R.id.tvShowCaseLanguage, onShowCaseEventListener)
            setClickListener(anchor.id, onShowCaseEventListener)
            setHighlightPadding(AppUtils.dpToPx(activity, 4))
            show()
        }

    }

    /**
     * The pages are added in the order for-you, looking, matches, tournament, which fixes indices
     * 0 to 3. The adapter is given the TabLayout's tab count at this moment, before
     * setupWithViewPager fills it from the adapter.
     */
    fun setupTabs() {
        requireView().findViewById<TabLayout>(R.id.tabLayoutTournament).tabGravity = TabLayout.GRAVITY_FILL
        requireView().findViewById<TabLayout>(R.id.tabLayoutTournament).tabMode = TabLayout.MODE_SCROLLABLE
        requireView().findViewById<TabLayout>(R.id.tabLayoutTournament).addOnTabSelectedListener(this)

        tabPagerAdapter = TabPagerAdapter(childFragmentManager, requireView().findViewById<TabLayout>(R.id.tabLayoutTournament).tabCount)
        tabPagerAdapter?.addFragment(LookingForFragment(), getString(R.string.for_you).uppercase(Locale.getDefault()))
        tabPagerAdapter?.addFragment(LookingFragment(), getString(R.string.looking).uppercase(Locale.getDefault()))
        tabPagerAdapter?.addFragment(MatchesLiveFragment(), getString(R.string.matches).uppercase(Locale.getDefault()))
        val args = Bundle()
        args.putInt("position", 1)
        // Only the tournament page receives arguments: "position" set to 1.
        tabPagerAdapter?.addFragmentWithBundle(TournamentFragment(), args, getString(R.string.title_tournament).uppercase(Locale.getDefault()))

        requireView().findViewById<TabLayout>(R.id.tabLayoutTournament).setupWithViewPager(requireView().findViewById(R.id.pagerTournament))
        // Keeping as many off-screen pages as there are pages (4) keeps every page fragment
        // created. That is what lets getFragment return attached fragments for pages other than
        // the current one.
        requireView().findViewById<ViewPager>(R.id.pagerTournament).offscreenPageLimit = tabPagerAdapter?.count ?: 0
        requireView().findViewById<ViewPager>(R.id.pagerTournament).adapter = tabPagerAdapter
        requireView().findViewById<ViewPager>(R.id.pagerTournament).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(requireView().findViewById(R.id.tabLayoutTournament)))

        // The starting page comes from the host intent extra "position", defaulting to 0 when the
        // extra or activity is missing.
        selectedTab = activity?.intent?.getIntExtra("position", 0) ?: 0

        requireView().findViewById<ViewPager>(R.id.pagerTournament).currentItem = (selectedTab)
    }

    /**
     * Clears the shared tournament cities and the match statuses. It then checks one city, taken
     * from the logged-in user or else from pref_city_id, so tournamentCityIds becomes that single
     * id. joinIds with position 3 adds 1 to tournamentCityFilterCount without resetting it first.
     */
    fun setDefaultCityFilter() {
        allTournamentCities.clear()
        statusFilters.clear()
        val user = NorviRex.getApp().currentUser
        val tempCityModel = FilterModel()
        cityId = if (user != null) user.cityId else PrefsHelper.getInstance(activity, AppConstants.PREF_NAME).getInteger("pref_city_id")
        tempCityModel.setId(cityId.toString())
        tempCityModel.setName(NorviRex.cache.getCityFromId(cityId).toString())

        tempCityModel.setCheck(true)
        allTournamentCities.add(tempCityModel)
        tournamentCityIds = joinIds(allTournamentCities, 3)

        // statusFilters was cleared above, so the four statuses are not added twice.
        populateStatusFilters()
    }

    /**
     * Appends four entries with ids 1 to 4 (Live, Upcoming, Past, live stream), and only Live is
     * checked. Because it appends, every caller clears statusFilters first.
     */
    private fun populateStatusFilters() {
        val tempStatusModel = FilterModel()
        tempStatusModel.setId(1.toString())
        tempStatusModel.setName(getString(R.string.live))
        tempStatusModel.setCheck(true)
        statusFilters.add(tempStatusModel)

        val tempStatusModel1 = FilterModel()
        tempStatusModel1.setId(2.toString())
        tempStatusModel1.setName(getString(R.string.upcoming))
        tempStatusModel1.setCheck(false)
        statusFilters.add(tempStatusModel1)

        val tempStatusModel2 = FilterModel()
        tempStatusModel2.setId(3.toString())
        tempStatusModel2.setName(getString(R.string.past))
        tempStatusModel2.setCheck(false)
        statusFilters.add(tempStatusModel2)

        val tempStatusModel3 = FilterModel()
        tempStatusModel3.setId(4.toString())
        tempStatusModel3.setName(getString(R.string.menu_live_stream))
        tempStatusModel3.setCheck(false)
        statusFilters.add(tempStatusModel3)
    }

    /**
     * Moves to the tournament page and replaces the status filter with Upcoming only, so statusIds
     * becomes "2". The count is reset to zero and then raised to 1 by joinIds, so the badge shows
     * 1. The city, ball type and category filters stay as they were.
     */
    fun applyUpcomingStatus() {
        setCurrentTab(3)
        tournamentCityFilterCount = 0
        tournamentStatusFilters.clear()

        val tempStatusModel = FilterModel()
        tempStatusModel.setId(2.toString())
        tempStatusModel.setName(getString(R.string.upcoming))
        tempStatusModel.setCheck(true)
        tournamentStatusFilters.add(tempStatusModel)
        statusIds = joinIds(tournamentStatusFilters, 3)

        if (tournamentCityFilterCount > 0) {
            (activity as NewsFeedActivity?)?.setMatchesBadge(tournamentCityFilterCount)
        } else {
            (activity as NewsFeedActivity?)?.setMatchesBadge(0)
        }
        activity!!.invalidateOptionsMenu()

        // setCurrentTab(3) has just set selectedTab to 3, so this looks up the tournament page
        // fragment, which the cast requires.
        val fragment = tabPagerAdapter?.getFragment(selectedTab)
        if (fragment != null && fragment.activity != null) {
            (fragment as TournamentFragment).applyFilter(tournamentCityIds, ballTypeIds, statusIds, categoryIds)
        }
    }

    /**
     * Like applyUpcomingStatus, and it also checks the first entry of the tournament_category
     * array and re-joins the shared cities. Example: one checked default city gives a count of 1
     * status + 1 category + 1 city = 3, so the badge shows 3.
     */
    fun applyUpcomingFilter() {
        setCurrentTab(3)
        tournamentCityFilterCount = 0
        tournamentStatusFilters.clear()
        tournamentCategoryFilters.clear()

        val tempStatusModel = FilterModel()
        tempStatusModel.setId(2.toString())
        tempStatusModel.setName(getString(R.string.upcoming))
        tempStatusModel.setCheck(true)
        tournamentStatusFilters.add(tempStatusModel)
        statusIds = joinIds(tournamentStatusFilters, 3)

        val tempCategoryModel = FilterModel()
        tempCategoryModel.setId(resources.getStringArray(R.array.tournament_category)[0])
        tempCategoryModel.setName(resources.getStringArray(R.array.tournament_category)[0])
        tempCategoryModel.setCheck(true)
        tournamentCategoryFilters.add(tempCategoryModel)
        categoryIds = joinIds(tournamentCategoryFilters, 3)

        tournamentCityIds = joinIds(allTournamentCities, 3)

        if (tournamentCityFilterCount > 0) {
            (activity as NewsFeedActivity?)?.setMatchesBadge(tournamentCityFilterCount)
        } else {
            (activity as NewsFeedActivity?)?.setMatchesBadge(0)
        }
        activity!!.invalidateOptionsMenu()

        val fragment = tabPagerAdapter?.getFragment(selectedTab)
        if (fragment != null && fragment.activity != null) {
            (fragment as TournamentFragment).applyFilter(tournamentCityIds, ballTypeIds, statusIds, categoryIds)
        }
    }

    /**
     * Opens global search scoped by the tournament title string, with the app's activity
     * transition.
     */
    fun openSearch() {
        val mIntent = Intent(requireContext(), com.norvirex.norvirex.GlobalSearchActivityV1::class.java)
        mIntent.putExtra("extra_search_type", getString(R.string.title_tournament))
        startActivity(mIntent)
        AppUtils.applyActivityTransition(activity, true)
    }

    /**
     * Starts with the tournament filter screen. Page 2 switches to the match filter screen; page 3
     * adds its lists; any other page opens the tournament screen with no extras. City lists are
     * not passed in the intent: the screens use the companion accessors.
     */
    fun openFilterScreen() {
        var intent = Intent(activity, TournamentFilterActivity::class.java)
        if (selectedTab == 2) {
            intent = Intent(activity, MatchFilterActivity::class.java)
            intent.putExtra("ball_type", ballTypeFilters)
            intent.putExtra("match_type", matchTypeFilters)
            intent.putExtra("extra_status", statusFilters)
            intent.putExtra("filterType", "ALL_MATCHES")
            intent.putExtra("activity_title", getString(R.string.matches_filte_title))
        } else if (selectedTab == 3) {
            Logger.d("locations size " + allTournamentCities.size)
            intent.putExtra("ball_type", tournamentBallTypeFilters)
            intent.putExtra("extra_status", tournamentStatusFilters)
            intent.putExtra("categoryName", tournamentCategoryFilters)
            intent.putExtra("extra_is_show_status", true)
            intent.putExtra("filterType", "ALL_TOURNAMENT")
            intent.putExtra("activity_title", getString(R.string.tournament_filte_title))
        }
        // The result comes back through onActivityResult with REQUEST_CODE_FILTER.
        startActivityForResult(intent, REQUEST_CODE_FILTER)
        activity?.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }


    /**
     * Page 0 has no filter and nothing happens. Page 1 delegates to the looking fragment, which is
     * null until that page has been shown. Pages 2 and 3 fetch options while any of their lists is
     * empty; otherwise the cached lists reopen with their earlier checks.
     */
    fun onFilterClick() {
        val viewPager = view?.findViewById<ViewPager>(R.id.pagerTournament) ?: return
        if (viewPager.currentItem != 0) {
            if (viewPager.currentItem == 1) {
                // looking
                lookingFragment?.openFilter()
            } else {
                // fetch filters if filter list is empty
                if (liveMatchCities.size == 0
                    || matchTypeFilters.size == 0 || ballTypeFilters.size == 0
                ) {
                    if (viewPager.currentItem == 2) {
                        fetchMatchFilters(2)
                        return
                    }
                }
                // On page 2 with full match lists the code also reaches here, but this branch acts
                // only on page 3, so page 2 falls through to openFilterScreen. The lists are
                // cleared because fetchTournamentFilters appends.
                if (allTournamentCities.size == 0 || tournamentBallTypeFilters.size == 0 || tournamentStatusFilters.size == 0 || tournamentCategoryFilters.size == 0) {
                    if (viewPager.currentItem == 3) {
                        allTournamentCities.clear()
                        tournamentBallTypeFilters.clear()
                        tournamentStatusFilters.clear()
                        tournamentCategoryFilters.clear()
                        fetchTournamentFilters(-1, "")
                        return
                    }
                }
                openFilterScreen()
            }
        }
    }

    /**
     * Inflates the tournament layout that holds the tabs, pager, top bar and map button used
     * throughout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.activity_tournament, container, false)
    }


    /**
     * Search also logs an analytics event whose failure is swallowed. The super result is returned
     * for every item, handled or not.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_search -> {
                openSearch()
                try {
                    Analytics.getInstance(activity).logEvent("Tournament_Search")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.home -> AppUtils.finishActivity(activity)
            R.id.action_info -> showTournamentInfo()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * selectedTab is stored before showTabContent and before any filter action reads it. The top
     * bar shows a start-match prompt on page 2 and a registration prompt on page 3, and is hidden
     * elsewhere.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        selectedTab = tab.position
        requireView().findViewById<ViewPager>(R.id.pagerTournament).currentItem = tab.position
        showTabContent(tab.position)
        if (hideTopLayout) {
            requireView().findViewById<LinearLayout>(R.id.lnr_top).visibility = View.GONE
        } else if (tab.position == 2) {
            requireView().findViewById<TextView>(R.id.tvTopTitle).text = getString(R.string.start_match_msg)
            requireView().findViewById<TextView>(R.id.btnRegister).text = getString(R.string.menu_start_a_match)
            requireView().findViewById<LinearLayout>(R.id.lnr_top).visibility = View.VISIBLE
        } else if (tab.position == 3) {
            requireView().findViewById<LinearLayout>(R.id.lnr_top).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTopTitle).text = getString(R.string.tournament_host_mesg)
            requireView().findViewById<TextView>(R.id.btnRegister).text = getString(R.string.register)
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnr_top).visibility = View.GONE
        }

        try {
            Analytics.getInstance(activity).logEvent("explore_button_click", "tabName", tab.text.toString().uppercase(Locale.getDefault()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * No action is taken when a tab loses selection.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * Reselecting the current tab does nothing; showTabContent runs only through onTabSelected and
     * scheduleTabLoad.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * Only RESULT_OK results are handled. A filter result needs data and an attached page
     * fragment. handleFilterResult rebuilds the strings and counts first, so applyFilter and the
     * location text see the new values.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FILTER) {
                if (data == null) return
                val fragment = tabPagerAdapter?.getFragment(selectedTab)
                if (fragment == null || fragment.activity == null) return

                handleFilterResult(data, selectedTab)

                if (selectedTab == 2) {
                    (fragment as MatchesLiveFragment).applyFilter(cityIds, ballTypeNames, matchTypeIds, statusFilterId)
                    fragment.setLocationText(buildLiveLocationText())
                } else if (selectedTab == 3) {
                    (fragment as TournamentFragment).applyFilter(tournamentCityIds, ballTypeIds, statusIds, categoryIds)
                    fragment.setLocationText(buildTournamentLocationText())
                }
            } else if (requestCode == REQUEST_CODE_REFRESH) {
                Logger.d("refresh")
            } else if (requestCode == 4) {
                // Request code 4 is passed to every child fragment, while codes 1794, 1793 and 99
                // go only to the current page and only if it is visible.
                Logger.d("MatchesActivity", "onActivityResult")
                if (data == null) return
                childFragmentManager.fragments.filterNotNull().forEach {
                    it.onActivityResult(requestCode, resultCode, data)
                }
            } else if (requestCode == 1794 || requestCode == 1793 || requestCode == 99) {
                // tabPagerAdapter is expected to be set here; this path is reached after setupTabs
                // has run.
                val viewPagerAdapter = tabPagerAdapter!!
                val fragment = viewPagerAdapter.getFragment(requireView().findViewById<ViewPager>(R.id.pagerTournament).currentItem)
                if (fragment != null && fragment.isVisible) {
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * The filter activity must return every list extra, since each is read with !!. For page 2,
     * the count restarts at zero and each join adds its checked entries. Example: 2 cities, 1 ball
     * type, 0 match types and 1 status give matchesCount 4 and a badge of 4.
     */
    fun handleFilterResult(data: Intent, selectedTab: Int) {
        if (selectedTab == 2) {
            matchesCount = 0
            ballTypeFilters = data.getParcelableArrayListExtra("ball_type")!!
            matchTypeFilters = data.getParcelableArrayListExtra("match_type")!!
            statusFilters = data.getParcelableArrayListExtra("extra_status")!!
            // liveMatchCities is not read from the intent: the match filter screen updates it
            // through the companion setters.
            cityIds = joinIds(liveMatchCities, selectedTab)
            ballTypeNames = joinBallTypeNames(ballTypeFilters, selectedTab)
            matchTypeIds = joinIds(matchTypeFilters, selectedTab)
            statusFilterId = joinIds(statusFilters, selectedTab)
            // Only one status is sent: empty falls back to "1", and "2,3" becomes "2".
            if (AppUtils.isEmptyString(statusFilterId)) {
                statusFilterId = "1"
            } else if (statusFilterId!!.contains(",")) {
                statusFilterId = statusFilterId!!.split(",")[0]
            }

            if (matchesCount > 0) {
                (activity as NewsFeedActivity?)?.setMatchesBadge(matchesCount)
            } else {
                (activity as NewsFeedActivity?)?.setMatchesBadge(0)
            }
        } else if (selectedTab == 3) {
            // The tournament count restarts at zero and then collects the checked entries of all
            // four lists, so the badge shows their total.
            tournamentCityFilterCount = 0
            tournamentBallTypeFilters = data.getParcelableArrayListExtra("ball_type")!!
            tournamentStatusFilters = data.getParcelableArrayListExtra("extra_status")!!
            tournamentCategoryFilters = data.getParcelableArrayListExtra("categoryName")!!

            tournamentCityIds = joinIds(allTournamentCities, selectedTab)
            ballTypeIds = joinBallTypeNames(tournamentBallTypeFilters, selectedTab)
            statusIds = joinIds(tournamentStatusFilters, selectedTab)
            categoryIds = joinIds(tournamentCategoryFilters, selectedTab)

            if (tournamentCityFilterCount > 0) {
                (activity as NewsFeedActivity?)!!.setMatchesBadge(tournamentCityFilterCount)
            } else {
                (activity as NewsFeedActivity?)!!.setMatchesBadge(0)
            }
        }

        // Rebuilds the host menu so any filter indicator reflects the new selection.
        activity!!.invalidateOptionsMenu()
    }

    /**
     * Returns null for a null or empty list or when nothing is checked. Otherwise it joins the
     * checked ids in list order with commas. As a side effect it adds each checked entry to the
     * counter for the given position. Example: checked ids "3" and "7" with position 3 return
     * "3,7" and add 2 to tournamentCityFilterCount.
     */
    fun joinIds(list: ArrayList<FilterModel>?, selectedTabPosition: Int): String? {
        var joinedIds: String? = null
        if (!list.isNullOrEmpty()) {
            for (model in list) {
                if (model.isCheck) {
                    when (selectedTabPosition) {
                        0 -> cityFilterCount += 1
                        1 -> ballTypeCount += 1
                        2 -> matchesCount += 1
                        3 -> tournamentCityFilterCount += 1
                    }
                    joinedIds = if (AppUtils.isEmptyString(joinedIds)) model.getId() else joinedIds + "," + model.getId()
                }
            }
        }
        return joinedIds
    }

    /**
     * Same as joinIds but joins names, and positions 0 and 1 both count into ballTypeCount.
     * Example: checked names "A" and "B" return "A,B".
     */
    fun joinBallTypeNames(list: ArrayList<FilterModel>?, selectedTabPosition: Int): String? {
        var joinedNames: String? = null
        if (!list.isNullOrEmpty()) {
            for (model in list) {
                if (model.isCheck) {
                    when (selectedTabPosition) {
                        0, 1 -> ballTypeCount += 1
                        2 -> matchesCount += 1
                        3 -> tournamentCityFilterCount += 1
                    }
                    joinedNames = if (AppUtils.isEmptyString(joinedNames)) model.getName() else joinedNames + "," + model.getName()
                }
            }
        }
        return joinedNames
    }

    /**
     * With a zero count it returns the plain location label. Otherwise it names the first city in
     * cityIds and appends the remaining count. Example: cityIds "12,40", matchesCount 3, and a
     * cached name for 12 give that name + " + 2 more".
     */
    fun buildLiveLocationText(): String {
        if (matchesCount == 0) {
            return getString(R.string.location_in_square)
        }
        // cityIds comes from joinIds and is null when no city was checked, which leads to the
        // label + " + N more" form below.
        val cities = if (cityIds != null) {
            cityIds?.split(",")
        } else {
            null
        }
        var cityNames: String = if (cities != null && cities.isNotEmpty()) {
            NorviRex.getApp().cache.getCityFromId(cities[0].toInt())
        } else {
            ""
        }

        // When the cache has no name for the first id, the fetched liveMatchCities is searched,
        // and a later match overwrites an earlier one. Ids on both sides must parse as Int, or
        // toInt throws.
        if (cities != null && cities.isNotEmpty() && cityNames.isNullOrEmpty()) {
            for (i in 0 until liveMatchCities.size) {
                val id = liveMatchCities[i].getId()
                if (id!!.toInt() == cities[0].toInt()) {
                    cityNames = liveMatchCities[i].getName()!!
                }
            }
        }

        return if (cityNames.isNullOrBlank()) {
            getString(R.string.location_in_square) + " + " + matchesCount + " more"
        } else {
            cityNames + if (matchesCount > 1) " + " + (matchesCount - 1) + " more" else ""
        }
    }

    /**
     * Same scheme for the tournament page, but the count includes checked statuses, categories and
     * ball types, not only cities. Example: tournamentCityIds "5", one status and one category
     * give a count of 3, so the text is city 5's name + " + 2 more".
     */
    fun buildTournamentLocationText(): String {
        if (tournamentCityFilterCount == 0) {
            return getString(R.string.location_in_square)
        }
        val cities = if (tournamentCityIds != null) {
            tournamentCityIds?.split(",")
        } else {
            null
        }
        var cityNames: String = if (cities != null && cities.isNotEmpty()) {
            NorviRex.getApp().cache.getCityFromId(cities[0].toInt())
        } else {
            ""
        }
        // Falls back to the shared allTournamentCities list when the cache has no name for the
        // first id.
        if (cities != null && cities.isNotEmpty() && cityNames.isNullOrEmpty()) {
            for (i in 0 until allTournamentCities.size) {
                val id = allTournamentCities[i].getId()
                if (id!!.toInt() == cities[0].toInt()) {
                    cityNames = allTournamentCities[i].getName()!!
                }
            }
        }

        return if (cityNames.isNullOrBlank()) {
            getString(R.string.location_in_square) + " + " + tournamentCityFilterCount + " more"
        } else {
            cityNames + if (tournamentCityFilterCount > 1) " + " + (tournamentCityFilterCount - 1) + " more" else ""
        }
    }

    /**
     * Reports 0 until the looking page has been shown and its fragment cached.
     */
    fun getLookingFilterCount(): Int {
        return lookingFragment?.filterCount ?: 0
    }

    /**
     * Returns 0 when detached or when the view has no pager, so callers always get a valid index.
     */
    fun getCurrentTabPosition(): Int {
        if (!isAdded) {
            return 0
        }
        if (view?.findViewById<ViewPager>(R.id.pagerTournament) != null) {
            return requireView().findViewById<ViewPager>(R.id.pagerTournament).currentItem
        }
        return 0
    }

    /**
     * Syncs selectedTab from the pager and then reschedules loading. When the view is gone or the
     * fragment is detached, it only logs both conditions.
     */
    fun refreshCurrentTab() {
        if (view?.findViewById<ViewPager>(R.id.pagerTournament) != null && isAdded) {
            selectedTab = requireView().findViewById<ViewPager>(R.id.pagerTournament).currentItem
            requireView().findViewById<ViewPager>(R.id.pagerTournament).currentItem = selectedTab
            scheduleTabLoad()
        } else {
            Logger.d("matches scroll " + (view?.findViewById<ViewPager>(R.id.pagerTournament) == null) + " and " + isAdded)
        }
    }

    /**
     * Does nothing before setupTabs has created the adapter. Setting currentItem can trigger
     * onTabSelected, which also stores the position.
     */
    fun setCurrentTab(selectedTab: Int) {
        if (tabPagerAdapter != null) {
            this.selectedTab = selectedTab
            requireView().findViewById<ViewPager>(R.id.pagerTournament).currentItem = this.selectedTab
        }
    }

    /**
     * Each call resets the default city filter. Then two timers run: after 500 ms it either shows
     * the filter help on pages above 0 or loads page 0 once, and after 1000 ms it shows the
     * content of pages above 0. Both read selectedTab when they fire, not when they are scheduled.
     */
    fun scheduleTabLoad() {
        if (!isAdded) {
            return
        }
        // Replaces the shared tournament city list with the single default city, which discards
        // any city choice made earlier.
        setDefaultCityFilter()
        if (selectedTab > 0) {
            Handler().postDelayed({
                // The fragment may have been detached during the delay, so isAdded is checked
                // again.
                if (isAdded) showTabContent(selectedTab)
            }, 1000L)
        }

        Handler().postDelayed({
            // the home may have moved on to another tab within the delay
            if (!isAdded) return@postDelayed
            if (selectedTab > 0) {
                showFilterHelp()
            } else {
                if (forYouFragment == null) {
                    // The nullable cast gives null instead of throwing when the adapter is not
                    // set.
                    forYouFragment = tabPagerAdapter?.getFragment(selectedTab) as LookingForFragment?
                    forYouFragment?.loadData()
                }
            }
        }, 500L)
    }


    /**
     * These lists belong to the class, not to an instance, so they are shared by every instance
     * and outlive any one fragment. The setters replace the list object, so a reference taken
     * earlier through a getter keeps pointing at the old list.
     */
    companion object {
        private var allTournamentCities: ArrayList<FilterModel> = ArrayList()
        private var liveMatchCities: ArrayList<FilterModel> = ArrayList()
        /**
         * No handling besides a log line in onActivityResult.
         */
        private const val REQUEST_CODE_REFRESH = 7
        private const val REQUEST_CODE_FILTER = 501

        // Getter and setter for allTournamentCities
        fun getAllTournamentCities(): ArrayList<FilterModel> = allTournamentCities
        /**
         * Replaces the shared tournament city list that tournamentCityIds is joined from.
         */
        fun setAllTournamentCities(value: ArrayList<FilterModel>) {
            allTournamentCities = value
        }

        // Getter and setter for liveMatchCities
        fun getLiveMatchCities(): ArrayList<FilterModel> = liveMatchCities
        /**
         * Replaces the shared live-match city list that cityIds is joined from.
         */
        fun setLiveMatchCities(value: ArrayList<FilterModel>) {
            liveMatchCities = value
        }

        // The filter screens read and write the city lists under these names: the all-matches
        // filter the live match cities, the all-tournaments filter the tournament cities
        fun getLocationFilters(): ArrayList<FilterModel> = liveMatchCities
        /**
         * Same field as setLiveMatchCities, under the name the match filter screen uses.
         */
        fun setLocationFilters(value: ArrayList<FilterModel>) {
            liveMatchCities = value
        }

        fun getFilterLocations(): ArrayList<FilterModel> = allTournamentCities
        /**
         * Same field as setAllTournamentCities, under the name the tournament filter screen uses.
         */
        fun setFilterLocations(value: ArrayList<FilterModel>) {
            allTournamentCities = value
        }

        // Getter for REQUEST_CODE_FILTER
        fun getRequestCodeFilter(): Int = REQUEST_CODE_FILTER
    }
}
