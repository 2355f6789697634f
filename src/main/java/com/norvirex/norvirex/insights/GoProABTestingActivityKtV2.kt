/*
 * Shows the Pro purchase landing page and hands the chosen plan to the payment screen. On create
 * it rejects users who are not signed in, sends users who are already Pro to the upgrade screen,
 * reads launch extras and requests the screen data. The response is parsed with Gson into one
 * model that fills an auto-scrolling banner strip, plan buttons, plan cards, a feature grid,
 * testimonials and videos. Taps on any plan list set the same index in all three plan adapters and
 * rebind the plan header. A RESULT_OK from any child started with this screen's request code
 * finishes it with RESULT_OK.
 */
package com.norvirex.norvirex.insights

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.InsightVideos
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.ProMainABTesting
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.model.Testimonials
import com.norvirex.norvirex.user.LimitedOfferListActivityKt
import com.norvirex.norvirex.user.ProLearnMoreABTestingActivityKt
import com.norvirex.norvirex.user.adapter.ProFeaturesAbTestingAdapter
import com.norvirex.norvirex.user.adapter.ProPlanAdapter
import com.norvirex.norvirex.user.adapter.ProPlanButtonsAdapter
import com.norvirex.norvirex.user.adapter.ProPlanFeaturesGridAdapter
import com.norvirex.norvirex.user.ActivityChooseProPlan
import app.util.AppUtils
import app.util.FeatureUtils
import app.core.common.view.PagerTransformer
import app.core.common.text.style.CustomTypefaceSpan
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_go_pro_ab_testing_v2.*

class GoProABTestingActivityKtV2 : BaseActivity() {

    // Shown before each screen-data request and dismissed in both the error and the success branch
    // of its callback.
    var progressDialog: Dialog? = null
    // Created in the response callback and null until then, so the auto-scroll runnable and the
    // banner click handler reach it only through safe calls.
    var featuresAdapter: ProFeaturesAbTestingAdapter? = null
    var planFeaturesGridAdapter: ProPlanFeaturesGridAdapter? = null
    // Its selectedPosition decides which plan the payment button pays for.
    var planAdapter: ProPlanAdapter? = null
    var planButtonsAdapter: ProPlanButtonsAdapter? = null


    // Tracks which language the last toggle requested, so the menu item can flip between "hn" and
    // "en".
    private var isHindi = false
    // Value 1 sends the user to the upgrade screen instead of this page.
    private var proStatus = 0
    // Created in a field initializer, so it is bound to the main thread's looper; it posts the
    // banner auto-scroll ticks.
    val handler = Handler()
    // Stays null until the first successful response, and a later reload does not start a second
    // runnable while this one is set.
    var scrollRunnable: Runnable? = null
    // Filled from remote config in the response callback before bindPlanItem runs, so the first
    // plan binding already uses the right mode.
    var showContinueButton = false
    // One request code is shared by the payment, learn-more and limited-offer screens, so a
    // RESULT_OK from any of them closes this screen.
    private val requestCode = 561
    // Sent as the planAmount parameter of the payment-button analytics event.
    private var planAmount = ""
    // Read from the "pro_from_tag" extra, logged with analytics events and passed on in the
    // payment details.
    private var tagForEvent = ""
    // Read from the "insights_promo_code" extra and passed on in the payment details.
    private var couponCode = ""
    // Stays -1 when no "isProFromTypeId" extra is given; sent to the screen-data request as is.
    private var proFromTypeId = -1
    // A blank value is sent as "player"; any other value is sent upper-cased.
    private var proFromType = ""
    // Replaced as a whole by each parsed response, so a language reload swaps every section's data
    // at once.
    var proMainData: ProMainABTesting? = ProMainABTesting()

