package app.insights.compare

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.cricket.common.widget.tooltip.TooltipListener
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.logging.core.Logger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TitleValueModel
import com.google.gson.Gson
import com.google.gson.JsonObject

class TeamCompareFragment : Fragment(), InsightsListener, TooltipListener {
    var shareText: String? = null
    var typeface: Typeface? = null
    var teamA: Team? = null
    var teamB: Team? = null
    var cardName: String? = null
    var isLoaded: Boolean = false
    var gson: Gson? = null
    var previousStatistics: Statistics? = null
    var lastMatches: LastMatches? = null
    var statisticsAdapter: StatisticsAdapter? = null
    var averageRunsModel: AverageRunsModel? = null
    var bowlingTypesOfRunsFirst: BowlingCompareTypesOfRuns? = null
    var bowlingTypesOfRunsSecond: BowlingCompareTypesOfRuns? = null

    fun loadFaceOff() {
        // Both team IDs are read with !!, so teamA and teamB must be set before this runs; the
        // fragment must also be attached because activity is read with !!.
        ApiClient.enqueue("getTeamFaceOff", NorviRex.api.getTeamFaceOff(AppUtils.getDeviceId(activity!!),
                NorviRex.getApp().getAccessToken2(), teamA!!.pk_teamID, teamB!!.pk_teamID),
                object : ApiCallback {
                    override fun onResponse(
                            ee: ErrorResponse?,
                            baseResponse: BaseResponse?
                    ) {
                        // The callback can arrive after the fragment is detached; returning early
                        // keeps the view lookups and activity reads below from running without a
                        // host.
                        if (!isAdded) {
                            return
                        } else if (ee != null) {
                            Logger.debug("getTeamFaceOff err $ee")
                            (findCachedView(R.id.cardFaceOff) as CardView?)!!.setVisibility(View.GONE)
                        } else {
                            gson = Gson()
                            Logger.debug("getTeamFaceOff " + baseResponse!!.data.toString())
                            val jsonObject = baseResponse.data as JsonObject
                            statistics = gson!!.fromJson(baseResponse.data.toString(), Statistics::class.java)
                            (findCachedView(R.id.lnrFaceOff) as LinearLayout).setVisibility(View.VISIBLE)
                            // Only a non-null parse result fills and shows the face-off card;
                            // otherwise the card is hidden.
                            if (statistics != null) {
                                (findCachedView(R.id.tvFaceOff) as TextView).setText(statistics!!.graphConfig!!.name)
                                (findCachedView(R.id.cardFaceOff) as CardView?)!!.setVisibility(View.VISIBLE)
                                with((findCachedView(R.id.rvFaceOff) as RecyclerView?)!!) {
                                    setLayoutManager(
                                            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                                    )
                                    // Nested scrolling is turned off so the list scrolls with its
                                    // parent instead of on its own.
                                    setNestedScrollingEnabled(false)
                                    insightsAdapter = StatisticsAdapter(
                                            R.layout.raw_statistics, statistics!!.faceOffData, statistics!!.teamB, false
                                    )
                                    setAdapter(insightsAdapter)
                                }
                                (findCachedView(R.id.tvFaceOff) as TextView).setText(statistics!!.graphConfig!!.name)
                                // The card name is passed through safe calls, so it may be null
                                // when it reaches onCardLoaded.
                                onCardLoaded(
                                        statistics?.graphConfig?.name
                                )
                            } else {
                                (findCachedView(R.id.cardFaceOff) as CardView?)!!.setVisibility(View.GONE)
                            }

                            // This runs after the null check above, so a null parse result still
                            // reaches statistics!!.statements here; the statement list is built
                            // whether or not the face-off card was shown.
                            setupStatementList(
                                    statistics!!.statements,
                                    findCachedView(R.id.rvFaceOffStatement) as RecyclerView?,
                                    findCachedView(R.id.rawFaceOffDivider), 0
                            )
                        }
                    }
                })
    }

    /**
     * Lays out statements two per row. An empty or null list hides both the list and its divider,
     * so the divider is seen only alongside statements.
     */
    fun setupStatementList(
            list: List<TitleValueModel>?,
            recyclerView: RecyclerView?,
            divider: View?,
            shareId: Int
    ) {
        // The layout manager is set before the empty check, so even a hidden list keeps a
        // two-column grid.
        recyclerView!!.setLayoutManager(GridLayoutManager(activity!!, 2))
        recyclerView.setNestedScrollingEnabled(false)
        if (list != null && !list.isEmpty()) {
            val statementAdapter = StatementAdapter(activity!!, list)
            statementAdapter.setShareId(shareId)
            // The span lookup gets the same list as the adapter, so positions in the lookup match
            // adapter positions.
            statementAdapter.setSpanSizeLookup(TitleSpanSizeLookup(list))
            recyclerView.setAdapter(statementAdapter)
            divider!!.setVisibility(View.VISIBLE)
            recyclerView.setVisibility(View.VISIBLE)
        } else {
            divider!!.setVisibility(View.GONE)
            recyclerView.setVisibility(View.GONE)
        }
    }

