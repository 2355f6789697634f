/*
 * Drives an upcoming-match insights screen: a match header, a batsman analysis fetched from the
 * server, and a pie chart of how past matches were won. loadBattingOrderInsights sends matchId and
 * both team ids, parses the reply into batsmanAnalysis, then draws its chart, shows the video icon
 * and sets the title. bindOutcomeSection passes outcomOfAllMatches.matchInfo to bindOutcomeChart,
 * which turns win counts into pie slices, a legend and a total. upcomingMatchDetail must be
 * assigned before bindMatchHeader or loadBattingOrderInsights, and outcomOfAllMatches before
 * bindOutcomeSection, because reading an unassigned lateinit property throws.
 */
package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchInfo
import com.norvirex.norvirex.model.OutcomOfAllMatches
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.util.ChartColors
import app.util.AppUtils
import app.core.main.chart.ChartMarkerView
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.core.main.api.ApiCallManager
import app.core.common.ui.tooltip.TooltipListener
import app.logging.logger.Logger
import kotlinx.android.synthetic.main.activity_upcoming_match_insights.*

import java.util.ArrayList

class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, TooltipListener {

    /**
     * Applied to the chart's info text and to the pie value labels.
     */
    var typeface: Typeface? = null
    lateinit var bestBatsmanAdapterTeamA: TopThreeBatsmanAdapter
    lateinit var bestBatsmanAdapterTeamB: TopThreeBatsmanAdapter
    var attackingBatsman: TopThreeBatsman? = null
    /**
     * Assigned only when the batting-order request succeeds, so it is readable only after that
     * callback.
     */
    lateinit var batsmanAnalysis: TopThreeBatsman
    lateinit var bestBowlerAdapterTeamA: TopThreeBatsmanAdapter
    lateinit var bestBowlerAdapterTeamB: TopThreeBatsmanAdapter
    lateinit var upcomingMatchDetail: UpcomingMatchDetail
    /**
     * Sent unchanged as the match id in the batting-order request and defaults to 0.
     */
    var matchId: Int = 0
    var suggestedBattingOrder: SuggestedBattingOrder? = null
    var suggestedBowlingOrder: SuggestedBowlingOrder? = null
    lateinit var bowlerAnalysis: TopThreeBatsman
    lateinit var outcomOfAllMatches: OutcomOfAllMatches

