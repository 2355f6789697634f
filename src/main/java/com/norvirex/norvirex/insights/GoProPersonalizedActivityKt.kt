/*
 * Shows a swipeable deck of personalized insight cards that ends in a purchase card, then runs a
 * purchase through either the Paytm or the Razorpay SDK and reports the outcome to the server.
 * onCreate reads the intent into fields, builds the pager from the personalized model and wires
 * the buttons; quick-insight requests may later rebuild the pager asynchronously. A purchase
 * starts in onPaymentSelect, which records the payment type and pending plan, then either creates
 * an order on the server or fetches a subscription id before opening the matching checkout. The
 * SDK callbacks send the result back through updatePaymentRequest or
 * updateSubscriptionPaymentRequest, which confirm with the server, mark the stored user as pro on
 * success, and swap the card deck for a status panel. Shared mutable fields carry state between
 * these asynchronous steps: the server-issued payment parameters, the payment-type flags, the
 * pending plan and one progress dialog.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import app.util.AppConstants
import app.util.CricUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.core.common.view.CardPageTransformer
import app.search.Analytics
import app.adapter.TabPagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.compare.GoProLiveInsightsFragment
import app.insights.compare.InsightType2
import app.insights.compare.InsightsLandingFragment
import app.insights.compare.GoProBuyFragment as ProCardFragment
import app.insights.compare.ProInsightsChartFragment
import app.insights.compare.ProInsightsFragment
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.AddPaymentRequestKt
import com.norvirex.norvirex.model.GetProPersonalizedModel
import com.norvirex.norvirex.model.GoProContent
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.ProPersonaliseChartsData
import com.norvirex.norvirex.model.UpdatePaymentRequestKt
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.paytm.pgsdk.PaytmOrder
import com.paytm.pgsdk.PaytmPGService
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity implements both SDK callback interfaces, so payment results arrive here. The Paytm
 * flow is started with this activity as its listener, and Razorpay checkout is opened from this
 * activity.
 */
class GoProPersonalizedActivityKt : BaseActivity(), PaytmPaymentTransactionCallback, PaymentResultWithDataListener {
    var viewPagerAdapter: TabPagerAdapter? = null
    /**
     * A single slot shared by every request in this class. Each call stores a new dialog here, and
     * its callback dismisses whatever the slot holds when the reply arrives.
     */
    var progressDialog: Dialog? = null
    /**
     * Cached static content. Once set, fetchGoProContent shows it straight away instead of calling
     * the server again, as long as the purchase card fragment is attached.
     */
    var goProContent: GoProContent? = null
    /**
     * True only when the chosen payment type is 1. The Razorpay callbacks then report through
     * updatePaymentRequest, whatever isSubscriptionPayment holds.
     */
    private var isPaymentTypeOne: Boolean = false
    /**
     * Set in onPaymentSelect and read by the Razorpay callbacks to choose subscription activation
     * over the order update.
     */
    private var isSubscriptionPayment = false
    /**
     * Points at the purchase card, which is the last page of the adapter. It is reassigned each
     * time an adapter is built, so it refers to the card of the latest build.
     */
    var proCardFragment: ProCardFragment? = null
    /**
     * Order details from the createPaymentRequest reply. updatePaymentRequest dereferences this
     * with !!, so that call is valid only after an order has been created in this activity
     * instance. Its amount is also logged with the purchase analytics events.
     */
    var payTmRequestParams: PayTmRequestParams? = null
    var paytmService: PaytmPGService? = null
    /**
     * Matched in onActivityResult. Only a RESULT_OK result with this request code closes the
     * screen and passes data back.
     */
    private val requestCode = 561
    /**
     * fromTag is only the analytics source. fromType is sent with the static content request.
     * fromTypeId is sent with both quick-insight requests and stays -1 when the intent lacks it.
     */
    var fromTag: String = ""
    var fromType: String = ""
    var fromTypeId: Int = -1
    /**
     * The pending plan values are copied here by onPaymentSelect before an order is created, and
     * sent again in updatePaymentRequest. They start at -1 and stay unchanged on the subscription
     * path.
     */
    var pendingPlanId: Int? = -1
    /**
     * Parcelable read from the intent. It is null when the extra is missing; the pager then gets
     * no insight pages, only the purchase card.
     */
    var personalizedModel: GetProPersonalizedModel? = null

