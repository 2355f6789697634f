package com.norvirex.norvirex.insights

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FightingTotalTeamGround

/** The fighting-total cards of a match (the ground, then each team): the title, the fighting total, its run rate and the matches it comes from. */
class FightingTotalAdapterKt(
    layoutResId: Int,
    data: List<FightingTotalTeamGround>?,
    private val activity: Activity
) : BaseQuickAdapter<FightingTotalTeamGround, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: FightingTotalTeamGround) {
        holder.setText(R.id.tvFightingTotalTitle, item.title)
        holder.setText(R.id.tvFightingTotalScore, activity.getString(R.string.fighting_total_score, item.fightingTotal ?: "-"))
        holder.setText(R.id.tvFightingTotalRunRate, activity.getString(R.string.fighting_total_run_rate, item.runRate ?: "-"))
        holder.setText(R.id.tvFightingTotalMatches, activity.getString(R.string.fighting_total_matches, item.totalMatches ?: 0))
    }
}
