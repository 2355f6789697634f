/*
 * Lists job-post plans fetched from the server and lets the user pick one, then either hands the
 * plan to a job-type screen (plan-select mode) or drives a payment for it. onCreate reads the
 * intent extras first, then loadJobPlansData fills the plans list and planAdapter. The Next button
 * opens ActivitySelectJobTypeKt, or calls openPaymentForPlan, which activates a free plan (planId
 * 0) directly or starts MakePaymentActivityKt. A separate gateway path goes through
 * onPaymentSelect to submitPaymentRequest, which stores the server's params in paytmParams and
 * starts one of two gateways. Every gateway callback ends in loadJobPlans, which reports the
 * outcome to the server and shows the result panel through showPaymentResultFor. loadJobPlans
 * dereferences paytmParams, so submitPaymentRequest must have succeeded before any of those
 * callbacks run.
 */
package com.norvirex.norvirex.jobs

import com.norvirex.norvirex.insights.MakePaymentActivityKt
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse

import com.norvirex.norvirex.marketplace.adapter.MarketPlacePlanAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlacePlan
import com.norvirex.norvirex.model.ChatUserModel
import com.norvirex.norvirex.model.PayTmRequestParams
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.UpdatePaymentRequestKt
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.orhanobut.logger.Logger
import com.paytm.pgsdk.PaytmPaymentTransactionCallback
import kotlinx.android.synthetic.main.activity_market_post_plans.*
import org.json.JSONException
import org.json.JSONObject
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import shared.core.app.AnalyticsHelper
import app.api.service.ApiCallback
import app.api.service.ApiClient
import java.util.ArrayList
import java.util.HashMap
import androidx.core.content.res.ResourcesCompat
import app.core.common.text.style.CustomTypefaceSpan

/**
 * Receives gateway results through the PaytmPaymentTransactionCallback overrides and through Razorpay's
 * PaymentResultWithDataListener, and both sets of callbacks end in showPaymentResultFor, directly
 * or through loadJobPlans.
 */
class ActivityChoosePostJobPlan : BaseActivity(), PaytmPaymentTransactionCallback, PaymentResultWithDataListener {

    /**
     * One field is shared by every network call, and each call reassigns it, so a dismiss always
     * acts on the most recently shown dialog.
     */
    var progressDialog: Dialog? = null
        private set
    /**
     * Created on the first successful plan load. The click handlers use !! on it, so they assume
     * that load has finished.
     */
    var planAdapter: MarketPlacePlanAdapter? = null
    private var paytmService: com.paytm.pgsdk.PaytmPGService? = null
    /**
     * Filled from the addPaymentRequest response and read by both gateways, by loadJobPlans (which
     * requires it to be non-null) and by the purchase analytics events.
     */
    var paytmParams: PayTmRequestParams? = null
    /**
     * Set to true once the server has accepted a payment outcome, whether success or failure. From
     * then on onBackPressed returns RESULT_OK instead of asking to cancel.
     */
    var paymentDone = false
    /**
     * Read from the intent. In this mode every plan is listed and Next opens the job-type screen
     * instead of a payment.
     */
    var planSelectMode = false
        private set
    /**
     * The request codes below are matched in onActivityResult.
     */
    private val selectJobTypeRequestCode = 3
    private val paymentRequestCode = 100
    /**
     * This list is handed to the adapter by reference, so anything added during parsing shows up
     * in the RecyclerView.
     */
    private var plans: ArrayList<MarketPlacePlan>? = ArrayList()
    /**
     * -1 means there is no existing post. A value above 0 changes the title to payment details and
     * makes back show the cancel dialog. It also decides the success button's text.
     */
    private var jobPostId: Int? = -1
    /**
     * Sent to the plans request and later overwritten by the server's job_user_profile_id. It is
     * also sent with the payment request.
     */
    private var sellerId: Int? = -1
    /**
     * -1 means no plan was preselected. In select mode it picks the highlighted row. Otherwise it
     * limits the list to that one plan.
     */
    private var selectedPlanId: Int? = -1

    private var isTournamentEdit: Boolean? = false
    /**
     * When false, plans whose planId is 0 are dropped while parsing.
     */
    var showFreePlan = true
        private set

