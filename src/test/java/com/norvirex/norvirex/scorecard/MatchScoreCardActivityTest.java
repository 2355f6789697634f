package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.sync.QueuedWork;
import com.norvirex.standin.BackendStandIn;

import io.moquette.broker.Server;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.core.main.database.MatchTable;
import app.core.main.database.TeamTable;
import app.main.data.cache.CityRepository;

/**
 * Scoring a match on the scorer, set up as the innings screen leaves it: the match made on the backend, its
 * squads, scores and the openers' and bowler's rows in the local database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QueuedWork.class)
public class MatchScoreCardActivityTest {
    private static Server broker;
    private static BackendStandIn standIn;
    private int matchId;

    @BeforeClass
    public static void start() throws Exception {
        standIn = BackendStandIn.startInProcess();
        broker = LocalMqtt.startBroker();
    }

    @AfterClass
    public static void stop() {
        broker.stopServer();
    }

    /** Signs the scorer in and opens the scorer on a new two-over match of four a side. */
    private MatchScoreCardActivity openScorer(int videoAnalyst) {
        NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 41);
        user.addProperty("name", "Meera Iyer");
        user.addProperty("access_token", "token-41");
        app.saveCurrentUser(user);
        LocalMqtt.bindService(app);
        CityRepository db = NorviRex.cache;
        // what an earlier scorer left queued goes first
        QueuedWork.run();

        Team a = team(db, 11, "Harbour Strikers");
        Team b = team(db, 12, "Hilltop Titans");
        // the match as create-match made it, with its scorer's settings (no wagon wheel for 0 to 3 runs)
        JsonObject created = new JsonObject();
        created.addProperty("team_a", a.name);
        created.addProperty("team_b", b.name);
        created.addProperty("overs", "2");
        matchId = standIn.getStore().add("match", created).get("id").getAsInt();
        JsonObject settings = new JsonObject();
        settings.addProperty("wagon_wheel_disable_small_runs", 1);
        settings.addProperty("wagon_wheel_disable_dot_ball", 1);
        standIn.getStore().add("match-setting", settings).addProperty("id", matchId);

        Match match = new Match();
        match.pkMatchId = matchId;
        match.fkATeamID = 11;
        match.fkBTeamID = 12;
        match.teamAName = a.name;
        match.teamBName = b.name;
        match.fkTossWonTeamID = 11;
        match.fkBatFirstTeamID = 11;
        match.fkFieldFirstTeamID = 12;
        match.overs = "2";
        match.inning = 1;
        match.currentInning = 1;
        match.matchDateTime = "2024-05-01T10:00:00";
        db.insert(MatchTable.TABLE, match.getContentValue());
        String[] names = {"Ravi", "Sunil", "Arjun", "Dev"};
        for (int i = 0; i < names.length; i++) {
            db.insertTeamPlayer(11, matchId, new Player(1101 + i, names[i] + " A"));
            db.insertTeamPlayer(12, matchId, new Player(1201 + i, names[i] + " B"));
        }
        // a score row's innings is the match's innings in which that side bats
        MatchScore bat = score(db, 11, 1);
        MatchScore bowl = score(db, 12, 2);

        Intent intent = new Intent(app, MatchScoreCardActivity.class).putExtra("match", match)
                .putExtra("team_A", (android.os.Parcelable) a).putExtra("team_B", (android.os.Parcelable) b)
                .putExtra("bat_match_detail", bat).putExtra("bowl_match_detail", bowl)
                .putExtra("extra_is_video_analyst", videoAnalyst);
        putPlayers(db, intent, 11, 12, 1, 1101, 1102, 1201);
        MatchScoreCardActivity scorer = Robolectric.buildActivity(MatchScoreCardActivity.class, intent).setup().get();
        // the signs help shows on the first scoring; the scorer closes it
        scorer.findViewById(R.id.ivClose).performClick();
        return scorer;
    }

    private static Team team(CityRepository db, int id, String name) {
        Team team = new Team();
        team.pk_teamID = id;
        team.name = name;
        db.insert(TeamTable.TABLE, team.getContentValue());
        return team;
    }

    private MatchScore score(CityRepository db, int teamId, int inning) {
        MatchScore score = new MatchScore();
        score.fkMatchId = matchId;
        score.fkTeamId = teamId;
        score.inning = inning;
        score.oversPlayed = "0";
        db.insertMatchScore(score);
        return score;
    }

    /** The openers and the bowler of an innings, with their rows, as the innings screen hands them on. */
    private void putPlayers(CityRepository db, Intent intent, int batting, int bowling, int inning, int strikerId, int partnerId, int bowlerId) {
        Player striker = db.getPlayer(strikerId);
        striker.setBattingInfo(batting(db, batting, inning, strikerId, 1, true));
        Player partner = db.getPlayer(partnerId);
        partner.setBattingInfo(batting(db, batting, inning, partnerId, 2, false));
        Player bowler = db.getPlayer(bowlerId);
        PlayerBowlingInfo figures = new PlayerBowlingInfo();
        figures.fkMatchId = matchId;
        figures.fkTeamId = bowling;
        figures.fkPlayerId = bowlerId;
        figures.inning = inning;
        db.insertPlayerBowlingInfo(figures);
        bowler.setBowlingInfo(figures);
        intent.putExtra("striker", striker).putExtra("non_striker", partner).putExtra("select_bowler", bowler);
    }

    private PlayerBattingInfo batting(CityRepository db, int teamId, int inning, int playerId, int position, boolean onStrike) {
        PlayerBattingInfo info = new PlayerBattingInfo();
        info.fkMatchId = matchId;
        info.fkTeamId = teamId;
        info.fkPlayerId = playerId;
        info.inning = inning;
        info.position = position;
        info.status = "";
        info.isStriker = onStrike ? 1 : 0;
        info.isNonStriker = onStrike ? 0 : 1;
        db.insertPlayerBattingInfo(info);
        return info;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a scoring button, a second after the last one (quicker taps are refused). */
    private static void tap(MatchScoreCardActivity scorer, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
        scorer.findViewById(id).performClick();
        idle();
    }

    /** The score shown and the one stored for the side after the last ball. */
    private void assertScore(MatchScoreCardActivity scorer, String shown, int teamId, int runs, String overs) {
        assertEquals(shown, ((TextView) scorer.findViewById(R.id.tvRunStatics)).getText().toString());
        assertEquals(runs, NorviRex.cache.getTeamTotalRuns(teamId, matchId));
        assertEquals(overs, MatchScoreCardActivity.battingScore.getOversPlayed());
    }

    /** The run and the extra of the dialog that the extra's button opened. */
    private static void extra(MatchScoreCardActivity scorer, int button, String tag) {
        tap(scorer, button);
        DialogFragment dialog = (DialogFragment) scorer.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getView().findViewById(R.id.btnDone).performClick();
        idle();
    }

    /** The player at that place of the list that the scorer opened, handed back. */
    private static void pick(MatchScoreCardActivity scorer, Intent started, int position, String expected) {
        TeamPlayerActivity list = Robolectric.buildActivity(TeamPlayerActivity.class, started).setup().get();
        idle();
        assertEquals(expected, list.players.get(position).getName());
        View row = list.rvPlayers.getLayoutManager().findViewByPosition(position);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.rvPlayers.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.rvPlayers.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
        shadowOf(scorer).receiveResult(started, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        idle();
    }

    /** The work the scorer queued (its syncs) run, and what it then starts. */
    private static Intent syncAndWait(MatchScoreCardActivity scorer) throws InterruptedException {
        QueuedWork.run();
        for (int i = 0; i < 150 && shadowOf(scorer).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return shadowOf(scorer).getNextStartedActivity();
    }

    @Test
    public void aMatchIsScoredBallByBall() throws Exception {
        MatchScoreCardActivity scorer = openScorer(1);
        NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
        assertTrue(LocalMqtt.await(app::isMqttConnected));
        MqttClient viewer = new MqttClient(System.getProperty("norvirex.mqtt.url"), "viewer", new MemoryPersistence());
        List<String> balls = new ArrayList<>();
        viewer.connect();
        viewer.subscribe("matchvideo-" + matchId, (topic, message) -> balls.add(new String(message.getPayload(), "UTF-8")));
        assertEquals("0/0", ((TextView) scorer.findViewById(R.id.tvRunStatics)).getText().toString());

        tap(scorer, R.id.btnOne);
        assertScore(scorer, "1/0", 11, 1, "0.1");
        // each ball goes out to the match's video topic
        assertTrue(LocalMqtt.await(() -> balls.size() == 1));
        assertTrue(balls.get(0).contains("\"command\":\"END_BALL\""));
        viewer.disconnect();

        // a four is placed on the wagon wheel
        tap(scorer, R.id.btnFour);
        Intent wheel = shadowOf(scorer).getNextStartedActivity();
        WagonWheelActivityKt ground = Robolectric.buildActivity(WagonWheelActivityKt.class, wheel).setup().get();
        ground.findViewById(R.id.btnDone).performClick();
        // no area picked yet: the wheel stays open
        assertNull(shadowOf(ground).getResultIntent());
        View field = ground.findViewById(R.id.ivGround);
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        ground.findViewById(R.id.btnDone).performClick();
        shadowOf(scorer).receiveResult(wheel, Activity.RESULT_OK, shadowOf(ground).getResultIntent());
        idle();
        assertScore(scorer, "5/0", 11, 5, "0.2");

        extra(scorer, R.id.btnWide, "run_type_WIDE ");
        assertScore(scorer, "6/0", 11, 6, "0.2");
        extra(scorer, R.id.btnNoBall, "run_type_NB");
        assertScore(scorer, "7/0", 11, 7, "0.2");

        // Sunil A is bowled; Arjun A comes in and takes strike
        tap(scorer, R.id.btnOut);
        Intent out = shadowOf(scorer).getNextStartedActivity();
        OutHowActivity how = Robolectric.buildActivity(OutHowActivity.class, out).setup().get();
        how.findViewById(R.id.btnBowled).performClick();
        shadowOf(scorer).receiveResult(out, Activity.RESULT_OK, shadowOf(how).getResultIntent());
        idle();
        assertScore(scorer, "7/1", 11, 7, "0.3");
        assertEquals("out", NorviRex.cache.getPlayerBattingInfo(matchId, 11, 1102, 1).getStatus());
        tap(scorer, R.id.layPlayerA);
        pick(scorer, shadowOf(scorer).getNextStartedActivity(), 0, "Arjun A");
        Dialog strike = ShadowDialog.getLatestDialog();
        strike.findViewById(R.id.btnPositive).performClick();
        // none picked yet: refused
        assertTrue(strike.isShowing());
        strike.findViewById(R.id.viewBatsman2).performClick();
        strike.findViewById(R.id.btnPositive).performClick();
        idle();
        assertEquals("Arjun A Ravi A", ((TextView) scorer.findViewById(R.id.tvStrikerName)).getText() + " "
                + ((TextView) scorer.findViewById(R.id.tvNonStrikerName)).getText());

        // a dot ball, undone
        tap(scorer, R.id.btnZero);
        assertScore(scorer, "7/1", 11, 7, "0.4");
        tap(scorer, R.id.btnUndo);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        idle();
        assertScore(scorer, "7/1", 11, 7, "0.3");

        tap(scorer, R.id.btnTwo);
        tap(scorer, R.id.btnZero);
        tap(scorer, R.id.btnOne);
        assertScore(scorer, "10/1", 11, 10, "1");
        // the over is complete: the next one goes to another bowler of the fielding side
        ((OverCompleteFragment) scorer.getSupportFragmentManager().findFragmentByTag("Dialog Fragment")).btnStartNextOver.performClick();
        idle();
        pick(scorer, shadowOf(scorer).getNextStartedActivity(), 0, "Arjun B");
        tap(scorer, R.id.btnThree);
        assertScore(scorer, "13/1", 11, 13, "1.1");
        assertEquals("Arjun B", ((TextView) scorer.findViewById(R.id.tvBowlerName)).getText().toString());
        assertEquals(1, NorviRex.cache.getBallStatisticsForOver(matchId, 11, 2, 1).size());
    }

    @Test
    public void anInningsAndTheMatchEndFromTheDrawer() throws Exception {
        MatchScoreCardActivity scorer = openScorer(0);
        tap(scorer, R.id.btnThree);
        tap(scorer, R.id.btnTwo);
        assertScore(scorer, "5/0", 11, 5, "0.2");

        scorer.navigationView.getMenu().performIdentifierAction(R.id.navEndInnings, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        // the innings is sent, and the second one is set up on the innings screen
        Intent innings = syncAndWait(scorer);
        assertEquals(StartInningsActivity.class.getName(), innings.getComponent().getClassName());
        assertEquals(2, ((Match) innings.getParcelableExtra("match")).getCurrentInning());
        assertEquals(12, ((MatchScore) innings.getParcelableExtra("bat_match_detail")).getFkTeamId());
        Intent second = new Intent().putExtras(innings);
        putPlayers(NorviRex.cache, second, 12, 11, 2, 1201, 1202, 1101);
        shadowOf(scorer).receiveResult(innings, Activity.RESULT_OK, second);
        idle();
        assertEquals("Hilltop Titans", ((TextView) scorer.findViewById(R.id.tvTitle)).getText().toString());
        // the backend is told that the second innings started
        JsonObject onBackend = standIn.getStore().find("match", String.valueOf(matchId));
        for (int i = 0; i < 150 && !"2".equals(onBackend.get("current_inning").getAsString()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("2", onBackend.get("current_inning").getAsString());
        tap(scorer, R.id.btnOne);
        assertScore(scorer, "1/0", 12, 1, "0.1");

        // the match ends: the side that batted first won
        scorer.navigationView.getMenu().performIdentifierAction(R.id.navEndMatch, 0);
        idle();
        Dialog result = ShadowDialog.getLatestDialog();
        result.findViewById(R.id.btnPositive).performClick();
        // no winner picked: refused
        assertTrue(result.isShowing());
        result.findViewById(R.id.viewBatsman2).performClick();
        result.findViewById(R.id.btnPositive).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent board = syncAndWait(scorer);
        assertEquals(ScoreBoardActivity.class.getName(), board.getComponent().getClassName());
        assertTrue(scorer.isFinishing());
        Match ended = NorviRex.cache.getMatchById(matchId);
        assertEquals(11, ended.fkWonTeamID);
        // the last sync sent the whole match to the backend
        JsonObject sent = standIn.getStore().all("sync-scoring").get(standIn.getStore().all("sync-scoring").size() - 1);
        assertEquals(matchId, sent.get("match_id").getAsInt());
    }
}
