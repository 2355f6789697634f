/*
 * Shows the detail screen of one coaching center. onCreate reads the center id and name from the
 * launching intent, builds four tabs, then gets coordinates either from preferences or from a
 * location update, and loadCoachDetail then fetches the center with them. The response fills the
 * header views, the tab fragments that are already added, the image pager and the contact button.
 * It also stores the contact, venue and partner fields that the click handlers read later. The
 * contact button either promotes the listing, when the logged-in user created it, or logs a
 * contact request and then opens the dialer; sharing captures the first image page as a bitmap,
 * behind a storage-permission check from API 23 on.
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
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager

import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.ServicesContactLogRequest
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
import app.adapter.TabPagerAdapter
import app.market.ecosystem.JsonResultListener
import com.orhanobut.logger.Logger

import org.json.JSONException
import org.json.JSONObject
import androidx.core.content.ContextCompat

/**
 * Acts as the click listener for the header views, as the tab listener that wires up the reviews
 * fragment, and as the listener for the partner tooltip, whose callbacks are all empty here.
 */
class CoachDetailActivity : AppBaseActivity(), View.OnClickListener, TabLayout.OnTabSelectedListener, Tooltip.TooltipListener {
    /**
     * Loaded once in setupViews and passed to every tooltip built by showToolTip.
     */
    private var sourceSansTypeface: Typeface? = null
    var imageAdapter: ImagePagerAdapter? = null
    /**
     * Read from the "centerId" intent extra, and stays 0 when that extra is missing; it is sent in
     * the detail request, the contact log, the share link and the promote call.
     */
    private var centerId = 0
    var alternatePhone: String? = null
    /**
     * The user's position, sent with the detail request so the server can work out a distance; it
     * stays 0.0 until requestLocation or onLocationChanged sets it.
     */
    private var latitude: Double =  0.0
    private var longitude: Double =  0.0
    /**
     * Stays null until buildTitleSpan sees a non-empty centerName; the app bar listener shows it
     * as the collapsed title.
     */
    private var titleSpan: SpannableString? = null
    /**
     * Built from centerId and centerName on each share click, so it is null until the first share.
     */
    private var shareUrl: String? = null
    var pagerAdapter: TabPagerAdapter? = null
    /**
     * Set lazily by loadReviewsForTab the first time the reviews tab is selected; before that,
     * loadCoachDetail's initialize call on it does nothing.
     */
    private var reviewsFragment: RatingReviewFragment? = null
    private var showcaseView: ShowcaseView? = null

    /**
     * Backing list for the header image pager, refilled from the "media" array on each successful
     * load.
     */
    private val mediaList = ArrayList<Media>()
    /**
     * Compared with the current user's id to decide between Promote and Call; it starts at 0 and
     * is replaced by "created_by" from the response.
     */
    private var createdBy: Int? = 0
    var contactNumber: String? = ""
    var contactPersonName: String = ""
    var centerName: String? = ""
    var address: String? = ""
    /**
     * Defaults used by the map intent when the response carries no latitude or longitude; each one
     * is overwritten only when its key holds a non-empty string.
     */
    var venueLatitude = 23.13128
    var venueLongitude = 72.5384
    /**
     * Shown in the partner tooltip; filled from "partner_help_text" on load.
     */
    private var partnerHelpText: String? = null
    /**
     * Compared with 1 to show the partner card, and sent as a string in the call analytics event.
     */
    private var isPartner: Int? = 0

