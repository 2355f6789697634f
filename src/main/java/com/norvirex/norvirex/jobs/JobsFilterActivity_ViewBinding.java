/*
 * Binds JobsFilterActivity's view fields from a root view and later clears them. Each lookup in
 * the constructor fails if the id is missing under source or has another type, so the activity
 * layout must contain all eight views. unbind nulls every field and the target, and a second call
 * throws IllegalStateException.
 */
package com.norvirex.norvirex.jobs;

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

public class JobsFilterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, after which the activity's view fields must not be used.
   */
  public JobsFilterActivity target;

  public JobsFilterActivity_ViewBinding(JobsFilterActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerMatches, "field 'viewPager'", ViewPager.class);
    target.tabLayoutMatches = Utils.findRequiredViewAsType(source, R.id.tabLayoutMatches, "field 'tabLayoutMatches'", TabLayout.class);
    // layoutNoInternet and mainLayoutForTab use bermudaCricket ids, the same ones onCreate passes
    // to setupRetryLayout.
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.layoutForTab = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.mainLayoutForTab, "field 'layoutForTab'", RelativeLayout.class);
    target.fabStartMatch = Utils.findRequiredViewAsType(source, R.id.fabStartMatch, "field 'fabStartMatch'", FloatingActionButton.class);
    target.btnApply = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.btnApplyFilter, "field 'btnApply'", Button.class);
    target.btnReset = Utils.findRequiredViewAsType(source, R.id.btnResetFilter, "field 'btnReset'", Button.class);
    // The toolbar id comes from com.luck.picture.lib's R class and must still resolve inside the
    // activity's layout.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    JobsFilterActivity target = this.target;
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
