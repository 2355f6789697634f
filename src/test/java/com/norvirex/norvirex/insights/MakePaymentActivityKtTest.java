package com.norvirex.norvirex.insights;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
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

/** Paying for Pro: the screen shows the plan and its price, registers the order with the backend, and the user stays unpaid; a coupon the backend doesn't hold is refused, one it holds lowers the price. */
@RunWith(RobolectricTestRunner.class)
public class MakePaymentActivityKtTest {
    private static BackendStandIn standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        standIn = BackendStandIn.startInProcess();
    }

    /**
     * This host has no Play services: Razorpay's advertising-id lookup, run on the pay tap, is refused its binding as on a
     * phone without them, and its task doesn't hold AsyncTask's one executor for the whole run waiting for an answer.
     */
    public static void refuseAdvertisingIdBinding() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    /** The Pro plan's payment screen of a user who has not paid; with a coupon, as an offer's entry opens it. */
    private static MakePaymentActivityKt openProPayment(String offerCoupon) {
        refuseAdvertisingIdBinding();
        JsonObject user = new JsonObject();
        user.addProperty("user_id", 21);
        user.addProperty("name", "Dev Patel");
        user.addProperty("mobile", "9800000021");
        user.addProperty("country_code", "+91");
        user.addProperty("email", "dev@example.org");
        user.addProperty("access_token", "token-21");
        user.addProperty("is_pro", 0);
        ((NorviRex) RuntimeEnvironment.getApplication()).saveCurrentUser(user);

        PaymentRequestDetails details = new PaymentRequestDetails();
        details.setTitle("Yearly");
        details.setPaymentFor("go_pro");
        details.setPlanId(12);
        details.setPrice("799");
        if (offerCoupon != null) {
            details.setTagForEvent("OFFER_POST");
            details.setCouponCode(offerCoupon);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MakePaymentActivityKt.class)
                .putExtra("extra_payment_details", details);
        return Robolectric.buildActivity(MakePaymentActivityKt.class, open).setup().get();
    }

    @Test
    public void proPlanIsOrderedButStaysUnpaid() throws Exception {
        MakePaymentActivityKt pay = openProPayment(null);
        assertEquals("Yearly", ((TextView) pay.findViewById(R.id.tvPricePlanText)).getText().toString());
        assertEquals(pay.getString(R.string.rupees) + "799", ((TextView) pay.findViewById(R.id.tvFinalPrice)).getText().toString());

        int before = standIn.getStore().all("cricinsights-payment").size();
        pay.findViewById(R.id.btnPayNow).performClick();
        for (int i = 0; i < 250 && standIn.getStore().all("cricinsights-payment").size() == before; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JsonObject order = standIn.getStore().all("cricinsights-payment").get(before);
        assertEquals(12, order.get("item").getAsInt());
        assertEquals("799", order.get("details").getAsString());
        // the order goes through Razorpay (UPI is picked at first)
        assertEquals(2, order.get("gateway").getAsInt());
        shadowOf(Looper.getMainLooper()).idle();
        // no gateway takes the money here: the user is not made Pro and no success screen shows
        assertEquals(0, NorviRex.getApp().getCurrentUser().isPro);
        assertEquals(View.GONE, pay.findViewById(R.id.layoutProPurchase).getVisibility());
    }

    @Test
    public void anOfferEntryAppliesItsCouponAtOnce() throws Exception {
        MakePaymentActivityKt pay = openProPayment("CRICKET20");
        for (int i = 0; i < 100 && pay.findViewById(R.id.lnrAppliedPromoCode).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, pay.findViewById(R.id.lnrAppliedPromoCode).getVisibility());
        assertEquals("CRICKET20", ((TextView) pay.findViewById(R.id.tvAppliedPromoCode)).getText().toString());
        assertEquals(pay.getString(R.string.rupees) + "639", ((TextView) pay.findViewById(R.id.tvFinalPrice)).getText().toString());
        assertEquals(0, NorviRex.getApp().getCurrentUser().isPro);
    }

    private static void applyCoupon(MakePaymentActivityKt pay, String code) throws InterruptedException {
        ((EditText) pay.findViewById(R.id.edtPromoCode)).setText(code);
        pay.findViewById(R.id.tvApply).performClick();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void anUnknownCouponIsRefusedAndAKnownOneLowersThePrice() throws Exception {
        MakePaymentActivityKt pay = openProPayment(null);
        pay.findViewById(R.id.tvApplyNow).performClick();
        applyCoupon(pay, "FREEPRO");
        assertEquals(View.GONE, pay.findViewById(R.id.lnrAppliedPromoCode).getVisibility());
        assertEquals(pay.getString(R.string.rupees) + "799", ((TextView) pay.findViewById(R.id.tvFinalPrice)).getText().toString());

        applyCoupon(pay, "CRICKET20");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.lnrAppliedPromoCode).getVisibility());
        assertEquals("CRICKET20", ((TextView) pay.findViewById(R.id.tvAppliedPromoCode)).getText().toString());
        assertEquals(pay.getString(R.string.rupees) + "639", ((TextView) pay.findViewById(R.id.tvFinalPrice)).getText().toString());
        assertEquals(0, NorviRex.getApp().getCurrentUser().isPro);
    }
}
