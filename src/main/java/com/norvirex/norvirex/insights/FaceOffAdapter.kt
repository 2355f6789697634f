package com.norvirex.norvirex.insights

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.StatesModel

/** A grid of statistics (face-off records, a team's or a tournament's totals): each tile shows a value over its title. */
class FaceOffAdapter(val context: Context?, layoutResId: Int, data: List<StatesModel>?) :
    BaseQuickAdapter<StatesModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: StatesModel) {
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvValue, item.value)
    }
}
