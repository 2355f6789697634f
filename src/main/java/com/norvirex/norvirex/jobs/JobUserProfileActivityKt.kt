/*
 * Shows the signed-in user's job profile screen, with header details, a payment or plan card, the
 * user's own job posts and their saved posts, and lets the user act on each post and change the
 * profile photo. On create, the screen requests the profile, maps the JSON into `profile` with
 * Gson, and binds it through bindProfileFields, the server label overrides, updateMyPostsView and
 * the payment card. Only then does it request the saved posts for updateSavedPostsView, and it
 * attaches the app bar listener last. Child screens are opened with request codes, and
 * onActivityResult uses those codes to choose between rebinding, reloading the profile or
 * reloading only the saved posts. The photo flow goes from a tap through the permission checks to
 * the picker, then ImagePicker, then ImageCropper, and ends in uploadPlayerProfilePic.
 */
package com.norvirex.norvirex.jobs

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.request.ProgressRequestBody
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.InsightsHistoryActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.jobs.model.JobUserProfileModel
import com.norvirex.norvirex.login.PlayerProfileActivity
import com.norvirex.norvirex.marketplace.EditSellerProfileActivityKt
import com.norvirex.norvirex.marketplace.adapter.PostAdapter
import com.norvirex.norvirex.marketplace.model.Post
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.core.common.text.span.CustomTypefaceSpan2
import app.util.AppUtils
import app.util.FeatureUtils
import app.search.AddPlayerListener
import app.search.Analytics
import app.insights.compare.AlertDialogFragment
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.market.ecosystem.JsonResultListener
import app.core.media.ImageCropper
import app.core.media.ImagePicker
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_market_place_profile.*

import java.io.File

import org.json.JSONException
import org.json.JSONObject

/**
 * The activity passes itself to AppUtils.showPhotoPicker as the listener, so the AddPlayerListener
 * callbacks below are how the picker chooser reports gallery or camera choices back to this
 * screen.
 */
class JobUserProfileActivityKt : BaseActivity(), AddPlayerListener {
    /**
     * Set to true in checkStoragePermissions when the camera is already granted, or in
     * onRequestPermissionsResult when the user grants it. The shown code never sets it back to
     * false, so once true it keeps opening the picker after later storage requests.
     */
    var cameraPermissionGranted = false

    /**
     * Both helpers are built in setupImagePickers during onCreate. The `!!` uses in the result,
     * permission and state callbacks rely on that having run first.
     */
    var imagePicker: ImagePicker? = null
    var mediaChooser: ImageCropper? = null

    /**
     * Holds the picked image between the picker's onSuccess and the crop callback, which clears it
     * whatever the crop result.
     */
    var currentFile: File? = null
    /**
     * Cleared on each photo tap and set to the cropped output path just before
     * uploadPlayerProfilePic reads it.
     */
    var uploadFilePath: String? = null
    /**
     * Stays 0 when there is no current user, because setupToolbar only copies the id when a user
     * exists. It is sent to the profile request and to the cricket profile screen.
     */
    private var userId = 0
    /**
     * Built by applyCollapsedTitle from the profile name, and shown by the app bar listener only
     * while the bar is collapsed.
     */
    var collapsedTitle: SpannableString? = null
    /**
     * Shared by copyJobPost, removeJobPost and loadSavedJobPosts, each of which overwrites it
     * before enqueueing. Their callbacks dismiss whatever it holds when they run.
     * loadJobUserProfile and uploadPlayerProfilePic keep a local dialog instead.
     */
    var progressDialog: Dialog? = null

    /**
     * Null until the first successful profile response. It is replaced by each reload and by the
     * model returned from the edit screen, and bindProfileFields dereferences it with `!!`.
     */
    var profile: JobUserProfileModel? = null

    /**
     * Both adapters are created lazily by updateMyPostsView and updateSavedPostsView on the first
     * non-empty data. Until then the click listeners' `!!` on them would throw, but no rows exist
     * to click.
     */
    var myPostAdapter: PostAdapter? = null
    var savedPostAdapter: PostAdapter? = null

    var shareTitle: String? = null

    /**
     * Request codes route results in onActivityResult. postDetailRequestCode is reused for post
     * detail, see-all of own posts, the selling flow and editJobPost, and every one of those
     * results reloads the profile.
     */
    private val storagePermissionRequestCode = 2
    private val profileEditRequestCode = 1
    private val postDetailRequestCode = 3
    private val savedPostsRequestCode = 5
    private val planRequestCode = 4
    /**
     * Used only for the camera permission request. onRequestPermissionsResult has no branch for
     * it, so its result reaches imagePicker.onRequestPermissionsResult.
     */
    private val cameraRequestCode = 23

    /**
     * Cleared and refilled by loadSavedJobPosts. The saved adapter is constructed with this list
     * and later handed it again through setNewData.
     */
    val savedPosts = ArrayList<Post>()
    /**
     * Set per post by the share menu item and read by shareJobPostText, which falls back to a
     * link-less share text when it is empty.
     */
    var linkText: String? = ""
    /**
     * Makes setupAppBarListener attach its offset listener once, even though every profile reload
     * calls it.
     */
    private var appBarListenerAdded = false


