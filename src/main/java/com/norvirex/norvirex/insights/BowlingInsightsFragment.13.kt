package com.norvirex.norvirex.insights

import android.graphics.Color
import android.view.View
import androidx.fragment.app.Fragment
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.common.core.chart.LabelValueFormatter2
import app.common.ui.tooltip.Tooltip
import butterknife.OnClick
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.BowlingPositionGraphData
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.fragment_bowling_insights.*
import java.util.ArrayList

class BowlingInsightsFragment : Fragment(), InsightsListener, ClickListenerCallback,
    Tooltip.TooltipListener, View.OnClickListener {
    private var bowlingInsights: BowlingInsights? = null
    private var yearByYearStats: YearByYearStatsModel? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var pageIndex: Int = 0
    private var playerName: String? =null
    private var positionCount:Int? =null
    private var extrasCount:Int? =null

    /**
     * Highlights the RHB filter with win_team and the other two labels with white, then redraws
     * the runs chart from the rhb data. Throws if the fragment is detached or bowlingInsights has
     * not been set.
     */
    @OnClick(R.id.tvRunsRHB)
    fun setRunsRHBData() {
        this.tvRunsAll.setTextColor(
            ContextCompat.getColor(
                this.getLifecycleActivity()!!,
                R.color.white
            )
        )
        this.tvRunsLHB.setTextColor(
            ContextCompat.getColor(
                this.getLifecycleActivity()!!,
                R.color.white
            )
        )
        this.tvRunsRHB.setTextColor(
            ContextCompat.getColor(
                this.getLifecycleActivity()!!,
                R.color.win_team
            )
        )
        this.tvRunsAll.setPaintFlags(4)
        this.tvRunsLHB.setPaintFlags(4)
        // Only tvRunsRHB is built from tvExtraAll's current paint flags with 8 added, so it keeps
        // the flags already set on that view plus the underline. tvRunsAll and tvRunsLHB are set
        // to exactly 4, which drops the underline.
        this.tvRunsRHB.setPaintFlags((tvExtraAll.getPaintFlags()) or (8))
        updateTypeOfRunsChart(this.bowlingInsights!!.typesOfRunsGraphData.rhb)
    }

    @OnClick(R.id.tvRunsLHB)
    fun setRunsLHBData() {
        this.tvRunsAll.setTextColor(
            ContextCompat.getColor(
                this.getLifecycleActivity()!!,
                R.color.white
            )
        )
        this.tvRunsLHB.setTextColor(
            ContextCompat.getColor(
                this.getLifecycleActivity()!!,
                R.color.win_team
            )
        )
        this.tvRunsRHB.setTextColor(
            ContextCompat.getColor(
                this.getLifecycleActivity()!!,
                R.color.white
            )
        )
        this.tvRunsAll.setPaintFlags(4)
        // Mirrors the RHB handler: only the selected label takes tvExtraAll's flags plus 8, and
        // the other two are reset to 4.
        this.tvRunsLHB.setPaintFlags((tvExtraAll.getPaintFlags()) or (8))
        this.tvRunsRHB.setPaintFlags(4)
        updateTypeOfRunsChart(this.bowlingInsights!!.typesOfRunsGraphData.lhb)
    }

    fun setBowlingInsightsData(bowlingInsights: BowlingInsights?) {
        this.bowlingInsights = bowlingInsights
    }

    fun updatePositionGraph(bowlingPositionGraphData: BowlingPositionGraphData?) {
        // A null object and a null or empty "all" list are treated alike. The charts are cleared
        // and their headers and controls hidden.
        if(bowlingPositionGraphData==null || bowlingPositionGraphData.all.isNullOrEmpty()){
            chartOverCount.clear()
            chartTotalRuns.clear()
            chartTotalWickets.clear()
            tvBowlingPositionOverCount.visibility = View.GONE
            tvBowlingPositionRuns.visibility = View.GONE
            tvBowlingPositionWickets.visibility = View.GONE
            // INVISIBLE rather than GONE for the icons, so they keep their space in the layout.
            ivShareBowlingPosition.visibility = View.INVISIBLE
            ivFilterBowlingPosition.visibility = View.INVISIBLE
            ivArrowOverCount.visibility = View.INVISIBLE
            ivArrowTotalRuns.visibility = View.INVISIBLE
            ivArrowTotalWickets.visibility = View.INVISIBLE
        }else{
            bowlingPositionGraphData.all.let { it1 ->
                it1?.let { setupOverCharts(it) }
            }
            tvBowlingPositionOverCount.visibility = View.VISIBLE
            tvBowlingPositionRuns.visibility = View.VISIBLE
            tvBowlingPositionWickets.visibility = View.VISIBLE
            // tvBowlingPosition is shown here but never hidden in the empty branch.
            tvBowlingPosition.visibility = View.VISIBLE
            ivShareBowlingPosition.visibility = View.VISIBLE
            ivFilterBowlingPosition.visibility = View.VISIBLE
        }
    }

    fun setupBarChart(
        entries: ArrayList<BarEntry>,
        valueXAxisdata: ArrayList<String>,
        color: Int,
        barChart: BarChart,
        ivArrow: SquaredImageView
    ) {
        // With no entries the chart keeps whatever data it had before. Only the arrow visibility
        // is updated.
        if (entries.size > 0) {

            val set1 = BarDataSet(entries, "")
            set1.setDrawIcons(false)
            set1.setColors(color)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)

            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            // Set the data
            barChart.data = data
            // Equal minimum and maximum fix the viewport at 6.5 units of x, so longer series
            // scroll instead of squeezing.
            barChart.setVisibleXRangeMaximum(6.5f);
            barChart.setVisibleXRangeMinimum(6.5f);
            val xAxis = barChart.xAxis
            // Both axes format values through the same label list, so valueXAxisdata should line
            // up with the entries' x values.
            xAxis.valueFormatter = LabelValueFormatter2(valueXAxisdata)
            val rightAxis = barChart.axisRight
            rightAxis.valueFormatter = LabelValueFormatter2(valueXAxisdata)
            // Update the chart
            barChart.invalidate()
            barChart.animateXY(2000, 2000)

        }
        // The arrow hints at bars beyond the visible range
        ivArrow.visibility = if (entries.size > 8) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun showPositionWickets() {
        // Pages 0 to 4 pick the all, one, two, three or four position wicket data. Any other index
        // shows the overall type-of-wicket chart instead.
        when (pageIndex) {
            4 -> {
                showPositionWiseWicketsChart(this.bowlingInsights!!.positionWiseWicketsData.four)
            }
            3 -> {
                showPositionWiseWicketsChart(this.bowlingInsights!!.positionWiseWicketsData.three)
            }
            2 -> {
                showPositionWiseWicketsChart(this.bowlingInsights!!.positionWiseWicketsData.two)
            }
            1 -> {
                showPositionWiseWicketsChart(this.bowlingInsights!!.positionWiseWicketsData.one)
            }
            0 -> {
                showPositionWiseWicketsChart(this.bowlingInsights!!.positionWiseWicketsData.all)
            }
            else -> {
                showTypeOfWicketChart(this.bowlingInsights!!.playerTypeOfWicketGraphData.all)
            }
        }
    }

    fun showWicketTypes() {
        // A positionCount of 1 maps to lhb and 2 to rhb. Null or any other value falls back to
        // all.
        when (positionCount) {
            0 -> {
                showTypeOfWicketChart(this.bowlingInsights!!.playerTypeOfWicketGraphData.all)
            }
            2 -> {
                showTypeOfWicketChart(this.bowlingInsights!!.playerTypeOfWicketGraphData.rhb)
            }
            1 -> {
                showTypeOfWicketChart(this.bowlingInsights!!.playerTypeOfWicketGraphData.lhb)
            }
            else -> {
                showTypeOfWicketChart(this.bowlingInsights!!.playerTypeOfWicketGraphData.all)
            }
        }
    }

    fun setRunsFilter() {
        // Uses the same 1 = LHB, 2 = RHB coding as showWicketTypes. Null or any other value
        // selects all.
        when (extrasCount) {
            0 -> {
                setRunsAllData()
            }
            2 -> {
                setRunsRHBData()
            }
            1 -> {
                setRunsLHBData()
            }
            else -> {
                setRunsAllData()
            }
        }
    }
}
