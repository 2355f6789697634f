/*
 * Shows one marketplace brand: a header from the brand details request, then a paged feed of that
 * brand's posts with like, bookmark, share, contact and filter actions. onCreate runs
 * setupToolbar, which reads the brand id and calls loadBrandDetails. That callback fills the
 * header and starts fetchFeed, whose first response builds feedAdapter and registers this activity
 * for load-more. The filter lists, checkedFilterCount and selectedFilterIds are shared state:
 * loadFilterData fills the lists, the filter screen result or applyFilters recomputes the ids, and
 * every feed refresh sends selectedFilterIds. Chat goes through FirebaseTokenCallback when nobody
 * is signed in to Firebase.
 */
package com.norvirex.norvirex.marketplace

import android.content.Intent
import app.util.AppUtils
import app.search.Analytics
import app.api.service.ApiCallback
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.chat.ChatUserModulesActivity
import com.norvirex.norvirex.model.ChatUserModel
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import org.json.JSONException
import android.Manifest
import android.app.Activity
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
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.CircleImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.viewindicator.ScrollingPagerIndicator
import com.norvirex.norvirex.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.marketplace.model.MarketBrandDataModel
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.newsfeed.ViewAllPlayerActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.util.FeatureUtils
import app.core.common.text.span.CustomTypefaceSpan2
import app.api.service.ApiClient
import app.market.ecosystem.JsonResultListener
import app.market.ecosystem.MarketPlaceFragment
import app.booking.slot.ImagePagerAdapter
import com.orhanobut.logger.Logger

/**
 * Handles the custom-token response that openChat requests when no Firebase user is signed in. It
 * signs in with the returned token and, once sign-in succeeds, stores the chat user record and
 * opens the chat described by the constructor arguments. It reads activity.firebaseAuth with !!,
 * and that value is set because openChat assigns the FirebaseAuth instance to mAuth before
 * fetchCustomToken enqueues this callback.
 */
class FirebaseTokenCallback(private val activity: MarketBrandDetailsActivityKt, private val playerId: Int, private val chatType: String?, private val marketPlaceId: Int, private val chatMessage: String?) : ApiCallback {

