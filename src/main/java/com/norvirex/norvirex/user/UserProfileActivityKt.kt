/*
 * Shows and manages the signed-in player's own profile screen. It fetches the profile from the
 * API, fills the header, progress, pro membership, devices, scan tag, connections, stories and PIN
 * sections, and keeps the stored user in step with the response. Data flows from
 * loadPlayerProfile's callback into fields such as playerData, membershipJson and devices, and
 * later click handlers, the app bar listener and device removal read those fields back. Purchase
 * flows chain through the cached pricingPlan and goProContent fetches into openPaymentForPlan, and
 * its result under request code 561 starts a fresh profile load. onResume picks up a newly chosen
 * photo and profile-progress changes; onStop cancels tagged calls and onRestart repeats a profile
 * load that was still pending.
 */
package com.norvirex.norvirex.user

import android.Manifest
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Animatable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.core.common.text.span.CustomTypefaceSpan2
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.util.ProgressBarAnimation
import com.norvirex.android.widget.SpacingDecoration
import app.search.Analytics
import app.search.InsightsListener
import app.search.ProPlanListener
import app.core.main.database.PlayerTable
import app.core.main.database.TeamPlayerTable
import app.core.main.database.TeamTable
import app.insights.compare.AlertDialogFragment
import app.insights.compare.FilterDialogFragment
import app.insights.compare.ProPlanBottomSheet
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.barcode.ui.CancelMembershipDialog
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.request.ResendOtpRequest
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.badges.BadgesActivity
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.InsightsHistoryActivityKt
import com.norvirex.norvirex.insights.MakePaymentActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.ProDevicesAdapterKt
import com.norvirex.norvirex.insights.ProLandingScreenActivityKt
import com.norvirex.norvirex.insights.UserProfileConnectionsAdapter
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.login.SignUpActivity
import com.norvirex.norvirex.login.VerificationActivity
import com.norvirex.norvirex.model.Device
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GoProContent
import com.norvirex.norvirex.model.InsightPricingPlanPaymentKt
import com.norvirex.norvirex.model.PaymentDetails
import com.norvirex.norvirex.model.PaymentRequestDetails
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerData
import com.norvirex.norvirex.model.ProPlanItem
import com.norvirex.norvirex.model.StoryHome
import com.norvirex.norvirex.model.User
import com.norvirex.norvirex.notification.NotificationCategoriesActivityKt
import com.norvirex.norvirex.story.StoryAvatarAdapterKt
import com.norvirex.norvirex.story.StoryDetailActivityKt
import com.norvirex.norvirex.priteno.PlayerPriteNoActivityKt
import app.core.media.ImagePicker
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import net.glxn.qrgen.android.QRCode
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import java.io.File
import java.util.Locale

/**
 * Activity that also implements InsightsListener and ProPlanListener; onLogoutOptionSelected and
 * onProPlanSelected are the callbacks it receives through them. Most state lives in mutable fields
 * filled by asynchronous API callbacks, so handlers that read those fields, such as device removal
 * or the cancel popup, depend on a profile load having finished first.
 */
