/*
 * Shows one tab of the tournament filter screen: a searchable, checkable list of filter values
 * taken from the host TournamentFilterActivity. onCreateView reads the tab index from the
 * arguments and the status-tab flag from the activity intent, then picks the matching list. It
 * builds a FilterAdapter only when that list is non-empty, and shows the empty state for most
 * empty tabs. The search box, wired in onActivityCreated, swaps the adapter's data between
 * filterItems and a filtered copy from searchFilterList. Item clicks and clearSelection report
 * back through updateTabIndicator, so the tab shows whether anything is selected.
 */
package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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

import app.util.AppUtils;
import app.search.ApplyFilterListener;
import com.orhanobut.logger.Logger;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

/**
 * The host activity must be a TournamentFilterActivity, since every list and tab update goes
 * through a cast to it; the only click handled here is on the clear icon.
 */
public class TournamentFilterFragment extends Fragment implements View.OnClickListener {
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
    /**
     * Tab index taken from the arguments; which list it selects depends on showStatus, as laid out
     * in the switch in onCreateView.
     */
    public int position;
    /**
     * Stays null until onCreateView finds a non-empty list, which is why every later use checks it
     * first.
     */
    public FilterAdapter filterAdapter;
    @BindView(com.norvirex.bermudaCricket.R.id.viewEmpty)
    public View viewEmpty;
    @BindView(com.norvirex.bermudaCricket.R.id.tvTitle)
    public TextView tvTitle;
    @BindView(com.norvirex.bermudaCricket.R.id.tvDetail)
    public TextView tvDetail;
    @BindView(com.norvirex.bermudaCricket.R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.rel_top)
    public RelativeLayout rtlSearch;

    /**
     * Full list for this tab. A search filters it into new lists and never replaces it, so
     * clearing the search brings it back whole.
     */
    public ArrayList<FilterModel> filterItems = new ArrayList<>();
    public ApplyFilterListener filterListener;

    /**
     * True unless the activity intent carries extra_is_show_status set to false; when false there
     * is no status tab.
     */
    public boolean showStatus = true;

