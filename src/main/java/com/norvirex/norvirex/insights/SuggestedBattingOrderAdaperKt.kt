package com.norvirex.norvirex.insights

import android.content.Context
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.SuggestedBattingSection

/**
 * A suggested batting order: one header per batting position, then its players. A row with player
 * id -1 only says that no player is suggested, so it has no links.
 */
class SuggestedBattingOrderAdaperKt(
    data: List<SuggestedBattingSection>,
    val context: Context,
    layoutResId: Int,
    sectionHeadResId: Int
) : BaseSectionQuickAdapter<SuggestedBattingSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convertHead(helper: BaseViewHolder, item: SuggestedBattingSection) {
        helper.setText(R.id.tvTitle, item.header)
    }

    override fun convert(helper: BaseViewHolder, item: SuggestedBattingSection) {
        val player = item.t.playerId != -1
        helper.setText(R.id.tvPlayerName, item.t.playerName)
            .setGone(R.id.ivPlayer, player)
            .setGone(R.id.ivTopPlayerWagonWheel, player)
            .setGone(R.id.tvTopPlayerWagonWheel, player)
            .setGone(R.id.ivTopPlayerTypesOfWickets, false)
            .setGone(R.id.tvTopPlayerTypesOfWickets, false)
        if (player) {
            helper.addOnClickListener(R.id.ivPlayer, R.id.tvPlayerName, R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel)
        }
    }
}