class UserProfileActivityKt : BaseActivity(), InsightsListener, ProPlanListener {
    /**
     * Set true once the camera permission is seen granted, either at check time or in the
     * permission result. Nothing here sets it back to false, and it alone decides whether the
     * image chooser opens after a permission request.
     */
    private var hasCameraPermission = false
    /**
     * Id sent with the profile request, the photo upload and the following/followers screens. It
     * comes from the "playerId" extra when present, otherwise from the stored user when logged in,
     * and stays 0 when neither applies.
     */
    private var playerId = 0
    /**
     * Rebuilt from the "data" object on each successful profile response; savePlayerPreferences
     * returns early while it is still null.
     */
    var playerData: PlayerData? = null
    /**
     * Player name styled with the title font by applyTitleFont; the app bar listener shows it only
     * when the bar is nearly collapsed.
     */
    private var titleSpan: SpannableString? = null
    /**
     * Snapshot of the stored user, refreshed at the start of every updateUserInfo call.
     */
    private var currentUser: User? = null
    /**
     * Profile completion in percent, 0 to 100, written by both the profile response and the
     * progress response. A value of 100 hides or collapses the progress layout; anything lower
     * keeps it shown.
     */
    var profileProgress = 0
    /**
     * Progress dialog shared by device removal, Go Pro content and subscription cancellation. Each
     * new call overwrites the reference, so hideProgress always acts on the dialog that was opened
     * last.
     */
    var progressDialog: Dialog? = null
        private set
    /**
     * Devices from the latest payment details. The remove-button handler indexes this list by
     * adapter position, so it has to be replaced together with the adapter, as both the load path
     * and the removal path do.
     */
    var devices: List<Device>? = null
    var devicesAdapter: ProDevicesAdapterKt? = null
    /**
     * The "my_pro_membership" object from the last profile response. The cancel-subscription click
     * reads its "cancel_popup" later, at tap time.
     */
    var membershipJson: JSONObject? = null
    /**
     * Cached plan list filled by either fetchPricingPlans or fetchProDrawerPlan. Once set,
     * fetchProDrawerPlan shows it without another request, whichever of the two methods filled it.
     */
    var pricingPlan: InsightPricingPlanPaymentKt? = null
    /**
     * Cached Go Pro content; when it is set, fetchGoProContent skips both the network call and the
     * follow-up pricing fetch.
     */
    var goProContent: GoProContent? = null
    /**
     * Request code for the combined storage and camera request. The share flow uses 102 instead,
     * which lets onRequestPermissionsResult tell the two apart.
     */
    private val permissionRequestCode = 1
    /**
     * Request code for the Go Pro and payment screens; a RESULT_OK returned under it reloads the
     * profile in onActivityResult.
     */
    val paymentRequestCode = 561
    /**
     * Path of the last photo handled by onResume. It is set to null just before the picker opens,
     * which marks the next picked path as a new upload. It starts as an empty string, so a path
     * left over from an earlier session is recorded but not uploaded.
     */
    private var userImagePath: String? = ""
    /**
     * Value of the "pro_from_tag" extra. When it equals "pro_from_tag", ignoring case, the
     * finished profile load scrolls to the Go Pro section.
     */
    var proFromTag = ""
        private set
    /**
     * Event tag set by the upgrade buttons before the plan sheet opens; openPaymentForPlan copies
     * it into the payment request.
     */
    var tagForEvent = ""
    /**
     * True from the start of loadPlayerProfile until its callback runs. onStop uses it to hide the
     * progress dialog, and onRestart uses it to start the load again.
     */
    private var profileLoadPending = false
    private var profileLoadDialog: Dialog? = null
    /**
     * Last item-touch listener added to the stories list. It is kept so that a later setupStories
     * call can remove it first, instead of stacking a second listener that would launch screens
     * twice.
     */
    private var storyClickListener: OnItemClickListener? = null
    /**
     * Last spacing decoration added to the connections list. It is removed before a new one is
     * added, so offsets do not add up over repeated loads.
     */
    private var connectionSpacing: SpacingDecoration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        setupToolbar()
        // When offline, the screen shows the no-internet layout with a retry that runs the profile
        // load. The click listeners below are wired in both cases.
        if (!AppUtils.isNetworkAvailable(this)) {
            showNoInternetView(
                com.norvirex.bermudaCricket.R.id.layoutNoInternet,
                com.norvirex.bermudaCricket.R.id.nestedScrollView,
                View.OnClickListener { loadPlayerProfile() }
            )
        } else {
            loadPlayerProfile()
        }
        setupClickListeners()
        // Nested scrolling is turned off so the connections list does not run its own nested
        // scrolling inside the enclosing scroll view.
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvConnections).isNestedScrollingEnabled = false
    }

    /**
     * Besides the toolbar, this resolves playerId and proFromTag from the intent, so it must run
     * before loadPlayerProfile, which reads playerId.
     */
    fun setupToolbar() {
        setSupportActionBar(findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f

        if (intent.hasExtra("playerId")) {
            playerId = intent.getIntExtra("playerId", 0)
        } else {
            // A logged-out user without the extra leaves playerId at 0. The stored user is
            // force-unwrapped only in the logged-in branch.
            if (!NorviRex.getApp().isUserLoggedOut) {
                val user = NorviRex.getApp().currentUser
                playerId = user!!.userId
            }
        }
        val collapsingToolbarLayout = findViewById<com.google.android.material.appbar.CollapsingToolbarLayout>(R.id.collapsingToolbar)
        // A single-space title keeps the expanded header blank; the app bar listener swaps in
        // titleSpan once the bar is nearly collapsed.
        collapsingToolbarLayout.title = " "
        showAppVersion()
        val rvDevices = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvDevices)
        rvDevices.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (intent.hasExtra("pro_from_tag")) {
            // A missing string value falls back to empty, so proFromTag never holds null.
            proFromTag = intent.extras?.getString("pro_from_tag") ?: ""
        }
        AppUtils.loadImage(this, "https://media.example/android_resources/badges_section_image.png", findViewById<android.widget.ImageView>(R.id.ivBadges), true, false, -1, false, null, "", "")
    }

    /**
     * Wires every button, row and list on the screen. Most handlers navigate first and then log
     * the tapped label to analytics inside try/catch, so a logging failure cannot block the
     * navigation. Several handlers read fields such as devices, playerId and membershipJson when
     * tapped, not when wired.
     */
    fun setupClickListeners() {
        // Drawables are added in code: the share icon at the start of its text, arrows at the end
        // of the other two.
        findViewById<android.widget.TextView>(R.id.tvShareScanTag).setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getVectorDrawable(R.drawable.share_green_18, this), null, null, null)
        findViewById<android.widget.TextView>(R.id.tvMyCricketProfile).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getVectorDrawable(R.drawable.ic_right_arrow_white, this), null)
        findViewById<android.widget.TextView>(R.id.tvNotiPref).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getVectorDrawable(R.drawable.ic_right_arrow_gray, this), null)

        findViewById<android.widget.TextView>(R.id.tvNotiPref).setOnClickListener {
            val intent = Intent(this, NotificationCategoriesActivityKt::class.java)
            startActivity(intent)
            AppUtils.openAnimation(this, true)

            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        findViewById<android.widget.TextView>(R.id.tvNotiPref).text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<android.widget.TextView>(R.id.tvEditProfile).setOnClickListener {
            val intent = Intent(this, EditUserProfileActivityKt::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        findViewById<android.widget.TextView>(R.id.tvEditProfile).text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Same destination and transition as the edit-profile link, without the analytics event.
        findViewById<android.widget.TextView>(R.id.tvCompletedProfile).setOnClickListener {
            val intent = Intent(this, EditUserProfileActivityKt::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        // Following and Followers open the same screen with position 6 and the playerId. They
        // differ only in connection_position, which is 0 here and 1 for Followers.
        findViewById<android.widget.LinearLayout>(R.id.lnrFollowing).setOnClickListener {
            val intent = Intent(this, PlayerProfileActivity::class.java)
            intent.putExtra("myProfile", true)
            intent.putExtra("position", 6)
            intent.putExtra("connection_position", 0)
            intent.putExtra("playerId", playerId)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            try {
                Analytics.getInstance(this).logEvent("my_profile_activity", "buttonName", "Following")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<android.widget.LinearLayout>(R.id.lnrFollowers).setOnClickListener {
            val intent = Intent(this, PlayerProfileActivity::class.java)
            intent.putExtra("myProfile", true)
            intent.putExtra("position", 6)
            intent.putExtra("connection_position", 1)
            intent.putExtra("playerId", playerId)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            try {
                Analytics.getInstance(this).logEvent("my_profile_activity", "buttonName", "Followers")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The button and the text link both open the player profile in "myProfile" mode, with no
        // position extras.
        findViewById<com.norvirex.android.view.Button>(R.id.btnGotoMyCricketProfile).setOnClickListener {
            val intent = Intent(this, PlayerProfileActivity::class.java)
            intent.putExtra("myProfile", true)
            intent.putExtra("playerId", playerId)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        findViewById<com.norvirex.android.view.Button>(R.id.btnGotoMyCricketProfile).text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<android.widget.TextView>(R.id.tvMyCricketProfile).setOnClickListener {
            val intent = Intent(this, PlayerProfileActivity::class.java)
            intent.putExtra("myProfile", true)
            intent.putExtra("playerId", playerId)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        findViewById<android.widget.TextView>(R.id.tvMyCricketProfile).text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The empty-state image, the Add Friends button, the connection row and any list item all
        // open the connections screen with "isFromSource" set to "My Profile".
        findViewById<android.widget.ImageView>(R.id.ivNoConnections).setOnClickListener {
            val intent = Intent(this, ConnectionsActivityKt::class.java)
            intent.putExtra("isFromSource", "My Profile")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        findViewById<com.norvirex.android.view.Button>(R.id.tvAddFriends).text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<com.norvirex.android.view.Button>(R.id.tvAddFriends).setOnClickListener {
            val intent = Intent(this, ConnectionsActivityKt::class.java)
            intent.putExtra("isFromSource", "My Profile")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        findViewById<com.norvirex.android.view.Button>(R.id.tvAddFriends).text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<android.widget.RelativeLayout>(R.id.rltConnection).setOnClickListener {
            val intent = Intent(this, ConnectionsActivityKt::class.java)
            intent.putExtra("isFromSource", "My Profile")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        findViewById<com.norvirex.android.view.Button>(R.id.tvAddFriends).text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Item touch listener on the connections list; a tap on any item opens the full
        // connections screen, not the tapped player.
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvConnections).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val intent = Intent(this@UserProfileActivityKt, ConnectionsActivityKt::class.java)
                intent.putExtra("isFromSource", "My Profile")
                startActivity(intent)
                overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
                try {
                    Analytics.getInstance(this@UserProfileActivityKt)
                        .logEvent(
                            "my_profile_activity",
                            "buttonName",
                            findViewById<com.norvirex.android.view.Button>(R.id.tvAddFriends).text.toString()
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        // Started for result under paymentRequestCode, so a successful purchase reloads the
        // profile. The tag "PLAYER_PROFILE_BECOME_A_PRO" separates this entry point from
        // btnGoPro's.
        findViewById<com.norvirex.android.view.Button>(R.id.btnBecomePro).setOnClickListener {
            val intent = Intent(this, GoProActivityKt::class.java)
            intent.putExtra("pro_from_tag", "PLAYER_PROFILE_BECOME_A_PRO")
            intent.putExtra("isProFromType", "player")
            intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
            startActivityForResult(intent, paymentRequestCode)
            AppUtils.openAnimation(this, true)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        findViewById<com.norvirex.android.view.Button>(R.id.btnBecomePro).text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<com.norvirex.android.view.Button>(R.id.btnGoPro).setOnClickListener {
            val intent = Intent(this, GoProActivityKt::class.java)
            intent.putExtra("pro_from_tag", "PLAYER_PROFILE_GO_PRO")
            intent.putExtra("isProFromType", "player")
            intent.putExtra("isProFromTypeId", NorviRex.getApp().currentUser.userId)
            startActivityForResult(intent, paymentRequestCode)

            AppUtils.openAnimation(this, true)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        findViewById<com.norvirex.android.view.Button>(R.id.btnGoPro).text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Insights open only when the stored user exists and its isValidDevice is 1.
        // removeRegisteredDevice sets that flag to 1 after a successful removal.
        findViewById<com.norvirex.android.view.Button>(R.id.btnMyInsights).setOnClickListener {
            val user = NorviRex.getApp().currentUser
            if (user != null && user.isValidDevice == 1) {
                val intent = Intent(this, PlayerInsighsActivity::class.java)
                intent.putExtra("pro_from_tag", UserProfileActivityKt::class.java.simpleName)
                intent.putExtra("playerId", user.userId)
                startActivity(intent)

                AppUtils.openAnimation(this, true)
                try {
                    Analytics.getInstance(this)
                        .logEvent(
                            "my_profile_activity",
                            "buttonName",
                            findViewById<com.norvirex.android.view.Button>(R.id.btnMyInsights).text.toString()
                        )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else if (!isFinishing) {
                val df = AlertDialogFragment.newInstance()
                df.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                df.isCancelable = true
                df.show(supportFragmentManager, "fragment_alert")
            }
        }

        findViewById<android.widget.TextView>(R.id.btnHistory).setOnClickListener {
            val intent = Intent(this, InsightsHistoryActivityKt::class.java)
            startActivity(intent)
            AppUtils.openAnimation(this, true)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        findViewById<android.widget.TextView>(R.id.btnHistory).text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<android.widget.TextView>(R.id.btnClaimTShirt).setOnClickListener {
            val intent = Intent(this, ClaimTShirtActivityKt::class.java)
            startActivity(intent)
            AppUtils.openAnimation(this, true)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        findViewById<android.widget.TextView>(R.id.btnClaimTShirt).text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Both upgrade buttons set their own event tag before fetching plans, because the tag is
        // read only later, when a plan is chosen and openPaymentForPlan runs.
        findViewById<com.norvirex.android.view.Button>(R.id.tvProCardUpgrade).setOnClickListener {
            tagForEvent = "MY_PROFILE_UPGRADE"
            fetchProDrawerPlan()
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        findViewById<com.norvirex.android.view.Button>(R.id.tvProCardUpgrade).text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<com.norvirex.android.view.Button>(R.id.btnTopUpgrade).setOnClickListener {
            tagForEvent = "GENERAL_PROFILE_UPGRADE"
            fetchProDrawerPlan()
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        findViewById<com.norvirex.android.view.Button>(R.id.tvProCardUpgrade).text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<com.norvirex.android.view.Button>(R.id.btnUpgrade).setOnClickListener { }

        // The full-screen tag image, the "tap to view" text and the QR card all open the scan tag
        // viewer for type "player" with a zoom transition.
        findViewById<com.norvirex.android.view.SquaredImageView>(R.id.ivFullScreenTag).setOnClickListener {
            val intent = Intent(this, ViewScanTagActivityKt::class.java)
            intent.putExtra("barcodeScanType", "player")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        "Scan Tag"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<android.widget.TextView>(R.id.tvTapToView).setOnClickListener {
            val intent = Intent(this, ViewScanTagActivityKt::class.java)
            intent.putExtra("barcodeScanType", "player")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        "Scan Tag"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<android.widget.RelativeLayout>(R.id.cardQrCode).setOnClickListener {
            val intent = Intent(this, ViewScanTagActivityKt::class.java)
            intent.putExtra("barcodeScanType", "player")
            startActivity(intent)
            overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        "Scan Tag"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Clearing userImagePath before picking tells onResume that the next path the picker
        // stores is a new photo to upload.
        findViewById<android.widget.ImageView>(R.id.ivCamera).setOnClickListener {
            userImagePath = null
            checkPermissionsThenOpenImage()
        }

        findViewById<com.norvirex.android.view.CircleImageView>(R.id.imgPlayer).setOnClickListener {
            userImagePath = null
            checkPermissionsThenOpenImage()
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        "Update Profile Photo"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<com.norvirex.android.view.Button>(R.id.btnSetPin).setOnClickListener {
            // A logged-in user without a PIN goes to set one. Everyone else gets the reset
            // confirmation, which opens only when a user is stored.
            if (!NorviRex.getApp().isUserLoggedOut &&
                !PrefsHelper.getPrefsHelper(this, AppConstants.PREF_NAME_LOGIN)!!
                    .getPref("pref_is_set_pin", false)
            ) {
                openSetPin()
            } else {
                showResetPinConfirmDialog()
            }
        }

        // On API 23 and above, sharing needs write permission; checkShareStoragePermission either
        // shares at once or asks first.
        findViewById<android.widget.TextView>(R.id.tvShareScanTag).setOnClickListener {
            checkShareStoragePermission()
        }

        // Offers two choices in list order: index 0 logs out of this device and index 1 out of all
        // devices, which is how onLogoutOptionSelected reads the position. selectedFilter 0
        // preselects the first choice.
        findViewById<android.widget.TextView>(R.id.tvLogout).setOnClickListener {
            val filterList = ArrayList<FilterModel>()

            filterList.add(FilterModel(getString(R.string.logout_from_this_device), true))
            filterList.add(FilterModel(getString(R.string.logout_from_all_devices), false))

            val factory = FilterDialogFragment.newInstance()
            factory.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.logout_title))
            bundle.putString("filterType", "")
            bundle.putString("filterExtraNote", getString(R.string.info_logout_msg))
            bundle.putParcelableArrayList("filter_data", filterList)
            bundle.putInt("selectedFilter", 0)
            factory.arguments = bundle
            factory.isCancelable = true
            factory.show(supportFragmentManager, "fragment_alert")
        }

        // Only the dialog's action button runs clearAppData; other buttons just close the alert.
        findViewById<android.widget.TextView>(R.id.tvClearData).setOnClickListener {
            val onClickListener = View.OnClickListener { view ->
                if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                    clearAppData()
                }
            }

            AppUtils.showAlertDialog(
                this,
                getString(R.string.clear_data_title),
                getString(R.string.clear_data_msg),
                "",
                true,
                3,
                getString(R.string.btn_warning),
                getString(R.string.btn_cancel),
                onClickListener,
                false
            )
        }

        // A child click on a device row's remove button asks for confirmation with that row's
        // trackerId; plain row taps do nothing.
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvDevices).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                // position indexes devices directly. This holds because the adapter is always
                // built from the same list that is assigned to devices.
                if (view!!.id == R.id.btnRemove) {
                    confirmRemoveDevice(devices!![position].trackerId!!)
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }
        })
        // Renew fetches Go Pro content in English, which in turn fetches pricing plans when the
        // content is not yet cached.
        findViewById<com.norvirex.android.view.Button>(R.id.btnRenew).setOnClickListener {
            fetchGoProContent("en")
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "my_profile_activity",
                        "buttonName",
                        findViewById<com.norvirex.android.view.Button>(R.id.btnRenew).text.toString()
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<android.widget.LinearLayout>(R.id.lnrBadges).setOnClickListener {
            val intent = Intent(this, BadgesActivity::class.java)
            startActivity(intent)
            AppUtils.openAnimation(this, true)
        }

        findViewById<com.norvirex.android.view.Button>(R.id.btnAllBadges).setOnClickListener {
            val intent = Intent(this, BadgesActivity::class.java)
            startActivity(intent)
            AppUtils.openAnimation(this, true)
        }

        findViewById<com.norvirex.android.view.Button>(R.id.btnProLanding).setOnClickListener {
            val intent = Intent(this, ProLandingScreenActivityKt::class.java)
            startActivity(intent)
            AppUtils.openAnimation(this, true)
        }
    }

    /**
     * Confirmation before a PIN reset; it returns without a dialog when no user is stored. It
     * shows the phone number with country code for isPrimaryLogin 0 and the email otherwise, and
     * only Send Code goes on to resendOtp.
     */
    private fun showResetPinConfirmDialog() {
        val user = NorviRex.getApp().currentUser ?: return
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_confirm_contact)
        val txtPhone = dialog.findViewById<View>(R.id.txt_phone) as com.norvirex.android.view.TextView
        val txtMessage = dialog.findViewById<View>(R.id.txt_mesg) as com.norvirex.android.view.TextView
        if (user.isPrimaryLogin == 0) {
            txtPhone.text = getString(R.string.phone_number_with_country_code, user.countryCode, user.mobile)
            txtMessage.text = getString(R.string.rest_pin_confirm_msg)
        } else {
            txtPhone.text = user.email
            txtMessage.text = getString(R.string.rest_pin_confirm_msg_email)
        }
        val btnCancel = dialog.findViewById<View>(R.id.dialog_txt_edit) as com.norvirex.android.view.TextView
        btnCancel.text = getString(R.string.btn_cancel)
        btnCancel.setOnClickListener { dialog.dismiss() }
        val btnSendCode = dialog.findViewById<View>(R.id.dialog_txt_yes) as com.norvirex.android.view.TextView
        btnSendCode.text = getString(R.string.btn_send_code)
        btnSendCode.setOnClickListener {
            dialog.dismiss()
            resendOtp(user)
        }
        dialog.show()
    }

    /**
     * Sends the reset OTP to mobile or to email, based on isPrimaryLogin, then opens the
     * verification screen in reset mode. The caller passes a non-null user, which the force unwrap
     * relies on.
     */
    private fun resendOtp(user: User?) {
        val call: Call<JsonObject> = if (user!!.isPrimaryLogin == 0) {
            val request = ResendOtpRequest(user.mobile, user.countryCode)
            NorviRex.apiClient.resendOtp(AppUtils.udid(this), request)
        } else {
            // The email path passes null for the mobile number and adds the email.
            val request = ResendOtpRequest(null, user.countryCode, user.email)
            NorviRex.apiClient.resendOtpEmail(AppUtils.udid(this), request)
        }
        ApiClient.enqueue(
            "resend_otp",
            call,
            object : ApiCallback {
                override fun onApiResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    // On error the message is shown and the verification screen is not opened.
                    if (errorResponse != null) {
                        Logger.d("ERROR $errorResponse")
                        FeatureUtils.showErrorMessage(
                            this@UserProfileActivityKt,
                            errorResponse.message
                        )
                        return
                    }
                    Logger.d("otp response received")
                    val data = baseResponse!!.data as JsonObject
                    val message = data.get("message").asString
                    val intent = Intent(this@UserProfileActivityKt, VerificationActivity::class.java)
                    intent.putExtra("extra_is_reset_flow", true)
                    // Looks for a five-digit run in the server message through AppUtils.findMatch.
                    // Only when a match comes back is it passed on as "otp_from_api_response";
                    // otherwise the screen opens without that extra.
                    val otp = AppUtils.findMatch(message, "\\d{5}")
                    if (otp != null) {
                        intent.putExtra("otp_from_api_response", otp)
                    }
                    startActivity(intent)
                }
            }
        )
    }

    /**
     * Shows the styled name as the collapsed title once the app bar is within one toolbar height
     * of full collapse, and a blank title otherwise. Example: a totalScrollRange of 600 px and a
     * toolbar height of 150 px give a threshold of -450; an offset of -500 shows the title and
     * -300 blanks it.
     */
    private fun setupAppBarListener() {
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                val scrollRange = -appBarLayout.totalScrollRange
                if (verticalOffset <= scrollRange + findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).height) {
                    val collapsingToolbar =
                        findViewById<com.google.android.material.appbar.CollapsingToolbarLayout>(R.id.collapsingToolbar)
                    collapsingToolbar.title = titleSpan
                    // The typeface is created from assets again on every offset callback that
                    // passes the threshold.
                    val font = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    findViewById<com.google.android.material.appbar.CollapsingToolbarLayout>(R.id.collapsingToolbar).setCollapsedTitleTypeface(font)
                } else {
                    findViewById<com.google.android.material.appbar.CollapsingToolbarLayout>(R.id.collapsingToolbar).title = " "
                }
            }
        )
    }

    /**
     * Copies playing role, batting hand, bowling style and date of birth from playerData into
     * analytics user properties. It does nothing before the first successful profile load.
     */
    private fun savePlayerPreferences() {
        if (playerData == null) return
        try {
            Analytics.getInstance(this).setUserProperty(
                "PLAYING_ROLE",
                playerData!!.playingRole
            )
            Analytics.getInstance(this).setUserProperty(
                "BATTING_STYLE",
                playerData!!.battingHand
            )
            Analytics.getInstance(this).setUserProperty(
                "BOWLING_STYLE",
                playerData!!.bowlingStyle
            )
            Analytics.getInstance(this).setUserProperty(
                "DATE_OF_BIRTH",
                playerData!!.dob
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * The span covers the whole string, so every character uses the title font; titleSpan keeps
     * the result for the app bar listener.
     */
    private fun applyTitleFont(title: String) {
        titleSpan = SpannableString(title)
        val font = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
        titleSpan!!.setSpan(font, 0, titleSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Clears the stored picked-image path before opening the picker, so onResume sees a non-empty
     * path only when the picker has stored a new one.
     */
    fun openImageChooser() {
        val pref = PrefsHelper.getPrefsHelper(this, AppConstants.PREF_FILE_NAME)
        pref!!.addPref(AppConstants.PREF_SELECTED_GALLERY_IMAGE, "")
        ImagePicker.getInstance().pickImage(this)
    }

    /**
     * Only a RESULT_OK from a screen started with paymentRequestCode reloads the profile; other
     * results are left to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == paymentRequestCode) {
            loadPlayerProfile()
        }
    }

    /**
     * Fetches the profile for playerId and fills almost every section of the screen from it. It
     * marks the load as pending and keeps the dialog in profileLoadDialog, so onStop and onRestart
     * can handle an interrupted load. The response holds separate objects for profile data,
     * cricket profile, pro membership, scan tag, connections, stories and PIN info, applied in
     * turn. An exception stops the remaining steps, but the dialog is still hidden and the app bar
     * listener still added.
     */
    private fun loadPlayerProfile() {
        val dialog = AppUtils.showProgress(this, true)
        profileLoadDialog = dialog
        profileLoadPending = true
        val call = NorviRex.apiClient.getPlayerProfile(
            AppUtils.udid(this),
            NorviRex.getApp().accessToken2,
            playerId
        )
        ApiClient.enqueue(
            "get_player_profile",
            call,
            object : ApiCallback {
                override fun onApiResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    // Cleared first, so every response path, error or not, ends the pending state.
                    profileLoadPending = false
                    if (errorResponse != null) {
                        AppUtils.hideProgress(dialog)
                        Logger.d("err $errorResponse")
                        FeatureUtils.showErrorMessage(
                            this@UserProfileActivityKt,
                            errorResponse.message
                        )
                    } else {
                        // Data that is not a JSON object is treated like an error, with a generic
                        // retry message.
                        val jsonElement = baseResponse!!.data as? JsonObject
                        if (jsonElement == null) {
                            AppUtils.hideProgress(dialog)
                            FeatureUtils.showErrorMessage(this@UserProfileActivityKt, "Please try again.")
                            return
                        }
                        try {
                            val obj = JSONObject(jsonElement.toString())
                            Logger.d("getPlayerProfileApi $obj")
                            // "my_profile_data" holds the player "data" object as well as flags
                            // such as is_trial_pro and is_profile_lock, which are read below.
                            val mobj = obj.optJSONObject("my_profile_data")

                            val playerJson = mobj.optJSONObject("data")
                            // A new PlayerData is built each time; missing keys become empty
                            // strings or 0 through the opt getters.
                            playerData = PlayerData()
                            playerData!!.playerId = playerJson.optString("player_id")
                            playerData!!.name = playerJson.optString("name")
                            playerData!!.dob = playerJson.optString("dob")
                            playerData!!.profilePhoto = playerJson.optString("profile_photo")
                            playerData!!.playerSkill = playerJson.optString("player_skill")
                            playerData!!.cityName = playerJson.optString("city_name")
                            playerData!!.battingHand = playerJson.optString("batting_hand")
                            playerData!!.playingRole = playerJson.optString("playing_role")
                            playerData!!.bowlingTypeCode = playerJson.optString("bowling_type_code")
                            playerData!!.bowlingStyle = playerJson.optString("bowling_style")
                            playerData!!.countryId = playerJson.optString("country_code")
                            playerData!!.playingRoleId = playerJson.optInt("playing_role_id")
                            playerData!!.bowlingTypeId = playerJson.optInt("bowling_type_id")
                            playerData!!.age = playerJson.optString("age")
                            playerData!!.gender = playerJson.optInt("gender")
                            playerData!!.isPrimaryLogin = playerJson.optInt("is_primary_login")

                            setTitle(playerData!!.name)
                            profileProgress = playerJson.optInt("progress")
                            val isTrialPro = mobj.optInt("is_trial_pro")

                            // A locked profile hides both edit entry points; any other value shows
                            // them.
                            if (mobj.optInt("is_profile_lock") == 1) {
                                findViewById<android.widget.TextView>(R.id.tvEditProfile).visibility =
                                    View.GONE
                                findViewById<android.widget.TextView>(R.id.tvCompletedProfile).visibility =
                                    View.GONE
                            } else {
                                findViewById<android.widget.TextView>(R.id.tvEditProfile).visibility =
                                    View.VISIBLE
                                findViewById<android.widget.TextView>(R.id.tvCompletedProfile).visibility =
                                    View.VISIBLE
                            }

                            // At exactly 100 the progress layout is hidden at once; any other
                            // value animates through updateProgressBar.
                            if (profileProgress == 100) {
                                findViewById<android.widget.LinearLayout>(R.id.layProgress).visibility =
                                    View.GONE
                            } else {
                                updateProgressBar()
                            }

                            findViewById<android.widget.TextView>(R.id.tvFollowingCount).text =
                                playerJson.optInt("following_count").toString()
                            findViewById<android.widget.TextView>(R.id.tvFollowersCount).text =
                                playerJson.optInt("follower_count").toString()
                            findViewById<android.widget.TextView>(R.id.tvProfileViews).text =
                                playerJson.optInt("total_views").toString()
                            findViewById<android.widget.TextView>(R.id.tvPlayerName).text =
                                playerData!!.name
                            findViewById<android.widget.TextView>(R.id.tvLocation).text =
                                playerData!!.cityName
                            // Server dates in yyyy-MM-dd'T'HH:mm:ss form are shown in dd-MMM-yyyy
                            // form after "Since ".
                            findViewById<android.widget.TextView>(R.id.tvSinceDate).text =
                                "Since " + AppUtils.changeDateFormat(
                                    playerJson.optString("created_date"),
                                    "yyyy-MM-dd'T'HH:mm:ss",
                                    "dd-MMM-yyyy"
                                )
                            applyTitleFont(playerData!!.name)
                            // An empty photo falls back to the placeholder. Otherwise the URL
                            // loads with the same trailing arguments, "m" and "user_profile/",
                            // that updateUserInfo uses for the scan-tag avatar.
                            if (AppUtils.isEmptyString(playerData!!.profilePhoto)) {
                                findViewById<com.norvirex.android.view.CircleImageView>(R.id.imgPlayer).setImageResource(
                                    R.drawable.ic_placeholder_player
                                )
                            } else {
                                AppUtils.loadImage(
                                    this@UserProfileActivityKt,
                                    playerData!!.profilePhoto,
                                    findViewById<com.norvirex.android.view.CircleImageView>(
                                        R.id.imgPlayer
                                    ),
                                    false,
                                    false,
                                    -1,
                                    false,
                                    null,
                                    "m",
                                    "user_profile/"
                                )
                            }

                            // The pro badge follows is_pro from the response: 1 shows it, anything
                            // else hides it.
                            if (playerJson.optInt("is_pro") == 1) {
                                findViewById<android.widget.ImageView>(R.id.ivProTag).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<android.widget.ImageView>(R.id.ivProTag).visibility =
                                    View.GONE
                            }
                            // The association tag is shown only when non-empty, and its text is
                            // cleared when hidden so an earlier value does not stay.
                            if (!AppUtils.isEmptyString(playerJson.optString("association_tag"))) {
                                findViewById<android.widget.TextView>(R.id.tvAssociationTag)
                                    .apply {
                                        visibility = View.VISIBLE
                                        text = playerJson.optString("association_tag")
                                    }
                            } else {
                                findViewById<android.widget.TextView>(R.id.tvAssociationTag)
                                    .apply {
                                        visibility = View.GONE
                                        text = ""
                                    }
                            }

                            // Only for a logged-in, stored user: the response is written into that
                            // user and the detail fields are refreshed from it. This also sets the
                            // user's isPro, which the pro check below reads.
                            if (!NorviRex.getApp().isUserLoggedOut && NorviRex.getApp().currentUser != null) {
                                Analytics.getInstance(this@UserProfileActivityKt).logEvent(
                                    "Users_Viewing_Own_Profile"
                                )
                                updateUserFromPlayerData(playerData, playerJson)
                                updateUserInfo()
                            }

                            val mobjMyCricketProfile = obj.optJSONObject("my_cricket_profile")
                            findViewById<android.widget.TextView>(R.id.tvMyCricketProfileDesc)
                                .text =
                                mobjMyCricketProfile.optString("description")
                            findViewById<com.norvirex.android.view.Button>(R.id.btnGotoMyCricketProfile).text =
                                mobjMyCricketProfile.optString("footer_button_1_text")

                            // Kept in a field because the cancel-subscription click reads it
                            // later.
                            membershipJson = obj.optJSONObject("my_pro_membership")

                            findViewById<android.widget.TextView>(R.id.tvGoProCardTitle).text =
                                membershipJson?.optString("title")

                            findViewById<android.widget.TextView>(R.id.tvProLandingCardTitle).text =
                                membershipJson?.optString("title")

                            // With more than one price entry, the first two are shown as amount
                            // plus "/unit". Otherwise the "or" text and the second slot are
                            // hidden, and the flat "price" string fills the first slot.
                            val priceList = membershipJson?.optJSONArray("prices")
                            if (priceList != null && priceList.length() > 1) {
                                findViewById<android.widget.TextView>(R.id.tvGoProCardPrice1).text =
                                    priceList.optJSONObject(0).optString("amount")
                                findViewById<android.widget.TextView>(R.id.tvGoProCardUnit1).text =
                                    "/" + priceList.optJSONObject(0).optString("unit")
                                findViewById<android.widget.TextView>(R.id.tvGoProCardPrice2).text =
                                    priceList.optJSONObject(1).optString("amount")
                                findViewById<android.widget.TextView>(R.id.tvGoProCardUnit2)
                                    .text = "/" + priceList
                                    .optJSONObject(1)
                                    .optString("unit")
                            } else {
                                findViewById<android.widget.TextView>(R.id.tvOr).visibility =
                                    View.GONE
                                findViewById<android.widget.TextView>(R.id.tvGoProCardPrice2).visibility =
                                    View.GONE
                                findViewById<android.widget.TextView>(R.id.tvGoProCardUnit2).visibility =
                                    View.GONE
                                findViewById<android.widget.TextView>(R.id.tvGoProCardPrice1).text =
                                    membershipJson?.optString("price")
                            }
                            findViewById<android.widget.TextView>(R.id.tvProCardDescription)
                                .text =
                                membershipJson?.optString("description")
                            // The same description is shown as plain text in one view and parsed
                            // as HTML in the other.
                            findViewById<android.widget.TextView>(R.id.tvProDesc).text =
                                Html.fromHtml(membershipJson?.optString("description"))

                            // The color is checked first because Color.parseColor throws on a
                            // string it cannot read. An invalid value leaves both backgrounds as
                            // they were.
                            if (AppUtils.isValidColor(playerJson.optString("pro_screen_color"))) {
                                findViewById<android.widget.LinearLayout>(R.id.lnrProLanding)
                                    .setBackgroundColor(
                                        Color.parseColor(playerJson.optString("pro_screen_color"))
                                    )
                                findViewById<android.widget.LinearLayout>(R.id.rltGoPro)
                                    .setBackgroundColor(
                                        Color.parseColor(playerJson.optString("pro_screen_color"))
                                    )
                            }

                            // A "monthly" plan type, in any case, gets the red line with dark text
                            // and buttons. Every other plan type, including an empty one, gets the
                            // orange style with white text.
                            val proPlanType = playerJson.optString("pro_plan_type")
                            if (proPlanType.lowercase(Locale.getDefault()) == "monthly") {
                                findViewById<android.widget.LinearLayout>(R.id.lnrProLine).setBackgroundColor(
                                    ContextCompat.getColor(this@UserProfileActivityKt, R.color.red_link)
                                )
                                findViewById<com.norvirex.android.view.Button>(R.id.btnProLanding).setTextColor(
                                    ContextCompat.getColor(this@UserProfileActivityKt, R.color.white)
                                )
                                findViewById<com.norvirex.android.view.Button>(R.id.btnProLanding)
                                    .setBackgroundResource(R.drawable.ripple_btn_dark_corner)
                                findViewById<com.norvirex.android.view.Button>(R.id.tvProCardUpgrade).setTextColor(
                                    ContextCompat.getColor(this@UserProfileActivityKt, R.color.dark_bold_text)
                                )

                                findViewById<com.norvirex.android.view.Button>(R.id.tvProCardUpgrade)
                                    .setBackgroundResource(R.drawable.ripple_btn_border_14212a_corner)

                                findViewById<android.widget.TextView>(R.id.tvGoProCardTitle).setTextColor(
                                    ContextCompat.getColor(this@UserProfileActivityKt, R.color.dark_bold_text)
                                )
                                findViewById<android.widget.TextView>(R.id.tvProLandingCardTitle).setTextColor(
                                    ContextCompat.getColor(this@UserProfileActivityKt, R.color.dark_bold_text)
                                )
                                findViewById<android.widget.TextView>(R.id.tvProDesc).setTextColor(
                                    ContextCompat.getColor(this@UserProfileActivityKt, R.color.dark_bold_text)
                                )
                            } else {
                                findViewById<android.widget.LinearLayout>(R.id.lnrProLine).setBackgroundColor(
                                    ContextCompat.getColor(this@UserProfileActivityKt, R.color.ball_four)
                                )
                                findViewById<com.norvirex.android.view.Button>(R.id.btnProLanding).setTextColor(
                                    ContextCompat.getColor(this@UserProfileActivityKt, R.color.dark_bold_text)
                                )
                                findViewById<com.norvirex.android.view.Button>(R.id.btnProLanding)
                                    .setBackgroundResource(R.drawable.ripple_btn_orange)
                                findViewById<com.norvirex.android.view.Button>(R.id.tvProCardUpgrade).setTextColor(
                                    ContextCompat.getColor(this@UserProfileActivityKt, R.color.white)
                                )
                                findViewById<com.norvirex.android.view.Button>(R.id.tvProCardUpgrade)
                                    .setBackgroundResource(R.drawable.round_border_white_trans_bg)
                                findViewById<android.widget.TextView>(R.id.tvGoProCardTitle).setTextColor(
                                    ContextCompat.getColor(this@UserProfileActivityKt, R.color.white)
                                )
                                findViewById<android.widget.TextView>(R.id.tvProLandingCardTitle).setTextColor(
                                    ContextCompat.getColor(this@UserProfileActivityKt, R.color.white)
                                )
                                findViewById<android.widget.TextView>(R.id.tvProDesc).setTextColor(
                                    ContextCompat.getColor(this@UserProfileActivityKt, R.color.white)
                                )
                            }
                            // The pro layout is shown only for a stored user with isPro 1 who is
                            // not on trial; trial users and non-pro users get the Become Pro card
                            // instead.
                            if (NorviRex.getApp().currentUser != null &&
                                NorviRex.getApp().currentUser.isPro == 1 && isTrialPro == 0
                            ) {
                                findViewById<android.widget.LinearLayout>(R.id.rltGoPro).visibility =
                                    View.GONE
                                findViewById<androidx.cardview.widget.CardView>(R.id.cardBecomePro).visibility =
                                    View.GONE

                                findViewById<android.widget.LinearLayout>(R.id.lnrProButtons).visibility =
                                    View.VISIBLE

                                findViewById<android.widget.TextView>(R.id.btnHistory).visibility =
                                    View.VISIBLE
                                findViewById<android.widget.LinearLayout>(R.id.layGoProCardPrice).visibility =
                                    View.GONE

                                findViewById<android.widget.ImageView>(R.id.imgDivider).visibility =
                                    View.VISIBLE

                                findViewById<android.widget.LinearLayout>(R.id.lnrProLanding).visibility =
                                    if ("1".equals("0", ignoreCase = true)) View.VISIBLE else View.GONE

                                findViewById<android.widget.TextView>(R.id.tvActiveDevices).visibility =
                                    View.VISIBLE
                                findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvDevices).visibility =
                                    View.VISIBLE

                                findViewById<android.widget.TextView>(R.id.tvDeviceNote).visibility =
                                    View.VISIBLE

                                findViewById<android.widget.TextView>(R.id.tvProCardDescription).visibility =
                                    View.VISIBLE

                                // The plan "data" object is parsed into PaymentDetails for its
                                // device list, device note and renew flag. The raw JSON is still
                                // read below for the billing, date, upgrade and T-shirt flags.
                                val planData =
                                    membershipJson?.optJSONObject("data")
                                val paymentDetails =
                                    Gson().fromJson(
                                        planData.toString(),
                                        PaymentDetails::class.java
                                    )
                                devices = paymentDetails!!.devices

                                if (planData != null) {
                                    // The billing date and cancel option appear only for an active
                                    // subscription, meaning is_cancel is 0 and is_subscribe is 1.
                                    if (planData.optInt("is_cancel") == 0 && planData.optInt("is_subscribe") == 1) {
                                        findViewById<android.widget.LinearLayout>(R.id.layBilling).visibility =
                                            View.VISIBLE
                                        findViewById<android.widget.TextView>(R.id.tvBillingDate).text =
                                            getString(
                                                R.string.billing_date,
                                                AppUtils.changeDateFormat(
                                                    planData.optString("plan_expiry_date"),
                                                    "yyyy-MM-dd'T'HH:mm:ss",
                                                    "dd/MM/yyyy"
                                                )
                                            )
                                        findViewById<android.widget.TextView>(R.id.btnCancelSubscription).setOnClickListener {
                                            val cancelMembershipDialog = CancelMembershipDialog.newInstance()
                                            cancelMembershipDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                                            val b = Bundle()
                                            // The cancel popup content is passed as a JSON string,
                                            // read from membershipJson when the button is tapped.
                                            b.putString("extra_popup_data", membershipJson?.optJSONObject("cancel_popup").toString())
                                            cancelMembershipDialog.arguments = b
                                            cancelMembershipDialog.isCancelable = true
                                            cancelMembershipDialog.show(supportFragmentManager, "fragment_alert")
                                        }
                                    } else {
                                        findViewById<android.widget.LinearLayout>(R.id.layBilling).visibility =
                                            View.GONE
                                    }
                                    // The dates row is shown only when both keys exist; both
                                    // values are reformatted to dd/MM/yyyy.
                                    if (planData.has("plan_activated_date") && planData.has("plan_expiry_date")) {
                                        findViewById<android.widget.LinearLayout>(R.id.lnrProDateDetails).visibility =
                                            View.VISIBLE
                                        findViewById<android.widget.TextView>(R.id.tvActivatedDate).text =
                                            AppUtils.changeDateFormat(
                                                planData.optString("plan_activated_date"),
                                                "yyyy-MM-dd'T'HH:mm:ss",
                                                "dd/MM/yyyy"
                                            )
                                        findViewById<android.widget.TextView>(R.id.tvExpiryDate).text =
                                            AppUtils.changeDateFormat(
                                                planData.optString("plan_expiry_date"),
                                                "yyyy-MM-dd'T'HH:mm:ss",
                                                "dd/MM/yyyy"
                                            )
                                    } else {
                                        findViewById<android.widget.LinearLayout>(R.id.lnrProDateDetails).visibility =
                                            View.GONE
                                    }

                                    // Upgrade shows when the server allows it and the plan is not
                                    // a live subscription. Example: is_display_upgrade 1,
                                    // is_subscribe 1 and is_cancel 0 hide it, while the same
                                    // values with is_cancel 1, or with is_subscribe 0, show it.
                                    // The top upgrade button also needs isInsightsEnabled.
                                    if ((
                                        planData.optInt("is_display_upgrade") == 1 &&
                                            (
                                                planData.optInt("is_subscribe") == 0 ||
                                                    planData.optInt("is_cancel") == 1
                                                )
                                        )
                                    ) {
                                        findViewById<androidx.cardview.widget.CardView>(R.id.cardUpgrade).visibility =
                                            View.VISIBLE
                                        findViewById<com.norvirex.android.view.Button>(R.id.tvProCardUpgrade).visibility =
                                            View.VISIBLE
                                        findViewById<com.norvirex.android.view.Button>(R.id.btnTopUpgrade).visibility =
                                            if (isInsightsEnabled()) View.VISIBLE else View.GONE
                                        // The upgrade card button takes its label from
                                        // "upgrade_button_text".
                                        findViewById<com.norvirex.android.view.Button>(R.id.btnUpgrade).text = planData.optString("upgrade_button_text")
                                    } else {
                                        findViewById<androidx.cardview.widget.CardView>(R.id.cardUpgrade).visibility =
                                            View.GONE
                                        findViewById<com.norvirex.android.view.Button>(R.id.tvProCardUpgrade).visibility =
                                            View.GONE
                                        findViewById<com.norvirex.android.view.Button>(R.id.btnTopUpgrade).visibility =
                                            View.GONE
                                    }

                                    // The T-shirt claim button shows only when is_claim_tshirt is
                                    // 1.
                                    findViewById<android.widget.TextView>(R.id.btnClaimTShirt).visibility = if (planData.optInt("is_claim_tshirt") == 1) View.VISIBLE else View.GONE
                                } else {
                                    findViewById<android.widget.LinearLayout>(R.id.lnrProDateDetails)
                                        .visibility =
                                        View.GONE
                                }
                                findViewById<android.widget.TextView>(R.id.tvDeviceNote).text =
                                    "*" + paymentDetails.deviceNote

                                // isRenew can be null; only a value that converts to 1 shows the
                                // renew card.
                                if (paymentDetails.isRenew != null && paymentDetails.isRenew.toInt() == 1) {
                                    findViewById<androidx.cardview.widget.CardView>(R.id.cardRenew).visibility =
                                        View.VISIBLE
                                } else findViewById<androidx.cardview.widget.CardView>(R.id.cardRenew).visibility =
                                    View.GONE
                                // An adapter is attached only when devices exist; with an empty
                                // list, any earlier adapter stays in place.
                                if (devices!!.isNotEmpty()) {
                                    devicesAdapter =
                                        ProDevicesAdapterKt(
                                            R.layout.raw_pro_device,
                                            devices,
                                            this@UserProfileActivityKt
                                        )
                                    findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvDevices)
                                        .adapter = devicesAdapter
                                }
                            } else {
                                // Non-pro or trial user: the pro sections are hidden and the
                                // Become Pro card is shown, with its label taken from
                                // membershipJson.
                                findViewById<android.widget.LinearLayout>(R.id.lnrProButtons).visibility =
                                    View.GONE
                                findViewById<android.widget.TextView>(R.id.btnHistory).visibility =
                                    View.GONE

                                findViewById<android.widget.ImageView>(R.id.imgDivider).visibility =
                                    View.GONE
                                findViewById<android.widget.TextView>(R.id.tvActiveDevices).visibility =
                                    View.GONE
                                findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvDevices).visibility =
                                    View.GONE
                                findViewById<android.widget.LinearLayout>(R.id.lnrProLanding).visibility =
                                    View.GONE
                                findViewById<android.widget.TextView>(R.id.tvDeviceNote).visibility =
                                    View.GONE
                                findViewById<androidx.cardview.widget.CardView>(R.id.cardBecomePro).visibility =
                                    View.VISIBLE
                                findViewById<com.norvirex.android.view.Button>(R.id.btnBecomePro).text =
                                    membershipJson?.optString("footer_button_1_text")
                                findViewById<android.widget.LinearLayout>(R.id.lnrProDateDetails).visibility =
                                    View.GONE
                            }

                            val myScanTag = obj.optJSONObject("my_scan_tag")
                            findViewById<android.widget.TextView>(R.id.tvScanTagTitle).text =
                                myScanTag.optString("title")
                            findViewById<android.widget.TextView>(R.id.tvScanTagMessage).text =
                                myScanTag.optString("description")

                            // Connections and stories are built from the top-level response
                            // object, not from "my_profile_data".
                            setupConnections(obj)
                            setupStories(obj)

                            val myPin = obj.optJSONObject("my_pin_info")
                            findViewById<android.widget.TextView>(R.id.tvPinTitle).text = myPin.optString("title")
                            findViewById<android.widget.TextView>(R.id.tvPinMessage).text = myPin.optString("description")
                            findViewById<com.norvirex.android.view.Button>(R.id.btnSetPin).text = myPin.optString("footer_button_1_text")
                            // Runs after playerData is filled, so the analytics properties reflect
                            // this response.
                            savePlayerPreferences()

                            // These sections end up hidden after every successful load, whatever
                            // the earlier steps set for them.
                            findViewById<android.widget.TextView>(R.id.tvNotiPref).visibility =
                                View.GONE
                            findViewById<android.widget.RelativeLayout>(R.id.rltInningsOf).visibility =
                                View.GONE
                            findViewById<android.widget.LinearLayout>(R.id.lnrBadges).visibility =
                                View.GONE
                            findViewById<com.norvirex.android.view.Button>(R.id.btnGoPro).visibility =
                                View.GONE
                            findViewById<android.widget.RelativeLayout>(R.id.rltConnection).visibility =
                                View.GONE
                            findViewById<android.widget.LinearLayout>(R.id.lnrFollowSection).visibility =
                                View.GONE
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Runs after both a full success and a caught exception, so the dialog
                        // does not stay up once a response has been handled.
                        AppUtils.hideProgress(dialog)
                        // Added after applyTitleFont has built titleSpan, which the listener shows
                        // when the bar collapses.
                        setupAppBarListener()

                        // Scrolls to the Go Pro section when the entry tag asks for it.
                        if (proFromTag.equals("pro_from_tag", ignoreCase = true)) {
                            scrollToView(findViewById<android.widget.LinearLayout>(R.id.rltGoPro))
                        }
                    }
                }
            }
        )
    }

    /**
     * Refreshes the completion percentage and the stored user's country for the current user. That
     * user is force-unwrapped, so a stored user is required. Errors are only logged and leave the
     * bar unchanged.
     */
    fun loadPlayerProgress(isFromLoadProfile: Boolean) {
        val call = NorviRex.apiClient.getPlayerProgress(
            AppUtils.udid(this),
            NorviRex.getApp().accessToken2,
            NorviRex.getApp().currentUser!!.userId
        )
        ApiClient.enqueue(
            "get_player_progress",
            call,
            object : ApiCallback {
                override fun onApiResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                    } else {
                        try {
                            val jsonObject = baseResponse!!.jsonObject
                            Logger.d("player progress " + jsonObject.toString())
                            profileProgress = jsonObject.optInt("progress")
                            val countryId = jsonObject.optInt("country_id")
                            // A positive country_id is written into the stored user and its cache
                            // row. A value of 0, a missing key, or a logged-out state leaves the
                            // user untouched.
                            if (countryId > 0 && !NorviRex.getApp().isUserLoggedOut) {
                                val user = NorviRex.getApp().currentUser!!
                                user.countryId = countryId
                                NorviRex.getApp().saveCurrentUser(user.toJson())
                                NorviRex.getApp().cache.bulkInsert(
                                    PlayerTable.TABLE,
                                    arrayOf(user.contentValue)
                                )
                            }
                            // With isFromLoadProfile true, which is what onResume passes, 100
                            // still goes through updateProgressBar, so the check animation and
                            // collapse play. Only a false argument hides the layout at once.
                            if (!isFromLoadProfile && profileProgress == 100) {
                                findViewById<android.widget.LinearLayout>(R.id.layProgress).visibility =
                                    View.GONE
                            } else {
                                updateProgressBar()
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
     * Animates the bar to profileProgress and settles the layout. Example: a bar at 40 with
     * progress 70 animates from 40 to 70 over one second, shows "70%", and expands the layout if
     * it was hidden. At 100 the percentage is replaced by the animated check after 1 s, and the
     * layout collapses after 3 s. Progress 0 skips the animation but still takes the not-complete
     * branch.
     */
    private fun updateProgressBar() {
        if (profileProgress > 0) {
            val anim = ProgressBarAnimation(
                findViewById<ProgressBar>(R.id.progressBarProfile),
                findViewById<ProgressBar>(R.id.progressBarProfile).progress
                    .toFloat(),
                profileProgress.toFloat()
            )
            anim.duration = 1000
            findViewById<ProgressBar>(R.id.progressBarProfile).startAnimation(anim)
            findViewById<android.widget.TextView>(R.id.tvPercentage).text = "$profileProgress%"
        }
        if (profileProgress == 100) {
            Handler().postDelayed({
                findViewById<android.widget.TextView>(R.id.tvPercentage).visibility = View.GONE
                findViewById<android.widget.ImageView>(R.id.check).visibility = View.VISIBLE

                val avd = findViewById<android.widget.ImageView>(R.id.check)
                    .drawable as Animatable
                avd.start()
            }, 1000)
            Handler().postDelayed({
                AppUtils.collapse(findViewById<android.widget.LinearLayout>(R.id.layProgress))
            }, 3000)
        } else {
            findViewById<android.widget.TextView>(R.id.tvPercentage).visibility = View.VISIBLE
            findViewById<android.widget.ImageView>(R.id.check).visibility = View.GONE
            // Expands only from GONE, so a layout that is already visible is not animated again.
            if (findViewById<android.widget.LinearLayout>(R.id.layProgress).visibility == View.GONE) {
                AppUtils.expand(findViewById<android.widget.LinearLayout>(R.id.layProgress))
            }
        }
    }

    /**
     * Fills the detail fields and the scan-tag card from the stored user, showing "-" for empty
     * fields, and builds a new QR code. It is called on every resume and after each profile sync,
     * and it does nothing when no user is stored.
     */
    private fun updateUserInfo() {
        currentUser = NorviRex.getApp().currentUser
        if (currentUser != null) {
            findViewById<android.widget.TextView>(R.id.tvPlayerName).text = currentUser!!.name
            findViewById<android.widget.TextView>(R.id.tvLocation).text =
                NorviRex.getApp().cache.getCityNameFromId(currentUser!!.cityId)
            findViewById<android.widget.TextView>(R.id.tvPlayingRole).text =
                if (AppUtils.isEmptyString(currentUser!!.playerRole)) "-" else currentUser!!.playerRole
            findViewById<android.widget.TextView>(R.id.tvBattingStyle).text =
                if (AppUtils.isEmptyString(currentUser!!.battingHand)) "-" else currentUser!!.battingHand
            findViewById<android.widget.TextView>(R.id.tvBowlingStyle).text =
                if (AppUtils.isEmptyString(currentUser!!.bowlingType)) "-" else currentUser!!.bowlingType
            findViewById<android.widget.TextView>(R.id.tvDob).text =
                if (AppUtils.isEmptyString(currentUser!!.dob)) "-" else currentUser!!.dob
            findViewById<android.widget.TextView>(R.id.tvMobileNumber).text = currentUser!!.mobile
            findViewById<android.widget.TextView>(R.id.tvEmail).text =
                if (AppUtils.isEmptyString(currentUser!!.email)) "-" else currentUser!!.email
            findViewById<android.widget.TextView>(R.id.tvQrPlayerName).text = currentUser!!.name

            // Role, batting hand and bowling type joined with commas for the scan tag card
            var playerRole: String = if (currentUser!!.playerRole.isNotEmpty()) {
                currentUser!!.playerRole
            } else {
                ""
            }
            // Example: role "Bowler", an empty batting hand and bowling type "Leg spin" give
            // "Bowler, Leg spin". When all three are empty, the result is an empty string.
            if (currentUser!!.battingHand.isNotEmpty()) {
                playerRole = if (playerRole.isNotEmpty()) {
                    playerRole + ", " + currentUser!!.battingHand
                } else {
                    currentUser!!.battingHand
                }
            }
            if (currentUser!!.bowlingType.isNotEmpty()) {
                playerRole = if (playerRole.isNotEmpty()) {
                    playerRole + ", " + currentUser!!.bowlingType
                } else {
                    currentUser!!.bowlingType
                }
            }
            findViewById<android.widget.TextView>(R.id.tvQrPlayerRole).text = playerRole

            if (AppUtils.isEmptyString(currentUser!!.profilePhoto)) {
                findViewById<com.norvirex.android.view.CircleImageView>(R.id.imgQrPlayer)
                    .setImageResource(R.drawable.ic_placeholder_player)
            } else {
                AppUtils.loadImage(
                    this,
                    currentUser!!.profilePhoto,
                    findViewById<com.norvirex.android.view.CircleImageView>(R.id.imgQrPlayer),
                    false,
                    false,
                    -1,
                    false,
                    null,
                    "m",
                    "user_profile/"
                )
            }

            // QR content comes from AppUtils.getQrCodeContent with type "player", the user id and
            // the name. The image is set only when a bitmap was produced.
            val bitmap = QRCode.from(
                AppUtils.getQrCodeContent("player", currentUser!!.userId, currentUser!!.name)
            ).bitmap()
            if (bitmap != null) {
                findViewById<android.widget.ImageView>(R.id.ivQrCode).setImageBitmap(bitmap)
            }

            // Gender 0 maps to the male string and 1 to the female string; any other value shows
            // "-".
            if (currentUser!!.gender == 0) {
                findViewById<android.widget.TextView>(R.id.tvGender).text = getString(R.string.male)
            } else if (currentUser!!.gender == 1) {
                findViewById<android.widget.TextView>(R.id.tvGender).text = getString(R.string.female)
            } else {
                findViewById<android.widget.TextView>(R.id.tvGender).text = "-"
            }
        }
    }

    /**
     * Opens the chooser at once only when all three permissions are already granted. Otherwise the
     * request is made, and onRequestPermissionsResult decides.
     */
    private fun checkPermissionsThenOpenImage() {
        if (checkStoragePermissions()) {
            openImageChooser()
        }
    }

    /*
      This method is being used to check the required storage permissions
      @return: Returns boolean value, returns true if permissions are already granted
               or returns false if permissions are not granted and the request for granting the
               permissions is made.
     */
    fun checkStoragePermissions(): Boolean {
        // Before API 23 permissions are granted at install, so there is nothing to request at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        val writeStoragePermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readExternalStoragePermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
        val cameraPermission =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        // Collects only the missing permissions, so one request under permissionRequestCode covers
        // all three.
        val permissions: MutableList<String> = ArrayList()
        if (writeStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (readExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA)
        } else {
            this.hasCameraPermission = true
        }
        if (permissions.isNotEmpty()) {
            requestPermissions(
                permissions.toTypedArray<String>(),
                permissionRequestCode
            )
            return false
        }
        return true
    }

    /**
     * Code 1 logs each grant and opens the chooser only when camera permission is known to be
     * granted, regardless of the storage results. Code 102 checks write permission again directly
     * instead of reading grantResults, then shares or shows an error. Other codes go to the
     * superclass.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == permissionRequestCode) {
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) {
                    if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.d("msg", "storage granted")
                        }
                    } else if (permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.d("msg", "READ granted")
                        }
                    } else if (permissions[i] == Manifest.permission.CAMERA) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.d("msg", "CAMERA granted")
                            hasCameraPermission = true
                        }
                    }
                }
            }
            if (hasCameraPermission) {
                openImageChooser()
            }
        } else if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareScanTag()
            } else {
                val message = getString(R.string.permission_not_granted)
                FeatureUtils.showErrorMessage(this, message)
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Each resume refreshes the user details, uploads a newly picked photo, updates profile
     * progress and sets the pro button visibility.
     */
    override fun onResume() {
        super.onResume()
        updateUserInfo()
        val pref = PrefsHelper.getPrefsHelper(this, AppConstants.PREF_FILE_NAME)
        val selectedImagePath = pref!!.getStringPref(AppConstants.PREF_SELECTED_GALLERY_IMAGE)
        // Example: after a tap, userImagePath is null and the picker stores "/x.jpg", so this
        // resume uploads it and records "/x.jpg". A later resume with the same stored path matches
        // neither branch, so nothing is uploaded again. A different non-empty path is uploaded
        // once more.
        if (!selectedImagePath.equals("", ignoreCase = true)) {
            Logger.d("filePath= $selectedImagePath")
            if (!AppUtils.isEmptyString(selectedImagePath)) {
                val imageFile = File(selectedImagePath)

                if (userImagePath == null) {
                    Logger.d("userImagePath null= $selectedImagePath")
                    userImagePath = selectedImagePath
                    // The upload and the local preview both start here. The preview shows the
                    // local file in the header and scan-tag avatars without waiting for the
                    // server.
                    uploadProfilePicture()
                    AppUtils.loadImage(
                        this,
                        "",
                        findViewById<com.norvirex.android.view.CircleImageView>(R.id.imgPlayer),
                        false,
                        false,
                        -1,
                        true,
                        imageFile,
                        "",
                        ""
                    )
                    AppUtils.loadImage(
                        this,
                        "",
                        findViewById<com.norvirex.android.view.CircleImageView>(R.id.imgQrPlayer),
                        false,
                        false,
                        -1,
                        true,
                        imageFile,
                        "",
                        ""
                    )
                } else if (!AppUtils.isEmptyString(userImagePath) && !userImagePath.equals(selectedImagePath, true)) {
                    userImagePath = selectedImagePath
                    uploadProfilePicture()
                    AppUtils.loadImage(
                        this,
                        "",
                        findViewById<com.norvirex.android.view.CircleImageView>(R.id.imgPlayer),
                        false,
                        false,
                        -1,
                        true,
                        imageFile,
                        "",
                        ""
                    )
                    AppUtils.loadImage(
                        this,
                        "",
                        findViewById<com.norvirex.android.view.CircleImageView>(R.id.imgQrPlayer),
                        false,
                        false,
                        -1,
                        true,
                        imageFile,
                        "",
                        ""
                    )
                }
                // Recorded in every case, including the first resume, where userImagePath still
                // held the initial empty string and no upload happened.
                userImagePath = selectedImagePath
            }
        }
        // The "is_update_profile" flag is cleared before the fetch, so the progress request runs
        // once per time the flag is set. Without the flag, a value below 100 just animates the bar
        // again.
        if (PrefsHelper.getPrefsHelper(this, AppConstants.PREF_NAME_LOGIN)!!.getPref("is_update_profile", false)) {
            PrefsHelper.getPrefsHelper(this, AppConstants.PREF_NAME_LOGIN)!!.addBooleanPref("is_update_profile", false)
            loadPlayerProgress(true)
        } else if (profileProgress < 100) updateProgressBar()
        updateProButtonVisibility()
    }

    /**
     * Hides Become Pro and Go Pro for a pro user whose stored trial flag is 0; otherwise their
     * visibility is left as it was.
     */
    fun updateProButtonVisibility() {
        if (NorviRex.getApp().currentUser != null && NorviRex.getApp().currentUser.isPro == 1) {
            val pref = PrefsHelper.getPrefsHelper(
                this,
                AppConstants.PREF_NAME_LOGIN
            )
            if (pref!!.getIntPref("pref_is_trial_pro") == 0) {
                findViewById<com.norvirex.android.view.Button>(R.id.btnBecomePro).visibility = View.GONE
                findViewById<com.norvirex.android.view.Button>(R.id.btnGoPro).visibility = View.GONE
            }
        }
    }

    /**
     * Copies profile fields and is_pro into the stored user, then saves it as JSON and as a cache
     * row. A stored user and a non-null playerData are both needed, as both are force-unwrapped.
     */
    private fun updateUserFromPlayerData(playerData: PlayerData?, playerJson: JSONObject) {
        val user = NorviRex.getApp().currentUser!!
        user.battingHand = playerData!!.battingHand
        user.bowlingType = playerData.bowlingStyle
        user.pkBowlingTypeId = playerData.bowlingTypeId
        user.pkPlayingRoleId = playerData.playingRoleId
        user.playerRole = playerData.playingRole
        user.profilePhoto = playerData.profilePhoto
        user.isPro = playerJson.optInt("is_pro")
        user.gender = playerData.gender
        user.isPrimaryLogin = playerData.isPrimaryLogin
        NorviRex.getApp().saveCurrentUser(user.toJson())
        NorviRex.getApp().cache.bulkInsert(PlayerTable.TABLE, arrayOf(user.contentValue))
    }

    /**
     * Uploads userImagePath as a multipart part for playerId; the access token is sent only when
     * logged in and is null otherwise. On success, the returned "url" becomes the stored user's
     * profilePhoto and is saved to prefs and cache. The on-screen image stays the local preview
     * set in onResume.
     */
    fun uploadProfilePicture() {
        val file = File(userImagePath)
        var accessToken: String? = null
        val requestFile = ProgressRequestBody.createMultipartBodyPart(file, null)
        val dialog = AppUtils.showProgress(this, true)
        if (!NorviRex.getApp().isUserLoggedOut) {
            accessToken = NorviRex.getApp().currentUser!!.accessToken
        }
        val call = NorviRex.apiClient.uploadMedia(
            AppUtils.udid(this),
            accessToken,
            playerId,
            null,
            null,
            null,
            null,
            null,
            null,
            null, null, null, null, null, requestFile
        )
        ApiClient.enqueue(
            "upload_media",
            call,
            object : ApiCallback {
                override fun onApiResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    AppUtils.hideProgress(dialog)
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        FeatureUtils.showErrorMessage(
                            this@UserProfileActivityKt,
                            errorResponse.message
                        )
                    } else {
                        val jsonElement = baseResponse!!.data as JsonObject
                        Logger.d("uploadPlayerProfilePic $jsonElement")
                        try {
                            val user = NorviRex.getApp().currentUser
                            val obj = JSONObject(jsonElement.toString())
                            user!!.profilePhoto = obj.optString("url")
                            NorviRex.getApp().currentUser!!.profilePhoto =
                                obj.optString("url")
                            NorviRex.getApp().saveCurrentUser(user.toJson())
                            NorviRex.getApp().cache.bulkInsert(
                                PlayerTable.TABLE,
                                arrayOf(user.contentValue)
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        )
    }

    /**
     * The toolbar home arrow plays the close animation and finishes; every item is then passed to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.closeAnimation(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancels the tagged in-flight calls when the screen leaves view. The profile dialog is hidden
     * here because its call has just been cancelled. The pending flag is left set, so onRestart
     * can retry.
     */
    override fun onStop() {
        ApiClient.cancelCall("upload_media")
        ApiClient.cancelCall("sign_out")
        ApiClient.cancelCall("get_player_profile")
        if (profileLoadPending) {
            AppUtils.hideProgress(profileLoadDialog)
        }
        ApiClient.cancelCall("get_player_progress")
        ApiClient.cancelCall("removeRegisteredDevice")
        super.onStop()
    }

    /**
     * Starts the profile load again if it had not completed when the activity stopped.
     */
    override fun onRestart() {
        super.onRestart()
        if (profileLoadPending) {
            loadPlayerProfile()
        }
    }

    private fun openSetPin() {
        startActivity(Intent(this, SetPinActivityKt::class.java))
        overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
    }

    /**
     * ProPlanListener callback; it passes the chosen plan straight to openPaymentForPlan.
     */
    override fun onProPlanSelected(proPlanItem: ProPlanItem?) {
        openPaymentForPlan(proPlanItem)
    }

    /**
     * Builds the payment request for a chosen plan and opens the payment screen for result, so
     * success reloads the profile. For plans whose type contains "ANNUM_TSHIRT", the title is the
     * type with each underscore replaced, so "ANNUM_TSHIRT" becomes "ANNUM + TSHIRT". The
     * discounted price is sent, the coupon is empty and upgradePlan is 1. A null plan is ignored;
     * planType is force-unwrapped.
     */
    fun openPaymentForPlan(proPlanItem: ProPlanItem?) {
        if (proPlanItem == null) {
            return
        }
        val paymentRequestDetails = PaymentRequestDetails()
        paymentRequestDetails.title =
            if (proPlanItem.planType!!.contains("ANNUM_TSHIRT")) {
                proPlanItem.planType?.replace(
                    "_",
                    " + "
                )
            } else {
                proPlanItem.title
            }
        paymentRequestDetails.paymentFor = "go_pro"
        paymentRequestDetails.planNote = proPlanItem.note
        paymentRequestDetails.planId = proPlanItem.planId
        paymentRequestDetails.price = proPlanItem.discountedPrice
        paymentRequestDetails.couponCode = ""
        paymentRequestDetails.tagForEvent = tagForEvent
        paymentRequestDetails.upgradePlan = 1
        paymentRequestDetails.paymentSuccessFullEventName =
            "upgrade_pro_purchase_successful"
        paymentRequestDetails.paymentCancelEventName =
            "upgrade_pro_cancel_subscription"
        paymentRequestDetails.paymentGatewaySelectionEventName =
            "upgrade_payment_gateway"

        val intent = Intent(this, MakePaymentActivityKt::class.java)
        intent.putExtra("extra_payment_details", paymentRequestDetails)
        startActivityForResult(intent, paymentRequestCode)

        AppUtils.openAnimation(this, true)
    }

    /**
     * Only the dialog's action button starts the removal; cancel does nothing.
     */
    fun confirmRemoveDevice(trackerId: Int) {
        val onClickListener = View.OnClickListener { view ->
            if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                removeRegisteredDevice(trackerId)
            }
        }

        AppUtils.showAlertDialog(
            this,
            getString(R.string.remove),
            getString(R.string.alert_msg_confirmed_remove_device),
            "",
            true,
            1,
            getString(R.string.btn_remove),
            getString(R.string.btn_cancel),
            onClickListener,
            false
        )
    }

    /**
     * Removes the device with the given trackerId. On success, the returned details replace
     * devices, and the stored user is marked isValidDevice 1 and saved. The list adapter is then
     * rebuilt. The shared progress dialog is hidden on both the error and success paths.
     */
    private fun removeRegisteredDevice(trackerId: Int) {
        val call = NorviRex.apiClient.removeRegisteredDevice(
            AppUtils.udid(this),
            NorviRex.getApp().accessToken2,
            trackerId
        )
        progressDialog = AppUtils.showProgress(this, true)
        ApiClient.enqueue(
            "removeRegisteredDevice",
            call,
            object : ApiCallback {
                override fun onApiResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        FeatureUtils.showErrorMessage(
                            this@UserProfileActivityKt,
                            errorResponse.message
                        )
                        AppUtils.hideProgress(progressDialog)
                    } else {
                        val jsonElement = baseResponse!!.data as JsonObject
                        Logger.d("getUserPaymentDetails $jsonElement")
                        try {
                            val paymentDetails =
                                Gson().fromJson(
                                    jsonElement.toString(),
                                    PaymentDetails::class.java
                                )
                            devices = paymentDetails!!.devices
                            val user = NorviRex.getApp().currentUser
                            user.isValidDevice = 1
                            NorviRex.getApp().saveCurrentUser(user.toJson())
                            FeatureUtils.showSuccessMessage(
                                this@UserProfileActivityKt,
                                "",
                                getString(R.string.device_remove_successfully)
                            )
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                        // The adapter is rebuilt from the returned list, even when it is empty.
                        if (devices != null) {
                            devicesAdapter =
                                ProDevicesAdapterKt(
                                    R.layout.raw_pro_device,
                                    devices,
                                    this@UserProfileActivityKt
                                )
                            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvDevices)
                                .adapter = devicesAdapter
                        }
                        AppUtils.hideProgress(progressDialog)
                    }
                }
            }
        )
    }

    /**
     * Loads the pricing plans into the shared pricingPlan cache, then calls showGoProContent with
     * the cached content. On error it hides the shared progress dialog.
     */
    private fun fetchPricingPlans() {
        val call = NorviRex.apiClient.getPricingPlans(
            AppUtils.udid(this),
            NorviRex.getApp().accessToken2
        )

        ApiClient.enqueue(
            "getPricingPlans",
            call,
            object : ApiCallback {
                override fun onApiResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        FeatureUtils.showErrorMessage(
                            this@UserProfileActivityKt,
                            errorResponse.message
                        )
                        AppUtils.hideProgress(progressDialog)
                    } else {
                        val jsonElement = baseResponse!!.data as JsonObject
                        Logger.d("getPricingPlans $jsonElement")
                        try {
                            pricingPlan =
                                Gson().fromJson(
                                    jsonElement.toString(),
                                    InsightPricingPlanPaymentKt::class.java
                                )
                            showGoProContent(goProContent)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        )
    }

    /**
     * Shows the plan sheet from the cache, or fetches the drawer plans with argument 0 and shows
     * them. pricingPlan stays filled afterwards, so later taps skip the request.
     */
    private fun fetchProDrawerPlan() {
        if (pricingPlan != null) {
            showPricingPlanDialog(pricingPlan)
        } else {
            val call = NorviRex.apiClient.getProDrawerPlanData(
                AppUtils.udid(this),
                NorviRex.getApp().accessToken2, 0
            )
            ApiClient.enqueue(
                "getProDrawerPlanData",
                call,
                object : ApiCallback {
                    override fun onApiResponse(
                        errorResponse: ErrorResponse?,
                        baseResponse: BaseResponse?
                    ) {
                        if (errorResponse != null) {
                            Logger.d("err $errorResponse")
                            FeatureUtils.showErrorMessage(
                                this@UserProfileActivityKt,
                                errorResponse.message
                            )
                            AppUtils.hideProgress(progressDialog)
                        } else {
                            val jsonElement = baseResponse!!.data as JsonObject
                            Logger.d("getProDrawerPlanData $jsonElement")
                            try {
                                pricingPlan =
                                    Gson().fromJson(
                                        jsonElement.toString(),
                                        InsightPricingPlanPaymentKt::class.java
                                    )
                                showPricingPlanDialog(pricingPlan)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Fetches Go Pro content for the given language with a progress dialog, then chains into
     * fetchPricingPlans. When the content is already cached it calls showGoProContent directly,
     * and the pricing fetch is skipped.
     */
    fun fetchGoProContent(language: String) {
        if (goProContent != null) {
            showGoProContent(goProContent)
        } else {
            val call = NorviRex.apiClient.getGoProContent(
                AppUtils.udid(this),
                NorviRex.getApp().accessToken2,
                "player",
                language
            )
            progressDialog = AppUtils.showProgress(this, true)
            ApiClient.enqueue(
                "getGoProContent",
                call,
                object : ApiCallback {
                    override fun onApiResponse(
                        errorResponse: ErrorResponse?,
                        baseResponse: BaseResponse?
                    ) {
                        if (errorResponse != null) {
                            Logger.d("err $errorResponse")
                            FeatureUtils.showErrorMessage(
                                this@UserProfileActivityKt,
                                errorResponse.message
                            )
                            AppUtils.hideProgress(progressDialog)
                        } else {
                            val jsonElement = baseResponse!!.data as JsonObject
                            Logger.d("getGoProContent $jsonElement")
                            try {
                                goProContent =
                                    Gson().fromJson(
                                        jsonElement.toString(),
                                        GoProContent::class.java
                                    )
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // The dialog is hidden before the pricing fetch starts; that fetch
                            // opens no dialog of its own.
                            AppUtils.hideProgress(progressDialog)
                            fetchPricingPlans()
                        }
                    }
                }
            )
        }
    }

    fun showGoProContent(content: GoProContent?) {}

    /**
     * Waits 700 ms, then collapses the app bar with animation and scrolls the content to the
     * view's top offset.
     */
    private fun scrollToView(view: View) {
        Handler().postDelayed({
            findViewById<AppBarLayout>(R.id.appBarLayout).setExpanded(false, true)
            findViewById<androidx.core.widget.NestedScrollView>(R.id.nestedScrollView).smoothScrollTo(0, view.top)
        }, 700)
    }

    /**
     * A null plan shows nothing; otherwise the bottom sheet opens with the plan and 0 as its
     * second argument.
     */
    fun showPricingPlanDialog(pricingPlan: InsightPricingPlanPaymentKt?) {
        if (pricingPlan == null) {
            return
        }
        val fragmentProPlan = ProPlanBottomSheet.newInstance(pricingPlan, 0)
        fragmentProPlan.show(supportFragmentManager, fragmentProPlan.tag)
    }

    /**
     * Draws the scan tag card into a bitmap of its current size. Before the card is laid out its
     * width or height is 0, so createBitmap throws and the catch returns null.
     */
    fun captureQrCode(): Bitmap? {
        try {
            val b = Bitmap.createBitmap(
                findViewById<android.widget.RelativeLayout>(R.id.rtlQrCode).width,
                findViewById<android.widget.RelativeLayout>(R.id.rtlQrCode).height,
                Bitmap.Config.ARGB_8888
            )
            val c = Canvas(b)
            findViewById<android.widget.RelativeLayout>(R.id.rtlQrCode).draw(c)
            return b
        } catch (ex: Exception) {
            ex.printStackTrace()
            return null
        }
    }

    fun shareScanTag() {
        try {
            val shareBottomSheetFragment: ShareBottomSheetFragment =
                ShareBottomSheetFragment.newInstance(captureQrCode() ?: return)
            val b = Bundle()
            b.putString(
                "extra_share_type",
                "image/*"
            )
            b.putString(
                "dialog_title",
                "Share via"
            )
            b.putString(
                "extra_share_text",
                getString(R.string.share_player_scan_msg)
            )
            b.putBoolean("extra_is_share", true)
            b.putString(
                "extra_share_content_type",
                "Player Scan Tag"
            )
            b.putString("extra_share_content_name", "")
            shareBottomSheetFragment.setArguments(b)
            shareBottomSheetFragment.show(
                supportFragmentManager,
                shareBottomSheetFragment.getTag()
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Shares at once below API 23 or when write permission is already held. Otherwise it explains
     * first, and asks for the permission with code 102 only when the user taps the action button.
     */
    private fun checkShareStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) shareScanTag() else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) shareScanTag() else {
            val onClickListener = View.OnClickListener { view ->
                if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                }
            }
            AppUtils.showPermissionDialog(
                this,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                onClickListener,
                false
            )
        }
    }

    /**
     * Builds one list with the year stories first and the saved stories after them, and shows it
     * in a reversed horizontal list. Year entries get typeCode -1, "value" as viewed and "title"
     * as type. The whole section is hidden when both arrays are missing or empty.
     */
    private fun setupStories(obj: JSONObject?) {
        val gson = Gson()
        val allStory = ArrayList<StoryHome>()

        val myYearStoryArray = obj?.optJSONArray("my_year_story")
        if (myYearStoryArray != null) {
            if (myYearStoryArray.length() > 0) {
                for (i in 0 until myYearStoryArray.length()) {
                    val yearStoryJson = myYearStoryArray.getJSONObject(i)
                    val story = StoryHome()
                    story.viewed = yearStoryJson.optInt("value")
                    story.type = yearStoryJson.optString("title")
                    story.typeCode = -1

                    allStory.add(story)
                }
            }
        }

        val storyArray = obj?.optJSONArray("story")
        if (storyArray != null) {
            if (storyArray.length() > 0) {
                for (i in 0 until storyArray.length()) {
                    allStory.add(
                        gson.fromJson(
                            storyArray.getJSONObject(i).toString(),
                            StoryHome::class.java
                        )
                    )
                }
            }
        }

        if (allStory.size > 0) {
            findViewById<android.widget.RelativeLayout>(R.id.rltInningsOf).visibility =
                View.VISIBLE
            val linearLayoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                true
            )
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvSavedStories).layoutManager =
                linearLayoutManager
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvSavedStories).adapter =
                StoryAvatarAdapterKt(allStory)
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvSavedStories).visibility =
                View.VISIBLE
            // Removing the previous listener keeps a single click handler when the profile loads
            // again.
            storyClickListener?.let {
                findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvSavedStories).removeOnItemTouchListener(it)
            }
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvSavedStories).addOnItemTouchListener(
                object : OnItemClickListener() {
                    override fun onSimpleItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        // The click uses the allStory list captured in this call, which matches
                        // the adapter just built from it.
                        val story = allStory[position]
                        var i: Intent? = null
                        // Positive types 1, 2, 3, 4 and 6 open the story detail; other positive
                        // types such as 5 leave i null and do nothing. Zero or negative types,
                        // which includes every year entry, open the yearly screen for that year.
                        if (story.typeCode > 0) {
                            if (story.typeCode == 1 ||
                                story.typeCode == 2 ||
                                story.typeCode == 3 ||
                                story.typeCode == 4 ||
                                story.typeCode == 6
                            ) {
                                i = Intent(
                                    this@UserProfileActivityKt,
                                    StoryDetailActivityKt::class.java
                                )
                                i.putExtra(
                                    "extra_story",
                                    arrayListOf(story)
                                )
                            }
                            if (i != null) {
                                i.putExtra("extra_is_save_story", true)
                                startActivity(i)

                                AppUtils.openAnimation(this@UserProfileActivityKt, true)
                            }
                        } else {
                            val intent = Intent(
                                this@UserProfileActivityKt,
                                PlayerPriteNoActivityKt::class.java
                            )
                            val user = NorviRex.getApp().currentUser
                            intent.putExtra(
                                "playerId",
                                user?.userId
                            )
                            intent.putExtra("year", story.type)
                            startActivity(intent)
                            AppUtils.openAnimation(this@UserProfileActivityKt, true)

                            try {
                                Analytics.getInstance(this@UserProfileActivityKt)
                                    .logEvent(
                                        "user_profile_story",
                                        "Year",
                                        story.type
                                    )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }.also { storyClickListener = it }
            )
        } else {
            findViewById<android.widget.RelativeLayout>(R.id.rltInningsOf).visibility =
                View.GONE
        }
    }

    /**
     * Fills the connections card from "my_connections"; the top-level object is force-unwrapped.
     * Five or more connections show the overlapping avatar list. Anything fewer, including 1 to 4,
     * shows the placeholder image instead.
     */
    private fun setupConnections(obj: JSONObject?) {
        val connectionObj = obj!!.optJSONObject("my_connections")

        findViewById<android.widget.TextView>(R.id.tvConnectionTitle).text = connectionObj.optString("title")
        findViewById<android.widget.TextView>(R.id.tvConnectionDesc).text = connectionObj.optString("description")
        findViewById<com.norvirex.android.view.Button>(R.id.tvAddFriends).text =
            connectionObj.optString("header_button_1_text")

        val connectionList = ArrayList<Player>()
        val dataArray = connectionObj.optJSONArray("data")
        if (dataArray != null && dataArray.length() > 0) {
            for (i in 0 until dataArray.length()) {
                val playerJson = dataArray.getJSONObject(i)
                connectionList.add(Player(playerJson))
            }
        }

        if (connectionList.size >= 5) {
            val linearLayoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.HORIZONTAL,
                true
            )
            linearLayoutManager.stackFromEnd = false
            connectionSpacing?.let {
                findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvConnections).removeItemDecoration(it)
            }
            // The negative spacing of -15 dp makes neighbouring avatars overlap; the item count is
            // passed to the decoration as well.
            connectionSpacing = SpacingDecoration(0, 0, AppUtils.convertDpToPixel(this, -15), 0, connectionList.size)
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvConnections).addItemDecoration(
                connectionSpacing!!
            )
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvConnections).layoutManager =
                linearLayoutManager
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvConnections).adapter =
                UserProfileConnectionsAdapter(
                    R.layout.raw_connection,
                    connectionList
                )
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvConnections).visibility =
                View.VISIBLE
            findViewById<android.widget.ImageView>(R.id.ivNoConnections).visibility = View.GONE
        } else {
            findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvConnections).visibility =
                View.GONE
            findViewById<android.widget.ImageView>(R.id.ivNoConnections).visibility = View.VISIBLE
            AppUtils.loadImage(
                this,
                "https://media.example/android_resources/default_connections_new.png",
                findViewById<android.widget.ImageView>(R.id.ivNoConnections),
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

    /**
     * Shows "Version " followed by the package's version name; lookup failures are only logged.
     */
    fun showAppVersion() {
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            val version = pInfo.versionName
            val verCode = pInfo.versionCode

            findViewById<android.widget.TextView>(R.id.tvVersionName).text =
                "Version $version"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Insights count as enabled when the app config reports isHavingInsights as 1; a missing
     * config or value means disabled.
     */
    fun isInsightsEnabled(): Boolean {
        var isInsightsEnabled = false

        if ("1".equals("0", ignoreCase = true)) {
            isInsightsEnabled = true
        } else if (NorviRex.getApp().appConfig != null && NorviRex.getApp().appConfig.isHavingInsights != null) {
            isInsightsEnabled =
                NorviRex.getApp().appConfig.isHavingInsights!!.toInt() == 1
        }
        return isInsightsEnabled
    }

    /**
     * Position 0 logs out of this device and 1 out of all devices, matching the order of the
     * options built in the logout click handler. A null or any other position shows an error and
     * does nothing else.
     */
    override fun onLogoutOptionSelected(position: Int?, text: String?) {
        if (position != null && position == 0) {
            logout(false)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "log_out",
                        "item_name",
                        "single_device"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (position != null && position == 1) {
            logout(true)
            try {
                Analytics.getInstance(this)
                    .logEvent(
                        "log_out",
                        "item_name",
                        "all_devices"
                    )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            val message = getString(R.string.error_select_logout_option)
            FeatureUtils.showErrorMessage(this, message)
        }
    }

    /**
     * Clears the local team, user and player tables before contacting the server. With no stored
     * user, it only wipes the login prefs and restarts at sign-up. Otherwise it signs out on the
     * server and, whatever the outcome, clears the user, resets several preference keys, logs the
     * app out and opens sign-up in a fresh task.
     */
    fun logout(isLogoutFromAllDevice: Boolean) {
        val user = NorviRex.getApp().currentUser

        NorviRex.getApp().cache.clearTable(TeamTable.TABLE)
        NorviRex.getApp().cache.clearUserData(NorviRex.getApp().currentUser)
        NorviRex.getApp().cache.clearTable(PlayerTable.TABLE)
        NorviRex.getApp().cache.clearTable(TeamPlayerTable.TABLE)

        if (user == null) {
            val pref = PrefsHelper.getPrefsHelper(
                this,
                AppConstants.PREF_NAME_LOGIN
            )
            pref!!.clearAll()
            val intent = Intent(this, SignUpActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            finish()
            return
        }

        val pd = AppUtils.showProgressDialog(this, getString(R.string.logging_out), false)
        val call: Call<JsonObject>
        call = if (!isLogoutFromAllDevice)
            NorviRex.apiClient.signOut(AppUtils.udid(this), user.accessToken)
        else
            NorviRex.apiClient.signOutFromAllDevices(AppUtils.udid(this), user.accessToken)

        ApiClient.enqueue(
            "sign_out",
            call,
            object : ApiCallback {
                override fun onApiResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    // Local logout goes ahead on both paths, so a failed server call still ends
                    // the session on this device. The error text is shown through the success
                    // message call.
                    AppUtils.hideProgress(pd)
                    NorviRex.getApp().clearUser()
                    if (errorResponse != null) {
                        FeatureUtils.showSuccessMessage(
                            this@UserProfileActivityKt,
                            "",
                            errorResponse.message
                        )
                    } else {
                        val message = baseResponse!!.jsonObject.optString("message")
                        FeatureUtils.showSuccessMessage(this@UserProfileActivityKt, "", message)
                    }
                    val pref = PrefsHelper.getPrefsHelper(
                        this@UserProfileActivityKt,
                        AppConstants.PREF_NAME_LOGIN
                    )
                    pref!!.clearAll()
                    val preferencesHelper = PrefsHelper.getPrefsHelper(
                        this@UserProfileActivityKt,
                        AppConstants.PREF_FILE_NAME
                    )
                    preferencesHelper!!.addPref(AppConstants.PREF_SELECTED_GALLERY_IMAGE, "")
                    val pref1 = PrefsHelper.getPrefsHelper(
                        this@UserProfileActivityKt,
                        AppConstants.PREF_NAME_LOGIN
                    )
                    pref1!!.addPref("pref_news_feed_data", "")
                    val pref2 = PrefsHelper.getPrefsHelper(
                        this@UserProfileActivityKt,
                        AppConstants.PREF_NAME_LOGIN
                    )
                    pref2!!.addPref("key_app_version", "")
                    val pref3 = PrefsHelper.getPrefsHelper(
                        this@UserProfileActivityKt,
                        AppConstants.PREF_NAME_LOGIN
                    )
                    pref3!!.addIntPref("key_eco_system_city_id", 0)
                    val pref4 = PrefsHelper.getPrefsHelper(
                        this@UserProfileActivityKt,
                        AppConstants.PREF_NAME_LOGIN
                    )
                    pref4!!.removePref("sync_date_time")
                    NorviRex.getApp().logout()
                    val signUpIntent = Intent(this@UserProfileActivityKt, SignUpActivity::class.java)
                    // NEW_TASK together with CLEAR_TASK removes this activity and everything
                    // beneath it from the back stack.
                    signUpIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(signUpIntent)
                }
            }
        )
    }

    /**
     * Runs the cancellation directly, with no extra confirmation step.
     */
    fun confirmCancelSubscription() {
        cancelSubscription()
    }

    /**
     * On success only the billing row is hidden and the server message shown; the rest of the
     * membership section is not reloaded.
     */
    fun cancelSubscription() {
        val call = NorviRex.apiClient.cancelSubscription(
            AppUtils.udid(this),
            NorviRex.getApp().accessToken2
        )
        progressDialog = AppUtils.showProgress(this, true)
        ApiClient.enqueue(
            "cancelSubscription",
            call,
            object : ApiCallback {
                override fun onApiResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    AppUtils.hideProgress(progressDialog)
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        FeatureUtils.showErrorMessage(
                            this@UserProfileActivityKt,
                            errorResponse.message
                        )
                    } else {
                        findViewById<android.widget.LinearLayout>(R.id.layBilling).visibility =
                            View.GONE
                        val message = baseResponse!!.jsonObject.optString("message")
                        FeatureUtils.showSuccessMessage(this@UserProfileActivityKt, "", message)
                    }
                }
            }
        )
    }

    /**
     * Shows a non-cancelable dialog and changes its message after 1.5 s. dismissDialogDelayed then
     * restarts the app after another 1.5 s, about 3 s in all.
     */
    private fun clearAppData() {
        val alertDialog = ProgressDialog(this)
        alertDialog.setMessage(getString(R.string.msg_removing_app_data))
        alertDialog.setCancelable(false)
        alertDialog.show()
        Handler().postDelayed(
            {
                alertDialog.setMessage(getString(R.string.msg_closing_app))
                dismissDialogDelayed(alertDialog)
            },
            1500
        )
    }

    /**
     * Dismisses the dialog and restarts the app through AppUtils.doRestart once the second 1.5 s
     * delay has passed.
     */
    private fun dismissDialogDelayed(alertDialog: ProgressDialog) {
        val handler = Handler()
        handler.postDelayed(
            {
                alertDialog.dismiss()
                AppUtils.doRestart(this)
            },
            1500
        )
    }
}
