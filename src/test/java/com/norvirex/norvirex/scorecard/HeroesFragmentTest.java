package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** A finished match's heroes: the scoreboard opened on its heroes tab shows the three heroes from the backend's stand-in as cards. */
@RunWith(RobolectricTestRunner.class)
public class HeroesFragmentTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void theHeroesTabShowsPlayerOfTheMatchBestBatsmanAndBestBowler() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class)
                .putExtra("match_id", 2).putExtra("showHeroes", true);
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HeroesFragment heroes = null;
        for (int i = 0; i < 200 && (heroes == null || heroes.players.isEmpty()); i++) {
            for (Fragment fragment : board.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof HeroesFragment) heroes = (HeroesFragment) fragment;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, heroes.players.size());
        assertEquals("Arjun Rao", heroes.playerOfTheMatch.getName());
        assertEquals("BEST BOWLER", heroes.players.get(2).getHeroesType());
        assertEquals(3, heroes.viewPager.getAdapter().getCount());
    }
}
