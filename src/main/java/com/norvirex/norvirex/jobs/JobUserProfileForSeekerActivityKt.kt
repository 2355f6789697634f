/*
 * Shows a job user's profile to a job seeker. On create, setupToolbar reads the profile id from
 * the intent and logs a visit. The profile is then fetched, or a retry layout is shown when
 * offline. The JSON response is mapped into JobUserProfileModel, which fills the header views and
 * the post list, and the app bar listener is attached last. That listener shows the styled name
 * only while the bar is collapsed. Tapping a post opens its detail screen, "see all" opens the
 * full list, and onStop cancels the tagged network calls so late responses cannot touch the views.
 */
package com.norvirex.norvirex.jobs

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.jobs.model.JobUserProfileModel
import com.norvirex.norvirex.marketplace.adapter.PostAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_seller_profile_for_buyer.*
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.core.common.text.span.CustomTypefaceSpan2
import app.core.media.ImagePicker
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

class JobUserProfileForSeekerActivityKt : BaseActivity() {

    /**
     * Built only by applyTitleSpan after a successful parse; the app bar listener reads it, so it
     * stays null if parsing failed before that point.
     */
    private var titleSpan: SpannableString? = null
    /**
     * Request code matched in onRequestPermissionsResult; granting the camera under this code
     * opens the image picker.
     */
    private val storageRequestCode = 1

    /**
     * Set to true only when CAMERA is granted under storageRequestCode and never reset, so a later
     * result with that code reopens the picker.
     */
    private var cameraGranted: Boolean = false

    /**
     * Filled by setupToolbar from the intent and sent to the profile API; stays 0 if the extra is
     * absent.
     */
    private var profileUserId: Int = 0
    private var profileModel: JobUserProfileModel? = null
    /**
     * Created on the first non-empty post list; later setupMyPostsList calls append to it instead
     * of replacing it.
     */
    private var postAdapter: PostAdapter? = null

    /**
     * True while the profile request is in flight; onStop uses it to decide whether onResume
     * reissues the request.
     */
    private var profileLoading: Boolean = false
    private var reloadProfileOnResume: Boolean = false
    private var dismissProfileDialog: (() -> Unit)? = null

