package com.norvirex.norvirex.marketplace;

import static com.norvirex.norvirex.scorecard.MatchScreens.next;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A seller's See all of saved posts: a user who has saved no post sees the empty state. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPostListKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void noSavedPostsShowTheEmptyState() throws InterruptedException {
        TournamentFlow.signIn();
        for (JsonObject post : standIn.getStore().all("market-place")) {
            post.add("saved_by", new JsonArray());
        }
        SellerProfileActivityKt profile = Robolectric.buildActivity(SellerProfileActivityKt.class).setup().get();
        profile.findViewById(R.id.tvSavedPostSeeAll).performClick();
        ActivityPostListKt saved = next(profile, ActivityPostListKt.class);
        View empty = saved.findViewById(R.id.viewEmpty);
        TextView detail = saved.findViewById(R.id.tvDetail);
        waitFor(() -> empty.getVisibility() == View.VISIBLE && detail.getText().length() > 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(saved.getString(R.string.no_data), detail.getText().toString());
    }
}
