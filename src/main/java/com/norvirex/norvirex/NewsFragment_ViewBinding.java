/*
 * Fills the NewsFragment view fields from its inflated layout and clears them on unbind. The
 * constructor looks each view up by id with a required-view lookup, passing a field description
 * for use in any error, and casts it to the field's type. unbind nulls every field and the stored
 * target, so calling it a second time throws.
 */
package com.norvirex.norvirex;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvirex.android.view.TextView;

public class NewsFragment_ViewBinding implements Unbinder {
    public NewsFragment target;

    public NewsFragment_ViewBinding(NewsFragment target, View source) {
        this.target = target;

        target.rvNews = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.recycle_news, "field 'rvNews'", RecyclerView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.swipeLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.viewEmpty = Utils.findRequiredView(source, com.norvirex.bermudaCricket.R.id.viewEmpty, "field 'viewEmpty'");
        target.tvTitle = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvDetail = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.tvDetail, "field 'tvDetail'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, com.norvirex.bermudaCricket.R.id.ivImage, "field 'ivImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        NewsFragment target = this.target;
        // A null target means unbind already ran, so a repeat call fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rvNews = null;
        target.progressBar = null;
        target.mSwipeRefreshLayout = null;
        target.viewEmpty = null;
        target.tvTitle = null;
        target.tvDetail = null;
        target.ivImage = null;

        this.target = null;
    }
}
