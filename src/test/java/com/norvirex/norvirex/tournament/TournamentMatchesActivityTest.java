package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Team;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 34: a tournament opened from the home's list shows its own matches, its teams and its points table. */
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
}
