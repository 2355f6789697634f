/*
 * Shows pre-match insights for two teams: a suggested batting order, a suggested bowling order,
 * and batsman and bowler analysis, each in a two-tab pager where tab 0 is team A and tab 1 is team
 * B. The four page-selected handlers all work the same way. Each fetches the adapter's cached
 * fragment for the tab, stores it in a field, and fills it once from data fields that must already
 * hold values. A broadcast receiver routes incoming topic messages by topic name. Pie charts start
 * hidden and tagged 1, and consumeChartVisibility reports the first time each one becomes fully
 * visible.
 */
package com.norvirex.norvirex.insights

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import app.search.InsightsListener
import app.adapter.TabPagerAdapter
import app.insights.compare.BatsmanAnalysisFragment
import app.insights.compare.MatchBowlerAnalysisFragment
import app.insights.compare.SuggestedOrderFragment
import app.core.ui.tooltip.Tooltip
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.google.gson.Gson

/**
 * The tooltip listener callbacks and handleMessage have empty bodies, so tab selection and
 * incoming messages passed to them cause no action here.
 */
class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, Tooltip.TooltipListener {

    /**
     * Passed to loadPlayers and setPlayers, and it stays 0 until something assigns it.
     */
    private var matchId = 0
    /**
     * Read by onBattingPageSelected, which throws UninitializedPropertyAccessException if a tab is
     * selected before this is assigned. The same applies to the other lateinit data and adapter
     * fields.
     */
    private lateinit var suggestedBattingOrder: SuggestedBattingOrder
    private var suggestedBowlingOrder: SuggestedBowlingOrder? = null
    lateinit var upcomingMatchDetail: UpcomingMatchDetail
    private lateinit var batsmanAnalysis: TopThreeBatsman
    private var batsmanAnalysisTeamB: TopThreeBatsman? = null
    private lateinit var bowlerAnalysis: TopThreeBatsman
    private var typeface: Typeface? = null
    private var gson: Gson? = null
    private lateinit var statesPagerAdapter: TabPagerAdapter
    private lateinit var batsmanAnalysisAdapter: TabPagerAdapter
    private lateinit var bowlerAnalysisAdapter: TabPagerAdapter
    private lateinit var statesPagerAdapterBowler: TabPagerAdapter
    private var topThreeBatsmanAdapter: TopThreeBatsmanAdapter? = null
    /**
     * A non-null value means the handler has already claimed that tab's fragment, and every later
     * selection of the tab skips population.
     */
    var battingFragmentTeamA: SuggestedOrderFragment? = null
    var battingFragmentTeamB: SuggestedOrderFragment? = null
    var bowlingFragmentTeamA: SuggestedOrderFragment? = null
    var bowlingFragmentTeamB: SuggestedOrderFragment? = null
    private var batsmanAnalysisDataA: BatsmanAnalysisFragment? = null
    private var batsmanAnalysisDataB: BatsmanAnalysisFragment? = null
    private var analysisDataA: MatchBowlerAnalysisFragment? = null
    private var analysisDataB: MatchBowlerAnalysisFragment? = null
    /**
     * Passed unchanged to populateBowlingOrder, so the fragment receives null if these were never
     * set.
     */
    private var bowlingSectionsA: ArrayList<SuggestedBowlingSection>? = null
    private var bowlingSectionsB: ArrayList<SuggestedBowlingSection>? = null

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
                    if (lifecycleActivity != null) {
                        // Each !! throws if the batting order has no graph data, graph config,
                        // match info or team id.
                        battingFragmentTeamA!!.populateBattingOrder(
                            suggestedBattingOrder.graphDataSuggestedBatting!!.teamA,
                            suggestedBattingOrder.graphConfig!!.titles,
                            suggestedBattingOrder.matchInfo!!.teamAId!!, upcomingMatchDetail, false
                        )
                    }
                }

            }
        } else if (position == 1 && fragment is SuggestedOrderFragment) {
            if (battingFragmentTeamB == null) {
                battingFragmentTeamB = statesPagerAdapter.getCachedFragment(position) as SuggestedOrderFragment?
                battingFragmentTeamB?.apply {

                    if (lifecycleActivity != null) {

                        battingFragmentTeamB!!.populateBattingOrder(
                            suggestedBattingOrder.graphDataSuggestedBatting!!.teamB,
                            suggestedBattingOrder.graphConfig!!.titles,
                            suggestedBattingOrder.matchInfo!!.teamBId!!, upcomingMatchDetail, false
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
                    if (lifecycleActivity != null) {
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

                    if (lifecycleActivity != null) {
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
                    if (lifecycleActivity != null) {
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

                    if (lifecycleActivity != null) {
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

                    if (lifecycleActivity != null) {
                        bowlingFragmentTeamA!!.populateBowlingOrder(bowlingSectionsA)
                    }
                }

            }
        } else if (position == 1 && fragment is SuggestedOrderFragment) {
            if (bowlingFragmentTeamB == null) {
                bowlingFragmentTeamB =
                        statesPagerAdapterBowler.getCachedFragment(position) as SuggestedOrderFragment?
                bowlingFragmentTeamB?.apply {

                    if (lifecycleActivity != null) {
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

    override fun onTabSelected(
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

    override fun onTabUnselected(tabItem: Tooltip.TabItem?) {

    }
}
