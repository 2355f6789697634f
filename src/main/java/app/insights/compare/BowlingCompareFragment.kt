/*
 * Shows a side-by-side bowling comparison of two players in a scrolling set of cards. setData
 * stores the filters and both players, then loadBowlingComparison fetches the comparison, parses
 * it with Gson into bowlingComparison and fills the cards for statistics, current form, badges,
 * types of wickets, wickets in matches, types of runs, extras, bowling position and wagon wheels.
 * Each filter icon opens FilterDialogFragment, and the chosen index comes back through
 * onFilterChanged, which redraws one card from a sub-list of bowlingComparison. Charts start
 * invisible with tag 1, and a scroll listener reveals and animates each one once it is fully on
 * screen. Share buttons hide the icons, check the storage permission and build a bitmap for the
 * share sheet. onViewCreated must run before setData, because setData and the chart code read
 * requireView() and the typeface that setupRecyclerViews loads.
 */
package app.insights.compare

import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.search.Analytics
import app.search.InsightsListener
import app.core.common.tooltip.Tooltip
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
import android.graphics.Paint
import app.core.common.tooltip.Tooltip.TabItem
import app.core.common.tooltip.Tooltip.TooltipListener
import app.core.main.chart.ChartMarkerView
import java.util.ArrayList
import java.util.Collections
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import app.util.AppUtils
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import java.util.HashMap
import androidx.core.content.ContextCompat
import app.main.insights.charts.ExtrasAxisFormatter
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OutTypeGraph
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import android.widget.LinearLayout
import app.insights.chart.BallTypeAxisFormatter
import com.norvirex.norvirex.insights.BowlingStatisticsAdapter
import com.norvirex.norvirex.model.LastMatch
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.insights.WagonWheelLegendsAdapter
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import app.util.showBottomSuccessBar
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import app.core.insights.chart.WicketsAxisFormatter
import android.content.Intent
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlinx.android.synthetic.main.raw_wagon_wheel.view.*
import android.util.TypedValue

/**
 * Implements InsightsListener so the filter dialog can report a choice through onFilterChanged.
 * Tooltip.TooltipListener is implemented with empty callbacks. Nearly every binding method reads
 * bowlingComparison with !!, so the card methods may only run after a successful response has been
 * parsed.
 */
class BowlingCompareFragment : Fragment(), InsightsListener, Tooltip.TooltipListener {

    /**
     * Player A. Its name labels the first dataset of every chart, and its playerId is the first id
     * sent to both requests.
     */
    private var playerInsights: PlayerInsights? = null
    /**
     * Player B. Its name labels the second dataset, and pkPlayerId is the second id sent to the
     * requests.
     */
    private var player: Player? = null
    /**
     * Parsed body of the main compare response. It is replaced on every load and read by every
     * card and filter method.
     */
    private var bowlingComparison: BowlingComparison? = null

    /**
     * Parsed body of the second request, which only the batsman-comparison card uses. It stays
     * null until that card has scrolled into view and its request has succeeded.
     */
    private var statistics: Statistics? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    /**
     * Player A's current-form list adapter, rebuilt on each successful load.
     */
    var lastMatchesAdapterA: LastMatchesAdapter? = null
    var lastMatchesAdapter: LastMatchesAdapter? = null
    var badgesCompareAdapter: BadgesCompareAdapter? = null

    private var outTypeCompareAdapter: OutTypeCompareAdapter? = null
    /**
     * One entry per innings filter: player A's bowling-position list. buildInningsFilters keeps it
     * index-aligned with filterModels, so bowlingPositionFilter picks the matching pair.
     */
    private var bowlingPositionRunGroups: ArrayList<MutableList<PlayingPositionGraph>>? = null

    /**
     * Player B's bowling-position list for each innings filter, aligned index for index with
     * bowlingPositionRunGroups and filterModels.
     */
    private var bowlingPositionWicketGroups: ArrayList<MutableList<PlayingPositionGraph>>? = null
    /**
     * Player A's bowling-position list that buildCharts draws. updateBowlingPositionChart or the
     * response handler sets it.
     */
    private var bowlingPositionRunsList: List<PlayingPositionGraph>? = null
    /**
     * Player B's bowling-position list that buildCharts draws. It is paired with
     * bowlingPositionRunsList.
     */
    private var bowlingPositionWicketsList: List<PlayingPositionGraph>? = null

    /**
     * Shots of player A from the response. The innings filter redraws this wheel only when the
     * list is non-empty.
     */
    var wagonWheelDataA: MutableList<WagonWheelDataItem>? = null
    var wagonWheelDataB: MutableList<WagonWheelDataItem>? = null
    /**
     * Player B's types-of-runs data for the current batsman filter. The name taps redraw from it
     * through getTypeOfRunsGraph.
     */
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    /**
     * Innings filter index for the wagon wheels. 0 shows every shot, and 1 to 4 keep shots whose
     * inning equals the index (see drawWagonWheel).
     */
    var selectedInning = 0

    /**
     * After addDefaultFilters this is the same list object as filterModels2. applyExtrasFilter
     * reads the label of the chosen batsman kind from it.
     */
    var typesOfWicketsFilterType: ArrayList<FilterModel>? = null
    /**
     * Innings filter entries ("All Innings", "1st Innings", ...). buildInningsFilters rebuilds it
     * each time a bowling-position or wagon-wheel filter dialog opens.
     */
    var filterModels: ArrayList<FilterModel>? = null

    /**
     * Filter values for the two players, passed unchanged into both API requests.
     */
    var filterTypePlayerA: String? = null
    var filterTypePlayerB: String? = null
    var extrasFilterName: String? = null
    var opponentName: String? = null
    var periodD: String? = null

    /**
     * Ball-type filter values, forwarded to both requests as they are.
     */
    var ballTypeFilter: String? = null
    var ballTypeFilterName: String? = null
    var playerName2: String? = null
    var selectedFilterName: String? = null

    var gson: Gson? = null

    /**
     * Batsman-kind label inserted into the extras notes. applyExtrasFilter replaces it with the
     * chosen filter name, for example "Left Handed Batsmen".
     */
    var oversLabel: String = "All Batsmen"
    /**
     * Batsman-kind label inserted into the types-of-runs notes. loadTypesOfRunsData and
     * setSelectedBatsman overwrite it; buildShareText appends to it.
     */
    var playerName: String = "All Batsmen"

    /**
     * The view to capture for a share. Each share button assigns it before refreshCharts copies it
     * into shareView; buildShareImage draws it directly.
     */
    lateinit var rootView: View

    /**
     * Player A's types-of-runs data for the current batsman filter. The name taps read it back
     * through getTypeOfRuns.
     */
    private var typeOfRuns: TypeOfRunsGraphModel? = null
    /**
     * Extras data for players A and B under the current extras filter, set on load and by
     * applyExtrasFilter.
     */
    private var extraGraphA: ExtraGraphModel? = null
    private var extraGraphB: ExtraGraphModel? = null
    /**
     * Loaded from assets in setupRecyclerViews. Axis, legend, tooltip and no-data styling read it,
     * so reading it before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var typeface: Typeface
    /**
     * Chooses the share image: true makes shareInsights build the two-wheel image with
     * buildShareImage, false captures a single card with createShareBitmap. The sharePending
     * property reads and writes this same field.
     */
    private var dataLoaded = false

    /**
     * Player A's id, copied from the insights in setData. The card-load analytics event also
     * reports it.
     */
    private var playerAId: Int? = 0
    /**
     * Index into the innings groups for the bowling-position charts. 0 is always "All Innings",
     * because buildInningsFilters adds that entry first.
     */
    var bowlingPositionFilter: Int? = 0

    /**
     * Filter keys. FilterDialogFragment receives one as "filterType", and onFilterChanged compares
     * the returned name against it, ignoring case.
     */
    val sharePrefKey = "filterTypesOfRuns"
    val extrasFilterKey = "filterExtras"
    val label = "filterTypesOfWickets"
    val bowlingPositionFilterKey = "filterBowlingPosition"

    /**
     * Types-of-wickets filter index: 0 selects the all list, 1 the lhb list and 2 the rhb list.
     * Any other value falls back to all.
     */
    private var selectedFilterTypesOfWickets: Int? = 0
    /**
     * Extras filter index, using the same 0, 1, 2 meaning as the types-of-wickets filter.
     */
    var selectedFilterExtras: Int? = 0
    /**
     * Selected types-of-runs filter index (0 all, 1 lhb, 2 rhb). It is also the index into
     * filterModels2 for the note label.
     */
    private var playerAId2: Int? = 0
    /**
     * The info icon that last anchored a tooltip. setHelpIcon tints it and resetHelpIcon restores
     * it.
     */
    private var helpIcon: SquaredImageView? = null

