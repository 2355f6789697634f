/*
 * Shows a paged list of match-insight purchases from the API in a RecyclerView and opens a match
 * screen when a row is tapped. onCreate starts loadMatches with no cursor, and each response is
 * parsed into MultipleMatchItem rows. The first successful response creates the adapter and its
 * click listeners, and later responses either append a page or replace everything on refresh. The
 * page cursor stored in baseResponse drives onLoadMoreRequested, while the loading and loaded
 * flags stop calls from overlapping. The info icon on a row opens a tooltip showing the purchase
 * date, and onStop cancels the tagged request.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.core.common.tooltip.Tooltip
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MatchesActivity
import com.norvirex.norvirex.MyMatchesAdapter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.google.gson.JsonArray
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_player_matches.*
import org.json.JSONArray
import org.json.JSONException

class MatchesInsightsOrderActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
    Tooltip.TooltipListener {

    /**
     * Row list shared between the response handler and the adapter; it is assigned in onCreate
     * before the first loadMatches call, so the handler can always read it.
     */
    private lateinit var matchList: java.util.ArrayList<MultipleMatchItem>
    /**
     * Stays null until the first successful response, and that null is what sends a response down
     * the adapter-creation path instead of the append or replace path.
     */
    private var adapter: MyMatchesAdapter? = null
    /**
     * Last successful response; its page object supplies nextPage and datetime for the next
     * request and decides when load-more ends.
     */
    private var baseResponse: BaseResponse? = null
    /**
     * Set true when any response, success or error, finishes handling; loadMatches clears it, so
     * the spinner appears only when the previous call never completed, as on first launch.
     */
    private var loaded: Boolean = false
    /**
     * True from the start of loadMatches until its response is handled; onRefresh, onResume and
     * onLoadMoreRequested check it to avoid a second request.
     */
    private var loading: Boolean = false
    /**
     * Set by showTooltip only when the anchor is a SquaredImageView, so the tooltip callbacks can
     * recolour that icon and then forget it.
     */
    private var tooltipAnchor: SquaredImageView? = null
    /**
     * Passed straight to the tooltip builder; it is null unless assigned from outside this class.
     */
    var tooltipTypeface: Typeface? = null

    /**
     * Turns the anchor icon green while its tooltip is visible.
     */
    override fun onTooltipShown(tooltip: Tooltip.TabItem?) {
        if (tooltipAnchor != null) {
            tooltipAnchor!!.setImageResource(R.drawable.ic_help_green_18)
        }
    }

    override fun onTooltipClose(tooltip: Tooltip.TabItem?, byUser: Boolean, fromTimeout: Boolean) {

    }

    /**
     * Restores the grey icon and clears the reference, so a later hide cannot recolour a row view
     * that has since been recycled.
     */
    override fun onTooltipHidden(tooltip: Tooltip.TabItem?) {
        tooltipAnchor?.let {
            it.setImageResource(R.drawable.help_gray_18)
            tooltipAnchor = null
        }
    }

    override fun onTooltipFailed(tooltip: Tooltip.TabItem?) {

    }


    /**
     * Pull-to-refresh reloads the first page with refresh=true, but only when no request is
     * running and the user is still logged in.
     */
    override fun onRefresh() {
        if (!loading) {
            if (!NorviRex.getInstance().isUserLoggedOut)
                loadMatches(null, null, true)
        }
    }

    /**
     * matchList must be created before loadMatches, because the response handler reads and fills
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_player_matches)
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_activity_past_orders)
        rvMatches.layoutManager = LinearLayoutManager(this)
        matchList = ArrayList()
        loadMatches(null, null, false)
    }

    /**
     * Requests one page of 12 purchases. A null nextPage and datetime ask for the first page,
     * while onLoadMoreRequested passes the stored cursor instead. With refresh=true the current
     * rows are replaced; otherwise the new rows are appended.
     */
    fun loadMatches(nextPage: Long?, datetime: Long?, refresh: Boolean) {
        if (!loaded)
            progressBar.visibility = View.VISIBLE
        loaded = false
        loading = true
        // Hides any earlier error text before the new request starts.
        txt_error.visibility = View.GONE
        // The tag must match the one passed to cancelCall in onStop.
        ApiClient.callApi(
                "get_match_insights_history",
            NorviRex.api.getBuyMatchInsightsHistory(
                AppUtils.getDeviceId(this@MatchesInsightsOrderActivity),
                NorviRex.getInstance().accessToken2,
                nextPage,
                datetime,
                12
            ),
            object: ApiCallback {
                override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                    // Both the spinner and the list are reset before branching, so the error
                    // branch can then hide the list again if needed.
                    progressBar.visibility = View.GONE
                    rvMatches.visibility = View.VISIBLE
                    // If a call fails while rows are already shown, the rows stay and only
                    // load-more is marked failed. The empty state with the error message appears
                    // only when nothing is loaded yet.
                    if (error != null) {
                        loaded = true
                        loading = false
                        Logger.d("get_match_insights_history $error")
                        if (adapter != null)
                            adapter!!.loadMoreFail()
                        if (matchList.size > 0) return
                        txt_error.text = error.message
                        rvMatches.visibility = View.GONE
                        showEmptyState(true, error.message)
                        return
                    }
                    baseResponse = response
                    // The Gson array is turned into a string and re-parsed as an org.json array,
                    // so that each element can be handed to MultipleMatchItem's JSONObject
                    // constructor.
                    val jsonArray = response!!.data as JsonArray
                    Logger.d("get_match_insights_history $response")
                    try {
                        val list = ArrayList<MultipleMatchItem>()
                        val juArray = JSONArray(jsonArray.toString())
                        for (i in 0 until juArray.length()) {
                            val juTeam = juArray.getJSONObject(i)
                            list.add(MultipleMatchItem(juTeam))
                        }
                        // First successful response: the adapter is built over matchList and the
                        // touch listener is added. This happens only once, so the listeners are
                        // never registered twice.
                        if (adapter == null) {
                            matchList.addAll(list)
                            adapter = MyMatchesAdapter(this@MatchesInsightsOrderActivity, matchList, false, null)
                            adapter!!.setEnableLoadMore(true)
                            adapter!!.isFromInsights = true
                            rvMatches.adapter = adapter
                            rvMatches.addOnItemTouchListener(object :
                                OnItemClickListener() {
                                override fun onItemChildClick(
                                    adapter: BaseQuickAdapter<*, *>,
                                    view: View,
                                    position: Int
                                ) {
                                    super.onItemChildClick(adapter, view, position)
                                    // Only the info icon reacts here. It shows the buyOn timestamp
                                    // converted from the ISO-like pattern to day/month/year, with
                                    // a duration of 2000.
                                    if (view.id == R.id.ivInfo) {
                                        val matchItem = (adapter.data as java.util.ArrayList<MultipleMatchItem>)[position]
                                        showTooltip(
                                            view,
                                            "Match Insights unlocked on: " + AppUtils.changeDateFormat(
                                                matchItem.buyOn,
                                                "yyyy-MM-dd'T'HH:mm:ss",
                                                "dd/MM/yyyy"
                                            ),
                                            2000
                                        )
                                    }
                                }

                                override fun onSimpleItemClick(
                                    adapter: BaseQuickAdapter<*, *>?,
                                    view: View,
                                    position: Int
                                ) {
                                    // Skips the tap when the adapter has no data, so the position
                                    // lookup below cannot index an empty list.
                                    if (adapter != null && adapter.data.size > 0) {

                                        val matchItem = (adapter.data as java.util.ArrayList<MultipleMatchItem>)[position]

                                        // Routing by type: 3 is finished, 1 is live and 2 is
                                        // upcoming, judging by the isLiveMatch extras. Any other
                                        // type does nothing. A finished match that was abandoned
                                        // or a walkover goes to the scoreboard only if either side
                                        // has innings, and otherwise to the match-info screen.
                                        if (matchItem.type == 3) {
                                            if (matchItem.matchResult.equals(
                                                    getString(R.string.abandoned),
                                                    true
                                                ) || matchItem.winby.equals(getString(R.string.walkover), true)
                                            ) {
                                                // For example, an abandoned match where team A
                                                // batted one innings has teamAInnings of size 1, so
                                                // it opens the scoreboard. With no innings on either
                                                // side it falls to the info screen.
                                                if ((matchItem.teamAInnings != null && matchItem.teamAInnings.size > 0)
                                                    || (matchItem.teamBInnings != null && matchItem.teamBInnings.size > 0)
                                                ) {
                                                    //scoreboard
                                                    val i = Intent(this@MatchesInsightsOrderActivity, ScoreBoardActivity::class.java)
                                                    i.putExtra("isLiveMatch", false)
                                                    i.putExtra("fromMatch", true)
                                                    i.putExtra("showHeroes", true)
                                                    i.putExtra("team1", matchItem.teamA)
                                                    i.putExtra("team2", matchItem.teamB)
                                                    i.putExtra("teamId_A", matchItem.teamAId)
                                                    i.putExtra("teamId_B", matchItem.teamBId)
                                                    i.putExtra("team_A_logo", matchItem.teamALogo)
                                                    i.putExtra("team_B_logo", matchItem.teamBLogo)
                                                    i.putExtra("groundName", matchItem.groundName)
                                                    i.putExtra("match_id", matchItem.matchId)
                                                    i.putExtra("is_match_player", true)
                                                    startActivity(i)
                                                    AppUtils.startActivityAnimation(this@MatchesInsightsOrderActivity, true)
                                                } else {
                                                    // The info screen uses the extra keys matchId,
                                                    // team_A and team_B, unlike the scoreboard's
                                                    // match_id and teamId_A. It also opens without the
                                                    // transition animation.
                                                    val i = Intent(this@MatchesInsightsOrderActivity, UpcomingMatchInfoActivityKt::class.java)
                                                    i.putExtra("matchId", matchItem.matchId)
                                                    i.putExtra("team1", matchItem.teamA)
                                                    i.putExtra("team2", matchItem.teamB)
                                                    i.putExtra("team_A", matchItem.teamAId)
                                                    i.putExtra("team_B", matchItem.teamBId)
                                                    i.putExtra("tournament_id", matchItem.tournamentId)
                                                    startActivity(i)
                                                }

                                            } else {
                                                // Normal finished result: the scoreboard opens with
                                                // heroes shown and the player flag set.
                                                val i = Intent(this@MatchesInsightsOrderActivity, ScoreBoardActivity::class.java)
                                                i.putExtra("isLiveMatch", false)
                                                i.putExtra("fromMatch", true)
                                                i.putExtra("showHeroes", true)
                                                i.putExtra("team1", matchItem.teamA)
                                                i.putExtra("team2", matchItem.teamB)
                                                i.putExtra("teamId_A", matchItem.teamAId)
                                                i.putExtra("teamId_B", matchItem.teamBId)
                                                i.putExtra("team_A_logo", matchItem.teamALogo)
                                                i.putExtra("team_B_logo", matchItem.teamBLogo)
                                                i.putExtra("groundName", matchItem.groundName)
                                                i.putExtra("match_id", matchItem.matchId)
                                                i.putExtra("is_match_player", true)
                                                startActivity(i)
                                                AppUtils.startActivityAnimation(this@MatchesInsightsOrderActivity, true)
                                            }
                                        } else if (matchItem.type == 1) {
                                            // Live match: the scoreboard opens with isLiveMatch
                                            // true and heroes hidden; is_match_player is not sent.
                                            val i = Intent(this@MatchesInsightsOrderActivity, ScoreBoardActivity::class.java)
                                            i.putExtra("isLiveMatch", true)
                                            i.putExtra("fromMatch", true)
                                            i.putExtra("showHeroes", false)
                                            i.putExtra("team1", matchItem.teamA)
                                            i.putExtra("team2", matchItem.teamB)
                                            i.putExtra("teamId_A", matchItem.teamAId)
                                            i.putExtra("teamId_B", matchItem.teamBId)
                                            i.putExtra("team_A_logo", matchItem.teamALogo)
                                            i.putExtra("team_B_logo", matchItem.teamBLogo)
                                            i.putExtra("groundName", matchItem.groundName)
                                            i.putExtra("match_id", matchItem.matchId)
                                            startActivity(i)
                                            AppUtils.startActivityAnimation(this@MatchesInsightsOrderActivity, true)
                                        } else if (matchItem.type == 2) {
                                            // Upcoming match: the same extras as the info-screen
                                            // branch above.
                                            val i = Intent(this@MatchesInsightsOrderActivity, UpcomingMatchInfoActivityKt::class.java)
                                            i.putExtra("matchId", matchItem.matchId)
                                            i.putExtra("team1", matchItem.teamA)
                                            i.putExtra("team2", matchItem.teamB)
                                            i.putExtra("team_A", matchItem.teamAId)
                                            i.putExtra("team_B", matchItem.teamBId)
                                            i.putExtra("tournament_id", matchItem.tournamentId)
                                            startActivity(i)
                                        }
                                    }
                                }
                            })
                            // The load-more listener is attached only after the adapter exists, so
                            // onLoadMoreRequested can rely on adapter being non-null.
                            adapter!!.setOnLoadMoreListener(this@MatchesInsightsOrderActivity, rvMatches)
                            // On the first page, load-more is ended at once when the response
                            // carries no page information at all.
                            baseResponse?.let {
                                if (!it.hasPage())
                                    adapter!!.loadMoreEnd(true)
                            }
                        } else {
                            // Refresh clears both the adapter data and matchList, refills
                            // matchList, then hands the adapter the new list and turns load-more
                            // back on after a previous loadMoreEnd. A non-refresh response appends
                            // the page and ends the load-more spinner.
                            if (refresh) {
                                adapter!!.data.clear()
                                matchList.clear()
                                matchList.addAll(list)
                                adapter!!.setNewData(list)
                                adapter!!.setEnableLoadMore(true)
                            } else {
                                adapter!!.addData(list)
                                adapter!!.loadMoreComplete()
                            }
                            baseResponse?.let {
                                // On later pages the end is reached when page info exists and
                                // nextPage is 0. This differs from the first-page check, which
                                // ends only when page info is missing.
                                if (it.hasPage() && it.page.nextPage == 0L)
                                    adapter!!.loadMoreEnd(true)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    loaded = true
                    loading = false
                    // An empty list after a successful response shows the "nothing viewed" message
                    // instead of an error.
                    if (matchList.size == 0) {
                        val message = getString(R.string.match_viewed_blank_state)
                        showEmptyState(true,message)
                    } else
                        showEmptyState(false,"")

                }
            })
    }

    /**
     * Reuses the shared empty-view layout and restyles it to fill the screen: a white background,
     * zero margins, 25dp side padding on the detail text and dark-grey text. The false case only
     * hides it.
     */
    private fun showEmptyState(show: Boolean, message: String) {
        if (show) {
            // The cast requires viewEmpty's parent to be a RelativeLayout; any other parent throws
            // here.
            val layoutParams = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = layoutParams
            tvDetail.setPadding(AppUtils.dpToPx(this@MatchesInsightsOrderActivity, 25), 0, AppUtils.dpToPx(this@MatchesInsightsOrderActivity, 25), 0)
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            tvDetail.text = message
            tvTitle.setTextColor(ContextCompat.getColor(this@MatchesInsightsOrderActivity, R.color.dark_gray))
            tvDetail.setTextColor(ContextCompat.getColor(this@MatchesInsightsOrderActivity, R.color.dark_gray))
            // The same upper-cased string is passed twice to getSpannableText as both the full
            // text and the part to style.
            tvTitle.text = AppUtils.getSpannableText(this@MatchesInsightsOrderActivity,getString(R.string.no_insights_viewed).toUpperCase(),getString(R.string.no_insights_viewed).toUpperCase())
            ivImage.setImageResource(R.drawable.team_insights_blank_state)
        } else {
            viewEmpty.visibility = View.GONE
        }
    }

    /**
     * Only logs; nothing is reloaded when a launched screen returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("My matches", "onActivityResult")
    }

    /**
     * Fetches the next page only when idle, when the last call finished and when the page info
     * reports a next page. Otherwise, 1500 ms later, load-more is ended if loading has finished
     * and no next page exists. For example, if a call is still running, loaded is false and the
     * delayed check leaves the spinner alone.
     */
    override fun onLoadMoreRequested() {
        if (!loading && loaded && baseResponse != null && baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
            val page = baseResponse!!.page
            loadMatches(page.nextPage, page.datetime, false)
        } else {
            Handler().postDelayed({
                if (loaded && !(baseResponse?.hasPage() == true && baseResponse!!.page.hasNextPage())) {
                    adapter!!.loadMoreEnd(true)
                }

            }, 1500)
        }
    }

    /**
     * Up navigation reports RESULT_OK to the caller before finishing; the call then continues to
     * the base handler.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            AppUtils.finishActivity(this)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * When MatchesActivity's shared flag asks for a refresh, the first page is reloaded after 300
     * ms unless a request is already running. The flag is not cleared here.
     */
    override fun onResume() {
        super.onResume()

        if (MatchesActivity.isRefreshNeeded) {
            Handler().postDelayed({
                if (!loading) {
                    println("Resume call")
                    loadMatches(null, null, true)
                }
            }, 300)
        }
    }

    override fun onStop() {
        // Cancelling by tag stops the pending history request once the screen is no longer
        // visible.
        ApiClient.cancelCall("get_match_insights_history")
        super.onStop()
    }

    /**
     * Builds a tooltip with the fixed id 101 below the given view, with no arrow. It hides itself
     * automatically or on a click, and this activity is its listener, so the anchor icon is
     * recoloured on show and hide. The duration is passed only as the animation parameter.
     */
    fun showTooltip(view: View, msg: String, duration: Long) {
        if (view is SquaredImageView) {
            tooltipAnchor = view
        }
        val TOOL_TIP_ID = 101
        val toolTip = Tooltip.ToolTipBuilder(TOOL_TIP_ID)
        toolTip.setStyle(R.style.ToolTipLayout)
        toolTip.setAnchor(view, Tooltip.ToolTipPosition.BOTTOM)
        toolTip.setAnimation(Tooltip.ToolTipAnimation.DEFAULT, duration)
        toolTip.setDismissOnClick(true)
        toolTip.setText(msg)
        toolTip.setArrow(false)
        toolTip.setListener(this)
        toolTip.setAutoHide(true)
        toolTip.setTypeface(tooltipTypeface)
        toolTip.build()
        Tooltip.make(this, toolTip).show()
    }

}
