package com.norvirex.norvirex.booking

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.RangeListModel

/** Rows of a ground's bookable ranges: the range name and the dates it runs from and to. */
class RangeListAdapterKt(layoutId: Int, data: List<RangeListModel>?) : BaseQuickAdapter<RangeListModel, BaseViewHolder>(layoutId, data) {
    override fun convert(holder: BaseViewHolder, item: RangeListModel) {
        holder.setText(R.id.tvRangeName, item.rangeName)
        holder.setText(R.id.tvRangeDates, mContext.getString(R.string.range_dates, item.fromDate, item.toDate))
    }
}
