/*
 * Binds FilterModel rows as cards with a name and a tick icon, in one of two modes fixed by
 * multiSelect. In multi-select mode each row's own isCheck flag decides its look, and
 * toggleSelection flips that flag and adds or removes the model in selectedItems. In single-select
 * mode a row is highlighted only when its id equals selectedId. toggleSelection then records the
 * tapped position and id and redraws the whole list, so convert sees the new state.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.view.View
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.FilterModel
import androidx.core.content.ContextCompat

class FilterPlayerAdapterKt(layoutResId: Int, data: List<FilterModel>, mContext: Activity,var multiSelect: Boolean) :
    BaseQuickAdapter<FilterModel, BaseViewHolder>(layoutResId,data) {
    /**
     * Starts at 0 even though selectedId starts at "-1", so before any selection it points at the
     * first row; convert also updates it when it binds the matching row in single-select mode.
     */
    var selectedPosition = 0
    var selectedItems: ArrayList<FilterModel> = ArrayList()
    /**
     * Starts at "-1", so in single-select mode no row is highlighted unless an item actually has
     * that id.
     */
    var selectedId: String?="-1"
    /** The selected row, under the name the graph filters use. */
    val selectedPlayerIndex: Int
        get() = selectedPosition
    override fun convert(holder: BaseViewHolder, item: FilterModel) {
        holder.setText(R.id.tvName,item.name)
        if (multiSelect) {
            if (data[holder.adapterPosition].isCheck) {
                highlightCard(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                resetCardStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
        }else{
            if (selectedId == item.id) {

                // Highlight selected item
                selectedPosition = holder.adapterPosition
                highlightCard(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection_active)
            } else {
                // Reset other items
                resetCardStyle(holder)
                holder.setImageResource(R.id.ivTick, R.drawable.player_selection)
            }
            holder.setGone(R.id.ivTick,false)
        }

    }

    // Reset card design when not selected
    fun resetCardStyle(holder: BaseViewHolder) {
        // Every bind sets both background and elevation, here white and 4, so a recycled holder
        // does not keep the highlighted look.
        val cardView = holder.getView<View>(R.id.card_view) as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        cardView.cardElevation = 4f
    }

    // Change card style for selected item
    fun highlightCard(holder: BaseViewHolder) {
        // Highlighting raises elevation from 4 to 10 and switches the background to the green
        // colour; resetCardStyle undoes both.
        val cardView = holder.getView<View>(R.id.card_view) as CardView
        cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.green_background_color))
        cardView.cardElevation = 10f
    }

    /**
     * The flag is flipped on data[position], while the round argument is what is added to or
     * removed from selectedItems, and removal matches by FilterModel's equals. selectedId and
     * selectedPosition follow the last tapped row, whether the tap checked or unchecked it.
     */
    fun toggleSelection(position: Int, round: FilterModel) {
        if (data[position].isCheck) {
            data[position].isCheck = false
            selectedItems.remove(round)
        }else {
            data[position].isCheck = true
            selectedItems.add(round)
        }
        this.selectedPosition = position
        this.selectedId = data[position].id
        // Rebinds every row rather than one item, because the previously highlighted row must also
        // be reset.
        notifyDataSetChanged()
    }
}
