/*
 * Binds each MatchOfficials item into a list row with name, city, an underlined remove link and a
 * profile photo or placeholder. Taps on the remove link go to the adapter's child click listener
 * rather than being handled here, and the constructor's list is also kept in officials.
 */
package com.norvirex.norvirex.search;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.bermudaCricket.R;
import app.util.AppUtils;
import com.norvirex.norvirex.model.MatchOfficials;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the added match officials, each with a remove action.
 */
public class AddLiveStreamerAdapter extends BaseQuickAdapter<MatchOfficials, BaseViewHolder> {

    public List<MatchOfficials> officials = new ArrayList<>();

    public AddLiveStreamerAdapter(int layoutResId, @Nullable List<MatchOfficials> data) {
        super(layoutResId, data);
        this.officials = data;
    }

    @Override
    public void convert(BaseViewHolder helper, MatchOfficials item) {
        helper.setText(R.id.tvPlayerName,item.getName());
        helper.setText(R.id.tvCity,item.getCityName());

        TextView btnRemove =(com.norvirex.android.view.TextView) helper.getView(R.id.tvRemove);
        // ORs in the underline flag so the paint flags already set on the view stay set.
        btnRemove.setPaintFlags(btnRemove.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        helper.addOnClickListener(R.id.tvRemove);
        // Only null uses the placeholder; an empty string still goes to loadImage.
        if (item.getProfilePhoto()!=null) {
           AppUtils.loadImage(mContext, item.getProfilePhoto(), (ImageView) helper.getView(com.norvirex.norvirex.R.id.imgPlayerLogo), false, false, -1, false, null, "m", "user_profile/");
        } else {
            helper.setImageResource(com.norvirex.norvirex.R.id.imgPlayerLogo, com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        }
    }
}
