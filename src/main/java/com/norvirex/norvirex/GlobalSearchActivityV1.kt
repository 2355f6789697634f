/*
 * Drives a search screen whose mode comes from an intent extra: a default mode with trending
 * chips, server-supplied result tabs and recent searches; two fixed-tab modes; and modes that only
 * change the hint. A query typed in the box or picked from a suggestion list goes through
 * performSearch, which waits 500 ms on a Timer, reveals the tab area on the UI thread and calls
 * selectTab. selectTab hands the text to that tab's SearchResultsFragment once per query. The
 * per-tab fragment references, crossState and the Timer are shared state. clearFragmentReferences
 * runs before each new query so every tab searches again, and setupTabs must build the adapter
 * before any tab can be searched.
 */
package com.norvirex.norvirex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.chipcloud.ChipCloud
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.association.AssociationActivity
import com.norvirex.norvirex.marketplace.adapter.RecentSearchAdapterKt
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TrendingModel
import com.norvirex.norvirex.team.ArrangeMatchActivityKt
import com.norvirex.norvirex.user.BarcodeScannerActivityKt
import com.norvirex.norvirex.user.ConnectionsActivityKt
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import app.core.common.chip.ChipListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.adapter.TabPagerAdapter
import app.search.Analytics
import app.search.SearchResultsFragment
import app.util.AppConstants
import app.util.CricUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import com.orhanobut.logger.Logger
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import org.json.JSONException

/**
 * Implements the tab listener itself, so selecting a tab, whether by touch or by paging the
 * ViewPager through its page-change listener, runs selectTab for that position and restyles the
 * tab's custom view.
 */
class GlobalSearchActivityV1 : BaseActivity(), TabLayout.OnTabSelectedListener {

    /**
     * When false, performSearch refuses an empty box and shows a validation bar instead; each
     * search trigger in this class sets it to false just before calling performSearch.
     */
    private var emptySearchAllowed: Boolean = false
    /**
     * Mode of the toolbar's right icon: 0 opens the barcode scanner, 1 runs a search, and any
     * other value (selectTab sets 2) clears the box.
     */
    var crossState: Int = 0
    /**
     * Built only by setupTabs, so it stays null in the tournament, matches and player modes; there
     * findTabIndex returns 0 and selectTab finds no fragment.
     */
    private var tabsAdapter: TabPagerAdapter? = null
    /**
     * Resolved once in initFromIntent and then passed to the news screen opened from the trending
     * chips.
     */
    private var cityId: Int = 0

    // 4 Tabs
    private var playerFragment: SearchResultsFragment? = null
    /**
     * These references act as per-query flags: selectTab fills one the first time its tab is shown
     * for the current text, and skips the search while it is non-null. clearFragmentReferences
     * nulls all of them.
     */
    private var teamFragment: SearchResultsFragment? = null
    private var tournamentFragment: SearchResultsFragment? = null
    private var matchFragment: SearchResultsFragment? = null

    // 8 Tabs
    private var tabFragment5: SearchResultsFragment? = null
    private var umpireFragment: SearchResultsFragment? = null
    private var scorerFragment: SearchResultsFragment? = null
    private var commentatorFragment: SearchResultsFragment? = null
    private var academyFragment: SearchResultsFragment? = null
    private var groundFragment: SearchResultsFragment? = null
    private var shopFragment: SearchResultsFragment? = null
    private var organizerFragment: SearchResultsFragment? = null

    // 3 Tabs
    private var tabFragment13: SearchResultsFragment? = null
    private var tabFragment14: SearchResultsFragment? = null
    private var tabFragment15: SearchResultsFragment? = null

    /**
     * Created only when the recent-search response has entries; the click listener on its list
     * returns early while it is null.
     */
    var recentSearchAdapter: RecentSearchAdapterKt? = null

    /**
     * Created only when the response has trending entries; item clicks read each entry's text and
     * type from it.
     */
    var trendingSearchAdapter: TrendingSearchAdapterKt? = null

    private var pendingTimer: Timer? = Timer()

    /**
     * Backs the chip cloud. chipClicked indexes into it, so its order and the optional
     * arrange-match entry decide which chip opens what.
     */
    val trendingItems = ArrayList<TrendingModel>()

    /**
     * Tab definitions, each a title and a type code; the code goes to
     * SearchResultsFragment.newInstance. The list starts empty, so default mode asks the server
     * for it.
     */
    var searchTabs: ArrayList<TitleValueModel>? = ArrayList()
    /**
     * Stays empty in default mode. "ecosystem", "cricInsights", or a match with a localized title
     * string selects the other modes in initFromIntent and updateSearchHint.
     */
    private var searchType: String = ""

