package com.norvirex.norvirex.login;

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

/** A player's profile, opened by the player's id, shows the player that the backend (its stand-in) has. */
@RunWith(RobolectricTestRunner.class)
public class PlayerProfileActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void profileShowsThePlayerOfTheGivenId() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerProfileActivity.class).putExtra("playerId", 2);
        PlayerProfileActivity profile = Robolectric.buildActivity(PlayerProfileActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && profile.playerJson == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Ravi Kumar", profile.tvPlayerName.getText().toString());
        assertEquals("Bowler", profile.tvPlayerInfo.getText().toString());
    }
}
