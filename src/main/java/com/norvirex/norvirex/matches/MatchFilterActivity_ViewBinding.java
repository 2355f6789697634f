/*
 * Looks up the views of a match filter screen in the given root view and stores them in fields of
 * MatchFilterActivity, then clears those fields again on unbind. Each lookup fails with an
 * exception rather than leaving a field null when the id is missing or the view has a different
 * type. The constructor must run before the activity touches these fields. unbind may run only
 * once per binding.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class MatchFilterActivity_ViewBinding implements Unbinder {
  public MatchFilterActivity target;

  /**
   * Each lookup takes a description string that ends up in the error message when the view cannot
   * be found or cast. This makes a wrong layout fail at bind time instead of at first use.
   */
  public MatchFilterActivity_ViewBinding(MatchFilterActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerMatches, "field 'viewPager'", ViewPager.class);
    target.tabLayoutMatches = Utils.findRequiredViewAsType(source, R.id.tabLayoutMatches, "field 'tabLayoutMatches'", TabLayout.class);
    // This id and the other bermudaCricket ids come from a second R class, so the layout must hold
    // views from both resource sets.
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.layoutForTab = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.mainLayoutForTab, "field 'layoutForTab'", RelativeLayout.class);
    target.fabStartMatch = Utils.findRequiredViewAsType(source, R.id.fabStartMatch, "field 'fabStartMatch'", FloatingActionButton.class);
    target.btnApply = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.btnApplyFilter, "field 'btnApply'", Button.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btnResetFilter, "field 'btnReset'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is nulled, so the field clears below can
    // still reach the activity.
    MatchFilterActivity target = this.target;
    // A second unbind call lands here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayoutMatches = null;
    target.layoutNoInternet = null;
    target.layoutForTab = null;
    target.fabStartMatch = null;
    target.btnApply = null;
    target.btnReset = null;
    target.toolbar = null;
  }
}
