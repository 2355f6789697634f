package com.norvirex.norvirex.priteno

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PriteNoModel

/** The batting or bowling figures of a yearly innings story: each figure's title and value. */
class PriteNoStatsAdapterKt(layoutResId: Int, data: List<PriteNoModel.Statistic>) :
    BaseQuickAdapter<PriteNoModel.Statistic, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: PriteNoModel.Statistic) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvValue, item.value)
    }
}
