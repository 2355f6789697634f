package com.norvirex.norvirex.tournament;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import app.api.service.ApiClient;
import app.lookingfor.TournamentHostFragment;

/** The tournament jobs' way in, as a user takes it: signed in, the home's Tournament page, a tournament, its drawer. */
public final class TournamentFlow {

    private TournamentFlow() {
    }

    public static BackendStandIn standIn() throws IOException {
        return BackendStandIn.startInProcess();
    }

    public static void signIn() {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 101);
        user.addProperty("name", "Asha Rao");
        user.addProperty("access_token", "t101");
        user.addProperty("city_id", 1);
        user.addProperty("country_code", "+91");
        user.addProperty("country_id", 1);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
    }

    /** Runs the main looper, letting the stand-in answer, until the condition holds (or ~6 s pass). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets the screens and the stand-in work for about half a second. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The home opened on its Tournament page, the way the home's featured-tab link opens it. */
    public static TournamentFragment homeTournaments() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("extra_parent_position", NewsFeedActivity.TAB_HOME).putExtra("position", 3);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
        // the home shows the chosen tab's content again a second after it opens, reloading the list
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TournamentHostFragment[] host = new TournamentHostFragment[1];
        waitFor(() -> (host[0] = (TournamentHostFragment) home.getSupportFragmentManager()
                .findFragmentByTag(TournamentHostFragment.class.getName())) != null && host[0].getView() != null);
        TournamentFragment[] list = new TournamentFragment[1];
        waitFor(() -> host[0].getTabPagerAdapter() != null && (list[0] = (TournamentFragment) host[0].getTabPagerAdapter().getFragment(3)) != null
                && list[0].recycleTournament.getAdapter() != null && list[0].recycleTournament.getAdapter().getItemCount() > 0
                && listLoadsDone());
        return list[0];
    }

    /** True once no tournament list call is running: the home asks for the list several times as it opens the page. */
    @SuppressWarnings("unchecked")
    private static boolean listLoadsDone() {
        try {
            Field calls = ApiClient.class.getDeclaredField("calls");
            calls.setAccessible(true);
            Set<?> running = ((Map<String, Set<?>>) calls.get(null)).get("get_tournament");
            return running == null || running.isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    /** Taps a row of a list (a down and an up at its middle). */
    public static void tapRow(RecyclerView list, int position) {
        layOut(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen of that class started (for a result or not) from any screen of the app; null when none. */
    public static Intent started(Activity any, Class<?> screen, boolean forResult) {
        ShadowActivity starts = shadowOf(any);
        while (true) {
            Intent intent = forResult ? next(starts.getNextStartedActivityForResult()) : starts.getNextStartedActivity();
            if (intent == null || screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
    }

    private static Intent next(ShadowActivity.IntentForResult started) {
        return started == null ? null : started.intent;
    }

    /** Taps a view inside a row of a list, at the view's middle. */
    public static void tapChild(RecyclerView list, int position, int childId) {
        layOut(list);
        View row = list.getLayoutManager().findViewByPosition(position);
        View child = row.findViewById(childId);
        float x = child.getWidth() / 2f;
        float y = child.getHeight() / 2f;
        for (View v = child; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tournament of that name tapped on the home's list, its page built from the intent the tap started. */
    public static TournamentMatchesActivity openTournament(String name) throws InterruptedException {
        TournamentFragment list = homeTournaments();
        int position = -1;
        for (int i = 0; i < list.tournamentList.size(); i++) {
            if (name.equals(list.tournamentList.get(i).getName())) position = i;
        }
        tapRow(list.recycleTournament, position);
        Intent started = started(list.getActivity(), TournamentMatchesActivity.class, true);
        TournamentMatchesActivity page = Robolectric.buildActivity(TournamentMatchesActivity.class, started).setup().get();
        waitFor(() -> page.tournamentJson != null);
        return page;
    }

    /** Picks an item of the tournament page's organiser drawer and builds the screen it starts. */
    public static <T extends Activity> T drawerItem(TournamentMatchesActivity page, int itemId, Class<T> screen) {
        page.onNavigationItemSelected(page.navigationView.getMenu().findItem(itemId));
        Intent started = started(page, screen, false);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    public static boolean drawerUnlocked(TournamentMatchesActivity page) {
        return page.drawerLayout.getDrawerLockMode(androidx.core.view.GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED;
    }
}
