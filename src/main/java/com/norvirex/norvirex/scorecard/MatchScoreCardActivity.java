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
import com.norvirex.norvirex.scorecardedit.ScoreboardEditActivityKt;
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

import app.core.common.base.AppBaseActivity;
import app.core.common.showcase.ShowcaseListener;
import app.core.common.showcase.ShowcaseView;
import app.util.AppUtils;
import app.search.Analytics;
import app.search.PlayerSelectListener;
import app.scorecard.InsightsHelper;
import app.heroes.scoring.undo.BallEventHelper;
import app.heroes.scoring.undo.UndoManager;
import java.util.ArrayList;
import java.util.List;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BallByBallExtendedCommentary;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.google.gson.JsonObject;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.util.AppConstants;
import app.main.common.util.PreferenceUtil;
import app.core.common.tooltip.Tooltip.TabItem;
import app.core.common.tooltip.Tooltip.TooltipListener;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import com.norvirex.norvirex.sync.SyncJobIntentService;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.core.app.ActivityCompat;
import app.util.CricUtils;
import com.orhanobut.logger.Logger;
import android.os.Environment;
import android.view.Gravity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import com.norvirex.norvirex.api.request.UpdateMatchOversRequest;
import app.util.PrefsHelper;
import app.core.main.database.BallStatisticsTable;
import app.core.main.database.BattingDurationTable;
import app.core.main.database.FallOfWicketTable;
import app.core.main.database.MatchNoteTable;
import app.core.main.database.MatchOverSummaryTable;
import app.core.main.database.MatchScoreTable;
import app.core.main.database.MatchTable;
import app.core.main.database.PartnershipTable;
import app.core.main.database.PlayerBattingInfoTable;
import app.core.main.database.PlayerBowlingInfoTable;
import app.core.main.database.PlayingSquadTable;
import app.insights.compare.PlayerSelectionDialog;
import app.scorecard.ChangeScorerDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import org.json.JSONArray;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import android.os.SystemClock;
import com.norvirex.norvirex.model.PlayingSquad;
import app.scorecard.RunInputDialog;
import android.view.MenuItem;
import com.norvirex.norvirex.ShareBottomSheetFragment;

import com.norvirex.norvirex.matches.MatchOfficialSelectionActivity;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.matches.PowerPlaySelectionActivity;

import android.content.ContentValues;
import com.norvirex.norvirex.model.MatchDLS;
import com.google.android.gms.location.LocationRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import app.core.common.base.LocationClientBuilder;
import app.core.main.database.MatchDlsTable;
import android.app.Activity;
import com.norvirex.norvirex.api.request.SetGroundLatLongRequest;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.model.ScoringSummaryData;
import java.text.DecimalFormat;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import app.core.main.api.ApiRequest;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;

import app.core.scoring.media.ActivityResultHandler;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import butterknife.ButterKnife;
import app.scorecard.QuickActionDialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.SubMenu;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.core.common.text.style.CustomTypefaceSpan;

