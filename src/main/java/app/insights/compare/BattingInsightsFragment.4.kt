package app.insights.compare

import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PartnershipBreakupData
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.google.gson.Gson
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.tooltip.TooltipListener
import kotlinx.android.synthetic.main.fragment_batting_insights.*

class BattingInsightsFragment : Fragment(), InsightsListener, TooltipListener, ClickListenerCallback,
    View.OnClickListener {
    private lateinit var battingInsights: BattingInsights
    lateinit var gson: Gson
    var playerId: Int? = null

    var ballWiseBoundaryModel: BallWiseBoundaryModel? = null
    var partnershipBreakupData: PartnershipBreakupData? = null
    var playingStyleGraphs: List<PlayingStyleGraph>? = null
    var playingPositionGraphs: List<PlayingPositionGraph>? = null
    var playingPositionGroups: ArrayList<List<PlayingPositionGraph>>? = null

    private var filterBattingPosition: Int? = null
    private var filterPlayingStyle: Int? = null
    private var filterBallWiseBoundaryid: Int? = null
    private var filterTypeOfRuns: Int? = null
    private var battingPositionFilterCache: Int? = null
    private var filterBallWiseDotBallId: Int? = -1
    private var filterInning: Int? = 0
    private var outTypeFilterCache: Int? = null
    var filterSignificance: Int? = 0
    var filterPitch: Int? = 0
    var filterWagonWheel = 0
    var filterA:String? = null
    var teamFilter:String? = null
    var teamFilter2:String? = null
    var bowlerFilter:String? = null
    var batsmanFilter:String? = null
    var dismissalLabel:String? = null

    var lastMatches: List<LastMatch>? = null
    var firstLoad = false

    fun setupFilters(
        pId: Int?, filter: String?, teamFilter: String?, teamFilter2: String?,
        bowler: String?, batsman: String?, dismissal: String?, firstLoad: Boolean
    ) {
        playerId = pId
        filterA = filter
        this.teamFilter = teamFilter
        this.teamFilter2 = teamFilter2
        this.bowlerFilter = bowler
        this.batsmanFilter = batsman
        this.dismissalLabel = dismissal
        this.firstLoad = firstLoad

        // Clear the insights list shortly after the new filters are applied
        Handler().postDelayed({
            if (insightsAdapter != null) {
                insightsAdapter!!.setNewData(ArrayList())
                insightsAdapter!!.notifyDataSetChanged()
                rvStates!!.recycledViewPool.clear()
            }
            insightsAdapter = null
            if (titleValues != null) {
                titleValues!!.clear()
            }
            resetInsightsViews()
        }, 400)

        chartPlayingStyle.tag = 1
        tvWagonInfo.tag = 1

        chartOutType.tag = 1
        chartPartnershipBreakup.tag = 1
        chartOutBetween.tag = 1
        chartTotalRuns.tag = 1
        chartTotalMatches.tag = 1
        chartStrikeRate.tag = 1

        lnrPerformanceAgainstBowlingType.tag = 1
        lnrPerformanceAgainst.tag = 1
        lnrBallWiseBoundaryPercentage.tag = 1
        lnrBallWiseOutPercentage.tag = 1
        lnrBallWiseDotBall.tag = 1
        lnrStatsYearByYear.tag = 1
        lnrTopFivePartnerShip.tag = 1
        lnrPartnershipBreakup.tag = 1

        chartPlayingStyle.visibility = View.INVISIBLE
        tvWagonInfo.visibility = View.INVISIBLE

        chartOutType.visibility = View.INVISIBLE
        chartOutBetween.visibility = View.INVISIBLE
        chartTotalRuns.visibility = View.INVISIBLE
        chartTotalMatches.visibility = View.INVISIBLE
        chartStrikeRate.visibility = View.INVISIBLE

        cardPerformanceAgainstBowlingType.visibility = View.VISIBLE
        cardPerformanceAgainst.visibility = View.VISIBLE
        cardBallWiseBoundaryPercentage.visibility = View.VISIBLE
        cardPartnershipBreakup.visibility = View.VISIBLE
        cardTopFivePartnerShip.visibility = View.VISIBLE
        cardStatsYearByYear.visibility = View.VISIBLE

        lnrPerformanceAgainstBowlingType.visibility = View.INVISIBLE
        lnrPerformanceAgainst.visibility = View.INVISIBLE
        lnrBallWiseBoundaryPercentage.visibility = View.INVISIBLE
        lnrStatsYearByYear.visibility = View.INVISIBLE
        lnrTopFivePartnerShip.visibility = View.INVISIBLE
        lnrPartnershipBreakup.visibility = View.INVISIBLE

        filterBattingPosition = 0
        filterPlayingStyle = 0
        filterBallWiseBoundaryid = 0
        filterSignificance = 0
        battingPositionFilterCache = -1
        filterPitch = 0
        filterBallWiseDotBallId = -1
        filterInning = 0
        outTypeFilterCache = -1
        filterWagonWheel = 0
        filterTypeOfRuns = 0
        setIconTint(ivFilterBattingPosition, filterBattingPosition)
        setIconTint(ivFilterTypeOfRuns, filterTypeOfRuns)
        setIconTint(ivFilterPlayingStyle, filterPlayingStyle)
        setIconTint(ivFilterBallWiseBoundaryPercentage, filterBallWiseBoundaryid)
        setIconTint(ivFilterBallWiseOutPercentage, filterBallWiseBoundaryid)
        setIconTint(ivFilterBallWiseDotBall, filterBallWiseBoundaryid)

        setIconTint(ivFilterOutType, filterInning)
        setIconTint(ivFilterOutBetween, filterSignificance)
        setIconTint(ivFilterOutBetweenBalls, filterPitch)
        setIconTint(ivFilterWagonWheel, filterWagonWheel)
    }

    fun updateBattingPositionCharts() {
        playingPositionGraphs = playingPositionGroups!![filterBattingPosition!!]
        if (playingPositionGraphs != null && playingPositionGraphs!!.isNotEmpty()) {
            tvBattingPositionRuns!!.visibility = View.VISIBLE
            tvBattingPositionMatches!!.visibility = View.VISIBLE
            tvBattingPositionStrikeRate!!.visibility = View.VISIBLE
            tvBattingPositionXAxis!!.visibility = View.VISIBLE

            drawRunsCharts()

            chartTotalMatches!!.animateXY(2000, 2000)
            chartTotalRuns!!.animateXY(2000, 2000)
            chartStrikeRate!!.animateXY(2000, 2000)

        } else {
            chartTotalRuns!!.clear()
            chartTotalMatches!!.clear()
            chartStrikeRate!!.clear()

            tvBattingPositionRuns!!.visibility = View.GONE
            tvBattingPositionMatches!!.visibility = View.GONE
            tvBattingPositionStrikeRate!!.visibility = View.GONE
            tvBattingPositionXAxis!!.visibility = View.INVISIBLE
        }
    }

    fun updatePlayingStyleData() {

        when (filterPlayingStyle) {
            0 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.all
            1 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.one
            2 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.two
            3 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.three
            4 -> playingStyleGraphs = battingInsights.playingStyleGraphDataFilter.four

        }

        drawPlayingStyleChart()
    }

}
