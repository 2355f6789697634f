package com.norvirex.norvirex.booking;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.EcoSystemModel;

import app.util.AppUtils;

import java.util.List;

/**
 * Cards of the cricket ecosystem (grounds, academies, shops ...), of the Pro landing's partners
 * (isProLanding) and of the kinds of "looking for" post: each card's title, icon and colour.
 */
public class EcoSystemAdapter extends BaseQuickAdapter<EcoSystemModel, BaseViewHolder> {
    public boolean isProLanding;

    public EcoSystemAdapter(int layoutResId, List<EcoSystemModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, EcoSystemModel item) {
        holder.setText(R.id.tvTitle, item.isMyDisplay == 1 && !isProLanding && !AppUtils.isEmptyString(item.myTitle) ? item.myTitle : item.title);
        if (!AppUtils.isEmptyString(item.icon)) {
            AppUtils.loadImage(mContext, item.icon, holder.getView(R.id.ivIcon), false);
        }
        if (item.color != null && item.color.matches("#[0-9a-fA-F]{6}([0-9a-fA-F]{2})?")) {
            holder.setBackgroundColor(R.id.layMain, Color.parseColor(item.color));
        }
    }
}
