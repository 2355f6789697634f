package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.IOException;
import java.time.Duration;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tournament's profile loads its detail from the backend (its stand-in) and every tab opens. */
@RunWith(RobolectricTestRunner.class)
public class TournamentMatchesActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void tournamentProfileLoadsAndSwitchesThroughItsTabs() throws Exception {
        JsonObject tournament = new JsonObject();
        tournament.addProperty("name", "Harbour Premier League");
        tournament.addProperty("tournament_logo", "");
        tournament.addProperty("tournament_cover", "");
        tournament.addProperty("organizer_name", "Ravi");
        tournament.addProperty("organizer_contact_number", "9800000000");
        tournament.addProperty("organizer_country_code", "+91");
        tournament.addProperty("from_date", "2026-12-01T00:00:00");
        tournament.addProperty("to_date", "2026-12-20T00:00:00");
        tournament.addProperty("type", 1);
        JsonObject group = new JsonObject();
        group.addProperty("group", "Group A");
        group.add("standing", new JsonArray());
        JsonArray standings = new JsonArray();
        standings.add(group);
        tournament.add("standings", standings);
        tournament.add("sponsors", new JsonArray());
        tournament.add("media", new JsonArray());
        tournament.add("boundary_teams", new JsonArray());
        String id = BackendStandIn.startInProcess().getStore().add("tournament", tournament).get("id").getAsString();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TournamentMatchesActivity.class)
                .putExtra("tournamentId", Integer.parseInt(id)).putExtra("title", "");
        TournamentMatchesActivity page = Robolectric.buildActivity(TournamentMatchesActivity.class, intent).setup().get();
        for (int i = 0; i < 300 && page.tournamentJson == null; i++) {
            idle();
        }
        assertEquals("Harbour Premier League", page.tournamentName);
        assertNotNull(page.tournament);
        assertEquals(9, page.pagerAdapter.getCount());

        for (int tab = 0; tab < page.pagerAdapter.getCount(); tab++) {
            page.tabLayoutScoreCard.getTabAt(tab).select();
            for (int i = 0; i < 10; i++) {
                idle();
            }
            assertEquals(tab, page.viewPager.getCurrentItem());
            assertTrue("tab " + tab, page.pagerAdapter.getCachedFragment(tab).isAdded());
        }
        assertNotNull(page.matchesFragment);
        assertNotNull(page.standingsFragment);
        assertNotNull(page.aboutUsFragment);
    }
}
