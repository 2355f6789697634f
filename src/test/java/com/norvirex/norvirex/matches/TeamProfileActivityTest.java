package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import app.norvirex.playerselect.AddPlayerFragment;

/**
 * Job 26: from an own team's profile (My Cricket, teams) the grid's add cell opens the add-player screen; a player
 * found by mobile and a new one named there join the team, a number too short is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamProfileActivityTest {

    @BeforeClass
    public static void startStandIn() throws java.io.IOException {
        com.norvirex.standin.BackendStandIn.startInProcess();
    }

    static List<String> names(List<?> players) {
        List<String> names = new ArrayList<>();
        for (Object player : players) names.add(((Player) player).getName());
        return names;
    }

    @Test
    public void playersFoundByMobileAndNewOnesJoinTheTeam() throws Exception {
        BackendStandIn standIn = TeamScreens.signIn();
        TeamScreens.ownTeam(standIn, "Riverside Rangers");
        NewsFeedActivity home = TeamScreens.home();
        MyTeamsFragment myTeams = TeamScreens.teamsPage(home, 0, "Riverside Rangers");
        TeamScreens.tap(myTeams.mRecyclerView, TeamScreens.teamNames(myTeams).indexOf("Riverside Rangers"), 0);
        TeamProfileActivity profile = TeamScreens.next(home, TeamProfileActivity.class);
        TeamScreens.waitFor("the team's grid", () -> profile.playerFragment.playerAdapter != null);

        TeamScreens.tap(profile.playerFragment.recyclerView, 0, 0);
        ShadowActivity.IntentForResult adding = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(AddPlayerActivity.class.getName(), adding.intent.getComponent().getClassName());
        AddPlayerActivity adder = Robolectric.buildActivity(AddPlayerActivity.class, adding.intent).setup().get();
        AddPlayerFragment add = null;
        for (Fragment page : adder.getSupportFragmentManager().getFragments()) {
            if (page instanceof AddPlayerFragment) add = (AddPlayerFragment) page;
        }
        EditText number = add.requireView().findViewById(R.id.edtNumber);
        number.setText("98000");
        add.requireView().findViewById(R.id.btnFind).performClick();
        assertNull(add.getPlayerAdapter());
        number.setText("9800000013");
        add.requireView().findViewById(R.id.btnFind).performClick();
        AddPlayerFragment adding1 = add;
        TeamScreens.waitFor("the player found", () -> adding1.getPlayerAdapter() != null);
        assertEquals(List.of("Sam Carter"), names(add.getPlayerAdapter().getData()));
        number.setText("9811112222");
        add.requireView().findViewById(R.id.btnFind).performClick();
        TeamScreens.waitFor("a new player's row", () -> adding1.getNewPlayerAdapter() != null);
        androidx.recyclerview.widget.RecyclerView newRows = add.requireView().findViewById(R.id.rvNewPlayerList);
        TeamScreens.tap(newRows, 0, 0);
        ((EditText) newRows.getLayoutManager().findViewByPosition(0).findViewById(R.id.etPlayerName)).setText("Kiran Shah");
        TeamScreens.tap(newRows, 0, R.id.btnAdd);
        TeamScreens.waitFor("the new player", () -> names(adding1.getPlayerAdapter().getData()).contains("Kiran Shah"));
        add.requireView().findViewById(R.id.btnAddAll).performClick();
        assertTrue(adder.isFinishing());

        shadowOf(profile).receiveResult(adding.intent, Activity.RESULT_OK, shadowOf(adder).getResultIntent());
        TeamScreens.waitFor("the grid's new player", () -> names(profile.playerFragment.playerAdapter.getData()).contains("Kiran Shah"));
        TeamProfileActivity again = Robolectric.buildActivity(TeamProfileActivity.class, profile.getIntent()).setup().get();
        TeamScreens.waitFor("the team's players", () -> again.players.size() == 2);
        assertTrue(names(again.players).containsAll(List.of("Sam Carter", "Kiran Shah")));
    }
}
