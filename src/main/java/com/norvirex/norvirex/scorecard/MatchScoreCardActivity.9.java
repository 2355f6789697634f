/*
 * Turns taps on the scoring pad into the next scoring step and offers share and undo for a cricket
 * match. Match, team, score, current players and ball position live in public static fields, so
 * every screen that reads them sees the same live state, and this class updates it in place. A run
 * tap first passes guards: a help overlay, a one-second debounce, and batsman and bowler
 * selection. It may then show an over-complete popup. After that it sends control to the wagon
 * wheel, a RunInputDialog for extras, or the dismissal screen. Launched screens use request codes
 * 10, 22 and 99, and the last one is kept in lastRequestCode.
 */
package com.norvirex.norvirex.scorecard;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;

import app.main.core.base.AppBaseActivity;
import app.util.PrefsHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.search.PlayerSelectListener;
import app.scorecard.RunInputDialog;
import java.util.List;

public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, PlayerSelectListener {
    /**
     * Static, so these values outlive any one activity instance and are read and written directly
     * as MatchScoreCardActivity.striker and so on. Code that changes them affects every screen
     * that uses them.
     */
    public static Player striker;
    public static Player nonStriker;
    public static Player currentBowler;
    public static Team teamA;
    public static Team teamB;
    public static Match match;
    public static MatchScore battingScore;
    public static MatchScore bowlingScore;
    public static BallStatistics lastBallStatistics;
    public static UndoRuleData undoRuleData;
    public static int previousBowlerId;
    public static boolean isMatchStarted;
    /**
     * The over and ball counters start at 1, not 0. The over-complete check passes currentBall -
     * 1, the ball before the one currentBall points at.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;
    public static int matchSyncBall;
    public static int fiveSevenBall;
    public static int isLiveMatchEditScore;
    public static int isVideoAnalyst;
    public static int isBallVideoEnabled;
    public static int isLiveStreaming2;
    public static int autoBallVideoTime;
    /**
     * Created non-null here, but btnRunClick still handles a null scoringRule, so other code may
     * set it to null.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    /**
     * Holds the lastBallStatistics value from before the current tap is processed. It is reset to
     * null on every run tap that reaches the button switch.
     */
    public static BallStatistics previousBallStatistics = null;
    public Dialog alertDialog;
    public List<BallTypeText> ballTypeTexts;
    @BindView(R.id.laySigns)
    public LinearLayout laySigns;
    @BindView(R.id.layVideoSwitch)
    public LinearLayout layVideoSwitch;
    public boolean isScoringLocked;
    @BindView(R.id.switchAutoBallVideo)
    public SwitchCompat switchAutoBallVideo;
    public String resumeOver = "";
    public int ballCount = 0;
    public boolean isScoringPaused = false;
    public boolean isEndingOver = false;
    public long lastClickTime = 0L;
    public boolean isRetiredHurt = false;
    /**
     * Stays -1 until a screen is opened for a result. After that it holds 10 (wagon wheel), 22
     * (next innings) or 99 (dismissal).
     */
    public int lastRequestCode = -1;

    // this variable is true when over complete popup handled from btn end over click
    public boolean isOverEnding = false;

    /**
     * Set when an innings change turns off the auto ball video switch, so the fact that it was on
     * is not lost.
     */
    public boolean autoBallVideoDisabled = false;

    /**
     * Shared click handler for every run, extra and wicket button. The view id picks the branch,
     * and btnEndOverInning also changes how the over-complete popup is gated.
     */
    public void btnRunClick(final View view) {
        // While the streaming signs help is showing, the first tap only hides it and saves that it
        // was seen. It may chain to the video recording help. No ball is scored on this tap.
        if (laySigns.getVisibility() == View.VISIBLE) {
            laySigns.setVisibility(View.GONE);

            PrefsHelper.getInstance(this, AppConstants.PREFS_NAME).putBoolean("pref_streaming_sign_help", true);
            if (layVideoSwitch.getVisibility() == View.VISIBLE)
                showVideoRecordHelp();

            return;
        }

        // SystemClock.elapsedRealtime is monotonic, so changing the wall clock cannot defeat the
        // one-second debounce. lastClickTime is only updated on an accepted tap, so rejected taps
        // do not extend the lockout.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            AppUtils.showToast(MatchScoreCardActivity.this,MatchScoreCardActivity.this.getString(R.string.wrong_click), 3, false);
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Scoring needs both batsmen and a bowler in place. Each missing role opens its picker and
        // ends this tap, so the switch below can use striker and currentBowler directly.
        if (needsBatsmanSelection()) {
            openBatsmanSelection();
            return;
        }

        if (currentBowler == null) {
            openBowlerSelection();
            return;
        }


        f.o.a.e_2.a("RUN CLICK BALL " + currentBall);
        f.o.a.e_2.a("RUN CLICK OVER " + currentOver);


        if (MatchScoreCardActivity.currentBowler==null && MatchScoreCardActivity.striker ==null &&MatchScoreCardActivity.nonStriker==null){
            if(alertDialog!=null)
                AppUtils.dismissDialog(alertDialog);
            endPartnership(scoringRuleData.partnership);
            startScoringSync(false, ballCount, false);
            Intent intent = new Intent(this, StartInningsActivity.class);
            intent.putExtra("match", match);
            intent.putExtra("bat_match_detail", battingScore);
            intent.putExtra("bowl_match_detail", bowlingScore);
            intent.putExtra("team_A", teamA);
            intent.putExtra("team_B", teamB);
            intent.putExtra("FromStartMatch", true);
            intent.putExtra("extra_change_inning", true);
            intent.putExtra("match_sync_ball", matchSyncBall);
            intent.putExtra("extra_auto_ball_video_time", autoBallVideoTime);
            intent.putExtra("extra_five_seven_ball", fiveSevenBall);
            intent.putExtra("is_live_match_edit_score", isLiveMatchEditScore);
            intent.putExtra("extra_is_video_analyst", isVideoAnalyst);
            intent.putExtra("extra_is_ball_video_enable", isBallVideoEnabled);
            intent.putExtra("extra_is_live_streaming", isLiveStreaming2);
            // In the first innings, the innings-start screen is opened for a result with code 22
            // and this screen stays alive. Otherwise this screen is replaced and finished.
            if (match.getInning() == 1) {
                intent.putExtra("extra_change_inning_from_scoring", true);

                startActivityForResult(intent, 22);
                lastRequestCode = 22;
            } else {
                startActivity(intent);
                finish();
            }

            // Auto ball video is switched off when the innings changes, and autoBallVideoDisabled
            // records that this happened.
            if (switchAutoBallVideo.isChecked()) {
                switchAutoBallVideo.setChecked(false);
                autoBallVideoDisabled = true;
            }

            return;
        }
        if (isMatchStarted) {
            return;
        }

        // When the innings is complete, the tap goes to proceedAfterBall and no new ball is
        // recorded. This happens unless the overs are also complete and the over is being ended
        // from the end-over button path. Only that case falls through to the over-complete check.
        if (isInningComplete()) {
            if (!isInningOversComplete() || !isOverEnding) {
                isEndingOver = false;
                proceedAfterBall();
                return;
            }
        }

        // show over completed popup if any ball of over already clicked but over not ends manually
        if (ballTypeTexts.size() > 0 && scoringRule != null &&
                !scoringRule.isExtra() && lastBallStatistics != null &&
                lastBallStatistics.getIsCountBall() == 1 && !lastBallStatistics.getBallType().equalsIgnoreCase("dot_ball")) {
            // Matches an over boundary in the oversPlayed text. "3" has no dot, "0" is the start,
            // and "3.0" has a zero fraction, so all pass. "3.2" fails because "2" is not "0". The
            // popup is tried only when the last ball was a counted, non-dot ball and no extra rule
            // is active. During an end-over flow it is tried only from btnEndOverInning.
            if (!battingScore.getOversPlayed().contains(".") || battingScore.getOversPlayed().equalsIgnoreCase("0") ||
                    (battingScore.getOversPlayed().contains(".") && battingScore.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))) {
                if (!isOverEnding || view.getId() == R.id.btnEndOverInning) {
                    if (showOverCompleteIfNeeded(currentBall - 1))
                        return;
                }
            }
        } else if (ballTypeTexts.size() > 0 && scoringRule == null && lastBallStatistics != null
                && lastBallStatistics.getIsCountBall() == 1 &&
                !lastBallStatistics.getBallType().equalsIgnoreCase("dot_ball")
        ) {
            // Same over-boundary test as above, for when scoringRule is null and so has no extra
            // flag to check.
            if (!battingScore.getOversPlayed().contains(".") || battingScore.getOversPlayed().equalsIgnoreCase("0") ||
                    (battingScore.getOversPlayed().contains(".") && battingScore.getOversPlayed().split("\\.")[1].equalsIgnoreCase("0"))) {
                if (!isOverEnding || view.getId() == R.id.btnEndOverInning) {
                    if (showOverCompleteIfNeeded(currentBall - 1))
                        return;
                }
            }
        }
        Intent intent;
        int id = view.getId();
        // Keeps the last ball's statistics before this tap changes anything, so later processing
        // can compare with or restore the previous ball.
        previousBallStatistics = null;
        if (lastBallStatistics != null) {
            previousBallStatistics = lastBallStatistics;
        }
        // Records the bowler for undo only if none is stored yet. An earlier snapshot is not
        // overwritten.
        if (undoRuleData.bowler == null) {
            undoRuleData.bowler = currentBowler;
        }

        // Run value for the tapped button. The switch falls through on purpose: the first case
        // reached sets wado, and the later guards skip because wado is no longer -1. For example,
        // btnTwo sets 2, then passes btnThree, btnFour and btnSix unchanged. btnZero sets 0, so
        // the following guards never overwrite it.
        int wado = -1;
        switch (id) {
            case R.id.btnZero:
                wado = 0;
            case R.id.btnOne:
                if (wado == -1) {
                    wado = 1;
                }
            case R.id.btnTwo:
                if (wado == -1) {
                    wado = 2;
                }
            case R.id.btnThree:
                if (wado == -1) {
                    wado = 3;
                }
            case R.id.btnFour:
            case R.id.layFour:
                if (wado == -1) {
                    wado = 4;
                }
            case R.id.btnSix:
            case R.id.laySix:
                if (wado == -1) {
                    wado = 6;
                }
                // Every run button ends up here after the fall-through, so the audit log, the
                // wagon wheel intent and the launch logic are shared by 0, 1, 2, 3, 4 and 6.
                saveAuditLog(getRunButtonKey(wado));
                intent = new Intent(this, WagonWheelActivityKt.class);
                intent.putExtra("extra_view_id", id);
                intent.putExtra("match_id", match.getPkMatchId());
                // The static striker field may hold the batsman who is not on strike. The batting
                // info flag decides who is sent as the striker.
                intent.putExtra("striker", striker.getBattingInfo().isStriker() ? striker : nonStriker);

                intent.putExtra("extra_wagon_run", String.valueOf(wado));
                // Only 4 and 6 are above 3, so only those are flagged as boundaries.
                intent.putExtra("wagon_is_boundary", wado > 3 ? true : false);

                intent.putExtra("team_name", AppUtils.getTeamName(match, bowlingScore));
                intent.putExtra("teamId", bowlingScore.getFkTeamId());
                intent.putExtra("bowler_id", 0);
                intent.putExtra("bowler_id_previous", previousBowlerId);
                intent.putExtra("select_bowler", "Drop catch player select");
                intent.putExtra("next_over", battingScore.getOversPlayed());
                intent.putExtra("bat_match_detail", battingScore);

                intent.putExtra("match", match);
                intent.putExtra("current_inning", match.getCurrentInning());

                // Both preferences are stored per match and default to true. The wagon wheel opens
                // for a result, code 10, when the dot-ball setting is false for 0 runs, when the
                // small-runs setting is false for any non-zero run, or when the value is 4 or 6.
                // In every other case the intent goes to processIntentWithDelay. For example, 2
                // runs with both settings unset goes to delayed processing, and 6 runs with them
                // unset opens the wagon wheel.
                if (wado == 0 && !PrefsHelper.getInstance(this, AppConstants.PREFS_NAME).getBoolean("waagon_eneble_dot_ball" + "-" + match.getPkMatchId(), true)) {
                    startActivityForResult(intent, 10);
                    lastRequestCode = 10;
                } else if (wado != 0 && !PrefsHelper.getInstance(this, AppConstants.PREFS_NAME).getBoolean("waagon_eneble_small_runs" + "-" + match.getPkMatchId(), true)) {
                    startActivityForResult(intent, 10);
                    lastRequestCode = 10;
                } else if (wado > 3) {
                    startActivityForResult(intent, 10);
                    lastRequestCode = 10;
                } else {
                    processIntentWithDelay(intent, false);

                }
                break;
            case R.id.btnBYE:
                // Undo state is saved before the extras dialog opens, so the ball entered there
                // can be rolled back.
                saveUndoState();
                NorviRex.getInstance();
                // Looks up the bowling team's cached playing squad for this match. The dialog gets
                // an empty name when nothing is cached.
                PlayingSquad selTeam = NorviRex.cache.getPlayingSquad(scoringRuleData.bowlingTeamMatchDetail.getFkTeamId(), scoringRuleData.match.getPkMatchId());
                RunInputDialog runInputDialog = RunInputDialog.newInstance("run_type_BYE", ((selTeam != null) ? selTeam.getPlayerName() : ""), match, battingScore);

                // Each extras dialog has no title and cannot be cancelled, so the scorer must
                // finish or back out through the dialog's own controls. The tag passed to show is
                // the same string as the run type.
                runInputDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                runInputDialog.setCancelable(false);
                runInputDialog.show(getSupportFragmentManager(), "run_type_BYE");
                break;
            case R.id.btnLB:
                saveUndoState();
                runInputDialog = RunInputDialog.newInstance("run_type_LBW", "", match, battingScore);

                runInputDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                runInputDialog.setCancelable(false);
                runInputDialog.show(getSupportFragmentManager(), "run_type_LBW");
                break;
            case R.id.btnWide:
                saveUndoState();
                runInputDialog = RunInputDialog.newInstance("run_type_WIDE ", "", match, battingScore);

                runInputDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                runInputDialog.setCancelable(false);
                runInputDialog.show(getSupportFragmentManager(), "run_type_WIDE ");
                break;
            case R.id.btnFiveOrSeven:
                saveUndoState();
                runInputDialog = RunInputDialog.newInstance("run_type_FIVEORSEVEN", "", match, battingScore);

                runInputDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                runInputDialog.setCancelable(false);
                runInputDialog.show(getSupportFragmentManager(), "run_type_FIVEORSEVEN");
                break;
            case R.id.btnNoBall:
                saveUndoState();
                runInputDialog = RunInputDialog.newInstance("run_type_NB", "", match, battingScore);

                runInputDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                runInputDialog.setCancelable(false);
                runInputDialog.show(getSupportFragmentManager(), "run_type_NB");
                break;
            case R.id.btnOut:
                // Sends the striker and non-striker as resolved by the batting info flag. It also
                // sends the bowler and the retired-hurt flag, so the dismissal screen can build
                // the wicket. Its result returns under code 99.
                Intent differentIntent = new Intent(this, OutHowActivity.class);
                differentIntent.putExtra("team_name", AppUtils.getTeamName(match, battingScore));
                differentIntent.putExtra("striker", striker.getBattingInfo().isStriker() ? striker : nonStriker);
                differentIntent.putExtra("non_striker", striker.getBattingInfo().isStriker() ? nonStriker : striker);
                differentIntent.putExtra("select_bowler", currentBowler);
                differentIntent.putExtra("extra_is_retired_hurt", isRetiredHurt);
                f.o.a.e_2.c("btnOut bowler", "=" + currentBowler.getName());
                differentIntent.putExtra("bat_match_detail", battingScore);
                differentIntent.putExtra("bowl_match_detail", bowlingScore);
                differentIntent.putExtra("match", match);

                startActivityForResult(differentIntent, 99);

                lastRequestCode = 99;
                break;
        }

        // Syncs the score when the batting side shows "0.0" or "0.1" overs, that is, at the start
        // of an innings. This runs after any branch that did not return early.
        if (battingScore != null && (battingScore.getOversPlayed().equalsIgnoreCase("0.1") || battingScore.getOversPlayed().equalsIgnoreCase("0.0"))) {
            startScoringSync(false, ballCount, false);
        }
    }

    /**
     * Sharing needs a network connection. Without one, a toast is shown and nothing loads.
     */
    public void btnShareClick(View view) {
        if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this))
            loadIfNetworkAvailable();
        else
            AppUtils.showToast(this,this.getString(R.string.alert_no_internet_found), 1, true);
    }

    /**
     * Undo uses the same batsman and bowler guards as a run tap, so it only runs when all three
     * players are set.
     */
    public void btnUndoClick(View view) {
        if (needsBatsmanSelection()) {
            openBatsmanSelection();
            return;
        }

        if (currentBowler == null) {
            openBowlerSelection();
            return;
        }
        if (currentBowler==null && striker ==null &&nonStriker==null){
            if(alertDialog!=null)
                AppUtils.dismissDialog(alertDialog);
            endPartnership(scoringRuleData.partnership);
            startScoringSync(false, ballCount, false);
            Intent intent = new Intent(this, StartInningsActivity.class);
            intent.putExtra("match", match);
            intent.putExtra("bat_match_detail", battingScore);
            intent.putExtra("bowl_match_detail", bowlingScore);
            intent.putExtra("team_A", teamA);
            intent.putExtra("team_B", teamB);
            intent.putExtra("FromStartMatch", true);
            intent.putExtra("extra_change_inning", true);
            intent.putExtra("match_sync_ball", matchSyncBall);
            intent.putExtra("extra_auto_ball_video_time", autoBallVideoTime);
            intent.putExtra("extra_five_seven_ball", fiveSevenBall);
            intent.putExtra("is_live_match_edit_score", isLiveMatchEditScore);
            intent.putExtra("extra_is_video_analyst", isVideoAnalyst);
            intent.putExtra("extra_is_ball_video_enable", isBallVideoEnabled);
            intent.putExtra("extra_is_live_streaming", isLiveStreaming2);
            if (match.getInning() == 1) {
                intent.putExtra("extra_change_inning_from_scoring", true);

                startActivityForResult(intent, 22);

                lastRequestCode = 22;
            } else {
                startActivity(intent);
                finish();
            }

            if (switchAutoBallVideo.isChecked()) {
                switchAutoBallVideo.setChecked(false);
                autoBallVideoDisabled = true;
            }
            return;
        }

        f.o.a.e_2.c("resumeOver= " + resumeOver);
        // Undo is refused before the match starts and when no ball has changed. Both cases show
        // the same message.
        if (isMatchNotStarted()) {
            AppUtils.showToast(MatchScoreCardActivity.this,this.getString(R.string.undo_mesg), 1, false);
            return;
        }
        if (!isBallChanged()) {
            AppUtils.showToast(MatchScoreCardActivity.this, this.getString(R.string.undo_mesg), 1, false);
            return;
        }

        // The scoreboard is refreshed only if the user presses the dialog's action button.
        // Cancelling leaves everything as it is.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btnAction:
                        MatchScoreCardActivity.refreshScoreboard(MatchScoreCardActivity.this);
                        break;
                }
            }
        };

        // The confirmation dialog is the only path here that triggers the undo refresh.
        AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(R.string.undo_title), getString(R.string.alert_msg_confirmed_undo), "", Boolean.TRUE, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), onClickListener, false);
    }
}
