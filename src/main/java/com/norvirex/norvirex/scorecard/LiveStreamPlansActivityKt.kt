/*
 * Presents a landing screen of live-stream plans for a match and turns the user's choice into a
 * result, a payment flow or a contact request. On creation the screen reads the match id, overs
 * and inning from the intent, then requests landing data for the chosen language, and the callback
 * fills each section from the returned JSON. The tapped plan, the free plan and the parsed landing
 * model are kept in fields shared by the callback, the list click handler and the done button. The
 * done button acts on those fields, and a successful payment result is passed back to the caller
 * before the screen closes.
 */
package com.norvirex.norvirex.scorecard

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.faq.LiveStreamFAQsAdapter
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.MakePaymentActivityKt
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt
import com.norvirex.norvirex.model.FaqsQueAnsModel
import com.norvirex.norvirex.model.InsightVideos
import com.norvirex.norvirex.model.LiveSteamPlan
import com.norvirex.norvirex.model.LiveStreamLandingModel
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.util.AppConstants
import app.util.CricUtils
import app.util.PrefsHelper
import app.util.showBottomSuccessBar
import app.util.showBottomWarningBar
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import app.scorecard.InsightVideoPagerAdapter
import app.scorecard.LiveStreamTermsDialog
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_live_stream_plans.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen state is filled by the landing request and read later by the click handlers, so handlers
 * that fire before the first response see null models and empty lists.
 */
class LiveStreamPlansActivityKt : BaseActivity() {
    private var matchId: Int = 0
    private var overs: Int = 0
    private var planAdapter: LiveStreamPlanAdapter? = null
    private var featureAdapter: LiveStreamFeatureAdapter? = null
    /**
     * Set only by a tap in the plan list, so it stays null when the list holds a free plan,
     * because taps are ignored then.
     */
    var selectedPlan: LiveSteamPlan? = null
    /**
     * The plan whose isFreePlan equals 1; when several qualify, the last one in the array wins.
     */
    var freePlan: LiveSteamPlan? = null
    var landingModel: LiveStreamLandingModel? = null
    private var isHindi = false
    /**
     * Request code for the payment screen, matched again in onActivityResult.
     */
    val paymentRequestCode = 3
    private var currentInning: Int = 1
    /**
     * Index of the free plan in the plan array, or -1 when none has been found.
     */
    private var selectedPosition = -1
    private val helpVideos = ArrayList<InsightVideos>()
    private val needVideos = ArrayList<InsightVideos>()
    private val plans = ArrayList<LiveSteamPlan>()
    private val faqs = ArrayList<FaqsQueAnsModel>()


