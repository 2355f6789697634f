/*
 * Runs a job search screen. A typed query or a picked job sub-type goes through performSearch,
 * which checks the input, bumps searchGeneration and waits 500 ms on a Timer before searchJobs
 * calls getJobFeed. Callbacks from older generations are dropped. The first page of a search
 * builds a fresh JobFeedAdapter over jobFeeds, and later pages come through onLoadMoreRequested,
 * gated by requestDone, searchPending and the paging data in baseResponse. onCreate also loads
 * recent searches and job types, and tapping either of them calls performSearch again. Bookmark
 * toggling updates items in place, and sharing draws a logo-framed bitmap of a view.
 */
package com.norvirex.norvirex.jobs

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.jobs.adapter.JobFeedAdapter
import com.norvirex.norvirex.jobs.adapter.JobTypeAdapterKt
import com.norvirex.norvirex.jobs.model.JobFeed
import com.norvirex.norvirex.jobs.model.JobPostFormData
import com.norvirex.norvirex.jobs.model.JobSubTypeData
import com.norvirex.norvirex.marketplace.adapter.RecentSearchAdapterKt
import com.norvirex.norvirex.marketplace.model.MarketPlaceFeed
import com.google.gson.Gson
import com.google.gson.JsonObject

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.util.AppUtils
import app.util.FeatureUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.text.style.CustomTypefaceSpan
import app.search.Analytics
import com.orhanobut.logger.Logger

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.market_search_screen.*

import org.json.JSONException

