package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.norvirex.standin.BackendStandIn;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Gift Pro, from the premium features' gift card: a number too short is refused, a number no player has offers to
 * register one, a player's number shows the player, and the gift goes to payment for that player, the user unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftProLandingActivityKtTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        BackendStandIn.startInProcess();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void search(GiftProLandingActivityKt gift, String number) {
        ((EditText) gift.findViewById(R.id.edtNumber)).setText(number);
        gift.findViewById(R.id.btnSearch).performClick();
    }

    @Test
    public void aPlayerFoundByNumberIsGiftedProThroughPayment() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 101);
        user.addProperty("name", "Asha Rao");
        user.addProperty("access_token", "t101");
        user.addProperty("country_code", "+91");
        user.addProperty("is_pro", 0);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        PremiumFeatureLandingActivity landing = Robolectric.buildActivity(PremiumFeatureLandingActivity.class).setup().get();
        ViewPager players = landing.findViewById(R.id.viewPageForPlayer);
        waitFor(() -> players.getAdapter() != null);
        View giftCard = (View) players.getAdapter().instantiateItem(players, 1);
        giftCard.findViewById(R.id.card_header).performClick();
        Intent giftIntent = shadowOf(landing).getNextStartedActivity();
        GiftProLandingActivityKt gift = Robolectric.buildActivity(GiftProLandingActivityKt.class, giftIntent).setup().get();
        TextView noPlayer = gift.findViewById(R.id.tvNoPlayerMsg);
        waitFor(() -> false);

        search(gift, "98000");
        assertEquals(View.VISIBLE, gift.findViewById(R.id.tvError).getVisibility());

        search(gift, "9800009999");
        waitFor(() -> gift.findViewById(R.id.layNoPlayerFound).getVisibility() == View.VISIBLE);
        assertEquals("No player with this number yet.", noPlayer.getText().toString());
        assertEquals(View.VISIBLE, gift.findViewById(R.id.btnRegister).getVisibility());

        search(gift, "9800000012");
        TextView name = gift.findViewById(R.id.tvPlayerName);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("Ravi Kumar", name.getText().toString());
        gift.findViewById(R.id.btnGift).performClick();
        Intent pay = shadowOf(gift).getNextStartedActivity();
        assertEquals(MakePaymentActivityKt.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("playerId", 0));
        assertEquals(0, NorviRex.getApp().getCurrentUser().isPro);
    }
}
