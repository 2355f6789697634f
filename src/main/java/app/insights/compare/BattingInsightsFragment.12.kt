package app.insights.compare

import android.view.View
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.core.common.view.Tooltip
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.logging.core.Logger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BattingPerformanceAgainstAdapterKt
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.PerformanceAgainstBowlingTypeAdapterKt
import com.norvirex.norvirex.insights.TopFivePartnershipAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.BattingPerformanceAgainstModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PartnershipBreakupData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.google.gson.Gson
import com.google.gson.JsonObject

class BattingInsightsFragment : Fragment(), InsightsListener, Tooltip.TooltipListener, ClickListenerCallback, View.OnClickListener {

    private val filterBattingPositionKey: String
    private var battingPositionFilter: Int? = null
    private val baseUrlPrefix: String

    private var playingStyleFilter: Int? = null

    private var playerId: Int? = null

    private var filterA: String? = null
    private var teamFilter: String? = null
    private var teamFilter2: String? = null
    private var bowlerFilter: String? = null
    private var batsmanFilter: String? = null
    private var dismissalLabel: String? = null

    private val filterBallWiseDataKey: String
    private val filterWagonWheelKey: String
    private val filterOutTypeKey: String

    private var battingInsights: BattingInsights? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var performanceAgainstBowlingType: PerformanceAgainstBowlingTypeModel? = null
    private var partnershipBreakupData: PartnershipBreakupData? = null

    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    private var ballWiseBoundaryId: Int? = null
    private var ballWiseDotBallId: Int? = null
    private val eventName: String
    private var selectedFilterTypeOfRuns :Int?= null
    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null

    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var currentTab: Int
    private var typeOfRunsFilterTypes: ArrayList<FilterModel>? = null

