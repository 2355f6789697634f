package app.insights.compare

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.core.tooltip.listener.TooltipListener
import app.search.Analytics
import app.search.ClickListenerCallback
import app.search.InsightsListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.TopFivePartnershipAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.BattingPerformanceAgainstModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PartnershipBreakupData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TopFivePartnershipData
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_batting_insights.*

/**
 * Fragment that shows the batting insights of a player.
 */
class BattingInsightsFragment : Fragment(), InsightsListener, TooltipListener, ClickListenerCallback,
        View.OnClickListener {
    private val baseUrlPrefix = "filterPlayingStyle"
    private var playerId: Int? = 0
    private var battingPositionFilter: Int? = 0
    private var playingStyleFilter: Int? = 0
    private var ballWiseBoundaryId: Int? = 0
    private var filterType: String? = null
    private var filterType2: String? = null
    private var filterTypeBallWise: String? = null
    private var filterOutBetweenType: Int? = 0
    private var filterOutType: Int? = 0
    // -1 is the starting value here, while the other batting position field starts at 0. This lets
    // the cache be told apart from a filter that was set to 0.
    private var battingPositionCache: Int? = -1
    private var filterOutBetweenBallsType: Int? = 0
    private var filterOutBetweenBalls: String? = null
    private var currentTab: Int = 0
    private var battingPositionFilters: ArrayList<FilterModel>? = null
    private var filterModels: ArrayList<FilterModel>? = null
    private var filterModels2: ArrayList<FilterModel>? = null
    private var playingPositionGroups: ArrayList<List<PlayingPositionGraph>>? = null
    private var ballWiseFilters: ArrayList<FilterModel>? = null
    private var insightsAdapter: InsightsAdapter? = null
    private val filterBattingPositionKey = "filterBattingPosition"
    private val filterBallWiseDataKey = "filterBallWiseData"


    private var headerView: View? = null
    private var typeface: Typeface? = null
    private var allBowlersGraph: BatsmanTypeOfRunsGraph? = null
    private var battingAgainstModel: BattingPerformanceAgainstModel? = null
    private var performanceAgainstBowlingType: PerformanceAgainstBowlingTypeModel? = null
    private var ballWiseBoundaryModel: BallWiseBoundaryModel? = null
    private var bowlerFilter: String? = null
    private var batsmanFilter: String? = null
    private var battingInsights: BattingInsights? = null
    private var teamFilter: String? = null
    // -1 is the starting value here, where most other ids start at 0.
    private var bowlingTypeId: Int? = -1
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    private var gson: Gson? = null
    private val filterWagonWheelKey = "filterWagonWheel"
    private val filterOutBetweenKey = "filterOutBetween"
    private val filterOutBetweenBallsKey = "filterOutBetweenBalls"
    private val filterOutTypeKey = "filterOutType"
    private val eventName = "filterTypesOfRuns"
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var playingPositionGraphs: List<PlayingPositionGraph>? = null
    private var outTypeGraphs: List<OutTypeGraph>? = null
    private var outBetweenGraphs: List<OutBetweenGraph>? = null
    private var outBetweenGraphs2: List<OutBetweenGraph>? = null
    private var playingStyleGraphs: List<PlayingStyleGraph>? = null
    // -1 is the starting value here, where most other ids start at 0.
    private var bowlingTypeFilter: Int? = -1
    // -1 is the starting value here, where most other ids start at 0.
    private var ballWiseDotBallId: Int? = -1
    private var ballWiseDataModel: BallWiseBoundaryModel? = null
    private var yearByYearStats: YearByYearStatsModel? = null
    private var helpIcon: SquaredImageView? = null
    private var shareText: String? = null
    // Starts true, marking that no load has happened yet.
    private var firstLoad: Boolean = true
    private var selectedBatIdOutType: Int? = 0
    private var partnershipData: TopFivePartnershipData? = null
    private var partnershipAdapter: TopFivePartnershipAdapter? = null
    private var partnershipBreakup: PartnershipBreakupData? = null
    private var lastMatches: List<LastMatch>? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var titleValues: List<TitleValueModel>? = null

    fun setupPlayingStyleChart() {
        chartPlayingStyle.setDrawGridBackground(false)
        // no description text
        chartPlayingStyle.description.isEnabled = false

        // enable touch gestures
        chartPlayingStyle.setDrawBorders(false)
        chartPlayingStyle.setTouchEnabled(true)

        // enable scaling and dragging
        chartPlayingStyle.isDragEnabled = true
        // Scaling is off while dragging stays on, so the user can pan a wide dataset without
        // changing its zoom.
        chartPlayingStyle.setScaleEnabled(false)
        // if disabled, scaling can be done on x- and y-axis separately
        chartPlayingStyle.setPinchZoom(false)
        // Double-tap zoom is a separate gesture from pinch and drag scaling, so it has to be
        // turned off on its own to fully keep the zoom fixed.
        chartPlayingStyle.setDoubleTapToZoomEnabled(false)
        val xAxis = chartPlayingStyle.xAxis
        setupXAxis(xAxis)
        val leftAxis = chartPlayingStyle.axisLeft
        setupYAxis(leftAxis)
        val rightAxis = chartPlayingStyle.axisRight
        // Only the left axis carries values. Disabling the right one stops the same scale from
        // being drawn twice.
        rightAxis.isEnabled = false
        // The legend is hidden, so series are told apart only by the chart's own styling and
        // labels.
        chartPlayingStyle.legend.isEnabled = false
        // Extra bottom space keeps the x-axis labels from being clipped at the chart edge.
        chartPlayingStyle.setExtraBottomOffset(5f)
        // The tag 1 marks this chart. Code that reads the view tag can tell it apart from other
        // charts that share the same styling helpers.
        chartPlayingStyle.tag = 1
        // The chart starts hidden but keeps its layout space. This avoids an empty chart before
        // data arrives and keeps the card from resizing when the chart is shown.
        chartPlayingStyle.visibility = View.INVISIBLE
        // Shared styling runs last, so it can override any of the settings above.
        styleChart(chartPlayingStyle)
    }

    fun trackCardAction(view: TextView, actionType: String) {
        try {
            // The whole logging call is wrapped so that any analytics failure, including a null
            // activity, is printed and never interrupts the card action.
            Analytics.getInstance(activity)
                    .logEvent("player_insights_batting_card_action", "cardname", view.text.toString(), "actiontype", actionType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun buildShareText() {
        // Appends to shareText rather than replacing it. If shareText is still null, the Kotlin
        // string concatenation yields the text "null" followed by the link. Spaces in the player
        // name become hyphens for the URL path, e.g. "A B" becomes "A-B". The cast throws if the
        // host activity is not a PlayerInsighsActivity.
        shareText += " " + getString(R.string.deep_link_common, "https://insights.example/player-insight/" + playerId.toString() + "/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")) + "#batting"
    }


}
