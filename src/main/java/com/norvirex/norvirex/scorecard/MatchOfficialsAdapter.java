package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.MatchOfficials;

import org.json.JSONObject;

import java.util.List;

import app.util.CricUtils;

/**
 * Lists the officials of a match (umpires, scorers, referee, commentators...): photo, name, role and
 * city, with a rate link (tvRate, a child click) that reads "Edit" once the user has rated the official.
 */
public class MatchOfficialsAdapter extends BaseQuickAdapter<MatchOfficials, BaseViewHolder> {
    /** The match summary of the host scoreboard, set by the info tab when it loads. */
    public JSONObject scoreBoardData;

    public MatchOfficialsAdapter(int layoutResId, List<MatchOfficials> data, Activity activity) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchOfficials item) {
        helper.setText(R.id.tvOfficialName, item.getName());
        helper.setText(R.id.tvOfficialType, item.getMatchServiceType());
        helper.setText(R.id.tvOfficialCity, item.getCityName());
        helper.setText(R.id.tvRate, item.getUserRatingId() > 0 ? mContext.getString(R.string.edit)
                : mContext.getString(R.string.rate_and_review));
        ImageView ivOfficial = helper.getView(R.id.ivOfficial);
        if (CricUtils.isEmpty(item.getProfilePhoto())) {
            ivOfficial.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            CricUtils.loadImage(mContext, item.getProfilePhoto(), ivOfficial, true, true, -1, false, null, "s", "services_media/");
        }
        helper.addOnClickListener(R.id.tvRate);
    }
}
