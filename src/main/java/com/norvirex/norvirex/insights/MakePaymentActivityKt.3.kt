/*
 * Reports the result of a finished payment to the server for three kinds of purchase: plan
 * purchases, job or marketplace payments, and live stream payments. Each update method takes the
 * gateway result either as a Bundle, which it turns into JSON, or as a ready JsonObject. It builds
 * an UpdatePaymentRequestKt from the stored order fields and posts it with the device id and
 * access token. A progress dialog stays up while the call runs, and the callback then picks a
 * success or failure dialog through invokeShowDialog. All three methods need payTmParams to be set
 * before they are called.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.os.Bundle
import app.util.AppUtils
import app.core.common.util.showBottomSuccessBar
import app.search.ProPlanListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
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
import f.o.a.e_2
import f.p.a.f_2
import retrofit2.Call

/**
 * The activity is the Razorpay result listener and a ProPlanListener, and it keeps the order state
 * in mutable fields that the update methods read when they build their request.
 */
class MakePaymentActivityKt : BaseActivity(), PaymentResultWithDataListener, f_2,
    ProPlanListener {

    /**
     * Holds the dialog opened by the most recent update call. Each call overwrites it, and each
     * callback dismisses whatever dialog the field holds when the response arrives.
     */
    var progressDialog: Dialog? = null
    private var pricingPlan: InsightPricingPlanPaymentKt? = null
    /**
     * Optional request details. If it is null, the plan start date is sent as null and both job
     * ids fall back to "-1".
     */
    private var paymentDetails: PaymentRequestDetails? = null
    var paymentId: Int = 0
    private var matchId: Int = 0
    /**
     * Sent as toUserId only when paymentDetails.paymentFor equals GIFT_PRO.
     */
    var giftUserId: Int = 0
    /**
     * Supplies the customer id, order id and checksum to every update request. It is dereferenced
     * with !!, so a null value throws NullPointerException before any network call is made.
     */
    private var payTmParams: PayTmRequestParams? = null
    var planId: Int? = 0
    private var paymentTitle = ""
    /**
     * Set from plan_type in the plan update response, and null when responseJson is null.
     */
    private var eventName: String? = ""
    var finalPrice = ""
    /**
     * Nullable, and forwarded as is into the plan and live stream requests, together with
     * discountId.
     */
    var couponId: Int? = null
    var discountId: Int? = null
    var paymentMethod: String? = null




    // Sends the transaction result of a plan purchase to the server and shows the outcome.
    fun updatePaymentRequest(
        txnAmount: String,
        responsePayment: Bundle?,
        responsePayTmJson: JsonObject?,
        isResponseJsonFromBundle: Boolean
    ) {
        // With the flag true, the Bundle is converted and responsePayTmJson is ignored. With it
        // false, the JSON argument is used and the Bundle plays no part in either the request or
        // the callback.
        val responsePayTm: JsonObject? = if (isResponseJsonFromBundle) {
            bundleToJson(responsePayment)
        } else {
            responsePayTmJson
        }
        // This constructor overload takes matchId, couponId, discountId and the plan start date,
        // unlike the one used for job payments.
        val updatePaymentRequest = UpdatePaymentRequestKt(
            payTmParams!!.customerId,
            payTmParams!!.orderId,
            matchId,
            payTmParams!!.checksum,
            responsePayTm,
            txnAmount,
            couponId,
            discountId,
            paymentDetails?.planStartDate
        )
        // Calling equals on a nullable String gives false when paymentDetails or paymentFor is
        // null, so the gift fields are set only for an exact GIFT_PRO match.
        if (paymentDetails?.paymentFor.equals("GIFT_PRO")) {
            updatePaymentRequest.giftPro = 1
            updatePaymentRequest.toUserId = giftUserId
        }
        val call: Call<JsonObject> = NorviRex.apiService.updatePaymentStatus(
            AppUtils.getDeviceId(this@MakePaymentActivityKt),
            NorviRex.getApp().accessToken2, updatePaymentRequest
        )
        // The dialog opens only after the request is built, so a NullPointerException from the !!
        // reads above leaves no dialog showing.
        progressDialog = AppUtils.showProgress(this, true)

        ApiClient.makeApiCall("updatePaymentRequest", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // On an error the dialog is dismissed and the method returns before
                // setPaymentEnabled(true), so that call happens only after a server response.
                if (err != null) {
                    e_2.b("err $err")
                    showBottomSuccessBar(this@MakePaymentActivityKt, err.message)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }

                e_2.b("updatePaymentRequest " + response)
                val `object` = response!!.jsonObject
                transactionJson = `object`

                // Both conditions must hold: responseJson is non-null and is_claim_annum_tshirt
                // equals 1. The flag then switches the success text from the message key to
                // message_new.
                isFirstLoad = responseJson != null && responseJson!!.optInt("is_claim_annum_tshirt") == 1
                eventName = responseJson?.optString("plan_type")

                // A Bundle result is judged by its RESPCODE. "01", compared ignoring case, counts
                // as success and shows the server message; any other code counts as failure and
                // shows RESPMSG. If the Bundle is null, no result dialog appears, but the progress
                // dialog is still dismissed below.
                if (isResponseJsonFromBundle) {
                    if (responsePayment != null) {
                        if ("01".equals(
                                responsePayment.get("RESPCODE").toString(),
                                true
                            )
                        ) {
                            invokeShowDialog(
                                this@MakePaymentActivityKt,
                                true,
                                getString(R.string.payment_successful),
                                if (isFirstLoad) responseJson?.optString("message_new") else responseJson?.optString(
                                    "message"
                                )
                            )
                        } else {
                            invokeShowDialog(
                                this@MakePaymentActivityKt,
                                false,
                                getString(R.string.payment_fail),
                                responsePayment.get("RESPMSG").toString()
                            )
                        }
                    }
                } else if ("TXN_SUCCESS".equals(txnAmount, true)) {
                    // For a JSON result, the txnAmount argument itself is compared with
                    // TXN_SUCCESS, ignoring case. Any other value shows the generic failure text.
                    invokeShowDialog(
                        this@MakePaymentActivityKt,
                        true,
                        getString(R.string.payment_successful),
                        if (isFirstLoad) responseJson?.optString("message_new") else responseJson?.optString(
                            "message"
                        )
                    )
                } else {
                    invokeShowDialog(
                        this@MakePaymentActivityKt,
                        false,
                        getString(R.string.payment_fail),
                        getString(R.string.payment_fail_msg)
                    )
                }
                // Dismissal and re-enabling run after whichever branch was taken, including the
                // branch where the Bundle is null.
                AppUtils.dismissProgress(progressDialog)
                setPaymentEnabled(true)
            }
        })
    }

    // Sends the transaction result of a jobs/marketplace payment to the server and shows the outcome.
    fun updateJobsPaymentRequest(
        txnAmount: String,
        responsePayment: Bundle?,
        responsePayTmJson: JsonObject?,
        isResponseJsonFromBundle: Boolean
    ) {
        val responsePayTm: JsonObject? = if (isResponseJsonFromBundle) {
            bundleToJson(responsePayment)
        } else {
            responsePayTmJson
        }
        // This is the job payment overload. The ids are converted to strings, so a
        // sellerOrJobUserId of 42 becomes "42", or "-1" when it or paymentDetails is null. No
        // match, coupon or discount values are sent.
        val updatePaymentRequest = UpdatePaymentRequestKt(
            payTmParams!!.customerId,
            payTmParams!!.orderId,
            payTmParams!!.checksum,
            responsePayTm,
            txnAmount,
            paymentDetails?.sellerOrJobUserId?.toString() ?: "-1",
            paymentDetails?.marketPlaceOrJobId?.toString() ?: "-1",
            AppUtils.getCurrentDate("yyyy-MM-dd")
        )

        e_2.b("updateJobsPaymentRequest ${updatePaymentRequest.toString()}")
        val call: Call<JsonObject> = NorviRex.apiService.updateJobPaymentStatus(
            AppUtils.getDeviceId(this@MakePaymentActivityKt),
            NorviRex.getApp().accessToken2, updatePaymentRequest
        )
        progressDialog = AppUtils.showProgress(this, true)

        ApiClient.makeApiCall("updatePaymentRequest", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    e_2.b("err $err")
                    showBottomSuccessBar(this@MakePaymentActivityKt, err.message)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }

                e_2.b("updatePaymentRequest " + response)
                // This local variable shadows the responseJson used by the other two methods. The
                // messages shown here therefore come from this call's own response body and are
                // never null.
                val responseJson = response!!.jsonObject
                if (isResponseJsonFromBundle) {
                    if (responsePayment != null) {
                        // The same RESPCODE rule applies as for plan payments. A null Bundle shows
                        // no result dialog.
                        if ("01".equals(
                                responsePayment.get("RESPCODE").toString(),
                                true
                            )
                        ) {
                            invokeShowDialog(
                                this@MakePaymentActivityKt,
                                true,
                                getString(R.string.payment_successful),
                                responseJson.optString("message")
                            )
                        } else {
                            invokeShowDialog(
                                this@MakePaymentActivityKt,
                                false,
                                getString(R.string.payment_fail),
                                responsePayment.get("RESPMSG").toString()
                            )
                        }
                    }
                } else if ("TXN_SUCCESS".equals(txnAmount, true)) {
                    invokeShowDialog(
                        this@MakePaymentActivityKt,
                        true,
                        getString(R.string.payment_successful),
                        responseJson.optString("message")
                    )
                } else {
                    invokeShowDialog(
                        this@MakePaymentActivityKt,
                        false,
                        getString(R.string.payment_fail),
                        getString(R.string.payment_fail_msg)
                    )
                }
                // Re-enabling comes before dismissal here, the reverse of the plan update, but
                // both steps run on every path that is not an error.
                setPaymentEnabled(true)
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    // Sends the transaction result of a live stream payment to the server and shows the outcome.
    fun updateLiveStreamPaymentRequest(
        txnAmount: String,
        responsePayment: Bundle?,
        responsePayTmJson: JsonObject?,
        isResponseJsonFromBundle: Boolean
    ) {
        val responsePayTm: JsonObject? = if (isResponseJsonFromBundle) {
            bundleToJson(responsePayment)
        } else {
            responsePayTmJson
        }
        // Built with the same overload and fields as the plan update. No gift fields are added,
        // and the request goes to the live stream endpoint.
        val updatePaymentRequest = UpdatePaymentRequestKt(
            payTmParams!!.customerId,
            payTmParams!!.orderId,
            matchId,
            payTmParams!!.checksum,
            responsePayTm,
            txnAmount,
            couponId,
            discountId,
            paymentDetails?.planStartDate
        )

        val call: Call<JsonObject> = NorviRex.apiService.updateLiveStreamPaymentStatus(
            AppUtils.getDeviceId(this@MakePaymentActivityKt),
            NorviRex.getApp().accessToken2, updatePaymentRequest
        )
        progressDialog = AppUtils.showProgress(this, true)

        ApiClient.makeApiCall("updateLiveStreamPaymentRequest", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    e_2.b("updateLiveStreamPaymentRequesterr $err")
                    showBottomSuccessBar(this@MakePaymentActivityKt, err.message)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }

                e_2.b("updateLiveStreamPayment Response " + response)
                val `object` = response!!.jsonObject
                // The response body is stored in transactionJson, while the success messages below
                // are read from responseJson.
                transactionJson = `object`
                if (isResponseJsonFromBundle) {
                    if (responsePayment != null) {
                        if ("01".equals(
                                responsePayment.get("RESPCODE").toString(),
                                true
                            )
                        ) {
                            invokeShowDialog(
                                this@MakePaymentActivityKt,
                                true,
                                getString(R.string.payment_successful),
                                responseJson?.optString("message")
                            )
                            // In this method setPaymentEnabled(true) is called only on the two
                            // success branches. The failure branches skip it.
                            setPaymentEnabled(true)
                        } else {
                            invokeShowDialog(
                                this@MakePaymentActivityKt,
                                false,
                                getString(R.string.payment_fail),
                                responsePayment.get("RESPMSG").toString()
                            )
                        }
                    }
                } else if ("TXN_SUCCESS".equals(txnAmount, true)) {
                    invokeShowDialog(
                        this@MakePaymentActivityKt,
                        true,
                        getString(R.string.payment_successful),
                        responseJson?.optString("message")
                    )
                    setPaymentEnabled(true)

                } else {
                    invokeShowDialog(
                        this@MakePaymentActivityKt,
                        false,
                        getString(R.string.payment_fail),
                        getString(R.string.payment_fail_msg)
                    )
                }
                // Runs on every path that is not an error, whether or not a result dialog was
                // shown.
                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

}
