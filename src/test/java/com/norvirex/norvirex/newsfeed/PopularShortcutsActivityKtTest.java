package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PopularShortcutModel;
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

/** The home's shortcuts come from the backend, a row is dragged by its handle, and Done saves the first four in their order, which the backend keeps. */
@RunWith(RobolectricTestRunner.class)
public class PopularShortcutsActivityKtTest {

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

    /** The screen laid out on a phone-sized screen. */
    static void layOut(Activity screen) {
        View content = screen.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
    }

    /** The row's drag handle held, moved up a quarter row at a time to the row at that place, and let go, as a finger does. */
    static void dragByHandle(PopularShortcutsActivityKt screen, int from, int to) throws InterruptedException {
        layOut(screen);
        RecyclerView list = screen.findViewById(R.id.rvCategory);
        View handle = list.getChildAt(from).findViewById(R.id.ivDrag);
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f;
        for (View v = handle; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        float step = list.getChildAt(from).getHeight() / 4f, end = list.getChildAt(to).getTop() + step;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        while (y > end) {
            y -= step;
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
            layOut(screen);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void shortcutsAreLoadedAndTheFirstFourSavedInOrder() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 7701);
        user.addProperty("name", "Kabir Sen");
        user.addProperty("access_token", "token-7701");
        BackendStandIn.startInProcess().getStore().add("user", user);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        PopularShortcutsActivityKt screen = Robolectric.buildActivity(PopularShortcutsActivityKt.class).setup().get();
        await(() -> screen.getAdapter() != null);
        assertEquals(5, screen.getAdapter().getData().size());

        JsonArray sent = screen.buildSettingsRequest().getAsJsonArray("action");
        assertEquals(4, sent.size());
        assertEquals("START_MATCH", sent.get(0).getAsJsonObject().get("action").getAsString());
        assertEquals("TOURNAMENTS", sent.get(3).getAsJsonObject().get("action").getAsString());

        // Go Pro dragged by its handle to the top, then Done: the backend keeps the first four in that order
        dragByHandle(screen, 4, 0);
        assertEquals("GO_PRO", screen.getAdapter().getData().get(0).action);
        screen.findViewById(R.id.btnNext).performClick();
        await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // opened again, the shortcuts come in the order kept, the one left out last
        PopularShortcutsActivityKt again = Robolectric.buildActivity(PopularShortcutsActivityKt.class).setup().get();
        await(() -> again.getAdapter() != null);
        List<String> shown = new ArrayList<>();
        for (PopularShortcutModel shortcut : again.getAdapter().getData()) shown.add(shortcut.action);
        assertEquals(List.of("GO_PRO", "START_MATCH", "MY_MATCHES", "BOOK_GROUND", "TOURNAMENTS"), shown);
    }

    @Test
    public void severalShortcutRowsShowOnAPhoneSizedScreen() throws Exception {
        PopularShortcutsActivityKt screen = Robolectric.buildActivity(PopularShortcutsActivityKt.class).setup().get();
        await(() -> screen.getAdapter() != null);
        layOut(screen);
        RecyclerView list = screen.findViewById(R.id.rvCategory);
        assertTrue(list.getChildCount() >= 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).getHeight() < list.getHeight());
        }
    }

    @Test
    public void doneSavesTheShortcutsWhenFewerThanFourCome() throws Exception {
        BackendStandIn standIn = BackendStandIn.startInProcess();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 7702);
        user.addProperty("name", "Meera Das");
        user.addProperty("access_token", "token-7702");
        standIn.getStore().add("user", user);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        // the backend offers three shortcuts only
        JsonObject tournaments = standIn.getStore().remove("popular-action", "4");
        JsonObject goPro = standIn.getStore().remove("popular-action", "5");
        try {
            PopularShortcutsActivityKt screen = Robolectric.buildActivity(PopularShortcutsActivityKt.class).setup().get();
            await(() -> screen.getAdapter() != null);
            screen.findViewById(R.id.btnNext).performClick();
            await(screen::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            assertEquals(3, standIn.getStore().findBy("user-popular-action", "user_id", "7702").getAsJsonArray("action").size());
        } finally {
            standIn.getStore().add("popular-action", tournaments);
            standIn.getStore().add("popular-action", goPro);
        }
    }
}
