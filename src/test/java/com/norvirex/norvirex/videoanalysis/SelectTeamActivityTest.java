package com.norvirex.norvirex.videoanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/** A coach picks a batch, then one of its players; both go back to the screen that asked (README: no screen of the build starts it). */
@RunWith(RobolectricTestRunner.class)
public class SelectTeamActivityTest {

    @BeforeClass
    public static void startStandIn() throws java.io.IOException {
        com.norvirex.standin.BackendStandIn.startInProcess();
    }

    @Test
    public void aBatchAndOneOfItsPlayersArePicked() throws Exception {
        TeamScreens.signIn();
        SelectTeamActivity batches = Robolectric.buildActivity(SelectTeamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectTeamActivity.class)).setup().get();
        TeamScreens.waitFor("the batches", () -> batches.getTeams().size() == 2);
        Button next = batches.findViewById(R.id.btnDone);
        next.performClick();
        assertNull(shadowOf(batches).getNextStartedActivity());
        RecyclerView list = batches.findViewById(R.id.rvList);
        TeamScreens.tap(list, 0, 0);
        next.performClick();

        ShadowActivity.IntentForResult picking = shadowOf(batches).getNextStartedActivityForResult();
        assertEquals(SelectPlayersActivity.class.getName(), picking.intent.getComponent().getClassName());
        SelectPlayersActivity players = Robolectric.buildActivity(SelectPlayersActivity.class, picking.intent).setup().get();
        TeamScreens.waitFor("the batch's players", () -> players.getPlayerAdapter() != null);
        List<String> names = new ArrayList<>();
        for (Object player : players.getPlayerAdapter().getData()) names.add(((Player) player).getName());
        assertEquals(List.of("Arjun Mehta", "Ravi Kumar"), names);
        TeamScreens.tap(players.findViewById(R.id.rvList), 1, 0);
        players.findViewById(R.id.btnDone).performClick();
        assertTrue(players.isFinishing());

        shadowOf(batches).receiveResult(picking.intent, Activity.RESULT_OK, shadowOf(players).getResultIntent());
        assertTrue(batches.isFinishing());
        Intent picked = shadowOf(batches).getResultIntent();
        assertEquals("Under-15 Morning Batch", ((Team) picked.getParcelableExtra("Selected Team")).getName());
        assertEquals("Ravi Kumar", ((Player) picked.getParcelableExtra("Selected Player")).getName());
    }

    @Test
    public void aCoachWithNoBatchesSeesTheEmptyState() throws Exception {
        List<JsonObject> batches = TeamScreens.signIn().getStore().all("batch");
        for (JsonObject batch : batches) batch.addProperty("type", "none");
        try {
            SelectTeamActivity select = Robolectric.buildActivity(SelectTeamActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SelectTeamActivity.class)).setup().get();
            TeamScreens.waitFor("the answer", () -> select.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, select.findViewById(R.id.viewEmpty).getVisibility());
            assertEquals(select.getString(R.string.no_team_found), ((TextView) select.findViewById(R.id.tvTitle)).getText().toString());
        } finally {
            for (JsonObject batch : batches) batch.addProperty("type", "batch");
        }
    }
}
