/*
 * Shows a paged feed of "looking for" posts in a swipe-to-refresh list, with city, type and
 * ball-type filters, a stored copy of the last first page, and one-time guided tips. After setup,
 * onViewCreated shows the stored feed. Each network load goes through fetchLookingFor. That method
 * either builds a new adapter, when lastResponse is null, or replaces or appends rows on the
 * existing one. The three filter option lists are fetched once by fetchCities and edited in the
 * filter screen. They are then joined into comma-separated id strings for the request, and
 * filterCount drives the header text and the host's badge. onRefresh and refreshIfStale share
 * lastRefreshTime, which limits full reloads to one every 20 seconds.
 */
package app.lookingfor2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.util.AppConstants
import app.main.common.util.PreferenceUtil
import app.util.Utils
import app.util.showError
import app.util.showMessage
import app.core.lib.view.ScrollListener
import app.search.Analytics
import app.core.main.api.ApiCallManager
import app.api.service.ApiCallback
import com.orhanobut.logger.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.lookingfor.LookingForFilterActivity
import com.norvirex.norvirex.lookingfor.LookingForPostActivity
import com.norvirex.norvirex.lookingfor.MyLookingForPostListActivityKt
import com.norvirex.norvirex.lookingfor.RelevantLookingForPostListActivityKt
import com.norvirex.norvirex.lookingfor.adapter.LookingForAdapter
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.norvirex.norvirex.lookingfor.model.LookingPostAddPopUp
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.newsfeed.NewsFeedActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_looking_for.*
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the list's pull-to-refresh listener (onRefresh) and its load-more listener
 * (onLoadMoreRequested). It also acts as the adapter's profile listener for share and profile
 * taps. The last two are attached only when fetchLookingFor builds the adapter for a first page,
 * not when loadFeedCache builds one.
 */
class LookingForFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    BaseQuickAdapter.RequestLoadMoreListener, LookingForAdapter.ProfileListener {

    // region Constants
    companion object {
        /**
         * Request code for the filter screen; its result is read by applyFilterResult in
         * onActivityResult.
         */
        const val REQUEST_FILTER = 501
        /**
         * Request code shared by the my-posts list and the new-post screen, so both results reach
         * the same branch of onActivityResult.
         */
        val REQUEST_POST = 502
    }
    // endregion

    // region Properties
    private var adapter: LookingForAdapter? = null
    
    /**
     * Posts of the live feed. Its size decides whether a failed page load is ignored and whether
     * the empty state is shown after a successful one.
     */
    private var lookingForPosts = ArrayList<LookingFor>()
    /**
     * Option lists for the three filters, with isCheck marking each selected option. They stay
     * empty until fetchCities fills them, and onChangeLocation treats an empty city list as "not
     * fetched yet". A filter result replaces them with the lists the filter screen returns.
     */
    private var cityOptions = ArrayList<FilterModel>()
    private var typeOptions = ArrayList<FilterModel>()
    private var ballTypeOptions = ArrayList<FilterModel>()
    
    /**
     * Comma-joined ids of the checked options, or null when none are checked, passed as they are
     * to the feed request. setupRecyclerView seeds cityFilter with the default city, and
     * clearFilters nulls all three.
     */
    private var cityFilter: String? = null
    private var typeFilter: String? = null
    private var ballTypeFilter: String? = null
    /**
     * Number of checked options across all three lists. joinCheckedIds raises it by one per
     * checked option, so callers reset it to 0 before re-joining. It starts at 1 after setup
     * because the default city counts as a filter.
     */
    var filterCount = 0
    /**
     * isLoading is true while a feed request is in flight, which blocks refreshes and load-more.
     * isLoaded becomes true once that request has answered, with success or failure.
     */
    private var isLoading = false
    private var isLoaded = false
    /**
     * Stays -1 until setupRecyclerView picks the default city. Later it is compared with city
     * option ids and with cityFilter.
     */
    private var cityId = -1

    /**
     * Null means the next feed response is handled as a first page, rebuilding the adapter and
     * storing the raw rows. Otherwise it holds the paging data that onLoadMoreRequested reads.
     * Refreshes set it back to null.
     */
    private var lastResponse: BaseResponse? = null

    /**
     * Number of posts asked for in each feed request.
     */
    private val mPageSize = 20
    /**
     * The single tip overlay on screen; each show method dismisses the previous one before making
     * a new one.
     */
    private var guideBuilder: ShowcaseView? = null

    /**
     * Raw JSON of the stored first page, read by loadFeedCache. The feed request's last argument
     * tells the server whether it is empty.
     */
    private var feedCache = ""
    /**
     * The two halves of the header line; only postLocation is made clickable by showPostLocation.
     */
    private var postTitle = ""
    private var postLocation = ""
    /**
     * Time of the last full reload in milliseconds. It is 0 until the first one, and onRefresh and
     * refreshIfStale both read and update it.
     */
    private var lastRefreshTime: Long = 0
    // endregion

