package com.norvirex.norvirex.booking;

import static com.norvirex.norvirex.booking.BookingFragmentHomeTest.openKind;
import static com.norvirex.norvirex.tournament.TournamentFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookGroundModel;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The umpires' list after the user resets its filter. */
@RunWith(RobolectricTestRunner.class)
public class BookUmpireFragmentTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Before
    public void signIn() {
        TournamentFlow.signIn();
    }

    @Test
    public void aResetFilterListsEachUmpireOnce() throws Exception {
        EcosystemListingActivityKt umpires = openKind("Umpires");
        waitFor(() -> umpires.getHomeFragment().umpireFragment != null && umpires.getHomeFragment().umpireFragment.adapter != null);
        BookUmpireFragment list = umpires.getHomeFragment().umpireFragment;
        assertEquals("Vikram Umpire", list.adapter.getData().get(0).getName());

        list.getView().findViewById(R.id.tvResetFilter).performClick();
        waitFor(() -> list.isDataLoaded);

        List<BookGroundModel> rows = list.adapter.getData();
        assertEquals(rows.size(), rows.stream().map(BookGroundModel::getServiceId).distinct().count());
        assertTrue(rows.stream().anyMatch(row -> row.getName().equals("Ravi Official")));
    }
}
