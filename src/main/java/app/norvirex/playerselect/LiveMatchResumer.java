/*
 * Resumes scoring of a cricket match on this device. A match tapped in a list first goes through a
 * backend token check, whose flags are kept, and then a prompt offers to resume scoring or open
 * the scorecard. Resuming fetches the match from the server, weighs it against a pending local
 * sync file when one exists, replaces the match's rows in the local cache and rebuilds the crease
 * state: teams, score rows, striker, non-striker, bowler and last ball. That state lives in static
 * fields shared by every call, and each load clears it first. From there the code opens the
 * start-match, start-innings or scoring screen, or enters the next-innings flow, and the host must
 * forward its activity results, permission results and saved state here.
 */
package app.norvirex.playerselect;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.MatchesActivity;
import com.norvirex.norvirex.api.request.CheckUserTokenRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.matches.StartInningsActivity;
import com.norvirex.norvirex.matches.StartMatchActivityNew;
import com.norvirex.norvirex.model.BallByBallExtendedCommentary;
import com.norvirex.norvirex.model.BallStatistics;
import com.norvirex.norvirex.model.BattingDuration;
import com.norvirex.norvirex.model.FallOfWicket;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchDLS;
import com.norvirex.norvirex.model.MatchNote;
import com.norvirex.norvirex.model.MatchOverSummary;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.MultipleMatchItem;
import com.norvirex.norvirex.model.NewsFeed;
import com.norvirex.norvirex.model.Partnership;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerBattingInfo;
import com.norvirex.norvirex.model.PlayerBowlingInfo;
import com.norvirex.norvirex.model.PlayingSquad;
import com.norvirex.norvirex.model.Team;
import com.norvirex.norvirex.model.TeamPlayerMapping;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;
import com.norvirex.norvirex.scorecard.MatchScoreCardActivity;
import com.norvirex.norvirex.sync.SyncJobIntentService;
import com.google.gson.JsonObject;

import app.util.AppUtils;
import app.util.FeatureUtils;
import app.search.AddPlayerListener;
import app.api.service.ApiCallback;
import app.core.main.database.BallExtendedCommentaryTable;
import app.core.main.database.BallStatisticsTable;
import app.core.main.database.BattingDurationTable;
import app.core.main.database.FallOfWicketTable;
import app.core.main.database.MatchDlsTable;
import app.core.main.database.MatchNoteTable;
import app.core.main.database.MatchOverSummaryTable;
import app.core.main.database.MatchScoreTable;
import app.core.main.database.MatchTable;
import app.core.main.database.PartnershipTable;
import app.core.main.database.PlayerBattingInfoTable;
import app.core.main.database.PlayerBowlingInfoTable;
import app.core.main.database.PlayerTable;
import app.core.main.database.PlayingSquadTable;
import app.core.main.database.TeamPlayerTable;
import app.core.main.database.TeamTable;
import app.core.media.ImagePicker;
import com.orhanobut.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three upload callbacks at the end have empty bodies, so upload progress is ignored.
 * onImageReady and onCameraPermissionChecked drive the image picker, which only acts when
 * imagePicker is non-null.
 */
public class LiveMatchResumer implements ProgressRequestBody.UploadCallbacks, AddPlayerListener {
    public LayoutInflater inflater;
    public Activity activity;
    /**
     * These are static, so the resumed match state is shared across instances and outlives any one
     * of them. resumeMatch, loadResumeMatch and resetState clear them before a reload. Once a
     * batting score is known, teamA is kept as the team of batMatchDetail and teamB as the team of
     * bowlMatchDetail; createInningScore and nextInningFlow swap the teams together with the score
     * rows to hold that.
     */
    public static Team teamA, teamB;
    public static Match match;
    public static Player striker, nonStriker, selectBowler;
    public static MatchScore batMatchDetail, bowlMatchDetail;
    /**
     * Primary key of the last ball-statistics row in the loaded payload, stored as text. It stays
     * empty when the payload has no balls.
     */
    public static String resumeBall = "";
    /**
     * The first six come from the token check through optInt, so a missing key reads as 0, and
     * they are forwarded unchanged as extras to the scoring and innings screens. matchId is taken
     * from the resume payload's "match_id" and scopes every delete in storeSyncData.
     */
    public static int matchSyncBall, fiveSevenBallOver, liveMatchEditScore, isVideoAnalyst, autoBallVideoTime, matchId, isLiveStreaming;
    /**
     * bowlerId is the bowler of the last loaded ball and is sent only by startScoreCardActivity as
     * "bowler_id". The tournament ids fall back to 0 and are passed on only when
     * StartMatchActivityNew is opened.
     */
    public int bowlerId = 0, tournamentId, tournamentRoundId;
    /**
     * The mode last sent to getResumeMatchData. storeSyncData reads it: with 2 it skips choosing
     * the batting and bowling scores and routes to the start screens.
     */
    private int mode;
    public MatchListener navigator;
    /**
     * When null, every picker call and every result or state forwarded to it below is skipped.
     */
    public ImagePicker imagePicker;
    /**
     * Working pair for the innings about to be created. battingScore supplies the team of the new
     * score row, and bowlingScore becomes the new bowlMatchDetail in createInningScore.
     */
    public MatchScore battingScore, bowlingScore;
    /**
     * Set alongside battingScore and bowlingScore by the team cards in showEndMatchDialog.
     */
    public Team battingTeam, fieldingTeam;
    /**
     * When true, storeSyncData stops after writing the cache and hands over to
     * navigator.onOpenScoreCard instead of opening a scoring screen.
     */
    public boolean autoResume;
    /**
     * Kept from the last resumeMatch call so the autoResume path can pass them to the navigator.
     * loadResumeMatch leaves them as they were.
     */
    private NewsFeed.Match newsFeedMatch;
    private MultipleMatchItem multipleMatchItem;

    /**
     * The activity is used for dialogs, intents, request results and the sync service. The
     * inflater builds the two resume dialogs, and the navigator opens the scorecard whenever
     * scoring is not resumed.
     */
    public LiveMatchResumer(Activity activity, LayoutInflater inflater, MatchListener navigator) {
        this.activity = activity;
        this.inflater = inflater;
        this.navigator = navigator;
    }

    /**
     * On API 23 and above this shows an explanation dialog whose action button asks for the camera
     * permission with request code 23, the code handlePermissionResult checks for. On older
     * versions nothing is shown.
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View.OnClickListener btnOKCancelListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.btnAction) {
                        activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, 23);
                    }
                }
            };
            AppUtils.showAlertWithImage(activity, com.norvirex.norvirex.R.drawable.files_graphic, activity.getString(com.norvirex.norvirex.R.string.permission_title)
                    , activity.getString(com.norvirex.norvirex.R.string.file_permission_msg), activity.getString(com.norvirex.norvirex.R.string.im_ok)
                    , activity.getString(R.string.not_now), btnOKCancelListener, false);
        }
    }

    /**
     * A live match tapped in a list: the resume prompt for its scorer (the backend tells by the token check),
     * else its scorecard.
     */
    public void onLiveMatchSelected(int seriesId, int matchId, NewsFeed.Match newsFeedMatch, MultipleMatchItem multipleMatchItem) {
        // All four list entry points funnel into the same token check, so live and upcoming
        // matches take one path from here on.
        checkUserCanStartMatch(seriesId, matchId, newsFeedMatch, multipleMatchItem);
    }

    public void openLiveMatch(int seriesId, int matchId, NewsFeed.Match newsFeedMatch, MultipleMatchItem multipleMatchItem) {
        checkUserCanStartMatch(seriesId, matchId, newsFeedMatch, multipleMatchItem);
    }

    /** An upcoming match tapped in a list: starts it when the user may. */
    public void onUpcomingMatchSelected(int seriesId, int matchId, NewsFeed.Match newsFeedMatch, MultipleMatchItem multipleMatchItem) {
        checkUserCanStartMatch(seriesId, matchId, newsFeedMatch, multipleMatchItem);
    }

    public void openUpcomingMatch(int seriesId, int matchId, NewsFeed.Match newsFeedMatch, MultipleMatchItem multipleMatchItem) {
        checkUserCanStartMatch(seriesId, matchId, newsFeedMatch, multipleMatchItem);
    }

    /** The host fragment's results, permissions and saved state, handed on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        handlePermissionResult(requestCode, permissions, grantResults);
    }

    public void onSaveInstanceState(Bundle bundle) {
        saveInstanceState(bundle);
    }

    /** The host is gone: the match being resumed is dropped. */
    public void onDestroy() {
        resetState();
    }

    /**
     * Clears only the static crease state. The token-check flags, bowlerId, the tournament ids and
     * the instance working pair keep their values.
     */
    public void resetState() {
        teamA = null;
        teamB = null;
        match = null;
        striker = null;
        nonStriker = null;
        selectBowler = null;
        batMatchDetail = null;
        bowlMatchDetail = null;
        resumeBall = "";
    }

    /**
     * Opens the scoring screen with request code 7 from the static state as it stands; the batting
     * team name is derived from match and batMatchDetail. Unlike the similar intents built in
     * handleActivityResult, this one adds "bowler_id" and applies no transition.
     */
    private void startScoreCardActivity() {
        Intent intent = new Intent(activity, MatchScoreCardActivity.class);
        intent.putExtra("team_name", AppUtils.getBattingTeamName(match, batMatchDetail));
        intent.putExtra("match", match);
        intent.putExtra("striker", striker);
        intent.putExtra("non_striker", nonStriker);
        intent.putExtra("select_bowler", selectBowler);
        intent.putExtra("team_A", (android.os.Parcelable) teamA);
        intent.putExtra("bowler_id", bowlerId);
        intent.putExtra("team_B", (android.os.Parcelable) teamB);
        intent.putExtra("bat_match_detail", batMatchDetail);
        intent.putExtra("bowl_match_detail", bowlMatchDetail);
        intent.putExtra("resume_ball", resumeBall);
        intent.putExtra("match_sync_ball", matchSyncBall);
        intent.putExtra("extra_auto_ball_video_time", autoBallVideoTime);
        intent.putExtra("extra_five_seven_ball", fiveSevenBallOver);
        intent.putExtra("is_live_match_edit_score", liveMatchEditScore);
        intent.putExtra("extra_is_video_analyst", isVideoAnalyst);
        intent.putExtra("extra_is_live_streaming", isLiveStreaming);
        intent.putExtra("overData", true);
        activity.startActivityForResult(intent, 7);
    }

