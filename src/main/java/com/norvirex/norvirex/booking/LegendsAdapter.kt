/*
 * Binds FilterModel items to legend rows: the item's name becomes the title, and its id picks a
 * border drawable for the row's container. uncheckAll clears the isCheck flag on every item in the
 * adapter's data and redraws all rows.
 */
package com.norvirex.norvirex.booking

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.android.view.TextView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.FilterModel

class LegendsAdapter(layoutId: Int, data: List<FilterModel>?) : BaseQuickAdapter<FilterModel, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: FilterModel) {
        holder.setText(R.id.tvTitle, item.name)
        // Ids "0" to "3" each choose a drawable, so "2", for example, gets the red border. Any
        // other id sets nothing, and a recycled row then keeps its previous background.
        when (item.id) {

            "0" -> {
                holder.setBackgroundRes(com.norvirex.norvirex.R.id.lnrLegend, com.norvirex.norvirex.R.drawable.border_background_green_border_no_padding)
            }
            "1" -> {
                holder.setBackgroundRes(com.norvirex.norvirex.R.id.lnrLegend, com.norvirex.norvirex.R.drawable.border_background_green)
            }
            "2" -> {
                holder.setBackgroundRes(com.norvirex.norvirex.R.id.lnrLegend, com.norvirex.norvirex.R.drawable.border_background_red)
            }
            "3" -> {
                holder.setBackgroundRes(com.norvirex.norvirex.R.id.lnrLegend, com.norvirex.norvirex.R.drawable.border_background_light_orange)
            }
        }
        holder.getView<TextView>(R.id.tvTitle)

    }

    fun uncheckAll() {
        for (filter in data) {
            filter.isCheck = false
        }
        notifyDataSetChanged()
    }

}
