package com.norvirex.norvirex.matches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.MatchesFragmentHome;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * Starting a new match from the home's Matches tab: two of the user's teams with their playing squads, the toss,
 * the openers and the bowler, and the scorer opens on the match kept on the backend and on this device.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMatchActivityNewTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.startInProcess();
        LocalMqtt.startBroker();
        for (String record : new String[]{
                "{\"team_id\": 71, \"name\": \"Riverside Rovers\", \"city_id\": 1, \"created_by\": 501}",
                "{\"team_id\": 72, \"name\": \"Lakeside Lions\", \"city_id\": 1, \"created_by\": 501}"}) {
            standIn.getStore().add("team", JsonParser.parseString(record).getAsJsonObject());
        }
        for (String record : new String[]{
                "{\"player_id\": 711, \"name\": \"Dev Anand\", \"team_id\": 71}",
                "{\"player_id\": 712, \"name\": \"Kiran Bose\", \"team_id\": 71}",
                "{\"player_id\": 721, \"name\": \"Omar Sheikh\", \"team_id\": 72}",
                "{\"player_id\": 722, \"name\": \"Pete Lim\", \"team_id\": 72}"}) {
            standIn.getStore().add("player", JsonParser.parseString(record).getAsJsonObject());
        }
    }

    @Test
    public void newMatchFromTheHomeOpensTheScorer() throws InterruptedException {
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(standIn.getStore().add("user", JsonParser.parseString(
                "{\"user_id\": 501, \"name\": \"Asha Rao\", \"access_token\": \"token-501\"}").getAsJsonObject()).deepCopy());

        Intent homeIntent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("extra_parent_position", NewsFeedActivity.TAB_MATCHES);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, homeIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MatchesFragmentHome matches = (MatchesFragmentHome) home.getSupportFragmentManager()
                .findFragmentByTag(MatchesFragmentHome.class.getName());
        assertEquals(View.VISIBLE, matches.fabStartMatch.getVisibility());
        matches.fabStartMatch.performClick();
        Intent startIntent = shadowOf(home).getNextStartedActivity();
        StartMatchActivityNew start = Robolectric.buildActivity(StartMatchActivityNew.class, startIntent).setup().get();

        start.btnNext.performClick();
        assertEquals(start.getString(R.string.start_error_teams), ShadowToast.getTextOfLatestToast());

        start.tvTeamA.performClick();
        Intent pickA = shadowOf(start).getNextStartedActivity();
        shadowOf(start).receiveResult(pickA, Activity.RESULT_OK, pickTeam(pickA, "Riverside Rovers", "Dev Anand", "Kiran Bose"));
        start.tvTeamB.performClick();
        Intent pickB = shadowOf(start).getNextStartedActivity();
        assertEquals(71, pickB.getIntExtra("teamId", 0));
        shadowOf(start).receiveResult(pickB, Activity.RESULT_OK, pickTeam(pickB, "Lakeside Lions", "Omar Sheikh", "Pete Lim"));
        assertEquals("Lakeside Lions", start.tvTeamB.getText().toString());

        start.edtOvers.setText("5");
        start.btnNext.performClick();
        waitFor(() -> start.layToss.getVisibility() == View.VISIBLE);
        int matchId = start.match.getPkMatchId();
        assertTrue(matchId > 0);
        assertEquals(2, NorviRex.cache.getSquad(72, matchId, "").size());
        // and on the backend, where a resume reads them
        waitFor(() -> standIn.getStore().findBy("playing-squad", "match_id", String.valueOf(matchId)) != null);
        assertEquals(2, standIn.getStore().findBy("playing-squad", "match_id", String.valueOf(matchId)).getAsJsonArray("player_ids").size());

        start.rgTossWon.check(R.id.rbTossTeamB);
        start.rgChoice.check(R.id.rbBowl);
        start.btnStartMatch.performClick();
        waitFor(start::isFinishing);
        Intent inningsIntent = shadowOf(start).getNextStartedActivity();
        StartInningsActivity innings = Robolectric.buildActivity(StartInningsActivity.class, inningsIntent).setup().get();
        assertEquals("Riverside Rovers", innings.tvBattingTeam.getText().toString());

        pickPlayer(innings, innings.tvStriker, "Dev Anand");
        pickPlayer(innings, innings.tvNonStriker, "Dev Anand");
        pickPlayer(innings, innings.tvBowler, "Pete Lim");
        innings.btnStartScoring.performClick();
        assertEquals(innings.getString(R.string.start_error_same_batsman), ShadowToast.getTextOfLatestToast());
        pickPlayer(innings, innings.tvNonStriker, "Kiran Bose");
        innings.btnStartScoring.performClick();

        Intent scorerIntent = shadowOf(innings).getNextStartedActivity();
        assertEquals(MatchScoreCardActivity.class.getName(), scorerIntent.getComponent().getClassName());
        Player striker = scorerIntent.getParcelableExtra("striker");
        assertEquals("Dev Anand", striker.getName());
        Match match = NorviRex.cache.getMatchById(matchId);
        assertEquals(72, match.getFkTossWonTeamID());
        assertEquals(71, match.getFkBatFirstTeamID());
        assertEquals(71, NorviRex.cache.getMatchScore(matchId, 1).getFkTeamId());
        assertTrue(NorviRex.cache.getPlayerBattingInfo(matchId, 71, 711, 1).isStriker());
        assertNotNull(NorviRex.cache.getBowler(matchId, 72, 1, 722).getBowlingInfo());
        LocalMqtt.bindService(RuntimeEnvironment.getApplication());
        MatchScoreCardActivity scorer = Robolectric.buildActivity(MatchScoreCardActivity.class, scorerIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Dev Anand", scorer.tvStrikerName.getText().toString());
        JsonObject onBackend = standIn.getStore().find("match", String.valueOf(matchId));
        assertEquals(72, onBackend.get("toss_won_team_id").getAsInt());
        assertEquals(1, onBackend.get("type").getAsInt());
    }

    /** In the team picker: the team, then two players of its squad; gives what the picker hands back. */
    public static Intent pickTeam(Intent selectionIntent, String team, String... players) throws InterruptedException {
        MyMatchTeamSelection selection = Robolectric.buildActivity(MyMatchTeamSelection.class, selectionIntent).setup().get();
        MyTeamsFragment teams = selection.myTeamsFragment;
        waitFor(() -> teams.teamAdapter != null && indexOf(teams.teamAdapter.getData(), t -> t.getName(), team) >= 0);
        tap(teams.mRecyclerView, indexOf(teams.teamAdapter.getData(), t -> t.getName(), team));
        teams.btnDone.performClick();
        Intent squadIntent = shadowOf(selection).getNextStartedActivity();
        PlayingSquadActivityNew squad = Robolectric.buildActivity(PlayingSquadActivityNew.class, squadIntent).setup().get();
        waitFor(() -> indexOf(squad.players, Player::getName, players[players.length - 1]) >= 0);
        squad.btnDone.performClick();
        assertEquals(squad.getString(R.string.error_msg_please_select_any_player), ShadowToast.getTextOfLatestToast());
        for (String player : players) {
            tap(squad.rvPlayers, indexOf(squad.players, Player::getName, player));
        }
        squad.btnDone.performClick();
        shadowOf(selection).receiveResult(squadIntent, Activity.RESULT_OK, shadowOf(squad).getResultIntent());
        assertTrue(selection.isFinishing());
        return shadowOf(selection).getResultIntent();
    }

    /** In the innings screen: the row opens the squad, the player tapped there comes back (also for the resume). */
    public static void pickPlayer(StartInningsActivity innings, View row, String name) {
        row.performClick();
        Intent pick = shadowOf(innings).getNextStartedActivity();
        TeamPlayerActivity players = Robolectric.buildActivity(TeamPlayerActivity.class, pick).setup().get();
        tap(players.rvPlayers, indexOf(players.players, Player::getName, name));
        shadowOf(innings).receiveResult(pick, Activity.RESULT_OK, shadowOf(players).getResultIntent());
    }

    public static <T> int indexOf(List<T> items, Function<T, String> name, String wanted) {
        for (int i = 0; i < items.size(); i++) {
            if (wanted.equals(name.apply(items.get(i)))) return i;
        }
        return -1;
    }

    public static void tap(RecyclerView list, int position) {
        TournamentFlow.tapRow(list, position);
    }

    /** TournamentFlow's wait, failing here when the condition never holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        TournamentFlow.waitFor(done);
        assertTrue(done.getAsBoolean());
    }
}
