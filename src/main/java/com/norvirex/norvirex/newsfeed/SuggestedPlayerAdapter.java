package com.norvirex.norvirex.newsfeed;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed's carousel of players suggested to follow: photo, name, city and a follow button (showing
 * "Following" once followed), with a cross to remove the suggestion when removable. The whole list
 * (players) is kept apart from the rows shown, for the "view more" screen.
 */
public class SuggestedPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    private final Context context;
    private final boolean removable;
    public List<Player> players = new ArrayList<>();

    public SuggestedPlayerAdapter(int layoutResId, Context context, List<Player> data, boolean removable) {
        super(layoutResId, data);
        this.context = context;
        this.removable = removable;
        if (data != null) {
            players = data;
        }
    }

    public void setAllPlayers(List<Player> allPlayers) {
        if (allPlayers != null) {
            players = allPlayers;
        }
    }

    public List<Player> getPlayers() {
        return players;
    }

    @Override
    protected void convert(BaseViewHolder holder, Player player) {
        holder.setText(R.id.tvPlayerName, player.getName());
        holder.setText(R.id.tvCity, player.getCityName());
        holder.setText(R.id.btnFollow, player.getIsFollow() == 1 ? R.string.following : R.string.follow);
        holder.setGone(R.id.ivCross, removable);
        AppUtils.loadImage(context, player.getPhoto(), holder.getView(R.id.ivPlayerPhoto), true);
        holder.addOnClickListener(R.id.btnFollow, R.id.ivCross);
    }
}
