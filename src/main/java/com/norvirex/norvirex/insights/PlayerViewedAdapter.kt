package com.norvirex.norvirex.insights

import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.Player

/** The players whose insights the user has viewed: each one's photo and name; a tap opens the player's insights again. */
class PlayerViewedAdapter(layoutResId: Int, data: List<Player>?) : BaseQuickAdapter<Player, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, player: Player) {
        holder.setText(R.id.tvPlayerName, player.name)
        holder.setGone(R.id.ivSelected, false)
        val photo = holder.getView<ImageView>(R.id.ivPlayer)
        if (AppUtils.isEmpty(player.photo)) {
            photo.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(mContext, player.photo, photo, true, true)
        }
    }
}
