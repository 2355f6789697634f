/*
 * Shows one tab's list of filter choices (match type, location, ball type, status, teams,
 * tournament or others) inside MatchFilterActivity. The list is read from the host activity
 * according to the "filterType" argument. onCreateView builds the list, its adapter and its click
 * handling. onActivityCreated then adds text search, which swaps the adapter's data between
 * filtered and full lists. Every selection change reports back through updateTabIcon with the
 * tab's "position" argument, so the host can mark the tab when anything is checked. The host must
 * be a MatchFilterActivity, and the arguments must carry both keys.
 */
package com.norvirex.norvirex.matches;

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

import app.search.ApplyFilterListener;
import app.core.search.filter.FilterType;
import app.util.AppUtils;
import com.orhanobut.logger.Logger;

import in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView;

import java.util.ArrayList;

public class MatchFilterFragment extends Fragment implements View.OnClickListener {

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

    @BindView(R.id.rel_top)
    public RelativeLayout rtlSearch;


    /**
     * Set in onAttach only when the host implements ApplyFilterListener; otherwise it stays null.
     */
    public ApplyFilterListener applyFilterListener;

    /**
     * Full list for this tab, as returned by the host activity. Searching never shrinks it;
     * filtered results are separate lists.
     */
    public ArrayList<FilterModel> filterModels = new ArrayList<>();
    public FilterType filterType;
    public FilterAdapter filterAdapter;
    /**
     * Index of this fragment's tab in the host, passed back to updateTabIcon.
     */
    public int position;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.filter_fragment, container, false);
        ButterKnife.bind(this, view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        imgClear.setOnClickListener(this);
        // There is no null check on the arguments, so the fragment must be created with a Bundle
        // holding "filterType" and "position". A null filterType would make the switch below
        // throw.
        Bundle bundle = this.getArguments();
        filterType = (FilterType) bundle.getSerializable("filterType");
        position = bundle.getInt("position");

        // The search bar starts hidden, and only the LOCATION case with a non-empty list shows it
        // again.
        rtlSearch.setVisibility(View.GONE);
        filterModels = new ArrayList<>();

        // Every case follows the same pattern: fetch the list from the host, and if it is empty,
        // hide the list and show the empty state with a type-specific message.
        switch (filterType) {
            case MATCH_TYPE:
                filterModels = ((MatchFilterActivity) getActivity()).getMatchTypeFilters();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No match inning found");
                }
                break;
            case LOCATION:
                filterModels = ((MatchFilterActivity) getActivity()).getLocationFilters();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No cities found");
                    rtlSearch.setVisibility(View.GONE);
                } else {
                    rtlSearch.setVisibility(View.VISIBLE);
                }
                break;
            case BALL_TYPE:
                filterModels = ((MatchFilterActivity) getActivity()).getBallTypeFilters();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No ball type found");
                }
                break;
            case STATUS:
                filterModels = ((MatchFilterActivity) getActivity()).getStatusFilters();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No match status found");
                }
                break;
            case TEAMS:
                filterModels = ((MatchFilterActivity) getActivity()).getTeamFilters();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No teams found");
                }
                break;
            case TOURNAMENT:
                filterModels = ((MatchFilterActivity) getActivity()).getTournamentFilters();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No tournament found");
                }
                break;

            case OTHERS:
                filterModels = ((MatchFilterActivity) getActivity()).getOtherFilters();
                if (filterModels.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    showEmptyState(true, "No data found");
                }
                break;
        }

        // The adapter, index bar and click handling are set up only for a non-empty list, so
        // filterAdapter stays null when the tab has nothing to show.
        if (filterModels.size() > 0) {
            showEmptyState(false, "");
            recyclerView.setVisibility(View.VISIBLE);

            // The multi-select flag is false only for STATUS, so a status tab allows one choice
            // while every other type allows several.
            filterAdapter = new FilterAdapter(getActivity(),
                    R.layout.raw_filter,
                    filterModels, !(filterType.equals(FilterType.STATUS)), false);

            recyclerView.setIndexbarHighLateTextColor(getString(R.string.bar_highlate_text_color));
            recyclerView.setIndexBarHighLateTextVisibility(true);
            recyclerView.setIndexBarTextColor(getString(R.string.bar_text_color));
            recyclerView.setIndexBarColor(getString(R.string.index_bar_color));

            // Below 25 items the alphabet index bar is hidden. At 25 or more it keeps the view's
            // own setting; for example, 24 teams show no bar and 25 do.
            if (filterModels.size() < 25) {
                recyclerView.setIndexBarVisibility(false);
            }

            recyclerView.setAdapter(filterAdapter);

            // Only the single-select STATUS list reapplies a previous choice through
            // selectSingleItem, so the adapter's single selection matches the checked model.
            if (filterType.equals(FilterType.STATUS)) {
                restoreCheckedItem();
            }

            recyclerView.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    super.onItemChildClick(adapter, view, position);
                    // Reads the note from the adapter's current data, which may be a search
                    // result, so the position matches what is on screen.
                    if (view.getId() == R.id.ivInfo) {
                        AppUtils.showInfoPopup(getActivity(), view, filterAdapter.getData().get(position).getNote(), null);
                    }
                }

                @Override
                public void onSimpleItemClick(BaseQuickAdapter adapter1, View view, int position) {
                    // MatchFilterFragment.this.position is used below because the callback's own
                    // position parameter, the row index, shadows the field.
                    if (filterAdapter.isMultiSelect) {
                        filterAdapter.toggleItem(position);
                    } else {
                        filterAdapter.selectSingleItem(position);
                    }

                    ((MatchFilterActivity) getActivity()).updateTabIcon(MatchFilterFragment.this.position, !AppUtils.isEmptyList(filterAdapter.getCheckedItems()));
                }
            });

            ((MatchFilterActivity) getActivity()).updateTabIcon(position, !AppUtils.isEmptyList(filterAdapter.getCheckedItems()));
        }

        // The tab icon shows as active whenever at least one item is checked after the click.
        return view;
    }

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

                // The length test uses trimmed text, but the search uses the raw text, so
                // surrounding spaces become part of the match. At two or more characters the
                // adapter shows matches. Below that it goes back to the full list.
                if (edtSearch.getText().toString().trim().length() >= 2) {
                    if (filterAdapter != null) {
                        ArrayList<FilterModel> tempModels = filterModelsByName(edtSearch.getText().toString());
                        filterAdapter.setNewData(tempModels);
                        filterAdapter.notifyDataSetChanged();
                        // Searching uses a higher threshold than the full list: 30 matches hide
                        // the bar during a search, but 30 unfiltered items show it.
                        updateIndexBarVisibility();
                    }

                } else {
                    filterAdapter.setNewData(filterModels);
                    filterAdapter.notifyDataSetChanged();
                    // Restores the same 25-item rule used when the list was first built.
                    recyclerView.setIndexBarVisibility(filterModels.size() >= 25);
                    imgClear.setImageResource(R.drawable.ic_clear_enabled);

                    if (edtSearch.getText().toString().trim().length() == 0) {
                        // The clear icon is shown as enabled for one character and as disabled
                        // only when the field is blank.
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
            // A host that does not implement ApplyFilterListener is only logged, so callers must
            // allow for a null listener.
            applyFilterListener = (ApplyFilterListener) context;
        } catch (ClassCastException e) {
            Logger.d("TAG", "must implement ApplyFilter");
        }
    }

    /**
     * Unchecks every model in the full list, not just the ones a search is showing, and then turns
     * off the tab icon. It does nothing when the tab was empty and no adapter was built.
     */
    public void clearCheckedFilters() {
        if (filterAdapter != null) {

            for (int i = 0; i < filterModels.size(); i++) {
                filterModels.get(i).setCheck(false);
            }

            filterAdapter.notifyDataSetChanged();
            ((MatchFilterActivity) getActivity()).updateTabIcon(position, false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == com.norvirex.bermudaCricket.R.id.img_tool_cross) {
            // Emptying the text fires the watcher above, which puts the full list back and
            // disables the clear icon.
            edtSearch.setText("");
        }
    }

    /**
     * Showing the empty state always uses the same image and hides the detail line; only the title
     * text changes with the message.
     */
    public final void showEmptyState(boolean isVisible, String message) {
        if (!isVisible) {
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
     * Case-insensitive substring match on the name; for example, "ind" matches "India" and
     * "Windies". The result holds the same model objects as filterModels, not copies.
     */
    public final ArrayList<FilterModel> filterModelsByName(String strSearch) {
        String searchTxt = strSearch.toLowerCase();
        ArrayList<FilterModel> tempModels = new ArrayList<>();
        for (FilterModel noti : filterModels) {
            if (noti.getName().toLowerCase().contains(searchTxt)) {
                tempModels.add(noti);
            }
        }
        return tempModels;
    }

    /**
     * Applies only the first checked model and then stops; if nothing is checked, the adapter is
     * left unchanged.
     */
    public final void restoreCheckedItem() {
        for (int i = 0; i < filterModels.size(); i++) {
            if (filterModels.get(i).isCheck()) {
                filterAdapter.selectSingleItem(i);
                filterAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    public final void updateIndexBarVisibility() {

        // The index bar shows only above 40 visible items; with no adapter it is hidden.
        if (filterAdapter != null && filterAdapter.getData().size() > 40) {
            recyclerView.setIndexBarVisibility(true);
        } else {
            recyclerView.setIndexBarVisibility(false);
        }
    }

}
