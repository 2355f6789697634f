package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import androidx.cardview.widget.CardView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.MatchGraphData
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.core.ui.tooltip.Tooltip
import app.util.AppUtils
import app.core.main.chart.ChartMarkerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.InsightsListener
import app.logger.impl.Logger
import kotlinx.android.synthetic.main.activity_live_match_insights.*
import java.util.ArrayList

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, Tooltip.TooltipListener {
    private var suggestedBattingOrder: SuggestedBattingOrder? = null
    lateinit var gson: Gson

    private var actualSuggestedBattingOrder: SuggestedBattingOrder? = null
    lateinit var fightingTotal: FightingTotal

    private var matchId: Int = -1
    private var bowlerAnalysis: TopThreeBatsman? = null

    private lateinit var liveMatchDetail: UpcomingMatchDetail
    lateinit var overWiseRunComparision: OverWiseRunComparision

    private var typeface: Typeface? = null
    private var matchTitle: String? = null

    private fun fetchFightingTotal(type: String) {
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("get_fighting_total_insights",
                NorviRex.api.getFightingTotalInsights(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2,
                        matchId, type), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, data: BaseResponse?) {
                AppUtils.hideProgressDialog(dialog)
                if (error != null) {
                    Logger.log("err " + error.toString())
                    val cardFightingTotal = findViewById<CardView>(R.id.cardFightingTotal)
                    // On any error the whole fighting-total card is hidden rather than showing an
                    // empty chart.
                    cardFightingTotal.visibility = View.GONE

                } else {
                    // fightingTotal is lateinit and is assigned only here; bindFightingTotal reads
                    // it next, so it must run after the assignment.
                    gson = Gson()
                    // The cast throws if the response data is missing or is not a JSON object.
                    val dataObject: JsonObject = data?.getData() as JsonObject
                    Logger.log("get_fighting_total_insights " + dataObject.toString())
                    val re = gson.fromJson(dataObject.toString(), FightingTotal::class.java)
                    fightingTotal = re
                    bindFightingTotal()

                    val graphConfig = fightingTotal.graphConfig
                    checkFightingTotal(graphConfig?.name)
                }
            }

        })
    }

    private fun Chart<*>.applyChartStyle() {
        // Styles the info paint the chart uses for its text, such as the no-data message, at 16dp
        // in the activity's typeface.
        with(this.getPaint(Chart.PAINT_INFO)) {
                textSize = 16f.dpToPx()
                color = this@LiveMatchInsightsActivityKt.resources.getColor(R.color.gray_sub_title)
                typeface = this@LiveMatchInsightsActivityKt.typeface

        }
    }

    private fun drawOverComparisonChart(isTeamAChecked: Boolean, isTeamBChecked: Boolean) {
        val teamAScore = ArrayList<MatchGraphData>()
        val teamBScore = ArrayList<MatchGraphData>()
        // Split the graph points into team A and team B series for the innings being played
        for (i in 0 until overWiseRunComparision.graphData.size) {
            when(liveMatchDetail.currentInning){
                // Only the current innings' data is charted: in innings 2, team A's innings-1
                // points pair with any innings-2 point; in innings 4, innings 3 and 4 points go to
                // whichever team batted; other innings values leave both lists empty and the chart
                // ends up cleared.
                2 -> {if (overWiseRunComparision.graphData.get(i).teamId == overWiseRunComparision.matchInfo!!.teamAId
                        && overWiseRunComparision.graphData.get(i).inning == 1) {
                    teamAScore.add(overWiseRunComparision.graphData.get(i))
                } else if (overWiseRunComparision.graphData.get(i).inning == 2) {
                    teamBScore.add(overWiseRunComparision.graphData.get(i))
                }}
                4 ->{
                    if (overWiseRunComparision.graphData.get(i).teamId == overWiseRunComparision.matchInfo!!.teamAId
                            && overWiseRunComparision.graphData.get(i).inning == 3) {
                        teamAScore.add(overWiseRunComparision.graphData.get(i))
                    } else if (overWiseRunComparision.graphData.get(i).teamId == overWiseRunComparision.matchInfo!!.teamAId && overWiseRunComparision.graphData.get(i).inning == 4) {
                        teamAScore.add(overWiseRunComparision.graphData.get(i))
                    }else if (overWiseRunComparision.graphData.get(i).teamId == overWiseRunComparision.matchInfo!!.teamBId
                            && overWiseRunComparision.graphData.get(i).inning == 3) {
                        teamBScore.add(overWiseRunComparision.graphData.get(i))
                    } else if (overWiseRunComparision.graphData.get(i).teamId == overWiseRunComparision.matchInfo!!.teamBId && overWiseRunComparision.graphData.get(i).inning == 4) {
                        teamBScore.add(overWiseRunComparision.graphData.get(i))
                    }
                }

            }

        }
        // Clearing first drops the previous data, so toggling a team rebuilds the chart from
        // scratch rather than appending to old sets.
        chartOverComparision.clear()
        val marker = ChartMarkerView(this)
        marker.chartView = chartOverComparision
        chartOverComparision.marker = marker


        val dataSets = ArrayList<ILineDataSet>()
        val entries = ArrayList<Entry>()
        val entriesTeamB = ArrayList<Entry>()
        if (isTeamAChecked) {
            // The underline marks the team legend as toggled on; zero paint flags below remove it
            // again.
            tvOverComparisionTeamAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in 0 until teamAScore.size) {
                var toolTipGraphTeamName = "${overWiseRunComparision.matchInfo!!.teamAName} : ${teamAScore[i].totalScore}(${teamAScore[i].over})"
                // Points are paired by list position, not by over number, so the tooltip shows
                // team B's score at the same index; when team B has fewer points, the tooltip
                // lists team A alone.
                if (i < teamBScore.size){
                    toolTipGraphTeamName = "$toolTipGraphTeamName\n${overWiseRunComparision.matchInfo!!.teamBName} : ${teamBScore[i].totalScore}(${teamBScore[i].over})"
                }
                entries.add(Entry((teamAScore[i].over), (teamAScore[i].totalScore), resources.getDrawable(R.drawable.chart_dots), toolTipGraphTeamName))
            }

            if (entries.size > 0) {
                // graphConfig.color must hold at least two entries (index 0 for team A, 1 for team
                // B) in a form Color.parseColor accepts, or this throws.
                dataSets.add(createLineDataSet(entries, overWiseRunComparision.matchInfo!!.teamAName, Color.parseColor(overWiseRunComparision.graphConfig!!.color.get(0))))
            }
        } else {
            tvOverComparisionTeamAName.paintFlags = 0
        }


        if (isTeamBChecked) {
            tvOverComparisionTeamBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in 0 until teamBScore.size) {
                // Starts empty so that, past the end of team A's points, the tooltip holds only
                // team B's line without a leading newline.
                var toolTipGraphTeamName = ""
                if (i < teamAScore.size){
                    toolTipGraphTeamName = "${overWiseRunComparision.matchInfo!!.teamAName} : ${teamAScore[i].totalScore}(${teamAScore[i].over})"
                }
                // A newline is added only when team A's line is present, so a tooltip never starts
                // with a blank line.
                toolTipGraphTeamName = "$toolTipGraphTeamName${if (AppUtils.isEmptyString(toolTipGraphTeamName)) "" else "\n"}${overWiseRunComparision.matchInfo!!.teamBName} : ${teamBScore[i].totalScore}(${teamBScore[i].over})"
                entriesTeamB.add(Entry((teamBScore[i].over), (teamBScore[i].totalScore), resources.getDrawable(R.drawable.chart_dots), toolTipGraphTeamName))
            }

            if (entriesTeamB.size > 0) {
                dataSets.add(createLineDataSet(entriesTeamB, overWiseRunComparision.matchInfo!!.teamBName, Color.parseColor(overWiseRunComparision.graphConfig!!.color.get(1))))
            }

        } else {
            tvOverComparisionTeamBName.paintFlags = 0
        }

        // With both teams unchecked, or no points for the checked ones, the chart is cleared
        // rather than given an empty LineData.
        if (dataSets.size > 0) {
            val data = LineData(dataSets)
            chartOverComparision.data = data
            chartOverComparision.invalidate()
            // Highlighting is set on the data just assigned, after the data is attached, so the
            // marker can show tooltips for the new entries.
            chartOverComparision.data.isHighlightEnabled = true
            // Only the X axis animates, drawing the lines left to right over 500 ms while the Y
            // values stay put.
            chartOverComparision.animateXY(500, 0)
        } else {
            chartOverComparision.clear()
        }



    }

    /**
     * Builds a line with dots but no value labels; each entry's text appears only through the
     * marker tooltip.
     */
    private fun createLineDataSet(entries: ArrayList<Entry>, label: String, color: Int): LineDataSet {
        val dataSet = LineDataSet(entries, label)
        dataSet.setDrawValues(false)
        dataSet.color = color
        dataSet.setCircleColor(Color.BLACK)
        dataSet.lineWidth = 2f
        dataSet.circleRadius = 3f
        dataSet.setDrawCircles(true)
        return dataSet
    }
}
