package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.HighlightPartnershipAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphDataBestBatsman
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TossCompareModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.luck.picture.lib.R
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.logging.core.Logger
import app.search.InsightsListener
import app.heroes.common.tooltip.listener.TooltipListener
import app.util.AppUtils
import app.util.ChartColors

import java.text.DecimalFormat
import java.util.ArrayList

/**
 * Compares two teams side by side; teamA and teamB must be set before any load method runs, since
 * the requests and adapters dereference both with !!.
 */
class TeamCompareFragment : Fragment(), InsightsListener, TooltipListener {

    var teamA: Team? = null
    var teamB: Team? = null

    private var tossCompare: TossCompareModel? = null
    private var bestBatsmanGraph: GraphDataBestBatsman? = null
    private var bestBowlerGraph: GraphDataBestBowler? = null
    private var lastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var lastMatchesAdapter2: TeamLastMatchesAdapter? = null
    var lastMatches: LastMatches? = null
    var gson: Gson? = null

    private var typeface: Typeface? = null
    private var firstText: String? = null
    private var secondText: String? = null
    private var flag = false
    private var firstStatistics: Statistics? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var secondStatistics: Statistics? = null
    private var highestPartnership: HighestPartnershipModel? = null
    private var firstAverageRuns: AverageRunsModel? = null
    private var secondAverageRuns: AverageRunsModel? = null
    private var firstBowlingTypesOfRuns: BowlingCompareTypesOfRuns? = null
    private var secondBowlingTypesOfRuns: BowlingCompareTypesOfRuns? = null
    private var extras: Extras? = null
    private var thirdStatistics: Statistics? = null
    private var firstTopBatsmanAdapter: TopBatsManAdapter? = null
    private var secondTopBatsmanAdapter: TopBatsManAdapter? = null
    private var firstTopBowlerAdapter: TopBowlerAdapter? = null
    private var secondTopBowlerAdapter: TopBowlerAdapter? = null
    private var firstPartnershipAdapter: HighlightPartnershipAdapter? = null
    private var secondPartnershipAdapter: HighlightPartnershipAdapter? = null
    private var secondStatisticsAdapter: StatisticsAdapter? = null
    private var thirdStatisticsAdapter: StatisticsAdapter? = null
    private var fourthStatisticsAdapter: StatisticsAdapter? = null
    private var firstTypeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var secondTypeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var thirdTypeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var fourthTypeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var thirdText: String? = null
    lateinit var rootView: View
    private var fourthText: String? = null
    private var imageView: SquaredImageView? = null
    private var filterList: ArrayList<FilterModel>? = null
    private val defaultCount = 5
    private val filterTypesOfRunsScoredKey = "filterTypesOfRunsScored"
    private var typesOfRunsScoredSelection: Int? = 0
    private val filterTypesOfRunsGivenKey = "filterTypesOfRunsGiven"
    private var typesOfRunsGivenSelection: Int? = 0


    /*start chart */
    private fun showPieChart(chart: PieChart?, entries: ArrayList<PieEntry>?, legendTable: TableLayout?) {
        // Any earlier data is cleared first so a reload never draws over the previous slices; an
        // already empty chart is left alone.
        if (!chart!!.isEmpty) {
            chart.clear()
        }
        // An empty entry list never builds a data set; the legend table is emptied and hidden
        // instead, so an absent chart leaves no stale legend rows behind.
        if (entries!!.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            // The icon offset only matters if icons are drawn, and they are switched off on the
            // line above.
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            dataSet.setColors(*ChartColors.getColors(lifecycleActivity!!))
            val data = PieData(dataSet)
            // Slice values are shown as percentages with grouping and no decimals, so 1234.6
            // prints as "1,235 %".
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            chart.data = data
            // Passing null removes any highlighted slice carried over from the previous data
            // before the chart is redrawn.
            chart.highlightValues(null)
            chart.invalidate()
            chart.animateXY(1500, 1500)
            // The legend is built from the chart after its data is set, so it reflects the entries
            // just drawn.
            populateLegend(legendTable, chart)
        } else {
            legendTable!!.removeAllViews()
            legendTable.visibility = View.GONE
        }
    }

