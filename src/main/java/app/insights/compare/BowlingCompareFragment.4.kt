package app.insights.compare

import android.graphics.Paint
import android.view.View
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.log.Logger
import app.util.AppUtils
import app.widget.tooltip.TooltipListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.HashMap

/**
 * Fragment for the bowling comparison of two players. One response fills every card, and each card
 * is shown or hidden depending on whether its section has data.
 */
class BowlingCompareFragment : Fragment(), InsightsListener, TooltipListener {

    /**
     * Views looked up through getCachedView are memoised here by resource id, so repeated lookups
     * while binding the response avoid another search of the hierarchy.
     */
    private val cachedViews = HashMap<Int, View?>()
    private var rootView: View? = null
    private var playerAId2: Int? = null
    private var playerName2: String? = null
    private var filterTypePlayerA: String? = null
    private var filterTypePlayerB: String? = null
    private var extrasFilter: Int? = null
    private var ballTypeFilter: String? = null
    private var ballTypeFilterName: String? = null
    private var periodD: String? = null
    var playerInsights: PlayerInsights? = null
    var bowlingComparison: BowlingComparison? = null
    private var lastMatchesAdapterA: LastMatchesAdapter? = null
    private var lastMatchesAdapterB: LastMatchesAdapter? = null
    var badgesCompareAdapter: BadgesCompareAdapter? = null
    private var outTypeCompareAdapter: OutTypeCompareAdapter? = null
    private var extrasFilterName: String? = null
    var typeOfRunsGraphB: TypeOfRunsGraphModel? = null
    var extraGraphB: ExtraGraphModel? = null
    /**
     * Set elsewhere. Nothing in the shown code reads or writes it.
     */
    private var dataLoaded = false

