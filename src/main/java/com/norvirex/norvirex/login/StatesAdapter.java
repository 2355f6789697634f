package com.norvirex.norvirex.login;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.StatesModel;

import java.util.List;

/** Rows of statistics (a player's, a wagon wheel's, a match's, a scoreboard's changes): each row shows a stat's title and its value. */
public class StatesAdapter extends BaseQuickAdapter<StatesModel, BaseViewHolder> {
    private final Context context;

    public StatesAdapter(Context context, int layoutResId, List<StatesModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, StatesModel item) {
        holder.setText(R.id.tvTitle, item.getTitle());
        holder.setText(R.id.tvValue, item.getValue());
    }
}