class ActivityJobSearchKt : BaseActivity(),
    View.OnClickListener,
    BaseQuickAdapter.RequestLoadMoreListener,
    JobFeedAdapter.JobFeedActionListener,JobTypeAdapterKt.JobTypeSelectionListener {

    // true while the cross icon should start a search instead of clearing the query
    var clearMode: Boolean = false
    /**
     * Set true once the latest getJobFeed callback has finished, by success, API error or parse
     * failure, and false while a request is in flight.
     */
    private var requestDone: Boolean = false
    /**
     * Last successful feed response, which carries the paging info. Null means the next result is
     * the first page of a new search, so performSearch and the clear button reset it.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True from the start of searchJobs until its callback; onLoadMoreRequested will not fetch
     * another page while it is set.
     */
    private var searchPending: Boolean = false
    /**
     * Incremented on every performSearch; each request captures the value and ignores its response
     * if a newer search has started since.
     */
    private var searchGeneration = 0
    var jobFeedAdapter: JobFeedAdapter? = null
    var shareView: View? = null
    var shareAsImage: Boolean = false
    var jobPostFormData: JobPostFormData? = null
    var jobTypeAdapter: JobTypeAdapterKt? = null
    var recentSearchAdapter: RecentSearchAdapterKt? = null
    /**
     * Debounce window for performSearch: only the last call within 500 ms reaches searchJobs.
     */
    private val debounceDelayMillis = 500L

    private var searchTimer: Timer? = Timer()
    /**
     * Backing list handed to JobFeedAdapter on the first page; it is cleared and refilled for each
     * new search.
     */
    var jobFeeds = ArrayList<JobFeed>()

    var linkText: String? = ""
    var shareTitle: String? = ""
    /**
     * -1 means no sub-type filter. performSearch refuses to run when this is -1 and the query is
     * empty.
     */
    var subTypeId: Int? = -1
    var subTypeName: String? = ""



    /**
     * Applies a Roboto Slab span to the title when an action bar exists, passes the plain string
     * to AppUtils and sets the spanned text; without an action bar it falls back to the default
     * behaviour.
     */
    override fun setTitle(title: CharSequence) {
        if (supportActionBar != null) {
            val s = SpannableString(title)
            s.setSpan(
                CustomTypefaceSpan("", ResourcesCompat.getFont(
                    applicationContext,
                    R.font.roboto_slab_regular
                )), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            AppUtils.setActionBarTitle(s.toString(), supportActionBar, this)
            supportActionBar!!.setTitle(s)
        } else {
            super.setTitle(title)
        }
    }


    /**
     * The layout must be set before the synthetic view references used by the helpers are touched;
     * the two loads start network calls whose callbacks fill rvRecentSearch and rvCategory.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.market_search_screen)
        setupViews()
        loadRecentSearches()
        loadJobFormData()
        setupListeners()
    }

    private fun setupViews() {
        rvDashboard.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // With no item animator, notifyItemChanged after a bookmark toggle redraws the row without
        // a change animation.
        rvDashboard.itemAnimator = null

        img_tool_back.setImageResource(R.drawable.ic_back_arrow_dark)
        img_tool_cross.visibility = View.VISIBLE
        img_tool_back.setOnClickListener(this)
        img_tool_cross.setOnClickListener(this)
        // The cross starts as a search icon, matching the search-on-tap role it has while
        // clearMode is true.
        img_tool_cross.setImageResource(R.drawable.search_btn)

        edt_tool_search.hint = getString(R.string.job_search_hint)

        txt_error.text = getString(R.string.search_error)
        rvRecentSearch.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvCategory.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    }

    private fun setupListeners() {
        edt_tool_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(cs: CharSequence, start: Int, count: Int, after: Int) {
                edt_tool_search.text!!.toString().length
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Short queries of 0 to 2 characters hide any results and the error text, but no
                // search is started here.
                if (s.toString().length <= 2) {
                    mainLayoutForTab.visibility = View.GONE
                    txt_error.visibility = View.GONE
                }
                img_tool_cross.setImageResource(R.drawable.search_btn)
                // Any edit turns the cross back into a search button, so tapping it searches the
                // new text instead of clearing it.
                clearMode = true
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // The keyboard's search key runs the same debounced search as the cross button.
        edt_tool_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch()
                true
            } else {
                false
            }
        }

        // Item Click (navigate to details)
        rvDashboard.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                if (jobFeedAdapter == null) return
                val items = jobFeedAdapter?.data
                // position indexes the adapter's current data list, which is replaced when a new
                // search builds a new adapter.
                val item = if (jobFeedAdapter != null) items?.get(position) else null
                // Only taps on the shortlist child are handled. Logged-out users get the login
                // prompt instead of a bookmark call.
                if (view!!.id == R.id.tvShortlist) {
                    if (NorviRex.getApp().isUserLoggedOut) {
                        AppUtils.showLoginPrompt(this@ActivityJobSearchKt)
                    } else {
                        toggleBookmark(item, position, view)
                    }
                }
            }
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: android.view.View, i: Int) {

                if (jobFeedAdapter == null) return
                val items = jobFeedAdapter?.data
                val item = if (jobFeedAdapter != null) items?.get(i) else null
                // Post items open the detail screen keyed by job_post_id; start-selling items only
                // log an analytics event, and any other type is ignored.
                if (item?.itemType == MarketPlaceFeed.TYPE_POST) {
                    val intent = Intent(this@ActivityJobSearchKt, JobPostDetailActivity::class.java)
                    intent.putExtra("job_post_id", item.jobPostId)
                    startActivity(intent)
                    AppUtils.applyEnterTransition(this@ActivityJobSearchKt, true)
                } else if (item?.itemType == MarketPlaceFeed.TYPE_START_SELLING) {
                    try {
                        Analytics.getInstance(this@ActivityJobSearchKt).logEvent(
                            "market_feed_start_selling"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        })

        rvRecentSearch.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (recentSearchAdapter == null) return
                // Tapping a recent search copies it into the field, moves the cursor to the end
                // and searches.
                val text = recentSearchAdapter?.data?.get(position)
                edt_tool_search.setText(text)
                edt_tool_search.setSelection(edt_tool_search.text?.length ?: 0)
                performSearch()
            }
        })

    }

    override fun onFeedItemEvent(action: String?, value: String?, item: JobFeed?) {

    }

    /**
     * Selecting a sub-type sets the filter and searches at once with whatever text is in the
     * field.
     */
    override fun onSubTypeSelected(subType: JobSubTypeData) {
        subTypeId = subType?.subTypeMasterId
        subTypeName = subType?.subTypeName
        performSearch()
    }

    /**
     * Deselecting only clears the filter; results on screen stay until the next search.
     */
    override fun onSubTypeDeselected(subType: JobSubTypeData) {
        subTypeName = ""
        subTypeId = -1
    }

    override fun onSelectionCleared() {

    }

    /**
     * Rejects an empty query with no sub-type filter, then shows the progress bar, hides the
     * keyboard and schedules searchJobs after the debounce delay.
     */
    private fun performSearch() {
        val query = edt_tool_search.text!!.toString()
        if (AppUtils.isEmptyString(query) && subTypeId != null && subTypeId == -1){
            FeatureUtils.showBottomSuccessBar(this,getString(R.string.job_search_validation))
            return
        }
        baseResponse = null
        // Bumped before scheduling, so a response still in flight from an earlier search fails the
        // check in its callback.
        searchGeneration++
        // cancel any previously scheduled search
        searchTimer?.cancel()

        // Create a new Timer for each search request
        searchTimer = Timer()

        progressBar.visibility = View.VISIBLE
        txt_error.visibility = View.GONE
        mainLayoutForTab.visibility = View.GONE
        AppUtils.hideSoftInput(this)

        // Start a new timer with a delay (debouncing)
        searchTimer?.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's background thread, while searchJobs touches views,
                // so it hops to the UI thread. The field text is read when the timer fires, not
                // when performSearch ran.
                runOnUiThread {
                    searchJobs(edt_tool_search.text!!.toString(),null, null,false)
                }
            }
        }, debounceDelayMillis)

    }

    /**
     * Fetches one page of results. page and datetime are null for a first page and come from
     * baseResponse for load-more; isRefresh true replaces the list instead of appending.
     */
    fun searchJobs(searchStr: String, page: Long?, datetime: Long?, isRefresh: Boolean?) {
        val sq = searchStr
        // Captured so the callback can tell whether this request is still the latest search.
        val generation = searchGeneration
        // The full-screen spinner is shown only before any adapter exists; once results have been
        // shown, the adapter's load-more footer takes over.
        if (jobFeedAdapter == null) {
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }

        requestDone = false
        searchPending = true
        // After a search the cross acts as a clear button, shown by the clear-enabled icon.
        clearMode = false
        img_tool_cross.setImageResource(R.drawable.ic_clear_enabled)
        ApiClient.makeCall(
            "getJobFeed",
            NorviRex.api.getJobFeed(
                AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2,
                if (sq.isEmpty()) " " else sq,
                subTypeId!!,
                page,
                datetime
            ),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // Drops responses from superseded searches, so a slow old page cannot
                    // overwrite newer results.
                    if (generation != searchGeneration) return
                    if (error != null) {
                        requestDone = true
                        searchPending = false
                        jobFeedAdapter?.loadMoreEnd(true)
                        // If results are already on screen, an error on a later page leaves them
                        // visible and only stops load-more. Otherwise the message is shown.
                        if (jobFeeds.size > 0 && page != null) {
                        } else {
                            progressBar.visibility = View.GONE
                            mainLayoutForTab.visibility = View.GONE
                            FeatureUtils.showBottomSuccessBar(this@ActivityJobSearchKt,error.message)
                        }
                    } else {
                        // The heading is set only for a first page. Example: sub-type "Driver"
                        // with text "night" gives "Driver, night"; with no sub-type it is just the
                        // typed text.
                        if (page == null) {
                            val title = if (subTypeName.isNullOrEmpty()) edt_tool_search.text.toString() else subTypeName +
                                    if (AppUtils.hasText(edt_tool_search)) ", ${edt_tool_search.text}" else ""
                            tvSearchResultFor.text = AppUtils.highlightText(
                                this@ActivityJobSearchKt,
                                this@ActivityJobSearchKt.getString(R.string.showing_results_for, title),
                                title
                            )
                        }
                        var jobFeedList = java.util.ArrayList<JobFeed>()
                        try {
                            val jsonArray = response!!.jsonArray

                            Logger.d(jsonArray.toString())
                            mainLayoutForTab.visibility = View.VISIBLE
                            laySearchSuggestion.visibility = View.GONE


                            // Loop through the JSON array
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                val jobFeed = JobFeed(jsonObject)
                                // Entries whose itemType is 0 are skipped.
                                if (jobFeed.itemType != 0) {
                                    jobFeedList.add(jobFeed)
                                }
                            }

                            // A null baseResponse marks the first page of a new search, so a new
                            // adapter is built over a cleared jobFeeds.
                            if (baseResponse == null) {
                                jobFeeds.clear()

                                baseResponse = response
                                jobFeeds.addAll(jobFeedList)
                                jobFeedAdapter = JobFeedAdapter(this@ActivityJobSearchKt, jobFeeds)
                                jobFeedAdapter?.setEnabledState(true)
                                jobFeedAdapter!!.setHasStableIds(true)
                                jobFeedAdapter!!.setEnableLoadMore(true)
                                rvDashboard.adapter = jobFeedAdapter
                                jobFeedAdapter!!.setOnLoadMoreListener(
                                    this@ActivityJobSearchKt,
                                    rvDashboard
                                )
                                // A first page with no paging info ends load-more at once.
                                if (baseResponse != null && !baseResponse?.hasPage()!!)
                                    jobFeedAdapter!!.loadMoreEnd(true)


                            } else {
                                baseResponse = response
                                // Both callers of searchJobs pass false, so later pages take the
                                // append branch.
                                if (isRefresh!!) {
                                    jobFeedAdapter!!.data.clear()
                                    jobFeeds.clear()
                                    jobFeeds.addAll(jobFeedList)
                                    jobFeedAdapter!!.setNewData(jobFeedList)
                                    jobFeedAdapter!!.setEnableLoadMore(true)
                                } else {
                                    jobFeedAdapter!!.addData(jobFeedList)
                                    jobFeedAdapter!!.loadMoreComplete()
                                }
                                // nextPage of 0 in the paging data marks the last page and ends
                                // load-more.
                                if (baseResponse != null && baseResponse!!.hasPage() == true && baseResponse?.page?.nextPage == 0L)
                                    jobFeedAdapter!!.loadMoreEnd(true)
                            }

                            requestDone = true
                            searchPending = false
                            progressBar.visibility = View.GONE

                        } catch (e: JSONException) {
                            e.printStackTrace()
                            requestDone = true
                            searchPending = false
                            jobFeedAdapter?.loadMoreEnd(true)
                            progressBar.visibility = View.GONE
                            FeatureUtils.showBottomSuccessBar(this@ActivityJobSearchKt,getString(R.string.something_wrong))
                        } catch (e: Exception) {
                            e.printStackTrace()
                            requestDone = true
                            searchPending = false
                            jobFeedAdapter?.loadMoreEnd(true)
                            progressBar.visibility = View.GONE
                            FeatureUtils.showBottomSuccessBar(this@ActivityJobSearchKt,getString(R.string.something_wrong))
                        }
                    }
                }
            })
    }


    override fun onBackPressed() {
        super.onBackPressed()
        AppUtils.applyExitTransition(this)
    }

    /**
     * Cancels every request this screen starts, by its tag, when the screen leaves the foreground.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelCall("setMarketPlaceFeedLike")
        ApiClient.cancelCall("setMarketPlaceFeedBookMark")
        ApiClient.cancelCall("getJobFeed")
        ApiClient.cancelCall("getJobFormData")
        ApiClient.cancelCall("getJobRecentSearch")

    }

    override fun onDestroy() {
        // Stops a debounced search that is still pending so it does not fire after the activity is
        // gone.
        searchTimer?.cancel()
        super.onDestroy()
    }

    /**
     * Registered as the adapter's load-more listener.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // Fetches the next page only when no search is pending, the last request finished, and the
        // previous response reports a next page. Otherwise, after 1.5 s, load-more is ended if the
        // last request has completed.
        if (!(!searchPending && requestDone && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()))
            Handler().postDelayed({
                if (requestDone) {
                    jobFeedAdapter!!.loadMoreEnd(true)
                }
            }, 1500)
        else
            searchJobs(
                edt_tool_search.text?.toString()!!,
                baseResponse!!.page.nextPage,
                baseResponse!!.page.datetime,false
            )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.layNoData -> AppUtils.hideKeyboard(this, v)
            R.id.img_tool_back -> {
                AppUtils.hideKeyboard(this, v)
                onBackPressed()
            }
            R.id.img_tool_cross -> {
                // In clear mode the cross searches. Otherwise it resets paging, empties the field,
                // reloads recent searches and shows the suggestion panel. Emptying the field also
                // fires onTextChanged, which hides results and sets clearMode.
                if (clearMode) {
                    performSearch()
                } else {
                    baseResponse = null
                    edt_tool_search.setText("")
                    clearMode = true

                    loadRecentSearches()
                    laySearchSuggestion.visibility = View.VISIBLE
                    img_tool_cross.setImageResource(R.drawable.search_btn)
                    AppUtils.showKeyboard(this, v)
                }
            }
        }
    }

    /**
     * Logged-out users never see the recent-search section. For others, each array element is read
     * with optString, and the section is shown only when the list is non-empty.
     */
    private fun loadRecentSearches() {
        if (NorviRex.getApp().isUserLoggedOut) {
            rtlRecentSearch.visibility = View.GONE
            return
        }

        ApiClient.makeCall(
            "getJobRecentSearch",
            NorviRex.api.getJobRecentSearch(
                AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken2
            ),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error == null) {
                        Logger.d("getJobRecentSearch  " + response!!.data.toString())
                        val jsonArray = response.jsonArray
                        val list = ArrayList<String>()
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (i in 0 until jsonArray.length()) {
                                list.add(jsonArray.optString(i))
                            }
                        }
                        if (list.isNotEmpty()) {
                            rtlRecentSearch.visibility = View.VISIBLE
                            recentSearchAdapter = RecentSearchAdapterKt(R.layout.raw_recent_search, list)
                            rvRecentSearch.adapter = recentSearchAdapter
                            rvRecentSearch.isNestedScrollingEnabled = false
                        } else {
                            rtlRecentSearch.visibility = View.GONE
                        }
                    } else {
                        Logger.d("err $error")
                        rtlRecentSearch.visibility = View.GONE
                    }
                }
            }
        )
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> AppUtils.applyExitTransition(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * For request code 102, the write-storage permission is checked again and, if granted,
     * shareView is shared; otherwise a message is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openShareIntent(shareView)
                } else {
                    FeatureUtils.showBottomSuccessBar(
                        this,
                        getString(R.string.permission_not_granted)
                    )
                }
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * The action is chosen from the item's current flag: isBookmark 1 sends "unbookmark", any
     * other value sends "bookmark". The UI is updated only after a successful response with a JSON
     * object.
     */
    private fun toggleBookmark(feed: JobFeed?, p: Int, view: View) {
        Logger.d("is Bookmark " + feed?.isBookmark);
        ApiClient.makeCall("setMarketPlaceFeedBookMark",
            NorviRex.api.setFeedBookmark(
                AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2,
                feed?.id,
                if (feed?.isBookmark == 1) "unbookmark" else "bookmark"
            ),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error != null) {
                        Logger.d("err $error")
                    } else {
                        try {
                            val jsonObject = response!!.jsonObject
                            if (jsonObject != null) {
                                Logger.d("setMarketPlaceFeedBookMark $jsonObject");
                                Logger.d("POSITION  " + p)
                                AppUtils.animateView(
                                    this@ActivityJobSearchKt,
                                    view.findViewById(R.id.imgBookMark)
                                )
                                // The new state is decided from feed's value before the request,
                                // so 1 becomes 0 and anything else becomes 1. The item is looked
                                // up again in the current list after the response.
                                val idx = jobFeedAdapter?.data?.indexOfFirst { it === feed } ?: -1
                                if (idx >= 0) {
                                    jobFeedAdapter?.data?.get(idx)?.isBookmark =  if(feed?.isBookmark == 1) 0 else 1
                                    // The item at idx is the same object as feed, so
                                    // feed.isBookmark already holds the new value here;
                                    // viewSavedCollection ends up true exactly when the item is
                                    // now bookmarked. Example: 0 becomes 1 on the line above, so
                                    // this sets true.
                                    jobFeedAdapter?.data?.get(idx)?.viewSavedCollection = feed?.isBookmark == 1

                                    jobFeedAdapter?.notifyItemChanged(idx)
                                }

                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        )
    }


    /**
     * Builds the share text with an empty title when shareTitle is blank. If shareAsImage is set,
     * it shares directly with the bitmap; otherwise it opens ShareBottomSheetFragment and returns
     * early if no bitmap could be drawn.
     */
    fun openShareIntent(view: View?) {
        if (view == null) return

        var shareText = ""
        shareText = if (AppUtils.isEmptyString(shareTitle)) {
            getString(R.string.share_market_place_post, "", linkText)
        } else {
            getString(R.string.share_market_place_post, shareTitle, linkText)
        }

        if (shareAsImage) {
            val bitmap = createShareBitmap(view)
            AppUtils.shareImageWithText(this, bitmap, shareText)
        } else {
            val screenName = getString(R.string.market_place)
            val fragment = ShareBottomSheetFragment.newInstance(createShareBitmap(view) ?: return)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "NewsFeed share")
            bundle.putString("extra_share_content_name", screenName)

            fragment.arguments = bundle
            val ft = supportFragmentManager.beginTransaction()
            ft.add(fragment, fragment.tag)
            // Allowing state loss lets the sheet be added even if this runs after the activity
            // state is saved.
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Stacks three layers on a white bitmap: the logo centred at y=10, the view snapshot at logo
     * height + 20, and an 80 px strip with the website link drawn at baseline 30. Example: with a
     * 100 px logo and a 500 px view, the view starts at y=120 and the strip at y=630. Any
     * exception, such as a view with zero width or height, yields null.
     */
    private fun createShareBitmap(view: View): Bitmap? {
        try {
            val bitmapView =
                Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            val ivCanvas = Canvas(bitmapView)
            val logo =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo)
            view.draw(ivCanvas)
            val shareLinkBmp = Bitmap.createBitmap(ivCanvas.width, 80, Bitmap.Config.ARGB_8888)
            val shareCanvas = Canvas(shareLinkBmp)
            val tfRegular =
                Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
            val mPaint = Paint()
            mPaint.color = ContextCompat.getColor(this, R.color.black_text)
            mPaint.textAlign = Paint.Align.CENTER
            mPaint.typeface = tfRegular
            mPaint.textSize = 40f
            shareCanvas.drawText(
                getString(R.string.website_link),
                (shareCanvas.width / 2).toFloat(),
                30f,
                mPaint
            )
            val bitmap =
                Bitmap.createBitmap(bitmapView.width, bitmapView.height + logo.height + shareLinkBmp.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(ContextCompat.getColor(this, R.color.white))
            canvas.drawBitmap(logo, (bitmapView.width / 2 - logo.width / 2).toFloat(), 10f, null)
            canvas.drawBitmap(bitmapView, 0f, (logo.height + 20).toFloat(), null)
            canvas.drawBitmap(shareLinkBmp, 0f, (logo.height + bitmapView.height + 30).toFloat(), null)
            return bitmap
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Asks for form data with -1 as its last argument, parses the response data into
     * JobPostFormData with Gson, and shows the job-type list only when jobTypeData is non-empty.
     * The adapter reports sub-type taps back to this activity, which searches on them.
     */
    private fun loadJobFormData() {
        tvCategoryTitle.text = getString(R.string.job_types)
        progressBar.visibility = View.VISIBLE

        ApiClient.makeCall("getJobFormData",
            NorviRex.api.getJobFormData(
                AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2, -1
            ),
            object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    if (error != null) {
                        progressBar.visibility = View.GONE
                        Logger.d("err $error")
                        rtlCategories.visibility = View.GONE
                    } else {
                        progressBar.visibility = View.GONE
                        Logger.d("Response  " + response!!.data.toString())
                        val jsonObject = response.data as JsonObject
                        Logger.d("getJobFormData $jsonObject")
                        val gson = Gson()
                        jobPostFormData = gson.fromJson(
                            jsonObject.toString(),
                            JobPostFormData::class.java
                        )

                        if (jobPostFormData != null && !jobPostFormData?.jobTypeData.isNullOrEmpty()) {
                            rtlCategories.visibility = View.VISIBLE
                            jobTypeAdapter = JobTypeAdapterKt(this@ActivityJobSearchKt,R.layout.raw_job_type,jobPostFormData?.jobTypeData!!,1)
                            rvCategory.adapter = jobTypeAdapter
                            rvCategory.isNestedScrollingEnabled = false
                        } else {
                            rtlCategories.visibility = View.GONE
                        }
                    }
                }
            })


    }
}
