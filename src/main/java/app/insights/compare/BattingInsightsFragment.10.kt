package app.insights.compare

import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import app.common.ui.tooltip.TooltipListener
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.insights.chart.ChartMarkerView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TopFivePartnershipData
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.gson.Gson

class BattingInsightsFragment : Fragment(), InsightsListener,TooltipListener, ClickListenerCallback,
    View.OnClickListener {

    private lateinit var headerView: View
    private var playingStyleGraphs: List<PlayingStyleGraph>? = null
    private var lastMatches: List<LastMatch>? = null
    private var playingPositionGraphs: List<PlayingPositionGraph>? = null
    private var ballWiseBoundary = BallWiseBoundaryModel()
    private val filterWagonWheelKey: String = ""
    private lateinit var gson: Gson
    private var currentTab: Int = 0

    var partnershipData: TopFivePartnershipData? = TopFivePartnershipData()

    fun setPlayingStyleGraphs(playingStyleGraph: List<PlayingStyleGraph>?) {
        this.playingStyleGraphs = playingStyleGraph
    }

    fun setPlayingPositionGraphs(playingPositionGraph: List<PlayingPositionGraph>?) {
        this.playingPositionGraphs = playingPositionGraph
    }

    fun getLastMatches2() = lastMatches

    fun getTitle(): String {
        return filterWagonWheelKey
    }

    fun getGson() = gson

    fun setRootView(view: View) {
        headerView = view
    }

    /**
     * Draws the playing style line chart, or clears it when there is no data
     */
    fun drawPlayingStyleChart() {
        // The marker is attached before the empty check, so even a cleared chart keeps a marker
        // for the next draw.
        val mv = ChartMarkerView(context)
        mv.setChartView(getCachedView(R.id.chartPlayingStyle) as LineChart) // For bounds control
        (getCachedView(R.id.chartPlayingStyle) as LineChart).marker = mv

        // A null or empty list clears the chart and returns before any entry is built, so the !!
        // on the list below cannot fail on null.
        if (playingStyleGraphs.isNullOrEmpty()) {
            (getCachedView(R.id.chartPlayingStyle) as LineChart).clear()
            return
        }

        val values = java.util.ArrayList<Entry>()

        for (i in 0 until playingStyleGraphs!!.size) {
            val ball = playingStyleGraphs?.get(i)?.ball
            val runs = playingStyleGraphs?.get(i)?.cruns
            // Entry with the raw values; only the rounded entry below is added to the chart
            Entry(ball!!, runs!!,
                playingStyleGraphs!![i].cruns.toString() + "(" + playingStyleGraphs!![i].ball + ")").icon = resources.getDrawable(
                R.drawable.chart_dots,
            )
            // Only this entry is added to the chart; its label shows runs and ball rounded, e.g.
            // cruns 12.6 at ball 7.4 gives "13(7)", while x and y keep the raw values.
            values.add(
                Entry(
                    playingStyleGraphs?.get(i)?.ball!!, playingStyleGraphs?.get(i)?.cruns!!,
                    resources.getDrawable(R.drawable.chart_dots),
                    Math.round(playingStyleGraphs!![i].cruns).toString() + "(" + Math.round(playingStyleGraphs!![i].ball) + ")"
                )
            )
        }
        // Both branches end with data on the chart, so enabling highlights below works on either
        // path.
        var set1: LineDataSet?
        if ((getCachedView(R.id.chartPlayingStyle) as LineChart).data != null &&
            (
                (getCachedView(R.id.chartPlayingStyle) as LineChart).data as LineData
                ).dataSetCount > 0
        ) {
            // When the chart already holds data, the first data set is reused and given the new
            // values, so existing styling and the marker stay in place rather than being rebuilt.
            set1 = (
                (getCachedView(R.id.chartPlayingStyle) as LineChart).data as LineData
                ).getDataSetByIndex(
                0,
            ) as LineDataSet
            set1.setValues(values)
            (
                (getCachedView(R.id.chartPlayingStyle) as LineChart).data as LineData
                ).notifyDataChanged()
            (getCachedView(R.id.chartPlayingStyle) as LineChart).notifyDataSetChanged()
        } else {
            // Values are drawn without labels; circles in black of radius 3 mark each ball.
            set1 = createPlayingStyleDataSet(values, "", Color.parseColor("#d68A0E"))
            val dataSets = java.util.ArrayList<ILineDataSet>()
            dataSets.add(set1)

            val data = LineData(dataSets)
            (getCachedView(R.id.chartPlayingStyle) as LineChart).data = data
            (getCachedView(R.id.chartPlayingStyle) as LineChart).invalidate()
        }
        (getCachedView(R.id.chartPlayingStyle) as LineChart).data.setHighlightEnabled(true)
        (getCachedView(R.id.chartPlayingStyle) as LineChart).animateXY(3000, 3000)
    }

    /**
     * Create line data set
     *
     * @param date  Array list
     * @param label Data set label
     * @param color Value color
     * @return Line dataset
     */
    fun createPlayingStyleDataSet(date: java.util.ArrayList<Entry>?, label: String?, color: Int): LineDataSet {
        val set: LineDataSet
        set = LineDataSet(date, label)
        set.setDrawValues(false)
        set.color = color
        set.circleColor = Color.BLACK
        set.lineWidth = 2f
        set.circleRadius = 3f
        set.setDrawCircles(true)
        return set
    }

    fun getMaxPartnershipRuns(): Float {
        var runs = 0f
        // Throws if partnershipData or its topFivePartnerships is null; an empty list returns 0.
        val list = partnershipData?.topFivePartnerships!!
        list.forEach { players ->
            // Both run values must be present
            players.playerARuns!!.toInt()
            players.playerBRuns!!.toInt()
            // The comparison uses the truncated integer while the stored maximum keeps the full
            // float; a value like 40.5 against a current 40 is skipped, since 40 is not greater
            // than 40.
            if (players.playerARuns!!.toInt() > runs) {
                runs = players.playerARuns!!.toFloat()
            }
            if (players.playerBRuns!!.toInt() > runs) {
                runs = players.playerBRuns!!.toFloat()
            }
        }
        // Never below 0, since runs starts at 0 and only grows.
        return runs
    }

}
