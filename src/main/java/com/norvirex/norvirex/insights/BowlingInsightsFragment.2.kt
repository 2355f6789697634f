package com.norvirex.norvirex.insights

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.search.chart.ChartMarkerView
import app.widget.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ExtrasGraphData
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson

/**
 * Fragment showing a bowler's insight charts; it listens for insight, click and tooltip events and
 * refreshes every chart when applyFilterParams supplies new filters.
 */
class BowlingInsightsFragment : Fragment(), InsightsListener, ClickListenerCallback, Tooltip.TooltipListener, View.OnClickListener {


    /**
     * extraLhbEntries, extraRhbEntries and pieEntries are lateinit and only assigned in
     * bindExtrasData, so reading them before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var extraLhbEntries: ArrayList<PieEntry>
    lateinit var extraRhbEntries: ArrayList<PieEntry>
    lateinit var pieEntries: ArrayList<PieEntry>

    private var insightsAdapter: InsightsAdapter? = null
    private var gson: Gson? = null
    var filterSeason: String? = null
    var matchType: String? = null
    var dateFilter: String? = null
    private var playerId: Int? = null
    var filterMatchType: String? = null
    var playerName: String? = null
    var filterOpponent: String? = null
    private var backgroundApplied = false
    private val emptyStateText: String? = null

    private var positionCount: Int? = 0
    private var extrasCount: Int? = 0
    private var bowlingPositionFilter: Int? = 0
    private var wicketsCount: Int? = 0
    private val filterTypeBowlingPosition: String? = null

    private var battingHandFilter: Int? = 0
    var ballWiseFilter: Int? = 0
    private var filterValue = 0
    private var yearByYearStats: YearByYearStatsModel? = null


    /**
     * Stores the new filter set, hides every chart and clears every filter counter, so that each
     * section reloads from scratch under the new filters. Needs the fragment's view to exist, as
     * every requireView call throws without it.
     */
    fun applyFilterParams(
        mPlayerId: Int?,
        filterMatchType: String?,
        filterSeason: String?,
        matchType: String?,
        playerName: String?,
        filterOpponent: String?,
        dateFilter: String?,
        backgroundApplied: Boolean
    ) {
        playerId = mPlayerId
        this.filterMatchType = filterMatchType
        this.filterSeason = filterSeason
        this.matchType = matchType
        this.playerName = playerName
        this.filterOpponent = filterOpponent
        this.dateFilter = dateFilter
        this.backgroundApplied = backgroundApplied

        // Reset the stats list shortly after the new filters are applied
        Handler().postDelayed({
            // The adapter is emptied and its recycled view pool cleared before being dropped, so
            // that no stale rows from the previous filter are reused when initFilters builds a new
            // adapter.
            insightsAdapter?.let {
                it.setNewData(ArrayList())
                it.notifyDataSetChanged()
                requireView().findViewById<RecyclerView>(R.id.rvStates)
                    .recycledViewPool.clear()
            }
            insightsAdapter = null
            if (titleValues != null) {
                titleValues?.clear()
            }
            // Runs 400 ms later on the thread whose Looper created this Handler, after the
            // synchronous resets below have already finished.
            initFilters()
        }, 400)

        // A tag of 1 is set on every chart and section container when filters change; the same
        // value goes on all of them, so each one is marked the same way for the next load.
        requireView().findViewById<BarChart>(R.id.chartOverCount).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).tag = 1
        requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).tag = 1
        requireView().findViewById<PieChart>(R.id.chartExtras).tag = 1
        requireView().findViewById<BarChart>(R.id.chartMatchWicket).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrBallWiseBoundaryPercentage).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrBallWiseOutPercentage).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrBallWiseDotBall).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYear).tag = 1
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBatsmen).tag = 1
        // The ball-wise and year-by-year cards are made visible while their inner content goes
        // INVISIBLE, so the card keeps its place in the layout while data is reloaded.
        requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility =
            View.VISIBLE
        requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility =
            View.VISIBLE
        requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility =
            View.VISIBLE
        requireView().findViewById<BarChart>(R.id.chartOverCount).visibility =
            View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTotalRuns).visibility =
            View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTotalWickets).visibility =
            View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).visibility =
            View.INVISIBLE
        requireView().findViewById<PieChart>(R.id.chartTypeOfWicket).visibility =
            View.INVISIBLE
        requireView().findViewById<PieChart>(R.id.chartExtras).visibility =
            View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartMatchWicket).visibility =
            View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrBallWiseBoundaryPercentage).visibility =
            View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYear).visibility =
            View.INVISIBLE
        requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBatsmen).visibility =
            View.INVISIBLE
        // Filter counters go back to 0 before the tints below are applied, so every filter icon
        // shows its reset state. ballWiseFilter is not reset here and keeps its earlier value.
        positionCount = 0
        extrasCount = 0
        bowlingPositionFilter = 0
        filterValue = 0
        battingHandFilter = 0
        wicketsCount = 0

        setImageTint(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets), positionCount)
        setImageTint(requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets), positionCount)
        setImageTint(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns), extrasCount)
        setImageTint(requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition), bowlingPositionFilter)
        setImageTint(requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra), battingHandFilter)
        setImageTint(requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel), filterValue)
        setImageTint(requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseBoundaryPercentage), ballWiseFilter)
        setImageTint(requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseOutPercentage), ballWiseFilter)
        setImageTint(requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseDotBall), ballWiseFilter)
    }


    /**
     * Builds pie entries for all batters, left-handed and right-handed batters. A zero or negative
     * count adds no slice, so an empty list means that group had no extras.
     */
    fun bindExtrasData(data: ExtrasGraphData) {
        pieEntries = ArrayList()
        extraLhbEntries = ArrayList()
        extraRhbEntries = ArrayList()
        if (data.all.wide > 0) {
            pieEntries.add(
                PieEntry(
                    data.all.wide.toFloat(),
                    "Wide ",
                    "Wides" + " : " + data.all.wide
                )
            )
        }
        if (data.all.noball > 0) {
            pieEntries.add(
                PieEntry(
                    data.all.noball.toFloat(),
                    "No Ball ",
                    "No Balls" + " : " + data.all.noball
                )
            )
        }
        if (data.lhb.wide > 0) {
            extraLhbEntries.add(
                PieEntry(
                    data.lhb.wide.toFloat(),
                    "Wide ",
                    "Wides" + " : " + data.lhb.wide
                )
            )
        }
        if (data.lhb.noball > 0) {
            extraLhbEntries.add(
                PieEntry(
                    data.lhb.noball.toFloat(),
                    "No Ball ",
                    "No Balls" + " : " + data.lhb.noball
                )
            )
        }
        if (data.rhb.wide > 0) {
            extraRhbEntries.add(
                PieEntry(
                    data.rhb.wide.toFloat(),
                    "Wide ",
                    "Wides" + " : " + data.rhb.wide
                )
            )
        }
        if (data.rhb.noball > 0) {
            extraRhbEntries.add(
                PieEntry(
                    data.rhb.noball.toFloat(),
                    "No Ball ",
                    "No Balls" + " : " + data.rhb.noball
                )
            )
        }
        // setExtraAllData runs only after all three lists are filled, and the marker is attached
        // afterwards so that tapping a slice shows its "Wides : n" or "No Balls : n" text.
        setExtraAllData()
        requireView().findViewById<PieChart>(R.id.chartExtras).setDrawMarkers(true)
        val markerView = ChartMarkerView(context)
        markerView.setChartView(requireView().findViewById<PieChart>(R.id.chartExtras))
        requireView().findViewById<PieChart>(R.id.chartExtras).marker = markerView
    }

    /**
     * Turns a batting-hand code into a label: "1" gives "RHB", "2" gives "LHB", and any other
     * string, including an empty one, gives "All".
     */
    fun getBattingHandName(value: String): String {
        return if (value.equals("1", true)) {
            "RHB"
        } else if (value.equals("2", true)) {
            "LHB"
        } else {
            "All"
        }
    }

    fun setGson(gson: Gson) {
        this.gson = gson
    }

    /**
     * Reverse of getBattingHandName, ignoring case: "RHB" gives 1, "LHB" gives 2, and anything
     * else gives -1 rather than an "All" code.
     */
    fun getBattingHandFilterValue(value: String): Int {
        return if (value.equals("RHB", true)) {
            return 1
        } else {
            if (value.equals("LHB", true))
                2
            else
                -1
        }
    }
}
