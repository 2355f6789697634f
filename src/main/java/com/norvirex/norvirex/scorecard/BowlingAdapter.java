package com.norvirex.norvirex.scorecard;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Scorecard bowling rows (overs, maidens, runs, wickets, economy); with isBowling false the same
 * details are fall-of-wicket rows: the batsman, the score at the wicket as runs-wicket, and the over.
 */
public class BowlingAdapter extends BaseQuickAdapter<InningBowlingDetail, BaseViewHolder> {

    public boolean isBowling;
    public DecimalFormat economyFormat = new DecimalFormat("###0.00");

    public BowlingAdapter(int layoutId, ArrayList<InningBowlingDetail> details, Activity activity, boolean isBowling) {
        super(layoutId, details);
        this.isBowling = isBowling;
    }

    @Override
    public void convert(BaseViewHolder helper, InningBowlingDetail item) {
        helper.setText(R.id.txtName, item.getPlayerName());
        helper.setText(R.id.txover, item.getTotalOver());
        if (isBowling) {
            helper.setText(R.id.txtmadain, "" + item.getMaiden());
            helper.setText(R.id.txt_run, "" + item.getTotalRun());
            helper.setText(R.id.txt_wkt, "" + item.getTotalWkt());
            helper.setText(R.id.txt_eco, economyFormat.format(item.getEconomy()));
        } else {
            helper.setText(R.id.txt_run, item.getTotalRun() + "-" + item.getTotalWkt());
        }
    }
}
