/*
 * Shows a paged list of looking-for posts fetched from the API for the post type, city and ground
 * given in the launching intent, and lets the user contact a post's author. loadFeed drives the
 * data path: it enqueues the request, turns each JSON item into a LookingFor, and then builds the
 * adapter on the first non-empty page, replaces the rows on a refresh, or appends them on
 * load-more. The flags dataLoaded, requestInProgress and refreshRequested, together with
 * baseResponse, are shared with onLoadMoreRequested, so a next page is requested only after the
 * previous response was applied. Tapping a card goes through handleContactAction to the dialer,
 * WhatsApp or chat. Chat first signs into Firebase with a server-issued custom token when no
 * Firebase user exists.
 */
package com.norvirex.norvirex.lookingfor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.chat.ChatActivity
import com.norvirex.norvirex.chat.ChatUserModulesActivity
import com.norvirex.norvirex.lookingfor.adapter.LookingForAdapter
import com.norvirex.norvirex.lookingfor.model.LookingFor
import com.norvirex.norvirex.model.ChatUserModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import app.core.common.showcase.ShowcaseListener
import app.core.common.showcase.ShowcaseView
import app.util.AppConstants
import app.util.CricUtils
import app.util.FeatureUtils
import app.util.PrefsHelper
import app.api.service.ApiCallback
import app.api.service.ApiClient

import kotlinx.android.synthetic.main.activity_choose_category.*

import org.json.JSONException

class RelevantLookingForPostListActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, LookingForAdapter.OnItemActionListener {
    /**
     * Created by the first non-empty page in loadFeed and null until then, which is why every
     * caller null-checks it.
     */
    var adapter: LookingForAdapter? = null
    /**
     * False from the start of loadFeed until its response is handled; onLoadMoreRequested refuses
     * to ask for another page while it is false.
     */
    private var dataLoaded = false
    /**
     * Most recent successful response; its page info supplies the next page number and datetime
     * for the following load-more request.
     */
    private var baseResponse: BaseResponse? = null
    private var requestInProgress = false
    /**
     * Set by onActivityResult so the next response replaces the list instead of appending; cleared
     * once any response is applied.
     */
    var refreshRequested = false
    /**
     * Becomes true after a refresh triggered by a returning activity, and makes onBackPressed
     * report RESULT_OK to the caller.
     */
    private var resultChanged = false

    private var showcaseView: ShowcaseView? = null
    /**
     * Only results carrying this request code trigger a refresh in onActivityResult.
     */
    private val requestCode = 3

    /**
     * Looking-for posts shown in the list
     * */

    val lookingForList = ArrayList<LookingFor>()
    private var postType: String? = ""
    /**
     * Sent to the feed call through toString(), so a missing extra reaches the API as the text
     * "null", while postType and groundId go as null.
     */
    private var cityId: String? = ""
    private var groundId: String? = ""

    /**
     * When shown, the empty view is stretched to fill its parent with no margins, and its title is
     * hidden so only the message and the blank-state image appear. Passing false just hides the
     * view, and msg is ignored.
     */
    private fun showEmptyView(show: Boolean, msg: String) {
        if (show) {
            (viewEmpty.layoutParams as (RelativeLayout.LayoutParams)).also {
                it.setMargins(0, 0, 0, 0)
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
                viewEmpty.layoutParams = it
            }
            tvDetail.setPadding(CricUtils.dpToPx(this, 25), CricUtils.dpToPx(this, 25), CricUtils.dpToPx(this, 25), 0)
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            viewEmpty.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            tvDetail.text = msg
            tvDetail.setTextColor(ContextCompat.getColor(this, R.color.dark_gray))
            ivImage.setImageResource(R.drawable.relevant_post_blank_stat)
        }
        else {
            viewEmpty.visibility = View.GONE
        }
    }

