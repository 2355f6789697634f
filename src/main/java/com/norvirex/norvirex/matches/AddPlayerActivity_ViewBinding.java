/*
 * Binds the views that AddPlayerActivity uses for its pager, tabs, offline notice and toolbar into
 * the activity's fields, and nulls them in unbind. The ids come from three R classes: norvirex,
 * bermudaCricket and the picture library. Each must resolve to a view in the inflated layout, or
 * findRequiredViewAsType throws. target is cleared before the fields, so a second unbind throws
 * instead of repeating.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.norvirex.R;
import com.google.android.material.tabs.TabLayout;

public class AddPlayerActivity_ViewBinding implements Unbinder {
  public AddPlayerActivity target;

  public AddPlayerActivity_ViewBinding(AddPlayerActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerPlayer, "field 'viewPager'", ViewPager.class);
    target.tabLayoutPlayer = Utils.findRequiredViewAsType(source, R.id.tabLayoutPlayer, "field 'tabLayoutPlayer'", TabLayout.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    AddPlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabLayoutPlayer = null;
    target.layoutNoInternet = null;
    target.toolbar = null;
  }
}
