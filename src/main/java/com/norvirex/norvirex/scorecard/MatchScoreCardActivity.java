/*
 * Runs the live ball-by-ball scoring screen of a cricket match. The current match, teams, batsmen,
 * bowler, scores and undo data sit in static fields that other scoring classes read and write
 * directly, while per-screen flags and bound views sit in instance fields. A long run of static
 * forwarding helpers takes the activity as its first argument and either calls one of its instance
 * methods or reads or writes one field, so nested callbacks and helper classes can reach those
 * members. A showcase listener walks the user through help for the scoring area, and a runnable on
 * the activity's handler chooses between publishing ball video status and checking live stream
 * status. Two more callbacks handle a found location and a chosen match event.
 */
package com.norvirex.norvirex.scorecard;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.location.Location;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchAuditLog;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PowerPlayOver;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.AppCompatActivity;

import app.heroes.android.base.AppBaseActivity;
import app.heroes.android.showcase.ShowcaseListener;
import app.heroes.android.showcase.ShowcaseView;
import app.util.AppUtils;
import app.search.Analytics;
import app.search.PlayerSelectListener;
import app.scorecard.InsightsHelper;
import app.heroes.scoring.undo.BallEventHelper;
import app.heroes.scoring.undo.UndoManager;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity implements the callback interfaces of its dialogs, the over-complete fragment, the
 * navigation drawer, upload progress and the player picker, so it is passed to them as their
 * listener and their events arrive on this object.
 */
