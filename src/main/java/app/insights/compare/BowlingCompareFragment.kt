package app.insights.compare

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.search.Analytics
import app.search.InsightsListener
import app.main.widget.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_insights_bowling_compare.*

class BowlingCompareFragment : Fragment(), InsightsListener, Tooltip.TooltipListener {

    private var playerInsights: PlayerInsights? = null
    private var player: Player? = null
    private var bowlingComparison: BowlingComparison? = null

    var statistics: Statistics? = null
    var statisticsAdapter: StatisticsAdapter? = null
    var lastMatchesAdapterA: LastMatchesAdapter? = null
    var lastMatchesAdapter: LastMatchesAdapter? = null
    var badgesCompareAdapter: BadgesCompareAdapter? = null

    var outTypeCompareAdapter: OutTypeCompareAdapter? = null
    private var bowlingPositionRunGroups: ArrayList<MutableList<PlayingPositionGraph>>? = null

    private var bowlingPositionWicketGroups: ArrayList<MutableList<PlayingPositionGraph>>? = null
    private var bowlingPositionRunsList: List<PlayingPositionGraph>? = null
    private var bowlingPositionWicketsList: List<PlayingPositionGraph>? = null

    var wagonWheelPlayerA: MutableList<WagonWheelDataItem>? = null
    var wagonWheelPlayerB: MutableList<WagonWheelDataItem>? = null
    var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    var selectedInning = 0

    var typesOfWicketsFilterType: ArrayList<FilterModel>? = null
    var filterModels: ArrayList<FilterModel>? = null

    var filterTypePlayerA: String? = null
    var filterTypePlayerB: String? = null
    var extrasFilterName: String? = null
    var opponentName: String? = null
    var periodD: String? = null

    var ballTypeFilter: String? = null
    var ballTypeFilterName: String? = null
    var playerName2: String? = null
    var selectedFilterName: String? = null

    var gson: Gson? = null

    var oversLabel: String = "All Batsmen"
    var playerName: String = "All Batsmen"

    private var rootView: View? = null

    private lateinit var typeOfRuns: TypeOfRunsGraphModel
    private var extraGraphA: ExtraGraphModel? = null
    private var extraGraphB: ExtraGraphModel? = null
    private lateinit var typeface: Typeface
    private var dataLoaded = false

    private var playerAId: Int? = 0
    var bowlingPositionFilter: Int? = 0

    // Names of the stored filter settings for each card.
    val sharePrefKey = "filterTypesOfRuns"
    val extrasFilterKey = "filterExtras"
    val label = "filterTypesOfWickets"
    val bowlingPositionFilterKey = "filterBowlingPosition"

    private var selectedFilterTypesOfWickets: Int? = 0
    var selectedFilterExtras: Int? = 0
    private var playerAId2: Int? = 0
    private var helpIcon: SquaredImageView? = null

