/*
 * Holds the state of a paid plan purchase and drives the screen's price display and image sharing.
 * bindPaymentDetails copies fields from the held PaymentRequestDetails into the plan fields and
 * the layout's text views, so paymentDetails must be set before it runs. With paymentDetails null,
 * every copied field becomes null. Sharing starts at requestStoragePermission, which opens the
 * share sheet at once or first asks for storage permission.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.razorpay.PaymentResultWithDataListener
import app.search.ProPlanListener
import app.util.AppUtils
import kotlinx.android.synthetic.main.activity_make_payment.*
import org.json.JSONObject
import android.app.Activity
import android.content.Intent
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import com.airbnb.lottie.LottieAnimationView
import app.search.Analytics
import app.util.showBottomSuccessBar
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.UpdatePaymentRequestKt
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import retrofit2.Call
import app.util.AppConstants
import app.util.PrefsHelper
import app.util.showBottomErrorBar
import androidx.core.view.isVisible
import com.norvirex.norvirex.jobs.ActivityJobsListKt
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import app.core.common.util.MessageUtils
import com.norvirex.norvirex.api.request.UpdateProfileRequest
import com.norvirex.norvirex.model.ProPlanItem
import com.google.gson.Gson
import app.util.FeatureUtils
import app.core.main.database.PlayerTable
import org.json.JSONException
import android.net.Uri
import app.util.CricUtils
import kotlinx.android.synthetic.main.layout_claim_tshirt.view.*
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.norvirex.norvirex.user.ClaimTShirtActivityKt
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Typeface
import androidx.core.widget.NestedScrollView
import com.norvirex.android.view.EditText
import com.norvirex.norvirex.model.AddPaymentRequestKt
import com.google.firebase.auth.FirebaseAuth
import android.content.res.Resources
import android.text.InputFilter
import com.razorpay.Checkout
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.insights.compare.ProPlanBottomSheet
import com.google.gson.JsonParser
import com.razorpay.PaymentData

/**
 * Receives Razorpay payment results through PaymentResultWithDataListener and also acts as a
 * ProPlanListener.
 */
class MakePaymentActivityKt : BaseActivity(), PaytmPaymentTransactionCallback, PaymentResultWithDataListener, ProPlanListener {
    /**
     * In the shown code this flag is written only by updatePaymentEnabled.
     */
    private var isPaymentEnabled: Boolean = false
    private var imagePath: String? = null
    private var shareText = ""
    private var anchorView: View? = null

    private var progressDialog: Dialog? = null

    private var pricingPlan: InsightPricingPlanPaymentKt? = null
    private var paymentDetails: PaymentRequestDetails? = null

    private var paymentId: Int = 0
    private var matchId: Int = 0
    private var giftUserId: Int = 0
    private var hasSubscriptionPlan: Boolean = false

    private var orderId: String? = null
    private var payTmParams: PayTmRequestParams? = null
    private var paymentJson: JSONObject? = null
    private lateinit var paymentListener: PaytmPGService

    private var planId: Int? = 0
    private var paymentTitle: String? = ""
    private var eventName: String? = ""
    private var finalPrice: String? = ""
    /**
     * couponId and discountId start at -1, while planId starts at 0.
     */
    private var couponId: Int? = -1
    private var isCurrentPlanActive = true
    private var discountId: Int? = -1
    private var tagForEvent: String? = ""
    private var couponCode: String? = ""
    private var paymentMethod = ""

    /**
     * Paytm's answer is handed to routePaymentResponse with an empty status, the answer's Bundle,
     * no data object and true.
     */
    override fun onTransactionResponse(savedInstanceState: Bundle?) {
        routePaymentResponse("", savedInstanceState, null, true)
    }

    fun updatePaymentEnabled(enabled: Boolean) {
        isPaymentEnabled = enabled
    }

