/*
 * Binds NewsFeed.News items into rows for a BaseQuickAdapter, using the same view ids in either
 * mode. In detailed mode a row shows the title, the date, the HTML description and a clickable
 * share icon. Otherwise the row shows the tournament title, the date and the title rendered as
 * HTML, with the share icon hidden. The date is reformatted from an ISO-style timestamp pattern to
 * day, full month name and year. Items without a media URL get a fixed drawable, and all others
 * are loaded from their URL into the image.
 */
package com.norvirex.norvirex;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.NewsFeed;

import app.util.AppUtils;

import java.util.List;

public class NewsLisAdapter extends BaseQuickAdapter<NewsFeed.News, BaseViewHolder> {
    public List<NewsFeed.News> newsList = null;
    public Context context = null;
    /**
     * NewsFragment passes true, so its rows show the share icon and report its clicks to
     * onItemChildClick.
     */
    public boolean detailedMode = false;

    public NewsLisAdapter(Context context, int layoutResId, List<NewsFeed.News> data, boolean detailedMode) {
        super(layoutResId, data);
        this.newsList = data;
        this.context = context;
        this.detailedMode = detailedMode;
    }

    @Override
    public void convert(BaseViewHolder holder, NewsFeed.News item) {
        if (detailedMode) {
            holder.setText(com.norvirex.bermudaCricket.R.id.tvTitle, item.getTitle());
            holder.setText(com.norvirex.bermudaCricket.R.id.tvDate, AppUtils.formatDate(item.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy"));
            holder.setText(com.norvirex.bermudaCricket.R.id.tvDescription, Html.fromHtml(item.getDescription()));
            // Registering the share icon is what routes its taps to the listener's
            // onItemChildClick rather than the row click.
            holder.addOnClickListener(R.id.imgShare);
            ImageView imgMedia = holder.getView(R.id.imgMedia);
            if (AppUtils.isEmptyString(item.getMediaUrl())) {
                imgMedia.setImageResource(R.drawable.about);
            } else {
                AppUtils.loadImageFromUrl(context, item.getMediaUrl(), imgMedia, false, false, -1, false, null, "l", "news_media/");
            }
            holder.addOnClickListener(R.id.imgShare);
        } else {
            holder.setText(com.norvirex.bermudaCricket.R.id.tvTitle, item.getTournamentNewAppTitle());
            holder.setText(com.norvirex.bermudaCricket.R.id.tvDate, AppUtils.formatDate(item.getDate(), "yyyy-MM-dd'T'HH:mm:ss", "dd MMMM, yyyy"));
            holder.setText(com.norvirex.bermudaCricket.R.id.tvDescription, Html.fromHtml(item.getTitle()));
            ImageView imgShare = holder.getView(R.id.imgShare);
            // Compact rows hide the share icon, so no share tap can come from them.
            imgShare.setVisibility(View.GONE);
            ImageView imgMedia = holder.getView(R.id.imgMedia);
            if (AppUtils.isEmptyString(item.getMediaUrl())) {
                imgMedia.setImageResource(R.drawable.about);
            } else {
                AppUtils.loadImageFromUrl(context, item.getMediaUrl(), imgMedia, false, false, -1, false, null, "l", "news_media/");
            }
        }
    }
}
