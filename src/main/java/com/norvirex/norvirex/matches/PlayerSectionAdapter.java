package com.norvirex.norvirex.matches;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Player;
import com.norvirex.norvirex.model.PlayerSection;

import java.util.List;

import app.util.AppUtils;

/**
 * A team's players under section headers: a header shows its title; a player row shows the photo, name and
 * skill, and its follow button (btnModify) reports its clicks as a child click.
 */
public class PlayerSectionAdapter extends BaseSectionQuickAdapter<PlayerSection, BaseViewHolder> {
    public Context context;

    public PlayerSectionAdapter(int layoutResId, int sectionHeadResId, List<PlayerSection> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, PlayerSection item) {
        helper.setText(R.id.tvTitle, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayerSection item) {
        Player player = item.t;
        helper.setText(R.id.tvPlayerName, player.getName());
        helper.setText(R.id.tvPlayerSkill, player.getPlayerSkill());
        helper.setText(R.id.btnModify, player.getIsFollow() == 1 ? R.string.following : R.string.follow);
        helper.addOnClickListener(R.id.btnModify);
        ImageView ivPlayer = helper.getView(R.id.ivPlayer);
        if (!AppUtils.isEmptyString(player.getPhoto())) {
            AppUtils.loadImage(mContext, player.getPhoto(), ivPlayer, false, false, -1, false, null, "m", "user_profile/");
        } else {
            ivPlayer.setImageResource(R.drawable.ic_placeholder_player);
        }
    }
}
