/*
 * Binds Media items to image rows: an item with no media URL shows the fixed about drawable,
 * otherwise its URL is loaded into img_bg through AppUtils.loadImage with the "news_media/" folder
 * argument; each row is a raw_news_image.
 */
package com.norvirex.norvirex;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.model.Media;

import app.util.AppUtils;

public class NewsPhotosAdapter extends BaseQuickAdapter<Media, BaseViewHolder> {

    protected NewsPhotosAdapter() {
        super(R.layout.raw_news_image);
    }

    @Override
    public void convert(BaseViewHolder helper, Media item) {

        ImageView imageView = helper.getView(R.id.img_bg);
        if (AppUtils.isNullOrEmpty(item.getMediaUrl())) {
            imageView.setImageResource(R.drawable.about);
        } else {
            AppUtils.loadImage(mContext, item.getMediaUrl(), imageView, true, true, -1, false, null, "l", "news_media/");
        }
    }
}
