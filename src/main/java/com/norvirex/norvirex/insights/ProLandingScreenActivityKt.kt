/*
 * Runs a landing screen for the Pro membership. The screen pulls one player-profile JSON from the
 * server and fans it out into section binders: plan-type styling, partners, limited offers, live
 * stream, T-shirt, ad-free and the membership card. Buttons on the screen lead to insights
 * searches, history, renewal, T-shirt claims and the upgrade flow. The upgrade flow runs as a plan
 * bottom sheet, then a chosen ProPlanItem, then a payment activity. That activity, like the claim
 * and renew screens, reports back on one shared request code, which triggers a fresh profile load.
 * The profile photo path is shared between onResume, the image picker and the upload call.
 */
package com.norvirex.norvirex.insights

import com.norvirex.norvirex.GlobalSearchActivityV1
import android.Manifest
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.anim.scroll.ScrollAnimator
import com.orhanobut.logger.Logger
import app.core.common.snap.GravitySnapHelper
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.util.AppConstants
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.util.Utils
import app.search.Analytics
import app.search.ProPlanListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.main.database.PlayerTable
import app.scorecard.InsightVideoPagerAdapter
import app.barcode.ui.CancelMembershipDialog
import app.insights.compare.AlertDialogFragment
import app.insights.compare.OfferCodeBottomSheet as CouponOfferBottomSheet
import app.insights.compare.ProPlanBottomSheet
import app.core.media.ImagePicker as ImagePickerHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.EcoSystemAdapter
import com.norvirex.norvirex.booking.EcosystemListingActivityKt
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.model.Device
import com.norvirex.norvirex.model.EcoSystemModel
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.InsightVideos
import com.norvirex.norvirex.model.LimitedOfferDataModel
import com.norvirex.norvirex.model.PaymentDetails
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.model.User
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.user.ActivityChooseProPlan
import com.norvirex.norvirex.user.ClaimTShirtActivityKt
import com.norvirex.norvirex.user.UserProfileActivityKt
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.activity_pro_landing_screen.*
import okhttp3.MultipartBody
import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * The activity also acts as the ProPlanListener, so a plan chosen in the pricing sheet arrives
 * through onProPlanSelected and goes straight into startUpgradePayment.
 */
class ProLandingScreenActivityKt : BaseActivity(), ProPlanListener {
    /**
     * Player whose profile and photo this screen acts on. setupViews fills it from the "playerId"
     * extra if present, otherwise from the logged-in user, and leaves it 0 when neither applies.
     */
    private var playerId = 0
    /**
     * Set once camera permission is seen as granted, either in checkStoragePermissions or in the
     * permission result. Nothing shown here resets it, so it stays true for the rest of the
     * activity's life.
     */
    private var isCameraPermitted = false
    /**
     * Holds the last "my_pro_membership" object from the profile. The cancel-subscription button
     * reads its "cancel_popup" when clicked, so it must stay the object that was bound.
     */
    var myProMembership: JSONObject? = null
    /**
     * Device list shared by the membership binder, removeDevice and the remove-button click
     * handler. Positions in the devices adapter index straight into this list.
     */
    var devices: List<Device>? = null
    var devicesAdapter: ProDevicesAdapterKt? = null
    var limitedOffersAdapter: LimitedOffersAdapter? = null
    var progressDialog: Dialog? = null
    /**
     * Cached result of the plan-data call. Once set, later upgrade taps reuse it and make no new
     * request.
     */
    var pricingPlan: InsightPricingPlanPaymentKt? = null
    private var currentUser: User? = null
    /**
     * The one showcase overlay currently on screen. showHelpOverlay hides it before building a
     * replacement.
     */
    var helpOverlay: ShowcaseView? = null
    /**
     * True only after a profile whose pro_plan_type is "monthly". It drives the limited-offer
     * overlay and makes the offer click handlers ignore taps.
     */
    var isMonthlyPlan = false

    /**
     * Request code for the combined storage and camera permission request made by
     * checkStoragePermissions.
     */
    private val storagePermissionRequestCode = 1
    /**
     * Shared by the claim-T-shirt, renew and payment screens. Any of them returning RESULT_OK
     * makes onActivityResult reload the profile.
     */
    val upgradeRequestCode = 561
    /**
     * Empty until onResume first records a picked path. The imgPlayer click sets it to null, and
     * onResume takes null as the cue to upload the next picked image.
     */
    private var userImagePath: String? = ""
    /**
     * Sent with feedback as "plan_id". It stays 1 until a profile response supplies "plan_id".
     */
    var planId: Int = 1
    /**
     * Label of the button that opened the upgrade flow. startUpgradePayment copies it into the
     * payment's tagForEvent.
     */
    private var upgradeSource: String = ""

    /**
     * Replaced whenever the profile has non-empty partner cards. The partner click listener
     * indexes it by adapter position, so it must match the adapter's data.
     */
    var partnerList: ArrayList<EcoSystemModel> = ArrayList()
    /**
     * Backing list of the limited-offer adapter, indexed by position in both offer click
     * callbacks.
     */
    var limitedOfferList: ArrayList<LimitedOfferDataModel> = ArrayList()

    /**
     * setContentView must come before setupViews, because the synthetic view references resolve
     * against this layout. Click listeners are wired whether or not the first load starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pro_landing_screen)
        setupViews()

        // Without a network, the profile is not requested. The retry layout's click calls
        // loadPlayerProfile instead, which shows its own progress dialog and errors.
        if (!Utils.isNetworkAvailable(this)) {
            setupRetryLayoutWithListener(
                com.norvirex.bermudaCricket.R.id.layoutNoInternet,
                com.norvirex.bermudaCricket.R.id.nestedScrollView,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        loadPlayerProfile()
                    }

                })
        } else {
            loadPlayerProfile()
        }
        setupClickListeners()
    }

    /**
     * The toolbar's up arrow takes the same exit path as the system back button, with the keyboard
     * hidden first.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            Utils.hideKeyboard(this)
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Always reports RESULT_OK to the caller before finishing through Utils.finishActivity.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        Utils.finishActivity(this)
    }

    /**
     * Runs after returning from the image picker as well as on normal resumes. The picker's result
     * is read from shared preferences rather than from an activity result. The header is refreshed
     * first from the cached user, so a photo saved by an earlier upload shows at once.
     */
    override fun onResume() {
        super.onResume()
        refreshUserHeader()
        // openImagePicker clears this key before starting the picker, so a non-empty value here is
        // a path picked since then, or one left from an earlier pick.
        val imgSelectedPath = PrefsHelper.getInstance(this, AppConstants.MEDIA_PREF_NAME)!!
            .getString(AppConstants.KEY_PICKED_IMAGE_PATH)
        if (!imgSelectedPath.equals("", ignoreCase = true)) {
            Logger.i("filePath= $imgSelectedPath")
            if (!Utils.isEmptyString(imgSelectedPath)) {
                val file = File(imgSelectedPath)
                // Null means the user tapped the photo to pick a new one, so any path found now is
                // uploaded and shown from the local file right away.
                if (userImagePath == null) {
                    Logger.i("userImagePath null= $imgSelectedPath")
                    userImagePath = imgSelectedPath
                    uploadProfilePhoto()

                    Utils.loadImage(
                        this,
                        "",
                        imgPlayer,
                        false,
                        false,
                        -1,
                        true,
                        file,
                        "",
                        ""
                    )
                } else {
                    // With a non-null path, the upload only happens when the stored path is
                    // non-empty and differs from the new one. On the first resume userImagePath is
                    // "", so a path left in preferences is only recorded, not uploaded. Example:
                    // stored "" and pref "a.jpg" means no upload and userImagePath becomes
                    // "a.jpg". A later pick of "b.jpg" then uploads.
                    if (!Utils.isEmptyString(userImagePath) && !userImagePath.equals(
                            imgSelectedPath,
                            ignoreCase = true
                        )
                    ) {
                        userImagePath = imgSelectedPath
                        uploadProfilePhoto()
                        Utils.loadImage(
                            this,
                            "",
                            imgPlayer,
                            false,
                            false,
                            -1,
                            true,
                            file,
                            "",
                            ""
                        )
                    }
                }
                // Recorded in every branch, so the same pick seen on later resumes does not upload
                // again.
                userImagePath = imgSelectedPath
            }
        }

    }

