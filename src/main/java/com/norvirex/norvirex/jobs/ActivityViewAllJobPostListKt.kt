/*
 * Shows a paged list of job posts in one of three modes (the user's own posts, active posts, or
 * saved posts), chosen from an intent extra, and lets the user open, edit, copy, delete, unsave or
 * share each post. initViews reads the extras and starts the first loadPosts call. Its callback
 * builds the PostAdapter on the first page with rows, and later either appends a page or, when
 * isRefresh is set, replaces the data. Paging state lives in baseResponse, isLoaded and loading,
 * which onLoadMoreRequested checks before asking for the next page. Screens launched with the
 * shared requestCode trigger a refresh when they return RESULT_OK, and any change sets dataChanged
 * so that leaving reports RESULT_OK to the caller.
 */
package com.norvirex.norvirex.jobs

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.marketplace.adapter.PostAdapter
import com.norvirex.norvirex.marketplace.model.Post
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.util.CricUtils
import app.util.FeatureUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.market.ecosystem.JsonResultListener
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_choose_category.*

import org.json.JSONException

import retrofit2.Call

/**
 * Implements the adapter's load-more listener, so reaching the list end calls onLoadMoreRequested;
 * the listener is registered only once the adapter exists, in the first successful loadPosts
 * callback.
 */
class ActivityViewAllJobPostListKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Progress dialog shown while a delete or copy request runs; it is replaced on each such
     * request and dismissed in that request's callback.
     */
    var loadingDialog: Dialog? = null

    /**
     * Stays null until the first page with rows arrives, so the ?. calls on it do nothing before
     * then.
     */
    var adapter: PostAdapter? = null
    /**
     * True once a page request has finished and false while one is pending; it controls the
     * first-load spinner and gates load-more.
     */
    private var isLoaded: Boolean = false
    /**
     * Response of the last applied page; its page cursor (nextPage, datetime) feeds the next
     * load-more request.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True while a page request is in flight, so onLoadMoreRequested does not start a second one.
     */
    private var loading = false
    /**
     * Set before a reload from the first page so the callback replaces rows instead of appending;
     * cleared once the response is applied.
     */
    var isRefresh = false
    /**
     * Set after an unbookmark, a delete or a RESULT_OK from a launched screen; onBackPressed turns
     * it into RESULT_OK.
     */
    var dataChanged = false
    /**
     * Profile whose posts are listed, read from the job_user_profile_id extra, and 0 when absent;
     * it is not sent for the saved-post list.
     */
    private var userProfileId = 0
    /**
     * Single request code for every screen launched from here, so onActivityResult refreshes after
     * any of them returns RESULT_OK.
     */
    private val requestCode = 3

    /**
     * Activity-level list of loaded posts used for the empty-state checks, kept apart from the
     * adapter's own data list.
     */
    var posts = arrayListOf<Post>()
    /**
     * Expected to be SELLER, BUYER or SAVED_POST, compared ignoring case; any other value loads
     * saved posts and keeps the default title.
     */
    var listType = "SELLER"
    /**
     * Built by the share menu action and read by sharePost once the storage permission check
     * passes.
     */
    private var shareLink = ""

    /**
     * The !! requires an action bar to exist. setupItemClicks attaches its listeners before any
     * data arrives, while initViews starts the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.my_posts)
        initViews()
        setupItemClicks()
    }

    fun initViews() {
        // Only the list and the empty view of this layout are used, so the header and bottom bar
        // are hidden.
        viewHeader.visibility = View.GONE
        layBottom.visibility = View.GONE
        rvCategory.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvCategory.setPadding(
            CricUtils.dpToPx(this, 10),
            CricUtils.dpToPx(this, 10),
            CricUtils.dpToPx(this, 10),
            CricUtils.dpToPx(this, 10)
        )

        // A missing or null value keeps SELLER.
        if (intent != null && intent.hasExtra("extra_list_type")) {
            listType = intent.extras?.getString("extra_list_type", "SELLER") ?: ""
        }

        if (intent != null && intent.hasExtra("job_user_profile_id")) {
            userProfileId = intent.extras?.getInt("job_user_profile_id") ?: 0
        }

        // Without a network, the retry layout is shown and its click runs the first load;
        // otherwise the first page loads at once.
        if (!CricUtils.isNetworkAvailable(this)) {
            setupRetryLayoutWithListener(
                com.norvirex.bermudaCricket.R.id.layoutNoInternet,
                com.norvirex.bermudaCricket.R.id.nestedScrollView,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        loadPosts(null, null)
                    }
                })
        } else {
            loadPosts(null, null)
        }

        // The title follows the list type; an unknown type keeps the my_posts title set in
        // onCreate.
        if (listType.equals("SELLER", true))
            title = getString(R.string.my_job_posts)
        else if (listType.equals("BUYER", true))
            title = getString(R.string.active_job_post)
        else if (listType.equals("SAVED_POST", true))
            title = getString(R.string.my_shortlisted_jobs)
    }


    /**
     * Requests one page of 12 posts. Null for both cursor values asks for the first page, while
     * load-more passes nextPage and datetime from the last response. The endpoint depends on
     * listType. The callback turns each JSON element into a Post with Gson, then builds the
     * adapter, replaces its data on refresh, or appends to it, and finally updates load-more and
     * the empty state.
     */
    private fun loadPosts(nextPage: Long?, dateTime: Long?) {
        // The spinner shows only when no earlier load has finished, so refreshes and load-more
        // after a completed load keep the list visible.
        if (!isLoaded) progressBar.visibility = View.VISIBLE

        // Cleared here and set again in the callback; onLoadMoreRequested needs isLoaded true and
        // loading false before it fetches.
        isLoaded = false
        loading = true

        var apiObservable: Call<JsonObject>? = null
        if (listType.equals("SELLER", true)) {
            apiObservable = NorviRex.api.getSellerJobPosts(
                (CricUtils.getDeviceId(this)), NorviRex.getInstance().accessToken2, userProfileId,
                nextPage, dateTime, 12
            )
        } else if (listType.equals("BUYER", true)) {
            apiObservable = NorviRex.api.getBuyerJobPosts(
                (CricUtils.getDeviceId(this)), NorviRex.getInstance().accessToken2, userProfileId,
                nextPage, dateTime, 12
            )
        } else {
            apiObservable = NorviRex.api.getSavedJobPosts(
                (CricUtils.getDeviceId(this)), NorviRex.getInstance().accessToken2,
                nextPage, dateTime, 12
            )
        }

        // Tagged getMyAllPost so onStop can cancel it by that tag.
        ApiClient.enqueue(
            "getMyAllPost",
            apiObservable, object : ApiCallback {
                override fun onComplete(err: ErrorResponse?, baseResponse1: BaseResponse?) {
                    progressBar.visibility = View.GONE
                    // On error, load-more stops; rows already listed are kept, and the error text
                    // appears only when nothing is listed.
                    if (err != null) {
                        isLoaded = true
                        loading = false

                        adapter?.loadMoreEnd(true)
                        if (posts.size > 0) {
                            return
                        }

                        showEmptyState(true, err.message)
                    } else {
                        baseResponse = baseResponse1
                        Logger.d("getMyAllPost $baseResponse")
                        try {
                            val jsonArray = baseResponse!!.jsonArray
                            if (jsonArray != null && jsonArray.length() > 0) {
                                val gson = Gson()

                                // This local list shadows the posts field inside this block, so
                                // the field is updated explicitly through
                                // this@ActivityViewAllJobPostListKt.
                                val posts = ArrayList<Post>()
                                for (h in 0 until jsonArray.length()) {
                                    val jsonObject = jsonArray.optJSONObject(h)
                                    val post = gson.fromJson(
                                        jsonObject.toString(),
                                        Post::class.java
                                    )
                                    posts.add(post)
                                }

                                // On the first page with rows, the adapter is built on the parsed
                                // list and registered for load-more, and paging ends at once if
                                // the response carries no page info.
                                if (adapter == null) {
                                    this@ActivityViewAllJobPostListKt.posts.addAll(posts)

                                    adapter = PostAdapter(R.layout.raw_post, posts, listType, false)
                                    adapter!!.setEnableLoadMore(true)
                                    rvCategory.adapter = adapter
                                    adapter!!.setOnLoadMoreListener(this@ActivityViewAllJobPostListKt, rvCategory)

                                    if (baseResponse != null && !baseResponse!!.hasPage()) {
                                        adapter!!.loadMoreEnd(true)
                                    }
                                } else {
                                    // A refresh replaces the rows with the first page; otherwise
                                    // the page is appended and the load-more footer is released.
                                    if (isRefresh) {
                                        adapter!!.data.clear()
                                        this@ActivityViewAllJobPostListKt.posts.clear()
                                        this@ActivityViewAllJobPostListKt.posts.addAll(posts)
                                        adapter!!.setNewData(posts)
                                        adapter!!.setEnableLoadMore(true)
                                    } else {
                                        adapter!!.addData(posts)
                                        adapter!!.loadMoreComplete()
                                    }

                                    // A nextPage of 0 means no page follows, so load-more closes.
                                    // For example, page.nextPage = 0 after appending ends paging,
                                    // while nextPage = 3 leaves it open.
                                    if (baseResponse?.hasPage() == true && baseResponse?.page?.nextPage == 0L) {
                                        adapter!!.loadMoreEnd(true)
                                    }
                                }

                                isLoaded = true
                                loading = false
                                isRefresh = false
                            } else if (isRefresh) {
                                adapter?.setNewData(ArrayList<Post>())
                                this@ActivityViewAllJobPostListKt.posts.clear()
                                isRefresh = false
                            }

                            // Repeated outside the branch so that an empty response with nextPage
                            // 0 also closes load-more.
                            if (baseResponse?.hasPage() == true && baseResponse?.page?.nextPage == 0L) {
                                adapter?.loadMoreEnd(true)
                            }

                            // Here posts is the activity field again, because the local list is
                            // out of scope; it chooses between the no_data message and hiding the
                            // empty view.
                            if (posts.size == 0) {
                                showEmptyState(true, getString(R.string.no_data))
                            } else {
                                showEmptyState(false, "")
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
     * Attaches one touch listener to the RecyclerView that handles both the menu icon inside a row
     * and taps on the row itself; each position indexes into adapter.data.
     */
    fun setupItemClicks() {

        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)

                // Only the imgMenu child is handled; the post at that position goes to the popup,
                // together with the position for a later row removal.
                when (view!!.id) {
                    R.id.imgMenu -> {
                        val post = this@ActivityViewAllJobPostListKt.adapter!!.data[position] as Post
                        showPostMenu(view, post, position)
                    }

                }
            }

            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val post = this@ActivityViewAllJobPostListKt.adapter!!.data[position] as Post
                // In the seller list, a draft (isDraft 1) or inactive (isActive 0) post goes to
                // the edit flow and any other post goes to the detail screen. For example, isDraft
                // 0 with isActive 1 opens details.
                if (listType.equals("SELLER", true)) {
                    if (post?.isDraft == 1 || post?.isActive == 0) {
                        openEditPost(post?.jobId)
                    } else {
                        val intent = Intent(this@ActivityViewAllJobPostListKt, JobPostDetailActivity::class.java)
                        intent.putExtra("job_post_id", post?.jobId)
                        startActivityForResult(intent, requestCode)
                        CricUtils.startActivityAnimation(this@ActivityViewAllJobPostListKt, true)
                    }


                } else if (listType.equals("BUYER", true) || listType.equals("SAVED_POST", true)) {
                    val intent = Intent(this@ActivityViewAllJobPostListKt, JobPostDetailActivity::class.java)
                    intent.putExtra("job_post_id", post?.jobId)
                    startActivityForResult(intent, requestCode)
                    CricUtils.startActivityAnimation(this@ActivityViewAllJobPostListKt, true)
                }
            }
        })
    }

    /**
     * Asks FeatureUtils.checkJobUserPayment whether editing this post needs a plan, and its JSON
     * result picks the screen. With is_payment_flag true, the plan chooser opens in plan-select
     * mode with the post's plan id; otherwise the job-type screen opens in edit mode. Both screens
     * use the shared requestCode, so a RESULT_OK from either reloads the list. A failed check does
     * nothing.
     */
    private fun openEditPost(postId: Int?) {
        FeatureUtils.checkJobUserPayment(
            this,
            userProfileId,
            postId,
            object : JsonResultListener {
                override fun onResponse(result: Any?) {
                    val jsonObject = (result as BaseResponse).jsonObject
                    val isPaymentFlag = jsonObject.optBoolean(
                        "is_payment_flag"
                    )

                    if (isPaymentFlag) {
                        // For example, plan_id 7 passes 7, while plan_id 0 or an absent key
                        // (optInt gives 0) passes -1.
                        val planId = if (jsonObject.optInt(
                                "plan_id"
                            ) > 0
                        )
                            jsonObject.optInt("plan_id")
                        else -1
                        val intent = Intent(
                            this@ActivityViewAllJobPostListKt,
                            ActivityChoosePostJobPlan::class.java
                        )
                        intent.putExtra("job_post_id", postId)
                        intent.putExtra("is_plan_select_mode", true)
                        intent.putExtra("is_tournament_edit", true)
                        intent.putExtra("extra_plan_id", planId)
                        intent.putExtra("job_user_profile_id", userProfileId)
                        (this@ActivityViewAllJobPostListKt as Activity).startActivityForResult(
                            intent, requestCode
                        )
                        CricUtils.startActivityAnimation(this@ActivityViewAllJobPostListKt, true)
                    } else {
                        val intent = Intent(
                            this@ActivityViewAllJobPostListKt, ActivitySelectJobTypeKt::class.java
                        )
                        intent.putExtra("job_post_id", postId)
                        intent.putExtra("is_tournament_edit", true)
                        (this@ActivityViewAllJobPostListKt as Activity).startActivityForResult(
                            intent,
                            requestCode
                        )
                        CricUtils.startActivityAnimation(this@ActivityViewAllJobPostListKt, true)
                    }
                }

                override fun onError(`object`: Any?) {
                }
            }
        )
    }

    private fun showPostMenu(view: View, post: Post?, position: Int) {
        val popup = PopupMenu(this@ActivityViewAllJobPostListKt, view)
        // The popup is already created, but nothing is shown for a null post.
        if (post == null)
            return

        popup.menuInflater.inflate(R.menu.draft_post_menu, popup.menu)
        // Seller rows: draft or inactive posts show Resume, unavailable posts hide Copy, and other
        // posts show Share and Edit and hide Copy. Only these items change; the rest keep the
        // visibility set in the menu resource.
        if (listType.equals("SELLER", true)) {
            if (post?.isDraft == 1) {
                popup.menu.findItem(R.id.action_resume).setVisible(true)
            } else if (post?.isActive == 0) {
                popup.menu.findItem(R.id.action_resume).setVisible(true)
            } else if (post?.isAvailable == 0) {
                popup.menu.findItem(R.id.action_copy).setVisible(false)
            } else {
                popup.menu.findItem(R.id.action_share).setVisible(true)
                popup.menu.findItem(R.id.action_edit).setVisible(true)
                popup.menu.findItem(R.id.action_copy).setVisible(false)
            }
        } else {
            popup.menu.findItem(R.id.action_unsave_post).setVisible(true)
            popup.menu.findItem(R.id.action_share).setVisible(true)
            popup.menu.findItem(R.id.action_delete).setVisible(false)
        }

        popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {

                when (item.itemId) {
                    R.id.action_edit, R.id.action_resume -> {
                        openEditPost(post?.jobId)
                    }
                    R.id.action_copy -> {
                        showCopyConfirmDialog(post?.jobId ?: -1)
                    }
                    R.id.action_unsave_post -> {
                        // Logged-out users get a login warning instead of an unbookmark request.
                        if (NorviRex.getInstance().isUserLoggedOut()) {
                            FeatureUtils.showBottomWarningBar(this@ActivityViewAllJobPostListKt, getString(R.string.please_login_msg))
                        } else {
                            removeBookmark(post, position, view)
                        }
                    }
                    R.id.action_delete -> {
                        showDeleteDialog(post, position)
                    }
                    // The share link joins the job id and the title, with spaces turned into
                    // hyphens, so the title Senior Coach becomes Senior-Coach. Sharing itself
                    // waits for the storage permission check.
                    R.id.action_share -> {
                        shareLink = "https://app.example/job/${post?.jobId}/${post?.title}"
                        shareLink = shareLink.replace(" ", "-")
                        ensureStoragePermission()
                    }
                }
                // Returning true marks every item as handled, including ids not matched above.
                return true
            }


        })

        popup.show()
    }

    /**
     * Confirms deletion with a message that differs for active posts (isActive 1); only a click on
     * the dialog's btnAction view calls removePost with the row position.
     */
    private fun showDeleteDialog(post: Post?, position: Int) {
        val positiveButton = object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (v?.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                    removePost(post, position)
                }
            }

        }


        CricUtils.showAlertDialog(
            this@ActivityViewAllJobPostListKt,
            getString(R.string.delete),
            getString(if (post?.isActive == 1) R.string.delete_active_post_msg else R.string.delete_post_msg),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            positiveButton,
            false
        )
    }

    /**
     * Builds the share text from the share_job_post string with shareLink, or with an empty
     * argument when no link is set. The share bottom sheet is shown 50 ms later through a Handler
     * on the current thread's looper. Its arguments carry the plain-text type, the dialog title
     * and the content labels.
     */
    fun sharePost() {

        val message = if (!CricUtils.isEmptyString(shareLink))
            getString(R.string.share_job_post, shareLink)
        else
            getString(R.string.share_job_post, "")

        Handler().postDelayed(
            {
                val sheetFragment = ShareBottomSheetFragment.newInstance(null)
                val bundle = Bundle()
                bundle.putString(
                    "extra_share_type",
                    "text/plain"
                )
                bundle.putString("dialog_title", "Share via")
                bundle.putString(
                    "extra_share_text",
                    message
                )
                bundle.putBoolean("extra_is_share", true)
                bundle.putString(
                    "extra_share_content_type",
                    getString(R.string.market_place)
                )
                bundle.putString(
                    "extra_share_content_name",
                    (getString(R.string.market_place))
                )
                sheetFragment.arguments = bundle
                sheetFragment.show(supportFragmentManager, sheetFragment.tag)
            },
            50
        )
    }

    /**
     * Sends an unbookmark request keyed by post.id rather than jobId. On success it removes the
     * row at the position captured when the menu opened, updates the RecyclerView, shows the empty
     * state if no rows remain and sets dataChanged. Errors are only logged.
     */
    private fun removeBookmark(post: Post?, position: Int, view: View) {
        ApiClient.enqueue(
            "setJobFeedBookMark",
            NorviRex.api.setJobBookmark(
                (CricUtils.getDeviceId(this)), NorviRex.getInstance().accessToken2, post?.id.toString(), "unbookmark"
            ), object : ApiCallback {
                override fun onComplete(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }

                    try {
                        val jsonObject = baseResponse!!.jsonObject
                        if (jsonObject != null) {
                            Logger.d("setJobFeedBookMark $jsonObject")

                            Logger.d("POSITION  $position")
                            adapter!!.data.removeAt(position)

                            // notifyItemRemoved updates a single row while rows remain; the last
                            // removal does a full refresh instead.
                            if (adapter!!.data.size > 0)
                                adapter!!.notifyItemRemoved(position)
                            else
                                adapter!!.notifyDataSetChanged()

                            if (adapter!!.data.size == 0)
                                showEmptyState(true, getString(R.string.no_data))
                        }
                        dataChanged = true
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        )
    }

    /**
     * Deletes a post by jobId behind a progress dialog, which the callback dismisses on both
     * paths. A failure shows the server's error message. Success removes the row, updates the
     * empty state, shows the returned message and sets dataChanged. A null post sends nothing.
     */
    private fun removePost(post: Post?, position: Int) {
        if (post == null)
            return

        // jobId must be non-null here, because the !! throws otherwise.
        val completeProfileApi = NorviRex.api.removeJobPost(
            (CricUtils.getDeviceId(this)), NorviRex.getInstance().accessToken2, post.jobId!!
        )
        loadingDialog = CricUtils.showProgressDialog(this, true)

        ApiClient.enqueue(
            "removeJobPost",
            completeProfileApi, object : ApiCallback {
                override fun onComplete(err: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(this@ActivityViewAllJobPostListKt, err.message)
                        CricUtils.dismissProgressDialog(loadingDialog)
                        return
                    }
                    Logger.d("removeJobPost ${baseResponse!!.data}")

                    adapter!!.data.removeAt(position)
                    if (adapter!!.data.size > 0)
                        adapter!!.notifyItemRemoved(position)
                    else
                        adapter!!.notifyDataSetChanged()

                    if (adapter!!.data.size == 0)
                        showEmptyState(true, getString(R.string.no_data))

                    CricUtils.dismissProgressDialog(loadingDialog)
                    FeatureUtils.showBottomSuccessBar(
                        this@ActivityViewAllJobPostListKt, baseResponse.jsonObject.optString(
                            "message"
                        )
                    )
                    dataChanged = true
                }
            }
        )
    }

    /**
     * Only the dialog's btnAction click starts the copy; a post without a jobId arrives here as
     * -1.
     */
    private fun showCopyConfirmDialog(jobId: Int) {
        val positiveButton = object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (v?.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                    copyPost(jobId)
                }
            }
        }

        CricUtils.showAlertDialog(
            this,
            getString(R.string.copy_post),
            getString(R.string.copy_post_msg),
            "",
            true,
            3,
            getString(R.string.btn_warning),
            getString(R.string.btn_cancel),
            positiveButton,
            false
        )
    }

    /**
     * Copies a post on the server behind a progress dialog, then runs the edit flow for the id
     * read from market_place_id (a missing key gives 0). Errors show the message and dismiss the
     * dialog.
     */
    private fun copyPost(jobId: Int) {
        val apiObservable = NorviRex.api.copyJobPost(
            (CricUtils.getDeviceId(this)), NorviRex.getInstance().accessToken2, jobId
        )
        loadingDialog = CricUtils.showProgressDialog(this, true)
        ApiClient.enqueue(
            "copyMarketPost",
            apiObservable, object : ApiCallback {
                override fun onComplete(err: ErrorResponse?, baseResponse1: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(this@ActivityViewAllJobPostListKt, err.message)
                        CricUtils.dismissProgressDialog(loadingDialog)
                        return
                    }
                    Logger.d("copyMarketPost $baseResponse1")


                    val jsonObject = baseResponse1!!.jsonObject
                    if (jsonObject != null) {
                        openEditPost(jsonObject.optInt("market_place_id"))
                    }
                    CricUtils.dismissProgressDialog(loadingDialog)
                }
            }
        )
    }

    /**
     * Either hides the empty view, or stretches it to fill its RelativeLayout parent with zero
     * margins, a white background, no title and the given detail text. Both the no_data text and
     * server error messages are shown this way.
     */
    private fun showEmptyState(show: Boolean, tvDetailStr: String?) {
        if (show) {
            viewEmpty.visibility = View.VISIBLE

            val relativeParams = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            relativeParams.setMargins(0, 0, 0, 0)
            relativeParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = relativeParams

            tvDetail.setPadding(
                CricUtils.dpToPx(this, 25),
                CricUtils.dpToPx(this, 25),
                CricUtils.dpToPx(this, 25),
                0
            )
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            tvDetail.text = tvDetailStr
            tvDetail.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            findViewById<ImageView>(R.id.ivImage).setImageResource(R.drawable.team_insights_blank_state)
        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    /**
     * Fetches the next page only when no request is running, the last one has finished, and the
     * last response has page info with a further page; that page's nextPage and datetime become
     * the cursor. Otherwise, after 1500 ms, load-more closes if a load has finished, which leaves
     * the footer alone while a request is still pending.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")

        if (!loading && isLoaded && baseResponse?.hasPage() == true && baseResponse?.page?.hasNextPage() == true) {
            loadPosts(baseResponse?.page?.nextPage, baseResponse?.page?.datetime)
        } else {
            Handler().postDelayed(
                {
                    if (isLoaded) {
                        adapter!!.loadMoreEnd(true)
                    }
                }, 1500
            )
        }
    }

    /**
     * A screen launched with this requestCode that returns RESULT_OK triggers a reload from the
     * first page, replacing rows through isRefresh, and marks the data as changed for this
     * screen's own caller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == this@ActivityViewAllJobPostListKt.requestCode) {
                isRefresh = true
                loadPosts(null, null)
                dataChanged = true
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // The up arrow goes through onBackPressed so the same result is reported.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Reports RESULT_OK only when something in the list changed, then hands off to
        // CricUtils.finishActivityAnimation.
        if (dataChanged) {
            setResult(Activity.RESULT_OK)
        }

        CricUtils.finishActivityAnimation(this)
    }

    /**
     * Request code 102 comes from ensureStoragePermission. The grant is re-checked with
     * checkSelfPermission instead of being read from grantResults, and sharing proceeds only when
     * it is granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        println("requestCode $requestCode")
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    sharePost()
                } else {
                    FeatureUtils.showBottomSuccessBar(this@ActivityViewAllJobPostListKt, getString(R.string.permission_not_granted))
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Cancels pending requests under the same tags given to ApiClient.enqueue for the list,
     * unbookmark and delete calls.
     */
    override fun onStop() {
        super.onStop()

        ApiClient.cancel("getMyAllPost")
        ApiClient.cancel("setJobFeedBookMark")
        ApiClient.cancel("removeJobPost")
    }

    /**
     * Below API level 23 there are no runtime permissions, so sharing goes ahead. On newer
     * versions an existing grant also shares directly; otherwise an explanation dialog's btnAction
     * button requests the permission with code 102.
     */
    private fun ensureStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            sharePost()
        } else if (ContextCompat.checkSelfPermission(this@ActivityViewAllJobPostListKt, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            sharePost()
        } else {
            val positiveButton = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (v?.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                        requestPermissions(
                            arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                            102
                        )
                    }
                }

            }

            CricUtils.showPermissionAlert(
                this@ActivityViewAllJobPostListKt,
                R.drawable.files_graphic,
                getString(R.string.permission_title),
                getString(R.string.file_permission_msg),
                getString(R.string.im_ok),
                getString(R.string.not_now),
                positiveButton,
                false
            )
        }
    }
}
