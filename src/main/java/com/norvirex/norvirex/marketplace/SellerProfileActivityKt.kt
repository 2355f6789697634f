/*
 * Shows the signed-in user's seller profile: details, own posts, saved posts, brand ad banners and
 * a payment card. It offers actions to edit, post, copy, delete, unsave and share posts and to
 * change the profile photo. onCreate runs setupToolbar, which takes userId from the current user,
 * before loadSellerProfile, whose callback binds sellerProfile, fills every section and then loads
 * the saved posts. Child screens report back through onActivityResult by request code, which
 * reloads the matching section. The photo path goes from permission checks to the gallery or
 * camera, then a square crop, then an upload.
 */
package com.norvirex.norvirex.marketplace

import app.util.AppUtils
import app.api.service.ApiCallback
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.ChatUserModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import org.json.JSONException
import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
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
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.InsightsHistoryActivityKt
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.marketplace.adapter.BrandAdsAdapter
import com.norvirex.norvirex.marketplace.adapter.PostAdapter
import com.norvirex.norvirex.marketplace.model.MarketBrandAdModel
import com.norvirex.norvirex.marketplace.model.MarketPlaceProfileModel
import com.norvirex.norvirex.marketplace.model.Post
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.core.common.text.span.CustomTypefaceSpan2
import app.util.FeatureUtils
import app.api.service.ApiClient
import app.insights.compare.AlertDialogFragment
import app.market.ecosystem.JsonResultListener
import app.search.AddPlayerListener
import app.search.Analytics
import app.core.media.ImageCropper
import app.core.media.ImagePicker
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_market_place_profile.*
import org.json.JSONObject
import java.io.File

/**
 * Signs the given FirebaseAuth in with the firebase_token from the custom-token response and,
 * through the shared listener, writes the chat user record. An error or a blank token stops after
 * logging.
 */
