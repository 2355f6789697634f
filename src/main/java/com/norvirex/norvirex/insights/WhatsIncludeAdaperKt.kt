/*
 * Binds each String item to the tvFeature text view of a BaseQuickAdapter row whose layout id is
 * 0.
 */
package com.norvirex.norvirex.insights

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

open class WhatsIncludeAdaperKt protected constructor() : BaseQuickAdapter<String, BaseViewHolder>(0) {


    override fun convert(holder: BaseViewHolder, data: String) {
        holder.setText(R.id.tvFeature, data)

    }
}