    private fun logCardLoad(cardName: TextView) {
        //player_insights_compare_card_load with CardName ,playerId
        try {
            // Any exception from logging is caught, so analytics never stops the card from
            // loading.
            Analytics.getInstance(lifecycleActivity).logEvent(
                "player_insights_compare_card_load",
                "type",
                "bowling",
                "cardname",
                cardName.text.toString(),
                "playerid",
                playerAId.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun resetFilterViews() {
        // Tag 1 marks a chart as pending, so showViewOnScroll reveals it the next time it scrolls
        // fully into view.
        rvTypeOfWickets.tag = 1
        chartTotalRuns.visibility = View.INVISIBLE
        chartTotalRuns.tag = 1
        chartTypesOfRuns.visibility = View.INVISIBLE
        chartTypesOfRuns.tag = 1
        lnrBowlingComparision.visibility = View.INVISIBLE
        cardBowlingComparision.visibility = View.VISIBLE
        lnrBowlingComparision.tag = 1
        // Each filter index goes back to 0, the unfiltered choice, and the icon tints below are
        // updated to match it.
        selectedFilterTypesOfWickets = 0
        bowlingPositionFilter = 0
        selectedInning = 0
        playerAId2 = 0
        selectedFilterExtras = 0
        setIconTint(ivFilterTypeOfWicket, selectedFilterTypesOfWickets)
        setIconTint(ivFilterBowlingPosition, bowlingPositionFilter)
        setIconTint(ivFilterWagonWheel, selectedInning)
        setIconTint(ivFilterTypeOfRuns, playerAId2)
        setIconTint(ivFilterExtras, selectedFilterExtras)
    }

    // Reveals a view still marked as pending (tag 1) once it is fully visible on screen
    fun showViewOnScroll(view: View?): Boolean {
        if (view != null) {
            val scrollBounds = Rect()
            // Reveals the view only once the whole height is inside its visible rect, and only
            // while the tag is still 1. The tag must be an Int when set, or the cast throws.
            if (view.getLocalVisibleRect(scrollBounds) && view.tag != null && view.tag as Int == 1 && scrollBounds.height() >= view.height) {
                // Resetting the tag makes later scroll callbacks return false for this view until
                // it is marked pending again.
                view.tag = 0
                view.visibility = View.VISIBLE
                return true
            }
        }
        return false
    }

    private fun updateEmptyState(isEmpty: Boolean, message: String) {
        // The data container and the empty view are always toggled together, so exactly one of
        // them is shown.
        if (!isEmpty) {
            viewEmpty.visibility = View.GONE
            lnrInsightData.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.player_stats_blank_state)
            tvTitle.text = message
            // The empty state always offers a retry button and hides the detail line.
            btnAction.text = getText(R.string.try_again)
            btnAction.visibility = View.VISIBLE
            tvDetail.visibility = View.GONE
            lnrInsightData.visibility = View.GONE
        }
    }

    private fun updateBowlingPositionChart() {
        // bowlingPositionFilter is used as an index into both group lists, so it has to be within
        // range of each.
        bowlingPositionRunsList = bowlingPositionRunGroups!![bowlingPositionFilter!!]
        bowlingPositionWicketsList = bowlingPositionWicketGroups!![bowlingPositionFilter!!]

        if (bowlingPositionRunsList != null && bowlingPositionWicketsList != null) {
            tvBowlingPositionRuns.visibility = View.VISIBLE

            tvBowlingPositionOverCount.visibility = View.VISIBLE
            tvBowlingPositionWickets.visibility = View.VISIBLE
            tvBowlingPosition.visibility = View.VISIBLE

            buildCharts(animate = true, isNewSelection = true)
        } else {
            // Clear all charts if data is missing
            chartTotalRuns.clear()
            chartOverCount.clear()
            chartTotalWickets.clear()

            // Hide all views if there's no data
            tvBowlingPositionRuns.visibility = View.GONE
            tvBowlingPositionOverCount.visibility = View.GONE
            tvBowlingPositionWickets.visibility = View.GONE
            tvBowlingPosition.visibility = View.INVISIBLE
        }


    }

    private fun applyExtrasFilter() {
        // Index 1 picks the lhb split and 2 picks rhb. Index 0 and any other value fall back to
        // all.
        extraGraphA = when (selectedFilterExtras) {
            1 -> bowlingComparison!!.extrasGraphData!!.playerA!!.lhb
            2 -> bowlingComparison!!.extrasGraphData!!.playerA!!.rhb
            0 -> bowlingComparison!!.extrasGraphData!!.playerA!!.all
            else -> bowlingComparison!!.extrasGraphData!!.playerA!!.all
        }

        extraGraphB = when (selectedFilterExtras) {
            1 -> bowlingComparison!!.extrasGraphData!!.playerB!!.lhb
            2 -> bowlingComparison!!.extrasGraphData!!.playerB!!.rhb
            0 -> bowlingComparison!!.extrasGraphData!!.playerB!!.all
            else -> bowlingComparison!!.extrasGraphData!!.playerB!!.all
        }

        // The label comes from typesOfWicketsFilterType at the same index, so that list needs an
        // entry for every extras filter value.
        oversLabel = typesOfWicketsFilterType!![selectedFilterExtras!!].name
        bindExtrasChart(extraGraphA, extraGraphB, animate = true, isNewSelection = true)


    }

    private fun setupBarChart(
        chart: BarChart?,
        valuesPlayerA: ArrayList<BarEntry>,
        valuesPlayerB: ArrayList<BarEntry>,
        colors: MutableList<String>?,
        startXPoint: Float,
        visibleXRangeMinimum: Float,
        visibleXRangeMaximum: Float
    ) {
        // Clearing first drops data and grouping from any earlier selection before the new sets
        // are built.
        chart!!.clear()

        chart.xAxis.setCenterAxisLabels(true)
        // When both lists are empty the chart stays cleared and gets no data set.
        if (valuesPlayerA.size > 0 || valuesPlayerB.size > 0) {
            val playerADataset = BarDataSet(valuesPlayerA, playerInsights!!.name)
            val playerBDataset = BarDataSet(valuesPlayerB, player!!.name)

            playerADataset.setDrawIcons(true)
            playerBDataset.setDrawIcons(true)

            // Hide values
            playerADataset.setDrawValues(false)
            playerBDataset.setDrawValues(false)

            val data = BarData()
            data.barWidth = 0.4f

            if (!colors.isNullOrEmpty()) {
                // Player A takes the first colour and player B the second, so a non-empty list
                // needs at least two entries.
                playerADataset.setColor(Color.parseColor(colors[0]))
                playerBDataset.setColor(Color.parseColor(colors[1]))
            }

            data.addDataSet(playerADataset)
            data.addDataSet(playerBDataset)

            chart.data = data
            // Bar width is set again after the data is attached to the chart, and has to be set
            // before grouping because getGroupWidth reads it.
            chart.barData.barWidth = 0.4f
            chart.xAxis.axisMinimum = startXPoint

            if (data.dataSets.size > 1) {
                // Two bar sets of width 0.4 with bar space 0.03 and group space 0.14 give a group
                // width of (0.4 + 0.03) * 2 + 0.14 = 1.0, so each x index takes one unit. With
                // startXPoint 0 and five entries in the longer list, the axis ends at 5.
                chart.xAxis.axisMaximum =
                    startXPoint + chart.barData.getGroupWidth(
                        0.14f,
                        0.03f
                    ) * (if (valuesPlayerA.size > valuesPlayerB.size) valuesPlayerA.size else valuesPlayerB.size)
                // Must use the same group and bar spacing as the width calculation above, or
                // groups overrun or fall short of axisMaximum.
                chart.groupBars(startXPoint, 0.14f, 0.03f)
            }

            // A value of zero or less leaves the visible x range unlimited.
            if (visibleXRangeMaximum > 0)
                chart.setVisibleXRangeMaximum(visibleXRangeMaximum)
            if (visibleXRangeMinimum > 0)
                chart.setVisibleXRangeMinimum(visibleXRangeMinimum)

            chart.invalidate()
            chart.animateXY(1500, 1500)
        }
    }

}
