/*
 * Shows a dialog in which the scorer picks a reason for a pause or stop in a match and reports it
 * to the host activity. The caller must supply a "match" parcelable and a "leave_scoring" boolean
 * as arguments. The match's inning decides which options are visible, and the flag swaps the
 * heading texts and shows an info message. A description field appears only for the "other" and
 * stumps options. OK checks connectivity and the chosen option, then dismisses the dialog and
 * calls OnMatchEventListener on the activity. Cancel calls it only in leave-scoring mode.
 */
package com.norvirex.norvirex.scorecard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.model.Match;

import app.util.CricUtils;
import com.orhanobut.logger.Logger;

public class MatchEventDialogFragment extends DialogFragment {

    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.btnCancel)
    public Button btnCancel;
    @BindView(com.norvirex.norvirex.R.id.radioGroup)
    public RadioGroup radioGroup;
    @BindView(com.norvirex.norvirex.R.id.rbLunch)
    public RadioButton rbLunch;
    @BindView(com.norvirex.norvirex.R.id.rbTimeOut)
    public RadioButton rbTimeOut;
    @BindView(com.norvirex.norvirex.R.id.rbRain)
    public RadioButton rbRain;
    @BindView(com.norvirex.norvirex.R.id.rbTea)
    public RadioButton rbTea;
    @BindView(com.norvirex.norvirex.R.id.rbDrink)
    public RadioButton rbDrink;
    @BindView(com.norvirex.norvirex.R.id.rbStumps)
    public RadioButton rbStumps;
    @BindView(com.norvirex.norvirex.R.id.rbOther)
    public RadioButton rbOther;
    @BindView(com.norvirex.norvirex.R.id.edtDesc)
    public EditText edtDesc;
    @BindView(com.norvirex.norvirex.R.id.tvMatchOver)
    public TextView tvMatchOver;
    @BindView(com.norvirex.norvirex.R.id.tvSelectReason)
    public TextView tvSelectReason;
    @BindView(R.id.tvInfoMsg)
    public TextView tvInfoMsg;
    /**
     * Filled from the arguments in onCreateDialog; only its inning is read here.
     */
    public Match match;
    /**
     * Passed back unchanged in every listener call; it also decides whether Cancel reports
     * anything.
     */
    public boolean leaveScoring;

    public MatchEventDialogFragment() {
    }

    /**
     * No arguments are set here, so the caller must call setArguments with "match" and
     * "leave_scoring" before showing, because onCreateDialog reads both from getArguments().
     */
    public static MatchEventDialogFragment newInstance() {
        MatchEventDialogFragment frag = new MatchEventDialogFragment();

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a title bar, the layout's own heading text is the only title.
        setStyle(DialogFragment.STYLE_NO_TITLE, com.norvirex.norvirex.R.style.DialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater li = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog takes ownership of the view through
        // setView at the end of this method.
        @SuppressLint("InflateParams") View view = li.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_match_event, null);
        // Must run before any bound field is touched below; it fills the fields through the
        // matching _ViewBinding class.
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        match = args.getParcelable("match");
        leaveScoring = args.getBoolean("leave_scoring");
        if (leaveScoring) {
            tvMatchOver.setText(com.norvirex.norvirex.R.string.title_leave_scoring);
            tvSelectReason.setText(com.norvirex.norvirex.R.string.desc_leave_scoring);
            tvInfoMsg.setVisibility(View.VISIBLE);
            // fromHtml renders markup in the string resource after the current user's mobile
            // number is substituted into its format argument.
            tvInfoMsg.setText(Html.fromHtml(getString(com.norvirex.norvirex.R.string.leave_scoring_match_event_info_msg, NorviRex.getInstance().getCurrentUser().getMobile())));
        }

        // Inning 1 shows lunch, rain and timeout and hides tea; any other inning value shows lunch
        // and tea and hides rain and timeout. Drink, stumps and other keep whatever visibility the
        // layout gives them.
        if (match.getInning() == 1) {
            rbLunch.setVisibility(View.VISIBLE);
            rbTea.setVisibility(View.GONE);
            rbRain.setVisibility(View.VISIBLE);
            rbTimeOut.setVisibility(View.VISIBLE);
        } else {
            rbLunch.setVisibility(View.VISIBLE);
            rbTea.setVisibility(View.VISIBLE);
            rbRain.setVisibility(View.GONE);
            rbTimeOut.setVisibility(View.GONE);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing on every change stops text typed for "other" from being sent with a
                // later choice, such as drinks, that hides the field.
                edtDesc.setText("");
                if (group.getCheckedRadioButtonId() == rbOther.getId()) {
                    edtDesc.setVisibility(View.VISIBLE);
                    edtDesc.setHint(com.norvirex.norvirex.R.string.enter_status_here);
                } else if (group.getCheckedRadioButtonId() == rbStumps.getId()) {
                    edtDesc.setVisibility(View.VISIBLE);
                    edtDesc.setHint(com.norvirex.norvirex.R.string.match_event_stumps_desc);
                } else
                    edtDesc.setVisibility(View.GONE);


            }
        });

        // Cast once when the dialog is built, so the hosting activity must implement
        // OnMatchEventListener or this line throws ClassCastException.
        final MatchEventDialogFragment.OnMatchEventListener listener = (MatchEventDialogFragment.OnMatchEventListener) getActivity();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only an alert is shown and the dialog stays open with the
                // selection kept.
                if (CricUtils.isOnline(getActivity())) {
                    String reason = "";

                    // With nothing checked the id is -1, so no case matches and reason stays "".
                    // Timeout sends a fixed English string, while every other case sends the
                    // button's visible label.
                    switch (radioGroup.getCheckedRadioButtonId()) {
                        case com.norvirex.norvirex.R.id.rbLunch:
                            reason = rbLunch.getText().toString();
                            break;
                        case com.norvirex.norvirex.R.id.rbTimeOut:
                            reason = "Strategic Timeout";
                            break;
                        case com.norvirex.norvirex.R.id.rbRain:
                            reason = rbRain.getText().toString();
                            break;
                        case com.norvirex.norvirex.R.id.rbTea:
                            reason = rbTea.getText().toString();
                            break;
                        case com.norvirex.norvirex.R.id.rbDrink:
                            reason = rbDrink.getText().toString();
                            break;
                        case com.norvirex.norvirex.R.id.rbStumps:
                            reason = rbStumps.getText().toString();
                            break;
                        case com.norvirex.norvirex.R.id.rbOther:
                            reason = rbOther.getText().toString();
                            break;
                    }
                    Logger.d("REASON " + reason);
                    // An empty reason, meaning no option was checked, raises the validation alert
                    // and leaves the dialog open.
                    if (CricUtils.isEmpty(reason))
                        CricUtils.showAlert(getActivity(), getString(com.norvirex.norvirex.R.string.event_validation), 1, false);
                    else if (reason.equalsIgnoreCase(getString(com.norvirex.norvirex.R.string.opt_event_other))) {
                        if (CricUtils.hasText(edtDesc)) {
                            // Dismissed before the callback, so the listener runs with the dialog
                            // already closing.
                            getDialog().dismiss();
                            listener.onMatchEventSelected(reason, edtDesc.getText().toString(), leaveScoring);
                        } else {
                            CricUtils.showAlert(getActivity(), getString(com.norvirex.norvirex.R.string.other_event_validation), 1, false);
                        }
                    } else {
                        getDialog().dismiss();
                        // For options that hide the field, desc is "" because the selection change
                        // cleared it; for stumps it is whatever was typed, possibly "".
                        listener.onMatchEventSelected(reason, edtDesc.getText().toString(), leaveScoring);
                    }
                } else {
                    CricUtils.showAlert(getActivity(), getString(com.norvirex.norvirex.R.string.alert_no_internet_found), 1, false);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In leave-scoring mode the listener gets null status and desc, which marks a
                // cancel apart from a real choice. Otherwise Cancel only closes the dialog.
                getDialog().dismiss();
                if (leaveScoring)
                    listener.onMatchEventSelected(null, null, leaveScoring);
            }
        });

        alertDialogBuilder.setView(view);
        return alertDialogBuilder.create();
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    /**
     * status is the chosen label, or null after a leave-scoring cancel. desc is the field text.
     * isLeaveScoring echoes the argument.
     */
    public interface OnMatchEventListener {
        void onMatchEventSelected(String status, String desc, boolean isLeaveScoring);
    }
}
