package app.insights.compare

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.common.ui.tooltip.TooltipListener
import app.util.AppUtils
import app.util.FeatureUtils
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.PlayerOfTheMatchAdapter
import com.norvirex.norvirex.insights.TeamCombinationAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TeamInsights
import com.norvirex.norvirex.model.TeamLastMatches
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TopBatsman
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_team_insights.*
import logging.core.Logger

/**
 * Team insights screen: loads the team insights from the server and
 * binds each insight card, chart and adapter to its view.
 */
class TeamInsightsFragment : Fragment(), TooltipListener, InsightsListener {
    lateinit var selectedFilter: String
    lateinit var analyticsKey: String
    lateinit var fromDate: String
    var toDate: String? = null
    lateinit var teamId: String
    lateinit var team: Team
    lateinit var typeface: Typeface

    lateinit var filterType: String;

    var gson: Gson? = null

    var titleValues: List<TitleValueModel>? = null
    var lastMatches: List<TeamLastMatches>? = null
    var topBatsmen: List<TopBatsman>? = null
    var limit: Int? = null

    var faceOffAdapter: FaceOffAdapter? = null
    var overallAdapter: FaceOffAdapter? = null
    var lastMatchesAdapter: TeamLastMatchesAdapter? = null
    var combinationAdapter: TeamCombinationAdapter? = null
    var batsmanAdapter: TopBatsManAdapter? = null
    var bowlerAdapter: TopBowlerAdapter? = null
    var playerOfTheMatchAdapter: PlayerOfTheMatchAdapter? = null
    var runsGivenGraphs: List<TeamRunsGivenGraph>? = null

