/*
 * Turns the chosen gateway and plan into a server payment request, then hands the returned
 * parameters to the Paytm or Razorpay starter and maps gateway outcomes back into
 * routePaymentResponse or a failure status. Each proceedWith routine logs a gateway-selection
 * analytics event and then calls its own request builder, so the fields paymentId, planId,
 * finalPrice, couponId, discountId, paymentMethod and paymentTitle must already hold the user's
 * choices. onPaymentMethodSelected is what sets paymentId and paymentMethod. Back navigation
 * builds the caller's result from paymentDetails and paymentJson, and every view lookup goes
 * through findCachedViewById.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.util.AppUtils
import app.util.FeatureUtils
import app.search.Analytics
import app.search.ProPlanListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.compare.ProPlanBottomSheet
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.AddPaymentRequestKt
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.orhanobut.logger.Logger
import f.p.a.f_2
import org.json.JSONException
import org.json.JSONObject
import androidx.core.content.ContextCompat

// Part of the payment screen class. This file shows the later section of it: payment requests to the
// server, gateway callbacks, back and permission handling, and the routines that start each payment flow.
// Members used here but declared in other parts:
//   fun getSelectedIndex(): Int
//   fun invokeStartPayTm(params: PayTmRequestParams)
//   fun invokeStartRazorpay(params: PayTmRequestParams)
//   fun showShareSheet()
//   fun showPaymentStatus(success: Boolean, title: String, message: String?)
//   fun routePaymentResponse(status: String, bundle: Bundle?, object: JsonObject?, cancelled: Boolean)
//   fun initClickListeners()
//   fun addPaymentRequest()
//   fun showGiftProScreen()
//   fun fetchCustomToken(auth: FirebaseAuth)
//   fun requestSubscriptionId(i1: Int, i2: Int)
//   fun addPaymentRequest(gateway: Int?, itemId: Int?, reference: String?, firstId: Int?, secondId: Int?)
//   fun initPaymentScreen()
//   fun openProSubscriptionCheckout(s1: String, s2: String, s3: String)
//   fun addPaymentRequest2()
class MakePaymentActivityKt : BaseActivity(), f_2, PaymentResultWithDataListener, ProPlanListener {
    /**
     * Controls whether onBackPressed sets a result; while false, back only finishes the screen.
     */
    private var isPaymentEnabled: Boolean = false
    /**
     * Created lazily by findCachedViewById and keyed by view id; a stored value can be null.
     */
    private var viewCache: HashMap<Int, View?>? = null
    var progressDialog: Dialog? = null
    var pricingPlanPayment: InsightPricingPlanPaymentKt? = null
    private var paymentDetails: PaymentRequestDetails? = null
    /**
     * Gateway code: requestLiveStreamPayment starts Paytm for 1 and Razorpay for 2, and analytics
     * report "paytm" only for 1. onPaymentMethodSelected always sets it to 2.
     */
    private var paymentId: Int = 0
    private var matchId: Int = 0
    private var hasSubscriptionPlan: Boolean = false
    var payTmParams: PayTmRequestParams? = null
    var paymentJson: JSONObject? = null
    /**
     * Nullable; the subscription branch of proceedWithPayment is skipped when it is null, and the
     * value 11 hides the subscription checkbox for card payments.
     */
    private var planId: Int? = 0
    private var paymentTitle: String = ""
    private var finalPrice: String = ""
    private var couponId: Int? = null
    private var isPaymentProcessed: Boolean = false
    private var discountId: Int? = null
    private var tagForEvent: String? = null
    /**
     * Reported as the selected gateway in analytics whenever paymentId is not 1.
     */
    private var paymentMethod: String? = null

    /**
     * The layout must be set before any findCachedViewById call. UPI is checked last, after the
     * click listeners are set up, so the screen opens with UPI preselected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_make_payment)
        Analytics.getInstance(this)
        setSupportActionBar(findCachedViewById(R.id.toolbar) as Toolbar)
        supportActionBar?.t(true)
        supportActionBar?.v(0.0f)
        initPaymentScreen()
        initClickListeners()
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
            paymentDetails?.isUpgradePlan()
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
                        Logger.b("AddLiveStreamPaymentRequestKt err $error")
                        FeatureUtils.showBottomSuccessBar(this@MakePaymentActivityKt, error.message)
                        AppUtils.dismissProgress(progressDialog)
                        return
                    }
                    // When there is no error, the response and its data are taken to be a non-null
                    // JsonObject.
                    val data: JsonObject = response!!.data as JsonObject
                    Logger.b("AddLiveStreamPaymentRequestKt Response $data")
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
        Logger.b("paymentId $paymentId")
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

        Logger.b("AddPaymentRequestKt $jsObj")

        ApiClient.makeApiCall(
            "AddPaymentRequestKt",
            NorviRex.api.addMarketPlacePaymentRequest(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, jsObj),
            object :
                ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error != null) {
                        Logger.b("err $error")

                        FeatureUtils.showBottomSuccessBar(this@MakePaymentActivityKt, error.message)
                        AppUtils.dismissProgress(progressDialog)
                        return
                    }

                    val data: JsonObject = response!!.data as JsonObject

                    Logger.b("AddPaymentRequestKt $data")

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
        Logger.b("paymentId $paymentId")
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
        Logger.b("paymentId $paymentId")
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
            if (c() == null) {
                fetchCustomToken(this)
            }
        }
    }

    /**
     * x0, o1 and w1 ignore their arguments and all show the same generic failure status.
     */
    override fun x0(s: String?) {
        showPaymentStatus(
            false,
            getString(R.string.payment_fail),
            getString(R.string.something_wrong)
        )
    }

    override fun o1(i: Int, s: String?, s1: String?) {
        showPaymentStatus(
            false,
            getString(R.string.payment_fail),
            getString(R.string.something_wrong)
        )
    }

    override fun w1(inErrorMsg: String?) {
        showPaymentStatus(
            false,
            getString(R.string.payment_fail),
            getString(R.string.something_wrong)
        )
    }

    /**
     * Routes a "BACK_PRESSED" status with cancelled set to true, with no bundle or JSON.
     */
    override fun o() {
        Logger.b("AddPaymentRequestKt onBackPressedCancelTransaction")
        routePaymentResponse("BACK_PRESSED", null, null, true)
    }

    /**
     * Passes an empty status but forwards the bundle, so routePaymentResponse gets the transaction
     * data while cancelled is true.
     */
    override fun q1(s: String?, bundle: Bundle?) {
        Logger.b("AddPaymentRequestKt onTransactionCancel")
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
        Logger.b("int $code  Strig $response")
        Logger.b("Error data " + data.data.toString())
        val jsObj = JsonParser().parse(data.data.toString()) as JsonObject
        jsObj.addProperty("STATUS", "TXN_FAILURE")
        jsObj.addProperty("TXNID", "")
        routePaymentResponse("TXN_FAILURE", null, jsObj, false)
    }

    /**
     * TXNID carries the payment id returned by the gateway, and STATUS marks the success.
     */
    override fun onPaymentSuccess(paymentIdResponse: String?, data: PaymentData) {
        Logger.b("success $paymentIdResponse")
        Logger.b("success data " + data.data.toString())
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
        Logger.b("paymentId $paymentId")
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
        Logger.b("paymentId $paymentId")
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
        Logger.b("paymentId $paymentId")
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
}
