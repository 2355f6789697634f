package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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

/** Job 77: the home's shortcuts come from the backend, and Done saves the first four in their order, which the backend keeps. */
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

        // Go Pro dragged to the top, then Done: the backend keeps the first four in that order
        screen.getAdapter().getData().add(0, screen.getAdapter().getData().remove(4));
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
        View content = screen.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        RecyclerView list = screen.findViewById(R.id.rvCategory);
        assertTrue(list.getChildCount() >= 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).getHeight() < list.getHeight());
        }
    }
}
