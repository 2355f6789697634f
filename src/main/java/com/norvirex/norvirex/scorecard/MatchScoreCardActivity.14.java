/*
 * Folds the results of screens opened for a result during live scoring back into the shared
 * scoring state. Most of that state lives in static fields: the players at the crease, the current
 * bowler, the batting and bowling scores, the scoring rule and the rule data. Per-screen flags
 * such as isAutoMode, awaitingOverComplete, isInningEnd and allOutCount record which follow-up the
 * next step needs. onActivityResult branches on the request code; each branch reads the returned
 * extras, writes changes through the shared cache, then reloads state and refreshes the display.
 * Codes not handled here are passed to resultHandler, and a cancelled result is acted on only for
 * request codes 4 and 22.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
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
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.PowerPlayOver;
import com.norvirex.norvirex.model.ScoringRule;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.UndoRuleData;
import com.google.android.material.navigation.NavigationView;

import app.core.common.base.AppBaseActivity;
import app.util.AppConstants;
import app.core.common.util.CricUtils;
import app.util.PrefsHelper;
import app.core.common.widget.BottomSheetHelper;
import app.search.PlayerSelectListener;
import app.core.scoring.ball.BallEventHelper;
import app.core.main.database.PlayerBowlingInfoTable;
import app.core.scoring.media.ActivityResultHandler;
import app.logging.util.LogHelper;
import java.util.ArrayList;
import java.util.List;

// Drives live scoring. onActivityResult handles the results returned by the screens it opens
// (batsman, bowler, wicket, inning and match-end flows) and updates the scoring state and the
// display to match.
public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener,
        EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener, ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.MatchEventListener, PlayerSelectListener {

    /**
     * Static, so all scoring code reads the same players. Request code 22 re-reads them from the
     * intent for a new inning, and request code 5 can replace striker or nonStriker with another
     * player.
     */
    public static Player striker, nonStriker, currentBowler;
    /**
     * Ball position counters. Request code 22 resets currentOver and currentBall to 1 and
     * ballsBowled, extra and wicket to 0. Bowler selection treats currentBall == 1 as the start of
     * an over; matchSyncBall defaults to 1 when the intent lacks it.
     */
    public static int currentOver = 1, currentBall = 1, ballsBowled, extra, wicket, matchSyncBall;
    public static boolean isMatchStarted;
    /**
     * Swapped with each other, along with the two scores, when a cancelled inning change reopens
     * the previous inning.
     */
    public static Team teamA, teamB;
    public static Match match;
    /**
     * Batting side's match detail; it must be non-null in every branch below because its team id,
     * inning and overs played are read without checks.
     */
    public static MatchScore battingScore;
    /**
     * Fielding side's match detail; it supplies the team id and name for fielder selection, and it
     * trades places with battingScore when an inning is reopened.
     */
    public static MatchScore bowlingScore;
    public static int fiveSevenBall;
    /**
     * Replaced with a fresh instance at a new inning; bowler selection reads its out type, which
     * must then be non-null, to decide on a strike-change prompt.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    /**
     * Holds the two batsmen, both match details and the partnership that batsman selection edits;
     * a null batsmanA marks the empty crease slot to fill.
     */
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    /**
     * Its stat id anchors extended commentary rows, with 0L written while it is null; a cancelled
     * inning change reloads it from the cache when it is null.
     */
    public static BallStatistics lastBallStatistics;
    /**
     * Used by request code 100 to save the pending ball once the capture screen returns.
     */
    public static BallEventHelper ballEventHelper;
    public static BallStatistics previousBallStatistics = null;
    public static Partnership partnership;
    public static UndoRuleData undoRuleData;
    /**
     * Reset to 0 whenever a bowler is chosen, so the NEXT_BOWLER commentary row written in that
     * branch always carries 0.
     */
    public static int selectedWicketType = 0;
    /**
     * Set to the outgoing bowler's id only in auto mode, otherwise 0; passed on to the wagon wheel
     * screen as bowler_id_previous.
     */
    public static int previousBowlerId;
    /**
     * These flags come from intent extras at a new inning and default to 0; auto ball video is
     * re-armed only when isBallVideoEnabled and isVideoAnalyst are both 1.
     */
    public static int isLiveMatchEditScore;
    public static int isVideoAnalyst;
    public static int isBallVideoEnabled;
    public static int isLiveStreaming2;
    public static int autoBallVideoTime;
    public String lastEventText;
    public List<BallTypeText> ballTypeTexts;
    /**
     * Receives every OK result whose request code has no case below; such results are dropped
     * while it is null.
     */
    public ActivityResultHandler resultHandler;
    public BottomSheetHelper bottomSheetHelper;
    /**
     * Shows ballTypeTexts, so every clear or rebuild of that list is followed by updateList to
     * keep the grid in step.
     */
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    /**
     * Emptied at each new inning before the navigation menu is rebuilt; request code 23 reloads it
     * through fetchPowerPlayData.
     */
    public List<PowerPlayOver> powerPlayOvers = new ArrayList<>();
    public Dialog dialog;
    public boolean isInningOver;
    public boolean isScoringPaused;
    public boolean isMatchEnded = false;
    /**
     * Set to the batting team's id at a new inning; request code 21 uses a local of the same name,
     * so this field is left unchanged there.
     */
    public int teamId = 0;
    /**
     * Overs already played by the batting side when a new inning's data arrives, taken from
     * battingScore.
     */
    public String resumeOver = "";
    /**
     * While true, bowler selection keeps the outgoing bowler's id and skips the end-of-over strike
     * swap; it is cleared after that selection or when bowler selection is cancelled.
     */
    public boolean isAutoMode = false;
    /**
     * replaceIndex decides whose name the replace-batsman confirmation shows: the striker when the
     * ids match, otherwise the non-striker.
     */
    public int ballCount = 0, replaceIndex = 0;
    /**
     * Holds the end reason returned with an inning-end result from batsman or bowler selection.
     */
    public String currentRunText = "";
    public boolean isRecalled = false;
    /**
     * Set when bowler selection returns a match event, inning end or match end instead of a
     * bowler; while set, choosing a batsman does not offer a strike change.
     */
    public boolean awaitingOverComplete = false;
    /**
     * Set to 1 when a bowler is chosen outside auto mode.
     */
    public int isOverComplete = 0;
    public boolean isBowlerChanged = false;
    public String matchEventType = "";
    public String matchEventDesc = "";
    /**
     * These end flags are cleared at the start of both selection branches and then set from the
     * returned extras before handleEndAction runs.
     */
    public boolean isInningEnd = false;
    public boolean isAllOutPending = false;
    public boolean isDlsApplied = false;
    /**
     * 0 once a real player is chosen, the returned inning_end_all_out value on an inning end, or 1
     * when batsman selection reports all out.
     */
    public int allOutCount = 0;
    public int pendingEventCount = 0;
    /**
     * Reset to -1 on every result; 10 means the wagon wheel screen was just opened for a
     * dismissal.
     */
    public int lastRequestCode = -1;
    public boolean autoBallVideoDisabled = false;
    /**
     * The three wicket-side radio buttons are all unchecked whenever a bowler is chosen, so the
     * side must be picked again for the new bowler.
     */
    @BindView(R.id.rbBetweenWicket)
    public RadioButton rbBetweenWicket;
    @BindView(R.id.rbOverWicket)
    public RadioButton rbOverWicket;
    @BindView(R.id.rbRoundWicket)
    public RadioButton rbRoundWicket;
    @BindView(R.id.tvRunStatics)
    public TextView tvRunStatics;
    /**
     * Both end buttons are hidden as soon as a next batsman is returned.
     */
    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;
    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;
    /**
     * The auto ball video switch is re-checked after bowler selection only while this layout is
     * visible.
     */
    @BindView(R.id.layVideoSwitch)
    public LinearLayout layVideoSwitch;
    @BindView(R.id.switchAutoBallVideo)
    public SwitchCompat switchAutoBallVideo;
    /**
     * Its trailing drawable is reset to the wicket-type icon each time a bowler is chosen.
     */
    @BindView(com.norvirex.bermudaCricket.R.id.tvBowlerName)
    public TextView tvBowlerName;
    /**
     * Shows overs-maidens-runs-wickets, e.g. 3 overs, 0 maidens, 21 runs and 1 wicket appear as
     * 3-0-21-1.
     */
    @BindView(R.id.tvBowlerStat)
    public TextView tvBowlerStat;

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cleared first, so a value of 10 afterwards can only come from the wagon wheel being
        // opened in this call.
        lastRequestCode = -1;
        LogHelper.debug("onActivityResult");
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
                    LogHelper.debug("Activity result change inning");
                    // Merging first means every getIntent() read below, and any later one, sees
                    // the new inning's values.
                    getIntent().putExtras(data.getExtras());

                    isRecalled = false;
                    currentOver = 1;
                    currentBall = 1;
                    ballsBowled = 0;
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

                        LogHelper.info("CHANGE BOWLER BALL " + currentBall);
                        LogHelper.info("CHANGE BOWLER changeBowler " + isAutoMode);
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
                                LogHelper.debug("updateStrike " + isFirstBowler);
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
                        LogHelper.debug("scoringRuleData prevBowler = " + scoringRuleData.prevBowler.getName());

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
                    LogHelper.debug("Activity result resume inning");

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
                        LogHelper.debug("set Ball list " + ballTypeTexts.size());
                        ballTypeTexts.clear();
                        buildBallTypeList();
                        LogHelper.debug("set Ball list size " + ballTypeTexts.size());
                        gridButtonAdapter.updateList(ballTypeTexts);
                    }
                    refreshScoreboard();
                    break;
            }
        }
    }

}