    /*
    * Function for load suggested batting order insights
    * */
    fun loadBattingOrderInsights() {
        // The dialog is shown before the request and hidden first in the callback, so it closes on
        // both the error and success paths.
        val dialog = AppUtils.showProgressDialog(this, true)
        // The team ids are unwrapped with !!, so a null teamAId or teamBId throws before any
        // request is sent.
        ApiCallManager.enqueue(
            "get_suggested_batting_order_insights",
            NorviRex.apiClient.getAnalyseBatsmanData(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().accessToken,
                matchId,
                upcomingMatchDetail.teamAId!!, upcomingMatchDetail.teamBId!!
            ), object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, apiResponse: BaseResponse?) {
                    AppUtils.hideProgressDialog(dialog)
                    // On error the analysis card is hidden and batsmanAnalysis keeps its previous
                    // state.
                    if (errorResponse != null) {
                        Logger.debug("err $errorResponse")
                        cardBatsmanAnalysis.visibility = View.GONE
                        return
                    }
                    gson = Gson()
                    // The response data must be a JsonObject; the cast throws if it is another
                    // type or null.
                    val jsonObject = apiResponse?.data as JsonObject
                    Logger.debug("get_suggested_batting_order_insights $jsonObject")
                    // The JSON is turned back into a string so Gson can map it onto
                    // TopThreeBatsman.
                    batsmanAnalysis = gson.fromJson(jsonObject.toString(), TopThreeBatsman::class.java)
                    loadChartBatsmanAnalysis()
                    // A null graphConfig or a blank helpVideo both hide the video icon.
                    ivVideoBatsmanAnalysis.visibility =
                        if (!batsmanAnalysis.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
                    bindTitle(batsmanAnalysis.graphConfig?.name)
                }
            })
    }

    /*
    * Function for bind header view of match
    * */
    fun bindMatchHeader() {
        // An empty tournament name shows the individual label instead.
        tvTournamentName.text =
            if (AppUtils.isEmptyString(upcomingMatchDetail.tournamentName)) getString(R.string.individual) else upcomingMatchDetail.tournamentName
        // The line is built in pieces ending in "  |  ", each passed through formatWithSeparator
        // with " | ", gray text and scale 1.0; for city "Pune" and 20 overs it reads "Pune |
        // <date> | 20 Ov.".
        tvCityDateOver.text = AppUtils.formatWithSeparator(
            this,
            upcomingMatchDetail.cityName + "  |  ",
            " | ",
            ContextCompat.getColor(this, R.color.gray_text),
            1.0f
        )

        // startDatetime is parsed with the ISO-style pattern and shown as month, day and year.
        tvCityDateOver.append(
            AppUtils.formatWithSeparator(
                this,
                AppUtils.formatDate(
                    upcomingMatchDetail!!.startDatetime,
                    "yyyy-MM-dd'T'HH:mm:ss",
                    "MMM dd, yyyy"
                ) + "  |  ",
                " | ", ContextCompat.getColor(this, R.color.gray_text), 1.0f
            )
        )

        tvCityDateOver.append(
            upcomingMatchDetail?.overs.toString() + " Ov."
        )

        tvTeamAName.text = upcomingMatchDetail?.teamAName
        tvTeamBName.text = upcomingMatchDetail?.teamBName

        // The same start time is formatted again with a day-month and 12-hour time pattern for the
        // summary text.
        tvMatchSummury.text = getString(
            R.string.match_sheduld, AppUtils.formatDate(
                upcomingMatchDetail.startDatetime,
                "yyyy-MM-dd'T'HH:mm:ss",
                "dd MMM, hh:mm aa"
            )
        )
    }

    //Common function for chart style
    fun applyChartTextStyle(chart: Chart<*>) {
        // The info paint draws the chart's no-data message, so this sets its size, colour and
        // typeface.
        val l = chart.getPaint(Chart.PAINT_INFO)
        l.textSize = dpToPx(16f)
        l.color = resources.getColor(R.color.gray_sub_title)
        l.typeface = typeface
    }

    /*
    * Function for bind data for outcome of all matches graph
    * */
    fun bindOutcomeChart(matchInfo: MatchInfo?) {
        chartOutComOfALL.visibility = View.VISIBLE
        // The marker view is tied to this chart so a tapped slice shows its marker.
        val mv = ChartMarkerView(this)

        // Set the marker to the chart
        mv.setChartView(chartOutComOfALL)
        chartOutComOfALL.marker = mv

        val entries: ArrayList<PieEntry> = ArrayList()

        // Only positive counts become slices; matchInfo itself is unwrapped with !!, so a null
        // argument throws. With wonCountBatFirst 7 and wonCountBowlFirst 0 there is one slice with
        // value 7 and data "Matches won batting 1st : 7".
        if (matchInfo!!.wonCountBatFirst != null && (matchInfo.wonCountBatFirst?.toInt()!!) > 0) {
            matchInfo.wonCountBatFirst?.let {
                entries.add(
                    PieEntry(
                        it.toFloat(),
                        "Matches won batting 1st",
                        "Matches won batting 1st : $it"
                    )
                )
            }
        }

        if (matchInfo.wonCountBowlFirst != null && (matchInfo.wonCountBowlFirst?.toInt()!!) > 0) {
            matchInfo.wonCountBowlFirst?.let {
                entries.add(
                    PieEntry(
                        it.toFloat(),
                        "Matches won bowling 1st",
                        "Matches won bowling 1st : $it"
                    )
                )
            }
        }

        // With no positive count the else branch clears the chart and hides the legend and note.
        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")

            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f

            // add a lot of colors

            val colors = ChartColors.getColors(this)

            dataSet.setColors(*colors)
            val data = PieData(dataSet)
            // A formatter with 0 decimals prints a slice value of 7.0 as "7".
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            chartOutComOfALL.data = data
            // undo all highlights
            chartOutComOfALL.highlightValues(null)
            chartOutComOfALL.animateXY(2000, 2000)
            chartOutComOfALL.invalidate()
            // The legend is filled from the chart after its data is set, so it matches the slices.
            populateLegendTable(chartOutComOfALLLegend, chartOutComOfALL)
            lnrOutComOfALLNote.visibility = View.VISIBLE
            // totalMatches is unwrapped with !! and shown after a leading space.
            tvOutComOfALLTotalMatches.text = " ${matchInfo.totalMatches!!}"
        } else {
            // clear is called only when the chart holds data.
            if (!chartOutComOfALL.isEmpty) {
                chartOutComOfALL.clear()
            }

            lnrOutComOfALLNote.visibility = View.GONE
            tvOutComOfALLTotalMatches.text = " "
            chartOutComOfALLLegend.removeAllViews()
            chartOutComOfALLLegend.visibility = View.GONE
        }
    }

    /*
    * Function for bind data and title of Outcome of all matches section
    * */
    fun bindOutcomeSection() {
        layOutComeOfAll.visibility = View.VISIBLE
        // The section layout's tag is set to 0 each time it is bound.
        layOutComeOfAll.tag = 0
        if (outcomOfAllMatches != null) {
            // graphConfig is unwrapped with !!, so a config is required; the title is set both
            // before and after the chart is bound.
            tvOutComOfALL.text = outcomOfAllMatches.graphConfig!!.name

            bindOutcomeChart(outcomOfAllMatches.matchInfo)

            tvOutComOfALL.text = outcomOfAllMatches.graphConfig!!.name
            ivShareOutComOfALL.visibility = View.VISIBLE
        } else {
            //clean chart
            chartOutComOfALL.clear()
            chartOutComOfALLLegend.removeAllViews()
            chartOutComOfALLLegend.visibility = View.GONE
            // INVISIBLE hides the share icon but keeps its space in the layout.
            ivShareOutComOfALL.visibility = View.INVISIBLE

            lnrOutComOfALLNote.visibility = View.GONE
        }


    }


}
