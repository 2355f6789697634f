package com.norvirex.norvirex.jobs;

import static com.norvirex.norvirex.scorecard.MatchScreens.next;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.marketplace.MarketScreens;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScreens;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 68: from the jobs list a seeker views a job's poster, and the user opens their own job profile (made on the first visit). */
@RunWith(RobolectricTestRunner.class)
public class JobUserProfileForSeekerActivityKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void seekerSeesThePosterAndOpensTheirOwnJobProfile() throws InterruptedException {
        TournamentFlow.signIn();
        NewsFeedActivity home = MarketScreens.home(NewsFeedActivity.TAB_BOOKING);
        MatchScreens.find(home, BookingFragmentHome.class).cardJobsHeader.performClick();
        ActivityJobsListKt jobs = next(home, ActivityJobsListKt.class);
        RecyclerView list = jobs.findViewById(R.id.rvJobs);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);

        // the scorer's job names its poster, whose profile opens with the poster's city and since-date
        MarketScreens.tap(list, MarketScreens.row(list, R.id.tvJobTitle, "Scorer for weekend league matches"), R.id.tvJobTitle);
        JobPostDetailActivity job = next(jobs, JobPostDetailActivity.class);
        TextView poster = job.findViewById(R.id.tvViewProfile);
        waitFor(() -> poster.length() > 0);
        assertEquals("Pune District League", poster.getText().toString());
        poster.performClick();
        JobUserProfileForSeekerActivityKt profile = next(job, JobUserProfileForSeekerActivityKt.class);
        TextView name = profile.findViewById(R.id.tvName);
        waitFor(() -> name.length() > 0);
        assertEquals("Pune District League", name.getText().toString());
        assertEquals("Pune", ((TextView) profile.findViewById(R.id.tvLocation)).getText().toString());
        assertEquals("Since 15-Jan-2022", ((TextView) profile.findViewById(R.id.tvSinceDate)).getText().toString());

        // the header's "You" opens the user's own job profile, made from the user on this first visit
        MarketScreens.layOut(list, 1);
        MarketScreens.tap(list, list.getChildAt(0), R.id.tvYou);
        JobUserProfileActivityKt mine = next(jobs, JobUserProfileActivityKt.class);
        TextView myName = mine.findViewById(R.id.tvPlayerName);
        waitFor(() -> myName.length() > 0);
        assertEquals("Asha Rao", myName.getText().toString());
        assertEquals("101", standIn.getStore().findBy("job-user-profile", "user_id", "101").get("user_id").getAsString());
    }
}
