/*
 * Shows a marketplace seller's profile to a buyer. It reads the seller id from the launching
 * intent, fetches the profile (or, when offline, shows a retry layout that starts the fetch), and
 * fills in the name, city, join date, photo and the seller's posts. After the fetch callback binds
 * the views and builds a styled name, it adds an app-bar listener that shows that name only when
 * the header is nearly collapsed. Tapping a post opens its detail screen, and "see all" opens the
 * full post list for this seller. onStop cancels tagged requests so their callbacks do not arrive
 * after the screen stops.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.PostAdapter
import com.norvirex.norvirex.marketplace.model.MarketPlaceProfileModel
import com.norvirex.norvirex.marketplace.model.Post
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import app.util.AppConstants
import app.util.AppUtils
import app.util.PrefsHelper
import app.util.showBottomSuccessBar
import app.core.common.text.span.CustomTypefaceSpan2
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.media.ImagePicker as MediaPicker
import com.orhanobut.logger.Logger

import org.json.JSONException
import org.json.JSONObject

class SellerProfileForBuyerActivityKt : BaseActivity() {
    private var styledName: SpannableString? = null
    /**
     * Stays 0 when the intent has no "seller_id" extra, and becomes -1 if the extras bundle is
     * null. This value is sent both to the profile request and to analytics.
     */
    private var sellerId: Int = 0
    private var profileModel: MarketPlaceProfileModel? = null
    /**
     * Only results with this code can set cameraPermissionGranted and open the media picker.
     */
    private val storagePermissionRequestCode = 1
    /**
     * Set only by a granted CAMERA result under storagePermissionRequestCode and never reset, so a
     * later result with that code opens the picker again.
     */
    private var cameraPermissionGranted = false
    /**
     * Created by the first setupMyPosts call that has posts. The item click listener reads it,
     * which works because rows exist only once it is set.
     */
    private var postAdapter: PostAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seller_profile_for_buyer)
        // Must run before fetchProfileDetails because it reads sellerId from the intent, and the
        // request uses that value.
        setupToolbar()

        // When offline, the fetch waits until the user taps retry; otherwise it starts at once.
        if (!AppUtils.isNetworkAvailable(this)) {
            setupRetryLayoutWithListener(
                R.id.layoutNoInternet,
                R.id.container,
                View.OnClickListener { fetchProfileDetails() })
        } else {
            fetchProfileDetails()
        }
        val rvMyPost = findViewById<RecyclerView>(R.id.rvMyPost)
        // Keeps the post list from scrolling on its own, so it moves with the scrolling parent
        // around the collapsing header.
        rvMyPost.isNestedScrollingEnabled = false
        // Listeners are attached before any data arrives; the see-all handler sends a null seller
        // id if the profile has not loaded.
        setupListeners()
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))
        // The start-selling button is hidden because this screen is the buyer's view of another
        // seller.
        findViewById<Button>(R.id.btnStartSelling).visibility = View.GONE
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f


        if (intent != null && intent.hasExtra("seller_id")) {
            sellerId = intent.extras?.getInt("seller_id") ?: -1
        }
        val collapsingToolbarLayout =
            findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
        // A blank title keeps the expanded header free of text until setupAppBarListener swaps in
        // the styled name.
        collapsingToolbarLayout.title = " "
        // An analytics failure is only printed, so it never stops the toolbar setup.
        try {
            Analytics.getInstance(this).logEvent(
                "buyer_visit_seller_profile",
                "sellerId",
                sellerId.toString()
            )

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun openMediaPicker() {
        // Clears the stored preference before the picker starts.
        PrefsHelper.getPrefs(this@SellerProfileForBuyerActivityKt, AppConstants.PREFS_NAME)!!
            .write(AppConstants.PREF_KEY, "")

        MediaPicker.getInstance().start(this@SellerProfileForBuyerActivityKt)
    }

    private fun fetchProfileDetails() {
        // The dialog is dismissed on every path of the callback: on error, on missing data, and
        // after the try block.
        val dialog = AppUtils.showProgressDialog(this, true)

        // The tag "getMarketPlaceProfileDetails" is what onStop passes to cancelRequest.
        ApiClient.execute(
            "getMarketPlaceProfileDetails",
            NorviRex.apiClient.getSellerBuyerViewProfile(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken2,
                sellerId
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // An error dismisses the dialog, shows the message and returns early, so the
                    // app-bar listener is not added.
                    if (err != null) {
                        AppUtils.dismissDialog(dialog)
                        Logger.d("err $err")
                        showBottomSuccessBar(
                            this@SellerProfileForBuyerActivityKt,
                            err.message
                        )
                        return
                    }

                    // The payload must be a JSON object; an array, a primitive or null falls into
                    // the "Please try again." branch.
                    val profileObject: JsonElement? = response!!.data as? JsonObject
                    if (profileObject == null) {
                        AppUtils.dismissDialog(dialog)
                        showBottomSuccessBar(
                            this@SellerProfileForBuyerActivityKt,
                            "Please try again."
                        )
                        return
                    }
                    try {
                        // Round-tripping through JSONObject only serves the log line; a
                        // JSONException here is caught below and skips all binding.
                        Logger.d(
                            "getMarketPlaceProfileDetails ${
                                JSONObject(
                                    profileObject.toString()
                                )
                            }"
                        )
                        profileModel =
                            Gson().fromJson(
                                profileObject.toString(),
                                MarketPlaceProfileModel::class.java
                            )

                        title = profileModel!!.name
                        findViewById<TextView>(R.id.tvName).text = profileModel!!.name
                        findViewById<TextView>(R.id.tvLocation).text =
                            profileModel!!.cityName
                        // createdDate must match yyyy-MM-dd'T'HH:mm:ss. It is reformatted as day,
                        // short month name and year, with "Since " in front.
                        findViewById<TextView>(R.id.tvSinceDate).text = "Since " +
                                AppUtils.formatDate(
                                    profileModel!!.createdDate,
                                    "yyyy-MM-dd'T'HH:mm:ss",
                                    "dd-MMM-yyyy"
                                )
                        // A null name throws here; the generic catch swallows it, so the photo,
                        // header title and posts are not bound.
                        applyStyledTitle(profileModel!!.name!!)

                        // A null or empty photo shows the placeholder drawable instead of loading
                        // an image.
                        if (AppUtils.isNullOrEmpty(profileModel!!.profilePhoto)) {
                            findViewById<CircleImageView>(R.id.imgPlayer).setImageResource(
                                R.drawable.ic_placeholder_player
                            )
                        } else {
                            AppUtils.loadImage(
                                this@SellerProfileForBuyerActivityKt,
                                profileModel!!.profilePhoto,
                                findViewById<com.norvirex.android.view.CircleImageView>(R.id.imgPlayer),
                                false,
                                false,
                                -1,
                                false,
                                null,
                                "m",
                                "user_profile/"
                            )

                        }
                        // With settings present, a null header title falls back to
                        // R.string.active_post. With no settings, the layout's own text stays.
                        if (profileModel!!.sellerSetting != null) {
                            val translateText =
                                profileModel?.sellerSetting?.myActiveHeaderTitle
                                    ?: getString(R.string.active_post)
                            findViewById<TextView>(R.id.tvMyPostTitle).text =
                                translateText
                        }
                        setupMyPosts()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    // Runs after the try block whether or not binding succeeded, so the listener
                    // can be added with styledName still null.
                    AppUtils.dismissDialog(dialog)
                    setupAppBarListener()
                }
            }
        )
    }

    /**
     * Builds the text that setupAppBarListener shows once the header collapses.
     */
    private fun applyStyledTitle(name: String) {
        // Apply Roboto Slab font to collapsing toolbar title
        styledName = SpannableString(name)
        val typefaceSpan = CustomTypefaceSpan2(
            this,
            getString(R.string.font_roboto_slab_regular)
        )
        // The span covers the whole name, from 0 to its length. An empty name gives a zero-length
        // span.
        styledName!!.setSpan(
            typefaceSpan,
            0,
            styledName!!.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

    }

    /**
     * Must run after applyStyledTitle, because the listener reads styledName each time the offset
     * changes.
     */
    private fun setupAppBarListener() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        // Show the styled name only once the toolbar is collapsed
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val scrollRange = -appBarLayout.totalScrollRange
            val collapsingToolbarLayout =
                findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
            // The offset is 0 when the header is fully expanded and -totalScrollRange when it is
            // fully collapsed. For example, with a range of 600 and a toolbar height of 150, the
            // limit is -450, so the name appears within the last 150 px of collapse.
            if (verticalOffset <= scrollRange + findViewById<Toolbar>(R.id.toolbar).height) {
                collapsingToolbarLayout.title = styledName
                // The typeface is loaded from assets on every offset callback inside the collapsed
                // band.
                val typefaceRobotoSlab = Typeface.createFromAsset(
                    assets,
                    getString(R.string.font_roboto_slab_regular)
                )
                collapsingToolbarLayout.setCollapsedTitleTypeface(typefaceRobotoSlab)
            } else {
                collapsingToolbarLayout.title = " "
            }
        })
    }

    /**
     * Back from the home arrow hides the keyboard and finishes, yet still returns the superclass
     * result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            AppUtils.hideKeyboard(this)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    @SuppressLint("InlinedApi")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Permissions and grant results are paired by index. Storage grants are only logged; only
        // a CAMERA grant changes the flow.
        if (requestCode == storagePermissionRequestCode) {
            if (grantResults.isNotEmpty()) {
                for (i in permissions.indices) {
                    if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.i("msg", "storage granted")
                        }
                    } else if (permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.i("msg", "READ granted")
                        }
                    } else if (permissions[i] == Manifest.permission.CAMERA) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Logger.i("msg", "CAMERA granted")
                            cameraPermissionGranted = true
                        }
                    }
                }
            }
            if (cameraPermissionGranted)
                openMediaPicker()
        } else if (requestCode == 102) {
            // Code 102 checks WRITE_EXTERNAL_STORAGE through checkSelfPermission and does not read
            // grantResults.
            if (ContextCompat.checkSelfPermission(
                    this@SellerProfileForBuyerActivityKt,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                onStorageGranted()
            } else {
                showBottomSuccessBar(
                    this@SellerProfileForBuyerActivityKt,
                    getString(R.string.permission_not_granted)
                )
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun onStorageGranted() {}

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        // Cancels any in-flight requests with these tags, so no callback touches the views after
        // the screen stops.
        ApiClient.cancelRequest("upload_media")
        ApiClient.cancelRequest("removeMarketPlacePost")
        ApiClient.cancelRequest("getMarketPlaceProfileDetails")
        super.onStop()
    }

    private fun setupListeners() {
        // The adapter's child-click handling is left to the superclass; only the whole-row click
        // is handled here.
        findViewById<RecyclerView>(R.id.rvMyPost).addOnItemTouchListener(object :
            OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The position indexes the adapter's data directly. This relies on postAdapter
                // being set, which is true whenever rows exist.
                val post: Post? = postAdapter!!.data[position]
                val intent = Intent(
                    this@SellerProfileForBuyerActivityKt,
                    MarketPlacePostDetailActivity::class.java
                )
                // Sends a null id if the post at that position is null.
                intent.putExtra(
                    "market_place_id",
                    post?.marketPlaceId
                )
                startActivity(intent)
                AppUtils.trackVisit(this@SellerProfileForBuyerActivityKt, true)
            }
        })

        findViewById<TextView>(R.id.tvMyPostSeeAll).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val intent =
                    Intent(this@SellerProfileForBuyerActivityKt, ActivityPostListKt::class.java)
                // The "BUYER" type and this seller's id tell ActivityPostListKt which list to
                // show.
                intent.putExtra(
                    "extra_list_type",
                    "BUYER"
                )
                intent.putExtra(
                    "seller_id",
                    profileModel?.sellerId
                )
                startActivity(intent)
                overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            }
        })
    }

    private fun setupMyPosts() {
        // Show the seller's posts, or the empty state when there are none
        if (profileModel != null && profileModel!!.myPost?.isNotEmpty() == true) {

            // The first call creates the layout manager and adapter and shows the list. Later
            // calls append the profile's posts to the existing adapter.
            if (postAdapter == null) {
                findViewById<RecyclerView>(R.id.rvMyPost).layoutManager =
                    LinearLayoutManager(this, RecyclerView.VERTICAL, false)

                postAdapter =
                    PostAdapter(R.layout.raw_post, profileModel!!.myPost!!, "BUYER", true)
                findViewById<RecyclerView>(R.id.rvMyPost).adapter = postAdapter
                findViewById<RecyclerView>(R.id.rvMyPost).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lnrNoPost).visibility = View.GONE
            } else {
                postAdapter!!.addData(profileModel!!.myPost!!)
            }
            // See-all shows only when the adapter holds exactly 3 posts; with 2 or 4 it is hidden.
            findViewById<TextView>(R.id.tvMyPostSeeAll).visibility =
                if (postAdapter?.data != null && postAdapter?.data?.size == 3) View.VISIBLE else View.GONE
        } else {
            findViewById<RecyclerView>(R.id.rvMyPost).visibility = View.GONE
            findViewById<LinearLayout>(R.id.lnrNoPost).visibility = View.VISIBLE
        }
    }

}
