/*
 * Shows the marketplace feed as a paged, pull-to-refresh list that can be filtered by location and
 * by service and product categories, with a featured-brands card, likes, bookmarks, sharing as an
 * image and several ways to contact a seller. When the view is created, a saved copy of the first
 * page from preferences is shown at once. loadFeed then fetches pages: it builds a new adapter
 * while baseResponse is null and otherwise replaces or appends items, and loadBrands then puts the
 * brands card back at the top. The filter, posting and seller screens report back through
 * onActivityResult, which rebuilds the filter id strings or reloads the feed. Shared fields hold
 * the state: baseResponse carries paging info, isLoading and isLoaded gate further requests,
 * filterCount and the id strings drive both the request and the header labels, and
 * lastSwipeRefreshTime limits refreshes to one per 20 seconds.
 */
package app.market.ecosystem

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.ActivityChooseCategoryKt
import com.norvirex.norvirex.marketplace.ActivityChooseMarketPlacePlan
import com.norvirex.norvirex.marketplace.ActivityWhatsInMarketKt
import com.norvirex.norvirex.marketplace.MarketBrandDetailsActivityKt
import com.norvirex.norvirex.marketplace.MarketMultiplePostActivityKt
import com.norvirex.norvirex.marketplace.MarketPlaceFilterActivity
import com.norvirex.norvirex.marketplace.SellerProfileActivityKt
import com.norvirex.norvirex.marketplace.StoryMarketMediaActivityKt
import com.norvirex.norvirex.marketplace.adapter.MarketPlaceFeedAdapter
import com.norvirex.norvirex.marketplace.model.MarketBrandDataModel
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.norvirex.norvirex.model.City
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.norvirex.norvirex.newsfeed.ViewAllPlayerActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.util.AppConstants
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.util.AppUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import org.json.JSONArray
import org.json.JSONException
import androidx.core.app.ShareCompat

class MarketPlaceFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, MarketPlaceFeedAdapter.FeedActionListener {
    /**
     * The list that the first-load branch of loadFeed clears, refills and hands to a new adapter.
     * It holds the parsed feed items, plus a brands card at index 0 when addFeaturedBrands has
     * run.
     */
    var feed = ArrayList<MarketPlaceFeed>()
    /**
     * Null until loadCachedFeed or the first feed response builds one. Every click handler reads
     * its item from this adapter's data by position, so positions must match what is on screen.
     */
    var feedAdapter: MarketPlaceFeedAdapter? = null
    /**
     * Set to false when a feed request starts and to true when its callback finishes, on success
     * or error. onLoadMoreRequested only pages while it is true, and the delayed end-of-list check
     * reads it too.
     */
    private var isLoaded = false
    /**
     * Last successful feed response, read for its page info (hasPage, nextPage, datetime). Null
     * means the next response takes the first-load branch in loadFeed, and onRefresh and
     * scrollToTopAndRefresh set it back to null to force that. trackFeedInteraction sends nothing
     * while it is null.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True from the start of a feed request until its callback. onRefresh, onLoadMoreRequested and
     * scrollToTopAndRefresh check it, so those paths never start a second feed request while one
     * is running.
     */
    private var isLoading = false
    /**
     * Set by scrollToTopAndRefresh. It is cleared only by a loadFeed call with no page, no offset
     * and clearItems true, and while it is true trackFeedInteraction drops view and click stats.
     */
    private var isScrolling = false
    /**
     * The share state lives in fields because sharing may have to wait for the storage permission
     * result. onRequestPermissionsResult then reads centerCard, shareUrl, shareTitle and
     * shareAsImage from here.
     */
    private var shareUrl: String? = ""
    private var shareTitle: String = ""
    /**
     * Stays -1 until setupViews resolves it. loadFeed compares the location filter with this value
     * to detect an empty feed for the user's own city.
     */
    var cityId = -1
    /**
     * Index of the tapped post among post-type items only, written by collectMarketPlaceIds and
     * sent to the detail screens as "position".
     */
    var selectedPosition = 0
    /**
     * Comma-joined ids of the checked filter items, or null when none is checked. categoryIds
     * joins the service ids and then the product ids, and it goes into every feed request together
     * with locationIds.
     */
    private var serviceIds: String? = null
    private var productIds: String? = null
    private var locationIds: String? = null
    private var categoryIds: String? = null
    /**
     * Number of checked items across locations, services and products together, as counted by
     * collectFilterIds. Above zero it turns the empty-state button into a reset-filter button and
     * replaces the header with a location label.
     */
    private var filterCount: Int = 0
    /**
     * Brands kept between loads. The list is emptied only on a clearItems reload that follows an
     * existing response, so other rebuilds reuse it without a request.
     */
    var brands: ArrayList<MarketBrandDataModel> = arrayListOf()
    /**
     * listSkill and listProduct hold sub categories from loadCities, split by category_id 1
     * against all other ids. Both go to the filter screen together with their check state.
     */
    var listSkill: ArrayList<FilterModel> = arrayListOf()
    var listProduct: ArrayList<FilterModel> = arrayListOf()
    var showCaseView: ShowcaseView? = null
    private var centerCard: View? = null
    var shareAsImage = false
    /**
     * Page size sent with every feed request, first pages and later pages alike.
     */
    private val pageSize = 20
    /**
     * Time of the last accepted refresh in milliseconds, where 0 means none yet. A refresh is
     * accepted only at 0 or at least 20000 ms (20 seconds) after this time.
     */
    private var lastSwipeRefreshTime: Long = 0
    /**
     * Raw JSON of the first page, read from preferences in loadCachedFeed. loadFeed sends whether
     * it is empty as the last argument of each feed request.
     */
    private var cachedFeedData: String = ""

    /**
     * Cities from loadCities with their check state. While this list is empty, onChangeLocation
     * must fetch the cities before it can open the filter screen.
     */
    var locations: ArrayList<FilterModel> = arrayListOf()

    companion object {
        // These request codes are told apart in onActivityResult. Filter results rebuild the
        // filters, while seller and create-ad results either reload the feed or open the seller
        // profile.
        private val REQUEST_FILTER = 401
        private val REQUEST_CREATE_AD = 402
        private val REQUEST_SELLER = 403

        fun getFilterRequestCode(): Int {
            return REQUEST_FILTER
        }

        fun getSellerRequestCode(): Int {
            return REQUEST_SELLER
        }

        fun getCreateAdRequestCode(): Int {
            return REQUEST_CREATE_AD
        }

        // The same codes as properties, as the landing screen reads them.
        @get:JvmName("sellerRequestCodeValue")
        val sellerRequestCode: Int get() = REQUEST_SELLER
        val planRequestCode: Int = 404
    }

    /**
     * Rebuilds all filter state from the filter screen's result. filterCount is reset first
     * because collectFilterIds adds one for each checked item in each of the three lists. The
     * result intent must carry all three lists, since the !! reads throw when an extra is absent.
     */
    private fun applyFilterResult(data: Intent) {
        filterCount = 0
        locations = data.getParcelableArrayListExtra("extra_location")!!
        listSkill = data.getParcelableArrayListExtra("cricket_service")!!
        listProduct = data.getParcelableArrayListExtra("cricket_product")!!
        locationIds = collectFilterIds(locations)
        serviceIds = collectFilterIds(listSkill)
        productIds = collectFilterIds(listProduct)
        // Example: services "1,2" and products "5" give "1,2,5". Services null with products "5"
        // give "5", and both null give null, which sends no category filter.
        categoryIds = if (serviceIds.isNullOrEmpty()) {
            productIds
        } else {
            serviceIds + if (productIds.isNullOrEmpty()) "" else ",${productIds}"
        }
        if (filterCount > 0) {
            updateLocationLabels(filterCount)
        } else {
            updateLocationLabels(0)
        }
    }

    /**
     * Joins the ids of checked items with commas and adds one to filterCount for each checked
     * item, so callers must reset the count first. Example: items 3 (checked), 5 (unchecked) and 7
     * (checked) give "3,7" and add 2. A null or empty list, or one with nothing checked, returns
     * null.
     */
    private fun collectFilterIds(selectedList: ArrayList<FilterModel>?): String? {
        var ids: String? = null
        if (selectedList.orEmpty().size > 0) {
            for (index in 0 until selectedList.orEmpty().size) {
                val listModel = selectedList.orEmpty()[index]
                if (listModel.isCheck) {
                    filterCount++
                    ids = if (AppUtils.isEmptyString(ids)) {
                        listModel.id
                    } else {
                        "$ids,${listModel.id}"
                    }
                }
            }
        }
        return ids
    }