    /**
     * The combined request from checkStoragePermissions lands here with code 1. Each returned
     * permission is checked by name, but only the camera grant changes state.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) {
                    if (permissions[i] == "android.permission.WRITE_EXTERNAL_STORAGE") {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.i("msg", "storage granted")
                        }
                    } else if (permissions[i] == "android.permission.READ_EXTERNAL_STORAGE") {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.i("msg", "READ granted")
                        }
                    } else if (permissions[i] == "android.permission.CAMERA") {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.i("msg", "CAMERA granted")
                            isCameraPermitted = true
                        }
                    }
                }
            }

            // The picker opens only if the camera is granted, in this result or earlier. Example:
            // storage granted and camera denied leaves isCameraPermitted false, so nothing opens.
            if(isCameraPermitted){
                openImagePicker()
            }
        } else if (requestCode == 102) {
            // For request code 102, only the write-storage permission is checked again, and an
            // error message is shown when it is still not granted.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                val msg = getString(R.string.permission_not_granted)
                FeatureUtils.showErrorMessage(this, msg)
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

    }

    /**
     * Claim, renew and payment screens all return on upgradeRequestCode. A successful return
     * reloads the whole profile so plan styling and sections match the new state.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == upgradeRequestCode) {
            loadPlayerProfile()
        }
    }

    /**
     * Applies a plan-specific style on top of the base theme, based on the cached user's
     * proPlanType. "monthly", "yearly" and "infinity" each map to one style, compared without
     * case. Any other value keeps the base theme unchanged.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        val type = NorviRex.getApp().currentUser.proPlanType
        if (type.equals("monthly", ignoreCase = true)) {
            theme.applyStyle(R.style.ProMoonTheme, true)
        } else if (type.equals("yearly", ignoreCase = true)) {
            theme.applyStyle(R.style.ProAnnumTheme, true)
        } else if (type.equals("infinity", ignoreCase = true)) {
            theme.applyStyle(R.style.ProInfinityTheme, true)
        }
        return theme
    }

    /**
     * Wires the toolbar and the layout managers. The player name shown here comes from the cached
     * user and is later overwritten by the profile response.
     */
    fun setupViews() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.elevation = 0f

        if (!NorviRex.getApp().isUserLoggedOut) {
            tvPlayerName.text = NorviRex.getApp().currentUser.name
        }

        // An explicit "playerId" extra wins over the logged-in user's id.
        if (intent.hasExtra("playerId")) {
            playerId = intent.getIntExtra("playerId", 0)
        } else if (!NorviRex.getApp().isUserLoggedOut) {
            playerId = NorviRex.getApp().currentUser.userId
        }

        rvDevices.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        var from: String? = ""
        if (intent.hasExtra("pro_from_tag"))
            from = intent.extras?.getString("pro_from_tag")

