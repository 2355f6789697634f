/*
 * Runs the live ball-by-ball scoring screen for one match. onCreate binds the scoring controls and
 * registers a battery receiver and a sync receiver. It then loads the match, teams, players, score
 * totals and feature flags, either from the saved instance state when the activity is being
 * recreated or from the launching intent on a fresh start. The score board is kept in static
 * fields, so it outlives any single activity instance, and the fresh-start path resets it. One
 * onClick routes every tap: run, extra and wicket buttons go to btnRunClick, undo is debounced,
 * and the bowling-side choices are written to the cache and followed by a scoring sync.
 */
package com.norvirex.norvirex.scorecard;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallByBallExtendedCommentary;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;

import app.core.common.base.AppBaseActivity;
import app.util.PrefsHelper;
import app.util.AppConstants;
import app.util.AppUtils;
import app.search.Analytics;
import app.search.PlayerSelectListener;
import app.scorecard.QuickActionDialogFragment;
import app.core.main.scoring.BallEventHelper;
import app.core.main.scoring.UndoManager;
import app.log.core.Logger;
import java.util.List;

/**
 * Score card of match
 */
public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener,
        PlayerSelectListener {
  /**
   * Tapping this publishes the ball-video status when isBallVideoEnabled is 1; otherwise it only
   * checks the live stream status.
   */
  @BindView(R.id.btn_record)
  public ImageButton btnRecord;
  /**
   * Undo taps are debounced against lastClickTime with a one-second window before btnUndoClick
   * runs.
   */
  @BindView(R.id.btnUndo)
  public TextView btnUndo;

  /**
   * Every run button, like the extras and wicket buttons below, is routed by onClick to
   * btnRunClick after both end-over/inning buttons are hidden.
   */
  @BindView(R.id.btnOne)
  public TextView btnOne;
  @BindView(R.id.btnTwo)
  public TextView btnTwo;
  @BindView(R.id.btnThree)
  public TextView btnThree;
  @BindView(R.id.btnFour)
  public TextView btnFour;
  @BindView(R.id.btnSix)
  public TextView btnSix;

  @BindView(R.id.btnOut)
  public TextView btnOut;
  @BindView(R.id.btnWide)
  public TextView btnWide;
  @BindView(com.norvirex.bermudaCricket.R.id.btnNoBall)
  public TextView btnNoBall;
  @BindView(R.id.btnLB)
  public TextView btnLB;
  @BindView(R.id.btnBYE)
  public TextView btnBYE;

  /**
   * Tapping the bottom bar opens the same QuickActionDialogFragment as btnQuickAction.
   */
  @BindView(R.id.lnr_botom)
  public LinearLayout lnrBotom;
  /**
   * Hidden as soon as any bowling side is picked in onClick.
   */
  @BindView(R.id.rgBowlingSide)
  public RadioGroup rgBowlingSide;
  @BindView(R.id.rbOverWicket)
  public RadioButton rbOverWicket;
  @BindView(R.id.rbBetweenWicket)
  public RadioButton rbBetweenWicket;
  /**
   * Shows the chosen bowling-side icon as its end drawable; tapping it calls
   * showWicketTypeSelection.
   */
  @BindView(com.norvirex.bermudaCricket.R.id.tvBowlerName)
  public TextView tvBowlerName;

  @BindView(R.id.btnQuickAction)
  public TextView btnQuickAction;
  @BindView(R.id.btnZero)
  public TextView btnZero;
  /**
   * Both player panels share one handler, which picks batsman selection, bowler selection or a
   * strike change, in that order of priority.
   */
  @BindView(R.id.layPlayerA)
  public RelativeLayout layPlayerA;
  @BindView(R.id.layPlayerB)
  public RelativeLayout layPlayerB;
  /**
   * Both end-over/inning buttons are hidden whenever any scoring button is pressed, before
   * btnRunClick decides what to show next.
   */
  @BindView(R.id.btnEndOverInning)
  public Button btnEndOverInning;
  @BindView(R.id.btnEndOverInning1)
  public Button btnEndOverInning1;
  /**
   * Hidden by ivClose, which also stores pref_streaming_sign_help as true.
   */
  @BindView(R.id.laySigns)
  public LinearLayout laySigns;
  @BindView(R.id.ivLowBattery)
  public ImageView ivLowBattery;
  @BindView(com.norvirex.bermudaCricket.R.id.ivClose)
  public ImageView ivClose;
  /**
   * These wrapper layouts take the same route as btnSix and btnFour, so a tap on the padding still
   * scores.
   */
  @BindView(R.id.laySix)
  public LinearLayout laySix;
  @BindView(R.id.layFour)
  public LinearLayout layFour;
  @BindView(R.id.btnFiveOrSeven)
  public TextView btnFiveOrSeven;
  /**
   * Shows an alert chosen by lastEventText; a tap does nothing when that text is empty or
   * unrecognised.
   */
  @BindView(R.id.btnLiveStream)
  public ImageButton btnLiveStream;
  /**
   * Static code for the bowling side, 0 until one is picked. Over the wicket gives 1 for a spin
   * bowler and 3 otherwise, round the wicket gives 3 for spin and 1 otherwise, and between the
   * wickets gives 2. It is restored on recreation; the fresh-start branch does not touch it.
   */
  public static int bowlingSide = 0;

  /**
   * Registered in onCreate for ACTION_BATTERY_CHANGED, a sticky broadcast, so it receives the
   * current battery state as soon as it is registered.
   */
  public BroadcastReceiver batteryReceiver;
  public boolean isScoringPaused;
  public boolean isInningOver;
  //score Board variable
  public static int currentOver = 1;
  /**
   * currentOver and currentBall both count from 1: the fresh-start branch sets them to 1, and
   * recreation restores them from "over" and "ball".
   */
  public static int currentBall = 1;
  /**
   * run, extra and wicket are innings totals that start at 0 on a fresh start and are restored on
   * recreation.
   */
  public static int run;
  public static int extra;
  public static int wicket;

  /**
   * Copied from battingScore.getFkTeamId() on both paths, so bat_match_detail must be present in
   * the intent or in the saved state.
   */
  public int teamId = 0;

  /**
   * Static, so the restored or intent-supplied players stay shared across activity instances; a
   * null currentBowler sends a player-panel tap to bowler selection.
   */
  public static Player striker;
  public static Player nonStriker;
  public static Player currentBowler;

  public static Team teamA;
  public static Team teamB;
  public static Match match;

  public static MatchScore battingScore;
  public static MatchScore bowlingScore;

  /**
   * Its pkMatchStatId keys each saved bowling side; before the first ball it is null and 0 is sent
   * instead.
   */
  public static BallStatistics lastBallStatistics;

  /**
   * A new helper is created in every onCreate, whether fresh or recreated.
   */
  public static BallEventHelper ballEventHelper;

  public static Partnership partnership;

  /**
   * undoRuleData and previousBowlerId are cleared to null and 0 only on a fresh start; recreation
   * keeps whatever the static fields still hold.
   */
  public static UndoRuleData undoRuleData;
  public static int previousBowlerId;

  /**
   * These defaults are built at class load. onCreate always replaces undoManager with one bound to
   * this activity, but replaces scoringRule and scoringRuleData only on a fresh start.
   */
  public static ScoringRule scoringRule = new ScoringRule();
  public static ScoringRuleData scoringRuleData = new ScoringRuleData();
  public static UndoManager undoManager = new UndoManager();

  public static BallStatistics previousBallStatistics = null;
  /**
   * Defaults to 1 when neither the intent nor the saved state carries match_sync_ball.
   */
  public static int matchSyncBall;

  /**
   * On a fresh start this comes from battingScore.getOversPlayed(); on recreation it is read back
   * from "resume_over".
   */
  public String resumeOver = "";
  public int overCount = 0;
  /**
   * Passed as the ball count to startScoringSync after a bowling side is chosen.
   */
  public int ballCount = 0;

  /**
   * Set to false on both paths of onCreate.
   */
  public static boolean isMatchStarted;

  /**
   * Listens for "intent_sync_event_broadcast" and is registered once the match state has been
   * loaded.
   */
  public SyncBroadcastReceiver scoreUpdateReceiver;
  /**
   * True only when onCreate received a saved instance state.
   */
  public boolean isRecalled = false;
  /**
   * Integer flags read as 0 or 1, defaulting to 0; isBallVideoEnabled equal to 1 switches the
   * record button to publishing the video status.
   */
  public static int isLiveMatchEditScore;
  public static int isVideoAnalyst;
  public static int isBallVideoEnabled;
  public static int isLiveStreaming2;

  /**
   * Hidden, with tvVideoStartIn cleared, whenever the auto-video countdown is stopped.
   */
  @BindView(R.id.layTimer)
  public LinearLayout layTimer;
  /**
   * ivClose calls resetBowlerStats only while this switch row is visible.
   */
  @BindView(R.id.layVideoSwitch)
  public LinearLayout layVideoSwitch;
  /**
   * Bound to the looper of the thread that constructs the activity; pending autoVideoRunnable
   * posts are removed from it whenever auto video is stopped.
   */
  public Handler handler = new Handler();
  public CountDownTimer countDownTimer = null;
  /**
   * Defaults to 10000 when no value is supplied.
   */
  public static int autoBallVideoTime;
  /**
   * Compared with SystemClock.elapsedRealtime() by the undo debounce.
   */
  public long lastClickTime = 0L;
  public ScoreCardGridButtonAdapter gridButtonAdapter;
  /**
   * Compared case-insensitively with "streamInactive" and "badHealth" to choose which streaming
   * alert to show.
   */
  public String lastEventText;
  public List<BallTypeText> ballTypeTexts;

  /**
   * Defaults to 0 when no value is supplied.
   */
  public static int fiveSevenBall;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.init();
    // The translucent status bar flag is added only on Lollipop and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
    setContentView(R.layout.activity_match_score_card);
    Analytics.with(this);
    // Keeps the display on for the whole scoring session.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // Must run after setContentView and before any bound view is used, or the @BindView fields are
    // still null.
    ButterKnife.bind(this);
    //check battery level
    batteryReceiver = new BatteryLevelReceiver();
    registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

    // selected and single line so that the marquee text runs
    tvStrikerName.setSelected(true);
    tvStrikerName.setSingleLine(true);
    tvNonStrikerName.setSelected(true);
    tvNonStrikerName.setSingleLine(true);
    tvTitle.setSelected(true);
    tvTitle.setSingleLine(true);

    // All scoring controls share this activity as their listener, and onClick tells them apart by
    // view id.
    btnZero.setOnClickListener(this);
    btnOne.setOnClickListener(this);
    btnTwo.setOnClickListener(this);
    btnThree.setOnClickListener(this);
    btnFour.setOnClickListener(this);
    btnFiveOrSeven.setOnClickListener(this);
    btnSix.setOnClickListener(this);
    laySix.setOnClickListener(this);
    layFour.setOnClickListener(this);
    btnOut.setOnClickListener(this);
    btnUndo.setOnClickListener(this);
    btnWide.setOnClickListener(this);
    btnNoBall.setOnClickListener(this);
    btnBYE.setOnClickListener(this);
    btnLB.setOnClickListener(this);
    btnRecord.setOnClickListener(this);
    btnQuickAction.setOnClickListener(this);
    lnrBotom.setOnClickListener(this);
    tvRunStatics.setOnClickListener(this);
    layPlayerA.setOnClickListener(this);
    layPlayerB.setOnClickListener(this);
    ivLowBattery.setOnClickListener(this);
    rbOverWicket.setOnClickListener(this);
    rbBetweenWicket.setOnClickListener(this);
    rbRoundWicket.setOnClickListener(this);
    tvBowlerName.setOnClickListener(this);
    btnEndOverInning.setOnClickListener(this);
    btnEndOverInning1.setOnClickListener(this);
    btnLiveStream.setOnClickListener(this);

    // Replaces the static default with an UndoManager built with this activity.
    undoManager = new UndoManager(this);
    ballEventHelper = new BallEventHelper();

    // Recreation path: the totals, players, teams, scores and flags are read back from the bundle
    // using the same keys and defaults as the intent path.
    if (savedInstanceState != null) {
      Logger.log("RECALL");
      isRecalled = true;
      isMatchStarted = false;
      currentOver = savedInstanceState.getInt("over");
      currentBall = savedInstanceState.getInt("ball");
      run = savedInstanceState.getInt("run");
      extra = savedInstanceState.getInt("extra");
      wicket = savedInstanceState.getInt("wicket");
      match = savedInstanceState.getParcelable("match");
      striker = savedInstanceState.getParcelable("striker");
      nonStriker = savedInstanceState.getParcelable("non_striker");
      currentBowler = savedInstanceState.getParcelable("select_bowler");
      teamA = savedInstanceState.getParcelable("team_A");
      teamB = savedInstanceState.getParcelable("team_B");
      battingScore = savedInstanceState.getParcelable("bat_match_detail");
      teamId = battingScore.getFkTeamId();
      resumeOver = savedInstanceState.getString("resume_over");
      bowlingScore = savedInstanceState.getParcelable("bowl_match_detail");
      matchSyncBall = savedInstanceState.getInt("match_sync_ball", 1);
      autoBallVideoTime = savedInstanceState.getInt("extra_auto_ball_video_time", 10000);
      fiveSevenBall = savedInstanceState.getInt("extra_five_seven_ball", 0);
      isLiveMatchEditScore = savedInstanceState.getInt("is_live_match_edit_score", 0);
      isVideoAnalyst = savedInstanceState.getInt("extra_is_video_analyst", 0);
      isBallVideoEnabled = savedInstanceState.getInt("extra_is_ball_video_enable", 0);
      isLiveStreaming2 = savedInstanceState.getInt("extra_is_live_streaming", 0);
      lastBallStatistics = savedInstanceState.getParcelable("extra_ball_statistics");
      // Marks the intent with overData set to true; only the recreation path does this.
      getIntent().putExtra("overData", true);
      lastRequestCode = savedInstanceState.getInt("extra_request_code");
      // The bowling side is restored only here, from "extra_bowling_side".
      bowlingSide = savedInstanceState.getInt("extra_bowling_side");
    } else {

      // Fresh-start path: because the score board is static, stale values left by an earlier
      // instance must be cleared here before the intent extras are loaded.
      isRecalled = false;

      currentOver = 1;
      currentBall = 1;
      run = 0;
      extra = 0;
      wicket = 0;
      isMatchStarted = false;

      scoringRule = new ScoringRule();
      match = getIntent().getParcelableExtra("match");
      striker = getIntent().getParcelableExtra("striker");
      nonStriker = getIntent().getParcelableExtra("non_striker");
      currentBowler = getIntent().getParcelableExtra("select_bowler");
      teamA = getIntent().getParcelableExtra("team_A");
      teamB = getIntent().getParcelableExtra("team_B");
      scoringRuleData = new ScoringRuleData();
      // Clears leftovers from any earlier innings so no undo or previous-ball data carries over
      // into the new session.
      lastBallStatistics = null;
      partnership = null;
      undoRuleData = null;
      previousBallStatistics = null;
      previousBowlerId = 0;
      battingScore = getIntent().getParcelableExtra("bat_match_detail");
      teamId = battingScore.getFkTeamId();
      // The resume point is the overs already played, taken from the batting score supplied by the
      // intent.
      resumeOver = battingScore.getOversPlayed();
      bowlingScore = getIntent().getParcelableExtra("bowl_match_detail");
      matchSyncBall = getIntent().getIntExtra("match_sync_ball", 1);
      autoBallVideoTime = getIntent().getIntExtra("extra_auto_ball_video_time", 10000);
      fiveSevenBall = getIntent().getIntExtra("extra_five_seven_ball", 0);
      isLiveMatchEditScore = getIntent().getIntExtra("is_live_match_edit_score", 0);
      isVideoAnalyst = getIntent().getIntExtra("extra_is_video_analyst", 0);
      isBallVideoEnabled = getIntent().getIntExtra("extra_is_ball_video_enable", 0);
      isLiveStreaming2 = getIntent().getIntExtra("extra_is_live_streaming", 0);
    }

    // receiver for sync events
    scoreUpdateReceiver = new SyncBroadcastReceiver();
    // Registered after both loading paths have finished, so it is in place whichever path ran.
    registerReceiver(scoreUpdateReceiver, new IntentFilter("intent_sync_event_broadcast"));

    setupNavigationMenu();

    // Turning auto ball video off cancels the pending runnable and the streaming timer, hides the
    // timer and updates the match state; turning it on calls resumeInning.
    switchAutoBallVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
          MatchScoreCardActivity.setLocationRequired(MatchScoreCardActivity.this, false);
          handler.removeCallbacks(autoVideoRunnable);
          tvVideoStartIn.setText("");
          layTimer.setVisibility(View.GONE);
          cancelStreamingTimer();
          updateMatchState(MatchScoreCardActivity.this, false, false);
          // setCountingDown(true) runs right after the tooltip is shown, so the tooltip appears
          // only while isCountingDownActive still reports false.
          if (!MatchScoreCardActivity.isCountingDownActive(MatchScoreCardActivity.this)) {
            AppUtils.showTooltip(MatchScoreCardActivity.this, switchAutoBallVideo, getString(R.string.switch_toggal_help), null);
            MatchScoreCardActivity.setCountingDown(MatchScoreCardActivity.this, true);
          }

        } else {
          resumeInning(MatchScoreCardActivity.this);
        }
      }
    });

    // Stops the countdown the same way as switching auto video off, but shows no tooltip and
    // leaves the switch state as it is.
    tvStopCounter.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        handler.removeCallbacks(autoVideoRunnable);
        tvVideoStartIn.setText("");
        layTimer.setVisibility(View.GONE);
        cancelStreamingTimer();
        updateMatchState(MatchScoreCardActivity.this, false, false);
      }
    });

    ivClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        laySigns.setVisibility(View.GONE);
        PrefsHelper.getPrefs(MatchScoreCardActivity.this, AppConstants.PREF_NAME).putBoolean("pref_streaming_sign_help", true);
        if (layVideoSwitch.getVisibility() == View.VISIBLE) {
          // Bowler stats are reset only when the video switch row is showing.
          resetBowlerStats(MatchScoreCardActivity.this);
        }
      }
    });
  }

  @Override
  public void onBackPressed() {
    // Back handling is delegated entirely to handleBackPressed, and super is never called from
    // here.
    handleBackPressed();
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    super.onConfigurationChanged(configuration);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_score_card, menu);
    return true;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btnZero:
      case R.id.btnOne:
      case R.id.btnTwo:
      case R.id.btnThree:
      case R.id.layFour:
      case R.id.btnFour:
      case R.id.laySix:
      case R.id.btnSix:
      case R.id.btnOut:
      case R.id.btnWide:
      case R.id.btnBYE:
      case com.norvirex.bermudaCricket.R.id.btnNoBall:
      case R.id.btnLB:
      case R.id.btnEndOverInning:
      case R.id.btnEndOverInning1:
      case R.id.btnFiveOrSeven:
        // Both end-over/inning buttons are hidden first, so they do not stay visible after the
        // ball is handled.
        btnEndOverInning.setVisibility(View.GONE);
        btnEndOverInning1.setVisibility(View.GONE);
        btnRunClick(view);
        break;
      case R.id.btnUndo:
        // Example: if lastClickTime is 5000 and the tap arrives at 5600, the difference is 600,
        // below 1000, so a toast appears and undo is skipped; a tap at 6200 goes through.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
          AppUtils.showToast(this, getString(R.string.wrong_click), 3, false);
          return;
        }
        // The force-end-over and add-ball menus are hidden before the undo, and the audit entry is
        // written before btnUndoClick runs.
        setForceEndOverMenuVisible(false);
        setAddBallMenuVisible(false);

        saveAuditLog("btn_undo");
        btnUndoClick(view);
        break;
      case R.id.layPlayerA:
      case R.id.layPlayerB:
        // Selecting a batsman takes priority, then selecting a missing bowler; only when both are
        // set does the tap change the strike.
        if (needsBatsmanSelection()) {
          showPlayerSelectionOut();
        } else if (currentBowler == null) {
          openBowlerSelection();
        } else {
          onStrikeChangeClick(view);
        }
        break;
      case R.id.btn_record:
        // The analytics call sits in a try block, so any failure there is only printed and
        // recording still continues.
        try {
          Analytics.with(this).logEvent("manual_ball_by_ball_video", "match_id", String.valueOf(match.getPkMatchId()));
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (isBallVideoEnabled == 1) {
          handler.removeCallbacks(autoVideoRunnable);
          countDownTimer.cancel();
          publishBallVideoStatus(true, true);
        } else {
          checkLiveStreamStatus();
        }
        break;
      case R.id.ivLowBattery:
        showChangeScorerDialog();
        break;

      case R.id.lnr_botom:
        new QuickActionDialogFragment().show(getSupportFragmentManager(), "");
        break;
      case R.id.tvRunStatics:
        openScoreBoard();
        break;
      case R.id.btnQuickAction:
        new QuickActionDialogFragment().show(getSupportFragmentManager(), "");
        break;
      case R.id.rbOverWicket:
        // Over the wicket stores 1 for a spin bowler and 3 for any other bowler, with the same
        // over-the-wicket icon for both.
        if (currentBowler != null && isSpinBowler()) {
          bowlingSide = 1;
          rgBowlingSide.setVisibility(View.GONE);
          tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wicket_type_over_the_wicket, 0);
        } else if (currentBowler != null && !isSpinBowler()) {
          bowlingSide = 3;
          rgBowlingSide.setVisibility(View.GONE);
          tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wicket_type_over_the_wicket, 0);
        }

        // The side is saved only when a bowler is set, keyed by match, the bowler's team, bowler
        // id, last ball stat id and current inning, and a sync starts afterwards.
        if (currentBowler != null) {
          NorviRex.getInstance().getCache().saveBowlingSide(match.getPkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), currentBowler.getPkPlayerId(), lastBallStatistics != null ? lastBallStatistics.getPkMatchStatId() : 0, match.getCurrentInning(), BallByBallExtendedCommentary.Type.BOWLING_SIDE, bowlingSide);
          startScoringSync(false, ballCount, false);
        }

        break;

      case R.id.rbBetweenWicket:
        if (currentBowler != null) {
          // Between the wickets is always 2, whatever the bowler type.
          bowlingSide = 2;
          rgBowlingSide.setVisibility(View.GONE);
          tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wicket_type_between_the_wicket, 0);

          NorviRex.getInstance().getCache().saveBowlingSide(match.getPkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), currentBowler.getPkPlayerId(), lastBallStatistics != null ? lastBallStatistics.getPkMatchStatId() : 0, match.getCurrentInning(), BallByBallExtendedCommentary.Type.BOWLING_SIDE, bowlingSide);
          startScoringSync(false, ballCount, false);
        }
        break;

      case R.id.rbRoundWicket:
        // Round the wicket is the mirror of over the wicket: it stores 3 for a spin bowler and 1
        // otherwise.
        if (currentBowler != null && isSpinBowler()) {
          bowlingSide = 3;
          rgBowlingSide.setVisibility(View.GONE);
          tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wicket_type_round_the_wicket, 0);
        } else if (currentBowler != null && !isSpinBowler()) {
          bowlingSide = 1;
          rgBowlingSide.setVisibility(View.GONE);
          tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.wicket_type_round_the_wicket, 0);
        }

        if (currentBowler != null) {
          NorviRex.getInstance().getCache().saveBowlingSide(match.getPkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), currentBowler.getPkPlayerId(), lastBallStatistics != null ? lastBallStatistics.getPkMatchStatId() : 0, match.getCurrentInning(), BallByBallExtendedCommentary.Type.BOWLING_SIDE, bowlingSide);
          startScoringSync(false, ballCount, false);
        }

        break;

      case com.norvirex.bermudaCricket.R.id.tvBowlerName:
        showWicketTypeSelection();
        break;
      case R.id.btnLiveStream:
        // An empty lastEventText means there is no stream event to report, so the tap does
        // nothing.
        if (!AppUtils.isEmpty(lastEventText)) {
          if (lastEventText.equalsIgnoreCase("streamInactive")) {
            showStreamingInactiveAlert();
          } else if (lastEventText.equalsIgnoreCase("badHealth")) {
            showStreamStoppedAlert();
          }
        }
        break;
      default:
        break;
    }
  }
}
