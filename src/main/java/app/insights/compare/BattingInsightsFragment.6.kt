package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.util.ChartColors
import app.main.common.widget.Tooltip
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.main.cricket.api.ApiCallManager
import app.api.service.ApiCallback
import app.main.cricket.chart.ChartMarkerView
import app.support.log.Logger
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BallWiseBoundaryPercentageAdapterKt
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.OutBetweenBallsGraph
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.PartnershipBreakupData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.text.DecimalFormat

class BattingInsightsFragment : Fragment(), InsightsListener, Tooltip.TooltipListener, ClickListenerCallback, View.OnClickListener {

    private var battingInsights: BattingInsights? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var performanceAgainstBowlingType: PerformanceAgainstBowlingTypeModel? = null
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    private var ballWiseDotBallModel: BallWiseBoundaryModel? = null
    private var partnershipBreakup: PartnershipBreakupData? = null

    private var outBetweenBallsGraphs: List<OutBetweenGraph>? = null
    private var teamFilter: String? = null
    private var teamFilter2: String? = null
    private val eventName: String?
    private var typeface: Typeface? = null

    private var playerId: Int? = null
    private var matchFilter: String? = null
    private val filterOutTypeKey: String
    private val baseUrlPrefix: String
    private var filterOutBetweenBallsType: Int? = null
    private var bowlerFilter: String? = null
    private var batsmanFilter: String? = null
    private var dismissalLabel: String? = null

    private var bowlingTypeId: Int? = null
    private var currentTab: Int = 0

