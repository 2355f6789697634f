package app.main.data.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;

import org.robolectric.RuntimeEnvironment;

import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.main.database.BallStatisticsTable;
import app.core.main.database.MatchScoreTable;
import app.core.main.db.CityColumns;

@RunWith(RobolectricTestRunner.class)
public class CityRepositoryTest {
    private CityRepository db;

    @Before
    public void setUp() throws Exception {
        db = new CityRepository(RuntimeEnvironment.getApplication());
    }

    private static ContentValues score(int detId, int matchId, int teamId, int inning, int runs) {
        ContentValues v = new ContentValues();
        v.put(MatchScoreTable.PK_MATCH_DET_ID, detId);
        v.put(MatchScoreTable.FK_MATCH_ID, matchId);
        v.put(MatchScoreTable.FK_TEAM_ID, teamId);
        v.put(MatchScoreTable.INNING, inning);
        v.put(MatchScoreTable.TOTAL_RUN, runs);
        return v;
    }

    private static ContentValues ball(int matchId, int bowler, int over, int run, int extraTypeRun, int out, int counted) {
        ContentValues v = new ContentValues();
        v.put(BallStatisticsTable.FK_MATCH_ID, matchId);
        v.put(BallStatisticsTable.FK_TEAM_ID, 7);
        v.put(BallStatisticsTable.INNING, 1);
        v.put(BallStatisticsTable.BOWLER_PLAYER_ID, bowler);
        v.put(BallStatisticsTable.CURRENT_OVER, over);
        v.put(BallStatisticsTable.RUNS, run);
        v.put(BallStatisticsTable.EXTRA_TYPE_RUNS, extraTypeRun);
        v.put(BallStatisticsTable.EXTRA_RUN, 0);
        v.put(BallStatisticsTable.WICKETS, out);
        v.put(BallStatisticsTable.IS_COUNT_BALL, counted);
        return v;
    }

    @Test
    public void scoresAreStoredUpdatedSummedAndDeletedPerMatch() {
        db.bulkInsert(MatchScoreTable.TABLE, new ContentValues[]{score(1, 10, 7, 1, 120), score(2, 10, 8, 2, 90), score(3, 11, 7, 1, 55)});
        // re-sent rows replace the old ones, and an update writes one innings only
        db.bulkInsert(MatchScoreTable.TABLE, new ContentValues[]{score(1, 10, 7, 1, 130)});
        ContentValues update = new ContentValues();
        update.put(MatchScoreTable.TOTAL_RUN, 95);
        db.updateMatchScore(2, update);
        assertEquals(130, db.getTeamTotalRuns(7, 10));
        assertEquals(95, db.getTeamTotalRuns(8, 10));

        db.deleteMatchData(MatchScoreTable.TABLE, 10);
        assertEquals(0, db.getTeamTotalRuns(7, 10));
        assertEquals(55, db.getTeamTotalRuns(7, 11));
    }

    @Test
    public void overTotalsMaidensAndTheInningsSyncRows() throws Exception {
        db.insertAll(BallStatisticsTable.TABLE, new ContentValues[]{
                ball(10, 5, 3, 4, 0, 0, 1), ball(10, 5, 3, 0, 1, 0, 0), ball(10, 5, 3, 0, 0, 1, 1),
                ball(10, 5, 4, 6, 0, 0, 1), ball(10, 6, 3, 2, 0, 0, 1)});
        EndOverSummary s = db.getEndOverSummary(10, 7, 5, 3, 1);
        assertEquals(4, s.getRuns());
        assertEquals(1, s.getExtraTypeRuns());
        assertEquals(1, s.getWickets());
        assertEquals(2, s.getBalls());
        // six dot balls make a maiden; an over with runs doesn't
        ContentValues[] dots = new ContentValues[6];
        for (int i = 0; i < 6; i++) dots[i] = ball(10, 6, 7, 0, 0, 0, 1);
        db.insertAll(BallStatisticsTable.TABLE, dots);
        assertEquals(1, db.getMaidenCount(7, 10, 6, 1));
        assertEquals(0, db.getMaidenCount(7, 10, 5, 1));

        // the innings is sent to the backend as its rows
        assertEquals(11, db.getBallStatisticsJson(10, 1).length());
        assertEquals(0, db.getBallStatisticsJson(10, 2).length());
        assertEquals(4, db.getBallStatisticsJson(10, 0).getJSONObject(0).getInt(BallStatisticsTable.RUNS));
    }

