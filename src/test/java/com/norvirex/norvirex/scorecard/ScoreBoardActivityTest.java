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

/** A finished match's scoreboard: its summary tab loads the result, both teams' scores and the officials from the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void summaryTabShowsTheResultScoresAndOfficials() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class)
                .putExtra("match_id", 2).putExtra("showHeroes", true);
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        board.selectTab(1);
        shadowOf(Looper.getMainLooper()).idle();
        SummaryFragment summary = null;
        for (Fragment fragment : board.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SummaryFragment) summary = (SummaryFragment) fragment;
        }
        for (int i = 0; i < 200 && board.teamAName.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Hilltop Titans won by 12 runs", summary.txtWinBy.getText().toString());
        assertEquals("Hilltop Titans won by 12 runs", board.matchSummary);
        assertEquals("96/4", summary.tvTeamAScore.getText().toString());
        assertEquals("Harbour Strikers", summary.tvTeamBName.getText().toString());
        assertEquals(1, summary.officialRecyclerView.getAdapter().getItemCount());
    }
}
