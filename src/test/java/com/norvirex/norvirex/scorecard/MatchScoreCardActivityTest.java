package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.JobIntentService;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.MatchesFragmentHome;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.matches.MatchOfficialSelectionActivity;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.matches.PowerPlaySelectionActivity;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.matches.StartMatchActivityNewTest;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecardedit.EditBallActivity;
import com.norvirex.norvirex.scorecardedit.ChangesPlayerActivityKt;
import com.norvirex.norvirex.scorecardedit.EditBallOutActivity;
import com.norvirex.norvirex.scorecardedit.ScoreboardEditActivityKt;
import com.norvirex.norvirex.scorecardedit.SelectOutTypeActivity;
import com.norvirex.norvirex.search.SearchMatchOfficialsActivity;
import com.norvirex.norvirex.sync.QueuedWork;
import com.norvirex.standin.BackendStandIn;
import com.norvirex.standin.Store;

import app.norvirex.playerselect.LiveMatchResumerTest;
import app.scorecard.ChangeScorerDialog;
import io.moquette.broker.Server;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Scoring a match started from the home's Matches tab: two teams of the scorer with four a side, the toss, the
 * openers and the bowler, then the scorer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = QueuedWork.class)
public class MatchScoreCardActivityTest {
    private static final String[] NAMES = {"Ravi", "Sunil", "Arjun", "Dev"};
    private static Server broker;
    private static BackendStandIn standIn;
    private int matchId;
    private ActivityController<MatchScoreCardActivity> scorerScreen;

    @BeforeClass
    public static void start() throws Exception {
        standIn = BackendStandIn.startInProcess();
        broker = LocalMqtt.startBroker();
        Store store = standIn.getStore();
        store.add("user", JsonParser.parseString("{\"user_id\": 4141, \"name\": \"Nila Varma\", \"access_token\": \"token-4141\"}").getAsJsonObject());
        for (int team = 141; team <= 142; team++) {
            store.add("team", JsonParser.parseString("{\"team_id\": " + team + ", \"name\": \"" + (team == 141 ? "Harbour Strikers" : "Hilltop Titans")
                    + "\", \"city_id\": 1, \"created_by\": 4141}").getAsJsonObject());
            for (int i = 0; i < NAMES.length; i++) {
                store.add("player", JsonParser.parseString("{\"player_id\": " + (team * 10 + i + 1) + ", \"name\": \"" + NAMES[i]
                        + (team == 141 ? " A" : " B") + "\", \"team_id\": " + team + "}").getAsJsonObject());
            }
        }
    }

    @AfterClass
    public static void stop() {
        broker.stopServer();
    }

    /** The app's start, which brings down the master data, whose dismissal types the scorer's out types name; then the scorer. */
    private MatchScoreCardActivity startAndScore() throws InterruptedException {
        com.norvirex.norvirex.SplashActivity splash = Robolectric.buildActivity(com.norvirex.norvirex.SplashActivity.class).setup().get();
        MatchScreens.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // the screen the start opens is taken off the started screens: the scorer's steps open the home themselves
        shadowOf(splash).getNextStartedActivity();
        return openScorer();
    }

    /** The scorer signs in and starts a two-over match from the home; Harbour Strikers win the toss and bat. */
    private MatchScoreCardActivity openScorer() throws InterruptedException {
        NorviRex app = signIn(4141, "Nila Varma", "token-4141");
        LocalMqtt.bindService(app);
        // the sync's work enqueuer that an earlier test class made holds its own job scheduler: this one keeps the work
        ((Map<?, ?>) ReflectionHelpers.getStaticField(JobIntentService.class, "sClassWorkEnqueuer")).clear();
        // what an earlier scorer left queued goes first
        QueuedWork.run();

        Intent homeIntent = new Intent(app, NewsFeedActivity.class).putExtra("extra_parent_position", NewsFeedActivity.TAB_MATCHES);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, homeIntent).setup().get();
        idle();
        ((MatchesFragmentHome) home.getSupportFragmentManager().findFragmentByTag(MatchesFragmentHome.class.getName())).fabStartMatch.performClick();
        StartMatchActivityNew start = Robolectric.buildActivity(StartMatchActivityNew.class, shadowOf(home).getNextStartedActivity()).setup().get();
        start.tvTeamA.performClick();
        Intent pickA = shadowOf(start).getNextStartedActivity();
        shadowOf(start).receiveResult(pickA, Activity.RESULT_OK, StartMatchActivityNewTest.pickTeam(pickA, "Harbour Strikers", "Ravi A", "Sunil A", "Arjun A", "Dev A"));
        start.tvTeamB.performClick();
        Intent pickB = shadowOf(start).getNextStartedActivity();
        shadowOf(start).receiveResult(pickB, Activity.RESULT_OK, StartMatchActivityNewTest.pickTeam(pickB, "Hilltop Titans", "Ravi B", "Sunil B", "Arjun B", "Dev B"));
        start.edtOvers.setText("2");
        start.btnNext.performClick();
        StartMatchActivityNewTest.waitFor(() -> start.layToss.getVisibility() == View.VISIBLE);
        matchId = start.match.getPkMatchId();
        // the scorer's settings for the match: no wagon wheel for 0 to 3 runs
        JsonObject settings = new JsonObject();
        settings.addProperty("wagon_wheel_disable_small_runs", 1);
        settings.addProperty("wagon_wheel_disable_dot_ball", 1);
        if (standIn.getStore().update("match-setting", String.valueOf(matchId), settings) == null) {
            standIn.getStore().add("match-setting", settings).addProperty("id", matchId);
        }
        start.rgTossWon.check(R.id.rbTossTeamA);
        start.rgChoice.check(R.id.rbBat);
        start.btnStartMatch.performClick();
        StartMatchActivityNewTest.waitFor(start::isFinishing);

