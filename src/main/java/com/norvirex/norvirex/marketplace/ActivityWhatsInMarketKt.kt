/*
 * Shows a marketplace landing screen built from one server response and sends the user on to the
 * seller, plan or category screens. onCreate sets the layout, then initViews sets up the lists,
 * loadMarketPlans fetches and parses the landing data, and setupClickListeners wires the buttons.
 * landingData holds the last parsed response and is shared with refreshTestimonials, refreshTips
 * and the help button. planAdapter holds the plan cards and the chosen index that the continue
 * button reads. The language menu item calls loadMarketPlans again with another language code,
 * which replaces every text and list.
 */
package com.norvirex.norvirex.marketplace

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
import androidx.recyclerview.widget.RecyclerView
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
import com.norvirex.norvirex.marketplace.adapter.MarketPlacePlanAdapter
import com.norvirex.norvirex.marketplace.model.MarketLandingData
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Testimonials
import com.google.gson.Gson
import com.google.gson.JsonArray
import app.util.AppConstants
import app.util.CricUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.core.common.widget.CurvedPageTransformer
import app.core.common.snap.GravitySnapHelper
import app.api.service.ApiCallback
import app.market.ecosystem.JsonResultListener
import app.market.ecosystem.MarketPlaceFragment
import app.search.Analytics
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_what_is_market.*
import org.json.JSONArray
import org.json.JSONException

/**
 * Views are reached through the synthetic accessors of activity_what_is_market, so they are usable
 * only after setContentView in onCreate.
 */
class ActivityWhatsInMarketKt : BaseActivity() {

    /**
     * A new dialog is stored on every loadMarketPlans call and dismissed in both the error and
     * success branches of that call's callback.
     */
    var progressDialog: Dialog? = null
    /**
     * Assigned only when a landing response has a non-empty planCardData; its selectedPosition is
     * the plan index the continue button sends.
     */
    var planAdapter: MarketPlacePlanAdapter? = null
    /**
     * refreshTestimonials and refreshTips dereference this with !!, so they may run only after a
     * response has been parsed into it, as loadMarketPlans does.
     */
    var landingData: MarketLandingData? = null
    /**
     * Starts false to match the "en" load in onCreate and flips on every tap of the language item.
     */
    private var isHindi = false

    private fun setupClickListeners(){

        // Tapping a plan card stores its adapter position as the selection; no request is made
        // until continue is pressed.
        rvPostPlans.addOnItemTouchListener(object : OnItemClickListener() {

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                planAdapter!!.selectedPosition = i
            }
        })

        // Logged-out users only see a warning bar. Otherwise the server check decides the route:
        // when is_payment_flag is true the user picks a plan, with market_place_id -1 and
        // plan-select mode on; otherwise they go straight to category selection. Both routes use
        // sellerRequestCode.
        btnStartSelling.setOnClickListener {
            if (NorviRex.getApp().isUserLoggedOut()) {
                FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
            }else{
                FeatureUtils.checkMarketCountryEnable(this, object : JsonResultListener {
                    override fun onResponse(element: Any?) {
                        // The listener hands over Any, so the cast makes the rest of the block
                        // treat it as BaseResponse; any other type throws ClassCastException here.
                        element as BaseResponse
                        // optBoolean yields false when the key is absent, so a response without
                        // the flag takes the category route.
                        if(element.jsonObject.optBoolean("is_payment_flag")){
                            val intent = Intent(this@ActivityWhatsInMarketKt, ActivityChooseMarketPlacePlan::class.java)
                            intent.putExtra("market_place_id", -1)
                            intent.putExtra("is_plan_select_mode", true)
                            intent.putExtra("seller_id", NorviRex.getApp().currentUser.sellerId)
                            startActivityForResult(intent, MarketPlaceFragment.sellerRequestCode)
                            CricUtils.setTransitionAnimation(this@ActivityWhatsInMarketKt, true)
                        }else{
                            val intent = Intent(this@ActivityWhatsInMarketKt, ActivityChooseCategoryKt::class.java)
                            startActivityForResult(intent, MarketPlaceFragment.sellerRequestCode)
                            CricUtils.setTransitionAnimation(this@ActivityWhatsInMarketKt, true)
                        }
                    }

                    override fun onError(error: Any?) {
                    }

                }, true)
            }
        }

