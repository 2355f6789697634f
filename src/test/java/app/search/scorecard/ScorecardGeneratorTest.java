package app.search.scorecard;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.InningBattingDetail;
import com.norvirex.norvirex.model.InningBowlingDetail;
import com.norvirex.norvirex.model.MatchScore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.core.main.database.BallStatisticsTable;
import app.core.main.database.MatchScoreTable;
import app.core.main.database.MatchTable;
import app.core.main.database.PlayerBattingInfoTable;
import app.core.main.db.DismissTypeTable;
import app.main.data.cache.CityRepository;

/** Editing a finished scorecard: the innings' score, batting card and bowling figures rebuilt from its edited balls. */
@RunWith(RobolectricTestRunner.class)
public class ScorecardGeneratorTest {
    static final int MATCH = 10, BAT = 7, BOWL = 8;

    static ContentValues ball(int bowler, int over, int striker, int run, String type, int extraTypeRun, int outPlayer) {
        ContentValues v = new ContentValues();
        v.put(BallStatisticsTable.FK_MATCH_ID, MATCH);
        v.put(BallStatisticsTable.FK_TEAM_ID, BAT);
        v.put(BallStatisticsTable.INNING, 1);
        v.put(BallStatisticsTable.BOWLER_PLAYER_ID, bowler);
        v.put(BallStatisticsTable.CURRENT_OVER, over);
        v.put("fk_sb_player_id", striker);
        v.put(BallStatisticsTable.RUNS, run);
        v.put("ball_type", type);
        v.put(BallStatisticsTable.EXTRA_TYPE_RUNS, extraTypeRun);
        v.put(BallStatisticsTable.EXTRA_RUN, 0);
        v.put(BallStatisticsTable.WICKETS, outPlayer > 0 ? 1 : 0);
        v.put("fk_dismiss_type_id", outPlayer > 0 ? 3 : 0);
        v.put("fk_dismiss_player_id", outPlayer);
        return v;
    }

    static ContentValues batsman(int id, int player, String status) {
        ContentValues v = new ContentValues();
        v.put(PlayerBattingInfoTable.PK_PLAYER_BAT_ID, id);
        v.put(PlayerBattingInfoTable.FK_MATCH_ID, MATCH);
        v.put(PlayerBattingInfoTable.FK_TEAM_ID, BAT);
        v.put(PlayerBattingInfoTable.FK_PLAYER_ID, player);
        v.put(PlayerBattingInfoTable.INNING, 1);
        v.put(PlayerBattingInfoTable.POSITION, id);
        v.put(PlayerBattingInfoTable.STATUS, status);
        return v;
    }

    @Test
    public void anInningsIsRebuiltFromItsBallsByTheScoringRules() throws Exception {
        CityRepository db = new CityRepository(RuntimeEnvironment.getApplication());
        NorviRex.cache = db;
        ContentValues bowled = new ContentValues();
        bowled.put(DismissTypeTable.PK_DISMISS_TYPE_ID, 3);
        bowled.put(DismissTypeTable.TYPE, "bowled");
        bowled.put(DismissTypeTable.TYPE_CODE, "bowled");
        ContentValues match = new ContentValues();
        match.put(MatchTable.COLUMN_PK_MATCH_ID, MATCH);
        match.put("fk_a_team_id", BAT);
        match.put("fk_b_team_id", BOWL);
        ContentValues score = new ContentValues();
        score.put(MatchScoreTable.PK_MATCH_DET_ID, 1);
        score.put(MatchScoreTable.FK_MATCH_ID, MATCH);
        score.put(MatchScoreTable.FK_TEAM_ID, BAT);
        score.put(MatchScoreTable.INNING, 1);
        score.put(MatchScoreTable.TOTAL_RUN, 99); // the score before the edit
        db.insertAll(DismissTypeTable.TABLE, new ContentValues[]{bowled});
        db.insertAll(MatchTable.TABLE, new ContentValues[]{match});
        db.insertAll(MatchScoreTable.TABLE, new ContentValues[]{score});
        // batsman 21 was out before the edit; now 22 is out
        db.insertAll(PlayerBattingInfoTable.TABLE, new ContentValues[]{batsman(1, 21, "out"), batsman(2, 22, "")});
        ArrayList<ContentValues> balls = new ArrayList<>();
        balls.add(ball(5, 1, 21, 4, "", 0, 0));
        balls.add(ball(5, 1, 21, 0, "", 0, 0));
        balls.add(ball(5, 1, 21, 0, "wide_ball", 1, 0));
        balls.add(ball(5, 1, 21, 1, "", 0, 0));
        balls.add(ball(5, 1, 22, 6, "", 0, 0));
        balls.add(ball(5, 1, 22, 0, "", 0, 22));
        balls.add(ball(5, 1, 22, 0, "", 0, 0));
        for (int i = 0; i < 6; i++) balls.add(ball(6, 2, 21, 0, "", 0, 0));
        db.insertAll(BallStatisticsTable.TABLE, balls.toArray(new ContentValues[0]));

        new ScorecardGenerator(MATCH, 1, false, 1).generate();

        MatchScore total = db.getMatchScore(MATCH, 1);
        assertEquals(12, total.getTotalRun());
        assertEquals(1, total.getTotalExtra());
        assertEquals(1, total.getTotalWicket());
        assertEquals("2", total.getOversPlayed());

        ArrayList<InningBattingDetail> card = db.getBattingDetails(BAT, MATCH, 1);
        assertEquals(5, card.get(0).getTotalRun());
        assertEquals(9, card.get(0).getTotalBall()); // the wide is no ball faced
        assertEquals("not out", card.get(0).getOutType());
        assertEquals(6, card.get(1).getTotalRun());
        assertEquals("bowled", card.get(1).getOutType());

        ArrayList<InningBowlingDetail> figures = db.getBowlingDetails(BOWL, MATCH, 1);
        assertEquals(2, figures.size());
        InningBowlingDetail first = figures.get(0).getPlyearId() == 5 ? figures.get(0) : figures.get(1);
        InningBowlingDetail second = figures.get(0).getPlyearId() == 6 ? figures.get(0) : figures.get(1);
        assertEquals(12, first.getTotalRun()); // the wide is charged to the bowler
        assertEquals(1, first.getTotalWkt());
        assertEquals("1", first.getTotalOver());
        assertEquals(0, first.getMaiden());
        assertEquals(1, second.getMaiden());
    }
}
