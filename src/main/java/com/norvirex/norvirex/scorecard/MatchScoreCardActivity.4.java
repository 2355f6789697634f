/*
 * Drives live cricket scoring from one screen, with the current batsmen, bowlers, match, both
 * score rows and the ball position kept in static fields that every method reads and changes.
 * Ball-level checks swap the batsmen at an over boundary, test whether the innings has used its
 * overs and decide whether new batsmen must be picked. Strike changes are written to the app cache
 * and redrawn in the striker highlight. At the end of a match a winner and margin are worked out
 * for the end-of-match dialog. Work is pushed to the server by queuing SyncJobIntentService with a
 * bundle built from this state.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.sync.SyncJobIntentService;
import com.google.android.material.navigation.NavigationView;

import app.base.AppBaseActivity;
import app.util.AppUtils;
import app.search.PlayerSelectListener;
import java.util.List;


public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.ScoreCardCallbacks,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener,
        ChangeMaxOverFragment.MaxOverChangeListener, ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.OnMatchEventListener, PlayerSelectListener {
    /**
     * Static, so the same player objects are seen by every instance of this activity and by any
     * other class that refers to them; they are null until set and several methods return early or
     * skip work on null.
     */
    public static Player striker;
    public static Player nonStriker;
    public static Player currentBowler;
    public static Player previousBowler;
    public static Match match;
    public static MatchScore battingScore;
    public static MatchScore bowlingScore;
    public static BallStatistics lastBallStatistics;
    /**
     * Over and ball counters start at 1, and checkOverEnd reads currentBall - 1 as the number of
     * balls already bowled in the over.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;
    /**
     * Created eagerly so code that reads scoringRuleData.batsmanA or batsmanB does not start from
     * a null holder; checkOverEnd still allows scoringRule to be set to null later.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();

    /**
     * Fields are filled by ButterKnife view binding; tvTitle and tvTarget take their ids from the
     * com.norvirex.bermudaCricket R class rather than this package's R.
     */
    @BindView(R.id.tvStrikerName)
    public TextView tvStrikerName;
    @BindView(R.id.tvNonStrikerName)
    public TextView tvNonStrikerName;
    @BindView(R.id.btnHighlightStriker)
    public CircleImageView btnHighlightStriker;
    @BindView(R.id.btnHighlightNonStriker)
    public CircleImageView btnHighlightNonStriker;
    @BindView(R.id.layPlayerA)
    public RelativeLayout layPlayerA;
    @BindView(R.id.layPlayerB)
    public RelativeLayout layPlayerB;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTarget)
    public TextView tvTarget;
    /**
     * overCount also holds a team's match detail id, or 0 for a draw or tie, while showMatchResult
     * works out a multi-innings result; ballCount is passed as the is_match_end value when
     * changeBowler starts a sync.
     */
    public int overCount = 0, ballCount = 0;

    /**
     * Used as a 0/1 flag; startScoringSync sends it as is_over_complete and then sets it back to
     * 0, so it is sent only once per over.
     */
    public int isOverComplete = 0;
    public boolean stateFlag = false;
    public List<BallTypeText> ballTypeTexts;
    public Dialog dialog;
    public boolean isInningOver;
    public boolean isProgressShown = false;
    public boolean isMatchPaused;
    public boolean isEndingOver = false;
    public int pendingEventCount = 0;
    /**
     * Sent to the sync service under the is_edit_score key.
     */
    public int extraRunsCount = 0;


    /**
     * Inning value 1 only forwards the given result to EndMatchDialogFragment; inning value 2 may
     * work the winner and margin out from cached team totals; any other value does nothing.
     */
    public final void showMatchResult(String wonBy, String reason, int winTeamMatchDetailId) {
        if (match.getInning() == 1) {
            Bundle bundle;
            EndMatchDialogFragment dialogFragment = EndMatchDialogFragment.newInstance();
            dialogFragment.setCancelable(false);
            dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            bundle = new Bundle();
            bundle.putParcelable("bat_match_detail", battingScore);
            bundle.putParcelable("bowl_match_detail", bowlingScore);
            bundle.putParcelable("match", match);
            // The dialog is made not cancelable and receives both score rows and the match, so it
            // can show the result without reading the static fields.
            bundle.putBoolean("No", isEndingOver);

            if (reason != null) {
                bundle.putString("extra_end_reason", reason);
            }

            if (wonBy != null) {
                bundle.putString("wonBy", wonBy);
            }

            if (winTeamMatchDetailId != 0) {
                // The winner's name is picked by comparing the id with the batting row's
                // pkMatchDetId; any other non-zero id is taken to be the bowling side.
                bundle.putString("team_name", winTeamMatchDetailId == battingScore.getPkMatchDetId() ? AppUtils.getTeamName(match, battingScore) : AppUtils.getTeamName(match, bowlingScore));
                bundle.putInt("win_team_match_detail_id", winTeamMatchDetailId);
            }
            dialogFragment.setArguments(bundle);

            // Showing a fragment on an activity that is finishing can fail, so the dialog is
            // skipped in that case.
            if (!isFinishing()) {
                dialogFragment.show(getSupportFragmentManager(), "Dialog Fragment");
            }
        } else if (match.getInning() == 2) {
            String result = "Drawn";
            boolean showResult = true;
            // Work out the result ourselves unless it was drawn/abandoned or a winner and margin were given
            if ((reason == null || !reason.equalsIgnoreCase("Drawn") && !reason.equalsIgnoreCase("Abandoned"))
                    && (AppUtils.isEmptyString(wonBy) || winTeamMatchDetailId <= 0)) {

                // totalWickets is the team's player count minus one, so an eleven-player side can
                // lose at most ten wickets; maxWickets is the batting count for this innings, used
                // for the all-out tests below.
                int totalWickets = NorviRex.getInstance().cache.getTeamPlayerCount(battingScore.getFkMatchId(), battingScore.getFkTeamId()) - 1;
                final int maxWickets = NorviRex.getInstance().cache.getBattingPlayerCount(battingScore.getFkMatchId(), battingScore.getFkTeamId(), battingScore.getInning());
                if (winTeamMatchDetailId == 0) {
                    // Follow-on case in the third innings: currentInning is always 3 here, so an
                    // innings prefix is always added; for example 350 - 300 gives "an innings and
                    // 50 runs", and equal totals give "Drawn".
                    if (battingScore.getIsFollowOn() == 1 && match.getCurrentInning() == 3 && battingScore.getTrailBy() > 0) {
                        int bowlingScoures = NorviRex.getInstance().cache.getTeamTotalRuns(bowlingScore.getFkTeamId(), match.getPkMatchId());
                        int battingScoures = NorviRex.getInstance().cache.getTeamTotalRuns(battingScore.getFkTeamId(), match.getPkMatchId());
                        int runs = bowlingScoures - battingScoures;
                        if (runs == 0) {
                            overCount = 0;
                            wonBy = "Drawn";
                        } else {
                            overCount = bowlingScore.getPkMatchDetId();
                            wonBy = (match.getCurrentInning() == 3 ? "an innings and " : "") + (runs > 1 ? runs + " runs" : runs + " run");
                            result = "Resulted";
                        }
                        f.o.a.e_2.a("reason-1 " + result);
                        f.o.a.e_2.a("wonBy-1 " + wonBy);
                        reason = result;
                    } else if (match.getCurrentInning() == 3 && battingScore.getIsFollowOn() == 0 && battingScore.getTrailBy() > 0 && battingScore.getTotalWicket() >= maxWickets - 1) {
                        int bowlingScoures = NorviRex.getInstance().cache.getTeamTotalRuns(bowlingScore.getFkTeamId(), match.getPkMatchId());
                        int battingScoures = NorviRex.getInstance().cache.getTeamTotalRuns(battingScore.getFkTeamId(), match.getPkMatchId());
                        int runs = bowlingScoures - battingScoures;
                        if (runs == 0) {
                            overCount = 0;
                            wonBy = "Drawn";
                        } else {
                            overCount = bowlingScore.getPkMatchDetId();
                            wonBy = (match.getCurrentInning() == 3 ? "an innings and " : "") + (runs > 1 ? runs + " runs" : runs + " run");
                            result = "Resulted";
                        }
                        reason = result;
                    } else if (match.getCurrentInning() == 4) {
                        int chasingScoures = NorviRex.getInstance().cache.getTeamTotalRuns(battingScore.getFkTeamId(), match.getPkMatchId());
                        int dismissingScores = NorviRex.getInstance().cache.getTeamTotalRuns(bowlingScore.getFkTeamId(), match.getPkMatchId());
                        if (chasingScoures > dismissingScores) {
                            overCount = battingScore.getPkMatchDetId();
                            int wickets = (totalWickets) - battingScore.getTotalWicket();
                            wonBy = wickets > 1 ? wickets + " wickets" : wickets + " wicket";
                            f.o.a.e_2.a("reason-2 " + "Resulted");
                            f.o.a.e_2.a("wonBy-2 " + wonBy);
                            reason = "Resulted";
                        } else if (battingScore.getTotalWicket() >= maxWickets - 1) {
                            int bowlingScoures = NorviRex.getInstance().cache.getTeamTotalRuns(bowlingScore.getFkTeamId(), match.getPkMatchId());
                            int battingScoures = NorviRex.getInstance().cache.getTeamTotalRuns(battingScore.getFkTeamId(), match.getPkMatchId());
                            int runs = bowlingScoures - battingScoures;
                            // reason starts as Tie and becomes Resulted only when the totals
                            // differ; for example 280 - 270 gives "10 runs", and 0 gives wonBy
                            // "Tie".
                            reason = "Tie";
                            if (runs == 0) {
                                overCount = 0;
                                wonBy = "Tie";
                            } else {
                                overCount = bowlingScore.getPkMatchDetId();
                                wonBy = runs > 1 ? runs + " runs" : runs + " run";
                                reason = "Resulted";
                            }
                            f.o.a.e_2.a("reason-3 " + reason);
                            f.o.a.e_2.a("wonBy-3 " + wonBy);
                        } else {
                            // The chase is still going, so no result is shown and the flow falls
                            // through to swapBattingTeams below.
                            showResult = false;
                        }
                    } else {
                        showResult = false;
                    }
                } else {
                    // With a winner id given, a win by the batting side is counted in wickets
                    // left, and a win by the bowling side is counted in runs.
                    if (winTeamMatchDetailId == battingScore.getPkMatchDetId()) {
                        int wickets = (totalWickets) - battingScore.getTotalWicket();
                        wonBy = wickets > 1 ? wickets + " wickets" : wickets + " wicket";
                        reason = "Resulted";
                    } else if (winTeamMatchDetailId == bowlingScore.getPkMatchDetId()) {
                        int bowlingScoures = NorviRex.getInstance().cache.getTeamTotalRuns(bowlingScore.getFkTeamId(), match.getPkMatchId());
                        int battingScoures = NorviRex.getInstance().cache.getTeamTotalRuns(battingScore.getFkTeamId(), match.getPkMatchId());
                        int runs = bowlingScoures - battingScoures;
                        // A negative difference is clamped to 0, so the text reads "0 run" instead
                        // of a negative number.
                        if (runs < 0) {
                            runs = 0;
                        }
                        wonBy = runs > 1 ? runs + " runs" : runs + " run";
                        reason = "Resulted";
                    } else {
                        showResult = false;
                    }
                }
            }

            // When no result could be decided, the innings is handed to swapBattingTeams instead
            // of ending the match.
            if (showResult) {
                f.o.a.e_2.a("result-3 " + reason);
                f.o.a.e_2.a("wonBy-3 " + wonBy);
                f.o.a.e_2.a("winTeamMatchDetailId-3 " + winTeamMatchDetailId);
                showEndMatchDialog(wonBy, reason);
            } else {
                swapBattingTeams();
            }
        }
    }

    /**
     * The count left is batting players minus wickets fallen; for example 11 - 8 = 3, which still
     * allows a pair at the crease, so if the innings has not reached the match's overs it returns
     * true when either batsman slot in scoringRuleData is empty.
     */
    public final boolean needsBatsmanSelection() {
        int totalWickets = NorviRex.getInstance().cache.getBattingPlayerCount(battingScore.getFkMatchId(), battingScore.getFkTeamId(), battingScore.getInning()) - battingScore.getTotalWicket();
        if (totalWickets >= 2 && !battingScore.getOversPlayed().equalsIgnoreCase(match.getOvers()))
            return scoringRuleData.batsmanA == null || scoringRuleData.batsmanB == null;

        return false;
    }

    /**
     * Does nothing unless both batsmen are set, since their names and photos fill the two choices.
     */
    public final void showStrikeChangeDialog() {
        if (striker == null || nonStriker == null)
            return;

        pendingEventCount = 0;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        View viewInflated = getLayoutInflater().inflate(R.layout.raw_dialog_strike_change, null);
        alertDialogBuilder.setView(viewInflated);
        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCancelable(false);
        ((TextView) viewInflated.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle)).setText(getString(R.string.title_select_striker));

        final View viewBatsman1 = viewInflated.findViewById(com.norvirex.bermudaCricket.R.id.viewBatsman1);
        final View viewBatsman2 = viewInflated.findViewById(com.norvirex.bermudaCricket.R.id.viewBatsman2);

        // The first tile marks the current striker to keep the strike (isInningOver true); the
        // second marks the non-striker (false). Each tap also passes the tapped and the other tile
        // to the static helpers, with the value 1 or 2.
        viewBatsman1.setOnClickListener(view -> {
            MatchScoreCardActivity.setPendingOvers(this, 1);
            isInningOver = true;
            MatchScoreCardActivity.onButtonPressed(this, viewBatsman1);
            MatchScoreCardActivity.dispatchViewClick(this, viewBatsman2);
        });

        viewBatsman2.setOnClickListener(view -> {
            MatchScoreCardActivity.setPendingOvers(this, 2);
            isInningOver = false;
            MatchScoreCardActivity.onButtonPressed(this, viewBatsman2);
            MatchScoreCardActivity.dispatchViewClick(this, viewBatsman1);
        });

        ImageView imgStriker = viewBatsman1.findViewById(com.norvirex.bermudaCricket.R.id.imgPlayer);
        ImageView imgNonStriker = viewBatsman2.findViewById(com.norvirex.bermudaCricket.R.id.imgPlayer);
        final TextView tvStrikerName = viewBatsman1.findViewById(com.norvirex.bermudaCricket.R.id.tvPlayerName);
        final TextView tvNonStrikerName = viewBatsman2.findViewById(com.norvirex.bermudaCricket.R.id.tvPlayerName);
        tvStrikerName.setText(striker.getName());
        AppUtils.loadImage(this, striker.getPhoto(), imgStriker, false, false, -1, false, null, "m", "user_profile/");
        AppUtils.loadImage(this, nonStriker.getPhoto(), imgNonStriker, false, false, -1, false, null, "m", "user_profile/");
        tvNonStrikerName.setText(nonStriker.getName());

        Button negativeButton = viewInflated.findViewById(com.norvirex.bermudaCricket.R.id.btnNegative);
        negativeButton.setVisibility(View.GONE);
        // The cancel button is hidden, so with setCancelable(false) the dialog only closes through
        // the confirm button.
        negativeButton.setOnClickListener(view -> {
            alertDialog.dismiss();
            if (currentBowler == null)
                MatchScoreCardActivity.clearBallState(this);
        });
        viewInflated.findViewById(com.norvirex.bermudaCricket.R.id.btnPositive).setOnClickListener(view -> {
            // Confirming is refused with a toast while getPendingOvers returns 0, so the dialog
            // stays open until a tile has been tapped.
            if (MatchScoreCardActivity.getPendingOvers(this) == 0) {
                AppUtils.showToast(this, getString(R.string.error_msg_please_select_any_player), 1, true);
                return;
            }

            alertDialog.dismiss();

            // isInningOver true keeps the roles as they are; false swaps them by calling
            // setStriker and setNonStriker on the other player's batting info.
            if (isInningOver) {
                striker.getBattingInfo().setStriker();
                nonStriker.getBattingInfo().setNonStriker();
            } else {
                nonStriker.getBattingInfo().setStriker();
                striker.getBattingInfo().setNonStriker();
            }

            MatchScoreCardActivity.stopTimer(this);

            // When no bowler is set yet, clearBallState runs after the choice is confirmed.
            if (currentBowler == null)
                MatchScoreCardActivity.clearBallState(this);
        });

        alertDialog.show();
    }

    /**
     * Preconditions: ballTypeTexts must not be null, and when lastBallStatistics is set its ball
     * type must not be null, or these calls throw.
     */
    public final void checkOverEnd() {
        // Swap the batsmen once an over is complete, unless the last ball was an extra or a dot ball
        if (ballTypeTexts.size() > 0 && scoringRule != null && !scoringRule.isExtra() && lastBallStatistics != null && lastBallStatistics.getExtraTypeRun() == 0 && !lastBallStatistics.getBallType().equalsIgnoreCase("dot_ball")) {
            // Returns early in the middle of an over; for example "5.3" has the fraction "3" and
            // returns, while "6.0" goes on.
            if (battingScore.getOversPlayed().contains(".") && !battingScore.getOversPlayed().equalsIgnoreCase("0") && (!battingScore.getOversPlayed().contains(".") || !battingScore.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))) {
                return;
            }

            // currentBall - 1 of 0 or 6 marks a completed over, for example currentBall 7 after
            // six legal balls; the currentOver > 1 test stops a swap before the first over has
            // been bowled.
            if ((currentBall - 1 == 0 || currentBall - 1 == 6) && currentOver > 1) {
                swapBatsmen();
            }
        } else if (ballTypeTexts.size() > 0 && scoringRule == null && lastBallStatistics != null && lastBallStatistics.getExtraTypeRun() == 0 && !lastBallStatistics.getBallType().equalsIgnoreCase("dot_ball")) {
            if (battingScore.getOversPlayed().contains(".") && !battingScore.getOversPlayed().equalsIgnoreCase("0") && (!battingScore.getOversPlayed().contains(".") || !battingScore.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))) {
                return;
            }

            if ((currentBall - 1 == 0 || currentBall - 1 == 6) && currentOver > 1) {
                swapBatsmen();
            }
        }
    }

    /**
     * The bowler passed in is stored in previousBowler before anything else is done.
     */
    public void changeBowler(Player bowler) {

        previousBowler = bowler;
        // The current bowler's cached stats are only updated once the batting side has runs and
        // overs other than "0" or "0.0".
        if (currentBowler != null && battingScore.getTotalRun() != 0 && !battingScore.getOversPlayed().equalsIgnoreCase("0") && !battingScore.getOversPlayed().equalsIgnoreCase("0.0"))
            NorviRex.getInstance().cache.updateBowlerStats(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), match.getCurrentInning());

        // Without a network the sync is not started and only a toast is shown; with one, a
        // progress dialog is shown and isProgressShown is set so other code can tell that it is
        // open.
        if (AppUtils.isNetworkAvailable(this)) {
            isProgressShown = true;
            dialog = AppUtils.showProgressDialog(this, true);
            // start sync
            startScoringSync(true, ballCount, false);
        } else
            AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);
    }

    /**
     * The orange highlight follows whichever of batsmanA or batsmanB has isStriker() true; when
     * neither does, the colours are left as they were.
     */
    public final void updateStrikerHighlight() {
        if (scoringRuleData.batsmanA != null && scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
            btnHighlightStriker.setImageResource(R.color.orange_dark);
            btnHighlightNonStriker.setImageResource(R.color.white_20_opacity);
            tvStrikerName.setTextColor(ContextCompat.getColor(this, R.color.orange_dark));
            tvNonStrikerName.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else if (scoringRuleData.batsmanB != null && scoringRuleData.batsmanB.getBattingInfo().isStriker()) {
            btnHighlightNonStriker.setImageResource(R.color.orange_dark);
            btnHighlightStriker.setImageResource(R.color.white_20_opacity);
            tvNonStrikerName.setTextColor(ContextCompat.getColor(this, R.color.orange_dark));
            tvStrikerName.setTextColor(ContextCompat.getColor(this, R.color.white));
        }

        // Only one layout changes per call: when batsmanA is null, only layout A is hidden and
        // layout B keeps its current visibility; both are made visible only when both batsmen are
        // set.
        if (scoringRuleData.batsmanA == null) {
            layPlayerA.setVisibility(View.INVISIBLE);
        } else if (scoringRuleData.batsmanB == null) {
            layPlayerB.setVisibility(View.INVISIBLE);
        } else {
            layPlayerA.setVisibility(View.VISIBLE);
            layPlayerB.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only returns true for an inning value of 1, and the overs limit is chosen in this order:
     * DL/VJD revised overs, then a reduced-overs value, then the match's overs.
     */
    public final boolean isInningOversComplete() {
        double overs;

        if (match.getInning() == 1) {
            if (match.getIsDL() == 1 || match.getIsVJD() == 1) {
                // compare overs played with the revised overs set for DL/VJD
                if (AppUtils.isEmptyString(battingScore.getRevisedOvers()) || AppUtils.isEmptyString(battingScore.getOversPlayed())) {
                    return false;
                } else {
                    // Overs are compared as decimals, so "19.4" is 19.4, below 20, and only "20"
                    // or more counts as complete.
                    return (Double.parseDouble(battingScore.getOversPlayed()) >= Double.parseDouble(battingScore.getRevisedOvers()));
                }
            } else if (!AppUtils.isEmptyString(match.getOverReduce())) {

                // compare overs played with the reduced overs if overs were changed during play
                if (AppUtils.isEmptyString(battingScore.getOversPlayed())) {
                    return false;
                } else {
                    overs = Double.parseDouble(match.getOverReduce());
                    return (Double.parseDouble(battingScore.getOversPlayed()) >= overs);
                }
            } else {

                // compare over played with match over
                overs = Double.parseDouble(match.getOvers());
                // This branch has no empty check, so oversPlayed and the match's overs must be
                // parseable numbers here, or Double.parseDouble throws.
                return (Double.parseDouble(battingScore.getOversPlayed()) >= overs);
            }

        }

        return false;
    }

    /**
     * Each batsman's strike flags are written to the cache by their batting id; a null batsman is
     * skipped, and nothing is written when the cache is null.
     */
    public final void saveBatsmenState() {
        if (NorviRex.getInstance().cache != null) {
            if (striker != null)
                NorviRex.getInstance().cache.updateBattingInfo(striker.getBattingInfo().getPkPlayerBatId(), striker.getBattingInfo().getContentValueStrikeUpdate());

            if (nonStriker != null)
                NorviRex.getInstance().cache.updateBattingInfo(nonStriker.getBattingInfo().getPkPlayerBatId(), nonStriker.getBattingInfo().getContentValueStrikeUpdate());
        }

        // The highlight is redrawn last, so it reads scoringRuleData after syncScoringRuleData has
        // run.
        syncScoringRuleData();
        updateStrikerHighlight();
    }

    /**
     * The current match, team, inning and flag state is copied into a bundle, so the service gets
     * a snapshot taken at queue time; the match summary is taken from the text currently shown in
     * tvTarget.
     */
    public final void startScoringSync(boolean LeaveScoring, int matchEnd, boolean inningEnd) {
        Bundle bundle = new Bundle();
        bundle.putInt("match_id", match.getPkMatchId());
        bundle.putInt("teamId_A", battingScore.getFkTeamId());
        bundle.putInt("teamId_B", bowlingScore.getFkTeamId());
        bundle.putInt("is_match_end", matchEnd);
        bundle.putInt("current_inning", match.getCurrentInning());
        bundle.putBoolean("leave_scoring", LeaveScoring);
        bundle.putBoolean("is_inning_end", inningEnd);
        bundle.putInt("is_over_complete", isOverComplete);
        bundle.putInt("is_edit_score", extraRunsCount);
        bundle.putString("extra_match_summary", tvTarget.getText().toString());
        bundle.putString("access_token", NorviRex.getInstance().getAccessToken2());

        Intent mServiceIntent = new Intent(this, SyncJobIntentService.class);
        mServiceIntent.putExtra("bundle", bundle);
        // Work is queued through the JobIntentService enqueueWork pattern, so the sync runs off
        // the UI thread, after this method has returned.
        SyncJobIntentService.enqueueWork(this, mServiceIntent);
        if (isOverComplete == 1)
            isOverComplete = 0;
    }

}
