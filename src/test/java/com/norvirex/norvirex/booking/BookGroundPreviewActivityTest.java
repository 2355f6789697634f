package com.norvirex.norvirex.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.R;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

/** A slot booking, confirmed on its preview, is posted to the backend (its stand-in) and its confirmation is shown. */
@RunWith(RobolectricTestRunner.class)
public class BookGroundPreviewActivityTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws IOException {
        standIn = BackendStandIn.startInProcess();
    }

    @Test
    public void confirmedBookingIsPostedAndConfirmed() throws InterruptedException {
        String request = "{\"team_name\":\"Hilltop Titans\",\"contact_name\":\"Ravi\",\"mobile\":\"9876543210\",\"is_full_slot_book\":1}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookGroundPreviewActivity.class)
                .putExtra("extra_request_data", request).putExtra("extra_slot_name", "06:00 AM");
        BookGroundPreviewActivity preview = Robolectric.buildActivity(BookGroundPreviewActivity.class, intent).setup().get();
        int before = standIn.getStore().all("slot").size();

        preview.findViewById(R.id.btnDone).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnAction).performClick();
        for (int i = 0; i < 200 && (ShadowDialog.getLatestDialog() == confirm || ShadowDialog.getLatestDialog().findViewById(R.id.btnAction) == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        List<JsonObject> slots = standIn.getStore().all("slot");
        assertEquals(before + 1, slots.size());
        assertEquals("Hilltop Titans", slots.get(slots.size() - 1).get("team_name").getAsString());
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertNotSame(confirm, confirmation);
        assertTrue(confirmation.isShowing());
    }
}
