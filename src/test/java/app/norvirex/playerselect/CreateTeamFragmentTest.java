package app.norvirex.playerselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.matches.MyTeamsFragment;
import com.norvirex.norvirex.matches.TeamProfileActivity;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 25: from My Cricket's teams, "Add team" opens the team form; a team without a name is refused, a named one is created and opens its profile. */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamFragmentTest {

    @BeforeClass
    public static void startStandIn() throws java.io.IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void aTeamIsCreatedFromMyCricketAndOpensItsProfile() throws Exception {
        BackendStandIn standIn = TeamScreens.signIn();
        NewsFeedActivity home = TeamScreens.home();
        MyTeamsFragment myTeams = TeamScreens.teamsPage(home, 0, "Harbour Strikers");
        myTeams.btnAction.performClick();
        TeamScreens.waitFor("the team selection", () -> shadowOf(home).peekNextStartedActivity() != null);
        MyMatchTeamSelection selection = TeamScreens.next(home, MyMatchTeamSelection.class);

        selection.btnCreateTeam.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CreateTeamFragment form = (CreateTeamFragment) selection.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        EditText name = form.requireView().findViewById(R.id.etSearchName);
        EditText city = form.requireView().findViewById(R.id.atCityTown);
        form.requireView().findViewById(R.id.btnAdd).performClick();
        assertNotNull(((TextInputLayout) form.requireView().findViewById(R.id.ilName)).getError());

        name.setText("Docklands Dragons");
        city.setText("Pune");
        form.requireView().findViewById(R.id.btnAdd).performClick();
        TeamScreens.waitFor("the new team's profile", () -> shadowOf(selection).peekNextStartedActivity() != null);
        TeamProfileActivity profile = TeamScreens.next(selection, TeamProfileActivity.class);
        assertEquals("Docklands Dragons", profile.tvTeamName.getText().toString());
        JsonObject team = standIn.getStore().find("team", String.valueOf(profile.team.getPk_teamID()));
        assertEquals(String.valueOf(TeamScreens.USER_ID), team.get("created_by").getAsString());
        assertEquals("1", team.get("city_id").getAsString());
        assertEquals("Docklands Dragons", NorviRex.cache.getTeam(profile.team.getPk_teamID()).getName());
    }
}