    private fun showHelpOverlay(targetView: View?) {
        val prefs = PrefsHelper.getInstance(this@RelevantLookingForPostListActivityKt, AppConstants.SHARED_PREF_NAME)
        // The preference is written before the null check, so even a call with no target marks the
        // help as seen and showHelpAfterDelay will not try again.
        prefs!!.putBoolean("pref_kay_looking_post_card_help", true)
        if (targetView == null) {
            return
        }
        val showcaseListener = ShowcaseListener { id, view ->
            if (id == R.id.tvShowCaseLanguage) {
                CricUtils.switchGuideLanguage(this@RelevantLookingForPostListActivityKt)
                dismissShowcase()
                // Switching the guide language rebuilds the overlay for the same target so the
                // texts are reloaded in the new language.
                showHelpOverlay(targetView)
            }
            else if (id == targetView.id) {
                dismissShowcase()
                // Tapping the highlighted card itself only closes the overlay; no contact action
                // runs from here.
                refreshDashboardView()
            }
        }
        // Any overlay already on screen is hidden before a new one replaces the reference, so two
        // never stack.
        if (showcaseView != null)
            showcaseView!!.hide()
        showcaseView = ShowcaseView(this@RelevantLookingForPostListActivityKt, targetView)
        showcaseView!!.setShape(1)
        showcaseView!!.setTitle(CricUtils.getLocaleString(this, R.string.looking_post_card_title))
        showcaseView!!.setDescription(CricUtils.getLocaleString(this, R.string.looking_post_card_help))
        showcaseView!!.setLanguageText(CricUtils.getLocaleString(this, R.string.guide_language))
        showcaseView!!.addClickListenerOnView(R.id.tvShowCaseLanguage, showcaseListener)
        showcaseView!!.setTargetClickListener(targetView.id, showcaseListener)
        showcaseView!!.setOffset(CricUtils.dpToPx(this, -4))
        (showcaseView!!).show()
    }

    fun refreshDashboardView() {
        try {
            if (adapter != null && lookingForList.isNotEmpty() && rvDashboard != null) {

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setupItemClickListener() {
        // Only child clicks act; a simple item click does nothing.
        rvCategory.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (null == adapter) {
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The qualified this is needed because the parameter named adapter shadows the
                // activity's field.
                if (null == this@RelevantLookingForPostListActivityKt.adapter) {
                    return
                }
                val looking = this@RelevantLookingForPostListActivityKt.adapter?.data?.get(position)
                // Posts marked disabled ignore taps entirely.
                if (looking?.isDisabled!!)
                    return
                if (view!!.id == R.id.foregroundView) {
                    // A logged-out user may contact any post, while a logged-in user is never
                    // offered contact on a post whose userId equals their own id.
                    if (NorviRex.getApp().isUserLoggedOut) {
                        handleContactAction(looking)
                    } else {
                        if (looking?.userId!! != NorviRex.getApp().currentUser.getUserId()) {
                            handleContactAction(looking)
                        }
                    }
                }
            }
        })
    }

    fun showHelpAfterDelay() {
        val prefs = PrefsHelper.getInstance(this@RelevantLookingForPostListActivityKt, AppConstants.SHARED_PREF_NAME)
        // Once the help has been seen, no delayed lookup is scheduled at all.
        if (prefs!!.getBoolean("pref_kay_looking_post_card_help", false))
            return
        // The try covers only scheduling; the runnable's body runs 100 ms later, outside it.
        try {
        Handler().postDelayed({
            if (rvDashboard != null) {
                // The delay lets the RecyclerView lay out its first row. If row 0 is not laid out
                // yet, nothing is shown and the preference stays unset, so the next loaded page
                // retries.
                val backgroundView = (rvCategory.layoutManager)?.findViewByPosition(0)?.findViewById<View>(R.id.view_background)
                if (backgroundView != null)
                    showHelpOverlay(backgroundView)
            }
        }, 100)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    }

    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(reqCode, resultCode, data)
        if (reqCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // refreshRequested must be set before loadFeed so that the response replaces the list
            // rather than appending to it. Null page and datetime request the first page.
            refreshRequested = true
            loadFeed(null, null)
            resultChanged = true
        }
    }

    override fun onBackPressed() {
        // The caller learns RESULT_OK only if at least one refresh happened during this screen's
        // life.
        if (resultChanged)
            setResult(Activity.RESULT_OK)
        CricUtils.finishActivity(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_category)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.relevent_posts)

        // Extras are read before setupViews, because setupViews may start loadFeed at once and
        // that call sends these values.
        postType = intent.extras?.getString("extra_post_type")
        cityId = intent.extras?.getString("city_id")
        groundId = intent.extras?.getString("extra_ground_id")

        setupViews()
        setupItemClickListener()
    }


    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        // Example: the last response has page info with a next page of 2, so loadFeed(2, datetime)
        // runs with that response's datetime. If a request is still running, or there is no next
        // page, the else branch runs instead.
        if (!requestInProgress && dataLoaded && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.getPage().hasNextPage()) {
            loadFeed(baseResponse!!.getPage().getNextPage(), baseResponse!!.getPage().getDatetime())
        } else {
            // After 1.5 s the footer is closed, but only if a response has been applied by then; a
            // load still in flight leaves the footer alone.
            Handler().postDelayed({
                if (dataLoaded)
                    adapter!!.loadMoreEnd(true)
            }, 1500)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow follows the same path as the back key, including the result
            // code.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onShareClick(lookingFor: LookingFor, position: Int) {
        val shareBody = getString(R.string.share_text_looking_post, lookingFor.title, "https://app.example/looking-for")
        // The post's shareType and shareId are passed along with the text, so the share call can
        // tell which post was shared.
        CricUtils.shareText(this, null, "text/plain", "Share via", shareBody, true, lookingFor.shareType, lookingFor.shareId)
    }

