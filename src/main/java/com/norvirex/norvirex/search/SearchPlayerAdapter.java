package com.norvirex.norvirex.search;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

import app.util.AppUtils;

/** Rows of searched players (photo, name, city and skill); their Teams link is a child click. */
public class SearchPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    public boolean showSelection;
    private final Context context;

    public SearchPlayerAdapter(int layoutResId, List<Player> players, Context context, boolean showSelection) {
        super(layoutResId, players);
        this.context = context;
        this.showSelection = showSelection;
    }

    @Override
    protected void convert(BaseViewHolder holder, Player player) {
        holder.setText(R.id.tvPlayerName, player.getName());
        holder.setText(R.id.tvPlayerCity, AppUtils.isEmptyString(player.getPlayerSkill())
                ? player.getCityName() : player.getCityName() + " | " + player.getPlayerSkill());
        if (!AppUtils.isEmptyString(player.getPhoto())) {
            AppUtils.loadImage(mContext, player.getPhoto(), (ImageView) holder.getView(R.id.ivPlayer), true);
        } else {
            holder.setImageResource(R.id.ivPlayer, R.drawable.ic_placeholder_player);
        }
        holder.addOnClickListener(R.id.tvTeams);
    }
}
