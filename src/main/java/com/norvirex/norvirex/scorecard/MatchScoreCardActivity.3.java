/*
 * Runs the live ball-by-ball scoring screen of a match. It decides when an over or innings is
 * complete, shows the over-complete, strike-change and alert dialogs, moves scoring on to the next
 * innings, and controls ball video recording and live-stream status. Match, scores, teams and the
 * current batters and bowler sit in static fields that every method reads and writes.
 * Pending-state flags connect the steps: showOverCompleteIfNeeded sets awaitingOverComplete and
 * continueInnings clears it. After each ball, proceedAfterBall saves stats and then picks between
 * the over-complete dialog and the result screen.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import app.search.PlayerSelectListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.core.ui.base.AppBaseActivity;
import app.util.AppConstants;
import app.util.AppUtils;
import app.core.ui.util.PreferenceUtil;
import app.core.ui.widget.tooltip.TooltipItem;
import app.core.ui.widget.tooltip.TooltipListener;
import app.tools.log.DebugLog;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.ScoreCardCallbacks, NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener,
        ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnMatchEventListener, PlayerSelectListener {

    /**
     * The current match. It is static, like the scores, teams and players below, so it belongs to
     * the class, outlives any one activity instance and is shared by all of them.
     */
    public static Match match;

    /**
     * battingScore is the side now batting and bowlingScore the side now fielding. The innings
     * checks below compare their totals, wickets and target values.
     */
    public static MatchScore battingScore, bowlingScore;

    /**
     * The most recent ball. It is sent with the over-complete dialog and, when present, becomes
     * the body of an END_BALL publish.
     */
    public static BallStatistics lastBallStatistics;

    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;
    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;

    /**
     * These may be null. showStrikeChangeDialog refuses to act unless both batters are set, and
     * proceedAfterBall checks currentBowler before updating maiden overs.
     */
    public static Player striker, nonStriker, currentBowler;
    /**
     * Set true when the over-complete dialog opens and false again in proceedAfterBall.
     */
    public static boolean isMatchStarted;
    /**
     * Starts at 1. showOverCompleteIfNeeded never opens the dialog while it is 1 or less unless
     * isForceOverComplete is set.
     */
    public static int currentOver = 1;
    /**
     * Passed unchanged to StartInningsActivity when the next innings starts.
     */
    public static int matchSyncBall = 0;
    public static int fiveSevenBall = 0;
    public static int isLiveMatchEditScore = 0;
    /**
     * Used as a 0/1 flag. checkLiveStreamStatus sets it from the server, and
     * publishBallVideoStatus only publishes when it is nonzero or the auto switch is on.
     */
    public static int isVideoAnalyst = 0;
    public static int isBallVideoEnabled = 0;
    public static int isLiveStreaming2 = 0;
    // countdown length in milliseconds before an automatic ball video starts
    public static int autoBallVideoTime = 0;
    public Dialog progressDialog;

    public static Team teamA, teamB;

    /**
     * Created when the class loads, so getOutType can be called in isInningOver without a null
     * check on the rule object itself.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    public List<BallTypeText> ballTypeTexts;

    public boolean isScoringPaused;
    public MqttEventReceiver broadcastReceiver;

    @BindView(R.id.btn_record)
    public ImageButton btnRecord;
    @BindView(R.id.layTimer)
    public LinearLayout layTimer;
    @BindView(R.id.layVideoSwitch)
    public LinearLayout layVideoSwitch;
    public Dialog dialog;
    @BindView(R.id.switchAutoBallVideo)
    public SwitchCompat switchAutoBallVideo;
    @BindView(R.id.tvAuto)
    public TextView tvAuto;
    @BindView(R.id.tvVideoStartIn)
    public TextView tvVideoStartIn;

    @BindView(com.norvirex.bermudaCricket.R.id.tvTarget)
    public TextView tvTarget;

    /**
     * Fields from here down belong to each instance and track the score screen's pending state
     * between dialogs.
     */
    public boolean isMatchEnded = false;
    public MatchScore currentScore, nextBowlingScore;
    public Team nextBattingTeamPending, nextBowlingTeamPending;
    public int ballCount = 0;
    public String currentRunText = "";

    /**
     * True while the over-complete dialog is up. continueInnings sets it back to false.
     */
    public boolean awaitingOverComplete = false;
    public int isOverComplete = 0;
    /**
     * When true, showOverCompleteIfNeeded returns false unless isForceOverComplete overrides it.
     */
    public boolean isAllOutPending = false;
    public boolean isInningOverPending = false;
    public boolean isRetiredHurt = false;
    public int extraRunsCount = 0;
    /**
     * Holds 22 after startNextInning launches StartInningsActivity for a result. Otherwise it
     * stays -1.
     */
    public int lastRequestCode = -1;
    // shows the over complete dialog whatever the ball number
    public boolean isForceOverComplete = false;
    public boolean isEndOverPending = false;
    /**
     * Runs the autoVideoRunnable posts that showOverCompleteIfNeeded removes.
     */
    public Handler handler = new Handler();
    public CountDownTimer countDownTimer = null;
    // set when the auto ball video switch was turned off for the over complete dialog
    public boolean autoBallVideoDisabled = false;

    /**
     * Asks the scorer to confirm a strike change. On confirm, type 1 keeps striker on strike and
     * nonStriker off it, and type 2 swaps them. Any other type does nothing on confirm. Each
     * handled branch then calls resetBallState.
     */
    public final void showStrikeChangeDialog(int type) {
        // Both batters are needed because each branch calls getBattingInfo on both. Otherwise the
        // scorer only sees an error toast.
        if (striker != null && nonStriker != null) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == com.norvirex.bermudaCricket.R.id.btnAction) {
                        if (type == 1) {
                            striker.getBattingInfo().setStriker();
                            nonStriker.getBattingInfo().setNonStriker();
                            resetBallState(MatchScoreCardActivity.this);
                        } else if (type == 2) {
                            nonStriker.getBattingInfo().setStriker();
                            striker.getBattingInfo().setNonStriker();
                            resetBallState(MatchScoreCardActivity.this);
                        }
                    }
                }
            };
            AppUtils.showConfirmDialog(this, getString(R.string.alert_title_strike_change), getString(R.string.alert_msg_strike_change), "", Boolean.TRUE, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), onClickListener, false);
        } else
            AppUtils.showToast(this, getString(R.string.err_msg_strike_change), 1, true);

    }

    /**
     * Reports whether this run leaves the batting side exactly level with the target value. For
     * example, with no DL/VJD and bowlingScore at 180, a batting total of 180 in the second
     * innings returns true.
     */
    public final boolean isInningEndingRun(String runType) {
        // A no-ball is never treated as innings-ending when the per-match preference, keyed by the
        // match id, is true.
        if (runType.equals("run_type_NB") && PreferenceUtil.getInstance(this, AppConstants.PREFS_FILE).getBoolean("" + match.getPkMatchId(), false)) {
            return false;
        }

        int target = 0;
        // With DL or VJD in use and a revised target of 150, the target becomes 149, so a batting
        // total of 149 returns true. With no revised target it falls back to the opponent's total.
        if (match.getIsDL() == 1 || match.getIsVJD() == 1) {
            if (battingScore.getRevisedTarget() == 0) {
                target = bowlingScore.getTotalRun();
            } else {
                target = battingScore.getRevisedTarget() - 1;
            }
        } else {
            target = bowlingScore.getTotalRun();
        }

        // The first clause covers a one-innings-per-side match in its second innings. The second
        // covers a two-innings match in its fourth innings, where a trail of zero means the scores
        // are level.
        return (match.getInning() == 1 && match.getCurrentInning() == 2 && battingScore.getTotalRun() - target == 0)
                || (match.getInning() == 2 && match.getCurrentInning() == 4 && battingScore.getTrailBy() == 0);
    }

    @Override
    public void onMaxOverChanged(String setOvers) {
        // A null value is ignored. The new overs are written to the match and the local cache
        // before the network check, so the change is kept even when offline. Only the server
        // update is skipped, and a toast says so.
        if (setOvers != null) {
            match.setOvers(setOvers);
            NorviRex.getInstance();
            NorviRex.cache.updateMatchContent(match.getPkMatchId(), match.getContentValue());
            if (AppUtils.isNetworkAvailable(this)) {
                updateOverStatics();
                updateMatchOvers();
            } else {
                AppUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);
            }
        }
    }

    /**
     * Runs after a ball. The maiden check needs both the last ball and a bowler, and batsman stats
     * are saved before deciding whether to show the over-complete dialog or the blank result.
     */
    public final void proceedAfterBall() {
        isMatchStarted = false;

        if (lastBallStatistics != null && currentBowler != null)
            updateMaidenOvers();

        saveBatsmanStats();

        if (!isInningOver()) {
            showOverCompleteDialog();
        } else {
            showBlankResult();
        }
    }

    /**
     * For one-innings sides, any non-empty pending-innings type from the cache means the innings
     * is over. For two-innings sides it checks a follow-on lead in the third innings and a chase
     * or all-out in the fourth.
     */
    public final boolean isInningOver() {
        if (match.getInning() == 1) {
            NorviRex.getInstance();
            String pendingInningsType = NorviRex.cache.getPendingInningsType(bowlingScore);
            if (!pendingInningsType.equalsIgnoreCase(""))
                return true;
        } else if (match.getInning() == 2) {
            NorviRex.getInstance();
            int wicketLimit = NorviRex.cache.getTeamWicketLimit(battingScore.getFkMatchId(), battingScore.getFkTeamId(), battingScore.getInning());

            // The all-out threshold is the wicket limit minus 1, or minus 2 when the current out
            // type is retired_hurt. With a limit of 11, that gives 10, or 9 for retired_hurt.
            int retriedWicketToExclude = 1;
            if (scoringRule.getOutType().equalsIgnoreCase("retired_hurt"))
                retriedWicketToExclude = 2;

            if (match.getCurrentInning() == 3) {
                // Example: threshold 10, batting side on 10 wickets, bowlingScore total 300, and
                // the batting team's cached run total 250. Since 300 > 250, the innings ends.
                if (battingScore.getTotalWicket() >= wicketLimit - retriedWicketToExclude) {
                    int totalRun = bowlingScore.getTotalRun();
                    NorviRex.getInstance();
                    if (totalRun > NorviRex.cache.getTeamRunTotal(battingScore.getFkTeamId(), match.getPkMatchId()))
                        return true;
                }
            } else if (match.getCurrentInning() == 4) {
                NorviRex.getInstance();
                // In the fourth innings, the batting team's cached total beating the bowling
                // team's total ends the innings as a completed chase. Otherwise reaching the
                // wicket threshold ends it.
                int battingTeamRuns = NorviRex.cache.getTeamRunTotal(battingScore.getFkTeamId(), match.getPkMatchId());
                NorviRex.getInstance();
                if (battingTeamRuns > NorviRex.cache.getTeamRunTotal(bowlingScore.getFkTeamId(), match.getPkMatchId()))
                    return true;
                else if (battingScore.getTotalWicket() >= (wicketLimit - retriedWicketToExclude))
                    return true;
            }
        }

        return false;
    }

    /**
     * Opens the over-complete dialog and returns true when it does. The caller can then hold
     * further scoring.
     */
    public final boolean showOverCompleteIfNeeded(int ballsInOver) {
        DebugLog.log(" CHECK OVER COMPLETE BALL >> " + ballsInOver);
        DebugLog.log(" CHECK OVER COMPLETE  OVER >> " + currentOver);
        // The && binds first, so this reads as (ball not 0 and not 6) or first over or all-out
        // pending, with force overriding all three. For example, ball 3 of over 5 returns false,
        // ball 6 of over 5 proceeds, and any ball of over 1 returns false unless forced.
        if ((ballsInOver != 0 && ballsInOver != 6 || currentOver <= 1 || isAllOutPending) && !isForceOverComplete) {
            return false;
        }
        // These flags are set before the dialog is shown, so the dialog's callbacks see the over
        // as complete and scoring as paused.
        isMatchStarted = true;
        updateMaidenOvers();
        awaitingOverComplete = true;
        isOverComplete = 1;
        OverCompleteFragment extraDialog = OverCompleteFragment.newInstance();
        extraDialog.setCancelable(false);
        // 1 = no title style
        extraDialog.setStyle(1, 0);
        // The dialog gets its own copies of the current scores, players, last ball and match
        // through parcelables, plus the target text now on screen.
        Bundle bundle = new Bundle();
        bundle.putParcelable("bat_match_detail", battingScore);
        bundle.putParcelable("bowl_match_detail", bowlingScore);
        bundle.putParcelable("select_bowler", currentBowler);
        bundle.putParcelable("striker", striker);
        bundle.putParcelable("non_striker", nonStriker);
        bundle.putParcelable("extra_ball_statistics", lastBallStatistics);
        bundle.putParcelable("match", match);
        bundle.putString("extra_match_summary", tvTarget.getText().toString());
        bundle.putBoolean("is_over_complete", true);
        extraDialog.setArguments(bundle);
        extraDialog.show(getSupportFragmentManager(), "Dialog Fragment");

        // The auto video switch is turned off while the dialog is open, and autoBallVideoDisabled
        // records that it was on. Pending auto-video posts and the streaming timer are then
        // stopped, so no recording starts during the pause.
        if (switchAutoBallVideo.isChecked()) {
            switchAutoBallVideo.setChecked(false);
            autoBallVideoDisabled = true;
        }
        handler.removeCallbacks(autoVideoRunnable);
        cancelStreamingTimer();

        return true;
    }

    /**
     * Moves scoring to the next innings. It closes any dialogs and clears the pending next-innings
     * state first. The innings number is incremented before the inning content is cached, so the
     * cache stores the new innings.
     */
    public final void startNextInning() {
        if (progressDialog != null) {
            AppUtils.dismissDialog(progressDialog);
        }
        dismissFragmentDialogs();

        currentScore = null;
        nextBowlingScore = null;
        nextBattingTeamPending = null;
        nextBowlingTeamPending = null;
        match.setCurrentInning(match.getCurrentInning() + 1);
        endPartnership(scoringRuleData.partnership);
        NorviRex.getInstance();
        NorviRex.cache.updateMatchContent(match.getPkMatchId(), match.getContentValueInning());
        // The sync runs before StartInningsActivity launches, passing ballCount. The intent then
        // carries every match flag so the next screen continues with the same settings.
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

        // For one-innings-per-side matches, the new screen is started for a result with code 22
        // and this activity stays open. Otherwise this activity finishes.
        if (match.getInning() == 1) {
            intent.putExtra("extra_change_inning_from_scoring", true);
            startActivityForResult(intent, 22);
            lastRequestCode = 22;
        } else {
            startActivity(intent);
            finish();
        }
    }

    /**
     * True only when there are no runs, overs played read "0" or "0.0", and no ball type texts
     * exist. It needs ballTypeTexts to be non-null.
     */
    public final boolean isMatchNotStarted() {
        return battingScore.getTotalRun() == 0 && (battingScore.getOversPlayed().equalsIgnoreCase("0") || battingScore.getOversPlayed().equalsIgnoreCase("0.0")) && ballTypeTexts.size() == 0;
    }

    /**
     * Tests the current bowler's bowling type id against four fixed values. It calls currentBowler
     * directly, so the bowler must be set.
     */
    public final boolean isSpinBowler() {
        return (currentBowler.getFkBowlingTypeId() == 1 || currentBowler.getFkBowlingTypeId() == 4 || currentBowler.getFkBowlingTypeId() == 13 || currentBowler.getFkBowlingTypeId() == 14);
    }

    /**
     * Counts down autoBallVideoTime in one-second ticks and keeps the timer in countDownTimer.
     * Each tick shows whole seconds left, truncated, so 4999 ms shows as 4. When it finishes, the
     * label is cleared and the timer row hidden.
     */
    public final void startRecordingCountdown() {
        countDownTimer = new CountDownTimer(autoBallVideoTime, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                DebugLog.log("mili sec " + millisUntilFinished);
                int startIn = (int) (millisUntilFinished / 1000L);
                tvVideoStartIn.setText(getString(R.string.recodng_starts_in, String.valueOf(startIn)));
            }

            @Override
            public void onFinish() {
                tvVideoStartIn.setText("");
                layTimer.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * Called when the scorer continues from the over-complete dialog. It re-enables scoring, logs
     * the choice, clears both pending flags, and shows the end buttons, with the given text on the
     * first one.
     */
    @Override
    public void continueInnings(String innerPopupBtnText) {
        setScoringEnabled(true);
        saveAuditLog("popup_every_continue_last_ball");
        awaitingOverComplete = false;
        btnEndOverInning.setVisibility(View.VISIBLE);
        btnEndOverInning1.setVisibility(View.VISIBLE);
        btnEndOverInning.setText(innerPopupBtnText);
        isEndOverPending = false;
    }

    /**
     * Fetches the ground's details. On error it asks the scorer to confirm, and a confirm calls
     * finishInningSetup. On success it only parses and logs the data, and a parse failure just
     * prints the exception.
     */
    public void checkGroundLatLong() {
        NorviRex.api.getGroundDetails(AppUtils.getAccessToken(this), NorviRex.getInstance().getAccessToken2(), String.valueOf(match.getFkGroundId())).enqueue(new ApiCallback() {
            @Override
            public void onResult(ErrorResponse errors, BaseResponse mBaseResponse) {
                if (errors != null) {
                    DebugLog.log(" checkGroundLatLong err " + errors);
                    View.OnClickListener onClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == com.norvirex.bermudaCricket.R.id.btnAction) {
                                finishInningSetup(MatchScoreCardActivity.this);
                            }
                        }
                    };

                    AppUtils.showConfirmDialog(MatchScoreCardActivity.this, getString(R.string.ground_lat_long_title), getString(R.string.ground_lat_long_msg), "", Boolean.TRUE, 3, getString(R.string.btn_yes_sure), getString(R.string.btn_cancel), onClickListener, false);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(mBaseResponse.getData().toString());
                        DebugLog.log("checkGroundLatLong " + jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onPermissionDenied() {
        AppUtils.showToast(this, getString(R.string.permission_not_granted), 1, false);
    }

    /**
     * Starts the video help chain at the record button. The same listener then moves it on to the
     * switch and then to tvAuto. A click on the tvAuto tooltip matches neither branch, so the
     * chain stops there.
     */
    public final void showVideoRecordHelp() {
        TooltipListener tooltipListener = new TooltipListener() {
            @Override
            public void onTooltipShown(TooltipItem tabItem) {
            }

            @Override
            public void onTooltipHidden(TooltipItem tabItem) {
            }

            @Override
            public void onTooltipClicked(TooltipItem tabItem) {
                // each tooltip leads on to the next control of the video help
                if (tabItem.getViewId() == btnRecord.getId()) {
                    AppUtils.showTooltip(MatchScoreCardActivity.this, switchAutoBallVideo, getString(R.string.switch_toggal_help), this);
                } else if (tabItem.getViewId() == switchAutoBallVideo.getId()) {
                    AppUtils.showTooltip(MatchScoreCardActivity.this, tvAuto, getString(R.string.record_video_help_auto), this);
                }
            }

            @Override
            public void onTooltipToggled(TooltipItem tabItem, boolean b, boolean b1) {
            }
        };
        AppUtils.showTooltip(this, btnRecord, getString(R.string.record_video_help_manual), tooltipListener);
    }

    /**
     * Null and any string not in this list, compared without regard to case, return false.
     */
    public final boolean isOutType(String outType) {
        return outType != null && (outType.equalsIgnoreCase("retired_hurt") || outType.equalsIgnoreCase("caught_and_bowled") || outType.equalsIgnoreCase("caught_out") || outType.equalsIgnoreCase("caught_out_by_sub") || outType.equalsIgnoreCase("run_out") || outType.equalsIgnoreCase("run_out_by_sub") || outType.equalsIgnoreCase("retired_out") || outType.equalsIgnoreCase("obstructing_the_field"));
    }

    /**
     * Publishes a START_BALL or END_BALL message. Nothing is sent unless the scorer is a video
     * analyst or the auto video switch is on.
     */
    public final void publishBallVideoStatus(boolean showAnimation, boolean isAuto) {
        if (isVideoAnalyst == 0 && !switchAutoBallVideo.isChecked())
            return;

        JSONObject jsonObject = new JSONObject();
        try {
            // An END_BALL message starts from the last ball's JSON when there is one. A START_BALL
            // message starts from an empty object.
            if (!showAnimation) {
                if (lastBallStatistics != null)
                    jsonObject = lastBallStatistics.toJSON();
            }
            // The record button is disabled and animated while a ball is being recorded, and
            // re-enabled with the static icon when it ends.
            btnRecord.setEnabled(!showAnimation);
            if (showAnimation) {
                btnRecord.setImageResource(R.drawable.animated_live_stream);
                AnimationDrawable frameAnimation = (AnimationDrawable) btnRecord.getDrawable();
                frameAnimation.start();
            } else {
                btnRecord.setImageResource(R.drawable.ic_video);
            }

            jsonObject.put("command", showAnimation ? "START_BALL" : "END_BALL");
            jsonObject.put("teamId_A", match.getFkATeamID());
            jsonObject.put("teamId_B", match.getFkBTeamID());
            jsonObject.put("current_inning", match.getCurrentInning());
            jsonObject.put("match_name", match.getTeamAName() + " vs " + match.getTeamBName());
            if (showAnimation)
                jsonObject.put("is_auto_ball_video", isAuto ? 0 : 1);

            if (jsonObject != null)
                DebugLog.log("Publish record " + jsonObject);
            // Both exception types are caught, so a failure while building or publishing the
            // message never breaks scoring.
            NorviRex.getInstance().publishMessage(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server whether this match has live streaming. It shows a progress dialog that is
     * dismissed on both the error and the success paths.
     */
    public final void checkLiveStreamStatus() {
        JsonObject requestParam = new JsonObject();
        requestParam.addProperty("match_id", match.getPkMatchId());
        DebugLog.log("request " + requestParam.toString());
        Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.execute("check_match_has_live_stream", NorviRex.api.checkMatchLiveStream(AppUtils.getAccessToken(this), NorviRex.getInstance().getAccessToken2(), requestParam), new ApiCallback() {
            @Override
            public void onResult(ErrorResponse errors, BaseResponse mBaseResponse) {
                if (errors != null) {
                    AppUtils.dismissDialog(dialog);
                    DebugLog.log("check_match_has_live_stream err " + errors);
                    // An error is shown as a tooltip on the record button and not as a dialog.
                    AppUtils.showTooltip(MatchScoreCardActivity.this, btnRecord, errors.getMessage(), null);
                    return;
                }
                AppUtils.dismissDialog(dialog);
                DebugLog.log("check_match_has_live_stream Response " + ((JsonObject) mBaseResponse.getData()).toString());
                try {
                    JSONObject jsonObject = mBaseResponse.getJsonObject();
                    DebugLog.log(jsonObject);

                    if (mBaseResponse != null) {
                        // optInt gives 0 when the key is absent, so a missing flag turns video
                        // analyst and streaming off.
                        isVideoAnalyst = isLiveStreaming2 = jsonObject.optInt("is_live_streaming_enable");
                        // Ball video is only switched on here, when it was off and the scorer is
                        // now an analyst. It then shows the video switch and calls
                        // setLocationRequired.
                        if (isBallVideoEnabled == 0 && isVideoAnalyst == 1) {
                            isBallVideoEnabled = isVideoAnalyst;
                            btnRecord.setImageResource(R.drawable.ic_video);
                            layVideoSwitch.setVisibility(View.VISIBLE);
                            setLocationRequired(MatchScoreCardActivity.this);
                        }

                        // A non-empty server message is shown in an alert whose OK listener takes
                        // no action.
                        String msg = jsonObject.optString("message");
                        if (!AppUtils.isEmpty(msg)) {
                            AppUtils.showAlertDialog(MatchScoreCardActivity.this, R.drawable.scorer_click_record, "", msg, getString(R.string.btn_ok), "", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the streaming-inactive image alert. Its button listener takes no action.
     */
    public final void showStreamingInactiveAlert() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getId();
            }
        };
        AppUtils.showImageDialog(this, R.drawable.live_streaming_stopped_graphic, getString(R.string.streaming_stops), getString(R.string.alert_msg_streaming_inactive), getString(R.string.btn_ok), "", onClickListener, false);
    }

    /**
     * Same as the inactive alert, but with the streaming-stops message.
     */
    public final void showStreamingStopsAlert() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getId();
            }
        };
        AppUtils.showImageDialog(this, R.drawable.live_streaming_stopped_graphic, getString(R.string.streaming_stops), getString(R.string.alert_msg_streaming_stops), getString(R.string.btn_ok), "", onClickListener, false);
    }
}
