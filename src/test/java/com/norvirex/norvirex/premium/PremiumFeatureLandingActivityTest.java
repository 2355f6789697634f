package com.norvirex.norvirex.premium;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Premium features: the landing page shows the player and tournament features from the backend; a card opens its feature page. */
@RunWith(RobolectricTestRunner.class)
public class PremiumFeatureLandingActivityTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        BackendStandIn.startInProcess();
    }

    @Test
    public void landingShowsFeaturesAndACardOpensItsPage() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 41);
        user.addProperty("name", "Meera Iyer");
        user.addProperty("access_token", "token-41");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        PremiumFeatureLandingActivity landing = Robolectric.buildActivity(PremiumFeatureLandingActivity.class).setup().get();
        ViewPager tournamentPager = landing.findViewById(R.id.viewPageForTournament);
        for (int i = 0; i < 250 && tournamentPager.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("For players", ((TextView) landing.findViewById(R.id.tvHeaderTitle)).getText().toString());
        assertEquals("For tournaments", ((TextView) landing.findViewById(R.id.tvBottomTitle)).getText().toString());
        assertEquals("Talk to us", ((TextView) landing.findViewById(R.id.btnWhatsAppNow)).getText().toString());
        assertEquals(2, ((ViewPager) landing.findViewById(R.id.viewPageForPlayer)).getAdapter().getCount());
        assertEquals(2, tournamentPager.getAdapter().getCount());

        // the first tournament card is the super sponsor page
        View card = (View) tournamentPager.getAdapter().instantiateItem(tournamentPager, 0);
        card.findViewById(R.id.card_header).performClick();
        Intent feature = shadowOf(landing).getNextStartedActivity();
        assertEquals(PremiumFeatureActivity.class.getName(), feature.getComponent().getClassName());
        assertEquals("SUPER_SPONSOR", feature.getStringExtra("PREMIUM_FEATURE_TYPE"));
    }
}
