/*
 * Shows pre-match insight sections for one match and logs what the user views or shares. It fills
 * these sections from data objects held in fields: suggested bowling order, bowler analysis,
 * fighting total and match detail. The section methods read those lateinit fields with !!, so each
 * object must be assigned before its section method runs; otherwise the method throws. The two
 * tabbed sections follow the same pattern: a two-page TabPagerAdapter, a TabLayout synced to it,
 * green or gray custom tab views, and a callback that receives the selected tab index. Analytics
 * calls attach matchId to every event.
 */
package com.norvirex.norvirex.insights

import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.search.Analytics
import app.search.InsightsListener
import app.adapter.TabPagerAdapter
import app.insights.compare.MatchBowlerAnalysisFragment
import app.insights.compare.SuggestedOrderFragment
import app.cricket.ui.tooltip.popup.Tooltip
import app.cricket.ui.tooltip.popup.TooltipListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BallWiseBoundaryMatchModel
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FightingTotalTeamGround
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.TossInsightsData
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, TooltipListener {

    lateinit var gson: Gson
    lateinit var attackingPlayerAdapterTeamA: AttackingPlayerAdapter
    lateinit var attackingPlayerAdapterTeamB: AttackingPlayerAdapter
    private lateinit var topThreeBatsmanAdapter: TopThreeBatsmanAdapter
    private lateinit var fightingTotalAdapterKt: FightingTotalAdapterKt

    /**
     * Sent with every analytics event as a string; stays 0 until assigned.
     */
    private var matchId: Int = 0

    private lateinit var upcomingMatchDetail: UpcomingMatchDetail

    private var ballWiseBoundaryModel: BallWiseBoundaryMatchModel? = null

    private lateinit var tossInsightsData: TossInsightsData

    private lateinit var batsmanAnalysisTeamA: TopThreeBatsman
    lateinit var batsmanAnalysis: TopThreeBatsman
    lateinit var bowlerAnalysis: TopThreeBatsman
    lateinit var fightingTotal: FightingTotal
    /**
     * Passed as the carName of the "share" action logged by shareInsights.
     */
    private var shareContentName: String? = null

    // Bowling section
    private lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    private lateinit var statesPagerAdapterBowler: TabPagerAdapter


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
        // The fighting-total section uses tag 0 and this one uses 1.
        layBowlerAnalysis.tag = 1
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
    override fun onTooltipDismissed(tooltip: Tooltip?) {
        helpIcon?.let {
            it.setImageResource(R.drawable.help_gray_18)
            helpIcon = null
        }
    }
}