    /**
     * Replaced, not reused, by each performSearch. A cancelled java.util.Timer rejects new tasks,
     * so the old one is cancelled to drop any pending search and a fresh Timer takes the new task.
     */
    private var searchDelayTimer: Timer? = Timer()
    /**
     * Debounce for performSearch: a second search within 500 ms cancels the first before its
     * results area is shown.
     */
    private val searchDelayMillis = 500L
    /**
     * Type code of the tab to open first. setupTabs compares it with each tab's type and falls
     * back to the first tab.
     */
    private var selectedTabName = ""

    /**
     * The layout must be set before initFromIntent, which looks up views by id; listeners are
     * attached after the mode has set the initial icon and hint.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.global_search_screen)
        initFromIntent()
        setupListeners()
    }

    /**
     * The toolbar home button closes the screen through CricUtils and still returns the superclass
     * result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            CricUtils.closeScreen(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Back goes to CricUtils.closeScreen instead of the default handling; the toolbar back icon
     * calls this too, so both exits match.
     */
    override fun onBackPressed() {
        CricUtils.closeScreen(this)
    }

    /**
     * Cancels the tagged request and both timers so a delayed search cannot touch views after the
     * screen stops. A later performSearch builds a new Timer, so searching still works after a
     * restart.
     */
    override fun onStop() {
        ApiClient.cancel("global_search")
        pendingTimer?.cancel()
        searchDelayTimer?.cancel()
        super.onStop()
    }

    /**
     * Reads the launch extras, picks the screen mode from searchType, and sets up the toolbar
     * icon, hint and lists for it. The city falls back from the extra to the logged-in user's
     * city, then to the stored preference; a value of 0 counts as unset.
     */
    fun initFromIntent() {
        cityId = intent.getIntExtra("cityId", 0)
        if (cityId == 0) {
            if (!NorviRex.getApp().isUserLoggedOut) {
                cityId = NorviRex.getApp().currentUser.cityId
            } else {
                cityId = PrefsHelper.getPrefs(this, AppConstants.PREF_NAME).getInt("pref_city_id")
            }
        }
        findViewById<ImageView>(R.id.img_tool_back).setImageResource(R.drawable.ic_back_arrow_dark)
        findViewById<ImageView>(R.id.img_tool_cross).visibility = View.VISIBLE

        // The right icon starts in search mode (crossState 1); only the default branch below
        // switches it to the scanner.
        findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.search_btn)
        crossState = 1

