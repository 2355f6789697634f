package com.norvirex.norvirex.filter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.model.FilterModel;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of a filter list (raw_filter rows with a check box, raw_filter_radio rows with a radio button):
 * each FilterModel's name, ticked when isCheck. A multi-select list toggles rows; a single-select list keeps
 * one row ticked, at selectionIndex. A choice with a note shows an info button (ivInfo). The screens call the
 * same moves under several names.
 */
public class FilterAdapter extends BaseQuickAdapter<FilterModel, BaseViewHolder> {

    public final Context context;
    public boolean isMultiSelect;
    /** Set for the first (overs) filter of a player's own profile. */
    public boolean isPlayerProfileFilter;
    /** The ticked row of a single-select list, -1 for none. */
    public int selectionIndex = -1;
    /** How many rows are ticked. */
    public int selectedCount;

    public FilterAdapter(Context context, int layoutResId, List<FilterModel> data, boolean isMultiSelect, boolean isPlayerProfileFilter) {
        super(layoutResId, data);
        this.context = context;
        this.isMultiSelect = isMultiSelect;
        this.isPlayerProfileFilter = isPlayerProfileFilter;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isCheck()) {
                selectedCount++;
                selectionIndex = i;
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterModel item) {
        helper.setText(R.id.chkFilter, item.getName());
        helper.setChecked(R.id.chkFilter, item.isCheck());
        helper.setGone(R.id.ivInfo, !AppUtils.isEmptyString(item.getNote()));
        helper.addOnClickListener(R.id.ivInfo);
    }

    /** Ticks or unticks the row. */
    public void toggleSelection(int position) {
        FilterModel item = getData().get(position);
        item.setCheck(!item.isCheck());
        selectedCount += item.isCheck() ? 1 : -1;
        notifyDataSetChanged();
    }

    public void toggleItemCheck(int position) { toggleSelection(position); }
    public void toggleItem(int position) { toggleSelection(position); }
    public void toggleCheck(int position) { toggleSelection(position); }

    /** Ticks the row alone. */
    public void selectSingleItem(int position) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setCheck(i == position);
        }
        selectionIndex = position;
        selectedCount = position >= 0 && position < getData().size() ? 1 : 0;
        notifyDataSetChanged();
    }

    public void selectSingle(int position) { selectSingleItem(position); }
    public void selectItem(int position) { selectSingleItem(position); }
    public void select(int position) { selectSingleItem(position); }
    public void setSelectedPosition(int position) { selectSingleItem(position); }

    /** The ticked rows. */
    public List<FilterModel> getSelectedItems() {
        List<FilterModel> selected = new ArrayList<>();
        for (FilterModel item : getData()) {
            if (item.isCheck()) {
                selected.add(item);
            }
        }
        return selected;
    }

    public List<FilterModel> getCheckedItems() { return getSelectedItems(); }

    /** The ids of the ticked rows, comma separated ("" for none). */
    public String getSelectedIds() {
        StringBuilder ids = new StringBuilder();
        for (FilterModel item : getSelectedItems()) {
            ids.append(ids.length() > 0 ? "," : "").append(item.getId());
        }
        return ids.toString();
    }

    public String getCheckedIds() { return getSelectedIds(); }

    /** The ticked row of a single-select list, as the filter dialogs report it. */
    public Integer getSelectedValue() {
        return selectionIndex;
    }
}
