/*
 * Plays a marketplace post's media as a timed story, one image at a time, with side tap zones to
 * skip or go back, press-and-hold to pause, and a pull-down to close. setupViews reads the post
 * from the launching intent's "market_place_data" extra into marketPlaceFeed, and storyIndex is
 * shared by onNext, onPrev and loadStoryMedia, which loads each image with Glide while holding the
 * progress bar. Bottom rows let the viewer bookmark the post, contact the seller in the way the
 * post's contact type names, or open the full post screen. The bookmark, seller profile, feed
 * event and chat sign-in calls go through ApiClient.enqueue callbacks that update the views or the
 * shared feed object. onCreate locks orientation before super.onCreate, then sets the layout
 * before setupViews and setupListeners, since both reach views through synthetic layout
 * properties.
 */
package com.norvirex.norvirex.marketplace

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.app.ShareCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.norvirex.android.view.PullDownLayout
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.chat.ChatUserModulesActivity
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.marketplace.model.SellerOrJobUserInfo
import com.norvirex.norvirex.model.ChatUserModel
import com.norvirex.norvirex.model.City
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.teresaholfeld.stories.StoriesProgressView
import com.orhanobut.logger.Logger
import app.util.AppUtils
import app.util.FeatureUtils
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.market.ecosystem.MarketPlaceFragment
import kotlinx.android.synthetic.main.activity_market_media_story.*
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * Registers itself as the StoriesListener in setupViews, so the progress view calls onNext, onPrev
 * and onComplete here.
 */
class StoryMarketMediaActivityKt : BaseActivity(), StoriesProgressView.StoriesListener {
    /**
     * Set once in setupViews and stays null when the intent lacks the extra, in which case
     * setupViews configures nothing. toggleBookmark flips its isBookmark and isViewSavedCollection
     * in place.
     */
    var marketPlaceFeed: MarketPlaceFeed? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Index into marketPlaceMedia of the item on screen; starts at 0 and is moved only by onNext
     * and onPrev.
     */
    private var storyIndex: Int = 0

    /**
     * Stepping back from the first item reloads it: at 0 the decrement gives -1, which is reset to
     * 0.
     */
    override fun onPrev() {
        if (--storyIndex < 0) {
            storyIndex = 0
        }
        Logger.d("-----onPrev" + storyIndex)
        loadStoryMedia(storyIndex)
    }

