/*
 * Binds and clears the done button of an AdditionalScorerFragment. The constructor looks the
 * button up in the given source view as a required Button, and unbind sets it back to null.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;

public class AdditionalScorerFragment_ViewBinding implements Unbinder {
  public AdditionalScorerFragment target;

  public AdditionalScorerFragment_ViewBinding(AdditionalScorerFragment target, View source) {
    this.target = target;

    target.btnAdditionalScorerDone = Utils.findRequiredViewAsType(source, R.id.btnAdditionalScorerDone, "field 'btnAdditionalScorerDone'", Button.class);
  }

  @Override
  public void unbind() {
    AdditionalScorerFragment target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAdditionalScorerDone = null;
  }
}
