/*
 * Shows a paged list of past matches and opens the right screen when one is tapped. Two loaders
 * fill the list: loadHistory reads the insights-history endpoint 12 items at a time, and
 * loadMatchHistory reads the "MATCH" trial-data list 10 at a time and switches the fragment into
 * match mode. Both loaders share the same state: the matches list, the adapter, the loaded and
 * requesting flags, and lastResponse, whose paging fields feed the next request. Swipe refresh,
 * load-more and resume all read matchMode to pick which loader to call again. onViewCreated must
 * run before any load, because it creates the matches list and clears the adapter that every
 * response handler relies on.
 */
package app.insights.compare

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.MatchesActivity
import com.norvirex.norvirex.MyMatchesAdapter
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.PastMatchInsightActivityKT
import com.norvirex.norvirex.model.MultipleMatchItem
import com.norvirex.norvirex.model.NewsFeed
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.norvirex.norvirex.scorecard.UpcomingMatchInfoActivityKt
import com.google.gson.JsonArray
import kotlinx.android.synthetic.main.fragment_player_matches.*
import org.json.JSONArray
import org.json.JSONException
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.norvirex.playerselect.MatchListener
import app.util.AppUtils
import app.util.FeatureUtils
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import java.util.Locale

/**
 * Acts as its own load-more listener for the adapter, its own swipe-refresh listener and a
 * MatchListener, so every paging, refresh and click callback comes back into the loaders and
 * openers below.
 */
