/*
 * Shows the detail screen for one non-venue service provider, with an About tab and a Reviews tab
 * under a collapsing header. On create it builds the pager and starts loadServiceDetails. That
 * method fetches the details by ecosystemId, keeps them both as raw JSON and as an
 * OtherServiceProviderModel, then fills the header, the About tab and the Reviews tab from that
 * shared state. The call button has two modes: a logged-in creator sees it as a promote button,
 * everyone else as a call button. onCallButtonClick tells the two apart by the button's current
 * text. Sharing chains shareServiceProvider, the storage permission check, shareScreenshot and
 * buildShareImage.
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
import app.core.common.text.span.CustomTypefaceSpan2
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.core.common.tooltip.Tooltip
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.search.Analytics
import app.adapter.TabPagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.booking.slot.RatingReviewFragment
import app.booking.slot.ServiceAboutFragment
import app.market.ecosystem.JsonResultListener
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.OtherServiceProviderModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_services_profile.*
import org.json.JSONException
import org.json.JSONObject

@Suppress("DEPRECATION")
class OtherServiceProviderDetailsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener,
    View.OnClickListener {

    /**
     * Filled by no code in this class; the tab titles go straight to the pager adapter instead.
     */
    private var tabTitles = ArrayList<String>()
    private var pagerAdapter: TabPagerAdapter? = null
    private var shareLink:String? =null
    /**
     * Stays null until the Reviews tab has been initialized once; updateTabData uses it as the
     * "already initialized" flag.
     */
    private var reviewsFragment: RatingReviewFragment? = null
    private var body_typeFace: Typeface? = null
    /**
     * Raw copy of the details response, read for fields the model lacks (created_by, rating,
     * total_rating). While it is null, the reviews tab is not initialized.
     */
    var serviceDetailsJson: JSONObject? = null
    private var showcaseView: ShowcaseView? = null
    /**
     * Request code that onActivityResult matches before it reloads the details.
     */
    private val refreshRequestCode = 10
    var serviceProvider: OtherServiceProviderModel? = null
    /**
     * Starts as the intent extra, or 0 when absent. It is replaced by the model's
     * serviceProviderId after each successful load and is then used for the reviews, the promote
     * call and the share link.
     */
    private var ecosystemId: Int? = 0
    /**
     * Title with the custom font span, built once the name loads. The collapse listener shows it
     * when the header is collapsed.
     */
    private var styledTitle: SpannableString? = null
    private var shareContentType: String = ""
    /**
     * Creator's user id from the response. It stays -1 until a load succeeds, so before that it
     * matches no user.
     */
    private var createdBy: Int? =-1
    /**
     * Guards setupCollapseListener so that repeated loads attach only one offset listener.
     */
    private var collapseListenerAdded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.getInstance(this)
        setContentView(R.layout.activity_services_profile)
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black_text))
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar!!.setDisplayHomeAsUpEnabled(true)
        // A missing extra gives 0, which is sent to the API unchanged.
        ecosystemId = intent.getIntExtra("ecosystemId", 0)
        // A single space instead of an empty string keeps the collapsing toolbar from showing a
        // title while expanded. The offset listener swaps in the real title later.
        collapsing_toolbar.title = " "
        val tabCount = tabLayout.tabCount

        // Page order matters: index 0 is the About fragment and index 1 is the Reviews fragment.
        // loadServiceDetails and updateTabData look them up by position in the adapter's cache.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, tabCount).apply {
            addFragment(
                 ServiceAboutFragment(),  getString(R.string.tab_title_about)
            )

            addFragment(
                 RatingReviewFragment(),  getString(R.string.tab_title_reviews)
            )
        }

        // Keeping every page offscreen-alive lets the About fragment already be added when the
        // details arrive, so it can be bound directly.
        viewPager.offscreenPageLimit = pagerAdapter!!.count
        tabLayout.setupWithViewPager(viewPager)
        viewPager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(this)
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        viewPager.currentItem = 0
        val bottomUp =
            AnimationUtils.loadAnimation(this,  R.anim.bottom_up)
        viewPager.startAnimation(bottomUp)
        layoutNoInternet.visibility = View.GONE
        btnCall!!.setOnClickListener(this)

        btnRetry!!.setOnClickListener(this)
        btnEdit!!.setOnClickListener(this)

        cardPartner.setOnClickListener(this)
        body_typeFace = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))

        // Offline, the retry layout is shown and its click runs the same load; online, the load
        // starts at once.
        if (!AppUtils.isNetworkAvailable(this@OtherServiceProviderDetailsActivityKt)) {
            setupRetryLayoutWithListener(R.id.layoutNoInternet, R.id.container, View.OnClickListener {
                loadServiceDetails()
            })
        } else {
            loadServiceDetails()
        }
    }

    private fun loadServiceDetails() {
        // The progress dialog is dismissed on every path out of the callback: error, null body,
        // and after the parse block, even if it threw.
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("getOtherServiceProviderDetails",
            NorviRex.apiService.getOtherServiceProviderDetailById(AppUtils.getAccessToken(this),NorviRex.getApp().getAccessToken2(),ecosystemId!!),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    // On an API error only the message is shown and the collapse listener
                    // attached. No view is filled, so the header keeps its layout defaults.
                    if (err != null) {
                        AppUtils.dismissDialog(dialog)
                        Logger.d("getOtherServiceProviderDetails err $err")
                        FeatureUtils.showBottomSuccessBar(this@OtherServiceProviderDetailsActivityKt, err.message)
                        setupCollapseListener()
                        return
                    }
                    Logger.d("getOtherServiceProviderDetails $baseResponse")

                    // A response without a JSON body ends the load here, without attaching the
                    // collapse listener.
                    val jsonObject = baseResponse!!.jsonObject ?: run {
                        AppUtils.dismissDialog(dialog)
                        FeatureUtils.showBottomSuccessBar(this@OtherServiceProviderDetailsActivityKt, "Please try again.")
                        return
                    }

                    try {
                        serviceDetailsJson = JSONObject(jsonObject.toString())

                        val gson = Gson()
                        serviceProvider = gson.fromJson(jsonObject.toString(), OtherServiceProviderModel::class.java)

                        ecosystemId = serviceProvider?.serviceProviderId
                        // optInt yields 0 when created_by is missing, so createdBy becomes 0
                        // instead of staying at -1.
                        createdBy = serviceDetailsJson?.optInt("created_by")

                        val isLoggedIn = !NorviRex.getApp().isUserLoggedOut
                        // Example: a logged-in user with id 57 on a provider whose created_by is
                        // 57 gets the promote button; any other id, or no user, gets the call
                        // button.
                        val isCreator = isLoggedIn && NorviRex.getApp().currentUser?.userId == createdBy
                        if (isCreator) {
                            btnCall.text = getString(R.string.btn_promote)
                            btnCall.setBackgroundResource(R.drawable.ripple_btn_orange)
                            // The promote guide shows only the first time, because showGuide sets
                            // the preference flag that showPromoteHelpOnce checks.
                            showPromoteHelpOnce()
                        } else {
                            btnCall.text = getString(R.string.call)
                            btnCall.setBackgroundResource(R.drawable.ripple_btn_save_corner)
                        }

                        tvPlayerName!!.text = serviceProvider?.name
                        tvServiceType!!.text = serviceProvider?.serviceName
                        tvCost.visibility =  View.GONE
                        bindRatings(serviceDetailsJson)

                        serviceProvider?.name?.let { applyTitleSpan(it) }

                        // If the About fragment is not yet added, it is not bound here, and this
                        // load does not bind it later.
                        val about = pagerAdapter?.getCachedFragment(0) as ServiceAboutFragment?
                        if (about != null&&about.isAdded) {
                            about.bindOtherServiceProviderInfo(serviceProvider!!)
                        }

                        // The click listener is set only after a successful load, so the full
                        // image always comes from the current model.
                        imgPlayer.setOnClickListener {
                            AppUtils.showFullImage(this@OtherServiceProviderDetailsActivityKt, serviceProvider?.logo)
                        }

                        // Image loading
                        if (AppUtils.isEmpty(serviceProvider?.logo)) {
                            AppUtils.loadProfileImage(
                                this@OtherServiceProviderDetailsActivityKt,
                                "", imgPlayer,
                                true, true,
                                R.drawable.about,
                                false, null, "s",
                                "other_service_provider_logo/"
                            )
                        } else {
                            AppUtils.loadImage(this@OtherServiceProviderDetailsActivityKt, serviceProvider?.logo, imgPlayer, false)
                        }

                        // Cover image loading
                        if (AppUtils.isEmpty(serviceProvider?.cover)) {
                            AppUtils.loadBlurBackground(
                                this@OtherServiceProviderDetailsActivityKt,
                                "",
                                R.drawable.about, null, 600, 200, imgBlurBackground
                            )
                        } else {
                            AppUtils.loadImage(this@OtherServiceProviderDetailsActivityKt, serviceProvider?.cover, imgBlurBackground, true)
                        }

                        // The partner card shows only when isPartner equals exactly 1; any other
                        // value, or a null model, hides it.
                        lnrPartner.visibility = if (serviceProvider?.isPartner == 1) View.VISIBLE else View.GONE

                        // The reviews tab is initialized here if it is the one shown, so a tab
                        // selected before the details arrived gets its reviews now.
                        updateTabData(viewPager.currentItem)
                    } catch (e: JSONException) {
                        // Parse failures are only printed. Fields set before the failure keep
                        // their new values, and later fields keep their old ones.
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    AppUtils.dismissDialog(dialog)
                    // This attaches the offset listener on the first successful or failed load.
                    // Later loads, such as a refresh from onActivityResult, reuse it.
                    setupCollapseListener()
                }
            }
        )
    }


    private fun updateTabData(position: Int) {
        // Only the Reviews page has behaviour here; the About page is filled by loadServiceDetails
        // instead.
        val fragment = pagerAdapter!!.getCachedFragment(position)
        when (fragment) {
            is RatingReviewFragment -> {

                // Selecting Reviews always collapses the header after a delay, whether or not the
                // reviews were already initialized.
                expandAppBarDelayed()
                // The reviews tab is initialized at most once, the first time it is selected after
                // the details JSON has loaded. If it is selected before the details arrive, it is
                // initialized once they load.
                if (reviewsFragment == null && serviceDetailsJson != null) {
                    // After this assignment the fragment is not initialized again on later loads,
                    // so a refresh from onActivityResult leaves the reviews as first set up.
                    reviewsFragment = pagerAdapter!!.getCachedFragment(position) as RatingReviewFragment?
                    if (reviewsFragment != null && serviceDetailsJson != null) {
                        reviewsFragment!!.initialize(ecosystemId, createdBy,
                          serviceProvider?.name?:"" , "OTHER_SERVICE_PROVIDER",
                            false)
                    }
                }
            }
        }
    }


    /**
     * After 100 ms, animates the app bar to its collapsed state; the delay lets a tab switch begin
     * first.
     */
    private fun expandAppBarDelayed() {
        Handler().postDelayed({
            appBarLayout.setExpanded(false, true)
        }, 100)
    }

    /**
     * Fire-and-forget POST of a view/click/call record. The nested ViewClickCallback only logs the
     * outcome.
     */
    private fun postViewClick(request:JsonObject) {
        ApiClient.execute("setOtherServiceProviderViewClick",
            NorviRex.apiService.setOtherServiceProviderViewAndClick(AppUtils.getAccessToken(this),
                NorviRex.getApp().getAccessToken2(),
                request),
            ViewClickCallback()
        )
    }

    /**
     * Example: total_rating 12 and rating 4.5 give "4.5", "(12)" and a 4.5-star bar. A total of 0
     * or a null body clears the text and bar but leaves their visibility unchanged.
     */
    private fun bindRatings(body: JSONObject?) {
        if (body!= null&&body.optInt("total_rating") > 0) {
            tvRatings.visibility = View.VISIBLE
            tvRatingsCount.visibility = View.VISIBLE
            ratingBar.visibility = View.VISIBLE

            tvRatings.text = body.optDouble("rating").toString()
            tvRatingsCount.text = "(${body.optInt("total_rating")})"
            ratingBar.rating = body.optDouble("rating").toFloat()
        } else {
            tvRatings.text = ""
            tvRatingsCount.text = "(0)"
            ratingBar.rating = 0f
        }
    }

    private fun setupCollapseListener() {
        if (collapseListenerAdded) return
        collapseListenerAdded = true
        // verticalOffset runs from 0 when fully expanded down to -totalScrollRange when fully
        // collapsed. Example: range 600, toolbar 150 and tabs 120 give a threshold of -330, so the
        // title appears once the offset reaches -330 or lower.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val scrollRange = -appBarLayout.totalScrollRange
            val collapseStart = scrollRange + toolbar.height
            val shouldCollapse = verticalOffset <= (collapseStart + tabLayout.height)

            if (shouldCollapse) {
                // Until a successful load has called applyTitleSpan, styledTitle is still null
                // here.
                collapsing_toolbar.title = styledTitle
                val typeface = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                collapsing_toolbar.setCollapsedTitleTypeface(typeface)
            } else {
                collapsing_toolbar.title = " "
            }
        })
    }

    /**
     * Apply custom font to the title
     */
    private fun applyTitleSpan(title: String) {
        styledTitle = SpannableString(title).apply {
            // The span covers the whole string, from 0 to length, so every character uses the slab
            // font.
            setSpan(CustomTypefaceSpan2(this@OtherServiceProviderDetailsActivityKt, getString(R.string.font_roboto_slab_regular)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Capture and share a screenshot of the view
     */
    private fun shareScreenshot(view: View?) {
        try {
            // The capture matches the view's current size; a null view throws inside the try and
            // nothing is shared.
            val bitmap = Bitmap.createBitmap(view!!.width, view.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            view.draw(canvas)
            // buildShareImage returns null on failure, and then no share sheet opens.
            val shareBitmap = buildShareImage(bitmap)
            // The share text always uses the same string resource; only the link argument changes,
            // becoming empty when no link was built.
            val shareText =if(!AppUtils.isEmpty(shareLink)){
                getString(R.string.share_other_service_provider, serviceProvider?.serviceName,shareLink)
            }else{
                getString(R.string.share_other_service_provider, serviceProvider?.serviceName,"")
            }


            // The return inside the elvis leaves the whole method, so no arguments are built and
            // no sheet is shown.
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(shareBitmap ?: return)
            val args = Bundle().apply {
                putString("extra_share_type", "image/*")
                putString("dialog_title", "Share via")
                putString("extra_share_text", shareText)
                putBoolean("extra_is_share", true)
                putString("extra_share_content_type", shareContentType)
                putString("extra_share_content_name", "")
            }
            shareBottomSheetFragment.arguments = args
            shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.tag)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Share the service provider to others
     */
    private fun shareServiceProvider() {
        // Spaces become hyphens across the whole URL. Example: id 42 and title "City Sports Club"
        // end the path with /42/City-Sports-Club. The title text comes from the spanned string's
        // plain characters.
        val shareUrl = "https://sportsapp.example/other-service-provider-detail/$ecosystemId/$styledTitle".replace(" ", "-")
        shareUrl.also { shareLink = it }
        requestStoragePermissionAndShare()
    }

    private fun requestStoragePermissionAndShare() {
        // Before API 23 the storage permission is granted at install time, so the screenshot is
        // shared without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareScreenshot(layoutcollapse)
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareScreenshot(layoutcollapse)
            } else {
             val listener: View.OnClickListener = View.OnClickListener { v ->
                    when (v?.id) {
                        R.id.btnAction -> {
                            // Request code 102 is the one onRequestPermissionsResult matches to
                            // resume sharing.
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }
                    }
                }
                // The permission is requested only when the user taps the dialog's action button;
                // any other button closes the dialog without asking.
                AppUtils.showPermissionDialog(this@OtherServiceProviderDetailsActivityKt,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    listener, false
                )
            }
        }
    }

    /**
     * Show the promote help showcase on the given view
     */
    private fun showGuide(anchorView: View?) {
        if (anchorView == null) return

        // A tap on the target or on Next or Skip only closes the guide. The language option opens
        // the language dialog, then rebuilds the guide on the same anchor so it shows in the
        // chosen language.
        val shotListener = ShowcaseListener { viewId, _ ->
            when (viewId) {
                R.id.tvShowCaseLanguage -> {
                    AppUtils.openLanguageDialog(this)
                    dismissGuide()
                    showGuide(anchorView)
                }

                anchorView.id -> dismissGuide()
                R.id.btnNext -> dismissGuide()
                R.id.btnSkip -> dismissGuide()
            }
        }

        // Any earlier guide is hidden before a new one replaces the field, so only one stays on
        // screen.
        showcaseView?.hide()
        showcaseView = ShowcaseView(this, anchorView).apply {
            setShotType(1)
            setTitleText(AppUtils.getResourceText(this@OtherServiceProviderDetailsActivityKt, R.string.promote_title_help))
            setContentText(AppUtils.getResourceText(this@OtherServiceProviderDetailsActivityKt, R.string.promote_help))
            setButtonText(AppUtils.getResourceText(this@OtherServiceProviderDetailsActivityKt, R.string.guide_language))
            setClickListener(R.id.tvShowCaseLanguage, shotListener)
            setTargetClickListener(anchorView.id, shotListener)
            setShowcaseStyle(AppUtils.getShowcaseStyle(this@OtherServiceProviderDetailsActivityKt, 1))
        }

        showcaseView!!.show()

        // Setting this flag on every display makes showPromoteHelpOnce skip later automatic
        // displays.
        PrefsHelper.getPrefs(this, AppConstants.PREF_NAME).putBoolean("pref_key_promote_edit_help", true)
    }

    /**
     * Hides the current guide, if any, but keeps the reference, so a later showGuide can hide it
     * again harmlessly.
     */
    fun dismissGuide() {
        if (showcaseView != null) {
            showcaseView!!.hide()
        }
    }

    /**
     * Show tooltip popup
     */
    fun showTooltip(anchorView: View, message: String, delay: Long) {
        // Used for the partner card. With auto-hide and click-to-hide both on, the tooltip closes
        // on its own or on a tap; the delay only offsets the fade animation.
        val builder = Tooltip.ToolTipBuilder(101).apply {
            setStyle(R.style.ToolTipLayoutShop)
            setAnchor(anchorView, Tooltip.ToolTipPosition.BOTTOM)
            setAnimation(Tooltip.ToolTipAnimation.FADE, delay)
            setClickToHide(true)
            setText(message)
            setShadow(false)
            setAutoHide(true)
            setTypeface(body_typeFace)
            build()
        }
        Tooltip.create(this@OtherServiceProviderDetailsActivityKt, builder).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only an OK result for refreshRequestCode triggers a reload; other results and codes
            // are ignored here.
            resultCode == Activity.RESULT_OK && requestCode == refreshRequestCode -> {
                loadServiceDetails()
            }

        }
    }

    override fun onBackPressed() {
        // When shouldShowSplash says so, the splash screen is started before this screen finishes,
        // so the user does not leave the app. The up button repeats the same sequence.
        if (AppUtils.shouldShowSplash(this)) {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        setResult(Activity.RESULT_OK)
        AppUtils.finishWithAnimation(this)
    }


    override fun onClick(view: View) {
        when (view.id) {

            R.id.btnCall -> {
                onCallButtonClick()
            }

            R.id.cardPartner -> {
                showTooltip(cardPartner, serviceProvider?.partnerHelpText?:"", 0L)
            }
        }
    }
    private fun onCallButtonClick(){
        if (NorviRex.getApp().isUserLoggedOut){
            FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
            return
        }

        // The button's text records which mode loadServiceDetails chose, so it is compared to the
        // promote label instead of re-checking the creator.
        if (btnCall.text == getString(R.string.btn_promote)) {

            // Both listener methods are empty, so nothing on this screen changes after the promote
            // request finishes or fails.
            FeatureUtils.promoteServiceToMarket(
                this,
                ecosystemId,
                "OTHER_SERVICE_PROVIDER",
                object : JsonResultListener {
                    override fun onResponse(any: Any?) {
                    }

                    override fun onError(any: Any?) {

                    }
                })

        } else {

            val listener: View.OnClickListener = View.OnClickListener { v ->
                when (v?.id) {
                    R.id.btnAction -> {
                        // A missing mobile number skips dialing entirely. An empty one goes to
                        // dialNumber, which opens the contact screen.
                        serviceProvider?.mobile?.let { dialNumber(it) }
                        serviceProvider?.let{
                            sendFeedInteraction("FEED_CALL_YES", it)
                        }

                        try {
                            // Analytics failures are caught, so they cannot stop the call or the
                            // interaction record that were already started.
                            Analytics.getInstance(this).logEvent("ecosystem_call_button_clicks", arrayOf(
                                "ecosystem_category", serviceProvider?.serviceName,
                                "ecosystem_name", tvPlayerName.text.toString(),
                                "is_partner", serviceProvider?.isPartner.toString()
                            ))

                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            val callDialogMessage = getString(R.string.msg_call_other_service_provider, serviceProvider?.serviceName)

            AppUtils.showConfirmDialog(
                this,
                getString(R.string.title_call_umpire, tvPlayerName.text.toString()),
                callDialogMessage,
                "", true, 3,
                getString(R.string.btn_warning),
                getString(R.string.btn_cancel), listener, false
            )
        }


    }



    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only logs the new extras; the screen does not reload for the new intent.
        val bundle = intent.extras!!
        Logger.d("PlayerProfile", "on new intent : $bundle")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (AppUtils.shouldShowSplash(this)) {
                    startActivity(Intent(this, SplashActivity::class.java))
                }
                setResult(Activity.RESULT_OK)
                AppUtils.finishWithAnimation(this)
            }

            R.id.action_share -> {
                shareServiceProvider()
            }
        }

        return super.onOptionsItemSelected(item)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Shares the menu resource with another screen, so its filter item is hidden and only
        // share is shown.
        menuInflater.inflate(R.menu.menu_book_ground, menu)
        val shareItem = menu.findItem(R.id.action_share)
        val filterItem = menu.findItem(R.id.action_filter)
        filterItem.isVisible = false
        shareItem.isVisible = true
        return true
    }

    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val fontStyleTitle = SpannableString(title)
            // The span covers the whole title. The spanned text is also passed to
            // setActionBarTitle as a plain string.
            fontStyleTitle.setSpan(CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)), 0, fontStyleTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.title = fontStyleTitle
            AppUtils.setActionBarTitle(fontStyleTitle.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        viewPager.currentItem = tab.position
        invalidateOptionsMenu()
        updateTabData(tab.position)

        // The delayed collapse here applies only to tabs that are neither first nor last. The
        // Reviews page collapses through updateTabData instead.
        if (tab.position > 0&&tab.position != tabLayout.tabCount - 1) {
            Logger.d("Pos " + tab.position)
            Logger.d("count  " + tabLayout.tabCount)
            expandAppBarDelayed()
        }

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {}
    override fun onTabReselected(tab: TabLayout.Tab) {}
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        println("requestCode $requestCode")

        when (requestCode) {
            // The permission is checked again here instead of reading grantResults, so a grant
            // made any other way also resumes sharing.
            102 -> if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )  == PackageManager.PERMISSION_GRANTED

            ) {
                shareScreenshot(layoutcollapse)
            } else {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.permission_not_granted))

            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onDestroy() {
        // The tag matches the one this screen's load uses, so a pending details request is
        // dropped when the screen goes.
        ApiClient.cancel("getOtherServiceProviderDetails")
        super.onDestroy()
    }

    // Methods related to building the image for share
    private fun buildShareImage(bitmap: Bitmap): Bitmap? {
        try {
            // Layout is logo, 10 px gap, screenshot, then the website strip, all on a white
            // background as wide as the screenshot.
            val logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            val websiteBitmap = Bitmap.createBitmap(bitmap.width, 80, Bitmap.Config.ARGB_8888).apply {
                val canvas = Canvas(this)
                val paint = createTextPaint(R.color.black, 40f, getString(R.string.font_sourcesans_pro_regular))
                // Because createTextPaint centers text, drawing at half the width centers the
                // website line; y 30 is the text baseline inside the 80 px strip.
                canvas.drawText(getString(R.string.website_link), (canvas.width / 2).toFloat(), 30f, paint)
            }

            // Example: logo 100 px, screenshot 500 px and strip 80 px give a height of 690; the
            // logo is drawn at y 10 and the screenshot at y 120.
            val totalHeight = logoBitmap.height + bitmap.height + websiteBitmap.height + 10

            val finalBitmap = Bitmap.createBitmap(bitmap.width, totalHeight, Bitmap.Config.ARGB_8888).apply {
                val canvas = Canvas(this)
                canvas.drawColor(ContextCompat.getColor(this@OtherServiceProviderDetailsActivityKt, R.color.white))
                canvas.drawBitmap(logoBitmap, (bitmap.width / 2 - logoBitmap.width / 2).toFloat(), 10f, null)
                canvas.drawBitmap(bitmap, 0f, (logoBitmap.height + 20).toFloat(), null)
                canvas.drawBitmap(websiteBitmap, 0f, (logoBitmap.height + bitmap.height + 25 + 10).toFloat(), null)
            }
            return finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            // Returning null makes shareScreenshot stop before any share sheet is built.
            return null
        }
    }


    /**
     * The typeface is loaded from assets on each call. Center alignment means the x passed to
     * drawText is the text's midpoint.
     */
    fun createTextPaint(colorRes: Int, size: Float, font: String): Paint {
        val typeface = Typeface.createFromAsset(assets, font)
        return Paint().apply {
            color = ContextCompat.getColor(this@OtherServiceProviderDetailsActivityKt, colorRes)
            textAlign = Paint.Align.CENTER
            setTypeface(typeface)
            setTextSize(size)
        }
    }

    private fun dialNumber(number: String) {
        if (!AppUtils.isEmpty(number)) {
            try {
                // ACTION_DIAL opens the dialer with the number filled in and places no call, so no
                // call permission is involved.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // Any failure to start the dialer, such as a device with no dialer app, is caught
                // and reported in a bar.
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_device_not_supported))
            }
        } else {
            val intent = Intent(this,ContactUsActivity::class.java)
            // The contact type is given as OTHER_SERVICE_PROVIDER, the type used elsewhere on
            // this screen.
            intent.putExtra("extra_contact_type","OTHER_SERVICE_PROVIDER")
            startActivity(intent)
        }
    }

    private fun showPromoteHelpOnce() {
        val prefs = PrefsHelper.getPrefs(this, AppConstants.PREF_NAME)
        // Once the guide has been shown, the stored flag stops every later automatic display.
        if (prefs.getBoolean("pref_key_promote_edit_help", false)) return
        try {
            // The 500 ms delay lets the call button's new text and background apply before the
            // guide is anchored to it.
            Handler().postDelayed({ showGuide(btnCall) }, 500)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendFeedInteraction(eventType: String, service: OtherServiceProviderModel) {

        // Exactly one flag is set per known event, and the match ignores case. Example:
        // FEED_CALL_YES sends is_viewed 0, is_clicked 0 and is_called 1; an unknown event sends
        // all three as 0.
        val jsonObject = JsonObject().apply {
            addProperty("id", service.serviceProviderId)
            addProperty("is_viewed",if (eventType.equals("NEWS_FEED_VIEW", ignoreCase = true))1 else 0)
            addProperty("is_clicked", if (eventType.equals("NEWS_FEED_CLICK", ignoreCase = true)) 1 else 0)
            addProperty("is_called", if (eventType.equals("FEED_CALL_YES", ignoreCase = true)) 1 else 0)

        }
        Logger.d("request $jsonObject")
        postViewClick(jsonObject)
    }
    /**
     * A nested class, not inner, so it keeps no reference to the activity while a request is
     * pending.
     */
    @Suppress("UNCHECKED_CAST")
      class ViewClickCallback : ApiCallback {
        override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
           if(err!=null){

               Logger.d("err ${err}")
           }else{
               try {
                  Logger.e(baseResponse!!.jsonObject.toString())
               } catch (e: JSONException) {
                   e.printStackTrace()
               }
           }
        }
    }
}
