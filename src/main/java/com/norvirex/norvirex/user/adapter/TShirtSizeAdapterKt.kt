package com.norvirex.norvirex.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TShirtSize

/** The horizontal T-shirt size picker; no size is selected until the user taps one. */
class TShirtSizeAdapterKt(layoutResId: Int, data: List<TShirtSize>) :
    BaseQuickAdapter<TShirtSize, BaseViewHolder>(layoutResId, data) {

    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: TShirtSize?) {
        helper.setText(R.id.tvSize, item?.size)
        helper.itemView.isSelected = selectedPosition == helper.adapterPosition
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        notifyDataSetChanged()
    }
}
