package app.chat.conversations

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.norvirex.R

/**
 * One message row of a chat thread (raw_chat_left / raw_chat_right): the text, its time and the
 * sender's photo.
 */
class ChatMessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val messageView: TextView = view.findViewById(R.id.tvMsg)
    val timeView: TextView = view.findViewById(R.id.tvTime)

    fun getPlayerImage(): ImageView = itemView.findViewById(R.id.imgPlayer)
}
