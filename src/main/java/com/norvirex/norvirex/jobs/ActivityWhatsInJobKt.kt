/*
 * Shows a landing screen that introduces job posting and starts the posting flow, filled from a
 * server response in English ("en") or Hindi ("hn"). onCreate sets up the two horizontal lists,
 * requests the landing data in "en" and wires the buttons; the menu's language item reloads the
 * same data in the other language. Each response is parsed with Gson into landingData, which then
 * drives the texts, the plan and statement lists, the testimonial and tip pagers, and a follow-up
 * request for active users in the selected city. The post buttons check whether posting needs
 * payment and open either the job-type screen or the plan screen for a result.
 */
package com.norvirex.norvirex.jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Html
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
import androidx.viewpager.widget.PagerAdapter

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.MarketPlacePlanAdapter
import com.norvirex.norvirex.marketplace.model.MarketLandingData
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Testimonials
import com.google.gson.Gson
import com.google.gson.JsonArray

import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.main.common.view.CustomPageTransformer
import app.core.common.snap.GravitySnapHelper
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.market.ecosystem.JsonResultListener
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_what_is_market.*

import org.json.JSONArray
import org.json.JSONException

class ActivityWhatsInJobKt : BaseActivity() {

    /**
     * Dialog shown by loadLandingPage, kept in a field so the API callback can dismiss it on both
     * success and error.
     */
    var progressDialog: Dialog? = null
    /**
     * Created only when the landing data has plan cards; item clicks on the plan list call
     * setSelectedPlan on it.
     */
    var planAdapter: MarketPlacePlanAdapter? = null
    /**
     * Null until the first load succeeds and replaced on every reload, so the help button,
     * setupTestimonials and setupTips always read the most recent language's data.
     */
    var landingData: MarketLandingData? = null
    /**
     * False means the last load used "en", true means it used "hn".
     */
    private var isHindi = false

    fun setupViews() {
        rvPostPlans.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvMarketStatements.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Nested scrolling is turned off so these horizontal lists do not take part in a parent's
        // nested scroll.
        rvPostPlans.isNestedScrollingEnabled = false
        rvMarketStatements.isNestedScrollingEnabled = false

        // A SnapHelper throws IllegalStateException when attached to a RecyclerView that already
        // has an OnFlingListener, so the listener is cleared before each attach. With
        // Gravity.START the cards snap to their start edge.
        rvMarketStatements.onFlingListener = null
        GravitySnapHelper(Gravity.START, false).attachToRecyclerView(rvMarketStatements)

        rvPostPlans.onFlingListener = null
        GravitySnapHelper(Gravity.START, false).attachToRecyclerView(rvPostPlans)

        // The !! means this screen needs a theme that provides an action bar; without one this
        // throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f

        // Provisional title; a successful load replaces it with the server's screenHeader.
        title = getString(R.string.what_is_job)
    }

