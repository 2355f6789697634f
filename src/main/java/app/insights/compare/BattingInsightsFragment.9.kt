package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.util.ChartColors
import app.core.common.widget.Tooltip
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.core.insights.charts.ChartMarkerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PartnershipBreakupData
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.luck.picture.lib.R.color
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.Collections

class BattingInsightsFragment : Fragment(), InsightsListener, Tooltip.TooltipListener,
    ClickListenerCallback, View.OnClickListener {
    private var playingPositionGraphs: List<PlayingPositionGraph>? = null
    var outTypeGraphs: List<OutTypeGraph>? = null
    private var filterInning: Int? = -1
    private var helpIcon: SquaredImageView? = null
    private var ballWiseDotBallId: Int? = null
    private var ballWiseBoundary: BallWiseBoundaryModel? = null

    private var typeface: Typeface? = null
    val baseUrlPrefix = "Out Type"
    val filterOutTypeKey = "Strike Rate"
    val filterOutBetweenBallsKey = "Partnerships"
    val eventName = "Total Matches"

    private var partnershipBreakup: PartnershipBreakupData? = null
    private var currentTab: Int = 0

    fun drawOutTypeChart() {
        //draw graphs
        // Use for open tooltip when user click on any value
        val mv = ChartMarkerView(lifecycleActivity)
        mv.setChartView(getCachedView(R.id.chartOutType) as PieChart) // For bounds control
        (getCachedView(R.id.chartOutType) as PieChart).marker = mv

        val listOutTypeGraph = ArrayList<OutTypeGraph>()
        // The first group is seeded from row 0, so an empty outTypeGraphs throws here. The count
        // starts at 0 so only filtered rows add to it. The fields marked !! must be non-null on
        // every row.
        var outTypeGraph =
            OutTypeGraph(
                outTypeGraphs!![0].inning,
                outTypeGraphs!![0].dismissId,
                outTypeGraphs!![0].dismissType!!,
                0,
                outTypeGraphs!![0].bowlingTypeId!!,
                outTypeGraphs!![0].bowlingTypeName!!
            )

        //adding all series with same dismissal series
        // if inning 0 and bowling type -1, show all data
        // if inning is selected from multiple  and bowling type -1, show all data of selected inning
        // if inning not selected and bowling type is selected, show all data of selected bowling type
        // if inning is selected from multiple and bowling type is also selected, show all data of selected inning and bowling type
        for (i in outTypeGraphs!!.indices) {
            // Rows are grouped by consecutive dismissId, so the input must be ordered by
            // dismissId. A dismissId that shows up again after another one starts a second,
            // separate group and slice.
            if (outTypeGraphs!![i].dismissId != outTypeGraph.dismissId) {
                // A group is emitted only when it has a count above zero. Dismissal types that the
                // filters left empty therefore get no pie slice and no legend row.
                if (outTypeGraph.totalCount > 0) {
                    listOutTypeGraph.add(outTypeGraph)
                }
                outTypeGraph=
                    OutTypeGraph(
                        outTypeGraphs!![i].inning,
                        outTypeGraphs!![i].dismissId,
                        outTypeGraphs!![i].dismissType!!,
                        0,
                        outTypeGraphs!![i].bowlingTypeId!!,
                        outTypeGraphs!![i].bowlingTypeName!!
                    )
            }
            // Only rows of the current dismissal group are added; the filter branches below pick
            // which rows count. filterInning 0 with ballWiseDotBallId -1 sums every row; an inning
            // above 0 with an id above 0 sums rows matching both; an id above 0 alone sums rows of
            // that bowling type; otherwise rows of the chosen inning are summed.
            if (outTypeGraphs!![i].dismissId == outTypeGraph.dismissId) {
                if (filterInning != null && filterInning == 0 && ballWiseDotBallId != null && ballWiseDotBallId == -1) {
                    outTypeGraph.totalCount = outTypeGraph.totalCount  + outTypeGraphs!![i].totalCount
                } else if (filterInning!! > 0 && ballWiseDotBallId!! > 0) {
                    // The bowling type id is compared as text, ignoring case. For example, a
                    // bowlingTypeId of 3 matches a ballWiseDotBallId of 3 because "3" equals "3".
                    if ((outTypeGraphs!![i].inning == filterInning && outTypeGraphs!![i].bowlingTypeId.toString() .equals ( ballWiseDotBallId!!.toString(),true))) {
                        outTypeGraph.totalCount = outTypeGraph.totalCount  + outTypeGraphs!![i].totalCount
                    }
                } else if (ballWiseDotBallId!! > 0) {
                    if ((outTypeGraphs!![i].bowlingTypeId.toString() .equals ( ballWiseDotBallId!!.toString(),true))) {
                        outTypeGraph.totalCount = outTypeGraph.totalCount  + outTypeGraphs!![i].totalCount
                    }
                } else {
                    // A filterInning of 0 counts every inning here too. This branch is reached
                    // when the bowling type id is 0 or less but not the all-data pair above.
                    if (outTypeGraphs!![i].inning == filterInning || (filterInning != null && filterInning == 0)) {
                        outTypeGraph.totalCount = outTypeGraph.totalCount  + outTypeGraphs!![i].totalCount
                    }
                }

            }
        }

        //add last one
        if (outTypeGraph.totalCount > 0) {
            listOutTypeGraph.add(outTypeGraph)
            outTypeGraph = OutTypeGraph()
            outTypeGraph.totalCount = 0
        }

        val result = ArrayList<PieEntry>()
        var totalCount = 0
        for (i in 0 until listOutTypeGraph.size) {
            // The total is the sum of the emitted slices only. For example, slices of 4, 3 and 1
            // give 8 outs, which is shown in tvOutTypeTotalOuts even when the pie is empty and the
            // total is 0.
            totalCount += listOutTypeGraph[i].totalCount
            result.add(
                PieEntry(
                    listOutTypeGraph[i].totalCount.toFloat(),
                    listOutTypeGraph[i].dismissType,
                    "${listOutTypeGraph[i].totalCount} times ${listOutTypeGraph[i].dismissType}"
                )
            )
        }

        val tvOutTypeTotalOuts = getCachedView(R.id.tvOutTypeTotalOuts) as TextView
        tvOutTypeTotalOuts.text = " ${totalCount}"
        // When nothing passes the filters, the chart is cleared and the legend is emptied so data
        // from an earlier filter is not left on screen.
        if (result.size > 0) {
            val dataSet = PieDataSet(result, "")

            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)

            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            val cl = ChartColors.getColors(lifecycleActivity)
            dataSet.setColors(*cl)

            val data = PieData(dataSet)

            // PercentFormatter shows each slice's share of the pie rounded to whole numbers with
            // grouping. Slices of 4 out of 8 read as 50.
            val notationFormatter = DecimalFormat("###,###,##0")
            data.setValueFormatter(PercentFormatter(notationFormatter))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(color.dark_gray))
            data.setValueTypeface(typeface)
            (getCachedView(R.id.chartOutType) as PieChart).data = data

            // undo all highlights
            (getCachedView(R.id.chartOutType) as PieChart).highlightValues(null)

            (getCachedView(R.id.chartOutType) as PieChart).invalidate()


            // The legend is built from the chart after its data is set, so it lines up with the
            // current slices and their colours.
            populateLegend(
                getCachedView(R.id.chartOutTypeLegend) as TableLayout,
                getCachedView(R.id.chartOutType) as PieChart
            )
            (getCachedView(R.id.lnrOutTypeNote) as LinearLayout).visibility = View.VISIBLE

        } else {
            (getCachedView(R.id.lnrOutTypeNote) as LinearLayout).visibility = View.VISIBLE
            (getCachedView(R.id.chartOutTypeLegend) as TableLayout).removeAllViews()
            (getCachedView(R.id.chartOutType) as PieChart).clear()
        }
    }

    override fun showHelpIcon(tabItem: Tooltip.TabItem) {
        helpIcon?.setImageResource(R.drawable.ic_help_green_18)
    }

    fun drawRunsCharts() {
        // Use for open tooltip when user click on any value
        val mv1 = ChartMarkerView(context)
        mv1.setChartView(getCachedView(R.id.chartTotalRuns) as BarChart) // For bounds control
        (getCachedView(R.id.chartTotalRuns) as BarChart).marker = mv1

        val mv4 = ChartMarkerView(context)
        mv4.setChartView(getCachedView(R.id.chartTotalMatches) as BarChart) // For bounds control
        (getCachedView(R.id.chartTotalMatches) as BarChart).marker = mv4

        val mv2 = ChartMarkerView(context)
        mv2.setChartView(getCachedView(R.id.chartStrikeRate) as BarChart) // For bounds control
        (getCachedView(R.id.chartStrikeRate) as BarChart).marker = mv2

        // The list is sorted in place by PlayingPositionGraph's natural order before the bars are
        // built. position is the x value, so each bar sits at its batting position.
        Collections.sort(playingPositionGraphs!!)

        val valuesRuns = ArrayList<BarEntry>()
        val valuesMatches = ArrayList<BarEntry>()
        val valuesStrikeRate = ArrayList<BarEntry>()
        for (i in playingPositionGraphs!!.indices) {
            // All three charts use the same positions as x values. runs, avg and totalMatch are
            // unwrapped with !!, so a null on any row throws.
            valuesRuns.add(
                BarEntry(
                    playingPositionGraphs!![i].position.toFloat(),
                    playingPositionGraphs!![i].runs!!.toFloat(),
                    "Runs : ${playingPositionGraphs!![i].runs!!},  Avg. : ${playingPositionGraphs!![i].avg!!}"
                )
            )

            valuesMatches.add(
                BarEntry(
                    playingPositionGraphs!![i].position.toFloat(),
                    playingPositionGraphs!![i].totalMatch!!.toFloat(),
                    "Innings : ${playingPositionGraphs!![i].totalMatch!!}"
                )
            )

            valuesStrikeRate.add(
                BarEntry(
                    playingPositionGraphs!![i].position.toFloat(),
                    playingPositionGraphs!![i].sr.toFloat(),
                    String.format("Strike Rate : %s", playingPositionGraphs!![i].sr)
                )
            )
        }



        drawBarChart(
            valuesRuns,
            ContextCompat.getColor(lifecycleActivity!!, color.color_1),
            getCachedView(R.id.chartTotalRuns) as BarChart
        )
        drawBarChart(
            valuesMatches,
            ContextCompat.getColor(lifecycleActivity!!, color.color_2),
            getCachedView(R.id.chartTotalMatches) as BarChart
        )
        drawBarChart(
            valuesStrikeRate,
            ContextCompat.getColor(lifecycleActivity!!, color.color_3),
            getCachedView(R.id.chartStrikeRate) as BarChart
        )
    }

    fun drawPartnershipChart() {
        // Use for open tooltip when user click on any value
        val mv = ChartMarkerView(lifecycleActivity)
        mv.setChartView(getCachedView(R.id.chartPartnershipBreakup) as PieChart) // For bounds control
        (getCachedView(R.id.chartPartnershipBreakup) as PieChart).marker = mv

        val result = ArrayList<PieEntry>()
        // partnershipBreakup and its partnershipsBreakup list must both be non-null. An empty list
        // falls through to the clear branch below.
        for (i in partnershipBreakup!!.partnershipsBreakup!!.indices) {
            result.add(
                PieEntry(
                    (partnershipBreakup!!.partnershipsBreakup!![i].percentage?.toFloat() ?: 0.0f),
                    "${partnershipBreakup!!.partnershipsBreakup!![i].slot} Runs",
                    "${partnershipBreakup!!.partnershipsBreakup!![i].totalCount} partnerships of ${partnershipBreakup!!.partnershipsBreakup!![i].slot} runs"
                )
            )
        }
        // Unlike the out-type chart, there is no note view to show in either branch here.
        if (result.size > 0) {
            val dataSet = PieDataSet(result, "")

            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)

            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            val cl = ChartColors.getColors(lifecycleActivity)
            dataSet.setColors(*cl)

            val data = PieData(dataSet)

            val notationFormatter = DecimalFormat("###,###,##0")
            data.setValueFormatter(PercentFormatter(notationFormatter))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(color.dark_gray))
            data.setValueTypeface(typeface)
            (getCachedView(R.id.chartPartnershipBreakup) as PieChart).data = data

            // undo all highlights
            (getCachedView(R.id.chartPartnershipBreakup) as PieChart).highlightValues(null)

            (getCachedView(R.id.chartPartnershipBreakup) as PieChart).invalidate()

            populateLegend(
                getCachedView(R.id.chartPartnershipBreakupLegend) as TableLayout,
                getCachedView(R.id.chartPartnershipBreakup) as PieChart
            )
            (getCachedView(R.id.chartPartnershipBreakup) as PieChart).visibility = View.VISIBLE

        } else {
            (getCachedView(R.id.chartPartnershipBreakupLegend) as TableLayout).removeAllViews()
            (getCachedView(R.id.chartPartnershipBreakup) as PieChart).clear()

        }

    }

}
