package com.norvirex.norvirex.lookingfor.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.lookingfor.model.LookingFor

/**
 * The user's own "looking for" posts: title, message and when, with a menu to edit, close or remove
 * an open post; a closed post shows as closed and has no menu.
 */
class MyLookingForAdapter(layoutResId: Int, data: List<LookingFor>) :
    BaseQuickAdapter<LookingFor, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: LookingFor) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvMessage, item.message)
        holder.setText(R.id.tvTimeAgo, if (item.isClosed) mContext.getString(R.string.looking_post_closed) else item.timeAgo)
        holder.setGone(R.id.imgMenu, !item.isClosed)
        holder.addOnClickListener(R.id.imgMenu)
    }
}
