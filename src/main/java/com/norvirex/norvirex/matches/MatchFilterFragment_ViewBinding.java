/*
 * Looks up each view used by MatchFilterFragment in its inflated layout and assigns it to the
 * fragment's field, then clears those fields on unbind. A missing id or a view of the wrong type
 * throws at bind time instead of leaving a null field. Ids come from two R classes, so the layout
 * must hold views from both. unbind may be called once; a second call throws
 * IllegalStateException.
 */
package com.norvirex.norvirex.matches;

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

public class MatchFilterFragment_ViewBinding implements Unbinder {
  public MatchFilterFragment target;

  public MatchFilterFragment_ViewBinding(MatchFilterFragment target, View source) {
    this.target = target;

    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_filter, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_filter_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.filter_progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgClear = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.img_tool_cross, "field 'imgClear'", ImageView.class);
    // viewEmpty is looked up without a type cast, because the fragment only needs a plain View to
    // toggle its visibility.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.bermudaCricket.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.rtlSearch = Utils.findRequiredViewAsType(source, R.id.rel_top, "field 'rtlSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the fragment reachable after this.target is cleared, so its fields can
    // be nulled below.
    MatchFilterFragment target = this.target;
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
    target.rtlSearch = null;
  }
}
