package com.norvirex.norvirex.matches;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

/**
 * Players as cards to pick from (captain, keeper, substitute, a player for video analysis). With isMultiSelect
 * a tap toggles the player in the selection; else the tapped player becomes the one selectedPlayer
 * (at selectedPos). The selected cards show their tick.
 */
public class PlayerAdapterNew extends BaseQuickAdapter<Player, BaseViewHolder> {
    public Context context;
    public boolean horizontal;
    public boolean isMultiSelect;
    public int selectedPos = -1;
    public Player selectedPlayer;
    public List<Player> selectedPlayers = new ArrayList<>();

    public PlayerAdapterNew(int layoutResId, List<Player> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player item) {
        helper.setText(R.id.tvPlayerName, item.getName());
        helper.setGone(R.id.ivProTag, item.getIsPlayerPro() == 1);
        ImageView imgPlayer = helper.getView(R.id.imgPlayer);
        if (item.getPhoto() != null) {
            AppUtils.loadImage(mContext, item.getPhoto(), imgPlayer, false, false, -1, false, null, "m", "user_profile/");
        } else {
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player);
        }
        boolean selected = isMultiSelect ? selectedPlayers.contains(item) : helper.getLayoutPosition() == selectedPos;
        helper.setVisible(R.id.ivSelected, selected);
    }

    /** Selects the tapped player (or toggles it, with isMultiSelect) and redraws the cards. */
    public void selectPlayer(View view, Player player, int position) {
        if (isMultiSelect) {
            if (!selectedPlayers.remove(player)) {
                selectedPlayers.add(player);
            }
        } else {
            selectedPos = position;
            selectedPlayer = player;
        }
        notifyDataSetChanged();
    }

    public List<Player> getSelectedPlayers() {
        return selectedPlayers;
    }
}
