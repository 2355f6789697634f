/*
 * Lists players with a legend marker beside each name: a non-empty colorName paints the marker's
 * background, and otherwise the marker's drawable comes from resourceId.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.PlayerDataItem
import app.util.AppUtils

class PlayerLegendAdaperKt(mContext: Context, layoutResId: Int, data: List<PlayerDataItem>?) : BaseQuickAdapter<PlayerDataItem, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, data: PlayerDataItem) {
        holder.setText(R.id.tvPlayerName, data.playerName)
        if (AppUtils.isEmpty(data.colorName)) {
            // resourceId must be set whenever colorName is empty, because a null value makes the
            // !! throw.
            val id = data.resourceId
            holder.setImageResource(R.id.ivLegend, id!!)
        } else {
            // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException
            // on a string it does not recognise.
            holder.setBackgroundColor(R.id.ivLegend, Color.parseColor(data.colorName))
        }
    }
}
