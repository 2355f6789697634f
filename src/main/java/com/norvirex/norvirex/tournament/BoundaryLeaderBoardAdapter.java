package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import app.util.AppUtils;

import java.util.List;

/**
 * A tournament's boundary hitters: photo (a tap on it is a child click), name and team; with
 * showRank (the leaderboard) each name is preceded by its place.
 */
public class BoundaryLeaderBoardAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    private final Context context;
    private final boolean showRank;

    public BoundaryLeaderBoardAdapter(Context context, int layoutResId, List<Player> data, boolean showRank) {
        super(layoutResId, data);
        this.context = context;
        this.showRank = showRank;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player item) {
        String name = item.getPlayerName();
        helper.setText(R.id.tvBoundaryName, showRank ? (helper.getAdapterPosition() + 1) + ". " + name : name);
        helper.setText(R.id.tvBoundaryDetail, item.getTeamName());
        ImageView photo = helper.getView(R.id.imgBoundary);
        if (AppUtils.isEmptyString(item.getPhoto())) {
            photo.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImageFromUrl(context, item.getPhoto(), photo, true, true, -1, false, null, "s", "user_profile/");
        }
        helper.addOnClickListener(R.id.imgBoundary);
    }
}