    /**
     * Returns true only from onSingleTapUp, so the detector reports true on the release of a short
     * tap and lets the zone listeners tell a tap from a hold.
     */
    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(event: MotionEvent): Boolean {
            return true
        }
    }

    /**
     * Click handlers read marketPlaceFeed when clicked, not when they are set up.
     */
    private fun setupListeners() {
        gestureDetector = GestureDetector(this, TapGestureListener())

        next.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // The press of a tap is not yet a tap, so it falls through to ACTION_DOWN and
                // pauses; on release of a short tap the detector returns true and skip() runs
                // instead of resume(), while a longer hold ends in resume().
                val isTap = gestureDetector?.onTouchEvent(event)
                if (isTap!!) {
                    storiesView.skip()
                    return true
                }


                // Any other action, such as a move, is left unhandled and returns false.
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        storiesView.pause()
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        storiesView.resume()
                        return true
                    }
                }

                return false
            }
        })

        // Same pause and resume handling as the right zone, except a tap calls reverse() rather
        // than skip().
        previous.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val isTap = gestureDetector?.onTouchEvent(event)
                if (isTap!!) {
                    storiesView.reverse()
                    return true
                }

                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        storiesView.pause()
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        storiesView.resume()
                        return true
                    }
                }

                return false
            }
        })

        // A pull pauses the story and a cancelled pull resumes it; a completed pull calls finish()
        // directly, so onBackPressed is skipped and no RESULT_OK is set.
        haulerView.setCallback(object : PullDownLayout.Callback {
            override fun onPullCancel() {
                storiesView?.resume()
            }

            override fun onPullComplete() {

                finish()

            }

            override fun onPullStart() {
                storiesView?.pause()

            }

            override fun onPullProgress(progress: Float) {


            }
        })

        lnrBookmark.setOnClickListener(View.OnClickListener {
            // Logged-out users get a login prompt and no bookmark request is sent.
            if (NorviRex.getApp().isUserLoggedOut) {
                FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
                return@OnClickListener
            }
            toggleBookmark(marketPlaceFeed, ivBookMark)
        })

        lnrAction.setOnClickListener(View.OnClickListener {
            // Also logs analytics and posts a call event after dispatching, see contactSeller.
            contactSeller(marketPlaceFeed)
        })


        lnrInfo.setOnClickListener(View.OnClickListener {


            // Copies every extra of this screen's intent unchanged, including "market_place_data",
            // to the full post screen, then closes this one right after starting it.
            val intent = Intent(this@StoryMarketMediaActivityKt, MarketMultiplePostActivityKt::class.java)
            val extras = this@StoryMarketMediaActivityKt.intent.extras
            if (extras != null) {
                intent.putExtras(extras)
            }
            startActivityForResult(intent, MarketPlaceFragment.sellerRequestCode)
            AppUtils.setActivityTransition(this@StoryMarketMediaActivityKt, true)
            finish()
        })

        // Goes through onBackPressed so the RESULT_OK set there applies.
        ivClose.setOnClickListener { onBackPressed() }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Stops the progress view as the screen is destroyed.
        storiesView?.destroy()
    }


    /**
     * onCreate calls this before super.onCreate. API 26 exactly gets an unspecified orientation,
     * every other version portrait; any exception is printed and ignored.
     */
    private fun lockOrientation() {
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Starts the progress bar with one segment per media item, loads the current item, then fills
     * the seller row and sets which action rows show.
     */
    private fun setupViews() {
        if (intent != null && intent.hasExtra("market_place_data")) {
            marketPlaceFeed = intent.extras?.get("market_place_data") as MarketPlaceFeed?
        }

        marketPlaceFeed?.let {
            // With a null media list the story count is never set.
            it.marketPlaceData?.marketPlaceMedia?.size?.let { size -> storiesView.setStoriesCount(size) }
            // Each segment runs for 5000 ms unless paused.
            storiesView.setStoryDuration(5000)
            storiesView.setStoriesListener(this)

            // The bar starts before the first image arrives; loadStoryMedia pauses it shortly
            // after the load begins.
            storiesView.startStories()
            loadStoryMedia(storyIndex);

            // Holding on the image pauses and releasing resumes, with none of the tap-to-skip
            // handling of the side zones.
            ivMedia.setOnTouchListener(storyTouchListener)

            updateBookmarkIcon()

            // With no action button name, the contact row is hidden at this point. The ownership
            // check below runs afterwards and keeps it hidden in that case.
            if (!AppUtils.isEmptyOrNull(marketPlaceFeed?.marketPlaceData?.actionButtonName)) {
                // capitalizeFirst turns "CALL NOW" into "Call now".
                tvActionButton.text = marketPlaceFeed?.marketPlaceData?.actionButtonName?.let { capitalizeFirst(it) }
            } else {
                lnrAction.visibility = View.GONE
            }

            // The feed's seller name is shown first; the profile response overwrites it with the
            // fetched name.
            loadSellerProfile(marketPlaceFeed?.marketPlaceData?.sellerId)
            tvSellerName.text = marketPlaceFeed?.marketPlaceData?.sellerName


            // Only visibility is decided here from the feed's photo; the image itself is loaded,
            // and visibility set again, when the profile response arrives.
            if (marketPlaceFeed?.marketPlaceData?.profilePhoto.isNullOrEmpty()) {
                ivSellerImage.visibility = View.GONE;
            } else {
                ivSellerImage.visibility = View.VISIBLE;
            }

            // Sellers viewing their own post get neither bookmark nor contact. For anyone else
            // the bookmark row is made visible, and the contact row only when there is an action
            // name.
            if (NorviRex.getApp().currentUser != null && NorviRex.getApp().currentUser!!.sellerId == marketPlaceFeed?.marketPlaceData?.sellerId) {
                lnrBookmark.visibility = View.GONE;
                lnrAction.visibility = View.GONE;
            } else {
                lnrBookmark.visibility = View.VISIBLE;
                lnrAction.visibility = if (AppUtils.isEmptyOrNull(marketPlaceFeed?.marketPlaceData?.actionButtonName)) View.GONE else View.VISIBLE;
            }
        }

    }


    /**
     * Returning true on ACTION_DOWN keeps the rest of the gesture coming to this listener, so the
     * matching ACTION_UP reaches resume().
     */
    private val storyTouchListener = object : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            Logger.d("event " + event.action)
            when (event.action) {

                MotionEvent.ACTION_DOWN -> {

                    storiesView.pause()
                    return true
                }
                MotionEvent.ACTION_UP -> {
                    storiesView.resume()
                    return true
                }
            }

            return false
        }
    }


    /**
     * lockOrientation runs before super.onCreate, and setupViews and setupListeners need the
     * layout set first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        lockOrientation()
        super.onCreate(savedInstanceState)

        Analytics.getInstance(this)

        setContentView(R.layout.activity_market_media_story)
        // Keeps the display awake while the story plays.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setupViews()
        setupListeners()
    }

    /**
     * Only isBookmark equal to 0 shows the empty icon; any other value, or a null feed, shows the
     * filled one.
     */
    private fun updateBookmarkIcon() {
        if (marketPlaceFeed?.isBookmark == 0) {
            ivBookMark.setImageResource(R.drawable.ic_bookmark_empty_white)
        } else {
            ivBookMark.setImageResource(R.drawable.ic_bookmark_fill)
        }
    }

    override fun onPause() {
        super.onPause()
        // Holds the story while the screen is not in front; onResume continues it.
        storiesView?.pause()
    }

    override fun onResume() {
        super.onResume()
        storiesView?.resume()
    }

    /**
     * Called after the last segment finishes, closing the screen with RESULT_OK just like the back
     * button.
     */
    override fun onComplete() {
        onBackPressed()
    }

    /**
     * Does not call super; sets RESULT_OK and finishes, so the caller always sees OK on this path.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Wraps to the first item after the last: with 3 items, advancing from index 2 gives 3, equal
     * to the size, so it becomes 0.
     */
    override fun onNext() {
        if (++storyIndex == marketPlaceFeed?.marketPlaceData?.marketPlaceMedia?.size) {
            storyIndex = 0
        }
        Logger.d("-----onNext" + storyIndex)
        loadStoryMedia(storyIndex)

    }


    /**
     * A null id returns before any dialog is shown. The progress dialog is dismissed on an error
     * response or after the success response has been handled.
     */
    private fun loadSellerProfile(userId: Int?) {
        if (userId == null)
            return

        val pd = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue(
            "getMarketPlaceProfileDetails",
            NorviRex.api.getSellerMiniProfile(
                AppUtils.getApiKey(this),
                NorviRex.getApp().accessToken2,
                userId
            ),
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, returnedResponse: BaseResponse?) {
                    if (err != null) {
                        AppUtils.dismissDialog(pd)
                        Logger.d("err $err")
                        return
                    }

                    // The data field is cast to a Gson JsonObject and its text parsed twice: into
                    // a JSONObject for logging and by Gson into SellerOrJobUserInfo.
                    val jsonObjectStr: JsonObject = returnedResponse!!.data as JsonObject
                    try {
                        val jsonObject = JSONObject(jsonObjectStr.toString())
                        Logger.d("getMarketPlaceProfileDetails $jsonObject")

                        val sellerOrPopUserInfo: SellerOrJobUserInfo? = Gson().fromJson(
                            jsonObjectStr.toString(),
                            SellerOrJobUserInfo::class.java)

                        tvSellerName.text = sellerOrPopUserInfo?.name
                        if (sellerOrPopUserInfo?.profilePhoto.isNullOrEmpty()) {
                            ivSellerImage.visibility = View.GONE;
                        } else {
                            ivSellerImage.visibility = View.VISIBLE;
                            // The last argument picks a folder prefix: brand sellers get
                            // "market_brand_logo/", otherwise sellers whose isUserProfilePhoto()
                            // is 1 get "user_profile/", else "marketplace_seller/". Example:
                            // isBrandSeller() 0 and isUserProfilePhoto() 1 give "user_profile/".
                            AppUtils.loadImage(this@StoryMarketMediaActivityKt,
                                sellerOrPopUserInfo?.profilePhoto,
                                ivSellerImage,
                                false,
                                false,
                                -1,
                                false,
                                null,
                                "s",
                                if (sellerOrPopUserInfo?.isBrandSeller() != null && sellerOrPopUserInfo?.isBrandSeller()!! == 1) "market_brand_logo/" else if (sellerOrPopUserInfo?.isUserProfilePhoto() != null && sellerOrPopUserInfo?.isUserProfilePhoto()!! == 1) "user_profile/" else "marketplace_seller/")
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Reached on success and after either caught exception, so the dialog is
                    // always dismissed on this path.
                    AppUtils.dismissDialog(pd)
                }
            })
    }

    /**
     * Ids are turned to text with toString, so a null id is sent as "null"; cities are joined by
     * joinCityNames. Exceptions are printed and swallowed, so an analytics failure does not stop
     * the bookmark or contact flow that called this.
     */
    private fun trackCardAction(actionType: String, item: MarketPlaceFeed?) {
        try {
            Analytics.getInstance(this).logEvent(
                "market_feed_card_action",
                "actionType", actionType,
                "cardId", item?.marketPlaceId.toString(),
                "cardTitle", item?.marketPlaceData?.title,
                "sellerID", item?.marketPlaceData?.sellerId.toString(),
                "locations", joinCityNames(item?.marketPlaceData?.cities))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the request body with three 0/1 flags; actionType is compared case-insensitively with
     * three distinct strings, so at most one flag is 1. Example: "FEED_CALL_YES" gives is_viewed
     * 0, is_clicked 0, is_called 1.
     */
    private fun postFeedViewAndClick(feedId: String?, actionType: String, item: MarketPlaceFeed?) {
        val json = JsonObject()
        json.addProperty("id", feedId)
        json.addProperty("is_viewed", if (actionType.equals("NEWS_FEED_VIEW", ignoreCase = true)) 1 else 0)
        json.addProperty("is_clicked", if (actionType.equals("NEWS_FEED_CLICK", ignoreCase = true)) 1 else 0)
        json.addProperty("is_called", if (actionType.equals("FEED_CALL_YES", ignoreCase = true)) 1 else 0)
        Logger.d("request $json")
        postFeedEvent(json)

    }

    /**
     * Logs a "CTA" action, picks a contact route by the post's contactType (case ignored), then
     * posts a call event whichever branch ran, including an unmatched type.
     */
    private fun contactSeller(item: MarketPlaceFeed?) {
        trackCardAction("CTA", item)
        if (item?.marketPlaceData?.contactType!!.equals("CALL_ME", ignoreCase = true)) {
            // Call Seller
            try {
                // Country code and mobile are concatenated directly: "+1" and "5550100" give
                // "tel:+15550100", opening the dialer with that number filled in.
                val intent = Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + item.marketPlaceData?.countryCode + item.marketPlaceData?.mobile))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                // When no app can take the dial intent, the caught exception shows a not-supported
                // message in the bottom bar.
                FeatureUtils.showBottomSuccessBar(this@StoryMarketMediaActivityKt,
                    getString(R.string.error_device_not_supported))
            }
        } else if (item.marketPlaceData?.contactType!!.equals("WHATSAPP_ME", ignoreCase = true)) {
            // Whatsapp
            val msgToSend: String = if (NorviRex.getApp().isUserLoggedOut) {
                // Guests get a text naming only the seller; signed-in users' text also carries
                // their own name. Email and chat build the same message the same way.
                getString(R.string.market_contact_text_guest, item.marketPlaceData?.sellerName)
            } else {
                getString(R.string.market_contact_text,
                    item.marketPlaceData?.sellerName,
                    NorviRex.getApp().currentUser?.name)
            }

            // The number is the country code followed by the mobile with no separator.
            AppUtils.openWhatsApp(this@StoryMarketMediaActivityKt,
                msgToSend,
                item.marketPlaceData?.countryCode + item.marketPlaceData?.mobile)
        } else if (item.marketPlaceData?.contactType!!.equals("CHAT", ignoreCase = true)) {
            // Open Chat
            if (NorviRex.getApp().isUserLoggedOut) {
                FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
            } else {
                // Chat opens only when the post carries a userId; otherwise nothing happens.
                item.marketPlaceData?.let {
                    it.userId?.let { userId -> openChat(userId, "market") }
                }
            }
        } else if (item.marketPlaceData?.contactType!!.equals("EMAIL_ME", ignoreCase = true)) {
            // Send Email
            try {
                // Sends through a chooser with type message/rfc822; a null email becomes an empty
                // recipient, and any exception is swallowed without a message.
                val emailIntent = ShareCompat.IntentBuilder.from(this@StoryMarketMediaActivityKt)
                emailIntent.setType("message/rfc822")
                emailIntent.addEmailTo(item.marketPlaceData?.email ?: "")
                emailIntent.setSubject(item.marketPlaceData?.title)

                val body: String = if (NorviRex.getApp().isUserLoggedOut) {
                    getString(R.string.market_contact_text_guest, item.marketPlaceData?.sellerName)
                } else {
                    getString(R.string.market_contact_text,
                        item.marketPlaceData?.sellerName,
                        NorviRex.getApp().currentUser?.name)
                }
                emailIntent.setText(body)
                emailIntent.setChooserTitle("Email")
                emailIntent.startChooser()
            } catch (e: Exception) {
            }
        } else if (item.marketPlaceData?.contactType!!.equals("WEBSITE", ignoreCase = true)) {
            // Open Website
            if (!AppUtils.isEmptyOrNull(item.marketPlaceData?.websiteUrl)) {
                // An empty or null website URL does nothing.
                openUrl(item.marketPlaceData?.websiteUrl)
            }
        }
        // Runs after every branch, even when the contact route did nothing.
        postFeedViewAndClick(item?.id, "FEED_CALL_YES", item)
    }


    /**
     * With no signed-in auth user it signs in first through signInAndOpenChat; otherwise a
     * positive playerId opens ChatActivity with the post id and a prefilled message, 0 opens the
     * chat user list, and a negative id does nothing.
     */
    private fun openChat(playerId: Int, chatType: String?) {
        if (NorviRex.getApp().isUserLoggedOut) {
            FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
            return
        }
        val mAuth = FirebaseAuth.getInstance()
        if (mAuth.currentUser == null) {
            Logger.d("Firebase User null")
            // contactSeller always passes "market", so chatType is non-null on that path.
            signInAndOpenChat(playerId, chatType!!, mAuth)
        } else {
            Logger.d("Firebase User not null")
            if (playerId > 0) {
                val msgToSend = if (NorviRex.getApp().isUserLoggedOut) {
                    getString(R.string.market_contact_text_guest,
                        marketPlaceFeed!!.marketPlaceData?.sellerName)
                } else {
                    getString(R.string.market_contact_text,
                        marketPlaceFeed!!.marketPlaceData?.sellerName,
                        NorviRex.getApp().currentUser?.name)
                }

                val i = Intent(this, ChatActivity::class.java)
                i.putExtra("playerId", playerId)
                i.putExtra("extra_chat_type", chatType)
                i.putExtra("market_place_id", marketPlaceFeed?.marketPlaceId)
                i.putExtra("extra_chat_msg", msgToSend)
                startActivity(i)
            } else if (playerId == 0) {
                val i = Intent(this, ChatUserModulesActivity::class.java)
                startActivity(i)
            }
        }
    }

    /**
     * Fetches a custom token from the API, signs in to Firebase Auth with it, writes the user's
     * record under "users" keyed by uid, then opens ChatActivity for a positive playerId. Unlike
     * openChat there is no branch for 0, and errors are only logged.
     */
    private fun signInAndOpenChat(playerId: Int, chatType: String, mAuth: FirebaseAuth) {
        ApiClient.enqueue(
            "get-custom-token",
            NorviRex.api.createFirebaseCustomAuthToken(
                AppUtils.getApiKey(this),
                NorviRex.getApp().accessToken2),
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, returnedResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.d("get-custom-token err $err")
                        return
                    }

                    try {
                        val jsonObject = returnedResponse!!.jsonObject
                        if (jsonObject != null) {
                            // A response without a usable "firebase_token" stops here with nothing
                            // shown.
                            val token = jsonObject.optString("firebase_token")
                            if (!AppUtils.isEmptyOrNull(token)) {
                                mAuth.signInWithCustomToken(token).addOnCompleteListener { task ->
                                    Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful)

                                    // If reading the instance token throws, the user record is
                                    // written with an empty token field.
                                    var token = ""
                                    try {
                                        token = FirebaseInstanceId.getInstance().token
                                    } catch (e: Exception) {
                                    }


                                    if (task.isSuccessful) {
                                        val firebaseUser = task.result!!.user
                                        Logger.d("Firebase user ${firebaseUser?.displayName}")
                                        val database = FirebaseDatabase.getInstance()
                                        val myRef: DatabaseReference = database.reference

                                        val chatUserModel =
                                            ChatUserModel(firebaseUser?.displayName,
                                                firebaseUser?.phoneNumber,
                                                firebaseUser?.photoUrl?.toString(),
                                                firebaseUser?.uid,
                                                token)
                                        // setValue replaces any record already stored under this
                                        // uid.
                                        myRef.child("users").child(chatUserModel.userId).setValue(chatUserModel)


                                        if (playerId > 0) {
                                            val msgToSend =
                                                if (NorviRex.getApp().isUserLoggedOut) {
                                                    getString(R.string.market_contact_text_guest,
                                                        marketPlaceFeed!!.marketPlaceData?.sellerName)
                                                } else {
                                                    getString(R.string.market_contact_text,
                                                        marketPlaceFeed!!.marketPlaceData?.sellerName,
                                                        NorviRex.getApp().currentUser?.name)
                                                }

                                            val i = Intent(this@StoryMarketMediaActivityKt,
                                                ChatActivity::class.java)
                                            i.putExtra("playerId", playerId)
                                            i.putExtra("extra_chat_type", chatType)
                                            i.putExtra("market_place_id",
                                                marketPlaceFeed?.marketPlaceId)
                                            i.putExtra("extra_chat_msg", msgToSend)
                                            startActivity(i)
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
     * Sends the view and click flags and only logs the reply; nothing on screen depends on it, and
     * replies arriving while the screen is finishing are dropped.
     */
    private fun postFeedEvent(jsonObject: JsonObject) {
        ApiClient.enqueue(
            "set-market-place-feed-view-and-click",
            NorviRex.api.setMarketPlaceFeedViewAndClick(
                AppUtils.getApiKey(this),
                NorviRex.getApp().accessToken2,
                jsonObject),
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, returnedResponse: BaseResponse?) {
                    if (isFinishing) {
                        return
                    }
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }
                    try {
                        Logger.json(returnedResponse?.jsonObject.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * Sends "unbookmark" when isBookmark is 1, otherwise "bookmark". Local state flips only after
     * a reply with a JSON body, so a failed call leaves the icon as it was. Example: isBookmark 1
     * sends "unbookmark"; on success it becomes 0, isViewSavedCollection false and the icon empty.
     */
    private fun toggleBookmark(marketPlaceFeed: MarketPlaceFeed?, view: View) {
        Logger.d("is Bookmark " + marketPlaceFeed?.isBookmark)
        ApiClient.enqueue(
            "setMarketPlaceFeedLike",
            NorviRex.api.bookmarkMarketPlace(
                AppUtils.getApiKey(this),
                NorviRex.getApp().accessToken2,
                marketPlaceFeed?.id,
                if (marketPlaceFeed?.isBookmark == 1) "unbookmark" else "bookmark"
            ),
            object : ApiCallback {
                override fun onApiResponse(err: ErrorResponse?, returnedResponse: BaseResponse?) {
                    // Skips view and state updates once the screen is closing.
                    if (isFinishing) {
                        return
                    }
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }

                    try {
                        val jsonObject = returnedResponse!!.jsonObject
                        if (jsonObject != null) {
                            Logger.d("setMarketPlaceFeedLike $jsonObject")
                            AppUtils.animateLikeView(this@StoryMarketMediaActivityKt, view)
                            marketPlaceFeed?.isBookmark = if (marketPlaceFeed?.isBookmark == 1) 0 else 1
                            marketPlaceFeed?.isViewSavedCollection =
                                marketPlaceFeed?.isBookmark == 1

                            trackCardAction("Bookmark", marketPlaceFeed)
                            updateBookmarkIcon()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    private fun loadStoryMedia(pos: Int) {
        // An item with no URL shows the placeholder and never pauses the bar, so its segment keeps
        // running.
        if (marketPlaceFeed?.marketPlaceData?.marketPlaceMedia?.get(pos)?.mediaUrl.isNullOrEmpty()) {
            ivMedia.setImageResource(R.drawable.ic_placeholder_player)
        } else {
            // The bar is paused 500 ms after the load starts and resumed 500 ms after the image is
            // ready, so time spent loading is not counted against the item. A failed load resumes
            // it the same way.
            Handler().postDelayed({
                storiesView.pause()
            }, 500)
            Logger.d("-----set Item for $pos")
            // dontAnimate shows the image without a fade, and the signature from AppUtils is part
            // of Glide's cache key, so a different signature loads a fresh copy.
            Glide.with(this).load(marketPlaceFeed?.marketPlaceData?.marketPlaceMedia?.get(
                pos)?.mediaUrl).apply(RequestOptions().dontAnimate().signature(AppUtils.getImageSignature(this))).listener(object :
                RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger.d("-----Failed for $pos")
                    Handler().postDelayed({
                        storiesView.resume()
                    }, 500)
                    // Returning false lets Glide go on to its usual error handling for ivMedia.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    Logger.d("-----Ready for $pos")
                    // The drawable is set here, and returning false below also lets Glide deliver
                    // it to ivMedia.
                    ivMedia.setImageDrawable(resource)
                    Handler().postDelayed({
                        storiesView.resume()
                    }, 500)
                    return false
                }

            }).into(ivMedia)
        }
    }

    /**
     * Builds the "locations" value that trackCardAction logs.
     */
    private fun joinCityNames(cityList: List<City>?): String {
        var cityName = ""
        if (cityList == null) return cityName
        // The result is comma-joined with no spaces, e.g. Pune and Mumbai give "Pune,Mumbai"; an
        // empty or null list gives "".
        for (i in 0 until cityList.size) {
            cityName += if (cityName.isBlank()) cityList[i].getCityName().toString() else "," + cityList[i].getCityName().toString()
        }
        return cityName
    }

    /**
     * Empty input gives ""; otherwise the first character is upper-cased and the rest lower-cased
     * in the default locale, so "cALL ME" becomes "Call me".
     */
    fun capitalizeFirst(stringToConvert: String): String {
        if (TextUtils.isEmpty(stringToConvert)) return ""
        return stringToConvert[0].uppercaseChar().toString() + stringToConvert.substring(1)
            .lowercase(Locale.getDefault())
    }
}
