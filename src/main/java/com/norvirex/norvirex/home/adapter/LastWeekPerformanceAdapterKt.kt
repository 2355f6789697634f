/*
 * Binds each TitleValueModel to one row from the given layout, putting its title into tvTitle and
 * its value into tvValue, while BaseQuickAdapter creates and recycles the rows.
 */
package com.norvirex.norvirex.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.TitleValueModel

class LastWeekPerformanceAdapterKt(layoutResId: Int, data: ArrayList<TitleValueModel>) : BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, tournamentModel: TitleValueModel) {
        helper.setText(R.id.tvTitle, tournamentModel.title)
        helper.setText(R.id.tvValue, tournamentModel.value)
    }
}
