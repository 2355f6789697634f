package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayerOverRunsGraph
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.util.AppUtils
import app.core.common.view.tooltip.TooltipListener
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.core.feature.chart.ChartMarkerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.logging.core.Logger

class BowlingInsightsFragment : Fragment(), InsightsListener, ClickListenerCallback, TooltipListener, View.OnClickListener {

    private var bowlingInsights: BowlingInsights? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var ballWiseBoundaryModel: BallWiseBoundaryModel? = null
    private var ballWiseBoundaryModel2: BallWiseBoundaryModel? = null
    private var yearByYearStats: YearByYearStatsModel? = null
    private var filterMatchType: String? = null
    private var filterSeason: String? = null
    private var matchType: String? = null
    private var playerName: String? = null
    private var filterOpponent: String? = null
    private var dateFilter: String? = null
    private var lastMatches: List<LastMatch>? = null
    private var barEntries: ArrayList<BarEntry>? = null
    private var barEntries2: ArrayList<BarEntry>? = null
    private var barEntries3: ArrayList<BarEntry>? = null
    private var playerId: Int? = null
    private var filterList2: ArrayList<FilterModel>? = null
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>>? = null

    fun populateBowlingPositionFilters() {

        if (filterList2.isNullOrEmpty() && bowlingPositionFilterData.isNullOrEmpty()) {
            filterList2 = ArrayList()
            bowlingPositionFilterData = ArrayList()

            // Both filter lists are rebuilt from scratch only when both are null or empty. Callers
            // that switch the All / Slot Wise radio must clear them first, or the previous mode's
            // data is kept.
            var bowlingPositionGraphData = if (requireView().findViewById<RadioButton>(R.id.radioBowlingPositionAll).isChecked) bowlingInsights!!.bowlingPositionGraphData
            else bowlingInsights!!.bowlingPositionGraphDataSlotWise
            bowlingPositionGraphData?.let {
                // "All Innings" is always added first and preselected, so index 0 of both lists is
                // the combined data. Later labels and data are appended in step, so filterList2[i]
                // always matches bowlingPositionFilterData[i].
                filterList2?.add(FilterModel("All Innings", true))
                bowlingPositionFilterData?.add(it.all)
                // An innings slot whose list is empty gets no filter chip. Indexes therefore stay
                // packed: with no 2nd-innings data, "3rd Innings" sits at index 2.
                if (it.one.isNotEmpty()) {
                    filterList2?.add(FilterModel("1st Innings", false))
                    bowlingPositionFilterData?.add(it.one)
                }
                if (it.two.isNotEmpty()) {
                    filterList2?.add(FilterModel("2nd Innings", false))
                    bowlingPositionFilterData?.add(it.two)
                }
                if (it.three.isNotEmpty()) {
                    filterList2?.add(FilterModel("3rd Innings", false))
                    bowlingPositionFilterData?.add(it.three)
                }
                if (it.four.isNotEmpty()) {
                    filterList2?.add(FilterModel("4th Innings", false))
                    bowlingPositionFilterData?.add(it.four)
                }
            }
        }
    }

