/*
 * Binds the match team screen: six views are stored directly in MatchTeamActivity, and the
 * insights view is both stored and wired to openTeamInsights. The imported R class is the
 * bermudaCricket one, and three ids come from norvirex.R, so the layout combines both. unbind
 * clears the activity's fields, then detaches the click listener through this binding's own
 * reference, and throws if called twice.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.google.android.material.tabs.TabLayout;

public class MatchTeamActivity_ViewBinding implements Unbinder {
  public MatchTeamActivity target;

  /**
   * Kept here so unbind can remove the click listener after the activity's btnViewInsights field
   * has been nulled.
   */
  public View btnViewInsightsView;

  public MatchTeamActivity_ViewBinding(final MatchTeamActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerTeam, "field 'viewPager'", ViewPager.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.tabLayoutScoreCard = Utils.findRequiredViewAsType(source, R.id.tabLayoutScoreBoard, "field 'tabLayoutScoreCard'", TabLayout.class);
    target.btnDonePlayingSquad = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnDonePlayingSquad, "field 'btnDonePlayingSquad'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.lnrBtm = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrBtm, "field 'lnrBtm'", LinearLayout.class);
    // One lookup serves both purposes: the view is cast to TextView for the field and also
    // receives the click listener.
    view = Utils.findRequiredView(source, R.id.btnViewInsights, "field 'btnViewInsights' and method 'openTeamInsights'");
    target.btnViewInsights = Utils.castView(view, R.id.btnViewInsights, "field 'btnViewInsights'", TextView.class);
    btnViewInsightsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The click handler ignores the clicked view and calls openTeamInsights with no argument.
        target.openTeamInsights();
      }
    });
  }

  @Override
  public void unbind() {
    MatchTeamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.progressBar = null;
    target.tabLayoutScoreCard = null;
    target.btnDonePlayingSquad = null;
    target.toolbar = null;
    target.lnrBtm = null;
    target.btnViewInsights = null;

    // Detaching through the binding's own reference works even though target.btnViewInsights is
    // already null.
    btnViewInsightsView.setOnClickListener(null);
    btnViewInsightsView = null;
  }
}