    /**
     * The layout must be set before readIntentExtras, because that method configures rvPlans and
     * starts the landing request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.getInstance(this)
        setContentView(R.layout.activity_live_stream_plans)


        setSupportActionBar(toolbar)
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
        }
        if (ab != null) {
            ab.setElevation(0f)
        }
        this.title = ""
        readIntentExtras()
        setupClickListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_hindi, menu)
        val itemLang = menu.findItem(R.id.action_lang)
        itemLang.isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_lang -> {
                // Flips between the two languages: the item title names the language the user can
                // switch to next, and the landing data is fetched again with the code "hn" or
                // "en".
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(R.string.english)
                    loadLandingDetail("hn")
                } else {
                    isHindi = false
                    val languageTitle = CricUtils.getSpannableString(this, getString(R.string.hindi), getString(R.string.hindi))
                    item.setTitle(languageTitle)
                    loadLandingDetail("en")
                }
                return true
            }

            android.R.id.home -> {
                onBackPressed()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Requests landing data for the current match, overs and inning in the given language, then
     * rebuilds every section from the response. Each call re-parses all sections, and the lists
     * and adapters are cleared and replaced.
     */
    fun loadLandingDetail(lang: String) {
        val progressDialog = CricUtils.showProgress(this@LiveStreamPlansActivityKt, true)
        ApiClient.enqueueCall("getLiveStreamPlansLandingDetail", NorviRex.api.getLiveStreamingLandingData(CricUtils.getDeviceId(this), NorviRex.getApp().accessToken2, overs, currentInning, matchId.toString(), lang), object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // A response that arrives after the screen started finishing is dropped before any
                // view is touched.
                if (isFinishing) {
                    return
                }
                CricUtils.hideProgress(progressDialog)
                if (err != null) {
                    Logger.d("getLiveStreamPlansLandingDetail err $err")
                    // A failed request replaces the whole page with the empty state and the
                    // server's error message.
                    showEmptyState(true, err.message)
                    return
                }
                val data = baseResponse!!.data as JsonObject
                Logger.d("getLiveStreamPlansLandingDetail JSON $data")
                try {
                    // The same JSON is read twice: Gson fills landingModel for the header, contact
                    // and payment fields, while the four sections are read straight from their raw
                    // keys.
                    val jsonObject = JSONObject(data.toString())

                    val gson = Gson()
                    landingModel = gson.fromJson(jsonObject.toString(), LiveStreamLandingModel::class.java)


                    bindExampleSection(jsonObject.optJSONObject("examples_section"))
                    bindNeedSection(jsonObject.optJSONObject("need_section"))
                    bindPlanSection(jsonObject.optJSONObject("plan_section"))
                    bindFaqSection(jsonObject.optJSONArray("faq_section"))

                    // This needs landingModel to be set and non-null; a null result throws here
                    // and is caught below, which leaves later sections unbound.
                    bindLandingHeader()

                    tvPriceTitle.text = landingModel?.premiumFeaturesContactUsSection?.getTitle()
                    tvPrice.text = landingModel?.premiumFeaturesContactUsSection?.price
                    // The link text joins the pre-text and the WhatsApp label with a space, and
                    // only the label is drawn in the win_team colour.
                    tvLinkText.text = CricUtils.getColoredSpanText(this@LiveStreamPlansActivityKt, landingModel?.premiumFeaturesContactUsSection?.buttonPreText + " " + landingModel?.premiumFeaturesContactUsSection?.whatsAppButtonText, landingModel?.premiumFeaturesContactUsSection?.whatsAppButtonText, ContextCompat.getColor(this@LiveStreamPlansActivityKt, R.color.win_team), 1f)

                    tvPriceNote.text = landingModel?.premiumFeaturesContactUsSection?.note


                    // Without a match only the contact section is shown
                    if (matchId <= 0) {
                        lnrContactUsSection.visibility = View.VISIBLE
                        lnrPlanSection.visibility = View.GONE
                        lnrStickyHeader.visibility = View.GONE
                    } else {
                        lnrContactUsSection.visibility = View.GONE
                        lnrPlanSection.visibility = View.VISIBLE
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    private fun readIntentExtras() {
        val bundle = intent.extras
        // Bundle.getInt returns 0 for a missing key, so a missing match id gives 0, which later
        // selects the contact-only layout.
        matchId = bundle?.getInt("match_id") ?: 0
        overs = bundle?.getInt("overs") ?: 0
        // This overwrites the field's default of 1, so a missing extra sends inning 0 to the
        // server.
        currentInning = bundle?.getInt("current_inning") ?: 0

        rvPlans.layoutManager = LinearLayoutManager(this)

        loadLandingDetail("en")

        try {
            Analytics.getInstance(this@LiveStreamPlansActivityKt).logEvent("ch_live_stream_plans_landing", "matchid", matchId.toString(), "userid", NorviRex.getApp().currentUser.getUserId().toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Fills the title, description and feature cards from landingModel, and builds a new card
     * adapter on each load.
     */
    private fun bindLandingHeader() {
        tvMainTitle.text = landingModel?.title
        tvDesc.text = landingModel?.description
        tvTitle2.text = landingModel?.title2
        val cards = landingModel!!.cards

        featureAdapter = LiveStreamFeatureAdapter(this, R.layout.raw_live_stream_landing, cards)
        recyclerViewCards.adapter = featureAdapter
    }

    /**
     * Parses the youtube_media array into help videos and binds them to a pager with a page
     * indicator.
     */
    private fun bindExampleSection(section: JSONObject?) {
        tvTitleExample.text = section?.optString("title")
        tvDescExample.text = Html.fromHtml(section?.optString("description"))


        helpVideos.clear()
        val gson = Gson()
        val arrCards = section?.optJSONArray("youtube_media")
        if (arrCards != null && arrCards.length() > 0) {
            for (i in 0 until arrCards.length()) {
                val obj = arrCards.get(i)
                val model = gson.fromJson(obj.toString(), InsightVideos::class.java)
                helpVideos.add(model)
            }
        }

        if (!helpVideos.isEmpty()) {
            val adapter = InsightVideoPagerAdapter(helpVideos, this@LiveStreamPlansActivityKt, true)
            pagerHelpVideos.adapter = adapter
            // A limit equal to the video count keeps every page alive, so a player is not rebuilt
            // when the user swipes back. With three videos, all three pages stay created.
            pagerHelpVideos.offscreenPageLimit = helpVideos.size

            pagerHelpVideos.clipToPadding = false
            indicatorHelpVideos.setViewPager(pagerHelpVideos)
        }

    }

    /**
     * The need cards are parsed into the same InsightVideos type as the example videos, but they
     * are shown in a vertical list.
     */
    private fun bindNeedSection(section: JSONObject?) {
        tvTitleNeed.text = section?.optString("title")
        tvDescNeed.text = Html.fromHtml(section?.optString("description"))
        needVideos.clear()
        val gson = Gson()
        val arrCards = section?.optJSONArray("cards")
        if (arrCards != null && arrCards.length() > 0) {
            for (i in 0 until arrCards.length()) {
                val obj = arrCards.get(i)
                val model = gson.fromJson(obj.toString(), InsightVideos::class.java)
                needVideos.add(model)
            }
            if (!needVideos.isEmpty()) {
                val adapter = LiveStreamNeedAdapter(this@LiveStreamPlansActivityKt, R.layout.raw_live_stream_need, needVideos)
                recyclerViewNeed.adapter = adapter
            }
        }


    }

    /**
     * Builds the plan list and marks a free plan when the server sends one. A free plan turns the
     * done button into a start-streaming action and hides the cancel button.
     */
    private fun bindPlanSection(section: JSONObject?) {
        tvTitlePlan.text = section?.optString("title")
        val desc = section?.optString("description")
        tvDescPlan.text = Html.fromHtml(desc)
        if (CricUtils.isEmptyString(desc)) {
            tvDescPlan.visibility = View.GONE
        }

        plans.clear()
        val arrPlan = section?.optJSONArray("plans")
        if (arrPlan != null && arrPlan.length() > 0) {
            val gson = Gson()
            for (i in 0 until arrPlan.length()) {
                val obj = arrPlan.get(i)
                val model = gson.fromJson(obj.toString(), LiveSteamPlan::class.java)
                // A free plan is preselected by index. For example, with plans [paid, free],
                // selectedPosition becomes 1 and the adapter shows the second row as chosen.
                if (model.isFreePlan != null && model.isFreePlan == 1) {
                    freePlan = model
                    selectedPosition = i

                    btnDone.text = getString(R.string.start_streaming_title)
                    btnCancel.visibility = View.GONE
                }
                plans.add(model)
            }

            if (!plans.isEmpty()) {
                // The final flag tells the adapter whether a free plan is present, and its
                // selection is reset to -1 before the free plan is reapplied.
                planAdapter = LiveStreamPlanAdapter(this, R.layout.raw_live_stream_plan_radio, plans, if (freePlan != null) true else false)
                planAdapter?.selectedPosition = -1
                rvPlans.adapter = planAdapter
                if (selectedPosition > -1) {
                    planAdapter?.selectPlan(selectedPosition)
                }

                rvPlans.addOnItemTouchListener(object : OnItemClickListener() {

                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View,
                                                   position: Int) {
                        // Plans can only be picked when no free plan is offered
                        if (freePlan == null && adapter != null && adapter.data.size > 0 && position >= 0) {
                            planAdapter?.selectPlan(position)
                            selectedPlan = planAdapter?.selectedPlan
                            btnDone.text = if (selectedPlan!!.isPlan != null && selectedPlan!!.isPlan == 1) getString(R.string.purchase_live_stream) else selectedPlan!!.planPrice
                        }
                    }
                })

            }
        }

        // The plan description doubles as a Pro upsell link. Logged-out users get a warning, trial
        // Pro users and non-Pro users go to the Go Pro screen, and full Pro users go to the Pro
        // landing screen.
        tvDescPlan.setOnClickListener {
            if (NorviRex.getApp().isUserLoggedOut) {
                this@LiveStreamPlansActivityKt.showBottomWarningBar(getString(R.string.please_login_msg))
            } else if (NorviRex.getApp().currentUser.getIsPro() == 1) {
                if (PrefsHelper.getInstance(this@LiveStreamPlansActivityKt, AppConstants.APP_PREF).getInteger("pref_is_trial_pro") == 1) {
                    val intent2 = Intent(this@LiveStreamPlansActivityKt, GoProActivityKt::class.java)
                    intent2.putExtra("pro_from_tag", "LIVE_STREAM_LANDING")
                    intent2.putExtra("isProFromType", "match")
                    intent2.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.getUserId())
                    startActivity(intent2)
                    CricUtils.applyActivityTransition(this@LiveStreamPlansActivityKt, true)
                } else {
                    val intent2 = Intent(this@LiveStreamPlansActivityKt, ProLandingScreenActivityKt::class.java)
                    intent2.putExtra("pro_from_tag", "LIVE_STREAM_LANDING")
                    // The upgrade flag is true only when the current plan type is exactly
                    // "monthly".
                    intent2.putExtra("is_upgrade_plan", NorviRex.getApp().currentUser.getProPlanType().equals("monthly"))
                    intent2.putExtra("playerId", NorviRex.getApp().currentUser.getUserId())
                    startActivity(intent2)
                    CricUtils.applyActivityTransition(this@LiveStreamPlansActivityKt, true)
                }
            } else {
                val intent2 = Intent(this@LiveStreamPlansActivityKt, GoProActivityKt::class.java)
                intent2.putExtra("pro_from_tag", "LIVE_STREAM_LANDING")
                intent2.putExtra("isProFromType", "match")
                intent2.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.getUserId())
                startActivity(intent2)
                CricUtils.applyActivityTransition(this@LiveStreamPlansActivityKt, true)
            }
        }
    }

    /**
     * The FAQ title is set only when the array has entries, so an empty or missing faq_section
     * leaves the heading unchanged.
     */
    private fun bindFaqSection(arrFaq: JSONArray?) {
        faqs.clear()
        if (arrFaq != null && arrFaq.length() > 0) {
            tvTitleFaq.text = getString(R.string.faq_title)
            for (i in 0 until arrFaq.length()) {
                val objFaq = arrFaq.optJSONObject(i)
                faqs.add(FaqsQueAnsModel(objFaq))
            }

            val adapter = LiveStreamFAQsAdapter(faqs)
            recyclerViewFaq.adapter = adapter
        }
    }

    /**
     * Turns the "terms and conditions" text inside tvTermOfService into a link that opens the
     * terms dialog with the current landing model.
     */
    private fun setupTermsSpan() {
        val termsSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val insightTermsDialog = LiveStreamTermsDialog()
                val bundle = Bundle()
                bundle.putParcelable("extra_live_streaming_data", landingModel)
                insightTermsDialog.arguments = bundle
                insightTermsDialog.show(supportFragmentManager, "")
            }
        }

        CricUtils.makeLinks(tvTermOfService, arrayOf(getString(R.string.terms_conditions)),
                arrayOf<ClickableSpan>(termsSpan))
    }

    /**
     * Wires all the controls. The done button needs the terms box to be ticked, then picks its
     * action from the tapped plan, the free plan, or neither.
     */
    private fun setupClickListeners() {
        btnDone.setOnClickListener {
            if (!cbTerms.isChecked) {
                showBottomWarningBar(getString(R.string.error_term_condition))
            } else {
                if (selectedPlan != null) {
                    // A tapped plan whose isPlan is not 1 cannot be bought in the app. The user is
                    // sent to WhatsApp, or to the dialer when WhatsApp cannot be opened, and the
                    // click event is logged either way.
                    if (selectedPlan!!.isPlan == null || selectedPlan!!.isPlan != 1) {

                        if (!CricUtils.openWhatsApp(this, landingModel?.premiumFeaturesContactUsSection?.getWhatsAppContactMessage(), landingModel?.premiumFeaturesContactUsSection?.getWhatsAppContactNumber())) {
                            try {
                                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + landingModel?.contactNumber))
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                showBottomSuccessBar(getString(R.string.error_device_not_supported))
                            }
                        }

                        try {
                            Analytics.getInstance(this@LiveStreamPlansActivityKt).logEvent("ch_live_stream_call_now_click", "userid", NorviRex.getApp().currentUser.getUserId().toString(), "matchid", matchId.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } else {
                        // Both the plan id and the price must be non-null here, or this line
                        // throws.
                        startPayment(selectedPlan!!.planId!!, selectedPlan!!.planPrice!!)
                    }
                } else if (freePlan != null) {
                    val resultIntent = Intent()
                    resultIntent.putExtra("extra_transaction_id", freePlan!!.transactionId)
                    resultIntent.putExtra("extra_is_start_streaming", true)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                } else {
                    showBottomSuccessBar(getString(R.string.error_select_plan))
                }
            }

        }

        // The done button looks enabled only while the terms box is ticked, but it stays clickable
        // and shows a warning when the box is unticked.
        cbTerms!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                btnDone.setBackgroundResource(R.drawable.ripple_btn_save_corner)
            } else {
                btnDone.setBackgroundResource(R.drawable.ripple_btn_from_grey_corner)
            }
        }

        btnCancel.setOnClickListener {
            finish()
        }

        setupTermsSpan()

        ivBack.setOnClickListener {
            onBackPressed()
        }

        // Show the sticky header once the app bar has scrolled away
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // The offset i is zero or negative while the bar collapses. For example, an offset of
            // -40 exceeds 20 in magnitude, so the sticky header appears when a match is present.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                if (Math.abs(i) > 20) {
                    lnrStickyHeader.visibility = if (matchId > 0) View.VISIBLE else View.GONE
                } else {
                    lnrStickyHeader.visibility = View.GONE
                }
            }
        })

        btnViewPlans.setOnClickListener {

            if (matchId > 0) {
                // The scroll target is the top of the button's grandparent plus the button's own
                // top, which gives its position inside the scroll content when it sits two levels
                // deep. A grandparent top of 1200 and a button top of 80 scroll to 1280.
                val height = (btnDone.parent.parent as View).top + btnDone.top
                nestedScrollView.smoothScrollTo(0, height)
            } else {

                // Without a match, the plan area is hidden, so the scroll goes to the need section
                // instead.
                val height = (layNeed.parent.parent as View).top + layNeed.top
                nestedScrollView.smoothScrollTo(0, height)
            }

        }

        btnViewPlans2.setOnClickListener {
            btnViewPlans.callOnClick()
        }

        tvLinkText.setOnClickListener {
            if (!CricUtils.openWhatsApp(this, landingModel?.premiumFeaturesContactUsSection?.getWhatsAppContactMessage(), landingModel?.premiumFeaturesContactUsSection?.getWhatsAppContactNumber())) {
                try {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + landingModel?.contactNumber))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    showBottomSuccessBar(getString(R.string.error_device_not_supported))
                }
            }

            try {
                Analytics.getInstance(this@LiveStreamPlansActivityKt).logEvent("ch_live_stream_call_now_click", "userid", NorviRex.getApp().currentUser.getUserId().toString(), "matchid", matchId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Logs the pay click and then either shows the server's payment-disabled message or opens the
     * payment screen for a result.
     */
    private fun startPayment(planId: Int, price: String) {

        try {
            Analytics.getInstance(this).logEvent("ch_live_stream_pay_now_button_click", "price", price)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Payment is blocked only when isEnableForPayment is exactly 0. A null value lets payment
        // go ahead.
        if (landingModel?.isEnableForPayment != null && landingModel?.isEnableForPayment == 0) {
            if (landingModel != null) {
                if (landingModel?.errorMessage != null)
                    showBottomSuccessBar(landingModel?.errorMessage!!)
            }
        } else {
            // The event names set here are carried to the payment screen inside the request
            // details.
            val paymentRequestDetails = PaymentRequestDetails()
            paymentRequestDetails.title = getString(R.string.title_live_stream_payment)
            paymentRequestDetails.setPaymentFor("LIVE_STREAM")
            paymentRequestDetails.planId = planId
            paymentRequestDetails.price = price
            paymentRequestDetails.couponCode = ""
            paymentRequestDetails.tagForEvent = "LIVE_STREAM"
            paymentRequestDetails.paymentSuccessFullEventName = "ch_live_stream_purchase_successful"
            paymentRequestDetails.paymentCancelEventName = "ch_live_stream_cancel_payment"
            paymentRequestDetails.paymentGatewaySelectionEventName = "ch_live_stream_payment_gateway"

            val intent = Intent(this@LiveStreamPlansActivityKt, MakePaymentActivityKt::class.java)
            intent.putExtra("extra_payment_details", paymentRequestDetails)
            intent.putExtra("match_id", matchId)

            startActivityForResult(intent, paymentRequestCode)
            CricUtils.applyActivityTransition(this, true)
        }

    }

    /**
     * Switches between the main content and the empty state, and sets the empty state's image and
     * message when shown.
     */
    fun showEmptyState(visibility: Boolean, message: String?) {
        if (!visibility) {
            viewEmpty.visibility = View.GONE
            layMain.visibility = View.VISIBLE
        } else {
            layMain.visibility = View.GONE
            viewEmpty.visibility = View.VISIBLE
            viewEmpty.findViewById<View>(R.id.tvTitle).visibility = View.GONE
            try {
                // An OutOfMemoryError while decoding the image is caught, so the message is still
                // shown without the image.
                ivImage.setImageResource(R.drawable.ic_stream_blank_state_icon)
            } catch (e1: OutOfMemoryError) {
                e1.printStackTrace()
            }

            tvDetail.text = message
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful payment result is forwarded to this screen's caller before closing, so
        // a cancelled payment leaves the user on the plans page.
        if (resultCode == Activity.RESULT_OK && requestCode == paymentRequestCode) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * Back simply finishes the screen without setting a result, so the caller receives the default
     * canceled result.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onStop() {
        ApiClient.cancelCall("getInsightsWhatYouGetData")
        super.onStop()
    }

}
