/*
 * Binds one row per ball of a high-scoring over, with the runs in a coloured badge and a label
 * beside it. The label is chosen in order: "W" for a dismissal, then the extra type code,
 * otherwise the ball value. When an extra scores 0 off the bat, the badge shows the extra runs
 * instead. getPlayerColor looks up the badge colour by matching the ball's sBPlayerId against the
 * batsmans list.
 */
package com.norvirex.norvirex.insights

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import app.util.CricUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.OverDataHighestRun
import com.norvirex.norvirex.model.PlayerDataItem

class HighestRunOverAdaperKt(
    private var batsmans: List<PlayerDataItem>, mContext: Context,
    layoutResId: Int, listData: List<OverDataHighestRun>?
) :
    BaseQuickAdapter<OverDataHighestRun, BaseViewHolder>(layoutResId, listData) {
    override fun convert(holder: BaseViewHolder, overDataHighestRun: OverDataHighestRun?) {

        // run must be non-null here; the !! throws otherwise.
        holder.setText(R.id.tvRunOver,overDataHighestRun!!.run!!.toString() + "")
        if (overDataHighestRun.isOut != null && overDataHighestRun.isOut == 1) {
            holder.setText(R.id.tvExtraLabel,"W" )
        }else if (!CricUtils.isEmptyString(overDataHighestRun.extraTypeCode)) {
            holder.setText(R.id.tvExtraLabel,overDataHighestRun.extraTypeCode)
            // For an extra with 0 runs off the bat, the badge shows extraRun, which must then be
            // non-null.
            if (overDataHighestRun.run != null && overDataHighestRun.run == 0) {
                holder.setText(R.id.tvRunOver,overDataHighestRun.extraRun!!.toString() + "")
            }
        }else{
            holder.setText(R.id.tvExtraLabel,overDataHighestRun.ball )
        }

        // The badge background must be a GradientDrawable for this cast to work; its fill is then
        // recoloured.
        val gDrawable = holder.getView<TextView>(R.id.tvRunOver).background as GradientDrawable
        gDrawable.setColor(getPlayerColor(overDataHighestRun.sBPlayerId))

    }

    fun getPlayerColor(sBPlayerId: Int?): Int {
        // Stays 0, a fully transparent colour, when no batsman matches.
        var batsmenColor = 0
        for (i in batsmans.indices) {
            if (sBPlayerId == batsmans[i].playerId) {
                // The first matching playerId wins. colorName must be a string Color.parseColor
                // accepts, or it throws IllegalArgumentException.
                batsmenColor = Color.parseColor(batsmans[i].colorName)
                break
            }
        }
        return batsmenColor
    }


}
