/*
 * Binds one seven-column table row per BattingPerformanceAgainstData item, with column one the
 * bowling type and columns two to seven the runs, average, strike rate, fours, sixes and outs.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BattingPerformanceAgainstData

class BattingPerformanceAgainstAdapterKt(
    layoutResId: Int,
    data: List<BattingPerformanceAgainstData>?
) : BaseQuickAdapter<BattingPerformanceAgainstData, BaseViewHolder>(layoutResId, data) {
    override fun convert(
        holder: BaseViewHolder,
        battingPerformanceAgainstData: BattingPerformanceAgainstData
    ) {
        holder.setText(R.id.tvColumnOne,battingPerformanceAgainstData.bowlingType)
        // toString is needed because setText also has an Int overload that reads an Int as a
        // string resource id rather than as text.
        holder.setText(R.id.tvColumnTwo,battingPerformanceAgainstData.runs.toString())
        holder.setText(R.id.tvColumnThree,battingPerformanceAgainstData.average.toString())
        holder.setText(R.id.tvColumnFour,battingPerformanceAgainstData.strikeRate.toString())
        holder.setText(R.id.tvColumnFive,battingPerformanceAgainstData.fours.toString())
        holder.setText(R.id.tvColumnSix,battingPerformanceAgainstData.sixes.toString())
        holder.setText(R.id.tvColumnSeven,battingPerformanceAgainstData.outs.toString())
    }
}
