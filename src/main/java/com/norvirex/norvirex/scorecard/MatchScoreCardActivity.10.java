/*
 * Runs the scoring screen's side drawer menu. Each entry logs an analytics event, usually writes
 * an audit log entry and checks what it needs first, such as network access, a current bowler or
 * the state of the last ball. It then opens a dialog fragment, starts another activity or writes
 * straight to the app-wide cache. The match, both sides' innings scores, the last ball and the
 * current bowler are static fields that the handler reads and passes on as extras or fragment
 * arguments. Activities started for a result get fixed request codes, and most branches also store
 * that code in lastRequestCode. Every selection ends by closing the drawer and returning true.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.ShareBottomSheetFragment;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.matches.MatchOfficialSelectionActivity;
import com.norvirex.norvirex.matches.MatchTeamActivity;
import com.norvirex.norvirex.matches.PowerPlaySelectionActivity;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.scorecardedit.ScoreboardEditActivityKt;
import com.google.android.material.navigation.NavigationView;

import app.core.common.ui.AppBaseActivity;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.search.Analytics;
import app.search.PlayerSelectListener;
import app.scorecard.InsightsHelper;
import java.util.List;

/**
 * Implements the callback interfaces of its own dialog fragments (over complete, max-over change,
 * end inning, match event), upload progress and player selection, so those components report back
 * to this activity rather than to a separate listener object.
 */
