package com.norvirex.norvirex.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.insights.MakePaymentActivityKt;
import com.norvirex.norvirex.model.PaymentRequestDetails;
import com.norvirex.norvirex.tournament.TournamentFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Claiming the Pro T-shirt from the profile: the sizes come from the backend, a claim without a size or with a number
 * that is not one is refused, and a filled claim goes to paying the T-shirt's delivery, the user staying unpaid; once
 * the delivery is paid the claim is kept and its success screen shows the backend's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class ClaimTShirtActivityKtTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        UserProfileActivityKtTest.startStandIn();
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aClaimWithItsSizeGoesToPaymentAndTheUserStaysUnpaid() throws Exception {
        UserProfileActivityKt profile = UserProfileActivityKtTest.signedInProfile("9811100051");
        profile.findViewById(R.id.btnClaimTShirt).performClick();
        ClaimTShirtActivityKt claim = UserProfileActivityKtTest.open(ClaimTShirtActivityKt.class, UserProfileActivityKtTest.next(profile, ClaimTShirtActivityKt.class));
        RecyclerView sizes = claim.findViewById(R.id.rvSize);
        UserProfileActivityKtTest.settle();
        assertEquals(4, sizes.getAdapter().getItemCount());

        int[] fields = {R.id.edtName, R.id.edtNumber, R.id.edtFirstName, R.id.edtLastName, R.id.edtFlatApartment,
                R.id.edtAreaOrColony, R.id.edtLandmark, R.id.atState, R.id.atCity, R.id.edtPinCode};
        String[] values = {"MEERA", "7", "Meera", "Iyer", "12 Lake View", "MG Road", "Near the ground", "Maharashtra", "Pune", "411001"};
        for (int i = 0; i < fields.length; i++) {
            ((TextView) claim.findViewById(fields[i])).setText(values[i]);
        }
        // on a phone's screen the state field, below the form's first screenful, shows once scrolled to
        View state = claim.findViewById(R.id.atState);
        state.requestRectangleOnScreen(new Rect(0, 0, state.getWidth(), state.getHeight()), true);
        assertTrue(state.getHeight() > 0 && state.getGlobalVisibleRect(new Rect()));
        claim.findViewById(R.id.btnSubmit).performClick();
        assertNull(shadowOf(claim).getNextStartedActivity());

        TournamentFlow.tapRow(sizes, 0);
        assertEquals(View.VISIBLE, claim.findViewById(R.id.tvSelectedSize).getVisibility());
        ((TextView) claim.findViewById(R.id.edtNumber)).setText("AB");
        claim.findViewById(R.id.btnSubmit).performClick();
        assertNull(shadowOf(claim).getNextStartedActivity());

        ((TextView) claim.findViewById(R.id.edtNumber)).setText("7");
        claim.findViewById(R.id.btnSubmit).performClick();
        Intent pay = shadowOf(claim).getNextStartedActivity();
        assertEquals(MakePaymentActivityKt.class.getName(), pay.getComponent().getClassName());
        PaymentRequestDetails details = pay.getParcelableExtra("extra_payment_details");
        assertEquals("BUY_T_SHIRTS", details.getPaymentFor());
        assertEquals("299", details.getPrice());
        assertEquals(0, NorviRex.getApp().getCurrentUser().isPro);

        // the delivery paid (as the payment screen hands it back on success): the claim is kept and its success shows
        shadowOf(claim).receiveResult(pay, Activity.RESULT_OK, new Intent().putExtra("BUY_T_SHIRTS", true));
        TextView title = claim.findViewById(R.id.tvTitle);
        TournamentFlow.waitFor(() -> title.getText().length() > 0);
        assertEquals("Your T-shirt MEERA 7 is claimed", title.getText().toString());
        assertEquals("Size S, to Meera Iyer, 12 Lake View, MG Road 411001.",
                ((TextView) claim.findViewById(R.id.tvMessage)).getText().toString().trim());
        assertEquals(View.VISIBLE, claim.findViewById(R.id.layoutSuccess).getVisibility());
        JsonObject kept = UserProfileActivityKtTest.standIn.getStore().findBy("claim-tshirt", "tshirt_name", "MEERA");
        assertEquals(NorviRex.getApp().getCurrentUser().getUserId(), kept.get("user_id").getAsInt());
        assertEquals(1, kept.get("size_id").getAsInt());
    }
}
