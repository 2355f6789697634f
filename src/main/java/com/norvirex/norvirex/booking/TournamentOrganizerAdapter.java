package com.norvirex.norvirex.booking;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookGroundModel;

import app.util.AppUtils;

import java.util.List;

/**
 * Rows of the tournament organiser list: photo, name, city and the count of tournaments organised,
 * with the contact action. searchText is the text the list was searched with ("" for none).
 */
public class TournamentOrganizerAdapter extends BaseQuickAdapter<BookGroundModel, BaseViewHolder> {
    private String searchText = "";

    public TournamentOrganizerAdapter(Context context, int layoutResId, List<BookGroundModel> data) {
        super(layoutResId, data);
        mContext = context;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookGroundModel item) {
        holder.setText(R.id.tvTitle, item.getName());
        holder.setText(R.id.tvDetail, BookingRows.place(item.getAddress(), item.getCityName()));
        holder.setText(R.id.tvCount, String.valueOf(item.getMatchCount()));
        holder.setGone(R.id.ivBadge, false);
        if (!AppUtils.isEmptyString(item.getProfilePhoto())) {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), holder.getView(R.id.img_pic), true);
        }
        BookingRows.bindActions(holder, false);
        holder.addOnClickListener(R.id.img_pic);
    }
}
