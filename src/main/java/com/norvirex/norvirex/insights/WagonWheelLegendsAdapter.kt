/*
 * Binds one wagon wheel legend entry: it sets the title, keeps the value view visible, and applies
 * the card's background colour and the title's text colour from the model.
 */
package com.norvirex.norvirex.insights

import android.graphics.Color

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.WagonWheelLegendsModel

import app.util.AppUtils

class WagonWheelLegendsAdapter(resourceId: Int, entries: List<WagonWheelLegendsModel>) :
    BaseQuickAdapter<WagonWheelLegendsModel, BaseViewHolder>(resourceId, entries) {

    override fun convert(helper: BaseViewHolder, item: WagonWheelLegendsModel) {

        val cardView = helper.getView<CardView>(R.id.cardView)

        helper.setText(R.id.tvTitle, item.title)
        // Passing false keeps the value view visible, so recycled rows always show it.
        helper.setGone( R.id.tvValue, false)

        // A colour is applied only when the string is non-empty, and it must be in a format
        // Color.parseColor accepts, such as "#RRGGBB".
        if (AppUtils.isNotEmpty( item.itemColor)) {
            cardView.setCardBackgroundColor(Color.parseColor(item.itemColor));
        }

        // The font colour follows the same rule as the card colour and is applied only to the
        // title.
        if (AppUtils.isNotEmpty( item.fontColor)) {
            helper.setTextColor(
                 R.id.tvTitle,  Color.parseColor(item.fontColor)
            )
        }
    }


}
