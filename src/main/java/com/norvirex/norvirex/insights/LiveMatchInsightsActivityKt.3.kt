package com.norvirex.norvirex.insights

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.search.Analytics
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.ui.tooltip.listener.TooltipListener
import app.core.ui.util.CricUtils
import app.logger.core.Logger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FightingTotalTeamGround
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.github.mikephil.charting.components.Legend
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_live_match_insights.*
import java.util.ArrayList

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener,
        InsightsListener, TooltipListener {
    private lateinit var overWiseRunComparision: OverWiseRunComparision
    private lateinit var fightingTotal: FightingTotal
    private lateinit var suggestedBattingOrder: SuggestedBattingOrder
    private lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    private var typeface: Typeface? = null
    private var matchId: Int = 0
    private lateinit var bestBatsmanAdapterTeamA: TopThreeBatsmanAdapter
    private lateinit var bestBatsmanAdapterTeamB: TopThreeBatsmanAdapter
    private lateinit var bestBowlerAdapterTeamA: TopThreeBatsmanAdapter
    private lateinit var bestBowlerAdapterTeamB: TopThreeBatsmanAdapter
    private lateinit var gson: Gson
    private lateinit var matchTitle: String
    private lateinit var fightingTotalAdapterKt: FightingTotalAdapterKt
    private lateinit var liveMatchDetail: UpcomingMatchDetail
    private lateinit var batsmanAnalysis: TopThreeBatsman
    private lateinit var bowlerAnalysis: TopThreeBatsman
    private lateinit var topBatsman: TopThreeBatsman
    private lateinit var topBatsmanTeamA: TopThreeBatsman

    private fun showQuickInsights() {
        // Starts as an empty list so a missing extra is treated the same as an empty one and hides
        // the card.
        var quickInsights: ArrayList<Any>? = ArrayList<Any>()
        if (intent.hasExtra("extra_quick_insights")) {
            quickInsights = intent.extras?.get("extra_quick_insights") as ArrayList<Any>?
        }

        // A null extra (the unchecked cast allows it) or an empty list hides the card.
        if (quickInsights.isNullOrEmpty()) {
            cardQuickInsights.visibility = View.GONE
        } else {
            val quickInsightsStatementAdapter = QuickInsightsStatementAdapterKt(R.layout.raw_match_quick_insights, quickInsights)
            recycleStatementQuickInsights.visibility = View.VISIBLE
            // Nested scrolling is disabled so the list scrolls with the parent screen instead of
            // inside the card.
            recycleStatementQuickInsights.isNestedScrollingEnabled = false
            recycleStatementQuickInsights.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recycleStatementQuickInsights.adapter = quickInsightsStatementAdapter
        }
    }

    private fun showFightingTotal() {
        layFightingTotal.visibility = View.VISIBLE
        // Tag 0 is stored on the layout for later lookup by other code; its meaning is not set
        // here.
        layFightingTotal.tag = 0
        tvFightingTotal.text = fightingTotal.graphConfig!!.name
        val fightingTotalTeamGroundList = ArrayList<FightingTotalTeamGround>()
        // The titles are written into the shared graphData objects, so they change for any other
        // holder of fightingTotal too.
        fightingTotal.graphData!!.ground!!.title = getString(R.string.ground_title)
        fightingTotal.graphData!!.teamA!!.title = fightingTotal.matchInfo!!.teamAName
        fightingTotal.graphData!!.teamB!!.title = fightingTotal.matchInfo!!.teamBName
        // Order is ground, team A, team B; the adapter receives rows in this order.
        fightingTotalTeamGroundList.add(fightingTotal.graphData!!.ground!!)
        fightingTotalTeamGroundList.add(fightingTotal.graphData!!.teamA!!)
        fightingTotalTeamGroundList.add(fightingTotal.graphData!!.teamB!!)
        fightingTotalAdapterKt = FightingTotalAdapterKt(R.layout.raw_fighting_total_card, fightingTotalTeamGroundList, this)
        recycleFightingTotal.adapter = fightingTotalAdapterKt
    }
	
	fun fetchBatsmanAnalysisInsights() {
        val dialog = CricUtils.showProgressDialog(this, true)
        // The response is handled in the callback, so liveMatchDetail must be set before this
        // call; both team score ids must be non-null or the request is never built.
        val call = NorviRex.apiService.getAnalyseBatsmanData(CricUtils.getAccessToken(this), NorviRex.getApp().authToken, matchId, liveMatchDetail.teamAScore!!.id!!, liveMatchDetail.teamBScore!!.id!!)
        ApiClient.execute("get_suggested_batting_order_insights", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, resp: BaseResponse?) {
                // The dialog is dismissed before the error check so it closes on both failure and
                // success.
                CricUtils.dismissProgressDialog(dialog)

                if (error != null) {
                    Logger.d("err $error")
                    // On error the whole card is hidden rather than left empty; nothing is
                    // retried.
                    cardBatsmanAnalysis.visibility = View.GONE
                    return
                }

                // A fresh Gson instance replaces the shared one on each response, so later
                // getGson() calls see the one set here.
                setGson(Gson())
                // A null resp fails this cast with an exception, since the cast target is
                // non-null; only the error branch above returns early.
                val data = resp?.data as JsonObject
                Logger.d("get_suggested_batting_order_insights $data")


                // batsmanAnalysis must be assigned before bindBatsmanAnalysis and the helpVideo
                // check below, since both read the lateinit field.
                setBatsmanAnalysis(getGson().fromJson(data.toString(), TopThreeBatsman::class.java))


                bindBatsmanAnalysis()

                // The video icon shows only for a non-blank helpVideo; a missing config, a null
                // value or whitespace all hide it.
                ivVideoBatsmanAnalysis.visibility = if (batsmanAnalysis.graphConfig?.helpVideo?.isNotBlank() == true) View.VISIBLE else View.GONE

                //set title in analytics logging
                logInsightsView(batsmanAnalysis.graphConfig?.name)
            }
        })
    }
	
	fun fetchBowlingInsights() {
        val dialog = CricUtils.showProgressDialog(this, true)
        // Same precondition as the batsman request: liveMatchDetail with both team score ids must
        // be set first, or this line throws.
        val call = NorviRex.apiService.getAnalyseBowlerData(CricUtils.getAccessToken(this), NorviRex.getApp().authToken, matchId, liveMatchDetail.teamAScore!!.id!!, liveMatchDetail.teamBScore!!.id!!)
        // This request reuses the batsman tag, so log output and the request name cannot tell the
        // two calls apart.
        ApiClient.execute("get_suggested_batting_order_insights", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, resp: BaseResponse?) {
                CricUtils.dismissProgressDialog(dialog)

                if (error != null) {
                    Logger.d("err $error")
                    cardBowlerAnalysis.visibility = View.GONE
                    return
                }

                setGson(Gson())
                val data = resp?.data as JsonObject
                Logger.d("get_suggested_batting_order_insights $data")


                // bowlerAnalysis must be assigned before bindBowlerAnalysis reads it.
                setBowlerAnalysis(getGson().fromJson(data.toString(), TopThreeBatsman::class.java))


                bindBowlerAnalysis()

                ivVideoBowlerAnalysis.visibility = if (bowlerAnalysis.graphConfig?.helpVideo?.isNotBlank() == true) View.VISIBLE else View.GONE

                //set title in analytics logging
                logInsightsView(bowlerAnalysis.graphConfig?.name)
            }
        })
    }

    fun getBatsmanAnalysis(): TopThreeBatsman {
        return batsmanAnalysis
    }

    fun getBowlerAnalysis(): TopThreeBatsman {
        return bowlerAnalysis
    }
    fun logInsightsAction(carName: String?, actionType: String?) {
        // Analytics failures are caught and only printed, so logging never interrupts the screen.
        try {
            Analytics.with(this)
                    .logEvent("live_match_insights_action", "carName", carName, "matchId", matchId.toString(), "actionType", actionType)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    private fun logInsightsView(carName: String?) {
        try {
            Analytics.with(this)
                    .logEvent("live_match_insights", "carName", carName, "matchId", matchId.toString())

        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    fun styleLegend(legend: Legend) {
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.SQUARE
        legend.textColor = resources.getColor(R.color.gray_sub_title)
        legend.formSize = 9f
        // typeface may still be null here, in which case the legend keeps its default font.
        legend.typeface = typeface
        legend.stackSpace = 8f
        legend.textSize = 12f
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
    }

    fun bindTeamHeaders(imageViewTeamA: TextView?, imageViewTeamB: TextView?, ivColorTeamA: SquaredImageView?,
                        ivColorTeamB: SquaredImageView?, graphConfig: GraphConfig) {
        // overWiseRunComparision must be initialised before this is called, or the lateinit access
        // throws.
        imageViewTeamA!!.text = overWiseRunComparision.matchInfo!!.teamAName
        imageViewTeamB!!.text = overWiseRunComparision.matchInfo!!.teamBName

        // graphConfig.color needs at least two parseable colour strings: index 0 for team A and 1
        // for team B; a bad string makes parseColor throw.
        ivColorTeamA!!.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        ivColorTeamB!!.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }

    fun getBestBatsmanAdapterTeamA(): TopThreeBatsmanAdapter {
        return bestBatsmanAdapterTeamA
    }

    fun getBestBatsmanAdapterTeamB(): TopThreeBatsmanAdapter {
        return bestBatsmanAdapterTeamB
    }

    fun getBestBowlerAdapterTeamA(): TopThreeBatsmanAdapter {
        return bestBowlerAdapterTeamA
    }

    fun getBestBowlerAdapterTeamB(): TopThreeBatsmanAdapter {
        return bestBowlerAdapterTeamB
    }

    fun setGson(gson: Gson) {
        this.gson = gson
    }

    fun setLiveMatchDetail(liveMatchDetail: UpcomingMatchDetail) {
        this.liveMatchDetail = liveMatchDetail
    }

}
