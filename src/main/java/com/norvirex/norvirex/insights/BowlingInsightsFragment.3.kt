package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.fragment.app.Fragment
import app.core.common.drawable.RoundedBackgroundDrawable
import app.core.common.tooltip.Tooltip
import app.util.AppUtils
import app.util.ChartColors
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.core.main.chart.ChartMarkerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import java.util.Collections

class BowlingInsightsFragment : Fragment(), InsightsListener, ClickListenerCallback,
    Tooltip.TooltipListener, View.OnClickListener {
    var bowlingInsights: BowlingInsights? = null
    private var insightsAdapter: InsightsAdapter? = null
    private var ballWiseBoundaryModel: BallWiseBoundaryModel? = null
    private var ballWiseDotBall: BallWiseBoundaryModel? = null
    private var ballWiseOutPercentage: BallWiseBoundaryModel? = null
    private var ballWiseBoundaryModel2: BallWiseBoundaryModel? = null
    private var yearByYearStats: YearByYearStatsModel? = null
    private var playerName: String? = null
    var titleValues: MutableList<TitleValueModel>? = null
    var lastMatches: List<LastMatch>? = null
    private var typeface: Typeface? = null
    val title: String = ""
    private var backgroundApplied = false

    // Each help-video icon is shown only when its graph config carries a non-blank video.
    fun updateHelpVideoVisibility(gf: InsightsGraphConfigKt?) {
        requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility =
            if (!gf?.getCurrentFormConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBowlingPosition).visibility =
            if (!gf?.getBowlingPositionConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBatsmen).visibility =
            if (!ballWiseDotBall?.getGraphConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBallWiseBoundaryPercentage).visibility =
            if (!ballWiseBoundaryModel?.getGraphConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBallWiseOutPercentage).visibility =
            if (!ballWiseOutPercentage?.getGraphConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoBallWiseDotBall).visibility =
            if (!ballWiseBoundaryModel2?.getGraphConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfWickets).visibility =
            if (!gf?.getTypeOfWicketsConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoPositionWiseWickets).visibility =
            if (!gf?.getPositionWiseWicketsConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoWickets).visibility =
            if (!gf?.getWicketsConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility =
            if (!gf?.getTypeOfRunsConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility =
            if (!gf?.getWagonWheelConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoExtra).visibility =
            if (!gf?.getExtraConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoStatsYearByYear).visibility =
            if (!yearByYearStats?.getGraphConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

        requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility =
            if (!gf?.getStatConfig()?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
    }

    fun applyPatternBackground(headerColor: View?, headerPattern: View) {
        if (backgroundApplied) return
        headerPattern.background = RoundedBackgroundDrawable(headerColor, 30)
        AppUtils.applyBackgroundStyle(headerPattern)
    }

    fun showMatchWicketsChart(wicketsMatchInfo: List<WicketMatchInfoGraph>) {
        requireView().findViewById<BarChart>(R.id.chartMatchWicket).setDrawMarkers(true)
        val mv = ChartMarkerView(context)

        mv.chartView = requireView().findViewById<BarChart>(R.id.chartMatchWicket)
        requireView().findViewById<BarChart>(R.id.chartMatchWicket).marker = mv
        val values = ArrayList<BarEntry>()
        Collections.sort(wicketsMatchInfo)
        for (i in wicketsMatchInfo.indices) {
            val xValues = wicketsMatchInfo[i].wickets!!.toFloat()
            val yValues = wicketsMatchInfo[i].matches!!.toFloat()
            val data =
                wicketsMatchInfo[i].wickets.toString() + " Wickets in\n" + wicketsMatchInfo[i].matches + " Innings"
            values.add(BarEntry(xValues, yValues, data))
        }


        if (values.size > 0) {
            val set1: BarDataSet
            set1 = BarDataSet(values, "")
            set1.setDrawIcons(false)
            set1.setColors(*ChartColors.getColors(lifecycleActivity))
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            requireView().findViewById<BarChart>(R.id.chartMatchWicket).data = data
            requireView().findViewById<BarChart>(R.id.chartMatchWicket).invalidate()
            requireView().findViewById<BarChart>(R.id.chartMatchWicket).animateXY(1500, 1500)

        }
    }

    fun applyChartTextStyle(chart: Chart<*>) {
        val paintLabels = chart.getPaint(Chart.PAINT_INFO)
        paintLabels.textSize = dpToPx(16f)
        paintLabels.color = context!!.resources.getColor(R.color.gray_sub_title)
        paintLabels.typeface = typeface
    }

    fun showPieChart(pieChart: PieChart?, pieEntryList: ArrayList<PieEntry>?, lnrLegends: TableLayout?) {
        if (!pieChart!!.isEmpty) {
            pieChart.clear();
        }
        if (pieEntryList!!.size > 0) {
            val dataSet = PieDataSet(pieEntryList, "")

            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f

            dataSet.setColors(*ChartColors.getColors(lifecycleActivity))

            val data = PieData(dataSet)
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            pieChart.data = data

            // undo all highlights
            pieChart.highlightValues(null)
            pieChart.invalidate()
            pieChart.animateXY(1500, 1500)
            populateLegendTable(lnrLegends, pieChart)
        } else {
            lnrLegends!!.removeAllViews()
            lnrLegends.visibility = View.GONE
        }
    }

    fun showPositionWiseWicketsChart(playingPositionGraphs: List<PlayingPositionGraph>) {
        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).setDrawMarkers(true)
        val mv = ChartMarkerView(context)

        mv.chartView = requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets)
        requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).marker = mv
        val values = ArrayList<BarEntry>()
        var totalWktCount = 0
        if (!playingPositionGraphs.isEmpty()) {
            Collections.sort(playingPositionGraphs)

            for (i in playingPositionGraphs.indices) {
                totalWktCount += playingPositionGraphs[i].outCount!!
                val xValues = playingPositionGraphs[i].position.toFloat()
                val yValues = playingPositionGraphs[i].outCountPer!!.toFloat()
                val data = playingPositionGraphs[i].outCountPer.toString() + "%"
                values.add(BarEntry(xValues, yValues, data))
            }

            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility =
                View.VISIBLE;
            requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsCount).text =
                " $totalWktCount"
            if (values.size > 0) {
                val set1: BarDataSet
                set1 = BarDataSet(values, "")
                set1.setDrawIcons(false)
                set1.setColors(*ChartColors.getColors(lifecycleActivity))

                val dataSets = ArrayList<IBarDataSet>()
                dataSets.add(set1)
                val data = BarData(dataSets)
                data.setDrawValues(false)
                data.setValueTextColor(Color.WHITE)
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).data = data

                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets)
                    .setVisibleXRangeMaximum(10.5f);
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets)
                    .setVisibleXRangeMinimum(10.5f);
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).invalidate()
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets)
                    .animateXY(1500, 1500)

                requireView().findViewById<SquaredImageView>(R.id.ivArrowPositionWiseWickets).visibility =
                    if (values.size > 10) View.VISIBLE else View.GONE
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote).visibility =
                View.GONE
            if (!requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).isEmpty) {
                requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets).clear()
            }
        }
    }

}