public class MatchScoreCardActivity extends AppBaseActivity implements View.OnClickListener,
        OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener,
        ChangeMaxOverFragment.MaxOverChangeListener, EndInningDialogFragment.EndInningListener,
        ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, PlayerSelectListener {

    /**
     * Static, so these values belong to the process rather than one activity instance and any
     * class can read them. Within an innings, battingMatchScore and bowlingMatchScore hold the two
     * sides' scores, and most screens opened from the menu receive one or both.
     */
    public static MatchScore battingMatchScore, bowlingMatchScore;
    public static Match currentMatch;
    public static Team teamA, teamB;
    /**
     * The most recent ball. While it is null, the dropped-catch, runs-saved and brilliant-catch
     * entries show a warning and edit score refuses to open.
     */
    public static BallStatistics ballStatistics;
    public static Player currentBowler;
    /**
     * Unlike the other statics it is created eagerly, so the replace-batsman branch can read
     * batsmanA and batsmanB without first checking the holder for null.
     */
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    /**
     * The retired-hurt entry clicks this button in code, so the normal out flow runs with
     * isRetiredHurt already true.
     */
    @BindView(R.id.btnOut)
    public TextView btnOut;
    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    public List<BallTypeText> ballTypeTexts;
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    public Dialog dialog;
    @BindView(R.id.nav_view_match_setting)
    public NavigationView navigationView;
    public ScorecardDelegate scorecardDelegate;

    public boolean isMatchEnded = false;
    public String currentAction = "";

    public boolean isInningOver;
    public boolean isRetiredHurt = false;
    /**
     * Set to true just before the replace-bowler screen is launched.
     */
    public boolean isAutoMode = false;
    public boolean isProcessing = false;
    public boolean isPending = false;
    /**
     * -1 until a result activity is started from here. Codes set below are 4 (replace bowler), 8
     * (change keeper), 20 (edit score), 21 (penalty or bonus runs) and 100 (match media).
     */
    public int lastRequestCode = -1;
    /**
     * Bound through a different R class than the other views. Its current text is sent to the
     * edit-score screen as extra_match_result.
     */
    @BindView(com.norvirex.bermudaCricket.R.id.tvTarget)
    public TextView tvTarget;
    /**
     * May be null. The camera entry then does nothing at all, not even the no-network alert.
     */
    public InsightsHelper lifecycleHelper;

    public boolean isInningEnd = false;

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
            if (NorviRex.getInstance().cache.getOverChangeStatus(bowlingMatchScore).equalsIgnoreCase("")) {
                // A match flagged with either getIsDL() or getIsVJD() equal to 1 cannot have its
                // maximum overs changed from here.
                if (currentMatch.getIsDL() == 1 || currentMatch.getIsVJD() == 1) {
                    AppUtils.showAlertMessage(this, getString(R.string.max_over_change_dls_vjd_msg), 1, false);
                } else {
                    saveAuditLog("menu_change_max_over");
                    FragmentManager fm = getSupportFragmentManager();
                    ChangeMaxOverFragment fragment = ChangeMaxOverFragment.newInstance();
                    Bundle args = new Bundle();
                    // Falls back to 0 completed overs when no ball has been recorded yet.
                    args.putInt("over_completed", null != ballStatistics ? ballStatistics.getCurrentOver() : 0);
                    // getOvers() is a String and is parsed to an int here. For example, "20" gives
                    // 20.
                    args.putInt("match_overs", Integer.parseInt(currentMatch.getOvers()));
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
                NorviRex.getInstance().cache.replaceBowler(currentBowler.getBowlingInfo().getFkMatchId(), currentBowler.getBowlingInfo().getFkTeamId(), currentMatch.getCurrentInning());
                isAutoMode = true;
                Intent i = new Intent(this, TeamPlayerActivity.class);
                i.putExtra("select_bowler", "ReplaceBowler");
                i.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
                i.putExtra("teamId", bowlingMatchScore.getFkTeamId());
                // Inside this branch currentBowler is non-null, so the bowler's player id is
                // always sent.
                i.putExtra("bowler_id", currentBowler != null ? currentBowler.getPkPlayerId() : 0);
                // next_over carries the overs the batting side has played so far.
                i.putExtra("next_over", battingMatchScore.getOversPlayed());

                i.putExtra("match_id", bowlingMatchScore.getFkMatchId());
                i.putExtra("bat_match_detail", battingMatchScore);
                i.putExtra("match", currentMatch);
                i.putExtra("current_inning", currentMatch.getCurrentInning());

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
            i.putExtra("team_name", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
            i.putExtra("teamId", bowlingMatchScore.getFkTeamId());
            // Sends 0 as bowler_id when no bowler has been chosen yet. Unlike replace bowler, this
            // branch works without one.
            i.putExtra("bowler_id", currentBowler != null ? currentBowler.getPkPlayerId() : 0);
            i.putExtra("next_over", battingMatchScore.getOversPlayed());
            i.putExtra("match_id", bowlingMatchScore.getFkMatchId());
            i.putExtra("bat_match_detail", battingMatchScore);
            i.putExtra("match", currentMatch);
            i.putExtra("current_inning", currentMatch.getCurrentInning());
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
            i.putExtra("match_id", bowlingMatchScore.getFkMatchId());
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
            if (currentMatch.getInning() == 1) {
                saveAuditLog("menu_end_inning_one_day");
                FragmentManager fm = getSupportFragmentManager();
                // The choice made there returns through EndInningListener.
                EndInningDialogFragment endInningDialogFragmentFragment = EndInningDialogFragment.newInstance("End Innings");
                Bundle args = new Bundle();
                args.putParcelable("bat_match_detail", battingMatchScore);
                args.putParcelable("match", currentMatch);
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
                args.putParcelable("bat_match_detail", battingMatchScore);
                args.putParcelable("match", currentMatch);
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
            i.putExtra("bat_match_detail", battingMatchScore);
            i.putExtra("bowl_match_detail", bowlingMatchScore);
            i.putExtra("match", currentMatch);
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
            i.putExtra("bat_match_detail", battingMatchScore);
            i.putExtra("bowl_match_detail", bowlingMatchScore);
            i.putExtra("match", currentMatch);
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
            i.putExtra("match_id", currentMatch.getPkMatchId());
            i.putExtra("match_overs", Integer.valueOf(currentMatch.getOvers()));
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
                i.putExtra("match_id", currentMatch.getPkMatchId());
                i.putExtra("extra_ground_id", currentMatch.getFkGroundId());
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
            args.putParcelable("bat_match_detail", battingMatchScore);
            args.putParcelable("bowl_match_detail", bowlingMatchScore);
            args.putParcelable("match", currentMatch);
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
            args.putParcelable("bat_match_detail", battingMatchScore);
            args.putParcelable("bowl_match_detail", bowlingMatchScore);
            args.putParcelable("match", currentMatch);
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
                teamIntent.putExtra("matchId", currentMatch.getPkMatchId());
                teamIntent.putExtra("team1", AppUtils.getTeamName(currentMatch, battingMatchScore));
                teamIntent.putExtra("team2", AppUtils.getTeamName(currentMatch, bowlingMatchScore));
                // team_A and team_B here are the batting and bowling team ids of the current
                // innings, not the match's fixed A and B teams. In the second innings, the team
                // that bowled first is therefore sent as team_A.
                teamIntent.putExtra("team_A", battingMatchScore.getFkTeamId());
                teamIntent.putExtra("team_B", bowlingMatchScore.getFkTeamId());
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
            if (ballStatistics != null && (ballStatistics.getFkExtraTypeId() == 0 || ballStatistics.getFkExtraTypeId() == 5) && (ballStatistics.getFkDismissTypeID() == 0 || (ballStatistics.getFkDismissTypeID() == 3 && ballStatistics.getFkExtraTypeId() != 1) || ballStatistics.getFkDismissTypeID() == 6 || (ballStatistics.getFkDismissTypeID() == 17 && ballStatistics.getFkExtraTypeId() != 1) || ballStatistics.getFkDismissTypeID() == 18)) {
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
            if (ballStatistics != null && (ballStatistics.getFkDismissTypeID() == 0 || ballStatistics.getFkDismissTypeID() == 2 || ballStatistics.getFkDismissTypeID() == 4 || ballStatistics.getFkDismissTypeID() == 6 || ballStatistics.getFkDismissTypeID() == 11 || ballStatistics.getFkDismissTypeID() == 16 || ballStatistics.getFkDismissTypeID() == 18 || ballStatistics.getFkDismissTypeID() == 19)) {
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
            if (ballStatistics != null && (ballStatistics.getFkDismissTypeID() == 2 || ballStatistics.getFkDismissTypeID() == 4 || ballStatistics.getFkDismissTypeID() == 10 || ballStatistics.getFkDismissTypeID() == 16 || ballStatistics.getFkDismissTypeID() == 19)) {
                NorviRex.getInstance().cache.saveBrilliantCatch(ballStatistics.getFkMatchId(), ballStatistics.getFkTeamId(), ballStatistics.getInning(), ballStatistics.getFkDismissPlayerID());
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
                if (ballStatistics == null) {
                    AppUtils.showAlertMessage(this, getString(R.string.start_scoring_first), 3, true);
                } else {
                    saveAuditLog("menu_edit_live_score");
                    Intent editScore = new Intent(this, ScoreboardEditActivityKt.class);
                    editScore.putExtra("match_id", currentMatch.getPkMatchId());
                    editScore.putExtra("match_inning", currentMatch.getInning());
                    editScore.putExtra("extra_is_live", true);
                    editScore.putExtra("extra_match_result", tvTarget.getText().toString());
                    // Unlike the squad branch, these are the match's fixed A and B team names and
                    // ids, whichever side is batting now.
                    editScore.putExtra("team_A", currentMatch.getTeamAName());
                    editScore.putExtra("team_B", currentMatch.getTeamBName());
                    editScore.putExtra("teamId_A", currentMatch.getFkATeamID());
                    editScore.putExtra("teamId_B", currentMatch.getFkBTeamID());
                    editScore.putExtra("current_inning", currentMatch.getCurrentInning());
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
                powerplaynIntent.putExtra("match_id", currentMatch.getPkMatchId());
                powerplaynIntent.putExtra("teamId", battingMatchScore.getFkTeamId());
                powerplaynIntent.putExtra("current_inning", currentMatch.getCurrentInning());
                // Overs are parsed from the match's String field as in the max-over branch.
                // Request code 23 is used.
                powerplaynIntent.putExtra("match_overs", Integer.parseInt(currentMatch.getOvers()));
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

}
