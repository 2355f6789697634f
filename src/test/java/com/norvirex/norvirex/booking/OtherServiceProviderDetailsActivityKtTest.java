package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static com.norvirex.norvirex.tournament.TournamentFlow.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.ContactUsActivity;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import app.booking.slot.RatingReviewFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A physiotherapist's (another provider's) profile, as a row of their list opens it. */
@RunWith(RobolectricTestRunner.class)
public class OtherServiceProviderDetailsActivityKtTest {

    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Before
    public void signIn() {
        TournamentFlow.signIn();
    }

    private static OtherServiceProviderDetailsActivityKt open(int providerId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherServiceProviderDetailsActivityKt.class)
                .putExtra("ecosystemId", providerId);
        return Robolectric.buildActivity(OtherServiceProviderDetailsActivityKt.class, intent).setup().get();
    }

    @Test
    public void reviewsTabChosenBeforeTheProfileArrivesShowsItsReviews() throws Exception {
        JsonObject review = new JsonObject();
        review.addProperty("ecosystem_id", 502);
        review.addProperty("ecosystem_type", "OTHER_SERVICE_PROVIDER");
        review.addProperty("rating", 5);
        review.addProperty("comment", "Back on the field in a week");
        review.addProperty("name", "Ravi Kumar");
        standIn.getStore().add("rating", review);
        OtherServiceProviderDetailsActivityKt profile;
        synchronized (standIn.getStore()) { // the stand-in answers only once the tab is chosen
            profile = open(502);
            profile.<TabLayout>findViewById(R.id.tabLayout).getTabAt(1).select();
        }
        RatingReviewFragment reviews = (RatingReviewFragment) profile.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RatingReviewFragment).findFirst().get();
        RecyclerView list = reviews.getView().findViewById(R.id.recycleReviews);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(1, list.getChildCount());
        assertEquals("Back on the field in a week", list.getChildAt(0).<TextView>findViewById(R.id.tvReviewComment).getText().toString());
    }

    @Test
    public void aProviderWithoutANumberIsContactedAsAnOtherServiceProvider() throws Exception {
        JsonObject fields = new JsonObject();
        fields.addProperty("service_type", "PHYSIO");
        fields.addProperty("service_name", "Physiotherapist");
        fields.addProperty("name", "Quiet Care Clinic");
        fields.addProperty("city_id", 1);
        fields.addProperty("mobile", "");
        JsonObject provider = standIn.getStore().add("other-service-provider", fields);
        provider.add("service_provider_id", provider.get("id"));
        OtherServiceProviderDetailsActivityKt profile = open(provider.get("id").getAsInt());
        TextView call = profile.findViewById(R.id.btnCall);
        waitFor(() -> "Quiet Care Clinic".equals(profile.<TextView>findViewById(R.id.tvPlayerName).getText().toString()));
        call.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAction).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("OTHER_SERVICE_PROVIDER", started.getStringExtra("extra_contact_type"));
    }
}
