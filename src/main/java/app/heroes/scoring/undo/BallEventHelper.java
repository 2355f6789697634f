package app.heroes.scoring.undo;

import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;

import app.main.data.cache.CityRepository;

/**
 * Applies a ball (ScoringRuleData.currentBall) to the scoring state by its rule: the batting side's total,
 * extras, wickets and overs, the striker's runs and balls, the bowler's figures, the partnership and the
 * strike, and stores each in the local database; a dismissed batsman leaves his place for the next one.
 */
public class BallEventHelper {

    public static final int BALLS_PER_OVER = 6;

    /** Overs "x.y" after one more legal ball: "3.5" becomes "4". */
    public static String addBall(String overs) {
        if (overs == null || overs.isEmpty() || "null".equals(overs)) overs = "0";
        int dot = overs.indexOf('.');
        int over = Integer.parseInt(dot < 0 ? overs : overs.substring(0, dot));
        int balls = dot < 0 ? 0 : Integer.parseInt(overs.substring(dot + 1)) ;
        balls++;
        return balls >= BALLS_PER_OVER ? String.valueOf(over + 1) : over + "." + balls;
    }

    /** Stores a ball held back until now (while its media was captured), then applies it. */
    public void saveBall(ScoringRule rule, ScoringRuleData data, String overs) {
        if (data.currentBall == null) return;
        if (data.currentBall.getPkMatchStatId() == 0) {
            data.currentBall.setPkMatchStatId(NorviRex.cache.insertBallStatistics(data.currentBall));
        }
        processBall(rule, data, overs);
    }

    /** Applies the stored ball data.currentBall; overs is the match's over limit. */
    public void processBall(ScoringRule rule, ScoringRuleData data, String overs) {
        CityRepository db = NorviRex.cache;
        BallStatistics ball = data.currentBall;
        if (ball == null || data.battingTeamMatchDetail == null) return;
        int extras = ball.getExtraTypeRun() + ball.getExtraRun();
        int runs = ball.getRun() + extras;
        boolean wicket = ball.getIsOut() == 1 && rule.isWicket();

        MatchScore score = data.battingTeamMatchDetail;
        score.setTotalRun(score.getTotalRun() + runs);
        score.setTotalExtra(score.getTotalExtra() + extras);
        if (wicket) score.setTotalWicket(score.getTotalWicket() + 1);
        if (rule.getUpdateOver() == 1) score.setOversPlayed(addBall(score.getOversPlayed()));
        db.updateMatchScore(score.getPkMatchDetId(), score.getContentValueScoreUpdate());

        Player striker = striker(data);
        if (striker != null && striker.getBattingInfo() != null) {
            PlayerBattingInfo info = striker.getBattingInfo();
            info.setRunScored(info.getRunScored() + ball.getRun());
            info.setBallFaced(info.getBallFaced() + rule.getCountBallForBatsman());
            db.updateBattingInfo(info.getPkPlayerBatId(), info.getContentValues());
        }
        if (wicket && data.dismissedBatsman != null && data.dismissedBatsman.getBattingInfo() != null) {
            PlayerBattingInfo out = data.dismissedBatsman.getBattingInfo();
            out.setStatus("out");
            out.setFkDismissTypeId(ball.getFkDismissTypeID());
            db.updateBattingInfo(out.getPkPlayerBatId(), out.getContentValueOutUpdate());
        }
        // the dismissed batsman (or one retiring) leaves the crease: the next one is asked for
        if (data.dismissedBatsman != null) {
            if (data.batsmanA != null && data.batsmanA.getPkPlayerId() == data.dismissedBatsman.getPkPlayerId()) {
                data.batsmanA = null;
            } else if (data.batsmanB != null && data.batsmanB.getPkPlayerId() == data.dismissedBatsman.getPkPlayerId()) {
                data.batsmanB = null;
            }
        }

        if (data.bowler != null && data.bowler.getBowlingInfo() != null) {
            PlayerBowlingInfo bowling = data.bowler.getBowlingInfo();
            int charged = rule.getExtraToBowler() == 2 ? extras : rule.getExtraToBowler() == 1 ? ball.getExtraTypeRun() : 0;
            bowling.setRun(bowling.getRun() + ball.getRun() + charged);
            if (wicket && rule.isBowlerWicket()) bowling.setWickets(bowling.getWickets() + 1);
            if (rule.getCountBallForBowler() == 1) bowling.setOvers(addBall(bowling.getOvers()));
            db.updatePlayerBowling(bowling.getPkPlayerBowlId(), bowling.getContentValues());
        }

        if (data.partnership != null) {
            data.partnership.setRun(data.partnership.getRun() + runs);
            data.partnership.setBall(data.partnership.getBall() + rule.getUpdateOver());
            db.update(app.core.main.database.PartnershipTable.TABLE, data.partnership.getContentValues(),
                    app.core.main.database.PartnershipTable.PK_PARTNERSHIP_ID + "=?",
                    new String[]{String.valueOf(data.partnership.getPkPartnershipId())});
        }

        // The batsmen crossed an odd number of times: the other one faces the next ball
        if (rule.getStrikeChange() == 1 && data.batsmanA != null && data.batsmanB != null
                && data.batsmanA.getBattingInfo() != null && data.batsmanB.getBattingInfo() != null) {
            Player next = striker == data.batsmanA ? data.batsmanB : data.batsmanA;
            db.updateStrikerStatus(score.getFkMatchId(), score.getFkTeamId(), next.getPkPlayerId(), score.getInning());
            next.getBattingInfo().setStriker();
            (next == data.batsmanA ? data.batsmanB : data.batsmanA).getBattingInfo().setNonStriker();
        }
    }

    /** The batsman on strike of the two in (the one of the ball when neither is flagged). */
    static Player striker(ScoringRuleData data) {
        if (data.batsmanA != null && data.batsmanA.getBattingInfo() != null && data.batsmanA.getBattingInfo().isStriker()) return data.batsmanA;
        if (data.batsmanB != null && data.batsmanB.getBattingInfo() != null && data.batsmanB.getBattingInfo().isStriker()) return data.batsmanB;
        if (data.currentBall != null && data.batsmanB != null && data.batsmanB.getPkPlayerId() == data.currentBall.getFkSbPlayerId()) return data.batsmanB;
        return data.batsmanA;
    }
}
