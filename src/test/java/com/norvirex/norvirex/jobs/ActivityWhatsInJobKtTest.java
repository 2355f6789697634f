package com.norvirex.norvirex.jobs;

import static com.norvirex.norvirex.scorecard.MatchScreens.next;
import static com.norvirex.norvirex.scorecard.MatchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvirex.android.view.RichEditor;
import com.norvirex.norvirex.MetaDataIntentService;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.TeamScreens;
import com.norvirex.norvirex.booking.BookingFragmentHome;
import com.norvirex.norvirex.jobs.model.JobFeed;
import com.norvirex.norvirex.marketplace.MarketScreens;
import com.norvirex.norvirex.newsfeed.NewsFeedActivity;
import com.norvirex.norvirex.scorecard.MatchScreens;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * From the jobs list a user posts a scorer's job: landing of the user's country, type, details, city, how to
 * contact, preview, publish, listed; past the free posts, posting again starts at the plans.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityWhatsInJobKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void userPostsAScorersJobThatGoesLive() throws Exception {
        MetaDataIntentService.sync(RuntimeEnvironment.getApplication());
        // a user of its own, whose job profile has no posts yet whatever other tests posted as user 101
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(standIn.getStore().add("user", JsonParser.parseString(
                "{\"user_id\": 6701, \"name\": \"Kiran Desai\", \"mobile\": \"9800006701\", \"access_token\": \"t6701\","
                + " \"city_id\": 1, \"country_code\": \"+91\", \"country_id\": 1}").getAsJsonObject()).deepCopy());
        NewsFeedActivity home = MarketScreens.home(NewsFeedActivity.TAB_BOOKING);
        MatchScreens.find(home, BookingFragmentHome.class).cardJobsHeader.performClick();
        ActivityJobsListKt jobs = next(home, ActivityJobsListKt.class);
        RecyclerView list = jobs.findViewById(R.id.rvJobs);
        waitFor(() -> list.getAdapter() != null);
        MarketScreens.layOut(list, 1);
        MarketScreens.tap(list, list.getChildAt(0), R.id.tvPost);
        ActivityWhatsInJobKt landing = next(jobs, ActivityWhatsInJobKt.class);
        TextView intro = landing.findViewById(R.id.tvTextOne);
        waitFor(() -> intro.length() > 0);
        assertEquals("Find scorers, coaches and umpires near you", intro.getText().toString());
        landing.findViewById(R.id.btnStartSelling).performClick();
        waitFor(() -> TeamScreens.started(landing, ActivitySelectJobTypeKt.class));

        // the job types of the form; going on without one is refused
        ActivitySelectJobTypeKt type = next(landing, ActivitySelectJobTypeKt.class);
        RecyclerView types = type.findViewById(R.id.rvCategory);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 3);
        type.findViewById(R.id.btnNext).performClick();
        assertNull(shadowOf(type).getNextStartedActivity());
        ViewGroup officials = MarketScreens.row(types, R.id.tvCategoryName, "Match officials").findViewById(R.id.chipCloud);
        // each chip reads its sub-type's name
        TextView scorer = (TextView) officials.getChildAt(1);
        assertEquals("Scorer", scorer.getText().toString());
        scorer.performClick();
        // on a phone the step's Next shows its label, whole on the screen
        TextView typeNext = type.findViewById(R.id.btnNext);
        waitFor(() -> typeNext.getWidth() > 0);
        Rect shown = new Rect();
        assertTrue(typeNext.length() > 0 && typeNext.getWidth() > 0 && typeNext.getGlobalVisibleRect(shown) && shown.height() == typeNext.getHeight());
        typeNext.performClick();

        // the details, then the city picked from the suggestions, then a call on the user's number
        ActivityAddJobPostDetailsKt details = next(type, ActivityAddJobPostDetailsKt.class);
        ((EditText) details.findViewById(R.id.edtPostTitle)).setText("Scorer for the winter cup");
        ((EditText) details.findViewById(R.id.edtNoOfPosition)).setText("2");
        ((EditText) details.findViewById(R.id.edtQualification)).setText("Has scored league matches");
        ((EditText) details.findViewById(R.id.edtExperience)).setText("1 year");
        ((EditText) details.findViewById(R.id.edtSalary)).setText("900");
        ((RichEditor) details.findViewById(R.id.rEditorPostDescription)).setHtml("<p>Score the eight matches of our winter cup in January.</p>");
        details.findViewById(R.id.btnNext).performClick();
        ActivityChooseJobLocationKt location = next(details, ActivityChooseJobLocationKt.class);
        MarketScreens.pickCity(location, "Pune");
        location.findViewById(R.id.btnNext).performClick();
        ActivityHowJobSeekerContactKt contact = next(location, ActivityHowJobSeekerContactKt.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView ways = contact.findViewById(R.id.rvCategory);
        MarketScreens.layOut(ways, 2);
        ((TextView) ways.getChildAt(0).findViewById(R.id.etPhoneNumber)).setText("9800006701");
        contact.findViewById(R.id.btnNext).performClick();

        // the preview publishes the job, which goes live at once under the user's job profile
        JobPostDetailActivity preview = next(contact, JobPostDetailActivity.class);
        assertEquals("Scorer for the winter cup", ((TextView) preview.findViewById(R.id.tvTitle)).getText().toString());
        preview.findViewById(R.id.btnPublish).performClick();
        waitFor(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        JsonObject job = standIn.getStore().findBy("job-post", "title", "Scorer for the winter cup");
        assertEquals("22", job.get("job_sub_type_master_id").getAsString());
        assertEquals("Kiran Desai", job.get("job_user_profile_name").getAsString());
        assertEquals("CALL_ME", job.get("contact_type").getAsString());
        assertEquals("9800006701", job.get("mobile").getAsString());
        assertEquals("Pune", job.getAsJsonArray("cities").get(0).getAsJsonObject().get("city_name").getAsString());
        assertEquals(1, job.get("is_publish").getAsInt());
        assertEquals(1, job.get("is_active").getAsInt());

        // each step hands the published result back, up to the jobs list, which lists the new job
        Activity[] steps = {jobs, landing, type, details, location, contact, preview};
        for (int i = steps.length - 1; i > 0; i--) {
            assertTrue(steps[i].isFinishing());
            shadowOf(steps[i - 1]).receiveResult(steps[i].getIntent(), shadowOf(steps[i]).getResultCode(), shadowOf(steps[i]).getResultIntent());
        }
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().anyMatch(row -> ((JobFeed) row).getJobPostData() != null
                && "Scorer for the winter cup".equals(((JobFeed) row).getJobPostData().getTitle())));
        assertNotNull(MarketScreens.row(list, R.id.tvJobTitle, "Scorer for the winter cup"));

        // the user's free post is used up (the job form data's free_post_limit, 1): the next job starts at the plans
        MarketScreens.tap(list, list.getChildAt(0), R.id.tvPost);
        ActivityWhatsInJobKt again = next(jobs, ActivityWhatsInJobKt.class);
        waitFor(() -> ((TextView) again.findViewById(R.id.tvTextOne)).length() > 0);
        again.findViewById(R.id.btnStartSelling).performClick();
        waitFor(() -> TeamScreens.started(again, ActivityChoosePostJobPlan.class));
        ActivityChoosePostJobPlan plans = next(again, ActivityChoosePostJobPlan.class);
        RecyclerView planRows = plans.findViewById(R.id.rvPostPlans);
        waitFor(() -> planRows.getAdapter() != null && planRows.getAdapter().getItemCount() > 0);
        MarketScreens.layOut(planRows, 1);
        assertNotNull(MarketScreens.row(planRows, R.id.tvPlanType, "Featured for 7 days"));
    }

    @Test
    public void userWhoLeavesWhileTheJobTypesLoadSeesThemOnReturn() throws InterruptedException {
        com.norvirex.norvirex.tournament.TournamentFlow.signIn();
        ActivityController<ActivitySelectJobTypeKt> controller;
        // the user leaves the job types step before the stand-in has answered, then comes back
        synchronized (standIn.getStore()) {
            controller = Robolectric.buildActivity(ActivitySelectJobTypeKt.class,
                    new Intent(RuntimeEnvironment.getApplication(), ActivitySelectJobTypeKt.class)).setup();
            controller.pause().stop();
        }
        controller.restart().resume();
        RecyclerView types = controller.get().findViewById(R.id.rvCategory);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getItemCount() == 3);
        assertNotNull(MarketScreens.row(types, R.id.tvCategoryName, "Match officials"));
    }
}
