package com.norvirex.norvirex.insights

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.logging.Logger
import app.search.InsightsListener
import app.tooltip.TabItem
import app.tooltip.TooltipListener
import app.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.List

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener,
    TooltipListener {
    lateinit var manageableBowlerAdapterTeamA: TopThreeBatsmanAdapter
    lateinit var manageableBowlerAdapterTeamB: TopThreeBatsmanAdapter
    lateinit var liveMatchDetail: UpcomingMatchDetail
    private var matchId: Int = 0
    private var matchTitle: String? = ""
    private var helpIconView: SquaredImageView? = null
    private var topBatsman: TopThreeBatsman? = null
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    private lateinit var suggestedBowlingOrder: SuggestedBattingOrder
    private lateinit var overWiseRunComparision: OverWiseRunComparision

    /**
     * Each section starts INVISIBLE rather than GONE, so it keeps its space in the layout and the
     * scroll listener can still test its position before its content is shown.
     */
    private fun initSectionLayouts() {
        // The match request is only enqueued here; the sections below are set up before its
        // response can arrive.
        loadLiveMatchDetail()
        layBattingOrder.visibility = View.INVISIBLE
        layFightingTotal.visibility = View.INVISIBLE
        layBestBatsman.visibility = View.INVISIBLE
        layBestBowler.visibility = View.INVISIBLE
        layBowlersToAttack.visibility = View.INVISIBLE
        layAttackingBatsman.visibility = View.INVISIBLE
        layWicketTackingBowlers.visibility = View.INVISIBLE
        layBowlingOrder.visibility = View.INVISIBLE
        layBatsmanAnalysis.visibility = View.INVISIBLE
        layBowlerAnalysis.visibility = View.INVISIBLE

        // Every section layout is tagged 1 before the scroll listener is attached.
        layBattingOrder.tag = 1
        layFightingTotal.tag = 1
        layBestBatsman.tag = 1
        layBestBowler.tag = 1
        layBowlersToAttack.tag = 1
        layAttackingBatsman.tag = 1
        layWicketTackingBowlers.tag = 1
        layBowlingOrder.tag = 1
        layBatsmanAnalysis.tag = 1
        layBowlerAnalysis.tag = 1
        // This listener fires on every scroll change, so each show method it calls can run many
        // times while its section stays on screen.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(object :
            ViewTreeObserver.OnScrollChangedListener {
            override fun onScrollChanged() {
                val scrollBounds = Rect()
                nestedScrollView.getHitRect(scrollBounds)

                // Only four sections are driven by scrolling; the others are not shown from this
                // listener.
                if (isVisibleP(layBattingOrder)) {
                    showBattingOrder()
                }
                if (isVisibleP(layBowlingOrder)) {
                    showBowlingOrder()
                }

                if (isVisibleP(layBatsmanAnalysis)) {
                    showBestBatsmanAnalysis()
                }

                if (isVisibleP(layBowlerAnalysis)) {
                    showBestBowlerAnalysis()
                }
            }
        })
    }

    private fun setInfoShareIconsVisible(visible: Boolean) {
        ivFilterFightingTotal.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoBattingOrder.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareBattingOrder.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoFightingTotal.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareFightingTotal.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoBestBatsman.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareBestBatsman.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoBestBowler.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareBestBowler.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoBowlersToAttack.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareBowlersToAttack.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoAttackingBatsman.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareAttackingBatsman.visibility = if (visible) View.VISIBLE else View.GONE
        ivInfoWicketTackingBowlers.visibility = if (visible) View.VISIBLE else View.GONE
        ivShareWicketTackingBowlers.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showOverComparison() {
        drawOverComparisonChart(true, true)
        tvOverComparisionXAxis.visibility = View.VISIBLE
        tvOverComparisionYAxis.visibility = View.VISIBLE
        ivShareOverComparision.visibility = View.VISIBLE
        // graphConfig is force-unwrapped, so the over-wise comparison response must carry a graph
        // configuration or this throws.
        tvOverComparision.text = overWiseRunComparision.graphConfig!!.name
        tvOverComparisionXAxis.text = overWiseRunComparision.graphConfig!!.xAxisText
        tvOverComparisionYAxis.text = overWiseRunComparision.graphConfig!!.yAxisText

        bindTeamHeaders(
            tvOverComparisionTeamAName,
            tvOverComparisionTeamBName,
            ivOverComparisionLegendTeamA,
            ivOverComparisionLegendTeamB,
            overWiseRunComparision.graphConfig!!
        )
        // The statement list is bound only when it has entries; an empty list leaves the recycler
        // view as it was.
        if (overWiseRunComparision.statement.size > 0) {
            recycleStatementOverComparision.visibility = View.VISIBLE
            // Nested scrolling is turned off so the list scrolls with the outer scroll view
            // instead of inside it.
            recycleStatementOverComparision.isNestedScrollingEnabled = false
            recycleStatementOverComparision.layoutManager = LinearLayoutManager(this)
            val adapter = StatmentAdaperKt(
                this,
                R.layout.raw_insights_statements,
                overWiseRunComparision.statement
            )
            recycleStatementOverComparision.adapter = adapter
        }
    }

    private fun showStatement(chartType: String, list: List<String>) {
    }

    private fun initListener() {
        ivInfoBestBatsman.setOnClickListener(this)
        ivShareBestBatsman.setOnClickListener(this)
        ivInfoBestBowler.setOnClickListener(this)
        ivShareBestBowler.setOnClickListener(this)
        ivInfoBattingOrder.setOnClickListener(this)
        ivShareBattingOrder.setOnClickListener(this)
        ivInfoFightingTotal.setOnClickListener(this)
        ivShareFightingTotal.setOnClickListener(this)
        ivInfoBowlersToAttack.setOnClickListener(this)
        ivShareBowlersToAttack.setOnClickListener(this)
        ivInfoAttackingBatsman.setOnClickListener(this)
        ivShareAttackingBatsman.setOnClickListener(this)
        ivInfoWicketTackingBowlers.setOnClickListener(this)
        ivShareWicketTackingBowlers.setOnClickListener(this)

        ivShareMatchDetail.setOnClickListener(this)
        ivShareOverComparision.setOnClickListener(this)


        // The three radio options swap the list shown by the team A adapter between data, topCount
        // and consistency.
        radioGroupTop3Batsman?.setOnCheckedChangeListener { group, id ->

            when (id) {
                R.id.radioMostRunsTopBats -> {
                    // Only the "most runs" option also resets the chart axes and passes the
                    // statement to showStatement.
                    topBatsman?.data?.let { manageableBowlerAdapterTeamA.setTopThree(it as List<TopThreeBatsmanData>); }
                    LinePlotUtils.setAxis(
                        topBatsman?.graphConfig!!,
                        chartTopBatsman
                    )
                    topBatsman?.statement?.let { showStatement(TOP_3 , it) }
                    ivShareBestBatsman.visibility = View.VISIBLE

                }

                R.id.radioMostRunsInprevioushat -> {
                    // If the chosen list is null, the adapter keeps its current rows and the share
                    // icon is left unchanged.
                    topBatsman?.topCount?.let {
                        manageableBowlerAdapterTeamA.setTopThree(it as List<TopThreeBatsmanData>);
                        ivShareBestBatsman.visibility = View.VISIBLE
                    }
                }

                R.id.radioMostRunConsistency -> {
                    topBatsman?.consistency?.let {
                        manageableBowlerAdapterTeamA.setTopThree(it as List<TopThreeBatsmanData>);
                        ivShareBestBatsman.visibility = View.VISIBLE

                    }
                }
            }

        }

        // Bowler options mirror the batsman group but fill the team B adapter from bowlerAnalysis.
        radioGroupTop3Bowlers?.setOnCheckedChangeListener { group, id ->

            when (id) {
                R.id.radioMostWicketsTopBowlers -> {
                    bowlerAnalysis?.data?.let {
                        manageableBowlerAdapterTeamB.setTopThree(it as List<TopThreeBatsmanData>);
                        ivShareBestBowler.visibility = View.VISIBLE
                    }
                }

                R.id.radioMostWicketsinprevioushat -> {
                    bowlerAnalysis?.topCount?.let {
                        manageableBowlerAdapterTeamB.setTopThree(it as List<TopThreeBatsmanData>);
                        ivShareBestBowler.visibility = View.VISIBLE
                    }
                }

                R.id.radioMostWicketsConsistency -> {
                    bowlerAnalysis?.consistency?.let {
                        manageableBowlerAdapterTeamB.setTopThree(it as List<TopThreeBatsmanData>);
                        ivShareBestBowler.visibility = View.VISIBLE
                    }
                }
            }

        }
    }

    /**
     * Back goes through onBackClick so the system back button gets the same slide-out animation as
     * any other exit.
     */
    override fun onBackPressed() {
        onBackClick()
    }

    private fun onBackClick() {
        finish()
        // The transition override comes after finish() so it applies to this activity's closing
        // animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onTooltipDismissed(tabItem: TabItem) {
        // Dismissing a tooltip puts the green help icon back on whichever help icon was last
        // stored.
        helpIconView?.setImageResource(R.drawable.ic_help_green_18)
    }

    private fun loadLiveMatchDetail() {
        var progressDialog = AppUtils.showProgress(this, true)
        val call = NorviRex.api.getMatchScore2(
            AppUtils.getAppLanguage(this),
            NorviRex.getApp().getAccessToken2(), matchId
        )
        ApiClient.enqueue(
            "get_live_match_detail",
            call,
            object : ApiCallback {
                override fun onResponse(
                    errorResponse: ErrorResponse?,
                    t: BaseResponse?
                ) {
                    // The progress dialog is dismissed before the error check, so it closes on
                    // both the failure and the success path.
                    AppUtils.hideProgress(progressDialog)
                    // On a failed match-detail request, both match cards are hidden and the
                    // insights are still requested with "0", so the rest of the screen can fill
                    // even without live match data.
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        cardMatchDetail.visibility = View.GONE
                        cardOverComparision.visibility = View.GONE
                        loadInsightsData("0")
                        return
                    }
                    gson = Gson()
                    // The response payload is cast straight to JsonObject; a null or non-object
                    // data field throws here instead of taking the error branch.
                    val jsonObject = t?.data as JsonObject
                    Logger.d("get_live_match_detail$jsonObject")

                    // liveMatchDetail is lateinit and is assigned only here, so anything that
                    // reads it before this response arrives throws.
                    liveMatchDetail = gson.fromJson(jsonObject.toString(), UpcomingMatchDetail::class.java)
                    loadData()
                    // Over comparison applies only while a second innings is in progress
                    if (liveMatchDetail.currentInning == 2 || liveMatchDetail.currentInning == 4) {
                        cardOverComparision.visibility = View.VISIBLE
                        showOverComparison()
                    } else {
                        cardOverComparision.visibility = View.GONE
                        loadInsightsData("0")
                    }
                }
            })
    }
}
