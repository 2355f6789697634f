/*
 * The activity takes scoring results and pause events for a match and keeps the server, a local
 * cache and the screen in step. It holds the current match, batting score and scoring rules in
 * static fields that it shares with other classes. handleScoreIntent sends an incoming result
 * either to the extra-run handler or to the wicket handler. requestPauseInning posts a pause to
 * the server. On success it caches the pause, saves the over state and asks the scorer how to go
 * on. In both outcomes it switches off automatic ball video and hides the countdown timer.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.MatchPauseRequest;
import com.norvirex.norvirex.api.request.ProgressRequestBody;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.BallTypeText;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.ScoringRuleData;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import app.core.common.base.AppBaseActivity;
import app.util.AppUtils;
import app.api.service.ApiCallback;
import app.core.main.api.ApiRequest;
import app.search.PlayerSelectListener;
import app.log.core.Logger;
import java.util.List;

public class MatchScoreCardActivity extends AppBaseActivity implements OverCompleteFragment.OverCompleteListener,
        NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, EndInningDialogFragment.EndInningListener,
        ChangeMaxOverFragment.MaxOverChangeListener, ProgressRequestBody.UploadCallbacks,
        MatchEventDialogFragment.MatchEventListener, PlayerSelectListener {

    /**
     * These three fields are static, so every instance sees the same values; requestPauseInning
     * reads match for its id and inning number and puts match and battingScore into the event
     * dialog's arguments.
     */
    public static Match match;
    public static MatchScore battingScore;
    /**
     * This starts as an empty object, so the pause can still be cached if nothing else has set the
     * rules.
     */
    public static ScoringRuleData scoringRuleData = new ScoringRuleData();
    public List<BallTypeText> ballTypeTexts;
    public ScoreCardGridButtonAdapter gridButtonAdapter;
    @BindView(R.id.layTimer)
    public LinearLayout layTimer;
    public Dialog alertDialog;
    public boolean isUpdated;
    @BindView(R.id.switchAutoBallVideo)
    public SwitchCompat switchAutoBallVideo;
    @BindView(R.id.tvVideoStartIn)
    public TextView tvVideoStartIn;
    public boolean isMatchEnded = false;
    public String resumeOver = "";


    public boolean isPendingReview = false;
    public int extraRunsCount = 0;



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
        Logger.log("request " + pauseRequest.toString());
        // The progress dialog stays up until the callback runs, and the callback hides it first on
        // both paths.
        final Dialog dialog = AppUtils.showProgress(this, true);
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onApiResponse(ErrorResponse err, BaseResponse baseResponse) {
                AppUtils.hideProgress(dialog);
                if (err != null) {
                    Logger.log("err " + err.toString());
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
                        Logger.log("jsonObject " + ((JsonObject) baseResponse.getData()).toString());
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
}
