package com.norvirex.norvirex.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.ChatUserMessage;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A seller opens the messages screen: the buyer's chat about a post is in the market tab, unread. */
@RunWith(RobolectricTestRunner.class)
public class ChatUserModulesActivityTest {

    private static void signIn(int id, String name) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", id);
        user.addProperty("name", name);
        user.addProperty("access_token", "token-" + id);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
    }

    @Test
    public void marketTabListsTheBuyersConversationUnread() {
        signIn(301, "Asha Rao");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("playerId", 302).putExtra("extra_chat_type", "market")
                .putExtra("extra_chat_msg", "Is the bat still for sale?");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(R.id.btnSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        signIn(302, "Ravi Kumar");
        ChatUserModulesActivity messages = Robolectric.buildActivity(ChatUserModulesActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        RecyclerView list = messages.getMarketFragment().getView().findViewById(R.id.rvConversations);
        assertEquals(1, list.getAdapter().getItemCount());
        ChatUserMessage conversation = ((ChatUserListAdapter) list.getAdapter()).getItem(0);
        assertEquals("301", conversation.id);
        assertEquals("Is the bat still for sale?", conversation.lastMsg);
        assertEquals(Integer.valueOf(1), conversation.unreadCount);
    }
}
