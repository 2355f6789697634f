/*
 * Runs the insights screen for an upcoming match. It builds two tab pagers, one for suggested
 * batting order and one for batsman analysis, each with one page per team. It also opens the
 * over-type filter dialog and reacts to live score payloads by offering a jump to the live
 * insights screen. suggestedBattingOrder, upcomingMatchDetail and batsmanAnalysis are lateinit and
 * must be assigned before the methods that read them run. Each pager pairs a TabPagerAdapter with
 * a TabLayout whose listener restyles tabs and passes the chosen tab's f() value to a page
 * handler.
 */
package com.norvirex.norvirex.insights

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.QuickInsightsStatementModel
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.TossInsightsData
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.android.material.tabs.TabLayout
import app.core.android.tooltip.listener.TooltipListener
import app.core.android.util.Utils
import app.search.InsightsListener
import app.adapter.TabPagerAdapter
import app.insights.compare.BatsmanAnalysisFragment
import app.core.main.insights.FilterDialogFragment
import app.insights.compare.MatchBowlerAnalysisFragment
import app.insights.compare.SuggestedOrderFragment
import kotlinx.android.synthetic.main.activity_upcoming_match_insights.*
import org.json.JSONObject

/**
 * Acts as its own click, insights and tooltip listener, so the shared layout views and callbacks
 * all route back into this one activity.
 */
class UpcomingMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, TooltipListener {

    private var shareView: View? = null
    private var shareText: String? = null
    private var shareContentName: String? = null
    /**
     * Sent as the "match_id" extra when switching to the live insights screen, so it must be set
     * before a live prompt can be accepted.
     */
    var matchId: Int = 0
    /**
     * Starts at -1 so the first payload is always parsed. For example, a payload of {"type":1}
     * sets it to 1 and shows the dialog, and every later call returns at once. A payload of
     * {"type":0} stores 0, shows nothing, and lets the next payload be parsed again.
     */
    private var matchType = -1

    private var attackingPlayerAdapter1: AttackingPlayerAdapter? = null
    private var graphKeys: ArrayList<String>? = null


    private var selectedFilter: Int = 0
    private var filterModels: ArrayList<FilterModel>? = null
    private var quickInsightsStatementModel: QuickInsightsStatementModel? = null
    private lateinit var suggestedBattingOrder: SuggestedBattingOrder

    private var analysisDataA: MatchBowlerAnalysisFragment? = null
    private var analysisDataB: MatchBowlerAnalysisFragment? = null
    private var analysisDataThird: MatchBowlerAnalysisFragment? = null
    private var tossInsightsData: TossInsightsData? = null

    private lateinit var upcomingMatchDetail: UpcomingMatchDetail
    lateinit var batsmanAnalysis: TopThreeBatsman
    private var attackingBatsman: TopThreeBatsman? = null
    private var topBatsman3: TopThreeBatsman? = null
    private var topBatsman4: TopThreeBatsman? = null
    private var batsmanAnalysisTeamB: TopThreeBatsman? = null

    private lateinit var statesPagerAdapter: TabPagerAdapter
    private var statesPagerAdapterBowler: TabPagerAdapter? = null
    private lateinit var batsmanAnalysisAdapter: TabPagerAdapter

    private var liveStatus: String = ""

    fun showLiveMatchPrompt(liveMatchScore: String) {
        // Type 1 means the match is live; the prompt is shown only once
        if (matchType == 1)
            return
        // org.json throws JSONException here if the string is not a JSON object or has no integer
        // "type" key.
        matchType = JSONObject(liveMatchScore).getInt("type")
        if (matchType == 1) {
            val buttonClick = object : View.OnClickListener {
                override fun onClick(v: View) {
                    when (v.id) {
                        // Only the dialog's action button is handled; clicks from any other id do
                        // nothing.
                        com.norvirex.bermudaCricket.R.id.btnAction -> {
                            val intent = Intent(this@UpcomingMatchInsightsActivityKt, LiveMatchInsightsActivityKt::class.java)
                            intent.putExtra("pro_from_tag", "UpcomingToLive")
                            intent.putExtra("match_id", matchId)
                            startActivity(intent)
                            // Finishing removes this screen from the back stack, so Back from the
                            // live insights screen does not return to the upcoming-match view.
                            finish()
                        }
                    }
                }
            }

            Utils.showAlertDialog(
                    this,
                    getString(R.string.match_is_live_now),
                    getString(R.string.match_is_live_msg),
                    "",
                    false,
                    4,
                    getString(R.string.btn_ok),
                    "", buttonClick,
                    false
            )
        }

    }


    fun showFilterDialog(filterType: String, fixSelect: Int) {
        // Any open tooltip is dismissed first so it is not left floating over the dialog.
        dismissTooltip()
        val newFragment = FilterDialogFragment.newInstance()
        newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        val b = Bundle()
        b.putString("dialog_title", getString(R.string.select_over_type))
        b.putString("filterType", filterType)
        // filterModels must already hold the filter list; the cast has no fallback for a missing
        // list.
        b.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
        // fixSelect is passed as the preselected entry rather than the stored selectedFilter
        // field.
        b.putInt("selectedFilter", fixSelect)
        newFragment.arguments = b
        newFragment.isCancelable = true
        val ft = supportFragmentManager
        // The dialog can be closed by Back or an outside tap, since isCancelable is true.
        newFragment.show(ft, "fragment_alert")

    }

