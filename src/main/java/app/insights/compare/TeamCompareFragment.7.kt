package app.insights.compare

import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallManager
import app.api.service.ApiCallback
import app.search.InsightsListener
import app.search.chart.BallTypeAxisFormatter
import app.search.chart.ChartMarkerView
import app.util.AppUtils
import app.widget.tooltip.TooltipListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.GraphDataBestBatsman
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TossCompareModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.luck.picture.lib.R
import java.util.ArrayList

/**
 * Holds the toss and types-of-runs comparison data for two teams; the chart data is replaced on
 * each filter change and redrawn.
 */
class TeamCompareFragment : Fragment(), InsightsListener, TooltipListener {
    private var hasLoaded = false
    private var gson: Gson? = null
    private var statistics2: Statistics? = null
    private var lastMatches: LastMatches? = null
    private var tossCompare: TossCompareModel? = null
    private var bestBatsmanGraph: GraphDataBestBatsman? = null
    private var bestBowlerGraph: GraphDataBestBowler? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var averageRuns: AverageRunsModel? = null
    private var bowlingCompare: BowlingCompareTypesOfRuns? = null
    private var bowlingCompareA: BowlingCompareTypesOfRuns? = null
    private var scoredFilterIndex: Int? = null
    private var givenFilterIndex: Int? = null
    private var scoredTeamAGraph: TypeOfRunsGraphModel? = null
    private var scoredTeamBGraph: TypeOfRunsGraphModel? = null
    private var givenTeamAGraph: TypeOfRunsGraphModel? = null
    private var givenTeamBGraph: TypeOfRunsGraphModel? = null

    private var filters: ArrayList<FilterModel>? = null

    private var typeface: Typeface? = null

    private var teamA: Team? = null
    private var teamB: Team? = null

    /**
     * JvmName renames give these accessors distinct JVM signatures so they do not clash with the
     * ones Kotlin generates for the same-named properties.
     */
    @JvmName("setGivenTeamAGraph1")
    fun setGivenTeamAGraph(graphData: TypeOfRunsGraphModel?) {
        this.givenTeamAGraph = graphData
    }

    @JvmName("getBowlingCompare1")
    fun getBowlingCompare(): BowlingCompareTypesOfRuns? {
        return bowlingCompare
    }

    @JvmName("setGivenTeamBGraph1")
    fun setGivenTeamBGraph(graphData: TypeOfRunsGraphModel?) {
        this.givenTeamBGraph = graphData
    }

    @JvmName("getBestBowlerGraph1")
    fun getBestBowlerGraph(): GraphDataBestBowler? {
        return bestBowlerGraph
    }

    @JvmName("getTossCompare1")
    fun getTossCompare(): TossCompareModel? {
        return tossCompare
    }

    @JvmName("getBestBatsmanGraph1")
    fun getBestBatsmanGraph(): GraphDataBestBatsman? {
        return bestBatsmanGraph
    }
    @JvmName("setScoredTeamAGraph1")
    fun setScoredTeamAGraph(graphData: TypeOfRunsGraphModel?) {
        this.scoredTeamAGraph = graphData
    }

    @JvmName("setScoredTeamBGraph1")
    fun setScoredTeamBGraph(graphData: TypeOfRunsGraphModel?) {
        this.scoredTeamBGraph = graphData
    }

