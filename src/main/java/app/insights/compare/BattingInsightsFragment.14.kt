package app.insights.compare

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.PartnershipBreakupData
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.util.AppUtils
import app.core.common.ui.tooltip.TooltipListener
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.api.service.ApiClient
import app.core.main.api.RequestCompleteListener
import app.logging.core.Logger

// Batting insights screen: loads a player's batting insights from the server and
// binds the results to the card views, lists and charts on screen.
class BattingInsightsFragment : Fragment(), InsightsListener, TooltipListener, ClickListenerCallback,
        View.OnClickListener {

    private var playerId: Int? = null
    private var insightsAdapter: InsightsAdapter? = null
    var lastMatches: List<LastMatch>? = null
    lateinit var battingInsights: BattingInsights
    private var teamFilter: String? = null
    private var otherTeamFilter: String? = null
    private var bowlerFilter: String? = null
    private var batsmanFilter: String? = null
    private var dismissalLabel: String? = null
    var playingStyleGraphs: List<PlayingStyleGraph>? = null
    lateinit var gson: Gson
    private var matchFilter: String? = null
    private var ballWiseBoundaryModel: BallWiseBoundaryModel? = null
    private var yearByYearStats: YearByYearStatsModel? = null
    private var partnershipBreakupData: PartnershipBreakupData? = null
    private val baseUrlPrefix: String
    private val filterBallWiseDataKey: String
    private val filterWagonWheelKey: String
    private val filterOutTypeKey: String
    private val eventName: String

    /**
     * Fetches the player's batting insights with the current match, team, opponent, bowler,
     * batsman and dismissal filters. It then fills every card on the screen from one response.
     * Each call replaces what an earlier call bound, so a card with no data must be cleared or
     * hidden here, not left as it was.
     */
    fun loadBattingInsights() {
        // The blocking progress dialog is shown before the request. Both the success path and the
        // error path dismiss it.
        val dialog = AppUtils.showProgress(lifecycleActivity, true)
        ApiClient.enqueue(
                "get_player_batting_insights",
                NorviRex.api.getPlayerBattingInsights(
                        AppUtils.getUserToken(lifecycleActivity),
                        NorviRex.getApp().accessToken,
                        playerId!!,
                        matchFilter,
                        teamFilter,
                        otherTeamFilter,
                        bowlerFilter,
                        batsmanFilter,
                        dismissalLabel
                ),
                RequestCompleteListener { err, baseResponse ->
                    if (!isAdded) return@RequestCompleteListener
                    // This runs only while the fragment is still added, because the check above
                    // returns early otherwise. The inline progress bar is hidden whether or not
                    // the request failed.
                    val mPb = requireView().findViewById<ProgressBar>(R.id.progressBar)
                    mPb.visibility = View.GONE
                    // On failure the blocking dialog is dismissed and the empty view shows the
                    // error message. The insight container is not made visible.
                    if (err != null) {
                        AppUtils.hideProgress(dialog)
                        Logger.log("err $err")
                        setEmptyView(true, err.message)
                    } else {
                        gson = Gson()
                        // The response data must be a JSON object. The cast fails for anything
                        // else, including null.
                        val jsonObject = baseResponse?.data as JsonObject
                        Logger.log("get_player_batting_insights $jsonObject")
                        // The object is turned back into text and parsed into the model.
                        battingInsights = gson.fromJson(jsonObject.toString(), BattingInsights::class.java)
                        titleValues = battingInsights.getTitleValueModel()
                        // Each section's config is dereferenced with !!. A response missing any of
                        // these configs throws instead of binding.
                        requireView().findViewById<TextView>(R.id.tvStats).text = battingInsights.getInsightsGraphConfigKt().statsConfig()!!.name
                        requireView().findViewById<TextView>(R.id.tvCurrentForm).text = battingInsights.getInsightsGraphConfigKt().currentFormConfig()!!.name
                        requireView().findViewById<TextView>(R.id.tvPlayingStyle).text = battingInsights.getInsightsGraphConfigKt().playingStyleConfig()!!.name
                        requireView().findViewById<TextView>(R.id.tvOutType).text = battingInsights.getInsightsGraphConfigKt().outTypeConfig()!!.name
                        requireView().findViewById<TextView>(R.id.tvOutBetween).text = battingInsights.getInsightsGraphConfigKt().outBetweenConfig()!!.name
                        requireView().findViewById<TextView>(R.id.tvOutBetweenBalls).text = battingInsights.getInsightsGraphConfigKt().outBetweenBallsConfig()!!.name
                        requireView().findViewById<TextView>(R.id.tvBattingPosition).text = battingInsights.getInsightsGraphConfigKt().battingPositionConfig()!!.name
                        requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).text = battingInsights.getInsightsGraphConfigKt().battingPositionConfig()!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).text = battingInsights.getInsightsGraphConfigKt().battingPositionConfig()!!.yAxisTextThree
                        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).text = battingInsights.getInsightsGraphConfigKt().battingPositionConfig()!!.yAxisTextTwo
                        requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).text = battingInsights.getInsightsGraphConfigKt().battingPositionConfig()!!.yAxisTextOne
                        requireView().findViewById<TextView>(R.id.tvTypeOfRuns).text = battingInsights.getInsightsGraphConfigKt().typeOfRunsConfig()!!.name
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).text = battingInsights.getInsightsGraphConfigKt().typeOfRunsConfig()!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).text = battingInsights.getInsightsGraphConfigKt().typeOfRunsConfig()!!.yAxisText
                        requireView().findViewById<TextView>(R.id.tvWagonWheel).text = battingInsights.getInsightsGraphConfigKt().wagonWheelConfig()!!.name
                        // The stats card is shown only for a non-empty list. A null or empty list
                        // hides it.
                        if (titleValues != null && titleValues!!.size > 0) {
                            requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE
                            // The stats are laid out as a grid with three items per row.
                            requireView().findViewById<RecyclerView>(R.id.rvStates).layoutManager = GridLayoutManager(lifecycleActivity, 3)
                            insightsAdapter = InsightsAdapter(lifecycleActivity, R.layout.raw_player_insights, titleValues)
                            requireView().findViewById<RecyclerView>(R.id.rvStates).adapter = insightsAdapter
                            // The stats block is passed through the locked-view handling after its
                            // adapter is set.
                            setLockedView(requireView().findViewById<LinearLayout>(R.id.layStatsData), requireView().findViewById<View>(R.id.viewStatsLock))
                        } else {
                            requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                        }
                        lastMatches = battingInsights.getLastMatches()
                        // The current form card needs at least one match. Otherwise it is hidden.
                        if (lastMatches != null && lastMatches!!.isNotEmpty()) {
                            initTitleView(requireView().findViewById<TextView>(R.id.tvCurrentForm))
                            lastMatchesAdapter = LastMatchesAdapter(lifecycleActivity, R.layout.raw_last_matches, lastMatches, false)
                            requireView().findViewById<RecyclerView>(R.id.rvLastMatches).adapter = lastMatchesAdapter
                            requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE
                            // The "view all" link appears only when there are at least five recent
                            // matches. For example, 4 matches hide it and 5 or more show it.
                            if (lastMatches!!.size < 5) {
                                requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.GONE
                            } else {
                                requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.VISIBLE
                            }
                        } else {
                            requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                        }

                        // Chart settings are applied after the titles are set and before any chart
                        // is drawn below.
                        applyInsightsGraphConfig(battingInsights.getInsightsGraphConfigKt())

                        // Only the current-form statements get a count, which is the number of
                        // recent matches, or 0 when there are none. The other sections pass 0.
                        setStatements(
                                battingInsights.getBattingInsightsStatements().currentForm,
                                requireView().findViewById<RecyclerView>(R.id.rvCurrentFormStatement),
                                requireView().findViewById<View>(R.id.rawCurrentFormDivider),
                                if (lastMatches != null) lastMatches!!.size else 0
                        )
                        setStatements(
                                battingInsights.getBattingInsightsStatements().playingStyle,
                                requireView().findViewById<RecyclerView>(R.id.rvPlayingStyleStatement),
                                requireView().findViewById<View>(R.id.rawPlayingStyleDivider),
                                0
                        )
                        setStatements(
                                battingInsights.getBattingInsightsStatements().outType,
                                requireView().findViewById<RecyclerView>(R.id.rvOutTypeStatement),
                                requireView().findViewById<View>(R.id.rawOutTypeDivider),
                                0
                        )
                        setStatements(
                                battingInsights.getBattingInsightsStatements().outBetweenRuns,
                                requireView().findViewById<RecyclerView>(R.id.rvOutBetweenStatement),
                                requireView().findViewById<View>(R.id.rawOutBetweenDivider),
                                0
                        )
                        setStatements(
                                battingInsights.getBattingInsightsStatements().outBetweenBalls,
                                requireView().findViewById<RecyclerView>(R.id.rvOutBetweenBallsStatement),
                                requireView().findViewById<View>(R.id.rawOutBetweenBallsDivider),
                                0
                        )
                        setStatements(
                                battingInsights.getBattingInsightsStatements().battingPosition,
                                requireView().findViewById<RecyclerView>(R.id.rvBattingPositionStatement),
                                requireView().findViewById<View>(R.id.rawBattingPositionDivider),
                                0
                        )
                        setStatements(
                                battingInsights.getBattingInsightsStatements().typesOfRuns,
                                requireView().findViewById<RecyclerView>(R.id.rvTypesOfRunsStatement),
                                requireView().findViewById<View>(R.id.rawTypesOfRunsDivider),
                                0
                        )
                        setStatements(
                                battingInsights.getBattingInsightsStatements().wagonWheelData,
                                requireView().findViewById<RecyclerView>(R.id.rvWagonWheelStatement),
                                requireView().findViewById<View>(R.id.rawWagonWheelDivider),
                                0
                        )

                        // The playing style chart is drawn only when the unfiltered list has
                        // entries. Otherwise it is cleared so an earlier result is not left on
                        // screen.
                        playingStyleGraphs = battingInsights.getPlayingStyleGraphDataFilter().getAll()
                        if (playingStyleGraphs != null && playingStyleGraphs!!.isNotEmpty()) {
                            setPlayingStyleChart()
                            requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).text = battingInsights.getInsightsGraphConfigKt().playingStyleConfig()!!.xAxisText
                            requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).text = battingInsights.getInsightsGraphConfigKt().playingStyleConfig()!!.yAxisText
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<LineChart>(R.id.chartPlayingStyle).clear()
                            requireView().findViewById<TextView>(R.id.tvPlayingStyleXAxis).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvPlayingStyleYAxis).visibility = View.GONE
                            // The share and filter icons become INVISIBLE rather than GONE, so
                            // they keep their space and the header layout does not shift. The axis
                            // labels above are GONE.
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.INVISIBLE
                        }

                        outTypeGraphs = battingInsights.getOutTypeGraphData()
                        // The out-type pie chart, its legend and its note are used only when there
                        // is out-type data.
                        if (outTypeGraphs != null && outTypeGraphs!!.isNotEmpty()) {
                            setOutTypeChart()
                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<PieChart>(R.id.chartOutType).clear()
                            // The legend rows are removed as well as hidden. A later load that has
                            // data would otherwise show old rows next to new ones.
                            requireView().findViewById<TableLayout>(R.id.chartOutTypeLegend).removeAllViews()
                            requireView().findViewById<TableLayout>(R.id.chartOutTypeLegend).visibility = View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.INVISIBLE
                            requireView().findViewById<LinearLayout>(R.id.lnrOutTypeNote).visibility = View.GONE
                        }
                        // These filter sets are only stored here. No chart is drawn from them in
                        // this method.
                        outBetweenGraphDataFilter = battingInsights.getOutBetweenGraphDataFilter()
                        outBetweenBallsGraphDataFilter = battingInsights.getOutBetweenBallsGraphDataFilter()

                        playingPositionGraphs = battingInsights.getPlayingPositionGraphData().getAll()
                        // The three position charts and their labels are shown only when the
                        // position list has entries.
                        if (playingPositionGraphs != null && playingPositionGraphs!!.isNotEmpty()) {
                            setBattingPositionCharts()
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.VISIBLE
                        } else {
                            // All three position charts come from the same list, so they are
                            // cleared together when it is empty.
                            requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
                            requireView().findViewById<BarChart>(R.id.chartTotalMatches).clear()
                            requireView().findViewById<BarChart>(R.id.chartStrikeRate).clear()
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.GONE
                            // The x-axis label stays INVISIBLE so it keeps its space. The three
                            // y-axis labels are GONE.
                            requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.INVISIBLE
                        }

                        typesOfRunsGraphs = battingInsights.getTypesOfRunsGraphData()
                        // The types-of-runs chart keeps its filter and share icons only when it
                        // has data.
                        if (typesOfRunsGraphs != null && typesOfRunsGraphs!!.isNotEmpty()) {
                            setTypesOfRunsChart()
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.INVISIBLE
                        }

                        wagonWheelItems = battingInsights.getWagonWheelData()
                        // This is called on every load, including when the list is empty or null.
                        // It differs from the other charts, which check their list first.
                        setWagonWheel()

                        // The insight container is made visible only on the success path, after
                        // every card has been bound.
                        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE

                        // The blocking dialog is dismissed after all binding is done, so partly
                        // filled cards are not visible behind it. Only then is the empty view
                        // turned off.
                        AppUtils.hideProgress(dialog)
                        setEmptyView(false, "")
                    }
                })
    }

}
