package com.norvirex.norvirex.matches

import android.content.Context
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.PowerPlayOver

/**
 * The overs of one power play grid (PowerPlaySelectionActivity): each over's number, filled when it is in
 * this power play and faded when another power play holds it.
 */
class PowerPlayOversAdapter(val context: Context, layoutResId: Int, data: List<PowerPlayOver>) :
    BaseQuickAdapter<PowerPlayOver, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PowerPlayOver) {
        helper.setText(R.id.tvOver, item.over.toString())
        helper.setBackgroundRes(R.id.tvOver, if (item.isPowerPlay == 1) R.drawable.round_corner_green_fill else R.drawable.round_corner_gray_fill)
        helper.setTextColor(R.id.tvOver, ContextCompat.getColor(context, if (item.isPowerPlay == 1) android.R.color.white else android.R.color.black))
        helper.itemView.alpha = if (item.isDisable == 1) 0.4f else 1f
    }
}
