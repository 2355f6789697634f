/*
 * Runs the live scoring screen for one match: static fields hold the current over and ball, both
 * teams, the batting and bowling scores, the last ball and the scoring rule state, so they are
 * shared by every instance instead of living with one activity. User actions such as undoing a
 * ball, changing innings, ending the day or innings, handing over scoring and picking a super-over
 * winner change those statics. They persist changes through the app database or a server call,
 * then refresh the score, target and power-play views. Nearly every method reads match,
 * battingScore and bowlingScore, so those must be loaded before any of them run.
 */
package com.norvirex.norvirex.scorecard;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PowerPlayOver;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import app.core.common.base.AppBaseActivity;
import app.core.common.util.CricUtils;
import app.search.PlayerSelectListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.core.scoring.undo.UndoManager;
import app.logging.common.Logger;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.ScoreCardCallbacks,
    NavigationView.OnNavigationItemSelectedListener,
    View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener,
    ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, PlayerSelectListener {

  /**
   * Over and ball positions start at 1; undoLastBall logs both before and after an undo to trace
   * how they moved.
   */
  public static int currentOver = 1;
  public static int currentBall = 1;
  public static Team teamA;
  public static Team teamB;
  public static MatchScore battingScore;
  public static MatchScore bowlingScore;
  public static BallStatistics lastBallStatistics;
  /**
   * Both start non-null, but undoLastBall always leaves scoringRule null, so later readers must
   * handle null.
   */
  public static ScoringRule scoringRule = new ScoringRule();
  public static ScoringRuleData scoringRuleData = new ScoringRuleData();
  public static Player previousBowler;
  public static Match match;
  /**
   * Never initialised here; undoLastBall writes into it when it restores a previous bowler, so it
   * must be set before such an undo.
   */
  public static UndoRuleData undoRuleData;
  /**
   * One UndoManager for all instances; undoLastBall passes it the last ball and the shared
   * scoringRuleData to revert.
   */
  public static UndoManager undoManager = new UndoManager();
  public Dialog dialog;
  @BindView(R.id.btnEndOverInning)
  public Button btnEndOverInning;

  public List<BallTypeText> ballTypeTexts;
  public MatchScore currentScore;

  @BindView(R.id.switchAutoBallVideo)
  public SwitchCompat switchAutoBallVideo;

  @BindView(R.id.btnEndOverInning1)
  public Button btnEndOverInning1;

  @BindView(R.id.tvVideoStartIn)
  public TextView tvVideoStartIn;

  @BindView(R.id.tvRunStatics)
  public TextView tvRunStatics;

  @BindView(R.id.tvTitle)
  public TextView tvTitle;

  @BindView(R.id.tvPowerPlay)
  public TextView tvPowerPlay;

  /**
   * While this list is empty, updatePowerPlayLabel leaves the label exactly as it is.
   */
  public List<PowerPlayOver> powerPlayOvers = new ArrayList<>();

  @BindView(R.id.progressBarSync)
  public ProgressBar progressBarSync;

  public SyncBroadcastReceiver scoreUpdateReceiver;
  @BindView(R.id.layTimer)
  public LinearLayout layTimer;

  public ScoreCardGridButtonAdapter gridButtonAdapter;
  public boolean isMatchEnded = false;
  public MqttEventReceiver broadcastReceiver;
  public String resumeOver = "";
  /**
   * showSuperOverDialog resets this to 0 every time the dialog opens.
   */
  public  int overCount = 0;
  /**
   * finishEndOfDay sets this to 1 and passes it to startScoringSync.
   */
  public  int ballCount = 0;
  /**
   * These pending fields are filled by swapBattingTeams in the second and third innings before
   * startInningsWithLead is called.
   */
  public Team nextBattingTeamPending;
  public Team nextBowlingTeamPending;
  public  MatchScore nextBowlingScore;
  public  boolean isScoringPaused;
  public boolean isSuperOverPending = false;
  public int extraRunsCount = 0;
  public  boolean isMatchPaused;
  public  boolean autoBallVideoDisabled = false;

  /**
   * Records the audit event first, so it is logged even when the permission check stops the flow.
   * The sync request and dialog follow only once storage permission is granted; otherwise
   * checkStoragePermission shows its own prompt and this method does nothing more.
   */
  public void showNoInternetDialog() {
    saveAuditLog("leave_scoring_no_internet");
    View.OnClickListener noInternetDialogListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        switch (v.getId()) {

          case R.id.btnNegative:
            // Leaving returns RESULT_OK to the caller, the same result used after a successful
            // scorer change.
            setResult(RESULT_OK);
            finish();
            break;
          case R.id.btnPositive:
            // Minimising opens the home screen in a new task, so this activity stays alive in the
            // background instead of finishing.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            break;
        }
      }
    };
    if (checkStoragePermission(MatchScoreCardActivity.this)) {
      buildSyncRequest();
      CricUtils.showActionDialog(this, getString(R.string.leve_scoring_no_internet_title),
          getString(R.string.leve_scoring_no_internet_msg),
          "", "OK, minimise", "", "", true, noInternetDialogListener, true);
    }
  }

  /**
   * Returns true at once below API 23, where storage permissions are granted at install time. From
   * API 23 on, a missing read permission shows an explanation dialog and returns false, so callers
   * must stop and wait for the user.
   */
  public final boolean checkStoragePermission(final AppCompatActivity context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
      if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
        View.OnClickListener btnLater = new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            switch (view.getId()) {
              case R.id.btnAction:
                // Asks for read and write together under request code 11, which identifies this
                // request when the permission result comes back.
                ActivityCompat.requestPermissions(context,
                    new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 11);
                break;
              case R.id.btnCancel:
                // Declining is only written to the audit log; nothing is retried here.
                saveAuditLog("sync_fail_file_write_permission_not_granted");
                break;
            }
          }
        };
        CricUtils.showPermissionDialog(context, R.drawable.files_graphic, context.getString(R.string.permission_title),
            context.getString(R.string.file_permission_msg_sync), context.getString(R.string.im_ok),
            context.getString(R.string.not_now), btnLater, false);
        return false;
      }
      return true;
    }
    return true;
  }

  /**
   * Orders the extras by which team batted first, not by who is batting now, so the scoreboard
   * always lists the first-batting side as team A. Example: if the match's bat-first team id is 5
   * and battingScore belongs to team 7, the else branch runs and team1 and teamId_A come from
   * bowlingScore, which is team 5.
   */
  public final void openScoreBoard() {
    final Intent intent = new Intent(this, ScoreBoardActivity.class);
    intent.putExtra("isLiveMatch", false);
    intent.putExtra("is_match_player", true);
    intent.putExtra("match", match);
    NorviRex.getApp();
    intent.putExtra("groundName", NorviRex.database.getNorviRexGround(match.getFkGroundId()));
    intent.putExtra("match_id", match.getPkMatchId());
    intent.putExtra("bat_match_detail", battingScore);
    intent.putExtra("bowl_match_detail", bowlingScore);
    if (match.getFkBatFirstTeamID() == battingScore.getFkTeamId()) {
      intent.putExtra("team1", CricUtils.getTeamName(match, battingScore));
      intent.putExtra("team2", CricUtils.getTeamName(match, bowlingScore));
      intent.putExtra("teamId_A", battingScore.getFkTeamId());
      intent.putExtra("teamId_B", bowlingScore.getFkTeamId());
      // Logos assume teamA belongs to battingScore's team; swapBattingTeams swaps the teams and
      // the scores together to keep that pairing. A null team gives an empty logo string.
      intent.putExtra("team_A_logo", teamA != null ? teamA.getTeamLogoUrl() : "");
      intent.putExtra("team_B_logo", teamB != null ? teamB.getTeamLogoUrl() : "");
    } else {
      intent.putExtra("team2", CricUtils.getTeamName(match, battingScore));
      intent.putExtra("team1", CricUtils.getTeamName(match, bowlingScore));
      intent.putExtra("teamId_A", bowlingScore.getFkTeamId());
      intent.putExtra("teamId_B", battingScore.getFkTeamId());
      intent.putExtra("team_A_logo", teamB != null ? teamB.getTeamLogoUrl() : "");
      intent.putExtra("team_B_logo", teamA != null ? teamA.getTeamLogoUrl() : "");
    }
    startActivity(intent);

    CricUtils.animateActivityOpen(this, true);
  }

  /**
   * Does nothing unless both match and previousBowler are set; the player id of previousBowler
   * becomes to_player_id in the request.
   */
  public final void requestScorerChange() {
    if (match != null && previousBowler != null) {
      JsonObject jsonObject = new JsonObject();
      jsonObject.addProperty("match_id", match.getPkMatchId());
      jsonObject.addProperty("to_player_id", previousBowler.getPkPlayerId());
      Logger.log("request " + jsonObject.toString());
      Dialog progressDialog = CricUtils.showProgress(MatchScoreCardActivity.this, true);
      ApiClient.request("generateScoringToken", NorviRex.api
          .generateScoringToken(CricUtils.getDeviceId(MatchScoreCardActivity.this),
              NorviRex.getApp().getAccessToken(), jsonObject), new ApiCallback() {

        @Override public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
          // The progress dialog is dismissed on both the error and success paths before anything
          // else is shown.
          if (errorResponse != null) {
            CricUtils.dismissDialog(progressDialog);
            Logger.log("generateScoringToken err " + errorResponse);
            CricUtils.showToast(MatchScoreCardActivity.this, errorResponse.getMessage(), 1, false);
            return;
          }
          CricUtils.dismissDialog(progressDialog);
          JsonObject jsonObject = (JsonObject) baseResponse.getData();
          Logger.log("generateScoringToken jsonObject " + jsonObject.toString());
          // On success the server's message is shown and the activity finishes with RESULT_OK. The
          // audit log call after finish() still runs, because finish() only schedules the close. A
          // JSONException is only printed, which leaves the screen open.
          try {
            JSONObject jObj = new JSONObject(jsonObject.toString());
            CricUtils.showToast(MatchScoreCardActivity.this, jObj.optString("message"), 2, false);
            setResult(RESULT_OK);
            finish();
            saveAuditLog("leave_scoring_sync_success_change_scorer");
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Finds the over now being bowled from oversPlayed and shows the matching power-play number.
   * Example: "4.3" gives 4, plus one is 5; "5" has no dot, is parsed as a double and gives 6.
   */
  public final void updatePowerPlayLabel() {

    if (powerPlayOvers.size() > 0) {
      int currOver = 0;
      if (battingScore.getOversPlayed().contains(".")) {
        currOver = Integer.parseInt(battingScore.getOversPlayed().split("\\.")[0]);
      } else {
        currOver = (int) Double.parseDouble(battingScore.getOversPlayed());
      }
      currOver++;

      if (currOver > 0) {
        // The first matching over shows "P" plus its number and returns at once; every earlier
        // non-matching entry hides the label, so with no match the label ends hidden.
        for (PowerPlayOver powerPlayOver : powerPlayOvers) {
          if (currOver == powerPlayOver.getOver()) {
            tvPowerPlay.setVisibility(View.VISIBLE);
            tvPowerPlay.setText("P" + powerPlayOver.getPowerPlayNumber());
            return;
          }
          tvPowerPlay.setVisibility(View.GONE);
        }
      } else {
        tvPowerPlay.setVisibility(View.GONE);
        tvPowerPlay.setText("");
      }
    }
  }

  /**
   * Branches on the innings number. From the first innings it swaps scores and teams, then starts
   * the next innings.
   */
  public final void swapBattingTeams() {
    if (match.getInning() == 1) {

      MatchScore score = battingScore;

      battingScore = bowlingScore;
      bowlingScore = score;

      Team team = teamA;
      teamA = teamB;
      teamB = team;

      startNextInning();
    } else if (match.getCurrentInning() == 2) {
      // In the second innings a side still trailing gets the next-inning dialog. Otherwise the
      // current scores and teams are staged in the pending fields and the next innings starts with
      // the lead figures, without swapping the statics here.
      if (battingScore.getTrailBy() > 0) {
        showNextInningDialog();
      } else {
        currentScore = null;
        nextBowlingScore = null;
        nextBattingTeamPending = null;
        nextBowlingTeamPending = null;
        currentScore = bowlingScore;
        nextBattingTeamPending = teamB;

        nextBowlingScore = battingScore;
        nextBowlingTeamPending = teamA;

        startInningsWithLead(nextBowlingScore.getTrailBy(), battingScore.getLeadBy(), false);
      }
    } else if (match.getCurrentInning() == 3) {
      currentScore = null;
      nextBowlingScore = null;
      nextBattingTeamPending = null;
      nextBowlingTeamPending = null;
      currentScore = bowlingScore;
      nextBattingTeamPending = teamB;

      nextBowlingScore = battingScore;
      nextBowlingTeamPending = teamA;

      startInningsWithLead(nextBowlingScore.getTrailBy(), battingScore.getLeadBy(), false);
    } else {
      // For any other innings the sides swap, and the new batting side's trail is measured against
      // the runs of the side that just batted.
      MatchScore score = battingScore;

      battingScore = bowlingScore;
      bowlingScore = score;

      Team team = teamA;
      teamA = teamB;
      teamB = team;

      // calculate trail value
      battingScore.setTrailBy(score.getTotalRun() - battingScore.getTotalRun());
      // A negative trail means the batting side is already ahead. Example: old side 250 and new
      // side 300 gives a trail of -50 and a lead of 50, while 250 against 180 gives a trail of 70
      // and a lead of 0.
      if (battingScore.getTrailBy() < 0) {
        battingScore.setLeadBy(Math.abs(battingScore.getTrailBy()));
      } else {
        battingScore.setLeadBy(0);
      }

      //save updated score in DB
      NorviRex.getApp();
      // The trail and lead are saved before startNextInning, so the next innings loads the updated
      // row.
      NorviRex.database.updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValueScoreUpdate());

      startNextInning();
    }
  }

  /**
   * Reverts the last recorded ball and rebuilds every on-screen figure from the reloaded state.
   * With no last ball it only shows a toast; either way the power-play label is refreshed at the
   * end.
   */
  public final void undoLastBall() {
    if (lastBallStatistics != null) {
      // Both end-of-over and end-of-inning buttons are hidden, because the undone ball may have
      // been the one that brought them up.
      btnEndOverInning.setVisibility(View.GONE);
      btnEndOverInning1.setVisibility(View.GONE);
      Logger.log("BEFORE UNDO BALL " + currentBall);
      Logger.log("BEFORE UNDO OVER " + currentOver);
      undoManager.undoBall(lastBallStatistics.getBall(), scoringRuleData);
      // This runs only when a previous bowler is recorded and the current ball counts as a legal
      // ball. Strike is flipped back, and the state is copied into undoRuleData before the bowler
      // is replaced, so undoRuleData keeps the bowler who was on.
      if (scoringRuleData.prevBowler != null
          && scoringRuleData.currentBall != null
          && scoringRuleData.currentBall.getIsCountBall() == 1) {

        Logger.log("scoringRuleData.prevBowler " + scoringRuleData.prevBowler.getName());
        if (scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
          scoringRuleData.batsmanA.getBattingInfo().setNonStriker();
          scoringRuleData.batsmanB.getBattingInfo().setStriker();
        } else {
          scoringRuleData.batsmanA.getBattingInfo().setStriker();
          scoringRuleData.batsmanB.getBattingInfo().setNonStriker();
        }

        undoRuleData.previousBowler = scoringRuleData.prevBowler;
        undoRuleData.bowler = scoringRuleData.bowler;
        undoRuleData.playerA = scoringRuleData.batsmanA;
        undoRuleData.playerB = scoringRuleData.batsmanB;
        undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
        undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
        undoRuleData.match = scoringRuleData.match;

        scoringRuleData.bowler = scoringRuleData.prevBowler;
        // Clearing prevBowler stops a second undo from swapping bowler and strike again.
        scoringRuleData.prevBowler = null;
      }
      NorviRex.getApp();
      NorviRex.database.refreshAfterUndo();

      // After the state is reloaded, the new current ball becomes lastBallStatistics, so the next
      // undo targets the ball before. If it is null, the next undo only shows the toast.
      loadScoringState();
      lastBallStatistics = scoringRuleData.currentBall;
      setBallAndOverFromUndo();

      updateStrikerHighlight();
      tvRunStatics.setText(battingScore.getTotalRun() + "/" + battingScore.getTotalWicket());

      updateOverStatics();

      updateTargetText();

      // Drops the display entry for the undone ball; the size check makes undo on an empty list a
      // no-op here.
      if (ballTypeTexts.size() > 0) {
        ballTypeTexts.remove(ballTypeTexts.size() - 1);
      }

      // As long as isBallChanged returns the same value on both calls, the ball-type list is
      // rebuilt exactly once and scoringRule ends null on either path.
      if (isBallChanged()) {
        scoringRule = null;
        buildBallTypeList();
      }
      if (scoringRule != null) {
        buildBallTypeList();
        if (!isBallChanged()) {
          scoringRule = null;
        }
      }
      syncBalls();
      Logger.log("AFTER UNDO BALL " + currentBall);
      Logger.log("AFTER UNDO OVER " + currentOver);
      // Undo turns off automatic ball video and records that it did so through
      // autoBallVideoDisabled; the countdown timer is hidden as well.
      if (switchAutoBallVideo.isChecked()) {
        switchAutoBallVideo.setChecked(false);
        autoBallVideoDisabled = true;
      }
      tvVideoStartIn.setText("");
      layTimer.setVisibility(View.GONE);
    } else {
      CricUtils.showToast(this, getString(R.string.undo_mesg), 1, false);
    }

    updatePowerPlayLabel();
  }

  /**
   * Closes the day's play. The progress bar is shown only when online, but the sync is started
   * either way. The partnership is ended before the End of Day event is stored, and the saved
   * timestamp is read from the MATCH_END event time.
   */
  public final void finishEndOfDay() {
    if (CricUtils.isNetworkAvailable(this)) {
      progressBarSync.setVisibility(View.VISIBLE);
    }
    ballCount = 1;
    endPartnership(scoringRuleData.partnership);
    NorviRex.getApp();
    NorviRex.database.insertMatchEvent(scoringRuleData, "End of Day", 1);

    NorviRex.getApp();
    saveMatchTimestamp(NorviRex.database.getMatchEventTime("MATCH_END"));
    startScoringSync(true, ballCount, false);
  }

  /**
   * Only the action button is handled; it ends the innings only when online, and otherwise shows a
   * no-internet toast.
   */
  public void showEndInningDialog() {

    View.OnClickListener endInningListener = new View.OnClickListener() {
      public void onClick(View view) {
        switch (view.getId()) {
          case R.id.btnAction:

            if (CricUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
              endInning(true);
            } else {
              CricUtils.showToast(MatchScoreCardActivity.this, getString(R.string.alert_no_internet_found), 1, false);
            }
            break;
        }
      }
    };

    NorviRex.getApp();
    int maxBall = NorviRex.database.getPlayingSquadCount(battingScore.getFkMatchId(),
        battingScore.getFkTeamId(), battingScore.getInning());
    String message;
    // The all-out wording is used once wickets reach the playing squad size minus one; with a
    // squad of 11 that is 10 wickets.
    if (battingScore.getTotalWicket() >= (maxBall - 1)) {
      message = getString(R.string.want_end_inning_all_out, CricUtils.getTeamName(match, battingScore));
    } else {
      message = getString(R.string.want_end_inning);
    }

    CricUtils.showAlertDialog(MatchScoreCardActivity.this, getString(R.string.leve_scoring_title), message, "", true,
        3, getString(R.string.btn_warning), getString(R.string.btn_cancel), endInningListener, false);
  }

  /**
   * Stores the match and scores into the shared statics; the second score goes to
   * nextBowlingScore, not bowlingScore. Type 3 ends the innings as DLS, types 1 and 2 start a
   * sync, and type 4 shows a result by runs; any other type only stores the values.
   */
  public void onMatchResult(int resultType, Match match, MatchScore battingScore1,
      MatchScore bowlingScore1, int winTeamId, int margin) {
    this.match = match;
    this.battingScore = battingScore1;
    this.nextBowlingScore = bowlingScore1;
    switch (resultType) {

      case 3:
        syncScoringRuleData();
        updateScoreDisplay();
        onInningEnd("DLS", 0);
        break;

      case 1:
      case 2:
        syncScoringRuleData();
        updateScoreDisplay();
        startScoringSync(false, 0, false);
        break;

      case 4:

        // A margin of -1 marks a tie.
        if (margin == -1) {
          showMatchResult("Tie " + getString(R.string.match_result_end_inning_by_run), "Tie",
              winTeamId);
        } else {
          // Singular or plural run text: a margin of 1 gives "1 run ", and 12 gives "12 runs ".
          String endInning = margin > 1 ? (margin + " runs ") : (margin + " run ");
          // A revised target above 0 adds the revised overs and target to the result text.
          if (this.battingScore.getRevisedTarget() > 0) {
            endInning += getString(R.string.match_result_end_inning, this.battingScore.getRevisedOvers(),
                "" + this.battingScore.getRevisedTarget());
          } else {
            endInning += getString(R.string.match_result_end_inning_by_run);
          }
          showMatchResult(endInning, "Resulted", winTeamId);
        }
        break;
    }
  }

  /**
   * Asks which team won the super over, in a dialog that cannot be cancelled by back or outside
   * taps, so one of its buttons must close it.
   */
  public final void showSuperOverDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
    View layout = getLayoutInflater().inflate(R.layout.raw_dialog_confirm_super_over, null);
    builder.setView(layout);

    final AlertDialog dialog = builder.create();

    dialog.setCancelable(false);
    TextView tvTitle = layout.findViewById(R.id.tvTitle);
    TextView tvDesc = layout.findViewById(R.id.tvDesc);
    tvTitle.setText(getString(R.string.super_over));
    tvDesc.setText(getString(R.string.which_team_won_by_super_over));
    tvDesc.setVisibility(View.VISIBLE);
    View batsman1 = layout.findViewById(R.id.viewBatsman1);
    View batsman2 = layout.findViewById(R.id.viewBatsman2);
    // One-element array so the click listeners can change the title text from inside anonymous
    // classes.
    String[] title = { "" };
    // Reset so a team chosen in an earlier dialog is not carried into this one.
    overCount = 0;
    batsman1.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        title[0] = getString(R.string.superover);
        MatchScoreCardActivity.onButtonPressed(MatchScoreCardActivity.this, batsman1);
        MatchScoreCardActivity.dispatchViewClick(MatchScoreCardActivity.this, batsman2);
        // The first tile passes battingScore's pkMatchDetId and the second passes bowlingScore's,
        // while the tiles are labelled teamA and teamB. This relies on teamA staying paired with
        // battingScore.
        MatchScoreCardActivity.setOverCount(MatchScoreCardActivity.this, battingScore.getPkMatchDetId());
      }
    });
    batsman2.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        title[0] = getString(R.string.superover);
        MatchScoreCardActivity.onButtonPressed(MatchScoreCardActivity.this, batsman2);
        MatchScoreCardActivity.dispatchViewClick(MatchScoreCardActivity.this, batsman1);
        MatchScoreCardActivity.setOverCount(MatchScoreCardActivity.this, bowlingScore.getPkMatchDetId());
      }
    });

    ImageView imgPlayer1 = batsman1.findViewById(R.id.imgPlayer);
    ImageView imgPlayer2 = batsman2.findViewById(R.id.imgPlayer);

    TextView tvPlayer1 = batsman1.findViewById(R.id.tvPlayerName);
    TextView tvPlayer2 = batsman2.findViewById(R.id.tvPlayerName);
    tvPlayer1.setText(teamA.getName());
    tvPlayer2.setText(teamB.getName());

    CricUtils.loadImage(this, teamA.getTeamLogoUrl(), imgPlayer1, false, false, -1, false, null, "s",
        "team_logo/");
    CricUtils.loadImage(this, teamB.getTeamLogoUrl(), imgPlayer2, false, false, -1, false, null, "s",
        "team_logo/");

    Button btnNegative = layout.findViewById(R.id.btnNegative);
    btnNegative.setVisibility(View.VISIBLE);
    btnNegative.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        dialog.dismiss();
        // Cancelling pauses recording and refreshes the ball display only when isInningComplete
        // reports the innings as complete.
        if (MatchScoreCardActivity.isInningComplete(MatchScoreCardActivity.this)) {
          MatchScoreCardActivity.setRecordingPaused(MatchScoreCardActivity.this, true);
          MatchScoreCardActivity.refreshBallDisplay(MatchScoreCardActivity.this);
        }
      }
    });
    Button btnPositive = layout.findViewById(R.id.btnPositive);
    btnPositive.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Logger.log("WIN ID >> " + MatchScoreCardActivity.getOverCount(MatchScoreCardActivity.this) + "");
        // The result is shown only after a team has been picked, that is, when getOverCount is
        // non-zero; otherwise a toast asks the user to pick the winning team.
        if (MatchScoreCardActivity.getOverCount(MatchScoreCardActivity.this) != 0) {
          dialog.dismiss();
          MatchScoreCardActivity.showMatchEvent(MatchScoreCardActivity.this, title[0], "Resulted",
              MatchScoreCardActivity.getOverCount(MatchScoreCardActivity.this));
        } else {
          CricUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team_for_super_over), 1, false);
        }
      }
    });

    dialog.show();
  }
}
