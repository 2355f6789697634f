package com.norvirex.norvirex

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.model.TitleValueModel

/**
 * The global search's trending searches: one row per text; a tapped row searches its text in the
 * tab of its type.
 */
class TrendingSearchAdapterKt(layoutResId: Int, data: MutableList<TitleValueModel>) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        holder.setText(R.id.tvRecentSearch, item.text)
    }
}
