package app.heroes.scoring.undo;

import android.content.Context;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.UndoRuleData;

import org.json.JSONArray;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.core.main.database.BallExtendedCommentaryTable;
import app.core.main.database.BallStatisticsTable;
import app.core.main.database.BattingDurationTable;
import app.core.main.database.FallOfWicketTable;
import app.core.main.database.MatchNoteTable;
import app.core.main.database.MatchOverSummaryTable;
import app.core.main.database.MatchScoreTable;
import app.core.main.database.PartnershipTable;
import app.core.main.database.PlayerBattingInfoTable;
import app.core.main.database.PlayerBowlingInfoTable;
import app.main.data.cache.CityRepository;

/**
 * Undo of scored balls. Before each ball (push) the match's scoring rows are kept: the rows that a ball changes
 * (innings scores, batting and bowling figures, partnerships) as they are, and the last row id of the tables
 * that a ball adds to. Undoing the ball puts the kept rows back and drops the rows added since.
 */
public class UndoManager {

    /** Tables whose rows of the match a ball changes: table and id column. */
    static final String[][] CHANGED = {
            {MatchScoreTable.TABLE, MatchScoreTable.PK_MATCH_DET_ID},
            {PlayerBattingInfoTable.TABLE, PlayerBattingInfoTable.PK_PLAYER_BAT_ID},
            {PlayerBowlingInfoTable.TABLE, PlayerBowlingInfoTable.COLUMN_PK_PLAYER_BOWL_ID},
            {PartnershipTable.TABLE, PartnershipTable.PK_PARTNERSHIP_ID}};
    /** Tables that a ball adds rows to. */
    static final String[][] ADDED = {
            {BallStatisticsTable.TABLE, BallStatisticsTable.PK_MATCH_STAT_ID},
            {FallOfWicketTable.TABLE, FallOfWicketTable.PK_FALL_OF_WICKET_ID},
            {BallExtendedCommentaryTable.TABLE, BallExtendedCommentaryTable.PK_COMMENTARY_ID},
            {BattingDurationTable.TABLE, BattingDurationTable.PK_BATTING_DURATION_ID},
            {MatchOverSummaryTable.TABLE, MatchOverSummaryTable.PK_OVER_SUMMARY_ID},
            {MatchNoteTable.TABLE, MatchNoteTable.PK_MATCH_NOTE_ID}};

    /** The scoring state before one ball. */
    static class Snapshot {
        String ball;
        int matchId, teamId, inning, bowlerId;
        final Map<String, JSONArray> rows = new HashMap<>();
        final Map<String, Integer> lastIds = new HashMap<>();
    }

    private final ArrayDeque<Snapshot> snapshots = new ArrayDeque<>();
    private Context context;

    public UndoManager() {
    }

    public UndoManager(Context context) {
        this.context = context;
    }

    /** Keeps the state before the ball undoRuleData.ballStatistics (not stored yet). */
    public void push(UndoRuleData undoRuleData) {
        BallStatistics ball = undoRuleData == null ? null : undoRuleData.ballStatistics;
        if (ball == null) return;
        CityRepository db = NorviRex.cache;
        Snapshot s = new Snapshot();
        s.ball = undoRuleData.currentBall != null ? undoRuleData.currentBall : ball.getBall();
        s.matchId = ball.getFkMatchId();
        s.teamId = ball.getFkTeamId();
        s.inning = ball.getInning();
        s.bowlerId = ball.getFkBowlerPlayerId();
        for (String[] t : CHANGED) s.rows.put(t[0], db.getMatchRows(t[0], s.matchId));
        for (String[] t : ADDED) s.lastIds.put(t[0], db.getLastId(t[0], t[1], s.matchId));
        snapshots.push(s);
    }

    public void add(UndoRuleData undoRuleData) {
        push(undoRuleData);
    }

    /**
     * Undoes the ball of that text (the last one kept when none matches) and every ball after it. The rule
     * data is given the state as it was: the last ball, the innings scores and the batsmen's figures; and
     * prevBowler, when the undone ball began another bowler's over.
     */
    public void undoBall(String ball, ScoringRuleData data) {
        if (snapshots.isEmpty()) return;
        Snapshot s = snapshots.peek();
        for (Iterator<Snapshot> it = snapshots.iterator(); it.hasNext(); ) {
            Snapshot candidate = it.next();
            if (candidate.ball != null && candidate.ball.equals(ball)) {
                s = candidate;
                break;
            }
        }
        while (snapshots.peek() != s) snapshots.pop();
        snapshots.pop();

        CityRepository db = NorviRex.cache;
        for (String[] t : CHANGED) {
            db.deleteMatchData(t[0], s.matchId);
            JSONArray rows = s.rows.get(t[0]);
            for (int i = 0; rows != null && i < rows.length(); i++) db.putRow(t[0], rows.optJSONObject(i));
        }
        for (String[] t : ADDED) db.deleteRowsAfter(t[0], t[1], s.matchId, s.lastIds.get(t[0]));

        if (data == null) return;
        data.currentBall = db.getLastBallStatistics(s.matchId, s.teamId, null, s.inning);
        data.battingTeamMatchDetail = db.getMatchScore(s.matchId, s.inning);
        if (data.bowlingTeamMatchDetail != null) {
            data.bowlingTeamMatchDetail = db.getMatchScore(s.matchId, data.bowlingTeamMatchDetail.getInning());
        }
        if (data.batsmanA != null) data.batsmanA.setBattingInfo(db.getPlayerBattingInfo(s.matchId, s.teamId, data.batsmanA.getPkPlayerId(), s.inning));
        if (data.batsmanB != null) data.batsmanB.setBattingInfo(db.getPlayerBattingInfo(s.matchId, s.teamId, data.batsmanB.getPkPlayerId(), s.inning));
        data.prevBowler = null;
        if (data.currentBall != null && data.currentBall.getFkBowlerPlayerId() != s.bowlerId) {
            int bowlingTeamId = data.bowlingTeamMatchDetail != null ? data.bowlingTeamMatchDetail.getFkTeamId() : 0;
            data.prevBowler = db.getBowler(s.matchId, bowlingTeamId, s.inning, data.currentBall.getFkBowlerPlayerId());
        }
    }
}
