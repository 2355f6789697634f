/*
 * Lets the user pick a reason for delaying a match, fills in an editable description for the known
 * reasons, and on OK passes the reason and the description text to whichever of two host
 * activities opened it. The radio group listener writes selectedReason and delayDescription, and
 * the OK handler reads them later, so the two handlers share state only through these fields. OK
 * first requires a network connection and then a non-empty reason, and it dismisses the dialog
 * before calling the host. The views must be bound in onCreateDialog before any listener is
 * attached.
 */
package com.norvirex.norvirex.matches;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt;

import app.util.AppUtils;

import com.orhanobut.logger.Logger;

public class MatchDelayDialogFragment extends DialogFragment {
    /**
     * Stays empty until a radio button is checked; the OK handler treats an empty value as
     * "nothing chosen" and shows the validation toast instead of submitting.
     */
    public String selectedReason = "";
    /**
     * Prefill text for the chosen reason; the Other option sets it to empty so the user writes
     * their own description.
     */
    public String delayDescription = "";
    @BindView(R.id.btnOk)
    public TextView btnOk;

    @BindView(R.id.btnCancel)
    public TextView btnCancel;

    @BindView(com.norvirex.norvirex.R.id.radioGroup)
    public RadioGroup radioGroup;

    @BindView(com.norvirex.norvirex.R.id.rbWetOutField)
    public RadioButton rbWetOutField;

    @BindView(com.norvirex.norvirex.R.id.rbRain)
    public RadioButton rbRain;

    @BindView(com.norvirex.norvirex.R.id.rbBadLight)
    public RadioButton rbBadLight;

    @BindView(com.norvirex.norvirex.R.id.rbWicketNotReady)
    public RadioButton rbWicketNotReady;

    @BindView(com.norvirex.norvirex.R.id.rbOther)
    public RadioButton rbOther;

    @BindView(com.norvirex.norvirex.R.id.edtDesc)
    public EditText edtDesc;


    public MatchDelayDialogFragment() {

    }

    /**
     * Takes no arguments, so every value the dialog submits comes from what the user does while it
     * is open.
     */
    public static MatchDelayDialogFragment newInstance() {
        MatchDelayDialogFragment frag = new MatchDelayDialogFragment();
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(com.norvirex.norvirex.R.layout.raw_dialog_fragment_match_delay, null);
        // Must run before the listeners below, because radioGroup, btnOk, btnCancel and edtDesc
        // are null until they are bound from the inflated view.
        ButterKnife.bind(this, view);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switches on the group's current checked id rather than the checkedId parameter;
                // an id not listed here leaves both fields as they were.
                switch (group.getCheckedRadioButtonId()) {
                    case com.norvirex.norvirex.R.id.rbBadLight:
                        selectedReason = rbBadLight.getText().toString();
                        delayDescription = getString(com.norvirex.norvirex.R.string.delay_badlight_desc);
                        break;
                    case com.norvirex.norvirex.R.id.rbOther:
                        selectedReason = rbOther.getText().toString();
                        delayDescription = "";
                        break;
                    case com.norvirex.norvirex.R.id.rbRain:
                        selectedReason = rbRain.getText().toString();
                        delayDescription = getString(com.norvirex.norvirex.R.string.delay_rain_desc);
                        break;
                    case com.norvirex.norvirex.R.id.rbWetOutField:
                        selectedReason = rbWetOutField.getText().toString();
                        delayDescription = getString(com.norvirex.norvirex.R.string.delay_wet_outfield_desc);
                        break;
                    case com.norvirex.norvirex.R.id.rbWicketNotReady:
                        selectedReason = rbWicketNotReady.getText().toString();
                        delayDescription = getString(com.norvirex.norvirex.R.string.delay_wicket_not_ready_desc);
                        break;
                }

                // Replaces whatever the user has typed each time the reason changes; for example,
                // switching from Rain to Other empties the box.
                edtDesc.setText(delayDescription);
                // Moves the cursor to the end so typing continues after the prefilled text; this
                // is skipped when the box is empty.
                if (AppUtils.isEditTextFilled(edtDesc)) {
                    edtDesc.setSelection(edtDesc.getText().toString().length());
                }
            }
        });


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before the reason, so an offline user sees the
                // no-internet toast even when no reason is selected.
                if (AppUtils.isNetworkAvailable(getActivity())) {
                    Logger.d("REASON " + selectedReason);
                    if (AppUtils.isEmptyString(selectedReason)) {
                        AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.delay_validation), 1, false);
                    } else {
                        // The dialog is dismissed before the host call; if the host is neither of
                        // these activity types, nothing happens and the dialog stays open.
                        if (getActivity() != null && getActivity() instanceof StartMatchActivityNew) {
                            getDialog().dismiss();
                            ((StartMatchActivityNew) getActivity()).submitDelayReason(selectedReason, edtDesc.getText().toString());
                        } else if (getActivity() != null && getActivity() instanceof UpcomingMatchInfoActivityKt) {
                            getDialog().dismiss();
                            ((UpcomingMatchInfoActivityKt) getActivity()).pauseInningEvent(selectedReason, edtDesc.getText().toString());
                        }
                    }
                } else {
                    AppUtils.showToast(getActivity(), getString(com.norvirex.norvirex.R.string.alert_no_internet_found), 1, false);
                }
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        builder.setView(view);

        return builder.create();
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // Adds this fragment under the given tag through its own transaction and does not call the
        // superclass show.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, tag);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
