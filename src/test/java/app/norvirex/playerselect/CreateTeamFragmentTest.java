package app.norvirex.playerselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.matches.MyMatchTeamSelection;
import com.norvirex.norvirex.matches.MyTeamsFragment;
import com.norvirex.norvirex.matches.TeamProfileActivity;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.team.SimilarTeamsActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** From My Cricket's teams, "Add team" opens the team form; a team without a name is refused, a named one is offered the city's team of a like name, then created, and opens its profile. */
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
        TeamScreens.waitFor("the team selection", () -> TeamScreens.started(home, MyMatchTeamSelection.class));
        MyMatchTeamSelection selection = TeamScreens.next(home, MyMatchTeamSelection.class);

        selection.btnCreateTeam.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CreateTeamFragment form = (CreateTeamFragment) selection.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        EditText name = form.requireView().findViewById(R.id.etSearchName);
        EditText city = form.requireView().findViewById(R.id.atCityTown);
        form.requireView().findViewById(R.id.btnAdd).performClick();
        assertNotNull(((TextInputLayout) form.requireView().findViewById(R.id.ilName)).getError());

        name.setText("Harbour Kings");
        city.setText("Pune");
        form.requireView().findViewById(R.id.btnAdd).performClick();
        // the city's team of a like name is offered first; the user creates the new one all the same
        Intent similarIntent = shadowOf(selection).peekNextStartedActivity();
        SimilarTeamsActivity similar = TeamScreens.next(selection, SimilarTeamsActivity.class);
        TeamScreens.waitFor("the similar teams", () -> similar.findViewById(R.id.rvList) != null
                && ((RecyclerView) similar.findViewById(R.id.rvList)).getAdapter() != null);
        List<String> found = new ArrayList<>();
        for (Object team : ((BaseQuickAdapter<?, ?>) ((RecyclerView) similar.findViewById(R.id.rvList)).getAdapter()).getData()) {
            found.add(((Team) team).getName());
        }
        // other tests add teams to this city: the data's Harbour Strikers is offered, and only teams of a like name
        assertTrue(found.contains("Harbour Strikers"));
        assertTrue(found.stream().allMatch(team -> team.matches("(?i).*\\b(harbour|kings)\\b.*")));
        similar.findViewById(R.id.btnAddTeam).performClick();
        shadowOf(selection).receiveResult(similarIntent, Activity.RESULT_OK, shadowOf(similar).getResultIntent());
        TeamScreens.waitFor("the new team's profile", () -> TeamScreens.started(selection, TeamProfileActivity.class));
        TeamProfileActivity profile = TeamScreens.next(selection, TeamProfileActivity.class);
        assertEquals("Harbour Kings", profile.tvTeamName.getText().toString());
        JsonObject team = standIn.getStore().find("team", String.valueOf(profile.team.getPk_teamID()));
        assertEquals(String.valueOf(TeamScreens.USER_ID), team.get("created_by").getAsString());
        assertEquals("1", team.get("city_id").getAsString());
        assertEquals("Harbour Kings", NorviRex.cache.getTeam(profile.team.getPk_teamID()).getName());
    }
}
