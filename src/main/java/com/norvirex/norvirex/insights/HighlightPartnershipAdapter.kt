package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.HighlightsPlayerData

/** A team's highest partnerships: the pair of batters and their runs, one row each. */
class HighlightPartnershipAdapter(layoutResId: Int, data: List<HighlightsPlayerData>, val graphConfig: GraphConfig) :
    BaseQuickAdapter<HighlightsPlayerData, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: HighlightsPlayerData) {
        holder.setText(R.id.tvPlayerName, item.name)
            .setText(R.id.tvValue, item.value)
    }
}
