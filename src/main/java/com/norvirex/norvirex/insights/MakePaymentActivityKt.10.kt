/*
 * Runs a checkout screen that reads PaymentRequestDetails from the launching intent and shapes the
 * form for the kind of purchase. It then asks the server for order parameters and hands them to
 * one of two payment flows. initPaymentScreen fills the prices and shows or hides the promo and
 * Paytm options according to paymentFor. addPaymentRequest2 posts the plan, payment and job ids,
 * parses the reply into payTmParams, and branches on getSelectedIndex to startPaytmPayment or
 * openRazorpayCheckout. openProSubscriptionCheckout opens a Razorpay subscription checkout from
 * values the caller supplies. Both getTheme and initPaymentScreen read the same intent extra into
 * paymentDetails, so it is set whichever of them runs first.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Paint
import android.text.InputFilter
import android.view.View
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.razorpay.Checkout
import com.razorpay.PaymentResultWithDataListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.ProPlanListener
import app.util.CricUtils
import app.util.FeatureUtils
import f.p.a.d_2
import f.p.a.e_2
import f.p.a.f_2
import kotlinx.android.synthetic.main.activity_make_payment.*
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is passed to Razorpay's Checkout.open and to paymentListener.h, so the listener
 * interfaces it implements are the way payment results come back to it.
 */
