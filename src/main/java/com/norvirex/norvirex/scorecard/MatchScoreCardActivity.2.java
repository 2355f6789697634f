/*
 * Records deliveries from the scoring screen and keeps the live match state in static fields that
 * the scoring flow reads and writes. recordBallFromIntent reads shot and fielding extras from an
 * Intent, loads a scoring rule from the local database, builds a BallStatistics row, pushes an
 * undo record, then passes the ball to recordBall and advanceBall. Any view id other than the 0,
 * 1, 2, 3, 4 and 6 controls goes to handleScoreIntent. Other methods seed a new inning's batters,
 * partnership and commentary, let the user choose which team bats next, show streaming alerts, and
 * decide whether the inning is over.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import com.norvirex.android.view.Button;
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

import app.base.AppBaseActivity;

import app.util.AppUtils;
import app.search.undo.UndoManager;
import app.search.PlayerSelectListener;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.ScoreCardCallbacks, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener,
        ChangeMaxOverFragment.MaxOverChangeListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnMatchEventListener, PlayerSelectListener {

    /**
     * Static match state outlives a single activity instance and is read without null checks by
     * every scoring branch, so match, the three players, both scores and undoRuleData must be set
     * before any ball is recorded.
     */
    public static Match match;
    public static Player striker;
    public static Player nonStriker;
    public static Player currentBowler;
    public static BallStatistics lastBallStatistics;
    /**
     * Stays null until assigned elsewhere; while null, each undo record uses the current ball as
     * its previous ball as well.
     */
    public static BallStatistics previousBallStatistics = null;
    public static Partnership partnership;
    public static MatchScore battingScore;
    public static MatchScore bowlingScore;

    public static Team teamA, teamB;
    /**
     * Starts as an empty rule, but every recorded ball replaces it with a fresh database lookup,
     * so its value only describes the most recent ball.
     */
    public static ScoringRule scoringRule = new ScoringRule();
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    /**
     * Has no initializer, yet recordBallFromIntent writes fields into it before every push, so it
     * must be assigned before the first ball.
     */
    public static UndoRuleData undoRuleData;
    public static UndoManager undoManager = new UndoManager();
    /**
     * Passed into every BallStatistics row and into the NEXT_BOWLER commentary written by
     * queueNextPlayers.
     */
    public static int bowlingSide = 0;

    public int ballCount = 0;
    @BindView(R.id.drawer_layout_match_settings)
    public DrawerLayout drawer;
    @BindView(R.id.btnEndOverInning)
    public Button btnEndOverInning;

    @BindView(R.id.btnEndOverInning1)
    public Button btnEndOverInning1;

    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;
    public String currentMessage;
    /**
     * isEndOverPending is cleared whenever openSettings shows the end-over buttons.
     */
    public boolean isMatchPaused;
    public boolean isScoringLocked = false;
    public boolean isEndOverPending = false;
    /**
     * Stays null until a streaming timer is started; cancelStreamingTimer checks for that.
     */
    public CountDownTimer countDownTimer = null;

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
                f.o.a.e_2.a("RULE " + scoringRule);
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
        drawer.K(GravityCompat.END);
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
}
