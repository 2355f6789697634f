package com.norvirex.norvirex.insights

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.TopFivePartnershipData

/** One row per partnership of the top five partnerships card: the two partners with their runs, and the partnership's runs and balls. */
class TopFivePartnershipAdapter(layoutResId: Int, data: List<TopFivePartnershipData.Partnership>?) :
    BaseQuickAdapter<TopFivePartnershipData.Partnership, BaseViewHolder>(layoutResId, data) {
    var graphConfig: GraphConfig? = null
    var chartScale: View? = null

    override fun convert(holder: BaseViewHolder, partnership: TopFivePartnershipData.Partnership) {
        holder.setText(R.id.tvPlayerA, partnership.playerAName)
        holder.setText(R.id.tvPlayerARuns, partnership.playerARuns)
        holder.setText(R.id.tvPlayerB, partnership.playerBName)
        holder.setText(R.id.tvPlayerBRuns, partnership.playerBRuns)
        holder.setText(R.id.tvRuns, partnership.runs + " (" + partnership.balls + ")")
    }
}
