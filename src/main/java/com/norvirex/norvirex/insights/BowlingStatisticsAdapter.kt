package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Statistics

/** Rows that hold both compared values already: a title, player A's value and player B's. */
class BowlingStatisticsAdapter(layoutResId: Int, data: List<Statistics.CompareRow>?) :
    BaseQuickAdapter<Statistics.CompareRow, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Statistics.CompareRow) {
        holder.setText(R.id.tvTitle, item.title)
            .setText(R.id.tvPlayerA, item.playerA ?: "-")
            .setText(R.id.tvPlayerB, item.playerB ?: "-")
    }
}