    /**
     * Views are configured before the load so the adapters set in the callback land on lists that
     * already have layout managers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_what_is_market)
        setupViews()
        loadLandingPage("en")
        setupClickListeners()
    }

    /** The job posted from here (its steps relay the preview's RESULT_OK) goes back to the screen that opened this one, which reloads its jobs. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both post buttons start their target screens with POST_JOB_RESULT, so only a successful
        // result of that flow closes this screen; other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == ActivityJobsListKt.POST_JOB_RESULT) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val actionLang = menu.findItem(R.id.action_lang)
        val actionShare= menu.findItem(R.id.action_share)
        // Only the language item is shown; the share item from the same menu is hidden.
        actionShare.isVisible = false
        actionLang.isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            R.id.action_lang -> {
                // Each tap flips isHindi and reloads. The item title names the language the next
                // tap switches to, so after loading "hn" it reads English.
                if (isHindi == false) {
                    isHindi = true
                    item.setTitle(getString(R.string.english))
                    loadLandingPage("hn")
                } else {
                    isHindi = false
                    // The Hindi label is built through AppUtils.getSpanText, and the !! requires
                    // that call to return a value.
                    val ss = AppUtils.getSpanText(this, getString(R.string.hindi), getString(R.string.hindi))
                    item.setTitle(ss!!)
                    loadLandingPage("en")
                }
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Called once from onCreate. The listeners read landingData and planAdapter at click time, so
     * they see whatever the latest load produced.
     */
    fun setupClickListeners() {
        rvPostPlans.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                planAdapter!!.setSelectedPlan(position)
            }
        })

        btnStartSelling.setOnClickListener {
            // Logged-out users only get a warning bar and no request is made.
            if (NorviRex.getInstance().isUserLoggedOut()) {
                FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
            } else {
                // The route depends on the response's is_payment_flag. False, or a missing key
                // since optBoolean defaults to false, opens the job-type screen. True opens the
                // plan screen in plan-select mode with job_post_id -1 and the user's job profile
                // id. Both are started with POST_JOB_RESULT, and errors are ignored, leaving the
                // user on this screen.
                FeatureUtils.checkJobPostCountryEnable(this@ActivityWhatsInJobKt, object : JsonResultListener {
                    override fun onResponse(response: Any?) {
                        if (!(response as BaseResponse).jsonObject.optBoolean("is_payment_flag")) {
                            val intent = Intent(this@ActivityWhatsInJobKt, ActivitySelectJobTypeKt::class.java)
                            startActivityForResult(intent, ActivityJobsListKt.POST_JOB_RESULT)
                            AppUtils.applyTransition(this@ActivityWhatsInJobKt, true)
                        } else {
                            val intent = Intent(this@ActivityWhatsInJobKt, ActivityChoosePostJobPlan::class.java)
                            intent.putExtra("job_post_id", -1)
                            intent.putExtra("is_plan_select_mode", true)
                            intent.putExtra("job_user_profile_id", NorviRex.getInstance().currentUser.jobUserProfileId)
                            startActivityForResult(intent, ActivityJobsListKt.POST_JOB_RESULT)
                            AppUtils.applyTransition(this@ActivityWhatsInJobKt, true)
                        }
                    }

                    override fun onError(errorResponse: Any?) {
                    }
                },true)
            }
        }

        // Same flow as btnStartSelling, preceded by an analytics event; an exception while logging
        // is printed and does not stop the flow.
        btnContinue.setOnClickListener {
            try {
                Analytics.getInstance(this@ActivityWhatsInJobKt)
                    .logEvent("post_ad_market_intro")
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (NorviRex.getInstance().isUserLoggedOut()) {
                FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
            } else {
                FeatureUtils.checkJobPostCountryEnable(this@ActivityWhatsInJobKt, object : JsonResultListener {
                    override fun onResponse(response: Any?) {
                        if (!(response as BaseResponse).jsonObject.optBoolean("is_payment_flag")) {
                            val intent = Intent(this@ActivityWhatsInJobKt, ActivitySelectJobTypeKt::class.java)
                            startActivityForResult(intent, ActivityJobsListKt.POST_JOB_RESULT)
                            AppUtils.applyTransition(this@ActivityWhatsInJobKt, true)
                        } else {
                            val intent = Intent(this@ActivityWhatsInJobKt, ActivityChoosePostJobPlan::class.java)
                            intent.putExtra("job_post_id", -1)
                            intent.putExtra("is_plan_select_mode", true)
                            intent.putExtra("job_user_profile_id", NorviRex.getInstance().currentUser.jobUserProfileId)
                            startActivityForResult(intent, ActivityJobsListKt.POST_JOB_RESULT)
                            AppUtils.applyTransition(this@ActivityWhatsInJobKt, true)
                        }
                    }

                    override fun onError(errorResponse: Any?) {
                    }
                },true)
            }
        }

        btnPostAd.setOnClickListener {
            // callOnClick runs btnStartSelling's listener directly, so this works even when the
            // footer button is hidden because its text was blank.
            btnStartSelling.callOnClick()
        }

        tvHelpTextButton.setOnClickListener {
            // Nothing happens until a load has returned a non-empty help URL.
            if (!landingData?.helpButtonUrl.isNullOrEmpty()) {
                openUrl(landingData?.helpButtonUrl)
            }
        }
    }

    /**
     * The language code is sent as given to the landing API, and each call shows a progress dialog
     * before repopulating the whole screen from the response.
     */
    fun loadLandingPage(language: String) {
        val selectedCityId: Int

        // Logged-out users use the city id stored in preferences under pref_city_id; logged-in
        // users use their profile's city. The cache turns that id into the city key sent with the
        // request.
        if (NorviRex.getInstance().isUserLoggedOut()) {
            selectedCityId = PrefsHelper.getInstance(this, AppConstants.PREF_FILE_NAME)!!
                .getInteger("pref_city_id")
        } else {
            selectedCityId = NorviRex.getInstance().currentUser.cityId
        }

        progressDialog = AppUtils.showProgress(this, true)
        val profile = NorviRex.api.getJobLandingPageData(
            AppUtils.getDeviceId(this),
            NorviRex.getInstance().accessToken2,
            NorviRex.getInstance().cache.getCityKey(selectedCityId),
            language
        )
        ApiClient.makeCall(
            "getJobLandingPage",
            profile,
            object : ApiCallback {
                override fun onApiResponse(
                    err: ErrorResponse?,
                    successResponse: BaseResponse?
                ) {
                    // On error the dialog is closed and the message shown as a toast, while
                    // landingData and the views keep the previous load's content.
                    if (err != null) {
                        AppUtils.dismissProgress(progressDialog)
                        Logger.d("err $err")
                        AppUtils.showToast(this@ActivityWhatsInJobKt, err.message, 1, false)
                        return
                    }

                    AppUtils.dismissProgress(progressDialog)

                    val response = successResponse!!.jsonObject
                    Logger.d("getJobLandingPage $response")

                    try {
                        val gson = Gson()
                        // Only JSONException is caught below, so other exceptions raised in this
                        // block are not handled here.
                        landingData = gson.fromJson(response.toString(), MarketLandingData::class.java)

                        title = landingData?.screenHeader
                        tvTextOne.text = landingData?.postAdTitle
                        btnPostAd.text = landingData?.postAdButtonText

                        tvPlanHeader.text = landingData?.planCardTitle
                        btnContinue.text = landingData?.planCardButtonText

                        tvHelpText.text = landingData?.helpText
                        tvHelpTextButton.text = landingData?.helpButtonText

                        btnStartSelling.text = landingData?.footerButtonText
                        // An empty or whitespace-only footer text hides the footer button.
                        btnStartSelling.visibility = if (landingData?.footerButtonText.isNullOrBlank()) View.GONE else View.VISIBLE

                        // The !! requires the response to contain planCardData. An empty list
                        // hides the plan section instead of building an adapter.
                        if (landingData?.planCardData!!.isNotEmpty()) {
                            lnrPlans.visibility = View.VISIBLE
                            planAdapter = MarketPlacePlanAdapter(R.layout.raw_market_place_plan, this@ActivityWhatsInJobKt, landingData?.planCardData!!, true)
                            planAdapter?.setLandingMode(true)
                            rvPostPlans.adapter = planAdapter
                        } else {
                            lnrPlans.visibility = View.GONE
                        }

                        // When postAdCards is empty no adapter is set, so a list from an earlier
                        // load stays in place.
                        if (landingData?.postAdCards!!.isNotEmpty()) {
                            val statementAdapter = StatementAdapter(R.layout.raw_market_statement, landingData?.postAdCards!!)
                            rvMarketStatements.adapter = statementAdapter
                        }

                        // Both read landingData with !!, so they must run after it is assigned
                        // above.
                        setupTestimonials()
                        setupTips()

                        // Runs after every successful load, language switches included. The text
                        // form of an Int is never blank, so the guard in
                        // fetchCitiesWithActiveUsers always lets this call through.
                        fetchCitiesWithActiveUsers(selectedCityId.toString())

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    inner class StatementAdapter(layoutResId: Int, data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        /**
         * Integer math on the screen width: a 1080 px screen gives 1080 * 84 / 100 = 907 px per
         * card.
         */
        private var cardWidth = resources.displayMetrics.widthPixels * 84 / 100

        override fun convert(holder: BaseViewHolder, item: String?) {
            val cardView = holder.getView<CardView>(R.id.cardView)
            // The width is set on every bind, so recycled cards get it again.
            cardView.layoutParams.width = cardWidth
            holder.setText(R.id.tvStatement, Html.fromHtml(item))

            val animationView = holder.getView<LottieAnimationView>(R.id.animationView)
            try {
                // The same animation is loaded for every card, and any exception is swallowed so
                // binding still completes.
                AppUtils.loadAnimation(this@ActivityWhatsInJobKt, animationView, "https://media.app.example/android_resources/swipe_hand_right_to_left.json")
            } catch (ex: Exception) {
            }
        }
    }

    private fun setupTestimonials() {
        val testimonials: List<Testimonials>? = landingData!!.testimonials

        // The title is set before the empty check, so it is filled even when the section is then
        // hidden.
        tvTestimonialTitle.text = landingData!!.testimonialsTitle

        if (testimonials.isNullOrEmpty()) {
            lnrTestimonial.visibility = View.GONE
            return
        }

        lnrTestimonial.visibility = View.VISIBLE

        val testimonialPagerAdapter = TestimonialsPagerAdapter(testimonials)
        pagerTestimonial.adapter = testimonialPagerAdapter

        // With the limit equal to the page count, the pager keeps every page instantiated instead
        // of destroying pages out of range.
        pagerTestimonial.offscreenPageLimit = testimonials?.size!!
        pagerTestimonial.clipToPadding = false
        indicator.setViewPager(pagerTestimonial)
        // The indicator is linked to the pager but kept hidden.
        indicator.visibility = View.GONE

        // Converts 30 dp to pixels: at density 2.0 this is 60 px of side padding. With
        // clipToPadding off, neighbouring pages show in that padding.
        val px = (30 * AppUtils.getDensity(this)).toInt()
        pagerTestimonial.setPadding(px, 0, px, 0)

        pagerTestimonial.setPageTransformer(false, CustomPageTransformer(this, false))
    }

    private fun setupTips() {
        // Same pattern as setupTestimonials, but the tips are image URLs from getBestData and
        // their indicator stays visible.
        val tips: List<String>? = landingData!!.getBestData
        tvTipsTitle.text = landingData!!.tipsTitle

        if (tips.isNullOrEmpty()) {
            lnrTips.visibility = View.GONE
            return
        }

        lnrTips.visibility = View.VISIBLE

        val tipsPagerAdapter = TipsPagerAdapter(tips)
        pagerTips.adapter = tipsPagerAdapter

        pagerTips.offscreenPageLimit = tips.size
        pagerTips.clipToPadding = false

        tipsIndicator.attachToPager(pagerTips)
        tipsIndicator.visibility = View.VISIBLE
    }

    /**
     * Each page's inflated view doubles as its key, which is why isViewFromObject compares by
     * identity and destroyItem removes the key itself.
     */
    inner class TestimonialsPagerAdapter(val testimonials: List<Testimonials>) : PagerAdapter() {

        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view === item
        }

        override fun getCount(): Int {
            return testimonials.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflate the page layout
            val v = LayoutInflater.from(this@ActivityWhatsInJobKt).inflate(R.layout.raw_testimonial_curved, container, false)
            // Get the reference to the views
            val tvPlayerName = v.findViewById<View>(R.id.tvPlayerName) as TextView
            val tvReview = v.findViewById<View>(R.id.tvReview) as TextView

            val ratingBar = v.findViewById<View>(R.id.ratingBar) as AppCompatRatingBar
            val ivProTag = v.findViewById<View>(R.id.ivProTag) as ImageView
            //get reference to the view of Image
            val imgPlayer = v.findViewById<View>(R.id.imgPlayer) as CircleImageView
            // Initialize the views
            val t = testimonials[position]
            // The pro tag shows only when isPlayerPro converts to 1; null or any other number
            // hides it.
            ivProTag.visibility = if (t.isPlayerPro()?.toInt() == 1) View.VISIBLE else View.GONE

            // An empty photo value falls back to the default player drawable.
            if (AppUtils.isEmptyString(t.profilePhoto))
                imgPlayer.setImageResource(R.drawable.default_player)
            else {
                AppUtils.loadImage(
                    this@ActivityWhatsInJobKt,
                    t.profilePhoto,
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

            tvPlayerName.text = t.name
            // The star count equals the rating, so every star is filled: a rating of 4 shows four
            // full stars. The !! requires each testimonial to have a rating.
            ratingBar.setNumStars(t.rating!!)
            ratingBar.rating = t.rating!!.toFloat()
            // The review body is HTML and is rendered with its markup.
            tvReview.text = Html.fromHtml(t.bodyContent)
            imgPlayer.setOnClickListener { view ->
                AppUtils.showFullImage(this@ActivityWhatsInJobKt, t.profilePhoto)
            }

            // Add the view to the parent
            container.addView(v)
            return v
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }

    /**
     * Each tip is an image URL shown in a square image view, with the page view as its key, as in
     * TestimonialsPagerAdapter.
     */
    inner class TipsPagerAdapter(val tips: List<String>) : PagerAdapter() {

        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view === item
        }

        override fun getCount(): Int {
            return tips.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflate the page layout
            val v = LayoutInflater.from(this@ActivityWhatsInJobKt).inflate(R.layout.raw_tips_curved, container, false)
            //get reference to the view of Image
            val imgPlayer = v.findViewById<View>(R.id.ivTips) as SquaredImageView
            // Initialize the views
            if (AppUtils.isEmptyString(tips[position]))
                // An empty URL shows the default player drawable as a placeholder.
                imgPlayer.setImageResource(R.drawable.default_player)
            else {
                AppUtils.loadImage(
                    this@ActivityWhatsInJobKt,
                    tips[position],
                    imgPlayer,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }

            // Add the view to the parent
            container.addView(v)
            return v
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }

    /**
     * Asks for active-user counts of the given city ids. Errors are only logged, leaving
     * tvActiveUsers as it was.
     */
    private fun fetchCitiesWithActiveUsers(cityIds: String?) {
        if (cityIds.isNullOrBlank()) {
            return
        }

        val profile = NorviRex.api.getMarketplaceCitiesWithActiveUsers(AppUtils.getDeviceId(this), NorviRex.getInstance().accessToken2, cityIds)
        ApiClient.makeCall("getCityWithActiveUsers", profile, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, successResponse: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    return
                }

                // The payload is cast to a Gson JsonArray, then reparsed as an org.json array so
                // each element can build a City.
                val response = successResponse!!.data as JsonArray

                Logger.d("getCityWithActiveUsers $response")

                try {
                    val citiesArray = JSONArray(response.toString())
                    // Every city overwrites the same text view, so with several cities the last
                    // one stays shown; an empty array leaves the view hidden or unchanged.
                    for (i in 0 until citiesArray.length()) {

                        val city = City(citiesArray.optJSONObject(i))

                        tvActiveUsers.visibility = View.VISIBLE
                        tvActiveUsers.text = getString(R.string.registered_users_in_ciy, city.activeUsers.toString(), city.cityName)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }
}
