package com.norvirex.norvirex.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A job seeker views the profile of a job's poster: name, city and since-date come from the server. */
@RunWith(RobolectricTestRunner.class)
public class JobUserProfileForSeekerActivityKtTest {

    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void seekerSeesThePoster() throws InterruptedException {
        JsonObject poster = new JsonObject();
        poster.addProperty("name", "Saurashtra Academy");
        poster.addProperty("city_name", "Jamnagar");
        poster.addProperty("created_date", "2020-03-05T10:15:00");
        int profileId = standIn.getStore().add("job-user-buyer-view-profile", poster).get("id").getAsInt();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobUserProfileForSeekerActivityKt.class)
                .putExtra("job_user_profile_id", profileId);
        JobUserProfileForSeekerActivityKt screen = Robolectric.buildActivity(JobUserProfileForSeekerActivityKt.class, intent).setup().get();
        TextView name = screen.findViewById(R.id.tvName);
        for (int i = 0; i < 200 && !"Saurashtra Academy".contentEquals(name.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Saurashtra Academy", name.getText().toString());
        assertEquals("Jamnagar", ((TextView) screen.findViewById(R.id.tvLocation)).getText().toString());
        assertEquals("Since 05-Mar-2020", ((TextView) screen.findViewById(R.id.tvSinceDate)).getText().toString());
    }
}
