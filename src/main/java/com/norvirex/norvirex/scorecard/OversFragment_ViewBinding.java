/*
 * Binds OversFragment's progress bar and error text by id in the given view, throwing if either is
 * absent. unbind nulls both and rejects a second call. rvOvers is not handled here.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

public class OversFragment_ViewBinding implements Unbinder {
  public OversFragment target;

  public OversFragment_ViewBinding(OversFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
  }

  @Override
  public void unbind() {
    OversFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.txt_error = null;
  }
}
