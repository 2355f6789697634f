package com.norvirex.norvirex.insights

import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import butterknife.OnClick
import com.norvirex.android.tooltip.Tooltip
import com.norvirex.android.util.showBottomSuccessBar
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import app.search.ClickListenerCallback
import app.search.InsightsListener
import com.norvirex.norvirex.R
import app.api.service.ApiClient
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.YearByYearStatsModel
import app.insights.compare.InsightsNudgeDialog
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class BowlingInsightsFragment : Fragment(), InsightsListener, ClickListenerCallback,
    Tooltip.TooltipListener, View.OnClickListener {

    lateinit var pieEntries: ArrayList<PieEntry>
    var filterValue = 0
    var filterModels: ArrayList<FilterModel>? = null
    var bowlingInsights: BowlingInsights? = null
    lateinit var insightsAdapter: InsightsAdapter
    lateinit var yearByYearStats: YearByYearStatsModel
    var allFilterValue: String? = null

    var battingHandFilter: Int? = 0
    val wagonWheelFilterKey = ""

    lateinit var extraRhbEntries: ArrayList<PieEntry>
    lateinit var extraLhbEntries: ArrayList<PieEntry>
    lateinit var playerName: String

    var backgroundApplied: Boolean = false
    var ballWiseFilter: Int? = 0

    fun setImageTint(imgView: SquaredImageView, selected: Int?) {
        if (selected == 0) {
            imgView.setColorFilter(
                ContextCompat.getColor(lifecycleActivity!!, R.color.white),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        } else {
            imgView.setColorFilter(
                ContextCompat.getColor(
                    lifecycleActivity!!,
                    R.color.orange
                ), android.graphics.PorterDuff.Mode.SRC_IN
            )
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.norvirex.bermudaCricket.R.id.lnrUnlockPro -> showProNudge()
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_bowling_insights, container, false)

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After request 102, permission is read again rather than from grantResults. On denial the
        // advanced icons are shown again and a message is posted.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    lifecycleActivity!!,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareInsights()
            } else {
                setAdvancedIconsVisible(true)
                lifecycleActivity?.showBottomSuccessBar(getString(R.string.permission_not_granted))
            }
        }
    }

    /**
     * Pending insight requests are cancelled by tag when the fragment stops so their callbacks do
     * not touch a view that may be gone.
     */
    override fun onStop() {
        super.onStop()

        ApiClient.cancelCall("get_player_bowling_insights")
        ApiClient.cancelCall("getBallWiseBoundaryPercentage")
        ApiClient.cancelCall("getBallWiseOutPercentage")
        ApiClient.cancelCall("getPlayerStatsYearByYearBowling")
        ApiClient.cancelCall("getPerformanceAgainstBatsman")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Charts and lists are configured before click listeners are attached, so a click cannot
        // reach a chart that is not set up yet.
        setupRecyclerViews()
        setupCharts()
        setupMatchWicketChart()
        setupTypesOfRunsChart()
        setupPieChart(requireView().findViewById<PieChart>(R.id.chartTypeOfWicket))
        setupPieChart(requireView().findViewById<PieChart>(R.id.chartExtras))
        styleBarChart(requireView().findViewById<BarChart>(R.id.chartPositionWiseWickets))

        setupClickListeners()
    }

    /**
     * Converts dp to pixels for the current screen density; at density 2.0, 8dp gives 16px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp, resources.displayMetrics
        )
    }

    /**
     * Reveals a view once it is fully scrolled into view. Only a view tagged with Int 1 is shown;
     * its tag becomes 0 so the reveal happens once. A non-null tag that is not an Int throws on
     * the cast, and a null layout throws.
     */
    fun revealViewOnScroll(layout: View?): Boolean {
        if (layout!!.tag != null) {
            val scrollBounds = Rect()
            if (layout.getLocalVisibleRect(scrollBounds)) {
                val hasHideTag = layout.tag as Int
                if (hasHideTag == 1) {
                    // A partly visible view is not revealed; the visible rect must cover the whole
                    // height.
                    if (scrollBounds.height() >= layout.height) {
                        layout.tag = 0
                        layout.visibility = View.VISIBLE
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * errorEmpty false shows the data layout; true hides it and shows the blank state with
     * errorMsg and a retry button.
     */
    fun showEmptyState(errorEmpty: Boolean, errorMsg: String) {
        if (!errorEmpty) {
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.ivImage)
                .setImageResource(R.drawable.player_stats_blank_state)
            requireView().findViewById<TextView>(R.id.tvTitle).text = errorMsg

            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
            requireView().findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.btnAction).text = getText(R.string.try_again)
        }
    }

    fun showProNudge() {
        val dialog = InsightsNudgeDialog.newInstance("PLAYER_INSIGHTS_NUDGE")
        dialog.show(childFragmentManager, dialog.tag)
    }

    /**
     * Pro access is taken to be unlocked exactly when the background has been applied.
     */
    fun isProUnlocked() = backgroundApplied

    @OnClick(R.id.tvExtraAll)
    fun setExtraAllData() {
        requireView().findViewById<TextView>(R.id.tvExtraAll).setTextColor(
            ContextCompat.getColor(
                lifecycleActivity!!,
                R.color.win_team
            )
        )
        requireView().findViewById<TextView>(R.id.tvExtraLHB).setTextColor(
            ContextCompat.getColor(
                lifecycleActivity!!,
                R.color.white
            )
        )
        requireView().findViewById<TextView>(R.id.tvExtraRHB).setTextColor(
            ContextCompat.getColor(
                lifecycleActivity!!,
                R.color.white
            )
        )

        // Other flags already on tvExtraAll are kept here, while LHB and RHB are overwritten with
        // DITHER_FLAG only, which removes their underline and any other flag.
        val tvExtraAllClick =
            requireView().findViewById<TextView>(R.id.tvExtraAll).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tvExtraAll).paintFlags = tvExtraAllClick
        requireView().findViewById<TextView>(R.id.tvExtraLHB).paintFlags = Paint.DITHER_FLAG
        requireView().findViewById<TextView>(R.id.tvExtraRHB).paintFlags = Paint.DITHER_FLAG

        showPieChart(
            requireView().findViewById<PieChart>(R.id.chartExtras),
            pieEntries, requireView().findViewById<TableLayout>(R.id.chartExtrasLegend)
        )
    }

    @OnClick(R.id.tvExtraLHB)
    fun setExtraLHBData() {
        requireView().findViewById<TextView>(R.id.tvExtraAll).setTextColor(
            ContextCompat.getColor(
                lifecycleActivity!!,
                R.color.white
            )
        )
        requireView().findViewById<TextView>(R.id.tvExtraLHB).setTextColor(
            ContextCompat.getColor(
                lifecycleActivity!!,
                R.color.win_team
            )
        )
        requireView().findViewById<TextView>(R.id.tvExtraRHB).setTextColor(
            ContextCompat.getColor(
                lifecycleActivity!!,
                R.color.white
            )
        )

        requireView().findViewById<TextView>(R.id.tvExtraAll).paintFlags = Paint.DITHER_FLAG
        // The underline flag is computed from tvExtraAll's flags after they were just reset to
        // DITHER_FLAG, so LHB gets DITHER plus UNDERLINE and drops any other paint flags it had.
        val tvExtraLhbUnderlined =
            requireView().findViewById<TextView>(R.id.tvExtraAll).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tvExtraLHB).paintFlags = tvExtraLhbUnderlined
        requireView().findViewById<TextView>(R.id.tvExtraRHB).paintFlags = Paint.DITHER_FLAG

        showPieChart(
            requireView().findViewById<PieChart>(R.id.chartExtras),
            extraLhbEntries, requireView().findViewById<TableLayout>(R.id.chartExtrasLegend)
        )
    }

    @OnClick(R.id.tvExtraRHB)
    fun setExtraRHBData() {
        requireView().findViewById<TextView>(R.id.tvExtraAll).setTextColor(
            ContextCompat.getColor(
                lifecycleActivity!!,
                R.color.white
            )
        )
        requireView().findViewById<TextView>(R.id.tvExtraLHB).setTextColor(
            ContextCompat.getColor(
                lifecycleActivity!!,
                R.color.white
            )
        )
        requireView().findViewById<TextView>(R.id.tvExtraRHB).setTextColor(
            ContextCompat.getColor(
                lifecycleActivity!!,
                R.color.win_team
            )
        )

        requireView().findViewById<TextView>(R.id.tvExtraAll).paintFlags = Paint.DITHER_FLAG
        requireView().findViewById<TextView>(R.id.tvExtraLHB).paintFlags = Paint.DITHER_FLAG
        // Both tvExtraAll and tvExtraLHB were reset to DITHER_FLAG above, so this yields DITHER
        // plus UNDERLINE for RHB regardless of RHB's prior flags.
        val tvExtraRhbUnderlined =
            requireView().findViewById<TextView>(R.id.tvExtraAll).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tvExtraRHB).paintFlags = tvExtraRhbUnderlined

        showPieChart(
            requireView().findViewById<PieChart>(R.id.chartExtras),
            extraRhbEntries, requireView().findViewById<TableLayout>(R.id.chartExtrasLegend)
        )
    }

    @OnClick(R.id.tvRunsAll)
    fun setRunsAllData() {
        requireView().findViewById<TextView>(R.id.tvRunsAll).setTextColor(
            ContextCompat.getColor(
                lifecycleActivity!!,
                R.color.win_team
            )
        )
        requireView().findViewById<TextView>(R.id.tvRunsLHB).setTextColor(
            ContextCompat.getColor(
                lifecycleActivity!!,
                R.color.white
            )
        )
        requireView().findViewById<TextView>(R.id.tvRunsRHB).setTextColor(
            ContextCompat.getColor(
                lifecycleActivity!!,
                R.color.white
            )
        )

        // The value comes from tvExtraAll's current flags, so tvRunsAll inherits whatever paint
        // flags the Extras "All" label holds at this moment, plus underline.
        val tvRunAll =
            requireView().findViewById<TextView>(R.id.tvExtraAll).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().findViewById<TextView>(R.id.tvRunsAll).paintFlags = tvRunAll
        requireView().findViewById<TextView>(R.id.tvRunsLHB).paintFlags = Paint.DITHER_FLAG
        requireView().findViewById<TextView>(R.id.tvRunsRHB).paintFlags = Paint.DITHER_FLAG

        // bowlingInsights must be loaded before this tab is clicked or this throws.
        updateTypeOfRunsChart(bowlingInsights!!.typesOfRunsGraphData.all)
    }

    /**
     * The chart is always cleared, so an empty entry list leaves it blank instead of showing stale
     * bars. A null chart throws.
     */
    fun setupBarChart(chart: BarChart?, entries: ArrayList<BarEntry>) {
        chart!!.clear() // Clear the chart
        if (entries.size > 0) {
            // Create a dataset with the entries
            val barDataSet = BarDataSet(entries, "")

            // No icons on the bars
            barDataSet.setDrawIcons(false)

            val colors = getChartColors()
            barDataSet.setColors(*colors)

            // Create the dataset list
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataSet)

            // Create a BarData object with the dataset
            val data = BarData(dataSets)
            // Per-bar value labels are turned off; the white text color applies only if they are
            // enabled later.
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)

            // Set data to the chart
            chart.data = data

            // Refresh chart UI
            chart.invalidate()
            // Animation runs after data is set; both axes animate over 1500 ms.
            chart.animateXY(1500, 1500)
        }
    }

    override fun onFilterChanged(
        integer: Int?,
        value: String?,
        extraValue: String?,
        pageType: String?,
        textTitle: SpannableString?
    ) {
        // Only filter changes whose pageType matches wagonWheelFilterKey case-insensitively are
        // handled; a null pageType never matches.
        if (pageType.equals(wagonWheelFilterKey, true)) {
            setImageTint(
                requireView().findViewById(R.id.ivFilterWagonWheel),
                if (integer == 0 && value.equals("-1", true)) 0 else 1
            )
            // integer and value must be non-null here or these calls throw.
            filterValue = integer!!
            allFilterValue = resolveFilterValue(value!!)
            updateWagonWheel(-1)
        }
    }

    fun initFilters() {
        // The list is reused and cleared, so repeated calls rebuild exactly three entries, with
        // the boundary entry preselected.
        if (filterModels == null) filterModels = ArrayList()
        filterModels?.clear()

        filterModels?.add(FilterModel(getString(R.string.ball_wise_boundary), true))
        filterModels?.add(FilterModel(getString(R.string.ball_wise_wicket), false))
        filterModels?.add(FilterModel(getString(R.string.ball_wise_dot_ball_given), false))
    }

    fun refreshByTab() {
        // Index order matches initFilters: 0 boundary, 1 wicket, 2 dot ball. Any other value,
        // including null, loads nothing.
        when (ballWiseFilter) {
            0 -> loadBallWiseBoundaryPercentage()
            1 -> loadBallWiseOutPercentage()
            2 -> loadBallWiseDotBall()
        }
    }

    fun refreshExtrasData() {
        // Null or out-of-range values fall back to the "All" view.
        when (battingHandFilter) {
            0 -> setExtraAllData()
            1 -> setExtraLHBData()
            2 -> setExtraRHBData()
            else -> setExtraAllData()
        }
    }

    /**
     * Returns true if at least one bar has value > 0.
     */
    fun hasPositiveBars(entries: ArrayList<BarEntry>?): Boolean {
        // A null list throws; an empty list returns false, as do bars that are all zero or
        // negative.
        for (e in entries!!) {
            if (e.y > 0f) return true
        }
        return false
    }
}
