package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Team insights, as a user who has not paid sees them: from the gift-Pro page's what-you-get list, the team sample
 * opens the team's insights (its profile and its stats tab from the backend); a team the backend holds no insights of
 * leaves the stats empty.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamInsighsActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static TeamInsighsActivity open(Intent intent) throws InterruptedException {
        TeamInsighsActivity team = Robolectric.buildActivity(TeamInsighsActivity.class, intent).setup().get();
        layOut(team.getWindow().getDecorView());
        waitFor(() -> false);
        return team;
    }

    @Test
    public void theTeamSampleOpensTheTeamsInsights() throws InterruptedException {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 101);
        user.addProperty("name", "Asha Rao");
        user.addProperty("access_token", "t101");
        user.addProperty("is_pro", 0);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        GiftProLandingActivityKt gift = Robolectric.buildActivity(GiftProLandingActivityKt.class).setup().get();
        gift.findViewById(R.id.tvSubTitle).performClick();
        Intent whatYouGet = shadowOf(gift).getNextStartedActivity();
        WhatCricInsightsActivityKt features = Robolectric.buildActivity(WhatCricInsightsActivityKt.class, whatYouGet).setup().get();
        RecyclerView list = features.findViewById(R.id.rvList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int teamRow = list.getAdapter().getItemCount() - 2;
        list.scrollToPosition(teamRow);
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(teamRow).itemView;
        assertEquals("Team insights", ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
        Rect sample = new Rect();
        View button = row.findViewById(R.id.btnSample);
        button.getDrawingRect(sample);
        list.offsetDescendantRectToMyCoords(button, sample);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, sample.centerX(), sample.centerY(), 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        Intent teamIntent = shadowOf(features).getNextStartedActivity();
        assertEquals(TeamInsighsActivity.class.getName(), teamIntent.getComponent().getClassName());
        assertTrue(teamIntent.getBooleanExtra("isSample", false));

        TeamInsighsActivity team = open(teamIntent);
        TextView stats = team.findViewById(R.id.tvStats);
        waitFor(() -> stats.getText().length() > 0);
        assertEquals("Team stats", stats.getText().toString());
        assertEquals(3, ((RecyclerView) team.findViewById(R.id.rvStates)).getAdapter().getItemCount());
        assertEquals("24", ((TextView) team.findViewById(R.id.txtTotalMatches)).getText().toString());

        // a team the backend holds no insights of: no stats
        TeamInsighsActivity none = open(new Intent(teamIntent).putExtra("teamId", "9"));
        assertEquals("", ((TextView) none.findViewById(R.id.tvStats)).getText().toString());
    }
}
