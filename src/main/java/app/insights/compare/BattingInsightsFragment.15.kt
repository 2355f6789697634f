package app.insights.compare

import android.graphics.Color
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.logger.Logger
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.tooltip.TooltipListener
import app.util.AppUtils
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BattingYearByYearStatsAdapterKt
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.TopFivePartnershipAdapter
import com.norvirex.norvirex.insights.WagonWheelLegendsAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PartnershipBreakupData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson
import com.google.gson.JsonObject

class BattingInsightsFragment : Fragment(), InsightsListener, TooltipListener,
    ClickListenerCallback, View.OnClickListener {
    private var filterA: String? = null
    private var teamFilter: String? = null
    private var teamFilter2: String? = null
    private var bowlerFilter: String? = null
    private var batsmanFilter: String? = null
    private var dismissalLabel: String? = null
    private lateinit var partnershipAdapter: TopFivePartnershipAdapter
    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var filterModels2: ArrayList<FilterModel>? = null
    private var battingInsights: BattingInsights? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var performanceAgainstBowlingType: PerformanceAgainstBowlingTypeModel?= null
    private var ballWiseBoundary : BallWiseBoundaryModel?=null
    private var partnershipBreakup : PartnershipBreakupData?= null
    private val baseUrlPrefix: String
    private val filterOutTypeKey: String
    private val eventName: String
    private var playerId: Int? = null
    /**
     * Builds six bars in a fixed order with x = 1 to 6: dot balls, 1s, 2s, 3s, 4s, 6s. Each label
     * uses the same rounded value truncated to an int, for example 37.6 gives a bar of height 38
     * and the label "38% Dot Balls" if roundHalfUp rounds to whole numbers.
     */
    fun drawTypeOfRunsChart(graphs: BatsmanTypeOfRunsGraph) {
        Logger.log("setTypeOfRunsDataToChart " + graphs.getDotBalls())
        val chart = requireView().findViewById<View>(R.id.chartTypesOfRuns) as BarChart
        chart.clear()
        val yValues: ArrayList<BarEntry> = ArrayList()
        // If any getter throws, the bars added so far are kept and the chart shows only that
        // partial set instead of failing.
        try {
            var y = roundHalfUp(graphs.getDotBallsPer())
            var x = 1f
            var entry =
                BarEntry(x, y, roundHalfUp(graphs.getDotBallsPer()).toInt().toString() + "% Dot Balls")
            yValues.add(entry)
            y = roundHalfUp(graphs.getTotal1sPer())
            x = 2f
            entry = BarEntry(x, y, roundHalfUp(graphs.getTotal1sPer()).toInt().toString() + "% 1s")
            yValues.add(entry)
            y = roundHalfUp(graphs.getTotal2sPer())
            x = 3f
            entry = BarEntry(x, y, roundHalfUp(graphs.getTotal2sPer()).toInt().toString() + "% 2s")
            yValues.add(entry)
            y = roundHalfUp(graphs.getTotal3sPer())
            x = 4f
            entry = BarEntry(x, y, roundHalfUp(graphs.getTotal3sPer()).toInt().toString() + "% 3s")
            yValues.add(entry)
            y = roundHalfUp(graphs.getTotal4sPer())
            x = 5f
            entry = BarEntry(x, y, roundHalfUp(graphs.getTotal4sPer()).toInt().toString() + "% 4s")
            yValues.add(entry)
            y = roundHalfUp(graphs.getTotal6sPer())
            x = 6f
            entry = BarEntry(x, y, roundHalfUp(graphs.getTotal6sPer()).toInt().toString() + "% 6s")
            yValues.add(entry)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The dataset label is empty so the chart legend shows no series name; each bar's own
        // label carries the text.
        val set = BarDataSet(yValues, "")
            set.setDrawIcons(false)
            val colors = getChartColors()
                set.setColors(*colors)
            val dataSets: ArrayList<IBarDataSet> = ArrayList()
            dataSets.add(set)
            val data = BarData(dataSets)
            // Values drawn on top of the bars are turned off, so the text colour set next only
            // takes effect if drawing values is switched back on.
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)!!
            .setData(data)
        // invalidate() comes after setData so the new data is redrawn, and the animation runs last
        // so it plays over the fresh bars.
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)!!.invalidate()
            requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)!!
                .animateXY(1500, 1500)
    }

    fun loadPartnershipBreakup() {
        ApiClient.enqueue(
            "getPlayerPartnershipBreakupDetails",
            NorviRex.api!!
                .getPlayerPartnershipBreakupDetails(
                    AppUtils.getAccessToken(
                        lifecycleActivity
                    ), NorviRex.getApp().accessToken2, playerId!!,
                    filterA, teamFilter, teamFilter2, bowlerFilter, batsmanFilter, dismissalLabel
                ), object : ApiCallback {
                override fun invoke(err: ErrorResponse?, response: BaseResponse?) {
                    // The request is asynchronous, so the fragment may have been detached before
                    // the response arrives; requireView() below would throw in that case.
                    if (!isAdded) {
                        return
                    }

                    // On any error the whole partnership card is hidden, not just the chart, so no
                    // stale data from an earlier filter stays on screen.
                    if (err != null) {
                        Logger.log("err $err")
                        requireView().findViewById<View>(R.id.cardPartnershipBreakup)!!
                            .visibility = View.GONE
                        return
                    }

                    setGson(Gson())
                    // This cast throws if the response or its data is null, or if data is not a
                    // JsonObject; only the error branch above is handled gracefully.
                    val jsonPartnershipBreakup: JsonObject = response?.data as JsonObject
                    Logger.log("getPlayerPartnershipBreakupDetails $jsonPartnershipBreakup")
                    // Stored in a field rather than a local so drawPartnershipBreakupChart() can
                    // read the parsed data without taking a parameter.
                    partnershipBreakup =
                        getGson().fromJson(
                            jsonPartnershipBreakup.toString(),
                            PartnershipBreakupData::class.java
                        )

                    requireView().findViewById<TextView>(R.id.tvPartnershipBreakup)!!
                        .setText(partnershipBreakup?.graphConfig?.name)
                    // A null model, a null list and an empty list are all treated alike: the card
                    // is hidden and the chart, legend rows, share and filter icons and note are
                    // cleared, so a previous result cannot linger after a filter change.
                    if (partnershipBreakup?.partnershipsBreakup.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.cardPartnershipBreakup)!!
                            .visibility = View.GONE
                        requireView().findViewById<PieChart>(R.id.chartPartnershipBreakup)!!
                            .clear()
                        requireView().findViewById<TableLayout>(R.id.chartPartnershipBreakupLegend)!!
                            .removeAllViews()
                        requireView().findViewById<TableLayout>(R.id.chartPartnershipBreakupLegend)!!
                            .visibility =
                            View.GONE
                        requireView().findViewById<ImageView>(R.id.ivSharePartnershipBreakup)!!
                            .visibility = View.INVISIBLE
                        requireView().findViewById<ImageView>(R.id.ivFilterPartnershipBreakup)!!
                            .visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lnrPartnershipBreakupNote)!!
                            .visibility = View.GONE
                    } else {
                        // The chart is drawn before the share icon is made visible, so sharing is
                        // only offered once there is a chart to share.
                        drawPartnershipBreakupChart()
                        requireView().findViewById<ImageView>(R.id.ivSharePartnershipBreakup)!!
                            .visibility = View.VISIBLE
                        // The filter icon stays hidden in both branches, so partnership breakup
                        // never offers its own filter here.
                        requireView().findViewById<ImageView>(R.id.ivFilterPartnershipBreakup)!!
                            .visibility =
                            View.GONE
                        setupChartColor(requireNotNull(requireView().findViewById<TextView>(R.id.tvPartnershipBreakup)))
                    }

                    // The help-video icon shows only when a non-blank video value is present; this
                    // runs whether or not the card had data.
                    requireView().findViewById<ImageView>(R.id.ivVideoPartnershipBreakup)!!
                        .visibility =
                        if (partnershipBreakup?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    // Called on every successful response, including the empty case, so the lock
                    // overlay state follows the current account each time.
                    setLockAccount(
                        requireView().findViewById<LinearLayout>(R.id.layPartnershipBreakupData)!!,
                        requireView().findViewById<View>(R.id.viewPartnershipBreakupLock)!!
                    )
                }
            })
    }

    fun buildBowlingTypeFilters() {
        // The same list object is reused and cleared, so any adapter holding a reference to it
        // sees the rebuilt contents.
        if (filterModels2 == null) {
            filterModels2 = ArrayList()
        }
        filterModels2?.clear()
        // Throws if typesOfRunsGraphs has not been loaded yet; callers must set it first.
        for (i in typesOfRunsGraphs!!.indices) {
            // Entries with an empty bowling type name are skipped, so the filter list can be
            // shorter than the graph list. Every filter starts unselected.
            if (typesOfRunsGraphs!![i].getBowlingTypeName().length > 0) {
                filterModels2!!.add(
                    FilterModel(
                        typesOfRunsGraphs!![i].getBowlingTypeId(),
                        typesOfRunsGraphs!![i].getBowlingTypeName(),
                        false
                    )
                )
            }
        }
    }

    fun loadYearByYearStats() {
        ApiClient.enqueue(
            "getPlayerStatsYearByYearBatting",
            NorviRex.api!!
                .getPlayerStateYearByYearBatting(
                    AppUtils.getAccessToken(
                        lifecycleActivity
                    ), NorviRex.getApp().accessToken2, playerId!!,
                    filterA, teamFilter, teamFilter2, bowlerFilter, batsmanFilter, dismissalLabel
                ), object : ApiCallback {
                override fun invoke(err: ErrorResponse?, response: BaseResponse?) {
                    // Same guard as the other loaders: a response that arrives after the fragment
                    // is detached is dropped.
                    if (!isAdded) {
                        return
                    }

                    if (err != null) {
                        Logger.log("err $err")
                        requireView().findViewById<View>(R.id.cardStatsYearByYear)!!.visibility =
                            View.GONE
                        return
                    }

                    setGson(Gson())
                    val jsonYearByYear: JsonObject = response?.data as JsonObject
                    Logger.log("getPlayerStatsYearByYearBatting $jsonYearByYear")
                    yearByYearStats = getGson().fromJson(jsonYearByYear.toString(), YearByYearStatsModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvStatsYearByYear)!!
                        .setText(yearByYearStats?.graphConfig?.name)
                    // With no rows the card is hidden; the else branch sets it visible again
                    // explicitly, since an earlier empty result may have hidden it.
                    if (yearByYearStats?.graphData.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.cardStatsYearByYear)!!.visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<View>(R.id.cardStatsYearByYear)!!.visibility =
                            View.VISIBLE

                        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear)!!.visibility =
                            View.VISIBLE
                        // Nested scrolling is off so the list scrolls with the outer page rather
                        // than catching the gesture itself.
                        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear)!!.isNestedScrollingEnabled =
                            false
                        val yearByYearStatsAdapter =
                            BattingYearByYearStatsAdapterKt(
                                R.layout.raw_batting_year_by_year_stats,
                                yearByYearStats?.graphData,
                                BattingYearByYearStatsAdapterKt.bowlingType
                            )
                        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear)!!.adapter =
                            yearByYearStatsAdapter
                        setupChartColor(requireNotNull(requireView().findViewById<TextView>(R.id.tvStatsYearByYear)))
                        // Failure to load the swipe hint animation is ignored, so the stats table
                        // still shows without the hint.
                        try {
                            AppUtils.loadAnimation(
                                this@BattingInsightsFragment.lifecycleActivity,
                                requireView().findViewById(R.id.animationViewStatsYearByYear),
                                "https://media.sports-app.example/android_resources/swipe_hand_right_to_left.json"
                            )
                        } catch (e: Exception) {
                        }
                        requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear)!!.s()
                    }

                    requireView().findViewById<ImageView>(R.id.ivVideoStatsYearByYear)!!.visibility =
                        if (yearByYearStats?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    // The lock overlay is applied to the horizontal scroll container, covering the
                    // whole table rather than single rows.
                    setLockAccount(
                        requireView().findViewById<HorizontalScrollView>(R.id.hsvStatsYearByYear)!!,
                        requireView().findViewById<View>(R.id.viewStatsYearByYearLock)!!
                    )
                }
            })
    }

    /**
     * Legends are laid out horizontally in one row, and tapping one filters the wagon wheel by
     * that legend's value.
     */
    fun setupWagonWheelLegend() {
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)!!.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)!!.layoutManager =
            LinearLayoutManager(lifecycleActivity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)!!.isNestedScrollingEnabled =
            false
        val wagonWheelLegendsAdapter =
            WagonWheelLegendsAdapter(
                R.layout.raw_wagon_legends,
                getWagonWheelLegends()
            )
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)!!.adapter =
            wagonWheelLegendsAdapter
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)!!.k(
            object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // The item is type-checked before use because the adapter is typed with
                    // wildcards here.
                    val wagonWheelLegendsModel =
                        adapter.data[position]
                    if (wagonWheelLegendsModel != null && wagonWheelLegendsModel is WagonWheelLegendsModel) {
                        // A legend with no value passes -1 to setOutType.
                        setOutType(wagonWheelLegendsModel.value?.toInt() ?: -1)
                    }
                }

            })
    }
}
