package com.norvirex.norvirex.insights

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.core.common.view.tooltip.TabItem
import app.core.common.view.tooltip.TooltipListener
import app.search.ClickListenerCallback
import app.search.InsightsListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.YearByYearStatsModel

class BowlingInsightsFragment : Fragment(), InsightsListener, ClickListenerCallback,
    TooltipListener, View.OnClickListener {
    private var contentView: View? = null
    lateinit var extraFilterKey: String
    lateinit var bowlingPositionFilterKey: String
    private var insightsAdapter: InsightsAdapter? = null
    private var extrasFilters: ArrayList<FilterModel>? = null
    private var yearByYearStats: YearByYearStatsModel? = null
    private var helpIconView: SquaredImageView? = null
    private var playerName: String? = null

    /**
     * Rebuilds the innings filter list from scratch on each call. The list is created lazily once
     * and then cleared, so callers holding a reference see the new contents, not a new list.
     */
    fun populateExtrasFilters() {
        if (extrasFilters == null) {
            extrasFilters = ArrayList()
        }

        extrasFilters?.apply {
            // Clearing first keeps repeated calls from adding the same entries twice.
            clear()
            // "All Innings" is the only entry created selected, so a fresh build always starts
            // from the unfiltered view.
            add(FilterModel("All Innings", true))
            add(FilterModel("1st Innings", false))
            add(FilterModel("2nd Innings", false))
            // 3rd and 4th innings are added unless the value is set and has no "2"
            if (AppUtils.isEmptyString(playerName) || playerName!!.contains("2")) {
                add(FilterModel("3rd Innings", false))
                add(FilterModel("4th Innings", false))
            }
        }
    }


    fun setupStatementGrid(
        items: List<TitleValueModel>?,
        gridRecycler: RecyclerView?,
        noGridData: View?,
        spanCount: Int
    ) {
        val layoutManager = GridLayoutManager(getLifecycleActivity(), 2)
        // The layout manager is replaced on every call, before the empty check, so even a hidden
        // grid gets a fresh manager.
        gridRecycler!!.layoutManager = layoutManager
        // Nested scrolling is turned off so the grid does not scroll on its own inside the
        // fragment's scrolling content.
        gridRecycler.isNestedScrollingEnabled = false
        // Null and empty lists are treated alike: the grid and the no-data view are both hidden
        // and no adapter is attached, so an earlier adapter stays on the recycler.
        if (items.isNullOrEmpty()) {
            noGridData!!.visibility = View.GONE
            gridRecycler.visibility = View.GONE
            return
        } else {
            // The adapter gets the caller's span count and a lookup built from the same items, so
            // each row's span is decided per item. The grid manager itself is always created with
            // two columns, whatever spanCount is passed.
            val statementAdapter = StatementAdapter(getLifecycleActivity()!!, items)
            statementAdapter.setSpanCount(spanCount)
            statementAdapter.setSpanSizeLookup(TitleValueSpanSizeLookup(items))
            gridRecycler.adapter = statementAdapter
            noGridData!!.visibility = View.VISIBLE
            gridRecycler.visibility = View.VISIBLE
        }
    }

    /**
     * Restores the gray help icon on the view that opened the tooltip, then drops the reference so
     * a later hide does nothing and the view is not held.
     */
    override fun onTooltipHidden(item: TabItem?) {
        if (helpIconView != null) {
            helpIconView?.setImageResource(R.drawable.help_gray_18)
            helpIconView = null
        }
    }

    /**
     * Stores the view for later use; nothing here reads it back.
     */
    fun setRootView(view: View) {
        contentView = view
    }

    /**
     * Returns the bowling position key; this property must be set before the call, or reading it
     * throws.
     */
    fun getStatsKey(): String {
        return bowlingPositionFilterKey
    }

    /**
     * Returns the extras filter key; like the key above, it must be set before it is read.
     */
    fun getStatsTitle(): String {
        return extraFilterKey
    }

    fun setAdvancedIconsVisible(isVisible: Boolean) {
        // Uses the fragment's own view, not contentView, so this must only run after the view is
        // created and before it is destroyed, or the call throws.
        view!!.apply {
            findViewById<SquaredImageView>(R.id.ivInfoBallWiseBoundaryPercentage).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareBallWiseBoundaryPercentage).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivInfoBallWiseOutPercentage).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareBallWiseOutPercentage).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBatsmen).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainstBatsmen).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivInfoStatsYearByYear).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivShareStatsYearByYear).visibility =
                if (isVisible) View.VISIBLE else View.GONE

            findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBatsmen).visibility =
                if (isVisible) View.VISIBLE else View.GONE
            findViewById<SquaredImageView>(R.id.ivVideoStatsYearByYear).visibility =
                if (isVisible) View.VISIBLE else View.GONE

            //Make other icons visible when advanced view is visible
            if (isVisible) {
                findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility =
                    View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivFilterExtra).visibility = View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivInfoWickets).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivShareWickets).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivFilterWickets).visibility = View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE

                findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets).visibility =
                    View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility =
                    View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets).visibility =
                    View.VISIBLE



                findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoBowlingPosition).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoExtra).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoWickets).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility = View.VISIBLE
                findViewById<SquaredImageView>(R.id.ivVideoPositionWiseWickets).visibility =
                    View.VISIBLE
            } else {
                findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivFilterTypeOfWickets).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivFilterExtra).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivInfoWickets).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivShareWickets).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivFilterWickets).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.GONE

                findViewById<SquaredImageView>(R.id.ivInfoPositionWiseWickets).visibility =
                    View.GONE
                findViewById<SquaredImageView>(R.id.ivSharePositionWiseWickets).visibility =
                    View.GONE
                findViewById<SquaredImageView>(R.id.ivFilterPositionWiseWickets).visibility =
                    View.GONE



                findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoBowlingPosition).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoExtra).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoWickets).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility = View.GONE
                findViewById<SquaredImageView>(R.id.ivVideoPositionWiseWickets).visibility =
                    View.GONE
            }

        }
    }

}
