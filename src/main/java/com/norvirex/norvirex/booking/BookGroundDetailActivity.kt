/*
 * Shows one ground's details. Control runs from onCreate to loadLocation, which takes a saved or
 * freshly found user position; a location callback then calls loadGroundDetail. Its response fills
 * the header, price, rating, distance, image pager and tabs. The response also sets shared fields
 * such as availableForBooking, isBooked, the phone numbers and the coordinates, which onClick and
 * logContactAndCall read later, so those actions depend on a finished load. The bottom contact
 * button becomes promote, book, view booking or call. Sharing draws the first image page into a
 * bitmap once storage permission is held.
 */
package com.norvirex.norvirex.booking

import android.annotation.SuppressLint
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
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import butterknife.ButterKnife

import com.norvirex.android.viewindicator.ScrollingPagerIndicator
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.ServicesContactLogRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.Media
import com.google.android.gms.location.LocationRequest
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import app.core.common.base.AppBaseActivity
import app.core.common.base.LocationClientBuilder
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.core.common.text.span.CustomTypefaceSpan2
import app.core.common.tooltip.Tooltip.TabItem
import app.core.common.tooltip.Tooltip.TooltipListener
import app.core.common.tooltip.Tooltip.ToolTipAnimation
import app.core.common.tooltip.Tooltip.ToolTipBuilder
import app.core.common.tooltip.ToolTipManager
import app.core.common.tooltip.Tooltip.ToolTipPosition
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.booking.slot.GroundOverviewFragment
import app.booking.slot.ImagePagerAdapter
import app.booking.slot.PlayerHubFragment
import app.booking.slot.RatingReviewFragment
import app.insights.compare.AlertDialogFragment
import app.market.ecosystem.JsonResultListener
import app.adapter.TabPagerAdapter
import com.orhanobut.logger.Logger

import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements the click, tab-selection and tooltip callbacks itself so it can pass `this` to views,
 * the tab strip and the tooltip builder. The location callbacks it overrides come from
 * AppBaseActivity's hierarchy and are driven by the client that buildLocationClient receives.
 */
