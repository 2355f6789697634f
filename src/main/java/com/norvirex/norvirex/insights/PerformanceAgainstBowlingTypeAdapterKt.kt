/*
 * Binds performance-against-bowling rows into a three-column row layout. It picks which fields to
 * show from the viewType fixed at construction, not from each item. One adapter therefore serves
 * three tables: highlighted bowling types with average, strike rate and wickets; plain bowling
 * types with average and strike rate; and dismissal types split into pace and spin.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeData

class PerformanceAgainstBowlingTypeAdapterKt(layoutResId: Int, data: List<PerformanceAgainstBowlingTypeData>?, private var viewType: Int) :
    BaseQuickAdapter<PerformanceAgainstBowlingTypeData, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, battingPerformanceAgainstData: PerformanceAgainstBowlingTypeData) {

        /**
         * Depending on the viewtype we need to populate data
         */
        if (viewType == TYPE_BOWLING_TYPE_HIGHLIGHT) {
            val tvTitle = holder.getView<TextView>(R.id.tvTitle)
            tvTitle.isSelected = true
            holder.setText(R.id.tvTitle, battingPerformanceAgainstData.bowlingType.toString())
            holder.setText(R.id.tvColumnOne, battingPerformanceAgainstData.average.toString())
            holder.setText(R.id.tvColumnTwo, battingPerformanceAgainstData.strikeRate.toString())
            holder.setText(R.id.tvColumnThree, battingPerformanceAgainstData.wicket.toString())
        } else if (viewType == TYPE_BOWLING_TYPE) {
            holder.setText(R.id.tvTitle, battingPerformanceAgainstData.bowlingType.toString())
            holder.setText(R.id.tvColumnOne, battingPerformanceAgainstData.average.toString())
            holder.setText(R.id.tvColumnTwo, battingPerformanceAgainstData.strikeRate.toString())
            holder.setGone(R.id.tvColumnThree, false)
        } else {
            holder.setGone(R.id.tvColumnThree, false)
            holder.setText(R.id.tvTitle, battingPerformanceAgainstData.dismissType.toString())
            holder.setText(R.id.tvColumnOne, battingPerformanceAgainstData.pace.toString())
            holder.setText(R.id.tvColumnTwo, battingPerformanceAgainstData.spin.toString())
        }
    }

    /**
     * DEFAULT_VIEW_TYPE equals TYPE_BOWLING_TYPE_HIGHLIGHT, which is 0.
     */
    companion object {
        val TYPE_BOWLING_TYPE_HIGHLIGHT = 0
        val TYPE_DISMISS_TYPE = 1
        val TYPE_BOWLING_TYPE = 2
        val DEFAULT_VIEW_TYPE = TYPE_BOWLING_TYPE_HIGHLIGHT
    }
}
