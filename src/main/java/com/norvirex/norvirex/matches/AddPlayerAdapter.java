/*
 * Shows each Player as a list row. BaseQuickAdapter calls convert with the row's holder each time
 * a row is bound. convert fills name and city, underlines the remove link and reports its clicks
 * through the adapter's child-click listener. It then sets the pro tag's visibility and fills the
 * photo or a placeholder.
 */
package com.norvirex.norvirex.matches;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.model.Player;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AddPlayerAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {

    /**
     * Holds the same list object that was passed to the constructor.
     */
    public List<Player> players;

    public AddPlayerAdapter(int layoutResId, List<Player> data) {
        super(layoutResId, data);
        players = data;
        new ArrayList<>();
    }

    @Override
    public void convert(final BaseViewHolder helper, final Player item) {

        helper.setText(R.id.tvPlayerName, item.getName());
        helper.setText(R.id.tvCity, item.getCityName());
        TextView tvRemove = (com.norvirex.android.view.TextView) helper.getView(R.id.tvRemove);
        // ORs in the underline flag so the font flags already on the view are kept.
        tvRemove.setPaintFlags(tvRemove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        helper.addOnClickListener(R.id.tvRemove);
        // The tag is shown only when getIsPlayerPro() is exactly 1. For example, 0 or 2 hides it
        // with GONE, so it takes no space.
        helper.setGone(R.id.ivProTag,item.getIsPlayerPro()==1);

        ImageView imgPlayer = helper.getView(com.norvirex.norvirex.R.id.imgPlayerLogo);

        // Only a null photo gets the placeholder drawable; any other value goes to
        // AppUtils.loadImage.
        if (item.getPhoto() != null) {
            AppUtils.loadImage(mContext, item.getPhoto(), imgPlayer, false, false, -1, false, null, "m", "user_profile/");
        } else {
            helper.setImageResource(com.norvirex.norvirex.R.id.imgPlayerLogo, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        }

    }

}
