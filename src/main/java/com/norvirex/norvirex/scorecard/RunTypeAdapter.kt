package com.norvirex.norvirex.scorecard

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.StatesModel

/**
 * Runs by kind (dots, 1's ... 6's) as title and count; as a legend (isLegend) a row whose count is
 * empty, such as the leading "All", shows its title alone.
 */
class RunTypeAdapter(val context: Context?, layout: Int, data: List<StatesModel>?, private val isLegend: Boolean) :
    BaseQuickAdapter<StatesModel, BaseViewHolder>(layout, data) {

    override fun convert(helper: BaseViewHolder, item: StatesModel) {
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvValue, item.value ?: "")
        helper.setGone(R.id.tvValue, !isLegend || !item.value.isNullOrEmpty())
    }
}
