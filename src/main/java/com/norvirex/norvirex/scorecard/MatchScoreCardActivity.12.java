/*
 * Drives live cricket scoring on one screen: static fields hold the current match state (batters,
 * bowler, both team scores, over and ball counters, undo snapshot) so other scoring screens can
 * share it. scoringRuleData is the source of truth, loadScoringState copies it into the statics
 * and the undo snapshot, and refreshScoreboard then redraws the views from those statics. Ending
 * an inning (startNextInning) and ending the match (endMatch) follow the same order: mark all-out,
 * save batter stats, write the inning end time to the local cache, close any pending over, then
 * sync online or fall back offline. setEndInning tells the server an inning has ended and then
 * picks the next screen step from the reply.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.view.View;

import butterknife.BindView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.SetGroundLatLongRequest;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.ScoringSummaryData;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import app.core.common.base.AppBaseActivity;
import app.util.AppUtils;
import app.search.Analytics;
import app.search.PlayerSelectListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.core.shared.db.BattingDurationTable;
import app.logging.core.Logger;
import java.text.DecimalFormat;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the fragment and dialog callback interfaces, so those screens report over completion,
 * inning end, match end, max-over changes, upload progress and player picks back to this activity.
 */
public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.ScoreCardCallbacks, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnMatchEventListener, PlayerSelectListener {

    /**
     * Declared without an initialiser, so it must be assigned before copyScoringDataToUndo,
     * loadScoringState or undoRuleDataBackup run, since all three write into it.
     */
    public static UndoRuleData undoRuleData;
    /**
     * Created eagerly; startNextInning and endMatch read its out type to decide whether a
     * retired-hurt batter lowers the all-out threshold.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    /**
     * After loadScoringState these mirror scoringRuleData.batsmanA, batsmanB and bowler;
     * refreshScoreboard null-checks each one, so a missing player leaves its views unchanged.
     */
    public static Player striker, nonStriker, currentBowler;
    public static MatchScore battingScore, bowlingScore;
    public static Match match;
    /**
     * Over and ball counters start at 1; when an over closes, currentBall goes back to 1 and
     * currentOver increases, so currentOver - 1 is the number of completed overs.
     */
    public static int currentOver = 1, currentBall = 1, run, extra, wicket;
    public static Partnership partnership;
    /**
     * Read by updateTargetText, which shows the projected score only once this ball's over number
     * is above 1.
     */
    public static BallStatistics lastBallStatistics;

    /**
     * Filled in by ButterKnife when the activity binds its views; every view update below depends
     * on that binding having run first.
     */
    @BindView(com.norvirex.bermudaCricket.R.id.tvAtThisTime)
    public TextView tvAtThisTime;
    @BindView(com.norvirex.bermudaCricket.R.id.tvBowlerName)
    public TextView tvBowlerName;
    @BindView(com.norvirex.norvirex.R.id.tvBowlerStat)
    public TextView tvBowlerStat;
    @BindView(com.norvirex.norvirex.R.id.tvNonStrikerName)
    public TextView tvNonStrikerName;
    @BindView(com.norvirex.norvirex.R.id.tvNonStrikerRunAndBall)
    public TextView tvNonStrikerRunAndBall;
    @BindView(com.norvirex.norvirex.R.id.tvRunStatics)
    public TextView tvRunStatics;
    @BindView(com.norvirex.norvirex.R.id.tvStrikerName)
    public TextView tvStrikerName;
    @BindView(com.norvirex.norvirex.R.id.tvStrikerRunAndBall)
    public TextView tvStrikerRunAndBall;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTarget)
    public TextView tvTarget;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;

    /**
     * isMatchEnded is consumed and reset by undoRuleDataBackup; endMatchPending is true only when
     * endMatch starts the sync and false when startNextInning does.
     */
    public boolean isMatchEnded = false, endMatchPending;
    public String resumeOver = "";
    /**
     * Passed unchanged to startScoringSync by both the inning-end and the match-end flows.
     */
    public int ballCount = 0;
    /**
     * Empty when an inning change starts the sync, and holds the match result text when a match
     * end starts it.
     */
    public String currentRunText = "";
    public boolean isSyncing;
    public Dialog progressDialog;
    public boolean isInningEnd = false, isOverChanging = false;
    public int pendingEventCount = 0;
    public int extraRunsCount = 0;
    /**
     * When set, the inning-end and match-end flows first close the over in progress; they clear it
     * before doing so, so that work runs once.
     */
    public boolean isOverEnding = false;
    public List<BallTypeText> ballTypeTexts;
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    public boolean autoBallVideoDisabled = false;
    public Dialog dialog;
    public String lastEventText;
    public boolean isScoringPaused;

    /**
     * Gives both batters at the crease the same end time, because one ContentValues instance is
     * reused, and writes their batting info to the cache keyed by match, team, player and inning.
     * A null batter, for example when only one is at the crease, is skipped.
     */
    public final void saveBatsmanStats() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BattingDurationTable.END_TIME, AppUtils.getCurrentDateTime());

        if (scoringRuleData.batsmanA != null) {
            NorviRex.getInstance().cache.updateBattingDuration(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(), scoringRuleData.battingTeamMatchDetail.getInning(), contentValues);
            NorviRex.getInstance().cache.updateBattingInfo(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(), scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanA.getBattingInfo());
        }

        if (scoringRuleData.batsmanB != null) {
            NorviRex.getInstance().cache.updateBattingDuration(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(), scoringRuleData.battingTeamMatchDetail.getInning(), contentValues);
            NorviRex.getInstance().cache.updateBattingInfo(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(), scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanB.getBattingInfo());

        }
    }

    /**
     * Closes the batting team's inning locally, then syncs it when the device is online; otherwise
     * it swaps the batting teams without syncing.
     */
    @Override
    public void startNextInning(boolean isSyncing) {

        // Counts players entered for this team in this inning; the all-out threshold below is
        // derived from it.
        int totalPlayer = NorviRex.getInstance().cache.getPlayerCount(battingScore.getFkMatchId(), battingScore.getFkTeamId(), battingScore.getInning());
        int playerCount = 1;
        // A retired-hurt dismissal lowers the threshold by one more: with 11 players the team
        // counts as all-out at 10 wickets, or at 9 when the current out type is retired_hurt.
        if (scoringRule.getOutType().equalsIgnoreCase("retired_hurt")) {
            playerCount++;
        }
        if (battingScore.getTotalWicket() >= (totalPlayer - playerCount)) {
            // Even past the threshold, the all-out flag is set only when the cache reports at
            // least one all-out record for this inning.
            if (NorviRex.getInstance().cache.getAllOutCount(battingScore.getFkMatchId(), battingScore.getFkTeamId(), battingScore.getInning()) > 0) {
                battingScore.setIsAllOut(1);
            }
        }

        // Batter stats are saved before the inning end time is written, so both carry the state at
        // the moment the inning closed.
        saveBatsmanStats();

        battingScore.setInningEndTime(AppUtils.getCurrentDateTime());
        // Persists all of battingScore's content values, so the all-out flag and end time set
        // above are stored together.
        NorviRex.getInstance().cache.updateMatchDetail(battingScore.getPkMatchDetId(), battingScore.getContentValues());

        if (isOverEnding) {
            isOverEnding = false;
            // Runs first so that the oversPlayed check and the summary lookup below read
            // scoringRuleData after it.
            syncScoringRuleData();

            // An over summary is saved only when oversPlayed has no decimal point, meaning a whole
            // number of overs such as "5" rather than "4.3".
            if (!scoringRuleData.battingTeamMatchDetail.getOversPlayed().contains(".")) {
                Logger.log("OVER SUMMARY ENTRY " + scoringRuleData.battingTeamMatchDetail.getOversPlayed());
                if (NorviRex.getInstance().cache != null) {
                    EndOverSummary endOverSummary = NorviRex.getInstance().cache.getEndOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.bowler.getPkPlayerId(), scoringRuleData.currentBall.getCurrentOver(), scoringRuleData.battingTeamMatchDetail.getInning());
                    Player bowler = NorviRex.getInstance().cache.getOverBowler(scoringRuleData.battingTeamMatchDetail, scoringRuleData.bowlingTeamMatchDetail);
                    NorviRex.getInstance().cache.saveEndOverSummary(scoringRuleData, endOverSummary, bowler);
                }
            }
            //need to load player data and all scoreboard object and another data
            loadScoringState();

            // Moves the counters to the next over, for example from over 5 to over 6, ball 1.
            currentBall = 1;
            currentOver++;
        }

        // Hides the add-ball menu so no ball can be entered while the inning is changing.
        setAddBallMenuVisible(false);

        // Online path: clears endMatchPending and currentRunText so the sync is handled as an
        // inning change, not a match end.
        if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
            progressDialog = AppUtils.showProgressDialog(MatchScoreCardActivity.this, true);
            Logger.log("battingTeamMatchDetail.getFkMatchId() " + battingScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingScore.getFkTeamId());
            endMatchPending = false;
            currentRunText = "";
            this.isSyncing = isSyncing;
            startScoringSync(false, ballCount, true);
        } else {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found), 1, false);
            swapBattingTeams();
        }
    }

    /**
     * Assigns references rather than copies, so the undo fields and scoringRuleData point to the
     * same objects, and later changes to those objects show through both.
     */
    public final void copyScoringDataToUndo() {
        undoRuleData.bowler = scoringRuleData.bowler;
        undoRuleData.playerA = scoringRuleData.batsmanA;
        undoRuleData.playerB = scoringRuleData.batsmanB;
        undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
        undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
        undoRuleData.match = scoringRuleData.match;
    }

    /**
     * Stores the picked bowler in the shared static and moves straight on to choosing the wicket
     * type.
     */
    public void setCurrentBowler(Player player, int position) {
        currentBowler = player;
        showWicketTypeSelection();
    }

    /**
     * Fills the statics before refreshing, because refreshScoreboard and updateTargetText read
     * only the statics, never scoringRuleData.
     */
    public final void loadScoringState() {
        wicket = scoringRuleData.battingTeamMatchDetail.getTotalWicket();
        run = scoringRuleData.battingTeamMatchDetail.getTotalRun();
        extra = scoringRuleData.battingTeamMatchDetail.getTotalExtra();
        striker = scoringRuleData.batsmanA;
        nonStriker = scoringRuleData.batsmanB;
        currentBowler = scoringRuleData.bowler;
        MatchScoreCardActivity.battingScore = scoringRuleData.battingTeamMatchDetail;
        MatchScoreCardActivity.bowlingScore = scoringRuleData.bowlingTeamMatchDetail;
        MatchScoreCardActivity.match = scoringRuleData.match;
        partnership = scoringRuleData.partnership;
        undoRuleData.bowler = currentBowler;
        undoRuleData.playerA = striker;
        undoRuleData.playerB = nonStriker;
        undoRuleData.battingTeamMatchDetail = MatchScoreCardActivity.battingScore;
        undoRuleData.bowlingTeamMatchDetail = bowlingScore;
        undoRuleData.match = match;

        refreshScoreboard();

    }

    /**
     * Updates the bowler's overs-maidens-runs-wickets line, then picks the target line by inning:
     * a chase, a four-inning lead or trail, a first-inning projected score, or the toss detail.
     */
    public final void updateTargetText() {
        if (currentBowler != null) {
            tvBowlerStat.setText(currentBowler.getBowlingInfo().getOvers() + "-" + currentBowler.getBowlingInfo().getMaidens() + "-" + currentBowler.getBowlingInfo().getRun() + "-" + currentBowler.getBowlingInfo().getWickets());
        }

        // A later inning with a match inning count of 1 is a limited-overs chase; a match with
        // more innings goes to the lead, trail or require branches.
        if (match.getCurrentInning() > 1) {
            if (match.getInning() == 1) {
                ScoringSummaryData scoringSummaryData = AppUtils.getScoringSummary(scoringRuleData);
                // While runs are still required, shows "Need R in B" with the required run rate;
                // otherwise the chasing side has won, and the margin is given in wickets.
                if (scoringSummaryData.getRequiredRun() > 0) {
                    if (!AppUtils.isEmptyString(scoringSummaryData.getScotAt())) {
                        tvAtThisTime.setVisibility(View.VISIBLE);
                        // currentOver - 1 gives completed overs: during over 11 the text refers to
                        // 10 overs.
                        tvAtThisTime.setText(getString(com.norvirex.norvirex.R.string.at_this_time, String.valueOf(currentOver - 1), AppUtils.getTeamName(match, bowlingScore.getFkTeamId()), scoringSummaryData.getScotAt()));
                    }
                    tvTarget.setText("Need " + scoringSummaryData.getRequiredRun() + " in " + scoringSummaryData.getBalls() + " (RRR: " + AppUtils.getRequiredRunRate(scoringSummaryData.getBalls(), scoringSummaryData.getRequiredRun()) + ")");
                } else {
                    // Wickets in hand are the team's player count minus one minus wickets lost: 11
                    // players and 3 wickets down gives 7.
                    int wicketRemaining = NorviRex.getInstance().cache.getTeamPlayerCount(battingScore.getFkMatchId(), battingScore.getFkTeamId()) - 1 - (battingScore.getTotalWicket());
                    // Plural only above 1, so 1 gives "1 wicket".
                    String winText = wicketRemaining > 1 ? wicketRemaining + " wickets" : wicketRemaining + " wicket";

                    tvTarget.setText(AppUtils.getBattingTeamName(match, battingScore) + " won by " + winText);
                }
            } else if (match.getCurrentInning() == 4) {
                // The fourth inning needs one run more than the deficit: trailing by 120 gives
                // "require 121 runs".
                int score = battingScore.getTrailBy() + 1;
                tvTarget.setText(AppUtils.getBattingTeamName(match, battingScore) + " require " + score + " runs to win");
            } else {
                if (battingScore.getLeadBy() > 0) {
                    tvTarget.setText(AppUtils.getBattingTeamName(match, battingScore) + " lead by " + battingScore.getLeadBy());
                } else if (battingScore.getTrailBy() > 0) {
                    tvTarget.setText(AppUtils.getBattingTeamName(match, battingScore) + " trail by " + battingScore.getTrailBy());
                } else if (battingScore.getLeadBy() == 0 && battingScore.getTrailBy() == 0) {
                    tvTarget.setText(AppUtils.getBattingTeamName(match, battingScore) + " lead by " + battingScore.getLeadBy());
                }
            }
        } else if (match.getInning() == 1 && lastBallStatistics != null && lastBallStatistics.getCurrentOver() > 1) {
            float rr = AppUtils.getRunRate(battingScore.getTotalRun(), AppUtils.parseOvers(battingScore.getOversPlayed()));
            // Rounds the run rate to at most two decimals (7.333 becomes "7.33"), and the replace
            // turns a locale comma separator into a dot.
            DecimalFormat toTwoDecimal = new DecimalFormat("##.##");
            String rrString = toTwoDecimal.format(rr);
            rrString = rrString.replace(",", ".");
            // Revised overs take the place of the match overs when they are set, so the projection
            // follows a shortened inning.
            String proStr = AppUtils.getProjectedScoreText(AppUtils.isEmptyString(battingScore.getRevisedOvers()) ? match.getOvers() : battingScore.getRevisedOvers(), rrString);
            tvTarget.setText(getString(com.norvirex.norvirex.R.string.projecte_score_text, rrString, proStr));
        } else {
            tvTarget.setText(getTossDetail());
        }
    }

    /**
     * Does the same all-out, batter-stat and end-time steps as startNextInning, then stores the
     * result and winner on the match before syncing.
     */
    @Override
    public void endMatch(String matchResult, String winBy, int winningTeamId) {
        saveAuditLog("popup_end_match_btn_end_match");

        int players = NorviRex.getInstance().cache.getPlayerCount(battingScore.getFkMatchId(), battingScore.getFkTeamId(), battingScore.getInning());
        int retireHurt = 1;
        if (scoringRule != null && scoringRule.getOutType().equalsIgnoreCase("retired_hurt")) {
            retireHurt = 2;
        }
        if (battingScore.getTotalWicket() >= (players - retireHurt)) {
            if (NorviRex.getInstance().cache.getAllOutCount(battingScore.getFkMatchId(), battingScore.getFkTeamId(), battingScore.getInning()) > 0) {
                battingScore.setIsAllOut(1);
            }
        }

        saveBatsmanStats();

        battingScore.setInningEndTime(AppUtils.getCurrentDateTime());
        NorviRex.getInstance().cache.updateMatchDetail(battingScore.getPkMatchDetId(), battingScore.getContentValues());

        match.setMatchResult(matchResult);
        match.setWinBy(winBy);
        // winningTeamId is compared with the match-detail ids (pkMatchDetId), not team ids, and
        // mapped to that side's team id; any other value stores 0.
        if (winningTeamId == battingScore.getPkMatchDetId()) {
            match.setFkWonTeamID(battingScore.getFkTeamId());
        } else if (winningTeamId == bowlingScore.getPkMatchDetId()) {
            match.setFkWonTeamID(bowlingScore.getFkTeamId());
        } else {
            match.setFkWonTeamID(0);
        }
        NorviRex.getInstance().cache.updateMatch(match.getPkMatchId(), match.getContentValue());

        if (isOverEnding) {
            isOverEnding = false;
            syncScoringRuleData();

            if (!scoringRuleData.battingTeamMatchDetail.getOversPlayed().contains(".")) {
                Logger.log("OVER SUMMARY ENTRY " + scoringRuleData.battingTeamMatchDetail.getOversPlayed());
                if (NorviRex.getInstance().cache != null) {
                    EndOverSummary endOverSummary = NorviRex.getInstance().cache.getEndOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.bowler.getPkPlayerId(), scoringRuleData.currentBall.getCurrentOver(), scoringRuleData.battingTeamMatchDetail.getInning());
                    Player bowler = NorviRex.getInstance().cache.getOverBowler(scoringRuleData.battingTeamMatchDetail, scoringRuleData.bowlingTeamMatchDetail);
                    NorviRex.getInstance().cache.saveEndOverSummary(scoringRuleData, endOverSummary, bowler);
                }
            }
            //need to load player data and all scoreboard object and another data
            loadScoringState();

            currentBall = 1;
            currentOver++;
        }

        if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
            progressDialog = AppUtils.showProgressDialog(MatchScoreCardActivity.this, true);
            Logger.log("battingTeamMatchDetail.getFkMatchId() " + battingScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingScore.getFkTeamId());
            // Marks the sync as a match end and passes the result text along; isSyncing is forced
            // false here, unlike startNextInning, which takes it from its caller.
            endMatchPending = true;
            currentRunText = matchResult;
            isSyncing = false;
            startScoringSync(false, ballCount, true);
        } else {
            // Unlike the inning change, there is no offline fallback: ending the match waits for
            // the network, and the user only sees the no-internet dialog.
            showNoInternetDialog();
        }
    }

    /**
     * Shifts the undo bowler into previousBowler and takes a fresh snapshot only at the first ball
     * of a later over, or once after the match ended; otherwise previousBowler is cleared, so undo
     * sees a previous bowler only across an over boundary.
     */
    public final void undoRuleDataBackup() {
        if (currentBall == 1 && currentOver > 1) {
            // previousBowler must be assigned before bowler is overwritten, or the outgoing bowler
            // would be lost.
            undoRuleData.previousBowler = undoRuleData.bowler;
            undoRuleData.bowler = scoringRuleData.bowler;
            undoRuleData.playerA = scoringRuleData.batsmanA;
            undoRuleData.playerB = scoringRuleData.batsmanB;
            undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
            undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
            undoRuleData.match = scoringRuleData.match;
        } else if (currentOver >= 1 && isMatchEnded) {
            // Reset here so this branch fires only once per match end.
            isMatchEnded = false;
            undoRuleData.previousBowler = undoRuleData.bowler;
            undoRuleData.bowler = scoringRuleData.bowler;
            undoRuleData.playerA = scoringRuleData.batsmanA;
            undoRuleData.playerB = scoringRuleData.batsmanB;
            undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
            undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
            undoRuleData.match = scoringRuleData.match;
        } else {
            undoRuleData.previousBowler = null;
        }
    }

    /**
     * Sends the ground coordinates for the match's ground; the call does not wait for a reply,
     * errors are only logged, and on success the server's "message" field is shown, or an empty
     * string if it is missing.
     */
    public final void setGroundLatLong(String latitude, String longitude) {

        SetGroundLatLongRequest groundLatLongRequest = new SetGroundLatLongRequest(latitude, longitude, String.valueOf(match.getFkGroundId()));

        NorviRex.apiClient.setGroundLatLong(AppUtils.getDeviceId(MatchScoreCardActivity.this), NorviRex.getInstance().getAccessToken(), groundLatLongRequest).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.log(" setGroundLatLong err " + errorResponse);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                        Logger.log("setGroundLatLong " + jsonObject);
                        AppUtils.showToast(MatchScoreCardActivity.this, jsonObject.optString("message"), 2, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Player views are skipped when null, but match and battingScore are read without checks, so
     * both must be loaded first, normally by loadScoringState.
     */
    public void refreshScoreboard() {
        tvTitle.setText(AppUtils.getBattingTeamName(match, battingScore));
        if (currentBowler != null) {
            tvBowlerName.setText(currentBowler.getName());
            tvBowlerStat.setText(currentBowler.getBowlingInfo().getOvers() + "-" + currentBowler.getBowlingInfo().getMaidens() + "-" + currentBowler.getBowlingInfo().getRun() + "-" + currentBowler.getBowlingInfo().getWickets());
        }
        if (striker != null) {
            tvStrikerName.setText(striker.getName());
            tvStrikerRunAndBall.setText(striker.getBattingInfo().getRunScored() + "(" + striker.getBattingInfo().getBallFaced() + ")");
        }

        if (nonStriker != null) {
            tvNonStrikerName.setText(nonStriker.getName());
            tvNonStrikerRunAndBall.setText(nonStriker.getBattingInfo().getRunScored() + "(" + nonStriker.getBattingInfo().getBallFaced() + ")");
        }
        tvRunStatics.setText(battingScore.getTotalRun() + "/" + battingScore.getTotalWicket());
        updateOverStatics();
        updateTargetText();
        updateStrikerHighlight();
    }

    // Maps a ball type to its button key; null when the type has none
    public final String getRunButtonKey(String text, String value, boolean isByeRun, boolean islegBye, boolean isFreeHit) {
        String key = null;
        // Ball-type texts are matched ignoring case; the wide label includes a trailing space as
        // written, so only text with that space matches it.
        if (text.equalsIgnoreCase("run_type_FIVEORSEVEN")) {
            key = "btn_run_five_seven";
        } else if (text.equalsIgnoreCase("run_type_WIDE ")) {
            // An empty or "0" value selects the zero-run key; any other value, such as "2",
            // selects the run key.
            if (value.equalsIgnoreCase("") || value.equalsIgnoreCase("0")) {
                key = "btn_wide_zero";
            } else {
                key = "btn_wide_run";
            }
        } else if (text.equalsIgnoreCase("run_type_NB")) {
            // Bye is checked before leg bye, so when both flags are true the result is btn_NB_bye;
            // the value is ignored for those two cases.
            if (isByeRun) {
                key = "btn_NB_bye";
            } else if (islegBye) {
                key = "btn_NB_legbye";
            } else if (value.equalsIgnoreCase("") || value.equalsIgnoreCase("0")) {
                key = "btn_NB_zero";
            } else {
                key = "btn_NB_run";
            }
        } else if (text.equalsIgnoreCase("run_type_LBW")) {
            key = "btn_leg_bye";
        } else if (text.equalsIgnoreCase("run_type_BYE")) {
            key = "btn_bye";
        }
        return key;
    }

    /**
     * Tells the server that the current inning has ended (flag "1") or has not ("0"), then chooses
     * the next step once the reply arrives.
     */
    public final void setEndInning(int fkMatchId, int fkTeamId, boolean isInningEnd, String alertMsg, boolean isMatchEnd) {

        SetMatchStartInningRequest setMatchStartInningRequest = new SetMatchStartInningRequest(String.valueOf(fkMatchId), String.valueOf(fkTeamId), String.valueOf(match.getCurrentInning()), isInningEnd ? "1" : "0");
        Logger.log("request " + setMatchStartInningRequest.toString());

        final Dialog progress = AppUtils.showProgressDialog(MatchScoreCardActivity.this, true);
        ApiClient.enqueue("set_end_inning", NorviRex.apiClient.setMatchStartInning(AppUtils.getDeviceId(MatchScoreCardActivity.this), NorviRex.getInstance().getAccessToken(), setMatchStartInningRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The progress dialog is dismissed first on every reply, and the flow below still
                // runs after an error toast.
                AppUtils.dismissDialog(progress);

                if (err != null) {
                    Logger.log("err " + err);
                    AppUtils.showToast(MatchScoreCardActivity.this, err.getMessage(), 1, false);
                }
                if (baseResponse != null) {
                    Logger.log("END INNING  " + ((JsonObject) baseResponse.getData()).toString());
                }
                // Any exception in the follow-up steps is caught and printed, so a failure there
                // does not escape the callback.
                try {

                    AppUtils.showToast(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.inning_end), 2, false);
                    if (isInningEnd) {
                        // An empty start time means the bowling side's inning never started: both
                        // its start and end are stamped now, saved, and handed to updateRunState;
                        // otherwise the over is finished.
                        if (NorviRex.getInstance().cache.getInningStartTime(bowlingScore).equalsIgnoreCase("")) {
                            bowlingScore.setInningStartTime(AppUtils.getCurrentDateTime());
                            bowlingScore.setInningEndTime(AppUtils.getCurrentDateTime());
                            NorviRex.getInstance().cache.updateMatchDetail(bowlingScore.getPkMatchDetId(), bowlingScore.getContentValues());

                            updateRunState(MatchScoreCardActivity.this, bowlingScore.getFkMatchId(), bowlingScore.getFkTeamId(), isInningEnd, alertMsg, isMatchEnd);
                        } else {
                            finishOver(MatchScoreCardActivity.this);
                        }
                    } else {
                        // A DL match in its first inning goes straight to the ball result with the
                        // alert message.
                        if (match.getIsDL() == 1 && match.getCurrentInning() == 1) {
                            setBallResult(MatchScoreCardActivity.this, alertMsg, isMatchEnd);
                        } else {
                            // If the bowling side has not started batting, a match end closes the
                            // activity with RESULT_OK and anything else hides the scoring panel;
                            // otherwise the match event dialog shows the alert.
                            if (NorviRex.getInstance().cache.getInningStartTime(bowlingScore).equalsIgnoreCase("")) {
                                if (isMatchEnd) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    hideScoringPanel(MatchScoreCardActivity.this);
                                }
                            } else {
                                showMatchEvent(MatchScoreCardActivity.this, "", alertMsg, 0);
                            }
                        }
                    }

                    // Runs on every reply that reaches this point, tagging the user as a scorer in
                    // analytics.
                    Analytics.getInstance(MatchScoreCardActivity.this)
                            .setUserProperty("Stakeholder_Type", "Scorer");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
