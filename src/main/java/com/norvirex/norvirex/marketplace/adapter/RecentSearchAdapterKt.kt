package com.norvirex.norvirex.marketplace.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R

/**
 * The user's recent searches (market place, jobs, global search): one row per search text; the
 * screens put a tapped text back into their search box.
 */
class RecentSearchAdapterKt(layoutResId: Int, data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvRecentSearch, item)
    }
}
