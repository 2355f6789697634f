package com.norvirex.norvirex.insights

import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.View
import android.widget.HorizontalScrollView
import androidx.core.content.ContextCompat
import app.search.InsightsListener
import app.adapter.TabPagerAdapter
import app.shared.core.api.ApiCallManager
import app.shared.core.api.CallbackAdapter
import app.shared.core.insights.OrderInsightsFragment
import app.shared.core.insights.PlayerAnalysisFragment
import app.shared.ui.tooltip.view.Tooltip
import app.shared.ui.tooltip.view.TooltipListener
import app.shared.ui.utils.Utils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FightingTotal
import com.norvirex.norvirex.model.SuggestedBattingOrder
import com.norvirex.norvirex.model.SuggestedBowlingOrder
import com.norvirex.norvirex.model.TopThreeBatsman
import com.norvirex.norvirex.model.UpcomingMatchDetail
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import f.o.a.e_2
import kotlinx.android.synthetic.main.activity_live_match_insights.*
import java.math.BigDecimal
import java.math.RoundingMode

class LiveMatchInsightsActivityKt : BaseActivity(), View.OnClickListener, InsightsListener, TooltipListener {
    var matchId: Int = 0
    lateinit var topBatsman: TopThreeBatsman
    lateinit var bowlerAnalysis: TopThreeBatsman
    lateinit var batsmanAnalysis: TopThreeBatsman
    lateinit var suggestedBattingOrder: SuggestedBattingOrder
    lateinit var suggestedBowlingOrder: SuggestedBowlingOrder
    lateinit var fightingTotal: FightingTotal
    lateinit var topThreeBatsmanAdapter: TopThreeBatsmanAdapter
    var bowlingOrderPager: OrderInsightsFragment? = null
    lateinit var attackingPlayerAdapterTeamA: AttackingPlayerAdapter
    lateinit var attackingPlayerAdapterTeamB: AttackingPlayerAdapter
    lateinit var fightingTotalAdapter: FightingTotalAdapterKt
    var pagerAdapter: TabPagerAdapter? = null
    lateinit var matchTitle: String
    lateinit var actualSuggestedBattingOrder: SuggestedBattingOrder
    lateinit var liveMatchDetail: UpcomingMatchDetail
    var currentPosition = 0
    var shareName: String? = null
    lateinit var shareView: View
    lateinit var statesPagerAdapterBowler: TabPagerAdapter
    lateinit var bowlerAnalysisAdapter: TabPagerAdapter
    var helpIconView: SquaredImageView? = null
    var battingOrderPager: OrderInsightsFragment? = null

    fun showBattingOrder() {
        ivSwapBattingOrder.setColorFilter(
            ContextCompat.getColor(this, R.color.green_color),
            PorterDuff.Mode.SRC_IN
        )
        layBattingOrder.visibility = View.VISIBLE
        // The tag value 1 marks this section as shown; the other sections set the same marker.
        layBattingOrder.tag = 1

        tvBattingOrder.text = actualSuggestedBattingOrder.graphConfig!!.name
        txtFielder1.text = actualSuggestedBattingOrder.matchInfo!!.teamAName
        txtFielder2.text = actualSuggestedBattingOrder.matchInfo!!.teamBName

        val battingOrderAdapter = pagerAdapter
        // The tabs are built only on the first call; later calls reuse the existing adapter and
        // just refresh the selected page.
        if (battingOrderAdapter == null) {
            setupBattingOrderTabs()
        }
        // Both cached order fragments are cleared so the page callback looks up the current
        // fragments again instead of reusing ones from the bowling view.
        battingOrderPager = null
        bowlingOrderPager = null
        // Rerenders whatever page the pager already shows, so the selection survives the section
        // being shown again.
        onBattingPageSelected(viewPager.currentItem)
    }

