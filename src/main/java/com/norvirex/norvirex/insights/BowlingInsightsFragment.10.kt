package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.search.Analytics
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.search.core.formatter.BallTypeAxisFormatter
import app.search.core.formatter.WicketsAxisFormatter
import app.search.ui.tooltip.listener.TooltipListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend


/**
 * Bowling tab of the player insights screen. It sets up the charts, applies per-card filters and
 * logs card analytics.
 */
class BowlingInsightsFragment: Fragment(), InsightsListener, ClickListenerCallback, TooltipListener, View.OnClickListener {

    private  var typeface:Typeface? = null

    private var wicketsInMatchesFilterData: ArrayList<List<WicketMatchInfoGraph>>? = null

    private var playerId :Int? = null
    private var playerName :String? = null

    private var insightsAdapter: InsightsAdapter?=null

    private var yearByYearStats: YearByYearStatsModel? = null
    private var shareMessage: String? = null

    private var ballWiseFilter: Int? = null

    // Tags with which the filter dialog reports the card whose filter was changed
    private val emptyStateText = "Type"
    private val extraFilterKey = "Hand"
    private val filterTitle = "Filter"
    private val bowlingPositionFilterKey = "BowlingPosition"
    private val wagonWheelFilterKey = "WagonWheel"
    private val filterTypeBowlingPosition = "Wickets"
    private val positionWiseWicketsFilterKey = "Category"
    private val ballWiseDataFilterKey = "BallWise"

    private var pageIndex: Int = 0
    private var filterValue: Int = 0

    private var extrasCount: Int? = null
    private var wicketsCount: Int? = null
    private var positionCount: Int? = null
    private var bowlingPositionFilter: Int? = null
    private var battingHandFilter: Int? = null

    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? =null

