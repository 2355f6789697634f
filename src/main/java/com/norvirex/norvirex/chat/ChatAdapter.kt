/*
 * Binds a live Firebase-backed list of chat messages to two bubble layouts. getItemViewType sends
 * messages from the signed-in user to the right-hand layout and all others to the left.
 * onCreateViewHolder inflates the layout for that type. onBindViewHolder then fills the text,
 * click actions, colour, time and photo. Messages tagged as a phone number, email address or
 * website become tappable: tapping dials, composes an email or opens a browser, and the matching
 * token is emphasised through Utils.getSpanText.
 */
package com.norvirex.norvirex.chat

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.chat.conversations.ChatMessageViewHolder
import app.util.Utils
import app.util.FeatureUtils
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.ChatMessage
import com.firebase.ui.database.FirebaseRecyclerAdapter
import com.firebase.ui.database.FirebaseRecyclerOptions
import com.google.firebase.auth.FirebaseUser
import com.orhanobut.logger.Logger

/**
 * The context is held for the adapter's lifetime and is cast to Activity or AppCompatActivity in
 * click handlers, so it must be an activity, not the application context.
 */
class ChatAdapter(private var context: Context, var user: FirebaseUser?, options: FirebaseRecyclerOptions<ChatMessage>) : FirebaseRecyclerAdapter<ChatMessage, ChatMessageViewHolder>(options) {

    val viewTypeRight = 1
    val viewTypeLeft = 2

    /**
     * Compares ids ignoring case; when user is null, user?.uid is null, the comparison is false
     * and every message is laid out on the left.
     */
    override fun getItemViewType(position: Int): Int {
        Logger.d("getItemViewType $position")
        Logger.d("item user id ${getItem(position).userId}")
        // messages sent by the signed-in user use the right-hand layout
        if (getItem(position).userId.equals(user?.uid, true))
            return viewTypeRight
        else
            return viewTypeLeft
    }

