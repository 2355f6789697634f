package com.norvirex.norvirex.insights

import android.graphics.Color
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

/** A chart legend: each row's title beside a square in its colour (the value, as "#RRGGBB"). */
class TitleValueLegendAdapterKt(layoutResId: Int, data: List<TitleValueModel>?) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        holder.setText(R.id.tvPlayerName, item.title)
        if (!AppUtils.isEmpty(item.value) && AppUtils.isValidColor(item.value)) {
            holder.setBackgroundColor(R.id.ivLegend, Color.parseColor(item.value))
        }
    }
}
