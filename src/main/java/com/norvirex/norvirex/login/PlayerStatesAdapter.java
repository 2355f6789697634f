package com.norvirex.norvirex.login;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PlayerStatModel;

import java.util.List;

/** A player's stats by match type, one row each: the type and its values under the list's column headers. */
public class PlayerStatesAdapter extends BaseQuickAdapter<PlayerStatModel, BaseViewHolder> {
    public Context context;

    public PlayerStatesAdapter(Context context, int layoutResId, List<PlayerStatModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlayerStatModel item) {
        helper.setText(R.id.tvTitle, item.getMatchType());
        helper.setText(R.id.tvFirstColumn, item.getFirstColumn());
        helper.setText(R.id.tvSecondColumn, item.getSecondColumn());
        helper.setText(R.id.tvThirdColumn, item.getThirdColumn());
        helper.setText(R.id.tvOthers, item.getOtherColumn());
        // the columns without a value are hidden, as the list hides their headers
        helper.setGone(R.id.tvSecondColumn, item.getSecondColumn() != null);
        helper.setGone(R.id.tvThirdColumn, item.getThirdColumn() != null);
        helper.getView(R.id.tvOtherData).setVisibility(View.GONE);
    }
}
