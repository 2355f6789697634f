package com.norvirex.norvirex.insights

import android.app.Activity
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PlayerOfTheMatch

/** A team's players of the match: the player's photo and name and the match; a tap opens that match's scoreboard. */
class PlayerOfTheMatchAdapter(private val activity: Activity?, layoutResId: Int, data: List<PlayerOfTheMatch>?) :
    BaseQuickAdapter<PlayerOfTheMatch, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: PlayerOfTheMatch) {
        holder.setText(R.id.tvPlayerName, item.playerName)
        holder.setText(R.id.tvMatchTitle, item.matchTitle)
        val photo = holder.getView<ImageView>(R.id.ivPlayer)
        if (AppUtils.isEmpty(item.profilePhoto)) {
            photo.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(activity ?: mContext, item.profilePhoto, photo, true, true)
        }
    }
}
