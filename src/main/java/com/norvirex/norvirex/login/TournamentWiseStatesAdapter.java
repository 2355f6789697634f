package com.norvirex.norvirex.login;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.StatesModel;
import com.norvirex.norvirex.model.TournamentWiseStatModel;

import java.util.List;

/**
 * A player's stats tournament by tournament: the tournament's name and its first four stats under the column
 * headers; the rest ("title: value" lines) sit in tvOtherData, which a tap on the row opens and closes.
 */
public class TournamentWiseStatesAdapter extends BaseQuickAdapter<TournamentWiseStatModel, BaseViewHolder> {
    public Context context;

    public TournamentWiseStatesAdapter(Context context, int layoutResId, List<TournamentWiseStatModel> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TournamentWiseStatModel item) {
        List<StatesModel> stats = item.getStatsData();
        helper.setText(R.id.tvTitle, item.getTournamentName());
        helper.setText(R.id.tvFirstColumn, valueAt(stats, 0));
        helper.setText(R.id.tvSecondColumn, valueAt(stats, 1));
        helper.setText(R.id.tvThirdColumn, valueAt(stats, 2));
        helper.setText(R.id.tvOthers, valueAt(stats, 3));
        StringBuilder others = new StringBuilder();
        for (int i = 4; i < stats.size(); i++) {
            if (others.length() > 0) others.append('\n');
            others.append(stats.get(i).getTitle()).append(": ").append(stats.get(i).getValue());
        }
        helper.setText(R.id.tvOtherData, others.toString());
        helper.getView(R.id.tvOtherData).setVisibility(View.GONE);
    }

    static String valueAt(List<StatesModel> stats, int index) {
        return index < stats.size() ? stats.get(index).getValue() : "";
    }
}
