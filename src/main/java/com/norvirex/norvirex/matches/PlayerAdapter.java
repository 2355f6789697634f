package com.norvirex.norvirex.matches;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

/**
 * A list or grid of players (a team's players, my players, a search's players). A tap picks a player: with
 * isMultiSelect it toggles the player among selectedItems, else the player becomes selectedPlayer. The flags
 * tell how the list is used (read only, editable squad, view only...); picked players show their tick.
 */
public class PlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public Context context;
    public int viewType;
    public boolean isCheckable;
    public boolean isEditable;
    public boolean isMultiSelect;
    public boolean isReadOnly;
    public boolean isSelectable;
    public boolean isEditMode;
    public boolean isViewOnly;
    public ArrayList<Player> selectedItems = new ArrayList<>();
    public Player selectedPlayer;

    public PlayerAdapter(int layoutResId, List<Player> data, Context context) {
        this(layoutResId, data, context, 0);
    }

    public PlayerAdapter(int layoutResId, List<Player> data, Context context, int viewType) {
        super(layoutResId, data);
        this.context = context;
        this.viewType = viewType;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player item) {
        TextView tvPlayerName = helper.getView(R.id.tvPlayerName);
        if (tvPlayerName != null) {
            tvPlayerName.setText(item.getName());
        }
        ImageView ivPlayer = helper.getView(R.id.ivPlayer);
        if (ivPlayer != null) {
            if (!AppUtils.isEmptyString(item.getPhoto())) {
                AppUtils.loadImage(mContext, item.getPhoto(), ivPlayer, false, false, -1, false, null, "m", "user_profile/");
            } else {
                ivPlayer.setImageResource(R.drawable.ic_placeholder_player);
            }
        }
        View ivSelected = helper.getView(R.id.ivSelected);
        if (ivSelected != null) {
            ivSelected.setVisibility(isSelected(item) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public boolean isSelected(Player player) {
        return isMultiSelect ? selectedItems.contains(player) : player == selectedPlayer;
    }

    /** Picks the tapped player: toggles it among the picked ones (multi-select) or makes it the one picked. */
    public void toggleSelection(View view, Player player, int position) {
        if (isMultiSelect) {
            if (!selectedItems.remove(player)) {
                selectedItems.add(player);
            }
        } else {
            selectedPlayer = player == selectedPlayer ? null : player;
            selectedItems.clear();
            if (selectedPlayer != null) selectedItems.add(selectedPlayer);
        }
        notifyDataSetChanged();
    }

    public void selectPlayer(View view, Player player, int position) {
        toggleSelection(view, player, position);
    }

    public ArrayList<Player> getSelectedPlayers() {
        return selectedItems;
    }

    /** Hands the picked players back to the screen that asked for them ("player_list") and closes it. */
    public void addSelectedPlayers(Activity activity) {
        ArrayList<Player> players = new ArrayList<>(selectedItems);
        if (players.isEmpty() && selectedPlayer != null) {
            players.add(selectedPlayer);
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("player_list", players);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public void reload() {
        notifyDataSetChanged();
    }
}
