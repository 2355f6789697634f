/*
 * Drives live ball-by-ball scoring for one match. The current match, both innings scores, the
 * batters, the bowler and the over/ball counters sit in static fields that other screens and
 * dialog fragments can read. User actions are routed to dialogs (match events, end or declare
 * innings, end match, change scorer, player selection), to the wagon wheel screen, and finally to
 * the scoreboard. Innings changes write a MatchScore row to the local database, repoint the static
 * score and team references, and then call startNextInning. A sync snapshot is built from the
 * local tables and written to a JSON file, and over-count changes are posted to the server.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.request.UpdateMatchOversRequest;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import app.common.base.AppBaseActivity;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.search.PlayerSelectListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import app.main.database.BallStatisticsTable;
import app.main.database.BattingDurationTable;
import app.main.database.FallOfWicketTable;
import app.main.database.MatchNoteTable;
import app.main.database.MatchOverSummaryTable;
import app.main.database.MatchScoreTable;
import app.main.database.MatchTable;
import app.main.database.PartnershipTable;
import app.main.database.PlayerBattingInfoTable;
import app.main.database.PlayerBowlingInfoTable;
import app.main.database.PlayingSquadTable;
import app.insights.compare.PlayerSelectionDialog;
import app.scorecard.ChangeScorerDialog;
import logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends AppBaseActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener, EndInningDialogFragment.EndInningListener, MatchEventDialogFragment.MatchEventListener, OverCompleteFragment.OverCompleteListener, ChangeMaxOverFragment.MaxOverChangeListener, ProgressRequestBody.UploadCallbacks, PlayerSelectListener {

    /**
     * Shared statically with other scoring screens; openWagonWheel sends whichever of the two
     * batters has its batting info flagged as striker.
     */
    public static Player striker;
    public static Player nonStriker;
    public Dialog dialog;
    /**
     * Besides any counting use, declareInnings stores the winning side's match-detail id here (0
     * when drawn), and showEndMatchDialog reads it to pick the winner's name.
     */
    public int overCount = 0;
    /**
     * Written by buildSyncRequest under the key is_match_end and passed to startScoringSync when
     * an innings is declared.
     */
    public int ballCount = 0;
    public boolean endMatchPending;
    public boolean isMatchEnded = false;
    public boolean isDataLoaded = false;
    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    @BindView(R.id.rgBowlingSide)
    public RadioGroup rgBowlingSide;
    @BindView(R.id.rbOverWicket)
    public RadioButton rbOverWicket;
    @BindView(R.id.rbRoundWicket)
    public RadioButton rbRoundWicket;
    @BindView(R.id.rbBetweenWicket)
    public RadioButton rbBetweenWicket;
    public boolean isScoringPaused;
    public boolean isSyncing;
    @BindView(com.norvirex.bermudaCricket.R.id.tvBowlerName)
    public TextView tvBowlerName;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTarget)
    public TextView tvTarget;
    public static MatchScore battingScore;
    public static MatchScore bowlingScore;
    public static Match match;
    public static Team teamA;
    public static Team teamB;
    public List<BallTypeText> ballTypeTexts;
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    /**
     * Counters shared statically and moved forward by advanceBall; currentBall runs from 0 to 5
     * within an over unless an over is being ended.
     */
    public static int currentOver = 1;
    public static int currentBall = 1;

    public int extraRunsCount = 0;
    /**
     * Forwarded to the wagon wheel screen as bowler_id_previous.
     */
    public static int previousBowlerId;

    public static Player currentBowler;
    public MqttEventReceiver broadcastReceiver;
    /**
     * Set to 10 whenever openWagonWheel launches the wagon wheel for a result.
     */
    public int lastRequestCode = -1;

    /**
     * 0 means no side chosen yet; 1, 2 and 3 are matched to the radio buttons in
     * showWicketTypeSelection.
     */
    public static int bowlingSide = 0;
    /**
     * While true, advanceBall does not roll the ball count over into a new over.
     */
    public boolean isOverEnding = false;

    public Dialog progressDialog;
    public String currentRunText = "";
    public boolean awaitingOverComplete = false;
    public boolean isEndingOver = false;

    /**
     * Staged values read by startInningsWithLead: currentScore supplies the team id of the next
     * innings, and the other three replace the static bowling score and teams.
     */
    public MatchScore currentScore;
    public MatchScore nextBowlingScore;
    public Team nextBattingTeamPending;
    public Team nextBowlingTeamPending;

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

}
