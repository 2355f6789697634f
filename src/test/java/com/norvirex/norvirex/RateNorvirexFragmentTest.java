package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the home's toolbar, the user rates the app; no rating picked is refused, a rating picked reaches the backend. */
@RunWith(RobolectricTestRunner.class)
public class RateNorvirexFragmentTest {

    static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    static long ratings() {
        return standIn.getStore().all("app-rating").stream().filter(r -> r.get("user_id").getAsString().equals("101")).count();
    }

    @Test
    public void ratingPickedOnTheHomeReachesTheBackend() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 101);
        user.addProperty("name", "Asha Rao");
        user.addProperty("access_token", "t101");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(home).clickMenuItem(R.id.action_rate_app);
        shadowOf(Looper.getMainLooper()).idle();
        RateNorvirexFragment rate = (RateNorvirexFragment) home.getSupportFragmentManager().findFragmentByTag("rate_app");

        rate.btnOk.performClick();
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, ratings());
        assertTrue(rate.isAdded());

        // the third of the high ratings: 9
        View nine = rate.recycleRatting2.getChildAt(2);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, nine.getLeft() + 4, nine.getTop() + 4, 0);
            rate.recycleRatting2.dispatchTouchEvent(event);
            event.recycle();
        }
        rate.btnOk.performClick();
        LocalMqtt.await(() -> ratings() > 0);
        assertEquals(1, ratings());
        assertTrue(standIn.getStore().all("app-rating").stream().anyMatch(r -> r.get("rating").getAsInt() == 9));
    }
}
