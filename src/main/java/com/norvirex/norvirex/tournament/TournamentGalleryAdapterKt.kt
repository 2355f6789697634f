/*
 * Shows gallery images as selectable cards, where tapping one highlights it. convert loads each
 * item's image into its card and, once something has been chosen, styles the card at
 * selectedPosition as selected and every other card as unselected. toggleSelection records the
 * tapped position and redraws the whole list, so every visible card is restyled on the next bind.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.util.CricUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.GalleryModelKt

class TournamentGalleryAdapterKt(mLayout: Int, data: List<GalleryModelKt>, mContext: Activity, enableSelection: Boolean) :
    BaseQuickAdapter<GalleryModelKt, BaseViewHolder>(mLayout, data) {

    var statusText = ""
    var selectedPosition = -1
    /**
     * The selected look has a green background, shows the check image and its backing view, and
     * raises elevation to 10 so it stands above unselected cards at 4.
     */
    fun setSelectedStyle(holder: BaseViewHolder) {
        val maincardView = holder.itemView

        val cardView = maincardView as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.green_background_color))

        holder.getView<View>(R.id.imgSelected).visibility = View.VISIBLE
        holder.getView<View>(R.id.cvSelectedBackground).visibility = View.VISIBLE
        cardView.cardElevation = 10f
    }

    fun setUnselectedStyle(holder: BaseViewHolder) {
        val mainCardView = holder.itemView
        val cardView = mainCardView as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext,R.color.raw_background))

        holder.getView<View>(R.id.imgSelected).visibility = View.GONE
        holder.getView<View>(R.id.cvSelectedBackground).visibility = View.GONE
        cardView.cardElevation = 4f
    }

    /**
     * Only one position is remembered, so a new tap moves the highlight, while the isSelected flag
     * of the previously tapped item keeps its value.
     */
    fun toggleSelection(position: Int, item: GalleryModelKt) {
        if (data[position].isSelected) {
            data[position].isSelected = false
        } else {
            data[position].isSelected = true
        }
        selectedPosition = position
        notifyDataSetChanged()
    }

    init {
        ArrayList<Int>()
    }

    override fun convert(holder: BaseViewHolder, item: GalleryModelKt?) {
        // While selectedPosition is still -1, no style is applied and the card keeps whatever look
        // it already had.
        if (selectedPosition >= 0) {
            if (selectedPosition == holder.layoutPosition) {
                setSelectedStyle(holder)
            } else {
                setUnselectedStyle(holder)
            }
        }


        CricUtils.loadImageFromUrl(mContext, item!!.getUrl(), holder.getView(R.id.image), true, true, -1, false, null, "","default/")
    }

}
