/*
 * Adapts a list of strings whose rows only register their download and delete icons for
 * child-click callbacks; convert binds nothing from the item itself.
 */
package com.norvirex.norvirex.videoanalysis

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

class SelectPlayerAdapter protected constructor() : BaseQuickAdapter<String, BaseViewHolder>(0) {
    public override fun convert(helper: BaseViewHolder, item: String) {
        helper.addOnClickListener(R.id.ivDownload)
        helper.addOnClickListener(R.id.ivDelete)
    }
}