    fun loadBallWiseBoundaryPercentage() {


        // The first tab of each ball-wise card is reset to checked on every call, including the
        // cached path, so the visible card and the checked tab agree.
        requireView().findViewById<RadioButton>(R.id.radioBallWiseBoundaryPercentageOne).isChecked =
                true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseOutPercentageOne).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseDotBallOne).isChecked = true

        // The response is cached in ballWiseBoundaryModel. The request is sent only once per
        // fragment instance unless that field is cleared, for example when the filters change.
        if (ballWiseBoundaryModel == null) {

            ApiClient.enqueue(
                    "getBallWiseBoundaryPercentage", NorviRex.api.getBallWiseBoundaryBowling(
                    AppUtils.getDeviceId(getLifecycleActivity()),
                    NorviRex.getApp().accessToken2,
                    playerId!!,
                    filterMatchType,
                    filterSeason,
                    matchType, playerName,
                    filterOpponent, dateFilter
            ), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // The callback can arrive after the fragment is detached, and requireView()
                    // would then throw. So nothing is touched unless the fragment is still added.
                    if (!isAdded) {
                        return
                    }
                    // On error the model stays null, so the next call retries the request instead
                    // of showing the cached card.
                    if (error != null) {
                        Logger.log("err $error")
                        requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).visibility =
                                View.GONE
                        requireView().findViewById<TextView>(R.id.tvNoDataBallWiseBoundaryPercentage).visibility =
                                View.VISIBLE
                        return
                    }

                    gson = Gson()

                    // The cast throws if data is null or is not a JSON object. The model is filled
                    // only from an object payload.
                    val jsonData = response?.data as JsonObject
                    Logger.log("getBallWiseBoundaryPercentage $jsonData")
                    ballWiseBoundaryModel =
                            gson?.fromJson(jsonData.toString(), BallWiseBoundaryModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvBallWiseBoundaryPercentage).text =
                            ballWiseBoundaryModel?.graphConfig?.name

                    // Only the boundary card is shown here. The out-percentage and dot-ball cards
                    // are hidden, so one ball-wise card is visible at a time.
                    requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility =
                            View.VISIBLE
                    requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility =
                            View.GONE
                    requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility =
                            View.GONE

                    //setup rv
                    if (ballWiseBoundaryModel?.graphData.isNullOrEmpty()) {
                        requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).visibility =
                                View.GONE
                        requireView().findViewById<TextView>(R.id.tvNoDataBallWiseBoundaryPercentage).visibility =
                                View.VISIBLE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).visibility =
                                View.VISIBLE
                        requireView().findViewById<TextView>(R.id.tvNoDataBallWiseBoundaryPercentage).visibility =
                                View.GONE
                        // Nested scrolling is turned off so the list scrolls with the outer page
                        // instead of on its own.
                        requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).isNestedScrollingEnabled =
                                false
                        val ballWiseBoundaryAdapter = BallWiseBoundaryPercentageAdapterKt(
                                R.layout.raw_ball_wise_boundary,
                                ballWiseBoundaryModel?.graphData,
                                BallWiseBoundaryPercentageAdapterKt.otherType
                        )
                        requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).adapter =
                                ballWiseBoundaryAdapter


                        // The lock overlay is applied only when there is data to cover. The empty
                        // state is left unlocked.
                        lockViewsToLayout(
                                requireView().findViewById<LinearLayout>(R.id.layBallWiseBoundaryData),
                                requireView().findViewById(R.id.viewBallWiseBoundaryLock)
                        )

                        applyViewStyle(requireView().findViewById(R.id.tvBallWiseBoundaryPercentage))
                    }
                }
            })
        } else {
            // Cached path: the same card visibility as a fresh load, with no network call.
            requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility =
                View.VISIBLE
            requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility =
                View.GONE
            requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility =
                View.GONE
        }
    }

    /**
     * Builds three bar charts (over count, runs, wickets) that share one x-axis label list. Each
     * entry's x value is its index, so bars line up across the charts.
     */
    fun setupOverCharts(playerOverRunsGraphList: List<PlayerOverRunsGraph>) {

        val xAxisData = ArrayList<String>()
        val marker1stInning = ChartMarkerView(context)
        // The marker needs its chart reference so the tooltip can be kept inside the chart bounds.
        marker1stInning.setChartView(requireView().findViewById<BarChart>(R.id.chartOverCount)) // For bounds control
        requireView().findViewById<BarChart>(R.id.chartOverCount)!!.marker = marker1stInning

        val marker2ndInning = ChartMarkerView(context)
        marker2ndInning.setChartView(requireView().findViewById<BarChart>(R.id.chartTotalRuns)) // For bounds control
        requireView().findViewById<BarChart>(R.id.chartTotalRuns)!!.marker = marker2ndInning

        val marker3rdInning = ChartMarkerView(context)
        marker3rdInning.setChartView(requireView().findViewById<BarChart>(R.id.chartTotalWickets)) // For bounds control
        requireView().findViewById<BarChart>(R.id.chartTotalWickets)!!.marker = marker3rdInning

        // The entry lists are replaced on every call, so a new filter never adds bars on top of
        // old ones.
        barEntries3 = ArrayList()
        barEntries = ArrayList()
        barEntries2 = ArrayList()
        for (index in playerOverRunsGraphList.indices) {
            xAxisData.add(
                if (requireView().findViewById<RadioButton>(R.id.radioBowlingPositionSlotWise).isChecked) playerOverRunsGraphList[index].slot
                else playerOverRunsGraphList[index].over.toString()
            )
            barEntries3?.add(
                BarEntry(
                    (xAxisData.size.toFloat() - 1),
                    playerOverRunsGraphList[index].runs!!.toFloat(),
                    "Runs : ${playerOverRunsGraphList[index].runs!!}, Eco. : ${playerOverRunsGraphList[index].economy!!}"
                )
            )
            barEntries?.add(
                BarEntry(
                    (xAxisData.size.toFloat() - 1),
                    playerOverRunsGraphList[index].totalWickets!!.toFloat(),
                    "Wickets : ${playerOverRunsGraphList[index].totalWickets!!}"
                )
            )
            barEntries2?.add(
                BarEntry(
                    (xAxisData.size.toFloat() - 1),
                    playerOverRunsGraphList[index].totover.toFloat(),
                    "Over Count : ${playerOverRunsGraphList[index].totover}"
                )
            )
        }
        //over count graph

        setupBarChart(
            barEntries2!!,
            xAxisData,
            ContextCompat.getColor(getLifecycleActivity()!!, R.color.color_1),
            requireView().findViewById<BarChart>(R.id.chartOverCount),
            requireView().findViewById<SquaredImageView>(R.id.ivArrowOverCount)
        )

        //total runs graph
        setupBarChart(
            barEntries3!!,
            xAxisData,
            ContextCompat.getColor(getLifecycleActivity()!!, R.color.color_2),
            requireView().findViewById<BarChart>(R.id.chartTotalRuns),
            requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalRuns)
        )

        //total wickets graph
        setupBarChart(
            barEntries!!,
            xAxisData,
            ContextCompat.getColor(getLifecycleActivity()!!, R.color.color_3),
            requireView().findViewById<BarChart>(R.id.chartTotalWickets),
            requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalWickets)
        )
    }

}
