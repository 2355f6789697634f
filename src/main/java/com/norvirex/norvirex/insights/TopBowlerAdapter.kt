package com.norvirex.norvirex.insights

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TopBatsman

/**
 * A team's top bowlers: each one's photo and name (tap: profile), and links to the bowler's wagon
 * wheel and types of wickets. textColor and isBold restyle the name.
 */
class TopBowlerAdapter(private val activity: Activity?, layoutResId: Int, data: List<TopBatsman>?) :
    BaseQuickAdapter<TopBatsman, BaseViewHolder>(layoutResId, data) {

    var textColor: Int? = null
    var isBold = false

    override fun convert(holder: BaseViewHolder, player: TopBatsman) {
        TopBatsManAdapter.bindTopPlayer(activity ?: mContext, holder, player, textColor, isBold)
        holder.setGone(R.id.ivTopPlayerWagonWheel, true)
            .setGone(R.id.tvTopPlayerWagonWheel, true)
            .setGone(R.id.ivTopPlayerTypesOfWickets, true)
            .setGone(R.id.tvTopPlayerTypesOfWickets, true)
        holder.addOnClickListener(R.id.ivPlayer, R.id.tvPlayerName, R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel,
            R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets)
    }
}
