package com.norvirex.norvirex.insights

import android.app.Activity
import android.widget.ImageView
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TopThreeBatsmanData

/**
 * The top three players of a team in a match insight (best batsmen, best bowlers, bowlers to attack): each one's
 * photo and name; setTopThree swaps in another ranking of the same card (most runs, runs in previous matches, consistency).
 */
class TopThreeBatsmanAdapter(
    private val activity: Activity?,
    layoutResId: Int,
    data: List<TopThreeBatsmanData>?
) : BaseQuickAdapter<TopThreeBatsmanData, BaseViewHolder>(layoutResId, data) {

    fun setTopThree(players: List<TopThreeBatsmanData>) {
        setNewData(players)
    }

    override fun convert(holder: BaseViewHolder, player: TopThreeBatsmanData) {
        holder.setText(R.id.tvPlayerName, player.playerName)
        val photo = holder.getView<ImageView>(R.id.ivPlayer)
        if (AppUtils.isEmpty(player.profilePhoto)) {
            photo.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            AppUtils.loadImage(activity ?: mContext, player.profilePhoto, photo, true, true)
        }
    }
}
