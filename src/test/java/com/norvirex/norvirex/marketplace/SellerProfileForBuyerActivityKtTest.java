package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A buyer opens a seller's profile from a post: the seller's name and city show, and a seller without posts shows the empty state. */
@RunWith(RobolectricTestRunner.class)
public class SellerProfileForBuyerActivityKtTest {

    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void buyerSeesTheSeller() throws InterruptedException {
        JsonObject seller = new JsonObject();
        seller.addProperty("name", "Deccan Bats");
        seller.addProperty("city_name", "Pune");
        seller.addProperty("created_date", "2021-01-10T09:00:00");
        seller.add("my_post", new JsonArray());
        int sellerId = standIn.getStore().add("seller-buyer-view-profile", seller).get("id").getAsInt();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellerProfileForBuyerActivityKt.class)
                .putExtra("seller_id", sellerId);
        SellerProfileForBuyerActivityKt screen = Robolectric.buildActivity(SellerProfileForBuyerActivityKt.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tvName);
        TournamentFlow.waitFor(() -> "Deccan Bats".contentEquals(name.getText()));
        assertEquals("Deccan Bats", name.getText().toString());
        assertEquals("Pune", ((TextView) screen.findViewById(R.id.tvLocation)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lnrNoPost).getVisibility());
    }
}
