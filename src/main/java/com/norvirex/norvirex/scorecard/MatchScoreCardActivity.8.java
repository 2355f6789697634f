/*
 * Runs the end-of-match and batsman-replacement dialogs of a live scoring screen and starts the
 * player picker after a dismissal. The match, both innings scores, the batsmen and the over/ball
 * position live in static fields that the dialogs read directly. Each dialog stores the user's
 * choice through the setOverCount/setWicketCount helpers. Its confirm button reads that choice
 * back, and 0 means nothing has been chosen yet. The end-match dialog ends in showMatchEvent with
 * a "Resulted", "Abandoned" or "Drawn" event. The strike-change dialog and showPlayerSelectionOut
 * both open TeamPlayerActivity for a result, with request codes 5 and 2.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.Team;
import com.google.android.material.navigation.NavigationView;

import app.core.main.base.AppBaseActivity;
import app.core.main.util.CricUtils;
import app.search.PlayerSelectListener;
import androidx.appcompat.app.AlertDialog;
import com.orhanobut.logger.Logger;
import java.util.List;

public class MatchScoreCardActivity extends AppBaseActivity
    implements OverCompleteFragment.OverCompleteListener, NavigationView.OnNavigationItemSelectedListener,
    View.OnClickListener, EndInningDialogFragment.EndInningListener, ChangeMaxOverFragment.MaxOverChangeListener,
        ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.MatchEventListener, PlayerSelectListener {
    /**
     * The team shown on the first tile of the end-match dialog. It is static, so one copy is
     * shared by every instance of this activity, and it may be null, in which case that tile shows
     * an empty name and logo.
     */
    public static Team teamA;
    public static Team teamB;

    public List<BallTypeText> ballTypeTexts;
    public static Match match;
    /**
     * The side currently batting. Its wicket count, run total and match detail id feed the result
     * text, the all-out flag and the extras sent to the player picker.
     */
    public static MatchScore battingScore;
    /**
     * The opposing side's score. Its revised target, when positive, takes the place of its run
     * total when the end-match dialog computes runs still needed.
     */
    public static MatchScore bowlingScore;
    /**
     * Both must be non-null before showStrikeChangeDialog2 builds its dialog, because their names,
     * photos and ids fill the two tiles.
     */
    public static Player striker, nonStriker;
    /**
     * One-based over counter, so getCurrentBallText shows one less than this value as the
     * completed-overs part.
     */
    public static int currentOver = 1;
    /**
     * Ball within the over. A value of 0 makes getCurrentBallText print whole overs only.
     */
    public static int currentBall = 1;
    /**
     * Read by showPlayerSelectionOut. When it is null, no dismissed-player id is sent.
     */
    public static BallStatistics lastBallStatistics;
    public boolean isMatchPaused;
    public boolean isScoringPaused;

    public Dialog dialog;

    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTarget)
    public TextView tvTarget;

    /**
     * Starts empty. Nothing in the code shown here reads it.
     */
    public String resumeOver = "";

    public int overCount = 0;
    public String lastEventType = "";
    /**
     * Cleared each time the end-match dialog opens.
     */
    public boolean isAllOutPending = false;
    public boolean isActionPending = false;
    /**
     * Stays -1 until showPlayerSelectionOut sets it to 2. The strike-change flow records its code
     * 5 through setSelectedButtonId instead.
     */
    public int lastRequestCode = -1;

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
        builder.p(dialogView);
        final AlertDialog endMatchDialog = builder.a();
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

                Logger.a("WIN ID " + getOverCount(MatchScoreCardActivity.this));

                onButtonReleased(MatchScoreCardActivity.this, batsman1);
                onButtonReleased(MatchScoreCardActivity.this, batsman2);
            });
        } else {
            cbMatchDrawn.setVisibility(View.VISIBLE);
            // All-out starts checked in inning 1, so confirming without other changes takes the
            // abandon path below.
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

                Logger.a("WIN ID >> " + getOverCount(MatchScoreCardActivity.this));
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
                    // No winner in inning 1: all-out checked yields an "Abandoned" event with id
                    // 0. The text is the reason, or "Abandoned" when the reason is empty.
                    // Otherwise a toast asks for a winner and the dialog stays open.
                    if (match.getInning() == 1) {
                        if (cb_is_allout.isChecked()) {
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
        builder.p(dialogView);
        final AlertDialog strikeDialog = builder.a();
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
        Logger.a("Current BALL " + ball);
        return ball;
    }

    /**
     * Reset to 0 whenever the strike-change dialog opens.
     */
    public int replaceIndex = 0;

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
            Logger.a("select bat " + lastBallStatistics.getFkDismissTypeID() + "and player id " + lastBallStatistics.getFkDismissPlayerID());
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
}
