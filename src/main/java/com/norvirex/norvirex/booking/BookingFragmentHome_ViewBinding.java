package com.norvirex.norvirex.booking;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/** ButterKnife's binding of BookingFragmentHome: its @BindView views and @OnClick actions. */
public class BookingFragmentHome_ViewBinding implements Unbinder {
  private BookingFragmentHome target;

  public BookingFragmentHome_ViewBinding(final BookingFragmentHome target, View source) {
    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvPageTitle, "field 'tvPageTitle'", TextView.class);
    target.tvPost = Utils.findRequiredViewAsType(source, R.id.tvPost, "field 'tvPost'", TextView.class);
    target.layHeader = Utils.findRequiredViewAsType(source, R.id.layHeader, "field 'layHeader'", LinearLayout.class);
    target.layRootContainer = Utils.findRequiredViewAsType(source, R.id.layRootContainer, "field 'layRootContainer'", LinearLayout.class);
    target.lnrEcosystemHome = Utils.findRequiredViewAsType(source, R.id.lnrEcosystemHome, "field 'lnrEcosystemHome'", LinearLayout.class);
    target.ivCurrentLocation = Utils.findRequiredViewAsType(source, R.id.ivCurrentLocation, "field 'ivCurrentLocation'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.recycleTop = Utils.findRequiredViewAsType(source, R.id.recycleTop, "field 'recycleTop'", RecyclerView.class);
    target.laySwipeRefresh = Utils.findRequiredViewAsType(source, R.id.laySwipeRefresh, "field 'laySwipeRefresh'", SwipeRefreshLayout.class);
    target.ivSort = Utils.findRequiredViewAsType(source, R.id.ivSort, "field 'ivSort'", ImageView.class);
    target.tvChangeLocation = Utils.findRequiredViewAsType(source, R.id.tvChangeLocation, "field 'tvChangeLocation'", TextView.class);
    target.cardJobsHeader = Utils.findRequiredViewAsType(source, R.id.cardJobsHeader, "field 'cardJobsHeader'", CardView.class);
  }

  @Override
  public void unbind() {
    BookingFragmentHome target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvPageTitle = null;
    target.tvPost = null;
    target.layHeader = null;
    target.layRootContainer = null;
    target.lnrEcosystemHome = null;
    target.ivCurrentLocation = null;
    target.tvAddress = null;
    target.recycleTop = null;
    target.laySwipeRefresh = null;
    target.ivSort = null;
    target.tvChangeLocation = null;
    target.cardJobsHeader = null;
  }
}
