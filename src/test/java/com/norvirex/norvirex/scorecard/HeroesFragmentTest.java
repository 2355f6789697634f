package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.scorecard.MatchScreens.find;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.matches.TeamPlayerFragment;
import com.norvirex.standin.BackendStandIn;
import com.norvirex.standin.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;

/**
 * A finished match's heroes: the heroes tab shows the three heroes from the backend's stand-in; the match's scorer
 * changes the player of the match by picking a player of the playing squad in the teams screen, and the backend
 * keeps the new hero.
 */
@RunWith(RobolectricTestRunner.class)
public class HeroesFragmentTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void theHeroesAreShownAndThePlayerOfTheMatchIsChanged() throws InterruptedException {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 101);
        user.addProperty("name", "Asha Rao");
        user.addProperty("access_token", "t101");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class)
                .putExtra("match_id", 2).putExtra("showHeroes", true).putExtra("fromMatch", true);
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        waitFor(() -> find(board, HeroesFragment.class) != null && find(board, HeroesFragment.class).players.size() == 3
                && !board.teamAName.isEmpty());
        HeroesFragment heroes = find(board, HeroesFragment.class);
        assertEquals("Arjun Rao", heroes.playerOfTheMatch.getName());
        assertEquals("BEST BOWLER", heroes.players.get(2).getHeroesType());
        assertEquals(3, heroes.viewPager.getAdapter().getCount());
        assertFalse(heroes.tvDetail.isShown());

        heroes.btnChanHero.performClick();
        Intent pick = shadowOf(board).peekNextStartedActivity();
        MatchTeamActivity teams = MatchScreens.next(board, MatchTeamActivity.class);
        assertEquals("Hilltop Titans", teams.tabLayoutScoreCard.getTabAt(0).getText().toString());
        waitFor(() -> find(teams, TeamPlayerFragment.class) != null && find(teams, TeamPlayerFragment.class).playerAdapter != null);
        MatchScreens.tapRow(find(teams, TeamPlayerFragment.class).recyclerView, 1);
        teams.btnDonePlayingSquad.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(teams).getResultCode());
        assertEquals("Dev Nair", ((com.norvirex.norvirex.model.Player) shadowOf(teams).getResultIntent()
                .getParcelableExtra("Selected Player")).getName());

        shadowOf(board).receiveResult(pick, Activity.RESULT_OK, shadowOf(teams).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog change = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        change.findViewById(com.norvirex.bermudaCricket.R.id.btnPositive).performClick();
        waitFor(() -> standIn.getStore().find(Store.singular("match-heroes"), "2").getAsJsonObject("player_of_the_match").get("player_id").getAsInt() == 12);
        assertEquals(12, standIn.getStore().find(Store.singular("match-heroes"), "2").getAsJsonObject("player_of_the_match").get("player_id").getAsInt());
    }
}
