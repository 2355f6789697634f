package com.norvirex.norvirex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A video opens at the second the caller gives, whether given as text or as a number. */
@RunWith(RobolectricTestRunner.class)
public class VideoYouTubePlayerActivityTest {

    private static String playedUrl(Intent intent) {
        VideoYouTubePlayerActivity activity = Robolectric.buildActivity(VideoYouTubePlayerActivity.class, intent).setup().get();
        WebView webView = (WebView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return Shadows.shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void playsTheVideoFromTheGivenSecond() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoYouTubePlayerActivity.class);
        intent.putExtra("extra_video_id", "abc123");
        intent.putExtra("video_seek_seconds", "75");
        assertEquals("https://www.youtube.com/embed/abc123?autoplay=1&start=75", playedUrl(intent));

        intent.putExtra("video_seek_seconds", 0);
        assertEquals("https://www.youtube.com/embed/abc123?autoplay=1&start=0", playedUrl(intent));
    }
}
