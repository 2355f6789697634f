package com.app.ui.newsfeed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.Media;

import app.util.AppUtils;

import java.util.List;

/** The pages of a media card of the feed: one picture per media item; fitCenter shows the whole picture, else it fills the page. */
public class NewsFeedPagerAdapter extends PagerAdapter {
    private final Context context;
    private final List<Media> mediaList;
    private final boolean fitCenter;

    public NewsFeedPagerAdapter(Context context, List<Media> mediaList, boolean fitCenter) {
        this.context = context;
        this.mediaList = mediaList;
        this.fitCenter = fitCenter;
    }

    @Override
    public int getCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.raw_news_feed_media, container, false);
        ImageView image = view.findViewById(R.id.ivImage);
        image.setScaleType(fitCenter ? ImageView.ScaleType.FIT_CENTER : ImageView.ScaleType.CENTER_CROP);
        AppUtils.loadImage(context, mediaList.get(position).mediaUrl, image, false);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
