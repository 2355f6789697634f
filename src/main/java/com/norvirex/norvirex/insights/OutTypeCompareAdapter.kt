package com.norvirex.norvirex.insights

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ProgressBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OutTypeGraph

/**
 * One row per way of getting out, with a bar for each of the two players compared; the bars share
 * one scale, the largest count of either player (maxCount). Colours come from graphConfig: index 0
 * is player A, index 1 player B.
 */
class OutTypeCompareAdapter(layoutResId: Int, data: List<OutTypeGraph>?, private val showPercentage: Boolean) :
    BaseQuickAdapter<OutTypeGraph, BaseViewHolder>(layoutResId, data) {
    var graphConfig: GraphConfig? = null
    var maxCount = 0f
    var showCounts = true
    /** The bowling comparison names the same scale by the wickets it counts. */
    var totalWickets: Float
        get() = maxCount
        set(value) {
            maxCount = value
        }

    override fun convert(holder: BaseViewHolder, item: OutTypeGraph) {
        holder.setText(R.id.tvOutType, item.dismissType)
        bindBar(holder.getView(R.id.progressPlayerA), item.totalCountPlayerA, 0)
        bindBar(holder.getView(R.id.progressPlayerB), item.totalCountPlayerB, 1)
        holder.setText(R.id.tvPlayerACount, countText(item.totalCountPlayerA))
            .setText(R.id.tvPlayerBCount, countText(item.totalCountPlayerB))
            .setGone(R.id.tvPlayerACount, showCounts)
            .setGone(R.id.tvPlayerBCount, showCounts)
    }

    private fun countText(count: Int): String =
        if (showPercentage && maxCount > 0) "${Math.round(count * 100 / maxCount)}%" else count.toString()

    private fun bindBar(bar: ProgressBar, count: Int, player: Int) {
        bar.max = 100
        bar.progress = if (maxCount > 0) Math.round(count * 100 / maxCount) else 0
        val color = graphConfig?.color?.getOrNull(player)
        if (color != null) {
            bar.progressTintList = ColorStateList.valueOf(Color.parseColor(color))
        }
    }
}
