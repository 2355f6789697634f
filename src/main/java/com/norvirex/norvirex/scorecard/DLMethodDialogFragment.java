/*
 * Runs a dialog where the scorer revises a match's overs and target by one of two paths. The DLS
 * path asks the server for a target based on the overs lost. The other path has the scorer choose
 * to continue or end the innings and type the new overs, target or result. onCreateDialog reads
 * the match, both innings scores and both teams from the fragment arguments, wires the views, and
 * locks the choice to one path when the match already carries that path's flag. Click handlers and
 * a text watcher record the choice in shared fields that onClick and confirmDls read later;
 * confirming mutates the models, writes them to the app cache, reports to the host activity
 * through onDlsUpdate and dismisses.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.CheckBox;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;
import com.norvirex.norvirex.model.Match;
import com.norvirex.norvirex.model.MatchDLS;
import com.norvirex.norvirex.model.MatchScore;
import com.norvirex.norvirex.model.Team;
import com.google.gson.JsonObject;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.AppUtils;
import app.api.service.ApiClient;
import app.api.service.ApiCallback;
import app.core.main.database.MatchDlsTable;
import com.orhanobut.logger.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;

/**
 * The host must be MatchScoreCardActivity, because onClick and confirmDls cast getActivity() to
 * it. Arguments must hold bat_match_detail, bowl_match_detail, match, team_A and team_B before the
 * dialog is shown.
 */
