package app.lookingfor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.lookingfor.LookingForFilterActivity;
import com.norvirex.norvirex.lookingfor.RelevantLookingForPostListActivityKt;
import com.norvirex.norvirex.lookingfor.model.LookingFor;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home's Looking tab lists the looking-for posts of the user's city from the backend (its stand-in); another user's card
 * opens its detail, whose contact button calls the poster; my own card lists the others' posts that answer it.
 */
@RunWith(RobolectricTestRunner.class)
public class LookingForFragmentTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    private static void post(String json) {
        standIn.getStore().add("looking-for-feed", JsonParser.parseString(json).getAsJsonObject());
    }

    private static int positionOf(List<LookingFor> posts, String userName) {
        for (int i = 0; i < posts.size(); i++) {
            if (userName.equals(posts.get(i).getUserName())) return i;
        }
        throw new AssertionError("No card of " + userName);
    }

    @Test
    public void cardsOpenTheirDetailAndMyPostItsRelevantPosts() throws InterruptedException {
        TournamentFlow.signIn();
        post("{\"feed_id\": 71, \"item_type\": 1, \"user_id\": 202, \"post_type\": \"team\", \"title\": \"Looking for a team\","
                + " \"message\": \"Opening batsman free on weekends\", \"more_detail\": \"Ten years of club cricket\", \"user_name\": \"Arjun Mehta\","
                + " \"time_ago\": \"2h\", \"contact_type\": \"call\", \"country_code\": \"+91\", \"mobile\": \"9800000002\", \"city_ids\": [1]}");
        post("{\"feed_id\": 72, \"item_type\": 1, \"user_id\": 101, \"post_type\": \"player\", \"title\": \"Looking for a player\","
                + " \"message\": \"Wicket-keeper for Sunday\", \"user_name\": \"Asha Rao\", \"city_ids\": [1], \"ground_ids\": []}");
        post("{\"feed_id\": 73, \"item_type\": 1, \"user_id\": 303, \"post_type\": \"team\", \"title\": \"Looking for a team\","
                + " \"message\": \"Keeper, free on Sundays\", \"user_name\": \"Ravi Kulkarni\", \"city_ids\": [2]}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("extra_parent_position", NewsFeedActivity.TAB_LOOKING);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
        LookingForFragment[] looking = new LookingForFragment[1];
        TournamentFlow.waitFor(() -> (looking[0] = (LookingForFragment) home.getSupportFragmentManager()
                .findFragmentByTag(LookingForFragment.class.getName())) != null && looking[0].getAdapter() != null
                && looking[0].getAdapter().getData().size() >= 2);
        RecyclerView list = looking[0].requireView().findViewById(R.id.rvDashboard);
        List<LookingFor> posts = looking[0].getAdapter().getData();
        // the feed is of the user's city: a card of another city is not among them
        assertTrue(posts.stream().noneMatch(p -> "Ravi Kulkarni".equals(p.getUserName())));
        int other = positionOf(posts, "Arjun Mehta");
        TournamentFlow.layOut(list);
        assertEquals("Opening batsman free on weekends",
                ((TextView) list.getLayoutManager().findViewByPosition(other).findViewById(R.id.tvMessage)).getText().toString());

        // Another user's card: its detail, then the poster is called.
        TournamentFlow.tapChild(list, other, R.id.foregroundView);
        LookingForDetailDialog detail = (LookingForDetailDialog) looking[0].getChildFragmentManager().findFragmentByTag("fragment_alert");
        assertNotNull(detail);
        assertEquals("Opening batsman free on weekends", ((TextView) detail.requireView().findViewById(R.id.tvMsg)).getText().toString());
        detail.requireView().findViewById(R.id.btnContact).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+919800000002", call.getDataString());

        // My own card: the others' posts near it that answer it (a team wanted where I want a player).
        TournamentFlow.tapChild(list, positionOf(posts, "Asha Rao"), R.id.foregroundView);
        Intent relevant = TournamentFlow.started(home, RelevantLookingForPostListActivityKt.class, false);
        assertEquals("1", relevant.getStringExtra("city_id"));
        RelevantLookingForPostListActivityKt answers = Robolectric.buildActivity(RelevantLookingForPostListActivityKt.class, relevant).setup().get();
        RecyclerView rows = answers.findViewById(R.id.rvCategory);
        TournamentFlow.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        assertEquals(1, answers.getLookingForList().size());
        assertEquals("Arjun Mehta", answers.getLookingForList().get(0).getUserName());
    }

    @Test
    public void theToolbarFilterOpensWithTheCities() throws InterruptedException {
        TournamentFlow.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("extra_parent_position", NewsFeedActivity.TAB_LOOKING);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
        TournamentFlow.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(LookingForFragment.class.getName()) != null);
        shadowOf(home).clickMenuItem(R.id.action_filter);
        Intent[] open = new Intent[1];
        TournamentFlow.waitFor(() -> (open[0] = TournamentFlow.started(home, LookingForFilterActivity.class, true)) != null);
        LookingForFilterActivity filter = Robolectric.buildActivity(LookingForFilterActivity.class, open[0]).setup().get();
        RecyclerView cities = filter.findViewById(R.id.rvLocation);
        TournamentFlow.layOut(cities);
        assertEquals(3, cities.getChildCount());
        assertEquals("Pune", ((TextView) cities.getChildAt(0).findViewById(R.id.cbOption)).getText().toString());
    }
}
