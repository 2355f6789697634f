package com.norvirex.norvirex.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.ProPlanFeatureGrid;
import com.norvirex.norvirex.model.ProPlanItem;

import java.util.List;

/** The Pro plans' feature grid: each feature with what the selected plan gives of it; it follows the plan picked. */
public class ProPlanFeaturesGridAdapter extends BaseQuickAdapter<ProPlanFeatureGrid, BaseViewHolder> {
    public List<ProPlanItem> plans;
    protected int selectedPosition;

    public ProPlanFeaturesGridAdapter(int layoutResId, List<ProPlanFeatureGrid> data, List<ProPlanItem> plans) {
        super(layoutResId, data);
        this.plans = plans;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProPlanFeatureGrid item) {
        helper.setText(R.id.tvFeatureName, item.title);
        helper.setText(R.id.tvFeatureValue, item.valueFor(selectedPosition));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void updateSelectedPosition(int position) {
        setSelectedPosition(position);
    }

    public void setInitialPosition(Integer position) {
        setSelectedPosition(position == null ? 0 : position);
    }

    public void setDefaultSelection(int position) {
        setSelectedPosition(position);
    }
}
