/*
 * Shows the details of one cricket shop, looked up by the shop id passed in the launching intent.
 * onCreate builds the collapsing app bar and a three-tab pager, then requestLocation gets
 * coordinates, either from saved preferences or from a location fix. A location, or a failed fix,
 * leads to loadShopDetail. Its callback fills the header, contact cards, image pager and the
 * cached tab fragments, and stores the phone numbers, owner id and partner text that later clicks
 * read. Share, call, promote, map and tooltip actions all start from onClick. The
 * "get_shop_detail" request tag ties the load to its cancellation in onStop.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import butterknife.ButterKnife

import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.Media
import com.google.android.gms.location.LocationRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject

import app.core.common.base.AppBaseActivity
import app.core.common.base.LocationClientBuilder
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.core.common.text.span.CustomTypefaceSpan2
import app.core.common.tooltip.Tooltip
import app.core.common.tooltip.Tooltip.ToolTipAnimation
import app.core.common.tooltip.Tooltip.ToolTipBuilder
import app.core.tooltip.widget.ToolTipGravity
import app.core.tooltip.widget.ToolTipView
import app.core.common.tooltip.Tooltip.TooltipListener
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.booking.slot.CallDialogFragment
import app.booking.slot.GroundOverviewFragment
import app.booking.slot.ImagePagerAdapter
import app.booking.slot.PlayerHubFragment
import app.booking.slot.RatingReviewFragment
import app.adapter.TabPagerAdapter
import app.market.ecosystem.JsonResultListener

import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.cricket_shop_detail_screen.*

import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Listens for its own clicks, tab changes, call-dialog actions and tooltip events, while the base
 * activity supplies the location callbacks, the no-internet view and onRetryLoad.
 */
