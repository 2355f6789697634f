package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.core.common.widget.Tooltip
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
import f.o.a.e_2
import java.util.ArrayList
import java.util.HashMap

/**
 * Hosts several insight cards; the ball-wise cards share one slot, so showing one hides the other
 * two.
 */
class BowlingInsightsFragment : Fragment(), InsightsListener, ClickListenerCallback, Tooltip.TooltipListener, View.OnClickListener {
    private var contentView: View? = null

    /**
     * Keys and counts below hold the current filter selections that are sent with or applied to
     * each insights request.
     */
    private var selectedBowlingPositionKey: String? = null
    private var selectedExtrasKey: String? = null
    private val emptyStateText = "filterTypesOfRuns"
    private val extraFilterKey = "filterExtras"
    private val filterTitle = "filterTypesOfWickets"
    private val bowlingPositionFilterKey = "filterBowlingPosition"
    private val wagonWheelFilterKey = "filterWagonWheel"
    private val filterTypeBowlingPosition = "filterWicketsInInnings"
    private val positionWiseWicketsFilterKey = "filterPositionWiseWickets"
    private val ballWiseDataFilterKey = "filterBallWiseData"
    private var playerId: Int? = 0
    private var extrasCount: Int? = 0
    private var wicketsCount: Int? = 0
    private var positionCount: Int? = 0
    private var bowlingPositionFilter: Int? = 0
    private var typeFilter: Int? = 0
    private var battingHandFilter = 0
    private var lhbywValue = "All"
    private var filterIndex = 0
    private var ballWiseFilter: Int? = 0

    private var filterList: ArrayList<FilterModel>? = null
    private var filterList2: ArrayList<FilterModel> = ArrayList()
    private var filterList3: ArrayList<FilterModel>? = null
    private var filterModels: ArrayList<FilterModel>? = null
    private var filterModels2: ArrayList<FilterModel>? = null
    private var inningsWicketGraphs: ArrayList<List<WicketMatchInfoGraph>>? = null
    private var bowlingInsights: BowlingInsights? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var helpIconView: SquaredImageView? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var backgroundApplied = true
    private var ballWiseBoundaryModel: BallWiseBoundaryModel? = null
    private var filterParams: HashMap<String, String>? = null
    private var ballWiseDotBall: BallWiseBoundaryModel? = null
    private var ballWiseOutPercentage: BallWiseBoundaryModel? = null
    private var ballWiseBoundaryModel2: BallWiseBoundaryModel? = null
    private var yearByYearStats: YearByYearStatsModel? = null
    var gson: Gson? = null
    private var filterMatchType: String? = null
    private var filterSeason: String? = null
    private var matchType: String? = null
    private var playerName: String? = null
    private var filterOpponent: String? = null
    private var dateFilter: String? = null
    private var titleValues: List<TitleValueModel>? = null
    private var lastMatches: List<LastMatch>? = null
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var typeface: Typeface? = null
    private var barEntries: ArrayList<BarEntry>? = null
    private var barEntries2: ArrayList<BarEntry>? = null
    private var barEntries3: ArrayList<BarEntry>? = null
    private var pieEntries: ArrayList<PieEntry>? = null
    private var pieEntries2: ArrayList<PieEntry>? = null
    private var pieEntries3: ArrayList<PieEntry>? = null
    private var bowlingPositionFilterData: ArrayList<List<PlayerOverRunsGraph>> = ArrayList()

    // Shows the ball-wise out percentage card, fetching its data only the first time.
    private fun loadBallWiseOutPercentage() {
        (findCachedViewById(R.id.radioBallWiseBoundaryPercentageTwo) as RadioButton).isChecked = true
        (findCachedViewById(R.id.radioBallWiseOutPercentageTwo) as RadioButton).isChecked = true
        (findCachedViewById(R.id.radioBallWiseDotBallTwo) as RadioButton).isChecked = true
        // The parsed model doubles as a cache: once set, later calls only switch card visibility
        // and never refetch. A failed request leaves it null, so the next call retries.
        if (ballWiseOutPercentage == null) {
            // The request carries the same match type, season, opponent and date filters as the
            // other cards, so the cached result reflects the filters in force at first load.
            ApiClient.enqueue("getBallWiseOutPercentage",
                NorviRex.api.getBallWiseOutBowling(
                    AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2,
                    playerId!!, filterMatchType, filterSeason, matchType, playerName, filterOpponent, dateFilter), object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                        // The callback can arrive after the fragment has been detached; touching
                        // views then would fail, so the response is dropped.
                        if (!isAdded) return

                        // On error the card is hidden rather than shown empty; other ball-wise
                        // cards keep their current visibility.
                        if (error != null) {
                            e_2.b("err $error")
                            (findCachedViewById(R.id.cardBallWiseOutPercentage) as CardView).visibility = View.GONE

                        } else {
                            // A fresh Gson is assigned to the shared field on every successful
                            // response.
                            gson = Gson()
                            // The cast assumes the payload is a JSON object; a null body or
                            // another JSON type throws here rather than taking the error branch.
                            val response = baseResponse?.data as JsonObject
                            e_2.b("getBallWiseOutPercentage $response")
                            // Stored before the views are updated so a repeat call takes the
                            // cached branch even if the graph data turns out empty.
                            ballWiseOutPercentage =
                                gson?.fromJson(response.toString(), BallWiseBoundaryModel::class.java)

                            (findCachedViewById(R.id.tvBallWiseOutPercentage) as TextView).text = ballWiseOutPercentage?.graphConfig?.name
                            (findCachedViewById(R.id.cardBallWiseBoundaryPercentage) as CardView).visibility = View.GONE
                            (findCachedViewById(R.id.cardBallWiseOutPercentage) as CardView).visibility = View.VISIBLE
                            (findCachedViewById(R.id.cardBallWiseDotBall) as CardView).visibility = View.GONE
                            // An empty or missing graph list hides this card even though the same
                            // response just made it visible, so the user sees no empty card.
                            if (ballWiseOutPercentage?.graphData.isNullOrEmpty()) {
                                (findCachedViewById(R.id.cardBallWiseOutPercentage) as CardView).visibility = View.GONE
                            } else {
                                (findCachedViewById(R.id.rvBallWiseOutPercentage) as RecyclerView).visibility = View.VISIBLE
                                (findCachedViewById(R.id.tvNoDataBallWiseOutPercentage) as TextView).visibility = View.GONE
                                (findCachedViewById(R.id.rvBallWiseOutPercentage) as RecyclerView).isNestedScrollingEnabled = false
                                // TYPE_OUT selects the out-percentage rendering of the shared
                                // ball-wise adapter and row layout.
                                val adapter = BallWiseBoundaryPercentageAdapterKt(R.layout.raw_ball_wise_boundary, ballWiseOutPercentage?.graphData,
                                    BallWiseBoundaryPercentageAdapterKt.TYPE_OUT)
                                (findCachedViewById(R.id.rvBallWiseOutPercentage) as RecyclerView).adapter = adapter
                                // Runs only after the adapter is attached, and only when there is
                                // data to show behind the pattern and lock view.
                                applyPatternBackground(findCachedViewById(R.id.layBallWiseOutData) as LinearLayout, findCachedViewById(R.id.viewBallWiseOutLock) as View)
                                // Logged only when the card actually shows rows, not when it is
                                // hidden for lack of data.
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

}
