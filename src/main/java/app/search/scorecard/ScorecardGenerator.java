package app.search.scorecard;

import android.content.ContentValues;
import android.text.TextUtils;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.ScoringRule;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.core.main.database.BallStatisticsTable;
import app.core.main.database.PlayerBattingInfoTable;
import app.core.main.database.PlayerBowlingInfoTable;
import app.heroes.scoring.undo.BallEventHelper;
import app.main.data.cache.CityRepository;

/**
 * Rebuilds a match's scorecard in the local database from its balls once they were edited
 * (ScoreboardEditActivityKt): for each innings the team's runs, wickets, extras and overs, each batsman's
 * runs and balls and whether and how he is out, and each bowler's overs, maidens, runs and wickets. Every
 * ball counts by the scoring rule of its run, extra and dismissal, as when it was scored (BallEventHelper).
 * inningCount is the number of innings the edit screen holds (all innings of the match when 0); the edit
 * mode and the scorer's innings only tell where a live match stands, the rebuild is the same.
 */
public class ScorecardGenerator {
    private final int matchId;
    private final int inningCount;
    private final boolean editMode;
    private final int inning;

    public ScorecardGenerator(int matchId, int inningCount, boolean editMode, int inning) {
        this.matchId = matchId;
        this.inningCount = inningCount;
        this.editMode = editMode;
        this.inning = inning;
    }

    public void generate() {
        CityRepository db = NorviRex.cache;
        JSONArray balls = db.getMatchRows(BallStatisticsTable.TABLE, matchId);
        for (MatchScore score : db.getMatchScoreList(matchId)) {
            if (inningCount > 0 && score.getInning() > inningCount) continue;
            ArrayList<JSONObject> inningBalls = new ArrayList<>();
            for (int i = 0; i < balls.length(); i++) {
                JSONObject ball = balls.optJSONObject(i);
                if (ball.optInt(BallStatisticsTable.INNING) == score.getInning()
                        && ball.optInt(BallStatisticsTable.FK_TEAM_ID) == score.getFkTeamId()) inningBalls.add(ball);
            }
            Collections.sort(inningBalls, (a, b) -> a.optInt(BallStatisticsTable.PK_MATCH_STAT_ID) - b.optInt(BallStatisticsTable.PK_MATCH_STAT_ID));
            generateInning(db, score, inningBalls);
        }
    }

    /** The figures of one bowler in the innings. */
    private static class Bowling {
        int runs, balls, wickets, maidens;
        final Map<Integer, int[]> overs = new HashMap<>();
    }

