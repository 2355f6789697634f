package com.norvirex.norvirex.login;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.AwardModel;

import java.util.List;

/**
 * A player's awards (of the player entityId), one card each: the award, the match or tournament and the date;
 * the card (layShare) is what its share button (llShare, a child click) shares as a picture.
 */
public class AwardsAdapter extends BaseQuickAdapter<AwardModel, BaseViewHolder> {
    public Context context;
    public int entityId;

    public AwardsAdapter(Context context, int layoutResId, List<AwardModel> data, int entityId) {
        super(layoutResId, data);
        this.context = context;
        this.entityId = entityId;
    }

    @Override
    protected void convert(BaseViewHolder helper, AwardModel item) {
        helper.setText(R.id.tvAwardName, item.getAwardName());
        helper.setText(R.id.tvTitle, item.getTitle());
        helper.setText(R.id.tvDate, item.getDate());
        helper.addOnClickListener(R.id.llShare);
    }
}
