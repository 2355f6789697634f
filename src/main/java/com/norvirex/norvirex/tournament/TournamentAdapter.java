package com.norvirex.norvirex.tournament;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.SponsorPromotion;
import com.norvirex.norvirex.model.TournamentModel;

import app.search.SponsorPromotionListener;
import app.util.AppUtils;

import java.util.List;

/**
 * Tournament cards: logo, name and city, the follow button (Following once it is a favourite) and,
 * when the app has notifications (hasNotification, or notificationEnabled as some lists name it),
 * the bell of a followed tournament. Follow and bell taps are child clicks. An item whose type is
 * not 1 is a sponsor's promotion: it shows the promotion's picture, and the listener (if any) is
 * told each time one is shown.
 */
public class TournamentAdapter extends BaseQuickAdapter<TournamentModel, BaseViewHolder> {
    public boolean hasNotification;
    public boolean notificationEnabled;
    private final Context context;
    private final SponsorPromotionListener listener;

    public TournamentAdapter(Context context, int layoutResId, List<TournamentModel> data, SponsorPromotionListener listener) {
        super(layoutResId, data);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, TournamentModel item) {
        ImageView logo = helper.getView(R.id.imgTournamentLogo);
        if (item.getItemType() != 1 && item.getPromotionl() != null) {
            SponsorPromotion promotion = item.getPromotionl();
            helper.setText(R.id.tvTournamentName, "");
            helper.setText(R.id.tvTournamentCity, "");
            helper.setGone(R.id.btnFollow, false);
            helper.setGone(R.id.imgNotification, false);
            AppUtils.loadImageFromUrl(context, promotion.getMedia(), logo, false, false, -1, false, null, "l", "sponsor/");
            if (listener != null) {
                listener.onSponsorSelected(promotion);
            }
            return;
        }
        helper.setText(R.id.tvTournamentName, item.getName());
        helper.setText(R.id.tvTournamentCity, item.getCityName());
        if (AppUtils.isEmptyString(item.getLogo())) {
            logo.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImageFromUrl(context, item.getLogo(), logo, true, true, -1, false, null, "s", "tournament_logo/");
        }
        boolean following = item.getIsFavourite() == 1;
        helper.setGone(R.id.btnFollow, true);
        helper.setText(R.id.btnFollow, context.getString(following ? R.string.following : R.string.follow));
        helper.setGone(R.id.imgNotification, following && (hasNotification || notificationEnabled));
        helper.addOnClickListener(R.id.btnFollow);
        helper.addOnClickListener(R.id.imgNotification);
    }
}
