package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Team;

import app.util.AppUtils;

import java.util.List;

/** A tournament's teams on the boundary tracker: logo (a tap on it is a child click), place and name. */
public class BoundaryTeamLeaderBoardAdapter extends BaseQuickAdapter<Team, BaseViewHolder> {
    private final Context context;

    public BoundaryTeamLeaderBoardAdapter(Context context, int layoutResId, List<Team> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Team item) {
        helper.setText(R.id.tvBoundaryName, (helper.getAdapterPosition() + 1) + ". " + item.getName());
        helper.setText(R.id.tvBoundaryDetail, item.getCityName());
        ImageView logo = helper.getView(R.id.imgBoundary);
        if (AppUtils.isEmptyString(item.getTeamLogoUrl())) {
            logo.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImageFromUrl(context, item.getTeamLogoUrl(), logo, true, true, -1, false, null, "s", "team_logo/");
        }
        helper.addOnClickListener(R.id.imgBoundary);
    }
}
