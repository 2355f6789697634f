package com.norvirex.norvirex.marketplace.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.marketplace.model.Post

/**
 * A user's market ads (isMarketPlace) or job posts in a list: the title and the state (draft,
 * active, sold, inactive). listType is whose list it is: SELLER (my own posts, with the action
 * menu imgMenu that the screens handle as a child click), SAVED_POST, or BUYER (someone else's
 * posts, no menu).
 */
class PostAdapter(
    layoutResId: Int,
    data: List<Post>,
    private val listType: String?,
    private val isMarketPlace: Boolean
) : BaseQuickAdapter<Post, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: Post) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvStatus, mContext.getString(
            when {
                item.isDraft == 1 -> R.string.post_status_draft
                item.isActive == 0 -> R.string.post_status_inactive
                isMarketPlace && item.isAvailable == 0 -> R.string.sold
                else -> R.string.post_status_active
            }))
        holder.setGone(R.id.imgMenu, !"BUYER".equals(listType, true))
        holder.addOnClickListener(R.id.imgMenu)
    }
}
