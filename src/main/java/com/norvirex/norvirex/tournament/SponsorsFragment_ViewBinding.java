/*
 * Binds SponsorsFragment's view fields from an inflated layout and clears them again. The
 * constructor looks up each field's view by id and stores it on the target, and unbind nulls the
 * same fields. The list id comes from com.norvirex.norvirex.R and the rest from
 * com.norvirex.bermudaCricket.R, matching the fragment's annotations.
 */
package com.norvirex.norvirex.tournament;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

public class SponsorsFragment_ViewBinding implements Unbinder {
  public SponsorsFragment target;

  public SponsorsFragment_ViewBinding(SponsorsFragment target, View source) {
    this.target = target;

    // ButterKnife's required lookups throw when a view is missing or of another type; the quoted
    // field name appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvSponsor, "field 'recyclerView'", RecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.txt_error, "field 'txt_error'", TextView.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.bermudaCricket.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.btnAction = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.btnAction, "field 'btnAction'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SponsorsFragment target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binding no longer holds the fragment.
    this.target = null;

    target.recyclerView = null;
    target.txt_error = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.btnAction = null;
    target.progressBar = null;
  }
}
