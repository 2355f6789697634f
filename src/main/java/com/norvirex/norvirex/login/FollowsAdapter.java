package com.norvirex.norvirex.login;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;

import java.util.List;

import app.util.AppUtils;

/**
 * Players who liked or follow something, one row each: photo, name, skill and the follow button (Follow or
 * Following), which reports its taps as a child click. showAll tells that the list holds every kind of reaction.
 */
public class FollowsAdapter extends BaseQuickAdapter<Player, BaseViewHolder> {
    public Context context;
    public boolean showAll;

    public FollowsAdapter(Context context, int layoutResId, List<Player> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Player item) {
        helper.setText(R.id.tvPlayerName, item.getName());
        helper.setText(R.id.tvPlayerSkill, item.getPlayerSkill());
        helper.setText(R.id.btnFollow, item.getIsFollow() == 1 ? R.string.following : R.string.follow);
        helper.addOnClickListener(R.id.btnFollow);
        ImageView ivPlayer = helper.getView(R.id.ivPlayer);
        if (!AppUtils.isEmptyString(item.getPhoto())) {
            AppUtils.loadImage(mContext, item.getPhoto(), ivPlayer, true);
        } else {
            ivPlayer.setImageResource(R.drawable.ic_placeholder_player);
        }
    }
}
