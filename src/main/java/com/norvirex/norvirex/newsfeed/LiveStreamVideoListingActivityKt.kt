/*
 * Shows live stream videos as a paged vertical list and opens the video player when a row is
 * tapped. onCreate sets up the toolbar and list, then either shows a retry layout when offline or
 * calls loadStreams for the first page. loadStreams fetches ten items per page, turns the JSON
 * array into MatchLiveStreamModel objects, and either builds the adapter over matchList or appends
 * to it. The saved lastResponse carries the page cursor that onLoadMoreRequested sends back.
 * isLoading and loadComplete keep a new page request from starting before the previous response is
 * handled.
 */
package com.norvirex.norvirex.newsfeed

import com.norvirex.norvirex.premium.PremiumFeatureActivity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.dashboard.LiveStreamVideoAdapter
import com.norvirex.norvirex.model.MatchLiveStreamModel
import com.google.gson.JsonArray
import androidx.core.content.res.ResourcesCompat
import app.util.CricUtils
import app.util.FeatureUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.text.style.CustomTypefaceSpan
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_notification.*
import org.json.JSONArray
import org.json.JSONException

class LiveStreamVideoListingActivityKt : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Set true once a response has been handled and set false again when a request starts;
     * together with isLoading it gates onLoadMoreRequested. Both flags change only when a request
     * starts, fails or returns at least one item.
     */
    private var loadComplete = false
    /**
     * The most recent successful response; its page holds the nextPage and datetime values sent
     * with the following request.
     */
    private var lastResponse: BaseResponse? = null
    private var isLoading = false
    var adapter: LiveStreamVideoAdapter? = null
    /**
     * Backs the adapter created for the first page; later pages are added through the adapter's
     * addData instead.
     */
    val matchList = ArrayList<MatchLiveStreamModel>()
    var progressDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)
        initViews()

        // When offline at start, the spinner is hidden and a click on the retry layout starts
        // again from the first page, with no cursor.
        if (!CricUtils.isConnectingToInternet(this)) {
            progressBar.visibility = View.GONE
            setupRetryLayoutWithListener(com.norvirex.bermudaCricket.R.id.layoutNoInternet, com.norvirex.bermudaCricket.R.id.swipeLayout, View.OnClickListener {
                loadStreams(null, null)
            })
        } else
            loadStreams(null, null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        if (id == android.R.id.home) {
            CricUtils.finishActivity(this@LiveStreamVideoListingActivityKt)

        } else if (id == R.id.action_info) {
            val intent = Intent(this@LiveStreamVideoListingActivityKt, PremiumFeatureActivity::class.java)
            intent.putExtra("PREMIUM_FEATURE_TYPE", "LIVE_STREAMING")
            startActivity(intent)
            CricUtils.applyActivityTransition(this@LiveStreamVideoListingActivityKt, true)

        }

        return super.onOptionsItemSelected(item)
    }

    private fun loadStreams(nextPage: Long?, datetime: Long?) {
        // The full-screen spinner appears only while loadComplete is false, as on the first
        // request; during load-more it is true, so the spinner stays hidden. Resetting
        // loadComplete below makes onLoadMoreRequested wait until this request finishes.
        if (!loadComplete) {
            progressBar.visibility = View.VISIBLE
        }
        loadComplete = false
        isLoading = true

        // Requests ten items; both cursor values are null for the first page and come from
        // lastResponse's page for later ones.
        ApiClient.enqueue("get-notifications-settings", NorviRex.api.getLiveStreamVideos(CricUtils.getDeviceId(this),
            NorviRex.getApp().accessToken2, nextPage, datetime, 10), object : ApiCallback {
            override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                progressBar.visibility = View.GONE
                // On failure the message is shown and both flags are cleared, so a later load-more
                // request may try again.
                if (error != null) {
                    FeatureUtils.showBottomSuccessBar(this@LiveStreamVideoListingActivityKt, error!!.message)
                    Logger.d("err $error")
                    error!!.code
                    loadComplete = true
                    isLoading = false
                    CricUtils.dismissDialog(progressDialog)
                } else {
                    lastResponse = baseResponse
                    // The data is expected to be a Gson JsonArray; it is reparsed with org.json so
                    // that each element can build a model.
                    val fixturesList = baseResponse!!.data as JsonArray
                    Logger.d("getAllRounds $fixturesList")


                    try {
                        val jsonArray = JSONArray(fixturesList.toString())
                        if (jsonArray.length() > 0) {
                            val temp = ArrayList<MatchLiveStreamModel>()
                            for (index in 0 until jsonArray.length()) {
                                val jsonObject = jsonArray.getJSONObject(index)
                                val model = MatchLiveStreamModel(jsonObject)

                                temp.add(model)
                            }


                            // The first non-empty page creates the adapter and registers this
                            // activity as its load-more listener; if that response carries no page
                            // data, load-more ends at once.
                            if (adapter == null) {
                                matchList.addAll(temp)

                                adapter = LiveStreamVideoAdapter(R.layout.raw_news_feed_match_video, this@LiveStreamVideoListingActivityKt, matchList, false)

                                adapter!!.setEnableLoadMore(true)
                                recycle_notification.adapter = adapter
                                adapter!!.setOnLoadMoreListener(this@LiveStreamVideoListingActivityKt, recycle_notification)

                                if (lastResponse != null && !lastResponse!!.hasPage()) {
                                    adapter!!.loadMoreEnd(true)
                                }

                            } else {
                                adapter!!.addData(temp)
                                adapter!!.loadMoreComplete()

                                // A nextPage of 0 marks the last page, so load-more is ended right
                                // after these items are added.
                                if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page!!.nextPage == 0L) {
                                    adapter!!.loadMoreEnd(true)
                                }
                            }

                            loadComplete = true
                            isLoading = false

                        }
                        // This runs even when the page came back empty, so an empty last page
                        // still ends load-more; if the very first response is empty there is
                        // no adapter yet, and the call is skipped.
                        if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page!!.nextPage == 0L) {
                            adapter?.loadMoreEnd(true)
                        }
                    } catch (jsonException: JSONException) {
                        jsonException.printStackTrace()
                    }



                }

            }
        })


    }


    private fun initViews() {
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_live_streams)

        val linearLayoutManager = LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        recycle_notification.layoutManager = linearLayoutManager
        swipeLayout.isEnabled = false

        // A tap reads the model at the tapped position and opens the player with its ids, always
        // flagged as live and with the score link shown.
        recycle_notification.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                val model = adapter.data.get(position) as MatchLiveStreamModel
                val i = Intent(this@LiveStreamVideoListingActivityKt, VideoYouTubePlayerActivity::class.java)
                i.putExtra("extra_video_id", model.videoId)
                i.putExtra("extra_video_status", model.status)
                i.putExtra("extra_video_ids", model.youtubeId)
                i.putExtra("match_id", model.matchId)
                i.putExtra("tournament_id", model.tournamentId)
                i.putExtra("extra_is_live", true)
                i.putExtra("extra_show_score_link", true)
                startActivity(i)


            }


        })

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_info, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun setTitle(title: CharSequence?) {
        if (supportActionBar != null) {
            val spannable = SpannableString(title)
            // The title is drawn in the slab font across its whole length; the shared title helper
            // gets its plain text first, so the spanned title set after it is the one shown.
            spannable.setSpan(CustomTypefaceSpan("", ResourcesCompat.getFont(applicationContext, R.font.roboto_slab_regular)), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            CricUtils.updateActionBarTitle(spannable.toString(), supportActionBar, this@LiveStreamVideoListingActivityKt)
            supportActionBar!!.setTitle(spannable)

        } else {
            super.setTitle(title)
        }
    }


    /**
     * A page is fetched only when no request is running, the previous response was handled and its
     * page reports a next page; that page's nextPage and datetime are passed on. In every other
     * case load-more is ended after 1.5 seconds, but only if loadComplete is true by then, so the
     * delayed check does nothing while a request is still running.
     */
    override fun onLoadMoreRequested() {
        Logger.d("onLoadMoreRequested")
        if (!isLoading && loadComplete) {
            if (lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page!!.hasNextPage()) {
                loadStreams(lastResponse!!.page!!.nextPage, lastResponse!!.page!!.datetime)
            } else {
                Handler().postDelayed({ if (loadComplete) adapter!!.loadMoreEnd(true) }, 1500L)
            }
        } else {
            Handler().postDelayed({ if (loadComplete) adapter!!.loadMoreEnd(true) }, 1500L)
        }
    }


}