    /**
     * Sends both player ids together with the current filter fields in one request. Every card is
     * then rebuilt from the result, so changing a filter means calling this again.
     */
    fun loadBowlingComparison(playerId1: Int, playerId2: Int) {
        // This dialog is dismissed on the error path and after the last card is bound. If anything
        // throws earlier, for example one of the !! below, the dialog stays on screen.
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        val call =
            NorviRex.api.getPlayerCompareBowlingInsights(
                AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken2,
                playerId1, playerId2, filterTypePlayerA, filterTypePlayerB,
                extrasFilterName, periodD, ballTypeFilter, ballTypeFilterName
            )
        // The string is the request tag. The same tag appears in the response log so the two can
        // be matched.
        ApiClient.execute(
            "get_player_compare_bowling_insights",
            call,
            object : ApiCallback {
                override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The response can arrive after the fragment has been detached. Without this
                    // check, activity and the cached views may be null and the casts below would
                    // throw.
                    if (!isAdded) return
                    (getCachedView(R.id.progressBar) as ProgressBar).visibility = View.GONE
                    // Requests a collection before large chart data is parsed. The JVM may ignore
                    // the request.
                    System.gc()
                    // On error only the empty state is shown. The cards keep whatever an earlier
                    // successful load put in them.
                    if (error != null) {
                        AppUtils.dismissDialog(progressDialog)
                        Logger.log("err $error")
                        showEmptyState(true, error.message)
                        return
                    }
                    gson = Gson()
                    // A successful response is assumed to carry a JSON object in data. A null body
                    // or an array here throws.
                    val jsonElement = baseResponse!!.data as JsonObject
                    Logger.log("get_player_compare_bowling_insights $jsonElement")
                    // Parsed through its string form. Every section below is dereferenced with !!,
                    // so the server must send each section object, even when that section's data
                    // is empty.
                    bowlingComparison = gson!!.fromJson(jsonElement.toString(), BowlingComparison::class.java)

                    // Statistics need both players. With only one side present the whole card is
                    // hidden rather than shown half-filled.
                    if ((bowlingComparison!!.statistics!!.playerA != null) && (bowlingComparison!!.statistics!!.playerB != null)) {
                        statisticsAdapter =
                            StatisticsAdapter(
                                R.layout.raw_statistics, bowlingComparison!!.statistics!!.playerA,
                                bowlingComparison!!.statistics!!.playerB, false
                            )
                        (getCachedView(R.id.rvBowlingStats) as RecyclerView).adapter =
                            statisticsAdapter
                        (getCachedView(R.id.tvBowlingStats) as TextView).text =
                            bowlingComparison!!.statistics!!.graphConfig!!.name
                        // Made visible before trackCardLoad, so tracking only fires for cards that
                        // are actually shown.
                        getCachedView(R.id.cardBowlingStats)!!.visibility = View.VISIBLE
                        trackCardLoad(getCachedView(R.id.tvBowlingStats) as TextView)
                    } else
                        getCachedView(R.id.cardBowlingStats)!!.visibility = View.GONE

                    // out list
                    updateOutTypeData(bowlingComparison!!.typesOfWickets!!.data!!.all)

                    //Last matches summary
                    if ((bowlingComparison!!.lastMatches!!.playerA != null) && !bowlingComparison!!.lastMatches!!.playerA!!.isEmpty()) {
                        // The last argument is true in both lists. It is passed the same way for
                        // player A and player B.
                        lastMatchesAdapterA = LastMatchesAdapter(activity, R.layout.raw_last_matches_bowler, bowlingComparison!!.lastMatches!!.playerA, true)
                        // Headers are hidden for each per-player list. The shared card title is
                        // set only from player A's branch.
                        lastMatchesAdapterA!!.showHeader = false
                        (getCachedView(R.id.rvPlayarALastMatches) as RecyclerView).adapter =
                            lastMatchesAdapterA
                        (getCachedView(R.id.tvCurrentForm) as TextView).text =
                            bowlingComparison!!.lastMatches!!.graphConfig!!.name
                        getCachedView(R.id.cardPlayerACurrentForm)!!.visibility = View.VISIBLE

                        // The summary line uses the innings count sent by the server, not the size
                        // of the list. For example, 5 matches listed out of 12 innings shows the
                        // total over 12.
                        updateLastMatchesTitle(
                            getCachedView(R.id.tvCurrentFormATotalRun) as TextView?,
                            bowlingComparison!!.lastMatches!!.playerA, bowlingComparison!!.lastMatches!!.playerAInningsCount
                        )
                    } else
                        getCachedView(R.id.cardPlayerACurrentForm)!!.visibility = View.GONE


                    // Player B's current-form card is decided on its own, so one side can be
                    // hidden while the other is shown.
                    if ((bowlingComparison!!.lastMatches!!.playerB != null) && !bowlingComparison!!.lastMatches!!.playerB!!.isEmpty()) {
                        lastMatchesAdapterB = LastMatchesAdapter(activity, R.layout.raw_last_matches_bowler, bowlingComparison!!.lastMatches!!.playerB, true)
                        lastMatchesAdapterB!!.showHeader = false
                        (getCachedView(R.id.rvPlayarBLastMatches) as RecyclerView).adapter =
                            lastMatchesAdapterB
                        getCachedView(R.id.cardPlayerBCurrentForm)!!.visibility = View.VISIBLE

                        updateLastMatchesTitle(
                            getCachedView(R.id.tvCurrentFormBTotalRun) as TextView?,
                            bowlingComparison!!.lastMatches!!.playerB, bowlingComparison!!.lastMatches!!.playerBInningsCount
                        )
                    } else
                        getCachedView(R.id.cardPlayerBCurrentForm)!!.visibility = View.GONE

                    // main card view
                    if (((bowlingComparison!!.lastMatches!!.playerA != null) && !bowlingComparison!!.lastMatches!!.playerA!!.isEmpty())
                        || ((bowlingComparison!!.lastMatches!!.playerB != null) && !bowlingComparison!!.lastMatches!!.playerB!!.isEmpty())
                    ) {
                        // The outer card stays visible if either player has recent matches and is
                        // hidden only when both lists are empty.
                        getCachedView(R.id.cardCurrentForm)!!.visibility = View.VISIBLE
                    } else
                        getCachedView(R.id.cardCurrentForm)!!.visibility = View.GONE

                    // badges card view
                    if (bowlingComparison!!.badgesData!!.data != null && !bowlingComparison!!.badgesData!!.data!!.isEmpty()) {
                        // activity!! is safe only while the fragment is attached. The isAdded
                        // check at the top guarantees this for the current call.
                        badgesCompareAdapter = BadgesCompareAdapter(R.layout.raw_compare_badge, bowlingComparison!!.badgesData!!.data!!, activity!!, true)
                        // The graph config is set before the adapter is attached, so the legend
                        // colours are ready on the first bind.
                        badgesCompareAdapter!!.setGraphConfig(bowlingComparison!!.badgesData!!.graphConfig)
                        (getCachedView(R.id.rvBadges) as RecyclerView).adapter =
                            badgesCompareAdapter
                        (getCachedView(R.id.tvBowlingBadges) as TextView).text =
                            bowlingComparison!!.badgesData!!.graphConfig!!.name
                        // Visibility is set before the names and legends are filled in. Both
                        // happen in the same frame, so no partial card is drawn.
                        getCachedView(R.id.cardBowlingBadges)!!.visibility = View.VISIBLE

                        // updateCardViews fills the player names and legend images from
                        // graphConfig. The same call is repeated for each chart card.
                        updateCardViews(
                            getCachedView(R.id.tvBadgesPlayerAName) as TextView?,
                            getCachedView(R.id.tvBadgesPlayerBName) as TextView?, getCachedView(R.id.ivBadgesLegendPlayerA) as SquaredImageView?,
                            getCachedView(R.id.ivBadgesLegendPlayerB) as SquaredImageView?, bowlingComparison!!.badgesData!!.graphConfig!!
                        )
                    } else
                        getCachedView(R.id.cardBowlingBadges)!!.visibility = View.GONE


                    //Wickets in all matches
                    if (bowlingComparison!!.wicketMatchInfoGraphGraphData!!.data != null) {
                        // The two true flags draw both players on the chart. When data is null the
                        // chart is cleared instead, so old bars from an earlier load are not left
                        // behind.
                        updateBowlingCompare(true, true)

                        (getCachedView(R.id.tvWicketsInMatches) as TextView).text =
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.name
                        (getCachedView(R.id.tvWicketsInMatchesXAxis) as TextView).text =
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.xAxisText
                        (getCachedView(R.id.tvWicketsInMatchesYAxis) as VerticalTextView).text =
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!.yAxisText
                        // The axis labels are shown again here because the else branch may have
                        // hidden them on an earlier load.
                        getCachedView(R.id.tvWicketsInMatchesXAxis)!!.visibility = View.VISIBLE
                        getCachedView(R.id.tvWicketsInMatchesYAxis)!!.visibility = View.VISIBLE
                        // The share icon is INVISIBLE rather than GONE in the empty case, so the
                        // header layout keeps its width.
                        getCachedView(R.id.ivShareWicketsInMatches)!!.visibility = View.VISIBLE

                        updateCardViews(
                            getCachedView(R.id.tvWicketsInMatchesPlayerAName) as TextView?,
                            getCachedView(R.id.tvWicketsInMatchesPlayerBName) as TextView?,
                            getCachedView(R.id.ivWicketsInMatchesLegendPlayerA) as SquaredImageView?,
                            getCachedView(R.id.ivWicketsInMatchesLegendPlayerB) as SquaredImageView?,
                            bowlingComparison!!.wicketMatchInfoGraphGraphData!!.graphConfig!!
                        )

                        (getCachedView(R.id.tvWicketsInMatchesPlayerAName) as TextView).paintFlags =
                            Paint.UNDERLINE_TEXT_FLAG

                        (getCachedView(R.id.tvWicketsInMatchesPlayerBName) as TextView).paintFlags =
                            Paint.UNDERLINE_TEXT_FLAG
                    } else {
                        (getCachedView(R.id.chartWicketsInMatches) as BarChart).clear()
                        getCachedView(R.id.tvWicketsInMatchesXAxis)!!.visibility = View.GONE
                        getCachedView(R.id.tvWicketsInMatchesYAxis)!!.visibility = View.GONE
                        // INVISIBLE keeps the header's space. The axis labels use GONE because
                        // their space is not needed.
                        getCachedView(R.id.ivShareWicketsInMatches)!!.visibility = View.INVISIBLE
                    }

                    //Types Of Runs
                    typeOfRunsGraphA = bowlingComparison!!.typesOfRunsGraphData!!.playerA!!.all
                    // Both players' playerA and playerB objects must be present. Only the inner
                    // all values may be null.
                    typeOfRunsGraphB = bowlingComparison!!.typesOfRunsGraphData!!.playerB!!.all

                    // The chart is cleared only when both sides are null. If one side has data,
                    // the chart is drawn with the other side empty.
                    if ((typeOfRunsGraphA == null) && (typeOfRunsGraphB == null)) {
                        (getCachedView(R.id.chartTypesOfRuns) as BarChart).clear()
                        getCachedView(R.id.ivFilterTypeOfRuns)!!.visibility = View.INVISIBLE
                        getCachedView(R.id.ivShareTypeOfRuns)!!.visibility = View.INVISIBLE
                    }else {
                        // Resets the batsman filter label because the all data is what gets drawn.
                        // Without this, an earlier selection label would stay while the default
                        // data is shown.
                        setSelectedBatsman("All Batsmen")
                        updateTypesOfRunsChart(typeOfRunsGraphA, typeOfRunsGraphB, true, true)

                        (getCachedView(R.id.tvTypeOfRuns) as TextView).text =
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.name
                        (getCachedView(R.id.tvTypesOfRunsXaxis) as TextView).text =
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.xAxisText
                        (getCachedView(R.id.tvTypesOfRunsYAxis) as VerticalTextView).text =
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!.yAxisText
                        // Filter and share are shown again because an earlier empty load may have
                        // hidden them.
                        getCachedView(R.id.ivFilterTypeOfRuns)!!.visibility = View.VISIBLE
                        getCachedView(R.id.ivShareTypeOfRuns)!!.visibility = View.VISIBLE

                        updateCardViews(
                            getCachedView(R.id.tvTypesOfRunsPlayerAName) as TextView?,
                            getCachedView(R.id.tvTypesOfRunsPlayerBName) as TextView?,
                            getCachedView(R.id.ivTypesOfRunsLegendPlayerA) as SquaredImageView?,
                            getCachedView(R.id.ivTypesOfRunsLegendPlayerB) as SquaredImageView?,
                            bowlingComparison!!.typesOfRunsGraphData!!.graphConfig!!
                        )
                    }

                    //Extras
                    extraGraphA = bowlingComparison!!.extrasGraphData!!.playerA!!.all
                    // Extras use the same rule as types of runs: the chart is hidden only when
                    // both players have nothing.
                    extraGraphB = bowlingComparison!!.extrasGraphData!!.playerB!!.all

                    // Unlike the position graphs below, one missing side is enough to keep this
                    // chart.
                    if((extraGraphA == null) && (extraGraphB == null)) {
                        (getCachedView(R.id.chartExtras) as BarChart).clear()
                        getCachedView(R.id.ivFilterExtras)!!.visibility = View.INVISIBLE
                        getCachedView(R.id.ivShareExtras)!!.visibility = View.INVISIBLE
                    } else {
                        // This is called again for extras, so both charts start from the same
                        // default label.
                        setSelectedBatsman("All Batsmen")
                        // The true flags draw both players, matching the other charts on a fresh
                        // load.
                        updateExtrasChart(extraGraphA, extraGraphB, true, true)

                        (getCachedView(R.id.tvExtras) as TextView).text =
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!.name
                        (getCachedView(R.id.tvExtrasXaxis) as TextView).text =
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!.xAxisText
                        (getCachedView(R.id.tvExtrasYAxis) as VerticalTextView).text =
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!.yAxisText
                        getCachedView(R.id.ivFilterExtras)!!.visibility = View.VISIBLE
                        getCachedView(R.id.ivShareExtras)!!.visibility = View.VISIBLE

                        updateCardViews(
                            getCachedView(R.id.tvExtrasPlayerAName) as TextView?,
                            getCachedView(R.id.tvExtrasPlayerBName) as TextView?,
                            getCachedView(R.id.ivExtrasLegendPlayerA) as SquaredImageView?,
                            getCachedView(R.id.ivExtrasLegendPlayerB) as SquaredImageView?,
                            bowlingComparison!!.extrasGraphData!!.graphConfig!!
                        )
                    }

                        //Bowling position
                        if((bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all == null) || bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all == null) {
                            (getCachedView(R.id.chartOverCount) as BarChart).clear()
                            (getCachedView(R.id.chartTotalRuns) as BarChart).clear()
                            (getCachedView(R.id.chartTotalWickets) as BarChart).clear()
                            // Bowling position differs from the charts above: if either player
                            // lacks data, all three sub-charts are cleared and their labels
                            // hidden.
                            getCachedView(R.id.tvBowlingPositionOverCount)!!.visibility = View.GONE
                            getCachedView(R.id.tvBowlingPositionRuns)!!.visibility = View.GONE
                            getCachedView(R.id.tvBowlingPositionWickets)!!.visibility = View.GONE
                            // The title is INVISIBLE and not GONE so the card keeps its height.
                            getCachedView(R.id.tvBowlingPosition)!!.visibility = View.INVISIBLE
                            getCachedView(R.id.ivFilterBowlingPosition)!!.visibility = View.INVISIBLE
                            getCachedView(R.id.ivShareBowlingPosition)!!.visibility = View.INVISIBLE
                        } else {
                            // These are assigned only when both sides are non-null, so
                            // updatePlayingPositionChart never sees one side missing.
                            positionGraphsA = bowlingComparison!!.bowlingPositionGraphData!!.playerA!!.all
                            positionGraphsB = bowlingComparison!!.bowlingPositionGraphData!!.playerB!!.all

                            // This draws the over count, runs and wickets sub-charts. Their y-axis
                            // labels come from yAxisTextOne to yAxisTextThree in that order.
                            updatePlayingPositionChart(true, true)
                            (getCachedView(R.id.tvBowlingPosition) as TextView).text =
                                bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.name
                            (getCachedView(R.id.tvBowlingPositionOverCount) as VerticalTextView).text =
                                bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextOne
                            (getCachedView(R.id.tvBowlingPositionRuns) as VerticalTextView).text =
                                bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextTwo
                            (getCachedView(R.id.tvBowlingPositionWickets) as VerticalTextView).text =
                                bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!.yAxisTextThree
                            // These three labels are shown again because an earlier partial load
                            // may have hidden them.
                            getCachedView(R.id.tvBowlingPositionOverCount)!!.visibility = View.VISIBLE
                            getCachedView(R.id.tvBowlingPositionRuns)!!.visibility = View.VISIBLE
                            getCachedView(R.id.tvBowlingPositionWickets)!!.visibility = View.VISIBLE
                            // The title is restored together with the sub-chart labels.
                            getCachedView(R.id.tvBowlingPosition)!!.visibility =
                                View.VISIBLE
                            // The filter and share icons are restored with the rest of the card.
                            getCachedView(R.id.ivFilterBowlingPosition)!!.visibility = View.VISIBLE
                            getCachedView(R.id.ivShareBowlingPosition)!!.visibility = View.VISIBLE

                            // The names and legends use the bowling position config, not the one
                            // from the other cards.
                            updateCardViews(
                                getCachedView(R.id.tvBowlingPositionPlayerAName) as TextView?,
                                getCachedView(R.id.tvBowlingPositionPlayerBName) as TextView?,
                                getCachedView(R.id.ivBowlingPositionLegendPlayerA) as SquaredImageView?,
                                getCachedView(R.id.ivBowlingPositionLegendPlayerB) as SquaredImageView?,
                                bowlingComparison!!.bowlingPositionGraphData!!.graphConfig!!
                            )
                        }

                    // wagon wheel

                    wagonWheelDataA = bowlingComparison!!.compareWagonWheelData!!.playerA
                    // Either player's wagon wheel may be null. Only the outer
                    // compareWagonWheelData object is required.
                    wagonWheelDataB = bowlingComparison!!.compareWagonWheelData!!.playerB
                    // The card is shown if either player has shots. Each player's own card is
                    // handled separately below.
                    if ((wagonWheelDataA != null) && !wagonWheelDataA!!.isEmpty() || ((wagonWheelDataB != null) && !wagonWheelDataB!!.isEmpty())) {
                        // Made visible before the per-player cards are filled.
                        getCachedView(R.id.cardWagonWheel)!!.visibility = View.VISIBLE
                    } else
                        getCachedView(R.id.cardWagonWheel)!!.visibility = View.GONE

                    // Called even when the data is null or empty, so each inner card can hide
                    // itself.
                    updateWagonWheelCard(getCachedView(R.id.rawWagonWheelPlayerA)!!, wagonWheelDataA, getCachedView(R.id.cardWagonWheelPlayerA) as CardView)
                    // The same handling applies to player B's wagon wheel.
                    updateWagonWheelCard(getCachedView(R.id.rawWagonWheelPlayerB)!!, wagonWheelDataB, getCachedView(R.id.cardWagonWheelPlayerB) as CardView)
                    (getCachedView(R.id.tvWagonWheelPlayerA) as TextView).text =
                        playerInsights!!.name
                    (getCachedView(R.id.tvWagonWheelPlayerB) as TextView).text =
                        player!!.name

                    // Dismissed only after every card is bound, so the user never sees cards
                    // filling in one by one.
                    AppUtils.dismissDialog(progressDialog)
                    // The empty state is cleared last, once all the content is in place.
                    showEmptyState(false, "")
                }
            },
        )
    }



}
