/*
 * Hosts the match scoring screen and reacts to two broadcasts through inner receivers.
 * SyncBroadcastReceiver takes the result of a score sync and, depending on success, inning end and
 * whether the scorer is leaving, resumes the inning, records innings events, updates run state,
 * finishes the activity or shows retry and help dialogs. BatteryLevelReceiver reads battery level
 * and charging state, shows a low-battery icon and clears the current selection at two thresholds.
 * Both receivers work through the activity's fields, and the static bowlingScore must be non-null
 * before an inning-end sync result arrives, since its ids are read then.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.google.android.material.navigation.NavigationView;

import app.base.AppBaseActivity;
import app.util.AppUtils;
import app.search.Analytics;
import app.search.PlayerSelectListener;
import logging.Logger;
import app.util.FeatureUtils;
import java.util.List;

public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, PlayerSelectListener {
    /**
     * Static and shared across instances; the sync receiver reads its match and team ids whenever
     * an inning ends.
     */
    public static MatchScore bowlingScore;
    /**
     * Passed to the cache when innings break and innings ended events are inserted.
     */
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public List<BallTypeText> ballTypeTextList;
    public SyncBroadcastReceiver scoreUpdateReceiver;
    @BindView(R.id.ivLowBattery)
    public ImageView ivLowBattery;
    /**
     * Dismissed when the scorer leaves scoring or when a sync result is neither successful nor
     * valid.
     */
    public Dialog dialog;
    public boolean needRefreshView;
    /**
     * Set by the battery receiver; nothing here clears them, so each threshold acts at most once
     * per activity instance.
     */
    public boolean isScoringPaused, isMatchPaused;
    @BindView(R.id.progressBarSync)
    public ProgressBar progressBarSync;
    public String resuming_over = "";
    public boolean open_scoreboard = false;

    /**
     * Handles each sync result: success or a valid event leads to inning handling and the
     * leave-scoring flow, anything else only closes the open dialog.
     */
    public class SyncBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // The boolean turned into "true" or "false", used only for logging.
            String message = bundle.getBoolean("sync_status") + "";
            boolean leaveScoring = bundle.getBoolean("leave_scoring");//This variable use for leave scoring screen
            boolean inning_end = bundle.getBoolean("is_inning_end");
            Logger.log("receiverGot message: " + message);
            Logger.log("receiverleaveScoring " + leaveScoring);

            // Hidden on every result, so a finished sync never leaves the spinner running.
            progressBarSync.setVisibility(View.GONE);
            // A failed sync still goes on when checkEventValid holds, but then only the failure
            // toast and the leave or resume steps run.
            if (bundle.getBoolean("sync_status") || MatchScoreCardActivity.checkEventValid(MatchScoreCardActivity.this, MatchScoreCardActivity.this)) {
                if (bundle.getBoolean("sync_status")) {
                    MatchScoreCardActivity.setPendingBalls(MatchScoreCardActivity.this, 0);
                    AppUtils.showToast(context, context.getString(R.string.sync_success), 2, false);
                    // With a ball count of 1 the scoring panel opens and the method returns,
                    // skipping inning-end and leave-scoring handling.
                    if (MatchScoreCardActivity.getBallCount(MatchScoreCardActivity.this) == 1) {
                        MatchScoreCardActivity.openScoringPanel(MatchScoreCardActivity.this);
                        return;
                    }
                    if (inning_end) {
                        // Events are inserted only outside the location-fetched state, break
                        // before ended, with 0 as the last argument.
                        if (!MatchScoreCardActivity.isLocationFetchedState(MatchScoreCardActivity.this)) {
                            Logger.log("insert Innings Break");
                            try {
                                // Analytics failures are caught so the cache inserts below still
                                // run.
                                Analytics.getInstance(MatchScoreCardActivity.this).logEvent("innings_break_scorer");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            NorviRex.getInstance().cache.insertInningsBreakEvent(scoringRuleData, "Innings Break", 0);
                            NorviRex.getInstance().cache.insertInningsEndEvent(scoringRuleData, "Innings Ended", 0);
                        }

                        MatchScoreCardActivity.updateRunState(MatchScoreCardActivity.this, bowlingScore.getFkMatchId(), bowlingScore.getFkTeamId(), MatchScoreCardActivity.isLocationFetchedState(MatchScoreCardActivity.this), MatchScoreCardActivity.getCurrentRunText(MatchScoreCardActivity.this), MatchScoreCardActivity.isSyncingState(MatchScoreCardActivity.this));
                        return;
                    }
                    // No return here, so the leave-scoring check below runs after resuming.
                    MatchScoreCardActivity.resumeInning(MatchScoreCardActivity.this);

                } else {
                    AppUtils.showToast(context, context.getString(R.string.sync_unsuccess), 1, false);
                }
                if (leaveScoring) {
                    if (dialog != null) {
                        AppUtils.dismissDialog(dialog);
                    }
                    if (bundle.getBoolean("sync_status")) {
                        // After a successful sync while leaving, a still-pending sync refreshes
                        // the scoreboard; otherwise the activity closes with RESULT_OK.
                        if (MatchScoreCardActivity.isSyncRequired(MatchScoreCardActivity.this)) {
                            MatchScoreCardActivity.refreshScoreboardView(MatchScoreCardActivity.this);
                        } else {
                            setResult(RESULT_OK);
                            finish();
                            saveAuditLog("leave_scoring_sync_success");
                        }
                    } else if (bundle.getBoolean("extra_sync_file_upload")) {
                        saveAuditLog("leave_scoring_sync_fail_file_uploaded");
                        View.OnClickListener mListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                switch (v.getId()) {
                                    // Closes the screen only when no sync is required, and clears
                                    // the sync-required flag either way.
                                    case com.norvirex.bermudaCricket.R.id.btnAction:
                                        if (!MatchScoreCardActivity.isSyncRequired(MatchScoreCardActivity.this)) {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                        MatchScoreCardActivity.setSyncRequired(MatchScoreCardActivity.this, false);
                                        break;

                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // if no app can handle it, a bottom bar reports the device as
                                    // unsupported.
                                    case com.norvirex.bermudaCricket.R.id.btnCancel://I will call Help Line Button
                                        if (MatchScoreCardActivity.isSyncRequired(MatchScoreCardActivity.this)) {
                                            try {
                                                String text = getText(R.string.cric_contact).toString();
                                                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + text));
                                                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(callIntent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                FeatureUtils.showBottomSuccessBar(MatchScoreCardActivity.this, getString(R.string.error_device_not_supported));
                                            }
                                            MatchScoreCardActivity.setSyncRequired(MatchScoreCardActivity.this, false);
                                        }
                                        break;
                                }

                            }
                        };
                        // The message and buttons depend on whether a sync is still required:
                        // continue scoring plus help line, or a single OK.
                        if (MatchScoreCardActivity.isSyncRequired(MatchScoreCardActivity.this)) {
                            AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(R.string.title_sync_failed), getString(R.string.msg_change_scorer_not_synced), "", false, 4, getString(R.string.btn_continue_scoring), getString(R.string.btn_help_line), mListener, false);
                        } else {
                            AppUtils.showAlertDialog(MatchScoreCardActivity.this, getString(R.string.title_sync_failed), getString(R.string.msg_match_complete_and_not_synced), "", false, 4, getString(R.string.btn_ok), "", mListener, false);
                        }
                    } else {
                        // Without a network only the no-internet dialog is shown; with one, the
                        // scorer chooses between retrying and minimising.
                        if (!AppUtils.checkNetwork(MatchScoreCardActivity.this)) {
                            showNoInternetDialog();
                        } else {
                            View.OnClickListener onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case com.norvirex.bermudaCricket.R.id.btnNegative:

                                            // The spinner is shown only when a network is present,
                                            // but the retry through updateOverState runs
                                            // regardless.
                                            if (AppUtils.checkNetwork(MatchScoreCardActivity.this)) {
                                                progressBarSync.setVisibility(View.VISIBLE);
                                            }
                                            saveAuditLog("leave_scoring_sync_fail_try_again_btn");
                                            MatchScoreCardActivity.updateOverState(MatchScoreCardActivity.this, true, MatchScoreCardActivity.getBallCount(MatchScoreCardActivity.this), false);
                                            break;

                                        case com.norvirex.bermudaCricket.R.id.btnPositive:
                                            saveAuditLog("leave_scoring_sync_fail_minimize_btn");
                                            // With one ball counted the over state is pushed again
                                            // before the app is minimised.
                                            if (MatchScoreCardActivity.getBallCount(MatchScoreCardActivity.this) == 1) {
                                                MatchScoreCardActivity.updateOverState(MatchScoreCardActivity.this, true, MatchScoreCardActivity.getBallCount(MatchScoreCardActivity.this), false);
                                            }
                                            // Sends the user to the home screen; the activity is
                                            // not finished, so scoring stays in the back stack.
                                            Intent startMain = new Intent(Intent.ACTION_MAIN);
                                            startMain.addCategory(Intent.CATEGORY_HOME);
                                            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(startMain);
                                            break;
                                    }
                                }
                            };
                            AppUtils.showConfirmDialog(MatchScoreCardActivity.this, getString(R.string.sync_fail_no_internet), getString(R.string.sync_fail_msg_no_internet), "", "OK, I will minimise", "Try Again Now", "", true, onClickListener, true);
                        }
                    }
                } else {
                    // Without leaving scoring, the inning-end flag chooses between updating run
                    // state and resuming the inning.
                    if (inning_end) {
                        MatchScoreCardActivity.updateRunState(MatchScoreCardActivity.this, bowlingScore.getFkMatchId(), bowlingScore.getFkTeamId(), MatchScoreCardActivity.isLocationFetchedState(MatchScoreCardActivity.this), MatchScoreCardActivity.getCurrentRunText(MatchScoreCardActivity.this), MatchScoreCardActivity.isSyncingState(MatchScoreCardActivity.this));
                    } else {
                        MatchScoreCardActivity.resumeInning(MatchScoreCardActivity.this);
                    }
                }
            } else {
                // Neither a successful sync nor a valid event: no toast, only the open dialog is
                // closed.
                if (dialog != null) {
                    AppUtils.dismissDialog(dialog);
                }
            }
        }
    }

    /**
     * Reacts to battery broadcasts by toggling the low-battery icon and pausing at 20 and 15
     * percent while not charging.
     */
    public class BatteryLevelReceiver extends BroadcastReceiver {

        public BatteryLevelReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing level extra reads as 0, which falls into the low-battery branches.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging, so a plugged-in device never triggers either
            // pause.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            // The icon is hidden above 20 percent, but the pause flags stay as they are.
            if (level > 20) {
                ivLowBattery.setVisibility(View.GONE);
            }
            // Warn once at 20% and once more at 15% while not charging
            if (!isScoringPaused && !isCharging && level <= 20) {
                isScoringPaused = true;
                ivLowBattery.setVisibility(View.VISIBLE);
                // Clearing the selection makes the scorer reselect after the warning.
                MatchScoreCardActivity.clearSelection(MatchScoreCardActivity.this);
            } else if (!isMatchPaused && !isCharging && level <= 15) {
                isMatchPaused = true;
                ivLowBattery.setVisibility(View.VISIBLE);
                MatchScoreCardActivity.clearSelection(MatchScoreCardActivity.this);
            }
        }
    }
}
