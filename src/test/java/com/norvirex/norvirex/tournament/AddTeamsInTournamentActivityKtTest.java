package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.AddOrSearchTeamFragment;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.standin.BackendStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.adapter.TournamentPinDialog;

/** Job 37: a captain joins a tournament with its team PIN (a wrong PIN is refused) and adds the team found by search. */
@RunWith(RobolectricTestRunner.class)
public class AddTeamsInTournamentActivityKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void start() throws Exception {
        standIn = TournamentFlow.standIn();
    }

    private static void enterPin(TournamentPinDialog dialog, String pin) throws InterruptedException {
        ((EditText) dialog.getView().findViewById(R.id.pin_hidden_edittext)).setText(pin);
        dialog.getView().findViewById(R.id.btnPositive).performClick();
        TournamentFlow.settle();
    }

    @Test
    public void teamJoinsWithThePin() throws Exception {
        TournamentFlow.signIn();
        TournamentMatchesActivity page = TournamentFlow.openTournament("City Winter Cup");
        for (int i = 0; i < page.pagerAdapter.getCount(); i++) {
            if (page.pagerAdapter.getCachedFragment(i) instanceof TournamentTeamFragment) page.tabLayoutScoreCard.getTabAt(i).select();
        }
        TournamentFlow.settle();
        TournamentTeamFragment teams = page.teamFragment;
        assertEquals(1, teams.teamList.size()); // only the "Add teams" tile: sharing by PIN is on
        TournamentFlow.tapRow(teams.recyclerView, 0);
        TournamentPinDialog dialog = (TournamentPinDialog) page.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertNotNull(dialog);

        enterPin(dialog, "1111"); // wrong: refused, nothing opens
        assertNull(TournamentFlow.started(page, AddTeamsInTournamentActivityKt.class, true));
        enterPin(dialog, "2468");
        Intent addIntent = TournamentFlow.started(page, AddTeamsInTournamentActivityKt.class, true);
        AddTeamsInTournamentActivityKt add = Robolectric.buildActivity(AddTeamsInTournamentActivityKt.class, addIntent).setup().get();
        AddOrSearchTeamFragment search = null;
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (f instanceof AddOrSearchTeamFragment) search = (AddOrSearchTeamFragment) f;
        }
        search.etSearchTeamName.performClick();
        Intent searchIntent = TournamentFlow.started(page, SearchActivity.class, true);
        SearchActivity teamSearch = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        teamSearch.edtSearch.setText("Hilltop");
        TournamentFlow.waitFor(() -> !teamSearch.teams.isEmpty());
        TournamentFlow.tapRow(teamSearch.rvSearch, 0);
        shadowOf(add).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(teamSearch).getResultIntent());
        assertTrue(add.isFinishing());
        shadowOf(page).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());

        TournamentFlow.waitFor(() -> teams.teamList.size() == 2);
        List<String> names = new ArrayList<>();
        for (Team team : teams.teamList) names.add(team.getName());
        assertTrue(names.contains("Hilltop Titans"));
        List<String> stored = new ArrayList<>();
        for (JsonElement team : standIn.getStore().find("tournament", "1").getAsJsonArray("teams")) {
            stored.add(team.getAsJsonObject().get("team_name").getAsString());
        }
        assertEquals(List.of("Hilltop Titans"), stored);
    }
}
