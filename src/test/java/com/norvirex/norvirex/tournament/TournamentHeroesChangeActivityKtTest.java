package com.norvirex.norvirex.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The organiser picks the best bowler from the leaderboard, gives a player an award, and declares them. */
@RunWith(RobolectricTestRunner.class)
public class TournamentHeroesChangeActivityKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void start() throws Exception {
        standIn = TournamentFlow.standIn();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void heroesAndAnAwardAreDeclared() throws Exception {
        TournamentFlow.signIn();
        TournamentMatchesActivity page = TournamentFlow.openTournament("Harbour Premier League");
        TournamentHeroesChangeActivityKt heroes = TournamentFlow.drawerItem(page, R.id.navTournamentHeroes, TournamentHeroesChangeActivityKt.class);
        TournamentFlow.settle();
        TextView bowler = heroes.findViewById(R.id.viewBowler).findViewById(R.id.tvPlayerName);
        assertEquals(heroes.getString(R.string.tap_for_pobo), bowler.getText().toString()); // the leaderboard's best, not declared yet

        heroes.findViewById(R.id.viewBowler).findViewById(R.id.lnrPlayerConetnt).performClick();
        Intent pickIntent = TournamentFlow.started(heroes, TournamentHeroesSelectionActivity.class, true);
        TournamentHeroesSelectionActivity pick = Robolectric.buildActivity(TournamentHeroesSelectionActivity.class, pickIntent).setup().get();
        RecyclerView bowlers = pick.findViewById(R.id.rvPlayers);
        TournamentFlow.waitFor(() -> bowlers.getAdapter() != null);
        assertEquals(2, bowlers.getAdapter().getItemCount());
        TournamentFlow.tapRow(bowlers, 1); // Sam Carter, 5 wickets
        shadowOf(heroes).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("Sam Carter", bowler.getText().toString());

        heroes.findViewById(R.id.btnAddAward).performClick();
        Intent awardIntent = TournamentFlow.started(heroes, TournamentAddMoreAwardsActivityKt.class, true);
        TournamentAddMoreAwardsActivityKt award = Robolectric.buildActivity(TournamentAddMoreAwardsActivityKt.class, awardIntent).setup().get();
        TournamentFlow.settle();
        TextView add = award.findViewById(R.id.btnAddAward);
        assertTrue(add.getWidth() > 0); // a new award's Add button is laid out with its label
        assertEquals(award.getString(R.string.btn_add), add.getText().toString());
        add.performClick(); // no player yet: refused
        assertFalse(award.isFinishing());
        List<JsonObject> namesakes = new ArrayList<>(); // with Ravi Kumar and Ravi Menon, ten players of the tournament's teams are Ravi
        for (int i = 1; i <= 8; i++) {
            namesakes.add(standIn.getStore().add("player", JsonParser.parseString("{\"name\": \"Ravi Patil " + i + "\", \"team_id\": 3}").getAsJsonObject()));
        }
        ((EditText) award.findViewById(R.id.etPlayerName)).setText("Ravi");
        RecyclerView found = award.findViewById(R.id.rvSearchResult);
        TournamentFlow.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        assertEquals(10, found.getAdapter().getItemCount());
        TournamentFlow.tapRow(found, 0);
        Spinner kinds = award.findViewById(R.id.spinnerAwardType);
        kinds.setSelection(3, false); // Other
        TournamentFlow.settle();
        View awardName = award.findViewById(R.id.tilAwardName);
        assertTrue(kinds.getHeight() > 0 && kinds.getGlobalVisibleRect(new Rect())); // the kind picker and the name box stay on the screen
        assertTrue(awardName.getHeight() > 0 && awardName.getGlobalVisibleRect(new Rect()));
        ((EditText) award.findViewById(R.id.etAwardName)).setText("Spirit of the league");
        award.findViewById(R.id.btnAddAward).performClick();
        assertTrue(award.isFinishing());
        shadowOf(heroes).receiveResult(awardIntent, Activity.RESULT_OK, shadowOf(award).getResultIntent());

        heroes.findViewById(R.id.btnDeclareHeroes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        TournamentFlow.waitFor(heroes::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(heroes).getResultCode());
        JsonObject declared = standIn.getStore().findBy("tournament-hero", "tournament_id", "2");
        assertEquals(3, declared.get("bowler_id").getAsInt());
        assertEquals(1, declared.get("batsman_id").getAsInt());
        List<JsonObject> awards = standIn.getStore().all("tournament-award");
        JsonObject given = awards.get(awards.size() - 1);
        assertEquals("Ravi Kumar", given.get("player_name").getAsString());
        assertEquals("Spirit of the league", given.get("award_text").getAsString());
        assertEquals(4, given.get("tournament_award_id").getAsInt());
        for (JsonObject namesake : namesakes) {
            standIn.getStore().remove("player", namesake.get("id").getAsString());
        }

        // back on the heroes screen, the award is removed from its row
        TournamentHeroesChangeActivityKt again = TournamentFlow.drawerItem(page, R.id.navTournamentHeroes, TournamentHeroesChangeActivityKt.class);
        RecyclerView rows = again.findViewById(R.id.rvGetTournamentAwards);
        TournamentFlow.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        TournamentFlow.settle();
        int last = rows.getAdapter().getItemCount() - 1; // the award just given
        assertFalse(again.findViewById(R.id.tvTitle).isShown()); // awards listed: no empty state beside them
        assertTrue(rows.getChildAt(last).findViewById(R.id.ivDelete).getGlobalVisibleRect(new Rect())); // on the phone's screen
        assertEquals("Spirit of the league", ((TextView) rows.getChildAt(last).findViewById(R.id.tvHeroesTitle)).getText().toString());

        // edited from its row, the player kept: the row shows the award's new name
        TournamentFlow.tapChild(rows, last, R.id.ivEdit);
        Intent editIntent = TournamentFlow.started(again, TournamentAddMoreAwardsActivityKt.class, true);
        TournamentAddMoreAwardsActivityKt edit = Robolectric.buildActivity(TournamentAddMoreAwardsActivityKt.class, editIntent).setup().get();
        TournamentFlow.settle();
        ((Spinner) edit.findViewById(R.id.spinnerAwardType)).setSelection(1, false); // Best fielder, as the spinner lays it out
        TournamentFlow.settle();
        edit.findViewById(R.id.btnAddAward).performClick();
        TournamentFlow.waitFor(edit::isFinishing);
        shadowOf(again).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        TournamentFlow.layOut(rows);
        assertEquals("Best fielder", ((TextView) rows.getLayoutManager().findViewByPosition(last).findViewById(R.id.tvHeroesTitle)).getText().toString());
        JsonObject edited = standIn.getStore().find("tournament-award", given.get("id").getAsString());
        assertEquals("Best fielder", edited.get("award_text").getAsString()); // stored under its new name
        assertEquals(2, edited.get("tournament_award_id").getAsInt());
        TournamentFlow.tapChild(rows, last, R.id.ivDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        TournamentFlow.waitFor(() -> rows.getAdapter().getItemCount() == last);
        assertNull(standIn.getStore().find("tournament-award", given.get("id").getAsString()));

        // the best bowler removed from its card is not declared again with the heroes
        again.findViewById(R.id.ivDeleteBowler).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        TournamentFlow.waitFor(() -> !standIn.getStore().findBy("tournament-hero", "tournament_id", "2").has("bowler_id"));
        TournamentFlow.waitFor(() -> again.findViewById(R.id.ivDeleteBowler).getVisibility() == View.GONE); // the screen has the answer
        again.findViewById(R.id.btnDeclareHeroes).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        TournamentFlow.settle();
        assertFalse(standIn.getStore().findBy("tournament-hero", "tournament_id", "2").has("bowler_id"));
    }
}
