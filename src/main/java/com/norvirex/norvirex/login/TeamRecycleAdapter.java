package com.norvirex.norvirex.login;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.model.TeamData;

import java.util.List;

import app.util.AppUtils;

/** The teams of a list (teams around the user, an association's teams): logo and name per row. */
public class TeamRecycleAdapter extends BaseQuickAdapter<TeamData, BaseViewHolder> {

    public final Context context;

    public TeamRecycleAdapter(Context context, int layoutResId, List<TeamData> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TeamData team) {
        helper.setText(R.id.tvTeamName, team.getTeamName());
        AppUtils.loadImage(context, team.getLogo(), (ImageView) helper.getView(R.id.imgTeamLogo), true, true,
                R.drawable.select_team, false, null, "", "");
    }
}