    /**
     * Home closes the keyboard and finishes, but every item still falls through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                AppUtils.hideSoftKeyboard(this)
                finish()
            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == storageRequestCode) {
            if (grantResults.isNotEmpty()) {
                // permissions[i] and grantResults[i] are paired by index; an empty result array,
                // as when the dialog is dismissed, skips the loop.
                for (i in permissions.indices) {
                    if (permissions[i] == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            //granted
                            Logger.d("msg", "storage granted")
                        }
                    } else if (permissions[i] == Manifest.permission.READ_EXTERNAL_STORAGE) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            //granted
                            Logger.d("msg", "READ granted")
                        }
                    } else if (permissions[i] == Manifest.permission.CAMERA) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            //granted
                            Logger.d("msg", "CAMERA granted")
                            cameraGranted = true
                        }
                    }
                }
            }
            // Checked after the loop, so the picker opens whenever the camera was granted, even if
            // the storage permissions were denied.
            if (cameraGranted) {
                openImagePicker()
            }
        } else if (requestCode == 102) {
            // Code 102 re-checks the current write-storage permission instead of reading
            // grantResults.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                onStoragePermissionGranted()
            } else {
                FeatureUtils.showBottomSuccessBar(this, getString(R.string.permission_not_granted))
            }
        } else {
            // Any other request code goes to the base activity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun onStoragePermissionGranted() {

    }

    private fun setupClickListeners() {
        // Clicks can only arrive once postAdapter has been set, because the list has no adapter
        // before a non-empty post list loads.
        rvMyPost.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val post = postAdapter!!.data[position]
                val intent = Intent(
                    this@JobUserProfileForSeekerActivityKt,
                    JobPostDetailActivity::class.java
                ).apply {
                    // The post's jobId is passed as job_post_id, and is null when the row item is
                    // null.
                    putExtra("job_post_id", post?.jobId)
                }
                startActivity(intent)
                AppUtils.setTransition(this@JobUserProfileForSeekerActivityKt, true)
            }
        })

        tvMyPostSeeAll.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(
                    Intent(
                        this@JobUserProfileForSeekerActivityKt,
                        ActivityViewAllJobPostListKt::class.java
                    ).apply {
                        // Before the profile loads, profileModel is null, so the
                        // job_user_profile_id extra is sent as null.
                        putExtra("extra_list_type", "BUYER")
                        putExtra("job_user_profile_id", profileModel?.jobUserProfileId)
                    })
                overridePendingTransition(R.anim.activity_start_in, R.anim.activity_start_out)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view reference below is touched.
        setContentView(R.layout.activity_seller_profile_for_buyer)
        // This must run before loadProfile, because it sets profileUserId, which the request
        // sends.
        setupToolbar()
        if (AppUtils.isNetworkAvailable(this)) {
            loadProfile()
        } else {
            // Offline: show the retry layout, which reloads the profile
            setupRetryLayoutWithListener(
                R.id.layoutNoInternet,
                R.id.container,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        loadProfile()
                    }
                })
        }
        // Nested scrolling is turned off so the post list scrolls with the outer app bar content
        // rather than on its own.
        rvMyPost.isNestedScrollingEnabled = false
        setupClickListeners()
    }

    override fun onResume() {
        super.onResume()
        if (reloadProfileOnResume) {
            reloadProfileOnResume = false
            loadProfile()
        }
    }

    private fun loadProfile() {
        // The dialog is dismissed on every exit path: the error return, the null-data return and
        // the end of onResponse.
        val dialog = AppUtils.showProgressDialog(this, true)
        profileLoading = true
        dismissProfileDialog = { AppUtils.dismissProgressDialog(dialog) }
        val call = NorviRex.apiJobs.getJobUserBuyerViewProfile(
            AppUtils.getAccessToken(
                this
            ), NorviRex.getApp().accessToken2, profileUserId
        )
        // The tag lets onStop cancel this call.
        ApiClient.enqueue("getJobUserForBuyerDetails", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                profileLoading = false
                if (err != null) {
                    AppUtils.dismissProgressDialog(dialog)
                    Logger.d("err " + err)
                    FeatureUtils.showBottomSuccessBar(
                        this@JobUserProfileForSeekerActivityKt,
                        err.message
                    )
                    return
                } else {
                    val jsonObject: JsonObject? =
                        response!!.data as? JsonObject
                    // Empty data shows a retry message and returns before the app bar listener is
                    // added.
                    if (jsonObject == null) {
                        AppUtils.dismissProgressDialog(dialog)
                        FeatureUtils.showBottomSuccessBar(
                            this@JobUserProfileForSeekerActivityKt,
                            "Please try again."
                        )
                        return
                    }

                    try {
                        // Re-parsing into org.json can throw JSONException, which is caught below.
                        Logger.d("getJobUserForBuyerDetails " + JSONObject(jsonObject.toString()))
                        val gson = Gson()
                        // Gson maps the response JSON onto the model, and every view update below
                        // reads this field.
                        profileModel =
                            gson.fromJson(
                                jsonObject.toString(),
                                JobUserProfileModel::class.java
                            )
                        title = profileModel!!.name
                        ivProTag.visibility = View.GONE

                        tvName.text = profileModel!!.name
                        tvLocation.text = profileModel!!.cityName
                        // The server's ISO-style timestamp pattern is reformatted to
                        // day-abbreviated month-year for display.
                        tvSinceDate.text = "Since " + AppUtils.formatDate(
                            profileModel!!.createdDate,
                            "yyyy-MM-dd'T'HH:mm:ss",
                            "dd-MMM-yyyy"
                        )

                        // If name is null, the !! throws here and the generic catch skips the
                        // photo, header title and post list.
                        applyTitleSpan(profileModel!!.name!!)

                        if (AppUtils.isNullOrEmpty(profileModel!!.profilePhoto)) {
                            imgPlayer.setImageResource(R.drawable.ic_placeholder_player)
                        } else {
                            // The path segment is "user_profile/" only when isUserProfilePhoto is
                            // 1; any other value, including null, picks "job_user_profile/".
                            AppUtils.loadProfileImage(
                                this@JobUserProfileForSeekerActivityKt,
                                profileModel!!.profilePhoto,
                                imgPlayer,
                                false,
                                false,
                                -1,
                                false,
                                null,
                                "m",
                                if (profileModel?.isUserProfilePhoto == 1) "user_profile/" else "job_user_profile/"
                            )
                        }
                        // With a setting present, a null myActiveHeaderTitle falls back to the
                        // active_post string; with no setting, the title keeps its layout value.
                        if (profileModel!!.jobUserSetting != null) {
                            tvMyPostTitle.text =
                                profileModel?.jobUserSetting?.myActiveHeaderTitle ?: getString(R.string.active_post)
                        }
                        setupMyPostsList()

                    } catch (e: JSONException) {
                        // Failures leave the views partly filled and show a retry message.
                        e.printStackTrace()
                        FeatureUtils.showBottomSuccessBar(
                            this@JobUserProfileForSeekerActivityKt,
                            "Please try again."
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        FeatureUtils.showBottomSuccessBar(
                            this@JobUserProfileForSeekerActivityKt,
                            "Please try again."
                        )
                    }
                }

                // This is reached after success or a caught exception, so the app bar listener is
                // added even when parsing failed.
                AppUtils.dismissProgressDialog(dialog)
                setupAppBarListener()
            }
        })
    }

    private fun setupToolbar() {
        // The toolbar must be installed before supportActionBar is dereferenced on the next lines.
        setSupportActionBar(findViewById(R.id.toolbar))
        btnStartSelling.visibility = View.GONE
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.elevation = 0f

        if (intent != null && intent.hasExtra("job_user_profile_id")) {
            // hasExtra is already true here, so -1 appears only when extras itself is null.
            profileUserId = intent.extras?.getInt("job_user_profile_id") ?: -1
        }
        // A single space hides the expanded title; the real title is set only when the bar
        // collapses.
        collapsingToolbar.title = " "
        layoutcollapse.setBackgroundColor(ContextCompat.getColor(this, R.color.red_link))
        // Wrapped so an analytics failure cannot stop the screen setup.
        try {
            Analytics.get(this).logEvent(
                "job_seeker_visit_poster_profile",
                "sellerId",
                profileUserId.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

        ivProTag.visibility = View.GONE
    }

    private fun openImagePicker() {
        // The stored profile image key is overwritten before the picker starts.
        val prefs = PrefsHelper.getInstance(this, AppConstants.PREFS_NAME)!!
        prefs.putString(AppConstants.KEY_PROFILE_IMAGE, "")
        ImagePicker
            .getInstance()
            .start(this)
    }

    override fun onStop() {
        // The profile load is cancelled too, so its callback cannot update views after the
        // activity stops.
        ApiClient.cancel("upload_media")
        ApiClient.cancel("removeMarketPlacePost")
        if (profileLoading) {
            reloadProfileOnResume = true
            profileLoading = false
            dismissProfileDialog?.invoke()
        }
        ApiClient.cancel("getJobUserForBuyerDetails")
        super.onStop()
    }


    private fun setupMyPostsList() {
        // myJobs!! throws if the list is null; an empty list shows the no-post layout instead.
        if (profileModel != null && profileModel!!.myJobs!!.isNotEmpty()) {
            // The first call sets the layout manager, creates the adapter and swaps visibility;
            // later calls only append, without filtering duplicates.
            if (postAdapter == null) {
                rvMyPost.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                postAdapter =
                    PostAdapter(R.layout.raw_post, profileModel!!.myJobs!!, "BUYER", false)
                rvMyPost.adapter = postAdapter
                rvMyPost.visibility = View.VISIBLE
                lnrNoPost.visibility = View.GONE
            } else {
                postAdapter?.addData(profileModel!!.myJobs!!)
            }

            // "See all" shows only when the adapter holds exactly 3 posts; 2 or 4 posts hide it.
            if (postAdapter != null && postAdapter!!.data != null && postAdapter!!.data.size == 3) {
                tvMyPostSeeAll.visibility = View.VISIBLE
            } else {
                tvMyPostSeeAll.visibility = View.GONE
            }
        } else {
            // With no posts, the list is hidden and the empty-state layout is shown.
            rvMyPost.visibility = View.GONE
            lnrNoPost.visibility = View.VISIBLE
        }
    }


    private fun setupAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val scrollRange: Int = -appBarLayout.totalScrollRange
            if (verticalOffset <= scrollRange + toolbar.height) {
                collapsingToolbar.title = titleSpan
                // The typeface is loaded from assets again on every offset change inside the
                // collapsed band.
                val typeface = Typeface.createFromAsset(
                    assets,
                    getString(R.string.font_roboto_slab_regular)
                )
                collapsingToolbar.setCollapsedTitleTypeface(typeface)
            } else {
                // The space hides the title again as soon as the bar expands past the toolbar
                // height.
                collapsingToolbar.title = " "
            }
        })
    }

    private fun applyTitleSpan(name: String) {
        val wordtoSpan = name
        titleSpan = SpannableString(wordtoSpan)
        val spanFont = CustomTypefaceSpan2(
            this,
            getString(R.string.font_roboto_slab_regular)
        )
        // The span covers the whole name, from 0 to its length, and is exclusive at both ends so
        // text inserted at the edges is not styled.
        titleSpan!!.setSpan(spanFont, 0, titleSpan!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