class MatchInsightsHistoryFragment : Fragment(), BaseQuickAdapter.RequestLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener, MatchListener {
    /**
     * Created in onViewCreated and null before that, so a response handled before view creation
     * would fail on the non-null assertions. A first load passes it to the adapter, and a swipe
     * refresh clears and refills it. Its size decides whether the empty state is shown.
     */
    var matches: ArrayList<MultipleMatchItem>? = null
    /**
     * Starts false and is set true after every response, success or error. The progress bar is
     * shown only while it is false, which covers the very first load and any request that started
     * before the previous one finished.
     */
    var loaded: Boolean = false
    /**
     * Set to true only by loadMatchHistory and never cleared here. From then on, refresh,
     * load-more and resume all go through the match loader.
     */
    var matchMode: Boolean = false
    /**
     * True from the start of a request until its response is handled. onRefresh,
     * onLoadMoreRequested and the delayed resume reload check it so two requests never overlap.
     */
    var requesting: Boolean = false
    var adapter: MyMatchesAdapter? = null
    /**
     * Holds the most recent successful response. Its page info (hasPage, nextPage, datetime)
     * decides whether load-more is ended and supplies the arguments for the next page request.
     */
    var lastResponse: BaseResponse? = null
    /**
     * When shown, the empty view's margins are zeroed and its height set to MATCH_PARENT so it
     * fills the whole list area on a white background. The caller's message goes into tvDetail,
     * while the title is always the same fixed "no insights viewed" text.
     */
    fun showEmptyState(visible: Boolean, message: String) {
        if (visible) {
            val param = viewEmpty.getLayoutParams() as RelativeLayout.LayoutParams

            param.setMargins(0, 0, 0, 0)
            param.height = RelativeLayout.LayoutParams.MATCH_PARENT

            viewEmpty.setLayoutParams(param)
            tvDetail.setPadding(
                AppUtils.dpToPx(
                    activity, 25
                ), 0, AppUtils.dpToPx(activity, 25), 0
            )
            viewEmpty.setBackgroundResource(R.color.white)
            viewEmpty.setVisibility(View.VISIBLE)
            tvDetail.setText(message)
            tvTitle.setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_gray
                )
            )
            tvDetail.setTextColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_gray
                )
            )
            // Passes the same upper-cased string to getStyledText as both arguments, using the
            // device's default locale for the case change.
            tvTitle.text = AppUtils.getStyledText(activity,getString(R.string.no_insights_viewed).uppercase(Locale.getDefault()),getString(R.string.no_insights_viewed).uppercase(Locale.getDefault()))
            ivImage.setImageResource(R.drawable.team_insights_blank_state)
        } else {
            // Hiding only toggles visibility. The layout changes made above stay in place for the
            // next time the view is shown.
            viewEmpty.setVisibility(View.GONE)
        }
    }

    /**
     * Passing null for nextPage and datetime asks for the first page. With swipe true the returned
     * page replaces the list, and with swipe false it is appended, which is how load-more uses it.
     */
    fun loadHistory(nextPage: Long?, datetime: Long?, swipe: Boolean) {
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE)
        }
        loaded = false
        requesting = true
        txt_error.setVisibility(View.GONE)
        // Runs under the tag "get_match_insights_history", the same tag loadMatchHistory uses, so
        // the single cancel in onStop stops a request from either loader.
        ApiClient.callApi( "get_match_insights_history",
            NorviRex.api.getMatchInsightsHistory(
                AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken2,
                nextPage, datetime, 12
            ), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, mResponse: BaseResponse?) {
                    // The response can arrive after the fragment has been detached. Returning
                    // early avoids touching the synthetic views or calling getString without a
                    // host.
                    if (!isAdded) {
                        return
                    }
                    progressBar.setVisibility(View.GONE)
                    rvMatches.setVisibility(View.VISIBLE)
                    // On error both flags are reset and the adapter is told the load-more failed.
                    // If items are already listed, they stay on screen and no error is shown. The
                    // empty state with the error text appears only when the list is empty.
                    if (error != null) {
                        loaded = true
                        requesting = false

                        Logger.d("get_match_insights_history " + error)

                        if (adapter != null) {
                            adapter!!.loadMoreFail()
                        }

                        if (matches!!.size > 0) {
                            return
                        }

                        txt_error.setText(error.message)
                        rvMatches.setVisibility(View.GONE)
                        showEmptyState(true, error.message!!)
                    } else {
                        // Saved before parsing, so paging decisions use this response even if
                        // parsing fails below.
                        lastResponse = mResponse

                        // The payload is a Gson JsonArray, but MultipleMatchItem is built from
                        // org.json objects. The array is therefore turned into a string and parsed
                        // again with JSONArray.
                        var telArray = mResponse!!.data as JsonArray
                        Logger.d("get_match_insights_history " + mResponse)
                        var matchItems: MutableList<MultipleMatchItem> = ArrayList<MultipleMatchItem>()
                        try {
                            val array = JSONArray(telArray.toString())
                            for (i in 0 until array.length()) {
                                val `object` = array.getJSONObject(i)
                                val month =
                                    MultipleMatchItem(`object`)

                                matchItems.add(month)
                            }

                            // On the first successful response the adapter is created over
                            // matches, load-more is enabled, and the click and load-more listeners
                            // are attached once. Later responses only update the adapter's data.
                            if (adapter == null) {
                                matches!!.addAll(matchItems)
                                adapter = MyMatchesAdapter(
                                    activity, matches,
                                    false, null
                                )
                                adapter!!.setEnableLoadMore(true)
                                rvMatches.setAdapter(adapter)

                                rvMatches.addOnItemTouchListener(object : OnItemClickListener() {
                                    override fun onSimpleItemClick(
                                        adapter: BaseQuickAdapter<*, *>?,
                                        view: View,
                                        position: Int
                                    ) {
                                        // The position indexes the adapter's current data. The
                                        // check only guards against an empty list and does not
                                        // check the index against the size.
                                        if (adapter != null && adapter.data.size > 0) {
                                            val match =
                                                (adapter.data as ArrayList<MultipleMatchItem?>)[position]
                                            openMatch(match!!)
                                        }
                                    }
                                })

                                adapter!!.setOnLoadMoreListener(
                                    this@MatchInsightsHistoryFragment,
                                    rvMatches
                                )


                                // If the response carries no page info at all, load-more is ended
                                // right away, since there is no next page to ask for.
                                if (lastResponse != null && !lastResponse!!.hasPage()) {
                                    adapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // A swipe clears both the adapter data and matches, refills
                                // matches with the new items and gives the adapter the new page.
                                // Load-more is re-enabled in case an earlier page had ended it.
                                if (swipe) {
                                    adapter!!.data.clear()
                                    matches!!.clear()
                                    matches!!.addAll(matchItems)
                                    adapter!!.setNewData(matchItems)
                                    adapter!!.setEnableLoadMore(true)
                                } else {
                                    // Appending adds the page to the adapter and clears its
                                    // loading footer. Only the adapter's data is changed here;
                                    // matches is not touched.
                                    adapter!!.addData(matchItems)
                                    adapter!!.loadMoreComplete()
                                }

                                // A nextPage of 0 marks the last page. For example, a response
                                // with page info and nextPage 0 ends load-more, while nextPage 3
                                // leaves it open for onLoadMoreRequested.
                                if (lastResponse != null && lastResponse!!.hasPage()) {
                                    if (lastResponse!!.page.nextPage == 0L) {
                                        adapter!!.loadMoreEnd(true)
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        loaded = true
                        requesting = false

                        // The empty state depends only on the size of matches. For example, a
                        // first page with zero items shows the "viewed" blank-state message.
                        if (matches!!.size == 0) {
                            val msg: String = getString(R.string.match_viewed_blank_state)
                            showEmptyState(true, msg)
                        } else {
                            showEmptyState(false, "")
                        }
                    }
                }

            })
    }

    /**
     * Routes a tapped match by result and type. Abandoned or walkover matches go to the scoreboard
     * if either team has innings, and to the upcoming-match info otherwise. Other matches of type
     * 2 go to the upcoming info, type 1 goes to a live scoreboard without heroes, and any other
     * type goes to a finished scoreboard with heroes.
     */
    fun openMatch(match: MultipleMatchItem) {
        if (match.matchResult.equals(getString(R.string.abandoned), ignoreCase = true)
            || match.winby.equals(getString(R.string.walkover), ignoreCase = true)
        ) {
            if (match.teamAInnings != null && match.teamAInnings.size > 0 || match.teamBInnings != null && match.teamBInnings.size > 0) {
                val intent: Intent =
                    Intent(activity, ScoreBoardActivity::class.java)
                intent.putExtra("isLiveMatch", false)
                intent.putExtra("showHeroes", true)
                intent.putExtra("fromMatch", true)

                // Orders the extras so that "team1", "teamId_A" and "team_A_logo" always describe
                // the team that batted first. For example, with teamAId 5, teamBId 9 and
                // batFirstTeamId 9, team1 is teamB and teamId_A is 9.
                if (match.batFirstTeamId == match.teamAId) {
                    intent.putExtra("team1", match.teamA)
                    intent.putExtra("team2", match.teamB)

                    intent.putExtra("teamId_A", match.teamAId)
                    intent.putExtra("teamId_B", match.teamBId)

                    intent.putExtra("team_A_logo", match.teamALogo)
                    intent.putExtra("team_B_logo", match.teamBLogo)
                } else {
                    intent.putExtra("team1", match.teamB)
                    intent.putExtra("team2", match.teamA)

                    intent.putExtra("teamId_A", match.teamBId)
                    intent.putExtra("teamId_B", match.teamAId)

                    intent.putExtra("team_A_logo", match.teamBLogo)
                    intent.putExtra("team_B_logo", match.teamALogo)
                }

                intent.putExtra("groundName", match.groundName)
                intent.putExtra("match_id", match.matchId)
                startActivity(intent)
            } else {
                // The upcoming-info screen uses its own keys ("matchId", "team_A", "team_B",
                // "tournament_id") and always keeps team A first, without any batting-order swap.
                val intent: Intent =
                    Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                intent.putExtra("matchId", match.matchId)
                intent.putExtra("team1", match.teamA)
                intent.putExtra("team2", match.teamB)
                intent.putExtra(
                    "team_A",
                    match.teamAId
                )
                intent.putExtra(
                    "team_B",
                    match.teamBId
                )
                intent.putExtra("tournament_id", match.tournamentId)
                startActivity(intent)
            }
        } else {
            // Type 2 is sent to the upcoming-info screen here, while type 1 is sent to a live
            // scoreboard just below.
            if (match.type == 2) {
                val intent: Intent =
                    Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                intent.putExtra("matchId", match.matchId)
                intent.putExtra("team1", match.teamA)
                intent.putExtra("team2", match.teamB)
                intent.putExtra(
                    "team_A",
                    match.teamAId
                )
                intent.putExtra(
                    "team_B",
                    match.teamBId
                )
                intent.putExtra("tournament_id", match.tournamentId)
                startActivity(intent)
            } else {
                val intent: Intent =
                    Intent(activity, ScoreBoardActivity::class.java)

                if (match.type == 1) {
                    intent.putExtra("isLiveMatch", true)
                    intent.putExtra("showHeroes", false)
                } else {
                    intent.putExtra("isLiveMatch", false)
                    intent.putExtra("showHeroes", true)
                }

                intent.putExtra("fromMatch", true)

                if (match.batFirstTeamId == match.teamAId) {
                    intent.putExtra("team1", match.teamA)
                    intent.putExtra("team2", match.teamB)

                    intent.putExtra("teamId_A", match.teamAId)
                    intent.putExtra("teamId_B", match.teamBId)

                    intent.putExtra("team_A_logo", match.teamALogo)
                    intent.putExtra("team_B_logo", match.teamBLogo)
                } else {
                    intent.putExtra("team1", match.teamB)
                    intent.putExtra("team2", match.teamA)

                    intent.putExtra("teamId_A", match.teamBId)
                    intent.putExtra("teamId_B", match.teamAId)

                    intent.putExtra("team_A_logo", match.teamBLogo)
                    intent.putExtra("team_B_logo", match.teamALogo)
                }

                intent.putExtra("groundName", match.groundName)
                intent.putExtra("match_id", match.matchId)

                startActivity(intent)
            }
        }

        // Runs after whichever activity was started above, so every branch gets the same
        // transition.
        AppUtils.startTransition(activity, true)
    }

    /**
     * Opens the scoreboard for the adapter item at this position. It returns without doing
     * anything when the adapter data is empty or the position is negative or past the end. Unlike
     * openMatch, it always puts team A first, does not check the abandoned or walkover cases, and
     * marks the scoreboard with is_match_player set to false.
     */
    fun openMatchAt(position: Int) {
        if (position >= adapter!!.data.size) {
            return
        }
        if (adapter == null) {
            return
        }
        if (adapter!!.getData().size <= 0 || position < 0) {
            return
        }
        val intent = Intent(
            activity,
            ScoreBoardActivity::class.java
        )
        // Type 1 opens as live without heroes. Every other type, including type 2, opens as a
        // finished match with heroes.
        if ((adapter!!.getData().get(position) as MultipleMatchItem).type == 1) {
            intent.putExtra("isLiveMatch", true)
            intent.putExtra("showHeroes", false)
        } else {
            intent.putExtra("isLiveMatch", false)
            intent.putExtra("showHeroes", true)
        }
        intent.putExtra("fromMatch", true)

        intent.putExtra(
            "team1",
            (adapter!!.getData().get(position) as MultipleMatchItem).teamA
        )
        intent.putExtra(
            "team2",
            (adapter!!.getData().get(position) as MultipleMatchItem).teamB
        )
        intent.putExtra(
            "teamId_A",
            (adapter!!.getData().get(position) as MultipleMatchItem).teamAId
        )
        intent.putExtra(
            "teamId_B",
            (adapter!!.getData().get(position) as MultipleMatchItem).teamBId
        )
        intent.putExtra(
            "team_A_logo",
            (adapter!!.getData().get(position) as MultipleMatchItem).teamALogo
        )
        intent.putExtra(
            "team_B_logo",
            (adapter!!.getData().get(position) as MultipleMatchItem).teamBLogo
        )
        intent.putExtra(
            "groundName",
            (adapter!!.getData().get(position) as MultipleMatchItem).groundName
        )
        intent.putExtra(
            "match_id",
            (adapter!!.getData().get(position) as MultipleMatchItem).matchId
        )
        intent.putExtra("is_match_player", false)
        startActivity(intent)
    }

    /**
     * Works like loadHistory, but reads the "MATCH" trial-data list 10 items at a time and sets
     * matchMode first, so later refresh, load-more and resume calls come back here. The parsing,
     * adapter set-up, paging and empty-state steps are the same, and only the tap behaviour
     * differs.
     */
    fun loadMatchHistory(nextPage: Long?, datetime: Long?, swipe: Boolean) {
        matchMode = true
        if (!loaded) {
            progressBar.setVisibility(View.VISIBLE)
        }
        loaded = false
        requesting = true
        txt_error.setVisibility(View.GONE)

        ApiClient.callApi(
            "get_match_insights_history",
            NorviRex.api.getTrialDataList(
                AppUtils.getAccessToken(
                    activity
                ), NorviRex.getApp().accessToken2,
                "MATCH", nextPage, datetime, 10
            ), object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, mResponse: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    progressBar!!.visibility = View.GONE
                    rvMatches!!.visibility = View.VISIBLE
                    // Same error handling as loadHistory: existing items stay visible, and the
                    // empty state shows the error message only when nothing has loaded yet.
                    if (error != null) {
                        loaded = true
                        requesting = false

                        Logger.d("get_match_insights_history " + error)

                        if (adapter != null) {
                            adapter!!.loadMoreFail()
                        }

                        if (matches!!.size > 0) {
                            return
                        }

                        txt_error!!.text = error.message
                        rvMatches!!.visibility = View.GONE
                        showEmptyState(true, error.message)
                    } else {
                        lastResponse = mResponse
                        val telArray = mResponse!!.data as JsonArray
                        Logger.d("get_match_insights_history " + mResponse)
                        val matchItems: MutableList<MultipleMatchItem> =
                            ArrayList<MultipleMatchItem>()
                        try {
                            val array = JSONArray(telArray.toString())
                            for (i in 0 until array.length()) {
                                val `object` = array.getJSONObject(i)
                                val month =
                                    MultipleMatchItem(`object`)

                                matchItems.add(month)
                            }
                            // The first response builds the adapter and attaches listeners once.
                            // Its tap handler opens insights instead of the scoreboard.
                            if (adapter == null) {
                                matches!!.addAll(matchItems)
                                adapter = MyMatchesAdapter(
                                    activity, matches,
                                    false, null
                                )
                                adapter!!.setEnableLoadMore(true)
                                rvMatches!!.adapter = adapter

                                rvMatches!!.addOnItemTouchListener(object : OnItemClickListener() {
                                    override fun onSimpleItemClick(
                                        adapter: BaseQuickAdapter<*, *>?,
                                        view: View,
                                        position: Int
                                    ) {
                                        if (adapter != null && adapter.getData().size > 0) {
                                            val match =
                                                (adapter.getData() as ArrayList<MultipleMatchItem?>)[position]

                                            // Insights open only for finished matches; others get a warning
                                            if (match!!.type == 3) {
                                                // For a finished match that was abandoned or won by
                                                // walkover, insights open only if some innings
                                                // exist; without innings the upcoming-match info
                                                // opens instead. Any other finished match opens
                                                // insights directly, tagged with the source
                                                // "InsightsHistory".
                                                if (match.matchResult
                                                        .equals(
                                                            getString(R.string.abandoned),
                                                            ignoreCase = true
                                                        )
                                                    || match.winby
                                                        .equals(
                                                            getString(R.string.walkover),
                                                            ignoreCase = true
                                                        )
                                                ) {
                                                    if (match.teamAInnings != null && match.teamAInnings.size > 0 || match.teamBInnings != null && match.teamBInnings.size > 0) {
                                                        val intent =
                                                            Intent(
                                                                activity,
                                                                PastMatchInsightActivityKT::class.java
                                                            )
                                                        intent.putExtra("match_id", match.matchId)
                                                        intent.putExtra(
                                                            "pro_from_tag",
                                                            "InsightsHistory"
                                                        )
                                                        startActivity(intent)
                                                        AppUtils.startTransition(
                                                            activity,
                                                            true
                                                        )
                                                    } else {
                                                        val intent: Intent =
                                                            Intent(
                                                                activity,
                                                                UpcomingMatchInfoActivityKt::class.java
                                                            )
                                                        intent.putExtra("matchId", match.matchId)
                                                        intent.putExtra("team1", match.teamA)
                                                        intent.putExtra("team2", match.teamB)
                                                        intent.putExtra(
                                                            "team_A",
                                                            match.teamAId
                                                        )
                                                        intent.putExtra(
                                                            "team_B",
                                                            match.teamBId
                                                        )
                                                        intent.putExtra(
                                                            "tournament_id",
                                                            match.tournamentId
                                                        )
                                                        startActivity(intent)
                                                    }
                                                } else {
                                                    val intent = Intent(
                                                        activity,
                                                        PastMatchInsightActivityKT::class.java
                                                    )
                                                    intent.putExtra("match_id", match.matchId)
                                                    intent.putExtra("pro_from_tag", "InsightsHistory")
                                                    startActivity(intent)
                                                    AppUtils.startTransition(
                                                        activity,
                                                        true
                                                    )
                                                }
                                            } else {
                                                // The warning bar needs a live activity, so a tap
                                                // that arrives after detaching does nothing.
                                                if (activity != null) {
                                                    FeatureUtils.showBottomWarningBar(
                                                        activity!!,
                                                        getString(R.string.no_match_insight_for_live_match)
                                                    )
                                                }
                                            }
                                        }
                                    }
                                })

                                adapter!!.setOnLoadMoreListener(
                                    this@MatchInsightsHistoryFragment,
                                    rvMatches
                                )


                                // As in loadHistory, a response without page info ends load-more
                                // at once.
                                if (lastResponse != null && !lastResponse!!.hasPage()) {
                                    adapter!!.loadMoreEnd(true)
                                }
                            } else {
                                // A swipe replaces both the adapter data and matches, while a
                                // normal load-more only appends to the adapter.
                                if (swipe) {
                                    adapter!!.data.clear()
                                    matches!!.clear()
                                    matches!!.addAll(matchItems)
                                    adapter!!.setNewData(matchItems)
                                    adapter!!.setEnableLoadMore(true)
                                } else {
                                    adapter!!.addData(matchItems)
                                    adapter!!.loadMoreComplete()
                                }

                                // A nextPage of 0 ends paging, the same rule loadHistory uses.
                                if (lastResponse != null && lastResponse!!.hasPage()) {
                                    if (lastResponse!!.page.nextPage == 0L) {
                                        adapter!!.loadMoreEnd(true)
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                        loaded = true
                        requesting = false

                        // The empty state again depends only on the size of matches.
                        if (matches!!.size == 0) {
                            val msg = getString(R.string.match_viewed_blank_state)
                            showEmptyState(true, msg)
                        } else {
                            showEmptyState(false, "")
                        }
                    }
                }
            })
    }

    /**
     * Uses the NewsFeed.Match when one is given, and otherwise the MultipleMatchItem. Types 1 and
     * 3 delegate to openMatchAt(position), which reads the adapter's item at that position rather
     * than the object passed in. Type 2 opens the upcoming-match info from the passed object. Any
     * other type, or an activity or both arguments being null, does nothing.
     */
    override fun onMatchClicked(position: Int, match: NewsFeed.Match?, item: MultipleMatchItem?) {
        if (activity != null) {
            if (match != null) {
                if (match!!.type == 1 || match!!.type == 3) {
                    openMatchAt(position)
                } else if (match!!.type == 2) {
                    val intent: Intent =
                        Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                    intent.putExtra("matchId", match!!.matchId)
                    intent.putExtra("team1", match!!.teamA)
                    intent.putExtra("team2", match!!.teamB)
                    intent.putExtra(
                        "team_A",
                        match!!.teamAId
                    )
                    intent.putExtra(
                        "team_B",
                        match!!.teamBId
                    )
                    intent.putExtra("tournament_id", match!!.tournamentId)
                    startActivity(intent)
                    AppUtils.startTransition(activity, true)
                }
            } else if (item != null) {
                if (item.type == 1 || item.type == 3) {
                    openMatchAt(position)
                } else if (item.type == 2) {
                    val intent: Intent =
                        Intent(activity, UpcomingMatchInfoActivityKt::class.java)
                    intent.putExtra("matchId", item.matchId)
                    intent.putExtra("team1", item.teamA)
                    intent.putExtra("team2", item.teamB)
                    intent.putExtra(
                        "team_A",
                        item.teamAId
                    )
                    intent.putExtra(
                        "team_B",
                        item.teamBId
                    )
                    intent.putExtra("tournament_id", item.tournamentId)
                    startActivity(intent)
                    AppUtils.startTransition(activity, true)
                }
            }
        }
    }

    /**
     * Restarts from the first page with swipe set to true, so the list is replaced. It is skipped
     * while a request is in flight or when the app reports the user as logged out.
     */
    override fun onRefresh() {
        if (!requesting && !NorviRex.getApp().isUserLoggedOut) {
            if (matchMode) {
                loadMatchHistory(null, null, true)
            } else {
                loadHistory(null, null, true)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Only logs the callback; the result is not used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d("My matches", "onActivityResult")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout supplies the synthetic views used here: rvMatches, progressBar,
        // txt_error, viewEmpty, tvTitle, tvDetail and ivImage.
        return inflater.inflate(R.layout.fragment_player_matches, container, false)
    }

    /**
     * Requests the next page only when no request is running, the last load has finished and the
     * last response reports a next page; its nextPage and datetime are passed on. Otherwise, 1500
     * ms later, load-more is ended if loading has finished by then. For example, if hasNextPage is
     * false, no request is sent and the footer is ended after 1.5 s.
     */
    override fun onLoadMoreRequested() {
        if (!requesting && loaded && lastResponse != null && lastResponse!!.hasPage() && lastResponse!!.page.hasNextPage()) {
            if (matchMode) {
                loadMatchHistory(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
            } else {
                loadHistory(lastResponse!!.page.nextPage, lastResponse!!.page.datetime, false)
            }
        } else {
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    if (loaded) {
                        adapter!!.loadMoreEnd(true)
                    }
                }
            }, 1500.toLong())
        }
    }

    override fun onResume() {
        super.onResume()
        // The reload runs 300 ms after resume and is skipped if a request is already running. It
        // uses the loader for the current mode.
        if (MatchesActivity.isRefreshNeeded) {
            Handler().postDelayed(
                Runnable {
                    if (activity != null && !requesting) {
                        println("Resume call")
                        if (matchMode) {
                            loadMatchHistory(null, null, true)
                        } else {
                            loadHistory(null, null, true)
                        }
                    }
                }, 300
            )
        }
    }

    /**
     * Cancelling the shared tag stops an in-flight request from either loader when the fragment
     * leaves the screen.
     */
    override fun onStop() {
        ApiClient.cancel("get_match_insights_history")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is laid out with a LinearLayoutManager, giving a single vertical column.
        rvMatches.setLayoutManager(LinearLayoutManager(activity))
        // A fresh list is made each time the view is created, and the adapter is reset so the next
        // load binds a new one to this view.
        matches = ArrayList<MultipleMatchItem>()
        adapter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
