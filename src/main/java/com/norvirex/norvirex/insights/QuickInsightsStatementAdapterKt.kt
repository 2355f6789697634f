package com.norvirex.norvirex.insights

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

/** The quick insight statements of a match story: one row per statement, shown as HTML. */
class QuickInsightsStatementAdapterKt(layoutResId: Int, data: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvInsight, Html.fromHtml(item))
    }
}
