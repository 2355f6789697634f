package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PaymentRequestDetails;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Pro plans job: the Go Pro screen loads its plans from the backend and a purchase goes to payment, unpaid. */
@RunWith(RobolectricTestRunner.class)
public class GoProActivityKtTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        BackendStandIn.startInProcess();
    }

    @Test
    public void plansLoadAndBuyingGoesToPaymentUnpaid() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 7);
        user.addProperty("name", "Ravi Menon");
        user.addProperty("access_token", "token-7");
        user.addProperty("is_pro", 0);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), GoProActivityKt.class).putExtra("isProFromType", "player");
        GoProActivityKt goPro = Robolectric.buildActivity(GoProActivityKt.class, open).setup().get();
        Intent forwarded = shadowOf(goPro).getNextStartedActivity();
        assertEquals(GoProABTestingActivityKtV2.class.getName(), forwarded.getComponent().getClassName());

        GoProABTestingActivityKtV2 plans = Robolectric.buildActivity(GoProABTestingActivityKtV2.class, forwarded).setup().get();
        for (int i = 0; i < 250 && plans.getPlanAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the two plans of the backend, the second one picked at first
        assertEquals(2, plans.getPlanAdapter().getData().size());
        assertEquals(1, plans.getPlanAdapter().getSelectedPosition());
        assertEquals("Yearly", ((TextView) plans.findViewById(R.id.tvPlanName)).getText().toString());

        plans.findViewById(R.id.btnMakePayment).performClick();
        Intent payment = shadowOf(plans).getNextStartedActivity();
        assertEquals("com.norvirex.norvirex.insights.MakePaymentActivityKt", payment.getComponent().getClassName());
        PaymentRequestDetails details = payment.getParcelableExtra("extra_payment_details");
        assertEquals("go_pro", details.getPaymentFor());
        assertEquals(Integer.valueOf(12), details.getPlanId());
        // nothing is paid yet: the user is still not Pro
        assertEquals(0, NorviRex.getApp().getCurrentUser().isPro);
        assertTrue(!plans.isFinishing());
    }
}
