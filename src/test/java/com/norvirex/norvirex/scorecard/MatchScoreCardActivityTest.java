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
import com.norvirex.standin.BackendStandIn;

import io.moquette.broker.Server;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.core.main.database.MatchTable;
import app.core.main.database.TeamTable;
import app.main.data.cache.CityRepository;

/** Scoring a match ball by ball, on a match set up the way the innings screen leaves it. */
@RunWith(RobolectricTestRunner.class)
public class MatchScoreCardActivityTest {
    private static Server broker;

    @BeforeClass
    public static void start() throws Exception {
        // the scoring settings that the match was started with
        JsonObject settings = new JsonObject();
        settings.addProperty("wides_runs", 1);
        settings.addProperty("no_balls_runs", 1);
        BackendStandIn.startInProcess().getStore().add("match-setting", settings).addProperty("id", 501);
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
        Match match = new Match();
        match.pkMatchId = 501;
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
            db.insertTeamPlayer(11, 501, player(1101 + i, names[i] + " A"));
            db.insertTeamPlayer(12, 501, player(1201 + i, names[i] + " B"));
        }
        MatchScore bat = new MatchScore();
        bat.fkMatchId = 501;
        bat.fkTeamId = 11;
        bat.inning = 1;
        bat.oversPlayed = "0";
        db.insertMatchScore(bat);
        MatchScore bowl = new MatchScore();
        bowl.fkMatchId = 501;
        bowl.fkTeamId = 12;
        bowl.inning = 1;
        bowl.oversPlayed = "0";
        db.insertMatchScore(bowl);

        Player striker = player(1101, "Ravi A");
        striker.setBattingInfo(batting(db, 1101, 1, true));
        Player nonStriker = player(1102, "Sunil A");
        nonStriker.setBattingInfo(batting(db, 1102, 2, false));
        Player bowler = player(1201, "Ravi B");
        PlayerBowlingInfo bowling = new PlayerBowlingInfo();
        bowling.fkMatchId = 501;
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

    private static PlayerBattingInfo batting(CityRepository db, int playerId, int position, boolean onStrike) {
        PlayerBattingInfo info = new PlayerBattingInfo();
        info.fkMatchId = 501;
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
        System.out.println("DBG signs=" + scorer.laySigns.getVisibility() + " needs=" + scorer.needsBatsmanSelection() + " bowler=" + MatchScoreCardActivity.currentBowler + " started=" + scorer.isMatchStarted + " complete=" + scorer.isInningComplete());
        tap(scorer, R.id.btnOne);
        System.out.println("DBG last=" + MatchScoreCardActivity.lastBallStatistics + " texts=" + scorer.ballTypeTexts + " toast=" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " next=" + shadowOf(scorer).peekNextStartedActivity());
        assertEquals("1/0", score(scorer));
        System.out.println("STRIKER " + ((TextView) scorer.findViewById(R.id.tvStrikerName)).getText());
    }
}
