package com.norvirex.norvirex.livecontests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;
import com.norvirex.standin.Store;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Scorer contests: the contests page opens refer and earn (the signed-in user's reward steps from the backend) and the
 * monthly contest, whose leaderboard lists the scorers; a user the backend holds no refer page of gets no steps.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveContentsLandingActivityTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void signIn(int userId) {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", userId);
        user.addProperty("name", "Asha Rao");
        user.addProperty("access_token", "t" + userId);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void referAndEarnAndTheScorerLeaderboardOpenFromTheContests() throws InterruptedException {
        signIn(101);
        LiveContentsLandingActivity landing = Robolectric.buildActivity(LiveContentsLandingActivity.class).setup().get();
        waitFor(() -> false);
        assertEquals(View.VISIBLE, landing.findViewById(R.id.layPlayer).getVisibility());

        landing.findViewById(R.id.cardReferAndEarn).performClick();
        Intent refer = shadowOf(landing).getNextStartedActivity();
        assertEquals("com.norvirex.norvirex.login.ReferAndEarnActivityKt", refer.getComponent().getClassName());
        com.norvirex.norvirex.login.ReferAndEarnActivityKt page =
                Robolectric.buildActivity(com.norvirex.norvirex.login.ReferAndEarnActivityKt.class, refer).setup().get();
        RecyclerView steps = page.findViewById(R.id.rvList);
        waitFor(() -> steps.getAdapter().getItemCount() == 3);
        assertEquals(3, steps.getAdapter().getItemCount());
        assertEquals("Refer and earn", page.getTitle().toString());
        laidOut(steps);
        assertEquals("Refer 3 players", ((TextView) steps.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Refer now", ((TextView) steps.getChildAt(0).findViewById(R.id.btnAction)).getText().toString());

        landing.findViewById(R.id.cardMonthlyScorer).performClick();
        Intent contest = shadowOf(landing).getNextStartedActivity();
        MonthlyScorerContestActivity monthly = Robolectric.buildActivity(MonthlyScorerContestActivity.class, contest).setup().get();
        waitFor(() -> ((TextView) monthly.findViewById(R.id.tvTitle)).getText().length() > 0);
        assertEquals("Monthly scorer contest", ((TextView) monthly.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView prizes = laidOut(monthly.findViewById(R.id.recyclerView));
        assertEquals(2, prizes.getChildCount());
        assertTrue(prizes.getChildAt(1).getLeft() > prizes.getChildAt(0).getLeft());
        monthly.findViewById(R.id.btnLeaderBoard).performClick();
        Intent board = shadowOf(monthly).getNextStartedActivity();
        ScorerLeaderBoardActivityKt leaders = Robolectric.buildActivity(ScorerLeaderBoardActivityKt.class, board).setup().get();
        RecyclerView ranks = leaders.findViewById(R.id.rvList);
        waitFor(() -> ranks.getAdapter() != null && ranks.getAdapter().getItemCount() >= 3);
        laidOut(ranks);
        assertEquals("1", ((TextView) ranks.getChildAt(0).findViewById(R.id.tvRank)).getText().toString());
        assertEquals("Arjun Mehta", ((TextView) ranks.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals(3, ((ScorerLeaderBoardAdapter) ranks.getAdapter()).getData().size());

        // a user the backend holds no refer page of: no steps
        signIn(7);
        com.norvirex.norvirex.login.ReferAndEarnActivityKt none =
                Robolectric.buildActivity(com.norvirex.norvirex.login.ReferAndEarnActivityKt.class, refer).setup().get();
        waitFor(() -> false);
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rvList)).getAdapter().getItemCount());
    }

    @Test
    public void theMonthlyContestLoadsWhenTheUserComesBackBeforeItArrived() throws Exception {
        signIn(101);
        Store store = BackendStandIn.startInProcess().getStore();
        ActivityController<MonthlyScorerContestActivity> controller = Robolectric.buildActivity(MonthlyScorerContestActivity.class);
        synchronized (store) { // the stand-in answers only after the user has left the screen
            controller.setup().pause().stop();
        }
        MonthlyScorerContestActivity monthly = controller.restart().resume().get();
        waitFor(() -> monthly.findViewById(R.id.rtlMainContent).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, monthly.findViewById(R.id.rtlMainContent).getVisibility());
        assertEquals("Monthly scorer contest", ((TextView) monthly.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void aContestTurnedOffIsHiddenWhenTheUserComesBackBeforeTheFlagsArrived() throws Exception {
        signIn(101);
        Store store = BackendStandIn.startInProcess().getStore();
        JsonObject flags = store.object("live-contest-data");
        flags.addProperty("is_sqs", 0);
        try {
            ActivityController<LiveContentsLandingActivity> controller = Robolectric.buildActivity(LiveContentsLandingActivity.class);
            synchronized (store) { // the stand-in answers only after the user has left the screen
                controller.setup().pause().stop();
            }
            LiveContentsLandingActivity landing = controller.restart().resume().get();
            waitFor(() -> landing.findViewById(R.id.cardMonthlyScorer).getVisibility() == View.GONE);
            assertEquals(View.GONE, landing.findViewById(R.id.cardMonthlyScorer).getVisibility());
            assertEquals(View.VISIBLE, landing.findViewById(R.id.layPlayer).getVisibility());
        } finally {
            flags.addProperty("is_sqs", 1);
        }
    }
}
