package com.norvirex.norvirex.home.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.LocalMqtt;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.ForYouFeedDataModel;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import app.lookingfor.LookingForFragment;
import app.lookingfor.TournamentHostFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The For-you feed's cards as ForYouFeedAdapter binds them. */
@RunWith(RobolectricTestRunner.class)
public class ForYouFeedAdapterTest {

    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aPollAlreadyVotedOnOffersToViewAllPolls() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 6803);
        user.addProperty("name", "Meera Iyer");
        user.addProperty("city_id", 1);
        user.addProperty("access_token", "t6803");
        standIn.getStore().add("user", user);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
        JsonObject poll = standIn.getStore().findAnywhere("_id", "fy106").getAsJsonObject("data");
        poll.addProperty("is_applied", 1);
        try {
            NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TournamentHostFragment host = (TournamentHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.layoutContainer);
            LocalMqtt.await(() -> host.getForYouFragment() != null && host.getForYouFragment().getAdapter() != null);
            LookingForFragment forYou = host.getForYouFragment();
            List<ForYouFeedDataModel> cards = forYou.getAdapter().getData();
            int at = 0;
            while (cards.get(at).getItemType() != ForYouFeedDataModel.TYPE_POLL) at++;
            RecyclerView list = forYou.getView().findViewById(R.id.rvDashboard);
            list.scrollToPosition(at);
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 4000);
            TextView button = list.getLayoutManager().findViewByPosition(at).findViewById(R.id.btnVoteShare);
            assertEquals(home.getString(R.string.view_all_polLs), button.getText().toString());
            assertEquals(View.VISIBLE, button.getVisibility());
        } finally {
            poll.remove("is_applied");
        }
    }
}
