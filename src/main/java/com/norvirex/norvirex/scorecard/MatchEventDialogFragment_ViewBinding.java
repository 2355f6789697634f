/*
 * Connects the dialog fragment's public view fields to the views in its inflated layout, and
 * clears them again on unbind. ButterKnife.bind creates it with the dialog's root view, and each
 * field is looked up by id and type. A missing id or a view of another class makes the lookup
 * throw at bind time, so the dialog fails before any field can be used as null.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.RadioButton;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

public class MatchEventDialogFragment_ViewBinding implements Unbinder {
  /**
   * Serves as the bound-or-cleared marker that unbind checks.
   */
  public MatchEventDialogFragment target;

  public MatchEventDialogFragment_ViewBinding(MatchEventDialogFragment target, View source) {
    this.target = target;

    // The quoted field name is used only in the exception message when this id is absent or of the
    // wrong type.
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.rbLunch = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbLunch, "field 'rbLunch'", RadioButton.class);
    target.rbTimeOut = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbTimeOut, "field 'rbTimeOut'", RadioButton.class);
    target.rbRain = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbRain, "field 'rbRain'", RadioButton.class);
    target.rbTea = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbTea, "field 'rbTea'", RadioButton.class);
    target.rbDrink = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbDrink, "field 'rbDrink'", RadioButton.class);
    target.rbStumps = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbStumps, "field 'rbStumps'", RadioButton.class);
    target.rbOther = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.rbOther, "field 'rbOther'", RadioButton.class);
    target.edtDesc = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.edtDesc, "field 'edtDesc'", EditText.class);
    target.tvMatchOver = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvMatchOver, "field 'tvMatchOver'", TextView.class);
    target.tvSelectReason = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSelectReason, "field 'tvSelectReason'", TextView.class);
    // tvInfoMsg and the two buttons resolve ids from the bermudaCricket R class while the rest use
    // com.norvirex.norvirex.R, so both resource sets must define these ids in the same layout.
    target.tvInfoMsg = Utils.findRequiredViewAsType(source, R.id.tvInfoMsg, "field 'tvInfoMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    MatchEventDialogFragment target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views, so they can be collected
    // even while the fragment object lives on.
    target.btnOk = null;
    target.btnCancel = null;
    target.radioGroup = null;
    target.rbLunch = null;
    target.rbTimeOut = null;
    target.rbRain = null;
    target.rbTea = null;
    target.rbDrink = null;
    target.rbStumps = null;
    target.rbOther = null;
    target.edtDesc = null;
    target.tvMatchOver = null;
    target.tvSelectReason = null;
    target.tvInfoMsg = null;
  }
}