    private var batsmanFragmentTeamA: BatsmanAnalysisFragment? = null

    fun setupTopTabs() {
        // suggestedBattingOrder and its matchInfo team names must be non-null here, or the !!
        // operators throw before any tab exists.
        statesPagerAdapter = TabPagerAdapter(supportFragmentManager, 2)
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), suggestedBattingOrder.matchInfo!!.teamAName!!)
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), suggestedBattingOrder.matchInfo!!.teamBName!!)

        // Setting the limit to the page count keeps both team fragments alive. With two pages,
        // switching tabs never destroys and rebuilds either one.
        viewPager!!.offscreenPageLimit = statesPagerAdapter!!.count
        viewPager!!.c(TabLayout.TabLayoutOnPageChangeListener(topTabLayout))


        viewPager!!.adapter = statesPagerAdapter
        topTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        topTabLayout.tabMode = TabLayout.MODE_FIXED
        // setupWithViewPager creates the tabs from the adapter's titles, so the custom-view loop
        // below has to run after this call.
        topTabLayout.setupWithViewPager(viewPager)


        topTabLayout.c(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // When d() yields a view, it gets a green fill, white text and padding; the
                // unselect branch resets it to gray with dark text.
                tab.d()?.let {
                    it.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val view = it.findViewById<TextView>(R.id.tvTabText)
                    view.setTextColor(ContextCompat.getColor(this@UpcomingMatchInsightsActivityKt, R.color.white))
                    view.setPadding(10, 10, 10, 10)
                }
                onBattingPageSelected(tab.f())
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.d()?.let {
                    it.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    it.findViewById<TextView>(R.id.tvTabText).setTextColor(ContextCompat.getColor(this@UpcomingMatchInsightsActivityKt, R.color.black_text))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        // Each tab is replaced with the adapter's text tab view for its index, so the selection
        // handlers find a tvTabText inside it.
        for (i in 0 until topTabLayout.tabCount) {
            val tab = topTabLayout.w(i)
            tab?.n(statesPagerAdapter!!.createTextTabView(i, this@UpcomingMatchInsightsActivityKt))
        }
    }

    fun setupBatsmanAnalysisTabs() {
        batsmanAnalysisAdapter = TabPagerAdapter(supportFragmentManager, 2)
        // upcomingMatchDetail must already be assigned, with both team names set, because the
        // lateinit access and the !! operators throw otherwise.
        batsmanAnalysisAdapter.addFragment(BatsmanAnalysisFragment(), upcomingMatchDetail.teamAName!!)
        batsmanAnalysisAdapter.addFragment(BatsmanAnalysisFragment(), upcomingMatchDetail.teamBName!!)
        viewPagerBatsmanAnalysis!!.offscreenPageLimit = batsmanAnalysisAdapter!!.count
        viewPagerBatsmanAnalysis!!.c(TabLayout.TabLayoutOnPageChangeListener(batsmanAnalysisTabLayout))

        viewPagerBatsmanAnalysis!!.adapter = batsmanAnalysisAdapter
        batsmanAnalysisTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        batsmanAnalysisTabLayout.visibility = View.VISIBLE
        batsmanAnalysisTabLayout.tabMode = TabLayout.MODE_FIXED
        // The selection listener is attached only after this call, so the first tab chosen during
        // setup never reaches onBatsmanPageSelected through it.
        batsmanAnalysisTabLayout.setupWithViewPager(viewPagerBatsmanAnalysis)

        batsmanAnalysisTabLayout.c(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.d()?.let {
                    it.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val view = it.findViewById<TextView>(R.id.tvTabText)
                    view.setTextColor(ContextCompat.getColor(this@UpcomingMatchInsightsActivityKt, R.color.white))
                    view.setPadding(10, 10, 10, 10)
                }
                onBatsmanPageSelected(tab.f())
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.d()?.let {
                    it.setBackgroundResource(R.drawable.round_corner_gray_fill)
                    it.findViewById<TextView>(R.id.tvTabText).setTextColor(ContextCompat.getColor(this@UpcomingMatchInsightsActivityKt, R.color.black_text))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })

        for (i in 0 until batsmanAnalysisTabLayout.tabCount) {
            val tab = batsmanAnalysisTabLayout.w(i)
            tab?.n(batsmanAnalysisAdapter!!.createTextTabView(i, this@UpcomingMatchInsightsActivityKt))
        }
    }

    fun showBatsmanAnalysis() {
        layBatsmanAnalysis.visibility = View.VISIBLE
        // The tag marks the section with the value 1 once it has been shown.
        layBatsmanAnalysis.setTag(1)
        // batsmanAnalysis and its graphConfig must be set before this method runs, since the title
        // comes from graphConfig.name.
        tvBatsmanAnalysisTitle.text = batsmanAnalysis.graphConfig!!.name
        setupBatsmanAnalysisTabs()
        // The tab listener misses the first page that setup selects, so page 0 is loaded here
        // explicitly.
        onBatsmanPageSelected(0)
    }

}
