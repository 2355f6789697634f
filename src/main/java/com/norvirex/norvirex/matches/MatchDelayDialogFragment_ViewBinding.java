/*
 * Looks up each view of the delay dialog by id in the inflated layout and stores it in the
 * fragment's matching public field, then clears those fields again on unbind so the fragment no
 * longer holds the views. Each binding object should be constructed once and unbound once.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

public class MatchDelayDialogFragment_ViewBinding implements Unbinder {
  public MatchDelayDialogFragment target;

  public MatchDelayDialogFragment_ViewBinding(MatchDelayDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from the layout or the view has a
    // different type; the quoted field name is used only in that error message.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbWetOutField = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbWetOutField, "field 'rbWetOutField'", RadioButton.class);
    target.rbRain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbRain, "field 'rbRain'", RadioButton.class);
    target.rbBadLight = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbBadLight, "field 'rbBadLight'", RadioButton.class);
    target.rbWicketNotReady = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbWicketNotReady, "field 'rbWicketNotReady'", RadioButton.class);
    target.rbOther = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbOther, "field 'rbOther'", RadioButton.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtDesc, "field 'edtDesc'", EditText.class);
  }

  @Override
  public void unbind() {
    MatchDelayDialogFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnOk = null;
    target.btnCancel = null;
    target.radioGroup = null;
    target.rbWetOutField = null;
    target.rbRain = null;
    target.rbBadLight = null;
    target.rbWicketNotReady = null;
    target.rbOther = null;
    target.edtDesc = null;
  }
}