class MakePaymentActivityKt : BaseActivity(), f_2, PaymentResultWithDataListener,
    ProPlanListener {

    /**
     * This flag is read only by isProcessing here; nothing shown sets it to true.
     */
    var isPaymentEnabled = false
    var progressDialog: Dialog? = null
    var pricingPlan: InsightPricingPlanPaymentKt? = null
    var paymentDetails: PaymentRequestDetails? = null
    /**
     * This value is sent as "payment_id" in addPaymentRequest2, and stays 0 unless another path
     * assigns it.
     */
    var paymentId = 0
    var matchId = 0
    var giftUserId = 0
    var paymentListener: e_2? = null
    var planId: Int? = 0
    var paymentTitle: String? = ""
    var finalPrice: String? = ""
    var stateFlag = false
    var optionalValue: Int? = null
    var tagForEvent: String? = null
    var couponCode: String? = null
    var paymentMethod: String? = null

    /**
     * The style is applied before the screen inflates, so paymentDetails is read from the intent
     * here and not left to initPaymentScreen. The safe-call equals on a null paymentDetails gives
     * false, so a missing extra keeps the default theme.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        if (intent != null && intent.hasExtra("extra_payment_details")) {
            paymentDetails =
                intent.extras?.get("extra_payment_details") as PaymentRequestDetails?
        }
        if (paymentDetails?.paymentFor.equals("market_place")) {
            theme.applyStyle(R.style.AppThemeBlack_NoActionBar, true)
        }
        return theme
    }

    fun startPaytmPayment(params: PayTmRequestParams) {
        // When isProduction is 0 the listener comes from e_2.e(); any other value, such as 1, uses
        // e_2.c().
        paymentListener = if (params.isProduction == 0) {
            e_2.e()
        } else {
            e_2.c()
        }

        val order: d_2

        // The keys are fixed names, and each value is copied unchanged from the server reply
        // parsed in addPaymentRequest2.
        val paramMap = HashMap<String, String>()
        paramMap.put("MID", params.mid)
        paramMap.put("ORDER_ID", params.orderId)
        paramMap.put("CUST_ID", params.customerId)
        paramMap.put("CHANNEL_ID", params.channelId)
        paramMap.put("TXN_AMOUNT", params.amount)
        paramMap.put("WEBSITE", params.website)
        paramMap.put("CALLBACK_URL", params.callbackUrl)
        paramMap.put("CHECKSUMHASH", params.checksum)
        paramMap.put("INDUSTRY_TYPE_ID", params.industryTypeId)
        order = d_2(paramMap)
        // The order map is handed over through g before h starts the flow with this activity,
        // which implements f_2, as both the first and the last argument.
        paymentListener!!.g(order, null)

        paymentListener!!.h(this, true, true, this)

    }

    fun openRazorpayCheckout(params: PayTmRequestParams) {

        val activity: Activity = this

        val checkout = Checkout()
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_company_name))

            // The match is case-sensitive. For example, "LIVE_STREAM" maps to menu_live_stream,
            // while "live_stream", null or any unknown value falls back to the pro label.
            val productName: String =
                if (paymentDetails?.paymentFor.equals("go_pro")) {
                    getString(R.string.norvirex_pro)
                } else if (paymentDetails?.paymentFor.equals("market_place")) {
                    getString(R.string.norvirex_market)
                } else if (paymentDetails?.paymentFor.equals("jobs")) {
                    getString(R.string.norvirex_jobs)
                } else if (paymentDetails?.paymentFor.equals("LIVE_STREAM")) {
                    getString(R.string.menu_live_stream)
                } else {
                    getString(R.string.norvirex_pro)
                }


            options.put("description", productName)
            options.put("image", getString(R.string.app_logo_url))
            options.put("currency", params.currency)
            // The amount and order_id are passed exactly as the server returned them, with no
            // conversion.
            options.put("amount", params.amount)
            options.put("order_id", params.orderId)

            val user = NorviRex.getApp().currentUser

            val preFill = JSONObject()
            // If the signed-in user has no email, the value typed into edtEmail is prefilled
            // instead.
            preFill.put(
                "email",
                if (CricUtils.isEmptyString(user.email)) edtEmail.text.toString() else user.email
            )
            preFill.put("contact", user.mobile)
            // paymentMethod stays null unless it is set elsewhere, in which case the prefill
            // carries a null method.
            preFill.put("method", paymentMethod)
            options.put("prefill", preFill)
            checkout!!.open(activity, options)
        } catch (e: Exception) {
            FeatureUtils.showBottomSuccessBar(this, "Error in payment: " + e.message)
            e.printStackTrace()
        }
    }

   /**
    * Unlike openRazorpayCheckout, this puts planId under "subscription_id" instead of an order id.
    * The description is always the pro label, and no payment method is prefilled.
    */
   fun openProSubscriptionCheckout(planId: String?, currency: String?, amount: String?) {

        val activity: Activity = this

        val checkout = Checkout()
        try {
            val options = JSONObject()
            options.put("name", getString(R.string.app_company_name))

            val productName =getString(R.string.norvirex_pro)

            options.put("description", productName)
            options.put("image", getString(R.string.app_logo_url))
            options.put("currency", currency)
            options.put("amount", amount)
            options.put("subscription_id", planId)

            val user = NorviRex.getApp().currentUser

            val preFill = JSONObject()
            preFill.put(
                "email",
                if (CricUtils.isEmptyString(user.email)) edtEmail.text.toString() else user.email
            )
            preFill.put("contact", user.mobile)
            options.put("prefill", preFill)
            checkout!!.open(activity, options)
        } catch (e: Exception) {
            FeatureUtils.showBottomSuccessBar(this, "Error in payment: " + e.message)
            e.printStackTrace()
        }

    }

    fun isProcessing(): Boolean {
        return isPaymentEnabled
    }

    /**
     * Each payment type gets its own setup: go_pro shows the promo controls and the change-plan
     * link, GIFT_PRO and LIVE_STREAM read extra ids, and any other paymentFor value leaves the
     * promo views as the layout defines them.
     */
    fun initPaymentScreen() {
        val intent = intent
        if (intent != null && intent.hasExtra("extra_payment_details")) {
            paymentDetails =
                intent.extras?.get("extra_payment_details") as PaymentRequestDetails?
        }
        if (paymentDetails != null) {
            title = paymentDetails?.title
            planId = paymentDetails?.planId
            paymentTitle = paymentDetails?.price
            // Both the title and the final price start from the same price string, before any
            // coupon is applied.
            finalPrice = paymentDetails?.price
            tagForEvent = paymentDetails?.tagForEvent
            couponCode = paymentDetails?.couponCode
            // The price is shown with the rupees string as a prefix. For example, a price of "499"
            // is shown as that prefix followed by 499.
            tvFinalPrice.text = this@MakePaymentActivityKt.getString(R.string.rupees) + finalPrice
            tvPrice.text = this@MakePaymentActivityKt.getString(R.string.rupees) + finalPrice
            tvPrice.paintFlags = tvApplyNow.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // The Paytm option is visible only for a signed-in user whose countryCode is exactly
            // "+91". Having no user or any other code hides it.
            rbPaytm.visibility = if (NorviRex.getApp().currentUser != null) {
                if (NorviRex.getApp().currentUser.countryCode.equals("+91")) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }

            // This starts out invisible for every type, and only the go_pro branch shows it again.
            tvChangePlan.visibility = View.INVISIBLE
            if (paymentDetails?.paymentFor.equals("go_pro")) {
                title = getString(R.string.become_pro)
                tvPricePlanText.text = paymentDetails?.title
                tvTitlePromoCode.visibility = View.VISIBLE
                lnrGotPromoCode.visibility = View.VISIBLE
                tvChangePlan.visibility = View.VISIBLE
                edtPromoCode.filters = arrayOf<InputFilter>(InputFilter.AllCaps())
                tvApplyNow.paintFlags = tvApplyNow.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                tvRemove.paintFlags = tvApplyNow.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                // Apply the passed coupon code automatically for offer and birthday entries
                if (("OFFER_POST".equals(tagForEvent, true)
                        || "BIRTHDAY".equals(tagForEvent, true)) && !CricUtils.isEmptyString(
                        couponCode
                    )
                ) {
                    // The steps run in order: open the promo entry, put the coupon into
                    // edtPromoCode, then trigger tvApply, so the text is already in place when the
                    // apply click runs.
                    tvApplyNow.callOnClick()
                    edtPromoCode.setText(couponCode)
                    tvApply.callOnClick()
                }


                ivProRevenueSupports.visibility = View.VISIBLE
                CricUtils.loadImage(
                    this,
                    "https://media.app.example/android_resources/pro_revenue_supports_a_needy.png",
                    ivProRevenueSupports,
                    false,
                    false,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )

            } else if (paymentDetails?.paymentFor.equals("market_place") ||
                paymentDetails?.paymentFor.equals("jobs")
                || paymentDetails?.paymentFor.equals("BUY_T_SHIRTS")
            ) {
                // Marketplace, jobs and BUY_T_SHIRTS purchases take no promo code, so that section
                // is hidden.
                tvTitlePromoCode.visibility = View.GONE
                lnrGotPromoCode.visibility = View.GONE
            } else if (paymentDetails?.paymentFor.equals("GIFT_PRO")) {
                // If the "playerId" key is absent, getInt gives 0. The -1 applies only when the
                // intent has no extras bundle at all.
                giftUserId = intent.extras?.getInt("playerId", 0) ?: -1
                tvTitlePromoCode.visibility = View.GONE
                lnrGotPromoCode.visibility = View.GONE
            } else if (paymentDetails?.paymentFor.equals("LIVE_STREAM")) {
                // The match id defaults to 0 when "match_id" is missing or there are no extras.
                matchId = intent.extras?.getInt("match_id", 0) ?: 0
                    tvTitlePromoCode.visibility = View.GONE
                    lnrGotPromoCode.visibility = View.GONE
            }
        }
    }

    /**
     * This must run after initPaymentScreen, because every field it posts comes from
     * paymentDetails and paymentId. The reply supplies the gateway parameters that the two
     * checkout methods need.
     */
    fun addPaymentRequest2() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("plan_id", paymentDetails?.planId)
        jsonObject.addProperty("payment_id", paymentId)

        // marketPlaceOrJobId and sellerOrJobUserId are always sent under the job keys, whatever
        // the value of paymentFor.
        jsonObject.addProperty("job_id", paymentDetails?.marketPlaceOrJobId)
        jsonObject.addProperty("amount", paymentDetails?.price)
        jsonObject.addProperty("job_user_profile_id", paymentDetails?.sellerOrJobUserId)

        f.o.a.e_2.b("AddPaymentRequestKt " + jsonObject.toString())

        // The dialog is kept in a field so that both callback paths below can dismiss it.
        progressDialog = CricUtils.showProgressDialog(this, true)
        ApiClient.execute(
            "AddPaymentRequestKt",
            NorviRex.apiService.addJobPayment(
                CricUtils.getSessionToken(this),
                NorviRex.getApp().accessToken2,
                jsonObject
            ),
            object : ApiCallback {

                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                   // On an error, the message is shown and the dialog is closed, and the early
                   // return skips the parsing and the launch of any gateway.
                   if (err != null) {
                       f.o.a.e_2.b("err $err")
                        FeatureUtils.showBottomSuccessBar(this@MakePaymentActivityKt, err.message)
                        CricUtils.dismissDialog(progressDialog)
                        return
                    }

                    // The reply's data is expected to be a JSON object whose field names match
                    // PayTmRequestParams, and Gson maps it directly into payTmParams.
                    val result = response!!.data as JsonObject

                    f.o.a.e_2.b("AddPaymentRequestKt $result")
                    try {
                        val gson = Gson()
                        payTmParams =
                            gson.fromJson(result.toString(), PayTmRequestParams::class.java)
                        // Index 1 starts the Paytm flow and index 2 opens Razorpay. Any other
                        // index only closes the dialog without starting a payment.
                        if (this@MakePaymentActivityKt.getSelectedIndex() == 1) {
                            startPaytmPayment(this@MakePaymentActivityKt.payTmParams!!)
                        }else if(this@MakePaymentActivityKt.getSelectedIndex() == 2){
                            openRazorpayCheckout(this@MakePaymentActivityKt.payTmParams!!)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // This runs after either branch and after a caught JSONException, so a
                    // successful reply always clears the dialog.
                    CricUtils.dismissDialog(progressDialog)
                }
            })
    }

}