    private void generateInning(CityRepository db, MatchScore score, ArrayList<JSONObject> balls) {
        int total = 0, extras = 0, wickets = 0, legalBalls = 0;
        Map<Integer, int[]> batting = new HashMap<>();
        Map<Integer, Integer> dismissals = new HashMap<>();
        Map<Integer, Bowling> bowling = new LinkedHashMap<>();
        for (JSONObject ball : balls) {
            int run = ball.optInt(BallStatisticsTable.RUNS);
            int extraTypeRun = ball.optInt(BallStatisticsTable.EXTRA_TYPE_RUNS);
            int ballExtras = extraTypeRun + ball.optInt(BallStatisticsTable.EXTRA_RUN);
            String ballType = ball.optString("ball_type");
            int dismissTypeId = ball.optInt("fk_dismiss_type_id");
            String outType = dismissTypeId > 0 ? db.getDismissTypeCode(dismissTypeId) : "0";
            ScoringRule rule = db.getScoringRule(String.valueOf(run), TextUtils.isEmpty(ballType) ? "0" : ballType, outType);
            boolean wicket = ball.optInt(BallStatisticsTable.WICKETS) == 1 && rule.isWicket();

            total += run + ballExtras;
            extras += ballExtras;
            if (wicket) wickets++;
            if (rule.getUpdateOver() == 1) legalBalls++;

            int striker = ball.optInt("fk_sb_player_id");
            int[] card = batting.get(striker);
            if (card == null) batting.put(striker, card = new int[2]);
            card[0] += run;
            card[1] += rule.getCountBallForBatsman();
            if (ball.optInt(BallStatisticsTable.WICKETS) == 1 && ball.optInt("fk_dismiss_player_id") > 0) {
                dismissals.put(ball.optInt("fk_dismiss_player_id"), dismissTypeId);
            }

            int bowlerId = ball.optInt(BallStatisticsTable.BOWLER_PLAYER_ID);
            Bowling figures = bowling.get(bowlerId);
            if (figures == null) bowling.put(bowlerId, figures = new Bowling());
            int charged = run + (rule.getExtraToBowler() == 2 ? ballExtras : rule.getExtraToBowler() == 1 ? extraTypeRun : 0);
            figures.runs += charged;
            if (wicket && rule.isBowlerWicket()) figures.wickets++;
            int[] over = figures.overs.get(ball.optInt(BallStatisticsTable.CURRENT_OVER));
            if (over == null) figures.overs.put(ball.optInt(BallStatisticsTable.CURRENT_OVER), over = new int[2]);
            over[0] += charged;
            if (rule.getCountBallForBowler() == 1) {
                figures.balls++;
                over[1]++;
            }
        }

        score.setTotalRun(total);
        score.setTotalExtra(extras);
        score.setTotalWicket(wickets);
        score.setOversPlayed(overs(legalBalls));
        db.updateMatchScore(score.getPkMatchDetId(), score.getContentValues());

        JSONArray cards = db.getMatchRows(PlayerBattingInfoTable.TABLE, matchId);
        for (int i = 0; i < cards.length(); i++) {
            JSONObject row = cards.optJSONObject(i);
            if (row.optInt(PlayerBattingInfoTable.INNING) != score.getInning() || row.optInt(PlayerBattingInfoTable.FK_TEAM_ID) != score.getFkTeamId()) continue;
            int playerId = row.optInt(PlayerBattingInfoTable.FK_PLAYER_ID);
            int[] card = batting.get(playerId);
            ContentValues values = new ContentValues();
            values.put("run_scored", card == null ? 0 : card[0]);
            values.put("ball_faced", card == null ? 0 : card[1]);
            Integer dismissTypeId = dismissals.get(playerId);
            if (dismissTypeId != null) {
                values.put(PlayerBattingInfoTable.STATUS, "out");
                values.put("fk_dismiss_type_id", dismissTypeId);
            } else if ("out".equals(row.optString(PlayerBattingInfoTable.STATUS))) {
                values.put(PlayerBattingInfoTable.STATUS, "not out");
                values.put("fk_dismiss_type_id", 0);
            }
            db.updateBattingInfo(row.optInt(PlayerBattingInfoTable.PK_PLAYER_BAT_ID), values);
        }

        // The bowlers' rows are written again: a bowler left without balls after an edit loses his row.
        int bowlingTeamId = bowlingTeamId(db, score);
        db.getWritableDatabase().delete(PlayerBowlingInfoTable.TABLE, PlayerBowlingInfoTable.FK_MATCH_ID + "=? AND "
                + PlayerBowlingInfoTable.FK_TEAM_ID + "=? AND " + PlayerBowlingInfoTable.COLUMN_INNING + "=?",
                new String[]{String.valueOf(matchId), String.valueOf(bowlingTeamId), String.valueOf(score.getInning())});
        for (Map.Entry<Integer, Bowling> entry : bowling.entrySet()) {
            Bowling figures = entry.getValue();
            for (int[] over : figures.overs.values()) {
                if (over[1] >= BallEventHelper.BALLS_PER_OVER && over[0] == 0) figures.maidens++;
            }
            ContentValues values = new ContentValues();
            values.put(PlayerBowlingInfoTable.FK_MATCH_ID, matchId);
            values.put(PlayerBowlingInfoTable.FK_TEAM_ID, bowlingTeamId);
            values.put(PlayerBowlingInfoTable.FK_PLAYER_ID, entry.getKey());
            values.put(PlayerBowlingInfoTable.COLUMN_INNING, score.getInning());
            values.put("overs", overs(figures.balls));
            values.put("run", figures.runs);
            values.put("wickets", figures.wickets);
            values.put("maidens", figures.maidens);
            db.insert(PlayerBowlingInfoTable.TABLE, values);
        }
    }

    /** The bowling side of an innings is the other team of the match. */
    private int bowlingTeamId(CityRepository db, MatchScore score) {
        Match match = db.getMatchById(matchId);
        if (match == null) return 0;
        return match.getFkATeamID() == score.getFkTeamId() ? match.getFkBTeamID() : match.getFkATeamID();
    }

    /** Legal balls as overs: 20 balls are "3.2", 18 are "3". */
    private static String overs(int balls) {
        int rest = balls % BallEventHelper.BALLS_PER_OVER;
        return rest == 0 ? String.valueOf(balls / BallEventHelper.BALLS_PER_OVER) : balls / BallEventHelper.BALLS_PER_OVER + "." + rest;
    }
}
