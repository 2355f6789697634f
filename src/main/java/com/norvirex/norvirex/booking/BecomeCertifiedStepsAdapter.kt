/*
 * Binds each string of the list to one row, rendering it as HTML in the description view and
 * numbering it from the row position, so position 0 shows "1.".
 */
package com.norvirex.norvirex.booking

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R

class BecomeCertifiedStepsAdapter(layoutResId: Int, list: List<String>?) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, list) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvDescription , Html.fromHtml(item))
        holder.setText(com.norvirex.norvirex.R.id.tvIndex, (holder.adapterPosition+1).toString()+".")
    }
}
