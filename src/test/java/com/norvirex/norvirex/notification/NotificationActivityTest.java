package com.norvirex.norvirex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.model.NotificationModel;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** From the association home's alerts action, the signed-in user's notifications; an unread one is marked read and opens what it is about, a swiped one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static JsonObject notification(JsonObject user, String type, String typeId, String message) {
        JsonObject fields = new JsonObject();
        fields.add("user_id", user.get("id"));
        fields.addProperty("type", type);
        fields.addProperty("type_id", typeId);
        fields.addProperty("message", message);
        return standIn.getStore().add("notification", fields);
    }

    @Test
    public void notificationsAreListedReadAndDeleted() throws Exception {
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "Kavya Menon");
        fields.addProperty("mobile", "9811100081");
        fields.addProperty("access_token", "token-9811100081");
        JsonObject user = standIn.getStore().add("user", fields);
        user.add("user_id", user.get("id"));
        JsonObject added = notification(user, "TOURNAMENT_TEAM_ADDED", "7", "Riverside Cup: your team was added");
        JsonObject followed = notification(user, "FOLLOW_PLAYER", "101", "Asha Rao started following you");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user.deepCopy());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        TournamentFlow.settle();
        home.ballLayout.performClick();
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class,
                TournamentFlow.started(home, NotificationActivity.class, false)).setup().get();
        await(() -> screen.adapter != null);

        assertEquals(2, screen.adapter.getData().size());
        NotificationModel first = screen.adapter.getData().get(0);
        assertEquals("Riverside Cup: your team was added", first.getMessage());
        assertEquals(View.GONE, screen.viewEmpty.getVisibility());

        TournamentFlow.tapRow(screen.recycleNotification, 0);
        await(() -> TeamScreens.started(screen, TournamentMatchesActivity.class));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.norvirex.norvirex.tournament.TournamentMatchesActivity", opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("tournamentId", 0));
        assertEquals("1", standIn.getStore().find("notification", added.get("id").getAsString()).get("is_read").getAsString());

        screen.onItemSwiped2(screen.recycleNotification.findViewHolderForAdapterPosition(1), 1, ItemTouchHelper.LEFT);
        await(() -> standIn.getStore().find("notification", followed.get("id").getAsString()) == null);
        assertNull(standIn.getStore().find("notification", followed.get("id").getAsString()));
        assertEquals(1, screen.adapter.getData().size());
    }

    @Test
    public void afterARefreshTheSwipedRowIsTheOneDeleted() throws Exception {
        JsonObject fields = new JsonObject();
        fields.addProperty("name", "Ravi Iyer");
        fields.addProperty("mobile", "9811100082");
        fields.addProperty("access_token", "token-9811100082");
        JsonObject user = standIn.getStore().add("user", fields);
        user.add("user_id", user.get("id"));
        notification(user, "FOLLOW_PLAYER", "101", "Asha Rao started following you");
        notification(user, "FOLLOW_PLAYER", "102", "Rohan Patil started following you");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user.deepCopy());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        await(() -> screen.adapter != null);

        // a new notification comes, the list is pulled to refresh, then the first two rows are swiped away in turn
        notification(user, "FOLLOW_PLAYER", "103", "Sameer Joshi started following you");
        screen.onRefresh();
        await(() -> !screen.loading && screen.adapter.getData().size() == 3);
        for (int swipe = 0; swipe < 2; swipe++) {
            TournamentFlow.layOut(screen.recycleNotification);
            String shown = String.valueOf(screen.adapter.getData().get(0).getNotificationId());
            screen.onItemSwiped2(screen.recycleNotification.findViewHolderForAdapterPosition(0), 0, ItemTouchHelper.LEFT);
            await(() -> standIn.getStore().find("notification", shown) == null);
            assertNull(standIn.getStore().find("notification", shown));
        }
    }
}
