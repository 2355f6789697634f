package com.norvirex.norvirex.insights

import com.github.mikephil.charting.charts.Chart
import com.norvirex.norvirex.model.GraphConfig

/** Line charts of the insights screens: the axes are named from the graph's config. */
object LinePlotUtils {

    /** Shows the config's axis texts ("runs / overs") as the chart's description, which sits by the axes. */
    fun setAxis(graphConfig: GraphConfig, chart: Chart<*>?) {
        if (chart == null) return
        val axes = listOfNotNull(graphConfig.yAxisText, graphConfig.xAxisText).filter { it.isNotBlank() }
        chart.description.isEnabled = axes.isNotEmpty()
        chart.description.setText(axes.joinToString(" / "))
        chart.invalidate()
    }
}