        // Extras are read only when present, so a missing extra keeps the field defaults, for
        // example an empty searchType, which means default mode.
        if (intent.hasExtra("extra_search_type")) {
            val extras = intent.extras
            searchType = extras?.getString("extra_search_type", "").toString()
        }
        if (intent.hasExtra("extra_select_tournament")) {
            val extras = intent.extras
            val selectTournament = extras?.getBoolean("extra_select_tournament", false)!!
        }
        if (intent.hasExtra("extra_selected_tab_name")) {
            val extras = intent.extras
            selectedTabName = extras?.getString("extra_selected_tab_name", "") ?: ""
        }
        // Hide views initially
        findViewById<LinearLayout>(R.id.lnrSearchFor).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rtlCategories).visibility = View.GONE

        // Ecosystem and cricInsights use fixed tab lists, and setupTabs is posted to run 500 ms
        // later on the main looper instead of running here.
        if (searchType == "ecosystem") {
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.global_search_ecosystem_hint)
            findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.GONE
            searchTabs = ecosystemTabs()
            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    setupTabs()
                }
            }, 500)
        } else if (searchType == "cricInsights") {
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.global_search_cric_insights_hint)
            findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.GONE
            searchTabs = cricInsightsTabs()
            val handler = Handler()
            handler.postDelayed(object : Runnable {
                override fun run() {
                    setupTabs()
                }
            }, 500)
        } else if (searchType.equals(getString(R.string.title_tournament), true)) {
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.global_search_tournaments_hint)
            findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.GONE
        } else if (searchType.equals(getString(R.string.title_matches), true)) {
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.global_search_matches_hint)
            findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.GONE
        } else if (searchType.equals("player", true)) {
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.search_player)
            findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.GONE
        } else {
            crossState = 0
            findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.ic_qr_code_icon_gray_24)
            findViewById<RelativeLayout>(R.id.rtlCategories).visibility = View.VISIBLE
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.global_search_hint)
            setupTrendingChips()
            fetchSearchTabs()
            fetchRecentSearches()
        }

        findViewById<TextView>(R.id.txt_error).text = getString(R.string.search_error)

        // Layout managers are set in every mode, even where the lists stay hidden, so adapters
        // assigned later by fetchRecentSearches can lay out their rows.
        findViewById<RecyclerView>(R.id.rvRecentSearch).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvTrendingSearch).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rvQuickSearch).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * Builds the chip list in a fixed order and binds it to the chip cloud. The arrange-match chip
     * exists only for logged-in users, so every later chip sits one index lower when logged out.
     */
    fun setupTrendingChips() {
        // Static trending items
        trendingItems.add(TrendingModel(getString(R.string.cricket_associations), "Association", Intent(this, AssociationActivity::class.java)))
        trendingItems.add(TrendingModel(getString(R.string.menu_scorer), "Association", null))
        trendingItems.add(TrendingModel(getString(R.string.menu_umpire), "Association", null))
        if (!NorviRex.getApp().isUserLoggedOut) {
            val arrangeMatchIntent = Intent(this, ArrangeMatchActivityKt::class.java)
            trendingItems.add(TrendingModel(getString(R.string.menu_arrange_match), "Association", arrangeMatchIntent))
        }
        trendingItems.add(TrendingModel(getString(R.string.menu_commentator), "Association", null))
        trendingItems.add(TrendingModel(getString(R.string.cricket_shops), "Association", null))
        trendingItems.add(TrendingModel(getString(R.string.menu_academies), "Association", null))
        trendingItems.add(TrendingModel(getString(R.string.menu_ground), "Association", null))
        // The news screen gets the resolved city, so its listing follows this screen's city.
        val newsIntent = Intent(this, NewsListingActivity::class.java)
        newsIntent.putExtra("cityId", cityId)
        trendingItems.add(TrendingModel(getString(R.string.nav_news), "Association", newsIntent))
        val cricketTipIntent = Intent(this, WebViewActivity::class.java)
        cricketTipIntent.putExtra("extra_url", "https://sports-portal.example/cricket-tips?type=m")
        trendingItems.add(TrendingModel(getString(R.string.cricket_tips), "Association", cricketTipIntent))
        val connectionIntent = Intent(this, ConnectionsActivityKt::class.java)
        connectionIntent.putExtra("isFromSource", "Global Search")
        trendingItems.add(TrendingModel(getString(R.string.title_find_friends), "Association", connectionIntent))
        findViewById<ChipCloud>(R.id.chipCloud).setItems(trendingItems)
        findViewById<ChipCloud>(R.id.chipCloud).setChipListener(object : ChipListener {
            override fun chipDeselected(index: Int) {
                // no-op
            }

            override fun cloudEmpty() {
                // no-op
            }

            override fun chipClicked(index: Int) {
                // Indices are positions in trendingItems as built above; they are shifted past the
                // missing arrange-match slot so the cases below always count with it.
                val slot = if (NorviRex.getApp().isUserLoggedOut && index >= 3) index + 1 else index
                // Example: when logged out, index 3 (commentator) becomes slot 4 and returns
                // RESULT_OK. When logged in, index 3 is arrange match, so slot 3 goes to the else
                // branch and opens ArrangeMatchActivityKt. Slots 0 and 8 to 10 also launch their
                // stored intents.
                when (slot) {
                    // Scorer, umpire, commentator, shops, academies and grounds close this screen
                    // and send the caller only the ecosystemType flag in the result intent.
                    1,2,4,5,6,7 -> {
                        CricUtils.hideKeyboard(this@GlobalSearchActivityV1, findViewById<EditText>(R.id.edt_tool_search))
                        val resultIntent = Intent()
                        resultIntent.putExtra("ecosystemType",true)
                        setResult(Activity.RESULT_OK, resultIntent)
                        finish()
                    }
                    else -> {
                        // Uses the raw index, which already matches the list as built. Entries
                        // without an intent do nothing.
                        if (trendingItems[index].intent == null) return
                        startActivity(trendingItems[index].intent)
                        CricUtils.applyForwardTransition(this@GlobalSearchActivityV1, true)
                    }
                }
            }
        })
    }

    /**
     * Wires each input path to performSearch. The keyboard search action, the search icon and a
     * recent-search tap use the pager's current page; a trending tap picks the tab by its type.
     */
    fun setupListeners() {
        findViewById<TextView>(R.id.tvScanCode).setCompoundDrawablesRelativeWithIntrinsicBounds(CricUtils.loadDrawable(R.drawable.ic_qr_code_red_18, this), null, null, null)

        findViewById<EditText>(R.id.edt_tool_search).addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                val search = findViewById<EditText>(R.id.edt_tool_search).text.toString().length
            }

            // Every edit returns the icon to search mode. At two characters or fewer the results
            // and error views are also hidden: deleting "abc" to "ab" hides them, while typing
            // "abcd" leaves them as they were.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().length <= 2) {
                    findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_error).visibility = View.GONE
                }
                findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.search_btn)
                crossState = 1
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Returning true for IME_ACTION_SEARCH consumes that action; other actions return false
        // and keep their default handling.
        findViewById<EditText>(R.id.edt_tool_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                emptySearchAllowed = false
                performSearch(findViewById<ViewPager>(R.id.viewPager).currentItem)
                return@setOnEditorActionListener true
            }
            false
        }

        // Hides the keyboard first, then takes the same exit as the system back key.
        findViewById<ImageView>(R.id.img_tool_back).setOnClickListener { v ->
            CricUtils.hideKeyboard(this@GlobalSearchActivityV1, v)
            onBackPressed()
        }

        // Acts on crossState: 0 opens the scanner, 1 searches the current page, and any other
        // value clears the box and the references and returns to the suggestion view.
        findViewById<ImageView>(R.id.img_tool_cross).setOnClickListener { v ->
            if (crossState == 0) {
                // Scan
                val intent = Intent(this@GlobalSearchActivityV1, BarcodeScannerActivityKt::class.java)
                intent.putExtra("isPlayer", true)
                intent.putExtra("barcodeScanType", "globalScan")
                startActivity(intent)
                CricUtils.applyEnterTransition(this@GlobalSearchActivityV1, true)
            } else if (crossState == 1) {
                // Search
                emptySearchAllowed = false
                performSearch(findViewById<ViewPager>(R.id.viewPager).currentItem)
            } else {
                // Clear
                clearFragmentReferences()
                findViewById<EditText>(R.id.edt_tool_search).setText("")
                crossState = 1
                findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.search_btn)
                CricUtils.resetSearchFocus(this@GlobalSearchActivityV1, v)
                findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.VISIBLE
                // Only the default mode returns to scanner mode and reloads recent searches; the
                // other modes stay in search mode.
                if (CricUtils.isEmptyString(searchType)) {
                    crossState = 0
                    findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.ic_qr_code_icon_gray_24)
                    fetchRecentSearches()
                }
                updateSearchHint()
            }
        }

        // Launches the scanner with the same extras and transition as crossState 0 on the toolbar
        // icon.
        findViewById<TextView>(R.id.tvScanCode).setOnClickListener {
            val intent = Intent(this@GlobalSearchActivityV1, BarcodeScannerActivityKt::class.java)
            intent.putExtra("isPlayer", true)
            intent.putExtra("barcodeScanType", "globalScan")
            startActivity(intent)
            CricUtils.applyEnterTransition(this@GlobalSearchActivityV1, true)
        }

        // Fills the box with the chosen text, moves the caret to its end, and searches whichever
        // page the pager currently shows.
        findViewById<RecyclerView>(R.id.rvRecentSearch).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                if (recentSearchAdapter == null) return

                findViewById<EditText>(R.id.edt_tool_search).setText(recentSearchAdapter?.data?.get(position) ?: "")
                findViewById<EditText>(R.id.edt_tool_search).setSelection(findViewById<EditText>(R.id.edt_tool_search).text.toString().length)
                emptySearchAllowed = false
                performSearch(findViewById<ViewPager>(R.id.viewPager).currentItem)
            }

        })

        findViewById<RecyclerView>(R.id.rvTrendingSearch).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (trendingSearchAdapter == null) return

                findViewById<EditText>(R.id.edt_tool_search).setText(trendingSearchAdapter?.data?.get(position)?.text ?: "")
                findViewById<EditText>(R.id.edt_tool_search).setSelection(findViewById<EditText>(R.id.edt_tool_search).text.toString().length)
                emptySearchAllowed = false
                // The trending entry's type chooses the tab; unknown types, or tabs not yet built,
                // fall back to tab 0.
                val tabIndex = findTabIndex(trendingSearchAdapter?.data?.get(position)?.type)
                performSearch(tabIndex)
            }
        })

        findViewById<TextView>(R.id.tvClearRecentSearches).setOnClickListener {
            clearRecentSearches()
        }
    }

    /**
     * Returns the index in searchTabs of the tab whose "type" matches.
     * Returns 0 if tab is not found or tabs not ready.
     */
    private fun findTabIndex(type: String?): Int {
        // Example: with tab types "2", "4", "1", a type of "1" returns 2. The first match wins,
        // and a null type matches only a tab whose type is null.
        if (searchTabs.isNullOrEmpty() || tabsAdapter == null) return 0
        for (i in 0 until searchTabs?.size!!) {
            if (searchTabs?.get(i)?.type == type) return i
        }
        return 0
    }

    /**
     * Validates the box, resets the per-tab references and schedules the reveal after
     * searchDelayMillis. The results area is hidden right away, so earlier results do not show
     * during the wait.
     */
    private fun performSearch(position: Int) {
        val search = findViewById<EditText>(R.id.edt_tool_search)

        if (CricUtils.isEmptyString(search.text.toString())&&!emptySearchAllowed) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.search_validation))
            return
        }
        // Clearing before scheduling means selectTab treats every tab as not yet searched for the
        // new text.
        clearFragmentReferences()
        searchDelayTimer?.cancel()
        searchDelayTimer = Timer()
        findViewById<TextView>(R.id.txt_error).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.GONE
        CricUtils.dismissKeyboard(this@GlobalSearchActivityV1)
        // A TimerTask runs on the Timer's own thread, so all view work is posted back with
        // runOnUiThread.
        searchDelayTimer?.schedule(object : TimerTask() {
            override fun run() {

                runOnUiThread {
                    findViewById<RecyclerView>(R.id.rvQuickSearch).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.img_tool_cross).setImageResource(R.drawable.ic_clear_enabled)
                    // Order matters here: outside cricInsights, selectTab returns early when
                    // mainLayoutForTab is GONE, so the area is made visible before the call.
                    selectTab(position)
                }
            }
        }, searchDelayMillis)
    }

    /**
     * Called from performSearch and from tab selection. It shows the results area and moves the
     * pager. If the cached fragment at that position has not been searched for the current query,
     * it stores the fragment in the matching reference and calls searchFor with the box text.
     */
    private fun selectTab(position: Int) {
        // The guard depends on CricUtils.isEditTextEmpty and on the tab area's visibility;
        // cricInsights mode bypasses it completely.
        if (searchType != "cricInsights" && (findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility == View.GONE || !CricUtils.isEditTextEmpty(findViewById<EditText>(R.id.edt_tool_search)))) {
            return
        }
        // A tab is searched only while the results show and the box holds text; crossState becomes 2
        // (clear) unless this is cricInsights with an empty box, where it stays 1 (search).
        crossState = if (searchType == "cricInsights" && !CricUtils.isEditTextEmpty(findViewById<EditText>(R.id.edt_tool_search))) {
            1
        } else {
            2
        }
        findViewById<RelativeLayout>(R.id.mainLayoutForTab).visibility = View.VISIBLE
        findViewById<ViewPager>(R.id.viewPager).currentItem = position
        // When tabsAdapter is null, the ?. call yields null and nothing below runs.
        val fragment = tabsAdapter?.getCachedFragment(position)

        // searchText carries the tab's type code. Each code from "1" to "15" maps to exactly one
        // reference, and any other value is ignored.
        if (fragment is SearchResultsFragment) {
            if (fragment.searchText.equals("2")) {
                if (playerFragment == null) {
                    playerFragment = fragment
                    //set data
                    if (fragment.activity != null) {
                            playerFragment?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
            else if (fragment.searchText.equals("1")) {
                if (teamFragment == null) {
                    teamFragment = fragment
                    //set data
                    if (fragment.activity != null) {
                            teamFragment?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
            else if (fragment.searchText.equals("3")) {
                if (tournamentFragment == null) {
                    tournamentFragment = fragment
                    //set data
                    if (fragment.activity != null) {
                            tournamentFragment?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
            else if (fragment.searchText.equals("4")) {
                if (matchFragment == null) {
                    matchFragment = fragment
                    //set data
                    if (fragment.activity != null) {
                            matchFragment?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
            else if (fragment.searchText.equals("5")) {
                if (tabFragment5 == null) {
                    tabFragment5 = fragment
                    //set data
                    if (fragment.activity != null) {
                            tabFragment5?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
            else if (fragment.searchText.equals("6")) {
                if (umpireFragment == null) {
                    umpireFragment = fragment
                    //set data
                    if (fragment.activity != null) {
                            umpireFragment?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
            else if (fragment.searchText.equals("11")) {
                if (scorerFragment == null) {
                    scorerFragment = fragment
                    //set data
                    if (fragment.activity != null) {
                            scorerFragment?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
            else if (fragment.searchText.equals("12")) {
                if (commentatorFragment == null) {
                    commentatorFragment = fragment
                    //set data
                    if (fragment.activity != null) {
                            commentatorFragment?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
            else if (fragment.searchText.equals("7")) {
                if (academyFragment == null) {
                    academyFragment = fragment
                    //set data
                    if (fragment.activity != null) {
                            academyFragment?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
            else if (fragment.searchText.equals("8")) {
                if (groundFragment == null) {
                    groundFragment = fragment
                    //set data
                    if (fragment.activity != null) {
                            groundFragment?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
            else if (fragment.searchText.equals("9")) {
                if (shopFragment == null) {
                    shopFragment = fragment
                    //set data
                    if (fragment.activity != null) {
                            shopFragment?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
            else if (fragment.searchText.equals("10")) {
                if (organizerFragment == null) {
                    organizerFragment = fragment
                    //set data
                    if (fragment.activity != null) {
                            organizerFragment?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
            else if (fragment.searchText.equals("13")) {
                if (tabFragment13 == null) {
                    tabFragment13 = fragment
                    //set data
                    if (fragment.activity != null) {
                            tabFragment13?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
            else if (fragment.searchText.equals("14")) {
                if (tabFragment14 == null) {
                    tabFragment14 = fragment
                    //set data
                    if (fragment.activity != null) {
                            tabFragment14?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
            else if (fragment.searchText.equals("15")) {
                if (tabFragment15 == null) {
                    tabFragment15 = fragment
                    //set data
                    if (fragment.activity != null) {
                            tabFragment15?.searchFor(findViewById<EditText>(R.id.edt_tool_search).text.toString(),true)
                    }
                }
            }
        }
    }

    /**
     * Must run before each new query; otherwise selectTab sees a non-null reference and skips the
     * search for that tab.
     */
    private fun clearFragmentReferences() {
        playerFragment = null
        teamFragment = null
        tournamentFragment = null
        matchFragment = null
        tabFragment5 = null
        umpireFragment = null
        scorerFragment = null
        commentatorFragment = null
        academyFragment = null
        groundFragment = null
        shopFragment = null
        organizerFragment = null
        tabFragment13 = null
        tabFragment14 = null
        tabFragment15 = null
    }

    /**
     * Restores the hint for the current mode after the box is cleared. Unlike initFromIntent, it
     * matches players by the fr_players string and also handles teams, and its default branch
     * shows the category row again.
     */
    private fun updateSearchHint() {
        if (searchType == "ecosystem") {
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.global_search_ecosystem_hint)
        } else if (searchType == "cricInsights") {
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.global_search_cric_insights_hint)
        } else if (searchType.equals(getString(R.string.title_tournament), true)) {
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.global_search_tournaments_hint)
        } else if (searchType.equals(getString(R.string.title_matches), true)) {
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.global_search_matches_hint)
        }else if (searchType.equals(getString(R.string.fr_players), true)) {
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.search_player)
        }else if (searchType.equals(getString(R.string.title_teams), true)) {
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.search_team)
        } else {
            findViewById<RelativeLayout>(R.id.rtlCategories).visibility = View.VISIBLE
            findViewById<EditText>(R.id.edt_tool_search).hint = getString(R.string.global_search_hint)
        }
    }

    /**
     * Logged-out users only get the section hidden, with no request. Otherwise the section is
     * hidden only after the delete call returns without error; on error it stays visible and the
     * message is logged.
     */
    private fun clearRecentSearches() {
        if (NorviRex.getApp().isUserLoggedOut) {
            findViewById<RelativeLayout>(R.id.rtlRecentSearch).visibility = View.GONE
            return
        }
        val call = NorviRex.apiClient.deleteGlobalRecentSearch(CricUtils.getAccessToken(this), NorviRex.getApp().accessToken2)
        ApiClient.callApi("clearRecentSearch", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err!=null) {
                    Logger.d("err " + err.message)
                    return
                }
                findViewById<RelativeLayout>(R.id.rtlRecentSearch).visibility = View.GONE
            }
        })
    }

    /**
     * Searches the chosen tab first, then styles its custom view and logs an analytics event with
     * the upper-cased tab title. Any exception from analytics is printed and does not undo the
     * selection.
     */
    override fun onTabSelected(tabItem: TabLayout.Tab) {
        selectTab(tabItem.position)

        val tab = tabItem
        val view = tab.customView
        view?.let {
            it.setBackgroundResource(R.drawable.round_corner_green_fill)
            it.findViewById<TextView>(R.id.tvTabText).setTextColor(
                ContextCompat.getColor(
                    this@GlobalSearchActivityV1, R.color.white))
        }

        try {
            Analytics.getInstance(this).logEvent("global_search_click",
                arrayOf("type", tab.text.toString().toUpperCase(), "searchString", findViewById<EditText>(R.id.edt_tool_search).text.toString()))

        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    /**
     * Mirrors the styling in onTabSelected, using the gray background and dark text.
     */
    override fun onTabUnselected(tab: TabLayout.Tab) {
        // Reset to unselected state
        val tabView = tab.customView
            tabView?.let {
                it.setBackgroundResource(R.drawable.round_corner_gray_fill)
                it.findViewById<TextView>(R.id.tvTabText).setTextColor(
                    ContextCompat.getColor(
                        this@GlobalSearchActivityV1, R.color.black_text))
            }
    }


    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * Builds a pager adapter with one SearchResultsFragment per entry in searchTabs and attaches
     * it to the ViewPager and TabLayout. It then gives every tab a custom text view and opens the
     * tab that matches selectedTabName. It runs from the posted runnable in the fixed-tab modes
     * and from fetchSearchTabs in default mode.
     */
    private fun setupTabs() {
        val pos = findViewById<TabLayout>(R.id.tabLayout).tabCount
        tabsAdapter = TabPagerAdapter(supportFragmentManager, pos)
        var tabIndex = 0
        searchTabs?.let {
            val tabSize = it.size
            for (index in 0 until tabSize) {
                tabsAdapter?.addFragment(SearchResultsFragment.newInstance(it[index].type),
                    it[index].text)
                // A later match overwrites an earlier one, so with duplicate types the last one
                // wins; with no match tabIndex stays 0.
                if (selectedTabName == it[index].type) {
                    tabIndex = index
                }

            }
        }
        findViewById<ViewPager>(R.id.viewPager).adapter = tabsAdapter
        // With saving off, the ViewPager does not restore a page from saved state; its page comes
        // from tabIndex, set at the end.
        findViewById<ViewPager>(R.id.viewPager).isSaveEnabled = false
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(
            R.id.tabLayout)))
        // Setting the offscreen limit to the page count keeps every tab fragment alive while the
        // user pages between them.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = tabsAdapter!!.count
        // Set the custom tab listener
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<TabLayout>(R.id.tabLayout).tabGravity = TabLayout.GRAVITY_CENTER
        // More than three tabs scroll, and three or fewer share the width; the ecosystem list (7
        // tabs) and the cricInsights list (5 tabs) both scroll.
        if ((tabsAdapter?.count ?: 0) > 3) {
            findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE
        } else {
            findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
        }

        // Update all tabs with custom view
        for (i in 0 until findViewById<TabLayout>(R.id.tabLayout).tabCount) {
            val tab = findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
            tab?.customView = tabsAdapter?.createTextTabView(i, this)
        }
        // currentItem is set last, so the move to the preselected tab happens after the tabs and
        // listeners exist.
        findViewById<ViewPager>(R.id.viewPager).currentItem = tabIndex

    }

    /**
     * Fixed tab list for ecosystem mode, with seven tabs whose type codes are among those
     * selectTab handles.
     */
    fun ecosystemTabs(): ArrayList<TitleValueModel> {
        val searchTabs = ArrayList<TitleValueModel>()
        searchTabs.add(TitleValueModel(getString(R.string.scorer), "11"))
        searchTabs.add(TitleValueModel(getString(R.string.umpire), "6"))
        searchTabs.add(TitleValueModel(getString(R.string.grounds), "8"))
        searchTabs.add(TitleValueModel(getString(R.string.commentator), "12"))
        searchTabs.add(TitleValueModel(getString(R.string.organizers), "10"))
        searchTabs.add(TitleValueModel(getString(R.string.academies), "7"))
        searchTabs.add(TitleValueModel(getString(R.string.shops_tab), "9"))
        return searchTabs
    }
    /**
     * Fixed tab list for cricInsights mode: five tabs with codes 2, 4, 1, 3 and 8.
     */
    fun cricInsightsTabs(): ArrayList<TitleValueModel> {
        val searchTabs = ArrayList<TitleValueModel>()
        searchTabs.add(TitleValueModel(getString(R.string.player), "2"))
        searchTabs.add(TitleValueModel(getString(R.string.match), "4"))
        searchTabs.add(TitleValueModel(getString(R.string.team), "1"))
        searchTabs.add(TitleValueModel(getString(R.string.menu_tournament), "3"))
        searchTabs.add(TitleValueModel(getString(R.string.grounds), "8"))
        return searchTabs
    }

    /**
     * Uses searchTabs as a cache: a null or empty list triggers the tab request, and an existing
     * list goes straight to setupTabs.
     */
    fun fetchSearchTabs() {
        if (searchTabs.isNullOrEmpty()) {
            val apiCall = NorviRex.apiClient.getGlobalSearchTab(CricUtils.getAccessToken(this), NorviRex.getApp().accessToken2)
            ApiClient.callApi("getGlobalSearchTabs", apiCall, object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // On failure no tabs are built, so tabsAdapter stays null and searches in this
                    // mode select no fragment; the recent-search section is also hidden.
                    if (err!=null) {
                        Logger.d("getGlobalSearchTabs err $err")
                        findViewById<RelativeLayout>(R.id.rtlRecentSearch).visibility = View.GONE
                        return
                    }
                    Logger.d("getGlobalSearchTabs  " + response?.data.toString())
                    try {
                        val gson = Gson()
                        val jsonArray = response?.jsonArray
                        // The list is replaced before parsing, so a response with no tabs leaves
                        // it empty and setupTabs is skipped.
                        searchTabs = ArrayList()
                        if (jsonArray!=null && jsonArray.length() > 0) {
                            val len = jsonArray.length()
                            for (index in 0 until len) {
                                val tabJson = jsonArray.optJSONObject(index)
                                val tab = gson.fromJson<TitleValueModel>(tabJson.toString(), TitleValueModel::class.java)
                                searchTabs?.add(tab)
                            }
                        }
                        if (!searchTabs.isNullOrEmpty()) {
                            setupTabs()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
        } else {
            setupTabs()
        }

    }

    /**
     * Loads two lists in one call: "recent_search" holds plain strings and "trending_search" holds
     * title and type objects. Each non-empty list gets its own adapter and shows its section plus
     * the suggestion container; an empty list hides only its own section.
     */
    private fun fetchRecentSearches() {
        // Logged-out users skip the request, and only the recent section is hidden.
        if (NorviRex.getApp().isUserLoggedOut) {
            findViewById<RelativeLayout>(R.id.rtlRecentSearch).visibility = View.GONE
            return
        }
        val call = NorviRex.apiClient.getGlobalRecentSearch(CricUtils.getAccessToken(this), NorviRex.getApp().accessToken2)
        ApiClient.callApi("getGlobalRecentSearch", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err!=null) {
                    Logger.d("err $err")
                    findViewById<RelativeLayout>(R.id.rtlRecentSearch).visibility = View.GONE
                    return
                }
                Logger.d("getGlobalRecentSearch  " + response?.data.toString())
                try {
                    val recentSearch = response?.jsonObject?.optJSONArray("recent_search")
                    val recentList = ArrayList<String>()
                    if (recentSearch != null && recentSearch.length() > 0) {
                        for (index in 0 until recentSearch.length()) {
                            recentList.add(recentSearch.optString(index))
                        }
                    }
                    val trendingSearch = response?.jsonObject?.optJSONArray("trending_search")
                    val trendingList = ArrayList<TitleValueModel>()
                    val gson = Gson()
                    if (trendingSearch != null && trendingSearch.length() > 0) {
                        for (index in 0 until trendingSearch.length()) {
                            val team = gson.fromJson<TitleValueModel>(trendingSearch.optJSONObject(index).toString(), TitleValueModel::class.java)
                            trendingList.add(team)
                        }
                    }
                    if (recentList.size > 0) {
                        findViewById<RelativeLayout>(R.id.rtlRecentSearch).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.VISIBLE
                        recentSearchAdapter = RecentSearchAdapterKt(R.layout.raw_recent_search, recentList)
                        findViewById<RecyclerView>(R.id.rvRecentSearch).adapter = recentSearchAdapter
                        findViewById<RecyclerView>(R.id.rvRecentSearch).isNestedScrollingEnabled = false
                    } else {
                        findViewById<RelativeLayout>(R.id.rtlRecentSearch).visibility = View.GONE
                    }

                    if (trendingList.size > 0) {
                        findViewById<RelativeLayout>(R.id.rtlTrending).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.laySearchSuggestion).visibility = View.VISIBLE
                        trendingSearchAdapter = TrendingSearchAdapterKt(R.layout.raw_recent_search, trendingList)
                        findViewById<RecyclerView>(R.id.rvTrendingSearch).adapter = trendingSearchAdapter
                        findViewById<RecyclerView>(R.id.rvTrendingSearch).isNestedScrollingEnabled = false
                    } else {
                        findViewById<RelativeLayout>(R.id.rtlTrending).visibility = View.GONE
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }
}
