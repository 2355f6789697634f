package app.lookingfor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.matches.MyTeamsFragment;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** My Cricket's teams page lists the user's teams, the opponents (the others' teams) and the followed teams; unfollowing drops one. */
@RunWith(RobolectricTestRunner.class)
public class TeamsTabFragmentTest {

    @BeforeClass
    public static void startStandIn() throws java.io.IOException {
        com.norvirex.standin.BackendStandIn.startInProcess();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void myTeamsOpponentsAndFollowedTeams() throws Exception {
        BackendStandIn standIn = TeamScreens.signIn();
        TeamScreens.ownTeam(standIn, "Lakeside Legends");
        JsonObject follow = new JsonObject();
        follow.addProperty("team_id", 2);
        follow.addProperty("user_id", TeamScreens.USER_ID);
        standIn.getStore().add("team-follow", follow);

        TeamsTabFragment teams = TeamScreens.openMyTeams(TeamScreens.home());
        TabLayout tabs = TeamScreens.tabs(teams);
        assertEquals(3, tabs.getTabCount());
        ViewPager pager = teams.requireView().findViewById(R.id.leader_pager);
        assertTrue(tabs.getHeight() > 0 && pager.getHeight() > 0); // on a phone the tabs and the page under them show
        MyTeamsFragment myTeams = (MyTeamsFragment) TeamScreens.page(pager, 0);
        TeamScreens.waitFor("my teams", () -> TeamScreens.teamNames(myTeams).contains("Lakeside Legends"));
        assertFalse(TeamScreens.teamNames(myTeams).contains("Hilltop Titans"));

        tabs.getTabAt(1).select();
        MyTeamsFragment opponents = (MyTeamsFragment) TeamScreens.page(pager, 1);
        TeamScreens.waitFor("opponents", () -> TeamScreens.teamNames(opponents).contains("Hilltop Titans"));
        // the user's own teams are no opponents
        assertFalse(TeamScreens.teamNames(opponents).contains("Lakeside Legends"));

        tabs.getTabAt(2).select();
        MyTeamsFragment followed = (MyTeamsFragment) TeamScreens.page(pager, 2);
        TeamScreens.waitFor("followed teams", () -> TeamScreens.teamNames(followed).equals(List.of("Hilltop Titans")));
        TeamScreens.tap(followed.mRecyclerView, 0, R.id.btnDelete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TeamScreens.waitFor("unfollowed", () -> followed.teamAdapter.getData().isEmpty());
        assertTrue(standIn.getStore().all("team-follow").stream().noneMatch(left -> "2".equals(left.get("team_id").getAsString())
                && left.get("user_id").getAsInt() == TeamScreens.USER_ID));
    }
}
