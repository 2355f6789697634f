/*
 * Looks up each of the AwardListFragment's bound views in its inflated layout and assigns them to
 * its fields; unbind later clears them.
 */
package com.norvirex.norvirex.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

/**
 * Keeps the fragment reference only so unbind can reach and clear its fields.
 */
public class AwardListFragment_ViewBinding implements Unbinder {
  public AwardListFragment fragment;

  public AwardListFragment_ViewBinding(AwardListFragment fragment, View view) {
    this.fragment = fragment;

    // Each lookup is required: a missing id or a wrong view type throws, with the field name in
    // the message.
    fragment.recyclerAward = Utils.findRequiredViewAsType(view, R.id.rvStates, "field 'recyclerAward'", RecyclerView.class);
    fragment.txt_error = Utils.findRequiredViewAsType(view, R.id.txt_error, "field 'txt_error'", TextView.class);
    fragment.progressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    fragment.viewEmpty = Utils.findRequiredView(view, R.id.viewEmpty, "field 'viewEmpty'");
    fragment.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    fragment.tvDetail = Utils.findRequiredViewAsType(view, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    fragment.ivImage = Utils.findRequiredViewAsType(view, R.id.ivImage, "field 'ivImage'", ImageView.class);
    fragment.rlMain = Utils.findRequiredViewAsType(view, com.norvirex.norvirex.R.id.rlMain, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AwardListFragment fragment = this.fragment;
    // A second unbind throws, because the first one sets the reference to null.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    // After this the fragment's view fields are null, so code running later, such as a late API
    // callback, must not touch them.
    fragment.recyclerAward = null;
    fragment.txt_error = null;
    fragment.progressBar = null;
    fragment.viewEmpty = null;
    fragment.tvTitle = null;
    fragment.tvDetail = null;
    fragment.ivImage = null;
    fragment.rlMain = null;
  }
}
