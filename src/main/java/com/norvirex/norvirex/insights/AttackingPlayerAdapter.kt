package com.norvirex.norvirex.insights

import android.app.Activity
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TopThreeBatsmanData

/**
 * The attacking batsmen or wicket-taking bowlers (isBatsman) of a team in a live match: each one's
 * photo and name, with the Pro badge for players who are Pro.
 */
class AttackingPlayerAdapter(
    private val activity: Activity?,
    layoutResId: Int,
    data: List<TopThreeBatsmanData>?,
    val isBatsman: Boolean
) : BaseQuickAdapter<TopThreeBatsmanData, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, player: TopThreeBatsmanData) {
        holder.setText(R.id.tvPlayerName, player.playerName)
        holder.setGone(R.id.ivProBadge, player.isPlayerPro == 1)
        val photo = holder.getView<ImageView>(R.id.ivPlayer)
        if (AppUtils.isEmpty(player.profilePhoto)) {
            photo.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(activity ?: mContext, player.profilePhoto, photo, true, true)
        }
    }
}
