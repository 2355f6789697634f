package com.norvirex.norvirex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.api.request.AddJobPostDataRequestKt;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Posting a job: the preview shows what the steps built, and Publish sends it as published. */
@RunWith(RobolectricTestRunner.class)
public class JobPostDetailActivityTest {

    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void publishSendsThePostAndReturnsOk() throws InterruptedException {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 7);
        user.addProperty("access_token", "token-7");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        AddJobPostDataRequestKt request = new AddJobPostDataRequestKt();
        request.title = "Fast bowling coach";
        request.description = "Evening sessions";
        request.salary = "20000";
        request.setDraft(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobPostDetailActivity.class)
                .putExtra("add_post_request", request).putExtra("is_preview", true);
        JobPostDetailActivity screen = Robolectric.buildActivity(JobPostDetailActivity.class, intent).setup().get();
        assertEquals("Fast bowling coach", ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());

        screen.findViewById(R.id.btnPublish).performClick();
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<JsonObject> posts = standIn.getStore().all("job-post");
        JsonObject sent = posts.get(posts.size() - 1);
        assertEquals("Fast bowling coach", sent.get("title").getAsString());
        assertEquals(1, sent.get("isPublish").getAsInt());
        assertEquals(0, sent.get("isDraft").getAsInt());
    }
}
