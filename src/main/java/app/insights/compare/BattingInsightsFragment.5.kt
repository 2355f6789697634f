package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BallWiseBoundaryPercentageAdapterKt
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.InsightsGraphConfigKt
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PartnershipBreakupData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.github.mikephil.charting.charts.Chart
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.core.common.graphics.RoundedBackgroundDrawable
import app.logging.core.Logger
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.core.common.ui.tooltip.TooltipListener

class BattingInsightsFragment : Fragment(), InsightsListener, TooltipListener,
                                ClickListenerCallback, View.OnClickListener {

    private var playerId: Int? = null

    private var teamFilter: String? = null

    var battingInsights: BattingInsights? = null

    var teamFilter2: String? = null

    private var batsmanFilter: String? = null


    private var bowlerFilter: String? = null

    var filterA: String? = null
    private var dismissalLabel: String? = null

    private var lastMatches: List<LastMatch>? = null

    private var typeface: Typeface? = null

    private var insightsAdapter: InsightsAdapter? = null

    var firstLoad: Boolean = false

    var performanceAgainstBowlingType: PerformanceAgainstBowlingTypeModel? = null

    private var ballWiseBoundaryModel: BallWiseBoundaryModel? = null

    private var ballWiseBoundary: BallWiseBoundaryModel? = null

    var partnershipBreakup: PartnershipBreakupData? = null


    /**
     * Resets the three ball-wise radio groups to their first option and shows only the
     * boundary-percentage card, fetching its data on first use.
     */
    private fun loadBallWiseBoundaryData() {
        requireView().findViewById<RadioButton>(R.id.radioBallWiseBoundaryPercentageOne).isChecked =
            true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseOutPercentageOne).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseDotBallOne).isChecked = true

        // ballWiseBoundaryModel acts as a cache: once a response is parsed, later calls only reset
        // card visibility and never refetch, so a changed filter has no effect here unless the
        // model is cleared first.
        if (ballWiseBoundaryModel == null) {
            // data not available, call api
            ApiClient.enqueue(
                "getBallWiseBoundaryPercentage",
                NorviRex.api.getBallWiseBoundaryPercentage(
                    AppUtils.getApiHeader(lifecycleActivity),
                    NorviRex.getApp().accessToken2,
                    playerId!!,
                    filterA,
                    teamFilter,
                    teamFilter2,
                    bowlerFilter,
                    batsmanFilter,
                    dismissalLabel
                ),
                object : ApiCallback {
                    override fun onResponse(
                        errorResponse: ErrorResponse?,
                        apiBaseResponse: BaseResponse?
                    ) {
                        // The request can finish after the fragment is detached; requireView()
                        // below would then throw, so the callback exits early.
                        if (!isAdded) {
                            return
                        }

                        if (errorResponse != null) {
                            Logger.debug("err $errorResponse")
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvNoDataBallWiseBoundaryPercentage).visibility = View.VISIBLE
                        } else {
                            gson = Gson()
                            // The cast throws if data is null or not a JsonObject, since the safe
                            // call yields null and "as" is not "as?".
                            val jsonObject = apiBaseResponse?.data as JsonObject
                            Logger.debug("getBallWiseBoundaryPercentage $jsonObject")
                            // Gson round-trips through a string here; a missing graphConfig or
                            // graphData leaves those fields null, which the checks below treat as
                            // no title, no data and no help video.
                            ballWiseBoundaryModel = gson.fromJson(jsonObject.toString(), BallWiseBoundaryModel::class.java)
                            // Only the boundary card is shown; the out-percentage and dot-ball
                            // cards stay hidden until their own radio options load them.
                            requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility =
                                View.VISIBLE
                            requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility =
                                View.GONE
                            requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility =
                                View.GONE

                            requireView().findViewById<TextView>(R.id.tvBallWiseBoundaryPercentage).text =
                                ballWiseBoundaryModel?.graphConfig?.name

                            // Null and empty graph data both switch to the no-data text instead of
                            // an empty list.
                            if (ballWiseBoundaryModel?.graphData.isNullOrEmpty()) {
                                requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tvNoDataBallWiseBoundaryPercentage).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tvNoDataBallWiseBoundaryPercentage).visibility = View.GONE


                                // Nested scrolling is turned off so the list scrolls with the
                                // enclosing screen rather than on its own.
                                requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).isNestedScrollingEnabled =
                                    false
                                var adapter =
                                    BallWiseBoundaryPercentageAdapterKt(
                                        R.layout.raw_ball_wise_boundary,
                                        ballWiseBoundaryModel?.graphData,
                                        BallWiseBoundaryPercentageAdapterKt.boundaryType
                                    )
                                requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).adapter =
                                    adapter
                                styleGraphTitle(requireView().findViewById<TextView>(R.id.tvBallWiseBoundaryPercentage))
                            }

                            // The help-video icon appears only when helpVideo has non-whitespace
                            // text; null, "" and "   " all hide it.
                            requireView().findViewById<SquaredImageView>(R.id.ivVideoBallWiseBoundaryPercentage).visibility = if (ballWiseBoundaryModel?.graphConfig?.helpVideo.isNullOrBlank()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }

                            //update view lock
                            val cardView = requireView().findViewById<LinearLayout>(
                                R.id.layBallWiseBoundaryPercentageData
                            )
                            val lock = requireView().findViewById<View>(R.id.viewBallWiseBoundaryPercentageLock)
                            // The lock overlay is applied after the data view is filled so it
                            // covers the finished card.
                            applyLockOverlay(cardView, lock)
                        }
                    }
                }
            )

        } else {
            requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility =
                View.VISIBLE
            requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility =
                View.GONE
            requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility = View.GONE
        }
    }

    /**
     * Each graph's help-video icon follows the same rule: visible only when that graph's helpVideo
     * is non-blank. A null config hides every icon.
     */
    private fun bindHelpVideos(insightsGraphConfig: InsightsGraphConfigKt?) {

        requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility =
            if (insightsGraphConfig?.currentForm?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).visibility =
            if (insightsGraphConfig?.playingStyle?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility =
            if (insightsGraphConfig?.wagonWheel?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility =
            if (insightsGraphConfig?.typeOfRuns?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).visibility =
            if (insightsGraphConfig?.battingPosition?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoOutType).visibility =
            if (insightsGraphConfig?.outType?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetween).visibility =
            if (insightsGraphConfig?.outBetween?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetweenBalls).visibility =
            if (insightsGraphConfig?.outBetweenBalls?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility =
            if (insightsGraphConfig?.stat?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }

    }

    fun setLastMatches(lastmatches: List<LastMatch>?) {
        this.lastMatches = lastmatches
    }

    /**
     * Styles the chart's info paint, the text drawn when a chart has no data.
     */
    private fun styleChart(chart: Chart<*>) {
        val paint = chart.getPaint(Chart.PAINT_INFO)
        // Text size
        paint.textSize = dpToPx(16f)
        // context!! throws if the fragment is not attached, so this must run only while it is.
        paint.color = context!!.resources.getColor(com.luck.picture.lib.R.color.gray_sub_title)
        paint.typeface = typeface
    }

    private fun applyLockOverlay(lockedLayout: View, lockView: View) {
        // When firstLoad is true the overlay is skipped entirely and the lock view keeps whatever
        // state it already had.
        if (firstLoad) return

        // Corner radius passed to the rounded background, in the unit RoundedBackgroundDrawable
        // expects.
        val radius = 30
        lockView.background = RoundedBackgroundDrawable(lockedLayout, radius)
        AppUtils.showLockView(lockView)
    }


}
