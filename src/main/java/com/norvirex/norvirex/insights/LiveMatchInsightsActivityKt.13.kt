package com.norvirex.norvirex.insights

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.View
import app.adapter.TabPagerAdapter
import app.insights.compare.BatsmanAnalysisFragment
import app.insights.compare.MatchBowlerAnalysisFragment
import app.insights.compare.SuggestedOrderFragment
import app.search.InsightsListener
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingSection
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.github.mikephil.charting.charts.LineChart
import com.google.gson.Gson
import app.base.library.tabs.Tooltip
import java.util.ArrayList
import java.util.HashMap

/**
 * Hosts the live-match insight tabs (batting order, batsman, bowler and bowler-state pagers) and
 * routes match broadcasts to ball-event or insight handling.
 */
class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener,
    Tooltip.TooltipListener {
    private var gson: Gson? = null
    private var matchId: Int = 0
    lateinit var liveMatchDetail: UpcomingMatchDetail

    private lateinit var batsmanAnalysis: TopThreeBatsman
    private lateinit var bowlerAnalysis: TopThreeBatsman
    private lateinit var batsmanAnalysisAdapter: TabPagerAdapter
    private lateinit var bowlerAnalysisAdapter: TabPagerAdapter
    private lateinit var statesPagerAdapter: TabPagerAdapter
    private lateinit var statesPagerAdapterBowler: TabPagerAdapter
    private var batsmanTeamAFragment: BatsmanAnalysisFragment? = null
    private var batsmanTeamBFragment: BatsmanAnalysisFragment? = null
    private var bowlerTeamAFragment: MatchBowlerAnalysisFragment? = null
    private var bowlerTeamBFragment: MatchBowlerAnalysisFragment? = null
    private var battingOrderPager: SuggestedOrderFragment? = null
    private var bowlingOrderPager: SuggestedOrderFragment? = null
    private var bowlerTeamAStatesFragment: SuggestedOrderFragment? = null
    private var bowlerTeamBStatesFragment: SuggestedOrderFragment? = null
    private lateinit var suggestedBattingOrder: SuggestedBattingOrder
    private var labels: ArrayList<String>? = null
    private var bowlerSectionsTeamA: ArrayList<SuggestedBowlingSection>? = null
    private var bowlerSectionsTeamB: ArrayList<SuggestedBowlingSection>? = null
    private var matchTitle: String? = null
    private lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    private var isBattingOrderSwapped = false
    private var viewCache: HashMap<Int, View?>? = null
    private var topBatsman: TopThreeBatsman? = null
    private var topThreeBatsmanAdapter: TopThreeBatsmanAdapter? = null

    /**
     * Fills each suggested-order page once, the first time it is selected while cached and
     * attached. Pages that are not yet created or not attached are retried on the next selection
     * because the field stays null only if the lookup failed.
     */
    fun onBattingPageSelected(position: Int) {
        println(" position $position")
        val tempFragment = statesPagerAdapter.getCachedFragment(position)
        // Position 0 is team A and position 1 is team B; other positions are ignored.
        if (position == 0 && tempFragment is SuggestedOrderFragment) {
            if (battingOrderPager == null) {
                battingOrderPager = statesPagerAdapter.getCachedFragment(position) as SuggestedOrderFragment?
                if (battingOrderPager != null && battingOrderPager!!.lifecycleActivity != null) {
                    // When the order is swapped, data comes from actualSuggestedBattingOrder
                    // instead, so that property must be initialized before a swap is flagged.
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
                if (bowlingOrderPager != null && bowlingOrderPager!!.lifecycleActivity != null) {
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
     * Loads team A or team B batsmen into the cached page once; the same one-shot rule as
     * onBattingPageSelected applies.
     */
    fun onBatsmanPageSelected(position: Int) {
        println(" position $position")
        val tempFragment = batsmanAnalysisAdapter.getCachedFragment(position)
        if (position == 0 && tempFragment is BatsmanAnalysisFragment) {
            if (batsmanTeamAFragment == null) {
                batsmanTeamAFragment =
                    batsmanAnalysisAdapter.getCachedFragment(position) as BatsmanAnalysisFragment?
                if (batsmanTeamAFragment != null && batsmanTeamAFragment!!.lifecycleActivity != null) {
                    // Throws if the batsman analysis, its team list or the score id is null; those
                    // must be loaded before the pager can select pages.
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
                if (batsmanTeamBFragment != null && batsmanTeamBFragment!!.lifecycleActivity != null) {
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
     * Bowler pages take their players from bowlerAnalysis, which uses the same TopThreeBatsman
     * type and graphDataBestBatsman field as the batsman data.
     */
    fun onBowlerPageSelected(position: Int) {
        println(" position $position")
        val tempFragment = bowlerAnalysisAdapter.getCachedFragment(position)
        if (position == 0 && tempFragment is MatchBowlerAnalysisFragment) {
            if (bowlerTeamAFragment == null) {
                bowlerTeamAFragment =
                    bowlerAnalysisAdapter.getCachedFragment(position) as MatchBowlerAnalysisFragment?
                if (bowlerTeamAFragment != null && bowlerTeamAFragment!!.lifecycleActivity != null) {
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
                if (bowlerTeamBFragment != null && bowlerTeamBFragment!!.lifecycleActivity != null) {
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
     * Passes the bowling sections for the team; these may still be null here, since no check
     * guards them.
     */
    fun onBowlerStatesPageSelected(position: Int) {
        println(" position $position")
        val tempFragment = statesPagerAdapterBowler.getCachedFragment(position)
        if (position == 0 && tempFragment is SuggestedOrderFragment) {
            if (bowlerTeamAStatesFragment == null) {
                bowlerTeamAStatesFragment =
                    statesPagerAdapterBowler.getCachedFragment(position) as SuggestedOrderFragment?
                if (bowlerTeamAStatesFragment != null && bowlerTeamAStatesFragment!!.lifecycleActivity != null) {
                    bowlerTeamAStatesFragment!!.populateBowlingOrder(bowlerSectionsTeamA)
                }
            }
        } else if (position == 1 && tempFragment is SuggestedOrderFragment) {
            if (bowlerTeamBStatesFragment == null) {
                bowlerTeamBStatesFragment =
                    statesPagerAdapterBowler.getCachedFragment(position) as SuggestedOrderFragment?
                if (bowlerTeamBStatesFragment != null && bowlerTeamBStatesFragment!!.lifecycleActivity != null) {
                    bowlerTeamBStatesFragment!!.populateBowlingOrder(bowlerSectionsTeamB)
                }
            }
        }
    }

    /**
     * Throws if chart is null. Scaling and zoom are off while dragging stays on, so the chart can
     * only be panned.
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

        // Extra bottom space keeps the x-axis labels from being clipped.
        chart.extraBottomOffset = 5f
        // Styling runs even though the legend is disabled, so turning it back on shows the styled
        // form.
        styleLegend(legend)
        // Tag 1 marks the chart as not yet reported visible; isChartVisibleOnce reads and clears
        // it.
        chart.tag = 1

        applyChartStyle(chart)

    }

    /**
     * Returns true only the first time the chart is fully on screen, so a one-shot action runs
     * once. Requires the tag to be an Int, as set in setupLineChart; any other tag type throws on
     * the cast.
     */
    fun isChartVisibleOnce(lineChart: View?): Boolean {
        val rect = Rect()
        return if (lineChart!!.getLocalVisibleRect(rect)) {
            val visibility = lineChart.tag as Int
            // A partially visible chart (rect shorter than the view) does not count, and a tag of
            // 0 means it was already reported.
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

    override fun onTabStateChanged(tab: Tooltip.TabItem?, b: Boolean, mCurrTabSelected: Boolean) {

    }

    override fun onTabReselected(tab: Tooltip.TabItem?) {

    }

    /**
     * Memoizes findViewById per id. A null lookup is stored but, since null counts as a miss, the
     * lookup is repeated on every call.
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
     * Inner so it can call the activity's handlers directly. Both extras must be present: a
     * missing topic makes contains throw.
     */
    inner class MatchEventReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val tag = intent.getStringExtra("extra_topic")
            val msg = intent.getStringExtra("extra_mqtt_msg")
            val eventTagPrefix = NorviRex.getApp().topicMatchEvent
            // The event topic is checked first; a topic matching both prefixes is handled only as
            // a ball event.
            if (tag.contains(eventTagPrefix)) {
                processBallEvent(msg)
            } else if (tag.contains(NorviRex.getApp().topicMatchInsights)) {
                getInsightData(msg)
            }
        }
    }
}