    // region Business Logic
    private fun loadBrands() {
        // Fetches brands only when none are kept; otherwise it reinserts the kept list as a card.
        // Each call adds a new card at index 0, which is why loadFeed calls it only after it has
        // rebuilt the list.
        if (brands.isEmpty()) {
            val call = NorviRex.apiClient.getMarketPlaceBrandData(AppUtils.getDeviceId(activity), NorviRex.getApp().getUserAccessToken())
            ApiClient.callApi("getMarketPlaceBrandData", call, object : ApiCallback {
                override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                    // Errors are only logged, and the feed stays without a brands card.
                    if (errorResponse != null) {
                        com.orhanobut.logger.Logger.d("getMarketPlaceBrandData err $errorResponse")
                        return
                    }
                    val jsonObject = response?.jsonObject
                    com.orhanobut.logger.Logger.d("getMarketPlaceBrandData $jsonObject")
                    try {
                        if (jsonObject != null) {
                            val results = jsonObject.optJSONArray("data")
                            if (results != null) {
                                val gson = Gson()
                                // The TypeToken keeps the generic element type, so Gson builds
                                // MarketBrandDataModel objects rather than plain maps.
                                val listType = object : TypeToken<ArrayList<MarketBrandDataModel>>() {}.type
                                brands = gson.fromJson(results.toString(), listType)
                                // An empty data array adds no card.
                                if (brands.isNotEmpty()) {
                                    addFeaturedBrands()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        } else {
            addFeaturedBrands()
        }
    }

    /**
     * Loads one feed page. Null pageNo and offset with clearItems true ask for a fresh first page,
     * while onLoadMoreRequested passes the next page number and the page datetime with clearItems
     * false. The callback picks one of three paths: no baseResponse (build a new adapter and save
     * the JSON), clearItems (replace the data) or append. The swipe spinner is turned off at the
     * end whatever the outcome.
     */
    fun loadFeed(pageNo: Long?, offset: Long?, clearItems: Boolean) {
        val progressBar = view?.findViewById<ProgressBar>(R.id.progressBar)

        // The centre progress bar shows only before any response exists. Later loads show their
        // state through the swipe spinner or the load-more footer.
        if (baseResponse == null) {
            progressBar?.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.GONE
        }

        isLoaded = false

        // A fresh full load ends the suppression of view stats that scrollToTopAndRefresh started.
        if (pageNo == null && offset == null && clearItems) {
            isScrolling = false
        }

        isLoading = true

        // The last argument is true when no saved feed JSON was found in preferences.
        val call = NorviRex.apiClient.getMarketPlaceFeed(AppUtils.getDeviceId(activity),
            NorviRex.getApp().getUserAccessToken(),
            locationIds, categoryIds, null,
            pageNo,
            offset,
            pageSize,
            AppUtils.isEmptyString(cachedFeedData)
        )


        ApiClient.callApi("getMarketPlaceFeed", call, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                // The callback can arrive after the fragment was detached, and the requireView
                // calls below would throw in that case.
                if (!isAdded) return

                if (errorResponse != null) {
                    isLoaded = true
                    isLoading = false

                    val progressBar = view?.findViewById<ProgressBar>(R.id.progressBar)
                    progressBar?.visibility = View.GONE

                    val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                    swipeRefreshLayout.isRefreshing = false

                    // Code 1998 gets no toast, because showEmptyState gives it its own text and
                    // button.
                    if (errorResponse.code != 1998) {
                        activity?.let { activity -> FeatureUtils.showErrorToast(activity, errorResponse.message) }
                    }

                    com.orhanobut.logger.Logger.d("getMarketPlaceFeed err " + errorResponse.message)
                    // The empty view appears on an error only when nothing is listed. An error
                    // while paging keeps the items already shown.
                    if (feed.isEmpty()) {
                        showEmptyState(errorResponse.code, true)
                    }
                    return
                }

                val feedResultList = ArrayList<MarketPlaceFeed>()
                try {
                    val jsons = response!!.jsonArray
                    com.orhanobut.logger.Logger.d("getMarketPlaceFeed response " + jsons.toString())
                    // Handles a first page that is filtered to exactly the user's own city, has no
                    // category filter and comes back empty: the empty-state action button is
                    // clicked in code. Its handler acts on its current label, so it opens matches,
                    // resets the filters when filterCount > 0, or starts the post flow.
                    if (pageNo == null && locationIds != null && locationIds!! == cityId.toString() && categoryIds == null && jsons != null && jsons.length() == 0) {
                        requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnAction).callOnClick()
                    }

                    // The server time of this page is written to the host activity. The cast needs
                    // a NewsFeedActivity host; any other host throws into the generic catch below.
                    if (response.page != null) {
                        (activity as NewsFeedActivity).lastSyncTime = response.page.serverdatetime
                    }

                    for (i in 0 until jsons.length()) {
                        val json = jsons.getJSONObject(i)
                        val feedClass = MarketPlaceFeed(json)
                        // Items of type 0 are dropped, both here and when the saved feed is read.
                        if (feedClass.itemType != 0) {
                            feedResultList.add(feedClass)
                        }
                    }

                    // Read before either branch assigns baseResponse, since after that assignment
                    // the null check could never be true. It decides whether loadBrands runs to
                    // put the brands card back.
                    val listRebuilt = baseResponse == null || clearItems
                    // First-load branch. The raw JSON is saved so that the next onViewCreated can
                    // show it at once. A new adapter is built and wired for load-more each time,
                    // and it replaces the adapter from loadCachedFeed.
                    if (baseResponse == null) {
                        feed.clear()
                        val prefsHelper = PrefsHelper.getInstance(activity, AppConstants.PREF_FILE_NAME)
                        prefsHelper!!.putString("pref_market_feed_data", jsons.toString())
                        baseResponse = response
                        feed.addAll(feedResultList)
                        feedAdapter = MarketPlaceFeedAdapter(this@MarketPlaceFragment, feed)
                        feedAdapter?.setHasStableIds(true)
                        feedAdapter?.setEnableLoadMore(true)

                        val recyclerView: RecyclerView = requireView().findViewById(R.id.rvDashboard)
                        recyclerView.setAdapter(feedAdapter)
                        feedAdapter?.setOnLoadMoreListener(this@MarketPlaceFragment, requireView().findViewById<RecyclerView>(R.id.rvDashboard))
                        // A response without page info ends paging at once, so the footer never
                        // asks for a second page.
                        if (baseResponse != null && !baseResponse?.hasPage()!!) {
                            feedAdapter?.loadMoreEnd(true)
                        }
                        // May start the first-run guides once the list exists.
                        showEmptyStateOnStart()
                    } else {
                        baseResponse = response
                        // Reload after a filter change or after a returned screen. The brands are
                        // cleared so that loadBrands fetches them again and puts a single card on
                        // the new list.
                        if (clearItems) {
                            brands.clear()
                            feedAdapter?.data?.clear()
                            feed.clear()
                            feed.addAll(feedResultList)
                            feedAdapter?.setNewData(feed)
                            feedAdapter?.setEnableLoadMore(true)
                        } else {
                            // Next page: the items are appended to the adapter and the footer is
                            // reset so it can ask again.
                            feedAdapter?.addData(feedResultList)
                            feedAdapter?.loadMoreComplete()
                        }
                        // A nextPage of 0 marks the last page. Example: page 3 returns nextPage 0,
                        // so the footer shows its end state and onLoadMoreRequested stops asking.
                        if (baseResponse != null && baseResponse?.hasPage() == true && baseResponse?.page?.nextPage == 0L) {
                            feedAdapter?.loadMoreEnd(true)
                        }
                    }

                    isLoaded = true
                    isLoading = false

                    val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.GONE

                    // Runs after the lists are in place, so the brands card lands at index 0 of
                    // the new list.
                    if (listRebuilt) loadBrands()

                } catch (e: JSONException) {
                    e.printStackTrace()
                    val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.GONE

                    val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                    swipeRefreshLayout.isRefreshing = false

                    activity?.let { activity ->
                        FeatureUtils.showErrorToast(activity, getString(R.string.something_wrong))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                    progressBar.visibility = View.GONE

                    val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                    swipeRefreshLayout.isRefreshing = false

                    activity?.let { activity ->
                        FeatureUtils.showErrorToast(activity, getString(R.string.something_wrong))
                    }
                }
                // Runs after success and after caught failures alike. Whether the empty view shows
                // depends only on whether feed holds any items.
                isLoaded = true
                isLoading = false
                if (feed.size != 0) {
                    showEmptyState(0, false)
                } else {
                    showEmptyState(0, true)
                }
                val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    private fun addFeaturedBrands() {
        // Builds a synthetic feed item that holds the brand list and inserts it first.
        // notifyDataSetChanged redraws every row, since every position shifts by one.
        val brandFeed = MarketPlaceFeed()
        brandFeed.itemType = MarketPlaceFeed.CREATOR.TYPE_FEATURES_BRAND
        brandFeed.marketBrandList = brands
        brandFeed.cardTitle = getString(R.string.featured_shops)
        feed.add(0, brandFeed)
        feedAdapter?.notifyDataSetChanged()
    }

    /**
     * Fetches cities and sub categories for the filter screen, then opens it. Logged-out users
     * send no token. Each call appends to locations, listSkill and listProduct, which is why
     * onChangeLocation calls it only while locations is empty.
     */
    private fun loadCities(type: Int) {
        val dialog: Dialog? = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.apiClient.getMarketPlaceCitiesData(
            AppUtils.getDeviceId(activity),
            if (NorviRex.getApp().isUserLoggedOut()) {
                null
            } else {
                NorviRex.getApp().getCurrentUser()!!.accessToken
            }
            , 0
        )
        ApiClient.callApi("getMarketPlaceCitiesData", call, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog is dismissed before the isAdded check, so it closes even
                // when the fragment is gone.
                AppUtils.dismissProgressDialog(dialog)
                if (!isAdded) return

                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("err $errorResponse")
                    activity?.let { FeatureUtils.showErrorToast(it, errorResponse.message) }
                } else {
                    try {
                        val jsonObject = response!!.jsonObject
                        com.orhanobut.logger.Logger.d("", "onApiResponse: $jsonObject")
                        if (jsonObject != null) {
                            try {
                                val jsonArray = jsonObject.optJSONArray("cities")
                                var size = jsonArray.length()
                                for (i in 0 until size) {
                                    // Every city starts unchecked, so a first filter screen shows
                                    // no selection.
                                    var listModel = FilterModel()
                                    listModel.id = jsonArray.getJSONObject(i).optString("city_id")
                                    listModel.name = jsonArray.getJSONObject(i).optString("city_name")
                                    listModel.isCheck = false
                                    locations.add(listModel)
                                }

                                val jsonArrayCategory = jsonObject.optJSONArray("category_data")
                                size = jsonArrayCategory.length()
                                for (i in 0 until size) {
                                    val categoryId = jsonArrayCategory.optJSONObject(i).optInt("category_id")
                                    val jsonSubCategoryId = jsonArrayCategory.optJSONObject(i).optJSONArray("sub_category_data")
                                    val sizeSubCategory = jsonSubCategoryId.length()
                                    for (j in 0 until sizeSubCategory) {
                                        var listModel = FilterModel()
                                        listModel.id = jsonSubCategoryId.getJSONObject(j).optString("sub_category_master_id")
                                        listModel.name = jsonSubCategoryId.getJSONObject(j).optString("sub_category_name")
                                        // category_id 1 fills listSkill, which is sent as
                                        // cricket_service; every other category fills listProduct.
                                        if (categoryId == 1) {
                                            listSkill.add(listModel)
                                        } else {
                                            listProduct.add(listModel)
                                        }
                                    }
                                }
                                // The filter screen opens only after both arrays have been parsed.
                                openFilterActivity()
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
     * Turns an event name into the stats body: the id plus three 0/1 flags, matched without regard
     * to case. Example: "NEWS_FEED_CLICK" gives is_viewed 0, is_clicked 1 and is_called 0; any
     * other name gives 0 for all three.
     */
    private fun sendFeedStats(postId: String?, value: String, it: MarketPlaceFeed?) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("id", postId)
        jsonObject.addProperty("is_viewed", if (value.equals("NEWS_FEED_VIEW", ignoreCase = true)) 1 else 0)
        jsonObject.addProperty("is_clicked", if (value.equals("NEWS_FEED_CLICK", ignoreCase = true)) 1 else 0)
        jsonObject.addProperty("is_called", if (value.equals("FEED_CALL_YES", ignoreCase = true)) 1 else 0)
        com.orhanobut.logger.Logger.d("request $jsonObject")
        postFeedStats(jsonObject)
    }

    /**
     * Fire-and-forget: the response is only logged. onStop cancels a pending call through its tag.
     */
    private fun postFeedStats(jsonObject: JsonObject) {
        val call = NorviRex.apiClient.setMarketPlaceFeedViewAndClick(
            AppUtils.getDeviceId(activity),
            NorviRex.getApp().getUserAccessToken(),
            jsonObject
        )
        ApiClient.callApi("set-market-place-feed-view-and-click", call, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return

                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("err $errorResponse")
                } else {
                    try {
                        com.orhanobut.logger.Logger.d(response?.jsonObject.toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Toggles the like on the server, then mirrors the change locally. The action word follows the
     * state captured at click time: isLike 1 sends "unlike" and any other value sends "like". On
     * an error nothing changes locally.
     */
    private fun likeFeed(it: MarketPlaceFeed?, position: Int, view: View) {
        com.orhanobut.logger.Logger.d("is like ${it?.isLike}")
        val call = NorviRex.apiClient.setMarketPlaceFeedLike(AppUtils.getDeviceId(activity),
            NorviRex.getApp().getUserAccessToken(),
            it?.id,
            if (it?.isLike == 1) "unlike" else "like"
        )
        ApiClient.callApi("setMarketPlaceFeedLike", call, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("err $errorResponse")
                } else {
                    try {
                        val jsonObject = response!!.jsonObject
                        if (jsonObject != null) {
                            com.orhanobut.logger.Logger.d("setMarketPlaceFeedLike $jsonObject")
                            com.orhanobut.logger.Logger.d("POSITION  $position")
                            // Animates the like label inside the tapped row.
                            AppUtils.animateView(activity, view.findViewById<View>(R.id.tvLike))
                            val feedPost: MarketPlaceFeed? = feedAdapter?.data?.get(position)
                            if (feedPost != null) {
                                // The count is adjusted before isLike is flipped below. Both steps
                                // read `it`, which for list clicks is the adapter item at this
                                // position, so flipping first would move the count the wrong way.
                                // Example: isLike 0 and totalLikes 4 give 5 likes, then isLike 1.
                                feedPost.totalLikes = if (it?.isLike == 1) it.totalLikes.minus(1) else it?.totalLikes!!.plus(1)
                            }
                            val feed: MarketPlaceFeed? = feedAdapter?.data?.get(position)
                            feed?.isLike = if (it!!.isLike == 1) 0 else 1
                            // Only the changed row is redrawn.
                            feedAdapter?.notifyItemChanged(position)
                            logCardAction("Like", it)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Follows the same flow as likeFeed for bookmarks: isBookmark 1 sends "unbookmark" and any
     * other value sends "bookmark". The local state flips only after a successful response.
     */
    private fun bookmarkFeed(it: MarketPlaceFeed?, position: Int, view: View) {
        com.orhanobut.logger.Logger.d("is Bookmark ${it?.isBookmark}")
        val call = NorviRex.apiClient.setMarketPlaceFeedBookmark(AppUtils.getDeviceId(activity),
            NorviRex.getApp().getUserAccessToken(),
            it?.id,
            if (it?.isBookmark == 1) "unbookmark" else "bookmark"
        )
        ApiClient.callApi("setMarketPlaceFeedLike", call, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("err $errorResponse")
                } else {
                    try {
                        val jsonObject = response!!.jsonObject
                        if (jsonObject != null) {
                            com.orhanobut.logger.Logger.d("setMarketPlaceFeedLike $jsonObject")
                            com.orhanobut.logger.Logger.d("POSITION  $position")
                            AppUtils.animateView(activity, view)
                            val feedPost: MarketPlaceFeed? = feedAdapter?.data?.get(position)
                            if (feedPost != null) {
                                feedPost.isBookmark = if (it?.isBookmark == 1) 0 else 1
                            }
                            val feed: MarketPlaceFeed? = feedAdapter?.data?.get(position)
                            // When `it` is the adapter's own item, isBookmark has already flipped
                            // above. A new bookmark therefore sets isViewSavedCollection to true,
                            // and removing one sets it to false.
                            feed?.isViewSavedCollection = if (it?.isBookmark == 1) true else false
                            feedAdapter?.notifyItemChanged(position)
                            logCardAction("Bookmark", it)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    // endregion

    // region Ad options guide
    private fun showPostOptionsGuide(view: View?) {
        // The guide is marked as seen before it is shown. Even a guide that could not find its
        // view counts as shown. A fragment left before the delay ran has no activity: nothing to show.
        val prefsHelper = PrefsHelper.getInstance(activity ?: return, AppConstants.PREF_FILE_NAME)
        prefsHelper!!.putBoolean("pref_kay_ad_options_help", true)
        if (view == null) return
        // The language switch shows this same guide again in the new language. A tap on the
        // highlighted view ends this guide and moves on to the location guide. Next and Skip only
        // dismiss, so the location guide then waits for a later showEmptyStateOnStart.
        val showCaseListener: ShowcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, clickedView: View?) {
                when (id) {
                    R.id.tvShowCaseLanguage -> {
                        AppUtils.switchGuideLanguage(activity)
                        showCaseView!!.hide()
                        showPostOptionsGuide(view)
                    }

                    view.id -> {
                        dismissShowCase()
                        showLocationHelpIfNeeded()
                    }

                    R.id.btnNext -> {
                        dismissShowCase()
                    }

                    R.id.btnSkip -> {
                        dismissShowCase()
                    }
                }
            }
        }

        // Only one overlay exists at a time: any earlier one is hidden before the field is
        // replaced.
        if (showCaseView != null) showCaseView!!.hide()
        showCaseView = ShowcaseView(activity, view)
        showCaseView?.setTargetShape(1)
        showCaseView?.setTitle(AppUtils.getLocaleString(activity, R.string.ad_post))
        showCaseView?.setDescription(AppUtils.getLocaleString(activity, R.string.ad_post_help))
        showCaseView?.setLanguageText(AppUtils.getLocaleString(activity, R.string.guide_language))
        showCaseView?.addViewClickListener(R.id.tvShowCaseLanguage, showCaseListener)
        showCaseView?.setTargetClickListener(view.id, showCaseListener)
        showCaseView?.setShowNextButton(true)
        showCaseView?.setShowSkipButton(true)
        // Adds 4 dp of space around the highlighted view.
        showCaseView?.setTargetPadding(AppUtils.dpToPx(activity, 4))
        showCaseView!!.show()
    }

    /**
     * Uses the same pattern for the location selector: the seen flag is stored before showing, and
     * a missing view still counts as shown. Only the language switch and a tap on the target are
     * handled here.
     */
    private fun showLocationGuide(view: View?) {
        val prefsHelper = PrefsHelper.getInstance(activity, AppConstants.PREF_FILE_NAME)
        prefsHelper!!.putBoolean("pref_kay_ad_locations_help", true)
        if (view == null) return

        val showCaseListener: ShowcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(id: Int, clickedView: View?) {
                when (id) {
                    R.id.tvShowCaseLanguage -> {
                        AppUtils.switchGuideLanguage(activity)
                        dismissShowCase()
                        showLocationGuide(view)
                    }

                    view.id -> {
                        dismissShowCase()
                    }
                }
            }
        }
        if (showCaseView != null) showCaseView!!.hide()
        showCaseView = ShowcaseView(activity, view)
        showCaseView?.setTargetShape(1)
        showCaseView?.setTitle(AppUtils.getLocaleString(activity, R.string.location_change_market))
        showCaseView?.setDescription(AppUtils.getLocaleString(activity, R.string.location_change_market_help))
        showCaseView?.setLanguageText(AppUtils.getLocaleString(activity, R.string.guide_language))
        showCaseView?.addViewClickListener(R.id.tvShowCaseLanguage, showCaseListener)
        showCaseView?.setTargetClickListener(view.id, showCaseListener)
        // A negative padding draws the highlight 4 dp inside the view's bounds, unlike the
        // positive padding of the post guide.
        showCaseView?.setTargetPadding(AppUtils.dpToPx(activity, -4))
        showCaseView!!.show()
    }

    /**
     * Public, so the host can close an open guide.
     */
    fun dismissShowCase() {
        showCaseView?.hide()
    }
    // endregion

    // region Listeners and UI
    private fun setupViews() {
        // Sets the start icons of the three header labels and a vertical list. Removing the item
        // animator lets notifyItemChanged after a like or a bookmark redraw the row without a
        // change animation.
        requireView().findViewById<TextView>(R.id.tvWhatsInMarketPlace)
            .setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getVectorDrawable(R.drawable.ic_info_14, activity), null, null, null)
        requireView().findViewById<TextView>(R.id.tvPost).setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getVectorDrawable(R.drawable.ic_plus_button_14, activity), null, null, null)
        requireView().findViewById<TextView>(R.id.tvYou).setCompoundDrawablesRelativeWithIntrinsicBounds(AppUtils.getVectorDrawable(R.drawable.ic_user_icon_14, activity), null, null, null)
        requireView().findViewById<RecyclerView>(R.id.rvDashboard).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvDashboard).itemAnimator = null

        // On first setup, logged-out users get the city from preferences and logged-in users get
        // it from the user record; once set, later calls read preferences. Example: a logged-in
        // user with cityId 12 gets 12 the first time, and a second setupViews reads "pref_city_id"
        // instead.
        cityId = if(cityId==-1){
            if (NorviRex.getApp().isUserLoggedOut()) {
                val prefsHelper = PrefsHelper.getInstance(activity, AppConstants.PREF_FILE_NAME)
                prefsHelper!!.getInteger("pref_city_id")
            }else{
                NorviRex.getApp().getCurrentUser()!!.cityId
            }
        } else {
            val prefsHelper = PrefsHelper.getInstance(activity, AppConstants.PREF_FILE_NAME)
            prefsHelper!!.getInteger("pref_city_id")
        }

        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        swipeRefreshLayout.apply {
            // Pull gestures go to onRefresh, which applies the 20-second limit.
            setOnRefreshListener(this@MarketPlaceFragment)
            setColorSchemeResources(
                R.color.colorPrimary,
                R.color.green_background_color,
                R.color.orange_dark,
                R.color.blue
            )
            visibility = View.VISIBLE
        }
    }

    private fun setupListeners() {
        // The post card shows the login dialog to logged-out users. Otherwise an eligibility check
        // decides: is_payment_flag true opens the plan chooser in selection mode with
        // market_place_id -1 and the seller id, and false goes straight to the category chooser.
        // Both use the seller request code, so onActivityResult later reloads the feed or opens
        // the profile for a draft.
        requireView().findViewById<CardView>(R.id.cardPost).setOnClickListener {
            if (NorviRex.getApp().isUserLoggedOut()) {
                AppUtils.showLoginDialog(activity)
            } else {

                activity?.let { hostActivity ->
                    FeatureUtils.checkPostEligibility(hostActivity, object : JsonResultListener {
                        override fun onResponse(result: Any?) {
                            if ((result as BaseResponse).jsonObject.optBoolean("is_payment_flag")) {
                                val intent = Intent(activity, ActivityChooseMarketPlacePlan::class.java)
                                intent.putExtra("market_place_id", -1)
                                intent.putExtra("is_plan_select_mode", true)
                                intent.putExtra("seller_id", NorviRex.getApp().getCurrentUser().sellerId)
                                startActivityForResult(intent, getSellerRequestCode())
                                AppUtils.animateActivityTransition(activity, true)
                            } else {
                                val intent = Intent(activity, ActivityChooseCategoryKt::class.java)
                                startActivityForResult(intent, getSellerRequestCode())
                                AppUtils.animateActivityTransition(activity, true)
                            }
                        }

                        override fun onError(error: Any?) {
                        }
                    }, true)
                }

            }
        }

        requireView().findViewById<CardView>(R.id.cardWhatIsMarketPlace).setOnClickListener {
            startActivity(Intent(activity, ActivityWhatsInMarketKt::class.java))
            AppUtils.animateActivityTransition(activity, true)
        }

        requireView().findViewById<CardView>(R.id.cardYou).setOnClickListener { openSellerProfile() }

        // Uses view? rather than requireView, so a layout without tvChangeLocation is simply
        // skipped.
        view?.findViewById<TextView>(R.id.tvChangeLocation)?.setOnClickListener {
            onChangeLocation()
        }

        // The button's label, set by showEmptyState, picks the action. go_to_my_match opens
        // matches in the host; otherwise active filters are reset, or the post card click runs
        // when there are none.
        requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnAction).setOnClickListener {
            val btnAction = requireView().findViewById<Button>(R.id.btnAction)
            if (btnAction.text.toString() == getString(R.string.go_to_my_match)) {
                (activity as NewsFeedActivity).openMyMatches()
            } else {
                if (filterCount>0){
                    resetFilters()
                } else {
                    requireView().findViewById<CardView>(R.id.cardPost).callOnClick()
                }
            }
        }
        // The empty-state image also resets the filters.
        requireView().findViewById<ImageView>(R.id.ivImage).setOnClickListener {
            resetFilters()
        }

        // One touch listener handles the child views of all rows by id, and position indexes the
        // adapter's data.
        requireView().findViewById<RecyclerView>(R.id.rvDashboard).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val feedsAdapter = feedAdapter ?: return
                val feedPost: MarketPlaceFeed? = feedsAdapter.data?.get(position)
                when (view!!.id) {
                    R.id.layViewDetails -> {
                        val intent = Intent(activity, MarketMultiplePostActivityKt::class.java)
                        // collectMarketPlaceIds sets selectedPosition while it runs, so it must be
                        // evaluated before the next line reads that field.
                        intent.putExtra("market_place_ids", collectMarketPlaceIds(position))
                        intent.putExtra("position", selectedPosition)
                        startActivityForResult(intent, getCreateAdRequestCode())
                        AppUtils.animateActivityTransition(activity, true)
                        // Counts as a click in the stats, subject to the checks in
                        // trackFeedInteraction.
                        trackFeedInteraction(feedPost?.id, "NEWS_FEED_CLICK", feedPost)
                    }
                    R.id.layLike -> {
                        if (NorviRex.getApp().isUserLoggedOut()) {
                            AppUtils.showLoginDialog(activity)
                        } else {
                            likeFeed(feedPost, position, view)
                        }
                    }
                    R.id.layLikes -> {
                        // Parsed as (totalLikes ?: 0) > 0, because the elvis operator binds
                        // tighter than a comparison. A post with no likes opens nothing.
                        if (feedPost?.totalLikes ?: 0 > 0) {
                            val viewIntent = Intent(activity, ViewAllPlayerActivity::class.java)
                            viewIntent.putExtra("is_suggested", false)
                            viewIntent.putExtra("is_market_place", true)
                            viewIntent.putExtra("extra_news_feed_id", feedPost?.id)
                            startActivity(viewIntent)
                        }
                    }
                    R.id.imgBookMark -> {
                        if (NorviRex.getApp().isUserLoggedOut()) {
                            AppUtils.showLoginDialog(activity)
                        } else {
                            bookmarkFeed(feedPost, position, view)
                        }
                    }
                    // Builds the share link from marketPlaceId and the title, with spaces turned
                    // into hyphens. The row's centre view is captured as an image and sent through
                    // the share sheet. When that view is null nothing is shared, but the analytics
                    // event is still logged.
                    R.id.layShare -> {
                        shareUrl = "https://marketplace.example/market-place/${feedPost?.marketPlaceId}/${feedPost?.marketPlaceData?.title}"
                        shareAsImage = false
                        centerCard = adapter!!.getViewByPosition(requireView().findViewById<RecyclerView>(R.id.rvDashboard), position, R.id.layCenterCard)
                        shareTitle = feedPost?.marketPlaceData?.title ?: ""
                        centerCard?.let {
                            AppUtils.animateView(activity, view.findViewById<TextView>(R.id.tvShare))
                            shareUrl = shareUrl!!.replace(" ", "-")
                            shareCard(it)
                        }
                        logCardAction("Share", feedPost)
                    }
                    R.id.layAction -> {
                        // The owner of the post, matched by seller id, gets the share-as-image
                        // path on this button. Anyone else, including logged-out users, contacts
                        // the seller.
                        if (!NorviRex.getApp().isUserLoggedOut() && NorviRex.getApp().getCurrentUser().sellerId == feedPost?.marketPlaceData?.sellerId) {
                            shareAsImage = true
                            shareUrl = "https://marketplace.example/market-place/${feedPost?.marketPlaceId}/${feedPost?.marketPlaceData?.title}"
                            centerCard = adapter!!.getViewByPosition(requireView().findViewById<RecyclerView>(R.id.rvDashboard), position, R.id.layCenterCard)
                            shareTitle = feedPost?.marketPlaceData?.title ?: ""
                            centerCard?.let {
                                AppUtils.animateView(activity, view.findViewById<TextView>(R.id.tvShare))
                                shareUrl = shareUrl!!.replace(" ", "-")
                                shareCard(it)
                            }
                        } else {
                            contactSeller(feedPost)
                        }
                    }
                    // rvCities collapses the city list and cvCity expands it. Both apply only to
                    // posts with more than one city.
                    R.id.rvCities -> {
                        if (feedPost?.marketPlaceData?.cities != null && (feedPost.marketPlaceData?.cities?.size ?: 0) > 1) {
                            feedPost.showAllCities = false
                            feedAdapter?.notifyItemChanged(position)
                        }
                    }
                    R.id.cvCity -> {
                        if (feedPost?.marketPlaceData?.cities != null && (feedPost.marketPlaceData?.cities?.size ?: 0) > 1) {
                            feedPost.showAllCities = true
                            feedAdapter?.notifyItemChanged(position)
                        }
                    }
                    R.id.tvChangeLocation -> {
                        onChangeLocation()
                    }
                    R.id.tvWhatsInMarketPlace -> {
                        startActivity(Intent(activity, ActivityWhatsInMarketKt::class.java))
                        AppUtils.animateActivityTransition(activity, true)
                    }
                    R.id.tvYou -> openSellerProfile()
                    R.id.rtlSavedCollection -> {
                        openSellerProfile()
                    }
                    // Posting from here needs a logged-in user whose country code equals "+91",
                    // and other users get an info toast. This path skips the eligibility check
                    // that the post card runs.
                    R.id.tvPost -> {
                        if (NorviRex.getApp().isUserLoggedOut()) {
                            AppUtils.showLoginDialog(activity)
                        } else if (NorviRex.getApp().getCurrentUser().countryCode.equals("+91", ignoreCase = true)){
                            val intentCategory = Intent(activity, ActivityChooseCategoryKt::class.java)
                            startActivityForResult(intentCategory, getSellerRequestCode())
                            AppUtils.animateActivityTransition(activity, true)
                        } else {
                            activity?.let { FeatureUtils.showInfoToast(it, getString(R.string.market_not_available_in_country_msg)) }
                        }

                    }
                }
            }

            // Row taps: a post opens the media viewer with the ids of all posts and the tapped
            // post's index, and the start-selling row logs an event and runs the post card click.
            // Other item types do nothing.
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val feedsAdapter = feedAdapter ?: return
                val feedPost: MarketPlaceFeed? = feedsAdapter.data?.get(position)
                when (feedPost?.itemType) {
                    MarketPlaceFeed.CREATOR.TYPE_POST ->{
                        val intent = Intent(activity, StoryMarketMediaActivityKt::class.java)
                        intent.putExtra("market_place_data", feedPost)
                        intent.putExtra("market_place_ids", collectMarketPlaceIds(position))
                        intent.putExtra("position", selectedPosition)
                        startActivity(intent)
                        AppUtils.animateActivityTransition(activity, true)
                    }
                    MarketPlaceFeed.CREATOR.TYPE_START_SELLING ->{
                        try {
                            Analytics.getInstance(activity).logEvent("market_feed_start_selling")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        requireView().findViewById<CardView>(R.id.cardPost).callOnClick()
                    }
                }
            }
        })
    }

    /**
     * Opens the seller profile for a result, so onActivityResult can reload the feed afterwards.
     * Logged-out users get the login dialog instead.
     */
    private fun openSellerProfile() {
        if (NorviRex.getApp().isUserLoggedOut()) {
            AppUtils.showLoginDialog(activity)
        } else {
            startActivityForResult(Intent(activity, SellerProfileActivityKt::class.java), REQUEST_SELLER)
            AppUtils.animateActivityTransition(activity, true)
        }
    }

    /**
     * Cities are loaded on first use only. After that the filter screen opens with the kept lists
     * and their checks.
     */
    fun onChangeLocation() {
        if (locations.isEmpty()) {
            loadCities(0)
        } else {
            openFilterActivity()
        }
    }

    /**
     * The three lists travel with their isCheck flags so the screen shows the current choices.
     * Results come back under REQUEST_FILTER.
     */
    private fun openFilterActivity() {
        val intent = Intent(activity, MarketPlaceFilterActivity::class.java)
        intent.putExtra("location", locations)
        intent.putExtra("cricket_service", listSkill)
        intent.putExtra("cricket_product", listProduct)
        startActivityForResult(intent, REQUEST_FILTER)
        activity!!.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Drops stats for id "-1", before the first feed response and while isScrolling is set.
     * Kotlin's String?.equals accepts null, so a null id is not caught by the first check.
     * Card-click analytics run on a new thread.
     */
    fun trackFeedInteraction(postId: String?, value: String, it: MarketPlaceFeed?) {
        if (postId.equals("-1", ignoreCase = true) || baseResponse == null) return
        com.orhanobut.logger.Logger.d("SET- SCROLL $isScrolling")
        if (isScrolling) return
        sendFeedStats(postId, value, it)
        Thread(Runnable {
            try {
                if (value.contains("NEWS_FEED_CLICK")) logCardAction("Card Click", it)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
    }

    /**
     * May first show the one-time note dialog. The dialog's OK calls this method again, and the
     * second call goes on to contact the seller. The when takes the first contactType that matches
     * without regard to case, and the stats with FEED_CALL_YES are sent afterwards whichever
     * branch ran, even when none matched.
     */
    private fun contactSeller(feedPost: MarketPlaceFeed?) {
        if (showMarketAdNote(feedPost)) return
        logCardAction("CTA", feedPost)
        when {
            feedPost?.marketPlaceData?.contactType!!.equals("CALL_ME", ignoreCase = true) -> {
                try {
                    val intent = Intent(Intent.ACTION_DIAL)
                    // ACTION_DIAL only fills in the number in the dialer, so it needs no call
                    // permission. A device without a dialer throws, and that case is shown as a
                    // toast.
                    intent.data = Uri.parse("tel:${feedPost.marketPlaceData?.countryCode}${feedPost.marketPlaceData?.mobile}")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                    activity?.let { FeatureUtils.showErrorToast(it, getString(R.string.error_device_not_supported)) }
                }
            }

            feedPost.marketPlaceData?.contactType!!.equals("WHATSAPP_ME", ignoreCase = true) -> {
                // Guests get a message that carries only the seller's name; logged-in users also
                // get their own name in it.
                val message = if (NorviRex.getApp().isUserLoggedOut()) getString(R.string.market_contact_text_guest, feedPost.marketPlaceData?.sellerName) else getString(R.string.market_contact_text, feedPost.marketPlaceData?.sellerName, NorviRex.getApp().getCurrentUser()?.name)
                AppUtils.openWhatsApp(activity, message, "${feedPost.marketPlaceData?.countryCode ?: "null"}${feedPost.marketPlaceData?.mobile ?: "null"}")
            }

            feedPost.marketPlaceData?.contactType!!.equals("CHAT", ignoreCase = true) -> {
                // Chat needs a logged-in user, and the seller's user id must be present to open
                // the chat screen.
                if (NorviRex.getApp().isUserLoggedOut()) {
                    activity?.let { FeatureUtils.showInfoToast(it, getString(R.string.please_login_msg)) }
                } else {
                    val message = if (NorviRex.getApp().isUserLoggedOut()) getString(R.string.market_contact_text_guest, feedPost.marketPlaceData?.sellerName) else getString(R.string.market_contact_text, feedPost.marketPlaceData?.sellerName, NorviRex.getApp().getCurrentUser()?.name)
                    val userId = feedPost.marketPlaceData?.userId
                    if (userId != null) {
                        (activity as NewsFeedActivity).openChatScreen(userId.toInt(), "market", feedPost.marketPlaceId, message)
                    }
                }
            }

            feedPost.marketPlaceData?.contactType!!.equals("EMAIL_ME", ignoreCase = true) -> {
                try {
                    activity?.let {
                        val emailBuilder = ShareCompat.IntentBuilder.from(it)
                        // This MIME type asks for apps that handle email messages. The subject is
                        // the post title and the body is the same contact text as the other
                        // channels.
                        emailBuilder.setType("message/rfc822")
                        emailBuilder.addEmailTo(feedPost.marketPlaceData?.email ?: "")
                        emailBuilder.setSubject(feedPost.marketPlaceData?.title)
                        emailBuilder.setText(if (NorviRex.getApp().isUserLoggedOut()) getString(R.string.market_contact_text_guest, feedPost.marketPlaceData?.sellerName) else getString(R.string.market_contact_text, feedPost.marketPlaceData?.sellerName, NorviRex.getApp().getCurrentUser()?.name))
                        emailBuilder.setChooserTitle("Email")
                        emailBuilder.startChooser()
                    }
                } catch (ex: Exception) {
                }
            }

            feedPost.marketPlaceData?.contactType!!.equals("WEBSITE", ignoreCase = true) -> {
                // The website opens in the host activity only when a URL is present.
                if (!AppUtils.isEmptyString(feedPost.marketPlaceData?.websiteUrl)) {
                    (activity as NewsFeedActivity).openUrl(feedPost.marketPlaceData?.websiteUrl)
                }
            }
        }
        trackFeedInteraction(feedPost!!.id, "FEED_CALL_YES", feedPost)
    }

    /**
     * Returns true when the caller must stop because the note dialog was shown. It returns false
     * once the user has accepted the note, since the flag is stored only by the positive button.
     * Any other way of closing the dialog leaves the flag unset, so the note comes back next time.
     * The method returns true even if showing the dialog threw.
     */
    fun showMarketAdNote(marketPlaceFeed: MarketPlaceFeed?): Boolean {
        val prefs = PrefsHelper.getInstance(activity, AppConstants.PREF_FILE_NAME)
        if (prefs!!.getBoolean("pref_kay_market_ad_note", false)) {
            return false
        }
        try {
            val listner = DialogInterface.OnClickListener { dialogInterface, i ->
                when (i) {
                    DialogInterface.BUTTON_NEGATIVE -> dialogInterface.dismiss()
                    DialogInterface.BUTTON_POSITIVE -> {
                        dialogInterface.dismiss()
                        val prefs = PrefsHelper.getInstance(activity, AppConstants.PREF_FILE_NAME)
                        prefs!!.putBoolean("pref_kay_market_ad_note", true)
                        contactSeller(marketPlaceFeed)
                    }
                    else -> {
                    }
                }
            }
            AppUtils.showAlertDialog(activity, getString(R.string.contact_seller_title), getString(R.string.market_note).replace("*", ""), getString(R.string.btn_ok), "", listner,false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Logs one analytics event with the action, card id, title, seller id and joined city names.
     * Null ids are logged as the text "null", through Kotlin's toString on nullable values.
     * Exceptions are swallowed, so analytics never stop the action that called this.
     */
    private fun logCardAction(actionType: String, marketPlaceFeed: MarketPlaceFeed?) {
        try {
            Analytics.getInstance(activity).logEvent(
                "market_feed_card_action",
                "actionType", actionType,
                "cardId", marketPlaceFeed?.marketPlaceId.toString(),
                "cardTitle", marketPlaceFeed?.marketPlaceData?.title,
                "sellerID", marketPlaceFeed?.marketPlaceData?.sellerId.toString(),
                "locations", joinCityNames(marketPlaceFeed?.marketPlaceData?.cities)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun joinCityNames(list: List<City>?): String {
        var cityStr = ""
        if (list == null) return cityStr
        // Names are joined with commas and no leading separator, for example "A,B"; a null list
        // gives "".
        for (i in list.indices) {
            cityStr += if (cityStr.isBlank()) list[i].cityName.toString() else "," + list[i].cityName.toString()
        }
        return cityStr
    }

    /**
     * Adapter callback for a tap on a brand inside the brands card; it opens that brand's details.
     */
    override fun onBrandClicked(brand: MarketBrandDataModel?) {
        val intent = Intent(activity, MarketBrandDetailsActivityKt::class.java)
        intent.putExtra("market_place_brand_id", brand?.marketplaceBrandId)
        startActivity(intent)
        AppUtils.animateActivityTransition(activity, true)
    }

    /**
     * The adapter reports row views here, and they pass through the same checks as clicks.
     */
    override fun onFeedViewed(postId: String?, value: String, it: MarketPlaceFeed?) {
        trackFeedInteraction(postId, value, it)
    }

    /**
     * 102 is the code that shareCard requests with. The permission is checked again rather than
     * read from grantResults, and the card kept in centerCard is shared, which is the last card
     * chosen before the dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareFeedCard(centerCard)
            } else {
                activity?.let { FeatureUtils.showErrorToast(it, getString(R.string.permission_not_granted)) }
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * tvPostLocation gets the same text in both branches. tvChangeLocation shows the generic label
     * at 0 and the output of getLocationLabel otherwise. invalidateOptionsMenu asks the host to
     * rebuild its menu.
     */
    fun updateLocationLabels(filterCount: Int) {
        if (filterCount==0){
            view?.findViewById<TextView>(R.id.tvPostLocation)?.text = getString(R.string.today_ads_in,"")
            view?.findViewById<TextView>(R.id.tvChangeLocation)?.text = getString(R.string.location_in_square)
        }else{
            view?.findViewById<TextView>(R.id.tvPostLocation)?.text = getString(R.string.today_ads_in,"")
            view?.findViewById<TextView>(R.id.tvChangeLocation)?.text = getLocationLabel(filterCount)
        }

        activity?.invalidateOptionsMenu()
    }

// endregion

    // region Activity Lifecycle and Results
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_FILTER) {
            com.orhanobut.logger.Logger.d("onActivityResult", "player profile")
            // Reloads with clearItems true and keeps baseResponse, so the replace branch runs and
            // the brands are fetched anew.
            data?.let {
                applyFilterResult(it)
                loadFeed(null, null, true)
            }
            return
        }
        if (requestCode == REQUEST_SELLER || requestCode == REQUEST_CREATE_AD) {
            // An ad saved as a draft opens the seller profile instead of reloading the feed.
            if (data != null && data.hasExtra("is_ad_draft") && data.extras?.getBoolean("is_ad_draft", false) == true) {
                openSellerProfile()
            } else {
                loadFeed(null, null, true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_market_place, container, false)
    }

    /**
     * loadCachedFeed runs before any loadFeed, so cachedFeedData is already set when the request
     * flag is computed. It shows the last saved first page at once. The labels come from
     * filterCount, a field that survives the view being recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupListeners()
        loadCachedFeed(0, false)
        updateLocationLabels(filterCount)
    }

    /**
     * Throttled refresh. Example: the first pull at t=0 loads; a pull at 5 s only stops the
     * spinner; a pull at 25 s loads again and starts a new window. An accepted pull sets
     * baseResponse to null, so loadFeed takes the first-load path and rebuilds the adapter and the
     * saved copy. While a load runs, or when offline, the spinner just stops.
     */
    override fun onRefresh() {
        if (AppUtils.isNetworkAvailable(activity)) {
            if (!isLoading) {
              if(lastSwipeRefreshTime>0 && System.currentTimeMillis() - lastSwipeRefreshTime >= 20000){
                  lastSwipeRefreshTime=System.currentTimeMillis()
                  baseResponse=null
                  loadFeed(null, null, true)
                } else {
                  if (lastSwipeRefreshTime==0L){
                      lastSwipeRefreshTime=System.currentTimeMillis()
                      baseResponse=null
                      loadFeed(null, null, true)
                  } else {
                      requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
                  }
                }
            } else {
                requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
            }
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
            activity?.let { FeatureUtils.showErrorToast(it, getString(R.string.alert_no_internet_found)) }
        }
    }

    /**
     * Pages only when no load is running, the last one finished and the response reports a next
     * page. It passes nextPage and the page datetime as the offset. Otherwise it marks the end
     * after 1.5 s, and only if loading has finished by then.
     */
    override fun onLoadMoreRequested() {
        com.orhanobut.logger.Logger.d("onLoadMoreRequested")
        if (!isLoading && isLoaded && baseResponse != null && baseResponse!!.hasPage() && baseResponse?.page!!.hasNextPage()) {
            loadFeed(baseResponse!!.page.nextPage, baseResponse!!.page.datetime, false)
        } else {
            Handler().postDelayed({ if (isLoaded) feedAdapter!!.loadMoreEnd(true) }, 1500)
        }
    }

    /**
     * Pending feed, stats, cities and brand calls are cancelled by tag when the fragment stops.
     * Like and bookmark calls are not in this list, so they run on.
     */
    override fun onStop() {
        ApiClient.cancelCall("getMarketPlaceFeed")
        ApiClient.cancelCall("set-market-place-feed-view-and-click")
        ApiClient.cancelCall("getMarketPlaceCitiesData")
        ApiClient.cancelCall("getMarketPlaceBrandData")
        super.onStop()
    }
    // endregion

    // region Feed Management
    private fun loadCachedFeed(type: Int, clearFeed: Boolean) {
        // Shows the saved first page without a network call. This adapter has no load-more
        // listener, and the first feed response replaces it. A parse error leaves the list empty.
        // The empty state shows only when clearFeed is true and nothing is saved, and
        // onViewCreated passes false.
        val prefsHelper = PrefsHelper.getInstance(activity, AppConstants.PREF_FILE_NAME)
        cachedFeedData = prefsHelper!!.getString("pref_market_feed_data")
        if (!AppUtils.isEmptyString(cachedFeedData)) {
            try {
                val feedResultList = ArrayList<MarketPlaceFeed>()
                val jsonArray = JSONArray(cachedFeedData)
                com.orhanobut.logger.Logger.d("old data $jsonArray")
                for (i in 0 until jsonArray.length()) {
                    val json = jsonArray.getJSONObject(i)
                    val feedClass = MarketPlaceFeed(json)
                    if (feedClass.itemType != 0) {
                        feedResultList.add(feedClass)
                    }
                }
                // The parsed items go only to this adapter, not to feed, so click handlers, which
                // read adapter data, work on the saved items until a response arrives.
                feedAdapter = MarketPlaceFeedAdapter(this@MarketPlaceFragment, feedResultList)
                val recyclerView: RecyclerView = requireView().findViewById(R.id.rvDashboard)
                recyclerView.setAdapter(feedAdapter)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            if (clearFeed) {
                showEmptyState(type, true)
            }
        }
    }

    /**
     * Entry point for the host; it does nothing when detached. It passes clearItems false, so with
     * an existing response the results go through addData, and with none the first-load branch
     * builds the list.
     */
    fun reloadFeed() {
        if (isAdded) {
            loadFeed(null, null, false)
            updateLocationLabels(filterCount)
        }
    }

    /**
     * Below Android 6 the storage permission is granted at install, so the card is shared at once.
     * From Android 6 on, a missing permission shows an explanation dialog whose OK requests it
     * with code 102, and the flow continues in onRequestPermissionsResult.
     */
    private fun shareCard(centerCard: View?) {
        if (centerCard == null) {
            return
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareFeedCard(centerCard)
        } else {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                shareFeedCard(centerCard)
            } else {
                AppUtils.showImageAlertDialog(activity
                    , R.drawable.files_graphic
                    , getString(R.string.permission_title)
                    , getString(R.string.file_permission_msg)
                    , getString(R.string.im_ok)
                    , getString(R.string.not_now)
                    , View.OnClickListener { view ->
                        if (view.id == R.id.btnAction) {
                            this@MarketPlaceFragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                        }
                    }
                , false)


            }
        }
    }

    /**
     * The message is share_market_place_post with the title, or an empty string, and the link,
     * followed by share_via_app. The owner's share goes straight to AppUtils.shareImage. Others
     * get the share sheet with the captured bitmap and the text, and a failed capture shares
     * nothing. commitAllowingStateLoss lets the sheet open even after the state was saved, and
     * then it is not kept across a restore.
     */
    private fun shareFeedCard(centerCard: View?) {
        if (centerCard == null) {
            return
        }
        val shareStatus: String = if (AppUtils.isEmptyString(shareTitle)) {
            getString(R.string.share_market_place_post, "", shareUrl) + " " + getString(R.string.share_via_app)
        } else {
            getString(R.string.share_market_place_post, shareTitle, shareUrl) + " " + getString(R.string.share_via_app)
        }
        if (shareAsImage) {
            AppUtils.shareImage(activity, captureViewBitmap(centerCard), shareStatus)
        } else {
            val shareContentName = getString(R.string.market_place)
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(captureViewBitmap(centerCard) ?: return)
            val args = Bundle()
            args.putString("extra_share_type", "image/*")
            args.putString("dialog_title", "Share via")
            args.putString("extra_share_text", shareStatus)
            args.putBoolean("extra_is_share", true)
            args.putString("extra_share_content_type", "NewsFeed share")
            args.putString("extra_share_content_name", shareContentName)
            shareBottomSheetFragment.arguments = args
            if (isAdded) {
                val ft = childFragmentManager.beginTransaction()
                ft.add(shareBottomSheetFragment, shareBottomSheetFragment.tag)
                ft.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Builds the share image: the logo centred at the top, the card under it, and an 80 px strip
     * with the link text. Example: a 200 px logo and a 600 px card put the logo at y 10, the card
     * at 220 and the strip at 830. A card with width or height 0 makes createBitmap throw, which
     * is caught here, and null is returned.
     */
    private fun captureViewBitmap(centerCard: View): Bitmap? {
        try {
            val bmOverlay = Bitmap.createBitmap(centerCard.width, centerCard.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmOverlay)
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            centerCard.draw(canvas)
            val bmOverlayLink = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasLink = Canvas(bmOverlayLink)
            val typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
            val paint = Paint()
            paint.color = ContextCompat.getColor(activity!!, R.color.black_text)
            paint.textAlign = Paint.Align.CENTER
            paint.typeface = typeface
            paint.textSize = 40f
            // Draws 40 px text centred horizontally, with its baseline at 30 px inside the strip.
            canvasLink.drawText(getString(R.string.website_link), (canvasLink.width / 2).toFloat(), 30f, paint)
            // The height adds up the card, the logo and the strip, and the width is the card's.
            val bmOverlayFinal = Bitmap.createBitmap(bmOverlay.width, bmOverlay.height + bitmap.height + bmOverlayLink.height, Bitmap.Config.ARGB_8888)
            val canvasFinal = Canvas(bmOverlayFinal)
            canvasFinal.drawColor(ContextCompat.getColor(activity!!, R.color.white))
            canvasFinal.drawBitmap(bitmap, (bmOverlay.width / 2 - bitmap.width / 2).toFloat(), 10f, null)
            canvasFinal.drawBitmap(bmOverlay, 0f, (bitmap.height + 20).toFloat(), null)
            canvasFinal.drawBitmap(bmOverlayLink, 0f, (bitmap.height + bmOverlay.height + 30).toFloat(), null)
            return bmOverlayFinal
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Collects the ids of post-type items in adapter order and sets selectedPosition to the tapped
     * item's index among them. Example: [brands card, post 11, start-selling, post 22, post 33]
     * with position 3 gives [11, 22, 33] and selectedPosition 1. A position that is not a post
     * leaves selectedPosition unchanged.
     */
    private fun collectMarketPlaceIds(position: Int): ArrayList<Int> {
        val marketPlaceIds = ArrayList<Int>()
        val feedsAdapter = feedAdapter ?: return marketPlaceIds
        for (i in 0 until feedsAdapter.data.size) {
            if ((feedsAdapter.data[i] as MarketPlaceFeed).itemType == MarketPlaceFeed.CREATOR.TYPE_POST) {
                val marketPlaceId = (feedsAdapter.data[i] as MarketPlaceFeed).marketPlaceId
                if (position == i) selectedPosition = marketPlaceIds.size
                marketPlaceIds.add(marketPlaceId)
            }
        }
        return marketPlaceIds
    }
    // endregion

    // region Utility Methods
    fun showEmptyStateOnStart() {
        // Runs after the first load. The post-options guide comes first; once it has been seen,
        // the location guide follows unless it has also been seen. The 100 ms delay lets the
        // layout settle, and a fragment without a view by then passes null to the guide.
        val prefsHelper = PrefsHelper.getInstance(activity, AppConstants.PREF_FILE_NAME)
        if (prefsHelper!!.getBoolean("pref_kay_ad_options_help", false)) {
            showLocationHelpIfNeeded()
        } else {
            try {
                Handler().postDelayed({ showPostOptionsGuide(view?.findViewById<LinearLayout>(R.id.layPostOptions)) }, 100)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unchecks every item, sets the count to 0, clears the location and category ids and reloads
     * from the first page. serviceIds and productIds keep their values until the next filter
     * result rebuilds them, as only applyFilterResult reads them.
     */
    fun resetFilters() {
        for (index in 0 until locations.size) {
            val listModel = locations[index]
            listModel.isCheck = false
        }
        for (index in 0 until listSkill.size) {
            val listModel = listSkill[index]
            listModel.isCheck = false
        }
        for (index in 0 until listProduct.size) {
            val listModel = listProduct[index]
            listModel.isCheck = false
        }
        filterCount = 0
        updateLocationLabels(filterCount)
        locationIds = null
        categoryIds = null
        loadFeed(null, null, true)
    }

    /**
     * Returns at once when the location guide has been seen; otherwise it shows the guide after
     * 100 ms.
     */
    fun showLocationHelpIfNeeded() {
        val prefsHelper = PrefsHelper.getInstance(activity, AppConstants.PREF_FILE_NAME)
        if (prefsHelper!!.getBoolean("pref_kay_ad_locations_help", false)) {
            return
        }
        try {
            Handler().postDelayed({ showLocationGuide(view?.findViewById<LinearLayout>(R.id.viewLocation)) }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Jumps to the top and refreshes under the same 20-second rule as onRefresh, showing the
     * spinner only when a load actually starts. isScrolling is set first, so rows passed during
     * the jump send no view stats. post queues the check on the UI thread after the work already
     * pending there.
     */
    fun scrollToTopAndRefresh() {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.rvDashboard)
        if (recyclerView != null && isAdded) {
            isScrolling = true
            recyclerView.scrollToPosition(0)
            val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
            swipeRefreshLayout.post(Runnable {
                if (!isLoading) {
                    if(lastSwipeRefreshTime>0 && System.currentTimeMillis() - lastSwipeRefreshTime >= 20000){
                        requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
                        lastSwipeRefreshTime=System.currentTimeMillis()
                        baseResponse=null
                        loadFeed(null, null, true)
                    } else {
                        if (lastSwipeRefreshTime==0L){
                            requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = true
                            lastSwipeRefreshTime=System.currentTimeMillis()
                            baseResponse=null
                            loadFeed(null, null, true)
                        }
                    }
                }
            })
        }
    }

    /**
     * With firstPage false, the list and header show and the empty view hides. With true, the list
     * and header hide and the empty view shows with its button. Code 1998 hides the image and sets
     * the go_to_my_match label and the market_server_down_msg detail. Other codes show the image
     * and a reset_filter label when filters are active, or a post label otherwise. The btnAction
     * click handler reads this label.
     */
    private fun showEmptyState(code: Int, firstPage: Boolean) {
        if (!firstPage) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.layHeader).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.layHeader).visibility = View.GONE
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
            requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnAction).visibility = View.VISIBLE
            if (code == 1998) {
                requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.GONE
                requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnAction).text = getString(R.string.go_to_my_match)
                requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvDetail).text = getString(R.string.market_server_down_msg)
            } else {
                requireView().findViewById<ImageView>(R.id.ivImage).visibility = View.VISIBLE
                if (filterCount > 0){
                    requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnAction).text =getString(R.string.reset_filter)
                }else{
                    requireView().findViewById<com.norvirex.android.view.Button>(R.id.btnAction).text =getString(R.string.post)
                }

            }
        }
    }



    /**
     * Builds the label from the first location id: the name is looked up in the database first,
     * then in the locations list. Example: locationIds "12,40" with locationCount 3 gives "<name
     * of 12> + 2 more". locationCount is filterCount, which also counts service and product
     * choices. The ids must be numeric, since toInt throws otherwise.
     */
    private fun getLocationLabel(locationCount: Int): String {
        val items: List<String>? = if (locationIds != null) locationIds?.split(",") else null
        var cityName = ""
        if ((items?.size ?: 0) > 0) {
            cityName = NorviRex.getApp().getDatabase().getCityNameFromId(items!![0].toInt())
            if (cityName.isEmpty()) {
                for (index in locations.indices) {
                    val cityId = locations[index].id
                    // Ids are compared as numbers, and the last match in the list wins.
                    if (cityId!!.toInt() == items[0].toInt()) {
                        cityName = locations[index].name!!
                    }
                }
            }
        }
        // Fall back to the generic location label when no city name could be resolved.
        if (cityName.isBlank()) {
            return getString(R.string.location_in_square) + " + " + locationCount + " more"
        }
        // Show the first selected location's name with a count of the remaining ones.
        return cityName + if (locationCount > 1) " + " + (locationCount - 1) + " more" else ""
    }
    // endregion

}
