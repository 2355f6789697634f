/*
 * Binds the filter fragment's search box, fast-scroll list, progress bar, error text, clear icon
 * and empty-state views from an inflated layout, and clears them again. Each id is resolved within
 * the source view and must exist with the expected class, or the lookup throws. unbind nulls every
 * bound field and may be called only once.
 */
package com.norvirex.norvirex.filter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

public class FilterPlayerProfileFragment_ViewBinding implements Unbinder {
  public FilterPlayerProfileFragment target;

  /**
   * Source is the fragment's inflated root, so all lookups are limited to that layout.
   */
  public FilterPlayerProfileFragment_ViewBinding(FilterPlayerProfileFragment target, View source) {
    this.target = target;

    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_filter, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_filter_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.filter_progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgClear = Utils.findRequiredViewAsType(source, R.id.img_tool_cross, "field 'imgClear'", ImageView.class);
    // Uses the untyped lookup because the field is a plain View, so any view class under this id
    // is accepted.
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    FilterPlayerProfileFragment target = this.target;
    // A repeated unbind throws here, since the target reference was already cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.recyclerView = null;
    target.txt_error = null;
    target.progressBar = null;
    target.imgClear = null;
    target.viewEmpty = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
  }
}
