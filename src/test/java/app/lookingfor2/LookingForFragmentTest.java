package app.lookingfor2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home's Looking tab loads the looking-for posts from the backend (its stand-in) and lists them. */
@RunWith(RobolectricTestRunner.class)
public class LookingForFragmentTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void lookingTabListsThePostsFromTheBackend() throws InterruptedException {
        standIn.getStore().add("looking-for-feed", JsonParser.parseString("{\"feed_id\": 7, \"item_type\": 1,"
                + " \"title\": \"Looking for a team\", \"message\": \"Opening batsman free on weekends\","
                + " \"user_name\": \"Arjun Mehta\", \"time_ago\": \"2h\"}").getAsJsonObject());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsFeedActivity.class)
                .putExtra("extra_parent_position", NewsFeedActivity.TAB_LOOKING);
        NewsFeedActivity home = Robolectric.buildActivity(NewsFeedActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LookingForFragment looking = (LookingForFragment) home.getSupportFragmentManager()
                .findFragmentByTag(LookingForFragment.class.getName());
        assertNotNull(looking);
        RecyclerView list = looking.requireView().findViewById(R.id.rvDashboard);
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0 || list.getChildCount() == 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
        }

        assertEquals("Looking for a team", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Opening batsman free on weekends", ((TextView) list.getChildAt(0).findViewById(R.id.tvMessage)).getText().toString());
        assertEquals("Arjun Mehta", ((TextView) list.getChildAt(0).findViewById(R.id.tvUserName)).getText().toString());
    }
}
