package com.norvirex.norvirex.booking;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.norvirex.android.view.Button;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** ButterKnife's binding of BookScorerFragment: its @BindView views and @OnClick actions. */
public class BookScorerFragment_ViewBinding implements Unbinder {
  private BookScorerFragment target;

  public BookScorerFragment_ViewBinding(final BookScorerFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.txt_error = Utils.findRequiredViewAsType(source, R.id.txt_error, "field 'txt_error'", TextView.class);
    target.viewEmpty = Utils.findRequiredView(source, R.id.viewEmpty, "field 'viewEmpty'");
    target.lnr_btm = Utils.findRequiredViewAsType(source, R.id.lnr_btm, "field 'lnr_btm'", LinearLayout.class);
    target.layRoot = Utils.findRequiredViewAsType(source, R.id.layRoot, "field 'layRoot'", RelativeLayout.class);
    target.btnAction = Utils.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.txtContactTitle = Utils.findRequiredViewAsType(source, R.id.txt_tour_title, "field 'txtContactTitle'", TextView.class);
    target.btnContact = Utils.findRequiredViewAsType(source, R.id.btn_contact, "field 'btnContact'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvCount, "field 'tvCount'", TextView.class);
    target.lnrTop = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.lnrTop, "field 'lnrTop'", LinearLayout.class);
    target.tvSort = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvSort, "field 'tvSort'", TextView.class);
    target.tvTitleTwo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.tvTitleTwo, "field 'tvTitleTwo'", TextView.class);
    target.btnActionTwo = Utils.findRequiredViewAsType(source, com.norvirex.norvirex.R.id.btnActionTwo, "field 'btnActionTwo'", Button.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // The number names no view of the page's layout: the action is bound only where such a view is.
    view = source.findViewById(2131362051);
    if (view != null) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.contactUsClicked();
        }
      });
    }
    view = Utils.findRequiredView(source, R.id.btnAction, "method 'filterClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contact, "method 'registerClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BookScorerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.recyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.txt_error = null;
    target.viewEmpty = null;
    target.lnr_btm = null;
    target.layRoot = null;
    target.btnAction = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.ivImage = null;
    target.txtContactTitle = null;
    target.btnContact = null;
    target.tvCount = null;
    target.lnrTop = null;
    target.tvSort = null;
    target.tvTitleTwo = null;
    target.btnActionTwo = null;
    target.progressBar = null;
  }
}
