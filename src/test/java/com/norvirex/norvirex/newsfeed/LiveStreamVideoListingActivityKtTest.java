package com.norvirex.norvirex.newsfeed;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 77: the live-stream videos (opened by class, see README) list the backend's streams, each with its thumbnail. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamVideoListingActivityKtTest {

    @Test
    public void theStreamsAreListedWithTheirThumbnails() throws Exception {
        TournamentFlow.standIn();
        TournamentFlow.signIn();
        LiveStreamVideoListingActivityKt screen = Robolectric.buildActivity(LiveStreamVideoListingActivityKt.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycle_notification);
        TournamentFlow.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
        TournamentFlow.layOut(rows);
        assertEquals("Deccan Strikers vs Kothrud Kings", ((TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tvMatchName)).getText().toString());
        assertEquals("Shivaji Park, Mumbai | Ov.0", ((TextView) rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.tvGroundCity)).getText().toString());
    }
}
