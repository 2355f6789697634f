/*
 * Connects TournamentFilterFragment's public view fields to views in an inflated layout and clears
 * them again. The constructor looks each view up by id in source and casts it to the field's type.
 * Utils.findRequiredViewAsType throws when a view is missing or of another type, so the layout
 * must contain all ten ids. unbind drops the fragment reference and nulls every field, and a
 * second call throws IllegalStateException.
 */
package com.norvirex.norvirex.tournament;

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

public class TournamentFilterFragment_ViewBinding implements Unbinder {
  public TournamentFilterFragment target;

  /**
   * No click listener is set here; the fragment attaches one to imgClear itself in onCreateView.
   */
  public TournamentFilterFragment_ViewBinding(TournamentFilterFragment target, View source) {
    this.target = target;

    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edtSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_filter, "field 'recyclerView'", IndexFastScrollRecyclerView.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_filter_error, "field 'txt_error'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.filter_progressBar, "field 'progressBar'", ProgressBar.class);
    target.imgClear = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.img_tool_cross, "field 'imgClear'", ImageView.class);
    // viewEmpty is only needed as a plain View, so it is fetched without a cast.
    target.viewEmpty = Utils.findRequiredView(source, com.norvirex.bermudaCricket.R.id.viewEmpty, "field 'viewEmpty'");
    target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.rtlSearch = Utils.findRequiredViewAsType(source, R.id.rel_top, "field 'rtlSearch'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TournamentFilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the null check above.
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
