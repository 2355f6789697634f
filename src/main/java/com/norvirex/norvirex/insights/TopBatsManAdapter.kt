package com.norvirex.norvirex.insights

import android.app.Activity
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TopBatsman

/**
 * A team's top batsmen: each one's photo and name (tap: profile), and a link to the batsman's wagon
 * wheel. colorRes and highlighted restyle the name (a comparison shows it dark and bold).
 */
class TopBatsManAdapter(private val activity: Activity?, layoutResId: Int, data: List<TopBatsman>?) :
    BaseQuickAdapter<TopBatsman, BaseViewHolder>(layoutResId, data) {

    var colorRes: Int? = null
    var highlighted = false

    override fun convert(holder: BaseViewHolder, player: TopBatsman) {
        bindTopPlayer(activity ?: mContext, holder, player, colorRes, highlighted)
        holder.setGone(R.id.ivTopPlayerWagonWheel, true)
            .setGone(R.id.tvTopPlayerWagonWheel, true)
            .setGone(R.id.ivTopPlayerTypesOfWickets, false)
            .setGone(R.id.tvTopPlayerTypesOfWickets, false)
        holder.addOnClickListener(R.id.ivPlayer, R.id.tvPlayerName, R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel)
    }

    companion object {
        /** Photo and name of a top player's row, the name in the given colour and weight. */
        fun bindTopPlayer(context: android.content.Context, holder: BaseViewHolder, player: TopBatsman, colorRes: Int?, bold: Boolean) {
            holder.setText(R.id.tvPlayerName, player.playerName)
            val name = holder.getView<TextView>(R.id.tvPlayerName)
            if (colorRes != null) {
                name.setTextColor(ContextCompat.getColor(context, colorRes))
            }
            name.setTypeface(name.typeface, if (bold) Typeface.BOLD else Typeface.NORMAL)
            val photo = holder.getView<ImageView>(R.id.ivPlayer)
            if (AppUtils.isEmpty(player.profilePhoto)) {
                photo.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(context, player.profilePhoto, photo, true, true)
            }
        }
    }
}