    /**
     * Order matters: readIntentExtras must run before loadJobPlansData, because the request sends
     * jobPostId and sellerId and the parse reads planSelectMode, showFreePlan and selectedPlanId.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_post_plans)
        val actionbar = supportActionBar
        actionbar!!.setDisplayHomeAsUpEnabled(true)
        readIntentExtras()
        loadJobPlansData()
        setupClickListeners()

    }

    /**
     * When an action bar exists, the whole title is spanned with the roboto_slab_regular font and
     * the method returns before calling super. Without an action bar it falls back to the
     * framework title. Assigning `title` elsewhere in this class also goes through here.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            AppUtils.setToolbarTitle(s.toString(), supportActionBar, this)
            supportActionBar!!.setTitle(s)
            return
        }
        super.setTitle(title)

    }

    /**
     * Each extra is read only when present, so fields keep their declared defaults otherwise. The
     * RecyclerView's layout manager is also set here, before any adapter is attached.
     */
    private fun readIntentExtras() {
        rvPostPlans.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (intent != null && intent.hasExtra("job_post_id")) {
            jobPostId = intent.extras?.getInt("job_post_id", -1)
        }
        if (intent != null && intent.hasExtra("seller_id")) {
            sellerId = intent.extras?.getInt("seller_id", -1)
        }

        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            isTournamentEdit = intent.extras?.getBoolean("is_tournament_edit")
        }

        if (intent != null && intent.hasExtra("is_plan_select_mode")) {
            planSelectMode = intent.extras?.getBoolean("is_plan_select_mode") ?: false
        }

        if (intent != null && intent.hasExtra("isShowFreePlan")) {
            showFreePlan = intent.extras?.getBoolean("isShowFreePlan") ?: true
        }

