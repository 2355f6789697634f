/*
 * Runs the marketplace search screen, where posts are searched by typed text, by a chosen
 * sub-category or by both. On start it fills the category list and the recent-search list. A
 * search waits 500 ms on a Timer and then calls fetchMarketPlaceFeeds on the UI thread. When
 * baseResponse is null, the reply is treated as a new first page and a fresh
 * MarketPlaceFeedAdapter is built. Otherwise later pages are appended through onLoadMoreRequested.
 * Row clicks toggle likes and bookmarks, share a rendered image of the card, or contact the seller
 * according to the post's contact type.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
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
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.chat.ChatUserModulesActivity
import com.norvirex.norvirex.marketplace.adapter.CategoryAdapterKt
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.marketplace.adapter.RecentSearchAdapterKt
import com.norvirex.norvirex.marketplace.model.MarketBrandDataModel
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.marketplace.model.MarketPlaceFormData
import com.norvirex.norvirex.marketplace.model.SubCategoryData
import com.norvirex.norvirex.model.ChatUserModel
import com.norvirex.norvirex.newsfeed.ViewAllPlayerActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.util.AppUtils
import app.util.FeatureUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.text.style.CustomTypefaceSpan
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.market_search_screen.*

import org.json.JSONException

import java.util.Timer
import java.util.TimerTask

/**
 * Acts as the click listener for the toolbar icons, the load-more listener for the feed adapter,
 * and the listener for the category adapter. As a result, picking a sub-category starts a search
 * right away.
 */