    /**
     * Logs a card-load event with the card's title text and player A's id. Any exception is caught
     * and printed, so an analytics failure cannot stop the card from binding.
     */
    private fun trackCardLoad(cardName: android.widget.TextView) {
        //player_insights_compare_card_load with CardName ,playerId
        try {
            Analytics.getInstance(activity).logEvent(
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

    /**
     * Runs at the end of setData. Setting tag 1 and making the charts invisible arms them again,
     * so the scroll listener reveals and re-animates each one when it next comes fully into view.
     * Tag 1 on lnrBowlingComparision likewise lets the second request fire again. All filter
     * indices go back to 0, and every filter icon is tinted white to match.
     */
    private fun resetFilterViews() {
        rvTypeOfWickets.tag = 1
        chartTotalRuns.visibility = View.INVISIBLE
        chartTotalRuns.tag = 1
        chartTypesOfRuns.visibility = View.INVISIBLE
        chartTypesOfRuns.tag = 1
        lnrBowlingComparision.visibility = View.INVISIBLE
        cardBowlingComparision.visibility = View.VISIBLE
        lnrBowlingComparision.tag = 1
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
        // getLocalVisibleRect returns false when the view is entirely off screen. The height check
        // needs the whole view visible: a 300 px chart with only 200 px showing stays hidden.
        // Setting the tag to 0 makes this fire once per arming, so the scroll listener animates or
        // loads only once.
        if (view != null) {
            val scrollBounds = Rect()
            if (view.getLocalVisibleRect(scrollBounds) && view.tag != null && view.tag as Int == 1 && scrollBounds.height() >= view.height) {
                view.tag = 0
                view.visibility = View.VISIBLE
                return true
            }
        }
        return false
    }

    /**
     * With data, the insight container shows and the empty view hides. Without it, the blank-state
     * image, the message and a "try again" button appear, and the container is removed.
     */
    private fun showEmptyState(isEmpty: Boolean, message: String?) {
        if (!isEmpty) {
            viewEmpty.visibility = View.GONE
            lnrInsightData.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.player_stats_blank_state)
            tvTitle.text = message
            btnAction.text = getText(R.string.try_again)
            btnAction.visibility = View.VISIBLE
            tvDetail.visibility = View.GONE
            lnrInsightData.visibility = View.GONE
        }
    }

    /**
     * The index must be below the size of the groups. This holds because the dialog offers only
     * the filterModels entries built in the same buildInningsFilters call. An index past the end
     * throws IndexOutOfBoundsException.
     */
    private fun updateBowlingPositionChart() {
        bowlingPositionRunsList = bowlingPositionRunGroups!![bowlingPositionFilter!!]
        bowlingPositionWicketsList = bowlingPositionWicketGroups!![bowlingPositionFilter!!]

        // A group holds whatever list the response gave for that innings, so it can be null. In
        // that case the three charts are cleared and their axis titles hidden, instead of drawing.
        if (bowlingPositionRunsList != null && bowlingPositionWicketsList != null) {
            tvBowlingPositionRuns.visibility = View.VISIBLE

            tvBowlingPositionOverCount.visibility = View.VISIBLE
            tvBowlingPositionWickets.visibility = View.VISIBLE
            tvBowlingPosition.visibility = View.VISIBLE

            buildCharts(true, true)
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

    /**
     * Chooses each player's extras for the current filter. For example, index 2 takes the rhb
     * models and the label "Right Handed Batsmen" (filterModels2[2]), then redraws with both
     * players shown. The label lookup needs addDefaultFilters to have run, which the extras filter
     * icon does before the dialog opens.
     */
    private fun applyExtrasFilter() {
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

        // typesOfWicketsFilterType is filterModels2, so the label follows the same index as the
        // data branch above.
        oversLabel = typesOfWicketsFilterType!![selectedFilterExtras!!].name!!
        bindExtrasChart(extraGraphA, extraGraphB, true, true)


    }

    /**
     * Draws two grouped bar series on one chart. Colours come from the first two entries of
     * colors. When both lists are empty the chart is only cleared, so the library shows its
     * no-data text styled by styleChartLabels.
     */
    private fun setupBarChart(
        chart: BarChart?,
        valuesPlayerA: ArrayList<BarEntry>,
        valuesPlayerB: ArrayList<BarEntry>,
        colors: MutableList<String>?,
        startXPoint: Float,
        visibleXRangeMinimum: Float,
        visibleXRangeMaximum: Float
    ) {
        chart!!.clear()

        // Centred labels put each axis label under the middle of a bar pair, not under the first
        // bar.
        chart.xAxis.setCenterAxisLabels(true)
        if (valuesPlayerA.size > 0 || valuesPlayerB.size > 0) {
            val playerADataset = BarDataSet(valuesPlayerA, playerInsights!!.name)
            val playerBDataset = BarDataSet(valuesPlayerB, player!!.name)

            playerADataset.setDrawIcons(true)
            playerBDataset.setDrawIcons(true)

            // Hide values
            playerADataset.setDrawValues(false)
            playerBDataset.setDrawValues(false)

            val data = BarData()
            // Bar width 0.4 together with group space 0.14 and bar space 0.03 gives a group width
            // of 0.14 + 2 × (0.4 + 0.03) = 1.0. Each pair therefore takes exactly one x unit.
            data.barWidth = 0.4f

            // Without at least two colours the datasets keep the library's default colour.
            if (!colors.isNullOrEmpty()) {
                playerADataset.setColor(Color.parseColor(colors[0]))
                playerBDataset.setColor(Color.parseColor(colors[1]))
            }

            data.addDataSet(playerADataset)
            data.addDataSet(playerBDataset)

            chart.data = data
            chart.barData.barWidth = 0.4f
            chart.xAxis.axisMinimum = startXPoint

            // Both datasets are always added above, so this branch runs. The axis maximum is the
            // start plus one group width per entry of the longer list. For example, start 1 with 6
            // and 4 entries gives a maximum of 1 + 1.0 × 6 = 7.
            if (data.dataSets.size > 1) {
                chart.xAxis.axisMaximum =
                    startXPoint + chart.barData.getGroupWidth(
                        0.14f,
                        0.03f
                    ) * (if (valuesPlayerA.size > valuesPlayerB.size) valuesPlayerA.size else valuesPlayerB.size)
                // groupBars lays the pairs out from startXPoint one group width apart. The bars'
                // place then follows their order in the list, not their own x values.
                chart.groupBars(startXPoint, 0.14f, 0.03f)
            }

            // A range of 0 or less leaves that limit unset. Extras passes 0 for both, so its whole
            // axis fits on screen. Other callers pass 6 and 6 or 6.5, which shows about six groups
            // and lets the chart scroll.
            if (visibleXRangeMaximum > 0)
                chart.setVisibleXRangeMaximum(visibleXRangeMaximum)
            if (visibleXRangeMinimum > 0)
                chart.setVisibleXRangeMinimum(visibleXRangeMinimum)

            chart.invalidate()
            // Animates the freshly bound data over 1.5 s on both axes.
            chart.animateXY(1500, 1500)
        }
    }

    /**
     * Batsman-kind filter list (All, Left Handed, Right Handed), filled by addDefaultFilters. The
     * types-of-runs, extras and types-of-wickets dialogs all share it.
     */
    private var filterModels2: ArrayList<FilterModel>?=null
    /**
     * Rebinds the types-of-wickets card from the list chosen by selectedFilterTypesOfWickets.
     * showOutTypeCompare hides the card when that list is null or empty.
     */
    fun loadWicketTypeData() {

        when (selectedFilterTypesOfWickets) {
                0 -> {
                    showOutTypeCompare(bowlingComparison!!.typesOfWickets?.data!!.all)
                }
                1 -> {
                    showOutTypeCompare(bowlingComparison!!.typesOfWickets?.data!!.lhb)
                }
                2 -> {
                    showOutTypeCompare(bowlingComparison!!.typesOfWickets?.data!!.rhb)
                }
                else -> {
                    showOutTypeCompare(bowlingComparison!!.typesOfWickets?.data!!.all)
                }
            }
    }

    /**
     * Picks both players' types-of-runs data for playerAId2. It then sets playerName to the chosen
     * filter label so the notes name the batsman kind. For example, 1 takes the lhb models and
     * "Left Handed Batsmen", then redraws with both players shown.
     */
    fun loadTypesOfRunsData() {

        when(playerAId2) {
            0 -> {
                typeOfRuns = bowlingComparison!!.typesOfRunsGraphData?.playerA!!.all
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData?.playerB!!.all
            }
            1 -> {
                typeOfRuns = bowlingComparison!!.typesOfRunsGraphData?.playerA!!.lhb
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData?.playerB!!.lhb
            }
            2 -> {
                typeOfRuns = bowlingComparison!!.typesOfRunsGraphData?.playerA!!.rhb
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData?.playerB!!.rhb
            }
            else -> {
                typeOfRuns = bowlingComparison!!.typesOfRunsGraphData?.playerA!!.all
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData?.playerB!!.all

            }
        }
        // filterModels2 must already be filled. The types-of-runs filter icon calls
        // addDefaultFilters before opening the dialog, which guarantees it.
        playerName=filterModels2!![playerAId2!!].name!!
        drawTypesOfRunsChart(typeOfRuns, typeOfRunsGraph, true, true)

    }

    /**
     * Puts the last tooltip anchor back to the grey help icon and forgets it, so a later
     * setHelpIcon has nothing to tint.
     */
    fun resetHelpIcon(tabItem: TabItem?) {
        if (helpIcon != null) {
            helpIcon?.setImageResource(R.drawable.help_gray_18)
            helpIcon = null
        }
    }

    fun getBadgesAdapter(): BadgesCompareAdapter? {
        return badgesCompareAdapter
    }

    /**
     * Orders bowling-position items by over, ascending. An item or over that is null throws
     * NullPointerException through the !!.
     */
    private inner class RunsPositionComparator : Comparator<PlayingPositionGraph?>{
        override fun compare(o1: PlayingPositionGraph?, o2: PlayingPositionGraph?): Int {
            return o1?.over!!.compareTo(o2?.over!!)
        }
    }
    /**
     * Same over-ascending order, used for player B's list.
     */
    private inner class WicketsPositionComparator : Comparator<PlayingPositionGraph?>{
        override fun compare(o1: PlayingPositionGraph?, o2: PlayingPositionGraph?): Int {
            return o1?.over!!.compareTo(o2?.over!!)
        }
    }

    /**
     * Draws player A's and player B's bowling-position data into three linked charts: runs,
     * wickets and over count. The lists are sorted in place, and missing overs are padded with
     * zero bars so each over lands at its own position. A player that is not shown contributes
     * empty lists and loses the underline on its name, which the name taps read as the shown
     * state.
     */
    fun buildCharts(showPlayerA: Boolean, showPlayerB: Boolean) {
        // A marker on each chart shows an entry's text (for example "Wickets : 2") when its bar is
        // tapped.
        val markerViewTotalRuns = ChartMarkerView(context)
        markerViewTotalRuns.setChartView(requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart)
        (requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart).marker = markerViewTotalRuns

        val markerViewOverCount = ChartMarkerView(context)
        markerViewOverCount.setChartView(requireView().findViewById<View>(R.id.chartOverCount) as BarChart?)
        (requireView().findViewById<View>(R.id.chartOverCount) as BarChart).marker = markerViewOverCount

        val markerViewTotalWickets = ChartMarkerView(context)
        markerViewTotalWickets.setChartView(requireView().findViewById<View>(R.id.chartTotalWickets) as BarChart?)
        (requireView().findViewById<View>(R.id.chartTotalWickets) as BarChart).marker = markerViewTotalWickets

        // The casts and the sorts below act on the very lists stored in bowlingComparison and the
        // innings groups, so those stay sorted by over afterwards.
        val bowlingRunsList: MutableList<PlayingPositionGraph> = bowlingPositionRunsList as MutableList<PlayingPositionGraph>
        val bowlingWicketsList: MutableList<PlayingPositionGraph> = bowlingPositionWicketsList as MutableList<PlayingPositionGraph>

        Collections.sort(bowlingRunsList,RunsPositionComparator())
        Collections.sort(bowlingWicketsList, WicketsPositionComparator())

        val listRunsA = ArrayList<BarEntry>()
        val listWicketsA = ArrayList<BarEntry>()
        val listOverCountA = ArrayList<BarEntry>()

        val listRunsB = ArrayList<BarEntry>()
        val listWicketsB = ArrayList<BarEntry>()
        val listOverCountB = ArrayList<BarEntry>()

        if(showPlayerA) {
            val playerAName = requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerAName)
            playerAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG

            // Sorted overs [1, 4] give: over 1 at size 0, no padding, then one entry. Over 4 needs
            // size 3, so two zero bars are added before its entry lands fourth. Each zero bar is
            // added to all three lists, keeping them equal in length.
            for (i in bowlingRunsList.indices) {
                // Pad the overs without data with empty bars
                if (listRunsA.size < bowlingRunsList.get(i).over!!.minus(1).toInt()) {

                    // The < guard above keeps this loop from running when the list is already
                    // longer than over - 1, for example with two items for the same over. There !=
                    // would never become false.
                    while (listRunsA.size != bowlingRunsList.get(i).over!!.minus(1).toInt()) {
                        listRunsA.add(
                                BarEntry(
                                        (listRunsA.size + 1).toFloat(),
                                        0F, "Runs : " + 0 + ",  Eco. : " + 0
                                )
                        )
                        listWicketsA.add(
                                BarEntry(
                                        (listRunsA.size + 1).toFloat(),
                                        0F, "Wickets : " + 0
                                )
                        )
                        listOverCountA.add(
                                BarEntry(
                                        (listRunsA.size + 1).toFloat(),
                                        0F, "Over Count : " + 0
                                )
                        )
                    }

                }
                // Each real entry carries its marker text. For example, runs 24 and economy 6.0
                // give "Runs : 24,  Eco. : 6.0".
                listRunsA.add(
                        BarEntry(
                                bowlingRunsList.get(i).over!!.toFloat(),
                                bowlingRunsList.get(i).runs!!.toFloat(),
                                "Runs : " + bowlingRunsList.get(i).runs!! + ",  Eco. : " + bowlingRunsList.get(i).economy!!
                        )
                )
                listWicketsA.add(
                        BarEntry(
                                bowlingRunsList.get(i).over!!.toFloat(),
                                bowlingRunsList.get(i).totalWickets!!.toFloat(),
                                "Wickets : " + bowlingRunsList.get(i).totalWickets!!
                        )
                )
                listOverCountA.add(
                        BarEntry(
                                bowlingRunsList.get(i).over!!.toFloat(),
                                bowlingRunsList.get(i).totover.toFloat(),
                                "Over Count : " + bowlingRunsList.get(i).totover
                        )
                )
            }
        }else {
            val playerAName = requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerAName)
            playerAName.paintFlags = 0
        }

        // Player B's lists are built the same way from bowlingPositionWicketsList, with zero bars
        // padding the missing overs.
        if(showPlayerB) {

            val playerBName = requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerBName)
            playerBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG

            for (i in bowlingWicketsList.indices) {
                // Pad the overs without data with empty bars
                if (listRunsB.size < bowlingWicketsList.get(i).over!!.minus(1).toInt()) {

                    while (listRunsB.size != bowlingWicketsList.get(i).over!!.minus(1).toInt()) {
                        listRunsB.add(
                                BarEntry(
                                        (listRunsA.size + 1).toFloat(),
                                        0F, "Runs : " + 0 + ",  Eco. : " + 0
                                )
                        )
                        listWicketsB.add(
                                BarEntry(
                                        (listRunsA.size + 1).toFloat(),
                                        0F, "Wickets : " + 0
                                )
                        )
                        listOverCountB.add(
                                BarEntry(
                                        (listRunsA.size + 1).toFloat(),
                                        0F, "Over Count : " + 0
                                )
                        )
                    }
                }
                listRunsB.add(
                        BarEntry(
                                bowlingWicketsList.get(i).over!!.toFloat(),
                                bowlingWicketsList.get(i).runs!!.toFloat(),
                                "Runs : " + bowlingWicketsList.get(i).runs!! + ",  Eco. : " + bowlingWicketsList.get(i).economy!!
                        )
                )
                listWicketsB.add(
                        BarEntry(
                                bowlingWicketsList.get(i).over!!.toFloat(),
                                bowlingWicketsList.get(i).totalWickets!!.toFloat(),
                                "Wickets : " + bowlingWicketsList.get(i).totalWickets!!
                        )
                )
                listOverCountB.add(
                        BarEntry(
                                bowlingWicketsList.get(i).over!!.toFloat(),
                                bowlingWicketsList.get(i).totover.toFloat(),
                                "Over Count : " + bowlingWicketsList.get(i).totover
                        )
                )
            }
        }else {
            val playerBName = requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerBName)
            playerBName.paintFlags = 0
        }

        // The three charts all start grouping at x 1. Their two colours come from the extras
        // card's graphConfig, so that config must be non-null or the !! throws.
        val chartTotalRuns: BarChart = requireView().findViewById(R.id.chartTotalRuns)
        setupBarChart(chartTotalRuns, listRunsA, listRunsB, bowlingComparison?.extrasGraphData?.graphConfig!!.color,1f,6f, 6.5f)

        val chartTotalWickets: BarChart = requireView().findViewById(R.id.chartTotalWickets)
        setupBarChart(chartTotalWickets, listWicketsA, listWicketsB, bowlingComparison?.extrasGraphData?.graphConfig!!.color,1f,6f, 6.5f)

        val chartOverCount: BarChart = requireView().findViewById(R.id.chartOverCount)
        setupBarChart(chartOverCount, listOverCountA, listOverCountB, bowlingComparison?.extrasGraphData?.graphConfig!!.color,1f,6f, 6.5f)

        // More than 6 entries means more groups than the roughly six visible at once. An arrow
        // then signals that the chart scrolls.
        val ivArrowTotalRuns = requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalRuns)
        ivArrowTotalRuns.visibility = if (listRunsA.size > 6 || listRunsB.size > 6) View.VISIBLE else View.GONE

