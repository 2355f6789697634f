/*
 * Shows pre-match insights for the match whose id arrives in the "match_id" extra. onCreate builds
 * the layout, hides the top cards and subscribes to insight topics. onResume registers a local
 * receiver for MQTT data and, two seconds later, either connects for the match or resubscribes.
 * onPause undoes the registration and either drops MQTT or only the insight topics. The two
 * loaders fetch quick insights and outcome-of-all-matches data through ApiClient, fill their
 * cards, and report each finished graph through onGraphLoaded.
 */
package com.norvirex.norvirex.insights

import android.Manifest
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.logging.core.Logger
import app.util.AppUtils
import app.util.FeatureUtils
import app.shared.common.widget.tooltip.TooltipListener
import app.search.Analytics
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.compare.BatsmanAnalysisFragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutcomOfAllMatches
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.TossInsightsData
import com.norvirex.norvirex.scorecard.FloatingViewService
import com.norvirex.norvirex.scorecard.MatchScoreNotificationService
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_upcoming_match_insights.*
import org.json.JSONObject

/**
 * Acts as its own click, insights and tooltip listener, so the views and fragments it hosts call
 * back into this activity.
 */
class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener,
    TooltipListener {
    private var typeface: Typeface? = null
    /**
     * Stays 0 when the intent has no "match_id"; both loaders and the MQTT connect send this
     * value.
     */
    var matchId = 0
    internal lateinit var shareView: View
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so onCreate must
     * set it before the first resume.
     */
    private lateinit var mMessageReceiver: TopicBroadcastReceiver
    /**
     * Holds the "pro_from_tag" extra and is only sent as the analytics "source"; it stays empty
     * when the extra is absent.
     */
    private var liveStatus: String? = ""
    private var mFilterModels: ArrayList<FilterModel>? = null
    private var mSuggestedBattingOrder: SuggestedBattingOrder? = null
    private var mSuggestedBowlingOrder: SuggestedBowlingOrder? = null
    private var attackingPlayerAdapterTeamA: AttackingPlayerAdapter? = null
    private var fightingTotalAdapterKt: FightingTotalAdapterKt? = null
    private var batsmanAnalysisDataA: BatsmanAnalysisFragment? = null
    private var mTossInsightsData: TossInsightsData? = null
    private var fightingTotal: TopThreeBatsman? = null
    private var attackingBatsman: TopThreeBatsman? = null
    private var topBatsman3: TopThreeBatsman? = null
    private var batsmanAnalysisTeamB: TopThreeBatsman? = null
    private var bowlerAnalysis: TopThreeBatsman? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upcoming_match_insights)
        Analytics.getInstance(this@UpcomingMatchInsightsActivityKt)

        // The "(Pre)" argument fills the title string to mark these as pre-match insights.
        title = getString(R.string.title_match_insight, "(Pre)")
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        matchId = intent.getIntExtra("match_id", 0)
        mMessageReceiver = TopicBroadcastReceiver()

        // The top batting card is hidden and its tab layout is shown instead, on a transparent
        // background so it blends into the screen.
        findViewById<CardView>(R.id.cardTop).visibility = View.GONE
        topTabLayout.visibility = View.VISIBLE
        topTabLayout.setBackgroundColor(
            ContextCompat.getColor(
                this@UpcomingMatchInsightsActivityKt,
                R.color.transparent
            )
        )
        // The top bowling card gets the same treatment as the batting one.
        findViewById<CardView>(R.id.cardTopBowling).visibility = View.GONE
        topBowlingTabLayout.visibility = View.VISIBLE
        topBowlingTabLayout.setBackgroundColor(
            ContextCompat.getColor(
                this@UpcomingMatchInsightsActivityKt,
                R.color.transparent
            )
        )
        // Views are set up before the outcome pie chart is configured and before the insight
        // layouts are hidden, which is the order these three calls rely on.
        setupViews()
        setupPieChart(chartOutComOfALL)
        hideInsightLayouts()
        // onResume later passes the same argument 2 when it resubscribes or connects, so the two
        // places should change together.
        NorviRex.getApp().subscribeInsightTopics(2)
        if (intent.hasExtra("pro_from_tag")) {
            // extras cannot be null here because hasExtra has just returned true.
            liveStatus = intent.extras!!.getString("pro_from_tag")
        }
        // An analytics failure is caught and printed so that it cannot stop the activity from
        // being created.
        try {
            Analytics.getInstance(this@UpcomingMatchInsightsActivityKt).logEvent(
                "pro_upcoming_match_insights_activity",
                "matchId",
                matchId.toString(),
                "source",
                liveStatus
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_search, menu)

        val menuItemFilter = menu.findItem(R.id.action_filter)
        val menuItemSearch = menu.findItem(R.id.action_search)
        val menuItemInfo = menu.findItem(R.id.action_info)

        // Only the info item stays visible; filter and search come from the shared menu but are
        // not used on this screen.
        menuItemFilter.isVisible = false
        menuItemSearch.isVisible = false
        menuItemInfo.isVisible = true
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The result is set before going back so the caller receives RESULT_OK; every item,
            // handled or not, still reaches the superclass.
            setResult(RESULT_OK)
            onBackPressed()
        } else if (item.itemId == R.id.action_info) {
            showMatchInsightsInfo()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        try {
            // The try also covers super.onPause, so any exception in this method is printed and
            // not rethrown.
            super.onPause()
            LocalBroadcastManager.getInstance(this@UpcomingMatchInsightsActivityKt)
                .unregisterReceiver(mMessageReceiver)
            // When neither the floating view nor the score notification service is running,
            // nothing else needs MQTT and the whole connection is dropped. Otherwise only the
            // insight topics are removed, so those services keep receiving data.
            if (!AppUtils.isServiceRunning(
                    this@UpcomingMatchInsightsActivityKt,
                    FloatingViewService::class.java
                ) && !AppUtils.isServiceRunning(
                    this@UpcomingMatchInsightsActivityKt,
                    MatchScoreNotificationService::class.java
                )
            ) {
                NorviRex.getApp().disconnectMqtt(false)
            } else {
                NorviRex.getApp().unsubscribeInsightTopics()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 102 is handled, and the permission is checked again rather than read
        // from grantResults.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    this@UpcomingMatchInsightsActivityKt,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                if (shareView == null) {
                    FeatureUtils.showBottomSuccessBar(
                        this@UpcomingMatchInsightsActivityKt,
                        getString(R.string.something_wrong)
                    )
                } else {
                    shareMatchInsights()
                }
            } else {
                // On denial the insight icons are shown again and the user is told that permission
                // was not granted.
                setInsightIconsVisible(true)
                FeatureUtils.showBottomSuccessBar(
                    this@UpcomingMatchInsightsActivityKt,
                    getString(R.string.permission_not_granted)
                )
            }
        }
    }

    override fun onResume() {
        try {
            super.onResume()
            LocalBroadcastManager.getInstance(this@UpcomingMatchInsightsActivityKt)
                .registerReceiver(mMessageReceiver, IntentFilter("intent_filter_mqtt_data"))
            // After a short delay, reconnect for live match data or just resubscribe if still connected
            Handler().postDelayed({
                if (!NorviRex.getApp().isMqttConnected) {
                    NorviRex.getApp().connectMqtt(
                        NorviRex.TopicType.MATCH,
                        matchId,
                        false,
                        2
                    )
                } else {
                    NorviRex.getApp().subscribeInsightTopics(2)
                }
            }, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadQuickInsights() {

        // Each request carries the session token, accessToken2 and the current matchId.
        val call = NorviRex.api.getQuickInsights(
            AppUtils.getSessionToken(this@UpcomingMatchInsightsActivityKt),
            NorviRex.getApp().accessToken2, matchId
        )

        ApiClient.enqueue(
            "getUpcomingMatchQuickInsights",
            call,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, resp: BaseResponse?) {
                    // On any error the card is hidden and nothing else is set, so onGraphLoaded is
                    // not called.
                    if (err != null) {
                        Logger.d("err $err")
                        findViewById<CardView>(R.id.cardQuickInsights).visibility = View.GONE
                        return
                    }

                    // Both loaders assign the shared gson and their model fields here rather than
                    // to locals, so other code in the activity can read the parsed results.
                    gson = Gson()

                    val jo = resp?.data as JsonObject
                    Logger.d("getUpcomingMatchQuickInsights $jo")

                    mQuickInsights =
                        gson.fromJson(
                            jo.toString(),
                            QuickInsightsStatementModel::class.java
                        )

                    findViewById<TextView>(R.id.tvQuickInsightsTitle).text =
                        mQuickInsights?.graphConfig?.name
                    findViewById<SquaredImageView>(R.id.ivVideoQuickInsights).visibility =
                        if (mQuickInsights?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE

                    // With at least one statement, the list is shown vertically with nested
                    // scrolling off, so it scrolls with the page. An empty list hides the whole
                    // card instead.
                    if (mQuickInsights?.statements!!.isNotEmpty()) {

                        findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).visibility =
                            View.VISIBLE
                        findViewById<RecyclerView>(R.id.recycleStatementQuickInsights)
                            .setNestedScrollingEnabled(false)
                        findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).layoutManager =
                            LinearLayoutManager(
                                this@UpcomingMatchInsightsActivityKt,
                                LinearLayoutManager.VERTICAL,
                                false
                            )

                        val adapter = QuickInsightsStatementAdapterKt(
                            R.layout.raw_match_quick_insights,
                            mQuickInsights?.statements
                        )
                        findViewById<RecyclerView>(R.id.recycleStatementQuickInsights).adapter =
                            adapter

                        // The graph is reported as loaded only after its adapter is attached.
                        onGraphLoaded(mQuickInsights?.graphConfig?.name)
                    } else {
                        findViewById<CardView>(R.id.cardQuickInsights).visibility = View.GONE
                    }
                }
            }
        )
    }

    /**
     * Not assigned by either loader, so code that reads these must run only after they are set.
     */
    lateinit var wicketTaikingBowlersAdapterTeamA: AttackingPlayerAdapter

    lateinit var wicketTaikingBowlersAdapterTeamB: AttackingPlayerAdapter

    fun loadOutcomeOfAllInsights() {
        // The dialog is hidden first thing in the callback, so it closes on both the error and the
        // success path.
        val progressView = AppUtils.showProgressDialog(
            this@UpcomingMatchInsightsActivityKt,
            true
        )
        val call = NorviRex.api.getOutcomeOfAllMatchesInsights(
            AppUtils.getSessionToken(this@UpcomingMatchInsightsActivityKt),
            NorviRex.getApp().accessToken2, matchId
        )

        ApiClient.enqueue(
            "get_outcome_of_all_insights",
            call,
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, resp: BaseResponse?) {
                    AppUtils.hideProgressDialog(progressView)
                    if (err != null) {
                        Logger.d("err $err")
                        // On error only this card is hidden; the chart is left untouched.
                        findViewById<CardView>(R.id.cardOutComOfALL).visibility = View.GONE
                        return
                    }

                    gson = Gson()

                    val jo = resp?.data as JsonObject
                    Logger.d("get_outcome_of_all_insights $jo")

                    outcomeOfAllMatches = gson.fromJson(
                        jo.toString(),
                        OutcomOfAllMatches::class.java
                    )

                    // The counts come from "graph_data" in the raw response JSON and overwrite
                    // what Gson parsed into matchInfo. optInt gives 0 for a missing key, so
                    // {"total_matches":10,"bat_first_won":6} sets totalMatches 10,
                    // wonCountBatFirst 6 and wonCountBowlFirst 0.
                    val graphJsonData: JSONObject =
                        resp.jsonObject.get("graph_data") as JSONObject
                    outcomeOfAllMatches.matchInfo!!.totalMatches =
                        graphJsonData.optInt("total_matches")
                    outcomeOfAllMatches.matchInfo!!.wonCountBatFirst =
                        graphJsonData.optInt("bat_first_won")
                    outcomeOfAllMatches.matchInfo!!.wonCountBowlFirst =
                        graphJsonData.optInt("bowl_first_won")

                    // This must run after the three counts are written, because the chart is drawn
                    // from matchInfo.
                    setOutcomeChartData()

                    findViewById<SquaredImageView>(R.id.ivVideoOutComOfALL).visibility =
                        if (outcomeOfAllMatches.graphConfig?.helpVideo.isNullOrBlank()) {
                            View.GONE
                        } else View.VISIBLE

                    // Reported after the chart and the video icon are set, using the name from
                    // graphConfig.
                    onGraphLoaded(outcomeOfAllMatches.graphConfig?.name)
                }

            }
        )
    }

}
