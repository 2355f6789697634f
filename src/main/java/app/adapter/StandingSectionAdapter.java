/*
 * Binds cricket standings to a sectioned list: each section head shows a group name, and each row
 * shows one team's matches, wins, losses, ties or draws, no-results, points and rate. standingType
 * 2 swaps the tie and net run rate columns for draws and quotient, in both the rows and the head
 * labels. Rows get alternating backgrounds, an underlined rate cell when more detail exists, a
 * click listener on that cell, and a win colour on the team name for the first rows of one set id.
 */
package app.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.StandingSection;

import java.util.List;
import androidx.core.content.ContextCompat;

public class StandingSectionAdapter extends BaseSectionQuickAdapter<StandingSection, BaseViewHolder> {

    public int highlightId;
    public int standingType;

    public StandingSectionAdapter(int layoutResId, int sectionHeadResId, List<StandingSection> data, int highLightTeam, int standingType) {
        super(layoutResId, sectionHeadResId, data);
        this.highlightId = highLightTeam;
        this.standingType = standingType;
    }

    @Override
    public void convert(BaseViewHolder helper, StandingSection item) {
        // For type 2 the tied column shows drawn and the rate column shows the quotient. Every
        // other type shows tied and net run rate.
        if (standingType == 2) {
            helper.setText(R.id.txtStandingTeam, item.t.getTeamName())
                    .setText(com.norvirex.bermudaCricket.R.id.tvMatches, String.valueOf(item.t.getMatches()))
                    .setText(R.id.tvWon, item.t.getWon())
                    .setText(R.id.tvLost, item.t.getLost())
                    .setText(R.id.tvTied, item.t.getDrawn())
                    .setText(R.id.tvNR, item.t.getNoResult())
                    .setText(R.id.tvPoints, item.t.getPoints())
                    .setText(R.id.tvNetRR, item.t.getQuotient());
        } else {
            helper.setText(R.id.txtStandingTeam, item.t.getTeamName())
                    .setText(com.norvirex.bermudaCricket.R.id.tvMatches, String.valueOf(item.t.getMatches()))
                    .setText(R.id.tvWon, item.t.getWon())
                    .setText(R.id.tvLost, item.t.getLost())
                    .setText(R.id.tvTied, item.t.getTied())
                    .setText(R.id.tvNR, item.t.getNoResult())
                    .setText(R.id.tvPoints, item.t.getPoints())
                    .setText(R.id.tvNetRR, item.t.getNetRr());
        }
        TextView tvNetRR = (com.norvirex.android.view.TextView) helper.getView(R.id.tvNetRR);
        // A recycled row may still carry the underline of the row it showed before.
        tvNetRR.setPaintFlags(tvNetRR.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        // If matches is not a whole number, parseInt throws here. The catch then skips both the
        // underline and the click listener for that row.
        try {
            // set underline text for net rr
            if (Integer.parseInt(item.t.getMatches()) > 0 && item.t.getMoreInfo() != null) {
                tvNetRR.setPaintFlags(tvNetRR.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
            // set click event for net rr textview
            helper.addOnClickListener(R.id.tvNetRR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Layout position counts every row in the list, section heads included, so the shading
        // alternates over the whole list.
        if (helper.getLayoutPosition() % 2 == 0) {
            helper.itemView.setBackgroundResource(R.color.white_50_opacity);
        } else {
            helper.itemView.setBackgroundResource(R.color.white);
        }

        // Only when highlightId is this fixed id do the rows at layout positions 0 through 4 get
        // the win colour. Every other row is reset to black, which clears any colour left on a
        // recycled row.
        if (highlightId == 60214 && helper.getLayoutPosition() <= 4) {
            helper.setTextColor(R.id.txtStandingTeam, ContextCompat.getColor(mContext, R.color.win_team));
        } else {
            helper.setTextColor(R.id.txtStandingTeam, ContextCompat.getColor(mContext, R.color.black_text));
        }
    }

    @Override
    public void convertHead(BaseViewHolder helper, StandingSection section) {
        // The head labels change only for type 2. Other types keep the layout's own labels.
        helper.setText(R.id.txtStandingGroup, section.header);
        if (standingType == 2) {
            helper.setText(R.id.tvTiedDrawn, mContext.getString(R.string.draw_title));
            helper.setText(R.id.tvNRR, mContext.getString(R.string.quotient_title));
        }
    }
}
