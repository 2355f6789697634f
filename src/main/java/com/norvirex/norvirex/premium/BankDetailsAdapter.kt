/*
 * Binds each TitleValueModel row into a quick-adapter list item, showing the title as plain text
 * and the value rendered from HTML markup.
 */
package com.norvirex.norvirex.premium

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.model.TitleValueModel

class BankDetailsAdapter(layoutResId: Int, private val playerAData: List<TitleValueModel>) :
    BaseQuickAdapter<TitleValueModel, BaseViewHolder>(layoutResId, playerAData) {

    override fun convert(holder: BaseViewHolder, item: TitleValueModel) {
        holder.setText(R.id.tvTitle, item.title)
        // The value is parsed as HTML, so tags in it become styled text instead of showing
        // literally.
        holder.setText(R.id.tvPlayerA, Html.fromHtml(item.value));
    }
}
