package com.norvirex.norvirex.marketplace;

import static com.norvirex.norvirex.scorecard.MatchScreens.next;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.chat.ChatActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScreens;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import app.market.ecosystem.MarketPlaceFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** From the shop tab a buyer opens posts and contacts their sellers: a chat (signed in to the chat by the backend's token), a call;
 *  on a phone-sized screen the contact button lies whole on the screen. */
@RunWith(RobolectricTestRunner.class)
public class MarketPlacePostDetailFragmentKtTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    /** The open detail page that shows the post of that title, its contact button once loaded and laid out on the screen. */
    private static TextView contactButton(MarketMultiplePostActivityKt posts, String title) throws InterruptedException {
        TextView button = MarketScreens.postPage(posts, title).findViewById(R.id.btnPositive);
        waitFor(() -> button.length() > 0 && button.getHeight() > 0);
        Rect shown = new Rect();
        assertTrue(button.getWidth() > 0 && button.getGlobalVisibleRect(shown) && shown.height() == button.getHeight());
        return button;
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void buyerChatsWithOneSellerAndCallsAnother() throws InterruptedException {
        TournamentFlow.signIn();
        FirebaseAuth.getInstance().signOut();
        NewsFeedActivity home = MarketScreens.home(NewsFeedActivity.TAB_SHOP);
        RecyclerView list = MatchScreens.find(home, MarketPlaceFragment.class).requireView().findViewById(R.id.rvDashboard);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 5);

        // the kit bag's seller takes chats: the chat opens with the seller, the opening line about the post ready
        MarketScreens.tap(list, MarketScreens.row(list, R.id.tvCardTitle, "Junior kit bag, full set"), R.id.layViewDetails);
        MarketMultiplePostActivityKt posts = next(home, MarketMultiplePostActivityKt.class);
        TextView chat = contactButton(posts, "Junior kit bag, full set");
        assertEquals("Chat", chat.getText().toString());
        chat.performClick();
        waitFor(() -> TeamScreens.started(posts, ChatActivity.class));
        Intent chatIntent = shadowOf(posts).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        assertEquals(32, chatIntent.getIntExtra("playerId", 0));
        assertEquals(2, chatIntent.getIntExtra("market_place_id", 0));
        assertEquals("101", FirebaseAuth.getInstance().getCurrentUser().getUid());
        ChatActivity chatScreen = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
        assertEquals(chatIntent.getStringExtra("extra_chat_msg"), ((EditText) chatScreen.findViewById(R.id.edtMessage)).getText().toString());

        // the bat's seller takes calls: the dialer opens on the seller's number
        MarketScreens.tap(list, MarketScreens.row(list, R.id.tvCardTitle, "English willow bat, grade 1"), R.id.layViewDetails);
        MarketMultiplePostActivityKt bat = next(home, MarketMultiplePostActivityKt.class);
        TextView call = contactButton(bat, "English willow bat, grade 1");
        assertEquals("Call", call.getText().toString());
        call.performClick();
        Intent dial = shadowOf(bat).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919811111111", dial.getDataString());
        assertNull(shadowOf(bat).getNextStartedActivity());
    }
}