    /**
     * Routes a filter pick by comparing its key, case-insensitively, against each known filter key
     * in order; the first match wins and an unknown key does nothing.
     */
    override fun onFilterChanged(selected: Int?, key: String?) {
        // Each branch tints its filter icon from the selection before storing it and redrawing, so
        // icon and chart stay in step.
        if (key.equals(filterBattingPositionKey, ignoreCase = true)) {
            val iconView = requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition)
            setIconTint(iconView,selected)
            battingPositionFilter = selected
            updateBattingPositionCharts()
        } else if (key.equals(baseUrlPrefix,ignoreCase = true)){
            val iconView = requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle)
            setIconTint(iconView,selected)
            playingStyleFilter = selected
            updatePlayingStyleData()
        } else if (key.equals(filterBallWiseDataKey,ignoreCase = true)){
            // One ball-wise filter drives three charts, so all three icons get the same tint and
            // the active tab is redrawn.
            val boundaryIconView = requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseBoundaryPercentage)
            setIconTint(boundaryIconView,selected)
            val outIconView = requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseOutPercentage)
            setIconTint(outIconView,selected)
            val dotBallIconView = requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseDotBall)
            setIconTint(dotBallIconView,selected)
            ballWiseBoundaryId = selected
            // Only ballWiseBoundaryId is set here; ballWiseDotBallId is left unchanged by this
            // filter.
            onTabSelected()
        } else if (key.equals(filterWagonWheelKey,ignoreCase = true)) {
            val iconView = requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
            setIconTint(iconView,selected)
            // A null selection for the wagon-wheel key throws here, unlike the other branches,
            // which store null as-is.
            currentTab = selected!!
            // -1 is passed to drawWagonWheel after the tab changes.
            drawWagonWheel(-1)
        } else if (key.equals(eventName,ignoreCase = true)){
            val iconView = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
            setIconTint(iconView,selected)
            selectedFilterTypeOfRuns = selected
            // Draw the first graph whose bowling type matches the selected filter
            for (i in 0 until typesOfRunsGraphs!!.size) {
                // The selected value is used as a list index into typeOfRunsFilterTypes, not as an
                // id; a value outside its range throws.
                val typeOfRunsGraphsId = typeOfRunsFilterTypes!![selectedFilterTypeOfRuns!!].id
                if(typeOfRunsGraphsId.equals(typesOfRunsGraphs!![i].bowlingTypeId,ignoreCase = true)) {
                    drawTypeOfRunsChart(typesOfRunsGraphs!![i])
                    // Only the first matching graph is drawn, so later entries with the same
                    // bowling type id are ignored.
                    return
                }
            }
        }
    }


    /**
     * Fetches the batting-against-bowling-type breakdown for playerId using the current filters;
     * playerId must be set first or this throws.
     */
    fun loadPerformanceAgainstBowlingType() {
        val call = NorviRex.api.getPerformanceAgainstBowlingTypes(
            AppUtils.getAccessToken(lifecycleActivity),
            NorviRex.getApp().accessToken2,
            playerId!!,
            filterA,
            teamFilter,
            teamFilter2,
            bowlerFilter,
            batsmanFilter,
            dismissalLabel
        )

        ApiClient.enqueue(
            "getPerformanceAgainstBowlingType",
            call,
            object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, data: BaseResponse?) {
                    // The response can arrive after the fragment is detached, when requireView()
                    // would throw, so it is dropped.
                    if (!isAdded) return
                    // On error the card is hidden instead of keeping stale or empty content.
                    if (errorResponse != null) {
                        Logger.log("err $errorResponse")
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    // A null data or non-object payload fails this cast and throws inside the
                    // callback.
                    val jsonObject = data?.data as JsonObject
                    Logger.log("getPerformanceAgainstBowlingType $jsonObject")
                    performanceAgainstBowlingType = gson.fromJson(jsonObject.toString(), PerformanceAgainstBowlingTypeModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType).text =
                        performanceAgainstBowlingType?.graphConfig?.name
                    // Selecting the title view lets a long title marquee, if the TextView is set
                    // up for it.
                    requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType).isSelected = true

                    // A missing model, missing list or empty list all hide the card.
                    if (performanceAgainstBowlingType?.performanceAgainstBowlingTypeData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility = View.GONE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).visibility = View.VISIBLE
                        // Nested scrolling is off so the list scrolls with its parent instead of
                        // inside it.
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).isNestedScrollingEnabled = false

                        val adapter = PerformanceAgainstBowlingTypeAdapterKt(
                            R.layout.raw_performance_against_bowling_type,
                            performanceAgainstBowlingType?.performanceAgainstBowlingTypeData,
                            PerformanceAgainstBowlingTypeAdapterKt.DEFAULT_VIEW_TYPE
                        )
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).adapter = adapter
                        setupGraphTitle(requireView().findViewById(R.id.tvPerformanceAgainstBowlingType))
                    }

                    // The help-video icon shows only when the config carries a non-blank video
                    // value.
                    requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBowlingType).visibility =
                        if (performanceAgainstBowlingType?.graphConfig?.helpVideo.isNullOrBlank())
                            View.GONE
                        else
                            View.VISIBLE

                    // The lock overlay is updated on every successful response, whether or not the
                    // card has data.
                    updateLockVisibility(
                        requireView().findViewById(R.id.layPerformanceAgainstBowlingTypeData),
                        requireView().findViewById(R.id.viewPerformanceAgainstBowlLock)
                    )
                }
            }
        )
    }

    lateinit var partnershipAdapter : TopFivePartnershipAdapter

    /**
     * Same flow as loadPerformanceAgainstBowlingType, but for spin-versus-pace data; playerId must
     * be non-null.
     */
    fun loadPerformanceAgainstSpinVsPace() {
        val call = NorviRex.api.getPerformanceAgainstSpinPace(
            AppUtils.getAccessToken(lifecycleActivity),
            NorviRex.getApp().accessToken2,
            playerId!!,
            filterA,
            teamFilter,
            teamFilter2,
            bowlerFilter,
            batsmanFilter,
            dismissalLabel

        )

        ApiClient.enqueue(
            "getPerformanceAgainstSpinVsPace",
            call,
            object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, data: BaseResponse?) {
                    // Late responses after detach are ignored to avoid requireView() throwing.
                    if (!isAdded) return
                    if (errorResponse != null) {
                        Logger.log("err $errorResponse")
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    // Throws if the payload is null or not a JSON object.
                    val jsonObject = data?.data as JsonObject
                    Logger.log("getPerformanceAgainstSpinVsPace $jsonObject")
                    battingAgainstModel = gson.fromJson(jsonObject.toString(), BattingPerformanceAgainstModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvPerformanceAgainst).text =
                        battingAgainstModel?.graphConfig?.name

                    // Null or empty graph data hides the whole card.
                    if (battingAgainstModel?.graphData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).visibility = View.VISIBLE
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).isNestedScrollingEnabled = false

                        val adapter = BattingPerformanceAgainstAdapterKt(
                            R.layout.raw_batting_performance_againts,
                            battingAgainstModel?.graphData
                        )
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).adapter = adapter
                        setupGraphTitle(requireView().findViewById(R.id.tvPerformanceAgainst))
                    }

                    requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainst).visibility =
                        if (battingAgainstModel?.graphConfig?.helpVideo.isNullOrBlank())
                            View.GONE
                        else
                            View.VISIBLE

                    // Runs for every successful response, even when the card was just hidden.
                    updateLockVisibility(
                        requireView().findViewById(R.id.layPerformanceAgainstData),
                        requireView().findViewById(R.id.viewPerformanceAgainstLock)
                    )
                }
            }
        )
    }

}
