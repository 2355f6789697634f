package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;

/** The live-stream videos (opened by class, see README) list the backend's streams, the live one marked; a row opens its video. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamVideoListingActivityKtTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        TournamentFlow.standIn();
    }

    @Test
    public void theStreamsAreListedAndOneIsPlayed() throws Exception {
        TournamentFlow.signIn();
        // a live stream's dot blinks for as long as it shows: frames run only as the clock moves on
        ShadowChoreographer.setPaused(true);
        LiveStreamVideoListingActivityKt screen = Robolectric.buildActivity(LiveStreamVideoListingActivityKt.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycle_notification);
        TournamentFlow.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        TournamentFlow.layOut(rows);
        View live = rows.getLayoutManager().findViewByPosition(0);
        assertEquals("Deccan Strikers vs Kothrud Kings", ((TextView) live.findViewById(R.id.tvMatchName)).getText().toString());
        assertEquals("Live", ((TextView) live.findViewById(R.id.tvStreamStatus)).getText().toString());
        assertEquals("Shivaji Park, Mumbai | Ov.0", ((TextView) rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvGroundCity)).getText().toString());

        TournamentFlow.tapRow(rows, 0);
        Intent video = TournamentFlow.started(screen, VideoYouTubePlayerActivity.class, false);
        assertEquals("abc123XYZ01", video.getStringExtra("extra_video_id"));
    }
}
