/*
 * Shows one selectable filter list, either locations or job types, inside the jobs filter screen,
 * with a search box that narrows it. The host must be a JobsFilterActivity: onCreateView reads
 * "filterType" and "position" from the arguments, takes the list straight from the activity's
 * getLocations or getJobTypes, and builds a FilterAdapter over it. Typing two or more non-blank
 * characters swaps the adapter's data for a case-insensitive substring match, and shorter input
 * restores the full list. Item clicks and clearSelections repaint this fragment's tab through
 * setTabIndicator, using the stored position as the tab index.
 */
package com.norvirex.norvirex.jobs;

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

import app.util.CricUtils;
import app.search.ApplyFilterListener;
import com.orhanobut.logger.Logger;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class JobFilterFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.edt_search)
    public EditText edtSearch;
    @BindView(R.id.recycle_filter)
    public IndexFastScrollRecyclerView recyclerView;
    @BindView(R.id.txtNote)
    public TextView txtNote;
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
    @BindView(R.id.rel_top)
    public RelativeLayout rtlSearch;

    /**
     * Once onCreateView runs this is the activity's own list object, so check flags cleared here
     * change the same entries the activity returns on Apply.
     */
    public ArrayList<FilterModel> filters = new ArrayList<>();
    public FilterAdapter filterAdapter;
    public FilterType filterType;
    /**
     * Tab index of this fragment in the activity's TabLayout, read from the "position" argument
     * and passed back to setTabIndicator.
     */
    public int position;
    public ApplyFilterListener applyFilterListener;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The watcher is added after onCreateView has bound edtSearch and possibly built
        // filterAdapter; while filterAdapter is null, as when the list was empty, typing changes
        // nothing.
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

                // Length is measured on the trimmed text: "ba" filters, while "b" or " b " counts
                // as one character and shows the full list again.
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (filterAdapter != null) {
                        ArrayList<FilterModel> filteredList = filterByQuery(edtSearch.getText().toString().trim());
                        filterAdapter.setNewData(filteredList);
                        filterAdapter.notifyDataSetChanged();
                        // Both the filtering path and restoring the full list re-evaluate the
                        // index bar.
                        updateIndexBarVisibility();
                    }
                } else {
                    if (filterAdapter != null) {
                        filterAdapter.setNewData(filters);
                        filterAdapter.notifyDataSetChanged();
                        updateIndexBarVisibility();

                        // The clear icon shows as enabled for one non-blank character and switches
                        // to disabled only when the trimmed text is empty.
                        imgClear.setImageResource(R.drawable.ic_clear_enabled);
                        if (edtSearch.getText().toString().trim().length() == 0) {
                            imgClear.setImageResource(R.drawable.ic_clear_disabled);
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });


    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host does not implement ApplyFilterListener the cast throws, the message is
        // logged and applyFilterListener stays null.
        try {
            applyFilterListener = (ApplyFilterListener) context;
        } catch (ClassCastException e) {
            Logger.d("TAG", "must implement ApplyFilter");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.filter_fragment, container, false);

        ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgClear.setOnClickListener(this);

        Bundle mBundle = getArguments();
        // The arguments must carry both keys as set by JobsFilterActivity.createFragmentArgs; a
        // missing filterType gives null, and the switch below throws on it.
        filterType = (FilterType) mBundle.getSerializable("filterType");
        position = mBundle.getInt("position");

        txtNote.setVisibility(View.GONE);
        rtlSearch.setVisibility(View.GONE);
        filters = new ArrayList<>();
        switch (filterType) {
            case LOCATION:
                // The cast requires the host to be JobsFilterActivity; getLocations reorders the
                // shared list so checked cities come first.
                filters = ((JobsFilterActivity)getActivity()).getLocations();
                if (filters.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No cities found");
                    rtlSearch.setVisibility(View.GONE);
                } else
                    rtlSearch.setVisibility(View.VISIBLE);

                break;

            case JOB_TYPES:

                filters = ((JobsFilterActivity)getActivity()).getJobTypes();

                if (filters.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No services found");
                }

                break;

        }
        // Both empty branches skip this block, so filterAdapter stays null and the search watcher
        // and clearSelections do nothing.
        if (filters.size() > 0) {
            showEmptyState(false, "");
            recyclerView.setVisibility(View.VISIBLE);
            filterAdapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filters, true, false);

            recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLateTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(R.string.index_bar_color));
            // Lists under 25 items hide the index bar at start; at 25 or more the view's own
            // default is left in place.
            if (filters.size() < 25) {
                recyclerView.setIndexBarVisibility(false);
            }

            recyclerView.setAdapter(filterAdapter);

            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Here position is the clicked row and shadows the field, so the tab index is
                    // read through JobFilterFragment.this.position; the tab shows the active
                    // drawable while any item is selected.
                    filterAdapter.toggleSelection(position);
                    ((JobsFilterActivity)getActivity()).setTabIndicator(JobFilterFragment.this.position, !CricUtils.isEmpty(filterAdapter.getSelectedItems()));
                }
            });

            ((JobsFilterActivity)getActivity()).setTabIndicator(position, !CricUtils.isEmpty(filterAdapter.getSelectedItems()));
        }

        return rootView;
    }

    /**
     * With isEmpty false only the container is hidden; with true the container, image and title
     * are shown and the detail text is hidden.
     */
    public final void showEmptyState(boolean isEmpty, String title) {
        if (!isEmpty) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.tournament_match_empty_card);
            tvTitle.setText(title);
            tvDetail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        // Clearing the text fires afterTextChanged, which restores the full list and disables the
        // clear icon.
        if (view.getId() == com.norvirex.bermudaCricket.R.id.img_tool_cross) {
            edtSearch.setText("");
        }
    }


    /**
     * Unchecks every entry of the full list, not only the rows a search is showing, then marks the
     * tab inactive; nothing happens before an adapter exists.
     */
    public void clearSelections() {
        if (filterAdapter != null) {
            for (int i = 0; i < filters.size(); i++) {
                filters.get(i).setCheck(false);
            }
            filterAdapter.notifyDataSetChanged();
            ((JobsFilterActivity)getActivity()).setTabIndicator(position, false);
        }
    }

    /**
     * Case-insensitive substring match that keeps list order: query "DEL" keeps both "New Delhi"
     * and "Delhi". The same FilterModel objects are added, not copies.
     */
    public final ArrayList<FilterModel> filterByQuery(String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final ArrayList<FilterModel> filteredModelList = new ArrayList<>();
        for (FilterModel filter : filters) {
            final String text = filter.getName().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(filter);
            }
        }
        return filteredModelList;
    }


    /**
     * Shows the index bar only when the adapter holds more than 40 rows; a search leaving 30 rows
     * hides it even if the full list showed it.
     */
    public final void updateIndexBarVisibility() {
        if (filterAdapter != null && filterAdapter.getData().size() > 40) {
            recyclerView.setIndexBarVisibility(true);
        } else {
            recyclerView.setIndexBarVisibility(false);
        }
    }

    /**
     * Chooses which activity list the fragment shows; it travels as a Serializable argument.
     */
    public enum FilterType {
        LOCATION,
        JOB_TYPES
    }

}