    // The steps run in a fixed order: the link defaults are written into the intent first, then
    // the user checks run, and only then are extras read, data requested and listeners attached.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When launched from a link containing "pro-landing.in", missing extras get defaults: type
        // "player", and, for a logged-in user, that user's id. They are written into the intent so
        // applyIntentExtras reads them like normal extras.
        if (intent.data != null && intent.data.toString().contains("pro-landing.in")) {
            if (!intent.hasExtra("isProFromType")) {
                intent.putExtra("isProFromType", "player")
            }
            if (!intent.hasExtra("isProFromTypeId")) {
                if (!NorviRex.getApp().isUserLoggedOut) {
                    intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
                }
            }
        }

        setContentView(R.layout.activity_go_pro_ab_testing_v2)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        getSupportActionBar()?.elevation = 0f


        // Goes through the setTitle override below, which applies the custom typeface because the
        // action bar is already set.
        title = getString(R.string.norvirex_pro)
        // Without a current user the screen finishes before any view binding or request.
        if (NorviRex.getApp().currentUser == null) {
            AppUtils.showToast(this, getString(R.string.login_or_try_again), 3, true)
            finish()
            return
        }

        // A Pro user is forwarded to the plan screen with is_upgrade_plan set, and this screen
        // closes.
        proStatus = NorviRex.getApp().currentUser.isPro
        if (proStatus == 1) {
            val intent = Intent(this, ActivityChooseProPlan::class.java)
            intent.putExtra("is_upgrade_plan", true)
            startActivity(intent)
            finish()
            return
        }

        // Must come before loadProScreenData, because the request uses proFromType and
        // proFromTypeId. The first load passes false, so the payment section stays hidden until
        // the response arrives.
        applyIntentExtras()
        loadProScreenData("en", false)
        setupListeners()
        invalidateOptionsMenu()

        // An analytics failure is only printed and does not stop the screen.
        try {
            Analytics.getInstance(this).logEvent("ch_pro_landing_page_visit", "source", tagForEvent)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    // Inflates the menu with the language item and forces that item visible.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val itemLang = menu.findItem(R.id.action_lang)
        itemLang.isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending auto-scroll tick so the runnable stops posting after the activity is
        // destroyed.
        handler.removeCallbacks(scrollRunnable)
    }

