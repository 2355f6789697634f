/*
 * One page of the filter screen. It reads its FilterType and page index from its arguments, takes
 * the matching list from the host MarketPlaceFilterActivity, and shows it in an indexed,
 * fast-scrolling list. The search row is shown only for a non-empty location page; typing two or
 * more characters narrows the list by name, and fewer characters restore the full list. A tap
 * toggles an item, or selects a single item in weekly mode, and outside weekly mode the host's tab
 * underline is updated. The host must be MarketPlaceFilterActivity, since onCreateView casts to
 * it.
 */
package com.norvirex.norvirex.marketplace;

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

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class MarketPlaceFilterFragment extends Fragment implements View.OnClickListener {
    public ApplyFilterListener listener;
    @BindView(R.id.edt_search)
    public EditText edtSearch;
    @BindView(R.id.txt_filter_error)
    public TextView txt_error;
    @BindView(R.id.recycle_filter)
    public IndexFastScrollRecyclerView recyclerView;
    @BindView(R.id.filter_progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.txtNote)
    public TextView txtNote;
    @BindView(R.id.rel_top)
    public RelativeLayout rtlSearch;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.img_tool_cross)
    public ImageView imgClear;
    /**
     * After onCreateView this is the host's own list object, so check flags changed through it are
     * visible to the activity.
     */
    public ArrayList<FilterModel> filters = new ArrayList<>();
    public FilterAdapter adapter;
    /**
     * The page index from the arguments, matching this page's tab index.
     */
    public int position;
    public FilterType filterType;

    /**
     * This runs after onCreateView, so edtSearch is already bound when the watcher is attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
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

                // The length test uses the trimmed text, but the untrimmed text is searched. For
                // example, "de" narrows [Agra, Delhi] to [Delhi].
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (adapter != null) {
                        ArrayList<FilterModel> listItems = filterItems(edtSearch.getText().toString());
                        adapter.setNewData(listItems);
                        adapter.notifyDataSetChanged();
                        refreshIndexBar(MarketPlaceFilterFragment.this);
                    }
                } else {
                    if (adapter != null) {
                        adapter.setNewData(filters);
                        adapter.notifyDataSetChanged();
                        // With the full list shown, the index bar appears at 25 or more items;
                        // filtered results use the 40-item rule in updateIndexBarVisibility.
                        recyclerView.setIndexBarVisibility(filters.size() >= 25);
                        imgClear.setImageResource(R.drawable.ic_clear_enabled);

                        // The clear icon is enabled for one character and disabled when the
                        // trimmed text is empty.
                        if (edtSearch.getText().toString().trim().length() == 0) {
                            imgClear.setImageResource(R.drawable.ic_clear_disabled);
                        }
                    }
                }
            }
        });

    }


    /**
     * If the host does not implement ApplyFilterListener, listener stays null and only a debug log
     * is written.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ApplyFilterListener) context;
        } catch (ClassCastException e) {
            com.orhanobut.logger.Logger.d("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_tool_cross:
                // Emptying the text fires afterTextChanged, which restores the full list and
                // disables the clear icon.
                edtSearch.setText("");
                break;
        }

    }


    public enum FilterType {
        LOCATION,
        SERVICES,
        PRODUCTS,
        WEEKLYREPORT
    }

    /**
     * The arguments must be the bundle from createFragmentArgs; a missing filterType would make
     * the switch below throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);
        Bundle bundle = getArguments();
        filterType = (FilterType) bundle.getSerializable("filterType");
        position = bundle.getInt("position", 0);
        txtNote.setVisibility(View.GONE);
        // The search row is hidden by default and shown only for a location page that has items.
        rtlSearch.setVisibility(View.GONE);
        filters = new ArrayList<>();
        switch (filterType) {
            case LOCATION:
                filters = ((MarketPlaceFilterActivity) getActivity()).getLocations();
                if (filters.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No cities found");
                    rtlSearch.setVisibility(View.GONE);
                } else {
                    rtlSearch.setVisibility(View.VISIBLE);
                }
                break;
            case SERVICES:
                filters = ((MarketPlaceFilterActivity) getActivity()).getServices();
                if (filters.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No services found");
                }
                break;
            case PRODUCTS:
                filters = ((MarketPlaceFilterActivity) getActivity()).getProducts();
                if (filters.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No products found");
                }
                break;
            case WEEKLYREPORT:
                filters = ((MarketPlaceFilterActivity) getActivity()).getWeeklyReports();
                if (filters.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No Weekly Report Filter found");
                }
                break;
        }

        // The adapter is created only when the list has items, so a null adapter marks an empty
        // page; the search watcher, clearChecks and clearAllFilters all skip such pages.
        if (filters.size() > 0) {
            showEmptyState(false, "");
            recyclerView.setVisibility(View.VISIBLE);
            // Weekly mode differs in the adapter's fourth constructor argument, and in single
            // selection rather than toggling on tap.
            if (((MarketPlaceFilterActivity) getActivity()).weeklyReportMode) {
                adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filters, false, false);
            } else {
                adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filters, true, false);
            }
            recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLateTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(R.string.index_bar_color));
            if (filters.size() < 25) {
                recyclerView.setIndexBarVisibility(false);
            }
            recyclerView.setAdapter(adapter);
            // In the click handler the position parameter hides the field, so the page index is
            // read through getPosition.
            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adp, View view, int position) {
                    if (((MarketPlaceFilterActivity) getActivity()).weeklyReportMode) {
                        adapter.selectSingleItem(position);
                    } else {
                        adapter.toggleItemCheck(position);
                        ((MarketPlaceFilterActivity) getActivity()).updateTabIcon(getPosition(MarketPlaceFilterFragment.this), !AppUtils.isEmpty(adapter.getCheckedIds()));
                    }
                }
            });
            ((MarketPlaceFilterActivity) getActivity()).updateTabIcon(position, !AppUtils.isEmpty(adapter.getCheckedIds()));
        }
        return view;
    }

    /**
     * Static accessors that forward to the instance members.
     */
    public static int getPosition(MarketPlaceFilterFragment fragment) {
        return fragment.position;
    }

    public static ArrayList<FilterModel> searchFilters(MarketPlaceFilterFragment fragment, String search) {
        return fragment.filterItems(search);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Unchecks every model in the full list, not only the rows shown by a search, then resets the
     * tab underline. It does nothing when the page has no adapter.
     */
    public void clearChecks() {
        if (adapter != null) {
            for (int i = 0; i < filters.size(); i++) {
                filters.get(i).setCheck(false);
            }
        } else {
            return;
        }
        adapter.notifyDataSetChanged();
        ((MarketPlaceFilterActivity) getActivity()).updateTabIcon(position, false);

    }

    /**
     * When flag is false the empty view is hidden; when true it shows the empty-card image with
     * the message as its title.
     */
    public final void showEmptyState(boolean flag, String message) {
        if (!flag) {
            viewEmpty.setVisibility(View.GONE);
        } else {

            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.tournament_match_empty_card);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Matches on name as a case-insensitive substring. The returned list holds the same model
     * objects, so checks made while a search is active still reach the shared list. For example,
     * "o" turns [Agra, Bhopal, Cochin] into [Bhopal, Cochin].
     */
    public final ArrayList<FilterModel> filterItems(String search) {
        String searchTerm = search.toLowerCase();
        ArrayList<FilterModel> filterModels = new ArrayList<>();
        for (FilterModel item : filters) {
            String title = item.getName().toLowerCase();
            if (title.contains(searchTerm)) {
                filterModels.add(item);
            }
        }
        return filterModels;
    }

    /**
     * Shows the index bar only when the adapter holds more than 40 rows; with 40 or fewer rows, or
     * no adapter, it is hidden.
     */
    public final void updateIndexBarVisibility() {
        if (adapter == null || adapter.getData().size() <= 40) {
            recyclerView.setIndexBarVisibility(false);
        } else {
            recyclerView.setIndexBarVisibility(true);
        }
    }

    public static void refreshIndexBar(MarketPlaceFilterFragment fragment) {
        fragment.updateIndexBarVisibility();

    }
}
