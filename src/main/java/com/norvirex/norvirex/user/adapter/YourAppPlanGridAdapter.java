package com.norvirex.norvirex.user.adapter;

import com.norvirex.norvirex.model.ProPlanFeatureGrid;
import com.norvirex.norvirex.model.ProPlanItem;

import java.util.List;

/** The feature grid of the own-app plans, as the Pro plans' grid; its selection may be set without a redraw. */
public class YourAppPlanGridAdapter extends ProPlanFeaturesGridAdapter {

    public YourAppPlanGridAdapter(int layoutResId, List<ProPlanFeatureGrid> data, List<ProPlanItem> plans) {
        super(layoutResId, data, plans);
    }

    public void setSelectedPositionSilently(int position) {
        selectedPosition = position;
    }
}