class ActivityMarketSearchKt : BaseActivity(), View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener,
    MarketPlaceFeedAdapter.FeedActionListener, CategoryAdapterKt.CategorySelectionListener {

    /**
     * When true, tapping the toolbar cross icon runs a search. When false, the same tap clears the
     * query. Every text change sets it to true, and every fetch sets it to false.
     */
    var searchMode = false
    /**
     * A new Timer replaces this one on each search, and the previous one is cancelled first. This
     * means only the most recent pending search ever fires.
     */
    private var searchTimer: Timer? = Timer()
    /**
     * Backing list handed to the adapter for the first page. A new search or a pull refresh clears
     * it and fills it again.
     */
    var feeds = ArrayList<MarketPlaceFeed>()
    /**
     * Stays false while a feed request is in flight, so onLoadMoreRequested ignores calls during
     * that time. It is set back to true once the reply or the error arrives.
     */
    private var loadMoreAllowed = false
    /**
     * Holds the last feed reply, and its page data supplies nextPage and datetime for the
     * following page. Null means the next reply starts a new result list.
     */
    private var baseResponse: BaseResponse? = null
    private var loadingMore = false
    var feedAdapter: MarketPlaceFeedAdapter? = null
    private val searchDelayMillis = 500L
    /**
     * Link, title and mode are stored in fields before the permission check.
     * onRequestPermissionsResult needs them later, after the user answers the permission dialog.
     */
    private var shareLink: String? = ""
    private var shareTitle = ""
    /**
     * True only for the seller's own post tapped through layAction. It shares the bitmap and text
     * directly instead of opening the share bottom sheet.
     */
    var useDirectShare = false
    /**
     * The row's center card view, which gets drawn into the share image. It is kept so that the
     * permission callback can still share it.
     */
    private var selectedView: View? = null

    var formData: MarketPlaceFormData? = null
    var categoryAdapter: CategoryAdapterKt? = null
    var recentSearchAdapter: RecentSearchAdapterKt? = null
    /**
     * A value of -1 means no sub-category filter. performSearch allows an empty query only when
     * this is not -1.
     */
    private var subCategoryId: Int? = -1
    /**
     * Prefixed to the typed text in the "showing results for" header.
     */
    var subCategoryName: String? = ""
    private val feedDetailRequestCode = 2

    private val sellerProfileRequestCode = 3

    /**
     * setupViews runs first because it gives the list views the layout managers that the async
     * loaders' adapters rely on. The listeners are attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.market_search_screen)
        setupViews()
        loadRecentSearches()
        loadFormData()
        setupListeners()
    }

    /**
     * Requests the marketplace form data and shows its category list. On an error, or when the
     * list is null or empty, the category section stays hidden.
     */
    private fun loadFormData() {
        progressBar.visibility = View.VISIBLE
        ApiClient.execute("getMarketPlaceFormData", NorviRex.apiClient.getMarketplaceFormData(AppUtils.getAppKey(this), NorviRex.getInstance().accessToken2, -1,-1), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, res: BaseResponse?) {
                if (err != null) {
                    progressBar.visibility = View.GONE
                    Logger.d("err $err")
                    rtlCategories.visibility = View.GONE
                    return
                }
                progressBar.visibility = View.GONE
                // Treats the reply as non-null whenever there is no error. The data must be a Gson
                // JsonObject, otherwise the cast below throws.
                Logger.d("Response  " + res!!.getData().toString())
                val jsonObject = res.getData() as JsonObject
                Logger.d("getMarketPlaceFormData $jsonObject")
                formData = Gson().fromJson(jsonObject.toString(), MarketPlaceFormData::class.java)
                if (formData != null && formData?.getCategoryData()!= null && !formData?.getCategoryData()!!.isEmpty()) {
                    rtlCategories.visibility = View.VISIBLE
                    // Passing this activity as the listener routes sub-category picks to
                    // onSubCategorySelected. From there they go to performSearch.
                    categoryAdapter = CategoryAdapterKt(
                        this@ActivityMarketSearchKt,
                        R.layout.raw_post_category, formData?.getCategoryData()!!, 1
                    )
                    rvCategory.adapter = categoryAdapter
                    rvCategory.isNestedScrollingEnabled = false
                } else {
                    rtlCategories.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Users who are logged out never see recent searches. For everyone else, the reply is a JSON
     * array of strings, so ["shoes","bike"] fills two rows. An empty array, a missing array or an
     * error hides the section.
     */
    private fun loadRecentSearches() {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            rtlRecentSearch.visibility = View.GONE
        } else {
            ApiClient.execute("getRecentSearch", NorviRex.apiClient.getRecentSearchData(AppUtils.getAppKey(this), NorviRex.getInstance().accessToken2), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, res: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        rtlRecentSearch.visibility = View.GONE
                        return
                    }
                    Logger.d("getRecentSearch  " + res!!.getData().toString())
                    val jsonArray = res.getJsonArray()
                    val searchList = ArrayList<String>()
                    if (jsonArray != null && jsonArray.length()>0) {
                        for (j in 0 until jsonArray.length())
                            searchList.add(jsonArray.optString(j))
                    }
                    if (searchList.isNotEmpty()) {
                        rtlRecentSearch.visibility = View.VISIBLE
                        recentSearchAdapter = RecentSearchAdapterKt(R.layout.raw_recent_search, searchList)
                        rvRecentSearch.adapter = recentSearchAdapter
                        rvRecentSearch.isNestedScrollingEnabled = false
                    } else {
                        rtlRecentSearch.visibility = View.GONE
                    }
                }
            })
        }
    }

    /**
     * Builds the toolbar as a search bar with back and search icons. It also gives all three lists
     * vertical linear layout managers.
     */
    private fun setupViews() {
        rvDashboard.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // With no item animator, the notifyItemChanged calls made after a like, bookmark or city
        // toggle redraw the row in place. The default change animation would cross-fade it
        // instead.
        rvDashboard.itemAnimator = null
        img_tool_back.setImageResource(R.drawable.ic_back_arrow_dark)
        img_tool_cross.visibility = View.VISIBLE

        img_tool_back.setOnClickListener(this)
        img_tool_cross.setOnClickListener(this)

        // The cross icon starts out as a search button. fetchMarketPlaceFeeds later swaps in a
        // clear icon, matching searchMode.
        img_tool_cross.setImageResource(R.drawable.search_btn)
        edt_tool_search.hint = getString(R.string.market_search_hint)
        txt_error.text = getString(R.string.search_error)
        rvRecentSearch.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvCategory.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * Wraps the title in a Roboto Slab typeface span when an action bar exists. AppUtils gets the
     * plain string, and the action bar gets the spanned text. Without an action bar the platform
     * default is used.
     */
    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            //set custom font
            val s = SpannableString(title)
            s.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(
                    applicationContext, R.font.roboto_slab_regular
                )), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
            supportActionBar!!.title = s
        } else {
            super.setTitle(title)
        }
    }

    /**
     * Wires the text watcher, the keyboard search action, feed row clicks and recent-search
     * clicks. All of these lead to performSearch or to actions on a single feed row.
     */
    private fun setupListeners() {
        edt_tool_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                val searchStrLength = edt_tool_search.text!!.toString().length
            }

            // Text of two characters or fewer hides both the results and the error, so "ab" clears
            // them and "abc" leaves them alone. Every edit turns the cross back into a search
            // button so that the next tap searches.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString().length > 2) {
                } else {
                    mainLayoutForTab.visibility = View.GONE
                    txt_error.visibility = View.GONE
                }
                img_tool_cross.setImageResource(R.drawable.search_btn)
                searchMode = true
            }

            override fun afterTextChanged(editable: Editable) {}
        })

        edt_tool_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Only the keyboard's search action is consumed and starts a search. Other actions
            // return false and keep their default handling.
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch()
                    handled = true
                }
                return handled
            }
        })

        rvDashboard.addOnItemTouchListener(object : OnItemClickListener() {
            // Opens the post detail screen for the tapped row. This needs a non-null
            // marketPlaceId, because the `!!` throws otherwise.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (feedAdapter == null) {
                    return
                }
                val currentFeed = feedAdapter?.data?.get(position)
                val intent = Intent(this@ActivityMarketSearchKt, MarketPlacePostDetailActivity::class.java)
                intent.putExtra("market_place_id", currentFeed?.marketPlaceId!!)
                startActivityForResult(intent, feedDetailRequestCode)
                AppUtils.applyActivityTransition(this@ActivityMarketSearchKt, true)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (feedAdapter == null) {
                    return
                }

                // The row is read from the adapter's current data at the clicked position. Each
                // branch below acts on that row.
                val currentFeed = feedAdapter?.data?.get(position)

                when (view!!.id) {
                    // Opens the seller profile screen with no extras.
                    R.id.rtlSavedCollection -> {
                        openSellerProfile()
                    }

                    R.id.layLikes -> {
                        // The list of likers opens only when the post has at least one like. A
                        // null count counts as zero.
                        if ((currentFeed?.totalLikes ?: 0) > 0) {
                            val intent = Intent(this@ActivityMarketSearchKt, ViewAllPlayerActivity::class.java)
                            intent.putExtra("is_suggested", false)
                            intent.putExtra("is_market_place", true)
                            intent.putExtra("extra_news_feed_id", currentFeed?.id)
                            this@ActivityMarketSearchKt.startActivity(intent)
                        }
                    }

                    R.id.layLike -> {
                        if (NorviRex.getInstance().isUserLoggedOut()) {
                            FeatureUtils.showBottomWarningBar(
                                this@ActivityMarketSearchKt,
                                getString(R.string.please_login_msg)
                            )
                        } else {
                            toggleLike(currentFeed, position, view)
                        }
                    }

                    R.id.layShare -> {
                        // The share link ends in the post id and the title. After the space
                        // replacement below, id 42 with title "Red Bike" gives ".../42/Red-Bike".
                        shareLink =
                            "https://market.example/market-place/" + currentFeed?.marketPlaceId + "/" + currentFeed?.marketPlaceData?.title
                        useDirectShare = false
                        // If the card view cannot be found at this position, selectedView is null
                        // and nothing is shared.
                        selectedView = adapter!!.getViewByPosition(rvDashboard, position, R.id.layCenterCard)
                        shareTitle = currentFeed?.marketPlaceData?.title ?: ""
                        if (selectedView != null) {
                            AppUtils.animateView(this@ActivityMarketSearchKt, view.findViewById<View>(R.id.tvShare))
                            shareLink = shareLink!!.replace(" ", "-")
                            shareWithPermission(selectedView)
                        }
                    }

                    // Tapping the city chip expands the list of all cities. Tapping the expanded
                    // list collapses it again. Both only apply when a post has more than one city.
                    R.id.cvCity -> {
                        if (currentFeed?.marketPlaceData?.cities != null) {
                            val cityCount = currentFeed.marketPlaceData?.cities?.size ?: 0
                            if (cityCount > 1) {
                                currentFeed.showAllCities = true
                                feedAdapter?.notifyItemChanged(position)
                            }
                        }
                    }

                    R.id.rvCities -> {
                        if (currentFeed?.marketPlaceData?.cities != null) {
                            val cityCount = currentFeed.marketPlaceData?.cities?.size ?: 0
                            if (cityCount > 1) {
                                currentFeed.showAllCities = false
                                feedAdapter?.notifyItemChanged(position)
                            }
                        }
                    }

                    // A logged-in user whose sellerId matches the post's seller shares their own
                    // post directly. Everyone else, including logged-out users, goes to
                    // contactSeller.
                    R.id.layAction -> {
                        if (NorviRex.getInstance().isUserLoggedOut()) {
                            contactSeller(currentFeed!!)
                        } else {
                            val currentUserSellerId = NorviRex.getInstance().currentUser.sellerId
                            val feedSellerId = currentFeed?.marketPlaceData?.sellerId
                            if (feedSellerId != null && currentUserSellerId == feedSellerId) {
                                useDirectShare = true
                                shareLink =
                                    "https://market.example/market-place/" + currentFeed!!.marketPlaceId + "/" + currentFeed.marketPlaceData?.title
                                selectedView = adapter!!.getViewByPosition(rvDashboard, position, R.id.layCenterCard)
                                shareTitle = currentFeed.marketPlaceData?.title ?: ""
                                if (selectedView != null) {
                                    AppUtils.animateView(this@ActivityMarketSearchKt, view.findViewById<View>(R.id.tvShare))
                                    shareLink = shareLink!!.replace(" ", "-")
                                    shareWithPermission(selectedView)
                                }
                            } else {
                                contactSeller(currentFeed!!)
                            }
                        }
                    }

                    R.id.imgBookMark -> {
                        if (NorviRex.getInstance().isUserLoggedOut()) {
                            FeatureUtils.showBottomWarningBar(
                                this@ActivityMarketSearchKt,
                                getString(R.string.please_login_msg)
                            )
                        } else {
                            toggleBookmark(currentFeed, position, view)
                        }
                    }
                }
            }
        })

        rvRecentSearch.addOnItemTouchListener(object : OnItemClickListener() {
            // Puts the tapped recent search into the box and moves the cursor to its end. It then
            // searches immediately, without waiting for the keyboard.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (recentSearchAdapter == null) {
                    return
                }
                edt_tool_search.setText(recentSearchAdapter?.data?.get(position))
                edt_tool_search.setSelection(edt_tool_search.text?.length ?: 0)
                performSearch()
            }
        })
    }

    /**
     * An empty query with no sub-category (-1) only shows a validation message. Otherwise the
     * request is scheduled searchDelayMillis later, so a second call within 500 ms cancels the
     * first.
     */
    private fun performSearch() {
        if (AppUtils.isEmptyString(edt_tool_search.text!!.toString()) && subCategoryId != null && subCategoryId == -1) {
            FeatureUtils.showBottomSuccessBar(this, getString(R.string.market_search_validation))
            return
        } else {
            // Clearing baseResponse makes fetchMarketPlaceFeeds rebuild the adapter and the header
            // for this search instead of appending to the old one.
            baseResponse = null
            searchTimer?.cancel()
            // A cancelled Timer cannot schedule new tasks, so a fresh Timer is needed each time.
            searchTimer = Timer()
            progressBar.visibility = View.VISIBLE
            txt_error.visibility = View.GONE
            mainLayoutForTab.visibility = View.GONE
            AppUtils.hideKeyboard(this)

            searchTimer?.schedule(object : TimerTask() {
                // task to be scheduled
                override fun run() {
                    // TimerTask runs on the timer's background thread, and the fetch touches
                    // views, so it is posted to the UI thread. The query text is read when the
                    // task fires, not when it is scheduled.
                    runOnUiThread {
                        fetchMarketPlaceFeeds(edt_tool_search.text!!.toString(), null, null, false)
                    }
                }
            }, searchDelayMillis)
        }
    }

    /**
     * A null nextPage requests the first page. nextPage and datetime come from the previous
     * reply's page data, and isPull chooses between replacing the list and appending to it.
     */
    fun fetchMarketPlaceFeeds(
        searchStr: String,
        nextPage: Long?,
        datetime: Long?,
        isPull: Boolean?
    ) {
        // The full-screen progress bar shows only before an adapter exists. Once results are
        // shown, the adapter's own load-more footer indicates loading.
        if (feedAdapter == null)
            progressBar.visibility = View.VISIBLE
        else
            progressBar.visibility = View.GONE

        loadMoreAllowed = false
        loadingMore = true
        // After a fetch starts, the cross icon turns into a clear button. onClick then uses it to
        // reset the screen.
        searchMode = false
        img_tool_cross.setImageResource(R.drawable.ic_clear_enabled)
        val call = NorviRex.apiClient.searchMarketPlace(
            AppUtils.getAppKey(this), NorviRex.getInstance().accessToken2,
            searchStr.ifEmpty { " " }, subCategoryId!!, nextPage, datetime
        )
        ApiClient.execute("getMarketPlaceFeed", call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, res: BaseResponse?) {
                if (err != null) {
                    loadMoreAllowed = true
                    loadingMore = false
                    feedAdapter?.loadMoreEnd(true)

                    // If results are already on screen, a failed page load keeps them and shows no
                    // message. A failure on a new search, where baseResponse is null, shows the
                    // error message instead.
                    if (baseResponse != null && feeds.size > 0) {
                        return
                    }
                    progressBar.visibility = View.GONE
                    mainLayoutForTab.visibility = View.GONE
                    FeatureUtils.showBottomSuccessBar(
                        this@ActivityMarketSearchKt,
                        err.getMessage()
                    )
                } else {
                    // The header is set only on the first page. With sub-category "Shoes" and text
                    // "red" it reads "Shoes, red". With no sub-category it shows just the text,
                    // and the searched part is highlighted.
                    if (nextPage == null) {
                        var searchedText = ""
                        if (subCategoryName.isNullOrEmpty()){
                            searchedText = edt_tool_search.text.toString()
                        }else{
                            searchedText = subCategoryName + if (AppUtils.hasText(edt_tool_search)) ", ${edt_tool_search.text}" else ""
                        }
                        tvSearchResultFor.text =
                            AppUtils.getHighlightedText(
                                this@ActivityMarketSearchKt,
                                getString(R.string.showing_results_for, searchedText),
                                searchedText
                            )
                    }
                    val responseFeeds = ArrayList<MarketPlaceFeed>()
                    try {
                        val jsonArray = res!!.getJsonArray()

                        Logger.d(jsonArray.toString())

                        mainLayoutForTab.visibility = View.VISIBLE
                        laySearchSuggestion.visibility = View.GONE

                        for (i in 0 until jsonArray.length()) {
                            val jsonObject = jsonArray.getJSONObject(i)
                            val item = MarketPlaceFeed(jsonObject)
                            // Items whose getItemType() returns 0 are dropped and never reach the
                            // list.
                            if (item.getItemType() != 0) {
                                responseFeeds.add(item)
                            }
                        }

                        // First page: builds a new adapter bound to feeds with stable ids, then
                        // registers this activity for load-more. A reply without page data ends
                        // loading right away.
                        if (baseResponse == null) {
                            feeds.clear()
                            baseResponse = res
                            feeds.addAll(responseFeeds)

                            feedAdapter = MarketPlaceFeedAdapter(this@ActivityMarketSearchKt, feeds)
                            feedAdapter?.setShowViewDetails(true)
                            feedAdapter!!.setHasStableIds(true)
                            feedAdapter!!.setEnableLoadMore(true)
                            rvDashboard.adapter = feedAdapter

                            feedAdapter!!.setOnLoadMoreListener(
                                this@ActivityMarketSearchKt,
                                rvDashboard
                            )
                            if (baseResponse != null && baseResponse?.hasPage() == false) {
                                feedAdapter!!.loadMoreEnd(true)
                            }
                        } else {

                            baseResponse = res

                            // Later pages: a pull refresh swaps in the new list and turns
                            // load-more back on. Otherwise the new items are appended and the
                            // footer is marked complete.
                            if (isPull!!) {
                                feedAdapter!!.data.clear()
                                feeds.clear()
                                feeds.addAll(responseFeeds)
                                feedAdapter!!.setNewData(responseFeeds)
                                feedAdapter!!.setEnableLoadMore(true)
                            } else {
                                feedAdapter!!.addData(responseFeeds)
                                feedAdapter!!.loadMoreComplete()
                            }

                            if (baseResponse != null && baseResponse?.hasPage() == true) {
                                // A nextPage of 0 marks the last page, so the footer switches to
                                // its end state.
                                if (baseResponse != null && baseResponse?.page != null && baseResponse?.page?.nextPage!!.toLong() == 0L) {
                                    feedAdapter!!.loadMoreEnd(true)
                                }
                            }
                        }

                        // Turned back on only after a successful parse. This lets
                        // onLoadMoreRequested fetch the next page.
                        loadMoreAllowed = true
                        loadingMore = false
                        progressBar.visibility = View.GONE
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        progressBar.visibility = View.GONE
                        FeatureUtils.showBottomSuccessBar(
                            this@ActivityMarketSearchKt,
                            getString(R.string.something_wrong)
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        progressBar.visibility = View.GONE
                        FeatureUtils.showBottomSuccessBar(
                            this@ActivityMarketSearchKt,
                            getString(R.string.something_wrong)
                        )
                    }
                }
            }
        })
    }

    /**
     * Requires login. It starts the seller profile screen for a result under
     * sellerProfileRequestCode and applies the forward transition.
     */
    private fun openSellerProfile() {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(
                this@ActivityMarketSearchKt,
                getString(R.string.please_login_msg)
            )
        } else {

            startActivityForResult(
                Intent(
                    this@ActivityMarketSearchKt,
                    SellerProfileActivityKt::class.java
                ), sellerProfileRequestCode
            )
            AppUtils.applyActivityTransition(this, true)
        }
    }

    /**
     * Handles the post according to its contact type, ignoring case. contactType must not be null,
     * because the `!!` throws otherwise. A type that matches none of the five branches does
     * nothing.
     */
    private fun contactSeller(currentFeed: MarketPlaceFeed) {

        if (currentFeed.marketPlaceData?.contactType!!.equals("CALL_ME", true)) {
            try {
                // ACTION_DIAL only fills in the dialer and needs no call permission. The country
                // code and mobile number are joined with no separator. If no app can handle the
                // intent, a not-supported message is shown.
                val intent = Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:" + currentFeed.marketPlaceData?.countryCode + currentFeed.marketPlaceData?.mobile)
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                FeatureUtils.showBottomSuccessBar(
                    this,
                    getString(R.string.error_device_not_supported)
                )
            }
        } else if (currentFeed.marketPlaceData?.contactType!!.equals("WHATSAPP_ME", true)) {

            // Passes an empty message and the same joined country code and mobile number.
            AppUtils.openWhatsApp(
                this@ActivityMarketSearchKt,
                "",
                currentFeed.marketPlaceData?.countryCode + currentFeed.marketPlaceData?.mobile
            )

        } else if (currentFeed.marketPlaceData?.contactType!!.equals("CHAT", true)) {
            if (NorviRex.getInstance().isUserLoggedOut()) {
                FeatureUtils.showBottomWarningBar(
                    this@ActivityMarketSearchKt,
                    getString(R.string.please_login_msg)
                )
            } else {
                // A chat opens only when the post carries a userId. That id becomes the player id,
                // and the chat type is "market".
                if (currentFeed.marketPlaceData != null && currentFeed.marketPlaceData?.userId != null) {

                    openChat(
                        currentFeed.marketPlaceData?.userId!!.toInt(),
                        "market",
                        currentFeed.marketPlaceId
                    )
                }
            }
        } else if (currentFeed.marketPlaceData?.contactType!!.equals("EMAIL_ME", true)) {
            try {
                // Opens an email chooser, with the post title as the subject. Any failure here is
                // ignored without a message.
                val builder: ShareCompat.IntentBuilder = ShareCompat.IntentBuilder.from(this)
                    .setType("message/rfc822")
                    .addEmailTo(currentFeed.marketPlaceData?.email ?: "")
                    .setSubject(currentFeed.marketPlaceData?.title)
                    .setText("")
                    .setChooserTitle("Email")
                builder.startChooser()
            } catch (ex: Exception) {
            }
        } else if (currentFeed.marketPlaceData?.contactType!!.equals("WEBSITE", true)) {
            if (!AppUtils.isEmptyString(currentFeed.marketPlaceData?.getWebsiteUrl())) {
                openUrl(currentFeed.marketPlaceData?.websiteUrl)
            }
        }
    }

    /**
     * A positive playerId opens a one-to-one chat, and 0 opens the list of chat modules. A
     * negative id does nothing. Without a Firebase user, sign-in happens first and the chat opens
     * afterwards.
     */
    private fun openChat(playerId: Int, chatType: String?, marketPlaceId: Int) {
        if (NorviRex.getInstance().isUserLoggedOut()) {
            FeatureUtils.showBottomWarningBar(
                this,
                getString(R.string.please_login_msg)
            )
            return
        }

        val mAuth = FirebaseAuth.getInstance()
        val firebaseUser = mAuth.currentUser
        if (firebaseUser == null) {
            Logger.d("Firebase User null")
            authenticateFirebase(playerId,chatType!!, mAuth,marketPlaceId)
        } else {
            Logger.d("Firebase User not null")
            if (playerId > 0) {
                val intent = Intent(this@ActivityMarketSearchKt, ChatActivity::class.java)
                intent.putExtra("playerId", playerId)
                intent.putExtra("extra_chat_type", chatType)
                intent.putExtra("market_place_id", marketPlaceId)
                startActivity(intent)
            } else if (playerId == 0) {
                val intent = Intent(this@ActivityMarketSearchKt, ChatUserModulesActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Gets a custom token from the backend and signs in to Firebase with it. The user is then
     * saved under users/<userId> in the Realtime Database, and the chat opens only for a positive
     * playerId. An API error, an empty token or a failed sign-in only gets logged.
     */
    private fun authenticateFirebase(playerId: Int, chatType: String, mAuth: FirebaseAuth,marketPlaceId: Int) {
        ApiClient.execute("get-custom-token", NorviRex.apiClient.createFirebaseCustomAuthToken(AppUtils.getAppKey(this), NorviRex.getInstance().accessToken2), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (err != null) {
                    Logger.d("get-custom-token err " + err)
                    return
                }
                try {
                    val jsonObject = response!!.jsonObject
                    if (jsonObject != null) {
                        val token = jsonObject.optString("firebase_token")
                        if (!AppUtils.isEmptyString(token)) {
                            mAuth.signInWithCustomToken(token).addOnCompleteListener(object : OnCompleteListener<AuthResult?> {
                                override fun onComplete(task: Task<AuthResult?>) {
                                    Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful)
                                    // The messaging token may fail to load. In that case the user
                                    // record is stored with an empty token.
                                    var mToken: String? = ""
                                    try {
                                        mToken = FirebaseInstanceId.getInstance().token
                                        Log.d("token >> ", "is " + mToken)
                                    } catch (e: Exception) {
                                    }

                                    if (task.isSuccessful) {
                                        val user = task.result!!.user
                                        Logger.d("Firebase user ${user?.displayName}")
                                        val database = FirebaseDatabase.getInstance()
                                        val myRef = database.reference
                                        val userModel = ChatUserModel(user?.displayName, user?.phoneNumber, user?.photoUrl?.toString() ?: "", user?.email, mToken)
                                        myRef.child("users").child(userModel.userId).setValue(userModel)
                                        if (playerId > 0) {
                                            val intent = Intent(this@ActivityMarketSearchKt, ChatActivity::class.java)
                                            intent.putExtra("playerId", playerId)
                                            intent.putExtra("extra_chat_type", chatType)
                                            intent.putExtra("market_place_id", marketPlaceId)
                                            startActivity(intent)
                                        }
                                    } else {
                                        val authException = task.exception
                                        Logger.d("Firebase aulth failed" + authException!!.message)
                                    }
                                }
                            })
                        }
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Sends "unlike" when isLike is 1 and "like" otherwise. After a successful reply, the count
     * changes by one and the row's flag flips, so isLike 1 with 5 likes becomes isLike 0 with 4
     * likes.
     */
    private fun toggleLike(
        currentFeed: MarketPlaceFeed?,
        position: Int,
        view: View
    ) {
        Logger.d("is like ${currentFeed?.isLike}")
        ApiClient.execute("setMarketPlaceFeedLike", NorviRex.apiClient.likeMarketPlace(
            AppUtils.getAppKey(this), NorviRex.getInstance().accessToken2,
                currentFeed?.id, if (currentFeed?.isLike == 1) "unlike" else "like"
            ), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, res: BaseResponse?) {

                if (err != null) {
                    Logger.d("err $err")
                    return
                }

                try {
                    val jsonObject = res!!.getJsonObject()

                    if (jsonObject != null) {

                        Logger.d("setMarketPlaceFeedLike $jsonObject")
                        Logger.d("POSITION  $position")

                        AppUtils.animateView(this@ActivityMarketSearchKt, view.findViewById<View>(R.id.tvLike))
                        // The count has to be computed before isLike is flipped, because both read
                        // currentFeed.isLike. When currentFeed is the same object as the row,
                        // flipping first would move the count the wrong way.
                        feedAdapter?.data?.get(position)?.totalLikes =
                            if (currentFeed?.isLike == 1) currentFeed.totalLikes!! - 1 else currentFeed?.totalLikes!! + 1
                        feedAdapter?.data?.get(position)?.isLike = if (currentFeed.isLike == 1) 0 else 1
                        feedAdapter?.notifyItemChanged(position)

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Sends "unbookmark" when isBookmark is 1 and "bookmark" otherwise. After a successful reply
     * with a JSON object it flips the row's flag, updates the saved-collection state and redraws
     * the row.
     */
    private fun toggleBookmark(
        currentFeed: MarketPlaceFeed?,
        position: Int,
        view: View
    ) {
        Logger.d("is Bookmark ${currentFeed?.isBookmark}")
        ApiClient.execute("setMarketPlaceFeedBookMark", NorviRex.apiClient.bookmarkMarketPlace(
            AppUtils.getAppKey(this), NorviRex.getInstance().accessToken2,
                currentFeed?.id, if (currentFeed?.isBookmark == 1) "unbookmark" else "bookmark"
            ), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, res: BaseResponse?) {

                if (err != null) {
                    Logger.d("err $err")
                    return
                }

                try {
                    val jsonObject = res!!.getJsonObject()

                    if (jsonObject != null) {

                        Logger.d("setMarketPlaceFeedBookMark $jsonObject")
                        Logger.d("POSITION  $position")
                        AppUtils.animateView(this@ActivityMarketSearchKt, view.findViewById<View>(R.id.imgBookMark))
                        feedAdapter?.data?.get(position)?.isBookmark =
                            if (currentFeed?.isBookmark == 1) 0 else 1
                        // This is passed true when the post is bookmarked after the toggle.
                        feedAdapter?.data?.get(position)?.setViewSavedCollection(
                            currentFeed?.isBookmark == 1
                        )
                        feedAdapter?.notifyItemChanged(position)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Shares at once below API 23, where permissions are granted at install, or when storage write
     * access is already granted. Otherwise it shows a dialog whose OK button requests the
     * permission with code 102.
     */
    private fun shareWithPermission(v: View?) {
        v?.let {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                openShareIntent(v)
            } else if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                openShareIntent(v)
            } else {
                val listener = View.OnClickListener { view ->
                    if (view.id === R.id.btnAction) {
                        requestPermissions(
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                            ),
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
                    listener,
                    false
                )
            }
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppUtils.finishWithAnimation(this)
    }

    /**
     * Handles the toolbar back and cross icons, plus taps on the no-data area.
     */
    override fun onClick(v: View) {
        when (v.id) {

            R.id.layNoData -> {
                AppUtils.dismissKeyboard(this, v)
            }

            R.id.img_tool_back -> {
                AppUtils.dismissKeyboard(this, v)
                onBackPressed()
            }

            R.id.img_tool_cross -> {

                // In its clear role, the cross icon empties the box, which also triggers
                // onTextChanged to hide results. It then resets baseResponse, reloads recent
                // searches and shows the suggestions with the keyboard.
                if (searchMode) {
                    performSearch()
                } else {
                    edt_tool_search.setText("")
                    baseResponse = null
                    searchMode = true
                    loadRecentSearches()
                    laySearchSuggestion.visibility = View.VISIBLE
                    img_tool_cross.setImageResource(R.drawable.search_btn)
                    AppUtils.showKeyboard(this, v)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            AppUtils.finishWithAnimation(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A next page is fetched only when no request is running, loading is allowed and the page data
     * reports another page. In every other case, after 1.5 s the footer ends, but only if no
     * request has started in the meantime.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")

        if (loadingMore || !loadMoreAllowed) {

        } else {
            if (baseResponse != null && baseResponse?.hasPage() == true) {
                if (baseResponse?.page!!.hasNextPage()) {
                    fetchMarketPlaceFeeds(edt_tool_search.text!!.toString(),
                        baseResponse?.page!!.nextPage,baseResponse?.page!!.datetime,
                        false
                    )
                    return
                }
            }
        }
        val handler = Handler()
        handler.postDelayed({
            if (loadMoreAllowed) {
                feedAdapter!!.loadMoreEnd(true)
            }
        }, 1500)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Code 102 matches the request made in shareWithPermission. The permission is checked
        // again instead of reading grantResults, and the saved selectedView is shared.
        if (requestCode == 102) {
            if ((ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) === PackageManager.PERMISSION_GRANTED)
            ) {
                openShareIntent(selectedView)
            } else {
                FeatureUtils.showBottomSuccessBar(
                    this,
                    getString(R.string.permission_not_granted)
                )
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onFeedViewed(id: String?, rqstUrl: String, feed: MarketPlaceFeed?) = Unit

    /**
     * Cancels the five tagged requests by the tags this screen passes to ApiClient.execute. The
     * custom-token request is not among them.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancel("setMarketPlaceFeedLike")
        ApiClient.cancel("setMarketPlaceFeedBookMark")
        ApiClient.cancel("getMarketPlaceFeed")
        ApiClient.cancel("getMarketPlaceFormData")
        ApiClient.cancel("getRecentSearch")
    }

    override fun onDestroy() {
        // Stops any pending delayed search so it cannot fire after the screen is destroyed.
        searchTimer?.cancel()
        super.onDestroy()
    }

    /**
     * The share text combines the title, or an empty string, with the link. Direct sharing passes
     * the image and text straight on. Otherwise a share bottom sheet gets the image plus these
     * arguments, and it is skipped if the image could not be made.
     */
    private fun openShareIntent(
        v: View?
    ) {
        if (v == null) {
            return
        }

        val shareText: String = if (AppUtils.isEmptyString(shareTitle)) {
            getString(R.string.share_market_place_post, "", shareLink)
        } else {
            getString(R.string.share_market_place_post, shareTitle, shareLink)
        }

        if (useDirectShare) {
            AppUtils.shareBitmapWithText(this, createShareBitmap(v), shareText)
        } else {
            //Open share bottom sheet fragment
            val shareContentName =
                getString(R.string.market_place)
            val fragment = ShareBottomSheetFragment.newInstance(createShareBitmap(v) ?: return)
            val b = Bundle()
            b.putString(
                "extra_share_type",
                "image/*"
            )
            b.putString("dialog_title", "Share via")
            b.putString("extra_share_text", shareText)
            b.putBoolean("extra_is_share", true)
            b.putString(
                "extra_share_content_type",
                "NewsFeed share"
            )
            b.putString(
                "extra_share_content_name",
                shareContentName
            )
            fragment.arguments = b
            val ft = supportFragmentManager.beginTransaction()
            ft.add(fragment, fragment.tag)
            ft.commit()
        }
    }

    /**
     * Stacks the logo at y=10, the card snapshot at logo height + 20, and an 80 px strip with the
     * website text below it, all on white. Any exception returns null.
     */
    private fun createShareBitmap(v: View): Bitmap? {
        try {
            // Bitmap.createBitmap throws for zero width or height, which happens when the view has
            // not been laid out. That case ends in the catch and returns null.
            val bitmap =
                Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val logo =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            v.draw(canvas)
            val bitmapWithText = Bitmap.createBitmap(
                canvas.width,
                80,
                Bitmap.Config.ARGB_8888
            )
            val cv = Canvas(bitmapWithText)

            //set type Face to create font from font folder
            val typeface = Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
            val paint = Paint()
            paint.color = ContextCompat.getColor(this, R.color.black_text)
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = typeface
            paint.textSize = 40f
            // The text is centered horizontally with its baseline at y=30 in the strip, drawn at
            // size 40.
            cv.drawText(getString(R.string.website_link), (cv.width / 2).toFloat(), 30f, paint)
            val mergeBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height + logo.height + bitmapWithText.height,
                Bitmap.Config.ARGB_8888
            )
            val canvasMerge = Canvas(mergeBitmap)
            canvasMerge.drawColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
            canvasMerge.drawBitmap(
                logo,
                (mergeBitmap.width / 2 - logo.width / 2).toFloat(),
                10f,
                null
            )
            canvasMerge.drawBitmap(bitmap, 0f, (logo.height + 20).toFloat(), null)
            canvasMerge.drawBitmap(
                bitmapWithText,
                0f,
                (logo.height + bitmap.height + 30).toFloat(),
                null
            )
            return mergeBitmap
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return null
    }

    override fun onSelectionLimitReached() {
    }

    /**
     * Picking a sub-category sets the filter and searches at once, even with an empty text box.
     */
    override fun onSubCategorySelected(subCategoryData: SubCategoryData) {
        subCategoryId = subCategoryData?.getSubCategoryMasterId()
        subCategoryName = subCategoryData?.getSubCategoryName()
        performSearch()
    }

    /**
     * Unselecting only clears the filter. Results stay as they are until the next search, which
     * then uses the text alone.
     */
    override fun onSubCategoryUnselected(subCategoryData: SubCategoryData) {
        subCategoryId = -1
        subCategoryName = ""
    }

    override fun onBrandClicked(brand: MarketBrandDataModel?) {
    }
}
