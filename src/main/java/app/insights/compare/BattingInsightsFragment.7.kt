package app.insights.compare

import android.view.View
import androidx.fragment.app.Fragment
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.log.Logger
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.util.AppUtils
import app.view.tooltip.Tooltip
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BallWiseBoundaryPercentageAdapterKt
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.PartnershipBreakupData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_batting_insights.*

class BattingInsightsFragment : Fragment(), InsightsListener, Tooltip.TooltipListener, ClickListenerCallback, View.OnClickListener {

    var playerId: Int? = null
    var filterA: String? = null
    var teamFilter: String? = null
    var teamFilter2: String? = null
    var bowlerFilter: String? = null
    var batsmanFilter: String? = null
    var dismissalLabel: String? = null
    var outBetweenGraphs: List<OutBetweenGraph>? = null

    var partnershipBreakupData: PartnershipBreakupData? = null
    lateinit var battingInsights: BattingInsights
    var insightsAdapter: InsightsAdapter? = null

    var performanceAgainstBowlingType: PerformanceAgainstBowlingTypeModel? = null
    var ballWiseOutPercentage: BallWiseBoundaryModel? = null

    val baseUrlPrefix: String
    val eventName: String
    val screenName: String

    // Shows the ball-wise out percentage card in place of the boundary and dot-ball cards. The
    // result is kept in ballWiseOutPercentage, so the request runs only while that field is null;
    // later calls just swap card visibility.
    fun getBallWiseOutPercentage() {

        // All three radio groups are set to their second option, so the selection matches the
        // out-percentage card whichever card was showing before.
        radioBallWiseBoundaryPercentageTwo.isChecked = true
        radioBallWiseOutPercentageTwo.isChecked = true
        radioBallWiseDotBallTwo.isChecked = true


        if (ballWiseOutPercentage == null) {
            // playerId must be set before this runs; a null value throws here, before any request
            // is made.
            ApiClient.makeApiCall("getBallWiseOutPercentage", NorviRex.apiClient.getBallWiseOutPercentage(
                    AppUtils.getUserToken(lifecycleActivity),
                    NorviRex.getApp().accessToken2,
                    playerId!!,
                    filterA,
                    teamFilter,
                    teamFilter2,
                    bowlerFilter,
                    batsmanFilter,
                    dismissalLabel
            ), object : ApiCallback() {
                override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The response can arrive after the fragment is detached, when the synthetic
                    // view lookups would fail, so the result is dropped.
                    if (!isAdded)
                        return
                    // On error the field stays null, so the next call requests the data again.
                    if (errorResponse != null) {
                        Logger.log("err $errorResponse")
                        rvBallWiseOutPercentage.visibility = View.GONE
                        tvNoDataBallWiseOutPercentage.visibility = View.VISIBLE
                        return
                    }

                    gson = Gson()
                    // The cast throws if data is null or not a JsonObject.
                    val jsonObject = baseResponse?.data as JsonObject
                    Logger.log("getBallWiseOutPercentage $jsonObject")
                    ballWiseOutPercentage =
                            gson.fromJson(jsonObject.toString(), BallWiseBoundaryModel::class.java)
                    tvBallWiseOutPercentage.text = ballWiseOutPercentage?.graphConfig?.name

                    cardBallWiseBoundaryPercentage.visibility = View.GONE
                    cardBallWiseOutPercentage.visibility = View.VISIBLE
                    cardBallWiseDotBall.visibility = View.GONE

                    // A response with no graph data still fills the cache, so later calls show the
                    // empty state without requesting again.
                    if (ballWiseOutPercentage?.graphData.isNullOrEmpty()) {
                        rvBallWiseOutPercentage.visibility = View.GONE
                        tvNoDataBallWiseOutPercentage.visibility = View.VISIBLE
                    } else {
                        rvBallWiseOutPercentage.visibility = View.VISIBLE
                        tvNoDataBallWiseOutPercentage.visibility = View.GONE

                        // Nested scrolling is turned off so the list scrolls with the outer page
                        // instead of inside itself.
                        rvBallWiseOutPercentage.isNestedScrollingEnabled = false
                        val adapter2 = BallWiseBoundaryPercentageAdapterKt(
                                R.layout.raw_ball_wise_boundary,
                                ballWiseOutPercentage?.graphData,
                                BallWiseBoundaryPercentageAdapterKt.outType)
                        rvBallWiseOutPercentage.adapter = adapter2

                        tvBallWiseOutPercentage.updateGraphTitle()
                    }

                    //help video
                    ivVideoBallWiseOutPercentage.visibility = if (ballWiseOutPercentage?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    // show or lock the graph data
                    layBallWiseOutPercentageData.updateDataLock(viewBallWiseOutPercentageLock)


                }

            })
        } else {
            // Cached path: the list, title and lock state were already set by the first response,
            // so only the card swap is needed.
            cardBallWiseBoundaryPercentage.visibility = View.GONE
            cardBallWiseOutPercentage.visibility = View.VISIBLE
            cardBallWiseDotBall.visibility = View.GONE
        }

    }
}
