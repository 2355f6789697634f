/*
 * Runs the live ball-by-ball scoring screen for one match, and keeps the whole scoring state
 * (players, teams, scores, over/ball counters, rules, last ball, undo stack) in static fields that
 * fragments and dialogs read and change directly. The lifecycle hooks copy that state into a
 * Bundle and back, subscribe to the match topic on resume, and drop the subscription and local
 * broadcast receiver on pause. addBallEvent turns an extras selection into a BallStatistics
 * record, using ball-type ids and scoring rules looked up from the NorviRex cache. It pushes the
 * record onto the undo manager, records it, and advances the ball only for deliveries that count.
 * onPlayerSelected later amends that same last ball with fielding details and writes it back to
 * the cache.
 */
package com.norvirex.norvirex.scorecard;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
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
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;

import app.core.common.base.AppBaseActivity;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.search.PlayerSelectListener;
import app.api.service.ApiClient;
import app.scorecard.InsightsHelper;
import app.core.scoring.undo.UndoManager;
import f.o.a.e_2;

/**
 * Implements the callback interfaces of the over-complete, end-inning, max-over, match-event and
 * player-search fragments and dialogs, so they report back here and act on the static state below.
 */
public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.ScoreCardCallbacks,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener,
        ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnMatchEventListener,
        PlayerSelectListener {
    /**
     * Static so that every scoring fragment sees the same objects. They outlive this activity
     * instance but not process death, which is why onSaveInstanceState and onRestoreInstanceState
     * copy each of them through the Bundle.
     */
    public static Player striker, nonStriker, currentBowler;
    public static Team teamA, teamB;
    public static Match match;
    public static MatchScore battingScore;
    public static MatchScore bowlingScore;
    /**
     * One-based counters that start at 1. On restore they are read with getInt, so a Bundle
     * without "over" or "ball" sets them to 0.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;
    /**
     * Flags held as 0/1 ints. On restore, matchSyncBall defaults to 1, autoBallVideoTime to 10000,
     * and the other flags to 0 when their keys are absent.
     */
    public static int run, extra, wicket, matchSyncBall, fiveSevenBall, isLiveMatchEditScore, isVideoAnalyst, isBallVideoEnabled, isLiveStreaming2, autoBallVideoTime;
    /**
     * addBallEvent replaces this on every ball with the cache rule matching the run key, the
     * ball-type name and "0". Its getUpdateOver() value is copied into the ball record.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    /**
     * Its currentBall is pointed at lastBallStatistics whenever onPlayerSelected records runs
     * saved or missed.
     */
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    /**
     * The ball most recently built by addBallEvent. onPlayerSelected does nothing while it is
     * null.
     */
    public static BallStatistics lastBallStatistics;
    public static UndoRuleData undoRuleData;
    /**
     * When null, addBallEvent uses the current ball as its own previous ball in the undo record.
     */
    public static BallStatistics previousBallStatistics = null;
    /**
     * Copied into every BallStatistics that addBallEvent builds, and saved and restored under
     * "extra_bowling_side".
     */
    public static int bowlingSide = 0;
    /**
     * Receives one UndoRuleData per ball from addBallEvent. undoRuleData itself is never created
     * in this class, so it must be set before any ball is added.
     */
    public static UndoManager undoManager = new UndoManager();
    /**
     * The settings drawer, opened and closed at the END edge by the btn_setting click.
     */
    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    /**
     * Taken from battingScore.getFkTeamId() when state is restored.
     */
    public int teamId = 0;
    public String resumeOver = "";
    /**
     * When true, onRestoreInstanceState skips copying the Bundle back. onSaveInstanceState sets it
     * false, so a restore that follows a save always applies.
     */
    public boolean isRecalled = false;
    public boolean isRetiredHurt = false;
    /**
     * Saved and restored under "extra_request_code". Starts at -1.
     */
    public int lastRequestCode = -1;
    /**
     * Set true in onPause and false in onResume.
     */
    public boolean isLiveStreaming = false;
    @BindView(R.id.layVideoSwitch)
    public LinearLayout layVideoSwitch;
    @BindView(R.id.btn_record)
    public ImageButton btnRecord;
    /**
     * Optional. When present, it gets permission results and state save/restore first, before this
     * activity handles its own keys.
     */
    public InsightsHelper lifecycleHelper;
    public boolean isMatchPaused;
    public MqttEventReceiver broadcastReceiver;
    public SyncBroadcastReceiver scoreUpdateReceiver;
    public BroadcastReceiver batteryReceiver;

    /**
     * Unregisters only the receivers that were created. The MQTT receiver is not handled here,
     * because onPause already unregisters it from LocalBroadcastManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scoreUpdateReceiver != null)
            unregisterReceiver(scoreUpdateReceiver);

        if (batteryReceiver != null)
            unregisterReceiver(batteryReceiver);
        cancelStreamingTimer();
    }

    /**
     * Click handler keyed by view id rather than a menu callback. Back is delegated to
     * handleBackPressed, and the settings button toggles the drawer.
     */
    public void onOptionsItemSelected(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                handleBackPressed();
                break;
            case R.id.btn_setting:
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        // Paired with the reset to false in onResume.
        isLiveStreaming = true;

        // Drops the match connection while the screen is hidden. onResume subscribes to the match
        // topic again.
        NorviRex.getInstance().disconnectFromMatch();

        // Wrapped in try because the receiver may never have been registered, for example if
        // registration failed in onResume. Any failure is only printed.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(
                    broadcastReceiver);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // The helper sees every permission result, including codes this activity does not handle.
        if (lifecycleHelper != null) {
            lifecycleHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        // Only request code 11 is handled here. Granting it shows the "please continue" message
        // and writes an audit entry. Denying it, or an empty result array from a cancelled
        // request, shows the "not granted" message instead.
        if (requestCode == 11) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AppUtils.showMessage(MatchScoreCardActivity.this, getString(R.string.please_continue), 2, true);
                saveAuditLog("sync_fail_file_write_permission_granted");
            } else {
                AppUtils.showMessage(MatchScoreCardActivity.this, getString(R.string.permission_not_granted), 3, true);

            }
        }
        // Calls super last, after the helper and local handling have run.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        e_2.a("STATE RESTORE");

        // The helper restores its own keys before the scoring state, so this runs even when
        // isRecalled skips the rest.
        if (lifecycleHelper != null) {
            lifecycleHelper.onRestoreInstanceState(savedInstanceState);
        }

        // Every key read here must match the key written in onSaveInstanceState. A renamed key
        // silently restores 0 or null.
        if (!isRecalled) {
            MatchScoreCardActivity.currentOver = savedInstanceState.getInt("over");
            MatchScoreCardActivity.currentBall = savedInstanceState.getInt("ball");
            MatchScoreCardActivity.run = savedInstanceState.getInt("run");
            MatchScoreCardActivity.extra = savedInstanceState.getInt("extra");
            MatchScoreCardActivity.wicket = savedInstanceState.getInt("wicket");
            MatchScoreCardActivity.match = savedInstanceState.getParcelable("match");
            MatchScoreCardActivity.striker = savedInstanceState.getParcelable("striker");
            MatchScoreCardActivity.nonStriker = savedInstanceState.getParcelable("non_striker");
            MatchScoreCardActivity.currentBowler = savedInstanceState.getParcelable("select_bowler");
            MatchScoreCardActivity.teamA = savedInstanceState.getParcelable("team_A");
            MatchScoreCardActivity.teamB = savedInstanceState.getParcelable("team_B");
            MatchScoreCardActivity.battingScore = savedInstanceState.getParcelable("bat_match_detail");
            // Must come after battingScore is restored. A Bundle without "bat_match_detail" makes
            // this call throw.
            teamId = MatchScoreCardActivity.battingScore.getFkTeamId();
            resumeOver = savedInstanceState.getString("resume_over");
            MatchScoreCardActivity.bowlingScore = savedInstanceState.getParcelable("bowl_match_detail");
            // These defaults (1, 10000, 0) apply whenever the saved state has no value under the
            // key.
            MatchScoreCardActivity.matchSyncBall = savedInstanceState.getInt("match_sync_ball", 1);
            MatchScoreCardActivity.autoBallVideoTime = savedInstanceState.getInt("extra_auto_ball_video_time", 10000);
            MatchScoreCardActivity.fiveSevenBall = savedInstanceState.getInt("extra_five_seven_ball", 0);
            MatchScoreCardActivity.isLiveMatchEditScore = savedInstanceState.getInt("is_live_match_edit_score", 0);
            MatchScoreCardActivity.isVideoAnalyst = savedInstanceState.getInt("extra_is_video_analyst", 0);
            MatchScoreCardActivity.isBallVideoEnabled = savedInstanceState.getInt("extra_is_ball_video_enable", 0);
            MatchScoreCardActivity.isLiveStreaming2 = savedInstanceState.getInt("extra_is_live_streaming", 0);
            MatchScoreCardActivity.lastBallStatistics = savedInstanceState.getParcelable("extra_ball_statistics");
            lastRequestCode = savedInstanceState.getInt("extra_request_code");
            MatchScoreCardActivity.bowlingSide = savedInstanceState.getInt("extra_bowling_side");


            // Marks the intent with overData=true, then rebuilds the navigation menu from the
            // restored state.
            getIntent().putExtra("overData", true);
            setupNavigationMenu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume starts with retired-hurt mode off.
        isRetiredHurt = false;
        isLiveStreaming = false;

        // Needs match to be non-null. After a process restart it must have been restored first, or
        // this throws.
        NorviRex.getInstance().subscribeToTopic(NorviRex.TopicType.MATCH, match.getPkMatchId(), false, 3);
        // A video analyst with ball video still off is switched on here by copying isVideoAnalyst
        // (1). The record button and video switch are then shown, along with the help overlay when
        // the "pref_streaming_sign_help" preference is true.
        if (isBallVideoEnabled == 0 && MatchScoreCardActivity.isVideoAnalyst == 1) {
            MatchScoreCardActivity.isBallVideoEnabled = MatchScoreCardActivity.isVideoAnalyst;
            btnRecord.setImageResource(R.drawable.ic_video);
            layVideoSwitch.setVisibility(View.VISIBLE);

            if (PrefsHelper.getInstance(this, AppConstants.PREF_NAME).getBoolean("pref_streaming_sign_help", false))
                showVideoRecordHelp();
        } else if (isBallVideoEnabled == 1) {
            btnRecord.setImageResource(R.drawable.ic_video);
            layVideoSwitch.setVisibility(View.VISIBLE);
        }
        try {
            // Created once and reused, so each resume registers the same instance that onPause
            // unregistered.
            if (broadcastReceiver == null) {
                broadcastReceiver = new MqttEventReceiver();
            }
            LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver,
                    new IntentFilter("intent_filter_mqtt_data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Clears isRecalled so that the next onRestoreInstanceState applies this Bundle.
        super.onSaveInstanceState(outState);
        isRecalled = false;

        // "stateSave" is written, but nothing in this class reads it.
        outState.putBoolean("stateSave", true);
        outState.putInt("over", MatchScoreCardActivity.currentOver);
        outState.putInt("ball", MatchScoreCardActivity.currentBall);
        outState.putInt("run", MatchScoreCardActivity.run);
        outState.putInt("extra", MatchScoreCardActivity.extra);
        outState.putInt("wicket", MatchScoreCardActivity.wicket);
        outState.putString("resume_over", resumeOver);
        outState.putParcelable("match", MatchScoreCardActivity.match);
        outState.putParcelable("striker", MatchScoreCardActivity.striker);
        outState.putParcelable("non_striker", MatchScoreCardActivity.nonStriker);
        outState.putParcelable("select_bowler", MatchScoreCardActivity.currentBowler);
        outState.putParcelable("team_A", MatchScoreCardActivity.teamA);
        outState.putParcelable("team_B", MatchScoreCardActivity.teamB);
        outState.putParcelable("bat_match_detail", MatchScoreCardActivity.battingScore);
        outState.putParcelable("bowl_match_detail", MatchScoreCardActivity.bowlingScore);
        outState.putInt("is_live_match_edit_score", MatchScoreCardActivity.isLiveMatchEditScore);
        outState.putInt("extra_is_video_analyst", MatchScoreCardActivity.isVideoAnalyst);
        outState.putInt("extra_is_ball_video_enable", MatchScoreCardActivity.isBallVideoEnabled);
        outState.putInt("extra_is_live_streaming", MatchScoreCardActivity.isLiveStreaming2);
        outState.putParcelable("extra_ball_statistics", MatchScoreCardActivity.lastBallStatistics);
        outState.putInt("extra_request_code", lastRequestCode);
        outState.putInt("extra_bowling_side", MatchScoreCardActivity.bowlingSide);

        e_2.a("STATE SAVE");

        // The helper writes its keys after the scoring state, into the same Bundle.
        if (lifecycleHelper != null) {
            lifecycleHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Cancels in-flight API calls by tag before stopping, so their callbacks do not reach a
        // stopped screen.
        ApiClient.cancelCall("update_match_over");
        ApiClient.cancelCall("upload_media");
        ApiClient.cancelCall("set_start_inning");
        ApiClient.cancelCall("set_end_inning");
        ApiClient.cancelCall("set_pause_inning");
        ApiClient.cancelCall("generateScoringToken");

        super.onStop();
    }

    /**
     * Tapping a batsman's row opens the strike-change dialog only when that batsman is currently
     * the non-striker. The argument 1 or 2 tells the dialog which row was tapped, and the popup is
     * logged first.
     */
    public void onStrikeChangeClick(View view) {
        switch (view.getId()) {
            case R.id.layPlayerA:
                if (striker.getBattingInfo().isNonStriker()) {
                    saveAuditLog("popup_strike_change_manual");
                    showStrikeChangeDialog(1);
                }
                break;
            case R.id.layPlayerB:
                if (nonStriker.getBattingInfo().isNonStriker()) {
                    saveAuditLog("popup_strike_change_manual");
                    showStrikeChangeDialog(2);
                }
                break;
        }
    }


    @Override
    public void onPlayerSelected(String requestFor, Player player, Integer extra) {

        // Silently ignores the call without a request key, a last ball or a chosen player.
        if (requestFor == null || lastBallStatistics == null || player == null)
            return;

        switch (requestFor) {
            // Runs saved are recorded only for a positive count. For example, extra=2 sets the
            // fielder id and 2 saved runs, mirrors the ball into scoringRuleData, and updates the
            // cached row keyed by pkMatchStatId. A null or 0 extra changes nothing.
            case "runs_saved":
                if (extra != null && extra > 0) {
                    lastBallStatistics.setFkRSPlayerId(player.getPkPlayerId());
                    lastBallStatistics.setSavedRuns(extra);

                    scoringRuleData.currentBall = lastBallStatistics;

                    NorviRex.getInstance().cache.updateBallStatistics(lastBallStatistics.getPkMatchStatId(), lastBallStatistics.getContentValues());
                }
                break;

            // Same as runs saved, but fills the runs-missed fielder and count.
            case "runs_missed":
                if (extra != null && extra > 0) {
                    lastBallStatistics.setFkRMPlayerId(player.getPkPlayerId());
                    lastBallStatistics.setMissedRuns(extra);

                    scoringRuleData.currentBall = lastBallStatistics;

                    NorviRex.getInstance().cache.updateBallStatistics(lastBallStatistics.getPkMatchStatId(), lastBallStatistics.getContentValues());
                }
                break;

            // The dropping fielder is always stored and persisted. With a positive extra, the same
            // player also becomes the runs-missed fielder: extra=1 gives FkDropPlayerId=p,
            // FkRMPlayerId=p and MissedRuns=1.
            case "dropped_catch":
                lastBallStatistics.setFkDropPlayerId(player.getPkPlayerId());

                if (extra != null && extra > 0) {
                    lastBallStatistics.setFkRMPlayerId(player.getPkPlayerId());
                    lastBallStatistics.setMissedRuns(extra);

                    scoringRuleData.currentBall = lastBallStatistics;
                }

                NorviRex.getInstance().cache.updateBallStatistics(lastBallStatistics.getPkMatchStatId(), lastBallStatistics.getContentValues());
                break;
        }
    }

    /**
     * Builds and records one extras delivery: wide, no-ball (plain, bye or leg-bye), bye, the
     * "run_type_LBW" message, or five-or-seven. msg picks the branch and run is the typed run
     * count. data supplies the wagon-wheel and fielding values.
     */
    public final void addBallEvent(String msg, String run, boolean isBye, boolean isLegBye, boolean isLegal, Intent data) {


        // The run key for the scoring-rule lookup is "4" or "6" only for those values on a legal
        // ball, and "rn" otherwise. For example, run "4" with isLegal false gives runs "rn" while
        // updatedRun stays "4".
        String runs = "rn";
        String updatedRun = null;
        int pkBallTypeId = 0;
        // A null or empty run is treated as zero. Any other non-numeric text makes the later
        // Integer.parseInt throw NumberFormatException.
        if (run == null || run.equalsIgnoreCase("")) {
            updatedRun = "0";
            runs = "0";
        } else {
            if (isLegal && run.equalsIgnoreCase("4"))
                runs = "4";
            else if (isLegal && run.equalsIgnoreCase("6"))
                runs = "6";
            else
                runs = "rn";

            updatedRun = run;
        }

        String ballType = "";
        String ballTypeName = "";
        // The penalty stored with a wide or no-ball. It is 1 by default and read from the
        // per-match preference when the match does not use the default extra rule. Bye and leg-bye
        // records pass 0 instead.
        int wideRun = 1;

        // When isInningEndingRun approves it for a wide or no-ball, the typed runs are zeroed and
        // the bye flag is cleared, so only the penalty counts. A no-ball then falls through to the
        // leg-bye or plain no-ball branch.
        if ((msg.equals("run_type_WIDE ") || msg.equals("run_type_NB")) && isInningEndingRun(msg)) {
            isBye = false;
            updatedRun = "0";
            runs = "0";
        }

        // Holds the text and type passed to recordBall, such as "2,wd" with type "extra".
        BallTypeText ballTypeText = new BallTypeText();

        // Wagon wheel position and fielding details picked for this ball
        int wagonAngle = (int) data.getDoubleExtra("extra_wagon_angle", 0.0);
        // Fielding values that are missing from data default to 0.
        int wagonPercentage = (int) data.getDoubleExtra("extra_wagon_percentage", 0.0);
        int playerId = data.getIntExtra("playerId", 0);
        int rsPlayerId = data.getIntExtra("rs_playerId", 0);
        int runsSaved = data.getIntExtra("runs_saved", 0);
        int rmPlayerId = data.getIntExtra("rm_playerId", 0);
        int runsMissed = data.getIntExtra("runs_missed", 0);

        // A wide is stored as "WD-L" with rule name "wide_ball_l" only when the match uses a
        // non-default extra rule and its wide-legal preference is set. Otherwise it is "WD" with
        // "wide_ball".
        if (msg.equals("run_type_WIDE ")) {
            String ballText = updatedRun + ",wd";
            if (!AppUtils.isDefaultExtraRule(match, battingScore)) {
                wideRun = PrefsHelper.getInstance(NorviRex.getInstance().getApplicationContext(), AppConstants.PREF_NAME)
                        .getInteger("pref_wide_ball_runs-" + match.getPkMatchId());
            }

            if (!AppUtils.isDefaultExtraRule(match, battingScore)) {
                boolean isWideLegal = PrefsHelper.getInstance(NorviRex.getInstance().getApplicationContext(), AppConstants.PREF_NAME)
                        .getBoolean("pref_wide_ball_legal_ball-" + match.getPkMatchId(), false);
                if (isWideLegal) {
                    ballType = "WD-L";
                    ballTypeName = "wide_ball_l";
                } else {
                    ballType = "WD";
                    ballTypeName = "wide_ball";
                }
            } else {
                ballType = "WD";
                ballTypeName = "wide_ball";
            }

            NorviRex.getInstance();
            // The ball-type code is turned into its cached id. That id later decides whether the
            // ball advances.
            pkBallTypeId = NorviRex.cache.getBallTypeId(ballType);
            NorviRex.getInstance();
            scoringRule = NorviRex.cache.getScoringRule(runs, ballTypeName, "0");

            // The player whose batting info is flagged as striker is passed as the batsman on
            // strike, and the other as the non-striker. The typed runs go in the extras slot, and
            // wideRun carries the penalty.
            lastBallStatistics = new BallStatistics(0, battingScore.getFkTeamId(),
                    match.getPkMatchId(),
                    currentBowler.getPkPlayerId(),
                    striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                    striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(), 0,
                    NorviRex.getInstance().getCurrentUser().getUserId(),
                    pkBallTypeId,
                    wideRun,
                    Integer.parseInt(updatedRun), 0, 0, 0,
                    getCurrentOver(),
                    isLegal ? 1 : 0,
                    getCurrentBallText(),
                    battingScore.getInning(),
                    scoringRule.getUpdateOver(),
                    ballTypeName,
                    wagonAngle, wagonPercentage,
                    playerId, rsPlayerId, runsSaved, rmPlayerId, runsMissed, bowlingSide);

            ballTypeText.setText(ballText);
            ballTypeText.setType("extra");

        } else if (msg.equals("run_type_NB")) {
            // wideRun is reused for the no-ball penalty, read from the no-ball runs preference.
            String ballText = updatedRun + ",nb";

            if (!AppUtils.isDefaultExtraRule(match, battingScore)) {
                wideRun = PrefsHelper.getInstance(NorviRex.getInstance().getApplicationContext(), AppConstants.PREF_NAME)
                        .getInteger("pref_no_ball_runs-" + match.getPkMatchId());
            }

            // Bye takes precedence over leg-bye. In each sub-case, the "-L" code and the "_l" rule
            // name are chosen only when the no-ball legal-ball preference is set under a
            // non-default extra rule.
            if (isBye) {
                if (!AppUtils.isDefaultExtraRule(match, battingScore)) {
                    boolean isWideLegal = PrefsHelper.getInstance(NorviRex.getInstance().getApplicationContext(), AppConstants.PREF_NAME)
                            .getBoolean("pref_no_ball_legal_ball-" + match.getPkMatchId(), false);
                    if (isWideLegal) {
                        ballType = "NB-B-L";
                        ballTypeName = "no_ball_bye_l";
                    } else {
                        ballType = "NB-B";
                        ballTypeName = "no_ball_bye";
                    }
                } else {
                    ballType = "NB-B";
                    ballTypeName = "no_ball_bye";
                }


                NorviRex.getInstance();
                pkBallTypeId = NorviRex.cache.getBallTypeId(ballType);
                NorviRex.getInstance();
                scoringRule = NorviRex.cache.getScoringRule(runs, ballTypeName, "0");


                lastBallStatistics = new BallStatistics(0, battingScore.getFkTeamId(),
                        match.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(), 0,
                        NorviRex.getInstance().getCurrentUser().getUserId(),
                        pkBallTypeId,
                        wideRun,
                        Integer.parseInt(updatedRun), 0, 0, 0,
                        getCurrentOver(),
                        isLegal ? 1 : 0,
                        getCurrentBallText(),
                        battingScore.getInning(),
                        scoringRule.getUpdateOver(),
                        ballTypeName,
                        wagonAngle, wagonPercentage,
                        playerId, rsPlayerId, runsSaved, rmPlayerId, runsMissed, bowlingSide);


            } else if (isLegBye) {
                if (!AppUtils.isDefaultExtraRule(match, battingScore)) {
                    boolean isWideLegal = PrefsHelper.getInstance(NorviRex.getInstance().getApplicationContext(), AppConstants.PREF_NAME)
                            .getBoolean("pref_no_ball_legal_ball-" + match.getPkMatchId(), false);
                    if (isWideLegal) {
                        ballType = "NB-LB-L";
                        ballTypeName = "no_ball_leg_bye_l";
                    } else {
                        ballType = "NB-LB";
                        ballTypeName = "no_ball_leg_bye";
                    }
                } else {
                    ballType = "NB-LB";
                    ballTypeName = "no_ball_leg_bye";
                }


                NorviRex.getInstance();
                pkBallTypeId = NorviRex.cache.getBallTypeId(ballType);
                NorviRex.getInstance();
                scoringRule = NorviRex.cache.getScoringRule(runs, ballTypeName, "0");


                lastBallStatistics = new BallStatistics(0, battingScore.getFkTeamId(),
                        match.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(), 0,
                        NorviRex.getInstance().getCurrentUser().getUserId(),
                        pkBallTypeId,
                        wideRun,
                        Integer.parseInt(updatedRun), 0, 0, 0,
                        getCurrentOver(),
                        isLegal ? 1 : 0,
                        getCurrentBallText(),
                        battingScore.getInning(),
                        scoringRule.getUpdateOver(),
                        ballTypeName,
                        wagonAngle, wagonPercentage,
                        playerId, rsPlayerId, runsSaved, rmPlayerId, runsMissed, bowlingSide);

            } else {
                if (!AppUtils.isDefaultExtraRule(match, battingScore)) {
                    boolean isWideLegal = PrefsHelper.getInstance(NorviRex.getInstance().getApplicationContext(), AppConstants.PREF_NAME)
                            .getBoolean("pref_no_ball_legal_ball-" + match.getPkMatchId(), false);
                    if (isWideLegal) {
                        ballType = "NB-L";
                        ballTypeName = "no_ball_l";
                    } else {
                        ballType = "NB";
                        ballTypeName = "no_ball";
                    }
                } else {
                    ballType = "NB";
                    ballTypeName = "no_ball";
                }

                NorviRex.getInstance();
                pkBallTypeId = NorviRex.cache.getBallTypeId(ballType);

                NorviRex.getInstance();
                scoringRule = NorviRex.cache.getScoringRule(runs, ballTypeName, "0");

                // Unlike the bye and leg-bye no-ball branches, the typed runs go in the seventh
                // argument, the slot the five-or-seven branch also uses for runs, and the later
                // run slot gets 0.
                lastBallStatistics = new BallStatistics(0, battingScore.getFkTeamId(),
                        match.getPkMatchId(),
                        currentBowler.getPkPlayerId(),
                        striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                        Integer.parseInt(updatedRun),
                        NorviRex.getInstance().getCurrentUser().getUserId(),
                        pkBallTypeId,
                        wideRun,
                        0, 0, 0, 0,
                        getCurrentOver(),
                        isLegal ? 1 : 0,
                        getCurrentBallText(),
                        battingScore.getInning(),
                        scoringRule.getUpdateOver(),
                        ballTypeName,
                        wagonAngle, wagonPercentage,
                        playerId, rsPlayerId, runsSaved, rmPlayerId, runsMissed, bowlingSide);

            }

            // The same "n,nb" text is shown for all three no-ball variants.
            ballTypeText.setText(ballText);
            ballTypeText.setType("extra");

        } else if (msg.equals("run_type_LBW")) {
            // The "run_type_LBW" message is recorded as ball type "LB" with rule name "leg_bye",
            // and with no penalty run.
            String ballText = updatedRun + ",lb";
            NorviRex.getInstance();
            pkBallTypeId = NorviRex.cache.getBallTypeId("LB");
            NorviRex.getInstance();
            scoringRule = NorviRex.cache.getScoringRule(runs, "leg_bye", "0");


            lastBallStatistics = new BallStatistics(0, battingScore.getFkTeamId(),
                    match.getPkMatchId(),
                    currentBowler.getPkPlayerId(),
                    striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                    striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(), 0,
                    NorviRex.getInstance().getCurrentUser().getUserId(),
                    pkBallTypeId,
                    0,
                    Integer.parseInt(updatedRun), 0, 0, 0,
                    getCurrentOver(),
                    isLegal ? 1 : 0,
                    getCurrentBallText(),
                    battingScore.getInning(),
                    scoringRule.getUpdateOver(),
                    "leg_bye",
                    wagonAngle, wagonPercentage,
                    playerId, rsPlayerId, runsSaved, rmPlayerId, runsMissed, bowlingSide);

            ballTypeText.setText(ballText);
            ballTypeText.setType("extra");

        } else if (msg.equals("run_type_FIVEORSEVEN")) {
            NorviRex.getInstance();
            scoringRule = NorviRex.cache.getScoringRule(runs, "0", "0");
            lastBallStatistics = new BallStatistics(0, battingScore.getFkTeamId(),
                    match.getPkMatchId(),
                    currentBowler.getPkPlayerId(),
                    striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                    striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(), Integer.parseInt(updatedRun),
                    NorviRex.getInstance().getCurrentUser().getUserId(), 0,
                    0,
                    0, 0, 0, 0,
                    getCurrentOver(),
                    0,
                    getCurrentBallText(),
                    battingScore.getInning(),
                    scoringRule.getUpdateOver(),
                    "0",
                    wagonAngle, wagonPercentage,
                    playerId, rsPlayerId, runsSaved, rmPlayerId, runsMissed, bowlingSide);

            ballTypeText.setText(updatedRun);
            ballTypeText.setType("run");
        } else if (msg.equals("run_type_BYE")) {
            String ballText = updatedRun + ",bye";
            NorviRex.getInstance();
            pkBallTypeId = NorviRex.cache.getBallTypeId("B");
            NorviRex.getInstance();
            scoringRule = NorviRex.cache.getScoringRule(runs, "bye", "0");

            lastBallStatistics = new BallStatistics(0, battingScore.getFkTeamId(),
                    match.getPkMatchId(),
                    currentBowler.getPkPlayerId(),
                    striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(),
                    striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId(), 0,
                    NorviRex.getInstance().getCurrentUser().getUserId(),
                    pkBallTypeId,
                    0,
                    Integer.parseInt(updatedRun), 0, 0, 0,
                    getCurrentOver(),
                    isLegal ? 1 : 0,
                    getCurrentBallText(),
                    battingScore.getInning(),
                    scoringRule.getUpdateOver(),
                    "bye",
                    wagonAngle, wagonPercentage,
                    playerId, rsPlayerId, runsSaved, rmPlayerId, runsMissed, bowlingSide);

            ballTypeText.setText(ballText);
            ballTypeText.setType("extra");
        }


        // msg must be one of the five handled values. Otherwise no new ball is built, and this
        // block reuses whatever lastBallStatistics already held.
        undoRuleData.ballStatistics = lastBallStatistics;
        undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall() : lastBallStatistics.getBall();
        undoRuleData.currentBall = lastBallStatistics.getBall();

        // The undo entry is pushed before recordBall, so the ball can be undone even if recording
        // changes later state.
        undoManager.add(undoRuleData);
        recordBall(ballTypeText);

        // Bye, five-or-seven and the "run_type_LBW" message always advance the ball. Wides and
        // no-balls advance only when isLegalBallType accepts the cached id, for example when a
        // "-L" type is legal for this match.
        if (msg.equals("run_type_BYE") || msg.equals("run_type_FIVEORSEVEN")
                || msg.equals("run_type_LBW") || AppUtils.isLegalBallType(pkBallTypeId)) {
            advanceBall();
        }
    }

}
