package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.model.PaymentRequestDetails;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.norvirex.user.ActivityChooseProPlan;
import com.norvirex.norvirex.user.ProLearnMoreABTestingActivityKt;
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
        // the plan buttons and the features grid lay out their rows
        RecyclerView available = plans.findViewById(R.id.recyclerViewAvailablePlans);
        RecyclerView features = plans.findViewById(R.id.recyclerViewPlanGrid);
        TournamentFlow.layOut(available);
        TournamentFlow.layOut(features);
        assertTrue(available.getChildCount() > 0 && features.getChildCount() > 0);

        plans.findViewById(R.id.btnMakePayment).performClick();
        Intent payment = shadowOf(plans).getNextStartedActivity();
        assertEquals("com.norvirex.norvirex.insights.MakePaymentActivityKt", payment.getComponent().getClassName());
        PaymentRequestDetails details = payment.getParcelableExtra("extra_payment_details");
        assertEquals("go_pro", details.getPaymentFor());
        assertEquals(Integer.valueOf(12), details.getPlanId());
        // nothing is paid yet: the user is still not Pro
        assertEquals(0, NorviRex.getApp().getCurrentUser().isPro);
        assertTrue(!plans.isFinishing());

        // the insights banner's Learn more: a card's statements side by side, and its Go Pro to the plans' features grid
        TournamentFlow.tapRow(plans.findViewById(R.id.recyclerTopBanners), 0);
        ProLearnMoreABTestingActivityKt learn = Robolectric.buildActivity(ProLearnMoreABTestingActivityKt.class,
                TournamentFlow.started(plans, ProLearnMoreABTestingActivityKt.class, true)).setup().get();
        RecyclerView cards = learn.findViewById(R.id.rvList);
        TournamentFlow.waitFor(() -> cards.getAdapter() != null);
        TournamentFlow.layOut(cards);
        RecyclerView statements = cards.getLayoutManager().findViewByPosition(0).findViewById(R.id.recyclerView);
        TournamentFlow.layOut(statements);
        TournamentFlow.tapChild(cards, 0, R.id.btnGoPro);
        ActivityChooseProPlan chooser = Robolectric.buildActivity(ActivityChooseProPlan.class,
                TournamentFlow.started(learn, ActivityChooseProPlan.class, true)).setup().get();
        RecyclerView grid = chooser.findViewById(R.id.recyclerViewPlanGrid);
        TournamentFlow.waitFor(() -> grid.getAdapter() != null);
        TournamentFlow.layOut(grid);
        assertTrue(statements.getChildCount() > 0 && grid.getChildCount() > 0);
    }
}
