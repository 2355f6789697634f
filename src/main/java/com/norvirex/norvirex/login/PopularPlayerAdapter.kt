package com.norvirex.norvirex.login

import android.app.Activity
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.Player

/**
 * The players suggested to follow (SuggestedPlayersFragment): photo, name and city, with a follow button
 * that reads Following once the player is followed.
 */
class PopularPlayerAdapter(layoutResId: Int, data: List<Player>, val activity: Activity) :
    BaseQuickAdapter<Player, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, player: Player) {
        helper.setText(R.id.tvPlayerName, player.name)
        helper.setText(R.id.tvPlayerCity, player.cityName)
        helper.setText(R.id.btnFollow, if (player.isFollow == 1) R.string.following else R.string.follow)
        AppUtils.loadImage(activity, player.photo, helper.getView<ImageView>(R.id.imgPlayerLogo), true, true, R.drawable.ic_placeholder_player, false, null, "", "")
        helper.addOnClickListener(R.id.btnFollow)
        helper.addOnClickListener(R.id.imgPlayerLogo)
    }
}
