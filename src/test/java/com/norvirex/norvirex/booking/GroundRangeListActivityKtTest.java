package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static com.norvirex.norvirex.tournament.TournamentFlow.waitFor;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookGroundModel;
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

/** A ground's booking ranges, as its Book button opens them. */
@RunWith(RobolectricTestRunner.class)
public class GroundRangeListActivityKtTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Before
    public void signIn() {
        TournamentFlow.signIn();
    }

    @Test
    public void aGroundWithNoRangesSaysThereIsNoData() throws Exception {
        BookGroundModel ground = new BookGroundModel();
        ground.setBookingAppGroundId(3); // the stand-in holds no range of ground 3
        ground.setName("Harbour Oval");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroundRangeListActivityKt.class)
                .putExtra("extra_ground_details", ground);
        GroundRangeListActivityKt ranges = Robolectric.buildActivity(GroundRangeListActivityKt.class, intent).setup().get();
        View empty = ranges.findViewById(R.id.layoutEmptyView);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(ranges.getString(R.string.no_data), ranges.<TextView>findViewById(R.id.tvTitle).getText().toString());
    }
}
