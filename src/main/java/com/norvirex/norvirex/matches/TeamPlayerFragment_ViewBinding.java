/*
 * Connects the @BindView fields of TeamPlayerFragment to the views of its layout, as ButterKnife's generated bindings
 * do; unbind clears them again.
 */
package com.norvirex.norvirex.matches;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TeamPlayerFragment_ViewBinding implements Unbinder {
    private TeamPlayerFragment target;

    public TeamPlayerFragment_ViewBinding(final TeamPlayerFragment target, View source) {
        this.target = target;
        target.mSwipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findOptionalViewAsType(source, R.id.rvMatches, "field 'recyclerView'", RecyclerView.class);
        target.progressBar = Utils.findOptionalViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.viewEmpty = Utils.findOptionalViewAsType(source, R.id.viewEmpty, "field 'viewEmpty'", View.class);
        target.ivImage = Utils.findOptionalViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        target.tvDetail = Utils.findOptionalViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        TeamPlayerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mSwipeRefreshLayout = null;
        target.recyclerView = null;
        target.progressBar = null;
        target.viewEmpty = null;
        target.ivImage = null;
        target.tvDetail = null;
        target.tvTitle = null;
    }
}