    @Test
    public void citiesAreFoundByNameAndIdAndNewColumnsAreAdded() {
        ContentValues city = new ContentValues();
        city.put(CityColumns.ID, 4);
        city.put(CityColumns.CITY_NAME, "Pune");
        city.put("is_popular", 1); // a column the model writes and the table didn't have
        db.insertAll(CityColumns.TABLE, new ContentValues[]{city});
        assertEquals(4, db.getCityIdByName("pune"));
        assertEquals(0, db.getCityIdByName("Nowhere"));
        assertEquals("Pune", db.getCityNameFromId(4));
        assertEquals(1, db.searchCities("Pu").getCount());
    }
    @Test
    public void aBatsmansInningsIsStoredWithANewIdAndReadBackWithHim() {
        db.bulkInsert(app.core.main.database.PlayerTable.uri, new ContentValues[]{new Player(21, "Ravi").getContentValue()});
        PlayerBattingInfo innings = new PlayerBattingInfo();
        innings.setFkMatchId(10);
        innings.setFkTeamId(7);
        innings.setFkPlayerId(21);
        innings.setInning(1);
        innings.setRunScored(34);
        int id = db.insertPlayerBattingInfo(innings);
        assertEquals(id, innings.getPkPlayerBatId());

        ContentValues out = new ContentValues();
        out.put("status", "OUT");
        db.updateBattingInfo(id, out);
        Player batsman = db.getBatsman(10, 7, 1, 21);
        assertEquals("Ravi", batsman.getName());
        assertEquals(id, batsman.getBattingInfo().getPkPlayerBatId());
        assertEquals("OUT", batsman.getBattingInfo().getStatus());
        assertNull(db.getPlayerBattingInfo(10, 7, 21, 2));
    }

    @Test
    public void anInningsBallsAreReadByItsClauseAndAForfeitedInningsEnds() {
        ContentValues second = ball(10, 31, 0, 1, 0, 0, 1);
        second.put(BallStatisticsTable.INNING, 2);
        db.bulkInsert(BallStatisticsTable.TABLE, new ContentValues[]{ball(10, 30, 0, 4, 0, 0, 1), ball(10, 30, 0, 6, 0, 0, 1),
                second, ball(11, 30, 0, 2, 0, 0, 1)});
        assertEquals(2, db.getBallStatistics(7, 10, db.getBallWhereClause(7, 10, 1)).size());
        assertEquals(1, db.getBallStatistics(7, 10, db.getBallWhereClause(7, 10, 2)).size());
        assertEquals(0, db.getBallStatistics(8, 10, db.getBallWhereClause(8, 10, 1)).size());

        db.bulkInsert(MatchScoreTable.TABLE, new ContentValues[]{score(5, 10, 7, 3, 0), score(6, 10, 8, 2, 150)});
        com.norvirex.norvirex.model.MatchScore third = db.getMatchScore(10, 3);
        db.forfeitInning(third, 0, 0, null, db.getMatchScore(10, 2));
        assertEquals(1, db.getMatchScore(10, 3).getIsForfeited());
        assertEquals(false, db.getMatchScore(10, 3).getInningEndTime().isEmpty());
        assertEquals(0, db.getMatchScore(10, 2).getIsForfeited());
    }

    // Post-match scorecard editing

