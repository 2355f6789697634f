/*
 * Shows a list of Player rows, binding only each player's photo into the row image and leaving the
 * other row views as the layout defines them.
 */
package com.norvirex.norvirex.insights;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.model.Player;

import app.util.CricUtils;

import java.util.ArrayList;
import java.util.List;

public class UserProfileConnectionsAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    private List<Player> playerList = new ArrayList<>();

    public UserProfileConnectionsAdapter(int layoutResId, ArrayList<Player> playerList) {
        super(layoutResId, playerList);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Player item) {

        // Only a null photo falls back to the bundled placeholder drawable; any non-null value is
        // handed to CricUtils.loadImage along with the fixed flags and the "m" and "user_profile/"
        // strings.
        if (item.getPhoto() == null) {
            holder.setImageResource(R.id.imgPlayer, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            CricUtils.loadImage(mContext, item.getPhoto(), (ImageView) holder.getView(R.id.imgPlayer), true, true, -1, false,
                null, "m", "user_profile/");
        }
    }
}
