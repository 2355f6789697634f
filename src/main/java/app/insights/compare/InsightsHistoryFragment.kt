/*
 * Shows a paged three-column grid of viewed insights history for either players or teams, loaded
 * from the app API, with refresh, load-more paging and a blank state. A host calls loadInsights or
 * loadWithTeamMode to set the request type, the tab and which of two endpoints to use. Each of
 * four loader methods sends a request and, in its callback, parses the JSON array into Player or
 * Team objects, builds or updates the matching adapter, and shows or hides the empty view. The
 * loaders share the loading, loadComplete and refreshing flags and the last baseResponse, whose
 * page cursor onLoadMoreRequested passes to the next call. Tapping a grid item opens a player or
 * team insights screen for pro users on a valid device.
 */
package app.insights.compare

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.PlayerViewedAdapter
import com.norvirex.norvirex.matches.TeamAdapter
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.Team
import app.util.AppUtils
import app.api.service.ApiCallback
import app.api.service.ApiClient
import kotlinx.android.synthetic.main.fragment_player_matches.*
import org.json.JSONException
import java.util.Locale

/**
 * Acts as its own refresh listener and as the load-more listener of whichever adapter it creates,
 * so both callbacks land here and pick a loader from teamMode and playersTab.
 */
class InsightsHistoryFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Stays null until the first non-empty player response arrives; whether it is null decides if
     * a response builds a new adapter or updates the existing one.
     */
    var playerAdapter: PlayerViewedAdapter? = null
    var teamAdapter: TeamAdapter? = null

    /**
     * False until the first response is handled; it is cleared again at the start of each request.
     * While it is false, a new request shows the full-screen progress bar and onLoadMoreRequested
     * will not fetch.
     */
    private var loadComplete = false

    /**
     * Set by loadWithTeamMode and never cleared in this class, so once set, refresh and load-more
     * always use the Alt loaders.
     */
    private var teamMode = false

    /**
     * The last successful response of whichever tab loaded last; onLoadMoreRequested reads its
     * page cursor, so both tabs share one cursor.
     */
    private var baseResponse: BaseResponse? = null

    /**
     * True from the start of a request until its callback runs; it blocks onRefresh and
     * onLoadMoreRequested from starting a second request.
     */
    private var loading = false
    /**
     * When true and an adapter already exists, the next response replaces the list instead of
     * appending. Nothing in this class sets it to true, and each successful response sets it back
     * to false.
     */
    var refreshing = false

    /**
     * Compared with the incoming requestCode in onActivityResult.
     */
    private val requestCode = 7

    /**
     * Gets the first batch and each refreshed batch; pages appended later go only into the
     * adapter's own list. The code uses it for the error and blank-state size checks.
     */
    val players: ArrayList<Player> = ArrayList()
    val teams: ArrayList<Team> = ArrayList()
    /**
     * Chooses the player or team path in the loaders, the blank-state image and the click handler.
     */
    private var playersTab = true

    /**
     * Passed unchanged as the type argument of every history request; empty until loadInsights or
     * loadWithTeamMode sets it.
     */
    private var type = ""

    /**
     * Either turns viewEmpty into a full-size white blank state with a title, the given message
     * and a tab-specific image, or hides it. The loader callbacks call it only after their isAdded
     * check, so the activity!! calls here have a host.
     */
    private fun showEmptyView(isEmpty: Boolean, message: String) {
        if (isEmpty) {
            // The cast requires viewEmpty to sit directly in a RelativeLayout; any other parent
            // would throw ClassCastException here.
            val params = viewEmpty.layoutParams as RelativeLayout.LayoutParams
            // Zero margins plus MATCH_PARENT height make the blank state cover the whole area,
            // whatever size the layout gave it.
            params.setMargins(0, 0, 0, 0)
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            viewEmpty.layoutParams = params
            // 25 dp on each side keeps a long message from touching the screen edges; the value is
            // converted to pixels for this device.
            tvDetail.setPadding(AppUtils.convertDpToPixels(activity, 25), 0, AppUtils.convertDpToPixels(activity, 25), 0)
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.visibility = View.VISIBLE
            tvDetail.text = message
            tvTitle.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            tvDetail.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            tvTitle.text = AppUtils.getSpannableString(
                activity,
                getString(R.string.no_insights_viewed).uppercase(Locale.getDefault()),
                getString(R.string.no_insights_viewed).uppercase(Locale.getDefault())
            )
            // The image follows the current tab, so each call re-reads playersTab rather than
            // keeping the first choice.
            if (playersTab) {
                ivImage.setImageResource(R.drawable.players_insights_blank_state)
            } else {
                ivImage.setImageResource(R.drawable.team_insights_blank_state)
            }


        } else {
            // Only the visibility changes when hiding; the layout changes made above stay for the
            // next time it is shown.
            viewEmpty.visibility = View.GONE
        }
    }

    /**
     * Fetches one page of player history from getInsightsHistory. Both arguments are null for the
     * first page; onLoadMoreRequested passes the cursor from the last response. The callback
     * merges the page into players and playerAdapter.
     */
    private fun loadPlayerHistory(nextPage: Long?, datetime: Long?) {
        // Example: on the first call loadComplete is false, so the spinner shows. After the
        // response sets it to true, a load-more call skips the spinner, because the adapter's
        // load-more footer already shows progress.
        if (!loadComplete)
            progressBar.visibility = View.VISIBLE

        // Cleared before the request goes out, so a second refresh or load-more cannot start until
        // the callback sets the flags again.
        loadComplete = false
        loading = true


        // ApiClient tracks the request under this key, and onStop cancels requests by the same
        // key.
        val key = "getInsightHistory"
        val call = NorviRex.api.getInsightsHistory(
            AppUtils.getDeviceId(activity),
            NorviRex.getApp().accessToken2,
            type,
            nextPage,
            datetime,
            12
        )
        // The callback may arrive after the user has left the screen, so nothing in it touches
        // views until isAdded is checked.
        ApiClient.request(key, call, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The synthetic view references and getString need an attached fragment; if it is
                // detached, the response is dropped and the flags are left as they are.
                if (isAdded) {
                    progressBar.visibility = View.GONE
                    // On an error the flags are released so a retry can run, and loadMoreFail lets
                    // the adapter offer another load-more attempt.
                    if (errorResponse != null) {
                        loadComplete = true
                        loading = false
                        playerAdapter?.loadMoreFail()
                        // If some players are already shown, the error leaves them in place
                        // instead of covering them with the blank state.
                        if (players.size > 0) {
                            return
                        }
                        showEmptyView(true, errorResponse.message)
                        return
                    }
                    // Kept for the page checks below and for onLoadMoreRequested.
                    this@InsightsHistoryFragment.baseResponse = baseResponse
                    com.orhanobut.logger.Logger.d("$key $baseResponse")
                    try {
                        // Relies on baseResponse being non-null whenever errorResponse is null; a
                        // null here would throw NullPointerException, which the JSONException
                        // catch does not handle.
                        val data = baseResponse!!.jsonArray
                        // An empty or missing array changes no list and skips straight to the flag
                        // reset and blank-state check.
                        if (data != null && data.length() > 0) {
                            val temp = ArrayList<Player>()
                            for (i in 0 until data.length()) {
                                // getJSONObject throws JSONException if an element is not an
                                // object; the catch below then drops the whole page.
                                temp.add(Player(data.getJSONObject(i)))
                            }

                            // The first non-empty page creates the adapter and attaches it to
                            // rvMatches; later pages reuse it.
                            if (playerAdapter == null) {
                                // players gets its own copy of the batch, while the adapter keeps
                                // temp as its backing list.
                                players.addAll(temp)
                                playerAdapter = PlayerViewedAdapter(R.layout.raw_team_player_grid_activity, temp)

                                playerAdapter?.setEnableLoadMore(true)
                                rvMatches.adapter = playerAdapter
                                // Registers this fragment for load-more on rvMatches, so scrolling
                                // near the end calls onLoadMoreRequested.
                                playerAdapter?.setOnLoadMoreListener(
                                    this@InsightsHistoryFragment,
                                    rvMatches
                                )
                                // A response with no page info is treated as the only page, so
                                // load-more ends straight away and its footer is hidden.
                                if (this@InsightsHistoryFragment.baseResponse != null && !this@InsightsHistoryFragment.baseResponse!!.hasPage()) {
                                    playerAdapter?.loadMoreEnd(true)
                                }
                            } else {
                                // A refresh empties both lists and hands the fresh batch to the
                                // adapter. Load-more is enabled again because a previous
                                // loadMoreEnd may have turned it off.
                                if (refreshing) {
                                    playerAdapter?.data?.clear()
                                    players.clear()
                                    players.addAll(temp)
                                    playerAdapter?.setNewData(temp)
                                    playerAdapter?.setEnableLoadMore(true)
                                } else {
                                    // A normal next page is appended, and loadMoreComplete lets
                                    // the adapter request another page later.
                                    playerAdapter?.addData(temp)
                                    playerAdapter?.loadMoreComplete()
                                }
                                // A nextPage of 0 is treated as the end of the history.
                                if (this@InsightsHistoryFragment.baseResponse != null && this@InsightsHistoryFragment.baseResponse!!.hasPage()) {
                                    if (this@InsightsHistoryFragment.baseResponse!!.page.nextPage == 0L) {
                                        playerAdapter?.loadMoreEnd(true)
                                    }
                                }
                            }
                        }
                        // These flags are reset for every successful response, including an
                        // empty one, so onRefresh and onLoadMoreRequested can run afterwards.
                        loadComplete = true
                        loading = false
                        refreshing = false
                        // Unlike the check inside the non-empty branch, this one also runs when
                        // the page was empty, so an empty last page still ends load-more.
                        if (this@InsightsHistoryFragment.baseResponse != null && this@InsightsHistoryFragment.baseResponse!!.hasPage()) {
                            if (this@InsightsHistoryFragment.baseResponse!!.page.nextPage == 0L) {
                                playerAdapter?.loadMoreEnd(true)
                            }
                        }
                        // The blank state depends only on players; appended pages don't change its
                        // size, so it reflects the first or refreshed batch.
                        if (players.size == 0) {
                            showEmptyView(
                                true,
                                getString(R.string.player_viewed_blank_state)
                            )
                        } else {
                            showEmptyView(false, "")
                        }

                    } catch (e: JSONException) {
                        // The parse error is only printed; any list already shown stays unchanged.
                        e.printStackTrace()

                    }
                }
            }
        })
    }

    /**
     * Team counterpart of loadPlayerHistory. It calls the same getInsightsHistory endpoint but
     * builds Team objects into teams and teamAdapter, and uses its own request key.
     */
    private fun loadTeamHistory(nextPage: Long?, datetime: Long?) {
        if (!loadComplete)
            progressBar.visibility = View.VISIBLE

        loadComplete = false
        loading = true

        val key = "getAllQuizPollData"
        val call = NorviRex.api.getInsightsHistory(
            AppUtils.getDeviceId(activity),
            NorviRex.getApp().accessToken2,
            type,
            nextPage,
            datetime,
            12
        )
        ApiClient.request(key, call, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isAdded) {
                    progressBar.visibility = View.GONE
                    if (errorResponse != null) {
                        loadComplete = true
                        loading = false
                        teamAdapter?.loadMoreFail()
                        if (teams.size > 0) {
                            return
                        }
                        showEmptyView(true, errorResponse.message)
                        return
                    }
                    this@InsightsHistoryFragment.baseResponse = baseResponse
                    com.orhanobut.logger.Logger.d("$key $baseResponse")
                    try {
                        val data = baseResponse!!.jsonArray
                        if (data != null && data.length() > 0) {
                            val temp = ArrayList<Team>()
                            for (i in 0 until data.length()) {
                                temp.add(Team(data.getJSONObject(i)))
                            }

                            if (teamAdapter == null) {
                                teams.addAll(temp)
                                // Unlike the player adapter, this one also receives the host
                                // activity and a boolean flag.
                                teamAdapter = TeamAdapter(
                                    R.layout.raw_team_data_grid_activity,
                                    temp,
                                    activity,
                                    true
                                )

                                teamAdapter?.setEnableLoadMore(true)
                                rvMatches.adapter = teamAdapter
                                teamAdapter?.setOnLoadMoreListener(
                                    this@InsightsHistoryFragment,
                                    rvMatches
                                )
                                if (this@InsightsHistoryFragment.baseResponse != null && !this@InsightsHistoryFragment.baseResponse!!.hasPage()) {
                                    teamAdapter?.loadMoreEnd(true)
                                }
                            } else {
                                // On refresh the team list is cleared and refilled, and the new
                                // batch is given to the adapter, as in the player branch.
                                if (refreshing) {
                                    teamAdapter?.data?.clear()
                                    teams.clear()
                                    teams.addAll(temp)
                                    teamAdapter?.setNewData(temp)
                                    teamAdapter?.setEnableLoadMore(true)
                                } else {
                                    teamAdapter?.addData(temp)
                                    teamAdapter?.loadMoreComplete()
                                }
                                if (this@InsightsHistoryFragment.baseResponse != null && this@InsightsHistoryFragment.baseResponse!!.hasPage()) {
                                    if (this@InsightsHistoryFragment.baseResponse!!.page.nextPage == 0L) {
                                        teamAdapter?.loadMoreEnd(true)
                                    }
                                }
                            }
                        }
                        loadComplete = true
                        loading = false
                        refreshing = false
                        if (this@InsightsHistoryFragment.baseResponse != null && this@InsightsHistoryFragment.baseResponse!!.hasPage()) {
                            if (this@InsightsHistoryFragment.baseResponse!!.page.nextPage == 0L) {
                                teamAdapter?.loadMoreEnd(true)
                            }
                        }
                        // The blank state uses the team message; the image still follows
                        // playersTab inside showEmptyView.
                        if (teams.size == 0) {
                            showEmptyView(true, getString(R.string.team_viewed_blank_state))

                        } else {
                            showEmptyView(false, "")
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()

                    }
                }
            }
        })
    }

    /**
     * Same flow as loadPlayerHistory, but the request goes to getTrialDataList. Only
     * loadWithTeamMode, or refresh and load-more once teamMode is set, reach it.
     */
    private fun loadPlayerHistoryAlt(nextPage: Long?, datetime: Long?) {
        if (!loadComplete)
            progressBar.visibility = View.VISIBLE

        loadComplete = false
        loading = true


        val key = "getInsightHistory"
        // Same arguments as the getInsightsHistory call. Only the endpoint differs, and the
        // response is parsed in the same way.
        val call = NorviRex.api.getTrialDataList(
            AppUtils.getDeviceId(activity),
            NorviRex.getApp().accessToken2,
            type,
            nextPage,
            datetime,
            12
        )
        ApiClient.request(key, call, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isAdded) {
                    progressBar.visibility = View.GONE
                    if (errorResponse != null) {
                        loadComplete = true
                        loading = false
                        playerAdapter?.loadMoreFail()
                        if (players.size > 0) {
                            return
                        }
                        showEmptyView(true, errorResponse.message)
                        return
                    }
                    this@InsightsHistoryFragment.baseResponse = baseResponse
                    com.orhanobut.logger.Logger.d("$key $baseResponse")
                    try {
                        val data = baseResponse!!.jsonArray
                        if (data != null && data.length() > 0) {
                            val temp = ArrayList<Player>()
                            for (i in 0 until data.length()) {
                                temp.add(Player(data.getJSONObject(i)))
                            }

                            if (playerAdapter == null) {
                                players.addAll(temp)
                                playerAdapter = PlayerViewedAdapter(R.layout.raw_team_player_grid_activity, temp)

                                playerAdapter?.setEnableLoadMore(true)
                                rvMatches.adapter = playerAdapter
                                playerAdapter?.setOnLoadMoreListener(
                                    this@InsightsHistoryFragment,
                                    rvMatches
                                )
                                if (this@InsightsHistoryFragment.baseResponse != null && !this@InsightsHistoryFragment.baseResponse!!.hasPage()) {
                                    playerAdapter?.loadMoreEnd(true)
                                }
                            } else {
                                if (refreshing) {
                                    playerAdapter?.data?.clear()
                                    players.clear()
                                    players.addAll(temp)
                                    playerAdapter?.setNewData(temp)
                                    playerAdapter?.setEnableLoadMore(true)
                                } else {
                                    playerAdapter?.addData(temp)
                                    playerAdapter?.loadMoreComplete()
                                }
                                if (this@InsightsHistoryFragment.baseResponse != null && this@InsightsHistoryFragment.baseResponse!!.hasPage()) {
                                    if (this@InsightsHistoryFragment.baseResponse!!.page.nextPage == 0L) {
                                        playerAdapter?.loadMoreEnd(true)
                                    }
                                }
                            }
                        }
                        loadComplete = true
                        loading = false
                        refreshing = false
                        if (this@InsightsHistoryFragment.baseResponse != null && this@InsightsHistoryFragment.baseResponse!!.hasPage()) {
                            if (this@InsightsHistoryFragment.baseResponse!!.page.nextPage == 0L) {
                                playerAdapter?.loadMoreEnd(true)
                            }
                        }
                        if (players.size == 0) {
                            showEmptyView(
                                true,
                                getString(R.string.player_viewed_blank_state)
                            )
                        } else {
                            showEmptyView(false, "")
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()

                    }
                }
            }
        })
    }

    /**
     * Team counterpart of loadPlayerHistoryAlt: getTrialDataList parsed into Team objects and
     * teamAdapter.
     */
    private fun loadTeamHistoryAlt(nextPage: Long?, datetime: Long?) {
        if (!loadComplete)
            progressBar.visibility = View.VISIBLE

        loadComplete = false
        loading = true


        val key = "getAllQuizPollData"
        // Shares its request key with loadTeamHistory, so the two team loaders are tracked under
        // one name.
        val call = NorviRex.api.getTrialDataList(
            AppUtils.getDeviceId(activity),
            NorviRex.getApp().accessToken2,
            type,
            nextPage,
            datetime,
            12
        )
        ApiClient.request(key, call, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (isAdded) {
                    progressBar.visibility = View.GONE
                    if (errorResponse != null) {
                        loadComplete = true
                        loading = false
                        teamAdapter?.loadMoreFail()
                        if (teams.size > 0) {
                            return
                        }
                        showEmptyView(true, errorResponse.message)
                        return
                    }
                    this@InsightsHistoryFragment.baseResponse = baseResponse
                    com.orhanobut.logger.Logger.d("$key $baseResponse")
                    try {
                        val data = baseResponse!!.jsonArray
                        if (data != null && data.length() > 0) {
                            val temp = ArrayList<Team>()
                            for (i in 0 until data.length()) {
                                temp.add(Team(data.getJSONObject(i)))
                            }

                            if (teamAdapter == null) {
                                teams.addAll(temp)
                                teamAdapter = TeamAdapter(
                                    R.layout.raw_team_data_grid_activity,
                                    temp,
                                    activity,
                                    true
                                )

                                teamAdapter?.setEnableLoadMore(true)
                                rvMatches.adapter = teamAdapter
                                teamAdapter?.setOnLoadMoreListener(
                                    this@InsightsHistoryFragment,
                                    rvMatches
                                )
                                if (this@InsightsHistoryFragment.baseResponse != null && !this@InsightsHistoryFragment.baseResponse!!.hasPage()) {
                                    teamAdapter?.loadMoreEnd(true)
                                }
                            } else {
                                if (refreshing) {
                                    teamAdapter?.data?.clear()
                                    teams.clear()
                                    teams.addAll(temp)
                                    teamAdapter?.setNewData(temp)
                                    teamAdapter?.setEnableLoadMore(true)
                                } else {
                                    teamAdapter?.addData(temp)
                                    teamAdapter?.loadMoreComplete()
                                }
                                if (this@InsightsHistoryFragment.baseResponse != null && this@InsightsHistoryFragment.baseResponse!!.hasPage()) {
                                    if (this@InsightsHistoryFragment.baseResponse!!.page.nextPage == 0L) {
                                        teamAdapter?.loadMoreEnd(true)
                                    }
                                }
                            }
                        }
                        loadComplete = true
                        loading = false
                        refreshing = false
                        if (this@InsightsHistoryFragment.baseResponse != null && this@InsightsHistoryFragment.baseResponse!!.hasPage()) {
                            if (this@InsightsHistoryFragment.baseResponse!!.page.nextPage == 0L) {
                                teamAdapter?.loadMoreEnd(true)
                            }
                        }
                        if (teams.size == 0) {
                            showEmptyView(true, getString(R.string.team_viewed_blank_state))

                        } else {
                            showEmptyView(false, "")
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()

                    }
                }
            }
        })
    }

    /**
     * Entry point for the standard endpoint. It stores type and tab for later refresh and
     * load-more calls, then requests the first page with a null cursor.
     */
    fun loadInsights(type: String, playersTab: Boolean) {
        this.type = type
        this.playersTab = playersTab
        // Without a network nothing is requested and no blank state is shown; type and tab are
        // still stored.
        if (AppUtils.isNetworkAvailable(activity)) {
            if (playersTab) {
                loadPlayerHistory(null, null)
            } else {
                loadTeamHistory(null, null)
            }
        }
    }

    /**
     * Like loadInsights, but it switches the fragment to the getTrialDataList loaders for this and
     * every later request.
     */
    fun loadWithTeamMode(type: String, playersTab: Boolean) {
        teamMode = true
        this.type = type
        this.playersTab = playersTab
        if (AppUtils.isNetworkAvailable(activity)) {
            if (playersTab) {
                loadPlayerHistoryAlt(null, null)
            } else {
                loadTeamHistoryAlt(null, null)
            }
        }
    }

    /**
     * Reloads from the first page with the loader that matches the current mode and tab.
     */
    override fun onRefresh() {
        // A refresh arriving while a request is in flight is ignored rather than queued.
        if (!loading) {
            if (teamMode) {
                if (playersTab) {
                    loadPlayerHistoryAlt(null, null)
                } else {
                    loadTeamHistoryAlt(null, null)
                }
            } else {
                if (playersTab) {
                    loadPlayerHistory(null, null)
                } else {
                    loadTeamHistory(null, null)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK whose code matches this fragment's requestCode gets past this check.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            if (data != null) {
                @Suppress("UNUSED_VARIABLE")
                val isEdit = data.hasExtra("attempted")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The synthetic imports resolve rvMatches, viewEmpty and the other views against this
        // inflated layout, so they work only after this returns.
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    /**
     * Called by the adapter when the list nears its end. It either fetches the next page with the
     * stored cursor or ends load-more.
     */
    override fun onLoadMoreRequested() {
        com.orhanobut.logger.Logger.d("onLoadMoreRequested")
        // A page is fetched only when no request is running, the last one finished and a response
        // exists; otherwise control falls through to the delayed end.
        if (!loading && loadComplete && baseResponse != null) {
            // Example: if the last response has nextPage 2 and datetime T, the next call is a
            // loader with (2, T), chosen by mode and tab.
            if (baseResponse!!.hasPage() && baseResponse!!.page.hasNextPage()) {
                if (teamMode) {
                    if (playersTab) {
                        loadPlayerHistoryAlt(
                            baseResponse!!.page.nextPage,
                            baseResponse!!.page.datetime
                        )
                    } else {
                        loadTeamHistoryAlt(
                            baseResponse!!.page.nextPage,
                            baseResponse!!.page.datetime
                        )
                    }
                } else {
                    if (playersTab) {
                        loadPlayerHistory(
                            baseResponse!!.page.nextPage,
                            baseResponse!!.page.datetime
                        )
                    } else {
                        loadTeamHistory(
                            baseResponse!!.page.nextPage,
                            baseResponse!!.page.datetime
                        )
                    }
                }
                // Returning here keeps the delayed loadMoreEnd below from cutting off the page
                // just requested.
                return
            }
        }

        // No further page to fetch: end load-more on the visible list once loading has settled
        Handler().postDelayed({
            // The delayed block runs 1500 ms later on the calling thread's looper. It re-checks
            // loadComplete, so if a request started in the meantime, load-more is not ended.
            if (loadComplete) {
                if (playersTab) {
                    playerAdapter?.loadMoreEnd(true)
                } else {
                    teamAdapter?.loadMoreEnd(true)
                }
            }
        }, 1500)
    }

    override fun onStop() {
        super.onStop()
        // Cancels requests tracked under this key when the fragment stops.
        ApiClient.cancelRequest("getInsightHistory")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity!! throws if the fragment has no host, which cannot happen during onViewCreated.
        rvMatches.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.background_color_old))
        // Items are laid out in three vertical columns; the wrap-content variant of the manager is
        // used for this grid.
        rvMatches.layoutManager =
            WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

        // One touch listener serves both tabs and reads playersTab when tapped, so switching tabs
        // needs no new listener.
        rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                val user = NorviRex.getApp().currentUser
                // Only pro users (isPro == 1) get a response to a tap; a pro user must also have
                // isValidDevice == 1 to open insights, otherwise an alert is shown.
                if (user.isPro == 1) {
                if (user.isValidDevice == 1) {
                    if (playersTab) {
                        val intent = Intent(activity, PlayerInsighsActivity::class.java)
                        // The position indexes the adapter's own list, so items from appended
                        // pages resolve correctly. Example: the third tile is data[2].
                        val player: Player = playerAdapter?.data?.get(position) as Player

                        intent.putExtra("playerId", player.pkPlayerId)
                        // The pro_from_tag extra marks this screen as where the insights screen
                        // was opened from.
                        intent.putExtra("pro_from_tag", "InsightsHistory")
                        startActivity(intent)
                    } else {
                        val intent = Intent(activity, com.norvirex.norvirex.insights.TeamInsighsActivity::class.java)
                        intent.putExtra("pro_from_tag", "InsightsHistory")
                        val team = teamAdapter?.data?.get(position) as Team
                        // The team id goes into the extra as a String, while the player id goes in
                        // as player.pkPlayerId.
                        intent.putExtra("teamId", team.pk_teamID.toString())
                        startActivity(intent)
                    }
                } else {
                    // A pro user on an invalid device gets a cancelable alert shown in the child
                    // fragment manager under the tag fragment_alert.
                    val fragment = AlertDialogFragment.AlertFactory.newInstance()
                    fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                    fragment.isCancelable = true
                    fragment.show(
                        childFragmentManager,
                        "fragment_alert"
                    )
                }
                }

            }
        })

    }
}
