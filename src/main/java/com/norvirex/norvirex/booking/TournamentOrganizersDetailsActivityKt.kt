/*
 * Shows a tournament organizer's profile. onCreate builds a three-page pager (about, reviews,
 * tournaments) and starts loadOrganizerDetails, whose callback keeps the response in organizerJson
 * and bookGroundModel, fills the header, and picks owner or visitor controls by comparing the
 * organizer's country code plus mobile with the logged-in user's. The reviews and tournaments
 * pages are set up lazily by refreshTabData, which runs on tab selection and at the end of each
 * load, and it sets each page up at most once. Sharing goes through buildShareLink, a storage
 * permission check and a header screenshot framed with a logo and a link strip. Returning from the
 * edit screen with RESULT_OK reloads the details.
 */
package com.norvirex.norvirex.booking

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.request.ServicesContactLogRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.core.common.text.span.CustomTypefaceSpan2
import app.util.AppConstants
import app.util.CricUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import app.market.ecosystem.JsonResultListener
import app.booking.slot.PlayerHubFragment
import app.booking.slot.RatingReviewFragment
import app.booking.slot.ServiceAboutFragment
import app.adapter.TabPagerAdapter
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_services_profile.*

import org.json.JSONException
import org.json.JSONObject

class TournamentOrganizersDetailsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener, View.OnClickListener {

    /**
     * Created in onCreate before any load starts; loadOrganizerDetails and refreshTabData
     * dereference it with !!, so neither may run before onCreate has built it.
     */
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Null until the first details response parses; refreshTabData and the call confirmation check
     * it so they do nothing before data exists.
     */
    var organizerJson: JSONObject? = null
    /**
     * Rebuilt on each successful load with tournamentData set to the parsed JSON; it is the
     * "ORGANIZER" extra handed to the edit screen, and its isAllowContact value decides whether
     * visitors see the call button.
     */
    var bookGroundModel: BookGroundModel? = null
    /**
     * Request code matched in onRequestPermissionsResult for the storage permission that
     * requestSharePermission asks for.
     */
    private val REQUEST_CAMERA_PERMISSION = 102
    /**
     * Organizer name carrying a Roboto Slab span, built by applyTitleFont; it becomes the
     * collapsed toolbar title and is also concatenated into the share link. Null until a load
     * succeeds.
     */
    private var styledName: SpannableString? = null
    /**
     * Set by buildShareLink just before sharing; when empty, the share text is formatted with an
     * empty string instead.
     */
    private var shareLink: String? = null
    /**
     * Once non-null, refreshTabData treats the reviews page as set up and skips it; a reload does
     * not clear it.
     */
    private var reviewsFragment: RatingReviewFragment? = null
    /**
     * Same role as reviewsFragment for the tournaments page at position 2.
     */
    private var tournamentFragment: PlayerHubFragment? = null
    /**
     * Request code for the edit screen; onActivityResult reloads the details only for this code
     * with RESULT_OK.
     */
    private val REQUEST_CODE_UPDATE = 10
    /**
     * Starts as the "ecosystemId" intent extra (0 when missing) and is then replaced by
     * tournament_organizer_id from the response, which optInt turns into 0 when absent.
     */
    private var ecosystemId: Int? = 0
    /**
     * Filled from "type_id"; logContactCall sends it as a string.
     */
    private var typeId: Int? = 0
    /**
     * Filled from "type"; sent as the share content type and passed to both lazy pages.
     */
    private var organizerType = ""
    private var showcaseHelper: ShowcaseView? = null
    /**
     * Stays -1 unless the viewer owns the profile, in which case it holds the current user's id;
     * the reviews page receives it.
     */
    private var userId: Int? = -1
    /**
     * Keeps setupAppBarListener to one registration however many times details are loaded.
     */
    private var appBarListenerAdded = false


