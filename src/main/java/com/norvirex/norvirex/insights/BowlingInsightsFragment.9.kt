package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import app.core.ui.widget.Tooltip
import app.util.GridSpacingDecoration
import app.search.ClickListenerCallback
import app.core.search.chart.LabelValueFormatter
import app.search.InsightsListener
import java.util.ArrayList

class BowlingInsightsFragment : Fragment(),  InsightsListener,
    ClickListenerCallback, Tooltip.TooltipListener, View.OnClickListener {
    var playerName: String? = null
    var yearByYearStats: YearByYearStatsModel? = null
    var insightsAdapter: InsightsAdapter? = null
    var extrasFilters: ArrayList<FilterModel>? = null
    lateinit var typeface: Typeface

    /**
     * Applies the shared bar chart look: no zoom or scaling, touch highlighting on, right axis and
     * legend off, and the chart hidden until shown elsewhere. Throws if chart is null.
     */
    fun styleBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.isDoubleTapToZoomEnabled = false
        // Tapping anywhere on a stacked bar highlights the whole bar rather than a single segment.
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

    fun setupCharts() {
        // The three charts are configured almost identically to styleBarChart, except that pinch
        // zoom, full-bar highlighting and markers are left at the chart defaults and drag is
        // turned on.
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
        // One formatter instance is shared by all three x axes, so it must not hold state that
        // differs per chart.
        val labelFormater = LabelValueFormatter()
        xAxisOverCount.valueFormatter = labelFormater
        chartOverCount.axisRight.isEnabled = false
        chartOverCount.legend.isEnabled = false
        chartOverCount.setExtraBottomOffset(5f)
        // The tag value 1 is set on every chart here and in styleBarChart; code that reads the tag
        // relies on all charts carrying the same value.
        chartOverCount.tag = 1
        // Charts start invisible; they are expected to be shown once data is bound, so a chart
        // with no data never appears half-drawn.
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
                // Passing false keeps the highlight from firing these charts' own listeners;
                // otherwise each chart would re-highlight the others and the selection would
                // bounce back and forth.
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
        // Selected state is set so this text view starts in its selected style.
        tvPositionWiseWickets.isSelected = true

        val rvStates = findCachedView(R.id.rvStates) as RecyclerView
        rvStates.layoutManager = GridLayoutManager(getLifecycleActivity(), 3)

        // Must match the span count given to the GridLayoutManager above, or the spacing will be
        // computed for the wrong number of columns.
        val spanCount = 3 // 3 columns
        val spacing = resource.getDimensionPixelSize(R.dimen.dp_12)
        val includeEdge = true
        // includeEdge adds the spacing on the outer edges as well as between cells.
        rvStates.addItemDecoration(GridSpacingDecoration(spanCount, spacing, includeEdge,0))
        val mLayoutManager= LinearLayoutManager(getLifecycleActivity(), LinearLayoutManager.VERTICAL, false)
        val rvLastMatches = findCachedView(R.id.rvLastMatches) as RecyclerView
        rvLastMatches.layoutManager = mLayoutManager
        val rvBallWiseBoundaryPercentage = findCachedView(R.id.rvBallWiseBoundaryPercentage) as RecyclerView
        rvBallWiseBoundaryPercentage.layoutManager = LinearLayoutManager(getLifecycleActivity(), RecyclerView.HORIZONTAL,false)
        val rvPerformanceAgainstBatsmen = findCachedView(R.id.rvPerformanceAgainstBatsmen) as RecyclerView
        rvPerformanceAgainstBatsmen.layoutManager = LinearLayoutManager(getLifecycleActivity(), LinearLayoutManager.VERTICAL,false)
        val rvBallWiseOutPercentage = findCachedView(R.id.rvBallWiseOutPercentage) as RecyclerView
        rvBallWiseOutPercentage.layoutManager = LinearLayoutManager(getLifecycleActivity(), RecyclerView.HORIZONTAL,false)
        val rvBallWiseDotBall = findCachedView(R.id.rvBallWiseDotBall) as RecyclerView
        rvBallWiseDotBall.layoutManager = LinearLayoutManager(getLifecycleActivity(), RecyclerView.HORIZONTAL,false)

        val rvStatsYearByYear = findCachedView(R.id.rvStatsYearByYear) as RecyclerView
        rvStatsYearByYear.layoutManager = LinearLayoutManager(getLifecycleActivity(),RecyclerView.VERTICAL,false)

        val lnrInsightData = findCachedView(R.id.lnrInsightData) as LinearLayout
        // The insight data container stays hidden until data is loaded.
        lnrInsightData.visibility = View.GONE

        val dividerItemDecoration = DividerItemDecoration(rvLastMatches.context, mLayoutManager.orientation)
        // Both getDrawable results are forced non-null, so this throws if the fragment is detached
        // or the divider drawable is missing. The decoration is built here but not added to any
        // list.
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getLifecycleActivity()!!, R.drawable.divider)!!)

        // Nested scrolling is off so these lists scroll with the enclosing scroll view instead of
        // on their own.
        rvStates.isNestedScrollingEnabled = false
        rvLastMatches.isNestedScrollingEnabled = false

        // typeface is lateinit; reading it before setupRecyclerViews has run throws. The font path
        // comes from a string resource naming an asset file.
        typeface = Typeface.createFromAsset(getLifecycleActivity()!!.assets, getString(R.string.font_sourcesans_pro_regular))

    }

}
