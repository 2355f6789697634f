/*
 * Connects MatchesFragmentHome's @BindView fields to the views of its inflated layout and later
 * releases them. The constructor, reached through ButterKnife.bind(this, v) in onCreateView, looks
 * up each id in the source view and stores the result in the matching field. A view that is
 * missing or of another type makes the lookup throw, with the quoted field description in the
 * message. unbind undoes this once.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class MatchesFragmentHome_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields were set; null after unbind, which marks the binding as cleared.
     */
    public MatchesFragmentHome home;

    public MatchesFragmentHome_ViewBinding(MatchesFragmentHome target, View source) {
        this.home = target;

        // Ids come from two R classes and match the fragment's @BindView annotations field for
        // field.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pagerMatches, "field 'viewPager'", ViewPager.class);
        target.tabLayoutMatches = Utils.findRequiredViewAsType(source, R.id.tabLayoutMatches, "field 'tabLayoutMatches'", TabLayout.class);
        target.layoutNoInternet = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.layoutNoInternet, "field 'layoutNoInternet'", LinearLayout.class);
        target.layoutForTab = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.mainLayoutForTab, "field 'layoutForTab'", RelativeLayout.class);
        target.fabStartMatch = Utils.findRequiredViewAsType(source, R.id.fabStartMatch, "field 'fabStartMatch'", FloatingActionButton.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
        target.collapsing_toolbar = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.collapsing_toolbar, "field 'collapsing_toolbar'", CollapsingToolbarLayout.class);
        target.lnr_top = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.lnr_top, "field 'lnr_top'", LinearLayout.class);
        target.btnRegister = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.btnRegister, "field 'btnRegister'", TextView.class);
    }

    /**
     * A second call throws because the target is already released. Otherwise every bound field is
     * set to null, so the fragment no longer holds the views.
     */
    @Override
    public void unbind() {
        MatchesFragmentHome target = this.home;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.home = null;

        target.viewPager = null;
        target.tabLayoutMatches = null;
        target.layoutNoInternet = null;
        target.layoutForTab = null;
        target.fabStartMatch = null;
        target.toolbar = null;
        target.appBarLayout = null;
        target.collapsing_toolbar = null;
        target.lnr_top = null;
        target.btnRegister = null;
    }
}
