package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.MyCricketFragmentHome;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new user with no tournaments picks the organiser role from the home, and registers a tournament as its host. */
@RunWith(RobolectricTestRunner.class)
public class TournamentOnboardingActivityKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void start() throws Exception {
        standIn = TournamentFlow.standIn();
    }

    @Test
    public void organiserRoleLeadsToRegisteringATournament() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 102);
        user.addProperty("name", "Kiran Shah");
        user.addProperty("access_token", "t102");
        user.addProperty("city_id", 1);
        standIn.getStore().add("user", user);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("extra_parent_position", NewsFeedActivity.TAB_MY_CRICKET).putExtra("position", 1);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
        TournamentFragment[] mine = new TournamentFragment[1];
        TournamentFlow.waitFor(() -> {
            MyCricketFragmentHome myCricket = (MyCricketFragmentHome) home.getSupportFragmentManager().findFragmentByTag(MyCricketFragmentHome.class.getName());
            mine[0] = myCricket == null ? null : myCricket.myTournamentsFragment;
            return mine[0] != null && mine[0].viewEmpty.isShown();
        });
        mine[0].btnAction.performClick(); // "Register" on the empty my-tournaments page
        Intent onboardingIntent = TournamentFlow.started(home, TournamentOnboardingActivityKt.class, false);
        TournamentOnboardingActivityKt roles = Robolectric.buildActivity(TournamentOnboardingActivityKt.class, onboardingIntent).setup().get();
        RecyclerView grid = roles.findViewById(R.id.rvRoleData);
        TournamentFlow.waitFor(() -> grid.getAdapter() != null);
        assertEquals(4, grid.getAdapter().getItemCount());
        TournamentFlow.tapRow(grid, 1); // "I run tournaments"
        TournamentFlow.waitFor(() -> !standIn.getStore().all("role").isEmpty());
        List<JsonObject> saved = standIn.getStore().all("role");
        assertEquals("organiser", saved.get(saved.size() - 1).get("role").getAsString());

        roles.findViewById(R.id.btnOk).performClick(); // "Host a tournament"
        TournamentRegistrationActivity form = Robolectric.buildActivity(TournamentRegistrationActivity.class,
                TournamentFlow.started(roles, TournamentRegistrationActivity.class, false)).setup().get();
        int before = standIn.getStore().all("tournament").size();
        form.findViewById(R.id.btnRegister).performClick(); // no name: refused
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.etTournamentName)).setText("Kiran Cup");
        ((EditText) form.findViewById(R.id.etCityName)).setText("Pune");
        form.findViewById(R.id.btnRegister).performClick();
        TournamentFlow.waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        List<JsonObject> tournaments = standIn.getStore().all("tournament");
        assertEquals(before + 1, tournaments.size());
        JsonObject made = tournaments.get(tournaments.size() - 1);
        assertEquals("Kiran Cup", made.get("name").getAsString());
        assertEquals(102, made.get("creator_id").getAsInt());
        assertTrue(made.has("tournament_id"));

        // back on the home, the new tournament's page knows its maker as organiser and scorer: the organiser's drawer opens
        NewsFeedActivity again = Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
        TournamentFlow.waitFor(() -> {
            MyCricketFragmentHome myCricket = (MyCricketFragmentHome) again.getSupportFragmentManager().findFragmentByTag(MyCricketFragmentHome.class.getName());
            mine[0] = myCricket == null ? null : myCricket.myTournamentsFragment;
            return mine[0] != null && !mine[0].tournamentList.isEmpty();
        });
        assertEquals("Kiran Cup", mine[0].tournamentList.get(0).getName());
        TournamentFlow.tapRow(mine[0].recycleTournament, 0);
        TournamentMatchesActivity page = Robolectric.buildActivity(TournamentMatchesActivity.class,
                TournamentFlow.started(again, TournamentMatchesActivity.class, true)).setup().get();
        TournamentFlow.waitFor(() -> page.tournamentJson != null);
        TournamentFlow.settle();
        assertTrue(page.isUserScorer);
        assertTrue(TournamentFlow.drawerUnlocked(page));
    }
}
