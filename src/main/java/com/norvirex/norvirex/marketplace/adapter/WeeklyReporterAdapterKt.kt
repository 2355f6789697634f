package com.norvirex.norvirex.marketplace.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.WeeklyReport

/**
 * The weeks of a seller's weekly report: each row shows the week's title and, once tapped open
 * (isExpand), one line per figure of that week.
 */
class WeeklyReporterAdapterKt(private val context: Context, layoutResId: Int, data: MutableList<WeeklyReport>) :
    BaseQuickAdapter<WeeklyReport, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: WeeklyReport) {
        holder.setText(R.id.tvWeekTitle, item.title)
        val expanded = item.isExpand == true
        holder.getView<View>(R.id.imgArrow).rotation = if (expanded) 180f else 0f
        val rows = holder.getView<LinearLayout>(R.id.lnrReportData)
        rows.removeAllViews()
        rows.visibility = if (expanded) View.VISIBLE else View.GONE
        if (expanded) {
            for (figure in item.data.orEmpty()) {
                val row = TextView(context)
                row.text = "${figure.title}: ${figure.value}"
                rows.addView(row)
            }
        }
    }
}
