package com.norvirex.norvirex.insights

import android.content.Context
import android.text.Html
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.TitleValueModel

/**
 * The statements under an insights card, in a grid: each one's figure (value) and its sentence (title,
 * HTML). The kind of the list (0: the first or only team or player, 1: the second of a comparison)
 * picks the figure's colour; the screens set it under several names.
 */
class StatementAdapter(val context: Context, data: List<TitleValueModel>?) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(R.layout.raw_insights_statement_grid, data) {

    var selectedPosition: Int = 0

    fun setItemType(type: Int) {
        selectedPosition = type
    }

    fun setCompareType(type: Int) {
        selectedPosition = type
    }

    fun setShareId(type: Int) {
        selectedPosition = type
    }

    fun setSpanCount(type: Int) {
        selectedPosition = type
    }

    override fun convert(helper: BaseViewHolder, item: TitleValueModel) {
        helper.setText(R.id.tvValue, item.value)
        helper.setGone(R.id.tvValue, !item.value.isNullOrEmpty())
        helper.setText(R.id.tvStatement, Html.fromHtml(item.title ?: ""))
        helper.setTextColor(R.id.tvValue, ContextCompat.getColor(context,
            if (selectedPosition == 1) R.color.orange else R.color.win_team))
    }
}