        /**
         * An error, or a blank firebase_token further down, ends the flow after logging, so no
         * chat screen opens in either case.
         */
        override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
            if (error != null) {
                Logger.d("get-custom-token err $error")
                return
            }
            try {
                val jsonObject = response!!.jsonObject
                if (jsonObject != null) {
                    val token = jsonObject.optString("firebase_token")
                    if (!AppUtils.isEmpty(token)) {
                        activity.firebaseAuth!!.signInWithCustomToken(token).addOnCompleteListener(FirebaseSignInListener())
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Declared inner so that, after the asynchronous sign-in finishes, it can still reach the
         * activity and the chat arguments held by the enclosing callback.
         */
        inner class FirebaseSignInListener() : OnCompleteListener<AuthResult> {
            override fun onComplete(task: Task<AuthResult>) {
                Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful)
                // Starts as an empty string, so a failing instance-id lookup below still leaves a
                // non-null token for the chat user record.
                var token: String? = ""
                try {
                    token = FirebaseInstanceId.getInstance().token
                } catch (e1: Exception) {
                }

                if (task.isSuccessful) {
                    // Stored on the activity through the firebaseUser setter, which writes mUser.
                    activity.firebaseUser = task.result.user
                    Logger.d("Firebase user " + activity.firebaseUser!!.displayName)

                    val mFirebaseDatabaseReference = FirebaseDatabase.getInstance().reference
                    // A missing photo URL is stored as an empty string.
                    val chatUserModel = ChatUserModel(activity.firebaseUser!!.displayName, activity.firebaseUser!!.phoneNumber, activity.firebaseUser!!.photoUrl?.toString() ?: "", activity.firebaseUser!!.uid, token)
                    // Writes the record under users/<uid>, replacing any earlier value at that
                    // path, before the chat screen is started.
                    mFirebaseDatabaseReference.child("users").child(chatUserModel.userId).setValue(chatUserModel)

                    // A positive player id opens a direct chat, zero opens the chat module list
                    if (playerId > 0) {
                        run {
                            val intent = Intent(activity, ChatActivity::class.java)
                            // These extras use the same keys that openChat sends when the user is
                            // already signed in, so ChatActivity receives the same data on both
                            // paths.
                            intent.putExtra("playerId", playerId)
                            intent.putExtra("extra_chat_type", chatType)
                            intent.putExtra("market_place_id", marketPlaceId)
                            intent.putExtra("extra_chat_msg", chatMessage)
                            activity.startActivity(intent)
                        }
                    } else if (playerId == 0) {
                        try {
                            // Analytics failures are caught and printed so the chat list still
                            // opens.
                            Analytics.getInstance(activity).logEvent("global_chat", "userid", NorviRex.getApp().currentUser.userId.toString())
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        run {
                            val intent = Intent(activity, ChatUserModulesActivity::class.java)
                            intent.putExtra("position", 0)
                            activity.startActivity(intent)
                        }
                    }
                } else {
                    Logger.d("Firebase aulth failed" + task.exception!!.message)
                }
            }
        }
    }

/**
 * Logs either the error or the response JSON and does nothing else; it keeps no state, so one
 * instance can serve any request.
 */
class ApiErrorLogCallback() : ApiCallback {

    override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
        if (error != null) {
            Logger.d("err $error")
            return
        }

        try {
            Logger.i(response?.jsonObject.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}

/**
 * Brand screen that acts as the feed adapter's load-more listener and its FeedActionListener,
 * which is how card view and click reports reach onFeedViewed.
 */
class MarketBrandDetailsActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, MarketPlaceFeedAdapter.FeedActionListener {
    /**
     * selectedCategoryIds holds the joined checked service ids and selectedCategoryNames the
     * joined checked product ids (ids, not names). selectedFilterIds is their comma-joined union,
     * sent as the feed filter; null means no filter.
     */
    private var selectedCategoryIds: String? = null
    private var selectedCategoryNames: String? = null
    private var selectedFilterIds: String? = null
    /**
     * Total of checked entries across cities, services and products. joinCheckedIds increments it,
     * so callers reset it to 0 before joining again. It drives the filter badge, the text of the
     * empty-state button and whether that button resets filters or starts posting.
     */
    var checkedFilterCount = 0
        private set
    /**
     * Sub-category id used to pre-check one product filter. A custom ad card sets it, or sets -1
     * when the ad has none, and it is compared as a string with FilterModel ids.
     */
    var selectedCategoryId = 0
    /**
     * Request codes checked in onActivityResult. Results under categoryRequestCode and
     * chatRequestCode only refresh the feed; a result under filterRequestCode also applies the
     * returned filter lists first.
     */
    val categoryRequestCode = 403
    private val filterRequestCode = 401
    private val chatRequestCode = 3
    /**
     * Count badge inside the filter menu's action view. It stays null until onCreateOptionsMenu
     * runs, which is why updateFilterLabel reaches it with ?.
     */
    private var tvFilterCount: TextView? = null
    var feedAdapter: MarketPlaceFeedAdapter? = null
    var brandData: MarketBrandDataModel? = null
    /**
     * isLoading is true while a feed request is in flight, and isFeedLoaded becomes true once a
     * response has been handled. onLoadMoreRequested needs both !isLoading and isFeedLoaded before
     * it asks for another page.
     */
    private var isFeedLoaded = false
    /**
     * Last feed response received. Null means no page has arrived yet: fetchFeed then shows the
     * full progress bar and builds the adapter, and sendFeedViewClick sends no report.
     */
    private var feedResponse: BaseResponse? = null
    private var isLoading = false
    /**
     * Read from the EXTRA_DEEPLINK_FEED_ID boolean extra. When it is true, onBackPressed returns
     * RESULT_OK to the caller.
     */
    private var isDeepLinkFeed = false

    /**
     * Market place brand id.
     */
    private var marketPlaceBrandId = 0
    /**
     * Index of the tapped post within the post-only id list built by collectMarketPlaceIds. It is
     * sent as the start page to the post pager and story screens.
     */
    var feedPosition = 0
        private set
    /**
     * Pending share state. The share handlers set these fields before calling shareBrand, so
     * onRequestPermissionsResult can finish the same share once the storage permission is granted.
     */
    private var shareUrl: String? = ""
    private var shareTitle = ""
    private var viewShare: View? = null
    /**
     * Selects the share path in openShareIntent. It is true when a seller shares their own post
     * from layAction, and false for the share button; the brand share from the menu leaves it as
     * it was.
     */
    var isShareWithImage = false
    private var mAuth: FirebaseAuth? = null
    private var mUser: FirebaseUser? = null

    // The chat sign-in callback reaches the screen's Firebase session under these names.
    var firebaseAuth: FirebaseAuth?
        get() = mAuth
        set(value) {
            mAuth = value
        }
    var firebaseUser: FirebaseUser?
        get() = mUser
        set(value) {
            mUser = value
        }
    /**
     * Brand name spanned with the Roboto Slab font. The app bar listener shows it as the collapsed
     * toolbar title; it stays null until setupTitleSpan sees a brand name.
     */
    private var ssb: SpannableString? = null
    var brandName: String? = null
    /**
     * List handed to feedAdapter when the first page arrives; it is cleared and refilled on
     * refresh.
     */
    var feedList = ArrayList<MarketPlaceFeed>()
        private set
    /**
     * Filter options. loadFilterData fills them, with category 1 going to services and every other
     * category to products, and a filter screen result replaces them.
     */
    var marketPlaceCities = ArrayList<FilterModel>()
        private set
    var cricketServices = ArrayList<FilterModel>()
        private set
    var cricketProducts = ArrayList<FilterModel>()
        private set

    /**
     * setupToolbar starts the network load, so setupListeners runs while the brand request is
     * still pending. The item handlers return early while feedAdapter is null to cover that
     * window.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_market_brand_details)

        setupToolbar()
        setupListeners()
    }

    /**
     * Reuses the team profile menu: the QR item is hidden and share and filter are shown.
     * updateFilterLabel runs here because applyFilterResult and applyFilters call
     * invalidateOptionsMenu, which rebuilds the menu, and the new badge must show the current
     * count again.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_team_detail_profile, menu)
        val actionView = menu.findItem(R.id.action_view_qr_code)
        actionView.isVisible = false

        val itemShare = menu.findItem(R.id.action_share)
        itemShare.isVisible = true

        val filterActionView = menu.findItem(R.id.action_filter)
        filterActionView.isVisible = true

        val filterMenuItem = menu.findItem(R.id.action_filter)
        val actionLayout = filterMenuItem.actionView
        tvFilterCount = actionLayout.findViewById<View>(R.id.txtCount) as TextView
        updateFilterLabel(checkedFilterCount)
        // Filter options are loaded on first use. An empty product list is treated as not loaded
        // yet, and in that case loadFilterData(true) opens the filter screen after loading.
        actionLayout.setOnClickListener { if (cricketProducts.isNullOrEmpty()) loadFilterData(true) else openFilterScreen() }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
        } else if (id == R.id.action_share) {
            // The brand share link holds the brand id and name. Spaces are replaced with hyphens
            // below, so a name like Red Bat ends the path as Red-Bat.
            shareUrl = "https://www.app.example/market-brand-details/$marketPlaceBrandId/${brandData?.marketplaceBrandName}"
            // The collapsing header is the view drawn into the share image.
            viewShare = findViewById<LinearLayout>(R.id.lnrCollapse)
            shareTitle = brandData?.marketplaceBrandName ?: ""
            shareUrl = shareUrl?.replace(" ", "-")
            shareBrand(viewShare)
        }
        // super runs for every item, including home and share.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Setup listeners
     */
    private fun setupListeners() {
        // Child clicks inside a feed card are routed by view id. Simple clicks on a card branch on
        // the card's item type in onSimpleItemClick.
        findViewById<TextView>(R.id.tvChangeLocation)?.setOnClickListener { openLocationFilter() }
        findViewById<RecyclerView>(R.id.recyclerView).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The adapter exists only after the first feed page arrives, so any touches before
                // that are ignored.
                if (null == feedAdapter) {
                    return
                }
                val feed = feedAdapter?.data?.get(position)
                when (view!!.id) {
                    // Logged-out users, and users viewing another seller's post, contact the
                    // seller. A seller tapping their own post gets an image share of the card
                    // instead.
                    R.id.layAction -> if (NorviRex.getApp().isUserLoggedOut || NorviRex.getApp().currentUser.sellerId != feed?.marketPlaceData?.sellerId) {
                        contactSeller(feed)
                    } else {
                        isShareWithImage = true
                        shareUrl = "https://www.app.example/market-place/${feed?.marketPlaceId}/${feed?.marketPlaceData?.title}"
                        // Only the card's center area is drawn into the share image. If no view is
                        // found, nothing is shared.
                        viewShare = adapter!!.getViewByPosition(findViewById<RecyclerView>(R.id.recyclerView), position, R.id.layCenterCard)
                        shareTitle = feed?.marketPlaceData?.title ?: ""
                        if (null != viewShare) {
                            AppUtils.animateView(this@MarketBrandDetailsActivityKt, view.findViewById<View>(R.id.tvShare))
                            shareUrl = shareUrl!!.replace(" ", "-")
                            shareBrand(viewShare)
                        }
                    }
                    R.id.layShare -> {
                        shareUrl = "https://www.app.example/market-place/${feed?.marketPlaceId}/${feed?.marketPlaceData?.title}"
                        viewShare = adapter!!.getViewByPosition(findViewById<RecyclerView>(R.id.recyclerView), position, R.id.layCenterCard)
                        isShareWithImage = false
                        shareTitle = feed?.marketPlaceData?.title ?: ""
                        if (null != viewShare) {
                            AppUtils.animateView(this@MarketBrandDetailsActivityKt, view.findViewById<View>(R.id.tvShare))
                            shareUrl = shareUrl!!.replace(" ", "-")
                            shareBrand(viewShare)
                        }
                        // Tracked even when no view was found and nothing was shared.
                        trackFeedAction("Share", feed)
                    }
                    R.id.layLike -> if (NorviRex.getApp().isUserLoggedOut) {
                        AppUtils.promptLogin(this@MarketBrandDetailsActivityKt)
                    } else {
                        toggleLikeFeed(feed, position, view)
                    }
                    R.id.imgBookMark -> if (NorviRex.getApp().isUserLoggedOut) {
                        AppUtils.promptLogin(this@MarketBrandDetailsActivityKt)
                    } else {
                        toggleBookmark(feed, position, view)
                    }
                    // The likers list opens only when the post has at least one like; a null feed
                    // counts as zero likes.
                    R.id.layLikes -> if (feed?.totalLikes ?: 0 > 0) {
                        val intent = Intent(this@MarketBrandDetailsActivityKt, ViewAllPlayerActivity::class.java)
                        intent.putExtra("is_suggested", false)
                        intent.putExtra("is_market_place", true)
                        intent.putExtra("extra_news_feed_id", feed?.id)
                        startActivity(intent)
                    }
                    R.id.tvPost -> if (NorviRex.getApp().isUserLoggedOut) {
                        AppUtils.promptLogin(this@MarketBrandDetailsActivityKt)
                    } else {
                        // Posting from the card is offered only when the user's country code
                        // equals this one value; any other country gets the not-available warning.
                        if (NorviRex.getApp().currentUser.countryCode.equals("+91", ignoreCase = true)) {
                            val intent = Intent(this@MarketBrandDetailsActivityKt, ActivityChooseCategoryKt::class.java)
                            startActivityForResult(intent, categoryRequestCode)
                            AppUtils.applyTransition(this@MarketBrandDetailsActivityKt, true)
                        } else FeatureUtils.showBottomWarningBar(this@MarketBrandDetailsActivityKt, getString(R.string.market_not_available_in_country_msg))
                    }
                    R.id.layViewDetails -> {
                        val intent = Intent(this@MarketBrandDetailsActivityKt, MarketMultiplePostActivityKt::class.java)
                        // The pager receives the ids of post cards only, and collectMarketPlaceIds
                        // sets feedPosition to the tapped card's index in that list. Its result
                        // comes back under chatRequestCode, which refreshes the feed.
                        intent.putExtra("market_place_ids", collectMarketPlaceIds(position))
                        intent.putExtra("position", feedPosition)
                        startActivityForResult(intent, chatRequestCode)
                        AppUtils.applyTransition(this@MarketBrandDetailsActivityKt, true)
                    }
                    R.id.rtlSavedCollection -> openSellerProfile()

                    // rvCities collapses the city list and cvCity expands it, but only when the
                    // post has more than one city. notifyItemChanged redraws just that row.
                    R.id.rvCities ->
                        if (feed?.marketPlaceData?.cities != null && (feed.marketPlaceData?.cities?.size ?: 0) > 1) {
                            feed.showAllCities = false
                            feedAdapter?.notifyItemChanged(position)
                        }

                    R.id.cvCity ->
                        if (feed?.marketPlaceData?.cities != null && (feed.marketPlaceData?.cities?.size ?: 0) > 1) {
                            feed.showAllCities = true
                            feedAdapter?.notifyItemChanged(position)
                        }

                }
            }

            // Posts open the story viewer, start-selling cards begin the posting flow, and custom
            // ad cards apply their product as a filter. Any other type does nothing.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (null == feedAdapter) {
                    return
                }
                val feed = feedAdapter?.data?.get(position)
                val feedType: Int? = feed?.itemType
                if (feedType != null && feedType == MarketPlaceFeed.TYPE_POST) {
                    val intent = Intent(this@MarketBrandDetailsActivityKt, StoryMarketMediaActivityKt::class.java)
                    intent.putExtra("market_place_data", feed)
                    // collectMarketPlaceIds runs as this argument is evaluated, so feedPosition is
                    // already updated when the next line reads it.
                    intent.putExtra("market_place_ids", collectMarketPlaceIds(position))
                    intent.putExtra("position", feedPosition)
                    startActivity(intent)
                    AppUtils.applyTransition(this@MarketBrandDetailsActivityKt, true)
                } else if (feedType != null && feedType == MarketPlaceFeed.TYPE_START_SELLING) {
                    try {
                        Analytics.getInstance(this@MarketBrandDetailsActivityKt).logEvent("market_feed_start_selling")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    if (NorviRex.getApp().isUserLoggedOut) {
                        AppUtils.promptLogin(this@MarketBrandDetailsActivityKt)
                    } else {
                        // The server's answer decides the flow. is_payment_flag true sends the
                        // user to choose a plan first; otherwise they go straight to category
                        // choice. Both come back under categoryRequestCode and refresh the feed.
                        FeatureUtils.checkMarketCountryEnable(this@MarketBrandDetailsActivityKt, object : JsonResultListener {
                            override fun onResponse(responseObject: Any?) {
                                val baseResponse = responseObject as BaseResponse
                                val jsonObject = baseResponse.jsonObject
                                if (jsonObject.optBoolean("is_payment_flag")) {
                                    val intent = Intent(this@MarketBrandDetailsActivityKt, ActivityChooseMarketPlacePlan::class.java)
                                    intent.putExtra("market_place_id", -1)
                                    intent.putExtra("is_plan_select_mode", true)
                                    intent.putExtra("seller_id", NorviRex.getApp().currentUser.sellerId)
                                    startActivityForResult(intent, categoryRequestCode)
                                    AppUtils.applyTransition(this@MarketBrandDetailsActivityKt, true)
                                } else {
                                    val intent = Intent(this@MarketBrandDetailsActivityKt, ActivityChooseCategoryKt::class.java)
                                    startActivityForResult(intent, categoryRequestCode)
                                    AppUtils.applyTransition(this@MarketBrandDetailsActivityKt, true)
                                }
                            }

                            override fun onError(error: Any?) {}
                        }, true)
                    }
                } else if (feedType != null && feedType == MarketPlaceFeed.TYPE_CUSTOM_ADS) {
                    // A missing sub-category id becomes -1, which matches no product id, so
                    // applying it leaves every product unchecked.
                    selectedCategoryId = feed?.marketBrandAdModel?.marketBrandSubCategoryId ?: -1
                    selectProductCategory()
                }
            }
        })

        // With any filter checked, the empty-state button resets the filters; otherwise it starts
        // posting. toggleEmptyView sets the button text to match.
        findViewById<Button>(R.id.btnAction).setOnClickListener {
            if (checkedFilterCount > 0) {
                resetFilters()
            } else {
                checkPlanAndPost()
            }
        }
    }

    /**
     * Open market place seller chat
     * @param playerId chat receiver id, 0 to open the chat user list
     * @param chatType chat type
     * @param marketPlaceId market place post id
     * @param message default chat message
     */
    private fun openChat(playerId: Int, chatType: String?, marketPlaceId: Int, message: String?) {
        // The FirebaseAuth instance is stored in mAuth before fetchCustomToken so that
        // FirebaseTokenCallback can read it through firebaseAuth. With no signed-in user, opening
        // the chat is left to that callback. A negative playerId opens nothing on either path.
        mAuth = FirebaseAuth.getInstance()
        mUser = if (mAuth != null) mAuth!!.currentUser else null
        if (mUser == null) {
            fetchCustomToken(playerId, chatType, marketPlaceId, message)
        } else if (playerId > 0) {
            //Social Chat
            val intent = Intent(this, ChatActivity::class.java)
            intent.putExtra("playerId", playerId)
            intent.putExtra("extra_chat_type", chatType)
            intent.putExtra("market_place_id", marketPlaceId)
            intent.putExtra("extra_chat_msg", message)
            startActivity(intent)
        } else if (playerId == 0) {
            //Open global chat user list
            try {
                Analytics.getInstance(this).logEvent("global_chat", "userid", NorviRex.getApp().currentUser.userId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val intent = Intent(this, ChatUserModulesActivity::class.java)
            intent.putExtra("position", 0)
            startActivity(intent)
        }
    }

    /**
     * Check plan and post
     */
    private fun checkPlanAndPost() {
        // The same plan-or-category choice as the start-selling card, but the result is requested
        // under MarketPlaceFragment.sellerRequestCode instead of categoryRequestCode.
        if (NorviRex.getApp().isUserLoggedOut) {
            AppUtils.promptLogin(this@MarketBrandDetailsActivityKt)
        } else FeatureUtils.checkMarketCountryEnable(this, object : JsonResultListener {
            override fun onResponse(responseObject: Any?) {
                val baseResponse = responseObject as BaseResponse
                val jsonObject = baseResponse.jsonObject

                if (jsonObject.optBoolean("is_payment_flag")) {
                    val intent = Intent(this@MarketBrandDetailsActivityKt, ActivityChooseMarketPlacePlan::class.java)
                    intent.putExtra("market_place_id", -1)
                    intent.putExtra("is_plan_select_mode", true)
                    intent.putExtra("seller_id", NorviRex.getApp().currentUser.sellerId)
                    startActivityForResult(intent, MarketPlaceFragment.sellerRequestCode)
                    AppUtils.applyTransition(this@MarketBrandDetailsActivityKt, true)
                } else {
                    val intent = Intent(this@MarketBrandDetailsActivityKt, ActivityChooseCategoryKt::class.java)
                    startActivityForResult(intent, MarketPlaceFragment.sellerRequestCode)
                    AppUtils.applyTransition(this@MarketBrandDetailsActivityKt, true)
                }
            }

            override fun onError(error: Any?) {}
        }, true)
    }

    /**
     * Collect market place Id list
     */
    private fun collectMarketPlaceIds(position: Int): ArrayList<Int> {
        // Example: cards [post 5, ad, post 9, post 12] with position 2 give [5, 9, 12] and
        // feedPosition 1, because feedPosition takes the list size just before the tapped id is
        // added. Tapping a card that is not a post leaves feedPosition unchanged.
        val tempList = ArrayList<Int>()
        if (null != feedAdapter) {
            for (i in 0 until feedAdapter!!.data.size) {
                if ((feedAdapter!!.data[i] as MarketPlaceFeed).itemType == MarketPlaceFeed.TYPE_POST) {
                    val id = (feedAdapter!!.data[i] as MarketPlaceFeed).marketPlaceId
                    if (position == i) {
                        feedPosition = tempList.size
                    }
                    tempList.add(id)
                }
            }
        }
        return tempList
    }

    /**
     * Toggle like feed
     * @param feed model
     * @param position  adapter position
     */
    private fun toggleLikeFeed(feed: MarketPlaceFeed?, position: Int, view: View) {
        Logger.d("is like " + feed?.isLike)
        // Sends unlike when the feed is currently liked and like otherwise. The counts change
        // locally only after the server answers with a JSON object. For example, isLike 0 with 4
        // likes becomes like 1 with 5 likes, and isLike 1 with 4 likes becomes like 0 with 3.
        ApiClient.enqueue(
            "setMarketPlaceFeedLike",
            NorviRex.apiClient.likeMarketPlace(
                AppUtils.getAuthToken(this@MarketBrandDetailsActivityKt),
                NorviRex.getApp().accessToken,
                feed?.id, if (feed?.isLike == 1) "unlike" else "like"
            ),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err " + error)
                        return
                    } else {
                        try {
                            val jsonObject = baseResponse!!.jsonObject

                            if (jsonObject != null) {
                                Logger.d("setMarketPlaceFeedLike $jsonObject")
                                Logger.d("POSITION  $position")
                                AppUtils.animateView(this@MarketBrandDetailsActivityKt, view.findViewById<View>(R.id.tvLike))
                                if (null != feedAdapter) {
                                    // Both new values are computed from the feed captured when the
                                    // request was sent, and are written to the adapter row at the
                                    // same position.
                                    feedAdapter?.data?.get(position)?.totalLikes =
                                        if (null != feed && feed.isLike == 1) feed.totalLikes - 1 else feed?.totalLikes!! + 1
                                    feedAdapter?.data?.get(position)?.like =
                                        if (null != feed && feed.isLike == 1) 0 else 1
                                }
                                feedAdapter?.notifyItemChanged(position)
                                trackFeedAction("Like", feed)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Toggle bookmark
     * @param feed model
     * @param position  adapter position
     */
    private fun toggleBookmark(feed: MarketPlaceFeed?, position: Int, view: View) {
        Logger.d("is Bookmark " + feed?.isBookmark)
        // Bookmarks are sent under the same request tag as likes, so cancelling that tag in onStop
        // stops either kind of request.
        ApiClient.enqueue(
            "setMarketPlaceFeedLike",
            NorviRex.apiClient.bookmarkMarketPlace(
                AppUtils.getAuthToken(this@MarketBrandDetailsActivityKt),
                NorviRex.getApp().accessToken,
                feed?.id, if (feed?.isBookmark == 1) "unbookmark" else "bookmark"
            ),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err " + error)
                        return
                    } else {
                        try {
                            val jsonObject = baseResponse!!.jsonObject

                            if (jsonObject != null) {
                                Logger.d("setMarketPlaceFeedLike $jsonObject")
                                Logger.d("POSITION  $position")
                                AppUtils.animateView(this@MarketBrandDetailsActivityKt, view)
                                if (null != feedAdapter) {
                                    // The bookmark flag flips between 0 and 1 based on
                                    // feed.isBookmark when the callback runs, and
                                    // viewSavedCollection is set from the same check.
                                    feedAdapter?.data?.get(position)?.bookmark = if (null != feed && feed.isBookmark == 1) 0 else 1
                                    feedAdapter?.data?.get(position)?.viewSavedCollection = null != feed && feed.isBookmark == 1
                                }
                                feedAdapter?.notifyItemChanged(position)
                                trackFeedAction("Bookmark", feed)
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Load market feed from server
     *
     * @param pageNo next page, null for the first page
     * @param dateTime page date time
     * @param refreshFeed replace the current feed list instead of appending
     */
    private fun fetchFeed(pageNo: Long?, dateTime: Long?, refreshFeed: Boolean) {
        // The full-screen progress bar shows only before the first page arrives; later pages use
        // the adapter's load-more footer instead.
        if (null == feedResponse) {
            findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.VISIBLE
        } else findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
        isFeedLoaded = false
        isLoading = true

        // Requests 20 items for this brand, with selectedFilterIds as the filter. pageNo and
        // dateTime come from the previous page and are both null for the first page.
        ApiClient.enqueue(
            "getMarketPlaceFeed",
            NorviRex.apiClient.getMarketFeeds(AppUtils.getAuthToken(this@MarketBrandDetailsActivityKt), NorviRex.getApp().accessToken, null, selectedFilterIds, marketPlaceBrandId.toString(), pageNo, dateTime, 20, AppUtils.isEmptyString("")),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (null != error) {
                        isFeedLoaded = true
                        isLoading = false
                        findViewById<ProgressBar>(R.id.progressBar)?.visibility = View.GONE
                        // Errors with code 1998 are not shown to the user; every other error shows
                        // its message.
                        if (error.code != 1998)
                            FeatureUtils.showBottomSuccessBar(this@MarketBrandDetailsActivityKt, error.message)
                        Logger.d("getMarketPlaceFeed err " + error.message)
                        return
                    } else {
                        val tempFeedList = ArrayList<MarketPlaceFeed>()
                        try {
                            val jsonArray = baseResponse!!.jsonArray
                            Logger.d("getMarketPlaceFeed response ${jsonArray.toString()}")

                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                val feed = MarketPlaceFeed(jsonObject)

                                // Items whose type is 0 are dropped before they reach the list.
                                if (feed.itemType != 0) tempFeedList.add(feed)
                            }

                            // First page: builds the adapter over feedList, uses stable ids and
                            // registers this activity for load-more. If the response carries no
                            // paging info, load-more is ended right away.
                            if (null == feedResponse) {
                                feedList.clear()
                                feedResponse = baseResponse
                                feedList.addAll(tempFeedList)
                                feedAdapter = MarketPlaceFeedAdapter(this@MarketBrandDetailsActivityKt, feedList)
                                feedAdapter?.setHasStableIds(true)
                                feedAdapter?.setEnableLoadMore(true)
                                findViewById<RecyclerView>(R.id.recyclerView).adapter = feedAdapter
                                feedAdapter?.setOnLoadMoreListener(this@MarketBrandDetailsActivityKt, findViewById<RecyclerView>(R.id.recyclerView))

                                if (null != feedResponse && !feedResponse!!.hasPage()) {
                                    feedAdapter?.loadMoreEnd(true)
                                }
                            } else {
                                feedResponse = baseResponse

                                // A refresh replaces the whole list and turns load-more back on,
                                // since an earlier loadMoreEnd may have turned it off. Otherwise
                                // the new page is appended and the footer is reset.
                                if (refreshFeed) {
                                    feedAdapter?.data?.clear()
                                    feedList.clear()
                                    feedList.addAll(tempFeedList)
                                    feedAdapter?.setNewData(tempFeedList)
                                    feedAdapter?.setEnableLoadMore(true)
                                } else {
                                    feedAdapter?.addData(tempFeedList)
                                    feedAdapter?.loadMoreComplete()
                                }

                                if (null != feedResponse && feedResponse!!.hasPage()) {
                                    val page = feedResponse?.page
                                    // A nextPage of 0 marks the last page, so the footer is ended.
                                    if (page?.nextPage == 0L) {
                                        feedAdapter?.loadMoreEnd(true)
                                    }
                                }
                            }
                            isFeedLoaded = true
                            isLoading = false
                            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                            FeatureUtils.showBottomSuccessBar(this@MarketBrandDetailsActivityKt, getString(R.string.something_wrong))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                            FeatureUtils.showBottomSuccessBar(this@MarketBrandDetailsActivityKt, getString(R.string.something_wrong))
                        }
                        // Runs after success and after parse failures alike, so an empty list
                        // shows the empty view either way.
                        toggleEmptyView(feedList.isNullOrEmpty(), "")
                    }
                }
            })
    }

    /**
     * true hides the feed container and shows the empty view, with btnAction labelled reset_filter
     * when any filter is checked and post otherwise. false hides the empty view and shows the
     * container again.
     */
    private fun toggleEmptyView(value: Boolean, message: String) {
        if (value) {
            findViewById<RelativeLayout>(R.id.container).visibility = View.GONE

            findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            findViewById<Button>(R.id.btnAction).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE

            if (checkedFilterCount > 0) findViewById<Button>(R.id.btnAction).text = getString(R.string.reset_filter) else findViewById<Button>(R.id.btnAction).text = getString(R.string.post)
        } else {
            findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.container).visibility = View.VISIBLE
        }
    }

    /**
     * Share media
     * @param view
     */
    private fun shareBrand(view: View?) {
        // Below Android M the share opens directly. From M on, if WRITE_EXTERNAL_STORAGE has not
        // been granted, an explanatory dialog is shown; its confirm button requests the permission
        // with code 102, and onRequestPermissionsResult then resumes the share using viewShare.
        if (null == view) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openShareIntent(view)
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openShareIntent(view)
            } else {
                val listener: View.OnClickListener = object : View.OnClickListener {
                    override fun onClick(view: View) {
                        if (view.id == R.id.btnAction) {
                            requestPermissions(
                                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                    102
                            )
                        }
                    }
                }
                /**
                 * Show permission dialog
                 */
                AppUtils.showPermissionDialog(this, R.drawable.files_graphic,
                        getString(R.string.permission_title),
                        getString(R.string.file_permission_msg),
                        getString(R.string.im_ok),
                        getString(R.string.not_now), listener, false)
            }
        }
    }

    /**
     * Open share intent
     */
    fun openShareIntent(view: View?) {
        if (null == view) {
            return
        }

        // The share text holds shareTitle, or an empty title when shareTitle is blank, followed by
        // shareUrl and the share-via-app suffix.
        val defaultMsg = if (AppUtils.isEmptyString(shareTitle)) {
            getString(R.string.share_market_place_post, "", shareUrl) + " " + getString(R.string.share_via_app)
        } else {
            getString(R.string.share_market_place_post, shareTitle, shareUrl) + " " + getString(R.string.share_via_app)
        }
        if (isShareWithImage) {
            AppUtils.shareImage(this@MarketBrandDetailsActivityKt, buildShareBitmap(view), defaultMsg)
        } else {
            AppUtils.shareImageWithChooser(
                this, buildShareBitmap(view), "image/*",
                "Share via", defaultMsg, true, "NewsFeed share", getString(R.string.market_place)
            )
        }
    }

    /**
     * Build share bitmap
     * @param contentView view
     * @return bitmap
     */
    private fun buildShareBitmap(contentView: View): Bitmap? {
        try {
            // The view is drawn at its current laid-out size. A view with zero width or height
            // makes createBitmap throw, and the catch below then returns null.
            val bitmap = Bitmap.createBitmap(contentView.width, contentView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val logoBMP = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            contentView.draw(canvas)

            val bitmap2 = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvas2 = Canvas(bitmap2)
            val fontFamily = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
            val paintText = Paint()
            paintText.color = ContextCompat.getColor(this, R.color.black_text)
            paintText.textAlign = Paint.Align.CENTER
            paintText.typeface = fontFamily
            paintText.textSize = 40f
            canvas2.drawText(getString(R.string.website_link), (canvas2.width / 2).toFloat(), 30f, paintText)

            // Stacks three parts on white: the logo centred at y 10, the view at y logo height +
            // 20, and an 80-pixel strip with the website text at y logo height + view height + 30.
            // For a 1080 x 600 view and a 200-pixel logo, the result is 1080 x 880 and the view is
            // drawn at y 220.
            val merge = Bitmap.createBitmap(bitmap.width, bitmap.height + logoBMP.height + bitmap2.height, Bitmap.Config.ARGB_8888)
            val newCanvas = Canvas(merge)

            newCanvas.drawColor(ContextCompat.getColor(this, R.color.white))
            newCanvas.drawBitmap(logoBMP, (bitmap.width / 2 - logoBMP.width / 2).toFloat(), 10f, null) // draw logo bitmap on merge bitmap

            newCanvas.drawBitmap(bitmap, 0f, (logoBMP.height + 20).toFloat(), null)

            newCanvas.drawBitmap(bitmap2, 0f, (logoBMP.height + bitmap.height + 30).toFloat(), null)// draw link bitmap on merge bitmap

            return merge
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Filter result
     * @param data
     */
    private fun applyFilterResult(data: Intent) {
        // Replaces the filter state with the lists returned by the filter screen, then rebuilds
        // the count and ids. Each of the three extras is read with !!, so a missing one throws.
        checkedFilterCount = 0
        marketPlaceCities = data.getParcelableArrayListExtra("extra_location")!!
        cricketServices = data.getParcelableArrayListExtra("cricket_service")!!
        cricketProducts = data.getParcelableArrayListExtra("cricket_product")!!

        // Only counts the checked cities
        joinCheckedIds(marketPlaceCities)
        selectedCategoryIds = joinCheckedIds(cricketServices)
        selectedCategoryNames = joinCheckedIds(cricketProducts)

        // Example: services 1,2 and products 5 give 1,2,5; no services and products 5 give 5;
        // nothing checked leaves null, which means no filter.
        selectedFilterIds = if (selectedCategoryIds.isNullOrEmpty()) {
            selectedCategoryNames
        } else {
            selectedCategoryIds + if (selectedCategoryNames.isNullOrEmpty()) "" else ",$selectedCategoryNames"
        }
        if (checkedFilterCount > 0) {
            updateFilterLabel(checkedFilterCount)
        } else updateFilterLabel(0)
        // Rebuilds the menu so onCreateOptionsMenu draws the badge with the new count.
        invalidateOptionsMenu()
    }

    /**
     * Join checked filter id
     */
    private fun joinCheckedIds(data: ArrayList<FilterModel>?): String? {
        // As a side effect, adds one to checkedFilterCount for each checked entry, so callers set
        // the count to zero first. Example: entries 3 checked, 4 unchecked and 7 checked give 3,7
        // and add 2. A null list, an empty list or no checked entries return null.
        var tempIds: String? = null

        if (data != null && data.size > 0) {
            for (i in data.indices) {
                val model = data[i]
                if (model.isCheck) {
                    checkedFilterCount++
                    tempIds = if (AppUtils.isEmptyString(tempIds)) model.id else "$tempIds,${model.id}"
                }
            }
        }
        return tempIds
    }

    /**
     * Fetch custom token
     */
    private fun fetchCustomToken(playerId: Int, chatType: String?, marketPlaceId: Int, message: String?) {
        // The callback object carries the chat arguments, so the chat can open once sign-in
        // completes.
        ApiClient.enqueue(
            "get-custom-token",
            NorviRex.apiClient.createFirebaseCustomAuthToken(AppUtils.getAuthToken(this), NorviRex.getApp().accessToken),
            FirebaseTokenCallback(this, playerId, chatType, marketPlaceId, message)
        )
    }

    /**
     * Setup app bar listener
     */
    private fun setupAppBarListener() {
        /*
        * Handling collapsing toolbar show and hide event
        * */
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        // verticalOffset runs from 0 when expanded down to -totalScrollRange when fully collapsed.
        // With a range of 300, an offset of -300 sums to 0 and shows the brand title. On the first
        // offset after that, the title is blanked once.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {

            // Cached scroll range, updated whenever the layout reports a different one.
            internal var scrollRange = -1
            // Remembers that the title is showing, so the blank title is set only once when the
            // header leaves the collapsed state.
            var titleShown = false

            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                if (scrollRange != appBarLayout.totalScrollRange) {
                    scrollRange = appBarLayout.totalScrollRange
                }
                if (scrollRange + verticalOffset == 0) {
                    findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = ssb

                    val topErra: Typeface = Typeface.createFromAsset(assets, getString(R.string.font_roboto_slab_regular))
                    findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).setCollapsedTitleTypeface(topErra)


                    titleShown = true
                } else if (titleShown) {
                    findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar).title = " "
                    titleShown = false
                }
            }
        })
    }

    /**
     * Setup title span
     */
    private fun setupTitleSpan() {
        // The span covers the whole name. brandName is set only in loadBrandDetails, so this runs
        // again there once the name has arrived.
        if (!AppUtils.isEmptyString(brandName)) {
            ssb = SpannableString(brandName)
            val aB = CustomTypefaceSpan2(this, getString(R.string.font_roboto_slab_regular))
            ssb?.setSpan(aB, 0, ssb?.length!!, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Load market brand details
     */
    private fun loadBrandDetails() {
        // The main layout stays hidden until the response arrives; an error hides it again. A
        // parsed response fills the header and then starts the first feed page, so the feed loads
        // only after brand data is present.
        findViewById<CoordinatorLayout>(R.id.lnrMain).visibility = View.GONE
        val progressBar = AppUtils.showProgressDialog(this, true)
        toggleEmptyView(false, "")
        ApiClient.enqueue("getMarketPlaceBrandDetails", NorviRex.apiClient.getMarketPlaceBrandDetail(AppUtils.getAuthToken(this@MarketBrandDetailsActivityKt), NorviRex.getApp().accessToken, marketPlaceBrandId), object : ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                AppUtils.dismissDialog(progressBar)
                findViewById<CoordinatorLayout>(R.id.lnrMain).visibility = View.VISIBLE
                if (null != error) {
                    Logger.d("getMarketPlaceBrandDetails " + error)
                    findViewById<CoordinatorLayout>(R.id.lnrMain).visibility = View.GONE
                    return
                } else {
                    Logger.d("getMarketPlaceBrandDetails $baseResponse")
                    val jsonObect = baseResponse?.jsonObject
                    if (jsonObect != null) {
                        try {
                            val gson = Gson()
                            brandData = gson.fromJson(jsonObect.toString(), MarketBrandDataModel::class.java)

                            brandName = brandData?.marketplaceBrandName
                            findViewById<TextView>(R.id.tvBrandName).text = brandData?.marketplaceBrandName
                            findViewById<TextView>(R.id.tvDescription).text = Html.fromHtml(brandData?.marketplaceBrandDescription)

                            // Country and view count, joined by a bullet.
                            findViewById<TextView>(R.id.tvLocationAndViewer).text = "${brandData?.marketplaceBrandCountry}  \u2022  ${brandData?.totalViews} Views"

                            // The logo is loaded from the market_brand_logo folder, or the default
                            // image is shown when the brand has no logo.
                            if (!AppUtils.isEmptyString(brandData?.marketplaceBrandLogo)) {
                                AppUtils.loadImage(this@MarketBrandDetailsActivityKt, brandData?.marketplaceBrandLogo, findViewById<CircleImageView>(R.id.imgLogo), true, true, -1, false,
                                        null, "m", "market_brand_logo/")
                            } else findViewById<CircleImageView>(R.id.imgLogo).setImageResource(R.drawable.default_player)

                            setupAppBarListener()
                            setupTitleSpan()

                            // Cover images go to the pager and its indicator. With no images, the
                            // static default image replaces the pager.
                            if (!brandData?.mediaList.isNullOrEmpty()) {
                                val adapter = ImagePagerAdapter(this@MarketBrandDetailsActivityKt, brandData?.mediaList)
                                adapter.mediaFolder = "market_brand_cover/"

                                findViewById<ViewPager>(R.id.pagerImages).adapter = adapter
                                findViewById<ScrollingPagerIndicator>(R.id.indicator).attachToPager(findViewById<ViewPager>(R.id.pagerImages))
                                findViewById<ViewPager>(R.id.pagerImages).clipToPadding = false
                            } else {
                                findViewById<AppCompatImageView>(R.id.ivDefault).visibility = View.VISIBLE
                                findViewById<ViewPager>(R.id.pagerImages).visibility = View.GONE
                            }

                            // First feed page, with no page number or date time.
                            fetchFeed(null, null, false)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        })
    }


    private fun setupToolbar() {

        // A single-space title keeps the collapsing toolbar blank until the app bar listener sets
        // the brand name.
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar)?.title = " "

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        if (null != supportActionBar) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        setupTitleSpan()

        // With no item animator, notifyItemChanged after a like, bookmark or city toggle redraws
        // the card without a change animation.
        findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = null
        if (intent != null && intent.hasExtra("market_place_brand_id")) {
            val bundle = intent.extras
            // Every request on this screen uses this brand id; without the extra it stays 0.
            marketPlaceBrandId = bundle?.getInt("market_place_brand_id") ?: -1
        }

        if (intent != null && intent.hasExtra("EXTRA_DEEPLINK_FEED_ID")) {
            val bundle = intent.extras
            isDeepLinkFeed = bundle?.getBoolean("EXTRA_DEEPLINK_FEED_ID") ?: false
        }

        // When offline, a click on the retry layout loads the brand details; when online they load
        // at once.
        if (!AppUtils.isNetworkAvailable(this@MarketBrandDetailsActivityKt)) {
            setupRetryLayoutWithListener(R.id.layoutNoInternet, R.id.container, object : View.OnClickListener {
                override fun onClick(v: View) {
                    loadBrandDetails()
                }
            })
        } else loadBrandDetails()

        updateFilterLabel(checkedFilterCount)

        // Underlines the change-location text while keeping its other paint flags.
        findViewById<TextView>(R.id.tvChangeLocation).paintFlags = findViewById<TextView>(R.id.tvChangeLocation).paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /**
     * A count of 0 shows the all_categories text and hides the badge. Any other count takes its
     * text from buildFilterLabel and shows the count in the badge.
     */
    private fun updateFilterLabel(count: Int) {
        if (count == 0) {
            findViewById<TextView>(R.id.tvChangeLocation)?.text = getString(R.string.all_categories)
            tvFilterCount?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvChangeLocation)?.text = buildFilterLabel(count)
            tvFilterCount?.visibility = View.VISIBLE
            tvFilterCount?.text = count.toString()
        }
    }

    override fun onBrandClicked(model: MarketBrandDataModel?) {

    }

    /**
     * Another page is requested only when no request is running, the last one has finished, and
     * the last response reports a next page. Otherwise the footer is ended after 1500 ms, but only
     * if a load has finished by then.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isLoading && isFeedLoaded) {
            if (null != feedResponse && feedResponse!!.hasPage() && feedResponse!!.page.hasNextPage()) {
                fetchFeed(feedResponse!!.page.nextPage, feedResponse!!.page.datetime, false)
            } else {
                Handler().postDelayed({
                    if (isFeedLoaded) {
                        feedAdapter!!.loadMoreEnd(true)
                    }
                }, 1500L)
            }
        } else {
            Handler().postDelayed({
                if (isFeedLoaded) {
                    feedAdapter!!.loadMoreEnd(true)
                }
            }, 1500L)
        }
    }

    /**
     * Track feed action
     * @param action Like, Share, Bookmark, Card Click, CTA
     * @param feed
     */
    private fun trackFeedAction(action: String, feed: MarketPlaceFeed?) {
        // Analytics failures are caught, so logging can never break a feed action. The locations
        // value comes from joinCityNames.
        try {
            Analytics.getInstance(this@MarketBrandDetailsActivityKt).logEvent("market_feed_card_action",
                    "actionType", action,
                    "cardId", feed?.marketPlaceId.toString(),
                    "cardTitle", feed?.marketPlaceData?.title,
                    "sellerID", feed?.marketPlaceData?.sellerId.toString(),
                    "locations", joinCityNames(feed?.marketPlaceData?.cities)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Join city names
     *
     * @param list city list
     * @return comma separated city names
     */
    private fun joinCityNames(list: List<City>?): String {
        // Example: cities A and B give A,B. A null or empty list gives an empty string.
        var cityName = ""
        if (list == null) return cityName
        for (i in 0 until list.size) {
            cityName += if (cityName.isBlank()) {
                list[i].cityName.toString()
            } else {
                ",${list[i].cityName}"
            }
        }
        return cityName
    }

    /**
     * Contact market seller
     */
    private fun contactSeller(item: MarketPlaceFeed?) {
        // Tracks CTA first, then acts on the post's contact type, matched ignoring case. CALL_ME
        // dials, WHATSAPP_ME opens WhatsApp, CHAT opens in-app chat for logged-in users, EMAIL_ME
        // opens an email chooser, and WEBSITE opens the URL when one is present. Any other type
        // only sends the report at the end.
        trackFeedAction("CTA", item)
        if (item?.marketPlaceData?.contactType!!.equals("CALL_ME", ignoreCase = true)) {
            try {
                // The dial number is the country code followed by the mobile number. If starting
                // the dialer throws, the device-not-supported message is shown.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.marketPlaceData?.countryCode + item.marketPlaceData?.mobile))
                // start the activity with the required Intent() object
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                FeatureUtils.showBottomSuccessBar(this@MarketBrandDetailsActivityKt, getString(R.string.error_device_not_supported))
            }
        } else if (item.marketPlaceData?.contactType!!.equals("WHATSAPP_ME", ignoreCase = true)) {
            // Guests get the guest text, which names only the seller; logged-in users get a text
            // that also carries their own name.
            val text = if (NorviRex.getApp().isUserLoggedOut) getString(R.string.market_contact_text_guest, item.marketPlaceData?.sellerName) else getString(R.string.market_contact_text, item.marketPlaceData?.sellerName, NorviRex.getApp().currentUser?.name)
            AppUtils.openWhatsApp(this@MarketBrandDetailsActivityKt, text, item.marketPlaceData?.countryCode + item.marketPlaceData?.mobile)
        } else if (item.marketPlaceData?.contactType!!.equals("CHAT", ignoreCase = true)) {
            if (NorviRex.getApp().isUserLoggedOut) {
                FeatureUtils.showBottomWarningBar(this, getString(R.string.please_login_msg))
            } else {
                val defaultMessage = if (NorviRex.getApp().isUserLoggedOut) getString(R.string.market_contact_text_guest, item.marketPlaceData?.sellerName) else getString(R.string.market_contact_text, item.marketPlaceData?.sellerName, NorviRex.getApp().currentUser?.name)
                // Chat needs the seller's user id, and the post id and default message are sent
                // along with it; with no user id, nothing opens.
                item.marketPlaceData?.userId?.let { openChat(it.toInt(), "market", item.marketPlaceId, defaultMessage) }
            }
        } else if (item.marketPlaceData?.contactType!!.equals("EMAIL_ME", ignoreCase = true)) {
            try {
                val builder = ShareCompat.IntentBuilder.from(this)
                builder.setType("message/rfc822")
                builder.addEmailTo(item.marketPlaceData?.email ?: "")
                builder.setSubject(item.marketPlaceData?.title)
                val text = if (NorviRex.getApp().isUserLoggedOut) getString(R.string.market_contact_text_guest, item.marketPlaceData?.sellerName) else getString(R.string.market_contact_text, item.marketPlaceData?.sellerName, NorviRex.getApp().currentUser?.name)
                builder.setText(text)
                builder.setChooserTitle("Email")
                builder.startChooser()
            } catch (e: Exception) {
            }
        } else if (item.marketPlaceData?.contactType!!.equals("WEBSITE", ignoreCase = true) && !AppUtils.isEmptyString(item.marketPlaceData?.websiteUrl)) {
            this@MarketBrandDetailsActivityKt.openUrl(item.marketPlaceData?.websiteUrl)
        }
        // Reported for every contact type as FEED_CALL_YES, which sets is_called to 1.
        sendFeedViewClick(item?.id, "FEED_CALL_YES", item)
    }

    /**
     * Load filter data
     */
    private fun loadFilterData(isForOpenFilter: Boolean) {
        // Adds to the filter lists without clearing them, which is why the callers load only while
        // cricketProducts is empty.
        val progressBar = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue(
            "getMarketPlaceCitiesData",
            NorviRex.apiClient.getMarketPlaceFilter(AppUtils.getAuthToken(this@MarketBrandDetailsActivityKt), if (NorviRex.getApp().isUserLoggedOut) null else NorviRex.getApp().currentUser?.accessToken, 1),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    AppUtils.dismissDialog(progressBar)
                    if (null != error) {
                        Logger.d("err $error")
                        FeatureUtils.showBottomSuccessBar(this@MarketBrandDetailsActivityKt, error.message)
                        return
                    } else {
                        try {
                            val jsonObect = baseResponse!!.jsonObject

                            Logger.d("", "onApiResponse: $jsonObect")
                            if (jsonObect != null) {
                                try {

                                    val jsonLocationArray = jsonObect.optJSONArray("cities")
                                    for (i in 0 until jsonLocationArray.length()) {
                                        val model = FilterModel()
                                        model.id = jsonLocationArray.getJSONObject(i).optString("city_id")
                                        model.name = jsonLocationArray.getJSONObject(i).optString("city_name")
                                        model.isCheck = false
                                        marketPlaceCities.add(model)
                                    }
                                    val jsonMarketArray = jsonObect.optJSONArray("category_data")
                                    for (i in 0 until jsonMarketArray.length()) {
                                        // Category 1 fills the services list; every other category
                                        // fills the products list.
                                        val categoryId = jsonMarketArray.optJSONObject(i).optInt("category_id")
                                        val subCategoryArray = jsonMarketArray.optJSONObject(i).optJSONArray("sub_category_data")
                                        for (j in 0 until subCategoryArray.length()) {
                                            val model = FilterModel()
                                            model.id = subCategoryArray.getJSONObject(j).optString("sub_category_master_id")
                                            model.name = subCategoryArray.getJSONObject(j).optString("sub_category_name")
                                            // Pre-checks the sub-category whose id matches
                                            // selectedCategoryId, as set by a custom ad card. The
                                            // comparison is on strings, so id 12 matches only 12.
                                            model.isCheck = selectedCategoryId.toString().equals(model.id, ignoreCase = true)

                                            if (categoryId == 1) {
                                                cricketServices.add(model)
                                            } else {
                                                cricketProducts.add(model)
                                            }
                                        }
                                    }

                                    // Once loaded, either opens the filter screen or, on the ad
                                    // path, applies the pre-checked product at once.
                                    if (isForOpenFilter)
                                        openFilterScreen()
                                    else applyFilters()
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            })
    }

    /**
     * Reset filters
     */
    fun resetFilters() {
        // Unchecks everything, clears the count and selectedFilterIds, and reloads the feed from
        // page one. selectedCategoryIds and selectedCategoryNames keep their old values until the
        // next apply.
        for (i in 0 until marketPlaceCities.size) {
            marketPlaceCities[i].isCheck = false
        }
        for (i in 0 until cricketServices.size) {
            cricketServices[i].isCheck = false
        }
        for (i in 0 until cricketProducts.size) {
            cricketProducts[i].isCheck = false
        }
        checkedFilterCount = 0
        updateFilterLabel(0)
        selectedFilterIds = null

        fetchFeed(null, null, true)
    }

    /**
     * Used on the ad path after the matching product is checked: recomputes the label, rebuilds
     * the menu and reloads the feed from page one.
     */
    private fun applyFilters() {

        // The count is rebuilt from all lists, but only the product ids are joined again.
        // selectedCategoryIds keeps whatever the last filter screen result set.
        checkedFilterCount = 0
        joinCheckedIds(marketPlaceCities)
        joinCheckedIds(cricketServices)
        selectedCategoryNames = joinCheckedIds(cricketProducts)
        selectedFilterIds = if (selectedCategoryIds.isNullOrEmpty()) {
            selectedCategoryNames
        } else {
            selectedCategoryIds + if (selectedCategoryNames.isNullOrEmpty()) "" else ",$selectedCategoryNames"
        }
        if (checkedFilterCount > 0) {
            updateFilterLabel(checkedFilterCount)
        } else {
            updateFilterLabel(0)
        }

        invalidateOptionsMenu()
        fetchFeed(null, null, true)
    }

    /**
     * Open location filter
     */
    fun openLocationFilter() {
        // Same rule as the filter menu action: options load on first use, then the filter screen
        // opens.
        if (cricketProducts.isNullOrEmpty()) loadFilterData(true) else openFilterScreen()
    }

    /**
     * Open seller profile
     */
    private fun openSellerProfile() {
        // Logged-out users get the login prompt; anyone else opens their seller profile.
        if (NorviRex.getApp().isUserLoggedOut) {
            AppUtils.promptLogin(this)
        } else {
            startActivityForResult(Intent(this, SellerProfileActivityKt::class.java), MarketPlaceFragment.sellerRequestCode)
            AppUtils.applyTransition(this, true)
        }
    }

    /**
     * Open filter
     */
    private fun openFilterScreen() {
        // Sends the current lists along with their check states; the edited lists return under
        // filterRequestCode.
        val intent = Intent(this, MarketPlaceFilterActivity::class.java)
        intent.putExtra("location", marketPlaceCities)
        intent.putExtra("cricket_service", cricketServices)
        intent.putExtra("cricket_product", cricketProducts)
        startActivityForResult(intent, filterRequestCode)
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Send feed view
     */
    private fun sendFeedViewClick(id: String?, action: String?, feed: MarketPlaceFeed?) {
        // Nothing is sent for id -1 or before the first feed page. Each flag is 1 only for its own
        // action: NEWS_FEED_VIEW sets is_viewed, NEWS_FEED_CLICK sets is_clicked and FEED_CALL_YES
        // sets is_called, so FEED_CALL_YES sends 0, 0, 1.
        if (id.equals("-1", ignoreCase = true) || feedResponse == null) {
            return
        }
        val request = JsonObject()
        request.addProperty("id", id)
        request.addProperty("is_viewed", if (action.equals("NEWS_FEED_VIEW", ignoreCase = true)) 1 else 0)
        request.addProperty("is_clicked", if (action.equals("NEWS_FEED_CLICK", ignoreCase = true)) 1 else 0)
        request.addProperty("is_called", if (action.equals("FEED_CALL_YES", ignoreCase = true)) 1 else 0)

        Logger.d("request $request")
        postFeedViewAction(request)

        // The card-click analytics event runs on a new thread, and only for actions containing
        // NEWS_FEED_CLICK.
        Thread {
            try {
                //track event
                if (action?.contains("NEWS_FEED_CLICK")!!) {
                    trackFeedAction("Card Click", feed)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    /**
     * Post feed view and click
     */
    private fun postFeedViewAction(request: JsonObject) {
        // The response is ignored; the view and click report is fire and forget.
        ApiClient.enqueue(
            "set-market-place-feed-view-and-click",
            NorviRex.apiClient.setMarketPlaceFeedViewAndClick(AppUtils.getAuthToken(this), NorviRex.getApp().accessToken, request),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                }
            }
        )
    }

    /**
     * Called by the feed adapter for card views and clicks, and passed straight to
     * sendFeedViewClick.
     */
    override fun onFeedViewed(id: String?, action: String, feed: MarketPlaceFeed?) {
        sendFeedViewClick(id, action, feed)
    }

    /**
     * Only RESULT_OK results act. A filter result is applied before the refresh so that the
     * request carries the new filter ids. Results from category choice and from the post pager
     * only refresh the feed from page one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == filterRequestCode) {
                Logger.i("onActivityResult", "player profile")
                if (data != null) {
                    applyFilterResult(data)
                    fetchFeed(null, null, true)
                }
            } else if (requestCode == categoryRequestCode) {
                fetchFeed(null, null, true)
            } else if (requestCode == chatRequestCode) {
                fetchFeed(null, null, true)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        println("requestCode $requestCode")

        // 102 is the code that shareBrand's dialog requests. The permission is checked again
        // rather than read from grantResults, and a grant resumes the share stored in viewShare.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this@MarketBrandDetailsActivityKt, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                openShareIntent(viewShare)
            } else {
                FeatureUtils.showBottomSuccessBar(this@MarketBrandDetailsActivityKt, getString(R.string.permission_not_granted))
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Cancels the listed request tags when the screen stops; the tag shared by likes and bookmarks
     * and the brand details tag are among them.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancel("getMyAllPost")
        ApiClient.cancel("setMarketPlaceFeedLike")
        ApiClient.cancel("removeMarketPlacePost")
        ApiClient.cancel("getMarketPlaceBrandDetails")
    }

    override fun onBackPressed() {
        // Deep-link callers get RESULT_OK on back; otherwise no result is set here.
        if (isDeepLinkFeed) setResult(Activity.RESULT_OK)
        AppUtils.finishWithTransition(this)
    }

    /**
     * product category
     */
    private fun selectProductCategory() {
        // Checks only the product whose id equals selectedCategoryId, unchecks the rest, then
        // applies the filters. If products are not loaded yet, loadFilterData(false) does the
        // pre-check and then applies.
        if (cricketProducts.isNullOrEmpty()) loadFilterData(false) else {
            for (i in 0 until cricketProducts.size) {
                cricketProducts[i].isCheck = cricketProducts[i].id == selectedCategoryId.toString()
            }
            applyFilters()
        }
    }

    /**
     * Names the first product id in selectedCategoryNames. Example: products 5,8, where product 5
     * is named Bats, with a count of 3 give Bats + 2 more. With no product checked, or no matching
     * name, the label is the all_categories text + 3 more.
     */
    private fun buildFilterLabel(checkedFilterCount: Int): String {
        val selectedProductId = selectedCategoryNames?.split(",")
        var selectedProductName = ""
        if (null != selectedProductId && selectedProductId.isNotEmpty()) {
            for (i in 0 until cricketProducts.size) {
                if (cricketProducts[i].id!!.toInt() == selectedProductId[0].toInt()) {
                    selectedProductName = cricketProducts[i].name!!
                }
            }
        }
        return if (selectedProductName.isBlank()) {
            getString(R.string.all_categories) + " + " + checkedFilterCount + " more"
        } else {
            selectedProductName + if (checkedFilterCount > 1) " + ${checkedFilterCount - 1} more" else ""
        }
    }
}
