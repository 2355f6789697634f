package com.norvirex.norvirex.login;

import static org.junit.Assert.assertEquals;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.matches.MyTeamsFragment;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.team.MeamberFragment;
import com.norvirex.norvirex.team.TeamDetailProfileActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A team member's profile, opened from the team's members, shows the player, the stats and the awards, and follows the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerProfileActivityTest {

    @BeforeClass
    public static void startStandIn() throws java.io.IOException {
        com.norvirex.standin.BackendStandIn.startInProcess();
    }

    @Test
    public void aMembersProfileShowsStatsAndAwardsAndFollows() throws Exception {
        TeamScreens.signIn();
        NewsFeedActivity home = TeamScreens.home();
        MyTeamsFragment opponents = TeamScreens.teamsPage(home, 1, "Hilltop Titans");
        TeamScreens.tap(opponents.mRecyclerView, TeamScreens.teamNames(opponents).indexOf("Hilltop Titans"), 0);
        TeamDetailProfileActivity team = TeamScreens.next(home, TeamDetailProfileActivity.class);
        MeamberFragment members = (MeamberFragment) team.pagerAdapter.getExistingFragment(0);
        TeamScreens.waitFor("members", () -> !members.players.isEmpty());
        TeamScreens.tap(members.rvMembers, 0, 0);

        PlayerProfileActivity profile = TeamScreens.next(team, PlayerProfileActivity.class);
        TeamScreens.waitFor("the player", () -> profile.playerJson != null);
        assertEquals("Sam Carter", profile.tvPlayerName.getText().toString());
        StateFragment stats = (StateFragment) TeamScreens.page(profile.viewPager, 0);
        TeamScreens.waitFor("the stats", () -> !stats.battingStats.isEmpty());
        assertEquals("251", stats.battingStats.get(1).value);
        assertEquals("11", stats.bowlingStats.get(0).value);
        AwardFragment awards = (AwardFragment) TeamScreens.page(profile.viewPager, 1);
        TeamScreens.waitFor("the match awards", () -> awards.matchFragment != null && !awards.matchFragment.awardList.isEmpty());

        profile.btnFollow.performClick();
        TeamScreens.waitFor("followed", () -> profile.followStatus == 1);
        assertEquals(profile.getString(R.string.following), profile.btnFollow.getText().toString());
    }
}
