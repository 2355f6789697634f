package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.LeaderBoardModel;

import app.util.AppUtils;

import java.util.List;

/**
 * A leaderboard's rows: the player's photo (a tap on it is reported as a child click), name, team,
 * the figure the list is ranked by (detail, HTML), the bar of his rank (progressRate) and his other
 * figures (moreDetails, HTML) in a part that a tap on the row opens. With showRank each name is
 * preceded by its place. setSelectedItem highlights one row (a pick in the heroes selection).
 */
public class LeaderBoardAdapter extends BaseQuickAdapter<LeaderBoardModel, BaseViewHolder> {
    private final Context context;
    private final boolean showRank;
    private int selectedItem = -1;

    public LeaderBoardAdapter(Context context, int layoutResId, List<LeaderBoardModel> data, boolean showRank) {
        super(layoutResId, data);
        this.context = context;
        this.showRank = showRank;
    }

    @Override
    protected void convert(BaseViewHolder helper, LeaderBoardModel item) {
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tvPlayerName, showRank ? (position + 1) + ". " + item.getName() : item.getName());
        helper.setText(R.id.tvTeamName, item.getTeamName());
        helper.setText(R.id.tvLeaderDetail, item.getDetail() == null ? "" : Html.fromHtml(item.getDetail()));
        helper.setText(R.id.tvMoreDetail, item.getMoreDetails() == null ? "" : Html.fromHtml(item.getMoreDetails()));
        ProgressBar pbRate = helper.getView(R.id.pbRate);
        pbRate.setProgress(item.getProgressRate());
        ImageView imgPlayer = helper.getView(R.id.img_player);
        if (AppUtils.isEmptyString(item.getProfilePhoto())) {
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player);
        } else {
            AppUtils.loadImageFromUrl(context, item.getProfilePhoto(), imgPlayer, true, true, -1, false, null, "s", "user_profile/");
        }
        helper.addOnClickListener(R.id.img_player);
        CardView cardView = helper.getView(R.id.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(context, position == selectedItem ? R.color.green_background_color : R.color.white));
    }

    /** Highlights the row at position (and no other). */
    public void setSelectedItem(int position) {
        selectedItem = position;
        notifyDataSetChanged();
    }
}
