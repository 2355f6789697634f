/*
 * Runs the insights screen for an upcoming match. It builds two tab pagers, one for suggested
 * batting order and one for batsman analysis, each with one page per team. It also opens the
 * over-type filter dialog and reacts to live score payloads by offering a jump to the live
 * insights screen. suggestedBattingOrder, upcomingMatchDetail and batsmanAnalysis are lateinit and
 * must be assigned before the methods that read them run. Each pager pairs a TabPagerAdapter with
 * a TabLayout whose listener restyles tabs and passes the chosen tab's f() value to a page
 * handler.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.TossInsightsData
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.android.material.tabs.TabLayout
import app.core.common.tooltip.Tooltip.TooltipListener
import app.util.Utils
import app.search.InsightsListener
import app.adapter.TabPagerAdapter
import app.insights.compare.BatsmanAnalysisFragment
import app.insights.compare.FilterDialogFragment
import app.insights.compare.MatchBowlerAnalysisFragment
import app.insights.compare.SuggestedOrderFragment
import kotlinx.android.synthetic.main.activity_upcoming_match_insights.*
import org.json.JSONObject
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.recyclerview.widget.RecyclerView
import app.search.Analytics
import app.core.common.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FightingTotalTeamGround
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.Gson
import android.graphics.Typeface
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchInfo
import com.norvirex.norvirex.model.OutcomOfAllMatches
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.JsonObject
import app.util.ChartColors
import app.util.AppUtils
import app.core.main.chart.ChartMarkerView
import app.api.service.ApiCallback
import app.core.main.api.ApiCallManager
import com.orhanobut.logger.Logger
import java.util.ArrayList
import android.graphics.Rect
import android.view.ViewTreeObserver
import app.api.service.ApiClient
import android.graphics.Paint
import androidx.cardview.widget.CardView
import app.util.CricUtils
import app.core.common.tooltip.Tooltip.TabItem
import com.norvirex.norvirex.model.SuggestedBowlingSection
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.norvirex.norvirex.ShareBottomSheetFragment
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import app.scorecard.InsightsHelper
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import android.content.IntentFilter
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.FeatureUtils
import com.norvirex.norvirex.scorecard.FloatingViewService
import com.norvirex.norvirex.scorecard.MatchScoreNotificationService
import app.util.GridSpacingDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager
import android.content.BroadcastReceiver
import android.content.Context
import com.github.mikephil.charting.components.Legend

/**
 * Acts as its own click, insights and tooltip listener, so the shared layout views and callbacks
 * all route back into this one activity.
 */
class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, TooltipListener {

    internal lateinit var shareView: View
    private var shareText: String? = null
    private var shareContentName: String? = null
    private var shareAnalysisImage = false
    /**
     * Sent as the "match_id" extra when switching to the live insights screen, so it must be set
     * before a live prompt can be accepted.
     */
    var matchId: Int = 0
    /**
     * Starts at -1 so the first payload is always parsed. For example, a payload of {"type":1}
     * sets it to 1 and shows the dialog, and every later call returns at once. A payload of
     * {"type":0} stores 0, shows nothing, and lets the next payload be parsed again.
     */
    private var matchType = -1

    private var attackingPlayerAdapter1: AttackingPlayerAdapter? = null
    private var graphKeys: ArrayList<String>? = null


    private var selectedFilter: Int = 0
    private var filterModels: ArrayList<FilterModel>? = null
    private var quickInsightsStatementModel: QuickInsightsStatementModel? = null
    private lateinit var suggestedBattingOrder: SuggestedBattingOrder

    private var analysisDataA: MatchBowlerAnalysisFragment? = null
    private var analysisDataB: MatchBowlerAnalysisFragment? = null
    private var analysisDataThird: MatchBowlerAnalysisFragment? = null
    private lateinit var tossInsightsData: TossInsightsData

    private lateinit var upcomingMatchDetail: UpcomingMatchDetail
    lateinit var batsmanAnalysis: TopThreeBatsman
    /**
     * Card data for the attacking batsman card. Like the other lateinit card fields below, reading
     * it before assignment throws. This is why the info branches check isInitialized before
     * touching it.
     */
    lateinit var attackingBatsman: TopThreeBatsman
    private var topBatsman3: TopThreeBatsman? = null
    private var topBatsman4: TopThreeBatsman? = null
    private var batsmanAnalysisTeamB: TopThreeBatsman? = null

    private lateinit var statesPagerAdapter: TabPagerAdapter
    private lateinit var statesPagerAdapterBowler: TabPagerAdapter


    private lateinit var batsmanAnalysisAdapter: TabPagerAdapter

    private var liveStatus: String = ""

    fun showLiveMatchPrompt(liveMatchScore: String) {
        // Type 1 means the match is live; the prompt is shown only once
        if (matchType == 1)
            return
        // org.json throws JSONException here if the string is not a JSON object or has no integer
        // "type" key.
        matchType = JSONObject(liveMatchScore).getInt("type")
        if (matchType == 1) {
            val buttonClick = object : View.OnClickListener {
                override fun onClick(v: View) {
                    when (v.id) {
                        // Only the dialog's action button is handled; clicks from any other id do
                        // nothing.
                        com.norvirex.bermudaCricket.R.id.btnAction -> {
                            val intent = Intent(this@UpcomingMatchInsightsActivityKt, LiveMatchInsightsActivityKt::class.java)
                            intent.putExtra("pro_from_tag", "UpcomingToLive")
                            intent.putExtra("match_id", matchId)
                            startActivity(intent)
                            // Finishing removes this screen from the back stack, so Back from the
                            // live insights screen does not return to the upcoming-match view.
                            finish()
                        }
                    }
                }
            }

            Utils.showAlertDialog(
                    this,
                    getString(R.string.match_is_live_now),
                    getString(R.string.match_is_live_msg),
                    "",
                    false,
                    4,
                    getString(R.string.btn_ok),
                    "", buttonClick,
                    false
            )
        }

    }


    fun showFilterDialog(filterType: String, fixSelect: Int) {
        // Any open tooltip is dismissed first so it is not left floating over the dialog.
        dismissTooltip()
        val newFragment = FilterDialogFragment.newInstance()
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val b = Bundle()
        b.putString("dialog_title", getString(R.string.select_over_type))
        b.putString("filterType", filterType)
        // filterModels must already hold the filter list; the cast has no fallback for a missing
        // list.
        b.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
        // fixSelect is passed as the preselected entry rather than the stored selectedFilter
        // field.
        b.putInt("selectedFilter", fixSelect)
        newFragment.arguments = b
        newFragment.isCancelable = true
        val ft = supportFragmentManager
        // The dialog can be closed by Back or an outside tap, since isCancelable is true.
        newFragment.show(ft, "fragment_alert")

    }

    private var batsmanFragmentTeamA: BatsmanAnalysisFragment? = null

