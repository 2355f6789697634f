package com.norvirex.norvirex.marketplace.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.marketplace.model.MarketPlacePlan;

import java.util.List;

/**
 * The paid plans of the market place and of job posts, one card each: the plan's type and price,
 * and a tick on the plan that is picked. The screens read the picked plan back through
 * getSelectedPosition().
 */
public class MarketPlacePlanAdapter extends BaseQuickAdapter<MarketPlacePlan, BaseViewHolder> {

    private final boolean showPrice;
    private boolean showSelection;
    private boolean landingMode;
    private int selectedPosition;

    public MarketPlacePlanAdapter(int layoutResId, Context context, List<MarketPlacePlan> data, boolean showPrice) {
        super(layoutResId, data);
        this.mContext = context;
        this.showPrice = showPrice;
    }

    @Override
    protected void convert(BaseViewHolder holder, MarketPlacePlan plan) {
        holder.setText(R.id.tvPlanType, plan.getPlanName() != null ? plan.getPlanName() : plan.getPlanType());
        holder.setText(R.id.tvPlanPrice, plan.getPlanPrice());
        holder.setGone(R.id.tvPlanPrice, showPrice);
        // The plan screens always mark the pick; the landing pages only when asked to.
        boolean marked = (showSelection || !landingMode) && holder.getAdapterPosition() == selectedPosition;
        holder.setGone(R.id.imgSelected, marked);
        holder.getView(R.id.cvSelectedBackground).setVisibility(marked ? View.VISIBLE : View.INVISIBLE);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    /** Picks the plan at position, as a tap on its card does. */
    public void selectPlan(int position) {
        setSelectedPosition(position);
    }

    public void setSelectedPlan(int position) {
        setSelectedPosition(position);
    }

    public boolean isShowSelection() {
        return showSelection;
    }

    public void setShowSelection(boolean showSelection) {
        this.showSelection = showSelection;
        notifyDataSetChanged();
    }

    public boolean isLandingMode() {
        return landingMode;
    }

    public void setLandingMode(boolean landingMode) {
        this.landingMode = landingMode;
        notifyDataSetChanged();
    }
}
