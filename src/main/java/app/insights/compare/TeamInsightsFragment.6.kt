package app.insights.compare

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.PlayerOfTheMatchAdapter
import com.norvirex.norvirex.insights.TeamCombinationAdapter
import com.norvirex.norvirex.model.TeamInsights
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import common.tooltip.Tooltip.TooltipListener
import app.util.ChartColors
import app.util.GridSpacingDecoration
import common.utils.MessageUtils
import app.chart.ChartMarkerView
import app.chart.RunsValueFormatter
import app.api.service.ApiClient
import app.search.InsightsListener
import java.text.DecimalFormat

class TeamInsightsFragment : Fragment(), TooltipListener, InsightsListener {
    val analyticsKey: String
    var teamInsights: TeamInsights? = null
    var gson: Gson? = null
    var lastMatches: List<TeamLastMatches>? = null
        private set
    var typeface: Typeface? = null
    var typesOfRunsFilter: Int? = null
    var combinationAdapter: TeamCombinationAdapter? = null
    var playerOfTheMatchAdapter: PlayerOfTheMatchAdapter? = null
        private set

    fun setLastMatches(lastMatchesList: List<TeamLastMatches>?) {
        this.lastMatches = lastMatchesList
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_team_insights, container, false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 102 must match the code used when storage permission was asked. The value 0
        // is PackageManager.PERMISSION_GRANTED.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    lifecycleActivity!!,
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                ) == 0
            ) {
                onStoragePermissionGranted()
            } else {
                // Sharing is turned back on so that a refusal does not leave the share action
                // disabled.
                setShareEnabled(true)
                val hostActivity = lifecycleActivity
                if (hostActivity != null) {
                    val message = getString(R.string.permission_not_granted)
                    MessageUtils.showMessage(hostActivity, message)
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Both events are logged on every stop, including when the app is only sent to the
        // background.
        ApiClient.logEvent("get_team_profile_insights")
        ApiClient.logEvent("get_team_profile_insights_stat")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        gson = Gson()
        setupRecyclerViews()
        bindListeners()

        // Bar Charts
        setupBarChart(requireView().findViewById(R.id.chartRunsGiven))
        setupBarChart(requireView().findViewById(R.id.chartRunsScored))
        setupBarChart(requireView().findViewById(R.id.chartTypesOfRunsGiven))
        setupBarChart(requireView().findViewById(R.id.chartTypesOfRunsScored))

        // Pie Chart
        setupPieChart(requireView().findViewById(R.id.chartExtras))

        // The data section starts hidden until insights are bound.
        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE

    }


    fun tintImageView(ivIcon: SquaredImageView, rtl: Int?) {

        // A null value is tinted orange, the same as any value that is not 0. Only an exact 0 gets
        // white.
        if (rtl == null || rtl != 0) {
            ivIcon.setColorFilter(
                ContextCompat.getColor(
                    lifecycleActivity!!, com.luck.picture.lib.R.color.orange
                ), PorterDuff.Mode.SRC_IN
            )
        } else {
            ivIcon.setColorFilter(
                ContextCompat.getColor(
                    lifecycleActivity!!, com.paytm.pgsdk.R.color.white
                ), PorterDuff.Mode.SRC_IN
            )
        }
    }

    /**
     * This styles only the info paint, the text the chart draws when it has no data. The text is
     * 16dp, converted to pixels for the current density.
     */
    fun styleChart(chart: Chart<*>) {
        val paint = chart.getPaint(Chart.PAINT_INFO)
        paint.textSize = dpToPx(16f)
        paint.color = resources.getColor(com.luck.picture.lib.R.color.gray_sub_title)
        paint.typeface = typeface
    }

    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics
        )
    }


    fun setPieChartData(pieChart: PieChart?, entryList: ArrayList<PieEntry>?, table: TableLayout?) {
        // Old data is cleared first so that an empty new list does not leave stale slices behind.
        if (!pieChart!!.isEmpty) {
            pieChart.clear()
        }

        // For an empty list the legend table is removed and hidden, and the chart itself keeps no
        // data.
        if (entryList!!.size > 0) {
            val dataSet = PieDataSet(entryList, "")
            dataSet.setDrawIcons(false)
            dataSet.sliceSpace = 0f
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f


            dataSet.setColors(*ChartColors.getColors(lifecycleActivity!!))

            val data: PieData = PieData(dataSet)
            // Slice values are shown as whole-number percents with grouping, for example 33.4
            // becomes "33 %".
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(resources.getColor(com.luck.picture.lib.R.color.dark_gray))
            data.setValueTypeface(typeface)

            pieChart.data = data
            // Any earlier highlight is removed so that no selected slice stays on the new data.
            pieChart.highlightValues(null)
            pieChart.invalidate()
            pieChart.animateXY(1500, 1500)
            // The legend is built from the chart's new data, so it must run after pieChart.data is
            // set.
            populateLegendTable(table, pieChart)
        } else {
            table!!.removeAllViews()
            table.visibility = View.GONE
        }
    }

    fun setPlayerOfTheMatchAdapter(adapter: PlayerOfTheMatchAdapter?) {
        this.playerOfTheMatchAdapter = adapter
    }

    fun setupRecyclerViews() {
        // A divider goes only on the vertical match list. Each grid gets spacing whose span count
        // matches its layout manager's span count; if one changes without the other, the spacing
        // breaks.
        val verticalLayoutManager = LinearLayoutManager(lifecycleActivity!!, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).apply {
            layoutManager = verticalLayoutManager
            addItemDecoration(
                DividerItemDecoration(
                    this.context,
                    verticalLayoutManager.orientation
                ).apply {
                    setDrawable(
                        ContextCompat.getDrawable(
                            lifecycleActivity!!,
                            R.drawable.divider
                        )!!
                    )
                })
        }
        requireView().findViewById<RecyclerView>(R.id.rvTeamOverAllInsights).apply {
            layoutManager = GridLayoutManager(lifecycleActivity!!, 2)
            addItemDecoration(
                GridSpacingDecoration(
                    2,
                    resources.getDimensionPixelSize(R.dimen.dp_12),
                    true,
                    0
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).apply {
            layoutManager = GridLayoutManager(lifecycleActivity!!, 2)
            addItemDecoration(
                GridSpacingDecoration(
                    2,
                    resources.getDimensionPixelSize(R.dimen.dp_12),
                    true,
                    0
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvTeamCombination).apply {
            layoutManager = GridLayoutManager(lifecycleActivity!!, 3)
            addItemDecoration(
                GridSpacingDecoration(
                    3,
                    resources.getDimensionPixelSize(R.dimen.dp_12),
                    true,
                    0
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvTopBatsman).apply {
            layoutManager = GridLayoutManager(lifecycleActivity!!, 1)
            addItemDecoration(
                GridSpacingDecoration(
                    1,
                    resources.getDimensionPixelSize(R.dimen.dp_12),
                    true,
                    0
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvStates).apply {
            layoutManager = GridLayoutManager(lifecycleActivity!!, 3)
            addItemDecoration(
                GridSpacingDecoration(
                    3,
                    resources.getDimensionPixelSize(R.dimen.dp_12),
                    true,
                    0
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvTopBowler).apply {
            layoutManager = GridLayoutManager(lifecycleActivity!!, 1)
            addItemDecoration(
                GridSpacingDecoration(
                    1,
                    resources.getDimensionPixelSize(R.dimen.dp_12),
                    true,
                    0
                )
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rvPlayerOfTheMatch).apply {
            layoutManager = GridLayoutManager(lifecycleActivity!!, 1)
            addItemDecoration(
                GridSpacingDecoration(
                    1,
                    resources.getDimensionPixelSize(R.dimen.dp_12),
                    true,
                    0
                )
            )
        }

        // These lists are turned off for nested scrolling so the outer scroll view handles the
        // scrolling.
        requireView().findViewById<RecyclerView>(R.id.rvStates).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvTeamOverAllInsights).isNestedScrollingEnabled =
            false
        requireView().findViewById<RecyclerView>(R.id.rvTotalBoundaries).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvTeamCombination).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvTopBatsman).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvTopBowler).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvPlayerOfTheMatch).isNestedScrollingEnabled = false
    }

    fun setupRunsGivenGraph(
        barChart: BarChart?,
        graphData: List<TeamRunsGivenGraph>?,
        llNoData: SquaredImageView?
    ) {
        // The marker is attached before data is set, so each bar's tooltip comes from the BarEntry
        // data string.
        val mv: MarkerView = ChartMarkerView(lifecycleActivity!!)
        mv.setChartView(barChart)
        barChart!!.marker = mv
        val barEntryList = ArrayList<BarEntry>()

        // Bucket width comes from the last point, read as the highest over. A last over of 40
        // gives width 5; 80 gives 10.
        val gap: Int
        if (graphData!![graphData.size - 1].over!! > 50) gap = 10
        else gap = 5

        // The width grows in steps: above 100 overs it is 15, and above 150 it is 20. So 120 overs
        // gives buckets 0-15, 16-30, and so on.
        var gapIncrement = gap
        if (graphData[graphData.size - 1].over!! > 100) gapIncrement = 15
        if (graphData[graphData.size - 1].over!! > 150) gapIncrement = 20
        var gapFrom = 0
        var gapTo = gapIncrement

        //Grouping the data over gap basis
        var mRunsGivenGraphData = ArrayList<TeamRunsGivenGraph>()
        var tempData = TeamRunsGivenGraph()
        tempData.runs = 0f
        tempData.avgWickets = 0f
        // Grouping walks the points in order, so graphData must be sorted by over ascending; the
        // buckets only ever move forward. An empty list throws on the last-element lookups above.
        for (i in graphData.indices) {
            // A point past the current bucket closes it first. A bucket whose summed runs are not
            // above zero is dropped without a bar, so empty ranges leave no gap on the x axis.
            if (graphData[i].over!! > gapTo) {
                if (tempData.runs!! > 0) {
                    tempData.gap = "$gapFrom-$gapTo Ov."
                    tempData.maximum = "$gapTo"
                    mRunsGivenGraphData.add(tempData)
                    tempData = TeamRunsGivenGraph()
                    tempData.runs = 0f
                    tempData.avgWickets = 0f
                }
                gapFrom = gapTo + 1
                gapTo += gapIncrement
                // This skips every empty range at once. With gapIncrement 5, a jump from over 3 to
                // over 17 moves the bucket 0-5 to 6-10, then 11-15, then 16-20.
                while (graphData[i].over!! > gapTo) {
                    gapFrom = gapTo + 1
                    gapTo += gapIncrement
                }
            }
            // This check covers the current bucket only. Points in the first bucket are counted,
            // and a point whose over is below zero is never added.
            if (gapFrom <= graphData[i].over!! && gapTo >= graphData[i].over!!) {
                tempData.runs = tempData.runs!! + graphData[i].runs!!
                tempData.avgWickets = tempData.avgWickets!! + graphData[i].avgWickets!!
            }
        }
        // The last open bucket is only pushed when the loop ends, so this flush is needed or the
        // final range is lost.
        if (tempData.runs!! > 0) {
            tempData.gap = "$gapFrom-$gapTo Ov."
            tempData.maximum = "$gapTo"
            mRunsGivenGraphData.add(tempData)
            tempData = TeamRunsGivenGraph()
            tempData.runs = 0f
            tempData.avgWickets = 0f
        }
        // The x value is the bucket's index, not its over, and RunsValueFormatter maps that index
        // back to the bucket's label. Both must come from mRunsGivenGraphData in the same order.
        for (i in mRunsGivenGraphData.indices) {
            barEntryList.add(
                BarEntry(
                    i.toFloat(),
                    roundToWhole(mRunsGivenGraphData[i].runs!!),
                    "${mRunsGivenGraphData[i].gap}\nAvg. Runs : ${
                        roundToWhole(mRunsGivenGraphData[i].runs!!).toInt()
                    }\nAvg. Wickets : ${roundToWhole(mRunsGivenGraphData[i].avgWickets).toInt()}"
                )
            )
        }

        barChart.xAxis.valueFormatter = RunsValueFormatter(mRunsGivenGraphData)
        setBarChartData(barChart, barEntryList)
        // The value shown is the reverse of the data check. llNoData is hidden for six bars or
        // fewer and shown only for seven or more.
        llNoData!!.visibility = if (barEntryList.size <= 6) View.GONE else View.VISIBLE
    }

    fun updateTypesOfRunsGraph() {
        // A null or 0 filter shows all batters, 1 shows left-hand batters and 2 shows right-hand
        // batters. Any other value also shows all. teamInsights must already be loaded.
        when (typesOfRunsFilter) {
            // Show All Graph
            null, 0 -> {
                showRunsGraph(
                    requireView().findViewById(R.id.chartTypesOfRunsGiven),
                    teamInsights!!.typesOfRunsGivenGraphData.all)
            }
            // Show left-hand batters
            1 -> {
                showRunsGraph(
                    requireView().findViewById(R.id.chartTypesOfRunsGiven),
                    teamInsights!!.typesOfRunsGivenGraphData.lhb)
            }
            // Show right-hand batters
            2 -> {
                showRunsGraph(
                    requireView().findViewById(R.id.chartTypesOfRunsGiven),
                    teamInsights!!.typesOfRunsGivenGraphData.rhb)
            }
            // Any other filter falls back to all
            else -> {
                showRunsGraph(
                    requireView().findViewById(R.id.chartTypesOfRunsGiven),
                    teamInsights!!.typesOfRunsGivenGraphData.all)
            }
        }
    }

}
