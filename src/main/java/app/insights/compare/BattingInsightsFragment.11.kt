package app.insights.compare

import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.main.view.tooltip.listener.TooltipListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.TitleValueModel

/**
 * Fragment that binds batting insight sections: statement grids, text paints and the visibility of
 * each section's info, share, filter and video icons.
 */
class BattingInsightsFragment : Fragment(), InsightsListener, TooltipListener, ClickListenerCallback, View.OnClickListener {
    private var titleValues: List<TitleValueModel>? = null
    private var outTypeGraphs: List<OutTypeGraph>? = null
    private var ballWiseBoundary: BallWiseBoundaryModel? = null

    private val baseUrlPrefix: String = ""
    private val eventName = ""

    /**
     * Shows or hides every per-section icon at once. Each lookup calls requireView(), so this
     * throws IllegalStateException if called before onCreateView or after the view is destroyed.
     */
    fun setStatsIconsVisible(visible: Boolean) {
        // Each id must exist in the inflated layout as a SquaredImageView. A missing id returns
        // null, and the visibility assignment then throws.
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainst).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainst).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBowlingType).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainstBowlingType).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBallWiseBoundaryPercentage).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBallWiseBoundaryPercentage).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBallWiseOutPercentage).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBallWiseOutPercentage).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainst).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBowlingType).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTopFivePartnerShip).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTopFivePartnerShip).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPartnershipBreakup).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivSharePartnershipBreakup).visibility = if (visible) View.VISIBLE else View.GONE
        // This block gives the same result as the conditional form above: VISIBLE for true, GONE
        // for false. GONE also frees the icon's layout space, so hidden icons leave no gaps.
        if (visible) {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutType).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetween).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetween).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetween).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenBalls).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetweenBalls).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoOutType).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetween).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetweenBalls).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutType).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetween).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetween).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetween).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenBalls).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetweenBalls).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoOutType).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetween).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetweenBalls).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility = View.GONE
        }
    }

    /**
     * Returns the field as it stands. It is null until it is assigned, and nothing in this class
     * assigns it.
     */
    fun getOutTypeGraphs(): List<OutTypeGraph>? {
        return outTypeGraphs
    }

    /**
     * Fills a two-column statement grid, or hides the grid and its header view when there is
     * nothing to show. recyclerView must be non-null, and textView must be non-null in both
     * branches, or `!!` throws NullPointerException.
     */
    fun bindStatementList(list: List<TitleValueModel>?, recyclerView: RecyclerView?, textView: View?, compareType: Int) {
        // The layout manager is set on every call, even when the list is empty, so a later call
        // with data finds a two-column grid already in place.
        recyclerView!!.layoutManager = GridLayoutManager(activity, 2)
        // Nested scrolling is turned off so the grid does not scroll on its own inside its parent.
        recyclerView.isNestedScrollingEnabled = false
        // A null list and an empty list are treated the same way: both the header and the grid are
        // hidden instead of showing an empty grid.
        if (list.isNullOrEmpty()) {
            textView!!.visibility = View.GONE
            recyclerView.visibility = View.GONE
        } else {
            // The fragment must be attached to an activity here, or `activity!!` throws. A new
            // adapter is built on each call, replacing any earlier one.
            val adapter = StatementAdapter(activity!!, list)
            adapter.setCompareType(compareType)
            // The span lookup is built from the same list the adapter shows, so each position's
            // span matches the item bound there.
            adapter.setSpanSizeLookup(BoundarySpanSizeLookup(list))
            recyclerView.adapter = adapter
            // The header is shown only together with a non-empty grid. This keeps both views'
            // visibility in step.
            textView!!.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a centred text Paint from an asset font, a color resource and a size in pixels. For
     * example, createTextPaint(colorId, 36f, fontPath) draws 36-pixel text centred on the x
     * coordinate it is given.
     */
    fun createTextPaint(colorId: Int, textSize: Float, typefaceName: String): Paint {
        // typefaceName is a path relative to the assets folder. If the font cannot be read or
        // created from that path, an exception is thrown. The fragment must be attached, or
        // `activity!!` throws.
        val myTypeface: Typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val tp = Paint()
        // ContextCompat resolves the color against the activity's theme and works on all API
        // levels.
        tp.color = ContextCompat.getColor(activity!!, colorId)
        // With CENTER alignment, the x passed to drawText marks the middle of the text, not its
        // left edge.
        tp.textAlign = Paint.Align.CENTER
        tp.typeface = myTypeface
        tp.textSize = textSize
        return tp
    }

    /**
     * Stores the list as given and triggers no redraw. Null is accepted and clears the stored
     * value.
     */
    fun setTitleValues(titleValues: List<TitleValueModel>?) {
        this.titleValues = titleValues
    }
}
