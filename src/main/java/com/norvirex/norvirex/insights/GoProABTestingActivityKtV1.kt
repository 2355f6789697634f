/*
 * Shows an upgrade landing screen to a user who is not yet pro, loads its content from the server,
 * and starts the payment flow for the plan the user picks. onCreate reads launch extras and sets
 * up the list, then loadProScreenData fetches the screen data. Each response rebuilds proDataList
 * as three rows (intro, what-you-get, plan), which feed GoProABTestingAdapter, the testimonial
 * pager and the video pager. Several buttons scroll the outer NestedScrollView to the plan row at
 * adapter position 2. Screens opened with requestCode report back through onActivityResult, which
 * closes this screen with RESULT_OK.
 */
package com.norvirex.norvirex.insights

import android.animation.AnimatorSet
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.InsightVideos
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.ProChildABTesting
import com.norvirex.norvirex.model.ProMainABTesting
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.model.Testimonials
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.norvirex.norvirex.user.LimitedOfferListActivityKt
import com.norvirex.norvirex.user.ProLearnMoreABTestingActivityKt
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_go_pro_ab_testing_v1.*
import app.anim.scroll.ScrollAnimator
import app.core.common.text.style.CustomTypefaceSpan
import app.util.AppUtils
import app.core.common.util.MessageUtils
import app.core.common.view.PagerTransformer as CricUtilsListener
import lib.app.base.widget.EdgeSnapHelper
import app.search.Analytics as GoogleAnalyticsHelper
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import java.util.ArrayList
import retrofit2.Call
import org.json.JSONObject

class GoProABTestingActivityKtV1 : BaseActivity() {

    private var progressDialog: Dialog? = null
    /**
     * Whole server response parsed as one object; setupTestimonials and setupVideos read their
     * sections from it, so it must be set before they run.
     */
    private var proData: ProMainABTesting? = null
    /**
     * Tracks which language the current content was loaded in; the language menu item flips it and
     * reloads.
     */
    private var isHindi: Boolean = false
    private var planAmount: String = ""
    private var adapter: GoProABTestingAdapter? = null
    /**
     * One request code is shared by payment, learn-more and limited-offer launches, so any of them
     * returning RESULT_OK ends this screen.
     */
    private val requestCode = 561
    private var sourceTag = ""
    private var promoCode = ""
    /**
     * Stays -1 when the launch intent carries no isProFromTypeId; the value is sent unchanged to
     * the screen-data request.
     */
    private var proFromTypeId = -1
    private var proFromType = ""
    private var proStatus = 0
    /**
     * Rows for the main list, in a fixed order: index 0 intro, 1 what-you-get, 2 plan. The scroll
     * helpers depend on the plan row being index 2.
     */
    private var proDataList: ArrayList<ProMainABTesting> = ArrayList()

