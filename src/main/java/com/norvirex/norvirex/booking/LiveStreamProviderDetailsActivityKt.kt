/*
 * Shows the detail screen for one live stream provider: it loads the provider by id, fills the
 * header, and feeds an About tab and a Reviews tab held in a view pager. onCreate builds the tabs
 * and starts loadProviderDetails, whose callback parses the response into both a raw JSONObject
 * and a StreamProviderModel, then drives the header, the call or promote button and the tab
 * fragments. The parsed provider, its id and its creator id are shared state read later by the
 * call button, sharing and the reviews tab. Sharing draws the collapsing header into a bitmap,
 * frames it with a logo and a text strip, and hands it to a bottom sheet after a storage
 * permission check.
 */
package com.norvirex.norvirex.booking

import android.Manifest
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.norvirex.android.view.CircleImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.ContactUsActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.SplashActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.StreamProviderModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.core.common.text.span.CustomTypefaceSpan2
import app.core.common.tooltip.Tooltip
import app.util.AppConstants
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.util.AppUtils
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.booking.slot.RatingReviewFragment
import app.booking.slot.ServiceAboutFragment
import app.market.ecosystem.JsonResultListener
import app.adapter.TabPagerAdapter
import com.orhanobut.logger.Logger
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_services_profile.*
import org.json.JSONException
import org.json.JSONObject

class LiveStreamProviderDetailsActivityKt : BaseActivity(), TabLayout.OnTabSelectedListener, View.OnClickListener, Tooltip.TooltipListener {

