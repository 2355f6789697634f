/*
 * Defines a screen of pre-match insights that shows its sections only as the user scrolls to them.
 * hideInsightLayouts starts loading the match detail and hides every section. It then attaches a
 * scroll listener that starts each section's fetch once that section is on screen.
 * fetchBowlerAnalysis reads the team ids from upcomingMatchDetail, so that detail has to be loaded
 * before it runs. It stores the parsed result in bowlerAnalysis, starts
 * fetchSuggestedBattingOrderAlt, and updates the video icon and graphs.
 */
package com.norvirex.norvirex.insights

import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import android.view.ViewTreeObserver
import app.util.AppUtils
import app.core.base.view.tooltip.TooltipListener
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.gson.Gson
import com.google.gson.JsonObject
import f.o.a.e_2
import kotlinx.android.synthetic.main.activity_upcoming_match_insights.*

class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener,
    TooltipListener {

    var typeface: Typeface? = null
    // Sent as the match id in the bowler-analysis request. It stays 0 until something assigns it.
    var matchId = 0
    var suggestedBattingOrder: SuggestedBattingOrder? = null
    var suggestedBowlingOrder: SuggestedBowlingOrder? = null
    // Must be assigned before fetchBowlerAnalysis runs, because that method reads teamAId and
    // teamBId from it. Reading it earlier throws UninitializedPropertyAccessException.
    lateinit var upcomingMatchDetail: UpcomingMatchDetail
    var attackingBatsman: TopThreeBatsman? = null
    var batsmanAnalysisTeamB: TopThreeBatsman? = null
    // Holds the parsed bowler-analysis response. Its graphConfig decides whether the help video
    // icon appears and which graph name is passed on.
    var bowlerAnalysis: TopThreeBatsman? = null


    // Sections are set INVISIBLE rather than GONE, so they keep their space in the scroll content
    // and can still scroll into view and trigger their fetch.
    fun hideInsightLayouts() {
        loadUpcomingMatchDetail()
        layBattingOrder.visibility = View.INVISIBLE
        layFightingTotal.visibility = View.INVISIBLE
        layBatsmanAnalysis.visibility = View.INVISIBLE
        layBowlerAnalysis.visibility = View.INVISIBLE
        layBestBatsman.visibility = View.INVISIBLE
        layBestBowler.visibility = View.INVISIBLE
        layBowlersToAttack.visibility = View.INVISIBLE
        layAttackingBatsman.visibility = View.INVISIBLE
        layWicketTackingBowlers.visibility = View.INVISIBLE
        layBowlingOrder.visibility = View.INVISIBLE
        layBallWiseWicketPercentage.visibility = View.INVISIBLE
        layBowlingOptions.visibility = View.INVISIBLE
        layOutComeOfAll.visibility = View.INVISIBLE
        lnrTossInsights.visibility = View.INVISIBLE

        layBattingOrder.tag = 1
        layFightingTotal.tag = 1
        layBatsmanAnalysis.tag = 1
        layBowlerAnalysis.tag = 1
        layBestBatsman.tag = 1
        layBestBowler.tag = 1
        layBowlersToAttack.tag = 1
        layAttackingBatsman.tag = 1
        layWicketTackingBowlers.tag = 1
        layBowlingOrder.tag = 1
        layBallWiseWicketPercentage.tag = 1
        layBowlingOptions.tag = 1
        layOutComeOfAll.tag = 1
        lnrTossInsights.tag = 1

        // Each insight section is loaded once it scrolls into view
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            // Runs on every scroll change. The checks are independent, so one scroll event can
            // start several fetches when several sections are on screen together.
            override fun onScrollChanged() {
                val scrollBounds = Rect()
                nestedScrollView!!.getHitRect(scrollBounds)
                if (isViewVisible(lnrTossInsights)) {
                    fetchBestBowler()
                }

                if (isViewVisible(layOutComeOfAll)) {
                    fetchAttackingBatsman()
                }

                if (isViewVisible(layFightingTotal)) {
                    fetchFightingAndRunRate("0")
                }

                if (isViewVisible(layBatsmanAnalysis)) {
                    fetchBestBatsman()
                }

                if (isViewVisible(layBowlerAnalysis)) {
                    fetchWicketTackingBowlers()
                }

                if (isViewVisible(layBattingOrder)) {
                    fetchSuggestedBattingOrder()
                }

                if (isViewVisible(layBowlingOrder)) {
                    fetchSuggestedBowlingOrder()
                }
            }
        })
    }

    // Shows a progress dialog and builds the request from the user's access token, a second app
    // token, matchId and both team ids. If either team id is null, the !! throws before any
    // request is sent.
    fun fetchBowlerAnalysis() {
        val dialog = AppUtils.showProgressDialog(this, true)
        val request = NorviRex.apiClient.getAnalyseBowlerData(
            AppUtils.getAccessToken(this),
            NorviRex.getApp().accessToken2,
            matchId,
            upcomingMatchDetail.teamAId!!,
            upcomingMatchDetail.teamBId!!
        )

        ApiClient.request("get_suggested_batting_order_insights", request, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, resp: BaseResponse?) {
                // Dismissed first, so the dialog closes on both the error and the success path.
                AppUtils.dismissDialog(dialog)
                if (err != null) {
                    e_2.b("err $err")
                    // GONE removes the whole bowler analysis card and its space when the request
                    // fails.
                    cardBowlerAnalysis.visibility = View.GONE
                    return
                }
                gson = Gson()
                // A successful response must carry a JSON object here; a null or non-object data
                // value makes this cast throw.
                val dataResponse = resp?.data as JsonObject

                e_2.b("get_suggested_batting_order_insights $dataResponse")
                bowlerAnalysis = gson.fromJson(dataResponse.toString(), TopThreeBatsman::class.java)
                // Starts the next request right after parsing, before this section's own views are
                // updated.
                fetchSuggestedBattingOrderAlt()
                // A null graphConfig, a null helpVideo or a blank string all give isNullOrBlank
                // true, so the icon is hidden; for example, helpVideo " " gives GONE.
                ivVideoBowlerAnalysis.visibility = if (bowlerAnalysis?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                showInsightsGraphs(bowlerAnalysis?.graphConfig?.name)
            }
        })

    }

}