        val layoutManager = GridLayoutManager(this, 2)
        rvPartners.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvLimitedOffers.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvLimitedOffers.isNestedScrollingEnabled = false
        // The fling listener is cleared before attaching GravitySnapHelper, because a RecyclerView
        // accepts only one OnFlingListener. Offers then snap to the start edge.
        rvLimitedOffers.onFlingListener = null
        GravitySnapHelper(Gravity.START, false).attachToRecyclerView(rvLimitedOffers)
    }

    /**
     * The stored path is cleared first, so onResume can tell a fresh pick from an old one.
     */
    fun openImagePicker() {
        PrefsHelper.getInstance(this, AppConstants.MEDIA_PREF_NAME)!!
            .putString(AppConstants.KEY_PICKED_IMAGE_PATH, "")
        ImagePickerHelper.getInstance().start(this)
    }

    /**
     * Returns true when the picker may open now. Below Android M, permissions are granted at
     * install and it always returns true. Otherwise it collects every missing permission into one
     * request and returns false. The picker is then opened, if at all, from
     * onRequestPermissionsResult. Example: storage granted and camera missing gives a request for
     * CAMERA alone.
     */
    fun checkStoragePermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permission1 =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val permission2 =
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
            val cameraPermission =
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)


            val listPermissionsNeeded = ArrayList<String>()

            if (permission1 != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permission2 != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            // An already-granted camera is recorded here, so a later storage-only request can
            // still open the picker in the permission result.
            if (cameraPermission != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(Manifest.permission.CAMERA)
            else
                isCameraPermitted = true

            if (listPermissionsNeeded.isNotEmpty()) {
                requestPermissions(
                    listPermissionsNeeded.toTypedArray(),
                    storagePermissionRequestCode
                )
                return false
            }
        }

        // This point is reached on pre-M devices, or when none of the three permissions was
        // missing.
        return true
    }

    /**
     * Opens the picker now only if nothing needs asking. Otherwise the permission result continues
     * the flow.
     */
    private fun checkPermissionsAndPickImage() {
        if (checkStoragePermissions()) {
            openImagePicker()
        }
    }

    /**
     * Removal happens only when the dialog's action button, with id btnAction, is clicked. The
     * cancel button does nothing.
     */
    fun confirmRemoveDevice(trackerId: Int) {
        val listener = View.OnClickListener { view ->
            if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                removeDevice(trackerId)
            }
        }

        Utils.showConfirmationDialog(
            this,
            getString(R.string.remove),
            getString(R.string.alert_msg_confirmed_remove_device),
            "",
            true,
            1,
            getString(R.string.btn_remove),
            getString(R.string.btn_cancel),
            listener,
            false
        )
    }

    /**
     * Loads the profile JSON and binds every section from it. The order of the steps matters. The
     * plan-type switch sets isMonthlyPlan before the limited-offer adapter is built with it. The
     * membership binder runs after the switch and the T-shirt binder, so it can hide the upgrade
     * links and override the claim button for pro users. The upgrade and scroll extras are checked
     * last, because they depend on visibility set above. The progress dialog is closed on every
     * path.
     */
    private fun loadPlayerProfile() {
        val progressDialog = Utils.showProgress(this, true)
        ApiClient.callApi(
            "get_player_profile",
            NorviRex.api.getPlayerProfile(Utils.getDeviceId(this), NorviRex.getApp().accessToken2)
            , object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error != null) {
                        Utils.dismissProgress(progressDialog)
                        Logger.d("err $error")
                        FeatureUtils.showErrorMessage(this@ProLandingScreenActivityKt, error.message)
                        return
                    } else {
                        // A response without a JSON body shows a generic retry message and stops,
                        // leaving the previous contents on screen.
                        val json = response?.jsonObject
                        if (json == null) {
                            Utils.dismissProgress(progressDialog)
                            FeatureUtils.showErrorMessage(this@ProLandingScreenActivityKt, "Please try again.")
                            return
                        }

                        try {
                            Logger.d("getPlayerProfileApi $json")
                            tvPlayerName.text = json.optString("name")
                            // optInt gives 0 when the key is missing, so planId becomes 0 rather
                            // than keeping the earlier value.
                            planId = json.optInt("plan_id")
                            // A review already given shows read-only text with an edit link.
                            // Otherwise the input box and submit button are shown.
                            if (json.optInt("is_user_already_given_review") == 1) {
                                tvFeedBack.text = json.optString("review_text")
                                edtFeedBack.setText(json.optString("review_text"))
                                tvEditFeedBack.visibility = View.VISIBLE
                                tvFeedBack.visibility = View.VISIBLE
                                edtFeedBack.visibility = View.GONE
                                btnFeedBackCardSubmit.visibility = View.GONE
                            } else {
                                tvEditFeedBack.visibility = View.GONE
                                edtFeedBack.visibility = View.VISIBLE
                                btnFeedBackCardSubmit.visibility = View.VISIBLE
                            }
                            // Pro screen colors
                            val primaryColor = json.optString("pro_screen_color")
                            Utils.isValidColor(primaryColor)

                            // Style the header and upgrade buttons for the plan type
                            val proPlanType = json.optString("pro_plan_type")
                            // Only these three plan types restyle the header. Any other value
                            // leaves isMonthlyPlan and every upgrade link as they were. Monthly
                            // plans show the per-card upgrade links. Yearly and infinity hide all
                            // five.
                            when (proPlanType.toLowerCase()) {
                                "monthly" -> {
                                    isMonthlyPlan = true
                                    imgProTypeTag.setImageResource(R.drawable.ic_pro_moon_tag)
                                    imgBgGraphic.setImageResource(R.color.yellow_count)
                                    btnHeaderUpgrade.setBackgroundResource(R.drawable.ripple_btn_save_corner)
                                    btnHeaderUpgrade.setTextColor(ContextCompat.getColor(this@ProLandingScreenActivityKt,
                                        R.color.white))
                                    btnRenew.setBackgroundResource(R.drawable.ripple_btn_red_corner)
                                    tvPartnerCardUpgrade.visibility = View.VISIBLE
                                    tvClaimTShirtCardUpgrade.visibility = View.VISIBLE
                                    tvLimitedOfferUpgrade.visibility = View.VISIBLE
                                    tvLiveStreamingCardUpgrade.visibility = View.VISIBLE
                                    tvAdsFreeCardUpgrade.visibility = View.GONE
                                    tvHeaderRenew.setTextColor(
                                        ContextCompat.getColor(this@ProLandingScreenActivityKt,
                                            R.color.white)
                                    )
                                }

                                "yearly" -> {
                                    isMonthlyPlan = false
                                    imgProTypeTag.setImageResource(R.drawable.ic_pro_annum_tag)
                                    imgBgGraphic.setImageResource(R.color.win_team)
                                    btnHeaderUpgrade.setBackgroundResource(R.drawable.ripple_btn_orange)
                                    btnHeaderUpgrade.setTextColor(ContextCompat.getColor(this@ProLandingScreenActivityKt,
                                        R.color.dark_bold_text))
                                    btnRenew.setBackgroundResource(R.drawable.ripple_btn_orange)
                                    tvPartnerCardUpgrade.visibility = View.GONE
                                    tvClaimTShirtCardUpgrade.visibility = View.GONE
                                    tvLimitedOfferUpgrade.visibility = View.GONE
                                    tvLiveStreamingCardUpgrade.visibility = View.GONE
                                    tvAdsFreeCardUpgrade.visibility = View.GONE
                                    tvRenewText.setTextColor(ContextCompat.getColor(this@ProLandingScreenActivityKt,
                                        R.color.dark_bold_text))
                                    tvHeaderRenew.setTextColor(
                                        ContextCompat.getColor(this@ProLandingScreenActivityKt,
                                            R.color.white)
                                    )
                                }

                                "infinity" -> {
                                    isMonthlyPlan = false
                                    imgProTypeTag.setImageResource(R.drawable.ic_pro_infinity_tag)
                                    imgBgGraphic.setImageResource(R.drawable.infinity_bg_graphic)
                                    tvPartnerCardUpgrade.visibility = View.GONE
                                    tvClaimTShirtCardUpgrade.visibility = View.GONE
                                    tvLimitedOfferUpgrade.visibility = View.GONE
                                    tvLiveStreamingCardUpgrade.visibility = View.GONE
                                    tvAdsFreeCardUpgrade.visibility = View.GONE
                                }
                            }

                            // A blank "profile_photo" falls back to the placeholder. Otherwise the
                            // image is loaded with the "m" size and the user-profile folder
                            // arguments.
                            if (Utils.isEmptyString(json.optString("profile_photo"))) {
                                imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                            } else
                                Utils.loadImage(
                                    this@ProLandingScreenActivityKt,
                                    json.optString("profile_photo"),
                                    imgPlayer,
                                    false,
                                    false,
                                    -1,
                                    false,
                                    null,
                                    "m",
                                    "user_profile/"
                                )

                            val gson = Gson()

                            // Partner Section
                            val partnerSection = json.optJSONObject("partner_section")
                            // A missing partner section leaves the partner card untouched. A
                            // present section always rewrites its title, description and footer
                            // text.
                            if (partnerSection != null) {

                                // ---- Cards/Banners ----
                                val cardsArray = partnerSection.optJSONArray("cards")
                                // The adapter and partnerList are replaced only for a non-empty
                                // card array. An empty one keeps the previous list, which the
                                // click listener still indexes.
                                if (cardsArray != null && cardsArray.length() > 0) {
                                    val listType =
                                        object : TypeToken<ArrayList<EcoSystemModel>>() {}.type
                                    partnerList = gson.fromJson(cardsArray.toString(), listType)
                                    val adapter = EcoSystemAdapter(R.layout.raw_partners_card,
                                        partnerList)
                                    adapter.isProLanding = true
                                    rvPartners.adapter = adapter
                                }
                                tvPartnerCardTitle.text = partnerSection.optString("title")
                                tvPartnerCardDesc.text = partnerSection.optString("description")
                                tvPartnerCardFooter.text = partnerSection.optString("footer_text_1")
                                val footerText = partnerSection.optString("footer_text_1")

                                if (!footerText.isNullOrBlank()) {
                                    tvPartnerCardFooter.visibility = View.VISIBLE
                                } else {
                                    tvPartnerCardFooter.visibility = View.GONE
                                }
                            }

                            // Limited Offers Section
                            val limitedOfferSection = json.optJSONObject("limited_offer_section")
                            // The limited-offer card shows only when "is_feature_on" is 1 and the
                            // card array is non-empty. Otherwise it is hidden, and a missing
                            // section leaves it as it was.
                            if (limitedOfferSection != null) {
                                if (limitedOfferSection.optInt("is_feature_on") == 1) {
                                    lnrCardLimitedOffer.visibility = View.VISIBLE

                                    tvLimitedOfferCardTitle.text =
                                        limitedOfferSection.optString("title")
                                    tvLimitedOffersCardFooter.text =
                                        limitedOfferSection.optString("footer_text")
                                    val footerText = limitedOfferSection.optString("footer_text")
                                    tvLimitedOffersCardFooter.visibility =
                                        if (footerText.isNullOrBlank()) View.GONE else View.VISIBLE

                                    // Cards
                                    val offersArray = limitedOfferSection.optJSONArray("cards")
                                    // isMonthlyPlan was already set by the plan-type switch above,
                                    // so monthly users get the overlay on every offer.
                                    if (offersArray != null && offersArray.length() > 0) {
                                        val listType =
                                            object : TypeToken<ArrayList<LimitedOfferDataModel>>() {}.type
                                        limitedOfferList =
                                            gson.fromJson(offersArray.toString(), listType)

                                        limitedOffersAdapter = LimitedOffersAdapter(
                                            R.layout.raw_pro_landing_limited_offer,
                                            limitedOfferList,
                                            isMonthlyPlan
                                        )
                                        rvLimitedOffers.adapter = limitedOffersAdapter
                                    } else {
                                        lnrCardLimitedOffer.visibility = View.GONE
                                    }
                                } else {
                                    lnrCardLimitedOffer.visibility = View.GONE
                                }
                            }

                            // The section binders each read their own child object from the same
                            // response and skip it when absent.
                            bindLiveStreamSectionFromJson(json)

                            bindTShirtSectionFromJson(json)

                            bindAdsFreeSectionFromJson(json)

                            // Runs after the T-shirt binder on purpose: for pro users it overrides
                            // btnClaimTShirt from "is_claim_tshirt" and may hide the upgrade links
                            // shown by the switch.
                            bindMyProSectionFromJson(json)

                            showCricInsightsTutorial()

                            // Opens pricing straight away for callers asking for an upgrade, but
                            // only when the membership binder left the header upgrade button
                            // visible.
                            if (intent.hasExtra("is_upgrade_plan") && intent.getBooleanExtra("is_upgrade_plan", false)) {
                                if (btnHeaderUpgrade.visibility == View.VISIBLE) {
                                    setUpgradeSourceAndShow("HOME_TOP_BAR_UPGRADE_PRO")
                                }
                            }
                            // A caller asking for the limited offers gets a delayed scroll to that
                            // card once the sections are laid out.
                            if (intent.hasExtra("is_limited_offer") && intent.getBooleanExtra("is_limited_offer", false)) {
                                scrollToView(lnrCardLimitedOffer)
                            }

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Reached after a successful bind and after a caught exception alike, so the
                    // dialog is never left open on this path.
                    Utils.dismissProgress(progressDialog)
                }
            })
    }

    /**
     * The card is made visible whenever the section exists, and it is never hidden again here. The
     * footer hides when blank, and the image loads only for a non-blank "media_url".
     */
    private fun bindAdsFreeSectionFromJson(json: JSONObject) {
        val adFreeSection = json.optJSONObject("ad_free_section")
        if (adFreeSection != null) {
            lnrCardAdsFree.visibility = View.VISIBLE
            tvAdsFreeCardTitle.text = adFreeSection.optString("title")
            tvAdsFreeCardDesc.text = adFreeSection.optString("description")
            tvAdsFreeCardFooter.text = adFreeSection.optString("footer_text")

            val footerText = adFreeSection.optString("footer_text")
            tvAdsFreeCardFooter.visibility =
                if (footerText.isNullOrBlank()) View.GONE else View.VISIBLE

            if (!adFreeSection.optString("media_url").isNullOrBlank()) {
                Utils.loadImage(
                    this,
                    adFreeSection.optString("media_url"),
                    imgAdsFree,
                    true,
                    false,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }
        }
    }

    /**
     * Same pattern as the ad-free card. Title, description and button text are always set. The
     * button and the footer are hidden when their text is blank, so a section without
     * "button_text" has no live-stream link.
     */
    private fun bindLiveStreamSectionFromJson(json: JSONObject) {
        val liveStreamSection = json.optJSONObject("live_stream_section")
        if (liveStreamSection != null) {
            lnrCardLiveStreaming.visibility = View.VISIBLE
            tvLiveStreamingCardTitle.text = liveStreamSection.optString("title")
            tvLiveStreamingCardDesc.text = liveStreamSection.optString("description")
            btnLiveStreaming.text = liveStreamSection.optString("button_text")



            val buttonText = liveStreamSection.optString("button_text")
            btnLiveStreaming.visibility =
                if (buttonText.isNullOrBlank()) View.GONE else View.VISIBLE

            tvLiveStreamingCardFooter.text = liveStreamSection.optString("footer_text")
            val footerText = liveStreamSection.optString("footer_text")
            tvLiveStreamingCardFooter.visibility =
                if (footerText.isNullOrBlank()) View.GONE else View.VISIBLE
            if (!liveStreamSection.optString("media_url").isNullOrBlank()) {
                Utils.loadImage(
                    this,
                    liveStreamSection.optString("media_url"),
                    imgLiveStreaming,
                    true,
                    false,
                    -1,
                    false,
                    null,
                    "",
                    ""
                )
            }
        }
    }

    /**
     * Shown only when "is_display" is 1. A missing section leaves the card as it was.
     */
    private fun bindTShirtSectionFromJson(json: JSONObject) {
        val tshirtSection = json.optJSONObject("t_shirt_section")
        if (tshirtSection != null) {
            val isDisplay = tshirtSection.optInt("is_display")
            if (isDisplay == 1) {
                lnrCardClaimTShirt.visibility = View.VISIBLE
                tvClaimTShirtCardTitle.text = tshirtSection.optString("title")
                tvClaimTShirtCardDesc.text = tshirtSection.optString("description")
                btnClaimTShirt.text = tshirtSection.optString("button_text")
                tvClaimTShirtCardFooter.text = tshirtSection.optString("footer_note")
                // The media pager is set up only for a non-empty "media_list". offscreenPageLimit
                // is set to the list size so every page stays alive as the user swipes.
                if (tshirtSection.optJSONArray("media_list") != null && tshirtSection.optJSONArray("media_list").length() > 0) {
                    val listType = object : TypeToken<ArrayList<InsightVideos>>() {}.type
                    val mediaList: ArrayList<InsightVideos> =
                        Gson().fromJson(tshirtSection.optJSONArray("media_list").toString(), listType)
                    val insightsVideoPagerAdapter =
                        InsightVideoPagerAdapter(mediaList, this, false)
                    viewPagerTshirt.adapter = insightsVideoPagerAdapter
                    viewPagerTshirt.offscreenPageLimit = mediaList.size
                    viewPagerTshirt.clipToPadding = false
                    viewPagerTshirt.visibility = View.VISIBLE
                    pagerTshirtIndicator.visibility = View.VISIBLE
                    pagerTshirtIndicator.setViewPager(viewPagerTshirt)
                }

                val isUserEligible = tshirtSection.optInt("is_user_can_claim")
                val isClaimed = tshirtSection.optInt("is_already_claimed")

                // The claim button needs both flags. Example: eligible 1 and claimed 0 shows it,
                // while eligible 1 and claimed 1 hides it and shows the claimed badge. For pro
                // users the membership binder later overrides this visibility.
                btnClaimTShirt.visibility = if (isUserEligible == 1 && isClaimed == 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }


                val footerNote = tshirtSection.optString("footer_note")
                tvClaimTShirtCardFooter.visibility =
                    if (footerNote.isNullOrBlank()) View.GONE else View.VISIBLE

                imgClaimed.visibility = if (isClaimed == 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                lnrCardClaimTShirt.visibility = View.GONE
            }
        }
    }

    /**
     * Fills the membership card and splits on whether the cached user has isPro equal to 1. Pro
     * users get billing, dates, renew, upgrade and device views from the "data" object. Everyone
     * else gets the become-pro card. The price rows are filled first for both.
     */
    private fun bindMyProSectionFromJson(json: JSONObject) {
        myProMembership = json.optJSONObject("my_pro_membership")
        tvGoProCardTitle.text = myProMembership?.optString("title")
        val prices = myProMembership?.optJSONArray("prices")

        // Two or more prices fill both rows from the first two entries. Example: amounts "99" and
        // "999" with units "month" and "year" show "99" "/month" or "999" "/year". With fewer than
        // two entries, the "or" label and the second row are hidden, and the flat "price" string
        // is shown instead.
        if (prices != null && prices.length() > 1) {
            tvGoProCardPrice1.text = prices.optJSONObject(0).optString("amount")
            tvGoProCardUnit1.text = "/" + prices.optJSONObject(0).optString("unit")

            tvGoProCardPrice2.text = prices.optJSONObject(1).optString("amount")
            tvGoProCardUnit2.text = "/" + prices.optJSONObject(1).optString("unit")
        } else {
            tvOr.visibility = View.GONE
            tvGoProCardPrice2.visibility = View.GONE
            tvGoProCardUnit2.visibility = View.GONE
            tvGoProCardPrice1.text = myProMembership?.optString("price")
        }
        tvProCardDescription.text = myProMembership?.optString("description")
        cardMyInsights.visibility = View.GONE
        // Pro user
        if (NorviRex.getApp().currentUser != null && NorviRex.getApp().currentUser.isPro == 1) {
            // Pro users see their history and devices, and the price block is hidden.
            rltGoPro.visibility = View.VISIBLE
            cardBecomePro.visibility = View.GONE
            lnrProButtons.visibility = View.VISIBLE
            btnHistory.visibility = View.VISIBLE

            layGoProCardPrice.visibility = View.GONE

            imgDivider.visibility = View.VISIBLE
            tvActiveDevices.visibility = View.VISIBLE
            rvDevices.visibility = View.VISIBLE
            tvDeviceNote.visibility = View.VISIBLE

            // PaymentDetails is parsed from "data" before the null check. Its device list is what
            // the devices adapter and the remove handler index.
            val data = myProMembership?.optJSONObject("data")
            val objectBilling =
                Gson().fromJson(data.toString(), PaymentDetails::class.java)!!
            devices = objectBilling.devices
            if (data != null) {
                // Billing and the cancel button appear only for an active, uncancelled
                // subscription: is_cancel 0 and is_subscribe 1. The next billing date is the plan
                // expiry reformatted from the ISO-style pattern to day/month/year.
                if (data.optInt("is_cancel") == 0 && data.optInt("is_subscribe") == 1) {
                    layBilling.visibility = View.VISIBLE
                    tvBillingDate.text = getString(
                        R.string.billing_date, Utils.formatDate(
                            data.optString("plan_expiry_date"),
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "dd/MM/yyyy"
                        )
                    )

                    // The cancel dialog receives the membership's "cancel_popup" object as a JSON
                    // string under "extra_popup_data". It reads myProMembership at click time, so
                    // a reload between bind and click changes what it gets.
                    btnCancelSubscription.setOnClickListener {
                        val alertDialogFragment = CancelMembershipDialog.newInstance()
                        alertDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                        val bundle = Bundle()

                        bundle.putString(
                            "extra_popup_data",
                            myProMembership?.optJSONObject("cancel_popup").toString()
                        )

                        alertDialogFragment.arguments = bundle
                        alertDialogFragment.isCancelable = true
                        val ft = supportFragmentManager
                        alertDialogFragment.show(ft, "fragment_alert")
                    }
                } else {
                    layBilling.visibility = View.GONE
                }

                // Dates show only when both keys exist. A blank expiry shows "-" instead of being
                // formatted.
                if (data.has("plan_activated_date") && data.has("plan_expiry_date")) {
                    lnrProDateDetails.visibility = View.VISIBLE
                    tvActivatedDate.text = Utils.formatDate(
                        data.optString("plan_activated_date"),
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    )

                    if (data.optString("plan_expiry_date")
                            .isNullOrBlank()
                    ) tvExpiryDate.text = "-" else tvExpiryDate.text = Utils.formatDate(
                        data.optString("plan_expiry_date"),
                        "yyyy-MM-dd'T'HH:mm:ss",
                        "dd/MM/yyyy"
                    )
                } else {
                    lnrProDateDetails.visibility = View.GONE
                }

                // The header upgrade button appears when the server allows upgrades and the plan
                // is either not subscribed or already cancelled. Example: is_display_upgrade 1,
                // is_subscribe 1, is_cancel 1 shows it. When it is hidden, all five per-card
                // upgrade links are hidden too, overriding the plan-type switch.
                if (data.optInt("is_display_upgrade") == 1 && (data.optInt("is_subscribe") == 0 || data.optInt(
                        "is_cancel") == 1)
                ) {
                    btnHeaderUpgrade.visibility = View.VISIBLE
                    btnUpgrade.text = data.optString("upgrade_button_text")
                } else {
                    btnHeaderUpgrade.visibility = View.GONE

                    tvPartnerCardUpgrade.visibility = View.GONE
                    tvClaimTShirtCardUpgrade.visibility = View.GONE
                    tvLimitedOfferUpgrade.visibility = View.GONE
                    tvLiveStreamingCardUpgrade.visibility = View.GONE
                    tvAdsFreeCardUpgrade.visibility = View.GONE
                }


                // For pro users this replaces the eligibility decision made in
                // bindTShirtSectionFromJson.
                if (data.optInt("is_claim_tshirt") == 1) {
                    btnClaimTShirt.visibility = View.VISIBLE
                } else {
                    btnClaimTShirt.visibility = View.GONE
                }
            } else {
                lnrProDateDetails.visibility = View.GONE
            }

            tvDeviceNote.text = "*" + objectBilling.deviceNote
            // Renew card, header renew link and renew text all follow the same test: isRenew equal
            // to 1. A null isRenew counts as not renewable.
            if (objectBilling.isRenew() != null && objectBilling.isRenew() == 1) {
                cardRenew.visibility = View.VISIBLE
            } else {
                cardRenew.visibility = View.GONE
            }
            if (objectBilling.isRenew() == null || objectBilling.isRenew() != 1) {
                tvHeaderRenew.visibility = View.GONE
                tvRenewText.visibility = View.GONE
            } else {
                tvRenewText.text = objectBilling.renewText
                tvHeaderRenew.visibility = View.VISIBLE
                tvRenewText.visibility = View.VISIBLE
            }

            // The devices adapter is rebuilt only for a non-empty list. Removal callbacks later
            // reach confirmRemoveDevice through rvDevices' child-click listener.
            if (!devices!!.isEmpty()) {
                devicesAdapter = ProDevicesAdapterKt(R.layout.raw_pro_device, devices, this)
                rvDevices.adapter = devicesAdapter
            }

        } else {
            // Non-pro branch: pro-only rows are hidden, and the become-pro card gets its button
            // text from "footer_button_1_text".
            lnrProButtons.visibility = View.GONE
            btnHistory.visibility = View.GONE

            imgDivider.visibility = View.GONE
            tvActiveDevices.visibility = View.GONE
            rvDevices.visibility = View.GONE
            tvDeviceNote.visibility = View.GONE

            cardBecomePro.visibility = View.VISIBLE
            btnBecomePro.text = myProMembership?.optString("footer_button_1_text")
            lnrProDateDetails.visibility = View.GONE
            rltGoPro.visibility = View.VISIBLE
        }
    }

    /**
     * Redraws name and photo from the cached app user. Called on every resume, so it reflects a
     * photo URL saved by uploadProfilePhoto.
     */
    fun refreshUserHeader() {
        currentUser = NorviRex.getApp().currentUser
        if (currentUser != null) {
            tvPlayerName.text = currentUser!!.name
            if (Utils.isEmptyString(currentUser!!.profilePhoto)) {
                imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
            } else {
                Utils.loadImage(
                    this,
                    currentUser!!.profilePhoto,
                    imgPlayer,
                    false,
                    false,
                    -1,
                    false,
                    null,
                    "m",
                    "user_profile/"
                )
            }
        }
    }

    /**
     * Uploads the file at userImagePath as a multipart part for playerId. The access token is null
     * when logged out. On success the returned "url" is written into the cached user, saved as
     * JSON and upserted into the player table, so later header refreshes and screens show the new
     * photo.
     */
    fun uploadProfilePhoto() {
        val fileImage = File(userImagePath)
        val body: MultipartBody.Part? =
            ProgressRequestBody.createMultipartBodyPart(fileImage, null)

        val progressDialog = Utils.showProgress(this, true)
        ApiClient.callApi("upload_media", NorviRex.api.uploadMedia(
            Utils.getDeviceId(this),
            if (NorviRex.getApp().isUserLoggedOut) null else NorviRex.getApp().currentUser!!.accessToken,
            playerId,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            body
        ), object : ApiCallback {
            // The dialog is closed before either branch, so a failed upload still releases the
            // screen.
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                Utils.dismissProgress(progressDialog)
                if (error != null) {
                    Logger.d("err $error")
                    FeatureUtils.showErrorMessage(this@ProLandingScreenActivityKt, error.message)
                } else {
                    val data = response!!.data as JsonObject
                    Logger.d("uploadPlayerProfilePic $data")
                    try {
                        val user: User? = NorviRex.getApp().currentUser
                        val json = JSONObject(data.toString())
                        user!!.profilePhoto = json.optString("url")

                        // The same cached user object is updated twice before being saved and
                        // stored in PlayerTable.
                        NorviRex.getApp().currentUser!!.profilePhoto = json.optString("url")
                        NorviRex.getApp().saveCurrentUser(user.toJson())
                        NorviRex.getApp().cache.insertOrUpdate(
                            PlayerTable.TABLE,
                            arrayOf(user.contentValue)
                        )

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Wires every click target once, from onCreate. Navigation clicks log a button-name event.
     * Analytics failures are caught so they never block the navigation that already started.
     */
    fun setupClickListeners() {
        tvMyCricketProfile.setOnClickListener {
            val intent = Intent(this, PlayerProfileActivity::class.java)
            intent.putExtra("myProfile", true)
            intent.putExtra("playerId", playerId)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            try {
                Analytics.getInstance(this).logEvent(
                    "pro_landing_screen", "buttonName",
                    tvMyCricketProfile.text.toString()
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        imgPlayer.setOnClickListener {
            // a null path makes the next picked image upload in onResume
            userImagePath = null
            checkPermissionsAndPickImage()
        }

        // Insights open only for a user whose current device is marked valid. Otherwise an alert
        // dialog is shown, unless the activity is already finishing. removeDevice sets this flag
        // back to 1.
        btnMyInsights.setOnClickListener {
            val user = NorviRex.getApp().currentUser
            if (user != null && user.isValidDevice == 1) {
                val myInsights = Intent(this, PlayerInsighsActivity::class.java)
                myInsights.putExtra(
                    "pro_from_tag",
                    UserProfileActivityKt::class.java.simpleName
                )
                myInsights.putExtra("playerId", user.userId)
                startActivity(myInsights)
                Utils.applyEnterAnimation(this, true)
                try {
                    Analytics.getInstance(this)
                        .logEvent("pro_landing_screen", "insights", btnMyInsights.text.toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                if (!isFinishing) {
                    val ft = supportFragmentManager
                    val alertDialogFragment = AlertDialogFragment.newInstance()
                    alertDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    alertDialogFragment.isCancelable = true

                    alertDialogFragment.show(ft, "fragment_alert")
                }
            }
        }

        // The card is a larger tap target that reuses the button's handler and its analytics.
        cardMyInsight.setOnClickListener {
            btnMyInsights.callOnClick()
        }

        btnHistory.setOnClickListener {
            val history = Intent(this, InsightsHistoryActivityKt::class.java)
            startActivity(history)
            Utils.applyEnterAnimation(this, true)
            try {
                Analytics.getInstance(this).logEvent("my_profile_activity", "buttonName",
                    btnHistory.text.toString())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Uses upgradeRequestCode, so returning with RESULT_OK after a claim reloads the profile
        // and its T-shirt state.
        btnClaimTShirt.setOnClickListener {
            val intent = Intent(this, ClaimTShirtActivityKt::class.java)
            startActivityForResult(intent, upgradeRequestCode)
            Utils.applyEnterAnimation(this, true)
            try {
                Analytics.getInstance(this)
                    .logEvent("my_profile_activity", "buttonName", btnClaimTShirt.text.toString())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // Opens the news feed with a fixed URI as its data, which that activity is left to
        // interpret.
        btnLiveStreaming.setOnClickListener {
            val newsFeedIntent = Intent(this, NewsFeedActivity::class.java)
            newsFeedIntent.data =
                Uri.parse("https://home-screen.in/my-cricket/my-matches")
            startActivity(newsFeedIntent)
            Utils.applyEnterAnimation(this, true)
            try {
                Analytics.getInstance(this)
                    .logEvent("my_profile_activity", "buttonName", btnLiveStreaming.text.toString())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // Each upgrade entry point passes its own source label. The label becomes the payment's
        // event tag if a plan is then bought.
        btnBottomUpgradePro.setOnClickListener {
            setUpgradeSourceAndShow("PRO_PROFILE_BOTTOM_UPGRADE")
        }
        btnHeaderUpgrade.setOnClickListener { setUpgradeSourceAndShow("PRO_PROFILE_UPGRADE") }
        tvPartnerCardUpgrade.setOnClickListener { setUpgradeSourceAndShow("PARTNER_UPGRADE") }
        tvClaimTShirtCardUpgrade.setOnClickListener { setUpgradeSourceAndShow("TSHIRT_UPGRADE") }
        tvLimitedOfferUpgrade.setOnClickListener { setUpgradeSourceAndShow("OFFERS_UPGRADE") }
        tvLiveStreamingCardUpgrade.setOnClickListener { setUpgradeSourceAndShow("LIVESTREAM_UPGRADE") }
        tvAdsFreeCardUpgrade.setOnClickListener { setUpgradeSourceAndShow("ADFREE_UPGRADE") }

        // Opens plan selection in renew mode. A successful result comes back on upgradeRequestCode
        // and reloads the profile.
        btnRenew.setOnClickListener {
            val intent = Intent(this, ActivityChooseProPlan::class.java)
            intent.putExtra("is_renew_plan", true)
            startActivityForResult(intent, upgradeRequestCode)
            Utils.applyEnterAnimation(this, true)
            try {
                Analytics.getInstance(this).logEvent("my_profile_activity", "buttonName", btnRenew.text.toString())
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        // The header renew link just triggers the renew button, including its analytics.
        tvHeaderRenew.setOnClickListener { btnRenew.callOnClick()

        }

        // Taps index partnerList by adapter position, so the list must be the one given to the
        // current adapter. The intent carries the card's typeText as "ecosystemType".
        rvPartners.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = partnerList[position]
                val intent = Intent(this@ProLandingScreenActivityKt, EcosystemListingActivityKt::class.java)
                intent.putExtra("ecosystemType", item.typeText)

                // Only the nine listed types, matched without case, start the listing screen. Any
                // other type starts nothing but is still logged below.
                if (item.type.equals("ACADEMY", ignoreCase = true)) {
                    startActivity(intent)
                    Utils.applyEnterAnimation(this@ProLandingScreenActivityKt, true)
                } else if (item.type.equals("GROUND", ignoreCase = true)) {
                    startActivity(intent)
                    Utils.applyEnterAnimation(this@ProLandingScreenActivityKt, true)
                } else if (item.type.equals("SHOP", ignoreCase = true)) {
                    startActivity(intent)
                    Utils.applyEnterAnimation(this@ProLandingScreenActivityKt, true)
                } else if (item.type.equals("SCORER", ignoreCase = true)) {
                    startActivity(intent)
                    Utils.applyEnterAnimation(this@ProLandingScreenActivityKt, true)
                } else if (item.type.equals("COMMENTATOR", ignoreCase = true)) {
                    startActivity(intent)
                    Utils.applyEnterAnimation(this@ProLandingScreenActivityKt, true)
                } else if (item.type.equals("UMPIRE", ignoreCase = true)) {
                    startActivity(intent)
                    Utils.applyEnterAnimation(this@ProLandingScreenActivityKt, true)
                } else if (item.type.equals("ORGANISER", ignoreCase = true)) {
                    startActivity(intent)
                    Utils.applyEnterAnimation(this@ProLandingScreenActivityKt, true)
                } else if (item.type.equals("LIVE_STREAM_PROVIDER", ignoreCase = true)) {
                    startActivity(intent)
                    Utils.applyEnterAnimation(this@ProLandingScreenActivityKt, true)
                } else if (item.type.equals("OTHER_SERVICE_PROVIDER", ignoreCase = true)) {
                    startActivity(intent)
                    Utils.applyEnterAnimation(this@ProLandingScreenActivityKt, true)
                }

                try {
                    Analytics.getInstance(this@ProLandingScreenActivityKt).logEvent("pro_landing_screen",
                        "partners", item.typeText)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        // Monthly users see an overlay on each offer, and both callbacks ignore their taps.
        rvLimitedOffers.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (!isMonthlyPlan) {
                    val item = limitedOfferList[position]
                    // Image-only offers open their redirection URL. Text offers open the coupon
                    // bottom sheet for that item. Both kinds are logged.
                    if (item.isContainImage == 1) {
                        openUrl(item.redirectionUrl)
                    } else {
                        val eCouponOfferBottomSheet = CouponOfferBottomSheet.newInstance(item)
                        val fm: FragmentManager = supportFragmentManager
                        eCouponOfferBottomSheet.show(fm, eCouponOfferBottomSheet.tag)
                    }

                    try {
                        Analytics.getInstance(this@ProLandingScreenActivityKt)
                            .logEvent("pro_landing_screen", "offers", item.companyName)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }

            // Child clicks come from the btnPromoCode and btnMore ids that the adapter registers
            // in convert. Only the "more" button is logged.
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (!isMonthlyPlan) {
                    val item = limitedOfferList[position]
                    if (view?.id == R.id.btnPromoCode) {
                        val eCouponOfferBottomSheet = CouponOfferBottomSheet.newInstance(item)
                        val fm: FragmentManager = supportFragmentManager
                        eCouponOfferBottomSheet.show(fm, eCouponOfferBottomSheet.tag)
                    } else if (view?.id == R.id.btnMore) {
                        openUrl(item.redirectionUrl)
                        try {
                            Analytics.getInstance(this@ProLandingScreenActivityKt)
                                .logEvent("pro_landing_screen", "offers", item.companyName)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })


        // Global search click listener
        cardPlayerInsights.setOnClickListener {
            // Each insights card opens global search with the "cricInsights" type and its own tab
            // name string, then logs its own label.
            val intent = Intent(this, GlobalSearchActivityV1::class.java)
            intent.putExtra("extra_search_type", "cricInsights")
            intent.putExtra("extra_selected_tab_name", "2")
            startActivity(intent)
            Utils.applySecondaryEnterAnimation(this, true)
            try {
                Analytics.getInstance(this)
                    .logEvent("pro_landing_screen", "insights", "player")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        cardMatchInsights.setOnClickListener {
            val intent = Intent(this, GlobalSearchActivityV1::class.java)
            intent.putExtra("extra_search_type", "cricInsights")
            intent.putExtra("extra_selected_tab_name", "4")
            startActivity(intent)
            Utils.applySecondaryEnterAnimation(this, true)
            try {
                Analytics.getInstance(this)
                    .logEvent("pro_landing_screen", "insights", "match")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        cardTeamInsights.setOnClickListener {
            val intent = Intent(this, GlobalSearchActivityV1::class.java)
            intent.putExtra("extra_search_type", "cricInsights")
            intent.putExtra("extra_selected_tab_name", "1")
            startActivity(intent)
            Utils.applySecondaryEnterAnimation(this, true)
            try {
                Analytics.getInstance(this)
                    .logEvent("pro_landing_screen", "insights", "team")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        cardTournamentInsights.setOnClickListener {
            val intent = Intent(this, GlobalSearchActivityV1::class.java)
            intent.putExtra("extra_search_type", "cricInsights")
            intent.putExtra("extra_selected_tab_name", "3")
            startActivity(intent)
            Utils.applySecondaryEnterAnimation(this, true)
            try {
                Analytics.getInstance(this)
                    .logEvent("pro_landing_screen", "insights", "tournament")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        cardGroundInsights.setOnClickListener {
            val intent = Intent(this, GlobalSearchActivityV1::class.java)
            intent.putExtra("extra_search_type", "cricInsights")
            intent.putExtra("extra_selected_tab_name", "8")
            startActivity(intent)
            Utils.applySecondaryEnterAnimation(this, true)
            try {
                Analytics.getInstance(this)
                    .logEvent("pro_landing_screen", "insights", "ground")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Plain row taps are ignored. Only the remove button inside a row acts, and it passes that
        // row's trackerId to the confirmation dialog.
        rvDevices.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.btnRemove) {
                    confirmRemoveDevice(devices!![position].trackerId!!)
                }

            }
        })

        // Opens the help-video list with no extras.
        tvHelpVideo.setOnClickListener {
            val helpVideosIntent = Intent(this, InsightsHelpVideosActivityKt::class.java)
            startActivity(helpVideosIntent)
            Utils.applyEnterAnimation(this, true)
        }

        // An empty feedback box shows the hint text as an error, and nothing is sent.
        btnFeedBackCardSubmit.setOnClickListener {
            if (edtFeedBack.text == null || edtFeedBack.text!!.isEmpty()) {
                FeatureUtils.showErrorMessage(this, this.getString(R.string._review_feedback_for_the_pro_hint))
            } else {
                submitFeedback()
            }
        }

        // Switches the feedback card from read mode to edit mode. The box still holds the last
        // submitted or loaded text.
        tvEditFeedBack.setOnClickListener {
            tvEditFeedBack.visibility = View.GONE
            tvFeedBack.visibility = View.GONE
            edtFeedBack.visibility = View.VISIBLE
            btnFeedBackCardSubmit.visibility = View.VISIBLE
        }
    }

    /**
     * Reuses the cached plan when there is one. Otherwise it fetches the plan data with argument
     * 0, caches it, then shows the sheet. No progress dialog is opened for the fetch.
     */
    fun showPricingPlan() {
        if (pricingPlan != null) {
            showPricingPlanDialog(pricingPlan!!)
        } else {
            ApiClient.callApi("getProDrawerPlanData", NorviRex.api.getProDrawerPlanData(
                Utils.getDeviceId(this),
                NorviRex.getApp().accessToken2,
                0
            ), object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err $error")
                        FeatureUtils.showErrorMessage(this@ProLandingScreenActivityKt, error.message)
                        Utils.dismissProgress(progressDialog)

                    } else {
                        val data = response!!.data as JsonObject

                        Logger.d("getProDrawerPlanData $data")
                        try {
                            val gson = Gson()
                            pricingPlan = gson.fromJson(data.toString(),
                                InsightPricingPlanPaymentKt::class.java)
                            showPricingPlanDialog(pricingPlan)

                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
        }
    }

    /**
     * Confirmation entry point that simply starts the cancel request.
     */
    fun onCancelSubscriptionConfirmed() {
        requestCancelSubscription()
    }

    /**
     * Sends the cancel request. On success it hides billing at once, without reloading the
     * profile, and shows the server's "message".
     */
    fun requestCancelSubscription() {
        val call = NorviRex.api.cancelSubscription(
            Utils.getDeviceId(this),
            NorviRex.getApp().accessToken2
        )
        progressDialog = Utils.showProgress(this, true)
        ApiClient.callApi("cancelSubscription", call, object : ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                Utils.dismissProgress(progressDialog)
                if (error != null) {
                    Logger.d("err $error")
                    FeatureUtils.showErrorMessage(this@ProLandingScreenActivityKt, error.message)
                    return
                }
                layBilling.visibility = View.GONE
                val msg = response!!.jsonObject.optString("message")
                FeatureUtils.showSuccessMessage(this@ProLandingScreenActivityKt, "", msg)
            }
        })
    }

    /**
     * A null plan shows nothing. The sheet gets the plan with 0 as its second argument, and the
     * choice returns through onProPlanSelected.
     */
    fun showPricingPlanDialog(planItem: InsightPricingPlanPaymentKt?) {
        if (planItem == null) return
        val planDialog = ProPlanBottomSheet.newInstance(planItem, 0)
        val fm = supportFragmentManager
        planDialog.show(fm, planDialog.tag)
    }

    /**
     * Posts the current box text with the planId from the last profile load. On success it copies
     * the text into the read-only view and returns to read mode.
     */
    private fun submitFeedback() {
        val jsonObject = JsonObject().apply {
            addProperty("plan_id", planId)
            addProperty("comment", edtFeedBack.text.toString())
        }
        Logger.d("setInsightsReviewFeedbackData data $jsonObject")

        val progressDialog = Utils.showProgress(this, true)
        ApiClient.callApi(
            "setInsightsReviewFeedbackData", NorviRex.api.setInsightsReviewFeedbackData(
                Utils.getDeviceId(this),
                NorviRex.getApp().accessToken2,
                jsonObject
            ), object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // Skips all view work when the screen is already closing, including closing
                    // the dialog.
                    if (isFinishing) return
                    Utils.dismissProgress(progressDialog)
                    if (error != null) {
                        Logger.d("setInsightsReviewFeedbackData err $error")
                        Utils.showToast(
                            this@ProLandingScreenActivityKt,
                            error.message,
                            1,
                            false
                        )
                    } else {
                        Logger.d("setInsightsReviewFeedbackData JSON $response!!.data")
                        tvFeedBack.text = edtFeedBack.text
                        tvEditFeedBack.visibility = View.VISIBLE
                        tvFeedBack.visibility = View.VISIBLE
                        edtFeedBack.visibility = View.GONE
                        btnFeedBackCardSubmit.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Shows the insights walkthrough once per install. The preference flag is set right after
     * scheduling, so it will not repeat even if the overlay never appears.
     */
    fun showCricInsightsTutorial() {
        if (PrefsHelper.getInstance(this, AppConstants.GUIDE_PREF_NAME)!!.getBoolean("key_pro_landing_cric_insights",
                false)
        ) return
        try {
            // Scrolls to the insights block first. The overlay follows after a 1000 ms delay so it
            // is placed on the scrolled position.
            nestedScrollView.smoothScrollTo(0, rtlCricInsights.top)
            Handler().postDelayed({
                if (rtlCricInsights != null)
                    showHelpOverlay(rtlCricInsights)
            }, 1000)

            invalidateOptionsMenu()
            PrefsHelper.getInstance(this, AppConstants.GUIDE_PREF_NAME)
                .putBoolean("key_pro_landing_cric_insights", true)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Builds a fresh overlay around the given view. Tapping the target closes it. The language
     * button opens language selection, then rebuilds the overlay for the insights block, so the
     * texts are fetched again through getLocalizedString.
     */
    private fun showHelpOverlay(viewId: View?) {
        if (viewId == null) return
        val listener = object : ShowcaseListener {
            override fun onShowcaseClick(statusShowcaseView: Int, previousShowcaseView: View?) {
                if (statusShowcaseView == viewId.id) {
                    helpOverlay!!.hide()
                } else if (statusShowcaseView == R.id.tvShowCaseLanguage) {
                    Utils.showLanguageSelection(this@ProLandingScreenActivityKt)
                    helpOverlay!!.hide()
                    showHelpOverlay(rtlCricInsights)
                }
            }
        }

        // Only one overlay is kept. Any previous one is hidden before the field is replaced.
        if (helpOverlay != null) {
            helpOverlay!!.hide()
        }

        helpOverlay = ShowcaseView(this, viewId)
        helpOverlay!!.setShowcaseType(1)
        helpOverlay!!.setTitle(Utils.getLocalizedString(this,
            R.string.cric_insights_landing_page_title_help))
        helpOverlay!!.setDescription(Utils.getLocalizedString(this, R.string.cric_insights_landing_page_help))
        helpOverlay!!.setLanguageButtonText(Utils.getLocalizedString(this,
            R.string.guide_language))
        helpOverlay!!.setTargetClickListener(viewId.id, listener)
        helpOverlay!!.setHighlightPadding(Utils.convertDpToPixels(this, -4))
        helpOverlay!!.show()

    }

    /**
     * Callback from the plan sheet's listener interface. A null item is ignored inside
     * startUpgradePayment.
     */
    override fun onProPlanSelected(item: ProPlanItem?) {
        startUpgradePayment(item)
    }

    /**
     * Delays 700 ms so the freshly bound sections have been laid out. It then collapses the app
     * bar and animates the scroll to the target's top over 500 ms. The top is measured within the
     * target's parent.
     */
    private fun scrollToView(targetView: View) {
        val handler = Handler()
        handler.postDelayed({
            appBarLayout.setExpanded(false, true)
            val scrollAnimator = ScrollAnimator.of(nestedScrollView)

            scrollAnimator.scrollY(targetView.top)
            val animator: ObjectAnimator = scrollAnimator.create()
            val animatorSet = AnimatorSet()
            animatorSet.play(animator)
            animatorSet.duration = 500
            animatorSet.start()
        }, 700)
    }

    /**
     * Builds the payment request from the chosen plan and opens the payment screen on
     * upgradeRequestCode. A successful payment therefore reloads this profile. The price is the
     * plan's discounted price, the coupon is empty, and upgradePlan is 1.
     */
    fun startUpgradePayment(item: ProPlanItem?) {
        if (item == null) return

        val paymentDetails = PaymentRequestDetails().apply {
            // T-shirt bundle plans use the plan type as their title, with underscores shown as
            // plus signs. Example: "ANNUM_TSHIRT" becomes "ANNUM + TSHIRT". Other plans use their
            // own title.
            title = if (item.planType.contains("ANNUM_TSHIRT")) {
                item.planType?.replace("_", " + ")
            } else item.title
            paymentFor = "go_pro"
            planNote = item.note
            planId = item.planId
            price = item.discountedPrice
            couponCode = ""
            // The label stored by setUpgradeSourceAndShow lets the payment events name the button
            // that started the purchase.
            tagForEvent = upgradeSource
            upgradePlan = 1
            paymentSuccessFullEventName = "upgrade_pro_purchase_successful"
            paymentCancelEventName = "upgrade_pro_cancel_subscription"
            paymentGatewaySelectionEventName = "upgrade_payment_gateway"
        }

        val makePaymentIntent = Intent(this, MakePaymentActivityKt::class.java).apply {
            putExtra("extra_payment_details", paymentDetails)
        }

        startActivityForResult(makePaymentIntent, upgradeRequestCode)
        Utils.applyEnterAnimation(this, true)
    }

    /**
     * The source must be stored before the sheet opens, since the purchase reads it later. The
     * upgrade analytics event is logged even when the plan fetch fails.
     */
    private fun setUpgradeSourceAndShow(source: String) {
        upgradeSource = source
        showPricingPlan()
        try {
            Analytics.getInstance(this).logEvent(
                "pro_landing_screen",
                "upgrade",
                source
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Removes one registered tracker. The response carries the remaining devices as
     * PaymentDetails. The current user is marked as holding a valid device again and saved, which
     * reopens the insights button's main path.
     */
    private fun removeDevice(trackerId: Int) {
        val call = NorviRex.api.removeRegisteredDevice(
            Utils.getDeviceId(this),
            NorviRex.getApp().accessToken2,
            trackerId
        )
        progressDialog = Utils.showProgress(this, true)
        ApiClient.callApi("removeRegisteredDevice", call, object : ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    FeatureUtils.showErrorMessage(this@ProLandingScreenActivityKt, error.message)
                    Utils.dismissProgress(progressDialog)
                    return
                }
                val data = response!!.data as JsonObject
                Logger.d("getUserPaymentDetails $data")

                try {
                    val paymentDetails = Gson().fromJson(data.toString(),
                        PaymentDetails::class.java)
                    devices = paymentDetails!!.devices

                    // mark the current user's device as valid again
                    val currentUser = NorviRex.getApp().currentUser
                    currentUser.isValidDevice = 1
                    NorviRex.getApp().saveCurrentUser(currentUser.toJson())


                    FeatureUtils.showSuccessMessage(this@ProLandingScreenActivityKt,
                        "",
                        getString(R.string.device_remove_successfully))

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The adapter is rebuilt only when devices remain.
                if (!devices!!.isEmpty()) {
                    devicesAdapter =
                        ProDevicesAdapterKt(R.layout.raw_pro_device, devices, this@ProLandingScreenActivityKt)
                    rvDevices.adapter = devicesAdapter
                }
                Utils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Horizontal card adapter for limited offers. showOverlay is the monthly-plan flag given at
     * creation. Text offers register the promo-code and more buttons as child-click targets for
     * the activity's listener.
     */
    inner class LimitedOffersAdapter(
        layoutResId: Int,
        data: ArrayList<LimitedOfferDataModel>,
        private val showOverlay: Boolean
    ) :
        BaseQuickAdapter<LimitedOfferDataModel, BaseViewHolder>(layoutResId, data) {
        /**
         * Card width is computed once, as 90% of the screen width. Example: 1080 px becomes 972
         * px.
         */
        var cardWidth = 0

        init {
            val width = resources.displayMetrics.widthPixels
            cardWidth = (width * 90) / 100
        }

        /**
         * Each card is given the fixed width, then shows either the image layout or the text
         * layout depending on isContainImage. The lock overlay follows showOverlay.
         */
        override fun convert(helper: BaseViewHolder, item: LimitedOfferDataModel?) {
            // Set the fixed width of the card
            val card = helper.getView<CardView>(com.norvirex.bermudaCricket.R.id.cardView)
            val layoutParams = card.layoutParams
            layoutParams.width = cardWidth
            // The two flags are opposites for values 0 and 1, so exactly one of the data block and
            // the image is shown per card.
            helper.setGone(com.norvirex.bermudaCricket.R.id.lnrData, item?.isContainImage == 0)
            helper.setGone(R.id.imgOffer, item?.isContainImage == 1)

            helper.setGone(R.id.lnrOverLay, showOverlay)
            if (item?.isContainImage == 1) {
                if (!item?.image.isNullOrEmpty())
                    Utils.loadImage(mContext,
                        item?.image,
                        helper.getView(R.id.imgOffer),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        "")
            } else {
                // The background is set only for a string Utils.isValidColor accepts, because
                // Color.parseColor throws IllegalArgumentException on unknown color strings.
                if (Utils.isValidColor(item?.backGroundColor))
                    card.setCardBackgroundColor(Color.parseColor(item?.backGroundColor))
                if (!item?.logo.isNullOrEmpty())
                    Utils.loadImage(mContext,
                        item?.logo,
                        helper.getView(R.id.imgBrandIcon),
                        false,
                        false,
                        -1,
                        false,
                        null,
                        "",
                        "")

                // Title and description are rendered as HTML, so markup sent by the server shows
                // as styled text.
                helper.setText(com.norvirex.bermudaCricket.R.id.tvTitle, Html.fromHtml(item?.title))
                helper.setText(R.id.btnPromoCode, item?.code)
                helper.setText(com.norvirex.bermudaCricket.R.id.tvDescription, Html.fromHtml(item?.description))
                helper.setText(R.id.btnMore, item?.buttonText)
                // Without these registrations the activity's onItemChildClick would never receive
                // taps on the two buttons.
                helper.addOnClickListener(R.id.btnPromoCode)
                helper.addOnClickListener(R.id.btnMore)
            }
        }
    }

}
