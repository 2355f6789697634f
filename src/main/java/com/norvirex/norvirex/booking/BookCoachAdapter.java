package com.norvirex.norvirex.booking;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookCoachModel;

import app.util.AppUtils;

import java.util.List;

/**
 * Rows of the academy list: logo, name, address and city, with the contact action; the user's own
 * academies (isMyListing) show edit, delete and promote instead.
 */
public class BookCoachAdapter extends BaseQuickAdapter<BookCoachModel, BaseViewHolder> {
    public boolean isMyListing;

    public BookCoachAdapter(Context context, int layoutResId, List<BookCoachModel> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookCoachModel item) {
        holder.setText(R.id.tvTitle, item.getCenterName());
        holder.setText(R.id.tvDetail, BookingRows.place(item.getAddress(), item.getCityName()));
        if (!AppUtils.isEmptyString(item.getLogo())) {
            AppUtils.loadImage(mContext, item.getLogo(), holder.getView(R.id.ivImage), false);
        }
        BookingRows.bindActions(holder, isMyListing);
    }
}
