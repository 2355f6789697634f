package com.norvirex.norvirex.scorecard;

import static com.norvirex.norvirex.scorecard.MatchScreens.find;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.VideoStreamingActivity;
import com.norvirex.norvirex.VideoYouTubePlayerActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import app.scorecard.MatchVideoListFragment;

/**
 * A finished match's recordings: the summary's play button lists the match's streams from the backend (official
 * and other ones in two tabs), and a stream tapped plays in the video player; in the commentary a ball with a video
 * shows its play button, which plays that video.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchYoutubeVideosActivityTest {

    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void theSummaryListsTheStreamsAndATapPlaysOne() throws InterruptedException {
        // ball 9.5 of the match was filmed, and a second viewer streamed the match
        standIn.getStore().find("match-summary", "2").getAsJsonArray("streaming_details")
                .add(com.google.gson.JsonParser.parseString("{\"streaming_url\": \"Vw2kR8tL0aY\", \"status\": \"past\", \"is_official\": 0}"));
        standIn.getStore().find("commentary", "2").getAsJsonArray("commentary_with_extended_summary").get(1).getAsJsonObject()
                .getAsJsonObject("data").addProperty("video_url", "https://videos.example/2/9.5.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreBoardActivity.class)
                .putExtra("match_id", 2).putExtra("showHeroes", true);
        ScoreBoardActivity board = Robolectric.buildActivity(ScoreBoardActivity.class, intent).setup().get();
        board.selectTab(1);
        waitFor(() -> find(board, SummaryFragment.class) != null && find(board, SummaryFragment.class).streamDetails.size() == 3);
        find(board, SummaryFragment.class).ivPlay.performClick();
        MatchYoutubeVideosActivity videos = MatchScreens.next(board, MatchYoutubeVideosActivity.class);
        assertEquals(2, videos.getPagerAdapter().getCount());
        assertEquals("hX3j0sQ7ot8", videos.getOfficialStreams().get(0).getStreamingUrl());

        MatchVideoListFragment official = find(videos, MatchVideoListFragment.class);
        MatchScreens.tapRow(official.requireView().findViewById(R.id.rvRepresentatives), 0);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(VideoYouTubePlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("hX3j0sQ7ot8", play.getStringExtra("extra_video_id"));
        // the other streams' tab shows both its rows on the phone's screen
        videos.<androidx.viewpager.widget.ViewPager>findViewById(R.id.pagerNews).setCurrentItem(1, false);
        MatchScreens.settle();
        RecyclerView others = videos.getPagerAdapter().getItem(1).requireView().findViewById(R.id.rvRepresentatives);
        assertTrue(others.getChildCount() == 2 && others.getChildAt(1).getGlobalVisibleRect(new Rect()));

        board.selectTab(3);
        waitFor(() -> find(board, app.search.CommentaryFragment.class) != null
                && find(board, app.search.CommentaryFragment.class).getCommentaryAdapter() != null
                && find(board, app.search.CommentaryFragment.class).getCommentaryAdapter().getData().size() == 3);
        RecyclerView balls = find(board, app.search.CommentaryFragment.class).requireView().findViewById(R.id.recyclerView);
        TournamentFlow.layOut(balls);
        assertEquals(View.GONE, balls.getChildAt(0).findViewById(R.id.ivPlay).getVisibility());
        TournamentFlow.tapChild(balls, 1, R.id.ivPlay);
        Intent ballVideo = shadowOf(board).getNextStartedActivity();
        assertEquals(VideoStreamingActivity.class.getName(), ballVideo.getComponent().getClassName());
        assertEquals("https://videos.example/2/9.5.mp4", ballVideo.getStringExtra("extra_video_url"));
    }
}
