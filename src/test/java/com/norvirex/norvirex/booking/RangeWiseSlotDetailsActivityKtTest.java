package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.norvirex.norvirex.tournament.TournamentFlow.waitFor;

import android.content.Intent;

import com.google.gson.Gson;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.model.RangeListModel;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A range's days and slots, as a row of the ground's ranges opens them. */
@RunWith(RobolectricTestRunner.class)
public class RangeWiseSlotDetailsActivityKtTest {

    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Before
    public void signIn() {
        TournamentFlow.signIn();
    }

    @Test
    public void slotsLeftWhileLoadingShowOnReturn() throws Exception {
        BookGroundModel ground = new BookGroundModel();
        ground.setBookingAppGroundId(1);
        ground.setName("Riverside Ground");
        RangeListModel range = new Gson().fromJson("{\"slot_config_id\":1,\"range_name\":\"New Year fixtures\"}", RangeListModel.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RangeWiseSlotDetailsActivityKt.class)
                .putExtra("extra_range_details", range).putExtra("extra_ground_details", ground);
        ActivityController<RangeWiseSlotDetailsActivityKt> days;
        synchronized (standIn.getStore()) { // the stand-in answers only once home is pressed
            days = Robolectric.buildActivity(RangeWiseSlotDetailsActivityKt.class, intent).setup();
            days.pause().stop();
        }
        days.restart().start().resume();
        waitFor(() -> days.get().getSlotsAdapter() != null);
        assertNotNull(days.get().getSlotsAdapter());
        assertEquals(3, days.get().getSlotsAdapter().getData().size());
    }
}
