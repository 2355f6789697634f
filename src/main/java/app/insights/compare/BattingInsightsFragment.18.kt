package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import app.main.common.view.tooltip.TabItem
import app.main.common.view.tooltip.TooltipListener
import app.util.AppConstants
import app.util.AppUtils
import app.util.GridSpacingDecoration
import app.util.PrefsHelper
import app.search.ClickListenerCallback
import app.search.InsightsListener
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration

class BattingInsightsFragment : Fragment(), InsightsListener, TooltipListener, ClickListenerCallback, View.OnClickListener {

    var typeface: Typeface? = null

    val eventName: String = ""
    val baseUrlPrefix: String = ""

    var filterOutBetweenType: Int? = null
    var ballWiseBoundary: BallWiseBoundaryModel? = null
    var ballWiseBoundaryModel: BallWiseBoundaryModel? = null
    var firstLoad = true

    fun showInsightsVideoHelp() {
        // Shows the video tooltip at most once per install; the flag is written before the tooltip
        // is shown, so a failed show is not retried.
        if (!PrefsHelper.getInstance(lifecycleActivity, AppConstants.PREF_NAME).getBoolean("key_insights_video_help", false)) {
            PrefsHelper.getInstance(lifecycleActivity, AppConstants.PREF_NAME).putBoolean("key_insights_video_help", true)
            AppUtils.showToolTip(lifecycleActivity, requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel), getString(R.string.info_text_for_insight_video), null)
        }
    }

    fun getChartColors(): IntArray {
        // Six colours, filled by index; a chart with more than six slices or bars needs this array
        // extended.
        val colors = IntArray(6)
        colors[0] = ContextCompat.getColor(lifecycleActivity!!, R.color.white)
        colors[1] = ContextCompat.getColor(lifecycleActivity!!, R.color.color_13)
        colors[2] = ContextCompat.getColor(lifecycleActivity!!, R.color.color_3)
        colors[3] = ContextCompat.getColor(lifecycleActivity!!, R.color.insights_3)
        colors[4] = ContextCompat.getColor(lifecycleActivity!!, R.color.color_6)
        colors[5] = ContextCompat.getColor(lifecycleActivity!!, R.color.color_11)
        return colors
    }

    fun getWagonWheelLegends(): MutableList<WagonWheelLegendsModel> {
        val legendsList = ArrayList<WagonWheelLegendsModel>()
        // The second field is the run value each legend stands for: "7" marks a dismissal, "0" a
        // dot ball, the rest the runs scored.
        legendsList.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        // White fill with a dark text colour keeps the dot legend readable on its white
        // background.
        legendsList.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        legendsList.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        legendsList.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        legendsList.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        legendsList.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return legendsList
    }

    fun setupBarChart(chart: BarChart) {

        chart.setDrawGridBackground(false)

        // no description text
        val description = chart.description
        description.isEnabled = false

        chart.setDrawBorders(false)
        // Pinch zoom, scaling and double-tap zoom are all off, so the chart keeps its fixed scale
        // while taps still highlight values.
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.isDoubleTapToZoomEnabled = false
        // With full-bar highlight on, a tap on a stacked bar highlights the whole bar rather than
        // a single stack entry.
        chart.isHighlightFullBarEnabled = true
        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        setupXAxis(xAxis)

        val axisLeft = chart.axisLeft
        setupYAxis(axisLeft)

        val axisRight = chart.axisRight
        axisRight.setEnabled(false)
        val legend = chart.legend
        legend.setEnabled(false)
        // Extra bottom offset leaves room below the x-axis labels so they are not clipped.
        chart.extraBottomOffset = 5f
        // The tag is set to 1 on both bar and pie charts by this setup.
        chart.tag = 1

        // Hidden with INVISIBLE rather than GONE, so the chart keeps its layout space until data
        // arrives and it is made visible.
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    fun setupRecyclerViews() {
        // The bottom layout is shown only on loads after the first.
        if (!firstLoad)
            requireView().findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvStates).layoutManager = GridLayoutManager(lifecycleActivity!!, 3)
        // Three-column spacing must match the span count of 3 set on the grid layout manager
        // above.
        requireView().findViewById<RecyclerView>(R.id.rvStates).h(GridSpacingDecoration(3, resources.getDimensionPixelSize(R.dimen.dp_12), true, 0))

        val layoutManager = LinearLayoutManager(lifecycleActivity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).layoutManager = LinearLayoutManager(lifecycleActivity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).layoutManager = LinearLayoutManager(lifecycleActivity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).layoutManager = LinearLayoutManager(lifecycleActivity, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBallWiseOutPercentage).layoutManager = LinearLayoutManager(lifecycleActivity, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).layoutManager = LinearLayoutManager(lifecycleActivity, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).layoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip).layoutManager = LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)

        // The insight data block starts hidden.
        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        // divider decoration is built here but not attached to any list
        val dividerItemDecoration = DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.rvLastMatches).context, layoutManager.s2())
        dividerItemDecoration.k(ContextCompat.getDrawable(lifecycleActivity!!, R.drawable.divider)!!)
        // The typeface is loaded here and read later by setupPieChart; calling setupPieChart first
        // leaves the legend and entry labels with a null typeface.
        typeface = Typeface.createFromAsset(lifecycleActivity!!.assets, getString(R.string.font_sourcesans_pro_regular))
        // Nested scrolling is off so these lists scroll with the outer container instead of on
        // their own.
        requireView().findViewById<RecyclerView>(R.id.rvStates).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).isNestedScrollingEnabled = false
    }

    fun setupPieChart(chart: PieChart) {
        chart.description.isEnabled = false

        chart.setDrawHoleEnabled(false)

        chart.rotationAngle = 0f

        chart.isHighlightPerTapEnabled = true

        // Values are drawn as percentages of the pie total, e.g. 30 out of 120 shows as 25%.
        chart.setUsePercentValues(true)

        val legend = chart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setTextColor(context!!.resources.getColor(R.color.white))
        legend.typeface = typeface
        legend.textSize = 14f
        legend.setDrawInside(false)
        // The legend is styled but then disabled, so none of its settings show until it is enabled
        // again.
        legend.isEnabled = false

        // entry label styling
        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        // Entry labels are not drawn, so the label colour, typeface and size above have no visible
        // effect while this is false.
        chart.setDrawEntryLabels(false)
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStatsLoaded(tabItem: TabItem?) {

    }

    fun onRefreshRequested(refresh: Boolean?) {

    }

    override fun onStatsFilterChanged(tabItem: TabItem?, isFilterApplied: Boolean, isFilterAvailable: Boolean) {

    }
}
