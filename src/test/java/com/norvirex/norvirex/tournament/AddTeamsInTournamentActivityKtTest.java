package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

/**
 * A captain joins a tournament with its team PIN (a wrong PIN is refused) and adds the team found by search;
 * the organiser of a tournament without teams adds one from its Teams tab.
 */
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

    /** Picks the team found by searching "Hilltop" on the add-teams screen, and hands the result back to the page. */
    private static void addHilltop(TournamentMatchesActivity page, Intent addIntent) throws InterruptedException {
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
    }

    private static List<String> storedTeams(String tournamentId) {
        List<String> stored = new ArrayList<>();
        for (JsonElement team : standIn.getStore().find("tournament", tournamentId).getAsJsonArray("teams")) {
            stored.add(team.getAsJsonObject().get("team_name").getAsString());
        }
        return stored;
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
        addHilltop(page, TournamentFlow.started(page, AddTeamsInTournamentActivityKt.class, true));

        TournamentFlow.waitFor(() -> teams.teamList.size() == 2);
        List<String> names = new ArrayList<>();
        for (Team team : teams.teamList) names.add(team.getName());
        assertTrue(names.contains("Hilltop Titans"));
        assertEquals(List.of("Hilltop Titans"), storedTeams("1"));
    }

    @Test
    public void organiserAddsTheFirstTeam() throws Exception {
        TournamentFlow.signIn();
        TournamentMatchesActivity page = TournamentFlow.openTournament("Monsoon Trophy"); // user 101's, no matches nor teams yet
        TournamentFlow.settle();
        assertTrue(page.isUserScorer);
        int tab = -1;
        for (int i = 0; i < page.pagerAdapter.getCount(); i++) {
            if (page.getString(R.string.tab_title_teams).contentEquals(page.pagerAdapter.getPageTitle(i))) tab = i;
        }
        page.tabLayoutScoreCard.getTabAt(tab).select();
        TournamentFlow.settle();
        assertTrue(page.pagerAdapter.getCachedFragment(tab) instanceof TournamentTeamFragment); // the Teams tab shows the teams
        TournamentTeamFragment teams = (TournamentTeamFragment) page.pagerAdapter.getCachedFragment(tab);
        assertTrue(teams.btnAction.isShown());
        assertEquals(page.getString(R.string.menu_add_teams), teams.btnAction.getText().toString());
        View tapped = teams.btnAction; // a tap on "Add teams" goes to the innermost clickable view under it
        while (!tapped.isClickable()) tapped = (View) tapped.getParent();
        tapped.performClick();
        Intent addIntent = TournamentFlow.started(page, AddTeamsInTournamentActivityKt.class, true);
        assertNotNull(addIntent);
        assertEquals(3, addIntent.getIntExtra("tournament_id", 0));
        addHilltop(page, addIntent);

        TournamentFlow.waitFor(() -> teams.teamList != null && teams.teamList.size() == 2); // the "Add teams" tile and the team
        assertEquals("Hilltop Titans", teams.teamList.get(1).getName());
        assertEquals(List.of("Hilltop Titans"), storedTeams("3"));
    }
}