    /**
     * Goes to the next-innings flow when there is no batting score or no ball is recorded for its
     * innings, and otherwise back to scoring. The null check must come first because hasNoBallData
     * reads batMatchDetail.
     */
    private void continueMatch() {
        if (batMatchDetail == null || hasNoBallData()) {
            nextInningFlow();
        } else {
            startScoreCardActivity();
        }
    }

    /**
     * Highlights a team card in showEndMatchDialog with a green background, the tick and the
     * selected backdrop, and elevation 10. deselectCard undoes this with a white background and
     * elevation 4.
     */
    private void selectCard(View view) {
        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.green_background_color));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.VISIBLE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cardView.setCardElevation(10f);
    }

    /**
     * Must be set before a resume call, because storeSyncData reads it only after the cache has
     * been filled.
     */
    public void setAutoResume(boolean isAuto) {
        autoResume = isAuto;
    }

    /**
     * Skips the prompt when the host is finishing or destroyed, so no dialog is attached to a dead
     * window. Below API 18 only isFinishing is checked.
     */
    private void showResumeScoreDialog(final int seriesId, final int matchId, final NewsFeed.Match newsFeedMatch, final MultipleMatchItem multipleMatchItem) {
        if (activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || !activity.isDestroyed())) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
            final View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_score_or_resume_match, null);
            builder.setView(view);
            // The dialog is cancelable, so backing out of it takes neither action.
            final AlertDialog dialog = builder.create();
            dialog.setCancelable(true);

            TextView tvTitle = view.findViewById(R.id.tvTitle);
            Button btnResume = view.findViewById(com.norvirex.norvirex.R.id.btnResume);
            Button btnScoreCard = view.findViewById(com.norvirex.norvirex.R.id.btnScoreCard);

            tvTitle.setText(activity.getString(com.norvirex.norvirex.R.string.resume_scoring_msg));
            btnResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog.cancel();
                    // Mode 1 means a failed fetch in resumeMatch still falls back to the
                    // scorecard.
                    resumeMatch(seriesId, matchId, 1, newsFeedMatch, multipleMatchItem);

                }
            });

            btnScoreCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    dialog.cancel();
                    // Cleared because the user chose to view rather than resume.
                    MatchesActivity.isResumeMatch = false;
                    navigator.onOpenScoreCard(seriesId, newsFeedMatch, multipleMatchItem);
                }
            });

            dialog.show();
        }
    }

    /**
     * Starts the next innings for whatever batMatchDetail and bowlMatchDetail hold now, so callers
     * must swap or create those rows first. The crease players are cleared and currentInning goes
     * up by one, so currentInning 2 becomes 3. StartInningsActivity then opens with request code
     * 99.
     */
    private void startNextInnings() {
        battingScore = null;
        bowlingScore = null;
        selectBowler = null;
        nonStriker = null;
        striker = null;
        match.setCurrentInning(match.getCurrentInning() + 1);
        NorviRex.getInstance();
        // Written at once so the cache and the innings screen agree on the current inning.
        NorviRex.cache.updateMatch(match.getPkMatchId(), match.getContentValueInning());

        Intent inningIntent = new Intent(activity, StartInningsActivity.class);
        inningIntent.putExtra("match", match);
        inningIntent.putExtra("bat_match_detail", batMatchDetail);
        inningIntent.putExtra("bowl_match_detail", bowlMatchDetail);
        inningIntent.putExtra("team_A", (android.os.Parcelable) teamA);
        inningIntent.putExtra("team_B", (android.os.Parcelable) teamB);
        inningIntent.putExtra("FromStartMatch", true);
        inningIntent.putExtra("extra_change_inning", true);
        inningIntent.putExtra("extra_change_inning", true);
        // Request code 99 is also used by the start screens opened from storeSyncData.
        activity.startActivityForResult(inningIntent, 99);
    }

    /**
     * Opens the camera with a 1000 by 1000 target size. Without a picker nothing happens.
     */
    public void openImagePicker() {
        if (imagePicker == null)
            return;

        imagePicker.setImageSize(1000, 1000);
        imagePicker.openCamera(activity);
    }

    /**
     * Opens the gallery picker rather than the camera, with the same 1000 by 1000 size. The host
     * activity must be an AppCompatActivity for the cast to succeed.
     */
    @Override
    public void onImageReady() {
        if (imagePicker == null)
            return;

        imagePicker.setImageSize(1000, 1000);
        imagePicker.pickImage((AppCompatActivity) activity);

    }

    @Override
    public void onCameraPermissionChecked() {
        checkCameraPermission();
    }

    /**
     * Opens the camera at once when the permission is already held. Otherwise the explanation
     * dialog is shown, and the user's answer returns through handlePermissionResult.
     */
    public void checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            openImagePicker();
        }
    }

    public void openScoreCard(int seriesId, int matchId, NewsFeed.Match newsFeedMatch, MultipleMatchItem multipleMatchItem) {
        navigator.onOpenScoreCard(seriesId, newsFeedMatch, multipleMatchItem);
    }

    /**
     * Asks the backend whether this user may score the match, sending the match id as text and the
     * news-feed tournament id, or 0 without one. Any error response opens the scorecard. A success
     * stores the flags and goes on to the resume prompt. If the data does not parse as JSON, the
     * flags keep the values from the previous check because they are static.
     */
    public void checkUserCanStartMatch(final int seriesId, final int matchId, final NewsFeed.Match newsFeedMatch, final MultipleMatchItem multipleMatchItem) {
        final Dialog progressDialog = AppUtils.showProgress(activity, true);

        CheckUserTokenRequest req = new CheckUserTokenRequest("" + matchId, newsFeedMatch != null ? newsFeedMatch.getTournamentId() : 0);

        NorviRex.api.checkUserToken(AppUtils.getRequestHeader(activity), NorviRex.getInstance().getAccessToken2(), req).enqueue(new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                // The progress dialog is hidden first, so both branches leave it closed.
                AppUtils.hideProgress(progressDialog);

                if (err != null) {
                    Logger.d("err " + err);
                    MatchesActivity.isResumeMatch = false;
                    navigator.onOpenScoreCard(seriesId, newsFeedMatch, multipleMatchItem);
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(baseResponse.getData().toString());
                    // optInt yields 0 for a missing or non-numeric key.
                    matchSyncBall = jsonObject.optInt("match_score_sync_ball");
                    fiveSevenBallOver = jsonObject.optInt("is_five_seven_ball_over");
                    liveMatchEditScore = jsonObject.optInt("is_live_match_edit_score");
                    isVideoAnalyst = jsonObject.optInt("is_video_analyst");
                    isLiveStreaming = jsonObject.optInt("is_live_streaming_enable");
                    autoBallVideoTime = jsonObject.optInt("auto_ball_video_time");
                    Logger.d("checkUserCanStartMatch " + jsonObject);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showResumeScoreDialog(seriesId, matchId, newsFeedMatch, multipleMatchItem);
            }
        });
    }

    /**
     * Builds an empty score row for battingScore's team at currentInning + 1: overs "0", zero
     * runs, extras, wickets and penalty, not declared and not forfeited. The row is inserted into
     * the cache. bowlingScore then becomes the bowling side and the new row the batting side.
     * startNextInnings raises currentInning to equal the new row's inning, so from currentInning 3
     * the row gets inning 4 and the match moves to 4. battingScore and bowlingScore must be set
     * before the call.
     */
    private void createInningScore(int lead, int trail, boolean isFollowOnChecked) {
        MatchScore score = new MatchScore();
        score.setFkMatchId(match.getPkMatchId());
        score.setFkTeamId(battingScore.getFkTeamId());
        score.setInning(match.getCurrentInning() + 1);
        score.setOversPlayed("0");
        score.setTotalRun(0);
        score.setTotalExtra(0);
        score.setTotalWicket(0);
        score.setPenaltyRun(0);
        score.setTrailBy(trail);
        score.setLeadBy(lead);
        score.setIsDeclare(0);
        score.setIsForfeited(0);
        score.setIsFollowOn(isFollowOnChecked ? 1 : 0);
        NorviRex.getInstance();
        NorviRex.cache.insertMatchScore(score);

        // When the other side bats next, teamA/teamB swap so teamA stays the batting side.
        if (batMatchDetail.getFkTeamId() != score.getFkTeamId()) {
            Team tmpTeam = teamA;
            teamA = teamB;
            teamB = tmpTeam;
        }
        bowlMatchDetail = bowlingScore;
        batMatchDetail = score;
        startNextInnings();
    }

    private void deselectCard(View view) {
        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(ContextCompat.getColor(activity, android.R.color.white));
        view.findViewById(com.norvirex.norvirex.R.id.imgSelected).setVisibility(View.GONE);
        view.findViewById(com.norvirex.norvirex.R.id.cvSelectedBackground).setVisibility(View.GONE);
        cardView.setCardElevation(4f);
    }

    /**
     * Clears the static state and works out the tournament ids: the news-feed item first, then the
     * multiple-match item, else 0. It then fetches the resume payload with the given mode. On an
     * error, mode 1 opens the scorecard and any other mode stops silently. On success the mode and
     * list items are kept for storeSyncData, isResumeMatch is set before parsing, and the server
     * payload is either stored at once or weighed against the phone's pending sync file.
     */
    public void resumeMatch(final int seriesId, final int matchId, final int mode, final NewsFeed.Match newsFeedMatch, MultipleMatchItem multipleMatchItem) {
        teamA = null;
        teamB = null;
        match = null;
        striker = null;
        nonStriker = null;
        selectBowler = null;
        batMatchDetail = null;
        bowlMatchDetail = null;
        resumeBall = "";
        tournamentId = newsFeedMatch != null ? newsFeedMatch.getTournamentId() : multipleMatchItem != null ? multipleMatchItem.getTournamentId() : 0;
        tournamentRoundId = newsFeedMatch != null ? newsFeedMatch.getTournamentRoundId() : multipleMatchItem != null ? multipleMatchItem.getTournamentRoundId() : 0;
        // Returns after the clear, so even a resumer without an activity drops the old state.
        if (activity == null) {
            return;
        }
        final Dialog progressDialog = AppUtils.showProgress(activity, true);

        NorviRex.api.getResumeMatchData(AppUtils.getRequestHeader(activity), NorviRex.getInstance().getAccessToken2(), matchId, mode).enqueue(new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.hideProgress(progressDialog);

                if (err != null) {
                    MatchesActivity.isResumeMatch = false;
                    Logger.d("err " + err);
                    if (mode == 1) {
                        navigator.onOpenScoreCard(seriesId, newsFeedMatch, multipleMatchItem);
                    }
                    return;
                }

                // The body is a Gson JsonObject. It is re-parsed as org.json below because
                // storeSyncData works on JSONObject.
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("JSON RESUME MANGER " + jsonObject);

                LiveMatchResumer.this.mode = mode;
                LiveMatchResumer.this.newsFeedMatch = newsFeedMatch;
                LiveMatchResumer.this.multipleMatchItem = multipleMatchItem;

                //store all data in local database
                try {
                    MatchesActivity.isResumeMatch = true;
                    JSONObject json = new JSONObject(jsonObject.toString());
                    // The local file is <external
                    // storage>/NorviRex/syncFile/<matchId>/syncRequest.json, the pending upload
                    // for this match. If it is missing or empty, the server copy is used as is.
                    File rootFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "NorviRex/syncFile/" + matchId);
                    if (rootFile.exists()) {
                        File mFile = new File(rootFile.getAbsolutePath(), "syncRequest.json");
                        String syncData = readFileText(mFile);
                        if (!AppUtils.isEmptyString(syncData)) {

                            JSONObject syncJson = new JSONObject(syncData);
                            // Only the first match row of each copy is compared.
                            Match syncdedLocalMatch = new Match(syncJson.optJSONArray(MatchTable.TABLE).getJSONObject(0));
                            Match serverMatch = new Match(json.optJSONArray(MatchTable.TABLE).getJSONObject(0));
                            MatchScore syncdedLocalMatchScore = null;
                            MatchScore serverInningMatchScore = null;
                            ArrayList<MatchScore> syncdedLocalMatchScoreList = new ArrayList<>();
                            ArrayList<MatchScore> serverMatchScoreList = new ArrayList<>();
                            // Each copy's score rows are collected for the options dialog. The row
                            // whose inning equals that copy's current inning is kept as its live
                            // score.
                            for (int i = 0; i < syncJson.optJSONArray(MatchScoreTable.TABLE)
                                    .length(); i++) {
                                MatchScore m = new MatchScore(syncJson.optJSONArray(MatchScoreTable.TABLE)
                                        .getJSONObject(i));
                                syncdedLocalMatchScoreList.add(m);
                                if (m.getInning() == syncdedLocalMatch.getCurrentInning()) {
                                    syncdedLocalMatchScore = m;
                                }
                            }
                            for (int i = 0; i < json.optJSONArray(MatchScoreTable.TABLE)
                                    .length(); i++) {
                                MatchScore m = new MatchScore(json.optJSONArray(MatchScoreTable.TABLE)
                                        .getJSONObject(i));
                                serverMatchScoreList.add(m);
                                if (m.getInning() == serverMatch.getCurrentInning()) {
                                    serverInningMatchScore = m;
                                }
                            }

                            // The phone copy is offered only when it is ahead: the same current
                            // inning with more overs played, or a later current inning. For
                            // example, both copies in inning 2 with phone overs "14.3" and server
                            // "12.0" compares 14.3 > 12.0 and shows the choice. Equal overs, a
                            // missing phone score or an empty overs value stores the server copy
                            // with a full sync.
                            if (syncdedLocalMatch.getCurrentInning() == serverMatch.getCurrentInning()) {
                                if (syncdedLocalMatchScore != null && !AppUtils.isEmptyString(syncdedLocalMatchScore.getOversPlayed()) && !AppUtils.isEmptyString(serverInningMatchScore.getOversPlayed())
                                && Double.parseDouble(syncdedLocalMatchScore.getOversPlayed()) > Double.parseDouble(serverInningMatchScore.getOversPlayed())) {
                                    showResumeOptionsDialog(syncdedLocalMatch, serverMatch, syncdedLocalMatchScore, serverInningMatchScore, syncdedLocalMatchScoreList, serverMatchScoreList, syncJson, json, rootFile);
                                } else {
                                    storeSyncData(json, true);
                                }
                            } else if (syncdedLocalMatch.getCurrentInning() > serverMatch.getCurrentInning()) {
                                // The phone copy is already in a later innings, so the choice is
                                // offered without comparing overs.
                                showResumeOptionsDialog(syncdedLocalMatch, serverMatch, syncdedLocalMatchScore, serverInningMatchScore, syncdedLocalMatchScoreList, serverMatchScoreList, syncJson, json, rootFile);
                            } else {
                                // The server copy is level or ahead in innings, so the local file
                                // is ignored and left in place.
                                storeSyncData(json, true);
                            }
                        } else {
                            // An empty file falls back to the server copy with a full sync.
                            storeSyncData(json, true);
                        }
                    } else {
                        storeSyncData(json, true);
                    }

                } catch (JSONException e) {
                    // A parse failure is only logged. No screen opens and isResumeMatch stays set.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the resume payload with mode 2 and stores it with a full sync. There is no
     * phone-file comparison and no scorecard fallback; an error only clears isResumeMatch.
     * newsFeedMatch and multipleMatchItem stay as an earlier resumeMatch left them.
     */
    public void loadResumeMatch(final int matchId, int tournamentId, int tournamentRoundId) {
        teamA = null;
        teamB = null;
        match = null;
        striker = null;
        nonStriker = null;
        selectBowler = null;
        batMatchDetail = null;
        bowlMatchDetail = null;
        resumeBall = "";
        this.tournamentId = tournamentId;
        this.tournamentRoundId = tournamentRoundId;
        // mode is set before the request so that the start-screen routing in storeSyncData
        // applies.
        mode = 2;
        if (activity == null) {
            return;
        }
        final Dialog progressDialog = AppUtils.showProgress(activity, true);

        NorviRex.api.getResumeMatchData(AppUtils.getRequestHeader(activity), NorviRex.getInstance().getAccessToken2(), matchId, mode).enqueue(new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.hideProgress(progressDialog);

                if (err != null) {
                    MatchesActivity.isResumeMatch = false;
                    Logger.d("err " + err);
                    return;
                }

                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                Logger.d("JSON RESUME MANGER " + jsonObject);

                //store all data in local database
                try {
                    MatchesActivity.isResumeMatch = true;
                    JSONObject json = new JSONObject(jsonObject.toString());
                    storeSyncData(json, true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true when the cache holds no ball-statistics rows for batMatchDetail's team in its
     * inning. The cache builds the where clause from the same team, match and inning. match and
     * batMatchDetail must be loaded.
     */
    private boolean hasNoBallData() {
        NorviRex.getInstance();
        String where = NorviRex.cache.getBallWhereClause(batMatchDetail.getFkTeamId(), match.getPkMatchId(), batMatchDetail.getInning());
        NorviRex.getInstance();
        ArrayList<BallStatistics> ballData = NorviRex.cache.getBallStatistics(batMatchDetail.getFkTeamId(), match.getPkMatchId(), where);
        if (ballData.size() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Moves play on to the next innings from the current state. When match.getInning() is 1, the
     * two sides simply swap. Otherwise currentInning picks the step. After inning 2, a batting
     * side that does not trail goes straight to a third innings, and a trailing one gets the
     * choice dialog. After inning 3, a fourth innings is created, with any forfeit recorded first.
     * Any other value swaps the sides and sets the new batting side's trailBy.
     */
    private void nextInningFlow() {
        if (match.getInning() == 1) {
            MatchScore tmp = batMatchDetail;
            batMatchDetail = bowlMatchDetail;
            bowlMatchDetail = tmp;

            Team tmpTeam = teamA;
            teamA = teamB;
            teamB = tmpTeam;

            startNextInnings();
        } else if (match.getCurrentInning() == 2) {
            // A positive trailBy for the side batting in inning 2 means the user chooses who bats
            // next in showEndMatchDialog.
            if (batMatchDetail.getTrailBy() > 0) {
                showEndMatchDialog();
            } else {
                //create 3 inning
                battingScore = null;
                bowlingScore = null;
                // The side that bowled in inning 2 bats third. Its lead and trail mirror inning
                // 2's: with inning 2 at leadBy 30 and trailBy 0, the new row gets lead 0 and trail
                // 30.
                battingScore = bowlMatchDetail;
                bowlingScore = batMatchDetail;
                createInningScore(bowlingScore.getTrailBy(), bowlingScore.getLeadBy(), false);
            }
        } else if (match.getCurrentInning() == 3) {

            // A forfeited third innings is closed in the cache before the fourth is built. The
            // call uses the crease players' ids (0 for an empty slot), the bowler and the bowling
            // score.
            if (batMatchDetail.getIsForfeited() == 1) {
                NorviRex.getInstance();
                NorviRex.cache.forfeitInning(batMatchDetail, striker != null ? striker.getPkPlayerId() : 0, nonStriker != null ? nonStriker.getPkPlayerId() : 0, selectBowler, bowlMatchDetail);
            }
            //create 4th inning
            battingScore = null;
            bowlingScore = null;
            // Same mirroring as for the third innings: inning 3's trailBy becomes the new lead and
            // its leadBy the new trail.
            battingScore = bowlMatchDetail;
            bowlingScore = batMatchDetail;
            createInningScore(bowlingScore.getTrailBy(), bowlingScore.getLeadBy(), false);
        } else {
            // Reached for any currentInning other than 2 or 3, such as 1. After the swap, the new
            // batting side trails by the other side's whole total. A first innings of 250 gives
            // trailBy 250, which is written to the cache before the next innings starts.
            MatchScore tmp = batMatchDetail;
            batMatchDetail = bowlMatchDetail;
            bowlMatchDetail = tmp;

            Team tmpTeam = teamA;
            teamA = teamB;
            teamB = tmpTeam;

            batMatchDetail.setTrailBy(bowlMatchDetail.getTotalRun());
            NorviRex.getInstance();
            NorviRex.cache.updateMatchScore(batMatchDetail.getPkMatchDetId(), batMatchDetail.getContentValueScoreUpdate());

            startNextInnings();
        }
    }

    /**
     * Player picks are handled only when the result is OK and match and both score rows are
     * loaded. An OK result without that state goes to the image picker, and a result that is not
     * OK is dropped. Code 5 adds a batter and code 4 sets the bowler; other codes do nothing while
     * the state is loaded.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d("RESUME LIVE MATCH", "onActivityResult");
        if (resultCode == Activity.RESULT_OK && match != null && batMatchDetail != null && bowlMatchDetail != null) {
            switch (requestCode) {
                case 5:
                    Player player;
                    // A result without the "Selected Player" extra, or with a null player, changes
                    // nothing.
                    if (data.hasExtra("Selected Player")) {
                        player = data.getExtras().getParcelable("Selected Player");
                        if (player == null) {
                            return;
                        }
                        // The striker slot is filled when empty, otherwise the non-striker slot. A
                        // pick made while both slots are set therefore replaces the non-striker.
                        if (striker == null) {
                            NorviRex.getInstance();
                            PlayerBattingInfo battingInfo = NorviRex.cache.getPlayerBattingInfo(match.getPkMatchId(), batMatchDetail.getFkTeamId(), player.getPkPlayerId(), match.getCurrentInning());
                            // A player without a batting row for this inning gets a new row placed
                            // after the last position, so last position 4 gives 5. An existing row
                            // has its status cleared and its dismissal type set to 0, then is
                            // written back through getContentValueOutUpdate.
                            if (battingInfo == null) {
                                battingInfo = new PlayerBattingInfo();
                                battingInfo.setStatus("");
                                battingInfo.setOutOther("");
                                battingInfo.setFkTeamId(batMatchDetail.getFkTeamId());
                                battingInfo.setFkMatchId(match.getPkMatchId());
                                battingInfo.setFkPlayerId(player.getPkPlayerId());
                                battingInfo.setInning(batMatchDetail.getInning());
                                NorviRex.getInstance();
                                battingInfo.setPosition(NorviRex.cache.getLastBattingPosition(batMatchDetail.getFkMatchId(), batMatchDetail.getFkTeamId(), batMatchDetail.getInning()) + 1);
                                NorviRex.getInstance();
                                NorviRex.cache.insertPlayerBattingInfo(battingInfo);
                            } else {
                                battingInfo.setStatus("");
                                battingInfo.setFkDismissTypeId(0);
                                NorviRex.getInstance();
                                NorviRex.cache.updatePlayerBattingInfo(battingInfo.getPkPlayerBatId(), battingInfo.getContentValueOutUpdate());
                            }
                            player.setBattingInfo(battingInfo);
                            striker = player;
                            // The strike flag is written to the row, and the cache updates the
                            // striker status for the team and inning. The partnership is then
                            // refreshed with the pair as it stands now, where the other slot may
                            // still be null.
                            striker.getBattingInfo().setStriker();
                            NorviRex.getInstance();
                            NorviRex.cache.updatePlayerBattingInfo(striker.getBattingInfo().getPkPlayerBatId(), striker.getBattingInfo().getContentValueStrikeUpdate());
                            NorviRex.getInstance();
                            NorviRex.cache.updateStrikerStatus(batMatchDetail.getFkMatchId(), batMatchDetail.getFkTeamId(), striker.getPkPlayerId(), match.getCurrentInning());
                            NorviRex.getInstance();
                            NorviRex.cache.updatePartnership(batMatchDetail, striker, nonStriker);

                        } else {
                            NorviRex.getInstance();
                            PlayerBattingInfo battingInfo = NorviRex.cache.getPlayerBattingInfo(match.getPkMatchId(), batMatchDetail.getFkTeamId(), player.getPkPlayerId(), match.getCurrentInning());
                            if (battingInfo == null) {
                                battingInfo = new PlayerBattingInfo();
                                battingInfo.setStatus("");
                                battingInfo.setOutOther("");
                                battingInfo.setFkTeamId(batMatchDetail.getFkTeamId());
                                battingInfo.setFkMatchId(match.getPkMatchId());
                                battingInfo.setFkPlayerId(player.getPkPlayerId());
                                battingInfo.setInning(batMatchDetail.getInning());
                                NorviRex.getInstance();
                                battingInfo.setPosition(NorviRex.cache.getLastBattingPosition(batMatchDetail.getFkMatchId(), batMatchDetail.getFkTeamId(), batMatchDetail.getInning()) + 1);
                                NorviRex.getInstance();
                                NorviRex.cache.insertPlayerBattingInfo(battingInfo);
                            } else {
                                battingInfo.setStatus("");
                                battingInfo.setFkDismissTypeId(0);
                                NorviRex.getInstance();
                                NorviRex.cache.updatePlayerBattingInfo(battingInfo.getPkPlayerBatId(), battingInfo.getContentValueOutUpdate());
                            }
                            player.setBattingInfo(battingInfo);
                            nonStriker = player;
                            nonStriker.getBattingInfo().setNonStriker();
                            NorviRex.getInstance();
                            NorviRex.cache.updatePlayerBattingInfo(nonStriker.getBattingInfo().getPkPlayerBatId(), nonStriker.getBattingInfo().getContentValueStrikeUpdate());
                            NorviRex.getInstance();
                            NorviRex.cache.updateStrikerStatus(batMatchDetail.getFkMatchId(), batMatchDetail.getFkTeamId(), nonStriker.getPkPlayerId(), match.getCurrentInning());
                            NorviRex.getInstance();
                            NorviRex.cache.updatePartnership(batMatchDetail, striker, nonStriker);
                        }

                        // Queues a background sync of the match with the current access token,
                        // marked as not ended and scoring not left. The scoring screen then
                        // reopens with code 7.
                        Bundle bundle = new Bundle();
                        bundle.putInt("match_id", match.getPkMatchId());
                        bundle.putInt("teamId_A", teamA.getPk_teamID());
                        bundle.putInt("teamId_B", teamB.getPk_teamID());
                        bundle.putInt("is_match_end", 0);
                        bundle.putInt("current_inning", match.getCurrentInning());
                        bundle.putBoolean("leave_scoring", false);
                        bundle.putString("access_token", NorviRex.getInstance().getAccessToken2());
                        Intent serviceIntent = new Intent(activity, SyncJobIntentService.class);
                        serviceIntent.putExtra("bundle", bundle);
                        SyncJobIntentService.enqueueSyncWork(activity, serviceIntent);

                        Intent intent = new Intent(activity, MatchScoreCardActivity.class);
                        intent.putExtra("team_name", AppUtils.getBattingTeamName(match, batMatchDetail));
                        intent.putExtra("match", match);
                        intent.putExtra("striker", striker);
                        intent.putExtra("non_striker", nonStriker);
                        intent.putExtra("select_bowler", selectBowler);
                        intent.putExtra("team_A", (android.os.Parcelable) teamA);
                        intent.putExtra("team_B", (android.os.Parcelable) teamB);
                        intent.putExtra("bat_match_detail", batMatchDetail);
                        intent.putExtra("bowl_match_detail", bowlMatchDetail);
                        intent.putExtra("resume_ball", resumeBall);
                        intent.putExtra("match_sync_ball", matchSyncBall);
                        intent.putExtra("extra_auto_ball_video_time", autoBallVideoTime);
                        intent.putExtra("extra_five_seven_ball", fiveSevenBallOver);
                        intent.putExtra("is_live_match_edit_score", liveMatchEditScore);
                        intent.putExtra("extra_is_video_analyst", isVideoAnalyst);
                        intent.putExtra("extra_is_live_streaming", isLiveStreaming);
                        intent.putExtra("overData", true);
                        activity.startActivityForResult(intent, 7);
                        AppUtils.applyTransition(activity, true);
                    }
                    break;
                case 4:
                    // A null bowler ends handling with nothing changed.
                    selectBowler = data.getExtras().getParcelable("Selected Player");

                    if (selectBowler == null) {
                        return;
                    }

                    // A bowler without a bowling row gets one for the bowling side, in the batting
                    // score's inning, with overs "0", 0 runs and both dates set to now. Otherwise
                    // only the existing row's modified date is refreshed, matched on its id in the
                    // where clause.
                    if (selectBowler.getBowlingInfo() == null) {
                        PlayerBowlingInfo bowlingInfo = new PlayerBowlingInfo();
                        bowlingInfo.setFkTeamId(bowlMatchDetail.getFkTeamId());
                        bowlingInfo.setFkMatchId(bowlMatchDetail.getFkMatchId());
                        bowlingInfo.setFkPlayerId(selectBowler.getPkPlayerId());
                        bowlingInfo.setOvers("0");
                        bowlingInfo.setRun(0);
                        bowlingInfo.setCreatedDate(AppUtils.getCurrentDateTime());
                        bowlingInfo.setModifiedDate(AppUtils.getCurrentDateTime());
                        bowlingInfo.setInning(batMatchDetail.getInning());
                        NorviRex.getInstance();
                        NorviRex.cache.insertPlayerBowlingInfo(bowlingInfo);
                        selectBowler.setBowlingInfo(bowlingInfo);
                    } else {
                        selectBowler.getBowlingInfo().setModifiedDate(AppUtils.getCurrentDateTime());
                        NorviRex.getInstance();
                        NorviRex.cache.update(PlayerBowlingInfoTable.TABLE, selectBowler.getBowlingInfo().getContentValueDateUpdate()
                                , PlayerBowlingInfoTable.COLUMN_ID + "=='" + selectBowler.getBowlingInfo().getPkPlayerBowlId() + "'", null);
                    }

                    // While a batting slot is still empty, continueMatch decides what comes next
                    // and no sync is queued. Only a full crease goes straight back to scoring.
                    if (striker == null || nonStriker == null) {
                        continueMatch();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("match_id", match.getPkMatchId());
                    bundle.putInt("teamId_A", teamA.getPk_teamID());
                    bundle.putInt("teamId_B", teamB.getPk_teamID());
                    bundle.putInt("is_match_end", 0);
                    bundle.putInt("current_inning", match.getCurrentInning());
                    bundle.putBoolean("leave_scoring", false);
                    bundle.putString("access_token", NorviRex.getInstance().getAccessToken2());
                    Intent serviceIntent = new Intent(activity, SyncJobIntentService.class);
                    serviceIntent.putExtra("bundle", bundle);
                    SyncJobIntentService.enqueueSyncWork(activity, serviceIntent);

                    Intent intent = new Intent(activity, MatchScoreCardActivity.class);
                    intent.putExtra("team_name", AppUtils.getBattingTeamName(match, batMatchDetail));
                    intent.putExtra("match", match);
                    intent.putExtra("striker", striker);
                    intent.putExtra("non_striker", nonStriker);
                    intent.putExtra("select_bowler", selectBowler);
                    intent.putExtra("team_A", (android.os.Parcelable) teamA);
                    intent.putExtra("team_B", (android.os.Parcelable) teamB);
                    intent.putExtra("bat_match_detail", batMatchDetail);
                    intent.putExtra("bowl_match_detail", bowlMatchDetail);
                    intent.putExtra("resume_ball", resumeBall);
                    intent.putExtra("match_sync_ball", matchSyncBall);
                    intent.putExtra("extra_auto_ball_video_time", autoBallVideoTime);
                    intent.putExtra("extra_five_seven_ball", fiveSevenBallOver);
                    intent.putExtra("is_live_match_edit_score", liveMatchEditScore);
                    intent.putExtra("extra_is_video_analyst", isVideoAnalyst);
                    intent.putExtra("extra_is_live_streaming", isLiveStreaming);
                    intent.putExtra("overData", true);
                    activity.startActivityForResult(intent, 7);
                    AppUtils.applyTransition(activity, true);
                    break;

            }
        } else if (resultCode == Activity.RESULT_OK) {
            if (imagePicker != null)
                imagePicker.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Request code 23 comes from requestCameraPermission: exactly one granted result opens the
     * camera, and anything else shows a message. Other codes go to the picker when there is one.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 23) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            } else {
                FeatureUtils.showBottomSuccessBar(activity, "You need to grant camera permission to use camera");
            }
        } else {
            if (imagePicker != null)
                imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Lets the picker keep its own state across recreation of the host.
     */
    public void saveInstanceState(Bundle bundle) {
        if (imagePicker != null)
            imagePicker.onSaveInstanceState(bundle);
    }

    /**
     * Replaces the cached copy of one match with the payload, rebuilds the static crease state
     * from it and then opens the matching screen. Existing rows for this match are deleted from
     * the score, squad, batting, duration, bowling, ball, wicket, partnership, over-summary, DLS
     * and commentary tables, then every array present in the payload is bulk-inserted. Order
     * matters: the match row is read before the scores, the scores before the last-ball bowler
     * check and the batting rows, and the teams come last. With isFullSync false, the player, team
     * and team-player arrays are ignored and the teams come from the cache.
     */
    private void storeSyncData(JSONObject json, boolean isFullSync) {
        try {
            JSONArray playerJsonArray = null, teamJsonArray = null, teamPlayerJsonArray = null;
            // Taken from the payload rather than from the caller, so the deletes below use the
            // payload's own id; it is 0 when absent.
            matchId = json.optInt("match_id");
            JSONArray matchJsonArray = json.optJSONArray(MatchTable.TABLE);
            JSONArray playerBatJsonArray = json.optJSONArray(PlayerBattingInfoTable.TABLE);
            JSONArray battingDurationJsonArray = json.optJSONArray(BattingDurationTable.TABLE);
            JSONArray playerBowlJsonArray = json.optJSONArray(PlayerBowlingInfoTable.TABLE);
            JSONArray fallOfWicketJsonArray = json.optJSONArray(FallOfWicketTable.TABLE);
            JSONArray matchScoreJsonArray = json.optJSONArray(MatchScoreTable.TABLE);
            JSONArray matchStatJsonArray = json.optJSONArray(BallStatisticsTable.TABLE);
            JSONArray partnershipJsonArray = json.optJSONArray(PartnershipTable.TABLE);
            JSONArray playingSquadJsonArray = json.optJSONArray(PlayingSquadTable.TABLE);
            JSONArray matchDlsJsonArray = json.optJSONArray(MatchDlsTable.TABLE);
            JSONArray ballByBallCommentaryJsonArray = json.optJSONArray(BallExtendedCommentaryTable.TABLE);
            if (isFullSync) {
                playerJsonArray = json.optJSONArray(PlayerTable.TABLE);
                teamJsonArray = json.optJSONArray(TeamTable.TABLE);
                teamPlayerJsonArray = json.optJSONArray(TeamPlayerTable.TABLE);
            }

            JSONArray matchNoteJsonArray = json.optJSONArray(MatchNoteTable.TABLE);
            JSONArray overSummaryJsonArray = json.optJSONArray(MatchOverSummaryTable.TABLE);

            NorviRex.getInstance();
            NorviRex.cache.deleteMatchData(MatchScoreTable.TABLE, matchId);
            NorviRex.getInstance();
            NorviRex.cache.deleteMatchData(PlayingSquadTable.TABLE, matchId);
            NorviRex.getInstance();
            NorviRex.cache.deleteMatchData(PlayerBattingInfoTable.TABLE, matchId);
            NorviRex.getInstance();
            NorviRex.cache.deleteMatchData(BattingDurationTable.TABLE, matchId);
            NorviRex.getInstance();
            NorviRex.cache.deleteMatchData(PlayerBowlingInfoTable.TABLE, matchId);
            NorviRex.getInstance();
            NorviRex.cache.deleteMatchData(BallStatisticsTable.TABLE, matchId);
            NorviRex.getInstance();
            NorviRex.cache.deleteMatchData(FallOfWicketTable.TABLE, matchId);
            NorviRex.getInstance();
            NorviRex.cache.deleteMatchData(PartnershipTable.TABLE, matchId);
            // Notes are wiped only when the payload brings at least one, so an empty or missing
            // notes array keeps the notes already cached.
            if (matchNoteJsonArray != null && matchNoteJsonArray.length() > 0) {
                NorviRex.getInstance();
                NorviRex.cache.deleteMatchData(MatchNoteTable.TABLE, matchId);
            }
            NorviRex.getInstance();
            NorviRex.cache.deleteMatchData(MatchOverSummaryTable.TABLE, matchId);
            NorviRex.getInstance();
            NorviRex.cache.deleteMatchData(MatchDlsTable.TABLE, matchId);
            NorviRex.getInstance();
            NorviRex.cache.deleteMatchData(BallExtendedCommentaryTable.TABLE, matchId);

            // Players are inserted before the bowling and batting rows below, whose crease players
            // are looked up with getPlayer.
            if (playerJsonArray != null) {
                ContentValues[] playerValues = new ContentValues[playerJsonArray.length()];
                for (int i = 0; i < playerJsonArray.length(); i++) {
                    Player player = new Player(playerJsonArray.getJSONObject(i));
                    playerValues[i] = player.getContentValue();
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(PlayerTable.TABLE, playerValues);
            }

            if (teamPlayerJsonArray != null) {
                ContentValues[] teamPlayerValues = new ContentValues[teamPlayerJsonArray.length()];
                for (int i = 0; i < teamPlayerJsonArray.length(); i++) {
                    TeamPlayerMapping m = new TeamPlayerMapping(teamPlayerJsonArray.getJSONObject(i));
                    teamPlayerValues[i] = m.getContentValueAll();
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(TeamPlayerTable.TABLE, teamPlayerValues);
            }

            // match ends up as the Match of the last row. The score, bowling and routing code
            // below reads its inning counts.
            if (matchJsonArray != null) {
                ContentValues[] matchValues = new ContentValues[matchJsonArray.length()];
                for (int i = 0; i < matchJsonArray.length(); i++) {
                    match = new Match(matchJsonArray.getJSONObject(i));
                    matchValues[i] = match.getContentValueAll();
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(MatchTable.TABLE, matchValues);
            }
            if (battingDurationJsonArray != null) {
                ContentValues[] battingDurationValues = new ContentValues[battingDurationJsonArray.length()];
                for (int i = 0; i < battingDurationJsonArray.length(); i++) {
                    BattingDuration duration = new BattingDuration(battingDurationJsonArray.getJSONObject(i));
                    battingDurationValues[i] = duration.getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(BattingDurationTable.TABLE, battingDurationValues);
            }
            if (fallOfWicketJsonArray != null) {
                ContentValues[] fallOfWicketValues = new ContentValues[fallOfWicketJsonArray.length()];
                for (int i = 0; i < fallOfWicketJsonArray.length(); i++) {
                    FallOfWicket fallOfWicket = new FallOfWicket(fallOfWicketJsonArray.getJSONObject(i));
                    fallOfWicketValues[i] = fallOfWicket.getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(FallOfWicketTable.TABLE, fallOfWicketValues);
            }
            if (matchNoteJsonArray != null) {
                ContentValues[] matchNoteValues = new ContentValues[matchNoteJsonArray.length()];
                for (int i = 0; i < matchNoteJsonArray.length(); i++) {
                    MatchNote matchNote = new MatchNote(matchNoteJsonArray.getJSONObject(i));
                    matchNoteValues[i] = matchNote.getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(MatchNoteTable.TABLE, matchNoteValues);
            }

            if (overSummaryJsonArray != null) {
                ContentValues[] matchOverSummaryValues = new ContentValues[overSummaryJsonArray.length()];
                for (int i = 0; i < overSummaryJsonArray.length(); i++) {
                    MatchOverSummary overSummary = new MatchOverSummary(overSummaryJsonArray.getJSONObject(i));
                    matchOverSummaryValues[i] = overSummary.getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(MatchOverSummaryTable.TABLE, matchOverSummaryValues);
            }
            if (matchDlsJsonArray != null) {
                ContentValues[] matchDlsValues = new ContentValues[matchDlsJsonArray.length()];
                for (int i = 0; i < matchDlsJsonArray.length(); i++) {
                    MatchDLS duration = new MatchDLS(matchDlsJsonArray.getJSONObject(i));
                    matchDlsValues[i] = duration.getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(MatchDlsTable.TABLE, matchDlsValues);
            }

            if (ballByBallCommentaryJsonArray != null) {
                ContentValues[] ballByCommentaryValues = new ContentValues[ballByBallCommentaryJsonArray.length()];
                for (int i = 0; i < ballByBallCommentaryJsonArray.length(); i++) {
                    BallByBallExtendedCommentary commentary = new BallByBallExtendedCommentary(ballByBallCommentaryJsonArray.getJSONObject(i));
                    ballByCommentaryValues[i] = commentary.getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(BallExtendedCommentaryTable.TABLE, ballByCommentaryValues);
            }

            ArrayList<MatchScore> otherInningMatchScore = new ArrayList<>();
            if (matchScoreJsonArray != null) {
                ContentValues[] matchScoreValues = new ContentValues[matchScoreJsonArray.length()];
                for (int i = 0; i < matchScoreJsonArray.length(); i++) {
                    MatchScore matchScore = new MatchScore(matchScoreJsonArray.getJSONObject(i));

                    // When match.getInning() is 1, the current inning's score is the batting one
                    // and any other score is the bowling one. For example, currentInning 2 with
                    // rows for innings 1 and 2 gives batting 2 and bowling 1. With mode 2 or
                    // currentInning 0 neither is set, so both stay null.
                    if (match.getInning() == 1) {
                        if (mode != 2 && match.getCurrentInning() != 0) {
                            if (match.getCurrentInning() == matchScore.getInning()) {
                                batMatchDetail = matchScore;
                            } else {
                                bowlMatchDetail = matchScore;
                            }
                        }
                    } else {
                        // For other matches, the batting score is the current inning's row, and
                        // the bowling score is picked after the loop from the collected rows.
                        if (mode != 2 && match.getCurrentInning() != 0) {
                            otherInningMatchScore.add(matchScore);
                            if (match.getCurrentInning() == matchScore.getInning()) {
                                batMatchDetail = matchScore;
                            }
                        }
                    }
                    matchScoreValues[i] = matchScore.getContentValues();
                }
                // The last collected row whose team differs from the batting team wins. With
                // innings 1 and 3 for one side, inning 2 for the other and currentInning 3, the
                // inning 2 row becomes bowlMatchDetail. Without a batting score, none is picked
                // here.
                if (otherInningMatchScore.size() > 0) {
                    for (int i = 0; i < otherInningMatchScore.size(); i++) {
                        if (batMatchDetail != null && batMatchDetail.getFkTeamId() != otherInningMatchScore.get(i).getFkTeamId()) {
                            bowlMatchDetail = otherInningMatchScore.get(i);
                        }
                    }
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(MatchScoreTable.TABLE, matchScoreValues);
            }

            // Decides from the last ball alone whether its bowler is kept. A ball such as "12.3"
            // qualifies when the part after the dot is at most 5 and, if a batting score exists,
            // that score's overs also have a non-zero ball part. Overs "12.3" keep the bowler;
            // overs "13" do not, which leaves selectBowler to be chosen later.
            int bowlerPlayerId = 0, bowlerTeamId = 0;
            if (matchStatJsonArray != null) {
                ContentValues[] matchStatValues = new ContentValues[matchStatJsonArray.length()];
                for (int i = 0; i < matchStatJsonArray.length(); i++) {
                    BallStatistics matchStat = new BallStatistics(matchStatJsonArray.getJSONObject(i));
                    matchStatValues[i] = matchStat.getContentValuesAll();

                    if (i == matchStatJsonArray.length() - 1 && matchStat.getBall().contains(".")) {
                        String[] arr = matchStat.getBall().split("\\.");

                        if (batMatchDetail != null) {
                            String oversPlay = batMatchDetail.getOversPlayed();
                            // Overs played may contain a "." (e.g. "8.2"). A value like "8" gives
                            // a one-element array and counts as a zero ball part.
                            String[] arrScore = oversPlay.split("\\.");
                            if (Integer.parseInt(arr[1]) <= 5 && arrScore.length > 1 && Integer.parseInt(arrScore[1]) > 0) {
                                bowlerPlayerId = matchStat.getFkBowlerPlayerId();
                                bowlerTeamId = matchStat.getFkTeamId();
                            }
                        } else {
                            if (Integer.parseInt(arr[1]) <= 5) {
                                bowlerPlayerId = matchStat.getFkBowlerPlayerId();
                                bowlerTeamId = matchStat.getFkTeamId();
                            }
                        }
                    }

                    // A ball value without a dot qualifies only when the ball is not counted.
                    if (i == matchStatJsonArray.length() - 1 && !matchStat.getBall().contains(".") && matchStat.getIsCountBall() == 0) {
                        bowlerPlayerId = matchStat.getFkBowlerPlayerId();
                        bowlerTeamId = matchStat.getFkTeamId();
                    }

                    // Every payload with balls sets the resume point and bowlerId from its last
                    // row, whatever the checks above decided.
                    if (i == matchStatJsonArray.length() - 1) {
                        resumeBall = "" + matchStat.getPkMatchStatId();
                        bowlerId = matchStat.getFkBowlerPlayerId();
                    }
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(BallStatisticsTable.TABLE, matchStatValues);
            }

            if (playerBowlJsonArray != null) {
                ContentValues[] playerBowlValues = new ContentValues[playerBowlJsonArray.length()];
                for (int i = 0; i < playerBowlJsonArray.length(); i++) {
                    PlayerBowlingInfo playerBowlingInfo = new PlayerBowlingInfo(playerBowlJsonArray.getJSONObject(i));
                    // Both checks can pick the bowler, and the later one wins. First comes the row
                    // of the bowler found above in the current inning. Then, on the last row only,
                    // its player is taken when that row's team matches the team id of the last
                    // ball. getPlayer may return null, which leaves no bowler.
                    if (bowlerPlayerId == playerBowlingInfo.getFkPlayerId() && match.getCurrentInning() == playerBowlingInfo.getInning()) {
                        NorviRex.getInstance();
                        Player bowler = NorviRex.cache.getPlayer(playerBowlingInfo.getFkPlayerId());
                        selectBowler = bowler;
                        if (selectBowler != null) {
                            selectBowler.setBowlingInfo(playerBowlingInfo);
                        }
                    }
                    if (i == playerBowlJsonArray.length() - 1 && bowlerTeamId == playerBowlingInfo.getFkTeamId() && match.getCurrentInning() == playerBowlingInfo.getInning()) {
                        NorviRex.getInstance();
                        Player bowler = NorviRex.cache.getPlayer(playerBowlingInfo.getFkPlayerId());
                        selectBowler = bowler;
                        if (selectBowler != null) {
                            selectBowler.setBowlingInfo(playerBowlingInfo);
                        }
                    }
                    playerBowlValues[i] = playerBowlingInfo.getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(PlayerBowlingInfoTable.TABLE, playerBowlValues);

            }

            if (partnershipJsonArray != null) {
                ContentValues[] partnershipValues = new ContentValues[partnershipJsonArray.length()];
                for (int i = 0; i < partnershipJsonArray.length(); i++) {
                    Partnership partnership = new Partnership(partnershipJsonArray.getJSONObject(i));
                    partnershipValues[i] = partnership.getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(PartnershipTable.TABLE, partnershipValues);
            }

            if (playingSquadJsonArray != null) {
                Logger.d("playing squad size " + playingSquadJsonArray.length());
                ContentValues[] playingSquadValues = new ContentValues[playingSquadJsonArray.length()];
                for (int i = 0; i < playingSquadJsonArray.length(); i++) {
                    PlayingSquad squad = new PlayingSquad(playingSquadJsonArray.getJSONObject(i));
                    playingSquadValues[i] = squad.getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(PlayingSquadTable.TABLE, playingSquadValues);
            } else {
                Logger.d("playing squad null");
            }

            if (playerBatJsonArray != null) {
                ContentValues[] playerBatValues = new ContentValues[playerBatJsonArray.length()];
                for (int i = 0; i < playerBatJsonArray.length(); i++) {
                    PlayerBattingInfo playerBatInfo = new PlayerBattingInfo(playerBatJsonArray.getJSONObject(i));

                    // Only rows of the batting team in the batting score's inning can set the
                    // crease pair. Status "SB" sets the striker and "NSB" the non-striker, each
                    // looked up in the player cache. Nothing is set when batMatchDetail is null.
                    if (batMatchDetail != null && batMatchDetail.getFkTeamId() == playerBatInfo.getFkTeamId() && (batMatchDetail.getInning() == playerBatInfo.getInning())) {
                        if (playerBatInfo.getStatus().equalsIgnoreCase("SB")) {
                            NorviRex.getInstance();
                            Player batsman = NorviRex.cache.getPlayer(playerBatInfo.getFkPlayerId());
                            striker = batsman;
                            if (striker != null) {
                                striker.setBattingInfo(playerBatInfo);
                            }
                        }
                        if (playerBatInfo.getStatus().equalsIgnoreCase("NSB")) {
                            NorviRex.getInstance();
                            Player batsman = NorviRex.cache.getPlayer(playerBatInfo.getFkPlayerId());
                            nonStriker = batsman;
                            if (nonStriker != null) {
                                nonStriker.setBattingInfo(playerBatInfo);
                            }
                        }
                    }
                    playerBatValues[i] = playerBatInfo.getContentValues();
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(PlayerBattingInfoTable.TABLE, playerBatValues);
            }
            // With team rows and no batting score, the first row becomes teamA and each later row
            // overwrites teamB. Otherwise the teams are matched to the team ids of the batting and
            // bowling scores.
            if (teamJsonArray != null) {
                ContentValues[] teamValues = new ContentValues[teamJsonArray.length()];
                for (int i = 0; i < teamJsonArray.length(); i++) {
                    Team team = new Team(teamJsonArray.getJSONObject(i), true);
                    teamValues[i] = team.getContentValue();
                    if (batMatchDetail == null) {
                        if (i == 0) {
                            teamA = team;
                        } else {
                            teamB = team;
                        }
                    } else {
                        if (batMatchDetail != null && batMatchDetail.getFkTeamId() == team.getPk_teamID()) {
                            teamA = team;
                        }
                        if (bowlMatchDetail != null && bowlMatchDetail.getFkTeamId() == team.getPk_teamID()) {
                            teamB = team;
                        }
                    }
                }
                NorviRex.getInstance();
                NorviRex.cache.bulkInsert(TeamTable.TABLE, teamValues);
            } else {
                // Without team rows on a partial sync, the teams come from the cache by the score
                // rows' team ids. When only one score is known, the other team is the match's
                // opposite side: with A = 10, B = 20 and only a bowling score for 20, teamA
                // becomes team 10.
                if (!isFullSync) {
                    if (batMatchDetail != null) {
                        NorviRex.getInstance();
                        teamA = NorviRex.cache.getTeam(batMatchDetail.getFkTeamId());
                    }
                    if (bowlMatchDetail != null) {
                        NorviRex.getInstance();
                        teamB = NorviRex.cache.getTeam(bowlMatchDetail.getFkTeamId());
                    }
                    if (batMatchDetail == null && bowlMatchDetail != null) {
                        int fkTeamId = 0;
                        if (match.getFkATeamID() == bowlMatchDetail.getFkTeamId()) {
                            fkTeamId = match.getFkBTeamID();
                        } else {
                            fkTeamId = match.getFkATeamID();
                        }

                        NorviRex.getInstance();
                        teamA = NorviRex.cache.getTeam(fkTeamId);
                    } else if (batMatchDetail != null && bowlMatchDetail == null) {
                        int fkTeamId = 0;
                        if (match.getFkATeamID() == batMatchDetail.getFkTeamId()) {
                            fkTeamId = match.getFkBTeamID();
                        } else {
                            fkTeamId = match.getFkATeamID();
                        }

                        NorviRex.getInstance();
                        teamB = NorviRex.cache.getTeam(fkTeamId);
                    }
                }
            }

            // Without an activity the data stays stored and nothing opens.
            if (activity == null) {
                return;
            }

            // The scorecard is opened with seriesId 0 and the list items kept from resumeMatch.
            if (autoResume) {
                navigator.onOpenScoreCard(0, newsFeedMatch, multipleMatchItem);
                return;
            }

            // With mode 2, StartMatchActivityNew opens with code 99 when no toss winner is
            // recorded, the payload brings an empty squad array or no batting score is known; a
            // squad array that is absent does not count as empty. Otherwise StartInningsActivity
            // opens with the loaded state.
            if (mode == 2) {
                if ((playingSquadJsonArray != null && playingSquadJsonArray.length() == 0) || match.getFkTossWonTeamID() == 0 || batMatchDetail == null) {
                    //win toss
                    MatchesActivity.isResumeMatch = true;
                    Intent intent = new Intent(activity, StartMatchActivityNew.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("selected_team_a", teamA);
                    bundle.putParcelable("selected_team_b", teamB);
                    bundle.putParcelable("match", match);
                    bundle.putBoolean("resume_score", true);
                    bundle.putInt("tournament_id", tournamentId);
                    bundle.putInt("tournament_round_id", tournamentRoundId);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 99);

                    // When the host is the upcoming-match info screen, it is closed once the start
                    // screen has been launched.
                    if (activity instanceof UpcomingMatchInfoActivityKt) {
                        activity.finish();
                    }

                } else {
                    Bundle bundle = new Bundle();
                    // The innings screen receives the teams, both score rows and the token-check
                    // flags.
                    bundle.putParcelable("team_A", teamA);
                    bundle.putParcelable("team_B", teamB);
                    bundle.putParcelable("match", match);
                    bundle.putParcelable("bat_match_detail", batMatchDetail);
                    bundle.putParcelable("bowl_match_detail", bowlMatchDetail);
                    bundle.putBoolean("FromStartMatch", true);
                    bundle.putBoolean("resume_score", true);
                    bundle.putInt("match_sync_ball", matchSyncBall);
                    bundle.putInt("extra_auto_ball_video_time", autoBallVideoTime);
                    bundle.putInt("extra_five_seven_ball", fiveSevenBallOver);
                    bundle.putInt("is_live_match_edit_score", liveMatchEditScore);
                    bundle.putInt("extra_is_video_analyst", isVideoAnalyst);
                    bundle.putInt("extra_is_live_streaming", isLiveStreaming);
                    bundle.putBoolean("extra_change_inning", true);

                    Intent intent;
                    intent = new Intent(activity, StartInningsActivity.class);
                    intent.putExtras(bundle);

                    activity.startActivityForResult(intent, 99);
                }
            } else if (batMatchDetail != null && !(batMatchDetail).getInningEndTime().equalsIgnoreCase("")
                    || batMatchDetail != null && hasNoBallData() && (striker == null || nonStriker == null)
                    ) {

                // This branch runs when the batting innings has an end time, or when it has no
                // balls yet and a batting slot is empty, because && binds before ||. If that
                // innings is the last one (inning 2 when match.getInning() is 1, inning 4 when it
                // is 2), scoring reopens. Otherwise the next-innings flow starts.
                if (match.getInning() == 1 && batMatchDetail.getInning() == 2 || match.getInning() == 2 && batMatchDetail.getInning() == 4) {
                    startScoreCardActivity();
                } else {
                    nextInningFlow();
                }
            } else {

                // Otherwise the crease decides. With no batters, StartInningsActivity opens. A
                // missing bowler or a full crease reopens scoring, and one empty batting slot goes
                // through continueMatch.
                if (nonStriker == null && striker == null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("team_A", teamA);
                    bundle.putParcelable("team_B", teamB);
                    bundle.putParcelable("match", match);
                    bundle.putParcelable("bat_match_detail", batMatchDetail);
                    bundle.putParcelable("bowl_match_detail", bowlMatchDetail);
                    bundle.putBoolean("FromStartMatch", true);
                    bundle.putBoolean("resume_score", true);
                    bundle.putInt("match_sync_ball", matchSyncBall);
                    bundle.putInt("extra_auto_ball_video_time", autoBallVideoTime);
                    bundle.putInt("extra_five_seven_ball", fiveSevenBallOver);
                    bundle.putInt("is_live_match_edit_score", liveMatchEditScore);
                    bundle.putInt("extra_is_video_analyst", isVideoAnalyst);
                    bundle.putInt("extra_is_live_streaming", isLiveStreaming);
                    bundle.putBoolean("extra_change_inning", true);
                    Intent intent = new Intent(activity, StartInningsActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 99);
                } else if (selectBowler == null) {
                    startScoreCardActivity();
                } else if (striker == null || nonStriker == null) {
                    continueMatch();
                } else {
                    startScoreCardActivity();
                }
            }
        } catch (JSONException e) {
            // A JSON error stops the method here. Rows already written stay in the cache and no
            // screen opens.
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file as one string with the line breaks dropped, which still leaves JSON
     * parseable. Any failure, including a missing file, is logged and returns null.
     */
    private String readFileText(File file) {
        FileInputStream is = null;
        BufferedReader reader = null;

        try {
            is = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            StringBuilder builder = new StringBuilder();
            try {
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                return builder.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the reader also closes the stream beneath it.
                if (reader != null) {
                    reader.close();
                } else if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Upload callbacks: progress, cancel and completion are all ignored.
     */
    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onDone() {

    }

    /**
     * Shows the server and phone scores side by side and lets the user pick which copy to load;
     * both choices store with isFullSync false. Rows are ordered bat-first team, then field-first
     * team, with each team's innings joined by "&", as in "250/10&180/4". Closing the dialog
     * stores nothing, opens nothing and leaves the file in place.
     */
    private void showResumeOptionsDialog(Match syncdedLocalMatch, Match serverMatch, MatchScore syncdedLocalMatchScore, MatchScore serverInningMatchScore, ArrayList<MatchScore> syncdedLocalMatchScoreList, ArrayList<MatchScore> serverMatchScoreList, JSONObject syncJson, JSONObject json, File rootFile) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, com.norvirex.norvirex.R.style.DialogStyle);
        final View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_resume_match_option, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        LinearLayout layTeamBServer = view.findViewById(com.norvirex.norvirex.R.id.layTeamBServer);
        LinearLayout layTeamBPhone = view.findViewById(com.norvirex.norvirex.R.id.layTeamBPhone);

        TextView tvTeamANameServer = view.findViewById(com.norvirex.norvirex.R.id.tvTeamANameServer);
        TextView tvTeamBNameServer = view.findViewById(com.norvirex.norvirex.R.id.tvTeamBNameServer);
        TextView tvTeamAScoreServer = view.findViewById(com.norvirex.norvirex.R.id.tvTeamAScoreServer);
        TextView tvTeamBScoreServer = view.findViewById(com.norvirex.norvirex.R.id.tvTeamBScoreServer);
        TextView tvTeamAOverServer = view.findViewById(com.norvirex.norvirex.R.id.tvTeamAOverServer);
        TextView tvTeamBOverServer = view.findViewById(com.norvirex.norvirex.R.id.tvTeamBOverServer);

        TextView tvTeamANamePhone = view.findViewById(com.norvirex.norvirex.R.id.tvTeamANamePhone);
        TextView tvTeamBNamePhone = view.findViewById(com.norvirex.norvirex.R.id.tvTeamBNamePhone);
        TextView tvTeamAScorePhone = view.findViewById(com.norvirex.norvirex.R.id.tvTeamAScorePhone);
        TextView tvTeamBScorePhone = view.findViewById(com.norvirex.norvirex.R.id.tvTeamBScorePhone);
        TextView tvTeamAOverPhone = view.findViewById(com.norvirex.norvirex.R.id.tvTeamAOverPhone);
        TextView tvTeamBOverPhone = view.findViewById(com.norvirex.norvirex.R.id.tvTeamBOverPhone);

        ImageButton btnClose = view.findViewById(R.id.btnClose);

        //SERVER
        tvTeamANameServer.setText(serverMatch.getFkBatFirstTeamID() == serverMatch.getFkATeamID() ? serverMatch.getTeamAName() : serverMatch.getTeamBName());
        // Names follow the server match's bat-first and field-first ids. Each row shows team A's
        // name when its id equals team A's id, else team B's name.
        tvTeamBNameServer.setText(serverMatch.getFkFieldFirstTeamID() == serverMatch.getFkATeamID() ? serverMatch.getTeamAName() : serverMatch.getTeamBName());

        String teamAScore = "", teamBScore = "";
        for (int i = 0; i < serverMatchScoreList.size(); i++) {

            MatchScore matchScore = serverMatchScoreList.get(i);
            if (serverMatch.getFkBatFirstTeamID() == matchScore.getFkTeamId()) {
                if (AppUtils.isEmptyString(teamAScore)) {
                    teamAScore = matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();
                } else {
                    teamAScore += "&" + matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();
                }
                // Each matching row overwrites the overs label, so the label shows the last
                // innings in list order.
                tvTeamAOverServer.setText("(" + matchScore.getOversPlayed() + ")");
            }
            if (serverMatch.getFkFieldFirstTeamID() == matchScore.getFkTeamId()) {

                if (AppUtils.isEmptyString(teamBScore)) {
                    teamBScore = matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();
                } else {
                    teamBScore += "&" + matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();
                }
                tvTeamBOverServer.setText("(" + matchScore.getOversPlayed() + ")");
            }
        }
        tvTeamAScoreServer.setText(teamAScore);
        tvTeamBScoreServer.setText(teamBScore);

        //PHONE
        tvTeamANamePhone.setText(syncdedLocalMatch.getFkBatFirstTeamID() == syncdedLocalMatch.getFkATeamID() ? syncdedLocalMatch.getTeamAName() : syncdedLocalMatch.getTeamBName());
        tvTeamBNamePhone.setText(syncdedLocalMatch.getFkFieldFirstTeamID() == syncdedLocalMatch.getFkATeamID() ? syncdedLocalMatch.getTeamAName() : syncdedLocalMatch.getTeamBName());

        String teamAScorePhone = "", teamBScorePhone = "";
        for (int i = 0; i < syncdedLocalMatchScoreList.size(); i++) {

            MatchScore matchScore = syncdedLocalMatchScoreList.get(i);
            if (syncdedLocalMatch.getFkBatFirstTeamID() == matchScore.getFkTeamId()) {
                if (AppUtils.isEmptyString(teamAScorePhone)) {
                    teamAScorePhone = matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();
                } else {
                    teamAScorePhone += "&" + matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();
                }
                tvTeamAOverPhone.setText("(" + matchScore.getOversPlayed() + ")");
            }
            if (syncdedLocalMatch.getFkFieldFirstTeamID() == matchScore.getFkTeamId()) {

                if (AppUtils.isEmptyString(teamBScorePhone)) {
                    teamBScorePhone = matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();
                } else {
                    teamBScorePhone += "&" + matchScore.getTotalRun() + "/" + matchScore.getTotalWicket();
                }
                tvTeamBOverPhone.setText("(" + matchScore.getOversPlayed() + ")");
            }
        }
        tvTeamAScorePhone.setText(teamAScorePhone);
        tvTeamBScorePhone.setText(teamBScorePhone);
        Button btnResume = view.findViewById(com.norvirex.norvirex.R.id.btnResume);
        btnResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();

                // Loads the phone's pending file as the match data. The file stays in place, so
                // the next resume compares the two copies again.
                storeSyncData(syncJson, false);
            }
        });

        Button btnCancel = view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
                try {
                    // Renaming the file keeps resumeMatch from finding syncRequest.json next time,
                    // so the server copy is used from then on. A failed rename is only logged, and
                    // the server copy is still stored.
                    boolean issucess = new File(rootFile.getAbsolutePath(), "syncRequest.json").renameTo(new File(rootFile.getAbsolutePath(), "syncRequestBackup.json"));
                    Logger.d("rename " + issucess);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                storeSyncData(json, false);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
            }
        });

        dialog.show();

    }

    /**
     * Asks which team bats next after a second innings whose batting side trails. The first card
     * keeps the current batting side in; the second puts the other side in. Picking the trailing
     * side again calls createInningScore(0, trailBy, true), so trailing by 120 yields lead 0,
     * trail 120 and the follow-on flag. Picking the other side passes the trail as lead and the
     * lead as trail, with no follow-on.
     */
    private void showEndMatchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, com.norvirex.norvirex.R.style.CustomAlertDialogStyle);
        final View view = activity.getLayoutInflater().inflate(com.norvirex.norvirex.R.layout.raw_dialog_end_match, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);

        final TextView tvTitle = view.findViewById(R.id.tvTitle);
        final TextView message1 = view.findViewById(com.norvirex.norvirex.R.id.tvMessage1);
        final TextView message2 = view.findViewById(com.norvirex.norvirex.R.id.tvMessage2);
        final EditText edtReason = view.findViewById(com.norvirex.norvirex.R.id.edtReason);
        final CheckBox cbDrawn = view.findViewById(com.norvirex.norvirex.R.id.cbMatchDrawn);

        // The reason box and the drawn checkbox of the shared layout are hidden; only the team
        // choice is used.
        edtReason.setVisibility(View.GONE);
        cbDrawn.setChecked(false);
        cbDrawn.setVisibility(View.GONE);

        tvTitle.setText(activity.getString(com.norvirex.norvirex.R.string.start_next_inning_title));

        final View batsman1View = view.findViewById(R.id.viewBatsman1);
        final View batsman2View = view.findViewById(R.id.viewBatsman2);
        batsman1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                battingScore = null;
                bowlingScore = null;
                battingTeam = null;
                fieldingTeam = null;

                battingScore = batMatchDetail;
                battingTeam = teamA;
                bowlingScore = bowlMatchDetail;
                fieldingTeam = teamB;

                message1.setVisibility(View.VISIBLE);
                selectCard(batsman1View);
                deselectCard(batsman2View);

            }
        });

        batsman2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                battingScore = null;
                bowlingScore = null;
                battingTeam = null;
                fieldingTeam = null;

                message1.setVisibility(View.INVISIBLE);
                battingScore = bowlMatchDetail;
                battingTeam = teamB;
                bowlingScore = batMatchDetail;
                fieldingTeam = teamA;

                selectCard(batsman2View);
                deselectCard(batsman1View);
            }
        });

        ImageView ivBatsman1 = batsman1View.findViewById(R.id.imgPlayer);
        ImageView ivBatsman2 = batsman2View.findViewById(R.id.imgPlayer);
        TextView tvBatsman1 = batsman1View.findViewById(R.id.tvPlayerName);
        TextView tvBatsman2 = batsman2View.findViewById(R.id.tvPlayerName);

        // Card 1 shows teamA, the current batting side, and card 2 shows teamB.
        tvBatsman1.setText(teamA.getName());
        tvBatsman2.setText(teamB.getName());

        AppUtils.loadImage(activity, teamA.getTeamLogoUrl(), ivBatsman1, false, false, -1, false, null, "m", "team_logo/");
        AppUtils.loadImage(activity, teamB.getTeamLogoUrl(), ivBatsman2, false, false, -1, false, null, "m", "team_logo/");

        Button btnNegative = view.findViewById(R.id.btnNegative);
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here leaves the innings unchanged and creates nothing.
                dialog.dismiss();
            }
        });

        Button btnPositive = view.findViewById(R.id.btnPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes before the check, so a missing pick also closes it and only
                // shows the prompt message.
                if (battingScore != null) {
                    if (batMatchDetail.getFkTeamId() == battingScore.getFkTeamId()) {
                        createInningScore(0, (batMatchDetail).getTrailBy(), true);
                    } else {
                        createInningScore((batMatchDetail).getTrailBy(), (batMatchDetail).getLeadBy(), false);
                    }
                } else {
                    FeatureUtils.showBottomSuccessBar(activity, activity.getString(com.norvirex.norvirex.R.string.select_next_bat_team));
                }
            }
        });
        dialog.show();
    }
}
