package com.norvirex.norvirex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.SplashActivity;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.tournament.AssociationMainActivity;
import com.norvirex.standin.BackendStandIn;

import app.util.AppConstants;
import app.util.PrefsHelper;

import java.io.IOException;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** From the association home's alerts action, the notifications, then the alert settings: a kind switched off is kept by the backend. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityKtTest {

    static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    static <T extends Activity> T open(Class<T> type, Activity from) throws InterruptedException {
        LocalMqtt.await(() -> TeamScreens.started(from, type));
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return screen;
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
    }

    static void tapRow(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, row.getLeft() + 4, row.getTop() + 4, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alertSwitchedOffIsKeptForTheUser() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 101);
        user.addProperty("name", "Asha Rao");
        user.addProperty("access_token", "t101");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LocalMqtt.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        AssociationMainActivity home = Robolectric.buildActivity(AssociationMainActivity.class).setup().get();
        settle();
        // the alerts action is there: the app's config has notifications
        home.ballLayout.performClick();

        // the device's notifications are off and the list was opened before: the list offers the settings
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        PrefsHelper.getInstance(home, AppConstants.APP_PREF).putInteger("pref_dialog_shown_for_noti_settings_count", 1);
        NotificationActivity notifications = open(NotificationActivity.class, home);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        NotificationCategoriesActivityKt categories = open(NotificationCategoriesActivityKt.class, notifications);
        RecyclerView categoryList = categories.findViewById(R.id.recycle_notification);
        assertEquals(3, categoryList.getAdapter().getItemCount());
        tapRow(categoryList, 0);

        NotificationSettingsActivityKt settings = open(NotificationSettingsActivityKt.class, categories);
        RecyclerView kinds = settings.findViewById(R.id.recycle_notification);
        assertEquals(3, kinds.getAdapter().getItemCount());
        tapRow(kinds, 0);
        settings.findViewById(R.id.btnDone).performClick();
        LocalMqtt.await(settings::isFinishing);
        JsonObject choice = standIn.getStore().findBy("notification-choice", "sub_category_id", "11");
        assertEquals("101", choice.get("user_id").getAsString());
        assertEquals(0, choice.get("is_active").getAsInt());
    }

    @Test
    public void alertKindsComeWhenTheUserLeavesBeforeTheyLoadAndComesBack() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 101);
        user.addProperty("name", "Asha Rao");
        user.addProperty("access_token", "t101");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        NotificationCategoriesActivityKt categories = Robolectric.buildActivity(NotificationCategoriesActivityKt.class).setup().get();
        settle();
        tapRow(categories.findViewById(R.id.recycle_notification), 0);
        ActivityController<NotificationSettingsActivityKt> controller =
                Robolectric.buildActivity(NotificationSettingsActivityKt.class, shadowOf(categories).getNextStartedActivity());
        synchronized (standIn.getStore()) { // the stand-in answers only after the user has left the screen
            controller.setup().pause().stop();
        }
        settle();
        controller.restart().resume();
        assertEquals(2, ((RecyclerView) controller.get().findViewById(R.id.recycle_notification)).getAdapter().getItemCount());
        assertFalse(controller.get().getProgressDialog().isShowing());
    }
}
