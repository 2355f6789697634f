package app.insights.compare

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.fragment.app.Fragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.HighlightPartnershipAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.Team
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import app.search.InsightsListener
import app.util.AppUtils
import app.core.common.tooltip.Tooltip
import app.core.ui.charts.ChartMarkerView
import app.core.ui.charts.LabelValueFormatter2

class TeamCompareFragment : Fragment(), InsightsListener, Tooltip.TooltipListener {
    private var lastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var lastMatchesAdapter2: TeamLastMatchesAdapter? = null
    private var teamATopBatsmenAdapter: TopBatsManAdapter? = null
    private var teamBTopBatsmenAdapter: TopBatsManAdapter? = null
    private var teamATopBowlersAdapter: TopBowlerAdapter? = null
    private var teamBTopBowlersAdapter: TopBowlerAdapter? = null
    private var highlightAdapterTeamA: HighlightPartnershipAdapter? = null
    private var highlightAdapterTeamB: HighlightPartnershipAdapter? = null
    private var firstStatisticsAdapter: StatisticsAdapter? = null
    private var overAllAdapter: StatisticsAdapter? = null
    var insightsAdapter: StatisticsAdapter? = null
    private var typeface: Typeface? = null
    private var teamA: Team? = null
    private var teamB: Team? = null
    var gson: Gson? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    var highestPartnership: HighestPartnershipModel? = null

    private var scoredFilterIndex: Int? = null
    private var givenFilterIndex: Int? = null
    private fun populateRunsChart(
        barChart: BarChart?,
        tvTeamA: TextView,
        tvTeamB: TextView,
        ivArrow: SquaredImageView,
        data: AverageRunsModel,
        isTeamAChecked: Boolean,
        isTeamBChecked: Boolean,
        toolTipTextId: Int
    ) {

        //view custom marker
        val markerView = ChartMarkerView(context)
        markerView.chartView = barChart
        // Chart must be non-null; the marker shows the tooltip text stored as each entry's data.
        barChart!!.marker = markerView

        // graphData must be non-null; labels are collected for every slot even when neither team
        // is checked.
        val runsScoredList = data.graphData
        val teamAEntries = ArrayList<BarEntry>()
        val teamBEntries = ArrayList<BarEntry>()
        val labelsList = ArrayList<String>()

        for (i in runsScoredList!!.indices) {
            labelsList.add(runsScoredList[i].slot)
            if (isTeamAChecked) {
                // Underline marks a team as shown; it is set inside the loop, so an empty slot
                // list leaves the underline unchanged.
                tvTeamA.paintFlags = TextPaint.UNDERLINE_TEXT_FLAG
                val text = getString(
                    toolTipTextId,
                    runsScoredList[i].slot,
                    runsScoredList[i].teamARuns,
                    runsScoredList[i].teamAWickets
                )
                // The x value is the label count after adding this slot, so slot i sits at x = i +
                // 1; grouping later repositions bars from mXAxisMinimum anyway.
                teamAEntries.add(BarEntry((labelsList.size).toFloat(), runsScoredList[i].teamARuns.toFloat(), text))
            } else {
                tvTeamA.paintFlags = 0
            }
            if (isTeamBChecked) {
                tvTeamB.paintFlags = TextPaint.UNDERLINE_TEXT_FLAG
                val text = getString(
                    toolTipTextId,
                    runsScoredList[i].slot,
                    runsScoredList[i].teamBRuns,
                    runsScoredList[i].teamBWickets
                )
                teamBEntries.add(BarEntry((labelsList.size).toFloat(), runsScoredList[i].teamBRuns.toFloat(), text))
            } else {
                tvTeamB.paintFlags = 0
            }
        }

        val graphConfig = data.graphConfig
        // Runs charts start at x 0 and show 6 slots at a time; graphConfig must be present or this
        // throws.
        drawBarChart(barChart, ivArrow, teamAEntries, teamBEntries, graphConfig!!.color, 0f, 6f, 6f)
        barChart.xAxis.setCenterAxisLabels(true)
        barChart.xAxis.valueFormatter = LabelValueFormatter2(labelsList)
        barChart.axisRight.valueFormatter = LabelValueFormatter2(labelsList)
    }

