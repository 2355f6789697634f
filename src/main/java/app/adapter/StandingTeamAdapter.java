/*
 * Binds a compact standings list where each row shows a team name, net run rate and points. Rows
 * alternate between white and light gray. The team whose name matches highlightTeamName ignoring
 * case is drawn in semibold, and all others in regular.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.StandingTeamModel;
import com.norvirex.norvirex.R;

import java.util.List;

public class StandingTeamAdapter extends BaseQuickAdapter<StandingTeamModel, BaseViewHolder> {
    public String highlightTeamName;
    public Typeface regularFont;
    public Typeface boldFont;

    public StandingTeamAdapter(Context context, int resourceId, List<StandingTeamModel> items, String highlightTeamName) {
        super(resourceId, items);
        // Both fonts are loaded from assets once, here, so the row binding does not read assets
        // again for each row.
        regularFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_sourcesans_pro_regular));
        boldFont = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.font_sourcesans_pro_semibold));
        this.highlightTeamName = highlightTeamName;
    }

    @Override
    public void convert(BaseViewHolder helper, StandingTeamModel item) {
        helper.setText(com.norvirex.bermudaCricket.R.id.tvTeamName, item.teamName)
                .setText(com.norvirex.norvirex.R.id.tvNrr, item.netRr)
                .setText(com.norvirex.norvirex.R.id.tvPts, String.valueOf(item.points));

        // Even layout positions get white and odd ones get light gray.
        if (helper.getLayoutPosition() % 2 == 0) {
            helper.setBackgroundRes(com.norvirex.bermudaCricket.R.id.layMain, R.color.white);
        } else {
            helper.setBackgroundRes(com.norvirex.bermudaCricket.R.id.layMain, R.color.gray_light);
        }

        // highlightTeamName is the receiver of this call, so it must not be null. Every branch
        // sets the typeface on all three cells, so a recycled row never keeps a bold font by
        // mistake.
        if (highlightTeamName.equalsIgnoreCase(item.teamName)) {
            helper.setTypeface(com.norvirex.bermudaCricket.R.id.tvTeamName, boldFont)
                    .setTypeface(com.norvirex.norvirex.R.id.tvNrr, boldFont)
                    .setTypeface(com.norvirex.norvirex.R.id.tvPts, boldFont);
        } else {
            helper.setTypeface(com.norvirex.bermudaCricket.R.id.tvTeamName, regularFont)
                    .setTypeface(com.norvirex.norvirex.R.id.tvNrr, regularFont)
                    .setTypeface(com.norvirex.norvirex.R.id.tvPts, regularFont);
        }
    }
}
