package com.norvirex.norvirex.lookingfor.adapter

import android.view.View
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.lookingfor.model.LookingFor

/**
 * The cards of the Looking feed and of the posts relevant to mine: who posts (photo, name), what
 * they look for (title, message, type), when, and a share action. A tap on the share action or on
 * the poster goes to whichever listener the screen set; a tap on the card (foregroundView) to the
 * screen's child-click handler.
 */
class LookingForAdapter(layoutResId: Int, data: List<LookingFor>) :
    BaseQuickAdapter<LookingFor, BaseViewHolder>(layoutResId, data) {

    /** The Looking feed's card actions. */
    interface ProfileListener {
        fun onShareClicked(lookingFor: LookingFor, position: Int)
        fun onProfileClicked(lookingFor: LookingFor, position: Int)
    }

    /** The relevant posts list's card actions. */
    interface OnItemActionListener {
        fun onShareClick(lookingFor: LookingFor, position: Int)
        fun onUserProfileClick(lookingFor: LookingFor, position: Int)
    }

    private var profileListener: ProfileListener? = null
    private var actionListener: OnItemActionListener? = null

    fun setLookingForListener(listener: ProfileListener?) {
        profileListener = listener
    }

    fun setActionListener(listener: OnItemActionListener?) {
        actionListener = listener
    }

    override fun getItemId(position: Int): Long {
        val item = if (position < data.size) data[position] else null
        return item?.feedId?.toLong() ?: position.toLong()
    }

    override fun convert(holder: BaseViewHolder, item: LookingFor) {
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvMessage, item.message)
        holder.setText(R.id.tvUserName, item.userName)
        holder.setText(R.id.tvTimeAgo, item.timeAgo)
        AppUtils.loadImage(mContext, item.profilePhoto, holder.getView(R.id.imgPlayer), true)
        holder.addOnClickListener(R.id.foregroundView)
        holder.getView<View>(R.id.ivShare).setOnClickListener {
            val position = holder.adapterPosition - headerLayoutCount
            profileListener?.onShareClicked(item, position)
            actionListener?.onShareClick(item, position)
        }
        holder.getView<View>(R.id.imgPlayer).setOnClickListener {
            val position = holder.adapterPosition - headerLayoutCount
            profileListener?.onProfileClicked(item, position)
            actionListener?.onUserProfileClick(item, position)
        }
    }
}
