package com.norvirex.norvirex;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebChromeClient;

import com.norvirex.android.view.LollipopFixedWebView;

import app.util.AppUtils;

/**
 * Plays a YouTube video (the YouTube player itself is not part of this build): the video of the
 * "extra_video_id" extra (a YouTube id, or else the "extra_video_ids" one) is shown in YouTube's
 * embedded page, started at "video_seek_seconds" (given as a number or as text).
 */
public class VideoYouTubePlayerActivity extends BaseActivity {
    private LollipopFixedWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new LollipopFixedWebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        setContentView(webView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        String videoId = getIntent().getStringExtra("extra_video_id");
        if (AppUtils.isEmptyString(videoId)) {
            videoId = getIntent().getStringExtra("extra_video_ids");
        }
        if (!AppUtils.isEmptyString(videoId)) {
            webView.loadUrl(getEmbedUrl(videoId, getSeekSeconds()));
        }
    }

    /** The start second of the video; 0 when none or not a number. */
    int getSeekSeconds() {
        Object seek = getIntent().getExtras() == null ? null : getIntent().getExtras().get("video_seek_seconds");
        try {
            return seek == null ? 0 : (int) Double.parseDouble(seek.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String getEmbedUrl(String videoId, int seekSeconds) {
        return "https://www.youtube.com/embed/" + videoId + "?autoplay=1&start=" + Math.max(seekSeconds, 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        AppUtils.finishActivity(this);
    }
}
