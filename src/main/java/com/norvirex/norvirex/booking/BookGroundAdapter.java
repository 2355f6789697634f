package com.norvirex.norvirex.booking;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookGroundModel;

import app.util.AppUtils;

import java.util.List;

/**
 * Rows of the ground list: photo, name, address and city, the price per match, with the contact
 * action and, where the ground takes bookings, "Book now"; the user's own grounds (isMyListing)
 * show edit, delete and promote instead.
 */
public class BookGroundAdapter extends BaseQuickAdapter<BookGroundModel, BaseViewHolder> {
    public boolean isMyListing;

    public BookGroundAdapter(Context context, int layoutResId, List<BookGroundModel> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookGroundModel item) {
        holder.setText(R.id.txt_name, item.getName());
        holder.setText(R.id.txt_location, BookingRows.place(item.getAddress(), item.getCityName()));
        holder.setText(R.id.txt_ground, AppUtils.isEmptyString(item.getPricePerMatch()) ? "" : item.getPricePerMatch());
        if (!AppUtils.isEmptyString(item.getProfilePhoto())) {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), holder.getView(R.id.img_bg), false);
        }
        BookingRows.bindActions(holder, isMyListing);
        holder.setGone(R.id.btnBook, !isMyListing && item.getIsAvailableForBooking() == 1);
        holder.addOnClickListener(R.id.btnBook);
    }
}