class CustomTokenCallback(private val auth: FirebaseAuth) : ApiCallback {
    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
        if (error != null) {
            Logger.d("get-custom-token err $error")
            return
        }
        try {
            val jsonObject = response!!.jsonObject
            if (jsonObject != null) {
                val token = jsonObject.optString("firebase_token")
                if (!AppUtils.isEmpty(token)) {
                    auth.signInWithCustomToken(token).addOnCompleteListener(SignInCompleteListener.instance)
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps no state, so one shared instance serves every sign-in. On success it stores the user
     * under users/<uid> with the instance-id token, which stays empty if that lookup throws.
     */
    class SignInCompleteListener : OnCompleteListener<AuthResult> {
        override fun onComplete(task: Task<AuthResult>) {
            Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful)
            var token: String? = ""
            try {
                token = FirebaseInstanceId.getInstance().token
            } catch (e: Exception) {
            }

            if (task.isSuccessful) {
                val user = task.result!!.user
                Logger.d("Firebase user " + user?.displayName)

                val mFirebaseDatabaseReference = FirebaseDatabase.getInstance().reference
                val chatUserModel = ChatUserModel(user?.displayName, user?.phoneNumber, user?.photoUrl?.toString(), user?.uid, token)
                mFirebaseDatabaseReference.child("users").child(chatUserModel.userId).setValue(chatUserModel)

            } else {
                Logger.d("Firebase aulth failed" + task.exception!!.message)
            }
        }

        companion object {
            val instance = SignInCompleteListener()
        }
    }
}

class SellerProfileActivityKt : BaseActivity(), AddPlayerListener {

    /**
     * Set once CAMERA is granted, either by the check in requestStoragePermissions or by the
     * permission result; a true value lets the storage result open the gallery.
     */
    var cameraPermissionGranted=false
    private var imagePicker: ImagePicker? = null
    private var imageCropper: ImageCropper? = null

    /**
     * File picked from the gallery and waiting to be cropped; cleared when the crop callback runs.
     */
    private var currentSelectFile: File? = null
    /**
     * Path of the cropped photo that uploadProfilePhoto uploads; cleared before each new pick.
     */
    private var mediaPath:String?=null
    /**
     * Taken from the current user in setupToolbar and sent with the profile request; stays 0 when
     * no user is stored.
     */
    private var userId = 0
    private var titleSpannable: SpannableString? = null
    /**
     * Shared by loadSavedPosts, removeBrandAd, removePost and copyMarketPost. Each one assigns it
     * before enqueueing and dismisses it in its callback.
     */
    var progressDialog: Dialog? = null
    private var sellerProfile:MarketPlaceProfileModel?=null
    private var myPostAdapter:PostAdapter?=null
    private var brandAdsAdapter:BrandAdsAdapter?=null

    private var savedPostAdapter:PostAdapter?=null
    /**
     * Makes sure the app bar listener is added only once, although loadSellerProfile runs again
     * after many actions.
     */
    private var appBarListenerAdded = false

    /**
     * Request codes for onActivityResult and onRequestPermissionsResult. The edit, plan, market
     * plan, saved post and ad banner results each reload a different part of the screen.
     */
    private val storagePermissionRequestCode = 0x02
    private val requestEditProfile=0x01
    private val requestPlanSelect=0x03
    private val requestAdBanner=0x06
    private val requestSavedPost=0x05

    private val requestMarketPlan=0x04

    private val cameraPermissionRequestCode = 0x17

    /**
     * Backing list for savedPostAdapter; loadSavedPosts clears and refills it.
     */
    var savedPosts = ArrayList<Post>()
    /**
     * Set by the post menu's share item before the permission check, so shareMarketPlacePost can
     * still use them after the permission is granted.
     */
    private var shareLink = ""
    private var postTitle = ""

    override fun onPhotoSelectionDone() {
    }

    /**
     * Reached through AddPlayerListener from the chooser opened by openGallery; picks a gallery
     * image limited to 1000 x 1000.
     */
    override fun onStartImagePicker() {
        imagePicker!!.setSize(1000, 1000)
        imagePicker!!.pickFromGallery(this)
    }

    override fun onPhotoPickerCancelled() {
    }

    private fun refreshOnResume() {

    }

    /**
     * Binds every section's clicks once. The handlers read sellerProfile when clicked, so they act
     * on whichever profile was loaded last.
     */
    private fun setupClickListeners(){

        tvLocation.setCompoundDrawablesRelativeWithIntrinsicBounds(
            AppUtils.getDrawable(
                R.drawable.ic_location_16,
                this
            ), null, null, null
        )

        // Opens the editor with the current profile; the edited profile returns under
        // requestEditProfile and is bound without a network call.
        tvEditProfile.setOnClickListener {
            val i = Intent(this,EditSellerProfileActivityKt::class.java)
            i.putExtra("seller_info",sellerProfile)
            startActivityForResult(i,requestEditProfile)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        tvCompletedProfile.setOnClickListener {
            val i = Intent(this,EditSellerProfileActivityKt::class.java)
            i.putExtra("seller_info",sellerProfile)
            startActivityForResult(i,requestEditProfile)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        // Start selling checks the payment flag before choosing between plan choice and category
        // choice.
        btnStartSelling.setOnClickListener {
            checkPaymentAndStartSelling(true)
        }

        // The menu icon opens the post menu as owner. Tapping a draft or inactive post resumes it
        // through choosePlanForPost; tapping any other post opens its detail screen, whose result
        // reloads the profile.
        rvMyPost.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if(view!!.id==R.id.imgMenu){
                    val post=myPostAdapter!!.data[position]
                    showPostMenu(view,post,position,true)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val post=myPostAdapter!!.data[position]
                if(post?.isDraft==1 || post?.isActive==0){
                    choosePlanForPost(post?.marketPlaceId)
                }else {
                    val i = Intent(this@SellerProfileActivityKt, MarketPlacePostDetailActivity::class.java)
                    i.putExtra("market_place_id", post?.marketPlaceId)
                    startActivityForResult(i, requestPlanSelect)
                    AppUtils.applyTransition(this@SellerProfileActivityKt, true)
                }
            }
        })

        // Saved posts open their detail on tap, and the menu icon opens the menu for posts the
        // user does not own.
        rvMySavedPost.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if(view!!.id==R.id.imgMenu){
                    val post=savedPostAdapter!!.data[position]
                    showPostMenu(view,post,position,false)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val post=savedPostAdapter!!.data[position]

                val i = Intent(this@SellerProfileActivityKt, MarketPlacePostDetailActivity::class.java)
                i.putExtra("market_place_id", post?.marketPlaceId)
                startActivityForResult(i,requestPlanSelect)
                AppUtils.applyTransition(this@SellerProfileActivityKt, true)
            }
        })

        // The see-all list gets the list type and seller id. Its result comes back under
        // requestPlanSelect, which reloads the whole profile.
        tvMyPostSeeAll.setOnClickListener {
            val i = Intent(this@SellerProfileActivityKt, ActivityPostListKt::class.java)
            i.putExtra("extra_list_type","SELLER")
            i.putExtra("seller_id",sellerProfile?.sellerId)
            startActivityForResult(i,requestPlanSelect)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        // The saved list returns under requestSavedPost, so only the saved posts are reloaded.
        tvSavedPostSeeAll.setOnClickListener {
            val i = Intent(this@SellerProfileActivityKt, ActivityPostListKt::class.java)
            i.putExtra("extra_list_type","SAVED_POST")
            i.putExtra("seller_id",sellerProfile?.sellerId)
            startActivityForResult(i,requestSavedPost)
            overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
        }

        // Becoming a seller skips the payment check and opens plan choice with seller id -1.
        btnBecomeSeller.setOnClickListener {
            checkPaymentAndStartSelling(false)
        }

        // Insights open only for a user whose isValidDevice is 1. Anyone else sees an alert
        // dialog, unless the activity is finishing.
        btnMyInsights.setOnClickListener {
            val user = NorviRex.getApp().currentUser
            if ( user!=null && user.isValidDevice == 1) {
                val i = Intent(this@SellerProfileActivityKt, PlayerInsighsActivity::class.java)
                i.putExtra("playerId", user.userId)
                startActivity(i)
                AppUtils.applyTransition(this@SellerProfileActivityKt,true)
            } else {
                if (!isFinishing) {
                    val fm = supportFragmentManager
                    val alertDialogFragment = AlertDialogFragment.newInstance()
                    alertDialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    alertDialogFragment.isCancelable = true
                    alertDialogFragment.show(fm, "fragment_alert")
                }
            }
        }


        btnHistory.setOnClickListener {
            val i=Intent(this,InsightsHistoryActivityKt::class.java)
            startActivity(i)
            AppUtils.applyTransition(this@SellerProfileActivityKt,true)
        }
        // Changing the photo needs a positive seller id; mediaPath is cleared before the new pick
        // starts.
        ivCamera.setOnClickListener {
            if(sellerProfile?.sellerId!=null && (sellerProfile?.sellerId ?: 0)>0) {
                mediaPath = null
                pickProfilePhoto()
            }
        }

        imgPlayer.setOnClickListener {
            if(sellerProfile?.sellerId!=null && (sellerProfile?.sellerId ?: 0)>0) {
                mediaPath = null
                pickProfilePhoto()
            }

        }

        btnRenew.setOnClickListener {
            val i=Intent(this,GoProActivityKt::class.java)
            startActivity(i)
            AppUtils.applyTransition(this@SellerProfileActivityKt,true)
        }
        tvWeeklyReport.text= Html.fromHtml(getString(R.string.title_weekly_report))
        tvWeeklyReport.setOnClickListener {
            val i=Intent(this,WeeklyReportActivityKt::class.java)
            startActivity(i)
            AppUtils.applyTransition(this@SellerProfileActivityKt,true)
        }
        // brand ad banner click
        btnAdBanner.setOnClickListener {
            // Without an ad id, the banner screen starts a new ad for the seller's brand; its
            // result reloads the profile.
            val i = Intent(this@SellerProfileActivityKt, PostBrandAdBannerActivityKt::class.java)
            i.putExtra("market_place_brand_id", sellerProfile?.marketPlaceBrandId)
            startActivityForResult(i,requestAdBanner)
            AppUtils.applyTransition(this@SellerProfileActivityKt,true)
        }
        // The add link reuses the banner button's handler.
        tvMyAdBannerAdd.setOnClickListener {
            btnAdBanner.callOnClick()
        }

        // Tapping an ad opens it for editing with its ad id, and the menu icon offers edit and
        // delete.
        rvMyAdBannerPost.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                if(view!!.id == R.id.imgMenu) {
                    val brandAd = brandAdsAdapter?.data?.get(position)
                    showBrandAdMenu(view, brandAd, position)
                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val brandAd = brandAdsAdapter?.data?.get(position)
                if (brandAd != null) {
                    val i = Intent(this@SellerProfileActivityKt, PostBrandAdBannerActivityKt::class.java)
                    i.putExtra("market_place_brand_id", sellerProfile?.marketPlaceBrandId)
                    i.putExtra("market_place_brand_ad_id", brandAd.marketBrandAdId)
                    i.putExtra("is_tournament_edit", true)
                    startActivityForResult(i,requestAdBanner)
                    AppUtils.applyTransition(this@SellerProfileActivityKt,true)
                }
            }
        })
    }

    /**
     * setup image pickers, selector dialogs etc
     */
    private fun setupImagePickers() {
        // When the picker succeeds, the file goes to the cropper, set to an 800 x 800 square with
        // a fixed ratio. The crop callback sets mediaPath, uploads the photo and shows it as a
        // preview. Empty paths and crop errors show short messages.
        imagePicker = ImagePicker(this)
        imagePicker!!.setImagePickListener(object : ImagePicker.ImagePickListener {
            override fun onFailure() {
                FeatureUtils.showBottomSuccessBar(this@SellerProfileActivityKt, "select image file error")
            }

            override fun onSuccess(mediaFilePath: String) {
                if (!AppUtils.isNullOrEmpty(mediaFilePath)) {
                    currentSelectFile = File(mediaFilePath)
                    Logger.d("mCurrentSelectFile ", "- " + currentSelectFile)

                    imageCropper!!.setOutputSize(800, 800)
                    imageCropper!!.setAspectRatio(1, 1)
                    imageCropper!!.setFixAspect(true)
                    imageCropper!!.startCrop(currentSelectFile)

                } else {
                    FeatureUtils.showBottomSuccessBar(
                        this@SellerProfileActivityKt,
                        "select image file error"
                    )
                }
            }
        })
        imageCropper = ImageCropper(this)
        // The picker's listener uses imageCropper!! only after a pick finishes, which is always
        // after this assignment in the same setup call.
        imageCropper!!.setCropCallback { result, source, output, sourceUri ->
            // photo has been cropped, it can be used
            currentSelectFile = null
            if (result === ImageCropper.CropResult.success) {

                if (sourceUri != null && !AppUtils.isNullOrEmpty(sourceUri.toString())) {

                    mediaPath = sourceUri.path
                    uploadProfilePhoto()
                    AppUtils.loadImageFromUri(
                        this@SellerProfileActivityKt,
                        sourceUri,
                        imgPlayer,
                        true,
                        true
                    )
                }
            } else if (result === ImageCropper.CropResult.error_illegal_input_file) {
                FeatureUtils.showBottomSuccessBar(this@SellerProfileActivityKt, "input file error")
            } else if (result === ImageCropper.CropResult.error_illegal_out_file) {
                FeatureUtils.showBottomSuccessBar(this@SellerProfileActivityKt, "output file error")
            }

        }
    }

    /**
     * Only RESULT_OK acts. Edit results rebind the returned profile; plan results reload the
     * profile and make sure Firebase is signed in; saved-post results reload the saved posts; ad
     * banner results reload the profile. Any other code is passed to the picker and the cropper,
     * which handle their own requests.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == requestEditProfile) {
                if (data != null && data.hasExtra("seller_info")) {
                    val b = data.extras
                    sellerProfile = b?.get("seller_info") as MarketPlaceProfileModel?

                    if (sellerProfile!=null) {
                        bindSellerProfile()
                    }

                }
            } else if (requestCode == requestPlanSelect || requestCode == requestMarketPlan) {
                loadSellerProfile()
                ensureFirebaseSignIn()
                // hasAddOption true presses start selling again 100 ms later, continuing the
                // posting flow.
                if (data != null && data.hasExtra("hasAddOption")) {
                    val b = data.extras
                    if (b?.getBoolean("hasAddOption") == true) {
                        Handler().postDelayed({
                            btnStartSelling.callOnClick()
                        }, 100)
                    }
                }
                // is_market_place true closes this screen and passes the same data on to its own
                // caller with RESULT_OK.
                if (data != null && data.hasExtra("is_market_place")) {
                    val b = data.extras
                    if (b?.getBoolean("is_market_place") == true) {
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    }
                }

            } else if (requestCode == requestSavedPost) {
                loadSavedPosts()
            } else if (requestCode == requestAdBanner) {
                loadSellerProfile()
            } else {
                imagePicker!!.onActivityResult(requestCode, resultCode, data)
                imageCropper!!.onActivityResult(requestCode, resultCode, data)
            }

        }

    }

    /**
     * Called once the CAMERA permission is confirmed; captures at most 1000 x 1000.
     */
    private fun openCamera() {
        imagePicker!!.setSize(1000, 1000)
        imagePicker!!.captureFromCamera(this)
    }

    /**
     * setupToolbar must run before loadSellerProfile, because it sets the userId sent with the
     * request. Click handlers and pickers are set up after the load is enqueued; the response
     * always arrives after that.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_place_profile)
        setupToolbar()
        if (!AppUtils.isNetworkAvailable(this)) {
            setupRetryLayoutWithListener(
                com.norvirex.bermudaCricket.R.id.layoutNoInternet,
                com.norvirex.bermudaCricket.R.id.nestedScrollView,
                View.OnClickListener {
                    loadSellerProfile()
                })
        }else{
            loadSellerProfile()
        }
        rvMyPost.isNestedScrollingEnabled=false
        rvMyAdBannerPost.isNestedScrollingEnabled = false
        setupClickListeners()
        setupImagePickers()
    }

    /**
     * With checkPayment set, the server's is_payment_flag chooses plan choice (with the current
     * user's seller id) or category choice, both under requestPlanSelect. Without it, plan choice
     * opens with seller id -1 under requestMarketPlan. checkPayment is also passed to
     * checkMarketCountryEnable.
     */
    private fun checkPaymentAndStartSelling(checkPayment:Boolean){
        FeatureUtils.checkMarketCountryEnable(
            this@SellerProfileActivityKt,
            object : JsonResultListener {

                override fun onResponse(result: Any?) {
                    if(checkPayment){
                        val res = (result as BaseResponse).jsonObject
                        if(res.optBoolean("is_payment_flag")){
                            val i = Intent(this@SellerProfileActivityKt, ActivityChooseMarketPlacePlan::class.java)
                            i.putExtra("market_place_id", -1)
                            i.putExtra("is_plan_select_mode", true)
                            val user = NorviRex.getApp().currentUser
                            i.putExtra("seller_id", user.sellerId)
                            startActivityForResult(i, requestPlanSelect)
                            AppUtils.applyTransition(this@SellerProfileActivityKt, true)
                        }else{
                            val i = Intent(this@SellerProfileActivityKt, ActivityChooseCategoryKt::class.java)
                            startActivityForResult(i, requestPlanSelect)
                            AppUtils.applyTransition(this@SellerProfileActivityKt, true)
                        }
                    }else{
                        val i = Intent(this@SellerProfileActivityKt, ActivityChooseMarketPlacePlan::class.java)
                        i.putExtra("market_place_id", -1)
                        i.putExtra("seller_id", -1)
                        startActivityForResult(i,requestMarketPlan)
                        AppUtils.applyTransition(this@SellerProfileActivityKt, true)
                    }
                }

                override fun onError(error: Any?) {

                }
            },checkPayment
        )
    }

    /**
     * Sends userId and the stored country id. Every action that changes posts, plans or ads calls
     * this again to redraw the whole profile.
     */
    private fun loadSellerProfile() {
        val pDialog = AppUtils.showProgressDialog(this@SellerProfileActivityKt, true)

        val callMarketPlace = NorviRex.api.getMarketplaceSellerProfile(
            AppUtils.getAuthToken(this), NorviRex.getApp().accessToken2(),userId,NorviRex.getApp().database.countryId.toString()
        )
        ApiClient.enqueue(
            "getMarketPlaceProfileDetails",
            callMarketPlace,
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, result: BaseResponse?) {
                    if (err != null) {
                        AppUtils.dismissProgressDialog(pDialog)
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(this@SellerProfileActivityKt, err.message!!)
                        return
                    }

                    // A missing or non-JsonObject payload yields null here and is handled by the
                    // null check below.
                    val element = result!!.data as? JsonObject
                    if(element == null) {
                        AppUtils.dismissProgressDialog(pDialog)
                        FeatureUtils.showBottomSuccessBar(
                            this@SellerProfileActivityKt,
                            "Please try again."
                        )
                        return
                    }

                    try {
                        val json = JSONObject(element.toString())
                        Logger.d("getMarketPlaceProfileDetails $json")

                        val parser = Gson()
                        // Gson fills the profile model; the JSONObject copy is used only to read
                        // the weekly report flag.
                        sellerProfile = parser.fromJson(element.toString(), MarketPlaceProfileModel::class.java)

                        // The weekly report link shows only when the flag equals the integer 1.
                        if(json.get("is_display_weekly_report") == 1)
                            tvWeeklyReport.visibility = View.VISIBLE
                        else
                            tvWeeklyReport.visibility = View.GONE

                        // Binding runs before the settings and sections are filled, and saved
                        // posts load last, so every profile reload also reloads the saved posts.
                        bindSellerProfile()
                        tvSinceDate.text = "Since "+AppUtils.formatDate(sellerProfile!!.createdDate,"yyyy-MM-dd'T'HH:mm:ss","dd-MMM-yyyy")

                        // Each server setting falls back to its local string when null. The ad
                        // banner section and its button show only when their flags are 1.
                        if (sellerProfile!!.sellerSetting != null) {
                            tvMyPostTitle.text = sellerProfile?.sellerSetting?.mypostheadertitle ?: getString(R.string.my_posts)
                            tvNoPostMsg.text = sellerProfile?.sellerSetting?.myposttext ?: getString(R.string.no_my_post_msg)
                            btnStartSelling.text = sellerProfile?.sellerSetting?.mypostbuttontext ?: getString(R.string.btn_start_selling)
                            tvMyAdBannerTitle.text = sellerProfile?.sellerSetting?.myadbannerheadertitle ?: getString(R.string.my_ad_banners)
                            tvNoAdBannerMsg.text = sellerProfile?.sellerSetting?.myadbannertext ?: getString(R.string.no_my_ad_banner_post_msg)
                            btnAdBanner.text = sellerProfile?.sellerSetting?.myadbannerbuttontext ?: getString(R.string.post_ad_banners)
                            tvMySavedPostTitle.text = sellerProfile?.sellerSetting?.mysavedpostheadertitle ?: getString(R.string.my_saved_ads)
                            tvNoSavedPostMsg.text = sellerProfile?.sellerSetting?.mysavedposttext ?: getString(R.string.no_saved_post)
                            tvMyProfile.text = sellerProfile?.sellerSetting?.myprofileheadertext ?: getString(R.string.my_profile)
                            tvEditProfile.text = sellerProfile?.sellerSetting?.myprofilebuttontext ?: getString(R.string.btn_edit)
                            rltMyAdBanner.visibility = if(sellerProfile?.sellerSetting?.isDisplayAdBannerSection == 1) View.VISIBLE else View.GONE
                            val isDisplayAdBannerBtn = sellerProfile?.sellerSetting?.isDisplayAdBannerAddButton
                            btnAdBanner.visibility = if(isDisplayAdBannerBtn == 1) View.VISIBLE else View.GONE
                        }

                        updateMyPosts()
                        startSellingSection()

                        // log analytics event
                        try {
                            val params = arrayOf("sellerId",sellerProfile?.sellerId.toString())
                            Analytics.getInstance(this@SellerProfileActivityKt).logEvent(
                                "seller_own_profile_visit",
                                *params
                            )

                        }catch (e: java.lang.Exception){
                            e.printStackTrace()
                        }

                        // load saved post
                        loadSavedPosts()

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }catch (e:Exception){
                        e.printStackTrace()
                    }

                    AppUtils.dismissProgressDialog(pDialog)
                    // The listener is added on the first successful or parsed load only; later
                    // reloads reuse it.
                    setupAppBarListener()

                }
            })
    }

    /**
     * A positive seller id shows the edit controls and saves that id on the current user, where
     * checkPaymentAndStartSelling later reads it as sellerId. Without a seller id, the edit
     * controls are hidden.
     */
    private fun startSellingSection() {
        updateBrandAdsSection()

        if(sellerProfile?.sellerId!=null && (sellerProfile?.sellerId ?: 0)>0) {
            tvCircleOverlayButton.visibility = View.VISIBLE
            imgEditBg.visibility = View.VISIBLE
            tvEditProfile.visibility = View.VISIBLE

            if(!NorviRex.getApp().isUserLoggedOut) {
                val user = NorviRex.getApp().currentUser!!
                user.sellerId = sellerProfile?.sellerId ?: -1
                NorviRex.getApp().saveCurrentUser(user.toJson())
            }
        }else{
            tvCircleOverlayButton.visibility = View.GONE
            imgEditBg.visibility = View.GONE
            tvEditProfile.visibility = View.GONE
        }

        // Paid sellers see activation and expiry dates and the posts-left text. Everyone else sees
        // plan prices and the become-seller card. The IS_MARKET_PLAN user property records which
        // case applies.
        if(sellerProfile!!.paymentInfo!=null){
            tvPaymentCardTitle.text=Html.fromHtml(sellerProfile?.paymentInfo?.cardHeader)
            tvPaymentCardDescription.text = sellerProfile?.paymentInfo?.cardDescription
            if(sellerProfile?.paymentInfo?.isPaidSeller!=null && sellerProfile?.paymentInfo?.isPaidSeller==1) {
                tvActivatedDate.text =
                    AppUtils.formatDate(sellerProfile?.paymentInfo?.planActivatedDate,"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy")
                tvExpiryDate.text =
                    AppUtils.formatDate(sellerProfile?.paymentInfo?.planExpiryDate,"yyyy-MM-dd'T'HH:mm:ss","dd/MM/yyyy")

                tvPaymentCardDescription.visibility = if(sellerProfile?.paymentInfo?.postLeftText!=null && sellerProfile?.paymentInfo?.postLeftText?.length!=0)View.VISIBLE else View.GONE
                tvPaymentCardDescription.text = sellerProfile?.paymentInfo?.postLeftText.toString()
                tvPaymentNote.visibility = if(sellerProfile?.paymentInfo?.cardDescription!=null && sellerProfile?.paymentInfo?.cardDescription?.length!=0)View.VISIBLE else View.GONE
                tvPaymentNote.text = "* " + sellerProfile?.paymentInfo?.cardDescription

                lnrPaymentDateDetails.visibility = View.VISIBLE
                layPaymentCardPrice.visibility = View.GONE
                cardBecomeSeller.visibility = View.GONE
                Analytics.getInstance(this).setUserProperty("IS_MARKET_PLAN", "1")
            }else {
                Analytics.getInstance(this).setUserProperty("IS_MARKET_PLAN", "0")
                // Two or more plans show the first two, each as the currency string, the price and
                // /type; for example, plan type Month gives the unit /Month. Exactly one plan
                // hides the second price and the or text. With no plans, the price area is left as
                // it was.
                if (sellerProfile?.paymentInfo?.planDetails != null && sellerProfile?.paymentInfo?.planDetails?.size!! > 1) {
                    layPaymentCardPrice.visibility = View.VISIBLE
                    tvPaymentCardPrice1.text =
                        getString(R.string.rupees) + sellerProfile?.paymentInfo?.planDetails?.get(0)?.planPrice
                    tvPaymentCardUnit1.text =
                        "/" + sellerProfile?.paymentInfo?.planDetails?.get(0)?.planType
                    tvPaymentCardPrice2.text =
                        getString(R.string.rupees) + sellerProfile?.paymentInfo?.planDetails?.get(1)?.planPrice
                    tvPaymentCardUnit2.text =
                        "/" + sellerProfile?.paymentInfo?.planDetails?.get(1)?.planType
                } else if (sellerProfile?.paymentInfo?.planDetails != null && sellerProfile?.paymentInfo?.planDetails!!.isNotEmpty()) {
                    layPaymentCardPrice.visibility = View.VISIBLE
                    tvPaymentCardPrice1.text =
                        getString(R.string.rupees) + sellerProfile?.paymentInfo?.planDetails?.get(0)?.planPrice
                    tvPaymentCardUnit1.text =
                        "/" + sellerProfile?.paymentInfo?.planDetails?.get(0)?.planType
                    tvOr.visibility = View.GONE
                    tvPaymentCardPrice2.visibility = View.GONE
                    tvPaymentCardUnit2.visibility = View.GONE
                }
                lnrPaymentDateDetails.visibility = View.GONE
                cardBecomeSeller.visibility = View.VISIBLE
                btnBecomeSeller.text = sellerProfile?.paymentInfo?.buttonText
            }
        }
    }

    /**
     * savedPosts is cleared before the error check, so a failed load shows the empty saved
     * section.
     */
    private fun loadSavedPosts(){
        val call = NorviRex.api.getSavedMarketplacePost(AppUtils.getAuthToken(this),NorviRex.getApp().accessToken2())
        progressDialog = AppUtils.showProgressDialog(this@SellerProfileActivityKt, true)
        ApiClient.enqueue("getSavedPost", call, object : ApiCallback {
            override fun onResult(err: ErrorResponse?, result: BaseResponse?) {

                savedPosts.clear()

                if (err != null) {
                    Logger.d("err $err")
                    updateSavedPosts()
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }

                Logger.d("getSavedPost ${result!!.data}")
                try {

                    val jsonArray = result.jsonArray
                    if(jsonArray!=null && jsonArray.length()>0){
                        val parser = Gson()
                        for (i in 0 until jsonArray.length()) {
                            // Each array item is parsed into a Post with Gson, and items are added
                            // in server order.
                            val post = parser.fromJson(jsonArray.optJSONObject(i).toString(), Post::class.java)
                            savedPosts.add(post)
                        }
                    }

                    updateSavedPosts()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                AppUtils.dismissProgressDialog(progressDialog)
            }
        })
    }

    /**
     * Shows the seller name once the header is within one toolbar height of fully collapsed.
     * Example: with a range of 500 and a toolbar of 150, the title shows from offset -350 down to
     * -500 and is blank above that.
     */
    private fun setupAppBarListener() {
        if (appBarListenerAdded) return
        appBarListenerAdded = true

        appBarLayout.addOnOffsetChangedListener(object: AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val scrollRange = -appBarLayout.totalScrollRange
                if (verticalOffset <= scrollRange + toolbar.height) {
                    collapsingToolbar.title = titleSpannable
                    val newtypeface = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    collapsingToolbar.setCollapsedTitleTypeface(newtypeface)
                } else {
                    collapsingToolbar.title = " "
                }
            }
        })
    }

    /**
     * Builds the collapsed title from the seller name in Roboto Slab. The app bar listener reads
     * titleSpannable on every offset change, so binding again updates the title.
     */
    private fun applyTitleFont(title1: String) {
        titleSpannable = SpannableString(title1)
        val font = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
        titleSpannable!!.setSpan(font, 0, titleSpannable!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * userId stays 0 when no user is stored. The pro_from_tag value is read but not kept.
     */
    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f

        if (NorviRex.getApp().currentUser != null) {
            val user = NorviRex.getApp().currentUser
            userId = user.userId
        }
        collapsingToolbar.title = " "
        if (intent.hasExtra("pro_from_tag")) {
            val b = intent.extras
            b?.getString("pro_from_tag")
        }
    }


    /**
     * Returns true below Android M or when nothing is missing. Otherwise it requests every missing
     * permission among write storage, read storage and camera under storagePermissionRequestCode
     * and returns false, so pickProfilePhoto waits for the result.
     */
    private fun requestStoragePermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            val permissionCheck = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            val permissionReadExternalStorage = ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            )

            val permissionCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            val listPermissionsNeeded = ArrayList<String>()

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }

            if (permissionReadExternalStorage != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            if (permissionCamera != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.CAMERA)
            } else {
                // CAMERA permission granted
                cameraPermissionGranted = true
            }

            if (!listPermissionsNeeded.isEmpty()) {
                requestPermissions(listPermissionsNeeded.toTypedArray(), storagePermissionRequestCode)

                return false
            }

        }

        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // For the storage request, each grant is logged and a camera grant is remembered. The
        // gallery opens when the camera is granted or read storage is now granted.
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults.isNotEmpty()) {

                for (i in permissions.indices) {
                    val permission = permissions[i]

                    if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        // Check for granted
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.d("msg", "storage granted")
                        }
                    } else if (permission == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        // Check for granted
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.d("msg", "READ granted")
                        }
                    } else if (permission == Manifest.permission.CAMERA) {
                        // Check for granted
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.d("msg", "CAMERA granted")

                            cameraPermissionGranted = true
                        }
                    }
                }
            }

            //Trigger action
            if (cameraPermissionGranted || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openGallery()
            }

        }else if (requestCode == 102) {  // Share Board Permissions
            // Code 102 comes from the dialog in requestShareStoragePermission; the share proceeds
            // once write storage is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareMarketPlacePost()

            } else {
                FeatureUtils.showBottomSuccessBar(
                    this@SellerProfileActivityKt,
                    getString(R.string.permission_not_granted)
                )
            }
        }
        else if (requestCode == cameraPermissionRequestCode) {
            // A camera grant from the rationale dialog opens the camera right away.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            }
        }
        else {

            // Any other request code is passed to the image picker.
            imagePicker!!.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }

    }

    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                AppUtils.hideKeyboard(this)
                finish()
            }

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cancels every request tag this screen enqueues except the custom-token request.
     */
    override fun onStop() {
        ApiClient.cancel("upload_media")
        ApiClient.cancel("removeMarketPlacePost")
        ApiClient.cancel("getMarketPlaceProfileDetails")
        ApiClient.cancel("getSavedPost")
        ApiClient.cancel("setMarketPlaceFeedLike")
        ApiClient.cancel("copyMarketPost")
        super.onStop()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The picker and cropper keep their pending pick and crop across recreation. Both exist by
        // now because onCreate creates them before state is restored or saved.
        imagePicker!!.onRestoreInstanceState(savedInstanceState)
        imageCropper!!.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        refreshOnResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        imagePicker!!.onSaveInstanceState(outState)
        imageCropper!!.onSaveInstanceState(outState)
    }

    /**
     * Opens the chooser with this activity as its listener, which answers through
     * onStartImagePicker or onStartCamera.
     */
    private fun openGallery() {
        AppUtils.openImageChooser(
            this,
            this,
            false,
            getString(R.string.title_select_photo)
        )
    }

    /**
     * Reads the token field of the response and signs in without a completion listener, so this
     * path writes no chat user record.
     */
    private fun fetchFirebaseCustomToken(firebaseAuth: FirebaseAuth) {
        ApiClient.enqueue(
            "get-custom-token",
            NorviRex.api.createFirebaseCustomAuthToken(AppUtils.getAuthToken(this), NorviRex.getApp().accessToken2()),
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, result: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }
                    // sign in to Firebase with the token returned by the server
                    val token = result?.jsonObject?.optString("token")
                    if (!AppUtils.isNullOrEmpty(token)) {
                        firebaseAuth.signInWithCustomToken(token!!)
                    }
                }
            }
        )
    }

    /**
     * Needs a loaded profile with a name; an empty email or website shows a dash. The photo folder
     * depends on isUserProfilePhoto: 1 uses user_profile/, any other value uses
     * marketplace_seller/.
     */
    private fun bindSellerProfile(){
        this.title = sellerProfile!!.name
        tvPlayerName.text = sellerProfile!!.name
        tvLocation.text = sellerProfile!!.cityName
        tvMobileNumber.text = sellerProfile!!.mobile
        tvEmail.text = if(AppUtils.isNullOrEmpty(sellerProfile!!.email)) "-" else sellerProfile!!.email
        tvWebsite.text = if(AppUtils.isNullOrEmpty(sellerProfile!!.website)) "-" else sellerProfile!!.website
        applyTitleFont(sellerProfile!!.name!!)
        if(AppUtils.isNullOrEmpty(sellerProfile!!.profilePhoto)){
            imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
        }else{
            AppUtils.loadProfileImage(
                this@SellerProfileActivityKt,
                sellerProfile!!.profilePhoto,
                imgPlayer,
                false,
                false,
                -1,
                false,
                null,
                "m",
                if(sellerProfile?.isUserProfilePhoto!=null && sellerProfile?.isUserProfilePhoto==1) "user_profile/" else "marketplace_seller/"
            )
        }
    }

    override fun onStartCamera() {
        checkCameraPermissionAndOpen()
    }

    /**
     * Same rule as the brand screen: below M, or with write storage already granted, the share
     * opens at once. Otherwise a dialog asks for the permission with code 102.
     */
    private fun requestShareStoragePermission(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareMarketPlacePost()
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            shareMarketPlacePost()
        } else {
            val actionListener = View.OnClickListener { v ->
                if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                    requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        102
                    )
                }
            }
            AppUtils.showPermissionDialog(
                this@SellerProfileActivityKt,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                actionListener,
                false
            )
        }
    }

    private fun shareMarketPlacePost() {

        var shareText = ""
        shareText = if (!AppUtils.isNullOrEmpty(shareLink))
            getString(R.string.share_market_place_post, postTitle, shareLink)
        else
            getString(R.string.share_market_place_post, postTitle, "")
        val finalShareText = shareText

        Handler().postDelayed(Runnable {
            //call share bottom sheet
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", finalShareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", getString(R.string.market_place))
            bundle.putString("extra_share_content_name", getString(R.string.market_place))

            shareBottomSheetFragment.arguments = bundle
            shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.tag)
        },50)
    }

    /**
     * A positive plan_id from the server is passed on, otherwise -1. is_payment_flag chooses plan
     * choice, which also gets the seller id, or category choice. Both edit the given post under
     * requestPlanSelect, whose result reloads the profile.
     */
    private fun choosePlanForPost(marketPlaceId:Int?){

        FeatureUtils.checkSellerPayment(
            this@SellerProfileActivityKt,
            sellerProfile?.sellerId, marketPlaceId,
            object : JsonResultListener {

                override fun onResponse(result: Any?) {
                    val res = (result as BaseResponse).jsonObject
                    var planId = -1

                    if(res.optInt("plan_id")>0){
                        planId=res.optInt("plan_id")
                    }

                    if(res.optBoolean("is_payment_flag")){

                        val i = Intent(this@SellerProfileActivityKt, ActivityChooseMarketPlacePlan::class.java)
                        i.putExtra("market_place_id", marketPlaceId)
                        i.putExtra("is_plan_select_mode", true)
                        i.putExtra("is_tournament_edit", true)
                        i.putExtra("extra_plan_id", planId)
                        i.putExtra("seller_id",sellerProfile?.sellerId)
                        startActivityForResult(i, requestPlanSelect)
                        AppUtils.applyTransition(this@SellerProfileActivityKt, true)

                    }else{

                        val i = Intent(this@SellerProfileActivityKt, ActivityChooseCategoryKt::class.java)
                        i.putExtra("market_place_id", marketPlaceId)
                        i.putExtra("is_tournament_edit", true)
                        i.putExtra("extra_plan_id", planId)
                        startActivityForResult(i,requestPlanSelect)
                        AppUtils.applyTransition(this@SellerProfileActivityKt,true)
                    }
                }

                override fun onError(error: Any?) {

                }
            })
    }

    /**
     * Active posts get a different warning text from inactive ones. Only a click on the dialog's
     * btnAction deletes the post.
     */
    private fun confirmDeletePost(post: Post?, position: Int) {
        val actionListener = View.OnClickListener { v ->
            if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                removePost(post, position)
            }
        }

        AppUtils.showConfirmDialog(
            this,
            getString(R.string.delete),
            getString(if (post?.isActive==1) R.string.delete_active_post_msg else R.string.delete_post_msg),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            actionListener,
            false
        )
    }

    /**
     * Only a click on btnAction copies the post; the copy then goes through plan choice.
     */
    private fun confirmCopyPost(marketPlaceId:Int){
        val actionListener = View.OnClickListener { v ->
            if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                copyMarketPost(marketPlaceId)
            }
        }

        AppUtils.showConfirmDialog(
            this,
            getString(R.string.copy_post),
            getString(R.string.copy_post_msg),
            "",
            true,
            3,
            getString(R.string.btn_warning),
            getString(R.string.btn_cancel),
            actionListener,
            false
        )
    }

    /**
     * Asks for CAMERA under cameraPermissionRequestCode once the user confirms the dialog.
     */
    fun showCameraPermissionRationale() {
        val actionListener = View.OnClickListener { v ->
            if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                ActivityCompat.requestPermissions(
                    this@SellerProfileActivityKt,
                    arrayOf(Manifest.permission.CAMERA), cameraPermissionRequestCode
                )
            }
        }
        AppUtils.showPermissionDialog(
            this,
            R.drawable.camera_graphic,
            getString(R.string.permission_title),
            getString(R.string.camera_permission_msg),
            getString(R.string.im_ok),
            getString(R.string.not_now),
            actionListener,
            false
        )
    }

    private fun checkCameraPermissionAndOpen(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) showCameraPermissionRationale() else openCamera()
    }

    /**
     * Uploads the cropped file as multipart together with the seller id; every other parameter is
     * null. Errors show the server message. On success the body is only logged, and the preview
     * shown by the crop callback stays in place.
     */
    private fun uploadProfilePhoto() {
        val mediaFile = File(mediaPath!!)
        val bodyPart = ProgressRequestBody.createMultipartBodyPart(mediaFile, null)

        val pDialog = AppUtils.showProgressDialog(this@SellerProfileActivityKt, true)
        val callMarketPost = NorviRex.api.uploadMedia(
            AppUtils.getAuthToken(this),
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
            null,
            sellerProfile?.sellerId,
            null,
            bodyPart
        )
        ApiClient.enqueue(
            "upload_media",
            callMarketPost,
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, result: BaseResponse?) {
                    AppUtils.dismissProgressDialog(pDialog)
                    if (err != null) {
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(this@SellerProfileActivityKt, err.message!!)
                        return
                    }

                    val jsonObject = result!!.data as JsonObject
                    Logger.d("uploadPlayerProfilePic $jsonObject")
                    val user = NorviRex.getApp().currentUser
                }
            })
    }

    /**
     * Removes the row locally, then reloads the profile and shows the server message. If rows
     * remain, the removal is animated; if the list is now empty, it is redrawn in full.
     */
    private fun removeBrandAd(brandAd: MarketBrandAdModel?, position: Int) {
        if(brandAd == null)
            return

        val call = NorviRex.api.removeMarketplaceBrandAdById(AppUtils.getAuthToken(this),NorviRex.getApp().accessToken2(), brandAd.marketBrandAdId ?: 0)
        progressDialog = AppUtils.showProgressDialog(this@SellerProfileActivityKt, true)
        ApiClient.enqueue("removeMarketPlacePost", call, object : ApiCallback {
            override fun onResult(err: ErrorResponse?, result: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    FeatureUtils.showBottomSuccessBar(this@SellerProfileActivityKt, err.message!!)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }

                Logger.d("removeMarketPlacePost ${result?.data}")

                brandAdsAdapter?.data?.removeAt(position)

                if ((brandAdsAdapter?.data?.size ?: 0) > 0) {
                    brandAdsAdapter?.notifyItemRemoved(position)
                } else {
                    brandAdsAdapter?.notifyDataSetChanged()
                }

                loadSellerProfile()
                val jsonObject = result?.jsonObject
                if(jsonObject!=null) {
                    val msg = jsonObject.optString("message")
                    msg?.let {
                        FeatureUtils.showBottomErrorBarWithTitle(
                            this@SellerProfileActivityKt,
                            "",
                            it
                        )
                    }
                }
                AppUtils.dismissProgressDialog(progressDialog)
            }
        })
    }

    /**
     * Removes the row locally in the same way. The profile is reloaded only when the list becomes
     * empty, which switches the section to its empty state.
     */
    private fun removePost(post: Post?, position: Int) {
        if(post == null)
            return

        val call = NorviRex.api.removeMarketPlaceData(AppUtils.getAuthToken(this),NorviRex.getApp().accessToken2(), post.marketPlaceId!!)
        progressDialog = AppUtils.showProgressDialog(this@SellerProfileActivityKt, true)
        ApiClient.enqueue("removeMarketPlacePost", call, object : ApiCallback {
            override fun onResult(err: ErrorResponse?, result: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    FeatureUtils.showBottomSuccessBar(this@SellerProfileActivityKt, err.message!!)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }

                Logger.d("removeMarketPlacePost ${result!!.data}")

                myPostAdapter!!.data.removeAt(position)

                if (myPostAdapter!!.data.size > 0) {
                    myPostAdapter!!.notifyItemRemoved(position)
                } else {
                    myPostAdapter!!.notifyDataSetChanged()
                }

                if(myPostAdapter!!.data.size==0){
                   loadSellerProfile()

                }
                val jsonObject = result.jsonObject
                val msg = jsonObject.optString("message")
                FeatureUtils.showBottomErrorBarWithTitle(
                    this@SellerProfileActivityKt,
                    "",
                    msg
                )
                AppUtils.dismissProgressDialog(progressDialog)
            }
        })
    }

    /**
     * Unbookmarks by post id under the like tag. On success it plays the bookmark animation on the
     * row, removes the row, and reloads the saved posts when none are left.
     */
    private fun unbookmarkPost(post: Post?, position: Int, postView: View) {
        val call = NorviRex.api.bookmarkMarketPlace(
            AppUtils.getAuthToken(this),
            NorviRex.getApp().accessToken2(), post?.id.toString(), "unbookmark")

        ApiClient.enqueue("setMarketPlaceFeedLike", call, object : ApiCallback {
            override fun onResult(err: ErrorResponse?, result: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    return
                }

                try {

                    val jsonObjectResult = result!!.jsonObject
                    if (jsonObjectResult != null) {
                        Logger.d("setMarketPlaceFeedLike $jsonObjectResult")
                        Logger.d("POSITION  $position")
                        val bookMarkImage = postView.findViewById<ImageView>(R.id.imgBookMark)
                        AppUtils.playBookmarkAnimation(this@SellerProfileActivityKt, bookMarkImage)

                        savedPostAdapter!!.data.removeAt(position)

                        if (savedPostAdapter!!.data.size > 0) {
                            savedPostAdapter!!.notifyItemRemoved(position)
                        } else {
                            savedPostAdapter!!.notifyDataSetChanged()
                        }
                        if(savedPostAdapter!!.data.size==0){
                            loadSavedPosts()
                        }
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Offers edit and delete for a brand ad. Edit opens the banner screen with the ad id; delete
     * asks for confirmation first.
     */
    private fun showBrandAdMenu(view: View, brandAd: MarketBrandAdModel?, position: Int) {
        val popup = PopupMenu(this, view)

        if (brandAd == null)
            return

        popup.menuInflater.inflate(R.menu.draft_post_menu, popup.menu)

        popup.menu.findItem(R.id.action_edit).isVisible = true
        popup.menu.findItem(R.id.action_delete).isVisible = true

        popup.setOnMenuItemClickListener { item: MenuItem ->

            when (item.itemId) {

                R.id.action_delete -> {
                    confirmDeleteBrandAd(brandAd, position)
                }
                R.id.action_edit -> {
                    val i = Intent(this@SellerProfileActivityKt, PostBrandAdBannerActivityKt::class.java)
                    i.putExtra("market_place_brand_id", sellerProfile?.marketPlaceBrandId)
                    i.putExtra("market_place_brand_ad_id", brandAd?.marketBrandAdId)
                    i.putExtra("is_tournament_edit", true)
                    startActivityForResult(i,requestAdBanner)
                    AppUtils.applyTransition(this@SellerProfileActivityKt,true)
                }

            }
            true
        }

        popup.show()
    }

    /**
     * For the owner: drafts and inactive posts offer resume, unavailable posts offer copy, and
     * other posts offer share, edit and copy. For saved posts: unsave and share, with delete
     * hidden. Edit and resume both go through choosePlanForPost.
     */
    private fun showPostMenu(view: View, post: Post?, position: Int, isMine: Boolean) {
        val popup = PopupMenu(this, view)
        if(post==null)
            return

        popup.menuInflater.inflate(R.menu.draft_post_menu, popup.menu)

        if(isMine) {
            if (post.isDraft == 1 || post.isActive==0) {
                popup.menu.findItem(R.id.action_resume).isVisible = true
            }else if(post?.isAvailable == 0){
                popup.menu.findItem(R.id.action_copy).isVisible = true
            } else {
                popup.menu.findItem(R.id.action_share).isVisible = true
                popup.menu.findItem(R.id.action_edit).isVisible = true
                popup.menu.findItem(R.id.action_copy).isVisible = true
            }
        }else{
            popup.menu.findItem(R.id.action_unsave_post).isVisible = true
            popup.menu.findItem(R.id.action_share).isVisible = true
            popup.menu.findItem(R.id.action_delete).isVisible = false

        }

        popup.setOnMenuItemClickListener { item: MenuItem ->

            when (item.itemId) {

                R.id.action_copy -> {
                    confirmCopyPost(post.marketPlaceId ?: -1)
                }
                R.id.action_delete -> {
                    confirmDeletePost(post, position)
                }
                R.id.action_edit -> {
                    choosePlanForPost(post.marketPlaceId)
                }

                R.id.action_resume-> {
                    choosePlanForPost(post.marketPlaceId)
                }

                R.id.action_unsave_post-> {
                    if (NorviRex.getApp().isUserLoggedOut) {
                        FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
                    } else {
                        unbookmarkPost(post, position, view)
                    }
                }


                R.id.action_share -> {
                    // The link is built from the post id and title; the share text itself is
                    // formatted in shareMarketPlacePost.
                    shareLink = "https://sports-app.example/market-place/" + post.marketPlaceId + "/" + post.title
                    postTitle = post.title
                    requestShareStoragePermission()
                }
            }
            true
        }

        popup.show()
    }

    /**
     * The server copies the post and returns the new market_place_id, which goes straight into
     * plan choice for the copy.
     */
    private fun copyMarketPost(marketPlaceId: Int) {

        val call = NorviRex.api.copyMarketPlace(AppUtils.getAuthToken(this),NorviRex.getApp().accessToken2(), marketPlaceId)
        progressDialog = AppUtils.showProgressDialog(this@SellerProfileActivityKt, true)
        ApiClient.enqueue("copyMarketPost", call, object : ApiCallback {
            override fun onResult(err: ErrorResponse?, result: BaseResponse?) {
                if (err != null) {
                    Logger.d("err $err")
                    FeatureUtils.showBottomSuccessBar(this@SellerProfileActivityKt, err.message!!)
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }

                Logger.d("copyMarketPost $result")
                val jsonObject=result!!.jsonObject

                if(jsonObject!=null){
                    choosePlanForPost(jsonObject.optInt("market_place_id"))
                }

                AppUtils.dismissProgressDialog(progressDialog)
            }
        })
    }

    /**
     * With no ads, the list and add link are hidden and the empty layout is shown. The adapter is
     * created on the first non-empty load and given new data after that. The add link shows only
     * when isDisplayAdBannerAddButton is 1.
     */
    private fun updateBrandAdsSection() {
        if(sellerProfile?.brandAds.isNullOrEmpty()) {
            rvMyAdBannerPost.visibility = View.GONE
            tvMyAdBannerAdd.visibility = View.GONE
            lnrNoAdBanner.visibility = View.VISIBLE
        } else {
            if (brandAdsAdapter==null) {
                val layoutManager = LinearLayoutManager(
                    this,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                rvMyAdBannerPost.layoutManager = layoutManager
                brandAdsAdapter = BrandAdsAdapter(R.layout.raw_brand_ad_item,sellerProfile!!.brandAds!!)
                rvMyAdBannerPost.adapter = brandAdsAdapter
                rvMyAdBannerPost.visibility = View.VISIBLE
                lnrNoAdBanner.visibility = View.GONE
            } else {
                rvMyAdBannerPost.visibility = View.VISIBLE
                lnrNoAdBanner.visibility = View.GONE
                brandAdsAdapter?.setNewData(sellerProfile!!.brandAds!!)
            }
            tvMyAdBannerAdd.visibility = if(sellerProfile?.sellerSetting?.isDisplayAdBannerAddButton != null
                && sellerProfile?.sellerSetting?.isDisplayAdBannerAddButton == 1)  View.VISIBLE else View.GONE
        }
    }

    /**
     * The adapter is created on the first non-empty load; later loads pass the new list to
     * setNewData.
     */
    private fun updateMyPosts(){
        // An empty or null post list hides the list and shows the empty layout.
        if(sellerProfile == null || sellerProfile!!.myPost.isNullOrEmpty()) {
            rvMyPost.visibility = View.GONE
            tvMyPostSeeAll.visibility = View.GONE
            lnrNoPost.visibility = View.VISIBLE
        } else {

            if (myPostAdapter==null) {
                val layoutManager = LinearLayoutManager(
                    this,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                rvMyPost.layoutManager = layoutManager
                myPostAdapter = PostAdapter(R.layout.raw_post, sellerProfile!!.myPost!!, "SELLER",true)
                rvMyPost.adapter = myPostAdapter
                rvMyPost.visibility = View.VISIBLE
                tvMyPostSeeAll.visibility = View.VISIBLE
                lnrNoPost.visibility = View.GONE
            } else {
                rvMyPost.visibility = View.VISIBLE
                lnrNoPost.visibility = View.GONE
                myPostAdapter!!.setNewData(sellerProfile!!.myPost!!)
            }
            // See all shows only when exactly 3 posts are listed.
            if( myPostAdapter?.data!=null && myPostAdapter!!.data.size==3){
                tvMyPostSeeAll.visibility = View.VISIBLE
            }else{
                tvMyPostSeeAll.visibility = View.GONE
            }
        }
    }

    /**
     * On creation, savedPostAdapter wraps savedPosts itself; later calls pass the refilled list to
     * setNewData. See all shows only when exactly 3 saved posts are listed.
     */
    private fun updateSavedPosts(){
        if(savedPosts.isNullOrEmpty()) {
            rvMySavedPost.visibility = View.GONE
            tvSavedPostSeeAll.visibility = View.GONE
            lnrNoSavedPost.visibility = View.VISIBLE
        } else {

            if (savedPostAdapter==null) {
                val layoutManager = LinearLayoutManager(
                    this,
                    LinearLayoutManager.VERTICAL,
                    false
                )
                rvMySavedPost.layoutManager = layoutManager
                savedPostAdapter = PostAdapter(R.layout.raw_post, savedPosts, "SELLER",true)
                rvMySavedPost.adapter = savedPostAdapter
                rvMySavedPost.visibility = View.VISIBLE
                lnrNoSavedPost.visibility = View.GONE
            } else {
                rvMySavedPost.visibility = View.VISIBLE
                lnrNoSavedPost.visibility = View.GONE
                savedPostAdapter!!.setNewData(savedPosts)
            }

            if( savedPostAdapter?.data!=null && savedPostAdapter!!.data.size==3){
                tvSavedPostSeeAll.visibility = View.VISIBLE
            }else{
                tvSavedPostSeeAll.visibility = View.GONE
            }
        }
    }

    private fun confirmDeleteBrandAd(brandAd: MarketBrandAdModel?, position: Int) {
        val actionListener = View.OnClickListener { v ->
            if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                removeBrandAd(brandAd, position)
            }
        }

        AppUtils.showConfirmDialog(
            this,
            getString(R.string.delete),
            getString(R.string.delete_post_msg),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            actionListener,
            false
        )
    }

    /**
     * Starts the custom-token sign-in only when no Firebase user is signed in.
     */
    private fun ensureFirebaseSignIn(){
        val firebaseAuth = FirebaseAuth.getInstance()
        if (firebaseAuth?.currentUser == null) {
            fetchFirebaseCustomToken(firebaseAuth)
        }
    }

    /**
     * Opens the chooser at once when the permissions are already in place; otherwise the
     * permission result opens it.
     */
    private fun pickProfilePhoto() {
        if (requestStoragePermissions()) {
            openGallery()
        }
    }
}
