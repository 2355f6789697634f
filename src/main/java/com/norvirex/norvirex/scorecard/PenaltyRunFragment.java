/*
 * Declares a dialog's views as ButterKnife-annotated fields: OK and cancel buttons, a runs entry
 * field, a help button, and a radio group with bowling-team and batting-team buttons. Nothing in
 * this class calls ButterKnife.bind or sets listeners, so the fields hold views only after a bind
 * call is made on an instance.
 */
package com.norvirex.norvirex.scorecard;

import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.bermudaCricket.R;

import androidx.fragment.app.DialogFragment;

public class PenaltyRunFragment extends DialogFragment {
    @BindView(R.id.btnOk)
    public Button btnOk;
    @BindView(R.id.btnCancel)
    public Button btnCancel;

    @BindView(R.id.etRuns)
    public EditText etRuns;

    /**
     * The radio group and its team buttons use norvirex ids. The buttons and runs field use
     * bermudaCricket ids.
     */
    @BindView(com.norvirex.norvirex.R.id.radioGroup)
    public RadioGroup radioGroup;

    @BindView(com.norvirex.norvirex.R.id.btnHelp)
    public ImageButton btnHelp;

    @BindView(com.norvirex.norvirex.R.id.rbBowlingTeam)
    public RadioButton rbBowlingTeam;
    @BindView(com.norvirex.norvirex.R.id.rbBattingTeam)
    public RadioButton rbBattingTeam;


}
