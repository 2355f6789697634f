/*
 * Binding for BattingStyleFragment. The constructor fills the title, description and both buttons.
 * For each hand card it sets the field and attaches a debouncing click listener that calls
 * viewLeftHand or viewRightHand with the clicked view. The cards are also kept in this object's
 * own fields, so unbind can detach those listeners after nulling the fragment's fields.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

public class BattingStyleFragment_ViewBinding implements Unbinder {
  public BattingStyleFragment target;

  /**
   * Held separately from the target's field, which unbind clears before it removes the listeners.
   */
  public View leftHandView;

  public View rightHandView;

  public BattingStyleFragment_ViewBinding(final BattingStyleFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btnOk, "field 'btnOk'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", Button.class);
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewLeftHand, "field 'viewLeftHand' and method 'viewLeftHand'");
    target.viewLeftHand = view;
    leftHandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewLeftHand(clickedView);
      }
    });
    view = Utils.findRequiredView(source, com.norvirex.norvirex.R.id.viewRightHand, "field 'viewRightHand' and method 'viewRightHand'");
    target.viewRightHand = view;
    rightHandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.viewRightHand(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BattingStyleFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.viewLeftHand = null;
    target.viewRightHand = null;

    // Listeners are removed through the kept references, since target.viewLeftHand has just been
    // set to null.
    leftHandView.setOnClickListener(null);
    leftHandView = null;
    rightHandView.setOnClickListener(null);
    rightHandView = null;
  }
}