    // region Lifecycle Methods
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_looking_for, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Setup must come first: it sets cityFilter and filterCount, which refreshHeader reads.
        // Stored posts are shown at once; the network load is started by the host through
        // loadData.
        setupRecyclerView()
        setupListeners()
        loadFeedCache(0, false)
        refreshHeader(filterCount)
    }
    
    /**
     * Only RESULT_OK results are handled; a cancelled filter or post screen leaves the feed as it
     * is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_FILTER -> {
                    Logger.i("onActivityResultplayer profile")
                    if (data != null) {
                        applyFilterResult(data)
                        // isFilterLocation true replaces the rows instead of appending them.
                        // hasLookingForPost true makes a failure show the empty state rather than
                        // the stored feed.
                        fetchLookingFor(null, null, true, true)
                    }
                }
                REQUEST_POST -> {
                    data?.let {
                        if (it.hasExtra("extra_post_type")) {
                            // Post types map to host screens: 1 is the tournament profile, and 2
                            // to 5 are passed on to the team profile. These numbers match the
                            // ground, umpire, scorer and commentator cases in openPostTypeScreen.
                            // Any other value does nothing.
                            when (val postType = it.getIntExtra("extra_post_type", 0)) {
                                1 -> (activity as NewsFeedActivity).myTournamentProfile()
                                2, 3, 4, 5 -> (activity as NewsFeedActivity).myTeamProfile(postType)
                            }
                        } else {
                            // A new post returns a popup payload that handlePostAdded shows.
                            // Without one, the feed is only reloaded if the 20-second limit
                            // allows.
                            val postAddResponse = it.getParcelableExtra<LookingPostAddPopUp>("extra_post_add_response")
                            if (postAddResponse != null) {
                                handlePostAdded(postAddResponse)
                            } else {
                                refreshIfStale()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Request 102 checks the current storage-write permission state instead of grantResults,
        // and shows an error when it is not granted. Both branches still pass the result on to
        // super.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
                activity?.showError(getString(R.string.permission_not_granted))
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
    // endregion

    // region UI Setup
    fun setupRecyclerView() {
        rvDashboard.layoutManager = LinearLayoutManager(
            activity,
            LinearLayoutManager.VERTICAL,
            false
        )
        // Adds 6 dp of padding on the left and right and 4 dp at the bottom, converted to pixels
        // for the device.
        rvDashboard.setPadding(
            Utils.dpToPx(activity, 6), 0,
            Utils.dpToPx(activity, 6), Utils.dpToPx(activity, 4)
        )
        // Row change animations are turned off; fetchLookingFor clears the animator again after
        // each adapter update.
        rvDashboard.itemAnimator = null
        
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mSwipeRefreshLayout.setColorSchemeResources(
            R.color.colorPrimary, R.color.green_background_color,
            R.color.orange_dark, R.color.blue
        )
        mSwipeRefreshLayout.visibility = View.VISIBLE
        
        if (!NorviRex.getApp().isUserLoggedOut) {
            NorviRex.getApp().currentUser
            tvWhatLookingFor.text = getString(R.string.what_are_you_looking_for)
        } else {
            tvWhatLookingFor.text = getString(R.string.what_are_you_looking_for)
        }
        
        // On first setup cityId is -1, so a logged-in user's own city is used and a guest gets the
        // city saved in preferences. On any later setup the saved preference city is used.
        cityId = if (this.cityId != -1) {
            PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.getInteger("pref_city_id")
        } else {
            if (!NorviRex.getApp().isUserLoggedOut) {
                NorviRex.getApp().currentUser!!.cityId
            } else {
                PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.getInteger("pref_city_id")
            }
        }
        // The default city becomes the first active filter. With filterCount 1, buildLocationText
        // shows just the city name, without a "+ n more" suffix.
        cityFilter = cityId.toString()
        filterCount = 1
    }

    fun setupListeners() {
        // Only child-view clicks are handled. i indexes the adapter's current data, so the adapter
        // must exist.
        rvDashboard.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {}
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                if (getAdapter() == null) return
                
                val paymentDetail = getAdapter()?.data?.get(i)

                // Posts flagged as disabled ignore every child click.
                if (paymentDetail!!.disabled!!) return

                when (view!!.id) {
                    com.norvirex.bermudaCricket.R.id.imgPlayer -> {
                        Utils.openPlayerProfile(activity as AppCompatActivity, paymentDetail.userId!!, null, null)
                    }
                    com.norvirex.bermudaCricket.R.id.ivShare -> {
                        Utils.shareDialogForFeed(
                            activity,
                            null,
                            "text/plain",
                            "Share via",
                            getString(
                                R.string.share_text_looking_post,
                                paymentDetail.title,
                                "https://lookingfor.example/looking-for"
                            ) + " " + getString(R.string.share_via_app),
                            true,
                            paymentDetail.imageUrl,
                            paymentDetail.userName
                        )
                    }
                    // Guests are sent to login. A tap on the user's own post opens the matching
                    // post-type screen. A tap on someone else's post opens the detail dialog when
                    // the post has a description, and otherwise contacts the poster directly.
                    R.id.foregroundView -> {
                        if (NorviRex.getApp().isUserLoggedOut) {
                            Utils.callLoginSignUpUI(activity)
                            return
                        }
                        
                        if (paymentDetail.userId!! == NorviRex.getApp().currentUser.userId) {
                            openPostTypeScreen(paymentDetail)
                        } else if (paymentDetail.userId!! != NorviRex.getApp().currentUser.userId) {
                            if (!Utils.isEmptyString(paymentDetail.description)) {
                                val detailDialog = LookingForDetailDialog.create()
                                val bundle = Bundle()
                                // The dialog reads the tapped post from the "extra_looking_data"
                                // argument.
                                bundle.putParcelable("extra_looking_data", paymentDetail)
                                detailDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                                detailDialog.arguments = bundle
                                detailDialog.isCancelable = true
                                detailDialog.show(childFragmentManager, "fragment_alert")
                            } else {
                                handleLookingForClick(paymentDetail)
                            }
                        }
                    }
                }
            }
        })
        
        // onHide calls animateCardHeaderIn, which shrinks the header's margins and corner radius
        // to 0. onShow calls animateCardHeaderOut, which grows the side and top margins and the
        // radius back to 12 dp.
        rvDashboard.addOnScrollListener(object : ScrollListener() {
            override fun onHide() {
                animateCardHeaderIn()
            }

            override fun onShow() {
                animateCardHeaderOut()
            }
        })
        
        // Guests are sent to login. A logged-in user opens their post list under REQUEST_POST, and
        // its result comes back to onActivityResult.
        imgPlayer.setOnClickListener {
            if (NorviRex.getApp().isUserLoggedOut) {
                Utils.callLoginSignUpUI(activity)
            } else {
                val i = Intent(activity, MyLookingForPostListActivityKt::class.java)
                startActivityForResult(i, REQUEST_POST)
                Utils.activityChangeAnimationSlide(activity, true)
                
                // Analytics failures are caught and printed so they never stop the navigation
                // above.
                try {
                    Analytics.getInstance(activity!!).trackEventAnswer("looking_for_my_active_posts_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        
        // Uses a safe call, so no listener is set when this view is not found in the layout.
        tvChangeLocation?.setOnClickListener { onChangeLocation() }
        
        layPostOptions.setOnClickListener {
            if (NorviRex.getApp().isUserLoggedOut) {
                Utils.callLoginSignUpUI(activity)
            } else {
                val i = Intent(activity, LookingForPostActivity::class.java)
                startActivityForResult(i, REQUEST_POST)
                Utils.activityChangeAnimationSlide(activity, true)
                
                try {
                    Analytics.getInstance(activity!!).trackEventAnswer("looking_for_click")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        
        // The button's role follows the text showEmptyStateView gave it. The my-match text leads
        // to the host's match screen. Otherwise, any active filter makes it clear all filters, and
        // with no filter it clicks the new-post option.
        btnAction.setOnClickListener {
            if (btnAction.text.toString() == getString(R.string.go_to_my_match)) {
                (activity as NewsFeedActivity).goToLiveMatchOrMyMatch()
            } else if (filterCount > 0) {
                clearFilters()
            } else {
                layPostOptions.callOnClick()
            }
        }
        
        ivImage.setOnClickListener { clearFilters() }
    }
    // endregion

    // region Data Loading
    fun fetchLookingFor(createdAt: Long?, lastCreatedAt: Long?, isFilterLocation: Boolean, hasLookingForPost: Boolean) {
        // The full-screen spinner appears only when no page is loaded; later loads rely on the
        // pull or load-more indicators.
        if (lastResponse == null) {
            progressBar?.visibility = View.VISIBLE
        } else {
            progressBar?.visibility = View.GONE
        }
        isLoaded = false
        isLoading = true

        // The request sends the device id, language, the three joined filters, the paging markers
        // and mPageSize. Its last argument reports whether no stored feed was loaded.
        val call = NorviRex.apiClient.getLookingForFeed(
            Utils.udid(activity),
            NorviRex.getApp().language,
            cityFilter,
            typeFilter,
            ballTypeFilter,
            createdAt,
            lastCreatedAt,
            mPageSize,
            Utils.isEmptyString(feedCache)
        )
        
        ApiCallManager.enqueue("getLookingForFeed", call, object : ApiCallback {
            override fun onApiResponse(resp: ErrorResponse?, response: BaseResponse?) {
                // The response can arrive after the fragment is detached; touching views or
                // activity then would crash.
                if (!isAdded) return

                // On failure the request counts as finished, and load-more is ended so the adapter
                // stops asking for pages.
                if (resp != null) {
                    isLoaded = true
                    isLoading = false
                    progressBar?.visibility = View.GONE
                    if (getAdapter() != null) getAdapter()?.loadMoreEnd(true)

                    // A failed page append while posts are already shown returns here, leaving the
                    // list and the refresh indicator as they are.
                    if (getLookingForPosts().size > 0 && !isFilterLocation) return
                    
                    mSwipeRefreshLayout.isRefreshing = false
                    Logger.d("getLookingForFeed err " + resp.message + " code " + resp.code)
                    
                    // With only the default city filter and no server outage, start the post flow instead
                    if (createdAt == null && cityFilter != null) {
                        if (cityFilter!! == getCityId().toString() && typeFilter == null && ballTypeFilter == null
                            && resp.code != 1998) {
                            btnAction.callOnClick()
                            return
                        }
                    }
                    
                    // Filter and popup-type loads show the server message in the empty state.
                    // Other loads fall back to the stored feed, which shows the empty state only
                    // when nothing is stored.
                    if (hasLookingForPost) {
                        showEmptyStateView(true, resp.message, resp.code)
                    } else {
                        loadFeedCache(resp.code, true)
                    }
                    return
                } else {
                    val mPlayerTournaments = ArrayList<LookingFor>()
                    try {
                        // The response must carry a JSON array. A missing one throws inside the
                        // try and ends in the generic error branch below.
                        val apiRespnse = response!!.jsonArray
                        Logger.d("getLookingForFeed response " + apiRespnse.toString())

                        // The server time is handed to the host; the cast assumes the host is a
                        // NewsFeedActivity.
                        if (response.page != null) {
                            (activity as NewsFeedActivity).dateTime = response.page.serverdatetime
                        }

                        for (i in 0 until apiRespnse.length()) {
                            val jsonObject: JSONObject = apiRespnse.getJSONObject(i)
                            val lookingForFeedObject = LookingFor(jsonObject)
                            // Rows with item type 0 are dropped, here and in loadFeedCache alike.
                            if (lookingForFeedObject.getItemType() != 0) {
                                mPlayerTournaments.add(lookingForFeedObject)
                            }
                        }

                        // First page: the raw array is stored for loadFeedCache, and a new adapter
                        // replaces any adapter built from that stored copy. Only this path
                        // attaches the profile listener and the load-more listener.
                        if (lastResponse == null) {
                            getLookingForPosts().clear()

                            PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!
                                .putString("pref_looking_feed_data", apiRespnse.toString())

                            lastResponse = response
                            getLookingForPosts().addAll(mPlayerTournaments)

                            setAdapter(LookingForAdapter(R.layout.item_both_side_swipe, getLookingForPosts()))

                            getAdapter()!!.setHasStableIds(true)
                            getAdapter()!!.setEnableLoadMore(true)
                            getAdapter()?.setLookingForListener(this@LookingForFragment)
                            rvDashboard.adapter = getAdapter()
                            getAdapter()!!.setOnLoadMoreListener(this@LookingForFragment, rvDashboard)
                            // With no paging data in the first response, load-more is ended at
                            // once, so no further page is requested.
                            if (lastResponse != null && !lastResponse?.hasPage()!!) {
                                getAdapter()!!.loadMoreEnd(true)
                            }
                            rvDashboard.itemAnimator = null
                            // The swipe count and tips look for the first row's view. Relevant
                            // posts are fetched only for logged-in users with no type filter.
                            trackSwipeCount()
                            
                            scheduleMiniProfileTutorial()
                            if (!NorviRex.getApp().isUserLoggedOut && Utils.isEmptyString(typeFilter)) fetchRelevantPosts()
                        } else {
                            lastResponse = response
                            // Filter changes replace the adapter's rows, while plain page loads
                            // append them and complete the load-more request.
                            if (isFilterLocation) {
                                getAdapter()!!.data.clear()
                                getLookingForPosts().clear()
                                getLookingForPosts().addAll(mPlayerTournaments)
                                getAdapter()!!.setNewData(mPlayerTournaments)
                                getAdapter()!!.setEnableLoadMore(true)
                                // refreshIfStale scrolls to the top at once and posts its check,
                                // which runs after isLoading is cleared below. If the 20-second
                                // limit allows, it then starts a full first-page reload.
                                refreshIfStale()
                            } else {
                                getAdapter()!!.addData(mPlayerTournaments)
                                getAdapter()!!.loadMoreComplete()
                            }
                            if (lastResponse != null && lastResponse?.hasPage() == true) {
                                // A nextPage of 0 marks the last page, so load-more is ended.
                                if (lastResponse?.page?.nextPage == 0L) getAdapter()!!.loadMoreEnd(true)
                            }
                            rvDashboard.itemAnimator = null
                        }
                        
                        isLoaded = true
                        isLoading = false
                        progressBar.visibility = View.GONE
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        isLoaded = true
                        isLoading = false
                        progressBar.visibility = View.GONE
                        mSwipeRefreshLayout.isRefreshing = false
                        activity?.showError(getString(R.string.something_wrong))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        isLoaded = true
                        isLoading = false
                        progressBar.visibility = View.GONE
                        mSwipeRefreshLayout.isRefreshing = false
                        activity?.showError(getString(R.string.something_wrong))
                    }

                    // The empty state follows the post count even when parsing failed, so an empty
                    // list after an error shows the blank-state text.
                    if (getLookingForPosts().size != 0) {
                        showEmptyStateView(false, "", 0)
                    } else {
                        showEmptyStateView(true, getString(R.string.looking_for_blank_stat), 0)
                    }
                }
                mSwipeRefreshLayout.isRefreshing = false
            }
        })
    }

    /**
     * The stored first page, if any, is parsed into its own list and shown through a plain
     * adapter, which has no listeners and no load-more. With nothing stored and showEmptyState
     * true, the empty view appears with errorCode; for example, 1998 gives the my-match button.
     */
    private fun loadFeedCache(errorCode: Int, showEmptyState: Boolean) {
        feedCache = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!
            .getString("pref_looking_feed_data")
        if (!Utils.isEmptyString(feedCache)) {
            try {
                val mPlayerTournaments = ArrayList<LookingFor>()
                val apiRespnse = JSONArray(feedCache)
                Logger.d("old data $apiRespnse")
                for (i in 0 until apiRespnse.length()) {
                    val jsonObject: JSONObject = apiRespnse.getJSONObject(i)
                    val lookingForFeedObject = LookingFor(jsonObject)
                    if (lookingForFeedObject.getItemType() != 0) {
                        mPlayerTournaments.add(lookingForFeedObject)
                    }
                }

                adapter = LookingForAdapter(R.layout.item_both_side_swipe, mPlayerTournaments)
                rvDashboard.adapter = adapter

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if (showEmptyState) {
            showEmptyStateView(true, "", errorCode)
        }
    }

    /**
     * Pulls are ignored while offline or while a request runs. Otherwise a full reload happens
     * only on the first pull ever or 20 seconds or more after the last one. For example, with a
     * reload at 0 s, a pull at 15 s only stops the spinner, and a pull at 25 s reloads.
     */
    override fun onRefresh() {
        if (!Utils.isNetworkAvailable(activity)) {
            mSwipeRefreshLayout.isRefreshing = false
            activity?.showError(getString(R.string.alert_no_internet_found))
            return
        }
        
        if (isLoading) {
            mSwipeRefreshLayout.isRefreshing = false
        } else {
            // Reload at most once every 20 seconds
            if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) >= 20000) {
                lastRefreshTime = System.currentTimeMillis()
                lastResponse = null
                fetchLookingFor(null, null, true, false)
            } else if (lastRefreshTime == 0L) {
                lastRefreshTime = System.currentTimeMillis()
                lastResponse = null
                fetchLookingFor(null, null, true, false)
            } else {
                mSwipeRefreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * The next page is requested only when no request runs, the last one has answered, and the
     * paging data reports another page. nextPage is passed as createdAt and the page datetime as
     * lastCreatedAt.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        var bFetchData = true
        if (!isLoading && isLoaded && lastResponse != null && lastResponse?.hasPage()!!) {
            if (lastResponse?.page?.hasNextPage()!!) {
                bFetchData = false
                fetchLookingFor(
                    lastResponse?.page?.nextPage, lastResponse?.page?.datetime, false, false
                )
            }
        }

        // When no page request was started, load-more is ended 1.5 s later if the last request has
        // answered. That stops the footer from spinning when there is nothing to load.
        Handler().postDelayed({
            if (bFetchData && isLoaded) {
                getAdapter()!!.loadMoreEnd(true)
            }
        }, 1500)
    }

    /**
     * Does nothing while the fragment is not attached. With lastResponse null the response builds
     * the list from scratch; otherwise it is handled as a later page.
     */
    fun reloadFeed() {
        if (isAdded) {
            fetchLookingFor(null, null, false, false)
            refreshHeader(filterCount)
        }
    }
    // endregion

    // region Helper Methods
    fun handleLookingForClick(lookingForFeedObject: LookingFor?) {
        try {
            Analytics.getInstance(activity!!).trackEventAnswer("looking_for_card_action", "activity type", "CTA")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        if (lookingForFeedObject?.contactType!!.equals("call", ignoreCase = true)) {
            try {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + lookingForFeedObject.countryCode + lookingForFeedObject.mobile))
                // NEW_TASK is set on the dial intent. If no app can handle it, the catch below
                // shows a device-not-supported error.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                activity?.showError(getString(R.string.error_device_not_supported))
            }
        } else if (lookingForFeedObject.contactType!!.equals("whatsapp", ignoreCase = true)) {
            val message: String = if (NorviRex.getApp().isUserLoggedOut) {
                getString(R.string.market_contact_text_guest, lookingForFeedObject.userName)
            } else {
                getString(
                    R.string.market_contact_text,
                    lookingForFeedObject.userName,
                    NorviRex.getApp().currentUser?.name
                )
            }
            Utils.openWhatsApp(
                activity,
                getString(R.string.looking_for_contact_text),
                lookingForFeedObject.countryCode + lookingForFeedObject.mobile
            )
        } else if (lookingForFeedObject.contactType!!.equals("chat", ignoreCase = true)) {
            val senderId = lookingForFeedObject.userId
            if (senderId != null) {
                (activity as NewsFeedActivity).goToChat(
                    senderId.toInt(),
                    "looking", 0, getString(R.string.looking_for_contact_text)
                )
            }
        }
    }

    /**
     * Team, player and match posts open the relevant-posts list with the post's cities joined by
     * commas. Its ground id is the first ground, or "" when there is none. Tournament opens the
     * tournament profile; ground, umpire, scorer and commentator open the team profile with 2 to
     * 5. Any other type does nothing.
     */
    private fun openPostTypeScreen(lookingFor: LookingFor) {
        if (lookingFor.postType.equals("team", ignoreCase = true) ||
            lookingFor.postType.equals("player", ignoreCase = true) ||
            lookingFor.postType.equals("match", ignoreCase = true)) {
            val intent = Intent(activity, RelevantLookingForPostListActivityKt::class.java)
            intent.putExtra("city_id", joinCityIds(lookingFor.cityIds!!))
            if (lookingFor.groundIds!!.isEmpty()) {
                intent.putExtra("extra_ground_id", "")
            } else {
                intent.putExtra("extra_ground_id", lookingFor.groundIds!![0].toString())
            }
            intent.putExtra("extra_post_type", lookingFor.postType)
            startActivity(intent)
        } else if (lookingFor.postType.equals("tournament", ignoreCase = true)) {
            (activity as NewsFeedActivity).myTournamentProfile()
        } else if (lookingFor.postType.equals("ground", ignoreCase = true)) {
            (activity as NewsFeedActivity).myTeamProfile(2)
        } else if (lookingFor.postType.equals("umpire", ignoreCase = true)) {
            (activity as NewsFeedActivity).myTeamProfile(3)
        } else if (lookingFor.postType.equals("scorer", ignoreCase = true)) {
            (activity as NewsFeedActivity).myTeamProfile(4)
        } else if (lookingFor.postType.equals("commentator", ignoreCase = true)) {
            (activity as NewsFeedActivity).myTeamProfile(5)
        }
    }

    /**
     * Counts up to 5 first-page displays, and only when the first row already has a laid-out view.
     * For example, a stored count of 4 becomes 5, after which it is never raised again.
     */
    fun trackSwipeCount() {
        var count = PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
            .getInteger("pref_key_looking_card_swipe_count")
        Logger.d("count >>  $count")
        if (count < 5) {
            try {
                if (adapter != null && lookingForPosts.isNotEmpty() && rvDashboard != null && rvDashboard.layoutManager != null && rvDashboard.layoutManager!!.findViewByPosition(0) != null) {
                    count++
                    PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                        .putInteger("pref_key_looking_card_swipe_count", count)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Over 400 ms, all four margins and the corner radius fall from 12 dp to 0 as interpolatedTime
     * goes from 0 to 1. At the halfway point both are 6 dp. New layout params are set on every
     * frame.
     */
    private fun animateCardHeaderIn() {
        val margin = Utils.dpToPx(activity, 12)
        val animation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val animValue = 1.0 - interpolatedTime
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins((margin * animValue).toInt(), (margin * animValue).toInt(), (margin * animValue).toInt(), (margin * animValue).toInt())
                cardHeader.layoutParams = params
                cardHeader.radius = (Utils.convertDpToPixel(resources, 12f) * animValue).toFloat()
            }
        }
        animation.duration = 400
        cardHeader.startAnimation(animation)
    }

    /**
     * The reverse of animateCardHeaderIn, except that the bottom margin stays 0: the left, top and
     * right margins and the radius grow from 0 to 12 dp over 400 ms.
     */
    private fun animateCardHeaderOut() {
        val margin = Utils.dpToPx(activity, 12)
        val animation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins((margin * interpolatedTime).toInt(), (margin * interpolatedTime).toInt(), (margin * interpolatedTime).toInt(), 0)
                cardHeader.layoutParams = params
                cardHeader.radius = Utils.convertDpToPixel(resources, 12f) * interpolatedTime
            }
        }
        animation.duration = 400
        cardHeader.startAnimation(animation)
    }

    /**
     * The three extras must be present, or the non-null assertions throw. filterCount is reset to
     * 0 first because each joinCheckedIds call adds its checked options to it.
     */
    fun applyFilterResult(data: Intent) {
        filterCount = 0
        cityOptions = data.getParcelableArrayListExtra<FilterModel>("extra_location")!!
        typeOptions = data.getParcelableArrayListExtra<FilterModel>("cardType")!!
        ballTypeOptions = data.getParcelableArrayListExtra<FilterModel>("ball_type")!!
        cityFilter = joinCheckedIds(cityOptions, true)
        typeFilter = joinCheckedIds(typeOptions, false)
        ballTypeFilter = joinCheckedIds(ballTypeOptions, true)
        if (filterCount > 0) {
            refreshHeader(filterCount)
        } else {
            refreshHeader(0)
        }
    }

    /**
     * Joins the ids of the checked options in list order and adds one to filterCount per checked
     * option. For example, checked ids 3 and 7 give "3,7" and raise the count by 2. An empty or
     * null list, or one with nothing checked, gives null.
     */
    fun joinCheckedIds(filterOptions: ArrayList<FilterModel>?, isForCity: Boolean): String? {
        var checkedIds: String? = null
        if (filterOptions != null && filterOptions.size > 0) {
            for (i in filterOptions.indices) {
                val filterModel = filterOptions[i]
                if (filterModel.isCheck) {
                    filterCount++
                    checkedIds = if (Utils.isEmptyString(checkedIds)) filterModel.id else checkedIds + "," + filterModel.id
                }
            }
        }
        return checkedIds
    }

    /**
     * Joins the ids with commas: [4, 9] gives "4,9", and an empty list gives "".
     */
    private fun joinCityIds(list: List<Int>): String {
        var txt = ""
        for (i in list.indices) {
            txt = if (i == 0) list[i].toString() else "$txt,${list[i]}"
        }
        return txt
    }

    /**
     * A relevant post (relevant == 1) gets a dialog. Its negative button schedules the my-posts
     * tip; its positive button stores a help flag and opens the screen for the post type, using
     * the same mapping as openPostTypeScreen. Both then reload if the 20-second limit allows. Any
     * other post shows its title as a message and reloads the same way. cityIds must not be null.
     */
    fun handlePostAdded(lookingPostAddPopUp: LookingPostAddPopUp) {
        Logger.d(lookingPostAddPopUp.cityIds)
        Logger.d("isRelevant " + lookingPostAddPopUp.cityIds!!.size)
        if (lookingPostAddPopUp.relevant != null && lookingPostAddPopUp.relevant?.toInt() == 1) {
            val onClickListener = View.OnClickListener { view: View ->
                when (view.id) {
                    com.norvirex.bermudaCricket.R.id.btnNegative -> {
                        scheduleMyPostTutorial()
                        refreshIfStale()
                    }
                    com.norvirex.bermudaCricket.R.id.btnPositive -> {
                        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!
                            .putBoolean("pref_kay_looking_my_post_enable_help", true)
                        if (lookingPostAddPopUp.postType.equals("team", ignoreCase = true) ||
                            lookingPostAddPopUp.postType.equals("player", ignoreCase = true) ||
                            lookingPostAddPopUp.postType.equals("match", ignoreCase = true)) {
                            val intent = Intent(activity, RelevantLookingForPostListActivityKt::class.java)
                            intent.putExtra(
                                "city_id",
                                joinCityIds(lookingPostAddPopUp.cityIds!!)
                            )
                            if (lookingPostAddPopUp.groundIds!!.isEmpty()) {
                                intent.putExtra("extra_ground_id", "")
                            } else {
                                intent.putExtra("extra_ground_id", lookingPostAddPopUp.groundIds!![0].toString())
                            }
                            intent.putExtra("extra_post_type", lookingPostAddPopUp.postType)
                            startActivity(intent)
                        } else if (lookingPostAddPopUp.postType.equals("tournament", ignoreCase = true)) {
                            (activity as NewsFeedActivity).myTournamentProfile()
                        } else if (lookingPostAddPopUp.postType.equals("ground", ignoreCase = true)) {
                            (activity as NewsFeedActivity).myTeamProfile(2)
                        } else if (lookingPostAddPopUp.postType.equals("umpire", ignoreCase = true)) {
                            (activity as NewsFeedActivity).myTeamProfile(3)
                        } else if (lookingPostAddPopUp.postType.equals("scorer", ignoreCase = true)) {
                            (activity as NewsFeedActivity).myTeamProfile(4)
                        } else if (lookingPostAddPopUp.postType.equals("commentator", ignoreCase = true)) {
                            (activity as NewsFeedActivity).myTeamProfile(5)
                        }
                        refreshIfStale()
                    }
                }
            }
            Utils.showPostAddedDialog(
                activity,
                R.drawable.modal_graphic,
                "",
                lookingPostAddPopUp.title,
                lookingPostAddPopUp.message,
                lookingPostAddPopUp.buttonText,
                onClickListener
            )
        } else {
            val message = lookingPostAddPopUp.title
            if (message != null) {
                activity?.showMessage(
                    "",
                    message
                )
            }
            refreshIfStale()
        }
    }

    /**
     * Offers to filter the feed by the popup's post type. The positive button fetches the option
     * lists first when the city list is empty; the negative button opens the host's profile.
     * Setting the preference afterwards makes later relevant-post responses open the profile
     * instead of this dialog.
     */
    private fun showRelevantPostDialog(lookingPostAddPopUp: LookingPostAddPopUp) {
        Logger.d(lookingPostAddPopUp.cityIds)
        Logger.d("isRelevant " + lookingPostAddPopUp.cityIds!!.size)
        if (lookingPostAddPopUp.relevant != null && lookingPostAddPopUp.relevant?.toInt() == 1) {
            val onClickListener = View.OnClickListener { view: View ->
                when (view.id) {
                    com.norvirex.bermudaCricket.R.id.btnNegative -> {
                        if (activity != null && activity is NewsFeedActivity) {
                            (activity as NewsFeedActivity).myProfile()
                        }
                    }
                    com.norvirex.bermudaCricket.R.id.btnPositive -> {
                        if (getCities().size == 0) {
                            fetchCities(false, lookingPostAddPopUp)
                        } else {
                            applyPostTypeFromPopup(lookingPostAddPopUp)
                        }
                    }
                }
            }
            Utils.showLookingForPopup(
                activity,
                lookingPostAddPopUp.image,
                true,
                lookingPostAddPopUp.subTitle,
                getString(R.string.hi_name, NorviRex.getApp().currentUser.name),
                lookingPostAddPopUp.title,
                lookingPostAddPopUp.message,
                lookingPostAddPopUp.buttonText,
                onClickListener
            )
            PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)
                .putBoolean("pref_get_my_relavent_post", true)
        }
    }

    /**
     * The header reads "title location", and only the location word is linked, so tapping it opens
     * the filter flow through onChangeLocation.
     */
    fun showPostLocation() {
        val word = arrayOf(postLocation)
        val spam = arrayOfNulls<ClickableSpan>(1)
        spam[0] = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onChangeLocation()
            }
        }
        tvPostLocation.text = "$postTitle $postLocation"

        Utils.makeLinks(tvPostLocation, word, spam)
    }

    /**
     * Unchecks every option and nulls all three filters, including the default city. It resets the
     * count and header, then reloads with rows replaced. lastResponse is kept, so after a first
     * page the response takes the replace path.
     */
    fun clearFilters() {
        for (i in cityOptions.indices) {
            cityOptions[i].isCheck = false
        }
        for (i in typeOptions.indices) {
            typeOptions[i].isCheck = false
        }
        for (i in ballTypeOptions.indices) {
            ballTypeOptions[i].isCheck = false
        }
        filterCount = 0
        refreshHeader(0)
        cityFilter = null
        typeFilter = null
        ballTypeFilter = null
        fetchLookingFor(null, null, true, false)
    }

    /**
     * Skipped once both the relevant-post flag and the filter-help flag are set. Failures are only
     * logged.
     */
    private fun fetchRelevantPosts() {
        if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getBoolean("pref_get_my_relavent_post", false)
            && PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getBoolean("pref_key_looking_filter_help", false)) {
            return
        }
        val call = NorviRex.apiClient.getMyRelavantPostData(
            Utils.udid(activity),
            NorviRex.getApp().currentUser!!.accessToken
        )
        ApiCallManager.enqueue("getMyRelaventPostData", call, object : ApiCallback {
            override fun onApiResponse(resp: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                
                if (resp != null) {
                    Logger.d("err $resp")
                    return
                }

                try {
                    val jsonObject = response!!.jsonObject
                    Logger.d("getMyRelaventPostData onApiResponse: $jsonObject")
                    if (jsonObject != null) {
                        // The response object is mapped by Gson onto the popup model. Once the
                        // relevant-post flag is set, the host profile opens instead of a dialog.
                        val lookingFilterPopUp = Gson().fromJson(jsonObject.toString(), LookingPostAddPopUp::class.java)
                        if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF).getBoolean("pref_get_my_relavent_post", false)) {
                            if (activity != null && activity is NewsFeedActivity) {
                                (activity as NewsFeedActivity).myProfile()
                            }
                        } else if (lookingFilterPopUp != null) {
                            showRelevantPostDialog(lookingFilterPopUp)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Fetches the city, type and ball-type options with a progress dialog. Then it either opens
     * the filter screen or applies a popup's type. New options are appended, not replaced, so
     * callers fetch only while the city list is empty.
     */
    fun fetchCities(isGotoFilter: Boolean, lookingPostAddPopUp: LookingPostAddPopUp?) {
        val pd = Utils.showProgress(activity, true)
        val call = NorviRex.apiClient.getLookingForCities(
            Utils.udid(activity),
            if (NorviRex.getApp().isUserLoggedOut) null else NorviRex.getApp().currentUser!!.accessToken
        )

        ApiCallManager.enqueue("getLookingForCitiesData", call, object : ApiCallback {
            override fun onApiResponse(resp: ErrorResponse?, response: BaseResponse?) {
                // The progress dialog is dismissed before the attached check, so it closes even
                // when the fragment has gone.
                Utils.dismissProgressDialog(pd)
                if (!isAdded) return
                
                if (resp != null) {
                    Logger.d("err $resp")
                    activity?.showError(resp.message)
                    return
                }
                try {
                    val jsonObject = response!!.jsonObject
                    Logger.d("getLookingForCitiesData onApiResponse: $jsonObject")
                    if (jsonObject != null) {
                        val jsonArrayCity = jsonObject.optJSONArray("city")
                        val jsonArrayType = jsonObject.optJSONArray("type")
                        val jsonArrayBallType = jsonObject.optJSONArray("ball_type")
                        if (jsonArrayCity != null && jsonArrayCity.length() > 0) {
                            for (i in 0 until jsonArrayCity.length()) {
                                val loc = FilterModel()
                                try {
                                    loc.id = jsonArrayCity.getJSONObject(i).optString("city_id")
                                    loc.name = jsonArrayCity.getJSONObject(i).optString("city_name")
                                    // A city starts checked when its id equals the default cityId,
                                    // which matches the default city filter set during setup.
                                    loc.isCheck = getCityId().toString().equals(loc.id, true)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                // A row that fails to parse is still added, with whatever fields
                                // were set before the error.
                                getCities().add(loc)
                            }
                        }
                        if (jsonArrayType != null && jsonArrayType.length() > 0) {
                            for (i in 0 until jsonArrayType.length()) {
                                val cardType = FilterModel()
                                try {
                                    cardType.id = jsonArrayType.getJSONObject(i).optString("type_id")
                                    cardType.name = jsonArrayType.getJSONObject(i).optString("type")
                                    cardType.labelValue = jsonArrayType.getJSONObject(i).optString("type_label")
                                    cardType.isCheck = false
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                getTypes().add(cardType)
                            }
                        }
                        if (jsonArrayBallType != null && jsonArrayBallType.length() > 0) {
                            for (i in 0 until jsonArrayBallType.length()) {
                                val ballType = FilterModel()
                                try {
                                    ballType.id = jsonArrayBallType.getJSONObject(i).optString("ball_type_id")
                                    ballType.name = jsonArrayBallType.getJSONObject(i).optString("ball_type")
                                    ballType.isCheck = false
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                getBallTypes().add(ballType)
                            }
                        }
                        if (isGotoFilter) openFilterScreen() else applyPostTypeFromPopup(lookingPostAddPopUp)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /** The host's filter action on this tab: the cities are fetched first, as from the location line. */
    fun openFilter() = onChangeLocation()

    /** The host loads this tab when it is first shown. */
    fun loadData() = reloadFeed()

    /**
     * The current option lists go to the filter screen, and its result returns under
     * REQUEST_FILTER.
     */
    private fun openFilterScreen() {
        val i = Intent(activity, LookingForFilterActivity::class.java)
        i.putExtra("location", cityOptions)
        i.putExtra("cardType", typeOptions)
        i.putExtra("ball_type", ballTypeOptions)
        startActivityForResult(i, REQUEST_FILTER)
        activity!!.overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * Checks the first type option whose id equals the popup's typeId and rebuilds typeFilter.
     * filterCount is not reset here, so the checked types are added to its current value. The
     * reload then replaces the rows and shows the empty state on failure.
     */
    private fun applyPostTypeFromPopup(lookingPostAddPopUp: LookingPostAddPopUp?) {
        for (i in typeOptions.indices) {
            if (lookingPostAddPopUp?.typeId == typeOptions[i].id) {
                typeOptions[i].isCheck = true
                break
            }
        }
        typeFilter = joinCheckedIds(typeOptions, false)
        if (filterCount > 0) {
            refreshHeader(filterCount)
        } else {
            refreshHeader(0)
        }
        fetchLookingFor(null, null, true, true)
    }

    /**
     * The shown flag is stored before the null check, so a missing target still marks this tip as
     * shown. Choosing another guide language rebuilds the tip in that language; tapping the
     * target, next or skip dismisses it.
     */
    private fun showLocationTutorial(target: View?) {
        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!
            .putBoolean("pref_kay_looking_locations_help", true)
        if (target == null) return

        val onClickListener = ShowcaseListener { position, _ ->
            when (position) {
                R.id.tvShowCaseLanguage -> {
                    Utils.changeGuideLanguage(activity)
                    dismissGuide()
                    showLocationTutorial(target)
                }
                target.id -> {
                    dismissGuide()
                    getLookingForPosts().isEmpty()
                }
                com.norvirex.bermudaCricket.R.id.btnNext -> dismissGuide()
                com.norvirex.bermudaCricket.R.id.btnSkip -> dismissGuide()
            }
        }
        if (guideBuilder != null) guideBuilder!!.dismiss()
        guideBuilder = ShowcaseView(activity, target)
        guideBuilder!!.setShape(1)
        guideBuilder!!.setTitle(Utils.getLocaleString(activity, R.string.location_change))
        guideBuilder!!.setDescription(Utils.getLocaleString(activity, R.string.looking_location_change_help))
        guideBuilder!!.setLanguageText(Utils.getLocaleString(activity, R.string.guide_language))
        guideBuilder!!.addClickListener(R.id.tvShowCaseLanguage, onClickListener)
        guideBuilder!!.setTargetClickListener(target.id, onClickListener)
        guideBuilder!!.setTargetPadding(Utils.dpToPx(activity, -4))

        guideBuilder!!.show()
    }

    /**
     * Same flow as the location tip, pointed at the my-posts icon, with its own shown flag and no
     * next or skip buttons.
     */
    private fun showMyPostTutorial(target: View?) {
        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!
            .putBoolean("pref_kay_looking_my_post_locations_help", true)
        if (target == null) return

        val onClickListener = ShowcaseListener { position, _ ->
            when (position) {
                R.id.tvShowCaseLanguage -> {
                    Utils.changeGuideLanguage(activity)
                    dismissGuide()
                    showMyPostTutorial(target)
                }
                target.id -> dismissGuide()
            }
        }
        if (guideBuilder != null) guideBuilder!!.dismiss()
        guideBuilder = ShowcaseView(activity, target)
        guideBuilder!!.setShape(0)
        guideBuilder!!.setTitle(Utils.getLocaleString(activity, R.string.looking_my_post_title))
        guideBuilder!!.setDescription(Utils.getLocaleString(activity, R.string.looking_my_post_help))
        guideBuilder!!.setLanguageText(Utils.getLocaleString(activity, R.string.guide_language))
        guideBuilder!!.addClickListener(R.id.tvShowCaseLanguage, onClickListener)
        guideBuilder!!.setTargetClickListener(target.id, onClickListener)
        guideBuilder!!.setTargetPadding(Utils.dpToPx(activity, -4))

        guideBuilder!!.show()
    }

    /**
     * Points at the first row's profile image and adds next and skip buttons. All three, like a
     * tap on the target, only dismiss it.
     */
    private fun showMiniProfileTutorial(target: View?) {
        PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!
            .putBoolean("pref_key_mini_profile_help", true)
        if (target == null) return

        val onClickListener = ShowcaseListener { position, _ ->
            when (position) {
                R.id.tvShowCaseLanguage -> {
                    Utils.changeGuideLanguage(activity)
                    getGuideBuilder()!!.dismiss()
                    showMiniProfileTutorial(target)
                }
                target.id -> dismissGuide()
                com.norvirex.bermudaCricket.R.id.btnNext -> dismissGuide()
                com.norvirex.bermudaCricket.R.id.btnSkip -> dismissGuide()
            }
        }
        if (guideBuilder != null) guideBuilder!!.dismiss()
        guideBuilder = ShowcaseView(activity, target)
        guideBuilder!!.setShape(0)
        guideBuilder!!.setTitle(Utils.getLocaleString(activity, R.string.mini_profile_help_title))
        guideBuilder!!.setDescription(Utils.getLocaleString(activity, R.string.mini_profile_help_msg))
        guideBuilder!!.setLanguageText(Utils.getLocaleString(activity, R.string.guide_language))
        guideBuilder!!.addClickListener(R.id.tvShowCaseLanguage, onClickListener)
        guideBuilder!!.setTargetClickListener(target.id, onClickListener)
        guideBuilder!!.setShowNextButton(true)
        guideBuilder!!.setShowSkipButton(true)
        guideBuilder!!.setTargetPadding(Utils.dpToPx(activity, 4))

        guideBuilder!!.show()
    }

    /**
     * Once the mini-profile tip has been shown, it moves on to the location tip instead. The 100
     * ms delay lets the first row be laid out. If that row has no view, nothing is shown and the
     * flag stays unset, so a later first page tries again.
     */
    fun scheduleMiniProfileTutorial() {
        if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.getBoolean("pref_key_mini_profile_help", false)) {
            scheduleLocationTutorial()
            return
        }
        try {
            Handler().postDelayed({
                if (rvDashboard != null && rvDashboard.layoutManager != null && rvDashboard.layoutManager!!.findViewByPosition(0) != null) {
                    showMiniProfileTutorial(rvDashboard.layoutManager!!.findViewByPosition(0)!!.findViewById<View>(com.norvirex.bermudaCricket.R.id.imgPlayer))
                }
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shown at most once, going by the stored flag, and 100 ms after the call.
     */
    fun scheduleLocationTutorial() {
        if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.getBoolean("pref_kay_looking_locations_help", false)) {
            return
        }
        try {
            Handler().postDelayed({
                showLocationTutorial(viewLocation)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shown at most once, after a non-relevant choice in the post-added dialog, pointing at the
     * my-posts icon.
     */
    fun scheduleMyPostTutorial() {
        if (PreferenceUtil.getInstance(activity, AppConstants.APP_PREF)!!.getBoolean("pref_kay_looking_my_post_locations_help", false)) {
            return
        }
        try {
            Handler().postDelayed({
                showMyPostTutorial(imgPlayer)
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissGuide() {
        guideBuilder?.dismiss()
    }

    /**
     * Hiding the empty view brings back the list and header. Showing it hides both, sets the
     * message and picks the button text. Code 1998 gets the my-match button and no image;
     * otherwise the button reads reset-filter when any filter is active and start-looking when
     * none is.
     */
    private fun showEmptyStateView(isShow: Boolean, message: String, code: Int) {
        if (!isShow) {
            viewEmpty!!.visibility = View.GONE
            mSwipeRefreshLayout.visibility = View.VISIBLE
            layHeader.visibility = View.VISIBLE
            drawer_layout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.recycle_bg))
        } else {
            drawer_layout.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.recycle_bg))
            mSwipeRefreshLayout.visibility = View.GONE
            layHeader.visibility = View.GONE
            viewEmpty!!.visibility = View.VISIBLE
            tvDetail.text = message
            tvTitle.visibility = View.GONE
            btnAction.visibility = View.VISIBLE
            // 1998: the looking-for service is down
            if (code == 1998) {
                tvDetail.text = getString(R.string.looking_server_down_msg)
                ivImage!!.visibility = View.GONE
                btnAction.text = getString(R.string.go_to_my_match)
            } else {
                ivImage!!.visibility = View.VISIBLE
                ivImage.setImageResource(R.drawable.looking_for_blanstate_icon)
                if (filterCount > 0) {
                    btnAction.text = getString(R.string.reset_filter)
                } else {
                    btnAction.text = getString(R.string.start_looking)
                }
            }
        }
    }

    /**
     * With count 0 the header shows the default title and a placeholder location. Otherwise the
     * title is the first checked type's label, and it stays as it was when none is checked. The
     * host badge uses the filterCount field rather than count.
     */
    fun refreshHeader(count: Int) {
        if (count == 0) {
            postTitle = getString(R.string.today_post_in, "")
            postLocation = getString(R.string.location_in_square)
        } else {
            if (typeOptions.size > 0) {
                for (i in typeOptions.indices) {
                    if (typeOptions[i].isCheck) {
                        postTitle = typeOptions[i].labelValue ?: ""
                        break
                    }
                }
            } else {
                postTitle = getString(R.string.today_post_in, "")
            }
            postLocation = buildLocationText()
        }

        showPostLocation()
        
        if (filterCount > 0) {
            (activity as NewsFeedActivity?)?.updateNotificationCount(filterCount)
        } else {
            (activity as NewsFeedActivity?)?.updateNotificationCount(0)
        }
        // Makes the host rebuild its options menu so the filter badge redraws.
        activity?.invalidateOptionsMenu()
    }

    /**
     * Names the first city in cityFilter, taken from the local database or, failing that, from the
     * fetched options. The name is followed by the number of other filters. For example,
     * cityFilter "12,15" with filterCount 2 and a known name gives the name plus " + 1 more". City
     * ids must be numeric or toInt throws.
     */
    fun buildLocationText(): String {
        var cityName = ""
        if (cityFilter != null) {
            val checkedIds = cityFilter?.split(",")
            if ((checkedIds?.size ?: 0) > 0) {
                cityName = NorviRex.getApp().database.getCityFromId(checkedIds!![0].toInt())

                if (cityName.isEmpty()) {
                    for (i in cityOptions.indices) {
                        if (cityOptions[i].id!!.toInt() == checkedIds[0].toInt()) {
                            cityName = cityOptions[i].name ?: ""
                        }
                    }
                }
            }
        }

        return if (cityName.isBlank()) {
            getString(R.string.location_in_square) + " + $filterCount more"
        } else {
            // With filterCount 1 only the city name is shown; each extra filter raises the "more"
            // count by one.
            cityName + (if (filterCount > 1) " + ${filterCount - 1} more" else "")
        }
    }

    /**
     * The option lists are fetched first when none are loaded; the filter screen is then opened
     * from the fetch callback.
     */
    fun onChangeLocation() {
        if (getCities().size == 0) {
            fetchCities(true, null)
        } else {
            openFilterScreen()
        }
    }

    /**
     * Returns when the list view is missing. Otherwise it scrolls to the top and posts the reload
     * check, which then runs after the current callback returns. Unlike onRefresh it turns on the
     * spinner itself, does not check the network, and does nothing when the 20-second limit blocks
     * it.
     */
    fun refreshIfStale() {
        if (rvDashboard == null) return
        
        rvDashboard.scrollToPosition(0)
        mSwipeRefreshLayout.post(Runnable {
            if (isLoading) return@Runnable
            
            // Reload at most once every 20 seconds
            if (lastRefreshTime > 0 && (System.currentTimeMillis() - lastRefreshTime) >= 20_000L) {
                mSwipeRefreshLayout.isRefreshing = true
                lastRefreshTime = System.currentTimeMillis()
                lastResponse = null
                fetchLookingFor(null, null, true, false)
            } else if (lastRefreshTime == 0L) {
                mSwipeRefreshLayout.isRefreshing = true
                lastRefreshTime = System.currentTimeMillis()
                lastResponse = null
                fetchLookingFor(null, null, true, false)
            }
        })
    }
    // endregion

    // region Profile Listener Implementation
    override fun onShareClicked(lookingFor: LookingFor, position: Int) {
        // Shares the post title in a plain-text message, with the poster's image and name passed
        // to the share dialog.
        Utils.shareDialogForFeed(
            activity,
            null,
            "text/plain",
            "Share via",
            getString(
                R.string.share_text_looking_post,
                lookingFor.title,
                "https://lookingfor.example/looking-for"
            ) + " " + getString(R.string.share_via_app),
            true,
            lookingFor.imageUrl,
            lookingFor.userName
        )
        try {
            Analytics.getInstance(activity!!).trackEventAnswer("looking_for_card_action", "activity type", "Share")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onProfileClicked(lookingFor: LookingFor, position: Int) {
        // Redraws the adapter's rows before opening the poster's profile; the poster's user id
        // must not be null.
        adapter?.notifyDataSetChanged()
        Utils.openPlayerProfile(activity as AppCompatActivity, lookingFor.userId!!, null, null)
        try {
            Analytics.getInstance(activity!!).trackEventAnswer("looking_for_card_action", "activity type", "Profile")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    // endregion

    // region Getters
    fun getAdapter() = adapter
    fun setAdapter(adapter: LookingForAdapter?) {
        this.adapter = adapter
    }
    fun getCities() = cityOptions
    fun getTypes() = typeOptions
    fun getBallTypes() = ballTypeOptions
    fun getLookingForPosts() = lookingForPosts
    fun getGuideBuilder() = guideBuilder
    /**
     * The default city chosen in setupRecyclerView, compared with cityFilter and with fetched city
     * ids.
     */
    fun getCityId() = cityId
    // endregion
}

/** The Looking feed under the name its detail dialog calls back to. */
typealias LookingFor2Fragment = LookingForFragment
