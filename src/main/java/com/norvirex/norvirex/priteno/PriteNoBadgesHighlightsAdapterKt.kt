package com.norvirex.norvirex.priteno

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PriteNoModel
import app.util.AppUtils

/**
 * The highlights (a list, with their texts) or the badges (a grid of icons and counts) of a yearly
 * innings story.
 */
class PriteNoBadgesHighlightsAdapterKt(layoutResId: Int, data: List<PriteNoModel.Statistic>, private val isHighlight: Boolean) :
    BaseQuickAdapter<PriteNoModel.Statistic, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: PriteNoModel.Statistic) {
        holder.setText(R.id.tvTitle, if (isHighlight) item.text ?: item.title else item.title)
        holder.setText(R.id.tvValue, item.value)
        AppUtils.loadImage(mContext, item.image, holder.getView(R.id.ivImage), !isHighlight)
    }
}