class CricketShopDetailActivity : AppBaseActivity(), View.OnClickListener, TabLayout.OnTabSelectedListener,
    CallDialogFragment.CallActionListener,
    TooltipListener {

    /**
     * Read from the "extra_shop_id" extra, or 0 when the extra is missing, and sent with every
     * detail request, share link and reviews initialisation.
     */
    private var shopId = 0
    lateinit var title: String
    private val mediaList = ArrayList<Media>()
    var imagesAdapter: ImagePagerAdapter? = null
    /**
     * Owner id from the response, compared with the logged-in user's id to choose between the
     * promote and call labels on tvContact.
     */
    private var createdBy: Int? = 0
    var cityName: String = ""
    lateinit var address: String
    private var latitude: Double = 0.0
    private var longitude = 0.0
    /**
     * Map coordinates for tvLocation. They keep these starting values unless the response carries
     * non-empty "latitude" and "longitude" strings.
     */
    var defaultLatitude = 23.13128
    var defaultLongitude = 72.5384
    /**
     * Built by setupTitleSpan and shown only while the app bar is fully collapsed. It stays null
     * until a non-empty title has been seen.
     */
    private var titleSpan: SpannableString? = null
    /**
     * Built on each share click and read by shareImage to fill in the share text.
     */
    private var shareUrl: String? = null
    private var primaryNumber: String? = null
    private var secondaryNumber: String? = null
    private var landLineNumber: String? = null
    lateinit var pagerAdapter: TabPagerAdapter
    private var reviewsFragment: RatingReviewFragment? = null
    private var helpShowcase: ShowcaseView? = null
    /**
     * The "is_partner" flag from the response. The value 1 shows the partner card, and the value
     * is also sent as an analytics field on call clicks.
     */
    private var isPartner: Int? = 0
    private var partnerHelpText: String? = null
    private lateinit var typeface: Typeface
    /**
     * Kept so that setupAppBarListener can remove the previous registration before adding a new
     * one.
     */
    private var appBarOffsetListener: AppBarLayout.OnOffsetChangedListener? = null

    class PromoteCallback : JsonResultListener {
        override fun onResponse(jsonObject: Any?) {

        }

        override fun onError(jsonObject: Any?) {

        }
    }

    /**
     * Each delivered location replaces the current coordinates and starts a full reload, so
     * repeated fixes each reload the whole screen.
     */
    override fun onLocationChanged(location: Location) {
        Logger.d("Found location " + location.latitude + " " + location.longitude)
        latitude = location.latitude
        longitude = location.longitude
        loadShopDetail()
    }

    /**
     * The intent only decides which branch runs: the coordinates themselves come from the
     * preferences keys with the same names.
     */
    private fun requestLocation() {

        if (intent.hasExtra("key_eco_latitude") && intent.hasExtra("key_eco_longitude")) {
            //Use the shared location
            latitude = PrefsHelper.getInstance(this, AppConstants.PREFS_NAME).getDouble("key_eco_latitude")
            longitude = PrefsHelper.getInstance(this, AppConstants.PREFS_NAME).getDouble("key_eco_longitude")
            // Loads 400 ms later rather than at once, which lets the rest of onCreate finish
            // before the request starts.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    loadShopDetail()
                }
            }, 400)
        } else {
            progressBar.visibility = View.VISIBLE

            // Asks for balanced-power fixes every 5 s. The builder's 3000 timeout bounds the wait
            // before the base activity can report a failure, which leads to onLocationFailed and a
            // load anyway.
            val request = LocationRequest()
                .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setInterval(5000)                   // 5 seconds, in milliseconds
                .setFastestInterval(5000)
            val locationClientBuilder = LocationClientBuilder()
            locationClientBuilder.setLocationRequest(request)
            locationClientBuilder.setTimeout(3000)
            startLocationUpdates(locationClientBuilder.build())
        }
    }

    /**
     * Hides the current showcase if one exists. Every showcase action button ends here.
     */
    fun dismissShowcase() {
        if (helpShowcase != null) {
            helpShowcase?.hide()
        }
    }

    override fun onShowcaseDismissed() {

    }

    override fun onShowcaseClosed() {

    }

    override fun onShowcaseNext() {

    }

    /**
     * Reads the extras, styles the status bar, sets up the views and tabs, then either starts
     * loading or shows the no-internet view with a retry that runs requestLocation again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cricket_shop_detail_screen)
        ButterKnife.bind(this)
        Analytics.getInstance(this)
        val bundle = intent.extras
        // Missing extras or a missing key both give an empty title, so title is always initialised
        // before setupTitleSpan reads it.
        title = bundle?.getString("activity_title", "") ?: ""
        var bundleShop = intent.extras
        shopId = if (bundleShop != null) bundleShop.getInt("extra_shop_id", 0) else 0

        //This sets a color behind status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, lets the window draw a half-transparent black status bar behind
            // the app bar and names the app bar for a shared-element transition.
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#80000000")
            app_bar_layout.transitionName = getString(R.string.activity_image_trans)
        }
        setupViews()

        setupAppBarListener()
        typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        // Fragment order sets the positions that loadShopDetail and updateFragmentForTab depend
        // on: 0 overview, 1 media, 2 reviews.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        pagerAdapter.addFragment(GroundOverviewFragment(), getString(R.string.tab_title_about))
        pagerAdapter.addFragment(PlayerHubFragment(), getString(R.string.tab_title_photos))
        pagerAdapter.addFragment(RatingReviewFragment(), getString(R.string.tab_title_reviews))
        // Keeps every page alive off screen, so the overview and media fragments can still be
        // reached by position when the detail response arrives.
        viewPager.offscreenPageLimit = pagerAdapter.count
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)
        // Both links are set up: pager swipes move the tabs, and tab taps move the pager through
        // onTabSelected.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        //Explicitly set the View Pager to first tab
        viewPager.currentItem = 0

        // Without a network the load waits for the retry button. Otherwise the location step
        // starts at once.
        if (!AppUtils.isNetworkConnected(this)) {
            showNoInternetView(
                R.id.layoutNoInternet,
                R.id.layCoordinate,
                View.OnClickListener {
                    requestLocation()
                })
        } else
            requestLocation()

    }

    fun setupViews() {

        // A single space rather than an empty string keeps the collapsing toolbar from showing the
        // title while expanded. The collapse listener swaps in titleSpan only when fully
        // collapsed.
        collapsing_toolbar.title = " "
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setupTitleSpan()
        tvLocation.setOnClickListener(this)
        tvContact.setOnClickListener(this)
        tvShare.setOnClickListener(this)
        ivShare.setOnClickListener(this)
        cardPartnerShop.setOnClickListener(this)
    }

    /**
     * Moves the pager to the tapped tab and prepares the reviews fragment if that is the tab
     * selected.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
        updateFragmentForTab(tab.position)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    /**
     * Whenever the reviews tab is selected, this collapses the app bar. It initialises the reviews
     * fragment only the first time, with the shop id, owner id and title held at that moment.
     */
    fun updateFragmentForTab(position: Int) {
        if (pagerAdapter.getCachedFragment(position) is RatingReviewFragment) {
            scheduleAppBarExpand()
            if (reviewsFragment == null) {
                reviewsFragment = pagerAdapter.getCachedFragment(position) as RatingReviewFragment?

                reviewsFragment?.initialize(shopId, createdBy, title, "SHOP", false)
            }
        }
    }

    /**
     * Despite the wording of the comment below, setExpanded(false, true) collapses the app bar
     * with animation. The 100 ms delay lets the page switch settle first.
     */
    fun scheduleAppBarExpand() {
        // Expand the app bar after a short delay
        Handler().postDelayed({
            val appBarLayout = findViewById<AppBarLayout>(R.id.app_bar_layout)
            appBarLayout.setExpanded(false, true)
        }, 100)
    }

    /**
     * This listener is registered again on every successful load as well as in onCreate. Each
     * registration replaces the previous one and has its own wasCollapsed state.
     */
    private fun setupAppBarListener() {
        // Removing the old listener first keeps at most one offset listener registered, even
        // though each successful load calls this again.
        appBarOffsetListener?.let { app_bar_layout.removeOnOffsetChangedListener(it) }
        val listener: AppBarLayout.OnOffsetChangedListener = object : AppBarLayout.OnOffsetChangedListener {
            // Remembers whether the collapsed title is showing, so the expanded state is restored
            // only once per collapse instead of on every offset change.
            private var wasCollapsed = false
            private var lastTotalScrollRange = -1
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {

                if (lastTotalScrollRange != appBarLayout.totalScrollRange)
                    lastTotalScrollRange = appBarLayout.totalScrollRange
                // verticalOffset runs from 0 (expanded) to minus the scroll range (collapsed).
                // With a range of 400, an offset of -400 sums to 0 and shows the styled title,
                // while -399 counts as not collapsed.
                if (lastTotalScrollRange + verticalOffset == 0) {
                    collapsing_toolbar.title = titleSpan
                    tvToolBarTitle.text = titleSpan
                    tvTotalViews.visibility = View.GONE
                    val typeface = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsing_toolbar.setCollapsedTitleTypeface(typeface)
                    wasCollapsed = true // Set toolbar is collapsed
                } else if (wasCollapsed) {
                    collapsing_toolbar.title = " "
                    tvToolBarTitle.text = " "
                    tvTotalViews.visibility = View.VISIBLE
                    wasCollapsed = false // Set toolbar wasn't collapsed
                }
            }
        }
        appBarOffsetListener = listener
        app_bar_layout.addOnOffsetChangedListener(listener)
    }

    /**
     * Shows the rating only when "total_rating" is above 0. For example, rating 4.5 with 12
     * ratings gives "4.5/5" and "12" plus the review label. A null object or a zero count shows
     * the no-reviews text instead.
     */
    fun bindRatings(jShopObj: JSONObject?) {
        if (jShopObj != null && jShopObj.optInt("total_rating") > 0) {
            tvRatings.visibility = View.VISIBLE
            lnrRating.visibility = View.VISIBLE
            tvRatings.text = jShopObj.optDouble("rating").toString() + "/5"
            tvTotalRatings.text = jShopObj.optInt("total_rating").toString() + " " + resources.getString(R.string.label_review)
        } else {
            tvRatings.visibility = View.GONE
            tvTotalRatings.text = getString(R.string.no_reviews)

        }
    }

    /**
     * Applies one typeface span over the whole title. An empty title leaves titleSpan as it was,
     * null on first use.
     */
    private fun setupTitleSpan() {
        if (!AppUtils.isEmpty(title)) {
            titleSpan = SpannableString(title)

            titleSpan!!.setSpan(
                CustomTypefaceSpan2(
                    this, getString(R.string.font_roboto_slab_regular)
                ), 0, titleSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * The base activity's retry goes straight to loading, using whatever coordinates are already
     * held.
     */
    override fun onRetryLoad() {
        loadShopDetail()
    }

    /**
     * A failed fix still loads the shop, with latitude and longitude left at their current values
     * (0.0 unless set before).
     */
    override fun onLocationFailed() {
        loadShopDetail()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.cardPartnerShop -> {
                // partnerHelpText comes from optString, which never returns null, in the same
                // response that can make the partner card visible.
                showToolTip(cardPartnerShop, partnerHelpText!!, 0)
            }
            R.id.ivShare, R.id.tvShare -> {
                // Joins shop id, city and title as path segments, then turns every space into a
                // hyphen. For example, id 7, city "New Town" and title "Bat House" end as
                // 7/New-Town/Bat-House.
                shareUrl = "https://sports.example/cricket-shop-detail/" + shopId + "/" + cityName + "/" + title
                shareUrl = shareUrl!!.replace(" ", "-")
                // Sharing goes through the storage-permission check, which captures the first
                // image page once the permission allows it.
                requestSharePermission()

            }
            R.id.tvContact -> {
                if (NorviRex.getApp().isUserLoggedOut()) {
                    FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
                    return
                }
                // The button's label, set in loadShopDetail, decides the action: the owner sees
                // the promote label and promotes the shop, and everyone else gets the call dialog.
                if (tvContact.text.equals(getString(R.string.btn_promote))) {
                    //Promote
                    FeatureUtils.promoteServiceToMarket(this, shopId, "SHOP", PromoteCallback())
                } else {
                    // The dialog receives the three numbers as arguments, and any of them may be
                    // empty strings. Choosing to call comes back through onCallRequested.
                    val ft = supportFragmentManager
                    val args = Bundle()
                    val callDialogFragment: CallDialogFragment?
                    callDialogFragment = CallDialogFragment.newInstance()
                    callDialogFragment?.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    callDialogFragment?.isCancelable = true
                    args.putString("dialog_title", getString(R.string.call))
                    args.putString("primaryNumber", primaryNumber)
                    args.putString("secondaryNumber", secondaryNumber)
                    args.putString("landlineNumber", landLineNumber)
                    callDialogFragment?.arguments = args
                    callDialogFragment?.show(ft, "fragment_alert")
                }
            }

            R.id.tvLocation -> {
                // Builds a geo URI with a pin at the shop coordinates labelled with the title.
                // Locale.ENGLISH forces a dot as the decimal separator, and the explicit class
                // name sends the intent straight to the Google Maps activity.
                val gmmIntentUri = String.format(Locale.ENGLISH, "geo:%f,%f?z=17&q=%f,%f($title)", defaultLatitude, defaultLongitude, defaultLatitude, defaultLongitude)
                val mapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(gmmIntentUri))
                mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
                startActivity(mapIntent)
            }
        }
    }

    /**
     * Logs the call click with the category, title and partner flag. Any exception from analytics
     * is printed and ignored.
     */
    fun sendCallClickEvent() {
        try {
            Analytics.getInstance(this).logEvent(
                "ecosystem_call_button_clicks",
                "ecosystem_category", "SHOP",
                "ecosystem_name", title,
                "is_partner", isPartner.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called by CallDialogFragment when a call is chosen. Only the analytics event is sent from
     * here.
     */
    override fun onCallRequested() {
        //Call Action
        sendCallClickEvent()
    }

    /**
     * Draws the given view into a bitmap of the same size and opens the share sheet with it and
     * the share text. A null view shares no image. Any exception, such as a zero-sized view
     * failing createBitmap, is printed and no sheet is shown.
     */
    fun shareImage(v: View?) {
        try {
            var bitmap: Bitmap? = null
            bitmap = if (v != null) {
                var viewBitmap = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(viewBitmap)
                v.draw(canvas)
                viewBitmap
            } else {
                null
            }
            // An empty shareUrl puts an empty string into the share text in place of the link.
            val sharetext = if (!AppUtils.isEmpty(shareUrl))
                getString(R.string.share_shop, title, shareUrl) + " " + getString(R.string.share_via_app).toString()
            else
                getString(R.string.share_shop, title, "") + " " + getString(R.string.share_via_app).toString()
            val shareDialog = ShareBottomSheetFragment.newInstance(bitmap)
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", sharetext)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Ground share")
            args.putString("extra_share_content_name", title)
            shareDialog.arguments = args
            shareDialog.show(supportFragmentManager, shareDialog.tag)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * Below API 23 the permission is granted at install time, so sharing starts at once. On newer
     * versions a missing grant first shows the app's explanation dialog.
     */
    fun requestSharePermission() {
        if (Build.VERSION.SDK_INT < 23) {
            shareImage(pagerImages.getChildAt(0))
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            == PackageManager.PERMISSION_GRANTED
        ) {
            shareImage(pagerImages.getChildAt(0))
        } else {
            AppUtils.showPermissionDialog(
                this,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                View.OnClickListener { view ->
                    if (view.id == R.id.btnAction) {
                        // Request code 102 is matched in onRequestPermissionsResult to resume
                        // sharing.
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }
                },
                false
            )
        }
    }

    /**
     * Handles only request 102. It checks the permission again instead of reading grantResults, so
     * either result path reflects the current grant.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        println("requestCode $requestCode")
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareImage(pagerImages.getChildAt(0))
            } else {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.permission_not_granted))
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The toolbar's up button closes the screen with RESULT_OK, the same result that onBackPressed
     * sets.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                finish()

            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancelling by tag stops a pending detail callback from touching the views after the screen
     * is no longer visible.
     */
    override fun onStop() {
        ApiClient.cancelPendingRequests("get_shop_detail")
        super.onStop()
    }


    /**
     * Toggles the empty view and hides the image and detail views while it shows. The message
     * argument is not read.
     */
    private fun setEmptyState(show: Boolean, msg: String?) {
        if (!show) {
            viewEmpty.visibility = View.GONE
        } else {
            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.INVISIBLE
            tvDetail.visibility = View.GONE
        }
    }

    /**
     * Hides the content and shows the progress bar, then requests the shop detail with two access
     * tokens, the shop id and the current coordinates. The callback fills the screen.
     */
    private fun loadShopDetail() {
        lnr_main.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        setEmptyState(false, "")
        val call = NorviRex.api.getCricketShopDetail(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().getAccessToken2(),
            shopId,
            latitude,
            longitude,
            1
        )
        // The "get_shop_detail" tag is the one onStop cancels.
        ApiClient.execute(
            "get_shop_detail",
            call,
            object : ApiCallback {
                override fun onResult(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // Both the error and success paths first hide the progress bar. An error then
                    // hides the content again and shows the empty state.
                    progressBar.visibility = View.GONE
                    lnr_main.visibility = View.VISIBLE
                    if (error != null) {
                        Logger.d("getGroundDetail $error")
                        setEmptyState(true, error.message)
                        lnr_main.visibility = View.GONE
                        return
                    }
                    Logger.d("getGroundDetail $baseResponse")
                    // data is cast safely to JsonObject, so a response with missing or different
                    // data reaches the empty-state branch.
                    val jsonResult = baseResponse?.data as? JsonObject
                    setEmptyState(false, "")
                    if (jsonResult != null) {
                        var json: JSONObject? = null
                        try {
                            // Converts the Gson object into an org.json JSONObject, so every field
                            // below uses opt* reads. A missing key gives "" or 0 instead of
                            // throwing.
                            json = JSONObject(jsonResult.toString())
                            try {
                                address = json.optString("address")
                                cityName = json.optString("city_name")
                                createdBy = json.optInt("created_by")
                                title = json.optString("shop_name")
                                primaryNumber = json.optString("primary_mobile")
                                secondaryNumber = json.optString("secondary_mobile")
                                landLineNumber = json.optString("land_line_no")
                                isPartner = json.optInt("is_partner")
                                partnerHelpText = json.optString("partner_help_text")
                                txt_location.text = address
                                tvName.text = title
                                tvAddress.text = address


                                // With no "total_rating" the count reads as 0, so the no-reviews
                                // state shows.
                                bindRatings(json)
                                if (AppUtils.isEmpty(json.optString("description"))) {
                                    webDesc.visibility = View.GONE
                                } else {
                                    // The HTML description is turned into UTF-8 bytes and then
                                    // Base64, so that WebView.loadData with the "base64" encoding
                                    // shows it without further escaping.
                                    val base64 = "UTF-8"
                                    val html = json.optString("description")
                                    val data = html.toByteArray(charset(base64))
                                    val encodedHtml = Base64.encodeToString(data, Base64.DEFAULT)
                                    webDesc.loadData(encodedHtml, "text/html; charset=UTF-8", "base64")
                                }
                                tvTotalViews.text = "${json.optString("total_views")} Views"
                                // The distance shows only when the string is non-empty and its
                                // numeric value is not 0. For example, "2.5" shows as "2.5Km",
                                // while "0" or a missing key hides it.
                                if (!AppUtils.isEmpty(json.optString("distance")) && json.optDouble("distance") != 0.0) {
                                    tvKms.visibility = View.VISIBLE
                                    tvKms.text = "${json.optString("distance")}Km"
                                } else {
                                    tvKms.visibility = View.GONE
                                }
                                // Tabs 0 and 1 are filled only when their fragments exist and are
                                // attached. Otherwise those tabs are left as they were.
                                val groundOverviewFragment =
                                    pagerAdapter.getCachedFragment(0) as GroundOverviewFragment?
                                if (groundOverviewFragment != null && groundOverviewFragment.isAdded) {

                                    groundOverviewFragment?.showDescriptionOnly(json)
                                }

                                val playerHubFragment =
                                    pagerAdapter.getCachedFragment(1) as PlayerHubFragment?
                                if (playerHubFragment != null && playerHubFragment.isAdded) {
                                    playerHubFragment.showMedia(json, "shop/")
                                }

                                // optString returns "" for a missing key, so absent coordinates
                                // keep the previous map values.
                                if (!AppUtils.isEmpty(json.optString("latitude"))) {
                                    defaultLatitude = json.optDouble("latitude")
                                }
                                if (!AppUtils.isEmpty(json.optString("longitude"))) {
                                    defaultLongitude = json.optDouble("longitude")
                                }

                                // Each contact card is made visible only for a non-empty number.
                                if (!AppUtils.isEmpty(primaryNumber)) {
                                    cardPrimary.visibility = View.VISIBLE
                                    tvContactPrimary.text = primaryNumber
                                }
                                if (!AppUtils.isEmpty(secondaryNumber)) {
                                    cardSecondary.visibility = View.VISIBLE
                                    tvContactSecondary.text = secondaryNumber
                                }
                                if (!AppUtils.isEmpty(landLineNumber)) {
                                    cardLandLine.visibility = View.VISIBLE
                                    tvContactLandLine.text = landLineNumber
                                }
                                // optJSONArray returns null when "media" is missing, and the
                                // setup below still runs.
                                val arrMedia = json.optJSONArray("media")
                                // The media list is rebuilt from the "media" array each time.
                                // Every entry's fields come from opt* reads, so missing fields
                                // become 0 or "".
                                mediaList.clear()
                                var mediaObj: JSONObject?
                                var media: Media?
                                if (arrMedia != null) {
                                    var i = 0
                                    val mediaCount = arrMedia.length()
                                    while (i < mediaCount) {
                                        mediaObj = arrMedia.getJSONObject(i)
                                        media = Media(
                                            mediaObj.optInt("media_id"),
                                            mediaObj.optString("media_type"),
                                            mediaObj.optString("media"),
                                            mediaObj.optString("uploaded_by"),
                                            "",
                                            mediaObj.optString("orientation")
                                        )
                                        // mediaList is cleared first, so each reload, such as
                                        // a new location fix, replaces the media.
                                        mediaList.add(media)
                                        i++
                                    }
                                }
                                // Re-registers the collapse listener, which resets its collapsed
                                // state, and rebuilds the title span from the new shop name. The
                                // contact label is then chosen: logged-out users always see call,
                                // and only a user whose id equals created_by sees promote along
                                // with the one-time help.
                                setupAppBarListener()
                                setupTitleSpan()
                                //check logged in user is promoter or not
                                if (NorviRex.getApp().isUserLoggedOut()) {
                                    tvContact.text = getString(R.string.call)
                                } else {
                                    if (NorviRex.getApp().currentUser?.userId == createdBy) {
                                        //Logged in user is promoter
                                        tvContact.text = getString(R.string.btn_promote)
                                        showPromoteHelp()
                                    } else {
                                        tvContact.text = getString(R.string.call)
                                    }
                                }
                                // With at least one media item the pager gets a fresh adapter and
                                // indicator. With none, the default image replaces the pager.
                                if (mediaList.size > 0) {
                                    imagesAdapter = ImagePagerAdapter(this@CricketShopDetailActivity, mediaList)
                                    pagerImages.adapter = imagesAdapter

                                    indicator.attachToPager(pagerImages)
                                    pagerImages.clipToPadding = false
                                } else {
                                    ivDefault.visibility = View.VISIBLE
                                    pagerImages.visibility = View.GONE
                                }

                                // The partner card is made visible only when the flag is exactly
                                // 1.
                                if (isPartner == 1)
                                    cardPartnerShop.visibility = View.VISIBLE

                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    } else{
                        setEmptyState(true, getString(R.string.error_no_shop_detail))

                    }
                }

            })
    }

    /**
     * Shows the promote showcase at most once per install: the preference flag is set by
     * showShowcase, and this returns early once it is true. The 1 s delay gives the contact button
     * time to be laid out.
     */
    private fun showPromoteHelp() {
        val isShownShowCase = PrefsHelper.getInstance(this, AppConstants.PREFS_NAME).getBoolean("pref_key_promote_edit_help", false)
        if (isShownShowCase) {
            return
        }
        try {
            Handler().postDelayed({
                showShowcase(tvContact)
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Points a showcase at the given view. The language action opens the language settings,
     * dismisses the showcase and shows it again. A click on the target, next or skip only
     * dismisses it.
     */
    private fun showShowcase(b: View?) {
        if (b == null) return
        val showcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(actionId: Int, view: View?) {
                if (actionId == R.id.tvShowCaseLanguage) {
                    AppUtils.openLanguageSettings(this@CricketShopDetailActivity)
                    dismissShowcase()
                    showShowcase(b)
                } else if (actionId == b!!.id) {
                    dismissShowcase()
                } else if (actionId == R.id.btnNext) {
                    dismissShowcase()
                } else if (actionId == R.id.btnSkip) {
                    dismissShowcase()
                }
            }

        }
        if (helpShowcase != null) {
            helpShowcase?.hide()
        }

        // Any showcase already on screen is hidden first, so helpHelpShowcase holds only the
        // newest one.
        helpShowcase = ShowcaseView(this, b!!)
        helpShowcase?.setStyle(1)
        helpShowcase?.setTitleText(AppUtils.getString(this, R.string.promote_title_help))
        helpShowcase?.setContentText(AppUtils.getString(this, R.string.promote_help))
        helpShowcase?.setButtonText(AppUtils.getString(this, R.string.guide_language))
        helpShowcase?.setOnViewClickListener(R.id.tvShowCaseLanguage, showcaseListener)

        helpShowcase?.setOnTargetClickListener(b!!.id, showcaseListener)
        helpShowcase?.setOffset(AppUtils.getOffset(this, 1))
        helpShowcase?.show()

        // Written right after show, so later loads by the owner skip the help.
        PrefsHelper.getInstance(this, AppConstants.PREFS_NAME).putBoolean("pref_key_promote_edit_help", true)
    }

    /**
     * Shows a cancellable tooltip below the anchor after the given delay, using the regular
     * typeface loaded in onCreate. Touches outside it are allowed, and its events come back to
     * this activity's tooltip callbacks.
     */
    fun showToolTip(view: View, helpMsg: String, delay: Long) {
        val builder = ToolTipBuilder(101)
        builder.setStyle(R.style.ToolTipLayoutShop)
        builder.setAnchor(view, ToolTipGravity.BOTTOM)
        builder.setAnimation(ToolTipAnimation.DEFAULT, delay)
        builder.setCancelable(true)
        builder.setText(helpMsg)
        builder.setListener(this)
        builder.setTouchable(false)
        builder.setOutsideTouchable(true)
        builder.setTypeface(typeface)
        builder.build()
        val tip = Tooltip.create(this, builder)
        tip.show()

    }

    override fun onToolTipHidden(id: ToolTipView?) {

    }

    override fun onToolTipDismissed(id: ToolTipView?) {

    }

    override fun onToolTipShown(id: ToolTipView?) {

    }

    override fun onToolTipChanged(id: ToolTipView?, oldPosition: Boolean, newPosition: Boolean) {

    }

    /**
     * Back finishes with RESULT_OK instead of the default handling, matching the toolbar up
     * button.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }


}
