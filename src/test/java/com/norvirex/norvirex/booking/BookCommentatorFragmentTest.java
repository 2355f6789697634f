package com.norvirex.norvirex.booking;

import static com.norvirex.norvirex.booking.BookingFragmentHomeTest.openKind;
import static com.norvirex.norvirex.tournament.TournamentFlow.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The commentators' list after the user picks a city without commentators. */
@RunWith(RobolectricTestRunner.class)
public class BookCommentatorFragmentTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Before
    public void signIn() {
        TournamentFlow.signIn();
    }

    @Test
    public void aCityWithoutCommentatorsEmptiesTheListAndTellsSo() throws Exception {
        EcosystemListingActivityKt commentators = openKind("Commentators");
        waitFor(() -> commentators.getHomeFragment().commentatorFragment != null && commentators.getHomeFragment().commentatorFragment.adapter != null);
        BookCommentatorFragment list = commentators.getHomeFragment().commentatorFragment;
        assertFalse(list.adapter.getData().isEmpty());

        commentators.getHomeFragment().tvChangeLocation.performClick();
        Intent filter = shadowOf(commentators).getNextStartedActivityForResult().intent;
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        // the filter screen's answer: city 99 picked
        commentators.getHomeFragment().onActivityResult(501, Activity.RESULT_OK, new Intent().putExtra("filter_team_data", "99"));
        waitFor(() -> list.dataLoaded && list.viewEmpty.getVisibility() == View.VISIBLE);

        assertTrue(list.adapter.getData().isEmpty());
        assertEquals(View.VISIBLE, list.viewEmpty.getVisibility());
        assertEquals(list.getString(R.string.error_book_ground), list.tvTitle.getText().toString());
    }
}
