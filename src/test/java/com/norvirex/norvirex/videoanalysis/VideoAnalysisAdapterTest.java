package com.norvirex.norvirex.videoanalysis;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.VideoAnalysisModelKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** An uploaded video of the video analysis list shows its name, its team, and delete only for the user who made it. */
@RunWith(RobolectricTestRunner.class)
public class VideoAnalysisAdapterTest {

    @Test
    public void anUploadedVideoShowsItsNameAndTeam() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        VideoAnalysisAdapter adapter = new VideoAnalysisAdapter();
        adapter.setCurrentUserId(101);
        list.setAdapter(adapter);
        VideoAnalysisModelKt video = new VideoAnalysisModelKt();
        video.setUploaded(1);
        video.setVideoThumbPath("");
        video.setVideoDisplayName("Nets, Tuesday");
        video.setTeamName("Under-15 Morning Batch");
        video.setCreatedDate("2023-01-05T14:30:00");
        video.setCreatedById(102);
        List<VideoAnalysisModelKt> videos = new ArrayList<>();
        videos.add(video);
        adapter.setNewData(videos);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Nets, Tuesday", ((TextView) row.findViewById(R.id.tvTitleVideo)).getText().toString());
        assertEquals("Under-15 Morning Batch", ((TextView) row.findViewById(R.id.tvDescriptionVideo)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivDownload).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ivDelete).getVisibility());
    }
}
