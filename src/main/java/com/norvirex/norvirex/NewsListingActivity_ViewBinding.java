/*
 * Connects the activity's six @BindView fields to views found by id under the given root. Each
 * lookup throws if the id is missing or the view has the wrong type, naming the field in the
 * message. unbind clears them again.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class NewsListingActivity_ViewBinding implements Unbinder {
    public NewsListingActivity target;

    public NewsListingActivity_ViewBinding(NewsListingActivity target, View source) {
        this.target = target;

        target.pagerNews = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.pagerNews, "field 'pagerNews'", ViewPager.class);
        target.mainRel = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.mainLayoutForTab, "field 'mainRel'", RelativeLayout.class);
        target.btnRetry = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.btnRetry, "field 'btnRetry'", Button.class);
        // The plain View lookup is used because the field's type is View, so no cast is checked.
        target.vHide = Utils.findRequiredView(source, com.norvirex.bermudaCricket.R.id.layoutNoInternet, "field 'vHide'");
        target.tabLayoutNews = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tabLayoutTournament, "field 'tabLayoutNews'", TabLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        NewsListingActivity target = this.target;
        // Unbinding is allowed once; clearing target first makes any second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding on to its views after unbinding.
        target.pagerNews = null;
        target.mainRel = null;
        target.btnRetry = null;
        target.vHide = null;
        target.tabLayoutNews = null;
        target.toolbar = null;
    }
}
