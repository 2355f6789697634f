package com.norvirex.norvirex.marketplace

import android.Manifest
import android.app.Activity
import android.app.Dialog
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
import android.text.Spannable
import android.text.SpannableString
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.AddMarketPlaceDateRequestKt
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.chat.ChatUserModulesActivity
import com.norvirex.norvirex.dashboard.MarketAdsAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceDetailsData
import com.norvirex.norvirex.marketplace.model.RecentMarketPlaceAdsData
import com.norvirex.norvirex.marketplace.model.SellerOrJobUserInfo
import com.norvirex.norvirex.model.ChatUserModel
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.Media
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.google.gson.JsonObject

import common.app.ui.bar.BottomBar
import app.core.common.snap.GravitySnapHelper
import app.core.common.text.span.CustomTypefaceSpan2
import app.util.AppUtils
import app.util.FeatureUtils
import app.search.Analytics
import app.booking.slot.ImagePagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.market.ecosystem.JsonResultListener
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_post_details.*

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call

import java.io.File
import androidx.core.app.ShareCompat

/**
 * Implements View.OnClickListener, but onClick reacts only to the ivShare id; the bottom buttons,
 * city row and share button get their own lambdas in setupClickListeners.
 */
class MarketPlacePostDetailActivity : BaseActivity(), View.OnClickListener {
    /**
     * Shared by copyPost, removePost, submitPost, uploadMedia, checkSellerPayment and
     * activatePost; each one overwrites it, so AppUtils.hideProgress in a callback acts on
     * whichever dialog was stored last.
     */
    var progressDialog: Dialog? = null
    /**
     * Starts at -1, but initViews replaces it with the "market_place_id" extra, which is 0 when
     * the extras lack the key and null when the intent has no extras at all; submitPost later
     * overwrites it with the id of the saved post.
     */
    private var marketPlaceId: Int? = -1
    /**
     * Read only by onClick when it builds the ivShare link; nothing in this class assigns it, so
     * that link carries an empty segment in its place.
     */
    var postSlug: String? = ""
    /**
     * Rebuilt just before every sharePost call; shareAsImage drops the link from the share text
     * when this is empty.
     */
    private var shareLink: String? = null
    /**
     * Built by buildTitleSpan from the loaded or previewed title and shown by the app bar listener
     * only while the toolbar is fully collapsed; it stays null until a title arrives.
     */
    private var titleSpan: SpannableString? = null
    /**
     * Filled by loadRelatedPosts and handed to MarketAdsAdapter; the item click listener casts
     * adapter data back to this type.
     */
    val relatedAds = ArrayList<RecentMarketPlaceAdsData>()
    /**
     * Comes from the "market_place_data" extra or from the Gson parse in loadPostDetails; most
     * handlers read it through safe calls, so a missing value yields null text rather than an
     * early exit.
     */
    private var marketPlaceDetails: MarketPlaceDetailsData? = null
    var postImagesAdapter: ImagePagerAdapter? = null
    /**
     * Set from the extra, after a successful mark-as-sold and after a PLAN_REQ_CODE return; while
     * true, onBackPressed returns RESULT_OK without the draft extra.
     */
    private var isDeepLinkFeed = false
    /**
     * Request code for screens whose OK result makes onActivityResult reload the post, finishing
     * only when the result says is_market_place.
     */
    private val PLAN_REQ_CODE = 3


    /**
     * Request code for screens whose OK result is passed straight back to this screen's caller
     * before it finishes.
     */
    private val EDIT_REQ_CODE = 4

    /**
     * Only overwritten when the "is_preview" extra exists; initViews and both button handlers
     * unwrap it with !!, so it has to stay non-null.
     */
    private var isPreview: Boolean? = false
    /**
     * The unsaved post from the previous screen; the preview, draft-save and publish paths assert
     * it is non-null and mutate its draft and publish flags before submitPost sends it.
     */
    var addPostRequest: AddMarketPlaceDateRequestKt? = null
    /**
     * Media chosen for the preview; pruneEmptyMedia trims it and submitPost copies it into
     * uploadMediaList as the upload queue.
     */
    private var mediaList: ArrayList<Media>? = ArrayList()
    /**
     * Selects the update endpoint over the add endpoint in submitPost, takes the post id from the
     * request instead of the response, and lets a draft save keep an active post's server flags.
     */
    private var isTournamentEdit: Boolean? = false
    /**
     * Holds the post's cities, either from the server response or appended by fillCitiesFromIds;
     * the city row expands only when it has more than one entry.
     */
    var cities: MutableList<City>? = ArrayList()
    private var sellerInfo: SellerOrJobUserInfo? = null
    /**
     * Set when checkSellerPayment receives error code 75044; onBackPressed then returns RESULT_OK
     * with "is_ad_draft" set to true.
     */
    private var adDraftSaved = false
    /**
     * Seller id from the submit response, later passed to checkSellerPayment; optInt yields 0 when
     * the key is absent.
     */
    private var sellerId: Int? = -1
    private var isActiveFlag: Boolean? = false
    /**
     * Upload queue whose head is the item being uploaded; each upload callback removes the head
     * before uploadNextMedia moves on.
     */
    private var uploadMediaList: ArrayList<Media>? = ArrayList()
    /**
     * Overwritten by both the submit and the payment-check responses; only the payment-check value
     * chooses between the plan screen and activation.
     */
    private var isPaymentRequired: Boolean? = true

