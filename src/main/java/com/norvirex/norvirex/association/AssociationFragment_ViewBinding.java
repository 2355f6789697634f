package com.norvirex.norvirex.association;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

/**
 * Binds the associations list's views (list, search box and results, progress, pull-to-refresh,
 * empty state); every one is required, so a layout missing any id fails at bind time.
 */
public class AssociationFragment_ViewBinding implements Unbinder {
  public AssociationFragment target;

  public AssociationFragment_ViewBinding(AssociationFragment target, View source) {
    this.target = target;

    target.rvAssociation = Utils.findRequiredViewAsType(source, R.id.recycle_news, "field 'rvAssociation'", RecyclerView.class);
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_tool_search, "field 'edtSearch'", EditText.class);
    target.mRecyclerViewSearch = Utils.findRequiredViewAsType(source, R.id.rvSearchResult, "field 'mRecyclerViewSearch'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.img_tool_cross, "field 'ivCross'", ImageView.class);
    target.viewSearch = Utils.findRequiredViewAsType(source, R.id.viewSearch, "field 'viewSearch'", CardView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
  }

  @Override
  public void unbind() {
    AssociationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAssociation = null;
    target.edtSearch = null;
    target.mRecyclerViewSearch = null;
    target.progressBar = null;
    target.mSwipeRefreshLayout = null;
    target.ivImage = null;
    target.tvTitle = null;
    target.ivCross = null;
    target.viewSearch = null;
    target.tvDetail = null;
    target.viewEmpty = null;
  }
}