    /**
     * Launches payment flow for the given plan item.
     */
    private fun startPayment(item: ProPlanItem?) {
        // A null plan means nothing is selected in the adapter, so the tap is ignored and no
        // payment screen opens.
        if (item == null) return
        try {
            // Analytics runs inside try/catch so a failure there never blocks the payment launch
            // that follows.
            GoogleAnalyticsHelper.getInstance(this)
                .sendBtnClickEvent(
                    "ch_pro_red_landing_button_click ",
                    "planAmount", planAmount, "source", sourceTag
                )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Carries the plan, the price, any promo code from the launch intent and the event names
        // the payment screen reports under.
        val paymentDetails = PaymentRequestDetails().apply {
            this.title = item.title
            this.paymentFor = "go_pro"
            this.planId = item.planId
            this.price = item.actualPrice
            this.couponCode = promoCode
            this.tagForEvent = sourceTag
            paymentSuccessFullEventName = "ch_pro_red_purchase_successful"
            paymentCancelEventName = "ch_pro_red_cancel_subscription"
            paymentGatewaySelectionEventName = "ch_pro_red_payment_gateway"
        }
        val intent = Intent(this, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", paymentDetails)
        // Launched for a result so a successful payment comes back through onActivityResult and
        // closes this screen too.
        startActivityForResult(intent, requestCode)
        AppUtils.startLeftToRightAnimation(this, true)
    }


    /**
     * Scroll to the plan item (position 2) with animation
     */
    fun scrollToSecondInsight() {
        // findViewByPosition returns null when the plan row is not laid out yet, for example
        // before the first response arrives, and then nothing scrolls.
        val recycler = findViewById<RecyclerView>(R.id.recyclerViewInsights)
        val layoutManager = recycler.layoutManager
        layoutManager?.findViewByPosition(2)?.let { view ->
            scrollToViewDelayed(view)
        }
    }

    /**
     * Wires the footer links, the wing image, the bottom button and the buttons inside list rows.
     * Every path logs an analytics event inside its own try/catch.
     */
    private fun setupClickListeners() {

        tvTermAndCondition.setOnClickListener {
            // Open Terms & Conditions
            openWebView("https://app.example" + getString(R.string.term_of_service_url))
            try {
                GoogleAnalyticsHelper.getInstance(this@GoProABTestingActivityKtV1)
                    .sendBtnClickEvent("ch_pro_red_tnc_click")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        tvFaqs.setOnClickListener {
            // Open FAQs
            val intent = Intent(this, InsightsFaqsActivity::class.java)
            startActivity(intent)
            AppUtils.startLeftToRightAnimation(this, true)
            try {
                GoogleAnalyticsHelper.getInstance(this@GoProABTestingActivityKtV1)
                    .sendBtnClickEvent("ch_pro_red_faq_click")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The wing image and the bottom button act the same way: both scroll to the plan row at
        // position 2 and differ only in the analytics event name.
        ivWing.setOnClickListener {
            // Scroll to the plan item with animation
            val recyclerViewInsights: RecyclerView = findViewById(R.id.recyclerViewInsights)
            val layoutManager = recyclerViewInsights.layoutManager
            layoutManager?.findViewByPosition(2)?.let { view ->
                scrollToViewDelayed(view)
            }
            try {
                GoogleAnalyticsHelper.getInstance(this@GoProABTestingActivityKtV1)
                    .sendBtnClickEvent("ch_pro_red_landing_help_cricketers_pro")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        btnBecomePro.setOnClickListener {
            // Scroll to the plan item with animation
            val recyclerViewInsights: RecyclerView = findViewById(R.id.recyclerViewInsights)
            val layoutManager = recyclerViewInsights.layoutManager
            layoutManager?.findViewByPosition(2)?.let { view ->
                scrollToViewDelayed(view)
            }
            try {
                GoogleAnalyticsHelper.getInstance(this@GoProABTestingActivityKtV1)
                    .sendBtnClickEvent("ch_pro_red_become_a_pro_bottom")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Row-level taps are ignored; only taps on child buttons inside adapter rows are handled,
        // and which button it was is told apart by view id.
        recyclerViewInsights.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // The pay button uses the adapter's selectedPlan, so the selection made inside the
                // plan row decides what startPayment receives.
                if (view != null && view.id == com.norvirex.bermudaCricket.R.id.btnMakePayment) {
                    // Get selected plan from adapter
                    val plan = getAdapter()?.selectedPlan
                    startPayment(plan)
                } else if (view != null && view.id == R.id.btnLearnMore) {
                    // Handle btnLearnMore click
                    val intent = Intent(this@GoProABTestingActivityKtV1, ProLearnMoreABTestingActivityKt::class.java)
                    // false keeps the go-pro option visible on the learn-more screen, and a
                    // successful result from there closes this screen as well.
                    intent.putExtra("extra_hide_go_pro", false)
                    startActivityForResult(intent, requestCode)
                    AppUtils.startLeftToRightAnimation(this@GoProABTestingActivityKtV1, true)
                    try {
                        GoogleAnalyticsHelper.getInstance(this@GoProABTestingActivityKtV1)
                            .sendBtnClickEvent("ch_pro_red_landing_tell_more")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else if (view != null && view.id == R.id.btnViewPlan) {
                    // Handle btnViewPlan click
                    try {
                        GoogleAnalyticsHelper.getInstance(this@GoProABTestingActivityKtV1)
                            .sendBtnClickEvent("ch_pro_red_landing_view_pricing_plans")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val recyclerViewInsights: RecyclerView = findViewById(R.id.recyclerViewInsights)
                    val layoutManager = recyclerViewInsights.layoutManager
                    layoutManager?.findViewByPosition(2)?.let { view ->
                        scrollToViewDelayed(view)
                    }
                }
            }
        })


    }

    fun openLearnMore() {
        val intent = Intent(this, ProLearnMoreABTestingActivityKt::class.java)
        intent.putExtra("extra_hide_go_pro", false)
        startActivityForResult(intent, requestCode)
        AppUtils.startLeftToRightAnimation(this, true)
    }

    /**
     * Tags the source as the pro landing so the offer list can report where it was opened from.
     */
    fun openLimitedOffers() {
        val i = Intent(this, LimitedOfferListActivityKt::class.java)
        i.putExtra("isFromSource", "pro landing")
        i.putExtra("extra_hide_go_pro", false)
        startActivityForResult(i, requestCode)
        AppUtils.startLeftToRightAnimation(this, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK for this screen's own request code is forwarded; a cancel leaves the
        // user on the landing screen.
        if (resultCode == Activity.RESULT_OK && requestCode == this@GoProABTestingActivityKtV1.requestCode) {
            // Forwards the child's result data to whoever opened this screen, then closes it.
            setResult(RESULT_OK, data)
            finish()
        }
    }


    override fun onBackPressed() {
        // Always reports RESULT_OK on back so the caller can refresh, even when nothing was
        // bought.
        setResult(RESULT_OK)
        AppUtils.finishActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Launched from a link containing pro-landing.in: fills in default extras before
        // setupVideosPlaceholder reads them. The type defaults to player, and the id to the
        // logged-in user's id when someone is logged in.
        if (intent.data != null && intent.data.toString().contains("pro-landing.in")) {

            if (!intent.hasExtra("isProFromType")) {
                intent.putExtra("isProFromType", "player")
            }
            if (!intent.hasExtra("isProFromTypeId")) {
                if (NorviRex.getApp().isUserLoggedOut.not()) {
                    intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
                }
            }
        }
        // The layout must be inflated before the synthetic view references used below, such as
        // toolbar, are touched.
        setContentView(R.layout.activity_go_pro_ab_testing_v1)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f
        // An empty title keeps the action bar blank; it still goes through the overridden
        // setTitle.
        title = ""

        // With no current user there is nothing to load, so the screen shows a toast and closes
        // right away.
        if (NorviRex.getApp().currentUser == null) {
            AppUtils.showToast(
                this,
                getString(R.string.login_or_try_again),
                3,
                true
            )
            finish()
        } else {
            proStatus = NorviRex.getApp().currentUser.isPro
            // A user whose isPro is 1 is sent to plan selection in upgrade mode and this screen
            // closes, so pro users never see the landing content.
            if (proStatus == 1) {
                val intent = Intent(this, ActivityChooseProPlan::class.java).apply {
                    putExtra("is_upgrade_plan", true)
                }
                startActivity(intent)
                finish()
            } else {
                // Must run before loadProScreenData and before the visit event, because it copies
                // proFromType, proFromTypeId, sourceTag and promoCode out of the intent and those
                // are used right after.
                setupVideosPlaceholder()
                // The first load passes false, so the payment section stays hidden until the
                // response fills it in.
                loadProScreenData("en", false)

                // Setup click listeners
                setupClickListeners()
                // Asks for the options menu to be rebuilt so the language toggle appears.
                invalidateOptionsMenu()
                try {
                    GoogleAnalyticsHelper.getInstance(this)
                        .sendBtnClickEvent("ch_pro_landing_page_visit", "source", sourceTag)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val item: MenuItem = menu.findItem(R.id.action_lang)
        // The language item is made visible unconditionally whenever the menu is built.
        item.isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(RESULT_OK)
                AppUtils.finishActivity(this)
                return true
            }
            R.id.action_lang -> {
                // The title shows the language the user can switch to: after loading Hindi it
                // reads English, and after loading English it shows the Hindi label styled by
                // createSpannableText.
                if (!isHindi) {
                    isHindi = true
                    item.title = getString(R.string.english)
                    // Language reloads pass true, so the payment section stays visible while the
                    // new content loads.
                    loadProScreenData("hn", true)
                } else {
                    isHindi = false
                    val title =
                        AppUtils.createSpannableText(this, getString(R.string.hindi), getString(R.string.hindi))
                    item.title = title
                    loadProScreenData("en", true)
                }
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }


    override fun onStop() {
        // Cancels requests enqueued under these tags when the screen leaves the foreground; the
        // screen-data tag matches the one used in loadProScreenData.
        ApiClient.cancelCall("getPurchaseProScreenData")
        ApiClient.cancelCall("get-pro-personalized-insights")
        super.onStop()
    }

    /**
     * Applies the Roboto Slab span across the whole title before handing it to the action bar;
     * without an action bar the plain title is used.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val spannableString = SpannableString(title)
            spannableString.setSpan(
                CustomTypefaceSpan(this, getString(R.string.font_roboto_slab_regular)),
                0,
                spannableString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = spannableString
            AppUtils.updateActionBarTitle(spannableString.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Requests the landing content in the given language ("en" or "hn") and rebuilds the list, the
     * footer button, the wing image and both pagers from the reply. Returns at once, with no
     * request and no progress dialog, when the user is logged out.
     */
    fun loadProScreenData(lang: String, showProgress: Boolean) {

        if (NorviRex.getApp().isUserLoggedOut) {
            return
        }

        // showProgress decides only whether the payment section stays visible during the request;
        // the progress dialog is shown in both cases.
        if (!showProgress) {
            lnrPayment.visibility = View.GONE
        } else {
            lnrPayment.visibility = View.VISIBLE
        }

        // A blank proFromType is sent as player, otherwise upper-cased, so "team" goes out as
        // "TEAM".
        val call: Call<JsonObject> = NorviRex.api.getPurchaseProScreenData(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2,
            if (proFromType.isNullOrBlank()) "player" else proFromType.toUpperCase(),
            proFromTypeId,
            lang
        )

        // The dialog is stored in a field so the async callback can hide it through
        // getProgressDialog on both the error and the success path.
        progressDialog = AppUtils.showProgress(this, true)
        ApiClient.enqueue("getPurchaseProScreenData", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                // On error the message is shown, the dialog hidden and the current list left
                // untouched, so earlier content stays on screen.
                if (err != null) {
                    Logger.d("err $err")
                    MessageUtils.showErrorMessage(this@GoProABTestingActivityKtV1, err.message)
                    AppUtils.hideProgress(getProgressDialog())
                    return
                }

                val jsonObject: JSONObject = baseResponse!!.jsonObject

                Logger.d("getPurchaseProScreenData $jsonObject")

                // Clear existing data
                getProDataList()?.clear()

                val gson = Gson()

                // Parse main data and add as TYPE_INTRO
                setProData(gson.fromJson(jsonObject.toString(), ProMainABTesting::class.java))

                // The intro row is the stored proData object itself, tagged TYPE_INTRO, so
                // setupTestimonials and setupVideos read from the same instance.
                var targetProData: ProMainABTesting? = ProMainABTesting()
                targetProData = getProData() as ProMainABTesting
                targetProData?.apply {
                    itemType = ProMainABTesting.TYPE_INTRO
                }
                getProDataList()?.add(targetProData!!)

                // The what-you-get row is built by hand from the what_you_get_data object: title,
                // footer_text and each entry of its data array parsed as ProChildABTesting, in
                // order.
                val whatYouGetData = ProMainABTesting()
                // Parse what_you_get_data and add as TYPE_WHAT_YOU_GET
                val whatYouGetJson = jsonObject.optJSONObject("what_you_get_data")
                whatYouGetData.title = whatYouGetJson.optString("title")
                whatYouGetData.footerNote = whatYouGetJson.optString("footer_text")

                val array = whatYouGetJson.optJSONArray("data")
                val childList = ArrayList<ProChildABTesting>()
                for (i in 0 until array.length()) {
                    val item = gson.fromJson(
                        array.getJSONObject(i).toString(),
                        ProChildABTesting::class.java
                    )
                    childList.add(item)
                }
                whatYouGetData.whatYouGetData = childList

                whatYouGetData.itemType = ProMainABTesting.TYPE_WHAT_YOU_GET
                getProDataList()?.add(whatYouGetData)

                // A second, separate parse of the same response, so tagging it TYPE_PLAN does not
                // change the itemType of the intro row.
                val planList = gson.fromJson(jsonObject.toString(), ProMainABTesting::class.java)

                planList?.apply {
                    itemType = ProMainABTesting.TYPE_PLAN
                }
                getProDataList()?.add(planList!!)

                Logger.d("proDataList ${getProDataList()?.size}")
                // Create adapter
                setAdapter(getProDataList()?.let { GoProABTestingAdapter(this@GoProABTestingActivityKtV1, it) })
                recyclerViewInsights.adapter = getAdapter()

                // Footer button text and wing image come from top-level response fields.
                btnBecomePro.text = jsonObject.optString("footer_button_text")

                AppUtils.loadImage(this@GoProABTestingActivityKtV1,  jsonObject.optString("wings_norvirex_media"), ivWing, true, true,
                    -1, false, null, "", "")

                // Setup testimonial view pager
                setupTestimonials()

                // Setup video view pager
                setupVideos()

                // Show payment section
                lnrPayment.visibility = View.VISIBLE
                AppUtils.hideProgress(getProgressDialog())
            }
        })
    }


    /**
     * Despite its name, reads launch extras into fields and configures the main list. Extras that
     * are absent keep the field defaults: player, -1 and empty strings.
     */
    private fun setupVideosPlaceholder() {
        // Scroll to top
        nestedScrollView.fullScroll(0)
        if (intent.hasExtra("isProFromType")) {
            proFromType = intent.extras?.getString("isProFromType", "player") ?: "player"
        }
        if (intent.hasExtra("isProFromTypeId")) {
            proFromTypeId = intent.extras?.getInt("isProFromTypeId", -1) ?: -1
        }

        if (intent.hasExtra("pro_from_tag")) {
            sourceTag = intent.extras?.getString(
                "pro_from_tag"
            ).toString()
        }

        if (intent.hasExtra("insights_promo_code")) {
            promoCode = intent.extras?.getString(
                "insights_promo_code"
            ).toString()
        }
        // Setup RecyclerView with snap behavior
        recyclerViewInsights.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Nested scrolling is off so the outer NestedScrollView does all scrolling, which is why
        // scrollToViewDelayed animates that view rather than only the list.
        recyclerViewInsights.isNestedScrollingEnabled = false
        // Clears any earlier fling listener before the snap helper attaches its own.
        recyclerViewInsights.onFlingListener = null // Remove any existing fling listener
        // Snaps list rows to the top edge after a fling.
        val gravitySnapHelper = EdgeSnapHelper(Gravity.TOP, true)
        gravitySnapHelper.attachToRecyclerView(recyclerViewInsights)
        // Setup RecyclerView for plan list
        recyclerViewPlan.isNestedScrollingEnabled = false
    }

    fun setProData(proData: ProMainABTesting?) {
        this.proData = proData
    }

    fun getProData(): ProMainABTesting? {
        return proData
    }

    /**
     * Returns the live list, so callers that clear or add to it change what the next adapter is
     * built from.
     */
    fun getProDataList(): ArrayList<ProMainABTesting> {
        return proDataList
    }

    fun setAdapter(adapter: GoProABTestingAdapter?) {
        this.adapter = adapter
    }

    fun getAdapter(): GoProABTestingAdapter? {
        return adapter
    }

    fun getProgressDialog(): Dialog? {
        return progressDialog
    }

    /**
     * Smooth scroll to a view with animation
     */
    private fun scrollToViewDelayed(view: View) {
        Handler().postDelayed({
            Logger.d("CALLED ")
            val gScroll = ScrollAnimator.of(nestedScrollView)
            gScroll.setTargetY(view.top)

            val anim = gScroll.createAnimator()
            val animatorSet = AnimatorSet()
            animatorSet.play(anim)
            animatorSet.duration = 1000
            animatorSet.start()
            recyclerViewInsights.smoothScrollToPosition(2)
        }, 300)
    }


    private fun setupVideos() {
        // Reads the video section from proData, so this must run after setProData in the response
        // callback.
        val videos = proData?.cricInsightVideo?.videos
        tvVideoTitle.text = proData?.cricInsightVideo?.headerTitle

        // Empty or missing video lists hide the whole section instead of showing an empty pager.
        if (!videos.isNullOrEmpty()) {
            lnrVideos.visibility = View.VISIBLE
            val videoAdapter = VideoPagerAdapter(videos)
            pagerVideos.adapter = videoAdapter
            // Keeps every page alive instead of recreating them while swiping; with 5 videos all 5
            // pages stay inflated.
            pagerVideos.offscreenPageLimit = videos.size

            pagerVideos.clipToPadding = false
            indicatorVideos.setViewPager(pagerVideos)
            // 30 dp of side padding with clipToPadding off lets the neighbouring pages peek in; at
            // a density of 3.0 that is 90 px on each side.
            pagerVideos.setPadding(
                (AppUtils.getDensity(this) * 30).toInt(),
                0,
                (AppUtils.getDensity(this) * 30).toInt(),
                0
            )
            pagerVideos.setPageTransformer(false, CricUtilsListener(this, false))
        } else {
            lnrVideos.visibility = View.GONE
        }
    }

    /**
     * Setup testimonial view pager
     */
    private fun setupTestimonials() {
        // Same pattern as setupVideos for the testimonial section: the title is always set, and
        // the pager appears only when the list has items.
        val testimonials = proData?.cricTestimonials?.testimonials
        tvTestimonialTitle.text = proData?.cricTestimonials?.headerTitle

        if (!testimonials.isNullOrEmpty()) {
            lnrTestimonial.visibility = View.VISIBLE
            val testimonialAdapter = TestimonialPagerAdapter(testimonials)
            pagerTestimonial.adapter = testimonialAdapter
            // Keeps all testimonial pages inflated, since the page count equals the list size.
            pagerTestimonial.offscreenPageLimit = testimonials.size

            pagerTestimonial.clipToPadding = false
            indicator.setViewPager(pagerTestimonial)
            pagerTestimonial.setPadding(
                (AppUtils.getDensity(this) * 30).toInt(),
                0,
                (AppUtils.getDensity(this) * 30).toInt(),
                0
            )
            pagerTestimonial.setPageTransformer(false, CricUtilsListener(this, false))
        } else {
            lnrTestimonial.visibility = View.GONE
        }
    }


    /**
     * Testimonial PagerAdapter
     */
    private inner class TestimonialPagerAdapter(private var testimonials: List<Testimonials>?) : PagerAdapter() {

        override fun getCount(): Int = testimonials!!.size

        /**
         * instantiateItem returns the page view itself as its key, so identity with the view is
         * the match test.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater =
                LayoutInflater.from(this@GoProABTestingActivityKtV1)
            val view = inflater.inflate(R.layout.raw_testimonial, container, false)
            val tvPlayerName = view.findViewById<TextView>(com.norvirex.bermudaCricket.R.id.tvPlayerName)
            val tvReview = view.findViewById<TextView>(R.id.tvReview)
            val ratingBar = view.findViewById<AppCompatRatingBar>(com.norvirex.bermudaCricket.R.id.ratingBar)
            val ivProTag = view.findViewById<ImageView>(com.norvirex.bermudaCricket.R.id.ivProTag)
            val imgPlayer = view.findViewById<CircleImageView>(com.norvirex.bermudaCricket.R.id.imgPlayer)


            val model = testimonials!![position]

            // The pro badge shows only when isPlayerPro is exactly 1.
            ivProTag.visibility =
                if (model.isPlayerPro == 1) View.VISIBLE else View.GONE

            // An empty photo string falls back to the bundled default image instead of calling the
            // loader.
            if (AppUtils.isEmptyString(model.profilePhoto)) {
                imgPlayer.setImageResource(R.drawable.default_player)
            } else {
                AppUtils.loadImage(
                    this@GoProABTestingActivityKtV1,
                    model.profilePhoto,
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
            tvPlayerName.text = model.name
            // The star count is set to the rating itself, so a rating of 4 draws four stars, all
            // filled.
            ratingBar.numStars = model.ratting!!
            ratingBar.rating = model.ratting!!.toFloat()

            val body = model.bodyContent

            // The review body is parsed as HTML so its markup appears as styled text.
            val bodyHtml: Spanned? =
                Html.fromHtml(body)

            tvReview.text = bodyHtml

            // Tapping the photo opens it full screen using the same photo string the thumbnail was
            // loaded from.
            imgPlayer.setOnClickListener { v: View? ->
                AppUtils.showFullImage(
                    this@GoProABTestingActivityKtV1,
                    model.profilePhoto
                )
            }
            // ViewPager expects the page to be attached to the container here and detached again
            // in destroyItem.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }



    /**
     * Video PagerAdapter
     */
    private inner class VideoPagerAdapter(private var videos: List<InsightVideos>?) : PagerAdapter() {

        override fun getCount(): Int = videos!!.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(this@GoProABTestingActivityKtV1)
                .inflate(R.layout.raw_header_video_insight, container, false)

            val ivVideos = view.findViewById<ImageView>(R.id.ivVideos)
            val cardView = view.findViewById<CardView>(R.id.card_header)
            val tvTitle = view.findViewById<TextView>(com.norvirex.bermudaCricket.R.id.tvTitle)
            val tvDescription = view.findViewById<TextView>(com.norvirex.bermudaCricket.R.id.tvDescription)

            val model = videos!![position]
            tvTitle.text = model.title

            // The id drives both the thumbnail and playback; an empty id gets the default image.
            if (AppUtils.isEmptyString(model.id)) {
                ivVideos.setImageResource(R.drawable.default_player)
            } else {
                getString(R.string.youtube_thumb_url, model.id)
                AppUtils.loadImage(
                    this@GoProABTestingActivityKtV1,
                    getString(R.string.youtube_thumb_url, model.id),
                    ivVideos,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }

            tvDescription.text = model.description

            // Opens the player screen with the video id as extra_video_id. It is a plain start, so
            // closing the player returns here without any result.
            cardView.setOnClickListener {
                // Handle video click
                val intent = Intent(this@GoProABTestingActivityKtV1, VideoYouTubePlayerActivity::class.java)
                intent.putExtra("extra_video_id", model.id)
                startActivity(intent)
            }

            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }


}
