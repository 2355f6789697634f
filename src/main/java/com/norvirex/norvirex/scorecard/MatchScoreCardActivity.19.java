/*
 * Drives the live ball-by-ball scoring screen: it reacts to scoring-menu choices, records a local
 * audit row for each menu action, runs a chain of on-screen help guides, arms an automatic
 * ball-video countdown and updates streaming controls from pushed messages. Match state lives in
 * static fields (match, battingScore, bowlingScore, currentBowler, currentOver, currentBall,
 * lastBallStatistics). The menu handler, saveAuditLog, the dialogs and the inner receiver all read
 * these same fields. They must be filled before any menu item or pushed message is handled, since
 * most paths dereference them directly.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchAuditLog;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PowerPlayOver;
import com.google.android.material.navigation.NavigationView;

import app.search.Analytics;
import app.search.PlayerSelectListener;
import app.core.shared.database.ContentProviderContract;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.core.common.base.AppBaseActivity;
import app.core.common.guide.ShowcaseView;
import app.logging.base.Logger;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.OverCompleteListener,  NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, PlayerSelectListener {

    /**
     * Static, so every instance of this activity and its inner receiver see one shared match; menu
     * actions, audit logging and topic matching all read it.
     */
    public static Match match;
    @BindView(R.id.laySigns)
    public LinearLayout laySigns;
    /**
     * Holds the one guide overlay on screen; showGuideAt dismisses it before creating a new one,
     * so two guides never stack.
     */
    public ShowcaseView bottomSheetHelper;
    public boolean isScoringPaused;
    @BindView(R.id.layTimer)
    public LinearLayout layTimer;
    @BindView(R.id.btn_record)
    public ImageButton btnRecord;
    @BindView(R.id.switchAutoBallVideo)
    public SwitchCompat switchAutoBallVideo;
    @BindView(R.id.layVideoSwitch)
    public LinearLayout layVideoSwitch;
    @BindView(R.id.btn_setting)
    public ImageButton btnSetting;
    @BindView(R.id.rgBowlingSide)
    public RadioGroup rgBowlingSide;
    @BindView(R.id.layPlayerA)
    public RelativeLayout layPlayerA;
    public List<PowerPlayOver> powerPlayOvers = new ArrayList<>();
    public boolean isSyncing = false;
    @BindView(R.id.btnLiveStream)
    public ImageButton btnLiveStream;
    public Dialog dialog;
    public long lastClickTime = 0L;
    /**
     * Starts at -1 and is set to 8 right after the change-keeper screen is launched, matching the
     * request code passed to startActivityForResult.
     */
    public int lastRequestCode = -1;
    public String lastEventText;
    public SyncBroadcastReceiver scoreUpdateReceiver;
    /**
     * resetBallTimer uses this handler to post and cancel autoVideoRunnable; removeCallbacks only
     * works on this same handler.
     */
    public Handler handler = new Handler();
    /**
     * While true, resetBallTimer neither cancels nor re-arms the auto-video countdown.
     */
    public boolean isLiveStreaming = false;

    @Override
    public void onOverPopupDismissed() {
        // The dialog is built from dialog_super_over with its title bar removed; the two text
        // views inside it act as the No and Yes buttons.
        final Dialog dueteSocreDialog = new Dialog(this);
        dueteSocreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dueteSocreDialog.setContentView(R.layout.dialog_super_over);
        com.norvirex.android.view.TextView tvMessage = (com.norvirex.android.view.TextView) dueteSocreDialog.findViewById(R.id.txt_message);
        tvMessage.setText(getString(R.string.is_there_super_over_to_decide_the_result_of_match));
        final TextView tvNo = (TextView) dueteSocreDialog.findViewById(R.id.dialog_txt_edit);
        tvNo.setText(getString(R.string.btn_no));
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dueteSocreDialog.dismiss();

                // After No, the recording-pause and ball-display refresh calls run only when
                // isInningComplete returns true for this activity; otherwise No just closes the
                // dialog.
                if (isInningComplete(MatchScoreCardActivity.this)) {
                    setRecordingPaused(MatchScoreCardActivity.this, true);
                    refreshBallDisplay(MatchScoreCardActivity.this);
                }
            }
        });

        TextView tvYes = (TextView) dueteSocreDialog.findViewById(R.id.dialog_txt_yes);
        tvYes.setText(getString(R.string.btn_yes));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dueteSocreDialog.dismiss();
                // Yes closes the dialog and then calls resetBallState; the order means the dialog
                // is gone before that call runs.
                resetBallState(MatchScoreCardActivity.this);
            }
        });

        dueteSocreDialog.show();

    }

    public void onScoringMenuSelected(@IdRes Integer viewId) {
        // Switching on an Integer unboxes it, so a null id would throw NullPointerException;
        // returning early avoids that.
        if (viewId == null) {
            return;
        }
        switch (viewId) {

            case com.norvirex.bermudaCricket.R.id.tvDropCatch:
                // Analytics failures are caught and printed so that a logging error never blocks
                // the menu action that follows.
                try {
                    Analytics.getInstance(this).logEvent("scoring_menu_drop_catch");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Drop catch is allowed only when a last ball exists and its extra type id is 0 or
                // 5; every other case, including a null last ball, shows the warning message
                // instead.
                if (lastBallStatistics != null && (lastBallStatistics.getFkExtraTypeId() == 0 || lastBallStatistics.getFkExtraTypeId() == 5)) {

                    // Dismiss type ids 0, 6 and 18 pass outright, and 3 and 17 pass when the extra
                    // type id is not 1. For example, extra 5 with dismiss 17 opens the fielder
                    // dialog, while extra 0 with dismiss 2 shows the warning.
                    if (lastBallStatistics.getFkDismissTypeID() == 0 || (lastBallStatistics.getFkDismissTypeID() == 3 && lastBallStatistics.getFkExtraTypeId() != 1)
                            || lastBallStatistics.getFkDismissTypeID() == 6 || (lastBallStatistics.getFkDismissTypeID() == 17 && lastBallStatistics.getFkExtraTypeId() != 1) || lastBallStatistics.getFkDismissTypeID() == 18) {
                        showFilterDialog(getString(R.string.select_feieder_for_drop_catch), "dropped_catch");

                    } else {
                        AppUtils.showMessage(MatchScoreCardActivity.this, getString(R.string.warning_brilliant_catch), 3, true);
                    }
                } else {
                    AppUtils.showMessage(MatchScoreCardActivity.this, getString(R.string.warning_brilliant_catch), 3, true);
                }
                break;

            case com.norvirex.bermudaCricket.R.id.tvRunSavedMissed:
                try {
                    Analytics.getInstance(this).logEvent("scoring_menu_save_miss_run");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The extra type is not checked here, only the dismiss type id, which must be one
                // of 0, 2, 4, 6, 11, 16, 18 or 19. For example, dismiss 4 opens the runs dialog,
                // while dismiss 1 or a null last ball shows the warning.
                if (lastBallStatistics != null && (lastBallStatistics.getFkDismissTypeID() == 0 || lastBallStatistics.getFkDismissTypeID() == 2 || lastBallStatistics.getFkDismissTypeID() == 4
                        || lastBallStatistics.getFkDismissTypeID() == 6 || lastBallStatistics.getFkDismissTypeID() == 11
                        || lastBallStatistics.getFkDismissTypeID() == 16 || lastBallStatistics.getFkDismissTypeID() == 18
                        || lastBallStatistics.getFkDismissTypeID() == 19)) {
                    showFilterDialog(getString(R.string.runs_saved_missed), "runs_saved_missed");

                } else {
                    AppUtils.showMessage(MatchScoreCardActivity.this, getString(R.string.warning_brilliant_catch), 3, true);
                }
                break;

            case com.norvirex.bermudaCricket.R.id.tvChangeKeeper:
                try {
                    Analytics.getInstance(this).logEvent("scoring_menu_change_keeper");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The audit row is written before the player screen opens, so the action is logged
                // even if the user backs out of that screen.
                saveAuditLog("menu_change_keeper");
                Intent intentTeamPlayer = new Intent(MatchScoreCardActivity.this, TeamPlayerActivity.class);
                intentTeamPlayer.putExtra("select_bowler", "Change Keeper");
                intentTeamPlayer.putExtra("team_name", AppUtils.getTeamName(match, bowlingScore));
                intentTeamPlayer.putExtra("teamId", bowlingScore.getFkTeamId());
                // With no current bowler, 0 is sent as bowler_id rather than dereferencing null;
                // battingScore, bowlingScore and match have no such guard here.
                intentTeamPlayer.putExtra("bowler_id", currentBowler != null ? currentBowler.getPkPlayerId() : 0);
                intentTeamPlayer.putExtra("next_over", battingScore.getOversPlayed());
                intentTeamPlayer.putExtra("match_id", bowlingScore.getFkMatchId());
                intentTeamPlayer.putExtra("bat_match_detail", battingScore);
                intentTeamPlayer.putExtra("match", match);
                intentTeamPlayer.putExtra("current_inning", match.getCurrentInning());
                // The result returns to onActivityResult with request code 8; lastRequestCode
                // keeps a copy so later code can tell which screen was last opened.
                startActivityForResult(intentTeamPlayer, 8);
                lastRequestCode = 8;
                break;

            case com.norvirex.bermudaCricket.R.id.tvEvent:
                try {
                    Analytics.getInstance(this).logEvent("scoring_menu_interval");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no network only a message is shown: no audit row is saved and no event
                // dialog opens.
                if (!AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                    AppUtils.showMessage(this, getString(R.string.alert_no_internet_found), 1, true);
                } else {

                    saveAuditLog("menu_match_event");
                    FragmentManager fm = getSupportFragmentManager();
                    MatchEventDialogFragment dialogFragment = MatchEventDialogFragment.newInstance();
                    dialogFragment.setStyle(1, 0);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bat_match_detail", battingScore);
                    bundle.putParcelable("match", match);
                    bundle.putBoolean("leave_scoring", false);
                    dialogFragment.setArguments(bundle);
                    // The event dialog cannot be cancelled by back press or an outside tap, so it
                    // closes only through its own controls; leave_scoring false is passed in its
                    // arguments.
                    dialogFragment.setCancelable(false);
                    dialogFragment.show(fm, "fragment_alert");
                }
                break;
            case com.norvirex.bermudaCricket.R.id.tvScorecard:
                try {
                    Analytics.getInstance(this).logEvent("scoring_menu_fullscoreboard");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                saveAuditLog("menu_score_board");
                openScoreBoard();
                break;
            default:
                break;
        }
    }

    public MatchAuditLog auditLog;

    /**
     * Builds one audit row from the match id, batting team id, current inning, currentOver and
     * currentBall (as a string) plus the action key. It is inserted through bulkInsert as a
     * single-element array. Any exception, such as a null match or battingScore, is caught and
     * printed, so no row is written and the caller carries on.
     */
    public void saveAuditLog(String action) {
        try {
            auditLog = new MatchAuditLog(match.getPkMatchId(), battingScore.getFkTeamId(), match.getCurrentInning(), currentOver, String.valueOf(currentBall), action);
            NorviRex.cache.bulkInsert(ContentProviderContract.MATCH_AUDIT_LOG_URI, new ContentValues[]{auditLog.getContentValues()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showHelpForView(@IdRes int viewId) {
        // The score sheet dialog is dismissed first so the guide overlay is not hidden behind it.
        dismissScoreSheetDialog();
        // The branches form a sequence. The guide for layScoring anchors at layPlayerA, the next
        // branch handles layPlayerA by anchoring at btnSetting, and so on. The rgBowlingSide step
        // ends by showing laySigns.
        if (viewId == R.id.layScoring) {
            showGuideAt(layPlayerA, 1, -3,
                    R.string.strike_help_title, R.string.strike_help,
                    true, true);

        } else if (viewId == R.id.layPlayerA) {
            showGuideAt(btnSetting, 0, 0,
                    R.string.settings_help_title, R.string.scoring_settings_help,
                    true, true);
        } else if (viewId == R.id.btn_setting) {
            showWicketTypeSelection();
            showGuideAt(rgBowlingSide, 1, 0,
                    R.string.bowling_side_help_title, R.string.scoring_bowling_side_help,
                    false, false);
        } else if (viewId == R.id.rgBowlingSide) {
            dismissScoreSheetDialog();
            // Once the pref_streaming_sign_help preference is true, the last step returns without
            // showing laySigns; it defaults to false, so the signs show until that flag is set.
            if (PrefsHelper.getPreferences(this, AppConstants.PREFERENCE_NAME)
                    .getBoolean("pref_streaming_sign_help", false)) {
                return;
            }
            laySigns.setVisibility(View.VISIBLE);
        }
    }

    public final void resetBallTimer() {
        // Re-arming happens only while the timer layout is hidden and not live streaming, so a
        // countdown already on screen is never restarted.
        if (layTimer.getVisibility() != View.VISIBLE) {
            if (!isLiveStreaming) {
                // Removing pending callbacks and cancelling the streaming timer first means at
                // most one autoVideoRunnable stays queued, even on repeated calls.
                handler.removeCallbacks(autoVideoRunnable);
                cancelStreamingTimer();
                if (switchAutoBallVideo.isChecked()) {
                    // The delay is autoBallVideoTime plus one second in milliseconds. For example,
                    // autoBallVideoTime 5000 posts the runnable after 6000 ms; with the switch off
                    // nothing is posted and the timer stays hidden.
                    handler.postDelayed(autoVideoRunnable, autoBallVideoTime + 1000);
                    layTimer.setVisibility(View.VISIBLE);
                    startRecordingCountdown();
                }

            }

        }
    }

    public final void sendRevisedTarget(int revisedTarget) {
        // The payload carries the overs played so far and the new target, e.g. target 150 gives
        // {"overs": <overs played>, "revised_target": 150}. A JSONException is caught, and
        // whatever was already put is still saved.
        JSONObject notificationJson = new JSONObject();
        try {
            notificationJson.put("overs", battingScore.getOversPlayed());
            notificationJson.put("revised_target", revisedTarget);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NorviRex.getInstance();
        // The JSON string is passed with the match, the batting score and the DLS_30_1_END setting
        // read from the same cache.
        NorviRex.cache.saveRevisedTarget(match, battingScore, notificationJson.toString(),NorviRex.cache.getSetting("DLS_30_1_END"));
    }

    /**
     * method to show help guide at specified view
     *
     * @param anchorView  - reference view
     * @param position    - Position of help
     * @param arrowOffset -  help arrow view offset
     * @param title       - title of help window
     * @param message     - help text
     * @param showNext    - next button flag, currently not applied
     * @param showBack    - back button flag, currently not applied
     */
    public final void showGuideAt(final View anchorView, int position, int arrowOffset, int title, int message, boolean showNext, boolean showBack) {
        // A null anchor returns at once and leaves any guide already on screen in place.
        if (anchorView == null) {
            return;
        }
        try {
            if (bottomSheetHelper != null) {
                bottomSheetHelper.dismiss();
            }
            bottomSheetHelper = new ShowcaseView(MatchScoreCardActivity.this, anchorView);
            bottomSheetHelper.setPosition(position);
            bottomSheetHelper.setTitle(AppUtils.getResString(MatchScoreCardActivity.this, title));
            bottomSheetHelper.setMessage(AppUtils.getResString(MatchScoreCardActivity.this, message));
            bottomSheetHelper.setNextText(AppUtils.getResString(this, R.string.guide_language));
            bottomSheetHelper.setArrowPosition(AppUtils.getGuideAlignment(this, arrowOffset));
            // The target is set to the anchor's id with gridClickListener. Any exception while
            // building or showing the overlay is caught and printed, so a failed guide never ends
            // the activity.
            bottomSheetHelper.setTarget(anchorView.getId(), gridClickListener);
            bottomSheetHelper.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayerSelected() {

    }

    @Override
    public void onPlayerDeselected() {

    }

    @Override
    public void onPlayerListChanged() {

    }

    /**
     * Set by the receiver from the pushed is_live_streaming_enable value; static like the other
     * scoring state below.
     */
    public static int isVideoAnalyst;
    /**
     * Starts at 0, and the receiver raises it to 1 once the video UI is enabled. The shown code
     * never sets it back to 0.
     */
    public static int isBallVideoEnabled = 0;

    public static Player currentBowler;

    public static MatchScore battingScore;
    public static MatchScore bowlingScore;
    /**
     * Over and ball counters start at 1 and are copied into every audit row.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;
    public static int autoBallVideoTime = 0;
    public static int isLiveStreaming2 = 0;

    /**
     * The last recorded ball; the drop-catch and runs-saved menu items check its extra and dismiss
     * type ids, and treat null as not allowed.
     */
    public static BallStatistics lastBallStatistics;


    /**
     * get scoring button key by run
     *
     * @param runs - runs
     * @return scoring button key
     */
    public final String getRunButtonKey(int runs) {
        // Maps runs to a button key, e.g. 4 gives "btn_run_four". There is no key for 5 or any
        // value above 6 or below 0, so those return null and callers must handle that.
        if (runs == 0) {
            return "btn_run_zero";
        } else if (runs == 1) {
            return "btn_run_one";
        } else if (runs == 2) {
            return "btn_run_two";
        } else if (runs == 3) {
            return "btn_run_three";
        } else if (runs == 4) {
            return "btn_run_four";
        } else if (runs == 6) {
            return "btn_run_six";
        }
        return null;
    }


    @Override
    public void onProgressUpdate(int percentage) {

    }


    /**
     * Handles pushed messages whose topic carries the match id. Alert-topic messages switch the
     * live-stream button by event name. Notification-topic messages may enable the ball-video
     * controls and show a text alert. It reads the outer activity's static match and its views.
     */
    public class MqttEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String topic = intent.getStringExtra("extra_topic");
            String msg = intent.getStringExtra("extra_mqtt_msg");
            Logger.d("topic " + topic + " msg " + msg);
            // A topic matches when it starts with the alert prefix followed by the match id; the
            // notification prefix is tried only if this one fails.
            if (topic.startsWith(NorviRex.getInstance().scorerAlertTopicPrefix + match.getPkMatchId())) {
                try {

                    JSONObject jsonObject = new JSONObject(msg);
                    String event = jsonObject.optString("event");
                    setLastEventText(MatchScoreCardActivity.this, event);
                    // Event names are compared case-insensitively, and each check is a separate
                    // if, so every matching branch runs for the one event.
                    if (event.equalsIgnoreCase("batteryLow")) {
                        updateUndoState(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamingStops")) {
                        updateMatchSummary(MatchScoreCardActivity.this);
                    }
                    if (event.equalsIgnoreCase("streamInactive")) {

                        // The button is shown and animated only while it is gone, so repeated
                        // streamInactive or badHealth events do not restart the animation.
                        if (btnLiveStream.getVisibility() == View.GONE) {
                            updateRunRate(MatchScoreCardActivity.this);
                            btnLiveStream.setVisibility(View.VISIBLE);
                            btnLiveStream.setImageResource(R.drawable.ic_streaming_stopped);
                            AppUtils.animateView(MatchScoreCardActivity.this, btnLiveStream);
                        }
                    }

                    if (event.equalsIgnoreCase("badHealth")) {

                        if (btnLiveStream.getVisibility() == View.GONE) {
                            showTimer(MatchScoreCardActivity.this);
                            btnLiveStream.setVisibility(View.VISIBLE);
                            btnLiveStream.setImageResource(R.drawable.ic_streaming_stopped);
                            AppUtils.animateView(MatchScoreCardActivity.this, btnLiveStream);
                        }
                    }

                    if (event.equalsIgnoreCase("streamActive")) {
                        // streamActive hides the button, clears its image and stops its animation,
                        // but only if it was visible.
                        if (btnLiveStream.getVisibility() == View.VISIBLE) {
                            btnLiveStream.setVisibility(View.GONE);
                            btnLiveStream.setImageResource(0);
                            AppUtils.clearAnimation(btnLiveStream);
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (topic.startsWith(NorviRex.getInstance().scorerNotificationTopicPrefix + match.getPkMatchId())) {
                try {

                    JSONObject jsonObject = new JSONObject(msg);
                    Logger.d(jsonObject);
                    // optInt returns 0 when the key is missing, so a message without it sets both
                    // flags to 0; the ball-video UI already shown is not hidden again.
                    isLiveStreaming2 = jsonObject.optInt("is_live_streaming_enable");
                    isVideoAnalyst = isLiveStreaming2;
                    // The video controls are turned on only on a change from 0 to 1. For example,
                    // the first message with value 1 sets isBallVideoEnabled to 1, and later
                    // messages with 1 skip this block.
                    if (isBallVideoEnabled == 0 && isVideoAnalyst == 1) {
                        isBallVideoEnabled = isVideoAnalyst;
                        btnRecord.setImageResource(R.drawable.ic_video);
                        layVideoSwitch.setVisibility(View.VISIBLE);
                        resetBowlerStats(MatchScoreCardActivity.this);
                    }
                    String message = jsonObject.optString("message");

                    // A text alert with an OK button is shown only for a non-empty message; its
                    // click listener does nothing, so OK just closes the alert.
                    if (!AppUtils.isNullOrEmpty(message)) {
                        AppUtils.showAlertDialog(
                                MatchScoreCardActivity.this,
                                R.drawable.scorer_click_record,
                                "",
                                message,
                                getString(R.string.btn_ok),
                                "",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
