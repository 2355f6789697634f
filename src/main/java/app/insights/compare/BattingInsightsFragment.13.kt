package app.insights.compare

import android.view.View
import androidx.fragment.app.Fragment
import app.core.lib.widget.tooltip.TooltipListener
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.core.search.chart.BallTypeAxisFormatter
import app.core.search.chart.ChartMarkerView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.github.mikephil.charting.charts.BarChart

class BattingInsightsFragment : Fragment(), InsightsListener,
    TooltipListener, ClickListenerCallback, View.OnClickListener {
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    private var allBowlersGraph: BatsmanTypeOfRunsGraph? = null

    private val baseUrlPrefix = ""
    private val eventName = ""

    private var currentTab: Int = 0

    // Sums every bowler's runs into an "All Bowlers" entry with its percentages,
    // puts it first in the list and draws the types-of-runs chart from it.
    fun buildAllBowlersChart() {
        (getCachedView(R.id.chartTypesOfRuns) as BarChart?)!!.setDrawMarkers(true)
        // The marker view must be bound to the chart before it is set as that chart's marker.
        val mv = ChartMarkerView(context)

        mv.setChartView(getCachedView(R.id.chartTypesOfRuns) as BarChart?)
        (getCachedView(R.id.chartTypesOfRuns) as BarChart?)!!.marker = mv

        // The id "-1" and zeroed counters mark this as a synthetic aggregate, filled by the loop
        // below.
        allBowlersGraph = BatsmanTypeOfRunsGraph("-1", "All Bowlers", "All", 0, 0, 0, 0, 0, 0, 0, 0)
        typesOfRunsGraphs!!.forEach { graph ->
            allBowlersGraph!!.apply {
                dotBalls += graph.dotBalls
                total1s += graph.total1s
                total2s += graph.total2s
                total3s += graph.total3s
                total4s += graph.total4s
                total6s += graph.total6s
                totalRuns += graph.totalRuns
                totalBalls += graph.totalBalls
            }
        }

        // A zero count yields 0% without dividing, so a total of zero is never divided by when its
        // counts are zero too.
        allBowlersGraph!!.apply {
            // Dot balls are a share of balls faced, while each scoring type below is a share of
            // total runs, weighted by its run value. For example, 10 twos out of 80 runs gives 20
            // / 80 = 25%.
            dotBallsPer = if (dotBalls != 0) (dotBalls.toFloat() / totalBalls) * 100.0f else 0.0F
            total1sPer = if (total1s != 0) (total1s.toFloat() / totalRuns) * 100.0f else 0.0F
            total2sPer = if (total2s != 0) ((total2s.toFloat() * 2) / totalRuns) * 100.0f else 0.0F
            total3sPer = if (total3s != 0) ((total3s.toFloat() * 3) / totalRuns) * 100.0f else 0.0F
            total4sPer = if (total4s != 0) ((total4s.toFloat() * 4) / totalRuns) * 100.0f else 0.0F
            total6sPer = if (total6s != 0) ((total6s.toFloat() * 6) / totalRuns) * 100.0f else 0.0F
        }

        // Inserting at index 0 puts the aggregate ahead of the per-bowler entries, and the chart
        // is then drawn from index 0. Each call prepends another aggregate, and the next call's
        // totals include the earlier aggregates.
        typesOfRunsGraphs!!.add(0, allBowlersGraph!!)

        drawTypeOfRunsChart(typesOfRunsGraphs!![0])
        val xAxis = (getCachedView(R.id.chartTypesOfRuns) as BarChart?)!!.xAxis
        xAxis.valueFormatter = BallTypeAxisFormatter()
    }
}
