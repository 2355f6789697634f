package com.norvirex.norvirex.booking;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.BookGroundModel;

import app.util.AppUtils;

import java.util.List;

/**
 * Rows of the umpire, scorer and commentator lists (contactType "1", "2", "3"): photo, name, city,
 * the count of matches done ("12 Umpired") and the certified badge, with the contact action.
 */
public class BookUmpireAdapter extends BaseQuickAdapter<BookGroundModel, BaseViewHolder> {
    public final String contactType;
    private String countLabel = "";

    public BookUmpireAdapter(Context context, int layoutResId, List<BookGroundModel> data, String contactType) {
        super(layoutResId, data);
        mContext = context;
        this.contactType = contactType;
    }

    public void setCountLabel(String countLabel) {
        this.countLabel = countLabel;
    }

    @Override
    protected void convert(BaseViewHolder holder, BookGroundModel item) {
        holder.setText(R.id.tvTitle, item.getName());
        holder.setText(R.id.tvDetail, BookingRows.place(item.getAddress(), item.getCityName()));
        holder.setText(R.id.tvCount, item.getMatchCount() + " " + countLabel);
        holder.setGone(R.id.ivBadge, item.getCertifiedUmpire() == 1);
        if (!AppUtils.isEmptyString(item.getProfilePhoto())) {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), holder.getView(R.id.img_pic), true);
        }
        BookingRows.bindActions(holder, false);
        holder.addOnClickListener(R.id.img_pic, R.id.ivBadge);
    }
}