    fun loadStatsComparison() {
        // The dialog is hidden on the error branch and at the end of the success branch; returning
        // early when detached leaves it shown.
        val progressDialog = AppUtils.showDailog(activity!!, true)
        ApiClient.enqueue("getTeamStatsComparison", NorviRex.api.getTeamStatsComparison(AppUtils.getDeviceId(activity!!),
                NorviRex.getApp().getAccessToken2(), teamA!!.pk_teamID, teamB!!.pk_teamID),
                object : ApiCallback {
                    override fun onResponse(
                            ee: ErrorResponse?,
                            baseResponse: BaseResponse?
                    ) {
                        // Drops late responses once the fragment is no longer added.
                        if (!isAdded) {
                            return
                        } else if (ee != null) {
                            AppUtils.hideProgress(progressDialog)
                            Logger.debug("getTeamStatsComparison err $ee")

                            (findCachedView(R.id.cardStats) as CardView?)!!.setVisibility(View.GONE)
                        } else {
                            gson = Gson()
                            Logger.debug("getTeamStatsComparison " + baseResponse!!.data.toString())
                            (findCachedView(R.id.lnrStats) as LinearLayout).setVisibility(View.VISIBLE)
                            val jsonObject = baseResponse.data as JsonObject
                            previousStatistics =
                                    gson!!.fromJson(baseResponse.data.toString(), Statistics::class.java)
                            // The stats card is filled only when both team lists are present; if
                            // either is missing the card is hidden, but the progress dialog is
                            // still dismissed below.
                            if (previousStatistics!!.teamA != null && previousStatistics!!.teamB != null) {
                                with((findCachedView(R.id.rvStats) as RecyclerView?)!!) {
                                    setLayoutManager(
                                            LinearLayoutManager(
                                                    activity,
                                                    RecyclerView.VERTICAL,
                                                    false
                                            )
                                    )
                                    setNestedScrollingEnabled(false)
                                    statisticsAdapter = StatisticsAdapter(
                                            R.layout.raw_statistics,
                                            previousStatistics!!.teamA,
                                            previousStatistics!!.teamB,
                                            false
                                    )
                                    setAdapter(statisticsAdapter)
                                }
                                (findCachedView(R.id.tvStats) as TextView).setText(previousStatistics!!.graphConfig!!.name)
                                (findCachedView(R.id.cardStats) as CardView?)!!.setVisibility(View.VISIBLE)
                                (findCachedView(R.id.tvStatsTeamA) as TextView).setText(teamA!!.name)
                                (findCachedView(R.id.tvStatsTeamB) as TextView).setText(teamB!!.name)
                                // Called only after the adapter, title, card and team names are
                                // set.
                                onCardLoaded(
                                        previousStatistics?.graphConfig?.name
                                )
                            } else {
                                (findCachedView(R.id.cardStats) as CardView?)!!.setVisibility(View.GONE)
                            }
                            // Reached on both the shown and hidden card paths of a successful
                            // response.
                            AppUtils.hideProgress(progressDialog)
                        }
                    }
                })
    }

    /**
     * Colors are read by index, so graphConfig.color must hold at least two entries: index 0 is
     * for team A and index 1 for team B. Each entry must be a string that Color.parseColor
     * accepts, or the call throws.
     */
    fun bindTeamHeaders(
            tvA: TextView?,
            tvB: TextView?,
            ivA: SquaredImageView?,
            ivB: SquaredImageView?,
            graphConfig: GraphConfig
    ) {
        tvA!!.setText(teamA!!.name)
        tvB!!.setText(teamB!!.name)
        ivA!!.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        ivB!!.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }

    // Appends the team insight deep link to the share text and logs the share action
    fun prepareShareText() {
        // Builds the link from team A only. Spaces in the name become hyphens, so a team named
        // "Blue Stars" with ID 12 gives ".../team-insight/12/Blue-Stars". If shareText is still
        // null, string concatenation turns it into the text "null" ahead of the link.
        shareText = shareText + " " + getString(
                R.string.deep_link_common,
                "https://sportsapp.example/team-insight/" + teamA!!.pk_teamID + "/" + teamA!!.name.replace(" ", "-")
        ) + "#compare"
        // The share is logged under cardName, which may still be null here.
        logCardAction(cardName, "share")
    }
}
