/*
 * Drives the purchase of an insights plan and shares the state behind it. It fetches the plan
 * pricing and caches it, asks the server for a subscription order and passes the order's id,
 * currency and amount to the payment log. It also records a payment request whose response becomes
 * gateway parameters, which go to the Paytm or Razorpay starter chosen by the gateway number. The
 * progressDialog field is shared by the subscription and payment-request calls: each call stores
 * its dialog there, and its callback hides whatever the field holds when the response arrives.
 * Helpers build promo-code parameters and a shareable bitmap of the anchor view.
 */
package com.norvirex.norvirex.insights

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import app.search.ProPlanListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.util.FeatureUtils
import com.norvirex.android.view.EditText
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
import com.razorpay.PaymentResultWithDataListener
import f.o.a.e_2
import f.p.a.f_2
import org.json.JSONException
import org.json.JSONObject

/**
 * Receives Razorpay results through PaymentResultWithDataListener, and also implements f_2 and
 * ProPlanListener, whose onPaymentFailed callback ends in a failure status screen.
 */
class MakePaymentActivityKt : BaseActivity(), f_2, PaymentResultWithDataListener,
    ProPlanListener {

    /**
     * Set by requestSubscriptionId and addPaymentRequest, and read back through getProgressDialog
     * inside their callbacks, so a newer call replaces the dialog an older callback will hide.
     */
    private var progressDialog: Dialog? = null

    /**
     * Acts as a cache: once filled from the server, fetchProDrawerPlanData shows this plan
     * directly and makes no further request.
     */
    private var pricingPlan: InsightPricingPlanPaymentKt? = null

    private var paymentDetails: PaymentRequestDetails? = null
    private var paymentId: Int = 0
    private var matchId: Int = 0
    private var giftUserId: Int = 0
    private var payTmParams: PayTmRequestParams? = null
    private var paymentJson: JSONObject? = null
    /**
     * Nullable, so buildPromoParams can send plan_id as JSON null rather than a number.
     */
    private var planId: Int? = 0
    /**
     * Sent as the "amount" field of the promo-code parameters, not as a number.
     */
    private var paymentTitle: String = ""
    private var finalPrice: String = ""
    private var isCurrentPlanActive: Boolean = false
    private var discountId: Int? = null

    private var anchorView: View? = null
    private var paymentMethod: String? = null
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
                        e_2.b("err " + err)
                        FeatureUtils.showBottomSuccessBar(this@MakePaymentActivityKt, err.message)
                        return
                    }
                    // Assumes a successful response always carries a JSON object body. A missing
                    // body or another JSON type would throw here, outside the try.
                    val json = baseResponse!!.data as JsonObject
                    e_2.b("getProDrawerPlanData $json")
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

        e_2.b("getsubscription_id " + jsonObject.toString())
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
                        e_2.b("err " + err)
                        FeatureUtils.showBottomSuccessBar(this@MakePaymentActivityKt, err.message)
                        AppUtils.hideProgressDialog(getProgressDialog())
                        return
                    }
                    val json = baseResponse!!.data as JsonObject
                    e_2.b("getsubscription_id $json")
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
                        e_2.b("err " + err)
                        FeatureUtils.showBottomSuccessBar(this@MakePaymentActivityKt, err.message)
                        AppUtils.hideProgressDialog(getProgressDialog())
                        return
                    }
                    val json = baseResponse!!.data as JsonObject
                    e_2.b("AddPaymentRequestKt $json")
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
    override fun onPaymentFailed() {
        showPaymentStatus(
            false,
            getString(R.string.payment_fail),
            getString(R.string.something_wrong)
        )
    }
}
