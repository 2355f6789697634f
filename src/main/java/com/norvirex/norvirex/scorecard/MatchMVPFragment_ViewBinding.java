/*
 * Connects the MatchMVPFragment view fields to views in an inflated layout and clears them again.
 * The constructor looks up each id in source and fails when a view is missing or has another type.
 * unbind nulls the same five fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package com.norvirex.norvirex.scorecard;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class MatchMVPFragment_ViewBinding implements Unbinder {
    public MatchMVPFragment target;

    public MatchMVPFragment_ViewBinding(MatchMVPFragment target, View source) {
        this.target = target;

        target.tvMvpError = Utils.findRequiredViewAsType(source, R.id.tvMvpError, "field 'tvMvpError'", TextView.class);
        target.layMvpTitle = Utils.findRequiredViewAsType(source, R.id.layMvpTitle, "field 'layMvpTitle'", LinearLayout.class);
        target.tvMvpCalculation = Utils.findRequiredViewAsType(source, R.id.tvMvpCalculation, "field 'tvMvpCalculation'", TextView.class);
        // The layHeader id comes from a different R class than the other four, matching that
        // field's annotation in the fragment.
        target.layHeader = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.layHeader, "field 'layHeader'", LinearLayout.class);
        target.recycleMVPPlayer = Utils.findRequiredViewAsType(source, R.id.recycle_MVPPlayer, "field 'recycleMVPPlayer'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MatchMVPFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvMvpError = null;
        target.layMvpTitle = null;
        target.tvMvpCalculation = null;
        target.layHeader = null;
        target.recycleMVPPlayer = null;
    }
}
