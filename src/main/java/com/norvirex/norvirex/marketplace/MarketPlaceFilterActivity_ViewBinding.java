/*
 * Wires the activity's view fields to views found by ID in a source view, and unbind nulls those
 * fields again. It covers the same eight fields that MarketPlaceFilterActivity marks with
 * @BindView.
 */
package com.norvirex.norvirex.marketplace;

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

public class MarketPlaceFilterActivity_ViewBinding implements Unbinder {
    public MarketPlaceFilterActivity activity;

    /**
     * Each lookup fails with an exception naming the field if the view is missing or has the wrong
     * type.
     */
    public MarketPlaceFilterActivity_ViewBinding(MarketPlaceFilterActivity target, View source) {
        this.activity = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerMatches, "field 'viewPager'", ViewPager.class);
        target.tabLayoutMatches = Utils.findRequiredViewAsType(source, R.id.tabLayoutMatches, "field 'tabLayoutMatches'", TabLayout.class);
        target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
        target.layoutForTab = Utils.findRequiredViewAsType(source, R.id.mainLayoutForTab, "field 'layoutForTab'", RelativeLayout.class);
        target.fabStartMatch = Utils.findRequiredViewAsType(source, R.id.fabStartMatch, "field 'fabStartMatch'", FloatingActionButton.class);
        target.btnApply = Utils.findRequiredViewAsType(source, R.id.btnApplyFilter, "field 'btnApply'", Button.class);
        target.btnReset = Utils.findRequiredViewAsType(source, R.id.btnResetFilter, "field 'btnReset'", Button.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        MarketPlaceFilterActivity target = this.activity;
        // The activity reference is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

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