    fun loadTeamInsights() {
        // Skips the request when the fragment is no longer attached, since the call below needs
        // the host activity for the progress dialog and access token.
        if (!isAdded) {
            return
        }
        val progressDialog = AppUtils.showProgressDialog(lifecycleActivity!!, true)
        ApiClient.enqueue("get_team_profile_insights_stat", NorviRex.api.getTeamStatInsights(AppUtils.getAccessToken(lifecycleActivity!!), NorviRex.getInstance().accessToken2,teamId,fromDate,filterType),
            object : ApiCallback {
                override fun onResult(errResponse: ErrorResponse?, svResponse: BaseResponse?) {
                    // The response can arrive after the fragment was detached; binding views or
                    // using the activity then would fail, so the result is dropped.
                    if (!isAdded) {
                        return
                    }
                    // On an error the dialog is hidden here before returning, because the closing
                    // hide at the end of the success path is never reached.
                    if (errResponse != null) {
                        AppUtils.hideProgressDialog(progressDialog)
                        Logger.log("err " + errResponse)
                        lifecycleActivity?.let {
                            FeatureUtils.showBottomSuccessBar(it, errResponse.message)
                        }
                        return
                    }
                    // The insight container is shown before the payload is checked, so it stays
                    // visible even when the empty-payload branch below returns early.
                    lnrInsightData.visibility= View.VISIBLE
                    Logger.log("get_player_profile_insights "+ svResponse!!.data.toString())
                    val jsonElement = svResponse.data as JsonObject
                    if (jsonElement == null) {
                        AppUtils.hideProgressDialog(progressDialog)
                        lifecycleActivity?.let {
                            FeatureUtils.showBottomSuccessBar(it, "Please try again.")
                        }
                        return
                    }

                    // The raw JSON object is reparsed into the model through its string form, so
                    // field mapping follows the Gson rules on the model class.
                    teamInsights = gson!!.fromJson(jsonElement.toString(), TeamInsights::class.java)

                    // Both the model and its statistics list are asserted non-null here, so the
                    // null check on the next line only guards the empty case.
                    titleValues=teamInsights!!.statistics!!
                    if (titleValues != null && titleValues!!.isNotEmpty()) {
                        rvStates!!.visibility = View.VISIBLE
                        cardStats!!.visibility = View.VISIBLE
                        tvStats.text = teamInsights!!.insightsGraphConfigKt.statsConfig()!!.name
                        insightsAdapter = InsightsAdapter(
                            lifecycleActivity!!,
                            R.layout.raw_player_insights,
                            titleValues
                        )

                        rvStates!!.adapter = insightsAdapter
                        // Each card that binds data passes its config name to setFilterLabel, so
                        // the label calls run in the same top-to-bottom order as the cards.
                        setFilterLabel(teamInsights?.insightsGraphConfigKt?.statsConfig()?.name)
                    }else{
                        cardStats!!.visibility= View.GONE
                    }

                    // As with statistics, a missing list from the server throws at this assertion
                    // rather than hiding the card.
                    lastMatches=teamInsights!!.lastMatches!!
                    if (lastMatches != null && lastMatches!!.isNotEmpty()) {
                        cardCurrentForm!!.visibility = View.VISIBLE
                        tvCurrentForm.text = teamInsights!!.insightsGraphConfigKt.currentFormConfig()!!.name
                        lastMatchesAdapter = TeamLastMatchesAdapter(selectedFilter,
                            R.layout.raw_last_matches,
                            lastMatches
                        )

                        rvLastMatches!!.adapter = lastMatchesAdapter
                        // The view-all link appears only once there are at least five recent
                        // matches; with 4 it is hidden, with 5 or more it is shown.
                        if (lastMatches!!.size < 5) {
                            tvCurrentFormViewAll.visibility = View.GONE
                        } else {
                            tvCurrentFormViewAll.visibility = View.VISIBLE
                        }

                        setFilterLabel(teamInsights?.insightsGraphConfigKt?.currentFormConfig()?.name)
                    }else{
                        cardCurrentForm!!.visibility= View.GONE
                    }


                    // The graph config is bound before the remaining cards, which read their
                    // titles and axis texts from the same config object.
                    bindGraphConfig(teamInsights?.insightsGraphConfigKt)
                    if(teamInsights!!.tossInsights!=null){
                        showTossInsights(teamInsights!!.tossInsights)
                    }
                    // Each card below follows one pattern: non-null and non-empty data shows the
                    // card and fills its adapter or chart, otherwise the card is hidden.
                    if(teamInsights!!.overallInsights!=null&& teamInsights!!.overallInsights.size > 0){
                        cardTeamOverAllInsighs!!.visibility = View.VISIBLE
                        tvTeamOverAllInsights.text = teamInsights!!.insightsGraphConfigKt.overallConfig()!!.name
                        overallAdapter = FaceOffAdapter(
                            lifecycleActivity!!,
                            R.layout.raw_player_states,
                            teamInsights!!.overallInsights
                        )

                        rvTeamOverAllInsights!!.adapter = overallAdapter
                        setFilterLabel(teamInsights?.insightsGraphConfigKt?.overallConfig()?.name)
                    }else{
                        cardTeamOverAllInsighs!!.visibility= View.GONE
                    }
                    if(teamInsights!!.totalBoundaries!=null&&teamInsights!!.totalBoundaries.size > 0){
                        cardTotalBoundaries!!.visibility = View.VISIBLE

                        faceOffAdapter =
                            FaceOffAdapter(
                                lifecycleActivity!!,
                                R.layout.raw_player_states,
                                teamInsights!!.totalBoundaries
                            )


                        rvTotalBoundaries!!.adapter = faceOffAdapter
                        // This card takes its label from the title text already in the layout,
                        // because the title is not set from the graph config.
                        setFilterLabel(tvTotalBoundaries.text.toString())
                    }else{
                        cardTotalBoundaries!!.visibility= View.GONE
                    }
                    if(teamInsights!!.players!=null&& teamInsights!!.players.size > 0){
                        cardTeamCombination!!.visibility = View.VISIBLE
                        tvTeamCombination.text = teamInsights!!.insightsGraphConfigKt.combinationConfig()!!.name
                        combinationAdapter = TeamCombinationAdapter(
                            lifecycleActivity!!,
                            R.layout.raw_team_player_combination,
                            teamInsights!!.players
                        )

                        rvTeamCombination!!.adapter = combinationAdapter
                        setFilterLabel(teamInsights?.insightsGraphConfigKt?.combinationConfig()?.name)
                    }else{
                        cardTeamCombination!!.visibility= View.GONE
                    }
                    if(teamInsights!!.teamRunsGivenGraph!=null&& teamInsights!!.teamRunsGivenGraph.size > 0){
                        cardTeamRunsGiven!!.visibility = View.VISIBLE
                        tvTeamRunsGiven.text = teamInsights!!.insightsGraphConfigKt.runsGivenConfig()!!.name
                        tvTeamRunsGivenXAxis.text = teamInsights!!.insightsGraphConfigKt.runsGivenConfig()!!.xAxisText
                        tvTeamRunsGivenYAxis.text = teamInsights!!.insightsGraphConfigKt.runsGivenConfig()!!.yAxisText
                        // The runs-given list is kept in a field as well as drawn, so later
                        // redraws can reuse the data without refetching.
                        runsGivenGraphs = teamInsights!!.teamRunsGivenGraph
                        updateRunsChart(chartRunsGiven,runsGivenGraphs,ivArrowRunsGiven)
                    }else{
                        cardTeamRunsGiven!!.visibility= View.GONE
                    }

                    if(teamInsights!!.teamRunsScoredGraph!=null&& teamInsights!!.teamRunsScoredGraph.size > 0){
                        cardTeamRunsScored!!.visibility = View.VISIBLE
                        tvTeamRunsScored.text = teamInsights!!.insightsGraphConfigKt.runsScoredConfig()!!.name
                        tvTeamRunsScoredXAxis.text = teamInsights!!.insightsGraphConfigKt.runsScoredConfig()!!.xAxisText
                        tvTeamRunsScoredYAxis.text = teamInsights!!.insightsGraphConfigKt.runsScoredConfig()!!.yAxisText
                        // Kept in a field for the same reason as the runs-given data above.
                        runsScoredGraphs = teamInsights!!.teamRunsScoredGraph
                        updateRunsChart(chartRunsScored,runsScoredGraphs,ivArrowRunsScored)
                    }else{
                        cardTeamRunsScored!!.visibility= View.GONE
                    }

                    if(teamInsights!!.topBatsmans!=null&& teamInsights!!.topBatsmans.size > 0){
                        cardTopBatsman!!.visibility = View.VISIBLE
                        tvTop3Bastmen.text = teamInsights!!.insightsGraphConfigKt.topBatsmanConfig()!!.name
                        // The top batsmen are kept in a field alongside the adapter, which
                        // receives the same list.
                        topBatsmen = teamInsights!!.topBatsmans
                        batsmanAdapter = TopBatsManAdapter(
                            lifecycleActivity!!,
                            R.layout.raw_top_player,
                            teamInsights!!.topBatsmans
                        )

                        rvTopBatsman!!.adapter = batsmanAdapter
                        setFilterLabel(teamInsights?.insightsGraphConfigKt?.topBatsmanConfig()?.name)
                    }else{
                        cardTopBatsman!!.visibility= View.GONE
                    }

                    if(teamInsights!!.topBowlers!=null&& teamInsights!!.topBowlers.size > 0){
                        cardTopBowler!!.visibility = View.VISIBLE
                        tvTop3Bowler.text = teamInsights!!.insightsGraphConfigKt.topBowlerConfig()!!.name
                        bowlerAdapter = TopBowlerAdapter(
                            lifecycleActivity!!,
                            R.layout.raw_top_player,
                            teamInsights!!.topBowlers
                        )

                        rvTopBowler!!.adapter = bowlerAdapter
                        setFilterLabel(teamInsights?.insightsGraphConfigKt?.topBowlerConfig()?.name)
                    }else{
                        cardTopBowler!!.visibility= View.GONE
                    }

                    if(teamInsights!!.playerOfTheMatch!=null&& teamInsights!!.playerOfTheMatch.size > 0){
                        cardPlayerOfTheMatch!!.visibility = View.VISIBLE
                        tvManOfTheMatch.text = teamInsights!!.insightsGraphConfigKt.playerOfTheMatchConfig()!!.name
                        playerOfTheMatchAdapter = PlayerOfTheMatchAdapter(
                            lifecycleActivity!!,
                            R.layout.raw_player_of_match,
                            teamInsights!!.playerOfTheMatch
                        )

                        rvPlayerOfTheMatch!!.adapter = playerOfTheMatchAdapter
                        setFilterLabel(teamInsights?.insightsGraphConfigKt?.playerOfTheMatchConfig()?.name)
                    }else{
                        cardPlayerOfTheMatch!!.visibility= View.GONE
                    }

                    // Only the presence of the graph data is checked, not its size; when present,
                    // its combined series is drawn.
                    if (teamInsights!!.typesOfRunsGivenGraphData != null) {
                        showRunsChart(chartTypesOfRunsGiven, teamInsights!!.typesOfRunsGivenGraphData.all)
                        tvTypesOfRunsGiven.text = teamInsights!!.insightsGraphConfigKt.typesOfRunsGivenConfig()!!.name
                        tvTypesOfRunsGivenXAxis.text = teamInsights!!.insightsGraphConfigKt.typesOfRunsGivenConfig()!!.xAxisText
                        tvTypesOfRunsGivenYAxis.text = teamInsights!!.insightsGraphConfigKt.typesOfRunsGivenConfig()!!.yAxisText
                        tvTypesOfRunsGivenXAxis!!.visibility = View.VISIBLE
                        tvTypesOfRunsGivenYAxis!!.visibility = View.VISIBLE
                    } else {
                        // The chart is cleared rather than hidden, so data from an earlier load
                        // does not linger. The x-axis label is removed from layout while the
                        // y-axis label keeps its space.
                        chartTypesOfRunsGiven!!.clear()
                        tvTypesOfRunsGivenXAxis!!.visibility = View.GONE
                        tvTypesOfRunsGivenYAxis!!.visibility = View.INVISIBLE
                    }

                    // Mirrors the runs-given chart: the combined series is drawn when present, and
                    // the same clearing and label handling applies when it is absent.
                    if (teamInsights!!.typesOfRunsScoredGraphData != null) {
                        showRunsChart(chartTypesOfRunsScored, teamInsights!!.typesOfRunsScoredGraphData.all)
                        tvTypesOfRunsScored.text = teamInsights!!.insightsGraphConfigKt.typesOfRunsScoredConfig()!!.name
                        tvTypesOfRunsScoredXAxis.text = teamInsights!!.insightsGraphConfigKt.typesOfRunsScoredConfig()!!.xAxisText
                        tvTypesOfRunsScoredYAxis.text = teamInsights!!.insightsGraphConfigKt.typesOfRunsScoredConfig()!!.yAxisText
                        tvTypesOfRunsScoredXAxis!!.visibility = View.VISIBLE
                        tvTypesOfRunsScoredYAxis!!.visibility = View.VISIBLE
                    } else {
                        chartTypesOfRunsScored!!.clear()
                        tvTypesOfRunsScoredXAxis!!.visibility = View.GONE
                        tvTypesOfRunsScoredYAxis!!.visibility = View.INVISIBLE
                    }

                    // The extras chart needs a non-null, non-empty list; the share icon then shows
                    // while the filter icon stays hidden in both branches.
                    if (teamInsights!!.extraGraphModelList != null && teamInsights!!.extraGraphModelList.isNotEmpty()) {
                        showExtrasChart(teamInsights!!.extraGraphModelList)

                        ivShareExtras.visibility = View.VISIBLE
                        ivFilterExtra.visibility = View.GONE
                    } else {
                        // Every piece of the extras card is reset here, including the legend views
                        // and the total-runs text, so a reload with no extras leaves nothing
                        // stale.
                        chartExtras!!.clear()
                        chartExtrasLegend!!.removeAllViews()
                        chartExtrasLegend!!.visibility = View.GONE
                        ivShareExtras.visibility = View.GONE
                        ivFilterExtra.visibility = View.GONE
                        lnrExtrasNote.visibility = View.GONE
                        tvExtrasTotalRuns.text = ""
                    }
                    // The extras title and statement list are set whether or not extras data
                    // exists, so both config and statements must be present in every response.
                    tvExtras.text = teamInsights!!.insightsGraphConfigKt.extrasConfig()!!.name
                    setupRecycler(teamInsights!!.statements!!.extras,
                        rvExtrasStatement,
                        rawExtrasDivider,
                        0)
                    // The dialog is hidden only after every card is bound; an exception from an
                    // assertion above leaves it showing.
                    AppUtils.hideProgressDialog(progressDialog)
                }
            }
        )
    }
}
