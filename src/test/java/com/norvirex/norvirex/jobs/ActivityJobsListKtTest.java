package com.norvirex.norvirex.jobs;

import static com.norvirex.norvirex.scorecard.MatchScreens.next;
import static com.norvirex.norvirex.scorecard.MatchScreens.settle;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.jobs.model.JobFeed;
import com.norvirex.norvirex.marketplace.MarketScreens;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScreens;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the ecosystem tab the jobs of the user's city are listed, one is shortlisted and opened, others filtered by city and searched. */
@RunWith(RobolectricTestRunner.class)
public class ActivityJobsListKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    private static List<String> titles(RecyclerView list) throws InterruptedException {
        MarketScreens.layOut(list, 1);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvJobTitle);
            if (title != null && title.length() > 0) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void jobsOfMyCityAreListedShortlistedOpenedAndSearched() throws InterruptedException {
        MetaDataIntentService.sync(RuntimeEnvironment.getApplication());
        TournamentFlow.signIn();
        standIn.getStore().find("job-post", "2").remove("saved_by"); // not yet shortlisted, whichever test ran before
        NewsFeedActivity home = MarketScreens.home(NewsFeedActivity.TAB_BOOKING);
        MatchScreens.find(home, BookingFragmentHome.class).cardJobsHeader.performClick();
        ActivityJobsListKt jobs = next(home, ActivityJobsListKt.class);
        RecyclerView list = jobs.findViewById(R.id.rvJobs);
        waitFor(() -> list.getAdapter() != null);
        // the jobs of Pune, newest first, under the header (the Mumbai curator's job is not among them)
        List<String> pune = List.of("Scorer for weekend league matches", "Batting coach for an under-14 academy");
        assertEquals(pune, MarketScreens.among(titles(list), List.of(pune.get(0), pune.get(1), "Curator for a club ground")));

        // the scorer's job is shortlisted for this user
        MarketScreens.tap(list, MarketScreens.row(list, R.id.tvJobTitle, "Scorer for weekend league matches"), R.id.tvShortlist);
        JsonObject scorer = standIn.getStore().find("job-post", "2");
        waitFor(() -> scorer.has("saved_by"));
        assertEquals(101, scorer.getAsJsonArray("saved_by").get(0).getAsInt());
        settle();
        View scorerRow = MarketScreens.row(list, R.id.tvJobTitle, "Scorer for weekend league matches");
        assertEquals(jobs.getString(R.string.shortlisted), ((TextView) scorerRow.findViewById(R.id.tvShortlist)).getText().toString());

        // the coach's job opens on its page
        MarketScreens.tap(list, MarketScreens.row(list, R.id.tvJobTitle, "Batting coach for an under-14 academy"), R.id.tvJobTitle);
        JobPostDetailActivity job = next(jobs, JobPostDetailActivity.class);
        waitFor(() -> ((TextView) job.findViewById(R.id.tvTitle)).length() > 0);
        assertEquals("Batting coach for an under-14 academy", ((TextView) job.findViewById(R.id.tvTitle)).getText().toString());

        // the filter: Mumbai in place of Pune lists the jobs of Mumbai
        MarketScreens.layOut(list, 1);
        MarketScreens.tap(list, list.getChildAt(0), R.id.tvChangeLocation);
        waitFor(() -> TeamScreens.started(jobs, JobsFilterActivity.class));
        Intent filterIntent = shadowOf(jobs).peekNextStartedActivity();
        JobsFilterActivity filter = next(jobs, JobsFilterActivity.class);
        RecyclerView cities = MatchScreens.find(filter, JobFilterFragment.class).recyclerView;
        MarketScreens.tap(cities, MarketScreens.row(cities, R.id.chkFilter, "Pune"), R.id.chkFilter);
        MarketScreens.tap(cities, MarketScreens.row(cities, R.id.chkFilter, "Mumbai"), R.id.chkFilter);
        filter.findViewById(R.id.btnApplyFilter).performClick();
        shadowOf(jobs).receiveResult(filterIntent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().anyMatch(row -> ((JobFeed) row).getJobPostData() != null
                && "Curator for a club ground".equals(((JobFeed) row).getJobPostData().getTitle())));
        assertEquals(List.of("Curator for a club ground", "Scorer for weekend league matches"),
                MarketScreens.among(titles(list), List.of(pune.get(0), pune.get(1), "Curator for a club ground")));

        // the search: no words and no type is refused, "curator" finds the Mumbai curator's job
        shadowOf(jobs).clickMenuItem(R.id.action_search);
        ActivityJobSearchKt search = next(jobs, ActivityJobSearchKt.class);
        EditText words = search.findViewById(R.id.edt_tool_search);
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        RecyclerView found = search.findViewById(R.id.rvDashboard);
        assertNull(found.getAdapter());
        words.setText("curator");
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        assertEquals(List.of("Curator for a club ground"), MarketScreens.among(titles(found), List.of(pune.get(0), pune.get(1), "Curator for a club ground")));
    }
}
