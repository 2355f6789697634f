/*
 * Binds the sixteen dismissal-type image buttons of an OutHowActivity to their views and later
 * clears them again. The constructor looks up each id in the given source view and stores the
 * ImageView on the activity's public field. unbind then nulls every one of those fields and
 * forgets the activity. The two must run in that order, and unbind only once, because a second
 * unbind finds the target already null and throws.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.bermudaCricket.R;

public class OutHowActivity_ViewBinding implements Unbinder {
  public OutHowActivity target;

  /**
   * Every id here comes from the bermudaCricket R class. findRequiredViewAsType throws an
   * exception naming the field when an id is absent from source, so the layout passed in must
   * contain all sixteen buttons or construction stops at the first missing one.
   */
  public OutHowActivity_ViewBinding(OutHowActivity target, View source) {
    this.target = target;

    target.btnBowled = Utils.findRequiredViewAsType(source, R.id.btnBowled, "field 'btnBowled'", ImageView.class);
    target.btnCaught = Utils.findRequiredViewAsType(source, R.id.btnCaught, "field 'btnCaught'", ImageView.class);
    target.btnCaughtBehind = Utils.findRequiredViewAsType(source, R.id.btnCaughtBehind, "field 'btnCaughtBehind'", ImageView.class);
    target.btnCaughtAndBowled = Utils.findRequiredViewAsType(source, R.id.btnCaughtAndBowled, "field 'btnCaughtAndBowled'", ImageView.class);
    target.btnStumped = Utils.findRequiredViewAsType(source, R.id.btnStumped, "field 'btnStumped'", ImageView.class);
    target.btnRunOut = Utils.findRequiredViewAsType(source, R.id.btnRunOut, "field 'btnRunOut'", ImageView.class);
    target.btnLBW = Utils.findRequiredViewAsType(source, R.id.btnLBW, "field 'btnLBW'", ImageView.class);
    target.btnHitWicket = Utils.findRequiredViewAsType(source, R.id.btnHitWicket, "field 'btnHitWicket'", ImageView.class);
    target.btnHitTheBallTwice = Utils.findRequiredViewAsType(source, R.id.btnHitTheBallTwice, "field 'btnHitTheBallTwice'", ImageView.class);
    target.btnObstrTheField = Utils.findRequiredViewAsType(source, R.id.btnObstrTheField, "field 'btnObstrTheField'", ImageView.class);
    target.btnTimedOut = Utils.findRequiredViewAsType(source, R.id.btnTimedOut, "field 'btnTimedOut'", ImageView.class);
    target.btnRetiredHurt = Utils.findRequiredViewAsType(source, R.id.btnRetiredHurt, "field 'btnRetiredHurt'", ImageView.class);
    target.btnRetiredOut = Utils.findRequiredViewAsType(source, R.id.btnRetiredOut, "field 'btnRetiredOut'", ImageView.class);
    target.btnMankad = Utils.findRequiredViewAsType(source, R.id.btnMankad, "field 'btnMankad'", ImageView.class);
    target.btnOther = Utils.findRequiredViewAsType(source, R.id.btnOther, "field 'btnOther'", ImageView.class);
    target.btnAbsent = Utils.findRequiredViewAsType(source, R.id.btnAbsent, "field 'btnAbsent'", ImageView.class);
  }

  @Override
  public void unbind() {
    OutHowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before nulling the fields makes a repeated unbind fail at the check
    // above instead of running twice. Nulling the fields lets the activity drop its references to
    // these views.
    this.target = null;

    target.btnBowled = null;
    target.btnCaught = null;
    target.btnCaughtBehind = null;
    target.btnCaughtAndBowled = null;
    target.btnStumped = null;
    target.btnRunOut = null;
    target.btnLBW = null;
    target.btnHitWicket = null;
    target.btnHitTheBallTwice = null;
    target.btnObstrTheField = null;
    target.btnTimedOut = null;
    target.btnRetiredHurt = null;
    target.btnRetiredOut = null;
    target.btnMankad = null;
    target.btnOther = null;
    target.btnAbsent = null;
  }
}
