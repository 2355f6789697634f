/*
 * Shows a paged list of marketplace posts in one of three modes taken from an intent extra: the
 * seller's own posts, a seller's active posts, or saved posts. From the list the user can open,
 * edit, copy, delete, unsave or share a post. loadPosts fetches pages of 12 and builds the
 * PostAdapter on the first non-empty result; later calls either append a page or, when refresh is
 * set, replace the whole list. onLoadMoreRequested reads the loaded and loading flags and the last
 * BaseResponse page to decide whether to fetch more. Delete, unsave and child screens that return
 * RESULT_OK set resultOk, which onBackPressed passes back to the caller.
 */
package com.norvirex.norvirex.marketplace

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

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

import androidx.appcompat.widget.PopupMenu

import app.util.AppUtils
import app.util.FeatureUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.market.ecosystem.JsonResultListener
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_choose_category.*

import org.json.JSONException

import retrofit2.Call
import androidx.core.content.ContextCompat

/**
 * Registers itself as the adapter's load-more listener in loadPosts, so onLoadMoreRequested runs
 * when the list is scrolled near its end.
 */
class ActivityPostListKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * Shared by deletePost and copyPost; each call overwrites it, so a callback dismisses
     * whichever dialog was shown last.
     */
    var progressDialog: Dialog? = null
    var adapter: PostAdapter? = null
    /**
     * Set false at the start of every loadPosts and true after an error or any response; it
     * gates the full-screen progressBar and paging in onLoadMoreRequested.
     */
    private var loaded = false
    /**
     * Holds the latest list response; its page supplies the next paging id and datetime for
     * onLoadMoreRequested.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True while a loadPosts request is in flight, which makes onLoadMoreRequested skip fetching.
     */
    private var loading = false
    /**
     * Set by onActivityResult so the next successful page replaces the list instead of being
     * appended; cleared after that page is applied.
     */
    var refresh = false
    /**
     * Becomes true after a delete, an unsave, or a RESULT_OK return from a child screen;
     * onBackPressed then reports RESULT_OK.
     */
    var resultOk = false
    /**
     * The same code is used for every startActivityForResult here; onActivityResult reloads only
     * for this code, read as this.requestCode because a parameter of the same name shadows it.
     */
    private val requestCode = 3
    /**
     * Receives the first page and any refreshed page, but appended pages go only into the adapter;
     * its size decides whether the empty state is shown.
     */
    val posts = arrayListOf<Post>()
    /**
     * Compared ignoring case against "SELLER", "BUYER" and "SAVED_POST"; any other value loads
     * saved posts in loadPosts and opens nothing on tap.
     */
    var listType = "SELLER"
    /**
     * Built by the share menu action and read later by shareMarketPlace, which may run only after
     * the permission callback.
     */
    private var linkText = ""


    /**
     * initViews runs before setupItemClickListener; the touch listener does not need the adapter
     * to exist yet.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Provisional title; initViews overwrites it once listType is known.
        title = getString(R.string.my_posts)
        initViews()
        setupItemClickListener()
    }


    /**
     * Reads the extras before the first loadPosts because the endpoint and its arguments depend on
     * listType and sellerId. For example, extra_list_type "BUYER" with seller_id 42 loads
     * getSellerActivePosts for seller 42 and sets the title to active_post.
     */
    fun initViews() {
        // This list does not use the layout's header and bottom bar, so both are hidden.
        viewHeader.visibility = View.GONE
        layBottom.visibility = View.GONE
        rvCategory.layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        rvCategory.setPadding(AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10), AppUtils.dpToPx(this, 10))
        if (intent != null && intent.hasExtra("extra_list_type")) {
            listType = intent.extras?.getString("extra_list_type", "SELLER") ?: "SELLER"
        }

        if (intent != null && intent.hasExtra("seller_id")) {
            // When the extra is absent, sellerId keeps 0; if extras is null the elvis gives -1.
            sellerId = intent.extras?.getInt("seller_id")?: -1
        }

        // Without a network a retry layout is shown and its click starts the first load; otherwise
        // the first load starts at once. Null paging id and datetime mean the first page.
        if (!AppUtils.isNetworkAvailable(this)) {
            setupRetryLayoutWithListener(R.id.layoutNoInternet, R.id.nestedScrollView, View.OnClickListener {
                loadPosts(null, null)
            })

        } else {
            loadPosts(null, null)
        }

        // An unrecognised list type keeps the my_posts title set in onCreate.
        if (listType.equals("SELLER", true))
            title = getString(R.string.my_posts)
        else if (listType.equals("BUYER", true))
            title = getString(R.string.active_post)
        else if (listType.equals("SAVED_POST", true)) {
            title = getString(R.string.my_saved_ads)
        }
    }

    /**
     * Code 102 matches the requestPermissions call in checkPermissionAndShare. The storage
     * permission is queried again and compared with PERMISSION_GRANTED instead of reading
     * grantResults; on a match sharing continues, otherwise a bar reports that permission was not
     * granted.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        println("requestCode $requestCode")
        when (requestCode) {
            102 -> if (ContextCompat.checkSelfPermission(
                    this@ActivityPostListKt,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                shareMarketPlace()
            } else {
                FeatureUtils.showBottomSuccessBar(
                    this@ActivityPostListKt,
                    getString(R.string.permission_not_granted)
                )
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow goes through onBackPressed, so resultOk is reported the same way
        // as with the back key.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }



    /**
     * Tap routing: in SELLER mode a draft (isDraft 1) or inactive (isActive 0) post goes to
     * openEditPlan, and any other post opens the detail screen. BUYER and SAVED_POST always open
     * the detail screen. Detail screens are started with requestCode, so a RESULT_OK return
     * reloads the list.
     */
    private fun setupItemClickListener() {
        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The adapter exists whenever rows can be tapped, because rows come only from it.
                val post = adapter!!.data[position]

                if (listType.equals("SELLER", true)) {
                    if (post?.isDraft()?.equals(1) == true || post?.isActive()?.equals(0) == true) {
                        openEditPlan(post.marketPlaceId)
                    } else {
                        // Started for a result so that changes made on the detail screen reach
                        // onActivityResult and trigger a refresh.
                        startActivityForResult(Intent(this@ActivityPostListKt,MarketPlacePostDetailActivity::class.java).putExtra("market_place_id",post?.marketPlaceId),requestCode)
                        AppUtils.setTransition(this@ActivityPostListKt, true)
                    }
                } else if (listType.equals("BUYER", true) || listType.equals("SAVED_POST",true)) {
                    startActivityForResult(Intent(this@ActivityPostListKt,MarketPlacePostDetailActivity::class.java).putExtra("market_place_id",post?.marketPlaceId),requestCode)
                    AppUtils.setTransition(this@ActivityPostListKt, true)
                }
            }

            // Only taps on imgMenu are handled; they open the row's action menu with the row
            // position captured at this moment.
            override fun onItemChildClick(quickAdapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(quickAdapter, view, position)
                when (view!!.id) {
                    R.id.imgMenu -> {
                        val post = adapter!!.data[position]
                        showPostMenu(view, post, position)
                    }
                }
            }
        })
    }


    /**
     * A null post is ignored. The remove call is tagged "removeMarketPlacePost", which onStop
     * cancels. On success the row at the captured position is removed from the adapter. When it
     * was the last row, the code calls notifyDataSetChanged and shows the no_data empty state. It
     * then shows the server's "message" text and sets resultOk. On error the server message is
     * shown and nothing is removed.
     */
    private fun deletePost(post: Post?, position: Int) {
        if(post==null)
            return

        val mCall = NorviRex.apiClient.removeMarketPlaceData(AppUtils.getSessionToken(this),
            NorviRex.getInstance().accessToken2, post.marketPlaceId!!)


        progressDialog = AppUtils.showProgressDialog(this@ActivityPostListKt, true)
        ApiClient.enqueue(
            "removeMarketPlacePost",
            mCall,
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, resp: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(
                            this@ActivityPostListKt,
                            err.getMessage()
                        )
                        AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }
                    Logger.d("removeMarketPlacePost ${resp!!.data.toString()}")

                    adapter!!.data.removeAt(position)
                    // While rows remain, only the removed row is animated out; when none remain,
                    // the whole list is redrawn.
                    if(adapter!!.data.size>0)
                        adapter!!.notifyItemRemoved(position)
                    else
                        adapter!!.notifyDataSetChanged()

                    if(adapter!!.data.size==0) {
                        showEmptyState(true, getString(R.string.no_data))
                    }

                    AppUtils.dismissProgressDialog(progressDialog)

                    FeatureUtils.showBottomErrorBarWithTitle(this@ActivityPostListKt,"",resp.getJsonObject().optString("message"))
                    resultOk  = true
                }
            }
        )
    }

    /**
     * Active posts (isActive 1) get a different warning text. Only the btnAction button leads to
     * deletePost; the other button does nothing here.
     */
    private fun showDeleteConfirm(post: Post?, position: Int) {
        val deleteClick = View.OnClickListener { v ->
            if (v.id == R.id.btnAction) {
                deletePost(post,position)
            }
        }
        AppUtils.showAlertDialog(this, getString(R.string.delete), if (post?.isActive() == 1 ) getString(R.string.delete_active_post_msg) else getString(R.string.delete_post_msg), "", true, 1, getString(R.string.btn_delete), getString(R.string.btn_cancel), deleteClick, false)
    }

    /**
     * The popup is created before the null check, and a null post returns without showing it.
     * After draft_post_menu is inflated, items are made visible by mode and state. In SELLER mode
     * a draft or inactive post shows resume only. A post with isAvailable 0 shows copy only. Any
     * other post shows share, edit and copy. Every other mode shows unsave and share with delete
     * hidden.
     */
    private fun showPostMenu(view: View, post: Post?, position: Int) {
        val popup = PopupMenu(this, view)
        if (post == null) {
            return
        }
        popup.menuInflater.inflate(R.menu.draft_post_menu, popup.menu)
        if(listType.equals("SELLER",true)) {

            if (post.isDraft() == 1 || post.isActive() == 0) {
                popup.menu.findItem(R.id.action_resume).isVisible = true
            }

            else if(post.isAvailable()==0)
                popup.menu.findItem(R.id.action_copy).isVisible = true
            else {
                popup.menu.findItem(R.id.action_share).isVisible = true
                popup.menu.findItem(R.id.action_edit).isVisible = true
                popup.menu.findItem(R.id.action_copy).isVisible = true
            }

        }
        else{
            popup.menu.findItem(R.id.action_unsave_post).isVisible = true
            popup.menu.findItem(R.id.action_share).isVisible = true
            popup.menu.findItem(R.id.action_delete).isVisible = false
        }

        // Edit and resume share one path; the listener returns true for every item.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_edit, R.id.action_resume ->{
                    openEditPlan(post.marketPlaceId)
                }

                R.id.action_share ->{
                    // The link combines the post's marketPlaceId and title; it is stored in
                    // linkText because sharing may wait for the permission result.
                    linkText = "https://www.marketplace.example/market-place/${post.marketPlaceId}/${post.title}"
                    checkPermissionAndShare()
                }

                R.id.action_delete ->{
                    showDeleteConfirm(post,position)
                }

                R.id.action_copy ->{
                    // A null marketPlaceId is passed on as -1.
                    showCopyConfirm(post.marketPlaceId?:-1)
                }

                R.id.action_unsave_post ->{
                    // Unsaving needs a logged-in user; a logged-out user only gets a warning bar.
                    if (NorviRex.getInstance().isUserLoggedOut) {
                        FeatureUtils.showBottomWarningBar(this@ActivityPostListKt,getString(R.string.please_login_msg))
                    } else {
                        unsavePost(post, position, view)
                    }
                }

            }

            true
        }

        popup.show()
    }

    /**
     * Calls the copy endpoint under the tag "copyMarketPost", which onStop does not cancel. On
     * success the market_place_id from the response JSON is passed to openEditPlan; optInt yields
     * 0 when the key is missing. Errors show the message and dismiss the dialog.
     */
    private fun copyPost(marketPlaceId:Int){
        var mCall: Call<JsonObject> = NorviRex.apiClient.copyMarketPlace(AppUtils.getSessionToken(this),NorviRex.getInstance().accessToken2,marketPlaceId)

        progressDialog = AppUtils.showProgressDialog(this@ActivityPostListKt, true)
        ApiClient.enqueue(
            "copyMarketPost",
            mCall,
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, resp: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        FeatureUtils.showBottomSuccessBar(
                            this@ActivityPostListKt,
                            err.getMessage()
                        )
                        AppUtils.dismissProgressDialog(progressDialog)
                        return
                    }
                    Logger.d("copyMarketPost $resp")
                    val jsonObject = resp!!.jsonObject
                    if(jsonObject!=null){
                        openEditPlan(jsonObject.optInt("market_place_id"))
                    }
                    AppUtils.dismissProgressDialog(progressDialog)
                }
            }
        )

    }

    /**
     * Only the btnAction button starts copyPost; cancelling does nothing.
     */
    private fun showCopyConfirm(marketPlaceId:Int){
        val copyClick = View.OnClickListener { v ->
            if(v.id==R.id.btnAction){
                copyPost(marketPlaceId)
            }

        }

        AppUtils.showAlertDialog(this,getString(R.string.copy_post),
            getString(R.string.copy_post_msg),"",true,3,
            getString(R.string.btn_warning),getString(R.string.btn_cancel),copyClick,false)
    }

    /**
     * Sends the post's id, not its marketPlaceId, with the action "unbookmark". The call shows no
     * progress dialog, and errors return silently. On success the row is removed exactly as in
     * deletePost. resultOk is set even when the response has no JSON object.
     */
    private fun unsavePost(post: Post?, position: Int, view: View){

        val mCall = NorviRex.apiClient.bookmarkMarketPlace(AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2,post?.id.toString(),"unbookmark")


        ApiClient.enqueue(
            "setMarketPlaceFeedLike",
            mCall,
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, resp: BaseResponse?) {
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }
                    try {
                        val jsonResponse = resp!!.jsonObject
                        if (jsonResponse != null) {
                            Logger.d("setMarketPlaceFeedLike $jsonResponse")
                            Logger.d("POSITION  $position")
                            adapter!!.data.removeAt(position)
                            if (adapter!!.data.size > 0)
                                adapter!!.notifyItemRemoved(position)
                            else
                                adapter!!.notifyDataSetChanged()
                            if (adapter!!.data.size == 0) {
                                showEmptyState(true, getString(com.norvirex.norvirex.R.string.no_data))
                            }

                        }
                        resultOk = true
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        )
    }

    /**
     * Filled from the seller_id extra in initViews; used by the SELLER and BUYER list calls and by
     * the payment check in openEditPlan.
     */
    private var sellerId = 0

    /**
     * FeatureUtils.checkSellerPayment decides the next screen. When is_payment_flag is true the
     * plan chooser opens in plan-select edit mode. Otherwise the category screen opens in edit
     * mode. Both are started with requestCode, so finishing with RESULT_OK refreshes this list.
     */
    private fun openEditPlan(marketPlaceId: Int?) {
        FeatureUtils.checkSellerPayment(this,sellerId,marketPlaceId, object : JsonResultListener{
            override fun onResponse(result: Any?) {
                // The result is cast to BaseResponse, so any other result type would throw here.
                val jsonObject = (result as BaseResponse).jsonObject

                if (jsonObject.optBoolean("is_payment_flag")){
                    // A plan_id of 0 or a missing plan_id becomes -1; a positive value such as 5
                    // is passed through as 5.
                    val planId = if (jsonObject.optInt("plan_id")>0) jsonObject.optInt("plan_id") else -1
                    startActivityForResult(Intent(this@ActivityPostListKt,ActivityChooseMarketPlacePlan::class.java)
                        .putExtra("market_place_id",marketPlaceId)
                        .putExtra("is_plan_select_mode",true)
                        .putExtra("is_tournament_edit",true)
                        .putExtra("extra_plan_id",planId)
                        .putExtra("seller_id",sellerId)
                        ,requestCode)
                    AppUtils.setTransition(this@ActivityPostListKt,true)
                }else{
                    startActivityForResult(Intent(this@ActivityPostListKt,ActivityChooseCategoryKt::class.java)
                        .putExtra("market_place_id",marketPlaceId)
                        .putExtra("is_tournament_edit",true),requestCode)
                    AppUtils.setTransition(this@ActivityPostListKt,true)
                }

            }

            override fun onError(error: Any?) {

            }

        } )

    }

    /**
     * Only RESULT_OK with request code 3 reacts. It sets refresh and reloads from the first page,
     * so the fresh page replaces the old rows. It also marks resultOk so the caller learns of the
     * change.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            refresh = true
            loadPosts(null,null)
            resultOk = true
        }
    }


    /**
     * pagingId and dateTime are null for the first page and come from the previous response's page
     * for later pages. The endpoint is chosen by listType, and every endpoint asks for 12 items.
     * The tag "getMyAllPost" lets onStop cancel the call.
     */
    private fun loadPosts(pagingId:Long?,dateTime: Long?) {
        // The full-screen progressBar appears only when no earlier load has completed; paging
        // relies on the adapter's own load-more footer.
        if(!loaded) {
            progressBar.visibility = View.VISIBLE
        }
        loaded = false
        loading = true

        val mCall: Call<JsonObject>

        if(listType.equals("SELLER",true)){
            mCall = NorviRex.apiClient.getMarketplaceWholeData(AppUtils.getSessionToken(this),NorviRex.getInstance().accessToken2,sellerId,pagingId,dateTime,12)
        }else if(listType.equals("BUYER",true)){
            mCall = NorviRex.apiClient.getSellerActivePosts(AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2,sellerId,pagingId,dateTime, 12)
        }else{
            mCall = NorviRex.apiClient.getSavedMarketplacePostAll(AppUtils.getSessionToken(this), NorviRex.getInstance().accessToken2,pagingId,dateTime, 12)
        }

        ApiClient.enqueue(
            "getMyAllPost",
            mCall,
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, resp: BaseResponse?) {
                    progressBar.visibility = View.GONE

                    // On error, load-more is ended. If rows are already shown they stay, and the
                    // empty state is skipped; otherwise the error message fills the empty state.
                    if (err != null) {
                        loaded = true
                        loading = false

                        adapter?.loadMoreEnd(true);

                        if (posts.size > 0)
                            return
                        showEmptyState(true, err.message)
                    }else {
                        baseResponse = resp

                        Logger.d("getMyAllPost $resp")
                        try {
                            val jsonResponse = resp!!.jsonArray

                            if (jsonResponse != null && jsonResponse.length() > 0) {

                                val gson = Gson()

                                var data = arrayListOf<Post>()
                                for (i in 0 until jsonResponse.length()) {
                                    // Each array element is turned back into a JSON string and
                                    // parsed by Gson into a Post.
                                    data.add(gson.fromJson(jsonResponse.optJSONObject(i).toString(),Post::class.java))
                                }

                                // The first non-empty page creates the adapter, attaches it and
                                // registers this activity for load-more. A response without page
                                // info ends load-more at once, because no next page can be
                                // requested.
                                if (adapter == null) {
                                    posts.addAll(data)
                                    adapter = PostAdapter(R.layout.raw_post,data,listType,true)
                                    adapter!!.setEnableLoadMore(true)
                                    rvCategory.adapter = adapter


                                    adapter!!.setOnLoadMoreListener(this@ActivityPostListKt, rvCategory)


                                    if(baseResponse!=null && !baseResponse!!.hasPage())
                                        adapter!!.loadMoreEnd(true)
                                }else{

                                    // Refresh clears both the adapter data and posts, then
                                    // installs the new page and re-enables load-more, which an
                                    // earlier loadMoreEnd may have switched off.
                                    if (refresh) {
                                        adapter!!.data.clear()
                                        posts.clear()

                                        posts.addAll(data)
                                        adapter!!.setNewData(data)
                                        adapter!!.setEnableLoadMore(true)
                                    }else{
                                        // Appending leaves posts unchanged; loadMoreComplete lets
                                        // the adapter request the next page again.
                                        adapter!!.addData(data)

                                        adapter!!.loadMoreComplete()
                                    }

                                    // A nextPage of 0 marks the last page: for example,
                                    // page.nextPage 0 calls loadMoreEnd(true), and any non-zero
                                    // value leaves paging open.
                                    if(baseResponse!=null && baseResponse!!.hasPage()) {
                                        if(baseResponse!!.page.nextPage==0L)
                                            adapter!!.loadMoreEnd(true)
                                    }
                                }
                            } else if (adapter != null) {
                                if (refresh) {
                                    posts.clear()
                                    adapter!!.setNewData(arrayListOf())
                                } else {
                                    adapter!!.loadMoreComplete()
                                }
                            }
                            loaded = true
                            loading = false
                            refresh = false
                            // Repeats the last-page check outside the non-empty branch, so it also
                            // runs when the returned array is empty.
                            if(baseResponse!=null && baseResponse!!.hasPage()) {
                                if(baseResponse!!.page.nextPage==0L) {
                                    adapter?.loadMoreEnd(true)
                                }
                            }

                            // The empty state follows posts, not the adapter, so it reflects the
                            // first or refreshed page.
                            if(posts.size == 0) {
                                showEmptyState(true, getString(R.string.no_data))
                            }else {
                                showEmptyState(false,"")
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
     * When shown, viewEmpty is stretched to full height with no margins and a white background.
     * Its title is hidden and msg goes into tvDetail with the blank-state image. When false, only
     * the view is hidden.
     */
    private fun showEmptyState(isShow:Boolean,msg: String?){
        if(isShow){
            val params = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = params
            tvDetail.setPadding(AppUtils.dpToPx(this,25), AppUtils.dpToPx(this,25), AppUtils.dpToPx(this,25), 0)
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            viewEmpty.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            tvDetail.text = msg
            tvDetail.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            ivImage.setImageResource(R.drawable.team_insights_blank_state)

        }else{
            viewEmpty.visibility = View.GONE
        }
    }



    /**
     * A fetch starts only when no request is running, a load has completed, and the last response
     * has a next page. For example, a page with nextPage 24 and datetime T calls loadPosts(24, T).
     * In every other case load-more is ended after 1.5 seconds, and only if a load has completed
     * by then.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")

        if (!loading) {
            if (loaded) {
                if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
                    val page = baseResponse!!.page
                    loadPosts(page.nextPage,page.datetime)
                } else {
                    Handler().postDelayed({
                        if (loaded) adapter!!.loadMoreEnd(true)
                    }, 1500)
                }
            } else {
                Handler().postDelayed({
                    if (loaded) adapter!!.loadMoreEnd(true)
                }, 1500)
            }
        } else {
            Handler().postDelayed({
                if (loaded) adapter!!.loadMoreEnd(true)
            }, 1500)
        }
    }



    /**
     * Below API 23 (M) no runtime request is made and sharing starts directly. Otherwise a granted
     * permission shares immediately. If it is not granted, an explanatory dialog is shown, and its
     * confirm button requests the permission with code 102, which onRequestPermissionsResult
     * handles.
     */
    private fun checkPermissionAndShare() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareMarketPlace()
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                shareMarketPlace()
            } else {

                val deleteClick = View.OnClickListener { v ->
                    if (v.id == R.id.btnAction) {
                        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102)
                    }
                }
                AppUtils.showImageAlertDialog(this, R.drawable.files_graphic, getString(R.string.permission_title), getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now), deleteClick, false)

            }
        }
    }

    /**
     * The share text fills share_market_place_post with the activity title, not the post title,
     * plus linkText or an empty string. The sheet is shown 50 ms later with its share type, dialog
     * title, text and content labels passed as arguments.
     */
    private fun shareMarketPlace() {
        val shareText = if (!AppUtils.isEmptyString(linkText))
            getString(R.string.share_market_place_post, title, linkText)
        else
            getString(R.string.share_market_place_post, title, "")

        Handler().postDelayed({

            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(null)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", getString(R.string.market_place))
            bundle.putString("extra_share_content_name", getString(R.string.market_place))
            shareBottomSheetFragment.arguments = bundle
            shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.tag)
        }, 50)
    }

    /**
     * super.onBackPressed is not called; the activity finishes through
     * AppUtils.finishWithAnimation, setting RESULT_OK first only when resultOk is true.
     */
    override fun onBackPressed() {
        if(resultOk)
            setResult(Activity.RESULT_OK)
        AppUtils.finishWithAnimation(this)
    }


    /**
     * Cancels in-flight list, unsave and delete requests by their tags when the activity stops;
     * the copy and payment-check calls are not cancelled here.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelRequests("getMyAllPost")
        ApiClient.cancelRequests("setMarketPlaceFeedLike")
        ApiClient.cancelRequests("removeMarketPlacePost")
    }
}