public class DLMethodDialogFragment extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.tvDlsInfoMsg)
    public TextView tvDlsInfoMsg;
    @BindView(R.id.tvDlsInfoMsg2)
    public TextView tvDlsInfoMsg2;

    @BindView(R.id.btnCalculateTarget)
    public Button btnCalculateTarget;

    @BindView(R.id.edtOversLost)
    public EditText edtOversLost;

    @BindView(R.id.tvRevisedTarget)
    public TextView tvRevisedTarget;

    @BindView(R.id.rgDLSOptions)
    public RadioGroup rgDLSOptions;

    @BindView(R.id.rbDLS)
    public RadioButton rbDLS;

    @BindView(R.id.rbVJDOther)
    public RadioButton rbVJDOther;

    @BindView(R.id.layDLS)
    public LinearLayout layDLS;

    @BindView(R.id.layVJD)
    public LinearLayout layVJD;

    @BindView(R.id.tvVjdInfoMsg2)
    public TextView tvVjdInfoMsg2;


    /**
     * viewContinue, viewEnd, viewTeam1 and viewTeam2 are cast to CardView and share one child
     * layout with imgPlayer, tvPlayerName, imgSelected and cvSelectedBackground, which the setup
     * and select methods look up by id.
     */
    @BindView(R.id.viewContinue)
    public View viewContinue;
    @BindView(R.id.tvInfoMsgCont)
    public TextView tvInfoMsgCont;
    @BindView(R.id.edtOversCont)
    public EditText edtOversCont;
    @BindView(R.id.edtRunsCont)
    public EditText edtRunsCont;
    @BindView(R.id.layRunCont)
    public LinearLayout layRunCont;
    @BindView(R.id.layContinueMain)
    public LinearLayout layContinueMain;

    @BindView(R.id.viewEnd)
    public View viewEnd;
    @BindView(R.id.tvInfoMsgEnd)
    public TextView tvInfoMsgEnd;
    @BindView(R.id.layEndMain)
    public LinearLayout layEndMain;
    @BindView(R.id.edtOversEnd)
    public EditText edtOversEnd;
    @BindView(R.id.edtRunsEnd)
    public EditText edtRunsEnd;
    @BindView(R.id.layEndFirst)
    public LinearLayout layEndFirst;
    @BindView(R.id.layEndSecond)
    public LinearLayout layEndSecond;
    @BindView(R.id.viewTeam1)
    public View viewTeam1;

    @BindView(R.id.viewTeam2)
    public View viewTeam2;

    @BindView(R.id.layTeams)
    public LinearLayout layTeams;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.layWinRun)
    public LinearLayout layWinRun;
    @BindView(R.id.cbTie)
    public CheckBox cbTie;
    @BindView(R.id.edtRunsWin)
    public EditText edtRunsWin;

    /**
     * Every path gives both scores the same revised overs and revised target, so the two records
     * stay in step; their det ids are what the team cards store in selectedDetId.
     */
    public MatchScore battingScore;
    public MatchScore bowlingScore;
    public Match match;
    /**
     * Taken from match.getCurrentInning(). The title treats anything other than 2 as the first
     * innings, while the handlers treat anything other than 1 as the second.
     */
    public int innings;

    public Team teamA;
    public Team teamB;
    /**
     * viewContinue and viewEnd set these as a pair, so there at most one is true. confirmDls sets
     * one without clearing the other, and both onClick and confirmDls test continueSelected first.
     */
    public boolean continueSelected = false;
    public boolean endSelected = false;

    /**
     * Returns an instance with no arguments, so the caller must attach the argument bundle with
     * setArguments before showing it, or onCreateDialog fails reading them.
     */
    public static DLMethodDialogFragment newInstance(String message) {
        DLMethodDialogFragment frag = new DLMethodDialogFragment();
        return frag;
    }

    public DLMethodDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.DialogStyle);
    }

    /**
     * ButterKnife.bind has to come before any bound view is touched, and the arguments have to be
     * read before setupContinueEndViews, which reads innings.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.raw_dl_method_dilog, null);
        ButterKnife.bind(this, view);

        // getArguments() is dereferenced at once, so showing the dialog without arguments throws
        // here.
        Bundle b = getArguments();
        battingScore = b.getParcelable("bat_match_detail");
        bowlingScore = b.getParcelable("bowl_match_detail");

        match = b.getParcelable("match");
        teamA = b.getParcelable("team_A");
        teamB = b.getParcelable("team_B");

        innings = match.getCurrentInning();

        // Labels the continue and end cards for the current innings. The team cards are only
        // filled in the second innings, the only case where a winner is chosen.
        setupContinueEndViews();

        // Only the manual continue and end overs fields get this filter; edtOversLost does not,
        // and its leading-point case is handled by the text watcher instead.
        edtOversCont.setFilters(new InputFilter[]{new OversInputFilter(3, 1)});
        edtOversEnd.setFilters(new InputFilter[]{new OversInputFilter(3, 1)});

        if (innings == 2) {
            setupTeamViews();
            tvTitle.setText(AppUtils.getSpanText(getString(R.string.title_dl_method, "(Second Innings)"), "(Second Innings)"));
        } else {
            tvTitle.setText(AppUtils.getSpanText(getString(R.string.title_dl_method, "(First Innings)"), "(First Innings)"));
        }
        cbTie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking tie clears both team cards and the typed margin. It sets selectedDetId
                // to 0, which validateWinRuns rejects, so unticking forces the scorer to pick a
                // team again.
                if (isChecked) {
                    deselectCard(viewTeam2);
                    deselectCard(viewTeam1);
                    selectedDetId = 0;
                    edtRunsWin.setText("");
                    layTeams.setVisibility(View.GONE);
                    layWinRun.setVisibility(View.GONE);
                } else {
                    layTeams.setVisibility(View.VISIBLE);
                    layWinRun.setVisibility(View.VISIBLE);
                }

            }
        });

        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnCalculateTarget.setOnClickListener(this);
        // OK stays hidden until a path gives enough input: a continue or end card is tapped, the
        // overs-lost text calls for no target, or the server answers with a target.
        btnOk.setVisibility(View.GONE);


        // Switches between the DLS layout and the manual layout and keeps dlsSelected in step,
        // which decides which branch onClick takes.
        rgDLSOptions.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbDLS) {
                    dlsSelected = true;
                    layDLS.setVisibility(View.VISIBLE);
                    layVJD.setVisibility(View.GONE);
                    tvVjdInfoMsg2.setVisibility(View.GONE);
                    layEndMain.setVisibility(View.GONE);
                    layContinueMain.setVisibility(View.GONE);
                    // The message depends on the inning stored in battingScore, not on the innings
                    // field, though the two normally agree.
                    if (battingScore.getInning() == 1) {
                        tvDlsInfoMsg.setText(R.string.over_lost_to_msg_inn1);
                    } else {
                        tvDlsInfoMsg.setText(R.string.over_lost_to_msg_inn2);
                    }
                } else if (checkedId == R.id.rbVJDOther) {
                    dlsSelected = false;
                    layVJD.setVisibility(View.VISIBLE);
                    tvVjdInfoMsg2.setVisibility(View.VISIBLE);
                    layDLS.setVisibility(View.GONE);
                }
            }
        });

        // A match already flagged for DL can only continue on the DLS path and one flagged as VJD
        // only on the manual path. Since the group listener is already registered, setChecked also
        // runs it, so the info message is set as well. With neither flag, no option is checked,
        // dlsSelected stays false, and OK follows the manual branch.
        if (match.getIsDL() == 1) {
            rbVJDOther.setEnabled(false);
            rbDLS.setChecked(true);
            dlsSelected = true;
            layDLS.setVisibility(View.VISIBLE);
            layVJD.setVisibility(View.GONE);
            layEndMain.setVisibility(View.GONE);
            layContinueMain.setVisibility(View.GONE);
        } else if (match.getIsVJD() == 1) {
            rbDLS.setEnabled(false);
            rbVJDOther.setChecked(true);
            dlsSelected = false;
            layDLS.setVisibility(View.GONE);
            layVJD.setVisibility(View.VISIBLE);
        }
        edtOversLost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text changes nothing, so the buttons keep the state from the last
                // non-empty value.
                if (!AppUtils.isEmptyString(edtOversLost.getText().toString())) {
                    // Turns ".5" into "0.5". The setText call fires this watcher again, but the
                    // new text no longer starts with a point, so it does not repeat.
                    if (edtOversLost.getText().toString().startsWith(".")) {
                        edtOversLost.setText("0" + edtOversLost.getText());
                        edtOversLost.setSelection(edtOversLost.length());
                    }
                    overLost = edtOversLost.getText().toString();
                    // The overs available come from the revised overs when an earlier revision set
                    // them, else from the match's scheduled overs.
                    float overMatch = AppUtils.parseOvers(AppUtils.isEmptyString(battingScore.getRevisedOvers()) ? match.getOvers() : battingScore.getRevisedOvers());
                    float over = AppUtils.parseOvers(battingScore.getOversPlayed()) + AppUtils.parseOvers(overLost);
                    // The server target is needed when the second innings is affected, or when the
                    // overs lost use up exactly what remains. Example: 20 overs, 12 played, 8 lost
                    // gives 20 == 20, so Calculate Target shows. With 10 played and 5 lost, 15
                    // falls short of 20, so OK can confirm at once.
                    if (battingScore.getInning() == 2 || overMatch == over) {
                        btnOk.setVisibility(View.GONE);
                        btnCalculateTarget.setVisibility(View.VISIBLE);
                    } else {
                        btnOk.setVisibility(View.VISIBLE);
                        btnCalculateTarget.setVisibility(View.GONE);
                        tvRevisedTarget.setVisibility(View.GONE);
                    }
                }
            }
        });


        // Builds the Dialog using the components and returns it
        alertDialogBuilder.setView(view);

        return alertDialogBuilder.create();
    }

    /**
     * Sends the match id and the overs-lost text to the get_dls_score endpoint. On success it
     * stores the returned target in revisedTarget and reveals OK, so confirmDls always sees the
     * server's latest answer.
     */
    public final void requestDlsScore() {
        int matchId = match.getPkMatchId();

        JsonObject json = new JsonObject();
        json.addProperty("match_id", matchId);
        json.addProperty("over_lost", overLost);
        Logger.d("request " + json);


        ApiClient.makeApiCall("get_dls_score", NorviRex.api.getDlsScore(
                AppUtils.getDeviceId(getActivity()), NorviRex.getInstance().getAccessToken(), json), new ApiCallback() {
            @Override
            public void onResponse(ErrorResponse error, BaseResponse baseResponse) {
                // The callback may arrive after the dialog is gone; without this check the view
                // updates and getString below would run on a detached fragment.
                if (!isAdded())
                    return;
                // Failures are only logged: the target view and OK stay as they were, so the
                // scorer can press Calculate Target again.
                if (error != null) {
                    Logger.d("err " + error);
                    return;
                }
                JsonObject jsonObject = (JsonObject) baseResponse.getData();
                if (jsonObject == null)
                    return;

                Logger.d("jsonObject " + jsonObject.toString());
                try {
                    // The Gson object is reparsed as an org.json object so optInt can be used.
                    // optInt gives 0 when "target" is missing, which falls into the error message
                    // below.
                    JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                    revisedTarget = jsonObject1.optInt("target");
                    tvRevisedTarget.setVisibility(View.VISIBLE);
                    if (revisedTarget > 0) {
                        // The end overs shown are the available overs minus the overs lost.
                        // Example: 50 available and "8" lost shows a target over 42 overs.
                        String overEnd = AppUtils.formatOvers(AppUtils.parseOvers(AppUtils.isEmptyString(battingScore.getRevisedOvers()) ? match.getOvers() : battingScore.getRevisedOvers()) - AppUtils.parseOvers(overLost));
                        tvRevisedTarget.setText(getString(R.string.dls_revised_target_is, (revisedTarget + ""), overEnd));
                    } else {
                        tvRevisedTarget.setText(getString(R.string.dls_revised_target_error));
                    }
                    // OK is shown even when the target came back as 0 or less.
                    btnOk.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Choosing continue resets selectedDetId to -1, since no winner applies. In the first innings
     * only new overs are asked for; in the second, a new target is asked for as well.
     */
    @OnClick(R.id.viewContinue)
    public void viewContinue(View view) {
        continueSelected = true;
        btnOk.setVisibility(View.VISIBLE);
        endSelected = false;
        selectCard(view);
        deselectCard(viewEnd);
        layEndMain.setVisibility(View.GONE);
        layContinueMain.setVisibility(View.VISIBLE);
        selectedDetId = -1;
        if (innings == 1) {
            tvInfoMsgCont.setText(getString(R.string.dl_first_inning_continue_msg));
            layRunCont.setVisibility(View.GONE);
        } else {
            tvInfoMsgCont.setText(getString(R.string.dl_second_inning_continue_msg));
            layRunCont.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In the first innings, ending asks for the final overs and a target (layEndFirst). In the
     * second it asks for a winner and margin or a tie (layEndSecond).
     */
    @OnClick(R.id.viewEnd)
    public void viewEnd(View view) {
        continueSelected = false;
        btnOk.setVisibility(View.VISIBLE);
        endSelected = true;
        selectCard(view);
        deselectCard(viewContinue);
        layEndMain.setVisibility(View.VISIBLE);
        layContinueMain.setVisibility(View.GONE);
        if (innings == 1) {
            tvInfoMsgEnd.setText(getString(R.string.dl_first_inning_end_msg));
            layEndSecond.setVisibility(View.GONE);
            layEndFirst.setVisibility(View.VISIBLE);
        } else {
            layEndSecond.setVisibility(View.VISIBLE);
            layEndFirst.setVisibility(View.GONE);
            tvInfoMsgEnd.setText(getString(R.string.dl_second_inning_end_msg));
        }
    }

    /**
     * Tapping a team card stores that side's score det id, which onClick compares against both det
     * ids to decide who won.
     */
    @OnClick(R.id.viewTeam1)
    public void viewTeam1(View view) {
        selectedDetId = battingScore.getPkMatchDetId();
        selectCard(view);
        deselectCard(viewTeam2);
    }

    @OnClick(R.id.viewTeam2)
    public void viewTeam2(View view) {
        selectedDetId = bowlingScore.getPkMatchDetId();
        selectCard(view);
        deselectCard(viewTeam1);
    }

    /**
     * Marks a card as chosen with a highlight colour, the tick views and raised elevation. The
     * view passed in must be a CardView with imgSelected and cvSelectedBackground children.
     */
    public final void selectCard(View viewTeam) {
        CardView cvTeam = (CardView) viewTeam;
        cvTeam.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_background_color));
        viewTeam.findViewById(R.id.imgSelected).setVisibility(View.VISIBLE);
        viewTeam.findViewById(R.id.cvSelectedBackground).setVisibility(View.VISIBLE);
        cvTeam.setCardElevation(10.0f);
    }

    /**
     * Undoes selectCard with the plain background, hidden tick views and resting elevation of 4.
     */
    public final void deselectCard(View viewTeam) {
        CardView cvTeam1 = (CardView) viewTeam;
        cvTeam1.setCardBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_color));
        viewTeam.findViewById(R.id.imgSelected).setVisibility(View.GONE);
        viewTeam.findViewById(R.id.cvSelectedBackground).setVisibility(View.GONE);
        cvTeam1.setCardElevation(4.0f);
    }

    /**
     * Both cards reuse the player-card layout. In the second innings the end card reads as ending
     * the match rather than the innings and shows a stop icon.
     */
    public final void setupContinueEndViews() {
        ImageView imgContPlayer = (ImageView) viewContinue.findViewById(R.id.imgPlayer);
        ImageView imgEndPlayer = (ImageView) viewEnd.findViewById(R.id.imgPlayer);

        TextView tvContPlayerName = (TextView) viewContinue.findViewById(R.id.tvPlayerName);
        TextView tvEndPlayerName = (TextView) viewEnd.findViewById(R.id.tvPlayerName);

        tvContPlayerName.setText(getString(R.string.opt_continue_inning));
        tvEndPlayerName.setText(getString(innings == 1 ? R.string.opt_end_inning : R.string.mnu_title_end_match));

        imgContPlayer.setImageResource(R.drawable.continue_inning);
        imgEndPlayer.setImageResource(innings == 1 ? R.drawable.end_inning : R.drawable.stop_match);
    }

    /**
     * Fills the two team cards with team names and logos. It needs teamA and teamB, which the
     * second-innings branch of onCreateDialog assumes are present.
     */
    public final void setupTeamViews() {
        ImageView imgTeam1Player = (ImageView) viewTeam1.findViewById(R.id.imgPlayer);
        ImageView imgTeam2Player = (ImageView) viewTeam2.findViewById(R.id.imgPlayer);

        TextView tvTeam1PlayerName = (TextView) viewTeam1.findViewById(R.id.tvPlayerName);
        TextView tvTeam2PlayerName = (TextView) viewTeam2.findViewById(R.id.tvPlayerName);

        tvTeam1PlayerName.setText(teamA.getName());
        tvTeam2PlayerName.setText(teamB.getName());

        AppUtils.loadImage(getActivity(), teamA.getTeamLogoUrl(), imgTeam1Player, false, false, -1, false, null, "m", "team_logo/");
        AppUtils.loadImage(getActivity(), teamB.getTeamLogoUrl(), imgTeam2Player, false, false, -1, false, null, "m", "team_logo/");


    }

    /**
     * OK runs the DLS path or the manual path, Cancel closes without changes, and Calculate Target
     * asks the server. updateType is 1 to continue in the first innings, 2 to continue in the
     * second, 3 to end the first and 4 to end the second; confirmDls uses the same numbers.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnOk) {
            MatchScoreCardActivity scCardActivity = (MatchScoreCardActivity) getActivity();
            if (dlsSelected) {
                // validateOversLost only checks the format; whether the lost overs fit in the
                // innings is checked inside confirmDls.
                if (validateOversLost()) {
                    confirmDls();
                }
            } else {
                // With neither card chosen nothing happens, and OK stays on screen.
                if (continueSelected) {
                    if (innings == 1) {
                        if (!validateReducedOvers()) {
                            return;
                        }
                        // In the first innings only the overs shrink. The same overs string goes
                        // to the match, which records the reduction, and to both scores.
                        match.setIsVJD(1);
                        match.setOverReduce(edtOversCont.getText().toString());
                        updateType = 1;
                        battingScore.setRevisedOvers(edtOversCont.getText().toString());
                        bowlingScore.setRevisedOvers(edtOversCont.getText().toString());
                        // Queues the change before the cache rows below are rewritten; both
                        // continue branches then share the cache writes and the activity callback.
                        submitOversReduced();
                    } else {
                        if (!validateRevisedOvers()) {
                            return;
                        }
                        // In the second innings both the new overs and the new target are set on
                        // both scores.
                        match.setIsVJD(1);
                        updateType = 2;
                        battingScore.setRevisedOvers(edtOversCont.getText().toString());
                        battingScore.setRevisedTarget(Integer.parseInt(edtRunsCont.getText().toString()));
                        bowlingScore.setRevisedOvers(edtOversCont.getText().toString());
                        bowlingScore.setRevisedTarget(Integer.parseInt(edtRunsCont.getText().toString()));
                        submitDlsSecondInningRevision();
                    }
                    NorviRex.getInstance().cache.updateMatch(match.getPkMatchId(), match.getContentValueForDL());
                    NorviRex.getInstance().cache.updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValueForDL());
                    NorviRex.getInstance().cache.updateMatchScore(bowlingScore.getPkMatchDetId(), bowlingScore.getContentValueForDL());
                    scCardActivity.onDlsUpdate(updateType, match, battingScore, bowlingScore, selectedDetId, 0);
                    AppUtils.hideKeyboard(getActivity(), v);
                    getDialog().dismiss();
                } else if (endSelected) {
                    match.setIsVJD(1);
                    int runsToWin = 0;
                    if (innings == 1) {
                        if (!validateEndOvers()) {
                            return;
                        }
                        updateType = 3;
                        battingScore.setRevisedOvers(edtOversEnd.getText().toString());
                        battingScore.setRevisedTarget(Integer.parseInt(edtRunsEnd.getText().toString()));
                        bowlingScore.setRevisedOvers(edtOversEnd.getText().toString());
                        bowlingScore.setRevisedTarget(Integer.parseInt(edtRunsEnd.getText().toString()));
                        // Unlike the continue branch, the cache is written here before the change
                        // is queued.
                        NorviRex.getInstance().cache.updateMatch(match.getPkMatchId(), match.getContentValueForDL());
                        NorviRex.getInstance().cache.updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValueForDL());
                        NorviRex.getInstance().cache.updateMatchScore(bowlingScore.getPkMatchDetId(), bowlingScore.getContentValueForDL());
                        submitDlsFirstInningRevision();
                    } else {
                        if (!validateWinRuns()) {
                            return;
                        }
                        // Tie: runsToWin becomes -1 and the target is set to one more than the
                        // runs scored. Example: 180 scored gives a target of 181. The overs played
                        // become the revised overs for both sides.
                        if (cbTie.isChecked()) {
                            runsToWin = -1;
                            int revisedRuns = battingScore.getTotalRun() + 1;
                            updateType = 4;
                            battingScore.setRevisedOvers(battingScore.getOversPlayed());
                            bowlingScore.setRevisedOvers(battingScore.getOversPlayed());
                            NorviRex.getInstance().cache.updateMatch(match.getPkMatchId(), match.getContentValueForDL());
                            battingScore.setRevisedTarget(revisedRuns);
                            bowlingScore.setRevisedTarget(revisedRuns);
                            NorviRex.getInstance().cache.updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValueForDL());
                            NorviRex.getInstance().cache.updateMatchScore(bowlingScore.getPkMatchDetId(), bowlingScore.getContentValueForDL());

                        } else {
                            // validateWinRuns has already checked that this parses to at least 1
                            // and that a team is chosen.
                            runsToWin = Integer.parseInt(edtRunsWin.getText().toString());
                            int revisedRuns = 0;
                            // If the batting side won, the target is set so its total beats it by
                            // the margin. Example: 180 scored and a 20-run win gives 180 + 1 - 20
                            // = 161.
                            if (selectedDetId == battingScore.getPkMatchDetId()) {
                                revisedRuns = battingScore.getTotalRun() + 1 - runsToWin;
                            } else if (selectedDetId == bowlingScore.getPkMatchDetId()) {
                                // If the bowling side won, the target lies the margin beyond the
                                // batting total. Example: 180 scored and a 20-run win gives 180 +
                                // 20 + 1 = 201.
                                revisedRuns = battingScore.getTotalRun() + runsToWin + 1;
                            }
                            // A batting-side margin larger than the total gives a target of 0 or
                            // less. Example: 30 scored and a 40-run win gives -9, which is refused
                            // here before anything is saved.
                            if (revisedRuns <= 0) {
                                AppUtils.showToast(getActivity(), getString(R.string.error_proper_run), Toast.LENGTH_LONG, true);
                                return;
                            } else {
                                updateType = 4;
                                battingScore.setRevisedOvers(battingScore.getOversPlayed());
                                bowlingScore.setRevisedOvers(battingScore.getOversPlayed());
                                NorviRex.getInstance().cache.updateMatch(match.getPkMatchId(), match.getContentValueForDL());
                                battingScore.setRevisedTarget(revisedRuns);
                                bowlingScore.setRevisedTarget(revisedRuns);
                                NorviRex.getInstance().cache.updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValueForDL());
                                NorviRex.getInstance().cache.updateMatchScore(bowlingScore.getPkMatchDetId(), bowlingScore.getContentValueForDL());
                            }
                        }
                    }
                    AppUtils.hideKeyboard(getActivity(), v);

                    // runsToWin reaches the activity as 0 for a first-innings end, -1 for a tie,
                    // or the typed margin; no score update is queued in the second-innings branch.
                    scCardActivity.onDlsUpdate(updateType, match, battingScore, bowlingScore, selectedDetId, runsToWin);
                    getDialog().dismiss();
                }

            }
        } else if (i == R.id.btnCancel) {
            AppUtils.hideKeyboard(getActivity(), btnCancel);
            getDialog().dismiss();
        } else if (i == R.id.btnCalculateTarget) {

            // overLost is read again here so the request uses the text now in the field, even if
            // the watcher skipped an empty edit.
            if (validateOversLost()) {
                overLost = edtOversLost.getText().toString();
                requestDlsScore();
            }

        }
    }

    /**
     * Queues a DLS_30_2 score update with overs played, the server target held in revisedTarget
     * and the new overs, so revisedTarget must already be set by requestDlsScore.
     */
    public final void submitDlsTargetAndOvers(String overEnd) {
        JSONObject data = new JSONObject();
        try {
            data.put("overs", battingScore.getOversPlayed());
            data.put("revised_target", revisedTarget);
            data.put("revised_over", overEnd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        NorviRex.getInstance().cache.saveScoreUpdate(match, battingScore, data.toString(), NorviRex.getInstance().cache.getUpdateType("DLS_30_2"));

    }

    /**
     * Queues a DLS_30_1 score update with overs played and the new overs only, used when the first
     * innings continues with no target.
     */
    public final void submitDlsOversOnly(String overEnd) {
        JSONObject data = new JSONObject();
        try {
            data.put("overs", battingScore.getOversPlayed());
            data.put("revised_over", overEnd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NorviRex.getInstance().cache.saveScoreUpdate(match, battingScore, data.toString(), NorviRex.getInstance().cache.getUpdateType("DLS_30_1"));

    }

    /**
     * Queues an OVERS_REDUCED score update. It reads edtOversCont directly, so it must run while
     * the dialog's views are still bound.
     */
    public final void submitOversReduced() {
        JSONObject data = new JSONObject();
        try {
            data.put("reduce_over", edtOversCont.getText().toString());
            data.put("current_over", battingScore.getOversPlayed());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NorviRex.getInstance().cache.saveScoreUpdate(match, battingScore, data.toString(), NorviRex.getInstance().cache.getUpdateType("OVERS_REDUCED"));
    }

    /**
     * Queues a DLS_IN_FIRST_INNING score update from the end-of-innings overs and runs fields, as
     * raw text already checked by validateEndOvers.
     */
    public final void submitDlsFirstInningRevision() {
        JSONObject data = new JSONObject();
        try {
            data.put("current_over", battingScore.getOversPlayed());
            data.put("revise_target", edtRunsEnd.getText().toString());
            data.put("revise_over", edtOversEnd.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NorviRex.getInstance().cache.saveScoreUpdate(match, battingScore, data.toString(), NorviRex.getInstance().cache.getUpdateType("DLS_IN_FIRST_INNING"));
    }

    /**
     * Queues a DLS_IN_SECOND_INNING score update from the continue overs and runs fields, as raw
     * text already checked by validateRevisedOvers.
     */
    public final void submitDlsSecondInningRevision() {
        JSONObject data = new JSONObject();
        try {
            data.put("current_over", battingScore.getOversPlayed());
            data.put("revise_target", edtRunsCont.getText().toString());
            data.put("revise_over", edtOversCont.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NorviRex.getInstance().cache.saveScoreUpdate(match, battingScore, data.toString(), NorviRex.getInstance().cache.getUpdateType("DLS_IN_SECOND_INNING"));
    }

    /**
     * Checks the first-innings end fields in order and stops at the first failure with its own
     * toast. Both fields must be filled, the overs must be above 0 and no more than the match's
     * overs, and the runs must be at least 1.
     */
    public final boolean validateEndOvers() {
        if (AppUtils.isEmptyString(edtOversEnd.getText().toString()) || AppUtils.isEmptyString(edtRunsEnd.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_or_run_blank), Toast.LENGTH_LONG, true);
            return false;
        } else {
            // Overs strings are compared as decimals. Example: 19.5 is below 20.
            if (Double.parseDouble(edtOversEnd.getText().toString()) > Double.parseDouble(match.getOvers())) {
                AppUtils.showToast(getActivity(), getString(R.string.error_reduse_over_not_more), Toast.LENGTH_LONG, true);
                return false;
            }
            if (Integer.parseInt(edtRunsEnd.getText().toString()) < 1) {
                AppUtils.showToast(getActivity(), getString(R.string.error_reduce_run_not_more), Toast.LENGTH_LONG, true);
                return false;
            }
            if (Double.parseDouble(edtOversEnd.getText().toString()) <= 0) {
                AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), Toast.LENGTH_LONG, true);
                return false;
            }
            // The part after the point must be 0 to 5, as in overs notation, so "12.6" is refused.
            // "12." splits into just ["12"] because split drops trailing empty parts, so it hits
            // the one-piece case and is refused, though parseDouble would accept it.
            if (edtOversEnd.getText().toString().contains(".")) {
                String[] pieces = edtOversEnd.getText().toString().split("\\.");
                if (pieces.length > 1) {
                    int over = Integer.parseInt(pieces[1]);
                    if (over > 5) {
                        AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_round), Toast.LENGTH_LONG, true);
                        return false;
                    }
                } else if (pieces.length == 1) {
                    AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), Toast.LENGTH_LONG, true);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Checks the second-innings continue fields. The new target must exceed the runs already
     * scored, and the new overs must lie above the overs played and no higher than the match's
     * overs. The same after-point rule as validateEndOvers applies.
     */
    public final boolean validateRevisedOvers() {
        if (AppUtils.isEmptyString(edtOversCont.getText().toString()) || AppUtils.isEmptyString(edtRunsCont.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_or_run_blank), Toast.LENGTH_LONG, true);
            return false;
        } else {
            if (Integer.parseInt(edtRunsCont.getText().toString()) <= battingScore.getTotalRun()) {
                AppUtils.showToast(getActivity(), getString(R.string.error_revised_target_not_less), Toast.LENGTH_LONG, true);
                return false;
            }
            if (Double.parseDouble(edtOversCont.getText().toString()) <= Double.parseDouble(battingScore.getOversPlayed())) {
                AppUtils.showToast(getActivity(), getString(R.string.error_revised_over_not_less), Toast.LENGTH_LONG, true);
                return false;
            }
            if (Double.parseDouble(edtOversCont.getText().toString()) > Double.parseDouble(match.getOvers())) {
                AppUtils.showToast(getActivity(), getString(R.string.error_revised_over_not_more), Toast.LENGTH_LONG, true);
                return false;
            }
            if (edtOversCont.getText().toString().contains(".")) {
                String[] pieces = edtOversCont.getText().toString().split("\\.");
                if (pieces.length > 1) {
                    int over = Integer.parseInt(pieces[1]);
                    if (over > 5) {
                        AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_round), Toast.LENGTH_LONG, true);
                        return false;
                    }
                } else if (pieces.length == 1) {
                    AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), Toast.LENGTH_LONG, true);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Checks only that overs lost were entered and that any part after the point is 0 to 5;
     * confirmDls later refuses lost overs that run past the available overs.
     */
    public final boolean validateOversLost() {
        if (AppUtils.isEmptyString(edtOversLost.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_over_lost), Toast.LENGTH_LONG, true);
            return false;
        } else {
            if (edtOversLost.getText().toString().contains(".")) {
                String[] pieces = edtOversLost.getText().toString().split("\\.");
                if (pieces.length > 1) {
                    int over = Integer.parseInt(pieces[1]);
                    if (over > 5) {
                        AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_round), Toast.LENGTH_LONG, true);
                        return false;
                    }
                } else if (pieces.length == 1) {
                    AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), Toast.LENGTH_LONG, true);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * A tie needs no margin or team. Otherwise the margin must be at least 1 and a team chosen.
     */
    public final boolean validateWinRuns() {
        if (cbTie.isChecked()) {
            return true;
        }
        if (AppUtils.isEmptyString(edtRunsWin.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_win_run_blank), Toast.LENGTH_LONG, true);
            return false;
        } else {
            if (Integer.parseInt(edtRunsWin.getText().toString()) < 1) {
                AppUtils.showToast(getActivity(), getString(R.string.error_win_run_blank), Toast.LENGTH_LONG, true);
                return false;
            }

        }

        // selectedDetId is -1 before any team card is tapped and 0 after the tie box was ticked;
        // both fail here, since this check treats real det ids as at least 1.
        if (selectedDetId < 1) {
            AppUtils.showToast(getActivity(), getString(R.string.error_win_select_team), Toast.LENGTH_LONG, true);
            return false;
        }
        return true;
    }

    /**
     * Checks the first-innings continue overs: filled in, above the overs played, no more than the
     * match's overs, and 0 to 5 after the point.
     */
    public final boolean validateReducedOvers() {
        if (AppUtils.isEmptyString(edtOversCont.getText().toString())) {
            AppUtils.showToast(getActivity(), getString(R.string.error_reduse_over_blank), Toast.LENGTH_LONG, true);
            return false;
        } else {
            if (Double.parseDouble(edtOversCont.getText().toString()) <= Double.parseDouble(battingScore.getOversPlayed())) {
                AppUtils.showToast(getActivity(), getString(R.string.error_reduse_over_not_less), Toast.LENGTH_LONG, true);
                return false;
            }
            if (Double.parseDouble(edtOversCont.getText().toString()) > Double.parseDouble(match.getOvers())) {
                AppUtils.showToast(getActivity(), getString(R.string.error_reduse_over_not_less), Toast.LENGTH_LONG, true);
                return false;
            }
            if (edtOversCont.getText().toString().contains(".")) {
                String[] pieces = edtOversCont.getText().toString().split("\\.");
                if (pieces.length > 1) {
                    int over = Integer.parseInt(pieces[1]);
                    if (over > 5) {
                        AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_round), Toast.LENGTH_LONG, true);
                        return false;
                    }
                } else if (pieces.length == 1) {
                    AppUtils.showToast(getActivity(), getString(R.string.error_reduce_over_not_valid), Toast.LENGTH_LONG, true);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Limits an overs field by testing the text already in the field against a pattern built from
     * the allowed digit counts.
     */
    public class OversInputFilter implements InputFilter {
        public Pattern mPattern;

        /**
         * With (3, 1) the pattern accepts empty text, up to two digits, or up to two digits
         * followed by a bare point. Example: "12" or "12." still matches.
         */
        public OversInputFilter(int digitsBeforeDecimal, int digitsAfterDecimal) {
            mPattern = Pattern
                    .compile("[0-9]{0," + (digitsBeforeDecimal - 1)
                            + "}+((\\.[0-9]{0," + (digitsAfterDecimal - 1) + "})?)||(\\.)?");
        }

        // Drops the new input when the current text no longer fits the overs pattern
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // dest is the text before the edit, so one more character gets through after a valid
            // state. Example: "12" accepts "3" to give "123", and "12." accepts "5" to give
            // "12.5"; after that, input is dropped.
            Matcher matcher = mPattern.matcher(dest);
            if (!matcher.matches()) {
                // Returning "" for a deletion still removes the selected range, so a field that
                // has stopped accepting input can always be cleared.
                return "";
            }

            // null keeps the typed characters unchanged.
            return null;
        }

    }

    /**
     * Commits with state loss allowed so showing the dialog after the activity saved its state
     * does not throw; the dialog is then not restored with that state.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * -1 means no team chosen, 0 means cleared by the tie box, and any other value is the det id
     * of the winning side's score.
     */
    public int selectedDetId = -1;
    /**
     * Tells onDlsUpdate which change was made; the values 1 to 4 are listed above onClick.
     */
    public int updateType = 0;
    public boolean dlsSelected;
    /**
     * Target from the DLS server. confirmDls may raise it by one for a tie before saving.
     */
    public int revisedTarget = 0;
    /**
     * Overs-lost text as typed; it is sent to the server and stored in the DLS row.
     */
    public String overLost = "";

    /**
     * Confirms the DLS path after the overs lost have been entered and, where needed, the server
     * target fetched.
     */
    public final void confirmDls() {
        AppUtils.hideKeyboard(getActivity(), btnOk);
        MatchScoreCardActivity scCardActivity = (MatchScoreCardActivity) getActivity();
        float oversMatch = AppUtils.parseOvers(AppUtils.isEmptyString(battingScore.getRevisedOvers()) ? match.getOvers() : battingScore.getRevisedOvers());
        float oversEnd = AppUtils.parseOvers(battingScore.getOversPlayed()) + AppUtils.parseOvers(overLost);

        // Example with 50 overs available: 30 played and 10 lost ends at 40, so the innings
        // continues; 40 played and 10 lost reaches 50, so it ends; 45 played and 10 lost passes 50
        // and is refused.
        if (oversEnd > oversMatch) {
            AppUtils.showToast(getActivity(), getString(R.string.error_over_lost_not_morethen), Toast.LENGTH_LONG, true);
            return;
        } else if (oversEnd < oversMatch) {
            continueSelected = true;
        } else {
            endSelected = true;
        }
        // The new overs are the available overs minus the overs lost. Example: 50 - 10 = 40.
        String newOvers = AppUtils.formatOvers(oversMatch - AppUtils.parseOvers(overLost));
        if (continueSelected) {

            battingScore.setRevisedOvers(newOvers);
            bowlingScore.setRevisedOvers(newOvers);
            match.setIsDL(1);
            // The first innings continues with fewer overs and no target. The second continues
            // with the server target for both sides.
            if (innings == 1) {
                updateType = 1;
                match.setOverReduce(newOvers);
                submitDlsOversOnly(newOvers);
            } else {
                updateType = 2;
                battingScore.setRevisedTarget(revisedTarget);
                bowlingScore.setRevisedTarget(revisedTarget);
                submitDlsTargetAndOvers(newOvers);
            }
            NorviRex.getInstance().cache.updateMatch(match.getPkMatchId(), match.getContentValueForDL());

            NorviRex.getInstance().cache.updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValueForDL());
            NorviRex.getInstance().cache.updateMatchScore(bowlingScore.getPkMatchDetId(), bowlingScore.getContentValueForDL());
            // Stores a DLS row with the batting side's runs, wickets, overs played and the overs
            // lost at this interruption, alongside the rewritten match and score rows.
            MatchDLS dls = new MatchDLS(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning(), battingScore.getTotalRun(), battingScore.getTotalWicket(), battingScore.getOversPlayed(), overLost);
            NorviRex.getInstance().cache.bulkInsert(MatchDlsTable.TABLE, new ContentValues[]{dls.getContentValues()});
            scCardActivity.onDlsUpdate(updateType, match, battingScore, bowlingScore, selectedDetId, 0);
            getDialog().dismiss();

        } else {
            // Ending saves the server target and new overs to the cache before the result is
            // worked out, so the tie case below has to write the score rows again.
            if (endSelected) {
                match.setIsDL(1);
                battingScore.setRevisedOvers(newOvers);
                bowlingScore.setRevisedOvers(newOvers);
                battingScore.setRevisedTarget(revisedTarget);
                bowlingScore.setRevisedTarget(revisedTarget);
                NorviRex.getInstance().cache.updateMatch(match.getPkMatchId(), match.getContentValueForDL());
                NorviRex.getInstance().cache.updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValueForDL());
                NorviRex.getInstance().cache.updateMatchScore(bowlingScore.getPkMatchDetId(), bowlingScore.getContentValueForDL());
                MatchDLS dls = new MatchDLS(match.getPkMatchId(), battingScore.getFkTeamId(), battingScore.getInning(), battingScore.getTotalRun(), battingScore.getTotalWicket(), battingScore.getOversPlayed(), overLost);
                NorviRex.getInstance().cache.bulkInsert(MatchDlsTable.TABLE, new ContentValues[]{dls.getContentValues()});
                int runsToWin = 0;
                if (innings == 1) {
                    updateType = 3;
                } else {

                    // Target equal to runs scored is a tie. runsToWin becomes -1 and the target is
                    // raised by one. Example: 150 and 150 gives a target of 151.
                    if (revisedTarget == battingScore.getTotalRun()) {
                        runsToWin = -1;
                        revisedTarget = battingScore.getTotalRun() + 1;
                        battingScore.setRevisedTarget(revisedTarget);
                        bowlingScore.setRevisedTarget(revisedTarget);
                        NorviRex.getInstance().cache.updateMatchScore(battingScore.getPkMatchDetId(), battingScore.getContentValueForDL());
                        NorviRex.getInstance().cache.updateMatchScore(bowlingScore.getPkMatchDetId(), bowlingScore.getContentValueForDL());
                        updateType = 4;
                    } else if (battingScore.getTotalRun() > revisedTarget) {
                        runsToWin = battingScore.getTotalRun() - revisedTarget;

                        selectedDetId = battingScore.getPkMatchDetId();
                        updateType = 4;
                    } else {
                        // Otherwise the bowling side wins by target minus total minus one.
                        // Example: target 150 and 140 scored gives 9.
                        runsToWin = revisedTarget - battingScore.getTotalRun() - 1;
                        selectedDetId = bowlingScore.getPkMatchDetId();
                        updateType = 4;
                    }

                }

                scCardActivity.onDlsUpdate(updateType, match, battingScore, bowlingScore, selectedDetId, runsToWin);
                getDialog().dismiss();
            }
        }

    }
}
