package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.matches.MyTeamsFragment;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.adapter.TabPagerAdapter;
import app.lookingfor.TeamsTabFragment;

/** Steps the teams and players tests share: a signed-in user, waiting for the stand-in, taps on list rows. */
public final class TeamScreens {
    public static final int USER_ID = 101;

    private TeamScreens() {
    }

    /** Signs in user 101 of the backend stand-in's users, as the sign-in stores the user it answers. */
    public static BackendStandIn signIn() throws IOException {
        BackendStandIn standIn = BackendStandIn.startInProcess();
        JsonObject user = standIn.getStore().find("user", String.valueOf(USER_ID));
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user.deepCopy());
        return standIn;
    }

    /** A team of the signed-in user, as the backend holds it. */
    public static JsonObject ownTeam(BackendStandIn standIn, String name) {
        JsonObject team = new JsonObject();
        team.addProperty("name", name);
        team.addProperty("created_by", USER_ID);
        team = standIn.getStore().add("team", team);
        team.add("team_id", team.get("id"));
        return team;
    }

    /** Runs the main looper until the condition holds (the stand-in answers on its own thread). */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    /** The home's My Cricket tab on its teams page. */
    public static TeamsTabFragment openMyTeams(NewsFeedActivity home) {
        TabLayout tabs = home.findViewById(R.id.tabLayoutHome);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (home.getString(R.string.home_tab_my_cricket).equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        MyCricketFragmentHome myCricket = (MyCricketFragmentHome) home.getSupportFragmentManager().findFragmentById(R.id.layoutContainer);
        myCricket.tabLayoutTournament.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        return (TeamsTabFragment) ((TabPagerAdapter) myCricket.pagerTournament.getAdapter()).getCachedFragment(2);
    }

    /** The teams of a page of My Cricket's teams, by name. */
    public static List<String> teamNames(MyTeamsFragment page) {
        List<String> names = new ArrayList<>();
        for (Team team : page.teams) names.add(team.getName());
        return names;
    }

    /** My Cricket's teams: the page at a tab (0 mine, 1 opponents, 2 followed), once the team named is listed. */
    public static MyTeamsFragment teamsPage(NewsFeedActivity home, int tab, String team) {
        TeamsTabFragment teams = openMyTeams(home);
        tabs(teams).getTabAt(tab).select();
        MyTeamsFragment page = (MyTeamsFragment) page(teams.requireView().findViewById(R.id.leader_pager), tab);
        waitFor(team, () -> teamNames(page).contains(team));
        return page;
    }

    /** The teams page's own tab strip (its pages hold tab strips of the same id). */
    public static TabLayout tabs(TeamsTabFragment teams) {
        ViewGroup root = (ViewGroup) teams.requireView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TabLayout) return (TabLayout) root.getChildAt(i);
        }
        return null;
    }

    /** The next screen that an activity started, built from the intent it started it with. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** True once the screen last started (by any screen of the app) is of that class: not an earlier start still listed. */
    public static boolean started(Activity from, Class<? extends Activity> screen) {
        Intent last = shadowOf(from).peekNextStartedActivity();
        return last != null && last.getComponent() != null && screen.getName().equals(last.getComponent().getClassName());
    }

    /** The page at a position of a pager whose adapter is a TabPagerAdapter. */
    public static Object page(ViewPager pager, int position) {
        return ((TabPagerAdapter) pager.getAdapter()).getCachedFragment(position);
    }

    /** Taps a row of a list (or, with a view id, that view of the row), as a finger would. */
    public static void tap(RecyclerView list, int position, int viewId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        View row = list.getLayoutManager().findViewByPosition(position);
        View target = viewId == 0 ? row : row.findViewById(viewId);
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        for (View v = target; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home, as the app's start (the splash screen) opens it for a signed-in user. */
    public static NewsFeedActivity home() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the splash screen's metadata", () -> shadowOf(splash).peekNextStartedActivity() != null);
        NewsFeedActivity home = next(splash, NewsFeedActivity.class);
        // the user looks at the home's first tab for a moment, as it loads
        int[] moments = {0};
        waitFor("a moment on the home", () -> ++moments[0] > 60);
        return home;
    }
}
