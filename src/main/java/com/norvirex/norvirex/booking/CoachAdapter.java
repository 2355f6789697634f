package com.norvirex.norvirex.booking;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.TeamPlayers;

import app.util.AppUtils;

import java.util.List;

/** The coaches of an academy: photo, name and the coach's profile text (kept as the player's skills). */
public class CoachAdapter extends BaseQuickAdapter<TeamPlayers, BaseViewHolder> {

    public CoachAdapter(Context context, int layoutResId, List<TeamPlayers> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, TeamPlayers item) {
        holder.setText(R.id.tvTitle, item.getName());
        holder.setText(R.id.tvDetail, item.getPlayerSkills());
        if (!AppUtils.isEmptyString(item.getProfilePhoto())) {
            AppUtils.loadImage(mContext, item.getProfilePhoto(), holder.getView(R.id.ivImage), true);
        }
    }
}
