/*
 * Assigns the team search fragment's four view fields from its inflated view when ButterKnife
 * binds it, and nulls them again on unbind. Each lookup is required, so a missing id or a view of
 * another type throws IllegalStateException at bind time.
 */
package com.norvirex.norvirex.search;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

public class GlobalSearchTeamFragment_ViewBinding implements Unbinder {
  public GlobalSearchTeamFragment target;

  public GlobalSearchTeamFragment_ViewBinding(GlobalSearchTeamFragment target, View source) {
    this.target = target;

    // rvMatches is the same id the match and tournament lists use, here stored in recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GlobalSearchTeamFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txt_error = null;
    target.progressBar = null;
    target.swipeLayout = null;
  }
}
