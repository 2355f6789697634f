/*
 * Drives the live insights screen for one match, whose id comes in the "match_id" extra. The match
 * score request comes first. Binding it fills the header and the target-score card, and while no
 * target-score config is held it also requests the target score and both orders; the over
 * comparison (innings 2 or 4) and the fighting total follow from the score response. Lazy sections
 * load once they are fully scrolled into view, using a view tag that goes from 1 to 0. Live MQTT
 * messages come through a local broadcast receiver that lives between onResume and onPause. They
 * rebind the score and orders, or hand over to past insights after a type 3 event.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment.STYLE_NO_TITLE
import app.core.common.tooltip.Tooltip
import app.util.AppUtils
import app.search.InsightsListener
import app.adapter.TabPagerAdapter
import app.insights.compare.BatsmanAnalysisFragment
import app.insights.compare.FilterDialogFragment
import app.insights.compare.MatchBowlerAnalysisFragment
import app.insights.compare.SuggestedOrderFragment
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.bermudaCricket.R
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OverWiseRunComparision
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.TopThreeBatsmanData
import com.norvirex.norvirex.model.MatchInfo
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_live_match_insights.*
import org.json.JSONObject
import android.graphics.PorterDuff
import android.util.TypedValue
import android.widget.HorizontalScrollView
import app.core.main.api.ApiCallManager
import app.shared.core.api.CallbackAdapter
import app.insights.compare.SuggestedOrderFragment as OrderInsightsFragment
import app.insights.compare.MatchBowlerAnalysisFragment as PlayerAnalysisFragment
import app.core.common.tooltip.Tooltip.TooltipListener
import app.util.Utils
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import com.orhanobut.logger.Logger
import java.math.BigDecimal
import java.math.RoundingMode
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import app.search.Analytics
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.CricUtils
import com.norvirex.norvirex.model.FightingTotalTeamGround
import com.github.mikephil.charting.components.Legend
import java.util.ArrayList
import android.graphics.Paint
import androidx.cardview.widget.CardView
import com.norvirex.norvirex.model.MatchGraphData
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import app.core.main.chart.ChartMarkerView
import android.graphics.Rect
import android.view.ViewTreeObserver
import app.core.common.tooltip.Tooltip.TabItem
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import app.core.common.util.MessageUtils
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import android.app.Dialog
import android.os.Build
import android.widget.FrameLayout
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.SuggestedBowlingOrderData
import com.github.mikephil.charting.components.YAxis
import app.core.common.tooltip.Tooltip.TooltipListener as TooltipCallback
import com.norvirex.android.view.WrapContentViewPager
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import android.Manifest.permission
import android.app.Activity
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.view.Menu
import android.view.MenuItem
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.norvirex.norvirex.scorecard.FloatingViewService
import com.norvirex.norvirex.scorecard.MatchScoreNotificationService
import app.util.showSuccessBar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.util.GridSpacingDecoration
import android.content.BroadcastReceiver
import android.content.Context
import com.github.mikephil.charting.charts.LineChart
import java.util.HashMap

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, Tooltip.TooltipListener {

    /**
     * A fresh Gson is assigned right before each parse in the response handlers. Because of that,
     * getGson is only read after some handler has set this lateinit field.
     */
    private lateinit var gson: Gson
    /**
     * Holds the "pro_from_tag" extra, which is sent as the source with the screen-open analytics
     * event. It stays empty when the intent has no such extra.
     */
    private var sourceTag: String = ""
    /**
     * The info icon the open tooltip is anchored to. showToolTip sets it, and onTooltipDismissed
     * puts the gray help image back on it and clears it, so only the last anchor is remembered.
     */
    private var helpIconView: SquaredImageView? = null
    /**
     * The regular asset font, loaded in initControls. Axes, legend, no-data text and tooltips all
     * read it, so initControls has to run before any chart is set up or any tooltip is shown.
     */
    private lateinit var typeface: Typeface
    /**
     * The id from the "match_id" extra, 0 when the extra is missing. Every request, analytics
     * event, player screen and the MQTT match topic use this one value.
     */
    private var matchId: Int = 0
    /**
     * Index of the over filter last chosen in the fighting-total dialog, set by onFilterSelected
     * before the refetch.
     */
    private var currentPosition: Int = 0
    /**
     * True while the batting order card shows the actual order, false for the suggested order. It
     * decides which order a live message reparses, which data fills the pager pages and which text
     * a batting order share uses.
     */
    private var isBattingOrderSwapped: Boolean = false
    /**
     * Section keys of the bowling order, taken from its graph config. getSectionTitles reports
     * null until the first bowling order response has set them.
     */
    private lateinit var labels: ArrayList<String>
    /**
     * The card that the next card share draws. onClick sets it before sharing, and the permission
     * result checks whether it is initialized before resuming a card share.
     */
    private lateinit var shareView: View
    /**
     * Tells a later storage-permission grant which share to resume. shareWithPermissionCheck sets
     * it to true for an analysis page, and checkStoragePermissionAndShare sets it to false for a
     * card.
     */
    private var shareAnalysisImage = false
    /**
     * Sent as the content name with share analytics and in the share sheet arguments.
     */
    private var shareName: String? = null
    private lateinit var matchTitle: String

    private var messageReceiver: MatchEventReceiver? = null
    /**
     * Type of the last live event, -1 until one arrives. Once it is 3, handleLiveEvent drops
     * everything that follows.
     */
    private var lastMessageType: Int = -1

    /**
     * Batting analysis pages that have already received their players. A non-null field stops
     * onBatsmanPageSelected from loading that page again.
     */
    var batsmanTeamAFragment: BatsmanAnalysisFragment? = null
    var batsmanTeamBFragment: BatsmanAnalysisFragment? = null
    private lateinit var batsmanOverallFragment: BatsmanAnalysisFragment

    /**
     * Pager adapter of the batting order card. onBattingPageSelected looks its two pages up
     * through getCachedFragment by position.
     */
    private lateinit var statesPagerAdapter: TabPagerAdapter
    private lateinit var bowlerAnalysisAdapter: TabPagerAdapter
    private lateinit var batsmanAnalysisAdapter: TabPagerAdapter
    private lateinit var actualOrderPagerAdapter: TabPagerAdapter

    private lateinit var topThreeBatsmanTeamAAdapter: TopThreeBatsmanAdapter
    private lateinit var topThreeBatsmanTeamBAdapter: TopThreeBatsmanAdapter
    private lateinit var topThreeBowlerTeamAAdapter: TopThreeBatsmanAdapter
    private lateinit var topThreeBowlerTeamBAdapter: TopThreeBatsmanAdapter
    private lateinit var topThreeAllRounderTeamAAdapter: TopThreeBatsmanAdapter
    private lateinit var topThreeAllRounderTeamBAdapter: TopThreeBatsmanAdapter
    private lateinit var attackingBatsmanTeamAAdapter: AttackingPlayerAdapter
    private lateinit var attackingBatsmanTeamBAdapter: AttackingPlayerAdapter
    private lateinit var attackingBowlerTeamAAdapter: AttackingPlayerAdapter
    private lateinit var attackingBowlerTeamBAdapter: AttackingPlayerAdapter
    private lateinit var fightingTotalAdapter: FightingTotalAdapterKt

    private lateinit var suggestedOrderTeamAFragment: SuggestedOrderFragment
    private lateinit var suggestedOrderTeamBFragment: SuggestedOrderFragment
    private lateinit var actualOrderTeamAFragment: SuggestedOrderFragment
    private lateinit var actualOrderTeamBFragment: SuggestedOrderFragment
    /**
     * Bowler analysis pages that are already filled. onBowlerPageSelected fills a page only while
     * its field is still null.
     */
    private var bowlerTeamAFragment: MatchBowlerAnalysisFragment? = null
    private var bowlerTeamBFragment: MatchBowlerAnalysisFragment? = null
    private lateinit var bowlerOverallFragment: MatchBowlerAnalysisFragment

    private lateinit var suggestedBowlingSectionsTeamA: ArrayList<SuggestedBowlingSection>
    private lateinit var suggestedBowlingSectionsTeamB: ArrayList<SuggestedBowlingSection>
    /**
     * Over-type options of the fighting-total filter. buildOverFilters creates them once, in the
     * same order as the response's over list, so a chosen index maps straight back to that list.
     */
    private var filterModels: ArrayList<FilterModel>? = null

    /**
     * The target-score config. updateTargetScore checks whether it is initialized to decide if the
     * three insight loads still need to be started.
     */
    private lateinit var graphConfig: GraphConfig
    private lateinit var overWiseRunComparision: OverWiseRunComparision
    private lateinit var suggestedBattingOrder: SuggestedBattingOrder
    private lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    private lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    private lateinit var fightingTotal: FightingTotal
    /**
     * The latest match score. It is replaced by each score response and by each live insights
     * message, and the header, target card, analysis tabs and player screens all read it.
     */
    private lateinit var liveMatchDetail: UpcomingMatchDetail
    private lateinit var topThreeBatsmanTeamA: TopThreeBatsman
    private lateinit var topThreeBatsmanTeamB: TopThreeBatsman
    private lateinit var topThreeBowlerTeamA: TopThreeBatsman
    private lateinit var topThreeBowlerTeamB: TopThreeBatsman
    private lateinit var topThreeAllRounderTeamA: TopThreeBatsman
    private lateinit var topThreeAllRounderTeamB: TopThreeBatsman
    private lateinit var topThreePlayersMatch: TopThreeBatsman

    /**
     * Handles one live ball event, a JSON string with an integer "type". If the message has no
     * such key, getInt throws a JSONException.
     */
    private fun handleLiveEvent(msg: String) {
        // After the match-over event, every later event is ignored, so the dialog and the
        // hand-over to past insights happen only once.
        if (lastMessageType == 3) {
            return
        }

        val message = JSONObject(msg)
        // The type is stored before it is acted on, so the guard above already blocks any event
        // that arrives while the dialog is open.
        lastMessageType = message.getInt("type")

        // Type 3 means the match is over
        if (lastMessageType == 3) {
            // In the match-over dialog, only the action button does anything. It opens past-match
            // insights for this match with the "LiveToPast" source tag and then closes this
            // screen.
            AppUtils.showAlertDialog(
                this, getString(R.string.match_is_over_now),
                getString(R.string.match_is_over_msg),
                "", false, 4, getString(R.string.btn_ok),
                "",
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            R.id.btnAction -> {
                                val intent = Intent(this@LiveMatchInsightsActivityKt, PastMatchInsightActivityKT::class.java)
                                // getSelectedInning returns matchId, so the past insights screen
                                // opens for the same match this screen was following.
                                intent.putExtra("match_id", getSelectedInning())
                                intent.putExtra("pro_from_tag", "LiveToPast")
                                startActivity(intent)
                                // Finishing runs onPause, which unregisters the receiver, so no
                                // further live messages reach this finished screen.
                                finish()
                            }
                        }
                    }
                }, false)
        }
    }



    /**
     * Builds the two-page batting order pager, one SuggestedOrderFragment per team, titled with
     * the suggested order's team names. suggestedBattingOrder and its matchInfo names must be set,
     * or the !! and lateinit reads throw.
     */
    fun setupBattingTabs() {
        statesPagerAdapter = TabPagerAdapter(supportFragmentManager, 2)
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), suggestedBattingOrder.matchInfo!!.teamAName!!)
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), suggestedBattingOrder.matchInfo!!.teamBName!!)

        // With a limit equal to the page count (2), ViewPager keeps both pages alive. That lets
        // getCachedFragment find the page that is off screen when its tab is selected.
        viewPager.offscreenPageLimit = statesPagerAdapter.count
        // Keeps the tab indicator in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(topTabLayout))
        viewPager.adapter = statesPagerAdapter
        topTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        topTabLayout.tabMode = TabLayout.MODE_FIXED
        // Selecting a tab restyles its custom view and fills that team's page through
        // onBattingPageSelected.
        topTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView

                if (customView != null) {
                    // The selected style is a green fill, white text and 10 px padding. The
                    // unselected branch restores the gray fill and dark text but leaves the
                    // padding as it is.
                    customView.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val tvTab = customView.findViewById(R.id.tvTabText) as TextView
                    tvTab.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.white))
                    tvTab.setPadding(10, 10, 10, 10)
                }
                // The page is filled only on its first selection after an order switch. Later
                // selections find the page field already set and change nothing.
                onBattingPageSelected(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView

                if (customView != null) {
                    customView.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    val tvTab = customView.findViewById(R.id.tvTabText) as TextView
                    tvTab.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.black_text))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        // setupWithViewPager removes the tabs and rebuilds them from the adapter. The custom views
        // are therefore set after it, because any set earlier would be lost.
        topTabLayout.setupWithViewPager(viewPager)
        for (i in 0 until topTabLayout.tabCount) {
            topTabLayout.getTabAt(i)?.setCustomView(statesPagerAdapter.createTextTabView(i, this))
        }
    }

    /**
     * Builds the batting analysis pager in the same two-page form, titled with the live score's
     * team names. Each call creates a new adapter and adds one more tab listener to the layout.
     */
    fun setupBatsmanAnalysisTabs() {
        batsmanAnalysisAdapter = TabPagerAdapter(supportFragmentManager, 2)
        batsmanAnalysisAdapter.addFragment(BatsmanAnalysisFragment(), liveMatchDetail.teamAScore!!.name!!)
        batsmanAnalysisAdapter.addFragment(BatsmanAnalysisFragment(), liveMatchDetail.teamBScore!!.name!!)

        viewPagerBatsmanAnalysis.offscreenPageLimit = batsmanAnalysisAdapter.count
        viewPagerBatsmanAnalysis.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(batsmanAnalysisTabLayout))
        viewPagerBatsmanAnalysis.adapter = batsmanAnalysisAdapter
        batsmanAnalysisTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        batsmanAnalysisTabLayout.visibility = View.VISIBLE
        batsmanAnalysisTabLayout.tabMode = TabLayout.MODE_FIXED
        // Here the listener is added after setupWithViewPager, which keeps it. The custom tab
        // views are still set last so they survive the rebuild.
        batsmanAnalysisTabLayout.setupWithViewPager(viewPagerBatsmanAnalysis)
        batsmanAnalysisTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView

                if (customView != null) {
                    customView.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val tvTab = customView.findViewById(R.id.tvTabText) as TextView
                    tvTab.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.white))
                    tvTab.setPadding(10, 10, 10, 10)
                }
                // Gives the selected team's analysis page its players once; a page that is already
                // filled is skipped.
                onBatsmanPageSelected(tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView

                if (customView != null) {
                    customView.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    val tvTab = customView.findViewById(R.id.tvTabText) as TextView
                    tvTab.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.black_text))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        for (i in 0 until batsmanAnalysisTabLayout.tabCount) {
            batsmanAnalysisTabLayout.getTabAt(i)?.setCustomView(batsmanAnalysisAdapter.createTextTabView(i, this))
        }
    }

    /**
     * Applies a live insights message: a JSON object with "match_score",
     * "suggested_batting_order", "actual_batting_order" and "over_wiser_run_comparison". Only the
     * batting order that is currently shown is parsed, and over data is parsed only in innings 2
     * or 4.
     */
    private fun processLiveMatchData(response: String) {
        gson = Gson()
        val matchObject = JSONObject(response)
        val matchScore = matchObject.optJSONObject("match_score")
        val suggestedOrder = matchObject.optJSONObject("suggested_batting_order")
        val actualOrder = matchObject.optJSONObject("actual_batting_order")
        val overWiser = matchObject.optJSONObject("over_wiser_run_comparison")
        // The score is rebound first. The header and target card therefore show the new numbers
        // before the order pages are redrawn.
        liveMatchDetail = gson.fromJson(matchScore.toString(), UpcomingMatchDetail::class.java)
        bindMatchDetails()
        // The swap flag picks the order to refresh. For example, after the user switched to the
        // actual order, only actual_batting_order is read and the suggested order in the same
        // message is skipped.
        if (!isBattingOrderSwapped) {
            suggestedBattingOrder = gson.fromJson(suggestedOrder.toString(), SuggestedBattingOrder::class.java)
            showBattingOrder2()
        } else {
            actualSuggestedBattingOrder = gson.fromJson(actualOrder.toString(), SuggestedBattingOrder::class.java)
            showBattingOrder()
        }

        // Over comparison applies only to innings 2 and 4. In any other inning the card is hidden
        // and the message's comparison data is not parsed.
        if (liveMatchDetail.currentInning == 2 || liveMatchDetail.currentInning == 4) {
            cardOverComparision.visibility = View.VISIBLE
            overWiseRunComparision = gson.fromJson(overWiser.toString(), OverWiseRunComparision::class.java)
            showOverComparison()
        } else {
            cardOverComparision.visibility = View.GONE
        }
    }

    /**
     * Opens the over-type filter of the fighting total. The choice comes back through
     * onFilterSelected with the chosen index and the type passed in here.
     */
    fun showOverTypeDialog(type: String, selectedItem: Int) {
        // The option list is built only on first use, and every later dialog reuses the same
        // FilterModel list.
        buildOverFilters()
        val newFragment = FilterDialogFragment.newInstance()
        newFragment.setStyle(STYLE_NO_TITLE, 0)
        val bndle = Bundle()
        bndle.putString("dialog_title", getString(R.string.select_over_type))
        bndle.putString("filterType", type)
        bndle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
        // The initial selection is whatever the caller passes; onClick passes teamId.
        bndle.putInt("selectedFilter", selectedItem)
        newFragment.arguments = bndle
        newFragment.isCancelable = true
        newFragment.show(supportFragmentManager, "fragment_alert")
    }



    private lateinit var topBatsman: TopThreeBatsman
    private lateinit var bowlerAnalysis: TopThreeBatsman
    private lateinit var batsmanAnalysis: TopThreeBatsman
    lateinit var topThreeBatsmanAdapter: TopThreeBatsmanAdapter
    /**
     * The page 1 (team B) fragment of the batting order pager once it is filled. A null value
     * makes onBattingPageSelected fill it again.
     */
    private var bowlingOrderPager: SuggestedOrderFragment? = null
    lateinit var attackingPlayerAdapterTeamA: AttackingPlayerAdapter
    lateinit var attackingPlayerAdapterTeamB: AttackingPlayerAdapter
    /**
     * Holds the batting order adapter once its tabs are built. Null tells showBattingOrder and
     * showBattingOrder2 that they still have to build the tabs.
     */
    var pagerAdapter: TabPagerAdapter? = null
    private lateinit var statesPagerAdapterBowler: TabPagerAdapter
    /**
     * The page 0 (team A) fragment of the batting order pager once it is filled. It is cleared on
     * every order switch so the page is refilled.
     */
    private var battingOrderPager: SuggestedOrderFragment? = null
    /**
     * Shows the actual batting order from actualSuggestedBattingOrder, which must already be set
     * by fetchBattingOrderInsights or by a live message.
     */
    fun showBattingOrder() {
        // A green tint on the swap icon marks the actual order as the one shown; showBattingOrder2
        // turns the icon gray again.
        ivSwapBattingOrder.setColorFilter(
            ContextCompat.getColor(this, R.color.green_color),
            PorterDuff.Mode.SRC_IN
        )
        layBattingOrder.visibility = View.VISIBLE
        // Tag 0 marks this section as shown, so the scroll check does not show it again.
        layBattingOrder.tag = 0

        tvBattingOrder.text = actualSuggestedBattingOrder.graphConfig!!.name
        txtFielder1.text = actualSuggestedBattingOrder.matchInfo!!.teamAName
        txtFielder2.text = actualSuggestedBattingOrder.matchInfo!!.teamBName
        // The pages are filled from the order this card now shows.
        isBattingOrderSwapped = true

        // The tabs are built only on the first show of either order. Later shows keep the same
        // pages and only refill their content.
        val battingOrderAdapter = pagerAdapter
        if (battingOrderAdapter == null) {
            setupBattingOrderTabs()
        }
        // Clearing both page fields makes onBattingPageSelected fill the pages again from the
        // order now shown. The current page fills immediately; the other page fills when its tab
        // is next selected.
        battingOrderPager = null
        bowlingOrderPager = null
        onBattingPageSelected(viewPager.currentItem)
    }

    /**
     * Builds the bowling order pager, one page per team, named from the suggested bowling order's
     * match info. Selecting a tab fills that team's section rows.
     */
    fun setupBowlingTabs() {

        statesPagerAdapterBowler = TabPagerAdapter(supportFragmentManager, 2)
        statesPagerAdapterBowler.addFragment(OrderInsightsFragment(), suggestedBowlingOrder.matchInfo!!.teamAName!!)

        statesPagerAdapterBowler.addFragment(OrderInsightsFragment(), suggestedBowlingOrder.matchInfo!!.teamBName!!)

        // Both pages are kept alive, so getCachedFragment can return either one when its tab is
        // selected.
        viewPagerBowling!!.offscreenPageLimit = statesPagerAdapterBowler.count

        viewPagerBowling!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(topBowlingTabLayout))
        viewPagerBowling!!.adapter = statesPagerAdapterBowler
        topBowlingTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        topBowlingTabLayout.tabMode = TabLayout.MODE_FIXED
        topBowlingTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabView = tab.customView
                tabView?.let {
                    tabView.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    val title = tabView.findViewById<TextView>(R.id.tvTabText)
                    title.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.black_text))
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabView = tab.customView
                tabView?.let {
                    tabView.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val title = tabView.findViewById<TextView>(R.id.tvTabText)
                    title.setTextColor(
                        ContextCompat.getColor(
                            this@LiveMatchInsightsActivityKt,
                            R.color.white
                        )
                    )
                    title.setPadding(10, 10, 10, 10)
                }
                onBowlingOrderTabSelected(tab.position)
            }
        })
        // The custom views go in after setupWithViewPager, because that call rebuilds the tabs
        // from the adapter.
        topBowlingTabLayout.setupWithViewPager(viewPagerBowling)
        for (i in 0 until topBowlingTabLayout.tabCount) {
            val tab = topBowlingTabLayout.getTabAt(i)
            if (tab != null) {
                tab.customView = statesPagerAdapterBowler.createTextTabView(i, this)
            }
        }
    }

    // Rounds half up to two decimal places
    fun roundToTwoDecimals(value: Float): Float =
        BigDecimal(value.toDouble()).setScale(2, RoundingMode.HALF_UP).toFloat()

    /**
     * Builds the bowler analysis pager, titled with the live score's team names. A tab selection
     * fills that team's page through onBowlerPageSelected.
     */
    fun setupBowlerAnalysisTabs() {

        bowlerAnalysisAdapter = TabPagerAdapter(
            supportFragmentManager,
            2
        )

        bowlerAnalysisAdapter.addFragment(PlayerAnalysisFragment(), liveMatchDetail.teamAScore!!.name!!)
        bowlerAnalysisAdapter.addFragment(PlayerAnalysisFragment(), liveMatchDetail.teamBScore!!.name!!)

        // Set up the ViewPager
        viewPagerBowlerAnalysis!!.offscreenPageLimit = bowlerAnalysisAdapter.count
        viewPagerBowlerAnalysis!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(bowlerAnalysisTabLayout))
        viewPagerBowlerAnalysis!!.adapter = bowlerAnalysisAdapter
        bowlerAnalysisTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        bowlerAnalysisTabLayout.visibility = HorizontalScrollView.VISIBLE
        bowlerAnalysisTabLayout.tabMode = TabLayout.MODE_FIXED
        bowlerAnalysisTabLayout.setupWithViewPager(viewPagerBowlerAnalysis)

        bowlerAnalysisTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val tabView = tab.customView
                tabView?.let {
                    tabView.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    val title = tabView.findViewById<TextView>(R.id.tvTabText)
                    title.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.black_text))
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabView = tab.customView
                tabView?.let {
                    tabView.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val title = tabView.findViewById<TextView>(R.id.tvTabText)
                    title.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.white))
                    title.setPadding(10, 10, 10, 10)
                }
                onBowlerAnalysisTabSelected(tab.position)
            }
        })

        // Custom tab view for each team
        for (i in 0 until bowlerAnalysisTabLayout.tabCount) {
            val tab = bowlerAnalysisTabLayout.getTabAt(i)
            if (tab != null) {
                bowlerAnalysisAdapter.let {
                    tab.customView = it.createTextTabView(i, this)
                }
            }
        }
    }

    /**
     * Shows the batting analysis card for batsmanAnalysis and builds its tabs. Team A's page is
     * filled at once; team B's page is filled when its tab is selected.
     */
    fun showBatsmanAnalysis() {
        layBatsmanAnalysis.visibility = View.VISIBLE
        layBatsmanAnalysis.tag = 0
        tvBatsmanAnalysisTitle.text = batsmanAnalysis.graphConfig!!.name

        setupBatsmanAnalysisTabs()
        onBatsmanPageSelected(0)

    }

    /**
     * Shows the bowler analysis card for bowlerAnalysis and builds its tabs. Team A's page is
     * filled at once; team B's page is filled when its tab is selected.
     */
    fun showBowlerAnalysis() {
        layBowlerAnalysis.visibility = View.VISIBLE
        layBowlerAnalysis.tag = 0
        tvBowlerAnalysisTitle.text = bowlerAnalysis.graphConfig!!.name

        setupBowlerAnalysisTabs()
        onBowlerPageSelected(0)
    }

    /**
     * Shares the card held in shareView. It first hides every info, share and filter icon so the
     * captured bitmap shows none of them. The icons come back after the share sheet opens, when
     * the bitmap fails, or when permission is refused.
     */
    fun shareMatchInsights() {
        setInfoShareIconsVisible(false)

        checkStoragePermissionAndShare()


        // The share action is logged straight away, whether or not the share later goes through.
        logInsightsAction(shareName, "share")

    }

    /**
     * Converts dp to pixels using the display density. For example, 16 dp on a density of 2.0
     * gives 32 px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    /**
     * Requests the actual batting order. On success it replaces actualSuggestedBattingOrder, shows
     * it through showBattingOrder and logs a view. An error is only logged, so the card keeps
     * showing what it had.
     */
    fun fetchBattingOrderInsights() {
        val dialog = Utils.showProgress(this, true)
        ApiCallManager.enqueue(
            "get_live_actual_batting_order_insights",
            NorviRex.apiClient.getActualBattingOrderInsights(
                Utils.getDeviceId(
                    this
                ),
                NorviRex.getApp().accessToken,
                matchId
            ),
            object : CallbackAdapter() {
                override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The progress dialog is closed first, on both the error path and the success
                    // path.
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        Logger.d("err $err")
                        return
                    }
                    gson = Gson()
                    val jsonObject = response?.data as JsonObject
                    Logger.d("get_live_actual_batting_order_insights $jsonObject")
                    actualSuggestedBattingOrder =
                        gson.fromJson(jsonObject.toString(), SuggestedBattingOrder::class.java)
                    showActualBattingOrder()
                    updateBattingOrderTitle(actualSuggestedBattingOrder.graphConfig?.name)
                }
            })
    }

    /**
     * Tints an icon orange. It is applied to the fighting-total filter icon once a filter has been
     * chosen.
     */
    fun applyOrangeTint(imageView: SquaredImageView) {
        val orangeColor = ContextCompat.getColor(this, R.color.orange)
        imageView.setColorFilter(orangeColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Puts the gray help image back on the icon that anchored the tooltip, then forgets that icon.
     * It does nothing when no anchor was remembered.
     */
    override fun onTooltipDismissed(tooltip: Tooltip.TabItem?) {
        helpIconView?.let { icon ->
            icon.setImageResource(R.drawable.help_gray_18)
            helpIconView = null
        }
    }
    private lateinit var bestBatsmanAdapterTeamA: TopThreeBatsmanAdapter
    private lateinit var bestBatsmanAdapterTeamB: TopThreeBatsmanAdapter
    private lateinit var bestBowlerAdapterTeamA: TopThreeBatsmanAdapter
    private lateinit var bestBowlerAdapterTeamB: TopThreeBatsmanAdapter
    private lateinit var fightingTotalAdapterKt: FightingTotalAdapterKt
    private lateinit var topBatsmanTeamA: TopThreeBatsman

    /**
     * Lists the statements passed in the "extra_quick_insights" extra. With no extra, or with an
     * empty list, the quick insights card is hidden and no adapter is set.
     */
    private fun showQuickInsights() {
        var quickInsights: ArrayList<Any>? = ArrayList<Any>()
        if (intent.hasExtra("extra_quick_insights")) {
            // The extra is read as a list, and its items are later cast to strings for the
            // statement adapter.
            quickInsights = intent.extras?.get("extra_quick_insights") as ArrayList<Any>?
        }

        if (quickInsights.isNullOrEmpty()) {
            cardQuickInsights.visibility = View.GONE
        } else {
            val quickInsightsStatementAdapter = QuickInsightsStatementAdapterKt(R.layout.raw_match_quick_insights, quickInsights as List<String>)
            recycleStatementQuickInsights.visibility = View.VISIBLE
            recycleStatementQuickInsights.isNestedScrollingEnabled = false
            recycleStatementQuickInsights.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recycleStatementQuickInsights.adapter = quickInsightsStatementAdapter
        }
    }

    /**
     * Shows the fighting total card. The ground entry gets a fixed title and the two team entries
     * get the team names; all three are then listed in that order in one adapter. graphData and
     * all three entries must be present.
     */
    private fun showFightingTotal() {
        layFightingTotal.visibility = View.VISIBLE
        layFightingTotal.tag = 0
        tvFightingTotal.text = fightingTotal.graphConfig!!.name
        val fightingTotalTeamGroundList = ArrayList<FightingTotalTeamGround>()
        fightingTotal.graphData!!.ground!!.title = getString(R.string.ground_title)
        fightingTotal.graphData!!.teamA!!.title = fightingTotal.matchInfo!!.teamAName
        fightingTotal.graphData!!.teamB!!.title = fightingTotal.matchInfo!!.teamBName
        fightingTotalTeamGroundList.add(fightingTotal.graphData!!.ground!!)
        fightingTotalTeamGroundList.add(fightingTotal.graphData!!.teamA!!)
        fightingTotalTeamGroundList.add(fightingTotal.graphData!!.teamB!!)
        fightingTotalAdapterKt = FightingTotalAdapterKt(R.layout.raw_fighting_total_card, fightingTotalTeamGroundList, this)
        recycleFightingTotal.adapter = fightingTotalAdapterKt
    }
	
	/**
	 * Loads batting analysis using both team ids from the live score, so liveMatchDetail must
	 * already be set. An error hides the card. Success binds it and shows the video icon only when
	 * a help video is configured.
	 */
	fun fetchBatsmanAnalysisInsights() {
        val dialog = CricUtils.showProgressDialog(this, true)
        val call = NorviRex.apiService.getAnalyseBatsmanData(CricUtils.getAccessToken(this), NorviRex.getApp().authToken, matchId, liveMatchDetail.teamAScore!!.id!!, liveMatchDetail.teamBScore!!.id!!)
        ApiClient.execute("get_suggested_batting_order_insights", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, resp: BaseResponse?) {
                CricUtils.dismissProgressDialog(dialog)

                if (error != null) {
                    Logger.d("err $error")
                    cardBatsmanAnalysis.visibility = View.GONE
                    return
                }

                setGson(Gson())
                val data = resp?.data as JsonObject
                Logger.d("get_suggested_batting_order_insights $data")


                setBatsmanAnalysis(getGson().fromJson(data.toString(), TopThreeBatsman::class.java))


                bindBatsmanAnalysis()

                // A null or blank helpVideo hides the video icon. The click handler checks the
                // video id again before it opens the player.
                ivVideoBatsmanAnalysis.visibility = if (batsmanAnalysis.graphConfig?.helpVideo?.isNotBlank() == true) View.VISIBLE else View.GONE

                //set title in analytics logging
                logInsightsView(batsmanAnalysis.graphConfig?.name)
            }
        })
    }
	
	/**
	 * Follows the same flow for bowler analysis. An error hides the bowler card, and the video
	 * icon depends on bowlerAnalysis' help video.
	 */
	fun fetchBowlingInsights() {
        val dialog = CricUtils.showProgressDialog(this, true)
        val call = NorviRex.apiService.getAnalyseBowlerData(CricUtils.getAccessToken(this), NorviRex.getApp().authToken, matchId, liveMatchDetail.teamAScore!!.id!!, liveMatchDetail.teamBScore!!.id!!)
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
    /**
     * Logs a user action on an insight card, such as info, share, filter or video, with the card
     * name and match id. Any exception from analytics is printed and swallowed, so the tap still
     * completes.
     */
    fun logInsightsAction(carName: String?, actionType: String?) {
        try {
            Analytics.with(this)
                    .logEvent("live_match_insights_action", "carName", carName, "matchId", matchId.toString(), "actionType", actionType)
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Logs that an insight card was loaded. It is called after each successful card response, with
     * the card's config name.
     */
    private fun logInsightsView(carName: String?) {
        try {
            Analytics.with(this)
                    .logEvent("live_match_insights", "carName", carName, "matchId", matchId.toString())

        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }
    }

    /**
     * Legend style for the line charts: top left, horizontal, square forms of size 9, text size 12
     * in the regular typeface, and gray text.
     */
    fun styleLegend(legend: Legend) {
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        legend.setDrawInside(false)
        legend.form = Legend.LegendForm.SQUARE
        legend.textColor = resources.getColor(R.color.gray_sub_title)
        legend.formSize = 9f
        legend.typeface = typeface
        legend.stackSpace = 8f
        legend.textSize = 12f
        legend.yEntrySpace = 0f
        legend.xEntrySpace = 12f
    }

    /**
     * Writes the team names from the over comparison data and colors the two legend swatches with
     * the first two config colors. Color.parseColor throws IllegalArgumentException for a
     * malformed color string.
     */
    fun bindTeamHeaders(imageViewTeamA: TextView?, imageViewTeamB: TextView?, ivColorTeamA: SquaredImageView?,
                        ivColorTeamB: SquaredImageView?, graphConfig: GraphConfig) {
        imageViewTeamA!!.text = overWiseRunComparision.matchInfo!!.teamAName
        imageViewTeamB!!.text = overWiseRunComparision.matchInfo!!.teamBName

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

    /**
     * Fills the match header from liveMatchDetail and collects six values for the target card:
     * runs, overs played, target, run rate, required rate and total overs. All six stay empty
     * unless a single-innings match has a side batting in the current inning.
     */
    fun bindMatchDetails() {

        // setting tournament name
        tvTournamentName.text = if (CricUtils.isEmptyString(liveMatchDetail.tournamentName)) getString(R.string.individual) else liveMatchDetail.tournamentName
        // setting city name, start date and overs
        tvCityDateOver.text = CricUtils.getSpannableString(this@LiveMatchInsightsActivityKt, liveMatchDetail.cityName + "  |  ", " | ", ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.gray_text), 1.0f)
        tvCityDateOver.append(CricUtils.getSpannableString(this@LiveMatchInsightsActivityKt, CricUtils.changeDateFormat(liveMatchDetail.startDatetime, "yyyy-MM-dd'T'HH:mm:ss", "MMM dd, yyyy") + "  |  ", " | ", ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.gray_text), 1.0f))
        var revisedOvesr = ""
        var target = ""
        var runToCall = ""
        var oversToCall = ""
        var rr = ""
        var rrr = ""
        // A positive over count is shown as, for example, "20 Ov." and becomes the default total
        // overs. Zero or less shows the two-innings label and leaves total overs empty.
        if (liveMatchDetail.overs!! > 0) {
            tvCityDateOver.append("" + liveMatchDetail.overs + " Ov.")
            revisedOvesr = "" + liveMatchDetail.overs
        } else {
            tvCityDateOver.append(getString(R.string.two_inning))
        }
        tvTeamAName.text = liveMatchDetail.teamAScore!!.name
        tvTeamBName.text = liveMatchDetail.teamBScore!!.name
        // single-inning match: overs, target and run rates come from each team's first inning
        if (liveMatchDetail.matchInning == 1) {
            // Both scores start white; the side that is batting in the current inning is turned
            // green below.
            tvTeamAScore.text = liveMatchDetail.teamAScore!!.summary
            tvTeamBScore.text = liveMatchDetail.teamBScore!!.summary
            tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            //set over played
            if (liveMatchDetail!!.teamAScore!!.innings.isNotEmpty() && liveMatchDetail.currentInning == liveMatchDetail!!.teamAScore!!.innings[0]!!.inning) {
                tvTeamAOvers.text = "(" + liveMatchDetail!!.teamAScore!!.oversPlayed + ")"
                tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                runToCall = liveMatchDetail!!.teamAScore!!.innings[0]!!.totalRun.toString()
                oversToCall = liveMatchDetail!!.teamAScore!!.innings[0]!!.oversPlayed.toString()
                // Without a positive revised target, the target is the other side's first-innings
                // total plus one. For example, a first-innings total of 150 gives the target
                // "151".
                if (liveMatchDetail.teamAScore!!.innings[0].revisedTarget!! > 0)
                    target = "" + liveMatchDetail!!.teamBScore!!.innings[0]!!.revisedTarget
                else
                    target = "" + (liveMatchDetail!!.teamBScore!!.innings[0]!!.totalRun!! + 1)

                // A non-zero revised over count replaces the match overs as the total overs. For
                // example, 15 replaces 20 in the required-rate math.
                if (!CricUtils.isEmptyString(liveMatchDetail.teamAScore!!.innings[0].revisedOvers.toString()) && liveMatchDetail.teamAScore!!.innings[0].revisedOvers != 0)
                    revisedOvesr = "" + liveMatchDetail.teamAScore!!.innings[0].revisedOvers

                rr = liveMatchDetail!!.teamAScore!!.innings[0].summary!!.rr.toString()
                // The required rate is taken from the server as a string and is not computed here.
                rrr = liveMatchDetail!!.rrr!!

            } else if (liveMatchDetail!!.teamBScore!!.innings.isNotEmpty() && liveMatchDetail.currentInning == liveMatchDetail!!.teamBScore!!.innings[0]!!.inning) {
                // When team B's first inning is the current one, the same values are taken from
                // team B, and team A's first-innings total sets the target.
                tvTeamBOvers.text = "(" + liveMatchDetail!!.teamBScore!!.oversPlayed + ")"
                tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))


                runToCall = liveMatchDetail!!.teamBScore!!.innings[0]!!.totalRun.toString()
                oversToCall = liveMatchDetail!!.teamBScore!!.innings[0].oversPlayed.toString()

                if (liveMatchDetail.teamBScore!!.innings[0].revisedTarget!! > 0)
                    target = "" + liveMatchDetail!!.teamAScore!!.innings[0]!!.revisedTarget
                else
                    target = "" + (liveMatchDetail!!.teamAScore!!.innings[0]!!.totalRun!! + 1)

                if (!CricUtils.isEmptyString(liveMatchDetail.teamBScore!!.innings[0].revisedOvers.toString()) && liveMatchDetail.teamBScore!!.innings[0].revisedOvers != 0)
                    revisedOvesr = "" + liveMatchDetail.teamBScore!!.innings[0].revisedOvers

                rr = liveMatchDetail!!.teamBScore!!.innings[0].summary!!.rr.toString()
                rrr = liveMatchDetail!!.rrr!!
            } else {
                // When neither side's first inning is current, both overs labels are cleared and
                // the target values stay empty.
                tvTeamAOvers.text = ""
                tvTeamBOvers.text = ""
            }

        } else {
            // For a multi-innings match, each side's innings are scanned for the one matching
            // currentInning, to show its overs and turn its score green. All target values stay
            // empty.
            tvTeamAScore.text = liveMatchDetail.teamAScore!!.summary
            tvTeamBScore.text = liveMatchDetail.teamBScore!!.summary
            tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.white))
            tvTeamAOvers.text = ""
            tvTeamBOvers.text = ""
            // The loop stops at the first matching innings, so a side shows the overs of one
            // innings only.
            for (i in liveMatchDetail.teamAScore!!.innings.indices) {
                if (liveMatchDetail.currentInning == liveMatchDetail.teamAScore!!.innings[i].inning) {
                    tvTeamAOvers.text = "(" + liveMatchDetail.teamAScore!!.innings[i].oversPlayed + ")"
                    tvTeamAScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                    break
                }
            }
            for (i in liveMatchDetail.teamBScore!!.innings.indices) {
                if (liveMatchDetail.currentInning == liveMatchDetail.teamBScore!!.innings[i].inning) {
                    tvTeamBOvers.text = "(" + liveMatchDetail.teamBScore!!.innings[i].oversPlayed + ")"
                    tvTeamBScore.setTextColor(ContextCompat.getColor(this, R.color.green_background_color))
                    break
                }
            }

        }

        tvMatchSummury.text = liveMatchDetail.matchSummary

        // This call comes last so the target card sees the collected values. On the first binds it
        // also starts the full insights load.
        updateTargetScore(runToCall, oversToCall, target, rr, rrr, revisedOvesr)

    }


    /**
     * Requests the fighting total for an over type: "0" for the match's own format, or an over
     * value chosen in the filter. An error hides the card; success binds it and logs a view.
     */
    private fun fetchFightingTotal(type: String) {
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("get_fighting_total_insights",
                NorviRex.api.getFightingTotalInsights(AppUtils.getAccessToken(this), NorviRex.getApp().accessToken2,
                        matchId, type), object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, data: BaseResponse?) {
                AppUtils.hideProgressDialog(dialog)
                if (error != null) {
                    Logger.d("err " + error.toString())
                    val cardFightingTotal = findViewById<CardView>(R.id.cardFightingTotal)
                    cardFightingTotal.visibility = View.GONE

                } else {
                    gson = Gson()
                    val dataObject: JsonObject = data?.getData() as JsonObject
                    Logger.d("get_fighting_total_insights " + dataObject.toString())
                    val re = gson.fromJson(dataObject.toString(), FightingTotal::class.java)
                    fightingTotal = re
                    bindFightingTotal()

                    val graphConfig = fightingTotal.graphConfig
                    checkFightingTotal(graphConfig?.name)
                }
            }

        })
    }

    /**
     * Styles the chart's info paint, which draws the text shown when the chart has no data: 16 dp,
     * gray, in the regular typeface.
     */
    private fun Chart<*>.applyChartStyle() {
        with(this.getPaint(Chart.PAINT_INFO)) {
                textSize = 16f.dpToPx()
                color = this@LiveMatchInsightsActivityKt.resources.getColor(R.color.gray_sub_title)
                typeface = this@LiveMatchInsightsActivityKt.typeface

        }
    }

    /**
     * Draws each team's total score by over for the pair of innings in play. Points are split by
     * team and inning. Each checked team becomes one line whose tooltips list both teams at the
     * same index, and an unchecked team's name loses its underline.
     */
    private fun drawOverComparisonChart(isTeamAChecked: Boolean, isTeamBChecked: Boolean) {
        val teamAScore = ArrayList<MatchGraphData>()
        val teamBScore = ArrayList<MatchGraphData>()
        // Split the graph points into team A and team B series for the innings being played
        for (i in 0 until overWiseRunComparision.graphData.size) {
            // In inning 2, team A's inning-1 points form one series and every inning-2 point forms
            // the other. In inning 4, each team's points from innings 3 and 4 go to that team. In
            // any other inning both series stay empty and the chart is cleared.
            when(liveMatchDetail.currentInning){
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
        // The old lines are cleared before the new data goes in. A new marker bound to this chart
        // shows each point's tooltip text on tap.
        chartOverComparision.clear()
        val marker = ChartMarkerView(this)
        marker.chartView = chartOverComparision
        chartOverComparision.marker = marker


        val dataSets = ArrayList<ILineDataSet>()
        val entries = ArrayList<Entry>()
        val entriesTeamB = ArrayList<Entry>()
        if (isTeamAChecked) {
            tvOverComparisionTeamAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in 0 until teamAScore.size) {
                // Tooltips pair the teams by index, not by over. For example, team A's 12.0 at
                // over 1.0 and team B's first point of 8.0 at over 1.0 give "A : 12.0(1.0)" and "B
                // : 8.0(1.0)" on two lines.
                var toolTipGraphTeamName = "${overWiseRunComparision.matchInfo!!.teamAName} : ${teamAScore[i].totalScore}(${teamAScore[i].over})"
                // Team B is added only while it has a point at this index. Past its last point,
                // team A's tooltip shows team A alone.
                if (i < teamBScore.size){
                    toolTipGraphTeamName = "$toolTipGraphTeamName\n${overWiseRunComparision.matchInfo!!.teamBName} : ${teamBScore[i].totalScore}(${teamBScore[i].over})"
                }
                entries.add(Entry((teamAScore[i].over), (teamAScore[i].totalScore), resources.getDrawable(R.drawable.chart_dots), toolTipGraphTeamName))
            }

            // A team with no points adds no line, so the chart is never given an empty data set.
            if (entries.size > 0) {
                dataSets.add(createLineDataSet(entries, overWiseRunComparision.matchInfo!!.teamAName, Color.parseColor(overWiseRunComparision.graphConfig!!.color.get(0))))
            }
        } else {
            tvOverComparisionTeamAName.paintFlags = 0
        }


        if (isTeamBChecked) {
            tvOverComparisionTeamBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            for (i in 0 until teamBScore.size) {
                // Team B's tooltip starts with team A's value at the same index when there is one.
                // The newline is added only when that first part is not empty.
                var toolTipGraphTeamName = ""
                if (i < teamAScore.size){
                    toolTipGraphTeamName = "${overWiseRunComparision.matchInfo!!.teamAName} : ${teamAScore[i].totalScore}(${teamAScore[i].over})"
                }
                toolTipGraphTeamName = "$toolTipGraphTeamName${if (AppUtils.isEmptyString(toolTipGraphTeamName)) "" else "\n"}${overWiseRunComparision.matchInfo!!.teamBName} : ${teamBScore[i].totalScore}(${teamBScore[i].over})"
                entriesTeamB.add(Entry((teamBScore[i].over), (teamBScore[i].totalScore), resources.getDrawable(R.drawable.chart_dots), toolTipGraphTeamName))
            }

            if (entriesTeamB.size > 0) {
                dataSets.add(createLineDataSet(entriesTeamB, overWiseRunComparision.matchInfo!!.teamBName, Color.parseColor(overWiseRunComparision.graphConfig!!.color.get(1))))
            }

        } else {
            tvOverComparisionTeamBName.paintFlags = 0
        }

        // With no line at all, the chart is cleared and shows its no-data text. Otherwise the data
        // is set, redrawn and animated along X over 500 ms.
        if (dataSets.size > 0) {
            val data = LineData(dataSets)
            chartOverComparision.data = data
            chartOverComparision.invalidate()
            // Highlighting is turned on so that tapping a point shows its marker.
            chartOverComparision.data.isHighlightEnabled = true
            chartOverComparision.animateXY(500, 0)
        } else {
            chartOverComparision.clear()
        }



    }

    /**
     * Builds one team's line: no value labels, the given color, a width of 2, and black dots of
     * radius 3.
     */
    private fun createLineDataSet(entries: ArrayList<Entry>, label: String?, color: Int): LineDataSet {
        val dataSet = LineDataSet(entries, label)
        dataSet.setDrawValues(false)
        dataSet.color = color
        dataSet.setCircleColor(Color.BLACK)
        dataSet.lineWidth = 2f
        dataSet.circleRadius = 3f
        dataSet.setDrawCircles(true)
        return dataSet
    }
    lateinit var manageableBowlerAdapterTeamA: TopThreeBatsmanAdapter
    lateinit var manageableBowlerAdapterTeamB: TopThreeBatsmanAdapter
    /**
     * Starts the match load and prepares the sections that appear later. Each section is set
     * INVISIBLE, which keeps its space in the layout, and tagged 1 to mark it as not yet shown.
     */
    private fun initSectionLayouts() {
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
        // This listener fires on every scroll change; a shown section is tagged 0, so each step
        // it calls runs only once.
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener(object :
            ViewTreeObserver.OnScrollChangedListener {
            // Every scroll change runs the checks. isVisibleP sets a section's tag to 0 the first
            // time the section is fully in view, so the request behind each section starts only
            // once.
            override fun onScrollChanged() {
                val scrollBounds = Rect()
                nestedScrollView.getHitRect(scrollBounds)

                // The batting and bowling orders are also requested by fetchAllInsightsData. Once
                // a show call has set a section's tag to 0, scrolling no longer triggers that
                // section's request.
                if (isVisibleP(layBattingOrder)) {
                    loadSuggestedBattingOrderInsights()
                }
                if (isVisibleP(layBowlingOrder)) {
                    loadSuggestedBowlingOrder()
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

    /**
     * Shows or hides the card info, share and filter icons together. Share paths hide them so the
     * captured bitmap shows none, and show them again afterwards or on failure.
     */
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

    /**
     * Renders the over comparison card: both teams' lines, the axis captions, the share icon, the
     * team legend and, when there are any, the statements list.
     */
    private fun showOverComparison() {
        drawOverComparisonChart(true, true)
        tvOverComparisionXAxis.visibility = View.VISIBLE
        tvOverComparisionYAxis.visibility = View.VISIBLE
        ivShareOverComparision.visibility = View.VISIBLE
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
        // The statements list is filled only when there is at least one statement; otherwise its
        // visibility is left as it was.
        if (overWiseRunComparision.statement.size > 0) {
            recycleStatementOverComparision.visibility = View.VISIBLE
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


        radioGroupTop3Batsman?.setOnCheckedChangeListener { group, id ->

            when (id) {
                R.id.radioMostRunsTopBats -> {
                    topBatsman?.data?.let { manageableBowlerAdapterTeamA.setTopThree(it as List<TopThreeBatsmanData>); }
                    LinePlotUtils.setAxis(
                        topBatsman?.graphConfig!!,
                        chartTopBatsman
                    )
                    topBatsman?.statement?.let { showStatement(TOP_3 , it) }
                    ivShareBestBatsman.visibility = View.VISIBLE

                }

                R.id.radioMostRunsInprevioushat -> {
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
     * The back key and the up button both finish the screen with a slide-right animation.
     */
    override fun onBackPressed() {
        onBackClick()
    }
    private fun onBackClick() {
        finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Loads the match score in the app's language. Every outcome leads to one fighting-total
     * request for type "0": directly on error or outside innings 2 and 4, and otherwise after the
     * over comparison response.
     */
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
                    AppUtils.hideProgress(progressDialog)
                    // On error the header and comparison cards are hidden, but the fighting total
                    // is still requested.
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        cardMatchDetail.visibility = View.GONE
                        cardOverComparision.visibility = View.GONE
                        loadInsightsData("0")
                        return
                    }
                    gson = Gson()
                    val jsonObject = t?.data as JsonObject
                    Logger.d("get_live_match_detail$jsonObject")

                    liveMatchDetail = gson.fromJson(jsonObject.toString(), UpcomingMatchDetail::class.java)
                    // Binding the score reaches updateTargetScore. On the first binds, that call
                    // requests the target score and both orders.
                    loadData()
                    // Over comparison applies only while a second innings is in progress
                    if (liveMatchDetail.currentInning == 2 || liveMatchDetail.currentInning == 4) {
                        cardOverComparision.visibility = View.VISIBLE
                        fetchOverWiseRunComparision()
                    } else {
                        cardOverComparision.visibility = View.GONE
                        loadInsightsData("0")
                    }
                }
            })
    }
    /**
     * Shows the suggested batting order from suggestedBattingOrder with a gray swap icon. It
     * otherwise works like showBattingOrder: it builds the tabs once, clears the page fields and
     * fills the current page.
     */
    fun showBattingOrder2() {
        ivSwapBattingOrder.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.gray_divider
            ), PorterDuff.Mode.SRC_IN
        )
        layBattingOrder.visibility = View.VISIBLE
        // Tag 0 marks this section as shown, so the scroll check does not show it again.
        layBattingOrder.tag = 0
        tvBattingOrder.text = suggestedBattingOrder.getGraphConfig()!!.name
        txtFielder1.text = suggestedBattingOrder.getMatchInfo()!!.getTeamAName()
        txtFielder2.text = suggestedBattingOrder.getMatchInfo()!!.getTeamBName()
        isBattingOrderSwapped = false
        if (pagerAdapter == null) {
            setupTabs()
        }
        battingOrderPager = null
        bowlingOrderPager = null
        onBattingPageSelected(viewPager.currentItem)
    }

    /**
     * Shows the suggested bowling order. The section rows must already be in bowlerSectionsTeamA
     * and bowlerSectionsTeamB, which loadSuggestedBowlingOrder fills before calling this. Team A's
     * page is filled at once.
     */
    fun showBowlingOrder() {
        layBowlingOrder.visibility = View.VISIBLE
        layBowlingOrder.tag = 0

        tvBowlingOrder.text = suggestedBowlingOrder.getGraphConfig()!!.name
        txtFielder1Bowling.text = suggestedBowlingOrder.getMatchInfo()!!.getTeamAName()
        txtFielder2Bowling.text = suggestedBowlingOrder.getMatchInfo()!!.getTeamBName()
        setupBowlingTabs()
        onBowlerStatesPageSelected(0)
    }

    /**
     * Loads the over comparison data. On success the chart is drawn and a view is logged; an error
     * hides the card. Both outcomes then request the fighting total for type "0".
     */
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
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        cardOverComparision.visibility = View.GONE
                        setupTabData("0")
                        return
                    } else {

                        gson = Gson()
                        val returnedObj = baseResponse?.getData() as JsonObject
                        Logger.d("get_over_wise_run_comparision $returnedObj")

                        overWiseRunComparision = gson.fromJson(
                            returnedObj.toString(),
                            OverWiseRunComparision::class.java
                        )
                        setupComparisionChart()
                        setupTabData("0")
                        setComparisionTitle(overWiseRunComparision.graphConfig?.name)

                    }
                }
            })
    }

    /**
     * Builds a paint for centered text in an asset font, so the x passed to drawText is the text's
     * center. The font is loaded from assets on every call.
     */
    fun createTextPaint(colorId: Int, textSize: Float, typefaceName: String): Paint {
        val myTypeface = Typeface.createFromAsset(assets, typefaceName)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(this, colorId)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = textSize
        textPaint.typeface = myTypeface
        return textPaint
    }
    /**
     * Fills the target card from the values bindMatchDetails collected. When matchInning is 2, the
     * card is hidden and nothing further happens here. Otherwise, before inning 2 the user types a
     * target and the required rate follows from it; in inning 2 the target is fixed and the
     * server's rates are shown.
     */
    fun updateTargetScore(runs: String, oversPlayed: String, edtScoreText: String, crrText: String, rrrText: String, totalOvers: String) {
        if (liveMatchDetail.matchInning != 2) {
            tvTargetScoreOvers.text = getString(R.string.total_overs, totalOvers)
            tvTargetScoreRun.text = runs
            tvTargetScoreOverPlayed.text = "($oversPlayed)"
            tvTargetScoreCRR.text = crrText

            // A null currentInning is handled the same as the innings before inning 2, so the
            // target field stays editable.
            if (liveMatchDetail.currentInning == null || liveMatchDetail.currentInning != 2) {
                edtTargetScore.isEnabled = true
                tvTargetScoreCRR.text = crrText
                tvTargetScoreRRR.text = ""
                // On the Done key, and only in inning 1, the required rate is recomputed, or a
                // message says that no balls are left or that the target must exceed the runs.
                // Other keys are not consumed.
                edtTargetScore.setOnEditorActionListener(object : android.widget.TextView.OnEditorActionListener {
                    override fun onEditorAction(
                        v: android.widget.TextView?,
                        actionId: Int,
                        event: KeyEvent?
                    ): Boolean {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            AppUtils.hideKeyboard(this@LiveMatchInsightsActivityKt)

                            if (liveMatchDetail.currentInning != null && liveMatchDetail.currentInning == 1) {
                                // Example: runs "80" and a typed target of 161 send 161 - 80 = 81
                                // runs to getRunRate, together with the difference of the two
                                // oversToBalls results.
                                if (!AppUtils.isEmptyString(edtTargetScore.text.toString()) && runs.toInt() < edtTargetScore.text.toString().toInt()) {
                                    val ballsLeft = AppUtils.oversToBalls(
                                        totalOvers
                                    ) - AppUtils.oversToBalls(
                                        oversPlayed
                                    )
                                    // A difference of zero or less gives no rate and only shows
                                    // the no-balls message.
                                    if (ballsLeft > 0) {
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
                            return true
                        }
                        return false
                    }
                })
                // The text watcher recomputes on every edit, without the inning-1 check. An empty
                // field, or a target not above the runs, clears the rate without any message.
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
                        if (liveMatchDetail.currentInning == null || liveMatchDetail.currentInning != 2) {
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

                // Initial computation for text already in the field, such as a target typed before
                // a live message rebinds the card.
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
                // The collected target string, for example "151", is shown in the disabled field,
                // with its background and padding removed so it reads as plain text.
                edtTargetScore.setText(edtScoreText)
                edtTargetScore.minEms = 0
                edtTargetScore.setPadding(0, 0, 0, 0)
                edtTargetScore.isEnabled = false
                tvTargetScoreRRR.text = rrrText
                tvTargetScoreCRR.text = crrText
            }
            // Only a successful target-score response sets graphConfig. Until then every bind
            // starts the three loads again; after that, a bind only refreshes the card.
            if (!::graphConfig.isInitialized)
                fetchAllInsightsData()
        } else {
            cardTargetScore.visibility = View.GONE
        }
    }

    /**
     * The analysis page chosen for the next analysis share. onClick sets one of the two fields and
     * clears the other, and createShareBitmap uses the batsman page whenever it is set.
     */
    private var bowlerAnalysisFragment: MatchBowlerAnalysisFragment? = null
    private var batsmanAnalysisFragment: BatsmanAnalysisFragment? = null

    /**
     * Section rows for each team's bowling order page: a header row for each key, then that key's
     * bowlers or a placeholder row.
     */
    private var bowlerSectionsTeamA: ArrayList<SuggestedBowlingSection>? = null

    private var bowlerSectionsTeamB: ArrayList<SuggestedBowlingSection>? = null
    // Stacks logo, title bar, the analysis fragment's views and the website link into one image
    fun createShareBitmap(): Bitmap? {
        try {
            // Each view is taken from the chosen batsman page, or from the bowler page when no
            // batsman page is set.
            val viewTop: View? = if (batsmanAnalysisFragment != null)
                batsmanAnalysisFragment?.getTopShareView()
            else bowlerAnalysisFragment?.getTopShareView()

            val viewMiddle: View? = if (batsmanAnalysisFragment != null)
                batsmanAnalysisFragment?.getMiddleShareView()
            else bowlerAnalysisFragment?.getMiddleShareView()

            val viewBottom: View? = if (batsmanAnalysisFragment != null)
                batsmanAnalysisFragment?.getFirstBottomShareView()
            else bowlerAnalysisFragment?.getFirstBottomShareView()

            val viewBottom1: View? = if (batsmanAnalysisFragment != null)
                batsmanAnalysisFragment?.getSecondBottomShareView()
            else bowlerAnalysisFragment?.getSecondBottomShareView()

            // Each part is drawn into its own bitmap at its current size. A missing view, or a
            // zero width or height, throws and ends up in the catch.
            val bmp = Bitmap.createBitmap(viewTop!!.width,
                    viewTop.height,
                    Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)

            val logo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            viewTop.draw(canvas)

            val bmp2 = Bitmap.createBitmap(viewMiddle!!.width,
                    viewMiddle.height,
                    Bitmap.Config.ARGB_8888)
            val canvas2 = Canvas(bmp2)
            viewMiddle.draw(canvas2)

            var bmp3: Bitmap? = null
            // Bottom parts with no height, such as a collapsed section, are left out of the image.
            if (viewBottom?.height!! > 0) {
                bmp3 = Bitmap.createBitmap(viewBottom!!.width,
                        viewBottom.height,
                        Bitmap.Config.ARGB_8888)
                val canvas3 = Canvas(bmp3)
                viewBottom.draw(canvas3)
            }

            var bmp4: Bitmap? = null
            if (viewBottom1?.height!! > 0) {
                bmp4 = Bitmap.createBitmap(viewBottom1!!.width,
                        viewBottom1.height,
                        Bitmap.Config.ARGB_8888)
                val canvas4 = Canvas(bmp4)
                viewBottom1.draw(canvas4)
            }

            // Builds an 80 px strip as wide as the top part, with the website text in 40 px size,
            // centered on a baseline at 30.
            val website = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasWeb = Canvas(website)
            val paintWeb = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            canvasWeb.drawText(getString(R.string.website_link), (canvasWeb.width / 2).toFloat(), 30f, paintWeb)

            // Builds a 120 px dark gray title bar with the screen title centered on a baseline at
            // 70, in the batting order title's text size.
            val topPadding = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val canvasTop = Canvas(topPadding)
            canvasTop.drawColor(ContextCompat.getColor(this, R.color.dark_gray))
            val paintTop = createTextPaint(R.color.white, tvBattingOrder.textSize, getString(R.string.font_sourcesans_pro_semibold))
            canvasTop.drawText(getString(R.string.menu_match_insight), (canvasWeb.width / 2).toFloat(), 70f, paintTop)

            // The final height is the sum of all parts. For example, logo 100, top 200 and middle
            // 300 with no bottom parts give 200 + 300 + 100 + 80 + 120 = 800 px.
            val height = bmp.height + bmp2.height + logo.height + (bmp3?.height ?: 0) + (bmp4?.height
                    ?: 0) + website.height + topPadding.height
            val bmpAll = Bitmap.createBitmap(bmp.width, height, Bitmap.Config.ARGB_8888)
            val arrayBitmap = Canvas(bmpAll)
            arrayBitmap.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            // The logo is centered at y = 10 and the title bar goes at logo height + 25. With a
            // 100 px logo, the bar starts at 125 and the top part at 120 + 100 + 10 = 230.
            arrayBitmap.drawBitmap(logo, (bmp.width / 2 - logo.width / 2).toFloat(), 10f, null)
            arrayBitmap.drawBitmap(topPadding, 0f, (logo.height + 25).toFloat(), null)
            arrayBitmap.drawBitmap(bmp, 0f, (topPadding.height + logo.height + 10).toFloat(), null)
            // The middle part is centered horizontally in the top part's width.
            arrayBitmap.drawBitmap(bmp2, (bmp.width / 2 - bmp2.width / 2).toFloat(), (topPadding.height + logo.height + bmp.height + 10).toFloat(), null)

            bmp3?.let {
                arrayBitmap.drawBitmap(bmp3, 0f, (topPadding.height + logo.height + bmp.height + bmp2.height + 10).toFloat(), null)
            }

            bmp4?.let {
                arrayBitmap.drawBitmap(bmp4, 0f, (topPadding.height + logo.height + bmp.height + bmp2.height + (bmp3?.height
                        ?: 0)).toFloat(), null)
            }
            arrayBitmap.drawBitmap(website, 0f, (topPadding.height + logo.height + bmp.height + bmp2.height + (bmp3?.height
                    ?: 0) + (bmp4?.height ?: 0) + 25).toFloat(), null)

            return bmpAll
        } catch (e: Exception) {
            // Any failure shows the hidden icons again and returns null, which makes the calling
            // share method return without opening a sheet.
            e.printStackTrace()
            setInfoShareIconsVisible(true)
        }
        return null
    }

    // Stacks logo, title bar, the share view and the website link into one image
    fun createShareViewBitmap(): Bitmap? {
        try {
            // The card is drawn at its current size. An uninitialized shareView, or a zero width
            // or height, throws into the catch below.
            val bmp = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmp)

            val logo = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareView.draw(canvas)

            val website = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val canvasWeb = Canvas(website)
            val paintWeb = createTextPaint(R.color.white, 40f, getString(R.string.font_sourcesans_pro_regular))
            canvasWeb.drawText(getString(R.string.website_link), (canvasWeb.width / 2).toFloat(), 30f, paintWeb)

            val topPadding = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val canvasTop = Canvas(topPadding)
            canvasTop.drawColor(ContextCompat.getColor(this, R.color.dark_gray))
            val paintTop = createTextPaint(R.color.white, tvBattingOrder.textSize, getString(R.string.font_sourcesans_pro_semibold))
            canvasTop.drawText(getString(R.string.menu_match_insight), (canvasWeb.width / 2).toFloat(), 70f, paintTop)

            // Example: a 100 px logo and a 400 px card give 400 + 100 + 80 + 120 = 700 px, with
            // the card drawn at y = 230.
            val height = bmp.height + logo.height + website.height + topPadding.height
            val bmpAll = Bitmap.createBitmap(bmp.width, height, Bitmap.Config.ARGB_8888)
            val arrayBitmap = Canvas(bmpAll)
            arrayBitmap.drawColor(ContextCompat.getColor(this, R.color.dark_bold_text))
            arrayBitmap.drawBitmap(logo, (bmp.width / 2 - logo.width / 2).toFloat(), 10f, null)
            arrayBitmap.drawBitmap(topPadding, 0f, (logo.height + 25).toFloat(), null)
            arrayBitmap.drawBitmap(bmp, 0f, (topPadding.height + logo.height + 10).toFloat(), null)
            arrayBitmap.drawBitmap(website, 0f, (topPadding.height + logo.height + bmp.height + 25).toFloat(), null)

            return bmpAll
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoShareIconsVisible(true)
        }
        return null
    }

    fun setFirstBowlingSections(sections: ArrayList<SuggestedBowlingSection>) {
        bowlerSectionsTeamA = sections
    }


    fun setSecondBowlingSections(sections: ArrayList<SuggestedBowlingSection>) {
        bowlerSectionsTeamB = sections
    }

    fun setLabels(items: ArrayList<String>) {
        labels = items
    }

    /**
     * Handles the result of the over-type dialog. The value "0", in any case, means the
     * fighting-total filter. The position indexes fightingTotal's over list, in the same order
     * buildOverFilters used, and that over is refetched as a whole number, so 20 gives "20". Other
     * values are ignored.
     */
    override fun onFilterSelected(position: Int?, value: String?) {
        if (value.equals("0", true)) {
            currentPosition = position!!
            applyOrangeTint(ivFilterFightingTotal)
            fetchFightingTotal(fightingTotal.filterData!!.overs!![position].toInt().toString())
        }
    }

    fun getSuggestedBattingOrder(): SuggestedBattingOrder {
        return suggestedBattingOrder
    }

    fun getSuggestedBowlingOrder(): SuggestedBowlingOrder {
        return suggestedBowlingOrder
    }

    /**
     * Requests the suggested batting order. On success it stores the order, shows it through
     * showBattingOrder2 (which resets the swap flag) and logs a view; an error is only logged.
     */
    fun loadSuggestedBattingOrderInsights() {
        val dialog = AppUtils.showProgressDialog(this, true)
        ApiClient.enqueue("get_live_suggested_batting_order_insights",
                NorviRex.api.getSuggestedBattingOrderInsights2(AppUtils.getAccessToken(this),
                        NorviRex.getApp().accessToken2,
                        matchId), object : ApiCallback {
                    override fun onApiResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                        AppUtils.dismissProgressDialog(dialog)
                        if (error != null) {
                            Logger.d("err $error")
                        } else {
                            gson = Gson()
                            val jsonObject = baseResponse?.data as JsonObject
                            Logger.d("get_live_suggested_batting_order_insights " + jsonObject.toString())
                            setSuggestedBattingOrder(gson.fromJson(jsonObject.toString(),
                                    SuggestedBattingOrder::class.java))
                            bindSuggestedBattingOrder()

                            setGraphConfigName(getSuggestedBattingOrder().graphConfig?.name)

                            setGraphConfigName(getSuggestedBattingOrder().graphConfig?.name)

                        }
                    }
                })
    }

    /**
     * Puts the X axis at the bottom with one label per whole over (granularity 1), an axis line
     * and no grid lines.
     */
    fun configureXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f

        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    /**
     * Turns the fighting total's over list into filter options once. A value of -1 becomes the
     * two-innings label and every other value its whole number, so [20, 10, -1] gives "20", "10"
     * and that label.
     */
    fun buildOverFilters() {

        if (filterModels == null)
            filterModels = ArrayList()

        filterModels?.let { it ->

            if (it.size == 0) {
                // Only an empty list is filled. Repeated dialogs therefore add no duplicates, and
                // a later fighting-total response does not rebuild the options.
                for (i in 0 until fightingTotal.filterData!!.overs!!.size) {
                    if (fightingTotal.filterData!!.overs!![i].toInt() == -1) {
                        it.add(FilterModel(getString(R.string.two_inning), false))
                    } else {
                        it.add(FilterModel(fightingTotal.filterData!!.overs!![i].toInt().toString(), false))
                    }
                }
            }
        }

    }
    /**
     * The same config object as graphConfig, read by the target-score info and share buttons.
     */
    private lateinit var targetScoreConfig: GraphConfig

    /**
     * Requests the suggested bowling order and flattens each team's JSON into a section list for
     * its pager page. An error hides the bowling order card; success binds the card and logs a
     * view.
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
                    AppUtils.dismissProgressDialog(progressDialog)
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        val frameLayout: FrameLayout = this@LiveMatchInsightsActivityKt.findViewById<CardView>(com.norvirex.norvirex.R.id.cardBowlingOrder)
                        frameLayout.visibility = 8
                        return
                    }

                    this@LiveMatchInsightsActivityKt.setGson(Gson())
                    val obj = baseResponse?.data as JsonObject
                    Logger.d("get_live_suggested_bowling_order_insights $obj")
                    val gson = this@LiveMatchInsightsActivityKt.getGson()
                    val bowlingOrder = gson.fromJson(obj.toString(), SuggestedBowlingOrder::class.java) as SuggestedBowlingOrder
                    this@LiveMatchInsightsActivityKt.setSuggestedBowlingOrder(bowlingOrder)
                    // graph_data is read from the response's raw JSONObject. Its team_a and team_b
                    // objects each map a section key to an array of bowlers.
                    val graphData = baseResponse!!.jsonObject.get("graph_data") as JSONObject
                    val topObj = graphData.optJSONObject("team_a")
                    val bottomObj = graphData.optJSONObject("team_b")
                    // The config's keys set the section order for both teams and are stored as the
                    // section titles.
                    val stringListA = this@LiveMatchInsightsActivityKt.getSuggestedBowlingOrder().getGraphConfig()!!.getKeys() as ArrayList<String>
                    this@LiveMatchInsightsActivityKt.setLabels(stringListA)
                    // Both lists start empty on every response, so a reload replaces the rows
                    // instead of adding to them.
                    this@LiveMatchInsightsActivityKt.setFirstBowlingSections(ArrayList())
                    this@LiveMatchInsightsActivityKt.setSecondBowlingSections(ArrayList())
                    if (this@LiveMatchInsightsActivityKt.getSectionTitles() != null) {
                        // Each key gets a header row followed by its bowlers, or a placeholder row when there are none
                        val size = this@LiveMatchInsightsActivityKt.getSectionTitles()!!.size
                        // Example: with two keys, where the first has two bowlers and the second
                        // is missing or empty, team A gets header, bowler, bowler, header,
                        // placeholder, which is five rows.
                        for (i in 0 until size) {
                            val bowlers = topObj.optJSONArray(this@LiveMatchInsightsActivityKt.getSectionTitles()!!.get(i))
                            this@LiveMatchInsightsActivityKt.getBowlerSectionsTeamA()!!.add(
                                SuggestedBowlingSection(
                                    true,
                                    this@LiveMatchInsightsActivityKt.getSectionTitles()!!.get(i)
                                )
                            )
                            if (bowlers != null && bowlers.length() > 0) {
                                val length = bowlers.length()
                                var j = 0
                                while (j < length) {
                                    this@LiveMatchInsightsActivityKt.getBowlerSectionsTeamA()!!
                                        .add(
                                            SuggestedBowlingSection(
                                                this@LiveMatchInsightsActivityKt.getGson()
                                                    .fromJson(
                                                        bowlers.get(j).toString(),
                                                        SuggestedBowlingOrderData::class.java) as SuggestedBowlingOrderData
                                            )
                                        )
                                    j++
                                }
                            } else {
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
                        val size2 = this@LiveMatchInsightsActivityKt.getSectionTitles()!!.size
                        // Team B's rows are built the same way from team_b, into the list that
                        // getSuggestedBowlingSections returns.
                        for (i2 in 0 until size2) {
                            val bowlers = bottomObj.optJSONArray(this@LiveMatchInsightsActivityKt.getSectionTitles()!!.get(i2))
                            this@LiveMatchInsightsActivityKt.getSuggestedBowlingSections()!!.add(
                                SuggestedBowlingSection(
                                    true,
                                    this@LiveMatchInsightsActivityKt.getSectionTitles()!!.get(i2)
                                )
                            )
                            if (bowlers != null && bowlers.length() > 0) {
                                val length2 = bowlers.length()
                                var k = 0
                                while (k < length2) {
                                    this@LiveMatchInsightsActivityKt.getSuggestedBowlingSections()!!
                                        .add(
                                            SuggestedBowlingSection(
                                                this@LiveMatchInsightsActivityKt.getGson()
                                                    .fromJson(
                                                        bowlers.get(k).toString(),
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

                        // The card is bound only after both lists are complete, because
                        // showBowlingOrder fills team A's page immediately.
                        bindSuggestedBowlingOrder(this@LiveMatchInsightsActivityKt)
                        val graphConfig = this@LiveMatchInsightsActivityKt.getSuggestedBowlingOrder().getGraphConfig()
                        setBowlingOrderTitle(this@LiveMatchInsightsActivityKt, graphConfig?.name)
                    }
                    else {
                        val frameLayout: FrameLayout = this@LiveMatchInsightsActivityKt.findViewById<CardView>(com.norvirex.norvirex.R.id.cardBowlingOrder)
                        frameLayout.visibility = 8
                    }
                }
            }
        )
    }

    /**
     * Sets the left axis to start at 0 with whole-number steps and about 8 labels (not forced), 15
     * percent headroom above the highest value, labels outside the chart, and grid lines.
     */
    fun configureYAxis(yAxis: YAxis) {
        yAxis.setTypeface(this.typeface)
        yAxis.setLabelCount(8, false)
        yAxis.setTextSize(12.0f)
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        yAxis.setSpaceTop(15.0f)
        yAxis.setGridColor(this.resources.getColor(com.norvirex.norvirex.R.color.dark_gray))
        yAxis.setDrawGridLines(true)
        yAxis.setTextColor(this.resources.getColor(com.norvirex.norvirex.R.color.gray_sub_title))
        yAxis.setAxisMinimum(0.0f)
        yAxis.setGranularity(1.0f)
        yAxis.setAxisLineColor(this.resources.getColor(com.norvirex.norvirex.R.color.dark_gray))
        yAxis.setDrawAxisLine(true)
    }

    /**
     * Requests the target-score config from the raw response's "graph_config". On success it sets
     * graphConfig and targetScoreConfig and titles the card, after which updateTargetScore stops
     * starting the full load. Errors are only logged.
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
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        return
                    }

                    this@LiveMatchInsightsActivityKt.setGson(Gson())
                    val jSONObject: JSONObject? = baseResponse?.jsonObject
                    Logger.d("get_target_score$jSONObject")
                    if (jSONObject != null) {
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

    fun shareLiveMatchInsights() {
        try {
            // A null bitmap returns here; createShareViewBitmap has already shown the icons again
            // in that case.
            val shareBottomSheetFragment: ShareBottomSheetFragment =
                ShareBottomSheetFragment.newInstance(this.createShareViewBitmap() ?: return)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            bundle.putString("extra_share_text", matchTitle)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Live Match Insights")
            bundle.putString("extra_share_content_name", shareName)
            shareBottomSheetFragment.setArguments(bundle)
            shareBottomSheetFragment.show(supportFragmentManager, shareBottomSheetFragment.getTag())
            setInfoShareIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoShareIconsVisible(true)
        }

    }

    fun getTargetScoreConfig(): GraphConfig = this.targetScoreConfig

    /**
     * Opens the same share sheet for an analysis page bitmap from createShareBitmap, labelled
     * "Upcoming Match Insights" as content type.
     */
    fun shareUpcomingMatchInsights() {
        try {
            val shareBottomSheetFragment: ShareBottomSheetFragment =
                ShareBottomSheetFragment.newInstance(this.createShareBitmap() ?: return)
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

    /**
     * Share path for analysis pages. Before API 23 there are no runtime permissions, so it shares
     * at once. Otherwise it shares if WRITE_EXTERNAL_STORAGE is held, or explains the need and
     * requests the permission with code 102.
     */
    fun shareWithPermissionCheck() {
        shareAnalysisImage = true
        if (Build.VERSION.SDK_INT < 23) {
            shareUpcomingMatchInsights()
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            shareUpcomingMatchInsights()
        } else {
            AppUtils.showPermissionDialog(this, com.norvirex.norvirex.R.drawable.files_graphic, getString(com.norvirex.norvirex.R.string.permission_title), getString(
                com.norvirex.norvirex.R.string.file_permission_msg), getString(com.norvirex.norvirex.R.string.im_ok), getString(
                com.norvirex.norvirex.R.string.not_now), object :
                View.OnClickListener {
                override fun onClick(view: View) {
                    when (view.id) {
                        R.id.btnAction -> requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 102)
                        // Cancel shows the card icons again and shares nothing.
                        R.id.btnCancel -> showShareViews(this@LiveMatchInsightsActivityKt, true)
                    }
                }
            }, false)
        }


    }

    var shareText: String? = ""
    var graphName: String? = ""
    /**
     * False asks for the suggested batting order; ivSwapBattingOrder flips it. Sharing the
     * batting order card picks its text and name from the order currently shown.
     */
    var showActualBattingOrder: Boolean = false
    /**
     * Passed to the over-type dialog as its selected filter.
     */
    var teamId: Int = 0
    lateinit var topThreeBatsman: TopThreeBatsman
    lateinit var attackingBatsman: TopThreeBatsman
    lateinit var wicketTaickingBowlers: TopThreeBatsman
    lateinit var topThreeBowler: TopThreeBatsman
    lateinit var manageableBowler: TopThreeBatsman
    /**
     * Handles clicks on card icons by view id. Info icons show the card's help text only once that
     * card's data has loaded. Share icons choose the card and its text and name, then share.
     * Analysis shares pick the current pager page, and team names switch pages. Any id not listed
     * does nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivFilterFightingTotal -> {
                // Opens the over filter with type "0", which onFilterSelected treats as the
                // fighting-total filter.
                filterFightingTotal("0", teamId)
                logInsightsAction(fightingTotal.graphConfig?.name, "filter")
            }
            R.id.ivInfoAttackingBatsman -> {
                // The card's data is lateinit and may not have arrived yet. Without it, the tap
                // shows nothing and logs nothing.
                if (this::attackingBatsman.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoAttackingBatsman) as SquaredImageView,
                        attackingBatsman.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::attackingBatsman.isInitialized) attackingBatsman.graphConfig?.name else null, "info")
                }
            }
            R.id.ivInfoBatsmanAnalysis -> {
                if (this::batsmanAnalysis.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoBatsmanAnalysis) as SquaredImageView,
                        batsmanAnalysis.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(batsmanAnalysis.graphConfig!!.name, "info")
                }
            }
            R.id.ivInfoBattingOrder -> {
                if (this::suggestedBattingOrder.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoBattingOrder) as SquaredImageView,
                        suggestedBattingOrder.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::suggestedBattingOrder.isInitialized) suggestedBattingOrder.graphConfig?.name else null, "info")
                }
            }
            R.id.ivInfoBestBatsman -> {
                if (this::topThreeBatsman.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoBestBatsman) as SquaredImageView,
                        topThreeBatsman.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::topThreeBatsman.isInitialized) topThreeBatsman.graphConfig?.name else null, "info")
                }
            }
            R.id.ivInfoBestBowler -> {
                if (this::topThreeBowler.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoBestBowler) as SquaredImageView,
                        topThreeBowler.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::topThreeBowler.isInitialized) topThreeBowler.graphConfig?.name else null, "info")
                }
            }
            R.id.ivInfoBowlerAnalysis -> {
                if (this::bowlerAnalysis.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoBowlerAnalysis) as SquaredImageView,
                        bowlerAnalysis.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(bowlerAnalysis.graphConfig!!.name, "info")
                }
            }
            R.id.ivInfoBowlersToAttack -> {
                if (this::manageableBowler.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoBowlersToAttack) as SquaredImageView,
                        manageableBowler.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::manageableBowler.isInitialized) manageableBowler.graphConfig?.name else null, "info")
                }
            }
            R.id.ivInfoBowlingOrder -> {
                if (this::suggestedBowlingOrder.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoBowlingOrder) as SquaredImageView,
                        suggestedBowlingOrder.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::suggestedBowlingOrder.isInitialized) suggestedBowlingOrder.graphConfig?.name else null, "info")
                }
            }
            R.id.ivInfoFightingTotal -> {
                if (this::fightingTotal.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoFightingTotal) as SquaredImageView,
                        fightingTotal.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::fightingTotal.isInitialized) fightingTotal.graphConfig?.name else null, "info")
                }
            }
            R.id.ivInfoOverComparision -> {
                if (this::overWiseRunComparision.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoOverComparision) as SquaredImageView,
                        overWiseRunComparision.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::overWiseRunComparision.isInitialized) overWiseRunComparision.graphConfig?.name else null, "info")

                }
            }
            R.id.ivInfoTargetScore -> {
                if (this::targetScoreConfig.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoTargetScore) as SquaredImageView,
                        targetScoreConfig.helpText!!,
                        0
                    )
                    logInsightsAction(targetScoreConfig.name, "info")
                }
            }
            R.id.ivInfoWicketTackingBowlers -> {
                if (this::wicketTaickingBowlers.isInitialized) {
                    showToolTip(
                        findCachedViewById(com.norvirex.norvirex.R.id.ivInfoWicketTackingBowlers) as SquaredImageView,
                        wicketTaickingBowlers.graphConfig!!.helpText,
                        0
                    )
                    logInsightsAction(if (this::wicketTaickingBowlers.isInitialized) wicketTaickingBowlers.graphConfig?.name else null, "info")
                }
            }
            R.id.ivShareAttackingBatsman -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardAttackingBatsman) as CardView
                shareText = attackingBatsman.graphConfig!!.shareText
                graphName = attackingBatsman.graphConfig!!.name
                shareMatchInsights()
            }
            R.id.ivShareBatsmanAnalysis -> {
                shareText = batsmanAnalysis.graphConfig!!.shareText
                graphName = batsmanAnalysis.graphConfig!!.name
                bowlerAnalysisFragment = null
                // The analysis page on screen is taken from the pager's current item. The bowler
                // field is cleared so createShareBitmap draws this page.
                batsmanAnalysisFragment = batsmanAnalysisAdapter.getCachedFragment((findCachedViewById(com.norvirex.norvirex.R.id.viewPagerBatsmanAnalysis) as WrapContentViewPager).getCurrentItem()) as BatsmanAnalysisFragment?
                shareAnalysisFragment()
                logInsightsAction(graphName, "share")
            }
            R.id.ivShareBattingOrder -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardBattingOrder) as CardView
                // Shares whichever batting order is on screen, following the swap flag.
                if (isBattingOrderSwapped) {
                    shareText = actualSuggestedBattingOrder.graphConfig!!.shareText
                    graphName = actualSuggestedBattingOrder.graphConfig!!.name
                } else {
                    shareText = suggestedBattingOrder.graphConfig!!.shareText
                    graphName = suggestedBattingOrder.graphConfig!!.name
                }
                shareMatchInsights()
            }
            R.id.ivShareBestBatsman -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardBestBatsman) as CardView
                shareText = topThreeBatsman.graphConfig!!.shareText
                graphName = topThreeBatsman.graphConfig!!.name
                shareMatchInsights()
            }
            R.id.ivShareBestBowler -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardBestBowler) as CardView
                shareText = topThreeBowler.graphConfig!!.shareText
                graphName = topThreeBowler.graphConfig!!.name
                shareMatchInsights()
            }
            R.id.ivShareBowlerAnalysis -> {
                shareText = bowlerAnalysis.graphConfig!!.shareText
                graphName = bowlerAnalysis.graphConfig!!.name
                batsmanAnalysisFragment = null
                // Takes the bowler analysis page from the pager's current item; the batsman field
                // was cleared just above.
                bowlerAnalysisFragment = (findCachedViewById(com.norvirex.norvirex.R.id.viewPagerBowlerAnalysis) as WrapContentViewPager).getCurrentItem().let { it1 ->
                    bowlerAnalysisAdapter.getCachedFragment(it1) as MatchBowlerAnalysisFragment?
                }
                shareAnalysisFragment()
                logInsightsAction(graphName, "share")
            }
            R.id.ivShareBowlersToAttack -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardBowlersToAttack) as CardView
                shareText = manageableBowler.graphConfig!!.shareText
                graphName = manageableBowler.graphConfig!!.name
                shareMatchInsights()
            }
            R.id.ivShareBowlingOrder -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardBowlingOrder) as CardView
                shareText = suggestedBowlingOrder.graphConfig!!.shareText
                graphName = suggestedBowlingOrder.graphConfig!!.name
                shareMatchInsights()
            }
            R.id.ivShareFightingTotal -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardFightingTotal) as CardView
                shareText = fightingTotal.graphConfig!!.shareText
                graphName = fightingTotal.graphConfig!!.name
                shareMatchInsights()
            }
            R.id.ivShareOverComparision -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardOverComparision) as CardView
                shareText = overWiseRunComparision.graphConfig!!.shareText
                graphName = overWiseRunComparision.graphConfig!!.name
                shareMatchInsights()
            }
            R.id.ivShareQuickInsights -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardQuickInsights) as CardView
                shareText = "Here are the quick insights"
                shareMatchInsights()
            }
            R.id.ivShareTargetScore -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardTargetScore) as CardView
                shareText = targetScoreConfig.shareText
                graphName = targetScoreConfig.name
                shareMatchInsights()
            }
            R.id.ivShareWicketTackingBowlers -> {
                shareView = findCachedViewById(com.norvirex.norvirex.R.id.cardWicketTackingBowlers) as CardView
                shareText = wicketTaickingBowlers.graphConfig!!.shareText
                graphName = wicketTaickingBowlers.graphConfig!!.name
                shareMatchInsights()
            }
            R.id.ivSwapBattingOrder -> {
                // Toggle between the actual and the suggested batting order
                showActualBattingOrder = !showActualBattingOrder
                // Each tap reloads the chosen order from the server instead of reusing the one
                // already held.
                if (showActualBattingOrder) {
                    fetchBattingOrderInsights()
                } else {
                    loadSuggestedBattingOrderInsights()
                }
            }
            R.id.ivVideoBatsmanAnalysis -> {
                // Only a non-empty help video id opens the video player, starting at second 0.
                if (!AppUtils.isEmptyString(batsmanAnalysis.graphConfig!!.helpVideo)) {
                    val intent = Intent(this, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra("extra_video_id", batsmanAnalysis.graphConfig!!.helpVideo)
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logInsightsAction(if (this::batsmanAnalysis.isInitialized) batsmanAnalysis.graphConfig?.name else null, "video")

                }
            }
            R.id.ivVideoBowlerAnalysis -> {
                if (!AppUtils.isEmptyString(bowlerAnalysis.graphConfig!!.helpVideo)) {
                    val intent = Intent(this, VideoYouTubePlayerActivity::class.java)
                    intent.putExtra("extra_video_id", bowlerAnalysis.graphConfig!!.helpVideo)
                    intent.putExtra("video_seek_seconds", 0)
                    startActivity(intent)
                    logInsightsAction(if (this::bowlerAnalysis.isInitialized) bowlerAnalysis.graphConfig?.name else null, "video")

                }
            }
            // Tapping a team name under an order card switches that pager to the team's page, 0
            // for team A and 1 for team B. The page listener then fills the page if it is still
            // empty.
            R.id.txtFielder2 -> (findCachedViewById(com.norvirex.norvirex.R.id.viewPager) as WrapContentViewPager).setCurrentItem(
                1
            )
            R.id.txtFielder1 -> (findCachedViewById(com.norvirex.norvirex.R.id.viewPager) as WrapContentViewPager).setCurrentItem(
                0
            )
            R.id.txtFielder2Bowling -> (findCachedViewById(com.norvirex.norvirex.R.id.viewPagerBowling) as WrapContentViewPager).setCurrentItem(
                1
            )
            R.id.txtFielder1Bowling -> (findCachedViewById(com.norvirex.norvirex.R.id.viewPagerBowling) as WrapContentViewPager).setCurrentItem(
                0
            )
            else -> {}
        }
    }
    var suggestedBowlingSections: ArrayList<SuggestedBowlingSection>? = null
    lateinit var wicketTaikingBowlersAdapterTeamA: AttackingPlayerAdapter
    lateinit var wicketTaikingBowlersAdapterTeamB: AttackingPlayerAdapter
    /**
     * Registered in onResume and unregistered in onPause, so live messages reach this screen only
     * while it is in the foreground.
     */
    lateinit var mMessageReceiver: MatchEventReceiver
    /**
     * Runs the delayed MQTT connect from onResume; onPause removes its pending callbacks.
     */
    private val mqttHandler = android.os.Handler()
    /**
     * The order matters here. initControls loads the typeface, sets up the chart and wires the
     * views before initSectionLayouts sends the first request, whose callbacks bind cards and draw
     * charts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_match_insights)
        Analytics.getInstance(this)
        // The title string takes "(Live)" as its format argument.
        title = getString(R.string.title_match_insight, "(Live)")
        supportActionBar!!.elevation = 0f
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        matchId = intent.getIntExtra("match_id", 0)
        mMessageReceiver = MatchEventReceiver()


        // The order cards' own header rows are hidden, and their tab strips are shown on a
        // transparent background.
        cardTop.visibility = View.GONE
        topTabLayout.visibility = View.VISIBLE
        topTabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))

        cardTopBowling.visibility = View.GONE
        topBowlingTabLayout.visibility = View.VISIBLE
        topBowlingTabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        initControls()

        initSectionLayouts()
        if (intent.hasExtra("pro_from_tag"))
            sourceTag = intent.extras!!.getString("pro_from_tag")


        try {
            Analytics.getInstance(this)
                    .logEvent("pro_live_match_insights_activity", "matchId", matchId.toString(), "source", sourceTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Quick insights come only from the intent extras and need no request.
        showQuickInsights()


    }


    /**
     * Of the shared search menu, only the info action is shown; filter and search are hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val filter = menu.findItem(R.id.action_filter)
        val search = menu.findItem(R.id.action_search)
        val info = menu.findItem(R.id.action_info)
        filter.isVisible = false
        search.isVisible = false
        info.isVisible = true
        return true
    }

    /**
     * Up sets RESULT_OK and goes back through onBackPressed; the info action opens the info popup.
     * Both still pass through to super.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item!!.itemId == android.R.id.home) {
            setResult(Activity.RESULT_OK)
            onBackPressed()
        } else if (item.itemId == R.id.action_info) {
            showInfoDialog()
        }
        return super.onOptionsItemSelected(item)

    }

    fun showInfoDialog() {
        AppUtils.showInfoPopup(this, getString(R.string.menu_match_insight),
                getString(R.string.info_match_insights), "", true, 4, getString(R.string.btn_ok), "", null, false)
    }


    /**
     * Permission check for card shares, the counterpart of shareWithPermissionCheck. It clears
     * shareAnalysisImage so that a later grant resumes a card share.
     */
    fun checkStoragePermissionAndShare() {
        shareAnalysisImage = false

        // Runtime permissions start at Android M. Below it, the share runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            shareInsights()
            return
        }
        if (ContextCompat.checkSelfPermission(this@LiveMatchInsightsActivityKt, permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            val dialogClickListener = View.OnClickListener { view ->
                when (view.id) {
                    R.id.btnAction -> requestPermissions(arrayOf(permission.WRITE_EXTERNAL_STORAGE), 102)
                    R.id.btnCancel -> {
                        // Declining the permission shows the hidden icons again.
                        setShareIconsVisible(true)
                    }
                }
            }

            AppUtils.showPermissionDialog(this, R.drawable.files_graphic, getString(R.string.permission_title),
                    getString(R.string.file_permission_msg), getString(R.string.im_ok), getString(R.string.not_now),
                    dialogClickListener, false)

        } else {
            shareInsights()
        }
    }

    /**
     * Stops live updates while the screen is hidden. It cancels the pending connect and
     * unregisters the receiver. MQTT is disconnected unless the floating score view or the score
     * notification service is running; in that case only the insight topics are unsubscribed, so
     * those services keep the connection.
     */
    override fun onPause() {

        try {
            super.onPause()
            mqttHandler.removeCallbacksAndMessages(null)
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.unregisterReceiver(mMessageReceiver)
            if (!AppUtils.isServiceRunning(this, FloatingViewService::class.java) && !AppUtils.isServiceRunning(this, MatchScoreNotificationService::class.java))
                NorviRex.getInstance().disconnectMqtt(false)
            else
                NorviRex.getInstance().unsubscribeInsightTopics()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Code 102 is the storage request used by both share paths. The permission is checked again
     * rather than read from grantResults. On grant, shareAnalysisImage decides between the
     * analysis share and the card share, and a card share with no card chosen shows an error. On
     * refusal the icons come back with a message.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (shareAnalysisImage)
                    shareUpcomingMatchInsights()
                else if (!this::shareView.isInitialized)
                    showSuccessBar(getString(R.string.something_wrong))
                else
                    shareInsights()
            } else {
                setInfoShareIconsVisible(true)
                showSuccessBar(getString(R.string.permission_not_granted))
            }
        }
    }

    /**
     * Registers the live message receiver. After 2000 ms it starts this match's topic if MQTT is
     * disconnected, or subscribes to the insight topics if it is already connected.
     */
    override fun onResume() {
        try {
            super.onResume()
            // Register mMessageReceiver to receive messages.
            val localBroadcastManager = LocalBroadcastManager.getInstance(this)
            localBroadcastManager.registerReceiver(mMessageReceiver,
                    IntentFilter("intent_filter_mqtt_data"))
            // Connect or subscribe shortly after the screen comes back
            mqttHandler.postDelayed({
                if (!NorviRex.getInstance().isMqttConnected) {
                    NorviRex.getInstance().startMatchTopic(NorviRex.TopicType.MATCH, selectedInning, false, 1)
                } else {
                    NorviRex.getInstance().subscribeInsightTopics(1)
                }
            }, 2000)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows help text in an auto-hiding tooltip below the view, in the regular typeface and with
     * no overlay. If the anchor is a SquaredImageView it is remembered, so onTooltipDismissed can
     * reset its icon.
     */
    fun showToolTip(view: View, msg: String, duration: Long) {
        if (view is SquaredImageView)
            helpIconView = view

        val toolTipView = Tooltip.ToolTipBuilder(101)
        toolTipView.style(R.style.ToolTipLayout)
        toolTipView.anchor(view, Tooltip.ToolTipPosition.BOTTOM)
        toolTipView.animate(Tooltip.ToolTipAnimation.DEFAULT, duration)
        toolTipView.autoHide(true)
        toolTipView.text(msg)
        toolTipView.contentView(this)
        toolTipView.overlay(false)
        toolTipView.maxWidth(true)
        toolTipView.color(typeface)
        toolTipView.build()
        val tooltipManager = Tooltip.create(this, toolTipView)
        tooltipManager.show()
    }
    /**
     * Loads the typeface and sets up the over comparison chart. It also sets this activity as
     * click listener for every card icon, team name and the swap icon, and gives each player list
     * a vertical layout and a row-click listener.
     */
    fun initControls() {
        typeface = Typeface.createFromAsset(
            assets,
            getString(R.string.font_sourcesans_pro_regular)
        )
        setupLineChart(chartOverComparision)
        ivFilterFightingTotal.setOnClickListener(this)
        txtFielder1.setOnClickListener(this)
        txtFielder2.setOnClickListener(this)
        txtFielder1Bowling.setOnClickListener(this)
        txtFielder2Bowling.setOnClickListener(this)
        ivSwapBattingOrder.setOnClickListener(this)
        ivInfoBattingOrder.setOnClickListener(this)
        ivShareBattingOrder.setOnClickListener(this)
        ivInfoQuickInsights.setOnClickListener(this)
        ivShareQuickInsights.setOnClickListener(this)
        ivInfoFightingTotal.setOnClickListener(this)
        ivShareFightingTotal.setOnClickListener(this)

        ivInfoBestBatsman.setOnClickListener(this)
        ivShareBestBatsman.setOnClickListener(this)

        ivInfoBestBowler.setOnClickListener(this)
        ivShareBestBowler.setOnClickListener(this)

        ivInfoBowlersToAttack.setOnClickListener(this)
        ivShareBowlersToAttack.setOnClickListener(this)

        ivInfoAttackingBatsman.setOnClickListener(this)
        ivShareAttackingBatsman.setOnClickListener(this)

        ivInfoWicketTackingBowlers.setOnClickListener(this)
        ivShareWicketTackingBowlers.setOnClickListener(this)

        ivInfoBowlingOrder.setOnClickListener(this)
        ivShareBowlingOrder.setOnClickListener(this)

        ivInfoOverComparision.setOnClickListener(this)
        ivShareOverComparision.setOnClickListener(this)

        ivInfoTargetScore.setOnClickListener(this)
        ivShareTargetScore.setOnClickListener(this)

        ivShareBatsmanAnalysis.setOnClickListener(this)
        ivShareBowlerAnalysis.setOnClickListener(this)
        ivInfoBatsmanAnalysis.setOnClickListener(this)
        ivInfoBowlerAnalysis.setOnClickListener(this)
        ivVideoBowlerAnalysis.setOnClickListener(this)
        ivVideoBatsmanAnalysis.setOnClickListener(this)

        val managerFighting = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamABestBatsman = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamBBestBatsman = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamABestBowler = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamBBestBowler = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamABowlersToAttack = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamBBowlersToAttack = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamAAttackingBatsman = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamBAttackingBatsman = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamAWicketTackingBowlers = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val managerTeamBWicketTackingBowlers = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        recycleTeamABestBatsman.layoutManager = managerTeamABestBatsman
        recycleTeamBBestBatsman.layoutManager = managerTeamBBestBatsman
        recycleTeamABestBowler.layoutManager = managerTeamABestBowler
        recycleTeamBBestBowler.layoutManager = managerTeamBBestBowler
        recycleTeamABowlersToAttack.layoutManager = managerTeamABowlersToAttack
        recycleTeamBBowlersToAttack.layoutManager = managerTeamBBowlersToAttack
        recycleTeamAAttackingBatsman.layoutManager = managerTeamAAttackingBatsman
        recycleTeamBAttackingBatsman.layoutManager = managerTeamBAttackingBatsman
        recycleTeamAWicketTackingBowlers.layoutManager = managerTeamAWicketTackingBowlers
        recycleTeamBWicketTackingBowlers.layoutManager = managerTeamBWicketTackingBowlers
        recycleFightingTotal.layoutManager = managerFighting
        // Nested scrolling is switched off so these lists move with the outer scroll view instead
        // of scrolling on their own.
        recycleFightingTotal.isNestedScrollingEnabled = false
        recycleTeamABestBatsman.isNestedScrollingEnabled = false
        recycleTeamBBestBatsman.isNestedScrollingEnabled = false
        recycleTeamABestBowler.isNestedScrollingEnabled = false
        recycleTeamBBestBowler.isNestedScrollingEnabled = false
        recycleTeamABowlersToAttack.isNestedScrollingEnabled = false
        recycleTeamBBowlersToAttack.isNestedScrollingEnabled = false
        recycleTeamAAttackingBatsman.isNestedScrollingEnabled = false
        recycleTeamBAttackingBatsman.isNestedScrollingEnabled = false
        recycleTeamAWicketTackingBowlers.isNestedScrollingEnabled = false
        recycleTeamBWicketTackingBowlers.isNestedScrollingEnabled = false

        // Uses dp_8 spacing for the fighting-total list, laid out in a single column.
        val spacingInPx = resources.getDimensionPixelSize(R.dimen.dp_8)
        recycleFightingTotal!!.addItemDecoration(
            GridSpacingDecoration(
                1,
                spacingInPx,
                true,
                0
            )
        )

        // Child clicks on best-batsman rows open the player's wagon wheel as a batsman or the
        // player's profile. In every player intent here, teamId is -1, and the match's ball type
        // and innings count go along.
        recycleTeamABestBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        // The player is read from the adapter's data at the clicked position.
                        intent.putExtra("playerId", bestBatsmanAdapterTeamA!!.data[position].playerId)
                        intent.putExtra("playerName", bestBatsmanAdapterTeamA!!.data[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", true)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            bestBatsmanAdapterTeamA!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            // Plain row taps do nothing; only the child views above react.
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }
        })
        // Team B's best batsmen open the same two screens, using team B's adapter.
        recycleTeamBBestBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra("playerId", bestBatsmanAdapterTeamB!!.data[position].playerId)
                        intent.putExtra("playerName", bestBatsmanAdapterTeamB!!.data[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", true)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            bestBatsmanAdapterTeamB!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Best-bowler rows also open the types-of-wickets screen from its icon or text. Every
        // screen opened from here gets isBatsman false.
        recycleTeamABestBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra("playerId", bestBowlerAdapterTeamA!!.data[position].playerId)
                        intent.putExtra("playerName", bestBowlerAdapterTeamA!!.data[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    // Types of wickets gets the same player id, player name, teamId -1, ball type
                    // and innings count as the wagon wheel.
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        val typesOfWickets = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        typesOfWickets.putExtra(
                            "playerId",
                            bestBowlerAdapterTeamA!!.data[position].playerId
                        )
                        typesOfWickets.putExtra("teamId", -1)
                        typesOfWickets.putExtra(
                            "playerName",
                            bestBowlerAdapterTeamA!!.data[position].playerName
                        )
                        typesOfWickets.putExtra("isBatsman", false)
                        typesOfWickets.putExtra("ball_type", liveMatchDetail.ballType)
                        typesOfWickets.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(typesOfWickets)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            bestBowlerAdapterTeamA!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Team B's best bowlers open types of wickets only from its icon; the wagon wheel and
        // profile work the same way as for team A.
        recycleTeamBBestBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra("playerId", bestBowlerAdapterTeamB!!.data[position].playerId)
                        intent.putExtra("playerName", bestBowlerAdapterTeamB!!.data[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets -> {
                        val typesOfWickets = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        typesOfWickets.putExtra(
                            "playerId",
                            bestBowlerAdapterTeamB!!.data[position].playerId
                        )
                        typesOfWickets.putExtra("teamId", -1)
                        typesOfWickets.putExtra(
                            "playerName",
                            bestBowlerAdapterTeamB!!.data[position].playerName
                        )
                        typesOfWickets.putExtra("isBatsman", false)
                        typesOfWickets.putExtra("ball_type", liveMatchDetail.ballType)
                        typesOfWickets.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(typesOfWickets)
                    }

                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            bestBowlerAdapterTeamB!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Bowlers-to-attack rows read manageableBowlerAdapterTeamA and open the same bowler
        // screens: wagon wheel, types of wickets and profile.
        recycleTeamABowlersToAttack.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra("playerId", manageableBowlerAdapterTeamA!!.data[position].playerId)
                        intent.putExtra("playerName", manageableBowlerAdapterTeamA!!.data[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {

                        val typesOfWickets = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        typesOfWickets.putExtra("playerId", manageableBowlerAdapterTeamA!!.data[position].playerId)
                        typesOfWickets.putExtra("teamId", -1)
                        typesOfWickets.putExtra("playerName", manageableBowlerAdapterTeamA!!.data[position].playerName)
                        typesOfWickets.putExtra("isBatsman", false)
                        typesOfWickets.putExtra("ball_type", liveMatchDetail.ballType)
                        typesOfWickets.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(typesOfWickets)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            manageableBowlerAdapterTeamA!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Team B's bowlers to attack read manageableBowlerAdapterTeamB, with types of wickets
        // opened only from its icon.
        recycleTeamBBowlersToAttack.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra("playerId", manageableBowlerAdapterTeamB!!.data[position].playerId)
                        intent.putExtra("playerName", manageableBowlerAdapterTeamB!!.data[position].playerName)
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets -> {
                        val typesOfWickets = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        typesOfWickets.putExtra("playerId", manageableBowlerAdapterTeamB!!.data[position].playerId)
                        typesOfWickets.putExtra("teamId", -1)
                        typesOfWickets.putExtra("playerName", manageableBowlerAdapterTeamB!!.data[position].playerName)
                        typesOfWickets.putExtra("isBatsman", false)
                        typesOfWickets.putExtra("ball_type", liveMatchDetail.ballType)
                        typesOfWickets.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(typesOfWickets)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            manageableBowlerAdapterTeamB!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Attacking batsman rows open the wagon wheel as a batsman, or the player profile.
        recycleTeamAAttackingBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra(
                            "playerId",
                            attackingPlayerAdapterTeamA!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            attackingPlayerAdapterTeamA!!.data[position].playerName
                        )
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", true)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            attackingPlayerAdapterTeamA!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        recycleTeamBAttackingBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra(
                            "playerId",
                            attackingPlayerAdapterTeamB!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            attackingPlayerAdapterTeamB!!.data[position].playerName
                        )
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", true)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            attackingPlayerAdapterTeamB!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Wicket-taking bowler rows open the wagon wheel, types of wickets or profile, all with
        // isBatsman false.
        recycleTeamAWicketTackingBowlers.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra(
                            "playerId",
                            wicketTaikingBowlersAdapterTeamA!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            wicketTaikingBowlersAdapterTeamA!!.data[position].playerName
                        )
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {

                        val typesOfWickets = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        typesOfWickets.putExtra(
                            "playerId",
                            wicketTaikingBowlersAdapterTeamA!!.data[position].playerId
                        )
                        typesOfWickets.putExtra("teamId", -1)
                        typesOfWickets.putExtra(
                            "playerName",
                            wicketTaikingBowlersAdapterTeamA!!.data[position].playerName
                        )
                        typesOfWickets.putExtra("isBatsman", false)
                        typesOfWickets.putExtra("ball_type", liveMatchDetail.ballType)
                        typesOfWickets.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(typesOfWickets)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            wicketTaikingBowlersAdapterTeamA!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

        // Team B's wicket-taking bowlers open the same screens, with types of wickets opened only
        // from its icon.
        recycleTeamBWicketTackingBowlers.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerWagonWheelActivityKt::class.java
                        )
                        intent.putExtra(
                            "playerId",
                            wicketTaikingBowlersAdapterTeamB!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            wicketTaikingBowlersAdapterTeamB!!.data[position].playerName
                        )
                        intent.putExtra("teamId", -1)
                        intent.putExtra("isBatsman", false)
                        intent.putExtra("ball_type", liveMatchDetail.ballType)
                        intent.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets -> {
                        val typesOfWickets = Intent(
                            this@LiveMatchInsightsActivityKt,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        typesOfWickets.putExtra(
                            "playerId",
                            wicketTaikingBowlersAdapterTeamB!!.data[position].playerId
                        )
                        typesOfWickets.putExtra("teamId", -1)
                        typesOfWickets.putExtra(
                            "playerName",
                            wicketTaikingBowlersAdapterTeamB!!.data[position].playerName
                        )
                        typesOfWickets.putExtra("isBatsman", false)
                        typesOfWickets.putExtra("ball_type", liveMatchDetail.ballType)
                        typesOfWickets.putExtra("match_inning", liveMatchDetail.matchInning)
                        startActivity(typesOfWickets)
                    }
                    R.id.ivPlayer -> {
                        AppUtils.openPlayerProfile(
                            this@LiveMatchInsightsActivityKt,
                            wicketTaikingBowlersAdapterTeamB!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }

            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

        })

    }


    /**
     * Bowling order pages that are already filled; onBowlerStatesPageSelected fills each one only
     * while its field is null.
     */
    private var bowlerTeamAStatesFragment: SuggestedOrderFragment? = null
    private var bowlerTeamBStatesFragment: SuggestedOrderFragment? = null
    /**
     * Views looked up by id through findCachedViewById; the map is created on first use.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Fills a batting order page once per order switch: page 0 with team A's order and page 1 with
     * team B's. The data comes from the actual or the suggested order according to the swap flag,
     * together with the config titles, the team id and the live score.
     */
    fun onBattingPageSelected(position: Int) {
        println(" position $position")
        val tempFragment = statesPagerAdapter.getCachedFragment(position)
        // The cached fragment must already exist as a SuggestedOrderFragment. If it does not,
        // nothing is stored and the next selection tries again.
        if (position == 0 && tempFragment is SuggestedOrderFragment) {
            if (battingOrderPager == null) {
                // The fragment is remembered here, and its order is passed to it only while it is
                // attached to an activity.
                battingOrderPager = statesPagerAdapter.getCachedFragment(position) as SuggestedOrderFragment?
                if (battingOrderPager != null && battingOrderPager!!.activity != null) {
                    if (isBattingOrderSwapped) {
                        battingOrderPager!!.populateBattingOrder(
                            actualSuggestedBattingOrder.graphDataSuggestedBatting!!.teamA,
                            actualSuggestedBattingOrder.graphConfig!!.titles,
                            actualSuggestedBattingOrder.matchInfo!!.teamAId!!,
                            liveMatchDetail, isBattingOrderSwapped
                        )
                    } else {
                        battingOrderPager!!.populateBattingOrder(
                            suggestedBattingOrder.graphDataSuggestedBatting!!.teamA,
                            suggestedBattingOrder.graphConfig!!.titles,
                            suggestedBattingOrder.matchInfo!!.teamAId!!,
                            liveMatchDetail,
                            isBattingOrderSwapped
                        )
                    }
                }
            }
        } else if (position == 1 && tempFragment is SuggestedOrderFragment) {
            if (bowlingOrderPager == null) {
                bowlingOrderPager = statesPagerAdapter.getCachedFragment(position) as SuggestedOrderFragment?
                if (bowlingOrderPager != null && bowlingOrderPager!!.activity != null) {
                    if (isBattingOrderSwapped) {
                        bowlingOrderPager!!.populateBattingOrder(
                            actualSuggestedBattingOrder.graphDataSuggestedBatting!!.teamB,
                            actualSuggestedBattingOrder.graphConfig!!.titles,
                            actualSuggestedBattingOrder.matchInfo!!.teamBId!!,
                            liveMatchDetail, isBattingOrderSwapped
                        )
                    } else {
                        bowlingOrderPager!!.populateBattingOrder(
                            suggestedBattingOrder.graphDataSuggestedBatting!!.teamB,
                            suggestedBattingOrder.graphConfig!!.titles,
                            suggestedBattingOrder.matchInfo!!.teamBId!!,
                            liveMatchDetail,
                            isBattingOrderSwapped
                        )
                    }
                }
            }
        }
    }

    /**
     * Gives a batting analysis page its team's players, the match id and the team id, once: team A
     * for page 0 and team B for page 1.
     */
    fun onBatsmanPageSelected(position: Int) {
        println(" position $position")
        val tempFragment = batsmanAnalysisAdapter.getCachedFragment(position)
        if (position == 0 && tempFragment is BatsmanAnalysisFragment) {
            if (batsmanTeamAFragment == null) {
                batsmanTeamAFragment =
                    batsmanAnalysisAdapter.getCachedFragment(position) as BatsmanAnalysisFragment?
                if (batsmanTeamAFragment != null && batsmanTeamAFragment!!.activity != null) {
                    batsmanTeamAFragment!!.loadPlayers(
                        batsmanAnalysis.graphDataBestBatsman!!.teamA!!,
                        matchId,
                        liveMatchDetail.teamAScore!!.id!!
                    )
                }
            }
        } else if (position == 1 && tempFragment is BatsmanAnalysisFragment) {
            if (batsmanTeamBFragment == null) {
                batsmanTeamBFragment =
                    batsmanAnalysisAdapter.getCachedFragment(position) as BatsmanAnalysisFragment?
                if (batsmanTeamBFragment != null && batsmanTeamBFragment!!.activity != null) {
                    batsmanTeamBFragment!!.loadPlayers(
                        batsmanAnalysis.graphDataBestBatsman!!.teamB!!,
                        matchId,
                        liveMatchDetail.teamBScore!!.id!!
                    )
                }
            }
        }
    }

    /**
     * Gives a bowler analysis page its team's players from bowlerAnalysis' graphDataBestBatsman,
     * once, with team A on page 0 and team B on page 1.
     */
    fun onBowlerPageSelected(position: Int) {
        println(" position $position")
        val tempFragment = bowlerAnalysisAdapter.getCachedFragment(position)
        if (position == 0 && tempFragment is MatchBowlerAnalysisFragment) {
            if (bowlerTeamAFragment == null) {
                bowlerTeamAFragment =
                    bowlerAnalysisAdapter.getCachedFragment(position) as MatchBowlerAnalysisFragment?
                if (bowlerTeamAFragment != null && bowlerTeamAFragment!!.activity != null) {
                    bowlerTeamAFragment!!.setPlayers(
                        bowlerAnalysis.graphDataBestBatsman!!.teamA!!,
                        matchId,
                        liveMatchDetail.teamAScore!!.id!!
                    )
                }
            }
        } else if (position == 1 && tempFragment is MatchBowlerAnalysisFragment) {
            if (bowlerTeamBFragment == null) {
                bowlerTeamBFragment =
                    bowlerAnalysisAdapter.getCachedFragment(position) as MatchBowlerAnalysisFragment?
                if (bowlerTeamBFragment != null && bowlerTeamBFragment!!.activity != null) {
                    bowlerTeamBFragment!!.setPlayers(
                        bowlerAnalysis.graphDataBestBatsman!!.teamB!!,
                        matchId,
                        liveMatchDetail.teamBScore!!.id!!
                    )
                }
            }
        }
    }

    /**
     * Gives a bowling order page its team's section rows once: bowlerSectionsTeamA for page 0 and
     * bowlerSectionsTeamB for page 1.
     */
    fun onBowlerStatesPageSelected(position: Int) {
        println(" position $position")
        val tempFragment = statesPagerAdapterBowler.getCachedFragment(position)
        if (position == 0 && tempFragment is SuggestedOrderFragment) {
            if (bowlerTeamAStatesFragment == null) {
                bowlerTeamAStatesFragment =
                    statesPagerAdapterBowler.getCachedFragment(position) as SuggestedOrderFragment?
                if (bowlerTeamAStatesFragment != null && bowlerTeamAStatesFragment!!.activity != null) {
                    bowlerTeamAStatesFragment!!.populateBowlingOrder(bowlerSectionsTeamA)
                }
            }
        } else if (position == 1 && tempFragment is SuggestedOrderFragment) {
            if (bowlerTeamBStatesFragment == null) {
                bowlerTeamBStatesFragment =
                    statesPagerAdapterBowler.getCachedFragment(position) as SuggestedOrderFragment?
                if (bowlerTeamBStatesFragment != null && bowlerTeamBStatesFragment!!.activity != null) {
                    bowlerTeamBStatesFragment!!.populateBowlingOrder(bowlerSectionsTeamB)
                }
            }
        }
    }

    /**
     * Configures a line chart: touch and drag on, with no scaling, pinch zoom or double-tap zoom.
     * Only the left axis is shown, with no description, and the legend is styled but disabled.
     */
    fun setupLineChart(chart: LineChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setTouchEnabled(true)
        chart.isDragEnabled = true
        chart.setScaleEnabled(false)
        chart.setPinchZoom(false)
        chart.isDoubleTapToZoomEnabled = false

        configureXAxis(chart.xAxis)
        configureLeftAxis(chart.axisLeft)
        chart.axisRight.isEnabled = false
        val legend = chart.legend
        legend.isEnabled = false

        chart.extraBottomOffset = 5f
        styleLegend(legend)
        chart.tag = 1

        applyChartStyle(chart)

    }

    /**
     * Returns true once per view: when the view is tagged 1 and its visible part is as tall as the
     * view, the tag becomes 0 and true is returned. For example, a 600 px section with 400 px on
     * screen gives false, and at 600 px it gives true. A view taller than the visible area never
     * passes.
     */
    fun isChartVisibleOnce(lineChart: View?): Boolean {
        val rect = Rect()
        return if (lineChart!!.getLocalVisibleRect(rect)) {
            val visibility = lineChart.tag as Int
            // The tag is read as an Int, so every view checked here must have been given an Int
            // tag first.
            if (visibility == 1 && rect.height() >= lineChart.height) {
                // View is perfectly visible
                lineChart.tag = 0
                return true
            }
            false
        } else {
            // View is not visible
            false
        }
    }

    fun onTabStateChanged(tab: Tooltip.TabItem?, b: Boolean, mCurrTabSelected: Boolean) {

    }

    fun onTabReselected(tab: Tooltip.TabItem?) {

    }

    /**
     * Looks views up by id through a map filled on first lookup. A null result is stored, but it
     * is looked up again on the next call.
     */
    fun findCachedViewById(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Routes MQTT messages from the local broadcast by topic. A topic containing the match-event
     * topic goes to processBallEvent, and one containing the insights topic goes to
     * getInsightData; any other topic is ignored. The event check runs first.
     */
    inner class MatchEventReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val tag = intent.getStringExtra("extra_topic")
            val msg = intent.getStringExtra("extra_mqtt_msg")
            val eventTagPrefix = NorviRex.getApp().topicMatchEvent
            // The event topic is tested first, so a topic that contains both strings is treated as
            // a ball event.
            if (tag.contains(eventTagPrefix)) {
                processBallEvent(msg)
            } else if (tag.contains(NorviRex.getApp().topicMatchInsights)) {
                getInsightData(msg)
            }
        }
    }

    // The screen's steps under the names its code calls them by.

    /** The match this screen follows: its MQTT topic, and the past insights it hands on to once the match is over. */
    fun getSelectedInning(): Int = matchId

    /**
     * The JvmName gives this getter a different JVM name, because getSelectedInning() would
     * otherwise have the same JVM signature.
     */
    @get:JvmName("selectedInningValue")
    private val selectedInning: Int
        get() = getSelectedInning()

    fun getGson(): Gson = gson

    fun setSuggestedBattingOrder(order: SuggestedBattingOrder) {
        suggestedBattingOrder = order
    }

    fun setSuggestedBowlingOrder(order: SuggestedBowlingOrder) {
        suggestedBowlingOrder = order
    }

    fun setBatsmanAnalysis(analysis: TopThreeBatsman) {
        batsmanAnalysis = analysis
    }

    fun setBowlerAnalysis(analysis: TopThreeBatsman) {
        bowlerAnalysis = analysis
    }

    /** The target score's config; once set, the insights are not fetched again. */
    fun setGraphConfig(config: GraphConfig) {
        // Both fields get the same object: graphConfig decides whether to refetch, and
        // targetScoreConfig serves the card's info and share buttons.
        graphConfig = config
        targetScoreConfig = config
    }

    /** The bowling order's sections (its graph config keys), or null before the bowling order came. */
    fun getSectionTitles(): ArrayList<String>? = if (::labels.isInitialized) labels else null

    /** Team B's bowling order rows (team A's are getBowlerSectionsTeamA()). */
    @JvmName("bowlerSectionsOfTeamB")
    fun getSuggestedBowlingSections(): ArrayList<SuggestedBowlingSection>? = bowlerSectionsTeamB

    /**
     * Rebinds the header and target card from the current liveMatchDetail.
     */
    private fun loadData() = bindMatchDetails()

    /** Everything of the screen that does not wait for a scroll: the target score, the batting and bowling orders. */
    private fun fetchAllInsightsData() {
        // The three requests are independent, and each one binds its own card when it answers.
        loadTargetScore()
        loadSuggestedBattingOrderInsights()
        loadSuggestedBowlingOrder()
    }

    /** The fighting total of the given over type ("0": the match's own). */
    private fun loadInsightsData(type: String) = fetchFightingTotal(type)

    /**
     * Requests the fighting total once the over comparison response has been handled.
     */
    private fun setupTabData(type: String) = fetchFightingTotal(type)

    /**
     * Opens the over filter of the fighting total, called from its filter icon.
     */
    private fun filterFightingTotal(type: String, selectedItem: Int) = showOverTypeDialog(type, selectedItem)

    private fun setupComparisionChart() = showOverComparison()

    private fun setupBattingOrderTabs() {
        setupBattingTabs()
        // Storing the adapter marks the batting tabs as built, so both batting order show methods
        // skip building them again.
        pagerAdapter = statesPagerAdapter
    }

    private fun setupTabs() = setupBattingOrderTabs()

    private fun showActualBattingOrder() = showBattingOrder()

    private fun bindSuggestedBattingOrder() = showBattingOrder2()

    private fun bindSuggestedBowlingOrder(activity: LiveMatchInsightsActivityKt) = activity.showBowlingOrder()

    private fun bindFightingTotal() = showFightingTotal()

    private fun bindBatsmanAnalysis() = showBatsmanAnalysis()

    private fun bindBowlerAnalysis() = showBowlerAnalysis()

    private fun showBestBatsmanAnalysis() = fetchBatsmanAnalysisInsights()

    private fun showBestBowlerAnalysis() = fetchBowlingInsights()

    private fun onBowlingOrderTabSelected(position: Int) = onBowlerStatesPageSelected(position)

    private fun onBowlerAnalysisTabSelected(position: Int) = onBowlerPageSelected(position)

    /**
     * Check used by the lazily shown sections. It changes the view's tag, so it returns true only
     * once per view.
     */
    private fun isVisibleP(view: View?): Boolean = isChartVisibleOnce(view)

    // A card's title shown: logged as a view of that insight.
    private fun setComparisionTitle(name: String?) = logInsightsView(name)

    private fun setGraphConfigName(name: String?) = logInsightsView(name)

    private fun checkFightingTotal(name: String?) = logInsightsView(name)

    private fun updateBattingOrderTitle(name: String?) = logInsightsView(name)

    private fun setBowlingOrderTitle(activity: LiveMatchInsightsActivityKt, name: String?) = activity.logInsightsView(name)

    private fun shareInsights() = shareLiveMatchInsights()

    private fun shareAnalysisFragment() = shareWithPermissionCheck()

    private fun setShareIconsVisible(visible: Boolean) = setInfoShareIconsVisible(visible)

    private fun showShareViews(activity: LiveMatchInsightsActivityKt, visible: Boolean) = activity.setInfoShareIconsVisible(visible)

    /** A run rate to two decimals, as shown: 7.456 gives 7.46. */
    private fun roundOffRunRate(runRate: Float): Float = Math.round(runRate * 100) / 100f

    @JvmName("floatDpToPx")
    private fun Float.dpToPx(): Float = dpToPx(this)

    private fun configureLeftAxis(yAxis: YAxis) = configureYAxis(yAxis)

    @JvmName("styleChart")
    private fun applyChartStyle(chart: Chart<*>) = chart.applyChartStyle()

    /** A ball event of the match (type 3: the match is over). */
    private fun processBallEvent(msg: String?) {
        // A broadcast without a message body is dropped.
        if (msg != null) handleLiveEvent(msg)
    }

    /** The live insights of the match: its score, batting orders and over comparison. */
    private fun getInsightData(msg: String?) {
        // A broadcast without a message body is dropped; otherwise the message rebinds the score
        // and the shown orders.
        if (msg != null) processLiveMatchData(msg)
    }

    companion object {
        /** The statement set of the top three batsmen by runs. */
        const val TOP_3 = "top_3"
    }
}

// The analysis pages' parts that make up a shared analysis image, top to bottom.
private fun BatsmanAnalysisFragment.getTopShareView(): View = getPlayerNameLayout()
/**
 * Both analysis fragment types offer the same four parts under shared names, so createShareBitmap
 * can read either page the same way.
 */
private fun BatsmanAnalysisFragment.getMiddleShareView(): View = getGroundImageView()
private fun BatsmanAnalysisFragment.getFirstBottomShareView(): View = getSpinVsPaceLayout()
private fun BatsmanAnalysisFragment.getSecondBottomShareView(): View = getBowlingOptionsLayout()
private fun MatchBowlerAnalysisFragment.getTopShareView(): View = getPlayerNameLayout()
private fun MatchBowlerAnalysisFragment.getMiddleShareView(): View = getGroundView()
private fun MatchBowlerAnalysisFragment.getFirstBottomShareView(): View = getSpaceVsSpinLayout()
private fun MatchBowlerAnalysisFragment.getSecondBottomShareView(): View = getBowlingOptionsLayout()

// The teams' names of a match, as the order cards read them.
private fun MatchInfo.getTeamAName(): String? = teamAName
private fun MatchInfo.getTeamBName(): String? = teamBName
