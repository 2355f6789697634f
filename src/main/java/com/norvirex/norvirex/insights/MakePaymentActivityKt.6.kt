/*
 * Drives a checkout screen. It validates the chosen payment method and email, then registers a
 * payment with the server and starts the selected gateway with the parameters the server returns.
 * It reports the gateway outcome back to the server and shows a success or failure dialog.
 * addPaymentRequest must run before sendPaymentUpdate, because it fills payTmParams and
 * sendPaymentUpdate reads that field without a null check. paymentDetails is shared state:
 * onProPlanSelected rewrites its plan fields and price, and addPaymentRequest sends that price as
 * the amount.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.UpdateProfileRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.model.UpdatePaymentRequestKt
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.razorpay.PaymentResultWithDataListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.ProPlanListener
import app.util.AppUtils
import app.util.FeatureUtils
import app.core.main.database.PlayerTable
import app.logging.base.Logger
import app.payment.base.ContentType
import kotlinx.android.synthetic.main.activity_make_payment.*
import org.json.JSONException
import org.json.JSONObject

class MakePaymentActivityKt : BaseActivity(), ContentType, PaymentResultWithDataListener,
    ProPlanListener {

    /**
     * Assigned when sendPaymentUpdate starts its request and dismissed by the callbacks here, so
     * it only ever holds the most recent dialog.
     */
    var progressDialog: Dialog? = null
    private var pricingPlan: InsightPricingPlanPaymentKt? = null
    private var paymentDetails: PaymentRequestDetails? = null
    /**
     * Sent as payment_id; a negative value makes isPaymentInputValid reject the form with the
     * select-method message.
     */
    private var paymentId: Int = 0
    /**
     * Filled from the add-payment response; its customerId, orderId and checksum are echoed back
     * in the update request.
     */
    var payTmParams: PayTmRequestParams? = null
    private var planId: Int? = 0
    private var paymentTitle: String = ""
    private var eventName: String = ""
    private var finalPrice: String = ""
    private var couponId: Int? = null
    private var isCurrentPlanActive: Boolean = false
    private var discountId: Int? = null
    private var paymentMethod: String? = null

    /**
     * Reports a gateway result to the server. When fromBundle is true, the details come from
     * bundle and success is read from its RESPCODE and RESPMSG keys. Otherwise jsonObject is sent
     * as given and status alone decides the outcome.
     */
    fun sendPaymentUpdate(
        status: String?,
        bundle: Bundle?,
        jsonObject: JsonObject?,
        fromBundle: Boolean
    ) {

        val allDetails: JsonObject? = if (fromBundle) {
            bundleToJson(bundle)
        } else {
            jsonObject
        }

        // The third argument is always 0 here, and a missing seller or listing id is sent as the
        // string -1. The date is formatted as a four-digit year, two-digit month and two-digit day
        // joined by dashes.
        val updatePaymentRequest = UpdatePaymentRequestKt(
            payTmParams!!.customerId,
            payTmParams!!.orderId,
            0,
            payTmParams!!.checksum,
            allDetails,
            status,
            paymentDetails?.sellerOrJobUserId?.toString() ?: "-1",
            paymentDetails?.marketPlaceOrJobId?.toString() ?: "-1",
            AppUtils.formatCurrentDate("yyyy-MM-dd")
        )

        Logger.log("updateMarketPlacePaymentRequest $updatePaymentRequest")

        val call = NorviRex.api.updateTshirtPayment(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().sessionToken, updatePaymentRequest
        )
        // Shown after the call is built but before it runs, so the callback can dismiss it on both
        // the error path and the success path.
        progressDialog = AppUtils.showProgressDialog(this, true)

        ApiClient.execute(
            "updatePaymentRequest",
            call,
            object : ApiCallback {
                override fun onResponse(
                    err: ErrorResponse?,
                    result: BaseResponse?
                ) {

                    if (err != null) {
                        Logger.log("err $err")
                        FeatureUtils.showBottomSuccessBar(
                            this@MakePaymentActivityKt,
                            err.message
                        )
                        AppUtils.dismissDialog(progressDialog)
                        return
                    }

                    Logger.log("updatePaymentRequest $result")

                    // On success, result is treated as non-null; the server's message field
                    // becomes the success dialog body, and optString gives an empty body when that
                    // field is absent.
                    val jsonObject = result!!.jsonObject
                    if (fromBundle) {
                        // With a null bundle no dialog is shown, yet payment is still re-enabled
                        // below.
                        if (bundle != null) {
                            // RESPCODE is compared with 01 ignoring case; any other code,
                            // including a missing key whose value prints as null, shows the
                            // failure dialog with RESPMSG as its body.
                            if (bundle.get("RESPCODE").toString()
                                    .equals("01", true)
                            ) {
                                invokeShowDialog(
                                    this@MakePaymentActivityKt,
                                    true,
                                    getString(R.string.payment_successful),
                                    jsonObject.optString("message")
                                )
                            } else {
                                invokeShowDialog(
                                    this@MakePaymentActivityKt,
                                    false,
                                    getString(R.string.payment_fail),
                                    bundle.get("RESPMSG").toString()
                                )
                            }
                        }
                    } else {
                        // status is matched against TXN_SUCCESS ignoring case; a null status takes
                        // the failure branch with the generic failure message.
                        if (status.equals("TXN_SUCCESS", true)) {
                            invokeShowDialog(
                                this@MakePaymentActivityKt,
                                true,
                                getString(R.string.payment_successful),
                                jsonObject.optString("message")
                            )
                        } else {
                            invokeShowDialog(
                                this@MakePaymentActivityKt,
                                false,
                                getString(R.string.payment_fail),
                                getString(R.string.payment_fail_msg)
                            )
                        }
                    }
                    // Reached only after a successful server response, because the error path
                    // above returns early.
                    setPaymentEnabled(true)
                    AppUtils.dismissDialog(progressDialog)
                }
            })
    }

    /**
     * Registers the payment with the server using paymentId and the current price. It then parses
     * the response into payTmParams and starts the gateway picked by getSelectedIndex.
     */
    fun addPaymentRequest() {

        val addPaymentRequest = JsonObject()
        addPaymentRequest.addProperty("payment_id", paymentId)
        // The price comes from paymentDetails, so it reflects the last plan passed to
        // onProPlanSelected; with no paymentDetails, the amount is added as null.
        addPaymentRequest.addProperty("amount", paymentDetails?.price)

        Logger.log("AddPaymentRequestKt $addPaymentRequest")

        ApiClient.execute(
            "AddPaymentRequestKt",
            NorviRex.api.addTshirtPayment(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().sessionToken,
                addPaymentRequest
            ),
            object : ApiCallback {
                override fun onResponse(
                    err: ErrorResponse?,
                    result: BaseResponse?
                ) {
                    if (err != null) {
                        Logger.log("err $err")
                        FeatureUtils.showBottomSuccessBar(
                            this@MakePaymentActivityKt,
                            err.message
                        )
                        AppUtils.dismissDialog(progressDialog)
                        return
                    }

                    val resultData = result!!.data as JsonObject
                    Logger.log("AddPaymentRequestKt $resultData")
                    try {
                        val gson = Gson()
                        // Gson maps the response data fields onto PayTmRequestParams, and that
                        // same object is passed to whichever gateway starts.
                        payTmParams =
                            gson.fromJson(resultData.toString(), PayTmRequestParams::class.java)
                        // 1 starts Paytm, 2 starts Razorpay
                        if (getSelectedIndex(
                                this@MakePaymentActivityKt
                            ) == 1
                        ) {
                            invokeStartPayTm(this@MakePaymentActivityKt, payTmParams!!)
                        } else if (getSelectedIndex(
                                this@MakePaymentActivityKt
                            ) == 2
                        ) {
                            invokeStartRazorpay(this@MakePaymentActivityKt, payTmParams!!)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Any index other than 1 or 2 starts neither gateway, but the dialog is still
                    // dismissed.
                    AppUtils.dismissDialog(progressDialog)

                }
            })
    }

    /**
     * Sends the current user's profile unchanged except for the email typed into edtEmail, with
     * the numeric ids sent as strings. Nothing happens when no current user is stored.
     */
    fun updateUserProfile() {
        val user = NorviRex.getApp().currentUser

        user?.let {
            val updateProfileRequest = UpdateProfileRequest(
                it.userId,
                it.name,
                it.cityId.toString(),
                edtEmail.text.toString(),
                it.pkPlayingRoleId.toString(),
                it.battingHand,
                it.pkBowlingTypeId.toString(),
                it.dob,
                it.gender
            )
            ApiClient.execute(
                "update_user",
                NorviRex.api.updateProfile(
                    AppUtils.getAccessToken(this),
                    NorviRex.getApp().sessionToken,
                    updateProfileRequest
                ),
                object : ApiCallback {
                    override fun onResponse(
                        err: ErrorResponse?,
                        result: BaseResponse?
                    ) {
                        if (err != null) {
                            Logger.log("err $err")

                            return
                        }

                        val jsonObject = result!!.data as JsonObject
                        Logger.log("JSON $jsonObject")
                        try {
                            // Parsed only as a check; a JSONException here skips the local update
                            // below.
                            JSONObject(jsonObject.toString())

                            // The local user changes only after the server accepts the request.
                            // The change is then saved both as the current user and as a row in
                            // the player table.
                            it.email = edtEmail.text.toString()

                            NorviRex.getApp().saveCurrentUser(
                                it.toJson()
                            )

                            NorviRex.getApp().cache.insertValues(
                                PlayerTable.TABLE,
                                arrayOf(it.contentValue)
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                })
        }
    }

    /**
     * Both email views follow one rule: they are shown only when requested, the user is logged in,
     * and the stored email is valid. For example, needToShow true with an invalid stored email
     * hides both.
     */
    fun updateEmailVisibility(needToShow: Boolean) {
        if (needToShow && !NorviRex.getApp().isUserLoggedOut) {
            lnrEmail.visibility = if (AppUtils.isValidEmail(NorviRex.getApp().currentUser!!.email)) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvEmail.visibility = if (AppUtils.isValidEmail(NorviRex.getApp().currentUser!!.email)) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            lnrEmail.visibility = View.GONE
            tvEmail.visibility = View.GONE
        }
    }

    /**
     * Checks run in order and stop at the first failure, so an invalid payment id is reported
     * before any missing email.
     */
    fun isPaymentInputValid(): Boolean {

        if (paymentId < 0) {
            FeatureUtils.showBottomSuccessBar(
                this@MakePaymentActivityKt,
                getString(R.string.error_select_payment_method)
            )
            return false
        }

        // Email is required only while its row is visible, which updateEmailVisibility controls.
        if (lnrEmail.visibility == View.VISIBLE) {
            if (!AppUtils.isNotEmpty(edtEmail)) {
                edtEmail.requestFocus()
                scrollToView(lnrEmail)
                FeatureUtils.showBottomSuccessBar(
                    this@MakePaymentActivityKt,
                    getString(R.string.error_enter_email)
                )
                return false
            }
        }

        return true
    }

    /**
     * Copies the chosen plan into paymentDetails and rebinds the display; every field assignment
     * is skipped when paymentDetails is null.
     */
    override fun onProPlanSelected(item: ProPlanItem?) {
        // Underscores become plus signs; for example, A_B becomes A + B.
        paymentDetails?.title = item?.title?.replace("_", " + ")
        paymentDetails?.planId = item?.planId
        // When isUpgradePlan equals 1, the discounted price is used; any other value, including
        // null, uses the actual price.
        paymentDetails?.price = when (paymentDetails?.isUpgradePlan) {
            1 -> item?.discountedPrice
            else -> item?.actualPrice
        }
        paymentDetails?.planNote = item?.note
        bindPaymentDetails()
    }
}
