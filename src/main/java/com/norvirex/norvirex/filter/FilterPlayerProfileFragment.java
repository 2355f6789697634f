/*
 * Shows one tab of the player-profile filter screen as a selectable, searchable list. onCreateView
 * reads the filter type and tab index from the arguments and asks the hosting
 * FilterPlayerProfileActivity for that type's options. When the list has items it builds a
 * FilterAdapter, and each tap toggles an item and reports back to the activity whether this tab
 * has any selection. When the list is empty, a placeholder is shown instead. onActivityCreated
 * then attaches a search watcher that swaps filtered results into the adapter. The host must be a
 * FilterPlayerProfileActivity, since every callback casts getActivity() to it.
 */
package com.norvirex.norvirex.filter;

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
import com.norvirex.norvirex.model.FilterModel;

import app.search.ApplyFilterListener;
import app.core.search.filter.FilterType;
import app.util.AppUtils;
import com.orhanobut.logger.Logger;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class FilterPlayerProfileFragment extends Fragment implements View.OnClickListener{

        @BindView(R.id.recycle_filter)
        public IndexFastScrollRecyclerView recyclerView;

        @BindView(R.id.filter_progressBar)
        public ProgressBar progressBar;

        @BindView(R.id.txt_filter_error)
        public TextView txt_error;

        @BindView(R.id.edt_search)
        public EditText edtSearch;

        @BindView(R.id.img_tool_cross)
        public ImageView imgClear;

        @BindView(R.id.viewEmpty)
        public View viewEmpty;

        @BindView(R.id.tvTitle)
        public TextView tvTitle;

        @BindView(R.id.tvDetail)
        public TextView tvDetail;

        @BindView(R.id.ivImage)
        public ImageView ivImage;

        /**
         * Always the full option list for this tab; search results are handed only to the adapter,
         * so this list is what gets restored and what clearSelection walks.
         */
        public ArrayList<FilterModel> filterModels = new ArrayList<>();
        public FilterType filterType;
        /**
         * Tab index of this page in the activity, used whenever the tab's selected state is
         * reported.
         */
        public int position;
        public FilterAdapter adapter;
        /**
         * Stays null if the host does not implement ApplyFilterListener, because onAttach only
         * logs the failed cast.
         */
        public ApplyFilterListener applyFilterListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                View view = inflater.inflate(R.layout.filter_fragment, container, false);
                // Must run before any bound field is touched below; it fills the @BindView fields
                // from the inflated layout.
                ButterKnife.bind(this, view);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                imgClear.setOnClickListener(this);

            // The arguments must carry a serializable "filterType" and an int "position"; the
            // bundle is used without a null check.
            Bundle bundle = getArguments();
            filterType = (FilterType) bundle.getSerializable("filterType");
            position = bundle.getInt("position");
            filterModels = new ArrayList<>();

            // A filter type not listed here leaves the list empty, so the adapter setup below is
            // skipped.
            switch (filterType) {
                case INNINGS:
                    filterModels = ((FilterPlayerProfileActivity) getActivity()).getMatchTypes();
                    break;
                case BALL_TYPE:
                    filterModels = ((FilterPlayerProfileActivity) getActivity()).getBallTypes();
                    break;
                case OVERS:
                    filterModels = ((FilterPlayerProfileActivity) getActivity()).getOversList();
                    // For OVERS, YEARS and TOURNAMENT an empty list hides the index bar, shows the
                    // placeholder and marks the tab unselected; TEAMS and TOURNAMENT_CATEGORY
                    // instead hide the whole list and leave the tab state alone.
                    if (filterModels.size() == 0) {
                        recyclerView.setIndexBarVisibility(false);
                        showEmptyState(true,getString(R.string.error_book_ground));
                        ((FilterPlayerProfileActivity) getActivity()).setTabSelectedState(position,false);
                    }
                    break;
                case YEARS:
                    filterModels = ((FilterPlayerProfileActivity) getActivity()).getYearList();
                    if (filterModels.size() == 0) {
                        recyclerView.setIndexBarVisibility(false);
                        showEmptyState(true,getString(R.string.error_book_ground));

                        ((FilterPlayerProfileActivity) getActivity()).setTabSelectedState(position,false);
                    }
                    break;
                case TOURNAMENT:
                    filterModels = ((FilterPlayerProfileActivity) getActivity()).getTournamentList();
                    if (filterModels.size() == 0) {
                        recyclerView.setIndexBarVisibility(false);
                        showEmptyState(true,getString(R.string.error_no_tournament));
                        ((FilterPlayerProfileActivity) getActivity()).setTabSelectedState(position,false);
                    }
                    break;
                case TEAMS:
                    filterModels = ((FilterPlayerProfileActivity) getActivity()).getTeamList();
                    if (filterModels.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        showEmptyState(true,"No teams found");
                    }
                    break;
                case TOURNAMENT_CATEGORY:
                    filterModels = ((FilterPlayerProfileActivity) getActivity()).getTournamentCategoryList();
                    if (filterModels.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        showEmptyState(true,"No Tournament Category found");
                    }
                    break;
            }


            // ----- Check if not empty data ------------

            if (filterModels.size() > 0) {
                // Hides any placeholder, so a non-empty list always shows rows rather than the
                // empty card.
                showEmptyState(false, "");

                recyclerView.setVisibility(View.VISIBLE);

                // The last adapter argument is true only for the first tab when the activity is
                // showing a player profile.
                if (position == 0 && ((FilterPlayerProfileActivity) getActivity()).isPlayerProfile) {
                    adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filterModels, true,true);
                } else {
                    adapter = new FilterAdapter(getActivity(), R.layout.raw_filter, filterModels, true,false);
                }

                recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
                recyclerView.setIndexBarHighLateTextVisibility(true);
                recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
                recyclerView.setIndexBarColor(getString(R.string.index_bar_color));
                // The letter index bar appears only on longer lists: 24 items hide it, while 25 or
                // more keep it visible.
                if(filterModels.size()<25){
                    recyclerView.setIndexBarVisibility(false);
                }
                recyclerView.setAdapter(adapter);
                // The callback's position parameter is the tapped row, and it shadows the field,
                // hence the explicit FilterPlayerProfileFragment.this qualifiers for the adapter
                // and the tab index.
                recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Toggles the row, then reports the tab as selected exactly when the
                        // adapter's selected ids are non-empty, keeping the tab indicator in step
                        // with every tap.
                        FilterPlayerProfileFragment.this.adapter.toggleSelection(position);

                        ((FilterPlayerProfileActivity) getActivity()).setTabSelectedState(FilterPlayerProfileFragment.this.position,!AppUtils.isEmpty(FilterPlayerProfileFragment.this.adapter.getSelectedIds()));
                    }
                });

                ((FilterPlayerProfileActivity) getActivity()).setTabSelectedState(position,!AppUtils.isEmpty(adapter.getSelectedIds()));
            }
            return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_tool_cross:
                // Emptying the text goes through the TextWatcher below, which restores the full
                // list and shows the disabled clear icon.
                edtSearch.setText("");
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails when the host activity does not implement ApplyFilterListener; the
            // exception is caught and logged, not rethrown.
            applyFilterListener = (ApplyFilterListener) context;
        } catch (ClassCastException e) {
            Logger.d("TAG", "must implement ApplyFilter");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Added here, after onCreateView, so the adapter already exists when the list has items;
        // when the list was empty, the adapter stays null and typing does nothing.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                                if(adapter!=null) {
                    // Filtering starts at two non-blank characters: "ab" narrows the list, while
                    // "a" or a cleared box restores the full list. The clear icon is enabled for
                    // one character and disabled for zero; the query itself is passed untrimmed.
                    if (edtSearch.getText().toString().trim().length() >= 2) {
                        ArrayList<FilterModel> filterModels1 = searchModelsByName(edtSearch.getText().toString());
                        adapter.setNewData(filterModels1);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.setNewData(filterModels);
                        adapter.notifyDataSetChanged();
                        imgClear.setImageResource(R.drawable.ic_clear_enabled);
                        if (edtSearch.getText().toString().trim().length() == 0) {
                            imgClear.setImageResource(R.drawable.ic_clear_disabled);
                        }
                    }
                }
            }
        });
    }

    /**
     * Case-insensitive substring match over the full list, keeping the original order; e.g. "ind"
     * matches a name such as "India". Each model's name must be non-null.
     */
    public final ArrayList<FilterModel> searchModelsByName(String q) {
        String query = q.toLowerCase();
        final ArrayList<FilterModel> filterModelsList1 = new ArrayList<>();
        for (FilterModel model : filterModels) {
            final String text = model.getName().toLowerCase();
            if (text.contains(query)) {
                filterModelsList1.add(model);
            }
        }
        return filterModelsList1;
    }

    /**
     * Unchecks every model in the full list, including rows hidden by a search, then zeroes the
     * adapter's count and marks the tab unselected; it does nothing before an adapter exists.
     */
    public void clearSelection() {
        if(adapter!=null){
            for (int i = 0; i < filterModels.size(); i++) {
                filterModels.get(i).setCheck(false);
            }
            adapter.selectedCount=0;
            adapter.notifyDataSetChanged();
            ((FilterPlayerProfileActivity) getActivity()).setTabSelectedState(position,false);
        }

    }

    /**
     * Showing the placeholder always uses the same empty-card image, puts the message in the title
     * and hides the detail line; hiding it touches only the container.
     */
    public final void showEmptyState(boolean show, String message) {
        if (!show) {
            viewEmpty.setVisibility(View.GONE);
        } else {
            viewEmpty.setVisibility(View.VISIBLE);
            ivImage.setVisibility(View.VISIBLE);
            ivImage.setImageResource(R.drawable.tournament_match_empty_card);
            tvTitle.setText(message);
            tvDetail.setVisibility(View.GONE);
        }
    }
}
