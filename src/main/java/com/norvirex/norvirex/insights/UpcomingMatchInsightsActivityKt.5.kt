/*
 * Drives a screen of insight cards for an upcoming match. Each card's data comes from
 * ApiClient.request, which sends the session token, the app access token and matchId. The
 * response's JsonObject is parsed with Gson into a model held in a lateinit field, and that model
 * is then bound to views looked up by id. loadUpcomingMatchDetail starts the chain and moves on to
 * loadQuickInsights whether its request fails or succeeds, so a failed header does not stop the
 * later cards. The show methods read the lateinit models, so each must run only after its response
 * has been parsed.
 */
package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.core.common.util.CricUtils
import app.core.common.widget.tooltip.TabItem
import app.core.common.widget.tooltip.TooltipListener
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.OutcomOfAllMatches
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.TossInsightsData
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.gson.Gson
import com.google.gson.JsonObject
import f.o.a.e_2

class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, TooltipListener {
    /**
     * Nullable, so resetHelpIcon does nothing until this is assigned.
     */
    private var helpIcon: SquaredImageView? = null

    var bowlingSectionsA: ArrayList<SuggestedBowlingSection>? = null
    var bowlingSectionsB: ArrayList<SuggestedBowlingSection>? = null
    /**
     * Starts as an empty list rather than null, although the type still allows null.
     */
    var graphKeys: ArrayList<String>? = ArrayList()
    lateinit var manageableBowlerAdapterTeamA: TopThreeBatsmanAdapter
    lateinit var manageableBowlerAdapterTeamB: TopThreeBatsmanAdapter

    /**
     * createPaint declares a local typeface that shadows this field, so createPaint never writes
     * it.
     */
    private lateinit var typeface: Typeface

    /**
     * Replaced with a new Gson in every success callback before parsing, so it is initialised by
     * the first successful response.
     */
    lateinit var gson: Gson

    /**
     * Sent unchanged in every request, so it must hold the real match id before any load method
     * runs; 0 is only the default.
     */
    var matchId: Int = 0

