package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.scorecard.MatchScreens.find;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import com.norvirex.norvirex.MatchesLiveFragment;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Nearby matches from the live matches' map button: at the device's place the screen gets the live and upcoming
 * matches on grounds within its radius from the backend; far from any ground it gets none.
 */
@RunWith(RobolectricTestRunner.class)
public class NearByMatchesActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    private static Location at(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    @Test
    public void theMatchesAroundTheDeviceAreFetched() throws InterruptedException {
        NewsFeedActivity home = MatchScreens.matchesHome(1);
        waitFor(() -> find(home, MatchesLiveFragment.class) != null);
        MatchesLiveFragment live = find(home, MatchesLiveFragment.class);
        live.btnFloatMap.performClick();
        NearByMatchesActivity nearby = MatchScreens.next(live.getActivity(), NearByMatchesActivity.class);

        nearby.onLocationUpdate(at(19.0, 72.85));
        waitFor(() -> !nearby.getMatchItems().isEmpty());
        List<Integer> ids = new ArrayList<>();
        for (MultipleMatchItem item : nearby.getMatchItems()) ids.add(item.getMatchId());
        // the upcoming match 1 and the live match 3 on the two grounds nearby; the past ones 2 and 4 there are left out
        // (other areas' matches on these grounds may come too)
        assertTrue(ids.toString(), ids.containsAll(List.of(1, 3)));
        assertFalse(ids.toString(), ids.contains(2) || ids.contains(4));

        nearby.onLocationUpdate(at(28.61, 77.2));
        waitFor(() -> nearby.getMatchItems().isEmpty());
        assertEquals(0, nearby.getMatchItems().size());
    }
}