        // Same login and server check as start selling, but results come back under
        // planRequestCode, and the payment route carries the plan chosen in the plan list.
        btnContinue.setOnClickListener {
            // An analytics failure is caught and printed so that it cannot stop the navigation
            // below.
            try{
                Analytics.getInstance(this@ActivityWhatsInMarketKt).logEvent("post_ad_market_intro")
            }catch (e: Exception){
                e.printStackTrace()
            }
            if (NorviRex.getApp().isUserLoggedOut()) {
                FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
            }else{
                FeatureUtils.checkMarketCountryEnable(this, object : JsonResultListener {
                    override fun onResponse(element: Any?) {
                        element as BaseResponse
                        if(element.jsonObject.optBoolean("is_payment_flag")){
                            // When no plan adapter exists, for example while the plan section is
                            // hidden, the payment route starts nothing.
                            if(planAdapter?.data!=null) {
                                val intent =
                                    Intent(this@ActivityWhatsInMarketKt, ActivityChooseCategoryKt::class.java)
                                // The selected index picks the plan, so with selectedPosition 1
                                // the planId of the second card is sent.
                                intent.putExtra(
                                    "extra_plan_id",
                                    planAdapter?.data!![planAdapter?.selectedPosition!!].planId
                                )
                                intent.putExtra("market_place_id", -1)
                                intent.putExtra("is_tournament_edit", false)
                                intent.putExtra("is_upgrade_plan", true)
                                startActivityForResult(intent, MarketPlaceFragment.planRequestCode)
                                CricUtils.setTransitionAnimation(this@ActivityWhatsInMarketKt, true)
                            }
                        }else{
                            val intent = Intent(this@ActivityWhatsInMarketKt, ActivityChooseCategoryKt::class.java)
                            startActivityForResult(intent, MarketPlaceFragment.planRequestCode)
                            CricUtils.setTransitionAnimation(this@ActivityWhatsInMarketKt, true)
                        }
                    }

                    override fun onError(error: Any?) {
                    }

                }, true)
            }
        }

        btnPostAd.setOnClickListener {
            // Reuses the start-selling handler, so both buttons follow the same login check and
            // routes.
            btnStartSelling.callOnClick()
        }

