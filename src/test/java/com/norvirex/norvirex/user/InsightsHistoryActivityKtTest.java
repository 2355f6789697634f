package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.insights.InsightsHistoryActivityKt;
import com.norvirex.norvirex.tournament.TournamentFlow;

import app.insights.compare.MatchInsightsHistoryFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Insights history from the profile, as a user who has not paid: only the matches and tournaments pages (no player or
 * team tabs), and the matches page shows its blank state, the backend holding no match viewed by the user.
 */
@RunWith(RobolectricTestRunner.class)
public class InsightsHistoryActivityKtTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        UserProfileActivityKtTest.startStandIn();
    }

    @Test
    public void anUnpaidUsersHistoryShowsTheMatchesPageBlank() throws Exception {
        UserProfileActivityKt profile = UserProfileActivityKtTest.signedInProfile("9811100046");
        profile.findViewById(R.id.btnHistory).performClick();
        InsightsHistoryActivityKt history = UserProfileActivityKtTest.open(InsightsHistoryActivityKt.class, UserProfileActivityKtTest.next(profile, InsightsHistoryActivityKt.class));
        Fragment[] matches = new Fragment[1];
        TournamentFlow.waitFor(() -> {
            for (Fragment f : history.getSupportFragmentManager().getFragments()) {
                if (f instanceof MatchInsightsHistoryFragment) matches[0] = f;
            }
            return matches[0] != null && ((TextView) matches[0].requireView().findViewById(R.id.tvDetail)).getText().length() > 0;
        });
        assertEquals(View.GONE, history.findViewById(R.id.tabLayout).getVisibility());
        assertEquals(2, history.getSupportFragmentManager().getFragments().size());
        assertEquals(View.VISIBLE, matches[0].requireView().findViewById(R.id.viewEmpty).getVisibility());
        assertEquals("Match viewed blank state", ((TextView) matches[0].requireView().findViewById(R.id.tvDetail)).getText().toString());
        assertEquals(0, NorviRex.getApp().getCurrentUser().isPro);
    }
}
