package com.norvirex.norvirex.association;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.AssociationModel;

import app.util.AppUtils;

import java.util.List;

/**
 * Associations (or clubs) as rows: logo, name and city. Search results (isSearchResult) show the
 * name alone. tabPosition is the tab of the host list the rows belong to.
 */
public class AssociationAdapter extends BaseQuickAdapter<AssociationModel, BaseViewHolder> {
    private final Context context;
    private final boolean isSearchResult;
    public final int tabPosition;

    public AssociationAdapter(Context context, List<AssociationModel> data, boolean isSearchResult, int tabPosition) {
        super(R.layout.raw_association, data);
        this.context = context;
        this.isSearchResult = isSearchResult;
        this.tabPosition = tabPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, AssociationModel item) {
        helper.setText(R.id.tvAssociationName, item.getName());
        helper.setText(R.id.tvAssociationCity, item.getCityName());
        helper.setGone(R.id.tvAssociationCity, !isSearchResult);
        helper.setGone(R.id.imgAssociationLogo, !isSearchResult);
        ImageView logo = helper.getView(R.id.imgAssociationLogo);
        if (AppUtils.isEmptyString(item.getLogo())) {
            logo.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImageFromUrl(context, item.getLogo(), logo, true, true, -1, false, null, "s", "association/");
        }
    }
}
