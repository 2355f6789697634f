/*
 * Shows a pull-to-refresh, pageable list of ranges for one ground read from the launching intent,
 * loaded from the booking API. setupViews reads the ground and starts the first load. loadRanges
 * builds the adapter on the first successful result and later either replaces its data (refresh)
 * or appends to it (load more). It stores the last response, whose page info drives
 * onLoadMoreRequested, and sets the loaded and loadingMore flags. Tapping a row opens slot details
 * for a result, and an OK result from there closes this screen with OK as well. After each
 * successful load, a one-time showcase is anchored to the first row.
 */
package com.norvirex.norvirex.booking

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppConstants
import app.util.AppUtils
import app.util.PrefsHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BookGroundModel
import com.norvirex.norvirex.model.RangeListModel
import com.google.gson.Gson
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_notification.*
import org.json.JSONException

class GroundRangeListActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    var rangeAdapter: RangeListAdapterKt? = null
    private val rangeList = ArrayList<RangeListModel>()
    /**
     * Set to true after every response, success or error, and never reset. Until it is true,
     * load-more requests are not answered.
     */
    private var loaded: Boolean = false
    /**
     * The last successful response. Its page info decides whether another page exists, and which
     * page number and datetime the next request sends.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * Checked before a next page is requested and cleared after each response.
     */
    private var loadingMore: Boolean = false
    var showcase: ShowcaseView? = null
        private set
    /**
     * Comes from the intent extra in setupViews and can be replaced by the edit-ground result.
     * While it is null, loadRanges does nothing.
     */
    var ground: BookGroundModel? = null
        private set
    private val REQUEST_EDIT_GROUND: Int = 1
    private val REQUEST_RANGE_DETAILS: Int = 2

    override fun onRefresh() {
        // A null page and datetime ask for the first page, and isRefresh true makes the success
        // branch replace the existing rows instead of appending.
        loadRanges(null, null, true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An OK result from range details is passed on as OK to whoever started this screen, and
        // this list closes.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_RANGE_DETAILS) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_EDIT_GROUND && data != null && data.hasExtra("extra_ground_details")) {
            ground = data.extras?.get("extra_ground_details") as BookGroundModel?
            this.title = ground?.name
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AppUtils.finishActivitySlide(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        setupViews()
        initItemClickListener()

    }

    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // A next page is requested only after a load has completed, when none is in progress, and
        // when the last response reports a next page. Otherwise the adapter's load-more footer is
        // ended after 1.5 s, provided a load has completed.
        if (!loadingMore && loaded) {
            if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage())
                loadRanges(baseResponse!!.page.nextPage, baseResponse!!.page.datetime, false)
            else {
                Handler().postDelayed({
                    if (loaded)
                        rangeAdapter!!.loadMoreEnd(true)
                }, 1500)
            }
        } else {
            Handler().postDelayed({
                if (loaded)
                    rangeAdapter!!.loadMoreEnd(true)
            }, 1500)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        ApiClient.cancelRequests("getCoachList")
        ApiClient.cancelRequests("getAcademyList")
        super.onStop()
    }

    /**
     * Sends page and datetime as given (both null for the first page) and returns without a
     * request when no ground is set. A missing ground id falls back to -1.
     */
    private fun loadRanges(page: Long?, datetime: Long?, isRefresh: Boolean) {
        if (ground == null)
            return

        progressBar.visibility = View.VISIBLE
        ApiClient.enqueue("getGroundRangeList", NorviRex.api.getBookingAppRangeList(AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken2, ground?.bookingAppGroundId ?: -1, page, datetime, 10),
                object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        // The refresh spinner is stopped on both success and error.
                        swipeLayout.isRefreshing = false
                        if (error == null) {
                            // Stored before parsing, so onLoadMoreRequested reads the page info of
                            // this response even if the array turns out to be missing.
                            baseResponse = response
                            progressBar.visibility = View.GONE
                            val result = response?.jsonArray
                            Logger.d("getGroundRangeList JSON $result")

                            // A missing array leaves the list, the empty view and the
                            // loaded flag as they were. The spinner has already been hidden above.
                            if (result != null) {
                                try {
                                    val tempArrayList = ArrayList<RangeListModel>()
                                    val gson = Gson()
                                    val length = result.length()
                                    if (result.length() > 0) {
                                        for (i in 0 until length) {
                                            // Each array element is turned back into a JSON string
                                            // and mapped onto RangeListModel by Gson.
                                            tempArrayList.add(gson.fromJson(result.optJSONObject(i).toString(), RangeListModel::class.java))
                                        }
                                    }

                                    // The adapter is created lazily on the first result.
                                    // Before that, onLoadMoreRequested has nothing to end.
                                    if (rangeAdapter == null) {
                                        // rangeList is handed to the adapter as its data, so the
                                        // first page fills it directly.
                                        rangeList.clear()
                                        rangeList.addAll(tempArrayList)

                                        rangeAdapter = RangeListAdapterKt(R.layout.raw_range_list, rangeList)
                                        rangeAdapter!!.setEnableLoadMore(true)
                                        recycle_notification.adapter = rangeAdapter
                                        rangeAdapter!!.setOnLoadMoreListener(this@GroundRangeListActivityKt, recycle_notification)
                                        // A response without page info means there is nothing more
                                        // to load, so the load-more footer is ended at once.
                                        if (baseResponse != null && !baseResponse!!.hasPage()) {
                                            rangeAdapter!!.loadMoreEnd(true)
                                        }
                                    } else {
                                        if (isRefresh) {
                                            // Both the adapter's data and rangeList are cleared
                                            // before the new page is set, so a refresh shows only
                                            // the first page.
                                            rangeAdapter!!.data.clear()
                                            rangeList.clear()
                                            rangeList.addAll(tempArrayList)
                                            rangeAdapter!!.setNewData(rangeList)
                                            rangeAdapter!!.setEnableLoadMore(true)
                                        } else {
                                            // Appends the page below the existing rows and resets
                                            // the footer so that the next scroll to the end can
                                            // ask again.
                                            rangeAdapter!!.addData(tempArrayList)
                                            rangeAdapter!!.loadMoreComplete()
                                        }
                                    }

                                    loaded = true
                                    loadingMore = false
                                    // The empty view is shown only when the list has no rows after
                                    // this response.
                                    if (rangeList.size == 0) {
                                        updateEmptyView(rangeList.isEmpty(), getString(R.string.no_data))
                                    } else {
                                        updateEmptyView(false, "")
                                    }
                                    // A nextPage of 0 is treated as the last page. For example, a
                                    // response with page.nextPage == 0L ends the footer even
                                    // though page info exists.
                                    if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                                        rangeAdapter!!.loadMoreEnd(true)
                                        rangeAdapter!!.loadMoreComplete()
                                    }

                                    try {
                                        // The 100 ms delay lets the RecyclerView lay out the new
                                        // rows, because the tutorial looks up the view at position
                                        // 0.
                                        Handler().postDelayed({
                                            showTutorialIfFirstTime()
                                        }, 100)
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            // Marking the load as done lets later load-more requests end the
                            // footer. With no rows, the error message fills the empty view. A
                            // failed next page shows the adapter's load-more failure. A failed
                            // refresh over existing rows leaves them unchanged.
                            loaded = true
                            loadingMore = false
                            Logger.d("getGroundRangeList err $error")
                            progressBar.visibility = View.GONE
                            if (rangeList.isEmpty()) {
                                updateEmptyView(true, error.message)
                            } else if (!isRefresh) {
                                rangeAdapter?.loadMoreFail()
                            }
                        }
                    }
                })
    }

    private fun setupViews() {
        // Assumes the theme provides an action bar. The home arrow is handled in
        // onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        swipeLayout.setOnRefreshListener(this)
        swipeLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green_background_color, R.color.orange_dark, R.color.blue)
        recycle_notification.layoutManager = LinearLayoutManager(this)
        if (intent != null && intent.hasExtra("extra_ground_details")) {
            ground = intent.extras?.get("extra_ground_details") as BookGroundModel?
        }
        this.title = ground?.name
        // Sets 12 dp padding on the sides, 16 dp on top and none at the bottom, converted to
        // pixels for this screen's density.
        recycle_notification.setPadding(AppUtils.convertDp2Pixels(this@GroundRangeListActivityKt, 12), AppUtils.convertDp2Pixels(this@GroundRangeListActivityKt, 16), AppUtils.convertDp2Pixels(this@GroundRangeListActivityKt, 12), 0)
        // The initial load runs only after the ground is read, because loadRanges returns early
        // when ground is null.
        loadRanges(null, null, false)
    }

    fun initItemClickListener() {
        recycle_notification.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position indexes the adapter's current data. The chosen range and the ground
                // go to the slot details screen, whose result is handled in onActivityResult.
                val model = rangeAdapter!!.data[position]
                val intent = Intent(this@GroundRangeListActivityKt, RangeWiseSlotDetailsActivityKt::class.java)
                intent.putExtra("extra_range_details", model)
                intent.putExtra("extra_ground_details", ground)
                startActivityForResult(intent, REQUEST_RANGE_DETAILS)
                AppUtils.startActivitySlide(this@GroundRangeListActivityKt, true)
            }
        })
    }

    private fun showTutorial(targetView: View?) {
        if (targetView == null)
            return

        val prefs = PrefsHelper.getPrefs(this, AppConstants.PREF_NAME)!!
        // The flag is written before the showcase appears, so the tutorial counts as seen even if
        // it is dismissed without interaction.
        prefs.setBoolean("pref_key_manage_booking", true)
        val showcaseListener = object : ShowcaseListener {
            override fun onShowcaseClick(viewId: Int, currentShowcase: View) {
                when (viewId) {
                    // Switching the language dismisses the current showcase and builds a new one
                    // on the same target so that the text is reloaded.
                    R.id.tvShowCaseLanguage -> {
                        AppUtils.toggleShowcaseLanguage(this@GroundRangeListActivityKt)
                        showcase!!.dismiss()
                        showTutorial(targetView)
                    }
                    targetView.id -> {
                        dismissShowcase()
                    }
                    // These button ids come from a different R class than the other ids in this
                    // file.
                    com.norvirex.bermudaCricket.R.id.btnNext -> {
                        dismissShowcase()
                    }
                    com.norvirex.bermudaCricket.R.id.btnSkip -> {
                        dismissShowcase()
                    }
                }
            }
        }
        // Any earlier showcase is dismissed before the field is replaced, so only one overlay is
        // kept open.
        if (showcase != null) {
            showcase!!.dismiss()
        }
        showcase = ShowcaseView(this, targetView)
        showcase!!.setStyle(1)
        showcase!!.setTitle(AppUtils.getLocaleString(this, R.string.manage_bookings))
        showcase!!.setContentText(AppUtils.getLocaleString(this, R.string.manage_bookings_help))
        showcase!!.setSubtitle(AppUtils.getLocaleString(this, R.string.guide_language))
        showcase!!.addViewListener(R.id.tvShowCaseLanguage, showcaseListener)
        showcase!!.addTargetListener(targetView.id, showcaseListener)
        showcase!!.setCloseable(true)
        showcase!!.setOutsideTouchDismissible(true)
        showcase!!.setOffset(AppUtils.convertDp2Pixels(this, 4))
        showcase!!.show()
    }

    /**
     * Returns once the pref flag is set. Otherwise it waits another 100 ms for row 0. If that row
     * is not laid out yet, nothing is shown and the flag stays unset, so the next successful load
     * tries again.
     */
    fun showTutorialIfFirstTime() {
        val prefs = PrefsHelper.getPrefs(this, AppConstants.PREF_NAME)!!
        if (prefs.getBoolean("pref_key_manage_booking", false))
            return

        try {
            Handler().postDelayed({
                if (recycle_notification.layoutManager?.findViewByPosition(0) != null) {
                    showTutorial(recycle_notification.layoutManager!!.findViewByPosition(0))
                }
            }, 100)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissShowcase() {
        if (showcase != null) {
            showcase!!.dismiss()
        }
    }

    /**
     * When visible is true, the list is hidden with INVISIBLE, and the blank-state image and msg
     * are shown with the detail text hidden. When it is false, only the list is shown.
     */
    private fun updateEmptyView(visible: Boolean, msg: String) {
        if (!visible) {
            layoutEmptyView.visibility = View.GONE
            swipeLayout.visibility = View.VISIBLE
        } else {
            layoutEmptyView.visibility = View.VISIBLE
            swipeLayout.visibility = View.INVISIBLE
            ivImage.visibility = View.VISIBLE
            tvDetail.visibility = View.GONE
            ivImage.setImageResource(R.drawable.ic_manage_bookings_blankstate)
            tvTitle.text = msg
        }
    }
}