public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.ScoreCardCallbacks, NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener,
        ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnMatchEventListener, PlayerSelectListener {
    /**
     * These player, team, match and score references are static, so every instance and any class
     * that reads them shares them. They keep their values after an activity is gone until
     * something reassigns them, and a later instance starts with whatever was left.
     */
    public static Player striker;
    public static Player nonStriker;
    public static Player currentBowler;
    public static Player previousBowler;
    public static Team teamA;
    public static Team teamB;
    public static Match match;
    public static MatchScore battingScore;
    public static MatchScore bowlingScore;
    public static BallStatistics lastBallStatistics;
    public static BallEventHelper ballEventHelper;
    public static Partnership partnership;
    public static UndoRuleData undoRuleData;
    public static int autoBallVideoTime;
    public static boolean isMatchStarted;
    /**
     * The over and ball counters start at 1 rather than 0, so before any reassignment the first
     * delivery reads as over 1, ball 1.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;
    public static int run;
    public static int extra;
    public static int wicket;
    public static int matchSyncBall;
    public static int fiveSevenBall;
    public static int isLiveMatchEditScore;
    public static int isVideoAnalyst;
    public static int isBallVideoEnabled;
    public static int isLiveStreaming2;
    public static int previousBowlerId;
    /**
     * These three are created when the class loads, so they are non-null from the start unless
     * code later assigns null. Being static, the same rule, rule data and undo manager objects are
     * shared by every instance.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public static UndoManager undoManager = new UndoManager();
    /**
     * This starts null, so code that reads it has to allow for there being no previous ball.
     */
    public static BallStatistics previousBallStatistics = null;
    /**
     * Static and starting at 0, so the bowling side set here persists across instances until it is
     * reassigned.
     */
    public static int bowlingSide = 0;
    public BroadcastReceiver batteryReceiver;
    public boolean endMatchPending;
    public boolean isSyncing;
    public Dialog dialog;
    public MatchAuditLog auditLog;
    @BindView(com.norvirex.norvirex.R.id.btnBYE)
    public TextView btnBYE;
    @BindView(com.norvirex.norvirex.R.id.btnEndOverInning)
    public Button btnEndOverInning;
    @BindView(com.norvirex.norvirex.R.id.btnEndOverInning1)
    public Button btnEndOverInning1;
    @BindView(com.norvirex.norvirex.R.id.btnFiveOrSeven)
    public TextView btnFiveOrSeven;
    @BindView(com.norvirex.norvirex.R.id.btnFour)
    public TextView btnFour;
    @BindView(com.norvirex.norvirex.R.id.btnHighlightNonStriker)
    public CircleImageView btnHighlightNonStriker;
    @BindView(com.norvirex.norvirex.R.id.btnHighlightStriker)
    public CircleImageView btnHighlightStriker;
    @BindView(com.norvirex.norvirex.R.id.btnLB)
    public TextView btnLB;
    @BindView(com.norvirex.norvirex.R.id.btnLiveStream)
    public ImageButton btnLiveStream;
    @BindView(com.norvirex.bermudaCricket.R.id.btnNoBall)
    public TextView btnNoBall;
    @BindView(com.norvirex.norvirex.R.id.btnOne)
    public TextView btnOne;
    @BindView(com.norvirex.norvirex.R.id.btnOut)
    public TextView btnOut;
    @BindView(com.norvirex.norvirex.R.id.btnQuickAction)
    public TextView btnQuickAction;
    @BindView(com.norvirex.norvirex.R.id.btn_record)
    public ImageButton btnRecord;
    @BindView(com.norvirex.norvirex.R.id.btn_setting)
    public ImageButton btnSetting;
    @BindView(com.norvirex.bermudaCricket.R.id.btnShare)
    public ImageButton btnShare;
    @BindView(com.norvirex.norvirex.R.id.btnSix)
    public TextView btnSix;
    @BindView(com.norvirex.norvirex.R.id.btnThree)
    public TextView btnThree;
    @BindView(com.norvirex.norvirex.R.id.btnTwo)
    public TextView btnTwo;
    @BindView(com.norvirex.norvirex.R.id.btnUndo)
    public TextView btnUndo;
    @BindView(com.norvirex.norvirex.R.id.btnWide)
    public TextView btnWide;
    @BindView(com.norvirex.norvirex.R.id.btnZero)
    public TextView btnZero;
    @BindView(com.norvirex.norvirex.R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    public String lastEventText;
    public List<BallTypeText> ballTypeTexts;
    public SyncBroadcastReceiver scoreUpdateReceiver;
    @BindView(com.norvirex.bermudaCricket.R.id.imgBg)
    public ImageView imgBg;
    @BindView(com.norvirex.bermudaCricket.R.id.ivClose)
    public ImageView ivClose;
    @BindView(com.norvirex.norvirex.R.id.ivLowBattery)
    public ImageView ivLowBattery;
    public InsightsHelper lifecycleHelper;
    public ShowcaseView showcaseView;
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    @BindView(com.norvirex.norvirex.R.id.layFour)
    public LinearLayout layFour;
    @BindView(com.norvirex.norvirex.R.id.layPlayerA)
    public RelativeLayout layPlayerA;
    @BindView(com.norvirex.norvirex.R.id.layPlayerB)
    public RelativeLayout layPlayerB;
    @BindView(com.norvirex.norvirex.R.id.layScoring)
    public LinearLayout layScoring;
    @BindView(com.norvirex.norvirex.R.id.laySigns)
    public LinearLayout laySigns;
    @BindView(com.norvirex.norvirex.R.id.laySix)
    public LinearLayout laySix;
    @BindView(com.norvirex.norvirex.R.id.layTimer)
    public LinearLayout layTimer;
    @BindView(com.norvirex.norvirex.R.id.layVideoSwitch)
    public LinearLayout layVideoSwitch;
    @BindView(com.norvirex.norvirex.R.id.lnr_botom)
    public LinearLayout lnrBotom;
    @BindView(com.norvirex.norvirex.R.id.lvItems)
    public RecyclerView lvItems;
    public Dialog progressDialog;
    public boolean isViewReady;
    @BindView(com.norvirex.norvirex.R.id.nav_view_match_setting)
    public NavigationView navigationView;
    public boolean isScreenPaused;
    public boolean isClosing;
    @BindView(com.norvirex.norvirex.R.id.progressBarSync)
    public ProgressBar progressBarSync;
    public MqttEventReceiver mqttEventReceiver;
    @BindView(com.norvirex.norvirex.R.id.rbBetweenWicket)
    public RadioButton rbBetweenWicket;
    @BindView(com.norvirex.norvirex.R.id.rbOverWicket)
    public RadioButton rbOverWicket;
    @BindView(com.norvirex.norvirex.R.id.rbRoundWicket)
    public RadioButton rbRoundWicket;
    @BindView(com.norvirex.norvirex.R.id.rgBowlingSide)
    public RadioGroup rgBowlingSide;
    /**
     * This is read and replaced through getCurrentScore and setCurrentScore by code that holds
     * only an activity reference.
     */
    public MatchScore currentScore;
    @BindView(com.norvirex.norvirex.R.id.switchAutoBallVideo)
    public SwitchCompat switchAutoBallVideo;
    public MatchScore nextBowlingScore;
    @BindView(com.norvirex.bermudaCricket.R.id.tvAtThisTime)
    public TextView tvAtThisTime;
    @BindView(com.norvirex.norvirex.R.id.tvAuto)
    public TextView tvAuto;
    @BindView(com.norvirex.bermudaCricket.R.id.tvBowlerName)
    public TextView tvBowlerName;
    @BindView(com.norvirex.norvirex.R.id.tvBowlerStat)
    public TextView tvBowlerStat;
    @BindView(com.norvirex.norvirex.R.id.tvManual)
    public TextView tvManual;
    @BindView(com.norvirex.norvirex.R.id.tvNonStrikerName)
    public TextView tvNonStrikerName;
    @BindView(com.norvirex.norvirex.R.id.tvNonStrikerRunAndBall)
    public TextView tvNonStrikerRunAndBall;
    @BindView(com.norvirex.norvirex.R.id.tvOverStatics)
    public TextView tvOverStatics;
    @BindView(com.norvirex.norvirex.R.id.tvPowerPlay)
    public TextView tvPowerPlay;
    @BindView(com.norvirex.norvirex.R.id.tvRunStatics)
    public TextView tvRunStatics;
    @BindView(com.norvirex.norvirex.R.id.tvStopCounter)
    public TextView tvStopCounter;
    @BindView(com.norvirex.norvirex.R.id.tvStrikerName)
    public TextView tvStrikerName;
    @BindView(com.norvirex.norvirex.R.id.tvStrikerRunAndBall)
    public TextView tvStrikerRunAndBall;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTarget)
    public TextView tvTarget;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.norvirex.R.id.tvVideoStartIn)
    public TextView tvVideoStartIn;
    public Team nextBattingTeamPending;
    public Team nextBowlingTeamPending;
    /**
     * Starts as an empty list rather than null, so it can be iterated before any power play overs
     * are added.
     */
    public List<PowerPlayOver> powerPlayOvers = new ArrayList<>();
    // Handles clicks on the showcase guide shown over the scoring screen
    public ShowcaseListener showcaseListener = new ShowcaseListener() {
        @Override
        public void onViewClick(int viewId, View view) {
            // Clicks on the scoring area, the player A layout, the settings button or the
            // bowling-side group go straight to help for that id. Any other id is checked against
            // the language toggle, Next and Skip, and an id that matches none of them is ignored.
            if (viewId != com.norvirex.norvirex.R.id.layScoring && viewId != com.norvirex.norvirex.R.id.layPlayerA
                    && viewId != com.norvirex.norvirex.R.id.btn_setting
                    && viewId != com.norvirex.norvirex.R.id.rgBowlingSide) {
                if (viewId == com.norvirex.norvirex.R.id.tvShowCaseLanguage) {
                    // Toggling the guide language dismisses the showcase on screen and restarts
                    // the guide at the scoring area with the scoring help title and text, with
                    // both Next and Skip shown, so the guide reappears in the other language.
                    AppUtils.toggleShowcaseLanguage(MatchScoreCardActivity.this);
                    MatchScoreCardActivity.this.showcaseView.dismiss();
                    MatchScoreCardActivity activity = MatchScoreCardActivity.this;
                    MatchScoreCardActivity.callShowGuideAt(activity, activity.layScoring, 1, -3,
                            com.norvirex.norvirex.R.string.scoring_help_title,
                            com.norvirex.norvirex.R.string.scoring_help, true, true);
                } else if (viewId == com.norvirex.bermudaCricket.R.id.btnNext) {
                    // Next closes the score sheet dialog first, then asks for help keyed by the
                    // clicked view's own id, taken from view.getId() rather than the viewId
                    // argument.
                    MatchScoreCardActivity.this.dismissScoreSheetDialog();
                    MatchScoreCardActivity.callShowHelpForView(MatchScoreCardActivity.this, view.getId());
                } else if (viewId == com.norvirex.bermudaCricket.R.id.btnSkip) {
                    // Skip only closes the dialog and asks for no further help.
                    MatchScoreCardActivity.this.dismissScoreSheetDialog();
                }
            } else {
                MatchScoreCardActivity.callShowHelpForView(MatchScoreCardActivity.this, viewId);
            }
        }
    };
    /**
     * This per-screen scoring state belongs to one activity instance and starts from these
     * defaults each time an instance is built, unlike the static fields above.
     */
    public boolean isScoringPaused = false;
    public int overCount = 0;
    public String resumeOver = "";
    public String lastBallText = "";
    public boolean isAutoMode = false;
    public int ballCount = 0;
    public int pendingEventCount = 0;
    public int replaceIndex = 0;
    public String lastEventType = "";
    public String currentRunText = "";
    public boolean isRecalled = false;
    public boolean awaitingOverComplete = false;
    public int isOverComplete = 0;
    public boolean isBowlerChanged = false;
    public String matchEventType = "";
    public String matchEventDesc = "";
    public boolean isInningEnd = false;
    public boolean isAllOutPending = false;
    public boolean isScoringActive = false;
    public boolean isLowBattery = false;
    public boolean isProgressShown = false;
    public int allOutCount = 0;
    public boolean isEndingOver = false;
    public long lastClickTime = 0L;
    public boolean isRetiredHurt = false;
    public int pendingOvers = 0;
    public int extraRunsCount = 0;
    /**
     * Stays -1 until setLastRequestCode stores a request code; that setter returns the code it
     * stored.
     */
    public int lastRequestCode = -1;
    public boolean isOverEnding = false;
    public boolean isEndOverPending = false;
    /**
     * Built with the no-argument constructor during field initialisation, so it is tied to the
     * looper of the thread that constructs the activity. autoVideoRunnable removes its own pending
     * posts through this same handler.
     */
    public Handler handler = new Handler();
    /**
     * Null until a countdown is assigned. autoVideoRunnable calls cancel() on it when ball video
     * is enabled, so it must hold a timer by the time that branch runs.
     */
    public CountDownTimer countDownTimer = null;
    public boolean isLiveStreaming = false;
    public boolean autoBallVideoDisabled = false;
    public boolean isCountingDown = false;
    /**
     * The analytics call sits inside a try block, so any exception there, including one from a
     * null match, is printed and the video step below still runs.
     */
    public Runnable autoVideoRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Analytics.getInstance(MatchScoreCardActivity.this)
                        .logEvent("auto_ball_by_ball_video", "match_id",
                        String.valueOf(MatchScoreCardActivity.match.getPkMatchId()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // When isBallVideoEnabled is 1, the runnable removes any other queued runs of itself
            // and cancels the countdown so neither fires again, then publishes ball video status
            // with enabled true and force false. Any other value, for example 0, checks the live
            // stream status instead.
            if (MatchScoreCardActivity.isBallVideoEnabled == 1) {
                MatchScoreCardActivity activity = MatchScoreCardActivity.this;
                activity.handler.removeCallbacks(activity.autoVideoRunnable);
                MatchScoreCardActivity.this.countDownTimer.cancel();
                MatchScoreCardActivity.callPublishBallVideoStatus(MatchScoreCardActivity.this, true, false);
            } else {
                MatchScoreCardActivity.callCheckLiveStreamStatus(MatchScoreCardActivity.this);
            }
        }
    };

    /**
     * Static forwarders like this let code that holds only an activity reference call its instance
     * methods. Each one passes its arguments through unchanged and adds no checks of its own.
     */
    public static void callDeselectCard(MatchScoreCardActivity activity, View view) {
        activity.deselectCard(view);
    }

    /**
     * The setters in this group store the value and return it, so a caller can assign and use the
     * value in one expression.
     */
    public static int setLastRequestCode(MatchScoreCardActivity activity, int requestCode) {
        activity.lastRequestCode = requestCode;
        return requestCode;
    }

    public static void callShareScore(MatchScoreCardActivity activity, String text) {
        activity.shareScore(text);
    }

    public static void callUndoLastBall(MatchScoreCardActivity activity) {
        activity.undoLastBall();
    }

    public static boolean callIsInningComplete(MatchScoreCardActivity activity) {
        return activity.isInningComplete();
    }

    public static boolean setEndingOver(MatchScoreCardActivity activity, boolean value) {
        activity.isEndingOver = value;
        return value;
    }

    public static void callProceedAfterBall(MatchScoreCardActivity activity) {
        activity.proceedAfterBall();
    }

    public static void callShowSuperOverDialog(MatchScoreCardActivity activity) {
        activity.showSuperOverDialog();
    }

    public static void callPublishBallVideoStatus(MatchScoreCardActivity activity, boolean enabled, boolean force) {
        activity.publishBallVideoStatus(enabled, force);
    }

    /**
     * ballCount starts at 0 and is a public field, so these accessors sit alongside direct access
     * rather than guarding it.
     */
    public static int getBallCount(MatchScoreCardActivity activity) {
        return activity.ballCount;
    }

    /**
     * For example, setBallCount(a, getBallCount(a) + 1) with a count of 4 stores 5 and returns 5,
     * so the new count can be used at once.
     */
    public static int setBallCount(MatchScoreCardActivity activity, int value) {
        activity.ballCount = value;
        return value;
    }

    public static void callSyncScoringRuleData(MatchScoreCardActivity activity) {
        activity.syncScoringRuleData();
    }

    public static void callLoadScoringState(MatchScoreCardActivity activity) {
        activity.loadScoringState();
    }

    public static void callRecordBallFromIntent(MatchScoreCardActivity activity, Intent intent) {
        activity.recordBallFromIntent(intent);
    }

    public static void callStartLocationUpdates(MatchScoreCardActivity activity) {
        activity.startLocationUpdates();
    }

    public static int getPendingOvers(MatchScoreCardActivity activity) {
        return activity.pendingOvers;
    }

    public static int setPendingOvers(MatchScoreCardActivity activity, int value) {
        activity.pendingOvers = value;
        return value;
    }

    /**
     * Together with setCurrentScore, this lets helper classes swap in a new score object for the
     * screen.
     */
    public static MatchScore getCurrentScore(MatchScoreCardActivity activity) {
        return activity.currentScore;
    }

    public static MatchScore setCurrentScore(MatchScoreCardActivity activity, MatchScore score) {
        activity.currentScore = score;
        return score;
    }

    public static MatchScore setNextBowlingScore(MatchScoreCardActivity activity, MatchScore score) {
        activity.nextBowlingScore = score;
        return score;
    }

    /**
     * This setter and setNextBowlingTeam store the pending batting and bowling teams on the
     * instance and return the team they stored.
     */
    public static Team setNextBattingTeam(MatchScoreCardActivity activity, Team team) {
        activity.nextBattingTeamPending = team;
        return team;
    }

    public static Team setNextBowlingTeam(MatchScoreCardActivity activity, Team team) {
        activity.nextBowlingTeamPending = team;
        return team;
    }

    public static boolean getCountingDown(MatchScoreCardActivity activity) {
        return activity.isCountingDown;
    }

    /**
     * The inning number, the lead and the boolean pass straight to startInningsWithLead without
     * validation here.
     */
    public static void callStartInningsWithLead(MatchScoreCardActivity activity, int inningNo, int leadBy, boolean isSecond) {
        activity.startInningsWithLead(inningNo, leadBy, isSecond);
    }

    public static boolean setCountingDown(MatchScoreCardActivity activity, boolean value) {
        activity.isCountingDown = value;
        return value;
    }

    public static void callShowHelpForView(MatchScoreCardActivity activity, int viewId) {
        activity.showHelpForView(viewId);
    }

    public static void callShowChangeScorerDialog(MatchScoreCardActivity activity) {
        activity.showChangeScorerDialog();
    }

    /**
     * All seven guide arguments pass through unchanged. The showcase listener uses this to restart
     * the guide after a language toggle.
     */
    public static void callShowGuideAt(MatchScoreCardActivity activity, View view, int gravity, int offset, int titleRes,
            int messageRes, boolean showNext, boolean showSkip) {
        activity.showGuideAt(view, gravity, offset, titleRes, messageRes, showNext, showSkip);
    }

    public static boolean callCheckStoragePermission(MatchScoreCardActivity activity, AppCompatActivity target) {
        return activity.checkStoragePermission(target);
    }

    public static void callSaveBatsmanStats(MatchScoreCardActivity activity) {
        activity.saveBatsmanStats();
    }

    public static int setExtraRunsCount(MatchScoreCardActivity activity, int value) {
        activity.extraRunsCount = value;
        return value;
    }

    public static int getPendingEventCount(MatchScoreCardActivity activity) {
        return activity.pendingEventCount;
    }

    public static void callOpenScoreBoard2(MatchScoreCardActivity activity) {
        activity.openScoreBoard2();
    }

    /**
     * The arguments reach startScoringSync in the same order. onMatchEventSelected calls the
     * instance method directly with force true, the pending event count and false.
     */
    public static void callStartScoringSync(MatchScoreCardActivity activity, boolean force, int count, boolean flag) {
        activity.startScoringSync(force, count, flag);
    }

    /**
     * These read-only accessors expose flags that the shown code never sets through a static
     * setter.
     */
    public static boolean getEndMatchPending(MatchScoreCardActivity activity) {
        return activity.endMatchPending;
    }

    public static boolean getAwaitingOverComplete(MatchScoreCardActivity activity) {
        return activity.awaitingOverComplete;
    }

    public static String getCurrentRunText(MatchScoreCardActivity activity) {
        return activity.currentRunText;
    }

    /**
     * This pairs with getAwaitingOverComplete so outside code can both raise and clear the
     * over-complete wait flag.
     */
    public static boolean setAwaitingOverComplete(MatchScoreCardActivity activity, boolean value) {
        activity.awaitingOverComplete = value;
        return value;
    }

    public static boolean getSyncing(MatchScoreCardActivity activity) {
        return activity.isSyncing;
    }

    public static void callSetPauseInning(MatchScoreCardActivity activity, boolean paused) {
        activity.setPauseInning(paused);
    }

    public static boolean getProgressShown(MatchScoreCardActivity activity) {
        return activity.isProgressShown;
    }

    public static boolean callNeedsBatsmanSelection(MatchScoreCardActivity activity) {
        return activity.needsBatsmanSelection();
    }

    public static boolean setProgressShown(MatchScoreCardActivity activity, boolean value) {
        activity.isProgressShown = value;
        return value;
    }

    public static void callShowPlayerSelectionOut(MatchScoreCardActivity activity) {
        activity.showPlayerSelectionOut();
    }

    public static void callRequestScorerChange(MatchScoreCardActivity activity) {
        activity.requestScorerChange();
    }

    public static void callOpenBowlerSelection(MatchScoreCardActivity activity) {
        activity.openBowlerSelection();
    }

    public static void callResetBallTimer(MatchScoreCardActivity activity) {
        activity.resetBallTimer();
    }

    /**
     * All five end-of-inning arguments are forwarded in order to setEndInning.
     */
    public static void callSetEndInning(MatchScoreCardActivity activity, int reason, int value, boolean flag, String text, boolean show) {
        activity.setEndInning(reason, value, flag, text, show);
    }

    public static void callCheckLiveStreamStatus(MatchScoreCardActivity activity) {
        activity.checkLiveStreamStatus();
    }

    public static void callFinishEndOfDay(MatchScoreCardActivity activity) {
        activity.finishEndOfDay();
    }

    /**
     * Stores the last event text and returns it, in the same way as the other setters.
     */
    public static String setLastEventText(MatchScoreCardActivity activity, String text) {
        activity.lastEventText = text;
        return text;
    }

    public static void callCheckDlsAndFinish(MatchScoreCardActivity activity, String message, boolean finish) {
        activity.checkDlsAndFinish(message, finish);
    }

    public static void callShowBatteryLowAlert(MatchScoreCardActivity activity) {
        activity.showBatteryLowAlert();
    }

    public static void callSwapBattingTeams(MatchScoreCardActivity activity) {
        activity.swapBattingTeams();
    }

    public static void callShowStreamingStopsAlert(MatchScoreCardActivity activity) {
        activity.showStreamingStopsAlert();
    }

    public static void callShowMatchResult(MatchScoreCardActivity activity, String winner, String margin, int type) {
        activity.showMatchResult(winner, margin, type);
    }

    public static void callShowStreamingInactiveAlert(MatchScoreCardActivity activity) {
        activity.showStreamingInactiveAlert();
    }

    public static void callSendRevisedTarget(MatchScoreCardActivity activity, int runs) {
        activity.sendRevisedTarget(runs);
    }

    public static void callShowStreamStoppedAlert(MatchScoreCardActivity activity) {
        activity.showStreamStoppedAlert();
    }

    public static void callSaveBatsmenState(MatchScoreCardActivity activity) {
        activity.saveBatsmenState();
    }

    public static void callShowVideoRecordHelp(MatchScoreCardActivity activity) {
        activity.showVideoRecordHelp();
    }

    /**
     * This overload of the change-scorer forwarder also passes a message, unlike the no-argument
     * form above.
     */
    public static void callShowChangeScorerDialog(MatchScoreCardActivity activity, String message) {
        activity.showChangeScorerDialog(message);
    }

    public static void callUpdatePowerPlayLabel(MatchScoreCardActivity activity) {
        activity.updatePowerPlayLabel();
    }

    public static void callEndOver(MatchScoreCardActivity activity) {
        activity.endOver();
    }

    public static boolean getBowlerChanged(MatchScoreCardActivity activity) {
        return activity.isBowlerChanged;
    }

    public static void callHideEndOverButtons(MatchScoreCardActivity activity) {
        activity.hideEndOverButtons();
    }

    /**
     * replaceIndex starts at 0, and outside code reads and updates it through this pair of
     * accessors.
     */
    public static int getReplaceIndex(MatchScoreCardActivity activity) {
        return activity.replaceIndex;
    }

    public static int setReplaceIndex(MatchScoreCardActivity activity, int value) {
        activity.replaceIndex = value;
        return value;
    }

    /**
     * lastEventType starts as an empty string rather than null, so outside readers can compare it
     * without a null check.
     */
    public static String getLastEventType(MatchScoreCardActivity activity) {
        return activity.lastEventType;
    }

    public static String setLastEventType(MatchScoreCardActivity activity, String value) {
        activity.lastEventType = value;
        return value;
    }

    /**
     * This mirrors callDeselectCard, so outside code can both highlight and clear a card view.
     */
    public static void callHighlightSelectedCard(MatchScoreCardActivity activity, View view) {
        activity.highlightSelectedCard(view);
    }

    public static boolean setAutoBallVideoDisabled(MatchScoreCardActivity activity, boolean value) {
        activity.autoBallVideoDisabled = value;
        return value;
    }

    /**
     * Logs the fix, then stores latitude and longitude as decimal strings, so 23.02 and 72.57
     * become "23.02" and "72.57". It then stops location updates, so the stored ground position
     * comes from this one fix.
     */
    @Override
    public void onLocationFound(Location location) {
        com.orhanobut.logger.Logger.a("Found location " + location.getLatitude() + " " + location.getLongitude());
        setGroundLatLong(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
        stopLocationUpdates();
    }

    @Override
    public void onMatchEventSelected(String eventType, String eventDesc, boolean isCreate) {
        if (isCreate) {
            // The cache refresh needs a current bowler, a non-zero run total and some overs
            // bowled. Both "0" and "0.0" count as no overs, while "0.3" or "2" pass. currentBowler
            // is tested first, so battingScore is read only when a bowler is set, and battingScore
            // and its overs string must then be non-null.
            if (currentBowler != null && battingScore.getTotalRun() != 0 && !battingScore.getOversPlayed().equalsIgnoreCase("0")
                    && !battingScore.getOversPlayed().equalsIgnoreCase("0.0")) {
                NorviRex.getInstance();
                NorviRex.cache.updateBowlingCache(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(),
                        match.getCurrentInning());
            }
            // A created event with a valid type takes the sync path instead of a pause. With a
            // connection it syncs at once with pendingEventCount, and without one it shows the
            // no-internet dialog. Either way it returns without pausing the inning or writing an
            // audit entry.
            if (AppUtils.isValidEventType(eventType)) {
                if (AppUtils.isNetworkConnected(this)) {
                    startScoringSync(true, pendingEventCount, false);
                } else {
                    showNoInternetDialog();
                }
                return;
            }
        }
        // Reached for every non-create event and for created events with an invalid type. The
        // pause request comes first, then an audit entry named after the event, so type "drinks"
        // logs "set_match_event_of_drinks".
        requestPauseInning(eventType, eventDesc, isCreate);
        saveAuditLog("set_match_event_of_" + eventType);
    }
}