    /**
     * Raw copy of the details response, set only on a successful load; loadReviewsForTab waits for
     * it to be non-null before initialising the reviews fragment.
     */
    var providerJson: JSONObject? = null
    var provider: StreamProviderModel? = null
    /**
     * Company name carrying the slab font span, built by applyTitleSpan and shown by the app bar
     * listener once the header is nearly collapsed.
     */
    private var title: SpannableString? = null
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Share link built by shareProviderLink and read later by shareScreenshot for the share text.
     */
    private var linkText: String? = null
    /**
     * Holds the reviews fragment after its one-time initialise call, so later tab selections skip
     * initialising it again.
     */
    private var reviewsFragment: RatingReviewFragment? = null
    private var showcaseView: ShowcaseView? = null
    /**
     * Holds the app bar offset listener currently attached, so setupAppBarListener can detach it
     * before adding a new one.
     */
    private var appbarList: ArrayList<AppBarLayout.OnOffsetChangedListener> = ArrayList()
    private var sourceSansTypeface: Typeface? = null
    /**
     * Request code that onActivityResult matches to reload the details after a successful login.
     */
    private val loginRequestCode = 10
    /**
     * Starts as the id from the launching intent and is replaced by the provider id from the
     * response once details load.
     */
    private var ecosystemId: Int? = 0
    /**
     * Passed unchanged to the share sheet as its content type.
     */
    private var shareContentType: String = ""
    /**
     * Id of the user who created the provider, read from the response; -1 until details load.
     */
    private var createdBy: Int? = -1
    /**
     * Collapses the app bar with animation 100 ms later, so it runs after the pending tab or page
     * change has been laid out.
     */
    fun expandAppBarDelayed() {
        Handler().postDelayed({
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, true)
        }, 100)
    }

    /**
     * Shows the rating only when total_rating is above zero; for example rating 4.5 with
     * total_rating 12 shows "4.5", "(12)" and 4.5 stars, while null data or a zero count writes ""
     * and "(0)" without changing the views' visibility.
     */
    fun bindRatings(data: JSONObject?) {
        if (data != null && data.optInt("total_rating") > 0) {
            findViewById<TextView>(R.id.tvRatings).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRatingsCount).visibility = View.VISIBLE
            findViewById<AppCompatRatingBar>(R.id.ratingBar).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvRatings).text = data.optDouble("rating").toString()
            findViewById<TextView>(R.id.tvRatingsCount).text = "(" + data.optInt("total_rating").toString() + ")"

            findViewById<AppCompatRatingBar>(R.id.ratingBar).rating = data.optDouble("rating").toFloat()
        } else {
            findViewById<TextView>(R.id.tvRatings).text = ""
            findViewById<TextView>(R.id.tvRatingsCount).text = "(0)"
            findViewById<AppCompatRatingBar>(R.id.ratingBar).rating = 0f
        }
    }

    /**
     * Removes any listener attached by an earlier load before adding a fresh one, so repeated
     * loads never stack several listeners on the app bar.
     */
    private fun setupAppBarListener() {
        for (listener in appbarList) {
            findViewById<AppBarLayout>(R.id.appBarLayout).removeOnOffsetChangedListener(listener)
        }
        appbarList.clear()
        appbarList.add(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i_: Int) {
                // The vertical offset runs from 0 when fully expanded down to minus the total
                // scroll range when fully collapsed.
                val offset: Int = -appBarLayout.totalScrollRange

                // The title shows once the offset is within toolbar plus tab heights of full
                // collapse; with a range of 600, a 56 px toolbar and 48 px tabs the threshold is
                // -496, so an offset of -500 shows the title and -400 blanks it.
                if (i_ <= offset + findViewById<Toolbar>(R.id.toolbar).height + findViewById<TabLayout>(R.id.tabLayout).height) {
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = title
                    val font = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).setCollapsedTitleTypeface(font)
                } else {
                    // A single space rather than an empty string is set, the same as onCreate does
                    // before any title is known.
                    findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "
                }
            }
        })
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(appbarList[0])
    }

    /**
     * Stores the company name with the slab font span across its whole length for the collapsed
     * toolbar title.
     */
    private fun applyTitleSpan(title: String) {
        this.title = SpannableString(title)
        val font2 = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
        this.title!!.setSpan(font2, 0, this.title!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Draws the given view into an ARGB bitmap of the same size, wraps it with composeShareImage,
     * and opens the share sheet with the image and a text that embeds linkText when it is set.
     */
    fun shareScreenshot(view: View?) {
        try {

            var bitmap: Bitmap? = null

            if (view != null) {
                bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap!!)
                view.draw(canvas)
            }

            val bmp = composeShareImage(bitmap!!)
            val shareText = if (!AppUtils.isEmptyString(linkText)) getString(R.string.share_live_stream_provider, linkText)
            else getString(R.string.share_live_stream_provider, "")

            // The elvis return means a null composed image stops here with no share sheet shown.
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(bmp ?: return)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", shareContentType)
            bundle.putString("extra_share_content_name", "")
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The link ends with the ecosystem id and the title text, with every space changed to a
     * hyphen; id 7 and title "Ace Live" give a path ending in "/7/Ace-Live".
     */
    fun shareProviderLink() {
        linkText = "https://provider.example/live-stream-provider-detail/$ecosystemId/$title"
        linkText = linkText!!.replace(" ", "-")
        checkStoragePermissionAndShare()
    }

    fun checkStoragePermissionAndShare() {
        // Before Android 6.0 permissions are granted at install time, so the screenshot is shared
        // straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareScreenshot(findViewById(R.id.layoutcollapse))
        } else {
            val permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)

            // Without the storage permission an explanatory dialog is shown first; only its action
            // button asks for the permission, with code 102, which onRequestPermissionsResult
            // handles.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                val clickListener = object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (view.id == R.id.btnAction) {
                            requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    102)
                        }
                    }
                }

                AppUtils.showAlertWithImage(this, R.drawable.files_graphic,
                        getString(R.string.permission_title),
                        getString(R.string.file_permission_msg),
                        getString(R.string.im_ok), getString(R.string.not_now),
                        clickListener, false)
            } else {
                shareScreenshot(findViewById(R.id.layoutcollapse))
            }
        }
    }

    /**
     * Spotlights the given view with a showcase describing promotion, after hiding any showcase
     * already on screen.
     */
    private fun showPromoteTooltip(view: View?) {
        if (view == null)
            return


        val showcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(viewId: Int, clickedView: View?) {
                when (viewId) {
                    // Choosing the language opens the language picker, then shows the showcase
                    // again on the same view so its text can follow the new language.
                    R.id.tvShowCaseLanguage -> {
                        AppUtils.showLanguageSelection(this@LiveStreamProviderDetailsActivityKt)
                        dismissShowcase()
                        showPromoteTooltip(view)
                    }

                    view.id -> {
                        dismissShowcase()
                    }

                    R.id.btnNext -> dismissShowcase()

                    R.id.btnSkip -> dismissShowcase()
                }
            }
        }

        if (showcaseView != null) {
            showcaseView!!.hide()
        }

        showcaseView = ShowcaseView(this, view)
        showcaseView!!.setType(1)

        showcaseView!!.setTitle(AppUtils.getLocalizedString(this, R.string.promote_title_help))
        showcaseView!!.setDescription(AppUtils.getLocalizedString(this, R.string.promote_help))
        showcaseView!!.setLanguageText(AppUtils.getLocalizedString(this, R.string.guide_language))

        showcaseView!!.addClickListener(R.id.tvShowCaseLanguage, showcaseListener)
        showcaseView!!.setTargetClickListener(view.id, showcaseListener)
        showcaseView!!.setHighlightPadding(AppUtils.convertDpToPixels(this, 1))
        showcaseView!!.show()

        // Records that the promote help was shown, so showPromoteHelp skips it on later loads.
        val prefs = PrefsHelper.getInstance(this, AppConstants.PREF_FILE_NAME)
        prefs!!.putBoolean("pref_key_promote_edit_help", true)
    }

    /**
     * Builds a tooltip below the anchor that closes after the given delay; the callback is this
     * activity, whose tooltip listener methods do nothing.
     */
    fun showToolTip(view: View, msg: String, delay: Long) {
        val toolTip = Tooltip.ToolTipBuilder(101)
                .withStyleId(R.style.ToolTipLayoutShop)
                .anchor(view, Tooltip.ToolTipPosition.BOTTOM)
                .closePolicy(Tooltip.ToolTipAnimation.DEFAULT, delay)
                .fitToScreen(true)
                .text(msg)
                .withCallback(this)
                .withOverlay(false)
                .withArrow(true)
                .typeface(sourceSansTypeface)
                .build()
        Tooltip
                .make(this, toolTip)
                .show()
    }

    /**
     * Logged-out users only get a warning; otherwise the action follows the button text set by
     * loadProviderDetails, promoting when the current user created the provider and calling
     * otherwise.
     */
    fun onCallButtonClick() {
        val norviRex = NorviRex.getApp()

        if (norviRex.isUserLoggedOut) {
            FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
        } else {
            if (btnCall.text.equals(getString(R.string.btn_promote))) {
                // The result listener is empty, so the outcome of the promote request is left to
                // FeatureUtils.
                FeatureUtils.promoteServiceToMarket(this, ecosystemId, "LIVE_STREAM_PROVIDER", object : JsonResultListener {
                    override fun onResponse(jsonObject: Any?) {
                    }

                    override fun onError(obj: Any?) {
                    }
                })
            } else {

                val clickListener = object : View.OnClickListener {
                    override fun onClick(view: View) {

                        // Only the dialog's confirm button dials; it also reports a call event for
                        // the provider and logs an analytics event, whose failure is caught so it
                        // cannot break the call flow.
                        if (view.id == R.id.btnAction) {
                            val mobile: String? = provider?.getMobile()

                            if (mobile != null) {
                                dialNumber(mobile)
                            }
                            provider?.let {
                                trackProviderEvent("FEED_CALL_YES", it)
                            }
                            try {
                                Analytics.getInstance(this@LiveStreamProviderDetailsActivityKt).logEvent("ecosystem_call_button_clicks",
                                        "ecosystem_category", "LIVE_STREAM_PROVIDER",
                                        "ecosystem_name", tvPlayerName.text.toString(),
                                        "is_partner", (provider?.isPartner()).toString())
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }


                        }
                    }
                }

                AppUtils.showAlertDialog(this, getString(R.string.title_call_umpire, tvPlayerName.text.toString()), getString(R.string.msg_call_stream_provider), "",
                        true, 3, getString(R.string.btn_warning), getString(R.string.btn_cancel), clickListener, false)
            }
        }
    }

    /**
     * A successful return for the login request code reloads the details, which also refreshes the
     * button for the now logged-in user.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        if (resultCode == AppCompatActivity.RESULT_OK && requestCode == loginRequestCode) {
            loadProviderDetails()
        }
    }

    override fun onBackPressed() {
        // When this is the last activity in the task, the splash screen is started first so
        // closing this one does not leave the app with no screen.
        if (AppUtils.isLastActivity(this)) {
            startActivity(Intent(this, SplashActivity::class.java))
        }
        setResult(AppCompatActivity.RESULT_OK)
        AppUtils.finishActivity(this)
    }

    override fun onTooltipClose(tabItem: Tooltip.TabItem?, wasSelected: Boolean, wasReselected: Boolean) {

    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTooltipFailed(tabItem: Tooltip.TabItem?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }

    override fun onTooltipShown(tabItem: Tooltip.TabItem?) {

    }

    override fun onTooltipHidden(tabItem: Tooltip.TabItem?) {

    }

    /**
     * Keeps the pager on the selected tab, refreshes the menu and sets up reviews if that tab
     * holds them.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {

        findViewById<ViewPager>(R.id.viewPager).currentItem = tab.position
        invalidateOptionsMenu()
        loadReviewsForTab(tab.position)
        // Collapses only for tabs that are neither first nor last; with the two tabs built in
        // onCreate, positions 0 and 1 both fail this test, and the Reviews tab collapses through
        // loadReviewsForTab instead.
        if (tab.position > 0 && tab.position != findViewById<TabLayout>(R.id.tabLayout).tabCount - 1) {
            Logger.d("Pos " + tab.position)
            Logger.d("count  " + findViewById<TabLayout>(R.id.tabLayout).tabCount)
            expandAppBarDelayed()
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnCall -> onCallButtonClick()
            // The partner card shows the provider's partner help text as a tooltip that gets no
            // extra close delay, or an empty text before details load.
            R.id.cardPartner -> showToolTip(findViewById(R.id.cardPartner), provider?.getPartnerHelpText()
                    ?: "", 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.getInstance(this)
        setContentView(R.layout.activity_services_profile)
        findViewById<Toolbar>(R.id.toolbar).setTitleTextColor(ContextCompat.getColor(this, R.color.black_text))
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Defaults to 0 when the intent carries no id.
        ecosystemId = intent.getIntExtra("ecosystemId", 0)
        findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar).title = " "
        // The adapter's page count comes from the tabs already in the layout, while the fragments
        // are added right below.
        pagerAdapter = TabPagerAdapter(supportFragmentManager, findViewById<TabLayout>(R.id.tabLayout).tabCount)
        pagerAdapter!!.addFragment(ServiceAboutFragment(), getString(R.string.tab_title_about))
        pagerAdapter!!.addFragment(RatingReviewFragment(), getString(R.string.tab_title_reviews))
        // A page limit equal to the page count keeps every tab fragment alive, so
        // getCachedFragment can reach the About and Reviews fragments at any time.
        findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = pagerAdapter!!.count
        // The tab layout is linked before the adapter is set and the listeners are added. The
        // selection callback onTabSelected then drives the pager and the reviews loading.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(this)
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.tabLayout)))
        findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        val animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
        findViewById<ViewPager>(R.id.viewPager).startAnimation(animation)

        sourceSansTypeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))

        findViewById<View>(R.id.layoutNoInternet).visibility = View.GONE
        btnCall.setOnClickListener(this)
        btnRetry.setOnClickListener(this)
        btnEdit.setOnClickListener(this)
        findViewById<CardView>(R.id.cardPartner).setOnClickListener(this)

        // Without a network the retry layout is shown and the load runs only from its click;
        // otherwise details load at once.
        if (!AppUtils.isNetworkAvailable(this)) {
            setupRetryLayoutWithListener(R.id.layoutNoInternet, R.id.container, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadProviderDetails()
                }
            })
        } else {
            loadProviderDetails()
        }

    }

    /**
     * Reuses a shared menu, hiding the filter item and showing the share item.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_book_ground, menu)
        val itemShare: MenuItem = menu.findItem(R.id.action_share)
        val itemFilter: MenuItem = menu.findItem(R.id.action_filter)
        itemFilter.isVisible = false
        itemShare.isVisible = true
        return true
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Logger.d("PlayerProfile", "on new intent : " + intent.extras!!)
    }

    /**
     * The home button acts like back, including the splash restart when this is the last activity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                if (AppUtils.isLastActivity(this)) {
                    startActivity(Intent(this, SplashActivity::class.java))
                }
                setResult(AppCompatActivity.RESULT_OK)
                AppUtils.finishActivity(this)
            }

            R.id.action_share -> {
                shareProviderLink()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        println("requestCode $requestCode")
        // The permission is checked again instead of reading grantResults; a denial shows a
        // message and a grant goes straight to sharing.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this@LiveStreamProviderDetailsActivityKt, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                val message = getString(R.string.permission_not_granted)
                FeatureUtils.showBottomSuccessBar(this@LiveStreamProviderDetailsActivityKt, message)
            } else {
                shareScreenshot(findViewById(R.id.layoutcollapse))
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Cancels the details request by the tag it was started with, so its callback does not run
     * against a stopped screen.
     */
    override fun onStop() {
        ApiClient.cancelCall("getLiveStreamProviderDetails")
        super.onStop()
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and places no call itself; an empty
     * number opens the contact screen for this provider type instead.
     */
    private fun dialNumber(phoneNumber: String) {
        if (!AppUtils.isEmptyString(phoneNumber)) {
            try {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.error_device_not_supported))
            }

        } else {
            val startContactActivity = Intent(this, ContactUsActivity::class.java)
            startContactActivity.putExtra("extra_contact_type", "LIVE_STREAM_PROVIDER")
            startActivity(startContactActivity)
        }
    }

    /**
     * Shows the promote showcase at most once, after 500 ms so the call button has been laid out.
     */
    private fun showPromoteHelp() {
        val prefs = PrefsHelper.getInstance(this, AppConstants.PREF_FILE_NAME)

        if (prefs!!.getBoolean("pref_key_promote_edit_help", false))
            return

        try {

            Handler().postDelayed({
                showPromoteTooltip(findViewById(R.id.btnCall))
            }, 500)


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Applies the slab font span to every title set while an action bar exists; without one the
     * plain platform title is used.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val title = SpannableString(title)
            val font1 = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
            title.setSpan(font1, 0, title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            supportActionBar!!.setTitle(title)
            AppUtils.setActionBarTitle(title.toString(), supportActionBar, this)
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Stacks a logo, the screenshot and an 80 px strip with the website text on a white canvas;
     * for a 100 px logo and a 1080 x 600 screenshot the result is 1080 x 790, the logo sits at y
     * 10 centred at x 490 and the screenshot starts at y 120.
     */
    fun composeShareImage(bitmap: Bitmap): Bitmap? {
        var result: Bitmap? = null
        try {
            val icon = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)

            val link = Bitmap.createBitmap(bitmap.width, 80, Bitmap.Config.ARGB_8888)
            val tempCanvas = Canvas(link)
            val textPaint = createTextPaint(R.color.black, 40f, getString(R.string.font_sourcesans_pro_regular))

            // With the paint's centre alignment, x at half the width centres the text, and 30 is
            // its baseline inside the strip.
            tempCanvas.drawText(
                    getString(R.string.website_link),
                    (tempCanvas.width / 2).toFloat(),
                    30.toFloat(),
                    textPaint)

            val w: Int = bitmap.width
            val h: Int = bitmap.height + icon.height
            result = Bitmap.createBitmap(w, h + link.height + 10, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result!!)
            canvas.drawColor(ContextCompat.getColor(this, R.color.white))

            canvas.drawBitmap(icon, (bitmap.width / 2 - icon.width / 2).toFloat(), 10f, null)
            canvas.drawBitmap(bitmap, 0f, (icon.height + 20).toFloat(), null)
            canvas.drawBitmap(link, 0f, (icon.height + bitmap.height + 35).toFloat(), null)

        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while composing returns null, and the caller then opens no share sheet.
            return null
        }
        return result
    }

    /**
     * Builds a centre-aligned paint from a font asset, a colour resource and a text size in
     * pixels.
     */
    fun createTextPaint(colorRes: Int, textSize: Float, typefaceName: String): Paint {
        val mTypeface = Typeface.createFromAsset(assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, colorRes)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = mTypeface
        paint.textSize = textSize
        return paint
    }

    /**
     * Fetches the provider by ecosystemId under the tag that onStop cancels, and hides the
     * progress dialog on every path of the callback.
     */
    private fun loadProviderDetails() {
        val c = AppUtils.showProgress(this, true)


        ApiClient.makeCall("getLiveStreamProviderDetails",
                NorviRex.api.getLiveStreamProviderDetails(
                        AppUtils.getApiEndpoint(this),
                        NorviRex.getApp().accessToken2,
                        ecosystemId!!,
                        0.0,
                        0.0,
                        1), object : ApiCallback {

            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {

                if (err != null) {
                    AppUtils.hideProgress(c)
                    Logger.d("getLiveStreamProviderDetails err $err")
                    FeatureUtils.showBottomSuccessBar(this@LiveStreamProviderDetailsActivityKt, err.getMessage())
                    // The app bar listener is attached even on error, so collapsing still blanks
                    // the title.
                    setupAppBarListener()
                } else {
                    Logger.d("getLiveStreamProviderDetails $baseResponse")
                    val data = baseResponse!!.jsonObject

                    if (data != null) {
                        try {

                            // The same response is kept both as a raw JSONObject for fields such
                            // as created_by and ratings and as a Gson model for typed getters.
                            providerJson = JSONObject(data.toString())

                            provider = Gson().fromJson(data.toString(), StreamProviderModel::class.java)
                            ecosystemId = provider?.getLiveStreamProviderId()
                            createdBy = providerJson!!.optInt("created_by")
                            // Only the creator, when logged in, gets the orange promote button and
                            // its one-time help; everyone else gets the call button.
                            if (NorviRex.getApp().isUserLoggedOut || NorviRex.getApp().currentUser?.getUserId() != createdBy) {

                                btnCall.text = getString(R.string.call)
                                btnCall.setBackgroundResource(R.drawable.ripple_btn_save_corner)

                            } else {
                                btnCall.text = getString(R.string.btn_promote)
                                btnCall.setBackgroundResource(R.drawable.ripple_btn_orange)
                                showPromoteHelp()
                            }

                            tvPlayerName.text = provider?.getCompanyName()
                            tvServiceType.text = getString(R.string.tab_live_stream_provider)
                            tvCost.visibility = View.GONE
                            bindRatings(providerJson)
                            val companyName = provider?.getCompanyName()
                            if (companyName != null) {
                                applyTitleSpan(companyName)
                            }

                            // The About fragment is filled only if it is already attached;
                            // otherwise it is not bound here.
                            val aboutFragment = (pagerAdapter!!.getCachedFragment(0) as ServiceAboutFragment?)
                            if (aboutFragment != null && aboutFragment.isAdded) {
                                aboutFragment.bindStreamProviderInfo(provider!!)
                            }


                            findViewById<CircleImageView>(R.id.imgPlayer).setOnClickListener({
                                AppUtils.showFullImage(this@LiveStreamProviderDetailsActivityKt, provider?.getLogo())
                            })

                            /** Profile logo*/
                            if (AppUtils.isEmptyString(provider?.getLogo())) {
                                AppUtils.loadImage(this@LiveStreamProviderDetailsActivityKt, "",
                                        findViewById<CircleImageView>(R.id.imgPlayer),
                                        true, true, R.drawable.about, false,
                                        null, "s", "live_stream_provider_logo/")
                            } else {
                                AppUtils.loadImageFromUrl(this@LiveStreamProviderDetailsActivityKt, provider?.getLogo(),
                                        findViewById<CircleImageView>(R.id.imgPlayer), false)
                            }

                            /** Cover image*/
                            if (AppUtils.isEmptyString(provider?.getCover())) {
                                AppUtils.loadResizedImage(
                                        this@LiveStreamProviderDetailsActivityKt, "",
                                        R.drawable.about, null, 600, 200,
                                        findViewById(R.id.imgBlurBackground))
                            } else {

                                AppUtils.loadImageFromUrl(this@LiveStreamProviderDetailsActivityKt, provider?.getCover(),
                                        findViewById(R.id.imgBlurBackground), true)
                            }

                            // The partner row shows only when isPartner is exactly 1.
                            findViewById<LinearLayout>(R.id.lnrPartner).visibility = if (provider?.isPartner() == 1) View.VISIBLE else View.GONE

                            // The reviews tab is set up if it is the one shown, so a tab selected
                            // before the details arrived gets its reviews now.
                            loadReviewsForTab(findViewById<ViewPager>(R.id.viewPager).currentItem)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            FeatureUtils.showBottomSuccessBar(this@LiveStreamProviderDetailsActivityKt, "Please try again.")
                        } catch (e: Exception) {
                            e.printStackTrace()
                            FeatureUtils.showBottomSuccessBar(this@LiveStreamProviderDetailsActivityKt, "Please try again.")
                        }

                    } else {
                        // A response without data hides the progress and returns before the app
                        // bar listener is attached.
                        AppUtils.hideProgress(c)
                        FeatureUtils.showBottomSuccessBar(this@LiveStreamProviderDetailsActivityKt, "Please try again.")
                        return
                    }

                    AppUtils.hideProgress(c)
                    setupAppBarListener()
                }

            }
        })
    }

    fun dismissShowcase() {
        if (showcaseView != null) {
            showcaseView!!.hide()
        }
    }

    /**
     * Turns the action name into three 0 or 1 flags compared case-insensitively; FEED_CALL_YES
     * gives is_viewed 0, is_clicked 0 and is_called 1, and any other name gives all zeros.
     */
    private fun trackProviderEvent(viewAction: String, provider: StreamProviderModel) {

        val js = JsonObject()

        js.addProperty("id", provider.getLiveStreamProviderId())
        js.addProperty("is_viewed", if (viewAction.equals("NEWS_FEED_VIEW", true)) 1 else 0)
        js.addProperty("is_clicked", if (viewAction.equals("NEWS_FEED_CLICK", true)) 1 else 0)
        js.addProperty("is_called", if (viewAction.equals("FEED_CALL_YES", true)) 1 else 0)

        Logger.d("request " + js)

        sendProviderViewEvent(js)
    }

    /**
     * Posts the event to the server and only logs the reply or error; nothing on screen depends on
     * the outcome.
     */
    fun sendProviderViewEvent(js: JsonObject) {

        ApiClient.makeCall("setOtherLiveStreamProviderViewClick",
                NorviRex.api.setOtherLiveStreamProviderViewClick(AppUtils.getApiEndpoint(this),
                        NorviRex.getApp().accessToken2, js), object : ApiCallback {

            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {

                if (errorResponse != null) {
                    Logger.d("err $errorResponse")
                } else {
                    try {
                        val data = baseResponse!!.jsonObject
                        Logger.json(data.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })

    }

    private fun loadReviewsForTab(position: Int) {

        // Acts only when the fragment at this position is the reviews fragment, matched by type
        // rather than by index.
        if (pagerAdapter!!.getCachedFragment(position) is RatingReviewFragment) {

            // Collapse app bar
            expandAppBarDelayed()
            // The reviews fragment is initialised only once per activity. It is initialised only
            // if the provider JSON has already loaded, so selecting the tab before the details
            // arrive leaves it to the call made once they load.
            if (reviewsFragment == null) {
                val fragment = pagerAdapter!!.getCachedFragment(position) as RatingReviewFragment?

                if (fragment != null && providerJson != null) {
                    reviewsFragment = fragment

                    // ecosystemId here has already been replaced by the provider id from the
                    // response, and an unknown company name is sent as an empty string.
                    reviewsFragment!!.initialize(ecosystemId, createdBy, provider?.getCompanyName() ?: "", "LIVE_STREAM_PROVIDER", false)
                }
            }
        }
    }
}
