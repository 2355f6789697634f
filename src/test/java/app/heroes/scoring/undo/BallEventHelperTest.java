package app.heroes.scoring.undo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.UndoRuleData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.main.database.PlayerTable;
import app.main.data.cache.CityRepository;

/** Scoring a match: balls applied by their rules to the stored innings, and undone again. */
@RunWith(RobolectricTestRunner.class)
public class BallEventHelperTest {
    static final int MATCH = 50, BAT_TEAM = 1, BOWL_TEAM = 2, A = 11, B = 12, BOWLER = 21;
    CityRepository db;
    ScoringRuleData data;
    BallEventHelper helper = new BallEventHelper();
    UndoManager undo = new UndoManager();

    @Before
    public void setUp() throws Exception {
        db = new CityRepository(RuntimeEnvironment.getApplication());
        NorviRex.cache = db;
        data = new ScoringRuleData();
        data.battingTeamMatchDetail = score(BAT_TEAM, 1);
        data.bowlingTeamMatchDetail = score(BOWL_TEAM, 2);
        data.batsmanA = batsman(A, true);
        data.batsmanB = batsman(B, false);
        data.bowler = player(BOWLER);
        PlayerBowlingInfo bowling = new PlayerBowlingInfo();
        bowling.setFkMatchId(MATCH);
        bowling.setFkTeamId(BOWL_TEAM);
        bowling.setFkPlayerId(BOWLER);
        bowling.setInning(1);
        bowling.setOvers("0");
        db.insertPlayerBowlingInfo(bowling);
        data.bowler.setBowlingInfo(bowling);
        data.partnership = db.updatePartnership(data.battingTeamMatchDetail, data.batsmanA, data.batsmanB);
    }

    MatchScore score(int team, int inning) {
        MatchScore s = new MatchScore();
        s.setFkMatchId(MATCH);
        s.setFkTeamId(team);
        s.setInning(inning);
        s.setOversPlayed("0");
        db.insertMatchScore(s);
        return s;
    }

    Player batsman(int id, boolean striker) {
        PlayerBattingInfo info = new PlayerBattingInfo();
        info.setFkMatchId(MATCH);
        info.setFkTeamId(BAT_TEAM);
        info.setFkPlayerId(id);
        info.setInning(1);
        info.setStatus("");
        if (striker) info.setStriker(); else info.setNonStriker();
        db.insertPlayerBattingInfo(info);
        Player p = player(id);
        p.setBattingInfo(info);
        return p;
    }

    Player player(int id) {
        Player p = new Player();
        p.setPkPlayerId(id);
        p.setName("Player " + id);
        db.insert(PlayerTable.TABLE, p.getContentValue());
        return p;
    }

    /** As the scoring screen does: keep the undo state, store the ball, apply its rule. */
    BallStatistics bowl(ScoringRule rule, int run, int extraTypeRun, int extraRun, int isOut, int striker, String text) {
        BallStatistics ball = new BallStatistics(0, BAT_TEAM, MATCH, BOWLER, striker, striker == A ? B : A, run, 1, 0,
                extraTypeRun, extraRun, isOut, 0, isOut == 1 ? striker : 0, 0, 0, text, 1, rule.getUpdateOver(), "0",
                0, 0, 0, 0, 0, 0, 0, 0);
        UndoRuleData undoRuleData = new UndoRuleData();
        undoRuleData.ballStatistics = ball;
        undoRuleData.currentBall = ball.getBall();
        undo.push(undoRuleData);
        ball.setPkMatchStatId(db.insertBallStatistics(ball));
        data.currentBall = ball;
        helper.processBall(rule, data, "20");
        return ball;
    }

    PlayerBattingInfo stored(int player) {
        return db.getPlayerBattingInfo(MATCH, BAT_TEAM, player, 1);
    }

