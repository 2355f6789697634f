/*
 * Binds each PopularShortcutModel to a draggable row showing its 1-based position and name. The
 * first four rows are coloured as active (white, green border) and the rest gray, matching the
 * four entries the activity sends. Styling depends on adapterPosition, so rows need rebinding
 * after a move.
 */
package com.norvirex.norvirex.newsfeed

import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.PopularShortcutModel

class PopularShortcutsAdapterKt(layoutResId: Int, data: List<PopularShortcutModel>) : BaseItemDraggableAdapter<PopularShortcutModel, BaseViewHolder>(layoutResId, data) {
    init {
        ArrayList<Int>()
    }

    override fun convert(holder: BaseViewHolder, item: PopularShortcutModel?) {
        // The label is built from the current adapter position: position 0 with name "Score" shows
        // "1. Score".
        holder.setText(R.id.tvName, (holder.adapterPosition + 1).toString() + ". " + item?.name)
        // Positions 0 to 3 are styled as active; from position 4 onward rows use the gray style.
        if (holder.adapterPosition < 4)
            styleActive(holder)
        else
            styleInactive(holder)
    }

    private fun styleInactive(holder: BaseViewHolder) {
        val lnrMain = holder.getView<LinearLayout>(R.id.lnrMain)
        val lnrBorder = holder.getView<LinearLayout>(com.norvirex.norvirex.R.id.lnrBorder)
        lnrMain.setBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.background_color_old))
        lnrBorder.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_border_gray_trans_bg)
    }

    private fun styleActive(holder: BaseViewHolder) {
        val lnrMain = holder.getView<LinearLayout>(R.id.lnrMain)
        val lnrBorder = holder.getView<LinearLayout>(com.norvirex.norvirex.R.id.lnrBorder)
        lnrMain.setBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white))
        lnrBorder.setBackgroundResource(com.norvirex.norvirex.R.drawable.round_border_green_trans_bg)
    }
}
