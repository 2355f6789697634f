package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvirex.norvirex.model.Team;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** An own team's profile (a team just created goes there) lists the team's players from the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeamProfileActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void profileListsTheTeamsPlayers() throws InterruptedException {
        Team team = new Team();
        team.setPk_teamID(1);
        team.setName("Harbour Strikers");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamProfileActivity.class)
                .putExtra("team_name", (android.os.Parcelable) team);
        TeamProfileActivity profile = Robolectric.buildActivity(TeamProfileActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && profile.players.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < profile.lnrPlayers.getChildCount(); i++) {
            shown.add(((TextView) profile.lnrPlayers.getChildAt(i)).getText().toString());
        }
        assertTrue(shown.toString(), shown.contains("Arjun Mehta") && shown.contains("Ravi Kumar"));
        assertTrue(profile.tvTeamName.getText().toString().equals("Harbour Strikers"));
    }
}
