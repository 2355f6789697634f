/*
 * Runs the ball-by-ball scoring screen of a match: the current over and ball position, the batting
 * and bowling scores, the current bowler and the last recorded ball are kept in static fields that
 * most methods read and rewrite. After a resume or an undo, the over/ball counter is derived again
 * from the last stored ball, so those methods must run once lastBallStatistics and battingScore
 * are set. Server data (match settings, DLS target, mini score, power-play overs) is fetched
 * through ApiClient, and each callback writes its result into shared preferences, the local
 * database, or this activity's fields and views. At an innings end checkDlsAndFinish chooses
 * between swapping innings, showing the result and closing. At an over end openBowlerSelection
 * launches the player picker with request code 4.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.TeamPlayerActivity;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchDLS;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PowerPlayOver;
import com.google.android.gms.location.LocationRequest;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import lib.cricket.common.ui.AppBaseActivity;
import lib.cricket.common.ui.LocationClientBuilder;
import app.util.AppConstants;
import app.util.AppUtils;
import app.util.PrefsHelper;
import app.search.PlayerSelectListener;
import app.api.service.ApiCallback;
import app.api.service.ApiClient;
import lib.cricket.scoring.db.MatchDlsTable;
import lib.logging.log.Logger;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.ScoreCardCallbacks,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener,  ChangeMaxOverFragment.MaxOverChangeListener, ProgressRequestBody.UploadCallbacks, MatchEventDialogFragment.OnMatchEventListener, PlayerSelectListener {


    /**
     * Static, so these players outlive a single activity instance; currentBowler may be null, and
     * openBowlerSelection then sends bowler id 0.
     */
    public static Player striker, currentBowler;

    //Adapter to manage all runs option in grid view
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    /**
     * Emptied and refilled on every fetchPowerPlayData response, and also emptied when that
     * request fails.
     */
    public List<PowerPlayOver> powerPlayOvers = new ArrayList<>();
    /**
     * Static and read without null checks by the over, DLS and ball-list methods, so both must be
     * assigned before any of them runs.
     */
    public static MatchScore battingScore, bowlingScore;

    //Selected match
    public static Match match;


    public boolean isMatchEnded = false;
    //List of all ball type entered by user
    public List<BallTypeText> ballTypeTexts;
    public String resumeOver = "";

    /**
     * currentOver counts from 1. A currentBall of 0 makes getCurrentOver report the previous over,
     * and syncBallAndOver shows the force-end-over menu for 0 or anything above 5.
     */
    public static int currentOver = 1, currentBall = 1; //current over and ball

    public boolean isInningEnd = false;
    public int extraRunsCount = 0;
    /**
     * openBowlerSelection sets this to 4 when it launches the bowler picker.
     */
    public int lastRequestCode = -1; //last request code passed to startActivityForResult

    //Statistics of the last ball bowled
    public static BallStatistics lastBallStatistics;

    /**
     * setBallAndOverFromUndo clears this when an undo lands on ball 5 or lower of an over.
     */
    public boolean isOverEnding = false; //to check while over is ending or not
    public CountDownTimer countDownTimer = null;

    /**
     * Sent as bowler_id_previous alongside the current bowler when the next bowler is picked.
     */
    public static int previousBowlerId = 0;
    public boolean isScoringPaused;
    public boolean isMatchPaused;
    public boolean isActivityPaused;

    public ScoreCardReceiver receiver;

    public Dialog dialog;

    @BindView(R.id.tvPowerPlay)
    public TextView tvPowerPlay;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTarget)
    public TextView tvTarget;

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
        Logger.debug("Current OVER  " + currentOver);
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

            Logger.debug("request " + request);

            ApiCallback apiCallback = new ApiCallback() {
                @Override
                public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                    // On an error the response is only logged, so no innings swap, result dialog
                    // or finish happens for this call.
                    if (err != null) {
                        Logger.debug("err " + err);
                    } else {
                        JsonObject jsonObject = (JsonObject) baseResponse.getData();

                        // A response with no data returns without touching scores or the screen.
                        if (jsonObject == null)
                            return;

                        Logger.debug("jsonObject " + jsonObject.toString());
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
        Logger.info("setBallAndOver= " + currentOver);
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
        Logger.info("RESUME BALL " + currentBall);
        // Only a counted delivery moves the ball position forward; a ball with a count flag other
        // than 1 leaves it where the branches above put it.
        if (lastBallStatistics.getIsCountBall() == 1) {
            currentBall = currentBall + 1;
        }
        Logger.info("RESUME BALL>> " + currentBall);
        // Rolling past ball 5 wraps to ball 0 of the following over, e.g. over 4 ball 6 becomes
        // over 5 ball 0.
        if (currentBall >= 6) {
            currentBall = 0;
            currentOver++;
        }
        Logger.info("end setBallAndOver= " + currentOver);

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
                    Logger.debug("err " + err);
                    // On failure the user sees a toast, and no-ball and wide runs fall back to 1
                    // each; the boolean flags are left unwritten.
                    AppUtils.showToast(MatchScoreCardActivity.this, err.getMessage(), 1, false);

                    PrefsHelper.getInstance(MatchScoreCardActivity.this, AppConstants.PREF_FILE).putInt("pref_no_ball_runs-" + match.getPkMatchId(), 1);
                    PrefsHelper.getInstance(MatchScoreCardActivity.this, AppConstants.PREF_FILE).putInt("pref_wide_ball_runs-" + match.getPkMatchId(), 1);
                } else {
                    if (baseResponse.getData() != null) {
                        try {
                            JSONObject jsonObject = baseResponse.getJsonObject();

                            Logger.debug("getMatchSettings " + jsonObject.toString());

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
                Logger.debug("currentBall done operation = " + currentOver);
                Logger.verbose("currentBall= " + lastBallStatistics.getBall());
                currentBall = 7;
                Logger.verbose("ball= " + currentBall);
            }
        } else {
            currentBall = 7;
            currentOver = 1;
        }
        Logger.debug("done operation BallAndOverFromUndoE = " + currentOver);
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
                    Logger.debug("err " + err);
                } else {
                    JsonObject jsonObject = (JsonObject) baseResponse.getData();

                    if (jsonObject == null)
                        return;

                    Logger.debug("jsonObject " + jsonObject.toString());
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
        Logger.info("setBallAndOverFromUndo= " + currentOver);
        if (lastBallStatistics != null) {
            Logger.info("currentBall= " + lastBallStatistics.getBall());
            if (lastBallStatistics.getBall().contains(".")) {
                currentOver = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[0]);
                currentBall = Integer.parseInt(lastBallStatistics.getBall().split("\\.")[1]);
                currentOver += 1;
                if (currentBall <= 5 && isOverEnding) {
                    isOverEnding = false;
                }
                Logger.info("SETBALLANDOVERFROMUNDO BALL " + currentBall);
                Logger.debug("currentBall.getExtraTypeRun() RUN " + lastBallStatistics.getExtraTypeRun());
                Logger.debug("currentBall.getFk_DismissTypeID()DismissTypeID " + lastBallStatistics.getFkDismissTypeID());

                if (lastBallStatistics.getIsCountBall() == 1) {
                    advanceBall();
                }
                Logger.info("SETBALLANDOVERFROMUNDO BALL>> " + currentBall);
            } else {
                currentOver = Integer.parseInt(lastBallStatistics.getBall());
                Logger.debug("currentBall done operation = " + currentOver);
                Logger.verbose("currentBall= " + lastBallStatistics.getBall());
                NorviRex.getInstance();
                // The ball position comes from how many balls the database holds for that over of
                // this match, team and inning, not from the ball text.
                currentBall = NorviRex.database.getBallCountOfOver(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning(), currentOver);
                currentOver += 1;
                Logger.verbose("ball", "= " + currentBall);
            }
        } else {
            currentBall = 1;
            currentOver = 1;
        }
        Logger.debug("done undo operation OverFromUndo = " + currentOver);
        Logger.debug("done undo operation BallFromUndo= " + currentBall);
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
                    Logger.debug("err " + err);
                } else {
                    JsonArray jsonObject = (JsonArray) baseResponse.getData();
                    Logger.debug("JSON "+jsonObject);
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
                    String strRun = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(strRun);
                    textBall.setType("wicket");
                    textBall.setExtraType("wide_ball");
                    textBall.setExtraRun(statistics.getExtraRun());
                } else if (statistics.getFkDismissTypeID() == 13) {
                    NorviRex.getInstance();
                    String strRun = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(strRun);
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
                    String strRun = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(strRun);
                    textBall.setType("wicket");
                    textBall.setExtraType("no_ball");
                    textBall.setExtraRun(statistics.getExtraRun());
                } else if (statistics.getFkDismissTypeID() == 13) {
                    NorviRex.getInstance();
                    String strRun = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(strRun);
                    textBall.setType("wicket");
                    textBall.setExtraType("no_ball");
                    textBall.setExtraRun(statistics.getExtraRun());
                } else {
                    // No-ball text prefers extra runs and uses the batted runs only when extra
                    // runs are 0; e.g. extra 0 and run 4 gives "4,nb".
                    String str = statistics.getExtraRun() > 0 ? String.valueOf(statistics.getExtraRun()) : String.valueOf(statistics.getRun());
                    textBall.setText(str + ",nb");
                    textBall.setType("extra");
                }
            } else if (statistics.getFkExtraTypeId() == 3) {
                if (statistics.getIsOut() == 1) {
                    NorviRex.getInstance();
                    String strRun = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(strRun);
                    textBall.setType("wicket");
                    textBall.setExtraType("leg_bye");
                    textBall.setExtraRun(statistics.getExtraRun());
                } else if (statistics.getFkDismissTypeID() == 13) {
                    NorviRex.getInstance();
                    String strRun = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(strRun);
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
                    String strRun = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(strRun);
                    textBall.setType("wicket");
                    textBall.setExtraType("bye");
                    textBall.setExtraRun(statistics.getExtraRun());
                } else if (statistics.getFkDismissTypeID() == 13) {
                    NorviRex.getInstance();
                    String strRun = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(strRun);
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
                        String strRun = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                        textBall.setText(strRun);
                        textBall.setType("wicket");
                    } else {
                        NorviRex.getInstance();
                        String strRun = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                        textBall.setText(strRun);
                        textBall.setType("wicket");
                    }
                } else if (statistics.getFkDismissTypeID() == 13) {
                    NorviRex.getInstance();
                    String strRun = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(strRun);
                    textBall.setType("wicket");
                } else if (statistics.getFkDismissTypeID() == 15) {
                    NorviRex.getInstance();
                    String strRun = NorviRex.database.getDismissTypeName(statistics.getFkDismissTypeID());
                    textBall.setText(strRun);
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

}
