/*
 * Connects TournamentFragment's view fields to an inflated layout and routes taps on ivImage to
 * the fragment's filterClicked. The constructor finds each view by id and casts it, failing when a
 * view is missing or of the wrong type. The ivImage view is also kept in ivImageView, so unbind
 * can detach its click listener after nulling the fragment's fields. Calling unbind a second time
 * throws IllegalStateException.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class TournamentFragment_ViewBinding implements Unbinder {
  public TournamentFragment target;

  /**
   * Held only so unbind can remove the click listener, because the fragment's own ivImage field is
   * nulled before that happens.
   */
  public View ivImageView;

  public TournamentFragment_ViewBinding(final TournamentFragment target, View source) {
    this.target = target;

    // Reused for ivImage, the one view that is both bound to a field and given a listener.
    View view;
    target.recycleTournament = Utils.findRequiredViewAsType(source, R.id.recycle_tournament, "field 'recycleTournament'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.layRoot = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.layRoot, "field 'layRoot'", RelativeLayout.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.bermudaCricket.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    // ivImage is fetched once and cast separately, because the same View instance then receives
    // the listener. The description names both the field and filterClicked, so a missing view is
    // reported against both.
    view = Utils.findRequiredView(source, com.norvirex.bermudaCricket.R.id.ivImage, "field 'ivImage' and method 'filterClicked'");
    target.ivImage = Utils.castView(view, com.norvirex.bermudaCricket.R.id.ivImage, "field 'ivImage'", ImageView.class);
    ivImageView = view;
    // DebouncingOnClickListener ignores taps that follow too closely on an accepted one, so a
    // burst of quick taps calls filterClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClicked();
      }
    });
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btnLogin, "field 'btnLogin'", Button.class);
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.btnAction, "field 'btnAction'", Button.class);
    target.btnActionSecondary = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.btnActionSecondary, "field 'btnActionSecondary'", Button.class);
    // vHide is bound from layoutGuestUser, so the field name and the id differ.
    target.vHide = Utils.findRequiredView(source, R.id.layoutGuestUser, "field 'vHide'");
    target.viewLocation = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.viewLocation, "field 'viewLocation'", LinearLayout.class);
    target.tvPostLocation = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvPostLocation, "field 'tvPostLocation'", TextView.class);
    target.tvChangeLocation = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvChangeLocation, "field 'tvChangeLocation'", TextView.class);
  }

  @Override
  public void unbind() {
    TournamentFragment target = this.target;
    // A second unbind call reaches this point with target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleTournament = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
    target.layRoot = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnLogin = null;
    target.btnAction = null;
    target.btnActionSecondary = null;
    target.vHide = null;
    target.viewLocation = null;
    target.tvPostLocation = null;
    target.tvChangeLocation = null;

    // The listener reaches the fragment through a captured reference, so removing it ends that
    // link along with any later filterClicked calls.
    ivImageView.setOnClickListener(null);
    ivImageView = null;
  }
}
