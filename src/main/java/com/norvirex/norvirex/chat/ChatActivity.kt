package com.norvirex.norvirex.chat

import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ChatMessage
import com.norvirex.norvirex.model.ChatUserMessage

/**
 * A one-to-one chat with another user (extra playerId), kept in the realtime database under
 * chats/<lower id>_<higher id>: each message a child keyed by its time. extra_chat_type and
 * market_place_id say what the chat is about; extra_chat_msg is put in the message box ready to
 * send (the marketplace screens fill it with an opening line about the post). Each send also
 * updates both users' conversation lists, conversations/<owner id>/<kind>/<other id>, that
 * ChatConversationsFragment shows.
 */
class ChatActivity : BaseActivity() {

    private val messages = ArrayList<ChatMessage>()
    private var thread: DatabaseReference? = null
    private var myId = ""
    private val listener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            messages.clear()
            for (child in snapshot.children) {
                child.getValue(ChatMessage::class.java)?.let { messages.add(it) }
            }
            adapter?.notifyDataSetChanged()
            if (messages.isNotEmpty()) {
                findViewById<RecyclerView>(R.id.rvChat).scrollToPosition(messages.size - 1)
            }
        }

        override fun onCancelled(error: DatabaseError) {
        }
    }
    private var adapter: MessageAdapter? = null
    private var otherId = ""
    private var chatType = "market"
    private var otherEntry: DatabaseReference? = null
    private var otherUnread = 0
    private val unreadListener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            otherUnread = snapshot.getValue(ChatUserMessage::class.java)?.unreadCount ?: 0
        }

        override fun onCancelled(error: DatabaseError) {
        }
    }

    inner class MessageAdapter(data: List<ChatMessage>) :
        BaseQuickAdapter<ChatMessage, BaseViewHolder>(android.R.layout.simple_list_item_1, data) {
        override fun convert(holder: BaseViewHolder, message: ChatMessage) {
            holder.setText(android.R.id.text1, message.text)
            // my messages on the right, the other user's on the left
            holder.getView<TextView>(android.R.id.text1).gravity =
                if (message.userId == myId) Gravity.END else Gravity.START
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        myId = NorviRex.getApp().currentUser?.userId?.toString() ?: ""
        val otherId = intent.extras?.get("playerId")?.toString() ?: ""
        val pair = listOf(myId, otherId).sortedBy { it.toLongOrNull() ?: 0L }
        thread = FirebaseDatabase.getInstance().getReference("chats").child(pair[0] + "_" + pair[1])
        val rvChat = findViewById<RecyclerView>(R.id.rvChat)
        rvChat.layoutManager = LinearLayoutManager(this)
        adapter = MessageAdapter(messages)
        rvChat.adapter = adapter
        val edtMessage = findViewById<EditText>(R.id.edtMessage)
        intent.getStringExtra("extra_chat_msg")?.let { edtMessage.setText(it) }
        findViewById<TextView>(R.id.btnSend).setOnClickListener { send(edtMessage) }
        thread!!.addValueEventListener(listener)
        this.otherId = otherId
        chatType = intent.getStringExtra("extra_chat_type") ?: "market"
        if (myId.isNotEmpty() && otherId.isNotEmpty()) {
            otherEntry = conversation(otherId, myId)
            otherEntry!!.addValueEventListener(unreadListener)
            // opening the chat reads it
            val mine = conversation(myId, otherId)
            mine.addValueEventListener(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    mine.removeEventListener(this)
                    snapshot.getValue(ChatUserMessage::class.java)?.let {
                        if ((it.unreadCount ?: 0) > 0) mine.setValue(it.apply { unreadCount = 0 })
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                }
            })
        }
    }

    private fun send(edtMessage: EditText) {
        val text = edtMessage.text.toString().trim()
        if (text.isEmpty() || myId.isEmpty()) {
            return
        }
        val time = System.currentTimeMillis().toString()
        thread!!.child(time).setValue(ChatMessage(myId, text, "", NorviRex.getApp().currentUser?.profilePhoto, time))
        // each side's conversation list: mine read, the other user's one more unread
        conversation(myId, otherId).setValue(summary(otherId, text, time, 0))
        conversation(otherId, myId).setValue(summary(myId, text, time, otherUnread + 1))
        edtMessage.setText("")
    }

    /** The entry of withId in owner's conversation list of this chat's kind. */
    private fun conversation(owner: String, withId: String) =
        FirebaseDatabase.getInstance().getReference("conversations").child(owner).child(chatType).child(withId)

    private fun summary(withId: String, text: String, time: String, unread: Int) = ChatUserMessage().apply {
        id = withId
        lastMsg = text
        timestamp = time
        unreadCount = unread
    }

    override fun onDestroy() {
        thread?.removeEventListener(listener)
        otherEntry?.removeEventListener(unreadListener)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
