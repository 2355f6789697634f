package com.norvirex.norvirex.newsfeed;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MVPPLayerModel;

import app.util.AppUtils;

import java.util.List;

/** The daily top performers grid of the feed and of its story: each player's photo, name, team and total points. */
public class NewsFeedTopPerformersAdapter extends BaseQuickAdapter<MVPPLayerModel, BaseViewHolder> {
    private final Context context;

    public NewsFeedTopPerformersAdapter(int layoutResId, Context context, List<MVPPLayerModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, MVPPLayerModel item) {
        holder.setText(R.id.tvPlayerName, item.name);
        holder.setText(R.id.tvTeamName, item.teamName);
        holder.setText(R.id.tvPlayerValue, item.total);
        AppUtils.loadImage(context, item.profilePhoto, holder.getView(R.id.ivPlayerPhoto), true);
    }
}
