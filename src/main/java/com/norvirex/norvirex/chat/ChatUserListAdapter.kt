/*
 * Lists chat conversations, one row per ChatUserMessage. The row shows a name, avatar, last
 * message, time and unread badge. When a row arrives without a name, convert calls loadUserInfo,
 * which reads the user record from the database path users/<id>. It writes the name and photo into
 * the backing list and calls notifyItemChanged, so convert runs again and this time binds them
 * directly.
 */
package com.norvirex.norvirex.chat

import app.util.Utils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ChatUserMessage
import com.norvirex.norvirex.model.ChatUserModel
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

class ChatUserListAdapter : BaseQuickAdapter<ChatUserMessage, BaseViewHolder> {
    constructor(layoutResId: Int, data: java.util.ArrayList<ChatUserMessage>) : super(layoutResId, data)

    /**
     * The listener removes itself after the first snapshot that exists, so an existing user is
     * read once; while the record is missing, the listener stays attached. The row is addressed by
     * holder.layoutPosition at callback time, and any exception during the write, such as an
     * invalid position, is ignored, leaving the row unchanged.
     */
    fun loadUserInfo(holder: BaseViewHolder, id: String) {
        val database = FirebaseDatabase.getInstance()
        val ref: DatabaseReference = database.getReference()
        val query: Query = ref.child("users").child(id)
        query.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    val chatUserModel = dataSnapshot.getValue(ChatUserModel::class.java)
                    if (!Utils.isEmptyString(chatUserModel?.name)) {
                        try {
                            getData()[holder.layoutPosition].name = chatUserModel!!.name
                            getData()[holder.layoutPosition].photoUrl = chatUserModel.profileUrl

                            notifyItemChanged(holder.layoutPosition)
                        } catch (e: Exception) {
                        }
                    }

                    query?.removeEventListener(this)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {

            }
        })
    }

    /**
     * Rows whose name is empty trigger a fetch instead of binding the name and avatar. unreadCount
     * must be non-null because of the !! check below.
     */
    override fun convert(holder: BaseViewHolder, item: ChatUserMessage?) {
        if (Utils.isEmptyString(item?.name)) {
            loadUserInfo(holder, item?.id!!)
        } else {
            holder.setText(R.id.tvUserName, item?.name)
            Utils.loadImage(mContext, item?.photoUrl, holder.getView(com.norvirex.bermudaCricket.R.id.ivUserIcon), false, false, -1, false, null, "m", "user_profile/")
        }
        holder.setText(R.id.tvLastMsg, item?.lastMsg)
        holder.setText(com.norvirex.bermudaCricket.R.id.tvDateTime, Utils.formatTimestamp(item?.timestamp?.toLong() ?: 0))
        // A positive unread count shows the count and switches the last message to the semibold
        // font; zero or less uses the regular font. The boolean passed to setGone differs between
        // the branches to toggle the badge.
        if (item?.unreadCount!! > 0) {

            holder.setText(R.id.tvCount, item?.unreadCount?.toString())
            holder.setGone(R.id.tvCount, true)
            Utils.setFont(mContext, holder.getView(R.id.tvLastMsg), mContext.getString(R.string.font_sourcesans_pro_semibold))
        } else {

            holder.setGone(R.id.tvCount, false)
            Utils.setFont(mContext, holder.getView(R.id.tvLastMsg), mContext.getString(R.string.font_sourcesans_pro_regular))
        }
        // Registers the avatar as a child view whose taps go to the adapter's item-child click
        // listener.
        holder.addOnClickListener(com.norvirex.bermudaCricket.R.id.ivUserIcon)
    }
}
