/*
 * Scorecard batting adapter that fills one row per InningBattingDetail. When showHeader is set,
 * every row shows only the player name and blanks the stat cells. Otherwise each row shows runs,
 * balls, fours, sixes, strike rate, out type and minutes, and marks not-out batters while the
 * innings is active.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.model.InningBattingDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BattingAdapter extends BaseQuickAdapter<InningBattingDetail, BaseViewHolder> {

    public ArrayList<InningBattingDetail> details;
    /**
     * Any value above zero counts as an active innings. In that case not-out batters get an
     * asterisk, and the value passed to setGone for the out-type cell changes.
     */
    public int activeFlag;
    public DecimalFormat strikeRateFormat;
    public boolean showHeader;

    public BattingAdapter(int layoutId, ArrayList<InningBattingDetail> details, Activity activity, int activeFlag, boolean showHeaderRow) {
        super(layoutId, details);
        this.details = details;
        this.activeFlag = activeFlag;
        // Keeps two or three decimals: 133.3333 prints as "133.333" and 50 prints as "50.00".
        strikeRateFormat = new DecimalFormat("###0.00#");
        this.showHeader = showHeaderRow;
    }

    @Override
    public int getItemCount() {
        // Reports one more row than the detail list holds, so 11 batters give 12.
        return details.size() + 1;
    }

    @Override
    public void convert(BaseViewHolder helper, InningBattingDetail item) {
        LinearLayout layMain = (LinearLayout) helper.getView(R.id.layMain);
        layMain.setWeightSum(1.12f);

        if (showHeader) {
            helper.setText(com.norvirex.norvirex.R.id.txtName, item.getPlayerName());
            helper.setGone(com.norvirex.norvirex.R.id.txt_out_type, false);
            helper.setText(com.norvirex.norvirex.R.id.txtRun, "");
            helper.setText(com.norvirex.norvirex.R.id.txtBall, "");
            helper.setText(com.norvirex.norvirex.R.id.txt_four, "");
            helper.setText(com.norvirex.norvirex.R.id.txt_six, "");
            helper.setText(com.norvirex.norvirex.R.id.txt_sr, "");
            helper.setGone(com.norvirex.norvirex.R.id.img_line, true);

        } else {
            // A not-out batter shows as the name plus "*" only when activeFlag is above zero. The
            // out-type comparison ignores case.
            helper.setText(com.norvirex.norvirex.R.id.txtName, item.getPlayerName() + ((activeFlag > 0) && (item.getOutType().equalsIgnoreCase("not out")) ? "*" : ""));
            helper.setText(com.norvirex.norvirex.R.id.txt_out_type, item.getOutType());
            helper.setText(com.norvirex.norvirex.R.id.txtRun, "" + item.getTotalRun());
            helper.setText(com.norvirex.norvirex.R.id.txtBall, "" + item.getTotalBall());
            helper.setText(com.norvirex.norvirex.R.id.txt_four, "" + item.getFourRun());
            helper.setText(com.norvirex.norvirex.R.id.txt_six, "" + item.getSixRun());
            helper.setText(com.norvirex.norvirex.R.id.txt_sr, strikeRateFormat.format(item.getStrick()));
            helper.setGone(com.norvirex.norvirex.R.id.img_line, true);

            helper.setGone(com.norvirex.norvirex.R.id.txt_minutes, true);

            // Timed out and absent hurt always show "-", and so do zero or negative minutes. Only
            // a positive count is printed, so 45 minutes shows "45".
            if (item.getOutType().equalsIgnoreCase("timed out") || item.getOutType().equalsIgnoreCase("Absent hurt")) {
                helper.setText(com.norvirex.norvirex.R.id.txt_minutes, "-");
            } else if (item.getMinutes() > 0) {
                helper.setText(com.norvirex.norvirex.R.id.txt_minutes, String.valueOf(item.getMinutes()));
            } else {
                helper.setText(com.norvirex.norvirex.R.id.txt_minutes, "-");
            }
            helper.setGone(com.norvirex.norvirex.R.id.txt_out_type, (activeFlag > 0) ? true : false);

        }

    }

}
