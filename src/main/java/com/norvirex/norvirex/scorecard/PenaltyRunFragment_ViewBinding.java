/*
 * Finds each of the fragment's views in the given source view and stores them in the fragment's
 * fields: the help button, the runs input, the radio group with its batting and bowling team
 * buttons, and the OK and Cancel buttons. unbind then clears those fields. Create one binding per
 * inflated layout and call unbind exactly once, when those views are discarded.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.norvirex.R;

public class PenaltyRunFragment_ViewBinding implements Unbinder {
  public PenaltyRunFragment target;

  public PenaltyRunFragment_ViewBinding(PenaltyRunFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.btnHelp = Utils.findRequiredViewAsType(source, R.id.btnHelp, "field 'btnHelp'", ImageButton.class);
    // Some ids come from the bermudaCricket R class and others from the norvirex R class; both
    // must resolve in the source layout.
    target.etRuns = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.etRuns, "field 'etRuns'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbBattingTeam = Utils.findRequiredViewAsType(source, R.id.rbBattingTeam, "field 'rbBattingTeam'", RadioButton.class);
    target.rbBowlingTeam = Utils.findRequiredViewAsType(source, R.id.rbBowlingTeam, "field 'rbBowlingTeam'", RadioButton.class);
    target.btnOk = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.btnCancel, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    PenaltyRunFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing, because the first call already
    // set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field keeps the fragment from holding views that no longer exist after unbind.
    target.btnHelp = null;
    target.etRuns = null;
    target.radioGroup = null;
    target.rbBattingTeam = null;
    target.rbBowlingTeam = null;
    target.btnOk = null;
    target.btnCancel = null;
  }
}
