/*
 * Binds each InsightVideos entry to a row of the given layout: its title goes into tvTitle and its
 * media into the ciTeam image. When media is empty, the row shows the player placeholder drawable
 * instead of loading an image.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.widget.ImageView
import app.util.CricUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.InsightVideos

class TournamentStepsPopupAdapterKt(layoutResId: Int, data: MutableList<InsightVideos>?, mContext: Activity) :
    BaseQuickAdapter<InsightVideos, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: InsightVideos?) {

        // BaseQuickAdapter calls convert once for each element of the data list.
        holder.setText(R.id.tvTitle, item!!.title)
        val ciTeam = holder.getView<ImageView>(com.norvirex.norvirex.R.id.ciTeam)

        if (CricUtils.isEmptyString(item.media)) {
            ciTeam.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player)
        } else {
            CricUtils.loadImage(
                mContext, item.media, ciTeam, true, false,
                -1, false, null, "", ""
            )
        }
    }
}