    /**
     * Each model is assigned when its response is parsed, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tossInsightsData: TossInsightsData
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var topThreeBatsmanA: TopThreeBatsman
    lateinit var outcomOfAllMatches: OutcomOfAllMatches
    lateinit var topThreeBatsmanB: TopThreeBatsman

    /**
     * Gives every info and share icon of every card the same visibility. false uses GONE, so the
     * hidden icons take no layout space.
     */
    fun setInsightIconsVisible(show: Boolean) {
        findViewById<SquaredImageView>(R.id.ivInfoQuickInsights).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareQuickInsights).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoTossInsights).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareTossInsights).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoBattingOrder).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareBattingOrder).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoFightingTotal).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareFightingTotal).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoBestBatsman).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareBestBatsman).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoBestBowler).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareBestBowler).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoBowlersToAttack).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareBowlersToAttack).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoAttackingBatsman).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareAttackingBatsman).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivInfoWicketTackingBowlers).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareWicketTackingBowlers).visibility = if (show) View.VISIBLE else View.GONE
         findViewById<SquaredImageView>(R.id.ivInfoOutComOfALL).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareOutComOfALL).visibility = if (show) View.VISIBLE else View.GONE
         findViewById<SquaredImageView>(R.id.ivInfoBallWiseWicketPercentage).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivShareBallWiseWicketPercentage).visibility = if (show) View.VISIBLE else View.GONE

        findViewById<SquaredImageView>(R.id.ivInfoBowlingOptions).visibility = if (show) View.VISIBLE else View.GONE
         findViewById<SquaredImageView>(R.id.ivShareBowlingOptions).visibility = if (show) View.VISIBLE else View.GONE


        // The help-video icons follow the same switch. loadFightingTotalInsights later sets its
        // own video icon from helpVideo, so calling this with true after that response would show
        // that icon even when there is no video.
        findViewById<SquaredImageView>(R.id.ivVideoQuickInsights).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoTossInsights).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoBattingOrder).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoFightingTotal).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoBestBatsman).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoBestBowler).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoBowlersToAttack).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoAttackingBatsman).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoWicketTackingBowlers).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoOutComOfALL).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<SquaredImageView>(R.id.ivVideoBallWiseWicketPercentage).visibility = if (show) View.VISIBLE else View.GONE

        findViewById<SquaredImageView>(R.id.ivVideoBowlingOptions).visibility = if (show) View.VISIBLE else View.GONE

    }


    /**
     * type is passed to the request unchanged and may be null.
     */
    fun loadFightingTotalInsights(type: String?) {
        // Shown before the request and dismissed first in the callback on both the error and
        // success paths, so the dialog never outlives the response.
        val progress = CricUtils.showProgressDialog(this, true)

         ApiClient.request(
            "get_fighting_total_insights",
            NorviRex.api.getFightingTotalInsights2(
                CricUtils.getSessionToken(this),
                NorviRex.getApp().accessToken2,
                matchId,  type
                       ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, res: BaseResponse?) {
                    CricUtils.dismissProgressDialog(progress)

                    if (err != null) {
                        e_2.b("err $err")
                        // On error the whole card is hidden rather than left showing empty views.
                        findViewById<CardView>(R.id.cardFightingTotal).visibility=View.GONE
                    } else {
                        gson = Gson()
                        // The data is cast to JsonObject and turned back into a string so Gson can
                        // map it onto FightingTotal.
                        val jsonObject = res?.data as JsonObject
                        e_2.b("get_fighting_total_insights $jsonObject")
                        // fightingTotal is assigned before setFightingTotal and the video and
                        // help-title steps below, which all read it.
                        fightingTotal = gson.fromJson(jsonObject.toString(), FightingTotal::class.java)
                        setFightingTotal()
                        // The icon is VISIBLE only when graphConfig and helpVideo are both
                        // non-null and not blank. For example, a helpVideo of "  " or a null
                        // graphConfig gives GONE.
                        findViewById<SquaredImageView>(R.id.ivVideoFightingTotal).visibility =
                            if (fightingTotal.graphConfig?.helpVideo.isNullOrBlank()) {
                                View.GONE
                            } else
                                View.VISIBLE

                        // This is null when graphConfig is null, and it is passed to setHelpInfo
                        // as is.
                        val helpageTitle = fightingTotal.graphConfig?.name

                        setHelpInfo(helpageTitle)
                    }
                }
            })
    }

    /**
     * Requires suggestedBattingOrder to be set with non-null graphConfig and matchInfo, otherwise
     * the !! operators below throw NullPointerException.
     */
    fun showBattingOrder() {
        findViewById<LinearLayout>(R.id.layBattingOrder).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layBattingOrder).tag = 1

        findViewById<TextView>(R.id.tvBattingOrder).text =
            suggestedBattingOrder.graphConfig!!.name

        // Team A's name goes to txtFielder1 and team B's to txtFielder2.
        findViewById<TextView>(R.id.txtFielder1).text =
            suggestedBattingOrder.matchInfo!!.teamAName

        findViewById<TextView>(R.id.txtFielder2).text =
            suggestedBattingOrder.matchInfo!!.teamBName

        // The tabs are set up before page 0 is selected, so the first selection happens only after
        // the tabs exist.
        setupTopTabs()
        onBattingPageSelected(0)
    }

    /**
     * Mirrors showBattingOrder for suggestedBowlingOrder with the bowling views, but tags its
     * layout with 0 instead of 1.
     */
    fun showBowlingOrder() {
        findViewById<LinearLayout>(R.id.layBowlingOrder).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layBowlingOrder).tag = 0

        findViewById<TextView>(R.id.tvBowlingOrder).text =
            suggestedBowlingOrder.graphConfig!!.name

        findViewById<TextView>(R.id.txtFielder1Bowling).text =
            suggestedBowlingOrder.matchInfo!!.teamAName

        findViewById<TextView>(R.id.txtFielder2Bowling).text =
            suggestedBowlingOrder.matchInfo!!.teamBName

        // The pager is set up before onBowlingPageSelected(0), in the same order as the batting
        // tabs.
        setupBowlingPager()

        onBowlingPageSelected(0)
    }

    /**
     * Starts the screen's request chain, and both outcomes continue to loadQuickInsights.
     */
    fun loadUpcomingMatchDetail() {
        val progress = CricUtils.showProgressDialog(this, true)
        ApiClient.request(
             "get_upcoming_match_detail",
            NorviRex.api.getUpcomingMatchDetails(
                CricUtils.getSessionToken(this),
                NorviRex.getApp().accessToken2,
                matchId ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, res: BaseResponse?)
                {

                    CricUtils.dismissProgressDialog(progress)

                    if (err != null) {
                        e_2.b("err $err")
                        // A failed header hides only cardMatchDetail, and the next line still
                        // loads the quick insights.
                        findViewById<CardView>(R.id.cardMatchDetail).visibility = View.GONE
                        loadQuickInsights()
                    } else {
                        gson = Gson()
                        val jsonObject = res?.data as JsonObject
                        e_2.b("get_upcoming_match_detail$jsonObject")
                        // The detail is stored before bindMatchHeader runs, and loadQuickInsights
                        // is called only after the header is bound.
                        upcomingMatchDetail = gson.fromJson(jsonObject.toString(), UpcomingMatchDetail::class.java)
                        bindMatchHeader()

                        loadQuickInsights()

                    }

                }
            })
    }

    /**
     * color is a colour resource id resolved through ContextCompat.getColor, and size is the raw
     * Paint.textSize in pixels.
     */
    fun createPaint(color: Int, size: Float, typefaceName: String): Paint {
        // typefaceName is an asset path, and the font is loaded from assets again on every call.
        val typeface = Typeface.createFromAsset(assets, typefaceName)
        val paint = Paint().apply {
            this.color = ContextCompat.getColor(this@UpcomingMatchInsightsActivityKt, color)
            // Centred alignment makes the x passed to drawText the middle of the text rather than
            // its left edge.
            textAlign = Paint.Align.CENTER
            this.typeface = typeface
            textSize = size
        }
        return paint
    }

    /**
     * prev is ignored, and the help icon is always reset to the green help drawable.
     */
    override fun resetHelpIcon(prev: TabItem?) {
        helpIcon?.setImageResource(R.drawable.ic_help_green_18)
    }
}
