/*
 * Runs live ball-by-ball scoring for one match, keeping the players at the crease, the bowler, the
 * match and both teams' scores in static fields so that every instance and any other class read
 * the same values. Server calls to pause or start an inning go through ApiClient behind a progress
 * dialog, and their callbacks then update the local cache and the scoring state. handleWicket
 * turns the dismissal screen's result Intent into cached batting info and a BallStatistics row,
 * pushes that row onto the undo stack, records the ball and may advance the ball count.
 * startNextOver closes an over, saves its summary and opens bowler selection, whose result comes
 * back under REQUEST_BOWLER. processIntentWithDelay holds back result handling while a recording
 * is running.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.SetMatchStartInningRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallByBallExtendedCommentary;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.EndOverSummary;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import app.main.library.base.AppBaseActivity;
import app.util.AppConstants;
import app.util.PrefsHelper;
import app.util.AppUtils;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.search.PlayerSelectListener;
import app.main.module.undo.UndoManager;
import app.logging.core.Logger;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for the over-complete, end-inning, max-over and match-event dialogs,
 * upload progress, navigation, clicks and player selection, so all of those report back into the
 * shared static scoring state below.
 */
public class MatchScoreCardActivity extends AppBaseActivity implements
        OverCompleteFragment.ScoreCardCallbacks, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnMatchEventListener, PlayerSelectListener {

    /**
     * Request code for the bowler-selection screen; startNextOver also copies it into
     * lastRequestCode.
     */
    private static final int REQUEST_BOWLER = 4;

    /**
     * The static player, match and score fields are read directly by handleWicket and
     * startNextOver, which assume they are already set; a null bowler, striker or battingScore
     * fails there.
     */
    public static Player striker;
    public static Player nonStriker;
    public static Player currentBowler;
    public static Match match;
    public static MatchScore battingScore;
    public static MatchScore bowlingScore;
    public static BallStatistics lastBallStatistics;
    public static UndoRuleData undoRuleData;
    public static int previousBowlerId;
    /**
     * Over and ball start at 1; when an over is ending, startNextOver resets currentBall to 1 and
     * increments currentOver.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;

    /**
     * processIntentWithDelay compares this with 1, together with a disabled record button, to
     * decide whether to wait before handling a result.
     */
    public static int recordStatus;

    /**
     * handleWicket replaces this with the cache's rule for the run type, extra type and out type;
     * scoringRuleData carries the batsmen, the dismissed batsman, the fielders and the team match
     * details.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();

    /**
     * Each wicket pushes the shared undoRuleData onto this stack.
     */
    public static UndoManager undoManager = new UndoManager();
    /**
     * When this is null, handleWicket stores the current ball as both previousBall and currentBall
     * in the undo record.
     */
    public static BallStatistics previousBallStatistics = null;
    /**
     * Passed unchanged into every BallStatistics row built by handleWicket.
     */
    public static int legalBallCount = 0;

    @BindView(com.norvirex.norvirex.R.id.btn_record)
    public ImageButton btnRecord;
    public String lastEventText;
    public List<BallTypeText> ballTypeTexts;
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    public Dialog dialog;
    public boolean isScoringPaused;
    public MqttEventReceiver broadcastReceiver;
    /**
     * In the second and later innings this label's text is sent as the team name to bowler
     * selection.
     */
    @BindView(com.norvirex.bermudaCricket.R.id.tvTarget)
    public TextView tvTarget;
    public boolean isMatchEnded = false;
    public String resumeOver = "";
    public String currentRunText = "";
    /**
     * Cleared as soon as startNextOver runs.
     */
    public boolean awaitingOverComplete = false;
    public boolean isMatchEvent = false;
    public String matchEventType = "";
    public String matchEventDesc = "";
    public boolean isInningEnd = false;
    /**
     * Set by handleWicket for both the match-end and the all-out result.
     */
    public boolean isAllOutPending = false;
    public boolean isDlsApplied = false;
    public boolean isLowBattery = false;
    /**
     * Set to 0 when a new batsman is picked, to 1 on an all-out result, or to the value the
     * inning-end result carries.
     */
    public int allOutCount = 0;
    public boolean isRetiredHurt = false;
    public int extraRunsCount = 0;
    /**
     * Records the request code of the last screen this activity started for a result.
     */
    public int lastRequestCode = -1;
    /**
     * isOverEnding makes startNextOver save the over summary and move to the next over;
     * isEndOverPending is only cleared there.
     */
    public boolean isOverEnding = false;
    public boolean isEndOverPending = false;

    /**
     * Sends a pause-inning request; only after the server accepts it does the callback fill in
     * missing batting rows and, when isResume is true, reset or clear the local scoring state.
     */
    public final void pauseInning(boolean isResume) {

        // The request carries the match id and a fixed 0.
        CheckUserTokenRequest checkUserTokenRequest = new CheckUserTokenRequest(String.valueOf(match.getPkMatchId()),0);
        Logger.log("request " + checkUserTokenRequest.toString());
        final Dialog progressDialog = AppUtils.showProgressDialog(this, true);
        ApiClient.execute("set_pause_inning", NorviRex.api.setPauseInning(AppUtils.getDeviceId(this), NorviRex.getInstance().getAccessToken2(),
                checkUserTokenRequest), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The dialog is dismissed before the error check, so it closes on both failure and
                // success.
                AppUtils.dismissDialog(progressDialog);
                if (err != null) {
                    Logger.log("err " + err);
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
                    Logger.log("jsonObject " + ((JsonObject) baseResponse.getData()).toString());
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

        Logger.log("isNotOut " + scoringRuleData.isNotOut);
        Logger.log("extraType " + extraType);
        Logger.log("runType " + runType);
        Logger.log("outType " + outType);

        Logger.log("isBoundary " + isBoundary);
        Logger.log("isBye " + isBye);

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

        Logger.log("request " + startInningRequestRequest.toString());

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
                    Logger.log("err " + err);
                    AppUtils.showToast(MatchScoreCardActivity.this, err.getMessage(), 1, false);
                    return;
                }

                // JSONObject is built only to check that the payload parses; a JSONException skips
                // the toast and updateOverState, but the dialog has already closed.
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.log("jsonObject " + jsonObject.toString());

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
                Logger.log("OVER SUMMARY ENTRY " + scoringRuleData.battingTeamMatchDetail.getOversPlayed());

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


}
