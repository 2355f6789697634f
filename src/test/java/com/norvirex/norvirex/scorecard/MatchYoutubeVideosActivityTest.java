package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.scorecard.MatchScreens.find;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import app.scorecard.MatchVideoListFragment;

/**
 * A finished match's recordings: the summary's play button lists the match's streams from the backend (official
 * and other ones in two tabs), and a stream tapped plays in the video player.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchYoutubeVideosActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void theSummaryListsTheStreamsAndATapPlaysOne() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class)
                .putExtra("match_id", 2).putExtra("showHeroes", true);
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        board.selectTab(1);
        waitFor(() -> find(board, SummaryFragment.class) != null && find(board, SummaryFragment.class).streamDetails.size() == 2);
        find(board, SummaryFragment.class).ivPlay.performClick();
        MatchYoutubeVideosActivity videos = MatchScreens.next(board, MatchYoutubeVideosActivity.class);
        assertEquals(2, videos.getPagerAdapter().getCount());
        assertEquals("hX3j0sQ7ot8", videos.getOfficialStreams().get(0).getStreamingUrl());

        MatchVideoListFragment official = find(videos, MatchVideoListFragment.class);
        MatchScreens.tapRow(official.requireView().findViewById(R.id.rvRepresentatives), 0);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoYouTubePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("hX3j0sQ7ot8", play.getStringExtra("extra_video_id"));
    }
}