    public TournamentFilterFragment() {
        // Required empty public constructor
    }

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
                // Filtering starts at two non-blank characters, so "a" shows the full list and
                // "ab" filters it. The trimmed length decides this, but the untrimmed text is what
                // gets searched.
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (filterAdapter != null) {
                        ArrayList<FilterModel> items = searchFilterList(edtSearch.getText().toString());
                        filterAdapter.setNewData(items);
                        filterAdapter.notifyDataSetChanged();
                        updateIndexBarVisibility();
                    }
                } else {
                    // Under two characters the full list returns, and the index bar uses the same
                    // 25-item threshold as onCreateView.
                    if (filterAdapter != null) {
                        filterAdapter.setNewData(filterItems);
                        filterAdapter.notifyDataSetChanged();
                        recyclerView.setIndexBarVisibility(filterItems.size() >= 25);

                        // The clear icon looks enabled for one character and disabled for an empty
                        // or blank box. At two or more characters it keeps whatever it showed
                        // before.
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
            // If the host does not implement ApplyFilterListener, the exception is only logged and
            // filterListener stays null.
            filterListener = (ApplyFilterListener) context;
        } catch (final ClassCastException e) {
            Logger.d("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.norvirex.bermudaCricket.R.id.img_tool_cross) {
            // Emptying the box fires the text watcher, which restores the full list and switches
            // the clear icon to disabled.
            edtSearch.setText("");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);
        // The search row starts hidden; only the location tab shows it, and only when that tab has
        // items.
        rtlSearch.setVisibility(View.GONE);
        // Throws if the fragment was created without an arguments bundle.
        position = getArguments().getInt("position");

        if (getActivity() != null) {
            if (getActivity().getIntent().hasExtra("extra_is_show_status")) {
                showStatus = getActivity().getIntent().getExtras().getBoolean("extra_is_show_status", true);
            }
        }

        filterItems = new ArrayList<>();

        // Without the status tab, every following tab moves one position up
        switch (position) {
            // With status: 0 is status, 1 location, 2 ball type and 3 category. Without status: 0
            // is location, 1 ball type and 2 category, and 3 still gives category. Any other index
            // leaves filterItems empty, with no empty-state message.
            case 0:
                if (showStatus) {
                    // An empty status list gets no empty-state message, unlike the other tabs.
                    filterItems = ((TournamentFilterActivity) getActivity()).getStatusList();
                } else {
                    filterItems = ((TournamentFilterActivity) getActivity()).getLocationList();
                    if (filterItems.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        showEmptyState(true, "No cities found");
                        rtlSearch.setVisibility(View.GONE);
                    } else {
                        rtlSearch.setVisibility(View.VISIBLE);
                    }
                }

                break;
            case 1:
                if (showStatus) {
                    filterItems = ((TournamentFilterActivity) getActivity()).getLocationList();
                    if (filterItems.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        showEmptyState(true, "No cities found");
                        rtlSearch.setVisibility(View.GONE);
                    } else {
                        rtlSearch.setVisibility(View.VISIBLE);
                    }
                } else {
                    filterItems = ((TournamentFilterActivity) getActivity()).getBallTypeList();
                    if (filterItems.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        showEmptyState(true, "No ball type found");
                    }
                }

                break;

            case 2:
                filterItems = showStatus ? ((TournamentFilterActivity) getActivity()).getBallTypeList() : ((TournamentFilterActivity) getActivity()).getCategoryList();
                if (filterItems.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, showStatus ? "No ball type found" : "No Category type found");
                }
                break;

            case 3:
                filterItems = ((TournamentFilterActivity) getActivity()).getCategoryList();
                if (filterItems.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No Category type found");
                }
                break;
        }


        // The adapter and index bar are set up only for a non-empty list, with the bar colours
        // taken from string resources. The tab indicator is also refreshed once at the end, so the
        // tab reflects the adapter's selection straight away.
        if (filterItems.size() > 0) {
            showEmptyState(false, "");
            recyclerView.setVisibility(View.VISIBLE);
            filterAdapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filterItems, true, false);
            recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLateTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(R.string.index_bar_color));
            // The index bar is hidden below 25 items: 24 items hide it, while at 25 it keeps the
            // view's own setting.
            if (filterItems.size() < 25) {
                recyclerView.setIndexBarVisibility(false);
            }
            recyclerView.setAdapter(filterAdapter);
            // The click's position parameter is the row index and shadows the field, so the tab
            // index is read through TournamentFilterFragment.this.position.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    filterAdapter.selectItem(position);
                    ((TournamentFilterActivity) getActivity()).updateTabIndicator(TournamentFilterFragment.this.position, !AppUtils.isEmptyList(filterAdapter.getSelectedItems()));
                }
            });

            ((TournamentFilterActivity) getActivity()).updateTabIndicator(position, !AppUtils.isEmptyList(filterAdapter.getSelectedItems()));
        }
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Unchecks every item in the full list, not just the rows visible under a search, then tells
     * the activity this tab has no selection. Does nothing before an adapter exists.
     */
    public void clearSelection() {
        if (filterAdapter != null) {
            for (int i = 0; i < filterItems.size(); i++) {
                filterItems.get(i).setCheck(false);
            }
            filterAdapter.notifyDataSetChanged();

            ((TournamentFilterActivity) getActivity()).updateTabIndicator(position, false);
        }
    }

    /**
     * Hiding only toggles the container; the title, image and detail keep whatever the last show
     * set.
     */
    public final void showEmptyState(boolean isShow, String text) {

        if (isShow) {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.tournament_match_empty_card);
            tvTitle.setText(text);
            tvDetail.setVisibility(View.GONE);

        } else {
            viewEmpty.setVisibility(View.GONE);
        }

    }

    /**
     * A case-insensitive substring match that keeps the order of filterItems: "ab" matches "Cabot"
     * and "ABC" but not "A B". Each call returns a new list and leaves filterItems untouched.
     */
    public final ArrayList<FilterModel> searchFilterList(String search) {
        search = search.toLowerCase();
        ArrayList<FilterModel> itemList = new ArrayList<>();
        for (FilterModel m : this.filterItems) {
            String name = m.getName().toLowerCase();
            if (name.contains(search)) {
                itemList.add(m);
            }
        }
        return itemList;
    }

    /**
     * Uses a higher threshold than the unfiltered list, more than 40 rows rather than 25. A search
     * that leaves 30 rows hides the bar, while clearing back to a 30-item list shows it.
     */
    public final void updateIndexBarVisibility() {
        if (filterAdapter != null && filterAdapter.getData().size() > 40) {
            recyclerView.setIndexBarVisibility(true);
        } else {
            recyclerView.setIndexBarVisibility(false);
        }
    }

}
