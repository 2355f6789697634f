package com.norvirex.norvirex.scorecard;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.StreamDetails;

import java.util.List;

import app.util.AppUtils;

/**
 * A match's video streams: the YouTube thumbnail of each one, with its status (live, completed...)
 * under it when showStatus is set.
 */
public class MatchYoutubeVideAdapter extends BaseQuickAdapter<StreamDetails, BaseViewHolder> {

    public Activity activity;
    public boolean showStatus;

    public MatchYoutubeVideAdapter(Activity activity, List<StreamDetails> streams, int layoutResId, boolean showStatus) {
        super(layoutResId, streams);
        this.activity = activity;
        this.showStatus = showStatus;
    }

    @Override
    protected void convert(BaseViewHolder helper, StreamDetails item) {
        AppUtils.loadImageFromUrl(activity, activity.getString(R.string.youtube_thumb_url, videoId(item.getStreamingUrl())),
                (ImageView) helper.getView(R.id.ivImage), false, false, -1, false, null, "", "");
        helper.setText(R.id.tvTitle, item.getStatus() == null ? "" : item.getStatus());
        helper.setGone(R.id.tvTitle, showStatus && !AppUtils.isEmptyString(item.getStatus()));
    }

    /** The id of a YouTube link (watch?v=ID, youtu.be/ID, /live/ID...), or the text itself when it is an id already. */
    static String videoId(String url) {
        if (url == null) return "";
        String id = url.contains("v=") ? url.substring(url.indexOf("v=") + 2) : url.substring(url.lastIndexOf('/') + 1);
        int end = id.indexOf('&') >= 0 ? id.indexOf('&') : id.indexOf('?');
        return end >= 0 ? id.substring(0, end) : id;
    }
}
