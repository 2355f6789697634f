package com.norvirex.norvirex.booking;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.StreamProviderModel;

import app.booking.slot.ResultCallback;
import app.util.AppUtils;

import java.util.List;

/**
 * Rows of the live-stream provider list: logo, company name, city and the count of matches
 * streamed. Each row shown is handed to the callback (when there is one), which reports it as
 * viewed; the user's own providers (isMyListing) show edit, delete and promote.
 */
public class StreamProviderAdapter extends BaseQuickAdapter<StreamProviderModel, BaseViewHolder> {
    public boolean isMyListing;
    private final ResultCallback callback;

    public StreamProviderAdapter(int layoutResId, List<StreamProviderModel> data, ResultCallback callback) {
        super(layoutResId, data);
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(BaseViewHolder holder, StreamProviderModel item) {
        holder.setText(R.id.tvTitle, item.getCompanyName());
        holder.setText(R.id.tvDetail, BookingRows.place(item.getAddress(), item.getCityName()));
        holder.setText(R.id.tvCount, AppUtils.isEmptyString(item.getMatchCount()) ? "" : item.getMatchCount());
        holder.setGone(R.id.ivBadge, false);
        if (!AppUtils.isEmptyString(item.getLogo())) {
            AppUtils.loadImage(mContext, item.getLogo(), holder.getView(R.id.img_pic), true);
        }
        BookingRows.bindActions(holder, isMyListing);
        holder.addOnClickListener(R.id.img_pic);
        if (callback != null) {
            callback.onResult(item);
        }
    }
}
