package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A player's insights open on the player that the starting screen names, loaded from the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerInsighsActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void thePlayerNamedByTheStarterIsLoadedAndShown() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerInsighsActivity.class);
        intent.putExtra("playerId", 1);
        intent.putExtra("pro_from_tag", "UserProfileActivityKt");
        PlayerInsighsActivity screen = Robolectric.buildActivity(PlayerInsighsActivity.class, intent).setup().get();

        TextView name = screen.findViewById(R.id.tvPlayerName);
        for (int i = 0; i < 200 && name.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Arjun Mehta", name.getText().toString());
        // the tabs read the player from the host
        assertEquals("Arjun Mehta", screen.getPlayerInsights().getName());
        assertEquals(1, screen.getPlayerInsights().getPlayerId());
    }
}
