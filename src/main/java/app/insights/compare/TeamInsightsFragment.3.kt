package app.insights.compare

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.insights.TeamCombinationAdapter
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TopBatsman
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.google.gson.Gson

import app.util.AppUtils
import app.common.widget.tooltip.TabItem
import app.common.widget.tooltip.ToolTipAnimation
import app.common.widget.tooltip.ToolTipBuilder
import app.common.widget.tooltip.ToolTipManager
import app.common.widget.tooltip.ToolTipPosition
import app.common.widget.tooltip.TooltipListener
import app.search.Analytics
import app.search.InsightsListener
import app.insights.chart.ChartMarkerView

import java.math.BigDecimal
import java.util.ArrayList

class TeamInsightsFragment : Fragment(), TooltipListener, InsightsListener {

    var typeface: Typeface? = null
    var gson: Gson? = null

    var team: Team? = null
    var teamId: String? = null
    var titleValues: List<TitleValueModel>? = null

    var runsGivenGraphs: List<TeamRunsGivenGraph>? = null
    var lastMatches: List<TeamLastMatches>? = null
    var topBatsmen: List<TopBatsman>? = null
    var shareText: String? = null
    var shareContentName: String? = null
    var adapter: TeamCombinationAdapter? = null
    var filterType: String? = null
    var fromDate: String? = null
    var filterRunsGiven: Int? = 0
    var filterRunsScored: Int? = 0
    val givenFilterKey: String
    val scoredFilterKey: String

    override fun onTooltipDismissed(tabItem: TabItem?) {
        // Puts the help icon back on the anchor stored by showTooltip. If no image anchor was
        // stored, nothing happens.
        teamImageView?.setImageResource(R.drawable.ic_help_green_18)
    }

