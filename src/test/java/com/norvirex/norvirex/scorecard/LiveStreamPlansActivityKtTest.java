package com.norvirex.norvirex.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.R;
import com.norvirex.norvirex.insights.MakePaymentActivityKt;
import com.norvirex.norvirex.insights.MakePaymentActivityKtTest;
import com.norvirex.norvirex.model.PaymentRequestDetails;
import com.norvirex.norvirex.premium.PremiumFeatureLandingActivity;
import com.norvirex.norvirex.tournament.TournamentFlow;
import com.norvirex.norvirex.tournament.TournamentMatchesActivity;

import app.scorecard.LiveStreamTermsDialog;
import com.norvirex.standin.BackendStandIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Live-streaming a match: the plans come from the backend; a paid plan goes to payment, which stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamPlansActivityKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.startInProcess();
        JsonObject plan = new JsonObject();
        plan.addProperty("plan_id", 3);
        plan.addProperty("plan_name", "Full match");
        plan.addProperty("plan_price", "499");
        plan.addProperty("is_plan", 1);
        JsonArray plans = new JsonArray();
        plans.add(plan);
        JsonObject planSection = new JsonObject();
        planSection.addProperty("title", "Pick a plan");
        planSection.add("plans", plans);
        JsonObject faq = new JsonObject();
        faq.addProperty("question", "Who can watch?");
        faq.addProperty("answer", "Everyone following the match");
        JsonArray faqs = new JsonArray();
        faqs.add(faq);
        planSection.addProperty("description", "Streams up to 20 overs an innings");
        JsonObject examples = new JsonObject();
        examples.addProperty("title", "Streamed matches");
        examples.addProperty("description", "Matches streamed by scorers");
        JsonObject need = new JsonObject();
        need.addProperty("title", "What you need");
        need.addProperty("description", "A phone on a tripod");
        JsonObject landing = new JsonObject();
        landing.addProperty("title", "Stream your match");
        landing.add("examples_section", examples);
        landing.add("need_section", need);
        landing.add("plan_section", planSection);
        landing.add("faq_section", faqs);
        landing.add("cards", new JsonArray());
        landing.addProperty("terms_condition_title", "Streaming terms");
        landing.addProperty("terms_condition_para_2", "A stream once started can't be refunded.");
        landing.addProperty("terms_condition_helpline_text", "Help:");
        landing.addProperty("terms_condition_helpline_number", "9800000099");
        // the landing data of a 20-over match is read by its overs
        standIn.getStore().add("live-streaming-landing", landing);
        JsonObject stored = standIn.getStore().all("live-streaming-landing").get(0);
        stored.addProperty("id", 20);
        // with no match (no overs) the same landing is read
        standIn.getStore().add("live-streaming-landing", landing.deepCopy()).addProperty("id", 0);
    }

    @Test
    public void paidPlanGoesToPaymentAndStaysUnpaid() throws Exception {
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 31);
        user.addProperty("name", "Kiran Shah");
        user.addProperty("mobile", "9800000031");
        user.addProperty("country_code", "+91");
        user.addProperty("access_token", "token-31");
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), LiveStreamPlansActivityKt.class)
                .putExtra("match_id", 55).putExtra("overs", 20).putExtra("current_inning", 1);
        LiveStreamPlansActivityKt plans = Robolectric.buildActivity(LiveStreamPlansActivityKt.class, open).setup().get();
        RecyclerView rvPlans = plans.findViewById(R.id.rvPlans);
        for (int i = 0; i < 250 && rvPlans.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Stream your match", ((TextView) plans.findViewById(R.id.tvMainTitle)).getText().toString());
        assertEquals(1, rvPlans.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) plans.findViewById(R.id.recyclerViewFaq)).getAdapter().getItemCount());

        // the terms must be accepted before anything is bought
        plans.setSelectedPlan(((LiveStreamPlanAdapter) rvPlans.getAdapter()).getData().get(0));
        plans.findViewById(R.id.btnDone).performClick();
        assertNull(shadowOf(plans).getNextStartedActivity());
        ((CheckBox) plans.findViewById(R.id.cbTerms)).setChecked(true);
        plans.findViewById(R.id.btnDone).performClick();
        Intent payment = shadowOf(plans).getNextStartedActivity();
        assertEquals(MakePaymentActivityKt.class.getName(), payment.getComponent().getClassName());
        PaymentRequestDetails details = payment.getParcelableExtra("extra_payment_details");
        assertEquals("LIVE_STREAM", details.getPaymentFor());
        assertEquals(Integer.valueOf(3), details.getPlanId());
        assertEquals("499", details.getPrice());

        // the payment screen shows the plan's price and asks the backend for the order
        MakePaymentActivityKtTest.refuseAdvertisingIdBinding();
        MakePaymentActivityKt pay = Robolectric.buildActivity(MakePaymentActivityKt.class, payment).setup().get();
        assertEquals(pay.getString(R.string.rupees) + "499", ((TextView) pay.findViewById(R.id.tvFinalPrice)).getText().toString());
        int before = standIn.getStore().all("live-stream-payment-request").size();
        pay.findViewById(R.id.btnPayNow).performClick();
        for (int i = 0; i < 250 && standIn.getStore().all("live-stream-payment-request").size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JsonObject order = standIn.getStore().all("live-stream-payment-request").get(before);
        assertEquals(55, order.get("matchId").getAsInt());
        assertEquals(3, order.get("item").getAsInt());
        // no gateway takes money here: the match gets no stream and the screen shows no success
        assertNotNull(pay.findViewById(R.id.lnrPayment));
        assertEquals(android.view.View.VISIBLE, pay.findViewById(R.id.lnrPayment).getVisibility());
    }
    /** From a tournament's drawer: its premium features' live-streaming card opens the plans, with no match only the contact and the terms. */
    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void aTournamentsPremiumFeaturesOpenLiveStreaming() throws Exception {
        TournamentFlow.signIn();
        TournamentMatchesActivity page = TournamentFlow.openTournament("Harbour Premier League");
        // the backend offers live streaming as the last of the tournament features
        PremiumFeatureLandingActivity landing = TournamentFlow.drawerItem(page, R.id.navPremiumFeatures, PremiumFeatureLandingActivity.class);
        ViewPager tournament = landing.findViewById(R.id.viewPageForTournament);
        TournamentFlow.waitFor(() -> tournament.getAdapter() != null);
        ((View) tournament.getAdapter().instantiateItem(tournament, tournament.getAdapter().getCount() - 1)).findViewById(R.id.card_header).performClick();
        Intent open = shadowOf(landing).getNextStartedActivity();
        assertEquals(LiveStreamPlansActivityKt.class.getName(), open.getComponent().getClassName());
        LiveStreamPlansActivityKt plans = Robolectric.buildActivity(LiveStreamPlansActivityKt.class, open).setup().get();
        TournamentFlow.waitFor(() -> "Stream your match".equals(((TextView) plans.findViewById(R.id.tvMainTitle)).getText().toString()));
        assertEquals(View.VISIBLE, plans.findViewById(R.id.lnrContactUsSection).getVisibility());
        assertEquals(View.GONE, plans.findViewById(R.id.lnrPlanSection).getVisibility());
        TextView terms = plans.findViewById(R.id.tvTermOfService);
        // on a phone the terms, below the page's first screenful, show once scrolled to
        terms.requestRectangleOnScreen(new Rect(0, 0, terms.getWidth(), terms.getHeight()), true);
        assertTrue(terms.getGlobalVisibleRect(new Rect()));
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        shadowOf(Looper.getMainLooper()).idle();
        LiveStreamTermsDialog shown = (LiveStreamTermsDialog) plans.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LiveStreamTermsDialog).findFirst().orElse(null);
        assertEquals("Streaming terms", ((TextView) shown.requireView().findViewById(R.id.tvTitle)).getText().toString());
    }
}
