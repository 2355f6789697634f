/*
 * Binds the nineteen views of an OverCompleteFragment to its public fields and clears them again.
 * The constructor resolves each id in the source view with findRequiredViewAsType, which throws
 * naming the field when an id is absent, so the over-complete layout must contain every one of
 * them. unbind nulls the same fields and refuses a second call.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class OverCompleteFragment_ViewBinding implements Unbinder {
  public OverCompleteFragment target;

  public OverCompleteFragment_ViewBinding(OverCompleteFragment target, View source) {
    this.target = target;

    target.btnStartNextOver = Utils.findRequiredViewAsType(source, R.id.btnStartNextOver, "field 'btnStartNextOver'", Button.class);
    target.btnContinueThisOver = Utils.findRequiredViewAsType(source, R.id.btnContinueThisOver, "field 'btnContinueThisOver'", Button.class);
    target.tvEntOver = Utils.findRequiredViewAsType(source, R.id.tvEntOver, "field 'tvEntOver'", TextView.class);
    target.tvRuns = Utils.findRequiredViewAsType(source, R.id.tvRuns, "field 'tvRuns'", TextView.class);
    target.tvWickets = Utils.findRequiredViewAsType(source, R.id.tvWickets, "field 'tvWickets'", TextView.class);
    // tvExtras is the only id here taken from the bermudaCricket R class. All the others come from
    // the norvirex R class imported above, so both resource sets must agree for this layout.
    target.tvExtras = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvExtras, "field 'tvExtras'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvScoreTitle = Utils.findRequiredViewAsType(source, R.id.tvScoreTitle, "field 'tvScoreTitle'", TextView.class);
    target.tvStriker = Utils.findRequiredViewAsType(source, R.id.tvStriker, "field 'tvStriker'", TextView.class);
    target.tvNonStriker = Utils.findRequiredViewAsType(source, R.id.tvNonStriker, "field 'tvNonStriker'", TextView.class);
    target.tvBowler = Utils.findRequiredViewAsType(source, R.id.tvBowler, "field 'tvBowler'", TextView.class);
    target.tvStrikerScore = Utils.findRequiredViewAsType(source, R.id.tvStrikerScore, "field 'tvStrikerScore'", TextView.class);
    target.tvNonStrikerScore = Utils.findRequiredViewAsType(source, R.id.tvNonStrikerScore, "field 'tvNonStrikerScore'", TextView.class);
    target.tvBowlerScore = Utils.findRequiredViewAsType(source, R.id.tvBowlerScore, "field 'tvBowlerScore'", TextView.class);
    target.ivSettings = Utils.findRequiredViewAsType(source, R.id.ivSettings, "field 'ivSettings'", ImageView.class);
    // The title field is bound to the tvUserName id, so the dialog's title text lives in the view
    // with that id.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvTitle'", TextView.class);
    target.layStriker = Utils.findRequiredViewAsType(source, R.id.layStriker, "field 'layStriker'", LinearLayout.class);
    target.layNonStriker = Utils.findRequiredViewAsType(source, R.id.layNonStriker, "field 'layNonStriker'", LinearLayout.class);
    target.layBowler = Utils.findRequiredViewAsType(source, R.id.layBowler, "field 'layBowler'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OverCompleteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first makes any later unbind throw at the check above instead of
    // repeating the work.
    this.target = null;

    // After this, the fragment's view fields are null. Its listeners and bindArguments must not
    // run once it has been unbound, or they will dereference null.
    target.btnStartNextOver = null;
    target.btnContinueThisOver = null;
    target.tvEntOver = null;
    target.tvRuns = null;
    target.tvWickets = null;
    target.tvExtras = null;
    target.tvScore = null;
    target.tvScoreTitle = null;
    target.tvStriker = null;
    target.tvNonStriker = null;
    target.tvBowler = null;
    target.tvStrikerScore = null;
    target.tvNonStrikerScore = null;
    target.tvBowlerScore = null;
    target.ivSettings = null;
    target.tvTitle = null;
    target.layStriker = null;
    target.layNonStriker = null;
    target.layBowler = null;
  }
}
