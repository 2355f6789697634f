/*
 * Recycler adapter that shows each video id string as a numbered ball video row.
 */
package com.norvirex.norvirex.scorecard;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;

import java.util.List;

public class BallVideoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public Context context;

    public BallVideoAdapter(Context context, List<String> data, int layoutResId) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // The label uses the 1-based layout position, so the first row gets ball_video formatted
        // with "1". The id string itself is never displayed.
        helper.setText(R.id.tvStreamName, context.getString(R.string.ball_video, String.valueOf(helper.getLayoutPosition() + 1)));
        helper.setGone(com.norvirex.bermudaCricket.R.id.ivPlay, true);
    }
}
