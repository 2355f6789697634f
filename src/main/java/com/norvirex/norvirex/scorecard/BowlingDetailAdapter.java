/*
 * Scorecard bowling adapter that fills one row per InningBowlingDetail with overs, maidens, runs,
 * wickets, no-balls, wides and economy.
 */
package com.norvirex.norvirex.scorecard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.InningBowlingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BowlingDetailAdapter extends BaseQuickAdapter<InningBowlingDetail, BaseViewHolder> {

    public ArrayList<InningBowlingDetail> details;
    public DecimalFormat economyFormat;

    public BowlingDetailAdapter(int layoutId, ArrayList<InningBowlingDetail> details) {
        super(layoutId, details);
        this.details = details;
        // Economy shows two or three decimals, so 6.5 prints as "6.50".
        economyFormat = new DecimalFormat("###0.00#");
    }

    @Override
    public int getItemCount() {
        // One more than the number of bowlers, so 5 bowlers give 6 rows.
        return details.size() + 1;
    }

    @Override
    public void convert(BaseViewHolder helper, InningBowlingDetail item) {
        helper.setText(R.id.txtName, item.getPlayerName());
        helper.setText(R.id.txover, "" + item.getTotalOver());
        helper.setText(R.id.txtmadain, "" + item.getMaiden());
        helper.setText(R.id.txt_run, "" + item.getTotalRun());
        helper.setText(R.id.txt_wkt, item.getTotalWkt() + "");
        helper.setText(R.id.txt_nb, "" + item.getExtraTypeRunNoBall());
        helper.setText(R.id.txt_wb, "" + getTotalExtras(item));
        helper.setText(R.id.txt_eco, economyFormat.format(item.getEconomy()));
    }

    /**
     * The wide column shows wide runs plus the extra run, so 3 wides and 1 extra give 4.
     */
    public final int getTotalExtras(InningBowlingDetail item) {
        return item.getExtraTypeRunWide() + item.getExtraRun();
    }
}
