package com.norvirex.norvirex.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.NotificationModel;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** Job 8: the signed-in user reads the notifications, and an unread one opens what it is about once marked read. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void notificationsAreListedAndAnUnreadOneOpensItsTournament() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 101);
        user.addProperty("name", "Asha Rao");
        user.addProperty("access_token", "token-101");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        await(() -> screen.adapter != null);

        assertEquals(2, screen.adapter.getData().size());
        NotificationModel first = screen.adapter.getData().get(0);
        assertEquals("Riverside Cup: your team was added", first.getMessage());
        assertEquals(View.GONE, screen.viewEmpty.getVisibility());

        screen.markAsRead(first);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.norvirex.norvirex.tournament.TournamentMatchesActivity", opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("tournamentId", 0));
    }
}