    fun setupTopTabs() {
        // suggestedBattingOrder and its matchInfo team names must be non-null here, or the !!
        // operators throw before any tab exists.
        statesPagerAdapter = TabPagerAdapter(supportFragmentManager, 2)
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), suggestedBattingOrder.matchInfo!!.teamAName!!)
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), suggestedBattingOrder.matchInfo!!.teamBName!!)

        // Setting the limit to the page count keeps both team fragments alive. With two pages,
        // switching tabs never destroys and rebuilds either one.
        viewPager!!.offscreenPageLimit = statesPagerAdapter!!.count
        viewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(topTabLayout))


        viewPager!!.adapter = statesPagerAdapter
        topTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        topTabLayout.tabMode = TabLayout.MODE_FIXED
        // setupWithViewPager creates the tabs from the adapter's titles, so the custom-view loop
        // below has to run after this call.
        topTabLayout.setupWithViewPager(viewPager)


        topTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // When d() yields a view, it gets a green fill, white text and padding; the
                // unselect branch resets it to gray with dark text.
                tab.customView?.let {
                    it.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val view = it.findViewById<TextView>(R.id.tvTabText)
                    view.setTextColor(ContextCompat.getColor(this@UpcomingMatchInsightsActivityKt, R.color.white))
                    view.setPadding(10, 10, 10, 10)
                }
                onBattingPageSelected(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.let {
                    it.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    it.findViewById<TextView>(R.id.tvTabText).setTextColor(ContextCompat.getColor(this@UpcomingMatchInsightsActivityKt, R.color.black_text))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Each tab is replaced with the adapter's text tab view for its index, so the selection
        // handlers find a tvTabText inside it.
        for (i in 0 until topTabLayout.tabCount) {
            val tab = topTabLayout.getTabAt(i)
            tab?.setCustomView(statesPagerAdapter!!.createTextTabView(i, this@UpcomingMatchInsightsActivityKt))
        }
    }

    fun setupBatsmanAnalysisTabs() {
        batsmanAnalysisAdapter = TabPagerAdapter(supportFragmentManager, 2)
        // upcomingMatchDetail must already be assigned, with both team names set, because the
        // lateinit access and the !! operators throw otherwise.
        batsmanAnalysisAdapter.addFragment(BatsmanAnalysisFragment(), upcomingMatchDetail.teamAName!!)
        batsmanAnalysisAdapter.addFragment(BatsmanAnalysisFragment(), upcomingMatchDetail.teamBName!!)
        viewPagerBatsmanAnalysis!!.offscreenPageLimit = batsmanAnalysisAdapter!!.count
        viewPagerBatsmanAnalysis!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(batsmanAnalysisTabLayout))

        viewPagerBatsmanAnalysis!!.adapter = batsmanAnalysisAdapter
        batsmanAnalysisTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        batsmanAnalysisTabLayout.visibility = View.VISIBLE
        batsmanAnalysisTabLayout.tabMode = TabLayout.MODE_FIXED
        // The selection listener is attached only after this call, so the first tab chosen during
        // setup never reaches onBatsmanPageSelected through it.
        batsmanAnalysisTabLayout.setupWithViewPager(viewPagerBatsmanAnalysis)

        batsmanAnalysisTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.let {
                    it.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val view = it.findViewById<TextView>(R.id.tvTabText)
                    view.setTextColor(ContextCompat.getColor(this@UpcomingMatchInsightsActivityKt, R.color.white))
                    view.setPadding(10, 10, 10, 10)
                }
                onBatsmanPageSelected(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.let {
                    it.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    it.findViewById<TextView>(R.id.tvTabText).setTextColor(ContextCompat.getColor(this@UpcomingMatchInsightsActivityKt, R.color.black_text))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        for (i in 0 until batsmanAnalysisTabLayout.tabCount) {
            val tab = batsmanAnalysisTabLayout.getTabAt(i)
            tab?.setCustomView(batsmanAnalysisAdapter!!.createTextTabView(i, this@UpcomingMatchInsightsActivityKt))
        }
    }

    fun showBatsmanAnalysis() {
        layBatsmanAnalysis.visibility = View.VISIBLE
        // Tag 0 marks the section as shown, so the scroll check does not load it again.
        layBatsmanAnalysis.setTag(0)
        // batsmanAnalysis and its graphConfig must be set before this method runs, since the title
        // comes from graphConfig.name.
        tvBatsmanAnalysisTitle.text = batsmanAnalysis.graphConfig!!.name
        setupBatsmanAnalysisTabs()
        // The tab listener misses the first page that setup selects, so page 0 is loaded here
        // explicitly.
        onBatsmanPageSelected(0)
    }

    lateinit var gson: Gson
    lateinit var attackingPlayerAdapterTeamA: AttackingPlayerAdapter
    lateinit var attackingPlayerAdapterTeamB: AttackingPlayerAdapter
    private lateinit var topThreeBatsmanAdapter: TopThreeBatsmanAdapter
    private lateinit var fightingTotalAdapterKt: FightingTotalAdapterKt

    private var ballWiseBoundaryModel: BallWiseBoundaryMatchModel? = null

    private lateinit var batsmanAnalysisTeamA: TopThreeBatsman
    private lateinit var bowlerAnalysis: TopThreeBatsman
    private lateinit var fightingTotal: FightingTotal
    // Bowling section
    private lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    // Bowler analysis section
    private lateinit var bowlerAnalysisAdapter: TabPagerAdapter
    /**
     * Help icon tied to an open tooltip; onTooltipDismissed resets it and sets the field to null.
     */
    private var helpIcon : SquaredImageView? = null

    /**
     * Page 0 is team A and page 1 is team B, so showBowlingOrder receives 0 or 1. This reads
     * suggestedBowlingOrder.matchInfo team names with !! and throws if either is missing.
     */
    fun setupBowlingPager() {
        val viewPagerBowling = findViewById<WrapContentViewPager>(R.id.viewPagerBowling)
        val topBowlingTabLayout = findViewById<TabLayout>(R.id.topBowlingTabLayout)
        val fm = supportFragmentManager
        statesPagerAdapterBowler = TabPagerAdapter(fm, 2)

        statesPagerAdapterBowler.addFragment(SuggestedOrderFragment(), suggestedBowlingOrder.matchInfo!!.teamAName!!)
        statesPagerAdapterBowler.addFragment(SuggestedOrderFragment(), suggestedBowlingOrder.matchInfo!!.teamBName!!)

        // Uses the page count (2) as the limit, so both fragments stay alive and switching tabs
        // does not recreate them.
        viewPagerBowling.offscreenPageLimit = statesPagerAdapterBowler.count
        viewPagerBowling.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(topBowlingTabLayout))
        viewPagerBowling.adapter = statesPagerAdapterBowler
        topBowlingTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        topBowlingTabLayout.tabMode = TabLayout.MODE_FIXED
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the custom tab
        // views must be attached after this call, as the loop at the end does.
        topBowlingTabLayout.setupWithViewPager(viewPagerBowling)

        topBowlingTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {
                // A tab without a custom view is left unstyled.
                val customView = tab.customView ?: return
                customView.setBackgroundResource(R.drawable.round_corner_gray_fill)
                customView.findViewById<TextView>(R.id.tvTabText).setTextColor(ContextCompat.getColor(this@UpcomingMatchInsightsActivityKt, R.color.black_text))
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView != null) {
                    customView.setBackgroundResource(R.drawable.round_corner_green_fill)
                    customView.findViewById<TextView>(R.id.tvTabText).apply {
                        setTextColor(ContextCompat.getColor(this@UpcomingMatchInsightsActivityKt, R.color.white))
                        // Padding is in raw pixels, not dp.
                        setPadding(10, 10, 10, 10)
                    }
                }
                showBowlingOrder(tab.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Set custom views for each tab
        for (i in 0 until topBowlingTabLayout.tabCount) {
            val tab = topBowlingTabLayout.getTabAt(i)
            tab?.setCustomView(statesPagerAdapterBowler.createTextTabView(i, this))
        }
    }

    /**
     * Mirrors setupBowlingPager, but takes the tab titles from upcomingMatchDetail and reports
     * selection through showBowlerInfo.
     */
    fun setupBowlerAnalysisPager() {
        val viewPagerBowlerAnalysis = findViewById<WrapContentViewPager>(R.id.viewPagerBowlerAnalysis)
        val bowlerAnalysisTabLayout = findViewById<TabLayout>(R.id.bowlerAnalysisTabLayout)
        // Tab and view pager setup
        val fm = supportFragmentManager
        bowlerAnalysisAdapter = TabPagerAdapter(fm, 2)
        bowlerAnalysisAdapter.addFragment(MatchBowlerAnalysisFragment(), upcomingMatchDetail.teamAName!!)
        bowlerAnalysisAdapter.addFragment(MatchBowlerAnalysisFragment(), upcomingMatchDetail.teamBName!!)

        viewPagerBowlerAnalysis.offscreenPageLimit = bowlerAnalysisAdapter.count
        viewPagerBowlerAnalysis.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(bowlerAnalysisTabLayout))
        viewPagerBowlerAnalysis.adapter = bowlerAnalysisAdapter
        bowlerAnalysisTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        // Unlike the bowling tabs, this tab layout is made visible explicitly here.
        bowlerAnalysisTabLayout.visibility = View.VISIBLE
        bowlerAnalysisTabLayout.tabMode = TabLayout.MODE_FIXED
        bowlerAnalysisTabLayout.setupWithViewPager(viewPagerBowlerAnalysis)
        bowlerAnalysisTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView ?: return
                customView.setBackgroundResource(R.drawable.round_corner_gray_fill)
                customView.findViewById<TextView>(R.id.tvTabText).setTextColor(ContextCompat.getColor(this@UpcomingMatchInsightsActivityKt, R.color.black_text))
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView != null) {
                    customView.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val tabText = customView.findViewById<TextView>(R.id.tvTabText)
                    tabText.setTextColor(ContextCompat.getColor(this@UpcomingMatchInsightsActivityKt, R.color.white))
                    tabText.setPadding(10, 10, 10, 10)
                }
                showBowlerInfo(tab.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        for (i in 0 until bowlerAnalysisTabLayout.tabCount) {
            val tab = bowlerAnalysisTabLayout.getTabAt(i)
            tab?.setCustomView(bowlerAnalysisAdapter.createTextTabView(i, this))
        }
    }

    /**
     * Reveals the section, sets its title from bowlerAnalysis.graphConfig, builds the pager, then
     * selects page 0. Adding a tab listener does not fire for the tab that is already selected, so
     * the explicit onBowlerPageSelected(0) loads team A's data at first display.
     */
    fun showBowlerAnalysis() {
        val layBowlerAnalysis = findViewById<LinearLayout>(R.id.layBowlerAnalysis)
        layBowlerAnalysis.visibility = View.VISIBLE
        // Tag 0, as in the fighting-total section, keeps the scroll check from loading it again.
        layBowlerAnalysis.tag = 0
        findViewById<TextView>(R.id.tvBowlerAnalysisTitle).text = bowlerAnalysis.graphConfig!!.name
        setupBowlerAnalysisPager()
        onBowlerPageSelected(0)
    }

    /**
     * SRC_IN keeps the image's alpha shape and replaces its colour with orange.
     */
    fun applyOrangeTint(imageView: SquaredImageView) {
        imageView.setColorFilter(
            ContextCompat.getColor(this, R.color.orange),
            PorterDuff.Mode.SRC_IN
        )
    }

    /**
     * The table must be non-null; the !! throws otherwise. Rows are rebuilt from scratch each
     * call, so repeated calls do not duplicate them.
     */
    fun populateLegendTable(table: TableLayout?, pieChart: PieChart) {
        table!!.visibility = View.VISIBLE
        table.removeAllViews()

        // Add rows based on PieChart legend
        val legend = pieChart.legend
        val legendEntries = legend.colors
        // One less than the colour count, so the final legend entry gets no row. For example, 4
        // colours give rows for indices 0 to 2. With no colours the result is -1, the range is
        // empty and the table stays blank.
        val totalEntries = (legend.colors.size) - 1

        for (i in 0 until totalEntries) {
            // The row layout must have a LinearLayout swatch at child 0 and a TextView at child 1,
            // or the casts throw.
            val row = layoutInflater.inflate(R.layout.table_row_legend, table, false) as TableRow
            val colorSquare = row.getChildAt(0) as LinearLayout // Color square
            val labelText = row.getChildAt(1) as TextView // Label
            labelText.textSize = 12f

            // Set color and label text based on PieChart legend
            colorSquare.setBackgroundColor(legendEntries[i])
            // Labels use the same index as colours, so labels must be at least as long as colours
            // minus one.
            labelText.text = legend.labels[i]
            table.addView(
                row, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
    }

    /**
     * Icons are hidden before the permission and save step begins, and the share is logged
     * whatever that step's outcome.
     */
    fun shareInsights() {
        setInsightIconsVisible(false)
        requestStoragePermissionAndSave()
        trackCarAction(shareContentName, "share")
    }

    /**
     * Scales by screen density. For example, 8dp at density 2.0 gives 16px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    /**
     * The card list is always ground, team A, team B, in that order. The titles are written into
     * the graphData objects themselves, so the model is changed in place. Any missing part of
     * graphData or matchInfo throws through !!.
     */
    fun showFightingTotal() {
        val layFightingTotal = findViewById<LinearLayout>(R.id.layFightingTotal)
        layFightingTotal.visibility = View.VISIBLE
        layFightingTotal.tag = 0
        findViewById<TextView>(R.id.tvFightingTotal).text = fightingTotal.graphConfig!!.name

        val tempListOfObj = ArrayList<FightingTotalTeamGround>()
        // The ground card's title comes from a string resource, and the team cards take the
        // match's team names.
        fightingTotal.graphData!!.ground!!.title = getString(R.string.ground_title)
        fightingTotal.graphData!!.teamA!!.title  = fightingTotal.matchInfo!!.teamAName
        fightingTotal.graphData!!.teamB!!.title  = fightingTotal.matchInfo!!.teamBName

        tempListOfObj.add(fightingTotal.graphData!!.ground!!)
        tempListOfObj.add(fightingTotal.graphData!!.teamA!!)
        tempListOfObj.add(fightingTotal.graphData!!.teamB!!)

        fightingTotalAdapterKt = FightingTotalAdapterKt(R.layout.raw_fighting_total_card, tempListOfObj, this)
        findViewById<RecyclerView>(R.id.recycleFightingTotal).adapter = fightingTotalAdapterKt
    }

    // ------- Analytics  ---------------- ///

    fun trackInsightsView(carName : String?){
        // Any exception from analytics is printed and swallowed, so logging cannot crash the
        // screen.
        try {
            Analytics.getInstance(this).logEvent("pre_match_insights","carName",carName,"matchId",matchId.toString())
        }catch (exception:Exception){
            exception.printStackTrace()
        }
    }

    fun trackCarAction(carName : String?, type : String?){
        try {
            // Same event shape as trackInsightsView, plus an actionType field such as "share".
            Analytics.getInstance(this).logEvent("pre_match_insights_action","carName",carName,"matchId",matchId.toString(),"actionType",type)
        }catch (exception:Exception){
            exception.printStackTrace()
        }
    }

    /**
     * The dismissed tooltip argument is ignored. Only the stored help icon is restored to the gray
     * image, and clearing the field makes later dismissals a no-op until a new icon is stored.
     */
    override fun onTooltipDismissed(tooltip: Tooltip.TabItem?) {
        helpIcon?.let {
            it.setImageResource(R.drawable.help_gray_18)
            helpIcon = null
        }
    }
    /**
     * createPaint declares a local typeface that shadows this field, so createPaint never writes
     * it.
     */
    private lateinit var typeface: Typeface

    lateinit var bestBatsmanAdapterTeamA: TopThreeBatsmanAdapter
    lateinit var bestBatsmanAdapterTeamB: TopThreeBatsmanAdapter
    lateinit var bestBowlerAdapterTeamA: TopThreeBatsmanAdapter
    lateinit var bestBowlerAdapterTeamB: TopThreeBatsmanAdapter
    lateinit var outcomOfAllMatches: OutcomOfAllMatches

    /*
    * Function for load suggested batting order insights
    * */
    fun loadBattingOrderInsights() {
        // The dialog is shown before the request and hidden first in the callback, so it closes on
        // both the error and success paths.
        val dialog = AppUtils.showProgressDialog(this, true)
        // The team ids are unwrapped with !!, so a null teamAId or teamBId throws before any
        // request is sent.
        ApiCallManager.enqueue(
            "get_suggested_batting_order_insights",
            NorviRex.apiClient.getAnalyseBatsmanData(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken,
                matchId,
                upcomingMatchDetail.teamAId!!, upcomingMatchDetail.teamBId!!
            ), object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, apiResponse: BaseResponse?) {
                    AppUtils.hideProgressDialog(dialog)
                    // On error the analysis card is hidden and batsmanAnalysis keeps its previous
                    // state.
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        cardBatsmanAnalysis.visibility = View.GONE
                        return
                    }
                    gson = Gson()
                    // The response data must be a JsonObject; the cast throws if it is another
                    // type or null.
                    val jsonObject = apiResponse?.data as JsonObject
                    Logger.d("get_suggested_batting_order_insights $jsonObject")
                    // The JSON is turned back into a string so Gson can map it onto
                    // TopThreeBatsman.
                    batsmanAnalysis = gson.fromJson(jsonObject.toString(), TopThreeBatsman::class.java)
                    loadChartBatsmanAnalysis()
                    // A null graphConfig or a blank helpVideo both hide the video icon.
                    ivVideoBatsmanAnalysis.visibility =
                        if (!batsmanAnalysis.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
                    bindTitle(batsmanAnalysis.graphConfig?.name)
                }
            })
    }

    /*
    * Function for bind header view of match
    * */
    fun bindMatchHeader() {
        // An empty tournament name shows the individual label instead.
        tvTournamentName.text =
            if (AppUtils.isEmptyString(upcomingMatchDetail.tournamentName)) getString(R.string.individual) else upcomingMatchDetail.tournamentName
        // The line is built in pieces ending in "  |  ", each passed through formatWithSeparator
        // with " | ", gray text and scale 1.0; for city "Pune" and 20 overs it reads "Pune |
        // <date> | 20 Ov.".
        tvCityDateOver.text = AppUtils.formatWithSeparator(
            this,
            upcomingMatchDetail.cityName + "  |  ",
            " | ",
            ContextCompat.getColor(this, R.color.gray_text),
            1.0f
        )

        // startDatetime is parsed with the ISO-style pattern and shown as month, day and year.
        tvCityDateOver.append(
            AppUtils.formatWithSeparator(
                this,
                AppUtils.formatDate(
                    upcomingMatchDetail!!.startDatetime,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "MMM dd, yyyy"
                ) + "  |  ",
                " | ", ContextCompat.getColor(this, R.color.gray_text), 1.0f
            )
        )

        tvCityDateOver.append(
            upcomingMatchDetail?.overs.toString() + " Ov."
        )

        tvTeamAName.text = upcomingMatchDetail?.teamAName
        tvTeamBName.text = upcomingMatchDetail?.teamBName

        // The same start time is formatted again with a day-month and 12-hour time pattern for the
        // summary text.
        tvMatchSummury.text = getString(
            R.string.match_sheduld, AppUtils.formatDate(
                upcomingMatchDetail.startDatetime,
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd MMM, hh:mm aa"
            )
        )
    }

    //Common function for chart style
    fun applyChartTextStyle(chart: Chart<*>) {
        // The info paint draws the chart's no-data message, so this sets its size, colour and
        // typeface.
        val l = chart.getPaint(Chart.PAINT_INFO)
        l.textSize = dpToPx(16f)
        l.color = resources.getColor(R.color.gray_sub_title)
        l.typeface = typeface
    }

    /*
    * Function for bind data for outcome of all matches graph
    * */
    fun bindOutcomeChart(matchInfo: MatchInfo?) {
        chartOutComOfALL.visibility = View.VISIBLE
        // The marker view is tied to this chart so a tapped slice shows its marker.
        val mv = ChartMarkerView(this)

        // Set the marker to the chart
        mv.setChartView(chartOutComOfALL)
        chartOutComOfALL.marker = mv

        val entries: ArrayList<PieEntry> = ArrayList()

        // Only positive counts become slices; matchInfo itself is unwrapped with !!, so a null
        // argument throws. With wonCountBatFirst 7 and wonCountBowlFirst 0 there is one slice with
        // value 7 and data "Matches won batting 1st : 7".
        if (matchInfo!!.wonCountBatFirst != null && (matchInfo.wonCountBatFirst?.toInt()!!) > 0) {
            matchInfo.wonCountBatFirst?.let {
                entries.add(
                    PieEntry(
                        it.toFloat(),
                        "Matches won batting 1st",
                        "Matches won batting 1st : $it"
                    )
                )
            }
        }

        if (matchInfo.wonCountBowlFirst != null && (matchInfo.wonCountBowlFirst?.toInt()!!) > 0) {
            matchInfo.wonCountBowlFirst?.let {
                entries.add(
                    PieEntry(
                        it.toFloat(),
                        "Matches won bowling 1st",
                        "Matches won bowling 1st : $it"
                    )
                )
            }
        }

        // With no positive count the else branch clears the chart and hides the legend and note.
        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")

            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f

            // add a lot of colors

            val colors = ChartColors.getColors(this)

            dataSet.setColors(*colors)
            val data = PieData(dataSet)
            // A formatter with 0 decimals prints a slice value of 7.0 as "7".
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            chartOutComOfALL.data = data
            // undo all highlights
            chartOutComOfALL.highlightValues(null)
            chartOutComOfALL.animateXY(2000, 2000)
            chartOutComOfALL.invalidate()
            // The legend is filled from the chart after its data is set, so it matches the slices.
            populateLegendTable(chartOutComOfALLLegend, chartOutComOfALL)
            lnrOutComOfALLNote.visibility = View.VISIBLE
            // totalMatches is unwrapped with !! and shown after a leading space.
            tvOutComOfALLTotalMatches.text = " ${matchInfo.totalMatches!!}"
        } else {
            // clear is called only when the chart holds data.
            if (!chartOutComOfALL.isEmpty) {
                chartOutComOfALL.clear()
            }

            lnrOutComOfALLNote.visibility = View.GONE
            tvOutComOfALLTotalMatches.text = " "
            chartOutComOfALLLegend.removeAllViews()
            chartOutComOfALLLegend.visibility = View.GONE
        }
    }

    /*
    * Function for bind data and title of Outcome of all matches section
    * */
    fun bindOutcomeSection() {
        layOutComeOfAll.visibility = View.VISIBLE
        // The section layout's tag is set to 0 each time it is bound.
        layOutComeOfAll.tag = 0
        if (outcomOfAllMatches != null) {
            // graphConfig is unwrapped with !!, so a config is required; the title is set both
            // before and after the chart is bound.
            tvOutComOfALL.text = outcomOfAllMatches.graphConfig!!.name

            bindOutcomeChart(outcomOfAllMatches.matchInfo)

            tvOutComOfALL.text = outcomOfAllMatches.graphConfig!!.name
            ivShareOutComOfALL.visibility = View.VISIBLE
        } else {
            //clean chart
            chartOutComOfALL.clear()
            chartOutComOfALLLegend.removeAllViews()
            chartOutComOfALLLegend.visibility = View.GONE
            // INVISIBLE hides the share icon but keeps its space in the layout.
            ivShareOutComOfALL.visibility = View.INVISIBLE

            lnrOutComOfALLNote.visibility = View.GONE
        }


    }


    // Sections are set INVISIBLE rather than GONE, so they keep their space in the scroll content
    // and can still scroll into view and trigger their fetch.
    fun hideInsightLayouts() {
        loadUpcomingMatchDetail()
        layBattingOrder.visibility = View.INVISIBLE
        layFightingTotal.visibility = View.INVISIBLE
        layBatsmanAnalysis.visibility = View.INVISIBLE
        layBowlerAnalysis.visibility = View.INVISIBLE
        layBestBatsman.visibility = View.INVISIBLE
        layBestBowler.visibility = View.INVISIBLE
        layBowlersToAttack.visibility = View.INVISIBLE
        layAttackingBatsman.visibility = View.INVISIBLE
        layWicketTackingBowlers.visibility = View.INVISIBLE
        layBowlingOrder.visibility = View.INVISIBLE
        layBallWiseWicketPercentage.visibility = View.INVISIBLE
        layBowlingOptions.visibility = View.INVISIBLE
        layOutComeOfAll.visibility = View.INVISIBLE
        lnrTossInsights.visibility = View.INVISIBLE

        layBattingOrder.tag = 1
        layFightingTotal.tag = 1
        layBatsmanAnalysis.tag = 1
        layBowlerAnalysis.tag = 1
        layBestBatsman.tag = 1
        layBestBowler.tag = 1
        layBowlersToAttack.tag = 1
        layAttackingBatsman.tag = 1
        layWicketTackingBowlers.tag = 1
        layBowlingOrder.tag = 1
        layBallWiseWicketPercentage.tag = 1
        layBowlingOptions.tag = 1
        layOutComeOfAll.tag = 1
        lnrTossInsights.tag = 1

        // Each insight section is loaded once it scrolls into view
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            // Runs on every scroll change. The checks are independent, so one scroll event can
            // start several fetches when several sections are on screen together.
            override fun onScrollChanged() {
                val scrollBounds = Rect()
                nestedScrollView!!.getHitRect(scrollBounds)
                if (isViewVisible(lnrTossInsights)) {
                    fetchBestBowler()
                }

                if (isViewVisible(layOutComeOfAll)) {
                    fetchAttackingBatsman()
                }

                if (isViewVisible(layFightingTotal)) {
                    fetchFightingAndRunRate("0")
                }

                if (isViewVisible(layBatsmanAnalysis)) {
                    fetchBestBatsman()
                }

                if (isViewVisible(layBowlerAnalysis)) {
                    fetchWicketTackingBowlers()
                }

                if (isViewVisible(layBattingOrder)) {
                    fetchSuggestedBattingOrder()
                }

                if (isViewVisible(layBowlingOrder)) {
                    fetchSuggestedBowlingOrder()
                }
            }
        })
    }

    // Shows a progress dialog and builds the request from the user's access token, a second app
    // token, matchId and both team ids. If either team id is null, the !! throws before any
    // request is sent.
    fun fetchBowlerAnalysis() {
        val dialog = AppUtils.showProgressDialog(this, true)
        val request = NorviRex.apiClient.getAnalyseBowlerData(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2,
            matchId,
            upcomingMatchDetail.teamAId!!,
            upcomingMatchDetail.teamBId!!
        )

        ApiClient.request("get_suggested_batting_order_insights", request, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, resp: BaseResponse?) {
                // Dismissed first, so the dialog closes on both the error and the success path.
                AppUtils.dismissDialog(dialog)
                if (err != null) {
                    Logger.d("err $err")
                    // GONE removes the whole bowler analysis card and its space when the request
                    // fails.
                    cardBowlerAnalysis.visibility = View.GONE
                    return
                }
                gson = Gson()
                // A successful response must carry a JSON object here; a null or non-object data
                // value makes this cast throw.
                val dataResponse = resp?.data as JsonObject

                Logger.d("get_suggested_batting_order_insights $dataResponse")
                bowlerAnalysis = gson.fromJson(dataResponse.toString(), TopThreeBatsman::class.java)
                // Starts the next request right after parsing, before this section's own views are
                // updated.
                fetchSuggestedBattingOrderAlt()
                // A null graphConfig, a null helpVideo or a blank string all give isNullOrBlank
                // true, so the icon is hidden; for example, helpVideo " " gives GONE.
                ivVideoBowlerAnalysis.visibility = if (bowlerAnalysis?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                showInsightsGraphs(bowlerAnalysis?.graphConfig?.name)
            }
        })

    }

    /**
     * Passed unchanged to populateBowlingOrder, so the fragment receives null if these were never
     * set.
     */
    private var bowlingSectionsA: ArrayList<SuggestedBowlingSection>? = null
    private var bowlingSectionsB: ArrayList<SuggestedBowlingSection>? = null

    lateinit var manageableBowlerAdapterTeamA: TopThreeBatsmanAdapter
    lateinit var manageableBowlerAdapterTeamB: TopThreeBatsmanAdapter

    lateinit var topThreeBatsmanA: TopThreeBatsman
    lateinit var topThreeBatsmanB: TopThreeBatsman

    /**
     * Gives every info and share icon of every card the same visibility. false uses GONE, so the
     * hidden icons take no layout space.
     */
    fun setInsightIconsVisible(show: Boolean) {
        findViewById<SquaredImageView>(R.id.ivInfoQuickInsights).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareQuickInsights).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoTossInsights).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareTossInsights).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoBattingOrder).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareBattingOrder).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoFightingTotal).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareFightingTotal).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoBestBatsman).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareBestBatsman).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoBestBowler).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareBestBowler).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoBowlersToAttack).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareBowlersToAttack).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoAttackingBatsman).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareAttackingBatsman).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoWicketTackingBowlers).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareWicketTackingBowlers).visibility = if (show) View.VISIBLE else View.GONE
         findViewById<SquaredImageView>(R.id.ivInfoOutComOfALL).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareOutComOfALL).visibility = if (show) View.VISIBLE else View.GONE
         findViewById<SquaredImageView>(R.id.ivInfoBallWiseWicketPercentage).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareBallWiseWicketPercentage).visibility = if (show) View.VISIBLE else View.GONE

        findViewById<SquaredImageView>(R.id.ivInfoBowlingOptions).visibility = if (show) View.VISIBLE else View.GONE
         findViewById<SquaredImageView>(R.id.ivShareBowlingOptions).visibility = if (show) View.VISIBLE else View.GONE


        // The help-video icons follow the same switch. loadFightingTotalInsights later sets its
        // own video icon from helpVideo, so calling this with true after that response would show
        // that icon even when there is no video.
        findViewById<SquaredImageView>(R.id.ivVideoQuickInsights).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoTossInsights).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoBattingOrder).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoFightingTotal).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoBestBatsman).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoBestBowler).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoBowlersToAttack).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoAttackingBatsman).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoWicketTackingBowlers).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoOutComOfALL).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoBallWiseWicketPercentage).visibility = if (show) View.VISIBLE else View.GONE

        findViewById<SquaredImageView>(R.id.ivVideoBowlingOptions).visibility = if (show) View.VISIBLE else View.GONE

    }


    /**
     * type is passed to the request unchanged and may be null.
     */
    fun loadFightingTotalInsights(type: String?) {
        // Shown before the request and dismissed first in the callback on both the error and
        // success paths, so the dialog never outlives the response.
        val progress = CricUtils.showProgressDialog(this, true)

         ApiClient.request(
            "get_fighting_total_insights",
            NorviRex.api.getFightingTotalInsights2(
                CricUtils.getSessionToken(this),
                NorviRex.getApp().accessToken2,
                matchId,  type
                       ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, res: BaseResponse?) {
                    CricUtils.dismissProgressDialog(progress)

                    if (err != null) {
                        Logger.d("err $err")
                        // On error the whole card is hidden rather than left showing empty views.
                        findViewById<CardView>(R.id.cardFightingTotal).visibility=View.GONE
                    } else {
                        gson = Gson()
                        // The data is cast to JsonObject and turned back into a string so Gson can
                        // map it onto FightingTotal.
                        val jsonObject = res?.data as JsonObject
                        Logger.d("get_fighting_total_insights $jsonObject")
                        // fightingTotal is assigned before setFightingTotal and the video and
                        // help-title steps below, which all read it.
                        fightingTotal = gson.fromJson(jsonObject.toString(), FightingTotal::class.java)
                        setFightingTotal()
                        // The icon is VISIBLE only when graphConfig and helpVideo are both
                        // non-null and not blank. For example, a helpVideo of "  " or a null
                        // graphConfig gives GONE.
                        findViewById<SquaredImageView>(R.id.ivVideoFightingTotal).visibility =
                            if (fightingTotal.graphConfig?.helpVideo.isNullOrBlank()) {
                                View.GONE
                            } else
                                View.VISIBLE

                        // This is null when graphConfig is null, and it is passed to setHelpInfo
                        // as is.
                        val helpageTitle = fightingTotal.graphConfig?.name

                        setHelpInfo(helpageTitle)
                    }
                }
            })
    }

    /**
     * Requires suggestedBattingOrder to be set with non-null graphConfig and matchInfo, otherwise
     * the !! operators below throw NullPointerException.
     */
    fun showBattingOrder() {
        findViewById<LinearLayout>(R.id.layBattingOrder).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layBattingOrder).tag = 0

        findViewById<TextView>(R.id.tvBattingOrder).text =
            suggestedBattingOrder.graphConfig!!.name

        // Team A's name goes to txtFielder1 and team B's to txtFielder2.
        findViewById<TextView>(R.id.txtFielder1).text =
            suggestedBattingOrder.matchInfo!!.teamAName

        findViewById<TextView>(R.id.txtFielder2).text =
            suggestedBattingOrder.matchInfo!!.teamBName

        // The tabs are set up before page 0 is selected, so the first selection happens only after
        // the tabs exist.
        setupTopTabs()
        onBattingPageSelected(0)
    }

    /**
     * Mirrors showBattingOrder for suggestedBowlingOrder with the bowling views, and also tags its
     * layout with 0.
     */
    fun showBowlingOrder() {
        findViewById<LinearLayout>(R.id.layBowlingOrder).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layBowlingOrder).tag = 0

        findViewById<TextView>(R.id.tvBowlingOrder).text =
            suggestedBowlingOrder.graphConfig!!.name

        findViewById<TextView>(R.id.txtFielder1Bowling).text =
            suggestedBowlingOrder.matchInfo!!.teamAName

        findViewById<TextView>(R.id.txtFielder2Bowling).text =
            suggestedBowlingOrder.matchInfo!!.teamBName

        // The pager is set up before onBowlingPageSelected(0), in the same order as the batting
        // tabs.
        setupBowlingPager()

        onBowlingPageSelected(0)
    }

    /**
     * Starts the screen's request chain, and both outcomes continue to loadQuickInsights.
     */
    fun loadUpcomingMatchDetail() {
        val progress = CricUtils.showProgressDialog(this, true)
        ApiClient.request(
             "get_upcoming_match_detail",
            NorviRex.api.getUpcomingMatchDetails(
                CricUtils.getSessionToken(this),
                NorviRex.getApp().accessToken2,
                matchId ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, res: BaseResponse?)
                {

                    CricUtils.dismissProgressDialog(progress)

                    if (err != null) {
                        Logger.d("err $err")
                        // A failed header hides only cardMatchDetail, and the next line still
                        // loads the quick insights.
                        findViewById<CardView>(R.id.cardMatchDetail).visibility = View.GONE
                        loadQuickInsights()
                    } else {
                        gson = Gson()
                        val jsonObject = res?.data as JsonObject
                        Logger.d("get_upcoming_match_detail$jsonObject")
                        // The detail is stored before bindMatchHeader runs, and loadQuickInsights
                        // is called only after the header is bound.
                        upcomingMatchDetail = gson.fromJson(jsonObject.toString(), UpcomingMatchDetail::class.java)
                        bindMatchHeader()

                        loadQuickInsights()

                    }

                }
            })
    }

    /**
     * color is a colour resource id resolved through ContextCompat.getColor, and size is the raw
     * Paint.textSize in pixels.
     */
    fun createPaint(color: Int, size: Float, typefaceName: String): Paint {
        // typefaceName is an asset path, and the font is loaded from assets again on every call.
        val typeface = Typeface.createFromAsset(assets, typefaceName)
        val paint = Paint().apply {
            this.color = ContextCompat.getColor(this@UpcomingMatchInsightsActivityKt, color)
            // Centred alignment makes the x passed to drawText the middle of the text rather than
            // its left edge.
            textAlign = Paint.Align.CENTER
            this.typeface = typeface
            textSize = size
        }
        return paint
    }

    /**
     * prev is ignored, and the help icon is always reset to the green help drawable.
     */
    fun resetHelpIcon(prev: TabItem?) {
        helpIcon?.setImageResource(R.drawable.ic_help_green_18)
    }
 /**
  * Must be assigned before populateTossInsights runs; reading an unassigned lateinit throws, and
  * that method does not catch it.
  */
 lateinit var tossInsights: TossInsightsData
 var batsmanAnalysisDataThird: BatsmanAnalysisFragment? = null
 /**
  * Shows the toss layout and copies each team's toss counts into their text views.
  */
 fun populateTossInsights() {

  findViewById<LinearLayout>(R.id.lnrTossInsights).visibility = View.VISIBLE
  findViewById<LinearLayout>(R.id.lnrTossInsights).tag = 0
  // Every !! here throws NullPointerException if the toss data lacks graph config, match info,
  // graph data or either team block, and this method catches nothing.
  findViewById<TextView>(R.id.tvTossInsights).text = tossInsights.graphConfig!!.name

//set data
  findViewById<TextView>(R.id.tvTeamA).text = tossInsights.matchInfo!!.teamAName
  findViewById<TextView>(R.id.tvTeamB).text = tossInsights.matchInfo!!.teamBName
  // Each pair of lines fills team A and team B for one toss outcome, with the counts shown as
  // plain decimal strings.
  findViewById<TextView>(R.id.tvTeamAWonBatFirst).text = tossInsights.graphData!!.teamA!!.tossWonBatFirst.toString()
  findViewById<TextView>(R.id.tvTeamBWonBatFirst).text = tossInsights.graphData!!.teamB!!.tossWonBatFirst.toString()

  findViewById<TextView>(R.id.tvTeamAWonFieldFirst).text = tossInsights.graphData!!.teamA!!.tossWonFieldFirst.toString()
  findViewById<TextView>(R.id.tvTeamBWonFieldFirst).text = tossInsights.graphData!!.teamB!!.tossWonFieldFirst.toString()

  findViewById<TextView>(R.id.tvTeamABatFirstWin).text = tossInsights.graphData!!.teamA!!.tossWonBatFirstAndWin.toString()
  findViewById<TextView>(R.id.tvTeamBBatFirstWin).text = tossInsights.graphData!!.teamB!!.tossWonBatFirstAndWin.toString()

  findViewById<TextView>(R.id.tvTeamAFieldFirstWin).text =
   tossInsights.graphData!!.teamA!!.tossWonFieldFirstAndWin.toString()

  findViewById<TextView>(R.id.tvTeamBFieldFirstWin).text =
   tossInsights.graphData!!.teamB!!.tossWonFieldFirstAndWin.toString()
 }

 /**
  * Captures up to four sections from one analysis fragment and stacks them vertically under a
  * centred logo and a header. A link strip goes at the bottom. It returns null if any step throws.
  */
 fun captureCombinedShareBitmap(): Bitmap? {
  return try {

   // The batsman fragment takes precedence whenever it is present, even if its view is null
   val playerNameLayout = if (batsmanAnalysisDataThird != null) batsmanAnalysisDataThird?.getPlayerNameLayout()
    else analysisDataThird?.getPlayerNameLayout()

   val groundBitmapView = if (batsmanAnalysisDataThird != null) batsmanAnalysisDataThird?.getGroundImageView()
    else analysisDataThird?.getGroundView()

   val spinBitmapView = if (batsmanAnalysisDataThird != null) batsmanAnalysisDataThird?.getSpinVsPaceLayout()
    else analysisDataThird?.getSpaceVsSpinLayout()

   val bowlingOptionsLayout = if (batsmanAnalysisDataThird != null) batsmanAnalysisDataThird?.getBowlingOptionsLayout()
    else analysisDataThird?.getBowlingOptionsLayout()


   // First bitmap creation
   val playerNameBitmap = Bitmap.createBitmap(
    playerNameLayout!!.width,
    playerNameLayout.height,
    Bitmap.Config.ARGB_8888
   )
   val playerNameCanvas = Canvas(playerNameBitmap)
   val whitelogo = BitmapFactory.decodeResource(this.resources, R.drawable.norvirex_logo_white)

   // draw renders the view as it is currently laid out. A view with zero width or height makes the
   // createBitmap call above throw IllegalArgumentException, and the catch turns that into a null
   // result.
   playerNameLayout.draw(playerNameCanvas)

   // Second bitmap creation
   val groundBitmap = Bitmap.createBitmap(
    groundBitmapView!!.width,
    groundBitmapView.height,
    Bitmap.Config.ARGB_8888
   )
   val groundCanvas = Canvas(groundBitmap)
   groundBitmapView.draw(groundCanvas)

   // Third bitmap creation
   val spinBitmap = if (spinBitmapView?.height!! > 0) {
    Bitmap.createBitmap(
     spinBitmapView!!.width,
     spinBitmapView.height,
     Bitmap.Config.ARGB_8888
    ).apply {
     val spinCanvas = Canvas(this)
     spinBitmapView.draw(spinCanvas)
    }
   } else null

   // Fourth bitmap creation
   val bowlingOptionsBitmap = if (bowlingOptionsLayout?.height!! > 0) {
    Bitmap.createBitmap(
     bowlingOptionsLayout!!.width,
     bowlingOptionsLayout.height,
     Bitmap.Config.ARGB_8888
    ).apply {
     val bowlingCanvas = Canvas(this)
     bowlingOptionsLayout.draw(bowlingCanvas)
    }
   } else null

   // An 80 px strip as wide as the name section, with the link text drawn at baseline y = 30.
   val bottomLine = Bitmap.createBitmap(
    playerNameCanvas.width,
    80,
    Bitmap.Config.ARGB_8888
   )
   val bottomLineCanvas = Canvas(bottomLine)
   val underline = createPaint(
    R.color.white,
    40F,
    getString(R.string.font_sourcesans_pro_regular)
   )
   bottomLineCanvas.drawText(
    getString(R.string.website_link),
    (bottomLineCanvas.width / 2).toFloat(),
    30f,
    underline
   )

   //// Header bitmap
   val headerHeight = 120
   // A 120 px header filled dark gray, with its title at baseline y = 70. The title uses the text
   // size of tvTossInsights, so it matches the on-screen title.
   val headerBitmap =
    Bitmap.createBitmap(playerNameCanvas.width, headerHeight, Bitmap.Config.ARGB_8888)
   val headerCanvas = Canvas(headerBitmap)
   headerCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray))

   val headerPaint = createPaint(
    R.color.white,
    findViewById<TextView>(R.id.tvTossInsights).getTextSize(),
    getString(R.string.font_sourcesans_pro_semibold)
   )
   // The bottom strip and the header both take playerNameCanvas.width, so half the strip width is
   // also the header's horizontal midpoint.
   headerCanvas.drawText(
    getString(R.string.menu_match_insight),
    (bottomLineCanvas.width / 2).toFloat(),
    70f,
    headerPaint
   )

   // Combine all bitmaps
   val combinedBitmap = Bitmap.createBitmap(
    playerNameBitmap.width,
    playerNameBitmap.height + groundBitmap.height +
            (spinBitmap?.height ?: 0) + (bowlingOptionsBitmap?.height ?: 0) + whitelogo.height + bottomLine.height + headerBitmap.height,
    Bitmap.Config.ARGB_8888
   )

   // The height is the sum of every part. For example, a 200 px name section, a 600 px ground, no
   // spin section, a 300 px bowling section, a 100 px logo, the 80 px strip and the 120 px header
   // give 1400 px. The width comes from the name section.
   val combinedCanvas = Canvas(combinedBitmap)
   // Fills the background behind every transparent area of the stacked parts.
   combinedCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))

   // Centres the logo 10 px from the top; a 1080 px canvas with a 200 px logo puts it at x = 440.
   combinedCanvas.drawBitmap(whitelogo, ((playerNameBitmap.width / 2) - (whitelogo.width / 2)).toFloat(), 10F, null)

   // The header starts 25 px below the logo's height.
   combinedCanvas.drawBitmap(headerBitmap, 0f, whitelogo.height.toFloat() + 25F, null)
   // Draw first bitmap below the header
   combinedCanvas.drawBitmap(playerNameBitmap, 0f, headerBitmap.height.toFloat() + whitelogo.height.toFloat() + 10F, null)

   // Draw second bitmap below the first, centered horizontally
   combinedCanvas.drawBitmap(
    groundBitmap,
    ((playerNameBitmap.width / 2) - (groundBitmap.width / 2)).toFloat(),  // Center horizontally
    ( headerBitmap.height.toFloat() +whitelogo.height.toFloat() +playerNameBitmap.height.toFloat()) + 10F, // Position below the first bitmap
    null
   )

   // Draw third bitmap (if exists) below the second bitmap
   spinBitmap?.let {
    // The spin section is left-aligned at header + logo + name + ground + 10, for example 120 +
    // 100 + 200 + 600 + 10 = 1030.
    combinedCanvas.drawBitmap(
     it,
     0f,
     (headerBitmap.height.toFloat() +whitelogo.height.toFloat() +playerNameBitmap.height.toFloat()+ groundBitmap.height + 10F), // Position below the second bitmap
     null
    )
   }

   // Draw fourth bitmap (if exists) below the third bitmap
   bowlingOptionsBitmap?.let {
    // The y offset adds the spin height, or 0 when that section was skipped, so with the sample
    // numbers and no spin section it is 1030.
    combinedCanvas.drawBitmap(
     it,
     0f,
     (headerBitmap.height.toFloat() +whitelogo.height.toFloat() +playerNameBitmap.height.toFloat()+ groundBitmap.height + (spinBitmap?.height
      ?: 0).toFloat() + 10F) , // Position below the third bitmap
     null
    )
   }

   // The strip is placed 25 px below the sum of all section heights; absent sections count as 0.
   combinedCanvas.drawBitmap(
    bottomLine,
    0f,
    (
            headerBitmap.height.toFloat() +whitelogo.height.toFloat() +playerNameBitmap.height.toFloat()+
                    groundBitmap.height.toFloat() + (spinBitmap?.height ?: 0).toFloat() +
                    (bowlingOptionsBitmap?.height ?: 0).toFloat() +
                    25F), // Position below the fourth bitmap
    null
   )

   combinedBitmap
  } catch (e: java.lang.Exception) {
   e.printStackTrace()
   // Calls setInsightIconsVisible(true) on the failure path too.
   setInsightIconsVisible(true)
   null
  }
 }


 /**
  * Builds the over filter list once from fightingTotal; every entry starts unselected.
  */
 fun populateOversFilters() {
  if (filterModels == null)
   filterModels = java.util.ArrayList()
  filterModels?.let {
   // The list is only filled while empty, so later calls add nothing, even if fightingTotal has
   // changed.
   if (it.size == 0) {
    for (i in 0 until fightingTotal.filterData!!.overs!!.size) {
     // An over value of -1 becomes the two_inning label, and other values go through toInt. So
     // overs 5, 20 and -1 give "5", "20" and the two_inning string.
     if (fightingTotal.filterData!!.overs!![i].toInt() == -1) {
      filterModels!!.add(FilterModel(getString(R.string.two_inning), false))
     } else
      filterModels!!.add(FilterModel(fightingTotal.filterData!!.overs!![i].toInt().toString(), false))

    }
   }
  }


 }

 /**
  * A single-section variant of captureCombinedShareBitmap that uses shareView with the same logo,
  * header and link strip.
  */
 fun captureShareBitmap(): Bitmap? {
  return try {

   // If shareView is unassigned or not yet laid out, this throws and the method returns null.
   val playerNameBitmap = Bitmap.createBitmap(
    shareView.width,
    shareView.height,
    Bitmap.Config.ARGB_8888
   )
   val playerNameCanvas = Canvas(playerNameBitmap)
   val whitelogo = BitmapFactory.decodeResource(this.resources, R.drawable.norvirex_logo_white)

   shareView.draw(playerNameCanvas)

   val bottomLine = Bitmap.createBitmap(
    playerNameCanvas.width,
    80,
    Bitmap.Config.ARGB_8888
   )
   val bottomLineCanvas = Canvas(bottomLine)
   val underline = createPaint(
    R.color.white,
    40F,
    getString(R.string.font_sourcesans_pro_regular)
   )
   bottomLineCanvas.drawText(
    getString(R.string.website_link),
    (bottomLineCanvas.width / 2).toFloat(),
    30f,
    underline
   )

   //// Header bitmap
   val headerHeight = 120
   val headerBitmap =
    Bitmap.createBitmap(playerNameCanvas.width, headerHeight, Bitmap.Config.ARGB_8888)
   val headerCanvas = Canvas(headerBitmap)
   headerCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_gray))

   val headerPaint = createPaint(
    R.color.white,
    findViewById<TextView>(R.id.tvTossInsights).getTextSize(),
    getString(R.string.font_sourcesans_pro_semibold)
   )
   headerCanvas.drawText(
    getString(R.string.menu_match_insight),
    (bottomLineCanvas.width / 2).toFloat(),
    70f,
    headerPaint
   )
   // Combine all bitmaps
   val combinedBitmap = Bitmap.createBitmap(
    playerNameBitmap.width,
    25 + playerNameBitmap.height +whitelogo.height + bottomLine.height+headerBitmap.height,
    Bitmap.Config.ARGB_8888
   )

   // The total height is 25 + view + logo + 80 + 120; for a 500 px view and a 100 px logo that is
   // 825 px.
   val combinedCanvas = Canvas(combinedBitmap)
   combinedCanvas.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
   combinedCanvas.drawBitmap(whitelogo, ((playerNameBitmap.width / 2) - (whitelogo.width / 2)).toFloat(), 10F, null)
   combinedCanvas.drawBitmap(headerBitmap, 0f, whitelogo.height.toFloat() + 25F, null)

   // Draw first bitmap below the header
   combinedCanvas.drawBitmap(playerNameBitmap, 0f, headerBitmap.height.toFloat() + whitelogo.height.toFloat() + 25F, null)


   // The strip's y offset is header + logo + view + 25, for example 120 + 100 + 500 + 25 = 745.
   combinedCanvas.drawBitmap(
    bottomLine,
    0f,
    headerBitmap.height.toFloat() +whitelogo.height.toFloat() +playerNameBitmap.height.toFloat()+25F, // Position below the first bitmap
    null
   )

   combinedBitmap
  } catch (e: java.lang.Exception) {
   e.printStackTrace()
   setInsightIconsVisible(true)
   null
  }
 }

 /**
  * Builds the share image and opens the share bottom sheet with type, title, text and content
  * details in its arguments.
  */
 fun shareMatchInsights() {
  try {
   // captureShareBitmap returns null on failure; it has already shown the icons again, and no
   // sheet opens.
   val sheetFragment = ShareBottomSheetFragment.newInstance(
       captureShareBitmap() ?: return)
   val bundle = Bundle()
   bundle.putString("extra_share_type", "image/*")
   bundle.putString("dialog_title", "Share via")
   bundle.putString("extra_share_text", shareText)
   //is bundle data available for share
   bundle.putBoolean("extra_is_share", true)
   bundle.run {
    putString("extra_share_content_type", "Upcoming Match Insights")
    putString("extra_share_content_name", shareContentName)
   }
   sheetFragment.arguments = bundle
   sheetFragment.show(this.supportFragmentManager, sheetFragment.tag)
   // setInsightIconsVisible(true) is called both after the sheet is shown and in the catch below.
   setInsightIconsVisible(true)
  } catch (e: java.lang.Exception) {
   e.printStackTrace()
   setInsightIconsVisible(true)
  }
 }
    var insightsHelper: InsightsHelper? = null
    /**
     * Loads suggested batting order for an upcoming match insights screen.
     *
     * This function displays a progress dialog, makes an API call to fetch the suggested batting
     * order data, and updates the UI with the retrieved information.
     */
    fun loadSuggestedBattingOrder() {
        // The dialog is dismissed first thing in the callback, so it closes on both success and
        // error.
        val pd = AppUtils.showProgress(this@UpcomingMatchInsightsActivityKt, true)
        ApiClient.makeRequest(
            "get_suggested_batting_order_insights",
            NorviRex.api.getSuggestedBattingOrderInsights(
                AppUtils.getDeviceId(this@UpcomingMatchInsightsActivityKt),
                NorviRex.getApp().accessToken2, matchId
            ), object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissProgress(pd)

                    // An early return leaves suggestedBattingOrder unassigned, so nothing below
                    // may read it on this path.
                    if (error != null) {
                        Logger.d("err $error")
                        val cardInsights = findViewById<CardView>(com.norvirex.norvirex.R.id.cardBattingOrder)
                        cardInsights.visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    // The reply's data is cast to a Gson JsonObject and turned back into a string
                    // so that Gson can map it onto the model class.
                    val data = (response?.data as JsonObject)
                    Logger.d("get_suggested_batting_order_insights $data")

                    suggestedBattingOrder = gson.fromJson(
                        data.toString(),
                        SuggestedBattingOrder::class.java
                    )
                    // Runs only after the model is assigned, since the lateinit field would throw
                    // if it were read earlier.
                    bindBattingOrder()

                    val ivVideoPrediction = findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivVideoBattingOrder)
                    // A null graphConfig makes helpVideo null, which counts as blank, so the video
                    // icon is hidden in that case as well.
                    ivVideoPrediction.visibility =
                        if (!suggestedBattingOrder.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

                    onInsightsLoaded(suggestedBattingOrder.graphConfig?.name)
                }
            }
        )
    }

    /**
     * Opens the share sheet with the captured insights image.
     */
    fun shareInsightsImage() {
        try {
            // captureCombinedShareBitmap runs while the argument is being built, so the image is
            // taken before the sheet is shown; on failure it shows the icons again and no sheet opens.
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(captureCombinedShareBitmap() ?: return)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Upcoming Match Insights")
            bundle.putString("extra_share_content_name", shareContentName)
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
            // Icons are set visible again on both the success and the exception path, so a failed
            // share still puts them back.
            setInsightIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setInsightIconsVisible(true)
        }
    }

    /**
     * Loads suggested bowling order for an upcoming match using an API call and displays it in a card view.
     */
    fun loadSuggestedBowlingOrder() {
        val pd = AppUtils.showProgress(this@UpcomingMatchInsightsActivityKt, true)
        ApiClient.makeRequest(
            "get_suggested_bowling_order_insights",
            NorviRex.api.getSuggestedBowlingOrderInsights(
                AppUtils.getDeviceId(this@UpcomingMatchInsightsActivityKt),
                NorviRex.getApp().accessToken2, matchId
            ), object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissProgress(pd)
                    if (error != null) {
                        Logger.d("err $error")
                        val cardInsights = findViewById<CardView>(com.norvirex.norvirex.R.id.cardBowlingOrder)
                        cardInsights.visibility = View.GONE
                        return
                    }
                    // The error branch above returns before this point, so response is non-null
                    // below.
                    gson = Gson()
                    val data = response?.data as JsonObject
                    Logger.d("get_suggested_bowling_order_insights $data")
                    suggestedBowlingOrder = gson.fromJson(
                        data.toString(),
                        SuggestedBowlingOrder::class.java
                    )
                    // The per-team rows come from the raw org.json object rather than the Gson
                    // tree; optJSONObject gives null for a missing team entry.
                    val statsArray = response!!.jsonObject.get("graph_data") as JSONObject
                    val graphDataA = statsArray.optJSONObject("team_a")
                    val graphDataB = statsArray.optJSONObject("team_b")
                    // The key order from the config sets the section order for both teams.
                    graphKeys = suggestedBowlingOrder.graphConfig!!.keys as ArrayList<String>
                    bowlingSectionsA = ArrayList()
                    bowlingSectionsB = ArrayList()
                    // Example: with keys [p, d], two bowlers under p for team A and nothing under
                    // d, team A's list becomes header p, bowler, bowler, header d, placeholder,
                    // which is five rows.
                    graphKeys?.also { keys ->
                        // Each key adds a header row followed by its bowlers, or a placeholder row when none
                        for (i in keys.indices) {
                            // optJSONArray returns null when the key is absent or not an array,
                            // and that case falls through to the placeholder branch just like an
                            // empty array.
                            val sectionArrayA = graphDataA!!.optJSONArray(keys[i])
                            bowlingSectionsA!!.add(SuggestedBowlingSection(true, keys[i]))
                            if (sectionArrayA != null && sectionArrayA.length() > 0) {
                                for (j in 0 until sectionArrayA.length()) {
                                    bowlingSectionsA!!.add(
                                        SuggestedBowlingSection(
                                            gson.fromJson(
                                                sectionArrayA[j].toString(),
                                                SuggestedBowlingOrderData::class.java
                                            )
                                        )
                                    )
                                }
                            } else {
                                // The placeholder is built from the string resource and -1, so
                                // each header always has at least one row below it.
                                bowlingSectionsA!!.add(
                                    SuggestedBowlingSection(
                                        SuggestedBowlingOrderData(
                                            getString(com.norvirex.norvirex.R.string.no_suggested_player_for_position),
                                            -1
                                        )
                                    )
                                )
                            }
                        }
                        // Team B repeats the same loop over the same keys, so the two lists line
                        // up header for header even when their bowler counts differ.
                        for (i in keys.indices) {
                            val sectionArrayB = graphDataB!!.optJSONArray(keys[i])
                            bowlingSectionsB!!.add(SuggestedBowlingSection(true, keys[i]))
                            if (sectionArrayB != null && sectionArrayB.length() > 0) {
                                for (j in 0 until sectionArrayB.length()) {
                                    bowlingSectionsB!!.add(
                                        SuggestedBowlingSection(
                                            gson.fromJson(
                                                sectionArrayB[j].toString(),
                                                SuggestedBowlingOrderData::class.java
                                            )
                                        )
                                    )
                                }
                            } else {
                                bowlingSectionsB!!.add(
                                    SuggestedBowlingSection(
                                        SuggestedBowlingOrderData(
                                            getString(com.norvirex.norvirex.R.string.no_suggested_player_for_position),
                                            -1
                                        )
                                    )
                                )
                            }
                        }

                        // Called once, only after both lists have been filled.
                        bindBowlingOrder()
                    } ?: run {
                        val cardInsights = findViewById<CardView>(com.norvirex.norvirex.R.id.cardBowlingOrder)
                        cardInsights.visibility = View.GONE
                    }

                    // The help video icon follows the same rule as in the other loaders: it is
                    // visible only for a non-blank helpVideo.
                    val ivVideoPrediction = findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivVideoBowlingOrder)
                    ivVideoPrediction.visibility =
                        if (!suggestedBowlingOrder.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
                    onInsightsLoaded(suggestedBowlingOrder.graphConfig?.name)
                }
            }
        )
    }


    /**
     * Shares the match insights if storage permission is granted, otherwise asks for it.
     */
    fun requestStoragePermissionAndSave() {
        shareAnalysisImage = false
        // Before API 23 (M), storage permission is granted at install time, so the share proceeds
        // directly.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            shareMatchInsights()
        } else {
            val permissionStorage =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // When permission is missing, an explanatory alert is shown first instead of asking
            // the system right away.
            if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
                val btnActionListener = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            // Cancel calls updateShareState(true), while the action button
                            // triggers the system prompt with request code 102, which the
                            // permission result callback receives.
                            R.id.btnCancel -> updateShareState(true)
                            R.id.btnAction -> requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102
                            )
                        }
                    }
                }

                AppUtils.showPermissionAlert(
                    this@UpcomingMatchInsightsActivityKt,
                    com.norvirex.norvirex.R.drawable.files_graphic,
                    getString(com.norvirex.norvirex.R.string.permission_title),
                    getString(com.norvirex.norvirex.R.string.file_permission_msg),
                    getString(com.norvirex.norvirex.R.string.im_ok),
                    getString(com.norvirex.norvirex.R.string.not_now),
                    btnActionListener, false
                )
            } else {
                shareMatchInsights()
            }
        }
    }

    /**
     * Shares the insights image if storage permission is granted, otherwise asks for it.
     */
    fun requestStoragePermissionAndShare() {
        shareAnalysisImage = true
        // Follows the same permission flow as requestStoragePermissionAndSave, but once permission
        // is held it opens the image share sheet instead of shareMatchInsights.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            shareInsightsImage()
        } else {
            val permissionStorage =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
                val btnActionListener = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            // The same request code 102 is used here, so the permission result
                            // alone does not tell which of the two flows asked for it.
                            R.id.btnCancel -> updateShareState(true)
                            R.id.btnAction -> requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102
                            )
                        }
                    }
                }

                AppUtils.showPermissionAlert(
                    this@UpcomingMatchInsightsActivityKt,
                    com.norvirex.norvirex.R.drawable.files_graphic,
                    getString(com.norvirex.norvirex.R.string.permission_title),
                    getString(com.norvirex.norvirex.R.string.file_permission_msg),
                    getString(com.norvirex.norvirex.R.string.im_ok),
                    getString(com.norvirex.norvirex.R.string.not_now),
                    btnActionListener, false
                )
            } else {
                shareInsightsImage()
            }
        }
    }

    /**
     * Handles a filter selection for the fighting total graph.
     */
    override fun onFilterSelected(position: Int?, text: String?) {
        // Acts only when text is "0" (case-insensitive); any other text is ignored and the filter
        // state stays unchanged.
        if (text.equals("0", true)) {
            // position is force-unwrapped and then used as an index, so a null or out-of-range
            // position throws. For example, position 2 reloads with the third entry of the overs
            // list.
            selectedFilter = position!!
            applyOrangeTint(findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterFightingTotal))
            // Reads fightingTotal, so a fighting total must already have loaded before this path
            // runs.
            loadFightingTotalInsights(fightingTotal.filterData!!.overs!![position].toString())
        }
    }

    fun showMatchInsightsInfo() {
        // Fills the title's placeholder with "(Pre)" and shows the info text with a single OK
        // label.
        AppUtils.showAlert(
            this,
            getString(com.norvirex.norvirex.R.string.title_match_insight, "(Pre)"),
            getString(com.norvirex.norvirex.R.string.info_match_insights),
            "",
            true,
            4,
            getString(com.norvirex.norvirex.R.string.btn_ok),
            "",
            null,
            false
        )
    }

    /**
     * Displays a tooltip below a view with the given message and duration.
     */
    fun showToolTip(view: View, msg: String, duration: Long) {
        // A reference to the anchor is kept only when it is an image icon.
        if (view is SquaredImageView) {
            helpIcon = view
        }
        // Every option is set on the builder, and build() is called before Tooltip.make receives
        // it.
        val builder = Tooltip.ToolTipBuilder(101)
        builder.withStyleId(com.norvirex.norvirex.R.style.ToolTipLayout)
        builder.anchor(view, Tooltip.ToolTipPosition.BOTTOM)
        builder.animation(Tooltip.ToolTipAnimation.DEFAULT, duration)
        builder.withArrow(true)
        builder.text(msg)
        // Passing this routes the tooltip's events to this activity's Tooltip.TooltipListener
        // implementation.
        builder.withCallback(this)
        builder.fitToScreen(false)
        // The tooltip shows with an overlay and an arrow, sits below the anchor, and is not
        // resized to fit the screen.
        builder.withOverlay(true)
        builder.typeface(typeface)
        builder.build()
        val toolTip = Tooltip.make(this, builder)
        toolTip.show()
    }

    /**
     * Loads toss insights for the upcoming match using API and displays the data.
     */
    fun loadTossInsights() {
        val pd = AppUtils.showProgress(this@UpcomingMatchInsightsActivityKt, true)
        ApiClient.makeRequest(
            "get_upcoming_match_toss_insights",
            NorviRex.api.getMatchTossInsights(
                AppUtils.getDeviceId(this@UpcomingMatchInsightsActivityKt),
                NorviRex.getApp().accessToken2, matchId
            ), object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissProgress(pd)
                    // On failure the toss card is hidden and tossInsights stays unassigned.
                    if (error != null) {
                        Logger.d("err $error")
                        val cardInsights = findViewById<CardView>(com.norvirex.norvirex.R.id.cardTossInsights)
                        cardInsights.visibility = View.GONE
                        return
                    }
                    gson = Gson()
                    val data = (response?.data as JsonObject)
                    Logger.d("get_upcoming_match_toss_insights $data")
                    tossInsights =
                        gson.fromJson(
                            (data).toString(),
                            TossInsightsData::class.java
                        )
                    // Binding runs only after tossInsights has been parsed from the reply.
                    bindTossInsights()
                    val ivVideoPrediction = findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivVideoTossInsights)
                    ivVideoPrediction.visibility =
                        if (!tossInsights.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
                    // Reports the graph name, which may be null when the reply has no graphConfig.
                    onInsightsLoaded(tossInsights.graphConfig?.name)
                }
            }
        )
    }

    /**
     * Only delegates to the base class behaviour.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Data for the bowling options card. It is nullable, so its share and info branches read it
     * only through safe calls.
     */
    var boundaryModel2: BallWiseBoundaryMatchModel? = null
    /**
     * Read by the icons with the BowlersToAttack ids, not by ids named after this field.
     */
    lateinit var manageableBowler: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var topThreeBatsman: TopThreeBatsman
    /**
     * Read by the icons with the WicketTackingBowlers ids.
     */
    lateinit var wicketTaickingBowlers: TopThreeBatsman
    /**
     * Must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException; setupViews never reads it.
     */
    lateinit var quickInsights: QuickInsightsStatementModel
    /**
     * Dispatches on the clicked view's id. The view is asserted non-null, and an id with no branch
     * does nothing. The when compares against ids from the imported R class, while every
     * findViewById call takes ids from the fully qualified R class.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            // Analysis share path, which differs from the card shares. It leaves shareView alone,
            // records the fragment on the visible pager page, asks for storage permission before
            // sharing, and tracks a share action.
            R.id.ivShareBatsmanAnalysis -> {
                shareText = batsmanAnalysis!!.graphConfig!!.shareText
                shareContentName = batsmanAnalysis!!.graphConfig!!.name
                // Clearing the bowler fragment first leaves only the batsman fragment recorded for
                // the share that follows.
                analysisDataThird = null
                // The lookup is keyed by the pager's currentItem. With the pager on page 1, the
                // fragment cached at position 1 is captured. A null result stays null through the
                // nullable cast.
                batsmanAnalysisDataThird = batsmanAnalysisAdapter.getCachedFragment(findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPagerBatsmanAnalysis).currentItem) as BatsmanAnalysisFragment?
                requestStoragePermissionAndShare()
                // Tracking runs right after the permission request is issued, whatever its
                // outcome.
                trackCarAction(shareContentName, "share")
            }
            R.id.ivShareBowlerAnalysis -> {
                shareText = bowlerAnalysis!!.graphConfig!!.shareText
                shareContentName = bowlerAnalysis!!.graphConfig!!.name
                // Same as the batsman share with the roles swapped: the batsman fragment is
                // cleared and the bowler pager's visible fragment is recorded.
                batsmanAnalysisDataThird = null
                analysisDataThird = bowlerAnalysisAdapter.getCachedFragment(findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPagerBowlerAnalysis).currentItem) as MatchBowlerAnalysisFragment?
                requestStoragePermissionAndShare()
                trackCarAction(shareContentName, "share")
            }
            // Video branch. It acts only when helpVideo is non-empty according to
            // AppUtils.isEmptyString. A card without a help video ignores the tap and records no
            // tracking.
            R.id.ivVideoBatsmanAnalysis -> {
                if (!AppUtils.isEmptyString(batsmanAnalysis.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    // The help video value travels under extra_video_id, the key every video
                    // branch uses.
                    videoActivity.putExtra("extra_video_id", batsmanAnalysis.graphConfig!!.helpVideo)
                    // Passes 0 under video_seek_seconds, the same value every video branch sends.
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(batsmanAnalysis?.graphConfig?.name, "video")

                }
            }
            R.id.ivVideoBowlerAnalysis -> {
                if (!AppUtils.isEmptyString(bowlerAnalysis.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", bowlerAnalysis.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(bowlerAnalysis?.graphConfig?.name, "video")

                }
            }
            // Info branch. The isInitialized check turns a tap before batsmanAnalysis is assigned
            // into a no-op instead of an uninitialized-property exception.
            R.id.ivInfoBatsmanAnalysis -> {
                if (this::batsmanAnalysis.isInitialized) {
                    // The tooltip is anchored to the info icon found by the clicked id. Every info
                    // branch passes 0 as the duration.
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBatsmanAnalysis), batsmanAnalysis!!.graphConfig!!.helpText, 0)
                    trackCarAction(batsmanAnalysis.graphConfig!!.name, "info")
                }
            }
            R.id.ivInfoBowlerAnalysis -> {
                if (this::bowlerAnalysis.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBowlerAnalysis), bowlerAnalysis!!.graphConfig!!.helpText, 0)
                    trackCarAction(bowlerAnalysis.graphConfig!!.name, "info")
                }
            }
            // Wicket-taking bowlers info, guarded by isInitialized like the other lateinit cards.
            R.id.ivInfoWicketTackingBowlers -> {
                if (this::wicketTaickingBowlers.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoWicketTackingBowlers), wicketTaickingBowlers.graphConfig!!.helpText, 0)
                    trackCarAction(wicketTaickingBowlers?.graphConfig?.name, "info")
                }
            }
            // Card share. It points shareView at the whole card container, fills the text and name
            // from graphConfig, and calls shareInsights. Unlike the analysis shares, these
            // branches make no trackCarAction call.
            R.id.ivShareWicketTackingBowlers -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardWicketTackingBowlers)
                shareText = wicketTaickingBowlers.graphConfig!!.shareText
                shareContentName = wicketTaickingBowlers.graphConfig!!.name
                shareInsights()
            }
            R.id.ivVideoWicketTackingBowlers -> {
                if (!AppUtils.isEmptyString(wicketTaickingBowlers.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", wicketTaickingBowlers.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(wicketTaickingBowlers?.graphConfig?.name, "video")

                }
            }
            // Because quickInsights is nullable, shareText and shareContentName become null when
            // it is absent, and shareInsights still runs.
            R.id.ivShareQuickInsights -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardQuickInsights)
                shareText = quickInsights?.graphConfig?.shareText
                shareContentName = quickInsights?.graphConfig?.name
                shareInsights()
            }
            R.id.ivInfoQuickInsights -> {
                // let runs only when the help text is non-null, so nothing is shown or tracked
                // otherwise.
                quickInsights?.graphConfig?.helpText?.let {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoQuickInsights), it, 0)
                    trackCarAction(quickInsights?.graphConfig?.name, "info")

                }
            }
            R.id.ivVideoQuickInsights -> {
                // Same video pattern as the other cards, reading help video from quickInsights.
                if (!AppUtils.isEmptyString(quickInsights?.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", quickInsights?.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(quickInsights?.graphConfig?.name, "video")

                }
            }
            // Outcome-of-all-matches card share, using the OutComOfALL card container as
            // shareView.
            R.id.ivShareOutComOfALL -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardOutComOfALL)
                shareText = outcomOfAllMatches.graphConfig!!.shareText
                shareContentName = outcomOfAllMatches.graphConfig!!.name
                shareInsights()
            }
            // Info for the outcome card. It is guarded like the other lateinit cards.
            R.id.ivInfoOutComOfALL -> {
                if (this::outcomOfAllMatches.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoOutComOfALL), outcomOfAllMatches.graphConfig!!.helpText, 0)
                    trackCarAction(outcomOfAllMatches?.graphConfig?.name, "info")
                }

            }
            R.id.ivVideoOutComOfALL -> {
                if (!AppUtils.isEmptyString(outcomOfAllMatches.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", outcomOfAllMatches.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(outcomOfAllMatches?.graphConfig?.name, "video")

                }
            }
            // Suggested bowling order card, with the same share, info and video trio as the other
            // cards.
            R.id.ivShareBowlingOrder -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardBowlingOrder)
                shareText = suggestedBowlingOrder.graphConfig!!.shareText
                shareContentName = suggestedBowlingOrder.graphConfig!!.name
                shareInsights()
            }
            R.id.ivInfoBowlingOrder -> {
                if (this::suggestedBowlingOrder.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBowlingOrder), suggestedBowlingOrder.graphConfig!!.helpText, 0)
                    trackCarAction(suggestedBowlingOrder?.graphConfig?.name, "info")

                }
            }
            // Video for the bowling order card, gated by a non-empty help video.
            R.id.ivVideoBowlingOrder -> {
                if (!AppUtils.isEmptyString(suggestedBowlingOrder?.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", suggestedBowlingOrder?.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(suggestedBowlingOrder?.graphConfig?.name, "video")

                }
            }
            // Suggested batting order card, following the same share pattern with its own card
            // container.
            R.id.ivShareBattingOrder -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardBattingOrder)
                shareText = suggestedBattingOrder.graphConfig!!.shareText
                shareContentName = suggestedBattingOrder.graphConfig!!.name
                shareInsights()
            }
            R.id.ivInfoBattingOrder -> {
                if (this::suggestedBattingOrder.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBattingOrder), suggestedBattingOrder.graphConfig!!.helpText, 0)
                    trackCarAction(suggestedBattingOrder?.graphConfig?.name, "info")

                }
            }
            // Video for the batting order card, gated the same way.
            R.id.ivVideoBattingOrder -> {
                if (!AppUtils.isEmptyString(suggestedBattingOrder?.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", suggestedBattingOrder?.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(suggestedBattingOrder?.graphConfig?.name, "video")

                }
            }
            // Bowlers-to-attack icons read manageableBowler for every text they use.
            R.id.ivShareBowlersToAttack -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardBowlersToAttack)
                shareText = manageableBowler.graphConfig!!.shareText
                shareContentName = manageableBowler.graphConfig!!.name
                shareInsights()
            }
            R.id.ivInfoBowlersToAttack -> {
                if (this::manageableBowler.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBowlersToAttack), manageableBowler.graphConfig!!.helpText, 0)
                    trackCarAction(manageableBowler?.graphConfig?.name, "info")

                }
            }
            // Video for the bowlers-to-attack card, gated by a non-empty help video.
            R.id.ivVideoBowlersToAttack -> {
                if (!AppUtils.isEmptyString(manageableBowler?.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", manageableBowler?.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(manageableBowler?.graphConfig?.name, "video")

                }
            }
            // Fielder tabs select page 0 or 1 of the batting fielder pager. The bowling pair below
            // does the same for viewPagerBowling. None of the four taps is tracked.
            R.id.txtFielder1 -> {
                findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPager)!!.currentItem = 0
            }
            R.id.txtFielder2 -> {
                findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPager)!!.currentItem = 1
            }
            // Bowling fielder tabs drive a different pager than the batting tabs above, so each
            // pair changes only its own card.
            R.id.txtFielder1Bowling -> {
                findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPagerBowling)!!.currentItem = 0
            }
            R.id.txtFielder2Bowling -> {
                findViewById<WrapContentViewPager>(com.norvirex.norvirex.R.id.viewPagerBowling)!!.currentItem = 1
            }
            // Best batsman card, read from topThreeBatsman. Its info tap is ignored until that
            // field is assigned.
            R.id.ivInfoBestBatsman -> {
                if (this::topThreeBatsman.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBestBatsman), topThreeBatsman.graphConfig!!.helpText, 0)
                    trackCarAction(topThreeBatsman?.graphConfig?.name, "info")

                }
            }
            // Best batsman share, using the BestBatsman card container.
            R.id.ivShareBestBatsman -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardBestBatsman)
                shareText = topThreeBatsman.graphConfig!!.shareText
                shareContentName = topThreeBatsman.graphConfig!!.name
                shareInsights()
            }
            R.id.ivVideoBestBatsman -> {
                if (!AppUtils.isEmptyString(topThreeBatsman.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", topThreeBatsman.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(topThreeBatsman?.graphConfig?.name, "video")

                }
            }
            // Best bowler card, read from topThreeBowler, with the same isInitialized guard on
            // info.
            R.id.ivInfoBestBowler -> {
                if (this::topThreeBowler.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBestBowler), topThreeBowler.graphConfig!!.helpText, 0)
                    trackCarAction(topThreeBowler?.graphConfig?.name, "info")

                }
            }
            // Best bowler share, using the BestBowler card container.
            R.id.ivShareBestBowler -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardBestBowler)
                shareText = topThreeBowler.graphConfig!!.shareText
                shareContentName = topThreeBowler.graphConfig!!.name
                shareInsights()
            }
            // Video for the best bowler card, gated by a non-empty help video.
            R.id.ivVideoBestBowler -> {
                if (!AppUtils.isEmptyString(topThreeBowler.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", topThreeBowler.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(topThreeBowler?.graphConfig?.name, "video")

                }
            }

            // The wicket percentage icons read ballWiseBoundaryModel for help video, share text
            // and help text.
            R.id.ivVideoBallWiseWicketPercentage -> {
                if (!AppUtils.isEmptyString(ballWiseBoundaryModel?.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", ballWiseBoundaryModel?.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(ballWiseBoundaryModel?.graphConfig?.name, "video")

                }
            }
            // Shares the wicket percentage card. Null model fields leave shareText and
            // shareContentName null.
            R.id.ivShareBallWiseWicketPercentage -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardBallWiseWicketPercentage)
                shareText = ballWiseBoundaryModel?.graphConfig?.shareText
                shareContentName = ballWiseBoundaryModel?.graphConfig?.name
                shareInsights()
            }
            // This branch has no guard. The elvis operator falls back to an empty string, so the
            // tooltip is shown and the info action tracked even when the model or its help text is
            // null.
            R.id.ivInfoBallWiseWicketPercentage -> {
                showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBallWiseWicketPercentage), ballWiseBoundaryModel?.graphConfig?.helpText
                        ?: "", 0)
                trackCarAction(ballWiseBoundaryModel?.graphConfig?.name, "info")

            }
            // Fighting total card share, using the FightingTotal card container.
            R.id.ivShareFightingTotal -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardFightingTotal)
                shareText = fightingTotal.graphConfig!!.shareText
                shareContentName = fightingTotal.graphConfig!!.name
                shareInsights()
            }
            // Fighting total info, guarded by isInitialized.
            R.id.ivInfoFightingTotal -> {
                if (this::fightingTotal.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoFightingTotal), fightingTotal.graphConfig!!.helpText, 0)
                    trackCarAction(fightingTotal?.graphConfig?.name, "info")
                }

            }
            R.id.ivVideoFightingTotal -> {
                if (!AppUtils.isEmptyString(fightingTotal.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", fightingTotal.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(fightingTotal?.graphConfig?.name, "video")

                }
            }
            // Attacking batsman card share, reading attackingBatsman.
            R.id.ivShareAttackingBatsman -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardAttackingBatsman)
                shareText = attackingBatsman.graphConfig!!.shareText
                shareContentName = attackingBatsman.graphConfig!!.name
                shareInsights()
            }
            // Attacking batsman info, shown only once attackingBatsman has been assigned.
            R.id.ivInfoAttackingBatsman -> {
                if (this::attackingBatsman.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoAttackingBatsman), attackingBatsman.graphConfig!!.helpText, 0)
                    trackCarAction(attackingBatsman?.graphConfig?.name, "info")

                }
            }
            R.id.ivVideoAttackingBatsman -> {
                if (!AppUtils.isEmptyString(attackingBatsman.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", attackingBatsman.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(attackingBatsman?.graphConfig?.name, "video")

                }
            }
            // Bowling options icons read boundaryModel2, not ballWiseBoundaryModel.
            R.id.ivShareBowlingOptions -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardBowlingOptions)
                shareText = boundaryModel2?.graphConfig?.shareText
                shareContentName = boundaryModel2?.graphConfig?.name
                shareInsights()
            }
            // Like the wicket percentage info, this falls back to an empty string and always shows
            // the tooltip and tracks the tap.
            R.id.ivInfoBowlingOptions -> {
                showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoBowlingOptions), boundaryModel2?.graphConfig?.helpText
                        ?: "", 0)
                trackCarAction(boundaryModel2?.graphConfig?.name, "info")

            }
            // Video for the bowling options card, gated by a non-empty help video.
            R.id.ivVideoBowlingOptions -> {
                if (!AppUtils.isEmptyString(boundaryModel2?.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", boundaryModel2?.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(boundaryModel2?.graphConfig?.name, "video")

                }
            }

            // Only the fighting total card has a filter icon. It opens the filter dialog with the
            // id string 0 and the current selectedFilter, then tracks a filter action using the
            // fighting total card's name.
            R.id.ivFilterFightingTotal -> {
                showFilterDialog("0", selectedFilter)
                trackCarAction(fightingTotal.graphConfig?.name, "filter")

            }

            // Toss insights info, guarded by isInitialized like the other lateinit cards.
            R.id.ivInfoTossInsights -> {
                if (this::tossInsights.isInitialized) {
                    showToolTip(findViewById(com.norvirex.norvirex.R.id.ivInfoTossInsights), tossInsights.graphConfig!!.helpText, 0)
                    trackCarAction(tossInsights?.graphConfig?.name, "info")

                }
            }
            // Toss insights share, using the TossInsights card container.
            R.id.ivShareTossInsights -> {
                shareView = findViewById(com.norvirex.norvirex.R.id.cardTossInsights)
                shareText = tossInsights.graphConfig!!.shareText
                shareContentName = tossInsights.graphConfig!!.name
                shareInsights()
            }
            // Toss insights video is the final branch. The when has no else, so any other clicked
            // id falls through without effect.
            R.id.ivVideoTossInsights -> {
                if (!AppUtils.isEmptyString(tossInsights.graphConfig!!.helpVideo)) {
                    val videoActivity = Intent(this@UpcomingMatchInsightsActivityKt, VideoYouTubePlayerActivity::class.java)
                    videoActivity.putExtra("extra_video_id", tossInsights.graphConfig!!.helpVideo)
                    videoActivity.putExtra("video_seek_seconds", 0)
                    startActivity(videoActivity)
                    trackCarAction(tossInsights?.graphConfig?.name, "video")

                }
            }
        }
    }
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so onCreate must
     * set it before the first resume.
     */
    private lateinit var mMessageReceiver: TopicBroadcastReceiver
    private val mqttHandler = Handler()
    private var mFilterModels: ArrayList<FilterModel>? = null
    private var mSuggestedBattingOrder: SuggestedBattingOrder? = null
    private var mSuggestedBowlingOrder: SuggestedBowlingOrder? = null
    private var batsmanAnalysisDataA: BatsmanAnalysisFragment? = null
    private var mTossInsightsData: TossInsightsData? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upcoming_match_insights)
        Analytics.getInstance(this@UpcomingMatchInsightsActivityKt)

        // The "(Pre)" argument fills the title string to mark these as pre-match insights.
        title = getString(R.string.title_match_insight, "(Pre)")
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        matchId = intent.getIntExtra("match_id", 0)
        mMessageReceiver = TopicBroadcastReceiver()

        // The top batting card is hidden and its tab layout is shown instead, on a transparent
        // background so it blends into the screen.
        findViewById<CardView>(R.id.cardTop).visibility = View.GONE
        topTabLayout.visibility = View.VISIBLE
        topTabLayout.setBackgroundColor(
            ContextCompat.getColor(
                this@UpcomingMatchInsightsActivityKt,
                R.color.transparent
            )
        )
        // The top bowling card gets the same treatment as the batting one.
        findViewById<CardView>(R.id.cardTopBowling).visibility = View.GONE
        topBowlingTabLayout.visibility = View.VISIBLE
        topBowlingTabLayout.setBackgroundColor(
            ContextCompat.getColor(
                this@UpcomingMatchInsightsActivityKt,
                R.color.transparent
            )
        )
        // Views are set up before the outcome pie chart is configured and before the insight
        // layouts are hidden, which is the order these three calls rely on.
        setupViews()
        setupPieChart(chartOutComOfALL)
        hideInsightLayouts()
        // onResume later passes the same argument 2 when it resubscribes or connects, so the two
        // places should change together.
        NorviRex.getApp().subscribeInsightTopics(2)
        if (intent.hasExtra("pro_from_tag")) {
            // extras cannot be null here because hasExtra has just returned true.
            liveStatus = intent.extras!!.getString("pro_from_tag")
        }
        // An analytics failure is caught and printed so that it cannot stop the activity from
        // being created.
        try {
            Analytics.getInstance(this@UpcomingMatchInsightsActivityKt).logEvent(
                "pro_upcoming_match_insights_activity",
                "matchId",
                matchId.toString(),
                "source",
                liveStatus
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_search, menu)

        val menuItemFilter = menu.findItem(R.id.action_filter)
        val menuItemSearch = menu.findItem(R.id.action_search)
        val menuItemInfo = menu.findItem(R.id.action_info)

        // Only the info item stays visible; filter and search come from the shared menu but are
        // not used on this screen.
        menuItemFilter.isVisible = false
        menuItemSearch.isVisible = false
        menuItemInfo.isVisible = true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The result is set before going back so the caller receives RESULT_OK; every item,
            // handled or not, still reaches the superclass.
            setResult(RESULT_OK)
            onBackPressed()
        } else if (item.itemId == R.id.action_info) {
            showMatchInsightsInfo()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        try {
            // The try also covers super.onPause, so any exception in this method is printed and
            // not rethrown.
            super.onPause()
            mqttHandler.removeCallbacksAndMessages(null)
            LocalBroadcastManager.getInstance(this@UpcomingMatchInsightsActivityKt)
                .unregisterReceiver(mMessageReceiver)
            // When neither the floating view nor the score notification service is running,
            // nothing else needs MQTT and the whole connection is dropped. Otherwise only the
            // insight topics are removed, so those services keep receiving data.
            if (!AppUtils.isServiceRunning(
                    this@UpcomingMatchInsightsActivityKt,
                    FloatingViewService::class.java
                ) && !AppUtils.isServiceRunning(
                    this@UpcomingMatchInsightsActivityKt,
                    MatchScoreNotificationService::class.java
                )
            ) {
                NorviRex.getApp().disconnectMqtt(false)
            } else {
                NorviRex.getApp().unsubscribeInsightTopics()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 102 is handled, and the permission is checked again rather than read
        // from grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    this@UpcomingMatchInsightsActivityKt,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (shareAnalysisImage) {
                    shareInsightsImage()
                } else if (!this::shareView.isInitialized) {
                    FeatureUtils.showBottomSuccessBar(
                        this@UpcomingMatchInsightsActivityKt,
                        getString(R.string.something_wrong)
                    )
                } else {
                    shareMatchInsights()
                }
            } else {
                // On denial the insight icons are shown again and the user is told that permission
                // was not granted.
                setInsightIconsVisible(true)
                FeatureUtils.showBottomSuccessBar(
                    this@UpcomingMatchInsightsActivityKt,
                    getString(R.string.permission_not_granted)
                )
            }
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            LocalBroadcastManager.getInstance(this@UpcomingMatchInsightsActivityKt)
                .registerReceiver(mMessageReceiver, IntentFilter("intent_filter_mqtt_data"))
            // After a short delay, reconnect for live match data or just resubscribe if still connected
            mqttHandler.postDelayed({
                if (!NorviRex.getApp().isMqttConnected) {
                    NorviRex.getApp().connectMqtt(
                        NorviRex.TopicType.MATCH,
                        matchId,
                        false,
                        2
                    )
                } else {
                    NorviRex.getApp().subscribeInsightTopics(2)
                }
            }, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadQuickInsights() {

        // Each request carries the session token, accessToken2 and the current matchId.
        val call = NorviRex.api.getQuickInsights(
            AppUtils.getSessionToken(this@UpcomingMatchInsightsActivityKt),
            NorviRex.getApp().accessToken2, matchId
        )

        ApiClient.enqueue(
            "getUpcomingMatchQuickInsights",
            call,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, resp: BaseResponse?) {
                    // On any error the card is hidden and nothing else is set, so onGraphLoaded is
                    // not called.
                    if (err != null) {
                        Logger.d("err $err")
                        findViewById<CardView>(R.id.cardQuickInsights).visibility = View.GONE
                        return
                    }

                    // Both loaders assign the shared gson and their model fields here rather than
                    // to locals, so other code in the activity can read the parsed results.
                    gson = Gson()

                    val jo = resp?.data as JsonObject
                    Logger.d("getUpcomingMatchQuickInsights $jo")

                    mQuickInsights =
                        gson.fromJson(
                            jo.toString(),
                            QuickInsightsStatementModel::class.java
                        )

                    findViewById<TextView>(R.id.tvQuickInsightsTitle).text =
                        mQuickInsights?.graphConfig?.name
                    findViewById<SquaredImageView>(R.id.ivVideoQuickInsights).visibility =
                        if (mQuickInsights?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                    // With at least one statement, the list is shown vertically with nested
                    // scrolling off, so it scrolls with the page. An empty list hides the whole
                    // card instead.
                    if (mQuickInsights?.statements!!.isNotEmpty()) {

                        findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycleStatementQuickInsights)
                            .setNestedScrollingEnabled(false)
                        findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).layoutManager =
                            LinearLayoutManager(
                                this@UpcomingMatchInsightsActivityKt,
                                LinearLayoutManager.VERTICAL,
                                false
                            )

                        val adapter = QuickInsightsStatementAdapterKt(
                            R.layout.raw_match_quick_insights,
                            mQuickInsights?.statements
                        )
                        findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).adapter =
                            adapter

                        // The graph is reported as loaded only after its adapter is attached.
                        onGraphLoaded(mQuickInsights?.graphConfig?.name)
                    } else {
                        findViewById<CardView>(R.id.cardQuickInsights).visibility = View.GONE
                    }
                }
            }
        )
    }

    /**
     * Not assigned by either loader, so code that reads these must run only after they are set.
     */
    lateinit var wicketTaikingBowlersAdapterTeamA: AttackingPlayerAdapter

    lateinit var wicketTaikingBowlersAdapterTeamB: AttackingPlayerAdapter

    fun loadOutcomeOfAllInsights() {
        // The dialog is hidden first thing in the callback, so it closes on both the error and the
        // success path.
        val progressView = AppUtils.showProgressDialog(
            this@UpcomingMatchInsightsActivityKt,
            true
        )
        val call = NorviRex.api.getOutcomeOfAllMatchesInsights(
            AppUtils.getSessionToken(this@UpcomingMatchInsightsActivityKt),
            NorviRex.getApp().accessToken2, matchId
        )

        ApiClient.enqueue(
            "get_outcome_of_all_insights",
            call,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, resp: BaseResponse?) {
                    AppUtils.hideProgressDialog(progressView)
                    if (err != null) {
                        Logger.d("err $err")
                        // On error only this card is hidden; the chart is left untouched.
                        findViewById<CardView>(R.id.cardOutComOfALL).visibility = View.GONE
                        return
                    }

                    gson = Gson()

                    val jo = resp?.data as JsonObject
                    Logger.d("get_outcome_of_all_insights $jo")

                    outcomeOfAllMatches = gson.fromJson(
                        jo.toString(),
                        OutcomOfAllMatches::class.java
                    )

                    // The counts come from "graph_data" in the raw response JSON and overwrite
                    // what Gson parsed into matchInfo. optInt gives 0 for a missing key, so
                    // {"total_matches":10,"bat_first_won":6} sets totalMatches 10,
                    // wonCountBatFirst 6 and wonCountBowlFirst 0.
                    val graphJsonData: JSONObject =
                        resp.jsonObject.get("graph_data") as JSONObject
                    outcomeOfAllMatches.matchInfo!!.totalMatches =
                        graphJsonData.optInt("total_matches")
                    outcomeOfAllMatches.matchInfo!!.wonCountBatFirst =
                        graphJsonData.optInt("bat_first_won")
                    outcomeOfAllMatches.matchInfo!!.wonCountBowlFirst =
                        graphJsonData.optInt("bowl_first_won")

                    // This must run after the three counts are written, because the chart is drawn
                    // from matchInfo.
                    setOutcomeChartData()

                    findViewById<SquaredImageView>(R.id.ivVideoOutComOfALL).visibility =
                        if (outcomeOfAllMatches.graphConfig?.helpVideo.isNullOrBlank()) {
                            View.GONE
                        } else View.VISIBLE

                    // Reported after the chart and the video icon are set, using the name from
                    // graphConfig.
                    onGraphLoaded(outcomeOfAllMatches.graphConfig?.name)
                }

            }
        )
    }

    /**
     * Wires up the card click listeners, the list layouts and the per-list click handlers
     * for the insight cards.
     */
    fun setupViews() {
        // createFromAsset resolves the asset path held in the string resource and throws if no
        // font file exists at that path, so the resource and the bundled asset must stay in step.
        typeface =
            Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        // Every icon below registers this activity itself as its listener, so one onClick callback
        // receives all of them and has to tell them apart by the id of the view it is given. If an
        // id is absent from the inflated layout, findViewById returns null and this call throws.
        findViewById<SquaredImageView>(R.id.ivFilterFightingTotal).setOnClickListener(this)
        findViewById<TextView>(R.id.txtFielder1).setOnClickListener(this)
        findViewById<TextView>(R.id.txtFielder2).setOnClickListener(this)
        findViewById<TextView>(R.id.txtFielder1Bowling).setOnClickListener(this)
        findViewById<TextView>(R.id.txtFielder2Bowling).setOnClickListener(this)
        // Most cards share the same trio of info, share and video icons; a new card needs all
        // three registered here and handled in onClick.
        findViewById<SquaredImageView>(R.id.ivInfoQuickInsights).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareQuickInsights).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoQuickInsights).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoTossInsights).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareTossInsights).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoTossInsights).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoBattingOrder).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBattingOrder).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBattingOrder).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoFightingTotal).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareFightingTotal).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoFightingTotal).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoBestBatsman).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBestBatsman).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBestBatsman).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoBestBowler).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBestBowler).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBestBowler).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoBowlersToAttack).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBowlersToAttack).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBowlersToAttack).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoAttackingBatsman).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareAttackingBatsman).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoAttackingBatsman).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoWicketTackingBowlers).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareWicketTackingBowlers).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoWicketTackingBowlers).setOnClickListener(this)

        // The bowling order and outcome cards use the same info, share and video trio as the cards
        // above.
        findViewById<SquaredImageView>(R.id.ivInfoBowlingOrder).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBowlingOrder).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBowlingOrder).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoOutComOfALL).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareOutComOfALL).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoOutComOfALL).setOnClickListener(this)

        findViewById<SquaredImageView>(R.id.ivInfoBallWiseWicketPercentage).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBallWiseWicketPercentage).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBallWiseWicketPercentage).setOnClickListener(this)

        findViewById<SquaredImageView>(R.id.ivInfoBowlingOptions).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBowlingOptions).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBowlingOptions).setOnClickListener(this)

        // The analysis cards register share, info and video icons for both batsman and bowler.
        findViewById<SquaredImageView>(R.id.ivShareBatsmanAnalysis).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivShareBowlerAnalysis).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoBatsmanAnalysis).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivInfoBowlerAnalysis).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBowlerAnalysis).setOnClickListener(this)
        findViewById<SquaredImageView>(R.id.ivVideoBatsmanAnalysis).setOnClickListener(this)

        // Each list gets its own LinearLayoutManager because a layout manager can belong to only
        // one RecyclerView at a time; RecyclerView throws if it is handed a manager that is
        // already attached to another list.
        val layoutTopFiveTeamA =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutTopFiveTeamB =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutBestBowlerTeamA =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutBestBowlerTeamB =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutBowlersToAttackTeamA =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutBowlersToAttackTeamB =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutAttackingBatsmanTeamA =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutAttackingBatsmanTeamB =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutWicketThrowingTeamA =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        val layoutWicketThrowingTeamB =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        // The best-batsman, best-bowler, bowlers-to-attack, attacking-batsman and wicket-taking
        // cards each have a team A list and a team B list, and all of them stack their rows
        // vertically.
        findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).layoutManager = layoutTopFiveTeamA
        findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).layoutManager = layoutTopFiveTeamB
        findViewById<RecyclerView>(R.id.recycleTeamABestBowler).layoutManager = layoutBestBowlerTeamA
        findViewById<RecyclerView>(R.id.recycleTeamBBestBowler).layoutManager =
            layoutBestBowlerTeamB
        findViewById<RecyclerView>(R.id.recycleTeamABowlersToAttack).layoutManager =
            layoutBowlersToAttackTeamA
        findViewById<RecyclerView>(R.id.recycleTeamBBowlersToAttack).layoutManager =
            layoutBowlersToAttackTeamB
        findViewById<RecyclerView>(R.id.recycleTeamAAttackingBatsman).layoutManager =
            layoutAttackingBatsmanTeamA
        findViewById<RecyclerView>(R.id.recycleTeamBAttackingBatsman).layoutManager =
            layoutAttackingBatsmanTeamB
        findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers).layoutManager =
            layoutWicketThrowingTeamA
        findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers).layoutManager =
            layoutWicketThrowingTeamB

        // The fighting-total list also stacks vertically, and it gets one-column spacing further
        // down.
        val layoutFightingTotal =
            LinearLayoutManager(this@UpcomingMatchInsightsActivityKt, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycleFightingTotal).layoutManager = layoutFightingTotal

        // Ball-wise wicket percentage rows scroll sideways. The manager is built inline because
        // nothing else refers to it.
        val recyclerBallPercentageTeamA = findViewById<RecyclerView>(R.id.recycleTeamABallWiseWicketPercentage)
        recyclerBallPercentageTeamA.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        val recyclerBallPercentageTeamB = findViewById<RecyclerView>(R.id.recycleTeamBBallWiseWicketPercentage)
        recyclerBallPercentageTeamB.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        // Bowling options use a two-column staggered grid. The orientation is passed as
        // LinearLayout.VERTICAL, which has the same value as the RecyclerView vertical constant.
        val recycleBowlingOptionTeamA = findViewById<RecyclerView>(R.id.recycleTeamABowlingOptions)
        recycleBowlingOptionTeamA.layoutManager =
            WrapContentStaggeredGridLayoutManager(2, LinearLayout.VERTICAL)

        val recycleBowlingOptionTeamB = findViewById<RecyclerView>(R.id.recycleTeamBBowlingOptions)
        recycleBowlingOptionTeamB.layoutManager =
            WrapContentStaggeredGridLayoutManager(2, LinearLayout.VERTICAL)

        // getDimensionPixelSize converts dp_8 to whole pixels for the current screen density; at
        // density 3.0, for example, 8dp becomes 24px. Both grid decorations pass 2, the same
        // number the grid managers above use.
        val spacingInPixels = resources.getDimensionPixelSize(R.dimen.dp_8)
        // addItemDecoration appends instead of replacing, so a second call to setupViews would add
        // another spacing pass to each grid.
        recycleBowlingOptionTeamA.addItemDecoration(GridSpacingDecoration(2, spacingInPixels, true, 0))
        recycleBowlingOptionTeamB.addItemDecoration(GridSpacingDecoration(2, spacingInPixels, true, 0))

        // The legend lists under each bowling-options grid lay their entries out in a single
        // horizontal row.
        val recyclerLegendTeamA = findViewById<RecyclerView>(R.id.recycleTeamABowlingOptionsLegend)
        recyclerLegendTeamA.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        val recyclerLegendTeamB = findViewById<RecyclerView>(R.id.recycleTeamBBowlingOptionsLegend)
        recyclerLegendTeamB.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)

        // Only the vertical player lists and the fighting-total list turn nested scrolling off;
        // the horizontal and grid lists keep the default. With it off, a list does not take part
        // in nested scrolling with an enclosing scrolling parent.
        findViewById<RecyclerView>(R.id.recycleFightingTotal).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamABestBowler).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamBBestBowler).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamABowlersToAttack).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamBBowlersToAttack).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamAAttackingBatsman).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamBAttackingBatsman).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers).isNestedScrollingEnabled = false

        // The fighting-total list gets the same pixel spacing, passing 1 to match its single
        // vertical column.
        findViewById<RecyclerView>(R.id.recycleFightingTotal).addItemDecoration(GridSpacingDecoration(1, spacingInPixels, true, 0))

        // Taps on a whole row are ignored because onSimpleItemClick is empty. Only
        // onItemChildClick acts, and in this adapter library it fires only for child views that
        // the adapter has registered as clickable.
        findViewById<RecyclerView>(R.id.recycleTeamABestBatsman).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            // The super call runs first so that the base listener's own child-click handling is
            // kept before the branching below.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)


                // view!! throws if the library passes a null view. The wagon-wheel icon and its
                // label open the same screen; for example, tapping the label on row 2 sends the
                // batsman stored at data index 2.
                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // position indexes the adapter's data list directly, so rows must map
                    // one-to-one onto list entries. The !! throws if the adapter, its data or the
                    // player id is null, while playerName is passed through unchecked and may be
                    // null.
                    intent.putExtra("playerId", bestBatsmanAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", bestBatsmanAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    // isBatsman is true in both the best-batsman and attacking-batsman handlers
                    // and false in every bowler handler.
                    intent.putExtra("isBatsman", true)
                    // ball_type and match_inning are read from upcomingMatchDetail at tap time, so
                    // that object must be set before any row can be tapped.
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                }
                else if (view.id == R.id.ivPlayer)
                    // Only ivPlayer opens the profile. Taps on any other registered child match no
                    // branch and do nothing.
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, bestBatsmanAdapterTeamA?.data?.get(position)?.playerId!!, null, null)

            }


        })

        // Team B's batting list repeats team A's handler but reads from bestBatsmanAdapterTeamB,
        // so the tapped position always indexes the list that was actually tapped.
        findViewById<RecyclerView>(R.id.recycleTeamBBestBatsman).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", bestBatsmanAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", bestBatsmanAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", true)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, bestBatsmanAdapterTeamB?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // The bowler lists add a branch for the types-of-wickets icon and its label, and they send
        // isBatsman as false.
        findViewById<RecyclerView>(R.id.recycleTeamABestBowler).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", bestBowlerAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", bestBowlerAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    // The types-of-wickets screen receives the same extras under the same keys as
                    // the wagon wheel. The putExtra order does not matter, because extras are
                    // looked up by key.
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", bestBowlerAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", bestBowlerAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, bestBowlerAdapterTeamA?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // Team B's best bowlers mirror the team A bowler handler, reading every value from
        // bestBowlerAdapterTeamB.
        findViewById<RecyclerView>(R.id.recycleTeamBBestBowler).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", bestBowlerAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", bestBowlerAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", bestBowlerAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", bestBowlerAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, bestBowlerAdapterTeamB?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // The bowlers-to-attack rows offer the same three branches as the best-bowler lists but
        // read from manageableBowlerAdapterTeamA.
        findViewById<RecyclerView>(R.id.recycleTeamABowlersToAttack).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // manageableBowlerAdapterTeamA must hold the same data shown in
                    // recycleTeamABowlersToAttack, or a tap opens a different player than the one
                    // on screen.
                    intent.putExtra("playerId", manageableBowlerAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", manageableBowlerAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", manageableBowlerAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", manageableBowlerAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, manageableBowlerAdapterTeamA?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // Team B's bowlers-to-attack handler reads from manageableBowlerAdapterTeamB and otherwise
        // matches team A's.
        findViewById<RecyclerView>(R.id.recycleTeamBBowlersToAttack).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", manageableBowlerAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", manageableBowlerAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", manageableBowlerAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", manageableBowlerAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, manageableBowlerAdapterTeamB?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // The attacking-batsman lists behave like the best-batsman lists: they have no
        // types-of-wickets branch and send isBatsman as true.
        findViewById<RecyclerView>(R.id.recycleTeamAAttackingBatsman).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // The player comes from attackingPlayerAdapterTeamA at the tapped position,
                    // under the same null and index rules as the other lists.
                    intent.putExtra("playerId", attackingPlayerAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", attackingPlayerAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", true)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, attackingPlayerAdapterTeamA?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // Team B's attacking batsmen read from attackingPlayerAdapterTeamB.
        findViewById<RecyclerView>(R.id.recycleTeamBAttackingBatsman).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    intent.putExtra("playerId", attackingPlayerAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", attackingPlayerAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", true)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, attackingPlayerAdapterTeamB?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // The wicket-taking bowler lists follow the bowler pattern with all three branches,
        // reading from wicketTakingBowlersAdapterTeamA.
        findViewById<RecyclerView>(R.id.recycleTeamAWicketTackingBowlers).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // As in the other bowler handlers, the wagon wheel opens with isBatsman false
                    // for the bowler at this position.
                    intent.putExtra("playerId", wicketTakingBowlersAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", wicketTakingBowlersAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", wicketTakingBowlersAdapterTeamA?.data?.get(position)?.playerId!!)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", wicketTakingBowlersAdapterTeamA?.data?.get(position)?.playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, wicketTakingBowlersAdapterTeamA?.data?.get(position)?.playerId!!, null, null)

            }
        })

        // The last handler attached reads from wicketTakingBowlersAdapterTeamB. Like every list
        // above, it gets a new touch listener each time setupViews runs.
        findViewById<RecyclerView>(R.id.recycleTeamBWicketTackingBowlers).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                if (view!!.id == R.id.ivTopPlayerWagonWheel || view.id == R.id.tvTopPlayerWagonWheel) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerWagonWheelActivityKt::class.java)
                    // position indexes wicketTakingBowlersAdapterTeamB's data list directly, and
                    // the !! on playerId throws if the adapter, its data or the id is null.
                    intent.putExtra("playerId", wicketTakingBowlersAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("playerName", wicketTakingBowlersAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivTopPlayerTypesOfWickets || view.id == R.id.tvTopPlayerTypesOfWickets) {
                    val intent =
                        Intent(this@UpcomingMatchInsightsActivityKt, PlayerTypesOfWicketsActivityKt::class.java)
                    intent.putExtra("playerId", wicketTakingBowlersAdapterTeamB?.data?.get(position)?.playerId!!)
                    intent.putExtra("teamId", -1)
                    intent.putExtra("playerName", wicketTakingBowlersAdapterTeamB?.data?.get(position)?.playerName)
                    intent.putExtra("isBatsman", false)
                    intent.putExtra("ball_type", upcomingMatchDetail.ballType)
                    intent.putExtra("match_inning", upcomingMatchDetail.matchInning)
                    startActivity(intent)
                } else if (view.id == R.id.ivPlayer)
                    // Only ivPlayer opens the profile of the wicket-taking bowler at the tapped
                    // position; other children are ignored.
                    AppUtils.openPlayerProfile(this@UpcomingMatchInsightsActivityKt, wicketTakingBowlersAdapterTeamB?.data?.get(position)?.playerId!!, null, null)

            }
        })
    }
    /**
     * A non-null value means the handler has already claimed that tab's fragment, and every later
     * selection of the tab skips population.
     */
    var battingFragmentTeamA: SuggestedOrderFragment? = null
    var battingFragmentTeamB: SuggestedOrderFragment? = null
    var bowlingFragmentTeamA: SuggestedOrderFragment? = null
    var bowlingFragmentTeamB: SuggestedOrderFragment? = null
    private var batsmanAnalysisDataB: BatsmanAnalysisFragment? = null
    /**
     * Reads the topic and payload extras, then matches the topic by substring containment, not by
     * equality.
     */
    inner class TopicBroadcastReceiver : BroadcastReceiver() {


        override fun onReceive(context: Context, intent: Intent) {
            val receivedTopic = intent.getStringExtra("extra_topic")
            val message = intent.getStringExtra("extra_mqtt_msg")
            // The event topic is tested first, so a topic containing both names goes only to
            // onMqttMessage. A broadcast without the topic extra throws a NullPointerException
            // here.
            if (receivedTopic!!.contains(NorviRex.getApp().topicMatchEvent)) {
                onMqttMessage(message)
            } else if (receivedTopic.contains(NorviRex.getApp().topicMatchInsights)) {
                onMqttMessageInsights(message)
            }
        }
    }


    /**
     * Only positions 0 and 1 are handled, and only when the cached fragment is a
     * SuggestedOrderFragment. For example, the first selection of tab 1 stores the fragment and
     * fills it with graphDataSuggestedBatting.teamB, the shared titles and matchInfo.teamBId.
     * Selecting tab 1 again does nothing.
     */
    fun onBattingPageSelected(position: Int) {
        println(" position $position")
        val fragment = statesPagerAdapter.getCachedFragment(position)
        if (position == 0 && fragment is SuggestedOrderFragment) {
            if (battingFragmentTeamA == null) {
                // The result of getCachedFragment is cast to a nullable type, so a missing
                // fragment leaves the field null and the apply block is skipped.
                battingFragmentTeamA = statesPagerAdapter.getCachedFragment(position) as SuggestedOrderFragment?
                battingFragmentTeamA?.apply {

                    // The field has already been assigned at this point, so if this check fails,
                    // later selections of the tab still skip population.
                    if (activity != null) {
                        // Each !! throws if the batting order has no graph data, graph config,
                        // match info or team id.
                        battingFragmentTeamA!!.populateBattingOrder(
                            suggestedBattingOrder.graphDataSuggestedBatting!!.teamA,
                            suggestedBattingOrder.graphConfig!!.titles,
                            suggestedBattingOrder.matchInfo!!.teamAId!!, this@UpcomingMatchInsightsActivityKt.upcomingMatchDetail, false
                        )
                    }
                }

            }
        } else if (position == 1 && fragment is SuggestedOrderFragment) {
            if (battingFragmentTeamB == null) {
                battingFragmentTeamB = statesPagerAdapter.getCachedFragment(position) as SuggestedOrderFragment?
                battingFragmentTeamB?.apply {

                    if (activity != null) {

                        battingFragmentTeamB!!.populateBattingOrder(
                            suggestedBattingOrder.graphDataSuggestedBatting!!.teamB,
                            suggestedBattingOrder.graphConfig!!.titles,
                            suggestedBattingOrder.matchInfo!!.teamBId!!, this@UpcomingMatchInsightsActivityKt.upcomingMatchDetail, false
                        )
                    }
                }

            }
        }
    }

    /**
     * Follows the same once-per-tab pattern, but loads players from graphDataBestBatsman and takes
     * team ids from upcomingMatchDetail rather than matchInfo.
     */
    fun onBatsmanPageSelected(position: Int) {
        println(" position $position")
        val fragment = batsmanAnalysisAdapter.getCachedFragment(position)
        if (position == 0 && fragment is BatsmanAnalysisFragment) {

            if (batsmanAnalysisDataA == null) {
                batsmanAnalysisDataA =
                        batsmanAnalysisAdapter.getCachedFragment(position) as BatsmanAnalysisFragment?
                batsmanAnalysisDataA?.apply {
                    if (activity != null) {
                        batsmanAnalysisDataA!!.loadPlayers(
                            batsmanAnalysis.graphDataBestBatsman!!.teamA!!, matchId
                            , upcomingMatchDetail.teamAId!!
                        )
                    }
                }

            }
        } else if (position == 1 && fragment is BatsmanAnalysisFragment) {
            if (batsmanAnalysisDataB == null) {
                batsmanAnalysisDataB =
                        batsmanAnalysisAdapter.getCachedFragment(position) as BatsmanAnalysisFragment?
                batsmanAnalysisDataB?.apply {

                    if (activity != null) {
                        batsmanAnalysisDataB!!.loadPlayers(
                            batsmanAnalysis.graphDataBestBatsman!!.teamB!!, matchId
                            , upcomingMatchDetail.teamBId!!
                        )
                    }
                }

            }
        }

    }

    /**
     * bowlerAnalysis uses the same TopThreeBatsman type, so bowler data is also read from
     * graphDataBestBatsman, split by teamA and teamB.
     */
    fun onBowlerPageSelected(position: Int) {
        println(" position $position")
        val fragment = bowlerAnalysisAdapter.getCachedFragment(position)
        if (position == 0 && fragment is MatchBowlerAnalysisFragment) {

            if (analysisDataA == null) {
                analysisDataA =
                        bowlerAnalysisAdapter.getCachedFragment(position) as MatchBowlerAnalysisFragment?
                analysisDataA?.apply {
                    if (activity != null) {
                        analysisDataA!!.setPlayers(
                            bowlerAnalysis.graphDataBestBatsman!!.teamA!!, matchId
                            , upcomingMatchDetail.teamAId!!
                        )
                    }
                }

            }
        } else if (position == 1 && fragment is MatchBowlerAnalysisFragment) {
            if (analysisDataB == null) {
                analysisDataB =
                        bowlerAnalysisAdapter.getCachedFragment(position) as MatchBowlerAnalysisFragment?
                analysisDataB?.apply {

                    if (activity != null) {
                        analysisDataB!!.setPlayers(
                            bowlerAnalysis.graphDataBestBatsman!!.teamB!!, matchId
                            , upcomingMatchDetail.teamBId!!
                        )
                    }
                }

            }
        }
    }

    /**
     * Unlike the other handlers, this one uses no !!, so a null bowling section list reaches
     * populateBowlingOrder without failing here.
     */
    fun onBowlingPageSelected(position: Int) {
        println(" position $position")
        val fragment = statesPagerAdapterBowler.getCachedFragment(position)
        if (position == 0 && fragment is SuggestedOrderFragment) {
            if (bowlingFragmentTeamA == null) {
                bowlingFragmentTeamA =
                        statesPagerAdapterBowler.getCachedFragment(position) as SuggestedOrderFragment?
                bowlingFragmentTeamA?.apply {

                    if (activity != null) {
                        bowlingFragmentTeamA!!.populateBowlingOrder(bowlingSectionsA)
                    }
                }

            }
        } else if (position == 1 && fragment is SuggestedOrderFragment) {
            if (bowlingFragmentTeamB == null) {
                bowlingFragmentTeamB =
                        statesPagerAdapterBowler.getCachedFragment(position) as SuggestedOrderFragment?
                bowlingFragmentTeamB?.apply {

                    if (activity != null) {
                        bowlingFragmentTeamB!!.populateBowlingOrder(bowlingSectionsB)
                    }
                }

            }
        }
    }

    /**
     * Turns off the description, hole, rotation and entry labels. The !! throws at once if the
     * chart is null.
     */
    fun setupPieChart(pieChart: PieChart?) {
        pieChart!!.description.isEnabled = false
        pieChart.setDrawHoleEnabled(false)
        pieChart.setRotationAngle(0f)
        pieChart.isHighlightPerTapEnabled = true
        val legend: Legend = pieChart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.textColor = resources.getColor(R.color.white)
        legend.typeface = typeface
        legend.textSize = 14f
        legend.setDrawInside(false)
        // The legend is styled above but then disabled, so those settings only show if the legend
        // is enabled again.
        legend.isEnabled = false
        pieChart.setEntryLabelColor(resources.getColor(R.color.pie_text))
        pieChart.setEntryLabelTypeface(typeface)
        pieChart.setEntryLabelTextSize(12f)
        pieChart.isRotationEnabled = false
        pieChart.setDrawEntryLabels(false)
        // Tag 1 together with INVISIBLE marks the chart as not yet revealed, which is the state
        // consumeChartVisibility checks for.
        pieChart.tag = 1
        pieChart.visibility = View.INVISIBLE
        applyChartTextStyle(pieChart)
    }

    // Returns true once, when a view tagged 1 is fully visible, and resets its tag to 0.
    fun consumeChartVisibility(view: View?): Boolean {
        val rect = Rect()
        // Worked cases: for a 300-pixel-tall view with a visible rect 300 high and tag 1, the
        // method resets the tag to 0 and returns true, and the next call returns false. If only
        // 150 pixels are visible, it returns false and the tag stays 1. A null view throws, and a
        // tag that is not an Int throws on the cast.
        return if (view!!.getLocalVisibleRect(rect) && view.tag as Int == 1 && rect.height() >= view.height) {
            view.tag = 0
            true
        } else
            false
    }

    fun onTabSelected(
        tabItem: Tooltip.TabItem?,
        isSelected: Boolean,
        isUpdated: Boolean
    ) {

    }

    /**
     * Does nothing with its input, so any message passed here is dropped.
     */
    fun handleMessage(message: String?) {

    }

    fun onTabUnselected(tabItem: Tooltip.TabItem?) {

    }

    // The screen's steps under the names its code calls them by.

    /** The tooltip on screen, so that a dialog opening over it can close it first. */
    private var shownTooltip: Tooltip.TabItem? = null

    override fun onTooltipShown(item: Tooltip.TabItem?) {
        shownTooltip = item
    }

    fun dismissTooltip() {
        shownTooltip?.hide()
        shownTooltip = null
    }

    /** The quick insights as loadQuickInsights stores them; null until they came. */
    var mQuickInsights: QuickInsightsStatementModel?
        get() = if (::quickInsights.isInitialized) quickInsights else null
        set(value) {
            if (value != null) quickInsights = value
        }

    var outcomeOfAllMatches: OutcomOfAllMatches
        get() = outcomOfAllMatches
        set(value) {
            outcomOfAllMatches = value
        }

    val wicketTakingBowlersAdapterTeamA: AttackingPlayerAdapter
        get() = wicketTaikingBowlersAdapterTeamA

    val wicketTakingBowlersAdapterTeamB: AttackingPlayerAdapter
        get() = wicketTaikingBowlersAdapterTeamB

    /** Each section's insight, loaded when the section first scrolls fully into view. */
    private fun isViewVisible(view: View?): Boolean = consumeChartVisibility(view)

    private fun fetchBestBowler() = loadTossInsights()

    private fun fetchAttackingBatsman() = loadOutcomeOfAllInsights()

    private fun fetchFightingAndRunRate(type: String?) = loadFightingTotalInsights(type)

    private fun fetchBestBatsman() = loadBattingOrderInsights()

    private fun fetchWicketTackingBowlers() = fetchBowlerAnalysis()

    private fun fetchSuggestedBattingOrder() = loadSuggestedBattingOrder()

    private fun fetchSuggestedBowlingOrder() = loadSuggestedBowlingOrder()

    private fun fetchSuggestedBattingOrderAlt() = showBowlerAnalysis()

    private fun loadChartBatsmanAnalysis() = showBatsmanAnalysis()

    /** The fighting total's cards, and its over types for the filter. */
    private fun setFightingTotal() {
        showFightingTotal()
        populateOversFilters()
    }

    private fun bindBattingOrder() = showBattingOrder()

    private fun bindBowlingOrder() = showBowlingOrder()

    fun showBowlingOrder(position: Int) = onBowlingPageSelected(position)

    private fun showBowlerInfo(position: Int) = onBowlerPageSelected(position)

    private fun bindTossInsights() = populateTossInsights()

    private fun setOutcomeChartData() = bindOutcomeSection()

    private fun updateShareState(visible: Boolean) = setInsightIconsVisible(visible)

    // A card's insight shown: logged as a view of it.
    private fun bindTitle(name: String?) = trackInsightsView(name)

    private fun showInsightsGraphs(name: String?) = trackInsightsView(name)

    private fun setHelpInfo(name: String?) = trackInsightsView(name)

    private fun onInsightsLoaded(name: String?) = trackInsightsView(name)

    private fun onGraphLoaded(name: String?) = trackInsightsView(name)

    /** A ball event of the match: once it is live, the screen offers the live insights. */
    private fun onMqttMessage(msg: String?) {
        if (msg != null) showLiveMatchPrompt(msg)
    }

    private fun onMqttMessageInsights(msg: String?) = handleMessage(msg)
}
