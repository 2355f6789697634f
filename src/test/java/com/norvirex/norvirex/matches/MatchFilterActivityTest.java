package com.norvirex.norvirex.matches;

import static com.norvirex.norvirex.scorecard.MatchScreens.find;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.norvirex.norvirex.MatchesPastFragment;
import com.norvirex.norvirex.TeamScreens;
import app.core.search.filter.FilterType;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScreens;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Browsing past matches and filtering them: the home's Matches tab lists the past matches from the backend; its filter
 * opens the filter screen with the backend's cities, ball types and match types (the index bar in its colours), and
 * the ball type picked there leaves only the matches played with that ball.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchFilterActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void pastMatchesAreFilteredByTheBallTypePicked() throws InterruptedException {
        NewsFeedActivity home = MatchScreens.matchesHome(3);
        waitFor(() -> find(home, MatchesPastFragment.class) != null && find(home, MatchesPastFragment.class).adapter != null);
        MatchesPastFragment past = find(home, MatchesPastFragment.class);
        assertEquals(2, known(past).size());

        shadowOf(home).clickMenuItem(com.norvirex.norvirex.R.id.action_filter);
        waitFor(() -> TeamScreens.started(home, MatchFilterActivity.class));
        Intent open = shadowOf(home).peekNextStartedActivity();
        MatchFilterActivity filter = MatchScreens.next(home, MatchFilterActivity.class);
        MatchFilterFragment ballTypes = null;
        for (Fragment fragment : filter.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MatchFilterFragment && ((MatchFilterFragment) fragment).filterType == FilterType.BALL_TYPE) {
                ballTypes = (MatchFilterFragment) fragment;
            }
        }
        assertEquals(3, ballTypes.filterAdapter.getData().size());
        assertEquals("TENNIS", ballTypes.filterAdapter.getData().get(1).getName());
        MatchScreens.tapRow(ballTypes.recyclerView, 1);
        filter.btnApply.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        shadowOf(home).receiveResult(open, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor(() -> known(past).equals(List.of(4)));
        assertEquals(List.of(4), known(past));
    }

    /** The shown matches among the data's past ones (2 leather, 4 tennis): other tests end matches of their own. */
    static List<Integer> known(MatchesPastFragment past) {
        List<Integer> ids = new ArrayList<>();
        for (MultipleMatchItem item : past.adapter.getData()) {
            if (item.getMatchId() == 2 || item.getMatchId() == 4) ids.add(item.getMatchId());
        }
        return ids;
    }
}