    @Test
    public void anEditedBallAnOversBowlerAndASwappedBatsmanAreWrittenToTheirRows() throws Exception {
        ContentValues[] balls = {ball(10, 5, 3, 1, 0, 0, 1), ball(10, 5, 3, 4, 0, 0, 1), ball(10, 5, 4, 0, 0, 0, 1)};
        balls[0].put("fk_sb_player_id", 21);
        balls[0].put("fk_nsb_player_id", 22);
        balls[1].put("fk_sb_player_id", 22);
        balls[1].put("fk_nsb_player_id", 21);
        balls[2].put("fk_sb_player_id", 21);
        db.insertAll(BallStatisticsTable.TABLE, balls);
        int first = db.getBallStatisticsJson(10, 1).getJSONObject(0).getInt(BallStatisticsTable.PK_MATCH_STAT_ID);

        // the second ball's over goes to bowler 6; the other over keeps its bowler
        db.updateOverBowler(10, 1, 3, new Player(6, "New bowler"));
        // the first ball becomes a wide with 2 runs, out bowled
        com.norvirex.norvirex.model.OverBall edited = new com.norvirex.norvirex.model.OverBall();
        edited.matchBallId = first;
        edited.run = 0;
        edited.extraTypeRun = 1;
        edited.extraRun = 2;
        edited.ballType = "wide_ball";
        edited.dismissTypeId = 3;
        edited.dismissPlayerId = 21;
        db.updateBall(edited);
        // the screen swaps batsmen 21 and 22 through the free id -1
        db.deleteDatabaseRow(10, 7, 22, -1, 1);
        db.deleteDatabaseRow(10, 7, 21, 22, 1);
        db.deleteDatabaseRow(10, 7, -1, 21, 1);

        org.json.JSONArray rows = db.getBallStatisticsJson(10, 1);
        assertEquals(6, rows.getJSONObject(0).getInt(BallStatisticsTable.BOWLER_PLAYER_ID));
        assertEquals(6, rows.getJSONObject(1).getInt(BallStatisticsTable.BOWLER_PLAYER_ID));
        assertEquals(5, rows.getJSONObject(2).getInt(BallStatisticsTable.BOWLER_PLAYER_ID));
        assertEquals(0, rows.getJSONObject(0).getInt(BallStatisticsTable.RUNS));
        assertEquals(2, rows.getJSONObject(0).getInt(BallStatisticsTable.EXTRA_RUN));
        assertEquals(1, rows.getJSONObject(0).getInt(BallStatisticsTable.WICKETS));
        assertEquals(22, rows.getJSONObject(0).getInt("fk_sb_player_id"));
        assertEquals(21, rows.getJSONObject(0).getInt("fk_nsb_player_id"));
        assertEquals(22, rows.getJSONObject(0).getInt("fk_dismiss_player_id"));
        assertEquals(21, rows.getJSONObject(1).getInt("fk_sb_player_id"));
        assertEquals(22, rows.getJSONObject(2).getInt("fk_sb_player_id"));

        // a ball deleted on the screen leaves the innings
        db.deleteMatchBall(first);
        assertEquals(2, db.getBallStatisticsJson(10, 1).length());
    }

    @Test
    public void theMatchResultComesOnceEveryInningsIsPlayed() {
        ContentValues team = new ContentValues();
        team.put(app.core.main.database.TeamTable.PK_TEAM_ID, 7);
        team.put(app.core.main.database.TeamTable.COLUMN_NAME, "Lions");
        db.insertAll(app.core.main.database.TeamTable.TABLE, new ContentValues[]{team});
        ContentValues match = new ContentValues();
        match.put(app.core.main.database.MatchTable.COLUMN_PK_MATCH_ID, 10);
        match.put("inning", 1);
        db.insertAll(app.core.main.database.MatchTable.TABLE, new ContentValues[]{match});

        db.bulkInsert(MatchScoreTable.TABLE, new ContentValues[]{score(1, 10, 7, 1, 150), score(2, 10, 8, 2, 0)});
        // the side that batted first is the fielding side when the second innings ends
        assertEquals("", db.getMatchResult(db.getMatchScore(10, 2)));
        db.bulkInsert(MatchScoreTable.TABLE, new ContentValues[]{score(2, 10, 8, 2, 130)});
        assertEquals("Lions won by 20 runs", db.getMatchResult(db.getMatchScore(10, 1)));
        db.bulkInsert(MatchScoreTable.TABLE, new ContentValues[]{score(2, 10, 8, 2, 150)});
        assertEquals("Match tied", db.getMatchResult(db.getMatchScore(10, 1)));
    }
}