    override fun onBackPressed() {
        // Back reports RESULT_OK to the caller even when nothing was bought.
        setResult(RESULT_OK)
        AppUtils.finishActivity(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow behaves like back and also returns RESULT_OK.
            android.R.id.home -> {
                setResult(RESULT_OK)
                AppUtils.finishActivity(this)
            }

            // The first tap switches to Hindi and requests "hn", and the item then shows
            // "English"; the next tap restores the Hindi label and requests "en". Both calls pass
            // true, so the payment section stays visible while reloading.
            R.id.action_lang -> {
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(R.string.english)
                    loadProScreenData("hn", true)
                } else {
                    isHindi = false
                    val titleLang = AppUtils.getSpanText(
                        this,
                        getString(R.string.hindi),
                        getString(R.string.hindi)
                    )
                    item.title = titleLang!!
                    loadProScreenData("en", true)
                }
            }

            else -> return super.onOptionsItemSelected(item)
        }
        // Reached only for the up arrow and the language item; other items went to super.
        return true
    }

    override fun onStop() {
        // Cancels the in-flight screen request by the same tag it was enqueued with, so its
        // callback does not touch views after the screen stops.
        ApiClient.cancel("getPurchaseProScreenData")
        ApiClient.cancel("get-pro-personalized-insights")
        super.onStop()
    }

    // Spans the whole title with the Roboto Slab typeface and hands it to the action bar; without
    // an action bar the plain title goes to the default handler.
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val spannableTitle = SpannableString(title)
            spannableTitle.setSpan(
                CustomTypefaceSpan(this, getString(R.string.font_roboto_slab_regular)),
                0,
                spannableTitle.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = spannableTitle
            AppUtils.applyActionBarTitle(spannableTitle.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    // Copies launch extras into fields, keeping the defaults when an extra is absent, and prepares
    // the plan section state used by the scroll listener.
    private fun applyIntentExtras() {
        nestedScrollView.fullScroll(0)
        if (intent.hasExtra("isProFromType")) {
            proFromType = intent.extras?.getString("isProFromType", "player") ?: "player"
        }
        if (intent.hasExtra("isProFromTypeId")) {
            proFromTypeId = intent.extras?.getInt("isProFromTypeId", -1) ?: -1
        }
        if (intent.hasExtra("pro_from_tag")) {
            tagForEvent = intent.extras?.getString("pro_from_tag").toString()
        }
        if (intent.hasExtra("insights_promo_code")) {
            couponCode = intent.extras?.getString("insights_promo_code").toString()
        }
        // The plan cards scroll with the outer nested scroll view instead of on their own.
        recyclerViewPlan.isNestedScrollingEnabled = false
        // Tag 1 marks the plan details as not yet fully shown
        lnrPlanDetails.tag = 1
        btnMakePayment.visibility = View.VISIBLE
    }

    // Returns at once for a logged-out user. Otherwise it shows the progress dialog and enqueues
    // the request under the tag that onStop cancels; the callback then rebuilds every section from
    // the new model.
    private fun loadProScreenData(language: String, isLangChanged: Boolean) {
        if (NorviRex.getApp().isUserLoggedOut) {
            return
        }

        // The first load hides the payment section until data arrives; a language reload keeps it
        // on screen.
        lnrPayment.visibility = if (isLangChanged) View.VISIBLE else View.GONE

        val call = NorviRex.api.getPurchaseProScreenDataVersionFour(
            AppUtils.getRequestHeader(this),
            NorviRex.getApp().accessToken2,
            if (proFromType.isBlank()) "player" else proFromType.toUpperCase(),
            proFromTypeId,
            language
        )

        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("getPurchaseProScreenData", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                if (err != null) {
                    com.orhanobut.logger.Logger.d("err $err")
                    FeatureUtils.showBottomSuccessBar(this@GoProABTestingActivityKtV2, err.message)
                    AppUtils.dismissDialog(progressDialog)
                    return
                }

                // The response is read twice: Gson builds the model, and the footer button text
                // and wing image URL come straight from the raw JSON.
                val json = baseResponse!!.jsonObject
                com.orhanobut.logger.Logger.d("getPurchaseProScreenData $json")

                val gson = Gson()
                proMainData = gson.fromJson(json.toString(), ProMainABTesting::class.java)

                btnBecomePro.text = json.optString("footer_button_text")
                AppUtils.loadImage(
                    this@GoProABTestingActivityKtV2,
                    json.optString("wings_norvirex_media"),
                    ivWing,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )

                val remoteConfig = AppUtils.getRemoteConfig()

                // Only the exact value "continue" turns on continue mode; any other value keeps
                // the trimmed-price layout in bindPlanItem.
                showContinueButton = remoteConfig.getString("pro_landing_buton").equals("continue")

                // A null or blank text hides the whole block. With text present, the image view is
                // shown, but it is loaded only when an image URL is also present.
                if (proMainData?.todayProText.isNullOrBlank()) {
                    imgTodayProImage.visibility = View.GONE
                    tvTodayProText.visibility = View.GONE
                } else {
                    imgTodayProImage.visibility = View.VISIBLE
                    tvTodayProText.visibility = View.VISIBLE

                    tvTodayProText.text = Html.fromHtml(proMainData?.todayProText)

                    if (!proMainData?.todayProImage.isNullOrBlank()) {
                        AppUtils.loadImage(
                            this@GoProABTestingActivityKtV2,
                            proMainData?.todayProImage,
                            imgTodayProImage,
                            true,
                            true,
                            -1,
                            false,
                            null,
                            "",
                            ""
                        )
                    }
                }

                // Top Banner
                val layoutManagerTopBanner =
                    object : LinearLayoutManager(this@GoProABTestingActivityKtV2) {
                        // Slows banner scrolling: speed per pixel is 1500 ms per inch divided by
                        // the screen dpi. At 480 dpi that gives 3.125 ms per pixel, so a 1080 px
                        // move takes about 3375 ms.
                        override fun smoothScrollToPosition(
                            recyclerView: RecyclerView?,
                            state: RecyclerView.State?,
                            position: Int
                        ) {
                            val smoothScroller = object :
                                LinearSmoothScroller(this@GoProABTestingActivityKtV2) {
                                private val MILLISECONDS_PER_INCH = 1500f

                                override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
                                }
                            }

                            smoothScroller.targetPosition = position
                            startSmoothScroll(smoothScroller)
                        }
                    }
                layoutManagerTopBanner.orientation = LinearLayoutManager.HORIZONTAL
                recyclerTopBanners.layoutManager = layoutManagerTopBanner
                // The feature list is asserted non-null, so a response without it throws here.
                featuresAdapter =
                    ProFeaturesAbTestingAdapter(
                        this@GoProABTestingActivityKtV2,
                        R.layout.raw_go_pro_featurs_ab_testing,
                        proMainData?.features!!
                    )
                recyclerTopBanners.adapter = featuresAdapter

                // Starts auto-scroll only once per activity; a language reload keeps the runnable
                // already running.
                if (scrollRunnable == null) {
                    startAutoScroll()
                }

                //Available Plans
                if (proMainData?.proAvailablePlans?.plans?.isNotEmpty()!!) {
                    tvAvailablePlanTitle.text = proMainData?.proAvailablePlans?.title

                    val isPlanSelected = proMainData?.proAvailablePlans?.plans!!.size > 1

                    planButtonsAdapter = ProPlanButtonsAdapter(
                        R.layout.raw_pro_plan_buttons_item,
                        proMainData?.proAvailablePlans?.plans!!
                    )
                    planButtonsAdapter?.setDefaultSelection(if (isPlanSelected) 1 else 0)
                    recyclerViewAvailablePlans.adapter = planButtonsAdapter
                }

                //Plans
                if (proMainData?.proPlanData?.plans?.isNotEmpty()!!) {

                    // One column per plan puts every plan card in a single row.
                    recyclerViewPlan.layoutManager = GridLayoutManager(
                        this@GoProABTestingActivityKtV2,
                        proMainData?.proPlanData?.plans?.size ?: 3
                    )

                    // Uses the same index rule as the plan buttons so both lists start on the same
                    // plan, then binds that plan into the header.
                    val isPlanSelected = proMainData?.proPlanData?.plans!!.size > 1
                    val selectedIndex = if (isPlanSelected) 1 else 0

                    planAdapter = ProPlanAdapter(
                        R.layout.raw_pro_plan_item,
                        proMainData?.proPlanData?.plans!!, false
                    )
                    planAdapter?.setDefaultSelection(selectedIndex)
                    recyclerViewPlan.adapter = planAdapter

                    val item = proMainData?.proPlanData?.plans?.get(selectedIndex)
                    bindPlanItem(item)

                    // The grid starts on the plan card adapter's selection, or -1 when that
                    // adapter is missing.
                    if (proMainData?.proPlanData?.featuresList?.isNotEmpty()!!) {
                        planFeaturesGridAdapter = ProPlanFeaturesGridAdapter(
                            R.layout.raw_pro_plan_feature_grid_item,
                            proMainData?.proPlanData?.featuresList!!,
                            proMainData?.proPlanData?.plans!!
                        )
                        planFeaturesGridAdapter?.setDefaultSelection(
                            planAdapter?.selectedPosition ?: -1
                        )
                        recyclerViewPlanGrid.adapter = planFeaturesGridAdapter
                    }

                }

                bindTestimonials()
                bindVideos()

                // The payment section becomes visible only after all sections are bound, and then
                // the dialog closes.
                lnrPayment.visibility = View.VISIBLE
                AppUtils.dismissDialog(progressDialog)
            }
        })
    }

    // Fills the plan header from one plan. In the default mode the price is cut at its first space
    // ("499 per year" becomes "499"), and the button text gets the plan type with underscores
    // turned into " + " ("ANNUM_TSHIRT" becomes "ANNUM + TSHIRT"). The note is hidden when empty.
    private fun bindPlanItem(item: ProPlanItem?) {

        tvPlanName.text = item?.title
        AppUtils.loadImage(
            this@GoProABTestingActivityKtV2,
            item?.icon,
            ivPlanIcon,
            true,
            true,
            -1,
            false,
            null, "", ""
        )
        tvPlanPrice.text = item?.price

        if (!showContinueButton) {

            tvPlanPrice.text = item?.price.toString().split(" ")[0]

            btnMakePayment.text =
                getString(R.string.continue_with_plan, item?.planType?.replace("_", " + "))

            tvPlanWiseNote.text = Html.fromHtml(item?.note)
            tvPlanWiseNote.visibility = if (item?.note.isNullOrEmpty()) {
                View.GONE
            } else
                View.VISIBLE
        } else {

            tvPlanPrice.text = item?.price
        }
    }

    // Hides the video section when the list is null or empty. Otherwise every page stays in memory
    // (the offscreen limit equals the list size), and 30 dp side padding with clipToPadding off
    // lets the neighbouring pages show at the edges.
    private fun bindVideos() {
        val videoList = proMainData?.cricInsightVideo?.videos
        tvVideoTitle.text = proMainData?.cricInsightVideo?.headerTitle
        if (videoList.isNullOrEmpty()) {
            lnrVideos.visibility = View.GONE
        } else {
            lnrVideos.visibility = View.VISIBLE
            pagerVideos.adapter = VideosPagerAdapter(videoList)
            pagerVideos.offscreenPageLimit = videoList.size
            pagerVideos.clipToPadding = false
            indicatorVideos.setViewPager(pagerVideos)
            pagerVideos.setPadding(
                (AppUtils.getDisplayDensity(this) * 30).toInt(),
                0,
                (AppUtils.getDisplayDensity(this) * 30).toInt(),
                0
            )
            pagerVideos.setPageTransformer(false, PagerTransformer(this, false))
        }
    }

    // Same setup as bindVideos, for the testimonial pager and its indicator.
    private fun bindTestimonials() {
        val listTestimonial = proMainData?.cricTestimonials?.testimonials
        tvTestimonialTitle.text = proMainData?.cricTestimonials?.headerTitle
        if (listTestimonial.isNullOrEmpty()) {
            lnrTestimonial.visibility = View.GONE
        } else {
            lnrTestimonial.visibility = View.VISIBLE
            pagerTestimonial.adapter = TestimonialsPagerAdapter(listTestimonial)
            pagerTestimonial.offscreenPageLimit = listTestimonial.size
            pagerTestimonial.clipToPadding = false
            indicator.setViewPager(pagerTestimonial)
            pagerTestimonial.setPadding(
                (AppUtils.getDisplayDensity(this) * 30).toInt(),
                0,
                (AppUtils.getDisplayDensity(this) * 30).toInt(),
                0
            )
            pagerTestimonial.setPageTransformer(false, PagerTransformer(this, false))
        }
    }

    // Does nothing when no plan is selected. Otherwise it logs the click and opens the payment
    // screen for a result under the shared request code.
    private fun startPayment(item: ProPlanItem?) {

        if (item == null) {
            return
        }

        try {
            Analytics.getInstance(this).logEvent(
                "ch_pro_red_landing_button_click",
                "planAmount", planAmount, "source", tagForEvent
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val paymentRequestDetails = PaymentRequestDetails()
        paymentRequestDetails.run {
            // For the ANNUM_TSHIRT type the payment title becomes "ANNUM + TSHIRT"; every other
            // type uses the plan's own title.
            title = if (item.planType.equals("ANNUM_TSHIRT"))
                                    item.planType?.replace("_"," + ")
                                else
                                    item.title
            paymentFor = "go_pro"
            planNote = item.note
            planId = item.planId
            // Charges actualPrice, not the display price string shown in the header.
            price = item.actualPrice
            // Qualified with the activity because inside run the payment details' own couponCode
            // and tagForEvent properties would shadow the fields.
            couponCode = this@GoProABTestingActivityKtV2.couponCode
            tagForEvent = this@GoProABTestingActivityKtV2.tagForEvent
            // The event names are handed over so the payment screen logs its outcomes under this
            // landing page's names.
            paymentSuccessFullEventName = "ch_pro_red_purchase_successful"
            paymentCancelEventName = "ch_pro_red_cancel_subscription"
            paymentGatewaySelectionEventName = "ch_pro_red_payment_gateway"
        }

        val i = Intent(this, MakePaymentActivityKt::class.java)
        i.putExtra("extra_payment_details", paymentRequestDetails)
        startActivityForResult(i, requestCode)

        AppUtils.animateActivityTransition(this, true)

    }

    // The tick scrolls to the current position, then advances it. The counter lives in the
    // closure, so it keeps counting across ticks. Example with 5 banners: the ticks scroll to 0,
    // 1, 2, 3; after the fourth tick the position is 4, which equals size minus 1, so the adapter
    // is refreshed. The first tick comes 2000 ms after start, then one every 2000 ms until the
    // activity is finishing.
    fun startAutoScroll() {
        var position = 0
        scrollRunnable = object : Runnable {
            override fun run() {
                recyclerTopBanners?.smoothScrollToPosition(position++)

                if (featuresAdapter != null && position == featuresAdapter?.data?.size?.minus(1)) {
                    featuresAdapter?.notifyDataSetChanged()
                }
                if (!isFinishing) {
                    handler.postDelayed(this, 2000)
                } else {
                    handler.removeCallbacks(scrollRunnable)
                }
            }
        }
        handler.postDelayed(scrollRunnable, 2000)
    }

    private fun setupListeners() {

        // Opens the terms page built from a fixed host and a path from string resources, then logs
        // the click.
        tvTermAndCondition.setOnClickListener {
            openUrl("https://" + "sportsapp.example" + getString(R.string.term_of_service_url))
            try {
                Analytics.getInstance(this)
                    .logEvent("ch_pro_red_tnc_click")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        tvFaqs.setOnClickListener {
            startActivity(Intent(this, InsightsFaqsActivity::class.java))
            AppUtils.animateActivityTransition(this, true)
            try {
                Analytics.getInstance(this)
                    .logEvent("ch_pro_red_faq_click")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        // The wing image and the footer button both animate the page down to the plan details.
        ivWing.setOnClickListener {
            scrollToPlanDetails(lnrPlanDetails)
            try {
                Analytics.getInstance(this).logEvent("ch_pro_red_landing_help_cricketers_pro")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        btnBecomePro.setOnClickListener {
            scrollToPlanDetails(lnrPlanDetails)
            try {
                Analytics.getInstance(this)
                    .logEvent("ch_pro_red_become_a_pro_bottom")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Reveals the payment button once the plan details have been fully visible.
        // isViewFullyVisible resets the tag, so this fires only the first time.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            nestedScrollView.getHitRect(scrollBounds)
            if (isViewFullyVisible(lnrPlanDetails)) {
                btnMakePayment.visibility = View.VISIBLE
            }
        }

        btnMakePayment.setOnClickListener {
            // With no plan adapter yet, the item is null and startPayment returns without acting.
            val item = planAdapter?.selectedPosition?.let { position ->
                planAdapter?.data?.get(position)
            }

            startPayment(item)
        }

        // Banner cards of type CRICINSIGHTS open the learn-more screen and THIRD_PARTY_OFFER opens
        // limited offers, whether the card or its btnAction child is tapped; other types do
        // nothing.
        recyclerTopBanners.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                val featuresItem = featuresAdapter?.data?.get(position)
                if (featuresItem?.cardType.equals("CRICINSIGHTS")) {
                    openProLearnMore()
                } else if (featuresItem?.cardType.equals("THIRD_PARTY_OFFER")) {
                    openLimitedOffers()
                }
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                if (view != null && view.id == R.id.btnAction) {
                    val featuresItem = featuresAdapter?.data?.get(position)
                    if (featuresItem?.cardType.equals("CRICINSIGHTS")) {
                        openProLearnMore()
                    } else if (featuresItem?.cardType.equals("THIRD_PARTY_OFFER")) {
                        openLimitedOffers()
                    }
                }
            }
        })

        // A tap on a plan button sets the same index on all three plan adapters and rebinds the
        // header. The index is used on proPlanData.plans, so the button list and the plan list
        // must be in the same order.
        recyclerViewAvailablePlans.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                planButtonsAdapter?.selectedPosition = position
                planAdapter?.selectedPosition = position
                planFeaturesGridAdapter?.selectedPosition = position
                val item = proMainData?.proPlanData!!.plans?.get(position)
                bindPlanItem(item)
            }
        })

        // Same syncing as the plan buttons, started from a plan card.
        recyclerViewPlan.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                planButtonsAdapter?.selectedPosition = position
                planAdapter?.selectedPosition = position
                planFeaturesGridAdapter?.selectedPosition = position
                val item = proMainData?.proPlanData!!.plans?.get(position)
                bindPlanItem(item)
            }
        })

        // Taps on a grid row itself do nothing; only its child columns select a plan.
        recyclerViewPlanGrid.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // Columns lnrRawOne, lnrRawTwo and lnrRawThree map to plans 0, 1 and 2; any other
                // view gives -1 and is ignored.
                val planIndex = when (view?.id) {
                    R.id.lnrRawOne -> 0
                    R.id.lnrRawTwo -> 1
                    R.id.lnrRawThree -> 2
                    else -> -1
                }
                if (planIndex >= 0) {
                    planButtonsAdapter?.selectedPosition = planIndex
                    planAdapter?.selectedPosition = planIndex
                    planFeaturesGridAdapter?.selectedPosition = planIndex
                    val item = proMainData?.proPlanData!!.plans?.get(planIndex)
                    bindPlanItem(item)
                }
            }

        })

    }

    // Uses the shared request code, so a RESULT_OK from learn-more also closes this screen.
    fun openProLearnMore() {
        val intent = Intent(this, ProLearnMoreABTestingActivityKt::class.java)
        intent.putExtra("extra_hide_go_pro", false)
        startActivityForResult(intent, requestCode)
        AppUtils.animateActivityTransition(this, true)
    }

    fun openLimitedOffers() {
        val intent = Intent(this, LimitedOfferListActivityKt::class.java)
        intent.putExtra("extra_hide_go_pro", false)
        intent.putExtra("isFromSource", "pro landing")
        startActivityForResult(intent, requestCode)
        AppUtils.animateActivityTransition(this, true)
    }

    // A RESULT_OK from any child started with this screen's request code passes that child's data
    // up and finishes this screen.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            setResult(RESULT_OK, data)
            finish()
        }
    }

    // Returns true once: only while the tag is 1 and the visible part is at least as tall as the
    // view. It then sets the tag to 0, so later calls return false. The tag must hold an Int, as
    // applyIntentExtras sets it.
    private fun isViewFullyVisible(view: View?): Boolean {
        if (view != null) {
            val rect = Rect()
            if (view.getLocalVisibleRect(rect) && view.tag != null) {
                if (view.tag as Int == 1 && rect.height() >= view.height) {
                    view.tag = 0
                    view.visibility = View.VISIBLE
                    return true
                }
            }
        }
        return false
    }

    // Waits 300 ms, then animates the scroll view so the target's top reaches the top over 1000
    // ms. It posts on a new local Handler, so the removeCallbacks in onDestroy does not cancel it.
    private fun scrollToPlanDetails(targetView: View) {
        val handler = Handler()
        handler.postDelayed({
            com.orhanobut.logger.Logger.d("CALLED ")
            val bottomCurve = app.anim.scroll.ScrollAnimator.of(nestedScrollView)
            bottomCurve.scrollY(targetView.top)
            val animator = bottomCurve.create()

            val animatorSet = AnimatorSet()
            animatorSet.play(animator)
            animatorSet.duration = 1000
            animatorSet.start()

        }, 300)
    }

    // Builds one page per testimonial and returns that view as the page key, which is why
    // isViewFromObject compares by identity and destroyItem removes the same object.
    inner class TestimonialsPagerAdapter(var items: List<Testimonials>?) :
        PagerAdapter() {

        override fun getCount(): Int = items!!.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View = LayoutInflater.from(this@GoProABTestingActivityKtV2)
                .inflate(R.layout.raw_testimonial, container, false)

            val imgPlayer: CircleImageView = view.findViewById(R.id.imgPlayer)
            val tvPlayerName: TextView = view.findViewById(R.id.tvPlayerName)
            val ivProTag: ImageView = view.findViewById(R.id.ivProTag)
            val tvReview: TextView = view.findViewById(R.id.tvReview)
            val rating: AppCompatRatingBar = view.findViewById(R.id.ratingBar)

            val item = items!![position]

            // The Pro tag shows only when isPlayerPro is 1.
            ivProTag.visibility = if (item.isPlayerPro == 1) View.VISIBLE else View.GONE

            if (AppUtils.isEmptyString(item.profilePhoto)) {
                imgPlayer.setImageResource(R.drawable.default_player)
            } else {
                AppUtils.loadImage(
                    this@GoProABTestingActivityKtV2,
                    item.profilePhoto,
                    imgPlayer,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "m",
                    "user_profile/"
                )
            }

            tvPlayerName.text = item.name
            // The star count equals the rating, so a rating of 4 shows four stars, all filled; a
            // null rating throws.
            rating.numStars = item.ratting!!
            rating.rating = item.ratting!!.toFloat()
            tvReview.text = Html.fromHtml(item.bodyContent)
            // Tapping the photo opens a full preview of the same photo URL.
            imgPlayer.setOnClickListener {
                AppUtils.openImagePreview(
                    this@GoProABTestingActivityKtV2,
                    item.profilePhoto
                )

            }

            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View?)
        }

    }

    // Builds one page per video, using the same view-as-key scheme as the testimonial pager.
    inner class VideosPagerAdapter(var items: List<InsightVideos>?) :
        PagerAdapter() {

        override fun getCount(): Int = items!!.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View = LayoutInflater.from(this@GoProABTestingActivityKtV2)
                .inflate(R.layout.raw_header_video_insight, container, false)

            val ivVideo: ImageView = view.findViewById(R.id.ivVideos)
            val card: CardView = view.findViewById(R.id.card_header)
            val tvTitle: TextView = view.findViewById(R.id.tvTitle)
            val tvDescription: TextView = view.findViewById(R.id.tvDescription)

            val item = items!![position]

            tvTitle.text = item.title

            // An empty video id shows the default image; otherwise the thumbnail URL is built by
            // filling the id into the youtube_thumb_url string resource.
            if (AppUtils.isEmptyString(item.id)) {
                ivVideo.setImageResource(R.drawable.default_player)
            } else {
                this@GoProABTestingActivityKtV2.getString(R.string.youtube_thumb_url, item.id)
                AppUtils.loadImage(
                    this@GoProABTestingActivityKtV2,
                    this@GoProABTestingActivityKtV2.getString(R.string.youtube_thumb_url, item.id),
                    ivVideo, true, true, -1, false, null, "", ""
                )
            }

            tvDescription.text = item.description


            // Tapping the card opens the player with the video id; this starts a plain activity,
            // not one for a result.
            card.setOnClickListener {
                with(Intent(this@GoProABTestingActivityKtV2, VideoYouTubePlayerActivity::class.java)) {
                    putExtra("extra_video_id", item.id)
                    startActivity(this)
                }
            }

            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View?)
        }

    }

}