    fun styleXAxis(xAxis: XAxis) {
        xAxis.granularity = 1f
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(com.luck.picture.lib.R.color.gray_sub_title)
        xAxis.axisLineColor = resources.getColor(com.luck.picture.lib.R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    fun getTitleValueModels(): List<TitleValueModel>? {
        return titleValues
    }

    fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        yAxis.spaceTop = 15f
        // A granularity of 1 stops the axes from showing fractional labels for whole-number
        // values.
        yAxis.granularity = 1f
        yAxis.gridColor = resources.getColor(com.luck.picture.lib.R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = resources.getColor(com.luck.picture.lib.R.color.gray_sub_title)
        // The Y axis always starts at 0, so bars keep their true height from the baseline even
        // when every value is large.
        yAxis.axisMinimum = 0f
        yAxis.axisLineColor = resources.getColor(com.luck.picture.lib.R.color.dark_gray)
        yAxis.setDrawAxisLine(true)
    }

    var teamImageView: SquaredImageView? = null
    
    fun shareInsights() {
        try {
            // Create and show the bottom sheet dialog fragment
            val bottomSheet = ShareBottomSheetFragment.newInstance(createShareBitmap())
            val b = Bundle()
            b.putString("extra_share_type", "image/*")
            b.putString("dialog_title", "Share via")
            b.putString("extra_share_text", shareText)
            b.putBoolean("extra_is_share", true)
            b.putString("extra_share_content_type", "Team Insights")
            b.putString("extra_share_content_name", shareContentName)
            bottomSheet.arguments = b
            bottomSheet.show(lifecycleActivity!!.supportFragmentManager, bottomSheet.tag)
            // The icons are shown again on both the success and the failure path. Otherwise a
            // failed share would leave them hidden.
            setIconsVisible(true)

        } catch (e: Exception) {
            e.printStackTrace()
            setIconsVisible(true)

        }
    }

    fun checkStoragePermissionAndShare() {
        // Before Android M, storage permission is granted at install time, so sharing goes ahead
        // without a runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
        } else if (ContextCompat.checkSelfPermission(lifecycleActivity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareInsights()

        } else {
            val listener = View.OnClickListener { v ->
                when (v.id) {
                    // Request code 102 identifies this storage request when the result comes back.
                    com.norvirex.bermudaCricket.R.id.btnAction -> requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                    com.norvirex.bermudaCricket.R.id.btnCancel -> setLoadingState(true)
                }
            }

            AppUtils.showDialog(lifecycleActivity!!, R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(com.norvirex.android.R.string.not_now), listener, false)
        }
    }

    fun showTooltip(view: View, infoValue: String, duration: Long) {
        // Only a SquaredImageView anchor is kept, so that onTooltipDismissed can restore its help
        // icon.
        if (view is SquaredImageView) teamImageView = view

        val activity = lifecycleActivity!!
        val builder = ToolTipBuilder(101)
        builder.setStyle(R.style.ToolTipLayout)
        builder.setAnchor(view, ToolTipPosition.BOTTOM)
        builder.setAnimation(ToolTipAnimation.DEFAULT, duration)
        builder.setCancelable(true)
        builder.setText(infoValue)
        builder.setAutoHide(false)
        builder.setListener(this)
        builder.setClickable(true)
        builder.setTypeface(typeface)
        builder.build()
        ToolTipManager.create(activity, builder).show()
    }

    /**
     * Returns the six colors used for the bar chart entries.
     */
    fun getChartColors(): IntArray {
        return intArrayOf(
            ContextCompat.getColor(lifecycleActivity!!, com.paytm.pgsdk.R.color.white),
            ContextCompat.getColor(lifecycleActivity!!, com.luck.picture.lib.R.color.color_13),
            ContextCompat.getColor(lifecycleActivity!!, com.luck.picture.lib.R.color.color_3),
            ContextCompat.getColor(lifecycleActivity!!, com.luck.picture.lib.R.color.insights_3),
            ContextCompat.getColor(lifecycleActivity!!, com.luck.picture.lib.R.color.color_6),
            ContextCompat.getColor(lifecycleActivity!!, com.luck.picture.lib.R.color.color_11),
        )
    }

    fun setupBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.isDoubleTapToZoomEnabled = false
        chart.isHighlightFullBarEnabled = true
        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)
        styleXAxis(chart.xAxis)

        styleYAxis(chart.axisLeft)
        // Only the left axis is drawn. The right axis is turned off so its labels do not repeat
        // the left ones.
        chart.axisRight.isEnabled = false

        chart.legend.isEnabled = false
        chart.setExtraBottomOffset(5f)

        // The bar chart starts pending and hidden until revealChartIfVisible finds it fully on
        // screen.
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    fun configurePieChart(chart: PieChart?) {

        chart!!.description.isEnabled = false
        chart.isDrawHoleEnabled = false
        chart.rotationAngle = 0f
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true
        // Slices are drawn as percentages of the total, not as raw run counts.
        chart.setUsePercentValues(true)
        // The built-in legend is styled and then disabled, so it is not drawn. Its colors and
        // labels are still read by populateLegendTable to build a custom table.
        chart.legend.apply {
            verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.VERTICAL
            textColor = resources.getColor(com.paytm.pgsdk.R.color.white)
            typeface = this@TeamInsightsFragment.typeface
            textSize = 14f
            setDrawInside(false)
        }.isEnabled = false

        chart.apply {
            setEntryLabelColor(this@TeamInsightsFragment.resources.getColor(com.luck.picture.lib.R.color.pie_text))
            setEntryLabelTypeface(this@TeamInsightsFragment.typeface)
            setEntryLabelTextSize(12f)
            isRotationEnabled = false
            setDrawEntryLabels(false)
            // The pie chart starts pending and hidden, like the bar charts, until
            // revealChartIfVisible shows it.
            tag = 1
            visibility = View.INVISIBLE
            styleChart(this)
        }
    }

    /**
     * Reveals a chart once, the first time it is fully on screen. A tag of 1 means "pending"; a
     * null tag means the view is never handled here. The check requires the visible height to
     * cover the whole view, so a partly scrolled-in chart stays hidden. Clearing the tag to 0
     * stops a later scroll from revealing or animating it again. Returns true only on the call
     * that made it visible.
     */
    fun revealChartIfVisible(view: View?): Boolean {
        // Show the chart once it is fully on screen and still marked as pending
        if (view!!.tag != null) {
            val rect = Rect()
            if (view.getLocalVisibleRect(rect)) {
                // The cast assumes any non-null tag is an Int, which is how this class sets it.
                if ((view.tag as Int) == 1 && rect.height() >= view.height) {
                    view.tag = 0
                    view.visibility = View.VISIBLE
                    return true
                }
            }
        }
        return false
    }

    fun roundToWhole(value: Float): Float {
        // Rounds to a whole number with ties away from zero: 2.5 becomes 3, -2.5 becomes -3, and
        // 2.4 becomes 2.
        return BigDecimal(value.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    fun setBarChartData(mChart: BarChart?, values: ArrayList<BarEntry>) {

        mChart!!.clear()
        // With no entries the chart is only cleared, so it shows as empty.
        if (values.size > 0) {
            val set1: BarDataSet
            set1 = BarDataSet(values, "")
            set1.setDrawIcons(false)
            // Colors are applied to the bars in order and repeat from the start after the sixth.
            set1.setColors(*getChartColors())

            val dataSets: MutableList<IBarDataSet?> = ArrayList()
            dataSets.add(set1)

            val data = BarData(dataSets as List<IBarDataSet>?)
            data.setDrawValues(false)
            data.setValueTextColor(-1)
            mChart.data = data

            mChart.invalidate()
            // The visible range is set after the data is assigned and the chart invalidated, so it
            // applies to the new entries. A range of 6 to 6.5 shows about six bars at a time, one
            // for each color in getChartColors.
            mChart.setVisibleXRangeMaximum(6.5f)
            mChart.setVisibleXRangeMinimum(6.0f)
            mChart.animateXY(1500, 1500)
        }
    }

    fun populateLegendTable(chartLegend: TableLayout?, chart: PieChart) {
        val legend: Legend = chart.legend
        chartLegend!!.removeAllViews()
        chartLegend.visibility = View.VISIBLE
        val colors = legend.colors
        // The loop stops one entry short of the legend's color count, so the last legend entry
        // gets no row. Labels are read with the same index as colors.
        for (i in 0 until (legend.colors.size - 1)) {
            // Inflate a row with a color square and a text view for each legend entry
            val tableRow = layoutInflater.inflate(R.layout.table_row_legend, chartLegend, false) as TableRow
            chartLegend.addView(tableRow)

            val colorView = tableRow.getChildAt(0) as LinearLayout
            val textView: TextView = tableRow.getChildAt(1) as com.norvirex.android.view.TextView

            colorView.setBackgroundColor(colors[i])
            textView.text = legend.labels[i]
            textView.isSelected = true
        }
    }

    fun loadTeamInsights(teamId: String?, fromDate: String?, previousFilter: String?, team: Team?) {
         this.teamId = teamId!!
         this.fromDate = fromDate
         this.filterType = previousFilter
         this.team = team
        // This runs 400 ms after the tags and visibility below are set, so the adapter and the
        // charts are reset after the charts are marked pending.
        Handler().postDelayed({
            insightsAdapter?.let { adapter ->
                adapter.setNewData(ArrayList())
                adapter.notifyDataSetChanged()
                requireView().findViewById<RecyclerView>(R.id.rvStates).recycledViewPool.clear()
            }

            // Setting this to null means the next load builds a new adapter, not a reused one.
            insightsAdapter = null
            resetCharts()
        }, 400)


        // Mark every chart as pending so it is revealed when scrolled into view
        requireView().findViewById<BarChart>(R.id.chartRunsGiven).tag = 1
        requireView().findViewById<BarChart>(R.id.chartRunsScored).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven).tag = 1
        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored).tag = 1
        requireView().findViewById<PieChart>(R.id.chartExtras).tag = 1

        // Hide all chart views initially
        requireView().findViewById<BarChart>(R.id.chartRunsGiven).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartRunsScored).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven).visibility = View.INVISIBLE
        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsScored).visibility = View.INVISIBLE
        requireView().findViewById<PieChart>(R.id.chartExtras).visibility = View.INVISIBLE

        // A new load clears both runs filters to 0 and redraws their icons to match.
        filterRunsGiven = 0
        filterRunsScored = 0
        tintImageView(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsGiven), filterRunsGiven)
        tintImageView(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsScored), filterRunsScored)

    }
    override fun onFilterChanged(index: Int?, filter: String?) {
        // Filter keys are matched ignoring case. A filter that matches neither key changes
        // nothing.
        if (filter.equals(givenFilterKey, true))
        {
            tintImageView(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsGiven), index)
            filterRunsGiven = index

            updateTypesOfRunsGraph()
        } else if (filter.equals(scoredFilterKey, true)) {
            tintImageView(requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRunsScored), index)
            filterRunsScored = index

            updateTypesOfRunsChart()
        }
    }

    fun showExtrasChart(data: List<ExtraGraphModel>) {
        var entries = ArrayList<PieEntry>()
        var extraRun = 0
        // Prepare the data entries

        for (item in data.indices) {
            // The total is the sum of every item's extra runs. Any item with null extraRuns or
            // type throws here.
            extraRun += data.get(item).extraRuns!!
            val entry = PieEntry(
                data.get(item).extraRuns!!.toFloat(),
                data.get(item).type!!,
                "${data.get(item).type!!} : ${data.get(item).extraRuns!!}")
            entries.add(entry)
        }

        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvExtrasTotalRuns).text = extraRun.toString()

        requireView().findViewById<LinearLayout>(R.id.lnrExtrasNote).visibility = View.VISIBLE

        setupPieChart(
            requireView().findViewById<PieChart>(R.id.chartExtras),
            entries,
            requireView().findViewById<TableLayout>(R.id.chartExtrasLegend)
        )

        // The marker is attached after the pie data is set up, with the chart as its view.
        requireView().findViewById<PieChart>(R.id.chartExtras).setDrawMarkers(true)
        val mv: MarkerView = ChartMarkerView(lifecycleActivity!!)
        mv.chartView = requireView().findViewById<PieChart>(R.id.chartExtras)
        requireView().findViewById<PieChart>(R.id.chartExtras).marker = mv

    }


    fun trackCardAction(cardType: String?, action: String?) {

        try {
            // Analytics failures are caught and only printed, so a logging error cannot interrupt
            // the screen.
            Analytics.with(lifecycleActivity)
                .logEvent("team_insights_card_action", "carName", cardType, "teamId", teamId, "actionType", action)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun trackInsightsView(filter: String?) {

        try {
            Analytics.with(lifecycleActivity)
                .logEvent("team_insights", "carName", filter, "teamId", teamId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
