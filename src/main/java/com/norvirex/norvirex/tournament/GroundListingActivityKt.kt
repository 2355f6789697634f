/*
 * Shows a paginated, searchable list of grounds fetched from the API and opens a ground's detail
 * screen when a row is tapped. The first page comes from loadAwardList and name searches go
 * through searchGrounds; both parse the response data as a JSON array of BookGroundModel and then
 * either build a new adapter or append to the current one. The activity shares the loading,
 * loadComplete, searchText and baseResponse fields across both fetches. onLoadMoreRequested reads
 * them to decide whether to request the next page and which endpoint to use. Setting
 * groundListingAdapter to null is how the search paths force the next response to rebuild the list
 * instead of appending to it.
 */
package com.norvirex.norvirex.tournament

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.BookGroundDetailActivity
import com.norvirex.norvirex.model.BookGroundModel

import androidx.appcompat.app.AppCompatActivity

import app.util.AppUtils
import app.util.FeatureUtils

import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppConstants

import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.fragment_player_matches.*

import org.json.JSONArray
import org.json.JSONObject

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

/**
 * Implements RequestLoadMoreListener so the adapter can call onLoadMoreRequested when the list is
 * scrolled to its end.
 */
class GroundListingActivityKt : AppCompatActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * A null value means the next successful response builds a new layout manager and adapter; a
     * non-null value means pages are appended to it.
     */
    private var groundListingAdapter: GroundListingAdapterKt? = null
    /**
     * Backing list handed to the adapter when it is built; it is cleared and refilled each time a
     * new adapter is created.
     */
    private val itemArrayList = ArrayList<BookGroundModel>()

    /**
     * Latest successful response; its page supplies nextPage and datetime for the following
     * request and tells whether more pages exist.
     */
    private var baseResponse: BaseResponse? = null

    /**
     * Set true at the end of every callback, whether it succeeds or fails. The full-screen
     * progress bar is shown only while this is false, so the first load shows it and later page
     * loads, which require it to be true, do not.
     */
    private var loadComplete = false
    /**
     * Set by loadAwardList when a request is sent and cleared by the callbacks;
     * onLoadMoreRequested will not fetch while it is true.
     */
    private var loading = false
    /**
     * Non-null means a search is active, so further pages come from searchGrounds. The search
     * request itself reads the field's current text, not this value.
     */
    private var searchText: String? = null

    /**
     * Views come from the synthetic bindings of fragment_player_matches. The search bar is shown
     * and the layout's own back icon hidden, because the action bar's up arrow is used instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_player_matches)
        viewSearch.visibility = View.VISIBLE
        img_tool_back.visibility = View.GONE
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.grounds)

        setupSearch()
        // First page: no page or datetime yet. Because the adapter is still null, the response
        // takes the adapter-building branch, so isRefresh has no effect here.
        loadAwardList(null, null, false)
        setupItemClick()
    }

    private fun setupItemClick() {
        // Listens for taps on the RecyclerView itself, so it keeps working when the adapter is
        // replaced after a search or a cleared field.
        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View,
                position: Int
            ) {
                // Ignores taps on an empty list or at a negative position.
                if (adapter != null && adapter.data.size > 0 && position >= 0) {
                    val data = groundListingAdapter?.data!![position]
                    Logger.d("Data is:" + data.groundId)
                    // Opens the detail screen with the tapped ground's id and name; both
                    // coordinate extras are passed as zero.
                    val intent = Intent(this@GroundListingActivityKt, BookGroundDetailActivity::class.java)
                    intent.putExtra("groundId", groundListingAdapter?.data!![position].groundId)
                    intent.putExtra("title", groundListingAdapter?.data!![position].name)
                    intent.putExtra("key_eco_latitude", 0.toDouble())
                    intent.putExtra("key_eco_longitude", 0.toDouble())
                    startActivity(intent)
                }
            }
        })
    }

    /**
     * Hides the empty view, or shows it with the given title, the blank-state image and the
     * reset-filter button, with its detail text hidden.
     */
    private fun showEmptyState(show: Boolean, title: String) {
        if (!show) {
            viewEmpty.visibility = View.GONE
        } else {
            // The cast requires viewEmpty's parent to be a RelativeLayout; setMargins takes
            // pixels, so the top margin is 10 px.
            val paramsTemp = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            paramsTemp.setMargins(0, 10, 0, 0)
            viewEmpty.layoutParams = paramsTemp

            viewEmpty.visibility = View.VISIBLE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.ecosystem_blank_state)
            tvTitle.text = title
            tvDetail.visibility = View.GONE
            btnAction.visibility = View.VISIBLE
            btnAction.text = getString(R.string.reset_filter)
        }
    }

    /**
     * Requests one page of the unfiltered list. nextPage and datetime come from the previous
     * response's page, or are null for the first page. isRefresh replaces the existing adapter's
     * rows instead of appending.
     */
    private fun loadAwardList(nextPage: Long?, datetime: Long?, isRefresh: Boolean) {
        if (!loadComplete) {
            progressBar.visibility = View.VISIBLE
        }
        loadComplete = false
        loading = true
        ApiClient.request(
            "get-award-list",
            NorviRex.api.getAssociationGrounds(
                AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken2,
                AppConstants.PAGE_SIZE,
                nextPage,
                datetime
            ),
            object : ApiCallback {
                override fun onResult(error: ErrorResponse?, responseData: BaseResponse?) {
                    // Hidden on every outcome, including errors.
                    progressBar.visibility = View.GONE

                    // On error, the message is shown, both flags are released and the adapter's
                    // load-more is marked failed. The return skips the empty-state check below.
                    if (error != null) {
                        Logger.d("err $error")
                        FeatureUtils.showBottomSuccessBar(this@GroundListingActivityKt, error.message)
                        loadComplete = true
                        loading = false
                        groundListingAdapter?.loadMoreFail()
                        return
                    }
                    try {
                        // The response data is parsed through its string form; anything that isn't
                        // a JSON array throws and lands in the catch below.
                        val response = responseData!!.data.toString()
                        val jsonArray = JSONArray(response)
                        baseResponse = responseData
                        val listModel = ArrayList<BookGroundModel>()
                        Logger.d("JSON DATA:$jsonArray")
                        // An empty array changes nothing here. For example, if the first page
                        // returns [] the adapter stays null, so the empty-state check below hides
                        // the empty view rather than showing it.
                        if (jsonArray.length() > 0) {
                            val length = jsonArray.length()
                            for (i in 0 until length) {
                                val jsonObject = jsonArray.getJSONObject(i)
                                listModel.add(BookGroundModel(jsonObject, true))
                            }

                            // Reached on the first load, or after clearing the search field set
                            // the adapter to null.
                            if (groundListingAdapter == null) {
                                itemArrayList.clear()
                                itemArrayList.addAll(listModel)
                                rvMatches.layoutManager = LinearLayoutManager(this@GroundListingActivityKt, LinearLayoutManager.VERTICAL, false)
                                groundListingAdapter = GroundListingAdapterKt(this@GroundListingActivityKt, R.layout.raw_book_ground, itemArrayList)
                                groundListingAdapter?.setEnableLoadMore(true)
                                rvMatches?.adapter = groundListingAdapter
                                groundListingAdapter?.setOnLoadMoreListener(this@GroundListingActivityKt, rvMatches)
                                // A response without page info is treated as a single page, so
                                // load-more is ended at once.
                                if (baseResponse != null && !baseResponse!!.hasPage()) {
                                    groundListingAdapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // Replaces the adapter's rows with this page and turns load-more
                                // back on.
                                if (isRefresh) {
                                    groundListingAdapter!!.data.clear()
                                    itemArrayList.clear()
                                    itemArrayList.addAll(listModel)
                                    groundListingAdapter!!.setNewData(listModel)
                                    groundListingAdapter!!.setEnableLoadMore(true)
                                } else {
                                    // Appends the page, and loadMoreComplete lets the adapter
                                    // request again later.
                                    groundListingAdapter!!.addData(listModel)
                                    groundListingAdapter!!.loadMoreComplete()
                                }

                                // A nextPage of 0 marks the last page. For example, if the third
                                // page arrives with nextPage 0, its rows are appended and
                                // load-more is then ended.
                                if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0.toLong()) {
                                    groundListingAdapter!!.loadMoreEnd(true)
                                }
                            }
                            loadComplete = true
                            loading = false
                        }
                    } catch (e: Exception) {
                        // A parse failure marks the load-more as failed and then falls through to
                        // the shared tail below.
                        e.printStackTrace()
                        groundListingAdapter?.loadMoreFail()
                    }

                    // The shared tail runs after both success and parse failure.
                    loadComplete = true
                    // The empty state is shown only when an adapter exists and holds no rows.
                    if (groundListingAdapter != null && groundListingAdapter!!.data.size == 0) {
                        showEmptyState(
                            true,
                            getString(R.string.error_book_ground)
                        )
                    } else {
                        showEmptyState(false, "")
                    }
                    loading = false
                }
            })
    }

    /**
     * Clearing the field reloads the full list at once. Typing three or more characters runs a
     * name search 1.5 s after the last change.
     */
    private fun setupSearch() {
        //SEARCH
        edt_tool_search.addTextChangedListener(object : TextWatcher {
            // Replaced on every change because a cancelled java.util.Timer cannot schedule further
            // tasks.
            private var timer = Timer()
            // Debounce delay in milliseconds.
            private val delay: Long = 1500

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                Logger.d("OnTextChanged --> " + s.toString().length)
                // When the field becomes empty, the adapter and searchText are dropped so
                // loadAwardList builds a fresh, unfiltered list from the first page. Paging then
                // returns to loadAwardList.
                if (AppUtils.isEmptyString(s.toString())) {
                    groundListingAdapter = null
                    searchText = null
                    if (AppUtils.isEmptyString(s.toString())) {
                        loadAwardList(
                            null,
                            null,
                            true
                        )
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Cancelling drops any search still pending. For example, typing "abcd" quickly
                // schedules four tasks, but only the last runs, 1500 ms after the final keystroke.
                timer.cancel()
                timer = Timer()
                // From three characters on, the list is hidden and the spinner shown while typing,
                // matching the minimum length the search itself needs.
                if (s.toString().length > 2) {
                    progressBar.visibility = View.VISIBLE
                    rvMatches.visibility = View.GONE
                } else {
                    rvMatches.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                }
                timer.schedule(
                    object : TimerTask() {
                        override fun run() {
                            // TimerTask runs on the timer's background thread, so the view and
                            // field work is posted to the UI thread.
                            runOnUiThread(Runnable {
                                // s is the field's live Editable, so this checks the text as it is
                                // when the delay expires, not when the task was scheduled.
                                if (s.toString().length > 2) {
                                    searchText = edt_tool_search.text.toString()
                                    groundListingAdapter?.notifyDataSetChanged()
                                    // Resetting the flags and nulling the adapter makes
                                    // searchGrounds show the spinner and build a new list from the
                                    // results instead of appending.
                                    loading = false
                                    loadComplete = false
                                    groundListingAdapter = null
                                    searchGrounds(null, null)
                                }
                            })
                        }
                    },
                    delay
                )
            }
        })
    }

    /**
     * Queries grounds by the search field's current text, with the same paging parameters as
     * loadAwardList. It does not set loading when it starts.
     */
    private fun searchGrounds(nextPage: Long?, datetime: Long?) {
        if (!loadComplete) {
            progressBar.visibility = View.VISIBLE
        }
        loadComplete = false
        ApiClient.request(
            "get-association-grounds",
            NorviRex.api.getAssociationGroundsByName(
                AppUtils.getDeviceId(this), NorviRex.getApp().accessToken2,
                AppConstants.PAGE_SIZE, edt_tool_search.text.toString(), nextPage, datetime
            ),
            object : ApiCallback {
                override fun onResult(error: ErrorResponse?, responseData: BaseResponse?) {
                    progressBar.visibility = View.GONE
                    // Restores the list that afterTextChanged hid while the user was typing.
                    rvMatches.visibility = View.VISIBLE
                    if (error != null) {
                        loadComplete = true
                        Logger.d("searchGroundListing Error:$error")
                        FeatureUtils.showBottomSuccessBar(
                            this@GroundListingActivityKt,
                            error.message
                        )
                        // After an error message the list is hidden again and the flags other than
                        // loadComplete are left as they were.
                        rvMatches.visibility = View.GONE
                        return
                    } else {
                        baseResponse = responseData
                        try {
                            val response = responseData!!.data.toString()
                            val jsonArray = JSONArray(response)
                            Logger.d("searchGround:$jsonArray")
                            val listModel = ArrayList<BookGroundModel>()
                            // Unlike loadAwardList, an empty array still builds an adapter, so
                            // zero matches gives an empty list with no empty-state view.
                            for (i in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(i) as JSONObject
                                listModel.add(BookGroundModel(jsonObject, true))
                            }

                            if (groundListingAdapter == null) {
                                itemArrayList.clear()
                                itemArrayList.addAll(listModel)
                                rvMatches.layoutManager = LinearLayoutManager(
                                    this@GroundListingActivityKt,
                                    LinearLayoutManager.VERTICAL,
                                    false
                                )
                                groundListingAdapter = GroundListingAdapterKt(
                                    this@GroundListingActivityKt,
                                    R.layout.raw_book_ground,
                                    itemArrayList
                                )
                                rvMatches!!.adapter = groundListingAdapter
                                groundListingAdapter?.setOnLoadMoreListener(this@GroundListingActivityKt, rvMatches)
                                if (baseResponse != null && !baseResponse!!.hasPage()) {
                                    groundListingAdapter?.loadMoreEnd(true)
                                }
                            } else {
                                groundListingAdapter?.addData(listModel)
                                groundListingAdapter?.loadMoreComplete()
                                // In this path the end of paging is detected only by the response
                                // having no page info, not by nextPage being 0.
                                if (baseResponse != null && !baseResponse!!.hasPage()) {
                                    groundListingAdapter?.loadMoreEnd(true)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Set after the try block, so a parse failure still lets load-more run
                        // again.
                        loading = false
                        loadComplete = true
                    }
                }
            })
    }


    override fun onBackPressed() {
        super.onBackPressed()
        AppUtils.finishWithTransition(this)
    }

    /**
     * Fetches only when no request is in flight, the last one has finished, and the page info
     * reports another page. It then pages through search results or the full list according to
     * searchText. Otherwise, if loadComplete is true 1.5 s later, load-more is ended; for example,
     * after a last page whose hasNextPage is false.
     */
    override fun onLoadMoreRequested() {
        if (!loading && loadComplete && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            if (searchText != null) {
                searchGrounds(
                    baseResponse?.page!!.nextPage,
                    baseResponse?.page?.datetime
                )
            } else {
                loadAwardList(
                    baseResponse?.page!!.nextPage,
                    baseResponse?.page?.datetime,
                    false
                )
            }
        } else {
            Handler().postDelayed(Runnable {
                if (loadComplete) {
                    groundListingAdapter!!.loadMoreEnd(true)
                }
            }, 1500)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The action bar's up arrow goes through onBackPressed so the finish transition runs; the
        // superclass result is still returned.
        if (item != null && item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
