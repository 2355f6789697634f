package com.norvirex.norvirex.insights

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

/** The statistics grid of a player's or a team's insights: each tile shows a value over its title. */
class InsightsAdapter(val context: Context?, layoutResId: Int, data: List<TitleValueModel>?) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TitleValueModel) {
        helper.setText(R.id.tvValue, item.value)
        helper.setText(R.id.tvTitle, item.title)
    }
}