    /**
     * Shows the ball-wise dot-ball card, loading its data first when it has not been loaded yet.
     */
    private fun loadBallWiseDotBall() {
        // All three "Three" radio buttons are checked together, so the ball-wise boundary, out and
        // dot-ball cards show the same selected option.
        requireView().findViewById<RadioButton>(R.id.radioBallWiseBoundaryPercentageThree).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseOutPercentageThree).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseDotBallThree).isChecked = true
        // The dot-ball data is fetched once and kept. Later calls only switch which card is
        // visible, so changing a filter shows the cached data until ballWiseDotBallModel is set
        // back to null.
        if (ballWiseDotBallModel == null) {
            ApiCallManager.enqueue("getBallWiseDotBall", NorviRex.apiClient.getBallWiseDotBallBatting(AppUtils.getAccessToken(lifecycleActivity),
                NorviRex.getApp().accessToken2, playerId!!, matchFilter, teamFilter, teamFilter2, bowlerFilter, batsmanFilter, dismissalLabel), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, resp: BaseResponse?) {
                    // The reply can arrive after the fragment is detached, and requireView would
                    // throw then, so the reply is dropped.
                    if (!isAdded){
                        return
                    }


                    if (err != null) {
                        Logger.log("err $err")
                        requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvNoDataBallWiseDotBall).visibility = View.VISIBLE

                    } else {
                        gson = Gson()
                        // The cast throws when resp or its data is null, or when data is not a
                        // JsonObject.
                        val jsonObject = resp?.data as JsonObject
                        Logger.log("getBallWiseDotBall $jsonObject")
                        // The dot-ball reply uses the same model as the boundary card, so both
                        // share one list adapter and one layout.
                        ballWiseDotBallModel = gson.fromJson(jsonObject.toString(), BallWiseBoundaryModel::class.java)
                        requireView().findViewById<TextView>(R.id.tvBallWiseDotBall).text = ballWiseDotBallModel?.graphConfig?.name
                        // Only one ball-wise card is visible at a time. The dot-ball card is shown
                        // even when it has no data, with its empty-state text in place of the
                        // list.
                        requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility = View.GONE
                        requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility = View.GONE
                        requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility = View.VISIBLE

                        if (ballWiseDotBallModel?.graphData.isNullOrEmpty()) {
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvNoDataBallWiseDotBall).visibility = View.VISIBLE

                        }else {
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvNoDataBallWiseDotBall).visibility = View.GONE
                            // Nested scrolling is turned off so the list scrolls together with the
                            // enclosing screen rather than on its own.
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).isNestedScrollingEnabled = false
                            val adapter = BallWiseBoundaryPercentageAdapterKt(R.layout.raw_ball_wise_boundary, ballWiseDotBallModel?.graphData,
                                BallWiseBoundaryPercentageAdapterKt.boundaryType
                            )

                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).adapter = adapter
                            setGraphTitle(this@BattingInsightsFragment,requireView().findViewById<TextView>(R.id.tvBallWiseDotBall))
                        }
                        // The help-video icon shows only when the config gives a non-blank video
                        // value.
                        requireView().findViewById<SquaredImageView>(R.id.ivVideoBallWiseDotBall).visibility =
                            if (!ballWiseDotBallModel?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
                        // The lock overlay is applied each time fresh data is bound, whether or
                        // not the list is empty.
                        updateLockView(this@BattingInsightsFragment,requireView().findViewById(R.id.layBallWiseDotBallData),requireView().findViewById(R.id.viewBallWiseDotBallLock))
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
     * Groups the outs into ranges of balls faced and draws them in the out-between-balls pie chart.
     */
    private fun drawOutBetweenBallsChart() {


        // The marker is given chartOutBetween as its chart view, but it is set on
        // chartOutBetweenBalls, the chart drawn below.
        val mv = ChartMarkerView(context)
        mv.setChartView(requireView().findViewById<PieChart>(R.id.chartOutBetween))
        requireView().findViewById<PieChart>(R.id.chartOutBetweenBalls).marker = mv
        val entries = ArrayList<PieEntry>()
        val outList = outBetweenBallsGraphs!!
        var j = 0
        var x = 5
        // Bucket width comes from the last entry's ball count, which is taken to be the largest,
        // so the list is read as sorted by balls ascending and non-empty; an empty list throws
        // here. For example, a last entry at 120 balls gives a width of 15.
        if (outList[outList.size - 1].balls!! > 50)
            x = 10
        if (outList[outList.size - 1].balls!! > 100)
            x = 15
        if (outList[outList.size - 1].balls!! > 150)
            x = 20
        // width of each range of balls
        val step = x
        val outBetweenBallsGraphsData = ArrayList<OutBetweenBallsGraph>()

        var b = OutBetweenBallsGraph()
        b.outCount = 0

        for (i in outList.indices) {

            // When an entry lies past the current range, the open bucket is closed first, and only
            // if it counted any outs, so ranges with no outs never become slices.
            if (outList[i].balls!! > x) {

                if (b.outCount!! > 0) {
                    b.gap = j.toString() + "-" + x + " Balls"
                    outBetweenBallsGraphsData.add(b)
                    b = OutBetweenBallsGraph()
                    b.outCount = 0
                }
                // Each later range starts one past the previous upper bound, so the labels read
                // 0-5, 6-10, 11-15 and never overlap.
                j = x + 1
                x += step

                // Skips whole empty ranges until the range covers this entry's balls. With a width
                // of 5, an entry at 23 moves the range from 0-5 through 6-10, 11-15 and 16-20 to
                // 21-25.
                while (outList[i].balls!! > x) {
                    j = x + 1

                    x += step
                }
            }

            // Entries with fewer balls than the range start are not counted. On sorted input this
            // can only be a ball count of 0 after the first range, which starts at 0.
            if (outList[i].balls!! >= j && outList[i].balls!! <= x) {
                // No innings filter (0) together with bowling type -1 counts every entry. The
                // branches below narrow the count by innings, by bowling type, or by both.
                if (filterOutBetweenBallsType == 0 && bowlingTypeId == -1) {
                    b.outCount = b.outCount!! + outList[i].outCount!!
                } else if (filterOutBetweenBallsType!! > 0 && bowlingTypeId!! > 0) {

                    // Bowling type ids are compared as strings, ignoring case, so a null id on
                    // either side matches only the text "null".
                    if (outList[i].inning == filterOutBetweenBallsType && outList[i].bowlingTypeId.toString().equals(bowlingTypeId.toString(), true)) {
                        b.outCount = b.outCount!! + outList[i].outCount!!
                    }
                } else if (bowlingTypeId!! > 0) {
                    if (outList[i].bowlingTypeId.toString().equals(bowlingTypeId.toString(), true)) {
                        b.outCount = b.outCount!! + outList[i].outCount!!
                    }
                } else if (outList[i].inning == filterOutBetweenBallsType || filterOutBetweenBallsType == 0) {
                    b.outCount = b.outCount!! + outList[i].outCount!!

                }
            }
        }

        // Closes the last open range, which the loop never closes because no later entry pushed
        // past it.
        if (b.outCount!! > 0) {
            b.gap = j.toString() + "-" + x + " Balls"
            outBetweenBallsGraphsData.add(b)
            b = OutBetweenBallsGraph()
            b.outCount = 0
        }

        var totalOuts = 0
        for (i in outBetweenBallsGraphsData.indices) {
            totalOuts += outBetweenBallsGraphsData[i].outCount!!
            entries.add(
                PieEntry(
                    outBetweenBallsGraphsData[i].outCount!!.toFloat(),
                    outBetweenBallsGraphsData[i].gap,
                    outBetweenBallsGraphsData[i].outCount.toString() + " times in " + outBetweenBallsGraphsData[i].gap
                )
            )
        }

        // The total is the sum of the shown slices, so it follows the innings and bowling type
        // filters rather than the unfiltered data.
        requireView().findViewById<TextView>(R.id.tvOutBetweenBallsTotalOuts).text = " $totalOuts"

        // When every range is empty after filtering, the chart and legend are cleared so that
        // slices from an earlier filter are not left on screen.
        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0F, 40F)
            dataSet.selectionShift = 2f
            dataSet.setColors(*ChartColors.getChartColors(lifecycleActivity))
            val data = PieData(dataSet)
            // The formatter shows whole numbers only, so each slice's percentage is rounded with
            // no decimals.
            val formatter = DecimalFormat("###,###,##0")
            data.setValueFormatter(PercentFormatter(formatter))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            requireView().findViewById<PieChart>(R.id.chartOutBetweenBalls).data = data
            requireView().findViewById<PieChart>(R.id.chartOutBetweenBalls).highlightValues(null)
            requireView().findViewById<PieChart>(R.id.chartOutBetweenBalls).invalidate()
            populateLegend(requireView().findViewById(R.id.chartOutBetweenBallsLegend), requireView().findViewById(R.id.chartOutBetweenBalls))
            requireView().findViewById<LinearLayout>(R.id.lnrOutBetweenBallsNote).visibility = View.VISIBLE

        } else {
            requireView().findViewById<LinearLayout>(R.id.lnrOutBetweenBallsNote).visibility = View.VISIBLE
            requireView().findViewById<TableLayout>(R.id.chartOutBetweenBallsLegend).removeAllViews()
            requireView().findViewById<PieChart>(R.id.chartOutBetweenBalls).clear()
        }
    }


}
