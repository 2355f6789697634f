/*
 * Binding for BallVideoListFragment. The constructor assigns the title text, close icon and stream
 * list from the source view, looking each up as a required view of the given type. unbind sets all
 * three fields back to null.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

public class BallVideoListFragment_ViewBinding implements Unbinder {
  public BallVideoListFragment target;

  public BallVideoListFragment_ViewBinding(BallVideoListFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.recycleSteams = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.recycleSteams, "field 'recycleSteams'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BallVideoListFragment target = this.target;
    // Calling unbind twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivClose = null;
    target.recycleSteams = null;
  }
}