    /**
     * Collapses the app bar with animation after a 100 ms post on the main thread's handler;
     * loadReviewsForTab uses it when the reviews tab opens.
     */
    fun collapseAppBar() {
        Handler().postDelayed({ findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.app_bar_layout).setExpanded(false, true) }, 100)
    }

    /**
     * Logs the contact attempt with the server first and, in the callback, dials whether or not
     * the log call failed, so an API error never blocks the call. The number is chosen in order:
     * contactNumber, then alternatePhone, and when both are empty the contact-us screen opens with
     * type "COACH".
     */
    fun callCoach() {
        val progressDialog = AppUtils.showProgress(this@CoachDetailActivity, true)
        // centerId is turned into a string, and the second argument is a fixed type code that the
        // server reads.
        val request = ServicesContactLogRequest(centerId.toString() + "", "5", contactNumber, contactPersonName)

        ApiClient.sendRequest("get_book_service", NorviRex.api.addServicesContactLog(AppUtils.getDeviceId(this@CoachDetailActivity), NorviRex.getApp().accessToken2, request), object : ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog is hidden before any branching, so it closes on both success
                // and error.
                AppUtils.hideProgress(progressDialog)
                error?.let {
                    Logger.d("servicesContactLog err $error")
                }

                if (AppUtils.isEmptyString(contactNumber)) {
                    //call alternative contact
                    if (!AppUtils.isEmptyString(alternatePhone)) {
                        // Dial failures, for example on a device with no dialer app, are caught
                        // and shown as a bottom bar instead of crashing.
                        try {
                            val u = Uri.parse("tel:" + alternatePhone!!)
                            val intent = Intent(Intent.ACTION_DIAL, u)

                            // Build the intent
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(intent)
                        } catch (s: Exception) {
                            // show a message to the user indicating that the device does no`t have a dialer
                            FeatureUtils.showBottomSuccessBar(this@CoachDetailActivity, getString(R.string.error_device_not_supported))
                        }

                    } else {
                        //contact contact us page
                        val intent = Intent(this@CoachDetailActivity, ContactUsActivity::class.java)
                        intent.putExtra("extra_contact_type", "COACH")
                        startActivity(intent)
                    }
                } else {
                    //call given contact
                    try {
                        val u = Uri.parse("tel:" + contactNumber)

                        // Create the intent and set the data for the
                        // intent as the phone number.
                        val intent = Intent(Intent.ACTION_DIAL, u)

                        // Build the intent
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } catch (e: Exception) {
                        // show a message to the user indicating that the device does no`t have a dialer
                        e.printStackTrace()
                        FeatureUtils.showBottomSuccessBar(this@CoachDetailActivity, getString(R.string.error_device_not_supported))
                    }
                }

                // The analytics event runs after whichever contact path was taken, and its
                // exceptions are swallowed so the call flow cannot fail here.
                try {
                    Analytics.getInstance(this@CoachDetailActivity).logEvent("ecosystem_call_button_clicks",
                            "ecosystem_category", "ACADEMY",
                            "ecosystem_name", centerName,
                            "is_partner", isPartner.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Each location fix stores the coordinates and triggers a full reload of the detail, so any
     * later update refreshes the screen with the new position.
     */
    override fun onLocationChanged(location: Location) {
        Logger.d("Found location ${location.latitude} ${location.longitude}")
        latitude = location.latitude
        longitude = location.longitude
        loadCoachDetail()
    }

    /**
     * The retry action from the base class repeats the detail request with the last stored
     * coordinates.
     */
    override fun onRetry() {
        loadCoachDetail()
    }

    /**
     * Shows the rating only when "total_rating" is above 0. For example, rating 4.5 with
     * total_rating 12 gives "4.5/5" and "12" followed by the review label. A null object or a zero
     * count hides tvRatings and shows the no-reviews text; lnrRating is left as it was.
     */
    fun updateRatings(jsonObject: JSONObject?) {
        if (jsonObject != null && jsonObject.optInt("total_rating") > 0) {
            findViewById<com.norvirex.android.view.TextView>(R.id.tvRatings).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.lnrRating).visibility = View.VISIBLE
            findViewById<com.norvirex.android.view.TextView>(R.id.tvRatings).text = jsonObject.optDouble("rating").toString() + "/5"
            findViewById<com.norvirex.android.view.TextView>(R.id.tvTotalRatings).text = jsonObject.optInt("total_rating").toString() + " " + resources.getString(R.string.label_review)
        } else {
            findViewById<com.norvirex.android.view.TextView>(R.id.tvRatings).visibility = View.GONE
            findViewById<com.norvirex.android.view.TextView>(R.id.tvTotalRatings).text = getString(R.string.no_reviews)
        }
    }

    /**
     * Swaps the title into the toolbar only at full collapse and clears it again on the first
     * offset change after that.
     */
    fun setupAppBarListener() {
        findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(object : com.google.android.material.appbar.AppBarLayout.OnOffsetChangedListener {
            // Cached scroll range, re-read whenever the layout reports a different value, so a
            // change in header height after load still finds the collapsed point.
            private var totalScrollRange = -1
            private var isCollapsed = false

            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {

                if (totalScrollRange != appBarLayout.totalScrollRange) {
                    totalScrollRange = appBarLayout.totalScrollRange
                }
                // The offset runs from 0 when expanded down to minus the scroll range when
                // collapsed. With a range of 300 and an offset of -300 the sum is 0, which means
                // fully collapsed.
                if (totalScrollRange + i == 0) {

                    findViewById<com.google.android.material.appbar.CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = titleSpan

                    findViewById<com.norvirex.android.view.TextView>(R.id.tvToolBarTitle).text = titleSpan
                    findViewById<com.norvirex.android.view.TextView>(R.id.tvTotalViews).visibility = View.GONE

                    val sansTypeface = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    findViewById<com.google.android.material.appbar.CollapsingToolbarLayout>(R.id.collapsing_toolbar).setCollapsedTitleTypeface(sansTypeface)
                    isCollapsed = true
                } else if (isCollapsed) {
                    findViewById<com.google.android.material.appbar.CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "
                    findViewById<com.norvirex.android.view.TextView>(R.id.tvToolBarTitle).text = " "
                    findViewById<com.norvirex.android.view.TextView>(R.id.tvTotalViews).visibility = View.VISIBLE
                    isCollapsed = false
                }
            }
        })
    }

    /**
     * Runs once from setupViews with the intent's title and again after each load with the
     * server's name; an empty name leaves the previous span as it was.
     */
    private fun buildTitleSpan() {
        if (!AppUtils.isEmptyString(centerName)) {
            titleSpan = SpannableString(centerName)
            titleSpan!!.setSpan(CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, titleSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Draws the given view into an ARGB bitmap of the same size and opens the share sheet with it.
     * A null view shares the text with a null bitmap, and a view that has not been laid out (size
     * 0) makes createBitmap throw, which the catch absorbs.
     */
    fun shareWithImage(view: View?) {
        try {
            var bitmap: Bitmap? = null
            if (view != null) {
                bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap!!)
                view.draw(canvas)
            }
            // With shareUrl set, the link goes into the share_academy string; otherwise an empty
            // string goes in its place, and the share_via_app text is added in both cases.
            val shareMessage = if (!AppUtils.isEmptyString(shareUrl)) getString(R.string.share_academy, centerName, shareUrl) + " " + getString(R.string.share_via_app) else getString(R.string.share_academy, centerName, "") + " " + getString(R.string.share_via_app)
            val shareDialogFragment = ShareBottomSheetFragment.newInstance(bitmap)
            // These keys are read by ShareBottomSheetFragment, which sets the MIME type, dialog
            // title, message and analytics labels.
            val bundleSend = Bundle().apply {
                putString("extra_share_type", "image/*")
                putString("dialog_title", "Share via")
                putString("extra_share_text", shareMessage)
                putBoolean("extra_is_share", true)
                putString("extra_share_content_type", "Academy share")
                putString("extra_share_content_name", centerName)
            }
            shareDialogFragment.arguments = bundleSend
            shareDialogFragment.show(supportFragmentManager, shareDialogFragment.tag)
        }
        catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Below API 23 the permission is granted at install, so the share goes ahead at once. From 23
     * on, a missing permission shows an explanation dialog, and its action button asks for it with
     * request code 102, which onRequestPermissionsResult matches to finish the share.
     */
    fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // The first child of the image pager is captured; if the pager has no children,
            // getChildAt returns null and the share goes out without an image.
            val view = findViewById<androidx.viewpager.widget.ViewPager>(R.id.pagerImages).getChildAt(0)
            shareWithImage(view)
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            val view = findViewById<androidx.viewpager.widget.ViewPager>(R.id.pagerImages).getChildAt(0)
            shareWithImage(view)
        } else {
            val onAction = View.OnClickListener { view ->
                when (view.id) {
                    R.id.btnAction -> {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)

                    }
                }
            }
            AppUtils.showPermissionDialog(this,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onAction,
                    false)
        }
    }

    /**
     * Highlights the given view with a guide overlay and saves the preference flag so that
     * showPromoteTooltip does not show it again; a null target does nothing.
     */
    private fun showShowcase(b: View?) {
        if (b == null)
            return
        // A language switch changes the app language and rebuilds the overlay on the same target
        // so its text is shown in the new language; the target, Next and Skip all just dismiss it.
        val showcaseListener = ShowcaseListener { type, view ->
            when (type) {
                R.id.tvShowCaseLanguage -> {
                    //switch language
                    AppUtils.changeLanguage(this)
                    dismissShowcase()
                    showShowcase(b)
                }

                b.id -> {
                    dismissShowcase()
                }

                R.id.btnNext -> {
                    dismissShowcase()
                }
                R.id.btnSkip -> {
                    dismissShowcase()
                }
            }
        }
        // Any earlier overlay is hidden before it is replaced, so two overlays never stack.
        showcaseView?.hide()
        showcaseView = ShowcaseView(this, b)
        showcaseView!!.setType(1)
        showcaseView!!.setTitle(AppUtils.getLocalizedString(this@CoachDetailActivity, R.string.promote_title_help))
        showcaseView!!.setDescription(AppUtils.getLocalizedString(this@CoachDetailActivity, R.string.promote_help))
        showcaseView!!.setLanguageLabel(AppUtils.getLocalizedString(this@CoachDetailActivity, R.string.guide_language))
        showcaseView!!.addViewClickListener(R.id.tvShowCaseLanguage, showcaseListener)
        showcaseView!!.setTargetClickListener(b.id, showcaseListener)
        showcaseView!!.setHighlightPadding(AppUtils.convertDpToPixel(this, 1))
        showcaseView!!.show()

        // The flag is written as soon as the guide is shown, not when it is dismissed, so leaving
        // the screen early still counts as seen.
        val prefs = PrefsHelper.getInstance(this, AppConstants.PREF_FILE_NAME)
        prefs.putBoolean("pref_key_promote_edit_help", true)

    }

    /**
     * Builds a bottom-anchored tooltip with overlay and no arrow, using the source-sans typeface;
     * its events come back to this activity's empty listener methods.
     */
    fun showToolTip(view: View, text: String, delay: Long) {
        val myToolTip = Tooltip.ToolTipBuilder(101)
        myToolTip.withStyle(R.style.ToolTipLayoutShop)
        myToolTip.anchor(view, Tooltip.ToolTipPosition.BOTTOM)
        myToolTip.setAnimation(Tooltip.ToolTipAnimation.DEFAULT, delay)
        myToolTip.setOverlay(true)
        myToolTip.setText(text)
        myToolTip.setListener(this)
        myToolTip.setArrow(false)
        myToolTip.setFitToScreen(true)
        myToolTip.setTypeface(sourceSansTypeface)
        myToolTip.build()
        Tooltip.make(this, myToolTip).show()
    }

    /**
     * Only for the owner's Promote button, and only until the guide has been shown once. The 1 s
     * delay lets the contact button finish laying out before the overlay measures it, and a null
     * target is ignored by showShowcase.
     */
    private fun showPromoteTooltip() {
        val prefs = PrefsHelper.getInstance(this, AppConstants.PREF_FILE_NAME)
        if (prefs.getBoolean("pref_key_promote_edit_help", false)) {
            return
        }

        try {
            Handler().postDelayed({
                showShowcase(findViewById(R.id.tvContact))
            }, 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows or hides the empty-state view; when shown, the image is made INVISIBLE so it keeps its
     * space, and the message replaces the detail text.
     */
    private fun setEmptyState(showEmpty: Boolean, msg: String) {
        if (!showEmpty) {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
        } else {
            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivImage).visibility = View.INVISIBLE
            findViewById<com.norvirex.android.view.TextView>(R.id.tvDetail).visibility = View.VISIBLE
            findViewById<com.norvirex.android.view.TextView>(R.id.tvDetail).text = msg
        }
    }

    /**
     * Back and the toolbar Up button both finish with RESULT_OK, so the caller cannot tell the two
     * apart.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onClick(view: View) {
        when (view.id) {

            // The share link is built from the id and the name, with spaces changed to hyphens;
            // for example, the name "Star Academy" becomes "Star-Academy" in the path.
            R.id.ivShare, R.id.tvShare -> {
                shareUrl = "https://sports-share.example/cricket-academy/" + centerId + "/city/" + centerName
                shareUrl = shareUrl!!.replace(" ", "-")
                checkStoragePermissionAndShare()
            }

            // Logged-out users only get a warning. Otherwise the button's text, set by
            // loadCoachDetail, decides the action: the promote label starts the promote call, and
            // anything else opens a confirm dialog whose action button runs callCoach.
            R.id.tvContact -> {
                if (NorviRex.getApp().isUserLoggedOut) {
                    FeatureUtils.showBottomWarningBar(this@CoachDetailActivity, resources.getString(R.string.please_login_msg))
                    return
                }
                // This compares the shown text with the localized promote string, so both must
                // come from the same locale for the promote path to be taken.
                if (findViewById<com.norvirex.android.view.TextView>(R.id.tvContact).text == getString(R.string.btn_promote)) {
                    FeatureUtils.promoteServiceToMarket(this, centerId, "ACADEMY", NoOpCallback())
                } else {
                    //call owner
                    val onAction = View.OnClickListener { view ->
                        when (view.id) {
                            R.id.btnAction -> {
                                callCoach()
                            }
                        }
                    }
                    AppUtils.showAlertDialog(this,
                            getString(R.string.title_call_ground, contactPersonName),
                            getString(R.string.msg_call_coach),
                            "",
                            true,
                            3,
                            getString(R.string.btn_warning),
                            getString(R.string.btn_cancel),
                            onAction,
                            false)
                }
            }
            // Opens the venue in the maps activity named below with a geo URI whose query carries
            // a label. For example, 12.5, 77.1 and name X give "geo:12.5,77.1?q=12.5,77.1(X)". The
            // exception thrown when that app is missing is caught and only logged.
            R.id.tvLocation -> {
                Logger.d("FAB CLICK")
                val gmmIntentUri = Uri.parse("geo:$venueLatitude,$venueLongitude?q=$venueLatitude,$venueLongitude($centerName)")
                try {
                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                    mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
                    startActivity(mapIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Shows the partner help text in a tooltip under the partner card with no delay; the
            // card becomes visible only after a load reports is_partner 1.
            R.id.cardPartner -> {
                showToolTip(findViewById<CardView>(R.id.cardPartner), partnerHelpText!!, 0)
            }
        }
    }

    /**
     * Order matters: the layout is set before any findViewById, setupViews runs before the pager
     * is built, and the first request starts only after the tabs exist, because loadCoachDetail
     * fills fragments through the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.getInstance(this)
        setContentView(R.layout.coach_detail_screen)
        centerName = intent.getStringExtra("title")
        // The intent's title is shown only until the response replaces centerName.
        centerId = intent.getIntExtra("centerId", 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.parseColor("#80000000")
            findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.app_bar_layout).transitionName = getString(R.string.activity_image_trans)
        }

        setupViews()

        // Tab positions are fixed by the order of addFragment: 0 about, 1 coaches, 2 photos, 3
        // reviews; loadCoachDetail's getCachedFragment calls rely on this order.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabCount())
        pagerAdapter!!.addFragment(GroundOverviewFragment(), getString(R.string.tab_title_about))
        pagerAdapter!!.addFragment(PlayerHubFragment(), getString(R.string.tab_coaches))
        pagerAdapter!!.addFragment(PlayerHubFragment(), getString(R.string.tab_title_photos))
        pagerAdapter!!.addFragment(RatingReviewFragment(), getString(R.string.tab_title_reviews))



        // The page limit equals the tab count, so all four fragments stay alive and
        // getCachedFragment can reach them whichever tab is showing.
        findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).offscreenPageLimit = pagerAdapter!!.count
        findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
        findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).adapter = pagerAdapter
        findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout)))
        findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem = 0

        // With no network, the no-internet layout is shown, and its button starts the same
        // location-then-load sequence.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetLayout(R.id.layoutNoInternet, R.id.layCoordinate, View.OnClickListener { requestLocation() })
        } else {
            requestLocation()
        }

        setupAppBarListener()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The grant is read again from the system instead of from grantResults; a denial shows a
     * bottom bar, and other request codes go only to the superclass.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        Logger.d("requestCode $requestCode")
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                val view = findViewById<androidx.viewpager.widget.ViewPager>(R.id.pagerImages).getChildAt(0)
                shareWithImage(view)
            } else {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.permission_not_granted))
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Only the detail request is cancelled by its tag when the screen stops; the contact log
     * request keeps its own tag.
     */
    override fun onStop() {
        ApiClient.cancelRequest("get_coach_detail")
        super.onStop()
    }

    /**
     * Hides the content and shows the spinner, then fetches the center with the stored
     * coordinates. On error the content is hidden again and the error message fills the empty
     * state. A null data object shows the no-detail message.
     */
    private fun loadCoachDetail() {
        findViewById<LinearLayout>(R.id.lnr_main).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        setEmptyState(false, "")

        ApiClient.sendRequest("get_coach_detail",
                NorviRex.api.getCoachingCenterDetail(AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, centerId, latitude, longitude, 1),
                object : ApiCallback {
                    override fun onApiResponse(error: ErrorResponse?, resp: BaseResponse?) {
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.lnr_main).visibility = View.VISIBLE
                        if (error != null) {
                            Logger.d("getCoachDetail $error")
                            setEmptyState(true, error.message)
                            findViewById<LinearLayout>(R.id.lnr_main).visibility = View.GONE
                            return
                        }
                        Logger.d("getCoachDetail $resp")

                        // resp is assumed non-null whenever error is null.
                        val data = resp!!.data as JsonObject?
                        setEmptyState(false, "")
                        if (data != null) {
                            try {
                                // Gson's JsonObject is turned back into text and parsed into
                                // org.json so the optX defaults apply: missing strings become "",
                                // and missing numbers become 0 or NaN.
                                val jsonObject = JSONObject(data.toString())
                                try {
                                    address = jsonObject.optString("address")
                                    centerName = jsonObject.optString("center_name")
                                    createdBy = jsonObject.optInt("created_by")
                                    isPartner = jsonObject.optInt("is_partner")
                                    partnerHelpText = jsonObject.optString("partner_help_text")
                                    reviewsFragment?.initialize(centerId, createdBy, centerName, "ACADEMY", false)

                                    findViewById<com.norvirex.android.view.TextView>(R.id.tvCenterTitle).text = centerName
                                    findViewById<com.norvirex.android.view.TextView>(R.id.tvAddress).text = address

                                    // An empty price shows "-"; otherwise the rupees prefix is put
                                    // before the raw string, so price "500" shows as the symbol
                                    // followed by 500.
                                    if (AppUtils.isEmptyString(jsonObject.optString("price"))) {
                                        findViewById<com.norvirex.android.view.TextView>(R.id.tvCost).text = "-"
                                    } else {
                                        findViewById<com.norvirex.android.view.TextView>(R.id.tvCost).text = resources.getString(R.string.rupees) + jsonObject.optString("price")
                                    }
                                    updateRatings(jsonObject)
                                    contactNumber = jsonObject.optString("contact_number")
                                    contactPersonName = jsonObject.optString("contact_person_name")

                                    if (!AppUtils.isEmptyString(jsonObject.optString("latitude")))
                                        venueLatitude = jsonObject.optDouble("latitude")

                                    if (!AppUtils.isEmptyString(jsonObject.optString("longitude")))
                                        venueLongitude = jsonObject.optDouble("longitude")

                                    // The distance is hidden when the key is empty or parses to
                                    // 0.0, for example when both user coordinates were 0 and the
                                    // server returned 0.
                                    if (!AppUtils.isEmptyString(jsonObject.optString("distance")) && jsonObject.optDouble("distance") != 0.0) {
                                        findViewById<com.norvirex.android.view.TextView>(R.id.tvKms).visibility = View.VISIBLE
                                        findViewById<com.norvirex.android.view.TextView>(R.id.tvKms).text = jsonObject.optString("distance") + "Km"
                                    } else {
                                        findViewById<com.norvirex.android.view.TextView>(R.id.tvKms).visibility = View.GONE
                                    }
                                    findViewById<com.norvirex.android.view.TextView>(R.id.tvTotalViews).text = jsonObject.optInt("total_views").toString() + " Views"

                                    // Fragments that are not yet created or added are skipped here
                                    // and get no data from this load.
                                    val aboutFragment = pagerAdapter!!.getCachedFragment(0) as GroundOverviewFragment?
                                    if (aboutFragment != null && aboutFragment.isAdded) {
                                        aboutFragment.populateDetails(jsonObject, false)
                                    }

                                    val coachesFragment = pagerAdapter!!.getCachedFragment(1) as PlayerHubFragment?
                                    if (coachesFragment != null && coachesFragment.isAdded) {
                                        coachesFragment.showCoaches(jsonObject)
                                    }

                                    val photosFragment = pagerAdapter!!.getCachedFragment(2) as PlayerHubFragment?
                                    if (photosFragment != null && photosFragment.isAdded) {
                                        photosFragment.showMedia(jsonObject, "coaching_center/")
                                    }
                                    // The Promote label needs a logged-in user whose id equals
                                    // created_by; logged-out users always see Call.
                                    val isPromote: Boolean = if (NorviRex.getApp().isUserLoggedOut) {
                                        false
                                    } else {
                                        NorviRex.getApp().currentUser?.userId == createdBy
                                    }
                                    if (isPromote) {
                                        findViewById<com.norvirex.android.view.TextView>(R.id.tvContact).text = getString(R.string.btn_promote)
                                        findViewById<com.norvirex.android.view.TextView>(R.id.tvContact).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_add_light, 0, 0)
                                        showPromoteTooltip()
                                    } else {
                                        findViewById<com.norvirex.android.view.TextView>(R.id.tvContact).text = getString(R.string.call)
                                        findViewById<com.norvirex.android.view.TextView>(R.id.tvContact).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_call_white, 0, 0)
                                    }

                                    try {

                                        // optJSONArray returns null when "media" is absent, and
                                        // the image pager setup and buildTitleSpan still run.
                                        val jsonArrayMedia = jsonObject.optJSONArray("media")

                                        // The list is cleared even when "media" is missing, so an
                                        // earlier load's images are not shown again.
                                        mediaList.clear()
                                        if (jsonArrayMedia != null) {
                                            for (i in 0 until jsonArrayMedia.length()) {
                                                val detail = jsonArrayMedia.getJSONObject(i)
                                                val media = Media(detail.optInt("media_id"),
                                                        detail.optString("media_type"),
                                                        detail.optString("media"),
                                                        detail.optString("uploaded_by"),
                                                        "", detail.optString("orientation"))
                                                // mediaList is a field and is cleared before each
                                                // load fills it.
                                                mediaList.add(media)
                                            }
                                        }
                                        // The title span is rebuilt here because centerName now
                                        // holds the server's name.
                                        buildTitleSpan()
                                        // With no media the pager is hidden. It is not made
                                        // visible again in the code shown here, so a later load
                                        // that has images fills a pager that stays hidden.
                                        if (mediaList.size > 0) {
                                            imageAdapter = ImagePagerAdapter(this@CoachDetailActivity, mediaList)
                                            findViewById<androidx.viewpager.widget.ViewPager>(R.id.pagerImages).adapter = imageAdapter
                                            findViewById<com.norvirex.android.viewindicator.ScrollingPagerIndicator>(R.id.indicator).attachToPager(findViewById(R.id.pagerImages))
                                            findViewById<androidx.viewpager.widget.ViewPager>(R.id.pagerImages).clipToPadding = false
                                        } else {
                                            findViewById<androidx.viewpager.widget.ViewPager>(R.id.pagerImages).visibility = View.GONE
                                        }
                                    } catch (ex: JSONException) {
                                        ex.printStackTrace()
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                                // This sits outside the inner try, so is_partner 1 still shows the
                                // card when the field parsing above threw part-way.
                                if (isPartner == 1) {
                                    findViewById<CardView>(R.id.cardPartner).visibility = View.VISIBLE
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        } else {
                            setEmptyState(true, getString(R.string.error_no_news_detail))
                        }
                    }
                })
    }

    /**
     * Keeps the pager in step with the tab clicked and sets up the reviews fragment when its tab
     * is picked.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager).currentItem = tab.position
        loadReviewsForTab(tab.position)

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onReload() {
        loadCoachDetail()
    }

    /**
     * When the intent carries both eco coordinate extras, the values are read from preferences
     * under the same keys instead of from the intent, and the load runs after 400 ms. Otherwise
     * the spinner shows while a balanced-power request with a 5 s interval and a 3 s builder
     * timeout starts updates, and the fixes arrive through onLocationChanged.
     */
    private fun requestLocation() {
        if (intent.hasExtra("key_eco_latitude") && intent.hasExtra("key_eco_longitude")) {
            latitude = PrefsHelper.getInstance(this, AppConstants.PREF_FILE_NAME).getDouble("key_eco_latitude")
            longitude = PrefsHelper.getInstance(this, AppConstants.PREF_FILE_NAME).getDouble("key_eco_longitude")
            Handler().postDelayed({
                loadCoachDetail()
            }, 400)
        } else {
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            val mLocationRequest = LocationRequest().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY).setInterval((5000).toLong()).setFastestInterval((5000).toLong())
            val builder = LocationClientBuilder()
            builder.setLocationRequest(mLocationRequest)
            builder.setTimeout((3000).toLong())
            startLocationUpdates(builder.build())
        }
    }

    /**
     * Sets the blank collapsing title, the toolbar with an Up arrow and the first title span, then
     * makes this activity the click listener for the five header views that onClick handles.
     */
    fun setupViews() {
        sourceSansTypeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))

        findViewById<com.google.android.material.appbar.CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        buildTitleSpan()
        LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        findViewById<com.norvirex.android.view.TextView>(R.id.tvLocation).setOnClickListener(this)
        findViewById<com.norvirex.android.view.TextView>(R.id.tvContact).setOnClickListener(this)
        findViewById<com.norvirex.android.view.TextView>(R.id.tvShare).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivShare).setOnClickListener(this)
        findViewById<CardView>(R.id.cardPartner).setOnClickListener(this)
    }

    /**
     * Acts only when the fragment at that position is the reviews fragment. It collapses the app
     * bar and sets reviewsFragment once, giving it the current id, creator and name; if the detail
     * has not loaded yet, createdBy is still 0, and the next loadCoachDetail calls initialize
     * again.
     */
    fun loadReviewsForTab(tab: Int) {
        if (pagerAdapter!!.getCachedFragment(tab) is RatingReviewFragment) {
            collapseAppBar()
            if (reviewsFragment == null) {
                reviewsFragment = pagerAdapter!!.getCachedFragment(tab) as RatingReviewFragment?
                reviewsFragment?.initialize(centerId, createdBy, centerName, "ACADEMY", false)
            }
        }
    }

    /**
     * Hides the current overlay; the reference is kept, and showShowcase replaces it on the next
     * call.
     */
    fun dismissShowcase() {
        showcaseView?.hide()
    }

    override fun onToolTipVisibilityChanged(tabItem: Tooltip.TabItem?, visible: Boolean, animated: Boolean) {

    }

    override fun onToolTipDismissed() {

    }

    override fun onToolTipHidden(tabItem: Tooltip.TabItem?) {

    }

    override fun onShowcaseDismissed() {

    }

    override fun onToolTipClosed(tabItem: Tooltip.TabItem?) {

    }

    override fun onToolTipAdded(tabItem: Tooltip.TabItem?) {

    }

    override fun onToolTipOpened() {

    }

    /**
     * Callback passed to the promote call that ignores both the result and the error, so promoting
     * gives no feedback on this screen.
     */
    class NoOpCallback : JsonResultListener {
        override fun onResponse(response: Any?) {}
        override fun onError(error: Any?) {}
    }

}
