package com.norvirex.norvirex.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A buyer contacts a seller: the opening line about the post is ready to send, and what is sent stays in their thread. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void sentMessageStaysInTheThreadOfTheTwoUsers() {
        TournamentFlow.signIn();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("playerId", 55).putExtra("extra_chat_type", "market").putExtra("market_place_id", 3)
                .putExtra("extra_chat_msg", "Is the bat still for sale?");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        EditText box = chat.findViewById(R.id.edtMessage);
        assertEquals("Is the bat still for sale?", box.getText().toString());

        chat.findViewById(R.id.btnSend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", box.getText().toString());
        RecyclerView list = chat.findViewById(R.id.rvChat);
        assertEquals(1, list.getAdapter().getItemCount());

        // the seller opens the same thread and sees it
        JsonObject seller = new JsonObject();
        seller.addProperty("user_id", 55);
        seller.addProperty("name", "Ravi Kumar");
        seller.addProperty("access_token", "token-55");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(seller);
        Intent back = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("playerId", 101);
        ActivityController<ChatActivity> other = Robolectric.buildActivity(ChatActivity.class, back).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView sellerList = other.get().findViewById(R.id.rvChat);
        assertEquals(1, sellerList.getAdapter().getItemCount());
    }
}
