package com.norvirex.norvirex.marketplace;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PaymentRequestDetails;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.standin.BackendStandIn;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Posting an item: the seller's plans come from the backend; a paid plan goes to payment, a free one on to the category. */
@RunWith(RobolectricTestRunner.class)
public class ActivityChooseMarketPlacePlanTest {

    @BeforeClass
    public static void startStandIn() throws IOException {
        BackendStandIn.startInProcess();
    }

    @Test
    public void paidPlanGoesToPaymentAndFreePlanToTheCategory() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityChooseMarketPlacePlan.class)
                .putExtra("market_place_id", 12).putExtra("seller_id", 7);
        ActivityChooseMarketPlacePlan screen = Robolectric.buildActivity(ActivityChooseMarketPlacePlan.class, intent).setup().get();
        TournamentFlow.waitFor(() -> screen.getPlanAdapter().getData().size() >= 3);
        assertEquals(3, screen.getPlanAdapter().getData().size());

        screen.getPlanAdapter().selectPlan(1);
        screen.findViewById(R.id.btnNext).performClick();
        Intent payment = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.norvirex.norvirex.insights.MakePaymentActivityKt", payment.getComponent().getClassName());
        PaymentRequestDetails details = payment.getParcelableExtra("extra_payment_details");
        assertEquals("market_place", details.getPaymentFor());
        assertEquals(Integer.valueOf(2), details.getPlanId());
        assertEquals(Integer.valueOf(12), details.getMarketPlaceOrJobId());

        screen.getPlanAdapter().selectPlan(0);
        screen.findViewById(R.id.btnNext).performClick();
        Intent category = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityChooseCategoryKt.class.getName(), category.getComponent().getClassName());
        assertEquals(0, category.getIntExtra("extra_plan_id", -1));
    }
}
