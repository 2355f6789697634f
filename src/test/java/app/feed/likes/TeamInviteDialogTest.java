package app.feed.likes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.matches.TeamProfileActivity;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.util.AESUtils;

/** The invitation link a team shares opens the home with the team's invitation; joining puts the user in the team. */
@RunWith(RobolectricTestRunner.class)
public class TeamInviteDialogTest {

    @BeforeClass
    public static void startStandIn() throws java.io.IOException {
        com.norvirex.standin.BackendStandIn.startInProcess();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void anInvitationLinkShowsTheTeamAndJoinsTheUser() throws Exception {
        BackendStandIn standIn = TeamScreens.signIn();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://sportsapp.example/invite-team/"
                + AESUtils.encrypt("2") + "/1766000000000")).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(NewsFeedActivity.class.getName(), handler.activityInfo.name);

        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, link).setup().get();
        TeamInviteDialog invitation = (TeamInviteDialog) home.getSupportFragmentManager().findFragmentByTag("team_invite");
        TeamScreens.waitFor("the team's players", () -> !invitation.getPlayers().isEmpty());
        assertEquals("Hilltop Titans", ((TextView) invitation.requireView().findViewById(R.id.tvTeamName)).getText().toString());
        List<String> names = new ArrayList<>();
        for (Player player : invitation.getPlayers()) names.add(player.getName());
        assertTrue(names.toString(), names.contains("Sam Carter"));

        // on a phone the join button has a size to tap
        assertTrue(invitation.requireView().findViewById(R.id.btnJoinTeam).getWidth() > 0);
        invitation.requireView().findViewById(R.id.btnJoinTeam).performClick();
        TeamScreens.waitFor("the team's profile", () -> TeamScreens.started(home, TeamProfileActivity.class));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TeamProfileActivity.class.getName(), next.getComponent().getClassName());
        TeamProfileActivity team = org.robolectric.Robolectric.buildActivity(TeamProfileActivity.class, next).setup().get();
        TeamScreens.waitFor("the team's players", () -> team.players.size() == names.size() + 1);
        assertEquals("Asha Rao", team.players.get(names.size()).getName());
    }
}
