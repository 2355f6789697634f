package com.norvirex.norvirex.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

import app.util.AppUtils;

/**
 * A list of players (name and photo) of which the user picks one: the picked row is marked and
 * selectedPlayer holds it. A list built as not selectable only shows the players.
 */
public class PlayerSelectionAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public Player selectedPlayer;
    public boolean singleSelection = true;
    private final boolean selectable;
    private int selectedPosition = -1;

    public PlayerSelectionAdapter(Context context, int layoutResId, List<Player> data, boolean selectable) {
        super(layoutResId, data);
        mContext = context;
        this.selectable = selectable;
    }

    public PlayerSelectionAdapter(int layoutResId, List<Player> data, Context context) {
        this(context, layoutResId, data, true);
    }

    @Override
    protected void convert(BaseViewHolder helper, Player player) {
        TextView tvName = helper.getView(R.id.tvPlayerName);
        if (tvName != null) tvName.setText(player.getName());
        ImageView ivPlayer = helper.getView(R.id.ivPlayer);
        if (ivPlayer != null) AppUtils.loadImage(mContext, player.getPhoto(), ivPlayer, true);
        boolean selected = selectable && helper.getAdapterPosition() == selectedPosition;
        helper.itemView.setSelected(selected);
        View ivSelected = helper.getView(R.id.ivSelected);
        if (ivSelected != null) ivSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    /** Marks the player at the position as the picked one; picking it again un-picks it unless singleSelection is set. */
    public void selectItem(int position) {
        if (!selectable || position < 0 || position >= getData().size()) return;
        if (position == selectedPosition && !singleSelection) {
            selectedPosition = -1;
            selectedPlayer = null;
        } else {
            selectedPosition = position;
            selectedPlayer = getData().get(position);
        }
        notifyDataSetChanged();
    }

    public void selectPlayer(int position) {
        selectItem(position);
    }

    public void selectPosition(int position) {
        selectItem(position);
    }
}
