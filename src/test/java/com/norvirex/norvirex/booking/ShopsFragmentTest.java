package com.norvirex.norvirex.booking;

import static com.norvirex.norvirex.booking.BookingFragmentHomeTest.openKind;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.norvirex.norvirex.tournament.TournamentFlow.waitFor;

import android.view.View;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import app.util.AppConstants;
import app.util.PrefsHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shops of the home's ecosystem tab (Cricket Shops). */
@RunWith(RobolectricTestRunner.class)
public class ShopsFragmentTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void aCityWithoutShopsSaysSo() throws Exception {
        TournamentFlow.signIn();
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication(), AppConstants.PREF_NAME).putInteger("key_eco_system_city_id", 99);
        EcosystemListingActivityKt shops = openKind("Cricket Shops");
        waitFor(() -> shops.getHomeFragment().shopsFragment != null && shops.getHomeFragment().shopsFragment.loadFinished);
        ShopsFragment list = shops.getHomeFragment().shopsFragment;
        waitFor(() -> list.viewEmpty.getVisibility() == View.VISIBLE);
        assertNull(list.adapter);
        assertEquals(View.VISIBLE, list.viewEmpty.getVisibility());
        assertEquals(shops.getString(R.string.error_book_ground), list.tvTitle.getText().toString());
    }

    @Test
    public void anotherCityWithoutShopsEmptiesTheListAndSaysSo() throws Exception {
        TournamentFlow.signIn();
        EcosystemListingActivityKt shops = openKind("Cricket Shops");
        waitFor(() -> shops.getHomeFragment().shopsFragment != null && shops.getHomeFragment().shopsFragment.adapter != null);
        ShopsFragment list = shops.getHomeFragment().shopsFragment;
        assertEquals("Boundary Sports", list.adapter.getData().get(0).getShopName());

        list.filterByCity("99");
        waitFor(() -> list.loadFinished);
        assertTrue(list.adapter.getData().isEmpty());
        assertEquals(View.VISIBLE, list.viewEmpty.getVisibility());
        assertEquals(shops.getString(R.string.error_book_ground), list.tvTitle.getText().toString());
    }
}