    fun loadTossComparison() {
        // Needs an attached activity and both teams set before calling; each is force-unwrapped
        // when building the request.
        ApiCallManager.enqueue(
            "getTeamTossComparison",
            NorviRex.apiClient.getTeamTossComparison(
                AppUtils.getDeviceId(
                    lifecycleActivity!!
                ), NorviRex.getApp().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID
            ),
            object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    // The reply can arrive after the fragment is detached; touching views or the
                    // activity then would fail, so it is ignored.
                    if (!isAdded) {
                        return
                    }
                    if (errorResponse == null) {
                        // A new Gson is stored on each successful reply before parsing.
                        setGson(Gson())
                        f.o.a.e_2.b("getTeamTeamComparison " + baseResponse!!.getData().toString())
                        // The cast throws if the data is not a JSON object, even though the value
                        // is only used through its string form.
                        val jsonObject = baseResponse.getData() as JsonObject

                        setTossCompare(
                            getGson()!!.fromJson(
                                baseResponse.getData().toString(),
                                TossCompareModel::class.java
                            )
                        )
                        (findCachedView(com.norvirex.norvirex.R.id.lnrToss) as LinearLayout).visibility = View.VISIBLE
                        // fromJson returns null for a JSON null body, which hides the toss card.
                        if (getTossCompare() != null) {
                            (findCachedView(com.norvirex.norvirex.R.id.tvToss) as TextView).text =
                                getTossCompare()!!.graphConfig!!.name
                            (findCachedView(com.norvirex.norvirex.R.id.tvTossInsightsTeamAName) as TextView).text =
                                getTeamA()!!.name
                            (findCachedView(com.norvirex.norvirex.R.id.tvTossInsightsTeamBName) as TextView).text =
                                getTeamB()!!.name
                            (findCachedView(com.norvirex.norvirex.R.id.cardToss) as CardView).visibility = View.VISIBLE
                            (findCachedView(com.norvirex.norvirex.R.id.cardTossInsightsTeamA) as CardView).visibility = View.VISIBLE
                            (findCachedView(com.norvirex.norvirex.R.id.cardTossInsightsTeamB) as CardView).visibility = View.VISIBLE
                            // The name, cards and title are set before drawing so the toss section
                            // appears complete at once.
                            drawTossInsights(getTossCompare()!!)
                            setTossInsightsTitle(getTossCompare()?.graphConfig?.name)
                        } else {
                            (findCachedView(com.norvirex.norvirex.R.id.cardToss) as CardView).visibility = View.GONE
                        }

                        // Both statement lists are read with force-unwrap even on the null branch
                        // above, so a null toss result throws here rather than leaving the card
                        // hidden.
                        showInsightsList(
                            getTossCompare()!!.statementsTeamA,
                            findCachedView(com.norvirex.norvirex.R.id.rvTossInsightsTeamAStatement) as RecyclerView,
                            findCachedView(com.norvirex.norvirex.R.id.rawTossInsightsTeamADivider),
                            0
                        )

                        showInsightsList(
                            getTossCompare()!!.statementsTeamB,
                            findCachedView(com.norvirex.norvirex.R.id.rvTossInsightsTeamBStatement) as RecyclerView,
                            findCachedView(com.norvirex.norvirex.R.id.rawTossInsightsTeamBDivider),
                            0
                        )
                    } else {
                        // On any error the toss card is hidden, but lnrToss keeps whatever
                        // visibility it had before.
                        f.o.a.e_2.b("getTeamTossComparison err $errorResponse")
                        (findCachedView(com.norvirex.norvirex.R.id.cardToss) as CardView).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Granularity 1 keeps one label per whole x position, matching the integer positions used for
     * the bars.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Needs an attached context; called when detached, this throws.
        xAxis.textColor = (context!!.resources.getColor(R.color.gray_sub_title))
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    fun updateScoredTypesOfRuns() {

        // Filter 1 selects the left-handed batter split, 2 the right-handed one, and any other
        // value, including null, falls back to the combined figures.
        when (scoredFilterIndex) {
            1 -> {
                scoredTeamAGraph = bowlingCompare!!.teamA!!.lhb
                scoredTeamBGraph = bowlingCompare!!.teamB!!.lhb
            }
            2 -> {
                scoredTeamAGraph = bowlingCompare!!.teamA!!.rhb
                scoredTeamBGraph = bowlingCompare!!.teamB!!.rhb
            }
            else -> {
                scoredTeamAGraph = bowlingCompare!!.teamA!!.all
                scoredTeamBGraph = bowlingCompare!!.teamB!!.all
            }
        }

        // Indexing filters needs a non-null index within its size, so a null scoredFilterIndex
        // throws here even though the branch above accepts it; the name read is discarded.
        filters!![scoredFilterIndex!!].name
        // Both series are always requested; a team whose graph is null is simply left out of the
        // chart.
        drawTypesOfRunsChart(
            findCachedView(com.norvirex.norvirex.R.id.chartTypesOfRunsScored) as BarChart?,
            findCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredTeamAName) as TextView,
            findCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredTeamBName) as TextView,
            scoredTeamAGraph, scoredTeamBGraph, true, true, bowlingCompare!!.graphConfig
        )
    }

    fun updateGivenTypesOfRuns() {

        // Same filter mapping as the scored chart, read from bowlingCompareA.
        when (givenFilterIndex) {
            1 -> {
                givenTeamAGraph = bowlingCompareA!!.teamA!!.lhb
                givenTeamBGraph = bowlingCompareA!!.teamB!!.lhb
            }
            2 -> {
                givenTeamAGraph = bowlingCompareA!!.teamA!!.rhb
                givenTeamBGraph = bowlingCompareA!!.teamB!!.rhb
            }
            else -> {
                givenTeamAGraph = bowlingCompareA!!.teamA!!.all
                givenTeamBGraph = bowlingCompareA!!.teamB!!.all
            }
        }

        // As with the scored chart, a null or out-of-range givenFilterIndex throws here.
        filters!![givenFilterIndex!!].name
        drawTypesOfRunsChart(
            findCachedView(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven) as BarChart?,
            findCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamAName) as TextView,
            findCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamBName) as TextView,
            givenTeamAGraph, givenTeamBGraph, true, true, bowlingCompareA!!.graphConfig
        )
    }

    fun drawTypesOfRunsChart(
        chart: BarChart?,
        teamAName: TextView,
        teamBName: TextView,
        teamAList: TypeOfRunsGraphModel?,
        teamBList: TypeOfRunsGraphModel?,
        isTeamA: Boolean,
        isTeamB: Boolean,
        graphConfig: GraphConfig?
    ) {
        // A fresh marker view is built on every redraw and bound to this chart so tapped bars show
        // the label text given in each BarEntry's third argument.
        chart!!.setDrawMarkers(true)
        chart.marker = ChartMarkerView(lifecycleActivity!!).apply {
            chartView = chart
        }
        val entriesTeamA = ArrayList<BarEntry>()
        val entriesTeamB = ArrayList<BarEntry>()

        if (isTeamA) {
            if (teamAList != null) {
                // X positions run 1 to 6 in the fixed order dots, 1s, 2s, 3s, 4s, 6s;
                // BallTypeAxisFormatter labels the axis from these same positions, so the order
                // must match on both sides.
                val ev = 1
                // Underlining the team name marks which series is drawn; it is cleared to 0 when
                // the team is switched off.
                teamAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                entriesTeamA.add(
                    BarEntry(
                        ev.toFloat(),
                        teamAList.dotsPer?.toFloat() ?: 0f,
                        "${teamAList.dotsPer}% Dot Balls"
                    )
                )
                entriesTeamA.add(
                    BarEntry(
                        2f,
                        teamAList.get1sPer()!!.toFloat(),
                        "${teamAList.get1sPer()}% 1s"
                    )
                )
                entriesTeamA.add(
                    BarEntry(
                        3f,
                        teamAList.get2sPer()!!.toFloat(),
                        "${teamAList.get2sPer()}% 2s"
                    )
                )
                entriesTeamA.add(
                    BarEntry(
                        4f,
                        teamAList.get3sPer()!!.toFloat(),
                        "${teamAList.get3sPer()}% 3s"
                    )
                )
                entriesTeamA.add(
                    BarEntry(
                        5f,
                        teamAList.get4sPer()!!.toFloat(),
                        "${teamAList.get4sPer()}% 4s"
                    )
                )
                entriesTeamA.add(
                    BarEntry(
                        6f,
                        teamAList.get6sPer()!!.toFloat(),
                        "${teamAList.get6sPer()}% 6s"
                    )
                )
            }
        } else {
            // With the team switched off, its entry list stays empty and only its name styling is
            // reset.
            teamAName.paintFlags = 0
        }

        if (isTeamB) {
            if (teamBList != null) {
                val ev = 1
                teamBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                entriesTeamB.add(
                    BarEntry(
                        ev.toFloat(),
                        teamBList.dotsPer!!.toFloat(),
                        "${teamBList.dotsPer}% Dot Balls"
                    )
                )
                entriesTeamB.add(
                    BarEntry(
                        2f,
                        teamBList.get1sPer()!!.toFloat(),
                        "${teamBList.get1sPer()}% 1s"
                    )
                )
                entriesTeamB.add(
                    BarEntry(
                        3f,
                        teamBList.get2sPer()!!.toFloat(),
                        "${teamBList.get2sPer()}% 2s"
                    )
                )
                entriesTeamB.add(
                    BarEntry(
                        4f,
                        teamBList.get3sPer()!!.toFloat(),
                        "${teamBList.get3sPer()}% 3s"
                    )
                )
                entriesTeamB.add(
                    BarEntry(
                        5f,
                        teamBList.get4sPer()!!.toFloat(),
                        "${teamBList.get4sPer()}% 4s"
                    )
                )
                entriesTeamB.add(
                    BarEntry(
                        6f,
                        teamBList.get6sPer()!!.toFloat(),
                        "${teamBList.get6sPer()}% 6s"
                    )
                )
            }
        } else {
            teamBName.paintFlags = 0
        }

        chart.xAxis.valueFormatter = BallTypeAxisFormatter()
        // Centred labels suit grouped bars, where two series share each x position.
        chart.xAxis.setCenterAxisLabels(true)

        // Both series are drawn over the x range 1 to 6 to match the six ball types above; the
        // arrow view passed is the given-runs one even when the scored chart is drawn.
        drawBarChart(
            chart,
            findCachedView(com.norvirex.norvirex.R.id.ivArrowTypesOfRunsGiven) as SquaredImageView,
            entriesTeamA,
            entriesTeamB,
            graphConfig!!.color,
            1f,
            6f,
            6f
        )

    }

}