    private fun bindPaymentDetails() {
        // Every read uses a safe call, so a null paymentDetails sets these fields to null instead
        // of throwing.
        planId = paymentDetails?.planId
        paymentTitle = paymentDetails?.price
        finalPrice = paymentDetails?.price
        tagForEvent = paymentDetails?.tagForEvent
        couponCode = paymentDetails?.couponCode

        // The rupee symbol string is prefixed to the price; the same text also goes into tvPrice
        // below.
        tvFinalPrice.text = getString(R.string.rupees) + finalPrice
        tvPricePlanText.text = paymentDetails?.title
        tvPlanNote.text = paymentDetails?.getPlanNote()
        // The note is hidden when it is null or empty and shown otherwise.
        tvPlanNote.visibility = if (paymentDetails?.getPlanNote().isNullOrEmpty()) View.GONE else View.VISIBLE
        tvPrice.text = getString(R.string.rupees) + finalPrice
        // The strike-through flag is ORed onto tvPrice's own paint flags, and the
        // result is set on tvPrice.
        tvPrice.paintFlags = (tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
    }

    private fun showShareSheet() {
        // Any exception from building the bitmap or showing the fragment is caught and printed,
        // and no sheet appears; a bitmap that could not be built opens no sheet either.
        try {
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(createShareBitmap() ?: return)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            // These argument keys tell ShareBottomSheetFragment the MIME type, title, text and
            // content labels; both content labels use the pro string.
            bundle.putBoolean("extra_is_share", true)

            bundle.putString(
                "extra_share_content_type",
                getString(R.string.pro)
            )
            bundle.putString(
                "extra_share_content_name",
                getString(R.string.pro)
            )
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(
                supportFragmentManager,
                bottomSheetFragment.tag
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun requestStoragePermission() {
        // Check whether storage permission granted or not.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showShareSheet()
        } else {
            // Check whether permission is allowed or not
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {

                showShareSheet()
            } else {
                // Only a click on btnAction requests the permission; any other view id does
                // nothing.
                val clickListener = View.OnClickListener { view ->
                    when (view.id) {
                        com.norvirex.bermudaCricket.R.id.btnAction -> {
                            // Request code 102 identifies this storage request when its result
                            // comes back.
                            requestPermissions(
                                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                    }
                }

                // The dialog shows a files graphic, a title, a message and OK / Not now buttons,
                // and passes false as its last argument.
                AppUtils.showPermissionDialog(
                    this, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), clickListener, false
                )

            }
        }
    }
    var extraText: String = ""
    var extraId: Int? = null
    var extraTag: String? = null


    // Shows the result screen for the kind of purchase and logs the success or cancel event.
    fun showPaymentStatus(isPaymentSuccess: Boolean, title: String?, message: String?) {
        // Every call first shows the status layout and hides the payment form and bottom bar, so
        // each branch starts from the status view; the T-shirt failure path then hides the status
        // layout again.
        layoutPaymentStatus.visibility = View.VISIBLE
        lnrPayment.visibility = View.GONE
        layBottom.visibility = View.GONE
        tvTitlePayment.text = title
        setTitle(title)
        // The message is parsed as HTML, so markup in it is rendered rather than shown as text.
        tvMessage.text = Html.fromHtml(message)
        // The match is exact and case-sensitive. A null paymentDetails makes every comparison
        // false. The same is true of any unknown value. In those cases only the visibility changes
        // above apply and no event is logged.
        if (paymentDetails?.paymentFor.equals("go_pro")) {

            if (isPaymentSuccess) {
                // The user is marked as pro before the result screen is built, and the action
                // button is hidden because no retry is needed.
                markUserAsPro()
                btnAction.visibility = View.GONE;
                showPaymentResult(isPaymentSuccess, title, message)
                // Each analytics call sits in its own try/catch, so a logging failure is only
                // printed and never stops the screen from updating.
                try {
                    paymentDetails?.paymentSuccessFullEventName?.let {
                        Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                showPaymentResult(isPaymentSuccess, title, message)


                try {
                    paymentDetails?.paymentCancelEventName?.let {
                        Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {

            // T-shirt purchases do not use the shared status screen: success closes the activity
            // and failure swaps in the pro-purchase layout.
            if (paymentDetails?.paymentFor.equals("BUY_T_SHIRTS")) {
                if (isPaymentSuccess) {

                    AppUtils.loadImage(this, "https://media.example/android_resources/market_payment_sucess.png", ivPaymentStatus, false, false, -1, false, null, "", "");
                    // The caller receives RESULT_OK with the BUY_T_SHIRTS extra set to true. It
                    // should check that extra to see that the T-shirt payment succeeded.
                    val output = Intent()
                    output.putExtra("BUY_T_SHIRTS", true)
                    setResult(Activity.RESULT_OK, output)
                    finish()
                    // finish() does not end this method, so the success event is still logged
                    // after the activity is marked to close.
                    try {
                        paymentDetails?.paymentSuccessFullEventName?.let {
                            Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {

                    // This hides the status layout that was shown at the top and reuses the
                    // pro-purchase layout as a failure screen. It also restyles that layout's
                    // title, message and background so it reads as neutral rather than
                    // celebratory.
                    layoutPaymentStatus.visibility = View.GONE
                    lnrPayment.visibility = View.GONE
                    layoutProPurchase.visibility = View.VISIBLE
                    layoutProPurchase.findViewById<com.norvirex.android.view.TextView>(R.id.tvTitle).text = "Nay!"
                    layoutProPurchase.findViewById<com.norvirex.android.view.TextView>(R.id.tvMessage).text = getString(R.string.tshirt_payment_fail)
                    layoutProPurchase.findViewById<com.norvirex.android.view.TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
                    layoutProPurchase.findViewById<com.norvirex.android.view.TextView>(R.id.tvMessage).setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
                    ivPaymentStatus.setImageResource(R.drawable.about)
                    btnAction.text = getString(R.string.retry_payment)
                    layoutProPurchase.findViewById<LinearLayout>(R.id.lnrProPurchaseBg).setBackgroundColor(ContextCompat.getColor(this, R.color.white))
                    // If the animation cannot be set or started, the error is swallowed, so the
                    // retry button below is still set up.
                    try {
                        layoutProPurchase.findViewById<LottieAnimationView>(R.id.lottieView).setAnimation(R.raw.tshirt_payment_failed)
                        layoutProPurchase.findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
                    } catch (e: Exception) {

                    }
                    // Only the secondary button stays visible, and it is relabelled as the retry
                    // action.
                    layoutProPurchase.findViewById<CardView>(R.id.cardShare).visibility = View.GONE
                    layoutProPurchase.findViewById<com.norvirex.android.view.Button>(R.id.btnPrimaryAction).visibility = View.GONE
                    layoutProPurchase.findViewById<com.norvirex.android.view.Button>(R.id.btnSecondaryAction).visibility = View.VISIBLE
                    layoutProPurchase.findViewById<com.norvirex.android.view.Button>(R.id.btnSecondaryAction).text = getString(R.string.retry_payment)

                    // Retry starts no payment itself. It restores the title from paymentDetails
                    // and shows the payment form and bottom bar again, so the user can pay once
                    // more.
                    layoutProPurchase.findViewById<com.norvirex.android.view.Button>(R.id.btnSecondaryAction).setOnClickListener {
                        setTitle(paymentDetails?.title)
                        layoutPaymentStatus.visibility = View.GONE
                        layoutProPurchase.visibility = View.GONE
                        lnrPayment.visibility = View.VISIBLE
                        layBottom.visibility = View.VISIBLE
                    }

                    try {
                        paymentDetails?.paymentCancelEventName?.let {
                            Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (paymentDetails?.paymentFor.equals("market_place")) {
                if (isPaymentSuccess) {

                    // The user property is set only on a successful marketplace payment; failure
                    // leaves it untouched.
                    Analytics.getInstance(this).setUserProperty("IS_MARKET_PLAN", "1");
                    AppUtils.loadImage(this, "https://media.example/android_resources/market_payment_sucess.png", ivPaymentStatus, false, false, -1, false, null, "", "");

                    // When marketPlaceOrJobId is -1, the button is labelled for posting a first ad
                    // and ensureSignedIn is skipped. Any other id, for example 42, gets the
                    // take-me-to-marketplace label and calls ensureSignedIn.
                    if (paymentDetails?.marketPlaceOrJobId == -1) {
                        btnAction.text = getString(R.string.btn_post_your_first_ad)
                    } else {
                        btnAction.text = getString(R.string.btn_take_me_to_market_place)
                        ensureSignedIn()
                    }
                    try {
                        val analytics = Analytics.getInstance(this)
                        // These event names are fixed strings rather than names from
                        // paymentDetails, so they are logged even when the details carry no event
                        // names.
                        analytics.logEvent("market_purchase_successful", "planAmount", payTmParams?.amount)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    AppUtils.loadImage(this, "https://media.example/android_resources/market_payment_error.png", ivPaymentStatus, false, false, -1, false, null, "", "");

                    btnAction.text = getString(R.string.retry_payment)
                    try {
                        val analytics = Analytics.getInstance(this)
                        analytics.logEvent("market_plan_cancel", "planAmount", payTmParams?.amount)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (paymentDetails?.paymentFor.equals("jobs")) {
                if (isPaymentSuccess) {
                    AppUtils.loadImage(this, "https://media.example/android_resources/norvirex_jobs_payment_sucess.png", ivPaymentStatus, false, false, -1, false, null, "", "");

                    // The same -1 check picks between the first-ad label and the jobs label; only
                    // the jobs label path calls ensureSignedIn.
                    if (paymentDetails?.marketPlaceOrJobId == -1) {
                        btnAction.text = getString(R.string.btn_post_your_first_ad)
                    } else {
                        btnAction.text = getString(R.string.btn_take_me_to_jobs)
                        ensureSignedIn()
                    }
                    try {
                        val analytics = Analytics.getInstance(this)
                        analytics.logEvent("job_purchase_successful", "planAmount", payTmParams?.amount)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    AppUtils.loadImage(this, "https://media.example/android_resources/norvirex_jobs_payment_error.png", ivPaymentStatus, false, false, -1, false, null, "", "");
                    btnAction.text = getString(R.string.retry_payment)
                    try {
                        val analytics = Analytics.getInstance(this)
                        analytics.logEvent("job_plan_cancel", "planAmount", payTmParams?.amount)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (paymentDetails?.paymentFor.equals("GIFT_PRO")) {
                // On success, the screen content is delegated to showGiftProScreen; this branch
                // then only logs the success event.
                if (isPaymentSuccess) {
                    showGiftProScreen()
                    try {
                        paymentDetails?.paymentSuccessFullEventName?.let {
                            Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Failure uses a bundled drawable instead of a downloaded image and relabels
                    // the action button as retry.
                    ivPaymentStatus.setImageResource(R.drawable.payment_unsuccessful)

                    btnAction.text = getString(R.string.retry_payment)

                    try {

                        paymentDetails?.paymentCancelEventName?.let {
                            Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (paymentDetails?.paymentFor.equals("LIVE_STREAM")) {
                // On success, the screen content is delegated to showLiveStreamingScreen. Failure
                // is handled the same way as in the gift branch.
                if (isPaymentSuccess) {
                    showLiveStreamingScreen()
                    try {
                        paymentDetails?.paymentSuccessFullEventName?.let {
                            Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)

                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    ivPaymentStatus.setImageResource(R.drawable.payment_unsuccessful)
                    btnAction.text = getString(R.string.retry_payment)
                    try {

                        paymentDetails?.paymentCancelEventName?.let {
                            Analytics.getInstance(this).logEvent(it, "planAmount", payTmParams?.amount, "source", tagForEvent)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
    // Sends the transaction result of a plan purchase to the server and shows the outcome.
    fun updatePaymentRequest(
        txnAmount: String?,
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
                    Logger.d("err $err")
                    showBottomSuccessBar(this@MakePaymentActivityKt, err.message)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }

                Logger.d("updatePaymentRequest " + response)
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
        txnAmount: String?,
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

        Logger.d("updateJobsPaymentRequest ${updatePaymentRequest.toString()}")
        val call: Call<JsonObject> = NorviRex.apiService.updateJobPaymentStatus(
            AppUtils.getDeviceId(this@MakePaymentActivityKt),
            NorviRex.getApp().accessToken2, updatePaymentRequest
        )
        progressDialog = AppUtils.showProgress(this, true)

        ApiClient.makeApiCall("updatePaymentRequest", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    showBottomSuccessBar(this@MakePaymentActivityKt, err.message)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }

                Logger.d("updatePaymentRequest " + response)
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
        txnAmount: String?,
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
                    Logger.d("updateLiveStreamPaymentRequesterr $err")
                    showBottomSuccessBar(this@MakePaymentActivityKt, err.message)
                    AppUtils.dismissProgress(progressDialog)
                    return
                }

                Logger.d("updateLiveStreamPayment Response " + response)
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

    /**
     * Set to true when the subscription response has is_claim_annum_tshirt == 1, which picks
     * "message_new" over "message" in the success dialog.
     */
    private var isFirstLoad = false
    fun updateMarketPlacePayment(status: String?, data: Bundle?, requestBody: JsonObject?, isPaytm: Boolean) {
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

        Logger.d("updateMarketPlacePaymentRequest $params")
        val call = NorviRex.apiClient.updateMarketplacePaymentStatus(AppUtils.getAccessToken(this@MakePaymentActivityKt),
                NorviRex.getApp().accessToken2, params)
        progressDialog = AppUtils.showProgressDialog(this@MakePaymentActivityKt, true)
        val callBack = object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {

                // On an error this path only shows the message and dismisses the dialog. Payment
                // is not re-enabled here.
                if (error != null) {
                    Logger.d("err $error")
                    showBottomSuccessBar(this@MakePaymentActivityKt, error.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.d("updatePaymentRequest $baseResponse")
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
    fun routePaymentResponse(status: String?, data: Bundle?, requestBody: JsonObject?, isPaytm: Boolean) {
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
                    Logger.d("err $error")
                    showBottomSuccessBar(this@MakePaymentActivityKt, error.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.d("updateSubcriptionPaymentRequest $baseResponse")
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
                    Logger.d("err $error")
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    // The Gson data object is serialized and parsed again as an org.json
                    // JSONObject, so missing keys read as "" through optString or as 0 through
                    // optInt instead of throwing.
                    val dataObject = (baseResponse!!.data as JsonObject).toString()
                    val jsonObject = JSONObject(dataObject)
                    Logger.d("applyPromoCode $jsonObject")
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
    private var promoCodeName:String=""

    // Each lambda reads paymentDetails when it is clicked, not when it is registered, so the
    // listeners see whatever value the field holds at click time.
    fun initClickListeners() {

        tvApplyNow.setOnClickListener {
            lnrGotPromoCode.visibility = View.GONE
            lnrApplyPromoCode.visibility = View.VISIBLE
        }

        btnCancel.setOnClickListener {
            // onBackPressed() runs first and the analytics below still run afterwards; the
            // try/catch keeps a logging failure from escaping the click handler.
            onBackPressed()
            try {
                //analytics
                if (paymentDetails?.paymentFor.equals("go_pro"))
                    Analytics.getInstance(this).logEvent("cancel_pro_button_click","planAmount", getPlanPrice())
                else if (paymentDetails?.paymentFor.equals("market_place"))
                    Analytics.getInstance(this).logEvent("cancel_market_button_click","planAmount", getPlanPrice())
                else if (paymentDetails?.paymentFor.equals("jobs"))
                    Analytics.getInstance(this).logEvent("cancel_job_button_click","planAmount", getPlanPrice())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnPayNow.setOnClickListener {
            if (isPaymentValid()) {
                // The email is only sent when its row is shown, and it is sent before the payment
                // routine starts.
                if (lnrEmail.isVisible) {
                    updateUserEmail()
                }

                when {
                    // The match is exact and case-sensitive: a value such as "GO_PRO", or null,
                    // falls through every branch and the click does nothing.
                    paymentDetails?.paymentFor.equals("go_pro") -> {
                        doPayment()
                    }
                    paymentDetails?.paymentFor.equals("market_place") -> {
                        executePayment()
                    }

                    paymentDetails?.paymentFor.equals("BUY_T_SHIRTS") -> {
                        proceedForPayment()
                    }

                    paymentDetails?.paymentFor.equals("jobs") -> {
                        paymentJobsAd()
                    }
                    paymentDetails?.paymentFor.equals("GIFT_PRO") -> {
                        doPaymentForPro()
                    }

                    paymentDetails?.paymentFor.equals("LIVE_STREAM") -> {
                        startLiveStreamOnTeam()
                    }
                }
            }

        }

        rgPaymentOptions.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbPaytm -> {
                    setSelectedIndex(1)

                    // subscription is not offered through Paytm
                    if (paymentDetails?.paymentFor.equals("go_pro")){
                        cbIsSubscription.isChecked = false
                        cbIsSubscription.visibility = View.GONE
                    }

                    setRazorPaySelected(false)
                }
                // The four non-Paytm options each pass their own lowercase key to showWarning and
                // mark Razorpay as selected.
                R.id.rbUpi -> {
                    showWarning("upi")
                    setRazorPaySelected(true)
                }
                R.id.rbRazorPayCard -> {
                    showWarning("card")
                    setRazorPaySelected(true)
                }
                R.id.rbRazorPayNetBanking -> {
                    showWarning("netbanking")
                    setRazorPaySelected(true)
                }

                R.id.rbRazorPayWallets -> {
                    showWarning("wallet")
                    setRazorPaySelected(true)
                }

            }
        }

        tvApply.setOnClickListener {
            // An empty promo field shows an error instead of calling applyPromoCode().
            if (!AppUtils.isEmptyString(edtPromoCode.text.toString())) {
                applyPromoCode()
            } else {
                MessageUtils.showError(this, getString(R.string.err_enter_promo_code))
            }
        }

        tvRemove.setOnClickListener {
            lnrGotPromoCode.visibility = View.VISIBLE
            lnrAppliedPromoCode.visibility = View.GONE
            // Removing a promo restores the plan price and clears the saved promo and deep-link
            // results, so the next apply starts fresh.
            finalPrice = getPlanPrice()
            tvFinalPrice.text = getString(R.string.rupees) + finalPrice

            tvFinalPrice.setTextColor(ContextCompat.getColor(this,R.color.dark_gray))
            tvPrice.visibility = View.GONE
            lastPromoCodeResult = -1
            lastResult = -1
            isFromDeepLink = false

            // This undoes the Paytm branch: with card selected, the subscription box is shown
            // again, unchecked.
            if(rbRazorPayCard.isChecked) {
                cbIsSubscription.isChecked = false
                cbIsSubscription.visibility = View.VISIBLE
            }
        }

        btnAction.setOnClickListener {

            //viev for pro page to open
            if (btnAction.text.toString().equals(getString(R.string.explore_pro), ignoreCase = true)) {

                val currentUser = NorviRex.getApp().getCurrentUser();

                // The Pro landing screen opens only for a signed-in user whose isValidDevice is 1;
                // in every case this screen finishes with RESULT_OK.
                if (currentUser != null && currentUser.isValidDevice == 1) {
                    val intent = Intent(this, ProLandingScreenActivityKt::class.java)
                    startActivity(intent)
                    AppUtils.activityChangeAnimation(this, true)
                }

                setResult(Activity.RESULT_OK)
                finish()
            } else if (btnAction.text.toString().equals(getString(R.string.btn_post_your_first_ad), ignoreCase = true)
                    || btnAction.text.toString().equals(getString(R.string.btn_take_me_to_market_place), ignoreCase = true)
                    || btnAction.text.toString().equals(getString(R.string.btn_take_me_to_jobs), ignoreCase = true)) {

                val data = Intent()
                if (btnAction.text.toString().equals(getString(R.string.btn_post_your_first_ad), ignoreCase = true)) {
                    // The caller reads "hasAddOption" from the result intent.
                    data.putExtra("hasAddOption", true)
                    setResult(Activity.RESULT_OK, data)
                    AppUtils.finishActivity(this)
                } else if (btnAction.text.toString().equals(getString(R.string.btn_take_me_to_market_place), ignoreCase = true)) {
                    val intent = Intent(this, NewsFeedActivity::class.java)
                    intent.putExtra("extra_parent_position", 3)
                    // The new-task and clear-task flags make NewsFeedActivity the root of a fresh
                    // task, which removes this screen and everything behind it.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    AppUtils.activityChangeAnimation(this, true)
                } else if (btnAction.text.toString().equals(getString(R.string.btn_take_me_to_jobs), ignoreCase = true)) {
                    val intent = Intent(this, ActivityJobsListKt::class.java)
                    startActivity(intent)
                    setResult(Activity.RESULT_OK)
                    finish()
                    AppUtils.activityChangeAnimation(this, true)
                }

                // The progress dialog is dismissed after any of the three labelled routes.
                AppUtils.dismissDialog(progressDialog)
            } else {
                // back from the payment status to the payment form
                title = paymentDetails?.title
                layoutPaymentStatus.visibility = View.GONE
                lnrPayment.visibility = View.VISIBLE
                layBottom.visibility = View.VISIBLE
            }
        }

        tvChangePlan.setOnClickListener {
            showAdsPlan()
        }

    }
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

        Logger.d("updateMarketPlacePaymentRequest $updatePaymentRequest")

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
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(
                            this@MakePaymentActivityKt,
                            err.message
                        )
                        AppUtils.dismissDialog(progressDialog)
                        return
                    }

                    Logger.d("updatePaymentRequest $result")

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

        Logger.d("AddPaymentRequestKt $addPaymentRequest")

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
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(
                            this@MakePaymentActivityKt,
                            err.message
                        )
                        AppUtils.dismissDialog(progressDialog)
                        return
                    }

                    val resultData = result!!.data as JsonObject
                    Logger.d("AddPaymentRequestKt $resultData")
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
                            Logger.d("err $err")

                            return
                        }

                        val jsonObject = result!!.data as JsonObject
                        Logger.d("JSON $jsonObject")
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
        if (fromDeepLink) tvRemove.callOnClick()
        bindPaymentDetails()
    }
    /**
     * Hides the payment views and shows the claim layout with a static image instead of the
     * animation, so ivImage and lottieView are always left in opposite states.
     */
    fun showGiftProScreen() {
        layoutPaymentStatus.visibility = View.GONE
        lnrPayment.visibility = View.GONE
        layoutClaimTShirt.visibility = View.VISIBLE
        btnPrimaryAction.visibility = View.VISIBLE
        btnSecondaryAction.visibility = View.VISIBLE
        ivImage.visibility = View.VISIBLE
        lottieView.visibility = View.GONE

        tvTitle.text = paymentJson?.optString("gift_pro_screen_title")
        // The body is run through Html.fromHtml, so the server text may carry markup; titles and
        // button labels are set as plain strings.
        layoutClaimTShirt.tvMessage.text =
            Html.fromHtml(paymentJson?.optString("gift_pro_screen_body"))
        btnPrimaryAction.text = paymentJson?.optString("gift_pro_screen_primary_button_text")
        btnSecondaryAction.text =
            paymentJson?.optString("gift_pro_screen_secondary_button_text")
        CricUtils.loadImage(
            this@MakePaymentActivityKt,
            "https://media.app.example/android_resources/yay_you_did_it_graphic.png",
            ivImage, false,
            false,
            -1, false, null, "", ""
        )

        // The primary button behaves like the back key, while the secondary one replaces the whole
        // task.
        btnPrimaryAction.setOnClickListener {
            onBackPressed()
        }
        btnSecondaryAction.setOnClickListener {
            val intent =
                Intent(this@MakePaymentActivityKt, NewsFeedActivity::class.java)
            intent.putExtra("extra_parent_position", 0)
            // NEW_TASK with CLEAR_TASK removes every activity in the task, so the news feed
            // becomes the root and back cannot return to this payment screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            // Called after startActivity so the news feed is already launched when this screen
            // closes.
            CricUtils.finishActivity(this@MakePaymentActivityKt, true)
        }
        // Tapping the message text, not a button, starts the share flow.
        layoutClaimTShirt.tvMessage.setOnClickListener {
            imagePath = "https://app.example/gift-pro"

            imagePath =
                imagePath!!.replace(
                    " ",
                    "-"
                ) // replace space with dash

            // The link is placed into a formatted string resource to make the share message.
            shareText =
                getString(R.string.share_gift_pro_message, imagePath)
            anchorView = ivImage
            // imagePath, shareText and anchorView are all assigned before the storage permission
            // is requested.
            requestStoragePermission()
        }
    }

    fun showLiveStreamingScreen() {
        // Picks the layout: the in-app success screen when the streaming app is on the device,
        // otherwise a two-step download guide.
        if (CricUtils.isAppInstalled("com.norvirex.streaming", this)) {
            layoutPaymentStatus.visibility = View.GONE
            lnrPayment.visibility = View.GONE
            layoutClaimTShirt.visibility = View.VISIBLE
            btnPrimaryAction.visibility = View.VISIBLE
            btnSecondaryAction.visibility = View.VISIBLE
            ivImage.visibility = View.GONE
            // The opposite of the gift screen: the animation is shown and the static image is
            // hidden.
            lottieView.visibility = View.VISIBLE

            tvTitle.text = paymentJson?.optString("live_streaming_pro_screen_title")
            layoutClaimTShirt.tvMessage.text =
                Html.fromHtml(paymentJson?.optString("live_streaming_screen_body"))
            btnPrimaryAction.text =
                paymentJson?.optString("live_streaming_screen_primary_button_text")
            btnSecondaryAction.text =
                paymentJson?.optString("live_streaming_screen_secondary_button_text")
            // A failed animation load is swallowed so the texts and listeners below are still set
            // up.
            try {
                CricUtils.loadLottieAnimation(
                    this,
                    lottieView,
                    "https://media.app.example/android_resources/live-stream-payment-successful.json"
                )
            } catch (e: Exception) {
                // loading failures are ignored
            }

            val cardMedia =
                paymentJson?.optString("live_streaming_screen_share_card_media")
            // The share-card image loads only when a media value is present; an empty string skips
            // the load and leaves the preview image as it was.
            if (!cardMedia.isNullOrEmpty()) {
                CricUtils.loadImage(
                    this@MakePaymentActivityKt,
                    paymentJson?.optString("live_streaming_screen_share_card_media"),
                    ivSharePreviewFrontImage, false,
                    false,
                    -1, false, null, "", ""
                )
            }

            layoutClaimTShirt.tvShareMessage.text =
                Html.fromHtml(paymentJson?.optString("live_streaming_screen_share_card_text"))
            layoutClaimTShirt.btnShare.text =
                paymentJson?.optString("live_streaming_screen_share_card_button_text")
            // The share card appears only when its text is non-empty, so a missing key or a null
            // paymentJson hides the card.
            layoutClaimTShirt.cardShare.visibility =
                if (paymentJson?.optString("live_streaming_screen_share_card_text")
                        .isNullOrEmpty()
                ) View.GONE else View.VISIBLE
            // The back-of-shirt frame is always hidden on this screen.
            layoutClaimTShirt.frmTshirtBack.visibility = View.GONE

            layoutClaimTShirt.btnShare.setOnClickListener {
                // The share text comes from responseJson, not paymentJson, unlike the other texts
                // on this screen.
                shareText = responseJson?.optString("live_streaming_screen_share_text") ?: ""
                anchorView = lnrShareTShirtPreview
                requestStoragePermission()
            }

            btnPrimaryAction.setOnClickListener {
                CricUtils.showAlertDialog(
                    this@MakePaymentActivityKt,
                    R.drawable.scorer_click_record,
                    "",
                    getString(R.string.info_msg_to_contact_scorer_for_ball_by_ball_video),
                    getString(R.string.btn_ok),
                    "",
                    { view: View ->
                        if (view.id == R.id.btnPositive) {
                            // Only while isProcessing is true does the dialog set RESULT_OK with
                            // the start-streaming extras; otherwise the activity still closes, but
                            // no result is set here.
                            if (isProcessing()) {
                                Analytics.getInstance(this@MakePaymentActivityKt)
                                    .logEvent("ch_live_stream_start_streaming_payment_success")
                                val intent = Intent()
                                intent.putExtra("extra_is_start_streaming", true)
                                intent.putExtra(
                                    "extra_transaction_id",
                                    responseJson?.optInt("streaming_paid_transaction_id")
                                )
                                intent.putExtra(
                                    "extra_streaming_purchased_plan_inning",
                                    responseJson?.optInt("live_streaming_purchased_plan_inning")
                                )
                                setResult(RESULT_OK, intent)
                            }
                            CricUtils.finishWithResult(this@MakePaymentActivityKt)
                        }
                    })
            }
            // Logs the event before going back, so the event is recorded even though the screen
            // closes.
            btnSecondaryAction.setOnClickListener {
                Analytics.getInstance(this@MakePaymentActivityKt)
                    .logEvent("ch_live_stream_go_to_match_payment_success")
                onBackPressed()
            }
        } else {
            // The action bar is hidden only in the download layout, so that layout takes the full
            // screen.
            supportActionBar?.hide()
            layoutPaymentStatus.visibility = View.GONE
            lnrPayment.visibility = View.GONE
            layoutClaimTShirt.visibility = View.GONE
            layoutDownloadChApp.visibility = View.VISIBLE
            tvSuccessMsg.text = paymentJson?.optString("live_streaming_success_msg_title")
            tvTitle.text = paymentJson?.optString("live_streaming_header_title")

            // Both step images and texts come from paymentJson; the step messages go through
            // Html.fromHtml like the other bodies.
            CricUtils.loadImage(
                this@MakePaymentActivityKt,
                paymentJson?.optString("live_streaming_step_1_image_url"),
                ivStep1, false,
                false,
                -1, false, null, "", ""
            )
            tvStep1.text = paymentJson?.optString("live_streaming_step_1_title")
            tvStep1Msg.text =
                Html.fromHtml(paymentJson?.optString("live_streaming_step_1_msg"))

            CricUtils.loadImage(
                this@MakePaymentActivityKt,
                paymentJson?.optString("live_streaming_step_2_image_url"), ivStep2, false,
                false,
                -1, false, null, "", ""
            )
            tvStep2.text = paymentJson?.optString("live_streaming_step_2_title")
            tvStep2Msg.text =
                Html.fromHtml(paymentJson?.optString("live_streaming_step_2_msg"))
            btnDone.text =
                paymentJson?.optString("live_streaming_download_btn_text")

            // The download button first shows the same scorer notice dialog as the installed
            // branch; the store is opened only from the positive button.
            btnDone.setOnClickListener {
                CricUtils.showAlertDialog(
                    this@MakePaymentActivityKt,
                    R.drawable.scorer_click_record,
                    "",
                    getString(R.string.info_msg_to_contact_scorer_for_ball_by_ball_video),
                    getString(R.string.btn_ok),
                    "",
                    { v: View ->
                        if (v.id == R.id.btnPositive) {
                            // Unlike the installed branch, the result here is set without checking
                            // isProcessing.
                            Analytics.getInstance(this@MakePaymentActivityKt)
                                .logEvent("ch_live_stream_download_app_button_click")
                            val returnIntent = Intent()
                            returnIntent.putExtra("extra_is_start_streaming", true)
                            returnIntent.putExtra(
                                "extra_transaction_id",
                                responseJson?.optInt("streaming_paid_transaction_id")
                            )
                            returnIntent.putExtra(
                                "extra_streaming_purchased_plan_inning",
                                responseJson?.optInt("live_streaming_purchased_plan_inning")
                            )
                            // The result is set before the store page opens and before finish, so
                            // the calling activity gets RESULT_OK with these extras once this one
                            // closes.
                            setResult(RESULT_OK, returnIntent)
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(getString(R.string.app_playstore_streaming_url))
                                )
                            )
                            // Plain finish is used here, not CricUtils.finishWithResult as in the
                            // installed branch.
                            finish()
                        }
                    })
            }
        }
    }
    /**
     * Shows the Pro purchase result screen, styled by the purchased plan, for a successful
     * or a failed payment.
     */
    fun showPaymentResult(status: Boolean, orderId: String?, data: String?) {
        // Hides the form and status views and shows the purchase layout; the failure retry
        // listener below reverses exactly this swap.
        findViewById<View>(R.id.layoutPaymentStatus).visibility = View.GONE
        findViewById<LinearLayout>(R.id.lnrPayment).visibility = View.GONE
        val layoutProPurchase = findViewById<View>(R.id.layoutProPurchase)
        layoutProPurchase.visibility = View.VISIBLE
        // Stays empty unless the monthly or yearly branch sets it; the share listener reads it
        // later, when the share button is clicked.
        var planName = ""
        // Title and description are filled before the status check, so both the success and the
        // failure screen use these keys.
        layoutProPurchase.findViewById<TextView>(R.id.tvTitle).text =
            paymentJson?.optString("success_screen_title")
        layoutProPurchase.findViewById<TextView>(R.id.tvMessage).text =
            Html.fromHtml(paymentJson?.optString("success_screen_description"))
        if (status) {
            // Any exception from loading or playing the animation is swallowed, so the rest of the
            // screen is still filled in.
            try {
                layoutProPurchase.findViewById<LottieAnimationView>(R.id.lottieView)
                    .setAnimation(R.raw.tick_animation)
                layoutProPurchase.findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
            } catch (e: Exception) {
            }
            // The chart image is loaded only when the media key has a value; with an empty string,
            // imgChartImage keeps whatever it showed before.
            if (!paymentJson?.optString("success_screen_chart_media").isNullOrEmpty()) {
                AppUtils.loadImage(
                    this@MakePaymentActivityKt,
                    paymentJson?.optString("success_screen_chart_media"),
                    findViewById<AppCompatImageView>(R.id.imgChartImage),
                    false,
                    false,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }
            layoutProPurchase.findViewById<TextView>(R.id.tvChartMessage).text =
                Html.fromHtml(paymentJson?.optString("success_screen_chart_text"))

            layoutProPurchase.findViewById<Button>(R.id.btnShare).text =
                paymentJson?.optString("success_screen_chart_button_text")

            // The share card depends on the chart text, not on the media key; for example, chart
            // text "" gives GONE even when a chart image was loaded.
            layoutProPurchase.findViewById<CardView>(R.id.cardShare).visibility =
                if (paymentJson?.optString("success_screen_chart_text")
                        .isNullOrEmpty()
                ) View.GONE else View.VISIBLE

            // Each branch sets the button texts, colours and visibility, the panel colour and the
            // plan's background image, which is fetched from a fixed remote path with the same
            // loadImage arguments used for the chart.
            when (eventName) {
                "monthly" -> {
                    planName = "Moon"
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).text =
                        paymentJson?.optString("success_screen_secondary_button_text")

                    layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).text =
                        paymentJson?.optString("success_screen_primary_button_text")

                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction)
                        .setBackgroundResource(R.drawable.ripple_btn_save)
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).setTextColor(
                        ContextCompat.getColor(
                            this@MakePaymentActivityKt, R.color.white
                        )
                    )
                    // In the monthly branch each button is shown only when its text is not blank;
                    // for example, a secondary text of " " hides the secondary button.
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).visibility = if (!paymentJson?.optString("success_screen_secondary_button_text").isNullOrBlank()) View.VISIBLE else View.GONE
                    layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).visibility = if (!paymentJson?.optString("success_screen_primary_button_text").isNullOrBlank()) View.VISIBLE else View.GONE

                    layoutProPurchase.findViewById<LinearLayout>(R.id.lnrProPurchaseBg).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.yellow_count
                        )
                    )
                    AppUtils.loadImage(
                        this, "https://media.sportsapp.example/android_resources/moon_bg.png",
                        findViewById<AppCompatImageView>(R.id.imgPaymentBg),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
                "infinity" -> {
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).text =
                        paymentJson?.optString("success_screen_secondary_button_text")

                    layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).text =
                        paymentJson?.optString("success_screen_primary_button_text")

                    // In the infinity branch the secondary button's drawable and text colour
                    // switch on isCurrentPlanActive (gray_sub_title when active, white otherwise),
                    // and the button is always visible.
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction)
                        .setBackgroundResource(if (isCurrentPlanActive) R.drawable.ripple_btn_from_gallary else R.drawable.ripple_btn_save)
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).setTextColor(
                        ContextCompat.getColor(
                            this@MakePaymentActivityKt, if (isCurrentPlanActive) R.color.gray_sub_title else R.color.white
                        )
                    )
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).visibility = View.VISIBLE
                    // The primary button needs both an active plan and non-blank text; with
                    // isCurrentPlanActive false it stays GONE whatever the JSON says.
                    layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).visibility = if (isCurrentPlanActive && !paymentJson?.optString("success_screen_primary_button_text").isNullOrBlank()) View.VISIBLE else View.GONE

                    layoutProPurchase.findViewById<LinearLayout>(R.id.lnrProPurchaseBg).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red_link
                        )
                    )
                    AppUtils.loadImage(
                        this, "https://media.sportsapp.example/android_resources/infiity_bg.png",
                        findViewById<AppCompatImageView>(R.id.imgPaymentBg),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
                "yearly" -> {
                    planName = "Annum"
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).text =
                        paymentJson?.optString("success_screen_secondary_button_text")

                    layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).text =
                        paymentJson?.optString("success_screen_primary_button_text")

                    // In the yearly branch the secondary button always gets the skip-style
                    // drawable and gray text, regardless of isCurrentPlanActive.
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction)
                        .setBackgroundResource(R.drawable.ripple_skip_btn_from_select_players)
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).setTextColor(
                        ContextCompat.getColor(
                            this@MakePaymentActivityKt, R.color.gray_sub_title
                        )
                    )
                    // Uses the same primary rule as infinity, but unlike infinity the secondary
                    // button is hidden when its text is blank.
                    layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).visibility = if (isCurrentPlanActive && !paymentJson?.optString("success_screen_primary_button_text").isNullOrBlank()) View.VISIBLE else View.GONE
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).visibility = if (!paymentJson?.optString("success_screen_secondary_button_text").isNullOrBlank()) View.VISIBLE else View.GONE

                    layoutProPurchase.findViewById<LinearLayout>(R.id.lnrProPurchaseBg).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.win_team
                        )
                    )
                    AppUtils.loadImage(
                        this, "https://media.sportsapp.example/android_resources/annum_bg.png",
                        findViewById<AppCompatImageView>(R.id.imgPaymentBg),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
            }

        } else {

            try {
                layoutProPurchase.findViewById<LottieAnimationView>(R.id.lottieView)
                    .setAnimation(R.raw.cross_animation)
                layoutProPurchase.findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()
            } catch (e: Exception) {
            }
            // On failure the share card and primary button are always hidden, and the secondary
            // button always becomes a retry button with a fixed string resource, whatever the JSON
            // holds.
            layoutProPurchase.findViewById<CardView>(R.id.cardShare).visibility = View.GONE
            layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).visibility = View.GONE
            layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).visibility = View.VISIBLE
            layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).text = getString(R.string.retry_payment)
            // The failure branches repeat the per-plan panel colour and background image, so a
            // failed screen keeps the look of the chosen plan.
            when (eventName) {
                "monthly" -> {
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction)
                        .setBackgroundResource(R.drawable.ripple_btn_save)
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).setTextColor(
                        ContextCompat.getColor(
                            this@MakePaymentActivityKt, R.color.white
                        )
                    )
                    layoutProPurchase.findViewById<LinearLayout>(R.id.lnrProPurchaseBg).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.yellow_count
                        )
                    )
                    AppUtils.loadImage(
                        this, "https://media.sportsapp.example/android_resources/moon_bg.png",
                        findViewById<AppCompatImageView>(R.id.imgPaymentBg),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
                "infinity" -> {
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction)
                        .setBackgroundResource(R.drawable.ripple_btn_save)
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).setTextColor(
                        ContextCompat.getColor(
                            this@MakePaymentActivityKt, R.color.white
                        )
                    )
                    layoutProPurchase.findViewById<LinearLayout>(R.id.lnrProPurchaseBg).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red_link
                        )
                    )
                    AppUtils.loadImage(
                        this, "https://media.sportsapp.example/android_resources/infiity_bg.png",
                        findViewById<AppCompatImageView>(R.id.imgPaymentBg),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
                "yearly" -> {
                    planName = "Annum"
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction)
                        .setBackgroundResource(R.drawable.ripple_skip_btn_from_select_players)
                    layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).setTextColor(
                        ContextCompat.getColor(
                            this@MakePaymentActivityKt, R.color.win_team
                        )
                    )
                    layoutProPurchase.findViewById<LinearLayout>(R.id.lnrProPurchaseBg).setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.win_team
                        )
                    )
                    AppUtils.loadImage(
                        this, "https://media.sportsapp.example/android_resources/annum_bg.png",
                        findViewById<AppCompatImageView>(R.id.imgPaymentBg),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        ""
                    )
                }
            }
        }
        // The status flag is captured when the listener is attached, so the same button finishes
        // the activity after success and retries after failure.
        layoutProPurchase.findViewById<Button>(R.id.btnSecondaryAction).setOnClickListener {
            if (status) {
                val user = NorviRex.getApp().currentUser
                // The landing screen opens only for a current user whose isValidDevice equals 1;
                // with no user or any other value, the activity still finishes with RESULT_OK.
                if (user != null && user.isValidDevice == 1) {
                    val intent =
                        Intent(this@MakePaymentActivityKt, ProLandingScreenActivityKt::class.java)
                    startActivity(intent)
                    AppUtils.applyActivityTransition(this@MakePaymentActivityKt, true)
                }
                setResult(RESULT_OK)
                finish()
            } else {
                // Failed payment: go back to the payment form so it can be retried
                title = paymentDetails?.title
                findViewById<View>(R.id.layoutPaymentStatus).visibility = View.GONE
                findViewById<View>(R.id.layoutProPurchase).visibility = View.GONE
                findViewById<LinearLayout>(R.id.lnrPayment).visibility = View.VISIBLE
                // layBottom is made visible along with the form, so the bottom bar is back when
                // the payment is retried.
                findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
            }
        }
        // Reachable only after success, because the failure branch hides this button.
        layoutProPurchase.findViewById<Button>(R.id.btnPrimaryAction).setOnClickListener {
            // A failure to log the event is printed and ignored, so the claim screen still opens.
            try {
                Analytics.getInstance(this@MakePaymentActivityKt).logEvent("claim_tshirt_payment")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val intent =
                Intent(this@MakePaymentActivityKt, ClaimTShirtActivityKt::class.java)
            startActivity(intent)
            AppUtils.applyActivityTransition(this@MakePaymentActivityKt, true)
            // The intent used to open the claim screen is also passed back as the result data for
            // the caller.
            setResult(RESULT_OK, intent)
            finish()
        }
        // The listener assigns imagePath, shareText and anchorView first and calls
        // requestStoragePermission last, so these values are already set when the permission
        // request starts.
        layoutProPurchase.findViewById<Button>(R.id.btnShare).findViewById<Button>(R.id.btnShare).setOnClickListener {
            imagePath = "https://sportsapp.example/go-pro-landing"
            // Spaces become hyphens; the fixed link assigned just above contains none, so it is
            // unchanged.
            imagePath = imagePath?.replace(" ", "-")
            // The string resource is formatted with planName and then imagePath; for example,
            // after a yearly purchase the message carries "Annum".
            shareText =
                getString(R.string.msg_share_pro_success, planName, imagePath)

            // The chart image view is used as the anchor for the share.
            anchorView = findViewById<AppCompatImageView>(R.id.imgChartImage)
            requestStoragePermission()
        }
    }
    /**
     * Requests a custom Firebase auth token with both access tokens, and leaves the response to
     * TokenRequestCallback, which holds the given FirebaseAuth instance.
     */
    fun fetchCustomToken(mAuth: FirebaseAuth) {
        ApiClient.execute(
            "get-custom-token",
            NorviRex.apiClient.createFirebaseCustomAuthToken(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().getAccessToken2()
            ),
            TokenRequestCallback(mAuth)
        )
    }

    // Copies every bundle extra into a JsonObject as its string value
    fun bundleToJson(value: Bundle?): JsonObject {
        // A null bundle yields an empty object rather than null, so callers can always add to the
        // result.
        if (value == null) {
            return JsonObject()
        }
        val json = JsonObject()
        for (key in value.keySet()) {
            value.get(key)
            try {
                // Every value is flattened to its string form, so numbers and booleans lose their
                // type in the JSON.
                json.addProperty(key, value.get(key).toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return json
    }

    /**
     * Reads the typeface from the assets folder on every call and resolves the colour from a
     * resource id. Centre alignment makes the x passed to drawText the middle of the text, which
     * createShareBitmap relies on.
     */
    fun createTextPaint(color: Int, textSize: Float, fontName: String): Paint {
        val typeface = Typeface.createFromAsset(assets, fontName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(this, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.setTypeface(typeface)
        textPaint.textSize = textSize
        return textPaint
    }

    fun getProgressDialog(): Dialog? {
        return progressDialog
    }

    fun getPayTmParams(): PayTmRequestParams? {
        return payTmParams
    }

    fun getPaymentDetails(): PaymentRequestDetails? {
        return paymentDetails
    }

    fun getResponseJson(): JSONObject? {
        return paymentJson
    }

    fun getPricingPlan(): InsightPricingPlanPaymentKt? {
        return pricingPlan
    }


    fun fetchProDrawerPlanData() {
        // Short-circuits on the cached plan, so the dialog opens with no network call or progress
        // spinner.
        if (pricingPlan != null) {
            showPricingDialog(pricingPlan!!)
            return
        }
        // This local dialog is hidden first thing in the callback, so it is dismissed on both the
        // error and the success path.
        val pg = AppUtils.showProgressDialog(this, true)
        ApiClient.execute(
            "getProDrawerPlanData",
            NorviRex.apiClient.getProDrawerPlanData(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().getAccessToken2(),
                paymentDetails?.isRenewPlan ?: 0
            ),
            object : ApiCallback {
                override fun onResponse(
                    err: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    AppUtils.hideProgressDialog(pg)
                    // On error the message is shown and the cache stays empty, so the next call
                    // asks the server again.
                    if (err != null) {
                        Logger.d("err " + err)
                        FeatureUtils.showBottomSuccessBar(this@MakePaymentActivityKt, err.message)
                        return
                    }
                    // Assumes a successful response always carries a JSON object body. A missing
                    // body or another JSON type would throw here, outside the try.
                    val json = baseResponse!!.data as JsonObject
                    Logger.d("getProDrawerPlanData $json")
                    try {
                        val gson = Gson()
                        // The parsed plan is stored before the dialog is shown, and the dialog
                        // reads it back through the getter, so later calls reuse this same object.
                        setInsightPlan(
                            gson.fromJson(
                                json.toString(),
                                InsightPricingPlanPaymentKt::class.java
                            )
                        )

                        showPricingDialog(getPricingPlan())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    fun scrollToView(view: View) {
        // Posting defers the scroll until after the pending layout pass, so view.top reflects
        // laid-out positions. view.top is measured against the view's own parent.
        findViewById<NestedScrollView>(R.id.scrollView).post {
            findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, view.top)
        }
    }

    fun buildPromoParams(): JsonObject {
        var promoParams = JsonObject()
        val edtPromoCode = findViewById<EditText>(R.id.edtPromoCode)
        // The coupon text is sent as typed, with no trimming or empty check.
        promoParams.addProperty("coupon_code", edtPromoCode.text.toString())
        promoParams.addProperty("amount", paymentTitle)
        promoParams.addProperty("plan_id", planId)
        return promoParams
    }

    // Renders the anchor view with the logo above it and the website link below it
    fun createShareBitmap(): Bitmap? {
        return try {
            // A missing anchor view gives 0 for width and height, which makes createBitmap throw.
            // The catch then turns that into a null result.
            val mainWall = Bitmap.createBitmap(
                anchorView?.width ?: 0,
                anchorView?.height ?: 0,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(mainWall)
            val logoBitmap =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            anchorView?.draw(canvas)
            // An 80-pixel strip as wide as the anchor holds the link text. Its baseline sits at
            // y=30, with the text centred at half the width.
            val linkCanvasBitmap =
                Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val linkCanvas = Canvas(linkCanvasBitmap)
            val linkTextPaint =
                createTextPaint(
                    R.color.black,
                    40F,
                    getString(R.string.font_sourcesans_pro_regular)
                )
            linkCanvas.drawText(
                getString(R.string.website_link),
                linkCanvas.width.div(2).toFloat(),
                30F,
                linkTextPaint
            )

            // The height stacks all three parts: an anchor of 1000x600 and a logo of 200x100 give
            // a 1000x780 bitmap.
            val finalBitmap = Bitmap.createBitmap(
                mainWall.width,
                mainWall.height + logoBitmap.height + linkCanvasBitmap.height,
                Bitmap.Config.ARGB_8888
            )
            val finalCanvas = Canvas(finalBitmap)
            finalCanvas.drawColor(
                ContextCompat.getColor(
                    this,
                    R.color.raw_background
                )
            )
            // The logo is centred horizontally 10 pixels from the top. With the numbers above, it
            // is drawn at x=500-100=400.
            finalCanvas.drawBitmap(
                logoBitmap,
                mainWall.width.div(2).minus(logoBitmap.width.div(2))
                    .toFloat(),
                10F,
                null
            )
            // The anchor image starts where the logo ends, at logo height plus 10, which is y=110
            // in the example.
            finalCanvas.drawBitmap(mainWall, 0F, (logoBitmap.height.plus(10)).toFloat(), null)
            // The link strip starts 15 pixels below the anchor's bottom edge: 100+600+25=725 in
            // the example.
            finalCanvas.drawBitmap(
                linkCanvasBitmap,
                0F,
                logoBitmap.height.plus(mainWall.height).plus(25)
                    .toFloat(),
                null
            )
            finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun requestSubscriptionId(orderId: Int, planId: Int) {
        var planType = ""
        progressDialog = AppUtils.showProgressDialog(this, true)
        val jsonObject = JsonObject()
        jsonObject.addProperty("plan_id", planId)
        // Plan 5 is sent as a monthly subscription, and every other plan id as yearly.
        if (planId == 5) {
            planType = "monthly"
            jsonObject.addProperty("type", planType)
        } else {
            planType = "yearly"
            jsonObject.addProperty("type", planType)
        }

        Logger.d("getsubscription_id " + jsonObject.toString())
        ApiClient.execute(
            "getsubscription_id",
            NorviRex.apiClient.createSubscription(
                AppUtils.getAccessToken(this@MakePaymentActivityKt),
                NorviRex.getApp().getAccessToken2(),
                jsonObject
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err " + err)
                        FeatureUtils.showBottomSuccessBar(this@MakePaymentActivityKt, err.message)
                        AppUtils.hideProgressDialog(getProgressDialog())
                        return
                    }
                    val json = baseResponse!!.data as JsonObject
                    Logger.d("getsubscription_id $json")
                    try {
                        // This shadows the outer request object. optString reads the order id,
                        // currency and amount from the response without throwing on missing keys.
                        val jsonObject = baseResponse.jsonObject
                        invokeLogPayment(
                            this@MakePaymentActivityKt,
                            jsonObject.optString("id"),
                            jsonObject.optString("currency"),
                            jsonObject.optString("amount")
                        )
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Reached on success whether or not logging threw, so the dialog is always
                    // hidden once a response arrives.
                    AppUtils.hideProgressDialog(getProgressDialog())
                }
            })
    }

    fun addPaymentRequest(
        gateway: Int?,
        paymentPrice: Int?,
        stringDetails: String?,
        pointsUsed: Int?,
        walletPrice: Int?
    ) {

        progressDialog = AppUtils.showProgressDialog(this, true)
        // Builds the request from the amounts and gateway given, the stored matchId and the
        // upgrade flag from the payment details. Any of these may be null.
        var request = AddPaymentRequestKt(
            paymentPrice,
            gateway,
            stringDetails,
            matchId,
            pointsUsed,
            walletPrice,
            paymentDetails?.isUpgradePlan
        )

        // Kotlin's nullable equals returns false when either paymentDetails or paymentFor is null,
        // so only an explicit GIFT_PRO purpose marks the request as a gift to giftUserId.
        if (paymentDetails?.paymentFor.equals("GIFT_PRO")) {
            request.giftPro = 1
            request.toUserId = giftUserId
        }
        ApiClient.execute(
            "AddPaymentRequestKt",
            NorviRex.apiClient.addCricInsightsPayment(
                AppUtils.getAccessToken(this@MakePaymentActivityKt),
                NorviRex.getApp().getAccessToken2(),
                request
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err " + err)
                        FeatureUtils.showBottomSuccessBar(this@MakePaymentActivityKt, err.message)
                        AppUtils.hideProgressDialog(getProgressDialog())
                        return
                    }
                    val json = baseResponse!!.data as JsonObject
                    Logger.d("AddPaymentRequestKt $json")
                    try {
                        val gson = Gson()
                        // The server's answer is stored as the gateway parameters and passed
                        // unchanged to whichever gateway starter runs next.
                        setPayTmParams(
                            gson.fromJson(
                                json.toString(),
                                PayTmRequestParams::class.java
                            )
                        )

                        // Gateway 1 starts Paytm and gateway 2 starts Razorpay. A null or any
                        // other value starts nothing, yet the dialog below is still hidden.
                        if (gateway != null && gateway == 1)
                            invokeStartPayTm(this@MakePaymentActivityKt, getPayTmParams()!!)
                        else if (gateway != null && gateway == 2)
                            invokeStartRazorpay(this@MakePaymentActivityKt, getPayTmParams()!!)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    AppUtils.hideProgressDialog(getProgressDialog())
                }
            })
    }

    /**
     * Shows the generic failure title and message. No error detail is passed through.
     */
    override fun networkNotAvailable() {
        showPaymentStatus(
            false,
            getString(R.string.payment_fail),
            getString(R.string.something_wrong)
        )
    }
    var stateFlag = false
    var optionalValue: Int? = null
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
        // When isProduction is 0 the listener is the staging service; any other value, such as 1, uses
        // the production service.
        paymentListener = if (params.isProduction == 0) {
            com.paytm.pgsdk.PaytmPGService.getStagingService()
        } else {
            com.paytm.pgsdk.PaytmPGService.getProductionService()
        }

        val order: PaytmOrder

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
        order = PaytmOrder(paramMap)
        // The order map is handed over through g before h starts the flow with this activity,
        // which implements PaytmPaymentTransactionCallback, as both the first and the last argument.
        paymentListener!!.initialize(order, null)

        paymentListener!!.startPaymentTransaction(this, true, true, this)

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

        com.orhanobut.logger.Logger.d("AddPaymentRequestKt " + jsonObject.toString())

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
                       com.orhanobut.logger.Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(this@MakePaymentActivityKt, err.message)
                        CricUtils.dismissDialog(progressDialog)
                        return
                    }

                    // The reply's data is expected to be a JSON object whose field names match
                    // PayTmRequestParams, and Gson maps it directly into payTmParams.
                    val result = response!!.data as JsonObject

                    com.orhanobut.logger.Logger.d("AddPaymentRequestKt $result")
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

    /**
     * Created lazily by findCachedViewById and keyed by view id; a stored value can be null.
     */
    private var viewCache: HashMap<Int, View?>? = null
    var pricingPlanPayment: InsightPricingPlanPaymentKt? = null
    private var isPaymentProcessed: Boolean = false
    /**
     * The layout must be set before any findCachedViewById call. UPI is checked last, after the
     * click listeners are set up, so the screen opens with UPI preselected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_payment)
        Analytics.getInstance(this)
        setSupportActionBar(findCachedViewById(R.id.toolbar) as Toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setElevation(0.0f)
        initClickListeners()
        initPaymentScreen()
        (findCachedViewById(R.id.rbUpi) as com.norvirex.android.view.RadioButton).isChecked = true
    }

    /**
     * The request carries matchId and the upgrade flag from paymentDetails as well as the
     * arguments. The gateway argument, not getSelectedIndex(), picks the starter: 1 starts Paytm,
     * 2 starts Razorpay, and any other value starts nothing but still closes the progress dialog.
     */
    fun requestLiveStreamPayment(gateway: Int?, item_id: Int?, price: String?, couponId: Int?, discountId: Int?) {
        progressDialog = AppUtils.showProgress(this, true)
        val request = AddPaymentRequestKt(
            item_id,
            gateway,
            price,
            matchId,
            couponId,
            discountId,
            paymentDetails?.isUpgradePlan
        )
        ApiClient.makeApiCall(
            "AddLiveStreamPaymentRequestKt",
            NorviRex.api.addLiveStreamPaymentRequest(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, request),
            object :
                ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // On error the message is shown and the dialog dismissed before returning, so
                    // the screen does not stay blocked.
                    if (error != null) {
                        Logger.d("AddLiveStreamPaymentRequestKt err $error")
                        FeatureUtils.showBottomSuccessBar(this@MakePaymentActivityKt, error.message)
                        AppUtils.dismissProgress(progressDialog)
                        return
                    }
                    // When there is no error, the response and its data are taken to be a non-null
                    // JsonObject.
                    val data: JsonObject = response!!.data as JsonObject
                    Logger.d("AddLiveStreamPaymentRequestKt Response $data")
                    try {
                        payTmParams = Gson().fromJson(
                            data.toString(),
                            PayTmRequestParams::class.java
                        )
                        // payTmParams is kept in the field as well as passed on, so later code can
                        // read the same server parameters.
                        if (gateway == 1) {
                            invokeStartPayTm(payTmParams!!)
                        } else if (gateway == 2) {
                            invokeStartRazorpay(payTmParams!!)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    // Dismissal sits after the try block, so it runs after either gateway start
                    // and after a caught JSONException.
                    AppUtils.dismissProgress(progressDialog)
                }
            })
    }

    /**
     * The event is logged only when paymentDetails supplies an event name. Logging errors are
     * caught so the request is still sent. Example: with paymentId 2 and paymentMethod "card",
     * selectedGateway is logged as "card".
     */
    fun proceedWithLiveStreamPayment() {
        Logger.d("paymentId $paymentId")
        try {
            paymentDetails?.paymentGatewaySelectionEventName?.let {
                Analytics.getInstance(this)
                    .logEvent(
                        it,
                        "selectedGateway", if (paymentId == 1) "paytm" else paymentMethod,
                        "planAmount", paymentTitle
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        requestLiveStreamPayment(paymentId, planId, finalPrice, couponId, discountId)
    }

    /**
     * The body is built straight from paymentDetails: plan, market-place id, amount and seller,
     * plus the current paymentId.
     */
    fun submitMarketPlacePayment() {
        val jsObj = JsonObject()
        jsObj.addProperty("plan_id", paymentDetails?.planId)
        jsObj.addProperty("payment_id", paymentId)
        jsObj.addProperty("market_place_id", paymentDetails?.marketPlaceOrJobId)
        jsObj.addProperty("amount", paymentDetails?.price)
        jsObj.addProperty("seller_id", paymentDetails?.sellerOrJobUserId)

        Logger.d("AddPaymentRequestKt $jsObj")

        ApiClient.makeApiCall(
            "AddPaymentRequestKt",
            NorviRex.api.addMarketPlacePaymentRequest(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, jsObj),
            object :
                ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err $error")

                        FeatureUtils.showBottomSuccessBar(this@MakePaymentActivityKt, error.message)
                        AppUtils.dismissProgress(progressDialog)
                        return
                    }

                    val data: JsonObject = response!!.data as JsonObject

                    Logger.d("AddPaymentRequestKt $data")

                    try {
                        payTmParams = Gson().fromJson(
                            data.toString(),
                            PayTmRequestParams::class.java
                        )

                        // Unlike the live-stream path, the gateway comes from getSelectedIndex()
                        // here; an index other than 1 or 2 starts no payment.
                        if (getSelectedIndex() == 1) {
                            invokeStartPayTm(payTmParams!!)
                        } else if (getSelectedIndex() == 2) {
                            invokeStartRazorpay(payTmParams!!)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    AppUtils.dismissProgress(progressDialog)
                }
            })
    }

    /**
     * Uses a fixed event name instead of the one from paymentDetails, so the event is logged for
     * every market-place payment.
     */
    fun proceedWithMarketPlacePayment() {
        Logger.d("paymentId $paymentId")
        try {
            Analytics.getInstance(this).logEvent(
                "market_plan_payment_gateway_selection",
                "selectedGateway", if (paymentId == 1) "paytm" else paymentMethod,
                "planAmount", paymentTitle
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        submitMarketPlacePayment()
    }

    /**
     * Same pattern for job payments, with its own fixed event name, ending in addPaymentRequest2.
     */
    fun proceedWithJobPayment() {
        Logger.d("paymentId $paymentId")
        try {
            Analytics.getInstance(this)
                .logEvent(
                    "job_plan_payment_gateway_selection",
                    "selectedGateway", if (paymentId == 1) "paytm" else paymentMethod,
                    "planAmount", paymentTitle
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        addPaymentRequest2()
    }

    /**
     * Calls fetchCustomToken with the shared FirebaseAuth instance only when c() returns null;
     * otherwise it does nothing.
     */
    fun ensureSignedIn() {
        FirebaseAuth.getInstance().apply {
            if (currentUser == null) {
                fetchCustomToken(this)
            }
        }
    }

    /**
     * clientAuthenticationFailed, onErrorLoadingWebPage and someUIErrorOccurred ignore their arguments and all show the same generic failure status.
     */
    override fun clientAuthenticationFailed(s: String?) {
        showPaymentStatus(
            false,
            getString(R.string.payment_fail),
            getString(R.string.something_wrong)
        )
    }

    override fun onErrorLoadingWebPage(i: Int, s: String?, s1: String?) {
        showPaymentStatus(
            false,
            getString(R.string.payment_fail),
            getString(R.string.something_wrong)
        )
    }

    override fun someUIErrorOccurred(inErrorMsg: String?) {
        showPaymentStatus(
            false,
            getString(R.string.payment_fail),
            getString(R.string.something_wrong)
        )
    }

    /**
     * Routes a "BACK_PRESSED" status with cancelled set to true, with no bundle or JSON.
     */
    override fun onBackPressedCancelTransaction() {
        Logger.d("AddPaymentRequestKt onBackPressedCancelTransaction")
        routePaymentResponse("BACK_PRESSED", null, null, true)
    }

    /**
     * Passes an empty status but forwards the bundle, so routePaymentResponse gets the transaction
     * data while cancelled is true.
     */
    override fun onTransactionCancel(s: String?, bundle: Bundle?) {
        Logger.d("AddPaymentRequestKt onTransactionCancel")
        routePaymentResponse("", bundle, null, true)
    }

    /**
     * On back press close activity if payment is enabled and send result
     */
    override fun onBackPressed() {
        if (isPaymentEnabled) {
            val returnInt = Intent()
            // Kotlin's equals on a nullable String is false when paymentFor is null, so a null
            // value falls through to the else branch.
            if (paymentDetails?.paymentFor.equals("market_place")) {

                // The caller's follow-up is chosen from the action button's current label:
                // "hasAddOption" for the post-first-ad label, "is_market_place" for the
                // go-to-market-place label, and no extra otherwise.
                if ((findCachedViewById(R.id.btnAction) as com.norvirex.android.view.Button).text.toString().equals(
                        getString(R.string.btn_post_your_first_ad), ignoreCase = true
                    )
                ) {
                    returnInt.putExtra("hasAddOption", true)
                } else if ((findCachedViewById(R.id.btnAction) as com.norvirex.android.view.Button)
                        .text.toString().equals(
                            getString(R.string.btn_take_me_to_market_place), ignoreCase = true
                        )
                ) {
                    returnInt.putExtra("is_market_place", true)
                }
            } else {
                // Live-stream results always report that streaming should not start yet, along
                // with the transaction id and the purchased innings from paymentJson.
                if (paymentDetails?.paymentFor.equals("LIVE_STREAM")) {
                    returnInt.putExtra("extra_is_start_streaming", false)
                    // optInt returns 0 when the key is absent from paymentJson.
                    returnInt.putExtra("extra_transaction_id", paymentJson?.optInt("streaming_paid_transaction_id"))
                    returnInt.putExtra("extra_streaming_purchased_plan_inning", paymentJson?.optInt("live_streaming_purchased_plan_inning"))
                }
            }
            setResult(Activity.RESULT_OK, returnInt)
        }

        // Runs whether or not a result was set, so back always closes the screen.
        AppUtils.finishActivity(this)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar home button goes through onBackPressed, so it returns the same result as the
        // back key.
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * STATUS and an empty TXNID are added to the gateway data so routePaymentResponse gets the
     * same shape as on success. The cast assumes the data parses to a JSON object.
     */
    override fun onPaymentError(code: Int, response: String?, data: PaymentData) {
        Logger.d("int $code  Strig $response")
        Logger.d("Error data " + data.data.toString())
        val jsObj = JsonParser().parse(data.data.toString()) as JsonObject
        jsObj.addProperty("STATUS", "TXN_FAILURE")
        jsObj.addProperty("TXNID", "")
        routePaymentResponse("TXN_FAILURE", null, jsObj, false)
    }

    /**
     * TXNID carries the payment id returned by the gateway, and STATUS marks the success.
     */
    override fun onPaymentSuccess(paymentIdResponse: String?, data: PaymentData) {
        Logger.d("success $paymentIdResponse")
        Logger.d("success data " + data.data.toString())
        val jsObj = JsonParser().parse(data.data.toString()) as JsonObject
        jsObj.addProperty("STATUS", "TXN_SUCCESS")
        jsObj.addProperty("TXNID", paymentIdResponse)
        routePaymentResponse("TXN_SUCCESS", null, jsObj, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request code 102, the share sheet opens only when the WRITE_EXTERNAL_STORAGE check
        // returns 0; any other result shows a not-granted message.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                showShareSheet()
            } else {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.permission_not_granted))
            }
        }
    }

    /**
     * The two named calls are cancelled before super.onStop so they do not keep running after the
     * screen stops.
     */
    override fun onStop() {
        ApiClient.cancelCall("getUserPaymentDetails")
        ApiClient.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    /**
     * Any method choice sets paymentId to 2, so later proceed routines take the Razorpay path and
     * report the method name in analytics.
     */
    fun onPaymentMethodSelected(method: String) {
        paymentMethod = method
        paymentId = 2

        if (paymentDetails?.paymentFor.equals("go_pro")) {
            // For go_pro, the subscription checkbox is shown only for card payments that are not
            // tagged UPGRADE_PRO, with no existing subscription plan and a planId other than 11.
            // It is always reset to unchecked, so an earlier tick never carries over. Example:
            // card with planId 11 hides it.
            if (method == "card" && !tagForEvent.equals("UPGRADE_PRO", ignoreCase = true) && !hasSubscriptionPlan && (planId == null || planId != 11)) {
                (findCachedViewById(R.id.cbIsSubscription) as com.norvirex.android.view.CheckBox).isChecked = false
                (findCachedViewById(R.id.cbIsSubscription) as com.norvirex.android.view.CheckBox).visibility = View.VISIBLE
            } else {
                (findCachedViewById(R.id.cbIsSubscription) as com.norvirex.android.view.CheckBox).isChecked = false
                (findCachedViewById(R.id.cbIsSubscription) as com.norvirex.android.view.CheckBox).visibility = View.GONE
            }

        }
    }

    /**
     * A null plan is ignored. Otherwise the sheet gets the plan together with
     * paymentDetails?.planId.
     */
    fun showPricingPlanSheet(plan: InsightPricingPlanPaymentKt?) {
        if (plan == null) {
            return
        }
        val sheet = ProPlanBottomSheet.newInstance(plan, paymentDetails?.planId)
        sheet.show(supportFragmentManager, sheet.tag)
    }

    /**
     * Same logging as the other routines, then sends the current field values through the
     * parameterised addPaymentRequest with no subscription check.
     */
    fun proceedWithPlanPayment() {
        Logger.d("paymentId $paymentId")
        try {
            paymentDetails?.paymentGatewaySelectionEventName?.let {
                Analytics.getInstance(this)
                    .logEvent(
                        it,
                        "selectedGateway", if (paymentId == 1) "paytm" else paymentMethod,
                        "planAmount", paymentTitle
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        addPaymentRequest(paymentId, planId, finalPrice, couponId, discountId)
    }

    /**
     * Same logging, then calls the no-argument addPaymentRequest, which reads its inputs itself.
     */
    fun proceedWithStandardPayment() {
        Logger.d("paymentId $paymentId")
        try {
            paymentDetails?.paymentGatewaySelectionEventName?.let {
                Analytics.getInstance(this)
                    .logEvent(
                        it,
                        "selectedGateway", if (paymentId == 1) "paytm" else paymentMethod,
                        "planAmount", paymentTitle
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        addPaymentRequest()
    }

    /**
     * Chooses between a subscription and a one-time payment after logging the gateway selection.
     */
    fun proceedWithPayment() {
        Logger.d("paymentId $paymentId")
        try {
            paymentDetails?.paymentGatewaySelectionEventName?.let {
                Analytics.getInstance(this)
                    .logEvent(
                        it,
                        "selectedGateway", if (paymentId == 1) "paytm" else paymentMethod,
                        "planAmount", paymentTitle
                    )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // A subscription is requested only for gateway 2 with the checkbox ticked. Example:
        // paymentId 1 always makes a one-time request even if the box is checked.
        if (paymentId == 2) {
            val isSubscription = (findCachedViewById(R.id.cbIsSubscription) as com.norvirex.android.view.CheckBox)
            if (isSubscription.isChecked) {
                // When planId is null, no request is sent at all on this branch.
                planId?.let { requestSubscriptionId(paymentId, it) }
            } else {
                addPaymentRequest(paymentId, planId, finalPrice, couponId, discountId)
            }
        } else {
            addPaymentRequest(paymentId, planId, finalPrice, couponId, discountId)
        }
    }

    // Looks a view up once and keeps it for later calls with the same id
    fun findCachedViewById(id: Int): View? {
        // The map is created on first use, so lookups work before any view has been cached.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A missing id, or one stored as null, triggers a fresh findViewById, and the result is
        // stored even when it is null.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    // The routines above reach some members under these names.
    private var transactionJson: JSONObject?
        get() = paymentJson
        set(value) {
            paymentJson = value
        }
    private val responseJson: JSONObject?
        @JvmName("responseJsonValue") get() = paymentJson
    // The applied coupon's ids (coupon_master_id, user_coupon_mapping_id), -1 with none.
    private var lastResult: Int?
        get() = couponId
        set(value) {
            couponId = value
        }
    private var resultCode: Int?
        get() = discountId
        set(value) {
            discountId = value
        }
    private var lastPromoCodeResult: Int?
        get() = discountId
        set(value) {
            discountId = value
        }
    // Whether a promo code is applied.
    private var fromDeepLink = false
    private var isFromDeepLink: Boolean
        get() = fromDeepLink
        set(value) {
            fromDeepLink = value
        }

    private fun invokeShowDialog(activity: MakePaymentActivityKt, isPaymentSuccess: Boolean, title: String?, message: String?) =
        activity.showPaymentStatus(isPaymentSuccess, title, message)

    private fun invokeMarkUserAsPro(activity: MakePaymentActivityKt) = activity.markUserAsPro()

    private fun setPaymentEnabled(enabled: Boolean) = updatePaymentEnabled(enabled)

    fun getPlanPrice(): String? = paymentDetails?.price

    private fun isPaymentValid() = isPaymentInputValid()

    private fun updateUserEmail() = updateUserProfile()

    private fun doPayment() = proceedWithPayment()

    private fun executePayment() = proceedWithMarketPlacePayment()

    private fun proceedForPayment() = proceedWithStandardPayment()

    private fun paymentJobsAd() = proceedWithJobPayment()

    private fun doPaymentForPro() = proceedWithPlanPayment()

    private fun startLiveStreamOnTeam() = proceedWithLiveStreamPayment()

    // The selected gateway: 1 Paytm, 2 Razorpay.
    private fun setSelectedIndex(index: Int) {
        paymentId = index
    }

    fun getSelectedIndex(): Int = paymentId

    private fun getSelectedIndex(activity: MakePaymentActivityKt): Int = activity.paymentId

    private fun setRazorPaySelected(selected: Boolean) {
        paymentId = if (selected) 2 else 1
    }

    private fun showWarning(method: String) = onPaymentMethodSelected(method)

    private fun showAdsPlan() = fetchProDrawerPlanData()

    private fun showPricingDialog(plan: InsightPricingPlanPaymentKt?) = showPricingPlanSheet(plan)

    private fun setInsightPlan(plan: InsightPricingPlanPaymentKt?) {
        pricingPlan = plan
    }

    private fun setPayTmParams(params: PayTmRequestParams?) {
        payTmParams = params
    }

    private fun invokeLogPayment(activity: MakePaymentActivityKt, subscriptionId: String?, currency: String?, amount: String?) =
        activity.openProSubscriptionCheckout(subscriptionId, currency, amount)

    private fun invokeStartPayTm(activity: MakePaymentActivityKt, params: PayTmRequestParams) = activity.startPaytmPayment(params)

    private fun invokeStartPayTm(params: PayTmRequestParams) = startPaytmPayment(params)

    private fun invokeStartRazorpay(activity: MakePaymentActivityKt, params: PayTmRequestParams) = activity.openRazorpayCheckout(params)

    private fun invokeStartRazorpay(params: PayTmRequestParams) = openRazorpayCheckout(params)
}
