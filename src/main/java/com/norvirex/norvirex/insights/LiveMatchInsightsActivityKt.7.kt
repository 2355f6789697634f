package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.search.InsightsListener
import app.adapter.TabPagerAdapter
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.compare.SuggestedOrderFragment
import app.shared.ui.tooltip.listener.TooltipListener
import app.util.AppUtils
import app.shared.ui.util.MessageUtils
import f.o.a.e
import kotlinx.android.synthetic.main.activity_live_match_insights.*

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, TooltipListener {
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var liveMatchDetail: UpcomingMatchDetail
    lateinit var gson: Gson
    var topBatsman: TopThreeBatsman? = null
    var bowlerAnalysis: TopThreeBatsman? = null
    lateinit var overWiseRunComparision: OverWiseRunComparision
    lateinit var graphConfig: GraphConfig
    var pagerAdapter: TabPagerAdapter? = null
    var matchId = 0
    var currentPosition = 0
    var battingOrderPager: SuggestedOrderFragment? = null
    var bowlingOrderPager: SuggestedOrderFragment? = null
    var actualSuggestedBattingOrder: SuggestedBattingOrder? = null


    fun showBattingOrder2() {
        ivSwapBattingOrder.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.gray_divider
            ), PorterDuff.Mode.SRC_IN
        )
        layBattingOrder.visibility = View.VISIBLE
        // The tag records which layout is showing, with 1 for batting and 0 for bowling.
        layBattingOrder.tag = 1
        tvBattingOrder.text = suggestedBattingOrder.getGraphConfig()!!.name
        txtFielder1.text = suggestedBattingOrder.getMatchInfo()!!.getTeamAName()
        txtFielder2.text = suggestedBattingOrder.getMatchInfo()!!.getTeamBName()
        // Tabs are built only once; later calls reuse the existing adapter.
        if (pagerAdapter == null) {
            setupTabs()
        }
        // Both pager references are cleared so they are looked up again for the current page.
        battingOrderPager = null
        bowlingOrderPager = null
        // The current tab is selected again so the batting content matches the page already in
        // view.
        onBattingPageSelected(viewPager.currentItem)
    }

    fun showBowlingOrder() {
        layBowlingOrder.visibility = View.VISIBLE
        layBowlingOrder.tag = 0

        tvBowlingOrder.text = suggestedBowlingOrder.getGraphConfig()!!.name
        txtFielder1Bowling.text = suggestedBowlingOrder.getMatchInfo()!!.getTeamAName()
        txtFielder2Bowling.text = suggestedBowlingOrder.getMatchInfo()!!.getTeamBName()
        setupBowlingTabs()
        // The bowling tabs are rebuilt on every call, so selection always starts from the first
        // page.
        onBowlerStatesPageSelected(0)
    }

    fun fetchOverWiseRunComparision() {
        val progressDialog = AppUtils.showProgressDialog(this, true)
        ApiClient.call(
            "get_over_wise_run_comparision",
            NorviRex.api.getOverWiseRunsComparisonInsights(
                AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken2, matchId
            ),
            object : ApiCallback {
                override fun onApiResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    // On error the comparison card is hidden, but the tab data is still set up so
                    // the rest of the screen fills in.
                    if (errorResponse != null) {
                        e.b("err $errorResponse")
                        cardOverComparision.visibility = View.GONE
                        setupTabData("0")
                        return
                    } else {

                        gson = Gson()
                        // The response data is cast to JsonObject, so a null response fails here
                        // rather than later.
                        val returnedObj = baseResponse?.getData() as JsonObject
                        e.b("get_over_wise_run_comparision $returnedObj")

                        overWiseRunComparision = gson.fromJson(
                            returnedObj.toString(),
                            OverWiseRunComparision::class.java
                        )
                        setupComparisionChart()
                        setupTabData("0")
                        // The chart title comes from the parsed graph config and may be null.
                        setComparisionTitle(overWiseRunComparision.graphConfig?.name)

                    }
                }
            })
    }

    // Builds centered text paint for drawing; the typeface is loaded from an asset path on each
    // call.
    fun createTextPaint(colorId: Int, textSize: Float, typefaceName: String): Paint {
        val myTypeface = Typeface.createFromAsset(assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(this, colorId)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = textSize
        textPaint.typeface = myTypeface
        return textPaint
    }
    fun updateTargetScore(runs: String, oversPlayed: String, edtScoreText: String, crrText: String, rrrText: String, totalOvers: String) {
        // The target card applies only when the match inning is not 2; otherwise the whole card is
        // hidden.
        if (liveMatchDetail.matchInning != 2) {
            tvTargetScoreOvers.text = getString(R.string.total_overs, totalOvers)
            tvTargetScoreRun.text = runs
            tvTargetScoreOverPlayed.text = "($oversPlayed)"
            tvTargetScoreCRR.text = crrText

            // When the current inning is null or any value other than 2, the target stays editable
            // and listeners are attached; each call adds another text watcher.
            if (liveMatchDetail.currentInning == null || liveMatchDetail.currentInning != 2) {
                edtTargetScore.isEnabled = true
                tvTargetScoreCRR.text = crrText
                tvTargetScoreRRR.text = ""
                edtTargetScore.setOnEditorActionListener(object : android.widget.TextView.OnEditorActionListener {
                    override fun onEditorAction(
                        v: android.widget.TextView?,
                        actionId: Int,
                        event: KeyEvent?
                    ): Boolean {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            AppUtils.hideKeyboard(this@LiveMatchInsightsActivityKt)

                            if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 1) {
                                // Required run rate is shown only in the first innings and only
                                // when the entered target exceeds the current runs; an empty field
                                // or a target at or below the score clears it and shows a message
                                // instead.
                                if (!AppUtils.isEmptyString(edtTargetScore.text.toString()) && runs.toInt() < edtTargetScore.text.toString().toInt()) {
                                    // Balls left is total overs minus overs played, both converted
                                    // to balls first, so partial overs count correctly.
                                    val ballsLeft = AppUtils.oversToBalls(
                                        totalOvers
                                    ) - AppUtils.oversToBalls(
                                        oversPlayed
                                    )
                                    // With no balls left a run rate would divide by zero, so the
                                    // field is cleared and a message shown instead.
                                    if (ballsLeft > 0) {
                                        // The runs still needed are the target minus the current
                                        // runs, spread over the remaining balls.
                                        val requiredRunRate =
                                            AppUtils.getRunRate(
                                                edtTargetScore.text.toString()
                                                    .toInt() - runs.toInt(), ballsLeft
                                            )
                                        tvTargetScoreRRR.text =
                                            roundOffRunRate(requiredRunRate).toString()
                                    } else {
                                        tvTargetScoreRRR.text = ""
                                        MessageUtils.showBottomSuccessBar(
                                            this@LiveMatchInsightsActivityKt,
                                            getString(R.string.error_no_balls_left) + "-- 1"
                                        )
                                    }
                                } else {
                                    tvTargetScoreRRR.text = ""
                                    MessageUtils.showBottomSuccessBar(this@LiveMatchInsightsActivityKt, getString(R.string.error_target_must_grater))
                                }
                            }
                            // Returning true consumes the Done action so the editor takes no
                            // further default action.
                            return true
                        }
                        // Other editor actions are not consumed here.
                        return false
                    }
                })
                edtTargetScore.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable) {
                        // Unlike the Done handler, this check runs whenever the inning is not 2,
                        // including when it is null, so typing recalculates outside the first
                        // innings too.
                        if (liveMatchDetail.currentInning == null || liveMatchDetail.currentInning != 2) {
                            // An empty field or a target not above the current runs clears the
                            // required rate without showing any message.
                            if (!AppUtils.isEmptyString(edtTargetScore.text.toString()) && runs.toInt() < edtTargetScore.text.toString()
                                    .toInt()
                            ) {
                                val ballsLeft = AppUtils.oversToBalls(
                                    totalOvers
                                ) - AppUtils.oversToBalls(
                                    oversPlayed
                                )
                                if (ballsLeft > 0) {
                                    val requiredRunRate = AppUtils.getRunRate(
                                        edtTargetScore.text.toString()
                                            .toInt() - runs.toInt(), ballsLeft
                                    )
                                    tvTargetScoreRRR.text = roundOffRunRate(requiredRunRate).toString()
                                } else {
                                    tvTargetScoreRRR.text = ""
                                    MessageUtils.showBottomSuccessBar(
                                        this@LiveMatchInsightsActivityKt,
                                        getString(R.string.error_no_balls_left) + "-- 2"
                                    )
                                }
                            } else {
                                tvTargetScoreRRR.text = ""
                            }
                        }
                    }
                })

                // This computes the required rate once for text already in the field, so a value
                // set earlier is shown before any key is pressed.
                if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 1
                    && !AppUtils.isEmptyString(edtTargetScore.text.toString()) && runs.toInt() < edtTargetScore.text.toString().toInt()) {
                    val ballsLeft = AppUtils.oversToBalls(
                        totalOvers
                    ) - AppUtils.oversToBalls(
                        oversPlayed
                    )
                    if (ballsLeft > 0) {
                        val requiredRunRate =
                            AppUtils.getRunRate(
                                edtTargetScore.text.toString()
                                    .toInt() - runs.toInt(), ballsLeft
                            )
                        // This path rounds with roundToTwoDecimals, while the listeners above use
                        // roundOffRunRate.
                        tvTargetScoreRRR.text =
                            roundToTwoDecimals(requiredRunRate).toString()
                    } else {
                        tvTargetScoreRRR.text = ""
                    }
                } else {
                    tvTargetScoreRRR.text = ""
                }

            } else {
                // Second innings: the target is fixed and shown read-only
                edtTargetScore.setBackgroundResource(0)
                edtTargetScore.setText(edtScoreText)
                edtTargetScore.minEms = 0
                edtTargetScore.setPadding(0, 0, 0, 0)
                edtTargetScore.isEnabled = false
                tvTargetScoreRRR.text = rrrText
                tvTargetScoreCRR.text = crrText
            }
            // All insights are fetched only once, the first time graphConfig has not been set.
            if (!::graphConfig.isInitialized)
                fetchAllInsightsData()
        } else {
            cardTargetScore.visibility = View.GONE
        }
    }

}
