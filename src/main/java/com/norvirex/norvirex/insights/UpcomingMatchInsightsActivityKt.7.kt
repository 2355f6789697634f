/*
 * Drives a pre-match insights screen. Each load method fetches one insight for matchId from the
 * API while a progress dialog shows, parses the JSON reply with Gson into a model field, binds
 * that model to its card and passes the graph name to onInsightsLoaded. When a request fails, the
 * matching card is hidden and the model field is left unassigned, so its bind step never runs. The
 * bowling loader also flattens per-team graph data into sectioned row lists for both teams.
 * Sharing first checks storage permission, then either opens the share sheet with a captured
 * bitmap or shows a permission alert; the filter callback reloads the fighting total for the
 * chosen overs.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.norvirex.android.view.SquaredImageView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.TossInsightsData
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.InsightsHelper
import app.search.InsightsListener
import app.tooltip.Tooltip
import app.util.AppUtils
import f.o.a.e_2
import org.json.JSONObject

class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener,
    InsightsListener, Tooltip.TooltipListener {
    var insightsHelper: InsightsHelper? = null
    /**
     * The lateinit models below are assigned only in a successful API callback, and each is read
     * right after assignment in the same callback.
     */
    lateinit var tossInsights: TossInsightsData
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var upcomingMatchDetail: UpcomingMatchDetail
    /**
     * Flattened row lists for the two teams' bowling cards, rebuilt from scratch on every bowling
     * load: one header row per graph key, followed by that key's bowlers or a single placeholder
     * row.
     */
    var bowlingSectionsA: ArrayList<SuggestedBowlingSection>? = null
    var bowlingSectionsB: ArrayList<SuggestedBowlingSection>? = null
    var attackingBatsman: TopThreeBatsman? = null
    var bowlerAnalysis: TopThreeBatsman? = null
    /**
     * Sent with every insights request, so it must hold the match's id before any load method
     * runs.
     */
    var matchId = 0
    /**
     * Holds the position last accepted by onFilterSelected, which is also the index into the
     * fighting total's overs list.
     */
    var selectedFilter = 0
    var typeface: Typeface? = null
    /**
     * Set by showToolTip only when the tooltip's anchor is a SquaredImageView; any other anchor
     * leaves the previous value in place.
     */
    var helpIcon: SquaredImageView? = null

    /**
     * Keys from the bowling graph config, in order; both teams' row lists are built by walking
     * them in this same order.
     */
    var graphKeys: ArrayList<String>? = null
    /**
     * Text and content name passed into the share sheet's arguments by shareInsightsImage; a null
     * value is stored in the bundle as is.
     */
    var shareText: String? = null
    var shareContentName: String? = null

    /**
     * Loads suggested batting order for an upcoming match insights screen.
     *
     * This function displays a progress dialog, makes an API call to fetch the suggested batting
     * order data, and updates the UI with the retrieved information.
     */
    fun loadSuggestedBattingOrder() {
        // The dialog is dismissed first thing in the callback, so it closes on both success and
        // error.
        val pd = AppUtils.showProgress(this@UpcomingMatchInsightsActivityKt, true)
        ApiClient.makeRequest(
            "get_suggested_batting_order_insights",
            NorviRex.api.getSuggestedBattingOrderInsights(
                AppUtils.getDeviceId(this@UpcomingMatchInsightsActivityKt),
                NorviRex.getApp().accessToken2, matchId
            ), object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissProgress(pd)

                    // An early return leaves suggestedBattingOrder unassigned, so nothing below
                    // may read it on this path.
                    if (error != null) {
                        e_2.b("err $error")
                        val cardInsights = findViewById<CardView>(com.norvirex.norvirex.R.id.cardBattingOrder)
                        cardInsights.visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    // The reply's data is cast to a Gson JsonObject and turned back into a string
                    // so that Gson can map it onto the model class.
                    val data = (response?.data as JsonObject)
                    e_2.b("get_suggested_batting_order_insights $data")

                    suggestedBattingOrder = gson.fromJson(
                        data.toString(),
                        SuggestedBattingOrder::class.java
                    )
                    // Runs only after the model is assigned, since the lateinit field would throw
                    // if it were read earlier.
                    bindBattingOrder()

                    val ivVideoPrediction = findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivVideoBattingOrder)
                    // A null graphConfig makes helpVideo null, which counts as blank, so the video
                    // icon is hidden in that case as well.
                    ivVideoPrediction.visibility =
                        if (!suggestedBattingOrder.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE

                    onInsightsLoaded(suggestedBattingOrder.graphConfig?.name)
                }
            }
        )
    }

    /**
     * Opens the share sheet with the captured insights image.
     */
    fun shareInsightsImage() {
        try {
            // captureCombinedShareBitmap runs while the argument is being built, so the image is
            // taken before the sheet is shown.
            val bottomSheetFragment = ShareBottomSheetFragment.newInstance(captureCombinedShareBitmap())
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Upcoming Match Insights")
            bundle.putString("extra_share_content_name", shareContentName)
            bottomSheetFragment.arguments = bundle
            bottomSheetFragment.show(supportFragmentManager, bottomSheetFragment.tag)
            // Icons are set visible again on both the success and the exception path, so a failed
            // share still puts them back.
            setInsightIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setInsightIconsVisible(true)
        }
    }

    /**
     * Loads suggested bowling order for an upcoming match using an API call and displays it in a card view.
     */
    fun loadSuggestedBowlingOrder() {
        val pd = AppUtils.showProgress(this@UpcomingMatchInsightsActivityKt, true)
        ApiClient.makeRequest(
            "get_suggested_bowling_order_insights",
            NorviRex.api.getSuggestedBowlingOrderInsights(
                AppUtils.getDeviceId(this@UpcomingMatchInsightsActivityKt),
                NorviRex.getApp().accessToken2, matchId
            ), object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissProgress(pd)
                    if (error != null) {
                        e_2.b("err $error")
                        val cardInsights = findViewById<CardView>(com.norvirex.norvirex.R.id.cardBowlingOrder)
                        cardInsights.visibility = View.GONE
                        return
                    }
                    // The error branch above returns before this point, so response is non-null
                    // below.
                    gson = Gson()
                    val data = response?.data as JsonObject
                    e_2.b("get_suggested_bowling_order_insights $data")
                    suggestedBowlingOrder = gson.fromJson(
                        data.toString(),
                        SuggestedBowlingOrder::class.java
                    )
                    // The per-team rows come from the raw org.json object rather than the Gson
                    // tree; optJSONObject gives null for a missing team entry.
                    val statsArray = response!!.jsonObject.get("graph_data") as JSONObject
                    val graphDataA = statsArray.optJSONObject("team_a")
                    val graphDataB = statsArray.optJSONObject("team_b")
                    // The key order from the config sets the section order for both teams.
                    graphKeys = suggestedBowlingOrder.graphConfig!!.keys as ArrayList<String>
                    bowlingSectionsA = ArrayList()
                    bowlingSectionsB = ArrayList()
                    // Example: with keys [p, d], two bowlers under p for team A and nothing under
                    // d, team A's list becomes header p, bowler, bowler, header d, placeholder,
                    // which is five rows.
                    graphKeys?.also { keys ->
                        // Each key adds a header row followed by its bowlers, or a placeholder row when none
                        for (i in keys.indices) {
                            // optJSONArray returns null when the key is absent or not an array,
                            // and that case falls through to the placeholder branch just like an
                            // empty array.
                            val sectionArrayA = graphDataA!!.optJSONArray(keys[i])
                            bowlingSectionsA!!.add(SuggestedBowlingSection(true, keys[i]))
                            if (sectionArrayA != null && sectionArrayA.length() > 0) {
                                for (j in 0 until sectionArrayA.length()) {
                                    bowlingSectionsA!!.add(
                                        SuggestedBowlingSection(
                                            gson.fromJson(
                                                sectionArrayA[j].toString(),
                                                SuggestedBowlingOrderData::class.java
                                            )
                                        )
                                    )
                                }
                            } else {
                                // The placeholder is built from the string resource and -1, so
                                // each header always has at least one row below it.
                                bowlingSectionsA!!.add(
                                    SuggestedBowlingSection(
                                        SuggestedBowlingOrderData(
                                            getString(com.norvirex.norvirex.R.string.no_suggested_player_for_position),
                                            -1
                                        )
                                    )
                                )
                            }
                        }
                        // Team B repeats the same loop over the same keys, so the two lists line
                        // up header for header even when their bowler counts differ.
                        for (i in keys.indices) {
                            val sectionArrayB = graphDataB!!.optJSONArray(keys[i])
                            bowlingSectionsB!!.add(SuggestedBowlingSection(true, keys[i]))
                            if (sectionArrayB != null && sectionArrayB.length() > 0) {
                                for (j in 0 until sectionArrayB.length()) {
                                    bowlingSectionsB!!.add(
                                        SuggestedBowlingSection(
                                            gson.fromJson(
                                                sectionArrayB[j].toString(),
                                                SuggestedBowlingOrderData::class.java
                                            )
                                        )
                                    )
                                }
                            } else {
                                bowlingSectionsB!!.add(
                                    SuggestedBowlingSection(
                                        SuggestedBowlingOrderData(
                                            getString(com.norvirex.norvirex.R.string.no_suggested_player_for_position),
                                            -1
                                        )
                                    )
                                )
                            }
                        }

                        // Called once, only after both lists have been filled.
                        bindBowlingOrder()
                    } ?: run {
                        val cardInsights = findViewById<CardView>(com.norvirex.norvirex.R.id.cardBowlingOrder)
                        cardInsights.visibility = View.GONE
                    }

                    // The help video icon follows the same rule as in the other loaders: it is
                    // visible only for a non-blank helpVideo.
                    val ivVideoPrediction = findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivVideoBowlingOrder)
                    ivVideoPrediction.visibility =
                        if (!suggestedBowlingOrder.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
                    onInsightsLoaded(suggestedBowlingOrder.graphConfig?.name)
                }
            }
        )
    }


    /**
     * Shares the match insights if storage permission is granted, otherwise asks for it.
     */
    fun requestStoragePermissionAndSave() {
        // Before API 23 (M), storage permission is granted at install time, so the share proceeds
        // directly.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            shareMatchInsights()
        } else {
            val permissionStorage =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // When permission is missing, an explanatory alert is shown first instead of asking
            // the system right away.
            if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
                val btnActionListener = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            // Cancel calls updateShareState(true), while the action button
                            // triggers the system prompt with request code 102, which the
                            // permission result callback receives.
                            R.id.btnCancel -> updateShareState(true)
                            R.id.btnAction -> requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102
                            )
                        }
                    }
                }

                AppUtils.showPermissionAlert(
                    this@UpcomingMatchInsightsActivityKt,
                    com.norvirex.norvirex.R.drawable.files_graphic,
                    getString(com.norvirex.norvirex.R.string.permission_title),
                    getString(com.norvirex.norvirex.R.string.file_permission_msg),
                    getString(com.norvirex.norvirex.R.string.im_ok),
                    getString(com.norvirex.norvirex.R.string.not_now),
                    btnActionListener, false
                )
            } else {
                shareMatchInsights()
            }
        }
    }

    /**
     * Shares the insights image if storage permission is granted, otherwise asks for it.
     */
    fun requestStoragePermissionAndShare() {
        // Follows the same permission flow as requestStoragePermissionAndSave, but once permission
        // is held it opens the image share sheet instead of shareMatchInsights.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            shareInsightsImage()
        } else {
            val permissionStorage =
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
                val btnActionListener = object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            // The same request code 102 is used here, so the permission result
                            // alone does not tell which of the two flows asked for it.
                            R.id.btnCancel -> updateShareState(true)
                            R.id.btnAction -> requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 102
                            )
                        }
                    }
                }

                AppUtils.showPermissionAlert(
                    this@UpcomingMatchInsightsActivityKt,
                    com.norvirex.norvirex.R.drawable.files_graphic,
                    getString(com.norvirex.norvirex.R.string.permission_title),
                    getString(com.norvirex.norvirex.R.string.file_permission_msg),
                    getString(com.norvirex.norvirex.R.string.im_ok),
                    getString(com.norvirex.norvirex.R.string.not_now),
                    btnActionListener, false
                )
            } else {
                shareInsightsImage()
            }
        }
    }

    /**
     * Handles a filter selection for the fighting total graph.
     */
    override fun onFilterSelected(position: Int?, text: String?) {
        // Acts only when text is "0" (case-insensitive); any other text is ignored and the filter
        // state stays unchanged.
        if (text.equals("0", true)) {
            // position is force-unwrapped and then used as an index, so a null or out-of-range
            // position throws. For example, position 2 reloads with the third entry of the overs
            // list.
            selectedFilter = position!!
            applyOrangeTint(findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterFightingTotal))
            // Reads fightingTotal, so a fighting total must already have loaded before this path
            // runs.
            loadFightingTotalInsights(fightingTotal.filterData!!.overs!![position].toString())
        }
    }

    fun showMatchInsightsInfo() {
        // Fills the title's placeholder with "(Pre)" and shows the info text with a single OK
        // label.
        AppUtils.showAlert(
            this,
            getString(com.norvirex.norvirex.R.string.title_match_insight, "(Pre)"),
            getString(com.norvirex.norvirex.R.string.info_match_insights),
            "",
            true,
            4,
            getString(com.norvirex.norvirex.R.string.btn_ok),
            "",
            null,
            false
        )
    }

    /**
     * Displays a tooltip below a view with the given message and duration.
     */
    fun showToolTip(view: View, msg: String, duration: Long) {
        // A reference to the anchor is kept only when it is an image icon.
        if (view is SquaredImageView) {
            helpIcon = view
        }
        // Every option is set on the builder, and build() is called before Tooltip.make receives
        // it.
        val builder = Tooltip.ToolTipBuilder(101)
        builder.withStyleId(com.norvirex.norvirex.R.style.ToolTipLayout)
        builder.anchor(view, Tooltip.ToolTipPosition.BOTTOM)
        builder.animation(Tooltip.ToolTipAnimation.DEFAULT, duration)
        builder.withArrow(true)
        builder.text(msg)
        // Passing this routes the tooltip's events to this activity's Tooltip.TooltipListener
        // implementation.
        builder.withCallback(this)
        builder.fitToScreen(false)
        // The tooltip shows with an overlay and an arrow, sits below the anchor, and is not
        // resized to fit the screen.
        builder.withOverlay(true)
        builder.typeface(typeface)
        builder.build()
        val toolTip = Tooltip.make(this, builder)
        toolTip.show()
    }

    /**
     * Loads toss insights for the upcoming match using API and displays the data.
     */
    fun loadTossInsights() {
        val pd = AppUtils.showProgress(this@UpcomingMatchInsightsActivityKt, true)
        ApiClient.makeRequest(
            "get_upcoming_match_toss_insights",
            NorviRex.api.getMatchTossInsights(
                AppUtils.getDeviceId(this@UpcomingMatchInsightsActivityKt),
                NorviRex.getApp().accessToken2, matchId
            ), object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, response: BaseResponse?) {
                    AppUtils.dismissProgress(pd)
                    // On failure the toss card is hidden and tossInsights stays unassigned.
                    if (error != null) {
                        e_2.b("err $error")
                        val cardInsights = findViewById<CardView>(com.norvirex.norvirex.R.id.cardTossInsights)
                        cardInsights.visibility = View.GONE
                        return
                    }
                    gson = Gson()
                    val data = (response?.data as JsonObject)
                    e_2.b("get_upcoming_match_toss_insights $data")
                    tossInsights =
                        gson.fromJson(
                            (data).toString(),
                            TossInsightsData::class.java
                        )
                    // Binding runs only after tossInsights has been parsed from the reply.
                    bindTossInsights()
                    val ivVideoPrediction = findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivVideoTossInsights)
                    ivVideoPrediction.visibility =
                        if (!tossInsights.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
                    // Reports the graph name, which may be null when the reply has no graphConfig.
                    onInsightsLoaded(tossInsights.graphConfig?.name)
                }
            }
        )
    }

    /**
     * Only delegates to the base class behaviour.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }

}