import java.util.Date;
import android.content.Context;
import androidx.annotation.IdRes;
import app.core.shared.database.ContentProviderContract;
import android.net.Uri;
import android.os.BatteryManager;
import app.util.FeatureUtils;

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
        public void onShowcaseClick(int viewId, View view) {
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
        com.orhanobut.logger.Logger.d("Found location " + location.getLatitude() + " " + location.getLongitude());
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
    public String currentMessage;
    /**
     * Set by the battery receiver; nothing here clears them, so each threshold acts at most once
     * per activity instance.
     */
    public boolean isScoringPaused, isMatchPaused;
    public boolean isScoringLocked = false;

    public final void recordBallFromIntent(Intent intent) {
        int id = intent.getIntExtra("extra_view_id", 0);
        // Wagon values arrive as doubles and are truncated by the int cast, so an angle of 37.9 is
        // stored as 37. Every missing extra defaults to 0.
        int wagonAngle = (int) intent.getDoubleExtra("extra_wagon_angle", 0.0);
        int wagonPercentage = (int) intent.getDoubleExtra("extra_wagon_percentage", 0.0);
        int playerId = intent.getIntExtra("playerId", 0);
        int rsPlayerId = intent.getIntExtra("rs_playerId", 0);
        int safeRuns = intent.getIntExtra("runs_saved", 0);
        int rmPlayerId = intent.getIntExtra("rm_playerId", 0);
        int missedRuns = intent.getIntExtra("runs_missed", 0);

        // The four and six branches accept either a button id or a layout id, so both tap targets
        // score the same ball.
        switch (id) {
            case R.id.layFour:
            case R.id.btnFour:
                // The undo snapshot is taken before scoringRule and lastBallStatistics are
                // replaced, so it captures the state before this ball.
                saveUndoState();

                // The three keys select the rule for a four with no extras; its getUpdateOver
                // value is copied into the ball row below.
                scoringRule = NorviRex.getApp().database.getScoringRule("4", "0", "0");
                // The batter is the player whose batting info carries the striker flag, not
                // necessarily the striker field. The value passed after the current over is 1 in
                // the four and six branches and 0 in the run branches.
                lastBallStatistics = new BallStatistics(0, battingScore.getFkTeamId(), match.getPkMatchId(),
                        currentBowler.getPkPlayerId(), ((striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId())),
                        (striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId()),
                        4, NorviRex.getApp().getCurrentUser().getUserId(), 0, 0, 0, 0, 0, 0, getCurrentOver(), 1, getCurrentBallText(), battingScore.getInning(),
                        scoringRule.getUpdateOver(), "0", wagonAngle, wagonPercentage, playerId, rsPlayerId, safeRuns, rmPlayerId, missedRuns, bowlingSide);

                undoRuleData.ballStatistics = lastBallStatistics;
                // With no earlier ball, previous and current ball are the same value, so undoing
                // the first ball has nothing earlier to return to.
                undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall()
                        : lastBallStatistics.getBall();
                undoRuleData.currentBall = lastBallStatistics.getBall();
                // The push happens only after all three undo fields are filled, so the stored
                // record always matches the ball being scored.
                undoManager.push(undoRuleData);

                BallTypeText bfour = new BallTypeText();
                bfour.setText("4");
                bfour.setType("four");
                // The ball is recorded before advanceBall runs. Its over and ball text were
                // captured above, so the row keeps the position the ball was bowled at.
                recordBall(bfour);
                advanceBall();
                break;
            case R.id.btnSix:
            case R.id.laySix:
                saveUndoState();

                scoringRule = NorviRex.getApp().database.getScoringRule("6", "0", "0");
                lastBallStatistics = new BallStatistics(0, battingScore.getFkTeamId(), match.getPkMatchId(),
                        currentBowler.getPkPlayerId(), ((striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId())),
                        (striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId()),
                        6, NorviRex.getApp().getCurrentUser().getUserId(), 0, 0, 0, 0, 0, 0, getCurrentOver(), 1, getCurrentBallText(), battingScore.getInning(),
                        scoringRule.getUpdateOver(), "0", wagonAngle, wagonPercentage, playerId, rsPlayerId, safeRuns, rmPlayerId, missedRuns, bowlingSide);

                undoRuleData.ballStatistics = lastBallStatistics;
                undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall()
                        : lastBallStatistics.getBall();
                undoRuleData.currentBall = lastBallStatistics.getBall();
                undoManager.push(undoRuleData);

                BallTypeText bsix = new BallTypeText();
                bsix.setText("6");
                bsix.setType("six");
                recordBall(bsix);
                advanceBall();
                break;
            case R.id.btnZero:
                saveUndoState();

                // A dot ball uses the rule keyed "0" and keeps the stored strike change, since no
                // run is taken.
                scoringRule = NorviRex.getApp().database.getScoringRule("0", "0", "0");

                lastBallStatistics = new BallStatistics(0, battingScore.getFkTeamId(), match.getPkMatchId(),
                        currentBowler.getPkPlayerId(), ((striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId())),
                        (striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId()),
                        0, NorviRex.getApp().getCurrentUser().getUserId(), 0, 0, 0, 0, 0, 0, getCurrentOver(), 0, getCurrentBallText(), battingScore.getInning(),
                        scoringRule.getUpdateOver(), "0", wagonAngle, wagonPercentage, playerId, rsPlayerId, safeRuns, rmPlayerId, missedRuns, bowlingSide);

                undoRuleData.ballStatistics = lastBallStatistics;
                undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall()
                        : lastBallStatistics.getBall();
                undoRuleData.currentBall = lastBallStatistics.getBall();
                undoManager.push(undoRuleData);

                BallTypeText b0 = new BallTypeText();
                b0.setText("0");
                b0.setType("run");
                recordBall(b0);
                advanceBall();
                break;

            case R.id.btnOne:
                saveUndoState();
                // Singles share the "rn" rule with twos and threes. Strike change is then forced
                // to 1, so the database value is ignored for odd runs.
                scoringRule = NorviRex.getApp().database.getScoringRule("rn", "0", "0");
                scoringRule.setStrikeChange(1);
                com.orhanobut.logger.Logger.d("RULE " + scoringRule);
                lastBallStatistics = new BallStatistics(0, battingScore.getFkTeamId(), match.getPkMatchId(),
                        currentBowler.getPkPlayerId(), ((striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId())),
                        (striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId()),
                        1, NorviRex.getApp().getCurrentUser().getUserId(), 0, 0, 0, 0, 0, 0, getCurrentOver(), 0, getCurrentBallText(), battingScore.getInning(),
                        scoringRule.getUpdateOver(), "0", wagonAngle, wagonPercentage, playerId, rsPlayerId, safeRuns, rmPlayerId, missedRuns, bowlingSide);

                undoRuleData.ballStatistics = lastBallStatistics;
                undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall()
                        : lastBallStatistics.getBall();
                undoRuleData.currentBall = lastBallStatistics.getBall();
                undoManager.push(undoRuleData);

                BallTypeText b1 = new BallTypeText();
                b1.setText("1");
                b1.setType("run");
                recordBall(b1);
                advanceBall();
                break;

            case R.id.btnTwo:
                saveUndoState();

                // A two uses the same "rn" rule but keeps its stored strike change, unlike the one
                // and three branches.
                scoringRule = NorviRex.getApp().database.getScoringRule("rn", "0", "0");

                lastBallStatistics = new BallStatistics(0, battingScore.getFkTeamId(), match.getPkMatchId(),
                        currentBowler.getPkPlayerId(), ((striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId())),
                        (striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId()),
                        2, NorviRex.getApp().getCurrentUser().getUserId(), 0, 0, 0, 0, 0, 0, getCurrentOver(), 0, getCurrentBallText(), battingScore.getInning(),
                        scoringRule.getUpdateOver(), "0", wagonAngle, wagonPercentage, playerId, rsPlayerId, safeRuns, rmPlayerId, missedRuns, bowlingSide);

                undoRuleData.ballStatistics = lastBallStatistics;
                undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall()
                        : lastBallStatistics.getBall();
                undoRuleData.currentBall = lastBallStatistics.getBall();
                undoManager.push(undoRuleData);

                BallTypeText b2 = new BallTypeText();
                b2.setText("2");
                b2.setType("run");
                recordBall(b2);

                advanceBall();

                break;

            case R.id.btnThree:
                saveUndoState();

                scoringRule = NorviRex.getApp().database.getScoringRule("rn", "0", "0");
                // A three forces strike change to 1, the same as a single, because an odd run
                // count is involved.
                scoringRule.setStrikeChange(1);
                lastBallStatistics = new BallStatistics(0, battingScore.getFkTeamId(), match.getPkMatchId(),
                        currentBowler.getPkPlayerId(), ((striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId())),
                        (striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId()),
                        3, NorviRex.getApp().getCurrentUser().getUserId(), 0, 0, 0, 0, 0, 0, getCurrentOver(), 0, getCurrentBallText(), battingScore.getInning(),
                        scoringRule.getUpdateOver(), "0", wagonAngle, wagonPercentage, playerId, rsPlayerId, safeRuns, rmPlayerId, missedRuns, bowlingSide);

                undoRuleData.ballStatistics = lastBallStatistics;
                undoRuleData.previousBall = previousBallStatistics != null ? previousBallStatistics.getBall()
                        : lastBallStatistics.getBall();
                undoRuleData.currentBall = lastBallStatistics.getBall();
                undoManager.push(undoRuleData);

                BallTypeText b3 = new BallTypeText();
                b3.setText("3");
                b3.setType("run");
                recordBall(b3);
                advanceBall();
                break;

            default:
                // Extras, wickets and any other control ids are handled by handleScoreIntent with
                // the same Intent.
                handleScoreIntent(intent);
                break;
        }
    }

    /**
     * Stores a match event holding the current time as JSON, tagged with the given commentary
     * value and the current batting score.
     */
    public final void saveMatchTimestamp(int timestampCommentary) {
        JSONObject json = new JSONObject();
        try {
            json.put("time", AppUtils.getCurrentDateTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NorviRex.getApp().database.addMatchEvent(match, battingScore, json.toString(),
                timestampCommentary);
    }

    /**
     * Both buttons close the alert without any other action, so it only informs the scorer that
     * the phone battery is low.
     */
    public final void showBatteryLowAlert() {
        View.OnClickListener onClickListener = view -> {
            switch (view.getId()) {
                case R.id.btnPositive:
                    break;
                case R.id.btnNegative:
                    break;
            }
        };
        AppUtils.showAlertWithImage(this, R.drawable.live_stream_battery_low_graphic,
                getString(R.string.batter_low), getString(R.string.alert_msg_streaming_phone_battery_low),
                getString(R.string.btn_ok), "", onClickListener, false);
    }

    /**
     * Does nothing when no streaming timer has been started.
     */
    public void cancelStreamingTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Starts a new inning's records. It needs scoringRuleData to already hold both batters, the
     * bowler and both team match details.
     */
    public final void queueNextPlayers() {
        // Both openers are added to the current inning before the partnership is created from the
        // same scoringRuleData.
        NorviRex.getApp().database.addPlayerToInning(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(),
                match.getCurrentInning());
        NorviRex.getApp().database.addPlayerToInning(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(),
                match.getCurrentInning());

        partnership = NorviRex.getApp().database.createPartnership(scoringRuleData);
        // The new partnership is kept in the static field and in scoringRuleData, so later balls
        // reach it through either path.
        scoringRuleData.partnership = partnership;

        // Two NEXT_BATSMAN entries, one per opener, are written with a zero ball reference because
        // no ball has been bowled yet.
        NorviRex.getApp().database.addExtendedCommentary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(),
                0L, match.getCurrentInning(), BallByBallExtendedCommentary.Type.NEXT_BATSMAN, 0);

        NorviRex.getApp().database.addExtendedCommentary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(),
                0L, match.getCurrentInning(), BallByBallExtendedCommentary.Type.NEXT_BATSMAN, 0);

        // The bowler entry takes the match id from the batting team detail and the team id from
        // the bowling team detail, and carries bowlingSide.
        NorviRex.getApp().database.addExtendedCommentary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                scoringRuleData.bowlingTeamMatchDetail.getFkTeamId(), scoringRuleData.bowler.getPkPlayerId(),
                0L, match.getCurrentInning(), BallByBallExtendedCommentary.Type.NEXT_BOWLER, bowlingSide);
    }

    @Override
    public void openSettings(String message) {
        setAddBallMenuVisible(true);
        drawer.openDrawer(GravityCompat.END);
        btnEndOverInning.setVisibility(View.VISIBLE);
        btnEndOverInning1.setVisibility(View.VISIBLE);
        btnEndOverInning.setText(message);
        isEndOverPending = false;
    }

    /**
     * Like the battery alert, both buttons only close the dialog; it tells the scorer that the
     * stream has stopped.
     */
    public final void showStreamStoppedAlert() {
        View.OnClickListener onClickListener = view -> {
            switch (view.getId()) {
                case R.id.btnPositive:

                    break;
                case R.id.btnNegative:
                    break;
            }
        };
        AppUtils.showAlertWithImage(this, R.drawable.live_streaming_stopped_graphic,
                getString(R.string.streaming_stops), getString(R.string.alert_msg_streaming_bad),
                getString(R.string.btn_ok), "", onClickListener, false);
    }

    /**
     * Reuses the end-match dialog layout, hiding the reason field and the draw checkbox, so only
     * the next batting team is chosen here.
     */
    public final void showNextInningDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MatchScoreCardActivity.this,
                R.style.CustomAlertDialogStyle);
        LayoutInflater factory = getLayoutInflater();
        View dialogView = factory.inflate(R.layout.raw_dialog_end_match, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        // A non-cancelable dialog closes only through its two buttons, so a team must be chosen or
        // the choice dismissed on purpose.
        dialog.setCancelable(false);

        TextView tvTitle = dialogView.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle);
        TextView tvMessage1 = dialogView.findViewById(R.id.tvMessage1);
        TextView tvMessage2 = dialogView.findViewById(R.id.tvMessage2);
        EditText edtReason = dialogView.findViewById(R.id.edtReason);
        CheckBox cbDraw = dialogView.findViewById(R.id.cbMatchDrawn);
        edtReason.setVisibility(View.GONE);
        cbDraw.setChecked(false);
        cbDraw.setVisibility(View.GONE);

        tvTitle.setText(getString(R.string.start_next_inning_title));

        View viewBatsman1 = dialogView.findViewById(com.norvirex.bermudaCricket.R.id.viewBatsman1);
        View viewBatsman2 = dialogView.findViewById(com.norvirex.bermudaCricket.R.id.viewBatsman2);

        // Objects are reset first so that stale data is not pushed again
        viewBatsman1.setOnClickListener(v -> {
            setCurrentScore(this, null);
            setPreviousScore(this, null);
            setTeamA(this, null);
            setTeamB(this, null);

            // The first tile keeps the current order: teamA with battingScore as the current side,
            // and teamB with bowlingScore as the previous one.
            setCurrentScore(this, battingScore);
            setTeamA(this, teamA);
            setPreviousScore(this, bowlingScore);
            setTeamB(this, teamB);

            tvMessage1.setVisibility(View.VISIBLE);

            // The chosen tile is marked pressed and a click is then sent to the other tile.
            onButtonPressed(this, viewBatsman1);
            dispatchViewClick(this, viewBatsman2);
        });

        viewBatsman2.setOnClickListener(v -> {
            setCurrentScore(this, null);
            setPreviousScore(this, null);
            setTeamA(this, null);
            setTeamB(this, null);

            // The second tile swaps the sides, making bowlingScore and teamB current and moving
            // battingScore and teamA to the previous side.
            setCurrentScore(this, bowlingScore);
            setTeamA(this, teamB);
            setPreviousScore(this, battingScore);
            setTeamB(this, teamA);

            // tvMessage1 is shown only while the first tile is the selection.
            tvMessage1.setVisibility(View.INVISIBLE);

            onButtonPressed(this, viewBatsman2);
            dispatchViewClick(this, viewBatsman1);
        });

        // Tile one always shows teamA's name and logo and tile two teamB's, matching the score
        // each tile assigns.
        ImageView imgprofile_player1 = viewBatsman1.findViewById(com.norvirex.bermudaCricket.R.id.imgPlayer);
        ImageView imglogo_team = viewBatsman2.findViewById(com.norvirex.bermudaCricket.R.id.imgPlayer);
        TextView tvTeamName1 = viewBatsman1.findViewById(com.norvirex.bermudaCricket.R.id.tvPlayerName);
        TextView tvTeamName2 = viewBatsman2.findViewById(com.norvirex.bermudaCricket.R.id.tvPlayerName);
        tvTeamName1.setText(teamA.getName());
        tvTeamName2.setText(teamB.getName());

        AppUtils.loadImage(MatchScoreCardActivity.this, teamA.getTeamLogoUrl(), imgprofile_player1, false, false, -1, false, null, "m", "team_logo/");
        AppUtils.loadImage(MatchScoreCardActivity.this, teamB.getTeamLogoUrl(), imglogo_team, false, false, -1, false, null, "m", "team_logo/");

        Button btnNeg = dialogView.findViewById(com.norvirex.bermudaCricket.R.id.btnNegative);
        btnNeg.setVisibility(View.VISIBLE);
        btnNeg.setOnClickListener(v -> dialog.dismiss());

        Button btnPos = dialogView.findViewById(com.norvirex.bermudaCricket.R.id.btnPositive);
        btnPos.setOnClickListener(v -> {
            dialog.dismiss();
            // The current score stays null until a tile is tapped, so confirming without a choice
            // only shows a toast.
            if (getCurrentScore(this) != null) {
                // If the chosen team is the one batting now, applyRunResult gets 0 and its trail;
                // otherwise it gets the trail, the lead and false.
                if (battingScore.getFkTeamId() == getCurrentScore(this).getFkTeamId()) {
                    applyRunResult(this, 0, battingScore.getTrailBy(), true);
                } else {
                    applyRunResult(this, battingScore.getTrailBy(), battingScore.getLeadBy(), false);
                }
            } else {
                AppUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_next_bat_team), 1, false);
            }
        });

        dialog.show();
    }

    // True when the overs, the wickets or the chased target end the current inning
    public final boolean isInningComplete() {
        // The wicket limit comes from the player count for this inning, so with 11 players the
        // inning ends at 10 wickets.
        int maxWickets = NorviRex.getApp().database.getPlayerCount(battingScore.getFkMatchId(), battingScore.getFkTeamId(),
                battingScore.getInning());

        boolean inningFinished = isInningOversComplete()
                || battingScore.getTotalWicket() >= maxWickets - 1
                || (match.getCurrentInning() == 4 && battingScore.getLeadBy() > 0);

        if (!inningFinished) {
            // With the DL or VJD flag set, a revised target replaces the opponent's total, minus
            // one. A target of 150 gives 149 runs to pass, and a zero target falls back to the
            // opponent's total.
            int previousInningRuns = match.getIsDL() == 1 || match.getIsVJD() == 1 ?
                    (battingScore.getRevisedTarget() == 0 ? bowlingScore.getTotalRun() : battingScore.getRevisedTarget() - 1) :
                    bowlingScore.getTotalRun();
            // The runs check applies only when match.getInning() is 1 and the bowling side's
            // inning status is not empty. Otherwise, passing the total does not end the inning.
            if (match.getInning() == 1 && !NorviRex.getApp().database.getInningStatus(bowlingScore).equalsIgnoreCase("")) {
              if (battingScore.getTotalRun() > previousInningRuns) {
                inningFinished = true;
              }
            }
        }

        return inningFinished;
    }
    public MqttEventReceiver broadcastReceiver;

    /**
     * isMatchEnded is consumed and reset by undoRuleDataBackup; endMatchPending is true only when
     * endMatch starts the sync and false when startNextInning does.
     */
    public boolean isMatchEnded = false, endMatchPending;
    public boolean isInningOverPending = false;
    // shows the over complete dialog whatever the ball number
    public boolean isForceOverComplete = false;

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
        Logger.d(" CHECK OVER COMPLETE BALL >> " + ballsInOver);
        Logger.d(" CHECK OVER COMPLETE  OVER >> " + currentOver);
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
        intent.putExtra("team_A", (android.os.Parcelable) teamA);
        intent.putExtra("team_B", (android.os.Parcelable) teamB);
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
                Logger.d("mili sec " + millisUntilFinished);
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
                    Logger.d(" checkGroundLatLong err " + errors);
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
                        Logger.d("checkGroundLatLong " + jsonObject);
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
            public void onTooltipShown(TabItem tabItem) {
            }

            @Override
            public void onTooltipHidden(TabItem tabItem) {
            }

            @Override
            public void onTooltipClicked(TabItem tabItem) {
                // each tooltip leads on to the next control of the video help
                if (tabItem.getViewId() == btnRecord.getId()) {
                    AppUtils.showTooltip(MatchScoreCardActivity.this, switchAutoBallVideo, getString(R.string.switch_toggal_help), this);
                } else if (tabItem.getViewId() == switchAutoBallVideo.getId()) {
                    AppUtils.showTooltip(MatchScoreCardActivity.this, tvAuto, getString(R.string.record_video_help_auto), this);
                }
            }

            @Override
            public void onTooltipToggled(TabItem tabItem, boolean b, boolean b1) {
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
                Logger.d("Publish record " + jsonObject);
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
        Logger.d("request " + requestParam.toString());
        Dialog dialog = AppUtils.showProgressDialog(this, true);
        ApiClient.execute("check_match_has_live_stream", NorviRex.api.checkMatchLiveStream(AppUtils.getAccessToken(this), NorviRex.getInstance().getAccessToken2(), requestParam), new ApiCallback() {
            @Override
            public void onResult(ErrorResponse errors, BaseResponse mBaseResponse) {
                if (errors != null) {
                    AppUtils.dismissDialog(dialog);
                    Logger.d("check_match_has_live_stream err " + errors);
                    // An error is shown as a tooltip on the record button and not as a dialog.
                    AppUtils.showTooltip(MatchScoreCardActivity.this, btnRecord, errors.getMessage(), null);
                    return;
                }
                AppUtils.dismissDialog(dialog);
                Logger.d("check_match_has_live_stream Response " + ((JsonObject) mBaseResponse.getData()).toString());
                try {
                    JSONObject jsonObject = mBaseResponse.getJsonObject();
                    Logger.d(jsonObject);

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
    public boolean stateFlag = false;
    public boolean isInningOver;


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
                        com.orhanobut.logger.Logger.d("reason-1 " + result);
                        com.orhanobut.logger.Logger.d("wonBy-1 " + wonBy);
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
                            com.orhanobut.logger.Logger.d("reason-2 " + "Resulted");
                            com.orhanobut.logger.Logger.d("wonBy-2 " + wonBy);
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
                            com.orhanobut.logger.Logger.d("reason-3 " + reason);
                            com.orhanobut.logger.Logger.d("wonBy-3 " + wonBy);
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
                com.orhanobut.logger.Logger.d("result-3 " + reason);
                com.orhanobut.logger.Logger.d("wonBy-3 " + wonBy);
                com.orhanobut.logger.Logger.d("winTeamMatchDetailId-3 " + winTeamMatchDetailId);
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
  public boolean isSuperOverPending = false;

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
      Logger.d("request " + jsonObject.toString());
      Dialog progressDialog = CricUtils.showProgress(MatchScoreCardActivity.this, true);
      ApiClient.request("generateScoringToken", NorviRex.api
          .generateScoringToken(CricUtils.getDeviceId(MatchScoreCardActivity.this),
              NorviRex.getApp().getAccessToken(), jsonObject), new ApiCallback() {

        @Override public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
          // The progress dialog is dismissed on both the error and success paths before anything
          // else is shown.
          if (errorResponse != null) {
            CricUtils.dismissDialog(progressDialog);
            Logger.d("generateScoringToken err " + errorResponse);
            CricUtils.showToast(MatchScoreCardActivity.this, errorResponse.getMessage(), 1, false);
            return;
          }
          CricUtils.dismissDialog(progressDialog);
          JsonObject jsonObject = (JsonObject) baseResponse.getData();
          Logger.d("generateScoringToken jsonObject " + jsonObject.toString());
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
      Logger.d("BEFORE UNDO BALL " + currentBall);
      Logger.d("BEFORE UNDO OVER " + currentOver);
      undoManager.undoBall(lastBallStatistics.getBall(), scoringRuleData);
      // This runs only when a previous bowler is recorded and the current ball counts as a legal
      // ball. Strike is flipped back, and the state is copied into undoRuleData before the bowler
      // is replaced, so undoRuleData keeps the bowler who was on.
      if (scoringRuleData.prevBowler != null
          && scoringRuleData.currentBall != null
          && scoringRuleData.currentBall.getIsCountBall() == 1) {

        Logger.d("scoringRuleData.prevBowler " + scoringRuleData.prevBowler.getName());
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
      Logger.d("AFTER UNDO BALL " + currentBall);
      Logger.d("AFTER UNDO OVER " + currentOver);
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
        Logger.d("WIN ID >> " + MatchScoreCardActivity.getOverCount(MatchScoreCardActivity.this) + "");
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
    public boolean isDataLoaded = false;

    /**
     * Posts the match id and its current over limit to the update_match_over endpoint. The
     * progress dialog is dismissed on both paths; an error shows its message with type 1, and
     * success shows the response's message with type 2.
     */
    public final void updateMatchOvers() {
        UpdateMatchOversRequest request = new UpdateMatchOversRequest(String.valueOf(match.getPkMatchId()), match.getOvers());
        Logger.d("request " + request.toString());
        final Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse response) {
                if (err != null) {
                    AppUtils.dismissDialog(progressDialog);
                    Logger.d("err " + err);
                    AppUtils.showMessage(MatchScoreCardActivity.this, err.getMessage(), 1, false);
                } else {
                    AppUtils.dismissDialog(progressDialog);

                    // The response data arrives as a Gson JsonObject and is reparsed into org.json
                    // so optString can be used; it returns an empty string when there is no
                    // message field.
                    JsonObject jsonObject = (JsonObject) response.getData();
                    Logger.d("jsonObject " + jsonObject.toString());
                    try {
                        JSONObject joJSONObject = new JSONObject(jsonObject.toString());
                        AppUtils.showMessage(MatchScoreCardActivity.this, joJSONObject.optString("message"), 2, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        ApiClient.request("update_match_over", NorviRex.apiClient.buildRequest(AppUtils.getAccessKey(this), NorviRex.getApp().getAccessToken2(), request), callback);

    }


    /**
     * Opens a new innings numbered current inning + 1 for the team in currentScore, with zero
     * runs, extras, wickets and penalty, and with the given lead, trail and follow-on flag (true
     * is stored as 1). For example, lead 0, trail 120 and followOn true give trailBy 120, leadBy 0
     * and isFollowOn 1. The row is saved first, then the static scores and teams are repointed to
     * the staged values, and only then does startNextInning run.
     */
    public final void startInningsWithLead(int lead, int trail, boolean followOn) {

        MatchScore battingMatchDetailTemp = new MatchScore();

        battingMatchDetailTemp.setFkMatchId(match.getPkMatchId());
        battingMatchDetailTemp.setFkTeamId(currentScore.getFkTeamId());
        battingMatchDetailTemp.setInning(match.getCurrentInning() + 1);
        battingMatchDetailTemp.setOversPlayed(String.valueOf(0));
        battingMatchDetailTemp.setTotalRun(0);
        battingMatchDetailTemp.setTotalExtra(0);
        battingMatchDetailTemp.setTotalWicket(0);
        battingMatchDetailTemp.setPenaltyRun(0);
        battingMatchDetailTemp.setTrailBy(trail);
        battingMatchDetailTemp.setLeadBy(lead);
        battingMatchDetailTemp.setIsDeclare(0);
        battingMatchDetailTemp.setIsForfeited(0);
        battingMatchDetailTemp.setIsFollowOn(followOn ? 1 : 0);
        // The returned app instance is not used; the database is reached through the static
        // NorviRex.database field, and the same pattern is repeated before every database call
        // here.
        NorviRex.getApp();
        NorviRex.database.saveMatchScore(battingMatchDetailTemp);

        // The staged score for the other team becomes the bowling side, and the freshly saved row
        // becomes the batting side.
        bowlingScore = nextBowlingScore;
        battingScore = battingMatchDetailTemp;
        teamA = nextBattingTeamPending;
        teamB = nextBowlingTeamPending;

        startNextInning();
    }

    /**
     * Logs the press and clears isEndingOver. When the innings is complete, it shows either a
     * blank result (if isInningOver) or the end-innings dialog and returns.
     */
    public void handleBackPress() {
        saveAuditLog("btn_back_pressed");
        isEndingOver = false;

        if (isInningComplete()) {
            if (isInningOver()) {
                this.showBlankResult();
            } else {
                showEndInningDialog();
            }
            return;
        }

        // The back key first closes the right-hand settings drawer. Only with the drawer shut does
        // it open a non-cancelable match event dialog carrying the leave_scoring flag.
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawers();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            MatchEventDialogFragment matchEventDialogFragment = MatchEventDialogFragment.newInstance();
            matchEventDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            Bundle bundle = new Bundle();

            bundle.putParcelable("bat_match_detail", battingScore);
            bundle.putParcelable("match", match);

            bundle.putBoolean("leave_scoring", true);

            matchEventDialogFragment.setArguments(bundle);

            matchEventDialogFragment.setCancelable(false);
            matchEventDialogFragment.show(fm, "fragment_alert");
        }
    }

    /**
     * Moves the ball counter forward by one and starts a new over when needed. For example, with
     * currentBall 5 and currentOver 3, the increment makes 6, which resets currentBall to 0 and
     * raises currentOver to 4.
     */
    public final void advanceBall() {
        Logger.d("updateOver BALL " + currentBall);
        ++currentBall;

        // A new over starts after the sixth ball unless the over is being ended
        if (isOverEnding == false && currentBall >= 6) {
            currentBall = 0;
            currentOver++;
        }

        // The force-end-over menu is hidden for balls 1 to 5 and shown at ball 0 or beyond 5.
        // Beyond 5 is only reachable while isOverEnding is true.
        if (currentBall <= 5 && currentBall != 0) {
            setForceEndOverMenuVisible(false);
        } else {
            setForceEndOverMenuVisible(true);
        }
        Logger.d("UPDATE BALL " + currentBall);
        Logger.d("UPDATE OVER " + currentOver);

    }

    /**
     * Builds one JSON snapshot of the match for syncing and writes it to a file; nothing is sent
     * over the network here. The match and match-score tables are exported for the whole match,
     * while every other table is filtered to the current inning. A JSONException only logs its
     * stack trace, so no file is written in that case.
     */
    public final void buildSyncRequest() {

        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("match_id", match.getPkMatchId());
            jsonRequest.put("teamId_A", match.getFkATeamID());
            jsonRequest.put("teamId_B", match.getFkBTeamID());
            // The over-finish key carries awaitingOverComplete; each table's array is stored under
            // that table's name.
            jsonRequest.put("is_match_end", ballCount);
            jsonRequest.put("current_inning", match.getCurrentInning());
            jsonRequest.put("is_over_finish", awaitingOverComplete);

            NorviRex.getApp();
            JSONArray matches = NorviRex.database.getMatchJson(match.getPkMatchId());
            jsonRequest.put(MatchTable.TABLE_NAME, matches);

            NorviRex.getApp();
            JSONArray matchScoreTable = NorviRex.database.getMatchScoreJson(match.getPkMatchId());
            jsonRequest.put(MatchScoreTable.TABLE_NAME, matchScoreTable);

            NorviRex.getApp();
            JSONArray playerBattingInfoTable = NorviRex.database.getPlayerBattingJson(match.getPkMatchId(), match.getCurrentInning());
            jsonRequest.put(PlayerBattingInfoTable.TABLE_NAME, playerBattingInfoTable);

            NorviRex.getApp();
            JSONArray playerBowlingInfoTable = NorviRex.database.getPlayerBowlingJson(match.getPkMatchId(), match.getCurrentInning());
            jsonRequest.put(PlayerBowlingInfoTable.TABLE_NAME, playerBowlingInfoTable);

            NorviRex.getApp();
            JSONArray ballStatisticTable = NorviRex.database.getBallStatisticsJson(match.getPkMatchId(), match.getCurrentInning());
            jsonRequest.put(BallStatisticsTable.TABLE_NAME, ballStatisticTable);

            NorviRex.getApp();
            JSONArray battingDurationTable = NorviRex.database.getBattingDurationJson(match.getPkMatchId(), match.getCurrentInning());
            jsonRequest.put(BattingDurationTable.TABLE_NAME, battingDurationTable);

            NorviRex.getApp();
            JSONArray fallOfWicketTable = NorviRex.database.getFallOfWicketJson(match.getPkMatchId(), match.getCurrentInning());
            jsonRequest.put(FallOfWicketTable.TABLE_NAME, fallOfWicketTable);

            NorviRex.getApp();
            JSONArray partnershipTable = NorviRex.database.getPartnershipJson(match.getPkMatchId(), match.getCurrentInning());
            jsonRequest.put(PartnershipTable.TABLE_NAME, partnershipTable);

            NorviRex.getApp();
            JSONArray matchNoteTable = NorviRex.database.getMatchNotesJson(match.getPkMatchId(), match.getCurrentInning());
            jsonRequest.put(MatchNoteTable.TABLE_NAME, matchNoteTable);

            NorviRex.getApp();
            JSONArray manOfTheMatchTable = NorviRex.database.getOverSummaryJson(match.getPkMatchId(), match.getCurrentInning());
            jsonRequest.put(MatchOverSummaryTable.TABLE_NAME, manOfTheMatchTable);

            NorviRex.getApp();
            JSONArray teamJsonTable = NorviRex.database.getPlayingSquadJson(match.getPkMatchId(), match.getCurrentInning());
            jsonRequest.put(PlayingSquadTable.TABLE_NAME, teamJsonTable);

            Logger.d(jsonRequest.toString());
            writeSyncFile(jsonRequest.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless confirmed. In the third innings, when the batting side trails, declaring
     * ends the match, so runs are compared. Otherwise the innings is closed with the given declare
     * status and synced.
     */
    public void declareInnings(boolean isConfirmed, int status) {
        if (isConfirmed) {
            saveBatsmanStats();
            if (match.getCurrentInning() == 3
                    && battingScore.getTrailBy() > 0) {
                NorviRex.getApp();
                int battingTeamRuns = NorviRex.database.getTeamRuns(bowlingScore.getFkTeamId(), match.getPkMatchId());
                NorviRex.getApp();
                // The difference is the bowling team's runs minus the batting team's runs. For
                // example, 350 and 290 give 60, so the result is "an innings and 60 runs" and the
                // bowling side's detail id becomes the winner. A difference of 1 gives "an innings
                // and 1 run", and 0 gives Drawn with no winner.
                int resultDiff = battingTeamRuns - NorviRex.database.getTeamRuns(battingScore.getFkTeamId(), match.getPkMatchId());
                String resultType = "Drawn";
                String result = "Drawn";
                if (resultDiff == 0) {
                    overCount = 0;
                } else {
                    overCount = bowlingScore.getPkMatchDetId();
                    if (resultDiff > 1) {
                        result = "an innings and " + resultDiff + " runs";
                    } else {
                        result = "an innings and " + resultDiff + " run";
                    }
                    resultType = "Resulted";
                }

                showEndMatchDialog(result, resultType);
            } else {
                // The end time and declare status are saved locally before any sync, so the local
                // row holds them even when offline.
                battingScore.setInningEndTime(AppUtils.getCurrentDateTime());
                battingScore.setIsDeclare(status);

                NorviRex.getApp();
                NorviRex.database.updateMatchDetail(battingScore.getPkMatchDetId(), battingScore.getContentValues());

                // When online, it resets the pending and syncing flags, labels the ball as innings
                // declared, and syncs. When offline, it shows a message and swaps the batting
                // teams locally instead.
                if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
                    progressDialog = AppUtils.showProgressDialog(MatchScoreCardActivity.this, true);
                    Logger.d("battingTeamMatchDetail.getFkMatchId() " + battingScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingScore.getFkTeamId());

                    endMatchPending = false;
                    currentRunText = getString(R.string.opt_innings_declared);
                    isSyncing = false;
                    startScoringSync(false, ballCount, true);
                } else {
                    AppUtils.showMessage(MatchScoreCardActivity.this, getString(R.string.alert_no_internet_found), 1, false);
                    swapBattingTeams();
                }
            }
        }

    }

    /**
     * Stamps the end time on the partnership and updates its row, matched by primary key; a null
     * partnership is ignored.
     */
    public final void endPartnership(Partnership partnership) {
        if (partnership != null) {
            partnership.setEndDateTime(AppUtils.getCurrentDateTime());
            NorviRex.getApp();
            NorviRex.database.update(PartnershipTable.TABLE_NAME, partnership.getContentValuesEnd(), PartnershipTable.PK_PARTNERSHIP_ID + "=='" + partnership.getPkPartnershipId() + "'", null);
        }
    }

    /**
     * The activity itself is passed to newInstance, and the dialog is shown without a title.
     */
    public final void showDeclareInningDialog() {
        FragmentManager fm = getSupportFragmentManager();
        DeclareInningFragment declareInningFragment = DeclareInningFragment.newInstance(this);
        declareInningFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        declareInningFragment.show(fm, "fragment_alert");
    }


    /**
     * Logs the menu choice and opens a non-cancelable scorer-change dialog with the title and
     * match id.
     */
    public final void showChangeScorerDialog(String title) {
        saveAuditLog("menu_change_scorer");

        ChangeScorerDialog changeScorerDialog = ChangeScorerDialog.Companion.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", title);
        bundle.putInt("match_id", match.getPkMatchId());
        changeScorerDialog.setArguments(bundle);

        changeScorerDialog.setCancelable(false);
        changeScorerDialog.show(getSupportFragmentManager(), "fragment_alert");
    }

    /**
     * Writes to <external storage>/NorviRex/syncFile/<match id>/syncRequest.json, creating the
     * folders if needed. FileOutputStream opens without append, so each call replaces the previous
     * snapshot. A write failure is only logged.
     */
    public final void writeSyncFile(String sData) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "NorviRex/syncFile/" + match.getPkMatchId());
        if (!dir.exists())
            dir.mkdirs();


        File file = new File(dir, "syncRequest.json");
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            // Closing the writer flushes the encoded text into the file stream.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos);
            outputStreamWriter.append(sData);
            outputStreamWriter.close();

            fos.flush();
            fos.close();
        } catch (IOException e) {
            Logger.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * v must be a CardView, or the cast throws. It restores the default background, hides both
     * selection markers and resets elevation to 4.
     */
    public final void deselectCard(View v) {
        CardView cardView = (CardView) v;
        cardView.setCardBackgroundColor(ContextCompat.getColor(this, R.color.background_color));
        v.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        v.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4);
    }


    /**
     * Passes both innings scores and the match to a non-cancelable end-match dialog. The end
     * reason goes under extra_end_reason and the result under wonBy.
     */
    public final void showEndMatchDialog(String result, String type) {

        EndMatchDialogFragment endMatchDialogFragment = EndMatchDialogFragment.newInstance();
        endMatchDialogFragment.setCancelable(false);
        endMatchDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        Bundle bundle = new Bundle();

        bundle.putParcelable("bat_match_detail", battingScore);
        bundle.putParcelable("bowl_match_detail", bowlingScore);
        bundle.putParcelable("match", match);

        if (type != null) {
            bundle.putString("extra_end_reason", type);
        }

        if (result != null) {
            bundle.putString("wonBy", result);
            String teamName = "";
            // A non-zero overCount names the winner: if it equals the batting score's detail id
            // the batting team is named, otherwise the bowling team. The name and id are passed
            // on.
            if (overCount != 0) {
                if (overCount == battingScore.getPkMatchDetId()) {
                    teamName = AppUtils.getTeamName(match, battingScore);
                } else {
                    teamName = AppUtils.getTeamName(match, bowlingScore);
                }
                //winning team match detail id
                bundle.putString("team_name", teamName);
                bundle.putInt("win_team_match_detail_id", overCount);

            }
            // Without a winner only the result text is shown; for example, a draw leaves overCount
            // 0 and tvTarget reads "Drawn". With a winner it reads "<team> won by <result>".
            if (teamName.equalsIgnoreCase("")) {
                tvTarget.setText(result);
            } else {
                tvTarget.setText(teamName + " won by " + result);
            }
        }

        endMatchDialogFragment.setArguments(bundle);

        endMatchDialogFragment.setCancelable(false);
        // Skipped when the activity is finishing, so no dialog is attached to a closing screen.
        if (!this.isFinishing())
            endMatchDialogFragment.show(getSupportFragmentManager(), "Dialog Fragment");
    }

    /**
     * When the current bowler has a bowling type id that is positive and not 15, it shows the
     * bowling-side picker. Otherwise, for a known bowler, it asks for the bowling style first.
     */
    public final void showWicketTypeSelection() {
        if (currentBowler != null && currentBowler.getFkBowlingTypeId() > 0 && currentBowler.getFkBowlingTypeId() != 15) {
            rgBowlingSide.setVisibility(View.VISIBLE);

            // The labels of the first two buttons swap with bowler type, and the checked button
            // swaps with them. So side 1 always checks the button labelled over the wicket, 3 the
            // one labelled round the wicket, and 2 the between button.
            if (isSpinBowler()) {
                rbOverWicket.setText(R.string.over_the_wicket);
                rbRoundWicket.setText(R.string.round_the_wicket);

                if (bowlingSide == 1) {
                    rbOverWicket.setChecked(true);
                }

                if (bowlingSide == 2) {
                    rbBetweenWicket.setChecked(true);
                }

                if (bowlingSide == 3) {
                    rbRoundWicket.setChecked(true);
                }

            } else {
                rbOverWicket.setText(R.string.round_the_wicket);
                rbRoundWicket.setText(R.string.over_the_wicket);

                if (bowlingSide == 1) {
                    rbRoundWicket.setChecked(true);
                }

                if (bowlingSide == 2) {
                    rbBetweenWicket.setChecked(true);
                }

                if (bowlingSide == 3) {
                    rbOverWicket.setChecked(true);
                }
            }

            // After five seconds the picker hides again; if no side was chosen, the bowler name
            // gets an icon prompting a selection.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (bowlingSide == 0) {
                        tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.select_wicket_type, 0);
                    }

                    rgBowlingSide.setVisibility(View.GONE);
                }
            }, 5000);
        } else {

            if (currentBowler != null) {

                FragmentManager fm = getSupportFragmentManager();
                fm.beginTransaction().addToBackStack(null);

                // Non-cancelable, so the scorer must set the bowler's style before going on.
                BowlingStyleFragment dialogFrag = BowlingStyleFragment.newInstance(currentBowler, 0);
                dialogFrag.setCancelable(false);
                dialogFrag.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                dialogFrag.show(getSupportFragmentManager(), getString(R.string.verify));
            }
        }
    }


    /**
     * Returns early while either innings score is missing. It opens a cancelable player picker for
     * the bowling team, passing the title, filter type and batting score.
     */
    public final void showFilterDialog(String title, String type) {
        if (bowlingScore == null || battingScore == null) {
            return;
        }
        PlayerSelectionDialog playerSelectionDialog = PlayerSelectionDialog.Companion.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", title);
        bundle.putString("filterType", type);
        bundle.putInt("teamId", bowlingScore.getFkTeamId());
        bundle.putParcelable("bat_match_detail", battingScore);
        playerSelectionDialog.setArguments(bundle);

        playerSelectionDialog.setCancelable(true);
        playerSelectionDialog.show(getSupportFragmentManager(), "fragment_alert");
    }

    /**
     * Logs the run button, then builds the wagon wheel intent with the ball details, the current
     * striker, the fielding team and the previous bowler. It then decides whether to open the
     * wagon wheel for a result (request code 10) or hand the intent to processIntentWithDelay.
     */
    public void openWagonWheel(String runType, String extraWagonRun, boolean isBye, boolean isLegBye, boolean isBoundary) {
        saveAuditLog(getRunButtonKey(runType, extraWagonRun, isBye, isLegBye, isBoundary));
        Intent intent = new Intent(MatchScoreCardActivity.this, WagonWheelActivityKt.class);
        intent.putExtra("run_type", runType);
        intent.putExtra("extra_wagon_run", extraWagonRun);
        intent.putExtra("striker", striker.getBattingInfo().isStriker() ? striker : nonStriker);
        intent.putExtra("extra_is_bye", isBye);
        intent.putExtra("extra_is_leg_bye", isLegBye);
        intent.putExtra("extra_is_boundary", isBoundary);
        intent.putExtra("wagon_is_boundary", isBoundary);
        intent.putExtra("extra_is_extra_runs", true);

        intent.putExtra("match_id", match.getPkMatchId());
        intent.putExtra("team_name", AppUtils.getTeamName(match, bowlingScore));
        intent.putExtra("teamId", bowlingScore.getFkTeamId());
        intent.putExtra("bowler_id", 0);
        intent.putExtra("bowler_id_previous", previousBowlerId);
        intent.putExtra("select_bowler", "Drop catch player select");
        intent.putExtra("next_over", battingScore.getOversPlayed());
        intent.putExtra("bat_match_detail", battingScore);
        intent.putExtra("match", match);
        intent.putExtra("current_inning", match.getCurrentInning());


        // Only a non-empty, numeric, positive extra-run value with a run type of NB or FIVEORSEVEN
        // can open the wagon wheel directly. A non-numeric value makes parseInt throw. Everything
        // else goes through the delayed path.
        if (!AppUtils.isEmptyString(extraWagonRun) && Integer.parseInt(extraWagonRun) > 0) {
            if (!runType.equalsIgnoreCase("run_type_WIDE ")
                    && !runType.equalsIgnoreCase("run_type_BYE")
                    && !runType.equalsIgnoreCase("run_type_LBW")
                    && (runType.equalsIgnoreCase("run_type_NB")
                    || runType.equalsIgnoreCase("run_type_FIVEORSEVEN"))) {

                // A no-ball scored as bye or leg bye is always delayed. The per-match preferences
                // default to true, so their branches only open the screen after being turned off.
                // For example, NB with extra "4", a boundary, no bye and default preferences
                // reaches the isBoundary branch and opens it for a result.
                if (runType.equalsIgnoreCase("run_type_NB") && (isBye || isLegBye)) {
                    processIntentWithDelay(intent, false);
                } else if (extraWagonRun.equalsIgnoreCase("0")
                        && PrefsHelper.getPreferences(this, AppConstants.PREFS_NAME).getBoolean("waagon_eneble_dot_ball-" + match.getPkMatchId(), true) == false) {

                    startActivityForResult(intent, 10);
                    lastRequestCode = 10;

                } else if (!extraWagonRun.equalsIgnoreCase("0")
                        && PrefsHelper.getPreferences(this, AppConstants.PREFS_NAME).getBoolean("waagon_eneble_small_runs-" + match.getPkMatchId(), true) == false) {

                    startActivityForResult(intent, 10);
                    lastRequestCode = 10;

                } else if (isBoundary) {
                    startActivityForResult(intent, 10);
                    lastRequestCode = 10;
                } else {
                    processIntentWithDelay(intent, false);
                }

            } else {
                processIntentWithDelay(intent, false);
            }
        } else {
            processIntentWithDelay(intent, false);
        }
    }

    /**
     * Closes any progress dialog and opens the final scoreboard with the scoring, hero and
     * delete-match-database flags. It then finishes this activity and applies the back transition.
     */
    public final void openScoreBoard2() {
        if (progressDialog != null) {
            AppUtils.dismissDialog(progressDialog);
        }
        Intent newIntent = new Intent(this, ScoreBoardActivity.class);
        newIntent.putExtra("isLiveMatch", false);
        newIntent.putExtra("showHeroes", true);
        newIntent.putExtra("extra_delete_match_db", true);
        newIntent.putExtra("extra_from_scoring", true);
        newIntent.putExtra("is_match_player", true);
        newIntent.putExtra("match", match);
        NorviRex.getApp();
        newIntent.putExtra("groundName", NorviRex.database.getGroundName(match.getFkGroundId()));
        newIntent.putExtra("match_id", match.getPkMatchId());
        newIntent.putExtra("bat_match_detail", battingScore);
        newIntent.putExtra("bowl_match_detail", bowlingScore);

        // team1 and teamId_A always describe the side that batted first. For example, if the
        // bowling side batted first, its name, id and the teamB logo fill the A slots. A missing
        // team gives an empty logo string.
        if (match.getFkBatFirstTeamID() == battingScore.getFkTeamId()) {
            newIntent.putExtra("team1", AppUtils.getTeamName(match, battingScore));
            newIntent.putExtra("team2", AppUtils.getTeamName(match, bowlingScore));
            newIntent.putExtra("teamId_A", battingScore.getFkTeamId());
            newIntent.putExtra("teamId_B", bowlingScore.getFkTeamId());
            newIntent.putExtra("team_A_logo", teamA != null ? teamA.getTeamLogoUrl() : "");
            newIntent.putExtra("team_B_logo", teamB != null ? teamB.getTeamLogoUrl() : "");
        } else {
            newIntent.putExtra("team2", AppUtils.getTeamName(match, battingScore));
            newIntent.putExtra("team1", AppUtils.getTeamName(match, bowlingScore));
            newIntent.putExtra("teamId_A", bowlingScore.getFkTeamId());
            newIntent.putExtra("teamId_B", battingScore.getFkTeamId());
            newIntent.putExtra("team_A_logo", teamB != null ? teamB.getTeamLogoUrl() : "");
            newIntent.putExtra("team_B_logo", teamA != null ? teamA.getTeamLogoUrl() : "");
        }
        startActivity(newIntent);
        finish();

        AppUtils.applyBackTransition(this, true);
    }
    public boolean dlsPending = false;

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
        Logger.d("RULE " + scoringRule + " RUN " + lastBallStatistics.getRun());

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
                    Logger.d("battingTeamMatchDetail.getFkMatchId() " + battingScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingScore.getFkTeamId());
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
                    Logger.d("battingTeamMatchDetail.getFkMatchId() " + battingScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingScore.getFkTeamId());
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
            lvItems.scrollToPosition(ballTypeTexts.size() - 1);

            Logger.d("SYNC BALL " + matchSyncBall);
            // Prevents the modulo below from dividing by zero, which would throw
            // ArithmeticException.
            if (matchSyncBall == 0) {
                matchSyncBall = 1;
            }
            Logger.d("SYNC COND " + (ballTypeTexts.size() % (matchSyncBall)));
            // With matchSyncBall 6, the 12th ball triggers a sync and the 13th does not.
            if (ballTypeTexts.size() % (matchSyncBall) == 0) {
                //POST data on web side
                if (AppUtils.isNetworkAvailable(this)) {
                    Logger.d("SYNC INTERNET " + (ballTypeTexts.size() % (matchSyncBall)));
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
            Logger.d("OVER SUMMARY ENTRY " + scoringRuleData.battingTeamMatchDetail.getOversPlayed());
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

            Logger.d("battingTeamMatchDetail.getFkMatchId() " + battingScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingScore.getFkTeamId());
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
    public boolean isActionPending = false;

    /**
     * Builds a non-cancelable result dialog and branches on the inning. In inning 1 it offers an
     * abandon checkbox and an all-out checkbox. In later innings it offers a three-way radio
     * group: team A wins, team B wins, or drawn. In every inning it also offers two team tiles and
     * a free-text reason. The chosen winner is the match detail id passed to setOverCount, where 0
     * means no winner chosen. The positive button turns the choices into one showMatchEvent call.
     */
    public final void showEndMatchDialog() {
        isAllOutPending = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(MatchScoreCardActivity.this, R.style.CustomAlertDialogStyle);
        LayoutInflater li = getLayoutInflater();
        final View dialogView = li.inflate(R.layout.raw_dialog_end_match, null);
        builder.setView(dialogView);
        final AlertDialog endMatchDialog = builder.create();
        // Non-cancelable, so the dialog closes only through its own buttons.
        endMatchDialog.setCancelable(false);

        TextView tvTitle = dialogView.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle);
        TextView tvDesc = dialogView.findViewById(com.norvirex.bermudaCricket.R.id.tvDesc);
        TextView tvDrawnTitle = dialogView.findViewById(R.id.tvDrawnTitle);
        EditText edtReason = dialogView.findViewById(R.id.edtReason);
        CheckBox cbMatchDrawn = dialogView.findViewById(R.id.cbMatchDrawn);
        CheckBox cb_is_allout = dialogView.findViewById(R.id.cbIsAllOut);
        RadioGroup rgMatchDrawn = dialogView.findViewById(R.id.rgMatchDrawn);
        RadioButton rbMatchDrawn = dialogView.findViewById(R.id.rbMatchDrawn);
        RadioButton rbTeamAWin = dialogView.findViewById(R.id.rbTeamAWin);
        RadioButton rbTeamBWin = dialogView.findViewById(R.id.rbTeamBWin);

        edtReason.setVisibility(View.VISIBLE);
        cbMatchDrawn.setChecked(false);
        cbMatchDrawn.setVisibility(View.VISIBLE);
        // The same checkbox is labelled as an abandon option in inning 1 and as a drawn option
        // otherwise. Later innings hide it anyway.
        cbMatchDrawn.setText(getString(match.getInning() == 1 ? R.string.title_match_abandon : R.string.opt_match_drawn));

        tvTitle.setText(getString(R.string.title_match_result));
        tvDesc.setText(getString(R.string.title_select_won_team));

        tvDesc.setVisibility(View.VISIBLE);
        tvDrawnTitle.setVisibility(View.VISIBLE);

        View batsman1 = dialogView.findViewById(com.norvirex.bermudaCricket.R.id.viewBatsman1);
        View batsman2 = dialogView.findViewById(com.norvirex.bermudaCricket.R.id.viewBatsman2);

        // Only an inning value of exactly 2 takes the radio-group path. Any other value, including
        // 1, gets the checkbox path.
        if (match.getInning() == 2) {
            cbMatchDrawn.setVisibility(View.GONE);
            rgMatchDrawn.setVisibility(View.VISIBLE);

            rbTeamAWin.setText(getString(R.string.team_win_inning_lead, teamA.getName()));
            rbTeamBWin.setText(getString(R.string.team_win_inning_lead, teamB.getName()));


            // Any change in the radio group clears the winner id and copies the selected option's
            // label into the reason field with the cursor at the end. It then releases both team
            // tiles, so a radio choice and a tile choice never stay selected together. When
            // nothing is checked, such as after clearCheck, the drawn label is written.
            rgMatchDrawn.setOnCheckedChangeListener((radioGroup, i) -> {

                setOverCount(MatchScoreCardActivity.this, 0);
                if (radioGroup.getCheckedRadioButtonId() == rbTeamAWin.getId()) {
                    edtReason.setText(rbTeamAWin.getText().toString());
                    edtReason.setSelection(edtReason.getText().length());
                } else if (radioGroup.getCheckedRadioButtonId() == rbTeamBWin.getId()) {
                    edtReason.setText(rbTeamBWin.getText().toString());
                    edtReason.setSelection(edtReason.getText().length());
                } else {
                    edtReason.setText(rbMatchDrawn.getText().toString());
                    edtReason.setSelection(edtReason.getText().length());
                }

                Logger.d("WIN ID " + getOverCount(MatchScoreCardActivity.this));

                onButtonReleased(MatchScoreCardActivity.this, batsman1);
                onButtonReleased(MatchScoreCardActivity.this, batsman2);
            });
        } else {
            cbMatchDrawn.setVisibility(View.VISIBLE);
            // All-out starts checked in inning 1; confirming still needs a winner tile or the
            // abandon box.
            cb_is_allout.setVisibility(View.VISIBLE);
            cb_is_allout.setChecked(true);
            rgMatchDrawn.setVisibility(View.GONE);
        }

        // Result text ("n wickets" / "n runs") of the team chosen as winner
        final String[] resultText = {""};
        // The end-of-dialog check reads getOverCount, not this field.
        overCount = 0;

        final View.OnClickListener batsman1ClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Wickets left is the squad size from the database, less one, less wickets already
                // fallen. For example, 11 players with 3 wickets down gives 11 - 1 - 3 = 7, so "7
                // wickets". A count of 1 or less uses the singular, so 0 becomes "0 wicket".
                int allOutWicket = NorviRex.getApp().database.getTeamPlayerCount(battingScore.getFkMatchId(),
                        battingScore.getFkTeamId());
                int pendingBatsman = allOutWicket - 1 - battingScore.getTotalWicket();
                String resultTExt = pendingBatsman > 1 ? pendingBatsman + " wickets" : pendingBatsman + " wicket";
                resultText[0] = resultTExt;

                // Clears whatever result was picked before, so the tile becomes the only choice.
                // clearCheck notifies the group listener, which zeroes the winner id and rewrites
                // the reason. For that reason the reason is blanked and the id is stored only
                // after these calls.
                if (match.getInning() == 1)
                    cbMatchDrawn.setChecked(false);
                else {
                    rbMatchDrawn.setChecked(false);
                    rbTeamAWin.setChecked(false);
                    rbTeamBWin.setChecked(false);
                    rgMatchDrawn.clearCheck();
                    edtReason.setText("");
                }
                onButtonPressed(MatchScoreCardActivity.this, batsman1);
                onButtonReleased(MatchScoreCardActivity.this, batsman2);

                // Stores the batting side's match detail id as the winner. Any non-zero value
                // sends the positive button down the "Resulted" path.
                setOverCount(MatchScoreCardActivity.this, battingScore.getPkMatchDetId());
            }
        };

        batsman1.setOnClickListener(batsman1ClickListener);

        final View.OnClickListener batsman2ClickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int scorePending = 0;
                // Runs still needed start from the revised target when it is positive, else from
                // the opposing total. In inning 1 the batting total is subtracted. For example,
                // 150 - 120 = 30 gives "30 runs". A negative result is clamped to 0.
                if (bowlingScore.getRevisedTarget() > 0) {
                    scorePending = bowlingScore.getRevisedTarget();
                } else {
                    scorePending = bowlingScore.getTotalRun();
                }

                if (match.getInning() == 1) {
                    scorePending = scorePending - battingScore.getTotalRun();
                    scorePending = scorePending < 0 ? 0 : scorePending;
                } else {
                    // In later innings both totals come from the database per team and match. The
                    // batting team's total is subtracted from the other's, and the result is
                    // clamped at 0. Exactly 1 uses the singular "run".
                    int teamAScore = NorviRex.getApp().database.getTeamTotalRuns(bowlingScore.getFkTeamId(), match.getPkMatchId());
                    scorePending = teamAScore - NorviRex.getApp().database.getTeamTotalRuns(battingScore.getFkTeamId(), match.getPkMatchId());
                    scorePending = scorePending < 0 ? 0 : scorePending;
                }

                String resultTExt = scorePending > 1 ? scorePending + " runs" : scorePending + " run";
                resultText[0] = resultTExt;


                if (match.getInning() == 1)
                    cbMatchDrawn.setChecked(false);
                else {
                    rbMatchDrawn.setChecked(false);
                    rbTeamAWin.setChecked(false);
                    rbTeamBWin.setChecked(false);
                    rgMatchDrawn.clearCheck();
                    edtReason.setText("");
                }

                onButtonPressed(MatchScoreCardActivity.this, batsman2);
                onButtonReleased(MatchScoreCardActivity.this, batsman1);

                // Records the opposing side's match detail id as the winner, which replaces any
                // earlier tile choice.
                setOverCount(MatchScoreCardActivity.this, bowlingScore.getPkMatchDetId());
            }
        };
        batsman2.setOnClickListener(batsman2ClickListener);


        // Checking the abandon/drawn box drops any winner tile and unchecks all-out. Unchecking it
        // only clears the reason.
        cbMatchDrawn.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {

                setOverCount(MatchScoreCardActivity.this, 0);
                onButtonReleased(MatchScoreCardActivity.this, batsman1);
                onButtonReleased(MatchScoreCardActivity.this, batsman2);
                cb_is_allout.setChecked(false);
            } else {
                edtReason.setText("");
            }
        });

        // Together with the clause above, this keeps all-out and the abandon/drawn box from both
        // being checked at once.
        cb_is_allout.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                cbMatchDrawn.setChecked(false);
            }

        });

        ImageView imgBatsman1 = batsman1.findViewById(com.norvirex.bermudaCricket.R.id.imgPlayer);
        ImageView imgBatsman2 = batsman2.findViewById(com.norvirex.bermudaCricket.R.id.imgPlayer);

        TextView tvPlayerName1 = batsman1.findViewById(com.norvirex.bermudaCricket.R.id.tvPlayerName);
        TextView tvPlayerName2 = batsman2.findViewById(com.norvirex.bermudaCricket.R.id.tvPlayerName);

        // Tile 1 always shows team A and tile 2 team B, with an empty name and logo url when a
        // team is null.
        tvPlayerName1.setText(teamA != null ? teamA.getName() : "");
        tvPlayerName2.setText(teamB != null ? teamB.getName() : "");

        CricUtils.loadImage(this, teamA != null ? teamA.getTeamLogoUrl() : "", imgBatsman1, false, false, -1, false, null, "m", "team_logo/");
        CricUtils.loadImage(this, teamB != null ? teamB.getTeamLogoUrl() : "", imgBatsman2, false, false, -1, false, null, "m", "team_logo/");


        Button btnNegative = (Button) dialogView.findViewById(com.norvirex.bermudaCricket.R.id.btnNegative);
        btnNegative.setVisibility(View.VISIBLE);

        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endMatchDialog.dismiss();
            }
        });


        Button btnPositive = (Button) dialogView.findViewById(com.norvirex.bermudaCricket.R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all-out flag is written to the database before any result check. It
                // therefore persists even when the code below only shows a "select winner" toast
                // and keeps the dialog open.
                if (match.getInning() == 1 && cb_is_allout.isChecked()) {
                    battingScore.setIsAllOut(1);
                    NorviRex.getApp().database.updateMatchDetail(battingScore.getPkMatchDetId(), battingScore.getContentValues());

                }

                Logger.d("WIN ID >> " + getOverCount(MatchScoreCardActivity.this));
                // Winner chosen: the event text is the stored result text plus the reason in
                // brackets, for example "30 runs (rain)", and the event carries the winner's match
                // detail id.
                if (getOverCount(MatchScoreCardActivity.this) != 0) {
                    String remark = "";
                    if (!CricUtils.isEmptyString(edtReason.getText().toString()))
                        remark = " (" + edtReason.getText().toString() + ")";
                    endMatchDialog.dismiss();
                    showMatchEvent(MatchScoreCardActivity.this, resultText[0] + remark, "Resulted", getOverCount(MatchScoreCardActivity.this));

                } else {
                    // No winner in inning 1: the abandon box checked yields an "Abandoned" event
                    // with id 0. The text is the reason, or "Abandoned" when the reason is empty.
                    // Otherwise a toast asks for a winner and the dialog stays open.
                    if (match.getInning() == 1) {
                        if (cbMatchDrawn.isChecked()) {
                            String restReason = !CricUtils.isEmptyString(edtReason.getText().toString()) ? edtReason.getText().toString() : "Abandoned";
                            endMatchDialog.dismiss();
                            showMatchEvent(MatchScoreCardActivity.this, restReason, "Abandoned", 0);
                        } else {
                            CricUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), 1, false);
                        }

                    } else {

                        // Later innings need one radio option checked.
                        if (!rbMatchDrawn.isChecked() && !rbTeamAWin.isChecked() && !rbTeamBWin.isChecked()) {
                            CricUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), 1, false);
                            return;
                        }

                        // A non-empty reason is also required. A radio choice fills it, but the
                        // user may erase it, in which case the toast is shown again.
                        if (!CricUtils.isEmptyString(edtReason.getText().toString())) {
                            endMatchDialog.dismiss();

                            String remark = edtReason.getText().toString();
                            showMatchEvent(MatchScoreCardActivity.this, remark, "Drawn", 0);
                        } else {
                            CricUtils.showToast(MatchScoreCardActivity.this, getString(R.string.select_win_team), 1, false);

                        }
                    }
                }
            }
        });

        endMatchDialog.show();
    }


    /**
     * Needs both batsmen set, otherwise it shows a toast and returns before building anything.
     * Picking a tile stores that player's id through setWicketCount and their name through
     * setLastEventType. The positive button then opens the picker in replace mode with request
     * code 5.
     */
    public final void showStrikeChangeDialog2() {
        if (striker == null || nonStriker == null) {
            CricUtils.showToast(MatchScoreCardActivity.this, getString(R.string.error_replace_batsman), 1, true);
            return;
        }
        // Both are reset so that nothing from an earlier replacement carries over into this one.
        replaceIndex = 0;
        lastEventType = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(MatchScoreCardActivity.this, R.style.CustomAlertDialogStyle);
        LayoutInflater li = getLayoutInflater();
        final View dialogView = li.inflate(R.layout.raw_dialog_strike_change, null);
        builder.setView(dialogView);
        final AlertDialog strikeDialog = builder.create();
        strikeDialog.setCancelable(false);

        TextView tvTitle = dialogView.findViewById(com.norvirex.bermudaCricket.R.id.tvTitle);

        tvTitle.setText(getString(R.string.title_select_batsman_for_replace));

        View batsman1 = dialogView.findViewById(com.norvirex.bermudaCricket.R.id.viewBatsman1);
        View batsman2 = dialogView.findViewById(com.norvirex.bermudaCricket.R.id.viewBatsman2);


        batsman1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The striker's id marks a selection. Any non-zero value lets the positive button
                // continue.
                setWicketCount(MatchScoreCardActivity.this, striker.getPkPlayerId());
                setLastEventType(MatchScoreCardActivity.this, striker.getName());
                onButtonPressed(MatchScoreCardActivity.this, batsman1);
                onButtonReleased(MatchScoreCardActivity.this, batsman2);
            }
        });

        batsman2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                setWicketCount(MatchScoreCardActivity.this, nonStriker.getPkPlayerId());
                setLastEventType(MatchScoreCardActivity.this, nonStriker.getName());
                onButtonPressed(MatchScoreCardActivity.this, batsman2);
                onButtonReleased(MatchScoreCardActivity.this, batsman1);
            }
        });

        ImageView imgBatsman1 = batsman1.findViewById(com.norvirex.bermudaCricket.R.id.imgPlayer);
        ImageView imgBatsman2 = batsman2.findViewById(com.norvirex.bermudaCricket.R.id.imgPlayer);

        TextView tvPlayerName1 = batsman1.findViewById(com.norvirex.bermudaCricket.R.id.tvPlayerName);
        TextView tvPlayerName2 = batsman2.findViewById(com.norvirex.bermudaCricket.R.id.tvPlayerName);


        tvPlayerName1.setText(striker.getName());
        tvPlayerName2.setText(nonStriker.getName());

        CricUtils.loadImage(this, striker.getPhoto(), imgBatsman1, false, false, -1, false, null, "m", "user_profile/");
        CricUtils.loadImage(this, nonStriker.getPhoto(), imgBatsman2, false, false, -1, false, null, "m", "user_profile/");

        Button btnNegative = (Button) dialogView.findViewById(com.norvirex.bermudaCricket.R.id.btnNegative);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strikeDialog.dismiss();
            }
        });

        Button btnPositive = (Button) dialogView.findViewById(com.norvirex.bermudaCricket.R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before validation, so a missing choice shows the toast
                // with the dialog already closed.
                strikeDialog.dismiss();
                if (getWicketCount(MatchScoreCardActivity.this) != 0) {
                    String title = "";
                    // Inning 1 uses a title built from the match and batting score. Later innings
                    // reuse the target text shown on screen.
                    if (match.getCurrentInning() == 1) {
                        title = CricUtils.getTeamTitle(match, battingScore);
                    } else {
                        title = tvTarget.getText().toString();
                    }
                    Intent inSelectBatsman = new Intent(MatchScoreCardActivity.this, TeamPlayerActivity.class);
                    inSelectBatsman.putExtra("select_bowler", "ReplaceBatsman");
                    inSelectBatsman.putExtra("team_name", title);
                    inSelectBatsman.putExtra("teamId", battingScore.getFkTeamId());
                    inSelectBatsman.putExtra("match_id", battingScore.getFkMatchId());
                    inSelectBatsman.putExtra("bat_match_detail", battingScore);
                    // The name saved when a tile was tapped tells the picker which batsman is
                    // being replaced.
                    inSelectBatsman.putExtra("extra_batsman_name", getLastEventType(MatchScoreCardActivity.this));
                    inSelectBatsman.putExtra("match", match);
                    inSelectBatsman.putExtra("current_inning", match.getCurrentInning());

                    startActivityForResult(inSelectBatsman, 5);

                    // Records request code 5 as the pending selection. showPlayerSelectionOut
                    // records its code in lastRequestCode instead.
                    setSelectedButtonId(MatchScoreCardActivity.this, 5);

                } else {
                    CricUtils.showToast(MatchScoreCardActivity.this, getString(R.string.msg_select_batsman_for_replace), 1, false);
                }
            }
        });


        strikeDialog.show();
    }

    /**
     * get current ball
     *
     * @return string
     */
    public String getCurrentBallText() {
        // Uses completed overs plus the ball. For example, currentOver 5 and currentBall 3 give
        // "4.3", while currentBall 0 gives "4". The subtraction runs before the string
        // concatenation because Java evaluates left to right.
        String ball = currentOver - 1 + "";
        if (currentBall != 0)
            ball = currentOver - 1 + "." + currentBall;
        Logger.d("Current BALL " + ball);
        return ball;
    }

    /**
     * Opens the picker in dismissal mode with request code 2 and passes the batting side's
     * wickets, runs and overs. Its title follows the same inning rule as the strike-change dialog.
     */
    public final void showPlayerSelectionOut() {
        String title = "";
        if (match.getCurrentInning() == 1) {
            title = CricUtils.getTeamTitle(match, battingScore);
        } else {
            title = tvTarget.getText().toString();
        }

        Intent inSelectBatsman = new Intent(MatchScoreCardActivity.this, TeamPlayerActivity.class);
        inSelectBatsman.putExtra("select_bowler", "PlayerSelectionOut");

        inSelectBatsman.putExtra("match_id", match.getPkMatchId());
        inSelectBatsman.putExtra("match", match);

        // Only when the last ball's dismissal type id is 13 is its dismissed player id passed as
        // "playerId". Any other type, or no last ball at all, leaves the extra out.
        if (lastBallStatistics != null && lastBallStatistics.getFkDismissTypeID() == 13) {
            Logger.d("select bat " + lastBallStatistics.getFkDismissTypeID() + "and player id " + lastBallStatistics.getFkDismissPlayerID());
            inSelectBatsman.putExtra("playerId", lastBallStatistics.getFkDismissPlayerID());

        }

        inSelectBatsman.putExtra("bat_match_detail", battingScore);
        inSelectBatsman.putExtra("team_name", title);
        inSelectBatsman.putExtra("teamId", battingScore.getFkTeamId());
        inSelectBatsman.putExtra("current_inning", match.getCurrentInning());
        inSelectBatsman.putExtra("wicket", battingScore.getTotalWicket());
        inSelectBatsman.putExtra("TOTAlRUN", battingScore.getTotalRun());
        inSelectBatsman.putExtra("totalOver", battingScore.getOversPlayed());
        startActivityForResult(inSelectBatsman, 2);

        // Recorded after the launch so that the result handler can tell which request finished.
        lastRequestCode = 2;

    }
    public Dialog alertDialog;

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


        com.orhanobut.logger.Logger.d("RUN CLICK BALL " + currentBall);
        com.orhanobut.logger.Logger.d("RUN CLICK OVER " + currentOver);


        if (MatchScoreCardActivity.currentBowler==null && MatchScoreCardActivity.striker ==null &&MatchScoreCardActivity.nonStriker==null){
            if(alertDialog!=null)
                AppUtils.dismissDialog(alertDialog);
            endPartnership(scoringRuleData.partnership);
            startScoringSync(false, ballCount, false);
            Intent intent = new Intent(this, StartInningsActivity.class);
            intent.putExtra("match", match);
            intent.putExtra("bat_match_detail", battingScore);
            intent.putExtra("bowl_match_detail", bowlingScore);
            intent.putExtra("team_A", (android.os.Parcelable) teamA);
            intent.putExtra("team_B", (android.os.Parcelable) teamB);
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
                com.orhanobut.logger.Logger.d("btnOut bowler", "=" + currentBowler.getName());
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
            intent.putExtra("team_A", (android.os.Parcelable) teamA);
            intent.putExtra("team_B", (android.os.Parcelable) teamB);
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

        com.orhanobut.logger.Logger.d("resumeOver= " + resumeOver);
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

        // The last ball is undone only if the user presses the dialog's action button.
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


    
    public String currentAction = "";
    public boolean isProcessing = false;
    public boolean isPending = false;

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.navCamera) {
            saveAuditLog("menu_camera");
            try {
                // Analytics failures are caught and printed so they can never block the menu
                // action. Every branch below wraps its logging the same way.
                Analytics.getInstance(this).logEvent("scoring_menu_camera");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (lifecycleHelper != null) {
                if (AppUtils.isNetworkAvailable(this)) {
                    lifecycleHelper.openCamera();
                } else {
                    AppUtils.showAlertMessage(this, getString(R.string.alert_no_internet_found), 1, true);
                }
            }
        } else if (item.getItemId() == R.id.navScoreBoard) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_fullscoreboard");
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveAuditLog("menu_score_board");
            openScoreBoard();
        } else if (item.getItemId() == R.id.navChangeMaxOvers) {
            // The dialog opens only when the cache's over-change status for the bowling side
            // equals the empty string, ignoring case. Any other status shows the validation alert
            // instead, which stops a second change.
            if (NorviRex.getInstance().cache.getOverChangeStatus(bowlingScore).equalsIgnoreCase("")) {
                // A match flagged with either getIsDL() or getIsVJD() equal to 1 cannot have its
                // maximum overs changed from here.
                if (match.getIsDL() == 1 || match.getIsVJD() == 1) {
                    AppUtils.showAlertMessage(this, getString(R.string.max_over_change_dls_vjd_msg), 1, false);
                } else {
                    saveAuditLog("menu_change_max_over");
                    FragmentManager fm = getSupportFragmentManager();
                    ChangeMaxOverFragment fragment = ChangeMaxOverFragment.newInstance();
                    Bundle args = new Bundle();
                    // Falls back to 0 completed overs when no ball has been recorded yet.
                    args.putInt("over_completed", null != lastBallStatistics ? lastBallStatistics.getCurrentOver() : 0);
                    // getOvers() is a String and is parsed to an int here. For example, "20" gives
                    // 20.
                    args.putInt("match_overs", Integer.parseInt(match.getOvers()));
                    fragment.setArguments(args);
                    // Not cancellable, so the dialog closes only through its own buttons. The
                    // outcome comes back through the MaxOverChangeListener this class implements.
                    fragment.setCancelable(false);
                    fragment.show(fm, "fragment_alert");
                }
            } else {
                AppUtils.showAlertMessage(this, getString(R.string.max_over_change_validation_msg), 1, false);
            }
        } else if (item.getItemId() == R.id.navReplaceBowler) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_replace_bowler");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With a current bowler, the cache's replaceBowler runs before the picker opens. It is
            // keyed by the match and team ids in the bowler's bowling info plus the current
            // inning. With no bowler, the normal bowler selection opens instead and no audit entry
            // is written.
            if (currentBowler != null) {
                saveAuditLog("menu_replace_bowler");
                NorviRex.getInstance().cache.replaceBowler(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), match.getCurrentInning());
                isAutoMode = true;
                Intent i = new Intent(this, TeamPlayerActivity.class);
                i.putExtra("select_bowler", "ReplaceBowler");
                i.putExtra("team_name", AppUtils.getTeamName(match, bowlingScore));
                i.putExtra("teamId", bowlingScore.getFkTeamId());
                // Inside this branch currentBowler is non-null, so the bowler's player id is
                // always sent.
                i.putExtra("bowler_id", currentBowler != null ? currentBowler.getPkPlayerId() : 0);
                // next_over carries the overs the batting side has played so far.
                i.putExtra("next_over", battingScore.getOversPlayed());

                i.putExtra("match_id", bowlingScore.getFkMatchId());
                i.putExtra("bat_match_detail", battingScore);
                i.putExtra("match", match);
                i.putExtra("current_inning", match.getCurrentInning());

                // Request code 4 is also stored in lastRequestCode so the pending request can be
                // identified later.
                startActivityForResult(i, 4);
                lastRequestCode = 4;
            } else {
                openBowlerSelection();
            }
        } else if (item.getItemId() == R.id.navChangeKeeper) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_change_keeper");
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveAuditLog("menu_change_keeper");
            Intent i = new Intent(this, TeamPlayerActivity.class);
            i.putExtra("select_bowler", "Change Keeper");
            i.putExtra("team_name", AppUtils.getTeamName(match, bowlingScore));
            i.putExtra("teamId", bowlingScore.getFkTeamId());
            // Sends 0 as bowler_id when no bowler has been chosen yet. Unlike replace bowler, this
            // branch works without one.
            i.putExtra("bowler_id", currentBowler != null ? currentBowler.getPkPlayerId() : 0);
            i.putExtra("next_over", battingScore.getOversPlayed());
            i.putExtra("match_id", bowlingScore.getFkMatchId());
            i.putExtra("bat_match_detail", battingScore);
            i.putExtra("match", match);
            i.putExtra("current_inning", match.getCurrentInning());
            // Same picker activity as replace bowler, told apart by the select_bowler extra and by
            // request code 8.
            startActivityForResult(i, 8);
            lastRequestCode = 8;
        } else if (item.getItemId() == R.id.navReplaceBatsMan) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_replace_batsman");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If either batsman slot in scoringRuleData is set, the strike-change dialog is shown.
            // The audit entry and the out-player selection happen only when both slots are null.
            if (scoringRuleData.batsmanA != null || scoringRuleData.batsmanB != null) {
                showStrikeChangeDialog2();
            } else {
                saveAuditLog("menu_replace_batsman");
                showPlayerSelectionOut();
            }
        } else if (item.getItemId() == R.id.navRetiredHurt) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_retired_hurt");
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveAuditLog("menu_retired_hurt");
            // Must be set before the click: the out handler reads the flag once callOnClick
            // invokes the button's listener directly.
            isRetiredHurt = true;
            btnOut.callOnClick();
        } else if (item.getItemId() == R.id.navTakeMediaOftheMatch) {
            Intent i = new Intent(this, ShareMediaActivity.class);
            i.putExtra("FromShare", true);
            i.putExtra("match_id", bowlingScore.getFkMatchId());
            // Request code 100, with FromShare set to true for the media screen.
            startActivityForResult(i, 100);
            lastRequestCode = 100;

        } else if (item.getItemId() == R.id.navShareScore) {
            if (AppUtils.isNetworkAvailable(this)) {
                saveAuditLog("menu_share_score");
                loadIfNetworkAvailable();
            } else {
                AppUtils.showAlertMessage(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        } else if (item.getItemId() == R.id.navEndInnings) {
            // getInning() equal to 1 (audited as one-day) opens the end-innings dialog with the
            // batting score and match. Any other value (audited as test) goes to the
            // declare-innings dialog.
            if (match.getInning() == 1) {
                saveAuditLog("menu_end_inning_one_day");
                FragmentManager fm = getSupportFragmentManager();
                // The choice made there returns through EndInningListener.
                EndInningDialogFragment endInningDialogFragmentFragment = EndInningDialogFragment.newInstance("End Innings");
                Bundle args = new Bundle();
                args.putParcelable("bat_match_detail", battingScore);
                args.putParcelable("match", match);
                endInningDialogFragmentFragment.setArguments(args);
                endInningDialogFragmentFragment.setCancelable(false);
                endInningDialogFragmentFragment.show(fm, "fragment_alert");
            } else {
                saveAuditLog("menu_end_inning_test");
                showDeclareInningDialog();
            }
        } else if (item.getItemId() == R.id.navEvent) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_interval");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (AppUtils.isNetworkAvailable(this)) {
                saveAuditLog("menu_match_event");
                FragmentManager fm = getSupportFragmentManager();
                MatchEventDialogFragment matchReview = MatchEventDialogFragment.newInstance();
                // In DialogFragment, style 1 is STYLE_NO_TITLE, and theme 0 keeps the default
                // theme for that style.
                matchReview.setStyle(1, 0);
                Bundle args = new Bundle();
                args.putParcelable("bat_match_detail", battingScore);
                args.putParcelable("match", match);
                // leave_scoring is false on this path. The dialog's result comes back through
                // MatchEventListener.
                args.putBoolean("leave_scoring", false);
                matchReview.setArguments(args);
                matchReview.setCancelable(false);
                matchReview.show(fm, "fragment_alert");
            } else {
                AppUtils.showAlertMessage(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        } else if (item.getItemId() == R.id.navEndMatch) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_end_match");
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveAuditLog("menu_end_match");
            showEndMatchDialog();
        } else if (item.getItemId() == R.id.navPenaltyRuns) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_penalty_run");
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveAuditLog("menu_penalty_run");
            // Penalty and bonus runs open the same activity with the same request code 21. Only
            // extra_is_bonus, false here and true below, separates them.
            Intent i = new Intent(this, PenaltyRunActivityKt.class);
            i.putExtra("bat_match_detail", battingScore);
            i.putExtra("bowl_match_detail", bowlingScore);
            i.putExtra("match", match);
            i.putExtra("extra_is_bonus", false);
            startActivityForResult(i, 21);
            lastRequestCode = 21;
        } else if (item.getItemId() == R.id.navBonusRuns) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_bonus_run");
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveAuditLog("menu_penalty_run");
            Intent i = new Intent(this, PenaltyRunActivityKt.class);
            i.putExtra("bat_match_detail", battingScore);
            i.putExtra("bowl_match_detail", bowlingScore);
            i.putExtra("match", match);
            i.putExtra("extra_is_bonus", true);
            startActivityForResult(i, 21);
            lastRequestCode = 21;
        } else if (item.getItemId() == R.id.navShareApp) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_share_app");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The share sheet is built with a null argument and configured entirely through the
            // bundle: plain-text app share text and a "Share via" title.
            ShareBottomSheetFragment shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null);
            Bundle bundle = new Bundle();
            bundle.putString("extra_share_type", "text/plain");
            bundle.putString("dialog_title", "Share via");
            bundle.putString("extra_share_text", getString(R.string.share_app_text));
            bundle.putBoolean("extra_is_share", true);
            bundle.putString("extra_share_content_type", "App share");
            bundle.putString("extra_share_content_name", getString(R.string.app_name));
            shareBottomSheetFragment.setArguments(bundle);
            shareBottomSheetFragment.show(getSupportFragmentManager(), shareBottomSheetFragment.getTag());
        } else if (item.getItemId() == R.id.navHelp) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_help");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // PREF_HELP_SHOWN in the scoring preferences is set back to false just before
            // showScoringHelp runs.
            PrefsHelper.getPrefsHelper(this, AppConstants.PREF_SCORING).setBoolean(AppConstants.PREF_HELP_SHOWN, false);
            showScoringHelp();
        } else if (item.getItemId() == R.id.navSettings) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_match_settings");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent i = new Intent(this, MatchSettingsActivityKt.class);
            i.putExtra("match_id", match.getPkMatchId());
            i.putExtra("match_overs", Integer.valueOf(match.getOvers()));
            // Started without a result code, so lastRequestCode is left unchanged.
            startActivity(i);
            AppUtils.setActivityAnimation(this, true);
        } else if (item.getItemId() == R.id.navOfficials) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_match_officials");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Officials need a network connection. Without one, only the no-internet alert appears
            // and no audit entry is written.
            if (AppUtils.isNetworkAvailable(this)) {
                saveAuditLog("menu_match_officials");
                Intent i = new Intent(this, MatchOfficialSelectionActivity.class);
                i.putExtra("match_id", match.getPkMatchId());
                i.putExtra("extra_ground_id", match.getFkGroundId());
                startActivity(i);
                AppUtils.setActivityAnimation(this, true);
            } else
                AppUtils.showAlertMessage(this, getString(R.string.alert_no_internet_found), 1, true);
        } else if (item.getItemId() == R.id.navMatchNotes) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_match_notes");
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveAuditLog("menu_match_note");
            FragmentManager fm = getSupportFragmentManager();
            // Notes get both sides' scores and the match. The dialog cannot be cancelled by
            // tapping outside it.
            MatchNotesDialogFragment matchReview = MatchNotesDialogFragment.newInstance(getString(R.string.scorer_notes));
            Bundle args = new Bundle();
            args.putParcelable("bat_match_detail", battingScore);
            args.putParcelable("bowl_match_detail", bowlingScore);
            args.putParcelable("match", match);
            matchReview.setArguments(args);
            matchReview.setCancelable(false);
            matchReview.show(fm, "fragment_alert");
        } else if (item.getItemId() == R.id.navDLMethod) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_DLS");
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveAuditLog("menu_dls_method");
            FragmentManager fm = getSupportFragmentManager();
            // Besides both innings scores and the match, the DL dialog also gets the static teamA
            // and teamB objects.
            DLMethodDialogFragment infoDialog = DLMethodDialogFragment.newInstance(getString(R.string.scorer_notes));
            Bundle args = new Bundle();
            args.putParcelable("bat_match_detail", battingScore);
            args.putParcelable("bowl_match_detail", bowlingScore);
            args.putParcelable("match", match);
            args.putParcelable("team_A", teamA);
            args.putParcelable("team_B", teamB);
            infoDialog.setArguments(args);
            infoDialog.setCancelable(false);
            infoDialog.show(fm, "fragment_alert");
        } else if (item.getItemId() == R.id.navModifySquad) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_change_squad");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (AppUtils.isNetworkAvailable(this)) {
                saveAuditLog("menu_change_squad");
                // Squad changes need a network connection. The dialog is launched as a plain
                // activity, with no result expected.
                Intent teamIntent = new Intent(this, MatchTeamActivity.class);
                teamIntent.putExtra("matchId", match.getPkMatchId());
                teamIntent.putExtra("team1", AppUtils.getTeamName(match, battingScore));
                teamIntent.putExtra("team2", AppUtils.getTeamName(match, bowlingScore));
                // team_A and team_B here are the batting and bowling team ids of the current
                // innings, not the match's fixed A and B teams. In the second innings, the team
                // that bowled first is therefore sent as team_A.
                teamIntent.putExtra("team_A", battingScore.getFkTeamId());
                teamIntent.putExtra("team_B", bowlingScore.getFkTeamId());
                teamIntent.putExtra("change_playing_squad", true);
                startActivity(teamIntent);
            } else {
                AppUtils.showAlertMessage(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        } else if (item.getItemId() == R.id.navDroppedCatch) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_drop_catch");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The extra type must be 0 or 5. Because of that, the "not 1" tests paired with
            // dismiss types 3 and 17 always pass, so the accepted dismiss types are 0, 3, 6, 17
            // and 18. For example, extra 5 with dismiss 17 opens the fielder filter, while extra 1
            // is rejected by the first clause.
            if (lastBallStatistics != null && (lastBallStatistics.getFkExtraTypeId() == 0 || lastBallStatistics.getFkExtraTypeId() == 5) && (lastBallStatistics.getFkDismissTypeID() == 0 || (lastBallStatistics.getFkDismissTypeID() == 3 && lastBallStatistics.getFkExtraTypeId() != 1) || lastBallStatistics.getFkDismissTypeID() == 6 || (lastBallStatistics.getFkDismissTypeID() == 17 && lastBallStatistics.getFkExtraTypeId() != 1) || lastBallStatistics.getFkDismissTypeID() == 18)) {
                showFilterDialog(getString(R.string.select_feieder_for_drop_catch), "dropped_catch");
            } else {
                AppUtils.showAlertMessage(this, getString(R.string.warning_brilliant_catch), 3, true);
            }
        } else if (item.getItemId() == R.id.navRunsSavedMissed) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_save_miss_run");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Accepts dismiss types 0, 2, 4, 6, 11, 16, 18 and 19, with no check on the extra
            // type. A null ball or any other type gets the warning alert.
            if (lastBallStatistics != null && (lastBallStatistics.getFkDismissTypeID() == 0 || lastBallStatistics.getFkDismissTypeID() == 2 || lastBallStatistics.getFkDismissTypeID() == 4 || lastBallStatistics.getFkDismissTypeID() == 6 || lastBallStatistics.getFkDismissTypeID() == 11 || lastBallStatistics.getFkDismissTypeID() == 16 || lastBallStatistics.getFkDismissTypeID() == 18 || lastBallStatistics.getFkDismissTypeID() == 19)) {
                showFilterDialog(getString(R.string.runs_saved_missed), "runs_saved_missed");
            } else {
                AppUtils.showAlertMessage(this, getString(R.string.warning_brilliant_catch), 3, true);
            }
        } else if (item.getItemId() == R.id.navBrilliantCatch) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_brilliant_catch");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Accepts dismiss types 2, 4, 10, 16 and 19. The catch is stored straight to the cache
            // with no dialog, keyed by the ball's match, team, inning and dismissed player id.
            if (lastBallStatistics != null && (lastBallStatistics.getFkDismissTypeID() == 2 || lastBallStatistics.getFkDismissTypeID() == 4 || lastBallStatistics.getFkDismissTypeID() == 10 || lastBallStatistics.getFkDismissTypeID() == 16 || lastBallStatistics.getFkDismissTypeID() == 19)) {
                NorviRex.getInstance().cache.saveBrilliantCatch(lastBallStatistics.getFkMatchId(), lastBallStatistics.getFkTeamId(), lastBallStatistics.getInning(), lastBallStatistics.getFkDismissPlayerID());
            } else {
                AppUtils.showAlertMessage(this, getString(R.string.warning_brilliant_catch), 3, true);
            }
        } else if (item.getItemId() == R.id.navChangeScorer) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_change_scorer");
            } catch (Exception e) {
                e.printStackTrace();
            }
            showChangeScorerDialog(getString(R.string.change_scorer));
        } else if (item.getItemId() == R.id.navEditScore) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_edit_score");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (AppUtils.isNetworkAvailable(this)) {
                // Network is checked first, then at least one recorded ball. Only when both pass
                // is the audit entry written and the editor opened with request code 20.
                if (lastBallStatistics == null) {
                    AppUtils.showAlertMessage(this, getString(R.string.start_scoring_first), 3, true);
                } else {
                    saveAuditLog("menu_edit_live_score");
                    Intent editScore = new Intent(this, ScoreboardEditActivityKt.class);
                    editScore.putExtra("match_id", match.getPkMatchId());
                    editScore.putExtra("match_inning", match.getInning());
                    editScore.putExtra("extra_is_live", true);
                    editScore.putExtra("extra_match_result", tvTarget.getText().toString());
                    // Unlike the squad branch, these are the match's fixed A and B team names and
                    // ids, whichever side is batting now.
                    editScore.putExtra("team_A", match.getTeamAName());
                    editScore.putExtra("team_B", match.getTeamBName());
                    editScore.putExtra("teamId_A", match.getFkATeamID());
                    editScore.putExtra("teamId_B", match.getFkBTeamID());
                    editScore.putExtra("current_inning", match.getCurrentInning());
                    startActivityForResult(editScore, 20);
                    lastRequestCode = 20;
                }
            } else {
                AppUtils.showAlertMessage(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        } else if (item.getItemId() == R.id.navPowerPlay) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_power_play");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (AppUtils.isNetworkAvailable(this)) {
                saveAuditLog("menu_power_play");
                Intent powerplaynIntent = new Intent(this, PowerPlaySelectionActivity.class);
                powerplaynIntent.putExtra("match_id", match.getPkMatchId());
                powerplaynIntent.putExtra("teamId", battingScore.getFkTeamId());
                powerplaynIntent.putExtra("current_inning", match.getCurrentInning());
                // Overs are parsed from the match's String field as in the max-over branch.
                // Request code 23 is used.
                powerplaynIntent.putExtra("match_overs", Integer.parseInt(match.getOvers()));
                startActivityForResult(powerplaynIntent, 23);
                AppUtils.setActivityAnimation(this, true);
            } else {
                AppUtils.showAlertMessage(this, getString(R.string.alert_no_internet_found), 1, true);
            }
        } else if (item.getItemId() == R.id.navForceEndOver) {

            try {
                Analytics.getInstance(this).logEvent("scoring_menu_force_end_over");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The listener acts only when the clicked view is btnAction, looked up through the
            // other R class. Any other button, such as cancel, does nothing here.
            View.OnClickListener positiveButton = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == com.norvirex.bermudaCricket.R.id.btnAction) {
                        // A static method given this activity explicitly, since inside the
                        // anonymous listener "this" is the listener.
                        MatchScoreCardActivity.hideWicketDialog(MatchScoreCardActivity.this);
                    }
                }
            };

            AppUtils.showConfirmDialog(this, getString(R.string.title_fore_end_over), getString(R.string.alert_msg_confirmed_force_end_over), "", Boolean.TRUE, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), positiveButton, false);
        } else if (item.getItemId() == R.id.navAddAnotherBall) {
            try {
                Analytics.getInstance(this).logEvent("scoring_menu_add_another_ball");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Same confirm-then-act pattern as force end over, but the confirmed action calls
            // showLoadingDialog on this activity.
            View.OnClickListener positiveButton = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == com.norvirex.bermudaCricket.R.id.btnAction) {
                        MatchScoreCardActivity.showLoadingDialog(MatchScoreCardActivity.this);
                    }
                }
            };

            AppUtils.showConfirmDialog(this, getString(R.string.title_add_another_ball), getString(R.string.alert_msg_confirmed_add_another_ball), "", Boolean.TRUE, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), positiveButton, false);
        }
        // Runs after every branch, including those that opened another screen or showed an alert,
        // and after unknown ids.
        drawer.closeDrawer(navigationView);

        // Returning true marks the item as handled, so the navigation view shows it as the
        // selected item.
        return true;
    }
    public boolean isActivityPaused;

    

    /**
     * The normal and fastest intervals are both 5000 ms, so updates come at most every five
     * seconds at balanced-power accuracy. The builder's max wait is set to 1000 ms before the
     * built client is handed to the inherited requestLocationUpdates.
     */
    public final void startLocationUpdates() {
        LocationRequest request = new LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(5000L)
                .setFastestInterval(5000L);
        LocationClientBuilder locationClientBuilder = new LocationClientBuilder();
        locationClientBuilder.setLocationRequest(request);
        locationClientBuilder.setMaxWaitTime(1000L);
        requestLocationUpdates(locationClientBuilder.build());
    }


    //Open bowler selection at end of each over
    public final void openBowlerSelection() {
        // With no current bowler the picker receives 0 instead of an id.
        int bowlerId = currentBowler == null ? 0 : currentBowler.getPkPlayerId();
        String strTeamName = "";

        // Only in the first innings is the name taken from the batting score; in any later innings
        // the current text of tvTarget is sent as the team name.
        if (match.getCurrentInning() == 1) {
            strTeamName = AppUtils.getTeamName(match, battingScore);
        } else {
            strTeamName = tvTarget.getText().toString();
        }

        Intent intent = new Intent(this, TeamPlayerActivity.class);
        intent.putExtra("team_name", strTeamName);
        intent.putExtra("teamId", bowlingScore.getFkTeamId());
        intent.putExtra("bowler_id", bowlerId);
        intent.putExtra("bowler_id_previous", previousBowlerId);
        intent.putExtra("select_bowler", "BowlerSelectionOverComplete");
        // next_over carries the overs-played text of the batting score as it stands, not a
        // computed over number.
        intent.putExtra("next_over", battingScore.getOversPlayed());
        intent.putExtra("bat_match_detail", battingScore);
        intent.putExtra("match", match);
        intent.putExtra("match_id", bowlingScore.getFkMatchId());
        intent.putExtra("current_inning", match.getCurrentInning());
        // Request code 4 is stored in lastRequestCode so the result of this picker can be matched
        // later.
        startActivityForResult(intent, 4);
        lastRequestCode = 4;
    }

    /**
     * Returns currentOver minus one when currentBall is 0, otherwise currentOver unchanged; e.g.
     * over 5 at ball 0 gives 4, and over 5 at ball 3 gives 5. The local variable hides the static
     * field, so the right-hand side reads the field.
     */
    public final int getCurrentOver() {

        int currentOver = (currentBall == 0) ? this.currentOver - 1 : this.currentOver;
        Logger.d("Current OVER  " + currentOver);
        return currentOver;
    }


    /**
     * The view passed in must be a CardView, or the cast throws ClassCastException; it is turned
     * green, raised to elevation 10, and its two selection overlays are made visible.
     */
    public final void highlightSelectedCard(View cardView) {
        CardView cv = ((CardView) cardView);
        cv.setCardBackgroundColor(ContextCompat.getColor(this, R.color.green_background_color));
        cardView.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        cardView.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cv.setCardElevation(10.0f);
    }


    //Check the cached DLS data, then swap innings, show the match result or finish the current activity
    public final void checkDlsAndFinish(final String result, final boolean isCanceledMatch) {
        // The DLS cache is keyed by match id, batting team id and batting inning. With no cached
        // entry the result is settled locally at once, without any network call.
        MatchDLS matchDLS = NorviRex.getInstance().getCache().getMatchDls(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning());
        if (matchDLS == null) {
            NorviRex.getInstance();
            // An empty result string from the database means no result yet: a cancelled match
            // returns RESULT_OK and closes, any other match goes on to the next innings. A
            // non-empty result shows the result dialog with an empty first argument and 0.
            if (NorviRex.database.getMatchResult(bowlingScore).equalsIgnoreCase("")) {
                if (isCanceledMatch) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    swapBattingTeams();
                }
            } else {
                //show match over dialog
                showMatchResult("", result, 0);
            }
        } else {
            // With a cached DLS entry, the server is asked for a revised target, always sending
            // over_lost as "0"; the finish, swap or result step runs only inside the callback.
            JsonObject request = new JsonObject();
            request.addProperty("match_id", match.getPkMatchId());
            request.addProperty("over_lost", "0");

            Logger.d("request " + request);

            ApiCallback apiCallback = new ApiCallback() {
                @Override
                public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                    // On an error the response is only logged, so no innings swap, result dialog
                    // or finish happens for this call.
                    if (err != null) {
                        Logger.d("err " + err);
                    } else {
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();

                        // A response with no data returns without touching scores or the screen.
                        if (jsonObject == null)
                            return;

                        Logger.d("jsonObject " + jsonObject.toString());
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            // optInt gives 0 when the response has no target key, and that 0 is
                            // then stored as the revised target.
                            int dlsTarget = object.optInt("target");

                            // Both sides get the same revised target, and both database rows are
                            // written before the match result is checked again below.
                            bowlingScore.setRevisedTarget(dlsTarget);
                            battingScore.setRevisedTarget(dlsTarget);

                            NorviRex.getInstance();
                            NorviRex.database.updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValueForDL());
                            NorviRex.getInstance();
                            NorviRex.database.updateMatchScore(bowlingScore.getPkMatchDetId(), bowlingScore.getContentValueForDL());
                            // The new DLS row stores the batting side's current runs, wickets and
                            // overs, but takes overLost from the cached entry, not from the "0"
                            // sent in the request.
                            MatchDLS updateDLS = new MatchDLS(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning(), battingScore.getTotalRun(), battingScore.getTotalWicket(), battingScore.getOversPlayed(), matchDLS.getOverLost());
                            NorviRex.getInstance();
                            NorviRex.database.bulkInsert(MatchDlsTable.TABLE, new ContentValues[]{updateDLS.getContentValues()});
                            MatchScoreCardActivity.accessSetRevisedTarget(MatchScoreCardActivity.this, dlsTarget);
                            NorviRex.getInstance();
                            if (NorviRex.database.getMatchResult(bowlingScore).equalsIgnoreCase("")) {
                                if (isCanceledMatch) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    MatchScoreCardActivity.accessSwapBattingTeams(MatchScoreCardActivity.this);
                                }
                            } else {
                                //show match over dialog
                                MatchScoreCardActivity.accessShowMatchResult(MatchScoreCardActivity.this, "", result, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            ApiClient.execute("get_dls_score", NorviRex.api.getDlsScore(AppUtils.getDeviceId(this), NorviRex.getInstance().getAuthToken(), request), apiCallback);

        }
    }

    /**
     * Rebuilds currentOver and currentBall from the batting score's overs played and the last
     * ball's "over.ball" text. Example: overs played "3.2" and last ball "3.2" with a counted ball
     * give over 4, ball 2, then ball 3, so the menu is hidden. Overs played "3.0" and last ball
     * "2.6" give over 4, ball 0, then ball 1 if counted. Any part that is not numeric makes
     * Integer.parseInt throw NumberFormatException.
     */
    public final void syncBallAndOver() {
        Logger.i("setBallAndOver= " + currentOver);
        if (battingScore.getOversPlayed().contains(".")) {//For PartTime over count
            if (lastBallStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[0]);
                currentBall = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[1]);

                // A non-zero part after the dot moves to the next over and keeps the ball,
                // resetting it to 0 only when it reached 6. A zero part sets ball 0 and moves two
                // overs ahead of the last ball's over.
                if (Integer.parseInt(battingScore.getOversPlayed().split("\\.")[1]) > 0) {
                    if (currentBall >= 6) {
                        currentBall = 0;
                    }
                    currentOver++;
                } else {
                    currentBall = 0;
                    currentOver = currentOver + 2;
                }
            } else {
                // Last ball stored as a whole over: the next over starts at ball 0.
                currentOver = Integer.parseInt(lastBallStatistics.getBall());
                currentBall = 0;
                currentOver += 1;
            }
        } else {
            // Overs played with no fraction always starts a fresh over one past the last ball's
            // over number.
            currentBall = 0;
            if (lastBallStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[0]);
            } else {
                currentOver = Integer.parseInt(lastBallStatistics.getBall());
            }

            currentOver += 1;
        }

        //For FullTime Over count
        Logger.i("RESUME BALL " + currentBall);
        // Only a counted delivery moves the ball position forward; a ball with a count flag other
        // than 1 leaves it where the branches above put it.
        if (lastBallStatistics.getIsCountBall() == 1) {
            currentBall = currentBall + 1;
        }
        Logger.i("RESUME BALL>> " + currentBall);
        // Rolling past ball 5 wraps to ball 0 of the following over, e.g. over 4 ball 6 becomes
        // over 5 ball 0.
        if (currentBall >= 6) {
            currentBall = 0;
            currentOver++;
        }
        Logger.i("end setBallAndOver= " + currentOver);

        // The force-end-over menu is shown exactly when the counter sits at ball 0.
        if (currentBall > 5 || currentBall == 0) {
            setForceEndOverMenuVisible(true);
        } else {
            setForceEndOverMenuVisible(false);
        }
    }


    /**
     * Stores this match's scoring rules in shared preferences, with every key suffixed by the
     * match id so settings from different matches stay apart.
     */
    public final void fetchMatchSettings() {
        ApiCallback apiCallbackSetting = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.d("err " + err);
                    // On failure the user sees a toast, and no-ball and wide runs fall back to 1
                    // each; the boolean flags are left unwritten.
                    AppUtils.showToast(MatchScoreCardActivity.this, err.getMessage(), 1, false);

                    PrefsHelper.getInstance(MatchScoreCardActivity.this, AppConstants.PREF_FILE).putInt("pref_no_ball_runs-" + match.getPkMatchId(), 1);
                    PrefsHelper.getInstance(MatchScoreCardActivity.this, AppConstants.PREF_FILE).putInt("pref_wide_ball_runs-" + match.getPkMatchId(), 1);
                } else {
                    if (baseResponse.getData() != null) {
                        try {
                            JSONObject jsonObject = baseResponse.getJsonObject();

                            Logger.d("getMatchSettings " + jsonObject.toString());

                            // Each flag is true only when the server sends exactly 1; a missing
                            // key reads as 0 and is stored as false.
                            PrefsHelper.getInstance(MatchScoreCardActivity.this, AppConstants.PREF_FILE).putBoolean("waagon_eneble_small_runs-" + match.getPkMatchId(), (jsonObject.optInt("wagon_wheel_disable_small_runs") == 1));
                            PrefsHelper.getInstance(MatchScoreCardActivity.this, AppConstants.PREF_FILE).putBoolean("waagon_eneble_dot_ball-" + match.getPkMatchId(), (jsonObject.optInt("wagon_wheel_disable_dot_ball") == 1));

                            PrefsHelper.getInstance(MatchScoreCardActivity.this, AppConstants.PREF_FILE).putBoolean("pref_wide_ball_legal_ball-" + match.getPkMatchId(), (jsonObject.optInt("wides_legal_delivery") == 1));
                            PrefsHelper.getInstance(MatchScoreCardActivity.this, AppConstants.PREF_FILE).putBoolean("pref_no_ball_legal_ball-" + match.getPkMatchId(), (jsonObject.optInt("no_balls_legal_delivery") == 1));

                            // Run values are copied as sent; a missing key stores 0 runs for that
                            // extra.
                            PrefsHelper.getInstance(MatchScoreCardActivity.this, AppConstants.PREF_FILE).putInt("pref_no_ball_runs-" + match.getPkMatchId(), jsonObject.optInt("no_balls_runs"));
                            PrefsHelper.getInstance(MatchScoreCardActivity.this, AppConstants.PREF_FILE).putInt("pref_wide_ball_runs-" + match.getPkMatchId(), jsonObject.optInt("wides_runs"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        ApiClient.execute("get_match_settings", NorviRex.api.getMatchSettings(AppUtils.getDeviceId(this), NorviRex.getInstance().getAuthToken(), match.getPkMatchId()), apiCallbackSetting);
    }

    /**
     * A dotted last ball "a.b" gives over a+1 and ball b, e.g. "2.3" gives over 3, ball 3. A whole
     * number n gives over n and ball 7. With no last ball the counter becomes over 1, ball 7.
     */
    public final void restoreBallAndOverFromLast() {
        if (lastBallStatistics != null) {
            if (lastBallStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[0]);
                currentBall = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[1]);
                currentOver += 1;
            } else {
                currentOver = Integer.parseInt(lastBallStatistics.getBall());
                Logger.d("currentBall done operation = " + currentOver);
                Logger.v("currentBall= " + lastBallStatistics.getBall());
                currentBall = 7;
                Logger.v("ball= " + currentBall);
            }
        } else {
            currentBall = 7;
            currentOver = 1;
        }
        Logger.d("done operation BallAndOverFromUndoE = " + currentOver);
    }

    /**
     * Asks the server for the mini score and passes its share_message to the status text.
     * optString yields an empty string when the key is absent; errors and empty data are only
     * logged or ignored.
     */
    public final void fetchMiniScore() {

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    Logger.d("err " + err);
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();

                    if (jsonObject == null)
                        return;

                    Logger.d("jsonObject " + jsonObject.toString());
                    try {
                        JSONObject object = new JSONObject(jsonObject.toString());

                        String shareMessage = object.optString("share_message");

                        MatchScoreCardActivity.accessSetStatusText(MatchScoreCardActivity.this, shareMessage);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        ApiClient.execute("get_mini_score", NorviRex.api.getMiniScore(AppUtils.getDeviceId(this), NorviRex.getInstance().getAuthToken(), "" + match.getPkMatchId()), apiCallback);
    }


    //Set Ball and over  after undo
    public final void setBallAndOverFromUndo() {
        Logger.i("setBallAndOverFromUndo= " + currentOver);
        if (lastBallStatistics != null) {
            Logger.i("currentBall= " + lastBallStatistics.getBall());
            if (lastBallStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[0]);
                currentBall = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[1]);
                currentOver += 1;
                if (currentBall <= 5 && isOverEnding) {
                    isOverEnding = false;
                }
                Logger.i("SETBALLANDOVERFROMUNDO BALL " + currentBall);
                Logger.d("currentBall.getExtraTypeRun() RUN " + lastBallStatistics.getExtraTypeRun());
                Logger.d("currentBall.getFk_DismissTypeID()DismissTypeID " + lastBallStatistics.getFkDismissTypeID());

                if (lastBallStatistics.getIsCountBall() == 1) {
                    advanceBall();
                }
                Logger.i("SETBALLANDOVERFROMUNDO BALL>> " + currentBall);
            } else {
                currentOver = Integer.parseInt(lastBallStatistics.getBall());
                Logger.d("currentBall done operation = " + currentOver);
                Logger.v("currentBall= " + lastBallStatistics.getBall());
                NorviRex.getInstance();
                // The ball position comes from how many balls the database holds for that over of
                // this match, team and inning, not from the ball text.
                currentBall = NorviRex.database.getBallCountOfOver(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning(), currentOver);
                currentOver += 1;
                Logger.v("ball", "= " + currentBall);
            }
        } else {
            currentBall = 1;
            currentOver = 1;
        }
        Logger.d("done undo operation OverFromUndo = " + currentOver);
        Logger.d("done undo operation BallFromUndo= " + currentBall);
    }


    /**
     * Loads the power-play overs for this match and its current inning. The data is cast to
     * JsonArray, each element is turned into a PowerPlayOver with Gson, and only after a full
     * parse is the runs display refreshed.
     */
    public final void fetchPowerPlayData() {
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    // Failure empties the list and hides and blanks the power-play label, so no
                    // stale power play stays on screen.
                    powerPlayOvers.clear();
                    tvPowerPlay.setVisibility(View.GONE);
                    tvPowerPlay.setText("");
                    Logger.d("err " + err);
                } else {
                    JsonArray jsonObject = (JsonArray) baseResponse.getData();
                    Logger.d("JSON "+jsonObject);
                    // The list is emptied before parsing, so a JSONException part-way through
                    // leaves only the elements parsed so far and skips the display refresh.
                    powerPlayOvers.clear();
                    try {
                        JSONArray jsonArray = new JSONArray(jsonObject.toString());
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                powerPlayOvers.add(new Gson().fromJson(jsonArray.get(i).toString(),PowerPlayOver.class));
                            }

                        }
                        MatchScoreCardActivity.accessUpdateRunsDisplay(MatchScoreCardActivity.this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ApiClient.execute("get_power_play_data",NorviRex.api.getPowerPlayData(AppUtils.getDeviceId(this), NorviRex.getInstance().getAuthToken(), match.getPkMatchId(), match.getCurrentInning()), callback);

    }


    //Fill the ball labels of the current over from the stored ball statistics
    public final void buildBallTypeList() {
        if (ballTypeTexts.size() != 0 || lastBallStatistics == null)
            return;
        NorviRex.getInstance();
        List<BallStatistics> lstBallStatistics = NorviRex.database.getBallsOfOver(battingScore.getFkMatchId(),
                battingScore.getFkTeamId(), lastBallStatistics.getCurrentOver(), match.getCurrentInning());

        for (BallStatistics statistics : lstBallStatistics) {
            BallTypeText textBall = new BallTypeText();
            // Each extra type follows the same shape: an out ball, or one with dismiss type id 13,
            // shows the dismissal name typed "wicket" and keeps the extra type and extra runs. Any
            // other ball shows "runs,suffix" typed "extra"; e.g. a wide with 2 extra runs reads
            // "2,wd".
            if (AppUtils.isWideBall(statistics.getFkExtraTypeId())) {
                if (statistics.getIsOut() == 1) {
                    NorviRex.getInstance();
                    String dismissTypeName = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(dismissTypeName);
                    textBall.setType("wicket");
                    textBall.setExtraType("wide_ball");
                    textBall.setExtraRun(statistics.getExtraRun());
                } else if (statistics.getFkDismissTypeID() == 13) {
                    NorviRex.getInstance();
                    String dismissTypeName = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(dismissTypeName);
                    textBall.setType("wicket");
                    textBall.setExtraType("wide_ball");
                    textBall.setExtraRun(statistics.getExtraRun());
                } else {
                    textBall.setText(statistics.getExtraRun() + ",wd");
                    textBall.setType("extra");
                }
            } else if (AppUtils.isNoBall(statistics.getFkExtraTypeId())) {
                if (statistics.getIsOut() == 1) {
                    NorviRex.getInstance();
                    String dismissTypeName = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(dismissTypeName);
                    textBall.setType("wicket");
                    textBall.setExtraType("no_ball");
                    textBall.setExtraRun(statistics.getExtraRun());
                } else if (statistics.getFkDismissTypeID() == 13) {
                    NorviRex.getInstance();
                    String dismissTypeName = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(dismissTypeName);
                    textBall.setType("wicket");
                    textBall.setExtraType("no_ball");
                    textBall.setExtraRun(statistics.getExtraRun());
                } else {
                    // No-ball text prefers extra runs and uses the batted runs only when extra
                    // runs are 0; e.g. extra 0 and run 4 gives "4,nb".
                    String runs = statistics.getExtraRun() > 0 ? String.valueOf(statistics.getExtraRun()) : String.valueOf(statistics.getRun());
                    textBall.setText(runs + ",nb");
                    textBall.setType("extra");
                }
            } else if (statistics.getFkExtraTypeId() == 3) {
                if (statistics.getIsOut() == 1) {
                    NorviRex.getInstance();
                    String dismissTypeName = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(dismissTypeName);
                    textBall.setType("wicket");
                    textBall.setExtraType("leg_bye");
                    textBall.setExtraRun(statistics.getExtraRun());
                } else if (statistics.getFkDismissTypeID() == 13) {
                    NorviRex.getInstance();
                    String dismissTypeName = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(dismissTypeName);
                    textBall.setType("wicket");
                    textBall.setExtraType("leg_bye");
                    textBall.setExtraRun(statistics.getExtraRun());
                } else {
                    textBall.setText(statistics.getExtraRun() + ",lb");
                    textBall.setType("extra");
                }
            } else if (statistics.getFkExtraTypeId() == 4) {
                if (statistics.getIsOut() == 1) {
                    NorviRex.getInstance();
                    String dismissTypeName = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(dismissTypeName);
                    textBall.setType("wicket");
                    textBall.setExtraType("bye");
                    textBall.setExtraRun(statistics.getExtraRun());
                } else if (statistics.getFkDismissTypeID() == 13) {
                    NorviRex.getInstance();
                    String dismissTypeName = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(dismissTypeName);
                    textBall.setType("wicket");
                    textBall.setExtraType("bye");
                    textBall.setExtraRun(statistics.getExtraRun());
                } else {
                    textBall.setText(statistics.getExtraRun() + ",bye");
                    textBall.setType("extra");
                }
            } else if (statistics.getFkExtraTypeId() == 0) {
                // An out ball shows its dismissal name typed "wicket" whatever its dismiss type
                // id.
                if (statistics.getIsOut() == 1) {
                    if (statistics.getFkDismissTypeID() == 15) {
                        NorviRex.getInstance();
                        String dismissTypeName = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                        textBall.setText(dismissTypeName);
                        textBall.setType("wicket");
                    } else {
                        NorviRex.getInstance();
                        String dismissTypeName = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                        textBall.setText(dismissTypeName);
                        textBall.setType("wicket");
                    }
                } else if (statistics.getFkDismissTypeID() == 13) {
                    NorviRex.getInstance();
                    String dismissTypeName = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(dismissTypeName);
                    textBall.setType("wicket");
                } else if (statistics.getFkDismissTypeID() == 15) {
                    NorviRex.getInstance();
                    String dismissTypeName = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(dismissTypeName);
                    textBall.setType("wicket");
                } else {
                    // A plain ball shows its runs. A boundary of 4 or 6 is typed four or six, a
                    // boundary with any other run count keeps no type, and a non-boundary is typed
                    // run.
                    textBall.setText(String.valueOf(statistics.getRun()));

                    if (statistics.getIsBoundary() == 1) {
                        if (statistics.getRun() == 4) {
                            textBall.setType("four");
                        } else if (statistics.getRun() == 6) {
                            textBall.setType("six");
                        }
                    } else {
                        textBall.setType("run");
                    }
                }
            }

            // Dismiss type ids 6 and 18 override whatever text was chosen above with "runs,RNO",
            // e.g. 1 run gives "1,RNO", while the type set above is kept.
            if (statistics.getFkDismissTypeID() == 6 || statistics.getFkDismissTypeID() == 18) {
                textBall.setText(statistics.getRun() + ",RNO");
            }

            // Every stored ball adds exactly one label, in the order the database returned them.
            ballTypeTexts.add(textBall);
        }
    }

    /**
     * Builds "winner text decision" from the toss winner name, the toss_detail string resource and
     * the toss decision, joined by single spaces.
     */
    public final String getTossDetail() {
        return AppUtils.getTossWinnerName(match) + " " + getString(R.string.toss_detail) + " " + AppUtils.getTossDecision(match);
    }

    /**
     * Gives both batters at the crease the same end time, because one ContentValues instance is
     * reused, and writes their batting info to the cache keyed by match, team, player and inning.
     * A null batter, for example when only one is at the crease, is skipped.
     */
    public final void saveBatsmanStats() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(BattingDurationTable.END_TIME, AppUtils.getCurrentDateTime());

        if (scoringRuleData.batsmanA != null) {
            NorviRex.getInstance().cache.updateBattingDuration(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(), scoringRuleData.battingTeamMatchDetail.getInning(), contentValues);
            NorviRex.getInstance().cache.updateBattingInfo(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(), scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanA.getBattingInfo());
        }

        if (scoringRuleData.batsmanB != null) {
            NorviRex.getInstance().cache.updateBattingDuration(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(), scoringRuleData.battingTeamMatchDetail.getInning(), contentValues);
            NorviRex.getInstance().cache.updateBattingInfo(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(), scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanB.getBattingInfo());

        }
    }

    /**
     * Closes the batting team's inning locally, then syncs it when the device is online; otherwise
     * it swaps the batting teams without syncing.
     */
    @Override
    public void startNextInning(boolean isSyncing) {

        // Counts players entered for this team in this inning; the all-out threshold below is
        // derived from it.
        int totalPlayer = NorviRex.getInstance().cache.getPlayerCount(battingScore.getFkMatchId(), battingScore.getFkTeamId(), battingScore.getInning());
        int playerCount = 1;
        // A retired-hurt dismissal lowers the threshold by one more: with 11 players the team
        // counts as all-out at 10 wickets, or at 9 when the current out type is retired_hurt.
        if (scoringRule.getOutType().equalsIgnoreCase("retired_hurt")) {
            playerCount++;
        }
        if (battingScore.getTotalWicket() >= (totalPlayer - playerCount)) {
            // Even past the threshold, the all-out flag is set only when the cache reports at
            // least one all-out record for this inning.
            if (NorviRex.getInstance().cache.getAllOutCount(battingScore.getFkMatchId(), battingScore.getFkTeamId(), battingScore.getInning()) > 0) {
                battingScore.setIsAllOut(1);
            }
        }

        // Batter stats are saved before the inning end time is written, so both carry the state at
        // the moment the inning closed.
        saveBatsmanStats();

        battingScore.setInningEndTime(AppUtils.getCurrentDateTime());
        // Persists all of battingScore's content values, so the all-out flag and end time set
        // above are stored together.
        NorviRex.getInstance().cache.updateMatchDetail(battingScore.getPkMatchDetId(), battingScore.getContentValues());

        if (isOverEnding) {
            isOverEnding = false;
            // Runs first so that the oversPlayed check and the summary lookup below read
            // scoringRuleData after it.
            syncScoringRuleData();

            // An over summary is saved only when oversPlayed has no decimal point, meaning a whole
            // number of overs such as "5" rather than "4.3".
            if (!scoringRuleData.battingTeamMatchDetail.getOversPlayed().contains(".")) {
                Logger.d("OVER SUMMARY ENTRY " + scoringRuleData.battingTeamMatchDetail.getOversPlayed());
                if (NorviRex.getInstance().cache != null) {
                    EndOverSummary endOverSummary = NorviRex.getInstance().cache.getEndOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.bowler.getPkPlayerId(), scoringRuleData.currentBall.getCurrentOver(), scoringRuleData.battingTeamMatchDetail.getInning());
                    Player bowler = NorviRex.getInstance().cache.getOverBowler(scoringRuleData.battingTeamMatchDetail, scoringRuleData.bowlingTeamMatchDetail);
                    NorviRex.getInstance().cache.saveEndOverSummary(scoringRuleData, endOverSummary, bowler);
                }
            }
            //need to load player data and all scoreboard object and another data
            loadScoringState();

            // Moves the counters to the next over, for example from over 5 to over 6, ball 1.
            currentBall = 1;
            currentOver++;
        }

        // Hides the add-ball menu so no ball can be entered while the inning is changing.
        setAddBallMenuVisible(false);

        // Online path: clears endMatchPending and currentRunText so the sync is handled as an
        // inning change, not a match end.
        if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
            progressDialog = AppUtils.showProgressDialog(MatchScoreCardActivity.this, true);
            Logger.d("battingTeamMatchDetail.getFkMatchId() " + battingScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingScore.getFkTeamId());
            endMatchPending = false;
            currentRunText = "";
            this.isSyncing = isSyncing;
            startScoringSync(false, ballCount, true);
        } else {
            AppUtils.showToast(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.alert_no_internet_found), 1, false);
            swapBattingTeams();
        }
    }

    /**
     * Assigns references rather than copies, so the undo fields and scoringRuleData point to the
     * same objects, and later changes to those objects show through both.
     */
    public final void copyScoringDataToUndo() {
        undoRuleData.bowler = scoringRuleData.bowler;
        undoRuleData.playerA = scoringRuleData.batsmanA;
        undoRuleData.playerB = scoringRuleData.batsmanB;
        undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
        undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
        undoRuleData.match = scoringRuleData.match;
    }

    /**
     * Stores the picked bowler in the shared static and moves straight on to choosing the wicket
     * type.
     */
    public void setCurrentBowler(Player player, int position) {
        currentBowler = player;
        showWicketTypeSelection();
    }

    /**
     * Fills the statics before refreshing, because refreshScoreboard and updateTargetText read
     * only the statics, never scoringRuleData.
     */
    public final void loadScoringState() {
        wicket = scoringRuleData.battingTeamMatchDetail.getTotalWicket();
        run = scoringRuleData.battingTeamMatchDetail.getTotalRun();
        extra = scoringRuleData.battingTeamMatchDetail.getTotalExtra();
        striker = scoringRuleData.batsmanA;
        nonStriker = scoringRuleData.batsmanB;
        currentBowler = scoringRuleData.bowler;
        MatchScoreCardActivity.battingScore = scoringRuleData.battingTeamMatchDetail;
        MatchScoreCardActivity.bowlingScore = scoringRuleData.bowlingTeamMatchDetail;
        MatchScoreCardActivity.match = scoringRuleData.match;
        partnership = scoringRuleData.partnership;
        undoRuleData.bowler = currentBowler;
        undoRuleData.playerA = striker;
        undoRuleData.playerB = nonStriker;
        undoRuleData.battingTeamMatchDetail = MatchScoreCardActivity.battingScore;
        undoRuleData.bowlingTeamMatchDetail = bowlingScore;
        undoRuleData.match = match;

        refreshScoreboard();

    }

    /**
     * Updates the bowler's overs-maidens-runs-wickets line, then picks the target line by inning:
     * a chase, a four-inning lead or trail, a first-inning projected score, or the toss detail.
     */
    public final void updateTargetText() {
        if (currentBowler != null) {
            tvBowlerStat.setText(currentBowler.getBowlingInfo().getOvers() + "-" + currentBowler.getBowlingInfo().getMaidens() + "-" + currentBowler.getBowlingInfo().getRun() + "-" + currentBowler.getBowlingInfo().getWickets());
        }

        // A later inning with a match inning count of 1 is a limited-overs chase; a match with
        // more innings goes to the lead, trail or require branches.
        if (match.getCurrentInning() > 1) {
            if (match.getInning() == 1) {
                ScoringSummaryData scoringSummaryData = AppUtils.getScoringSummary(scoringRuleData);
                // While runs are still required, shows "Need R in B" with the required run rate;
                // otherwise the chasing side has won, and the margin is given in wickets.
                if (scoringSummaryData.getRequiredRun() > 0) {
                    if (!AppUtils.isEmptyString(scoringSummaryData.getScotAt())) {
                        tvAtThisTime.setVisibility(View.VISIBLE);
                        // currentOver - 1 gives completed overs: during over 11 the text refers to
                        // 10 overs.
                        tvAtThisTime.setText(getString(com.norvirex.norvirex.R.string.at_this_time, String.valueOf(currentOver - 1), AppUtils.getTeamName(match, bowlingScore.getFkTeamId()), scoringSummaryData.getScotAt()));
                    }
                    tvTarget.setText("Need " + scoringSummaryData.getRequiredRun() + " in " + scoringSummaryData.getBalls() + " (RRR: " + AppUtils.getRequiredRunRate(scoringSummaryData.getBalls(), scoringSummaryData.getRequiredRun()) + ")");
                } else {
                    // Wickets in hand are the team's player count minus one minus wickets lost: 11
                    // players and 3 wickets down gives 7.
                    int wicketRemaining = NorviRex.getInstance().cache.getTeamPlayerCount(battingScore.getFkMatchId(), battingScore.getFkTeamId()) - 1 - (battingScore.getTotalWicket());
                    // Plural only above 1, so 1 gives "1 wicket".
                    String winText = wicketRemaining > 1 ? wicketRemaining + " wickets" : wicketRemaining + " wicket";

                    tvTarget.setText(AppUtils.getBattingTeamName(match, battingScore) + " won by " + winText);
                }
            } else if (match.getCurrentInning() == 4) {
                // The fourth inning needs one run more than the deficit: trailing by 120 gives
                // "require 121 runs".
                int score = battingScore.getTrailBy() + 1;
                tvTarget.setText(AppUtils.getBattingTeamName(match, battingScore) + " require " + score + " runs to win");
            } else {
                if (battingScore.getLeadBy() > 0) {
                    tvTarget.setText(AppUtils.getBattingTeamName(match, battingScore) + " lead by " + battingScore.getLeadBy());
                } else if (battingScore.getTrailBy() > 0) {
                    tvTarget.setText(AppUtils.getBattingTeamName(match, battingScore) + " trail by " + battingScore.getTrailBy());
                } else if (battingScore.getLeadBy() == 0 && battingScore.getTrailBy() == 0) {
                    tvTarget.setText(AppUtils.getBattingTeamName(match, battingScore) + " lead by " + battingScore.getLeadBy());
                }
            }
        } else if (match.getInning() == 1 && lastBallStatistics != null && lastBallStatistics.getCurrentOver() > 1) {
            float rr = AppUtils.getRunRate(battingScore.getTotalRun(), AppUtils.parseOvers(battingScore.getOversPlayed()));
            // Rounds the run rate to at most two decimals (7.333 becomes "7.33"), and the replace
            // turns a locale comma separator into a dot.
            DecimalFormat toTwoDecimal = new DecimalFormat("##.##");
            String rrString = toTwoDecimal.format(rr);
            rrString = rrString.replace(",", ".");
            // Revised overs take the place of the match overs when they are set, so the projection
            // follows a shortened inning.
            String proStr = AppUtils.getProjectedScoreText(AppUtils.isEmptyString(battingScore.getRevisedOvers()) ? match.getOvers() : battingScore.getRevisedOvers(), rrString);
            tvTarget.setText(getString(com.norvirex.norvirex.R.string.projecte_score_text, rrString, proStr));
        } else {
            tvTarget.setText(getTossDetail());
        }
    }

    /**
     * Does the same all-out, batter-stat and end-time steps as startNextInning, then stores the
     * result and winner on the match before syncing.
     */
    @Override
    public void endMatch(String matchResult, String winBy, int winningTeamId) {
        saveAuditLog("popup_end_match_btn_end_match");

        int players = NorviRex.getInstance().cache.getPlayerCount(battingScore.getFkMatchId(), battingScore.getFkTeamId(), battingScore.getInning());
        int retireHurt = 1;
        if (scoringRule != null && scoringRule.getOutType().equalsIgnoreCase("retired_hurt")) {
            retireHurt = 2;
        }
        if (battingScore.getTotalWicket() >= (players - retireHurt)) {
            if (NorviRex.getInstance().cache.getAllOutCount(battingScore.getFkMatchId(), battingScore.getFkTeamId(), battingScore.getInning()) > 0) {
                battingScore.setIsAllOut(1);
            }
        }

        saveBatsmanStats();

        battingScore.setInningEndTime(AppUtils.getCurrentDateTime());
        NorviRex.getInstance().cache.updateMatchDetail(battingScore.getPkMatchDetId(), battingScore.getContentValues());

        match.setMatchResult(matchResult);
        match.setWinBy(winBy);
        // winningTeamId is compared with the match-detail ids (pkMatchDetId), not team ids, and
        // mapped to that side's team id; any other value stores 0.
        if (winningTeamId == battingScore.getPkMatchDetId()) {
            match.setFkWonTeamID(battingScore.getFkTeamId());
        } else if (winningTeamId == bowlingScore.getPkMatchDetId()) {
            match.setFkWonTeamID(bowlingScore.getFkTeamId());
        } else {
            match.setFkWonTeamID(0);
        }
        NorviRex.getInstance().cache.updateMatch(match.getPkMatchId(), match.getContentValue());

        if (isOverEnding) {
            isOverEnding = false;
            syncScoringRuleData();

            if (!scoringRuleData.battingTeamMatchDetail.getOversPlayed().contains(".")) {
                Logger.d("OVER SUMMARY ENTRY " + scoringRuleData.battingTeamMatchDetail.getOversPlayed());
                if (NorviRex.getInstance().cache != null) {
                    EndOverSummary endOverSummary = NorviRex.getInstance().cache.getEndOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.bowler.getPkPlayerId(), scoringRuleData.currentBall.getCurrentOver(), scoringRuleData.battingTeamMatchDetail.getInning());
                    Player bowler = NorviRex.getInstance().cache.getOverBowler(scoringRuleData.battingTeamMatchDetail, scoringRuleData.bowlingTeamMatchDetail);
                    NorviRex.getInstance().cache.saveEndOverSummary(scoringRuleData, endOverSummary, bowler);
                }
            }
            //need to load player data and all scoreboard object and another data
            loadScoringState();

            currentBall = 1;
            currentOver++;
        }

        if (AppUtils.isNetworkAvailable(MatchScoreCardActivity.this)) {
            progressDialog = AppUtils.showProgressDialog(MatchScoreCardActivity.this, true);
            Logger.d("battingTeamMatchDetail.getFkMatchId() " + battingScore.getFkMatchId() + "  battingTeamMatchDetail.getFkTeamId() " + battingScore.getFkTeamId());
            // Marks the sync as a match end and passes the result text along; isSyncing is forced
            // false here, unlike startNextInning, which takes it from its caller.
            endMatchPending = true;
            currentRunText = matchResult;
            isSyncing = false;
            startScoringSync(false, ballCount, true);
        } else {
            // Unlike the inning change, there is no offline fallback: ending the match waits for
            // the network, and the user only sees the no-internet dialog.
            showNoInternetDialog();
        }
    }

    /**
     * Shifts the undo bowler into previousBowler and takes a fresh snapshot only at the first ball
     * of a later over, or once after the match ended; otherwise previousBowler is cleared, so undo
     * sees a previous bowler only across an over boundary.
     */
    public final void undoRuleDataBackup() {
        if (currentBall == 1 && currentOver > 1) {
            // previousBowler must be assigned before bowler is overwritten, or the outgoing bowler
            // would be lost.
            undoRuleData.previousBowler = undoRuleData.bowler;
            undoRuleData.bowler = scoringRuleData.bowler;
            undoRuleData.playerA = scoringRuleData.batsmanA;
            undoRuleData.playerB = scoringRuleData.batsmanB;
            undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
            undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
            undoRuleData.match = scoringRuleData.match;
        } else if (currentOver >= 1 && isMatchEnded) {
            // Reset here so this branch fires only once per match end.
            isMatchEnded = false;
            undoRuleData.previousBowler = undoRuleData.bowler;
            undoRuleData.bowler = scoringRuleData.bowler;
            undoRuleData.playerA = scoringRuleData.batsmanA;
            undoRuleData.playerB = scoringRuleData.batsmanB;
            undoRuleData.battingTeamMatchDetail = scoringRuleData.battingTeamMatchDetail;
            undoRuleData.bowlingTeamMatchDetail = scoringRuleData.bowlingTeamMatchDetail;
            undoRuleData.match = scoringRuleData.match;
        } else {
            undoRuleData.previousBowler = null;
        }
    }

    /**
     * Sends the ground coordinates for the match's ground; the call does not wait for a reply,
     * errors are only logged, and on success the server's "message" field is shown, or an empty
     * string if it is missing.
     */
    public final void setGroundLatLong(String latitude, String longitude) {

        SetGroundLatLongRequest groundLatLongRequest = new SetGroundLatLongRequest(latitude, longitude, String.valueOf(match.getFkGroundId()));

        NorviRex.apiClient.setGroundLatLong(AppUtils.getDeviceId(MatchScoreCardActivity.this), NorviRex.getInstance().getAccessToken(), groundLatLongRequest).enqueue(new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                if (errorResponse != null) {
                    Logger.d(" setGroundLatLong err " + errorResponse);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                        Logger.d("setGroundLatLong " + jsonObject);
                        AppUtils.showToast(MatchScoreCardActivity.this, jsonObject.optString("message"), 2, false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Player views are skipped when null, but match and battingScore are read without checks, so
     * both must be loaded first, normally by loadScoringState.
     */
    public void refreshScoreboard() {
        tvTitle.setText(AppUtils.getBattingTeamName(match, battingScore));
        if (currentBowler != null) {
            tvBowlerName.setText(currentBowler.getName());
            tvBowlerStat.setText(currentBowler.getBowlingInfo().getOvers() + "-" + currentBowler.getBowlingInfo().getMaidens() + "-" + currentBowler.getBowlingInfo().getRun() + "-" + currentBowler.getBowlingInfo().getWickets());
        }
        if (striker != null) {
            tvStrikerName.setText(striker.getName());
            tvStrikerRunAndBall.setText(striker.getBattingInfo().getRunScored() + "(" + striker.getBattingInfo().getBallFaced() + ")");
        }

        if (nonStriker != null) {
            tvNonStrikerName.setText(nonStriker.getName());
            tvNonStrikerRunAndBall.setText(nonStriker.getBattingInfo().getRunScored() + "(" + nonStriker.getBattingInfo().getBallFaced() + ")");
        }
        tvRunStatics.setText(battingScore.getTotalRun() + "/" + battingScore.getTotalWicket());
        updateOverStatics();
        updateTargetText();
        updateStrikerHighlight();
    }

    // Maps a ball type to its button key; null when the type has none
    public final String getRunButtonKey(String text, String value, boolean isByeRun, boolean islegBye, boolean isFreeHit) {
        String key = null;
        // Ball-type texts are matched ignoring case; the wide label includes a trailing space as
        // written, so only text with that space matches it.
        if (text.equalsIgnoreCase("run_type_FIVEORSEVEN")) {
            key = "btn_run_five_seven";
        } else if (text.equalsIgnoreCase("run_type_WIDE ")) {
            // An empty or "0" value selects the zero-run key; any other value, such as "2",
            // selects the run key.
            if (value.equalsIgnoreCase("") || value.equalsIgnoreCase("0")) {
                key = "btn_wide_zero";
            } else {
                key = "btn_wide_run";
            }
        } else if (text.equalsIgnoreCase("run_type_NB")) {
            // Bye is checked before leg bye, so when both flags are true the result is btn_NB_bye;
            // the value is ignored for those two cases.
            if (isByeRun) {
                key = "btn_NB_bye";
            } else if (islegBye) {
                key = "btn_NB_legbye";
            } else if (value.equalsIgnoreCase("") || value.equalsIgnoreCase("0")) {
                key = "btn_NB_zero";
            } else {
                key = "btn_NB_run";
            }
        } else if (text.equalsIgnoreCase("run_type_LBW")) {
            key = "btn_leg_bye";
        } else if (text.equalsIgnoreCase("run_type_BYE")) {
            key = "btn_bye";
        }
        return key;
    }

    /**
     * Tells the server that the current inning has ended (flag "1") or has not ("0"), then chooses
     * the next step once the reply arrives.
     */
    public final void setEndInning(int fkMatchId, int fkTeamId, boolean isInningEnd, String alertMsg, boolean isMatchEnd) {

        SetMatchStartInningRequest setMatchStartInningRequest = new SetMatchStartInningRequest(String.valueOf(fkMatchId), String.valueOf(fkTeamId), String.valueOf(match.getCurrentInning()), isInningEnd ? "1" : "0");
        Logger.d("request " + setMatchStartInningRequest.toString());

        final Dialog progress = AppUtils.showProgressDialog(MatchScoreCardActivity.this, true);
        ApiClient.enqueue("set_end_inning", NorviRex.apiClient.setMatchStartInning(AppUtils.getDeviceId(MatchScoreCardActivity.this), NorviRex.getInstance().getAccessToken(), setMatchStartInningRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The progress dialog is dismissed first on every reply, and the flow below still
                // runs after an error toast.
                AppUtils.dismissDialog(progress);

                if (err != null) {
                    Logger.d("err " + err);
                    AppUtils.showToast(MatchScoreCardActivity.this, err.getMessage(), 1, false);
                }
                if (baseResponse != null) {
                    Logger.d("END INNING  " + ((JsonObject) baseResponse.getData()).toString());
                }
                // Any exception in the follow-up steps is caught and printed, so a failure there
                // does not escape the callback.
                try {

                    AppUtils.showToast(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.inning_end), 2, false);
                    if (isInningEnd) {
                        // An empty start time means the bowling side's inning never started: both
                        // its start and end are stamped now, saved, and handed to updateRunState;
                        // otherwise the over is finished.
                        if (NorviRex.getInstance().cache.getInningStartTime(bowlingScore).equalsIgnoreCase("")) {
                            bowlingScore.setInningStartTime(AppUtils.getCurrentDateTime());
                            bowlingScore.setInningEndTime(AppUtils.getCurrentDateTime());
                            NorviRex.getInstance().cache.updateMatchDetail(bowlingScore.getPkMatchDetId(), bowlingScore.getContentValues());

                            updateRunState(MatchScoreCardActivity.this, bowlingScore.getFkMatchId(), bowlingScore.getFkTeamId(), isInningEnd, alertMsg, isMatchEnd);
                        } else {
                            finishOver(MatchScoreCardActivity.this);
                        }
                    } else {
                        // A DL match in its first inning goes straight to the ball result with the
                        // alert message.
                        if (match.getIsDL() == 1 && match.getCurrentInning() == 1) {
                            setBallResult(MatchScoreCardActivity.this, alertMsg, isMatchEnd);
                        } else {
                            // If the bowling side has not started batting, a match end closes the
                            // activity with RESULT_OK and anything else hides the scoring panel;
                            // otherwise the match event dialog shows the alert.
                            if (NorviRex.getInstance().cache.getInningStartTime(bowlingScore).equalsIgnoreCase("")) {
                                if (isMatchEnd) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                } else {
                                    hideScoringPanel(MatchScoreCardActivity.this);
                                }
                            } else {
                                showMatchEvent(MatchScoreCardActivity.this, "", alertMsg, 0);
                            }
                        }
                    }

                    // Runs on every reply that reaches this point, tagging the user as a scorer in
                    // analytics.
                    Analytics.getInstance(MatchScoreCardActivity.this)
                            .setUserProperty("Stakeholder_Type", "Scorer");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    public boolean isUpdated;


    public boolean isPendingReview = false;



    /**
     * If the intent has no extras, nothing happens, and missing flags read as false. The extra-run
     * flag is checked first, so an intent with both flags true is handled only as a ball event.
     * Missing string extras arrive as null.
     */
    public final void handleScoreIntent(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            boolean isEXtraRun = bundle.getBoolean("extra_is_extra_runs", false);
            boolean isOUT = bundle.getBoolean("extra_is_out", false);
            if (isEXtraRun) {
                String run = bundle.getString("run_type");
                String wagonRun = bundle.getString("extra_wagon_run");
                boolean isBye = bundle.getBoolean("extra_is_bye", false);
                boolean isLegBye = bundle.getBoolean("extra_is_leg_bye", false);
                boolean isBoundary = bundle.getBoolean("extra_is_boundary", false);
                // The whole intent is passed on as well as the values read from it.
                addBallEvent(run, wagonRun, isBye, isLegBye, isBoundary, data);
            } else if (isOUT) {
                handleWicket(data);
            }
        }
    }


    /**
     * Sends a pause request for the current inning; on success the pause is stored locally
     * and the scorer is offered to leave, resume or minimise scoring.
     */
    public final void requestPauseInning(String eventName, String event, boolean leave) {
        // match must be set before this is called, because its id is read straight away.
        MatchPauseRequest pauseRequest = new MatchPauseRequest(String.valueOf(match.getPkMatchId()), eventName, event);
        Logger.d("request " + pauseRequest.toString());
        // The progress dialog stays up until the callback runs, and the callback hides it first on
        // both paths.
        final Dialog dialog = AppUtils.showProgress(this, true);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.hideProgress(dialog);
                if (err != null) {
                    Logger.d("err " + err.toString());
                    AppUtils.showToast(MatchScoreCardActivity.this, err.getMessage(), 1, false);
                    // After a failed request, the event dialog is reopened only when the local
                    // state says scoring is paused, so the scorer can choose an event again with
                    // the same leave flag.
                    if (isScoringPaused(MatchScoreCardActivity.this)) {
                        FragmentManager fm = MatchScoreCardActivity.this.getSupportFragmentManager();
                        MatchEventDialogFragment matchEventDialogFragment = MatchEventDialogFragment.newInstance();
                        matchEventDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);

                        Bundle args = new Bundle();
                        args.putParcelable("bat_match_detail", battingScore);
                        args.putParcelable("match", match);
                        args.putBoolean("leave_scoring", leave);
                        matchEventDialogFragment.setArguments(args);
                        matchEventDialogFragment.show(fm, "fragment_alert");
                        // Turning off auto ball video also sets location as required, and the
                        // timer is cleared and hidden so no countdown keeps running during a
                        // pause.
                        if (switchAutoBallVideo.isChecked()) {
                            switchAutoBallVideo.setChecked(false);
                            setLocationRequired(MatchScoreCardActivity.this, true);
                        }
                        tvVideoStartIn.setText("");
                        layTimer.setVisibility(View.GONE);
                    }
                } else {
                    // After a successful request, match data is refreshed before anything is
                    // cached or shown.
                    refreshMatchData(MatchScoreCardActivity.this);
                    if (baseResponse.getData() != null) {
                        Logger.d("jsonObject " + ((JsonObject) baseResponse.getData()).toString());
                    }

                    // Lunch, stumps, the free-text "other" event, or leave set to true all count
                    // as resume-scoring pauses. Any other event name with leave false leads to the
                    // three-button minimise dialog instead.
                    boolean isResumeScoring = false;
                    if (eventName.equalsIgnoreCase(getString(R.string.opt_event_Lunch))
                            || eventName.equalsIgnoreCase(getString(R.string.opt_event_stumps))
                            || eventName.equalsIgnoreCase(getString(R.string.opt_event_other)) || leave) {
                        isResumeScoring = true;
                    }
                    if(NorviRex.getInstance().cache!=null) {
                        String reason=eventName;
                        int pouseTYpe=0;
                        // Only stumps in the second inning is stored with the reason "End Of Day"
                        // and pause type 1. For example, stumps in inning 1 keeps the stumps label
                        // and type 0. For the "other" event, the free text in event becomes the
                        // reason.
                        if (match.getInning() == 2 && eventName.equalsIgnoreCase(getString(R.string.opt_event_stumps))) {
                            reason="End Of Day";
                            pouseTYpe=1;
                        }else if(eventName.equalsIgnoreCase(getString(R.string.opt_event_other)))
                            reason=event;
                        NorviRex.getInstance().cache.pauseInning(scoringRuleData,reason,pouseTYpe);

                        // Over state is saved with the false flag only when the cache exists,
                        // right after the pause is recorded there.
                        updateOverState(MatchScoreCardActivity.this, false, getBallCount(MatchScoreCardActivity.this), false);

                    }



                    // A final copy lets the anonymous listener read the flag, because Java
                    // requires captured locals to be effectively final.
                    final boolean finalIsResumeScoring = isResumeScoring;
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case com.norvirex.bermudaCricket.R.id.btnPositive:
                                    // In the resume case, the positive button saves over state
                                    // with the true flag. Otherwise it clears any free hit, saves
                                    // with false and sends the user to the home screen through a
                                    // launcher intent, without finishing this activity.
                                    if (finalIsResumeScoring) {
                                        updateOverState(MatchScoreCardActivity.this, true, getBallCount(MatchScoreCardActivity.this), false);
                                    } else {
                                        if (isFreeHitActive(MatchScoreCardActivity.this)) {
                                            setFreeHit(MatchScoreCardActivity.this, false);
                                        }
                                        updateOverState(MatchScoreCardActivity.this, false, getBallCount(MatchScoreCardActivity.this), false);
                                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                                        startMain.addCategory(Intent.CATEGORY_HOME);
                                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(startMain);
                                    }
                                    break;
                                case com.norvirex.bermudaCricket.R.id.btnNegative:
                                    // The negative button clears any free hit and then toggles the
                                    // inning state with true.
                                    if (isFreeHitActive(MatchScoreCardActivity.this)) {
                                        setFreeHit(MatchScoreCardActivity.this, false);
                                    }
                                    toggleInningState(MatchScoreCardActivity.this, true);
                                    break;

                                case R.id.btnNatural:
                                    updateOverState(MatchScoreCardActivity.this, true, getBallCount(MatchScoreCardActivity.this), false);
                                    break;

                            }
                        }
                    };
                    // Leaving skips the dialog and saves over state with true at once. Because
                    // leave also sets isResumeScoring, the next branch is reached only when leave
                    // is false.
                    if (leave) {
                        updateOverState(MatchScoreCardActivity.this, true, getBallCount(MatchScoreCardActivity.this), false);
                    } else if (finalIsResumeScoring) {
                        // Only the positive label is non-empty here, so the leave action is the
                        // one offered.
                        AppUtils.showAlertDialog(MatchScoreCardActivity.this,
                                getString(R.string.title_match_event),
                                getString(R.string.inning_pause_leave),
                                "*You can resume later", "LEAVE SCORING", "", "",
                                false, listener, true);
                    } else {


                        // This dialog has three choices: minimise (positive), resume (negative)
                        // and leave (neutral). Each one maps to a case in the listener above.
                        AppUtils.showAlertDialog(MatchScoreCardActivity.this,
                                getString(R.string.title_match_event),
                                getString(R.string.inning_pause_minimise),
                                "*You will lose UNDO operations, if you leave scoring now. But you can resume scoring in any case.",
                                "MINIMISE THE APP", "RESUME SCORING", "LEAVE SCORING",
                                false, listener, false);
                    }
                    // This cleanup runs on every successful response, whichever dialog was shown.
                    if (switchAutoBallVideo.isChecked()) {
                        switchAutoBallVideo.setChecked(false);
                        setLocationRequired(MatchScoreCardActivity.this, true);
                    }
                    tvVideoStartIn.setText("");
                    layTimer.setVisibility(View.GONE);
                }
            }
        };
        // The call is queued under the tag "set_pause_inning" with the device id and access token.
        // All the state changes above happen later, when the callback runs.
        ApiRequest.enqueue("set_pause_inning", NorviRex.apiClient.setPauseInning(
                AppUtils.getDeviceId(this),
                NorviRex.getInstance().getAccessToken2(), pauseRequest), callback);
    }
    /**
     * Reset to 0 whenever a bowler is chosen, so the NEXT_BOWLER commentary row written in that
     * branch always carries 0.
     */
    public static int selectedWicketType = 0;
    /**
     * Receives every OK result whose request code has no case below; such results are dropped
     * while it is null.
     */
    public ActivityResultHandler resultHandler;
    public ShowcaseView bottomSheetHelper;
    /**
     * Set to the batting team's id at a new inning; request code 21 uses a local of the same name,
     * so this field is left unchanged there.
     */
    public int teamId = 0;
    public boolean isDlsApplied = false;

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared first, so a value of 10 afterwards can only come from the wagon wheel being
        // opened in this call.
        lastRequestCode = -1;
        Logger.d("onActivityResult");
        // Only RESULT_OK and RESULT_CANCELED are handled; any other result code leaves state
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    if (resultCode == RESULT_OK) {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            extras.getString("media_url");
                        }
                        // Saves the pending ball with the current rule, the rule data and the
                        // match's over limit once the capture screen returns.
                        ballEventHelper.saveBall(scoringRule, scoringRuleData, match.getOvers());
                    }
                    break;
                }
                case 20:
                    reloadCurrentBall();
                    break;
                // Penalty runs: the team id picks battingScore when it matches, otherwise
                // bowlingScore, and that choice only supplies the team name stored with the
                // penalty record.
                case 21: {
                    int runs = data.getExtras().getInt("run");
                    int teamId = data.getExtras().getInt("teamId");
                    String reason = data.getExtras().getString("extra_end_reason");
                    // Runs before the cache writes below because they read scoringRuleData's match
                    // details and currentBall.
                    syncScoringRuleData();
                    MatchScore currentTeam = battingScore.getFkTeamId() == teamId ? battingScore : bowlingScore;

                    String teamName = CricUtils.getTeamName(match, currentTeam);
                    NorviRex.getInstance();
                    // The penalty is recorded against scoringRuleData.currentBall for the team
                    // identified by teamId.
                    NorviRex.cache.insertPenaltyRun(match, scoringRuleData.battingTeamMatchDetail, scoringRuleData.currentBall, runs, teamId, teamName, reason);

                    //update penalty run for specific team(which run is update)
                    if (scoringRuleData.battingTeamMatchDetail.getFkTeamId() == teamId) {
                        // Penalty for the batting side: add the runs to its total for this inning
                        // and persist it straight away.
                        scoringRuleData.battingTeamMatchDetail.updateTotalRun(runs, match.getInning());
                        NorviRex.getInstance();
                        NorviRex.cache.updateMatchScore(scoringRuleData.battingTeamMatchDetail.getPkMatchDetId(), scoringRuleData.battingTeamMatchDetail.getContentValueScoreUpdate());
                    } else if (scoringRuleData.bowlingTeamMatchDetail.getFkTeamId() == teamId) {
                        scoringRuleData.bowlingTeamMatchDetail.updateTotalRun(runs, match.getInning());
                        // In inning 2, runs given to the fielding side shift the batting side's
                        // lead or deficit.
                        if (match.getInning() == 2) {
                            //update trailby,leadby
                            if (scoringRuleData.battingTeamMatchDetail.getLeadBy() > 0) {
                                // Example: leadBy 10 and 4 penalty runs leave a lead of 6, while
                                // 15 runs give -5, so the side now trails by 5 and its lead
                                // becomes 0.
                                int leadBy = scoringRuleData.battingTeamMatchDetail.getLeadBy() - runs;
                                if (leadBy >= 0) {
                                    scoringRuleData.battingTeamMatchDetail.setLeadBy(leadBy);
                                } else {
                                    scoringRuleData.battingTeamMatchDetail.setTrailBy(Math.abs(leadBy));
                                    scoringRuleData.battingTeamMatchDetail.setLeadBy(0);
                                }
                            } else if (scoringRuleData.battingTeamMatchDetail.getTrailBy() == 0 && scoringRuleData.battingTeamMatchDetail.getLeadBy() == 0) {
                                scoringRuleData.battingTeamMatchDetail.setTrailBy(runs);
                            } else if (scoringRuleData.battingTeamMatchDetail.getTrailBy() > 0) {
                                // Example: trailing by 7 with 3 penalty runs gives a deficit of
                                // 10.
                                int trl = scoringRuleData.battingTeamMatchDetail.getTrailBy() + runs;
                                scoringRuleData.battingTeamMatchDetail.setTrailBy(trl);
                            }
                            NorviRex.getInstance();
                            // The batting detail is persisted only on this inning-2 path, while
                            // the bowling detail is persisted on every fielding-side penalty.
                            NorviRex.cache.updateMatchScore(scoringRuleData.battingTeamMatchDetail.getPkMatchDetId(), scoringRuleData.battingTeamMatchDetail.getContentValueScoreUpdate());
                        }
                        NorviRex.getInstance();
                        NorviRex.cache.updateMatchScore(scoringRuleData.bowlingTeamMatchDetail.getPkMatchDetId(), scoringRuleData.bowlingTeamMatchDetail.getContentValueScoreUpdate());
                    }
                    // State and display are reloaded from the cache; if the penalty completes the
                    // inning, the same follow-up as after a ball runs.
                    loadScoringState();
                    updateScoreDisplay();
                    if (isInningComplete()) {
                        proceedAfterBall();
                    }
                    break;
                }
                // Batsman selection: every pending end flag is cleared first; the screen then
                // returns either a chosen player or an event in place of one.
                case 2: {
                    isAllOutPending = false;
                    isBowlerChanged = false;
                    isInningEnd = false;
                    isDlsApplied = false;
                    if (data.hasExtra("Selected Player")) {

                        // A batsman is coming in, so the end-over and end-inning buttons are no
                        // longer offered.
                        btnEndOverInning.setVisibility(View.GONE);
                        btnEndOverInning1.setVisibility(View.GONE);
                        allOutCount = 0;
                        Player player = data.getExtras().getParcelable("Selected Player");
                        Match battingTeamInfo = match;
                        NorviRex.getInstance();
                        // Looks up this player's batting row for this match, team and current
                        // inning; an existing row is reused instead of adding a second one.
                        PlayerBattingInfo batting = NorviRex.cache.getBattingInfo(match.getPkMatchId(), battingScore.getFkTeamId(), player.getPkPlayerId(), battingTeamInfo.getCurrentInning());
                        if (player == null) return;
                        // New row: its position is one after the last used in this inning, e.g.
                        // last position 5 gives 6.
                        if (batting == null) {
                            batting = new PlayerBattingInfo();
                            batting.setStatus("");
                            batting.setOutOther("");
                            batting.setFkTeamId(battingScore.getFkTeamId());
                            batting.setFkMatchId(match.getPkMatchId());
                            batting.setFkPlayerId(player.getPkPlayerId());
                            batting.setInning(battingScore.getInning());
                            NorviRex.getInstance();
                            batting.setPosition(NorviRex.cache.getLastBattingPosition(battingScore.getFkMatchId(), battingScore.getFkTeamId(), battingScore.getInning()) + 1);
                            NorviRex.getInstance();
                            NorviRex.cache.insertBattingInfo(batting);
                        } else {
                            // Reused row: status and dismissal type are cleared so the player
                            // counts as not out again.
                            batting.setStatus("");
                            batting.setFkDismissTypeId(0);
                            NorviRex.getInstance();
                            NorviRex.cache.updateBattingInfo(batting.getPkPlayerBatId(), batting.getContentValueOutUpdate());
                        }

                        NorviRex.getInstance();
                        // Adds a NEXT_BATSMAN commentary entry tied to the last ball's stat id, or
                        // to 0 when there is none.
                        NorviRex.cache.insertExtendedCommentary(batting.getFkMatchId(), batting.getFkTeamId(), batting.getFkPlayerId(), lastBallStatistics != null ? lastBallStatistics.getPkMatchStatId() : 0L, batting.getInning(), BallByBallExtendedCommentary.Type.NEXT_BATSMAN, 0);

                        player.setBattingInfo(batting);

                        // The player fills batsmanA when it is empty, otherwise batsmanB, and
                        // takes the opposite strike to the partner, so exactly one batsman holds
                        // strike; batsmanB must be set when batsmanA is empty.
                        if (scoringRuleData.batsmanA == null) {
                            scoringRuleData.batsmanA = player;
                            if (scoringRuleData.batsmanB.getBattingInfo().isStriker()) {
                                scoringRuleData.batsmanA.getBattingInfo().setNonStriker();
                            } else {
                                scoringRuleData.batsmanA.getBattingInfo().setStriker();
                            }
                            NorviRex.getInstance();
                            NorviRex.cache.updateBattingInfo(scoringRuleData.batsmanA.getBattingInfo().getPkPlayerBatId(), scoringRuleData.batsmanA.getBattingInfo().getContentValueStrikeUpdate());
                            NorviRex.getInstance();
                            NorviRex.cache.addBatsmanToInning(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(), scoringRuleData.match.getCurrentInning());
                            NorviRex.getInstance();
                            // The pair has changed, so a new partnership is created from the
                            // updated rule data.
                            scoringRuleData.partnership = NorviRex.cache.createPartnership(scoringRuleData);
                        } else {
                            scoringRuleData.batsmanB = player;

                            if (scoringRuleData.batsmanA.getBattingInfo().isStriker()) {
                                scoringRuleData.batsmanB.getBattingInfo().setNonStriker();
                            } else {
                                scoringRuleData.batsmanB.getBattingInfo().setStriker();
                            }
                            NorviRex.getInstance();
                            NorviRex.cache.updateBattingInfo(scoringRuleData.batsmanB.getBattingInfo().getPkPlayerBatId(), scoringRuleData.batsmanB.getBattingInfo().getContentValueStrikeUpdate());
                            NorviRex.getInstance();
                            NorviRex.cache.addBatsmanToInning(scoringRuleData.battingTeamMatchDetail.getFkMatchId(), scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(), scoringRuleData.match.getCurrentInning());
                            NorviRex.getInstance();
                            scoringRuleData.partnership = NorviRex.cache.createPartnership(scoringRuleData);
                        }

                        // Reloads scoring state after the cache writes so the screen reflects the
                        // new batsman.
                        loadScoringState();

                        // With no bowler chosen yet, bowler selection opens and the strike prompt
                        // and sync are skipped for now.
                        if (currentBowler == null) {
                            openBowlerSelection();
                            return;
                        }

                        NorviRex.getInstance();
                        // A strike change is offered only when the cache allows one and no
                        // over-complete follow-up is pending.
                        if (NorviRex.cache.canChangeStrike(scoringRuleData.battingTeamMatchDetail) && !awaitingOverComplete) {
                            saveAuditLog("popup_strike_change_batsman_select");
                            showStrikeChangeDialog();
                        }
                        startScoringSync(false, ballCount, false);
                    } else {
                        // No player returned: the first matching flag wins, checked in this order:
                        // match event, inning end, match end, DLS, all out.
                        scoringRuleData.newBatsman = null;
                        if (data.getBooleanExtra("is_match_event", false)) {
                            isBowlerChanged = true;
                            matchEventType = data.getStringExtra("extra_match_event");
                            matchEventDesc = data.getStringExtra("extra_match_event_desc");

                            saveAuditLog("batsman_selection_match_event_of_" + matchEventType);
                        } else if (data.getBooleanExtra("is_inning_end", false)) {
                            isInningEnd = true;
                            allOutCount = data.getIntExtra("inning_end_all_out", 0);
                            currentRunText = data.getStringExtra("extra_end_reason");
                            saveAuditLog("batsman_selection_inning_end");
                        } else if (data.getBooleanExtra("is_match_end", false)) {
                            isAllOutPending = true;
                            saveAuditLog("batsman_selection_match_end");
                        } else if (data.getBooleanExtra("is_dl_applyed", false)) {
                            isDlsApplied = true;
                            saveAuditLog("batsman_selection_DLS_method");
                        } else if (data.getBooleanExtra("extra_is_all_out", false)) {
                            isAllOutPending = true;
                            allOutCount = 1;
                        }
                        // Called on every no-player result; the bowler branch passes the opposite
                        // pair of booleans.
                        handleEndAction(data, false, true);
                    }
                    break;
                }
                case 23:
                    fetchPowerPlayData();
                    break;
                // Next inning: the returned extras are merged into this activity's intent and
                // every static scoring field is reset or re-read from it, so this activity scores
                // the new inning in place.
                case 22:
                    Logger.d("Activity result change inning");
                    // Merging first means every getIntent() read below, and any later one, sees
                    // the new inning's values.
                    getIntent().putExtras(data.getExtras());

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

                    // Ball history, partnership, undo data and the previous bowler are dropped so
                    // nothing refers back to the finished inning.
                    lastBallStatistics = null;
                    partnership = null;
                    undoRuleData = null;
                    previousBallStatistics = null;
                    previousBowlerId = 0;

                    // bat_match_detail must be present, since teamId and resumeOver are read from
                    // it straight away.
                    battingScore = getIntent().getParcelableExtra("bat_match_detail");
                    teamId = battingScore.getFkTeamId();
                    resumeOver = battingScore.getOversPlayed();
                    bowlingScore = getIntent().getParcelableExtra("bowl_match_detail");
                    // Any missing extras fall back to defaults: 1 for the sync ball, 0 for
                    // five-seven ball and for each feature flag.
                    matchSyncBall = getIntent().getIntExtra("match_sync_ball", 1);
                    autoBallVideoTime = getIntent().getIntExtra("extra_auto_ball_video_time", 10000);
                    fiveSevenBall = getIntent().getIntExtra("extra_five_seven_ball", 0);
                    isLiveMatchEditScore = getIntent().getIntExtra("is_live_match_edit_score", 0);
                    isVideoAnalyst = getIntent().getIntExtra("extra_is_video_analyst", 0);
                    isBallVideoEnabled = getIntent().getIntExtra("extra_is_ball_video_enable", 0);
                    isLiveStreaming2 = getIntent().getIntExtra("extra_is_live_streaming", 0);

                    powerPlayOvers = new ArrayList<>();
                    setupNavigationMenu();
                    break;
                // Dismissal chosen: builds the wagon wheel intent for it, then either opens that
                // screen with request code 10 or processes the intent directly after a delay.
                case 99: {
                    String outType = data.getExtras().getString("out_type");

                    Bundle out = data.getExtras();

                    Intent intent = new Intent(this, WagonWheelActivityKt.class);
                    // The returned bundle is edited in place and copied into the intent; the run
                    // is stored as a string, e.g. 4 becomes "4".
                    out.putString("extra_wagon_run", String.valueOf(out.getInt("run", 0)));
                    out.putBoolean("extra_is_out", true);
                    out.putString("out_type", outType);
                    // Whichever of the two batsmen currently holds strike is sent under the
                    // striker key.
                    out.putParcelable("striker", striker.getBattingInfo().isStriker() ? striker : nonStriker);
                    out.putInt("match_id", match.getPkMatchId());
                    if (data.hasExtra("run")) {
                        out.putBoolean("wagon_is_boundary", data.getBooleanExtra("extra_is_boundary", false));
                    }

                    // Fielder selection lists the bowling side's players; bowler_id is fixed at 0.
                    intent.putExtra("team_name", CricUtils.getTeamName(match, bowlingScore));
                    intent.putExtra("teamId", bowlingScore.getFkTeamId());
                    intent.putExtra("bowler_id", 0);
                    intent.putExtra("bowler_id_previous", previousBowlerId);
                    intent.putExtra("select_bowler", "Drop catch player select");
                    intent.putExtra("next_over", battingScore.getOversPlayed());

                    intent.putExtra("bat_match_detail", battingScore);
                    intent.putExtra("match", match);
                    intent.putExtra("current_inning", match.getCurrentInning());
                    // Added last, so any key present both in the returned bundle and above takes
                    // the bundle's value.
                    intent.putExtras(out);

                    // A per-match preference, on by default; when off, the dismissal is always
                    // processed directly without the wagon wheel.
                    if (PrefsHelper.with(this, AppConstants.APP_PREF).getBoolean("waagon_eneble_boundaries-" + match.getPkMatchId(), true)) {

                        String extraType = data.getExtras().getString("extra_type", "");
                        int wagonRun = data.getExtras().getInt("run", 0);

                        saveAuditLog("select_out_of_" + outType + "_" + extraType + "_" + wagonRun);

                        // Decide whether the wagon wheel is shown for this dismissal or the result is processed directly
                        if (!outType.equalsIgnoreCase("retired_hurt") && !outType.equalsIgnoreCase("retired_out")
                                && !outType.equalsIgnoreCase("obstructing_the_field") || wagonRun != 0) {
                            // Run outs always open the wagon wheel; retirements and obstructing
                            // with no runs, byes, leg byes, wides and dot balls skip it, and no
                            // balls skip it unless runs were scored. Example: caught with 4 runs
                            // opens it, retired_hurt with 0 runs does not.
                            if (!outType.equalsIgnoreCase("run_out") && !outType.equalsIgnoreCase("run_out_by_sub")) {
                                if (!extraType.equalsIgnoreCase("bye") && !extraType.equalsIgnoreCase("leg_bye")
                                        && !extraType.equalsIgnoreCase("wide_ball") && !extraType.equalsIgnoreCase("wide_ball_l")
                                        && !extraType.equalsIgnoreCase("dot_ball")) {
                                    if (!extraType.equalsIgnoreCase("no_ball") && !extraType.equalsIgnoreCase("no_ball_l") || wagonRun != 0) {
                                        // Out types rejected by isOutType skip the wagon wheel.
                                        if (isOutType(outType)) {
                                            if (!outType.equalsIgnoreCase("run_out") && !outType.equalsIgnoreCase("run_out_by_sub")) {
                                                if (data.hasExtra("run")) {
                                                    boolean isByeRun = data.getBooleanExtra("extra_is_bye_run", false);
                                                    boolean isLegByeRun = data.getBooleanExtra("extra_is_leg_bye_run", false);
                                                    // Bye runs skip the wagon wheel; leg-bye runs still
                                                    // open it unless the out is a retirement on a
                                                    // no_ball. Example: a leg bye with caught_out opens
                                                    // it.
                                                    if (!isByeRun && (!isLegByeRun
                                                            || !outType.equalsIgnoreCase("retired_hurt") && !outType.equalsIgnoreCase("retired_out")
                                                            || !extraType.equalsIgnoreCase("no_ball"))) {
                                                        startActivityForResult(intent, 10);
                                                        lastRequestCode = 10;
                                                    } else {
                                                        // Processes the built intent as if the wagon wheel
                                                        // had returned it.
                                                        processIntentWithDelay(intent, true);
                                                    }
                                                } else {
                                                    startActivityForResult(intent, 10);
                                                    lastRequestCode = 10;
                                                }
                                            } else {
                                                startActivityForResult(intent, 10);
                                                lastRequestCode = 10;
                                            }
                                        } else {
                                            processIntentWithDelay(intent, true);
                                        }
                                    } else {
                                        processIntentWithDelay(intent, true);
                                    }
                                } else {
                                    processIntentWithDelay(intent, true);
                                }
                            } else {
                                startActivityForResult(intent, 10);
                                lastRequestCode = 10;
                            }
                        } else {
                            processIntentWithDelay(intent, true);
                        }
                    } else {
                        // Preference off: the audit entry carries only the out type.
                        saveAuditLog("select_out_of_" + outType + "_");
                        processIntentWithDelay(intent, true);
                    }
                    break;
                }
                case 6:
                    CricUtils.showToast(this, getString(R.string.msg_moment_captured), 2, false);
                    break;
                case 10:
                    // Wagon wheel returned: its data goes through the same delayed processing as
                    // the direct path.
                    processIntentWithDelay(data, true);
                    break;
                case 8:
                    // Adds the selected player to the fielding side's squad for this match.
                    if (data.hasExtra("Selected Player")) {
                        Player newPlayer = data.getExtras().getParcelable("Selected Player");
                        NorviRex.getInstance();
                        NorviRex.cache.insertTeamPlayer(bowlingScore.getFkTeamId(), match.getPkMatchId(), newPlayer);
                    }
                    break;
                // Replacement batsman: a confirmation dialog is shown, and the swap happens only
                // when its action button is pressed.
                case 5: {
                    Player chPlayer = data.getExtras().getParcelable("Selected Player");
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == com.norvirex.bermudaCricket.R.id.btnAction) {
                                if (striker.getPkPlayerId() == MatchScoreCardActivity.getWicketCount(MatchScoreCardActivity.this)) {
                                    // The replacement inherits the outgoing player's batting info,
                                    // so runs, balls and strike carry over.
                                    chPlayer.setBattingInfo(striker.getBattingInfo());
                                    striker = chPlayer;
                                } else {
                                    chPlayer.setBattingInfo(nonStriker.getBattingInfo());
                                    nonStriker = chPlayer;
                                }
                                NorviRex.getInstance();
                                // After the cache swap, over status, saved state and the over
                                // state are refreshed in that order.
                                NorviRex.cache.replaceBatsman(match.getPkMatchId(), battingScore.getFkTeamId(), MatchScoreCardActivity.getWicketCount(MatchScoreCardActivity.this), chPlayer.getPkPlayerId(), match.getCurrentInning());
                                MatchScoreCardActivity.refreshOverStatus(MatchScoreCardActivity.this);
                                MatchScoreCardActivity.saveMatchState(MatchScoreCardActivity.this);
                                MatchScoreCardActivity activity = MatchScoreCardActivity.this;
                                MatchScoreCardActivity.updateOverState(activity, false, MatchScoreCardActivity.getBallCount(activity), false);
                            }
                        }
                    };

                    // The dialog names the striker when its id equals replaceIndex, otherwise the
                    // non-striker.
                    CricUtils.showAlertDialog(this, getString(R.string.title_replace_batsman), getString(R.string.replace_batsman_confirm_msg, (striker.getPkPlayerId() == replaceIndex ? striker : nonStriker).getName(), chPlayer.getName())
                            , "", Boolean.TRUE, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false);
                    break;
                }
                // Bowler selection: every pending end flag and the wicket side are cleared; a
                // chosen bowler is then set up, or an event returned in place of one is recorded.
                case 4: {
                    isMatchEnded = false;
                    if (isAutoMode) {
                        // In auto mode currentBowler must be non-null here, since its id is read
                        // before the new bowler replaces it.
                        previousBowlerId = currentBowler.getPkPlayerId();
                    } else {
                        isOverComplete = 1;
                        previousBowlerId = 0;
                    }

                    Player player = data.getExtras().getParcelable("Selected Player");
                    isBowlerChanged = false;
                    isInningEnd = false;
                    isAllOutPending = false;
                    isDlsApplied = false;
                    //clear wicket type selection
                    selectedWicketType = 0;
                    rbOverWicket.setChecked(false);
                    rbBetweenWicket.setChecked(false);
                    rbRoundWicket.setChecked(false);
                    // Restores the prompt icon so the new bowler's wicket side is picked afresh.
                    tvBowlerName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.select_wicket_type, 0);

                    if (player != null) {
                        allOutCount = 0;

                        // Captured before the overwrite; a null previous bowler marks the first
                        // bowler in this state.
                        boolean isFirstBowler = currentBowler == null;
                        currentBowler = player;

                        // A bowler with no bowling row gets one with 0 overs and 0 runs for the
                        // batting side's inning; an existing row only has its modified date
                        // refreshed.
                        if (currentBowler.getBowlingInfo() == null) {
                            PlayerBowlingInfo bowling = new PlayerBowlingInfo();
                            bowling.setFkTeamId(bowlingScore.getFkTeamId());
                            bowling.setFkMatchId(bowlingScore.getFkMatchId());
                            bowling.setFkPlayerId(currentBowler.getPkPlayerId());
                            bowling.setOvers("0");
                            bowling.setRun(0);
                            bowling.setCreatedDate(CricUtils.getCurrentDateTime());
                            bowling.setModifiedDate(CricUtils.getCurrentDateTime());
                            bowling.setInning(battingScore.getInning());
                            NorviRex.getInstance();
                            NorviRex.cache.insertBowlingInfo(bowling);

                            currentBowler.setBowlingInfo(bowling);
                        } else {
                            currentBowler.getBowlingInfo().setModifiedDate(CricUtils.getCurrentDateTime());
                            NorviRex.getInstance();
                            NorviRex.cache.updateRecord(PlayerBowlingInfoTable.TABLE_NAME, currentBowler.getBowlingInfo().getContentValueDateUpdate(), PlayerBowlingInfoTable.PK_PLAYER_BOWL_ID + "=='" + currentBowler.getBowlingInfo().getPkPlayerBowlId() + "'", null);
                        }

                        // A NEXT_BOWLER commentary entry is written only for a bowler with no
                        // overs yet, recorded as "" or "0".
                        if (currentBowler.getBowlingInfo().getOvers().equalsIgnoreCase("") || currentBowler.getBowlingInfo().getOvers().equalsIgnoreCase("0")) {
                            NorviRex.getInstance();
                            NorviRex.cache.insertExtendedCommentary(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(),
                                    currentBowler.getBowlingInfo().getFkPlayerId(), lastBallStatistics != null ? lastBallStatistics.getPkMatchStatId() : 0L,
                                    currentBowler.getBowlingInfo().getInning(), BallByBallExtendedCommentary.Type.NEXT_BOWLER, selectedWicketType);
                        }

                        tvBowlerName.setText(currentBowler.getName());
                        tvBowlerStat.setText(currentBowler.getBowlingInfo().getOvers() + "-" + currentBowler.getBowlingInfo().getMaidens() + "-" + currentBowler.getBowlingInfo().getRun() + "-" + currentBowler.getBowlingInfo().getWickets());
                        tvRunStatics.setText(battingScore.getTotalRun() + "/" + battingScore.getTotalWicket());
                        updateOverStatics();

                        Logger.i("CHANGE BOWLER BALL " + currentBall);
                        Logger.i("CHANGE BOWLER changeBowler " + isAutoMode);
                        // currentBall == 1 marks an over boundary: auto mode just clears its flag,
                        // otherwise the ball grid is emptied and strike swaps once the match has
                        // started and both batsmen are present. A change mid-over sets
                        // isMatchEnded instead.
                        if (currentBall == 1) {
                            if (isAutoMode) {
                                isAutoMode = false;
                            } else {
                                ballTypeTexts.clear();
                                gridButtonAdapter.updateList(ballTypeTexts);
                                Logger.d("updateStrike " + isFirstBowler);
                                if (!isMatchNotStarted() && striker != null && nonStriker != null) {
                                    if (striker.getBattingInfo().isStriker()) {
                                        striker.getBattingInfo().setNonStriker();
                                        nonStriker.getBattingInfo().setStriker();
                                    } else {
                                        nonStriker.getBattingInfo().setNonStriker();
                                        striker.getBattingInfo().setStriker();
                                    }
                                }
                            }
                        } else {
                            isAutoMode = false;
                            isMatchEnded = true;
                        }

                        // Persists the batsmen's strike state after any swap above.
                        saveBatsmenState();

                        // After a catch, run out or obstruction, strike is offered for change;
                        // otherwise only the first bowler gets the prompt, and only when the cache
                        // allows it.
                        if (scoringRule != null && (scoringRule.getOutType().equalsIgnoreCase("caught_out")
                                || scoringRule.getOutType().equalsIgnoreCase("caught_out_by_sub") ||
                                scoringRule.getOutType().equalsIgnoreCase("run_out") ||
                                scoringRule.getOutType().equalsIgnoreCase("run_out_by_sub") ||
                                scoringRule.getOutType().equalsIgnoreCase("caught_and_bowled") ||
                                scoringRule.getOutType().equalsIgnoreCase("caught_behind") ||
                                scoringRule.getOutType().equalsIgnoreCase("caught_behind_by_sub") ||
                                scoringRule.getOutType().equalsIgnoreCase("obstructing_the_field"))) {
                            saveAuditLog("popup_strike_change_bowlser_change_after_out");
                            showStrikeChangeDialog();
                        } else if (isFirstBowler) {
                            NorviRex.getInstance();
                            if (NorviRex.cache.canChangeStrike(scoringRuleData.battingTeamMatchDetail)) {
                                saveAuditLog("popup_strike_change_bowlser_change_after_out");
                                showStrikeChangeDialog();
                            }
                        }
                        // Rule data is synced to the new bowler before the power play label is
                        // updated.
                        syncScoringRuleData();
                        updatePowerPlayLabel();
                    } else if (data.getBooleanExtra("is_match_event", false)) {
                        // An event returned in place of a bowler clears the bowler and sets
                        // awaitingOverComplete, which batsman selection checks before offering a
                        // strike change.
                        currentBowler = null;
                        awaitingOverComplete = true;
                        isBowlerChanged = true;

                        matchEventType = data.getStringExtra("extra_match_event");
                        matchEventDesc = data.getStringExtra("extra_match_event_desc");

                        saveAuditLog("bowler_selection_match_event_of_" + matchEventType);
                    } else if (data.getBooleanExtra("is_inning_end", false)) {
                        currentBowler = null;
                        awaitingOverComplete = true;
                        isInningEnd = true;
                        allOutCount = data.getIntExtra("inning_end_all_out", 0);
                        currentRunText = data.getStringExtra("extra_end_reason");
                        saveAuditLog("bowler_selection_inning_end");
                    } else if (data.getBooleanExtra("is_match_end", false)) {
                        currentBowler = null;
                        awaitingOverComplete = true;
                        isAllOutPending = true;
                        saveAuditLog("bowler_selection_match_end");
                    } else if (data.getBooleanExtra("is_dl_applyed", false)) {
                        isDlsApplied = true;
                        saveAuditLog("bowler_selection_DLS_method");
                    }
                    handleEndAction(data, true, false);

                    if (scoringRuleData.prevBowler != null)
                        Logger.d("scoringRuleData prevBowler = " + scoringRuleData.prevBowler.getName());

                    // Once a bowler is set and a crease slot is empty, batsman selection opens
                    // next.
                    if (currentBowler != null && needsBatsmanSelection()) {
                        showPlayerSelectionOut();
                    }

                    // Text comparison, so the location check runs only at exactly "2" or "2.0"
                    // overs played, not at "2.1".
                    if (battingScore.getOversPlayed().equalsIgnoreCase("2") || battingScore.getOversPlayed().equalsIgnoreCase("2.0")) {
                        checkGroundLatLong();
                    }

                    showWicketTypeSelection();

                    // Auto ball video is re-enabled only when both feature flags are 1, the switch
                    // is visible and it was turned off; the ball timer then restarts.
                    if (isBallVideoEnabled == 1 && isVideoAnalyst == 1) {
                        if (layVideoSwitch.getVisibility() == View.VISIBLE && autoBallVideoDisabled) {
                            autoBallVideoDisabled = false;
                            switchAutoBallVideo.setChecked(true);
                            resetBallTimer();
                        }
                    }
                    break;
                }
                default: {
                    // Any other request code is delegated; nothing happens when no handler is set.
                    ActivityResultHandler handler = resultHandler;
                    if (handler != null) {
                        handler.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case 4:
                    // Cancelling bowler selection ends auto mode.
                    if (isAutoMode) {
                        isAutoMode = false;
                    }
                    break;
                // Cancelled inning change: the previous inning is reopened by swapping sides back,
                // clearing its all-out and end time, and moving the match's current inning back by
                // one, e.g. 2 to 1.
                case 22:
                    Logger.d("Activity result resume inning");

                    MatchScore check = battingScore;
                    battingScore = bowlingScore;
                    bowlingScore = check;
                    Team switchTeam = teamA;
                    teamA = teamB;
                    teamB = switchTeam;
                    // Clearing these two fields is what marks the reopened inning as still in
                    // progress when it is persisted below.
                    battingScore.setIsAllOut(0);
                    battingScore.setInningEndTime("");

                    // Rule data is pointed at the swapped details so later scoring uses the
                    // reopened sides.
                    scoringRuleData.battingTeamMatchDetail = battingScore;
                    scoringRuleData.bowlingTeamMatchDetail = bowlingScore;

                    NorviRex.getInstance();
                    NorviRex.cache.updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValues());
                    NorviRex.getInstance();
                    NorviRex.cache.reopenInning(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning());
                    match.setCurrentInning(match.getCurrentInning() - 1);
                    NorviRex.getInstance();
                    NorviRex.cache.updateMatch(match.getPkMatchId(), match.getContentValueInning());

                    setPauseInning(false);
                    // Only when no last ball is held is it reloaded from the cache, by the parsed
                    // overs played in the reopened inning.
                    if (lastBallStatistics == null) {
                        NorviRex.getInstance();
                        lastBallStatistics = NorviRex.cache.getBallStatistics(match.getPkMatchId(), battingScore.getFkTeamId(), CricUtils.parseOvers(battingScore.getOversPlayed()), match.getCurrentInning());
                    }

                    // With a last ball available, the ball grid is rebuilt from scratch and pushed
                    // to the adapter.
                    if (lastBallStatistics != null) {
                        Logger.d("set Ball list " + ballTypeTexts.size());
                        ballTypeTexts.clear();
                        buildBallTypeList();
                        Logger.d("set Ball list size " + ballTypeTexts.size());
                        gridButtonAdapter.updateList(ballTypeTexts);
                    }
                    refreshScoreboard();
                    break;
            }
        }
    }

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
      Logger.d("RECALL");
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
      previousBowler = null;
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
          cancelStreamingTimer();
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

        Logger.d("STATE RESTORE");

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

        Logger.d("STATE SAVE");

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


    /**
     * Request code for the bowler-selection screen; startNextOver also copies it into
     * lastRequestCode.
     */
    private static final int REQUEST_BOWLER = 4;

    /**
     * processIntentWithDelay compares this with 1, together with a disabled record button, to
     * decide whether to wait before handling a result.
     */
    public static int recordStatus;
    /**
     * Passed unchanged into every BallStatistics row built by handleWicket.
     */
    public static int legalBallCount = 0;
    public boolean isMatchEvent = false;

    /**
     * Sends a pause-inning request; only after the server accepts it does the callback fill in
     * missing batting rows and, when isResume is true, reset or clear the local scoring state.
     */
    public final void pauseInning(boolean isResume) {

        // The request carries the match id and a fixed 0.
        CheckUserTokenRequest checkUserTokenRequest = new CheckUserTokenRequest(String.valueOf(match.getPkMatchId()),0);
        Logger.d("request " + checkUserTokenRequest.toString());
        final Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        ApiClient.execute("set_pause_inning", NorviRex.api.setPauseInning(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(),
                checkUserTokenRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The dialog is dismissed before the error check, so it closes on both failure and
                // success.
                AppUtils.dismissDialog(progressDialog);
                if (err != null) {
                    Logger.d("err " + err);
                    AppUtils.showToast(MatchScoreCardActivity.this, err.getMessage(), 1, false);
                    // On an error nothing is cached and no scoring state changes.
                    return;
                }

                // make sure both batsmen have a batting info entry

                if (scoringRuleData.batsmanA != null) {
                    // The lookup is keyed by match, team, inning and player, and a row is inserted
                    // only when isBattingInfoAvailable reports none, so repeated calls do not add
                    // duplicates.
                    if (!AppUtils.isBattingInfoAvailable(NorviRex.getInstance().cache.getBattingInfo(scoringRuleData.match.getPkMatchId()
                            , scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanA.getPkPlayerId()))) {
                        NorviRex.getInstance().cache.insertBattingInfo(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                                scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanA.getPkPlayerId(), match.getCurrentInning());
                    }
                }

                if (scoringRuleData.batsmanB != null) {
                    if (!AppUtils.isBattingInfoAvailable(NorviRex.getInstance().cache.getBattingInfo(scoringRuleData.match.getPkMatchId()
                            , scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.battingTeamMatchDetail.getInning(), scoringRuleData.batsmanB.getPkPlayerId()))) {
                        NorviRex.getInstance().cache.insertBattingInfo(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                                scoringRuleData.battingTeamMatchDetail.getFkTeamId(), scoringRuleData.batsmanB.getPkPlayerId(), match.getCurrentInning());
                    }
                }

                // The payload is only logged, and the cast assumes it is a JsonObject.
                if (baseResponse.getData() != null) {
                    Logger.d("jsonObject " + ((JsonObject) baseResponse.getData()).toString());
                }

                // On resume, a paused state makes resetScoringState run and stops here; otherwise,
                // when no bowler is set, clearBallState runs.
                if (isResume) {
                    if (isPaused(MatchScoreCardActivity.this)) {
                        resetScoringState(MatchScoreCardActivity.this);
                        return;
                    }
                    if (currentBowler == null) {
                        clearBallState(MatchScoreCardActivity.this);
                    }
                }
            }
        });
    }

    /**
     * Handles the dismissal screen's result; data and its extras must be non-null, because the
     * dismissed batsman is read from them at once. The initial ball text is the cached name of
     * that batsman's dismiss type, and the retired, time-out and run-out branches below replace
     * it.
     */
    public final void handleWicket(Intent data) {
        int wkPlayerId = 0;
        scoringRuleData.isNotOut = false;
        isRetiredHurt = false;
        scoringRuleData.dismissedBatsman = data.getExtras().getParcelable("dismissed_batsman");
        String ballText = NorviRex.cache.getDismissTypeName(scoringRuleData.dismissedBatsman.getBattingInfo().getFkDismissTypeId());

        // Every result flag is cleared first, so only the single branch chosen below can set one.
        isAllOutPending = false;
        isMatchEvent = false;
        isInningEnd = false;
        isDlsApplied = false;
        isLowBattery = false;
        // A selected player means play goes on with a new batsman; otherwise the first true flag,
        // in this order, decides what follows: match event, inning end, match end, DLS,
        // extra_out_apply, all out.
        if (data.hasExtra("Selected Player")) {
            allOutCount = 0;
            scoringRuleData.newBatsman = data.getExtras().getParcelable("Selected Player");
        } else {
            scoringRuleData.newBatsman = null;
            if (data.getBooleanExtra("is_match_event", false)) {
                isMatchEvent = true;
                matchEventType = data.getStringExtra("extra_match_event");
                matchEventDesc = data.getStringExtra("extra_match_event_desc");
                saveAuditLog("batsman_selection_match_event_of_" + matchEventType);
            } else if (data.getBooleanExtra("is_inning_end", false)) {
                isInningEnd = true;
                allOutCount = data.getIntExtra("inning_end_all_out", 0);
                currentRunText = data.getStringExtra("extra_end_reason");
                saveAuditLog("batsman_selection_inning_end");
            } else if (data.getBooleanExtra("is_match_end", false)) {
                isAllOutPending = true;
                saveAuditLog("batsman_selection_match_end");
            } else if (data.getBooleanExtra("is_dl_applyed", false)) {
                isDlsApplied = true;
                saveAuditLog("batsman_selection_DLS_method");
            } else if (data.getBooleanExtra("extra_out_apply", false)) {
                isLowBattery = true;
            } else if (data.getBooleanExtra("extra_is_all_out", false)) {
                isAllOutPending = true;
                allOutCount = 1;
            }
        }

        // outType may be null, and every check on it below tests for that first.
        String outType = data.getExtras().getString("out_type");
        // "0" stands for no extra; the legal-ball check near the end compares against it.
        String extraType = data != null && data.getExtras() != null && data.getExtras().getString("extra_type") != null ? data.getExtras().getString("extra_type") : "0";
        String runType;
        int runOnExtraType = 0;
        int batsmanRun;
        int extraTypeRun = 0;
        int extraTypeId = 0;
        boolean isBoundary = false;
        boolean isBye = false;
        boolean isLegBye = false;

        // Fielders missing from the result are set to null, so a previous dismissal's fielders are
        // never carried over.
        if (data.hasExtra("fielder1")) {
            scoringRuleData.dismissAssistantPlayer1 = data.getExtras().getParcelable("fielder1");
        } else {
            scoringRuleData.dismissAssistantPlayer1 = null;
        }

        if (data.hasExtra("fielder2")) {
            scoringRuleData.dismissAssistantPlayer2 = data.getExtras().getParcelable("fielder2");
        } else {
            scoringRuleData.dismissAssistantPlayer2 = null;
        }

        // Runs and the boundary, bye and leg-bye flags are read only when "run" is present;
        // otherwise they stay 0 or false.
        if (data.hasExtra("run")) {
            runOnExtraType = data.getExtras().getInt("run");
            isBoundary = data.getBooleanExtra("extra_is_boundary", false);
            isBye = data.getBooleanExtra("extra_is_bye_run", false);
            isLegBye = data.getBooleanExtra("extra_is_leg_bye_run", false);
        }

        // split the runs into batsman runs and runs counted as extras
        if (data.hasExtra("extra_type")) {
            extraType = data.getExtras().getString("extra_type");
            extraTypeRun = data.getExtras().getInt("extra_type_run");
            extraTypeId = data.getExtras().getInt("extra_type_ID");

            // A no-ball with byes or leg byes becomes no_ball_bye or no_ball_leg_bye with a
            // looked-up extra id, and its runs stay as extra runs; a plain no-ball moves the runs
            // to the batsman, so a no-ball with run 2 gives batsmanRun 2 and runOnExtraType 0.
            if (extraType.equals("no_ball") || extraType.equals("no_ball_l")) {
                if (isBye) {
                    // "NB-B" is chosen when the no-ball settings apply or the per-match pref is
                    // false; "NB-B-L" only when neither holds. The leg-bye branch below chooses
                    // the same way.
                    String type = AppUtils.isNoBallSettingsApplicable(match, battingScore) ||
                            !PrefsHelper.getPrefs(NorviRex.getInstance().getApplicationContext(), AppConstants.PREF_NAME).getBoolean("pref_no_ball_legal_ball-" + match.getPkMatchId()
                                    , false) ? "NB-B" : "NB-B-L";
                    extraTypeId = NorviRex.getInstance().cache.getExtraTypeId(type);
                    extraType = "no_ball_bye";
                    batsmanRun = 0;
                } else if (isLegBye) {
                    String type = AppUtils.isNoBallSettingsApplicable(match, battingScore) ||
                            !PrefsHelper.getPrefs(NorviRex.getInstance().getApplicationContext(), AppConstants.PREF_NAME).getBoolean("pref_no_ball_legal_ball-" + match.getPkMatchId()
                                    , false) ? "NB-LB" : "NB-LB-L";
                    extraTypeId = NorviRex.getInstance().cache.getExtraTypeId(type);
                    extraType = "no_ball_leg_bye";
                    batsmanRun = 0;
                } else {
                    batsmanRun = runOnExtraType;
                    runOnExtraType = 0;
                }
            } else if (extraType.equals("wide_ball") || extraType.equals("wide_ball_l") || extraType.equals("bye")
                    || extraType.equals("leg_bye")) {
                // Wides, byes and leg byes give the batsman nothing, so a wide with run 1 leaves
                // batsmanRun 0 and runOnExtraType 1.
                batsmanRun = 0;
            } else {
                // Any other extra type credits the runs to the batsman and leaves runOnExtraType
                // unchanged.
                batsmanRun = runOnExtraType;
            }
        } else {
            // With no extra, every run is the batsman's: run 3 gives batsmanRun 3 and
            // runOnExtraType 0.
            batsmanRun = runOnExtraType;
            runOnExtraType = 0;
        }

        // The run type defaults to "0" and, with extraType and outType, is the key for the scoring
        // rule lookup.
        if (data.hasExtra("run_type")) {
            runType = data.getExtras().getString("run_type");
        } else {
            runType = "0";
        }


        // For retired and retired hurt, both the not-out flag and the display text come from the
        // Intent; the not-out flag later decides the out value of 0 or 1 in the ball row.
        if (outType != null && outType.equalsIgnoreCase("retired_hurt")) {
            scoringRuleData.isNotOut = data.getExtras().getBoolean("extra_is_not_out");
            ballText = data.getExtras().getString("extra_out_text");

        } else if (outType != null && outType.equalsIgnoreCase("retired")) {
            scoringRuleData.isNotOut = data.getExtras().getBoolean("extra_is_not_out");
            ballText = data.getExtras().getString("extra_out_text");
        } else if (outType != null && outType.equalsIgnoreCase("time_out")) {
            ballText = "TMO";
        } else if (outType != null && (outType.equalsIgnoreCase("run_out") || outType.equalsIgnoreCase("run_out_by_sub"))) {
            // The text uses whichever run count is non-zero, so batsmanRun 0 with runOnExtraType 1
            // gives "1,RNO", and batsmanRun 2 gives "2,RNO".
            ballText = (batsmanRun == 0 ? runOnExtraType : batsmanRun) + ",RNO";
            // A fielder whose id matches the player in the bowling team's cached playing squad is
            // stored as the ball's WK player id; the first fielder is checked first, and the id
            // stays 0 when neither matches or no squad is cached.
            PlayingSquad playingSquad = NorviRex.getInstance().cache.getPlayingSquad(scoringRuleData.bowlingTeamMatchDetail.getFkTeamId(),
                    scoringRuleData.match.getPkMatchId());
            if (playingSquad != null && scoringRuleData.dismissAssistantPlayer1 != null && scoringRuleData.dismissAssistantPlayer1.getPkPlayerId() == playingSquad.getFkPlayerId()) {
                wkPlayerId = scoringRuleData.dismissAssistantPlayer1.getPkPlayerId();
            } else if (playingSquad != null && scoringRuleData.dismissAssistantPlayer2 != null && scoringRuleData.dismissAssistantPlayer2.getPkPlayerId() == playingSquad.getFkPlayerId()) {
                wkPlayerId = scoringRuleData.dismissAssistantPlayer2.getPkPlayerId();
            }
        }

        Logger.d("isNotOut " + scoringRuleData.isNotOut);
        Logger.d("extraType " + extraType);
        Logger.d("runType " + runType);
        Logger.d("outType " + outType);

        Logger.d("isBoundary " + isBoundary);
        Logger.d("isBye " + isBye);

        // An existing batting row for the new batsman is reused with its status and dismiss type
        // reset; otherwise a new row is saved one place after the current batting position, so
        // position 5 gives 6.
        if (scoringRuleData.newBatsman != null) {
            PlayerBattingInfo playerBattingInfo = NorviRex.getInstance().cache.getPlayerBattingInfo(match.getPkMatchId(), battingScore.getFkTeamId(),
                    scoringRuleData.newBatsman.getPkPlayerId(), match.getCurrentInning());

            if (playerBattingInfo == null) {
                playerBattingInfo = new PlayerBattingInfo();
                playerBattingInfo.setStatus("");
                playerBattingInfo.setOutOther("");
                playerBattingInfo.setFkTeamId(battingScore.getFkTeamId());
                playerBattingInfo.setFkMatchId(match.getPkMatchId());
                playerBattingInfo.setFkPlayerId(scoringRuleData.newBatsman.getPkPlayerId());
                playerBattingInfo.setInning(battingScore.getInning());
                int position = NorviRex.getInstance().cache.getBattingPosition(battingScore.getFkMatchId()
                        , battingScore.getFkTeamId(), battingScore.getInning());

                playerBattingInfo.setPosition(position + 1);
                NorviRex.getInstance().cache.saveBattingInfo(playerBattingInfo);
            } else {
                playerBattingInfo.setStatus("");
                playerBattingInfo.setFkDismissTypeId(0);
                NorviRex.getInstance().cache.updateBattingInfo(playerBattingInfo.getPkPlayerBatId(), playerBattingInfo.getContentValueOutUpdate());
            }

            // save new batsman entry in ball list
            NorviRex.getInstance().cache.insertBallStatistics(playerBattingInfo.getFkMatchId(), playerBattingInfo.getFkTeamId()
                    , playerBattingInfo.getFkPlayerId(), lastBallStatistics != null ? lastBallStatistics.getPkMatchStatId() : 0L, playerBattingInfo.getInning()
                    , BallByBallExtendedCommentary.Type.NEXT_BATSMAN, 0);

            // Attaching the row lets later code reach the new batsman's batting info through the
            // player.
            scoringRuleData.newBatsman.setBattingInfo(playerBattingInfo);
        }
        // The undo snapshot is taken before scoringRule and lastBallStatistics are replaced for
        // this ball.
        saveUndoState();
        scoringRule = NorviRex.getInstance().cache.getScoringRule(runType, extraType, outType);

        // Wagon values are truncated to whole numbers, so 47.8 becomes 47.
        int wagonAngle = (int) data.getDoubleExtra("extra_wagon_angle", 0.0);
        int wagonPercentage = (int) data.getDoubleExtra("extra_wagon_percentage", 0.0);

        int playerID = data.getIntExtra("playerId", 0);
        int rsPlayerID = data.getIntExtra("rs_playerId", 0);
        int runsSaved = data.getIntExtra("runs_saved", 0);
        int rmPlayerID = data.getIntExtra("rm_playerId", 0);
        int runsMissed = data.getIntExtra("runs_missed", 0);
        int isBrilliantCatch = data.getIntExtra("is_brilliant_catch", 0);

        // Striker and non-striker ids are chosen from the striker's batting-info flags, so the
        // striker and nonStriker fields need not match who is on strike. The out value is 1 unless
        // isNotOut is set.
        lastBallStatistics = new BallStatistics(0, battingScore.getFkTeamId()
                , match.getPkMatchId(), currentBowler.getPkPlayerId()
                , striker.getBattingInfo().isStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId()
                , striker.getBattingInfo().isNonStriker() ? striker.getPkPlayerId() : nonStriker.getPkPlayerId()
                , batsmanRun, NorviRex.getInstance().getCurrentUser().getUserId(), extraTypeId, extraTypeRun, runOnExtraType
                , !scoringRuleData.isNotOut ? 1 : 0
                , scoringRuleData.dismissedBatsman.getBattingInfo().getFkDismissTypeId(), scoringRuleData.dismissedBatsman.getPkPlayerId()
                , getCurrentOver(), isBoundary ? 1 : 0, getCurrentBallText(), battingScore.getInning(), scoringRule.getUpdateOver(),
                extraType, wagonAngle, wagonPercentage, playerID, rsPlayerID, runsSaved, rmPlayerID, runsMissed, legalBallCount);
        lastBallStatistics.setIsBrilliantCatch(isBrilliantCatch);

        lastBallStatistics.setFkWKPlayerId(wkPlayerId);
        // undoRuleData must already exist; the same static object is filled and pushed.
        undoRuleData.ballStatistics = lastBallStatistics;
        undoRuleData.previousBall = (previousBallStatistics != null) ? previousBallStatistics.getBall() : lastBallStatistics.getBall();
        undoRuleData.currentBall = lastBallStatistics.getBall();
        undoManager.push(undoRuleData);

        // The recorded ball is typed "wicket" and carries the display text, the extra type and the
        // extra runs.
        BallTypeText ballTypeText = new BallTypeText();
        ballTypeText.setText(ballText);
        ballTypeText.setType("wicket");
        ballTypeText.setExtraType(extraType);
        ballTypeText.setExtraRun(runOnExtraType);

        recordBall(ballTypeText);

        // Only a ball with no extra, a bye, a leg bye or an extra id that isLegalBallExtra accepts
        // advances the count; other wides and no-balls do not.
        if (extraType.equalsIgnoreCase("0") || extraType.equalsIgnoreCase("leg_bye")
                || extraType.equalsIgnoreCase("bye") || AppUtils.isLegalBallExtra(extraTypeId)) {
            advanceBall();
        }

        // The end action runs first, and only then is the dismissed batsman cleared, so the next
        // wicket starts without one.
        handleEndAction(data, true, true);

        scoringRuleData.dismissedBatsman = null;
    }

    /**
     * Sends start-inning with the match id, batting team id, current inning and "0"; from the
     * second inning on, the "Innings Started" event is saved locally before the request, so it is
     * kept even if the request fails.
     */
    public final void startNewInning() {
        SetMatchStartInningRequest startInningRequestRequest = new SetMatchStartInningRequest(
                String.valueOf(match.getPkMatchId()), String.valueOf(battingScore.getFkTeamId()),
                String.valueOf(match.getCurrentInning()), "0");

        Logger.d("request " + startInningRequestRequest.toString());

        if (match.getCurrentInning() > 1) {
            NorviRex.getInstance().cache.saveMatchEvent(scoringRuleData, "Innings Started", 0);
        }

        final Dialog progressDialog = AppUtils.showProgressDialog(this, true);

        ApiClient.execute("set_start_inning", NorviRex.api.setStartInning(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(),
                startInningRequestRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                if (err != null) {
                    AppUtils.dismissDialog(progressDialog);
                    Logger.d("err " + err);
                    AppUtils.showToast(MatchScoreCardActivity.this, err.getMessage(), 1, false);
                    return;
                }

                // JSONObject is built only to check that the payload parses; a JSONException skips
                // the toast and updateOverState, but the dialog has already closed.
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("jsonObject " + jsonObject.toString());

                try {
                    AppUtils.dismissDialog(progressDialog);

                    new JSONObject(jsonObject.toString());
                    AppUtils.showToast(MatchScoreCardActivity.this, getString(com.norvirex.norvirex.R.string.inning_start), 2, false);
                    updateOverState(MatchScoreCardActivity.this, false, getBallCount(MatchScoreCardActivity.this), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called back from the over-complete dialog; it updates the bowler's over count first, then
     * opens bowler selection.
     */
    @Override
    public void startNextOver() {
        awaitingOverComplete = false;
        NorviRex.getInstance().cache.updateBowlerOverCount(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(),
                match.getCurrentInning());

        if (isEndOverPending) {
            isEndOverPending = false;
        }

        if (isOverEnding) {
            isOverEnding = false;
            syncScoringRuleData();
            // A whole-number overs value such as "5", unlike "4.3", means the over is finished,
            // and only then is its summary saved with the next bowler.
            if (!scoringRuleData.battingTeamMatchDetail.getOversPlayed().contains(".")) {
                Logger.d("OVER SUMMARY ENTRY " + scoringRuleData.battingTeamMatchDetail.getOversPlayed());

                if (NorviRex.getInstance().cache != null) {
                    EndOverSummary summary = NorviRex.getInstance().cache.getEndOverSummary(scoringRuleData.battingTeamMatchDetail.getFkMatchId(),
                            scoringRuleData.battingTeamMatchDetail.getFkTeamId(),
                            scoringRuleData.bowler.getPkPlayerId(),
                            scoringRuleData.currentBall.getCurrentOver(),
                            scoringRuleData.battingTeamMatchDetail.getInning());

                    Player nextBowler = NorviRex.getInstance().cache.getNextBowler(scoringRuleData.battingTeamMatchDetail, scoringRuleData.bowlingTeamMatchDetail);
                    NorviRex.getInstance().cache.saveEndOverSummary(scoringRuleData, summary, nextBowler);
                }
            }

            // The state is reloaded before the counters move to ball 1 of the next over.
            loadScoringState();
            currentBall = 1;
            currentOver++;
        }

        //new over started
        String team;
        // The first inning shows the batting team's name; later innings reuse the target label's
        // text.
        if (match.getCurrentInning() == 1) {
            team = AppUtils.getBattingTeamName(match, battingScore);
        } else {
            team = tvTarget.getText().toString();
        }

        // Both menus stay hidden until a new bowler is chosen.
        setAddBallMenuVisible(false);
        setForceEndOverMenuVisible(false);

        // Passes the current and previous bowler ids along with the match and batting details; the
        // result returns under REQUEST_BOWLER.
        Intent bowlerSelection = new Intent(MatchScoreCardActivity.this, TeamPlayerActivity.class);
        bowlerSelection.putExtra("team_name", team);
        bowlerSelection.putExtra("teamId", bowlingScore.getFkTeamId());
        bowlerSelection.putExtra("bowler_id", currentBowler.getPkPlayerId());
        bowlerSelection.putExtra("bowler_id_previous", previousBowlerId);
        bowlerSelection.putExtra("select_bowler", "BowlerSelectionOverComplete");
        bowlerSelection.putExtra("next_over", battingScore.getOversPlayed());
        bowlerSelection.putExtra("bat_match_detail", battingScore);
        bowlerSelection.putExtra("match", match);
        bowlerSelection.putExtra("match_id", bowlingScore.getFkMatchId());
        bowlerSelection.putExtra("current_inning", match.getCurrentInning());
        startActivityForResult(bowlerSelection, REQUEST_BOWLER);
        lastRequestCode = REQUEST_BOWLER;
    }

    /**
     * When onEndResume is set and a recording is running, meaning recordStatus is 1 and the record
     * button is disabled, the result goes to deliverIntentResult after 1.5 seconds on this
     * thread's Handler; otherwise handleIntentResult runs at once.
     */
    public final void processIntentWithDelay(final Intent data, boolean onEndResume) {
        // wait for a running recording to finish before handling the result
        if (onEndResume && recordStatus == 1 && !btnRecord.isEnabled()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    deliverIntentResult(MatchScoreCardActivity.this, data);
                }
            }, 1500L);
        } else {
            handleIntentResult(data);
        }
    }
    public boolean isBallDeleted = false;

    /**
     * Reloads everything that scoring depends on for the over of the current last ball, then
     * rebuilds the ball buttons and restarts sync. lastBallStatistics must be non-null on entry,
     * because its over number is read before anything else.
     */
    public final void reloadCurrentBall() {
        extraRunsCount = 1;
        // Replaces lastBallStatistics with the database row for the same over and the current
        // inning.
        lastBallStatistics = NorviRex.getApp().database.getBallStatisticsOfOver(match.getPkMatchId(), battingScore.getFkTeamId(), lastBallStatistics.getCurrentOver(), match
                .getCurrentInning());
        // Recording the ball's primary key lets isBallChanged return false while this same ball is
        // still the last one.
        lastBallText = lastBallStatistics.getPkMatchStatId() + "";
        // Both scores are fetched again by their own inning number, so any totals changed in the
        // database take effect.
        battingScore = NorviRex.getApp().database.getMatchScore(match.getPkMatchId(), battingScore.getInning());
        bowlingScore = NorviRex.getApp().database.getMatchScore(match.getPkMatchId(), bowlingScore.getInning());
        // After a wicket, only the surviving batter is loaded. If the dismissed id equals the
        // striker's id, the non-striker is kept and the striker slot is left null for a new
        // batter. Otherwise the striker is kept and the non-striker slot is null.
        if (lastBallStatistics.getFkDismissTypeID() != 0) {
            if (lastBallStatistics.getFkDismissPlayerID() == lastBallStatistics.getFkSbPlayerId()) {
                nonStriker = NorviRex.getApp().database.getBatsman(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning(),
                        lastBallStatistics.getFkNsbPlayerId());
                // The returned player's batting info carries its role flag, so it is set again
                // after loading.
                nonStriker.getBattingInfo().setNonStriker();
                striker = null;
            } else {
                striker = NorviRex.getApp().database.getBatsman(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning(), lastBallStatistics
                        .getFkSbPlayerId());
                striker.getBattingInfo().setStriker();
                nonStriker = null;
            }
        } else {
            striker = NorviRex.getApp().database.getBatsman(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning(), lastBallStatistics
                    .getFkSbPlayerId());
            nonStriker = NorviRex.getApp().database.getBatsman(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning(), lastBallStatistics
                    .getFkNsbPlayerId());
            nonStriker.getBattingInfo().setNonStriker();
            striker.getBattingInfo().setStriker();
        }
        // The bowler is found with the bowling team's id but the batting score's inning number,
        // because both refer to the same inning.
        currentBowler = NorviRex.getApp().database.getBowler(match.getPkMatchId(), bowlingScore
                .getFkTeamId(), battingScore.getInning(), lastBallStatistics.getFkBowlerPlayerId());
        partnership = NorviRex.getApp().database.getPartnership(match.getPkMatchId(), battingScore.getFkTeamId());

        // The batters are saved and the undo copy is taken before previousBallStatistics is
        // cleared, so the undo snapshot holds the freshly loaded players.
        saveBatsmenState();
        copyScoringDataToUndo();
        previousBallStatistics = null;

        NorviRex.getApp().database.updateMatchData(match.getPkMatchId());

        if (lastBallStatistics != null) {
            // The list is cleared before it is rebuilt so that the buttons of the over are not
            // added twice; the adapter then gets the same list.
            ballTypeTexts.clear();
            buildBallTypeList();
            gridButtonAdapter.setItems(ballTypeTexts);
        }
        refreshScoreboard();
        // Restarts score sync with the current ballCount after the screen has been refreshed.
        startScoringSync(false, ballCount, false);
    }

    /**
     * Decides whether the last ball differs from where scoring was resumed. It returns false when
     * lastBallText already equals the last ball's key. It also returns false when teamA is the
     * tracked team and either there is no last ball or resumeOver equals the ball's over. A ball
     * value without a decimal is normalised first: ball "3" becomes "3.0", which matches
     * resumeOver "3.0" and gives false.
     */
    public final boolean isBallChanged() {
        String oversPlayedInner = "";
        // With no last ball, oversPlayedInner stays empty, so only the null-ball check below can
        // return false.
        if (lastBallStatistics != null) {
            oversPlayedInner = lastBallStatistics.getBall();
            if (lastBallText.length() > 0 && lastBallText.equalsIgnoreCase(lastBallStatistics.getPkMatchStatId() + "")) {
                return false;
            } else {
                if (!lastBallStatistics.getBall().contains(".")) {
                    oversPlayedInner = lastBallStatistics.getBall() + ".0";
                }
            }
        }

        if (teamA != null && teamA.getPk_teamID() == teamId && lastBallStatistics == null)
            return false;

        if (teamA != null && teamA.getPk_teamID() == teamId && resumeOver.equalsIgnoreCase(oversPlayedInner)) {
            return false;
        }

        return true;
    }

    /**
     * Shows overs played with a limit suffix in single-innings matches. The suffix is chosen in
     * this order: DLS revised overs, then VJD revised overs, then reduced overs, then the
     * configured overs. For example, 12.3 overs played with 18 revised overs under DLS shows
     * "(12.3/18-DLS)".
     */
    public final void updateOverStatics() {
        if (match.getInning() == 1) {
            if (match.getIsDL() == 1)
                tvOverStatics.setText("(" + battingScore.getOversPlayed() + "/" + battingScore.getRevisedOvers() + "-DLS)");
            else if (match.getIsVJD() == 1)
                tvOverStatics.setText("(" + battingScore.getOversPlayed() + "/" + battingScore.getRevisedOvers() + "-VJD/Oth)");
            else if (!CricUtils.isEmpty(match.getOverReduce()))
                tvOverStatics.setText("(" + battingScore.getOversPlayed() + "/" + match.getOverReduce() + "-RO)");
            else
                tvOverStatics.setText("(" + battingScore.getOversPlayed() + "/" + match.getOvers() + ")");
        } else {
            // Matches with two innings per side show only the overs played, with no limit.
            tvOverStatics.setText("(" + battingScore.getOversPlayed() + ")");
        }
    }

    @Override
    public void onLocationNotFound() {
        CricUtils.showToast(this, getString(R.string.error_location_not_found), 1, false);
    }

    /**
     * Hides both end-over buttons on every call, but restores ball and over from the last ball
     * only once.
     */
    public final void hideEndOverButtons() {
        btnEndOverInning.setVisibility(View.GONE);
        btnEndOverInning1.setVisibility(View.GONE);

        if (!isOverEnding) {
            isOverEnding = true;
            restoreBallAndOverFromLast();
        }
    }

    /**
     * Closes every DialogFragment currently attached to this activity's fragment manager and
     * leaves other fragments alone.
     */
    public final void dismissFragmentDialogs() {
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList.size() > 0) {
            for (int i = 0; i < fragmentList.size(); i++) {
                if (fragmentList.get(i) instanceof DialogFragment)
                    ((DialogFragment) fragmentList.get(i)).dismiss();
            }
        }
    }

    /**
     * Restores a resumed session. It loads the last ball for the overs already played and the
     * current partnership, then decides whether ball buttons for the current over need rebuilding
     * and whether a batter or bowler must be picked.
     */
    public final void restoreResumedBall() {
        // Defaults to an empty string when the extra is absent, which makes the key comparison in
        // isBallChanged fail.
        lastBallText = getIntent().getExtras().getString("resume_ball", "");
        lastBallStatistics = NorviRex.getApp().database.getLastBallStatistics(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getOversPlayed(), match.getCurrentInning());
        scoringRuleData.currentBall = lastBallStatistics;
        partnership = NorviRex.getApp().database.getPartnership(match.getPkMatchId(), battingScore.getFkTeamId());
        scoringRuleData.partnership = partnership;
        if (lastBallStatistics != null) {
            syncBallAndOver();
            Logger.d("RESUME " + lastBallStatistics.getBall());
            // Buttons are rebuilt only when the over is unfinished: the ball's decimal part must
            // be at most 5, and overs played must have no decimal or a decimal above 0. For
            // example, ball "4.3" with overs played "4.3" rebuilds the list, while ball "4.6" does
            // not.
            if (lastBallStatistics.getBall().contains(".") || lastBallStatistics.getBall().equalsIgnoreCase(battingScore.getOversPlayed())) {
                String ball[] = lastBallStatistics.getBall().split("\\.");
                String over[] = battingScore.getOversPlayed().split("\\.");
                if (ball.length > 1 && Integer.parseInt(ball[1]) <= 5) {
                    if (over.length > 1) {
                        if (Integer.parseInt(over[1]) > 0)
                            buildBallTypeList();
                    } else
                        buildBallTypeList();
                }
            }

            // Fallback for a last ball with no decimal part whose isCountBall is 0: if the list is
            // still empty, the current over's buttons are built anyway.
            if (ballTypeTexts != null && ballTypeTexts.size() == 0) {
                if (!lastBallStatistics.getBall().contains(".") && lastBallStatistics.getIsCountBall() == 0)
                    buildBallTypeList();
            }
        }
        Logger.d("reCode " + lastRequestCode);
        // For any other request code, a missing batter is asked for first, otherwise a missing
        // bowler, and then the inning is unpaused.
        if (lastRequestCode != 22) {
            if (needsBatsmanSelection()) {
                showPlayerSelectionOut();
            } else if (currentBowler == null) {
                openBowlerSelection();
            }

            setPauseInning(false);
        }
    }

    /**
     * Has no effect unless fiveSevenBall is 1, so the item keeps its menu-defined visibility
     * otherwise.
     */
    public final void setAddBallMenuVisible(boolean isVisible) {
        if (fiveSevenBall == 1) {
            navigationView.getMenu().findItem(R.id.navAddAnotherBall).setVisible(isVisible);
            navigationView.invalidate();
        }

    }

    public void dismissScoreSheetDialog() {
        if (bottomSheetHelper != null) {
            bottomSheetHelper.dismiss();
        }
    }

    /**
     * Points scoringRuleData at the current static instances. Call it after any of them is
     * reassigned, or the rules keep working on the old objects.
     */
    public final void syncScoringRuleData() {
        scoringRuleData.bowler = currentBowler;
        scoringRuleData.batsmanA = striker;
        scoringRuleData.batsmanB = nonStriker;
        scoringRuleData.currentBall = lastBallStatistics;
        scoringRuleData.battingTeamMatchDetail = battingScore;
        scoringRuleData.bowlingTeamMatchDetail = bowlingScore;
        scoringRuleData.match = match;
        scoringRuleData.partnership = partnership;
    }

    /**
     * Like setAddBallMenuVisible, this only acts when fiveSevenBall is 1.
     */
    public final void setForceEndOverMenuVisible(boolean isVisible) {
        if (fiveSevenBall == 1) {
            navigationView.getMenu().findItem(R.id.navForceEndOver).setVisible(isVisible);
            navigationView.invalidate();
        }

    }

    /**
     * Resets the power-play display, loads the header image and runs initScoreCard. It then
     * registers this activity for drawer clicks, restyles every item and submenu item, and sets
     * which items are visible.
     */
    public final void setupNavigationMenu() {
        powerPlayOvers.clear();
        tvPowerPlay.setText("");
        tvPowerPlay.setVisibility(View.GONE);
        CricUtils.loadImage(this, "https://media.example/android_resources/scoring_header_bg.png", imgBg, false, false, -1, false, null, "", "");
        initScoreCard();
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        // Submenu items are restyled before their parent item; both go through applyMenuItemFont.
        for (int j = 0; j < menu.size(); j++) {
            MenuItem mi = menu.getItem(j);
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int k = 0; k < subMenu.size(); k++) {
                    applyMenuItemFont(subMenu.getItem(k));
                }
            }
            applyMenuItemFont(mi);
        }
        MenuItem navEndInnings = navigationView.getMenu().findItem(R.id.navEndInnings);
        MenuItem navChangeMaxOvers = navigationView.getMenu().findItem(R.id.navChangeMaxOvers);
        navigationView.getMenu().findItem(R.id.navEvent);
        MenuItem navEditScore = navigationView.getMenu().findItem(R.id.navEditScore);
        MenuItem navPowerPlay = navigationView.getMenu().findItem(R.id.navPowerPlay);
        navEditScore.setVisible(isLiveMatchEditScore == 1 ? true : false);
        // End Innings is hidden in the final inning: inning 2 of a one-innings match or inning 4
        // of a two-innings match.
        if ((match.getInning() == 1 && match.getCurrentInning() == 2) || (match.getInning() == 2 && match.getCurrentInning() == 4)) {
            navEndInnings.setVisible(false);
        } else {
            navEndInnings.setVisible(true);
        }

        // Two-innings matches have no over limit, so max-overs and power-play options are hidden.
        if (match.getInning() == 2) {
            navChangeMaxOvers.setVisible(false);
            navPowerPlay.setVisible(false);
        } else {
            navChangeMaxOvers.setVisible(true);
            navPowerPlay.setVisible(true);
        }
        // Each action view is null when the menu item has none; the checks below skip badging in
        // that case.
        ImageView imgforceEndOver = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navForceEndOver));
        ImageView imgaddAnotherBall = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navAddAnotherBall));
        ImageView imgPowerPlay = (ImageView) MenuItemCompat.getActionView(navigationView.getMenu().findItem(R.id.navPowerPlay));
        if (imgforceEndOver != null) {
            imgforceEndOver.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgforceEndOver.setImageResource(R.drawable.new_badge);
        }
        if (imgaddAnotherBall != null) {
            imgaddAnotherBall.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgaddAnotherBall.setImageResource(R.drawable.new_badge);
        }
        if (imgPowerPlay != null) {
            imgPowerPlay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imgPowerPlay.setImageResource(R.drawable.new_badge);
        }
        showScoringHelp();
        NorviRex.getApp().database.getCity(match.getFkCityId());
        // Created after initScoreCard because it takes the match's primary key.
        createScoreCardLoader();
    }

    /**
     * Shows the score text in an alert; its action button opens a share sheet carrying the same
     * text as plain text.
     */
    public final void shareScore(String scoreText) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    // Only the alert's action button is handled; any other view id does nothing.
                    case com.norvirex.bermudaCricket.R.id.btnAction:
                        ShareBottomSheetFragment shareBottomSheetAdd = ShareBottomSheetFragment.newInstance(null);
                        Bundle args = new Bundle();
                        args.putString("extra_share_type", "text/plain");
                        args.putString("dialog_title", "Share via");
                        args.putString("extra_share_text", scoreText);
                        args.putBoolean("extra_is_share", true);
                        args.putString("extra_share_content_type", "Score share");
                        args.putString("extra_share_content_name", MatchScoreCardActivity.this.getString(R.string.tab_title_scorecard));

                        shareBottomSheetAdd.setArguments(args);
                        shareBottomSheetAdd.show(getSupportFragmentManager(), shareBottomSheetAdd.getTag());

                        break;
                }
            }

        };
        CricUtils.showAlertDialog(this, getString(R.string.alert_title_share_score), scoreText, "", true, 4, getString(R.string.btn_share),
                "", onClickListener, false);
    }

    /**
     * Recalculates the current bowler's maidens when the over had six balls and no extra runs, and saves them
     */
    public final void updateMaidenOvers() {
        if (currentBowler != null) {
            EndOverSummary endOverSummary = NorviRex.getApp().database.getEndOverSummary(battingScore.getFkMatchId(),
                    battingScore.getFkTeamId(), currentBowler.getPkPlayerId(),
                    lastBallStatistics.getCurrentOver(), battingScore.getInning());

            // A maiden needs a full six-ball summary with zero extra runs. The count is then
            // re-read from the database instead of incremented, so repeated calls for the same
            // over do not double it.
            if (endOverSummary != null && endOverSummary.getBalls() == 6 && endOverSummary.getExtraTypeRuns() == 0) {
                int maidenCount = NorviRex.getApp().database.getMaidenCount(battingScore.getFkTeamId(), currentBowler.getBowlingInfo().getFkMatchId(),
                        currentBowler.getBowlingInfo().getFkPlayerId(), battingScore.getInning());
                currentBowler.getBowlingInfo().setMaidens(maidenCount);

                // Only the maiden column is written, matched on the bowling row's key and inning.
                NorviRex.getApp().database.updateRecord(PlayerBowlingInfoTable.TABLE_NAME, currentBowler.getBowlingInfo().getContentValuesMaidenUpdate(),
                        PlayerBowlingInfoTable.COLUMN_PK_PLAYER_BOWL_ID + "=='"
                                + currentBowler.getBowlingInfo().getPkPlayerBowlId() + "' And " + PlayerBowlingInfoTable.COLUMN_INNING + "=='"
                                + currentBowler.getBowlingInfo().getInning() + "'", null);
            }
        }
    }

    public final void createScoreCardLoader() {
        lifecycleHelper = new InsightsHelper(this, match.getPkMatchId(), false);
    }

    /**
     * Fetches the mini score only when a network is present, and otherwise shows a no-internet
     * toast.
     */
    public void loadIfNetworkAvailable() {
        if (CricUtils.isNetworkAvailable(this)) {
            fetchMiniScore();
        } else
            CricUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, true);
    }

    /**
     * Applies the semibold asset font across the whole title. If the font cannot be loaded, the
     * exception is printed and the item keeps its plain title.
     */
    public final void applyMenuItemFont(MenuItem mi) {
        try {
            SpannableString spannableTitle = new SpannableString(mi.getTitle());
            Typeface typeface = Typeface.createFromAsset(getAssets(),
                    getString(R.string.font_sourcesans_pro_semibold));
            spannableTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableTitle.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mi.setTitle(spannableTitle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets ball and over counters, points scoringRuleData at the current state and takes a fresh
     * undo snapshot. It then either resumes a saved ball or starts a new inning, and finally wires
     * the ball-button list.
     */
    public final void initScoreCard() {
        currentBall = 1;
        currentOver = 1;
        isMatchStarted = false;

        scoringRuleData.bowler = currentBowler;
        scoringRuleData.batsmanA = striker;
        scoringRuleData.batsmanB = nonStriker;
        scoringRuleData.battingTeamMatchDetail = battingScore;
        scoringRuleData.bowlingTeamMatchDetail = bowlingScore;
        scoringRuleData.match = match;

        //to reset the value in undo ball
        undoRuleData = new UndoRuleData(match, battingScore, bowlingScore, striker, nonStriker, currentBowler);

        MenuItem navEndInnings = navigationView.getMenu().findItem(R.id.navEndInnings);
        MenuItem navChangeMaxOvers = navigationView.getMenu().findItem(R.id.navChangeMaxOvers);
        navigationView.getMenu().findItem(R.id.navEvent);
        MenuItem navDLMethod = navigationView.getMenu().findItem(R.id.navDLMethod);

        // Same End Innings visibility rule as setupNavigationMenu, which calls this method before
        // applying it again.
        if ((match.getInning() == 1 && match.getCurrentInning() == 2) || (match.getInning() == 2 && match.getCurrentInning() == 4)) {
            navEndInnings.setVisible(false);
        } else {
            navEndInnings.setVisible(true);
        }

        if (match.getInning() == 2) {
            navChangeMaxOvers.setVisible(false);
            navDLMethod.setVisible(false);
        } else {
            navChangeMaxOvers.setVisible(true);
            navDLMethod.setVisible(true);
        }


        refreshScoreboard();
        ballTypeTexts = new ArrayList<>();

        fetchMatchSettings();

        // A true "overData" extra means a saved ball exists. It is reset to false after use, so a
        // later run on the same intent takes the new-inning branch.
        if (getIntent().getBooleanExtra("overData", false)) {
            restoreResumedBall();
            getIntent().putExtra("overData", false);
            // From the second inning on, the previous inning is closed at this inning's recorded
            // start time.
            if (match.getCurrentInning() > 1) {
                NorviRex.getApp().database.setInningEndTime(match.getCurrentInning() - 1, match.getPkMatchId(), battingScore.getInningStartTime());
            }
        } else {
            // New inning: the next players are queued and the start time is stamped and saved
            // locally. The inning is started remotely only if a network is available; otherwise
            // only a toast is shown.
            queueNextPlayers();
            battingScore.setInningStartTime(CricUtils.getCurrentDateTime());
            NorviRex.getApp().database.updateMatchDetail(battingScore.getPkMatchDetId(), battingScore.getContentValues());
            if (CricUtils.isNetworkAvailable(this)) {
                startNewInning();
            } else
                CricUtils.showToast(this, getString(R.string.alert_no_internet_found), 1, false);

            // The first inning records the match start timestamp, and later innings close the
            // inning before them.
            if (match.getCurrentInning() == 1) {
                saveMatchTimestamp(NorviRex.getApp().database.getAppTimestamp("MATCH_START"));
            } else {
                NorviRex.getApp().database.setInningEndTime(match.getCurrentInning() - 1, match.getPkMatchId(), battingScore.getInningStartTime());
            }
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(MatchScoreCardActivity.this, LinearLayoutManager.HORIZONTAL, false);
        lvItems.setLayoutManager(mLayoutManager);

        // The adapter holds the same ballTypeTexts list that later methods clear and refill.
        gridButtonAdapter = new ScoreCardGridButtonAdapter(this, R.layout.raw_scorecard_grid_buttons, ballTypeTexts);
        lvItems.setAdapter(gridButtonAdapter);
        if (lvItems != null && ballTypeTexts != null && ballTypeTexts.size() > 1) {
            lvItems.scrollToPosition(ballTypeTexts.size() - 1);
        }

        // If the scheduled match time is later than the actual first-inning start, the match time
        // is moved back and saved. For example, a 10:00 schedule with a 09:45 start becomes 09:45.
        if (match.getCurrentInning() == 1) {
            Date matchDateTime = CricUtils.parseDate(match.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
            Date inningStartDateTime = CricUtils.parseDate(battingScore.getInningStartTime(), "yyyy-MM-dd'T'HH:mm:ss");
            if (matchDateTime != null && inningStartDateTime != null) {
                Date matchDate = CricUtils.parseDate(match.getMatchDateTime(), "yyyy-MM-dd'T'HH:mm:ss");
                Date inningDate = CricUtils.parseDate(battingScore.getInningStartTime(), "yyyy-MM-dd'T'HH:mm:ss");
                if (matchDate.after(inningDate)) {
                    match.setMatchDateTime(battingScore.getInningStartTime());
                    NorviRex.getApp().database.updateRecord(MatchTable.TABLE_NAME, match
                            .getContentValueAll(), MatchTable.COLUMN_PK_MATCH_ID + "=='" + match.getPkMatchId() + "'", null);

                }
            }

        }
        // Wicket-type selection is set up before the scoring panel is initialised.
        showWicketTypeSelection();
        initScoringPanel();
    }

    /**
     * Warns about the batter and offers to change the scorer; only the action button sets the
     * change-scorer status message.
     */
    public final void showChangeScorerDialog() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case com.norvirex.bermudaCricket.R.id.btnAction:
                        MatchScoreCardActivity activity = MatchScoreCardActivity.this;
                        setStatusMessage(activity, activity.getString(R.string.change_scorer));
                        break;
                }
            }

        };
        CricUtils.showAlertDialog(this, getString(R.string.batter_low), getString(R.string.batter_low_mesg), "", true, 4, getString(R.string
                .change_scorer), getString(R.string.not_now), onClickListener, false);
    }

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
            bottomSheetHelper.setTarget(anchorView.getId(), showcaseListener);
            bottomSheetHelper.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    public void onPlayerSelected() {

    }

    
    public void onPlayerDeselected() {

    }

    
    public void onPlayerListChanged() {

    }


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
    public List<BallTypeText> ballTypeTextList;
    public boolean needRefreshView;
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
            Logger.d("receiverGot message: " + message);
            Logger.d("receiverleaveScoring " + leaveScoring);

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
                            Logger.d("insert Innings Break");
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
                        // the scoreboard; a confirmed new scorer is requested (which closes the
                        // activity on success); otherwise the activity closes with RESULT_OK.
                        if (MatchScoreCardActivity.isSyncRequired(MatchScoreCardActivity.this)) {
                            MatchScoreCardActivity.refreshScoreboardView(MatchScoreCardActivity.this);
                        } else if (previousBowler != null) {
                            requestScorerChange();
                        } else {
                            MatchScoreCardActivity.this.setResult(RESULT_OK);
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
                                            MatchScoreCardActivity.this.setResult(RESULT_OK);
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

    // Forwarders for the nested listeners and receivers, under the names they call them by.

    public static MatchScore setPreviousScore(MatchScoreCardActivity activity, MatchScore score) {
        return setNextBowlingScore(activity, score);
    }

    public static Team setTeamA(MatchScoreCardActivity activity, Team team) {
        return setNextBattingTeam(activity, team);
    }

    public static Team setTeamB(MatchScoreCardActivity activity, Team team) {
        return setNextBowlingTeam(activity, team);
    }

    public static void onButtonPressed(MatchScoreCardActivity activity, View view) {
        activity.highlightSelectedCard(view);
    }

    public static void dispatchViewClick(MatchScoreCardActivity activity, View view) {
        activity.deselectCard(view);
    }

    public static void onButtonReleased(MatchScoreCardActivity activity, View view) {
        activity.deselectCard(view);
    }

    public static void applyRunResult(MatchScoreCardActivity activity, int lead, int trail, boolean followOn) {
        activity.startInningsWithLead(lead, trail, followOn);
    }

    public static void clearBallState(MatchScoreCardActivity activity) {
        activity.openBowlerSelection();
    }

    public static void stopTimer(MatchScoreCardActivity activity) {
        activity.updateStrikerHighlight();
    }

    public static boolean setRecordingPaused(MatchScoreCardActivity activity, boolean value) {
        return setEndingOver(activity, value);
    }

    public static void refreshBallDisplay(MatchScoreCardActivity activity) {
        activity.proceedAfterBall();
    }

    public static void resetBallState(MatchScoreCardActivity activity) {
        activity.proceedAfterBall();
    }

    /** The picked winner's match-detail id (0 while none is picked). */
    public static int getOverCount(MatchScoreCardActivity activity) {
        return activity.overCount;
    }

    public static int setOverCount(MatchScoreCardActivity activity, int value) {
        activity.overCount = value;
        return value;
    }

    public static boolean canSyncOffline(MatchScoreCardActivity activity) {
        return activity.isSyncing;
    }

    public static void hideWicketDialog(MatchScoreCardActivity activity) {
        activity.endOver();
    }

    public static void showLoadingDialog(MatchScoreCardActivity activity) {
        activity.hideEndOverButtons();
    }

    public static void accessSetRevisedTarget(MatchScoreCardActivity activity, int runs) {
        activity.sendRevisedTarget(runs);
    }

    public static void accessSwapBattingTeams(MatchScoreCardActivity activity) {
        activity.swapBattingTeams();
    }

    public static void accessShowMatchResult(MatchScoreCardActivity activity, String wonBy, String reason, int winTeamMatchDetailId) {
        activity.showMatchResult(wonBy, reason, winTeamMatchDetailId);
    }

    public static void showMatchEvent(MatchScoreCardActivity activity, String wonBy, String reason, int winTeamMatchDetailId) {
        activity.showMatchResult(wonBy, reason, winTeamMatchDetailId);
    }

    public static void accessSetStatusText(MatchScoreCardActivity activity, String text) {
        activity.shareScore(text);
    }

    public static void accessUpdateRunsDisplay(MatchScoreCardActivity activity) {
        activity.updatePowerPlayLabel();
    }

    /** The id of the batsman picked for replacing (0 while none is picked). */
    public static int getWicketCount(MatchScoreCardActivity activity) {
        return activity.replaceIndex;
    }

    public static int setWicketCount(MatchScoreCardActivity activity, int value) {
        return setReplaceIndex(activity, value);
    }

    public static void refreshOverStatus(MatchScoreCardActivity activity) {
        activity.refreshScoreboard();
    }

    public static void refreshScoreboard(MatchScoreCardActivity activity) {
        activity.undoLastBall();
    }

    public static boolean isInningComplete(MatchScoreCardActivity activity) {
        return activity.isInningComplete();
    }

    public static void saveMatchState(MatchScoreCardActivity activity) {
        activity.saveBatsmenState();
    }

    public static void updateOverState(MatchScoreCardActivity activity, boolean leaveScoring, int matchEnd, boolean inningEnd) {
        activity.startScoringSync(leaveScoring, matchEnd, inningEnd);
    }

    public static boolean setLocationRequired(MatchScoreCardActivity activity, boolean value) {
        return setAutoBallVideoDisabled(activity, value);
    }

    public static void setLocationRequired(MatchScoreCardActivity activity) {
        activity.showVideoRecordHelp();
    }

    public static void resetBowlerStats(MatchScoreCardActivity activity) {
        activity.showVideoRecordHelp();
    }

    public static boolean isCountingDownActive(MatchScoreCardActivity activity) {
        return activity.isCountingDown;
    }

    public static void finishInningSetup(MatchScoreCardActivity activity) {
        activity.startLocationUpdates();
    }

    public static void showHighlight(MatchScoreCardActivity activity, View view, int gravity, int offset, int titleRes,
            int messageRes, boolean showNext, boolean showSkip) {
        activity.showGuideAt(view, gravity, offset, titleRes, messageRes, showNext, showSkip);
    }

    public static int setSelectedButtonId(MatchScoreCardActivity activity, int requestCode) {
        return setLastRequestCode(activity, requestCode);
    }

    public static void updateRunState(MatchScoreCardActivity activity, int matchId, int teamId, boolean isInningEnd, String alertMsg, boolean isMatchEnd) {
        activity.setEndInning(matchId, teamId, isInningEnd, alertMsg, isMatchEnd);
    }

    public static void finishOver(MatchScoreCardActivity activity) {
        activity.openScoreBoard2();
    }

    public static void setBallResult(MatchScoreCardActivity activity, String result, boolean isCanceledMatch) {
        activity.checkDlsAndFinish(result, isCanceledMatch);
    }

    public static void hideScoringPanel(MatchScoreCardActivity activity) {
        activity.swapBattingTeams();
    }

    public static boolean isScoringPaused(MatchScoreCardActivity activity) {
        return activity.isMatchEvent;
    }

    public static void refreshMatchData(MatchScoreCardActivity activity) {
        activity.dismissFragmentDialogs();
    }

    public static boolean isFreeHitActive(MatchScoreCardActivity activity) {
        return getProgressShown(activity);
    }

    public static boolean setFreeHit(MatchScoreCardActivity activity, boolean value) {
        return setProgressShown(activity, value);
    }

    public static void toggleInningState(MatchScoreCardActivity activity, boolean isResume) {
        activity.setPauseInning(isResume);
    }

    public static void updateMatchState(MatchScoreCardActivity activity, boolean showAnimation, boolean isAuto) {
        activity.publishBallVideoStatus(showAnimation, isAuto);
    }

    public static void resumeInning(MatchScoreCardActivity activity) {
        activity.resetBallTimer();
    }

    public static boolean isPaused(MatchScoreCardActivity activity) {
        return activity.needsBatsmanSelection();
    }

    public static void resetScoringState(MatchScoreCardActivity activity) {
        activity.showPlayerSelectionOut();
    }

    public static void deliverIntentResult(MatchScoreCardActivity activity, Intent data) {
        activity.recordBallFromIntent(data);
    }

    public static void setStatusMessage(MatchScoreCardActivity activity, String message) {
        activity.showChangeScorerDialog(message);
    }

    public static void updateUndoState(MatchScoreCardActivity activity) {
        activity.showBatteryLowAlert();
    }

    public static void updateMatchSummary(MatchScoreCardActivity activity) {
        activity.showStreamingStopsAlert();
    }

    public static void updateRunRate(MatchScoreCardActivity activity) {
        activity.showStreamingInactiveAlert();
    }

    public static void showTimer(MatchScoreCardActivity activity) {
        activity.showStreamStoppedAlert();
    }

    public static boolean checkEventValid(MatchScoreCardActivity activity, AppCompatActivity target) {
        return activity.checkStoragePermission(target);
    }

    public static int setPendingBalls(MatchScoreCardActivity activity, int value) {
        activity.pendingEventCount = value;
        return value;
    }

    public static void openScoringPanel(MatchScoreCardActivity activity) {
        activity.openScoreBoard2();
    }

    public static boolean isLocationFetchedState(MatchScoreCardActivity activity) {
        return activity.endMatchPending;
    }

    public static boolean isSyncingState(MatchScoreCardActivity activity) {
        return activity.isSyncing;
    }

    public static boolean isSyncRequired(MatchScoreCardActivity activity) {
        return activity.open_scoreboard;
    }

    public static boolean setSyncRequired(MatchScoreCardActivity activity, boolean value) {
        activity.open_scoreboard = value;
        return value;
    }

    public static void refreshScoreboardView(MatchScoreCardActivity activity) {
        activity.openScoreBoard2();
    }

    public static void clearSelection(MatchScoreCardActivity activity) {
        activity.showChangeScorerDialog();
    }

    public final void saveUndoState() {
        undoRuleDataBackup();
    }

    public final void setPauseInning(boolean isResume) {
        pauseInning(isResume);
    }

    public final void setScoringEnabled(boolean enabled) {
        setAddBallMenuVisible(enabled);
    }

    public final void syncMatchScore(boolean leaveScoring, int matchEnd, boolean inningEnd) {
        startScoringSync(leaveScoring, matchEnd, inningEnd);
    }

    public final void recreateGridObj(boolean showAnimation, boolean isAuto) {
        publishBallVideoStatus(showAnimation, isAuto);
    }

    public final void endInning(boolean isSyncing) {
        startNextInning(isSyncing);
    }

    public final void openBatsmanSelection() {
        showPlayerSelectionOut();
    }

    public final void initScoringPanel() {
        showScoringHelp();
    }

    public final void handleBackPressed() {
        handleBackPress();
    }

    public final void handleIntentResult(Intent data) {
        recordBallFromIntent(data);
    }

    /**
     * A Duckworth-Lewis-Stern revision made in DLMethodDialogFragment (already stored): revised overs
     * or target (1, 2) carry on scoring with the new target shown; the first innings ended by it (3)
     * ends the innings; the match decided by it (4) goes to the end-match dialog, a tie when
     * runsToWin is -1.
     */
    public void onDlsUpdate(int updateType, Match dlsMatch, MatchScore batting, MatchScore bowling, int winTeamMatchDetailId, int runsToWin) {
        match = dlsMatch;
        battingScore = batting;
        bowlingScore = bowling;
        scoringRuleData.match = dlsMatch;
        scoringRuleData.battingTeamMatchDetail = batting;
        scoringRuleData.bowlingTeamMatchDetail = bowling;
        isDlsApplied = true;
        if (updateType == 3) {
            startNextInning(false);
        } else if (updateType == 4) {
            if (runsToWin == -1) {
                showMatchResult("", "Tied", 0);
            } else {
                showMatchResult(String.valueOf(runsToWin), "Resulted", winTeamMatchDetailId);
            }
        } else {
            updateTargetText();
        }
    }
}
