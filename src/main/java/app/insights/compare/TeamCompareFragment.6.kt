package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.log.Logger
import app.search.InsightsListener
import app.tooltip.Tooltip
import app.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TossCompareModel
import com.google.gson.Gson
import com.google.gson.JsonObject

// Part of TeamCompareFragment: loads the top-bowler comparison for both teams, binds the toss
// comparison figures and sets up the batsman filter list.
// Members declared in other parts of the class and used here:
//   teamATopBowlersAdapter: TopBowlerAdapter?
//   teamBTopBowlersAdapter: TopBowlerAdapter?
//   bestBowlerGraph: GraphDataBestBowler?
//   fun onTopBowlerGraphLoaded(title: String?)
class TeamCompareFragment : Fragment(), InsightsListener, Tooltip.TooltipListener {
    private var teamA: Team? = null
    private var teamB: Team? = null
    private var hasLoaded: Boolean = false
    private var statistics: Statistics? = null
    private var lastMatches: LastMatches? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var currentFormTitle: String? = null

    private var averageRuns: AverageRunsModel? = null
    private var bowlingCompare: BowlingCompareTypesOfRuns? = null
    private var gson: Gson? = null
    private var filters: ArrayList<FilterModel>? = null
    private var typeface: Typeface? = null

    /**
     * Fetches both teams' top bowlers in one request and shows or hides each team card, and the
     * outer card, by what comes back. Requires teamA, teamB and the activity to be set, or the !!
     * calls throw before the request starts.
     */
    fun loadTopBowlerComparison() {
        ApiClient.call("getTeamTopBowlerComparison", NorviRex.api.getTeamCompareTopBowler(AppUtils.getAccessToken(lifecycleActivity!!), NorviRex.getApp().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID), object : ApiCallback {
            override fun onResponse(errorCode: ErrorResponse?, jsonElement: BaseResponse?) {
                // The callback can arrive after the fragment is detached; requireView() and
                // lifecycleActivity!! below would throw then, so the response is dropped.
                if (!isAdded) return
                // On any error the whole top-bowler card is hidden rather than left showing stale
                // or empty content.
                if (errorCode != null) {
                    Logger.log("getTeamTopBowlerComparison err $errorCode")
                    requireView().findViewById<CardView>(R.id.cardTopBowler).visibility = View.GONE
                    return
                }
                gson = Gson()
                Logger.log("getTeamTopBowlerComparison " + jsonElement!!.data.toString())
                val jsonObject = jsonElement.data as JsonObject
                // The result is kept in bestBowlerGraph, a member shared with other parts of the
                // class, so it outlives this callback.
                bestBowlerGraph = gson!!.fromJson(jsonElement.data.toString(), GraphDataBestBowler::class.java)
                requireView().findViewById<LinearLayout>(R.id.lnrTopBowler).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvTopBowler).text = bestBowlerGraph!!.graphConfig!!.name
                // A null or empty list hides only team A's card, so one team's bowlers can still
                // show beside an empty side.
                if (bestBowlerGraph!!.teamA != null && !bestBowlerGraph!!.teamA!!.isEmpty()) {
                    teamATopBowlersAdapter = TopBowlerAdapter(lifecycleActivity!!, R.layout.raw_top_player, bestBowlerGraph!!.teamA)
                    teamATopBowlersAdapter!!.textColor = com.luck.picture.lib.R.color.dark_bold_text
                    teamATopBowlersAdapter!!.isBold = true
                    val rvTeamATopBowler = requireView().findViewById<RecyclerView>(R.id.rvTeamATopBowler)
                    rvTeamATopBowler.layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
                    // Nested scrolling is off so the list scrolls with the surrounding page
                    // instead of inside its own card.
                    rvTeamATopBowler.isNestedScrollingEnabled = false
                    rvTeamATopBowler.adapter = teamATopBowlersAdapter
                    requireView().findViewById<TextView>(R.id.tvTopBowlerTeamAName).text = teamA!!.name
                    requireView().findViewById<CardView>(R.id.cardTeamATopBowler).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<CardView>(R.id.cardTeamATopBowler).visibility = View.GONE
                }

                // Mirrors the team A branch, with team B's adapter, list and name.
                if (bestBowlerGraph!!.teamB != null && !bestBowlerGraph!!.teamB!!.isEmpty()) {
                    teamBTopBowlersAdapter = TopBowlerAdapter(lifecycleActivity!!, R.layout.raw_top_player, bestBowlerGraph!!.teamB)
                    teamBTopBowlersAdapter!!.textColor = com.luck.picture.lib.R.color.dark_bold_text
                    teamBTopBowlersAdapter!!.isBold = true

                    val rvTeamBTopBowler = requireView().findViewById<RecyclerView>(R.id.rvTeamBTopBowler)
                    rvTeamBTopBowler.layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.VERTICAL, false)
                    rvTeamBTopBowler.isNestedScrollingEnabled = false
                    rvTeamBTopBowler.adapter = teamBTopBowlersAdapter
                    requireView().findViewById<CardView>(R.id.cardTeamBTopBowler).visibility = View.VISIBLE

                    requireView().findViewById<TextView>(R.id.tvTopBowlerTeamBName).text = teamB!!.name
                } else {
                    requireView().findViewById<CardView>(R.id.cardTeamBTopBowler).visibility = View.GONE
                }

                // The outer card stays visible only when at least one team has bowlers; if both
                // lists are null or empty it is hidden and onTopBowlerGraphLoaded is not called.
                if ((bestBowlerGraph!!.teamA == null || bestBowlerGraph!!.teamA!!.isEmpty()) && (bestBowlerGraph!!.teamB == null || bestBowlerGraph!!.teamB!!.isEmpty())) {
                    requireView().findViewById<CardView>(R.id.cardTopBowler).visibility = View.GONE
                    return
                }

                // This runs only after the adapters are attached and at least one team card is
                // shown.
                onTopBowlerGraphLoaded(bestBowlerGraph?.graphConfig?.name)
                requireView().findViewById<CardView>(R.id.cardTopBowler).visibility = View.VISIBLE

            }
        })
    }

    /**
     * Fills the toss won and lost figures for both teams. tossModel, and its teamA and teamB, must
     * be non-null: only the first two team A fields use safe calls, and every later !! throws on
     * null. Values are shown as given, with no formatting.
     */
    fun bindTossComparison(tossModel: TossCompareModel?) {
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonTossTeamA).text = tossModel!!.teamA?.wonToss
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonMatchesTeamA).text = tossModel.teamA?.wonMatches
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonBatFirstTeamA).text = tossModel.teamA!!.wonBatFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonBallFirstTeamA).text = tossModel.teamA!!.wonFieldFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonPercTeamA).text = tossModel.teamA!!.win
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostTossTeamA).text = tossModel.teamA!!.lostToss
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostMatchesTeamA).text = tossModel.teamA!!.lostMatches
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostBatFirstTeamA).text = tossModel.teamA!!.lostBatFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostBallFirstTeamA).text = tossModel.teamA!!.lostFieldFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostPercTeamA).text = tossModel.teamA!!.loss

        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonTossTeamB).text = tossModel.teamB!!.wonToss
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonMatchesTeamB).text = tossModel.teamB!!.wonMatches
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonBatFirstTeamB).text = tossModel.teamB!!.wonBatFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonBallFirstTeamB).text = tossModel.teamB!!.wonFieldFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonPercTeamB).text = tossModel.teamB!!.win
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostTossTeamB).text = tossModel.teamB!!.lostToss
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostMatchesTeamB).text = tossModel.teamB!!.lostMatches
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostBatFirstTeamB).text = tossModel.teamB!!.lostBatFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostBallFirstTeamB).text = tossModel.teamB!!.lostFieldFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostPercTeamB).text = tossModel.teamB!!.loss
    }

    fun getBowlingCompare(): BowlingCompareTypesOfRuns? {
        return bowlingCompare
    }

    /**
     * Builds the batsman filter list once, with "All Batsmen" preselected. Calling it again leaves
     * a non-empty list untouched, so selections and order survive and no entries are duplicated.
     */
    fun initFilters() {
        if (filters == null)
            filters = ArrayList()

        filters?.let {
            if (it.size == 0) {
                filters!!.add(FilterModel("All Batsmen", true))
                filters!!.add(FilterModel("Left Handed Batsmen", false))
                filters!!.add(FilterModel("Right Handed Batsmen", false))
            }
        }
    }
}
