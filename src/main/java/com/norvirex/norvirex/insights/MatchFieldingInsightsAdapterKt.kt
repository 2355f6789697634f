package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FieldingInsightsData

/**
 * The rows of one fielding section of a match ([type]: "dropped_catch", "brilliant_catch",
 * "runs_missed" or "runs_saved"): the innings title above its first row, then the fielder, the
 * batsman, the ball and the runs the chance cost or saved.
 */
class MatchFieldingInsightsAdapterKt(layoutResId: Int, data: List<FieldingInsightsData>?, private val type: String) :
    BaseQuickAdapter<FieldingInsightsData, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: FieldingInsightsData) {
        helper.setGone(R.id.tvInningTitle, !item.inningTitle.isNullOrEmpty())
        helper.setText(R.id.tvInningTitle, item.inningTitle)
        helper.setText(R.id.tvFielder, item.fielderName)
        helper.setText(R.id.tvBatsman, item.batsmanName)
        helper.setText(R.id.tvBall, item.ball)
        val runs = item.runs ?: 0
        helper.setText(R.id.tvRuns, when (type) {
            "dropped_catch" -> "+$runs"
            "runs_missed" -> "-$runs"
            "runs_saved" -> "+$runs"
            else -> ""
        })
    }
}
