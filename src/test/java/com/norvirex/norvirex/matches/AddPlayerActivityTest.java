package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.search.SearchActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** Adding a player to a team: the search page opens the player search, and the player tapped there is handed back. */
@RunWith(RobolectricTestRunner.class)
public class AddPlayerActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void searchedPlayerIsHandedBack() throws InterruptedException {
        Team team = new Team();
        team.setPk_teamID(1);
        team.setName("Harbour Strikers");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPlayerActivity.class)
                .putExtra("team_name", (android.os.Parcelable) team).putExtra("isAddScorer", false);
        AddPlayerActivity screen = Robolectric.buildActivity(AddPlayerActivity.class, intent).setup().get();
        AddOrSearchPlayerFragment search = null;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddOrSearchPlayerFragment) search = (AddOrSearchPlayerFragment) fragment;
        }
        assertNotNull(search);
        assertTrue(screen.tabLayoutPlayer.getHeight() > 0); // on a phone the tabs show above the page
        search.etSearchPlayerName.performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("player", started.getStringExtra("extra_search_type"));

        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, started).setup();
        SearchActivity players = controller.get();
        players.edtSearch.setText("Arjun");
        for (int i = 0; i < 200 && players.players.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(players.players.size() > 0);
        RecyclerView list = players.rvSearch;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(players.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(players).getResultCode());
        Player picked = shadowOf(players).getResultIntent().getParcelableExtra("Selected Player");
        assertEquals("Arjun Mehta", picked.getName());
    }
}
