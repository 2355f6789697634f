/*
 * Renders a bowler's insight cards from server responses parsed with Gson: a stats grid, recent
 * form, per-over bar charts, wicket, run and extras charts, a wagon wheel, and ball-wise and
 * year-by-year tables. applyFilterParams stores the filters and resets every card, then 400 ms
 * later runs loadBowlingInsights, which hands each part of the parsed BowlingInsights to one
 * renderer. Charts and lazily loaded sections carry tag 1 and stay hidden until the scroll
 * listener finds them fully on screen. Filter dialogs return an index into option lists built just
 * before they open, and onFilterSelected redraws that card from stored data.
 */
package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.core.common.tooltip.Tooltip
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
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
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import java.util.ArrayList
import java.util.HashMap
import android.os.Handler
import app.core.main.chart.ChartMarkerView
import com.norvirex.norvirex.model.ExtrasGraphData
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import android.graphics.Color
import android.widget.TableLayout
import app.core.common.drawable.RoundedBackgroundDrawable
import app.util.ChartColors
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import java.util.Collections
import androidx.recyclerview.widget.GridLayoutManager
import app.core.common.tooltip.Tooltip.TabItem
import app.core.common.tooltip.Tooltip.TooltipListener
import android.graphics.Paint
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import kotlinx.android.synthetic.main.fragment_bowling_insights.*
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import app.util.CricUtils
import app.search.Analytics
import android.widget.FrameLayout
import android.widget.ImageView
import com.norvirex.android.view.VerticalTextView
import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import androidx.recyclerview.widget.DividerItemDecoration
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import app.util.GridSpacingDecoration
import app.core.search.chart.LabelValueFormatter
import app.insights.chart.BallTypeAxisFormatter
import app.core.insights.chart.WicketsAxisFormatter
import com.github.mikephil.charting.components.Legend
import android.content.Intent
import android.graphics.Rect
import android.os.Parcelable
import android.widget.RadioGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import com.norvirex.android.view.Button
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import app.insights.compare.FilterDialogFragment
import app.insights.compare.GraphFilterDialog
import app.insights.compare.InsightType
import android.text.SpannableString
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import butterknife.OnClick
import app.util.showBottomSuccessBar
import app.insights.compare.InsightsNudgeDialog
import app.core.ui.charts.LabelValueFormatter2
import com.norvirex.norvirex.model.BowlingPositionGraphData
import android.widget.TableRow

/**
 * Hosts every bowling insight card and is its own listener: filter dialogs report through
 * onFilterSelected and onFilterChanged, tooltips through onTooltipHidden and onToolTipClosed, and
 * the unlock rows of the lock overlays through onClick. State is mostly per card: a filter index
 * for each card, cached ball-wise models, and the parsed BowlingInsights. Redraws read
 * BowlingInsights with !!, so any redraw that runs before a successful load throws.
 */
class BowlingInsightsFragment : Fragment(), InsightsListener, ClickListenerCallback, Tooltip.TooltipListener, View.OnClickListener {
    private var contentView: View? = null

    /**
     * Holds the share text of the card being shared. setSeriesFilter replaces it with the card's
     * shareText, appendDeepLinkToShareMessage appends the player link through the shareMessage
     * property, and shareInsights sends the result as extra_share_text.
     */
    private var selectedBowlingPositionKey: String? = null
    private var selectedExtrasKey: String? = null
    /**
     * Tag strings that route filter results to a card. The filter icons in initListeners pass them
     * as the dialog's filterType through getters such as typeOfRunsTitle and screenTitle.
     * onFilterSelected and onFilterChanged compare the incoming tag against these same fields,
     * ignoring case, so changing a value here changes both sides at once.
     */
    private val emptyStateText = "filterTypesOfRuns"
    private val extraFilterKey = "filterExtras"
    private val filterTitle = "filterTypesOfWickets"
    private val bowlingPositionFilterKey = "filterBowlingPosition"
    private val wagonWheelFilterKey = "filterWagonWheel"
    private val filterTypeBowlingPosition = "filterWicketsInInnings"
    private val positionWiseWicketsFilterKey = "filterPositionWiseWickets"
    private val ballWiseDataFilterKey = "filterBallWiseData"
    /**
     * Set by applyFilterParams. Every API call passes it with !!, so a null id throws before any
     * request is queued.
     */
    private var playerId: Int? = 0
    /**
     * Selected index of the types-of-runs filter: 0 all, 1 LHB, 2 RHB, following initFilterList's
     * order. Set in onFilterSelected and read by setRunsFilter.
     */
    private var extrasCount: Int? = 0
    /**
     * Selected index of the wickets-in-innings filter; an index into inningsWicketGraphs.
     */
    private var wicketsCount: Int? = 0
    /**
     * Selected index of the types-of-wickets filter, read by showWicketTypes with the same 0, 1, 2
     * meaning as extrasCount.
     */
    private var positionCount: Int? = 0
    /**
     * Selected innings index for the bowling position charts, an index into
     * bowlingPositionFilterData. It is also read and written under the name selectedTab.
     */
    private var bowlingPositionFilter: Int? = 0
    private var typeFilter: Int? = 0
    /**
     * Selected index of the extras filter, read by refreshExtrasData. It is also exposed as
     * wagonWheelTab for the dialog's preselection.
     */
    private var battingHandFilter: Int? = 0
    private var lhbywValue = "All"
    private var filterIndex = 0
    /**
     * Which ball-wise card is active: 0 boundary, 1 out, 2 dot ball, as dispatched by
     * refreshByTab. All three ball-wise filter icons share this one value.
     */
    private var ballWiseFilter: Int? = 0

    /**
     * Batting-hand options (All, Left, Right), built once by initFilterList. The types-of-runs,
     * extras and types-of-wickets dialogs all share it under the name teamFilters.
     */
    private var filterList: ArrayList<FilterModel>? = null
    /**
     * Innings options for the bowling position dialog. Position i always describes
     * bowlingPositionFilterData[i], because populateBowlingPositionFilters adds to both lists
     * together.
     */
    private var filterList2: ArrayList<FilterModel> = ArrayList()
    private var filterList3: ArrayList<FilterModel>? = null
    /**
     * Ball-wise card options, built by initFilters in the order refreshByTab expects.
     */
    private var filterModels: ArrayList<FilterModel>? = null
    /**
     * Innings options for the wickets-in-innings dialog, kept parallel to inningsWicketGraphs by
     * buildInningsFilters.
     */
    private var filterModels2: ArrayList<FilterModel>? = null
    private var inningsWicketGraphs: ArrayList<List<WicketMatchInfoGraph>>? = null
    /**
     * The last parsed main response. Renderers and click handlers read it with !!, so they need
     * loadBowlingInsights to have succeeded at least once.
     */
    private var bowlingInsights: BowlingInsights? = null
    /**
     * Stats grid adapter. Each load rebuilds it, and the delayed reset in applyFilterParams
     * empties and nulls it.
     */
    var insightsAdapter: InsightsAdapter? = null
    /**
     * The help icon whose tooltip is showing. The tooltip callbacks recolour it, and
     * onTooltipHidden forgets it.
     */
    private var helpIconView: SquaredImageView? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    /**
     * Doubles as the unlock flag. isProUnlocked returns it, and applyPatternBackground does
     * nothing while it is true, so lock overlays are drawn only when it is false.
     */
    private var backgroundApplied = true
    /**
     * Boundary card data. loadBallWiseBoundaryPercentage fetches it when null, and
     * applyFilterParams nulls it so the next selection refetches with the new filters.
     */
    private var ballWiseBoundaryModel: BallWiseBoundaryModel? = null
    private var filterParams: HashMap<String, String>? = null
    private var ballWiseDotBall: BallWiseBoundaryModel? = null
    /**
     * Out card data, following the same rule: a null value means the next selection fetches.
     */
    private var ballWiseOutPercentage: BallWiseBoundaryModel? = null
    /**
     * Dot ball card data, following the same rule: a null value means the next selection fetches.
     */
    private var ballWiseBoundaryModel2: BallWiseBoundaryModel? = null
    var yearByYearStats: YearByYearStatsModel? = null
    /**
     * Each API callback replaces this with a fresh instance before parsing.
     */
    private var gson: Gson? = null
    /**
     * These filter values are passed unchanged, and in the same order, to every request this class
     * makes.
     */
    private var filterMatchType: String? = null
    private var filterSeason: String? = null
    private var matchType: String? = null
    var playerName: String? = null

    private var filterOpponent: String? = null
    private var dateFilter: String? = null
    /**
     * The stats grid rows. This is the same list object as bowlingInsights.bowling, so the clear
     * in applyFilterParams empties that list too.
     */
    private var titleValues: MutableList<TitleValueModel>? = null
    private var lastMatches: List<LastMatch>? = null
    /**
     * Every delivery for the wagon wheel, as received. updateWagonWheel reads it and builds its
     * selections from it without adding or removing items.
     */
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    /**
     * Assigned in setupRecyclerViews. onViewCreated calls that method first because the chart
     * stylers read this field, and reading a lateinit before assignment throws.
     */
    lateinit var typeface: Typeface

    /**
     * Per-over bar entries filled by setupOverCharts: this one holds wickets, barEntries2 over
     * counts, and barEntries3 runs.
     */
    private var barEntries: ArrayList<BarEntry>? = null
    private var barEntries2: ArrayList<BarEntry>? = null
    private var barEntries3: ArrayList<BarEntry>? = null
    /**
     * Extras slices for all batsmen, assigned in bindExtrasData. setExtraAllData reads it, so it
     * must run after that call.
     */
    lateinit var pieEntries: ArrayList<PieEntry>

    private var pieEntries2: ArrayList<PieEntry>? = null
    private var pieEntries3: ArrayList<PieEntry>? = null
    /**
     * Per-innings, per-over lists for the bowling position dialog, kept parallel to filterList2.
     */
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>> = ArrayList()
    /**
     * Runs the delayed reload queued by applyFilterParams. onDestroyView clears it, so a pending
     * reload is dropped when the view is destroyed.
     */
    private val resetHandler = Handler()
    /**
     * The current legend click listener, kept so setupWagonWheelLegend can remove it before adding
     * a new one. Without that removal, each rebuild would add another listener and one tap would
     * redraw several times.
     */
    private var wagonLegendListener: RecyclerView.OnItemTouchListener? = null

