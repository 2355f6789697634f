package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.List;

/** Registering a tournament sends it to the backend (its stand-in) and hands RESULT_OK back to the list that asked. */
@RunWith(RobolectricTestRunner.class)
public class TournamentRegistrationActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void registeredTournamentReachesTheBackend() throws Exception {
        BackendStandIn standIn = BackendStandIn.startInProcess();
        TournamentRegistrationActivity screen = Robolectric.buildActivity(TournamentRegistrationActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etTournamentName)).setText("Monsoon Trophy");
        ((EditText) screen.findViewById(R.id.etCityName)).setText("Pune");
        screen.findViewById(R.id.btnRegister).performClick();
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<JsonObject> tournaments = standIn.getStore().all("tournament");
        JsonObject last = tournaments.get(tournaments.size() - 1);
        assertEquals("Monsoon Trophy", last.get("name").getAsString());
        assertEquals("Pune", last.get("city_name").getAsString());
    }
}
