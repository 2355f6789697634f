package com.norvirex.norvirex.priteno

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PriteNoModel
import app.util.AppUtils

/**
 * The awards of a yearly innings story in a two-column grid that fills the space given
 * (availableHeight): each award's icon, count and name.
 */
class PriteNoAwardsAdapterKt(layoutResId: Int, data: List<PriteNoModel.Statistic>, private val availableHeight: Int) :
    BaseQuickAdapter<PriteNoModel.Statistic, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: PriteNoModel.Statistic) {
        val rows = (data.size + 1) / 2
        if (availableHeight > 0 && rows > 0) {
            holder.itemView.layoutParams.height = availableHeight / rows
        }
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvValue, item.value)
        AppUtils.loadImage(mContext, item.image, holder.getView(R.id.ivImage), false)
    }
}
