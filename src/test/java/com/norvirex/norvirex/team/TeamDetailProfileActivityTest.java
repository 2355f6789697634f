package com.norvirex.norvirex.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** A team's profile, opened by the team's id (a String extra), shows the team that the backend (its stand-in) has. */
@RunWith(RobolectricTestRunner.class)
public class TeamDetailProfileActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void profileShowsTheTeamOfTheGivenId() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamDetailProfileActivity.class).putExtra("teamId", "2");
        TeamDetailProfileActivity profile = Robolectric.buildActivity(TeamDetailProfileActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && profile.teamJson == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Hilltop Titans", profile.tvTeamName.getText().toString());
    }
}
