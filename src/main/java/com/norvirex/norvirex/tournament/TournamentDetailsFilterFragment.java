/*
 * Shows one tab's list of checkable filter entries with a name search box. The host passes the
 * entries and the tab index through setData, which builds a FilterAdapter over that list, sizes
 * the alphabet index bar and installs a click listener that toggles an entry and tells the host
 * activity whether the tab now has any selection. The search watcher is registered in
 * onActivityCreated, after onCreateView has bound the views, and swaps the adapter between the
 * full list and the matches from filterByName. clearChecks unchecks every entry and resets the tab
 * indicator.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norvirex.android.view.EditText;
import com.norvirex.android.view.TextView;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.filter.FilterAdapter;
import com.norvirex.norvirex.model.FilterModel;

import app.search.ApplyFilterListener;
import app.util.CricUtils;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class TournamentDetailsFilterFragment extends Fragment implements View.OnClickListener{

    /**
     * Full, unfiltered entry list; setData replaces it by reference, and the search, clearChecks
     * and the adapter all work from it.
     */
    public ArrayList<FilterModel> models=new ArrayList<>();
    /**
     * Tab position stored by setData so clearChecks can reset the same tab's indicator later.
     */
    public int tabIndex;

    /**
     * Set in onAttach only when the host implements ApplyFilterListener; otherwise it stays null
     * and only a log line is written.
     */
    public ApplyFilterListener listener;

    @BindView(R.id.edt_search)
    public EditText edtSearch;
    @BindView(R.id.recycle_filter)
    public IndexFastScrollRecyclerView recyclerView;
    @BindView(R.id.txt_filter_error)
    public TextView txt_error;
    @BindView(R.id.filter_progressBar)
    public ProgressBar progressBar;
    @BindView(com.norvirex.bermudaCricket.R.id.img_tool_cross)
    public ImageView imgClear;

    @BindView(com.norvirex.bermudaCricket.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.bermudaCricket.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.bermudaCricket.R.id.ivImage)
    public ImageView ivImage;
    public FilterAdapter adapter;
    /**
     * Kept so setData can remove the previous listener before adding a new one; otherwise each
     * call would stack another toggle on every click.
     */
    private OnItemClickListener itemTouchListener;

    public TournamentDetailsFilterFragment() { }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Queries under two trimmed characters show the full list, so "a" restores
                // everything and "ab" filters. The filter itself gets the untrimmed text, so " ab"
                // searches with its leading space.
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    // The adapter stays null until setData receives a non-empty list, so typing
                    // before that changes nothing.
                    if (adapter != null) {
                        ArrayList<FilterModel> filterList = filterByName(edtSearch.getText().toString());
                        adapter.setNewData(filterList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (adapter != null) {
                        adapter.setNewData(models);
                        adapter.notifyDataSetChanged();
                        // One typed character enables the clear icon, and an empty box disables
                        // it. The two-character branch leaves the icon as it was.
                        imgClear.setImageResource(R.drawable.ic_clear_enabled);
                        if (edtSearch.getText().toString().trim().length() == 0) {
                            imgClear.setImageResource(R.drawable.ic_clear_disabled);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener=(ApplyFilterListener)context;
        }catch (ClassCastException e){
            Log.e("TAG","must implement ApplyFilter");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==com.norvirex.bermudaCricket.R.id.img_tool_cross){
            // Emptying the box fires afterTextChanged, which restores the full list and disables
            // the clear icon.
            edtSearch.setText("");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView=inflater.inflate(R.layout.filter_fragment,container,false);
        // Binding has to happen before the recycler and clear icon are touched below, because the
        // fields are null until then.
        ButterKnife.bind(this,convertView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Does nothing before an adapter exists. Otherwise it unchecks every entry, including those
     * hidden by the current search, and marks the tab as having no selection.
     */
    public void clearChecks(){
        if (adapter!=null){
            for (int i=0;i<models.size();i++){
                models.get(i).setCheck(false);
            }
            adapter.notifyDataSetChanged();
            ((TournamentDetailsFilterActivity)getActivity()).updateTabIndicator(tabIndex,false);
        }
    }

    public final void showEmptyState(boolean isShow, String title) {
        if (!isShow) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            // The image and title are set on each show, and the detail line is always hidden.
            viewEmpty.setVisibility(View.VISIBLE);

            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.tournament_match_empty_card);
            tvTitle.setText(title);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Case-insensitive substring match that skips entries with a null name; for example "ION"
     * matches "Lions". It returns a new list holding the same entry objects.
     */
    public final ArrayList<FilterModel> filterByName(String searchStringValue) {
        final String text = searchStringValue.toLowerCase();
        ArrayList<FilterModel> tempFilterModels = new ArrayList<FilterModel>();
        for (FilterModel player : models) {
            if (player.getName() != null && player.getName().toLowerCase().contains(text)) {
                tempFilterModels.add(player);
            }
        }
        return tempFilterModels;
    }

    public void setData(ArrayList<FilterModel> filterModels, final int index){

        // Calls arriving before the fragment is attached are dropped, because getString and
        // getActivity need a host.
        if(!isAdded()){ return;}
        models=filterModels;
        tabIndex=index;
        // With entries present, any earlier empty state is hidden and a new adapter is built for
        // this list.
        if(models.size()>0){
            showEmptyState(false,"");
            recyclerView.setVisibility(View.VISIBLE);
            adapter =new FilterAdapter(getActivity(), R.layout.raw_filter, models, true, false);
            recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLateTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(R.string.index_bar_color));
            // The index bar appears only for 25 or more entries: 24 hides it, 25 shows it.
            if(models.size()<25) {
                recyclerView.setIndexBarVisibility(false);
            } else {
                recyclerView.setIndexBarVisibility(true);
            }
            recyclerView.setAdapter(adapter);
            if (itemTouchListener != null) {
                recyclerView.removeOnItemTouchListener(itemTouchListener);
            }
            itemTouchListener = new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Toggles the clicked position, then reports whether any ids are still
                    // selected so the tab indicator matches.
                    TournamentDetailsFilterFragment.this.adapter.toggleCheck(position);
                    ((TournamentDetailsFilterActivity)getActivity()).updateTabIndicator(index,!CricUtils.isEmpty(TournamentDetailsFilterFragment.this.adapter.getSelectedIds()));
                }
            };
            // After the listener is installed, the indicator is synced once with the selection the
            // incoming entries already carry.
            recyclerView.addOnItemTouchListener(itemTouchListener);

            ((TournamentDetailsFilterActivity)getActivity()).updateTabIndicator(index,!CricUtils.isEmpty(adapter.getSelectedIds()));
        }else {
            // An empty list hides the index bar. Only tab 0 shows the empty-state message; other
            // tabs show nothing extra.
            recyclerView.setIndexBarVisibility(false);
            if (index==0){
                showEmptyState(true,getString(R.string.teams_blank_stat));
            }
        }
    }
}
