package com.norvirex.norvirex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import app.util.AppUtils;

/**
 * Plays a ball's, match's or tournament's video from its address (extra_video_url) in full screen; with
 * extra_is_share, a Share button sends extra_share_text with the video's address through the app the user
 * picks.
 */
public class VideoStreamingActivity extends BaseActivity {

    public String videoUrl;
    public String shareText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_streaming);
        videoUrl = getIntent().getStringExtra("extra_video_url");
        shareText = getIntent().getStringExtra("extra_share_text");

        final ProgressBar progressBar = findViewById(R.id.progressBar);
        VideoView videoView = findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(player -> {
            progressBar.setVisibility(View.GONE);
            player.start();
        });
        videoView.setOnErrorListener((player, what, extra) -> {
            progressBar.setVisibility(View.GONE);
            return false;
        });
        if (!AppUtils.isEmptyString(videoUrl)) {
            videoView.setVideoURI(Uri.parse(videoUrl));
        } else {
            progressBar.setVisibility(View.GONE);
        }

        View share = findViewById(R.id.btnShare);
        share.setVisibility(getIntent().getBooleanExtra("extra_is_share", false) ? View.VISIBLE : View.GONE);
        share.setOnClickListener(v -> shareVideo());
    }

    public void shareVideo() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, AppUtils.isEmptyString(shareText) ? videoUrl : shareText + "\n" + videoUrl);
        startActivity(Intent.createChooser(send, getString(R.string.btn_share)));
    }
}
