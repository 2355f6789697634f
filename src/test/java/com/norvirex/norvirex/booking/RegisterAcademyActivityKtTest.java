package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static com.norvirex.norvirex.tournament.TournamentFlow.waitFor;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An academy edited from My academies (RegisterAcademyActivityKt in edit mode). */
@RunWith(RobolectricTestRunner.class)
public class RegisterAcademyActivityKtTest {

    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void anEditSavedWithoutPickingAPlaceKeepsTheAcademysLocation() throws Exception {
        TournamentFlow.signIn();
        JsonObject stored = standIn.getStore().findBy("book-coach", "center_id", "1");
        stored.addProperty("latitude", "18.52");
        stored.addProperty("longitude", "73.85");
        stored.addProperty("place_id", "place-riverside");
        stored.addProperty("fees_detail", "[{\"price\":1500,\"months\":1}]");
        // the intent My academies sends for its edit button
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterAcademyActivityKt.class)
                .putExtra("extra_academy_id", 1).putExtra("extra_is_active", 1).putExtra("extra_is_published", 1);
        RegisterAcademyActivityKt edit = Robolectric.buildActivity(RegisterAcademyActivityKt.class, intent).setup().get();
        AutoCompleteTextView city = edit.findViewById(R.id.atCity);
        waitFor(() -> city.getText().length() > 0);
        edit.<EditText>findViewById(R.id.etContactName).setText("Anil Kumar");
        edit.findViewById(R.id.btnSaveCancel).performClick();
        waitFor(() -> stored.get("contact_person_name").getAsString().equals("Anil Kumar"));
        assertEquals("Anil Kumar", stored.get("contact_person_name").getAsString());
        assertEquals("18.52", stored.get("latitude").getAsString());
        assertEquals("73.85", stored.get("longitude").getAsString());
        assertEquals("place-riverside", stored.get("place_id").getAsString());
    }
}
