/*
 * Records the outcome of a payment for an activity that also implements a Razorpay result
 * listener. A result goes into routePaymentResponse, which picks the server update call from
 * paymentDetails.paymentFor and, for go_pro, from the subscription checkbox. Each update call
 * shows a progress dialog, sends the result through ApiClient.enqueue, and then shows a success or
 * failure dialog and re-enables payment. applyPromoCode replaces the price and the promo UI with
 * the server's discount, and a successful subscription leads to markUserAsPro, which saves the
 * current user as pro.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.util.AppConstants
import app.util.AppUtils
import app.util.PrefsHelper
import app.core.common.util.showBottomErrorBar
import app.core.common.util.showBottomSuccessBar
import app.search.ProPlanListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.logging.common.Logger
import app.payment.common.ContentType
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.UpdatePaymentRequestKt
import com.google.gson.JsonObject
import com.razorpay.PaymentResultWithDataListener
import kotlinx.android.synthetic.main.activity_make_payment.*
import org.json.JSONObject

class MakePaymentActivityKt : BaseActivity(), ContentType, PaymentResultWithDataListener, ProPlanListener {

    /**
     * Every request writes a new dialog here, so a callback dismisses whichever dialog was stored
     * last.
     */
    var progressDialog: Dialog? = null
    private var pricingPlan: InsightPricingPlanPaymentKt? = null
    private var paymentDetails: PaymentRequestDetails? = null
    private var paymentId: Int = 0
    private var payTmParams: PayTmRequestParams? = null
    /**
     * Added as "plan_id" to the subscription request body.
     */
    private var planId: Int? = 0
    private var paymentTitle = ""
    /**
     * Filled from the subscription response's "plan_type" and copied into the user's proPlanType
     * by markUserAsPro.
     */
    private var eventName: String? = ""
    private var finalPrice = ""
    /**
     * Set to true when the subscription response has is_claim_annum_tshirt == 1, which picks
     * "message_new" over "message" in the success dialog.
     */
    private var isFirstLoad = false
    private var paymentMethod: String? = null

    fun updateMarketPlacePayment(status: String?, data: Bundle?, requestBody: JsonObject, isPaytm: Boolean) {
        // Paytm results come as a Bundle and are turned into JSON here; results from other
        // gateways pass requestBody on unchanged.
        val json = if (isPaytm) bundleToJson(data) else requestBody

        // payTmParams must be set before this call because the !! operators throw when it is null.
        // When paymentDetails or an id is missing, the seller or job id and the marketplace or job
        // id are sent as "-1". The date uses the yyyy-MM-dd pattern.
        val params = UpdatePaymentRequestKt(payTmParams!!.customerId, payTmParams!!.orderId, 0, payTmParams!!.checksum, json, status,
                paymentDetails?.sellerOrJobUserId?.toString() ?: "-1", paymentDetails?.marketPlaceOrJobId?.toString() ?: "-1",
                AppUtils.getCurrentDate("yyyy-MM-dd")
        )

        Logger.debug("updateMarketPlacePaymentRequest $params")
        val call = NorviRex.apiClient.updateMarketplacePaymentStatus(AppUtils.getAccessToken(this@MakePaymentActivityKt),
                NorviRex.getApp().accessToken2, params)
        progressDialog = AppUtils.showProgressDialog(this@MakePaymentActivityKt, true)
        val callBack = object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {

                // On an error this path only shows the message and dismisses the dialog. Payment
                // is not re-enabled here.
                if (error != null) {
                    Logger.debug("err $error")
                    showBottomSuccessBar(this@MakePaymentActivityKt, error.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.debug("updatePaymentRequest $baseResponse")
                    val jsonObject = baseResponse!!.jsonObject
                    if (isPaytm) {
                        if (data != null) {
                            // Paytm counts as a success only when RESPCODE is "01", compared
                            // without regard to case, and any other code shows RESPMSG. When data
                            // is null, no dialog is shown, but payment is still re-enabled below.
                            if (data["RESPCODE"].toString().equals("01", true)) {
                                invokeShowDialog(this@MakePaymentActivityKt, true, getString(R.string.payment_successful), jsonObject.optString("message"))
                            } else {
                                invokeShowDialog(this@MakePaymentActivityKt, false, getString(R.string.payment_fail), data["RESPMSG"].toString())
                            }
                        }
                    } else {
                        // Results from other gateways are judged by the status string alone, so
                        // "txn_success" also counts as a success.
                        if (status.equals("TXN_SUCCESS", true)) {
                            invokeShowDialog(this@MakePaymentActivityKt, true, getString(R.string.payment_successful), jsonObject.optString("message"))
                        } else {
                            invokeShowDialog(this@MakePaymentActivityKt, false, getString(R.string.payment_fail), getString(R.string.payment_fail_msg))
                        }
                    }
                    setPaymentEnabled(true)
                    AppUtils.dismissProgressDialog(progressDialog)

                }
            }
        }
        ApiClient.enqueue("updatePaymentRequest", call, callBack)
    }

    // Sends the payment result to the update call that matches what was paid for
    fun routePaymentResponse(status: String?, data: Bundle?, requestBody: JsonObject, isPaytm: Boolean) {
        // Kotlin's equals on a nullable String is case-sensitive, and it returns false when
        // paymentDetails is null, so a null or unmatched paymentFor sends no update at all.
        if (paymentDetails?.paymentFor.equals("go_pro")) {
            // Once a promo code is applied, this checkbox is unchecked and hidden, so go_pro then
            // takes the one-time path.
            if (cbIsSubscription.isChecked) {
                // Unlike the other routes, this status check is case-sensitive, so only
                // "TXN_SUCCESS" exactly counts as a success.
                updateSubscriptionPayment(requestBody, status.equals("TXN_SUCCESS"))
            } else {
                updatePaymentRequest(status, data, requestBody, isPaytm)
            }
        } else if (paymentDetails?.paymentFor.equals("BUY_T_SHIRTS")) {
            sendPaymentUpdate(status, data, requestBody, isPaytm)
        } else if (paymentDetails?.paymentFor.equals("market_place")) {
            updateMarketPlacePayment(status, data, requestBody, isPaytm)
        } else if (paymentDetails?.paymentFor.equals("jobs")) {
            updateJobsPaymentRequest(status, data, requestBody, isPaytm)
        } else if (paymentDetails?.paymentFor.equals("GIFT_PRO")) {
            updatePaymentRequest(status, data, requestBody, isPaytm)
        } else if (paymentDetails?.paymentFor.equals("LIVE_STREAM")) {
            updateLiveStreamPaymentRequest(status, data, requestBody, isPaytm)
        }
    }

    fun updateSubscriptionPayment(requestBody: JsonObject?, isSuccess: Boolean) {
        // When requestBody is null, plan_id is not added and null is passed to
        // activateSubscription.
        requestBody?.addProperty("plan_id", planId)

        val call = NorviRex.apiClient.activateSubscription(AppUtils.getAccessToken(this@MakePaymentActivityKt),
                NorviRex.getApp().accessToken2, requestBody)
        progressDialog = AppUtils.showProgressDialog(this@MakePaymentActivityKt, true)
        val callBack = object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.debug("err $error")
                    showBottomSuccessBar(this@MakePaymentActivityKt, error.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.debug("updateSubcriptionPaymentRequest $baseResponse")
                    val jsonObject = baseResponse!!.jsonObject

                    transactionJson = jsonObject
                    // optInt returns 0 for a missing key, and a null responseJson gives null, so
                    // in both cases isFirstLoad ends up false.
                    isFirstLoad = responseJson?.optInt("is_claim_annum_tshirt") == 1
                    eventName = responseJson?.optString("plan_type")
                    if (isSuccess) {

                        invokeShowDialog(this@MakePaymentActivityKt, true,
                                getString(R.string.payment_successful),
                                if (isFirstLoad) {
                                    responseJson?.optString("message_new")
                                } else {
                                    responseJson?.optString("message")
                                })
                        // The user is marked as pro only when the payment result was a success,
                        // even though the server call itself succeeded either way.
                        invokeMarkUserAsPro(this@MakePaymentActivityKt)
                    } else {

                        invokeShowDialog(this@MakePaymentActivityKt, false, getString(R.string.payment_fail), getString(R.string.payment_fail_msg))
                    }
                    setPaymentEnabled(true)
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        }
        ApiClient.enqueue("updateSubcriptionPaymentRequest", call, callBack)
    }


    /**
     * On success, this swaps the promo entry row for the applied-code row and shows the entered
     * code before clearing the field. It then replaces the final price with the server amount and
     * stores the coupon ids in lastResult and resultCode.
     */
    fun applyPromoCode() {
        val call = NorviRex.apiClient.applyCouponCode(AppUtils.getAccessToken(this@MakePaymentActivityKt),
                NorviRex.getApp().accessToken2, buildPromoParams())
        progressDialog = AppUtils.showProgressDialog(this@MakePaymentActivityKt, true)
        val callBack = object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {

                if (error != null) {
                    showBottomSuccessBar(this@MakePaymentActivityKt, error.message)
                    Logger.debug("err $error")
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    // The Gson data object is serialized and parsed again as an org.json
                    // JSONObject, so missing keys read as "" through optString or as 0 through
                    // optInt instead of throwing.
                    val dataObject = (baseResponse!!.data as JsonObject).toString()
                    val jsonObject = JSONObject(dataObject)
                    Logger.debug("applyPromoCode $jsonObject")
                    showBottomErrorBar(this@MakePaymentActivityKt, jsonObject.optString("message").toString())
                    lnrApplyPromoCode.visibility = View.GONE
                    lnrAppliedPromoCode.visibility = View.VISIBLE
                    tvAppliedPromoCode.text = edtPromoCode.text.toString()
                    edtPromoCode.setText("")
                    tvPrice.visibility = View.VISIBLE
                    fromDeepLink = true
                    finalPrice = jsonObject.optString("discount_amount").toString()
                    // For example, a discount_amount of "499" shows the rupees string followed by
                    // 499. A missing key shows the rupees string alone.
                    tvFinalPrice.text = getString(R.string.rupees) + finalPrice
                    lastResult = jsonObject.optInt("coupon_master_id")
                    resultCode = jsonObject.optInt("user_coupon_mapping_id")
                    orderId = jsonObject.optString("invalid_payment_message")
                    // Unchecking the subscription option sends a later go_pro result to
                    // updatePaymentRequest rather than to updateSubscriptionPayment.
                    cbIsSubscription.isChecked=false
                    cbIsSubscription.visibility=View.GONE

                    tvFinalPrice.setTextColor(ContextCompat.getColor(this@MakePaymentActivityKt, R.color.win_team))
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        }
        ApiClient.enqueue("applyPromoCode", call, callBack)
    }

    /**
     * The current user must exist because of the !! operator. The changes are kept only because
     * the user JSON is saved again at the end.
     */
    fun markUserAsPro() {
        val user = NorviRex.getApp().currentUser!!
        user.isPro = 1
        user.isValidDevice = 1
        // Holds the plan_type from the most recent subscription response, or null when that
        // response had no JSON.
        user.proPlanType = eventName
        // Both trial flags are reset to 0 so that the paid pro state is no longer treated as a
        // trial.
        PrefsHelper.getPrefs(this, AppConstants.prefName).savePref("pref_is_trial_pro", 0)
        PrefsHelper.getPrefs(this, AppConstants.prefName).savePref("pref_is_trial_check", 0)
        NorviRex.getApp().saveCurrentUser(user.toJson())
    }
}
