package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.WagonWheelImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WicketMatchInfoGraph
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.google.gson.Gson
import app.common.core.ui.Tooltip.TooltipListener
import app.common.core.util.CricUtils
import app.search.Analytics
import app.search.ClickListenerCallback
import app.search.InsightsListener

class BowlingInsightsFragment : Fragment(), InsightsListener,
    ClickListenerCallback, TooltipListener, View.OnClickListener {

    override fun getScreenTitle(): String = filterTypeBowlingPosition

    private var typeface: Typeface? = null

    private val filterTypeBowlingPosition = "bowling_positions"
    private var insightsAdapter: InsightsAdapter? = null


    private var filterModels2: ArrayList<FilterModel>? = null
    private var playerName: String? = null

    private var inningsWicketGraphs: ArrayList<List<WicketMatchInfoGraph>>? = null

    private var lastMatches: List<LastMatch>? = null

    private var bowlingInsights: BowlingInsights? = null

    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null

    private var yearByYearStats: YearByYearStatsModel? = null

    private var selectedBowlingPositionKey: String? = null


    private var matchFilter: String? = null
    private var gson: Gson? = null

    fun updateWagonWheelView() {
        if (!wagonWheelData.isNullOrEmpty()) {
            var isDataAvailable = false
            // An item counts as data when it is not all zero and has a non-empty value
            for (item in wagonWheelData!!) {
                // Both fields are dereferenced with !!, so an item with a null wagonDegrees or
                // wagonPercentage throws here before the empty-string check on the next line runs.
                val isZerodegree = item.wagonDegrees!!.equals("0", true) && item.wagonPercentage!!.equals("0", true)
                val isNonZeroDegree = (!CricUtils.isEmptyString(item.wagonDegrees)) || (!CricUtils.isEmptyString(item.wagonPercentage))
                // The first item that has some non-empty value and is not "0"/"0" is enough to
                // show the chart; later items are not checked.
                if (!isZerodegree && isNonZeroDegree) {
                    isDataAvailable = true
                    break
                }
            }

            if (isDataAvailable) {
                // The data branch touches views only while the fragment is added; the empty
                // branches below call requireView() without this check and throw if the view is
                // gone.
                if(isAdded) {
                    requireView().findViewById<LinearLayout>(R.id.layEmptyView)!!.visibility = View.GONE
                    requireView().findViewById<CardView>(R.id.cardWagonWheel)!!.visibility = View.VISIBLE
                    setupWagonWheelLegend()

                    // -1 is passed for both the wheel and the page index; the page update runs 500
                    // ms later on a Handler bound to the calling thread's looper.
                    updateWagonWheel(-1)
                    Handler().postDelayed({ updatePageIndex(-1) }, 500)
                    requireView().findViewById<TextView>(R.id.tvWagonWheelReset)!!.setOnClickListener {
                        updatePageIndex(-1)
                    }
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.layEmptyView)!!.visibility = View.VISIBLE
                // Clearing the draw data alone leaves the old wedges on screen; redraw() below
                // repaints the ground empty.
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround)!!.setDrawDataAll(arrayListOf())
                requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)!!.visibility = View.GONE
                requireView().findViewById<WagonWheelImageView>(R.id.ivGround)!!.redraw()
                requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote)!!.visibility = View.GONE
            }
            // Filter and share icons stay visible whenever the list is non-empty, even if every
            // item was all zero, so the user can still change the filter.
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)!!.visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel)!!.visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)!!.visibility = View.VISIBLE

        } else {
            requireView().findViewById<LinearLayout>(R.id.layEmptyView)!!.visibility = View.VISIBLE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround)!!.setDrawDataAll(arrayListOf())
            requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)!!.visibility = View.GONE
            requireView().findViewById<WagonWheelImageView>(R.id.ivGround)!!.redraw()
            // With no items at all the icons are INVISIBLE rather than GONE, so the header keeps
            // its layout space.
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)!!.visibility = View.INVISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel)!!.visibility = View.INVISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)!!.visibility = View.INVISIBLE
            requireView().findViewById<RelativeLayout>(R.id.rtlWagonNote)!!.visibility = View.GONE
        }
        // Runs on every path, including the empty ones, so the pattern background and lock view
        // are always reapplied.
        applyPatternBackground(
            requireView().findViewById<LinearLayout>(R.id.layWagonWheelData)!!,
            requireView().findViewById<View>(R.id.viewWagonWheelLock)!!
        )
    }

    /**
     * filterModels2 and inningsWicketGraphs are parallel lists: entry i of one is the label for
     * entry i of the other, so they must be filled in the same order.
     */
    fun buildInningsFilters() {
        // Both lists are created together, keyed only on filterModels2 being null.
        if (filterModels2 == null) {
            filterModels2 = arrayListOf()
            inningsWicketGraphs = arrayListOf()
        }

        filterModels2?.clear()
        inningsWicketGraphs?.clear()

        // "All Innings" is always first and the only one selected; its graph is dereferenced with
        // !!, so a null "all" list throws.
        filterModels2?.add(FilterModel("All Innings", true))
        inningsWicketGraphs?.add(bowlingInsights!!.wicketMatchInfoGraphData.all!!)
        // Whether an innings tab appears is decided by bowlingPositionGraphData, but the graph
        // added comes from wicketMatchInfoGraphData; if that innings is null there while the
        // position data is non-empty, the !! throws.
        if (!bowlingInsights!!.bowlingPositionGraphData.one.isNullOrEmpty()) {
            filterModels2?.add(FilterModel("1st Innings", false))
            inningsWicketGraphs?.add(
                bowlingInsights!!.wicketMatchInfoGraphData.one!!
            )
        }
        if (!bowlingInsights!!.bowlingPositionGraphData.two.isNullOrEmpty()) {
            filterModels2?.add(FilterModel("2nd Innings", false))
            inningsWicketGraphs?.add(
                bowlingInsights!!.wicketMatchInfoGraphData.two!!
            )
        }

        if (!bowlingInsights!!.bowlingPositionGraphData.three.isNullOrEmpty()) {
            filterModels2?.add(FilterModel("3rd Innings", false))
            inningsWicketGraphs?.add(
                bowlingInsights!!.wicketMatchInfoGraphData.three!!
            )
        }

        if (!bowlingInsights!!.bowlingPositionGraphData.four.isNullOrEmpty()) {
            filterModels2?.add(FilterModel("4th Innings", false))
            inningsWicketGraphs?.add(
                bowlingInsights!!.wicketMatchInfoGraphData.four!!
            )
        }
    }

    fun getGson(): Gson? {
        return gson
    }

    fun styleXAxis(xAxis: XAxis) {
        // Granularity 1 keeps the x labels on whole steps, e.g. 1, 2, 3 rather than 1.5.
        xAxis.granularity = 1f
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    fun getLastMatches(): List<LastMatch>? {
        return lastMatches
    }

    fun styleYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        // false lets the chart pick up to 8 evenly rounded labels instead of forcing exactly 8.
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        yAxis.spaceTop = 15f
        yAxis.granularity = 1f
        yAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        // Minimum 0 with granularity 1 keeps the axis from going below zero and labels whole
        // numbers; spaceTop adds 15% headroom above the tallest bar.
        yAxis.axisMinimum = 0f
        yAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawAxisLine(true)
    }

    fun createPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        // Loads the font from assets on every call; typefaceName must name an existing asset file,
        // or createFromAsset throws.
        val typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(activity!!, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = typeface
        textPaint.textSize = textSize
        return textPaint
    }

    fun shareInsights() {
        try {
            // If building the bitmap or showing the sheet fails, the outer catch still restores
            // the icons, so they are visible on both paths.
            val bitmap = createShareBitmap()
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            // The share text is the selected position key and the content name is matchFilter;
            // either may be null.
            bundle.putString("extra_share_text", selectedBowlingPositionKey)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Bowling Insights")
            bundle.putString("extra_share_content_name", matchFilter)
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(activity!!.supportFragmentManager, bottomSheetFragment.tag)
            setAdvancedIconsVisible(true)

            // Analytics failures are caught on their own so they never undo the share sheet that
            // has already been shown.
            try {
                val analytics = Analytics.getInstance(activity)
                analytics.logEvent(
                    "player_insights_bowling_card_action",
                    "cardname",
                    matchFilter,
                    "actiontype",
                    "share"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setAdvancedIconsVisible(true)
        }

    }
}
