package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cricket shop's page loads the shop from the backend (its stand-in) and shows its name, address and numbers. */
@RunWith(RobolectricTestRunner.class)
public class CricketShopDetailActivityTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void shopPageShowsTheShopFromTheBackend() throws InterruptedException {
        int shopId = standIn.getStore().add("cricket-shop", JsonParser.parseString("{\"shop_name\": \"Boundary Sports\","
                + " \"address\": \"12 Marine Drive, Mumbai\", \"city_name\": \"Mumbai\", \"primary_mobile\": \"9876501234\","
                + " \"land_line_no\": \"0221234567\", \"rating\": 4.5, \"total_rating\": 8, \"total_views\": 120, \"media\": []}")
                .getAsJsonObject()).get("id").getAsInt();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CricketShopDetailActivity.class)
                .putExtra("extra_shop_id", shopId).putExtra("key_eco_latitude", 19.0).putExtra("key_eco_longitude", 72.8);
        CricketShopDetailActivity page = Robolectric.buildActivity(CricketShopDetailActivity.class, intent).setup().get();
        TextView name = page.findViewById(R.id.tvName);
        for (int i = 0; i < 300 && name.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        assertEquals("Boundary Sports", name.getText().toString());
        assertEquals("12 Marine Drive, Mumbai", ((TextView) page.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals("9876501234", ((TextView) page.findViewById(R.id.tvContactPrimary)).getText().toString());
        assertEquals("4.5/5", ((TextView) page.findViewById(R.id.tvRatings)).getText().toString());
    }
}