    private fun drawBarChart(
        barChart: BarChart?,
        arrowIv: SquaredImageView?,
        teamAEntries: ArrayList<BarEntry>,
        teamBEntries: ArrayList<BarEntry>,
        mChartColors: List<String>?,
        mXAxisMinimum: Float = 0f,
        mVisibleRangeMinimum: Float = 0f,
        mVisibleRangeMaximum: Float = 0f
    ) {
        // Clearing first drops old data and highlights so switching teams or filters never mixes
        // old and new bars.
        barChart!!.clear()
        barChart.xAxis.setCenterAxisLabels(true)
        // When both teams are unchecked or the data is empty, the chart stays cleared and the
        // arrow visibility is left as it was.
        if (teamAEntries.size > 0 || teamBEntries.size > 0) {

            //Team A
            val dataSetTeamA = BarDataSet(teamAEntries, teamA!!.name)
            //Team B
            val dataSetTeamB = BarDataSet(teamBEntries, teamB!!.name)

            //Team A
            dataSetTeamA.setDrawIcons(true)
            //Team B
            dataSetTeamB.setDrawIcons(true)

            //Team A
            dataSetTeamA.setDrawValues(false)
            //Team B
            dataSetTeamB.setDrawValues(false)

            val dataSets = BarData()
            dataSets.barWidth = 0.40f

            // Only the first two colors are read, one per team; a non-empty list with a single
            // color would fail on the second index.
            if (!mChartColors.isNullOrEmpty()) {
                dataSetTeamA.color = Color.parseColor(mChartColors[0])
                dataSetTeamB.color = Color.parseColor(mChartColors[1])
            }

            dataSets.addDataSet(dataSetTeamA) // add the data sets
            dataSets.addDataSet(dataSetTeamB) // add the data sets

            // set the data on the chart
            barChart.data = dataSets

            //define the width of the bar
            val barWidth = 0.40f
            barChart.barData.barWidth = barWidth

            val barSpace = 0.03f
            val groupSpace = 0.14f
            barChart.xAxis.axisMinimum = mXAxisMinimum
            // Both data sets are always added above, so this is true whenever this block runs,
            // even if one team has no entries.
            if (dataSets.dataSets.size > 1) {
                // Axis end is start plus one group width per slot, using the longer team list.
                // With barWidth 0.40, barSpace 0.03 and groupSpace 0.14 a group is 2 × (0.40 +
                // 0.03) + 0.14 = 1.0, so 8 slots end the axis at 8.0.
                barChart.xAxis.axisMaximum = mXAxisMinimum + barChart.barData.getGroupWidth(
                    groupSpace, barSpace
                ) * (if (teamAEntries.size > teamBEntries.size) teamAEntries.size else teamBEntries.size)
                // Grouping runs only with two data sets; it lays the A and B bars side by side
                // inside each group starting at mXAxisMinimum.
                barChart.groupBars(mXAxisMinimum, groupSpace, barSpace)
            }

            // A value of 0 means no limit; the defaults leave the visible range unrestricted.
            if (mVisibleRangeMaximum > 0f) {
                barChart.setVisibleXRangeMaximum(mVisibleRangeMaximum)
            }

            if (mVisibleRangeMinimum > 0f) {
                barChart.setVisibleXRangeMinimum(mVisibleRangeMinimum)
            }
            barChart.invalidate() // refresh

            // Scroll back to the first group after new data so a previously scrolled chart does
            // not open mid-way.
            barChart.moveViewToX(0f)
            barChart.animateXY(1500, 1500)
            // The arrow shows once a team has more than 6 slots, matching the default visible
            // range of 6 passed from populateRunsChart, so it hints that the chart scrolls.
            arrowIv!!.visibility = if (teamAEntries.size > 6 || teamBEntries.size > 6) View.VISIBLE else View.GONE
        }
    }


    fun populateLegend(tblLegend: TableLayout?, pieChart: PieChart) {
        val legend = pieChart.legend

        tblLegend!!.removeAllViews()
        tblLegend.visibility = View.VISIBLE

        val colors = legend.colors
        // Stops one short of the legend color count, so the last legend entry gets no row; labels
        // are read by the same index and must be at least as many as colors minus one.
        for (i in 0 until legend.colors.size - 1) {
            val row = layoutInflater.inflate(R.layout.table_row_legend, tblLegend, false) as TableRow
            tblLegend.addView(row)

            val color = (row.getChildAt(0) as LinearLayout)
            val label = (row.getChildAt(1) as TextView)

            color.setBackgroundColor(colors[i])

            label.text = legend.labels[i]
            label.isSelected = true
        }
    }


