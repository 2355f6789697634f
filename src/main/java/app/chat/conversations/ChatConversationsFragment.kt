package app.chat.conversations

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.chat.ChatUserListAdapter
import com.norvirex.norvirex.model.ChatUserMessage

/**
 * One tab of the messages screen: the signed-in user's conversations of one kind (market, looking,
 * job), as ChatActivity keeps them under conversations/<my id>/<kind>/<other user's id>, the latest
 * first. Tapping one opens the chat with that user.
 */
class ChatConversationsFragment : Fragment() {

    private val conversations = ArrayList<ChatUserMessage>()
    private var adapter: ChatUserListAdapter? = null
    private var query: Query? = null
    private var chatType: String? = null

    private val listener = object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            conversations.clear()
            for (child in snapshot.children) {
                child.getValue(ChatUserMessage::class.java)?.let {
                    if (it.id == null) it.id = child.key
                    conversations.add(it)
                }
            }
            conversations.sortByDescending { it.timestamp?.toLongOrNull() ?: 0L }
            adapter?.notifyDataSetChanged()
            view?.findViewById<TextView>(R.id.tvEmpty)?.visibility =
                if (conversations.isEmpty()) View.VISIBLE else View.GONE
        }

        override fun onCancelled(error: DatabaseError) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_chat_conversations, container, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.rvConversations)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = ChatUserListAdapter(R.layout.raw_chat_user, conversations)
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                openChat(conversations[position])
            }
        })
        recyclerView.adapter = adapter
        return view
    }

    /** Starts listening to the conversations of this kind (market, looking or job). */
    fun loadConversations(type: String) {
        chatType = type
        val myId = NorviRex.getApp().currentUser?.userId?.toString() ?: return
        query?.removeEventListener(listener)
        query = FirebaseDatabase.getInstance().getReference("conversations").child(myId).child(type)
        query!!.addValueEventListener(listener)
    }

    private fun openChat(conversation: ChatUserMessage) {
        val intent = Intent(activity, ChatActivity::class.java)
        intent.putExtra("playerId", conversation.id?.toIntOrNull() ?: 0)
        intent.putExtra("extra_chat_type", chatType)
        startActivity(intent)
    }

    override fun onDestroyView() {
        query?.removeEventListener(listener)
        super.onDestroyView()
    }
}
