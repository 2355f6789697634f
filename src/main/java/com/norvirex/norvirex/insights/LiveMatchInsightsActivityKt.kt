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
import app.core.main.insights.FilterDialogFragment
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
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_live_match_insights.*
import org.json.JSONObject

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, Tooltip.TooltipListener {

    private lateinit var gson: Gson
    private var sourceTag: String = ""
    private lateinit var helpIconView: SquaredImageView
    private lateinit var typeface: Typeface
    private var matchId: Int = 0
    private var currentPosition: Int = 0
    private var isBattingOrderSwapped: Boolean = false
    private lateinit var labels: ArrayList<String>
    private lateinit var shareView: View
    private lateinit var shareName: String
    private lateinit var matchTitle: String

    private var messageReceiver: MatchEventReceiver? = null
    private var lastMessageType: Int = -1

    lateinit var batsmanTeamAFragment: BatsmanAnalysisFragment
    lateinit var batsmanTeamBFragment: BatsmanAnalysisFragment
    private lateinit var batsmanOverallFragment: BatsmanAnalysisFragment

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
    private lateinit var bowlerTeamAFragment: MatchBowlerAnalysisFragment
    private lateinit var bowlerTeamBFragment: MatchBowlerAnalysisFragment
    private lateinit var bowlerOverallFragment: MatchBowlerAnalysisFragment

    private lateinit var suggestedBowlingSectionsTeamA: ArrayList<SuggestedBowlingSection>
    private lateinit var suggestedBowlingSectionsTeamB: ArrayList<SuggestedBowlingSection>
    private var filterModels: ArrayList<FilterModel>? = null

    private lateinit var graphConfig: GraphConfig
    private lateinit var overWiseRunComparision: OverWiseRunComparision
    private lateinit var suggestedBattingOrder: SuggestedBattingOrder
    private lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    private lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    private lateinit var fightingTotal: FightingTotal
    private lateinit var liveMatchDetail: UpcomingMatchDetail
    private lateinit var topThreeBatsmanTeamA: TopThreeBatsman
    private lateinit var topThreeBatsmanTeamB: TopThreeBatsman
    private lateinit var topThreeBowlerTeamA: TopThreeBatsman
    private lateinit var topThreeBowlerTeamB: TopThreeBatsman
    private lateinit var topThreeAllRounderTeamA: TopThreeBatsman
    private lateinit var topThreeAllRounderTeamB: TopThreeBatsman
    private lateinit var topThreePlayersMatch: TopThreeBatsman

    private fun handleLiveEvent(msg: String) {
        // Once a type-3 message has been handled, every later live message is dropped. This keeps
        // the match-over dialog from being shown a second time.
        if (lastMessageType == 3) {
            return
        }

        val message = JSONObject(msg)
        // getInt throws if "type" is missing or not an integer. lastMessageType is overwritten
        // before the check below, so one type-3 message latches the early return above.
        lastMessageType = message.getInt("type")

        // Type 3 means the match is over
        if (lastMessageType == 3) {
            AppUtils.showAlertDialog(
                this, getString(R.string.match_is_over_now),
                getString(R.string.match_is_over_msg),
                "", false, 4, getString(R.string.btn_ok),
                "",
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        when (v.id) {
                            R.id.btnAction -> {
                                // The button is wired to open the past-match insights screen and
                                // then finish this one. The user cannot go back to a live screen
                                // for a match that has ended.
                                val intent = Intent(this@LiveMatchInsightsActivityKt, PastMatchInsightActivityKT::class.java)
                                // The value sent under "match_id" comes from getSelectedInning(),
                                // not from matchId.
                                intent.putExtra("match_id", getSelectedInning())
                                intent.putExtra("pro_from_tag", "LiveToPast")
                                startActivity(intent)
                                finish()
                            }
                        }
                    }
                }, false)
        }
    }



    fun setupBattingTabs() {
        // Both batting tabs get a brand-new SuggestedOrderFragment. Their titles come from
        // suggestedBattingOrder, so that field must be set first, or lateinit access throws.
        statesPagerAdapter = TabPagerAdapter(supportFragmentManager, 2)
        // The !! on matchInfo and the team names throws if the response lacks either team name.
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), suggestedBattingOrder.matchInfo!!.teamAName!!)
        statesPagerAdapter.addFragment(SuggestedOrderFragment(), suggestedBattingOrder.matchInfo!!.teamBName!!)

        // The limit is set to the adapter count, 2, so both team pages stay alive while switching
        // tabs.
        viewPager.offscreenPageLimit = statesPagerAdapter.count
        // The page listener keeps the tab indicator in step with swipes. setupWithViewPager below
        // links the two in the other direction as well.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(topTabLayout))
        viewPager.adapter = statesPagerAdapter
        topTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        topTabLayout.tabMode = TabLayout.MODE_FIXED
        topTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val customView = tab.customView

                // The custom view can still be null here. The tab views are only set in the loop
                // at the end of this method, after setupWithViewPager has already created and
                // selected the tabs.
                if (customView != null) {
                    customView.setBackgroundResource(R.drawable.round_corner_green_fill)
                    val tvTab = customView.findViewById(R.id.tvTabText) as TextView
                    tvTab.setTextColor(ContextCompat.getColor(this@LiveMatchInsightsActivityKt, R.color.white))
                    // Only the selected state sets padding. An unselected tab keeps the padding
                    // from its last selection.
                    tvTab.setPadding(10, 10, 10, 10)
                }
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
        // setupWithViewPager rebuilds the tabs from the adapter titles. The custom views must be
        // applied after it, or they would be discarded.
        topTabLayout.setupWithViewPager(viewPager)
        // The custom tab views must be added after setupWithViewPager, because that call recreates
        // the tabs and would drop any views set earlier.
        for (i in 0 until topTabLayout.tabCount) {
            topTabLayout.getTabAt(i)?.setCustomView(statesPagerAdapter.createTextTabView(i, this))
        }
    }

    fun setupBatsmanAnalysisTabs() {
        batsmanAnalysisAdapter = TabPagerAdapter(supportFragmentManager, 2)
        // Tab titles come from the liveMatchDetail team score names. This needs
        // processLiveMatchData to have run first, and it throws if either name is null.
        batsmanAnalysisAdapter.addFragment(BatsmanAnalysisFragment(), liveMatchDetail.teamAScore!!.name!!)
        batsmanAnalysisAdapter.addFragment(BatsmanAnalysisFragment(), liveMatchDetail.teamBScore!!.name!!)

        viewPagerBatsmanAnalysis.offscreenPageLimit = batsmanAnalysisAdapter.count
        viewPagerBatsmanAnalysis.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(batsmanAnalysisTabLayout))
        viewPagerBatsmanAnalysis.adapter = batsmanAnalysisAdapter
        batsmanAnalysisTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        batsmanAnalysisTabLayout.visibility = View.VISIBLE
        batsmanAnalysisTabLayout.tabMode = TabLayout.MODE_FIXED
        // Here setupWithViewPager runs before the selected listener is added. Any tab selection
        // made during setup therefore does not reach onBatsmanPageSelected.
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

    private fun processLiveMatchData(response: String) {
        // A new Gson is created on every response and replaces the shared field that other methods
        // read.
        gson = Gson()
        val matchObject = JSONObject(response)
        // optJSONObject returns null for a missing key. toString() on that null gives the text
        // "null", and Gson turns that into null, which breaks the non-null lateinit targets.
        val matchScore = matchObject.optJSONObject("match_score")
        val suggestedOrder = matchObject.optJSONObject("suggested_batting_order")
        val actualOrder = matchObject.optJSONObject("actual_batting_order")
        val overWiser = matchObject.optJSONObject("over_wiser_run_comparison")
        // liveMatchDetail must be set before bindMatchDetails and before the inning check below.
        liveMatchDetail = gson.fromJson(matchScore.toString(), UpcomingMatchDetail::class.java)
        bindMatchDetails()
        // Only one of the two batting orders is parsed, chosen by isBattingOrderSwapped. The other
        // field keeps its previous value, or stays uninitialized.
        if (!isBattingOrderSwapped) {
            suggestedBattingOrder = gson.fromJson(suggestedOrder.toString(), SuggestedBattingOrder::class.java)
            showBattingOrder2()
        } else {
            actualSuggestedBattingOrder = gson.fromJson(actualOrder.toString(), SuggestedBattingOrder::class.java)
            showBattingOrder()
        }

        // The over comparison is shown only in innings 2 or 4, when a chasing side has a target to
        // compare against. In innings 1 and 3 the card is hidden and the stored comparison is left
        // unchanged.
        if (liveMatchDetail.currentInning == 2 || liveMatchDetail.currentInning == 4) {
            cardOverComparision.visibility = View.VISIBLE
            overWiseRunComparision = gson.fromJson(overWiser.toString(), OverWiseRunComparision::class.java)
            showOverComparison()
        } else {
            cardOverComparision.visibility = View.GONE
        }
    }

    fun showOverTypeDialog(type: String, selectedItem: Int) {
        // buildOverFilters runs first so that filterModels is filled. The cast below throws if
        // filterModels is still null.
        buildOverFilters()
        val newFragment = FilterDialogFragment.newInstance()
        // The dialog is given a style with no title because the title text is passed in the
        // arguments under "dialog_title".
        newFragment.setStyle(STYLE_NO_TITLE, 0)
        val bndle = Bundle()
        bndle.putString("dialog_title", getString(R.string.select_over_type))
        bndle.putString("filterType", type)
        // The cast expects FilterModel to be Parcelable, since the list is sent to the dialog
        // through the Bundle.
        bndle.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
        // selectedItem is the index to pre-select. type is sent back to the listener to tell apart
        // which filter the user picked.
        bndle.putInt("selectedFilter", selectedItem)
        newFragment.arguments = bndle
        newFragment.isCancelable = true
        newFragment.show(supportFragmentManager, "fragment_alert")
    }



}
