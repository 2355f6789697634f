package com.norvirex.norvirex;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.MatchInning;
import com.norvirex.norvirex.model.MultipleMatchItem;

import java.util.List;

import app.search.SponsorPromotionListener;
import app.util.AppUtils;

/**
 * A list of match cards (both teams with logo and score, the ground, the result) with sponsors'
 * ads (item type 4) placed among them; tapping an ad hands its sponsor to the listener. The
 * notification bell shows on the cards when the screen turns it on under any of its names.
 */
public class MyMatchesAdapter extends BaseMultiItemQuickAdapter<MultipleMatchItem, BaseViewHolder> {
    public static final int TYPE_SPONSOR = 4;
    public boolean showNotificationBell;
    public boolean showNotificationIcon;
    public boolean notificationEnabled;
    public boolean hasMultipleMatches;
    /** The purchased match insights list: each card has an info icon telling when they were bought. */
    public boolean isFromInsights;
    public final boolean isTournamentMatches;
    private final SponsorPromotionListener listener;

    public MyMatchesAdapter(Context context, List<MultipleMatchItem> data, boolean isTournamentMatches, SponsorPromotionListener listener) {
        super(data);
        mContext = context;
        this.isTournamentMatches = isTournamentMatches;
        this.listener = listener;
        for (int type = 0; type < TYPE_SPONSOR; type++) {
            addItemType(type, R.layout.raw_my_match);
        }
        addItemType(TYPE_SPONSOR, R.layout.raw_match_sponsor);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultipleMatchItem item) {
        if (item.getItemType() == TYPE_SPONSOR) {
            if (item.getSponsor() != null) {
                AppUtils.loadImage(mContext, item.getSponsor().getMedia(), helper.getView(R.id.ivSponsor), false);
                helper.itemView.setOnClickListener(v -> {
                    if (listener != null) listener.onSponsorSelected(item.getSponsor());
                });
            }
            return;
        }
        helper.setText(R.id.tvTeamA, item.getTeamA())
                .setText(R.id.tvTeamB, item.getTeamB())
                .setText(R.id.tvTeamAScore, score(item.teamAInnings))
                .setText(R.id.tvTeamBScore, score(item.teamBInnings))
                .setText(R.id.tvGround, item.getGroundName())
                .setText(R.id.tvResult, item.getMatchResult());
        AppUtils.loadImage(mContext, item.getTeamALogo(), helper.getView(R.id.ivTeamA), true);
        AppUtils.loadImage(mContext, item.getTeamBLogo(), helper.getView(R.id.ivTeamB), true);
        helper.getView(R.id.ivNotificationBell).setVisibility(
                showNotificationBell || showNotificationIcon || notificationEnabled ? View.VISIBLE : View.GONE);
        helper.getView(R.id.ivInfo).setVisibility(isFromInsights ? View.VISIBLE : View.GONE);
        if (isFromInsights) helper.addOnClickListener(R.id.ivInfo);
    }

    /** The innings' scores of one team, "&" between two innings; empty before it bats. */
    static String score(List<MatchInning> innings) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; innings != null && i < innings.size(); i++) {
            if (AppUtils.isEmptyString(innings.get(i).getScoreSummary())) continue;
            if (text.length() > 0) text.append(" & ");
            text.append(innings.get(i).getScoreSummary());
            if (!AppUtils.isEmptyString(innings.get(i).getOverSummary())) text.append(" ").append(innings.get(i).getOverSummary());
        }
        return text.toString();
    }
}
