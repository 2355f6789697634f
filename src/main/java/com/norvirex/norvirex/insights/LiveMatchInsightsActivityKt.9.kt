package com.norvirex.norvirex.insights

import android.app.Dialog
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.compare.MatchBowlerAnalysisFragment
import app.logging.Logger
import app.search.InsightsListener
import app.tooltip.TooltipListener
import app.util.AppUtils
import com.norvirex.android.view.TextView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.github.mikephil.charting.components.YAxis
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.json.JSONObject

/**
 * Screen showing live match insights: suggested bowling order, target score and a Y axis setup for
 * charts. It also shares these insights as images. Clicks, insight events and tooltip events come
 * in through the listener interfaces.
 */
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, TooltipListener {

    private var bowlerTeamAFragment: MatchBowlerAnalysisFragment? = null

    private var bowlerSectionsTeamA: ArrayList<SuggestedBowlingSection>? = null

    private var typeface: Typeface? = null

    private var matchTitle: String? = null

    private var shareName: String? = null

    private var matchId: Int = 0

    private var currentPosition: Int = 0

    private lateinit var targetScoreConfig: GraphConfig

    private var suggestedBattingOrder: SuggestedBattingOrder? = null

    private lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder

    private var bowlerAnalysis: TopThreeBatsman? = null

    /**
     * Fetches the suggested bowling order for matchId and builds two sectioned lists, one from
     * graph_data.team_a and one from graph_data.team_b. A progress dialog stays up until the
     * callback runs.
     */
    fun loadSuggestedBowlingOrder() {
        val progressDialog: Dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute(
            "get_live_suggested_bowling_order_insights",
            NorviRex.api.getLiveSuggestedBowlingOrderInsights(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().authToken,
                this.matchId
            ),
            object : ApiCallback {
                override fun onResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    // Dismiss before any branch, so the dialog closes on error and on success
                    // alike.
                    AppUtils.dismissProgressDialog(progressDialog)
                    if (errorResponse != null) {
                        Logger.log("err $errorResponse")
                        val frameLayout: FrameLayout = this@LiveMatchInsightsActivityKt.findViewById<CardView>(com.norvirex.norvirex.R.id.cardBowlingOrder)
                        // 8 is View.GONE. On any API error the whole bowling order card is removed
                        // instead of showing partial content.
                        frameLayout.visibility = 8
                        return
                    }

                    this@LiveMatchInsightsActivityKt.setGson(Gson())
                    // The typed payload is parsed with Gson into the model, while graph_data is
                    // read from the raw JSONObject below.
                    val obj = baseResponse?.data as JsonObject
                    Logger.log("get_live_suggested_bowling_order_insights $obj")
                    val gson = this@LiveMatchInsightsActivityKt.getGson()
                    val obj2 = gson.fromJson(obj.toString(), SuggestedBowlingOrder::class.java) as SuggestedBowlingOrder
                    this@LiveMatchInsightsActivityKt.setSuggestedBowlingOrder(obj2)
                    // graph_data holds one object per team. Each is keyed by section title, and
                    // each key holds an array of bowlers.
                    val graphData = baseResponse!!.jsonObject.get("graph_data") as JSONObject
                    val topObj = graphData.optJSONObject("team_a")
                    val bottomObj = graphData.optJSONObject("team_b")
                    // The graph config keys become the labels.
                    val stringListA = this@LiveMatchInsightsActivityKt.getSuggestedBowlingOrder().getGraphConfig()!!.getKeys() as ArrayList<String>
                    this@LiveMatchInsightsActivityKt.setLabels(stringListA)
                    // Both section lists start empty on every load, so a repeated call replaces
                    // the rows instead of appending to them.
                    this@LiveMatchInsightsActivityKt.setFirstBowlingSections(ArrayList())
                    this@LiveMatchInsightsActivityKt.setSecondBowlingSections(ArrayList())
                    if (this@LiveMatchInsightsActivityKt.getSectionTitles() != null) {
                        // Each key gets a header row followed by its bowlers, or a placeholder row when there are none
                        val size = this@LiveMatchInsightsActivityKt.getSectionTitles()!!.size
                        for (i in 0 until size) {
                            // optJSONArray gives null when the key is absent or not an array. That
                            // case falls into the placeholder branch below.
                            val jSONArray = topObj.optJSONArray(this@LiveMatchInsightsActivityKt.getSectionTitles()!!.get(i))
                            // The two-argument constructor with true builds a header row carrying
                            // the section title.
                            this@LiveMatchInsightsActivityKt.getBowlerSectionsTeamA()!!.add(
                                SuggestedBowlingSection(
                                    true,
                                    this@LiveMatchInsightsActivityKt.getSectionTitles()!!.get(i)
                                )
                            )
                            // A present but empty array is treated the same as a missing one. For
                            // example, titles [A, B] with A holding 2 bowlers and B empty give 5
                            // rows: header A, 2 bowlers, header B, 1 placeholder.
                            if (jSONArray != null && jSONArray.length() > 0) {
                                val length = jSONArray.length()
                                var i3 = 0
                                while (i3 < length) {
                                    this@LiveMatchInsightsActivityKt.getBowlerSectionsTeamA()!!
                                        .add(
                                            SuggestedBowlingSection(
                                                this@LiveMatchInsightsActivityKt.getGson()
                                                    .fromJson(
                                                        jSONArray.get(i3).toString(),
                                                        SuggestedBowlingOrderData::class.java) as SuggestedBowlingOrderData
                                            )
                                        )
                                    i3++
                                }
                            } else {
                                // The placeholder row shows the "no suggested player" text with -1
                                // in place of a real value, so the section never appears without a
                                // row under its header.
                                this@LiveMatchInsightsActivityKt.getBowlerSectionsTeamA()!!
                                    .add(
                                        SuggestedBowlingSection(
                                            SuggestedBowlingOrderData(
                                                this@LiveMatchInsightsActivityKt.getString(com.norvirex.norvirex.R.string.no_suggested_player_for_position),
                                                -1
                                            )
                                        )
                                    )
                            }
                        }
                        // This repeats the same header, bowler and placeholder layout for team_b,
                        // using the same section titles. Both lists therefore have matching
                        // headers in the same order.
                        val size2 = this@LiveMatchInsightsActivityKt.getSectionTitles()!!.size
                        for (i2 in 0 until size2) {
                            val jSONArray = bottomObj.optJSONArray(this@LiveMatchInsightsActivityKt.getSectionTitles()!!.get(i2))
                            this@LiveMatchInsightsActivityKt.getSuggestedBowlingSections()!!.add(
                                SuggestedBowlingSection(
                                    true,
                                    this@LiveMatchInsightsActivityKt.getSectionTitles()!!.get(i2)
                                )
                            )
                            if (jSONArray != null && jSONArray.length() > 0) {
                                val length2 = jSONArray.length()
                                var k = 0
                                while (k < length2) {
                                    this@LiveMatchInsightsActivityKt.getSuggestedBowlingSections()!!
                                        .add(
                                            SuggestedBowlingSection(
                                                this@LiveMatchInsightsActivityKt.getGson()
                                                    .fromJson(
                                                        jSONArray.get(k).toString(),
                                                        SuggestedBowlingOrderData::class.java) as SuggestedBowlingOrderData
                                            )
                                        )
                                    k++
                                }
                            } else {
                                this@LiveMatchInsightsActivityKt.getSuggestedBowlingSections()!!
                                    .add(
                                        SuggestedBowlingSection(
                                            SuggestedBowlingOrderData(
                                                this@LiveMatchInsightsActivityKt.getString(com.norvirex.norvirex.R.string.no_suggested_player_for_position),
                                                -1
                                            )
                                        )
                                    )
                            }
                        }

                        // Binding happens only after both lists are fully built. The title comes
                        // from the graph config name and may be null.
                        bindSuggestedBowlingOrder(this@LiveMatchInsightsActivityKt)
                        val graphConfig = this@LiveMatchInsightsActivityKt.getSuggestedBowlingOrder().getGraphConfig()
                        setBowlingOrderTitle(this@LiveMatchInsightsActivityKt, graphConfig?.name)
                    }
                    else {
                        // Without section titles there is nothing to lay out, so the card is
                        // removed (GONE) just as on error.
                        val frameLayout: FrameLayout = this@LiveMatchInsightsActivityKt.findViewById<CardView>(com.norvirex.norvirex.R.id.cardBowlingOrder)
                        frameLayout.visibility = 8
                    }
                }
            }
        )
    }

    /**
     * Shared Y axis styling for the insight charts.
     */
    fun configureYAxis(yAxis: YAxis) {
        yAxis.setTypeface(this.typeface)
        // Asks for about 8 labels, with false meaning the count is not forced to be exact.
        yAxis.setLabelCount(8, false)
        yAxis.setTextSize(12.0f)
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        // Leaves 15% headroom above the highest value so the top bar or point is not clipped.
        yAxis.setSpaceTop(15.0f)
        yAxis.setGridColor(this.resources.getColor(com.norvirex.norvirex.R.color.dark_gray))
        yAxis.setDrawGridLines(true)
        yAxis.setTextColor(this.resources.getColor(com.norvirex.norvirex.R.color.gray_sub_title))
        // The axis is pinned at 0 so counts never start from a negative or shifted base.
        yAxis.setAxisMinimum(0.0f)
        // A granularity of 1 keeps labels on whole numbers even when the range is small.
        yAxis.setGranularity(1.0f)
        yAxis.setAxisLineColor(this.resources.getColor(com.norvirex.norvirex.R.color.dark_gray))
        yAxis.setDrawAxisLine(true)
    }

    /**
     * Fetches the target score graph config for matchId and shows its name in tvTargetScore.
     */
    fun loadTargetScore() {
        val progressDialog: Dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.execute(
            "get_target_score",
            NorviRex.api.getSetTargetScoreInsights(
                AppUtils.getAccessToken(this),
                NorviRex.getApp().authToken,
                this.matchId
            ),
            object : ApiCallback {
                override fun onResponse(
                    errorResponse: ErrorResponse?,
                    baseResponse: BaseResponse?
                ) {
                    AppUtils.dismissProgressDialog(progressDialog)
                    // On error the response is only logged. The target score view keeps whatever
                    // text it already had.
                    if (errorResponse != null) {
                        Logger.log("err $errorResponse")
                        return
                    }

                    this@LiveMatchInsightsActivityKt.setGson(Gson())
                    val jSONObject: JSONObject? = baseResponse?.jsonObject
                    Logger.log("get_target_score$jSONObject")
                    if (jSONObject != null) {
                        // graph_config is parsed into GraphConfig and stored. getTargetScoreConfig
                        // then reads it back for the label.
                        val json =
                            jSONObject.optJSONObject("graph_config").toString()
                        this@LiveMatchInsightsActivityKt.setGraphConfig(
                            (this@LiveMatchInsightsActivityKt.getGson()
                                .fromJson(json, GraphConfig::class.java) as GraphConfig))
                        val textView = this@LiveMatchInsightsActivityKt.findViewById<TextView>(
                            com.norvirex.norvirex.R.id.tvTargetScore
                        )
                        textView.text = this@LiveMatchInsightsActivityKt.getTargetScoreConfig().name
                    }
                }
            }
        )
    }

    /**
     * Shares an image of the live insights view through the share bottom sheet. The text attached
     * to the share is matchTitle.
     */
    fun shareLiveMatchInsights() {
        try {
            val shareBottomSheetFragment: ShareBottomSheetFragment =
                ShareBottomSheetFragment.newInstance(this.createShareViewBitmap())
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", matchTitle)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Live Match Insights")
            bundle.putString("extra_share_content_name", shareName)
            shareBottomSheetFragment.setArguments(bundle)
            shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.getTag())
            // The info and share icons are made visible again in both the success path and the
            // exception path.
            setInfoShareIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoShareIconsVisible(true)
        }

    }

    /**
     * targetScoreConfig is lateinit, so reading it before loadTargetScore has stored a value
     * throws.
     */
    fun getTargetScoreConfig(): GraphConfig = this.targetScoreConfig

    /**
     * Same as shareLiveMatchInsights, but it renders createShareBitmap and tags the content as
     * "Upcoming Match Insights".
     */
    fun shareUpcomingMatchInsights() {
        try {
            val shareBottomSheetFragment: ShareBottomSheetFragment =
                ShareBottomSheetFragment.newInstance(this.createShareBitmap())
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", matchTitle)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Upcoming Match Insights")
            bundle.putString("extra_share_content_name", shareName)
            shareBottomSheetFragment.setArguments(bundle)
            shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.getTag())
            setInfoShareIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoShareIconsVisible(true)
        }

    }

    fun getBowlerSectionsTeamA(): ArrayList<SuggestedBowlingSection>? =
        this.bowlerSectionsTeamA

    fun shareWithPermissionCheck() {
        // Before API 23 storage permission is granted at install time, so sharing proceeds
        // directly.
        if (Build.VERSION.SDK_INT < 23) {
            shareUpcomingMatchInsights()
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            shareUpcomingMatchInsights()
        } else {
            // When the permission is missing, an explanation dialog is shown before the system
            // prompt instead of asking right away.
            AppUtils.showPermissionDialog(this, com.norvirex.norvirex.R.drawable.files_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(
                com.norvirex.norvirex.R.string.file_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(
                com.norvirex.norvirex.R.string.not_now), object :
                View.OnClickListener {
                override fun onClick(view: View) {
                    when (view.id) {
                        // 102 is the request code that identifies this storage permission request
                        // in the permission result.
                        R.id.btnAction -> requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 102)
                        // Declining restores the share views without requesting the permission.
                        R.id.btnCancel -> showShareViews(this@LiveMatchInsightsActivityKt, true)
                    }
                }
            }, false)
        }


    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
