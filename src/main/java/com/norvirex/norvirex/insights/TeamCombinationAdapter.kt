package com.norvirex.norvirex.insights

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.model.TopBatsman

/** The players a team plays most often together (its usual combination): each one's photo and name; a tap opens the profile. */
class TeamCombinationAdapter(private val activity: Activity?, layoutResId: Int, data: List<TopBatsman>?) :
    BaseQuickAdapter<TopBatsman, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, player: TopBatsman) {
        TopBatsManAdapter.bindTopPlayer(activity ?: mContext, holder, player, null, false)
    }
}
