package com.norvirex.norvirex.marketplace

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.LollipopFixedWebView
import com.norvirex.android.view.TextView
import com.norvirex.android.viewindicator.ScrollingPagerIndicator
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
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
import com.norvirex.norvirex.model.User
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.search.Analytics
import app.booking.slot.ImagePagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.market.ecosystem.JsonResultListener
import common.app.ui.bar.BottomBar
import app.core.common.snap.GravitySnapHelper
import app.core.common.text.style.CustomTypefaceSpan
import app.util.CricUtils
import app.util.FeatureUtils
import com.orhanobut.logger.Logger
import org.json.JSONException
import java.io.File
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat

/**
 * Only the ivShare view uses this class as its View.OnClickListener in onClick; the other buttons
 * get lambda listeners in setupClickListeners.
 */
class MarketPlacePostDetailFragmentKt : Fragment(), View.OnClickListener {
    /**
     * Uploads one local file as a multipart part tied to marketPlaceId. Whether the call fails or
     * succeeds, the head of uploadMediaList is removed and uploadNext is called, so a failed file
     * is skipped, not retried, and the chain always moves on until the queue is empty.
     */
    private fun uploadMedia(mediaUrl: String, marketPlaceId: Int) {
        val fileBody = File(mediaUrl)
        val imageBody = ProgressRequestBody.createMultipartBodyPart(fileBody, null)
        // After submitPost dismisses its dialog the reference is still set but no longer showing,
        // so a new progress dialog is opened for the uploads; while a dialog is showing it is
        // reused, and when the field is null none is opened here.
        if (dialog != null) {
            if (!dialog!!.isShowing) {
                dialog = CricUtils.showProgressDialog(activity!!, true)
            }
        }
        // Only the auth token, the access token (null for a logged-out user), marketPlaceId and
        // the image part are filled; all other positional arguments are passed as null.
        val callUploadMedia = NorviRex.apiClient.uploadMedia(
            CricUtils.getAuthToken(activity!!),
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
            imageBody
        )

        ApiClient.enqueue("upload_media", callUploadMedia, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    Logger.d("err " + error)
                    // The size check keeps removeAt(0) from throwing if the queue was emptied
                    // while the request was in flight.
                    if (uploadMediaList!!.size > 0) {
                        uploadMediaList!!.removeAt(0)
                    }
                    uploadNext(marketPlaceId)
                } else {
                    Logger.d("JSON " + (response!!.data as JsonObject))
                    val responseObj = response.jsonObject

                    if (uploadMediaList!!.size > 0) {
                        uploadMediaList!!.removeAt(0)
                    }
                    uploadNext(marketPlaceId)
                }
            }
        })
    }

    /**
     * Deletes the current post on the server; on success the host gets RESULT_OK and is finished,
     * on failure the message is shown and the screen stays open.
     */
    private fun deletePost() {

        // marketPlaceId?.let yields null only when the id itself is null; the default of -1 is not
        // null, so it passes this step and is sent as it is.
        val callDeletePost =
            marketPlaceId?.let {
                NorviRex.apiClient.removeMarketPlacePost(
                    CricUtils.getAuthToken(
                        activity!!
                    ), NorviRex.getApp().accessToken, it
                )
            }
        if (callDeletePost == null)
            return

        // The dialog is opened only once a call exists, so an early return leaves no spinner
        // behind.
        dialog = CricUtils.showProgressDialog(activity!!, true)
        ApiClient.enqueue("removeMarketPlacePost", callDeletePost, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    Logger.d("err " + error)
                    activity?.let {
                        FeatureUtils.showBottomSuccessBarWithTitle(
                            it, "", error.message
                        )
                    }
                    CricUtils.dismissDialog(dialog)
                    return
                } else {
                    Logger.d("removeMarketPlacePost " + response!!.data.toString())
                    // RESULT_OK is set before finishing so the caller can refresh its list of
                    // posts.
                    activity?.setResult(Activity.RESULT_OK)

                    CricUtils.showToast(
                        activity, getString(R.string.post_delete_successfully), 2, false
                    )
                    CricUtils.finishActivity(activity)

                    CricUtils.dismissDialog(dialog)
                }
            }
        })
    }

    /**
     * Built from whichever media source is shown, server media in loadMarketPlaceDetails or
     * mediaList in showPreview, always with the "marketplace/" image prefix.
     */
    var pagerAdapter: ImagePagerAdapter? = null
    /**
     * The unsent post used by preview mode; showPreview reads its fields, and the publish and edit
     * flows change its isDraft and isPublish flags before submitPost sends it.
     */
    var addPostRequest: AddMarketPlaceDateRequestKt? = null
    /**
     * Shared by every request method: each one stores a new progress dialog here and its callback
     * dismisses whatever this field holds at that moment, so overlapping requests share one
     * reference.
     */
    var dialog: Dialog? = null
    private var sellerInfo: SellerOrJobUserInfo? = null
    private var titleSpan: SpannableString? = null
    private var shareLink: String? = null
    private var marketPlaceDetails: MarketPlaceDetailsData? = null
    /**
     * Set only when checkSellerPayment gets error code 75044; finishWithResult then reports the
     * post as a saved draft.
     */
    private var adDraftSaved = false
    /**
     * Set after marking as sold and after a successful return from the plan screen;
     * finishWithResult turns it into RESULT_OK for the host.
     */
    private var isUpdated = false
    /**
     * Request code 3: a successful return reloads the details and may finish the host, see
     * onActivityResult.
     */
    private val planRequestCode = 3
    /**
     * Request code 4: a successful return passes the result straight up and finishes the host.
     */
    private val editRequestCode = 4
    /**
     * Work queue for the upload chain, consumed from index 0; submitPost refills it from
     * mediaList.
     */
    var uploadMediaList: ArrayList<Media>? = ArrayList<Media>()
    /**
     * Media shown in preview mode and copied into uploadMediaList after a successful submit;
     * removeInvalidMedia prunes it first.
     */
    var mediaList: ArrayList<Media>? = ArrayList<Media>()
    /**
     * Defaults to -1 and is set by newInstance; after an add-mode submitPost it is replaced by the
     * id the server returns.
     */
    var marketPlaceId: Int? = -1
    var sellerId: Int? = -1
    var postSlug: String? = ""
    /**
     * Read with !! in setupViews and the button handlers, so it must be non-null before the view
     * is created.
     */
    var isPreview: Boolean? = false
    var isTournamentEdit: Boolean? = false
    var isActiveFlag: Boolean? = false
    var isPaymentRequired: Boolean? = true
    /**
     * Filled either by buildCities, which appends, or by loadMarketPlaceDetails, which replaces it
     * with the server list; the city tap handler reads it.
     */
    var cities: MutableList<City>? = ArrayList()
    /**
     * Filled by loadRelatedPosts, which appends without clearing, so each response adds to what is
     * already held.
     */
    val relatedAds: ArrayList<RecentMarketPlaceAdsData> = ArrayList()


    /**
     * Logs an analytics event whose extra arguments are spread from an array of alternating names
     * and values; nullable ids become the text "null" through toString. Any exception is caught so
     * logging can never break the screen.
     */
    private fun logCardAction(actionType: String) {
        try {
            val mFirebaseAnalytics = Analytics.getInstance(activity)
            mFirebaseAnalytics.logEvent(
                "market_feed_card_action",
                *arrayOf(
                    "actionType",
                    actionType,
                    "cardId",
                    marketPlaceDetails?.marketPlaceData?.marketPlaceId.toString(),
                    "cardTitle",
                    marketPlaceDetails?.marketPlaceData?.title,
                    "TotalViews",
                    marketPlaceDetails?.marketPlaceData?.totalView.toString(),
                    "sellerID",
                    marketPlaceDetails?.marketPlaceData?.sellerId.toString(),
                    "locations",
                    joinCityNames(marketPlaceDetails?.marketPlaceData?.cities)
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When error is false the content layout is shown and the empty view hidden; when true the
     * reverse, with message as the empty-state title and the image and detail views hidden.
     */
    private fun showEmptyState(error: Boolean, message: String?) {
        if (!error) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<CoordinatorLayout>(R.id.layCoordinate).visibility =
                View.VISIBLE
        }
        else {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<CoordinatorLayout>(R.id.layCoordinate).visibility =
                View.GONE
            requireView().findViewById<ImageView>(R.id.ivImage).visibility =
                View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tvTitle).text = message
            requireView().findViewById<TextView>(R.id.tvDetail).visibility = View.GONE
        }

    }

    /**
     * Appends one City per id to the existing cities list instead of replacing it, looking each
     * name up in the local database. Each id must parse as an Int, because toInt throws otherwise;
     * for example ["12","7"] adds two entries. A null or empty list returns cities unchanged.
     */
    fun buildCities(cityIdList: List<String>?): MutableList<City>? {
        if (!cityIdList.isNullOrEmpty()) {
            for (s in cityIdList) {
                val city = City()
                city.pkCityId = s.toInt()
                city.cityName = NorviRex.getApp().database.getCityNameById(s.toInt())
                cities!!.add(city)
            }
        }
        return cities
    }

    /**
     * Shows the first name plus a count of the rest: [Pune, Delhi, Goa] gives "Pune +2 more", a
     * single entry gives just its name, and null or empty gives "".
     */
    private fun cityNamesSummary(list: List<City>?): String {
        if (list.isNullOrEmpty()) return ""
        val first = list[0].cityName
        val suffix = if (list.size > 1) " +" + (list.size - 1).toString() + " more" else ""
        return "$first$suffix"
    }

    /**
     * Builds the locations value for logCardAction; for example [Pune, Goa] gives "Pune,Goa". A
     * blank running result means the next name is added without a leading comma.
     */
    fun joinCityNames(list: List<City>?): String {
        var cityNames = ""
        if (list == null) return cityNames
        for (i in list.indices) {
            // Names are comma-joined without spaces. A null list gives an empty string.
            cityNames += if (cityNames.isBlank()) list[i].cityName.toString() else "," + list[i].cityName.toString()
        }
        return cityNames
    }

    /**
     * Used by openChat when no Firebase user is signed in. Asks the backend for a custom token,
     * signs in to Firebase with it, writes a ChatUserModel under users/<uid> in the Realtime
     * Database, then opens ChatActivity. Backend errors and failed sign-ins are only logged, so
     * the user sees nothing happen.
     */
    fun signInAndOpenChat(
        playerUserId: Int,
        chatHeader: String,
        mAuth: FirebaseAuth,
        marketPlaceId: Int?
    ) {
        val call = NorviRex.apiClient.getFirebaseCustomToken(
            CricUtils.getAuthToken(activity), NorviRex.getApp().accessToken
        )

        ApiClient.enqueue("get-custom-token", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    Logger.d("get-custom-token err " + error)
                    return
                }

                try {
                    val obj = response!!.jsonObject
                    if (obj != null) {
                        val token = obj.optString("firebase_token")
                        if (!CricUtils.isNullOrEmpty(token)) {
                            // The completion listener runs later on the Task's callback, after
                            // this onResponse has returned.
                            mAuth.signInWithCustomToken(token).addOnCompleteListener { task ->

                                Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful)
                                var deviceToken: String? = ""

                                // Any failure reading the device token is swallowed and leaves the
                                // empty string, so the user record is still written.
                                try {
                                    deviceToken = FirebaseInstanceId.getInstance().token
                                } catch (e: Exception) {
                                }


                                if (task.isSuccessful) {
                                    val user = task.result!!.user
                                    Logger.d("Firebase user " + user?.displayName)

                                    val database = FirebaseDatabase.getInstance()

                                    val myRef: DatabaseReference = database.reference


                                    val chatUserModel = ChatUserModel(
                                        user?.displayName,
                                        user?.phoneNumber,
                                        user?.photoUrl?.toString(),
                                        user?.uid,
                                        deviceToken
                                    )
                                    // setValue replaces the whole record at this path on each
                                    // sign-in, keyed by the Firebase uid.
                                    myRef.child("users").child(chatUserModel.userId)
                                        .setValue(chatUserModel)

                                    // Only a positive id opens the chat; unlike openChat, an id of
                                    // 0 does nothing here.
                                    if (playerUserId > 0) {
                                        var message: String
                                        // Guests get a template filled with the seller name only;
                                        // signed-in users also get their own name. The same choice
                                        // repeats in openChat and in the WhatsApp and email
                                        // contact branches.
                                        if (NorviRex.getApp().isUserLoggedOut) {
                                            message = getString(
                                                R.string.market_contact_text_guest,
                                                marketPlaceDetails?.sellerOrJobUserInfo?.name
                                            )
                                        } else {
                                            message = getString(
                                                R.string.market_contact_text,
                                                marketPlaceDetails?.sellerOrJobUserInfo?.name,
                                                NorviRex.getApp().currentUser?.name
                                            )
                                        }

                                        val intentChat =
                                            Intent(activity, ChatActivity::class.java)
                                        intentChat.putExtra("playerId", playerUserId)
                                        intentChat.putExtra("extra_chat_type", chatHeader)
                                        intentChat.putExtra("market_place_id", marketPlaceId)
                                        intentChat.putExtra("extra_chat_msg", message)
                                        startActivity(intentChat)
                                    }
                                } else {
                                    Logger.d("Firebase aulth failed" + task.exception!!.message)

                                }

                            }
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Fetches the post by marketPlaceId, which must be non-null because of the !!, parses it with
     * Gson and fills the title, date, price, description, seller block, button labels, cities and
     * image pager. The viewer's relation to the seller decides the labels, which the click
     * handlers later read back.
     */
    fun loadMarketPlaceDetails() {
        requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = VISIBLE
        showEmptyState(false, "")
        val call = NorviRex.apiClient.getMarketPlacePostDetail(
            CricUtils.getAuthToken(activity),
            NorviRex.getApp().accessToken,
            marketPlaceId!!
        )
        ApiClient.enqueue("get_shop_detail", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment is detached, and requireView would
                // then throw, so the callback stops early.
                if (!isAdded)
                    return
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = GONE
                if (error != null) {
                    Logger.d("getMarketPlacePostDetails " + error)
                    activity?.let {
                        FeatureUtils.showBottomSuccessBar(it, error.message)
                    }
                    showEmptyState(true, error.message)
                    return
                }
                Logger.d("getMarketPlacePostDetails " + response)

                val responseObj = response!!.jsonObject
                showEmptyState(false, "")
                if (responseObj != null) {

                    try {
                        val gson = Gson()
                        // Any exception while parsing or binding below is caught and only printed,
                        // which can leave the screen partly filled.
                        marketPlaceDetails = gson.fromJson(
                            responseObj.toString(),
                            MarketPlaceDetailsData::class.java
                        )
                        val data = marketPlaceDetails?.marketPlaceData
                        val sellerOrJobUserInfo = marketPlaceDetails?.sellerOrJobUserInfo

                        if (data != null) {
                            requireView().findViewById<TextView>(R.id.tvPostTitle).text = data.title
                            setTitleSpan(data.title ?: "")
                            // The server date is parsed with the pattern "yyyy-MM-dd'T'HH:mm:ss"
                            // and shown as day-month-year with a 12-hour clock and AM/PM marker.
                            requireView().findViewById<TextView>(R.id.tvPostDate).text =
                                "Posted on  " + CricUtils.formatDate(
                                    data.postedDate,
                                    "yyyy-MM-dd'T'HH:mm:ss",
                                    "dd-MM-yyyy hh:mm a"
                                )
                            // Null or empty price shows "Price -", and so does any value that
                            // parses to zero, such as "0" or "0.00"; a value that does not parse,
                            // such as "abc", gives null, not 0.0, and is shown with the currency
                            // symbol.
                            requireView().findViewById<TextView>(R.id.tvPrice).text =
                                if (data.price.isNullOrEmpty()) "Price -" else if (data.price?.toDoubleOrNull() == 0.0) "Price -" else getString(
                                    R.string.price_rupees,
                                    data.currencySymbol,
                                    data.price
                                )
                            // The description is HTML-escaped so characters such as < and & show
                            // as text, newlines become <br>, and the result is sent
                            // base64-encoded, which spares percent-encoding characters such as #
                            // and % for WebView.loadData.
                            requireView().findViewById<LollipopFixedWebView>(R.id.tvDescription).loadData(
                                Base64.encodeToString(
                                    TextUtils.htmlEncode((data.description ?: "").trim()).replace("\n", "<br>")
                                        .toByteArray(Charsets.UTF_8), Base64.DEFAULT
                                ),
                                "text/html; charset=UTF-8",
                                "base64"
                            )
                            // A null count is treated as 0, so the view counter stays hidden
                            // unless the count is positive.
                            if ((data.totalView ?: 0) > 0) {
                                requireView().findViewById<TextView>(R.id.tvTotalViews).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tvTotalViews).text = data.totalView.toString()
                                requireView().findViewById<TextView>(R.id.tvTotalViews).setCompoundDrawablesRelativeWithIntrinsicBounds(CricUtils.getDrawable(R.drawable.ic_view_eye,activity), null, null, null)

                            }
                        }

                        if (sellerOrJobUserInfo != null) {
                            requireView().findViewById<TextView>(R.id.tvPostByName).text =
                                sellerOrJobUserInfo.name
                            requireView().findViewById<TextView>(R.id.tvLocation).text = sellerOrJobUserInfo.cityName
                            // The image path prefix depends on the seller: brand sellers use
                            // "market_brand_logo/", sellers using their user profile photo use
                            // "user_profile/", and others use "marketplace_seller/".
                            if (CricUtils.isNullOrEmpty(sellerOrJobUserInfo.profilePhoto)) requireView().findViewById<CircleImageView>(
                                R.id.imgPostByIcon
                            ).setImageResource(
                                R.drawable.ic_placeholder_player
                            ) else {
                                CricUtils.loadImage(
                                    activity,
                                    sellerOrJobUserInfo.profilePhoto,
                                    requireView().findViewById<CircleImageView>(R.id.imgPostByIcon),
                                    false,
                                    false,
                                    -1,
                                    false,
                                    null,
                                    "m",
                                    if (sellerOrJobUserInfo.isBrandSeller == 1) "market_brand_logo/" else if (sellerOrJobUserInfo.isUserProfilePhoto == 1) "user_profile/" else "marketplace_seller/"
                                )
                            }
                        }

                        val user = NorviRex.getApp().currentUser

                        // Three cases: a signed-in viewer who is not the seller sees the seller
                        // block and buy or sold labels; the seller sees owner actions; anyone
                        // else, including a logged-out viewer or a response without seller info,
                        // gets the viewer layout. Related posts load in the first and third cases
                        // only.
                        if (data != null && sellerOrJobUserInfo != null && user != null && user.userId != sellerOrJobUserInfo.userId) {
                            requireView().findViewById<ImageView>(R.id.imgSellerProfileDivider).visibility = VISIBLE
                            requireView().findViewById<RelativeLayout>(R.id.rtlSellerProfile).visibility = VISIBLE
                            requireView().findViewById<TextView>(R.id.tvViewProfile).visibility =
                                if (data.isBrandPost == 1) GONE else VISIBLE
                            requireView().findViewById<TextView>(R.id.tvPostByName).maxEms = 8
                            // isAvailable 0 means sold; the "sold" label makes btnPositive show a
                            // warning instead of contacting the seller.
                            if (data.isAvailable == 0) {
                                requireView().findViewById<Button>(R.id.btnPositive).text =
                                    getString(R.string.sold)
                            } else {
                                requireView().findViewById<Button>(R.id.btnPositive).text =
                                    if (data.actionButtonName.isNullOrBlank()) getString(R.string.btn_buy_now) else data.actionButtonName

                            }
                            requireView().findViewById<Button>(R.id.btnNegative).text =
                                getString(R.string.share)
                            loadRelatedPosts(data.marketPlaceBrandId)
                        } else if (data != null && user != null && user.userId == sellerOrJobUserInfo?.userId) {
                            requireView().findViewById<Button>(R.id.btnShare).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvPostTitle).maxEms = 10
                            requireView().findViewById<ImageView>(R.id.imgSellerProfileDivider).visibility =
                                GONE
                            requireView().findViewById<RelativeLayout>(R.id.rtlSellerProfile).visibility =
                                GONE
                            // For the owner, a sold post offers copy and delete; an available,
                            // active and published post offers mark-as-sold; in any other state
                            // the labels set here are left untouched.
                            if (data.isAvailable == 0) {
                                requireView().findViewById<Button>(R.id.btnPositive).text =
                                    getString(R.string.copy_post)
                                requireView().findViewById<Button>(R.id.btnNegative).text =
                                    getString(R.string.delete_post)
                            } else if (data.isAvailable == 1 &&
                                data.isActive == 1 && data.isPublish == 1
                            ) {
                                requireView().findViewById<Button>(R.id.btnPositive).text =
                                    getString(R.string.btn_mark_as_sold)
                            }

                        } else {
                            requireView().findViewById<ImageView>(R.id.imgSellerProfileDivider).visibility =
                                VISIBLE
                            requireView().findViewById<RelativeLayout>(R.id.rtlSellerProfile).visibility =
                                VISIBLE
                            requireView().findViewById<TextView>(R.id.tvViewProfile).visibility =
                                if (data?.isBrandPost == 1) GONE else VISIBLE
                            requireView().findViewById<TextView>(R.id.tvPostByName).maxEms = 8
                            if (data?.isAvailable == 0) {
                                requireView().findViewById<Button>(R.id.btnPositive).text =
                                    getString(R.string.sold)
                            } else {
                                requireView().findViewById<Button>(R.id.btnPositive).text =
                                    if (data?.actionButtonName.isNullOrBlank()) getString(R.string.btn_buy_now) else data?.actionButtonName
                            }
                            requireView().findViewById<Button>(R.id.btnNegative).text =
                                getString(R.string.share)
                            loadRelatedPosts(data?.marketPlaceBrandId)
                        }

                        requireView().findViewById<LinearLayout>(R.id.layBottom).visibility = VISIBLE
                        requireView().findViewById<TextView>(R.id.tvNote).visibility = VISIBLE
                        // A non-empty city list from the server replaces the local one and becomes
                        // what the city tap handler expands.
                        marketPlaceDetails?.cities?.let {
                            if (it.isNotEmpty()) {
                                cities = it.toMutableList()
                                requireView().findViewById<TextView>(R.id.tvCity).text =
                                    cityNamesSummary(cities)
                                requireView().findViewById<RecyclerView>(R.id.rvCities).visibility =
                                    View.VISIBLE
                            }
                        }

                        // Without media a default image replaces the pager; otherwise the pager
                        // and its scrolling indicator are bound to the server media.
                        if (marketPlaceDetails?.marketPlaceMedia.isNullOrEmpty()) {
                            requireView().findViewById<ImageView>(R.id.ivDefault).visibility =
                                VISIBLE
                            requireView().findViewById<ViewPager>(R.id.pagerImages).visibility =
                                GONE
                        } else {
                            pagerAdapter = ImagePagerAdapter(
                                activity,
                                marketPlaceDetails?.marketPlaceMedia
                            )
                            pagerAdapter!!.imagePrefix = "marketplace/"
                            requireView().findViewById<ViewPager>(R.id.pagerImages).adapter =
                                pagerAdapter
                            requireView().findViewById<ScrollingPagerIndicator>(R.id.indicator)
                                .attachToPager(requireView().findViewById<ViewPager>(R.id.pagerImages))

                            requireView().findViewById<ViewPager>(R.id.pagerImages).clipToPadding =
                                false
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    showEmptyState(true, getString(R.string.no_data))
                }

            }
        })
    }

    /**
     * Loads posts related to this one, passing -1 when there is no brand id. Items with itemType 0
     * are dropped, the rest are appended to relatedAds, and a new MarketAdsAdapter is attached
     * each time; on error or an empty array the section stays hidden.
     */
    private fun loadRelatedPosts(marketPlaceBrandId: Int?) {
        val callRelatedPosts = NorviRex.apiClient.getRelatedMarketPlacePosts(
            CricUtils.getAuthToken(activity),
            NorviRex.getApp().accessToken,
            marketPlaceId!!,
            marketPlaceBrandId ?: -1
        )

        ApiClient.enqueue("getRelatedPosts", callRelatedPosts, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded)
                    return
                // The progress bar is hidden here too, so it is cleared whichever of the two
                // requests answers last.
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = GONE
                if (error != null) {
                    Logger.d("getRelatedPosts " + error)
                    requireView().findViewById<RelativeLayout>(R.id.rtlRelatedAds).visibility =
                        View.GONE

                } else {
                    Logger.d("getRelatedPosts " + response)
                    val responseArray = response!!.jsonArray

                    if (responseArray != null && responseArray.length() > 0) {
                        requireView().findViewById<RelativeLayout>(R.id.rtlRelatedAds).visibility =
                            View.VISIBLE
                        for (i in 0 until responseArray.length()) {
                            val obj = responseArray.optJSONObject(i)
                            val recentMarketPlaceAdsData = RecentMarketPlaceAdsData(obj)

                            if (recentMarketPlaceAdsData.itemType != 0)
                                relatedAds.add(recentMarketPlaceAdsData)
                        }

                        val adapter = MarketAdsAdapter(activity!!, relatedAds)
                        requireView().findViewById<RecyclerView>(R.id.rvRelatedAds).adapter = adapter


                    }
                }
            }

        })
    }

    /**
     * Opens an in-app chat with a user. Logged-out users get a warning; with no Firebase session
     * the sign-in flow runs first, and userType must then be non-null because of the !!. With a
     * session, a positive id opens that chat and an id of 0 opens the chat module list.
     */
    fun openChat(playerUserId: Int, userType: String?, marketPlaceId: Int?) {
        if (NorviRex.getApp().isUserLoggedOut) {
            FeatureUtils.showBottomWarningBar(
                activity,
                getString(R.string.please_login_msg)
            )
            return
        }
        val mAuth = FirebaseAuth.getInstance()
        if (mAuth.currentUser == null) {
            Logger.d("Firebase User null")
            signInAndOpenChat(playerUserId, userType!!, mAuth, marketPlaceId)
        } else {
            Logger.d("Firebase User not null")
            if (playerUserId > 0) {
                var message: String
                if (NorviRex.getApp().isUserLoggedOut) {
                    message = getString(
                        R.string.market_contact_text_guest,
                        marketPlaceDetails?.sellerOrJobUserInfo?.name
                    )
                } else {
                    message = getString(
                        R.string.market_contact_text,
                        marketPlaceDetails?.sellerOrJobUserInfo?.name,
                        NorviRex.getApp().currentUser?.name
                    )
                }

                val intentChat = Intent(activity, ChatActivity::class.java)
                intentChat.putExtra("playerId", playerUserId)
                intentChat.putExtra("extra_chat_type", userType)
                intentChat.putExtra("market_place_id", marketPlaceId)
                intentChat.putExtra("extra_chat_msg", message)
                startActivity(intentChat)
            } else if (playerUserId == 0) {
                startActivity(Intent(activity, ChatUserModulesActivity::class.java))
            }
        }
    }

    /**
     * Sends market_place_id with is_sold set to 1. On success isUpdated is set, and the buttons
     * switch to copy and delete, the same labels loadMarketPlaceDetails gives the owner of a sold
     * post, so the screen matches a reload.
     */
    private fun markPostAsSold() {
        val jsonObject = JsonObject()
        jsonObject.addProperty("market_place_id", marketPlaceId)
        jsonObject.addProperty("is_sold", 1)

        val callMarkAsSold = NorviRex.apiClient.markMarketPlacePostAsSold(
            CricUtils.getAuthToken(activity!!),
            NorviRex.getApp().accessToken, jsonObject
        )

        ApiClient.enqueue("markPostAsSold", callMarkAsSold, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {

                if (error != null) {
                    Logger.d("markPostAsSold " + error)
                    activity?.let {
                        FeatureUtils.showBottomSuccessBar(it, error.message)
                    }
                    return
                } else {
                    try {
                        val responseObj = response!!.jsonObject
                        Logger.d("markPostAsSold " + response.data.toString())

                        activity?.let {
                            FeatureUtils.showBottomErrorBarWithTitle(
                                it,
                                "",
                                responseObj.optString("message")
                            )
                        }

                        isUpdated = true

                        requireView().findViewById<Button>(R.id.btnPositive).text =
                            getString(R.string.copy_post)
                        requireView().findViewById<Button>(R.id.btnNegative).text =
                            getString(R.string.delete_post)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        })
    }

    /**
     * isUpdated wins over adDraftSaved; a saved draft is reported as RESULT_OK with the extra
     * is_ad_draft set to true. With neither flag no result is set before the host is finished.
     */
    fun finishWithResult() {
        if (isUpdated) activity?.setResult(Activity.RESULT_OK)
        else if (adDraftSaved) {
            val returnIntent = Intent()
            returnIntent.putExtra("is_ad_draft", true)
            activity?.setResult(Activity.RESULT_OK, returnIntent)
        }
        CricUtils.finishActivity(activity!!)

    }

    /**
     * Called after a copy with the new post's id. When the payment check's response sets
     * is_payment_flag, the plan screen opens with the plan id, or -1 when it is not positive;
     * otherwise the category editor opens. Both use planRequestCode, so a successful return
     * reloads this screen. Errors are ignored.
     */
    private fun openPlanOrCategory(marketPlaceId: Int?) {
        // Depending on the payment flag, go to plan selection or to category selection
        activity?.let {
            FeatureUtils.checkSellerPayment(
                it,
                NorviRex.getApp().currentUser?.sellerId,
                marketPlaceId,
                object : JsonResultListener {
                    override fun onError(any: Any?) {

                    }

                    override fun onResponse(any: Any?) {
                        val response = (any as BaseResponse)
                        val responseObj = response.jsonObject
                        val paymentFlag = responseObj.optBoolean("is_payment_flag")

                        if (paymentFlag) {
                            val planId: Int =
                                if (responseObj.optInt("plan_id") > 0) responseObj.optInt("plan_id") else -1

                            val intent = Intent(activity, ActivityChooseMarketPlacePlan::class.java)
                            intent.putExtra("market_place_id", marketPlaceId)
                            intent.putExtra("is_plan_select_mode", true)
                            intent.putExtra("is_tournament_edit", true)
                            intent.putExtra("extra_plan_id", planId)
                            intent.putExtra("seller_id", NorviRex.getApp().currentUser?.sellerId)
                            startActivityForResult(intent, planRequestCode)
                            CricUtils.applyActivityAnimation(activity, true)
                        } else {
                            val intent = Intent(activity, ActivityChooseCategoryKt::class.java)
                            intent.putExtra("market_place_id", marketPlaceId)
                            intent.putExtra("is_tournament_edit", true)
                            startActivityForResult(intent, planRequestCode)
                            CricUtils.applyActivityAnimation(activity, true)
                        }


                    }

                })
        }
    }

    /**
     * Activates a submitted post, passing 0 and today's date in "yyyy-MM-dd" form. On success a
     * toast is shown and the host is finished with RESULT_OK; on failure the message is shown and
     * the screen stays.
     */
    private fun activatePost(submittedMarketPlaceId: Int?) {
        if (submittedMarketPlaceId == null)
            return
        val callActiveMarketplace = NorviRex.apiClient.activateMarketPlacePost(
            CricUtils.getAuthToken(activity!!), NorviRex.getApp().accessToken,
            submittedMarketPlaceId, 0, CricUtils.getCurrentDate("yyyy-MM-dd")
        )

        dialog = CricUtils.showProgressDialog(activity!!, true)
        ApiClient.enqueue("activeMarketPlace", callActiveMarketplace, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {

                if (error != null) {
                    Logger.d("err " + error)
                    activity?.let {
                        FeatureUtils.showBottomSuccessBarWithTitle(
                            it, "", error.message
                        )
                    }
                    CricUtils.dismissDialog(dialog)
                    return
                } else {
                    Logger.d("activeMarketPlace " + response!!.data.toString())

                    CricUtils.showToast(
                        activity,
                        getString(R.string.post_published_msg),
                        2,
                        false
                    )
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()

                    CricUtils.dismissDialog(dialog)
                }
            }
        })
    }

    /**
     * Drops placeholder entries, those with mediaId -1 and a null or empty mediaUrl, so the pager
     * and upload queue hold only real media.
     */
    fun removeInvalidMedia() {
        // Iterate backwards so that removing an entry does not shift the remaining indices
        for (i in mediaList!!.size - 1 downTo 0) {
            if (mediaList!![i].mediaId == -1 && (mediaList!![i].mediaUrl == null || mediaList!![i].mediaUrl?.isEmpty()!!)) {
                mediaList!!.removeAt(i)
            }
        }
    }

    /**
     * Only RESULT_OK is acted on. From the plan or category screen the details are reloaded, and
     * when the returned data has is_market_place set to true it is passed up and the host
     * finishes; from the edit or plan-selection flow started by submit the data is passed straight
     * up.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == planRequestCode) {
                isUpdated = true
                loadMarketPlaceDetails()

                if (data != null && data.hasExtra("is_market_place")) {
                    val extras = data.extras
                    if (extras?.getBoolean("is_market_place") ?: false) {
                        activity?.setResult(Activity.RESULT_OK, data)
                        activity?.finish()
                    }
                }
            } else if (requestCode == editRequestCode) {
                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            }

        }

    }

    /**
     * The share link uses the post id and postSlug, with spaces turned into hyphens, so a slug
     * "red bat" becomes "red-bat"; the storage check then decides whether the share sheet opens.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.ivShare) {
            shareLink =
                "https://sportsapp.example/market-place/" + marketPlaceId + "/" + postSlug + "/"
            shareLink = shareLink!!.replace(" ", "-")
            checkStorageAndShare()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_post_details, container, false)
    }

    /**
     * The home arrow reports results through finishWithResult; the superclass result is still
     * returned, so other handlers can also see the item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finishWithResult()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Code 102 matches the request made in checkStorageAndShare. The permission is checked again
     * instead of reading grantResults, and on success the first pager child is shared.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        println("requestCode $requestCode")
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                shareImage(requireView().findViewById<ViewPager>(R.id.pagerImages).getChildAt(0))
            } else {
                activity?.let {
                    FeatureUtils.showBottomSuccessBar(
                        it, getString(R.string.permission_not_granted)
                    )
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    /**
     * Cancellation works by tag, so a tag here has an effect only when it equals the tag passed to
     * ApiClient.enqueue.
     */
    override fun onStop() {
        ApiClient.cancelRequest("getMarketPlacePostDetails")
        ApiClient.cancelRequest("markPostAsSold")
        ApiClient.cancelRequest("upload_media")
        ApiClient.cancelRequest("removeMarketPlacePost")
        ApiClient.cancelRequest("activeMarketPlace")
        super.onStop()
    }


    /**
     * setupViews runs first and also starts the data load or preview, then the app bar and button
     * listeners are attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        setupAppBarListener()

        setupClickListeners()
    }

    /**
     * Attaches listeners that choose their action by reading the current label of each button and
     * comparing it case-insensitively with string resources. Changing a string resource, or the
     * label a flow sets, changes which action runs.
     */
    fun setupClickListeners() {
        // The full city list only expands when there is more than one city; the summary card is
        // then hidden in its favour.
        requireView().findViewById<TextView>(R.id.tvCity).setOnClickListener {
            if (cities != null) {
                if (cities!!.size > 1) {
                    requireView().findViewById<RecyclerView>(R.id.rvCities).visibility = VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvCities).layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    val adapter = LocationsAdapterKt(R.layout.raw_city, cities!!)
                    adapter.openLoadAnimation(2)
                    requireView().findViewById<RecyclerView>(R.id.rvCities).adapter = adapter
                    requireView().findViewById<CardView>(R.id.cvCity).visibility = GONE
                }
            }


        }
        // Three labels are recognised: edit, delete and share. Any other label does nothing.
        requireView().findViewById<Button>(R.id.btnNegative).setOnClickListener {
            if (requireView().findViewById<Button>(R.id.btnNegative).text.toString().equals(
                    getString(R.string.edit_post), true
                )
            ) {

                // In preview the post is saved as a draft before editing; for an edit of an
                // already active post, the server's own draft and publish flags are kept instead.
                if (isPreview!!) {
                    addPostRequest!!.isDraft = 1
                    addPostRequest!!.isPublish = 0
                    if (isTournamentEdit!!) {
                        if (marketPlaceDetails?.marketPlaceData != null &&
                            marketPlaceDetails?.marketPlaceData?.isActive == 1
                        ) {
                            addPostRequest!!.isDraft =
                                marketPlaceDetails?.marketPlaceData?.isDraft
                            addPostRequest!!.isPublish =
                                marketPlaceDetails?.marketPlaceData?.isPublish
                        } else {
                            addPostRequest!!.isDraft = 1
                            addPostRequest!!.isPublish = 0
                        }
                    } else {
                        addPostRequest!!.isDraft = 1
                        addPostRequest!!.isPublish = 0
                    }
                    submitPost()
                    try {
                        Analytics.getInstance(activity!!)
                            .logEvent("market_add_post_editad_click")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Outside preview the post is edited in the category editor, and
                    // planRequestCode makes a successful return reload this screen.
                    val intent = Intent(activity, ActivityChooseCategoryKt::class.java)
                    intent.putExtra("market_place_id", marketPlaceId)
                    intent.putExtra("is_tournament_edit", true)
                    startActivityForResult(intent, planRequestCode)
                    CricUtils.applyActivityAnimation(activity, true)
                }
            } else if (requireView().findViewById<Button>(R.id.btnNegative).text.toString()
                    .equals(getString(R.string.delete_post), true)
            ) {
                showDeleteConfirm()
            } else if (requireView().findViewById<Button>(R.id.btnNegative).text.toString()
                    .equals(getString(R.string.share), true)
            ) {
                // Same link scheme as onClick, but built from the post title instead of the slug,
                // with spaces turned into hyphens.
                shareLink =
                    "https://sportsapp.example/market-place/" + marketPlaceId + "/" + marketPlaceDetails?.marketPlaceData?.title
                shareLink = shareLink!!.replace(" ", "-")
                checkStorageAndShare()

                logCardAction("Detailed Share")
            }

        }

        // Dispatches on btnPositive's label: publish, sold, mark as sold and copy have their own
        // branches, and any other label is taken as the contact button.
        requireView().findViewById<Button>(R.id.btnPositive).setOnClickListener {
            if (requireView().findViewById<Button>(R.id.btnPositive).text.toString()
                    .equals(getString(R.string.publish), true)
            ) {
                // In preview, publishing asks for confirmation first; showPublishConfirm then sets
                // the publish flags and submits.
                if (isPreview!!) {
                    try {
                        Analytics.getInstance(activity!!)
                            .logEvent("market_add_post_publish_click")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    showPublishConfirm()
                } else {
                    // Outside preview, publishing goes through the payment check, and only when
                    // the seller id is known.
                    if (marketPlaceDetails?.sellerOrJobUserInfo?.sellerOrJobUserId != null) {
                        checkSellerPayment(
                            marketPlaceDetails?.sellerOrJobUserInfo?.sellerOrJobUserId,
                            marketPlaceId
                        )
                    }
                }
            } else if (requireView().findViewById<Button>(R.id.btnPositive).text.toString()
                    .equals(getString(R.string.sold), true)
            ) {
                activity?.let {
                    FeatureUtils.showBottomWarningBarWithTitle(
                        it, "", getString(R.string.sold_out_msg)
                    )
                }
            } else if (requireView().findViewById<Button>(R.id.btnPositive).text.toString()
                    .equals(getString(R.string.btn_mark_as_sold), true)
            ) {
                showMarkSoldConfirm()
            } else if (requireView().findViewById<Button>(R.id.btnPositive).text.toString()
                    .equals(getString(R.string.copy_post), true)
            ) {

                showCopyConfirm(marketPlaceId ?: -1)

            } else {
                // Contact action chosen by the seller
                if (marketPlaceDetails?.marketPlaceData?.contactType!!.equals("CALL_ME", true)) {
                    // In this fallback branch contactType is dereferenced with !!, so a null
                    // contact type throws. Five values are handled, CALL_ME, WHATSAPP_ME, CHAT,
                    // EMAIL_ME and WEBSITE; any other value does nothing.
                    logCardAction("Detailed CTA")
                    try {
                        // The number is country code plus mobile joined as text; ACTION_DIAL only
                        // opens the dialer with it filled in. When no app handles it, the
                        // exception is caught and a message is shown.
                        val callIntent = Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + marketPlaceDetails?.marketPlaceData?.countryCode + marketPlaceDetails?.marketPlaceData?.mobile)
                        )
                        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(callIntent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        activity?.let {
                            FeatureUtils.showBottomSuccessBar(
                                it,
                                getString(R.string.error_device_not_supported)
                            )
                        }
                    }
                } else if (marketPlaceDetails?.marketPlaceData?.contactType!!.equals(
                        "WHATSAPP_ME",
                        true
                    )
                ) {
                    // The WhatsApp message uses the same guest or named template as the chat and
                    // email branches.
                    var message: String
                    if (NorviRex.getApp().isUserLoggedOut) {
                        message = getString(
                            R.string.market_contact_text_guest,
                            marketPlaceDetails?.sellerOrJobUserInfo?.name
                        )
                    } else {
                        message = getString(
                            R.string.market_contact_text,
                            marketPlaceDetails?.sellerOrJobUserInfo?.name,
                            NorviRex.getApp().currentUser?.name
                        )
                    }
                    CricUtils.openWhatsApp(
                        activity, message,
                        marketPlaceDetails?.marketPlaceData?.countryCode + marketPlaceDetails?.marketPlaceData?.mobile
                    )
                    logCardAction("Detailed CTA")
                } else if (marketPlaceDetails?.marketPlaceData?.contactType!!.equals("CHAT", true)) {

                    Logger.d("USER ID" + marketPlaceDetails?.sellerOrJobUserInfo?.userId)
                    Logger.d("SELLER ID" + marketPlaceDetails?.sellerOrJobUserInfo?.sellerOrJobUserId)

                    // When the check reports a ChatActivity already open, this screen finishes
                    // instead of starting another chat on top.
                    if (CricUtils.isActivityOpen(activity, "ChatActivity")) {
                        activity?.finish()
                    } else {

                        marketPlaceDetails?.sellerOrJobUserInfo?.userId?.let {
                            openChat(it.toInt(), "market", marketPlaceId)
                        }

                    }
                } else if (marketPlaceDetails?.marketPlaceData?.contactType!!.equals(
                        "EMAIL_ME",
                        true
                    )
                ) {
                    logCardAction("Detailed CTA")
                    // Uses ShareCompat with the message/rfc822 type to offer mail apps only; any
                    // exception is silently ignored.
                    try {
                        activity?.let {
                            val builder = ShareCompat.IntentBuilder.from(it)
                            builder.setType("message/rfc822")
                            builder.addEmailTo(marketPlaceDetails?.marketPlaceData?.email ?: "")
                            builder.setSubject(marketPlaceDetails?.marketPlaceData?.title)
                            var message: String
                            if (NorviRex.getApp().isUserLoggedOut) {
                                message = getString(
                                    R.string.market_contact_text_guest,
                                    marketPlaceDetails?.sellerOrJobUserInfo?.name
                                )
                            } else {
                                message = getString(
                                    R.string.market_contact_text,
                                    marketPlaceDetails?.sellerOrJobUserInfo?.name,
                                    NorviRex.getApp().currentUser?.name
                                )
                            }
                            builder.setText(message)
                            builder.setChooserTitle("Email")
                            builder.startChooser()
                        }
                    } catch (e: Exception) {
                    }

                } else if (marketPlaceDetails?.marketPlaceData?.contactType!!.equals(
                        "WEBSITE",
                        true
                    )
                ) {
                    // The host activity is cast to MarketMultiplePostActivityKt, so this branch
                    // throws ClassCastException when the fragment lives in any other activity.
                    logCardAction("Detailed CTA")
                    if (!CricUtils.isNullOrEmpty(marketPlaceDetails?.marketPlaceData?.websiteUrl)) {
                        (activity as MarketMultiplePostActivityKt).openUrl(
                            marketPlaceDetails?.marketPlaceData?.websiteUrl
                        )
                    }
                }
            }


        }
        // Opens the seller's profile using the seller id from the loaded details.
        requireView().findViewById<TextView>(R.id.tvViewProfile).setOnClickListener {
            val sellerIntent = Intent(activity!!, SellerProfileForBuyerActivityKt::class.java)
            sellerIntent.putExtra(
                "seller_id",
                marketPlaceDetails?.sellerOrJobUserInfo?.sellerOrJobUserId
            )
            startActivity(sellerIntent)
            activity?.overridePendingTransition(
                R.anim.activity_start_in,
                R.anim.activity_start_out
            )
        }

        // The owner-only share button uses the same title-based link as the share label on
        // btnNegative.
        requireView().findViewById<Button>(R.id.btnShare).setOnClickListener() {
            shareLink =
                "https://sportsapp.example/market-place/" + marketPlaceId + "/" + marketPlaceDetails?.marketPlaceData?.title
            shareLink = shareLink!!.replace(" ", "-")
            checkStorageAndShare()
        }

        // The listener reads the item from the adapter by position: market posts open a new detail
        // screen for their id, learn-more cards open an info screen, and other types do nothing.
        requireView().findViewById<RecyclerView>(R.id.rvRelatedAds).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.data[position] as RecentMarketPlaceAdsData?
                if (item != null && item.itemType == RecentMarketPlaceAdsData.TYPE_MARKET_POST) {

                    val intent = Intent(activity, MarketPlacePostDetailActivity::class.java)
                    intent.putExtra("market_place_id", item.marketPlaceAds!!.marketPlaceId)
                    startActivity(intent)
                    CricUtils.applyActivityAnimation(activity, true)
                } else if (item != null && item.itemType == RecentMarketPlaceAdsData.TYPE_LEARN_MORE) {
                    startActivity(Intent(activity, ActivityWhatsInMarketKt::class.java))
                    CricUtils.applyActivityAnimation(activity, true)
                }
            }
        })


    }

    /**
     * Sets static view state, then calls showPreview or loadMarketPlaceDetails depending on
     * isPreview, which must already be set. The bottom bar starts hidden and is shown once content
     * is bound.
     */
    fun setupViews() {
        requireView().findViewById<TextView>(R.id.tvLocation).setCompoundDrawablesRelativeWithIntrinsicBounds(
            CricUtils.getDrawable(R.drawable.ic_location_16,activity!!), null, null, null
        )
        requireView().findViewById<TextView>(R.id.tvCity).setCompoundDrawablesRelativeWithIntrinsicBounds(
            CricUtils.getDrawable(R.drawable.ic_location_white_18,activity!!), null, null, null
        )
        val linearLayoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        requireView().findViewById<RecyclerView>(R.id.rvRelatedAds).layoutManager =
            linearLayoutManager
        // SnapHelper.attachToRecyclerView throws IllegalStateException when the RecyclerView
        // already has an OnFlingListener, so it is cleared first.
        requireView().findViewById<RecyclerView>(R.id.rvRelatedAds).onFlingListener = null
        GravitySnapHelper(Gravity.START, false).attachToRecyclerView(
            requireView().findViewById<RecyclerView>(
                R.id.rvRelatedAds
            )
        )
        // A single space rather than an empty title keeps the expanded toolbar blank;
        // setupAppBarListener swaps in the real title only when collapsed.
        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = " "
        requireView().findViewById<LinearLayout>(R.id.layBottom).visibility = View.GONE

        // Pinch zoom works in the description while the on-screen zoom buttons stay hidden.
        requireView().findViewById<LollipopFixedWebView>(R.id.tvDescription).settings.builtInZoomControls =
            true
        requireView().findViewById<LollipopFixedWebView>(R.id.tvDescription).settings.displayZoomControls =
            false
        requireView().findViewById<LollipopFixedWebView>(R.id.tvDescription).isScrollbarFadingEnabled =
            true
        requireView().findViewById<LollipopFixedWebView>(R.id.tvDescription).isHorizontalScrollBarEnabled =
            false
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_back_arrow_white)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            activity!!.onBackPressed()
        }

        if (isPreview!!)
            showPreview()
        else
            loadMarketPlaceDetails()
    }

    /**
     * Fills the screen from local data without any request: mediaList after pruning, then the
     * fields of addPostRequest, then the seller block. addPostRequest's title and description are
     * read with !!, so both must be set.
     */
    fun showPreview() {
        requireView().findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE

        if (mediaList != null && mediaList!!.isNotEmpty()) {
            removeInvalidMedia()
            pagerAdapter = ImagePagerAdapter(activity, mediaList)
            pagerAdapter!!.imagePrefix = "marketplace/"
            requireView().findViewById<ViewPager>(R.id.pagerImages).adapter = pagerAdapter
            requireView().findViewById<ScrollingPagerIndicator>(R.id.indicator)
                .attachToPager(requireView().findViewById<ViewPager>(R.id.pagerImages))
            requireView().findViewById<ViewPager>(R.id.pagerImages).clipToPadding = false
        }

        if (addPostRequest != null) {
            requireView().findViewById<TextView>(R.id.tvPostTitle).text = addPostRequest!!.title
            setTitleSpan(addPostRequest!!.title!!)

            requireView().findViewById<TextView>(R.id.tvPostDate).text =
                "Posted on  " + CricUtils.formatDate(
                    CricUtils.getCurrentDateTime(),
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MM-yyyy hh:mm a"
                )

            requireView().findViewById<TextView>(R.id.tvPrice).text =
                if (addPostRequest!!.price.isNullOrEmpty()) "Price -" else if (addPostRequest?.price?.toDouble() == 0.0) "Price -" else getString(
                    R.string.price_rupees,
                    NorviRex.getApp().database.currencySymbol,
                    addPostRequest!!.price
                )

            requireView().findViewById<LollipopFixedWebView>(R.id.tvDescription).loadData(
                Base64.encodeToString(
                    TextUtils.htmlEncode(addPostRequest!!.description!!.trim()).replace("\n", "<br>")
                        .toByteArray(Charsets.UTF_8), Base64.DEFAULT
                ),
                "text/html; charset=UTF-8", "base64"
            )

            // The comma-separated city ids go through buildCities, which appends to cities, then
            // only the summary is shown.
            val list: List<String>? =
                addPostRequest!!.cityIds?.split(",")
            requireView().findViewById<TextView>(R.id.tvCity).text = cityNamesSummary(buildCities(list))
            requireView().findViewById<RecyclerView>(R.id.rvCities).visibility = View.VISIBLE
        }

        // Seller info with a real id wins over the current user; both paths return early, so the
        // current-user block below runs only without it, and the profile link stays hidden in
        // every preview case.
        if (sellerInfo != null && sellerInfo?.sellerOrJobUserId != -1) {
            requireView().findViewById<TextView>(R.id.tvPostByName).text = sellerInfo?.name
            requireView().findViewById<TextView>(R.id.tvLocation).text = sellerInfo?.cityName

            if (CricUtils.isNullOrEmpty(sellerInfo?.profilePhoto)) {
                requireView().findViewById<CircleImageView>(R.id.imgPostByIcon)
                    .setImageResource(R.drawable.ic_placeholder_player)
                requireView().findViewById<TextView>(R.id.tvViewProfile).visibility =
                    View.GONE
                return
            }
            CricUtils.loadImage(
                activity, sellerInfo?.profilePhoto,
                requireView().findViewById<CircleImageView>(R.id.imgPostByIcon), false, false, -1, false, null, "m",
                if (sellerInfo?.isBrandSeller == 1) "market_brand_logo/" else if (sellerInfo?.isUserProfilePhoto == 1) "user_profile/" else "marketplace_seller/"
            )
            requireView().findViewById<TextView>(R.id.tvViewProfile).visibility =
                View.GONE
            return
        }

        val user = NorviRex.getApp().currentUser
        if (user != null) {
            requireView().findViewById<TextView>(R.id.tvPostByName).text = user.name
            requireView().findViewById<TextView>(R.id.tvLocation).text =
                NorviRex.getApp().database.getCityNameById(user.cityId)
            if (CricUtils.isNullOrEmpty(user.profilePhoto)) requireView().findViewById<CircleImageView>(
                R.id.imgPostByIcon
            ).setImageResource(
                R.drawable.ic_placeholder_player
            ) else {
                CricUtils.loadImage(
                    activity, user.profilePhoto,
                    requireView().findViewById<CircleImageView>(R.id.imgPostByIcon), false, false, -1, false, null,
                    "m", "user_profile/"
                )
            }
        }
        requireView().findViewById<TextView>(R.id.tvViewProfile).visibility = View.GONE
    }

    /**
     * Shows the styled title only while the app bar is fully collapsed. scrollRange is read on the
     * first callback; the bar is collapsed when the offset cancels it, for example range 300 and
     * offset -300. isShow makes the blank title reset run once per expansion instead of on every
     * scroll step.
     */
    fun setupAppBarListener() {
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout)
            .addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                var isShow = false
                var scrollRange = -1

                override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.totalScrollRange
                    }
                    if (scrollRange + verticalOffset == 0) {
                        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = titleSpan
                        // The font is loaded from assets each time the collapsed state is reached.
                        val font = Typeface.createFromAsset(
                            activity?.assets,
                            getString(R.string.font_roboto_slab_regular)
                        )
                        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)
                            .setCollapsedTitleTypeface(
                                font
                            )
                        isShow = true
                    } else if (isShow) {
                        requireView().findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title =
                            " "
                        isShow = false
                    }
                }
            })
    }

    /**
     * An empty title leaves the previous titleSpan unchanged; otherwise the whole text gets the
     * custom typeface span.
     */
    private fun setTitleSpan(spannableString: String) {
        if (!CricUtils.isNullOrEmpty(spannableString)) {
            titleSpan = SpannableString(spannableString)
            titleSpan!!.setSpan(
                CustomTypefaceSpan(
                    activity!!,
                    getString(R.string.font_roboto_slab_regular)
                ), 0, titleSpan!!.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Draws the given view into an ARGB_8888 bitmap and opens the share sheet with it and a text
     * made from the title and shareLink. A null view gives a null bitmap; a view of zero width or
     * height makes createBitmap throw, which the catch below absorbs.
     */
    fun shareImage(linearLayout: View?) {

        // Share Dialog
        try {

            var bitmap: Bitmap? = null

            if (linearLayout != null) {
                bitmap = Bitmap.createBitmap(
                    linearLayout.width,
                    linearLayout.height, Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap!!)
                linearLayout.draw(canvas)
            }

            // The share text uses an empty link part when shareLink is null or empty.
            val text = marketPlaceDetails?.marketPlaceData?.title.let {
                shareLink.let { link ->
                    getString(
                        R.string.share_market_place_post, it, if (CricUtils.isNullOrEmpty(link)) "" else shareLink
                    )
                }

            }

            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(bitmap)
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", text)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "Ground share")
            shareBottomSheetFragment.arguments = args
            shareBottomSheetFragment.show(
                fragmentManager!!,
                shareBottomSheetFragment.tag
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Below Android M the permission is granted at install, so sharing proceeds at once; otherwise
     * a missing permission first shows an explanation dialog, and only its action button requests
     * the permission with code 102.
     */
    private fun checkStorageAndShare() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareImage(requireView().findViewById<ViewPager>(R.id.pagerImages).getChildAt(0))
        } else {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                == PackageManager.PERMISSION_GRANTED
            ) {
                shareImage(requireView().findViewById<ViewPager>(R.id.pagerImages).getChildAt(0))
            } else {
                // Explain why the storage permission is needed before requesting it
                val clickListener = View.OnClickListener { view ->
                    if (view.id == R.id.btnAction) {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            102
                        )
                    }
                }
                CricUtils.showPermissionDialog(
                    activity!!, R.drawable.files_graphic,
                    getString(R.string.permission_title), getString(R.string.file_permission_msg),
                    getString(R.string.im_ok), getString(R.string.not_now), clickListener, false
                )
            }
        }
    }

    /**
     * Sends addPostRequest to the edit or add endpoint, chosen by isTournamentEdit. On success it
     * stores the server's flags and seller id, keeps the request's id when editing or takes the
     * returned id when adding, refills the upload queue from mediaList and starts the upload
     * chain.
     */
    private fun submitPost() {
        dialog = CricUtils.showProgressDialog(activity!!, true)
        Logger.d("addMarketPlacePostRequest $addPostRequest")
        val call = if (isTournamentEdit!!)
            NorviRex.apiClient.editMarketPlacePost(
                CricUtils.getAuthToken(activity!!),
                NorviRex.getApp().accessToken,
                addPostRequest
            )
        else
            NorviRex.apiClient.addMarketPlacePost(
                CricUtils.getAuthToken(activity!!),
                NorviRex.getApp().accessToken,
                addPostRequest
            )
        ApiClient.enqueue("getAddMarketPlacePost", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded)
                    return
                if (error != null) {
                    CricUtils.dismissDialog(dialog)
                    Logger.d("addMarketPlacePost err $error")
                    activity?.let {
                        FeatureUtils.showBottomSuccessBar(it, error.message)
                    }
                    return
                }
                CricUtils.dismissDialog(dialog)
                try {
                    val responseObj = response!!.jsonObject
                    Logger.d("addMarketPlacePost $responseObj")

                    // optBoolean and optInt fall back to false and 0 when a key is missing, so a
                    // sparse response reads as not active, not paid, seller 0.
                    isActiveFlag = responseObj.optBoolean("is_active_flag")
                    marketPlaceId =
                        if (isTournamentEdit!!) addPostRequest!!.marketPlaceId!! else responseObj.optInt(
                            "market_place_id"
                        )
                    isPaymentRequired = responseObj.optBoolean("is_payment_flag")
                    sellerId = responseObj.optInt("seller_id")
                    if (!NorviRex.getApp().isUserLoggedOut) {
                        val user: User = NorviRex.getApp().currentUser!!
                        // The seller id is written into the cached current user so later flows,
                        // such as openPlanOrCategory, can read it.
                        user.sellerId = sellerId ?: -1
                        NorviRex.getApp().saveCurrentUser(user.toJson())
                    }

                    uploadMediaList?.clear()
                    uploadMediaList?.addAll(mediaList!!)

                    uploadNext(marketPlaceId!!)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        })
    }

    /**
     * Asks for confirmation and copies the post with the given id only when the dialog's action
     * button is pressed.
     */
    private fun showCopyConfirm(id: Int) {
        val clickListener = View.OnClickListener { view ->
            if (view.id == R.id.btnAction) {
                copyPost(id)
            }
        }
        CricUtils.showConfirmDialog(
            activity!!,
            getString(R.string.copy_post),
            getString(R.string.copy_post_msg),
            "",
            true,
            3,
            getString(R.string.btn_warning),
            getString(R.string.btn_cancel),
            clickListener,
            false
        )
    }

    /**
     * Drives the upload chain, recursing through uploadMedia's callback. An empty queue ends it:
     * drafts go to the category editor and others to the payment check. Otherwise a local head
     * entry is uploaded, and an entry already on a server is dropped without a request; for
     * example [remote, local] skips the first, uploads the second, then finishes. A null queue
     * only dismisses the dialog.
     */
    private fun uploadNext(marketPlaceId: Int) {
        if (uploadMediaList != null && uploadMediaList!!.size == 0) {
            CricUtils.dismissDialog(dialog)
            if (addPostRequest?.isDraft == 1) {
                val intent =
                    Intent(activity, ActivityChooseCategoryKt::class.java)
                intent.putExtra("market_place_id", marketPlaceId)
                intent.putExtra("is_tournament_edit", true)
                startActivityForResult(
                    intent,
                    editRequestCode
                )
                CricUtils.applyActivityAnimation(activity, false)
                Analytics.getInstance(activity)
                    .setUserProperty("IS_POST_DRAFT", "1")
            } else {
                checkSellerPayment(sellerId, marketPlaceId)
            }
            return
        }
        if (uploadMediaList != null && uploadMediaList!!.size > 0) {
            // Any path starting with "http", including https, counts as already uploaded, and an
            // entry with a null path is dropped too.
            if (uploadMediaList!![0].mediaUrl != null && !uploadMediaList!![0].mediaUrl.startsWith("http")) {
                uploadMedia(uploadMediaList!![0].mediaUrl, marketPlaceId)
            } else {
                uploadMediaList!!.removeAt(0)
                uploadNext(marketPlaceId)
            }
            return
        }
        CricUtils.dismissDialog(dialog)
    }

    private fun showMarkSoldConfirm() {
        val clickListener = View.OnClickListener { view ->
            if (view.id == R.id.btnAction) {
                markPostAsSold()
            }
        }
        CricUtils.showConfirmDialog(
            activity!!,
            getString(R.string.btn_mark_as_sold),
            getString(R.string.mark_sold_post_msg),
            "",
            true,
            3,
            getString(R.string.btn_warning),
            getString(R.string.btn_cancel),
            clickListener,
            false
        )
    }

    /**
     * Runs only with a seller id and post id that are neither null nor -1, otherwise nothing
     * happens. On success a required payment opens the plan screen, an active flag leads to
     * activatePost, and otherwise the host is finished with RESULT_OK. Error code 75044 marks the
     * ad as a saved draft instead of showing a plain error.
     */
    private fun checkSellerPayment(sellerUserId: Int?, submittedMarketPlaceId: Int?) {
        if (sellerUserId != null && sellerUserId != -1 && submittedMarketPlaceId != null && submittedMarketPlaceId != -1) {
            dialog = CricUtils.showProgressDialog(activity!!, true)
            val call = NorviRex.apiClient.checkSellerPayment(
                CricUtils.getAuthToken(activity!!),
                NorviRex.getApp().accessToken, sellerUserId, submittedMarketPlaceId
            )
            ApiClient.enqueue("checkSellerPayment", call, object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error != null) {
                        CricUtils.dismissDialog(dialog)
                        Logger.d("err $error")
                        // Only this code sets adDraftSaved; the message bar's OK action finishes
                        // the host with is_ad_draft set to true.
                        if (error.code == 75044) {
                            adDraftSaved = true
                            CricUtils.showMessageBar(
                                activity, BottomBar.MessagePosition.BOTTOM, 0L,
                                "",
                                error.message, 1, false,
                                getString(R.string.btn_ok)
                                    .toUpperCase(), object : BottomBar.BottomBarActionListener {
                                    override fun onAction(bottomBar: BottomBar) {
                                        bottomBar.dismiss()
                                        val returnIntent = Intent()
                                        returnIntent.putExtra("is_ad_draft", true)
                                        activity?.setResult(
                                            Activity.RESULT_OK,
                                            returnIntent
                                        )
                                        activity?.finish()
                                    }
                                }, "", null
                            )
                        } else {
                            activity?.let {
                                FeatureUtils.showBottomSuccessBar(it, error.message)
                            }
                        }

                        return
                    }
                    CricUtils.dismissDialog(dialog)
                    try {
                        val responseObj = response!!.jsonObject
                        Logger.d("checkSellerPayment $responseObj")
                        isActiveFlag = responseObj.optBoolean("is_active_flag")
                        isPaymentRequired = responseObj.optBoolean("is_payment_flag")
                        if (isPaymentRequired!!) {
                            val intent =
                                Intent(activity, ActivityChooseMarketPlacePlan::class.java)
                            intent.putExtra("market_place_id", submittedMarketPlaceId)
                            intent.putExtra("extra_plan_id", addPostRequest?.planId)
                            intent.putExtra("seller_id", sellerUserId)
                            startActivityForResult(intent, editRequestCode)
                            CricUtils.applyActivityAnimation(activity, true)
                        } else {
                            if (isActiveFlag!!) {
                                Analytics.getInstance(activity)
                                    .setUserProperty("IS_POST_DRAFT", "0")

                                activatePost(submittedMarketPlaceId)

                            } else {
                                Analytics.getInstance(activity)
                                    .setUserProperty("IS_POST_DRAFT", "0")
                                activity?.setResult(Activity.RESULT_OK)
                                activity?.finish()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
        }
    }


    /**
     * On confirmation the request switches from draft to published and takes the local currency
     * symbol before submitPost sends it.
     */
    private fun showPublishConfirm() {
        val clickListener = View.OnClickListener { view ->
            if (view.id == R.id.btnAction) {
                addPostRequest!!.isDraft = 0
                addPostRequest!!.isPublish = 1
                addPostRequest!!.currencySymbol = NorviRex.getApp().database.currencySymbol
                submitPost()
                try {
                    Analytics.getInstance(activity!!)
                        .logEvent("market_add_post_confirmation_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        CricUtils.showConfirmDialog(
            activity!!,
            getString(R.string.publish_ad),
            getString(R.string.publish_post_msg),
            "",
            true,
            3,
            getString(R.string.btn_warning),
            getString(R.string.btn_cancel),
            clickListener,
            false
        )
    }

    /**
     * Deletion only proceeds from the dialog's action button.
     */
    private fun showDeleteConfirm() {
        val clickListener = View.OnClickListener { view ->
            if (view.id == R.id.btnAction) {
                deletePost()
            }
        }
        CricUtils.showConfirmDialog(
            activity,
            getString(R.string.delete),
            getString(R.string.delete_active_post_msg),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            clickListener,
            false
        )
    }

    /**
     * Asks the server to copy a post, then sends the new id from the response to
     * openPlanOrCategory; a missing id reads as 0 through optInt.
     */
    private fun copyPost(id: Int) {
        val callCopyPost = NorviRex.apiClient.copyMarketPlacePost(
            CricUtils.getAuthToken(activity!!),
            NorviRex.getApp().accessToken, id
        )
        dialog = CricUtils.showProgressDialog(activity!!, true)
        ApiClient.enqueue("copyMarketPost", callCopyPost, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                if (error != null) {
                    Logger.d("err " + error)
                    activity?.let {
                        FeatureUtils.showBottomSuccessBar(it, error.message)
                    }

                    CricUtils.dismissDialog(dialog)
                    return
                } else {
                    Logger.d("copyMarketPost " + response)

                    val responseObject = response!!.jsonObject
                    if (responseObject != null) {
                        openPlanOrCategory(responseObject.optInt("market_place_id"))
                    }

                    CricUtils.dismissDialog(dialog)

                }
            }
        })
    }


    /**
     * Binds each City to the raw_city row, setting its name and a leading location icon; items are
     * read with !!, so the list must not hold nulls.
     */
    class LocationsAdapterKt(layout: Int, data: List<City>) :
        BaseQuickAdapter<City, BaseViewHolder>(layout, data) {
        override fun convert(holder: BaseViewHolder, item: City?) {
            holder.setText(R.id.tvCity, item!!.cityName)
            holder.getView<TextView>(R.id.tvCity).setCompoundDrawablesRelativeWithIntrinsicBounds(
        CricUtils.getDrawable(
                    R.drawable.ic_location_white_18,
                    mContext),
                null, null, null
            )
        }
    }

    companion object {
        /**
         * Creates the detail fragment for the given market place post.
         */
        fun newInstance(marketPlaceId: Int?) = MarketPlacePostDetailFragmentKt().apply {
            // Only the id is set; isPreview, addPostRequest and the other fields keep their
            // defaults, so an instance made here loads the post from the server.
            this.marketPlaceId = marketPlaceId
        }
    }
}