    @Test
    public void aBallScoredUpdatesTheInningsAndUndoRestoresIt() {
        ScoringRule single = db.getScoringRule("rn", "0", "0");
        single.setStrikeChange(1);
        bowl(single, 1, 0, 0, 0, A, "0.1");
        bowl(db.getScoringRule("0", "wide_ball", "0"), 0, 1, 0, 0, B, "0.2");

        MatchScore stored = db.getMatchScore(MATCH, 1);
        assertEquals(2, stored.getTotalRun());
        assertEquals(1, stored.getTotalExtra());
        assertEquals("0.1", stored.getOversPlayed());
        assertEquals(1, stored(A).getRunScored());
        assertEquals(1, stored(A).getBallFaced());
        assertTrue(stored(B).isStriker());
        assertEquals(0, stored(B).getBallFaced());
        assertEquals(2, db.getBowler(MATCH, BOWL_TEAM, 1, BOWLER).getBowlingInfo().getRun());
        assertEquals(2, db.getPartnership(MATCH, BAT_TEAM).getRun());

        undo.undoBall("0.2", data);
        assertEquals(1, db.getMatchScore(MATCH, 1).getTotalRun());
        assertEquals(0, db.getMatchScore(MATCH, 1).getTotalExtra());
        assertEquals("0.1", data.currentBall.getBall());
        assertEquals(1, data.battingTeamMatchDetail.getTotalRun());

        undo.undoBall("0.1", data);
        assertEquals(0, db.getMatchScore(MATCH, 1).getTotalRun());
        assertEquals("0", db.getMatchScore(MATCH, 1).getOversPlayed());
        assertNull(data.currentBall);
        assertTrue(stored(A).isStriker());
        assertEquals(0, stored(A).getRunScored());
        assertEquals("0", db.getBowler(MATCH, BOWL_TEAM, 1, BOWLER).getBowlingInfo().getOvers());
    }

    @Test
    public void wicketsAreCreditedByTheirRule() {
        data.dismissedBatsman = data.batsmanA;
        bowl(db.getScoringRule("0", "0", "bowled"), 0, 0, 0, 1, A, "0.1");
        assertEquals("out", stored(A).getStatus());
        assertEquals(1, db.getMatchScore(MATCH, 1).getTotalWicket());
        assertEquals(1, db.getBowler(MATCH, BOWL_TEAM, 1, BOWLER).getBowlingInfo().getWickets());

        // a run out is the side's wicket but not the bowler's; retiring hurt is neither
        data.dismissedBatsman = data.batsmanB;
        bowl(db.getScoringRule("1", "0", "run_out"), 0, 0, 0, 1, B, "0.2");
        bowl(db.getScoringRule("0", "0", "retired_hurt"), 0, 0, 0, 1, B, "0.3");
        assertEquals(2, db.getMatchScore(MATCH, 1).getTotalWicket());
        assertEquals(1, db.getBowler(MATCH, BOWL_TEAM, 1, BOWLER).getBowlingInfo().getWickets());
    }

    @Test
    public void extrasRulesAndOvers() {
        ScoringRule wide = db.getScoringRule("2", "wide_ball", "0");
        assertEquals(0, wide.getUpdateOver());
        assertEquals(0, wide.getCountBallForBatsman());
        assertEquals(2, wide.getExtraToBowler());
        assertEquals(1, db.getScoringRule("2", "no_ball_bye", "0").getExtraToBowler());
        ScoringRule bye = db.getScoringRule("3", "bye", "0");
        assertEquals(1, bye.getUpdateOver());
        assertEquals(0, bye.getExtraToBowler());
        assertEquals(1, bye.getStrikeChange());
        assertEquals(0, db.getScoringRule("4", "no_ball", "0").getUpdateOver());
        assertEquals(1, db.getScoringRule("1", "no_ball", "0").getCountBallForBatsman());
        assertFalse(db.getScoringRule("0", "0", "0").isExtra());

        // byes count for the side and not the bowler; the sixth legal ball ends the over
        data.battingTeamMatchDetail.setOversPlayed("0.5");
        data.bowler.getBowlingInfo().setOvers("0.5");
        bowl(bye, 0, 0, 3, 0, A, "0.6");
        assertEquals("1", db.getMatchScore(MATCH, 1).getOversPlayed());
        assertEquals(3, db.getMatchScore(MATCH, 1).getTotalExtra());
        assertEquals(0, db.getBowler(MATCH, BOWL_TEAM, 1, BOWLER).getBowlingInfo().getRun());
        assertEquals("1", db.getBowler(MATCH, BOWL_TEAM, 1, BOWLER).getBowlingInfo().getOvers());
    }
}
