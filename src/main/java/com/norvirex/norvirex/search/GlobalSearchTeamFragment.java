/*
 * Holds the views of a team search list: a RecyclerView bound to the rvMatches id, an error text,
 * a progress bar and a swipe-refresh layout.
 */
package com.norvirex.norvirex.search;

import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;

public class GlobalSearchTeamFragment extends Fragment {

    @BindView(R.id.rvMatches)
    public RecyclerView recyclerView;
    @BindView(R.id.txt_error)
    public TextView txt_error;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.swipeLayout)
    public SwipeRefreshLayout swipeLayout;

}
