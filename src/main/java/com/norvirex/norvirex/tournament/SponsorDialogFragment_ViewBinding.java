/*
 * Connects a SponsorDialogFragment to its layout. The constructor fills the pager, both arrow
 * buttons and the visit button fields. It also sets debouncing click listeners that forward the
 * arrows to ivLeft and ivRight and the close button to btnBack. The visit button gets no listener
 * here because onCreateView sets its own. unbind may run once; it clears the fragment fields and
 * detaches the three listeners.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.norvirex.R;

public class SponsorDialogFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, so a later call finds null and raises IllegalStateException.
     */
    public SponsorDialogFragment fragment;

    public View viewIvLeft;
    public View viewIvRight;
    /**
     * Held only so unbind can remove the close button's listener, since that view has no field in
     * the fragment.
     */
    public View viewBtnClose;

    public SponsorDialogFragment_ViewBinding(final SponsorDialogFragment fragment, View source) {
        this.fragment = fragment;

        fragment.viewPagerBadge = Utils.findRequiredViewAsType(source, R.id.viewPagerBadge, "field 'viewPagerBadge'", ViewPager.class);
        View view;
        // Arrow views are found once and then cast, because the same view serves both as a field
        // and as a click target. The cast fails with an exception naming the field if the type
        // differs.
        view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'ivLeft'");
        fragment.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", ImageButton.class);
        viewIvLeft = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.ivLeft(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRight, "field 'ivRight' and method 'ivRight'");
        fragment.ivRight = Utils.castView(view, R.id.ivRight, "field 'ivRight'", ImageButton.class);
        viewIvRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.ivRight(v);
            }
        });
        fragment.btnVisitSite = Utils.findRequiredViewAsType(source, R.id.btnVisitSite, "field 'btnVisitSite'", Button.class);
        view = Utils.findRequiredView(source, R.id.btnClose, "method 'btnBack'");
        viewBtnClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.btnBack(v);
            }
        });
    }

    @Override
    public void unbind() {
        SponsorDialogFragment fragment = this.fragment;
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        fragment.viewPagerBadge = null;
        fragment.ivLeft = null;
        fragment.ivRight = null;
        fragment.btnVisitSite = null;

        viewIvLeft.setOnClickListener(null);
        viewIvLeft = null;
        viewIvRight.setOnClickListener(null);
        viewIvRight = null;
        viewBtnClose.setOnClickListener(null);
        viewBtnClose = null;
    }
}
