/*
 * Shows one filter tab of AssociationFilterActivity as a searchable, checkable list with an
 * alphabet index bar. onCreateView reads the filter type and tab index from its arguments, pulls
 * the matching list from the host activity, and builds a FilterAdapter over it or shows an empty
 * state. Item taps toggle selection and report to the host whether any item is checked, so the
 * host can mark the tab. Search text narrows the shown items while filterItems keeps the full
 * list, which clearSelection and short queries fall back to. The fragment must be hosted by
 * AssociationFilterActivity, since it casts its activity to that class.
 */
package com.norvirex.norvirex.association;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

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
import app.core.search.filter.FilterType;
import app.util.AppUtils;
import com.orhanobut.logger.Logger;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class AssociationFilterFragment extends Fragment implements View.OnClickListener {


    @BindView(R.id.edt_search) public EditText edtSearch;
    @BindView(R.id.recycle_filter) public IndexFastScrollRecyclerView recyclerView;
    @BindView(R.id.txt_filter_error)
    public TextView txt_error;
    @BindView(R.id.filter_progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.viewEmpty)
    public View viewEmpty;
    @BindView(R.id.tvDetail)
    public TextView tvDetail;
    @BindView(R.id.tvTitle)
    public TextView tvTitle;
    @BindView(R.id.ivImage)
    public ImageView ivImage;
    @BindView(R.id.img_tool_cross)
    public ImageView imgClear;

    /**
     * Read from the filterType argument in onCreateView; the host's collectSelectedFilters
     * switches on it.
     */
    public FilterType filterType = null;
    /**
     * Stays null when the list is empty, which makes search and clearSelection do nothing for this
     * tab.
     */
    public FilterAdapter adapter;
    /**
     * The full list from the host getter, the same list object the host holds, never narrowed by
     * search.
     */
    public ArrayList<FilterModel> filterItems = new ArrayList<>();
    public ApplyFilterListener filterListener;
    /**
     * The tab index from the arguments, not an item position; it is passed to
     * setTabIndicatorState.
     */
    public int position;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The threshold uses the trimmed length but the filter uses the raw text, so " ab"
                // passes (trimmed length 2) and matches names containing " ab".
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (adapter != null) {
                        ArrayList<FilterModel> filterModels = filterByName(edtSearch.getText().toString());
                        adapter.setNewData(filterModels);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (adapter != null) {
                        // Under two characters the full list is shown again, so a single letter
                        // never filters.
                        adapter.setNewData(filterItems);
                        adapter.notifyDataSetChanged();
                    }
                    // The clear icon is set enabled for one trimmed character and disabled for
                    // none; longer text leaves it as it was.
                    imgClear.setImageResource(R.drawable.ic_clear_enabled);
                    if (edtSearch.getText().toString().trim().length() == 0) {
                        imgClear.setImageResource(R.drawable.ic_clear_disabled);
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host does not implement ApplyFilterListener, the error is logged and
            // filterListener stays null.
            filterListener = (ApplyFilterListener) context;
        } catch (ClassCastException e) {
            Logger.e("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_tool_cross) {
            // Clearing the text fires afterTextChanged, which restores the full list and shows the
            // disabled clear icon.
            edtSearch.setText("");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);

        Bundle bundle = getArguments();
        // getArguments must be non-null, since the values come from createFragmentArgs when the
        // host adds this tab.
        position = bundle.getInt("position");
        filterType = (FilterType) bundle.getSerializable("filterType");

        filterItems = new ArrayList<>();

        switch (filterType) {
            case TOURNAMENT:
                // The host getter reorders its list in place, so checked items appear first when
                // the tab opens.
                filterItems = ((AssociationFilterActivity) getActivity()).getTournamentList();
                if (filterItems.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No tournament found");

                }
                break;
            case YEARS:
                filterItems = ((AssociationFilterActivity) getActivity()).getYearOrGroundList();
                if (filterItems.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No years found");
                }
                break;
            case GROUND:
                filterItems = ((AssociationFilterActivity) getActivity()).getYearOrGroundList();
                if (filterItems.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No ground found");
                }
                break;

            case CATEGORY:
                filterItems = ((AssociationFilterActivity) getActivity()).getCategoryList();
                if (filterItems.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No category found");
                }

                break;

            case CHILD_ASSOCIATION:
                filterItems = ((AssociationFilterActivity) getActivity()).getAssociationList();
                if (filterItems.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No data found");
                }
                break;

            default:
                break;
        }

        // The adapter and touch listener are set up only for a non-empty list; otherwise the
        // recycler stays hidden with the empty state shown.
        if (filterItems.size() > 0) {
            showEmptyState(false, "");

            recyclerView.setVisibility(View.VISIBLE);
            adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filterItems, true, false);

            //--we can apply change color of indexbar letters-------

            recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLateTextVisibility(true);

            recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));

            recyclerView.setIndexBarColor(getString(R.string.index_bar_color));

            // The index bar is hidden for fewer than 25 items, for example 24 items show no bar
            // and 25 do.
            if (filterItems.size() < 25) {
                recyclerView.setIndexBarVisibility(false);
            }
            recyclerView.setAdapter(adapter);

            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // After the toggle, the tab marker turns on if any item is still checked and
                    // off when none remain.
                    AssociationFilterFragment.this.adapter.toggleSelection(position);
                    ((AssociationFilterActivity) getActivity()).setTabIndicatorState(AssociationFilterFragment.this.position, !AppUtils.isListEmpty(AssociationFilterFragment.this.adapter.getCheckedItems()));
                }
            });

            ((AssociationFilterActivity) getActivity()).setTabIndicatorState(position, !AppUtils.isListEmpty(adapter.getCheckedItems()));

        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }



    /**
     * Unchecks every item in filterItems, including items hidden by a current search, then turns
     * this tab's marker off; it does nothing when the tab has no adapter.
     */
    public void clearSelection() {
        if (adapter != null) {

            for (int i = 0; i < filterItems.size(); i++) {
                FilterModel filterModel = filterItems.get(i);
                filterModel.setCheck(false);
            }

            adapter.notifyDataSetChanged();

            ((AssociationFilterActivity) getActivity()).setTabIndicatorState(position, false);
        }
    }

    /**
     * false only hides the empty container; true shows it with the fixed image and the given title
     * and hides the detail text.
     */
    public final void showEmptyState(boolean showStatus, String text) {
        if (!showStatus) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.tournament_match_empty_card);
            tvTitle.setText(text);
            tvDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Matching is a case-insensitive substring test, so "Ab" matches "CABLE"; the result is a new
     * list holding the same FilterModel objects as filterItems.
     */
    public final ArrayList<FilterModel> filterByName(String newText) {
        newText = newText.toLowerCase();
        ArrayList<FilterModel> filteredList = new ArrayList<>();

        for (FilterModel filterModel : filterItems) {

            if (filterModel.getName().toLowerCase().contains(newText)) {
                filteredList.add(filterModel);
            }
        }

        return filteredList;
    }
}