    /*start current form comparison */
    private fun loadCurrentFormComparison() {
        // Both team ids are sent in one request; the response carries the last matches of each
        // team and the statements for both sides.
        val call = NorviRex.api.getTeamCompareCurrentForm(
            AppUtils.getUserId(lifecycleActivity!!),
            NorviRex.getApp().accessToken2,
            teamA!!.pk_teamID, teamB!!.pk_teamID
        )
        ApiClient.enqueue(
            "getTeamCurrentFormComparison", call, object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                    // The callback can arrive after the fragment is detached; without this check
                    // requireView() and lifecycleActivity would fail.
                    if (!isAdded)
                        return
                    // On any error the whole current-form card is hidden rather than left showing
                    // old or empty content.
                    if (errorResponse != null) {
                        Logger.log("getTeamCurrentFormComparison err $errorResponse")
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardCurrentForm).visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    Logger.log("getTeamCurrentFormComparison ${response!!.data.toString()}")
                    // the payload is expected to be a JSON object
                    val jsonObject = response.data as JsonObject
                    // The payload is parsed a second time from its string form into LastMatches;
                    // the cast on the previous line throws if data is not a JsonObject.
                    lastMatches = gson!!.fromJson(response.data.toString(), LastMatches::class.java)
                    requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrCurrentForm).visibility = View.VISIBLE
                    // graphConfig is dereferenced with !!, so a response without it throws here,
                    // after the section was already made visible.
                    requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvCurrentForm).text = lastMatches!!.graphConfig!!.name
                    // A null or empty list for a team hides only that team's card; the other team
                    // can still show.
                    if (lastMatches!!.teamA != null && lastMatches!!.teamA!!.isNotEmpty()) {
                        lastMatchesAdapter =
                            TeamLastMatchesAdapter(teamA!!.pk_teamID.toString(), com.norvirex.norvirex.R.layout.raw_last_matches, lastMatches!!.teamA)
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamALastMatches).layoutManager =
                            LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
                        // Nested scrolling is off so the list scrolls with the enclosing page
                        // instead of on its own.
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamALastMatches).isNestedScrollingEnabled = false
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamALastMatches).adapter = lastMatchesAdapter
                        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvCurrentFormTeamAName).text = teamA!!.name
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTeamACurrentForm).visibility = View.VISIBLE

                    } else {
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTeamACurrentForm).visibility = View.GONE
                    }
                    if (lastMatches!!.teamB != null && lastMatches!!.teamB!!.isNotEmpty()) {

                        lastMatchesAdapter2 =
                            TeamLastMatchesAdapter(teamB!!.pk_teamID.toString(), com.norvirex.norvirex.R.layout.raw_last_matches, lastMatches!!.teamB)
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamBLastMatches).layoutManager =
                            LinearLayoutManager(lifecycleActivity, RecyclerView.VERTICAL, false)
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamBLastMatches).isNestedScrollingEnabled = false
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamBLastMatches).adapter = lastMatchesAdapter2
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTeamBCurrentForm).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvCurrentFormTeamBName).text = teamB!!.name
                    } else {
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTeamBCurrentForm).visibility = View.GONE
                    }


                    // The outer card stays visible when at least one team has matches and is
                    // hidden only when both lists are null or empty.
                    if ((lastMatches!!.teamA != null && lastMatches!!.teamA!!.isNotEmpty()) || (lastMatches!!.teamB != null && lastMatches!!.teamB!!.isNotEmpty())) {
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardCurrentForm).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardCurrentForm).visibility = View.GONE
                    }

                    // The section name is logged with safe calls, so a missing name logs null
                    // instead of throwing.
                    logTeamCompare(lastMatches?.graphConfig?.name)

                    // Statement lists are set up even when a team's match list is empty; the
                    // trailing 0 is passed unchanged to setupStatementList.
                    setupStatementList(
                        lastMatches!!.statementsTeamA,
                        requireView().findViewById(com.norvirex.norvirex.R.id.rvCurrentFormTeamAStatement),
                        requireView().findViewById(com.norvirex.norvirex.R.id.rawCurrentFormTeamADivider),
                        0
                    )
                    setupStatementList(
                        lastMatches!!.statementsTeamB,
                        requireView().findViewById(com.norvirex.norvirex.R.id.rvCurrentFormTeamBStatement),
                        requireView().findViewById(com.norvirex.norvirex.R.id.rawCurrentFormTeamBDivider),
                        0
                    )
                }
            }
        )
    }
}
