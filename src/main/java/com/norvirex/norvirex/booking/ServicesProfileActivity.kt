/*
 * Shows one service provider's profile in a collapsing header above three tabs (about, reviews,
 * matches), starting from the ecosystem id in the launching intent. onCreate builds the pager and
 * calls loadServiceDetails, whose callback stores the response in serviceJson, copies ids such as
 * typeId and createdBy into fields and binds the header views. The tab fragments are then fed from
 * those fields through updateTabFragment. The call button logs a contact request through
 * contactService before opening the dialer or a contact form. The share menu item renders the
 * header into a watermarked bitmap, and returning from the edit screen with RESULT_OK reloads the
 * details.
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
import androidx.core.content.ContextCompat
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.request.ServicesContactLogRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import app.adapter.TabPagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.booking.slot.PlayerHubFragment
import app.booking.slot.RatingReviewFragment
import app.booking.slot.ServiceAboutFragment
import app.search.Analytics
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.core.common.text.span.CustomTypefaceSpan2
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_services_profile.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own tab-selection and click listener, so tab changes and taps on the header buttons
 * are routed through onTabSelected and onClick.
 */
class ServicesProfileActivity : BaseActivity(), TabLayout.OnTabSelectedListener, View.OnClickListener {

    /**
     * Created in onCreate; every later use dereferences it with !!, so no method touching it may
     * run before onCreate.
     */
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Last successfully parsed details response; null until the first load succeeds, which
     * updateTabFragment and the call dialog both check for.
     */
    private var serviceJson: JSONObject? = null
    /**
     * Service name with the custom typeface span; shown only while the header is collapsed and
     * also embedded in the share link.
     */
    private var serviceTitle: SpannableString? = null
    private var shareLink: String? = null
    /**
     * Cached after the fragment is first initialized, so each tab's data is pushed to it only once
     * per activity instance.
     */
    private var reviewsFragment: RatingReviewFragment? = null
    private var matchesFragment: PlayerHubFragment? = null
    /**
     * Tracks the single visible showcase so a new one can hide the previous before appearing.
     */
    private var helpShowcase: ShowcaseView? = null
    /**
     * Matched in onActivityResult to decide whether returning from an edit screen should trigger a
     * reload.
     */
    private val editRequestCode = 5
    /**
     * Starts as the intent extra and is overwritten by the response's service_id once details
     * load.
     */
    private var ecosystemId: Int? = 0
    /**
     * 1, 2 and 3 select umpire, scorer and commentator in the dialogs, edit screens and labels
     * below; optInt leaves it 0 when the key is absent.
     */
    private var typeId: Int? = 0
    private var serviceType: String = ""
    /**
     * Compared with the signed-in user's id to choose the call button's label and background.
     */
    private var createdBy: Int? = 0

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.getInstance(this)
        setContentView(R.layout.activity_services_profile)
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_text))
        setSupportActionBar(toolbar)
        // setSupportActionBar on the previous line installs the toolbar, so the action bar is
        // non-null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Falls back to 0 when the launching intent carries no id.
        ecosystemId = intent.getIntExtra("ecosystemId", 0)
        // A single space keeps the expanded header visually untitled until setupCollapsingTitle
        // swaps in the service name on collapse.
        collapsing_toolbar.title = " "

        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabLayout.tabCount)
        pagerAdapter!!.addFragment(ServiceAboutFragment(), getString(R.string.tab_title_about))
        pagerAdapter!!.addFragment(RatingReviewFragment(), getString(R.string.tab_title_reviews))
        pagerAdapter!!.addFragment(PlayerHubFragment(), getString(R.string.matches))
        // Keeps all three tab fragments attached after creation, so moving from the first tab to
        // the last does not destroy the first.
        viewPager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)
        // Together with the tab listener above, keeps swipes and tab taps in sync in both
        // directions.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.currentItem = 0

        val animSlideUp =
            AnimationUtils.loadAnimation(this@ServicesProfileActivity, R.anim.bottom_up)
        viewPager.startAnimation(animSlideUp)
        layoutNoInternet.visibility = View.GONE

        btnCall.setOnClickListener(this)
        btnEdit.setOnClickListener(this)
        btnRetry.setOnClickListener(this)
        ivBadge.setOnClickListener(this)

        // Offline, the retry layout is shown and its listener repeats the load; online, details
        // are fetched at once.
        if (!AppUtils.isNetworkAvailable(this@ServicesProfileActivity)) {
            setupRetryLayoutWithListener(
                R.id.layoutNoInternet,
                R.id.container,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        loadServiceDetails()
                    }
                })
        } else {
            loadServiceDetails()
        }
    }

    /**
     * Shows a progress dialog that each path through the callback dismisses, then requests the
     * service details using both access tokens and the current ecosystem id.
     */
    private fun loadServiceDetails() {
        val pDialog = AppUtils.showProgressDialog(this@ServicesProfileActivity, true)
        val ecosystem =
            NorviRex.apiClient.getServicesDetail(
                AppUtils.getAccessToken(this@ServicesProfileActivity),
                NorviRex.getInstance().accessToken2,
                ecosystemId!!
            )
        // Tagged so onDestroy can cancel this request by the same name.
        ApiClient.enqueue("getServicesDetails", ecosystem, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, successResponse: BaseResponse?) {
                // On an API error the fields keep their previous values; the collapsing title is
                // still wired so the header behaves normally.
                if (error != null) {
                    AppUtils.dismissDialog(pDialog)
                    Logger.d("err $error")
                    FeatureUtils.showBottomSuccessBar(this@ServicesProfileActivity, error.message)
                    setupCollapsingTitle()
                    return
                }
                val jsonObject = successResponse!!.data as JsonObject?
                if (jsonObject == null) {
                    AppUtils.dismissDialog(pDialog)
                    FeatureUtils.showBottomSuccessBar(
                        this@ServicesProfileActivity,
                        "Please try again."
                    )
                    return
                }
                try {
                    // The Gson object is converted to org.json through its string form, so the
                    // rest of the code can use the optX getters, which return defaults instead of
                    // throwing on missing keys.
                    setServiceJson(JSONObject(jsonObject.toString()))
                    Logger.d("getServicesDetails ${getServiceJson()}")
                    val serviceJson = getServiceJson()!!

                    // optInt yields 0 for a missing key, so a response without service_id replaces
                    // the intent's id with 0 for every later call.
                    ecosystemId = serviceJson.optInt("service_id")
                    typeId = serviceJson.optInt("type_id")
                    serviceType = serviceJson.optString("type")
                    createdBy = serviceJson.optInt("created_by")

                    tvPlayerName.text = serviceJson.optString("name")
                    tvServiceType.text = "(${serviceJson.optString("type")})"
                    // An empty price is shown as "-" instead of a bare currency symbol.
                    if (AppUtils.isEmptyString(serviceJson.optString("price")))
                        tvCost.text = "-"
                    else
                        tvCost.text =
                            "${getString(R.string.rupees)}${serviceJson.optString("price")}"

                    // The badge's visibility is changed only when the key exists, so a response
                    // without it leaves the layout default.
                    if (serviceJson.has("is_certified")) {
                        if (serviceJson.optInt("is_certified") == 1) {
                            ivBadge.visibility = View.VISIBLE
                            // The preference defaults to true and is shared by every profile, so
                            // only the first certified profile the user opens pops up the badge
                            // explanation automatically.
                            if (PrefsHelper.getPrefs(
                                    this@ServicesProfileActivity,
                                    AppConstants.PREF_NAME
                                ).getPrefBoolean("pref_key_certified_help", true)
                            ) {
                                // Runs the ivBadge branch of onClick, which shows the
                                // certification info popup anchored to the badge.
                                ivBadge.callOnClick()
                                PrefsHelper.getPrefs(
                                    this@ServicesProfileActivity,
                                    AppConstants.PREF_NAME
                                ).setPrefBoolean("pref_key_certified_help", false)
                            }
                        } else {
                            ivBadge.visibility = View.GONE
                        }
                    }
                    showRatings(getServiceJson())
                    setServiceTitle(serviceJson.optString("name"))
                    // Pass the loaded details to the About tab if it is attached
                    val aboutFragment = pagerAdapter!!.getCachedFragment(0) as ServiceAboutFragment?
                    if (aboutFragment != null && aboutFragment.isAdded) {
                        // If the About tab is not yet attached, it does not receive these details
                        // from this call.
                        aboutFragment.bindCertifiedOfficialInfo(serviceJson, typeId)
                    }

                    // With no photo, both the blurred background and the avatar fall back to the
                    // placeholder drawable.
                    val imageUrl = serviceJson.optString("profile_photo")
                    if(AppUtils.isEmptyString(imageUrl)){
                        AppUtils.loadImage(this@ServicesProfileActivity, "", R.drawable.ic_placeholder_player,
                            null, 600, 200, imgBlurBackground)
                        imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                    }else{
                        AppUtils.loadImage(this@ServicesProfileActivity, imageUrl, -1, null, -1, -1, imgBlurBackground)
                        AppUtils.loadMediaImage(this@ServicesProfileActivity, imageUrl, imgPlayer, false, false, -1, false, null, "s", "services_media/")
                    }
                    // Tapping the avatar opens the full image even when imageUrl is empty.
                    imgPlayer.setOnClickListener {
                        AppUtils.showFullImage(this@ServicesProfileActivity, imageUrl)
                    }
                    // Logged-out viewers and anyone other than the creator get the plain call
                    // button.
                    if (NorviRex.getInstance().isUserLoggedOut ||
                        NorviRex.getInstance().currentUser?.userId != createdBy
                    ) {
                        btnCall.text = getString(R.string.call)
                        btnCall.setBackgroundResource(R.drawable.ripple_btn_save_corner)
                    } else if ("1".equals("0", ignoreCase = true)) {
                        btnCall.text = getString(R.string.btn_promote)
                        btnCall.setBackgroundResource(R.drawable.ripple_btn_orange)
                        btnEdit.visibility = View.VISIBLE
                        showPromoteHelp()
                    }
                    // Runs the tab setup for the current position once the data is in place.
                    updateTabFragment(viewPager.currentItem)
                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Reached after the try whether or not it threw, so every successful response
                // dismisses the dialog and attaches the title listener.
                AppUtils.dismissDialog(pDialog)
                setupCollapsingTitle()
            }
        })
    }

    /**
     * Shows the average and the review count only when total_rating is positive; for example
     * rating 4.5 with total_rating 12 gives "4.5", "(12)" and four and a half stars. Otherwise the
     * texts and bar are reset, while their visibility is left as it was.
     */
    fun showRatings(serviceJson: JSONObject?) {
        if (serviceJson != null && serviceJson.optInt("total_rating") > 0) {
            tvRatings.visibility = View.VISIBLE
            tvRatingsCount.visibility = View.VISIBLE
            ratingBar.visibility = View.VISIBLE
            tvRatings.text = serviceJson.optDouble("rating").toString()
            tvRatingsCount.text = "(" + serviceJson.optInt("total_rating").toString() + ")"
            ratingBar.rating = serviceJson.optDouble("rating").toFloat()
        } else {
            tvRatings.text = ""
            tvRatingsCount.text = "(0)"
            ratingBar.rating = 0F
        }
    }

    /**
     * Switches the collapsing toolbar between the styled service name and a blank title as the app
     * bar scrolls.
     */
    private fun setupCollapsingTitle() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset runs from 0 (fully expanded) down to minus totalScrollRange
                // (fully collapsed), so the range is negated to compare on the same scale.
                val scrollRange = -appBarLayout.totalScrollRange
                // The header counts as collapsed once it is within the toolbar plus tab strip
                // height of full collapse; with a 600 px range, a 56 px toolbar and 48 px tabs the
                // threshold is -496, so offset -500 collapses and -400 does not.
                val isCollapsed =
                    verticalOffset <= scrollRange + toolbar.height + tabLayout.height
                if (isCollapsed) {
                    //Collapsed
                    collapsing_toolbar.title = serviceTitle
                    // The typeface is read from assets on every offset callback that counts as
                    // collapsed.
                    val roboto = Typeface.createFromAsset(
                        assets,
                        getString(R.string.font_roboto_slab_regular)
                    )
                    collapsing_toolbar.setCollapsedTitleTypeface(roboto)
                } else {
                    //Expanded
                    collapsing_toolbar.title = " "
                }
            }
        })
    }

    // Collapses the app bar after a short delay
    private fun expandAppBarDelayed() {
        // Posting for 100 ms lets the tab change settle before the animated collapse; the handler
        // binds to the calling thread's looper, which is the main thread for these callers.
        android.os.Handler().postDelayed({
            appBarLayout.setExpanded(false, true)
        }, 100)
    }

    /**
     * Wraps every title in the custom typeface span before handing it to the action bar, and falls
     * back to the platform behaviour when there is no action bar.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                CustomTypefaceSpan2(
                    this@ServicesProfileActivity,
                    getString(R.string.font_roboto_slab_regular)
                ), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            supportActionBar!!.title = s
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this@ServicesProfileActivity)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Prepared once per load and reused by the collapsing-title listener and the share link.
     */
    private fun setServiceTitle(title: String){
        serviceTitle = SpannableString(title)
        val roboto = CustomTypefaceSpan2(this@ServicesProfileActivity, getString(R.string.font_roboto_slab_regular))
        serviceTitle!!.setSpan(roboto, 0, serviceTitle!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Draws the view into a bitmap of its current size and offers it through the share sheet along
     * with text naming the service type and link.
     */
    fun shareScreenshot(view: View?) {
        try {
            var b: Bitmap? = null
            if (view != null) {
                // A view with zero width or height makes createBitmap throw, and a null view makes
                // the !! below throw; the catch swallows both, so nothing is shared.
                b = Bitmap.createBitmap(
                    view.width,
                    view.height,
                    Bitmap.Config.ARGB_8888
                )
                view.draw(Canvas(b))
            }
            val share = buildShareImage(b!!)
            val shareContent: String = if (!AppUtils.isEmptyString(shareLink)) {
                getString(R.string.share_umpire_scorer_commentator, serviceType,shareLink)
            } else {
                getString(R.string.share_umpire_scorer_commentator, serviceType,"")
            }
            // A null composite from buildShareImage ends the method silently before any sheet is
            // shown.
            val fragment = ShareBottomSheetFragment.newInstance(share ?: return)
            // These keys configure the share sheet: MIME type, dialog title, text, and the content
            // type and name.
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareContent)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", serviceType)
            bundle.putString("extra_share_content_name", "")
            fragment.arguments = bundle
            fragment.show(supportFragmentManager, fragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun requestSharePermission() {
        // Runtime permissions only exist from API 23, so older devices share straight away.
        if (Build.VERSION.SDK_INT < 23) {
            shareScreenshot(layoutcollapse)
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //App doesn't have file storage permission, so just ask for it
            val clickListener = View.OnClickListener { view ->
                if (view.id == R.id.btnAction) {
                    //Execute request
                    requestPermissions(
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        102
                    )
                }
            }
            // The explanatory dialog comes first; only its btnAction button requests storage
            // permission with code 102, which onRequestPermissionsResult matches.
            AppUtils.showPermissionDialog(this,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                clickListener,
                false)
        } else {
            shareScreenshot(layoutcollapse)
        }
    }

    /**
     * Stacks the logo, the screenshot and a text strip on a white canvas; returns null if any step
     * throws, which shareScreenshot treats as nothing to share.
     */
    private fun buildShareImage(bmp: Bitmap): Bitmap? {
        try {
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            // An 80 px strip as wide as the screenshot holds the website text.
            val bmpWatermark = Bitmap.createBitmap(
                bmp.width,
                80,
                Bitmap.Config.ARGB_8888
            )

            val canvasWatermark = Canvas(bmpWatermark)
            val lightSourcesin =
                createTextPaint(R.color.black, 40F, getString(R.string.font_sourcesans_pro_regular))
            // With centre alignment the x coordinate is the text's midpoint, and 30 is its
            // baseline inside the strip.
            canvasWatermark.drawText(
                getString(R.string.website_link),
                (canvasWatermark.width / 2).toFloat(),
                30f,
                lightSourcesin
            )
            // Canvas height is screenshot plus logo plus strip plus 10; a 600 px screenshot and a
            // 200 px logo give 890 px.
            val bmOverlay = Bitmap.createBitmap(
                bmp.width,
                bmp.height + icon.height + bmpWatermark.height + 10,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bmOverlay)
            canvas.drawColor(ContextCompat.getColor(this, R.color.white))
            // Centres the logo horizontally, 10 px from the top; integer division may shift it
            // left by one pixel.
            canvas.drawBitmap(icon, (bmp.width / 2 - icon.width / 2).toFloat(), 10f, null)
            // The screenshot starts 20 px below the logo's top edge plus its height, so at y 220
            // in the example above.
            canvas.drawBitmap(bmp, 0f, (icon.height + 20).toFloat(), null)
            canvas.drawBitmap(
                bmpWatermark, 0f, (icon.height + bmp.height + 35).toFloat(),
                null
            )
            return bmOverlay
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * color is a resource id resolved here, and centre alignment makes drawText's x the text's
     * centre.
     */
    private fun createTextPaint(
        color: Int,
        textSize: Float,
        fontPath: String
    ): Paint {
        val tf = Typeface.createFromAsset(
            assets,
            fontPath
        )
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, color)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = tf
        paint.textSize = textSize
        return paint
    }

    /**
     * Moves the pager, refreshes the options menu and feeds the selected tab's fragment.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
        invalidateOptionsMenu()
        updateTabFragment(tab.position)
        // Only tabs strictly between the first and last collapse the header here; with three tabs
        // that is the reviews tab alone, which updateTabFragment also collapses.
        if (tab.position > 0 && tab.position != (tabLayout.tabCount - 1)){
            Logger.d("Pos "+tab.position)
            Logger.d("count  "+tabLayout.tabCount)
            expandAppBarDelayed()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    /**
     * Cancels an in-flight details request so its callback does not touch views after the screen
     * is destroyed.
     */
    override fun onDestroy() {
        ApiClient.cancelRequest("getServicesDetails")
        super.onDestroy()
    }

    fun dismissShowcase() {
        if (helpShowcase != null) helpShowcase!!.hide()
    }

    /**
     * A null target shows nothing; any existing showcase is hidden before a new one is built.
     */
    private fun showShowcase(target: View?) {
        target ?: return
        val showcaseClickListener =
            ShowcaseListener { showcaseId, _ ->
                when (showcaseId) {
                    // The language button dismisses overlays and rebuilds the showcase for the
                    // same target instead of closing it.
                    R.id.tvShowCaseLanguage -> {
                        AppUtils.dismissOverlays(this)
                        dismissShowcase()
                        showShowcase(target)
                    }
                    // Tapping the highlighted view, Next or Skip all just close the showcase.
                    target.id -> dismissShowcase()
                    R.id.btnNext -> dismissShowcase()
                    R.id.btnSkip -> dismissShowcase()
                }
            }
        if (helpShowcase != null) helpShowcase!!.hide()
        val showcaseView: ShowcaseView = ShowcaseView(this, target)
        helpShowcase = showcaseView
        showcaseView.setStyle(1)
        showcaseView.setContentTitle(
            AppUtils.getStringFromResource(
                this,
                R.string.promote_title_help
            )
        )
        showcaseView.setContentText(AppUtils.getStringFromResource(this, R.string.promote_help))
        showcaseView.setButtonText(AppUtils.getStringFromResource(this, R.string.guide_language))
        showcaseView.addClickableView(R.id.tvShowCaseLanguage, showcaseClickListener)
        showcaseView.setClickableTarget(target.id, showcaseClickListener)
        showcaseView.setBackgroundColor(AppUtils.getShowcaseStyle(this, 1))
        helpShowcase!!.show()
        // Marks the promote help as seen, so showPromoteHelp returns early from now on.
        PrefsHelper.getPrefs(this, AppConstants.PREF_NAME).setPrefBoolean("pref_key_promote_edit_help", true)
    }

    /**
     * Handles the call, edit and badge taps registered in onCreate.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnCall -> {
                // Both promoting and contacting require a signed-in user.
                if (NorviRex.getInstance().isUserLoggedOut) {
                    FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
                    return
                }
                // The button's own label decides between promoting and calling, since the load
                // callback sets the label.
                if (btnCall.text.equals(getString(R.string.btn_promote))) {
                    FeatureUtils.promoteServiceToMarket(
                        this, ecosystemId, if (typeId == 1)
                            "UMPIRE"
                        else if (typeId == 2)
                            "SCORER"
                        else
                            "COMMENTATOR", NoOpCallback())
                }else{
                    // Only the dialog's confirm button contacts the service; cancel does nothing.
                    val clickListener = View.OnClickListener { view ->
                        if (view.id == R.id.btnAction) {
                            if (getServiceJson() != null) {
                                // optString returns an empty string rather than null for a missing
                                // number, so contactService receives "" and shows the contact
                                // form.
                                contactService(
                                    "" + ecosystemId,
                                    getServiceJson()?.optString("primary_mobile")!!,
                                    "${tvPlayerName.text}"
                                )
                            }
                        }
                    }
                    // Any typeId other than 1, 2 or 3 shows no dialog, so the tap has no effect.
                    if(typeId == 1){
                        // umpire
                        AppUtils.showWarningDialog(
                            this, getString(R.string.title_call_umpire, tvPlayerName.text.toString()),
                            getString(R.string.msg_call_umpire), getString(R.string.ecosystem_warning_info_msg, "umpire"),
                            true, 3,
                            getString(R.string.btn_warning), getString(R.string.btn_cancel),
                            clickListener, false
                        )
                    }else if(typeId == 2){
                        // scorer
                        AppUtils.showWarningDialog(
                            this, getString(R.string.title_call_scorer, tvPlayerName.text.toString()),
                            getString(R.string.msg_call_scorer), getString(R.string.ecosystem_warning_info_msg, "scorer"),
                            true, 3,
                            getString(R.string.btn_warning), getString(R.string.btn_cancel),
                            clickListener, false
                            )
                    }else if(typeId == 3){
                        // commentator
                        AppUtils.showWarningDialog(
                            this, getString(R.string.title_call_commentator, tvPlayerName.text.toString()),
                            getString(R.string.msg_call_commentator), getString(R.string.ecosystem_warning_info_msg, "commentator"),
                            true, 3,
                            getString(R.string.btn_warning), getString(R.string.btn_cancel),
                            clickListener, false)
                    }

                }

            }
            R.id.btnEdit -> {
                //Going to edit mode
                var editIntent = when(typeId){
                    1 -> Intent(this, AddUmpireActivityKt::class.java)
                    2 -> Intent(this, AddScorerActivityKt::class.java)
                    3 -> Intent(this, AddCommentatorActivityKt::class.java)
                    else -> null
                }
                // An unknown typeId leaves the intent null and no edit screen opens; on RESULT_OK,
                // onActivityResult reloads.
                editIntent?.putExtra("is_tournament_edit", true)
                if (editIntent != null){
                    startActivityForResult(editIntent, editRequestCode)
                }
            }
            R.id.ivBadge -> {
                // capitalize only upper-cases the first character, so "UMPIRE" reaches the popup
                // unchanged.
                val typeName = if (typeId == 1) "UMPIRE" else if (typeId == 2) "SCORER" else "COMMENTATOR"
                AppUtils.showInfoPopup(this,
                    v,
                    getString(R.string.certified_umpire, typeName.capitalize()),
                    null)
            }
        }
    }

    /**
     * Logs the contact attempt on the server, then opens the dialer or the contact form once the
     * log call returns, whatever its outcome.
     */
    private fun contactService(serviceId: String, contactNumber: String, contactPersonName: String){
        val pDialog = AppUtils.showProgressDialog(this@ServicesProfileActivity, true)
        // typeId starts at 0 and is only assigned by optInt, so it is non-null in this code.
        val requestObject = ServicesContactLogRequest(serviceId, typeId!!.toString(), contactNumber, contactPersonName)
        val api = NorviRex.apiClient.addServicesContactLog(
            AppUtils.getAccessToken(this),
            NorviRex.getInstance().accessToken2,
            requestObject)
        ApiClient.enqueue("get_book_service", api, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, successResponse: BaseResponse?) {
                AppUtils.dismissDialog(pDialog)
                // A failed log is only recorded locally; the user is still connected.
                if (error != null) {
                    Logger.d("servicesContactLog err $error")
                }
                if (!AppUtils.isEmptyString(contactNumber)) {
                    try {
                        // ACTION_DIAL only pre-fills the number in the dialer, so no call
                        // permission is needed; devices without a dialer land in the catch.
                        var intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$contactNumber"))
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        this@ServicesProfileActivity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        FeatureUtils.showBottomSuccessBar(this@ServicesProfileActivity, getString(R.string.error_device_not_supported))
                    }
                } else {
                    // With no number, the contact form opens tagged with the service type; an
                    // unknown type adds no extra.
                    val intent = Intent(this@ServicesProfileActivity, ContactUsActivity::class.java)
                    if (typeId == 1) intent.putExtra(
                        "extra_contact_type",
                        "UMPIRE"
                    ) else if (typeId == 2) intent.putExtra(
                        "extra_contact_type",
                        "SCORER"
                    ) else if (typeId == 3) intent.putExtra(
                        "extra_contact_type",
                        "COMMENTATOR"
                    )
                    this@ServicesProfileActivity.startActivity(intent)
                }
                // Analytics failures are caught so they cannot interrupt the dial or form that has
                // already started.
                try{
                    Analytics.getInstance(this@ServicesProfileActivity).logEvent(
                        "ecosystem_call_button_clicks",
                        "ecosystem_category", if (typeId == 1) "UMPIRE" else if (typeId == 2) "SCORER" else "COMMENTATOR",
                        "ecosystem_name", tvPlayerName.text.toString())
                }catch (ex: Exception){ex.printStackTrace()}
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation mirrors onBackPressed: it opens the splash screen when AppUtils
                // says it is needed, reports RESULT_OK and closes.
                if (AppUtils.isSplashRequired(this))
                    startActivity(Intent(this@ServicesProfileActivity, SplashActivity::class.java))
                setResult(Activity.RESULT_OK)
                AppUtils.closeActivity(this@ServicesProfileActivity)
            }
            R.id.action_share -> {
                // Before details load, serviceTitle is null and the template inserts the text
                // "null".
                shareLink = "https://services.example/service-details/${ecosystemId}/${serviceTitle}"
                // Spaces become hyphens, so id 42 titled "Fast Scorer" ends in "/42/Fast-Scorer".
                shareLink = shareLink!!.replace(" ", "-")
                requestSharePermission()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        println("requestCode $requestCode")
        when (requestCode) {
            102 -> {
                // Permission state is re-read instead of inspecting grantResults; a refusal only
                // shows a message.
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    shareScreenshot(layoutcollapse)
                } else {
                    FeatureUtils.showBottomSuccessBar(this, getString(R.string.permission_not_granted))
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_book_ground, menu)
        val itemShare: MenuItem = menu.findItem(R.id.action_share)
        val itemFilter: MenuItem = menu.findItem(R.id.action_filter)
        // The menu resource also holds a filter action that this screen hides.
        itemFilter.isVisible = false
        itemShare.isVisible = true
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is only logged; the screen keeps showing the service it was started with.
        Logger.d("PlayerProfile", "on new intent : ${intent.extras!!}")
    }

    override fun onBackPressed() {
        if (AppUtils.isSplashRequired(this))
            startActivity(Intent(this@ServicesProfileActivity, SplashActivity::class.java))
        setResult(Activity.RESULT_OK)
        AppUtils.closeActivity(this@ServicesProfileActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the edit screen started with editRequestCode refreshes the
        // details.
        if(resultCode == Activity.RESULT_OK && requestCode == editRequestCode){
            loadServiceDetails()
        }
    }

    /**
     * Read by the load callback, showRatings and the call dialog, and written by the load callback
     * through setServiceJson.
     */
    fun getServiceJson() = serviceJson

    fun setServiceJson(serviceJson: JSONObject?) {
        this.serviceJson = serviceJson
    }

    private fun showPromoteHelp() {
        // Shows the promote help at most once per install, as showShowcase sets this flag.
        if (PrefsHelper.getPrefs(this@ServicesProfileActivity, AppConstants.PREF_NAME)
                .getPrefBoolean("pref_key_promote_edit_help", false)) return
        try {
            // The one-second delay gives btnCall time to be laid out before the showcase measures
            // it.
            Handler().postDelayed({
                showShowcase(btnCall)
            }, 1000)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Pushes loaded data into the fragment at the given tab, at most once per fragment; called on
     * each tab selection and after each successful load for the current tab.
     */
    fun updateTabFragment(position: Int) {
        val fragment = pagerAdapter!!.getCachedFragment(position)
        if (fragment is RatingReviewFragment) {
            // The reviews tab always collapses the header, even when its fragment is already
            // initialized.
            expandAppBarDelayed()
            // Waits for serviceJson, so a reviews tab opened before details arrive is initialized
            // on the next load or selection.
            if (reviewsFragment == null && serviceJson != null) {
                reviewsFragment = pagerAdapter!!.getCachedFragment(position) as RatingReviewFragment?
                if (reviewsFragment != null && serviceJson != null) {
                    reviewsFragment!!.initialize(ecosystemId, createdBy, serviceJson!!.optString("name"), serviceJson!!.optString("type").toString(), false)
                }
            }
        } else if (fragment is PlayerHubFragment && position == 2) {
            // Unlike the reviews branch this does not wait for serviceJson, so a visit before the
            // details arrive passes the intent's id and typeId 0.
            if (matchesFragment == null) {
                matchesFragment = pagerAdapter!!.getCachedFragment(position) as PlayerHubFragment?
                if (matchesFragment != null) {
                    matchesFragment!!.loadMatchesForFilter(ecosystemId, typeId!!)
                }
            }
        }
    }

}