    override fun onUserProfileClick(lookingFor: LookingFor, position: Int) {
        CricUtils.openPlayerProfile(this, lookingFor.userId!!, null, null)
        // The row at this position is rebound after the profile is opened.
        adapter?.notifyItemChanged(position)
    }

    override fun onStop() {
        super.onStop()
        // Cancels, by the same tag used in loadFeed, any feed request still queued when the
        // activity stops.
        ApiClient.cancelCall("getReleventLookingForFeed")
    }

    fun setupViews() {
        // The shared category layout is reused here, so its header and bottom bar are hidden and
        // the list gets side padding.
        viewHeader.visibility = View.GONE
        layBottom.visibility = View.GONE
        rvCategory.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))
        rvCategory.setPadding(CricUtils.dpToPx(this, 6), 0,CricUtils.dpToPx(this, 6), CricUtils.dpToPx(this,4))
        // Offline, a retry layout is shown, and each tap on it requests the first page again.
        // Online, the first page loads at once.
        if (!CricUtils.isNetworkAvailable(this)) {
            setupRetryLayoutWithListener(com.norvirex.bermudaCricket.R.id.layoutNoInternet, com.norvirex.bermudaCricket.R.id.layMain, object : View.OnClickListener {
                override fun onClick(view: View) {
                    loadFeed(null, null)
                }
            })
        } else {
            loadFeed(null, null)
        }
        layMain.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_light))
    }

    private fun loadFeed(nextPage: Long?, datetime: Long?) {
        // The progress bar appears only while no response has been applied, which covers the first
        // load; later pages and refreshes keep the list visible.
        if (!dataLoaded) progressBar!!.visibility = View.VISIBLE
        dataLoaded = false
        requestInProgress = true

        // The tag is the one onStop cancels. Each request asks for 12 posts, and nextPage with
        // datetime continue from the previous response.
        ApiClient.enqueue("getReleventLookingForFeed",
                NorviRex.apiService.getReleventLookingForFeed(CricUtils.getDeviceId(this@RelevantLookingForPostListActivityKt),
                        NorviRex.getApp().accessToken2, nextPage, datetime, 12, postType, cityId.toString(), groundId),
                object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                progressBar!!.visibility = View.GONE

                // On an error, loading ends and the load-more footer closes. The error message is
                // shown only when there are no posts on screen; existing posts stay visible.
                if (err != null) {
                    dataLoaded = true
                    requestInProgress = false
                    adapter?.loadMoreEnd(true)
                    if (lookingForList.size > 0) {
                    } else {
                        showEmptyView(true, err.getMessage())
                    }
                    return

                }

                // Stored before parsing, so the next load-more uses this response's page info even
                // if parsing later fails.
                baseResponse = resp
                Logger.d("getReleventLookingForFeed $resp")

                try {
                    val data = resp!!.getJsonArray()
                    if (data != null && data.length() > 0) {
                        val gson = Gson()

                        var bookingList = ArrayList<LookingFor>()
                        for (i in 0 until data.length()) {
                            val item = data.getJSONObject(i)
                            val looking = LookingFor(item)
                            // Items whose item type is 0 are dropped, so a page can become empty
                            // after filtering.
                            if (looking.getItemType() != 0) {
                                bookingList.add(looking)
                            }

                        }

                        // The first non-empty page creates the adapter with lookingForList as its
                        // data and hooks load-more to rvCategory. A response without page info
                        // means there is nothing more, so load-more ends immediately.
                        if (adapter == null) {
                            lookingForList.addAll(bookingList)
                            adapter = LookingForAdapter(R.layout.item_both_side_swipe, lookingForList)
                            adapter!!.setEnableLoadMore(true)
                            adapter?.setActionListener(this@RelevantLookingForPostListActivityKt)
                            rvCategory.setAdapter(adapter)

                            adapter!!.setOnLoadMoreListener(this@RelevantLookingForPostListActivityKt, rvCategory)
                            if (baseResponse != null && !baseResponse!!.hasPage()) adapter!!.loadMoreEnd(true)
                        } else {
                            if (refreshRequested) {
                                // On a refresh the old rows are cleared and replaced by this page.
                                // Load-more is turned back on, because an earlier last page may
                                // have ended it.
                                adapter!!.getData().clear()
                                lookingForList.clear()
                                lookingForList.addAll(bookingList)
                                adapter!!.setNewData(bookingList)
                                adapter!!.setEnableLoadMore(true)
                            } else {
                                // On a normal next page the rows are appended, and
                                // loadMoreComplete lets the footer trigger another request.
                                adapter!!.addData(bookingList)
                                adapter!!.loadMoreComplete()
                            }

                            if (baseResponse != null && baseResponse!!.hasPage()) {
                                // A next page of 0 marks the last page, so the footer is ended
                                // rather than requesting again.
                                if (baseResponse!!.getPage().getNextPage() == 0L)
                                    adapter!!.loadMoreEnd(true)
                            }
                        }
                    } else {
                        // An empty page clears the shown posts on a refresh and ends load-more.
                        if (refreshRequested) {
                            lookingForList.clear()
                            adapter?.setNewData(ArrayList())
                        }
                        adapter?.loadMoreEnd(true)
                    }
                    // Loading state and the refresh request are cleared once the page has been
                    // applied.
                    dataLoaded = true
                    requestInProgress = false
                    refreshRequested = false

                    // The same check is repeated here so that it also covers the branch that first
                    // creates the adapter.
                    if (baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.getPage().getNextPage() == 0L)
                        adapter?.loadMoreEnd(true)


                    // The blank-state message depends only on lookingForList. For example, a
                    // refresh that returns no items clears the list above, so the message is
                    // shown.
                    if (lookingForList.size == 0) {
                        val msg = getString(R.string.relevant_blank_stat_msg)
                        showEmptyView(true, msg)
                    } else {
                        showEmptyView(false, "")
                    }

                    // The help overlay is attempted only when there is a card for it to point at.
                    if (lookingForList.isNotEmpty()) {
                        showHelpAfterDelay()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // A JSON failure is handled like the end of the data: the flags are reset so
                    // later loads are not blocked, and the footer closes.
                    dataLoaded = true
                    requestInProgress = false
                    refreshRequested = false
                    adapter?.loadMoreEnd(true)
                    if (lookingForList.size == 0) {
                        showEmptyView(true, getString(R.string.relevant_blank_stat_msg))
                    }
                }
            }
        })
    }

    fun dismissShowcase() {
        // The overlay is hidden but its reference is kept; showHelpOverlay hides it again before
        // replacing it.
        if (showcaseView != null) {
            showcaseView!!.hide()
        }
    }


    fun openChat(playerIdOpponent: Int, type: String?) {
        val mAuth = FirebaseAuth.getInstance()
        // Without a signed-in Firebase user, the chat opens only after signInWithFirebaseToken
        // succeeds; type must be non-null on this path.
        if (mAuth.currentUser == null) {
            Logger.d("Firebase User null")
            signInWithFirebaseToken(playerIdOpponent, type!!, mAuth)
        } else {
            Logger.d("Firebase User not null")
            // A positive id opens a direct chat with a prefilled contact message, and 0 opens the
            // chat modules screen instead. A negative id opens nothing.
            if (playerIdOpponent > 0) {
                val chat = Intent(this, ChatActivity::class.java)
                chat.putExtra("playerId", playerIdOpponent)
                chat.putExtra("extra_chat_type", type)
                chat.putExtra("extra_chat_msg", getString(R.string.looking_for_contact_text))
                startActivity(chat)
            } else if (playerIdOpponent == 0) {
                val chat = Intent(this, ChatUserModulesActivity::class.java)
                startActivity(chat)
            }
        }
    }


    /**
     * To handle contact action button action like call, whatsapp, chat
     * as per user selected method of contact
     */
    private fun handleContactAction(lookingFor: LookingFor?) {
        val contactVia = lookingFor?.contactBy
        // The post's contactBy must be non-null here. It is matched case-insensitively against
        // call, whatsapp and chat, and any other value does nothing.
        if (contactVia!!.equals("call", true)) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call.
                // If starting the dialer throws, a not-supported toast is shown.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + lookingFor!!.countryCode + lookingFor.mobile))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                FeatureUtils.showToast(this, getString(R.string.error_device_not_supported))
            }
        } else if (lookingFor?.contactBy.equals("whatsapp", true)) {
            // The number is plain concatenation: country code "+44" and mobile "7000000000" give
            // "+447000000000".
            CricUtils.openWhatsAppChat(this, getString(R.string.looking_for_contact_text), lookingFor?.countryCode + lookingFor?.mobile)
        } else if (lookingFor?.contactBy.equals("chat", true)) {
            lookingFor?.userId?.let { openChat(it, "looking") }
        }
    }

    fun signInWithFirebaseToken(playerId: Int, type: String, mAuth: FirebaseAuth) {
        // Fetches a custom token from the API for this device and access token; an error response
        // is only logged and nothing opens.
        ApiClient.enqueue("get-custom-token", NorviRex.apiService.getCustomToken(CricUtils.getDeviceId(this), NorviRex.getApp().accessToken2), object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, resp: BaseResponse?) {
                if (err != null) {
                    Logger.d("get-custom-token err $err")
                    return
                } else {
                    try {
                        val data = resp!!.getJsonObject()
                        if (data != null) {
                            Logger.d("$data")
                            // optString returns an empty string when the key is missing, so the
                            // emptiness check below also covers an absent token.
                            val firebaseToken = data.optString("firebase_token")
                            if (!CricUtils.isEmptyString(firebaseToken)) {
                                mAuth.signInWithCustomToken(firebaseToken)
                                        .addOnCompleteListener { task ->
                                            Logger.d("Firebase signInWithCredential:onComplete:" + task.isSuccessful())

                                            var token: String? = ""
                                            try {
                                                // If fetching the instance token throws, token stays
                                                // empty and the user record is saved with it.
                                                token = FirebaseInstanceId.getInstance().token
                                                Log.d("token >> ", "is $token")
                                            } catch (e: Exception) {
                                            }

                                            if (task.isSuccessful) {
                                                val user = task.result!!.user
                                                val firebaseUser = user?.displayName
                                                Logger.d("Firebase user $firebaseUser")
                                                val database = FirebaseDatabase.getInstance()
                                                val myRefDbUsers = database.reference
                                                val model = ChatUserModel(user?.displayName,
                                                        user?.phoneNumber, user?.photoUrl?.toString() ?: "", user?.uid, token)
                                                // The user record is written under users/<uid>,
                                                // replacing any existing node for that uid, before
                                                // the chat opens.
                                                myRefDbUsers.child("users").child(model.getUserId()).setValue(model)

                                                // Here only a positive playerId opens a chat; 0
                                                // leads nowhere after sign-in.
                                                if (playerId > 0) {
                                                    val chat = Intent(this@RelevantLookingForPostListActivityKt, ChatActivity::class.java)
                                                    chat.putExtra("playerId", playerId)
                                                    chat.putExtra("extra_chat_type", type)
                                                    chat.putExtra("extra_chat_msg", getString(R.string.looking_for_contact_text))
                                                    startActivity(chat)
                                                }
                                            } else {
                                                Logger.d("Firebase aulth failed" + task.getException()!!.message)
                                            }
                                        }
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }
}