        tvHelpTextButton.setOnClickListener {
            // Until a response arrives landingData is null, so the check fails and the tap does
            // nothing.
            if(!landingData?.helpButtonUrl.isNullOrEmpty()) {
                openUrl(landingData?.helpButtonUrl)
            }
        }
    }

    private fun fetchActiveUsers(cityId: String?) {
        // A null or blank id skips the request and leaves the active-users label as it is.
        if(cityId.isNullOrBlank()){
            return
        }
        ApiCallback.callApi(
            "getCityWithActiveUsers",
            NorviRex.api.getMarketplaceCitiesWithActiveUsers(
                CricUtils.getSessionKey(this),
                NorviRex.getApp().accessToken2,
                cityId
            )
        ) { err, res ->
            if (err != null) {
                Logger.d("err $err")
            } else {
                // The response arrives as a Gson JsonArray and is turned into text and parsed
                // again with org.json, because City is built from a JSONObject.
                val data = res!!.data as JsonArray
                Logger.d("getCityWithActiveUsers $data")
                try {
                    val jarr = JSONArray(data.toString())
                    val len = jarr.length()
                    // Each entry overwrites the label, so with several cities the last one stays
                    // on screen; an empty array leaves the label untouched.
                    for ( i in 0 until len) {
                        val city = City(jarr.optJSONObject(i))
                        tvActiveUsers.visibility = View.VISIBLE
                        tvActiveUsers.text = getString(R.string.registered_users_in_ciy, city.activeUsers.toString(), city.cityName)
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun loadMarketPlans(lang: String){
        // Logged-out users fall back to the city id stored in preferences; otherwise the current
        // user's city is used. The id is turned into a key through the cache before it is sent.
        val cityId = if (NorviRex.getApp().isUserLoggedOut())
            PrefsHelper.getPreferences(this, AppConstants.PREFS_NAME)!!.getInt("pref_city_id") else NorviRex.getApp().currentUser.cityId
        progressDialog = CricUtils.showProgressDialog(this,true)
        ApiCallback.callApi(
            "getMarketPlacePlanData",
            NorviRex.api.getMarketplaceLanding(
                CricUtils.getSessionKey(this),
                NorviRex.getApp().accessToken2,
                NorviRex.getApp().cache.getCityKey(cityId),
                lang
            )
        ) { err, res ->
            if (err != null) {
                CricUtils.dismissProgressDialog(progressDialog)
                Logger.d("err $err")
                CricUtils.showSnackBar(this@ActivityWhatsInMarketKt, err.message, 1, false)
            } else {
                CricUtils.dismissProgressDialog(progressDialog)
                val data = res!!.jsonObject
                Logger.d("getMarketPlacePlanData $data")
                try {
                    val gson = Gson()
                    // Gson maps the whole object into MarketLandingData, and every header and
                    // button label below is overwritten, so a language reload replaces all visible
                    // text.
                    landingData = gson.fromJson(data.toString(), MarketLandingData::class.java)
                    title = landingData?.screenHeader
                    tvTextOne.text = landingData?.postAdTitle
                    btnPostAd.text = landingData?.postAdButtonText
                    tvPlanHeader.text = landingData?.planCardTitle
                    btnContinue.text = landingData?.planCardButtonText
                    tvHelpText.text = landingData?.helpText
                    tvHelpTextButton.text = landingData?.helpButtonText
                    btnStartSelling.text = landingData?.footerButtonText
                    // A missing or empty planCardData hides the plan section; a missing or empty
                    // postAdCards list is treated like an empty one.
                    if(!landingData?.planCardData.isNullOrEmpty()){
                        lnrPlans.visibility = View.VISIBLE
                        // A new adapter replaces any earlier one on each load, so a selection made
                        // before a language switch is not carried into the new list.
                        planAdapter = MarketPlacePlanAdapter(R.layout.raw_market_place_plan, this, landingData?.planCardData!!, true)
                        planAdapter?.isShowSelection = true
                        rvPostPlans.adapter = planAdapter
                    }else{
                        lnrPlans.visibility = View.GONE
                    }
                    // With no statement cards the list keeps whatever adapter it had from an
                    // earlier load.
                    if(!landingData?.postAdCards.isNullOrEmpty()){
                        val adapter =
                            StatementAdapter(R.layout.raw_market_statement, landingData?.postAdCards!!)
                        rvMarketStatements.adapter = adapter
                    }
                    // These two calls need landingData to be assigned first, which the line above
                    // ensures.
                    refreshTestimonials()
                    refreshTips()

                    // Placed after the landing data is parsed, so the active-user count is fetched
                    // again on every reload, using the same city id.
                    fetchActiveUsers(cityId.toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun initViews(){
        rvPostPlans.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvMarketStatements.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvPostPlans.isNestedScrollingEnabled = false
        rvMarketStatements.isNestedScrollingEnabled = false
        // The fling listener is cleared first because a SnapHelper refuses to attach to a
        // RecyclerView that already has an OnFlingListener.
        rvMarketStatements.onFlingListener = null
        GravitySnapHelper(Gravity.START, false).attachToRecyclerView(
            rvMarketStatements
        )
        rvPostPlans.onFlingListener = null
        GravitySnapHelper(Gravity.START, false).attachToRecyclerView(
            rvPostPlans
        )
        // Enables the back arrow handled by android.R.id.home below; the title set here stays
        // until the landing response supplies screenHeader.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f
        title = getString(R.string.what_is_market_place)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_what_is_market)

        // Lists are given layout managers before loadMarketPlans can attach adapters to them; the
        // listeners are wired right after, while the request is still pending.
        initViews()

        loadMarketPlans("en")

        setupClickListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The share item is hidden and only the language item is left visible.
        menuInflater.inflate(R.menu.menu_hindi, menu)
        val itemShare = menu.findItem(R.id.action_share)
        val itemLang = menu.findItem(R.id.action_lang)
        itemShare.isVisible = false
        itemLang.isVisible = true
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            R.id.action_lang -> {
                // Example: the first tap sets isHindi to true, relabels the item English and
                // reloads with "hn"; the next tap restores the Hindi label and reloads with "en".
                if(!isHindi){
                    isHindi = true
                    item.title = getString(R.string.english)
                    loadMarketPlans("hn")
                }else{
                    isHindi = false
                    item.title = CricUtils.getSpannableTitle(this,getString(R.string.hindi), getString(R.string.hindi))!!
                    loadMarketPlans("en")
                }
                return true
            }

        }

        return super.onOptionsItemSelected(item)
    }

    fun refreshTestimonials() {
        val testimonials: List<Testimonials>? = landingData!!.testimonials
        tvTestimonialTitle.text = landingData!!.testimonialsTitle
        // The whole testimonial section is hidden when the list is null or empty.
        if (testimonials != null && testimonials.isNotEmpty()) {
            lnrTestimonial.visibility = View.VISIBLE
            val testimonialAdapter = TestimonialAdapter(testimonials)
            pagerTestimonial.adapter = testimonialAdapter


            // Setting the offscreen limit to the item count keeps every page alive, so swiping
            // never inflates a page again.
            pagerTestimonial.offscreenPageLimit = testimonials.size
            pagerTestimonial.clipToPadding = false

            // The indicator is bound to the pager but kept hidden.
            indicator.setViewPager(pagerTestimonial)
            indicator.visibility = View.GONE

            // 30 dp of side padding with clipToPadding off lets neighbouring pages show at the
            // edges; at density 2 each side gets 60 px.
            pagerTestimonial.setPadding(
                (30 * CricUtils.getDensity(this)).toInt(),
                0,
                (30 * CricUtils.getDensity(this)).toInt(),
                0
            )

            pagerTestimonial.setPageTransformer(false, CurvedPageTransformer(this, false))

        } else {
            lnrTestimonial.visibility = View.GONE
        }
    }

    fun refreshTips() {
        val tips: List<String>? = landingData!!.getBestData
        tvTipsTitle.text = landingData!!.tipsTitle
        // Same pager setup as testimonials, but without side padding or page transformer, and with
        // the indicator shown.
        if (tips != null && tips.isNotEmpty()) {
            lnrTips.visibility = View.VISIBLE
            val testimonialAdapter = TipsAdapter(tips)
            pagerTips.adapter = testimonialAdapter
            pagerTips.offscreenPageLimit = tips.size
            pagerTips.clipToPadding = false
            tipsIndicator.attachToPager(pagerTips)
            tipsIndicator.visibility = View.VISIBLE

        } else {
            lnrTips.visibility = View.GONE
        }
    }

    /**
     * Each tip string is treated as an image source; the inflated page view is itself the key
     * object, so isViewFromObject compares by identity and destroyItem removes that view.
     */
    inner class TipsAdapter(var tips: List<String>?) : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getCount(): Int {
            return tips!!.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val rowView =
                LayoutInflater.from(this@ActivityWhatsInMarketKt).inflate(R.layout.raw_tips_curved, container, false)
            val imageView = rowView.findViewById<View>(R.id.ivTips) as SquaredImageView
            // An empty string shows the default drawable instead of loading an image.
            if (CricUtils.isEmptyString(tips!![position])) {
                imageView.setImageResource(R.drawable.default_player)
            } else {
                CricUtils.loadImage(
                    this@ActivityWhatsInMarketKt,
                    tips!![position],
                    imageView,
                    true,
                    true,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }
            container.addView(rowView)
            return rowView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * Builds one page per testimonial, with name, stars, HTML body, an optional pro tag and a
     * photo that opens the image viewer.
     */
    inner class TestimonialAdapter(var testimonials: List<Testimonials>?) : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        override fun getCount(): Int {
            return testimonials!!.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val inflater = LayoutInflater.from(this@ActivityWhatsInMarketKt)
            val rowView = inflater.inflate(R.layout.raw_testimonial_curved, container, false)
            val tvPlayerName = rowView.findViewById<View>(R.id.tvPlayerName) as TextView
            val tvReview = rowView.findViewById<View>(R.id.tvReview) as TextView
            val ratingBar = rowView.findViewById<View>(R.id.ratingBar) as AppCompatRatingBar
            val ivProTag = rowView.findViewById<View>(R.id.ivProTag) as ImageView
            val imgPlayer = rowView.findViewById<View>(R.id.imgPlayer) as CircleImageView

            val testimonial = testimonials!![position]
            ivProTag.visibility =
                if (testimonial.isPlayerPro != null && testimonial.isPlayerPro!!.toInt() == 1) View.VISIBLE else View.GONE
            if (CricUtils.isEmptyString(testimonial.profilePhoto)) {
                imgPlayer.setImageResource(R.drawable.default_player)
            } else {
                CricUtils.loadImage(
                    this@ActivityWhatsInMarketKt,
                    testimonial.profilePhoto,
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

            tvPlayerName.text = testimonial.name
            val rating = testimonial.rating!!
            // The star count is the rating's integer part, so a rating of 4.7 gives 4 stars, while
            // the fill uses the full value.
            ratingBar.numStars = rating.toInt()
            ratingBar.rating = rating.toFloat()
            // Html.fromHtml renders the markup in the body instead of showing raw tags.
            tvReview.text = Html.fromHtml(testimonial.bodyContent)
            imgPlayer.setOnClickListener {
                CricUtils.openImageViewer(
                    this@ActivityWhatsInMarketKt,
                    testimonial.profilePhoto
                )
            }
            container.addView(rowView)
            return rowView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * Shows the post-ad statements as horizontal cards of equal width, each with HTML text and a
     * Lottie animation.
     */
    inner class StatementAdapter(layoutResId: Int, data: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data
        ) {
        var cardWidth: Int = 0

        /**
         * Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
         * 84 / 100 = 907 px per card.
         */
        init {
            val metrics = resources.displayMetrics

            // each card takes 84% of the screen width
            cardWidth = metrics.widthPixels * 84 / 100

        }

        override fun convert(holder: BaseViewHolder, item: String?) {
            val mainCard = holder.getView<CardView>(R.id.cardView)
            // The width is set on every bind, because the card layout does not size itself to the
            // screen.
            mainCard.layoutParams.width = cardWidth
            holder.setText(R.id.tvStatement, Html.fromHtml(item))
            val animationView = holder.getView<LottieAnimationView>(R.id.animationView)
            // Any failure while loading the animation is swallowed, so the statement text still
            // shows without it.
            try {
                CricUtils.loadLottieAnimation(
                    this@ActivityWhatsInMarketKt,
                    animationView,
                    "https://media.example/android_resources/swipe_hand_right_to_left.json"
                )
            } catch (e: Exception) {

            }

        }
    }

}
