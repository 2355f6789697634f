/*
 * Wires JobFilterFragment's view fields to views found under a given root, and clears them again.
 * The constructor looks up each id under source, failing if a view is missing or has the wrong
 * type, and writes it straight into the target's public fields. unbind nulls those fields and the
 * target reference, so a second call throws. The fragment's view fields are usable only between
 * these two calls.
 */
package com.norvirex.norvirex.jobs;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public class JobFilterFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind uses its null value to detect a repeated call.
   */
  public JobFilterFragment target;

  public JobFilterFragment_ViewBinding(JobFilterFragment target, View source) {
    this.target = target;

    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_filter, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
    target.txtNote = Utils.findRequiredViewAsType(source, R.id.txtNote, "field 'txtNote'", TextView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_filter_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.filter_progressBar, "field 'progressBar'", ProgressBar.class);
    // The ids for this field and the empty-state views below come from the bermudaCricket R class,
    // the rest from the norvirex R class; each must resolve to a view inside source.
    target.imgClear = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.img_tool_cross, "field 'imgClear'", ImageView.class);
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.bermudaCricket.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.rtlSearch = Utils.findRequiredViewAsType(source, R.id.rel_top, "field 'rtlSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    JobFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.recyclerView = null;
    target.txtNote = null;
    target.txt_error = null;
    target.progressBar = null;
    target.imgClear = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.rtlSearch = null;
  }
}
