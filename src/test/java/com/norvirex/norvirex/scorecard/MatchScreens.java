package com.norvirex.norvirex.scorecard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.MatchesLiveFragment;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helpers for the match screens: waiting on the backend's answers, finding a tab, tapping a list row. */
public final class MatchScreens {

    /** Runs the main looper until the condition holds, at most 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Runs the main looper for a moment (an answer that must not come, or a delayed post). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The fragment of that class anywhere under the activity (a tab, or a fragment inside one), else null. */
    public static <T> T find(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** Lays the list out and taps its row (down and up inside it), as a finger would. */
    public static void tapRow(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            return list.getChildCount() > position;
        });
        View row = list.getChildAt(position);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, row.getLeft() + 4, row.getTop() + 4, 0);
            list.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home opened on its Matches tab, on the sub-tab at that position (0 mine, 1 live, 2 upcoming, 3 past). */
    public static NewsFeedActivity matchesHome(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("extra_parent_position", NewsFeedActivity.TAB_MATCHES).putExtra("position", position);
        return Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
    }

    /** The viewer scrolls down the matches home's live list (the list's end loads the next page) to the match, and taps it. */
    public static void tapLiveMatch(NewsFeedActivity home, int matchId) throws InterruptedException {
        waitFor(() -> find(home, MatchesLiveFragment.class) != null && find(home, MatchesLiveFragment.class).adapter != null);
        MatchesLiveFragment live = find(home, MatchesLiveFragment.class);
        waitFor(() -> {
            live.recyclerView.scrollToPosition(live.adapter.getItemCount() - 1);
            live.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            live.recyclerView.layout(0, 0, 1080, 1920);
            return live.adapter.getData().stream().anyMatch(shown -> shown.getMatchId() == matchId);
        });
        int row = 0;
        while (live.adapter.getData().get(row).getMatchId() != matchId) row++;
        live.recyclerView.scrollToPosition(row);
        live.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        live.recyclerView.layout(0, 0, 1080, 8000);
        tapRow(live.recyclerView, live.recyclerView.indexOfChild(live.recyclerView.getLayoutManager().findViewByPosition(row)));
    }

    /** Builds the screen that the activity started last. */
    public static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