    // Shows the ball-wise out percentage card, fetching its data only the first time.
    private fun loadBallWiseOutPercentage() {
        (findCachedViewById(R.id.radioBallWiseBoundaryPercentageTwo) as RadioButton).isChecked = true
        (findCachedViewById(R.id.radioBallWiseOutPercentageTwo) as RadioButton).isChecked = true
        (findCachedViewById(R.id.radioBallWiseDotBallTwo) as RadioButton).isChecked = true
        // By this point the three radio groups are already on their Two buttons, so every
        // ball-wise tab row shows the out tab. A cached model only switches card visibility;
        // applyFilterParams nulls it so that new filters lead back to the fetch.
        if (ballWiseOutPercentage == null) {
            // The tag names this request so onStop can cancel it through ApiClient.cancelCall.
            ApiClient.enqueue("getBallWiseOutPercentage",
                NorviRex.api.getBallWiseOutBowling(
                    AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2,
                    playerId!!, filterMatchType, filterSeason, matchType, playerName, filterOpponent, dateFilter), object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                        // The response is dropped once the fragment is no longer added, because
                        // the view lookups below would return null.
                        if (!isAdded) return

                        // An error hides the out card entirely.
                        if (error != null) {
                            Logger.d("err $error")
                            (findCachedViewById(R.id.cardBallWiseOutPercentage) as CardView).visibility = View.GONE

                        } else {
                            gson = Gson()
                            val response = baseResponse?.data as JsonObject
                            Logger.d("getBallWiseOutPercentage $response")
                            // The JsonObject is turned back into a string and then parsed into
                            // BallWiseBoundaryModel.
                            ballWiseOutPercentage =
                                gson?.fromJson(response.toString(), BallWiseBoundaryModel::class.java)

                            (findCachedViewById(R.id.tvBallWiseOutPercentage) as TextView).text = ballWiseOutPercentage?.graphConfig?.name
                            (findCachedViewById(R.id.cardBallWiseBoundaryPercentage) as CardView).visibility = View.GONE
                            (findCachedViewById(R.id.cardBallWiseOutPercentage) as CardView).visibility = View.VISIBLE
                            (findCachedViewById(R.id.cardBallWiseDotBall) as CardView).visibility = View.GONE
                            // Empty data hides this card. The boundary and dot ball loaders
                            // instead keep their card and show the no-data text.
                            if (ballWiseOutPercentage?.graphData.isNullOrEmpty()) {
                                (findCachedViewById(R.id.cardBallWiseOutPercentage) as CardView).visibility = View.GONE
                            } else {
                                (findCachedViewById(R.id.rvBallWiseOutPercentage) as RecyclerView).visibility = View.VISIBLE
                                (findCachedViewById(R.id.tvNoDataBallWiseOutPercentage) as TextView).visibility = View.GONE
                                (findCachedViewById(R.id.rvBallWiseOutPercentage) as RecyclerView).isNestedScrollingEnabled = false
                                // The adapter gets TYPE_OUT here, while the other two ball-wise
                                // loaders pass otherType.
                                val adapter = BallWiseBoundaryPercentageAdapterKt(R.layout.raw_ball_wise_boundary, ballWiseOutPercentage?.graphData,
                                    BallWiseBoundaryPercentageAdapterKt.TYPE_OUT)
                                (findCachedViewById(R.id.rvBallWiseOutPercentage) as RecyclerView).adapter = adapter
                                // Draws the lock overlay only while backgroundApplied is false.
                                applyPatternBackground(findCachedViewById(R.id.layBallWiseOutData) as LinearLayout, findCachedViewById(R.id.viewBallWiseOutLock) as View)
                                // Logs a card-load analytics event with the card title and the
                                // player id.
                                logCardLoad(findCachedViewById(R.id.tvBallWiseOutPercentage) as TextView)
                            }
                        }
                    }
                })
        } else {
            (findCachedViewById(R.id.cardBallWiseBoundaryPercentage) as CardView).visibility = View.GONE
            (findCachedViewById(R.id.cardBallWiseOutPercentage) as CardView).visibility = View.VISIBLE
            (findCachedViewById(R.id.cardBallWiseDotBall) as CardView).visibility = View.GONE
        }
    }

    lateinit var extraLhbEntries: ArrayList<PieEntry>
    lateinit var extraRhbEntries: ArrayList<PieEntry>
    private var filterValue: Int = 0

    /**
     * Entry point for a new filter set. It stores the filter strings and nulls three ball-wise
     * caches. It then re-tags and hides every chart so each is revealed and animated again on
     * scroll, and resets the card filter indices to 0 with white icons. The full reload runs 400
     * ms later on resetHandler. Calling this twice within 400 ms queues two reloads, because
     * nothing removes the earlier one.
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
        // This field is also the unlock flag read by isProUnlocked and applyPatternBackground.
        this.backgroundApplied = backgroundApplied
        // Nulling these makes the next selection of each ball-wise card fetch with the new
        // filters; ballWiseDotBall is left unchanged.
        ballWiseBoundaryModel = null
        ballWiseOutPercentage = null
        ballWiseBoundaryModel2 = null

        // Reset the stats list shortly after the new filters are applied
        resetHandler.postDelayed({
            // The adapter is emptied and its recycled view pool cleared before being dropped, so
            // that no stale rows from the previous filter are reused when loadBowlingInsights builds a new
            // adapter.
            insightsAdapter?.let {
                it.setNewData(ArrayList())
                it.notifyDataSetChanged()
                // requireView throws if the view is gone. onDestroyView removes this callback from
                // resetHandler, so it only runs while the view exists.
                requireView().findViewById<RecyclerView>(R.id.rvStates)
                    .recycledViewPool.clear()
            }
            insightsAdapter = null
            // Clearing in place also empties bowlingInsights.bowling, because titleValues is the
            // same list.
            if (titleValues != null) {
                titleValues?.clear()
            }
            // Rebuilds every main card, including a new stats adapter, from a fresh request.
            loadBowlingInsights()
        }, 400)

        // Tag 1 marks a view as hidden until revealViewOnScroll sees it fully on screen. That
        // method then sets tag 0 and shows the view, and the scroll listener animates it once.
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
        requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility =
            View.VISIBLE
        requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility =
            View.VISIBLE
        requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility = View.VISIBLE
        requireView().findViewById<CardView>(R.id.cardStatsYearByYear).visibility =
            View.VISIBLE
        // Charts become invisible rather than gone, so they keep their height, which
        // revealViewOnScroll compares with the visible part.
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
        // Index 0 is the first, all-data option in each card's filter list.
        positionCount = 0
        extrasCount = 0
        bowlingPositionFilter = 0
        bowlingPositionFilterData.clear()
        filterValue = 0
        battingHandFilter = 0
        wicketsCount = 0

        // setImageTint paints 0 white and anything else orange, so icons whose index was just
        // reset turn white. The ball-wise icons follow ballWiseFilter, which is not reset.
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
     * Builds three slice lists (all batsmen, left-handers, right-handers), each with a wide slice
     * and a no-ball slice only when that count is above zero, then shows the All tab. Example:
     * all.wide 5 and all.noball 0 give one slice of value 5, label 'Wide ' and data 'Wides : 5'.
     * The lists are lateinit, so the LHB and RHB tab handlers need this to have run first.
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
        // Always switches the card to its All tab, whatever battingHandFilter holds.
        setExtraAllData()
        requireView().findViewById<PieChart>(R.id.chartExtras).setDrawMarkers(true)
        val markerView = ChartMarkerView(context)
        markerView.setChartView(requireView().findViewById<PieChart>(R.id.chartExtras))
        requireView().findViewById<PieChart>(R.id.chartExtras).marker = markerView
    }

    /**
     * Maps the batting-hand code from the wagon wheel filter to a name: '1' gives RHB, '2' gives
     * LHB, and anything else, such as '-1', gives All. The result becomes allFilterValue, which
     * updateWagonWheel compares with each delivery's battingHand.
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
     * The inverse of getBattingHandName, used for the dialog's preselection: RHB gives 1, LHB
     * gives 2, and anything else, All included, gives -1. Example round trip: '2' becomes LHB and
     * maps back to 2.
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
    /**
     * The empty string that the three ball-wise filter dialogs receive as filterType.
     */
    val title: String = ""
    // Each help-video icon is shown only when its graph config carries a non-blank video.
    fun updateHelpVideoVisibility(gf: InsightsGraphConfigKt?) {
        requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility =
            if (!gf?.getCurrentFormConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBowlingPosition).visibility =
            if (!gf?.getBowlingPositionConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        // This row, and the four others that read a ball-wise model or yearByYearStats instead of
        // gf, depend on separately fetched data. A model not loaded when this runs hides its icon.
        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBatsmen).visibility =
            if (!ballWiseDotBall?.getGraphConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBallWiseBoundaryPercentage).visibility =
            if (!ballWiseBoundaryModel?.getGraphConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBallWiseOutPercentage).visibility =
            if (!ballWiseOutPercentage?.getGraphConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBallWiseDotBall).visibility =
            if (!ballWiseBoundaryModel2?.getGraphConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfWickets).visibility =
            if (!gf?.getTypeOfWicketsConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoPositionWiseWickets).visibility =
            if (!gf?.getPositionWiseWicketsConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoWickets).visibility =
            if (!gf?.getWicketsConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility =
            if (!gf?.getTypeOfRunsConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility =
            if (!gf?.getWagonWheelConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoExtra).visibility =
            if (!gf?.getExtraConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoStatsYearByYear).visibility =
            if (!yearByYearStats?.getGraphConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility =
            if (!gf?.getStatConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
    }

    /**
     * Draws a card's lock overlay. The first argument is the card's data layout, which is passed
     * to RoundedBackgroundDrawable; the second is the overlay that receives the drawable and
     * AppUtils' style. It returns at once when backgroundApplied is true. Most callers reach it
     * through lockViewsToLayout.
     */
    fun applyPatternBackground(headerColor: View?, headerPattern: View) {
        if (backgroundApplied) return
        headerPattern.background = RoundedBackgroundDrawable(headerColor, 30)
        AppUtils.applyBackgroundStyle(headerPattern)
    }

    /**
     * Draws wickets per innings: each item becomes a bar at x = wickets with height = matches.
     * Example: wickets 3 and matches 2 give a bar at x 3 of height 2 whose marker data is '3
     * Wickets in\n2 Innings'.
     */
    fun showMatchWicketsChart(wicketsMatchInfo: List<WicketMatchInfoGraph>) {
        requireView().findViewById<BarChart>(R.id.chartMatchWicket).setDrawMarkers(true)
        val mv = ChartMarkerView(context)

        mv.chartView = requireView().findViewById<BarChart>(R.id.chartMatchWicket)
        requireView().findViewById<BarChart>(R.id.chartMatchWicket).marker = mv
        val values = ArrayList<BarEntry>()
        // Sorts the caller's list in place using the items' own ordering. That list is shared with
        // bowlingInsights and inningsWicketGraphs, so they see the new order too.
        Collections.sort(wicketsMatchInfo)
        for (i in wicketsMatchInfo.indices) {
            // A null wickets or matches value throws here.
            val xValues = wicketsMatchInfo[i].wickets!!.toFloat()
            val yValues = wicketsMatchInfo[i].matches!!.toFloat()
            val data =
                wicketsMatchInfo[i].wickets.toString() + " Wickets in\n" + wicketsMatchInfo[i].matches + " Innings"
            values.add(BarEntry(xValues, yValues, data))
        }


        if (values.size > 0) {
            val set1: BarDataSet
            set1 = BarDataSet(values, "")
            set1.setDrawIcons(false)
            set1.setColors(*ChartColors.getColors(activity))
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            requireView().findViewById<BarChart>(R.id.chartMatchWicket).data = data
            requireView().findViewById<BarChart>(R.id.chartMatchWicket).invalidate()
            // Animates both axes over 1500 ms each.
            requireView().findViewById<BarChart>(R.id.chartMatchWicket).animateXY(1500, 1500)

        }
    }

    /**
     * Styles the chart's info paint, which draws its no-data message. dpToPx converts 16 dp to
     * pixels, for example 32 px at a density of 2.0. Reads the lateinit typeface.
     */
    fun applyChartTextStyle(chart: Chart<*>) {
        val paintLabels = chart.getPaint(Chart.PAINT_INFO)
        paintLabels.textSize = dpToPx(16f)
        paintLabels.color = context!!.resources.getColor(R.color.gray_sub_title)
        paintLabels.typeface = typeface
    }

    /**
     * Redraws a pie from the given slices. It clears any old data, builds one data set in
     * ChartColors order with whole-number percent labels, then rebuilds the legend table from the
     * chart. With no slices, only the legend table is cleared and hidden. The chart, the list and,
     * on the empty path, the table must all be non-null.
     */
    fun showPieChart(pieChart: PieChart?, pieEntryList: ArrayList<PieEntry>?, lnrLegends: TableLayout?) {
        if (!pieChart!!.isEmpty) {
            pieChart.clear();
        }
        if (pieEntryList!!.size > 0) {
            val dataSet = PieDataSet(pieEntryList, "")

            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f

            dataSet.setColors(*ChartColors.getColors(activity))

            val data = PieData(dataSet)
            // Values are already percentages because setupPieChart enables setUsePercentValues.
            // This pattern rounds them to whole numbers, so slices of 1 and 2 read 33 and 67.
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            pieChart.data = data

            // undo all highlights
            pieChart.highlightValues(null)
            pieChart.invalidate()
            pieChart.animateXY(1500, 1500)
            // Runs after the data is assigned, because the table is built from the chart's legend,
            // which the chart recomputes from new data.
            populateLegendTable(lnrLegends, pieChart)
        } else {
            lnrLegends!!.removeAllViews()
            lnrLegends.visibility = View.GONE
        }
    }

    /**
     * Draws wickets by batting position: x = position, height = outCountPer, with the percentage
     * as marker text. The note shows the total of the summed outCount values. Example: outCount 4
     * and 6 at positions 1 and 3 give bars at x 1 and 3 and a total of ' 10'. An empty list hides
     * the note and clears the chart.
     */
    fun showPositionWiseWicketsChart(playingPositionGraphs: List<PlayingPositionGraph>) {
        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setDrawMarkers(true)
        val mv = ChartMarkerView(context)

        mv.chartView = requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets)
        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).marker = mv
        val values = ArrayList<BarEntry>()
        var totalWktCount = 0
        if (!playingPositionGraphs.isEmpty()) {
            // Sorts the list held by bowlingInsights in place.
            Collections.sort(playingPositionGraphs)

            for (i in playingPositionGraphs.indices) {
                // A null outCount or outCountPer throws.
                totalWktCount += playingPositionGraphs[i].outCount!!
                val xValues = playingPositionGraphs[i].position.toFloat()
                val yValues = playingPositionGraphs[i].outCountPer!!.toFloat()
                val data = playingPositionGraphs[i].outCountPer.toString() + "%"
                values.add(BarEntry(xValues, yValues, data))
            }

            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility =
                View.VISIBLE;
            requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsCount).text =
                " $totalWktCount"
            if (values.size > 0) {
                val set1: BarDataSet
                set1 = BarDataSet(values, "")
                set1.setDrawIcons(false)
                set1.setColors(*ChartColors.getColors(activity))

                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(set1)
                val data = BarData(dataSets)
                data.setDrawValues(false)
                data.setValueTextColor(Color.WHITE)
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).data = data

                // Equal maximum and minimum fix the visible window at 10.5 x units, so positions
                // beyond it are reached by dragging. Both are set after the data because the range
                // is computed against it.
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets)
                    .setVisibleXRangeMaximum(10.5f);
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets)
                    .setVisibleXRangeMinimum(10.5f);
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).invalidate()
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets)
                    .animateXY(1500, 1500)

                // The arrow hints at hidden bars once there are more than 10 entries.
                requireView().findViewById<SquaredImageView>(R.id.ivArrowPositionWiseWickets).visibility =
                    if (values.size > 10) View.VISIBLE else View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility =
                View.GONE
            if (!requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).isEmpty) {
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).clear()
            }
        }
    }

    /**
     * Innings options shared, under the name filterExtras, by the position-wise wickets and wagon
     * wheel dialogs.
     */
    private var extrasFilters: ArrayList<FilterModel>? = null
    /**
     * Rebuilds the innings list on every call, with All Innings preselected. The chosen index maps
     * straight to an innings: 0 all, 1 to 4 the first to fourth. That is how pageIndex selects
     * position-wise data and how filterValue is compared with each delivery's inning.
     */
    fun populateExtrasFilters() {
        if (extrasFilters == null) {
            extrasFilters = ArrayList()
        }

        extrasFilters?.apply {
            clear()
            add(FilterModel("All Innings", true))
            add(FilterModel("1st Innings", false))
            add(FilterModel("2nd Innings", false))
            // 3rd and 4th innings are added unless the value is set and has no "2"
            if (AppUtils.isEmptyString(playerName) || playerName!!.contains("2")) {
                add(FilterModel("3rd Innings", false))
                add(FilterModel("4th Innings", false))
            }
        }
    }


    /**
     * Fills a two-column statement grid with TitleValueModel rows, passing spanCount and a span
     * lookup to the adapter. Null or empty rows hide both the grid and noGridData (callers pass a
     * divider there); otherwise both are shown. The current form card passes the number of last
     * matches as spanCount; the others pass 0.
     */
    fun setupStatementGrid(
        items: List<TitleValueModel>?,
        gridRecycler: RecyclerView?,
        noGridData: View?,
        spanCount: Int
    ) {
        val layoutManager = GridLayoutManager(getActivity(), 2)
        gridRecycler!!.layoutManager = layoutManager
        gridRecycler.isNestedScrollingEnabled = false
        if (items.isNullOrEmpty()) {
            noGridData!!.visibility = View.GONE
            gridRecycler.visibility = View.GONE
            return
        } else {
            val statementAdapter = StatementAdapter(getActivity()!!, items)
            statementAdapter.setSpanCount(spanCount)
            statementAdapter.setSpanSizeLookup(TitleValueSpanSizeLookup(items))
            gridRecycler.adapter = statementAdapter
            noGridData!!.visibility = View.VISIBLE
            gridRecycler.visibility = View.VISIBLE
        }
    }

    /**
     * Restores the gray help icon and forgets it. onToolTipClosed instead turns it green and keeps
     * the reference.
     */
    override fun onTooltipHidden(item: TabItem?) {
        if (helpIconView != null) {
            helpIconView?.setImageResource(R.drawable.help_gray_18)
            helpIconView = null
        }
    }

    fun setRootView(view: View) {
        contentView = view
    }

    /**
     * Returns the bowling position tag; the bowling position dialog uses it as filterType through
     * playerFilterTitle.
     */
    fun getStatsKey(): String {
        return bowlingPositionFilterKey
    }

    /**
     * Returns the extras tag, which the extras dialog uses as filterType.
     */
    val statsTitle: String get() {
        return extraFilterKey
    }

    /**
     * Shows or hides the cards' info, share, filter and video icons. Share handlers call it with
     * false before capturing a card into a bitmap, so the icons stay out of the image.
     * shareInsights, the permission flow and the error paths call it with true afterwards. True
     * shows each listed video icon regardless of the per-card choice made by
     * updateHelpVideoVisibility.
     */
    fun setAdvancedIconsVisible(isVisible: Boolean) {
        view!!.apply {
            findViewById<SquaredImageView>(R.id.ivInfoBallWiseBoundaryPercentage).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareBallWiseBoundaryPercentage).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivInfoBallWiseOutPercentage).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareBallWiseOutPercentage).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBatsmen).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainstBatsmen).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivInfoStatsYearByYear).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareStatsYearByYear).visibility =
                if (isVisible) View.VISIBLE else View.GONE

            findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBatsmen).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivVideoStatsYearByYear).visibility =
                if (isVisible) View.VISIBLE else View.GONE

            //Make other icons visible when advanced view is visible
            if (isVisible) {
                findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility =
                    View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivFilterExtra).visibility = View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivInfoWickets).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivShareWickets).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivFilterWickets).visibility = View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets).visibility =
                    View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility =
                    View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets).visibility =
                    View.VISIBLE



                findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoBowlingPosition).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoExtra).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoWickets).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoPositionWiseWickets).visibility =
                    View.VISIBLE
            } else {
                findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivFilterExtra).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivInfoWickets).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivShareWickets).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivFilterWickets).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets).visibility =
                    View.GONE
                findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility =
                    View.GONE
                findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets).visibility =
                    View.GONE



                findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoBowlingPosition).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoExtra).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoWickets).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoPositionWiseWickets).visibility =
                    View.GONE
            }

        }
    }

    /**
     * Tag getters used as filterType by the types-of-runs and types-of-wickets dialogs.
     */
    val typeOfRunsFilterKey: String get() = emptyStateText
    val typeOfWicketFilterKey: String get() = filterTitle

    /**
     * The batting hand used by the wagon wheel: All, RHB or LHB, as produced by
     * getBattingHandName.
     */
    var allFilterValue: String? = "All"

    /**This method is used to update type of runs chart
     */
    fun updateTypeOfRunsChart(typeOfRunsGraphModel: TypeOfRunsGraphModel?) {
        chartTypesOfRuns.setDrawMarkers(true)

        val mv = ChartMarkerView(context)
        mv.setChartView(chartTypesOfRuns)
        chartTypesOfRuns.marker = mv

        // Six bars at x 1 to 6 (dot balls, 1s, 2s, 3s, 4s, 6s), each with its percentage as height
        // and a marker label. Example: dotsPer 42.5 gives a bar at x 1 of height 42.5 labelled
        // '42.5% Dot Balls'. A null model leaves the list empty, which clears the chart below.
        val barEntriesList = ArrayList<BarEntry>()

        if (typeOfRunsGraphModel != null) {
            tvTypeOfRunsTotalRuns.text = typeOfRunsGraphModel.totalRuns?.toString()
            // Any null percentage throws here.
            barEntriesList.add(BarEntry(1f, typeOfRunsGraphModel.dotsPer!!.toFloat(), typeOfRunsGraphModel.dotsPer!!.toString() + "% Dot Balls"))
            barEntriesList.add(BarEntry(2f, typeOfRunsGraphModel.`1sPer`!!.toFloat(), typeOfRunsGraphModel.`1sPer`!!.toString() + "% 1s"))
            barEntriesList.add(BarEntry(3f, typeOfRunsGraphModel.`2sPer`!!.toFloat(), typeOfRunsGraphModel.`2sPer`!!.toString() + "% 2s"))
            barEntriesList.add(BarEntry(4f, typeOfRunsGraphModel.`3sPer`!!.toFloat(), typeOfRunsGraphModel.`3sPer`!!.toString() + "% 3s"))
            barEntriesList.add(BarEntry(5f, typeOfRunsGraphModel.`4sPer`!!.toFloat(), typeOfRunsGraphModel.`4sPer`!!.toString() + "% 4s"))
            barEntriesList.add(BarEntry(6f, typeOfRunsGraphModel.`6sPer`!!.toFloat(), typeOfRunsGraphModel.`6sPer`!!.toString() + "% 6s"))
        }

        // A model whose percentages are all zero is treated the same as no data.
        if (hasPositiveBars(barEntriesList)) {
            setupBarChart(chartTypesOfRuns, barEntriesList)
            tvTypesOfRunsYAxis.visibility = View.VISIBLE
            tvTypesOfRunsXAxis.visibility = View.VISIBLE
            lnrTypeOfRunsNote.visibility = View.VISIBLE
        } else {
            chartTypesOfRuns.clear()
            tvTypesOfRunsYAxis.visibility = View.GONE
            // INVISIBLE keeps the x-axis label's space, whereas GONE collapses it.
            tvTypesOfRunsXAxis.visibility = View.INVISIBLE
            lnrTypeOfRunsNote.visibility = View.GONE
        }


    }

    /**
     * Builds the batting-hand list once. Later calls keep it unless the bowling position radio
     * listener has cleared it. Its order fixes the index meaning used by setRunsFilter,
     * refreshExtrasData and showWicketTypes: 0 all, 1 left-handed, 2 right-handed.
     */
    fun initFilterList() {
        if (filterList == null) {
            filterList = ArrayList()
        }
        filterList?.apply {
            if (size == 0){
                add(FilterModel("All Batsmen", true))
                add(FilterModel("Left Handed Batsmen", false))
                add(FilterModel("Right Handed Batsmen", false))
            }
        }
    }

    /**
     * Returns the position-wise wickets tag, which that card's dialog uses as filterType.
     */
    val dotsTitle: String get() {
        return positionWiseWicketsFilterKey
    }

    /**
     * Draws the types-of-wickets pie. It sums totalWickets over all items for the note, but adds a
     * slice only for types above zero. Example: types A 3, B 0 and C 5 give a note of ' 8' and two
     * slices. An all-zero list still shows the note with ' 0' while showPieChart hides the legend.
     * Null or empty input hides the note and clears the chart and legend.
     */
    fun showTypeOfWicketChart(list: List<OutTypeGraph>?) {
        //pie chart
        val mv = ChartMarkerView(context)
        mv.setChartView(chartTypeOfWicket)
        chartTypeOfWicket.marker = mv

        val entriesTypeOFWickets = ArrayList<PieEntry>()

        if (list?.isNotEmpty() == true) {
            var totalWicket = 0
            list.forEachIndexed { index, outTypeGraph ->
                totalWicket += outTypeGraph.totalWickets
                if (outTypeGraph.totalWickets > 0)
                    entriesTypeOFWickets.add(PieEntry(outTypeGraph.totalWickets.toFloat(), outTypeGraph.dismisstypeType, outTypeGraph.dismisstypeType + " : " + outTypeGraph.totalWickets))
            }
            lnrTypeOfWicketNote.visibility = View.VISIBLE
            tvTypeOfWicketTotalWickets.text = " " + totalWicket.toString()

            showPieChart(chartTypeOfWicket, entriesTypeOFWickets, chartTypeOfWicketLegend)
        } else {
            lnrTypeOfWicketNote.visibility = View.GONE
            // entriesTypeOFWickets is always empty on this branch; the chart and its legend are
            // cleared below.
            if (entriesTypeOFWickets.isNotEmpty())
                entriesTypeOFWickets.clear()
            chartTypeOfWicket.clear()
            chartTypeOfWicketLegend.removeAllViews()
            chartTypeOfWicketLegend.visibility = View.GONE
        }
    }

    val typeOfRunsTitle: String get() {
        return typeOfRunsFilterKey
    }

    /**
     * Lists the six fixed legends horizontally. Tapping one calls updateWagonWheel with the
     * legend's value as a number (7, 0, 1, 2, 4 or 6), or with -1 when the value is null, which
     * draws every filtered shot.
     */
    fun setupWagonWheelLegend() {
        recycleWagonLegend.visibility = View.VISIBLE
        recycleWagonLegend.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recycleWagonLegend.isNestedScrollingEnabled = false
        val adapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, getWagonWheelLegends())
        recycleWagonLegend.adapter = adapter
        wagonLegendListener?.let { recycleWagonLegend.removeOnItemTouchListener(it) }
        val legendListener = object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val legend = adapter.data[position]
                if (legend is WagonWheelLegendsModel) {
                    updateWagonWheel(legend.value?.toInt() ?: -1)
                }
            }
        }
        wagonLegendListener = legendListener
        recycleWagonLegend.addOnItemTouchListener(legendListener)
    }

    val typeOfWicketTitle: String get() {
        return typeOfWicketFilterKey
    }


    /**
     * Redraws the wagon wheel in two stages. First, deliveries are narrowed by filterValue (the
     * innings, 0 for all) and allFilterValue (the batting hand). Then, for a type of 0 or above,
     * only plottable shots of that type are kept and counted, while -1 draws every narrowed
     * delivery. Example: filterValue 2, allFilterValue LHB and type 4 keep inning-2 deliveries
     * whose battingHand string equals LHB and that are boundary fours.
     */
    fun updateWagonWheel(type: Int) {
        if (!isAdded) {
            return
        }
        var filterdWagonList: ArrayList<WagonWheelDataItem>? = null
        // With no filter, the full list is used as it is, without a copy.
        if (filterValue == 0 && allFilterValue.equals("All", true)) {
            filterdWagonList = wagonWheelData
        } else {
            filterdWagonList = ArrayList()


            for (i in 0 until wagonWheelData!!.size) {
                val item: WagonWheelDataItem = wagonWheelData!![i]

                //filter out wagon wheels
                if (filterValue == 0 && allFilterValue.equals("All", true)) {
                    //add all wagon wheel including batsmen side
                    filterdWagonList.add(item)
                } else if (filterValue > 0) {
                    // With an innings chosen, All keeps every hand in that innings, while a
                    // specific hand keeps only matching deliveries of that innings.
                    if (allFilterValue.equals("All", true) && wagonWheelData!![i].inning == filterValue)
                        filterdWagonList.add(item)
                    else if (wagonWheelData!![i].inning == filterValue && wagonWheelData!![i].battingHand.toString().equals(allFilterValue, true))
                        filterdWagonList.add(item)
                } else {
                    // Innings 0 with a specific hand filters on hand alone.
                    if (wagonWheelData!![i].battingHand.toString().equals(allFilterValue, true))
                        filterdWagonList.add(item)
                }


            }
        }


        if (type >= 0) {
            val dotBallFiltered = ArrayList<WagonWheelDataItem>()
            for (i in 0 until filterdWagonList!!.size) {
                val wagonWheelItem = filterdWagonList[i]
                // A delivery whose degrees and percentage are both '0', or both empty, has no
                // position to draw and is skipped. Either value being null throws.
                if (wagonWheelItem.wagonDegrees!!.equals("0", true) && wagonWheelItem.wagonPercentage!!.equals("0", true)) {
                    //invalid wagon wheel so we will do nothing...
                } else if ((AppUtils.isEmptyString(wagonWheelItem.wagonDegrees) && AppUtils.isEmptyString(wagonWheelItem.wagonPercentage))) {
                    //invalid wagon wheel so we will do nothing...
                } else {
                    // Type codes match the legend values: 7 is outs, 0 is dots (run and extraRun
                    // both 0), 1 is either value equal to 1, and 4 and 6 need a matching value
                    // with isBoundary 1.
                    if (wagonWheelItem.isOut != null && wagonWheelItem.isOut == 1 && type == 7) {
                        dotBallFiltered.add(wagonWheelItem)
                    } else if (wagonWheelItem.run == 0 && wagonWheelItem.extraRun == 0 && type == 0) {
                        dotBallFiltered.add(wagonWheelItem)
                    } else if ((wagonWheelItem.run == 1 || wagonWheelItem.extraRun == 1) && type == 1) {
                        dotBallFiltered.add(wagonWheelItem)
                    } else if ((wagonWheelItem.run == 4 || wagonWheelItem.extraRun == 4) && wagonWheelItem.isBoundary == 1 && type == 4) {
                        dotBallFiltered.add(wagonWheelItem)
                    } else if ((wagonWheelItem.run == 6 || wagonWheelItem.extraRun == 6) && wagonWheelItem.isBoundary == 1 && type == 6) {
                        dotBallFiltered.add(wagonWheelItem)
                    } else if (type == 2) {
                        if (wagonWheelItem.run!! <= 1 && wagonWheelItem.extraRun!! <= 1)
                            continue
                        else {
                            if (wagonWheelItem.isBoundary == 0) {
                                dotBallFiltered.add(wagonWheelItem)
                            }
                        }
                    }
                }


            }
            // Outs are drawn with showPercentageByRuns false; every other type uses true.
            if (type == 7) {
                ivGround.setShowPercentageByRuns(false)
            } else {
                ivGround.setShowPercentageByRuns(true)
            }
            ivGround.setDrawDataAll(dotBallFiltered)
            rtlWagonNote.visibility = View.VISIBLE
            tvWagonWheelReset.paintFlags = tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG


            // The note shows getRunLabel's text for the type, then ' : ' and the number of shots
            // drawn.
            tvShotsCount.setText(getRunLabel(type) + " : " + dotBallFiltered.size)
        } else {

            // Type -1 draws everything that passed the first stage and hides the note.
            ivGround.setShowPercentageByRuns(true)
            ivGround.setDrawDataAll(filterdWagonList!!)
            rtlWagonNote.visibility = View.GONE
            tvShotsCount.setText("")
        }

    }

    val wagonWheelTitle: String? get() {
        return wagonWheelFilterKey
    }
    /**
     * Returns the wickets-in-innings tag, which that card's dialog uses as filterType.
     */
    val screenTitle: String get() = filterTypeBowlingPosition

    /**
     * Name of the card being shared, sent as extra_share_content_name and as the analytics card
     * name.
     */
    private var matchFilter: String? = null
    /**
     * Shows the wagon wheel card when at least one delivery has a drawable position, and the empty
     * view otherwise. A null or empty list also makes the filter and share icons invisible. With
     * data, it builds the legend, draws all shots, and draws them again 500 ms later.
     */
    fun updateWagonWheelView() {
        if (!wagonWheelData.isNullOrEmpty()) {
            var isDataAvailable = false
            // An item counts as data when it is not all zero and has a non-empty value
            for (item in wagonWheelData!!) {
                val isZerodegree = item.wagonDegrees!!.equals("0", true) && item.wagonPercentage!!.equals("0", true)
                val isNonZeroDegree = (!CricUtils.isEmptyString(item.wagonDegrees)) || (!CricUtils.isEmptyString(item.wagonPercentage))
                if (!isZerodegree && isNonZeroDegree) {
                    isDataAvailable = true
                    break
                }
            }

            if (isDataAvailable) {
                if(isAdded) {
                    requireView().findViewById<LinearLayout>(R.id.layEmptyView)!!.visibility = View.GONE
                    requireView().findViewById<CardView>(R.id.cardWagonWheel)!!.visibility = View.VISIBLE
                    setupWagonWheelLegend()

                    // Draws every filtered shot straight away.
                    updateWagonWheel(-1)
                    // This second redraw uses a new Handler that onDestroyView does not clear.
                    // updateWagonWheel's isAdded check keeps it from touching a detached fragment.
                    Handler().postDelayed({ updatePageIndex(-1) }, 500)
                    // The reset link drops any legend selection and redraws every filtered shot.
                    requireView().findViewById<TextView>(R.id.tvWagonWheelReset)!!.setOnClickListener {
                        updatePageIndex(-1)
                    }
                }
            } else {
                // No drawable positions: the ground is cleared and redrawn empty.
                requireView().findViewById<LinearLayout>(R.id.layEmptyView)!!.visibility = View.VISIBLE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround)!!.setDrawDataAll(arrayListOf())
                requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)!!.visibility = View.GONE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround)!!.redraw()
                requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote)!!.visibility = View.GONE
            }
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)!!.visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel)!!.visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)!!.visibility = View.VISIBLE

        } else {
            requireView().findViewById<LinearLayout>(R.id.layEmptyView)!!.visibility = View.VISIBLE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround)!!.setDrawDataAll(arrayListOf())
            requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)!!.visibility = View.GONE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround)!!.redraw()
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)!!.visibility = View.INVISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel)!!.visibility = View.INVISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)!!.visibility = View.INVISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote)!!.visibility = View.GONE
        }
        // Lock overlay for the wagon wheel, drawn only while backgroundApplied is false.
        applyPatternBackground(
            requireView().findViewById<LinearLayout>(R.id.layWagonWheelData)!!,
            requireView().findViewById<View>(R.id.viewWagonWheelLock)!!
        )
    }

    /**
     * Builds the wickets-in-innings dialog options and, at the same index, the list each option
     * draws: All Innings first, then each innings present. Example: with only the 1st and 2nd
     * innings present, the options are All, 1st and 2nd, and index 2 draws the second-innings
     * list. Needs bowlingInsights and each chosen list to be non-null.
     */
    fun buildInningsFilters() {
        if (filterModels2 == null) {
            filterModels2 = arrayListOf()
            inningsWicketGraphs = arrayListOf()
        }

        // Both lists are cleared and refilled together on every call, so their indices stay
        // aligned.
        filterModels2?.clear()
        inningsWicketGraphs?.clear()

        filterModels2?.add(FilterModel("All Innings", true))
        inningsWicketGraphs?.add(bowlingInsights!!.wicketMatchInfoGraphData.all!!)
        if (!bowlingInsights!!.bowlingPositionGraphData.one.isNullOrEmpty()) {
            filterModels2?.add(FilterModel("1st Innings", false))
            inningsWicketGraphs?.add(
                bowlingInsights!!.wicketMatchInfoGraphData.one!!
            )
        }
        if (!bowlingInsights!!.bowlingPositionGraphData.two.isNullOrEmpty()) {
            filterModels2?.add(FilterModel("2nd Innings", false))
            inningsWicketGraphs?.add(
                bowlingInsights!!.wicketMatchInfoGraphData.two!!
            )
        }

        if (!bowlingInsights!!.bowlingPositionGraphData.three.isNullOrEmpty()) {
            filterModels2?.add(FilterModel("3rd Innings", false))
            inningsWicketGraphs?.add(
                bowlingInsights!!.wicketMatchInfoGraphData.three!!
            )
        }

        if (!bowlingInsights!!.bowlingPositionGraphData.four.isNullOrEmpty()) {
            filterModels2?.add(FilterModel("4th Innings", false))
            inningsWicketGraphs?.add(
                bowlingInsights!!.wicketMatchInfoGraphData.four!!
            )
        }
    }

    fun getGson(): Gson? {
        return gson
    }

    /**
     * Granularity 1 keeps axis labels one unit apart, matching bars placed at whole x values.
     * Reads typeface and needs an attached context.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.granularity = 1f
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    fun getLastMatches(): List<LastMatch>? {
        return lastMatches
    }

    /**
     * The y axis starts at 0, with up to 8 labels (not forced) one unit apart and 15 percent of
     * the axis range as headroom above the tallest bar.
     */
    fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        yAxis.spaceTop = 15f
        yAxis.granularity = 1f
        yAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        yAxis.axisMinimum = 0f
        yAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawAxisLine(true)
    }

    /**
     * Builds a centred paint, so the x passed to drawText is the middle of the text. It loads the
     * typeface from the asset path on every call and needs an attached activity.
     */
    fun createPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(activity!!, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = typeface
        textPaint.textSize = textSize
        return textPaint
    }

    /**
     * Captures shareView into an image with logo, name and link, and opens the share sheet with
     * the card's text. It then restores the hidden icons and logs a share event. It is reached
     * from ensureStoragePermission or the permission result, after a share handler has set
     * shareView, the share text and matchFilter.
     */
    fun shareInsights() {
        try {
            // If building the bitmap fails, createShareBitmap restores the icons and nothing is
            // shared; if showing the sheet fails, the outer catch restores them.
            val bitmap = createShareBitmap() ?: return
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            // The card's share text, plus the deep link added by appendDeepLinkToShareMessage.
            bundle.putString("extra_share_text", selectedBowlingPositionKey)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Bowling Insights")
            bundle.putString("extra_share_content_name", matchFilter)
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(activity!!.supportFragmentManager, bottomSheetFragment.tag)
            setAdvancedIconsVisible(true)

            try {
                // A logging failure is caught here, so it never reaches the outer catch and the
                // sheet stays shown.
                val analytics = Analytics.getInstance(activity)
                analytics.logEvent(
                    "player_insights_bowling_card_action",
                    "cardname",
                    matchFilter,
                    "actiontype",
                    "share"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setAdvancedIconsVisible(true)
        }

    }
    private var yearByYearStatsModel: YearByYearStatsModel? = null


    /**
     * Fetches the main insights behind a progress dialog and renders every main card from the
     * parsed BowlingInsights: titles from its graph config, the stats grid, last matches,
     * statement grids, then each chart. A chart whose data is missing has its axes and icons
     * hidden. On error, the empty state shows the server message. The dialog is dismissed on both
     * paths, and the content is shown only after rendering.
     */
    private fun loadBowlingInsights(){
        val c=CricUtils.showProgressDialog(activity, true)

        // Tagged so that onStop can cancel it.
        ApiClient.execute("get_player_bowling_insights", NorviRex.api.getPlayerBowlingInsights(CricUtils.getUserToken(activity), NorviRex.getInstance().accessToken2,playerId!!, filterMatchType, filterSeason, matchType, playerName, filterOpponent, dateFilter), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {

                // The callback can arrive after the fragment is detached; requireView() and
                // activity below would then fail, so the response is dropped without
                // touching views or the progress dialog.
                if (!isAdded) return
                if (err != null) {
                    CricUtils.dismissDialog(c)
                    // Shows the blank state with the error message and the try-again button.
                    applyFilterState(true, err.message)
                    Logger.d("err $err")
                    return
                }

                gson = Gson()
                val jsonElement = response!!.data as JsonObject
                Logger.d("get_player_bowling_insights $jsonElement")

                bowlingInsights = gson!!.fromJson(jsonElement.toString(), BowlingInsights::class.java)

                titleValues = bowlingInsights!!.bowling

                // Every graph config section is dereferenced with !!, so a response missing one
                // throws before any chart is drawn.
                requireView().findViewById<TextView>(R.id.tvStats).text = bowlingInsights?.insightsGraphConfigKt?.stats!!.name
                requireView().findViewById<TextView>(R.id.tvCurrentForm).text = bowlingInsights?.insightsGraphConfigKt?.currentForm!!.name
                requireView().findViewById<TextView>(R.id.tvBowlingPosition).text = bowlingInsights?.insightsGraphConfigKt?.bowlingPosition!!.name
                requireView().findViewById<TextView>(R.id.tvBowlingPositionXAxis).text = bowlingInsights?.insightsGraphConfigKt?.bowlingPosition!!.xAxisText

                requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount)!!.text = bowlingInsights?.insightsGraphConfigKt?.bowlingPosition!!.yAxisTextThree
                requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns)!!.text = bowlingInsights?.insightsGraphConfigKt?.bowlingPosition!!.yAxisTextTwo
                requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets)!!.text = bowlingInsights?.insightsGraphConfigKt?.bowlingPosition!!.yAxisTextOne

                requireView().findViewById<TextView>(R.id.tvTypesOfWickets).text = bowlingInsights?.insightsGraphConfigKt?.typesOfWickets!!.name
                requireView().findViewById<TextView>(R.id.tvPositionWiseWickets).text = bowlingInsights?.insightsGraphConfigKt?.positionWiseWickets!!.name
                requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis).text = bowlingInsights?.insightsGraphConfigKt?.positionWiseWickets!!.xAxisText
                requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).text = bowlingInsights?.insightsGraphConfigKt?.positionWiseWickets!!.yAxisText


                requireView().findViewById<TextView>(R.id.tvWicketsInMatches).text = bowlingInsights?.insightsGraphConfigKt?.wicketsInMatches!!.name
                requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis).text = bowlingInsights?.insightsGraphConfigKt?.wicketsInMatches!!.xAxisText
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis).text = bowlingInsights?.insightsGraphConfigKt?.wicketsInMatches!!.yAxisText

                requireView().findViewById<TextView>(R.id.tvTypesOfRuns).text = bowlingInsights?.insightsGraphConfigKt?.typesOfRuns!!.name
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).text = bowlingInsights?.insightsGraphConfigKt?.typesOfRuns!!.xAxisText
                requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).text = bowlingInsights?.insightsGraphConfigKt?.typesOfRuns!!.yAxisText

                requireView().findViewById<TextView>(R.id.tvExtras).text = bowlingInsights?.insightsGraphConfigKt?.extras!!.name
                requireView().findViewById<TextView>(R.id.tvWagonWheel).text = bowlingInsights?.insightsGraphConfigKt?.wagonWheel!!.name

                // Three-column stats grid; a new adapter replaces the one applyFilterParams
                // dropped.
                if (titleValues != null && titleValues?.size!! > 0){

                    requireView().findViewById<FrameLayout>(R.id.cardStats).visibility=View.VISIBLE

                    requireView().findViewById<RecyclerView>(R.id.rvStates)!!.layoutManager = GridLayoutManager(activity,3)
                    insightsAdapter= InsightsAdapter(activity, R.layout.raw_player_insights, titleValues)

                    requireView().findViewById<RecyclerView>(R.id.rvStates)!!.adapter=insightsAdapter

                    lockViewsToLayout(requireView().findViewById(R.id.layStatesData), requireView().findViewById(R.id.viewStatesLock))

                    applyViewStyle(requireView().findViewById(R.id.tvCurrentForm))
                }else{
                    requireView().findViewById<FrameLayout>(R.id.cardStats).visibility=View.GONE
                }

                // Current form rows come from lastMatches, and the card is shown only when they
                // are non-empty.
                lastMatches=bowlingInsights!!.lastMatches
                if (lastMatches!= null && lastMatches!!.isNotEmpty()){

                    lastMatchesAdapter= LastMatchesAdapter(activity, R.layout.raw_last_matches_bowler, lastMatches, true)
                    requireView().findViewById<RecyclerView>(R.id.rvLastMatches)!!.adapter=lastMatchesAdapter

                    requireView().findViewById<CardView>(R.id.cardCurrentForm)!!.visibility=View.VISIBLE

                    // The view-all link needs at least five matches; with four, it is hidden.
                    if (lastMatches!!.size<5){
                        requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll)!!.visibility=View.GONE
                    }else{
                        requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll)!!.visibility=View.VISIBLE
                    }
                    lockViewsToLayout(requireView().findViewById(R.id.layCurrentFormData), requireView().findViewById(R.id.viewCurrentFormLock))

                }else{
                    requireView().findViewById<CardView>(R.id.cardCurrentForm)!!.visibility=View.GONE
                }

                applyGraphConfig(bowlingInsights!!.insightsGraphConfigKt)
                // Statement grids under each card. The current form span count is the number of
                // last matches; the rest pass 0.
                updateRecyclerWithViews(bowlingInsights!!.bowlingInsightsStatements?.currentForm, requireView().findViewById(R.id.rvCurrentFormStatement), requireView().findViewById(R.id.rawCurrentFormDivider), lastMatches?.size ?: 0)
                updateRecyclerWithViews(bowlingInsights!!.bowlingInsightsStatements?.bowlingPosition, requireView().findViewById(R.id.rvBowlingPositionStatement), requireView().findViewById(R.id.rawBowlingPositionDivider), 0)
                updateRecyclerWithViews(bowlingInsights!!.bowlingInsightsStatements?.typesOfWicket, requireView().findViewById(R.id.rvTypeOfWicketsStatement), requireView().findViewById(R.id.rawTypeOfWicketsDivider), 0)
                updateRecyclerWithViews(bowlingInsights!!.bowlingInsightsStatements?.wicketsInInnings, requireView().findViewById(R.id.rvWicketsStatement), requireView().findViewById(R.id.rawWicketsDivider), 0)
                updateRecyclerWithViews(bowlingInsights!!.bowlingInsightsStatements?.typesOfRuns, requireView().findViewById(R.id.rvTypeOfRunsStatement), requireView().findViewById(R.id.rawTypeOfRunsDivider), 0)
                updateRecyclerWithViews(bowlingInsights!!.bowlingInsightsStatements?.extras, requireView().findViewById(R.id.rvExtrasStatement), requireView().findViewById(R.id.rawExtrasDivider), 0)
                updateRecyclerWithViews(bowlingInsights!!.bowlingInsightsStatements?.positionWiseWickets, requireView().findViewById(R.id.rvPositionWiseWicketsStatement), requireView().findViewById(R.id.rawPositionWiseWicketsDivider), 0)

                // Returns the bowling position card to All. If Slot Wise was checked, this fires
                // the radio listener, which clears the position filter lists and draws the All
                // data, and the next line draws it again.
                requireView().findViewById<RadioButton>(R.id.radioBowlingPositionAll).isChecked=true
                showBowlingPositionGraph(bowlingInsights?.bowlingPositionGraphData)

                // Draws the all-batsmen wicket types, matching positionCount, which
                // applyFilterParams reset to 0.
                if (bowlingInsights!!.playerTypeOfWicketGraphData != null && bowlingInsights!!.playerTypeOfWicketGraphData.all.isNotEmpty()){
                    showOutTypesGraph(bowlingInsights!!.playerTypeOfWicketGraphData.all)
                    requireView().findViewById<ImageView>(R.id.ivShareTypeOfWicket).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterTypeOfWickets).visibility=View.VISIBLE
                }else{
                    requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketNote).visibility=View.GONE
                    requireView().findViewById<Chart<*>>(R.id.chartTypeOfWicket)!!.clear()
                    requireView().findViewById<Chart<*>>(R.id.chartTypeOfWicket)!!.clear()
                    requireView().findViewById<TableLayout>(R.id.chartTypeOfWicketLegend)!!.removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartTypeOfWicketLegend)!!.visibility=View.GONE
                    requireView().findViewById<ImageView>(R.id.ivShareTypeOfWicket).visibility=View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterTypeOfWickets).visibility=View.INVISIBLE
                }

                //wicket in match
                if (bowlingInsights!!.wicketMatchInfoGraphData != null && bowlingInsights!!.wicketMatchInfoGraphData.all!!.isNotEmpty()){
                    // Draws the all-innings list, matching wicketsCount, which applyFilterParams
                    // reset to 0.
                    applyWicketMatchGraph(bowlingInsights!!.wicketMatchInfoGraphData.all)
                    requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis)!!.visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis)!!.visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivShareWickets).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterWickets).visibility=View.VISIBLE
                }else{
                    requireView().findViewById<Chart<*>>(R.id.chartMatchWicket)!!.clear()
                    requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis)!!.visibility=View.GONE
                    requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis)!!.visibility=View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivShareWickets).visibility=View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterWickets).visibility=View.INVISIBLE
                }

                //types of runs
                if (bowlingInsights!!.typesOfRunsGraphData != null && bowlingInsights!!.typesOfRunsGraphData.all != null) {
                    showTypeOfRunsGraph(bowlingInsights!!.typesOfRunsGraphData.all)
                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis)!!.visibility=View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis)!!.visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivShareTypeOfRuns).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterTypeOfRuns).visibility=View.VISIBLE
                }else{
                    requireView().findViewById<Chart<*>>(R.id.chartTypesOfRuns)!!.clear()

                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis)!!.visibility=View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis)!!.visibility=View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivShareTypeOfRuns).visibility=View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterTypeOfRuns).visibility=View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote)!!.visibility = View.GONE
                }

                // A present extras graph rebuilds all three slice lists and shows the All tab.
                if (bowlingInsights!!.extrasGraphData != null){
                    showExtrasGraph(bowlingInsights!!.extrasGraphData)
                    requireView().findViewById<ImageView>(R.id.ivShareExtras).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterExtra).visibility=View.VISIBLE
                }else{
                    requireView().findViewById<Chart<*>>(R.id.chartExtras)!!.clear()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasLegend)!!.removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasLegend)!!.visibility=View.GONE
                    requireView().findViewById<ImageView>(R.id.ivShareExtras).visibility=View.GONE
                    requireView().findViewById<ImageView>(R.id.ivFilterExtra).visibility=View.GONE
                }

                // Draws all innings for position-wise wickets, matching the reset pageIndex
                // default.
                if (bowlingInsights!!.getPositionWiseWicketsData() != null && bowlingInsights!!.getPositionWiseWicketsData().all!!.isNotEmpty()){
                    applyPlayingPositionGraph(bowlingInsights!!.getPositionWiseWicketsData().all!!)
                    requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis)!!.visibility=View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis)!!.visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivSharePositionWiseWickets).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterPositionWiseWickets).visibility=View.VISIBLE
                }else{
                    requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote)!!.visibility = View.GONE

                    requireView().findViewById<Chart<*>>(R.id.chartPositionWiseWickets)!!.clear()
                    requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis)!!.visibility=View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis)!!.visibility=View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivSharePositionWiseWickets).visibility=View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterPositionWiseWickets).visibility=View.INVISIBLE
                }

                // Stores the deliveries before resetViewState draws them.
                setWagonWheelData(bowlingInsights!!.getWagonWheelData())
                resetViewState()

                CricUtils.dismissDialog(c)

                // Shows the insight content and hides the empty view.
                applyFilterState(false, "")
            }
        })
    }
    /**
     * The view captured by createShareBitmap, set through rootView by each share handler. Reading
     * it before any share handler has run throws.
     */
    lateinit var shareView: View
    /**
     * Shares straight away when storage writing is allowed. Otherwise it shows an explanation
     * dialog: its OK button requests the permission, with the result arriving in
     * onRequestPermissionsResult, and its cancel button only restores the icons hidden for
     * capture.
     */
    fun ensureStoragePermission() {
        /*Runtime permissions are only requested from API 23*/
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareInsights()
            } else {
                val listener = View.OnClickListener { v ->
                    when (v.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                        R.id.btnCancel -> {
                            applyLoadingState(true)
                        }
                    }
                }

                AppUtils.showImageAlertDialog(activity, R.drawable.files_graphic, getString(R.string.permission_title), getString(
                        R.string.file_permission_msg), getString(
                        R.string.im_ok), getString(R.string.not_now), listener, false)
            }
        }
    }

    /**
     * Turns the remembered help icon green; onTooltipHidden later resets it to gray.
     */
    override fun onToolTipClosed(tabItem: Tooltip.TabItem?) {
        helpIconView?.setImageResource(R.drawable.ic_help_green_18)
    }


    /**
     * Fetches year-by-year bowling stats on every call, with no cache, and fills the card's table.
     * Both a tab selection and the first scroll reveal of the section trigger it. An error or
     * empty data hides the card.
     */
    fun loadYearByYearStats(){
        ApiClient.enqueue("getPlayerStatsYearByYearBowling", NorviRex.api.getPlayerStatsYearByYearBowling(
            AppUtils.getDeviceId(
                activity
            ), NorviRex.getApp().getAccessToken2(), playerId!!,filterMatchType,filterSeason,matchType,playerName,filterOpponent,dateFilter), object :
            ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isAdded) {
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        cardStatsYearByYear.visibility = View.GONE
                    } else {
                        gson = Gson()
                        val result = baseResponse?.data as JsonObject
                        Logger.d("getPlayerStatsYearByYearBowling $result")
                        yearByYearStats = gson?.fromJson(result.toString(),YearByYearStatsModel::class.java)
                        tvStatsYearByYear.text = yearByYearStats?.graphConfig?.name

                        if(yearByYearStats?.graphData.isNullOrEmpty()){
                            cardStatsYearByYear.visibility = View.GONE
                        }else{
                            cardStatsYearByYear.visibility = View.VISIBLE
                            rvStatsYearByYear.visibility = View.VISIBLE
                            rvStatsYearByYear.isNestedScrollingEnabled = false

                            val yearByYearStatsAdapter = BattingYearByYearStatsAdapterKt(R.layout.raw_bowling_year_by_year_stats, yearByYearStats?.graphData, BattingYearByYearStatsAdapterKt.getBowlingType())
                            rvStatsYearByYear.adapter = yearByYearStatsAdapter

                            applyViewStyle(tvStatsYearByYear)

                            // A failing animation load is ignored, and playAnimation still runs.
                            try {
                                AppUtils.loadLottieAnimation(activity,animationViewStatsYearByYear,"https://media.scoreboard.example/android_resources/swipe_hand_right_to_left.json")
                            } catch (e: Exception) {
                            }
                            animationViewStatsYearByYear.playAnimation()
                            // Lock overlay for the scrolling table, drawn only while
                            // backgroundApplied is false.
                            lockViewsToLayout(hsvStatsYearByYear, viewStatsYearByYearLock)
                        }
                    }
                }
            }
        })
    }

    /**
     * Shows a tooltip below the given view. A SquaredImageView is remembered as helpIconView so
     * the tooltip callbacks can recolour it. The duration goes to the animation setting: info
     * icons pass 0 and last-match cells pass 2000 ms.
     */
    fun showToolTip(view: View, msg: String, duration: Long) {
        if (view is SquaredImageView) {
            this.helpIconView = view
        }

        val builder = Tooltip.ToolTipBuilder(101)
        builder.setStyleId(R.style.ToolTipLayout)
        builder.setAnchor(view, Tooltip.ToolTipPosition.BOTTOM)
        builder.setAnimation(Tooltip.ToolTipAnimation.DEFAULT, duration)
        builder.setShowArrow(true)
        builder.setText(msg)
        builder.setShowOverlay(false)
        builder.setListener(this)
        builder.setFitToScreen(true)
        builder.setTypeface(typeface)
        builder.build()
        val toolTip = Tooltip.create(activity!!, builder)
        toolTip.show()
    }


    /**
     * Label for a wagon wheel type code, using the same codes as the legend values. Any other
     * value, such as 3 or -1, gives an empty string.
     */
    fun getRunLabel(runs: Int): String {
        return when (runs) {
            7 -> getString(R.string.outs)
            6 -> getString(R.string.sixes)
            4 -> getString(R.string.fours_label)
            2 -> getString(R.string._2s)
            1 -> getString(R.string.singles)
            0 -> getString(R.string.zeores)
            else -> ""
        }
    }

    /**
     * Stacks four images into one bitmap as wide as shareView, on a dark background: the logo
     * centred near the top, a 120 px name strip, the captured view, and an 80 px link strip.
     * Example: a 1000 px tall view and a 100 px tall logo give 25 + 120 + 1000 + 100 + 80 = 1325
     * px, with the name at y 125, the view at 245 and the link at 1245. Any failure, such as a
     * view not yet laid out, restores the icons and returns null.
     */
    fun createShareBitmap(): Bitmap? {
        try {
            val bitmap = Bitmap.createBitmap(
                shareView.width, shareView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            val drawable = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            // Draws the view as it looks now, after the share handler has hidden its icons.
            shareView.draw(canvas)

            val shareLink =
                Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val shareCanvas = Canvas(shareLink)
            val paint = createPaint(R.color.white,
                40f, getString(R.string.font_sourcesans_pro_regular))
            // The text is centred horizontally, with its baseline 30 px down the 80 px strip.
            shareCanvas.drawText(getString(R.string.website_link), (shareCanvas.width / 2).toFloat(), 30f, paint)


            val profileName =
                Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val profileCanvas = Canvas(profileName)
            profileCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val paintProfile = createPaint(R.color.white,
                tvCurrentForm.textSize,getString(R.string.font_sourcesans_pro_semibold))
            // Requires the host activity to be PlayerInsighsActivity; otherwise the cast throws
            // and the catch below returns null.
            val playerInsights = (activity as PlayerInsighsActivity).playerInsights
            // The name is drawn centred with its baseline at 70 px in the 120 px strip;
            // shareCanvas has the same width as canvas.
            profileCanvas.drawText(playerInsights.name, (shareCanvas.width / 2).toFloat(),70f, paintProfile)


            // Logo on top, then player name, the captured view and the link below
            var result =
                Bitmap.createBitmap(bitmap.width,
                    25 + profileName.height +
                            bitmap.height + drawable.height + shareLink.height, Bitmap.Config.ARGB_8888)

            val canvas1 = Canvas(result)
            canvas1.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))

            canvas1.drawBitmap(drawable, (bitmap.width / 2 - drawable.width / 2).toFloat(), 10f, null)
            canvas1.drawBitmap(profileName, 0f, (25 + drawable.height).toFloat(), null)
            canvas1.drawBitmap(bitmap, 0f, (25 + profileName.height + drawable.height).toFloat(), null)
            canvas1.drawBitmap(shareLink, 0f,
                (25 + profileName.height + drawable.height + bitmap.height).toFloat(), null)

            return result
        } catch (e: Exception) {
            e.printStackTrace()
            setAdvancedIconsVisible(true)
        }
        return null
    }

    /**
     * Six colours for setupBarChart. MPAndroidChart gives bar i the colour at i modulo the list
     * size, so the six type-of-runs bars each get one colour, in this order.
     */
    fun getChartColors(): IntArray {
        val list = ArrayList<Int>()
        list.add(ContextCompat.getColor(activity!!, R.color.white))
        list.add(ContextCompat.getColor(activity!!, R.color.color_13))
        list.add(ContextCompat.getColor(activity!!, R.color.color_3))
        list.add(ContextCompat.getColor(activity!!, R.color.insights_3))
        list.add(ContextCompat.getColor(activity!!, R.color.color_6))
        list.add(ContextCompat.getColor(activity!!, R.color.color_11))
        return list.toIntArray()
    }

    /**
     * Fixed legend order: out, dots, 1s, 2s, 4s, 6s. The second argument is the type code that the
     * legend click parses and passes to updateWagonWheel; the two colour strings go to the legend
     * model as they are.
     */
    fun getWagonWheelLegends(): List<WagonWheelLegendsModel> {
        val list = ArrayList<WagonWheelLegendsModel>()
        list.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        list.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        list.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return list
    }

    /**
     * Shared bar chart styling, used for the position-wise wickets chart: zoom off, tap
     * highlighting on, left axis only, no legend. It ends tagged 1 and invisible, so the scroll
     * listener reveals and animates it.
     */
    fun styleBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.isDoubleTapToZoomEnabled = false
        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)

        val yAxis = chart.axisLeft
        styleYAxis(yAxis)

        chart.axisRight.isEnabled = false
        chart.legend.isEnabled = false
        chart.setExtraBottomOffset(5f)
        chart.tag = 1
        chart.visibility = View.INVISIBLE

        applyChartTextStyle(chart)
    }

    /**
     * Styles the three bowling position charts the same way and links them, so a bar selected in
     * any one is highlighted at the same x in the other two. setupOverCharts later replaces the
     * shared LabelValueFormatter with one built from the over labels.
     */
    fun setupCharts() {
        val chartOverCount = findCachedView(R.id.chartOverCount) as BarChart
        chartOverCount.setDrawGridBackground(false)
        chartOverCount.description.isEnabled = false
        chartOverCount.setDrawBorders(false)
        chartOverCount.setTouchEnabled(true)
        chartOverCount.setDragEnabled(true)
        chartOverCount.setScaleEnabled(false)

        val xAxisOverCount = chartOverCount.xAxis
        styleXAxis(xAxisOverCount)

        val yAxisOverCount = chartOverCount.axisLeft
        styleYAxis(yAxisOverCount)
        val labelFormater = LabelValueFormatter()
        xAxisOverCount.valueFormatter = labelFormater
        chartOverCount.axisRight.isEnabled = false
        chartOverCount.legend.isEnabled = false
        chartOverCount.setExtraBottomOffset(5f)
        chartOverCount.tag = 1
        // Tagged 1 and invisible, like the other two, until the scroll listener reveals it.
        chartOverCount.visibility = View.INVISIBLE


        val chartTotalRuns = findCachedView(R.id.chartTotalRuns) as BarChart
        chartTotalRuns.setDrawGridBackground(false)
        chartTotalRuns.description.isEnabled = false
        chartTotalRuns.setDrawBorders(false)
        chartTotalRuns.setTouchEnabled(true)
        chartTotalRuns.setDragEnabled(true)
        chartTotalRuns.setScaleEnabled(false)

        val xAxisTotalRuns = chartTotalRuns.xAxis
        styleXAxis(xAxisTotalRuns)
        xAxisTotalRuns.valueFormatter = labelFormater
        val yAxisTotalRuns = chartTotalRuns.axisLeft
        styleYAxis(yAxisTotalRuns)

        chartTotalRuns.axisRight.isEnabled = false
        chartTotalRuns.legend.isEnabled = false
        chartTotalRuns.setExtraBottomOffset(5f)
        chartTotalRuns.tag = 1
        chartTotalRuns.visibility = View.INVISIBLE


        val chartTotalWickets = findCachedView(R.id.chartTotalWickets) as BarChart
        chartTotalWickets.setDrawGridBackground(false)
        chartTotalWickets.description.isEnabled = false
        chartTotalWickets.setDrawBorders(false)
        chartTotalWickets.setTouchEnabled(true)
        chartTotalWickets.setDragEnabled(true)
        chartTotalWickets.setScaleEnabled(false)

        val xAxisTotalWickets = chartTotalWickets.xAxis
        styleXAxis(xAxisTotalWickets)
        xAxisTotalWickets.valueFormatter = labelFormater
        val yAxisTotalWickets = chartTotalWickets.axisLeft
        styleYAxis(yAxisTotalWickets)

        chartTotalWickets.axisRight.isEnabled = false
        chartTotalWickets.legend.isEnabled = false
        chartTotalWickets.setExtraBottomOffset(5f)
        chartTotalWickets.tag = 1
        chartTotalWickets.visibility = View.INVISIBLE

        applyChartTextStyle(chartOverCount)
        applyChartTextStyle(chartTotalRuns)
        applyChartTextStyle(chartTotalWickets)

        // Selecting a bar in one chart highlights the same bar in the other two
        chartTotalRuns.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // Passing false skips the other charts' listeners, which would otherwise highlight
                // back and loop.
                chartTotalWickets.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }
        })

        chartOverCount.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalWickets.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }
        })

        chartTotalWickets.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {
            }
        })

    }

    /**
     * Setup Recyclerviews
     */
    fun setupRecyclerViews() {
        val resource = resources
        val tvPositionWiseWickets = findCachedView(R.id.tvPositionWiseWickets) as TextView
        tvPositionWiseWickets.isSelected = true

        val rvStates = findCachedView(R.id.rvStates) as RecyclerView
        rvStates.layoutManager = GridLayoutManager(getActivity(), 3)

        val spanCount = 3 // 3 columns
        val spacing = resource.getDimensionPixelSize(R.dimen.dp_12)
        val includeEdge = true
        // Item decorations accumulate, so this must run only once per view creation.
        rvStates.addItemDecoration(GridSpacingDecoration(spanCount, spacing, includeEdge,0))
        val mLayoutManager= LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)
        val rvLastMatches = findCachedView(R.id.rvLastMatches) as RecyclerView
        rvLastMatches.layoutManager = mLayoutManager
        val rvBallWiseBoundaryPercentage = findCachedView(R.id.rvBallWiseBoundaryPercentage) as RecyclerView
        rvBallWiseBoundaryPercentage.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,false)
        val rvPerformanceAgainstBatsmen = findCachedView(R.id.rvPerformanceAgainstBatsmen) as RecyclerView
        rvPerformanceAgainstBatsmen.layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false)
        val rvBallWiseOutPercentage = findCachedView(R.id.rvBallWiseOutPercentage) as RecyclerView
        rvBallWiseOutPercentage.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,false)
        val rvBallWiseDotBall = findCachedView(R.id.rvBallWiseDotBall) as RecyclerView
        rvBallWiseDotBall.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL,false)

        val rvStatsYearByYear = findCachedView(R.id.rvStatsYearByYear) as RecyclerView
        rvStatsYearByYear.layoutManager = LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false)

        val lnrInsightData = findCachedView(R.id.lnrInsightData) as LinearLayout
        // Hidden until a successful load calls showEmptyState(false).
        lnrInsightData.visibility = View.GONE

        val dividerItemDecoration = DividerItemDecoration(rvLastMatches.context, mLayoutManager.orientation)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity()!!, R.drawable.divider)!!)

        rvStates.isNestedScrollingEnabled = false
        rvLastMatches.isNestedScrollingEnabled = false

        // Assigned last in this method, but still before setupCharts and the other stylers in
        // onViewCreated, which read it.
        typeface = Typeface.createFromAsset(getActivity()!!.assets, getString(R.string.font_sourcesans_pro_regular))

    }

    private var wicketsInMatchesFilterData: ArrayList<List<WicketMatchInfoGraph>>? = null

    /**
     * Another name for selectedBowlingPositionKey, used when appending the deep link.
     */
    private var shareMessage: String? get() = selectedBowlingPositionKey; set(value) { selectedBowlingPositionKey = value }

    /**
     * Innings index for the position-wise wickets chart, read by showPositionWickets.
     */
    private var pageIndex: Int = 0
    // Applies the option chosen in a card's filter dialog; the tag tells which card it belongs to
    override fun onFilterSelected(id: Int?, tag: String?) {

        // Types of runs: setRunsFilter reads the index as 0 all, 1 LHB, 2 RHB.
        if (tag.equals(emptyStateText, true)){

            val ivFilter  = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
            setImageTint(ivFilter, id)
            extrasCount = id

            showRunsByType()
        }else if (tag.equals(extraFilterKey, true)){

            val ivFilter  = requireView().findViewById<SquaredImageView>(R.id.ivFilterExtra)
            setImageTint(ivFilter, id)
            battingHandFilter = id

            // Extras: redraws from the slice lists built by bindExtrasData.
            refreshExtrasData()
        } else if (tag.equals(filterTitle, true)){

            val ivFilter  = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets)
            setImageTint(ivFilter, id)
            // Types of wickets uses positionCount with the same 0, 1, 2 meaning.
            positionCount = id
            showWicketTypes()
        } else if (tag.equals(filterTypeBowlingPosition, true)){

            val ivFilter  = requireView().findViewById<SquaredImageView>(R.id.ivFilterWickets)
            setImageTint(ivFilter, id)
            wicketsCount = id
            // The index selects from inningsWicketGraphs, which buildInningsFilters rebuilt when
            // the icon was tapped, so it matches the list the dialog showed. Example: options All,
            // 1st and 3rd with id 2 draw the third-innings list.
            showMatchWicketsChart(inningsWicketGraphs!![id!!])

        } else if (tag.equals(bowlingPositionFilterKey, true)){
            val ivFilter  = requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
            setImageTint(ivFilter, id)
            bowlingPositionFilter = id
            // The same rule applies to bowlingPositionFilterData and filterList2, both built by
            // populateBowlingPositionFilters.
            setupOverCharts(bowlingPositionFilterData!![id!!])

        } else if (tag.equals(wagonWheelFilterKey, true)){
            val ivFilterWagonWheel  = requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
            setImageTint(ivFilterWagonWheel, id)
            // The innings index is compared with each delivery's inning in updateWagonWheel; the
            // -1 type then draws every filtered shot.
            filterValue = id!!
            updateWagonWheel(-1)

        } else if (tag.equals(positionWiseWicketsFilterKey, true)){
            val ivFilterWagonWheel  = requireView().findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets)
            setImageTint(ivFilterWagonWheel, id)
            pageIndex = id!!
            showPositionWickets()

        } else if (tag.equals(ballWiseDataFilterKey, true)){
            // All three ball-wise icons share one filter, so they are tinted together.
            var ivFilterWagonWheel  = requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseBoundaryPercentage)
            setImageTint(ivFilterWagonWheel, id)
            ivFilterWagonWheel  = requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseOutPercentage)
            setImageTint(ivFilterWagonWheel, id)
            ivFilterWagonWheel  = requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseDotBall)
            setImageTint(ivFilterWagonWheel, id)

            ballWiseFilter = id
            // Shows the card for the chosen index.
            refreshByTab()
        }
    }

    /**
     * Styles the wickets-in-innings chart; WicketsAxisFormatter formats its x labels. It stays
     * tagged 1 and invisible until revealed on scroll.
     */
    fun setupMatchWicketChart() {
        val mChart = requireView().findViewById<BarChart>(R.id.chartMatchWicket)
        mChart.setDrawGridBackground(false)
        val description = mChart.description
        description.isEnabled = false
        mChart.setDrawBorders(false)

        mChart.setTouchEnabled(true)
        mChart.isDragEnabled = true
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
        mChart.visibility = View.INVISIBLE

        applyChartTextStyle(mChart)
    }

    /**
     * Shared pie styling: no hole, no rotation, no entry labels, and values as percentages for
     * showPieChart's formatter. The built-in legend is disabled because populateLegendTable draws
     * a table instead. Tagged 1 and invisible until revealed on scroll.
     */
    fun setupPieChart(chart: PieChart?) {
        chart!!.description.isEnabled = false
        chart.isDrawHoleEnabled = false
        chart.rotationAngle = 0f
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true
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
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        chart.tag = 1
        chart.visibility = View.INVISIBLE

        applyChartTextStyle(chart)
    }

    /**
     * Styles the types-of-runs chart, whose bars sit at x 1 to 6; BallTypeAxisFormatter formats
     * its x labels.
     */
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

    /**
     * Logs a card action event with the card's title text and the action (info, video, filter or
     * share). Failures are printed and ignored, so the click still completes.
     */
    fun logCardAction(cardName: TextView, actionType: String) {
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

    /**
     * Appends a space and the deep link text to the share message. The link is built from the
     * player id and the player name with spaces replaced by hyphens, and ends in '#bowling'.
     * Example: a name 'first last' becomes 'first-last'. It runs after setSeriesFilter has
     * replaced the text, so links do not pile up across shares.
     */
    fun appendDeepLinkToShareMessage() {
        shareMessage +=
            " " + getString(
                R.string.deep_link_common, "https://players.example/player-insight/" + playerId.toString() + "/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ",
                "-")
            ) + "#bowling"
    }

    /**
     * Logs a card load event with the card title and the player id; failures are printed and
     * ignored.
     */
    fun logCardLoad(cardName: TextView) {
        try {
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


    /**
     * Wires up the click, share, info, video, filter and radio-group listeners of the insight cards
     * and the unlock buttons of the lock views.
     */
    fun initListeners() {
        (findView(R.id.btnAction) as Button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The empty-state action button loads the insights again.
                loadBowlingInsights()
            }
        })

        (findView(R.id.rvLastMatches) as RecyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            // The economy and overs cells show a fixed tooltip for two seconds.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.tvEconomy) {
                    showToolTip(view, "Test Match", 2000L)
                } else if (view.id == com.norvirex.bermudaCricket.R.id.tvOvers) {
                    showToolTip(view, "Test Match", 2000L)
                }
            }

            // A row tap asks for confirmation, then opens the scoreboard for that row's match id.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                val scoreboardListener: View.OnClickListener = object : View.OnClickListener {
                    override fun onClick(view: View) {
                        when (view.id) {
                            com.norvirex.bermudaCricket.R.id.btnAction -> {
                                val i = Intent(activity, ScoreBoardActivity::class.java)
                                i.putExtra("showHeroes", true)
                                i.putExtra("fromMatch", true)
                                // Reads the row position captured when the row was tapped.
                                i.putExtra("match_id", (lastMatchesAdapter!!.data[position] as LastMatch).matchId!!.toInt())
                                startActivity(i)
                            }
                        }
                    }
                }

                AppUtils.showAlertDialog(
                    activity,
                    getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard),
                    "",
                    true,
                    3,
                    getString(R.string.btn_warning),
                    getString(R.string.btn_cancel),
                    scoreboardListener,
                    false
                )
            }
        })

        (findView(R.id.tvCurrentFormViewAll) as TextView).setOnClickListener(object : View.OnClickListener {
            // Opens the full current form list, passing along the activity's filter context.
            override fun onClick(v: View?) {
                val i = Intent(activity, CurrentFormViewAllActivity::class.java)
                i.putExtra("activity_title", (activity as PlayerInsighsActivity).playerInsights?.name)
                i.putExtra("extra_type", InsightType.BOWLING_INSIGHTS)
                i.putExtra("Conntent Id", playerId)
                i.putExtra("tournaments", (activity as PlayerInsighsActivity).tournaments)
                i.putExtra("overs", (activity as PlayerInsighsActivity).overs)
                i.putExtra("teams", (activity as PlayerInsighsActivity).teams)
                i.putExtra("ball_type", (activity as PlayerInsighsActivity).ballType)
                i.putExtra("match_inning", (activity as PlayerInsighsActivity).matchInning)
                i.putExtra("year", (activity as PlayerInsighsActivity).year)
                startActivity(i)
            }
        })

        // On every scroll, each view still tagged 1 is checked until it is fully visible. When
        // isProUnlocked is true, it animates and a load event is logged; otherwise it gets the
        // lock overlay. The ball-wise and year-by-year sections fetch their data on first reveal.
        val nestedScrollView = findView(R.id.nestedScrollView) as NestedScrollView

        //SCROLL LISTENER
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            // Scroll events can arrive after detach, when the views are gone.
            if (!isAdded) {
                return@addOnScrollChangedListener
            }
            val scrollBounds = Rect()
            (findView(R.id.nestedScrollView) as NestedScrollView?)!!.getHitRect(scrollBounds)

            if (checkViewLocked(findView(R.id.chartOverCount) as BarChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartOverCount) as BarChart?)!!.animateXY(2000, 2000)
                    applyViewStyle(findView(R.id.tvBowlingPosition) as TextView)
                } else {
                    lockViewsToLayout(findView(R.id.layBowlingPositionData) as LinearLayout, findView(R.id.viewBowlingPositionLock)!!)
                }
            }

            if (checkViewLocked(findView(R.id.chartTotalRuns) as BarChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartTotalRuns) as BarChart?)!!.animateXY(2000, 2000)
                    applyViewStyle(findView(R.id.tvBowlingPosition) as TextView)
                } else {
                    lockViewsToLayout(findView(R.id.layBowlingPositionData) as LinearLayout, findView(R.id.viewBowlingPositionLock)!!)
                }
            }

            if (checkViewLocked(findView(R.id.chartTotalWickets) as BarChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartTotalWickets) as BarChart?)!!.animateXY(2000, 2000)
                    applyViewStyle(findView(R.id.tvBowlingPosition) as TextView)
                } else {
                    lockViewsToLayout(findView(R.id.layBowlingPositionData) as LinearLayout, findView(R.id.viewBowlingPositionLock)!!)
                }
            }

            if (checkViewLocked(findView(R.id.chartTypeOfWicket) as PieChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartTypeOfWicket) as PieChart?)!!.animateXY(2000, 2000)
                } else {
                    lockViewsToLayout(findView(R.id.layTypeOfWicketsData) as LinearLayout, findView(R.id.viewTypeOfWicketsLock)!!)
                }
            }

            if (checkViewLocked(findView(R.id.chartExtras) as PieChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartExtras) as PieChart?)!!.animateXY(2000, 2000)
                    applyViewStyle(findView(R.id.tvExtras) as TextView)
                } else {
                    lockViewsToLayout(findView(R.id.layExtrasData) as LinearLayout, findView(R.id.viewExtrasLock)!!)
                }
            }

            if (checkViewLocked(findView(R.id.chartPositionWiseWickets) as BarChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartPositionWiseWickets) as BarChart).animateXY(2000, 2000)
                    applyViewStyle(findView(R.id.tvPositionWiseWickets) as TextView)
                } else {
                    lockViewsToLayout(findView(R.id.layPositionWiseWicketData) as LinearLayout, findView(R.id.viewPositionWiseWicketLock)!!)
                }
            }

            if (checkViewLocked(findView(R.id.chartMatchWicket) as BarChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartMatchWicket) as BarChart?)!!.animateXY(2000, 2000)
                    applyViewStyle(findView(R.id.tvWicketsInMatches) as TextView)
                } else {
                    lockViewsToLayout(findView(R.id.layWicketsData) as LinearLayout, findView(R.id.viewWicketsLock)!!)
                }
            }

            if (checkViewLocked(findView(R.id.chartTypesOfRuns) as BarChart?)) {
                if (isProUnlocked()) {
                    (findView(R.id.chartTypesOfRuns) as BarChart?)!!.animateXY(2000, 2000)
                    applyViewStyle(findView(R.id.tvTypesOfRuns) as TextView)
                } else {
                    lockViewsToLayout(findView(R.id.layTypeOfRunsData) as LinearLayout, findView(R.id.viewTypeOfRunsLock)!!)
                }
            }

            // The first reveal of the ball-wise section fetches the boundary card.
            if (checkViewLocked(findView(R.id.lnrBallWiseBoundaryPercentage) as LinearLayout?)) {
                loadSeriesGraphs()
            }

            // The first reveal of the year-by-year section fetches its table.
            if (checkViewLocked(findView(R.id.lnrStatsYearByYear) as LinearLayout?)) {
                resetData()
            }
        }

        (findView(R.id.ivShareCurrentForm) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            // Share pattern repeated for each card. When locked, showProNudge opens the nudge
            // dialog. Otherwise the icons are hidden for capture, the card becomes shareView, its
            // share text and name are stored, the deep link is appended, and sharing goes through
            // the permission check. shareView must be set before resetLists, because the share can
            // run straight away.
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardCurrentForm) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.shareText)
                setMatchFilter(bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoCurrentForm) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            // Info pattern: a tooltip with the card's help text, then an info analytics event.
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoCurrentForm) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.helpText, 0L)
                applyTextToView(findView(R.id.tvCurrentForm) as TextView, "info")
            }
        })

        (findView(R.id.ivVideoCurrentForm) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            // Video pattern: opens the player activity at 0 seconds, but only when the card has a
            // help video, then logs a video event.
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.lastMatches!!.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvCurrentForm) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoBowlingPosition) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvBowlingPosition) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoPerformanceAgainstBatsmen) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // performanceAgainstBatsmen reads ballWiseDotBall.
                if (!AppUtils.isEmptyString(performanceAgainstBatsmen?.graphConfig?.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", performanceAgainstBatsmen?.graphConfig?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvPerformanceAgainstBatsmen) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoBallWiseBoundaryPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ballWiseBoundaryPercentage reads ballWiseBoundaryModel, which is null until that
                // card has been fetched.
                if (!AppUtils.isEmptyString(ballWiseBoundaryPercentage?.graphConfig?.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", ballWiseBoundaryPercentage?.graphConfig?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvBallWiseBoundaryPercentage) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoBallWiseOutPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(ballWiseOutPercentage?.graphConfig?.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", ballWiseOutPercentage?.graphConfig?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvBallWiseOutPercentage) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoBallWiseDotBall) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // ballWiseBoundaryModel2 holds the dot ball card.
                if (!AppUtils.isEmptyString(ballWiseBoundaryModel2?.graphConfig?.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", ballWiseBoundaryModel2?.graphConfig?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvBallWiseDotBall) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoPositionWiseWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise?.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvPositionWiseWickets) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings?.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvWicketsInMatches) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoTypeOfRuns) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.typesOfRuns?.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.typesOfRuns?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvTypesOfRuns) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoExtra) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.extras?.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.extras?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvExtras) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoStatsYearByYear) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(yearByYearStats?.graphConfig?.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", yearByYearStats?.graphConfig?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvStatsYearByYear) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivVideoStat) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.stats?.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.stats?.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvStats) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivShareBowlingPosition) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardBowlingPosition) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.shareText)
                setMatchFilter(bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoBowlingPosition) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoBowlingPosition) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.bowlingPosition!!.helpText, 0L)
                applyTextToView(findView(R.id.tvBowlingPosition) as TextView, "info")
            }
        })

        (findView(R.id.ivShareTypeOfWicket) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardTypeOfWickets) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.shareText)
                setMatchFilter(bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoTypeOfWicket) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoTypeOfWicket) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.helpText, 0L)
                applyTextToView(findView(R.id.tvTypesOfWickets) as TextView, "info")
            }
        })

        (findView(R.id.ivVideoTypeOfWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.typesOfWicket!!.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvTypesOfWickets) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivShareTypeOfRuns) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardTypeOfRuns) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.shareText)
                setMatchFilter(bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoTypeOfRuns) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoTypeOfRuns) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.typesOfRuns!!.helpText, 0L)
                applyTextToView(findView(R.id.tvTypesOfRuns) as TextView, "info")
            }
        })

        (findView(R.id.ivShareExtras) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardExtras) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.extras!!.shareText)
                setMatchFilter(bowlingInsights!!.insightsGraphConfigKt.extras!!.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoExtras) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoExtras) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.extras!!.helpText, 0L)
                applyTextToView(findView(R.id.tvExtras) as TextView, "info")
            }
        })

        (findView(R.id.ivShareWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardWickets) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.shareText)
                setMatchFilter(bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoWickets) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.wicketsInInnings!!.helpText, 0L)
                applyTextToView(findView(R.id.tvWicketsInMatches) as TextView, "info")
            }
        })

        (findView(R.id.ivFilterWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            // Filter pattern. When locked, the nudge dialog opens. Otherwise the option list is
            // rebuilt, and the dialog gets a title, the card's tag as filterType, the options as
            // Parcelables and the current index. onFilterSelected matches that tag.
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                // Rebuilt right before showing, so the indices match inningsWicketGraphs.
                refreshCardViews()

                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.type_of_runs))
                args.putString("filterType", screenTitle)
                args.putParcelableArrayList("filter_data", wicketFilters as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", wicketsCount!!)
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                dialog.show(activity!!.supportFragmentManager, "fragment_alert")
                applyTextToView(findView(R.id.tvWicketsInMatches) as TextView, "filter")
            }
        })

        (findView(R.id.ivSharePositionWiseWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardPositionWiseWickets) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise!!.shareText)
                setMatchFilter(bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise!!.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoPositionWiseWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoPositionWiseWickets) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.battingPositionWicketsWise!!.helpText, 0L)
                applyTextToView(findView(R.id.tvPositionWiseWickets) as TextView, "info")
            }
        })

        (findView(R.id.ivShareBallWiseDotBall) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardBallWiseDotBall) as CardView
                setSeriesFilter(ballWiseBoundaryModel2?.graphConfig?.shareText)
                setMatchFilter(ballWiseBoundaryModel2?.graphConfig?.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoBallWiseDotBall) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoBallWiseDotBall) as SquaredImageView, ballWiseBoundaryModel2?.graphConfig?.helpText ?: "", 0L)
                applyTextToView(findView(R.id.tvBallWiseDotBall) as TextView, "info")
            }
        })

        (findView(R.id.ivFilterPositionWiseWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                // Innings options, with the current pageIndex preselected.
                refreshBowlingGraphs()
                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.batting_position_wise_wickets))
                args.putString("filterType", dotsTitle)
                args.putParcelableArrayList("filter_data", filterExtras as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", pageIndex)
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                dialog.show(activity!!.supportFragmentManager, "fragment_alert")
                applyTextToView(findView(R.id.tvPositionWiseWickets) as TextView, "filter")
            }
        })

        (findView(R.id.ivShareStat) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardStats) as CardView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.stats!!.shareText)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivFilterTypeOfRuns) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                // Batting-hand options, built once and then reused.
                reloadAllGraphs()
                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.type_of_runs))
                args.putString("filterType", typeOfRunsTitle)
                args.putParcelableArrayList("filter_data", teamFilters as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", extrasCount!!)
                args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                dialog.show(activity!!.supportFragmentManager, "fragment_alert")
                applyTextToView(findView(R.id.tvTypesOfRuns) as TextView, "filter")
            }
        })

        (findView(R.id.ivFilterExtra) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                reloadAllGraphs()
                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.extras))
                args.putString("filterType", statsTitle)
                args.putParcelableArrayList("filter_data", teamFilters as ArrayList<out Parcelable>)
                // Preselects battingHandFilter through wagonWheelTab.
                args.putInt("selectedFilter", wagonWheelTab!!)
                args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                dialog.show(activity!!.supportFragmentManager, "fragment_alert")
                applyTextToView(findView(R.id.tvExtras) as TextView, "filter")
            }
        })

        (findView(R.id.ivFilterTypeOfWickets) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                reloadAllGraphs()
                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.type_of_wicket))
                args.putString("filterType", typeOfWicketTitle)
                args.putParcelableArrayList("filter_data", teamFilters as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", positionCount!!)
                args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                dialog.show(activity!!.supportFragmentManager, "fragment_alert")
                applyTextToView(findView(R.id.tvTypesOfWickets) as TextView, "filter")
            }
        })

        (findView(R.id.ivFilterBowlingPosition) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                // The options follow the radio state, All or Slot Wise.
                prepareBowlingPositionFilters()
                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.bowling_position))
                args.putString("filterType", playerFilterTitle)
                args.putParcelableArrayList("filter_data", filterList2 as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", selectedTab!!)
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                dialog.show(activity!!.supportFragmentManager, "fragment_alert")
                applyTextToView(findView(R.id.tvBowlingPosition) as TextView, "filter")
            }
        })

        (findView(R.id.radioGroupBowlingPosition) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Clearing bowlingPositionFilterData through playerOverRunsGroups makes
                // populateBowlingPositionFilters rebuild for the new mode, and initFilterList
                // refills filterList. Assigning bowlingPositionGraph calls updatePositionGraph,
                // and the innings selection goes back to 0.
                filterList?.clear()
                playerOverRunsGroups?.clear()
                when (group!!.checkedRadioButtonId) {
                    com.norvirex.bermudaCricket.R.id.radioBowlingPositionAll -> {
                        bowlingPositionGraph = bowlingInsights?.bowlingPositionGraphData
                        selectedTab = 0

                        setImageTint(findView(R.id.ivFilterBowlingPosition) as SquaredImageView, selectedTab)
                    }
                    com.norvirex.bermudaCricket.R.id.radioBowlingPositionSlotWise -> {
                        bowlingPositionGraph = bowlingInsights?.bowlingPositionGraphDataSlotWise
                        selectedTab = 0

                        setImageTint(findView(R.id.ivFilterBowlingPosition) as SquaredImageView, selectedTab)
                    }
                    else -> {}
                }
            }
        })

        (findView(R.id.ivShareWagonWheel) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                // Only the wagon wheel image is captured.
                rootView = findView(R.id.ivGround) as WagonWheelImageView
                setSeriesFilter(bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.shareText)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoWagonWheel) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoWagonWheel) as SquaredImageView, bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.helpText, 0L)
                applyTextToView(findView(R.id.tvWagonWheel) as TextView, "info")
            }
        })

        (findView(R.id.ivFilterWagonWheel) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            // Opens GraphFilterDialog with the innings options, the raw deliveries, the current
            // innings, and the batting-hand index from getTypeIndex (All -1, RHB 1, LHB 2).
            // onFilterChanged handles the wagon wheel tag.
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                refreshBowlingGraphs()
                val dialog = GraphFilterDialog.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.title_wagon_wheel))
                args.putString("filterType", wagonWheelTitle)
                args.putParcelableArrayList("filter_data", filterExtras as ArrayList<out Parcelable>)
                args.putParcelableArrayList("filter_data_list", bowlingInsights!!.wagonWheelData!! as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", overCount)
                args.putInt("selectedFilterBatId", getTypeIndex(allFilterValue))
                args.putBoolean("isBatsman", false)
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                dialog.show(activity!!.supportFragmentManager, "fragment_alert")
                applyTextToView(findView(R.id.tvWagonWheel) as TextView, "filter")
            }
        })

        (findView(R.id.ivVideoWagonWheel) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!AppUtils.isEmptyString(bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.helpVideo)) {
                    val i = Intent(activity, VideoYouTubePlayerActivity::class.java)
                    i.putExtra("extra_video_id", bowlingInsights!!.insightsGraphConfigKt.wagonWheelGraphData!!.helpVideo)
                    i.putExtra("video_seek_seconds", 0)
                    startActivity(i)
                    applyTextToView(findView(R.id.tvWagonWheel) as TextView, "video")
                }
            }
        })

        (findView(R.id.ivShareBallWiseBoundaryPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardBallWiseBoundaryPercentage) as CardView
                setSeriesFilter(ballWiseBoundaryPercentage?.graphConfig?.shareText)
                setMatchFilter(ballWiseBoundaryPercentage?.graphConfig?.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoBallWiseBoundaryPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoBallWiseBoundaryPercentage) as SquaredImageView, ballWiseBoundaryPercentage?.graphConfig?.helpText ?: "", 0L)
                applyTextToView(findView(R.id.tvBallWiseBoundaryPercentage) as TextView, "info")
            }
        })

        (findView(R.id.ivSharePerformanceAgainstBatsmen) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardPerformanceAgainstBatsmen) as CardView
                setSeriesFilter(performanceAgainstBatsmen?.graphConfig?.shareText)
                setMatchFilter(performanceAgainstBatsmen?.graphConfig?.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoPerformanceAgainstBatsmen) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoPerformanceAgainstBatsmen) as SquaredImageView, performanceAgainstBatsmen?.graphConfig?.helpText ?: "", 0L)
                applyTextToView(findView(R.id.tvPerformanceAgainstBatsmen) as TextView, "info")
            }
        })

        (findView(R.id.ivShareBallWiseOutPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardBallWiseOutPercentage) as CardView
                setSeriesFilter(ballWiseOutPercentage?.graphConfig?.shareText)
                setMatchFilter(ballWiseOutPercentage?.graphConfig?.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoBallWiseOutPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoBallWiseOutPercentage) as SquaredImageView, ballWiseOutPercentage?.graphConfig?.helpText ?: "", 0L)
                applyTextToView(findView(R.id.tvBallWiseOutPercentage) as TextView, "info")
            }
        })

        (findView(R.id.ivShareStatsYearByYear) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                onLoadingChanged(false)
                applyLoadingState(false)
                rootView = findView(R.id.cardStatsYearByYear) as CardView
                setSeriesFilter(yearByYearStats?.graphConfig?.shareText)
                setMatchFilter(yearByYearStats?.graphConfig?.name)
                refreshData()
                resetLists()
            }
        })

        (findView(R.id.ivInfoStatsYearByYear) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showToolTip(findView(R.id.ivInfoStatsYearByYear) as SquaredImageView, yearByYearStats?.graphConfig?.helpText ?: "", 0L)
                applyTextToView(findView(R.id.tvStatsYearByYear) as TextView, "info")
            }
        })

        (findView(R.id.ivFilterBallWiseBoundaryPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                // Options in the order refreshByTab uses: boundary, wicket, dot ball.
                applyBallWiseDefaults()

                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.select_filter_type))
                args.putString("filterType", title)
                args.putParcelableArrayList("filter_data", playerFilters as ArrayList<out Parcelable>)
                // Preselects ballWiseFilter.
                args.putInt("selectedFilter", getSelectedBoundaryFilter(this@BowlingInsightsFragment)!!)
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                activity?.supportFragmentManager?.let {
                    dialog.show(it, "fragment_alert")
                }
                applyTextToView(findView(R.id.tvBallWiseBoundaryPercentage) as TextView, "filter")
            }
        })

        (findView(R.id.ivFilterBallWiseOutPercentage) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                applyBallWiseDefaults()
                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.select_filter_type))
                args.putString("filterType", title)
                args.putParcelableArrayList("filter_data", playerFilters as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", getSelectedBoundaryFilter(this@BowlingInsightsFragment)!!)
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                activity?.supportFragmentManager?.let {
                    dialog.show(it, "fragment_alert")
                }
                applyTextToView(findView(R.id.tvBallWiseOutPercentage) as TextView, "filter")
            }
        })

        (findView(R.id.ivFilterBallWiseDotBall) as SquaredImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isProUnlocked()) {
                    loadMatchesData()
                    return
                }
                applyBallWiseDefaults()

                val dialog = FilterDialogFragment.FACTORY.newInstance()
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.select_filter_type))
                args.putString("filterType", title)
                args.putParcelableArrayList("filter_data", playerFilters as ArrayList<out Parcelable>)
                args.putInt("selectedFilter", getSelectedBoundaryFilter(this@BowlingInsightsFragment)!!)
                dialog.arguments = args
                dialog.isCancelable = true
                dialog.setTargetFragment(this@BowlingInsightsFragment, 0)
                activity?.supportFragmentManager?.let {
                    dialog.show(it, "fragment_alert")
                }
                applyTextToView(findView(R.id.tvBallWiseDotBall) as TextView, "filter")
            }
        })

        (findView(R.id.radioGroupBallWiseBoundaryPercentage) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            // The three radio groups mirror one another: each loader checks the same-numbered
            // button in all three, and a changed selection reaches this listener, which calls the
            // matching loader.
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (group!!.checkedRadioButtonId) {
                    com.norvirex.bermudaCricket.R.id.radioBallWiseBoundaryPercentageOne -> {
                        loadSeriesGraphs()
                    }
                    com.norvirex.bermudaCricket.R.id.radioBallWiseBoundaryPercentageTwo -> {
                        loadBallWiseOptionTwo()
                    }
                    com.norvirex.bermudaCricket.R.id.radioBallWiseBoundaryPercentageThree -> {
                        loadYearByYearStats()
                    }
                    else -> {}
                }
            }
        })

        (findView(R.id.radioGroupBallWiseOutPercentage) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (group!!.checkedRadioButtonId) {
                    com.norvirex.bermudaCricket.R.id.radioBallWiseOutPercentageOne -> {
                        loadSeriesGraphs()
                    }
                    com.norvirex.bermudaCricket.R.id.radioBallWiseOutPercentageTwo -> {
                        loadBallWiseOptionTwo()
                    }
                    com.norvirex.bermudaCricket.R.id.radioBallWiseOutPercentageThree -> {
                        loadYearByYearStats()
                    }
                    else -> {}
                }
            }
        })

        (findView(R.id.radioGroupBallWiseDotBall) as RadioGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                when (group!!.checkedRadioButtonId) {
                    com.norvirex.bermudaCricket.R.id.radioBallWiseDotBallOne -> {
                        loadSeriesGraphs()
                    }
                    com.norvirex.bermudaCricket.R.id.radioBallWiseDotBallTwo -> {
                        loadBallWiseOptionTwo()
                    }
                    com.norvirex.bermudaCricket.R.id.radioBallWiseDotBallThree -> {
                        loadYearByYearStats()
                    }
                    else -> {}
                }
            }
        })

        // Each lock overlay's unlock row calls onClick, which opens the nudge dialog.
        findView(R.id.viewWagonWheelLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewTypeOfRunsLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewCurrentFormLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewBowlingPositionLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewPerformanceAgainstBatsmenLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewBallWiseBoundaryLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewBallWiseOutLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewBallWiseDotBallLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewTypeOfWicketsLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewPositionWiseWicketLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewWicketsLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewExtrasLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewStatsYearByYearLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)
        findView(R.id.viewStatesLock)!!.findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro).setOnClickListener(this@BowlingInsightsFragment)

    }

    /**
     * Filter icon colour: index 0, the all-data option, gives white; anything else, null included,
     * gives orange. Example: id 2 tints the icon orange.
     */
    fun setImageTint(imgView: SquaredImageView, selected: Int?) {
        if (selected == 0) {
            imgView.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.white),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        } else {
            imgView.setColorFilter(
                ContextCompat.getColor(
                    activity!!,
                    R.color.orange
                ), android.graphics.PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * Only the unlock rows registered in initListeners reach here.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.norvirex.bermudaCricket.R.id.lnrUnlockPro -> showProNudge()
        }

    }

    /**
     * Inflates without attaching; the fragment manager attaches the view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_bowling_insights, container, false)

    /**
     * Checks the permission state again instead of reading grantResults. A denial restores the
     * icons hidden for capture and shows a message.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareInsights()
            } else {
                setAdvancedIconsVisible(true)
                activity?.showBottomSuccessBar(getString(R.string.permission_not_granted))
            }
        }
    }

    /**
     * Cancels requests by the tags they were queued with.
     */
    override fun onStop() {
        super.onStop()

        ApiClient.cancelCall("get_player_bowling_insights")
        ApiClient.cancelCall("getBallWiseBoundaryPercentage")
        ApiClient.cancelCall("getBallWiseOutPercentage")
        ApiClient.cancelCall("getPlayerStatsYearByYearBowling")
        ApiClient.cancelCall("getPerformanceAgainstBatsman")
    }

    /**
     * Setup order matters: setupRecyclerViews assigns typeface, which the chart setup after it
     * reads, and listeners are wired last, once every view is configured.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerViews()
        setupCharts()
        setupMatchWicketChart()
        setupTypesOfRunsChart()
        setupPieChart(requireView().findViewById<PieChart>(R.id.chartTypeOfWicket))
        setupPieChart(requireView().findViewById<PieChart>(R.id.chartExtras))
        styleBarChart(requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets))

        setupClickListeners()
    }

    /**
     * Example: 16 dp at a density of 3.0 gives 48 px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp, resources.displayMetrics
        )
    }

    /**
     * Reveals a view tagged 1 once it is entirely on screen, meaning the visible rectangle is at
     * least the view's full height. It then sets tag 0 and VISIBLE and returns true, so each
     * reveal fires once per tag reset. Example: a 300 px chart with 200 px visible stays hidden. A
     * non-Int tag throws.
     */
    fun revealViewOnScroll(layout: View?): Boolean {
        if (layout!!.tag != null) {
            val scrollBounds = Rect()
            if (layout.getLocalVisibleRect(scrollBounds)) {
                val hasHideTag = layout.tag as Int
                if (hasHideTag == 1) {
                    if (scrollBounds.height() >= layout.height) {
                        layout.tag = 0
                        layout.visibility = View.VISIBLE
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * False shows the insight content. True hides it and shows the blank-state image, the message
     * as title, and a try-again button that initListeners wires to loadBowlingInsights.
     */
    fun showEmptyState(errorEmpty: Boolean, errorMsg: String) {
        if (!errorEmpty) {
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage)
                .setImageResource(R.drawable.player_stats_blank_state)
            requireView().findViewById<TextView>(R.id.tvTitle).text = errorMsg

            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btnAction).text = getText(R.string.try_again)
        }
    }

    /**
     * Opens the nudge dialog in this fragment's child manager.
     */
    fun showProNudge() {
        val dialog = InsightsNudgeDialog.newInstance("PLAYER_INSIGHTS_NUDGE")
        dialog.show(childFragmentManager, dialog.tag)
    }

    /**
     * Unlocked exactly while backgroundApplied is true.
     */
    fun isProUnlocked() = backgroundApplied

    @OnClick(R.id.tvExtraAll)
    fun setExtraAllData() {
        requireView().findViewById<TextView>(R.id.tvExtraAll).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.win_team
            )
        )
        requireView().findViewById<TextView>(R.id.tvExtraLHB).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.white
            )
        )
        requireView().findViewById<TextView>(R.id.tvExtraRHB).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.white
            )
        )

        val tvExtraAllClick =
            requireView().findViewById<TextView>(R.id.tvExtraAll).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tvExtraAll).paintFlags = tvExtraAllClick
        requireView().findViewById<TextView>(R.id.tvExtraLHB).paintFlags = Paint.DITHER_FLAG
        requireView().findViewById<TextView>(R.id.tvExtraRHB).paintFlags = Paint.DITHER_FLAG

        showPieChart(
            requireView().findViewById<PieChart>(R.id.chartExtras),
            pieEntries, requireView().findViewById<TableLayout>(R.id.chartExtrasLegend)
        )
    }

    @OnClick(R.id.tvExtraLHB)
    fun setExtraLHBData() {
        requireView().findViewById<TextView>(R.id.tvExtraAll).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.white
            )
        )
        requireView().findViewById<TextView>(R.id.tvExtraLHB).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.win_team
            )
        )
        requireView().findViewById<TextView>(R.id.tvExtraRHB).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.white
            )
        )

        requireView().findViewById<TextView>(R.id.tvExtraAll).paintFlags = Paint.DITHER_FLAG
        val tvExtraLhbUnderlined =
            requireView().findViewById<TextView>(R.id.tvExtraAll).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tvExtraLHB).paintFlags = tvExtraLhbUnderlined
        requireView().findViewById<TextView>(R.id.tvExtraRHB).paintFlags = Paint.DITHER_FLAG

        showPieChart(
            requireView().findViewById<PieChart>(R.id.chartExtras),
            extraLhbEntries, requireView().findViewById<TableLayout>(R.id.chartExtrasLegend)
        )
    }

    @OnClick(R.id.tvExtraRHB)
    fun setExtraRHBData() {
        requireView().findViewById<TextView>(R.id.tvExtraAll).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.white
            )
        )
        requireView().findViewById<TextView>(R.id.tvExtraLHB).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.white
            )
        )
        requireView().findViewById<TextView>(R.id.tvExtraRHB).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.win_team
            )
        )

        requireView().findViewById<TextView>(R.id.tvExtraAll).paintFlags = Paint.DITHER_FLAG
        requireView().findViewById<TextView>(R.id.tvExtraLHB).paintFlags = Paint.DITHER_FLAG
        val tvExtraRhbUnderlined =
            requireView().findViewById<TextView>(R.id.tvExtraAll).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tvExtraRHB).paintFlags = tvExtraRhbUnderlined

        showPieChart(
            requireView().findViewById<PieChart>(R.id.chartExtras),
            extraRhbEntries, requireView().findViewById<TableLayout>(R.id.chartExtrasLegend)
        )
    }

    @OnClick(R.id.tvRunsAll)
    fun setRunsAllData() {
        requireView().findViewById<TextView>(R.id.tvRunsAll).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.win_team
            )
        )
        requireView().findViewById<TextView>(R.id.tvRunsLHB).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.white
            )
        )
        requireView().findViewById<TextView>(R.id.tvRunsRHB).setTextColor(
            ContextCompat.getColor(
                activity!!,
                R.color.white
            )
        )

        val tvRunAll =
            requireView().findViewById<TextView>(R.id.tvExtraAll).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tvRunsAll).paintFlags = tvRunAll
        requireView().findViewById<TextView>(R.id.tvRunsLHB).paintFlags = Paint.DITHER_FLAG
        requireView().findViewById<TextView>(R.id.tvRunsRHB).paintFlags = Paint.DITHER_FLAG

        updateTypeOfRunsChart(bowlingInsights!!.typesOfRunsGraphData.all)
    }

    /**
     * Clears the chart, then draws the entries in getChartColors order; with no entries, the chart
     * stays empty. Used by updateTypeOfRunsChart.
     */
    fun setupBarChart(chart: BarChart?, entries: ArrayList<BarEntry>) {
        chart!!.clear() // Clear the chart
        if (entries.size > 0) {
            // Create a dataset with the entries
            val barDataSet = BarDataSet(entries, "")

            // No icons on the bars
            barDataSet.setDrawIcons(false)

            val colors = getChartColors()
            barDataSet.setColors(*colors)

            // Create the dataset list
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSet)

            // Create a BarData object with the dataset
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            // Set data to the chart
            chart.data = data

            // Refresh chart UI
            chart.invalidate()
            chart.animateXY(1500, 1500)
        }
    }

    /**
     * Handles only the wagon wheel dialog. The icon stays white only for innings 0 with batting
     * hand '-1'; the stored hand name comes from getBattingHandName; then every filtered shot is
     * drawn. Example: integer 0 with value '1' tints the icon orange and sets allFilterValue to
     * RHB.
     */
    override fun onFilterChanged(
        integer: Int?,
        value: String?,
        extraValue: String?,
        pageType: String?,
        textTitle: SpannableString?
    ) {
        if (pageType.equals(wagonWheelFilterKey, true)) {
            setImageTint(
                requireView().findViewById(R.id.ivFilterWagonWheel),
                if (integer == 0 && value.equals("-1", true)) 0 else 1
            )
            filterValue = integer!!
            allFilterValue = resolveFilterValue(value!!)
            updateWagonWheel(-1)
        }
    }

    /**
     * Recreated on each call, in the order refreshByTab expects.
     */
    fun initFilters() {
        if (filterModels == null) filterModels = ArrayList()
        filterModels?.clear()

        filterModels?.add(FilterModel(getString(R.string.ball_wise_boundary), true))
        filterModels?.add(FilterModel(getString(R.string.ball_wise_wicket), false))
        filterModels?.add(FilterModel(getString(R.string.ball_wise_dot_ball_given), false))
    }

    /**
     * Any other value leaves the cards as they are.
     */
    fun refreshByTab() {
        when (ballWiseFilter) {
            0 -> loadBallWiseBoundaryPercentage()
            1 -> loadBallWiseOutPercentage()
            2 -> loadBallWiseDotBall()
        }
    }

    /**
     * Unknown values fall back to All.
     */
    fun refreshExtrasData() {
        when (battingHandFilter) {
            0 -> setExtraAllData()
            1 -> setExtraLHBData()
            2 -> setExtraRHBData()
            else -> setExtraAllData()
        }
    }

    /**
     * Returns true if at least one bar has value > 0.
     */
    fun hasPositiveBars(entries: ArrayList<BarEntry>?): Boolean {
        // Null input throws; an empty list, or one where every bar is at or below zero, gives
        // false.
        for (e in entries!!) {
            if (e.y > 0f) return true
        }
        return false
    }
    @OnClick(R.id.tvRunsRHB)
    fun setRunsRHBData() {
        this.tvRunsAll.setTextColor(
            ContextCompat.getColor(
                this.getActivity()!!,
                R.color.white
            )
        )
        this.tvRunsLHB.setTextColor(
            ContextCompat.getColor(
                this.getActivity()!!,
                R.color.white
            )
        )
        this.tvRunsRHB.setTextColor(
            ContextCompat.getColor(
                this.getActivity()!!,
                R.color.win_team
            )
        )
        this.tvRunsAll.setPaintFlags(4)
        this.tvRunsLHB.setPaintFlags(4)
        this.tvRunsRHB.setPaintFlags((tvExtraAll.getPaintFlags()) or (8))
        updateTypeOfRunsChart(this.bowlingInsights!!.typesOfRunsGraphData.rhb)
    }

    @OnClick(R.id.tvRunsLHB)
    fun setRunsLHBData() {
        this.tvRunsAll.setTextColor(
            ContextCompat.getColor(
                this.getActivity()!!,
                R.color.white
            )
        )
        this.tvRunsLHB.setTextColor(
            ContextCompat.getColor(
                this.getActivity()!!,
                R.color.win_team
            )
        )
        this.tvRunsRHB.setTextColor(
            ContextCompat.getColor(
                this.getActivity()!!,
                R.color.white
            )
        )
        this.tvRunsAll.setPaintFlags(4)
        this.tvRunsLHB.setPaintFlags((tvExtraAll.getPaintFlags()) or (8))
        this.tvRunsRHB.setPaintFlags(4)
        updateTypeOfRunsChart(this.bowlingInsights!!.typesOfRunsGraphData.lhb)
    }

    /**
     * Replaces the stored data without redrawing any card.
     */
    fun setBowlingInsightsData(bowlingInsights: BowlingInsights?) {
        this.bowlingInsights = bowlingInsights
    }

    /**
     * Draws the three bowling position charts from the all-innings list. When the data or that
     * list is null or empty, it clears them and hides their axis labels, arrows and icons instead.
     * Assigning bowlingPositionGraph also calls it.
     */
    fun updatePositionGraph(bowlingPositionGraphData: BowlingPositionGraphData?) {
        if(bowlingPositionGraphData==null || bowlingPositionGraphData.all.isNullOrEmpty()){
            chartOverCount.clear()
            chartTotalRuns.clear()
            chartTotalWickets.clear()
            tvBowlingPositionOverCount.visibility = View.GONE
            tvBowlingPositionRuns.visibility = View.GONE
            tvBowlingPositionWickets.visibility = View.GONE
            ivShareBowlingPosition.visibility = View.INVISIBLE
            ivFilterBowlingPosition.visibility = View.INVISIBLE
            ivArrowOverCount.visibility = View.INVISIBLE
            ivArrowTotalRuns.visibility = View.INVISIBLE
            ivArrowTotalWickets.visibility = View.INVISIBLE
        }else{
            bowlingPositionGraphData.all.let { it1 ->
                it1?.let { setupOverCharts(it) }
            }
            tvBowlingPositionOverCount.visibility = View.VISIBLE
            tvBowlingPositionRuns.visibility = View.VISIBLE
            tvBowlingPositionWickets.visibility = View.VISIBLE
            tvBowlingPosition.visibility = View.VISIBLE
            ivShareBowlingPosition.visibility = View.VISIBLE
            ivFilterBowlingPosition.visibility = View.VISIBLE
        }
    }

    /**
     * Draws one per-over chart in a single colour, with a fixed 6.5-unit visible window and x
     * labels formatted by LabelValueFormatter2 from the given strings. The arrow shows when there
     * are more than 8 entries. Example: 10 overs show about six and a half bars, with the arrow
     * visible.
     */
    fun setupBarChart(
        entries: ArrayList<BarEntry>,
        valueXAxisdata: ArrayList<String>,
        color: Int,
        barChart: BarChart,
        ivArrow: SquaredImageView
    ) {
        if (entries.size > 0) {

            val set1 = BarDataSet(entries, "")
            set1.setDrawIcons(false)
            set1.setColors(color)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            // Set the data
            barChart.data = data
            barChart.setVisibleXRangeMaximum(6.5f);
            barChart.setVisibleXRangeMinimum(6.5f);
            val xAxis = barChart.xAxis
            xAxis.valueFormatter = LabelValueFormatter2(valueXAxisdata)
            val rightAxis = barChart.axisRight
            rightAxis.valueFormatter = LabelValueFormatter2(valueXAxisdata)
            // Update the chart
            barChart.invalidate()
            barChart.animateXY(2000, 2000)

        }
        // The arrow hints at bars beyond the visible range
        ivArrow.visibility = if (entries.size > 8) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * pageIndex 0 to 4 selects all innings or the first to fourth, following
     * populateExtrasFilters' order.
     */
    fun showPositionWickets() {
        when (pageIndex) {
            4 -> {
                showPositionWiseWicketsChart(this.bowlingInsights!!.positionWiseWicketsData.four)
            }
            3 -> {
                showPositionWiseWicketsChart(this.bowlingInsights!!.positionWiseWicketsData.three)
            }
            2 -> {
                showPositionWiseWicketsChart(this.bowlingInsights!!.positionWiseWicketsData.two)
            }
            1 -> {
                showPositionWiseWicketsChart(this.bowlingInsights!!.positionWiseWicketsData.one)
            }
            0 -> {
                showPositionWiseWicketsChart(this.bowlingInsights!!.positionWiseWicketsData.all)
            }
            else -> {
                showTypeOfWicketChart(this.bowlingInsights!!.playerTypeOfWicketGraphData.all)
            }
        }
    }

    /**
     * positionCount 1 draws lhb and 2 draws rhb, following initFilterList's order; any other value
     * draws all.
     */
    fun showWicketTypes() {
        when (positionCount) {
            0 -> {
                showTypeOfWicketChart(this.bowlingInsights!!.playerTypeOfWicketGraphData.all)
            }
            2 -> {
                showTypeOfWicketChart(this.bowlingInsights!!.playerTypeOfWicketGraphData.rhb)
            }
            1 -> {
                showTypeOfWicketChart(this.bowlingInsights!!.playerTypeOfWicketGraphData.lhb)
            }
            else -> {
                showTypeOfWicketChart(this.bowlingInsights!!.playerTypeOfWicketGraphData.all)
            }
        }
    }

    /**
     * extrasCount 1 selects LHB and 2 selects RHB; any other value selects All.
     */
    fun setRunsFilter() {
        when (extrasCount) {
            0 -> {
                setRunsAllData()
            }
            2 -> {
                setRunsRHBData()
            }
            1 -> {
                setRunsLHBData()
            }
            else -> {
                setRunsAllData()
            }
        }
    }
    /**
     * Builds the bowling position options and per-innings lists together, from the All data or the
     * Slot Wise data depending on the radio state. All Innings is always first, and an innings is
     * added only when its list is non-empty. Example: innings 1 and 3 non-empty give All, 1st and
     * 3rd, and index 2 picks the third-innings list.
     */
    fun populateBowlingPositionFilters() {

        if (filterList2.isNullOrEmpty() || bowlingPositionFilterData.isNullOrEmpty()) {
            filterList2 = ArrayList()
            bowlingPositionFilterData = ArrayList()

            // Both filter lists are rebuilt from scratch when either is null or empty. Callers
            // that switch the All / Slot Wise radio must clear one of them first, or the previous
            // mode's data is kept.
            var bowlingPositionGraphData = if (requireView().findViewById<RadioButton>(R.id.radioBowlingPositionAll).isChecked) bowlingInsights!!.bowlingPositionGraphData
            else bowlingInsights!!.bowlingPositionGraphDataSlotWise
            bowlingPositionGraphData?.let {
                filterList2?.add(FilterModel("All Innings", true))
                bowlingPositionFilterData?.add(it.all)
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

    /**
     * Checks button One in all three radio groups, then fetches the boundary card once per filter
     * set. Unlike the out loader, an error or empty data shows this card's no-data text rather
     * than hiding the card.
     */
    fun loadBallWiseBoundaryPercentage() {


        requireView().findViewById<RadioButton>(R.id.radioBallWiseBoundaryPercentageOne).isChecked =
                true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseOutPercentageOne).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseDotBallOne).isChecked = true

        if (ballWiseBoundaryModel == null) {

            // Tagged so that onStop can cancel it.
            ApiClient.enqueue(
                    "getBallWiseBoundaryPercentage", NorviRex.api.getBallWiseBoundaryBowling(
                    AppUtils.getDeviceId(getActivity()),
                    NorviRex.getApp().accessToken2,
                    playerId!!,
                    filterMatchType,
                    filterSeason,
                    matchType, playerName,
                    filterOpponent, dateFilter
            ), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (error != null) {
                        Logger.d("err $error")
                        requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).visibility =
                                View.GONE
                        requireView().findViewById<TextView>(R.id.tvNoDataBallWiseBoundaryPercentage).visibility =
                                View.VISIBLE
                        return
                    }

                    gson = Gson()

                    val jsonData = response?.data as JsonObject
                    Logger.d("getBallWiseBoundaryPercentage $jsonData")
                    ballWiseBoundaryModel =
                            gson?.fromJson(jsonData.toString(), BallWiseBoundaryModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvBallWiseBoundaryPercentage).text =
                            ballWiseBoundaryModel?.graphConfig?.name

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
                        requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).isNestedScrollingEnabled =
                                false
                        val ballWiseBoundaryAdapter = BallWiseBoundaryPercentageAdapterKt(
                                R.layout.raw_ball_wise_boundary,
                                ballWiseBoundaryModel?.graphData,
                                BallWiseBoundaryPercentageAdapterKt.otherType
                        )
                        requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).adapter =
                                ballWiseBoundaryAdapter


                        lockViewsToLayout(
                                requireView().findViewById<LinearLayout>(R.id.layBallWiseBoundaryData),
                                requireView().findViewById(R.id.viewBallWiseBoundaryLock)
                        )

                        applyViewStyle(requireView().findViewById(R.id.tvBallWiseBoundaryPercentage))
                    }
                }
            })
        } else {
            requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility =
                View.VISIBLE
            requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility =
                View.GONE
            requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility =
                View.GONE
        }
    }

    /**
     * Builds the three per-over charts from one list, giving each item the same x (its index) in
     * every chart, so the linked highlighting from setupCharts lines them up. Labels are the slot
     * text in Slot Wise mode and the over number otherwise. Example: overs 1, 2 and 5 give bars at
     * x 0, 1 and 2, labelled '1', '2' and '5'.
     */
    fun setupOverCharts(playerOverRunsGraphList: List<PlayerOverRunsGraph>) {

        val xAxisData = ArrayList<String>()
        val marker1stInning = ChartMarkerView(context)
        marker1stInning.setChartView(requireView().findViewById<BarChart>(R.id.chartOverCount)) // For bounds control
        requireView().findViewById<BarChart>(R.id.chartOverCount)!!.marker = marker1stInning

        val marker2ndInning = ChartMarkerView(context)
        marker2ndInning.setChartView(requireView().findViewById<BarChart>(R.id.chartTotalRuns)) // For bounds control
        requireView().findViewById<BarChart>(R.id.chartTotalRuns)!!.marker = marker2ndInning

        val marker3rdInning = ChartMarkerView(context)
        marker3rdInning.setChartView(requireView().findViewById<BarChart>(R.id.chartTotalWickets)) // For bounds control
        requireView().findViewById<BarChart>(R.id.chartTotalWickets)!!.marker = marker3rdInning

        barEntries3 = ArrayList()
        barEntries = ArrayList()
        barEntries2 = ArrayList()
        for (index in playerOverRunsGraphList.indices) {
            xAxisData.add(
                if (requireView().findViewById<RadioButton>(R.id.radioBowlingPositionSlotWise).isChecked) playerOverRunsGraphList[index].slot
                else playerOverRunsGraphList[index].over.toString()
            )
            // A null runs, economy or totalWickets value throws.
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
            ContextCompat.getColor(getActivity()!!, R.color.color_1),
            requireView().findViewById<BarChart>(R.id.chartOverCount),
            requireView().findViewById<SquaredImageView>(R.id.ivArrowOverCount)
        )

        //total runs graph
        setupBarChart(
            barEntries3!!,
            xAxisData,
            ContextCompat.getColor(getActivity()!!, R.color.color_2),
            requireView().findViewById<BarChart>(R.id.chartTotalRuns),
            requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalRuns)
        )

        //total wickets graph
        setupBarChart(
            barEntries!!,
            xAxisData,
            ContextCompat.getColor(getActivity()!!, R.color.color_3),
            requireView().findViewById<BarChart>(R.id.chartTotalWickets),
            requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalWickets)
        )
    }

    private var ballWiseOutModel: BallWiseBoundaryModel? = null
    private var ballWiseDotBallModel: BallWiseBoundaryModel? = null
    /**
     * Checks button Three in all three radio groups, then shows the dot ball card, fetching it
     * only when not cached.
     */
    private fun loadBallWiseDotBall() {
        requireView().findViewById<RadioButton>(R.id.radioBallWiseBoundaryPercentageThree).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseOutPercentageThree).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseDotBallThree).isChecked = true

        // The data is fetched only once; later calls just switch to the dot ball card
        if (ballWiseBoundaryModel2 == null) {
            ApiClient.makeApiCall("getBallWiseDotBall", NorviRex.api.getBallWiseDotBallBowling(
                AppUtils.getClientInfo(activity),
                NorviRex.getApp().getAccessToken2(),
                playerId!!,
                filterMatchType,
                filterSeason,
                matchType,
                playerName,
                filterOpponent,
                dateFilter
            ), object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, serverResponse: BaseResponse?) {
                    if (!isAdded) return
                    // An error or empty data shows the no-data text, as the boundary loader does.
                    if (error != null) {
                        Logger.d("err $error")
                        requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvNoDataBallWiseDotBall).visibility = View.VISIBLE
                    } else {
                        gson = Gson()
                        val obj = serverResponse?.data as JsonObject

                        Logger.d("getBallWiseDotBall $obj")
                        ballWiseBoundaryModel2 =
                            gson?.fromJson(obj.toString(), BallWiseBoundaryModel::class.java)
                        requireView().findViewById<TextView>(R.id.tvBallWiseDotBall).text =
                            ballWiseBoundaryModel2?.graphConfig?.name
                        requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility = View.GONE
                        requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility = View.GONE
                        requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility = View.VISIBLE
                        if (ballWiseBoundaryModel2?.graphData.isNullOrEmpty()) {
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvNoDataBallWiseDotBall).visibility = View.VISIBLE

                        } else {
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvNoDataBallWiseDotBall).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).isNestedScrollingEnabled = false
                            val ballWiseAdapter = BallWiseBoundaryPercentageAdapterKt(
                                R.layout.raw_ball_wise_boundary,
                                ballWiseBoundaryModel2?.graphData,
                                BallWiseBoundaryPercentageAdapterKt.otherType
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).adapter = ballWiseAdapter
                            lockViewsToLayout(
                                requireView().findViewById<LinearLayout>(R.id.layBallWiseDotBallData),
                                requireView().findViewById<View>(R.id.viewBallWiseDotBallLock)
                            )
                            applyViewStyle(requireView().findViewById<TextView>(R.id.tvBallWiseDotBall))
                        }
                    }
                }

            })

        } else {
            requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility = View.VISIBLE
        }
    }

    /**
     * Rebuilds the legend table from the chart's legend. Each row, inflated from table_row_legend,
     * gets a colour swatch as child 0 and a selected label as child 1. The chart's data must be
     * set first.
     */
    fun populateLegendTable(tableLayout: TableLayout?, pieChart: PieChart) {
        tableLayout!!.removeAllViews()
        val legend: Legend = pieChart.legend
        tableLayout.visibility = View.VISIBLE
        val colors = legend.colors

        // Populate the table layout with legend entries
        for (i in 0 until legend.colors.size - 1) {
            val tableRow = layoutInflater.inflate(R.layout.table_row_legend, tableLayout, false) as TableRow
            tableLayout.addView(tableRow)
            val colorView = tableRow.getChildAt(0) as LinearLayout
            val labelView = tableRow.getChildAt(1) as TextView

            colorView.setBackgroundColor(colors[i])
            labelView.text = legend.labels[i]
            labelView.isSelected = true
        }
    }

    fun onTabUnselected(tab: Tooltip.TabItem?) {
    }

    fun onTabSelected(
        tab: Tooltip.TabItem?,
        isSelected: Boolean,
        isTabReselected: Boolean
    ) {

    }

    /**
     * Drops the pending delayed reload so it cannot call requireView on a destroyed view.
     */
    override fun onDestroyView() {
        resetHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    fun onLoadingChanged(isLoading: Boolean?) {
    }

    // The members above are called under these names too.
    private fun findCachedView(id: Int): View? = view?.findViewById(id)
    /**
     * All three lookups return null before the view exists or after it is destroyed, and callers
     * that cast to a non-null type then throw.
     */
    private fun findView(id: Int): View? = findCachedView(id)
    private fun findCachedViewById(id: Int): View? = findCachedView(id)
    private fun lockViewsToLayout(layout: View?, lockView: View) = applyPatternBackground(layout, lockView)
    private fun applyViewStyle(cardName: TextView) = logCardLoad(cardName)
    private fun applyTextToView(cardName: TextView, actionType: String) = logCardAction(cardName, actionType)
    private fun checkViewLocked(view: View?) = revealViewOnScroll(view)
    private fun updateRecyclerWithViews(items: List<TitleValueModel>?, gridRecycler: RecyclerView?, noGridData: View?, spanCount: Int) =
        setupStatementGrid(items, gridRecycler, noGridData, spanCount)
    private fun applyGraphConfig(config: InsightsGraphConfigKt?) = updateHelpVideoVisibility(config)
    private fun applyFilterState(errorEmpty: Boolean, errorMsg: String) = showEmptyState(errorEmpty, errorMsg)
    private fun showBowlingPositionGraph(data: BowlingPositionGraphData?) = updatePositionGraph(data)
    private fun showOutTypesGraph(list: List<OutTypeGraph>?) = showTypeOfWicketChart(list)
    private fun applyWicketMatchGraph(list: List<WicketMatchInfoGraph>?) = showMatchWicketsChart(list!!)
    private fun showTypeOfRunsGraph(model: TypeOfRunsGraphModel?) = updateTypeOfRunsChart(model)
    private fun showExtrasGraph(data: ExtrasGraphData) = bindExtrasData(data)
    private fun applyPlayingPositionGraph(list: List<PlayingPositionGraph>) = showPositionWiseWicketsChart(list)
    private fun setWagonWheelData(data: ArrayList<WagonWheelDataItem>?) { wagonWheelData = data }
    private fun resetViewState() = updateWagonWheelView()
    private fun updatePageIndex(type: Int) = updateWagonWheel(type)
    private fun showRunsByType() = setRunsFilter()
    private fun loadMatchesData() = showProNudge()
    private fun applyLoadingState(isVisible: Boolean) = setAdvancedIconsVisible(isVisible)
    /**
     * Share handlers call setSeriesFilter before refreshData, so the deep link is always appended
     * to fresh text.
     */
    private fun setSeriesFilter(shareText: String?) { selectedBowlingPositionKey = shareText }
    private fun setMatchFilter(cardName: String?) { matchFilter = cardName }
    private fun refreshData() = appendDeepLinkToShareMessage()
    private fun resetLists() = ensureStoragePermission()
    private fun loadSeriesGraphs() = loadBallWiseBoundaryPercentage()
    private fun loadBallWiseOptionTwo() = loadBallWiseOutPercentage()
    private fun resetData() = loadYearByYearStats()
    private fun refreshCardViews() = buildInningsFilters()
    private fun refreshBowlingGraphs() = populateExtrasFilters()
    private fun reloadAllGraphs() = initFilterList()
    private fun prepareBowlingPositionFilters() = populateBowlingPositionFilters()
    private fun applyBallWiseDefaults() = initFilters()
    private fun setupClickListeners() = initListeners()
    private fun getSelectedBoundaryFilter(fragment: BowlingInsightsFragment) = fragment.ballWiseFilter
    private fun getTypeIndex(value: String?) = getBattingHandFilterValue(value ?: "All")
    private fun resolveFilterValue(value: String) = getBattingHandName(value)
    private val playerFilterTitle get() = getStatsKey()
    private val wicketFilters get() = filterModels2
    private val filterExtras get() = extrasFilters
    private val teamFilters get() = filterList
    private val playerFilters get() = filterModels
    private val playerOverRunsGroups get() = bowlingPositionFilterData
    private val performanceAgainstBatsmen get() = ballWiseDotBall
    private val ballWiseBoundaryPercentage get() = ballWiseBoundaryModel
    /**
     * Backed by the lateinit shareView; reading before any assignment throws.
     */
    private var rootView: View
        @JvmName("getCapturedView") get() = shareView
        @JvmName("setCapturedView") set(value) { shareView = value }
    private var selectedTab: Int?
        get() = bowlingPositionFilter
        set(value) { bowlingPositionFilter = value }
    private var wagonWheelTab: Int?
        get() = battingHandFilter
        set(value) { battingHandFilter = value }
    private var overCount: Int
        get() = filterValue
        set(value) { filterValue = value }
    /**
     * Reading always gives null. Assigning draws the given data through updatePositionGraph, which
     * the bowling position radio listener relies on.
     */
    private var bowlingPositionGraph: BowlingPositionGraphData?
        get() = null
        set(value) = updatePositionGraph(value)
}

// The per-cent shares of a type-of-runs graph under the names of their JSON keys.
private val TypeOfRunsGraphModel.`1sPer` get() = onesPer
private val TypeOfRunsGraphModel.`2sPer` get() = twosPer
private val TypeOfRunsGraphModel.`3sPer` get() = threesPer
private val TypeOfRunsGraphModel.`4sPer` get() = foursPer
private val TypeOfRunsGraphModel.`6sPer` get() = sixesPer
