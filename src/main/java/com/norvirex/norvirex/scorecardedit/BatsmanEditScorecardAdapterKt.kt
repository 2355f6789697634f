/*
 * Renders each player as an underlined name followed by a comma. The name is green when the
 * player's isEdited flag is set and black otherwise.
 */
package com.norvirex.norvirex.scorecardedit

import android.content.Context
import android.graphics.Paint
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.PlayerDetail
import androidx.core.content.ContextCompat

class BatsmanEditScorecardAdapterKt(mContext: Context, layoutResId: Int, data: MutableList<PlayerDetail>) :
    BaseQuickAdapter<PlayerDetail, BaseViewHolder>(layoutResId,data) {

     var context = mContext

    override fun convert(holder: BaseViewHolder, item: PlayerDetail?) {
        holder.setText(R.id.tvName, item!!.playerName.toString()+",")

        var textView = holder.getView<View>(R.id.tvName) as TextView
        // OR adds the underline flag and keeps the other paint flags, so setting it again on a
        // recycled view has no further effect.
        textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Both branches set a colour, so a recycled row never keeps the previous player's colour.
        if (item.isEdited) {
            holder.setTextColor(R.id.tvName, ContextCompat.getColor(context,com.norvirex.norvirex.R.color.green_background_color))
        } else {
            holder.setTextColor(R.id.tvName, ContextCompat.getColor(context,com.norvirex.norvirex.R.color.black_text))
        }


    }
}