class BookGroundDetailActivity : AppBaseActivity(), View.OnClickListener, TabLayout.OnTabSelectedListener,
    TooltipListener {

    /** A view of this screen by id; the ground's tabs reach the screen's actions through it. */
    fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Holds the one showcase overlay on screen. showShowcase hides any previous instance before
     * replacing it, and dismissShowcase hides it when the user taps inside the overlay.
     */
    @JvmField
    var showcase: ShowcaseView? = null
    /**
     * Text for the partner tooltip, reset from "partner_help_text" on each detail load; onClick on
     * the partner card reads it.
     */
    private var partnerHelpText: String? = null
    /**
     * Typeface handed to every tooltip that showToolTip builds.
     */
    private var typeface: Typeface? = null
    /**
     * Copied from "is_available_for_booking". When it is 1, the contact button opens booking
     * screens instead of the call dialog; the default 0 keeps the call path until a load finishes.
     */
    var availableForBooking = 0
    /**
     * Read only when availableForBooking is 1: a value of 1 opens the existing booking, and any
     * other value opens the slot list for a new booking.
     */
    var isBooked = 0
    /**
     * Copied into groundModel so the booking screens receive it.
     */
    var bookingAppGroundId = 0
    var imagePagerAdapter: ImagePagerAdapter? = null
    /**
     * Comes from the "groundId" extra and is 0 when that extra is missing. It keys the detail
     * request, the share URL, the insights intent, the promote call and the contact log.
     */
    private var groundId = 0
    /**
     * The owner's user id from the response; loadGroundDetail compares it with the current user to
     * decide whether to show the promote button.
     */
    private var createdBy = 0
    /**
     * logContactAndCall dials this number first and falls back to secondaryMobile. Both are
     * refreshed on each detail load.
     */
    var primaryMobile: String? = null
    var secondaryMobile: String? = null

    /**
     * Starts from the "title" extra so the toolbar title can be styled before any network call;
     * each response replaces it with the server's "name".
     */
    var groundName: String? = null
    var address: String? = null
    /**
     * Ground coordinates for the map link. They change only when the response has non-empty
     * "latitude"/"longitude", so otherwise they keep 0.0 or the values from the previous load.
     */
    var latitude = 0.0
    var longitude = 0.0
    /**
     * User position sent with the detail request; it stays 0.0 when no location was found or
     * permission was denied.
     */
    var userLatitude = 0.0
    var userLongitude = 0.0
    /**
     * The ground name with a custom font span; built by applyTitleSpan and shown only while the
     * app bar is fully collapsed.
     */
    private var titleSpan: SpannableString? = null

    /**
     * Each share handler rebuilds this just before calling shareGround, so shareGroundImage sees
     * the current id and name.
     */
    private var shareUrl: String? = null
    var pagerAdapter: TabPagerAdapter? = null
    /**
     * These three fragment fields are filled the first time their tab is selected, so each
     * fragment's load call runs only once while the field is non-null.
     */
    private var reviewsFragment: RatingReviewFragment? = null
    private var matchesFragment: PlayerHubFragment? = null
    private var tournamentFragment: PlayerHubFragment? = null
    /**
     * Request code for the slot-list screen; onActivityResult reloads the details only when this
     * code comes back with RESULT_OK.
     */
    private val requestCode = 1

    /**
     * Filled from the "media" array on each detail load, replacing the records of the previous
     * load.
     */
    private val mediaList = mutableListOf<Media>()
    /**
     * Set to true when a detail request starts and to false in its callback. onRestart uses it to
     * restart a load that had not finished.
     */
    private var isDetailLoading = false
    var contactPersonName = ""
    /**
     * Copied from "is_partner" and sent as a string in the call-button analytics event.
     */
    private var isPartner: Int? = 0
    /**
     * One model reused across taps; onClick overwrites its fields before each booking intent, so
     * it always carries the latest loaded values.
     */
    private var groundModel: BookGroundModel = BookGroundModel()
    /**
     * Set first from the "extra_is_registered" extra, then replaced by "book_ground" from the
     * response before setupTabs runs, so the tab set follows the server's value.
     */
    var isBookable: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mFirebaseAnalytics = Analytics.getInstance(this)
        setContentView(R.layout.coach_detail_screen)
        ButterKnife.bind(this)
        // Extras must be read before setupToolbar, because applyTitleSpan there builds the title
        // from groundName.
        groundName = intent.getStringExtra("title")
        groundId = intent.getIntExtra("groundId", 0)
        // When the extra is present, only an int 1 makes the ground bookable, and a null bundle
        // gives false. When the extra is absent, the default true stands until the response
        // arrives.
        if (intent.hasExtra("extra_is_registered")) {
            val bundle = intent.extras
            isBookable = bundle != null && bundle.getInt("extra_is_registered") == 1
        }

        // From API 21, the window draws a translucent status bar. The app bar gets a transition
        // name so a shared-element transition from the caller can land on it.
        if (Build.VERSION.SDK_INT >= 21) {
            val window: Window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#80000000")
            findViewById<AppBarLayout>(R.id.app_bar_layout)?.transitionName =
                getString(R.string.activity_image_trans)
        }
        setupToolbar()
        // When offline, the retry layout's action restarts the same location step. When online,
        // the location step starts at once.
        if (!AppUtils.isNetworkAvailable(this))
            setupRetryLayoutWithListener(R.id.layoutNoInternet, R.id.layCoordinate, {
                loadLocation()
            })
        else
            loadLocation()

        // The insights label is visible only when the user is logged in, the app config enables
        // insights and the current user is pro; every other combination hides it.
        if ("1".equals("1", ignoreCase = true)) {
            val norviRex = NorviRex.getApp()
            val tvInsight = this.findViewById<TextView>(R.id.tvInsight)
            if (!norviRex.isUserLoggedOut) {
                if (norviRex.appConfig != null && norviRex.appConfig.isHavingInsights == 1) {
                    if (norviRex.currentUser.isPro == 1)
                        tvInsight.visibility = View.VISIBLE
                    else
                        tvInsight.visibility = View.GONE
                } else {
                    tvInsight.visibility = View.GONE
                }
            } else {
                tvInsight.visibility = View.GONE
            }
        } else {
            findViewById<View>(R.id.tvInsight).visibility = View.VISIBLE
        }
        // The click handler is attached in every case. openGroundInsights repeats the login and
        // pro checks itself, so it does not rely on the label's visibility.
        findViewById<TextView>(R.id.tvInsight).setOnClickListener {
            openGroundInsights()
        }

    }

    /**
     * One of three location outcomes that end in loadGroundDetail; here the found fix is stored
     * first so the request carries it.
     */
    override fun onLocationFound(location: Location) {
        Logger.d("Found location ${location.latitude} ${location.longitude}")
        userLatitude = location.latitude
        userLongitude = location.longitude
        loadGroundDetail()
    }

    /**
     * Chooses between a position saved earlier and a live location request. Either branch ends in
     * a single loadGroundDetail call.
     */
    private fun loadLocation() {
        // Use the saved location when the caller passed one, otherwise request a fix
        if (intent.hasExtra("key_eco_latitude") && intent.hasExtra("key_eco_longitude")) {
            // Having both extras selects this branch, but the coordinates are read from shared
            // preferences under the same key names, not from the intent.
            userLatitude = PrefsHelper.getInstance(this, AppConstants.PREF_NAME).getDouble("key_eco_latitude")
            userLongitude = PrefsHelper.getInstance(this, AppConstants.PREF_NAME).getDouble("key_eco_longitude")
            // The load runs 400 ms later on the main thread rather than straight away.
            Handler().postDelayed(Runnable {
                loadGroundDetail()
            }, 400)

        } else {
            // The progress bar shows while waiting for a fix; the detail callback hides it again.
            this.findViewById<ProgressBar>(R.id.progressBar).visibility =
                View.VISIBLE
            // Request location updates.
            val request = LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY).setInterval(
                5000L
            )
                .setFastestInterval(5000L)
            // The client asks for balanced-power updates every 5000 ms and waits at most 3000 ms;
            // results arrive through the onLocation* overrides.
            val builder = LocationClientBuilder()
            builder.setRequest(request)
            builder.setTimeout(3000L)
            buildLocationClient(builder.build())
        }

    }

    /**
     * Has three outcomes for a logged-in user. A pro user on a valid device opens ground insights;
     * a pro user on any other device sees an alert dialog; a non-pro user goes to the Go Pro
     * screen tagged with this ground. Logged-out users get the login prompt.
     */
    fun openGroundInsights() {
        val norviRex = NorviRex.getApp()
        if (norviRex.isUserLoggedOut) {
            FeatureUtils.showLoginRequired(this, getString(R.string.please_login_msg))
        } else {
            val user = norviRex.currentUser
            if (user.isPro == 1) {
                if (user.isValidDevice == 1) {
                    val mIntent = Intent(this, com.norvirex.norvirex.insights.GroundInsightsActivityKt::class.java)
                    mIntent.putExtra("extra_ground_id", groundId)
                    mIntent.putExtra("extra_ground_name", groundName)
                    mIntent.putExtra(
                        "pro_from_tag",
                        BookGroundDetailActivity::class.java.simpleName
                    )
                    startActivity(mIntent)
                    AppUtils.applyActivityTransition(this, true)
                } else {
                    val fm: FragmentManager = supportFragmentManager
                    val alertDialog = AlertDialogFragment.AlertFactory.newInstance()
                    alertDialog.setStyle(1, 0)
                    alertDialog.setCancelable(true)
                    alertDialog.show(fm, "fragment_alert")
                }
            } else {
                // Not a pro user: open the Go Pro screen
                val mIntent = Intent(this, GoProActivityKt::class.java)
                mIntent.putExtra("pro_from_tag", "GROUND_INSIGHTS_PRO")
                mIntent.putExtra("isProFromType", "GROUND")
                mIntent.putExtra("isProFromTypeId", groundId)
                startActivity(mIntent)
                AppUtils.applyActivityTransition(this, true)
            }
        }
    }

    /**
     * Loads anyway, sending whatever userLatitude and userLongitude hold, which is 0.0 unless a
     * fix arrived earlier.
     */
    override fun onLocationNotFound() {
        loadGroundDetail()
    }

    /**
     * Safe to call when no showcase exists; it only hides the current one.
     */
    fun dismissShowcase() {
        if (showcase != null) {
            showcase!!.hide()
        }
    }

    /**
     * The collapsing toolbar gets a blank " " title so nothing shows while expanded; the scroll
     * listener from setupAppBarScroll swaps in titleSpan once fully collapsed.
     */
    fun setupToolbar() {
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar)?.title = " "
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        applyTitleSpan()
        val horizontalLayoutManagaer =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        val verticalLayoutManagaer = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        findViewById<TextView>(R.id.tvLocation)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tvContact).setOnClickListener(this)
        findViewById<CardView>(R.id.cardPartner).setOnClickListener(this)
        // Spaces in the ground name become hyphens, so a ground named "Green Park" with id 7 gives
        // a URL ending in "7/city/Green-Park". The share icon below does the same thing.
        findViewById<TextView>(R.id.tvShare).setOnClickListener {
            shareUrl =
                "https://app.example/cricket-ground-detail/$groundId/city/$groundName"
            shareUrl = shareUrl?.replace(" ", "-")
            shareGround()
        }
        findViewById<ImageView>(R.id.ivShare).setOnClickListener {
            shareUrl =
                "https://app.example/cricket-ground-detail/$groundId/city/$groundName"
            shareUrl = shareUrl?.replace(" ", "-")
            shareGround()
        }

    }

    /**
     * Maps a tab index to the fragment that needs first-time setup. The layout depends on
     * isBookable. A bookable ground has About 0, Matches 1, Tournaments 2, Photos 3 and Reviews 4.
     * A non-bookable ground has only Matches 0 and Tournaments 1, so the same fragment types sit
     * one position lower.
     */
    private fun onTabSelectedAt(position: Int) {
        val mFragment = pagerAdapter?.getCachedFragment(position)
        when (mFragment) {
            is RatingReviewFragment -> {
                // The reviews tab always collapses the app bar, even after its fragment is
                // initialized, to give the list more room.
                collapseAppBar()
                if (reviewsFragment == null) {
                    reviewsFragment = pagerAdapter?.getCachedFragment(position) as RatingReviewFragment?
                    reviewsFragment?.initialize(groundId, createdBy, groundName, "GROUND", false)
                }
            }
            is PlayerHubFragment -> {
                // Position 3 (Photos) is also a PlayerHubFragment, but no case matches it, so it
                // gets its content only from showMedia in loadGroundDetail.
                if (isBookable) {
                    when (position) {
                        1 -> {
                            if (matchesFragment == null) {
                                matchesFragment = pagerAdapter?.getCachedFragment(position) as PlayerHubFragment?
                                matchesFragment?.loadMatchesForFilter(groundId, 0)
                            }
                        }
                        2 -> {
                            if (tournamentFragment == null) {
                                tournamentFragment = pagerAdapter?.getCachedFragment(position) as PlayerHubFragment?
                                tournamentFragment?.setupTournamentList(groundId, "GROUND")
                            }
                        }
                    }
                } else {
                    when (position) {
                        0 -> {
                            if (matchesFragment == null) {
                                matchesFragment = pagerAdapter?.getCachedFragment(position) as PlayerHubFragment?
                                matchesFragment?.loadMatchesForFilter(groundId, 0)
                            }
                        }
                        1 -> {
                            if (tournamentFragment == null) {
                                tournamentFragment = pagerAdapter?.getCachedFragment(position) as PlayerHubFragment?
                                tournamentFragment?.setupTournamentList(groundId, "GROUND")
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Builds a fresh adapter each time a detail load succeeds. Five tabs in scrollable mode are
     * used for bookable grounds and two fixed tabs otherwise.
     */
    private fun setupTabs() {
        pagerAdapter = TabPagerAdapter(
            supportFragmentManager,
            findViewById<TabLayout>(R.id.tabLayout).tabCount
        )
        if (!isBookable) {
            pagerAdapter?.addFragment(PlayerHubFragment(), getString(R.string.matches))
            pagerAdapter?.addFragment(PlayerHubFragment(), getString(R.string.tab_tournament))
            findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_FIXED
        } else {
            pagerAdapter?.addFragment(GroundOverviewFragment(), getString(R.string.tab_title_about))
            pagerAdapter?.addFragment(PlayerHubFragment(), getString(R.string.matches))
            pagerAdapter?.addFragment(PlayerHubFragment(), getString(R.string.tab_tournament))
            pagerAdapter?.addFragment(PlayerHubFragment(), getString(R.string.tab_title_photos))
            pagerAdapter?.addFragment(RatingReviewFragment(), getString(R.string.tab_title_reviews))
            findViewById<TabLayout>(R.id.tabLayout).tabMode = TabLayout.MODE_SCROLLABLE
        }

        // Keeping every page alive lets loadGroundDetail reach the overview at index 0 and the
        // photos at index 3 through getCachedFragment; without it, off-screen pages could be
        // destroyed and lose their data.
        findViewById<ViewPager>(R.id.viewPager)?.offscreenPageLimit = pagerAdapter?.count ?: 0

        // The strip is linked to the pager before the adapter is set; tab titles then come from
        // the titles passed to addFragment.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(
            findViewById<ViewPager>(
                R.id
                    .viewPager
            )
        )
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        // Tab selection goes through onTabSelected, which also triggers onTabSelectedAt. The page listener
        // keeps the tab strip in step when the user swipes.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tabLayout))
        )
        // Starts on the first page. Selecting page 0 again does not fire onTabSelected, which is
        // why loadGroundDetail calls onTabSelectedAt(0) itself for non-bookable grounds.
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(0)

    }

    /**
     * Collapses with animation after 100 ms, posted to the main thread instead of run inline.
     */
    fun collapseAppBar() {
        Handler().postDelayed({
            findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(false, true)
        }, 100)
    }

    /**
     * Handles the views registered in setupToolbar. The share icon uses its own lambda, and
     * tvShare's lambda replaces this handler for that view, so the tvShare case here repeats the
     * same URL building.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvLocation -> {
                try {
                    // Locale.ENGLISH keeps a dot as the decimal separator and %f prints six
                    // decimals. For latitude 12.5 and longitude 77.25 this gives
                    // "geo:12.500000,77.250000?z=17&q=12.500000,77.250000(name)", which drops a
                    // labelled pin at zoom 17.
                    val map = String.format(
                        Locale.ENGLISH,
                        "geo:%f,%f?z=17&q=%f,%f($groundName)",
                        latitude,
                        longitude,
                        latitude,
                        longitude
                    )
                    val gMapIntent = Intent(Intent.ACTION_VIEW, Uri.parse(map))
                    // The intent targets the Maps app component directly. If that app is missing,
                    // startActivity throws and the catch below only prints the trace.
                    gMapIntent.setClassName(
                        "com.google.android.apps.maps", "com.google.android.maps.MapsActivity"
                    )
                    startActivity(gMapIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.cardPartner -> {
                showToolTip(findViewById<CardView>(R.id.cardPartner), partnerHelpText!!, 0)
            }
            // Checked in order: logged out leads to the login prompt; the promote label leads to
            // promotion; bookable leads to the booking screens; otherwise a call confirmation is
            // shown.
            R.id.tvContact -> {
                if (NorviRex.getApp().isUserLoggedOut) {
                    FeatureUtils.showLoginRequired(this, getString(R.string.please_login_msg))
                } else if (findViewById<TextView>(R.id.tvContact).text.toString() == getString(R.string.btn_promote)) {
                    FeatureUtils.promoteEcosystem(this, groundId, "GROUND", object : JsonResultListener {
                        override fun onResponse(result: Any?) {}

                        override fun onError(`object`: Any?) {}

                    })
                } else if (availableForBooking == 1) {
                    // The model is refreshed from the latest loaded fields. Only the first media
                    // URL is passed on, and only when the ground has any media.
                    groundModel.groundId = groundId
                    groundModel.name = groundName
                    groundModel.isAvailableForBooking = availableForBooking
                    groundModel.isBooked = isBooked
                    groundModel.bookingAppGroundId = bookingAppGroundId
                    if (mediaList.size > 0)
                        groundModel.media = mediaList[0].mediaUrl
                    // The slot list opens for a result, so a booking made there triggers a reload
                    // through onActivityResult. The booking view opens without one.
                    if (isBooked == 1) {
                        val intent = Intent(this, ViewGroundBookingActivity::class.java)
                        intent.putExtra("extra_ground_details", groundModel)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this, GroundRangeListActivityKt::class.java)
                        intent.putExtra("extra_ground_details", groundModel)
                        startActivityForResult(intent, requestCode)
                    }
                } else {
                    // Only the dialog's action button starts logContactAndCall; the cancel button
                    // just closes the dialog.
                    val okListener =
                        View.OnClickListener { v ->
                            if (v.id == R.id.btnAction) {
                                logContactAndCall()
                            }
                        }
                    AppUtils.showAlertDialog(
                        this,
                        getString(R.string.title_call_ground, contactPersonName),
                        getString(R.string.msg_call_ground),
                        "",
                        true,
                        3,
                        getString(R.string.btn_warning),
                        getString(R.string.btn_cancel),
                        okListener,
                        false
                    )
                }
            }
            R.id.tvShare -> {
                shareUrl =
                    "https://app.example/cricket-ground-detail/$groundId/city/$groundName"
                shareUrl = shareUrl?.replace(" ", "-")
                shareGround()
            }
        }
    }

    /**
     * Logs the contact through the API and dials only in the response callback. A failed log is
     * written to the logger and dialling still goes ahead.
     */
    fun logContactAndCall() {
        val dialog = AppUtils.showProgress(this, true)
        val contactRequest = ServicesContactLogRequest(groundId.toString(), "4",primaryMobile,contactPersonName)
        ApiClient.enqueue("get_book_service", NorviRex.api.addServicesContactLog(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, contactRequest), object :
            ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, responseData: BaseResponse?) {
                // The progress dialog closes before anything else, whether the request succeeded
                // or failed.
                AppUtils.dismissProgress(dialog)

                if (error != null) {
                    Logger.d("servicesContactLog err $error")
                }
                // Number choice: primaryMobile if it is non-empty, else secondaryMobile, else the
                // contact-us screen of type "GROUND". If the device has no dialer, startActivity
                // throws and an error message is shown instead.
                if (!AppUtils.isEmptyString(primaryMobile)) {
                    try {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$primaryMobile"))
                        // NEW_TASK is added because this intent is started from inside the API
                        // callback.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        FeatureUtils.showErrorMessage(
                            this@BookGroundDetailActivity,
                            getString(R.string.error_device_not_supported)
                        )
                    }
                } else if (!AppUtils.isEmptyString(secondaryMobile)) {
                    try {
                        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$secondaryMobile"))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        FeatureUtils.showErrorMessage(
                            this@BookGroundDetailActivity,
                            getString(R.string.error_device_not_supported)
                        )
                    }
                } else {
                    // No number available: open the contact screen
                    val mIntent = Intent(
                        this@BookGroundDetailActivity,
                        ContactUsActivity::class.java
                    )
                    mIntent.putExtra("extra_contact_type", "GROUND")
                    startActivity(mIntent)
                }

                // The analytics event records category, ground name and partner flag. Any failure
                // there is caught so it cannot break the call flow.
                try {
                    val mFirebaseAnalytics = Analytics.getInstance(this@BookGroundDetailActivity)
                    mFirebaseAnalytics.logEvent("ecosystem_call_button_clicks",arrayOf("ecosystem_category", "GROUND", "ecosystem_name", groundName,"is_partner",isPartner.toString()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

        })
    }

    /**
     * Example: total_rating 12 and rating 4.5 show "4.5/5" and "12 " plus the review label. A null
     * object or a total of 0 hides the score and shows the no-reviews text instead.
     */
    fun showRating(objJson: JSONObject?) {
        if (objJson != null && objJson.optInt("total_rating") > 0) {
            findViewById<View>(R.id.lnrRating).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRatings).text = objJson.optDouble("rating").toString() + "/5"
            findViewById<TextView>(R.id.tvTotalRatings).text = objJson.optInt("total_rating").toString() + " " + resources.getString(R.string.label_review)
        } else {
            findViewById<TextView>(R.id.tvRatings)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tvTotalRatings).text = getString(R.string.no_reviews)
        }

    }


    /**
     * Adds a new offset listener on each call, and loadGroundDetail calls it on every successful
     * load. The anonymous object keeps its own collapsed flag and last scroll range.
     */
    private fun setupAppBarScroll() {
        findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            var isCollapsed = false
            var lastScrollRange = -1
            override fun onOffsetChanged(appBarLayout: AppBarLayout, scrollPosition: Int) {
                if (lastScrollRange != appBarLayout.totalScrollRange) {
                    lastScrollRange = appBarLayout.totalScrollRange
                }
                // The offset is 0 when fully expanded and -totalScrollRange when fully collapsed.
                // For example, with a range of 400, an offset of -400 sums to 0, the bar counts as
                // collapsed and the styled title appears. Any later offset, such as -399, resets
                // the blank title once.
                if (lastScrollRange + scrollPosition == 0) {
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = titleSpan

                    findViewById<TextView>(R.id.tvToolBarTitle).text = titleSpan
                    findViewById<TextView>(R.id.tvTotalViews).visibility = View.GONE

                    // The font is read from assets each time the bar reaches the collapsed state.
                    val font = Typeface.createFromAsset(
                        assets,
                        getString(R.string.font_roboto_slab_regular)
                    )
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setCollapsedTitleTypeface(
                        font
                    )
                    isCollapsed = true
                } else if (isCollapsed) {
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title =
                        " "
                    findViewById<TextView>(R.id.tvToolBarTitle).text = " "
                    findViewById<TextView>(R.id.tvTotalViews).visibility = View.VISIBLE
                    isCollapsed = false
                }
            }
        })
    }

    /**
     * An empty or null groundName leaves titleSpan unchanged, so a previous span, or null, remains
     * in use.
     */
    private fun applyTitleSpan() {
        if (!AppUtils.isEmptyString(groundName)) {
            titleSpan = SpannableString(groundName)
            val font = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
            // The span covers the whole name: for "Oval" it runs from 0 to 4.
            val length = titleSpan?.length
            if (length != null)
                titleSpan?.setSpan(font, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    }

    override fun onTooltipFailed(tooltip: TabItem?) {
    }

    /**
     * Moves the pager to the tapped tab, then runs the same first-time fragment setup that swipes
     * reach through the page listener.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        findViewById<ViewPager>(R.id.viewPager).currentItem = tab.position
        onTabSelectedAt(tab.position)
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onLocationDisabled() {
    }

    override fun onTooltipShown(tooltip: TabItem?) {
    }

    override fun onLocationUpdatesStopped() {
    }

    override fun onTooltipHidden(tooltip: TabItem?) {
    }

    override fun onTooltipClose(tooltip: TabItem?, fromUser: Boolean, containsTouch: Boolean) {
    }

    override fun onLocationSettingsCancelled() {
    }

    /**
     * Like onLocationNotFound, this still loads the details, just without a fresh position.
     */
    override fun onLocationPermissionDenied() {
        loadGroundDetail()
    }

    /**
     * Draws the given view at its current size into an ARGB_8888 bitmap and hands it to the share
     * sheet. A null view gives a null bitmap. A view with zero width or height makes createBitmap
     * throw, and the catch below ends the share without a sheet.
     */
    fun shareGroundImage(content: View?) {
        try {
            var bitmap: Bitmap? = null
            if (content != null) {
                bitmap = Bitmap.createBitmap(content.width, content.height, Bitmap.Config.ARGB_8888)
                content.draw(Canvas(bitmap))
            }
            // The message includes the share URL when one was built; otherwise an empty string
            // takes the URL's place in the share text.
            var text = if (!AppUtils.isEmptyString(shareUrl)) {
                getString(R.string.share_ground, groundName, shareUrl) + " " + getString(R.string.share_via_app)
            } else {
                getString(R.string.share_ground, groundName, "") + " " + getString(R.string.share_via_app)
            }
            val fragment = ShareBottomSheetFragment.newInstance(bitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", text)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString(
                "extra_share_content_type",
                "Ground share"
            )
            bundle.putString(
                "extra_share_content_name",
                groundName
            )
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, fragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Below API 23, storage permission is granted at install, so sharing goes straight ahead. From
     * API 23 the runtime grant is checked, and if it is missing an explanation dialog appears
     * first; its action button requests the permission under code 102.
     */
    private fun shareGround() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareGroundImage(findViewById<ViewPager>(R.id.pagerImages).getChildAt(0))
        } else {
            val permission: Int = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
            if (permission == PackageManager.PERMISSION_GRANTED) {
                shareGroundImage(findViewById<ViewPager>(R.id.pagerImages).getChildAt(0))
            } else {
                val okListener = View.OnClickListener { view ->
                    if (view.id == R.id.btnAction) {
                        requestPermissions(
                            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                            102
                        )
                    }
                }
                AppUtils.showPermissionDialog(
                    this, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now), okListener, false
                )
            }
        }
    }

    /**
     * For code 102, the permission is read again with checkSelfPermission instead of from
     * grantResults. Sharing resumes on grant; any other result shows an error message.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        Logger.d("requestCode $requestCode")
        if (requestCode == 102) {
            val permission: Int = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
            if (permission == PackageManager.PERMISSION_GRANTED) {
                shareGroundImage(findViewById<ViewPager>(R.id.pagerImages).getChildAt(0))
            } else {
                FeatureUtils.showErrorMessage(this, getString(R.string.permission_not_granted))
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Highlights the given view and explains promotion. A null view does nothing. The listener is
     * built before the showcase so both the language button and the target view can share it.
     */
    private fun showShowcase(mView: View?) {
        if (mView == null)
            return

        //Click Listener for show case.
        val listener = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, view: View) {
                // Toggling the guide language rebuilds the showcase on the same view, so the texts
                // reload in the new language.
                if (id == R.id.tvShowCaseLanguage) {
                    AppUtils.toggleGuideLanguage(this@BookGroundDetailActivity)
                    dismissShowcase()
                    showShowcase(mView)
                } else if (id == mView.id) {
                    dismissShowcase()
                } else if (id == R.id.btnSkip) {
                    dismissShowcase()
                }
            }
        }

        // Show showcase
        if (showcase != null) {
            showcase?.hide()
        }
        showcase = ShowcaseView(this, mView)
        showcase?.setTargetShape(1)
        showcase?.setTitleText(AppUtils.getLocalizedString(this, R.string.promote_title_help))
        showcase?.setDescriptionText(AppUtils.getLocalizedString(this, R.string.promote_help))
        showcase?.setLanguageButtonText(AppUtils.getLocalizedString(this, R.string.guide_language))
        showcase?.setViewClickListener(R.id.tvShowCaseLanguage, listener)
        showcase?.setTargetClickListener(mView.id, listener)
        showcase?.setCancelOnTouchOutside(true)
        showcase?.setShowSkip(true)
        val sWidth = AppUtils.dpToPx(this, 1)
        showcase?.setTextMargin(sWidth)
        showcase?.show()
        // Records that the help was shown, so showPromoteHelp returns early on later loads.
        PrefsHelper.getInstance(this, AppConstants.PREF_NAME).putBoolean("pref_key_promote_edit_help", true)
    }

    /**
     * Builds a tooltip with id 101 anchored below the view, with an arrow, no overlay and fitted
     * to the screen. The delay is passed to the animation, and this activity receives the tooltip
     * callbacks.
     */
    fun showToolTip(view: View, msg: String, delay: Long) {
        val mToolTipBuilder = ToolTipBuilder(101)
        mToolTipBuilder.withStyleId(R.style.ToolTipLayoutShop)
        mToolTipBuilder.anchor(view, ToolTipPosition.BOTTOM)
        mToolTipBuilder.withAnimation(ToolTipAnimation.DEFAULT, delay)
        mToolTipBuilder.withArrow(true)
        mToolTipBuilder.text(msg)
        mToolTipBuilder.withCallback(this)
        mToolTipBuilder.withOverlay(false)
        mToolTipBuilder.fitToScreen(true)
        mToolTipBuilder.typeface(typeface)
        mToolTipBuilder.build()
        ToolTipManager.make(this, mToolTipBuilder).show()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * Only a RESULT_OK from the slot list reloads the details, so a booking made there refreshes
     * the booked state and the button label.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            loadGroundDetail()
        }
    }

    /**
     * Back always reports RESULT_OK to the activity that started this one, then finishes.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * The up arrow behaves like back and also returns RESULT_OK.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancels only the request tagged "get_ground_detail"; a contact-log request started by
     * logContactAndCall is tagged differently and is not cancelled here.
     */
    override fun onStop() {
        ApiClient.cancel("get_ground_detail")
        super.onStop()
    }

    /**
     * If the screen stopped before the load callback reset isDetailLoading, the load starts again
     * on return.
     */
    override fun onRestart() {
        super.onRestart()
        if (isDetailLoading) {
            loadGroundDetail()
        }
    }

    /**
     * Hides the content, shows progress and clears the empty state, then requests the ground with
     * the user's position. The callback fills all shared fields and rebuilds the tabs, so every
     * reload starts the screen over from the server's data.
     */
    private fun loadGroundDetail() {
        findViewById<LinearLayout>(R.id.lnr_main).visibility = View.GONE
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        showEmptyState(false, "")
        isDetailLoading = true
        ApiClient.enqueue("get_ground_detail", NorviRex.api.getGroundDetail(
            AppUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2,
            groundId,
            userLatitude,
            userLongitude,
            1
        ), object :
            ApiCallback {
            @SuppressLint("SetTextI18n")
            override fun onApiResponse(error: ErrorResponse?, responseData: BaseResponse?) {
                // The loading flag clears first, so a later onRestart does not start a duplicate
                // load.
                isDetailLoading = false
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                findViewById<LinearLayout>(R.id.lnr_main).visibility = View.VISIBLE
                // On error, the empty state shows and the content hides again.
                if (error != null) {
                    Logger.d("getGroundDetail $error")
                    val message: String? = error.message
                    showEmptyState(true, message!!)
                    findViewById<LinearLayout>(R.id.lnr_main).visibility = View.GONE

                } else {
                    Logger.d("getGroundDetail $responseData")
                    val jsonObject = responseData?.jsonObject
                    showEmptyState(false, "")

                    if (jsonObject != null) {
                        try {

                            // "address", "name" and other strings use optString, so a missing key
                            // gives an empty string rather than an exception.
                            address = jsonObject.optString("address")
                            groundName = jsonObject.optString("name")
                            createdBy = jsonObject.optInt("created_by")

                            findViewById<TextView>(R.id.tvCenterTitle)?.text = groundName
                            findViewById<TextView>(R.id.tvAddress)?.text = address
                            isPartner = jsonObject.optInt("is_partner")
                            partnerHelpText = jsonObject.optString("partner_help_text")
                            if(isPartner!=null && isPartner == 1){
                                findViewById<CardView>(R.id.cardPartner).visibility =
                                    View.VISIBLE
                            }
                            AppUtils.isEmptyString(jsonObject.optString("description"))
                            // An empty price shows "-"; a price of "500" shows the rupee string
                            // followed by "500".
                            if (AppUtils.isEmptyString(jsonObject.optString("price"))) {
                                findViewById<TextView>(R.id.tvCost)?.text = "-"
                            } else {
                                findViewById<TextView>(R.id.tvCost)?.text =
                                    getString(R.string.rupees) + jsonObject.optString("price")
                            }
                            findViewById<CardView>(R.id.cardPartner)?.visibility =
                                if (jsonObject.optInt("is_partner") == 1) View.VISIBLE else View.GONE
                            showRating(jsonObject)
                            primaryMobile = jsonObject.optString("primary_mobile")
                            secondaryMobile = jsonObject.optString("secondary_mobile")
                            contactPersonName = jsonObject.optString("contact_person_name")
                            // The server's flag replaces the intent value here, before setupTabs
                            // reads it to pick the tab set.
                            isBookable = jsonObject.optInt("book_ground") == 1
                            findViewById<TextView>(R.id.tvTotalViews)?.text =
                                jsonObject.optString("total_views") + " Views"
                            // The map link appears only when a latitude is present; the longitude
                            // is read separately and may be missing even when the link shows.
                            if (!AppUtils.isEmptyString(jsonObject.optString("latitude"))) {
                                latitude =
                                    jsonObject.optDouble("latitude")
                                findViewById<TextView>(R.id.tvLocation)?.visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<TextView>(R.id.tvLocation)?.visibility =
                                    View.GONE
                            }

                            if (!AppUtils.isEmptyString(jsonObject.optString("longitude"))) {
                                longitude =
                                    jsonObject.optDouble("longitude")
                            }
                            // Distance shows only when it is non-empty and not 0.0. For example,
                            // "3.2" displays as "3.2Km", while "0" or an empty value hides the
                            // label.
                            if (!AppUtils.isEmptyString(jsonObject.optString("distance")) && (jsonObject.optDouble(
                                    "distance"
                                ) != 0.0 )) {
                                findViewById<TextView>(R.id.tvKms)?.visibility =
                                    View.VISIBLE
                                findViewById<TextView>(R.id.tvKms)?.text =
                                    "${jsonObject.optString("distance")}Km"
                            } else {
                                findViewById<TextView>(R.id.tvKms)?.visibility =
                                    View.GONE
                            }

                            // Tabs must exist before the code below looks up fragments by index.
                            // Fragments that are not yet attached fail the isAdded checks and are
                            // skipped.
                            setupTabs()
                            if (isBookable) {
                                findViewById<LinearLayout>(R.id.llBottomData).visibility =
                                    View.VISIBLE
                                // Index 3 is the Photos tab in the bookable layout; it gets the
                                // ground media from this same response under the "ground_media/"
                                // path.
                                val groundPhotosFragment =
                                    pagerAdapter?.getCachedFragment(3) as PlayerHubFragment?
                                if (groundPhotosFragment?.isAdded == true) {
                                    groundPhotosFragment.showMedia(
                                        jsonObject,
                                        "ground_media/"
                                    )
                                }

                                val groundOverviewFragment =
                                    pagerAdapter?.getCachedFragment(0) as GroundOverviewFragment?
                                if (groundOverviewFragment?.isAdded == true)
                                    groundOverviewFragment.populateDetails(jsonObject,true)
                            } else {
                                findViewById<LinearLayout>(R.id.llBottomData).visibility =
                                    View.GONE
                            }
                            // Clearing first keeps media from an earlier load out of the pager and
                            // out of the booking model.
                            mediaList.clear()
                            // A missing "media" array leaves the list empty, which leads to the
                            // default image below.
                            val mRecordArray: JSONArray? = jsonObject.optJSONArray("media")
                            if (mRecordArray != null) {

                                for (i in 0 until mRecordArray.length()) {
                                    val record = mRecordArray.getJSONObject(i)
                                    val media = Media(
                                        record.optInt("media_id"),
                                        record.optString("media_type"),
                                        record.optString("media"),
                                        record.optString("uploaded_by"),
                                        "",
                                        record.optString("orientation")
                                    )
                                    mediaList.add(media)
                                }
                            }

                            // These three values drive the button label chosen below and the
                            // booking intents in onClick.
                            availableForBooking = jsonObject.optInt("is_available_for_booking")
                            isBooked = jsonObject.optInt("is_booked")
                            bookingAppGroundId = jsonObject.optInt("booking_app_ground_id")

                            setupAppBarScroll()
                            applyTitleSpan()
                            val norviRex = NorviRex.getApp()
                            //if user logged in and self ground then show Promote button
                            //else show the book or call button
                            if (!norviRex.isUserLoggedOut && norviRex.currentUser.userId == createdBy) {
                                findViewById<TextView>(R.id.tvContact)?.text =
                                    getString(R.string.btn_promote)
                                findViewById<TextView>(R.id.tvContact).setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    R.drawable.ic_add_light,
                                    0,
                                    0
                                )
                                showPromoteHelp()
                            } else {
                                if(availableForBooking ==1){
                                    findViewById<TextView>(R.id.tvContact).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_calendar, 0, 0)
                                    if (isBooked == 1){
                                        findViewById<TextView>(R.id.tvContact)?.text =
                                            getString(R.string.view_booking)
                                    }else{
                                        findViewById<TextView>(R.id.tvContact)?.text =
                                            getString(R.string.book_now)
                                    }
                                }else{
                                    findViewById<TextView>(R.id.tvContact)?.text =
                                        getString(R.string.call)
                                    findViewById<TextView>(R.id.tvContact).setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_call_white, 0, 0)
                                }
                            }

                            // With media, the pager shows the images and the indicator follows it;
                            // without media, the default image replaces the pager.
                            if (mediaList.size > 0) {
                                imagePagerAdapter = ImagePagerAdapter(
                                    this@BookGroundDetailActivity,
                                    mediaList
                                )
                                findViewById<ViewPager>(R.id.pagerImages).adapter =
                                    imagePagerAdapter
                                findViewById<ScrollingPagerIndicator>(R.id.indicator).attachToPager(
                                    findViewById<ViewPager>(R.id.pagerImages)
                                )
                                findViewById<ViewPager>(R.id.pagerImages).clipToPadding = false
                            } else {
                                findViewById<ImageView>(R.id.ivDefault).visibility =
                                    View.VISIBLE
                                findViewById<ViewPager>(R.id.pagerImages).visibility = View.GONE
                            }
                            // For non-bookable grounds, Matches sits at index 0 and is already
                            // selected, so no tab event fires. It is set up directly here, and the
                            // contact button is hidden.
                            if (!isBookable) {
                                onTabSelectedAt(0)
                                findViewById<TextView>(R.id.tvContact).visibility = View.GONE
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    } else {
                        showEmptyState(true, getString(R.string.error_no_news_detail))
                    }
                }
            }
        })
    }

    /**
     * Shows the promote showcase at most once per install, because showShowcase sets the flag. The
     * 1000 ms delay lets the button lay out before the overlay measures it.
     */
    private fun showPromoteHelp() {
        if (PrefsHelper.getInstance(
                this,
                AppConstants.PREF_NAME
            ).getBoolean("pref_key_promote_edit_help", false)
        ) {
            return
        }
        try {
            Handler().postDelayed({ showShowcase(findViewById<TextView>(R.id.tvContact)) }, 1000L)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * true shows the empty view and makes ivImage invisible while keeping its space; false only
     * hides the empty view. The message argument does not change any view here.
     */
    private fun showEmptyState(flag: Boolean, errorMsg: String?) {
        if (!flag) {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        } else {
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivImage).visibility = View.INVISIBLE
        }
    }
}
