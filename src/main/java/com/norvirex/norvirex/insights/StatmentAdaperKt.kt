package com.norvirex.norvirex.insights

import android.content.Context
import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

/** The statements under an insights graph: one row per statement, shown as HTML. */
class StatmentAdaperKt(private val context: Context, layoutResId: Int, data: List<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvStatement, Html.fromHtml(item))
    }
}
