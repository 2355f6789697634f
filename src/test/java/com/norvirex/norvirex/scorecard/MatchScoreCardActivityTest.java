package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.sync.QueuedWork;
import com.norvirex.standin.BackendStandIn;

import io.moquette.broker.Server;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import app.core.main.database.MatchTable;
import app.core.main.database.TeamTable;
import app.main.data.cache.CityRepository;

/** Scoring a match ball by ball, on a match set up the way the innings screen leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QueuedWork.class)
public class MatchScoreCardActivityTest {
    private static Server broker;
    private static BackendStandIn standIn;

    @BeforeClass
    public static void start() throws Exception {
        standIn = BackendStandIn.startInProcess();
        broker = LocalMqtt.startBroker();
    }

    @AfterClass
    public static void stop() {
        broker.stopServer();
    }

    private static Player player(int id, String name) {
        return new Player(id, name);
    }

    /** The match, its squads and scores, and the openers' and bowler's rows, as the innings screen stores them. */
    static Intent startedInnings(CityRepository db) {
        Team a = new Team();
        a.pk_teamID = 11;
        a.name = "Harbour Strikers";
        Team b = new Team();
        b.pk_teamID = 12;
        b.name = "Hilltop Titans";
        db.insert(TeamTable.TABLE, a.getContentValue());
        db.insert(TeamTable.TABLE, b.getContentValue());
        // the match as create-match made it, with the scoring settings of its scorer (no wagon wheel for 0 to 3)
        JsonObject created = new JsonObject();
        created.addProperty("team_a", a.name);
        created.addProperty("team_b", b.name);
        created.addProperty("overs", "2");
        int matchId = standIn.getStore().add("match", created).get("id").getAsInt();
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
        for (int i = 0; i < 4; i++) {
            db.insertTeamPlayer(11, matchId, player(1101 + i, names[i] + " A"));
            db.insertTeamPlayer(12, matchId, player(1201 + i, names[i] + " B"));
        }
        MatchScore bat = new MatchScore();
        bat.fkMatchId = matchId;
        bat.fkTeamId = 11;
        bat.inning = 1;
        bat.oversPlayed = "0";
        db.insertMatchScore(bat);
        MatchScore bowl = new MatchScore();
        bowl.fkMatchId = matchId;
        bowl.fkTeamId = 12;
        // a score row's innings is the match's innings in which that side bats
        bowl.inning = 2;
        bowl.oversPlayed = "0";
        db.insertMatchScore(bowl);

        Player striker = player(1101, "Ravi A");
        striker.setBattingInfo(batting(db, matchId, 1101, 1, true));
        Player nonStriker = player(1102, "Sunil A");
        nonStriker.setBattingInfo(batting(db, matchId, 1102, 2, false));
        Player bowler = player(1201, "Ravi B");
        PlayerBowlingInfo bowling = new PlayerBowlingInfo();
        bowling.fkMatchId = matchId;
        bowling.fkTeamId = 12;
        bowling.fkPlayerId = 1201;
        bowling.inning = 1;
        db.insertPlayerBowlingInfo(bowling);
        bowler.setBowlingInfo(bowling);

        return new Intent(RuntimeEnvironment.getApplication(), MatchScoreCardActivity.class)
                .putExtra("match", match).putExtra("striker", striker).putExtra("non_striker", nonStriker)
                .putExtra("select_bowler", bowler).putExtra("team_A", (android.os.Parcelable) a)
                .putExtra("team_B", (android.os.Parcelable) b).putExtra("bat_match_detail", bat)
                .putExtra("bowl_match_detail", bowl);
    }

    private static PlayerBattingInfo batting(CityRepository db, int matchId, int playerId, int position, boolean onStrike) {
        PlayerBattingInfo info = new PlayerBattingInfo();
        info.fkMatchId = matchId;
        info.fkTeamId = 11;
        info.fkPlayerId = playerId;
        info.inning = 1;
        info.position = position;
        info.status = "";
        info.isStriker = onStrike ? 1 : 0;
        info.isNonStriker = onStrike ? 0 : 1;
        db.insertPlayerBattingInfo(info);
        return info;
    }

    private static void tap(MatchScoreCardActivity scorer, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
        scorer.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String score(MatchScoreCardActivity scorer) {
        return ((TextView) scorer.findViewById(R.id.tvRunStatics)).getText().toString();
    }

    @Test
    public void aMatchIsScoredBallByBall() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 41);
        user.addProperty("name", "Meera Iyer");
        user.addProperty("access_token", "token-41");
        app.saveCurrentUser(user);
        LocalMqtt.bindService(app);

        MatchScoreCardActivity scorer = Robolectric.buildActivity(MatchScoreCardActivity.class, startedInnings(NorviRex.cache))
                .setup().get();
        assertEquals("0/0", score(scorer));
        // the signs help shows on the first scoring; the scorer closes it
        scorer.findViewById(R.id.ivClose).performClick();
        tap(scorer, R.id.btnOne);
        dbg(scorer, "one");
        tap(scorer, R.id.btnFour);
        Intent wheel = shadowOf(scorer).getNextStartedActivity();
        dbg(scorer, "four " + wheel);
        WagonWheelActivityKt ww = Robolectric.buildActivity(WagonWheelActivityKt.class, wheel).setup().get();
        android.view.View ground = ww.findViewById(R.id.ivGround);
        ground.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 20, 20, 0));
        ground.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        ww.findViewById(R.id.btnDone).performClick();
        shadowOf(scorer).receiveResult(wheel, android.app.Activity.RESULT_OK, shadowOf(ww).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        dbg(scorer, "four done");
        tap(scorer, R.id.btnWide);
        dialogDone(scorer, "run_type_WIDE ");
        dbg(scorer, "wide");
        tap(scorer, R.id.btnNoBall);
        dialogDone(scorer, "run_type_NB");
        dbg(scorer, "nb");
        tap(scorer, R.id.btnOut);
        Intent out = shadowOf(scorer).getNextStartedActivity();
        dbg(scorer, "out " + out);
        OutHowActivity how = Robolectric.buildActivity(OutHowActivity.class, out).setup().get();
        how.findViewById(R.id.btnBowled).performClick();
        shadowOf(scorer).receiveResult(out, android.app.Activity.RESULT_OK, shadowOf(how).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        dbg(scorer, "bowled");
        // the next batsman
        tap(scorer, R.id.layPlayerA);
        Intent batsmen = shadowOf(scorer).getNextStartedActivity();
        dbg(scorer, "batsmen " + batsmen);
        pick(scorer, batsmen, 0);
        dbg(scorer, "new batsman");
        // who faces the next ball
        android.app.Dialog strike = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DBG strike dialog " + strike);
        strike.findViewById(R.id.viewBatsman1).performClick();
        strike.findViewById(R.id.btnPositive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dbg(scorer, "strike");
        tap(scorer, R.id.btnZero);
        dbg(scorer, "dot");
        tap(scorer, R.id.btnUndo);
        System.out.println("DBG undo dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dbg(scorer, "undone");
        tap(scorer, R.id.btnTwo);
        dbg(scorer, "two");
        tap(scorer, R.id.btnZero);
        dbg(scorer, "zero");
        tap(scorer, R.id.btnOne);
        dbg(scorer, "one: end of over");
        // the over is complete: the next over with another bowler
        OverCompleteFragment over = (OverCompleteFragment) scorer.getSupportFragmentManager().findFragmentByTag("Dialog Fragment");
        over.btnStartNextOver.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent bowlers = shadowOf(scorer).getNextStartedActivity();
        dbg(scorer, "bowlers " + bowlers);
        pick(scorer, bowlers, 0);
        dbg(scorer, "new bowler " + MatchScoreCardActivity.currentBowler.getName());
        tap(scorer, R.id.btnOne);
        dbg(scorer, "one in the next over");
        QueuedWork.run();
        shadowOf(Looper.getMainLooper()).idle();
        dbg(scorer, "synced");

        // the innings ends from the drawer
        scorer.navigationView.getMenu().performIdentifierAction(R.id.navEndInnings, 0);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog end = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DBG end dialog " + end);
        ((androidx.appcompat.app.AlertDialog) end).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        dbg(scorer, "end innings");
        QueuedWork.run();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        for (int i = 0; i < 100 && shadowOf(scorer).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent innings = shadowOf(scorer).getNextStartedActivity();
        dbg(scorer, "innings " + innings);
    }

    /** Picks the player at that place of the list that the scorer opened, and hands him back. */
    private static void pick(MatchScoreCardActivity scorer, Intent started, int position) {
        com.norvirex.norvirex.matches.TeamPlayerActivity list = Robolectric.buildActivity(com.norvirex.norvirex.matches.TeamPlayerActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View row = list.rvPlayers.getLayoutManager().findViewByPosition(position);
        System.out.println("DBG list " + list.players.size() + " row " + row + " h=" + (row == null ? -1 : row.getHeight()));
        float y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.rvPlayers.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, y, 0));
        list.rvPlayers.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(scorer).receiveResult(started, android.app.Activity.RESULT_OK, shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dialogDone(MatchScoreCardActivity scorer, String tag) {
        androidx.fragment.app.DialogFragment d = (androidx.fragment.app.DialogFragment) scorer.getSupportFragmentManager().findFragmentByTag(tag);
        System.out.println("DBG dialog " + tag + " " + d);
        if (d == null) return;
        d.getView().findViewById(R.id.btnDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dbg(MatchScoreCardActivity scorer, String label) {
        System.out.println("DBG " + label + ": score=" + score(scorer) + " striker=" + MatchScoreCardActivity.striker.getName()
                + (MatchScoreCardActivity.striker.getBattingInfo().isStriker() ? "*" : "") + " last=" + MatchScoreCardActivity.lastBallStatistics
                + " strip=" + (scorer.lvItems.getAdapter() == null ? -1 : scorer.lvItems.getAdapter().getItemCount())
                + " bat=" + MatchScoreCardActivity.battingScore.getFkTeamId() + " bowl=" + MatchScoreCardActivity.bowlingScore.getFkTeamId()
                + " over=" + MatchScoreCardActivity.battingScore.getOversPlayed() + " cb=" + MatchScoreCardActivity.currentBall + " co=" + MatchScoreCardActivity.currentOver
                + " started=" + MatchScoreCardActivity.isMatchStarted + " dialog=" + org.robolectric.shadows.ShadowDialog.getLatestDialog()
                + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast()
                + " frags=" + scorer.getSupportFragmentManager().getFragments()
                + " next=" + shadowOf(scorer).peekNextStartedActivity());
    }
}