    fun setupBowlingTabs() {

        statesPagerAdapterBowler = TabPagerAdapter(supportFragmentManager, 2)
        statesPagerAdapterBowler.addFragment(OrderInsightsFragment(), suggestedBowlingOrder.matchInfo!!.teamAName!!)

        statesPagerAdapterBowler.addFragment(OrderInsightsFragment(), suggestedBowlingOrder.matchInfo!!.teamBName!!)

        // The limit equals the page count, so both team fragments stay alive and keep their state
        // when the user swaps tabs.
        viewPagerBowling!!.offscreenPageLimit = statesPagerAdapterBowler.count

        // This listener moves the tab indicator while the pager is swiped; setting the adapter
        // afterwards keeps the two in step from the first page.
        viewPagerBowling!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(topBowlingTabLayout))
        viewPagerBowling!!.adapter = statesPagerAdapterBowler
        topBowlingTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        topBowlingTabLayout.tabMode = TabLayout.MODE_FIXED
        topBowlingTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            // Tabs without a custom view are skipped, so this restyling takes effect only once the
            // loop below has run.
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
                    // Padding of 10 is in raw pixels, not dp; only the selected tab sets it, and
                    // unselecting does not reset it.
                    title.setPadding(10, 10, 10, 10)
                }
                // The order data is refreshed even when the tab has no custom view.
                onBowlingOrderTabSelected(tab.position)
            }
        })
        // setupWithViewPager recreates the tabs from the adapter, so the custom views must be
        // assigned after this call or they would be discarded.
        topBowlingTabLayout.setupWithViewPager(viewPagerBowling)
        // Each tab gets the adapter's text view so the selected and unselected listeners find
        // tvTabText to recolor.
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

    fun setupBowlerAnalysisTabs() {

        bowlerAnalysisAdapter = TabPagerAdapter(
            supportFragmentManager,
            2
        )

        // Both team names must be present; a missing score or name throws before any tab is built.
        bowlerAnalysisAdapter.addFragment(PlayerAnalysisFragment(), liveMatchDetail.teamAScore!!.name!!)
        bowlerAnalysisAdapter.addFragment(PlayerAnalysisFragment(), liveMatchDetail.teamBScore!!.name!!)

        // Set up the ViewPager
        viewPagerBowlerAnalysis!!.offscreenPageLimit = bowlerAnalysisAdapter.count
        viewPagerBowlerAnalysis!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(bowlerAnalysisTabLayout))
        viewPagerBowlerAnalysis!!.adapter = bowlerAnalysisAdapter
        bowlerAnalysisTabLayout.tabGravity = TabLayout.GRAVITY_CENTER
        bowlerAnalysisTabLayout.visibility = HorizontalScrollView.VISIBLE
        bowlerAnalysisTabLayout.tabMode = TabLayout.MODE_FIXED
        // Here the tabs are linked before the listener is added, unlike the bowling tabs, so the
        // listener does not receive the selection made during linking.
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
                // Only a tab change triggers this; the first page is drawn by the explicit call in
                // showBowlerAnalysis.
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

    fun showBatsmanAnalysis() {
        layBatsmanAnalysis.visibility = View.VISIBLE
        layBatsmanAnalysis.tag = 1
        tvBatsmanAnalysisTitle.text = batsmanAnalysis.graphConfig!!.name

        // The tabs are rebuilt on every call, with no check for an existing adapter.
        setupBatsmanAnalysisTabs()
        // Page 0 is drawn directly because building the tabs does not fire a selection for the
        // initial page.
        onBatsmanPageSelected(0)

    }

    fun showBowlerAnalysis() {
        layBowlerAnalysis.visibility = View.VISIBLE
        layBowlerAnalysis.tag = 1
        tvBowlerAnalysisTitle.text = bowlerAnalysis.graphConfig!!.name

        setupBowlerAnalysisTabs()
        // Draws the first team at once, since building the tabs does not select page 0 through the
        // listener.
        onBowlerPageSelected(0)
    }

    fun shareMatchInsights() {
        // The info and share icons are hidden before the capture so they do not appear in the
        // shared image.
        setInfoShareIconsVisible(false)

        checkStoragePermissionAndShare()


        // The action is logged right after the permission check is started, whether or not the
        // share completes.
        logInsightsAction(shareName, "share")

    }

    /**
     * With a display density of 2.0, an input of 8 dp returns 16 px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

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
                    // The progress dialog is hidden before the error check so it is dismissed on
                    // both failure and success.
                    Utils.hideProgress(dialog)
                    if (err != null) {
                        e_2.b("err $err")
                        // On error nothing is assigned, so actualSuggestedBattingOrder stays
                        // uninitialized and showBattingOrder must not run until a successful reply
                        // has arrived.
                        return
                    }
                    gson = Gson()
                    // The cast throws if the response or its data is null or not a JsonObject, so
                    // a success reply with an empty body ends here instead of drawing a partial
                    // order.
                    val jsonObject = response?.data as JsonObject
                    e_2.b("get_live_actual_batting_order_insights $jsonObject")
                    actualSuggestedBattingOrder =
                        gson.fromJson(jsonObject.toString(), SuggestedBattingOrder::class.java)
                    showActualBattingOrder()
                    // A missing graph config passes null to the title update instead of throwing.
                    updateBattingOrderTitle(actualSuggestedBattingOrder.graphConfig?.name)
                }
            })
    }

    fun applyOrangeTint(imageView: SquaredImageView) {
        val orangeColor = ContextCompat.getColor(this, R.color.orange)
        imageView.setColorFilter(orangeColor, PorterDuff.Mode.SRC_IN)
    }

    override fun onTooltipDismissed(tooltip: Tooltip?) {
        // The help icon goes back to gray only if one was tracked; clearing the reference stops a
        // later dismissal from resetting the same icon again.
        helpIconView?.let { icon ->
            icon.setImageResource(R.drawable.help_gray_18)
            helpIconView = null
        }
    }
}