    /**
     * Any viewType other than viewTypeRight falls back to the left layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ChatMessageViewHolder {

        var view: View?
        if (viewType == viewTypeRight) {
            view = LayoutInflater.from(viewGroup.context).inflate(R.layout.raw_chat_right, viewGroup, false)
        } else {
            view = LayoutInflater.from(viewGroup.context).inflate(R.layout.raw_chat_left, viewGroup, false)
        }

        return ChatMessageViewHolder(view)
    }

    /**
     * Listeners are set again on every bind because holders are recycled; each closure must
     * capture this position's chatMessage and not an earlier one.
     */
    override fun onBindViewHolder(viewHolder: ChatMessageViewHolder, position: Int, chatMessage: ChatMessage) {
        // message text
        if (chatMessage.text != null) {
            viewHolder.messageView.text = chatMessage.text
            viewHolder.messageView.visibility = View.VISIBLE

            // Long-press copies the raw message text to the clipboard and returns true so the tap
            // is consumed and no click follows.
            viewHolder.messageView.setOnLongClickListener(View.OnLongClickListener {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copied Text", chatMessage.text)
                clipboard.setPrimaryClip(clip)

                Utils.showToast(context, context.getString(R.string.text_copy_msg), 2, true)
                true
            })

            viewHolder.messageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var _msg: String = chatMessage.text
                    // Splitting on single spaces decides the branch: one word means the whole text
                    // is the target, more than one means a Utils helper picks the target out of
                    // the word list.
                    var words = _msg.split(" ")
                    if (!Utils.isEmptyString(chatMessage.messageType)) {
                        if (chatMessage.messageType == "MOBILE_NUMBER") {
                            try {
                                var intent: Intent? = null
                                if (words.size > 1)
                                    intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Utils.getPhoneNumber(words)))
                                else
                                    intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${chatMessage.text}"))
                                // NEW_TASK is added because the context may not be the task that
                                // should host the dialer.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                context.startActivity(intent)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                FeatureUtils.showBottomSuccessBar(context as AppCompatActivity, context.getString(R.string.error_device_not_supported))

                            }
                        } else if (chatMessage.messageType == "EMAIL_ADDRESS") {
                            if (words.size > 1)
                                Utils.sendEmail(context, Utils.getEmailAddress(words), "", "")
                            else
                                Utils.sendEmail(context, chatMessage.text, "", "")
                        } else if (chatMessage.messageType == "WEBSITE") {
                            var _webUrl = if (words.size > 1) Utils.getStringWebUrl(words) else chatMessage.text
                            if (!_webUrl.toLowerCase().startsWith("http://") && !_webUrl.toLowerCase().startsWith("https://"))
                                _webUrl = "http://" + _webUrl
                            Utils.openWebUrl(context as Activity, _webUrl)
                        }

                    }
                }
            })

            viewHolder.getPlayerImage().setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // userId must parse as an Int here, or toInt throws.
                    Utils.openPlayerProfile(context as AppCompatActivity, chatMessage.userId.toInt(), null, null)
                }
            })

            // Styling mirrors the click dispatch. For multi-word text only the extracted number,
            // email or URL is passed as the emphasised part. For single-word text the whole
            // message is.
            if (!Utils.isEmptyString(chatMessage.messageType) && (chatMessage.messageType == "MOBILE_NUMBER" || chatMessage.messageType == "EMAIL_ADDRESS" || chatMessage.messageType == "WEBSITE")) {
                var msg: String = chatMessage.text
                var words = msg.split(" ")
                if (words.size > 1 && chatMessage.messageType == "MOBILE_NUMBER") {

                    val wordToBold = Utils.getMobileNumberFromString(words)

                    viewHolder.messageView.text = Utils.getSpanText(context, chatMessage.text, wordToBold, 1F)
                    // Right-hand bubbles get white text and left-hand ones black_text; this colour
                    // is set in every branch so recycled views never keep the other side's colour.
                    viewHolder.messageView.setTextColor(ContextCompat.getColor(context, if (getItemViewType(position) == viewTypeRight) R.color.white else R.color.black_text))

                } else if (words.size > 1 && chatMessage.messageType == "EMAIL_ADDRESS") {
                    val wordToBold = Utils.getEmailAddress(words)

                    viewHolder.messageView.text = Utils.getSpanText(context, chatMessage.text, wordToBold, 1F)
                    viewHolder.messageView.setTextColor(ContextCompat.getColor(context, if (getItemViewType(position) == viewTypeRight) R.color.white else R.color.black_text))
                } else if (words.size > 1 && chatMessage.messageType == "WEBSITE") {
                    val wordToBold = Utils.getStringWebUrl(words)

                    viewHolder.messageView.text = Utils.getSpanText(context, chatMessage.text, wordToBold, 1F)
                    viewHolder.messageView.setTextColor(ContextCompat.getColor(context, if (getItemViewType(position) == viewTypeRight) R.color.white else R.color.black_text))
                } else {
                    viewHolder.messageView.text = Utils.getSpanText(context, chatMessage.text, chatMessage.text, 1F)
                    viewHolder.messageView.setTextColor(ContextCompat.getColor(context, if (getItemViewType(position) == viewTypeRight) R.color.white else R.color.black_text))
                }
            } else
                viewHolder.messageView.setTextColor(ContextCompat.getColor(context, if (getItemViewType(position) == viewTypeRight) R.color.white else R.color.black_text))
        }

        // timestamp is converted to a Long before formatting, so it must hold a numeric value.
        viewHolder.timeView.text = Utils.formatTimestamp(chatMessage.timestamp.toLong())

        // user photo
        Utils.loadImage(context, chatMessage.photoUrl, viewHolder.getPlayerImage(), false, false, -1, false, null, "m", "user_profile/")
    }

    fun getContext(): Context {
        return this.context
    }
}
