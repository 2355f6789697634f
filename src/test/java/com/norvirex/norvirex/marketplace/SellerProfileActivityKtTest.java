package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.model.MarketPlaceProfileModel;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A seller's own profile: it loads from the server, shows the seller and the weekly report link, and hands the profile on to the edit screen. */
@RunWith(RobolectricTestRunner.class)
public class SellerProfileActivityKtTest {

    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void profileLoadsAndGoesToTheEditScreen() throws InterruptedException {
        JsonObject seller = new JsonObject();
        seller.addProperty("seller_id", 31);
        seller.addProperty("name", "Kapil Sports");
        seller.addProperty("mobile", "9800000001");
        seller.addProperty("website", "kapilsports.example");
        seller.addProperty("city_id", 1);
        seller.addProperty("city_name", "Rajkot");
        seller.addProperty("created_date", "2020-03-05T10:15:00");
        seller.addProperty("is_display_weekly_report", 1);
        int userId = standIn.getStore().add("marketplace-seller-profile", seller).get("id").getAsInt();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("access_token", "token-" + userId);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        SellerProfileActivityKt screen = Robolectric.buildActivity(SellerProfileActivityKt.class).setup().get();
        TextView name = screen.findViewById(R.id.tvPlayerName);
        for (int i = 0; i < 200 && !"Kapil Sports".contentEquals(name.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Kapil Sports", name.getText().toString());
        assertEquals("kapilsports.example", ((TextView) screen.findViewById(R.id.tvWebsite)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvWeeklyReport).getVisibility());

        screen.findViewById(R.id.tvEditProfile).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(EditSellerProfileActivityKt.class.getName(), edit.getComponent().getClassName());
        MarketPlaceProfileModel handed = edit.getParcelableExtra("seller_info");
        assertEquals(Integer.valueOf(31), handed.sellerId);
        assertEquals("Kapil Sports", handed.name);
    }
}