    var pendingPlanType: Int? = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_pro_personalized)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.become_pro)

        // Order matters. readIntentExtras fills personalizedModel and fromTypeId, which
        // setupViewPager reads. The header views it writes exist only after setContentView.
        readIntentExtras()
        setupViewPager()
        setupClickListeners()
        // Analytics failures are swallowed so they cannot stop the screen from opening.
        try {
            Analytics.getInstance(this).logEvent("ch_pro_personalized_page_visit", "source", fromTag)
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Always reports RESULT_OK to the caller, whether or not anything was bought.
        setResult(RESULT_OK)
        CricUtils.finishWithAnimation(this)
    }

    /**
     * Both the response and cancel callbacks send the whole SDK bundle with an empty status.
     * Success is decided later from the bundle's RESPCODE, not from which callback fired.
     */
    override fun onTransactionResponse(strFirstPage: Bundle?) {
        updatePaymentRequest("", strFirstPage, null, true)
    }

    override fun onTransactionCancel(inResponse: String?, strFirstPage: Bundle?) {
        Logger.d("AddPaymentRequestKt onTransactionCancel")
        updatePaymentRequest("", strFirstPage, null, true)
    }

    override fun networkNotAvailable() {
        // These four failure callbacks show the failure panel directly. They do not inform the
        // server, so no update request or progress dialog is involved.
        showPaymentStatus(false, getString(R.string.payment_fail), getString(R.string.something_wrong))
    }

    override fun clientAuthenticationFailed(inError: String?) {
        showPaymentStatus(false, getString(R.string.payment_fail), getString(R.string.something_wrong))
    }

    override fun onErrorLoadingWebPage(inErrorCode: Int, inErrorMessage: String?, strFailingUrl: String?) {
        showPaymentStatus(false, getString(R.string.payment_fail), getString(R.string.something_wrong))
    }

    override fun someUIErrorOccurred(inErrorMessage: String?) {
        showPaymentStatus(false, getString(R.string.payment_fail), getString(R.string.something_wrong))
    }

    override fun onBackPressedCancelTransaction() {
        Logger.d("AddPaymentRequestKt onBackPressedCancelTransaction")
        // Sends BACK_PRESSED with a null bundle, so the server receives an empty parameter object.
        // When the server replies, the Paytm branch finds no bundle and shows no status panel.
        updatePaymentRequest("BACK_PRESSED", null, null, true)
    }

    /**
     * Razorpay success. The SDK's result data becomes a Gson object, tagged with a success STATUS
     * and the payment id as TXNID. Routing: type 1 goes to the order update. Other types go to
     * subscription activation when isSubscriptionPayment is set, and to the order update
     * otherwise.
     */
    override fun onPaymentSuccess(outResponse: String?, paymentData: PaymentData) {
        Logger.d("success $outResponse")
        Logger.d("success data ${paymentData.data}")
        // The cast throws ClassCastException if the SDK data does not parse to a JSON object.
        val rzpResponse = JsonParser().parse(paymentData.data.toString()) as JsonObject
        rzpResponse.addProperty("STATUS", "TXN_SUCCESS")
        rzpResponse.addProperty("TXNID", outResponse)
        if (isPaymentTypeOne) {
            updatePaymentRequest("TXN_SUCCESS", null, rzpResponse, false)
        } else {
            if (isSubscriptionPayment)
                updateSubscriptionPaymentRequest(rzpResponse, true)
            else
                updatePaymentRequest("TXN_SUCCESS", null, rzpResponse, false)
        }
    }

    /**
     * Mirrors onPaymentSuccess with a failure STATUS and an empty TXNID. The numeric code and
     * message are only logged, so the server sees just the SDK's data object.
     */
    override fun onPaymentError(p0: Int, p1: String?, paymentData: PaymentData) {
        Logger.d("int $p0  Strig $p1")
        Logger.d("Error data ${paymentData.data}")
        val rzpResponse = JsonParser().parse(paymentData.data.toString()) as JsonObject
        rzpResponse.addProperty("STATUS", "TXN_FAILURE")
        rzpResponse.addProperty("TXNID", "")
        if (isPaymentTypeOne) {
            updatePaymentRequest("TXN_FAILURE", null, rzpResponse, false)
        } else {
            if (isSubscriptionPayment)
                updateSubscriptionPaymentRequest(rzpResponse, false)
            else
                updatePaymentRequest("TXN_FAILURE", null, rzpResponse, false)
        }
    }

    /**
     * Hides the card deck and shows the status panel. The action button's text doubles as state:
     * the btnAction click handler compares it with the my_insights string to choose between
     * opening insights and returning to the deck. The texts set here must stay in step with that
     * check.
     */
    private fun showPaymentStatus(isPaymentSuccess: Boolean, title: String?, message: String?) {
        findViewById<View>(R.id.layoutPaymentStatus).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.mainLayout).visibility = View.GONE
        findViewById<TextView>(R.id.tvTitlePayment).text = title
        findViewById<TextView>(R.id.tvMessage).text = message

        if (isPaymentSuccess) {
            findViewById<ImageView>(R.id.ivPaymentStatus).setImageResource(R.drawable.payment_successful)
            findViewById<Button>(R.id.btnAction).text = getString(R.string.my_insights)
            // The amount is null if no order was created in this activity, as on a pure
            // subscription purchase.
            try {
                Analytics.getInstance(this).logEvent(
                    "ch_pro_purchase_successful",
                    "planAmount",
                    payTmRequestParams?.amount
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            findViewById<ImageView>(R.id.ivPaymentStatus).setImageResource(R.drawable.payment_unsuccessful)
            findViewById<Button>(R.id.btnAction).text = getString(R.string.retry_payment)
            try {
                Analytics.getInstance(this).logEvent(
                    "ch_pro_cancel_subscription",
                    "planAmount",
                    payTmRequestParams?.amount
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reports a one-off order's result to the server, then shows the outcome. For Paytm the
     * payload is the SDK bundle flattened to strings; for Razorpay it is the tagged result object.
     * Customer id, order id and checksum come from payTmRequestParams, so createPaymentRequest
     * must have run first. Success is judged per gateway: Paytm by the bundle's RESPCODE, Razorpay
     * by the status argument.
     */
    fun updatePaymentRequest(
        status: String?,
        strFirstPage: Bundle?,
        rzpResponse: JsonObject?,
        isPaytmPayment: Boolean
    ) {
        var obj: JsonObject?
        if (isPaytmPayment) {
            // Construct params
            obj = buildPaymentParamsJson(strFirstPage)
        } else {
            obj = rzpResponse
        }

        // The pending plan values sent here are the ones stored by onPaymentSelect, not parameters
        // of this call.
        val model =
            UpdatePaymentRequestKt(
                payTmRequestParams!!.customerId,
                payTmRequestParams!!.orderId,
                0,
                payTmRequestParams!!.checksum,
                obj,
                status,
                pendingPlanId, pendingPlanType
            )

        val responseCall = NorviRex.api.updatePaymentStatus(
            CricUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2,
            model
        )

        // The dialog is shown after the call is built but before it starts, and each reply path
        // dismisses it.
        progressDialog = CricUtils.showProgress(this, true)
        ApiClient.makeCall("updatePaymentRequest", responseCall, object : ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // A server error only shows a toast. The status panel is not shown, and the user
                // stays on the card deck.
                if (error != null) {
                    Logger.d("err $error")
                    CricUtils
                        .showToast(applicationContext, error.message, 1, false)
                    CricUtils.dismissProgress(progressDialog)
                    return
                } else {
                    Logger.d("updatePaymentRequest $baseResponse")
                    if (isPaytmPayment) {
                        // With a null bundle, as after a back press, this branch shows nothing and
                        // only the dialog is dismissed.
                        if (strFirstPage != null) {
                            // Example: RESPCODE 01 shows success. Any other value shows failure
                            // with the bundle's RESPMSG as the message. A missing key reads as the
                            // text null, which also counts as failure.
                            if (strFirstPage.get("RESPCODE").toString()
                                    .equals("01", ignoreCase = true)
                            ) {
                                showPaymentStatus(
                                    true,
                                    getString(R.string.payment_successful),
                                    getString(R.string.payment_successful_msg)
                                )

                                // Grants pro locally straight after the server acknowledges: the
                                // cached user is flagged pro and valid-device, both trial prefs
                                // are zeroed, and the user is saved, so later screens see the
                                // upgrade. currentUser!! throws if no user is signed in.
                                val user = NorviRex.getApp().currentUser!!
                                user.isPro = 1
                                user.isValidDevice = 1
                                PrefsHelper.getInstance(this@GoProPersonalizedActivityKt, AppConstants.PREFS_NAME)
                                    .putInteger("pref_is_trial_pro", 0)
                                PrefsHelper.getInstance(this@GoProPersonalizedActivityKt, AppConstants.PREFS_NAME)
                                    .putInteger("pref_is_trial_check", 0)
                                NorviRex.getApp().saveCurrentUser(user.toJson())
                            } else {
                                showPaymentStatus(
                                    false,
                                    getString(R.string.payment_fail), strFirstPage.get("RESPMSG")
                                        .toString()
                                )
                            }
                        }
                    } else {
                        // The status is compared without regard to case. TXN_FAILURE or any other
                        // value, including null, shows the generic failure message.
                        if (status.equals("TXN_SUCCESS", ignoreCase = true)) {
                            showPaymentStatus(
                                true,
                                getString(R.string.payment_successful),
                                getString(R.string.payment_successful_msg)
                            )
                            // Same local upgrade as in the Paytm branch above.
                            val user = NorviRex.getApp().currentUser!!
                            user.isPro = 1
                            user.isValidDevice = 1
                            PrefsHelper.getInstance(this@GoProPersonalizedActivityKt, AppConstants.PREFS_NAME)
                                .putInteger("pref_is_trial_pro", 0)
                            PrefsHelper.getInstance(this@GoProPersonalizedActivityKt, AppConstants.PREFS_NAME)
                                .putInteger("pref_is_trial_check", 0)
                            NorviRex.getApp().saveCurrentUser(user.toJson())
                        } else {
                            showPaymentStatus(
                                false,
                                getString(R.string.payment_fail),
                                getString(R.string.payment_fail_msg)
                            )
                        }
                    }
                }
                CricUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Confirms a Razorpay subscription by sending the tagged result object to the activation
     * endpoint. Once the server replies without error, the outcome shown comes from
     * isPaymentSuccess, the SDK's verdict; the response body is only logged. Unlike
     * updatePaymentRequest, it needs no order params, so it works on the subscription path where
     * none were created.
     */
    fun updateSubscriptionPaymentRequest(rzpResponse: JsonObject?, isPaymentSuccess: Boolean) {

        val responseCall = NorviRex.api.activateSubscription(
            CricUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2,
            rzpResponse
        )

        progressDialog = CricUtils.showProgress(this, true)
        ApiClient.makeCall("updateSubcriptionPaymentRequest", responseCall, object : ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    CricUtils
                        .showToast(applicationContext, error.message, 1, false)
                    CricUtils.dismissProgress(progressDialog)
                    return
                } else {
                    Logger.d("updateSubcriptionPaymentRequest $baseResponse")
                    if (isPaymentSuccess) {
                        showPaymentStatus(
                            true,
                            getString(R.string.payment_successful),
                            getString(R.string.payment_successful_msg)
                        )
                        // Same local pro upgrade as updatePaymentRequest applies on success.
                        val user = NorviRex.getApp().currentUser!!
                        user.isPro = 1
                        user.isValidDevice = 1
                        PrefsHelper.getInstance(this@GoProPersonalizedActivityKt, AppConstants.PREFS_NAME)
                            .putInteger("pref_is_trial_pro", 0)
                        PrefsHelper.getInstance(this@GoProPersonalizedActivityKt, AppConstants.PREFS_NAME)
                            .putInteger("pref_is_trial_check", 0)
                        NorviRex.getApp().saveCurrentUser(user.toJson())
                    } else {
                        showPaymentStatus(
                            false,
                            getString(R.string.payment_fail),
                            getString(R.string.payment_fail_msg)
                        )
                    }
                }
                CricUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Copies every bundle entry into a Gson object as a string via toString. For example, RESPCODE
     * 01 stays "01", an integer 5 becomes "5" and a null value becomes the text null. A null
     * bundle yields an empty object.
     */
    fun buildPaymentParamsJson(strFirstPage: Bundle?): JsonObject {
        if (strFirstPage == null) return JsonObject()

        val obj = JsonObject()
        for (key in strFirstPage.keySet()) {
            strFirstPage.get(key)
            try {
                obj.addProperty(key, strFirstPage.get(key).toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        return obj
    }

    /**
     * Builds the card deck from personalizedModel.chartTypes. Each flag equal to 1 adds one page,
     * in the fixed order below, followed by optional landing cards and then the purchase card.
     * Example: outType and toss set to 1 give an outType chart, a toss insight and the purchase
     * card. A null model adds only the purchase card. The quick-insight flags add no page now;
     * they start requests.
     */
    fun setupViewPager() {
        viewPagerAdapter = TabPagerAdapter(supportFragmentManager, 0)

        if (personalizedModel?.chartTypes?.outType == 1) {
            val outTypeFragment = ProInsightsChartFragment.newInstance(InsightType2.BATSMAN_OUT_TYPE_CHART)
            viewPagerAdapter!!.addFragment(outTypeFragment, "")
        }

        if (personalizedModel?.chartTypes?.outBetweenRuns == 1) {
            val outBetweenRunsFragment =
                ProInsightsChartFragment.newInstance(InsightType2.BATSMAN_OUT_BETWEEN_CHART)
            viewPagerAdapter!!.addFragment(outBetweenRunsFragment, "")
        }

        if (personalizedModel?.chartTypes?.typesOfWicket == 1) {
            val wicketTypeFragment =
                ProInsightsChartFragment.newInstance(InsightType2.BOWLER_TYPES_OF_WICKET)
            viewPagerAdapter!!.addFragment(wicketTypeFragment, "")
        }

        if (personalizedModel?.chartTypes?.extras == 1) {
            val bowlerExtrasFragment = ProInsightsChartFragment.newInstance(InsightType2.BOWLER_EXTRAS)
            viewPagerAdapter!!.addFragment(bowlerExtrasFragment, "")
        }

        if (personalizedModel?.chartTypes?.toss == 1) {
            val tossInsightFragment = ProInsightsFragment.createInstance(InsightType2.TEAM_TOSS, "")
            viewPagerAdapter!!.addFragment(tossInsightFragment, "")
        }

        if (personalizedModel?.chartTypes?.averageRuns == 1) {
            val avgRunsChartFragment = ProInsightsChartFragment.newInstance(InsightType2.TEAM_AVG_RUNS)
            viewPagerAdapter!!.addFragment(avgRunsChartFragment, "")
        }

        if (personalizedModel?.chartTypes?.attackingBatsmen == 1) {
            val attackingBatsmanFragment =
                GoProLiveInsightsFragment.newInstance(InsightType2.MATCH_ATTACKING_BATSMAN, "")
            viewPagerAdapter!!.addFragment(attackingBatsmanFragment, "")
        }

        if (personalizedModel?.chartTypes?.wicketTakingBowler == 1) {
            val wicketTakingBowlerFragment =
                GoProLiveInsightsFragment.newInstance(InsightType2.MATCH_WICKET_TAKING_BOWLER, "")
            viewPagerAdapter!!.addFragment(wicketTakingBowlerFragment, "")
        }

        if (personalizedModel?.chartTypes?.quickUpcomingInsights == 1) {
            // The quick insights calls load asynchronously and replace this adapter when they
            // return, with its pages but the landing and last cards carried over.
            fetchMatchQuickInsights("upcoming")
        }

        if (personalizedModel?.chartTypes?.quickPastInsights == 1) {
            fetchMatchQuickInsights("past")
        }

        if (personalizedModel?.chartTypes?.tournamentWinRatio == 1) {
            val tournamentChartFragment = ProInsightsChartFragment.newInstance(InsightType2.TOURNAMENT_WIN_RATIO)
            viewPagerAdapter!!.addFragment(tournamentChartFragment, "")
        }

        if (personalizedModel?.chartTypes?.tournamentAvgScore == 1) {
            val tournamentInsightsFragment = ProInsightsFragment.createInstance(InsightType2.TOURNAMENT_AVG_SCORE, "")
            viewPagerAdapter!!.addFragment(tournamentInsightsFragment, "")
        }

        // A landing card needs both its data object and isDisplay equal to 1. The same test is
        // repeated when the quick insights rebuild the adapter.
        if (personalizedModel?.claimTShirtData != null && personalizedModel?.claimTShirtData?.isDisplay == 1) {
            val landingFragment = InsightsLandingFragment.newInstance(
                "CLAIM_T_SHIRT",
                personalizedModel?.claimTShirtData
            )
            viewPagerAdapter!!.addFragment(landingFragment, "")
        }

        if (personalizedModel?.partnerShopData != null && personalizedModel?.partnerShopData?.isDisplay == 1) {
            val landingFragment = InsightsLandingFragment.newInstance(
                "PARTNER_SHOP",
                personalizedModel?.partnerShopData
            )
            viewPagerAdapter!!.addFragment(landingFragment, "")
        }

        // Added last, so onPageSelected can treat the final position as the purchase card.
        proCardFragment = ProCardFragment()
        viewPagerAdapter!!.addFragment(proCardFragment!!, "")

        findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter
        // With the limit equal to the page count, ViewPager keeps every page's fragment alive, so
        // swiping back does not recreate the charts.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = viewPagerAdapter!!.count
        findViewById<ViewPager>(R.id.viewPager).setClipToPadding(false)
        // A 26dp inset on both sides, converted with the screen density (26 × 3.0 = 78 px),
        // combined with clipToPadding off, lets the neighbouring cards show at the edges.
        findViewById<ViewPager>(R.id.viewPager).setPadding(
            (CricUtils.getScreenDensity(this) * 26).toInt(),
            0,
            (CricUtils.getScreenDensity(this) * 26).toInt(),
            0
        )
        findViewById<ViewPager>(R.id.viewPager).setPageTransformer(false, CardPageTransformer(this, false))
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // The header follows the page: the last position uses lastCardHeaderText and every
            // other position uses headerText. Example: with 5 pages, position 4 gives page 5,
            // equal to the count, so the last-card header is used. Landing cards then override it
            // with their own headerTextTwo.
            override fun onPageSelected(position: Int) {
                val page = position + 1
                val count = viewPagerAdapter?.count ?: 0
                if (page == count) {
                    findViewById<TextView>(R.id.tvHeaderTitle).text =
                        personalizedModel?.proPersonalizedCardData?.lastCardHeaderText
                } else {
                    findViewById<TextView>(R.id.tvHeaderTitle).text =
                        personalizedModel?.proPersonalizedCardData?.headerText
                }

                val fragment = viewPagerAdapter!!.getCachedFragment(position)
                // The purchase card is told it was selected only while its fragment is attached,
                // because activity is null for a detached fragment.
                if (fragment is ProCardFragment) {

                    if (proCardFragment == null)
                        proCardFragment = viewPagerAdapter!!.getCachedFragment(position) as ProCardFragment

                    if (proCardFragment != null && proCardFragment!!.activity != null)
                        proCardFragment!!.onCardSelected()
                } else if (fragment != null && fragment is InsightsLandingFragment) {
                    val cardFragment =
                        viewPagerAdapter?.getCachedFragment(position) as InsightsLandingFragment?
                    if (cardFragment?.activity != null) {
                        // The action type given when the landing fragment was created decides
                        // which second header to show. getActionType()!! throws if it returns
                        // null.
                        if (cardFragment.getActionType()!!.contains("CLAIM_T_SHIRT")) {
                            findViewById<TextView>(R.id.tvHeaderTitle).text =
                                personalizedModel?.claimTShirtData?.headerTextTwo
                        } else if (cardFragment.getActionType()!!.contains("PARTNER_SHOP")) {
                            findViewById<TextView>(R.id.tvHeaderTitle).text =
                                personalizedModel?.partnerShopData?.headerTextTwo
                        }
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
        })
    }

    fun setupClickListeners() {
        findViewById<Button>(R.id.btnBecomeProFooter).setOnClickListener {
            // Content is requested in English; fetchGoProContent then chains the pricing request.
            fetchGoProContent("en")
            try {
                Analytics.getInstance(this).logEvent(
                    "go_pro_bottom_sheet_open"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<Button>(R.id.btnAction).setOnClickListener {
            // Branches on the button text that showPaymentStatus set.
            if (findViewById<Button>(R.id.btnAction).text.toString().equals(getString(R.string.my_insights), ignoreCase = true)) {
                val me = NorviRex.getApp().currentUser
                // Insights open only for a user flagged valid-device, which a successful payment
                // sets. The screen closes either way.
                if (me != null && me.isValidDevice == 1) {
                    val intent = Intent(this@GoProPersonalizedActivityKt, PlayerInsighsActivity::class.java)
                    intent.putExtra("pro_from_tag", GoProActivityKt::class.java.simpleName)
                    intent.putExtra("playerId", me.userId)
                    startActivity(intent)
                    CricUtils.applyActivityTransition(this@GoProPersonalizedActivityKt, true)
                }
                finish()
            } else {
                // Any other text means the payment failed: hide the panel and return to the deck
                // so a plan can be chosen again.
                findViewById<View>(R.id.layoutPaymentStatus).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.mainLayout).visibility = View.VISIBLE
            }
        }
    }

    private fun checkPromoSource() {
        if (!fromTag.equals("OFFER_POST", ignoreCase = true)) {
            fromTag.equals("BIRTHDAY", ignoreCase = true)
        }
    }

    /**
     * Loads the pricing options, hands them to setPricingPlans, then shows the cached content on
     * the purchase card if that fragment is attached. Its only caller is the end of
     * fetchGoProContent, so the content request has already finished when this runs.
     */
    private fun fetchPricingPlans() {
        ApiClient.makeCall(
            "getPricingPlans",
            NorviRex.api.getPricingPaymentOptions(CricUtils.getDeviceId(this), NorviRex.getApp().accessToken2),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err $error")
                        FeatureUtils.showBottomSuccessBar(
                            this@GoProPersonalizedActivityKt,
                            error.message
                        )
                        CricUtils.dismissProgress(progressDialog)
                        return
                    }

                    // baseResponse!! relies on a reply without error carrying a body. The data is
                    // cast to JsonObject and parsed again by Gson from its string form.
                    val jsonObject = baseResponse!!.data as JsonObject
                    Logger.d("getPricingPlans $jsonObject")
                    try {
                        val g = Gson()
                        setPricingPlans(g.fromJson(jsonObject.toString(), InsightPricingPlanPaymentKt::class.java))
                        if (proCardFragment != null && proCardFragment!!.isAdded)
                            proCardFragment?.showGoProContent(goProContent)

                        checkPromoSource()
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }


                }
            })
    }

    /**
     * Asks the server to create a Razorpay subscription. planId 5 maps to the monthly type and
     * every other id to yearly, so 5 gives monthly and 6 gives yearly. The reply's id, currency
     * and amount open the subscription checkout, whose result arrives in onPaymentSuccess or
     * onPaymentError.
     */
    fun fetchSubscriptionId(paymentOptionId: Int, planId: Int) {
        progressDialog = CricUtils.showProgress(this, true)
        val planJsonObj = JsonObject().apply {
            if (planId == 5) {
                addProperty("type", "monthly")
            } else {
                addProperty("type", "yearly")
            }
        }

        ApiClient.makeCall(
            "getsubscription_id",
            NorviRex.api.createSubscription(
                CricUtils.getDeviceId(this),
                NorviRex.getApp().accessToken2,
                planJsonObj
            ),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err $error")
                        CricUtils
                            .showToast(applicationContext, error.message, 1, false)
                        CricUtils.dismissProgress(progressDialog)
                        return
                    }

                    Logger.d("getsubscription_id ${baseResponse!!.data as JsonObject}")
                    try {
                        val obj = baseResponse.jsonObject

                        val id = obj.optString("id")
                        val currency = obj.optString("currency")
                        val amount = obj.optString("amount")
                        startRazorpaySubscriptionCheckout(id, currency, amount)
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                    // Dismissed once the checkout has been asked to open; the SDK's own screen
                    // takes over from here.
                    CricUtils.dismissProgress(progressDialog)
                }
            })
    }

    fun setPricingPlans(it: InsightPricingPlanPaymentKt) {
    }

    fun onPaymentCancel() {
    }

    /**
     * Opens the Paytm flow with the order values copied from the server reply, including the
     * checksum. A nonzero isProduction selects the production service, and 0 selects staging. The
     * SDK reports back through this activity's PaytmPaymentTransactionCallback methods.
     */
    private fun startPaytmTransaction(payTmRequestParams: PayTmRequestParams) {
        paytmService = if (payTmRequestParams.isProduction != 0) {
            com.paytm.pgsdk.PaytmPGService.getProductionService()
        } else {
            //Test
            com.paytm.pgsdk.PaytmPGService.getStagingService()
        }
        val requestParams = HashMap<String, String>()
        requestParams["MID"] = payTmRequestParams.mid
        requestParams["ORDER_ID"] = payTmRequestParams.orderId
        requestParams["CUST_ID"] = payTmRequestParams.customerId
        requestParams["CHANNEL_ID"] = payTmRequestParams.channelId
        requestParams["TXN_AMOUNT"] = payTmRequestParams.amount
        requestParams["WEBSITE"] = payTmRequestParams.website
        requestParams["CALLBACK_URL"] = payTmRequestParams.callbackUrl
        requestParams["CHECKSUMHASH"] = payTmRequestParams.checksum
        requestParams["INDUSTRY_TYPE_ID"] = payTmRequestParams.industryTypeId
        val order = PaytmOrder(requestParams)
        paytmService!!.initialize(order, null)
        paytmService!!.startPaymentTransaction(this, true, true, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK with the requestCode field's value closes the screen and forwards the
        // data; other results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == this.requestCode) {
                setResult(RESULT_OK, data)
                finish()
            }
        }
    }

    override fun onStop() {
        // Cancels outstanding requests, using the same tag strings that this class passes to
        // ApiClient.makeCall, before the activity stops.
        ApiClient.cancelCall("getPricingPlans")
        ApiClient.cancelCall("getGoProContent")
        ApiClient.cancelCall("AddPaymentRequestKt")
        ApiClient.cancelCall("updatePaymentRequest")
        ApiClient.cancelCall("getsubscription_id")
        ApiClient.cancelCall("getProReasons")
        ApiClient.cancelCall("getMatchQuickInsights")
        super.onStop()
    }

    /**
     * Shows the purchase content and fetches it only when needed. If the content is cached and the
     * purchase card is attached, it is shown at once. Otherwise the static content for fromType
     * and the language is fetched into goProContent, and the pricing request follows. A server
     * error ends the chain with a bottom bar, so pricing is never fetched.
     */
    fun fetchGoProContent(language: String) {

        if (goProContent != null && proCardFragment != null && proCardFragment!!.isAdded) {
            proCardFragment?.showGoProContent(goProContent)
            return
        }

        val contentCall = NorviRex.api.getInsightsStaticContent(
            CricUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2,
            fromType,
            language
        )

        progressDialog = CricUtils.showProgress(this, true)
        ApiClient.makeCall("getGoProContent", contentCall, object : ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    FeatureUtils.showBottomSuccessBar(
                        this@GoProPersonalizedActivityKt,
                        error.message
                    )
                    CricUtils.dismissProgress(progressDialog)
                    return
                }

                val jsonObject = baseResponse!!.data as JsonObject
                Logger.d("getGoProContent $jsonObject")
                try {
                    val g = Gson()
                    goProContent = g.fromJson(jsonObject.toString(), GoProContent::class.java)
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
                CricUtils.dismissProgress(progressDialog)
                fetchPricingPlans()
            }
        })
    }

    /**
     * Opens Razorpay standard checkout for a server-created order; amount, currency and order_id
     * come from the createPaymentRequest reply. Prefill sends the signed-in user's email, as empty
     * text when it is blank, and the mobile number. Any exception, including the one user!! throws
     * when no user is signed in, is caught and shown as a toast.
     */
    private fun startRazorpayCheckout(
        payTmRequestParams: PayTmRequestParams
    ) {
        val activity: Activity = this
        val co = Checkout()

        try {
            val user = NorviRex.getApp().currentUser
            val options = JSONObject()
            options.put("name", getString(R.string.app_company_name))
            options.put("description", getString(R.string.norvirex_pro))
            options.put("image", getString(R.string.app_logo_url))
            options.put("currency", payTmRequestParams.currency)
            options.put("amount", payTmRequestParams.amount)
            options.put("order_id", payTmRequestParams.orderId)

            val prefill = JSONObject()
            prefill.put("email", if (CricUtils.isEmptyString(user!!.email)) "" else user.email)
            prefill.put("contact", user.mobile)
            options.put("prefill", prefill)
            co.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Same checkout as startRazorpayCheckout, but bound to a subscription_id instead of an
     * order_id, with currency and amount taken from the subscription reply.
     */
    private fun startRazorpaySubscriptionCheckout(id: String?, currency: String?, amount: String?) {
        val activity: Activity = this
        val co = Checkout()

        try {
            val user = NorviRex.getApp().currentUser
            val options = JSONObject()
            options.put("name", getString(R.string.app_company_name))
            options.put("description", getString(R.string.norvirex_pro))
            options.put("image", getString(R.string.app_logo_url))
            options.put("currency", currency)
            options.put("amount", amount)
            options.put("subscription_id", id)

            val prefill = JSONObject()
            prefill.put("email", if (CricUtils.isEmptyString(user!!.email)) "" else user.email)
            prefill.put("contact", user.mobile)
            options.put("prefill", prefill)
            co.open(activity, options)
        } catch (e: Exception) {
            Toast.makeText(activity, "Error in payment: " + e.message, Toast.LENGTH_SHORT).show()
            e.printStackTrace()
        }
    }

    /**
     * Creates an order on the server and launches the gateway named by paymentOptionId: 1 opens
     * Paytm, 2 opens Razorpay, and any other value, including null, opens nothing while still
     * logging the subscribe click. The reply is stored in payTmRequestParams before either
     * checkout starts, because the later updatePaymentRequest reads it.
     */
    fun createPaymentRequest(
        paymentOptionId: Int?,
        planId: Int?,
        promoCode: String?,
        pendingPlanId: Int?,
        pendingPlanType: Int?
    ) {
        progressDialog = CricUtils.showProgress(this, true)
        val model =
            AddPaymentRequestKt(planId, paymentOptionId, promoCode, 0, pendingPlanId, pendingPlanType)
        ApiClient.makeCall(
            "AddPaymentRequestKt",
            NorviRex.api.addCricInsightsPayment(
                CricUtils.getDeviceId(this),
                NorviRex.getApp().accessToken2,
                model
            ),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err $error")
                        CricUtils
                            .showToast(applicationContext, error.message, 1, false)
                        CricUtils.dismissProgress(progressDialog)
                        return
                    }

                    val jsonObject = baseResponse!!.data as JsonObject
                    Logger.d("AddPaymentRequestKt $jsonObject")
                    try {
                        val g = Gson()
                        payTmRequestParams = g.fromJson(
                            jsonObject.toString(),
                            PayTmRequestParams::class.java
                        )

                        if (paymentOptionId != null && paymentOptionId == 1) {
                            startPaytmTransaction(payTmRequestParams!!)
                        } else if (paymentOptionId != null && paymentOptionId == 2) {
                            startRazorpayCheckout(payTmRequestParams!!)
                        }
                        try {
                            Analytics.getInstance(this@GoProPersonalizedActivityKt).logEvent(
                                "ch_pro_subscribe_click","planAmount",
                                payTmRequestParams?.amount
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } catch (e1: JSONException) {
                        e1.printStackTrace()
                    }
                    // Dismissed once the checkout has been asked to open, not when the payment
                    // ends.
                    CricUtils.dismissProgress(progressDialog)
                }
            })
    }

    /**
     * Fetches quick insights for fromTypeId. Mode upcoming uses getMatchQuickInsights, and any
     * other mode uses getMatchQuickInsights2. On a reply, the insights become pages of a fresh
     * adapter, the earlier content pages are inserted at its front, landing cards and a new
     * purchase card are appended, and the pager switches to it. An error reply is only logged and
     * leaves the pager unchanged.
     */
    fun fetchMatchQuickInsights(mode: String?) {
        val call = if ("upcoming" == mode) {
            NorviRex.api.getMatchQuickInsights(
                CricUtils.getDeviceId(this),
                NorviRex.getApp().accessToken2,
                fromTypeId,
                "2"
            )
        } else {
            NorviRex.api.getMatchQuickInsights2(
                CricUtils.getDeviceId(this),
                NorviRex.getApp().accessToken2,
                fromTypeId,
                "2"
            )
        }
        ApiClient.makeCall("getMatchQuickInsights", call, object : ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("getMatchQuickInsights err $error")
                    return
                }
                val jsonObject = baseResponse!!.jsonObject
                Logger.d("getMatchQuickInsights JSON $jsonObject")
                try {
                    val g = Gson()

                    // A new adapter is built here and replaces the one set up in setupViewPager
                    // once it has pages. The pages shown before (the charts added there, and when
                    // both quick insight calls run, the other call's insights) are carried over.
                    val previousAdapter = viewPagerAdapter
                    viewPagerAdapter = TabPagerAdapter(
                        supportFragmentManager,
                        0
                    )
                    val context: ProPersonaliseChartsData =
                        g.fromJson(jsonObject.toString(), ProPersonaliseChartsData::class.java)

                    // In live mode each list is merged into a single page, joining its non-empty
                    // entries with two line breaks. For example, batsmen entries A, empty, B give
                    // one page reading A<br><br>B. An all-empty list adds no page, so this mode
                    // adds at most two pages.
                    if (mode == "live") {

                        //If Insights List is not empty
                        if (context.batsmenInsights != null && !context.batsmenInsights!!.isEmpty()) {
                            var html = ""
                            for (i in 0 until context.batsmenInsights!!.size) {
                                if (context.batsmenInsights!![i].isNotEmpty()) {
                                    html = if (html.isEmpty()) {
                                        context.batsmenInsights!![i]
                                    } else {
                                        html + "<br><br>" + context.batsmenInsights!![i]
                                    }
                                }
                            }
                            if (html.isNotEmpty())
                                viewPagerAdapter?.addFragment(
                                    ProInsightsFragment.createInstance(
                                        InsightType2.MATCH_INSIGHTS,
                                        html
                                    ), ""
                                )
                        }

                        //If Insights List is not empty
                        if (context.bowlersInsights != null && !context.bowlersInsights!!.isEmpty()) {
                            var html = ""
                            for (i in 0 until context.bowlersInsights!!.size) {
                                if (context.bowlersInsights!![i].isNotEmpty()) {
                                    html = if (html.isEmpty()) {
                                        context.bowlersInsights!![i]
                                    } else {
                                        html + "<br><br>" + context.bowlersInsights!![i]
                                    }
                                }
                            }
                            if (html.isNotEmpty())
                                viewPagerAdapter?.addFragment(
                                    ProInsightsFragment.createInstance(
                                        InsightType2.MATCH_INSIGHTS,
                                        html
                                    ), ""
                                )
                        }

                    } else {
                        //If Insights List is not empty
                        if (context.quickInsights != null && !context.quickInsights!!.isEmpty()) {
                            // Other modes give each non-empty quick insight its own page, in list
                            // order.
                            for (i in 0 until context.quickInsights!!.size) {
                                if (context.quickInsights!![i].isNotEmpty()) {
                                    viewPagerAdapter?.addFragment(
                                        ProInsightsFragment.createInstance(
                                            InsightType2.MATCH_INSIGHTS,
                                            context.quickInsights!![i]
                                        ), ""
                                    )

                                }
                            }
                        }
                    }

                    // Worked example: a previous deck of chart A, chart B, landing card, purchase
                    // card and a reply with insights I1, I2 give chart A, chart B, I1, I2, then
                    // any landing cards, then a new purchase card. The filter drops the old
                    // landing and purchase cards, which are recreated so that the purchase card
                    // stays last.
                    if (viewPagerAdapter != null && viewPagerAdapter!!.count > 0) {
                        previousAdapter?.fragmentList?.filter { it !is InsightsLandingFragment && it !is ProCardFragment }
                            ?.forEachIndexed { i, page -> viewPagerAdapter!!.addFragmentAt(i, page, "") }
                        if (personalizedModel?.claimTShirtData != null && personalizedModel?.claimTShirtData?.isDisplay == 1) {
                            viewPagerAdapter!!.addFragment(
                                InsightsLandingFragment.newInstance(
                                    "CLAIM_T_SHIRT",
                                    personalizedModel?.claimTShirtData
                                ),
                                ""
                            )
                        }

                        if (personalizedModel?.partnerShopData != null && personalizedModel?.partnerShopData?.isDisplay == 1) {
                            viewPagerAdapter!!.addFragment(
                                InsightsLandingFragment.newInstance(
                                    "PARTNER_SHOP",
                                    personalizedModel?.partnerShopData
                                ),
                                ""
                            )
                        }

                        // Reassigned so proCardFragment refers to the card in the adapter now
                        // shown.
                        proCardFragment = ProCardFragment()
                        viewPagerAdapter!!.addFragment(proCardFragment!!, "")
                        findViewById<ViewPager>(R.id.viewPager).adapter = viewPagerAdapter
                        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = viewPagerAdapter!!.count
                    } else {
                        // No new pages: the previous adapter stays in place and the pager is not
                        // touched.
                        viewPagerAdapter = previousAdapter
                    }
                } catch (e1: JSONException) {
                    e1.printStackTrace()
                }
            }
        })
    }

    /**
     * Copies intent extras into fields and fills the header views. fromType falls back to player
     * when its extra is present but null, and stays empty when the extra is absent.
     * personalizedModel is null without its extra, and the header text is then blank.
     */
    fun readIntentExtras() {
        if (intent.hasExtra("isProFromType")) {
            fromType = intent.extras?.getString("isProFromType", "player") ?: "player"
        }

        if (intent.hasExtra("isProFromTypeId")) {
            fromTypeId = intent.extras?.getInt("isProFromTypeId", -1) ?: -1
        }

        if (intent.hasExtra("pro_from_tag"))
            fromTag = intent.extras?.getString("pro_from_tag") ?: ""

        if (intent.hasExtra("insights_promo_code")) {
            intent.extras?.getString("insights_promo_code")
        }

        personalizedModel =
            if (intent.hasExtra("extra_pro_pesonalized_data")) intent.extras?.getParcelable("extra_pro_pesonalized_data") else null

        findViewById<TextView>(R.id.tvHeaderTitle).text =
            personalizedModel?.proPersonalizedCardData?.headerText
        // The greeting is set only for a signed-in user; otherwise tvName keeps its layout text.
        if (NorviRex.getApp().currentUser != null)
            findViewById<TextView>(R.id.tvName).text =
                getString(R.string.hi_name, NorviRex.getApp().currentUser.name)

        // Uses the same 26dp left inset as the pager padding, so the texts line up with the card
        // edges.
        findViewById<TextView>(R.id.tvName).setPadding((CricUtils.getScreenDensity(this) * 26).toInt(), 0, 0, 0)
        findViewById<TextView>(R.id.tvHeaderTitle).setPadding(
            (CricUtils.getScreenDensity(this) * 26).toInt(),
            0,
            0,
            0
        )
    }

    /**
     * Entry point for a purchase. It records whether the type is 1 and whether this is a
     * subscription, for the Razorpay callbacks to route on. Type 2 with isSubscription set goes to
     * fetchSubscriptionId; every other combination stores the pending plan and creates an order.
     * Example: type 2 without a subscription creates an order and opens Razorpay checkout. Type 1
     * with isSubscription set still creates an order and opens Paytm.
     */
    fun onPaymentSelect(
        paymentType: Int?,
        planId: Int,
        planType: String?,
        pendigPlanId: Int? = null,
        pendingIPlanType: Int? = null,
        isSubscription: Boolean
    ) {

        Logger.d("paymentId $paymentType")
        isPaymentTypeOne = ((paymentType != null) && (paymentType == 1))
        isSubscriptionPayment = isSubscription

        // A null paymentType also takes the order path, where createPaymentRequest then opens no
        // checkout.
        if (paymentType == null || paymentType != 2) {
            this.pendingPlanId = pendigPlanId
            this.pendingPlanType = pendingIPlanType

            createPaymentRequest(
                paymentType, planId, planType, pendigPlanId, pendingIPlanType
            )
        } else {
            if (isSubscription) {
                fetchSubscriptionId(paymentType, planId)
            } else {
                this.pendingPlanId = pendigPlanId
                this.pendingPlanType = pendingIPlanType

                createPaymentRequest(
                    paymentType, planId, planType, pendigPlanId, pendingIPlanType
                )
            }
        }
    }
}
