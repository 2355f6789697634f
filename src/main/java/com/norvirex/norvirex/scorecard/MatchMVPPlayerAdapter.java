/*
 * Binds each MVPPLayerModel to a row: name, team, an HTML breakdown of batting, bowling, fielding
 * and total, a two-digit rank, a profile photo or placeholder, a pro badge and an optional
 * association tag. The detail panel is reset on every bind. The card at selectedPosition gets the
 * green background while every other card is set to white. The player image is always registered
 * for child clicks, and card_view is added when clickEnabled is false.
 */
package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.android.view.CircleImageView;
import com.norvirex.android.view.TextView;
import com.norvirex.bermudaCricket.R;
import com.norvirex.norvirex.model.MVPPLayerModel;

import androidx.core.content.ContextCompat;

import app.util.CricUtils;

import java.util.List;

public class MatchMVPPlayerAdapter extends BaseQuickAdapter<MVPPLayerModel, BaseViewHolder> {
    /**
     * -1 matches no layout position, so no card is highlighted until setSelectedPosition is
     * called.
     */
    public int selectedPosition = -1;
    /**
     * When false, the whole card_view is also registered as a child click.
     */
    public boolean clickEnabled;

    public MatchMVPPlayerAdapter(int layoutResId, List<MVPPLayerModel> data, Activity activity, boolean clickEnabled) {
        super(layoutResId, data);
        this.clickEnabled = clickEnabled;
    }

    @Override
    public void convert(BaseViewHolder helper, MVPPLayerModel item) {

        helper.setText(R.id.tvPlayerName, item.getName());

        helper.setText(R.id.tvTeamName, item.getTeamName());
        // The match_mvp_data string is filled with the four scores in the order batting, bowling,
        // fielding, total, and the result is parsed as HTML.
        helper.setText(com.norvirex.norvirex.R.id.tvTotal, Html.fromHtml(mContext.getString(com.norvirex.norvirex.R.string.match_mvp_data, item.getBatting(), item.getBowling(), item.getFielding(), item.getTotal())));
        helper.setText(com.norvirex.norvirex.R.id.tvTotalHeader, item.getTotal());

        // Reset on every bind, so a panel the fragment expanded does not carry over when the row
        // view is reused for another player.
        helper.setGone(R.id.layDetail, false);

        if (!clickEnabled) {
            helper.addOnClickListener(com.norvirex.norvirex.R.id.card_view);
        }
        // Ranks below 10 get a leading zero: position 0 shows 01, position 8 shows 09 and position
        // 9 shows 10.
        if (helper.getLayoutPosition() < 9) {
            helper.setText(com.norvirex.norvirex.R.id.txt_count, "0" + (helper.getLayoutPosition() + 1));
        } else {
            helper.setText(com.norvirex.norvirex.R.id.txt_count, "" + (helper.getLayoutPosition() + 1));
        }

        CircleImageView img = helper.getView(R.id.img_player);
        String url = item.getProfilePhoto();
        if (CricUtils.isEmptyString(url)) {

            img.setImageResource(com.norvirex.norvirex.R.drawable.ic_placeholder_player);
        } else {
            CricUtils.loadImage(mContext, url, img, true, true, -1, false, null, "s", "user_profile/");

        }

        helper.addOnClickListener(R.id.img_player);

        TextView tvProTag = helper.getView(com.norvirex.norvirex.R.id.tvProTag);
        // Resource id 0 clears the end drawable, so only players whose isPlayerPro is 1 show the
        // badge.
        tvProTag.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.getIsPlayerPro() == 1 ? com.norvirex.norvirex.R.drawable.pro_badge_green_without_shadow : 0, 0);

        if (!CricUtils.isEmptyString(item.getAssociationTag())) {
            helper.setText(R.id.tvAssociationTag, item.getAssociationTag());
            helper.setGone(R.id.tvAssociationTag, true);
        } else {
            helper.setText(R.id.tvAssociationTag, item.getAssociationTag());

            helper.setGone(R.id.tvAssociationTag, false);
        }

        // Every bind sets the colour one way or the other, so a recycled view never keeps a
        // previous row's highlight.
        if (selectedPosition == helper.getLayoutPosition()) {

            highlightCard(helper.convertView);
        } else {

            resetCardColor(helper.convertView);
        }
    }

    //Method for reset the card color
    public final void resetCardColor(View convertView) {

        CardView card = convertView.findViewById(com.norvirex.norvirex.R.id.card_view);
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.white));

    }

    //Method for highlight the card at the selected position
    public final void highlightCard(View convertView) {
        CardView card = convertView.findViewById(com.norvirex.norvirex.R.id.card_view);
        card.setCardBackgroundColor(ContextCompat.getColor(mContext, com.norvirex.norvirex.R.color.green_background_color));
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinding every row clears the old highlight as well as drawing the new one.
        notifyDataSetChanged();
    }
}