    /**
     * setupToolbar must run before loadJobUserProfile, because it fills userId, which the profile
     * request sends, and it hides the content until a response arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_place_profile)

        setupToolbar()

        // When offline, no request is made and a retry layout is shown instead. Its action calls
        // the same loader, so content appears only after a retry succeeds.
        if (AppUtils.isNetworkAvailable(this)) {
            loadJobUserProfile()
        } else {
            setupRetryLayoutWithListener(com.norvirex.bermudaCricket.R.id.layoutNoInternet, com.norvirex.bermudaCricket.R.id.nestedScrollView) { loadJobUserProfile() }
        }

        // Disabling nested scrolling makes the list move with the enclosing NestedScrollView
        // instead of scrolling inside it.
        rvMyPost.isNestedScrollingEnabled = false
        setupClickListeners()
        setupImagePickers()
    }

    private fun setupClickListeners() {
        // The drawables here are fixed icons set once. The cricket profile row is hidden, so its
        // click listener further down only fires if something makes the row visible.
        tvLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getDrawable(R.drawable.ic_location_16, this), null, null, null)
        tvMyCricketProfile.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, AppUtils.getDrawable(R.drawable.ic_right_arrow_white, this), null)
        tvMyCricketProfile.text = getString(R.string.my_cricket_profile)
        tvMyCricketProfile.visibility = View.GONE

        imgBlurBackground.setImageResource(R.drawable.red_bg)

        // Opens the edit screen with the current profile, which is null before the first load. The
        // edited model comes back under profileEditRequestCode and is rebound without a network
        // call.
        tvEditProfile.setOnClickListener {
            val intent = Intent(this, EditSellerProfileActivityKt::class.java)
            intent.putExtra("job_user_info", profile)
            intent.putExtra("extra_type", "jobs")
            startActivityForResult(intent, profileEditRequestCode)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        // Same edit launch as tvEditProfile, reached from the profile-completion prompt.
        tvCompletedProfile.setOnClickListener {
            val intent = Intent(this, EditSellerProfileActivityKt::class.java)
            intent.putExtra("job_user_info", profile)
            intent.putExtra("extra_type", "jobs")
            startActivityForResult(intent, profileEditRequestCode)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        // true selects the start-selling branch of startSellingFlow, and btnBecomeSeller below
        // passes false for the plan purchase branch.
        btnStartSelling.setOnClickListener { startSellingFlow(true) }

        // Child clicks are acted on only for the row's menu icon. position indexes straight into
        // the adapter's data, so it must match the list the adapter currently shows.
        rvMyPost.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.imgMenu) {
                    val post = myPostAdapter!!.data[position]

                    showPostMenu(view, post, position, true)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val post = myPostAdapter!!.data[position]
                // Unfinished posts go to the edit flow instead of the detail page. For example, a
                // post with isDraft 1 or with isActive 0 calls editJobPost, while isDraft 0 with
                // isActive 1 opens JobPostDetailActivity.
                if (post?.isDraft == 1 || post?.isActive == 0) {
                    editJobPost(post.jobId)
                    return
                }

                val intent = Intent(this@JobUserProfileActivityKt, JobPostDetailActivity::class.java)
                intent.putExtra("job_post_id", post?.jobId)
                startActivityForResult(intent, postDetailRequestCode)
                AppUtils.applyStartTransition(this@JobUserProfileActivityKt, true)
            }
        })

        // Saved posts have no draft check and always open the detail page. Returning from it
        // reloads the whole profile through postDetailRequestCode.
        rvMySavedPost.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == R.id.imgMenu) {
                    val post = savedPostAdapter!!.data[position]
                    showPostMenu(view, post, position, false)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val post = savedPostAdapter!!.data[position]
                val intent = Intent(this@JobUserProfileActivityKt, JobPostDetailActivity::class.java)
                intent.putExtra("job_post_id", post?.jobId)
                startActivityForResult(intent, postDetailRequestCode)
                AppUtils.applyStartTransition(this@JobUserProfileActivityKt, true)
            }
        })

        // Returns under postDetailRequestCode, so closing the full list of own posts reloads the
        // profile, including the first few posts.
        tvMyPostSeeAll.setOnClickListener {
            val intent = Intent(this@JobUserProfileActivityKt, ActivityViewAllJobPostListKt::class.java)
            intent.putExtra("extra_list_type", "SELLER")
            intent.putExtra("job_user_profile_id", profile?.jobUserProfileId)
            startActivityForResult(intent, postDetailRequestCode)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        // Returns under savedPostsRequestCode, which reloads only the saved posts, not the
        // profile.
        tvSavedPostSeeAll.setOnClickListener {
            val intent = Intent(this@JobUserProfileActivityKt, ActivityViewAllJobPostListKt::class.java)
            intent.putExtra("extra_list_type", "SAVED_POST")
            intent.putExtra("job_user_profile_id", profile?.jobUserProfileId)
            startActivityForResult(intent, savedPostsRequestCode)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        tvMyCricketProfile.setOnClickListener {
            val intent = Intent(this@JobUserProfileActivityKt, PlayerProfileActivity::class.java)
            intent.putExtra("myProfile", true)
            intent.putExtra("playerId", userId)
            startActivity(intent)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        btnBecomeSeller.setOnClickListener { startSellingFlow(false) }
        // Insights open only for a current user with isValidDevice equal to 1. Anyone else gets
        // the alert fragment, which is skipped while the activity is finishing.
        btnMyInsights.setOnClickListener {
            val user = NorviRex.getApp().currentUser
            if (user != null && user.isValidDevice == 1) {
                val intent = Intent(this, PlayerInsighsActivity::class.java)
                intent.putExtra("playerId", user.userId)
                startActivity(intent)
                AppUtils.applyStartTransition(this, true)
            } else {
                if (!isFinishing) {
                    val alert = AlertDialogFragment.AlertFactory.create()
                    alert.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    alert.isCancelable = true
                    alert.show(supportFragmentManager, "fragment_alert")
                }
            }
        }
        btnHistory.setOnClickListener {
            val intent = Intent(this, InsightsHistoryActivityKt::class.java)
            startActivity(intent)
            AppUtils.applyStartTransition(this, true)
        }
        ivCamera.setOnClickListener {
            // The comparison reads as `(profile?.jobUserProfileId ?: 0) > 0`. A null profile or an
            // id of 0 gives 0, so photo taps do nothing until a job profile exists.
            if (profile?.jobUserProfileId ?: 0 > 0) {
                // Clearing the old path means uploadPlayerProfilePic only ever sees a path set by
                // the next successful crop.
                uploadFilePath = null
                onProfilePhotoClicked()
            }
        }
        imgPlayer.setOnClickListener {
            // Same guard and flow as the camera icon, for taps on the picture itself.
            if (profile?.jobUserProfileId ?: 0 > 0) {
                uploadFilePath = null
                onProfilePhotoClicked()
            }
        }

        btnRenew.setOnClickListener {
            val intent = Intent(this, GoProActivityKt::class.java)
            startActivity(intent)
            AppUtils.applyStartTransition(this, true)
        }
    }

    /**
     * Below API 23 this returns true with no request. Otherwise it gathers every missing
     * permission into one request with storagePermissionRequestCode and returns false. For
     * example, write and read granted but camera denied gives a request for CAMERA alone, and the
     * picker then opens from onRequestPermissionsResult.
     */
    private fun checkStoragePermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= 23) {
            val writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)

            val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

            val permissions = ArrayList<String>()
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA)
            } else {
                // Recorded here so that a later storage-only request result still opens the
                // picker.
                cameraPermissionGranted = true
            }

            if (permissions.isNotEmpty()) {
                requestPermissions(permissions.toTypedArray(), storagePermissionRequestCode)
                return false
            }
        }
        return true
    }

    /**
     * Called from onCameraPermissionGranted. If the camera is not actually granted, the
     * explanation dialog is shown instead of capturing.
     */
    private fun checkCameraPermission() {
        val cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            showCameraPermissionDialog()
        } else {
            requestCameraPhoto()
        }
    }

    override fun onPhotoPickerCancelled() {}

    /**
     * Gallery picks are capped at 1000 by 1000. The result returns through the fallback branch of
     * onActivityResult to ImagePicker, whose listener starts the crop.
     */
    override fun onStartImagePicker() {
        imagePicker!!.setMaxSize(1000, 1000)
        imagePicker!!.pickFromGallery(this)
    }

    /**
     * Goes through checkCameraPermission rather than capturing directly, so the permission is
     * checked again before the camera is used.
     */
    override fun onCameraPermissionGranted() {
        checkCameraPermission()
    }

    override fun onPhotoSelectionDone() {

    }

    private fun refreshOnResume() {

    }

    /**
     * FeatureUtils.checkJobPostCountryEnable calls back with a BaseResponse, and the cast below
     * assumes that type. When isSellingFlow is true, is_payment_flag picks the plan chooser in
     * plan select mode over the job type screen. When it is false, the plan chooser opens with
     * both ids at -1 and the free plan hidden. onError does nothing, so a failed check leaves the
     * user on this screen.
     */
    private fun startSellingFlow(isSellingFlow: Boolean) {
        FeatureUtils.checkJobPostCountryEnable(this, object : JsonResultListener {
            override fun onResponse(obj: Any?) {
                if (isSellingFlow) {
                    if ((obj as BaseResponse).jsonObject.optBoolean("is_payment_flag")) {
                        val intent = Intent(this@JobUserProfileActivityKt, ActivityChoosePostJobPlan::class.java)
                        intent.putExtra("job_post_id", -1)
                        intent.putExtra("is_plan_select_mode", true)
                        intent.putExtra("job_user_profile_id", profile?.jobUserProfileId)
                        // Returns under postDetailRequestCode, so finishing the plan chooser
                        // reloads the profile.
                        startActivityForResult(intent, postDetailRequestCode)
                        AppUtils.applyStartTransition(this@JobUserProfileActivityKt, true)
                    } else {
                        val intent = Intent(this@JobUserProfileActivityKt, ActivitySelectJobTypeKt::class.java)
                        startActivityForResult(intent, postDetailRequestCode)
                        AppUtils.applyStartTransition(this@JobUserProfileActivityKt, true)
                    }
                } else {
                    val intent = Intent(this@JobUserProfileActivityKt, ActivityChoosePostJobPlan::class.java)
                    intent.putExtra("job_post_id", -1)
                    intent.putExtra("job_user_profile_id", -1)
                    intent.putExtra("isShowFreePlan", false)
                    // The plan purchase result uses planRequestCode. onActivityResult handles it
                    // the same way as postDetailRequestCode.
                    startActivityForResult(intent, planRequestCode)
                    AppUtils.applyStartTransition(this@JobUserProfileActivityKt, true)
                }
            }

            override fun onError(obj: Any?) {

            }
        }, isSellingFlow)
    }

    /**
     * Asks the server to duplicate a post. On success, the new id from "market_place_id" is handed
     * to editJobPost so the copy opens for editing. The progress dialog is dismissed on both the
     * error and success paths.
     */
    private fun copyJobPost(marketPlaceId: Int) {
        val call = NorviRex.api.copyMarketPlace(AppUtils.getApiKey(this@JobUserProfileActivityKt), NorviRex.getApp().accessToken2, marketPlaceId)

        progressDialog = AppUtils.showProgressDialog(this@JobUserProfileActivityKt, true)
        ApiClient.enqueue("copyMarketPost", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")

                    FeatureUtils.showBottomSuccessBar(this@JobUserProfileActivityKt, err.message)
                    AppUtils.dismissDialog(progressDialog)
                    return
                }
                Logger.d("copyMarketPost $baseResponse")

                val jsonObject = baseResponse!!.jsonObject
                if (jsonObject != null) {
                    // With no jsonObject in the response, nothing opens and only the dialog is
                    // dismissed.
                    editJobPost(jsonObject.optInt("market_place_id"))
                }
                AppUtils.dismissDialog(progressDialog)
            }
        })
    }

    /**
     * position is the adapter index captured when the row's menu was opened. A null post returns
     * before any request is made.
     */
    private fun removeJobPost(post: Post?, position: Int) {
        if (post == null) {
            return
        }
        val call = NorviRex.api.removeJobData(AppUtils.getApiKey(this@JobUserProfileActivityKt), NorviRex.getApp().accessToken2, post.jobId!!)

        progressDialog = AppUtils.showProgressDialog(this@JobUserProfileActivityKt, true)
        ApiClient.enqueue("removeJobPost", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")

                    FeatureUtils.showBottomSuccessBar(this@JobUserProfileActivityKt, err.message)
                    AppUtils.dismissDialog(progressDialog)
                    return
                }
                Logger.d("removeJobPost ${baseResponse?.data}")
                // Removes the row locally instead of reloading. For example, with 3 rows, deleting
                // index 1 leaves 2 rows and animates only that removal. Deleting the last row
                // triggers a full refresh and a profile reload, so the empty state and server data
                // are shown again.
                myPostAdapter?.data?.removeAt(position)
                if ((myPostAdapter?.data?.size ?: 0) > 0) {
                    myPostAdapter?.notifyItemRemoved(position)
                } else {
                    myPostAdapter?.notifyDataSetChanged()
                }
                if (myPostAdapter?.data?.size == 0) {
                    loadJobUserProfile()
                }
                // The server's "message" is shown, or an empty message if the field is absent.
                FeatureUtils.showBottomErrorBarWithTitle(this@JobUserProfileActivityKt, "", baseResponse?.jsonObject?.optString("message") ?: "")
                AppUtils.dismissDialog(progressDialog)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        refreshOnResume()
    }

    /** firebase authentication */
    private fun checkFirebaseAuth() {
        val auth = FirebaseAuth.getInstance()
        if (auth.currentUser == null)
            fetchCustomToken(auth)
    }

    /**
     * The server returns a custom token, and CustomTokenCallback signs this FirebaseAuth instance
     * in with it.
     */
    private fun fetchCustomToken(auth: FirebaseAuth) {
        /** call api to generate custom token */
        ApiClient.enqueue(
            "get-custom-token",
            NorviRex.api.createFirebaseCustomAuthToken(
                AppUtils.getApiKey(this@JobUserProfileActivityKt),
                NorviRex.getApp().accessToken2
            ),
            CustomTokenCallback(auth)
        )
    }

    /**
     * The request sends userId and the stored country id as a string. The dialog is local, so it
     * is not affected by the shared progressDialog field.
     */
    private fun loadJobUserProfile() {
        val progressDialog = AppUtils.showProgressDialog(this@JobUserProfileActivityKt, true)
        ApiClient.enqueue("getJobUserProfileDetails", NorviRex.api.getJobUserProfile(AppUtils.getApiKey(this@JobUserProfileActivityKt), NorviRex.getApp().accessToken2, userId, NorviRex.getApp().database.countryId.toString()),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        // On error, the content stays hidden if this is the first load, because it
                        // only becomes visible past this branch.
                        AppUtils.dismissDialog(progressDialog)
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(this@JobUserProfileActivityKt, err.message)
                        return
                    }
                    // Any non-error response makes the content visible before parsing, so a parse
                    // failure still shows the previously bound or default views.
                    nestedScrollView.visibility = View.VISIBLE

                    val element = baseResponse!!.data as JsonObject?
                    // The cast above allows a null data field, which this branch covers.
                    if (element == null) {
                        AppUtils.dismissDialog(progressDialog)
                        FeatureUtils.showBottomSuccessBar(this@JobUserProfileActivityKt, "Please try again.")
                        return
                    }
                    try {
                        Logger.d("getJobUserProfileDetails " + JSONObject(element.toString()))
                        val gson = Gson()
                        // Each reload replaces the model, and every view below is rebound from the
                        // new one.
                        profile = gson.fromJson(element.toString(), JobUserProfileModel::class.java)
                        bindProfileFields()

                        tvSinceDate.text = "Since " + AppUtils.formatDate(profile!!.createdDate, "yyyy-MM-dd'T'HH:mm:ss", "dd-MMM-yyyy")

                        // Labels sent by the server replace the default strings one by one. A null
                        // label falls back to its string resource, and when jobUserSetting is
                        // absent the labels are left as they were.
                        if (profile!!.jobUserSetting != null) {
                            tvMyPostTitle.text = profile?.jobUserSetting?.myjobheadertitle ?: getString(R.string.my_posts)
                            tvNoPostMsg.text = profile?.jobUserSetting?.myjobtext ?: getString(R.string.no_my_post_msg)
                            btnStartSelling.text = profile?.jobUserSetting?.myjobbuttontext ?: getString(R.string.btn_start_selling)
                            tvMySavedPostTitle.text = profile?.jobUserSetting?.myshortlistjobheadertitle ?: getString(R.string.my_saved_ads)
                            tvNoSavedPostMsg.text = profile?.jobUserSetting?.myshortlistjobtext ?: getString(R.string.no_saved_post)

                            tvMyProfile.text = profile?.jobUserSetting?.myprofileheadertext ?: getString(R.string.my_profile)
                            tvEditProfile.text = profile?.jobUserSetting?.myprofilebuttontext ?: getString(R.string.btn_edit)
                        }
                        updateMyPostsView()

                        // A positive job profile id shows the edit controls and writes the id into
                        // the stored current user. That write happens only while the user is
                        // logged in, because the current user is dereferenced with `!!`.
                        if (profile?.jobUserProfileId ?: 0 > 0) {
                            tvCircleOverlayButton.visibility = View.VISIBLE
                            imgEditBg.visibility = View.VISIBLE
                            tvEditProfile.visibility = View.VISIBLE

                            if (!NorviRex.getApp().isUserLoggedOut) {
                                val user = NorviRex.getApp().currentUser!!
                                user.jobUserProfileId = profile?.jobUserProfileId ?: -1
                                NorviRex.getApp().saveCurrentUser(user.toJson())
                            }
                        } else {
                            tvCircleOverlayButton.visibility = View.GONE
                            imgEditBg.visibility = View.GONE
                            tvEditProfile.visibility = View.GONE
                        }

                        // The payment card changes only when jobPaymentDetails is present. A paid
                        // user (isPaidJobUser 1) sees the activation and expiry dates and the
                        // note, with prices and the become-seller card hidden. Anyone else sees
                        // plan prices and the become-seller card.
                        profile!!.jobPaymentDetails?.let {
                            tvPaymentCardTitle.text = Html.fromHtml(profile?.jobPaymentDetails?.cardHeader)
                            tvPaymentCardDescription.text = profile?.jobPaymentDetails?.cardDescription

                            if (profile?.jobPaymentDetails?.isPaidJobUser == 1) {
                                tvActivatedDate.text = AppUtils.formatDate(profile?.jobPaymentDetails?.planActivatedDate, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")
                                tvExpiryDate.text = AppUtils.formatDate(profile?.jobPaymentDetails?.planExpiryDate, "yyyy-MM-dd'T'HH:mm:ss", "dd/MM/yyyy")

                                tvPaymentNote.text = "* ${profile?.jobPaymentDetails?.planNote}"

                                tvPaymentNote.visibility = View.VISIBLE
                                lnrPaymentDateDetails.visibility = View.VISIBLE

                                layPaymentCardPrice.visibility = View.GONE
                                cardBecomeSeller.visibility = View.GONE
                            } else {
                                val planArray = profile?.jobPaymentDetails?.planDetails

                                // Two or more plans fill both price slots from indexes 0 and 1.
                                // Exactly one plan fills only the first slot. With no plans, the
                                // price layout's visibility is left unchanged.
                                if (planArray?.size ?: 0 > 1) {
                                    layPaymentCardPrice.visibility = View.VISIBLE
                                    tvOr.visibility = View.VISIBLE
                                    tvPaymentCardPrice2.visibility = View.VISIBLE
                                    tvPaymentCardUnit2.visibility = View.VISIBLE

                                    // Each slot joins the rupee string to the price and a slash to
                                    // the plan type. For example, price 499 with type Month gives
                                    // the rupee string plus 499, and "/Month".
                                    tvPaymentCardPrice1.text = "${getString(R.string.rupees)}${planArray?.get(0)?.planPrice}"
                                    tvPaymentCardUnit1.text = "/${planArray?.get(0)?.planType}"

                                    tvPaymentCardPrice2.text = "${getString(R.string.rupees)}${planArray?.get(1)?.planPrice}"
                                    tvPaymentCardUnit2.text = "/${planArray?.get(1)?.planType}"
                                } else if (planArray?.size ?: 0 > 0) {
                                    layPaymentCardPrice.visibility = View.VISIBLE

                                    tvPaymentCardPrice1.text = "${getString(R.string.rupees)}${planArray?.get(0)?.planPrice}"
                                    tvPaymentCardUnit1.text = "/${planArray?.get(0)?.planType}"

                                    // These views are hidden in the one-plan case and shown
                                    // again when a later reload returns two plans.
                                    tvOr.visibility = View.GONE
                                    tvPaymentCardPrice2.visibility = View.GONE
                                    tvPaymentCardUnit2.visibility = View.GONE

                                }

                                lnrPaymentDateDetails.visibility = View.GONE
                                cardBecomeSeller.visibility = View.VISIBLE
                                btnBecomeSeller.text = profile?.jobPaymentDetails?.buttonText
                            }
                        }
                        // Kept in its own try block, so a failure in analytics still lets the
                        // saved posts load.
                        try {
                            val analytics = Analytics.getInstance(this@JobUserProfileActivityKt)
                            val params = arrayOf("sellerId", profile?.jobUserProfileId.toString())
                            analytics.logEvent("job_poster_own_profile_visit", params)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                        // Saved posts are requested only after the profile parsed without
                        // throwing, so a parse error leaves the saved list as it was.
                        loadSavedJobPosts()
                    } catch (jse: JSONException) {
                        jse.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // The dialog is dismissed and the app bar listener set up on every successful
                    // response, even after a parse error. The offset listener is added only once.
                    AppUtils.dismissDialog(progressDialog)
                    setupAppBarListener()
                }
            })
    }

    /**
     * Chained after a successful profile parse, and also called after the saved-list screen
     * returns or the last saved row is removed.
     */
    private fun loadSavedJobPosts() {
        val call = NorviRex.api.getSavedJobPost(
            AppUtils.getApiKey(this@JobUserProfileActivityKt),
            NorviRex.getApp().accessToken2
        )

        progressDialog = AppUtils.showProgressDialog(this@JobUserProfileActivityKt, true)
        ApiClient.enqueue("getSavedJobPost", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // Clearing first means an error or an empty array ends in the empty saved-posts
                // state, not in stale rows.
                savedPosts.clear()

                if (error != null) {
                    Logger.d("err $error")
                    updateSavedPostsView()
                    AppUtils.dismissDialog(progressDialog)
                    return
                }
                Logger.d("getSavedJobPost " + baseResponse!!.data.toString())

                try {
                    val jsonArray = baseResponse.jsonArray
                    if (jsonArray != null && jsonArray.length() > 0) {
                        val gson = Gson()
                        for (i in 0 until jsonArray.length()) {
                            // Each array element is mapped to a Post with Gson, one at a time in
                            // array order.
                            val jobPost = gson.fromJson(jsonArray.optJSONObject(i).toString(), Post::class.java)
                            savedPosts.add(jobPost)
                        }
                    }
                    // If mapping throws part-way, this update is skipped, so the rows added so far
                    // are not shown until the next successful load.
                    updateSavedPostsView()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                AppUtils.dismissDialog(progressDialog)
            }
        })
    }

    /**
     * Runs in onCreate before any request, because userId set here is sent with the profile
     * request.
     */
    private fun setupToolbar() {
        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f

        if (NorviRex.getApp().currentUser != null) {
            userId = NorviRex.getApp().currentUser.userId
        }
        // A single space keeps the expanded bar titleless. The app bar listener swaps in
        // collapsedTitle once the bar collapses.
        collapsingToolbar.title = " "

        if (intent.hasExtra("pro_from_tag")) {
            val b = intent.extras
            b?.getString("pro_from_tag")
        }

        // Hidden until loadJobUserProfile receives a non-error response.
        nestedScrollView.visibility = View.GONE
    }

    /**
     * A successful pick is cropped to an 800 by 800 square with a fixed 1:1 ratio. A successful
     * crop then starts the upload and shows the cropped image at once. An empty path or a crop
     * error only shows a message.
     */
    private fun setupImagePickers() {
        imagePicker = ImagePicker(this)
        imagePicker!!.setPickListener(object : ImagePicker.ImagePickListener {
            override fun onError() {
                FeatureUtils.showBottomSuccessBar(this@JobUserProfileActivityKt, "select image file error")
            }

            override fun onSuccess(file: String) {
                if (!AppUtils.isEmpty(file)) {
                    currentFile = File(file)
                    Logger.d("mCurrentSelectFile ", "- $currentFile")
                    // mediaChooser is assigned further down in this method, before any pick can
                    // complete, so it is already set when this callback runs.
                    mediaChooser!!.setOutputSize(800, 800)
                    mediaChooser!!.setAspectRatio(1, 1)
                    mediaChooser!!.setFixedAspectRatio(true)
                    mediaChooser!!.startCrop(currentFile)
                } else {
                    FeatureUtils.showBottomSuccessBar(this@JobUserProfileActivityKt, "select image file error")
                }
            }
        })

        mediaChooser = ImageCropper(this)
        mediaChooser!!.setCropCallback(object : ImageCropper.CropCallback {
            override fun onCropped(result: ImageCropper.CropResult?, srcFile: File?, outFile: File?, outUri: Uri?) {
                // The source file is cleared whatever the crop result.
                currentFile = null
                if (result == ImageCropper.CropResult.success) {
                    if (outUri != null && !AppUtils.isEmpty(outUri.toString())) {
                        // The upload reads this path. The preview below is loaded from the same
                        // URI, so the new photo shows before the upload finishes.
                        uploadFilePath = outUri.path
                        uploadPlayerProfilePic()

                        AppUtils.loadImage(this@JobUserProfileActivityKt, outUri, imgPlayer, true, true)
                    }
                } else if (result == ImageCropper.CropResult.error_illegal_input_file) {
                    FeatureUtils.showBottomSuccessBar(this@JobUserProfileActivityKt, "input file error")
                } else if (result == ImageCropper.CropResult.error_illegal_out_file) {
                    FeatureUtils.showBottomSuccessBar(this@JobUserProfileActivityKt, "output file error")
                }
            }
        })
    }

    /**
     * Reads uploadFilePath, which the crop callback sets just before calling this method. The
     * access token is null when the user is logged out, and the job profile id tells the upload
     * which profile the image belongs to.
     */
    private fun uploadPlayerProfilePic() {
        val file = File(uploadFilePath)

        val body = ProgressRequestBody.createMultipartBodyPart(file, null)
        val progressDialog = AppUtils.showProgressDialog(this@JobUserProfileActivityKt, true)

        ApiClient.enqueue("upload_media",
            NorviRex.api.upload(
                AppUtils.getApiKey(this@JobUserProfileActivityKt),
                if (NorviRex.getApp().isUserLoggedOut) null else NorviRex.getApp().currentUser!!.accessToken,
                null,
                body,
                null,
                null,
                profile?.jobUserProfileId,
                null
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The dialog is dismissed before the error check, so it closes on both paths.
                    AppUtils.dismissDialog(progressDialog)
                    if (err != null) {
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(this@JobUserProfileActivityKt, err.message)
                        return
                    }
                    val data = baseResponse!!.data as JsonObject
                    Logger.d("uploadPlayerProfilePic $data")

                    try {
                        NorviRex.getApp().currentUser
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK results are handled, so cancelled child screens, picks and crops are
        // ignored here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == profileEditRequestCode) {
                if (data != null && data.hasExtra("job_user_info")) {
                    // The edit screen returns the whole updated model, so the header is rebound
                    // without a network call. The posts and the payment card keep their previous
                    // values.
                    profile = data.extras?.get("job_user_info") as JobUserProfileModel?

                    if (profile != null) {
                        bindProfileFields()
                    }
                }
            } else if (requestCode == postDetailRequestCode || requestCode == planRequestCode) {
                // Post and plan screens can change posts or payment state, so the whole profile is
                // reloaded and Firebase sign-in is checked.
                loadJobUserProfile()
                checkFirebaseAuth()
                if (data != null && data.hasExtra("hasAddOption")) {
                    var b = data.extras
                    if (b != null) {
                        if (b.getBoolean("hasAddOption")) {
                            // When the child asks for it, the start-selling button is clicked
                            // after 100 ms, which runs the same flow as a user tap.
                            Handler().postDelayed(Runnable {
                                btnStartSelling.callOnClick()
                            }, 100)

                        }
                    }
                }
                if (data != null && data.hasExtra("is_market_place")) {
                    var b = data.extras
                    if (b != null) {
                        if (b.getBoolean("is_market_place")) {
                            // Passes the child's result to this screen's caller and closes this
                            // screen.
                            setResult(RESULT_OK, data)
                            finish()
                        }
                    }
                }
            } else if (requestCode == savedPostsRequestCode) {
                loadSavedJobPosts()
            } else {
                // Any other code is forwarded to both helpers, so gallery, camera and crop results
                // reach ImagePicker and ImageCropper.
                imagePicker!!.onActivityResult(requestCode, resultCode, data)
                mediaChooser!!.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Saves the helpers' own state so an in-progress capture or crop can continue after the
        // activity is recreated. The `!!` relies on setupImagePickers having run in onCreate.
        imagePicker!!.onSaveInstanceState(outState)
        mediaChooser!!.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        // Restores the helpers' state. This runs after onCreate, so both helpers already exist.
        imagePicker!!.onRestoreInstanceState(savedInstanceState)
        mediaChooser!!.onRestoreInstanceState(savedInstanceState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation applies the back transition and finishes, and super is still called.
        if (item.itemId == android.R.id.home) {
            AppUtils.applyBackTransition(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Each result is matched to its permission by index and only logged. After the loop, the
        // picker opens when the camera is granted, now or earlier. For example, results of granted
        // for WRITE and denied for CAMERA open nothing unless the camera was granted before.
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) {
                    when {
                        permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.d("msg", "storage granted")
                            }
                        }
                        permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE -> {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                                Logger.d("msg", "READ granted")
                            }
                        }
                        permissions[i] == Manifest.permission.CAMERA -> {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) { //Now user should be able to use camera
                                Logger.d("msg", "CAMERA granted")
                                cameraPermissionGranted = true
                            }
                        }
                    }
                }
            }
            if (cameraPermissionGranted) {
                openPhotoPicker()
            }
        } else if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                shareJobPostText()
            else {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.permission_not_granted))
            }
        } else
            imagePicker!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Capture is capped at 1000 by 1000. The result comes back through onActivityResult to
     * ImagePicker and its listener, like a gallery pick.
     */
    fun requestCameraPhoto() {
        imagePicker!!.setMaxSize(1000, 1000)
        imagePicker!!.captureFromCamera(this)
    }

    private fun openPhotoPicker() {
        // Passes this activity as both the context and the AddPlayerListener that receives the
        // chooser's callbacks.
        AppUtils.showPhotoPicker(this@JobUserProfileActivityKt, this, false, getString(R.string.title_select_photo))
    }

    override fun onStop() {
        // The tags match the ones passed to ApiClient.enqueue in this class, so leaving the screen
        // cancels these pending profile, saved-post, upload, delete, bookmark and copy calls.
        ApiClient.cancel("upload_media")
        ApiClient.cancel("removeJobPost")
        ApiClient.cancel("getJobUserProfileDetails")
        ApiClient.cancel("getSavedJobPost")
        ApiClient.cancel("setJobFeedBookMark")
        ApiClient.cancel("copyMarketPost")
        super.onStop()
    }

    /**
     * Requires a non-null profile and a non-null name, because both are dereferenced with `!!`. It
     * is called after a load and after the edit screen returns.
     */
    private fun bindProfileFields() {
        val p = profile!!
        title = p.name
        tvPlayerName.text = p.name
        tvLocation.text = p.cityName
        tvMobileNumber.text = p.mobile

        // Empty email or website shows "-" rather than an empty field.
        tvEmail.text = if (AppUtils.isEmpty(p.email)) "-" else p.email
        tvWebsite.text = if (AppUtils.isEmpty(p.website)) "-" else p.website

        applyCollapsedTitle(p.name!!)
        // An empty photo shows the placeholder. Otherwise the folder prefix depends on
        // isUserProfilePhoto: 1 selects "user_profile/" and any other value selects
        // "job_user_profile/".
        if (AppUtils.isEmpty(p.profilePhoto))
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
        else {
            AppUtils.loadProfileImage(
                this@JobUserProfileActivityKt,
                p.profilePhoto,
                imgPlayer,
                false,
                false,
                -1,
                false,
                null,
                "m",
                if (p.isUserProfilePhoto == 1) "user_profile/" else "job_user_profile/"
            )
        }
    }

    private fun onProfilePhotoClicked() {
        // When permissions are missing, the picker opens later from onRequestPermissionsResult
        // instead of here.
        if (checkStoragePermissions()) {
            openPhotoPicker()
        }
    }

    private fun showCameraPermissionDialog() {
        // Only the dialog's action button requests the camera permission. Its result comes back
        // under cameraRequestCode and reaches imagePicker.onRequestPermissionsResult.
        val onClickListener = View.OnClickListener {
            if (it.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), cameraRequestCode)
            }
        }

        val title = getString(R.string.permission_title)
        val msg = getString(R.string.camera_permission_msg)
        val txtPositiveButton = getString(R.string.im_ok)
        val txtNegativeButton = getString(R.string.not_now)

        AppUtils.showPermissionDialog(this, R.drawable.camera_graphic, title, msg, txtPositiveButton, txtNegativeButton, onClickListener, false)
    }

    /**
     * Sends the post's id, not its jobId, with the "unbookmark" action. Errors are only logged. On
     * success, the row's bookmark icon is animated, the row is removed at position, and an emptied
     * list reloads the saved posts to show the empty state.
     */
    private fun unbookmarkJobPost(post: Post?, position: Int, view: View) {
        ApiClient.enqueue("setJobFeedBookMark", NorviRex.api.shortlistJob(
            AppUtils.getApiKey(this@JobUserProfileActivityKt),
            NorviRex.getApp().accessToken2,
            "${post?.id}",
            "unbookmark"
        ), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if (error != null) {
                    Logger.d("err $error")
                    return
                }
                try {
                    val jsonObject = baseResponse!!.jsonObject
                    if (jsonObject != null) {
                        Logger.d("setJobFeedBookMark $jsonObject")
                        Logger.d("POSITION  $position")
                        AppUtils.animateView(this@JobUserProfileActivityKt, view.findViewById(R.id.imgBookMark))

                        // For example, with 2 saved rows, removing index 0 animates one removal.
                        // Removing the last row refreshes the adapter and then triggers
                        // loadSavedJobPosts.
                        savedPostAdapter!!.data.removeAt(position)
                        if (savedPostAdapter!!.data.size > 0) {
                            savedPostAdapter!!.notifyItemRemoved(position)
                        } else {
                            savedPostAdapter!!.notifyDataSetChanged()
                        }

                        if (savedPostAdapter!!.data.size == 0) {
                            loadSavedJobPosts()
                        }
                    }
                } catch (err: JSONException) {
                    err.printStackTrace()
                }
            }
        })
    }

    /**
     * Shows the list when myJobs is not empty and the empty message otherwise. The see-all link
     * shows only when the adapter holds exactly 3 items, so 3 shows it while 2 or 4 hide it.
     */
    private fun updateMyPostsView() {
        if (profile != null && profile!!.myJobs!!.isNotEmpty()) {
            if (myPostAdapter == null) {
                rvMyPost?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                // The adapter is created only on the first non-empty load. Later loads replace its
                // data through setNewData, so the layout manager set here runs once.
                myPostAdapter = PostAdapter(R.layout.raw_post, profile!!.myJobs!!, "SELLER", false)
                rvMyPost?.adapter = myPostAdapter
                rvMyPost.visibility = View.VISIBLE
                tvMyPostSeeAll.visibility = View.VISIBLE
                lnrNoPost.visibility = View.GONE
            } else {
                myPostAdapter?.setNewData(profile!!.myJobs!!)
                rvMyPost.visibility = View.VISIBLE
                lnrNoPost.visibility = View.GONE
            }
            if (myPostAdapter?.data?.size == 3) {
                tvMyPostSeeAll.visibility = View.VISIBLE
            } else {
                tvMyPostSeeAll.visibility = View.GONE
            }
        } else {
            rvMyPost.visibility = View.GONE
            tvMyPostSeeAll.visibility = View.GONE
            lnrNoPost.visibility = View.VISIBLE
        }
    }

    /**
     * Same pattern as updateMyPostsView for savedPosts. See-all again shows only at exactly 3
     * items, and the empty message shows when the list is empty, including after an error.
     */
    private fun updateSavedPostsView() {
        if (savedPosts.isNotEmpty()) {
            if (savedPostAdapter == null) {
                rvMySavedPost?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                savedPostAdapter = PostAdapter(R.layout.raw_post, savedPosts, "SELLER", false)
                rvMySavedPost?.adapter = savedPostAdapter
                rvMySavedPost.visibility = View.VISIBLE
                lnrNoSavedPost.visibility = View.GONE
            } else {
                savedPostAdapter?.setNewData(savedPosts)
                rvMySavedPost.visibility = View.VISIBLE
                lnrNoSavedPost.visibility = View.GONE
            }
            if (savedPostAdapter?.data?.size == 3) {
                tvSavedPostSeeAll.visibility = View.VISIBLE
            } else {
                tvSavedPostSeeAll.visibility = View.GONE
            }
        } else {
            rvMySavedPost.visibility = View.GONE
            tvSavedPostSeeAll.visibility = View.GONE
            lnrNoSavedPost.visibility = View.VISIBLE
        }
    }

    /**
     * Called after every profile response, but the flag makes this attach a single offset
     * listener.
     */
    private fun setupAppBarListener() {
        if (appBarListenerAdded) return
        appBarListenerAdded = true
        val appBar = findViewById<AppBarLayout>(R.id.appBarLayout)
        appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // The bar counts as collapsed once the offset passes the scroll range minus the
                // toolbar height. For example, with a range of 600 and a toolbar of 150, the
                // threshold is -450, so -500 shows collapsedTitle and -300 shows the blank title.
                if (verticalOffset <= -appBarLayout?.totalScrollRange!! + toolbar?.height!!) {
                    collapsingToolbar.title = collapsedTitle
                    // The typeface is created from assets on every collapsed offset change.
                    val custom = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsingToolbar.setCollapsedTitleTypeface(custom)
                } else {
                    collapsingToolbar.title = " "
                }
            }
        })
    }

    /**
     * The span covers the whole title from 0 to its length, so all of it is drawn in the custom
     * font.
     */
    private fun applyCollapsedTitle(title: String) {
        collapsedTitle = SpannableString(title)
        collapsedTitle!!.setSpan(
            CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular)),
            0,
            collapsedTitle!!.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    /**
     * Below Android M, the text is shared with no check. Otherwise write permission is required,
     * and the explanation dialog's action requests it with code 102, which
     * onRequestPermissionsResult handles.
     */
    private fun checkStorageAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareJobPostText()
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareJobPostText()
            } else {
                val onClickListener = View.OnClickListener {
                    if (it.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }

                val title = getString(R.string.permission_title)
                val msg = getString(R.string.file_permission_msg)
                val txtPositiveButton = getString(R.string.im_ok)
                val txtNegativeButton = getString(R.string.not_now)

                AppUtils.showPermissionDialog(this, R.drawable.files_graphic, title, msg, txtPositiveButton, txtNegativeButton, onClickListener, false)
            }
        }
    }

    private fun showCopyPostConfirm(marketPlaceId: Int) {
        // Only the dialog's action button starts the copy, and cancelling does nothing.
        val onClickListener = View.OnClickListener {
            if (it.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                copyJobPost(marketPlaceId)
            }
        }

        val title = getString(R.string.copy_post)
        val msg = getString(R.string.copy_post_msg)
        val txtAction = getString(R.string.btn_warning)
        val txtCancelBtn = getString(R.string.btn_cancel)

        AppUtils.showConfirmDialog(this, title, msg, "", true, 3, txtAction, txtCancelBtn, onClickListener, false)
    }

    /**
     * Items not changed here keep the visibility set in the menu resource. A null post returns
     * before the menu is inflated or shown.
     */
    private fun showPostMenu(view: View, post: Post?, position: Int, isMyPost: Boolean) {
        val popup = PopupMenu(this, view)
        if (post == null) {
            return
        }
        popup.menuInflater.inflate(R.menu.draft_post_menu, popup.menu)
        if (isMyPost) {
            // Own posts: a draft or an inactive post shows resume. An unavailable post hides copy.
            // Any other post shows share and edit and hides copy. Saved posts show unsave and
            // share and hide delete.
            if (post.isDraft == 1) {
                popup.menu.findItem(R.id.action_resume).isVisible = true
            } else if (post.isActive == 0) {
                popup.menu.findItem(R.id.action_resume).isVisible = true
            } else if (post.isAvailable == 0) {
                popup.menu.findItem(R.id.action_copy).setVisible(false)
            } else {
                popup.menu.findItem(R.id.action_share).setVisible(true)
                popup.menu.findItem(R.id.action_edit).setVisible(true)
                popup.menu.findItem(R.id.action_copy).setVisible(false)
            }
        } else {
            popup.menu.findItem(R.id.action_unsave_post).setVisible(true)
            popup.menu.findItem(R.id.action_share).setVisible(true)
            popup.menu.findItem(R.id.action_delete).setVisible(false)
        }

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_delete -> {
                    showDeletePostConfirm(post, position)
                    true
                }

                // Resume and edit both go through editJobPost, so both pass the payment check
                // first.
                R.id.action_resume, R.id.action_edit -> {
                    editJobPost(post.jobId)
                    true
                }

                R.id.action_unsave_post -> {
                    // Unsaving requires a logged-in user. Otherwise only a warning is shown.
                    if (NorviRex.getApp().isUserLoggedOut) {
                        FeatureUtils.showBottomWarningBar(this@JobUserProfileActivityKt, getString(R.string.please_login_msg))
                    } else {
                        unbookmarkJobPost(post, position, view)
                    }
                    true
                }

                R.id.action_share -> {
                    // The link is built from jobId and title, then every space is replaced by a
                    // hyphen. For example, id 12 and title "Fast Bowler" end in "12/Fast-Bowler".
                    linkText = "https://jobs.example/job/${post.jobId}/${post.title}"
                    linkText = linkText!!.replace(" ", "-")

                    shareTitle = post.title
                    checkStorageAndShare()
                    true
                }

                R.id.action_copy -> {
                    // A null jobId is sent as -1.
                    showCopyPostConfirm(post.jobId ?: -1)
                    true
                }

                else -> true
            }
        }

        popup.show()
    }

    private fun showDeletePostConfirm(post: Post?, position: Int) {
        val onClickListener = View.OnClickListener {
            if (it.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                removeJobPost(post, position)
            }
        }

        val title = getString(R.string.delete)
        // Active posts (isActive 1) get a different warning text from drafts and inactive posts.
        val msg = getString(if (post?.isActive == 1) R.string.delete_active_post_msg else R.string.delete_post_msg)
        val txtAction = getString(R.string.btn_delete)
        val txtCancelBtn = getString(R.string.btn_cancel)

        AppUtils.showConfirmDialog(this, title, msg, "", true, 1, txtAction, txtCancelBtn, onClickListener, false)
    }

    /**
     * Used for drafts, inactive posts, resume, edit and newly copied posts. Both branches start
     * under postDetailRequestCode, so returning reloads the profile. onError does nothing.
     */
    private fun editJobPost(jobPostId: Int?) {
        FeatureUtils.checkJobUserPayment(this, profile?.jobUserProfileId, jobPostId, object : JsonResultListener {
            override fun onResponse(obj: Any?) {
                val jsonObject = (obj as BaseResponse).jsonObject
                var planId = -1
                // plan_id is used only when positive. Otherwise -1 is sent as extra_plan_id.
                if (jsonObject.optInt("plan_id") > 0) {
                    planId = jsonObject.optInt("plan_id")
                }
                // A payment flag opens the plan chooser in select and edit mode. Without it, the
                // job type screen opens directly in edit mode.
                if (jsonObject.optBoolean("is_payment_flag")) {
                    val intent = Intent(this@JobUserProfileActivityKt, ActivityChoosePostJobPlan::class.java)
                    intent.putExtra("job_post_id", jobPostId)
                    intent.putExtra("is_plan_select_mode", true)
                    intent.putExtra("is_tournament_edit", true)
                    intent.putExtra("extra_plan_id", planId)
                    intent.putExtra("job_user_profile_id", profile?.jobUserProfileId)
                    startActivityForResult(intent, postDetailRequestCode)
                    AppUtils.applyStartTransition(this@JobUserProfileActivityKt, true)
                } else {
                    val intent = Intent(this@JobUserProfileActivityKt, ActivitySelectJobTypeKt::class.java)
                    intent.putExtra("job_post_id", jobPostId)
                    intent.putExtra("is_tournament_edit", true)
                    intent.putExtra("extra_plan_id", planId)
                    startActivityForResult(intent, postDetailRequestCode)
                    AppUtils.applyStartTransition(this@JobUserProfileActivityKt, true)
                }
            }

            override fun onError(obj: Any?) {

            }
        })
    }

    private fun shareJobPostText() {
        // The share string resource is formatted with the link, or with an empty string when
        // linkText is empty.
        var shareText = getString(R.string.share_job_post, "")
        if (!AppUtils.isEmpty(linkText)) {
            shareText = getString(R.string.share_job_post, linkText)
        }

        // The bottom sheet is shown 50 ms later with plain-text share arguments built in this
        // Runnable.
        Handler().postDelayed(Runnable {
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
            val b = Bundle()
            b.putString("extra_share_type", "text/plain")
            b.putString("dialog_title", "Share via")
            b.putString("extra_share_text", shareText)
            b.putBoolean("extra_is_share", true)

            b.putString("extra_share_content_type", getString(R.string.market_place))
            b.putString("extra_share_content_name", getString(R.string.market_place))
            bottomSheetFragment.arguments = b
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
        }, (50).toLong())
    }

    /**
     * A nested class, not an inner one, so it holds only the FirebaseAuth instance and no
     * reference to the activity.
     */
    private class CustomTokenCallback(private val auth: FirebaseAuth) : ApiCallback {
        override fun onResponse(err: ErrorResponse?, baseResponse: BaseResponse?) {
            if (err != null) {
                Logger.d("err $err")
                return
            }
            // sign in to firebase with the custom token returned by the server
            val token = baseResponse?.jsonObject?.optString("token")
            // A null or empty token skips sign-in, and errors are only logged, so Firebase stays
            // signed out until checkFirebaseAuth runs again.
            if (!token.isNullOrEmpty()) {
                auth.signInWithCustomToken(token)
            }
        }
    }
}
