/*
 * Shows a monthly scorer leaderboard in a paged RecyclerView, lets the user switch months through
 * a filter screen, and shares a picture of the top rows. fetchLeaderBoard calls the leaderboard
 * API with the chosen month and year and maps each JSON row to a ScoreLeaderBoardModel with Gson.
 * It then builds the adapter on the first success, replaces its data on a refresh, or appends rows
 * on a load-more. The loading and canLoadMore flags, together with the page info kept in
 * baseResponse, gate onLoadMoreRequested so that one page request runs at a time. Tapping the
 * header fetches the month filters once and opens the filter screen; its result sets monthNumber,
 * year and currentMonth before a refreshed fetch. Sharing first checks the storage permission,
 * then composes a bitmap of logo, title, list rows and footer and hands it to a share sheet.
 */
package com.norvirex.norvirex.livecontests

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.booking.ServicesProfileActivity
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.ScoreLeaderBoardModel
import com.google.gson.Gson
import androidx.core.content.ContextCompat
import app.util.AppUtils
import app.util.FeatureUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.list_activity.*
import org.json.JSONException

/**
 * Implements RequestLoadMoreListener so the adapter can ask this activity for the next page
 * through onLoadMoreRequested.
 */
class ScorerLeaderBoardActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    private var adapter: ScorerLeaderBoardAdapter? = null
    private var baseResponse: BaseResponse? = null
    /**
     * True while a leaderboard request is in flight; it is set back to false in the error branch
     * and after a successful result has been applied.
     */
    private var loading: Boolean = false
    /**
     * False until a request finishes and again during each request, so a load-more cannot start
     * while another fetch is pending. fetchLeaderBoard also reads it to decide whether to show the
     * full-screen progress bar.
     */
    private var canLoadMore: Boolean = false
    /**
     * monthNumber and year stay null until a filter is applied and are passed to the API
     * unchanged, so the first fetch sends null for both.
     */
    private var monthNumber: String? = null
    private var year: String? = null
    /**
     * Holds a full month name and a four-digit year. It highlights the header, preselects the
     * filter row whose name matches it, and fills the share text and the share image title.
     */
    private var currentMonth: String? = null
    private var shareView: View? = null
    private var linkText: String? = null
    /**
     * Request code that ties the filter screen's result to onActivityResult.
     */
    private val filterRequestCode = 454

    /**
     * The list handed to the adapter when it is created and reloaded on a refresh; pages appended
     * later live only in the adapter data.
     */
    private val leaderBoardItems = ArrayList<ScoreLeaderBoardModel>()
    /**
     * Filled once by fetchFilters and later replaced by the list the filter screen returns. A
     * non-empty list makes a header tap open the filter screen without another request.
     */
    var filterItems: ArrayList<FilterModel> = ArrayList()
        private set

    /**
     * setupViews runs before setupListeners and already starts the first fetch, so the listeners
     * are attached while that request is pending.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.list_activity)
        setupViews()
        setupListeners()
    }

    fun setupListeners() {
        // One touch listener handles both the profile photo tap inside a row and a tap on the row
        // itself.
        rvList.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Only the player image id is handled; child clicks on other views are ignored.
                when (view!!.id) {
                    com.norvirex.bermudaCricket.R.id.imgPlayer -> {
                        if (this@ScorerLeaderBoardActivityKt.adapter != null) {
                            // The row is read from the adapter data rather than leaderBoardItems,
                            // because rows from appended pages exist only in the adapter.
                            val profilePhoto =
                                this@ScorerLeaderBoardActivityKt.adapter?.data?.get(position)
                            AppUtils.showProfilePhoto(
                                this@ScorerLeaderBoardActivityKt,
                                profilePhoto?.profilePhoto
                            )
                        }
                    }
                }
            }

            public override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (this@ScorerLeaderBoardActivityKt.adapter != null) {
                    val scoreLeaderBoard = this@ScorerLeaderBoardActivityKt.adapter?.data?.get(position)
                    val detail = scoreLeaderBoard?.detail

                    // A row with detail entries toggles its expandable panel, while a row with an
                    // empty detail opens a profile screen instead.
                    if (detail!!.isNotEmpty()) {
                        // Check if expanding or collapsing the details
                        val lnrMoreDetails = this@ScorerLeaderBoardActivityKt.adapter?.getViewByPosition(rvList, position, R.id.lnrMoreDetailsRaw)

                        // Only a collapsed panel can expand here. An already visible panel, or a
                        // missing view, falls through to the hide call below.
                        if (lnrMoreDetails != null && lnrMoreDetails.visibility == View.GONE) {
                            // Check if it's the current user's contest
                            val leaderboardItem = scoreLeaderBoard!!
                            val userIdFromLeaderboard = leaderboardItem.userId
                            val currentUserId = NorviRex.getApp().currentUser.userId

                            // A row with a null user id never matches, so only the signed-in
                            // user's own row can expand.
                            if (userIdFromLeaderboard != null && userIdFromLeaderboard == currentUserId) {
                                // Show the details if it's the current user's contest
                                AppUtils.showView(adapter.getViewByPosition(rvList, position, R.id.lnrMoreDetailsRaw))

                                // Scroll to the expanded item when it is the last one
                                val adapterSize = this@ScorerLeaderBoardActivityKt.adapter?.data?.size
                                // With 18 rows loaded, lastItemPosition is 17, so only a tap on
                                // row 17 schedules the delayed scroll.
                                val lastItemPosition = adapterSize!! - 1
                                if (lastItemPosition == position) {
                                    // Scroll to the position with a delay to ensure the view is expanded
                                    Handler().postDelayed({
                                        rvList.smoothScrollToPosition(position)
                                    }, 500)
                                }
                                // Returning skips the hide call, which every other case in this
                                // branch reaches.
                                return
                            }
                        }

                        // Otherwise hide the details
                        AppUtils.hideView(adapter.getViewByPosition(rvList, position, R.id.lnrMoreDetailsRaw))

                    } else {
                        // Handle case where there are no detailed items
                        val leaderBoard = this@ScorerLeaderBoardActivityKt.adapter?.data?.get(position)
                        // A missing scoreId counts as 0, and any value of 0 or less opens nothing.
                        val scoreId = leaderBoard?.scoreId ?: 0

                        if (scoreId > 0) {
                            val intent = Intent(this@ScorerLeaderBoardActivityKt, ServicesProfileActivity::class.java)
                            // The score id is sent under the extra key "ecosystemId".
                            intent.putExtra("ecosystemId", leaderBoard?.scoreId)
                            this@ScorerLeaderBoardActivityKt.startActivity(intent)
                        }
                    }
                }
            }
        })

        // Tapping the header title is the only entry to the month filter.
        tvHeaderTitle.setOnClickListener {
            onFilterClick()
        }
    }

    fun setupViews() {
        // The non-null assertions require the theme to provide a support action bar.
        supportActionBar!!.setElevation(0f)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_scorer_leaderboard)
        tvHeaderTitle.visibility = View.VISIBLE
        tvlastUpdate.visibility = View.VISIBLE
        Typeface.createFromAsset(assets, getString(R.string.font_sourcesans_pro_regular))
        rvList.layoutManager = LinearLayoutManager(this)
        // Gives the list 8dp of padding on the left and right and 12dp at the bottom, converted to
        // pixels for this screen's density.
        rvList.setPadding(
                AppUtils.dpToPx(
                        this,
                        8
                ), 0, AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 12)
        )
        // This starts as the current month and is replaced by applySelectedFilters when a filter
        // is chosen.
        currentMonth = AppUtils.getFormattedDate("MMMM yyyy")

        // Builds the header text from a resource string and highlights the month part in the
        // win_team colour.
        tvHeaderTitle.text = AppUtils.getHighlightedTitle(
            this,
            getString(R.string.scorer_leader_board_header, currentMonth),
            currentMonth, ContextCompat.getColor(this, R.color.win_team), 1f
        )

        // The first load passes no page cursor and isRefresh true, so an empty or failed result
        // shows the empty view.
        fetchLeaderBoard(null, null, true)
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_share, menu)
        // Returning true shows the share menu.
        return true
    }

    /**
     * Called by the adapter when it needs more rows.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // Loads the next page only if no request is running, one has completed, and the last
        // response carried page info with a next page. The request uses that response's nextPage
        // and datetime as the cursor.
        if (!loading && canLoadMore && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            fetchLeaderBoard(
                baseResponse!!.page.nextPage,
                baseResponse!!.page.datetime,
                false
            )
        } else {
            // When no further page can be fetched after a completed request, load-more is ended
            // and true is passed to hide the end-of-list footer.
            if (canLoadMore) {
                adapter?.loadMoreEnd(true)
            }
        }
    }


    /**
     * A null nextPage and datetime request the first page; isRefresh decides whether results
     * replace or extend the list and whether failures show the empty view.
     */
    fun fetchLeaderBoard(nextPage: Long?, datetime: Long?, isRefresh: Boolean) {
        if (!canLoadMore)
            // The full-screen progress bar shows only while canLoadMore is false, which includes
            // the first load.
            progressBar.visibility = View.VISIBLE
        // Both flags are set before the request so that onLoadMoreRequested refuses to start a
        // second one.
        canLoadMore = false
        loading = true

        // The tag "getScorerLeaderBoard" is the one onStop uses to cancel this request.
        ApiClient.execute("getScorerLeaderBoard",
            NorviRex.api.getSqsLeaderboard(
                AppUtils.getUserToken(this),
                NorviRex.getApp().accessToken2, monthNumber, year, nextPage, datetime, 18
            ),
            object : ApiCallback {
                public override fun onResult(error: ErrorResponse?, jsonResponse: BaseResponse?) {
                    // The progress bar is hidden on both success and error.
                    progressBar.visibility = View.GONE

                    if (error != null) {
                        canLoadMore = true
                        loading = false
                        // A failed refresh shows the error message in the empty view and clears
                        // the backing list.
                        if (isRefresh) {
                            updateEmptyState(true, error.message)
                            leaderBoardItems.clear()
                            adapter?.notifyDataSetChanged()
                        }
                        if (leaderBoardItems.size > 0) {
                        }
                        // A failed page load marks the adapter's load-more footer as failed and
                        // keeps the rows already shown.
                        if (!isRefresh) adapter?.loadMoreFail()
                        return
                    } else {
                        // The response is stored before parsing, so the next load-more cursor and
                        // the end checks below read this page's info.
                        baseResponse = jsonResponse
                        Logger.d("getScorerLeaderBoard JSON $jsonResponse")
                        try {
                            // The empty view is hidden first; the empty-page branch below shows it
                            // again on a refresh.
                            updateEmptyState(false, "")
                            val jsonArray = jsonResponse!!.jsonArray
                            val leaderBoard = ArrayList<ScoreLeaderBoardModel>()
                            val gson = Gson()
                            // The response message is rendered as HTML into the last-updated
                            // label.
                            tvlastUpdate.text = Html.fromHtml(jsonResponse.message)
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (i in 0 until jsonArray.length()) {
                                    // Each JSON object is turned back into a string and parsed by
                                    // Gson into the model class.
                                    val lead = gson.fromJson(
                                        jsonArray.getJSONObject(i).toString(),
                                        ScoreLeaderBoardModel::class.java
                                    )
                                    leaderBoard.add(lead)
                                }
                            } else {
                                // Only an empty first page or refresh switches to the empty view;
                                // on a paging call the earlier rows stay visible.
                                if (isRefresh) updateEmptyState(true, getString(R.string.scorer_leaderboard_empty_state_msg))
                            }

                            // The first successful response creates the adapter, even if its page
                            // is empty.
                            if (this@ScorerLeaderBoardActivityKt.adapter == null) {
                                leaderBoardItems.clear()
                                leaderBoardItems.addAll(leaderBoard)
                                this@ScorerLeaderBoardActivityKt.adapter = ScorerLeaderBoardAdapter(R.layout.raw_scorer_leaderboard, leaderBoardItems)
                                this@ScorerLeaderBoardActivityKt.adapter!!.setEnableLoadMore(true)
                                rvList.adapter = this@ScorerLeaderBoardActivityKt.adapter
                                // Binds this activity as the load-more listener for rvList, so
                                // onLoadMoreRequested starts firing only after the adapter exists.
                                this@ScorerLeaderBoardActivityKt.adapter!!.setOnLoadMoreListener(this@ScorerLeaderBoardActivityKt, rvList)

                                // A response without page info is treated as a single page, so
                                // load-more ends at once.
                                if (baseResponse != null && !baseResponse!!.hasPage()) {
                                    this@ScorerLeaderBoardActivityKt.adapter!!.loadMoreEnd(true)
                                }
                            } else {
                                if (isRefresh) {
                                    // On a refresh the adapter data and the backing list are both
                                    // cleared before the new page is set. This keeps the position in
                                    // the click handler pointing at the same row in both.
                                    this@ScorerLeaderBoardActivityKt.adapter!!.data.clear()
                                    leaderBoardItems.clear()
                                    leaderBoardItems.addAll(leaderBoard)
                                    this@ScorerLeaderBoardActivityKt.adapter!!.setNewData(leaderBoard)
                                    this@ScorerLeaderBoardActivityKt.adapter!!.setEnableLoadMore(true)
                                } else {
                                    // Appended pages go only to the adapter and not to
                                    // leaderBoardItems, so the click handler reads rows from the
                                    // adapter data.
                                    this@ScorerLeaderBoardActivityKt.adapter!!.addData(leaderBoard)
                                    this@ScorerLeaderBoardActivityKt.adapter!!.loadMoreComplete()
                                }
                                // A nextPage of 0 marks the last page. For example, a response
                                // whose page has nextPage 0 hides the footer, and the next
                                // onLoadMoreRequested finds no next page.
                                if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                                    this@ScorerLeaderBoardActivityKt.adapter!!.loadMoreEnd(true)
                                }
                            }
                            // The flags are reset only after the rows have been applied, which
                            // lets the next load-more through.
                            canLoadMore = true
                            loading = false
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            })
    }

    /**
     * Filters are fetched from the server on the first header tap only; after that, the kept list
     * is reused.
     */
    fun onFilterClick() {
        if (filterItems.size == 0) {
            fetchFilters()
        } else {
            openFilterScreen()
        }
    }

    fun fetchFilters() {
        // The progress dialog is dismissed in the callback on both error and success.
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute("getSqsFilter", NorviRex.api.getSqsFilter(
            AppUtils.getUserToken(this)
            , if (NorviRex.getApp().isUserLoggedOut
            ) null else NorviRex.getApp().currentUser!!.accessToken
        ),
            object : ApiCallback {
                override fun onResult(error: ErrorResponse?, successResponse: BaseResponse?) {
                    AppUtils.dismissDialog(dialog)

                    if (error != null) {
                        Logger.d("getSqsFilter err $error")
                        // A filter error is shown as a bottom bar message, and the filter screen
                        // does not open.
                        FeatureUtils.showBottomSuccessBar(
                                this@ScorerLeaderBoardActivityKt,
                                error.message
                        )
                        return
                    }
                    try {
                        val result = successResponse!!.jsonArray
                        Logger.d("getSqsFilter$result")
                        if (result != null) {
                            try {
                                for (i in 0 until result.length()) {
                                    val filterModel = FilterModel()
                                    // The id packs the month number and year separated by a comma;
                                    // applySelectedFilters splits it back into monthNumber and
                                    // year. A row with month_number 7 gives an id starting with
                                    // "7,".
                                    filterModel.id = result.getJSONObject(i).optString("month_number") + "," +
                                            result.getJSONObject(i).optString("year")
                                    filterModel.name = result.getJSONObject(i).optString("month") + " " +
                                            result.getJSONObject(i).optString("year")
                                    // The row whose name matches currentMonth, ignoring case,
                                    // starts out checked, so the filter screen opens with the
                                    // shown month selected.
                                    filterModel.isCheck = filterModel.name.equals(
                                        currentMonth,
                                        true
                                    )
                                    // Rows are appended to filterItems, which is empty here
                                    // because onFilterClick calls this only when it is.
                                    filterItems.add(filterModel)
                                }
                                // The filter screen opens only after every row has been added; a
                                // null array leaves it closed.
                                openFilterScreen()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }

            })
    }

    /**
     * Each checked row whose id splits into at least two parts overwrites monthNumber, year and
     * currentMonth. If several rows are checked, the last one wins, and an id without a comma is
     * skipped.
     */
    fun applySelectedFilters(filterItems: ArrayList<FilterModel>?) {
        if (null != filterItems && filterItems.isNotEmpty()) {
            for (i in 0 until filterItems.size) {
                val filterModel = filterItems[i]
                if (filterModel.isCheck) {
                    val ids = filterModel.id!!.split(",")
                    if (ids.size > 1) {
                        monthNumber = ids[0]
                        year = ids[1]
                        currentMonth = filterModel.name
                        tvHeaderTitle.text = AppUtils.getHighlightedTitle(
                            this,
                            getString(R.string.scorer_leader_board_header, currentMonth),
                            currentMonth, ContextCompat.getColor(this, R.color.win_team), 1f
                        )
                    }
                }
            }
        }
    }

    /**
     * The whole filter list goes to the filter screen as a parcelable extra, and the edited list
     * comes back under the same key.
     */
    private fun openFilterScreen() {
        val intent =
            Intent(this, ScorerLeaderBoardFilterActivity::class.java)
        intent.putExtra("filter_data", filterItems)
        startActivityForResult(intent, filterRequestCode)
        // A custom transition replaces the default activity animation.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out)
    }

    /**
     * show false reveals the list and the last-updated label; show true hides both and shows the
     * blank-state image with msg as the title.
     */
    private fun updateEmptyState(show: Boolean, msg: String) {
        if (!show) {
            viewEmpty.visibility = View.GONE
            rvList.visibility = View.VISIBLE
            tvlastUpdate.visibility = View.VISIBLE
        } else {
            viewEmpty.visibility = View.VISIBLE
            rvList.visibility = View.GONE
            tvlastUpdate.visibility = View.GONE
            ivImage.visibility = View.VISIBLE
            ivImage.setImageResource(R.drawable.scorer_leaderboard_blank_state_image)
            btnAction.visibility = View.GONE
            tvTitle.visibility = View.VISIBLE
            tvDetail.visibility = View.GONE
            tvTitle.text = getString(R.string.its_empty_in_here)
            // The message argument replaces the default title text set on the line before.
            tvTitle.text = msg
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only an OK result with data from the filter screen applies the filters and reloads; a
        // cancel leaves the current month in place.
        if ((requestCode == filterRequestCode)) {
            if (resultCode == RESULT_OK) {
                Logger.d("onActivityResult")
                if (null != intent) {
                    applyFilterResult(intent)
                    // A new month restarts from the first page with no cursor, so the list is
                    // replaced rather than extended.
                    fetchLeaderBoard(null, null, true)
                }
            }
        }
    }

    fun applyFilterResult(intent: Intent?) {
        if (intent != null) {
            // Replaces the kept list with the returned one, so the next header tap opens the
            // filter screen with these selections.
            filterItems = intent.getParcelableArrayListExtra("filter_data")
            applySelectedFilters(filterItems)
        }
    }

    override fun onBackPressed() {
        // Reports an OK result to the calling screen before finishing with an animation.
        setResult(Activity.RESULT_OK)
        AppUtils.finishWithAnimation(this)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            R.id.action_share -> {
                // linkText is read by shareLeaderBoard to build the share message.
                linkText = "https://leaderboard-app.example/scorer-leader-board"
                linkText = linkText!!.replace(" ", "-")
                // Sharing is deferred until the storage permission check passes.
                checkStoragePermissionAndShare()
                true
            }
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Scrolls to the top and waits 200ms before capturing, so the first rows are on screen when
     * the image is drawn.
     */
    fun shareLeaderBoard() {
        try {
            val shareMsg =
                getString(R.string.share_scorer_leader_board, currentMonth, linkText)
            rvList.smoothScrollToPosition(0)
            Handler().postDelayed({
                // createShareImage returns null when the list has no children or drawing fails,
                // and that null is passed on as is.
                val shareFragment = ShareBottomSheetFragment.newInstance(createShareImage())
                val arg = Bundle()
                // The bundle keys tell the share sheet to share an image with the given text and
                // dialog title.
                arg.putString("extra_share_type", "image/*")
                arg.putString("dialog_title", "Share via")
                arg.putString("extra_share_text", shareMsg)
                arg.putBoolean("extra_is_share", true)
                arg.putString(
                    "extra_share_content_type",
                    getString(R.string.title_scorer_leaderboard)
                )
                arg.putString(
                    "extra_share_content_name",
                    getString(R.string.title_scorer_leaderboard)
                )
                shareFragment.arguments = arg
                shareFragment.show(supportFragmentManager, shareFragment.tag)
            }, 200)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Draws up to the first five visible rows and stacks the logo, a title strip, those rows and a
     * footer strip into one bitmap. With 150px rows and 8 visible children, the list part is 150 ×
     * 5 = 750px tall.
     */
    private fun createShareImage(): Bitmap? {
        try {
            // With no visible children, nothing is drawn and null is returned.
            if (rvList!!.childCount > 0) {
                val childView = rvList!!.getChildAt(0)

                val bitmap = createViewBitmap(
                        rvList,
                        rvList!!.width,
                        childView.height * if (rvList!!.childCount > 5) 5 else rvList!!.childCount
                )
                val canvas = Canvas(bitmap)
                // Draws the list a second time onto the captured bitmap's canvas.
                rvList!!.draw(canvas)

                val logoBit = BitmapFactory.decodeResource(
                        resources,
                        R.drawable.norvirex_logo
                )
                // An 80px footer strip with the website text centered, its baseline at y 30.
                val bottomBit = Bitmap.createBitmap(
                        canvas.width, 80,
                        Bitmap.Config.ARGB_8888
                )

                val tcanvas = Canvas(bottomBit)
                var paint = createPaint(
                        R.color.dark_black_text, 40f, getString(R.string.font_sourcesans_pro_regular)
                )
                tcanvas.drawText(
                        getString(R.string.website_link), (tcanvas.width / 2).toFloat(),
                        30f, paint
                )

                // A 120px title strip on the background colour, with the month title centered and
                // its baseline at y 70.
                val titleBit = Bitmap.createBitmap(
                        canvas.width, 120,
                        Bitmap.Config.ARGB_8888
                )
                val tcanvas2 = Canvas(titleBit)
                tcanvas2.drawColor(ContextCompat.getColor(this, R.color.background_color))
                // The title size is scaled from 16 by the app's text-scaling helper.
                val size = AppUtils.getScaledTextSize(resources, 16f)
                paint = createPaint(
                    R.color.dark_black_text,
                    size, getString(R.string.font_sourcesans_pro_semibold)
                )
                // The x centre is taken from the footer canvas, which has the same width as the
                // title canvas because both use canvas.width.
                tcanvas2.drawText(
                    getString(R.string.title_monthly_scorer_contest) + ": " + currentMonth, (tcanvas.width / 2).toFloat(),
                    70f, paint
                )
                // The total height is the sum of the four parts; with a 120px title, 750px list,
                // 100px logo and 80px footer, it is 1050px.
                val result = Bitmap.createBitmap(
                        bitmap.width,
                        titleBit.height + bitmap.height + logoBit.height + bottomBit.height,
                        Bitmap.Config.ARGB_8888
                )
                val canvas2 = Canvas(result)
                canvas2.drawColor(ContextCompat.getColor(this, R.color.background_color))
                // The logo is centered horizontally, 10px from the top; the title, list and footer
                // are drawn below at offsets based on the logo and title heights.
                canvas2.drawBitmap(logoBit, (bitmap.width / 2 - logoBit.width / 2).toFloat(), 10f, null)
                canvas2.drawBitmap(titleBit, 0f, (logoBit.height + 25).toFloat(), null)

                canvas2.drawBitmap(
                        bitmap, 0f,
                        (titleBit.height + logoBit.height + 10).toFloat(), null
                )
                canvas2.drawBitmap(
                        bottomBit, 0f,
                        (titleBit.height + logoBit.height + bitmap.height + 25).toFloat(), null
                )
                return result
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Center alignment makes the x passed to drawText the horizontal centre of the text.
     */
    fun createPaint(colorRes: Int, size: Float, fontName: String): Paint {
        // The font is loaded from the app's assets by the path stored in a string resource.
        val font = Typeface.createFromAsset(assets, fontName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(this, colorRes)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = font
        paint.textSize = size
        return paint
    }

    /**
     * Fills the bitmap with the view's background drawable, or with white when the view has none,
     * then draws the view on top.
     */
    fun createViewBitmap(v: View, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Lays the view out again at its current bounds before drawing.
        v.layout(v.left, v.top, v.right, v.bottom)
        val bgDrawable = v.background
        if (bgDrawable != null) {
            bgDrawable.draw(canvas)
        } else {
            canvas.drawColor(Color.WHITE)
        }
        v.draw(canvas)
        return bitmap
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 102 matches the request code used in checkStoragePermissionAndShare. The permission is
        // checked again instead of reading grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareLeaderBoard()
            } else {
                val msg = getString(R.string.permission_not_granted)
                FeatureUtils.showBottomSuccessBar(this, msg)
            }
        }
    }

    fun checkStoragePermissionAndShare() {
        // Below API 23, permissions are granted at install, so sharing starts at once.
        if (Build.VERSION.SDK_INT < 23) {
            shareLeaderBoard()
        } else {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareLeaderBoard()
            } else {
                // The permission request runs only when the tapped view is the dialog's action
                // button.
                val okClick: View.OnClickListener = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (v.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                        }
                    }
                }
                // An explanation dialog is shown before the system permission prompt; the answer
                // arrives in onRequestPermissionsResult.
                AppUtils.showPermissionDialog(
                    this, R.drawable.files_graphic, getString(
                        R.string.permission_title
                    ), getString(R.string.file_permission_msg),
                    getString(
                            R.string.im_ok
                    ), getString(R.string.not_now), okClick, false
                )
            }
        }
    }

    internal fun setShareView(shareView: View?) {
        // Stores the given view in shareView.
        this.shareView = shareView
    }

    override fun onStop() {
        // Cancels both requests by the tags they were started with, before the activity stops.
        ApiClient.cancelRequest("getScorerLeaderBoard")
        ApiClient.cancelRequest("getSqsFilter")
        super.onStop()
    }
}
