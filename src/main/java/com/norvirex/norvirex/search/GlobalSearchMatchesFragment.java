/*
 * Holds the views of a match search list, a RecyclerView, a progress bar and an empty-state view
 * with title, detail and image, and registers for BaseQuickAdapter load-more callbacks.
 */
package com.norvirex.norvirex.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

public class GlobalSearchMatchesFragment extends Fragment
 implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;


    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;

    /**
     * Does nothing, so a load-more request from the adapter fetches no further page.
     */
    @Override
    public void onLoadMoreRequested() {
    }

}