    /**
     * Picking a second team resets both run-type filters to the first option and clears every
     * adapter before new data is loaded.
     */
    private fun showTeamB(team: Team?) {
        findCachedView(R.id.lnrInsightData).visibility = View.VISIBLE
        scoredFilterIndex = 0
        givenFilterIndex = 0
        setIconColor(findCachedView(R.id.ivFilterTypesOfRunsScored) as SquaredImageView, scoredFilterIndex)
        setIconColor(findCachedView(R.id.ivFilterTypesOfRunsGiven) as SquaredImageView, givenFilterIndex)
        lastMatchesAdapter?.h()
        lastMatchesAdapter2?.h()
        firstStatisticsAdapter?.h()
        teamATopBatsmenAdapter?.h()
        teamBTopBatsmenAdapter?.h()
        teamATopBowlersAdapter?.h()
        teamBTopBowlersAdapter?.h()
        highlightAdapterTeamA?.h()
        highlightAdapterTeamB?.h()
        overAllAdapter?.h()
        // INVISIBLE keeps each section's space while it reloads; tag 1 is set on every section
        // hidden here.
        findCachedView(R.id.lnrStats).visibility = View.INVISIBLE
        findCachedView(R.id.lnrStats).tag = 1
        findCachedView(R.id.lnrCurrentForm).visibility = View.INVISIBLE
        findCachedView(R.id.lnrCurrentForm).tag = 1
        findCachedView(R.id.lnrToss).visibility = View.INVISIBLE
        findCachedView(R.id.lnrToss).tag = 1
        findCachedView(R.id.cardTossInsightsTeamA).visibility = View.GONE
        findCachedView(R.id.cardTossInsightsTeamB).visibility = View.GONE
        findCachedView(R.id.lnrAvgRunScored).visibility = View.INVISIBLE
        findCachedView(R.id.lnrAvgRunScored).tag = 1
        findCachedView(R.id.lnrAvgRunsGiven).visibility = View.INVISIBLE
        findCachedView(R.id.lnrAvgRunsGiven).tag = 1
        findCachedView(R.id.lnrTypesOfRunsScored).visibility = View.INVISIBLE
        findCachedView(R.id.lnrTypesOfRunsScored).tag = 1
        findCachedView(R.id.lnrTypesOfRunsGiven).visibility = View.INVISIBLE
        findCachedView(R.id.lnrTypesOfRunsGiven).tag = 1
        findCachedView(R.id.cardExtrasTeamA).visibility = View.GONE
        findCachedView(R.id.cardExtrasTeamB).visibility = View.GONE
        findCachedView(R.id.lnrExtras).visibility = View.INVISIBLE
        findCachedView(R.id.lnrExtras).tag = 1
        findCachedView(R.id.lnrTopBatsman).visibility = View.INVISIBLE
        findCachedView(R.id.lnrTopBatsman).tag = 1
        findCachedView(R.id.lnrTopBowler).visibility = View.INVISIBLE
        findCachedView(R.id.lnrTopBowler).tag = 1
        findCachedView(R.id.lnrOverAllInsights).visibility = View.INVISIBLE
        findCachedView(R.id.lnrOverAllInsights).tag = 1
        findCachedView(R.id.lnrHighestPartnership).visibility = View.INVISIBLE
        findCachedView(R.id.lnrHighestPartnership).tag = 1
        findCachedView(R.id.lnrFaceOff).visibility = View.INVISIBLE
        findCachedView(R.id.lnrFaceOff).tag = 1

        // An empty logo URL falls back to the select-team drawable; team must be non-null.
        if (AppUtils.isEmptyString(team!!.teamLogoUrl)) {
            AppUtils.loadImageFromDrawable(lifecycleActivity, "", R.drawable.select_team, null, -1, -1, findCachedView(R.id.imgTeamB) as SquaredImageView)
        } else {
            AppUtils.loadImageFromUrl(lifecycleActivity, team.teamLogoUrl, findCachedView(R.id.imgTeamB) as SquaredImageView, false, false, -1, false, null, "m", "team_logo/")
        }

        (findCachedView(R.id.tvTeamBName) as TextView).text = team.name
        // teamB is assigned before loadFaceOff, so it is in place when that call runs;
        // drawBarChart also reads teamB's name for its legend.
        teamB = team
        loadFaceOff()
    }
}