        if (intent != null && intent.hasExtra("extra_plan_id")) {
            selectedPlanId = intent.extras?.getInt("extra_plan_id")
        }
        // Title choice: select mode always gives choose-your-plan. Otherwise jobPostId 42 gives
        // payment details, while -1 or null (treated as -1) gives choose-your-plan.
        val title = if (planSelectMode) {
            getString(R.string.title_choose_your_plan)
        } else if(jobPostId ?: -1 > 0) {
            getString(R.string.payment_details)
        }else{
            getString(R.string.title_choose_your_plan)
        }
        setTitle(title)
        // The note is always hidden on this screen.
        tvNote.visibility = View.GONE
    }

    private fun setupClickListeners() {
        btnNext.setOnClickListener {
            // Analytics indexes the adapter with !!, so the try keeps a missing adapter or
            // selection from blocking navigation; failures are only printed. The source is "Add
            // Post" when sellerId is above 0 and "Profile" otherwise.
            try {
                AnalyticsHelper.getInstance(this).logEvent(
                        "job_choose_plan_next_click",
                        "planAmount",
                        planAdapter!!.data[planAdapter!!.getSelectedPosition()].planPrice.toString(),
                        "source",
                        if (sellerId!! > 0) "Add Post" else "Profile"
                )

            } catch (e: Exception) {
                e.printStackTrace()
            }

            // With a preselected plan on an existing post, choosing a different plan goes through
            // openSelectJobType. Example: selectedPlanId 3, chosen plan 5, jobPostId 10. Every
            // other case falls through to the same ActivitySelectJobTypeKt intent built inline
            // with the same extras.
            if (planSelectMode) {
                if (selectedPlanId != -1) {
                    val selectedId = selectedPlanId!!
                    val planId = planAdapter!!.data[planAdapter!!.getSelectedPosition()].planId
                    if (planId == null || selectedId != planId) {
                        if (jobPostId!! > 0) {
                            openSelectJobType()
                            return@setOnClickListener
                        }
                    }
                }

                val intent = Intent(this, ActivitySelectJobTypeKt::class.java)
                intent.putExtra("extra_plan_id", planAdapter!!.data[planAdapter!!.getSelectedPosition()].planId)
                intent.putExtra("job_post_id", jobPostId)
                intent.putExtra("is_tournament_edit", isTournamentEdit)
                intent.putExtra("is_upgrade_plan", false)
                startActivityForResult(intent, selectJobTypeRequestCode)
                AppUtils.activityChangeAnimation(this, true)
            } else {
                // Outside select mode the selected row is paid for. A null position (no adapter
                // yet) makes openPaymentForPlan return without doing anything.
                openPaymentForPlan(planAdapter?.getSelectedPosition())

            }
        }

        // Cancel logs the plan amount and then follows exactly the same rules as the back button.
        btnCancel.setOnClickListener {
            try {
                AnalyticsHelper.getInstance(this).logEvent(
                        "cancel_job_plan",
                        "planAmount",
                        planAdapter!!.data[planAdapter!!.getSelectedPosition()].planPrice.toString()

                )

            } catch (e: Exception) {
                e.printStackTrace()
            }
            onBackPressed()
        }
        rvPostPlans.addOnItemTouchListener(object : OnItemClickListener() {
            // Tapping a row moves the adapter's selection. Next, Cancel and onActivityResult read
            // it back through getSelectedPosition.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                planAdapter!!.selectPlan(position)
            }
        })

        // The button's text, set by showPaymentResultFor, acts as state, and it is compared
        // ignoring case. Any other text (the retry label) restores the plan list. "Post your first
        // ad" returns hasAddOption with RESULT_OK. "Take me to jobs" restarts NewsFeedActivity.
        btnAction.setOnClickListener {
            if (!btnAction.text.toString().equals(getString(R.string.btn_post_your_first_ad), true) && !btnAction.text.toString().equals(getString(R.string.btn_take_me_to_jobs), true)) {

                // Retry only swaps the panels back and resets the title. A new payment must be
                // started again from Next.
                layoutPaymentStatus.visibility = View.GONE
                lnrPayment.visibility = View.VISIBLE
                layBottom.visibility = View.VISIBLE
                title = getString(R.string.title_choose_your_plan)

                try {
                    AnalyticsHelper.getInstance(this).logEvent("retry_market_purchase")

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return@setOnClickListener

            } else {
                val intent = Intent()
                if (btnAction.text.toString().equals(getString(R.string.btn_post_your_first_ad), true)) {
                    intent.putExtra("hasAddOption", true)
                    setResult(Activity.RESULT_OK, intent)
                    AppUtils.finishActivityWithAnimation(this)
                } else if (btnAction.text.toString().equals(getString(R.string.btn_take_me_to_jobs), true)) {
                    val intent = Intent(this, NewsFeedActivity::class.java)
                    intent.putExtra("extra_parent_position", 1)
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so the user cannot
                    // return to this screen; extra_parent_position is passed as 1.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    AppUtils.activityChangeAnimation(this, true)
                }
            }
            AppUtils.dismissProgressDialog(progressDialog)
        }

    }

    /**
     * Only a click on the view whose id is btnAction finishes with RESULT_OK and resets the
     * "pref_kay_ad_options_help" preference. Other clicks do nothing here.
     */
    private fun showCancelPaymentDialog() {
        val listener = View.OnClickListener { view ->
            if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                setResult(Activity.RESULT_OK)
                AppUtils.finishActivityWithAnimation(this)
                val prefsHelper = PrefsHelper.getInstance(this, AppConstants.PREF_NAME)
                prefsHelper!!.putBoolean("pref_kay_ad_options_help", false)
            }
        }
        AppUtils.showAlertDialog(this, getString(R.string.cancel_ad), getString(R.string.cancel_payment_msg), "", true, 3,
                getString(R.string.btn_warning), getString(R.string.btn_cancel), listener, false)
    }

    /**
     * Called after a free post is activated. All of its work is asynchronous and failures are only
     * logged, so it never holds up the navigation that follows. A server token is requested only
     * when auth.currentUser is null.
     */
    private fun ensureFirebaseSignIn() {
        val auth = FirebaseAuth.getInstance()
        //if there is current user already signed-in no need to sign in again
        if (auth?.currentUser == null) {
            requestFirebaseCustomToken(auth)
        }
    }

    /**
     * Fetches firebase_token from the server and, if it is non-empty, passes it to auth.signInWithCustomToken. When
     * that completes successfully, it builds a ChatUserModel from the user's name, phone, photo,
     * uid and device token, and passes it through the users/userId chain.
     */
    private fun requestFirebaseCustomToken(auth: FirebaseAuth) {
        //try to get firebase token from server
        val call = NorviRex
                .apiClient
                .getFirebaseCustomToken(AppUtils.getDeviceHeader(this), NorviRex.getApp().accessToken)
        ApiClient.makeApiCall("get-custom-token", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // Errors here are only logged; the user sees nothing.
                if (errorResponse != null) {
                    Logger.d("get-custom-token err $errorResponse")
                    return
                }
                try {
                    val jsonObject = baseResponse!!.jsonObject
                    if (jsonObject != null) {
                        val firebaseToken = jsonObject.optString("firebase_token")
                        if (!AppUtils.isEmptyString(firebaseToken)) {
                            auth
                                    .signInWithCustomToken(firebaseToken)
                                    .addOnCompleteListener { task ->
                                        Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful)
                                        var token = ""
                                        try {
                                            val instanceId = FirebaseInstanceId.getInstance()
                                            token = instanceId.token
                                        } catch (e: Exception) {
                                            // the chat user is saved without a token when none is available
                                        }

                                        // A failed task only logs the exception message, and no
                                        // chat user is written.
                                        if (task.isSuccessful) {
                                            val user = task.result!!.user

                                            Logger.d("Firebase user " + user?.displayName)

                                            val chatUser = ChatUserModel(user?.displayName, user?.phoneNumber,
                                                    user?.photoUrl?.toString(), user?.uid, token)
                                            FirebaseDatabase
                                                    .getInstance()
                                                    .reference
                                                    .child("users")
                                                    .child(chatUser.userId)
                                                    .setValue(chatUser)

                                        } else {
                                            Logger.d("Firebase aulth failed" + task.exception!!.message)
                                        }
                                    }
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })

    }


    /**
     * Shows a progress dialog and requests plans for jobPostId, sellerId and the stored countryId,
     * with null ids sent as -1. The response also carries the job user profile id, which is cached
     * on the current user.
     */
    private fun loadJobPlansData() {
        progressDialog = AppUtils.showProgress(this, true)
        val call = NorviRex
                .apiClient
                .getJobPlansData(AppUtils.getDeviceHeader(this), NorviRex.getApp().accessToken, jobPostId ?: -1,
                        sellerId ?: -1, NorviRex.getApp().database.countryId)

        ApiClient.makeApiCall("getJobPlanData", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    Logger.d("err $errorResponse")
                    FeatureUtils.showError(this@ActivityChoosePostJobPlan, errorResponse.message)
                } else {
                    AppUtils.dismissProgressDialog(progressDialog)
                    val jsonObject = baseResponse!!.jsonObject
                    Logger.d("getJobPlanData $jsonObject")
                    try {
                        // optInt returns 0 when the key is missing, so sellerId can become 0 here.
                        sellerId = jsonObject.optInt("job_user_profile_id")
                        // Guest users have no stored user to update. For others, the user is
                        // re-saved as JSON with the new profile id.
                        if (!NorviRex.getApp().isGuestUser) {
                            val userObject = NorviRex.getApp().currentUser
                            userObject?.setJobUserProfileId(sellerId ?: -1)
                            NorviRex.getApp().saveUser(userObject!!.toJson())
                        }
                        val array = jsonObject.optJSONArray("plan_details")
                        if (array != null) {
                            // Defaults to 0, so the first row is highlighted when no plan matches.
                            // The value is the plan's index in the plans list.
                            var selectedPosition = 0
                            for (i in 0 until array.length()) {
                                val obj = array.optJSONObject(i)
                                if (obj != null) {
                                    val plan = Gson().fromJson(obj.toString(), MarketPlacePlan::class.java)
                                    // A free plan (planId 0) is skipped when showFreePlan is
                                    // false; the empty branch exists only to skip it.
                                    if (!showFreePlan && plan.planId == 0) {

                                    } else {
                                        // Filtering example with server plans 0, 2 and 4 and
                                        // selectedPlanId 4: in select mode all three are listed
                                        // and plan 4 is highlighted. Otherwise only plan 4 is
                                        // listed. With selectedPlanId -1 all three are listed.
                                        if (planSelectMode){
                                            plans!!.add(plan)
                                            if(plan.planId == selectedPlanId){
                                                selectedPosition = plans!!.size - 1
                                            }
                                        }else {
                                            if (selectedPlanId ?: -1 > -1){
                                                if(plan.planId == selectedPlanId){
                                                    plans!!.add(plan)
                                                }
                                            }else {
                                                plans!!.add(plan)
                                            }
                                        }


                                    }
                                }
                            }
                            // The first load builds the adapter over the shared plans list. Later
                            // loads reuse it, reset the selection and notify a full refresh.
                            if (planAdapter == null) {
                                planAdapter = MarketPlacePlanAdapter(R.layout.raw_market_place_plan,
                                        this@ActivityChoosePostJobPlan, plans!!, true)
                                planAdapter?.setSelectedPosition(selectedPosition)
                                rvPostPlans.adapter = planAdapter
                            } else {
                                planAdapter?.setSelectedPosition(selectedPosition)
                                planAdapter!!.notifyDataSetChanged()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Sends the bundle to the server with an empty status and isPayTm true, so loadJobPlans reads
     * the outcome from the bundle's RESPCODE.
     */
    override fun onTransactionResponse(inResponse: Bundle?) {
        loadJobPlans("", inResponse, null, true)
    }

    /**
     * Turns every bundle entry into a string property; a null bundle gives an empty object.
     * Example: RESPCODE=01 becomes {"RESPCODE":"01"}, and a null value becomes the string "null".
     */
    private fun bundleToJson(savedInstanceState: Bundle?): JsonObject {
        val obj = JsonObject()
        if (savedInstanceState == null) {
            return obj
        } else {
            val keys = savedInstanceState.keySet()
            for (keyValue in keys) {
                savedInstanceState.get(keyValue)
                obj.addProperty(keyValue, savedInstanceState.get(keyValue).toString())
            }
        }

        return obj
    }

    /**
     * Sends plan id, gateway id, post id (as market_place_id), amount and seller id. The response
     * is parsed into paytmParams, and paymentId 1 starts startPaytmPayment while 2 starts
     * Razorpay. Any other id only stores the params. The dialog is dismissed on both the error and
     * success paths.
     */
    private fun submitPaymentRequest(paymentId: Int?, planId: Int?, price: String?) {
        val request = JsonObject()
        request.addProperty("plan_id", planId)
        request.addProperty("payment_id", paymentId)
        request.addProperty("market_place_id", jobPostId)
        request.addProperty("amount", price)
        request.addProperty("seller_id", sellerId)


        val call = NorviRex
                .apiClient
                .addPaymentRequest(AppUtils.getDeviceHeader(this), NorviRex.getApp().accessToken, request)

        ApiClient.makeApiCall("AddPaymentRequestKt", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    FeatureUtils.showError(this@ActivityChoosePostJobPlan, errorResponse.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    val jsonObject = baseResponse!!.data as JsonObject
                    Logger.d("AddPaymentRequestKt $jsonObject")
                    try {
                        paytmParams = Gson().fromJson(jsonObject.toString(), PayTmRequestParams::class.java)
                        if (paymentId == 1) {
                            startPaytmPayment(paytmParams!!)
                        } else if (paymentId == 2) {
                            startRazorpayCheckout(paytmParams!!)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        })
    }

    /**
     * isProduction 0 takes the staging service and any other value the production service. The order map copies the
     * server's values unchanged under fixed keys. This activity, which implements PaytmPaymentTransactionCallback, is passed
     * as the last argument to h.
     */
    private fun startPaytmPayment(paytmParams: PayTmRequestParams) {
        paytmService = if (paytmParams.isProduction == 0)
            com.paytm.pgsdk.PaytmPGService.getStagingService()
        else
            com.paytm.pgsdk.PaytmPGService.getProductionService()
        val paytmParamsMap = HashMap<String, String>()

        paytmParamsMap["MID"] = paytmParams.mid
        paytmParamsMap["ORDER_ID"] = paytmParams.orderId
        paytmParamsMap["CUST_ID"] = paytmParams.customerId
        paytmParamsMap["CHANNEL_ID"] = paytmParams.channelId
        paytmParamsMap["TXN_AMOUNT"] = paytmParams.amount
        paytmParamsMap["WEBSITE"] = paytmParams.website
        paytmParamsMap["CALLBACK_URL"] = paytmParams.callbackUrl
        paytmParamsMap["CHECKSUMHASH"] = paytmParams.checksum
        paytmParamsMap["INDUSTRY_TYPE_ID"] = paytmParams.industryTypeId


        val order = com.paytm.pgsdk.PaytmOrder(paytmParamsMap)
        paytmService!!.initialize(order, null)
        paytmService!!.startPaymentTransaction(this, true, true, this)
    }

    /**
     * Despite its name, this method reports a payment outcome through updatePaymentRequest. When
     * isPayTm is true the payload is the converted bundle; otherwise it is the JsonObject from the
     * Razorpay callbacks. It reads this.paytmParams with !!, so it needs submitPaymentRequest to
     * have succeeded first.
     */
    private fun loadJobPlans(status: String, savedInstanceState: Bundle?, paytmParams: JsonObject?, isPayTm: Boolean) {

        val payTmAry = if (isPayTm) {
            bundleToJson(savedInstanceState)
        } else {
            paytmParams
        }


        // The request carries the customer id, order id, 0, checksum, payload and status. It also
        // sends seller and post ids as strings (-1 becomes "-1") and today's date as yyyy-MM-dd.
        val request = UpdatePaymentRequestKt(this.paytmParams!!.customerId, this.paytmParams!!.orderId, 0, this.paytmParams!!.checksum, payTmAry, status, sellerId.toString(),
                jobPostId.toString(), AppUtils.getCurrentDate("yyyy-MM-dd"))


        val call = NorviRex
                .apiClient
                .updatePaymentRequest(AppUtils.getDeviceHeader(this), NorviRex.getApp().accessToken, request)

        progressDialog = AppUtils.showProgress(this, true)

        ApiClient.makeApiCall("updatePaymentRequest", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    FeatureUtils.showError(this@ActivityChoosePostJobPlan, errorResponse.message)
                    AppUtils.dismissProgressDialog(progressDialog)

                } else {

                    Logger.d("updatePaymentRequest $baseResponse")
                    val jsonObject = baseResponse!!.jsonObject
                    // With a bundle, RESPCODE "01" (ignoring case) shows success with the server's
                    // message, and any other code shows failure with RESPMSG. A null bundle shows
                    // no result panel at all.
                    if (isPayTm) {
                        if (savedInstanceState != null) {
                            if (savedInstanceState.get("RESPCODE").toString().equals("01", true)) {
                                showPaymentResultFor(true, getString(R.string.payment_successful), jsonObject.optString("message"))
                            } else {
                                showPaymentResultFor(false, getString(R.string.payment_fail), savedInstanceState.get("RESPMSG").toString())
                            }
                        }
                    } else {
                        // On the Razorpay path the status string alone decides the result.
                        // TXN_SUCCESS shows the server message, and anything else shows the
                        // generic failure text.
                        if (status.equals("TXN_SUCCESS", true)) {
                            showPaymentResultFor(true, getString(R.string.payment_successful), jsonObject.optString("message"))
                        } else {
                            showPaymentResultFor(false, getString(R.string.payment_fail), getString(R.string.payment_fail_msg))
                        }
                    }

                    // Set after any successful server response, including a reported failure, so
                    // back then returns RESULT_OK.
                    paymentDone = true

                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        })
    }

    /**
     * Hides the plan list and bottom bar and shows the status panel. The title is set on both the
     * text view and the activity, the latter going through the overridden setTitle. The button
     * text chosen here later drives btnAction's click handler and onBackPressed.
     */
    private fun showPaymentResultFor(isSuccess: Boolean, title: String, message: String) {
        layoutPaymentStatus.visibility = View.VISIBLE
        lnrPayment.visibility = View.GONE
        layBottom.visibility = View.GONE
        tvTitlePayment.text = title
        this@ActivityChoosePostJobPlan.title = title
        tvMessage.text = message

        if (isSuccess) {
            AppUtils.loadImage(this, "https://media.sports.example/android_resources/market_payment_sucess.png", ivPaymentStatus, false, false, -1, false, null, "", "")
            // On success, jobPostId -1 (no existing post) offers posting a first ad. Any other
            // value offers going to jobs.
            if (jobPostId == -1) {
                btnAction.text = getString(R.string.btn_post_your_first_ad)
            } else {
                btnAction.text = getString(R.string.btn_take_me_to_jobs)
            }
            try {
                // The amount comes from paytmParams and may be null if no payment request was
                // made.
                AnalyticsHelper.getInstance(this).logEvent(
                        "market_purchase_successful",
                        "planAmount",
                        paytmParams?.amount

                )

            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            AppUtils.loadImage(this, "https://media.sports.example/android_resources/market_payment_error.png", ivPaymentStatus, false, false, -1, false, null, "", "")
            // On failure the button shows the retry text, which the click handler treats as "show
            // the plans again".
            btnAction.text = getString(R.string.retry_payment)

            try {
                AnalyticsHelper.getInstance(this).logEvent(
                        "market_plan_cancel",
                        "planAmount",
                        paytmParams?.amount

                )

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    /**
     * Logs the gateway choice, where 1 is named paytm and any other value razorpay, and then
     * submits the payment request with planId and price.
     */
    fun onPaymentSelect(paymentId: Int?, planId: Int, price: String?, subCategoryId: Int?, teamId: Int?) {
        Logger.d("paymentId $paymentId")
        try {
            AnalyticsHelper.getInstance(this).logEvent(
                    "market_plan_payment_gateway_selection",
                    "selectedGateway",
                    if (paymentId == 1) "paytm" else "razorpay"

            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
        submitPaymentRequest(paymentId, planId, price)
    }

    /**
     * This override, like clientAuthenticationFailed, networkNotAvailable and onErrorLoadingWebPage below, shows a generic failure without contacting the
     * server, so paymentDone stays false.
     */
    override fun someUIErrorOccurred(message: String?) {
        showPaymentResultFor(false, getString(R.string.payment_fail), getString(R.string.something_wrong))
    }

    /**
     * Logs, then reports the bundle to the server the same way onTransactionResponse does.
     */
    override fun onTransactionCancel(message: String?, savedInstanceState: Bundle?) {
        Logger.d("AddPaymentRequestKt onTransactionCancel")
        loadJobPlans("", savedInstanceState, null, true)
    }

    /**
     * Shows the same generic failure without a server call.
     */
    override fun clientAuthenticationFailed(inErrorMessage: String?) {
        showPaymentResultFor(false, getString(R.string.payment_fail), getString(R.string.something_wrong))
    }

    /**
     * Shows the same generic failure without a server call.
     */
    override fun networkNotAvailable() {
        showPaymentResultFor(false, getString(R.string.payment_fail), getString(R.string.something_wrong))

    }

    /**
     * The error code and url are ignored; only the generic failure text is shown.
     */
    override fun onErrorLoadingWebPage(errorCode: Int, message: String?, url: String?) {
        showPaymentResultFor(false, getString(R.string.payment_fail), getString(R.string.something_wrong))

    }

    /**
     * Reports BACK_PRESSED with a null bundle, so an empty JSON payload is sent and no result
     * panel appears. paymentDone still becomes true on a successful response.
     */
    override fun onBackPressedCancelTransaction() {
        Logger.d("AddPaymentRequestKt onBackPressedCancelTransaction")
        loadJobPlans("BACK_PRESSED", null, null, true)

    }

    /**
     * Adds no menu items of its own.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The home arrow goes through the same back rules, and then the item is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Checked in order: last activity opens the news feed. After a payment, RESULT_OK carries a
     * flag chosen by the button text. Select mode just finishes. An existing post asks to confirm
     * cancelling. Otherwise it finishes. Example: jobPostId 7 with no payment shows the dialog.
     * super is never called.
     */
    override fun onBackPressed() {
        if (AppUtils.isLastActivity(this)) {
            val intent = Intent(this, NewsFeedActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            AppUtils.activityChangeAnimation(this, true)

        } else if (paymentDone) {
            val intent = Intent()
            if (btnAction.text.toString().equals(getString(R.string.btn_post_your_first_ad), true)) {
                intent.putExtra("hasAddOption", true)

            } else if (btnAction.text.toString().equals(getString(R.string.btn_take_me_to_jobs), true)) {
                intent.putExtra("is_market_place", true)
            }
            setResult(Activity.RESULT_OK, intent)
            AppUtils.finishActivityWithAnimation(this)
        } else if(planSelectMode){
            AppUtils.finishActivityWithAnimation(this)
        }else {
            if (jobPostId != -1) {
                showCancelPaymentDialog()
            } else {
                AppUtils.finishActivityWithAnimation(this)
            }
        }
    }

    /**
     * Opens the job-type screen for the selected plan. Its result comes back under
     * selectJobTypeRequestCode.
     */
    private fun openSelectJobType() {
        val intent = Intent(this, ActivitySelectJobTypeKt::class.java)
        intent.putExtra("extra_plan_id", planAdapter!!.data[planAdapter!!.getSelectedPosition()].planId)
        intent.putExtra("job_post_id", jobPostId!!)
        intent.putExtra("is_tournament_edit", isTournamentEdit)
        intent.putExtra("is_upgrade_plan", false)
        startActivityForResult(intent, selectJobTypeRequestCode)
        AppUtils.activityChangeAnimation(this, true)
    }

    /**
     * Cancels in-flight calls by the same tags passed to makeApiCall, so their callbacks do not
     * touch views after the activity stops.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelCall("getJobPlanData")
        ApiClient.cancelCall("activeJobPost")
        ApiClient.cancelCall("AddPaymentRequestKt")
        ApiClient.cancelCall("getJobPlanData")
    }

    /**
     * The gateway data is parsed into a Gson object, marked TXN_SUCCESS and given TXNID set to the
     * payment id. It is then sent with isPayTm false, so the status string decides what is shown.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData) {
        Logger.d("success $razorpayPaymentId")
        Logger.d("success data " + paymentData.data.toString())
        var object1 = JsonParser().parse(paymentData.data.toString()) as JsonObject
        object1.addProperty("STATUS", "TXN_SUCCESS")
        object1.addProperty("TXNID", razorpayPaymentId)
        loadJobPlans("TXN_SUCCESS", null, object1, false)
    }

    /**
     * The same as success, but marked TXN_FAILURE with an empty TXNID. The code and response are
     * only logged.
     */
    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData) {
        Logger.d("int $code  Strig $response")
        Logger.d("Error data " + paymentData.data.toString())
        var object1 = JsonParser().parse(paymentData.data.toString()) as JsonObject
        object1.addProperty("STATUS", "TXN_FAILURE")
        object1.addProperty("TXNID", "")
        loadJobPlans("TXN_FAILURE", null, object1, false)

    }

    /**
     * Builds checkout options from string resources and the server's currency, amount and order
     * id. Email is prefilled only when non-blank, and the mobile number is always prefilled. Any
     * exception, such as a missing current user, shows an error with its message. Results arrive
     * in onPaymentSuccess or onPaymentError.
     */
    private fun startRazorpayCheckout(paytmParams: PayTmRequestParams) {
        val activity: Activity = this
        val co = Checkout()

        try {
            val user = NorviRex.getApp().currentUser
            val options = JSONObject()
            options.put("name", getString(R.string.app_company_name))
            options.put("description", getString(R.string.norvirex_pro))
            options.put("image", getString(R.string.app_logo_url))
            options.put("currency", paytmParams.currency)
            options.put("amount", paytmParams.amount)
            options.put("order_id", paytmParams.orderId)

            val prefill = JSONObject()
            prefill.put("email", if (AppUtils.isEmptyString(user!!.email)) "" else user.email)
            prefill.put("contact", user.mobile)

            options.put("prefill", prefill)
            co.open(activity, options)
        } catch (e: Exception) {
            FeatureUtils.showError(this, "Error in payment: " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Only RESULT_OK results are handled, and request code 188 is excluded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode != 188) {
            if (requestCode == selectJobTypeRequestCode) {
                // If is_upgrade_plan is true, the screen stays open: jobPostId is updated,
                // isTournamentEdit becomes jobPostId > 0, and the current selection becomes
                // selectedPlanId. Otherwise it finishes with RESULT_OK.
                if (data != null && data.hasExtra("is_upgrade_plan")) {
                    if (data.extras?.getBoolean("is_upgrade_plan", false) == true) {
                        if (data.hasExtra("job_post_id")) {
                            jobPostId = data.extras?.getInt("job_post_id", -1)
                            isTournamentEdit = (jobPostId ?: -1) > 0
                        }

                        // Example: a selection at position 1 holding planId 5 gives 5. A missing
                        // adapter or a null planId gives -1.
                        selectedPlanId = planAdapter?.data?.get(planAdapter?.getSelectedPosition() ?: 0)?.planId
                                ?: -1

                    } else {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                } else{
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            } else if (requestCode == paymentRequestCode) {
                // The payment screen's result data is passed straight back to this activity's
                // caller.
                setResult(Activity.RESULT_OK, data)
                finish()
            }

        }
    }

    /**
     * A null position does nothing. planId 0 is free and activates the post directly. Any other
     * plan builds PaymentRequestDetails and opens MakePaymentActivityKt, whose OK result finishes
     * this screen through paymentRequestCode.
     */
    private fun openPaymentForPlan(position: Int?) {
        if (position == null) {
            return
        }
        val planId = planAdapter!!.data[position].planId
        if (planId != null && planId == 0) {
            activateJobPost(jobPostId)
        } else {
            val paymentRequestKt = PaymentRequestDetails()
            paymentRequestKt.title = "Your Plan : " + planAdapter!!.data[position]?.planName
            paymentRequestKt.paymentFor = "jobs"
            paymentRequestKt.planId = planAdapter!!.data[position].planId
            // A null planPrice leaves price null rather than the string "null".
            paymentRequestKt.price = planAdapter!!.data[position].planPrice?.toString()
            paymentRequestKt.couponCode = ""
            paymentRequestKt.tagForEvent = ""
            paymentRequestKt.sellerOrJobUserId = sellerId
            paymentRequestKt.marketPlaceOrJobId = jobPostId
            val intent = Intent(this@ActivityChoosePostJobPlan, MakePaymentActivityKt::class.java)
            intent.putExtra("extra_payment_details", paymentRequestKt)
            startActivityForResult(intent, paymentRequestCode)
            AppUtils.activityChangeAnimation(this, true)
        }


    }

    /**
     * A null id does nothing. The call sends the post id, 1 and today's date. On success it starts
     * the Firebase sign-in, opens the jobs list, and finishes with RESULT_OK.
     */
    private fun activateJobPost(jobPostId: Int?) {
        if (jobPostId == null) {
            return
        }
        val call = NorviRex
                .apiClient
                .activeJobPost(AppUtils.getDeviceHeader(this), NorviRex.getApp().accessToken, jobPostId, 1, AppUtils.getCurrentDate("yyyy-MM-dd"))

        progressDialog = AppUtils.showProgress(this, true)

        ApiClient.makeApiCall("activeJobPost", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                    // On error the progress dialog is dismissed and the user stays on this screen.
                    FeatureUtils.showErrorWithTitle(this@ActivityChoosePostJobPlan, "", errorResponse.message)
                    AppUtils.dismissProgressDialog(progressDialog)
                } else {
                    Logger.d("activeJobPost " + baseResponse!!.data.toString())
                    ensureFirebaseSignIn()
                    val intent = Intent(this@ActivityChoosePostJobPlan, ActivityJobsListKt::class.java)
                    startActivity(intent)
                    setResult(Activity.RESULT_OK)
                    finish()
                    AppUtils.activityChangeAnimation(this@ActivityChoosePostJobPlan, true)
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        })

    }
}
