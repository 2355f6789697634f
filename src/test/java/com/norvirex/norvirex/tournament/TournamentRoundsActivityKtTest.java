package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The organiser gives a tournament its rounds, then a group of teams in a round. */
@RunWith(RobolectricTestRunner.class)
public class TournamentRoundsActivityKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void start() throws Exception {
        standIn = TournamentFlow.standIn();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void roundsAndAGroupAreSetUp() throws Exception {
        TournamentFlow.signIn();
        TournamentMatchesActivity page = TournamentFlow.openTournament("Harbour Premier League");
        assertTrue(TournamentFlow.drawerUnlocked(page));

        TournamentRoundsActivityKt rounds = TournamentFlow.drawerItem(page, R.id.navRounds, TournamentRoundsActivityKt.class);
        TournamentFlow.settle();
        assertEquals(View.VISIBLE, rounds.findViewById(R.id.viewEmpty).getVisibility()); // none yet
        assertTrue(rounds.findViewById(R.id.btnAddTeam).getGlobalVisibleRect(new Rect())); // on the phone's screen

        rounds.findViewById(R.id.btnAddTeam).performClick(); // "Add rounds"
        Intent addIntent = TournamentFlow.started(rounds, AddRoundsActivityKt.class, true);
        AddRoundsActivityKt add = Robolectric.buildActivity(AddRoundsActivityKt.class, addIntent).setup().get();
        RecyclerView roundRobin = add.findViewById(R.id.rvRoundRobin);
        RecyclerView knockOut = add.findViewById(R.id.rvKnockOut);
        TournamentFlow.waitFor(() -> knockOut.getAdapter() != null);
        add.findViewById(R.id.btnDone).performClick(); // nothing picked: refused
        assertFalse(add.isFinishing());
        TournamentFlow.tapRow(roundRobin, 0); // League stage
        TournamentFlow.tapRow(knockOut, 2); // Final
        add.findViewById(R.id.btnDone).performClick();
        TournamentFlow.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        shadowOf(rounds).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        RecyclerView roundList = rounds.findViewById(R.id.rvMatches);
        TournamentFlow.waitFor(() -> roundList.getAdapter() != null && roundList.getAdapter().getItemCount() == 2);
        assertEquals(2, roundList.getAdapter().getItemCount());
        assertEquals(View.GONE, rounds.findViewById(R.id.viewEmpty).getVisibility());
        TournamentFlow.settle();
        assertTrue(roundList.getChildCount() == 2 && roundList.getChildAt(1).getGlobalVisibleRect(new Rect())); // the rows show

        TournamentGroupsActivityKt groups = TournamentFlow.drawerItem(page, R.id.navGroups, TournamentGroupsActivityKt.class);
        TournamentFlow.settle();
        assertTrue(groups.findViewById(R.id.tvDetail).isShown()); // "No groups"
        groups.findViewById(R.id.btnAddTeam).performClick(); // "Add groups"
        Intent groupIntent = TournamentFlow.started(groups, AddGroupActivityKt.class, true);
        AddGroupActivityKt group = Robolectric.buildActivity(AddGroupActivityKt.class, groupIntent).setup().get();
        RecyclerView teams = group.findViewById(R.id.rvTeams);
        TournamentFlow.waitFor(() -> teams.getAdapter() != null && teams.getAdapter().getItemCount() == 4);
        AutoCompleteTextView round = group.findViewById(R.id.atRound);
        round.setText("League stage");
        round.getOnItemClickListener().onItemClick(null, round, 0, 0); // picked from the round list
        TournamentFlow.tapRow(teams, 0);
        TournamentFlow.tapRow(teams, 2);
        int before = standIn.getStore().all("tournament-group").size();
        group.findViewById(R.id.btnAdd).performClick(); // no group name: refused
        assertFalse(group.isFinishing());
        ((EditText) group.findViewById(R.id.edtGroup)).setText("Group A");
        group.findViewById(R.id.btnAdd).performClick();
        TournamentFlow.waitFor(group::isFinishing);
        List<JsonObject> saved = standIn.getStore().all("tournament-group");
        assertEquals(before + 1, saved.size());
        JsonObject made = saved.get(saved.size() - 1);
        assertEquals("Group A", made.get("group_name").getAsString());
        assertEquals("League stage", made.get("round_name").getAsString());
        assertEquals(2, made.getAsJsonArray("teams").size());

        // the saved group is listed, and "No groups" no longer shows over it
        shadowOf(groups).receiveResult(groupIntent, Activity.RESULT_OK, shadowOf(group).getResultIntent());
        RecyclerView groupList = groups.findViewById(R.id.rvMatches);
        TournamentFlow.waitFor(() -> groupList.getAdapter() != null && groupList.getAdapter().getItemCount() > 0);
        TournamentFlow.settle();
        assertFalse(groups.findViewById(R.id.tvDetail).isShown());
    }

    /** A league without knock-out rounds: its organiser picks the league round and is done. */
    @Test
    public void roundsWithoutKnockOutsAreSetUp() throws Exception {
        JsonObject master = standIn.getStore().object("all-round");
        JsonArray knockOuts = master.remove("knockOut").getAsJsonArray();
        master.add("knockOut", new JsonArray());
        try {
            TournamentFlow.signIn();
            TournamentMatchesActivity page = TournamentFlow.openTournament("Monsoon Trophy");
            TournamentRoundsActivityKt rounds = TournamentFlow.drawerItem(page, R.id.navRounds, TournamentRoundsActivityKt.class);
            TournamentFlow.settle();
            rounds.findViewById(R.id.btnAddTeam).performClick(); // "Add rounds"
            Intent addIntent = TournamentFlow.started(rounds, AddRoundsActivityKt.class, true);
            AddRoundsActivityKt add = Robolectric.buildActivity(AddRoundsActivityKt.class, addIntent).setup().get();
            RecyclerView roundRobin = add.findViewById(R.id.rvRoundRobin);
            TournamentFlow.waitFor(() -> roundRobin.getAdapter() != null);
            TournamentFlow.tapRow(roundRobin, 0); // League stage
            add.findViewById(R.id.btnDone).performClick();
            TournamentFlow.waitFor(add::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        } finally {
            master.add("knockOut", knockOuts);
        }
    }
}
