package app.insights.compare

import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.Analytics
import app.search.InsightsListener
import app.widget.tooltip.Tooltip
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import java.util.HashMap

class BowlingCompareFragment : Fragment(), InsightsListener, Tooltip.TooltipListener {


    var lastMatchesAdapter: LastMatchesAdapter? = null

    var playerInsights: PlayerInsights? = null



    var playerName: String? = null

    var typeOfRuns: TypeOfRunsGraphModel? = null
    var typeOfRunsGraph: TypeOfRunsGraphModel? = null

    var typeface: Typeface? = null

    var helpIcon: SquaredImageView? = null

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

        val xAxis = chart.xAxis
        styleXAxis(xAxis)


        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)

        chart.axisRight.isEnabled = false

        val l = chart.legend
        // The legend is disabled before it is styled, so styleLegend only changes settings and
        // never makes the legend visible.
        l.isEnabled = false
        chart.extraBottomOffset = 5f
        styleLegend(l)
        chart.extraBottomOffset = 5f
        // The tag is set to 1 on every chart set up here; other code can read it to tell which
        // charts have been configured.
        chart.tag = 1


        // The chart starts hidden but keeps its layout space, so other code can reveal it later
        // without the surrounding views shifting.
        chart.visibility = View.INVISIBLE
        styleChartLabels(chart)
    }

    fun showToolTip(v: View, msg: String, duration: Long) {
        // Only a SquaredImageView anchor is remembered as the help icon; other anchors still get a
        // tooltip but leave the previous icon in place.
        if (v is SquaredImageView) {
            helpIcon = v
        }
        val builder = Tooltip.ToolTipBuilder(101)
        builder.setStyleId(R.style.ToolTipLayout)
        builder.anchor(v, Tooltip.ToolTipPosition.BOTTOM)
        builder.closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE, duration)
        builder.fullWidth(true)
        builder.text(msg)
        builder.withArrow(false)
        builder.withListener(this)
        builder.isCancelable(true)
        builder.typeFace(typeface)
        builder.build()
        // This requires a hosting activity; calling it while the fragment is detached throws.
        val tooltip = Tooltip.make(lifecycleActivity!!, builder)
        tooltip.show()
    }

    fun setIconTint(view: SquaredImageView, integer1: Int?) {
        // A null value is treated like any non-zero value and gets the orange tint; only exactly 0
        // gets white.
        if (integer1 == 0) {
            view.setColorFilter(
                ContextCompat.getColor(lifecycleActivity!!, com.paytm.pgsdk.R.color.white),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        } else {
            view.setColorFilter(
                ContextCompat.getColor(lifecycleActivity!!, com.luck.picture.lib.R.color.orange),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
        }

    }

    fun setupRecyclerViews() {
        // The insight data block is hidden until content is ready to show.
        val insightData = findCachedView(R.id.lnrInsightData) as LinearLayout?
        insightData!!.visibility = View.GONE

        // The typeface is loaded here so that tooltips built later in showToolTip use the same
        // font.
        typeface = Typeface.createFromAsset(
            lifecycleActivity!!.assets,
            getString(com.luck.picture.lib.R.string.font_sourcesans_pro_regular)
        )

        //set layout manager

        (findCachedView(R.id.rvBowlingStats) as RecyclerView).layoutManager =
            LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        (findCachedView(R.id.rvBowlingStats) as RecyclerView).isNestedScrollingEnabled =
            false

        (findCachedView(R.id.rvBowlingComparision) as RecyclerView).layoutManager =
            LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
        (findCachedView(R.id.rvBowlingComparision) as RecyclerView).isNestedScrollingEnabled =
            false
        (findCachedView(R.id.rvPlayarALastMatches) as RecyclerView?)!!.layoutManager =
            LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)

        (findCachedView(R.id.rvPlayarBLastMatches) as RecyclerView?)!!.layoutManager =
            LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)

        (findCachedView(R.id.rvPlayarALastMatches) as RecyclerView?)!!.isNestedScrollingEnabled =
            false

        (findCachedView(R.id.rvPlayarBLastMatches) as RecyclerView?)!!.isNestedScrollingEnabled =
            false

        (findCachedView(R.id.rvBadges) as RecyclerView).layoutManager =
            LinearLayoutManager(lifecycleActivity, RecyclerView.HORIZONTAL, false)

        (findCachedView(R.id.rvBadges) as RecyclerView?)!!.isNestedScrollingEnabled = false


        (findCachedView(R.id.rvTypeOfWickets) as RecyclerView?)!!.layoutManager =
            LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)


        (findCachedView(R.id.rvTypeOfWickets) as RecyclerView?)!!.isNestedScrollingEnabled =
            false

    }


    fun trackCardAction(v: TextView, actionType: String) {
        // Any exception from analytics is caught and printed, so failed tracking never interrupts
        // the card action.
        try {
            Analytics.with(lifecycleActivity)
                .track(
                    "player_insights_compare_card_action",
                    "type",
                    "bowling",
                    "cardname",
                    v.text.toString(),
                    "actiontype",
                    actionType
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    var cachedViews: HashMap<Int, View?>? = null
    /**
     * Converts density-independent pixels to screen pixels, for example 10dp becomes 30px at a
     * density of 3.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    override fun onTooltipShown(tabItem: Tooltip.TabItem, aBoolean: Boolean, b: Boolean) {
    }

    override fun onTooltipHidden(tabItem: Tooltip.TabItem) {
    }

    fun onSelectionChanged(selected: Boolean?) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the view being destroyed; clearing here stops a recreated view
        // from being served stale references from the old hierarchy.
        clearViewCache()
    }

    fun clearViewCache() {
        cachedViews?.clear()
    }

    // Looks up a view of this fragment once and keeps it for later calls.
    fun findCachedView(id: Int): View? {
        // The map is created lazily on first lookup and survives clearViewCache, which only
        // empties it.
        if (cachedViews == null) {
            cachedViews = HashMap()
        }
        var cached = cachedViews!![id]
        // A missing id is stored as null, so it is looked up again on every call instead of being
        // remembered as absent.
        if (cached == null) {
            // Without an attached view there is nothing to search, so this returns null and caches
            // nothing; a later call made after the view exists will look the id up again.
            val root = view ?: return null
            cached = root.findViewById(id)
            cachedViews!![id] = cached
        }
        return cached
    }
}
