package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

/**
 * Compares two sides value by value: each row takes its title and side A's value from listA and
 * side B's value from the row at the same place in listB ("-" where B has none). With highlight
 * set, the larger number of the two is shown bold.
 */
class StatisticsAdapter(
    layoutResId: Int,
    listA: List<TitleValueModel>?,
    private val listB: List<TitleValueModel>?,
    private val highlight: Boolean
) : BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, listA) {

    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        val valueB = listB?.getOrNull(holder.adapterPosition - headerLayoutCount)?.value ?: "-"
        holder.setText(R.id.tvTitle, item.title)
            .setText(R.id.tvPlayerA, item.value)
            .setText(R.id.tvPlayerB, valueB)
        val a = item.value?.toDoubleOrNull()
        val b = valueB.toDoubleOrNull()
        holder.setTypeface(R.id.tvPlayerA, if (highlight && a != null && b != null && a > b) android.graphics.Typeface.DEFAULT_BOLD else android.graphics.Typeface.DEFAULT)
            .setTypeface(R.id.tvPlayerB, if (highlight && a != null && b != null && b > a) android.graphics.Typeface.DEFAULT_BOLD else android.graphics.Typeface.DEFAULT)
    }
}
