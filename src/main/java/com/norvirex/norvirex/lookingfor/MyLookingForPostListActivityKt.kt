/*
 * Lists the user's own looking-for posts, fetched page by page from getMyLookingForFeed with the
 * app's access tokens, and lets the user open, edit, close, delete or share each post from a row
 * menu. onCreate lays out the screen and calls loadFeed, whose callback builds the adapter on the
 * first non-empty page and then either appends later pages or, when isRefreshing is set, replaces
 * the rows. onLoadMoreRequested reuses the page cursor kept in baseResponse. The flags isLoading,
 * loadFinished and isRefreshing decide whether a new request may start and how its result is
 * applied. Close and delete call their own endpoints and then reload or drop the row, while create
 * and edit return through onActivityResult. After a load that leaves rows on screen, two one-time
 * help overlays point at the first row.
 */
package com.norvirex.norvirex.lookingfor

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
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
import com.norvirex.norvirex.lookingfor.adapter.MyLookingForAdapter
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.google.gson.Gson
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.util.AppConstants
import app.util.AppUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import kotlinx.android.synthetic.main.activity_choose_category.*
import org.json.JSONException

/**
 * Registering as the adapter's load-more listener makes the adapter call onLoadMoreRequested when
 * the list end is reached. The class holds the paging state that loadFeed and that callback share.
 */
class MyLookingForPostListActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Kept in a field so the API callbacks of closePost and deletePost can dismiss the dialog
     * opened before their request.
     */
    var progressDialog: Dialog? = null
    var lookingForAdapter: MyLookingForAdapter? = null
    /**
     * Set to false when a loadFeed call starts and back to true when its response is handled.
     * loadFeed shows the full-screen progress bar only if this is false on entry, and
     * onLoadMoreRequested starts a new page only while it is true.
     */
    private var loadFinished = false
    /**
     * Last successful feed response. Its page supplies nextPage and datetime for the next request
     * and tells whether more pages exist.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * True while a feed request is in flight, so onLoadMoreRequested does not start a second one.
     */
    private var isLoading = false
    /**
     * Set before a reload whose result must replace the shown rows instead of being appended to
     * them. It is reset after a page is applied or fails to parse.
     */
    var isRefreshing = false
    /**
     * Set by close, delete and a returning editor, so that onBackPressed reports RESULT_OK to the
     * caller.
     */
    var isDataChanged = false
    /**
     * The help overlay currently shown. showMyPostHelp and showEditClosePostHelp hide it before
     * creating a new one, so two overlays do not stack.
     */
    var showCase: ShowcaseView? = null
    /**
     * Used for both the new-post and the edit launches, so onActivityResult handles their results
     * the same way.
     */
    private val requestCodeEdit = 3
    /**
     * Becomes the adapter's data list when the adapter is created on the first non-empty page.
     */
    var lookingForList = ArrayList<LookingFor>()
    /**
     * Placed in the share sheet's arguments by showShareSheet.
     */
    private var shareText: String = ""

    /**
     * Team, player and match posts open the related-posts screen with their cities and first
     * ground. Every other type ends this screen with RESULT_OK and a numeric post type for the
     * caller.
     */
    private fun handlePostClick(lookingFor: LookingFor) {
        if (lookingFor.postType.equals("team", ignoreCase = true) ||
            lookingFor.postType.equals("player", ignoreCase = true) ||
            lookingFor.postType.equals("match", ignoreCase = true)
        ) {
            val intent = Intent(this, RelevantLookingForPostListActivityKt::class.java)
            // The city ids go as one comma-joined string, so [3, 7] becomes "3,7".
            intent.putExtra("city_id", joinIntegers(lookingFor.cityIds))

            // Only the first ground id is forwarded. A post with no grounds still sends the key,
            // with an empty value.
            if (lookingFor.groundIds.isEmpty()) intent.putExtra("extra_ground_id", "")
            else
                intent.putExtra("extra_ground_id", lookingFor.groundIds[0].toString())

            intent.putExtra("extra_post_type", lookingFor.postType)
            startActivity(intent)
        } else {
            val intent = Intent()
            // The types, matched ignoring case, map as follows: tournament 1, ground 2, umpire 3,
            // scorer 4, commentator 5. A type outside this list still returns RESULT_OK, but its
            // intent carries no extra_post_type.
            if (lookingFor.postType.equals("tournament", ignoreCase = true))
                intent.putExtra("extra_post_type", 1)
            else if (lookingFor.postType.equals("ground", ignoreCase = true))
                intent.putExtra("extra_post_type", 2)
            else if (lookingFor.postType.equals("umpire", ignoreCase = true))
                intent.putExtra("extra_post_type", 3)
            else if (lookingFor.postType.equals("scorer", ignoreCase = true))
                intent.putExtra("extra_post_type", 4)
            else if (lookingFor.postType.equals("commentator", ignoreCase = true))
                intent.putExtra("extra_post_type", 5)

            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Builds a comma-separated string with no trailing comma. For example, [4, 9, 12] gives
     * "4,9,12", a single [5] gives "5", and an empty list leaves the initial value.
     */
    fun joinIntegers(integers: List<Int>): String {
        var result = ""
        for (i in integers.indices) {
            if (i == 0)
                result = integers[i].toString()
            else
                result += "," + integers[i].toString()
        }
        return result
    }

    /**
     * Does nothing when no overlay has been created yet.
     */
    fun dismissShowCase() {
        showCase?.hide()
    }

    /**
     * setupViews runs before setupListeners, and the first feed request is started inside
     * setupViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        // The non-null assertion requires the activity theme to provide an action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.my_active_posts)
        setupViews()
        setupListeners()
    }

    /**
     * Reuses the category-chooser layout with its header and bottom bar hidden. It starts the
     * first load right away, or from the retry layout's click when no network is available.
     */
    fun setupViews() {
        viewHeader.visibility = View.GONE
        layBottom.visibility = View.GONE

        rvCategory.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val space =
            AppUtils.dpToPx(this, 6)
        val bottomSpace =
            AppUtils.dpToPx(this, 4)
        rvCategory.setPadding(space, 0, space, bottomSpace)

        // Both paths call loadFeed with null cursor values, which asks for the first page.
        if (!AppUtils.isNetworkAvailable(this)) {
            setupRetryLayoutWithListener(com.norvirex.bermudaCricket.R.id.layoutNoInternet, com.norvirex.bermudaCricket.R.id.layMain,
                View.OnClickListener {
                    loadFeed(null, null)
                })
        } else {
            loadFeed(null, null)
        }

        layMain.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_light))
    }

    fun setupListeners() {

        // One touch listener serves both taps on a whole row and taps on child views such as the
        // row menu icon.
        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val lookingFor = lookingForAdapter!!.data[position]
                // Taps on closed posts are ignored.
                if (lookingFor?.isClosed!!) return
                handlePostClick(lookingFor)
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // Only the imgMenu child is handled, and a closed post gets no menu.
                when (view!!.id) {
                    R.id.imgMenu -> {
                        val adapter = lookingForAdapter!!.data[position]
                        if (adapter?.isClosed!!) return
                        showPostMenu(view, adapter, position)
                    }
                }
            }
        })

        // showEmptyState relabels this same button as the empty-state call to action, so it opens
        // the post editor from both places. A successful save comes back through onActivityResult
        // under requestCodeEdit.
        btnAction.setOnClickListener {
            val intent = Intent(this, LookingForPostActivity::class.java)
            startActivityForResult(intent, requestCodeEdit)
            AppUtils.setTransitionAnimation(this, true)
        }
    }

    /**
     * The popup is built before the null check, so a null post just shows nothing. All four items
     * are made visible regardless of the menu resource's defaults, and the close item keeps its
     * title from the resource.
     */
    private fun showPostMenu(v: View, lookingFor: LookingFor?, position: Int) {

        val popup = PopupMenu(this, v)
        if (lookingFor == null) return
        popup.menuInflater.inflate(R.menu.draft_post_menu, popup.menu)

        val shareItem = popup.menu.findItem(R.id.action_share)
        val editMenuItem = popup.menu.findItem(R.id.action_edit)
        val deleteMenuItem = popup.menu.findItem(R.id.action_delete)
        val closeMenuItem = popup.menu.findItem(R.id.action_close)

        shareItem.isVisible = true
        editMenuItem.isVisible = true
        deleteMenuItem.isVisible = true
        closeMenuItem.isVisible = true

        shareItem.title = getString(R.string.share)
        editMenuItem.title = getString(R.string.edit)
        deleteMenuItem.title = getString(R.string.delete)

        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Passing the feed id and is_tournament_edit opens the editor on this post. Its
                // result arrives under the same request code as a new post.
                R.id.action_edit -> {
                    val intent = Intent(this, LookingForPostActivity::class.java)
                    intent.putExtra(AppConstants.EXTRA_FEED_ID, lookingFor.feedId.toString())
                    intent.putExtra("is_tournament_edit", true)
                    startActivityForResult(intent, requestCodeEdit)
                    AppUtils.setTransitionAnimation(this, true)
                }

                // Delete and close both go through a confirmation dialog first. The position
                // passed on is the row index at the moment the menu was opened.
                R.id.action_delete -> {
                    showDeletePostDialog(lookingFor, position)
                }

                R.id.action_close -> {
                    showClosePostDialog(lookingFor, position)
                }

                // The share text combines the post title with the app's share strings, and the
                // post's image URL and shareId are passed alongside it.
                R.id.action_share -> {
                    AppUtils.shareContent(
                        this,
                        null,
                        "text/plain",
                        "Share via",
                        getString(
                            R.string.share_text_looking_post,
                            lookingFor.title,
                            "https://sportsapp.example/looking-for"
                        ) + " " + getString(R.string.share_via_app),
                        true,
                        lookingFor.imageUrl,
                        lookingFor.shareId
                    )
                }
            }
            // Returning true marks every menu click as handled, including ids not matched above.
            true
        }

        popup.show()
    }

    /**
     * Only a click whose view id is btnAction starts the delete, so any other button on the dialog
     * leaves the post alone.
     */
    private fun showDeletePostDialog(lookingFor: LookingFor?, position: Int) {
        val onOkListener = View.OnClickListener {
            if (it.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                deletePost(lookingFor, position)
            }
        }
        AppUtils.showConfirmDialog(
            this,
            getString(R.string.delete),
            getString(R.string.delete_looking_for_post_msg),
            "",
            true,
            1,
            getString(R.string.btn_delete),
            getString(R.string.btn_cancel),
            onOkListener, false
        )
    }

    /**
     * Follows the same flow as deletion, but the confirmed action closes the post.
     */
    private fun showClosePostDialog(lookingFor: LookingFor?, position: Int) {
        val onOkListener = View.OnClickListener {
            if (it.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                closePost(lookingFor, position)
            }
        }
        AppUtils.showConfirmDialog(
            this,
            getString(R.string.close_post),
            getString(R.string.close_looking_for_post_msg),
            "",
            true,
            3,
            getString(R.string.btn_close),
            getString(R.string.btn_cancel),
            onOkListener, false
        )
    }

    /**
     * Closing changes nothing locally. On success the list is reloaded from the first page with
     * isRefreshing set, so the server's updated rows replace the shown ones.
     */
    private fun closePost(lookingFor: LookingFor?, position: Int) {
        if (lookingFor == null) return
        val callApi = NorviRex.api.closeLookingFor(
            AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2,
            lookingFor.feedId
        )
        progressDialog = AppUtils.showProgressDialog(this, true)
        // This request shares the removeMarketPlacePost tag with deletePost, so cancelling that
        // tag in onStop covers both.
        ApiClient.enqueue("removeMarketPlacePost", callApi, object : ApiCallback {
            override fun onResult(
                err: ErrorResponse?,
                resObj: BaseResponse?
            ) {
                // The progress dialog is dismissed as soon as any response arrives, and an error
                // is shown in the bottom bar.
                AppUtils.dismissProgressDialog(progressDialog)
                if (err != null) {
                    Logger.d("err $err")
                    FeatureUtils.showBottomSuccessBar(
                        this@MyLookingForPostListActivityKt,
                        err.message
                    )
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }

                Logger.d("removeMarketPlacePost ${resObj!!.data.toString()}")
                // isRefreshing must be set before loadFeed so that its callback clears and
                // replaces the rows rather than adding the first page on top of them.
                isRefreshing = true
                loadFeed(null, null)
                isDataChanged = true
            }
        })
    }

    /**
     * Unlike closing, deleting removes the row locally at the stored position, and it reloads only
     * when nothing is left.
     */
    private fun deletePost(lookingFor: LookingFor?, position: Int) {
        if (lookingFor == null) return
        val callApi = NorviRex.api.removeLookingFor(
            AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2,
            lookingFor.feedId
        )
        progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("removeMarketPlacePost", callApi, object : ApiCallback {
            override fun onResult(
                err: ErrorResponse?,
                resObj: BaseResponse?
            ) {
                // On error the row stays, and the dialog is dismissed after the message is shown.
                if (err != null) {
                    Logger.d("err $err")
                    FeatureUtils.showBottomSuccessBar(
                        this@MyLookingForPostListActivityKt,
                        err.message
                    )
                    AppUtils.dismissProgressDialog(progressDialog)
                    return
                }

                Logger.d("removeMarketPlacePost ${resObj!!.data.toString()}")
                // Deleting row 2 of 5 leaves 4 rows and animates just that removal. Removing the
                // last remaining row redraws the whole, now empty, list instead.
                lookingForAdapter?.data?.removeAt(position)
                if (lookingForAdapter!!.data.size > 0) {
                    lookingForAdapter?.notifyItemRemoved(position)
                } else {
                    lookingForAdapter?.notifyDataSetChanged()
                }

                // With the list empty, the first page is requested again. isRefreshing stays
                // false, so any posts returned are appended to the empty list, and an empty reply
                // brings up the empty state.
                if (lookingForAdapter!!.data.size == 0) loadFeed(null, null)
                AppUtils.dismissProgressDialog(progressDialog)
                val jsonObject = resObj.jsonObject
                isDataChanged = true
            }
        })
    }

    /**
     * nextPage and dateTime are null for the first page. For later pages they come from the
     * previous response's page.
     */
    private fun loadFeed(nextPage: Long?, dateTime: Long?) {
        // The full-screen progress bar appears only when loadFinished is false on entry, which
        // holds for the first load. Once any load has finished, later calls skip it.
        if (!loadFinished)
            progressBar.visibility = View.VISIBLE

        loadFinished = false
        isLoading = true
        // Both access tokens are sent along with the two cursor values and a fixed argument of 12.
        val callApi = NorviRex.api.getMyLookingForFeed(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2,
            nextPage,
            dateTime,
            12
        )
        ApiClient.enqueue("getMyLookingForFeed", callApi, object : ApiCallback {
            override fun onResult(
                err: ErrorResponse?,
                resObj: BaseResponse?
            ) {

                progressBar?.visibility = View.GONE

                // An error ends the adapter's load-more. Rows already shown stay, and only an
                // empty list switches to the empty state with the server's message.
                if (err != null) {
                    loadFinished = true
                    isLoading = false
                    lookingForAdapter?.loadMoreEnd(true)
                    if (lookingForList.size > 0) {
                        return
                    }
                    showEmptyState(true, err.message)
                    return
                }
                // Stored before parsing, so that onLoadMoreRequested and the page checks below
                // read this response's cursor.
                baseResponse = resObj
                Logger.d("getMyLookingForFeed $resObj")
                try {
                    val jsonArray = baseResponse!!.jsonArray
                    if (jsonArray != null && jsonArray.length() > 0) {
                        val gson = Gson()
                        val listMarketPlace = ArrayList<LookingFor>()
                        for (i in 0 until jsonArray.length()) {
                            val obj = jsonArray.getJSONObject(i)
                            val marketPlace = LookingFor(obj)
                            // Entries whose itemType is 0 are dropped, so a page of 12 objects
                            // with 2 such entries adds 10 rows.
                            if (marketPlace.itemType != 0)
                                listMarketPlace.add(marketPlace)
                        }

                        // The first non-empty page creates the adapter around lookingForList and
                        // registers this activity for load-more. If the response carries no page
                        // info, load-more ends at once.
                        if (lookingForAdapter == null) {
                            lookingForList.addAll(listMarketPlace)
                            lookingForAdapter =
                                MyLookingForAdapter(
                                    R.layout.raw_my_looking_for,
                                    lookingForList
                                )
                            lookingForAdapter?.setEnableLoadMore(true)
                            rvCategory!!.adapter = lookingForAdapter
                            lookingForAdapter?.setOnLoadMoreListener(
                                this@MyLookingForPostListActivityKt,
                                rvCategory
                            )
                            if (baseResponse != null && !baseResponse!!.hasPage()) {
                                lookingForAdapter?.loadMoreEnd(true)
                            }
                        } else {
                            // A refresh empties both the adapter data and lookingForList before
                            // refilling them. It also re-enables load-more, which an earlier end
                            // may have switched off.
                            if (isRefreshing) {
                                lookingForAdapter?.data?.clear()
                                lookingForList.clear()
                                lookingForList.addAll(listMarketPlace)
                                lookingForAdapter?.setNewData(lookingForList)
                                lookingForAdapter?.setEnableLoadMore(true)
                            } else {
                                // loadMoreComplete lets the adapter ask for the next page again.
                                lookingForAdapter?.addData(listMarketPlace)
                                lookingForAdapter?.loadMoreComplete()
                            }
                            // A nextPage of 0 marks the last page.
                            if (baseResponse != null && baseResponse!!.hasPage()
                                && baseResponse!!.page.nextPage == 0L
                            ) {
                                lookingForAdapter?.loadMoreEnd(true)
                            }
                        }
                    } else {
                        // An empty page clears the shown posts on a refresh and ends load-more.
                        if (isRefreshing) {
                            lookingForList.clear()
                            lookingForAdapter?.notifyDataSetChanged()
                        }
                        lookingForAdapter?.loadMoreEnd(true)
                    }
                    // These flags are reset once the page has been applied.
                    loadFinished = true
                    isLoading = false
                    isRefreshing = false

                    // Repeats the last-page check for every path that reaches this point, the
                    // empty-page path included.
                    if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.nextPage == 0L) {
                        lookingForAdapter?.loadMoreEnd(true)
                    }

                    // The empty state follows lookingForList, which the adapter shares, so rows
                    // added through addData or removed from the adapter are counted here.
                    if (lookingForList.size == 0)
                        showEmptyState(true, getString(R.string.no_data))
                    else
                        showEmptyState(false, "")

                    // The help overlays anchor to the first row, so they are only tried when at
                    // least one row exists.
                    if (lookingForList.isNotEmpty()) {
                        showListHelp()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    loadFinished = true
                    isLoading = false
                    isRefreshing = false
                    lookingForAdapter?.loadMoreEnd(true)
                    if (lookingForList.size == 0) {
                        showEmptyState(true, getString(R.string.no_data))
                    }
                }
            }
        })
    }

    /**
     * RESULT_OK is set only after a close, a delete or a returning editor, so the caller sees it
     * only when something changed.
     */
    override fun onBackPressed() {
        if (isDataChanged) setResult(Activity.RESULT_OK)
        AppUtils.finishWithAnimation(this)
    }

    /**
     * Requests still pending under these tags are cancelled when the screen stops. closePost and
     * deletePost both use removeMarketPlacePost.
     */
    public override fun onStop() {
        super.onStop()
        ApiClient.cancel("getMyAllPost")
        ApiClient.cancel("setMarketPlaceFeedLike")
        ApiClient.cancel("removeMarketPlacePost")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * For request code 102, the permission is checked again through checkSelfPermission rather
     * than read from grantResults. If it is granted the share sheet opens; otherwise a message is
     * shown.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray,
    ) {
        println("requestCode $requestCode")
        when (requestCode) {
            102 -> {
                if (ContextCompat.checkSelfPermission(
                        this,
                        WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    showShareSheet()
                } else
                    FeatureUtils.showBottomSuccessBar(
                        this,
                        getString(R.string.permission_not_granted)
                    )
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The sheet is shown after 50 ms, through a Handler bound to the calling thread's looper. The
     * content type and the content name both carry the market_place string.
     */
    fun showShareSheet() {
        Handler().postDelayed(
            {
                val fragment = ShareBottomSheetFragment.newInstance(null)
                val bundle = Bundle()
                bundle.putString("extra_share_type", "image/*")
                bundle.putString("dialog_title", "Share via")
                bundle.putString("extra_share_text", shareText)
                bundle.putBoolean("extra_is_share", true)
                bundle.putString(
                    "extra_share_content_type",
                    getString(R.string.market_place)
                )
                bundle.putString(
                    "extra_share_content_name",
                    getString(R.string.market_place)
                )
                fragment.arguments = bundle
                fragment.show(supportFragmentManager, fragment.tag)
            },
            50
        )
    }

    /**
     * A successful create or edit does not refresh this list. Instead this screen finishes too and
     * passes RESULT_OK and the returned data on to its caller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK && requestCode == requestCodeEdit
        ) {
            isRefreshing = true
            isDataChanged = true
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * A next page is fetched only when no request is in flight, the last one has finished, and the
     * stored response reports a next page. Otherwise, after 1500 ms, load-more is ended if the
     * last load has finished by then; if a load is still running, nothing is ended.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isLoading && loadFinished && baseResponse != null && baseResponse!!.hasPage()
            && baseResponse!!.page.hasNextPage()
        ) {
            loadFeed(baseResponse!!.page.nextPage, baseResponse!!.page.datetime)
        } else
            Handler().postDelayed({
                if (loadFinished)
                    lookingForAdapter?.loadMoreEnd(true)
            }, 1500)
    }

    /**
     * The first-row help is shown once, tracked by a preference flag. Once it has been seen, the
     * edit-and-close help is tried instead.
     */
    fun showListHelp() {
        val prefObj =
            PrefsHelper.getInstance(this, AppConstants.PREF_NAME)
        if (prefObj.getBoolean("pref_kay_looking_my_post_help", false)) {
            showEditCloseHelp()
            return
        }

        try {
            // The 100 ms delay gives the list time to lay out row 0. If that row is still not laid
            // out, no help appears this time and the flag stays unset.
            Handler().postDelayed({
                if (rvCategory.layoutManager != null && rvCategory.layoutManager!!.findViewByPosition(
                        0
                    ) != null
                ) {
                    val view = rvCategory.layoutManager!!.findViewByPosition(0)
                    showMyPostHelp(view!!.findViewById(R.id.card_view))
                }
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Points at the first row's menu icon, at most once per preference flag, using the same
     * delayed layout check as showListHelp.
     */
    private fun showEditCloseHelp() {
        val prefObj =
            PrefsHelper.getInstance(this, AppConstants.PREF_NAME)
        if (prefObj.getBoolean("pref_kay_looking_my_post_edit_close_help", false)) {
            return
        }
        try {
            Handler().postDelayed({
                if (rvCategory.layoutManager != null && rvCategory.layoutManager!!.findViewByPosition(
                        0
                    ) != null
                ) {
                    val view = rvCategory.layoutManager!!.findViewByPosition(0)
                    showEditClosePostHelp(view!!.findViewById(R.id.imgMenu))
                }
            }, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The seen flag is saved before the null check, so a missing view still counts as shown.
     */
    private fun showMyPostHelp(view: View?) {
        val prefObj =
            PrefsHelper.getInstance(this, AppConstants.PREF_NAME)
        prefObj.putBoolean("pref_kay_looking_my_post_help", true)
        if (view == null) return

        // Tapping the language option hides and rebuilds this same overlay. Tapping the
        // highlighted card moves on to the edit-and-close help, while next and skip only dismiss.
        val guideMyPostShowCaseListener = ShowcaseListener { type, _ ->
            if (type == R.id.tvShowCaseLanguage) {
                AppUtils.hideKeyboard(this)
                showCase!!.hide()
                showMyPostHelp(view)
            } else if (type == view.id) {
                dismissShowCase()
                showEditCloseHelp()
            } else if (type == com.norvirex.bermudaCricket.R.id.btnNext) {
                dismissShowCase()
            } else if (type == com.norvirex.bermudaCricket.R.id.btnSkip) {
                dismissShowCase()
            }
        }

        showCase?.hide()
        showCase = ShowcaseView(this, view)
        val helpShowCase = showCase!!
        helpShowCase.setMode(1)
        helpShowCase.setTitle(AppUtils.getLocaleString(this, R.string.my_looking_post))
        helpShowCase.setDescription(AppUtils.getLocaleString(this, R.string.my_looking_post_help))
        helpShowCase.setLanguageText(AppUtils.getLocaleString(this, R.string.guide_language))
        helpShowCase.setChildClickListener(R.id.tvShowCaseLanguage, guideMyPostShowCaseListener)
        helpShowCase.setTargetClickListener(view.id, guideMyPostShowCaseListener)
        helpShowCase.setHideOnOutsideTouch(true)
        helpShowCase.setHideOnBackPress(true)
        helpShowCase.setTargetPadding(AppUtils.dpToPx(this, 4))
        showCase!!.show()
    }

    /**
     * This is the final help step. Its flag is also saved before the null check, and tapping the
     * menu icon only dismisses the overlay, with no further step.
     */
    private fun showEditClosePostHelp(view: View?) {
        val prefObj =
            PrefsHelper.getInstance(this, AppConstants.PREF_NAME)
        prefObj.putBoolean("pref_kay_looking_my_post_edit_close_help", true)
        if (view == null) return

        val guideEditCloseShowCaseListener = ShowcaseListener { type, _ ->
            if (type == R.id.tvShowCaseLanguage) {
                AppUtils.hideKeyboard(this)
                dismissShowCase()
                showEditClosePostHelp(view)
            } else if (type == view.id) {
                dismissShowCase()
            } else if (type == com.norvirex.bermudaCricket.R.id.btnNext) {
                dismissShowCase()
            } else if (type == com.norvirex.bermudaCricket.R.id.btnSkip) {
                dismissShowCase()
            }
        }

        showCase?.hide()
        showCase = ShowcaseView(this, view)
        val helpShowCase = showCase!!
        helpShowCase.setMode(1)
        helpShowCase.setTitle(AppUtils.getLocaleString(this, R.string.edit_post_title))
        helpShowCase.setDescription(AppUtils.getLocaleString(this, R.string.edit_post_title_help))
        helpShowCase.setLanguageText(AppUtils.getLocaleString(this, R.string.guide_language))
        helpShowCase.setChildClickListener(R.id.tvShowCaseLanguage, guideEditCloseShowCaseListener)
        helpShowCase.setTargetClickListener(view.id, guideEditCloseShowCaseListener)
        helpShowCase.setTargetPadding(AppUtils.dpToPx(this, 0))
        showCase!!.show()
    }

    /**
     * When shown, the empty view is stretched to full height with no margins on a white
     * background. Its title is hidden and btnAction is relabelled as the start-looking action;
     * passing false only hides the view.
     */
    private fun showEmptyState(showState: Boolean, message: String?) {
        if (showState) {
            val params =
                viewEmpty.layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = params

            tvDetail.setPadding(
                AppUtils.dpToPx(
                    this,
                    25
                ), AppUtils.dpToPx(
                    this,
                    25
                ), AppUtils.dpToPx(this, 25), 0
            )

            viewEmpty!!.setBackgroundResource(R.color.white)

            viewEmpty.visibility = View.VISIBLE
            viewEmpty!!.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            tvDetail.text = message
            btnAction.text = getString(R.string.start_looking)
            btnAction.visibility = View.VISIBLE
            tvDetail.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.dark_gray
                )
            )
            ivImage.setImageResource(R.drawable.looking_for_blanstate_icon)
        } else {
            viewEmpty.visibility = View.GONE
        }
    }
}
