package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A tournament opened from the home's list shows its own matches, its teams and its points table; one team
 * picked in the toolbar's Filter lists only that team's matches.
 */
@RunWith(RobolectricTestRunner.class)
public class TournamentMatchesActivityTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        TournamentFlow.standIn();
    }

    private static void show(TournamentMatchesActivity page, Class<?> tab) throws InterruptedException {
        for (int i = 0; i < page.pagerAdapter.getCount(); i++) {
            if (tab.isInstance(page.pagerAdapter.getCachedFragment(i))) {
                page.tabLayoutScoreCard.getTabAt(i).select();
            }
        }
        TournamentFlow.settle();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void tournamentShowsItsMatchesTeamsAndStandings() throws Exception {
        TournamentFlow.signIn();
        TournamentMatchesActivity page = TournamentFlow.openTournament("Harbour Premier League");
        assertEquals("Harbour Premier League", page.tournamentName);
        assertEquals(9, page.pagerAdapter.getCount());
        // on a phone the tab bar and the page under it are on screen, and the organiser's drawer has the screen's height
        assertTrue(page.tabLayoutScoreCard.getGlobalVisibleRect(new Rect()) && page.viewPager.getGlobalVisibleRect(new Rect()));
        assertTrue(page.navigationView.getHeight() > 0);
        assertEquals(6, page.toolbar.getMenu().size()); // the toolbar's own items, none of the drawer's

        show(page, TournamentMatchesFragment.class);
        TournamentFlow.waitFor(() -> page.matchesFragment != null && page.matchesFragment.matchesAdapter != null);
        List<String> matches = new ArrayList<>();
        for (MultipleMatchItem match : page.matchesFragment.matchItems) {
            assertEquals(2, match.getTournamentId());
            matches.add(match.getTeamA() + " v " + match.getTeamB());
        }
        assertTrue(matches.containsAll(List.of("Harbour Strikers v River Riders", "Hilltop Titans v Coastal Kings"))); // other tests add matches to it

        show(page, TournamentTeamFragment.class);
        List<String> teams = new ArrayList<>();
        for (Team team : page.teamFragment.teamList) teams.add(team.getName());
        assertTrue(teams.containsAll(List.of("Harbour Strikers", "Hilltop Titans", "River Riders", "Coastal Kings")));

        show(page, StandingsFragment.class);
        TournamentFlow.waitFor(() -> page.standingsFragment.recyclerView.getAdapter() != null);
        assertEquals(5, page.standingsFragment.recyclerView.getAdapter().getItemCount()); // the group's header and its four teams
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void oneTeamPickedInTheFilterListsOnlyItsMatches() throws Exception {
        TournamentFlow.signIn();
        TournamentMatchesActivity page = TournamentFlow.openTournament("Harbour Premier League");
        show(page, TournamentMatchesFragment.class);
        TournamentFlow.waitFor(() -> page.matchesFragment != null && page.matchesFragment.matchesAdapter != null);
        page.filterActionView.performClick();
        Intent started = TournamentFlow.started(page, TournamentDetailsFilterActivity.class, true);
        TournamentDetailsFilterActivity filter = Robolectric.buildActivity(TournamentDetailsFilterActivity.class, started).setup().get();
        TournamentDetailsFilterFragment teams = (TournamentDetailsFilterFragment) filter.pagerAdapter.getItem(0);
        int row = 0;
        while (!"Hilltop Titans".equals(teams.models.get(row).getName())) row++;
        TournamentFlow.tapRow(teams.recyclerView, row);
        filter.findViewById(R.id.btnApplyFilter).performClick();
        shadowOf(page).receiveResult(started, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        TournamentFlow.waitFor(() -> page.matchesFragment != null && page.matchesFragment.matchesAdapter != null);
        List<String> matches = new ArrayList<>();
        for (MultipleMatchItem match : page.matchesFragment.matchItems) matches.add(match.getTeamA() + " v " + match.getTeamB());
        assertTrue(matches.contains("Hilltop Titans v Coastal Kings"));
        assertTrue(matches.stream().allMatch(match -> match.contains("Hilltop Titans")));
    }
}