        val ivArrowTotalWickets = requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalWickets)
        ivArrowTotalWickets.visibility = if (listWicketsA.size > 6 || listWicketsB.size > 6) View.VISIBLE else View.GONE

        val ivArrowOverCount = requireView().findViewById<SquaredImageView>(R.id.ivArrowOverCount)
        ivArrowOverCount.visibility = if (listOverCountA.size > 6 || listOverCountB.size > 6) View.VISIBLE else View.GONE
    }

    // Builds the innings filters with the bowling position graph data of player A and player B for each.
    fun buildInningsFilters() {
        // The first call creates the three lists. Each later call clears and refills them, so
        // index i of filterModels always matches index i of both groups.
        if (filterModels == null) {
            filterModels = ArrayList()
            bowlingPositionRunGroups = ArrayList()
            bowlingPositionWicketGroups = ArrayList()
        }

        if (filterModels != null && bowlingPositionRunGroups != null && bowlingPositionWicketGroups != null) {
            filterModels!!.clear()
            bowlingPositionRunGroups!!.clear()
            bowlingPositionWicketGroups!!.clear()

            // "All Innings" is always entry 0 and starts selected, so filter index 0 always means
            // the full lists.
            filterModels!!.add(FilterModel("All Innings", true))
            bowlingPositionRunGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all)
            bowlingPositionWicketGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all)

            // The first innings is offered when either player has data for it. The second to
            // fourth are offered only when player A's list is non-empty. For example, if A has
            // innings one and two and B has none, the entries are All, 1st and 2nd, with indices 0
            // to 2.
            if (!bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one.isEmpty() || !bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one.isEmpty()) {
                filterModels!!.add(FilterModel("1st Innings", false))
                bowlingPositionRunGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.one)
                bowlingPositionWicketGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.one)
            }

            if (!bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.two.isEmpty()) {
                filterModels!!.add(FilterModel("2nd Innings", false))
                bowlingPositionRunGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.two)
                bowlingPositionWicketGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.two)
            }

            if (!bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.three.isEmpty()) {
                filterModels!!.add(FilterModel("3rd Innings", false))
                bowlingPositionRunGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.three)
                bowlingPositionWicketGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.three)
            }

            if (!bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.four.isEmpty()) {
                filterModels!!.add(FilterModel("4th Innings", false))
                bowlingPositionRunGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.four)
                bowlingPositionWicketGroups!!.add(bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.four)
            }
        }
    }

    /**
     * Player A's extras under the current filter. The extras name taps pass it to bindExtrasChart.
     */
    val extraGraphModel: ExtraGraphModel?
        get() = extraGraphA


    /**
     * View lookups by id for findCachedView. onDestroyView clears it so views of a destroyed
     * layout are never reused.
     */
    private var cachedViews: HashMap<Int, View?>? = HashMap()
    /**
     * Last extras filter index chosen in the dialog, sent back as the preselection when the dialog
     * reopens. It stays null until the first choice, which the dialog call site turns into 0.
     */
    private var extrasFilter: Int? = null
    private var lastMatchesAdapterB: LastMatchesAdapter? = null
    var typeOfRunsGraphB: TypeOfRunsGraphModel? = null
    /**
     * Fetches and binds the whole comparison. The request runs under the tag
     * "get_player_compare_bowling_insights", which onStop cancels. The progress dialog is
     * dismissed on the error path and at the end of the success path.
     */
    fun loadBowlingComparison(playerId1: Int, playerId2: Int) {
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        val call =
            NorviRex.api.getPlayerCompareBowlingInsights(
                AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken2,
                playerId1, playerId2, filterTypePlayerA, filterTypePlayerB,
                extrasFilterName, periodD, ballTypeFilter, ballTypeFilterName
            )
        ApiClient.execute(
            "get_player_compare_bowling_insights",
            call,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The response can arrive after the fragment has been detached. Touching views
                    // or resources then would throw, so the callback stops here.
                    if (!isAdded) return
                    (getCachedView(R.id.progressBar) as ProgressBar).visibility = View.GONE
                    System.gc()
                    // On error the cards stay unbound, and the empty state shows the server
                    // message with a retry button that calls this method again.
                    if (error != null) {
                        AppUtils.dismissDialog(progressDialog)
                        Logger.d("err $error")
                        showEmptyState(true, error.message)
                        return
                    }
                    gson = Gson()
                    // data must be a JsonObject. Any other type, or a null response, throws here.
                    val jsonElement = baseResponse!!.data as JsonObject
                    Logger.d("get_player_compare_bowling_insights $jsonElement")
                    // The object is serialised back to a string so Gson can map it onto
                    // BowlingComparison.
                    bowlingComparison = gson!!.fromJson(jsonElement.toString(), BowlingComparison::class.java)

                    // The statistics card needs both players' statistics. If either is missing,
                    // the whole card is removed.
                    if ((bowlingComparison!!.statistics!!.playerA != null) && (bowlingComparison!!.statistics!!.playerB != null)) {
                        statisticsAdapter =
                            StatisticsAdapter(
                                R.layout.raw_statistics, bowlingComparison!!.statistics!!.playerA,
                                bowlingComparison!!.statistics!!.playerB, false
                            )
                        (getCachedView(R.id.rvBowlingStats) as RecyclerView).adapter =
                            statisticsAdapter
                        (getCachedView(R.id.tvBowlingStats) as TextView).text =
                            bowlingComparison!!.statistics!!.graphConfig!!.name
                        getCachedView(R.id.cardBowlingStats)!!.visibility = View.VISIBLE
                        trackCardLoad(getCachedView(R.id.tvBowlingStats) as TextView)
                    } else
                        getCachedView(R.id.cardBowlingStats)!!.visibility = View.GONE

                    // out list
                    updateOutTypeData(bowlingComparison!!.typesOfWickets!!.data!!.all)

                    //Last matches summary
                    if ((bowlingComparison!!.lastMatches!!.playerA != null) && !bowlingComparison!!.lastMatches!!.playerA!!.isEmpty()) {
                        // Player A's last matches in a list without its header. The card title
                        // comes from lastMatches' graphConfig.
                        lastMatchesAdapterA = LastMatchesAdapter(activity, R.layout.raw_last_matches_bowler, bowlingComparison!!.lastMatches!!.playerA, true)
                        lastMatchesAdapterA!!.showHeader = false
                        (getCachedView(R.id.rvPlayarALastMatches) as RecyclerView).adapter =
                            lastMatchesAdapterA
                        (getCachedView(R.id.tvCurrentForm) as TextView).text =
                            bowlingComparison!!.lastMatches!!.graphConfig!!.name
                        getCachedView(R.id.cardPlayerACurrentForm)!!.visibility = View.VISIBLE

                        // The third argument is player A's innings count. updateLastMatchesTitle
                        // puts it into the second placeholder of the current-form string, after
                        // the wicket total.
                        updateLastMatchesTitle(
                            getCachedView(R.id.tvCurrentFormATotalRun) as TextView?,
                            bowlingComparison!!.lastMatches!!.playerA, bowlingComparison!!.lastMatches!!.playerAInningsCount
                        )
                    } else
                        getCachedView(R.id.cardPlayerACurrentForm)!!.visibility = View.GONE


                    // Player B's list is bound the same way as player A's, without setting the
                    // card title again.
                    if ((bowlingComparison!!.lastMatches!!.playerB != null) && !bowlingComparison!!.lastMatches!!.playerB!!.isEmpty()) {
                        lastMatchesAdapterB = LastMatchesAdapter(activity, R.layout.raw_last_matches_bowler, bowlingComparison!!.lastMatches!!.playerB, true)
                        lastMatchesAdapterB!!.showHeader = false
                        (getCachedView(R.id.rvPlayarBLastMatches) as RecyclerView).adapter =
                            lastMatchesAdapterB
                        getCachedView(R.id.cardPlayerBCurrentForm)!!.visibility = View.VISIBLE

                        updateLastMatchesTitle(
                            getCachedView(R.id.tvCurrentFormBTotalRun) as TextView?,
                            bowlingComparison!!.lastMatches!!.playerB, bowlingComparison!!.lastMatches!!.playerBInningsCount
                        )
                    } else
                        getCachedView(R.id.cardPlayerBCurrentForm)!!.visibility = View.GONE

                    // main card view
                    if (((bowlingComparison!!.lastMatches!!.playerA != null) && !bowlingComparison!!.lastMatches!!.playerA!!.isEmpty())
                        || ((bowlingComparison!!.lastMatches!!.playerB != null) && !bowlingComparison!!.lastMatches!!.playerB!!.isEmpty())
                    ) {
                        // The outer current-form card stays visible when either player has
                        // matches, so one empty side does not hide the other.
                        getCachedView(R.id.cardCurrentForm)!!.visibility = View.VISIBLE
                    } else
                        getCachedView(R.id.cardCurrentForm)!!.visibility = View.GONE

                    // badges card view
                    if (bowlingComparison!!.badgesData!!.data != null && !bowlingComparison!!.badgesData!!.data!!.isEmpty()) {
                        // Badges are shown only for a non-null, non-empty list. The adapter also
                        // receives the graphConfig for its colours.
                        badgesCompareAdapter = BadgesCompareAdapter(R.layout.raw_compare_badge, bowlingComparison!!.badgesData!!.data!!, activity!!, true)
                        badgesCompareAdapter!!.graphConfig = bowlingComparison!!.badgesData!!.graphConfig
                        (getCachedView(R.id.rvBadges) as RecyclerView).adapter =
                            badgesCompareAdapter
                        (getCachedView(R.id.tvBowlingBadges) as TextView).text =
                            bowlingComparison!!.badgesData!!.graphConfig!!.name
                        getCachedView(R.id.cardBowlingBadges)!!.visibility = View.VISIBLE

                        updateCardViews(
                            getCachedView(R.id.tvBadgesPlayerAName) as TextView?,
                            getCachedView(R.id.tvBadgesPlayerBName) as TextView?, getCachedView(R.id.ivBadgesLegendPlayerA) as SquaredImageView?,
                            getCachedView(R.id.ivBadgesLegendPlayerB) as SquaredImageView?, bowlingComparison!!.badgesData!!.graphConfig!!
                        )
                    } else
                        getCachedView(R.id.cardBowlingBadges)!!.visibility = View.GONE


                    //Wickets in all matches
                    if (bowlingComparison!!.wicketMatchInfoGraphGraphData!!.data != null) {
                        // Draws the wickets-in-matches chart with both players, then sets the axis
                        // titles and legend from its graphConfig.
                        updateBowlingCompare(true, true)

                        (getCachedView(R.id.tvWicketsInMatches) as TextView).text =
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.name
                        (getCachedView(R.id.tvWicketsInMatchesXAxis) as TextView).text =
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.xAxisText
                        (getCachedView(R.id.tvWicketsInMatchesYAxis) as VerticalTextView).text =
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.yAxisText
                        getCachedView(R.id.tvWicketsInMatchesXAxis)!!.visibility = View.VISIBLE
                        getCachedView(R.id.tvWicketsInMatchesYAxis)!!.visibility = View.VISIBLE
                        getCachedView(R.id.ivShareWicketsInMatches)!!.visibility = View.VISIBLE

                        updateCardViews(
                            getCachedView(R.id.tvWicketsInMatchesPlayerAName) as TextView?,
                            getCachedView(R.id.tvWicketsInMatchesPlayerBName) as TextView?,
                            getCachedView(R.id.ivWicketsInMatchesLegendPlayerA) as SquaredImageView?,
                            getCachedView(R.id.ivWicketsInMatchesLegendPlayerB) as SquaredImageView?,
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!
                        )

                        (getCachedView(R.id.tvWicketsInMatchesPlayerAName) as TextView).paintFlags =
                            Paint.UNDERLINE_TEXT_FLAG

                        (getCachedView(R.id.tvWicketsInMatchesPlayerBName) as TextView).paintFlags =
                            Paint.UNDERLINE_TEXT_FLAG
                    } else {
                        (getCachedView(R.id.chartWicketsInMatches) as BarChart).clear()
                        getCachedView(R.id.tvWicketsInMatchesXAxis)!!.visibility = View.GONE
                        getCachedView(R.id.tvWicketsInMatchesYAxis)!!.visibility = View.GONE
                        getCachedView(R.id.ivShareWicketsInMatches)!!.visibility = View.INVISIBLE
                    }

                    //Types Of Runs
                    typeOfRunsGraphA = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                    // The two players' types-of-runs lists for all batsmen. Both are kept so the
                    // name taps and later filters have something to redraw from.
                    typeOfRunsGraphB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all
                    // The player-name taps redraw from these two.
                    typeOfRuns = typeOfRunsGraphA
                    typeOfRunsGraph = typeOfRunsGraphB

                    // The card is cleared only when both players lack data. With one side present,
                    // the other side shows a note with 0.
                    if ((typeOfRunsGraphA == null) && (typeOfRunsGraphB == null)) {
                        (getCachedView(R.id.chartTypesOfRuns) as BarChart).clear()
                        getCachedView(R.id.ivFilterTypeOfRuns)!!.visibility = View.INVISIBLE
                        getCachedView(R.id.ivShareTypeOfRuns)!!.visibility = View.INVISIBLE
                    }else {
                        // Sets playerName to "All Batsmen" before drawing, so the notes name all
                        // batsmen and not a label left from an earlier filter.
                        setSelectedBatsman("All Batsmen")
                        updateTypesOfRunsChart(typeOfRunsGraphA, typeOfRunsGraphB, true, true)

                        (getCachedView(R.id.tvTypeOfRuns) as TextView).text =
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
                        (getCachedView(R.id.tvTypesOfRunsXaxis) as TextView).text =
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.xAxisText
                        (getCachedView(R.id.tvTypesOfRunsYAxis) as VerticalTextView).text =
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.yAxisText
                        getCachedView(R.id.ivFilterTypeOfRuns)!!.visibility = View.VISIBLE
                        getCachedView(R.id.ivShareTypeOfRuns)!!.visibility = View.VISIBLE

                        updateCardViews(
                            getCachedView(R.id.tvTypesOfRunsPlayerAName) as TextView?,
                            getCachedView(R.id.tvTypesOfRunsPlayerBName) as TextView?,
                            getCachedView(R.id.ivTypesOfRunsLegendPlayerA) as SquaredImageView?,
                            getCachedView(R.id.ivTypesOfRunsLegendPlayerB) as SquaredImageView?,
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!
                        )
                    }

                    //Extras
                    extraGraphA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
                    // Extras start from the all lists. The extras notes read oversLabel, which
                    // applyExtrasFilter changes.
                    extraGraphB = bowlingComparison!!.extrasGraphData!!.playerB!!.all

                    // As with types of runs, the card is cleared only when neither player has
                    // extras.
                    if((extraGraphA == null) && (extraGraphB == null)) {
                        (getCachedView(R.id.chartExtras) as BarChart).clear()
                        getCachedView(R.id.ivFilterExtras)!!.visibility = View.INVISIBLE
                        getCachedView(R.id.ivShareExtras)!!.visibility = View.INVISIBLE
                    } else {
                        setSelectedBatsman("All Batsmen")
                        updateExtrasChart(extraGraphA, extraGraphB, true, true)

                        (getCachedView(R.id.tvExtras) as TextView).text =
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!.name
                        (getCachedView(R.id.tvExtrasXaxis) as TextView).text =
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!.xAxisText
                        (getCachedView(R.id.tvExtrasYAxis) as VerticalTextView).text =
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!.yAxisText
                        getCachedView(R.id.ivFilterExtras)!!.visibility = View.VISIBLE
                        getCachedView(R.id.ivShareExtras)!!.visibility = View.VISIBLE

                        updateCardViews(
                            getCachedView(R.id.tvExtrasPlayerAName) as TextView?,
                            getCachedView(R.id.tvExtrasPlayerBName) as TextView?,
                            getCachedView(R.id.ivExtrasLegendPlayerA) as SquaredImageView?,
                            getCachedView(R.id.ivExtrasLegendPlayerB) as SquaredImageView?,
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!
                        )
                    }

                        //Bowling position
                        if((bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all == null) || bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all == null) {
                            (getCachedView(R.id.chartOverCount) as BarChart).clear()
                            (getCachedView(R.id.chartTotalRuns) as BarChart).clear()
                            (getCachedView(R.id.chartTotalWickets) as BarChart).clear()
                            getCachedView(R.id.tvBowlingPositionOverCount)!!.visibility = View.GONE
                            getCachedView(R.id.tvBowlingPositionRuns)!!.visibility = View.GONE
                            getCachedView(R.id.tvBowlingPositionWickets)!!.visibility = View.GONE
                            getCachedView(R.id.tvBowlingPosition)!!.visibility = View.INVISIBLE
                            getCachedView(R.id.ivFilterBowlingPosition)!!.visibility = View.INVISIBLE
                            getCachedView(R.id.ivShareBowlingPosition)!!.visibility = View.INVISIBLE
                        } else {
                            // Starts with the all-innings lists. buildCharts sorts them in place
                            // and draws both players.
                            bowlingPositionRunsList = bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all
                            bowlingPositionWicketsList = bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all

                            buildCharts(true, true)
                            (getCachedView(R.id.tvBowlingPosition) as TextView).text =
                                bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.name
                            (getCachedView(R.id.tvBowlingPositionOverCount) as VerticalTextView).text =
                                bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextOne
                            (getCachedView(R.id.tvBowlingPositionRuns) as VerticalTextView).text =
                                bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextTwo
                            (getCachedView(R.id.tvBowlingPositionWickets) as VerticalTextView).text =
                                bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextThree
                            getCachedView(R.id.tvBowlingPositionOverCount)!!.visibility = View.VISIBLE
                            getCachedView(R.id.tvBowlingPositionRuns)!!.visibility = View.VISIBLE
                            getCachedView(R.id.tvBowlingPositionWickets)!!.visibility = View.VISIBLE
                            getCachedView(R.id.tvBowlingPosition)!!.visibility =
                                View.VISIBLE
                            getCachedView(R.id.ivFilterBowlingPosition)!!.visibility = View.VISIBLE
                            getCachedView(R.id.ivShareBowlingPosition)!!.visibility = View.VISIBLE

                            updateCardViews(
                                getCachedView(R.id.tvBowlingPositionPlayerAName) as TextView?,
                                getCachedView(R.id.tvBowlingPositionPlayerBName) as TextView?,
                                getCachedView(R.id.ivBowlingPositionLegendPlayerA) as SquaredImageView?,
                                getCachedView(R.id.ivBowlingPositionLegendPlayerB) as SquaredImageView?,
                                bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!
                            )
                        }

                    // wagon wheel

                    wagonWheelDataA = bowlingComparison!!.compareWagonWheelData!!.playerA
                    // The outer wagon-wheel card shows when either player has shots. Each inner
                    // card is handled by updateWagonWheelCard.
                    wagonWheelDataB = bowlingComparison!!.compareWagonWheelData!!.playerB
                    if ((wagonWheelDataA != null) && !wagonWheelDataA!!.isEmpty() || ((wagonWheelDataB != null) && !wagonWheelDataB!!.isEmpty())) {
                        getCachedView(R.id.cardWagonWheel)!!.visibility = View.VISIBLE
                    } else
                        getCachedView(R.id.cardWagonWheel)!!.visibility = View.GONE

                    // Each inner card shows a player's wheel, or an empty view when none of that
                    // player's shots has a position.
                    updateWagonWheelCard(getCachedView(R.id.rawWagonWheelPlayerA)!!, wagonWheelDataA, getCachedView(R.id.cardWagonWheelPlayerA) as CardView)
                    updateWagonWheelCard(getCachedView(R.id.rawWagonWheelPlayerB)!!, wagonWheelDataB, getCachedView(R.id.cardWagonWheelPlayerB) as CardView)
                    (getCachedView(R.id.tvWagonWheelPlayerA) as TextView).text =
                        playerInsights!!.name
                    (getCachedView(R.id.tvWagonWheelPlayerB) as TextView).text =
                        player!!.name

                    // Success path: the dialog is dismissed only after every card is bound, and
                    // then the data container replaces the empty state.
                    AppUtils.dismissDialog(progressDialog)
                    showEmptyState(false, "")
                }
            },
        )
    }



    val sharePrefix = ""
    /**
     * Entry point from the host screen. It must run after onViewCreated, because it reads
     * requireView() and resetFilterViews tints icons. Both insights and otherPlayer must be
     * non-null, or the !! throws.
     */
    fun setData(
        insights: PlayerInsights?,
        otherPlayer: Player?,
        filterTypePlayerA: String?,
        filterTypePlayerB: String?,
        extrasFilterName: String?,
        ballTypeFilter: String?,
        ballTypeFilterName: String?,
        periodD: String?
    ) {
        Logger.d("setData", "call")
        this.filterTypePlayerA = filterTypePlayerA
        this.filterTypePlayerB = filterTypePlayerB
        this.extrasFilterName = extrasFilterName
        this.ballTypeFilter = ballTypeFilter
        this.ballTypeFilterName = ballTypeFilterName
        this.periodD = periodD
        playerInsights = insights
        player = otherPlayer
        playerAId = insights!!.playerId
        // playerId keeps player A's id for the retry button and the wagon-wheel info tooltip.
        playerId = playerAId
        // Kept for the header "A vs B" that createShareBitmap draws.
        opponentName = otherPlayer!!.name!!
        // The request is asynchronous, so the names and resetFilterViews below apply before any
        // card data arrives.
        loadBowlingComparison(playerAId!!, otherPlayer.pkPlayerId)
        requireView().findViewById<TextView>(R.id.tvStatsPlayerA).text = playerInsights?.name
        requireView().findViewById<TextView>(R.id.tvStatsPlayerB).text = player?.name
        requireView().findViewById<TextView>(R.id.tvComparisionPlayerA).text = playerInsights?.name
        requireView().findViewById<TextView>(R.id.tvComparisionPlayerB).text = player?.name
        requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarAName).text = playerInsights?.name
        requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarBName).text = player?.name
        resetFilterViews()
    }

    /**
     * Binds the extras chart for the selected players. */
    fun bindExtrasChart(playerAExtras: ExtraGraphModel?,playerBExtras:ExtraGraphModel?, isSelectedPlayerA: Boolean, isSelectedPlayerB: Boolean) {
        // Binds the extras chart: x 1 holds wides and x 2 holds no balls for each shown player. A
        // player with null data gets a note with 0 and no bars. A player that is not shown
        // contributes no bars and loses the underline, which the name taps read as the shown
        // state.
        val barChart = requireView().findViewById<BarChart>(R.id.chartExtras)
        barChart.setDrawMarkers(true)
        val mv = ChartMarkerView(activity!!)
        mv.chartView = requireView().findViewById(R.id.chartExtras) // For bounds control
        barChart.marker = mv
        val playerAData = ArrayList<BarEntry>()
        val playerBData = ArrayList<BarEntry>()
        // For a shown player the note states total overs and the batsman kind from oversLabel. The
        // marker text gives counts and rates, for example "3 wides; 1 wide in 4.0 Overs".
        if (isSelectedPlayerA) {
            if (playerAExtras != null ) {
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerANote).text = getString(R.string.extra_given_compare_note, "${playerAExtras.totalOvers.toFloat()}", oversLabel)
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerAName).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                playerAData.add(BarEntry(1F, playerAExtras.wide.toFloat(),"${playerAExtras.wide} wides; 1 wide in ${playerAExtras.widePer} Overs"))
                playerAData.add(BarEntry(2F, playerAExtras.noball.toFloat(),"${playerAExtras.noball} no balls; 1 no ball in ${playerAExtras.noballPer} Overs"))
            } else {
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerANote).text = getString(R.string.extra_given_compare_note, "0", oversLabel)
            }
        }else{
            requireView().findViewById<TextView>(R.id.tvExtrasPlayerAName).setPaintFlags(0)
        }
        if (isSelectedPlayerB) {
            if (playerBExtras != null ) {
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerBNote).text = getString(R.string.extra_given_compare_note, "${playerBExtras.totalOvers.toFloat()}", oversLabel)
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerBName).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                playerBData.add(BarEntry(1F, playerBExtras.wide.toFloat(),"${playerBExtras.wide} wides; 1 wide in ${playerBExtras.widePer} Overs"))
                playerBData.add(BarEntry(2F, playerBExtras.noball.toFloat(),"${playerBExtras.noball} no balls; 1 no ball in ${playerBExtras.noballPer} Overs"))
            } else {
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerBNote).text = getString(R.string.extra_given_compare_note,"0", oversLabel)
            }
        }else{
            requireView().findViewById<TextView>(R.id.tvExtrasPlayerBName).setPaintFlags(0)
        }
        // ExtrasAxisFormatter names the x positions. Centred labels sit under each pair of bars.
        barChart.xAxis.valueFormatter = ExtrasAxisFormatter()
        barChart.xAxis.setCenterAxisLabels(true)
        // Visible ranges of 0 leave both limits unset, so the two groups fit without scrolling.
        setupBarChart(barChart, playerAData,playerBData,bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,1F,0F,0F)
    }

    /**
     * Sums each player's counts over all wicket types and writes the two totals under the card. It
     * returns the largest single count of either player, which showOutTypeCompare hands to the
     * adapter as totalWickets. For example, rows (A 3, B 1) and (A 2, B 5) give totals 5 and 6 and
     * return 5. An empty list gives 0 and "Total: 0".
     */
    fun computeWicketTotals(wicketType: List<OutTypeGraph>): Float {
        var typeOfWicketsGraphMax = 0F
        var typeOfWicketsFormGraphA = 0
        var typeOfWicketsFormGraphB = 0
        for (i in 0 until wicketType.size) {
            typeOfWicketsFormGraphA += wicketType[i].totalCountPlayerA
            typeOfWicketsFormGraphB += wicketType[i].totalCountPlayerB
            if (wicketType[i].totalCountPlayerA > typeOfWicketsGraphMax) {
                typeOfWicketsGraphMax = wicketType[i].totalCountPlayerA.toFloat()
            }
            if (wicketType[i].totalCountPlayerB > typeOfWicketsGraphMax) {
                typeOfWicketsGraphMax = wicketType[i].totalCountPlayerB.toFloat()
            }

        }
        requireView().findViewById<TextView>(R.id.tvTypeOfWicketPlayerATotal).text =
            "Total: $typeOfWicketsFormGraphA"
        requireView().findViewById<TextView>(R.id.tvTypeOfWicketPlayerBTotal).text =
            "Total: $typeOfWicketsFormGraphB"
        return typeOfWicketsGraphMax
    }

    /**
     * Writes both player names and paints the legend swatches with config.color[0] and
     * config.color[1]. Fewer than two colours throw IndexOutOfBoundsException, and null views
     * throw through the !!.
     */
    fun bindComparisonViews(tvPlayerA: TextView?, tvPlayerB: TextView?, flA: SquaredImageView?, flB: SquaredImageView?, config: GraphConfig) {
        tvPlayerA!!.text = playerInsights!!.name
        tvPlayerB!!.text = player!!.name
        // parseColor throws IllegalArgumentException for a string it cannot parse.
        flA!!.setBackgroundColor(Color.parseColor(config.color.get(0)))
        flB!!.setBackgroundColor(Color.parseColor(config.color.get(1)))
    }

    /**
     * Shows or hides the info, share and filter icons on the cards. isLoadingVisible calls it with
     * false before a capture, so the icons stay out of the shared image, and shares or failed
     * captures call it with true afterwards.
     */
    fun setCardVisibility(tabsAreVisible: Boolean) {
        val tabVisibility = if (tabsAreVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility =
            tabVisibility
        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility =
            tabVisibility
        // The bowling-position, types-of-wickets, types-of-runs and extras icons are set here even
        // if a response handler hid them because that card had no data.
        if (tabsAreVisible){
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWicket).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoWicketsInMatches).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility =
                View.VISIBLE
        }else{
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWicket).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoWicketsInMatches).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility =
                View.GONE
        }

        // The batsman-comparison icons follow the same flag.
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingComparision).visibility =
            tabVisibility
        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingComparision).visibility =
            tabVisibility


    }

    /**
     * Places the legend above the chart, left-aligned, with small squares and the shared typeface.
     * The typeface must already be loaded.
     */
    fun styleLegend(legend: Legend) {

        // Position & Alignment
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false) // Keep the legend outside the chart area

        // Shape & Text:
        legend.form = Legend.LegendForm.SQUARE // Use small squares instead of circles.
        // Resources.getColor(int) without a theme is deprecated on newer API levels but still
        // returns the colour.
        legend.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        legend.formSize = 9f
        legend.typeface = typeface
        // Spacing
        legend.setStackSpace(8f)
        legend.textSize = 12f
        legend.yEntrySpace = 0f ;
        legend.xEntrySpace = 12f;
    }

    /**
     * PAINT_INFO is the paint the chart uses for its no-data text, so this styles the message
     * shown after clear() or with empty data.
     */
    fun styleChartLabels(chart: Chart<*>) {
        // The text size is converted from 16 dp to pixels, since Paint sizes are in pixels.
        chart.getPaint(Chart.PAINT_INFO).apply {
            textSize = dpToPx(16f)
            color = context!!.resources.getColor(R.color.gray_sub_title)

            typeface = this@BowlingCompareFragment.typeface
        }

    }

    /**
     * Builds a centred text paint for the share bitmaps. Center alignment makes the x passed to
     * drawText the middle of the text. The typeface is loaded from assets on each call, and color
     * is a colour resource id, not a colour value.
     */
    fun createPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val typeFace = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val myPaint = Paint()
        myPaint.color = ContextCompat.getColor(activity!!, color)
        myPaint.textAlign = Paint.Align.CENTER
        myPaint.typeface = typeFace
        myPaint.textSize = textSize
        return myPaint
    }

    /**
     * Tints the last tooltip anchor green. A safe call leaves nothing changed when no icon has
     * been remembered.
     */
    fun setHelpIcon(TooltipItem: TabItem){

        helpIcon?.setImageResource(R.drawable.ic_help_green_18)

    }
    /**
     * Private aliases of the filter keys. onFilterChanged and the titleA to titleD getters read
     * them.
     */
    private val FILTER_TYPES_OF_RUN: String = sharePrefKey
    private val EXTRAS_FILTER_KEY: String = extrasFilterKey
    private val FILTER_TYPES_OF_WICKET: String = label
    private val BOWLING_POSITION_FILTER_KEY: String = bowlingPositionFilterKey

    /**
     * Sums the wickets of the listed matches into the current-form title. For example, 2, 0 and 3
     * wickets give "5", followed by the innings count in the string's second placeholder. A null
     * list or view throws through the !!.
     */
    private fun updateLastMatchesTitle(tvCurrentForm: TextView?, lastMatches: List<LastMatch>?, playerName: String?) {
        var totalWicket = 0
        for (i in lastMatches!!.indices) {
            totalWicket += lastMatches[i].wickets
        }
        tvCurrentForm!!.text = getString(R.string.current_form_total_wickets, totalWicket.toString(), playerName)
    }


    /**
     * Draws six bars per shown player at x 1 to 6: dot balls, 1s, 2s, 3s, 4s and 6s, using the
     * percentage fields. A null percentage is drawn at height 0. The note names total runs and the
     * batsman kind in playerName.
     */
    private fun drawTypesOfRunsChart(data: TypeOfRunsGraphModel?, typeOfRunsGraph: TypeOfRunsGraphModel?, showPlayerA: Boolean, showPlayerB: Boolean) {
        val chart = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)

        chart.setDrawMarkers(true)
        // Throws if the fragment is not attached to an activity, because activity is
        // force-unwrapped.
        val chartMarkerView = ChartMarkerView(activity!!)
        chartMarkerView.chartView = requireView().findViewById(R.id.chartTypesOfRuns)
        chart.marker = chartMarkerView

        // entries belongs to player A and entries1 to player B. setupBarChart colours them with
        // the first and second config colour.
        val entries = ArrayList<BarEntry>()
        val entries1 = ArrayList<BarEntry>()
        if (showPlayerA) {
            if (data != null) {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerANote).text = getString(R.string.types_of_runs_bowling_compare_note, data.totalRuns.toString(), playerName)
                entries.add(BarEntry(1f, (data.dotsPer?.toFloat() ?: 0f), (data.dotsPer.toString() + "% Dot Balls")))
                entries.add(BarEntry(2f, (data.onesPer?.toFloat() ?: 0f), (data.onesPer.toString() + "% 1s")))
                entries.add(BarEntry(3f, (data.twosPer?.toFloat() ?: 0f), (data.twosPer.toString() + "% 2s")))
                entries.add(BarEntry(4f, data.threesPer?.toFloat() ?: 0f, (data.threesPer.toString() + "% 3s")))
                entries.add(BarEntry(5f, (data.foursPer?.toFloat() ?: 0f), (data.foursPer.toString() + "% 4s")))
                entries.add(BarEntry(6f, (data.sixesPer?.toFloat() ?: 0f), (data.sixesPer.toString() + "% 6s")))
            } else {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerANote).text = getString(R.string.types_of_runs_bowling_compare_note, "0", playerName)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).paintFlags = 0
        }

        if (showPlayerB) {
            if (typeOfRunsGraph != null) {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBNote).text = getString(R.string.types_of_runs_bowling_compare_note, typeOfRunsGraph.totalRuns.toString(), playerName)
                entries1.add(BarEntry(1f, (typeOfRunsGraph.dotsPer?.toFloat() ?: 0f), (typeOfRunsGraph.dotsPer.toString() + "% Dot Balls")))
                entries1.add(BarEntry(2f, (typeOfRunsGraph.onesPer?.toFloat() ?: 0f), (typeOfRunsGraph.onesPer.toString() + "% 1s")))
                entries1.add(BarEntry(3f, (typeOfRunsGraph.twosPer?.toFloat() ?: 0f), (typeOfRunsGraph.twosPer.toString() + "% 2s")))
                entries1.add(BarEntry(4f, (typeOfRunsGraph.threesPer?.toFloat() ?: 0f), (typeOfRunsGraph.threesPer.toString() + "% 3s")))
                entries1.add(BarEntry(5f, (typeOfRunsGraph.foursPer?.toFloat() ?: 0f), (typeOfRunsGraph.foursPer.toString() + "% 4s")))
                entries1.add(BarEntry(6f, (typeOfRunsGraph.sixesPer?.toFloat() ?: 0f), (typeOfRunsGraph.sixesPer.toString() + "% 6s")))
            } else {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBNote).text = getString(R.string.types_of_runs_bowling_compare_note, "0", playerName)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).paintFlags = 0
        }
        // BallTypeAxisFormatter names the six x positions. The colours come from the extras card's
        // graphConfig, and a visible range of 6 shows all six groups.
        chart.xAxis.valueFormatter = BallTypeAxisFormatter()
        chart.xAxis.setCenterAxisLabels(true)
        val extrasGraphData = bowlingComparison!!.extrasGraphData!!
        val graphConfig = extrasGraphData.graphConfig!!
        setupBarChart(chart, entries, entries1, graphConfig.color, 1f, 6f, 6f)
    }

    /**
     * Called by the filter dialog with the chosen index and the key that the dialog was opened
     * with. Keys are compared ignoring case. A non-zero index tints the icon orange to mark an
     * active filter, and the matching card is then redrawn.
     */
    override fun onFilterChanged(id: Int?, filterName: String?) {
        when {
            // Types of runs: the index is stored in playerAId2, which loadTypesOfRunsData uses for
            // both the data and the label.
            filterName.equals(FILTER_TYPES_OF_RUN, ignoreCase = true) -> {
                val btnFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
                setIconTint(btnFilter, id)
                this.playerAId2 = id
                loadTypesOfRunsData()
            }

            // Extras: the index is kept in extrasFilter for the next dialog preselection and in
            // selectedFilterExtras for the data lookup.
            filterName.equals(EXTRAS_FILTER_KEY, ignoreCase = true) -> {
                val btnFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras)
                setIconTint(btnFilter, id)
                this.extrasFilter = id
                this.selectedFilterExtras = id
                applyExtrasFilter()
            }

            // Types of wickets: the stored index picks the all, lhb or rhb list in
            // loadWicketTypeData.
            filterName.equals(FILTER_TYPES_OF_WICKET, ignoreCase = true) -> {
                val btnFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWicket)
                setIconTint(btnFilter, id)
                this.selectedFilterTypesOfWickets = id
                loadWicketTypeData()
            }

            // Bowling position: the index selects the pair of innings groups.
            filterName.equals(BOWLING_POSITION_FILTER_KEY, ignoreCase = true) -> {
                val btnFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
                setIconTint(btnFilter, id)
                this.bowlingPositionFilter = id
                updateBowlingPositionChart()
            }

            // Wagon wheel: the key is a literal string, the same one the wagon-wheel dialog is
            // opened with.
            filterName.equals("filterWagonWheel", ignoreCase = true) -> {
                val btnFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
                setIconTint(btnFilter, id)
                // A null index throws here through the !!.
                selectedInning = id!!
                // Both wheels are redrawn for the new innings with every shot type (-1). Empty or
                // null lists are skipped.
                wagonWheelDataA?.takeIf { it.isNotEmpty() }?.let { wagonWheelDataItems ->
                    val wagonWheelRawView = requireView().findViewById<View>(R.id.rawWagonWheelPlayerA)
                    drawWagonWheel(-1, wagonWheelDataItems, wagonWheelRawView)
                }
                wagonWheelDataB?.takeIf { it.isNotEmpty() }?.let { wagonWheelDataItems ->
                    val wagonWheelRawView = requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                    drawWagonWheel(-1, wagonWheelDataItems, wagonWheelRawView)
                }
            }
        }
    }

    /**
     * Creates the batsman-kind list once and points typesOfWicketsFilterType at the same object.
     * Entries are added only while it is empty, so repeated calls never add duplicates. The order
     * matters: index 0 All, 1 Left and 2 Right line up with the all, lhb and rhb branches of every
     * filter.
     */
    private fun addDefaultFilters() {
        if (this.filterModels2 == null) {
            this.filterModels2 = ArrayList()
            this.typesOfWicketsFilterType = this.filterModels2
        }
        this.filterModels2?.let { list ->
            if (list.size == 0) {
                list.add(FilterModel("All Batsmen", true))
                list.add(FilterModel("Left Handed Batsmen", false))
                list.add(FilterModel("Right Handed Batsmen", false))
            }
        }
    }

    fun getPlayer(): Player? {
        return player
    }

    /**
     * A null argument throws NullPointerException through the !!.
     */
    fun setTypeOfRunsPlayerA(typeOfRunsGraphModel: TypeOfRunsGraphModel?) {
        this.typeOfRuns = typeOfRunsGraphModel!!
    }

    /**
     * Loads the batsman-comparison card. The scroll listener calls it whenever
     * lnrBowlingComparision is revealed, which happens once per resetFilterViews. Missing ids are
     * sent as -1.
     */
    private fun loadBowlingComparison() {
        val call = NorviRex.apiClient.getPlayerComparePerformanceAgainstBatsman(
                AppUtils.getDeviceId(activity),
                NorviRex.getApp().accessToken,
                playerAId ?: -1,
                player?.pkPlayerId ?: -1,
                filterTypePlayerA,
                filterTypePlayerB,
                extrasFilterName,
                periodD,
                ballTypeFilter,
                ballTypeFilterName
        )
        ApiClient.execute("getPlayerBattingComparisonPerformanceAgainstBowlingType", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // Same guard as the main load: a response after detach is ignored.
                if (!isAdded) return
                // On error the whole comparison card is removed.
                errorResponse?.let {
                    Logger.d("err $errorResponse")
                    requireView().findViewById<CardView>(R.id.cardBowlingComparision).visibility = View.GONE
                } ?: run {
                    gson = Gson()
                    val jsonObject = baseResponse?.data as JsonObject
                    Logger.d("getPlayerBowlingComparisonPerformanceAgainstBatsman " + jsonObject.toString())
                    // statistics is replaced, so the info, share and video icons of this card read
                    // the latest config.
                    statistics = (gson?.fromJson(jsonObject.toString(), Statistics::class.java))
                    val tvBowlingComparision = requireView().findViewById<TextView>(R.id.tvBowlingComparision)
                    tvBowlingComparision.text = getStatistics()?.graphConfig?.name

                    requireView().findViewById<LinearLayout>(R.id.lnrBowlingComparision).visibility = View.VISIBLE

                    val graphData = getStatistics()?.graphData
                    // A null or empty graphData list hides the card, even though the title was set
                    // above.
                    if (graphData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardBowlingComparision).visibility = View.GONE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardBowlingComparision).visibility = View.VISIBLE
                        val rvBowlingComparision = requireView().findViewById<RecyclerView>(R.id.rvBowlingComparision)
                        rvBowlingComparision.visibility = View.VISIBLE
                        // Nested scrolling is off so the list scrolls with the outer scroll view.
                        rvBowlingComparision.isNestedScrollingEnabled = false
                        val statisticsAdapter = BowlingStatisticsAdapter(R.layout.raw_statistics, getStatistics()!!.graphData)
                        requireView().findViewById<RecyclerView>(R.id.rvBowlingComparision).adapter = statisticsAdapter
                        trackCardLoad(requireView().findViewById(R.id.tvBowlingComparision))
                    }
                }
            }
        })
    }

    /**
     * Label for a wagon-wheel legend value, used in the shot count above the wheel. Values 0, 1,
     * 2, 4, 6 and 7 have labels, and any other value gives an empty string.
     */
    fun getRunLabel(run: Int): String {
        return when (run) {
            0 -> getString(R.string.zeores)
            1 -> getString(R.string.singles)
            2 -> getString(R.string._2s)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            7 -> getString(R.string.outs)
            else -> ""
        }
    }

    fun setTypeOfRunsPlayerB(typeOfRunsPlayerBData: TypeOfRunsGraphModel?) {
        this.typeOfRunsGraph = typeOfRunsPlayerBData
    }

    /**
     * A new adapter is built on each call. totalWickets is the largest single count from
     * computeWicketTotals, which also refreshes both totals. A null or empty list hides the card.
     */
    private fun showOutTypeCompare(typeOfWicketsData: List<OutTypeGraph>?) {
        if (!typeOfWicketsData.isNullOrEmpty()) {
            outTypeCompareAdapter = OutTypeCompareAdapter(R.layout.raw_out_type_compare, typeOfWicketsData, false)
            outTypeCompareAdapter!!.graphConfig = bowlingComparison!!.typesOfWickets!!.graphConfig
            outTypeCompareAdapter!!.totalWickets = computeWicketTotals(typeOfWicketsData)
            requireView().findViewById<RecyclerView>(R.id.rvTypeOfWickets).adapter = outTypeCompareAdapter
            requireView().findViewById<TextView>(R.id.tvTypeOfWicket).text = bowlingComparison!!.typesOfWickets!!.graphConfig!!.name
            requireView().findViewById<CardView>(R.id.cardTypeOfWicket).visibility = View.VISIBLE
            bindComparisonViews(
                    requireView().findViewById(R.id.tvTypeOfWicketPlayerAName),
                    requireView().findViewById(R.id.tvTypeOfWicketPlayerBName),
                    requireView().findViewById(R.id.ivTypeOfWicketLegendPlayerA),
                    requireView().findViewById(R.id.ivTypeOfWicketLegendPlayerB),
                    bowlingComparison!!.typesOfWickets!!.graphConfig!!
            )
        } else {
            requireView().findViewById<CardView>(R.id.cardTypeOfWicket).visibility = View.GONE
        }
    }


    /**
     * Card captured by createShareBitmap, assigned by refreshCharts from rootView. Read before any
     * assignment, it throws; the try in createShareBitmap catches that and returns null.
     */
    private lateinit var shareView: View
    private var compareTypeOfRuns: TypeOfRunsGraphModel? = null


    /**
     * Inflates the comparison layout. Every view lookup in this class runs against this view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bowling_comparision, container, false)
    }

    /**
     * Request code 102 is the one checkStoragePermissionAndShare uses. A grant (value 0,
     * PERMISSION_GRANTED) continues the pending share. A denial restores the card icons and shows
     * a message bar.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102)
            if (ContextCompat.checkSelfPermission(activity!!, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
                shareInsights()
            } else {
                setCardVisibility(true)
                activity?.showBottomSuccessBar(getString(R.string.permission_not_granted))
            }
    }

    /**
     * Cancels both requests by tag when the fragment stops, so their callbacks are dropped.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancel("get_player_compare_bowling_insights")
        ApiClient.cancel("getPlayerBowlingComparisonPerformanceAgainstBatsman")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupRecyclerViews must run first: it loads the typeface that the chart styling below
        // reads.
        setupRecyclerViews()
        setupClickListeners()
        // Each chart is styled once, made invisible and tagged 1. It then appears only when the
        // scroll listener finds it fully on screen.
        setupBarChart(cachedView(R.id.chartTypesOfRuns) as BarChart)
        setupBarChart(cachedView(R.id.chartWicketsInMatches) as BarChart)
        setupBarChart(cachedView(R.id.chartExtras) as BarChart)
        setupBarChart(cachedView(R.id.chartOverCount) as BarChart)
        setupBarChart(cachedView(R.id.chartTotalRuns) as BarChart)
        setupBarChart(cachedView(R.id.chartTotalWickets) as BarChart)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Binds one player's wagon wheel card. hasData is true only when some shot has a position,
     * meaning not both degrees and percentage are "0" and at least one of them is not empty. A
     * shot with a null degrees or percentage throws through the !!.
     */
    fun updateWagonWheelCard(
        root: View,
        mWagonWheelData: List<WagonWheelDataItem>?,
        cardWagon: CardView
    ) {
        // The wagon wheel is shown only if at least one shot has a usable position
        val hasData = mWagonWheelData?.any {
            !(it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true)) &&
                    (!AppUtils.isEmptyValue(it.wagonDegrees) || !AppUtils.isEmptyValue(it.wagonPercentage))
        } == true

        // Without usable shots, the empty view shows, the wheel is cleared and the legend and note
        // hide. The card's own visibility is not changed here.
        if (mWagonWheelData.isNullOrEmpty() || !hasData) {
            root.findViewById<LinearLayout>(R.id.layEmptyView).visibility = View.VISIBLE
            root.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(arrayListOf())
            root.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.GONE
            root.findViewById<WagonWheelImageView>(R.id.ivGround).clear()
            root.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            return
        }

        // The card is shown, the legend built and the wheel drawn with every shot type.
        if (isAdded) {
            cardWagon.visibility = View.VISIBLE
            setupWagonLegend(root, mWagonWheelData)
            drawWagonWheel(-1, mWagonWheelData, root)

            // The same full drawing is repeated 500 ms later on the main looper, after the first
            // layout pass.
            Handler().postDelayed({
                updateWagonWheelItem(-1, mWagonWheelData, root)
            }, 500)

            // The reset link goes back to the full drawing of all shots.
            root.findViewById<TextView>(R.id.tvWagonWheelReset).setOnClickListener {
                updateWagonWheelItem(-1, mWagonWheelData, root)
            }
        }
    }

    /**
     * Shows the legend as a horizontal row. Tapping an entry draws only that shot type, using the
     * entry's value string as the reference. For example, "4" draws fours. A null value becomes
     * -1, which draws every shot.
     */
    fun setupWagonLegend(root: View, data: List<WagonWheelDataItem>) {
        root.findViewById<RecyclerView>(R.id.recycleWagonLegend).visibility = View.VISIBLE
        root.findViewById<RecyclerView>(R.id.recycleWagonLegend).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        root.findViewById<RecyclerView>(R.id.recycleWagonLegend).isNestedScrollingEnabled = false
        // The legend entries come from getWagonWheelLegends, whose value strings match the
        // reference cases in drawWagonWheel.
        val adapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, getWagonWheelLegends())
        root.findViewById<RecyclerView>(R.id.recycleWagonLegend).adapter = adapter

        root.findViewById<RecyclerView>(R.id.recycleWagonLegend).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                (adapter.data[position] as? WagonWheelLegendsModel)?.let {
                    updateWagonWheelItem(it.value?.toInt() ?: -1, data, root)
                }
            }
        })
    }

    // reference is a legend value (0 dot, 1 one, 2 two or more, 4 four, 6 six, 7 wicket); a negative one shows all shots
    fun drawWagonWheel(reference: Int, shots: List<WagonWheelDataItem>?, shareView: View) {
        // Keeps shots of the selected inning: 0 keeps the list as it is, 1 to 4 keep shots with
        // that inning, and any other index leaves an empty list. A null list with a non-zero index
        // throws through the !!.
        val filteredByInning = if (selectedInning == 0) shots else shots!!.filter {
            when (selectedInning) {
                1 -> it.inning == 1
                2 -> it.inning == 2
                3 -> it.inning == 3
                4 -> it.inning == 4
                else -> false
            }
        }

        // With a reference, shots without a usable position are dropped first, using the same rule
        // as hasData. Then only the chosen type is kept. For example, a shot with run 3, extraRun
        // 0 and isBoundary 0 counts under 2, and a run 4 counts under 4 only when isBoundary is 1.
        if (reference >= 0) {
            val listOfScore: MutableList<WagonWheelDataItem> = filteredByInning!!.filter {
                !(it.wagonDegrees!!.equals("0", true) && it.wagonPercentage!!.equals("0", true)) &&
                        (!AppUtils.isEmptyValue(it.wagonDegrees) || !AppUtils.isEmptyValue(it.wagonPercentage))
            }.filter {
                when (reference) {
                    7 -> it.isOut == 1
                    0 -> it.run == 0 && it.extraRun == 0
                    1 -> it.run == 1 || it.extraRun == 1
                    4 -> (it.run == 4 || it.extraRun == 4) && it.isBoundary == 1
                    6 -> (it.run == 6 || it.extraRun == 6) && it.isBoundary == 1
                    // A null run or extraRun throws through the !!.
                    2 -> (it.run!! > 1 || it.extraRun!! > 1) && it.isBoundary == 0
                    else -> false
                }
            }.toMutableList()

            // Wickets (7) are not drawn with percentages by runs; every other type is.
            shareView.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(reference != 7)
            shareView.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(listOfScore)

            shareView.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.VISIBLE
            shareView.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags = shareView.findViewById<TextView>(R.id.tvWagonWheelReset).paintFlags or Paint.UNDERLINE_TEXT_FLAG
            // The note shows the type label and how many shots match, and the reset link is
            // underlined so it reads as a link.
            shareView.findViewById<TextView>(R.id.tvShotsCount).text = "${getRunLabel(reference)} : ${listOfScore.size}"
        } else {
            // Without a reference the whole inning-filtered list is drawn, and the note and count
            // are cleared.
            shareView.findViewById<WagonWheelImageView>(R.id.ivGround).setShowPercentageByRuns(true)
            shareView.findViewById<WagonWheelImageView>(R.id.ivGround).setDrawDataAll(filteredByInning!!)
            shareView.findViewById<RelativeLayout>(R.id.rtlWagonNote).visibility = View.GONE
            shareView.findViewById<TextView>(R.id.tvShotsCount).text = ""
        }
    }

    fun getStatistics(): Statistics? {
        return statistics
    }

    fun getStatisticsAdapter(): StatisticsAdapter? {
        return statisticsAdapter
    }

    fun getOutTypeCompareAdapter(): OutTypeCompareAdapter? {
        return outTypeCompareAdapter
    }

    fun getTypeOfRuns(): TypeOfRunsGraphModel? {
        return typeOfRuns
    }

    /**
     * Writes the same field as the sharePending property.
     */
    fun setSharePending(shareBowlTypeOfBall: Boolean) {
        dataLoaded = shareBowlTypeOfBall
    }

    /**
     * Builds a single-card share image: the logo at the top, a dark header strip with "A vs B",
     * the captured card, then a footer strip with the website text. Any exception is printed, the
     * icons are restored and null is returned, which makes shareInsights open no sheet.
     */
    fun createShareBitmap(): Bitmap? {
        return try {
            // shareView must have been laid out. A width or height of 0 makes createBitmap throw,
            // which the catch handles.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val logoBmp = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvas)

            val footer = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val footerCanvas = Canvas(footer)
            val paint = createPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            // The footer text baseline sits at y 30 of the 80 px strip, centred on the width.
            footerCanvas.drawText(getString(R.string.website_link), (footerCanvas.width / 2).toFloat(), 30f, paint)

            val headerHeight = 120
            val header = Bitmap.createBitmap(canvas.width, headerHeight, Bitmap.Config.ARGB_8888)
            val headerCanvas = Canvas(header)
            headerCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            // The header text size is copied from the current-form title, so the header matches
            // the card title style.
            val headerTextSize = (cachedView(R.id.tvCurrentForm) as TextView).textSize.toFloat()
            val headerPaint = createPaint(R.color.white, headerTextSize, getString(R.string.font_sourcesans_pro_semibold))
            headerCanvas.drawText("${playerInsights!!.name} vs $opponentName", (footerCanvas.width / 2).toFloat(), 70f, headerPaint)

            // The height is the sum of the card, header, logo and footer heights. The width is the
            // card's width.
            val totalHeight = bitmap.height + header.height + logoBmp.height + footer.height
            val finalBitmap = Bitmap.createBitmap(bitmap.width, totalHeight, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)
            finalCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            // The logo is centred horizontally, 10 px from the top. The header, card and footer
            // follow at offsets computed from the logo and header heights.
            finalCanvas.drawBitmap(logoBmp, (bitmap.width / 2 - logoBmp.width / 2).toFloat(), 10f, null)
            finalCanvas.drawBitmap(header, 0f, 10f + logoBmp.height + 15, null)
            finalCanvas.drawBitmap(bitmap, 0f, (logoBmp.height + header.height + 10).toFloat(), null)
            finalCanvas.drawBitmap(footer, 0f, 10f + logoBmp.height + header.height + bitmap.height + 15, null)

            finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setCardVisibility(true)
            null
        }
    }
    private var playerBName: String? = null
    /**
     * Draw wickets in innings chart with a bar for each player
     */
    fun updateBowlingCompare(playerA: Boolean, playerB: Boolean) {
        // The marker shows an entry's text on tap. The chart reference is used for the marker's
        // bounds.
        val mv = ChartMarkerView(context)
        mv.chartView = getCachedView(R.id.chartWicketsInMatches) as BarChart? // For bounds control
        (getCachedView(R.id.chartWicketsInMatches) as BarChart?)!!.marker =
            mv // Set the marker to the chart

        // The caller checks that data is non-null before calling.
        val wicketsMatchesInfo = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.data

        val playerAEntries = ArrayList<BarEntry>()
        val playerBEntries = ArrayList<BarEntry>()

        // Sorts the list in place by its elements' natural order, so the first item gives the
        // start x below.
        Collections.sort(wicketsMatchesInfo)

        // Each item gives one pair: x is a wicket count and the height is the number of innings.
        // For example, wickets 3 and matchesPlayerA 5 give a bar at height 5 with the text "3
        // Wickets in", a new line, and "5 Innings". The underline on each name is set inside the
        // loop, so an empty list leaves it unchanged.
        for (index in wicketsMatchesInfo!!.indices) {
            if (playerA) {
                (getCachedView(R.id.tvWicketsInMatchesPlayerAName) as TextView).paintFlags =
                    Paint.UNDERLINE_TEXT_FLAG

                playerAEntries.add(
                    BarEntry(
                        wicketsMatchesInfo[index].wickets.toFloat(),
                        wicketsMatchesInfo[index].matchesPlayerA.toFloat(),
                        "${wicketsMatchesInfo[index].wickets} Wickets in\n${wicketsMatchesInfo[index].matchesPlayerA} Innings"
                    )
                )
            } else {
                (getCachedView(R.id.tvWicketsInMatchesPlayerAName) as TextView).paintFlags = 0
            }

            if (playerB) {
                (getCachedView(R.id.tvWicketsInMatchesPlayerBName) as TextView).paintFlags =
                    Paint.UNDERLINE_TEXT_FLAG

                playerBEntries.add(
                    BarEntry(
                        wicketsMatchesInfo[index].wickets.toFloat(),
                        wicketsMatchesInfo[index].matchesPlayerB.toFloat(),
                        "${wicketsMatchesInfo[index].wickets} Wickets in\n${wicketsMatchesInfo[index].matchesPlayerB} Innings"
                    )
                )
            } else {
                (getCachedView(R.id.tvWicketsInMatchesPlayerBName) as TextView).paintFlags = 0
            }
        }

        // Grouping starts at the first item's wicket count, or at 0 for an empty list. Bars are
        // spaced one unit apart in list order from there.
        setupBarChart(
            getCachedView(R.id.chartWicketsInMatches) as BarChart,
            playerAEntries,
            playerBEntries,
            bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,
            if (wicketsMatchesInfo.isNotEmpty()) wicketsMatchesInfo[0].wickets.toFloat() else 0f,
            6f,
            6f
        )

        (getCachedView(R.id.chartWicketsInMatches) as BarChart).xAxis.setCenterAxisLabels(true)
        (getCachedView(R.id.chartWicketsInMatches) as BarChart).xAxis.valueFormatter =
            WicketsAxisFormatter()
    }

    fun getTypeOfRunsGraph(): TypeOfRunsGraphModel? {
        return typeOfRunsGraph
    }

    /**
     * Granularity 1 keeps the x labels on whole values. Labels sit at the bottom, and there are no
     * vertical grid lines.
     */
    fun styleXAxis(axis: XAxis) {

        axis.typeface = typeface
        axis.textSize = 12f
        axis.granularity = 1f
        axis.position = XAxis.XAxisPosition.BOTTOM
        axis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        axis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)


        axis.setDrawAxisLine(true)
        axis.setDrawGridLines(false)
    }

    /**
     * The list order is the display order of the legend. The second field is the reference that
     * drawWagonWheel and getRunLabel match on.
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
     * The y axis starts at 0 with whole-number steps and 15% headroom above the tallest bar. It
     * shows about 8 labels, but the count is not forced.
     */
    fun styleYAxis(axis: YAxis) {

        axis.typeface = typeface
        axis.setLabelCount(8, false)
        axis.textSize = 12f
        axis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        axis.spaceTop = 15f
        axis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        axis.setDrawGridLines(true)
        axis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        axis.axisMinimum = 0f
        axis.granularity = 1f
        axis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)


        axis.setDrawAxisLine(true)
    }

    /**
     * Builds the share image: logo, player A name, the card, player B name,
     * player B's wagon wheel and the website link.
     */
    fun buildShareImage(): Bitmap? {
        // Resets the flag first, so the next share falls back to the single-card image unless the
        // wagon-wheel share sets it again.
        dataLoaded = false
        try {

            // For the wagon-wheel share, rootView is player A's wheel view. Player B's wheel is
            // captured separately below.
            val bmp =
                Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)
            rootView.draw(canvas)

            // Player B's wheel is drawn at its own size into a separate bitmap.
            val bitmap = Bitmap.createBitmap(
                getCachedView(R.id.rawWagonWheelPlayerB)!!.findViewById<WagonWheelImageView>(R.id.ivGround).width,
                getCachedView(R.id.rawWagonWheelPlayerB)!!.findViewById<WagonWheelImageView>(R.id.ivGround).height,
                Bitmap.Config.ARGB_8888
            )
            val groundCanvas = Canvas(bitmap)
            getCachedView(R.id.rawWagonWheelPlayerB)!!.findViewById<WagonWheelImageView>(R.id.ivGround).draw(
                groundCanvas
            )




            // Get the logo image
            val logo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)


            // Define the height of the bottom strip
            val stripHeight = 80

            // Create a new Bitmap for the bottom strip with the same width as the original bitmap
            val bottomStripBitmap =
                Bitmap.createBitmap(bmp.width, stripHeight, Bitmap.Config.ARGB_8888)

            // Create a canvas to draw on the bottom strip bitmap
            val bottomStripCanvas = Canvas(bottomStripBitmap)

            // A local typeface name shadows the field. It is the asset path that createPaint
            // loads.
            val typeface = getString(R.string.font_sourcesans_pro_regular)

            val paint = createPaint(R.color.white, 40f, typeface)

            bottomStripCanvas.drawText(
                getString(R.string.website_link), // Your text
                (bottomStripCanvas.width / 2).toFloat(), // X coordinate
                30f, // Y coordinate
                paint
            )


            // Define the height of the player name strip
            val stripHeights = 120

            // Create a new Bitmap for the name strip with the same width as the original bitmap
            val bottomStripBitmap1 =
                Bitmap.createBitmap(bmp.width, stripHeights, Bitmap.Config.ARGB_8888)

            // Create a canvas to draw on the name strip bitmap
            val bottomStripCanvas1 = Canvas(bottomStripBitmap1)
            bottomStripCanvas1.drawColor(ContextCompat.getColor(getActivity()!!, R.color.dark_gray))

            // Both name strips take their text size from the current-form title.
            val nameText = (getCachedView(R.id.tvCurrentForm) as TextView).textSize
            val nameTypeface = getString(R.string.font_sourcesans_pro_semibold)

            val paintName = createPaint(R.color.white, nameText, nameTypeface)


            // Each name strip is drawn in dark grey with the player name centred at baseline 70.
            bottomStripCanvas1.drawText(
                (getCachedView(R.id.tvWagonWheelPlayerA) as TextView?)!!.text.toString(), // Your text
                (bottomStripCanvas1.width / 2).toFloat(), // X coordinate
                70f, // Y coordinate
                paintName
            )

            // Define the height of the player name strip
            val stripHeights1 = 120

            // Create a new Bitmap for the name strip with the same width as the original bitmap
            val bottomStripBitmap2 =
                Bitmap.createBitmap(bmp.width, stripHeights1, Bitmap.Config.ARGB_8888)

            // Create a canvas to draw on the name strip bitmap
            val bottomStripCanvas2 = Canvas(bottomStripBitmap2)
            bottomStripCanvas2.drawColor(ContextCompat.getColor(getActivity()!!, R.color.dark_gray))

            bottomStripCanvas2.drawText(
                (getCachedView(R.id.tvWagonWheelPlayerB) as TextView?)!!.text.toString(), // Your text
                (bottomStripCanvas2.width / 2).toFloat(), // X coordinate
                70f, // Y coordinate
                paintName
            )


            // Calculate the total height for the new bitmap
            val totalHeight = logo.height + bottomStripBitmap1.height + bmp.height +
                    bottomStripBitmap2.height + bitmap.height + bottomStripBitmap.height + 20

            // Create a new Bitmap with the same width as the original bitmap
            val combinedBitmap =
                Bitmap.createBitmap(bmp.width, totalHeight + 5, Bitmap.Config.ARGB_8888)

            // Create a canvas to draw on the combined bitmap
            val combinedCanvas = Canvas(combinedBitmap)

            // Set the background colour of the combined bitmap
            combinedCanvas.drawColor(ContextCompat.getColor(getActivity()!!, R.color.dark_bold_text))
            // Draw the logo centred at the top
            combinedCanvas.drawBitmap(
                logo,
                (bmp.width / 2 - logo.width / 2).toFloat(),
                10f,
                null
            )


            // Stacking order from the top: logo at 10, player A's name strip, player A's wheel,
            // player B's name strip, player B's wheel, then the footer. Each offset adds the
            // heights above it plus a small fixed gap.
            combinedCanvas.drawBitmap(
                bottomStripBitmap1,
                0f,
                (logo.height + 25).toFloat(),
                null
            )

            // Draw the original bitmap on the combined canvas
            combinedCanvas.drawBitmap(bmp, 0f, (logo.height + bottomStripBitmap1.height + 35).toFloat(), null)

            combinedCanvas.drawBitmap(
                bottomStripBitmap2,
                0f,
                (logo.height + bottomStripBitmap1.height + bmp.height + 40).toFloat(),
                null
            )

            // Draw the player B wagon wheel
            combinedCanvas.drawBitmap(
                bitmap,
                0f,
                (logo.height + bottomStripBitmap1.height + bmp.height + bottomStripBitmap2.height + 50).toFloat(),
                null
            )

            // Draw the bottom strip on the combined canvas
            combinedCanvas.drawBitmap(
                bottomStripBitmap,
                0f,
                (logo.height + bottomStripBitmap1.height + bmp.height + bottomStripBitmap2.height + bitmap.height + 60).toFloat(),
                null
            )

            // The caller hands this bitmap to the share sheet.
            return combinedBitmap // returning the bitmap
        } catch (e: Exception) {
            // Any failure, such as a view with 0 size, restores the icons and returns null.
            e.printStackTrace()
            setCardVisibility(true)
            return null
        }
    }

    /**
     * Builds the image chosen by dataLoaded and opens the share sheet with it. The share text is
     * the card's help text (sharePlayerName1) and the content name is its title
     * (sharePlayerName2). The icons are restored after the sheet is shown, or on any exception.
     */
    fun shareInsights() {
        try {
            var bitmap = if (dataLoaded)
                buildShareImage()
            else
                createShareBitmap()

            // A bitmap that could not be built opens no sheet; the cards are shown again already.
            val shareFragment = ShareBottomSheetFragment.newInstance(bitmap ?: return)
            // These keys and values are read by ShareBottomSheetFragment, which gets the bitmap
            // through newInstance.
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", sharePlayerName1)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Compare Insights")
            bundle.putString("extra_share_content_name", sharePlayerName2)
            shareFragment.arguments = bundle
            shareFragment.show(getActivity()!!.supportFragmentManager, shareFragment.tag)

            // Analytics failures are caught here, so they cannot stop the icons from being
            // restored below.
            try {
                Analytics.getInstance(getActivity())
                    .trackEventCD("player_insights_compare_card_action", "type", "bowling", "cardname",playerBName, "actiontype", "share")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            setCardVisibility(true)

        } catch (e: Exception) {
            e.printStackTrace()
            setCardVisibility(true)
        }
    }

    /**
     * Extends playerName in place: first " - A vs B", then a deep-link string built from player
     * A's id and the host activity's player name with spaces replaced by hyphens. The host must be
     * PlayerInsighsActivity, or the cast throws ClassCastException.
     */
    fun buildShareText() {
        playerName =
            playerName + " - " + playerInsights!!.name + " vs " + opponentName

        playerName += " " + getString(
            R.string.deep_link_common,
            "https://scoreboard.example/player-insight/" + playerAId.toString() + "/" + (getActivity() as PlayerInsighsActivity).playerInsights.name.replace(
                " ",
                "-"
            )
        ) + "#compare"
    }

    fun checkStoragePermissionAndShare() {
        // Before Android M the storage permission is granted at install, so sharing goes straight
        // ahead. From M on, a granted permission also shares at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
                getActivity()!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareInsights()
        } else {
            // Otherwise a dialog explains the request. OK asks for the permission with code 102,
            // whose result arrives in onRequestPermissionsResult.
            AppUtils.showGraphicDialog(
                getActivity(),
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                {
                    when (it.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ),
                                102
                            )
                        }
                        // "Not now" sets isLoadingVisible to true, whose setter restores the icons
                        // hidden for the capture.
                        R.id.btnCancel -> isLoadingVisible = true
                    }
                },
                false
            )
        }
    }

    var outTypeAdapter: OutTypeCompareAdapter? = null
    var typeOfRunsGraphModel: TypeOfRunsGraphModel? = null
    var extraGraphModelPlayerA: ExtraGraphModel? = null
    var extraGraphModelPlayerB: ExtraGraphModel? = null
    var filterName: String? = null
    /**
     * Player A's id, set in setData. The retry button and the wagon-wheel info tooltip read it.
     */
    var playerId: Int? = null
    var selectedFilterIndex: Int? = null
    var selectedFilterValue: Int? = null

    /**
     * Wires every card icon, name toggle and chart link. The synthetic view properties resolve
     * through the fragment's view, so this must run from onViewCreated or later.
     */
    fun setupClickListeners() {
        // Retry repeats the main load. It throws through the !! if setData has not run yet.
        btnAction.setOnClickListener { loadBowlingComparison(playerId!!, player!!.pkPlayerId) }

        // Only the economy child view reacts, showing a tooltip for 2000.
        rvPlayarALastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            }

            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                super.onItemChildClick(baseQuickAdapter, view, i)
                when (view!!.id) {
                    R.id.tvEconomy -> showToolTip(view, "Test Match", 2000)
                }
            }
        })

        rvPlayarBLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
            }

            override fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                super.onItemChildClick(baseQuickAdapter, view, i)
                when (view!!.id) {
                    R.id.tvEconomy -> showToolTip(view, "Test Match", 2000)
                }
            }
        })

        // Runs on every scroll change. Each checkVisibleView returns true only once per arming, so
        // a chart animates or the second request fires once when it is first fully visible.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            // After onDestroyView the fragment's view is null, and the synthetic lookups below
            // would fail, so the listener stops.
            if (view == null) return@addOnScrollChangedListener
            val r = Rect()
            nestedScrollView!!.getHitRect(r)
            if (checkVisibleView(chartTypesOfRuns)) {
                chartTypesOfRuns!!.animateXY(2000, 2000)
            }
            // Rebinding the list when it appears replays the adapter's drawing of the wicket rows.
            if (checkVisibleView(rvTypeOfWickets) && outTypeCompareAdapter != null) {
                outTypeCompareAdapter!!.notifyDataSetChanged()
            }
            if (checkVisibleView(chartWicketsInMatches)) {
                chartWicketsInMatches!!.animateXY(2000, 2000)
            }
            if (checkVisibleView(chartTotalRuns)) {
                chartTotalRuns!!.animateXY(2000, 2000)
            }
            if (checkVisibleView(chartOverCount)) {
                chartOverCount!!.animateXY(2000, 2000)
            }
            if (checkVisibleView(chartTotalWickets)) {
                chartTotalWickets!!.animateXY(2000, 2000)
            }
            if (checkVisibleView(chartExtras)) {
                chartExtras!!.animateXY(2000, 2000)

            }
            // The batsman-comparison card loads its data only when it first scrolls fully into
            // view.
            if (checkVisibleView(lnrBowlingComparision)) {
                loadBowlingComparison()
            }

        }

        //region bowling stats
        ivInfoBowlingStats.setOnClickListener {
            // The tooltip anchors below the icon and shows the card's help text.
            showToolTip(ivInfoBowlingStats, bowlingComparison!!.statistics!!.graphConfig!!.helpText, 0)
        }

        // Every share button follows this order: hide the icons (isLoadingVisible = false), choose
        // the card in rootView, set the share text and title, copy the card into shareView with
        // refreshCharts, then check the permission and share.
        ivShareBowlingStats.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardBowlingStats
            sharePlayerName1 = bowlingComparison!!.statistics!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.statistics!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoBowlingStats.setOnClickListener {
            // A card without a help video does nothing. Otherwise the video opens at second 0.
            if (AppUtils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
        }
        //endregion bowling stats

        //region current form
        ivInfoCurrentForm.setOnClickListener {
            showToolTip(ivInfoCurrentForm, bowlingComparison!!.lastMatches!!.graphConfig!!.helpText, 0)
            // Logs an info action for this card, with its title text as the card name.
            tvCurrentForm.updateTextView("info")
        }

        ivShareCurrentForm.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardCurrentForm
            sharePlayerName1 = bowlingComparison!!.lastMatches!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.lastMatches!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoCurrentForm.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.lastMatches!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.lastMatches!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvCurrentForm.updateTextView("video")
        }
        //endregion current form

        //region bowling badges
        ivInfoBowlingBadges.setOnClickListener {
            showToolTip(ivInfoBowlingBadges, bowlingComparison!!.badgesData!!.graphConfig!!.helpText, 0)
            tvBowlingBadges.updateTextView("info")
        }

        ivShareBowlingBadges.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardBowlingBadges
            sharePlayerName1 = bowlingComparison!!.badgesData!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.badgesData!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoBowlingBadges.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.badgesData!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.badgesData!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvBowlingBadges.updateTextView("video")
        }
        //endregion bowling badges

        //region type of wicket
        ivInfoTypeOfWicket.setOnClickListener {
            showToolTip(ivInfoTypeOfWicket, bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpText, 0)
            tvTypeOfWicket.updateTextView("info")
        }

        ivShareTypeOfWicket.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardTypeOfWicket
            sharePlayerName1 = bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.typesOfWickets!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoTypeOfWicket.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.typesOfWickets!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvTypeOfWicket.updateTextView("video")
        }

        // addDefaultFilters runs before the dialog so filterModels2 has its three entries. The
        // "filterType" key comes back as the name in onFilterChanged, and "selectedFilter"
        // preselects the current index.
        ivFilterTypeOfWicket.setOnClickListener {
            addDefaultFilters()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", bowlingComparison!!.typesOfWickets!!.graphConfig!!.name)
            bundle.putString("filterType", titleC)
            // The FilterModel entries are passed as a parcelable list, so FilterModel must
            // implement Parcelable for this cast to hold.
            bundle.putParcelableArrayList("filter_data", filterModels2 as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", selectedFilterTypesOfWickets!!)

            dialogFragment.arguments = bundle
            dialogFragment.isCancelable = true
            dialogFragment.show(childFragmentManager, "fragment_alert")
            tvTypeOfWicket.updateTextView("share")
        }
        //endregion type of wicket

        //region wickets in matches
        ivInfoWicketsInMatches.setOnClickListener {
            showToolTip(ivInfoWicketsInMatches, bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpText, 0)
            tvWicketsInMatches.updateTextView("info")
        }

        ivShareWicketsInMatches.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardWicketsInMatches
            sharePlayerName1 = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoWicketsInMatches.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvWicketsInMatches.updateTextView("video")
        }

        // No underline (paintFlags 0) means player A is hidden, so a tap shows it. Otherwise a tap
        // hides it. Player B is always shown by this tap.
        tvWicketsInMatchesPlayerAName.setOnClickListener {
            updateBowlingCompare(if (tvWicketsInMatchesPlayerAName.paintFlags == 0) true else false, true)
        }

        tvWicketsInMatchesPlayerBName.setOnClickListener {
            updateBowlingCompare(true, if (tvWicketsInMatchesPlayerBName.paintFlags == 0) true else false)
        }
        //endregion wickets in matches

        //region type of runs
        ivInfoTypeOfRuns.setOnClickListener {
            showToolTip(ivInfoTypeOfRuns, bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText, 0)
            tvTypeOfRuns.updateTextView("info")
        }

        ivShareTypeOfRuns.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardTypeOfRuns
            sharePlayerName1 = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoTypeOfRuns.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvTypeOfRuns.updateTextView("video")
        }

        ivFilterTypeOfRuns.setOnClickListener {
            addDefaultFilters()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.type_of_runs))
            bundle.putString("filterType", titleA)
            bundle.putParcelableArrayList("filter_data", filterModels2 as ArrayList<out Parcelable>)
            // The types-of-runs dialog preselects the index stored in playerAId2.
            bundle.putInt("selectedFilter", playerAId2!!)

            dialogFragment.arguments = bundle
            dialogFragment.isCancelable = true
            dialogFragment.show(childFragmentManager, "fragment_alert")

            tvTypeOfRuns.updateTextView("filter")
        }

        // Redraws from the stored types-of-runs data, toggling player A as the wickets name tap
        // does.
        tvTypesOfRunsPlayerAName.setOnClickListener {
            drawTypesOfRunsChart(getTypeOfRuns(), getTypeOfRunsGraph(), if (tvTypesOfRunsPlayerAName.paintFlags == 0) true else false, true)
        }

        tvTypesOfRunsPlayerBName.setOnClickListener {
            drawTypesOfRunsChart(getTypeOfRuns(), getTypeOfRunsGraph(), true, if (tvTypesOfRunsPlayerBName.paintFlags == 0) true else false)
        }
        //endregion type of runs

        //region bowling extras
        ivInfoExtras.setOnClickListener {
            showToolTip(ivInfoExtras, bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpText, 0)
            tvExtras.updateTextView("info")
        }

        ivShareExtras.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardExtras
            sharePlayerName1 = bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.extrasGraphData!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoExtras.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.extrasGraphData!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvExtras.updateTextView("video")
        }

        ivFilterExtras.setOnClickListener {
            addDefaultFilters()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.extras))
            bundle.putString("filterType", titleB)
            bundle.putParcelableArrayList("filter_data", filterModels2 as ArrayList<out Parcelable>)
            // extrasFilter stays null until the first extras choice, so the dialog opens on 0.
            bundle.putInt("selectedFilter", (extrasFilter ?: 0))

            dialogFragment.arguments = bundle
            dialogFragment.isCancelable = true
            dialogFragment.show(childFragmentManager, "fragment_alert")

            tvExtras.updateTextView("filter")
        }

        // Redraws extras from the current filter's data, toggling player A.
        tvExtrasPlayerAName.setOnClickListener {
            bindExtrasChart(extraGraphModel, extraGraphB, if (tvExtrasPlayerAName.paintFlags == 0) true else false, true)

        }

        tvExtrasPlayerBName.setOnClickListener {
            bindExtrasChart(extraGraphModel, extraGraphB, true, if (tvExtrasPlayerBName.paintFlags == 0) true else false)
        }
        //endregion bowling extras

        //region bowling position
        ivInfoBowlingPosition.setOnClickListener {
            showToolTip(ivInfoBowlingPosition, bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.helpText, 0)
            tvBowlingPosition.updateTextView("info")
        }

        ivShareBowlingPosition.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardBowlingPosition
            sharePlayerName1 = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.helpText
            sharePlayerName2 = bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.name
            refreshCharts()
            loadInsights()
        }

        ivVideoBowlingPosition.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvBowlingPosition.updateTextView("video")
        }

        tvBowlingPositionPlayerAName.setOnClickListener {
            // Redraws the bowling-position charts from the current lists, toggling player A.
            buildCharts(if (tvBowlingPositionPlayerAName.paintFlags == 0) true else false, true)
        }

        tvBowlingPositionPlayerBName.setOnClickListener {
            buildCharts(true, if (tvBowlingPositionPlayerBName.paintFlags == 0) true else false)
        }

        ivFilterBowlingPosition.setOnClickListener {
            // Rebuilds the innings entries and groups from the latest response before the dialog
            // lists them.
            buildInningsFilters()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.bowling_position))
            bundle.putString("filterType", titleD)
            // The innings list is shared with the wagon-wheel filter, whose own index is
            // selectedInning.
            bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", bowlingPositionFilter!!)

            dialogFragment.arguments = bundle
            dialogFragment.isCancelable = true
            dialogFragment.show(childFragmentManager, "fragment_alert")

            tvBowlingPosition.updateTextView("filter")
        }
        //endregion bowling position

        //region total runs
        chartTotalRuns!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Selecting a bar here highlights the same x and dataset in the other two charts.
            // Passing false for the listener call keeps those charts from firing back and looping.
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalWickets!!.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })

        // The same linked highlighting, started from the over-count chart.
        chartOverCount!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartTotalWickets!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })

        // The same linked highlighting, started from the wickets chart.
        chartTotalWickets!!.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                chartTotalRuns!!.highlightValue(h.x, h.dataSetIndex, false)
                chartOverCount!!.highlightValue(h.x, h.dataSetIndex, false)
            }

            override fun onNothingSelected() {

            }
        })

        //endregion total runs

        //region wagon wheel
        ivShareWagonWheel.setOnClickListener {
            // The wagon-wheel share sets sharePending, which makes shareInsights build the
            // two-wheel image from player A's ground view and player B's wheel.
            shareInsights = false
            sharePending = true
            isLoadingVisible = false
            rootView = rawWagonWheelPlayerA.ivGround
            sharePlayerName1 = getString(R.string.share_bowling_wagon_wheel, "${playerInsights!!.name} and ${player!!.name}")
            sharePlayerName2 = getString(R.string.title_wagon_wheel)
            refreshCharts()
            loadInsights()
        }

        ivVideoWagonWheel.setOnClickListener {
            if (AppUtils.isEmptyString(bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", bowlingComparison!!.statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvWagonWheel.updateTextView("video")
        }

        ivInfoWagonWheel.setOnClickListener {
            // Logged-out users and other players' pages get the help text with the page player's
            // name twice. The user's own page (user id equal to playerId) gets the self version.
            if (NorviRex.getApp().isUserLoggedOut) {
                showToolTip(ivInfoWagonWheel, getString(R.string.help_playing_style_other, (activity as PlayerInsighsActivity).playerInsights.name, (activity as PlayerInsighsActivity).playerInsights.name), 0)
            } else if (NorviRex.getApp().currentUser.userId == playerId) {
                showToolTip(ivInfoWagonWheel, getString(R.string.help_playing_style_self), 0)
            } else {
                showToolTip(ivInfoWagonWheel, getString(R.string.help_playing_style_other, (activity as PlayerInsighsActivity).playerInsights.name, (activity as PlayerInsighsActivity).playerInsights.name), 0)
            }
            tvWagonWheel.updateTextView("info")
        }

        ivFilterWagonWheel.setOnClickListener {
            // The wagon-wheel filter reuses the innings entries, rebuilt from the current
            // response.
            buildInningsFilters()
            val dialogFragment = FilterDialogFragment.newInstance()
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.title_wagon_wheel))
            bundle.putString("filterType", "filterWagonWheel")
            bundle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", selectedInning)

            dialogFragment.arguments = bundle
            dialogFragment.isCancelable = true
            dialogFragment.show(childFragmentManager, "fragment_alert")

            tvWagonWheel.updateTextView("filter")
        }

        //endregion wagon wheel

        //region bowling comparison
        ivInfoBowlingComparision.setOnClickListener {
            // statistics comes from the second request and can still be null, so an empty help
            // text is used then.
            showToolTip(ivInfoBowlingComparision, statistics?.graphConfig?.helpText ?: "", 0)
            tvBowlingComparision.updateTextView("info")
        }

        ivShareBowlingComparision.setOnClickListener {
            shareInsights = false
            isLoadingVisible = false
            rootView = cardBowlingComparision
            sharePlayerName1 = statistics?.graphConfig?.helpText
            sharePlayerName2 = statistics?.graphConfig?.name
            refreshCharts()
            loadInsights()
        }

        ivVideoBowlingComparision.setOnClickListener {
            if (AppUtils.isEmptyString(statistics?.graphConfig?.helpVideo)) {
                return@setOnClickListener
            }
            val intent = Intent(activity, VideoYouTubePlayerActivity::class.java)
            intent.putExtra("extra_video_id", statistics!!.graphConfig!!.helpVideo)
            intent.putExtra("video_seek_seconds", 0)
            startActivity(intent)
            tvBowlingComparision.updateTextView("video")
        }
    }

    //endregion bowling comparison
    fun setupBarChart(chart: BarChart?) {
        // Base styling for a chart: no zooming or scaling, tap highlighting of the full bar, and
        // no right axis. The legend is styled but disabled, since the cards draw their own
        // legends.
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.isDoubleTapToZoomEnabled = false
        chart.isHighlightFullBarEnabled = true

        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        styleXAxis(xAxis)


        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)

        chart.axisRight.isEnabled = false

        val l = chart.legend
        l.isEnabled = false
        chart.extraBottomOffset = 5f
        styleLegend(l)
        chart.extraBottomOffset = 5f
        // Tag 1 plus INVISIBLE arm the chart for showViewOnScroll, which reveals it once fully
        // visible.
        chart.tag = 1


        chart.visibility = View.INVISIBLE
        styleChartLabels(chart)
    }

    /**
     * Remembers an image-view anchor for setHelpIcon and resetHelpIcon. The tooltip shows below
     * the anchor at full width, without an arrow, and closes on any touch; duration is passed to
     * the close policy. This fragment receives the shown and hidden callbacks.
     */
    fun showToolTip(v: View, msg: String, duration: Long) {
        if (v is SquaredImageView) {
            helpIcon = v
        }
        val builder = Tooltip.ToolTipBuilder(101)
        builder.setStyleId(R.style.ToolTipLayout)
        builder.anchor(v, Tooltip.ToolTipPosition.BOTTOM)
        builder.closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE, duration)
        builder.fullWidth(true)
        builder.text(msg)
        builder.withArrow(false)
        builder.withListener(this)
        builder.isCancelable(true)
        builder.typeFace(typeface)
        builder.build()
        // activity must be attached, or the !! throws.
        val tooltip = Tooltip.make(activity!!, builder)
        tooltip.show()
    }

    /**
     * Index 0 is the unfiltered state and tints the icon white. Any other value, null included,
     * tints it orange. For example, choosing "Left Handed Batsmen" (1) turns the filter icon
     * orange.
     */
    fun setIconTint(view: SquaredImageView, integer1: Int?) {
        if (integer1 == 0) {
            view.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.white),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        } else {
            view.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.orange),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        }

    }

    fun setupRecyclerViews() {
        // The data container stays hidden until the first successful response shows it through
        // showEmptyState.
        val insightData = findCachedView(R.id.lnrInsightData) as LinearLayout?
        insightData!!.visibility = View.GONE

        // Loads the shared typeface. Every chart, legend and tooltip styling call after this reads
        // it.
        typeface = Typeface.createFromAsset(
            activity!!.assets,
            getString(R.string.font_sourcesans_pro_regular)
        )

        //set layout manager

        (findCachedView(R.id.rvBowlingStats) as RecyclerView).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        (findCachedView(R.id.rvBowlingStats) as RecyclerView).isNestedScrollingEnabled =
            false

        (findCachedView(R.id.rvBowlingComparision) as RecyclerView).layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        (findCachedView(R.id.rvBowlingComparision) as RecyclerView).isNestedScrollingEnabled =
            false
        (findCachedView(R.id.rvPlayarALastMatches) as RecyclerView?)!!.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        (findCachedView(R.id.rvPlayarBLastMatches) as RecyclerView?)!!.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        (findCachedView(R.id.rvPlayarALastMatches) as RecyclerView?)!!.isNestedScrollingEnabled =
            false

        (findCachedView(R.id.rvPlayarBLastMatches) as RecyclerView?)!!.isNestedScrollingEnabled =
            false

        (findCachedView(R.id.rvBadges) as RecyclerView).layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        (findCachedView(R.id.rvBadges) as RecyclerView?)!!.isNestedScrollingEnabled = false


        (findCachedView(R.id.rvTypeOfWickets) as RecyclerView?)!!.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)


        (findCachedView(R.id.rvTypeOfWickets) as RecyclerView?)!!.isNestedScrollingEnabled =
            false

    }


    /**
     * Logs a card action such as info, video, filter or share, with the card title text as its
     * name. Exceptions are caught and printed.
     */
    fun trackCardAction(v: android.widget.TextView, actionType: String) {
        try {
            Analytics.with(activity)
                .track(
                    "player_insights_compare_card_action",
                    "type",
                    "bowling",
                    "cardname",
                    v.text.toString(),
                    "actiontype",
                    actionType
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Converts density-independent pixels to pixels for the current screen. For example, 16 dp at
     * density 2.0 gives 32 px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    /**
     * Tooltip callbacks are required by the listener interface and do nothing here.
     */
    override fun onTooltipShown(tabItem: Tooltip.TabItem, aBoolean: Boolean, b: Boolean) {
    }

    override fun onTooltipHidden(tabItem: Tooltip.TabItem) {
    }

    fun onSelectionChanged(selected: Boolean?) {
    }

    /**
     * The view hierarchy is gone, so the cache is cleared to keep the next view from reusing its
     * views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        cachedViews?.clear()
    }

    // Looks up a view of this fragment once and keeps it for later calls.
    fun findCachedView(id: Int): View? {
        // The cache is created again here if it has been set to null.
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        // A missing id is looked up in the current view and stored. A null lookup is stored too,
        // but it is looked up again next time, since the check is for null.
        var cached = cachedViews!![id]
        if (cached == null) {
            // Before onCreateView or after onDestroyView there is no view, so the lookup returns
            // null without caching.
            val root = view ?: return null
            cached = root.findViewById(id)
            cachedViews!![id] = cached
        }
        return cached
    }

    // Members that the cards and share buttons call under these names.
    fun getCachedView(id: Int): View? = findCachedView(id)

    /**
     * Alias of findCachedView under another name.
     */
    fun cachedView(id: Int): View? = findCachedView(id)

    /**
     * Alias of showViewOnScroll, so the same one-shot reveal rule applies.
     */
    fun checkVisibleView(view: View?): Boolean = showViewOnScroll(view)

    /**
     * Extension on TextView that logs a card action using the view's own text as the card name.
     */
    fun android.widget.TextView.updateTextView(actionType: String) = trackCardAction(this, actionType)

    /**
     * Alias that binds the types-of-wickets card.
     */
    private fun updateOutTypeData(typeOfWicketsData: List<OutTypeGraph>?) = showOutTypeCompare(typeOfWicketsData)

    /**
     * Alias that binds card names and legend colours.
     */
    fun updateCardViews(tvPlayerA: TextView?, tvPlayerB: TextView?, flA: SquaredImageView?, flB: SquaredImageView?, config: GraphConfig) =
        bindComparisonViews(tvPlayerA, tvPlayerB, flA, flB, config)

    /**
     * Alias that draws the types-of-runs chart.
     */
    private fun updateTypesOfRunsChart(data: TypeOfRunsGraphModel?, other: TypeOfRunsGraphModel?, showPlayerA: Boolean, showPlayerB: Boolean) =
        drawTypesOfRunsChart(data, other, showPlayerA, showPlayerB)

    /**
     * Alias that draws the extras chart.
     */
    private fun updateExtrasChart(playerAExtras: ExtraGraphModel?, playerBExtras: ExtraGraphModel?, showPlayerA: Boolean, showPlayerB: Boolean) =
        bindExtrasChart(playerAExtras, playerBExtras, showPlayerA, showPlayerB)

    /**
     * Alias that draws a wagon wheel; -1 shows every shot type.
     */
    fun updateWagonWheelItem(reference: Int, shots: List<WagonWheelDataItem>?, root: View) = drawWagonWheel(reference, shots, root)

    /** The batsman kind that the types-of-runs and extras notes name ("All Batsmen", ...). */
    private fun setSelectedBatsman(name: String) {
        // Sets the label that drawTypesOfRunsChart inserts into the notes, so it must be called
        // before drawing.
        playerName = name
    }

    /**
     * Player A's all-batsmen types-of-runs data from the last response, kept with
     * typeOfRunsGraphB.
     */
    var typeOfRunsGraphA: TypeOfRunsGraphModel? = null

    // The filter kinds that the filter dialog hands back to onFilterChanged.
    private val titleA get() = FILTER_TYPES_OF_RUN
    /**
     * Keys sent as "filterType" by the extras, types-of-wickets and bowling-position dialogs. Each
     * resolves to the alias of the matching key constant.
     */
    private val titleB get() = EXTRAS_FILTER_KEY
    private val titleC get() = FILTER_TYPES_OF_WICKET
    private val titleD get() = BOWLING_POSITION_FILTER_KEY

    // A card share: the card to capture (rootView), its text and title, then the capture.
    var shareInsights = false
    /**
     * Share text passed to the share sheet, set to the card's help text by each share button.
     */
    var sharePlayerName1: String? = null
    /**
     * Content name passed to the share sheet, set to the card's title by each share button.
     */
    var sharePlayerName2: String? = null
    /** The wagon wheel shares both players' wheels in one image. */
    var sharePending: Boolean
        /**
         * Backed by dataLoaded. The setter is renamed because its default JVM name would clash
         * with the setSharePending(Boolean) function.
         */
        @JvmName("isSharePending") get() = dataLoaded
        /**
         * Setting true selects the two-wheel image for the next share.
         */
        @JvmName("sharePending") set(value) {
            dataLoaded = value
        }
    /** The info, share and filter icons; hidden while a card is captured. */
    var isLoadingVisible = true
        set(value) {
            // Every assignment also shows or hides the card icons, so the share buttons hide them
            // just by setting false.
            field = value
            setCardVisibility(value)
        }

    /**
     * Copies the chosen card into shareView for createShareBitmap. It must come after rootView is
     * assigned.
     */
    fun refreshCharts() {
        shareView = rootView
    }

    /**
     * Starts the permission check and then the share of the card prepared by the share button.
     */
    fun loadInsights() = checkStoragePermissionAndShare()
}
