package com.norvirex.norvirex.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonObject;



import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.matches.MyTeamsFragment;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MediaFragment;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;


/** An opponent's profile, opened from My Cricket's teams, shows its members and matches, loads its leaderboards and media, and follows the team. */
@RunWith(RobolectricTestRunner.class)
public class TeamDetailProfileActivityTest {

    @BeforeClass
    public static void startStandIn() throws java.io.IOException {
        com.norvirex.standin.BackendStandIn.startInProcess();
    }

    @Test
    public void anOpponentsProfileLoadsItsPagesAndFollowsTheTeam() throws Exception {
        BackendStandIn standIn = TeamScreens.signIn();
        NewsFeedActivity home = TeamScreens.home();
        MyTeamsFragment opponents = TeamScreens.teamsPage(home, 1, "Hilltop Titans");
        TeamScreens.tap(opponents.mRecyclerView, TeamScreens.teamNames(opponents).indexOf("Hilltop Titans"), 0);
        TeamDetailProfileActivity profile = TeamScreens.next(home, TeamDetailProfileActivity.class);
        TeamScreens.waitFor("the team", () -> profile.teamJson != null);
        assertEquals("Hilltop Titans", profile.tvTeamName.getText().toString());
        assertEquals(6, profile.tabLayout.getTabCount());

        MeamberFragment members = (MeamberFragment) profile.pagerAdapter.getExistingFragment(0);
        TeamScreens.waitFor("members", () -> !members.players.isEmpty());
        List<String> memberNames = new ArrayList<>();
        for (Player player : members.players) memberNames.add(player.getName());
        assertTrue(memberNames.toString(), memberNames.contains("Sam Carter"));
        MatchesFragment matches = (MatchesFragment) profile.pagerAdapter.getExistingFragment(2);
        TeamScreens.waitFor("matches", () -> matches.teamResponse != null);
        long teamsMatches = standIn.getStore().all("match").stream().filter(match -> "2".equals(String.valueOf(match.get("team_aid")))
                || "2".equals(String.valueOf(match.get("team_bid")))).count();
        assertEquals(teamsMatches, matches.matchesAdapter.getData().size());
        TeamLeaderBoardFragment leaders = (TeamLeaderBoardFragment) profile.pagerAdapter.getExistingFragment(3);
        TeamScreens.waitFor("leaderboards", () -> leaders.adapter.getCachedFragment(0) != null
                && ((TeamLeaderBoardListFragment) leaders.adapter.getCachedFragment(0)).lastResponse != null);
        MediaFragment media = (MediaFragment) profile.pagerAdapter.getExistingFragment(4);
        TeamScreens.waitFor("media", () -> media.teamMediaResponse != null);

        profile.btnFollow.performClick();
        TeamScreens.waitFor("followed", () -> profile.isFollow);
        assertEquals(profile.getString(R.string.following), profile.btnFollow.getText().toString());
        assertEquals(1, standIn.getStore().all("team-follow").stream().filter(follow -> "2".equals(follow.get("team_id").getAsString())).count());
    }

    @Test
    public void aFinishedMatchOpensWithEachTeamsOwnLogo() throws Exception {
        BackendStandIn standIn = TeamScreens.signIn();
        JsonObject finished = standIn.getStore().find("match", "2");
        finished.addProperty("team_alogo", "hilltop.png");
        finished.addProperty("team_blogo", "harbour.png");
        try {
            NewsFeedActivity home = TeamScreens.home();
            MyTeamsFragment opponents = TeamScreens.teamsPage(home, 1, "Hilltop Titans");
            TeamScreens.tap(opponents.mRecyclerView, TeamScreens.teamNames(opponents).indexOf("Hilltop Titans"), 0);
            TeamDetailProfileActivity profile = TeamScreens.next(home, TeamDetailProfileActivity.class);
            TeamScreens.waitFor("the team", () -> profile.teamJson != null);
            MatchesFragment matches = (MatchesFragment) profile.pagerAdapter.getExistingFragment(2);
            TeamScreens.waitFor("matches", () -> matches.teamResponse != null);
            int row = 0;
            for (MultipleMatchItem item : matches.matchesAdapter.getData()) {
                if (item.getMatchId() == 2) break;
                row++;
            }
            TeamScreens.tap(matches.recyclerView, row, 0);

            // the record names no team batting first, so Harbour Strikers (team B) is sent as the first team
            Intent scorecard = shadowOf(profile).getNextStartedActivity();
            assertEquals("Harbour Strikers", scorecard.getStringExtra("team1"));
            assertEquals("harbour.png", scorecard.getStringExtra("team_A_logo"));
            assertEquals("hilltop.png", scorecard.getStringExtra("team_B_logo"));
        } finally {
            finished.addProperty("team_alogo", "");
            finished.addProperty("team_blogo", "");
        }
    }
}
