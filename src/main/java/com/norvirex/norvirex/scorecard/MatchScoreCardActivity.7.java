/*
 * Drives ball-by-ball cricket scoring on one screen. recordBall stores each delivery, runs the
 * scoring rules through ballEventHelper, refreshes the display and then decides whether the
 * innings ends, an over-complete dialog opens or the strike must be confirmed after a dismissal.
 * endOver closes an over, writes the bowler's overs and the over summary, and opens
 * OverCompleteFragment. handleEndAction and onInningEnd write the innings result and sync it or
 * swap teams offline. Match, players, scores and rule data sit in static fields so that the
 * helper, the dialogs and these methods all read and update one shared state.
 */
package com.norvirex.norvirex.scorecard;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;

import app.base.AppBaseActivity;
import app.util.PrefsHelper;
import app.util.AppUtils;
import app.util.AppConstants;
import app.log.Logger;
import app.search.PlayerSelectListener;
import app.search.scoring.BallEventHelper;
import java.util.List;

public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, PlayerSelectListener {

    /**
     * Ball number within the current over; endOver resets it to 1 and recordBall passes it to
     * showOverCompleteIfNeeded.
     */
    public static int currentBall = 1;
    /**
     * Number of recorded balls between server syncs; syncBalls treats 0 as 1.
     */
    public static int matchSyncBall;
    /**
     * Current batting pair and bowler, shared with the dialogs through the bundles built in this
     * class.
     */
    public static Player striker, nonStriker, currentBowler;
    /**
     * Statistics of the ball being recorded; recordBall dereferences it before any null check, so
     * it must be set before each call.
     */
    public static BallStatistics lastBallStatistics;
    public static Team teamA = null;
    public static Team teamB = null;
    /**
     * Rule outcome of the latest ball; recordBall reads its out type and extra flag after
     * processBall has filled them.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    /**
     * Batting and bowling side score rows; their primary keys are used for every updateMatchScore
     * write.
     */
    public static MatchScore battingScore, bowlingScore;

    public static boolean isMatchStarted = false;
    public static Match match;
    /**
     * Must be assigned before recordBall runs, which calls processBall on it for every ball.
     */
    public static BallEventHelper ballEventHelper;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTarget)
    public TextView tvTarget;

    @BindView(R.id.tvRunStatics)
    public TextView tvRunStatics;
    @BindView(R.id.progressBarSync)
    public ProgressBar progressBarSync;
    @BindView(R.id.layScoring)
    public LinearLayout layScoring;
    @BindView(R.id.laySigns)
    public LinearLayout laySigns;
    @BindView(R.id.lvItems)
    public RecyclerView lvItems;
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    /**
     * Every recorded ball in display order; its size decides when syncBalls posts to the server.
     */
    public List<BallTypeText> ballTypeTexts;
    /**
     * handleEndAction also stores the bowling score's row id in overCount before showing the match
     * result.
     */
    public int overCount = 0, ballCount = 0;
    public boolean isInningOver;
    public Dialog progressDialog;
    /**
     * Compared with the declared and forfeited option strings to choose which innings-end flag is
     * written.
     */
    public String currentRunText = "";
    public boolean awaitingOverComplete = false;
    public String lastEventText;
    public boolean isBowlerChanged = false;
    /**
     * Passed to requestPauseInning when the bowler-changed branch of handleEndAction runs.
     */
    public String matchEventType = "", matchEventDesc = "";
    /**
     * isInningEnd, isAllOutPending, dlsPending and isLowBattery pick the branch that
     * handleEndAction runs, in that priority order after isBowlerChanged.
     */
    public boolean isInningEnd = false;
    public boolean isAllOutPending = false;
    public boolean dlsPending = false;
    public boolean isLowBattery = false;
    public boolean isSyncing = false;
    public boolean endMatchPending = false;
    /**
     * When above zero, the batting side is flagged all out in first-innings-type matches and a
     * result may be shown.
     */
    public int allOutCount = 0;
    public boolean isEndingOver = false;
    /**
     * While set, recordBall zeroes the over and bowler ball counters in the rule so the ball does
     * not advance the over.
     */
    public boolean isOverEnding = false;
    public boolean isEndOverPending = false;

    @BindView(R.id.switchAutoBallVideo)
    public SwitchCompat switchAutoBallVideo;
    @BindView(R.id.tvVideoStartIn)
    public TextView tvVideoStartIn;
    @BindView(R.id.layTimer)
    public LinearLayout layTimer;
    /**
     * Runs autoVideoRunnable; endOver removes its pending callbacks.
     */
    public Handler handler = new Handler();
    /**
     * Records that endOver itself switched the auto ball video off, as distinct from the user
     * doing it.
     */
    public boolean autoBallVideoDisabled = false;

    public final void showScoringHelp() {
        //  if app help screen not shown then only showing help
        if (!PrefsHelper.getInstance(this, AppConstants.APP_PREF).getBoolean(AppConstants.PREF_SCORING_HELP, false)) {
            // The highlight is posted one second later, but the preference is written at once, so
            // the help appears only on the first visit even if the screen closes first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHighlight(MatchScoreCardActivity.this, layScoring, 1, -3, R.string.scoring_help_title, R.string.scoring_help, true, true);
                }
            }, 1000L);
            PrefsHelper.getInstance(this, AppConstants.APP_PREF).putBoolean(AppConstants.PREF_SCORING_HELP, true);
        } else {
            // Once the scoring help has been seen, the streaming signs help is offered instead.
            showSignsHelp();
        }
    }

    /**
     * Toggles the striker flag of each batter separately, so a pair with one striker and one
     * non-striker swap roles; maiden-over tracking is updated first and the new state is persisted
     * last.
     */
    public final void swapBatsmen() {
        updateMaidenOvers();
        if (striker != null) {
            if (striker.getBattingInfo().isStriker()) {
                striker.getBattingInfo().setNonStriker();
            } else {
                striker.getBattingInfo().setStriker();
            }
        }

        if (nonStriker != null) {
            if (nonStriker.getBattingInfo().isStriker()) {
                nonStriker.getBattingInfo().setNonStriker();
            } else {
                nonStriker.getBattingInfo().setStriker();
            }
        }

        saveBatsmenState();
    }

    public final void showSignsHelp() {
        if (!PrefsHelper.getInstance(this, AppConstants.APP_PREF).getBoolean("pref_streaming_sign_help", false)) {
            laySigns.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Records one delivery and decides what follows: innings end through proceedAfterBall, the
     * over-complete dialog, or the strike-change dialog after catches, run outs and obstruction.
     */
    public final void recordBall(BallTypeText ballTypeText) {
        // The all-out threshold offset, set below from the out type.
        int allOutWicket = 0;
        Logger.debug("RULE " + scoringRule + " RUN " + lastBallStatistics.getRun());

        if (isOverEnding) {
            scoringRule.setUpdateOver(0);
            scoringRule.setCountBallForBowler(0);
        }

        // Added before rules run, so the sync count in syncBalls includes this ball.
        ballTypeTexts.add(ballTypeText);

        scoringRuleData.currentBall = lastBallStatistics;

        // Refreshes the shared rule data from the current screen state before the ball is stored.
        syncScoringRuleData();

        // The database row id returned by the insert is kept on the ball so later updates hit the
        // same row.
        scoringRuleData.currentBall.setPkMatchStatId(NorviRex.getApp().database.insertBallStatistics(scoringRuleData.currentBall));

        //apply rules, keeping the rule data instance handed to the helper
        ScoringRuleData data = scoringRuleData;
        // processBall updates the rule data it is given; the result is read back through the same
        // instance.
        ballEventHelper.processBall(scoringRule, data, match.getOvers());
        scoringRuleData = data;

        lastBallStatistics = scoringRuleData.currentBall;
        recreateGridObj(false, false);

        // Reloads players and scores after the rules have changed them, so the display and checks
        // below see post-ball values.
        loadScoringState();
        updateScoreDisplay();
        // Team size for this innings; the side is all out when wickets reach teamPlayers minus
        // allOutWicket, for example 11 players gives 10 wickets, or 9 when the out type is retired
        // hurt.
        int teamPlayers = NorviRex.getApp().database.getPlayersCount(battingScore.getFkMatchId(), battingScore.getFkTeamId(), battingScore.getInning());

        // a retired hurt batsman changes the wicket count that makes the team all out
        if (scoringRule.getOutType().equalsIgnoreCase("retired_hurt")) {
            allOutWicket = 2;
        } else {
            allOutWicket = 1;
        }

        if (match.getInning() == 1) {
            int targetScore;

            // With a DL or VJD revision, a revised target of 150 gives targetScore 149, so the
            // chase ends at 150; otherwise the bowling side's total, say 180, means the chase ends
            // at 181.
            if (match.getIsDL() == 1 || match.getIsVJD() == 1) {
                if (battingScore.getRevisedTarget() == 0) {
                    targetScore = bowlingScore.getTotalRun();
                } else {
                    targetScore = battingScore.getRevisedTarget() - 1;
                }
            } else {
                targetScore = bowlingScore.getTotalRun();
            }

            // Ends play when overs are used up, the side is all out, or the chasing side passes
            // targetScore; the chase check applies only once the database holds a non-empty
            // innings status for the bowling side.
            if (isInningOversComplete() ||
                    (battingScore.getTotalWicket() >= teamPlayers - allOutWicket) || (!NorviRex.getApp().database.getInningStatus(bowlingScore).equalsIgnoreCase("") && battingScore.getTotalRun() > targetScore) || (battingScore.getTotalWicket() >= teamPlayers - allOutWicket)) {
                proceedAfterBall();
                return;
            }

            // On a legal delivery the over-complete check comes first; if it opens the dialog, the
            // strike-change dialog is not shown for that ball.
            if (!scoringRule.isExtra()) {
                if (showOverCompleteIfNeeded(currentBall)) {

                } else if (scoringRule.getOutType().equalsIgnoreCase("caught_out") ||
                        scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub") ||
                        scoringRule.getOutType().equalsIgnoreCase("run_out") ||
                        scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub") ||
                        scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled") ||
                        scoringRule.getOutType().equalsIgnoreCase("caught_behind") ||
                        scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub") ||
                        scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field")) {
                    saveAuditLog("popup_strike_change_after_out");
                    showStrikeChangeDialog();
                    return;
                }
                return;
            }

            // Extras skip the over-complete check, but a dismissal of these types still asks which
            // batter takes strike.
            if (scoringRule.getOutType().equalsIgnoreCase("caught_out") ||
                    scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub") ||
                    scoringRule.getOutType().equalsIgnoreCase("run_out") ||
                    scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub") ||
                    scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled") ||
                    scoringRule.getOutType().equalsIgnoreCase("caught_behind") ||
                    scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub") ||
                    scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field")) {
                saveAuditLog("popup_strike_change_after_out");
                showStrikeChangeDialog();
            }
        } else {
            // Here play ends on all out, or in the fourth innings once the batting side's lead is
            // above zero.
            if (battingScore.getTotalWicket() >= teamPlayers - allOutWicket ||
                    ((match.getCurrentInning() == 4 && battingScore.getLeadBy() > 0))) {
                proceedAfterBall();
                return;
            }

            if (!scoringRule.isExtra()) {
                if ((showOverCompleteIfNeeded(currentBall))) {

                } else if ((scoringRule.getOutType().equalsIgnoreCase("caught_out") || scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub")
                        || scoringRule.getOutType().equalsIgnoreCase("run_out") || scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub")
                        || scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled")
                        || scoringRule.getOutType().equalsIgnoreCase("caught_behind")
                        || scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub")
                        || scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field"))) {
                    saveAuditLog("popup_strike_change_after_out");
                    showStrikeChangeDialog();
                    return;
                }

                return;
            }


            if (scoringRule.getOutType().equalsIgnoreCase("caught_out") || scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub")
                    || scoringRule.getOutType().equalsIgnoreCase("run_out") || scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub")
                    || scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled")
                    || scoringRule.getOutType().equalsIgnoreCase("caught_behind")
                    || scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub")
                    || scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field")) {
                saveAuditLog("popup_strike_change_after_out");
                showStrikeChangeDialog();
            }
        }
    }

    /**
     * Opens the over dialog with is_over_complete false, unlike endOver, which passes true and the
     * target text.
     */
    public final void showOverCompleteDialog() {
        OverCompleteFragment overCompleteFragment = OverCompleteFragment.newInstance();
        overCompleteFragment.setCancelable(false);
        overCompleteFragment.setStyle(1, 0);

        Bundle bundle = new Bundle();
        bundle.putParcelable("bat_match_detail", battingScore);
        bundle.putParcelable("select_bowler", currentBowler);
        bundle.putParcelable("striker", striker);
        bundle.putParcelable("non_striker", nonStriker);
        bundle.putParcelable("bowl_match_detail", bowlingScore);
        bundle.putParcelable("extra_ball_statistics", lastBallStatistics);
        bundle.putParcelable("match", match);
        bundle.putBoolean("is_over_complete", false);

        overCompleteFragment.setArguments(bundle);

        overCompleteFragment.show(getSupportFragmentManager(), "Dialog Fragment");
    }

    /**
     * Runs only the first branch whose flag is set, in this order: bowler change, innings end, all
     * out, DLS, low battery, new over. validateOverEnding adds an over-end check before the
     * innings is saved.
     */
    public final void handleEndAction(Intent intent, boolean canStartNewOver, boolean validateOverEnding) {
        if (isBowlerChanged) {
            saveBatsmanStats();
            if (validateOverEnding) {
                checkOverEnd();
            }
            // Sends the stored match event type and description with the pause request.
            requestPauseInning(matchEventType, matchEventDesc, false);
        } else if (isInningEnd) {
            saveBatsmanStats();

            if (validateOverEnding) {
                checkOverEnd();
            }

            // For first-innings-type matches the innings is closed with an end time, an all-out
            // flag when allOutCount is positive, and a sync that passes true as its last argument.
            if (match.getInning() == 1) {
                battingScore.setInningEndTime(AppUtils.getCurrentDateTime());

                if (match.getInning() == 1 && allOutCount > 0) {
                    battingScore.setIsAllOut(1);
                }
                NorviRex.getApp().database.updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValues());
                //If Net Connection is available the call API for sync scoring the data.
                if (AppUtils.isNetworkAvailable(this)) {
                    Logger.debug("battingTeamMatchDetail.getFkMatchId() " + battingScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingScore.getFkTeamId());
                    endMatchPending = false;
                    isSyncing = false;
                    syncMatchScore(false, ballCount, true);
                } else {
                    AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);
                }
            } else {
                battingScore.setInningEndTime(AppUtils.getCurrentDateTime());

                // Defaults to 1 when the intent has no end_or_declare_result extra.
                int declareReason = intent.getIntExtra("end_or_declare_result", 1);
                // Declared and any other reason both store declareReason; only the forfeited
                // option sets the forfeit flag.
                if (currentRunText.equalsIgnoreCase(getString(R.string.opt_innings_declared))) {
                    battingScore.setIsDeclare(declareReason);
                } else if (currentRunText.equalsIgnoreCase(getString(R.string.forieted))) {
                    battingScore.setIsForfeited(1);
                } else {
                    battingScore.setIsDeclare(declareReason);
                }

                NorviRex.getApp().database.updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValues());

                //If Net Connection is available the call API for sync scoring the data.
                if (AppUtils.isNetworkAvailable(this)) {
                    // The progress dialog is kept in progressDialog while the innings-end sync
                    // runs.
                    progressDialog = AppUtils.showProgress(this, true);
                    Logger.debug("battingTeamMatchDetail.getFkMatchId() " + battingScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingScore.getFkTeamId());
                    endMatchPending = false;
                    currentRunText = getString(R.string.opt_innings_declared);
                    isSyncing = false;
                    syncMatchScore(false, ballCount, true);
                } else {
                    AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);
                    // Offline, teams are swapped locally at once; when online, this method does
                    // not swap them here.
                    swapBattingTeams();
                }
            }
        } else if (isAllOutPending) {
            saveBatsmanStats();

            if (validateOverEnding) {
                checkOverEnd();
            }

            // check last team score
            if (allOutCount > 0) {
                allOutCount = 0;
                if (match.getInning() == 1) {
                    battingScore.setIsAllOut(1);
                    NorviRex.getApp().database.updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValues());
                }

                // A result is shown only when the side that is all out is batting in the last
                // innings: the second innings of a first-innings-type match or the fourth of a
                // second.
                if ((match.getInning() == 1 && match.getCurrentInning() == 2) || (match.getInning() == 2 && match.getCurrentInning() == 4)) {
                    final int target = bowlingScore.getRevisedTarget();
                    // Type 1: revised target 0, bowling total 200, batting total 185 gives 15,
                    // shown as "15 runs"; a revised target of 190 gives 5. Type 2 uses each team's
                    // total across all innings from the database.
                    int runs = match.getInning() == 1 ? ((target > 0 ? target : bowlingScore.getTotalRun()) - battingScore.getTotalRun()) : NorviRex.getApp().database.getTeamTotalRun(bowlingScore.getFkTeamId(), match.getPkMatchId()) - NorviRex.getApp().database.getTeamTotalRun(battingScore.getFkTeamId(), match.getPkMatchId());
                    // Negative margins are clamped to 0 before the text is built.
                    runs = runs < 0 ? 0 : runs;
                    overCount = bowlingScore.getPkMatchDetId();
                    showMatchResult(runs > 1 ? (runs + " runs") : (runs + " run"), "Resulted", overCount);
                } else {
                    showEndMatchDialog();
                }
            } else {
                showEndMatchDialog();
            }
        } else if (dlsPending) {
            // Cleared before the dialog opens, so the DLS dialog appears once per request.
            dlsPending = false;
            FragmentManager fm = getSupportFragmentManager();
            DLMethodDialogFragment alertDialog = DLMethodDialogFragment.newInstance(getString(R.string.scorer_notes));
            Bundle bundle = new Bundle();
            bundle.putParcelable("bat_match_detail", battingScore);
            bundle.putParcelable("bowl_match_detail", bowlingScore);
            bundle.putParcelable("match", match);
            bundle.putParcelable("team_A", teamA);
            bundle.putParcelable("team_B", teamB);
            alertDialog.setArguments(bundle);
            alertDialog.setCancelable(false);
            alertDialog.show(fm, "fragment_alert");
        } else if (isLowBattery) {
            // Cleared so the low-battery path runs once; it syncs and then asks for the next
            // player.
            isLowBattery = false;
            syncMatchScore(false, ballCount, false);
            showPlayerSelectionOut();
        } else if (canStartNewOver) {
            syncMatchScore(false, ballCount, false);
        }
    }

    public final void showBlankResult() {
        // Calls showMatchResult with empty text and id 0.
        showMatchResult("", "", 0);
    }

    /**
     * Refreshes the striker marker, the score, overs and target text, then runs syncBalls, which
     * may post to the server.
     */
    public final void updateScoreDisplay() {
        updateStrikerHighlight();
        // Shown as runs slash wickets, for example 145/3.
        tvRunStatics.setText((battingScore.getTotalRun()) + "/" + battingScore.getTotalWicket());

        updateOverStatics();
        updateTargetText();

        syncBalls();
    }

    public final void syncBalls() {
        gridButtonAdapter.setData(ballTypeTexts);
        if (ballTypeTexts != null && ballTypeTexts.size() > 0) {
            // Scrolls the ball list to the newest entry.
            lvItems.n1(ballTypeTexts.size() - 1);

            Logger.debug("SYNC BALL " + matchSyncBall);
            // Prevents the modulo below from dividing by zero, which would throw
            // ArithmeticException.
            if (matchSyncBall == 0) {
                matchSyncBall = 1;
            }
            Logger.debug("SYNC COND " + (ballTypeTexts.size() % (matchSyncBall)));
            // With matchSyncBall 6, the 12th ball triggers a sync and the 13th does not.
            if (ballTypeTexts.size() % (matchSyncBall) == 0) {
                //POST data on web side
                if (AppUtils.isNetworkAvailable(this)) {
                    Logger.debug("SYNC INTERNET " + (ballTypeTexts.size() % (matchSyncBall)));
                    progressBarSync.setVisibility(View.VISIBLE);
                    syncMatchScore(false, ballCount, false);
                } else if (canSyncOffline(this)) {
                    buildSyncRequest();
                }
            }
        }
    }

    /**
     * Forces the current over to end, saves overs for the team and bowler, stores an over summary,
     * then either ends the innings or opens the over-complete dialog.
     */
    public final void endOver() {

        syncScoringRuleData();

        // Updates the team's overs for a forced end; only the over columns are written back.
        scoringRuleData.battingTeamMatchDetail.updateOversForceEnd();

        if (NorviRex.getApp().database != null) {
            NorviRex.getApp().database.updateMatchScore(scoringRuleData.battingTeamMatchDetail.getPkMatchDetId(), scoringRuleData.battingTeamMatchDetail.getContentValueOverUpdate());
        }

        // A bowler figure such as "3.5" has fraction 5, so the bowler's overs are advanced; the
        // dot check keeps split from failing on whole figures like "4".
        if (scoringRuleData.bowler.getBowlingInfo().getOvers().contains(".") && Integer.parseInt(scoringRuleData.bowler.getBowlingInfo().getOvers().split("\\.")[1]) == 5) {

            // update only over column of bowler
            scoringRuleData.bowler.getBowlingInfo().updateOvers();

            if (NorviRex.getApp().database != null) {
                NorviRex.getApp().database.updatePlayerBowling(scoringRuleData.bowler.getBowlingInfo().getPkPlayerBowlId(), scoringRuleData.bowler.getBowlingInfo().getContentValueOverUpdate());
            }
        }

        // The summary is written only when the team's overs are a whole number, meaning the over
        // really closed.
        if (!scoringRuleData.battingTeamMatchDetail.getOversPlayed().contains(".")) {
            Logger.debug("OVER SUMMARY ENTRY " + scoringRuleData.battingTeamMatchDetail.getOversPlayed());
            if (NorviRex.getApp().database != null) {
                EndOverSummary endOverSummary = NorviRex.getApp().database.getEndOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.bowler.getPkPlayerId(), scoringRuleData.currentBall.getCurrentOver(), scoringRuleData.battingTeamMatchDetail.getInning());

                Player extraBowler = NorviRex.getApp().database.getOverBowler(scoringRuleData.battingTeamMatchDetail, scoringRuleData.bowlingTeamMatchDetail);

                NorviRex.getApp().database.insertEndOverSummary(scoringRuleData, endOverSummary, extraBowler);
            }
        }

        loadScoringState();
        // Reset for the next over, and isEndOverPending notes that an over end still awaits its
        // follow-up.
        currentBall = 1;
        isEndOverPending = true;


        // check match end or not
        if (isInningComplete()) {
            isEndingOver = false;
            proceedAfterBall();
            return;
        }

        isMatchStarted = true;

        // Marks that the over-complete dialog is waiting for its result.
        awaitingOverComplete = true;

        OverCompleteFragment overCompleteFragment = OverCompleteFragment.newInstance();
        overCompleteFragment.setCancelable(false);
        overCompleteFragment.setStyle(1, 0);

        Bundle bundle = new Bundle();
        bundle.putParcelable("bat_match_detail", battingScore);
        bundle.putParcelable("bowl_match_detail", bowlingScore);
        bundle.putParcelable("select_bowler", currentBowler);
        bundle.putParcelable("striker", striker);
        bundle.putParcelable("non_striker", nonStriker);
        bundle.putParcelable("extra_ball_statistics", lastBallStatistics);
        bundle.putParcelable("match", match);
        // Passes the current target text for the dialog's summary.
        bundle.putString("extra_match_summary", tvTarget.getText().toString());
        bundle.putBoolean("is_over_complete", true);

        overCompleteFragment.setArguments(bundle);

        overCompleteFragment.show(getSupportFragmentManager(), "Dialog Fragment");

        // pause the auto ball video while the over complete dialog is shown
        if (switchAutoBallVideo.isChecked()) {
            switchAutoBallVideo.setChecked(false);
            autoBallVideoDisabled = true;
        }
        tvVideoStartIn.setText("");
        layTimer.setVisibility(View.GONE);
        // Stops any pending auto video start and the streaming timer so neither fires behind the
        // dialog.
        handler.removeCallbacks(autoVideoRunnable);
        cancelStreamingTimer();
    }

    @Override
    public void onInningEnd(String reasonText, int wicketFallen) {
        saveAuditLog("inning_end_event_of_" + reasonText);
        saveBatsmanStats();

        battingScore.setInningEndTime(AppUtils.getCurrentDateTime());

        // Declare and forfeit flags are set only when match.getInning() is 2.
        if (match.getInning() == 2) {
            if (reasonText.equalsIgnoreCase(getString(R.string.opt_innings_declared))) {
                battingScore.setIsDeclare(1);
            } else if (reasonText.equalsIgnoreCase(getString(R.string.forieted))) {
                battingScore.setIsForfeited(1);
            }
        }

        // A positive wicketFallen marks the first-innings-type side as all out.
        if (match.getInning() == 1 && wicketFallen > 0) {
            battingScore.setIsAllOut(1);
        }

        NorviRex.getApp().database.updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValues());

        //If Net Connection is available the call API for sync scoring the data.
        if (AppUtils.isNetworkAvailable(this)) {
            progressDialog = AppUtils.showProgress(this, true);

            Logger.debug("battingTeamMatchDetail.getFkMatchId() " + battingScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingScore.getFkTeamId());
            endMatchPending = false;
            // Keeps the reason so later steps after the sync can tell a declaration or forfeit
            // from other endings.
            currentRunText = reasonText;
            isSyncing = false;
            syncMatchScore(false, ballCount, true);
        } else {
            //swapbatting team
            AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);
            swapBattingTeams();
        }


    }
}
