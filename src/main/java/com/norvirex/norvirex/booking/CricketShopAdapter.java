package com.norvirex.norvirex.booking;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.CricketShopsModel;

import app.util.AppUtils;

import java.util.List;

/**
 * Rows of the cricket shop list: logo, shop name, address and city, with the contact action; the
 * user's own shops (myListing) show edit, delete and promote instead.
 */
public class CricketShopAdapter extends BaseQuickAdapter<CricketShopsModel, BaseViewHolder> {
    private boolean myListing;

    public CricketShopAdapter(int layoutResId, List<CricketShopsModel> data) {
        super(layoutResId, data);
    }

    public void setMyListing(boolean myListing) {
        this.myListing = myListing;
    }

    @Override
    protected void convert(BaseViewHolder holder, CricketShopsModel item) {
        holder.setText(R.id.tvTitle, item.getShopName());
        holder.setText(R.id.tvDetail, BookingRows.place(item.getAddress(), item.getCityName()));
        if (!AppUtils.isEmptyString(item.getLogo())) {
            AppUtils.loadImage(mContext, item.getLogo(), holder.getView(R.id.ivImage), false);
        }
        BookingRows.bindActions(holder, myListing);
    }
}
