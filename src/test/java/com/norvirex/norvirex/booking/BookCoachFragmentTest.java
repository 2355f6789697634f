package com.norvirex.norvirex.booking;

import static com.norvirex.norvirex.booking.BookingFragmentHomeTest.openKind;
import static com.norvirex.norvirex.tournament.TournamentFlow.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import app.util.AppConstants;
import app.util.PrefsHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The academies' list: what it shows for a city without academies. */
@RunWith(RobolectricTestRunner.class)
public class BookCoachFragmentTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Before
    public void signIn() {
        TournamentFlow.signIn();
    }

    @Test
    public void aCityWithoutAcademiesShowsTheBlankStateWithItsResetButton() throws Exception {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication(), AppConstants.PREF_NAME).putInteger("key_eco_system_city_id", 99);
        EcosystemListingActivityKt academies = openKind("Cricket Academies");
        waitFor(() -> academies.getHomeFragment().coachFragment != null && academies.getHomeFragment().coachFragment.isLoading);
        BookCoachFragment list = academies.getHomeFragment().coachFragment;

        assertEquals(View.VISIBLE, list.viewEmpty.getVisibility());
        assertEquals(list.getString(R.string.error_book_ground), list.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, list.btnAction.getVisibility());
    }
}