        StartInningsActivity innings = Robolectric.buildActivity(StartInningsActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        Intent scoring = openers(innings, "Ravi A", "Sunil A", "Ravi B");
        scorerScreen = Robolectric.buildActivity(MatchScoreCardActivity.class, scoring).setup();
        MatchScoreCardActivity scorer = scorerScreen.get();
        // the signs help shows on the first scoring; the scorer closes it
        scorer.findViewById(R.id.ivClose).performClick();
        return scorer;
    }

    /** The user that the app holds as signed in. */
    private static NorviRex signIn(int userId, String name, String token) {
        NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("name", name);
        user.addProperty("access_token", token);
        app.saveCurrentUser(user);
        return app;
    }

    /** The openers and the bowler picked on the innings screen; gives what it hands on to the scorer. */
    private static Intent openers(StartInningsActivity innings, String striker, String partner, String bowler) {
        StartMatchActivityNewTest.pickPlayer(innings, innings.tvStriker, striker);
        StartMatchActivityNewTest.pickPlayer(innings, innings.tvNonStriker, partner);
        StartMatchActivityNewTest.pickPlayer(innings, innings.tvBowler, bowler);
        innings.btnStartScoring.performClick();
        idle();
        Intent next = shadowOf(innings).getNextStartedActivity();
        return next != null ? next : shadowOf(innings).getResultIntent();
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

    /** The striker is out bowled: the Out button's screen answers how. */
    private static void bowled(MatchScoreCardActivity scorer) {
        tap(scorer, R.id.btnOut);
        Intent out = shadowOf(scorer).getNextStartedActivity();
        OutHowActivity how = Robolectric.buildActivity(OutHowActivity.class, out).setup().get();
        how.findViewById(R.id.btnBowled).performClick();
        shadowOf(scorer).receiveResult(out, Activity.RESULT_OK, shadowOf(how).getResultIntent());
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

    /** The work the scorer queued (its syncs) run, and the screen of that class it then starts. */
    private static Intent syncAndWait(MatchScoreCardActivity scorer, Class<? extends Activity> screen) throws InterruptedException {
        QueuedWork.run();
        for (int i = 0; i < 150 && !com.norvirex.norvirex.TeamScreens.started(scorer, screen); i++) {
            Thread.sleep(20);
            idle();
        }
        return shadowOf(scorer).getNextStartedActivity();
    }

    @Test
    public void aMatchIsScoredBallByBall() throws Exception {
        MatchScoreCardActivity scorer = openScorer();
        NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
        assertTrue(LocalMqtt.await(app::isMqttConnected));
        MqttClient viewer = new MqttClient(System.getProperty("norvirex.mqtt.url"), "viewer", new MemoryPersistence());
        List<String> balls = new ArrayList<>();
        viewer.connect();
        viewer.subscribe("matchvideo-" + matchId, (topic, message) -> balls.add(new String(message.getPayload(), "UTF-8")));
        // the match's video analyst comes on: the scorer's notification topic (kept for a late subscriber) turns ball video on
        viewer.publish("scorernotification-" + matchId, "{\"is_live_streaming_enable\":1}".getBytes("UTF-8"), 1, true);
        assertTrue(LocalMqtt.await(() -> MatchScoreCardActivity.isVideoAnalyst == 1));
        assertEquals("0/0", ((TextView) scorer.findViewById(R.id.tvRunStatics)).getText().toString());

        tap(scorer, R.id.btnOne);
        assertScore(scorer, "1/0", 141, 1, "0.1");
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
        assertScore(scorer, "5/0", 141, 5, "0.2");

        extra(scorer, R.id.btnWide, "run_type_WIDE ");
        assertScore(scorer, "6/0", 141, 6, "0.2");
        extra(scorer, R.id.btnNoBall, "run_type_NB");
        assertScore(scorer, "7/0", 141, 7, "0.2");

        // Sunil A is bowled; Arjun A comes in and takes strike
        bowled(scorer);
        assertScore(scorer, "7/1", 141, 7, "0.3");
        assertEquals("out", NorviRex.cache.getPlayerBattingInfo(matchId, 141, 1412, 1).getStatus());
        tap(scorer, R.id.layPlayerA);
        pick(scorer, shadowOf(scorer).getNextStartedActivity(), 0, "Arjun A");
        Dialog strike = ShadowDialog.getLatestDialog();
        strike.findViewById(R.id.btnPositive).performClick();
        // none picked yet: refused
        assertTrue(strike.isShowing());
        strike.findViewById(R.id.viewBatsman2).performClick();
        strike.findViewById(R.id.btnPositive).performClick();
        idle();
        // Arjun A takes Sunil A's place, and the strike
        assertEquals("Ravi A Arjun A", ((TextView) scorer.findViewById(R.id.tvStrikerName)).getText() + " "
                + ((TextView) scorer.findViewById(R.id.tvNonStrikerName)).getText());
        assertEquals(scorer.getColor(R.color.orange_dark), ((TextView) scorer.findViewById(R.id.tvNonStrikerName)).getCurrentTextColor());

        // a dot ball to Arjun A, undone
        tap(scorer, R.id.btnZero);
        assertScore(scorer, "7/1", 141, 7, "0.4");
        assertEquals(1, NorviRex.cache.getPlayerBattingInfo(matchId, 141, 1413, 1).getBallFaced());
        tap(scorer, R.id.btnUndo);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        idle();
        assertScore(scorer, "7/1", 141, 7, "0.3");

        tap(scorer, R.id.btnTwo);
        tap(scorer, R.id.btnZero);
        tap(scorer, R.id.btnOne);
        assertScore(scorer, "10/1", 141, 10, "1");
        // the over is complete: the next one goes to another bowler of the fielding side
        ((OverCompleteFragment) scorer.getSupportFragmentManager().findFragmentByTag("Dialog Fragment")).btnStartNextOver.performClick();
        idle();
        pick(scorer, shadowOf(scorer).getNextStartedActivity(), 0, "Arjun B");
        tap(scorer, R.id.btnThree);
        assertScore(scorer, "13/1", 141, 13, "1.1");
        assertEquals("Arjun B", ((TextView) scorer.findViewById(R.id.tvBowlerName)).getText().toString());
        assertEquals(1, NorviRex.cache.getBallStatisticsForOver(matchId, 141, 2, 1).size());
    }

    /** On a phone, once the match streams, the first tap on Record turns ball video on (its switch shows) and the next starts a ball's video. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void recordStartsABallVideoOnceTheMatchStreams() throws Exception {
        MatchScoreCardActivity scorer = openScorer();
        NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
        assertTrue(LocalMqtt.await(app::isMqttConnected));
        // the backend tells that the match streams
        standIn.getStore().add("match-live-stream", JsonParser.parseString("{\"match_id\": " + matchId + ", \"is_live_streaming_enable\": 1}").getAsJsonObject());
        MqttClient viewer = new MqttClient(System.getProperty("norvirex.mqtt.url"), "video-viewer", new MemoryPersistence());
        List<String> balls = new CopyOnWriteArrayList<>();
        viewer.connect();
        viewer.subscribe("matchvideo-" + matchId, (topic, message) -> balls.add(new String(message.getPayload(), "UTF-8")));
        assertTrue(scorer.btnRecord.getGlobalVisibleRect(new Rect()));
        // ball video is off: no auto video switch yet
        assertFalse(scorer.switchAutoBallVideo.isShown());
        tap(scorer, R.id.btn_record);
        MatchScreens.waitFor(() -> scorer.switchAutoBallVideo.isShown());
        assertTrue(scorer.switchAutoBallVideo.isShown());
        tap(scorer, R.id.btn_record);
        // the ball's video starts on the match's video topic
        assertTrue(LocalMqtt.await(() -> balls.stream().anyMatch(ball -> ball.contains("\"command\":\"START_BALL\""))));
        viewer.disconnect();
    }

    /** On a phone, after a wicket the strike choice shows its title and both batsmen; the one picked takes strike. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theStrikeChoiceAfterAWicketShowsOnAPhone() throws Exception {
        MatchScoreCardActivity scorer = openScorer();
        // Ravi A is bowled on the first ball; Arjun A comes in
        bowled(scorer);
        tap(scorer, R.id.layPlayerA);
        pick(scorer, shadowOf(scorer).getNextStartedActivity(), 0, "Arjun A");
        Dialog strike = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.tvTitle, R.id.viewBatsman1, R.id.viewBatsman2}) {
            assertTrue(strike.findViewById(id).getHeight() > 0 && strike.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
        View partner = strike.findViewById(R.id.viewBatsman2);
        assertEquals("Sunil A", ((TextView) partner.findViewById(R.id.tvPlayerName)).getText().toString());
        partner.performClick();
        strike.findViewById(R.id.btnPositive).performClick();
        idle();
        // Sunil A takes the strike
        assertEquals("Sunil A", ((TextView) scorer.findViewById(R.id.tvNonStrikerName)).getText().toString());
        assertEquals(scorer.getColor(R.color.orange_dark), ((TextView) scorer.findViewById(R.id.tvNonStrikerName)).getCurrentTextColor());
    }

    @Test
    public void aViewerOfTheLiveMatchFollowsTheBallsScored() throws Exception {
        MatchScoreCardActivity scorer = openScorer();
        NorviRex app = (NorviRex) RuntimeEnvironment.getApplication();
        tap(scorer, R.id.btnOne);
        QueuedWork.run();
        // the scorer's screen goes to the background (its match topics let go); a viewer opens the home's live matches
        scorerScreen.pause();
        assertTrue(LocalMqtt.await(() -> !app.isMqttConnected()));
        Set<String> subscribed = ConcurrentHashMap.newKeySet();
        broker.addInterceptHandler(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "viewer-subscriptions";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscribed.add(message.getTopicFilter());
            }
        });
        signIn(101, "Asha Rao", "t101");
        NewsFeedActivity home = MatchScreens.matchesHome(1);
        // the viewer scrolls down the live matches to the scorer's match, and taps it
        MatchScreens.tapLiveMatch(home, matchId);
        // the backend tells that the viewer doesn't score it: the scoreboard opens
        MatchScreens.waitFor(() -> com.norvirex.norvirex.TeamScreens.started(home, ScoreBoardActivity.class));
        ScoreBoardActivity board = MatchScreens.next(home, ScoreBoardActivity.class);
        board.selectTab(1);
        MatchScreens.waitFor(() -> MatchScreens.find(board, SummaryFragment.class) != null && MatchScreens.find(board, SummaryFragment.class).tvTeamAScore.length() > 0);
        SummaryFragment summary = MatchScreens.find(board, SummaryFragment.class);
        assertEquals("1/0", summary.tvTeamAScore.getText().toString());
        // a run off the first ball of two overs: 6 an over, 12 projected
        assertEquals("12", summary.tvRROrProjectedScore.getText().toString());
        assertEquals("(at 6.00 RPO)", summary.tvRPO.getText().toString());
        assertTrue(LocalMqtt.await(() -> subscribed.contains("scorecard-" + matchId)));

        // back on the scorer's screen, two more balls: the viewer's open summary shows them as the syncs reach the backend
        signIn(4141, "Nila Varma", "token-4141");
        scorerScreen.resume();
        tap(scorer, R.id.btnTwo);
        tap(scorer, R.id.btnThree);
        assertScore(scorer, "6/0", 141, 6, "0.3");
        QueuedWork.run();
        assertTrue(LocalMqtt.await(() -> summary.tvTeamAScore.getText().toString().equals("6/0")));
    }

    @Test
    public void anInningsAndTheMatchEndFromTheDrawer() throws Exception {
        MatchScoreCardActivity scorer = secondInnings();
        tap(scorer, R.id.btnOne);
        assertScore(scorer, "1/0", 142, 1, "0.1");

        // the match ends: the side that batted first won
        scorer.navigationView.getMenu().performIdentifierAction(R.id.navEndMatch, 0);
        idle();
        Dialog result = ShadowDialog.getLatestDialog();
        // not all out, and no winner picked: refused
        ((CheckBox) result.findViewById(R.id.cbIsAllOut)).setChecked(false);
        result.findViewById(R.id.btnPositive).performClick();
        assertTrue(result.isShowing());
        result.findViewById(R.id.viewBatsman2).performClick();
        result.findViewById(R.id.btnPositive).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent board = syncAndWait(scorer, ScoreBoardActivity.class);
        assertEquals(ScoreBoardActivity.class.getName(), board.getComponent().getClassName());
        assertTrue(scorer.isFinishing());
        Match ended = NorviRex.cache.getMatchById(matchId);
        assertEquals(141, ended.fkWonTeamID);
        // the last sync sent the whole match to the backend
        JsonObject sent = standIn.getStore().all("sync-scoring").get(standIn.getStore().all("sync-scoring").size() - 1);
        assertEquals(matchId, sent.get("match_id").getAsInt());
        JsonObject stored = standIn.getStore().find("match", String.valueOf(matchId));
        assertEquals(141, stored.get("winning_team_id").getAsInt()); // the match keeps its winner
        assertEquals("4 runs", stored.get("win_by").getAsString());
        // the ended match's scoreboard opens: its summary tells the result; its heroes tab has none yet
        ScoreBoardActivity viewer = Robolectric.buildActivity(ScoreBoardActivity.class, board).setup().get();
        viewer.selectTab(1);
        MatchScreens.waitFor(() -> MatchScreens.find(viewer, SummaryFragment.class) != null
                && MatchScreens.find(viewer, SummaryFragment.class).txtWinBy.length() > 0);
        assertEquals("Harbour Strikers won by 4 runs", MatchScreens.find(viewer, SummaryFragment.class).txtWinBy.getText().toString());
        viewer.selectTab(6);
        MatchScreens.waitFor(() -> MatchScreens.find(viewer, HeroesFragment.class) != null
                && MatchScreens.find(viewer, HeroesFragment.class).tvTitle.length() > 0);
        assertEquals("Match heroes", MatchScreens.find(viewer, HeroesFragment.class).tvTitle.getText().toString());
    }

    /** Rain stops the first innings: all out alone ends nothing without a winner; the abandon box ends the match with none. */
    @Test
    public void theMatchIsAbandonedFromTheDrawer() throws Exception {
        MatchScoreCardActivity scorer = startAndScore();
        tap(scorer, R.id.btnOne);
        scorer.navigationView.getMenu().performIdentifierAction(R.id.navEndMatch, 0);
        idle();
        Dialog result = ShadowDialog.getLatestDialog();
        result.findViewById(R.id.btnPositive).performClick();
        assertTrue(result.isShowing());
        ((CheckBox) result.findViewById(R.id.cbMatchDrawn)).setChecked(true);
        ((EditText) result.findViewById(R.id.edtReason)).setText("Rain");
        result.findViewById(R.id.btnPositive).performClick();
        idle();
        assertFalse(result.isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        syncAndWait(scorer, ScoreBoardActivity.class);
        assertEquals(0, NorviRex.cache.getMatchById(matchId).fkWonTeamID);
        JsonObject stored = standIn.getStore().find("match", String.valueOf(matchId));
        assertEquals("Abandoned", stored.get("match_result").getAsString());
        assertEquals("Rain", stored.get("win_by").getAsString());
    }

    /** Harbour Strikers make 5 off two balls and end their innings from the drawer; Hilltop Titans' openers come in. */
    private MatchScoreCardActivity secondInnings() throws Exception {
        MatchScoreCardActivity scorer = startAndScore();
        tap(scorer, R.id.btnThree);
        tap(scorer, R.id.btnTwo);
        assertScore(scorer, "5/0", 141, 5, "0.2");

        scorer.navigationView.getMenu().performIdentifierAction(R.id.navEndInnings, 0);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        // the innings is sent, and the second one is set up on the innings screen
        Intent innings = syncAndWait(scorer, StartInningsActivity.class);
        assertEquals(StartInningsActivity.class.getName(), innings.getComponent().getClassName());
        assertEquals(2, ((Match) innings.getParcelableExtra("match")).getCurrentInning());
        assertEquals(142, ((MatchScore) innings.getParcelableExtra("bat_match_detail")).getFkTeamId());
        StartInningsActivity next = Robolectric.buildActivity(StartInningsActivity.class, innings).setup().get();
        assertEquals("Hilltop Titans", next.tvBattingTeam.getText().toString());
        shadowOf(scorer).receiveResult(innings, Activity.RESULT_OK, openers(next, "Ravi B", "Sunil B", "Ravi A"));
        idle();
        assertEquals("Hilltop Titans", ((TextView) scorer.findViewById(R.id.tvTitle)).getText().toString());
        // the backend is told that the second innings started
        JsonObject onBackend = standIn.getStore().find("match", String.valueOf(matchId));
        for (int i = 0; i < 150 && !"2".equals(onBackend.get("current_inning").getAsString()); i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("2", onBackend.get("current_inning").getAsString());
        return scorer;
    }

    /** On a phone, the chase passes the target: the end-match dialog names the chasing side and its wickets in hand, and OK stores them. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aWonChaseStoresTheChasingSideAsWinner() throws Exception {
        MatchScoreCardActivity scorer = secondInnings();
        tap(scorer, R.id.btnThree);
        tap(scorer, R.id.btnThree);
        assertEquals("Hilltop Titans won by 3 wickets", scorer.tvTarget.getText().toString());
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = result.findViewById(androidx.appcompat.R.id.alertTitle);
        TextView margin = (TextView) ((ViewGroup) result.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals("Hilltop Titans won by 3 wickets", title.getText() + " " + margin.getText());
        for (View shown : new View[]{title, margin}) {
            assertTrue(shown.getHeight() > 0 && shown.getGlobalVisibleRect(new Rect()));
        }
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        syncAndWait(scorer, ScoreBoardActivity.class);
        JsonObject stored = standIn.getStore().find("match", String.valueOf(matchId));
        assertEquals(142, stored.get("winning_team_id").getAsInt());
        assertEquals("3 wickets", stored.get("win_by").getAsString());
    }

    /** The activity that the drawer item starts, the drawer opened from the toolbar's settings button. */
    private static Intent tool(MatchScoreCardActivity scorer, int item) {
        scorer.btnSetting.performClick();
        slide(scorer, true);
        scorer.navigationView.getMenu().performIdentifierAction(item, 0);
        idle();
        slide(scorer, false);
        return shadowOf(scorer).getNextStartedActivity();
    }

    /** The drawer's slide at the end edge, in or out, run to its end as the screen's frames would. */
    private static void slide(MatchScoreCardActivity scorer, boolean open) {
        for (int i = 0; i < 20 && scorer.drawer.isDrawerOpen(GravityCompat.END) != open; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            scorer.drawer.computeScroll();
            idle();
        }
        assertEquals(open, scorer.drawer.isDrawerOpen(GravityCompat.END));
    }

    @Test
    public void theScorersToolsOpenFromTheDrawer() throws Exception {
        MatchScoreCardActivity scorer = openScorer();
        tap(scorer, R.id.btnOne);
        assertEquals(MatchSettingsActivityKt.class.getName(), tool(scorer, R.id.navSettings).getComponent().getClassName());
        assertEquals(PenaltyRunActivityKt.class.getName(), tool(scorer, R.id.navPenaltyRuns).getComponent().getClassName());
        // bonus runs are taken only once a side is picked, and go to that side
        PenaltyRunActivityKt bonus = Robolectric.buildActivity(PenaltyRunActivityKt.class, tool(scorer, R.id.navBonusRuns)).setup().get();
        ((EditText) bonus.findViewById(R.id.etRuns)).setText("5");
        Dialog noSide = ShadowDialog.getLatestDialog();
        bonus.findViewById(R.id.btnOk).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == noSide);
        bonus.findViewById(R.id.rbTeamA).performClick();
        bonus.findViewById(R.id.btnOk).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        assertEquals(MatchScoreCardActivity.battingScore.fkTeamId, shadowOf(bonus).getResultIntent().getIntExtra("teamId", 0));
        // an over picked alone for power play 1 is picked off again
        PowerPlaySelectionActivity powerPlay = Robolectric.buildActivity(PowerPlaySelectionActivity.class, tool(scorer, R.id.navPowerPlay)).setup().get();
        StartMatchActivityNewTest.waitFor(() -> !powerPlay.getOverList1().isEmpty());
        RecyclerView overs = powerPlay.findViewById(R.id.recyclePowerPlay1);
        TeamScreens.tap(overs, 0, 0);
        assertEquals(1, powerPlay.getOverList1().get(0).isPowerPlay());
        TeamScreens.tap(overs, 0, 0);
        assertEquals(0, powerPlay.getOverList1().get(0).isPowerPlay());
        assertEquals(MatchTeamActivity.class.getName(), tool(scorer, R.id.navModifySquad).getComponent().getClassName());
        Intent media = tool(scorer, R.id.navTakeMediaOftheMatch);
        assertEquals(matchId, media.getIntExtra("match_id", 0));
        Robolectric.buildActivity(ShareMediaActivity.class, media).setup();
        for (int item : new int[]{R.id.navDLMethod, R.id.navMatchNotes, R.id.navEvent}) {
            scorer.navigationView.getMenu().performIdentifierAction(item, 0);
            idle();
            DialogFragment shown = (DialogFragment) scorer.getSupportFragmentManager().findFragmentByTag("fragment_alert");
            assertTrue(shown.getDialog().isShowing());
            shown.dismiss();
            idle();
        }

        // the match's first umpire, found by name, is stored with the match
        Intent officials = tool(scorer, R.id.navOfficials);
        MatchOfficialSelectionActivity screen = Robolectric.buildActivity(MatchOfficialSelectionActivity.class, officials).setup().get();
        screen.viewUmpire1.performClick();
        Intent searchIntent = shadowOf(screen).getNextStartedActivity();
        SearchMatchOfficialsActivity search = Robolectric.buildActivity(SearchMatchOfficialsActivity.class, searchIntent).setup().get();
        RecyclerView found = search.findViewById(R.id.rvPlayerList);
        // nothing typed: refused
        search.findViewById(R.id.btnFind).performClick();
        idle();
        assertEquals(0, found.getAdapter().getItemCount());
        ((EditText) search.findViewById(R.id.edtNumber)).setText("Vikram");
        search.findViewById(R.id.btnFind).performClick();
        StartMatchActivityNewTest.waitFor(() -> found.getAdapter().getItemCount() > 0);
        StartMatchActivityNewTest.tap(found, 0);
        shadowOf(screen).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("Umpire 1: Vikram Umpire", ((TextView) screen.viewUmpire1).getText().toString());
        screen.btnDone.performClick();
        StartMatchActivityNewTest.waitFor(screen::isFinishing);
        JsonObject umpire = null;
        for (JsonObject official : standIn.getStore().all("match-official")) {
            if (official.get("match_id").getAsInt() == matchId) {
                umpire = official;
            }
        }
        assertEquals("Vikram Umpire", umpire.get("name").getAsString());
        assertEquals(0, umpire.get("slot").getAsInt());

        // the toolbar's share: the score the backend holds after the sync, shared through the app the scorer picks
        QueuedWork.run();
        Dialog before = ShadowDialog.getLatestDialog();
        scorer.btnShare.performClick();
        StartMatchActivityNewTest.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        idle();
        ShareBottomSheetFragment sheet = (ShareBottomSheetFragment) scorer.getSupportFragmentManager().getFragments().stream()
                .filter(shown -> shown instanceof ShareBottomSheetFragment).findFirst().get();
        ((ViewGroup) sheet.getView()).getChildAt(1).performClick();
        Intent chooser = shadowOf(scorer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Harbour Strikers 1/0 (0.1 Ov) vs Hilltop Titans", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // the toolbar's back asks whether the scorer leaves for a break; leaving without one syncs and closes the scorer
        scorer.findViewById(R.id.btn_back).performClick();
        idle();
        MatchEventDialogFragment leave = (MatchEventDialogFragment) scorer.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        assertEquals(scorer.getString(R.string.title_leave_scoring), leave.tvMatchOver.getText().toString());
        leave.btnCancel.performClick();
        QueuedWork.run();
        StartMatchActivityNewTest.waitFor(scorer::isFinishing);
    }

    @Test
    public void aScorerFoundBeforeIsDroppedWhenTheKeyboardSearchFindsNoOne() throws Exception {
        MatchScoreCardActivity scorer = openScorer();
        standIn.getStore().add("player", JsonParser.parseString("{\"player_id\": 4242, \"name\": \"Kiran Shetty\", \"mobile\": \"9811100001\"}").getAsJsonObject());
        scorer.navigationView.getMenu().performIdentifierAction(R.id.navChangeScorer, 0);
        idle();
        ChangeScorerDialog change = (ChangeScorerDialog) scorer.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        View sheet = change.requireView();
        EditText number = sheet.findViewById(R.id.edtNumber);
        number.setText("9811100001");
        sheet.findViewById(R.id.btnSearch).performClick();
        StartMatchActivityNewTest.waitFor(() -> change.getSelectedPlayer() != null);
        assertEquals("Kiran Shetty", change.getSelectedPlayer().getName());

        // another number, that no player has, searched from the keyboard
        number.setText("9811100002");
        number.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StartMatchActivityNewTest.waitFor(() -> sheet.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertNull(change.getSelectedPlayer());
        assertEquals(View.GONE, sheet.findViewById(R.id.btnChange).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.cardPlayerInfo).getVisibility());
    }

    @Test
    public void aConfirmedNewScorerBecomesTheMatchsScorerOnceTheSyncSucceeds() throws Exception {
        MatchScoreCardActivity scorer = openScorer();
        standIn.getStore().add("player", JsonParser.parseString("{\"player_id\": 4343, \"name\": \"Meera Pillai\", \"mobile\": \"9811100003\"}").getAsJsonObject());
        scorer.navigationView.getMenu().performIdentifierAction(R.id.navChangeScorer, 0);
        idle();
        ChangeScorerDialog change = (ChangeScorerDialog) scorer.getSupportFragmentManager().findFragmentByTag("fragment_alert");
        View sheet = change.requireView();
        ((EditText) sheet.findViewById(R.id.edtNumber)).setText("9811100003");
        sheet.findViewById(R.id.btnSearch).performClick();
        StartMatchActivityNewTest.waitFor(() -> change.getSelectedPlayer() != null);
        // the first tap shows both scorers, the second confirms
        sheet.findViewById(R.id.btnChange).performClick();
        sheet.findViewById(R.id.btnChange).performClick();
        QueuedWork.run();
        StartMatchActivityNewTest.waitFor(scorer::isFinishing);
        assertEquals(4343, standIn.getStore().find("match", String.valueOf(matchId)).get("scorer_id").getAsInt());
    }

    /** The balls of the over editor's first over, laid out as on a phone. */
    private static RecyclerView firstOver(RecyclerView overs) {
        idle();
        overs.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        overs.layout(0, 0, 480, 4000);
        return overs.getLayoutManager().findViewByPosition(0).findViewById(R.id.recycleBalls);
    }

    /**
     * A scored ball is edited from the drawer: a run becomes a three, and the wicket opens in the out editor, where
     * its dismissal is changed to a run out by two fielders picked through their cards (on a phone); both reach the backend
     * with the scorer's next sync.
     */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aScoredBallIsEditedFromTheDrawer() throws Exception {
        tap(startAndScore(), R.id.btnOne);
        QueuedWork.run();
        // the backend lets this match's scorer edit its score: the match resumed from my matches has the drawer's Edit score
        JsonObject editable = new JsonObject();
        editable.addProperty("is_live_match_edit_score", 1);
        standIn.getStore().update("match", String.valueOf(matchId), editable);
        MatchScoreCardActivity scorer = Robolectric.buildActivity(MatchScoreCardActivity.class, LiveMatchResumerTest.resumeFromMyMatches(matchId, MatchScoreCardActivity.class)).setup().get();
        bowled(scorer);
        assertScore(scorer, "1/1", 141, 1, "0.2");
        QueuedWork.run();
        assertTrue(scorer.navigationView.getMenu().findItem(R.id.navEditScore).isVisible());

        // the editor shows the innings as the backend holds it
        Intent edit = tool(scorer, R.id.navEditScore);
        ScoreboardEditActivityKt editor = Robolectric.buildActivity(ScoreboardEditActivityKt.class, edit).setup().get();
        RecyclerView overs = editor.findViewById(R.id.recycle1stInn);
        // its balls are made again from the backend's sync data, which closes its progress dialog: the edit comes after
        StartMatchActivityNewTest.waitFor(() -> overs.getAdapter() != null && overs.getAdapter().getItemCount() == 1 && !editor.getChangeDialog().isShowing());
        assertEquals("1/1", ((TextView) editor.findViewById(R.id.tv1stInnScore)).getText().toString());
        // the ball's colour shows: its card holds its run
        RecyclerView balls = firstOver(overs);
        assertTrue(balls.getLayoutManager().findViewByPosition(0).findViewById(R.id.card).getHeight() > 0);
        assertEquals("Bowled", ((TextView) balls.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvBallText)).getText().toString());
        // the first ball's run becomes a three
        StartMatchActivityNewTest.tap(balls, 0);
        Intent ballIntent = shadowOf(editor).getNextStartedActivity();
        EditBallActivity ball = Robolectric.buildActivity(EditBallActivity.class, ballIntent).setup().get();
        ((EditText) ball.findViewById(R.id.edtRun)).setText("3");
        // the partner's card and then the striker's again: the striker stays on strike
        int striker = ball.getBall().getSbPlayerID();
        ball.findViewById(R.id.viewBatsman2).performClick();
        ball.findViewById(R.id.viewBatsman1).performClick();
        ball.findViewById(R.id.btnDone).performClick();
        assertEquals(striker, (int) ball.getBall().getSbPlayerID());
        shadowOf(editor).receiveResult(ballIntent, Activity.RESULT_OK, shadowOf(ball).getResultIntent());
        // the wicket opens in the out editor; through Change, bowled becomes a run out, its two fielders picked through their cards
        StartMatchActivityNewTest.tap(firstOver(overs), 1);
        Intent outIntent = shadowOf(editor).getNextStartedActivity();
        EditBallOutActivity out = Robolectric.buildActivity(EditBallOutActivity.class, outIntent).setup().get();
        assertEquals("Change", ((TextView) shown(out, R.id.tvChangeOutType)).getText().toString());
        out.findViewById(R.id.tvChangeOutType).performClick();
        Intent typeIntent = shadowOf(out).getNextStartedActivity();
        SelectOutTypeActivity type = Robolectric.buildActivity(SelectOutTypeActivity.class, typeIntent).setup().get();
        type.findViewById(R.id.btnRunOut).performClick();
        shadowOf(out).receiveResult(typeIntent, Activity.RESULT_OK, shadowOf(type).getResultIntent());
        int[] fielders = {fielder(out, R.id.cardFielder1, 0), fielder(out, R.id.cardFielder2, 1)};
        assertEquals(NorviRex.cache.getPlayer(fielders[0]).getName() + ", " + NorviRex.cache.getPlayer(fielders[1]).getName(),
                ((TextView) shown(out, R.id.tvFielder1)).getText() + ", " + ((TextView) shown(out, R.id.tvFielder2)).getText());
        out.findViewById(R.id.btnDone).performClick();
        shadowOf(editor).receiveResult(outIntent, Activity.RESULT_OK, shadowOf(out).getResultIntent());
        assertEquals("Run out", ((TextView) firstOver(overs).getLayoutManager().findViewByPosition(1).findViewById(R.id.tvBallText)).getText().toString());
        editor.findViewById(R.id.btnPublish).performClick();
        MatchScreens.waitFor(editor::isFinishing);
        assertTrue(editor.isFinishing());
        shadowOf(scorer).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        idle();
        assertScore(scorer, "3/1", 141, 3, "0.2");
        assertEquals(6, NorviRex.cache.getPlayerBattingInfo(matchId, 141, 1412, 1).getFkDismissTypeId());
        // the edited balls reach the backend with the scorer's next sync, the first of this match that tells of an edit
        JsonObject[] sent = new JsonObject[1];
        MatchScreens.waitFor(() -> {
            QueuedWork.run();
            sent[0] = standIn.getStore().all("sync-scoring").stream().filter(sync -> sync.has("is_edit_score") && sync.get("is_edit_score").getAsInt() == 1
                    && sync.get("match_id").getAsInt() == matchId).findFirst().orElse(null);
            return sent[0] != null;
        });
        assertEquals(3, sent[0].getAsJsonArray("ball_statistics").get(0).getAsJsonObject().get("run").getAsInt());
        JsonObject wicket = sent[0].getAsJsonArray("ball_statistics").get(1).getAsJsonObject();
        assertEquals("6 " + fielders[0] + " " + fielders[1], wicket.get("fk_dismiss_type_id") + " " + wicket.get("fk_fielder_player_id") + " " + wicket.get("fk_wk_player_id"));
    }

    /** That view of the screen, with its size, on the phone's screen. */
    private static View shown(Activity screen, int id) {
        idle();
        View view = screen.findViewById(id);
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect()));
        return view;
    }

    /** The out editor's fielder card tapped, and the fielder at that place of the picker's list handed back; gives his id. */
    private static int fielder(EditBallOutActivity out, int card, int position) {
        shown(out, card).performClick();
        Intent started = shadowOf(out).getNextStartedActivity();
        ChangesPlayerActivityKt picker = Robolectric.buildActivity(ChangesPlayerActivityKt.class, started).setup().get();
        StartMatchActivityNewTest.tap(picker.findViewById(R.id.recyclePlayers), position);
        picker.findViewById(R.id.btnDone).performClick();
        shadowOf(out).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
        return picker.getPlayers().get(position).getPkPlayerId();
    }

    /**
     * A viewer of a match scored in the app reads its balls on the commentary tab (newest first, its wicket alone
     * when asked, with its dismissal), its over on the overs tab and its batsmen, with how each is out, on the scorecard tab.
     */
    @Test
    public void aViewerReadsTheCommentaryOfTheBallsScored() throws Exception {
        MatchScoreCardActivity scorer = startAndScore();
        tap(scorer, R.id.btnOne);
        bowled(scorer);
        QueuedWork.run();
        scorerScreen.pause();
        signIn(101, "Asha Rao", "t101");
        NewsFeedActivity home = MatchScreens.matchesHome(1);
        MatchScreens.tapLiveMatch(home, matchId);
        MatchScreens.waitFor(() -> com.norvirex.norvirex.TeamScreens.started(home, ScoreBoardActivity.class));
        ScoreBoardActivity board = MatchScreens.next(home, ScoreBoardActivity.class);
        board.selectTab(3);
        // the first load holds the newest ball back for a moment (its animation) before listing it
        MatchScreens.waitFor(() -> MatchScreens.find(board, app.search.CommentaryFragment.class) != null
                && MatchScreens.find(board, app.search.CommentaryFragment.class).getCommentaryAdapter() != null
                && MatchScreens.find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().size() == 2);
        List<com.norvirex.norvirex.model.CommentaryModel> balls = MatchScreens.find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData();
        assertEquals(2, balls.size());
        assertEquals("0.2", balls.get(0).getBall());
        // the wicket's row names its dismissal
        RecyclerView rows = MatchScreens.find(board, app.search.CommentaryFragment.class).requireView().findViewById(R.id.recyclerView);
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals("Ravi B to Sunil A, OUT, b Ravi B", ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvCommentary)).getText().toString());
        assertEquals("bowled b Ravi B", balls.get(0).getDismissTypeCode() + " " + balls.get(0).getHowOut());
        CommentaryFragment tab = MatchScreens.find(board, CommentaryFragment.class);
        tab.spinnerCommentaryType.setSelection(tab.commentaryTypes.indexOf("Wickets"));
        MatchScreens.waitFor(() -> MatchScreens.find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().size() == 1);
        assertEquals("0.2", MatchScreens.find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().get(0).getBall());

        board.selectTab(7);
        MatchScreens.waitFor(() -> MatchScreens.find(board, OversFragment.class) != null && MatchScreens.find(board, OversFragment.class).adapter.getData().size() > 0);
        assertEquals(1, MatchScreens.find(board, OversFragment.class).adapter.getData().size());

        // the scorecard tab: each batsman as the balls left him, Sunil A out bowled
        board.selectTab(2);
        MatchScreens.waitFor(() -> MatchScreens.find(board, TeamFullScoreFragment.class) != null && MatchScreens.find(board, TeamFullScoreFragment.class).battingDetails.size() > 0);
        List<com.norvirex.norvirex.model.InningBattingDetail> batting = MatchScreens.find(board, TeamFullScoreFragment.class).battingDetails;
        assertEquals("Ravi A not out, Sunil A b Ravi B", batting.get(0).getPlayerName() + " " + batting.get(0).getOutType()
                + ", " + batting.get(1).getPlayerName() + " " + batting.get(1).getOutType());
    }
}