    /**
     * Builds the centred paint used by composeShareImage. The typeface is loaded from assets by
     * file name on every call, the colour argument is a resource id resolved here, and CENTER
     * alignment makes the x passed to drawText the middle of the text.
     */
    fun createTextPaint(color: Int, textSize: Float, fontName: String): Paint {
        val tf = Typeface.createFromAsset(this.assets, fontName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = tf
        paint.textSize = textSize
        return paint
    }

    /**
     * Shows a blocking progress dialog and requests the organizer by ecosystemId with both access
     * tokens under the tag "getTournamentOrganizerDetails", which onDestroy cancels. The dialog is
     * dismissed on every path: an empty payload, the success path after its try block, and an
     * error response.
     */
    private fun loadOrganizerDetails() {
        val dialog = CricUtils.showProgressDialog(this, true)
        ApiClient.execute("getTournamentOrganizerDetails", NorviRex.apiService.getTournamentOrganizerDetail(CricUtils.getAccessToken(this), NorviRex.getApp().accessToken2, ecosystemId!!), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error == null) {
                    Logger.d("getTournamentOrganizerDetails $response")
                    // When error is null the response itself is assumed present.
                    val výstup = response!!.jsonObject
                    // An empty payload ends the load early: no views change and
                    // setupAppBarListener is not called on this path.
                    if (výstup == null) {
                        CricUtils.dismissProgressDialog(dialog)
                        FeatureUtils.showBottomSuccessBar(this@TournamentOrganizersDetailsActivityKt, "Please try again.")
                        return
                    }

                    try {
                        // Parses a new JSONObject from the payload's text rather than keeping the
                        // response's own object.
                        organizerJson = JSONObject(výstup.toString())
                        bookGroundModel = BookGroundModel()
                        bookGroundModel?.tournamentData = organizerJson

                        // The id from the response replaces the one from the intent, so later
                        // share links, contact logs and page setup use the server's value.
                        ecosystemId = organizerJson?.optInt("tournament_organizer_id")
                        typeId = organizerJson?.optInt("type_id")
                        organizerType = organizerJson?.optString("type")!!

                        // Ownership test: while logged in, the organizer's country_code followed
                        // by mobile must equal the user's countryCode followed by mobile as one
                        // string. Example: "91" and "12345" give "9112345", compared with the
                        // user's joined pair.
                        if (!NorviRex.getApp().isUserLoggedOut && (organizerJson?.optString("country_code") + organizerJson?.optString("mobile")) == NorviRex.getApp().currentUser.countryCode + NorviRex.getApp().currentUser.mobile) {
                            userId = NorviRex.getApp().currentUser.userId

                            // Owner branch: edit appears and the call button is turned into a
                            // promote button, which onCallButtonClick recognises by comparing its
                            // text with the promote string.
                            btnEdit.visibility = View.VISIBLE
                            btnCall.visibility = View.VISIBLE
                            btnCall.text = getString(R.string.btn_promote)
                            btnCall.setBackgroundResource(R.drawable.ripple_btn_orange)
                            showEditHelpIfNeeded()
                        } else {
                            // Call only shows when the model allows contact.
                            btnCall.visibility = if (bookGroundModel?.isAllowContact == 1) View.VISIBLE else View.GONE
                            btnCall.text = getString(R.string.call)
                            btnCall.setBackgroundResource(R.drawable.ripple_btn_save_corner)
                        }

                        tvPlayerName.text = organizerJson?.optString("name")
                        tvServiceType.text = getString(R.string.tournament_organizer)
                        tvCost.visibility = View.GONE

                        // Ratings are shown or reset from the same JSON on every load.
                        showRatings(organizerJson)

                        // Prepares styledName for the collapsed toolbar and the share link.
                        applyTitleFont(organizerJson?.optString("name")!!)

                        (pagerAdapter!!.getCachedFragment(0) as? ServiceAboutFragment)?.takeIf { it.isAdded }?.bindTournamentInfo(organizerJson!!)


                        // optString gives an empty string when "photo" is missing, which the next
                        // check treats as no photo.
                        val photo = organizerJson?.optString("photo")
                        // Without a photo, the blurred background receives the placeholder through
                        // loadImage with an empty URL, and the round image is set straight to the
                        // placeholder.
                        if (CricUtils.isEmpty(photo)) {
                            CricUtils.loadImage(
                                this@TournamentOrganizersDetailsActivityKt,
                                "",
                                R.drawable.ic_placeholder_player,
                                null,
                                600,
                                200,
                                imgBlurBackground
                            )
                            imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                        } else {
                            // With a photo, the same URL fills both the blurred background and the
                            // round header image.
                            CricUtils.loadImage(this@TournamentOrganizersDetailsActivityKt, photo, -1, null, -1, -1, imgBlurBackground)
                            CricUtils.loadCircleImage(
                                this@TournamentOrganizersDetailsActivityKt,
                                photo,
                                imgPlayer,
                                false,
                                false,
                                -1,
                                false,
                                null,
                                "s",
                                "tournament_organizer/"
                            )
                        }

                        // Each load sets a new listener, so the full-image view always opens the
                        // photo value from the latest load.
                        imgPlayer.setOnClickListener {
                            CricUtils.showFullImage(
                                this@TournamentOrganizersDetailsActivityKt,
                                photo
                            )
                        }

                        // Refreshes the current tab, so a Reviews or Tournaments tab opened
                        // before the details arrived is set up now.
                        refreshTabData(viewPager.currentItem)
                    } catch (e: JSONException) {
                        e.printStackTrace()

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Reached after the try block whether parsing succeeded or an exception was
                    // printed.
                    CricUtils.dismissProgressDialog(dialog)
                    // Every load, including a reload after editing, calls this, but the offset
                    // listener is added only once.
                    setupAppBarListener()
                    return
                }

                // Error response: closes the dialog and shows the error message in a bottom bar.
                CricUtils.dismissProgressDialog(dialog)
                Logger.d("err $error")
                val errResponse = error.message
                FeatureUtils.showBottomSuccessBar(this@TournamentOrganizersDetailsActivityKt, errResponse)
                // Registered on failure too, so the collapsing title logic is active even when
                // styledName is still null.
                setupAppBarListener()
            }
        })
    }

    /**
     * Does nothing when no showcase has been created.
     */
    fun dismissShowcase() {
        showcaseHelper?.dismiss()
    }

    /**
     * Looks up the page at position i. A reviews page always collapses the app bar, then is
     * initialized once details exist; the tournaments page is initialized only at position 2.
     * Called before details arrive, it stores nothing, so the call at the end of
     * loadOrganizerDetails sets up the page then.
     */
    private fun refreshTabData(i: Int) {

        val fragment: Fragment? = pagerAdapter!!.getCachedFragment(i)
        if (fragment is RatingReviewFragment) {
            expandAppBar()
            if (reviewsFragment == null && organizerJson != null) {        // guard against re-setup
                reviewsFragment = (pagerAdapter!!.getCachedFragment(i) as? RatingReviewFragment)?.also {
                    // The fragment is stored only once details have loaded, so it is set up then.
                    if (organizerJson != null)
                        // Passes the organizer name as text.
                        it.initialize(ecosystemId, userId, organizerJson?.optString("name").toString(), (organizerJson?.optString("type")).toString(), false)
                }
            }
        } else if (fragment is PlayerHubFragment) {
            // Position 2 is the third page added in onCreate.
            if (i == 2 && tournamentFragment == null && organizerJson != null) {
                tournamentFragment = (pagerAdapter!!.getCachedFragment(i) as? PlayerHubFragment)?.also {
                    if (organizerJson != null)
                        it.setupTournamentList(ecosystemId, (organizerJson?.optString("type")).toString())
                }
            }
        }
    }

    /**
     * Despite the name, setExpanded(false, true) animates the app bar to its collapsed state; the
     * change is posted with a 100 ms delay on a Handler bound to the calling thread's looper.
     */
    fun expandAppBar() {
        Handler().postDelayed(
            {
                val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
                appBarLayout.setExpanded(false, true)
            },
            100
        )
    }

    /**
     * Sends a contact log with the organizer id, type id, mobile and displayed name. Once any
     * response arrives the dialog closes and the dialer opens, so the call does not depend on the
     * log succeeding; errors are only logged.
     */
    private fun logContactCall(id: String, organizerMobile: String, s: String) {
        val dialog = CricUtils.showProgressDialog(this, true)
        val request = ServicesContactLogRequest(id, typeId?.toString()!!, organizerMobile, s)
        // This request uses the tag "get_book_service".
        ApiClient.execute("get_book_service", NorviRex.apiService.addServicesContactLog(CricUtils.getAccessToken(this), NorviRex.getApp().accessToken2, request), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                CricUtils.dismissProgressDialog(dialog)
                if (error != null) {
                    Logger.d("servicesContactLog err $error")
                }
                dialNumber(organizerMobile)
                try {
                    // Analytics failures are printed and never block the dialer, which has already
                    // been started above.
                    Analytics.getInstance(this@TournamentOrganizersDetailsActivityKt).logEvent(
                            "ecosystem_call_button_clicks",
                            "ecosystem_category",
                            "ORGANISER",
                            "ecosystem_name",
                            tvPlayerName.text.toString()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * With at least one rating, shows the average, the count in brackets and the bar. Example:
     * rating 4.5 with total_rating 12 shows "4.5", "(12)" and a 4.5 bar. Otherwise only the values
     * are reset to "", "(0)" and 0 and visibility is left as it was.
     */
    fun showRatings(json: JSONObject?) {
        if (json != null && json.optInt("total_rating") > 0) {
            tvRatings.visibility = View.VISIBLE
            tvRatingsCount.visibility = View.VISIBLE
            ratingBar.visibility = View.VISIBLE
            tvRatings.text = json.optDouble("rating").toString()
            tvRatingsCount.text = "(" + json.optInt("total_rating").toString() + ")"
            ratingBar.rating = json.optDouble("rating").toFloat()
        } else {
            tvRatings.text = ""
            tvRatingsCount.text = "(0)"
            ratingBar.rating = 0F
        }
    }


    /**
     * verticalOffset runs from 0 when fully expanded to -totalScrollRange when collapsed.
     * collapsedPoint is that lower bound plus the toolbar and tab heights. Example: range 600,
     * toolbar 150, tabs 120 give -330; offset -200 keeps a blank title, offset -400 shows
     * styledName. Registered once; loads call it repeatedly.
     */
    private fun setupAppBarListener() {
        if (appBarListenerAdded) return
        appBarListenerAdded = true
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val scrollRange = -appBarLayout.totalScrollRange
                val toolbarVisibleRange = scrollRange + findViewById<Toolbar>(R.id.toolbar).height
                val collapsedPoint = toolbarVisibleRange + findViewById<TabLayout>(R.id.tabLayout).height

                if (verticalOffset > collapsedPoint) {
                    collapsing_toolbar.title = " "
                } else {
                    collapsing_toolbar.title = styledName
                    // The typeface is reloaded from assets on every offset change inside the
                    // collapsed zone.
                    val typeface: Typeface = Typeface.createFromAsset(this@TournamentOrganizersDetailsActivityKt.assets, getString(R.string.font_roboto_slab_regular))
                    collapsing_toolbar.setCollapsedTitleTypeface(typeface)
                }
            }
        })
    }

    /**
     * Wraps the whole title in a Roboto Slab span; the length is read right after styledName is
     * assigned, so it is not null there.
     */
    private fun applyTitleFont(title: String) {
        styledName = SpannableString(title)

        val cf = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
        styledName?.setSpan(cf, 0, styledName?.length!!, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its current size, frames it with
     * composeShareImage and opens the share sheet. A null view makes actualBitmap!! throw, and a
     * zero-sized view makes createBitmap throw; both are caught and printed, so nothing is shared.
     */
    fun shareScreenshot(view: View?) {

        var actualBitmap: Bitmap? = null
        try {
            if (view != null) {
                actualBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(actualBitmap))
            }

            val finalBitmap = composeShareImage(actualBitmap!!)

            // Both branches use the same string resource; only the link argument differs.
            val content: String = if (!CricUtils.isEmpty(shareLink)) {
                getString(R.string.share_tournament_organizer, shareLink)
            } else {
                getString(R.string.share_tournament_organizer, "")
            }

            // A null composed image exits here without showing the share sheet.
            val shareFragment = ShareBottomSheetFragment.newInstance(finalBitmap ?: return)
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", content)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", organizerType)
            args.putString("extra_share_content_name", "")
            shareFragment.arguments = args
            shareFragment.show(supportFragmentManager, shareFragment.tag)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Joins a fixed base, the organizer id and styledName, whose text is used without its span,
     * then replaces spaces with hyphens. Example: id 42 and name "Star Events" end in
     * "/42/Star-Events". The share flow then continues through the permission check.
     */
    fun buildShareLink() {
        shareLink = "https://organizer.example/tournament-organizer/" + ecosystemId + "/" + styledName
        shareLink = shareLink?.replace(" ", "-")
        requestSharePermission()
    }

    /**
     * Below Marshmallow there is no runtime permission, so sharing starts at once. Otherwise, if
     * storage access is already granted it shares; if not, a rationale dialog asks first, and only
     * its btnAction button requests the permission, with the result handled in
     * onRequestPermissionsResult. Choosing "not now" ends the flow.
     */
    fun requestSharePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareScreenshot(layoutcollapse)
        } else {
            val hasCameraStoragePermission: Int = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (hasCameraStoragePermission == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(layoutcollapse)
            } else {
                val actionListener = View.OnClickListener {
                    if (it.id == R.id.btnAction) {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_CAMERA_PERMISSION)
                    }
                }

                CricUtils.showPermissionRationale(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok)
                        , getString(R.string.not_now), actionListener, false)

            }
        }
    }

    /**
     * Stacks, on white, the logo centred at y 10, the screenshot at logo height plus 20, and an 80
     * px strip with the website link at logo height plus 35 plus screenshot height. The canvas is
     * logo + screenshot + 80 + 10 px tall. Example: 100 px logo and 800 px screenshot give a 990
     * px canvas with the strip starting at y 935. Any exception returns null.
     */
    fun composeShareImage(bitmap: Bitmap): Bitmap? {
        try {
            // Strip with the website link, placed below the screenshot
            val bmOverlay = Bitmap.createBitmap(bitmap.width, 80, Bitmap.Config.ARGB_8888)
            val cs = Canvas(bmOverlay)
            val fontName = getString(R.string.font_sourcesans_pro_regular)
            val textPaint = createTextPaint(R.color.black, 40F, fontName)
            // Link text is centred horizontally with its baseline 30 px from the top of the strip.
            cs.drawText(getString(R.string.website_link), (cs.width / 2).toFloat(), 30F, textPaint)

            val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            val bmOverlay1 = Bitmap.createBitmap(bitmap.width, logoBitmap.height + bitmap.height + bmOverlay.height + 10, Bitmap.Config.ARGB_8888)
            val canvas1 = Canvas(bmOverlay1)
            canvas1.drawColor(ContextCompat.getColor(this, R.color.white))
            canvas1.drawBitmap(logoBitmap, (bitmap.width / 2 - logoBitmap.width / 2).toFloat(), 10F, null)
            canvas1.drawBitmap(bitmap, 0F, logoBitmap.height.toFloat() + 20, null)
            canvas1.drawBitmap(bmOverlay, 0F, logoBitmap.height.toFloat() + 35 + bitmap.height, null)

            return bmOverlay1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Does not call super; may first start SplashActivity when a restart is needed, always sets
     * RESULT_OK, then closes the screen with the app's animation.
     */
    override fun onBackPressed() {
        if (CricUtils.isAppRestartNeeded(this)) {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        setResult(Activity.RESULT_OK)
        CricUtils.finishActivityWithAnimation(this)
    }

    /**
     * Routes the call button to onCallButtonClick and the edit button to the edit screen; other
     * ids fall through.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btnCall) {
            onCallButtonClick()
        } else if (v.id == R.id.btnEdit) {
            // The edit screen receives the current model, and onActivityResult reloads on return
            // with RESULT_OK.
            val intent = Intent(this, UpdateOrganiserActivityKt::class.java)
            intent.putExtra("ORGANIZER", bookGroundModel)
            startActivityForResult(intent, REQUEST_CODE_UPDATE)
        }
    }

    /**
     * Order matters: the layout and toolbar come first, ecosystemId is read before any load, and
     * the pager and tabs exist before loadOrganizerDetails, whose callback uses pagerAdapter and
     * viewPager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.getInstance(this)
        setContentView(R.layout.activity_services_profile)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_text))
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        ecosystemId = intent.getIntExtra("ecosystemId", 0)

        collapsing_toolbar.title = " "

        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout.tabCount)

        pagerAdapter!!.addFragment(ServiceAboutFragment(), getString(R.string.tab_title_about))
        pagerAdapter!!.addFragment(RatingReviewFragment(), getString(R.string.tab_title_reviews))
        pagerAdapter!!.addFragment(PlayerHubFragment(), getString(R.string.tab_tournament))

        // Keeping every page alive lets refreshTabData find each page by position at any time.
        viewPager.offscreenPageLimit = pagerAdapter!!.count

        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = pagerAdapter

        tabLayout.addOnTabSelectedListener(this)
        // Swiping selects the matching tab, which runs onTabSelected and with it refreshTabData.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.currentItem = 0

        val zoomAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
        viewPager.startAnimation(zoomAnimation)

        layoutNoInternet.visibility = View.GONE
        // Hidden until the load decides between the promote and call roles.
        btnCall.visibility = View.GONE
        btnCall.setOnClickListener(this)
        btnRetry.setOnClickListener(this)
        btnEdit.setOnClickListener(this)
        // Offline, a retry layout is shown whose click runs the load; online, the load starts at
        // once.
        if (!CricUtils.isNetworkAvailable(this)) {
            setupRetryLayoutWithListener(R.id.layoutNoInternet, R.id.container,  View.OnClickListener {
                loadOrganizerDetails()
            })
        } else {
            loadOrganizerDetails()
        }
    }

    /**
     * Reuses a shared menu: filter is hidden and only share is shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_book_ground, menu)
        val shareMenu = menu.findItem(R.id.action_share)
        val filterMenu = menu.findItem(R.id.action_filter)
        filterMenu.isVisible = false
        shareMenu.isVisible = true

        return true
    }

    /**
     * Only logs the new intent's extras; the shown organizer is not changed.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d("PlayerProfile", "on new intent : ${intent.extras!!}")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Mirrors onBackPressed: optional restart via SplashActivity, RESULT_OK, animated
            // finish.
            android.R.id.home -> {
                if (CricUtils.isAppRestartNeeded(this)) {
                    startActivity(Intent(this, SplashActivity::class.java))
                }
                setResult(Activity.RESULT_OK)
                CricUtils.finishActivityWithAnimation(this)
            }

            R.id.action_share -> {
                buildShareLink() // online link of service.
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        println("requestCode $requestCode")

        // Rechecks the permission directly instead of reading grantResults; a denial only shows a
        // message.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {

            val hasCameraStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (hasCameraStoragePermission == PackageManager.PERMISSION_GRANTED) {
                shareScreenshot(layoutcollapse)
            } else {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.permission_not_granted))
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onStop() {
        // This cancels the tag "getServicesDetails"; this screen's details request, sent with the
        // tag "getTournamentOrganizerDetails", is cancelled in onDestroy.
        ApiClient.cancel("getServicesDetails")

        super.onStop()

    }

    override fun onDestroy() {
        // Stops the details request so its callback does not reach a destroyed screen's views.
        ApiClient.cancel("getTournamentOrganizerDetails")
        super.onDestroy()
    }

    /**
     * Shows the chosen page, redraws the menu and runs refreshTabData. The extra collapse applies
     * only to tabs between the first and the last; with three tabs that is position 1, which
     * refreshTabData also collapses for a reviews page.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
        invalidateOptionsMenu()
        refreshTabData(tab.position)

        if (tab.position > 0 && tab.position != tabLayout.tabCount - 1) {
            Logger.d("Pos ${tab.position}")
            Logger.d("count  ${tabLayout.tabCount}")
            expandAppBar()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * With an action bar, the title gets the Roboto Slab span and is also passed as plain text to
     * CricUtils.setActionBarTitle; without one, the default behaviour applies.
     */
    override fun setTitle(title: CharSequence) {

        if (supportActionBar != null) {
            val styledTitle = SpannableString(title)
            val cf = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
            styledTitle.setSpan(cf, 0, styledTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            supportActionBar?.title = styledTitle
            CricUtils.setActionBarTitle(styledTitle.toString(), supportActionBar, this);
        } else {
            super.setTitle(title)
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call. A failure to
     * start it shows a device-not-supported message. An empty number opens ContactUsActivity with
     * the "ORGANIZER" contact type instead.
     */
    private fun dialNumber(phNumber: String?) {
        if (!CricUtils.isEmpty(phNumber)) {
            try {
                val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phNumber"))
                callIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(callIntent)
            } catch (e: Exception) {
                e.printStackTrace()
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_device_not_supported))
            }
        } else {
            // open contact us
            val intent = Intent(this, ContactUsActivity::class.java)
            intent.putExtra("extra_contact_type", "ORGANIZER")
            startActivity(intent)
        }
    }

    /**
     * Owner-only help chain. If the edit hint has been shown before, moves on to the promote hint;
     * otherwise shows the edit hint on btnEdit after 100 ms.
     */
    private fun showEditHelpIfNeeded() {
        val pref = PrefsHelper.getPrefs(this, AppConstants.PREF_NAME)
        val showHelp = pref.getBoolean("pref_key_organiser_edit_help", false)
        if (showHelp) {
            showPromoteHelpIfNeeded()
        } else {
            try {
                Handler().postDelayed(
                    {
                        showEditShowcase(findViewById<Button>(R.id.btnEdit))
                    },
                    100
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The seen flag is written before the null check, so the edit hint counts as shown even if no
     * view is found. Language reopens this hint after the chooser, tapping the target moves on to
     * the promote hint, and next or skip only dismiss it, leaving the promote hint for a later
     * owner load.
     */
    private fun showEditShowcase(w: View?) {
        val pref = PrefsHelper.getPrefs(this, AppConstants.PREF_NAME)
        pref.write("pref_key_organiser_edit_help", true)
        if (w == null)
            return

        var listener: ShowcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(type: Int, v: View?) {
                if (type == R.id.tvShowCaseLanguage) {
                    CricUtils.showLanguageChooser(this@TournamentOrganizersDetailsActivityKt)
                    dismissShowcase()
                    showEditShowcase(w)
                } else if (type == w.id) {
                    dismissShowcase()
                    showPromoteHelpIfNeeded()
                } else if (type == R.id.btnNext) {
                    dismissShowcase()
                } else if (type == R.id.btnSkip) {
                    dismissShowcase()
                }
            }
        }

        // Only one showcase is kept; a previous one is dismissed before it is replaced.
        if (showcaseHelper != null)
            showcaseHelper?.dismiss()

        showcaseHelper = ShowcaseView(this, w)
        showcaseHelper?.setStyle(1)
        showcaseHelper?.setTitleText(CricUtils.getStyledString(this, R.string.edit_player_title_help))
        showcaseHelper?.setContentText(CricUtils.getStyledString(this, R.string.edit_organiser_title_help))
        showcaseHelper?.setDismissText(CricUtils.getStyledString(this, R.string.guide_language))
        showcaseHelper?.setButtonListener(R.id.tvShowCaseLanguage, listener)

        showcaseHelper?.setTargetListener(w.id, listener)
        showcaseHelper?.setShowcaseColor(CricUtils.getShowcaseStyle(this, 1))

        showcaseHelper?.show()
    }

    /**
     * Shows the promote hint on btnCall after 500 ms unless its flag is set; when set, nothing
     * happens.
     */
    private fun showPromoteHelpIfNeeded() {
        val pref = PrefsHelper.getPrefs(this, AppConstants.PREF_NAME)
        val showHelp = pref.getBoolean("pref_key_promote_edit_help", false)
        if (showHelp) {
        } else {
            try {
                Handler().postDelayed(
                    {
                        showPromoteShowcase(findViewById<Button>(R.id.btnCall))
                    },
                    500
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A null view returns before the flag is written, so the hint stays pending. The flag is
     * written only after show() is called. Language reopens this hint after the chooser; the
     * target, next and skip all only dismiss it.
     */
    private fun showPromoteShowcase(w: View?) {

        if (w == null)
            return

        var listener: ShowcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(type: Int, v: View?) {
                if (type == R.id.tvShowCaseLanguage) {
                    CricUtils.showLanguageChooser(this@TournamentOrganizersDetailsActivityKt)
                    dismissShowcase()
                    showPromoteShowcase(w)
                } else if (type == w.id) {
                    dismissShowcase()
                } else if (type == R.id.btnNext) {
                    dismissShowcase()
                } else if (type == R.id.btnSkip) {
                    dismissShowcase()
                }
            }
        }

        if (showcaseHelper != null)
            showcaseHelper?.dismiss()

        showcaseHelper = ShowcaseView(this, w)
        showcaseHelper?.setStyle(1)
        showcaseHelper?.setTitleText(CricUtils.getStyledString(this, R.string.promote_title_help))
        showcaseHelper?.setContentText(CricUtils.getStyledString(this, R.string.promote_help))
        showcaseHelper?.setDismissText(CricUtils.getStyledString(this, R.string.guide_language))
        showcaseHelper?.setButtonListener(R.id.tvShowCaseLanguage, listener)

        showcaseHelper?.setTargetListener(w.id, listener)
        showcaseHelper?.setShowcaseColor(CricUtils.getShowcaseStyle(this, 1))

        showcaseHelper?.show()

        val pref = PrefsHelper.getPrefs(this, AppConstants.PREF_NAME)
        pref.write("pref_key_promote_edit_help", true)
    }

    /**
     * Logged-out users only get a warning. The owner's promote button, recognised by its text,
     * starts the market promotion with no response handling. Visitors get a confirmation dialog
     * whose btnAction, once details exist, logs the contact and then dials the organizer's mobile.
     */
    fun onCallButtonClick() {
        if (NorviRex.getApp().isUserLoggedOut) {
            FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
            return
        }

        if (btnCall.text.equals(getString(R.string.btn_promote))) {
            FeatureUtils.promoteServiceToMarket(this, ecosystemId, "ORGANIZER", object : JsonResultListener {
                override fun onResponse(response: Any?) {
                }

                override fun onError(error: Any?) {

                }
            })
        } else {
            val actionListener = View.OnClickListener {
                if (it.id == R.id.btnAction && organizerJson != null) {
                    //call phone call
                    logContactCall("" + ecosystemId, organizerJson?.optString("mobile")!!, tvPlayerName.text.toString())
                }
            }

            CricUtils.showActionDialog(this
                    , getString(R.string.title_call_umpire, tvPlayerName.text.toString()), getString(R.string.msg_call_organizer), "", true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), actionListener, false)
        }
    }

    /**
     * A successful return from the edit screen reloads from the server; the pages already set up
     * keep their state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_UPDATE) {
            loadOrganizerDetails()
        }
    }
}
