package com.norvirex.norvirex.jobs;

import static com.norvirex.norvirex.scorecard.MatchScreens.next;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.marketplace.MarketScreens;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScreens;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * From the jobs list a seeker views a job's poster and all the poster's jobs, and the user opens their own job
 * profile (made on the first visit), its labels the backend's, its Edit link opening the editor, then all their own
 * and all their shortlisted jobs; from its post menus they delete a post of theirs and unsave a saved one.
 */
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
        // the league has four jobs (a profile page shows the latest three); the user has shortlisted three jobs
        JsonObject league = standIn.getStore().find("job-post", "2");
        List<String> leagueJobs = new ArrayList<>(List.of("Scorer for weekend league matches"));
        for (String title : List.of("Umpire for the district final", "Scorer for a T20 night league", "Scorer for school matches")) {
            leagueJobs.add(postJob(league, title));
        }
        JsonArray asha = new JsonArray();
        asha.add(101);
        for (String id : List.of("1", "2", "3")) {
            standIn.getStore().find("job-post", id).add("saved_by", asha.deepCopy());
        }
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
        assertEquals("Active posts", ((TextView) profile.findViewById(R.id.tvMyPostTitle)).getText().toString());
        TextView leagueSeeAll = profile.findViewById(R.id.tvMyPostSeeAll);
        waitFor(() -> leagueSeeAll.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, leagueSeeAll.getVisibility());
        leagueSeeAll.performClick();
        assertEquals(sorted(leagueJobs), MarketScreens.among(titles(next(profile, ActivityViewAllJobPostListKt.class)), leagueJobs));

        // the header's "You" opens the user's own job profile, made from the user on this first visit
        MarketScreens.layOut(list, 1);
        MarketScreens.tap(list, list.getChildAt(0), R.id.tvYou);
        JobUserProfileActivityKt mine = next(jobs, JobUserProfileActivityKt.class);
        TextView myName = mine.findViewById(R.id.tvPlayerName);
        waitFor(() -> myName.length() > 0);
        assertEquals("Asha Rao", myName.getText().toString());
        JsonObject myProfile = standIn.getStore().findBy("job-user-profile", "user_id", "101");
        assertEquals("101", myProfile.get("user_id").getAsString());
        // its Edit link is labelled, and opens the profile's editor
        TextView edit = mine.findViewById(R.id.tvEditProfile);
        waitFor(() -> edit.getWidth() > 0);
        assertEquals("Edit", edit.getText().toString());
        assertTrue(edit.isShown() && edit.getWidth() > 0);
        edit.performClick();
        next(mine, com.norvirex.norvirex.marketplace.EditSellerProfileActivityKt.class);

        // with four jobs of the user's own, the profile opened again shows three of each list, and "See all" all of them
        JsonObject myJob = league.deepCopy();
        myJob.add("job_user_profile_id", myProfile.get("job_user_profile_id"));
        myJob.addProperty("user_id", 101);
        myJob.addProperty("job_user_profile_name", "Asha Rao");
        List<String> myJobs = new ArrayList<>();
        for (String title : List.of("Batting coach for girls", "Scorer for the club cup", "Umpire for nets sessions", "Curator for the academy")) {
            myJobs.add(postJob(myJob, title));
        }
        MarketScreens.layOut(list, 1);
        MarketScreens.tap(list, list.getChildAt(0), R.id.tvYou);
        JobUserProfileActivityKt again = next(jobs, JobUserProfileActivityKt.class);
        TextView mySeeAll = again.findViewById(R.id.tvMyPostSeeAll);
        TextView savedSeeAll = again.findViewById(R.id.tvSavedPostSeeAll);
        waitFor(() -> mySeeAll.getVisibility() == View.VISIBLE && savedSeeAll.getVisibility() == View.VISIBLE);
        assertEquals(List.of(View.VISIBLE, View.VISIBLE), List.of(mySeeAll.getVisibility(), savedSeeAll.getVisibility()));
        mySeeAll.performClick();
        assertEquals(sorted(myJobs), MarketScreens.among(titles(next(again, ActivityViewAllJobPostListKt.class)), myJobs));
        savedSeeAll.performClick();
        List<String> saved = List.of("Batting coach for an under-14 academy", "Scorer for weekend league matches", "Curator for a club ground");
        assertEquals(sorted(saved), MarketScreens.among(titles(next(again, ActivityViewAllJobPostListKt.class)), saved));

        // from the posts' menus, an own post deleted once confirmed and a saved post unsaved leave the profile's lists and the stand-in
        RecyclerView myPosts = again.findViewById(R.id.rvMyPost);
        MarketScreens.tap(myPosts, MarketScreens.row(myPosts, R.id.tvTitle, "Curator for the academy"), R.id.imgMenu);
        MarketScreens.pickMenuItem("Delete");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        waitFor(() -> gone(myPosts, "Curator for the academy"));
        assertTrue(gone(myPosts, "Curator for the academy"));
        assertTrue(standIn.getStore().all("job-post").stream().noneMatch(post -> "Curator for the academy".equals(post.get("title").getAsString())));
        RecyclerView savedPosts = again.findViewById(R.id.rvMySavedPost);
        MarketScreens.tap(savedPosts, MarketScreens.row(savedPosts, R.id.tvTitle, "Curator for a club ground"), R.id.imgMenu);
        MarketScreens.pickMenuItem("Unsave post");
        waitFor(() -> gone(savedPosts, "Curator for a club ground"));
        assertTrue(gone(savedPosts, "Curator for a club ground"));
        assertEquals(new JsonArray(), standIn.getStore().find("job-post", "3").get("saved_by"));
    }

    @Test
    public void seekerWhoLeavesWhileThePosterLoadsSeesItOnReturn() throws InterruptedException {
        TournamentFlow.signIn();
        int poster = standIn.getStore().find("job-post", "2").get("job_user_profile_id").getAsInt();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobUserProfileForSeekerActivityKt.class)
                .putExtra("job_user_profile_id", poster);
        ActivityController<JobUserProfileForSeekerActivityKt> controller;
        // the user leaves the poster's profile before the stand-in has answered, then comes back
        synchronized (standIn.getStore()) {
            controller = Robolectric.buildActivity(JobUserProfileForSeekerActivityKt.class, intent).setup();
            controller.pause().stop();
        }
        controller.restart().resume();
        TextView name = controller.get().findViewById(R.id.tvName);
        waitFor(() -> name.length() > 0);
        assertEquals("Pune District League", name.getText().toString());
    }

    @Test
    public void userWithNoShortlistedJobsSeesNoData() throws InterruptedException {
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(standIn.getStore().add("user", JsonParser.parseString(
                "{\"user_id\": 6801, \"name\": \"Meera Iyer\", \"mobile\": \"9800006801\", \"access_token\": \"t6801\","
                + " \"city_id\": 1, \"country_code\": \"+91\", \"country_id\": 1}").getAsJsonObject()).deepCopy());
        // the shortlisted jobs' "See all", as the user's job profile opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityViewAllJobPostListKt.class)
                .putExtra("extra_list_type", "SAVED_POST").putExtra("job_user_profile_id", -1);
        ActivityViewAllJobPostListKt all = Robolectric.buildActivity(ActivityViewAllJobPostListKt.class, intent).setup().get();
        TextView detail = all.findViewById(R.id.tvDetail);
        waitFor(() -> detail.length() > 0);
        assertEquals("No data", detail.getText().toString());
        assertEquals(View.VISIBLE, all.findViewById(R.id.viewEmpty).getVisibility());
    }

    /** Whether none of the list's rows (laid out) shows that title. */
    private static boolean gone(RecyclerView list, String title) {
        try {
            return MarketScreens.row(list, R.id.tvTitle, title) == null;
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A published job put into the stand-in: a copy of that job under another title; answers the title. */
    private static String postJob(JsonObject like, String title) {
        JsonObject job = like.deepCopy();
        job.remove("saved_by");
        job.addProperty("title", title);
        JsonObject added = standIn.getStore().add("job-post", job);
        added.add("job_id", added.get("id"));
        return title;
    }

    /** The titles of all the posts that the list shows (other tests' jobs among them), in alphabetical order. */
    private static List<String> titles(ActivityViewAllJobPostListKt all) throws InterruptedException {
        RecyclerView rows = all.findViewById(R.id.rvCategory);
        waitFor(() -> rows.getAdapter() != null);
        MarketScreens.layOut(rows, ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.tvTitle);
            if (title != null) titles.add(title.getText().toString());
        }
        return sorted(titles);
    }

    private static List<String> sorted(List<String> titles) {
        List<String> copy = new ArrayList<>(titles);
        Collections.sort(copy);
        return copy;
    }
}
