package com.norvirex.norvirex.insights

import android.content.Context
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SuggestedBowlingSection

/**
 * A suggested bowling order: one header per spell, then its bowlers. A row with player id -1 only
 * says that no bowler is suggested, so it has no links.
 */
class SuggestedBowlingOrderAdaperKt(
    data: List<SuggestedBowlingSection>,
    val context: Context,
    layoutResId: Int,
    sectionHeadResId: Int
) : BaseSectionQuickAdapter<SuggestedBowlingSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convertHead(helper: BaseViewHolder, item: SuggestedBowlingSection) {
        helper.setText(R.id.tvTitle, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: SuggestedBowlingSection) {
        val player = item.t.playerId != -1
        helper.setText(R.id.tvPlayerName, item.t.playerName)
            .setGone(R.id.ivPlayer, player)
            .setGone(R.id.ivTopPlayerWagonWheel, false)
            .setGone(R.id.tvTopPlayerWagonWheel, false)
            .setGone(R.id.ivTopPlayerTypesOfWickets, player)
            .setGone(R.id.tvTopPlayerTypesOfWickets, player)
        if (player) {
            helper.addOnClickListener(R.id.ivPlayer, R.id.tvPlayerName, R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets)
        }
    }
}