    /**
     * Sends the toolbar up arrow through onBackPressed so the same result-setting logic runs as
     * for the system back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * initViews runs first because it installs the support action bar and reads the extras that
     * the app bar and click handlers rely on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_details)
        Analytics.getInstance(this)
        initViews()
        setupAppBar()
        setupClickListeners()
    }

    /**
     * Asks for confirmation first; removePost runs only when the dialog reports a click on
     * btnAction, and any other view id closes without action.
     */
    private fun confirmDelete() {
        val onClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnAction -> {
                    removePost()
                }
                else -> {
                }
            }
        }

        AppUtils.showAlertNew(this,
            getString(R.string.delete),
            getString(R.string.delete_active_post_msg),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            onClickListener,
            false)
    }

    /**
     * Same confirm pattern as confirmDelete; markPostSold runs only for a btnAction click.
     */
    private fun confirmMarkSold() {
        val onClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnAction -> {
                    markPostSold()
                }
                else -> {
                }
            }
        }
        AppUtils.showAlertNew(this,
            getString(R.string.btn_mark_as_sold),
            getString(R.string.mark_sold_post_msg),
            "",
            true,
            3,
            getString(R.string.btn_warning),
            getString(R.string.btn_cancel),
            onClickListener,
            false)
    }

    /**
     * On confirmation the request is switched from draft to published and given the local currency
     * symbol before submitPost, so the upload chain ends in the payment check rather than the
     * draft editor; analytics runs after the submit and inside try, so a logging failure never
     * blocks publishing.
     */
    private fun confirmPublish() {

        val onClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnAction -> {
                    addPostRequest!!.setDraft(0)
                    addPostRequest!!.setPublish(1)
                    addPostRequest!!.currencySymbol =
                        NorviRex.getApp()
                            .database
                            .getCurrencySymbol()
                    submitPost()
                    try {
                        Analytics.getInstance(this)
                            .logEvent("market_add_post_confirmation_click")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
                else -> {
                }
            }
        }
        AppUtils.showAlertNew(this,
            getString(R.string.publish_ad),
            getString(R.string.publish_post_msg),
            "",
            true,
            3,
            getString(R.string.btn_warning),
            getString(R.string.btn_cancel),
            onClickListener,
            false)
    }

    /**
     * Confirm pattern used for the owner's sold post; id is whatever marketPlaceId held, or -1
     * when it is null.
     */
    private fun confirmCopyPost(id: Int) {
        val onClickListener = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnAction -> {
                    copyPost(id)
                }
            }
        }
        AppUtils.showAlertNew(this,
            getString(R.string.copy_post),
            getString(R.string.copy_post_msg),
            "",
            true,
            3,
            getString(R.string.btn_warning),
            getString(R.string.btn_cancel),
            onClickListener,
            false)
    }

    /**
     * Both bottom buttons play several roles: each tap compares the visible label with string
     * resources ignoring case, so loadPostDetails, markPostSold and the preview state decide which
     * branch runs.
     */
    private fun setupClickListeners() {
        // Each tap builds a fresh adapter over cities and swaps the summary card for the full
        // list.
        tvCity.setOnClickListener {
            // With a single city the summary already names it, so only two or more cities expand
            // the list.
            if (cities != null && cities?.size!! > 1) {
                rvCities.visibility = View.VISIBLE
                rvCities.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

                val locationsAdapter = LocationsAdapterKt(R.layout.raw_city, cities!!)
                locationsAdapter.openLoadAnimation(2)

                rvCities.adapter = locationsAdapter
                cvCity.visibility = View.GONE
            }
        }
        // Negative button: edit in preview, edit the live post, delete, or share, depending on its
        // label.
        btnNegative.setOnClickListener {
            if (btnNegative.text.toString()
                    .equals(getString(R.string.edit_post), ignoreCase = true)
            ) {
                // Preview edit saves the request as a draft first; uploadNextMedia then reopens
                // the category editor because isDraft() is 1.
                if (isPreview!!) {
                    addPostRequest!!.setDraft(1)
                    addPostRequest!!.setPublish(0)
                    // Editing a post that is already active keeps the server's draft and publish
                    // values, so saving the edit does not push the live post back to draft; any
                    // other case is sent as draft 1, publish 0.
                    if (isTournamentEdit!! && marketPlaceDetails?.marketPlaceData != null && marketPlaceDetails?.marketPlaceData?.isActive() == 1) {
                        addPostRequest!!.setDraft(
                            marketPlaceDetails?.marketPlaceData?.isDraft())
                        addPostRequest!!.setPublish(
                            marketPlaceDetails?.marketPlaceData?.isPublish())
                    } else {
                        addPostRequest!!.setDraft(1)
                        addPostRequest!!.setPublish(0)
                    }
                    submitPost()
                    try {
                        Analytics.getInstance(this)
                            .logEvent("market_add_post_editad_click")
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Outside preview, editing opens the category screen for this post with
                    // PLAN_REQ_CODE, so returning OK reloads the details.
                    val intent = Intent(this, ActivityChooseCategoryKt::class.java)
                    intent.putExtra("market_place_id", marketPlaceId)
                    intent.putExtra("is_tournament_edit", true)
                    startActivityForResult(intent, PLAN_REQ_CODE)
                    AppUtils.activityChangeAnimationSlide(this, true)
                }
            } else if (btnNegative.text.toString()
                    .equals(getString(R.string.delete_post), ignoreCase = true)
            ) {
                confirmDelete()
            } else if (btnNegative.text.toString()
                    .equals(getString(R.string.share), ignoreCase = true)
            ) {
                // Spaces in the title become hyphens in the link; for example, id 42 with title
                // "Red Bat" gives a path ending in 42/Red-Bat.
                shareLink =
                    "https://market.example/market-place/${marketPlaceId}/${marketPlaceDetails?.marketPlaceData?.title}"
                shareLink = shareLink!!.replace(" ", "-")
                sharePost()
                logAction("Detailed Share")
            }
        }

        // Positive button: publish, sold notice, mark as sold, copy, or the contact action named
        // by contactType, depending on its label.
        btnPositive.setOnClickListener {
            if (btnPositive.text.toString()
                    .equals(getString(R.string.publish), ignoreCase = true)
            ) {
                // In preview, publishing goes through confirmPublish and then submitPost with the
                // local request.
                if (isPreview!!) {

                    try {
                        Analytics.getInstance(this)
                            .logEvent("market_add_post_publish_click")

                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }

                    confirmPublish()

                } else {
                    // Outside preview, publishing skips the submit step and goes straight to the
                    // payment check, and only when the seller id is present; checkSellerPayment
                    // also ignores -1 ids.
                    marketPlaceDetails?.sellerOrJobUserInfo?.sellerOrJobUserId?.let {

                        checkSellerPayment(
                            marketPlaceDetails?.sellerOrJobUserInfo?.sellerOrJobUserId,
                            marketPlaceId
                        )
                    }
                }
            } else if (btnPositive.text.toString()
                    .equals(getString(R.string.sold), ignoreCase = true)
            ) {
                // A sold post only shows a warning; no request is made.
                FeatureUtils.showBottomWarningBarWithTitle(
                    this,
                    "",
                    getString(R.string.sold_out_msg)
                )
            } else if (btnPositive.text.toString()
                    .equals(getString(R.string.btn_mark_as_sold), ignoreCase = true)
            ) {
                confirmMarkSold()
            } else if (btnPositive.text.toString()
                    .equals(getString(R.string.copy_post), ignoreCase = true)
            ) {
                // A null marketPlaceId becomes -1 for the copy request.
                confirmCopyPost(marketPlaceId ?: -1)
            } else {

                // Any label not matched above is the buyer's call to action; contactType is
                // compared ignoring case, and a value matching none of the five types does
                // nothing.
                if (marketPlaceDetails?.marketPlaceData?.contactType!!.equals(
                        "CALL_ME",
                        ignoreCase = true
                    )
                ) {
                    logAction("Detailed CTA")
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed; country code and mobile
                        // are joined with no separator.
                        val callIntent = Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse(
                                "tel:" + marketPlaceDetails?.marketPlaceData?.countryCode + marketPlaceDetails?.marketPlaceData?.mobile
                            )
                        )
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(callIntent)

                    } catch (e: Exception) {
                        // Reached when no activity can take the dial intent, among other failures;
                        // the user sees a not-supported message.
                        e.printStackTrace()
                        FeatureUtils.showBottomSuccessBar(
                            this,
                            getString(R.string.error_device_not_supported)
                        )
                    }
                } else if (marketPlaceDetails?.marketPlaceData?.contactType!!.equals(
                        "WHATSAPP_ME",
                        ignoreCase = true
                    )
                ) {
                    // Guests get a template with only the seller's name; signed-in users also get
                    // their own name in the message.
                    val text =
                        if (NorviRex.getApp().isUserLoggedOut)
                            this.getString(
                                R.string.market_contact_text_guest,
                                marketPlaceDetails?.sellerOrJobUserInfo?.name
                            )
                        else
                            this.getString(
                                R.string.market_contact_text,
                                marketPlaceDetails?.sellerOrJobUserInfo?.name,
                                NorviRex.getApp().currentUser?.name
                            )
                    AppUtils.sendWhatsAppMessage(
                        this,
                        text,
                        marketPlaceDetails?.marketPlaceData?.countryCode + marketPlaceDetails?.marketPlaceData?.mobile
                    )

                    logAction("Detailed CTA")
                } else if (marketPlaceDetails?.marketPlaceData?.contactType!!.equals(
                        "CHAT",
                        ignoreCase = true
                    )
                ) {

                    Logger.d("USER ID" + marketPlaceDetails?.sellerOrJobUserInfo?.userId)
                    Logger.d("SELLER ID" + marketPlaceDetails?.sellerOrJobUserInfo?.sellerOrJobUserId)
                    // When AppUtils reports ChatActivity in the back stack, this screen just
                    // finishes instead of opening a second chat on top.
                    if (AppUtils.isActivityInBackStack(this, "ChatActivity")) {
                        finish()
                    } else {

                        // Chat opens with the seller's user id converted to Int; a null user id
                        // opens nothing.
                        marketPlaceDetails?.sellerOrJobUserInfo?.userId?.let {
                            openChat(
                                it.toInt(),
                                "market",
                                marketPlaceId
                            )
                        }

                    }

                } else if (marketPlaceDetails?.marketPlaceData?.contactType!!.equals(
                        "EMAIL_ME",
                        ignoreCase = true
                    )
                ) {
                    logAction("Detailed CTA")
                    // The "message/rfc822" type limits the chooser to email apps; a missing
                    // address becomes an empty recipient, and any exception is swallowed so the
                    // tap simply does nothing.
                    try {
                        val emailBuilder = ShareCompat.IntentBuilder.from(this)
                        emailBuilder.setType("message/rfc822")
                        emailBuilder.addEmailTo(marketPlaceDetails?.marketPlaceData?.email ?: "")
                        emailBuilder.setSubject(marketPlaceDetails?.marketPlaceData?.title)
                        emailBuilder.setText(
                            if (NorviRex.getApp().isUserLoggedOut)
                                this.getString(
                                    R.string.market_contact_text_guest,
                                    marketPlaceDetails?.sellerOrJobUserInfo?.name
                                )
                            else
                                this.getString(
                                    R.string.market_contact_text,
                                    marketPlaceDetails?.sellerOrJobUserInfo?.name,
                                    NorviRex.getApp().currentUser?.name
                                )
                        )
                        emailBuilder.setChooserTitle("Email")
                        emailBuilder.startChooser()
                    } catch (e: Exception) {

                    }
                } else if (marketPlaceDetails?.marketPlaceData?.contactType!!.equals(
                        "WEBSITE",
                        ignoreCase = true
                    )
                ) {
                    logAction("Detailed CTA")
                    // Only a non-empty website URL is opened.
                    if (!AppUtils.isEmptyString(marketPlaceDetails?.marketPlaceData?.websiteUrl)) {
                        openUrl(marketPlaceDetails?.marketPlaceData?.websiteUrl)
                    }
                }
            }
        }

        tvViewProfile.setOnClickListener {
            // Passes the seller id, which may be null, to the buyer-facing seller profile.
            val intent = Intent(this, SellerProfileForBuyerActivityKt::class.java)
            intent.putExtra("seller_id", marketPlaceDetails?.sellerOrJobUserInfo?.sellerOrJobUserId)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        btnShare.setOnClickListener {
            // Same link format as the negative share branch, but this path logs no analytics
            // action.
            shareLink =
                "https://market.example/market-place/${marketPlaceId}/${marketPlaceDetails?.marketPlaceData?.title}"
            shareLink = shareLink!!.replace(" ", "-")
            sharePost()
        }

        // Related ad taps open another instance of this screen for a market post, or the info
        // screen for a learn-more card; any other item type, or a null item, is ignored.
        rvRelatedAds.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val data = adapter.data[position] as RecentMarketPlaceAdsData?
                if (data != null && data.itemType == RecentMarketPlaceAdsData.TYPE_MARKET_POST) {
                    val intent = Intent(this@MarketPlacePostDetailActivity,
                        MarketPlacePostDetailActivity::class.java)
                    intent.putExtra("market_place_id", data.marketPlaceAds!!.marketPlaceId)
                    startActivity(intent)
                    AppUtils.activityChangeAnimationSlide(this@MarketPlacePostDetailActivity, true)
                } else if (data != null && data.itemType == RecentMarketPlaceAdsData.TYPE_LEARN_MORE) {
                    startActivity(Intent(this@MarketPlacePostDetailActivity,
                        ActivityWhatsInMarketKt::class.java))
                    AppUtils.activityChangeAnimationSlide(this@MarketPlacePostDetailActivity, true)
                }
            }
        })
    }

    /**
     * Reads every optional extra only when present, so fields keep their defaults otherwise, then
     * shows the preview or fetches the live post.
     */
    private fun initViews() {
        tvLocation?.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getVectorDrawable(R.drawable.ic_location_16,
            this),
            null,
            null,
            null)
        tvCity?.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getVectorDrawable(R.drawable.ic_location_white_18,
            this),
            null,
            null,
            null)
        // Extras without the key give 0, and an intent without extras gives null, which the !! in
        // loadPostDetails does not accept.
        marketPlaceId = intent?.extras?.getInt("market_place_id", 0)
        // A single space keeps any title text off the expanded toolbar; setupAppBar swaps in
        // titleSpan only once the bar is fully collapsed.
        collapsingToolbar.title = " "
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        layBottom.visibility = View.GONE
        // The description view is a web view, so zoom is enabled by gesture while the on-screen
        // zoom buttons stay hidden.
        tvDescription.settings.builtInZoomControls = true
        tvDescription.settings.displayZoomControls = false
        tvDescription.isScrollbarFadingEnabled = true
        tvDescription.isHorizontalScrollBarEnabled = false
        if (intent != null && intent.hasExtra("is_preview")) {
            isPreview = intent?.extras?.getBoolean("is_preview")
        }
        if (intent != null && intent.hasExtra("add_post_request")) {
            addPostRequest =
                intent?.extras?.get("add_post_request") as AddMarketPlaceDateRequestKt?
        }
        if (intent != null && intent.hasExtra("seller_info")) {
            sellerInfo = intent?.extras?.get("seller_info") as SellerOrJobUserInfo?
        }
        if (intent != null && intent.hasExtra("image_list")) {
            mediaList = intent?.extras?.get("image_list") as ArrayList<Media>?
        }
        if (intent != null && intent.hasExtra("is_tournament_edit")) {
            isTournamentEdit = intent?.extras?.getBoolean("is_tournament_edit")
        }
        if (intent != null && intent.hasExtra("EXTRA_DEEPLINK_FEED_ID")) {
            isDeepLinkFeed = intent.extras?.getBoolean("EXTRA_DEEPLINK_FEED_ID") ?: false
        }
        if (intent != null && intent.hasExtra("market_place_data")) {
            marketPlaceDetails =
                intent?.extras?.get("market_place_data") as MarketPlaceDetailsData?
        }

        // Preview needs no network: every view is filled from the extras.
        if (isPreview!!) {
            showPreview()
        } else {
            val linearLayoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
            rvRelatedAds.layoutManager = linearLayoutManager
            // SnapHelper.attachToRecyclerView throws if the list already has a fling listener, so
            // it is cleared before the snap helper attaches.
            rvRelatedAds.onFlingListener = null
            val snapHelper =
                GravitySnapHelper(Gravity.START, false)
            snapHelper.attachToRecyclerView(rvRelatedAds)

            // Offline, a retry layout replaces the content and its click runs loadPostDetails;
            // online, the fetch starts at once.
            if (!AppUtils.isNetworkAvailable(this)) {

                setupRetryLayoutWithListener(R.id.layoutNoInternet,
                    R.id.layCoordinate,
                    View.OnClickListener {
                        loadPostDetails()
                    })
            } else {
                loadPostDetails()
            }
        }
    }

    override fun onClick(view: View) {
        // The link built here includes postSlug and the activity title, unlike the button share
        // links, which use the post title.
        when (view.id) {
            R.id.ivShare -> {
                shareLink =
                    "https://market.example/market-place/$marketPlaceId/$postSlug/${title}"
                shareLink = shareLink!!.replace(" ", "-")
                sharePost()
            }
            else -> {
            }
        }
    }

    /**
     * Shows the spinner, clears the empty state and fetches the post under the "get_shop_detail"
     * tag; the callback parses the response, fills the views, picks button labels by ownership and
     * flags, and starts loadRelatedPosts for non-owners.
     */
    private fun loadPostDetails() {
        progressBar.visibility = View.VISIBLE
        showEmptyState(false, "")
        ApiClient.callApi("get_shop_detail",
            NorviRex.api.getMarketPlacePostDetails(AppUtils.udid(this),
                NorviRex.getApp().getAccessToken2(),
                marketPlaceId!!),
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    progressBar.visibility = View.GONE
                    // On error the message appears both as a bar and as the empty-state title,
                    // which hides the main layout.
                    if (err != null) {
                        Logger.d("getMarketPlacePostDetails $err")
                        FeatureUtils.showBottomSuccessBar(
                            this@MarketPlacePostDetailActivity,
                            err.message
                        )
                        showEmptyState(true, err.message)
                        return
                    }

                    Logger.d("getMarketPlacePostDetails $baseResponse")
                    // When err is null the response object is assumed to be present.
                    val responseBodyJsonObject = baseResponse!!.jsonObject
                    showEmptyState(false, "")
                    if (responseBodyJsonObject != null) {
                        try {

                            val gson = Gson()
                            // Gson maps the whole JSON body onto MarketPlaceDetailsData; a parse
                            // failure lands in the catch below and leaves the views as they were.
                            marketPlaceDetails = gson?.fromJson(
                                responseBodyJsonObject.toString(),
                                MarketPlaceDetailsData::class.java
                            )

                            val marketData = marketPlaceDetails?.marketPlaceData
                            val seller = marketPlaceDetails?.sellerOrJobUserInfo

                            if (marketData != null) {
                                tvPostTitle.text = marketData.title
                                buildTitleSpan(marketData.title!!)

                                // Converts the "yyyy-MM-dd'T'HH:mm:ss" server timestamp into
                                // day-first, 12-hour form after the "Posted on" prefix.
                                tvPostDate.text = "Posted on  " + AppUtils.changeDateFormat(
                                    marketData.postedDate,
                                    "yyyy-MM-dd'T'HH:mm:ss",
                                    "dd-MM-yyyy hh:mm a"
                                )
                                // "0" or "0.00" shows "Price -", as does an empty price; "250" is
                                // shown through the price string with the post's own currency
                                // symbol; text that does not parse as a number is not 0.0, so it
                                // is shown as given.
                                tvPrice.text =
                                    if (marketData.price.isNullOrEmpty() || marketData.price?.toDoubleOrNull() == 0.0)
                                        "Price -"
                                    else
                                        getString(R.string.price_rupees,
                                            marketData.currencySymbol,
                                            marketData.price)
                                // Trims the text, turns newlines into HTML line breaks and loads
                                // it as base64, so characters such as '#' and '%' need no URL
                                // escaping; for example "Good bat\nBarely used" renders as two
                                // lines.
                                tvDescription.loadData(Base64.encodeToString((marketData.description ?: "").trim()
                                    .replace("\n", "<br>").toByteArray(Charsets.UTF_8),
                                    Base64.DEFAULT),
                                    "text/html; charset=UTF-8",
                                    "base64")


                                // A null view count counts as 0, and the counter stays hidden
                                // unless it is above 0.
                                if ((marketData.totalView ?: 0) > 0) {
                                    tvTotalViews.visibility = View.VISIBLE
                                    tvTotalViews.text = marketData.totalView.toString()
                                    tvTotalViews.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getVectorDrawable(
                                        R.drawable.ic_view_eye,
                                        this@MarketPlacePostDetailActivity),
                                        null, null, null)
                                }
                            }

                            if (seller != null) {
                                tvPostByName.text = seller.name
                                tvLocation.text = seller.cityName
                                // The image path prefix follows the seller flags: brand sellers
                                // use "market_brand_logo/", then user profile photos use
                                // "user_profile/", and anything else uses "marketplace_seller/".
                                if (AppUtils.isEmptyString(seller.profilePhoto)) {
                                    imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                                } else {
                                    AppUtils.loadImage(this@MarketPlacePostDetailActivity,
                                        seller.profilePhoto,
                                        imgPostByIcon,
                                        false,
                                        false,
                                        -1,
                                        false,
                                        null,
                                        "m",
                                        if (seller.isBrandSeller() == 1) "market_brand_logo/" else if (seller.isUserProfilePhoto() == 1) "user_profile/" else "marketplace_seller/")
                                }
                            }

                            val user = NorviRex.getApp().currentUser
                            // The owner layout needs the post data, the seller and a signed-in
                            // user; if any of them is missing, the else branch at the end shows
                            // the buyer layout.
                            if (marketData != null && seller != null && user != null) {
                                // Ownership means the signed-in user's id equals the seller's user
                                // id.
                                if (user.userId == seller?.userId) {
                                    btnShare.visibility = View.VISIBLE
                                    tvPostTitle.maxEms = 10
                                    imgSellerProfileDivider.visibility = View.GONE
                                    rtlSellerProfile.visibility = View.GONE
                                    // Owner labels: an unavailable post offers copy and delete; an
                                    // available, active and published post offers mark as sold;
                                    // any other combination keeps the labels already on the
                                    // buttons.
                                    if (marketData.isAvailable() == 0) {
                                        btnPositive.text = getString(R.string.copy_post)
                                        btnNegative.text = getString(R.string.delete_post)
                                    } else if (marketData.isAvailable() == 1) {
                                        if (marketData.isActive() == 1) {
                                            if (marketData.isPublish() == 1) {
                                                btnPositive.text =
                                                    getString(R.string.btn_mark_as_sold)
                                            }
                                        }
                                    }
                                } else {
                                    imgSellerProfileDivider.visibility = View.VISIBLE
                                    rtlSellerProfile.visibility = View.VISIBLE
                                    // The profile link is hidden for brand posts; a sold post
                                    // shows the sold label, otherwise the server's button name or
                                    // the default buy label, and the negative button becomes
                                    // share.
                                    tvViewProfile.visibility =
                                        if (marketData.isBrandPost() == 1) View.GONE else View.VISIBLE
                                    tvPostByName.maxEms = 8
                                    if (marketData.isAvailable() == 0) {
                                        btnPositive.text = getString(R.string.sold)
                                    } else {
                                        btnPositive.text =
                                            if (marketData?.actionButtonName.isNullOrBlank())
                                                getString(R.string.btn_buy_now)
                                            else marketData?.actionButtonName
                                    }
                                    btnNegative.text = getString(R.string.share)

                                    loadRelatedPosts(marketData?.marketPlaceBrandId)
                                }
                            } else {
                                // Mirrors the non-owner branch above for guests or incomplete
                                // data, including loading related posts.
                                imgSellerProfileDivider.visibility = View.VISIBLE
                                rtlSellerProfile.visibility = View.VISIBLE
                                tvViewProfile.visibility =
                                    if (marketData?.isBrandPost() == 1) View.GONE else View.VISIBLE
                                tvPostByName.maxEms = 8
                                if (marketData?.isAvailable() == 0) {
                                    btnPositive.text = getString(R.string.sold)
                                } else {
                                    btnPositive.text =
                                        if (marketData?.actionButtonName.isNullOrBlank())
                                            getString(R.string.btn_buy_now)
                                        else marketData?.actionButtonName
                                }
                                btnNegative.text = getString(R.string.share)

                                loadRelatedPosts(marketData?.marketPlaceBrandId)
                            }

                            // The bottom bar and note appear only if binding got this far without
                            // an exception.
                            layBottom.visibility = View.VISIBLE
                            tvNote.visibility = View.VISIBLE

                            // For example, three cities A, B and C give the summary "A +2 more".
                            if (marketPlaceDetails?.cities != null && marketPlaceDetails?.cities?.isNotEmpty()!!) {
                                cities = marketPlaceDetails?.cities
                                tvCity.text = cityNamesSummary(cities)
                                rvCities.visibility = View.VISIBLE
                            }

                            // Images use the "marketplace/" path prefix; with no media the default
                            // image replaces the pager.
                            if (marketPlaceDetails?.marketPlaceMedia != null && !marketPlaceDetails?.marketPlaceMedia.isNullOrEmpty()) {
                                postImagesAdapter =
                                    ImagePagerAdapter(this@MarketPlacePostDetailActivity,
                                        marketPlaceDetails?.marketPlaceMedia)
                                postImagesAdapter!!.imagePathPrefix = "marketplace/"
                                pagerImages.adapter = postImagesAdapter
                                indicator.attachToPager(pagerImages)
                                pagerImages.clipToPadding = false
                            } else {
                                ivDefault.visibility = View.VISIBLE
                                pagerImages.visibility = View.GONE
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    } else {
                        // A successful response without an object body shows the no-data empty
                        // state.
                        showEmptyState(true, getString(R.string.no_data))
                    }
                }
            })
    }

    /**
     * Sends -1 when the brand id is null; the response is a JSON array, and each entry becomes a
     * RecentMarketPlaceAdsData while entries whose itemType is 0 are skipped.
     */
    private fun loadRelatedPosts(marketBrandId: Int?) {
        ApiClient.callApi("getRelatedPosts",
            NorviRex.api.getRelatedMarketPlacePosts(AppUtils.udid(this),
                NorviRex.getApp().getAccessToken2(),
                marketPlaceId!!,
                marketBrandId ?: -1),
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    progressBar.visibility = View.GONE
                    if (err != null) {
                        Logger.d("getRelatedPosts $err")
                        // A failure only hides the related section; the post itself stays on
                        // screen.
                        rtlRelatedAds.visibility = View.GONE
                        return
                    }

                    Logger.d("getRelatedPosts $baseResponse")
                    val responseBodyJsonObject = baseResponse!!.jsonArray
                    // An empty array leaves the section's visibility untouched and sets no
                    // adapter.
                    if (responseBodyJsonObject != null && responseBodyJsonObject.length() > 0) {
                        rtlRelatedAds.visibility = View.VISIBLE
                        for (i in 0 until responseBodyJsonObject.length()) {
                            val jsonObject: JSONObject? = responseBodyJsonObject.optJSONObject(i)
                            val recentMarketPlaceAdsData = RecentMarketPlaceAdsData(jsonObject!!)
                            if (recentMarketPlaceAdsData.itemType != 0)
                                relatedAds.add(recentMarketPlaceAdsData)
                        }
                        // A new adapter is set on every successful response, over the shared
                        // relatedAds list.
                        val marketAdsAdapter = MarketAdsAdapter(this@MarketPlacePostDetailActivity,
                            relatedAds)
                        rvRelatedAds.adapter = marketAdsAdapter
                    }
                }
            })
    }

    /**
     * Shows the styled title only when the app bar is fully collapsed and blanks it again on the
     * first offset after that.
     */
    private fun setupAppBar() {
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            private var mExpanded: Boolean = false
            private var scrollRange = -1
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // The scroll range is read once, at the first callback, and reused afterwards.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.totalScrollRange
                }

                // The offset is negative while collapsing, so with a range of 600 an offset of
                // -600 sums to 0 and counts as fully collapsed; at -599 the title is blanked if it
                // was showing.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.title = titleSpan
                    val typeface = Typeface.createFromAsset(assets,
                        getString(R.string.font_roboto_slab_regular))
                    collapsingToolbar.setCollapsedTitleTypeface(typeface)
                    // Despite its name, the flag is true while the collapsed title is being shown.
                    mExpanded = true
                } else if (mExpanded) {
                    collapsingToolbar.title = " "
                    mExpanded = false
                }
            }
        })
    }

    /**
     * Applies the slab font to the whole title; an empty title leaves any earlier titleSpan
     * unchanged.
     */
    private fun buildTitleSpan(title: String) {
        if (!AppUtils.isEmptyString(title)) {
            titleSpan = SpannableString(title)

            val typefaceSpan =
                CustomTypefaceSpan2(this@MarketPlacePostDetailActivity,
                    getString(R.string.font_roboto_slab_regular))
            titleSpan!!.setSpan(
                typefaceSpan,
                0,
                titleSpan!!.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * The empty view and the main layout are shown alternately; in the empty state the image is
     * made invisible rather than removed, and the detail line is hidden.
     */
    private fun showEmptyState(show: Boolean, msg: String) {
        if (!show) {
            viewEmpty.visibility = View.GONE
            layCoordinate.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            layCoordinate.visibility = View.GONE
            ivImage.visibility = View.INVISIBLE
            tvTitle.text = msg
            tvDetail.visibility = View.GONE
        }
    }

    /**
     * All values are sent as strings; a null id, view count or seller id becomes the text "null",
     * and the cities are joined by joinCityNames; any failure is printed and swallowed.
     */
    private fun logAction(actionType: String) {
        try {
            Analytics.getInstance(this).logEvent("market_feed_card_action",
                "actionType", actionType,
                "cardId", marketPlaceDetails?.marketPlaceData?.marketPlaceId.toString(),
                "cardTitle", marketPlaceDetails?.marketPlaceData?.title,
                "TotalViews", marketPlaceDetails?.marketPlaceData?.totalView.toString(),
                "sellerID", marketPlaceDetails?.marketPlaceData?.sellerId.toString(),
                "locations", joinCityNames(marketPlaceDetails?.marketPlaceData?.cities))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Appends to the shared cities list rather than a new one, so every call grows it, and returns
     * that same list; for example "5,9" split by the caller adds two cities with ids 5 and 9 and
     * names looked up in the local database; a non-numeric id throws NumberFormatException.
     */
    fun fillCitiesFromIds(cityIds: List<String>?): List<City>? {
        if (cityIds != null && cityIds.isNotEmpty()) {
            for (i in cityIds.indices) {
                val city = City()
                city.pkCityId = cityIds[i].toInt()
                city.cityName = NorviRex.getApp().database.getCityName(cityIds[i].toInt())
                cities!!.add(city)
            }
        }
        return cities
    }

    /**
     * One city gives its name alone; three give "first +2 more"; an empty or null list gives "".
     */
    private fun cityNamesSummary(list: List<City>?): String {
        if (list != null && list.isNotEmpty()) {
            val more = if (list.size > 1) " +" + (list.size - 1).toString() + " more" else ""
            return list[0].cityName + more
        }
        return ""
    }

    /**
     * Joins names with commas and no spaces, so A and B give "A,B"; a comma is added only once the
     * accumulated text is not blank, and null yields "".
     */
    fun joinCityNames(list: List<City>?): String {
        if (list == null) return ""
        val size = list.size
        var names = ""
        for (i in 0 until size) {
            names += if (names.isBlank()) list[i].cityName.toString() else "," + list[i].cityName.toString()
        }
        return names
    }

    /**
     * Composes one share image from top to bottom: the app logo centred 10px down, the captured
     * view, the post title drawn 20px in, then a footer band with the website text, and passes it
     * with the share text to the bottom sheet.
     */
    fun shareAsImage(iBitmap: View?) {
        try {
            var icon: Bitmap? = null
            if (iBitmap != null) {
                // The captured view is redrawn into a bitmap of its current size, so it has to be
                // laid out with a non-zero width and height.
                val bitmap = Bitmap.createBitmap(iBitmap.width,
                    iBitmap.height,
                    Bitmap.Config.ARGB_8888)

                val canvas = Canvas(bitmap)

                iBitmap.draw(canvas)

                // The title strip is 30px taller than the title view to leave space under the
                // text.
                val textBitmap = Bitmap.createBitmap(tvPostTitle.width, tvPostTitle.height + 30, Bitmap.Config.ARGB_8888)

                val textCanvas = Canvas(textBitmap)

                tvPostTitle.draw(textCanvas)

                val norviRexLogo = BitmapFactory.decodeResource(resources,
                    R.drawable.norvirex_market_logo_header)

                // The footer is as wide as the captured view and 35dp tall, with its text centred
                // and its baseline 16dp from the top.
                val linkBottomBackground =
                    Bitmap.createBitmap(bitmap.width, AppUtils.convertDp2Pixels(this, 35), Bitmap.Config.ARGB_8888)
                val backgroundCanvas = Canvas(linkBottomBackground)
                val typeFontLight =
                    Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
                val paint = Paint()
                paint.color = ContextCompat.getColor(this, R.color.gray_sub_title)
                paint.textAlign = Paint.Align.CENTER
                paint.typeface = typeFontLight
                paint.textSize = AppUtils.convertDp2Pixels(this, 14).toFloat()
                backgroundCanvas.drawColor(ContextCompat.getColor(this,
                    R.color.background_color_old))
                backgroundCanvas.drawText(getString(R.string.website_link),
                    backgroundCanvas.width.toFloat() / 2,
                    AppUtils.convertDp2Pixels(this, 16).toFloat(),
                    paint)

                // Total height adds up all four parts; for example a 720px view, a 100px logo and
                // an 80px title (110px with padding) give 930px plus the footer.
                icon = Bitmap.createBitmap(bitmap.width,
                    bitmap.height + norviRexLogo.height + textBitmap.height + linkBottomBackground.height,
                    Bitmap.Config.ARGB_8888)
                val canvas1 = Canvas(icon)
                canvas1.drawColor(ContextCompat.getColor(this@MarketPlacePostDetailActivity, R.color.white))

                // Centres the logo over the captured image; a 1080px image and a 400px logo give x
                // = 340.
                val headerX = (bitmap.width / 2) - (norviRexLogo.width / 2)
                canvas1.drawBitmap(norviRexLogo,
                    headerX.toFloat(),
                    10.toFloat(),
                    null)

                canvas1.drawBitmap(bitmap,
                    0f,
                    (norviRexLogo.height).toFloat() + 20,
                    null)

                canvas1.drawBitmap(textBitmap,
                    20f,
                    (norviRexLogo.height).toFloat() + bitmap.height + 20,
                    null)

                canvas1.drawBitmap(linkBottomBackground,
                    0f,
                    norviRexLogo.height.toFloat() + bitmap.height + textBitmap.height + 30,
                    null)
            }
            // With no view, icon stays null and the sheet receives only the text; the text leaves
            // out the link when shareLink is empty.
            var marketShareLink =
                if (AppUtils.isEmptyString(shareLink))
                    getString(R.string.share_market_place_post,
                        marketPlaceDetails?.marketPlaceData?.title, "")
                else
                    getString(R.string.share_market_place_post,
                        marketPlaceDetails?.marketPlaceData?.title, shareLink)

            val newFragment: ShareBottomSheetFragment? =
                ShareBottomSheetFragment.newInstance(icon)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", marketShareLink)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Ground share")
            // The content name is the activity title, not the post title.
            bundle.putString("extra_share_content_name", title!!.toString())
            newFragment!!.arguments = bundle
            newFragment.show(supportFragmentManager, newFragment.tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Below API 23 there are no runtime permissions, so sharing starts directly; from 23 on, a
     * missing storage grant first shows an explanation whose action button requests it with code
     * 102.
     */
    private fun sharePost() {
        if (Build.VERSION.SDK_INT < 23) {
            // The pager's first child view is the image captured for sharing.
            shareAsImage(pagerImages.getChildAt(0))
        } else {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                val onClickListener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102)
                        }
                        else -> {
                        }
                    }
                }

                AppUtils.showAlertWithImage(this,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    onClickListener,
                    false)
            } else {
                shareAsImage(pagerImages.getChildAt(0))
            }
        }
    }

    /**
     * Code 102 matches sharePost; the grant is checked again rather than read from grantResults,
     * and success shares immediately.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>,
                                            grantResults: IntArray) {
        println("requestCode $requestCode")
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    shareAsImage(pagerImages.getChildAt(0))
                } else {
                    FeatureUtils.showBottomSuccessBar(this,
                        getString(R.string.permission_not_granted))
                }
            }
            else -> {
                // Ignore all other requests.
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Cancels pending calls registered under these tags when the screen stops; the details request
     * under "get_shop_detail" is cancelled only in onDestroy.
     */
    override fun onStop() {
        ApiClient.cancelCall("getMarketPlacePostDetails")
        ApiClient.cancelCall("markPostAsSold")
        ApiClient.cancelCall("upload_media")
        ApiClient.cancelCall("removeMarketPlacePost")
        ApiClient.cancelCall("activeMarketPlace")
        ApiClient.cancelCall("get-custom-token")

        super.onStop()

    }

    override fun onDestroy() {
        ApiClient.cancelCall("get_shop_detail")
        super.onDestroy()
    }

    /**
     * planId is the post id passed by confirmCopyPost; the server answers with the copy's
     * "market_place_id", and optInt gives 0 if that key is missing.
     */
    private fun copyPost(planId: Int) {
        val call: Call<JsonObject> = NorviRex.api.copyMarketPlacePost(AppUtils.udid(this),
            NorviRex.getApp().getAccessToken2(),
            planId)
        progressDialog = AppUtils.showProcess(this, true)
        ApiClient.callApi("copyMarketPost",
            call,
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")

                        FeatureUtils.showBottomSuccessBar(this@MarketPlacePostDetailActivity,
                            err.message)
                        AppUtils.hideProgress(progressDialog)
                        return
                    }

                    Logger.d("copyMarketPost $baseResponse")
                    val responseBodyJsonObject = baseResponse!!.jsonObject
                    if (responseBodyJsonObject != null) {
                        // The copy is opened for editing only when the response has a body; the
                        // progress dialog is hidden either way.
                        openEditPlanScreen(responseBodyJsonObject.optInt("market_place_id"))
                    }
                    AppUtils.hideProgress(progressDialog)
                }
            })
    }

    /**
     * Asks FeatureUtils whether the current user's seller account must pay for this post; if it
     * must, the plan chooser opens in select mode with the server's plan id, or -1 when that id is
     * not positive, otherwise the category editor opens; both use PLAN_REQ_CODE so an OK return
     * reloads the details.
     */
    private fun openEditPlanScreen(marketPlaceEditId: Int?) {
        FeatureUtils.checkSellerPayment(this,
            NorviRex.getApp().currentUser?.sellerId,
            marketPlaceEditId,
            object : JsonResultListener {
                override fun onResponse(baseResponse: Any?) {

                    val responseBodyJsonObject = (baseResponse as BaseResponse).jsonObject

                    if (responseBodyJsonObject.optBoolean("is_payment_flag")) {
                        val planId: Int = if (responseBodyJsonObject.optInt("plan_id") > 0)
                            responseBodyJsonObject.optInt("plan_id")
                        else
                            -1

                        val intent = Intent(this@MarketPlacePostDetailActivity,
                            ActivityChooseMarketPlacePlan::class.java)
                        intent.putExtra("market_place_id", marketPlaceEditId)
                        intent.putExtra("is_plan_select_mode", true)
                        intent.putExtra("is_tournament_edit", true)
                        intent.putExtra("extra_plan_id", planId)
                        intent.putExtra("seller_id", NorviRex.getApp().currentUser?.sellerId)
                        startActivityForResult(intent, PLAN_REQ_CODE)
                        AppUtils.activityChangeAnimationSlide(this@MarketPlacePostDetailActivity, true)
                    } else {
                        val intent = Intent(this@MarketPlacePostDetailActivity,
                            ActivityChooseCategoryKt::class.java)
                        intent.putExtra("market_place_id", marketPlaceEditId)
                        intent.putExtra("is_tournament_edit", true)
                        startActivityForResult(intent, PLAN_REQ_CODE)
                        AppUtils.activityChangeAnimationSlide(this@MarketPlacePostDetailActivity, true)
                    }
                }

                // Errors from the payment check are ignored, so the user stays on this screen.
                override fun onError(errorResponse: Any?) {

                }
            })
    }

    /**
     * Sends {"market_place_id": id, "is_sold": 1}; on success the server message is shown and the
     * labels switch to copy and delete, matching the owner layout for an unavailable post without
     * reloading.
     */
    private fun markPostSold() {
        val requestBody = JsonObject()
        requestBody.addProperty("market_place_id", marketPlaceId)
        requestBody.addProperty("is_sold", 1)
        ApiClient.callApi("markPostAsSold",
            NorviRex.api.markMarketPlacePostAsSold(AppUtils.udid(this),
                NorviRex.getApp().getAccessToken2(),
                requestBody),
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.d("markPostAsSold $err")

                        FeatureUtils.showBottomSuccessBar(this@MarketPlacePostDetailActivity,
                            err.message)
                        return
                    }

                    try {
                        val jsonObject = baseResponse!!.jsonObject
                        Logger.d("markPostAsSold " + baseResponse.data.toString())
                        FeatureUtils.showBottomErrorBarWithTitle(this@MarketPlacePostDetailActivity,
                            "",
                            jsonObject.optString("message"))
                        // Makes back return RESULT_OK after the change.
                        isDeepLinkFeed = true
                        btnPositive?.text = getString(R.string.copy_post)
                        btnNegative?.text = getString(R.string.delete_post)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * A null id sends nothing; on success RESULT_OK is set before the screen finishes, with a
     * toast confirming the deletion.
     */
    private fun removePost() {
        if (marketPlaceId == null) {
            return
        }

        val call: Call<JsonObject> = NorviRex.api.removeMarketPlacePost(AppUtils.udid(this),
            NorviRex.getApp().getAccessToken2(),
            marketPlaceId!!)
        progressDialog = AppUtils.showProcess(this, true)
        ApiClient.callApi("removeMarketPlacePost",
            call,
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")

                        FeatureUtils.showBottomSuccessBarWithTitle(this@MarketPlacePostDetailActivity,
                            "", err.message)
                        AppUtils.hideProgress(progressDialog)
                        return
                    }

                    Logger.d("removeMarketPlacePost " + baseResponse!!.data.toString())

                    setResult(Activity.RESULT_OK)

                    AppUtils.showToast(this@MarketPlacePostDetailActivity,
                        getString(R.string.post_delete_successfully),
                        2, false)
                    AppUtils.finishActivitySlide(this@MarketPlacePostDetailActivity)
                    AppUtils.hideProgress(progressDialog)
                }
            })
    }

    /**
     * Fills every view from the request, the media list and the seller info instead of the server;
     * the posted date is the current time, the price uses the device's stored currency symbol, and
     * the profile link is hidden in every branch.
     */
    private fun showPreview() {
        layBottom.visibility = View.VISIBLE
        // Only a non-empty media list replaces the pager adapter, after entries with neither an id
        // nor a URL are dropped.
        if (mediaList != null && !mediaList.isNullOrEmpty()) {
            pruneEmptyMedia()
            postImagesAdapter = ImagePagerAdapter(this@MarketPlacePostDetailActivity, mediaList)
            postImagesAdapter!!.imagePathPrefix = "marketplace/"
            pagerImages.adapter = postImagesAdapter
            indicator.attachToPager(pagerImages)
            pagerImages.clipToPadding = false
        }

        if (addPostRequest != null) {
            tvPostTitle.text = addPostRequest!!.title
            buildTitleSpan(addPostRequest!!.title!!)

            tvPostDate.text = "Posted on  " + AppUtils.changeDateFormat(AppUtils.getCurrentDateTime(),
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd-MM-yyyy hh:mm a")

            // "0" or an empty price shows "Price -"; any other value uses the price string.
            tvPrice.text = if (addPostRequest?.price.isNullOrEmpty() || addPostRequest?.price?.toDouble() == 0.0)
                "Price -"
            else getString(R.string.price_rupees,
                NorviRex.getApp().database.getCurrencySymbol(), addPostRequest!!.price)

            tvDescription.loadData(Base64.encodeToString(addPostRequest!!.description!!.trim()
                .replace("\n", "<br>").toByteArray(Charsets.UTF_8),
                Base64.DEFAULT),
                "text/html; charset=UTF-8",
                "base64")
            // The request keeps city ids as one comma-separated string; fillCitiesFromIds turns it
            // into cities and the summary shows the first plus a count.
            tvCity.text = cityNamesSummary(fillCitiesFromIds(addPostRequest!!.cityIds?.split(",")))
            rvCities.visibility = View.VISIBLE
        }

        // With no seller info, or a seller id of -1, the signed-in user is shown as the poster
        // with the city name from the local database.
        if (sellerInfo == null || sellerInfo?.sellerOrJobUserId == -1) {
            val user = NorviRex.getApp().currentUser
            if (user != null) {
                tvPostByName.text = user.name

                tvLocation.text = NorviRex.getApp()
                    .database
                    .getCityName(user.cityId)

                if (AppUtils.isEmptyString(user.profilePhoto)) {
                    imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                } else {
                    AppUtils.loadImage(this@MarketPlacePostDetailActivity,
                        user.profilePhoto,
                        imgPostByIcon,
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "m",
                        "user_profile/")
                }
            }
            tvViewProfile.visibility = View.GONE
        } else {
            tvPostByName.text = sellerInfo?.name

            tvLocation.text = sellerInfo?.cityName
            if (AppUtils.isEmptyString(sellerInfo?.profilePhoto)) {
                imgPostByIcon.setImageResource(R.drawable.ic_placeholder_player)
                tvViewProfile.visibility = View.GONE
            } else {
                AppUtils.loadImage(this@MarketPlacePostDetailActivity,
                    sellerInfo?.profilePhoto,
                    imgPostByIcon,
                    false,
                    false,
                    -1,
                    false,
                    null,
                    "m",
                    if (sellerInfo?.isBrandSeller() == 1) "market_brand_logo/" else if (sellerInfo?.isUserProfilePhoto() == 1) "user_profile/" else "marketplace_seller/")
                tvViewProfile.visibility = View.GONE
            }
        }
    }

    /**
     * Removes new, empty entries, those with mediaId -1 and a null or empty URL, so the pager and
     * the later upload queue see only real images.
     */
    private fun pruneEmptyMedia() {
        // walk backwards so a removal does not shift the items still to be checked
        for (i in mediaList!!.size - 1 downTo 0) {
            if (mediaList!![i].mediaId == -1 && (mediaList!![i].mediaUrl == null || mediaList!![i].mediaUrl?.isEmpty()!!)) {
                mediaList?.removeAt(i)
            }
        }
    }

    /**
     * Sends the request to the update endpoint when editing and to the add endpoint otherwise,
     * stores the returned flags and ids, saves the seller id into the stored user, then uploads
     * media through the queue.
     */
    private fun submitPost() {
        progressDialog = AppUtils.showProcess(this, true)
        Logger.d("addMarketPlacePostRequest $addPostRequest")
        val call: Call<JsonObject> = if (isTournamentEdit!!) {

            NorviRex.api.updateMarketPlacePost(
                AppUtils.udid(this),
                NorviRex.getApp().getAccessToken2(),
                addPostRequest
            )
        } else {
            NorviRex.api.addMarketPlacePost(AppUtils.udid(this),
                NorviRex.getApp().getAccessToken2(),
                addPostRequest)
        }

        ApiClient.callApi("getAddMarketPlacePost", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                if (err != null) {
                    AppUtils.hideProgress(progressDialog)
                    Logger.d("addMarketPlacePost err $err")

                    FeatureUtils.showBottomSuccessBar(this@MarketPlacePostDetailActivity,
                        err.message)
                    return
                }

                // The dialog is hidden here; uploadMedia shows a new one only when the stored
                // dialog exists and is not showing.
                AppUtils.hideProgress(progressDialog)
                try {
                    val responseBodyJsonObject = baseResponse!!.jsonObject
                    Logger.d("addMarketPlacePost $responseBodyJsonObject")

                    isActiveFlag =
                        responseBodyJsonObject.optBoolean("is_active_flag")

                    // An edit keeps the request's own id, while a new post takes the id the server
                    // assigned.
                    marketPlaceId =
                        if (isTournamentEdit!!) addPostRequest!!.marketPlaceId!! else responseBodyJsonObject.optInt(
                            "market_place_id")
                    isPaymentRequired =
                        responseBodyJsonObject.optBoolean("is_payment_flag")
                    sellerId = responseBodyJsonObject.optInt("seller_id")

                    // The seller id is written into the saved user so later screens such as
                    // openEditPlanScreen read it from currentUser.
                    if (!NorviRex.getApp().isUserLoggedOut) {
                        val mUser = NorviRex.getApp().currentUser!!
                        mUser.sellerId = sellerId ?: -1
                        NorviRex.getApp().saveCurrentUser(mUser.toJson())
                    }

                    // The queue is rebuilt from mediaList on each submit, so media already on the
                    // server is skipped again by the URL check in uploadNextMedia.
                    uploadMediaList?.clear()
                    uploadMediaList?.addAll(mediaList!!)
                    uploadNextMedia(marketPlaceId!!)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Processes the queue one item per call: when empty it ends the chain, otherwise it uploads or
     * skips the head; imageId carries the post id from submitPost; for example [local file, remote
     * URL, local file] gives upload, skip, upload, then the final step.
     */
    private fun uploadNextMedia(imageId: Int) {
        if (uploadMediaList != null && uploadMediaList!!.size == 0) {

            AppUtils.hideProgress(progressDialog)
            // A draft ends in the category editor with EDIT_REQ_CODE, so its OK result is passed
            // on to this screen's caller; a published post goes on to the payment check.
            if (addPostRequest?.isDraft() != null && addPostRequest?.isDraft()!! == 1) {
                val intent = Intent(this, ActivityChooseCategoryKt::class.java)
                intent.putExtra("market_place_id", imageId)
                intent.putExtra("is_tournament_edit", true)
                startActivityForResult(intent, EDIT_REQ_CODE)
                AppUtils.activityChangeAnimationSlide(this, false)
                Analytics.getInstance(this)
                    .setUserProperty("IS_POST_DRAFT", "1")

                return
            } else {
                checkSellerPayment(sellerId, imageId)
            }
            return
        }
        if (uploadMediaList != null && uploadMediaList!!.size > 0) {
            val media = uploadMediaList!![0]

            // Only paths that do not start with "http" are local files to upload; a null URL or a
            // server URL is dropped and the next item is tried at once.
            if (media.mediaUrl != null && !media.mediaUrl!!.startsWith("http")) {
                uploadMedia(media.mediaUrl!!, imageId)
            } else {
                uploadMediaList?.removeAt(0)
                uploadNextMedia(imageId)
            }
            return
        }
        // Reached only when the queue itself is null.
        AppUtils.hideProgress(progressDialog)
    }

    /**
     * Does nothing for a null or -1 seller or post id; otherwise asks the server whether the post
     * needs a paid plan and moves on to the plan screen, to activation, or to finishing.
     */
    private fun checkSellerPayment(sellerId: Int?, marketPlaceId: Int?) {
        if (sellerId == null || sellerId == -1 || marketPlaceId == null || marketPlaceId == -1) {
            return
        }
        progressDialog = AppUtils.showProcess(this, true)

        ApiClient.callApi("checkSellerPayment",
            NorviRex.api.checkSellerPayment(AppUtils.udid(this),
                NorviRex.getApp().getAccessToken2(),
                sellerId,
                marketPlaceId),
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        AppUtils.hideProgress(progressDialog)
                        Logger.d("err $err")


                        // Error code 75044 shows the server message with an OK action that returns
                        // "is_ad_draft" true and finishes; it also sets adDraftSaved, so pressing
                        // back returns the same extra.
                        if (err.code == 75044) {
                            adDraftSaved = true
                            AppUtils.showBottomBar(this@MarketPlacePostDetailActivity,
                                BottomBar.MessagePosition.BOTTOM,
                                0L,
                                "",
                                err.message,
                                1,
                                false,
                                getString(R.string.btn_ok).toString().toUpperCase(),
                                object : BottomBar.BottomBarListener {
                                    override fun onActionClick(miniBar: BottomBar) {
                                        miniBar.dismiss()
                                        val intent = Intent()
                                        intent.putExtra("is_ad_draft", true)
                                        setResult(Activity.RESULT_OK, intent)
                                        finish()
                                    }
                                },
                                "",
                                null
                            )

                        } else {
                            FeatureUtils.showBottomSuccessBar(this@MarketPlacePostDetailActivity,
                                err.message)
                        }

                        return
                    }
                    AppUtils.hideProgress(progressDialog)
                    try {
                        val responseBodyJsonObject = baseResponse!!.jsonObject
                        Logger.d("checkSellerPayment $responseBodyJsonObject")

                        isActiveFlag =
                            responseBodyJsonObject.optBoolean("is_active_flag")
                        isPaymentRequired =
                            responseBodyJsonObject.optBoolean("is_payment_flag")
                        // A required payment opens the plan chooser with EDIT_REQ_CODE, passing
                        // the request's plan id when a request exists.
                        if (isPaymentRequired!!) {
                            val intent = Intent(this@MarketPlacePostDetailActivity,
                                ActivityChooseMarketPlacePlan::class.java)
                            intent.putExtra("market_place_id", marketPlaceId)
                            intent.putExtra("extra_plan_id", addPostRequest?.planId)
                            intent.putExtra("seller_id", sellerId)
                            startActivityForResult(intent, EDIT_REQ_CODE)
                            AppUtils.activityChangeAnimationSlide(this@MarketPlacePostDetailActivity, true)
                        } else {
                            // With no payment due, an active flag activates the post, which
                            // finishes on success; otherwise the screen finishes with RESULT_OK at
                            // once.
                            if (isActiveFlag!!) {
                                Analytics.getInstance(this@MarketPlacePostDetailActivity)
                                    .setUserProperty("IS_POST_DRAFT", "0")
                                activatePost(marketPlaceId)
                                // With -1 as the id, openChat opens no chat screen; when no
                                // Firebase user exists it only signs in and writes the user
                                // record.
                                openChat(-1, "", marketPlaceId)
                            } else {
                                openChat(-1, "", marketPlaceId)
                                Analytics.getInstance(this@MarketPlacePostDetailActivity)
                                    .setUserProperty("IS_POST_DRAFT", "0")
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

            })
    }

    /**
     * Activates the post from today's date in "yyyy-MM-dd" form; success shows a toast, sets
     * RESULT_OK and finishes, while failure keeps the screen open with the message.
     */
    private fun activatePost(marketPlaceId: Int?) {
        if (marketPlaceId == null) {
            return
        }
        var effectiveDate = AppUtils.getCurrentDate("yyyy-MM-dd")

        val call: Call<JsonObject> = NorviRex.api.activateMarketPlacePost(AppUtils.udid(this),
            NorviRex.getApp().getAccessToken2(),
            marketPlaceId,
            0,
            effectiveDate)
        progressDialog = AppUtils.showProcess(this, true)
        ApiClient.callApi("activeMarketPlace",
            call,
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")

                        FeatureUtils.showBottomSuccessBarWithTitle(this@MarketPlacePostDetailActivity,
                            "", err.message)
                        AppUtils.hideProgress(progressDialog)
                        return
                    }

                    Logger.d("activeMarketPlace " + baseResponse!!.data.toString())

                    AppUtils.showToast(this@MarketPlacePostDetailActivity,
                        getString(R.string.post_published_msg),
                        2, false)
                    setResult(Activity.RESULT_OK)
                    finish()
                    AppUtils.hideProgress(progressDialog)
                }
            })
    }

    /**
     * Uploads one local file as a multipart part tied to the post id; logged-out users send a null
     * access token.
     */
    private fun uploadMedia(media: String, marketPlaceId: Int) {
        val mImageFile = File(media)
        val fileBody = ProgressRequestBody.createMultipartBodyPart(mImageFile, null)

        if (progressDialog != null && !progressDialog!!.isShowing) {
            progressDialog = AppUtils.showProcess(this, true)
        }

        val call: Call<JsonObject> = NorviRex.api.uploadMedia(
            AppUtils.udid(this),
            if (NorviRex.getApp().isUserLoggedOut) null else NorviRex.getApp().currentUser!!.accessToken,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            marketPlaceId,
            null,
            null,
            fileBody
        )

        ApiClient.callApi("upload_media",
            call,
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {

                    // A failed upload is logged and its item dropped without a retry, so the chain
                    // always moves on to the next item.
                    if (err != null) {
                        Logger.d("err $err")
                        if (uploadMediaList!!.size > 0) {
                            uploadMediaList!!.removeAt(0)
                        }
                        uploadNextMedia(marketPlaceId)
                        return
                    }

                    val responseBodyJsonObject = baseResponse!!.data as JsonObject
                    Logger.d("JSON $responseBodyJsonObject")

                    // The response is parsed only for logging; the uploaded item is removed and
                    // the queue continues just as on error.
                    baseResponse.jsonObject
                    if (uploadMediaList!!.size > 0) {
                        uploadMediaList!!.removeAt(0)
                    }
                    uploadNextMedia(marketPlaceId)
                }
            }
        )
    }

    /**
     * Guests get a login warning. Without a Firebase user, the app signs in first and opens the
     * chat afterwards. With one, a positive id opens a chat with a prefilled message, 0 opens the
     * chat user list, and a negative id opens nothing.
     */
    fun openChat(sellerOrJobUserId: Int, type: String?, marketPlaceId: Int?) {
        if (NorviRex.getApp().isUserLoggedOut) {

            FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
            return
        }
        val mAuth = FirebaseAuth.getInstance()
        if (mAuth.currentUser == null) {
            Logger.d("Firebase User null")
            signInWithFirebaseAndOpenChat(sellerOrJobUserId, type!!, mAuth, marketPlaceId)
        } else {
            Logger.d("Firebase User not null")
            if (sellerOrJobUserId > 0) {
                val text = if (NorviRex.getApp().isUserLoggedOut)
                    this.getString(
                        R.string.market_contact_text_guest,
                        marketPlaceDetails?.sellerOrJobUserInfo?.name
                    )
                else
                    this.getString(
                        R.string.market_contact_text,
                        marketPlaceDetails?.sellerOrJobUserInfo?.name,
                        NorviRex.getApp().currentUser?.name
                    )
                val chatIntent = Intent(this, ChatActivity::class.java)
                chatIntent.putExtra("playerId", sellerOrJobUserId)
                chatIntent.putExtra("extra_chat_type", type)
                chatIntent.putExtra("market_place_id", marketPlaceId)
                chatIntent.putExtra("extra_chat_msg", text)
                startActivity(chatIntent)
            } else if (sellerOrJobUserId == 0) {
                val chatIntent = Intent(this, ChatUserModulesActivity::class.java)
                startActivity(chatIntent)
            }
        }
    }

    /**
     * get custom token and signInWithCustomToken to firebase
     */
    private fun signInWithFirebaseAndOpenChat(sellerOrJobUserId: Int,
                                              type: String,
                                              mAuth: FirebaseAuth,
                                              marketPlaceId: Int?) {
        // Fetches a Firebase custom token from the server, signs in with it, writes a
        // ChatUserModel under "users/<uid>" in the Realtime Database with the messaging token, and
        // then opens the chat for positive ids only; 0 opens no list here, unlike openChat.
        ApiClient.callApi("get-custom-token", NorviRex.api.getCustomToken(
            AppUtils.udid(this),
            NorviRex.getApp().accessToken2),
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, mainResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.d("get-custom-token err $err")
                    } else {
                        try {
                            val responseBodyJsonObject = mainResponse!!.jsonObject
                            if (responseBodyJsonObject != null) {
                                val token = responseBodyJsonObject.optString(
                                    "firebase_token")
                                // An empty token stops here, and no sign-in is attempted.
                                if (!AppUtils.isEmptyString(token)) {
                                    mAuth.signInWithCustomToken(token)
                                        .addOnCompleteListener(object :
                                            OnCompleteListener<AuthResult> {
                                            override fun onComplete(task: Task<AuthResult>) {
                                                Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful)
                                                var deviceId = ""
                                                // If the messaging token cannot be read, the user
                                                // record is written with an empty device id.
                                                try {
                                                    deviceId = FirebaseInstanceId.getInstance().token
                                                    Log.d("token >> ", "is $deviceId")
                                                } catch (e: Exception) {

                                                }
                                                if (task.isSuccessful) {
                                                    val firebaseUser = task.result!!.user
                                                    Logger.d("Firebase user ${firebaseUser?.displayName}")

                                                    val chatUserModel = ChatUserModel(firebaseUser?.displayName,
                                                        firebaseUser?.phoneNumber, firebaseUser?.photoUrl?.toString() ?: "",
                                                        firebaseUser?.uid, deviceId)

                                                    FirebaseDatabase.getInstance()
                                                        .reference.child("users").child(chatUserModel.userId)
                                                        .setValue(chatUserModel)

                                                    if (sellerOrJobUserId > 0) {
                                                        val text = if (NorviRex.getApp().isUserLoggedOut)
                                                            getString(
                                                                R.string.market_contact_text_guest,
                                                                marketPlaceDetails?.sellerOrJobUserInfo?.name
                                                            )
                                                        else
                                                            getString(
                                                                R.string.market_contact_text,
                                                                marketPlaceDetails?.sellerOrJobUserInfo?.name,
                                                                NorviRex.getApp().currentUser?.name
                                                            )

                                                        val chatIntent = Intent(this@MarketPlacePostDetailActivity, ChatActivity::class.java)
                                                        chatIntent.putExtra("playerId", sellerOrJobUserId)
                                                        chatIntent.putExtra("extra_chat_type", type)
                                                        chatIntent.putExtra("market_place_id", marketPlaceId)
                                                        chatIntent.putExtra("extra_chat_msg", text)
                                                        startActivity(chatIntent)
                                                    }
                                                } else {
                                                    // A failed sign-in is only logged; no chat opens and
                                                    // the user sees nothing.
                                                    Logger.d("Firebase aulth failed" + task.exception!!.message)
                                                }

                                            }
                                        })
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        )
    }

    /**
     * A deep-link feed or sold post returns plain RESULT_OK; otherwise RESULT_OK with
     * "is_ad_draft" is returned only after a 75044 draft response, and with neither no result is
     * set.
     */
    override fun onBackPressed() {
        if (isDeepLinkFeed) {
            setResult(Activity.RESULT_OK)
        } else {
            if (adDraftSaved) {
                val intent = Intent()
                intent.putExtra("is_ad_draft", true)
                setResult(Activity.RESULT_OK, intent)
            }
        }
        AppUtils.finishActivitySlide(this)
    }

    /**
     * Only OK results act: PLAN_REQ_CODE reloads the post and finishes only when the result
     * carries is_market_place true, while EDIT_REQ_CODE forwards the returned data and finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PLAN_REQ_CODE) {
                isDeepLinkFeed = true
                loadPostDetails()

                if (data != null && data.hasExtra("is_market_place") && data.extras?.getBoolean(
                        "is_market_place"
                    ) ?: false
                ) {
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            } else if (requestCode == EDIT_REQ_CODE) {
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }
    }

    /**
     * Binds each city name into the raw_city row with a location icon; the list is shown when the
     * city summary is tapped and more than one city exists.
     */
    class LocationsAdapterKt(layoutResId: Int, data: List<City>) :
        BaseQuickAdapter<City, BaseViewHolder>(layoutResId, data) {

        override fun convert(holder: BaseViewHolder, city: City?) {
            // Items are assumed non-null; mContext below is the context held by BaseQuickAdapter.
            holder.setText(R.id.tvCity, city!!.cityName)
            holder.getView<TextView>(R.id.tvCity)
                .setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getVectorDrawable(R.drawable.ic_location_white_18,
                    mContext), null, null, null)
        }
    }
}
