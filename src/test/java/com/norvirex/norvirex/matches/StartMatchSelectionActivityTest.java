package com.norvirex.norvirex.matches;

import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.pickTeam;
import static com.norvirex.norvirex.matches.StartMatchActivityNewTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.norvirex.tournament.TournamentMatchesFragment;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A match started from a tournament's matches page: the tournament picked, the match is made in it. */
@RunWith(RobolectricTestRunner.class)
public class StartMatchSelectionActivityTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = TournamentFlow.standIn();
        for (String record : new String[]{
                "{\"team_id\": 73, \"name\": \"Quayside Quails\", \"city_id\": 1, \"created_by\": 504}",
                "{\"team_id\": 74, \"name\": \"Dockside Drakes\", \"city_id\": 1, \"created_by\": 504}"}) {
            standIn.getStore().add("team", JsonParser.parseString(record).getAsJsonObject());
        }
        for (String record : new String[]{
                "{\"player_id\": 731, \"name\": \"Uma Das\", \"team_id\": 73}",
                "{\"player_id\": 741, \"name\": \"Vik Roy\", \"team_id\": 74}"}) {
            standIn.getStore().add("player", JsonParser.parseString(record).getAsJsonObject());
        }
    }

    @Test
    public void aMatchStartedFromATournamentIsMadeInIt() throws Exception {
        // the home's tournaments are those of the user's city
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(standIn.getStore().add("user", JsonParser.parseString(
                "{\"user_id\": 504, \"name\": \"Lata Sen\", \"access_token\": \"token-504\", \"city_id\": 1}").getAsJsonObject()).deepCopy());
        TournamentMatchesActivity page = TournamentFlow.openTournament("Harbour Premier League");
        for (int i = 0; i < page.pagerAdapter.getCount(); i++) {
            if (page.pagerAdapter.getCachedFragment(i) instanceof TournamentMatchesFragment) page.tabLayoutScoreCard.getTabAt(i).select();
        }
        waitFor(() -> page.matchesFragment != null && page.matchesFragment.btnAction != null);
        page.matchesFragment.btnAction.performClick();
        StartMatchSelectionActivity selection = Robolectric.buildActivity(StartMatchSelectionActivity.class,
                TournamentFlow.started(page, StartMatchSelectionActivity.class, false)).setup().get();
        selection.lnrTournaments.getChildAt(0).performClick();
        assertTrue(selection.isFinishing());
        StartMatchActivityNew start = Robolectric.buildActivity(StartMatchActivityNew.class, shadowOf(selection).getNextStartedActivity()).setup().get();

        start.tvTeamA.performClick();
        Intent pickA = shadowOf(start).getNextStartedActivity();
        assertEquals(2, pickA.getIntExtra("tournament_id", 0));
        shadowOf(start).receiveResult(pickA, Activity.RESULT_OK, pickTeam(pickA, "Quayside Quails", "Uma Das"));
        start.tvTeamB.performClick();
        Intent pickB = shadowOf(start).getNextStartedActivity();
        shadowOf(start).receiveResult(pickB, Activity.RESULT_OK, pickTeam(pickB, "Dockside Drakes", "Vik Roy"));
        start.btnNext.performClick();
        assertEquals(start.getString(R.string.start_error_overs), ShadowToast.getTextOfLatestToast());
        start.edtOvers.setText("10");
        start.btnNext.performClick();
        waitFor(() -> start.layToss.getVisibility() == View.VISIBLE);
        JsonObject made = standIn.getStore().find("match", String.valueOf(start.match.getPkMatchId()));
        assertEquals(2, made.get("tournament_id").getAsInt());
        assertEquals("Dockside Drakes", made.get("team_b").getAsString());
    }
}