    // Applies the option chosen in a card's filter dialog; the tag tells which card it belongs to
    override fun onFilterSelected(id: Int?, tag: String?) {

        // Tags are compared ignoring case. A null tag or an unknown tag matches no branch, so
        // nothing changes.
        if (tag.equals(emptyStateText, true)){

            val ivFilter  = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
            setImageTint(ivFilter, id)
            extrasCount = id

            showRunsByType()
        }else if (tag.equals(extraFilterKey, true)){

            val ivFilter  = requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra)
            setImageTint(ivFilter, id)
            battingHandFilter = id

            refreshExtrasData()
        } else if (tag.equals(filterTitle, true)){

            val ivFilter  = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets)
            setImageTint(ivFilter, id)
            positionCount = id
            showWicketTypes()
        } else if (tag.equals(filterTypeBowlingPosition, true)){

            val ivFilter  = requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets)
            setImageTint(ivFilter, id)
            wicketsCount = id
            // The id doubles as an index into the preloaded wickets-per-match lists, so it must be
            // non-null, the lists must already be loaded, and id must be below their size.
            showMatchWicketsChart(wicketsInMatchesFilterData!![id!!])

        } else if (tag.equals(bowlingPositionFilterKey, true)){
            val ivFilter  = requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
            setImageTint(ivFilter, id)
            bowlingPositionFilter = id
            // The id picks one of the preloaded over-run lists, so the same non-null, loaded and
            // in-range rules apply as for the wickets card.
            setupOverCharts(bowlingPositionFilterData!![id!!])

        } else if (tag.equals(wagonWheelFilterKey, true)){
            val ivFilterWagonWheel  = requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
            setImageTint(ivFilterWagonWheel, id)
            // These two cards keep the filter in a non-null Int, so a null id throws here.
            filterValue = id!!
            // The new filterValue is stored first, because the wagon wheel is redrawn from it.
            updateWagonWheel(-1)

        } else if (tag.equals(positionWiseWicketsFilterKey, true)){
            val ivFilterWagonWheel  = requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets)
            setImageTint(ivFilterWagonWheel, id)
            pageIndex = id!!
            showPositionWickets()

        } else if (tag.equals(ballWiseDataFilterKey, true)){
            // One ball-wise filter value is shared by the boundary, out and dot-ball cards, so all
            // three icons are tinted alike before the current tab is redrawn.
            var ivFilterWagonWheel  = requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseBoundaryPercentage)
            setImageTint(ivFilterWagonWheel, id)
            ivFilterWagonWheel  = requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseOutPercentage)
            setImageTint(ivFilterWagonWheel, id)
            ivFilterWagonWheel  = requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseDotBall)
            setImageTint(ivFilterWagonWheel, id)

            // The filter is stored before the refresh so that refreshByTab can read the new value.
            ballWiseFilter = id
            refreshByTab()
        }
    }

    fun setupMatchWicketChart() {
        val mChart = requireView().findViewById<BarChart>(R.id.chartMatchWicket)
        mChart.setDrawGridBackground(false)
        val description = mChart.description
        description.isEnabled = false
        mChart.setDrawBorders(false)

        mChart.setTouchEnabled(true)
        mChart.isDragEnabled = true
        // Charts can be dragged sideways but not zoomed, so the bar width stays fixed.
        mChart.setScaleEnabled(false)

        val xAxis = mChart.xAxis
        styleXAxis(xAxis)
        xAxis.valueFormatter = WicketsAxisFormatter()
        xAxis.typeface = typeface

        val leftAxis = mChart.axisLeft
        styleYAxis(leftAxis)

        val rightAxis = mChart.axisRight
        rightAxis.isEnabled = false

        val legend = mChart.legend
        legend.isEnabled = false

        mChart.extraBottomOffset = 5f
        mChart.tag = 1
        // The chart stays INVISIBLE rather than GONE, so it keeps its layout space until data is
        // shown.
        mChart.visibility = View.INVISIBLE

        applyChartTextStyle(mChart)
    }

    /**
     * The chart must be non-null and the fragment attached, because the chart and context!! both
     * throw otherwise.
     */
    fun setupPieChart(chart: PieChart?) {
        chart!!.description.isEnabled = false
        chart.isDrawHoleEnabled = false
        chart.rotationAngle = 0f
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true
        // Slices are drawn as shares of the total. For example, values 3 and 1 show as 75% and
        // 25%.
        chart.setUsePercentValues(true)

        val l = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.textColor = context!!.resources.getColor(R.color.white)
        l.typeface = typeface
        l.textSize = 14f
        l.setDrawInside(false)
        l.isEnabled = false

        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        // This later assignment wins over the earlier one, so the pie ends up not rotatable.
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        chart.tag = 1
        chart.visibility = View.INVISIBLE

        applyChartTextStyle(chart)
    }

    fun setupTypesOfRunsChart() {
        val mChart = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)
        mChart.setDrawGridBackground(false)
        val description = mChart.description
        description.isEnabled = false
        mChart.setDrawBorders(false)

        mChart.setTouchEnabled(true)
        mChart.isDragEnabled = true
        mChart.setScaleEnabled(false)

        val xAxis = mChart.xAxis
        styleXAxis(xAxis)
        xAxis.typeface = typeface
        xAxis.valueFormatter = BallTypeAxisFormatter()

        val leftAxis = mChart.axisLeft
        styleYAxis(leftAxis)

        val rightAxis = mChart.axisRight
        rightAxis.isEnabled = false

        val legend = mChart.legend
        legend.isEnabled = false

        mChart.extraBottomOffset = 5f
        mChart.tag = 1
        mChart.visibility = View.INVISIBLE

        applyChartTextStyle(mChart)
    }

    fun logCardAction(cardName: TextView, actionType: String) {
        // Analytics errors are caught and printed, so logging never stops a card from working.
        try {
            Analytics.getInstance(activity).logEvent(
                "player_insights_bowling_card_action",
                "cardname",
                cardName.text.toString(),
                "actiontype",
                actionType
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun appendDeepLinkToShareMessage() {
        // The player name has its spaces turned into hyphens for the link, so "A B" becomes "A-B".
        // "#bowling" is then appended after the formatted string.
        shareMessage +=
            " " + getString(
                R.string.deep_link_common, "https://players.example/player-insight/" + playerId.toString() + "/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ",
                "-")
            ) + "#bowling"
    }

    fun logCardLoad(cardName: TextView) {
        try {
            // The player id is sent as text, so an unset id is logged as "null".
            Analytics.getInstance(activity).logEvent(
                "player_insights_bowling_card_load",
                "cardname",
                cardName.text.toString(),
                "playerid",
                playerId.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
