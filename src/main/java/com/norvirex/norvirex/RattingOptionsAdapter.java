package com.norvirex.norvirex;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One group of the rate-the-app dialog's score buttons (1 to 6, 7 to 10); the picked one (-1: none)
 * stands out in the app's colour.
 */
public class RattingOptionsAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private int selectedPosition = -1;

    public RattingOptionsAdapter(Context context, int layoutResId, List<Integer> ratings) {
        super(layoutResId, ratings);
    }

    @Override
    protected void convert(BaseViewHolder holder, Integer rating) {
        boolean selected = holder.getLayoutPosition() == selectedPosition;
        holder.setText(R.id.tvRating, String.valueOf(rating));
        holder.setBackgroundColor(R.id.tvRating, ContextCompat.getColor(mContext, selected ? R.color.colorPrimary : R.color.white));
        holder.setTextColor(R.id.tvRating, ContextCompat.getColor(mContext, selected ? R.color.white : R.color.colorPrimary));
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
