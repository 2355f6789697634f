package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.HighlightPartnershipAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBatsManAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.GraphDataBestBatsman
import com.norvirex.norvirex.model.GraphDataBestBowler
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TossCompareModel
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.norvirex.R
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.InsightsListener
import app.core.common.tooltip.Tooltip.TooltipListener
import app.util.AppUtils
import app.util.ChartColors

import java.text.DecimalFormat
import java.util.ArrayList
import com.orhanobut.logger.Logger
import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.TitleValueModel
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.DialogFragment
import app.core.common.tooltip.Tooltip
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt
import com.norvirex.norvirex.insights.SelectPlayerActivity
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import kotlinx.android.synthetic.main.fragment_team_compare.*
import androidx.appcompat.app.AppCompatActivity
import android.util.TypedValue
import app.core.common.tooltip.Tooltip.TabItem
import androidx.core.content.ContextCompat
import android.graphics.Paint
import app.core.main.api.ApiCallManager
import app.insights.chart.BallTypeAxisFormatter
import app.core.main.chart.ChartMarkerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarEntry
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.github.mikephil.charting.components.YAxis
import app.core.common.tooltip.ToolTipManager
import app.core.common.tooltip.Tooltip.ToolTipAnimation
import app.core.common.tooltip.Tooltip.ToolTipBuilder
import app.core.common.tooltip.Tooltip.ToolTipPosition
import app.util.Utils
import androidx.core.widget.NestedScrollView
import app.insights.api.CallBackWithRetry
import com.github.mikephil.charting.components.Legend
import android.text.TextPaint
import android.widget.TableRow
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import app.core.ui.charts.LabelValueFormatter2
import android.app.Activity
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import app.util.FeatureUtils
import app.search.Analytics
import com.norvirex.norvirex.model.ExtraGraphModel
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import com.github.mikephil.charting.charts.Chart

/**
 * InsightsListener supplies onFilterSelected, which takes a selected index and a tag that it
 * matches against the keys the filter dialogs receive as filterType. TooltipListener supplies
 * onToolTipClosed, and showToolTip passes this fragment as the tooltip listener.
 */
class TeamCompareFragment : Fragment(), InsightsListener, TooltipListener {

    /**
     * teamA is set by bindTeamA, and teamB by showTeamB or onActivityResult. The load methods read
     * both ids with !!, so a load that runs before both are set throws NullPointerException before
     * any request is sent.
     */
    var teamA: Team? = null
    var teamB: Team? = null

    /**
     * Holds the toss model from loadTossComparison. The toss info and share icons read it through
     * tossComparision with !!, so they need a loaded response.
     */
    private var tossCompare: TossCompareModel? = null
    /**
     * setBestBatsman stores the best-batsman model here inside loadTeamTopBatsmanComparison; the
     * card's adapters read it back, and so do its info and share icons through topBatsman.
     */
    private var bestBatsmanGraph: GraphDataBestBatsman? = null
    /**
     * loadTopBowlerComparison sets the best-bowler model, and the top-bowler icons read it through
     * topBowler.
     */
    private var bestBowlerGraph: GraphDataBestBowler? = null
    /**
     * Adapters for team A's and team B's recent matches. The row click handlers look up the match
     * id in their data at the tapped position, and showTeamB empties both when a new team B is
     * chosen.
     */
    private var lastMatchesAdapter: TeamLastMatchesAdapter? = null
    private var lastMatchesAdapter2: TeamLastMatchesAdapter? = null
    /**
     * Set only when a current-form response succeeds. The current-form info and share icons read
     * it directly, so pressing them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var lastMatches: LastMatches
    /**
     * Each successful callback replaces it with a new Gson, as does loadBarChartDefaults, and it
     * is used at once to parse that payload.
     */
    private var gson: Gson? = null

    /**
     * loadBarChartDefaults loads this font, and it is applied to axes, pie values, legends,
     * tooltips and the no-data text. It is null until then, so the chart styling in onViewCreated
     * runs after initData.
     */
    private var typeface: Typeface? = null
    private var firstText: String? = null
    private var secondText: String? = null
    private var flag = false
    private var firstStatistics: Statistics? = null
    private lateinit var statisticsAdapter: StatisticsAdapter
    private var secondStatistics: Statistics? = null
    private var highestPartnership: HighestPartnershipModel? = null
    private var firstAverageRuns: AverageRunsModel? = null
    private var secondAverageRuns: AverageRunsModel? = null
    private var firstBowlingTypesOfRuns: BowlingCompareTypesOfRuns? = null
    private var secondBowlingTypesOfRuns: BowlingCompareTypesOfRuns? = null
    private var extras: Extras? = null
    private var thirdStatistics: Statistics? = null
    private var firstTopBatsmanAdapter: TopBatsManAdapter? = null
    private var secondTopBatsmanAdapter: TopBatsManAdapter? = null
    private var firstTopBowlerAdapter: TopBowlerAdapter? = null
    private var secondTopBowlerAdapter: TopBowlerAdapter? = null
    private var firstPartnershipAdapter: HighlightPartnershipAdapter? = null
    private var secondPartnershipAdapter: HighlightPartnershipAdapter? = null
    private var secondStatisticsAdapter: StatisticsAdapter? = null
    private var thirdStatisticsAdapter: StatisticsAdapter? = null
    private var fourthStatisticsAdapter: StatisticsAdapter? = null
    private var firstTypeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var secondTypeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var thirdTypeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var fourthTypeOfRunsGraph: TypeOfRunsGraphModel? = null
    private var thirdText: String? = null
    lateinit var rootView: View
    private var fourthText: String? = null
    private var imageView: SquaredImageView? = null
    private var filterList: ArrayList<FilterModel>? = null
    private val defaultCount = 5
    /**
     * The scored types-of-runs filter dialog gets this tag as filterType, and onFilterSelected
     * compares the returned tag with it, ignoring case. fragmentTag, getScoredRunsKey and
     * scoredRunsKey all return it.
     */
    private val filterTypesOfRunsScoredKey = "filterTypesOfRunsScored"
    private var typesOfRunsScoredSelection: Int? = 0
    /**
     * The counterpart tag for the runs-given filter, reached through givenFilterKey,
     * getGivenRunsKey and givenRunsKey. The two keys differ, and that is how onFilterSelected
     * tells which chart a result belongs to.
     */
    private val filterTypesOfRunsGivenKey = "filterTypesOfRunsGiven"
    private var typesOfRunsGivenSelection: Int? = 0


    /*start chart */
    private fun showPieChart(chart: PieChart?, entries: ArrayList<PieEntry>?, legendTable: TableLayout?) {
        // The chart and entries are both read with !!, so neither may be null. Clearing an
        // existing chart first drops the previous team's slices before the new data is set.
        if (!chart!!.isEmpty) {
            chart.clear()
        }
        // With no entries the chart stays cleared, and its legend table is emptied and hidden, so
        // a team without extras shows no leftover legend rows.
        if (entries!!.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            dataSet.setColors(*ChartColors.getColors(activity!!))
            val data = PieData(dataSet)
            // styleLegendPie turns on percent values, so each slice reaches this formatter as its
            // share of 100. The pattern has no fraction digits, so slices of 12 and 3 runs are
            // labelled 80 and 20.
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            chart.data = data
            // Clears any highlight left over from the previous data, so no slice starts out
            // selected.
            chart.highlightValues(null)
            chart.invalidate()
            chart.animateXY(1500, 1500)
            // Must run after chart.data is set, because the legend's colours and labels are
            // computed from that data.
            populateLegend(legendTable, chart)
        } else {
            // legendTable is read with !!, so callers must pass a table even when there is nothing
            // to show.
            legendTable!!.removeAllViews()
            legendTable.visibility = View.GONE
        }
    }

    /*start current form comparison */
    private fun loadCurrentFormComparison() {
        // Sends the user id, the access token and both team ids. teamA, teamB and activity are
        // read with !!, so this must only run once both teams are set.
        val call = NorviRex.api.getTeamCompareCurrentForm(
            AppUtils.getUserId(activity!!),
            NorviRex.getApp().accessToken2,
            teamA!!.pk_teamID, teamB!!.pk_teamID
        )
        // onStop passes this same name to ApiClient.cancel, so the two strings must stay identical
        // for the request to be cancelled when the fragment stops.
        ApiClient.enqueue(
            "getTeamCurrentFormComparison", call, object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                    // The callback can arrive after the fragment is detached; without this check
                    // requireView() and activity would fail.
                    if (!isAdded)
                        return
                    if (errorResponse != null) {
                        Logger.d("getTeamCurrentFormComparison err $errorResponse")
                        // An error hides the whole current-form card; the container stays as
                        // showTeamB left it.
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardCurrentForm).visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    Logger.d("getTeamCurrentFormComparison ${response!!.data.toString()}")
                    // the payload is expected to be a JSON object
                    val jsonObject = response.data as JsonObject
                    // Parsed from the payload's JSON text into the lastMatches field, which the
                    // current-form info and share icons read later.
                    lastMatches = gson!!.fromJson(response.data.toString(), LastMatches::class.java)
                    // showTeamB left this container INVISIBLE. It becomes visible here, and the
                    // cards inside then decide what actually shows.
                    requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrCurrentForm).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvCurrentForm).text = lastMatches!!.graphConfig!!.name
                    // Team A's list is built only when the response has at least one match.
                    // Otherwise its inner card is hidden, so rows from an earlier team do not
                    // remain.
                    if (lastMatches!!.teamA != null && lastMatches!!.teamA!!.isNotEmpty()) {
                        lastMatchesAdapter =
                            TeamLastMatchesAdapter(teamA!!.pk_teamID.toString(), com.norvirex.norvirex.R.layout.raw_last_matches, lastMatches!!.teamA)
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamALastMatches).layoutManager =
                            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        // Nested scrolling is turned off so the list moves with the outer
                        // NestedScrollView instead of scrolling on its own.
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamALastMatches).isNestedScrollingEnabled = false
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamALastMatches).adapter = lastMatchesAdapter
                        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvCurrentFormTeamAName).text = teamA!!.name
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTeamACurrentForm).visibility = View.VISIBLE

                    } else {
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTeamACurrentForm).visibility = View.GONE
                    }
                    if (lastMatches!!.teamB != null && lastMatches!!.teamB!!.isNotEmpty()) {

                        lastMatchesAdapter2 =
                            TeamLastMatchesAdapter(teamB!!.pk_teamID.toString(), com.norvirex.norvirex.R.layout.raw_last_matches, lastMatches!!.teamB)
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamBLastMatches).layoutManager =
                            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamBLastMatches).isNestedScrollingEnabled = false
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamBLastMatches).adapter = lastMatchesAdapter2
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTeamBCurrentForm).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvCurrentFormTeamBName).text = teamB!!.name
                    } else {
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardTeamBCurrentForm).visibility = View.GONE
                    }


                    // The outer card shows when either team has matches. For example, team A with
                    // five matches and team B with none shows the card with only team A's inner
                    // card.
                    if ((lastMatches!!.teamA != null && lastMatches!!.teamA!!.isNotEmpty()) || (lastMatches!!.teamB != null && lastMatches!!.teamB!!.isNotEmpty())) {
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardCurrentForm).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardCurrentForm).visibility = View.GONE
                    }

                    // Logs the team_compare analytics event with this card's name.
                    logTeamCompare(lastMatches?.graphConfig?.name)

                    // Each team's statement rows go into their own grid. A null or empty list
                    // hides that grid and its divider.
                    setupStatementList(
                        lastMatches!!.statementsTeamA,
                        requireView().findViewById(com.norvirex.norvirex.R.id.rvCurrentFormTeamAStatement),
                        requireView().findViewById(com.norvirex.norvirex.R.id.rawCurrentFormTeamADivider),
                        0
                    )
                    setupStatementList(
                        lastMatches!!.statementsTeamB,
                        requireView().findViewById(com.norvirex.norvirex.R.id.rvCurrentFormTeamBStatement),
                        requireView().findViewById(com.norvirex.norvirex.R.id.rawCurrentFormTeamBDivider),
                        0
                    )
                }
            }
        )
    }
    /**
     * loadFaceOff writes the face-off model here, and the face-off info and share icons read it
     * through faceOff.
     */
    private var statistics: Statistics? = null
    /**
     * Holds the average-runs-scored model from loadAvgRunsScored; the name toggles and icons read
     * it through averageRunsScored.
     */
    private var averageRuns: AverageRunsModel? = null
    /**
     * loadBarChartDefaults copies the activity's isSample extra into this flag, and isSample
     * exposes it.
     */
    private var hasLoaded: Boolean = false
    fun loadTeamExtrasComparison(){
        // teamA, teamB and activity must all be non-null before this is called, or the !!
        // operators throw before any request is sent.
        val call = NorviRex.apiClient.getTeamCompareExtras(AppUtils.getApiRequestObject(activity!!),
            NorviRex.getApp().accessToken, teamA!!.pk_teamID, teamB!!.pk_teamID)
        // Tagged with a name that onStop also cancels.
        ApiClient.enqueue("getTeamExtrasComparison",call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, data: BaseResponse?) {

                if (!isAdded){
                    return
                }
                if (err != null) {
                    Logger.d("getTeamExtrasComparison err $err")
                    // An error hides the whole extras card.
                    requireView().findViewById<CardView>(R.id.cardExtras)!!.visibility = View.GONE
                    return
                }


                gson = Gson()
                Logger.d("getTeamExtrasComparison ${data!!.data.toString()}")
                // the payload must be a JSON object
                val jsonObject = data.data as JsonObject
                // Kept for the extras info and share icons, which read it through extrasGraphData,
                // and for getExtras.
                extras = gson!!.fromJson(data.data.toString(), Extras::class.java)
                requireView().findViewById<LinearLayout>(R.id.lnrExtras).visibility = View.VISIBLE
                //Team extras

                if(extras!!.teamA == null || extras!!.teamA!!.isEmpty()){
                    // Team A has no extras, so its chart, legend, note and total are wiped and
                    // nothing from the previous comparison stays. The shared share icon is hidden
                    // until team B's branch decides.
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamA)!!.clear()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamALegend)!!.removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamALegend)!!.visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamANote).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamATotalRuns).text = ""
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamA)!!.visibility = View.GONE
                }else{
                    // populateExtrasChart fills the pie, sums team A's extra runs into the total
                    // label and builds the legend table.
                    extrasStatsO(
                        chartExtras = requireView().findViewById<PieChart>(R.id.chartExtrasTeamA),
                        list = extras!!.teamA!!,
                        tableLegend = requireView().findViewById(R.id.chartExtrasTeamALegend),
                        totalRunsScored = requireView().findViewById(R.id.tvExtrasTeamATotalRuns)
                    )
                    // ivShareExtras is shared by both teams. The team B block runs after this one
                    // and keeps the icon shown while team A has data.
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamANote).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamAName).text = teamA!!.name
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamA).visibility = View.VISIBLE
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamA)!!.visibility = View.VISIBLE
                }

                if(extras!!.teamB == null || extras!!.teamB!!.isEmpty()){
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamB)!!.clear()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamBLegend)!!.removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamBLegend)!!.visibility = View.GONE
                    // Team B has no extras, so the shared icon follows team A: it is visible when
                    // team A had data and hidden when neither team has any.
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = if (extras!!.teamA == null || extras!!.teamA!!.isEmpty()) View.GONE else View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamBNote).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamBTotalRuns).text = ""
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamB)!!.visibility = View.GONE
                }else{
                    extrasStatsO(
                        chartExtras = requireView().findViewById<PieChart>(R.id.chartExtrasTeamB),
                        list = extras!!.teamB!!,
                        tableLegend = requireView().findViewById(R.id.chartExtrasTeamBLegend),
                        totalRunsScored = requireView().findViewById(R.id.tvExtrasTeamBTotalRuns)
                    )
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamBNote).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamBName).text = teamB!!.name
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamB).visibility = View.VISIBLE
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamB)!!.visibility = View.VISIBLE
                }

                // The outer card hides only when both teams have no extras. Otherwise it shows and
                // the card name is logged.
                if((extras!!.teamA == null || extras!!.teamA!!.isEmpty()) && (extras!!.teamB == null || extras!!.teamB!!.isEmpty())){
                    requireView().findViewById<CardView>(R.id.cardExtras)!!.visibility = View.GONE
                }else{
                    requireView().findViewById<CardView>(R.id.cardExtras)!!.visibility = View.VISIBLE
                    setTooltipText(extras?.graphConfig?.name)
                }

                // Statement grids for both teams; each grid hides itself and its divider when its
                // list is null or empty.
                showExtrasStatements(statementList = extras!!.statementsTeamA,rvStatement =  requireView().findViewById<RecyclerView>(R.id.rvExtrasTeamAStatement), divider = requireView().findViewById<View>(R.id.rawExtrasTeamADivider), teamId =  0)
                showExtrasStatements(statementList = extras!!.statementsTeamB,rvStatement =  requireView().findViewById<RecyclerView>(R.id.rvExtrasTeamBStatement), divider = requireView().findViewById<View>(R.id.rawExtrasTeamBDivider), teamId =  0)
            }
        })
    }

    /**
     * Toggles every info, share and filter icon on the page together. Share handlers call it with
     * false so the icons are not drawn into the captured card; the share, cancel and failure paths
     * call it with true. Passing true also shows icons that a load callback had hidden for an
     * empty section.
     */
    fun setInfoAndShareVisibility(isVisible: Boolean){
        requireView().findViewById<SquaredImageView>(R.id.ivInfoStats).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareStats).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoToss).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareToss).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoAvgRunScored).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunScored).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoAvgRunGiven).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunGiven).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfRunsScored).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsScored).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsScored).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfRunsGiven).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsGiven).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsGiven).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTopBatsman).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTopBatsman).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTopBowler).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTopBowler).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoOverAllInsights).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareOverAllInsights).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoHighestPartnership).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareHighestPartnership).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoFaceOff).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareFaceOff).visibility = if (isVisible) View.VISIBLE else View.GONE
    }
    /**
     * The text handed to the share sheet. Each share click first overwrites it with the card's
     * help text through filterTitle, and prepareShareText then appends the link.
     */
    private var shareText: String ?= null
    /**
     * The card name used in the share log and as the share sheet's content name; it is written
     * through filterRange.
     */
    var cardName: String? = null
    var isLoaded: Boolean = false
    /**
     * Holds the stats model from loadStatsComparison; the stats info and share icons read it
     * through statsComparision.
     */
    private var previousStatistics: Statistics? = null
    var averageRunsModel: AverageRunsModel? = null
    var bowlingTypesOfRunsFirst: BowlingCompareTypesOfRuns? = null
    var bowlingTypesOfRunsSecond: BowlingCompareTypesOfRuns? = null

    /**
     * Unlike the other sections, this one is requested directly by showTeamB as soon as team B is
     * set, not when its container scrolls into view.
     */
    fun loadFaceOff() {
        ApiClient.enqueue("getTeamFaceOff", NorviRex.api.getTeamFaceOff(AppUtils.getDeviceId(activity!!),
                NorviRex.getApp().getAccessToken2(), teamA!!.pk_teamID, teamB!!.pk_teamID),
                object : ApiCallback {
                    override fun onResponse(
                            ee: ErrorResponse?,
                            baseResponse: BaseResponse?
                    ) {
                        if (!isAdded) {
                            return
                        } else if (ee != null) {
                            // An error hides the face-off card.
                            Logger.d("getTeamFaceOff err $ee")
                            (findCachedView(R.id.cardFaceOff) as CardView?)!!.setVisibility(View.GONE)
                        } else {
                            gson = Gson()
                            Logger.d("getTeamFaceOff " + baseResponse!!.data.toString())
                            val jsonObject = baseResponse.data as JsonObject
                            // The parsed model goes into statistics, which getStatistics returns
                            // and the face-off icons read.
                            statistics = gson!!.fromJson(baseResponse.data.toString(), Statistics::class.java)
                            (findCachedView(R.id.lnrFaceOff) as LinearLayout).setVisibility(View.VISIBLE)
                            if (statistics != null) {
                                (findCachedView(R.id.tvFaceOff) as TextView).setText(statistics!!.graphConfig!!.name)
                                (findCachedView(R.id.cardFaceOff) as CardView?)!!.setVisibility(View.VISIBLE)
                                with((findCachedView(R.id.rvFaceOff) as RecyclerView?)!!) {
                                    setLayoutManager(
                                            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                                    )
                                    setNestedScrollingEnabled(false)
                                    // The adapter pairs faceOffData as the first list with teamB
                                    // as the second, and is kept in insightsAdapter.
                                    insightsAdapter = StatisticsAdapter(
                                            R.layout.raw_statistics, statistics!!.faceOffData, statistics!!.teamB, false
                                    )
                                    setAdapter(insightsAdapter)
                                }
                                (findCachedView(R.id.tvFaceOff) as TextView).setText(statistics!!.graphConfig!!.name)
                                // Logs the card as loaded, with its name.
                                onCardLoaded(
                                        statistics?.graphConfig?.name
                                )
                            } else {
                                (findCachedView(R.id.cardFaceOff) as CardView?)!!.setVisibility(View.GONE)
                            }

                            // The face-off statement rows go into a two-column grid below the
                            // table.
                            setupStatementList(
                                    statistics!!.statements,
                                    findCachedView(R.id.rvFaceOffStatement) as RecyclerView?,
                                    findCachedView(R.id.rawFaceOffDivider), 0
                            )
                        }
                    }
                })
    }

    /**
     * Shows a list of title/value statements in a two-column grid, or hides the grid and its
     * divider. All the statement helpers (showExtrasStatements, showInsightsList, setStatements)
     * route here, and every call in the file passes shareId 0.
     */
    fun setupStatementList(
            list: List<TitleValueModel>?,
            recyclerView: RecyclerView?,
            divider: View?,
            shareId: Int
    ) {
        // The layout manager is set even when the list turns out to be empty, and recyclerView is
        // read with !!, so callers must pass a real view.
        recyclerView!!.setLayoutManager(GridLayoutManager(activity!!, 2))
        recyclerView.setNestedScrollingEnabled(false)
        if (list != null && !list.isEmpty()) {
            val statementAdapter = StatementAdapter(activity!!, list)
            statementAdapter.setShareId(shareId)
            // TitleSpanSizeLookup sets each item's span size; it is built over a copy of the list
            // made by toMutableList.
            statementAdapter.setSpanSizeLookup(TitleSpanSizeLookup(list.toMutableList()))
            recyclerView.setAdapter(statementAdapter)
            divider!!.setVisibility(View.VISIBLE)
            recyclerView.setVisibility(View.VISIBLE)
        } else {
            // Null and empty lists both take this branch, hiding the divider along with the grid;
            // divider is read with !!.
            divider!!.setVisibility(View.GONE)
            recyclerView.setVisibility(View.GONE)
        }
    }

    fun loadStatsComparison() {
        // The dialog is hidden as soon as any response arrives, before it is handled.
        val progressDialog = AppUtils.showDailog(activity!!, true)
        ApiClient.enqueue("getTeamStatsComparison", NorviRex.api.getTeamStatsComparison(AppUtils.getDeviceId(activity!!),
                NorviRex.getApp().getAccessToken2(), teamA!!.pk_teamID, teamB!!.pk_teamID),
                object : ApiCallback {
                    override fun onResponse(
                            ee: ErrorResponse?,
                            baseResponse: BaseResponse?
                    ) {
                        // The dialog is hidden before the isAdded check, so a response that
                        // arrives after detach still closes it.
                        AppUtils.hideProgress(progressDialog)
                        if (!isAdded) {
                            return
                        } else if (ee != null) {
                            AppUtils.hideProgress(progressDialog)
                            Logger.d("getTeamStatsComparison err $ee")

                            (findCachedView(R.id.cardStats) as CardView?)!!.setVisibility(View.GONE)
                        } else {
                            gson = Gson()
                            Logger.d("getTeamStatsComparison " + baseResponse!!.data.toString())
                            (findCachedView(R.id.lnrStats) as LinearLayout).setVisibility(View.VISIBLE)
                            val jsonObject = baseResponse.data as JsonObject
                            previousStatistics =
                                    gson!!.fromJson(baseResponse.data.toString(), Statistics::class.java)
                            // The card shows only when the response has both the teamA and the
                            // teamB list; if either is missing, the card is hidden.
                            if (previousStatistics!!.teamA != null && previousStatistics!!.teamB != null) {
                                with((findCachedView(R.id.rvStats) as RecyclerView?)!!) {
                                    setLayoutManager(
                                            LinearLayoutManager(
                                                    activity,
                                                    RecyclerView.VERTICAL,
                                                    false
                                            )
                                    )
                                    setNestedScrollingEnabled(false)
                                    // Stored in the lateinit statisticsAdapter, pairing team A's
                                    // list with team B's.
                                    statisticsAdapter = StatisticsAdapter(
                                            R.layout.raw_statistics,
                                            previousStatistics!!.teamA,
                                            previousStatistics!!.teamB,
                                            false
                                    )
                                    setAdapter(statisticsAdapter)
                                }
                                (findCachedView(R.id.tvStats) as TextView).setText(previousStatistics!!.graphConfig!!.name)
                                (findCachedView(R.id.cardStats) as CardView?)!!.setVisibility(View.VISIBLE)
                                (findCachedView(R.id.tvStatsTeamA) as TextView).setText(teamA!!.name)
                                (findCachedView(R.id.tvStatsTeamB) as TextView).setText(teamB!!.name)
                                // Logs the stats card name.
                                onCardLoaded(
                                        previousStatistics?.graphConfig?.name
                                )
                            } else {
                                (findCachedView(R.id.cardStats) as CardView?)!!.setVisibility(View.GONE)
                            }
                            AppUtils.hideProgress(progressDialog)
                        }
                    }
                })
    }

    /**
     * Sets both team names and paints each team's legend image with the graph config's first and
     * second colour. Color.parseColor throws IllegalArgumentException for a string it cannot
     * parse, and the colour list needs at least two entries.
     */
    fun bindTeamHeaders(
            tvA: TextView?,
            tvB: TextView?,
            ivA: SquaredImageView?,
            ivB: SquaredImageView?,
            graphConfig: GraphConfig
    ) {
        tvA!!.setText(teamA!!.name)
        tvB!!.setText(teamB!!.name)
        ivA!!.setBackgroundColor(Color.parseColor(graphConfig.color[0]))
        ivB!!.setBackgroundColor(Color.parseColor(graphConfig.color[1]))
    }

    // Appends the team insight deep link to the share text and logs the share action
    fun prepareShareText() {
        // shareText already holds the card's help text, set through filterTitle. This appends a
        // space, the deep-link string built from team A's id and its name with spaces turned into
        // hyphens (a team named River Kings becomes River-Kings), and a compare fragment marker.
        shareText = shareText + " " + getString(
                R.string.deep_link_common,
                "https://sportsapp.example/team-insight/" + teamA!!.pk_teamID + "/" + teamA!!.name.replace(" ", "-")
        ) + "#compare"
        // Logs a share action under cardName, or under an empty name when cardName is null.
        logCardAction(cardName ?: "", "share")
    }
    /**
     * Team A's top-batsman adapter, filled by loadTeamTopBatsmanComparison; its click handler
     * reads rows through topBatsmanAdapterTeamA.
     */
    private var teamATopBatsmenAdapter: TopBatsManAdapter? = null
    /**
     * Team B's top-bowler adapter; the click handlers read it through topBowlerAdapterTeamB.
     */
    private var teamBTopBowlersAdapter: TopBowlerAdapter? = null

    /**
     * Each team's partnership adapter, written and read through teamAHighestPartnershipAdapter and
     * teamBHighestPartnershipAdapter.
     */
    private var highlightAdapterTeamA: HighlightPartnershipAdapter? = null
    private var highlightAdapterTeamB: HighlightPartnershipAdapter? = null

    private var firstStatisticsAdapter: StatisticsAdapter? = null
    /**
     * The overall-insights adapter from loadOverAllComparison. showTeamB empties it, and
     * getStatisticsAdapter returns it.
     */
    private var overAllAdapter: StatisticsAdapter? = null

    /**
     * The series currently drawn on the runs-scored chart. The load picks the all series, and
     * updateScoredTypesOfRuns swaps in the left-handed or right-handed ones.
     */
    private var scoredTeamAGraph: TypeOfRunsGraphModel? = null
    private var scoredTeamBGraph: TypeOfRunsGraphModel? = null
    /**
     * The series for the runs-given chart, reached through typeOfRunsA; its team B counterpart is
     * givenTeamBGraph.
     */
    private var givenTeamAGraph: TypeOfRunsGraphModel? = null
    /**
     * Writing filterTitle replaces shareText, so each share click starts from the card's help text
     * and prepareShareText appends a single link. Without this reset, every share would add
     * another link to the previous text.
     */
    private var filterTitle: String? get() = shareText; set(value) { shareText = value }
    /**
     * Writing filterRange sets cardName, the name logged with the share and given to the share
     * sheet.
     */
    private var filterRange: String? get() = cardName; set(value) { cardName = value }
    private var anchorView1: SquaredImageView? = null
    private var statistics2: Statistics? = null
    /**
     * The model behind the runs-scored chart: setBowlingCompareA sets it, and
     * getBowlingCompareScored and teamTypesOfRunsScored read it. bowlingCompare below is the
     * runs-given model.
     */
    private var bowlingCompareA: BowlingCompareTypesOfRuns? = null
    private var bowlingCompare: BowlingCompareTypesOfRuns? = null
    /**
     * An alias for the scored filter key, used by onFilterSelected and getScoredRunsKey.
     */
    private val fragmentTag: String get() = filterTypesOfRunsScoredKey
    /**
     * The selected filter for each chart: 0 is all batsmen, 1 left-handed, 2 right-handed, in the
     * order initFilters builds the list. Both start null and showTeamB sets them to 0; the filter
     * clicks read them with !!, so showTeamB must have run first.
     */
    private var scoredFilterIndex: Int? = null
    private var givenFilterIndex: Int? = null

    /**
     * Wires the click and scroll handlers for the team comparison cards, charts, lists and filters.
     */
    fun setupClickListeners() {
        // select team B - click
        lnrSelectTeamB.setOnClickListener {
            // The selection screen is started with contentId as its request code. onActivityResult
            // checks the same code and reads the chosen team from the Selected Team extra. Team
            // A's id is added only when team A is set.
            val intent = Intent(activity, SelectPlayerActivity::class.java)
            if (teamA != null) {
                val team = teamA
                intent.putExtra("teamId", team!!.pk_teamID)
            }
            intent.putExtra("isSelectTeam", true)
            // Forwards the sample flag that loadBarChartDefaults read from the activity.
            intent.putExtra("isSample", isSample)
            intent.putExtra("isComapre", true)
            startActivityForResult(intent, contentId)
        }

        // scroll listener
        nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            val scrollBounds = Rect()
            nestedScrollView!!.getHitRect(scrollBounds)
            // Runs on every scroll change. isViewVisible returns true only for a container that is
            // still tagged 1 and wholly visible in height, and then sets its tag to 0, so each
            // section is requested once per team B choice. For example, after showTeamB, scrolling
            // until lnrToss is fully on screen calls loadTossComparision once, and later scrolls
            // skip it.
            if (isViewVisible(lnrStats)) {
                loadStatsComparision()
            }

            if (isViewVisible(lnrCurrentForm)) {
                loadCurrentForm()
            }

            if (isViewVisible(lnrToss)) {
                loadTossComparision()
            }

            if (isViewVisible(lnrAvgRunScored)) {
                loadAverageRunsScored()
            }

            if (isViewVisible(lnrAvgRunsGiven)) {
                loadAverageRunsGiven()
            }

            if (isViewVisible(lnrTypesOfRunsScored)) {
                loadTypesOfRunsScored()
            }
            if (isViewVisible(lnrTypesOfRunsGiven)) {
                loadTypesOfRunsGiven()
            }
            if (isViewVisible(lnrExtras)) {
                loadExtras()
            }
            if (isViewVisible(lnrTopBatsman)) {
                loadTopBatsman()
            }
            if (isViewVisible(lnrTopBowler)) {
                loadTopBowler()
            }
            if (isViewVisible(lnrOverAllInsights)) {
                loadOverAllInsights()
            }

            // The checks end with the partnership card. The face-off container has no check here
            // because showTeamB requests it directly.
            if (isViewVisible(lnrHighestPartnership)) {
                loadHighestPartnership()
            }
        }

        rvTeamALastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Opens a confirmation dialog first. The listener starts the scoreboard only when
                // the clicked view is the dialog's action button, so any other button starts
                // nothing. The match id is read from team A's adapter, at the tapped position,
                // when the button is pressed.
                val lastMatchesListener = View.OnClickListener { view ->
                    if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                        val intent = Intent(activity!!, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        intent.putExtra(
                            "match_id",
                            teamALastMatchesAdapter!!.data[position].matchId
                        )
                        startActivity(intent)
                    }
                }
                AppUtils.showConfirmationDialog(
                    activity!!,
                    getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard),
                    "",
                    true,
                    3,
                    getString(R.string.btn_warning),
                    getString(R.string.btn_cancel),
                    lastMatchesListener,
                    false
                )
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                // Tapping the overs text shows a fixed tooltip that fades over 2000. The view is
                // not a SquaredImageView, so showToolTip does not record it as anchorView.
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    com.norvirex.bermudaCricket.R.id.tvOvers -> {
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }
        })

        rvTeamBLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The same confirmation flow as team A's list, reading the match id from team B's
                // adapter.
                val lastMatchesListener = View.OnClickListener { view ->
                    if (view.id == com.norvirex.bermudaCricket.R.id.btnAction) {
                        val intent = Intent(activity!!, ScoreBoardActivity::class.java)
                        intent.putExtra("showHeroes", true)
                        intent.putExtra("fromMatch", true)
                        intent.putExtra(
                            "match_id",
                            teamBLastMatchesAdapter!!.data[position].matchId
                        )
                        startActivity(intent)
                    }
                }
                AppUtils.showConfirmationDialog(
                    activity!!,
                    getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard),
                    "",
                    true,
                    3,
                    getString(R.string.btn_warning),
                    getString(R.string.btn_cancel),
                    lastMatchesListener,
                    false
                )
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    com.norvirex.bermudaCricket.R.id.tvOvers -> {
                        showToolTip(view, "Test Match", 2000)
                    }
                }
            }
        })

        rvTeamATopBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            // Row taps do nothing; only the child views handled below react.
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // Both the wagon-wheel icon and its text open the wagon wheel for the tapped
                    // team A batsman, with isBatsman true. The player image or name opens the
                    // player's profile instead.
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent =
                            Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra(
                            "playerId",
                            topBatsmanAdapterTeamA!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            topBatsmanAdapterTeamA!!.data[position].playerName
                        )
                        intent.putExtra("teamId", teamA!!.pk_teamID)
                        intent.putExtra("isBatsman", true)
                        startActivity(intent)
                    }
                    R.id.ivPlayer, com.norvirex.bermudaCricket.R.id.tvPlayerName -> {
                        AppUtils.openPlayerProfile(
                            activity as AppCompatActivity?,
                            topBatsmanAdapterTeamA!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }
        })
        rvTeamBTopBatsman.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // The same as team A's batsmen, using team B's adapter and team B's id.
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent =
                            Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra(
                            "playerId",
                            topBatsmanAdapterTeamB!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            topBatsmanAdapterTeamB!!.data[position].playerName
                        )
                        intent.putExtra("teamId", teamB!!.pk_teamID)
                        intent.putExtra("isBatsman", true)
                        startActivity(intent)
                    }
                    R.id.ivPlayer, com.norvirex.bermudaCricket.R.id.tvPlayerName -> {
                        AppUtils.openPlayerProfile(
                            activity as AppCompatActivity?,
                            topBatsmanAdapterTeamB!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }
        })

        rvTeamATopBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // For bowlers, the wagon wheel gets isBatsman false. The types-of-wickets icon
                    // and text open that screen with the same player, team and flag.
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent =
                            Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra(
                            "playerId",
                            topBowlerAdapterTeamA!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            topBowlerAdapterTeamA!!.data[position].playerName
                        )
                        intent.putExtra("teamId", teamA!!.pk_teamID)
                        intent.putExtra("isBatsman", false)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        val wicketIntent = Intent(
                            activity!!,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        wicketIntent.putExtra(
                            "playerId",
                            topBowlerAdapterTeamA!!.data[position].playerId
                        )
                        wicketIntent.putExtra("teamId", teamA!!.pk_teamID)
                        wicketIntent.putExtra(
                            "playerName",
                            topBowlerAdapterTeamA!!.data[position].playerName
                        )
                        wicketIntent.putExtra("isBatsman", false)
                        startActivity(wicketIntent)
                    }
                    R.id.ivPlayer, com.norvirex.bermudaCricket.R.id.tvPlayerName -> {
                        AppUtils.openPlayerProfile(
                            activity as AppCompatActivity?,
                            topBowlerAdapterTeamA!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }
        })

        rvTeamBTopBowler.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                when (view!!.id) {
                    // Team B's bowlers, handled like team A's but with team B's adapter and id.
                    R.id.ivTopPlayerWagonWheel, R.id.tvTopPlayerWagonWheel -> {
                        val intent =
                            Intent(activity!!, PlayerWagonWheelActivityKt::class.java)
                        intent.putExtra(
                            "playerId",
                            topBowlerAdapterTeamB!!.data[position].playerId
                        )
                        intent.putExtra(
                            "playerName",
                            topBowlerAdapterTeamB!!.data[position].playerName
                        )
                        intent.putExtra("teamId", teamB!!.pk_teamID)
                        intent.putExtra("isBatsman", false)
                        startActivity(intent)
                    }
                    R.id.ivTopPlayerTypesOfWickets, R.id.tvTopPlayerTypesOfWickets -> {
                        val wicketIntent = Intent(
                            activity!!,
                            PlayerTypesOfWicketsActivityKt::class.java
                        )
                        wicketIntent.putExtra(
                            "playerId",
                            topBowlerAdapterTeamB!!.data[position].playerId
                        )
                        wicketIntent.putExtra("teamId", teamB!!.pk_teamID)
                        wicketIntent.putExtra(
                            "playerName",
                            topBowlerAdapterTeamB!!.data[position].playerName
                        )
                        wicketIntent.putExtra("isBatsman", false)
                        startActivity(wicketIntent)
                    }
                    R.id.ivPlayer, com.norvirex.bermudaCricket.R.id.tvPlayerName -> {
                        AppUtils.openPlayerProfile(
                            activity as AppCompatActivity?,
                            topBowlerAdapterTeamB!!.data[position].playerId,
                            null,
                            null
                        )
                    }
                }
            }
        })


        // Stats
        ivInfoStats.setOnClickListener {
            // The help text comes from the stats model with !!, so this icon needs a loaded stats
            // response. showToolTip also records the icon as anchorView so onToolTipClosed can
            // reset it, and the tap is logged as an info action.
            showToolTip(ivInfoStats, statsComparision!!.graphConfig!!.helpText, 0)
            trackGraphAction(statsComparision?.graphConfig?.name, "info")
        }

        ivShareStats.setOnClickListener {
            // The order of these steps matters. The icons are hidden before the card is captured,
            // and setRootView picks the view that createShareBitmap draws. filterTitle resets
            // shareText to the help text before prepareShareView appends the link. Only then does
            // shareCard check the storage permission and share.
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardStats!!)
            filterTitle = statsComparision!!.graphConfig!!.helpText
            filterRange = statsComparision!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        ivInfoCurrentForm.setOnClickListener {
            // Reads the lateinit lastMatches, so a current-form response must have loaded first.
            showToolTip(ivInfoCurrentForm, lastMatches!!.graphConfig!!.helpText, 0)
            trackGraphAction(lastMatches?.graphConfig?.name, "info")
        }

        // The same share sequence as the stats card, capturing cardCurrentForm.
        ivShareCurrentForm.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardCurrentForm!!)
            filterTitle = lastMatches!!.graphConfig!!.helpText
            filterRange = lastMatches!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        ivInfoToss.setOnClickListener {
            showToolTip(ivInfoToss, tossComparision!!.graphConfig!!.helpText, 0)
            trackGraphAction(tossComparision?.graphConfig?.name, "info")
        }

        ivShareToss.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardToss!!)
            filterTitle = tossComparision!!.graphConfig!!.helpText
            filterRange = tossComparision!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }


        ivInfoAvgRunScored.setOnClickListener {
            showToolTip(ivInfoAvgRunScored, averageRunsScored!!.graphConfig!!.helpText, 0)
            trackGraphAction(averageRunsScored?.graphConfig?.name, "info")
        }

        ivShareAvgRunScored.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardAvgRunScored!!)
            filterTitle = averageRunsScored!!.graphConfig!!.helpText
            filterRange = averageRunsScored!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        // Toggles team A's bars. The name is underlined while team A is drawn, so flags of 0 mean
        // hidden and the next tap draws it again. With team A shown, a tap passes false and drops
        // its bars. Team B is always passed true, so hiding team A also brings team B back if it
        // was off.
        tvAvgRunScoredTeamAName.setOnClickListener {
            updateAverageRunsChart(
                chartAvgRunScored,
                tvAvgRunScoredTeamAName,
                tvAvgRunScoredTeamBName,
                ivArrowAvgRunScored,
                averageRunsScored!!,
                tvAvgRunScoredTeamAName.paintFlags == 0,
                true,
                R.string.avg_runs_marker
            )
        }

        // The mirror of the team A toggle: team A is forced on, and team B flips according to its
        // current underline.
        tvAvgRunScoredTeamBName.setOnClickListener {
            updateAverageRunsChart(
                chartAvgRunScored,
                tvAvgRunScoredTeamAName,
                tvAvgRunScoredTeamBName,
                ivArrowAvgRunScored,
                averageRunsScored!!,
                true,
                tvAvgRunScoredTeamBName.paintFlags == 0,
                R.string.avg_runs_marker
            )
        }

        ivInfoAvgRunGiven.setOnClickListener {
            showToolTip(ivInfoAvgRunGiven, averageRunsGiven!!.graphConfig!!.helpText, 0)
            trackGraphAction(averageRunsGiven?.graphConfig?.name, "info")
        }

        ivShareAvgRunGiven.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardAvgRunGiven!!)
            filterTitle = averageRunsGiven!!.graphConfig!!.helpText
            filterRange = averageRunsGiven!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        // The same toggle rule, applied to the runs-given chart.
        tvAvgRunGivenTeamAName.setOnClickListener {
            updateAverageRunsChart(
                chartAvgRunGiven,
                tvAvgRunGivenTeamAName,
                tvAvgRunGivenTeamBName,
                ivArrowAvgRunGiven,
                averageRunsGiven!!,
                tvAvgRunGivenTeamAName.paintFlags == 0,true,
                R.string.avg_runs_marker
            )
        }

        tvAvgRunGivenTeamBName.setOnClickListener {
            updateAverageRunsChart(
                chartAvgRunGiven,
                tvAvgRunGivenTeamAName,
                tvAvgRunGivenTeamBName,
                ivArrowAvgRunGiven,
                averageRunsGiven!!,
                true, tvAvgRunGivenTeamBName.paintFlags == 0,
                R.string.avg_runs_marker
            )
        }

        ivInfoTypesOfRunsScored.setOnClickListener {
            showToolTip(ivInfoTypesOfRunsScored, teamTypesOfRunsScored!!.graphConfig!!.helpText, 0)
            trackGraphAction(teamTypesOfRunsScored?.graphConfig?.name, "info")
        }

        ivShareTypesOfRunsScored.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardTypesOfRunsScored!!)
            filterTitle = teamTypesOfRunsScored!!.graphConfig!!.helpText
            filterRange = teamTypesOfRunsScored!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        // prepareFilterData builds the three filter entries once. The dialog receives the scored
        // key as filterType, so onFilterSelected can tell this chart's result from the runs-given
        // one. It also gets the current index, set to 0 by showTeamB, as selectedFilter.
        ivFilterTypesOfRunsScored.setOnClickListener {
            prepareFilterData()
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(
                DialogFragment.STYLE_NO_TITLE,
                0
            )
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.type_of_runs))
            bundle.putString("filterType",scoredRunsKey)
            bundle.putParcelableArrayList("filter_data", filters as ArrayList<out Parcelable>)
            bundle.putInt(
                "selectedFilter",
                scoredFilterIndex!!
            )
            fragment.arguments = bundle
            fragment.isCancelable = true
            fragment.show(childFragmentManager, "fragment_alert")
            trackGraphAction(teamTypesOfRunsScored?.graphConfig?.name, "filter")
        }

        // teamAGraphModel and teamBGraphModel read scoredTeamAGraph and scoredTeamBGraph, so the
        // toggle redraws whichever filter series is current. Team B is forced on, as in the
        // average-runs toggles.
        tvTypesOfRunsScoredTeamAName.setOnClickListener {
            updateTypesOfRunsChart(
                chartTypesOfRunsScored,
                tvTypesOfRunsScoredTeamAName,
                tvTypesOfRunsScoredTeamBName,
                teamAGraphModel,
                teamBGraphModel,
                tvTypesOfRunsScoredTeamAName.paintFlags == 0,
                true,
                teamTypesOfRunsScored!!.graphConfig!!
            )
        }

        tvTypesOfRunsScoredTeamBName.setOnClickListener {
            updateTypesOfRunsChart(
                chartTypesOfRunsScored,
                tvTypesOfRunsScoredTeamAName,
                tvTypesOfRunsScoredTeamBName,
                teamAGraphModel,
                teamBGraphModel,
                true,
                tvTypesOfRunsScoredTeamBName.paintFlags == 0,
                teamTypesOfRunsScored!!.graphConfig!!
            )
        }

        ivInfoTypesOfRunsGiven.setOnClickListener {
            showToolTip(ivInfoTypesOfRunsGiven, teamTypesOfRunsGiven!!.graphConfig!!.helpText, 0)
            trackGraphAction(teamTypesOfRunsGiven?.graphConfig?.name, "info")
        }

        ivShareTypesOfRunsGiven.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardTypesOfRunsGiven)
            filterTitle = teamTypesOfRunsGiven!!.graphConfig!!.helpText
            filterRange = teamTypesOfRunsGiven!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        // The runs-given counterpart of the scored filter: it uses the same filter list, the given
        // key as filterType, and givenFilterIndex as the preselected entry.
        ivFilterTypesOfRunsGiven.setOnClickListener {
            prepareFilterData()
            val fragment = FilterDialogFragment.newInstance()
            fragment.setStyle(
                DialogFragment.STYLE_NO_TITLE,
                0
            )
            val bundle = Bundle()
            bundle.putString("dialog_title", getString(R.string.type_of_runs))
            bundle.putString("filterType", givenRunsKey)
            bundle.putParcelableArrayList("filter_data", filters as ArrayList<out Parcelable>)
            bundle.putInt("selectedFilter", givenFilterIndex!!)
            fragment.arguments = bundle
            fragment.isCancelable = true
            fragment.show(childFragmentManager, "fragment_alert")
            trackGraphAction(teamTypesOfRunsGiven?.graphConfig?.name, "filter")
        }

        // typeOfRunsA and typeOfRunsB read givenTeamAGraph and givenTeamBGraph, which hold the
        // series of the current runs-given filter.
        tvTypesOfRunsGivenTeamAName.setOnClickListener {
            updateTypesOfRunsChart(
                chartTypesOfRunsGiven,
                tvTypesOfRunsGivenTeamAName,
                tvTypesOfRunsGivenTeamBName,
                typeOfRunsA,
                typeOfRunsB,
                tvTypesOfRunsGivenTeamAName.paintFlags == 0,
                true,
                teamTypesOfRunsGiven!!.graphConfig!!
            )
        }

        tvTypesOfRunsGivenTeamBName.setOnClickListener {
            updateTypesOfRunsChart(
                chartTypesOfRunsGiven,
                tvTypesOfRunsGivenTeamAName,
                tvTypesOfRunsGivenTeamBName,
                typeOfRunsA,
                typeOfRunsB,
                true,
                tvTypesOfRunsGivenTeamBName.paintFlags == 0,
                teamTypesOfRunsGiven!!.graphConfig!!
            )
        }

        ivInfoExtras.setOnClickListener {
            // The extras help text is read with !!, so the extras response must have loaded.
            showToolTip(ivInfoExtras, extrasGraphData!!.graphConfig!!.helpText, 0)
            trackGraphAction(extrasGraphData?.graphConfig?.name, "info")
        }
        // Captures the whole extras card, with both pies.
        ivShareExtras.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardExtras)
            filterTitle = extrasGraphData!!.graphConfig!!.helpText
            filterRange = extrasGraphData!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        ivInfoTopBatsman.setOnClickListener {
            showToolTip(ivInfoTopBatsman, topBatsman!!.graphConfig!!.helpText, 0)
            trackGraphAction(topBatsman?.graphConfig?.name, "info")
        }

        ivShareTopBatsman.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardTopBatsman!!)
            filterTitle = topBatsman!!.graphConfig!!.helpText
            filterRange = topBatsman!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }


        ivInfoTopBowler.setOnClickListener {
            showToolTip(ivInfoTopBowler, topBowler!!.graphConfig!!.helpText, 0)
            trackGraphAction(topBowler?.graphConfig?.name, "info")
        }
        ivShareTopBowler.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardTopBowler!!)
            filterTitle = topBowler!!.graphConfig!!.helpText
            filterRange = topBowler!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        ivInfoOverAllInsights.setOnClickListener {
            showToolTip(ivInfoOverAllInsights, overAllInsights!!.graphConfig!!.helpText, 0)
            trackGraphAction(overAllInsights?.graphConfig?.name, "info")
        }

        ivShareOverAllInsights.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardOverAllInsights)
            filterTitle = overAllInsights!!.graphConfig!!.helpText
            filterRange = overAllInsights!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        ivInfoHighestPartnership.setOnClickListener {
            // Reads highestPartnership, which loadHighestPartnership sets.
            showToolTip(ivInfoHighestPartnership, highestPartnership!!.graphConfig!!.helpText, 0)
            trackGraphAction(highestPartnership?.graphConfig?.name, "info")
        }

        ivShareHighestPartnership.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardHighestPartnership)
            filterTitle = highestPartnership!!.graphConfig!!.helpText
            filterRange = highestPartnership!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }

        ivInfoFaceOff.setOnClickListener {
            // faceOff reads statistics, the model that loadFaceOff stores.
            showToolTip(ivInfoFaceOff, faceOff!!.graphConfig!!.helpText, 0)
            trackGraphAction(faceOff?.graphConfig?.name, "info")
        }
        ivShareFaceOff.setOnClickListener {
            setProgressShown(false)
            showShareOptions(false)
            setRootView(cardFaceOff)
            filterTitle = faceOff!!.graphConfig!!.helpText
            filterRange = faceOff!!.graphConfig!!.name
            prepareShareView()
            shareCard()
        }
    }
    /**
     * The face-off table adapter, set in loadFaceOff and by setInsightsAdapter.
     */
    private var insightsAdapter: StatisticsAdapter? = null
    private var givenTeamBGraph: TypeOfRunsGraphModel? = null
    /**
     * The info icon whose tooltip is open. showHelpIcon tints it green, and onToolTipClosed puts
     * the grey icon back and forgets it.
     */
    private var anchorView: SquaredImageView? = null

    /**
     * Loads the best batsmen of both teams into two lists inside the top-batsman card. The request
     * is tagged with a name that onStop cancels.
     */
    fun loadTeamTopBatsmanComparison() {
        ApiClient.enqueue("getTeamTopBatsmanComparison", NorviRex.api.getTeamCompareTopBatsman(
                AppUtils.getDeviceId(activity!!),
                NorviRex.getApp().accessToken2,
                teamA!!.pk_teamID,
                teamB!!.pk_teamID
        ), object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // A response can arrive after the fragment is detached; touching views or
                // activity then would throw, so the callback does nothing once isAdded is
                // false.
                if (!isAdded) {
                    return
                }
                if (errorResponse != null) {
                    Logger.d("getTeamTopBatsmanComparison err $errorResponse")
                    (findCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as CardView?)!!.visibility = View.GONE
                    return
                }
                gson = Gson()
                Logger.d("getTeamTopBatsmanComparison ${baseResponse!!.getData().toString()}")
                val jData = baseResponse.getData() as JsonObject
                // setBestBatsman stores the parsed model in bestBatsmanGraph, which the rest of
                // this callback and the card's icons read.
                setBestBatsman(gson!!.fromJson(baseResponse.getData().toString(), GraphDataBestBatsman::class.java))
                //Set data
                val lnrTopBatsman = findCachedView(com.norvirex.norvirex.R.id.lnrTopBatsman) as LinearLayout
                lnrTopBatsman.visibility = View.VISIBLE

                val tvTopBatsman = findCachedView(com.norvirex.norvirex.R.id.tvTopBatsman) as TextView
                tvTopBatsman.text = bestBatsmanGraph!!.getGraphConfig()!!.name

                // Team A's list is built only when it has rows; the adapter gets colorRes
                // dark_bold_text and highlighted true. An empty list hides team A's inner card.
                if (bestBatsmanGraph!!.teamA != null && bestBatsmanGraph!!.teamA.isNotEmpty()) {
                    teamATopBatsmenAdapter = TopBatsManAdapter(
                            activity!!, com.norvirex.norvirex.R.layout.raw_top_player,
                            bestBatsmanGraph!!.teamA)
                    teamATopBatsmenAdapter!!.colorRes = R.color.dark_bold_text
                    teamATopBatsmenAdapter!!.highlighted = true
                    (findCachedView(com.norvirex.norvirex.R.id.rvTeamATopBatsman) as RecyclerView?)!!.layoutManager =
                            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                    (findCachedView(com.norvirex.norvirex.R.id.rvTeamATopBatsman) as RecyclerView?)!!.isNestedScrollingEnabled = false
                    (findCachedView(com.norvirex.norvirex.R.id.rvTeamATopBatsman) as RecyclerView?)!!.adapter = teamATopBatsmenAdapter
                    (findCachedView(com.norvirex.norvirex.R.id.tvTopBatsmanTeamAName) as TextView).text = teamA!!.name
                    (findCachedView(com.norvirex.norvirex.R.id.cardTeamATopBatsman) as CardView?)!!.visibility = View.VISIBLE
                } else {
                    (findCachedView(com.norvirex.norvirex.R.id.cardTeamATopBatsman) as CardView?)!!.visibility = View.GONE
                }

                if (bestBatsmanGraph!!.teamB != null && bestBatsmanGraph!!.teamB.isNotEmpty()) {
                    // Team B's list mirrors team A's, using team B's rows and name.
                    teamBTopBatsmenAdapter = TopBatsManAdapter(
                            activity!!, com.norvirex.norvirex.R.layout.raw_top_player,
                            this@TeamCompareFragment.bestBatsmanGraph!!.teamB)
                    teamBTopBatsmenAdapter!!.colorRes = R.color.dark_bold_text
                    teamBTopBatsmenAdapter!!.highlighted = true
                    (findCachedView(com.norvirex.norvirex.R.id.rvTeamBTopBatsman) as RecyclerView?)!!.layoutManager =
                            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                    (findCachedView(com.norvirex.norvirex.R.id.rvTeamBTopBatsman) as RecyclerView?)!!.isNestedScrollingEnabled = false
                    (findCachedView(com.norvirex.norvirex.R.id.rvTeamBTopBatsman) as RecyclerView?)!!.adapter = teamBTopBatsmenAdapter
                    (findCachedView(com.norvirex.norvirex.R.id.cardTeamBTopBatsman) as CardView?)!!.visibility = View.VISIBLE
                    (findCachedView(com.norvirex.norvirex.R.id.tvTopBatsmanTeamBName) as TextView).text = teamB!!.name
                } else {
                    (findCachedView(com.norvirex.norvirex.R.id.cardTeamBTopBatsman) as CardView?)!!.visibility = View.GONE
                }

                // The outer card is shown and logged only when at least one team has rows.
                // Otherwise the whole card is hidden and nothing is logged.
                if ((bestBatsmanGraph!!.teamA != null &&
                                bestBatsmanGraph!!.teamA.isNotEmpty())
                        || (bestBatsmanGraph!!.teamB != null && bestBatsmanGraph!!.teamB.isNotEmpty())
                ) {
                    (findCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as CardView?)!!.visibility = View.VISIBLE
                    onGraphLoaded(this@TeamCompareFragment.bestBatsmanGraph?.getGraphConfig()?.name)
                } else {
                    (findCachedView(com.norvirex.norvirex.R.id.cardTopBatsman) as CardView?)!!.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Puts the grey help icon back on the anchor and clears anchorView. A later tooltip on a text
     * view records no anchor, so it cannot change a stale icon.
     */
    override fun onToolTipClosed(item: TabItem?) {
        if (anchorView != null) {
            anchorView!!.setImageResource(com.norvirex.norvirex.R.drawable.help_gray_18)
            anchorView = null
        }
    }

    /**
     * The selected filter index is passed as color. 0 (All Batsmen) paints the filter icon white,
     * and any other value, null included, paints it orange; picking Right Handed Batsmen (index 2)
     * turns it orange. iconView and activity are read with !!.
     */
    fun setIconColor(iconView: SquaredImageView?, color: Int?) {
        if (color != 0) iconView!!.setColorFilter(ContextCompat.getColor(activity!!, R.color.orange), android.graphics.PorterDuff.Mode.SRC_IN) else iconView!!.setColorFilter(ContextCompat.getColor(activity!!, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN)
    }

    /**
     * Stores the top-batsman model that getBestBatsmanGraph and topBatsman read.
     */
    fun setBestBatsman(b: GraphDataBestBatsman?) {
        bestBatsmanGraph = b
    }

    fun setBestBowler(b: GraphDataBestBowler?) {
        bestBowlerGraph = b
    }


    fun setTossCompare(b: TossCompareModel?) {
        tossCompare = b
    }

    /**
     * A member extension, so it needs the fragment's resources and an attached fragment. 16f on a
     * screen with density 2.0 gives 32 pixels.
     */
    fun Float.dpToPx(): Float {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                this,
                this@TeamCompareFragment.resources.displayMetrics
        )
    }
    private var currentFormTitle: String? = null

    /**
     * The filter entries shared by both types-of-runs dialogs, filled once by initFilters. An
     * entry's position in the list is the index the update methods map to a series.
     */
    private var filters: ArrayList<FilterModel>? = null
    /**
     * Loads both teams' best bowlers. Unlike the other loads, this one goes through
     * ApiClient.call.
     */
    fun loadTopBowlerComparison() {
        ApiClient.call("getTeamTopBowlerComparison", NorviRex.api.getTeamCompareTopBowler(AppUtils.getAccessToken(activity!!), NorviRex.getApp().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID), object : ApiCallback {
            override fun onResponse(errorCode: ErrorResponse?, jsonElement: BaseResponse?) {
                // The callback can arrive after the fragment is detached; requireView() and
                // activity!! below would throw then, so the response is dropped.
                if (!isAdded) return
                if (errorCode != null) {
                    Logger.d("getTeamTopBowlerComparison err $errorCode")
                    requireView().findViewById<CardView>(R.id.cardTopBowler).visibility = View.GONE
                    return
                }
                gson = Gson()
                Logger.d("getTeamTopBowlerComparison " + jsonElement!!.data.toString())
                val jsonObject = jsonElement.data as JsonObject
                bestBowlerGraph = gson!!.fromJson(jsonElement.data.toString(), GraphDataBestBowler::class.java)
                requireView().findViewById<LinearLayout>(R.id.lnrTopBowler).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvTopBowler).text = bestBowlerGraph!!.graphConfig!!.name
                // Team A's list is built only when it is non-empty, with textColor dark_bold_text
                // and isBold set.
                if (bestBowlerGraph!!.teamA != null && !bestBowlerGraph!!.teamA!!.isEmpty()) {
                    teamATopBowlersAdapter = TopBowlerAdapter(activity!!, R.layout.raw_top_player, bestBowlerGraph!!.teamA)
                    teamATopBowlersAdapter!!.textColor = R.color.dark_bold_text
                    teamATopBowlersAdapter!!.isBold = true
                    val rvTeamATopBowler = requireView().findViewById<RecyclerView>(R.id.rvTeamATopBowler)
                    rvTeamATopBowler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    rvTeamATopBowler.isNestedScrollingEnabled = false
                    rvTeamATopBowler.adapter = teamATopBowlersAdapter
                    requireView().findViewById<TextView>(R.id.tvTopBowlerTeamAName).text = teamA!!.name
                    requireView().findViewById<CardView>(R.id.cardTeamATopBowler).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<CardView>(R.id.cardTeamATopBowler).visibility = View.GONE
                }

                // Team B's bowlers, built the same way as team A's.
                if (bestBowlerGraph!!.teamB != null && !bestBowlerGraph!!.teamB!!.isEmpty()) {
                    teamBTopBowlersAdapter = TopBowlerAdapter(activity!!, R.layout.raw_top_player, bestBowlerGraph!!.teamB)
                    teamBTopBowlersAdapter!!.textColor = R.color.dark_bold_text
                    teamBTopBowlersAdapter!!.isBold = true

                    val rvTeamBTopBowler = requireView().findViewById<RecyclerView>(R.id.rvTeamBTopBowler)
                    rvTeamBTopBowler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    rvTeamBTopBowler.isNestedScrollingEnabled = false
                    rvTeamBTopBowler.adapter = teamBTopBowlersAdapter
                    requireView().findViewById<CardView>(R.id.cardTeamBTopBowler).visibility = View.VISIBLE

                    requireView().findViewById<TextView>(R.id.tvTopBowlerTeamBName).text = teamB!!.name
                } else {
                    requireView().findViewById<CardView>(R.id.cardTeamBTopBowler).visibility = View.GONE
                }

                // Returning here skips both the log and the outer card, so an all-empty response
                // leaves the card hidden.
                if ((bestBowlerGraph!!.teamA == null || bestBowlerGraph!!.teamA!!.isEmpty()) && (bestBowlerGraph!!.teamB == null || bestBowlerGraph!!.teamB!!.isEmpty())) {
                    requireView().findViewById<CardView>(R.id.cardTopBowler).visibility = View.GONE
                    return
                }

                onTopBowlerGraphLoaded(bestBowlerGraph?.graphConfig?.name)
                requireView().findViewById<CardView>(R.id.cardTopBowler).visibility = View.VISIBLE

            }
        })
    }

    /**
     * Copies ten values per team into the toss cards: toss, match, bat-first and field-first
     * results for wins and for losses, plus the win and loss values. Both team sections must be
     * present in the model.
     */
    fun bindTossComparison(tossModel: TossCompareModel?) {
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonTossTeamA).text = tossModel!!.teamA?.wonToss
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonMatchesTeamA).text = tossModel.teamA?.wonMatches
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonBatFirstTeamA).text = tossModel.teamA!!.wonBatFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonBallFirstTeamA).text = tossModel.teamA!!.wonFieldFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonPercTeamA).text = tossModel.teamA!!.win
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostTossTeamA).text = tossModel.teamA!!.lostToss
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostMatchesTeamA).text = tossModel.teamA!!.lostMatches
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostBatFirstTeamA).text = tossModel.teamA!!.lostBatFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostBallFirstTeamA).text = tossModel.teamA!!.lostFieldFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostPercTeamA).text = tossModel.teamA!!.loss

        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonTossTeamB).text = tossModel.teamB!!.wonToss
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonMatchesTeamB).text = tossModel.teamB!!.wonMatches
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonBatFirstTeamB).text = tossModel.teamB!!.wonBatFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonBallFirstTeamB).text = tossModel.teamB!!.wonFieldFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvWonPercTeamB).text = tossModel.teamB!!.win
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostTossTeamB).text = tossModel.teamB!!.lostToss
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostMatchesTeamB).text = tossModel.teamB!!.lostMatches
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostBatFirstTeamB).text = tossModel.teamB!!.lostBatFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostBallFirstTeamB).text = tossModel.teamB!!.lostFieldFirst
        requireView().findViewById<com.norvirex.android.view.TextView>(R.id.tvLostPercTeamB).text = tossModel.teamB!!.loss
    }

    /**
     * JvmName only renames the JVM method; Kotlin code still calls getBowlingCompare, which
     * returns the runs-given model.
     */
    @JvmName("getBowlingCompare1")
    fun getBowlingCompare(): BowlingCompareTypesOfRuns? {
        return bowlingCompare
    }

    /**
     * Builds the filter list only when it is empty, so opening a filter dialog again adds no
     * duplicates. The order All, Left Handed, Right Handed gives indices 0, 1 and 2, which the two
     * update methods map to the all, lhb and rhb series. Only the first entry is created with
     * true.
     */
    fun initFilters() {
        if (filters == null)
            filters = ArrayList()

        filters?.let {
            if (it.size == 0) {
                filters!!.add(FilterModel("All Batsmen", true))
                filters!!.add(FilterModel("Left Handed Batsmen", false))
                filters!!.add(FilterModel("Right Handed Batsmen", false))
            }
        }
    }
    /**
     * The setter behind typeOfRunsA; loadTypesOfRunsGiven writes the all series through it.
     */
    @JvmName("setGivenTeamAGraph1")
    fun setGivenTeamAGraph(graphData: TypeOfRunsGraphModel?) {
        this.givenTeamAGraph = graphData
    }

    @JvmName("setGivenTeamBGraph1")
    fun setGivenTeamBGraph(graphData: TypeOfRunsGraphModel?) {
        this.givenTeamBGraph = graphData
    }

    @JvmName("getBestBowlerGraph1")
    fun getBestBowlerGraph(): GraphDataBestBowler? {
        return bestBowlerGraph
    }

    @JvmName("getTossCompare1")
    fun getTossCompare(): TossCompareModel? {
        return tossCompare
    }

    @JvmName("getBestBatsmanGraph1")
    fun getBestBatsmanGraph(): GraphDataBestBatsman? {
        return bestBatsmanGraph
    }
    /**
     * loadTypesOfRunsComparison uses this to set each team's default all series.
     */
    @JvmName("setScoredTeamAGraph1")
    fun setScoredTeamAGraph(graphData: TypeOfRunsGraphModel?) {
        this.scoredTeamAGraph = graphData
    }

    @JvmName("setScoredTeamBGraph1")
    fun setScoredTeamBGraph(graphData: TypeOfRunsGraphModel?) {
        this.scoredTeamBGraph = graphData
    }

    /**
     * Loads the toss comparison through ApiCallManager.enqueue; drawTossInsights fills the two
     * team cards.
     */
    fun loadTossComparison() {
        ApiCallManager.enqueue(
            "getTeamTossComparison",
            NorviRex.apiClient.getTeamTossComparison(
                AppUtils.getDeviceId(
                    activity!!
                ), NorviRex.getApp().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID
            ),
            object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (errorResponse == null) {
                        // setGson and getGson write and read the same gson field the other
                        // callbacks use.
                        setGson(Gson())
                        com.orhanobut.logger.Logger.d("getTeamTeamComparison " + baseResponse!!.getData().toString())
                        val jsonObject = baseResponse.getData() as JsonObject

                        setTossCompare(
                            getGson()!!.fromJson(
                                baseResponse.getData().toString(),
                                TossCompareModel::class.java
                            )
                        )
                        (findCachedView(com.norvirex.norvirex.R.id.lnrToss) as LinearLayout).visibility = View.VISIBLE
                        // When a model is present, the title, team names and three cards are
                        // shown, the twenty fields are filled, and the name is logged.
                        if (getTossCompare() != null) {
                            (findCachedView(com.norvirex.norvirex.R.id.tvToss) as TextView).text =
                                getTossCompare()!!.graphConfig!!.name
                            (findCachedView(com.norvirex.norvirex.R.id.tvTossInsightsTeamAName) as TextView).text =
                                getTeamA()!!.name
                            (findCachedView(com.norvirex.norvirex.R.id.tvTossInsightsTeamBName) as TextView).text =
                                getTeamB()!!.name
                            (findCachedView(com.norvirex.norvirex.R.id.cardToss) as CardView).visibility = View.VISIBLE
                            (findCachedView(com.norvirex.norvirex.R.id.cardTossInsightsTeamA) as CardView).visibility = View.VISIBLE
                            (findCachedView(com.norvirex.norvirex.R.id.cardTossInsightsTeamB) as CardView).visibility = View.VISIBLE
                            // drawTossInsights passes the model to bindTossComparison, which
                            // writes both teams' ten values.
                            drawTossInsights(getTossCompare()!!)
                            setTossInsightsTitle(getTossCompare()?.graphConfig?.name)
                        } else {
                            (findCachedView(com.norvirex.norvirex.R.id.cardToss) as CardView).visibility = View.GONE
                        }

                        // Each team's statement grid follows, hidden when its list is empty.
                        showInsightsList(
                            getTossCompare()!!.statementsTeamA,
                            findCachedView(com.norvirex.norvirex.R.id.rvTossInsightsTeamAStatement) as RecyclerView,
                            findCachedView(com.norvirex.norvirex.R.id.rawTossInsightsTeamADivider),
                            0
                        )

                        showInsightsList(
                            getTossCompare()!!.statementsTeamB,
                            findCachedView(com.norvirex.norvirex.R.id.rvTossInsightsTeamBStatement) as RecyclerView,
                            findCachedView(com.norvirex.norvirex.R.id.rawTossInsightsTeamBDivider),
                            0
                        )
                    } else {
                        // An error hides only the toss card.
                        com.orhanobut.logger.Logger.d("getTeamTossComparison err $errorResponse")
                        (findCachedView(com.norvirex.norvirex.R.id.cardToss) as CardView).visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Granularity 1 keeps one x label per whole step, matching the one-unit groups that
     * drawBarChart lays out. The axis line is drawn and grid lines are not. context is read with
     * !!, so the fragment must be attached.
     */
    fun styleXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = (context!!.resources.getColor(R.color.gray_sub_title))
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
    }

    /**
     * Maps the selected scored filter to a series for both teams (1 left-handed, 2 right-handed,
     * anything else all) and redraws with both teams on. Picking index 1 draws teamA.lhb beside
     * teamB.lhb and underlines both names again. The scored model must already be loaded.
     */
    fun updateScoredTypesOfRuns() {

        when (scoredFilterIndex) {
            1 -> {
                scoredTeamAGraph = bowlingCompareA!!.teamA!!.lhb
                scoredTeamBGraph = bowlingCompareA!!.teamB!!.lhb
            }
            2 -> {
                scoredTeamAGraph = bowlingCompareA!!.teamA!!.rhb
                scoredTeamBGraph = bowlingCompareA!!.teamB!!.rhb
            }
            else -> {
                scoredTeamAGraph = bowlingCompareA!!.teamA!!.all
                scoredTeamBGraph = bowlingCompareA!!.teamB!!.all
            }
        }

        filters!![scoredFilterIndex!!].name
        drawTypesOfRunsChart(
            findCachedView(com.norvirex.norvirex.R.id.chartTypesOfRunsScored) as BarChart?,
            findCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredTeamAName) as TextView,
            findCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsScoredTeamBName) as TextView,
            scoredTeamAGraph, scoredTeamBGraph, true, true, bowlingCompareA!!.graphConfig
        )
    }

    /**
     * Redraws the runs-given chart for givenFilterIndex with both teams on; it needs
     * bowlingCompare from loadTypesOfRunsGiven.
     */
    fun updateGivenTypesOfRuns() {

        // Same filter mapping as the scored chart, read from bowlingCompare.
        when (givenFilterIndex) {
            1 -> {
                givenTeamAGraph = bowlingCompare!!.teamA!!.lhb
                givenTeamBGraph = bowlingCompare!!.teamB!!.lhb
            }
            2 -> {
                givenTeamAGraph = bowlingCompare!!.teamA!!.rhb
                givenTeamBGraph = bowlingCompare!!.teamB!!.rhb
            }
            else -> {
                givenTeamAGraph = bowlingCompare!!.teamA!!.all
                givenTeamBGraph = bowlingCompare!!.teamB!!.all
            }
        }

        filters!![givenFilterIndex!!].name
        drawTypesOfRunsChart(
            findCachedView(com.norvirex.norvirex.R.id.chartTypesOfRunsGiven) as BarChart?,
            findCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamAName) as TextView,
            findCachedView(com.norvirex.norvirex.R.id.tvTypesOfRunsGivenTeamBName) as TextView,
            givenTeamAGraph, givenTeamBGraph, true, true, bowlingCompare!!.graphConfig
        )
    }

    /**
     * Builds up to six bars per team, at x 1 to 6 for dot balls, 1s, 2s, 3s, 4s and 6s, each
     * carrying its label text as the entry's data, and hands both series to drawBarChart. A team
     * whose flag is false gets no bars and its name loses its underline. A true flag with a null
     * series also gives no bars but leaves the underline as it was.
     */
    fun drawTypesOfRunsChart(
        chart: BarChart?,
        teamAName: TextView,
        teamBName: TextView,
        teamAList: TypeOfRunsGraphModel?,
        teamBList: TypeOfRunsGraphModel?,
        isTeamA: Boolean,
        isTeamB: Boolean,
        graphConfig: GraphConfig?
    ) {
        // A new marker is created and bound to this chart through chartView every time the chart
        // is drawn.
        chart!!.setDrawMarkers(true)
        chart.marker = ChartMarkerView(activity!!).apply {
            chartView = chart
        }
        val entriesTeamA = ArrayList<BarEntry>()
        val entriesTeamB = ArrayList<BarEntry>()

        if (isTeamA) {
            if (teamAList != null) {
                val ev = 1
                teamAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                // For a dotsPer of 35, the first entry is (1, 35) with the text 35% Dot Balls. A
                // null dotsPer gives team A a zero-height bar.
                entriesTeamA.add(
                    BarEntry(
                        ev.toFloat(),
                        teamAList.dotsPer?.toFloat() ?: 0f,
                        "${teamAList.dotsPer}% Dot Balls"
                    )
                )
                entriesTeamA.add(
                    BarEntry(
                        2f,
                        teamAList.get1sPer()!!.toFloat(),
                        "${teamAList.get1sPer()}% 1s"
                    )
                )
                entriesTeamA.add(
                    BarEntry(
                        3f,
                        teamAList.get2sPer()!!.toFloat(),
                        "${teamAList.get2sPer()}% 2s"
                    )
                )
                entriesTeamA.add(
                    BarEntry(
                        4f,
                        teamAList.get3sPer()!!.toFloat(),
                        "${teamAList.get3sPer()}% 3s"
                    )
                )
                entriesTeamA.add(
                    BarEntry(
                        5f,
                        teamAList.get4sPer()!!.toFloat(),
                        "${teamAList.get4sPer()}% 4s"
                    )
                )
                entriesTeamA.add(
                    BarEntry(
                        6f,
                        teamAList.get6sPer()!!.toFloat(),
                        "${teamAList.get6sPer()}% 6s"
                    )
                )
            }
        } else {
            teamAName.paintFlags = 0
        }

        if (isTeamB) {
            if (teamBList != null) {
                val ev = 1
                teamBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                // Team B's values are read with !!, so every percentage in its series must be
                // present.
                entriesTeamB.add(
                    BarEntry(
                        ev.toFloat(),
                        teamBList.dotsPer!!.toFloat(),
                        "${teamBList.dotsPer}% Dot Balls"
                    )
                )
                entriesTeamB.add(
                    BarEntry(
                        2f,
                        teamBList.get1sPer()!!.toFloat(),
                        "${teamBList.get1sPer()}% 1s"
                    )
                )
                entriesTeamB.add(
                    BarEntry(
                        3f,
                        teamBList.get2sPer()!!.toFloat(),
                        "${teamBList.get2sPer()}% 2s"
                    )
                )
                entriesTeamB.add(
                    BarEntry(
                        4f,
                        teamBList.get3sPer()!!.toFloat(),
                        "${teamBList.get3sPer()}% 3s"
                    )
                )
                entriesTeamB.add(
                    BarEntry(
                        5f,
                        teamBList.get4sPer()!!.toFloat(),
                        "${teamBList.get4sPer()}% 4s"
                    )
                )
                entriesTeamB.add(
                    BarEntry(
                        6f,
                        teamBList.get6sPer()!!.toFloat(),
                        "${teamBList.get6sPer()}% 6s"
                    )
                )
            }
        } else {
            teamBName.paintFlags = 0
        }

        // The x formatter and centred labels are set before drawBarChart, which clears the chart
        // and sets centred labels again.
        chart.xAxis.valueFormatter = BallTypeAxisFormatter()
        chart.xAxis.setCenterAxisLabels(true)

        // Starts at x 1 with a six-group visible range. Two series of six entries make groups one
        // unit wide, so the axis runs from 1 to 7 and all six groups fit without scrolling.
        drawBarChart(
            chart,
            findCachedView(com.norvirex.norvirex.R.id.ivArrowTypesOfRunsGiven) as SquaredImageView,
            entriesTeamA,
            entriesTeamB,
            graphConfig!!.color,
            1f,
            6f,
            6f
        )

    }

    /**
     * Holds the average-runs-given model. setAverageRunsModelB and setAverageRunsModelA both write
     * here; getAvgRunsGiven, getAvgRunsTaken and averageRunsGiven read it.
     */
    private var averageRunsModelA: AverageRunsModel ?= null
    /**
     * The axis starts at 0 with integer steps and up to eight labels, not forced. setSpaceTop(15f)
     * leaves 15 percent of headroom, so with a tallest bar of 40 runs the axis reaches about 46.
     */
    fun styleYAxis(yAxisGiven: YAxis) {
        yAxisGiven.setTypeface(typeface)
        yAxisGiven.setLabelCount(8, false)
        yAxisGiven.setTextSize(12f)
        yAxisGiven.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        yAxisGiven.setSpaceTop(15f)
        yAxisGiven.setGridColor(context!!.resources.getColor(R.color.dark_gray))
        yAxisGiven.setDrawGridLines(true)
        yAxisGiven.setTextColor(context!!.resources.getColor(R.color.gray_sub_title))
        yAxisGiven.setAxisMinimum(0f)
        yAxisGiven.setGranularity(1f)
        yAxisGiven.setAxisLineColor(context!!.resources.getColor(R.color.dark_gray))
        yAxisGiven.setDrawAxisLine(true)
    }
    fun getAvgRunsGiven(): AverageRunsModel? {
        return averageRunsModelA
    }
    fun getTypeOfRunsA(): TypeOfRunsGraphModel? {
        return givenTeamAGraph
    }
    /**
     * Captures the current shareView as an image and opens the share sheet with it. A null bitmap
     * returns at once, because createShareBitmap has already restored the icons on that path.
     */
    fun shareGraph() {
        try {
            val shareBitmap = createShareBitmap() ?: return
            val shareBottomSheetFragment = ShareBottomSheetFragment.newInstance(shareBitmap)
            val bundle = Bundle()
            bundle.putString("extra_share_type", "image/*")
            bundle.putString("dialog_title", "Share via")
            // shareText holds the help text plus the link that prepareShareText appended.
            bundle.putString("extra_share_text", shareText)
            bundle.putBoolean("extra_is_share", true)
            bundle.putString("extra_share_content_type", "Player Compare Insights")
            bundle.putString("extra_share_content_name", filterRange)

            shareBottomSheetFragment.arguments = bundle
            // activity!! throws if the fragment is detached; the catch below then
            // restores the icons.
            shareBottomSheetFragment.show(activity!!.supportFragmentManager, shareBottomSheetFragment.tag)
            // The image is already captured, so the icons can be shown again while the sheet is
            // open.
            setInfoAndShareVisibility(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setInfoAndShareVisibility(true)
        }
    }

    fun getAvgRunsTaken(): AverageRunsModel? {
        return averageRunsModelA
    }

    fun getTypeOfRunsB(): TypeOfRunsGraphModel? {
        return givenTeamBGraph
    }

    fun checkStoragePermissionAndShare() {
        // Below API 23, storage permission is granted at install time, so the share goes ahead
        // without a check.
        if (Build.VERSION.SDK_INT < 23) {
            shareGraph()
        } else if (ContextCompat.checkSelfPermission(
                activity!!,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            shareGraph()

        } else {
            // Explain why storage access is needed before asking for it
            val permissionClickListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    when (v.id) {
                        com.norvirex.bermudaCricket.R.id.btnAction -> {
                            // Request code 102 is the one onRequestPermissionsResult looks for
                            // before it shares.
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }

                        com.norvirex.bermudaCricket.R.id.btnCancel -> {
                            // Declining means no share follows, so the hidden icons are restored
                            // here.
                            setInfoAndShareVisibility(true)
                        }
                    }
                }
            }
            AppUtils.showAlertDialog(
                activity,
                com.norvirex.norvirex.R.drawable.files_graphic,
                getString(com.norvirex.norvirex.R.string.permission_title),
                getString(com.norvirex.norvirex.R.string.file_permission_msg),
                getString(com.norvirex.norvirex.R.string.im_ok),
                getString(R.string.not_now),
                permissionClickListener,
                false
            )
        }
    }

    /**
     * Loads the runs-given average comparison, drawn as grouped bars with one group per slot of
     * graphData.
     */
    fun loadAvgRunsGiven() {
        val compareAvgRunsGiven = NorviRex.apiClient
        ApiClient.enqueue("getAvgRunsGivenComparison",
            compareAvgRunsGiven.getTeamCompareAvgRunGiven(
                AppUtils.getDeviceId(
                    activity!!
                ),
                NorviRex.getApp().accessToken2,
                teamA!!.pk_teamID,
                teamB!!.pk_teamID
            ), object : ApiCallback {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (!isAdded) return
                    if (errorResponse != null) {
                        Logger.d("getAvgRunsGivenComparison err $errorResponse")
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardAvgRunGiven).visibility = View.GONE
                    } else {
                        gson =  Gson()
                        Logger.d("getAvgRunsGivenComparison ${baseResponse!!.getData().toString()}")
                        val dataObject = baseResponse.getData() as JsonObject
                        // setAverageRunsModelB stores into averageRunsModelA, the field
                        // getAvgRunsGiven returns, so the following lines read this response.
                        setAverageRunsModelB(gson!!.fromJson(
                            baseResponse.getData().toString(),
                            AverageRunsModel::class.java
                        ))
                        requireView().findViewById<LinearLayout>(com.norvirex.norvirex.R.id.lnrAvgRunsGiven).visibility =
                            View.VISIBLE
                        // A null graphData hides the card and clears the chart. An empty list
                        // still takes the drawing branch, which leaves a cleared chart with the
                        // card shown.
                        if (getAvgRunsGiven()!!.graphData != null) {
                            requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartAvgRunGiven).visibility =
                                View.VISIBLE
                            // Draws both teams (both flags true) through populateRunsChart; the
                            // marker text comes from avg_runs_marker.
                            setBarChartData(
                                requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartAvgRunGiven),
                                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenTeamAName),
                                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenTeamBName),
                                requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivArrowAvgRunGiven),
                                getAvgRunsGiven()!!,
                                true,
                                true,
                                com.norvirex.norvirex.R.string.avg_runs_marker
                            )
                            val title = requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGiven)
                            title.text = getAvgRunsGiven()!!.graphConfig!!.name
                            val tvXAxis = requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenXaxis)
                            tvXAxis.text = getAvgRunsGiven()!!.graphConfig!!.xAxisText
                            val tvYAxis = requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenYAxis)
                            tvYAxis.text = getAvgRunsGiven()!!.graphConfig!!.yAxisText
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenXaxis).visibility =
                                View.VISIBLE
                            requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenYAxis).visibility =
                                View.VISIBLE
                            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareAvgRunGiven).visibility =
                                View.VISIBLE
                            setTeamLegends(
                                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenTeamAName),
                                requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenTeamBName),
                                requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivAvgRunGivenLegendTeamA),
                                requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivAvgRunGivenLegendTeamB),
                                getAvgRunsGiven()!!.graphConfig!!
                            )
                            // Both names are underlined because both teams were drawn; the name
                            // toggles treat this underline as the on state.
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenTeamAName)
                                .setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenTeamBName)
                                .setPaintFlags(Paint.UNDERLINE_TEXT_FLAG)
                            requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardAvgRunGiven).visibility =
                                View.VISIBLE
                            tooltipAvgRunGiven(getAvgRunsGiven()?.graphConfig?.name)
                        } else {
                            requireView().findViewById<BarChart>(com.norvirex.norvirex.R.id.chartAvgRunGiven).clear()
                            requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenXaxis).visibility =
                                View.GONE
                            requireView().findViewById<VerticalTextView>(com.norvirex.norvirex.R.id.tvAvgRunGivenYAxis).visibility =
                                View.GONE
                            // INVISIBLE rather than GONE keeps the icon's space in the header row.
                            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareAvgRunGiven).visibility =
                                View.INVISIBLE
                            requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardAvgRunGiven).visibility =
                                View.GONE
                        }
                    }
                }
            })
    }


    /**
     * Loads the runs-given types for both teams, with all, left-handed and right-handed series,
     * and shows the all series first.
     */
    fun loadTypesOfRunsGiven() {
        ApiClient.enqueue(
            "getTeamTypesOfRunsGivenComparison",
            NorviRex.api.getTeamCompareTypesOfRunGiven(
                    Utils.getUserToken(getActivity()!!),
                    NorviRex.getApp().accessToken2,
                    teamA!!.pk_teamID,
                    teamB!!.pk_teamID
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("getTeamTypesOfRunsGivenComparison err $err")
                        requireView().findViewById<CardView>(R.id.cardTypesOfRunsGiven).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()
                    Logger.d("getTeamTypesOfRunsGivenComparison ${response!!.data.toString()}")
                    val jsonObject = response.data as JsonObject
                    bowlingCompare =
                        gson!!.fromJson(
                            response.data.toString(),
                            BowlingCompareTypesOfRuns::class.java
                        )
                    requireView().findViewById<LinearLayout>(R.id.lnrTypesOfRunsGiven).visibility =
                        View.VISIBLE

                    // The all series matches filter index 0, which showTeamB set. These setters
                    // write givenTeamAGraph and givenTeamBGraph.
                    typeOfRunsA = bowlingCompare!!.teamA!!.all
                    typeOfRunsB = bowlingCompare!!.teamB!!.all
                    // The card hides only when both teams lack the all series. When just one is
                    // missing, only the other team's bars are drawn.
                    if (typeOfRunsA == null && typeOfRunsB == null) {
                        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven).clear()
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsGiven).visibility =
                            View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsGiven).visibility =
                            View.INVISIBLE
                        requireView().findViewById<CardView>(R.id.cardTypesOfRunsGiven).visibility =
                            View.GONE
                    } else {
                        // Records All Batsmen as the title, matching the default filter.
                        setCurrentFormTitle("All Batsmen")
                        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven).visibility =
                            View.VISIBLE
                        invokeRunsGraph(
                            requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven),
                            requireView().findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamAName),
                            requireView().findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamBName),
                            typeOfRunsA,
                            typeOfRunsB,
                            true,
                            true,
                            bowlingCompare!!.graphConfig
                        )
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsGiven).text =
                            bowlingCompare!!.graphConfig!!.name
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsGivenXaxis).text =
                            bowlingCompare!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsGivenYAxis).text =
                            bowlingCompare!!.graphConfig!!.yAxisText
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsGiven).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsGiven).visibility =
                            View.VISIBLE
                        setGraphLegends(
                            requireView().findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamAName),
                            requireView().findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsGivenLegendTeamA),
                            requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsGivenLegendTeamB),
                            bowlingCompare!!.graphConfig!!
                        )
                        requireView().findViewById<CardView>(R.id.cardTypesOfRunsGiven).visibility =
                            View.VISIBLE
                        onGraphShown(bowlingCompare?.graphConfig?.name)
                    }
                    // Statement grids for each team, each hidden together with its divider when
                    // its list is empty.
                    setStatements(
                        bowlingCompare!!.statementsTeamA,
                        requireView().findViewById<RecyclerView>(R.id.rvTypesOfRunsGivenTeamAStatement),
                        requireView().findViewById<View>(R.id.rawTypesOfRunsGivenTeamADivider),
                        0
                    )
                    // Team B's statements use the team B divider view.
                    setStatements(
                        bowlingCompare!!.statementsTeamB,
                        requireView().findViewById<RecyclerView>(R.id.rvTypesOfRunsGivenTeamBStatement),
                        requireView().findViewById<View>(R.id.rawTypesOfRunsGivenTeamBDivider),
                        0
                    )
                }
            })
    }

    /**
     * Only a SquaredImageView anchor is remembered, so info icons get their image reset on close
     * while tooltips on text views leave anchorView alone. The duration sets the fade animation's
     * length; the tooltip is cancelable and dismissed on touch, and this fragment is its close
     * listener. getActivity is read with !!.
     */
    fun showToolTip(view: View, msg: String, duration: Long) {
        if (view is SquaredImageView) {
            anchorView = view
        }
        val validActivity = getActivity()!!
        val builder = ToolTipBuilder(101)
        builder.setStyle(R.style.ToolTipLayout)
        builder.setAnchorView(view, ToolTipPosition.BOTTOM)
        builder.setAnimation(ToolTipAnimation.FADE, duration)
        builder.setCancelable(true)
        builder.setText(msg)
        builder.setShadow(false)
        builder.setListener(this)
        builder.setDismissOnTouch(true)
        builder.setTypeface(typeface)
        builder.build()

        val tooltip = ToolTipManager.create(validActivity, builder)
        tooltip.show()
    }

    /**
     * Loads the runs-scored average comparison into the runs-scored bar chart.
     */
    fun loadAvgRunsScored() {
        ApiClient.enqueue(
            "getAvgRunsScoredComparison",
            NorviRex.api.getTeamCompareAvgRunScored(
                    Utils.getUserToken(getActivity()!!),
                    NorviRex.getApp().accessToken2,
                    teamA!!.pk_teamID,
                    teamB!!.pk_teamID
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.d("getAvgRunsScoredComparison err $err")
                        requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()
                    Logger.d("getAvgRunsScoredComparison ${response!!.data.toString()}")
                    val jsonObject = response.data as JsonObject
                    averageRuns =
                        gson!!.fromJson(
                            response.data.toString(),
                            AverageRunsModel::class.java
                        )
                    requireView().findViewById<LinearLayout>(R.id.lnrAvgRunScored).visibility =
                        View.VISIBLE

                    // The same rule as the runs-given chart: a null graphData clears the chart and
                    // hides the card.
                    if (averageRuns!!.graphData != null) {
                        requireView().findViewById<BarChart>(R.id.chartAvgRunScored).visibility =
                            View.VISIBLE
                        invokeAverageRunsGraph(
                            requireView().findViewById<BarChart>(R.id.chartAvgRunScored),
                            requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamAName),
                            requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivArrowAvgRunScored),
                            averageRuns!!,
                            true,
                            true,
                            R.string.avg_runs_marker
                        )
                        requireView().findViewById<TextView>(R.id.tvAvgRunScored).text =
                            averageRuns!!.graphConfig!!.name
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).text =
                            averageRuns!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).text =
                            averageRuns!!.graphConfig!!.yAxisText
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunScored).visibility =
                            View.VISIBLE
                        setGraphLegends(
                            requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamAName),
                            requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivAvgRunScoredLegendTeamA),
                            requireView().findViewById<SquaredImageView>(R.id.ivAvgRunScoredLegendTeamB),
                            averageRuns!!.graphConfig!!
                        )
                        // Both names are underlined to match both teams being drawn, which is the
                        // state the name toggles flip.
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamAName).paintFlags =
                            Paint.UNDERLINE_TEXT_FLAG
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamBName).paintFlags =
                            Paint.UNDERLINE_TEXT_FLAG
                        requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility =
                            View.VISIBLE
                        onGraphShown(averageRuns?.graphConfig?.name)
                    } else {
                        requireView().findViewById<BarChart>(R.id.chartAvgRunScored).clear()
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).visibility =
                            View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).visibility =
                            View.GONE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunScored).visibility =
                            View.INVISIBLE
                        requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility =
                            View.GONE
                    }
                }
            })
    }
    val givenFilterKey: String get() = filterTypesOfRunsGivenKey

    /**
     * The current scored series for team A, which the name toggles read through teamAGraphModel.
     */
    fun getTeamAGraphModel(): TypeOfRunsGraphModel? {
        return scoredTeamAGraph
    }

    /**
     * Ignores tab and tints the remembered info icon green; with no anchor it does nothing.
     */
    fun showHelpIcon(tab: TabItem) {
        anchorView?.setImageResource(R.drawable.ic_help_green_18)
    }

    fun getTeamBGraphModel(): TypeOfRunsGraphModel? {
        return scoredTeamBGraph
    }

    fun getExtras(): Extras? {
        return this.extras
    }

    /**
     * Loads the runs-scored types for both teams into bowlingCompareA and draws the all series
     * first.
     */
    fun loadTypesOfRunsComparison() {

        ApiCallManager.enqueue("getTeamTypesOfRunsScoredComparison", NorviRex.apiClient.getTeamCompareTypesOfRunScored(
            Utils.getDeviceId(activity!!), NorviRex.getApp().getAccessToken(), teamA!!.pk_teamID,
                teamB!!.pk_teamID), object : CallBackWithRetry() {


            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                if(!isAdded){
                    return
                }

                if (error != null) {
                    Logger.d("getTeamTypesOfRunsScoredComparison err $error")
                    (findCachedView(R.id.cardTypesOfRunsScored) as CardView).visibility = View.GONE
                    return
                }

                setGson(Gson())
                Logger.d("getTeamTypesOfRunsScoredComparison " + baseResponse!!.getData().toString())
                val jsonObject = baseResponse.getData() as JsonObject

                setBowlingCompareA(getGson()!!.fromJson(baseResponse.getData().toString(), BowlingCompareTypesOfRuns::class.java))

                (findCachedView(R.id.lnrTypesOfRunsScored) as LinearLayout).visibility = View.VISIBLE

                // Starts with the all series, matching filter index 0.
                setScoredTeamAGraph(getBowlingCompareScored()!!.teamA!!.all)
                setScoredTeamBGraph(getBowlingCompareScored()!!.teamB!!.all)

                // With both series missing, the chart is cleared, the filter and share icons are
                // made INVISIBLE and the card is hidden. If only one is present, that team is
                // drawn alone.
                if(scoredTeamAGraph == null && scoredTeamBGraph == null) {
                    (findCachedView(R.id.chartTypesOfRunsScored) as BarChart).clear()
                    (findCachedView(R.id.ivFilterTypesOfRunsScored) as SquaredImageView).visibility = View.INVISIBLE

                    (findCachedView(R.id.ivShareTypesOfRunsScored) as SquaredImageView).visibility = View.INVISIBLE
                    (findCachedView(R.id.cardTypesOfRunsScored) as CardView).visibility = View.GONE
                }
                else {
                    setCurrentFormTitle("All Batsmen")
                    (findCachedView(R.id.chartTypesOfRunsScored) as BarChart).visibility = View.VISIBLE
                    invokeRunsGraph(
                            findCachedView(R.id.chartTypesOfRunsScored) as BarChart,
                            findCachedView(R.id.tvTypesOfRunsScoredTeamAName) as TextView,
                            findCachedView(R.id.tvTypesOfRunsScoredTeamBName) as TextView,
                            scoredTeamAGraph,
                            scoredTeamBGraph,
                            true, true, getBowlingCompareScored()!!.graphConfig)
                    (findCachedView(R.id.tvTypesOfRunsScored) as TextView).setText(getBowlingCompareScored()!!.graphConfig!!.name)
                    (findCachedView(R.id.tvTypesOfRunsScoredXaxis) as TextView).setText(getBowlingCompareScored()!!.graphConfig!!.xAxisText)
                    (findCachedView(R.id.tvTypesOfRunsScoredYAxis) as VerticalTextView).setText(getBowlingCompareScored()!!.graphConfig!!.yAxisText)

                    (findCachedView(R.id.ivFilterTypesOfRunsScored) as SquaredImageView).visibility = View.VISIBLE

                    (findCachedView(R.id.ivShareTypesOfRunsScored) as SquaredImageView).visibility = View.VISIBLE
                    setGraphLegends(findCachedView(R.id.tvTypesOfRunsScoredTeamAName) as TextView,
                            findCachedView(R.id.tvTypesOfRunsScoredTeamBName) as TextView,
                            findCachedView(R.id.ivTypesOfRunsScoredLegendTeamA) as SquaredImageView,
                            findCachedView(R.id.ivTypesOfRunsScoredLegendTeamB) as SquaredImageView, getBowlingCompareScored()!!.graphConfig!!)

                    (findCachedView(R.id.cardTypesOfRunsScored) as CardView).visibility = View.VISIBLE

                    onGraphLoaded(getBowlingCompareScored()?.graphConfig?.name)
                }

                // Each team's statement grid goes under the chart.
                setStatements(getBowlingCompareScored()!!.statementsTeamA,
                        findCachedView(R.id.rvTypesOfRunsScoredTeamAStatement) as RecyclerView,
                        findCachedView(R.id.rawTypesOfRunsScoredTeamADivider), 0)
                // Team B statements are given the team B divider view.
                setStatements(getBowlingCompareScored()!!.statementsTeamB,
                        findCachedView(R.id.rvTypesOfRunsScoredTeamBStatement) as RecyclerView,
                        findCachedView(R.id.rawTypesOfRunsScoredTeamBDivider), 0)


            }
        })
    }


    // Styling methods
    fun styleBarChart(chart: BarChart?) {
        // Zooming, pinch and double-tap are off, so the grouped layout and the fixed visible range
        // set by drawBarChart stay in place. Taps still highlight bars and show the marker.
        chart!!.setDrawGridBackground(false)

        // no description text
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setHighlightFullBarEnabled(true)
        chart.setDrawMarkers(true)
        chart.setHighlightPerTapEnabled(true)
        chart.setTouchEnabled(true)



        val xAxis = chart.xAxis
        styleXAxis(xAxis)


        val axisLeft = chart.axisLeft
        styleYAxis(axisLeft)


        //right axis disabled
        chart.axisRight.isEnabled = false

        // Disable legend
        chart.legend.isEnabled = false

        //give offset to draw graph above bottom chart boundary
        chart.extraBottomOffset = 5f

        // The chart keeps tag 1 and stays INVISIBLE until a load callback makes it visible;
        // styleChart styles the no-data text last.
        chart.tag = 1

        chart.visibility = View.INVISIBLE

        styleChart(chart)


    }

    fun getScoredRunsKey(): String {
        return fragmentTag
    }

    /**
     * Hides the comparison body until showTeamB shows it, copies the isSample extra into hasLoaded
     * and loads the font. onViewCreated calls this through initData before any chart styling,
     * because the styling reads typeface.
     */
    fun loadBarChartDefaults() {
        (findCachedView(R.id.lnrInsightData) as LinearLayout).visibility = View.GONE


        // hasLoaded changes only when the extra is present and set to true; otherwise it keeps
        // false.
        if (activity!!.intent.hasExtra("isSample") && activity!!.intent.extras!!.getBoolean("isSample", false)) {
            hasLoaded = activity!!.intent.extras!!.getBoolean("isSample", false)
        }

        gson = Gson()

        // The font path comes from a string resource, and createFromAsset throws when the asset is
        // missing.
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))


    }

    /**
     * Percent values are on for the pie. The built-in legend and the entry labels are off, because
     * populateLegend draws a legend table outside the chart from the legend's colours and labels.
     */
    fun styleLegendPie(chart: PieChart?) {


        chart!!.description.isEnabled = false
        chart.setDrawHoleEnabled(false)
        chart.rotationAngle = 0f
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true
        chart.setUsePercentValues(true)



        val legend = chart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.textColor = resources.getColor(R.color.white)
        legend.typeface = typeface
        legend.textSize = 14f
        legend.setDrawInside(false)
        legend.isEnabled = false

        chart.setEntryLabelColor(resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.setRotationEnabled(false)
        chart.setDrawEntryLabels(false)
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        styleChart(chart)


    }

    /**
     * True when the activity was opened with isSample true; the value is passed on to the team
     * selection screen.
     */
    val isSample: Boolean
        get() = hasLoaded

    fun getGivenRunsKey(): String {
        return givenFilterKey
    }

    // True once a view tagged 1 is fully visible inside the scroll view; the tag is then reset to 0.
    fun isViewVisibleOnScreen(view: View?): Boolean {
        if (view != null) {
            // getHitRect fills scrollBounds, then getLocalVisibleRect overwrites it with the
            // visible part of view and returns false when none of it shows. A 400-pixel container
            // with 250 pixels visible keeps its tag and returns false; once all 400 pixels show,
            // the tag drops to 0 and the method returns true.
            val scrollBounds = Rect()
            (findCachedView(R.id.nestedScrollView) as NestedScrollView).getHitRect(scrollBounds)
            // view.tag is cast to Int, so a tag of any other type throws ClassCastException here.
            if (view.getLocalVisibleRect(scrollBounds) && view.tag != null && view.tag as Int == 1) {
                if (scrollBounds.height() >= view.height) {
                    view.tag = 0
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns the face-off model.
     */
    fun getStatistics(): Statistics? {
        return this.statistics
    }

    /**
     * Both setters write averageRunsModelA; loadAvgRunsGiven uses this one.
     */
    fun setAverageRunsModelB(w1: AverageRunsModel?) {
        averageRunsModelA = w1
    }

    fun setAverageRunsModelA(v1: AverageRunsModel?) {
        averageRunsModelA = v1
    }

    //Update the List on fragment callback...
    override fun onFilterSelected(selectedAt: Int?, tag: String?) {
        // The returned tag picks the chart, compared ignoring case; a null or unknown tag matches
        // neither branch and changes nothing. For example, index 2 with the scored key turns that
        // filter icon orange, stores 2, and redraws runs scored with the right-handed series.
        if (tag.equals(fragmentTag, ignoreCase = true)) {
            setIconColor(findCachedView(R.id.ivFilterTypesOfRunsScored) as SquaredImageView, selectedAt)
            this.scoredFilterIndex = selectedAt
            updateScoredTypesOfRuns()
        } else if (tag.equals(givenFilterKey, ignoreCase = true)) {

            setIconColor(findCachedView(R.id.ivFilterTypesOfRunsGiven) as SquaredImageView, selectedAt)
            this.givenFilterIndex = selectedAt

            updateGivenTypesOfRuns()
        }
    }


    private var teamBTopBatsmenAdapter: TopBatsManAdapter? = null
    private var teamATopBowlersAdapter: TopBowlerAdapter? = null
    /**
     * Draws the average-runs chart with one group per graphData slot, team A and team B bars side
     * by side; a team whose flag is false is left out. graphData is read with !!, and the
     * underline flags change only inside the loop, so an empty list leaves the name underlines as
     * they were.
     */
    private fun populateRunsChart(
        barChart: BarChart?,
        tvTeamA: TextView,
        tvTeamB: TextView,
        ivArrow: SquaredImageView,
        data: AverageRunsModel,
        isTeamAChecked: Boolean,
        isTeamBChecked: Boolean,
        toolTipTextId: Int
    ) {

        //view custom marker
        val markerView = ChartMarkerView(context)
        markerView.chartView = barChart
        barChart!!.marker = markerView

        val runsScoredList = data.graphData
        val teamAEntries = ArrayList<BarEntry>()
        val teamBEntries = ArrayList<BarEntry>()
        val labelsList = ArrayList<String>()

        for (i in runsScoredList!!.indices) {
            labelsList.add(runsScoredList[i].slot)
            if (isTeamAChecked) {
                tvTeamA.paintFlags = TextPaint.UNDERLINE_TEXT_FLAG
                val text = getString(
                    toolTipTextId,
                    runsScoredList[i].slot,
                    runsScoredList[i].teamARuns,
                    runsScoredList[i].teamAWickets
                )
                // x is the slot count after this slot's label is added, so the first slot sits at
                // 1. Its entry carries the marker text formatted from toolTipTextId with the slot,
                // runs and wickets.
                teamAEntries.add(BarEntry((labelsList.size).toFloat(), runsScoredList[i].teamARuns.toFloat(), text))
            } else {
                tvTeamA.paintFlags = 0
            }
            if (isTeamBChecked) {
                tvTeamB.paintFlags = TextPaint.UNDERLINE_TEXT_FLAG
                val text = getString(
                    toolTipTextId,
                    runsScoredList[i].slot,
                    runsScoredList[i].teamBRuns,
                    runsScoredList[i].teamBWickets
                )
                teamBEntries.add(BarEntry((labelsList.size).toFloat(), runsScoredList[i].teamBRuns.toFloat(), text))
            } else {
                tvTeamB.paintFlags = 0
            }
        }

        val graphConfig = data.graphConfig
        // Groups start at x 0 and are one unit wide each. Eight slots therefore give an axis from
        // 0 to 8, with six groups visible at once and the scroll arrow shown.
        drawBarChart(barChart, ivArrow, teamAEntries, teamBEntries, graphConfig!!.color, 0f, 6f, 6f)
        barChart.xAxis.setCenterAxisLabels(true)
        // The same labels list feeds both the x-axis formatter and the right-axis formatter.
        barChart.xAxis.valueFormatter = LabelValueFormatter2(labelsList)
        barChart.axisRight.valueFormatter = LabelValueFormatter2(labelsList)
    }

    /**
     * The shared grouped-bar drawing for both chart kinds. It clears the chart, builds one data
     * set per team named after that team, groups the bars from mXAxisMinimum and limits the
     * visible x range. When both lists are empty, the chart is only cleared and the arrow is left
     * unchanged.
     */
    private fun drawBarChart(
        barChart: BarChart?,
        arrowIv: SquaredImageView?,
        teamAEntries: ArrayList<BarEntry>,
        teamBEntries: ArrayList<BarEntry>,
        mChartColors: List<String>?,
        mXAxisMinimum: Float = 0f,
        mVisibleRangeMinimum: Float = 0f,
        mVisibleRangeMaximum: Float = 0f
    ) {
        barChart!!.clear()
        barChart.xAxis.setCenterAxisLabels(true)
        if (teamAEntries.size > 0 || teamBEntries.size > 0) {

            //Team A
            val dataSetTeamA = BarDataSet(teamAEntries, teamA!!.name)
            //Team B
            val dataSetTeamB = BarDataSet(teamBEntries, teamB!!.name)

            //Team A
            dataSetTeamA.setDrawIcons(true)
            //Team B
            dataSetTeamB.setDrawIcons(true)

            //Team A
            dataSetTeamA.setDrawValues(false)
            //Team B
            dataSetTeamB.setDrawValues(false)

            val dataSets = BarData()
            dataSets.barWidth = 0.40f

            // The first colour goes to team A and the second to team B, so a non-empty list needs
            // two entries. With no colours, the library's defaults stay.
            if (!mChartColors.isNullOrEmpty()) {
                dataSetTeamA.color = Color.parseColor(mChartColors[0])
                dataSetTeamB.color = Color.parseColor(mChartColors[1])
            }

            dataSets.addDataSet(dataSetTeamA) // add the data sets
            dataSets.addDataSet(dataSetTeamB) // add the data sets

            // set the data on the chart
            barChart.data = dataSets

            //define the width of the bar
            val barWidth = 0.40f
            barChart.barData.barWidth = barWidth

            // Group width = (0.40 + 0.03) × 2 + 0.14 = 1.00. Each slot therefore takes exactly one
            // x unit, and the axis maximum is the minimum plus the larger entry count.
            val barSpace = 0.03f
            val groupSpace = 0.14f
            barChart.xAxis.axisMinimum = mXAxisMinimum
            if (dataSets.dataSets.size > 1) {
                // For the types-of-runs charts this gives 1 + 1.00 × 6 = 7.
                barChart.xAxis.axisMaximum = mXAxisMinimum + barChart.barData.getGroupWidth(
                    groupSpace, barSpace
                ) * (if (teamAEntries.size > teamBEntries.size) teamAEntries.size else teamBEntries.size)
                // groupBars repositions the bars from mXAxisMinimum, so the x value given to each
                // BarEntry is replaced by its grouped position.
                barChart.groupBars(mXAxisMinimum, groupSpace, barSpace)
            }

            // A zero range skips the limit. Both chart kinds pass 6, which fixes the view at six
            // groups.
            if (mVisibleRangeMaximum > 0f) {
                barChart.setVisibleXRangeMaximum(mVisibleRangeMaximum)
            }

            if (mVisibleRangeMinimum > 0f) {
                barChart.setVisibleXRangeMinimum(mVisibleRangeMinimum)
            }
            barChart.invalidate() // refresh

            // Scrolls back to the first group after redrawing.
            barChart.moveViewToX(0f)
            barChart.animateXY(1500, 1500)
            // The arrow shows when either team has more than six entries, which is when the
            // six-group view can no longer show everything: eight slots show it, six hide it.
            arrowIv!!.visibility = if (teamAEntries.size > 6 || teamBEntries.size > 6) View.VISIBLE else View.GONE
        }
    }


    /**
     * Fills a table with one coloured swatch and label per row from the pie legend, pairing
     * colours[i] with labels[i]. The table is emptied first so rows from earlier data do not pile
     * up; tblLegend is read with !!.
     */
    fun populateLegend(tblLegend: TableLayout?, pieChart: PieChart) {
        val legend = pieChart.legend

        tblLegend!!.removeAllViews()
        tblLegend.visibility = View.VISIBLE

        val colors = legend.colors
        for (i in 0 until legend.colors.size - 1) {
            val row = layoutInflater.inflate(R.layout.table_row_legend, tblLegend, false) as TableRow
            tblLegend.addView(row)

            val color = (row.getChildAt(0) as LinearLayout)
            val label = (row.getChildAt(1) as TextView)

            color.setBackgroundColor(colors[i])

            label.text = legend.labels[i]
            label.isSelected = true
        }
    }


    /**
     * Resets the page for a newly chosen team B. Both filters go back to 0 with white icons, the
     * held list adapters are emptied, and each section container is made INVISIBLE and tagged 1 so
     * the scroll listener loads it again. The per-team toss and extras cards are hidden, and the
     * team's logo or a placeholder is loaded.
     */
    private fun showTeamB(team: Team?) {
        findCachedView(R.id.lnrInsightData).visibility = View.VISIBLE
        // Both types-of-runs charts return to the All Batsmen filter.
        scoredFilterIndex = 0
        givenFilterIndex = 0
        setIconColor(findCachedView(R.id.ivFilterTypesOfRunsScored) as SquaredImageView, scoredFilterIndex)
        setIconColor(findCachedView(R.id.ivFilterTypesOfRunsGiven) as SquaredImageView, givenFilterIndex)
        lastMatchesAdapter?.h()
        lastMatchesAdapter2?.h()
        firstStatisticsAdapter?.h()
        teamATopBatsmenAdapter?.h()
        teamBTopBatsmenAdapter?.h()
        teamATopBowlersAdapter?.h()
        teamBTopBowlersAdapter?.h()
        highlightAdapterTeamA?.h()
        highlightAdapterTeamB?.h()
        overAllAdapter?.h()
        // INVISIBLE hides each container but keeps its space in the layout, and tag 1 arms
        // isViewVisibleOnScreen for one load.
        findCachedView(R.id.lnrStats).visibility = View.INVISIBLE
        findCachedView(R.id.lnrStats).tag = 1
        findCachedView(R.id.lnrCurrentForm).visibility = View.INVISIBLE
        findCachedView(R.id.lnrCurrentForm).tag = 1
        findCachedView(R.id.lnrToss).visibility = View.INVISIBLE
        findCachedView(R.id.lnrToss).tag = 1
        findCachedView(R.id.cardTossInsightsTeamA).visibility = View.GONE
        findCachedView(R.id.cardTossInsightsTeamB).visibility = View.GONE
        findCachedView(R.id.lnrAvgRunScored).visibility = View.INVISIBLE
        findCachedView(R.id.lnrAvgRunScored).tag = 1
        findCachedView(R.id.lnrAvgRunsGiven).visibility = View.INVISIBLE
        findCachedView(R.id.lnrAvgRunsGiven).tag = 1
        findCachedView(R.id.lnrTypesOfRunsScored).visibility = View.INVISIBLE
        findCachedView(R.id.lnrTypesOfRunsScored).tag = 1
        findCachedView(R.id.lnrTypesOfRunsGiven).visibility = View.INVISIBLE
        findCachedView(R.id.lnrTypesOfRunsGiven).tag = 1
        findCachedView(R.id.cardExtrasTeamA).visibility = View.GONE
        findCachedView(R.id.cardExtrasTeamB).visibility = View.GONE
        findCachedView(R.id.lnrExtras).visibility = View.INVISIBLE
        findCachedView(R.id.lnrExtras).tag = 1
        findCachedView(R.id.lnrTopBatsman).visibility = View.INVISIBLE
        findCachedView(R.id.lnrTopBatsman).tag = 1
        findCachedView(R.id.lnrTopBowler).visibility = View.INVISIBLE
        findCachedView(R.id.lnrTopBowler).tag = 1
        findCachedView(R.id.lnrOverAllInsights).visibility = View.INVISIBLE
        findCachedView(R.id.lnrOverAllInsights).tag = 1
        findCachedView(R.id.lnrHighestPartnership).visibility = View.INVISIBLE
        findCachedView(R.id.lnrHighestPartnership).tag = 1
        findCachedView(R.id.lnrFaceOff).visibility = View.INVISIBLE
        findCachedView(R.id.lnrFaceOff).tag = 1

        // team is read with !! for the logo check.
        if (AppUtils.isEmptyString(team!!.teamLogoUrl)) {
            AppUtils.loadImageFromDrawable(activity, "", R.drawable.select_team, null, -1, -1, findCachedView(R.id.imgTeamB) as SquaredImageView)
        } else {
            AppUtils.loadImageFromUrl(activity, team.teamLogoUrl, findCachedView(R.id.imgTeamB) as SquaredImageView, false, false, -1, false, null, "m", "team_logo/")
        }

        (findCachedView(R.id.tvTeamBName) as TextView).text = team.name
        // teamB is assigned before loadFaceOff because that request reads teamB's id with !!.
        teamB = team
        loadFaceOff()
    }
    private var statistics3: Statistics? = null
    private var selectedFilterName: String? = null
    /**
     * Loads each team's highest partnerships into two lists inside the partnership card.
     */
    fun loadHighestPartnership() {
        val call = NorviRex.apiService.getHighestPartnershipComparison(
            AppUtils.getDeviceId(activity!!),
            NorviRex.getApp().accessToken,
            teamA!!.pk_teamID,
            teamB!!.pk_teamID
        )
        ApiClient.enqueue("getHighestPartnershipComparison", call, object : ApiCallback {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) {
                    return
                }
                if (err != null) {
                    Logger.d("getHighestPartnershipComparison err $err")
                    // An error hides the whole card.
                    cardHighestPartnership!!.visibility = View.GONE
                    return
                }
                setGson(Gson())
                Logger.d("getHighestPartnershipComparison " + response!!.data.toString())
                val jsonObject = response.data as JsonObject
                setHighestPartnership(
                    getGson()!!.fromJson(response.data.toString(), HighestPartnershipModel::class.java)
                )
                // These views are reached through synthetic view properties rather than
                // findCachedView, so this also needs the fragment's view to exist.
                lnrHighestPartnership.visibility = View.VISIBLE
                tvHighestPartnership.text = getHighestPartnership()!!.graphConfig!!.name

                // Team A partnerships
                if (getHighestPartnership()!!.teamA != null && !getHighestPartnership()!!.teamA!!.isEmpty()) {
                    // Each adapter also receives the graph config, with raw_highlights_best_duo as
                    // its row layout.
                    teamAHighestPartnershipAdapter = HighlightPartnershipAdapter(
                        R.layout.raw_highlights_best_duo,
                        getHighestPartnership()!!.teamA!!,
                        getHighestPartnership()!!.graphConfig!!
                    )
                    rvTeamAHighestPartnership!!.layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    rvTeamAHighestPartnership!!.isNestedScrollingEnabled = false
                    rvTeamAHighestPartnership!!.adapter = teamAHighestPartnershipAdapter
                    tvHighestPartnershipTeamAName.text = getTeamA()!!.name
                    cardTeamAHighestPartnership!!.visibility = View.VISIBLE
                } else {
                    cardTeamAHighestPartnership!!.visibility = View.GONE
                }

                // Team B partnerships
                if (getHighestPartnership()!!.teamB != null && !getHighestPartnership()!!.teamB!!.isEmpty()) {
                    teamBHighestPartnershipAdapter = HighlightPartnershipAdapter(
                        R.layout.raw_highlights_best_duo,
                        getHighestPartnership()!!.teamB!!,
                        getHighestPartnership()!!.graphConfig!!
                    )
                    rvTeamBHighestPartnership!!.layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    rvTeamBHighestPartnership!!.isNestedScrollingEnabled = false
                    rvTeamBHighestPartnership!!.adapter = teamBHighestPartnershipAdapter
                    cardTeamBHighestPartnership!!.visibility = View.VISIBLE
                    tvHighestPartnershipTeamBName.text = getTeamB()!!.name
                } else {
                    cardTeamBHighestPartnership!!.visibility = View.GONE
                }

                // Hide the whole card when neither team has partnerships
                if ((getHighestPartnership()!!.teamA == null || getHighestPartnership()!!.teamA!!.isEmpty())
                    && (getHighestPartnership()!!.teamB == null || getHighestPartnership()!!.teamB!!.isEmpty())
                ) {
                    // When both lists are empty, the card stays hidden and nothing is logged.
                    cardHighestPartnership!!.visibility = View.GONE
                    return
                }
                cardHighestPartnership!!.visibility = View.VISIBLE
                // Logs the card once it is shown.
                renderSummary(getHighestPartnership()?.graphConfig?.name)
            }
        })
    }

    /**
     * The entry point for team A, taking the team and filter values. Only team and filterName are
     * stored, and filterName goes into the analytics events under teamId.
     */
    fun bindTeamA(
        team: Team?,
        filterName: String?,
        fromTeam: String?,
        tournamentId: String?,
        fromDate: String?,
        toDate: String?
    ) {
        // teamA is set at once, so loads started from here read the new team, while the header
        // waits for the delayed block.
        this.teamA = team
        this.selectedFilterName = filterName
        // Images and name are applied after a 400 ms delay; the lambda checks activity and view
        // again because the fragment or its view may be gone by then. The delayed work is not
        // cancelled, so team is captured here rather than read from teamA later.
        Handler().postDelayed(({
            if (team != null && view != null) {
                activity?.let {
                    if (AppUtils.isEmptyString(team.teamLogoUrl)) {
                        AppUtils.loadPlaceholderImage(
                            it,
                            "",
                            R.drawable.ic_placeholder_player,
                            null,
                            -1,
                            -1,
                            imgTeamA
                        )
                    } else {
                        AppUtils.loadImage(
                            it,
                            team.teamLogoUrl,
                            imgTeamA,
                            false,
                            false,
                            -1,
                            false,
                            null,
                            "m",
                            "team_logo/"
                        )
                    }

                    tvTeamAName!!.text = team.name
                }
            }
        }), 400)

        // When team B is already chosen, rebinding team A resets the page and requests face off
        // again for the new pair.
        if (teamB != null && activity != null) {
            showTeamB(teamB!!)
        }
    }

    fun getLastMatches(): LastMatches? = lastMatches

    /**
     * The request code for the team selection screen; requestCode returns it too.
     */
    val contentId: Int = 0

    /**
     * Builds one slice per extra type and totals the runs, then draws the pie and attaches a
     * marker. For types with 12 and 3 runs, the total reads 15 and the slices are labelled 80 and
     * 20 by showPieChart. extraRuns and type are read with !!.
     */
    fun populateExtrasChart(
        pieChart: PieChart?,
        extraList: List<ExtraGraphModel>,
        legendTable: TableLayout,
        totalLabel: TextView?
    ) {
        val values = ArrayList<PieEntry>()
        var totalExtras = 0
        for (i in extraList.indices) {
            totalExtras = totalExtras.plus(extraList[i].extraRuns!!.toInt())
            values.add(
                PieEntry(
                    extraList[i].extraRuns!!.toFloat(),
                    extraList[i].type!!,
                    extraList[i].type!! + " : " + extraList[i].extraRuns!!.toInt()
                )
            )
        }
        totalLabel!!.text = totalExtras.toString()
        showPieChart(pieChart, values, legendTable)
        pieChart!!.setDrawMarkers(true)
        val marker = ChartMarkerView(activity!!)
        marker.chartView = pieChart // For bounds control
        pieChart.marker = marker
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Accepts only an OK result with contentId as the request code and a non-null data intent. The
     * chosen team comes from the Selected Team parcelable; a null team or a missing activity
     * changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == contentId && data != null) {
            teamB = data.getParcelableExtra("Selected Team")
            if (teamB != null && activity != null) {
                showTeamB(teamB!!)
                try {
                    // Analytics failures are printed and ignored, so they cannot undo the team
                    // switch.
                    val analytics = Analytics.getInstance(activity)
                    analytics.logEvent(
                        "pro_team_insights_compare",
                        "compareTeamId",
                        teamB?.pk_teamID.toString()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun setExtras(extras: Extras?) {
        this.extras = extras
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_team_compare, container, false)
    }

    /**
     * The permission is checked again rather than read from grantResults. If it is still denied,
     * the icons are restored and a message is shown; if it was granted, the share goes ahead.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                setInfoAndShareVisibility(true)
                if (activity != null) {
                    FeatureUtils.showBottomSuccessBar(
                        requireActivity(),
                        getString(R.string.permission_not_granted)
                    )
                }
            } else {
                shareGraph()
            }
        }
    }

    /**
     * Cancels outstanding loads by the names they were enqueued with. A cancelled section keeps
     * tag 0, so it is not requested again until showTeamB re-arms the containers.
     */
    override fun onStop() {
        super.onStop()

        ApiClient.cancel("getTeamStatsComparison")
        ApiClient.cancel("getTeamCurrentFormComparison")
        ApiClient.cancel("getTeamTossComparison")
        ApiClient.cancel("getTeamTopBatsmanComparison")
        ApiClient.cancel("getTeamTopBowlerComparison")
        ApiClient.cancel("getTeamOverAllComparison")
        ApiClient.cancel("getHighestPartnershipComparison")
        ApiClient.cancel("getAvgRunsScoredComparison")
        ApiClient.cancel("getAvgRunsGivenComparison")
        ApiClient.cancel("getTeamTypesOfRunsScoredComparison")
        ApiClient.cancel("getTeamTypesOfRunsGivenComparison")
        ApiClient.cancel("getTeamExtrasComparison")
    }

    /**
     * initData must run first, to load the typeface the chart styling uses. The click and scroll
     * handlers are attached last, once the views exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()

        styleBarChart(findCachedView(R.id.chartAvgRunScored) as BarChart)
        styleBarChart(findCachedView(R.id.chartAvgRunGiven) as BarChart)
        styleBarChart(findCachedView(R.id.chartTypesOfRunsScored) as BarChart)
        styleBarChart(findCachedView(R.id.chartTypesOfRunsGiven) as BarChart)
        stylePieChart(findCachedView(R.id.chartExtrasTeamA) as PieChart)
        stylePieChart(findCachedView(R.id.chartExtrasTeamB) as PieChart)

        setupClickListeners()
    }

    /**
     * Returns the overall-insights model from loadOverAllComparison.
     */
    fun getStatistics2(): Statistics? = statistics3

    fun getStatisticsAdapter(): StatisticsAdapter? = overAllAdapter

    /**
     * Writes the face-off model, the same field that loadFaceOff fills.
     */
    fun setCompareStatistics(stats: Statistics?) {
        this.statistics = stats
    }

    /**
     * The view drawn into the share image; setRootView assigns it. Sharing before any share click
     * has assigned it throws inside createShareBitmap, which catches the exception and restores
     * the icons.
     */
    private lateinit var shareView: View
    val requestCode: Int get() = contentId

    fun setProgressShown(show: Boolean?) {

    }
    fun onCardSelectionChanged(tab: TabItem?, selected: Boolean, initial: Boolean) {

    }

    fun onCardRemoved(newTabItem: TabItem?) {

    }

    /**
     * Loads the overall insights into one StatisticsAdapter built from both teams' lists. The card
     * shows only when both lists are present.
     */
    private fun loadOverAllComparison() {
        ApiClient.enqueue(
                "getTeamOverAllComparison",
                NorviRex.api.getTeamCompareOverall(AppUtils.getAccessToken(activity!!), NorviRex.getApp().accessToken2, teamA!!.pk_teamID, teamB!!.pk_teamID),
                object : ApiCallback {
                    override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                        if (!isAdded) return

                        if (err != null) {
                            com.orhanobut.logger.Logger.d("getTeamOverAllComparison err $err")
                            requireView().findViewById<CardView>(R.id.cardOverAllInsights).visibility = View.GONE
                        } else {
                            gson = Gson()
                            com.orhanobut.logger.Logger.d("getTeamOverAllComparison ${response!!.data.toString()}")
                            // The payload is cast to JsonObject and its text parsed into
                            // statistics3, which getStatistics2 and overAllInsights read back.
                            statistics3 = gson!!.fromJson((response.data as JsonObject).toString(), Statistics::class.java)
                            val lnrOverAll = requireView().findViewById<LinearLayout>(R.id.lnrOverAllInsights)
                            lnrOverAll.visibility = View.VISIBLE
                            // If either team's list is missing, the card is hidden while the
                            // container stays visible.
                            if (statistics3!!.teamA == null || statistics3!!.teamB == null) {
                                requireView().findViewById<CardView>(R.id.cardOverAllInsights).visibility = View.GONE
                            } else {
                                requireView().findViewById<RecyclerView>(R.id.rvOverAllInsights).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                                requireView().findViewById<RecyclerView>(R.id.rvOverAllInsights).isNestedScrollingEnabled = false
                                overAllAdapter = StatisticsAdapter(R.layout.raw_statistics, statistics3!!.teamA, statistics3!!.teamB, false)
                                requireView().findViewById<RecyclerView>(R.id.rvOverAllInsights).adapter = overAllAdapter
                                requireView().findViewById<TextView>(R.id.tvOverAllInsights).text = statistics3!!.graphConfig!!.name
                                requireView().findViewById<CardView>(R.id.cardOverAllInsights).visibility = View.VISIBLE

                                requireView().findViewById<TextView>(R.id.tvOverAllInsightsTeamA).text = teamA!!.name
                                requireView().findViewById<TextView>(R.id.tvOverAllInsightsTeamB).text = teamB!!.name

                                // Logs the card once it is filled.
                                logTeamCompare(statistics3?.graphConfig?.name)
                            }
                        }
                    }
                })
    }


    fun setInsightsAdapter(statisticsAdapter: StatisticsAdapter?) {
        this.insightsAdapter = statisticsAdapter
    }

    /**
     * A text paint centred on its x coordinate, so drawText at width / 2 centres the text. The
     * font is loaded from assets on every call, and color is a resource id.
     */
    fun createPaint(color: Int, size: Float, font: String): Paint {
        val assetManager = activity!!.assets
        val tf = Typeface.createFromAsset(assetManager, font)
        val textPaint = Paint()
        textPaint.color = ContextCompat.getColor(activity!!, color)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.typeface = tf
        textPaint.textSize = size
        return textPaint
    }

    /**
     * Sends team_compare_card_action with the card name, selectedFilterName under teamId, and the
     * action. Any exception is printed, so a logging failure does not break the click that
     * triggered it.
     */
    private fun logCardAction(cardName: String, actionName: String) {
        try {
            Analytics.getLogger(activity).logEvent("team_compare_card_action", "carName", cardName, "teamId", selectedFilterName, "actionType", actionName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The same pattern for the team_compare event logged when a card loads.
     */
    private fun logTeamCompare(cardName: String?) {
        try {
            Analytics.getLogger(activity).logEvent("team_compare", "carName", cardName, "teamId", selectedFilterName)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Styles the chart's info (no data) text paint
    private fun setChartInfoPaint(chart: Chart<*>) {
        val p = chart.getPaint(7)
        // 16 dp in pixels, for example 48 on a density-3 screen.
        p.textSize = 16F.dpToPx()
        p.color = context!!.resources.getColor(R.color.gray_sub_title)
        p.typeface = typeface
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun createShareBitmap(): Bitmap? {
        try {
            // The bitmap matches shareView's size. A view that has not been laid out has zero
            // width, and createBitmap then throws, which the catch below handles.
            val bitmap = Bitmap.createBitmap(shareView.width, shareView.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val textBitmap = BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)

            shareView.draw(canvas)

            // A footer band 80 pixels tall, with the website text centred horizontally on baseline
            // 30.
            val websiteBitmap = Bitmap.createBitmap(canvas.width, 80, Bitmap.Config.ARGB_8888)
            val websiteCanvas = Canvas(websiteBitmap)
            val paint = createPaint(R.color.white, 40F, getString(R.string.font_sourcesans_pro_regular))
            websiteCanvas.drawText(getString(R.string.website_link), (websiteCanvas.width / 2).toFloat(), 30f, paint)

            // A dark grey header band 120 pixels tall. It shows team A vs team B on baseline 70,
            // in the semibold font at tvCurrentForm's text size.
            val upperBandBitmap = Bitmap.createBitmap(canvas.width, 120, Bitmap.Config.ARGB_8888)
            val upperBandCanvas = Canvas(upperBandBitmap)
            upperBandCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            val bitmapData = createPaint(
                    R.color.white, requireView().findViewById<TextView>(R.id.tvCurrentForm).textSize, getString(R.string.font_sourcesans_pro_semibold))
            upperBandCanvas.drawText(teamA!!.name + " vs " + teamB!!.name, (websiteCanvas.width / 2).toFloat(), 70f, bitmapData)

            // Final height stacks logo, header band, captured view, footer and the footer's 25 px
            // offset. With a 60 px logo and a 1000 px view: 120 + 80 + 1000 + 60 + 25 = 1285.
            val finalBitmap = Bitmap.createBitmap(bitmap.width, upperBandBitmap.height + websiteBitmap.height + bitmap.height + textBitmap.height + 25, Bitmap.Config.ARGB_8888)
            val finalCanvas = Canvas(finalBitmap)
            finalCanvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
            finalCanvas.drawBitmap(
                    textBitmap, (bitmap.width / 2 - textBitmap.width / 2).toFloat(), 10F, null)
            // Offsets mix 10 and 25 px gaps, so bands can overlap or leave strips of the
            // background colour; the total height above makes room for the footer's offset.
            finalCanvas.drawBitmap(upperBandBitmap, 0f, textBitmap.height + 25F, null)
            // With a 60-pixel logo and a 1000-pixel card, the logo sits at 10, the header at 85,
            // the card at 190 and the footer at 1205, inside the 1285-pixel image.
            finalCanvas.drawBitmap(bitmap, 0f, upperBandBitmap.height.toFloat() + textBitmap.height + 10f, null)
            finalCanvas.drawBitmap(websiteBitmap, 0f, upperBandBitmap.height + textBitmap.height + bitmap.height + 25F, null)
            return finalBitmap
        } catch (e: Exception) {
            e.printStackTrace()

            // Any failure while composing restores the hidden icons and returns null, which
            // shareGraph treats as nothing to share.
            setInfoAndShareVisibility(true)
        }
        return null
    }


    // The members above are called under these names too.
    private fun findCachedView(id: Int): View = requireView().findViewById(id)
    private fun isViewVisible(view: View?) = isViewVisibleOnScreen(view)
    private fun loadStatsComparision() = loadStatsComparison()
    private fun loadCurrentForm() = loadCurrentFormComparison()
    private fun loadTossComparision() = loadTossComparison()
    private fun loadAverageRunsScored() = loadAvgRunsScored()
    private fun loadAverageRunsGiven() = loadAvgRunsGiven()
    private fun loadTypesOfRunsScored() = loadTypesOfRunsComparison()
    private fun loadExtras() = loadTeamExtrasComparison()
    private fun loadTopBatsman() = loadTeamTopBatsmanComparison()
    private fun loadTopBowler() = loadTopBowlerComparison()
    private fun loadOverAllInsights() = loadOverAllComparison()
    private fun initData() = loadBarChartDefaults()
    /**
     * A null card name is logged as an empty string.
     */
    private fun trackGraphAction(cardName: String?, actionName: String) = logCardAction(cardName ?: "", actionName)
    private fun setTooltipText(cardName: String?) = logTeamCompare(cardName)
    private fun onCardLoaded(cardName: String?) = logTeamCompare(cardName)
    private fun onGraphLoaded(cardName: String?) = logTeamCompare(cardName)
    private fun onTopBowlerGraphLoaded(cardName: String?) = logTeamCompare(cardName)
    private fun onGraphShown(cardName: String?) = logTeamCompare(cardName)
    private fun tooltipAvgRunGiven(cardName: String?) = logTeamCompare(cardName)
    private fun renderSummary(cardName: String?) = logTeamCompare(cardName)
    private fun setTossInsightsTitle(cardName: String?) = logTeamCompare(cardName)
    private fun setCurrentFormTitle(title: String?) { currentFormTitle = title }
    private fun showShareOptions(isVisible: Boolean) = setInfoAndShareVisibility(isVisible)
    /**
     * Sets both rootView and shareView; createShareBitmap draws shareView.
     */
    @JvmName("setCapturedView") private fun setRootView(view: View) { rootView = view; shareView = view }
    private fun prepareShareView() = prepareShareText()
    private fun shareCard() = checkStoragePermissionAndShare()
    private fun prepareFilterData() = initFilters()
    private fun extrasStatsO(chartExtras: PieChart?, list: List<ExtraGraphModel>, tableLegend: TableLayout, totalRunsScored: TextView?) =
        populateExtrasChart(chartExtras, list, tableLegend, totalRunsScored)
    private fun showExtrasStatements(statementList: List<TitleValueModel>?, rvStatement: RecyclerView?, divider: View?, teamId: Int) =
        setupStatementList(statementList, rvStatement, divider, teamId)
    private fun showInsightsList(list: List<TitleValueModel>?, recyclerView: RecyclerView?, divider: View?, shareId: Int) =
        setupStatementList(list, recyclerView, divider, shareId)
    private fun setStatements(list: List<TitleValueModel>?, recyclerView: RecyclerView?, divider: View?, shareId: Int) =
        setupStatementList(list, recyclerView, divider, shareId)
    private fun updateAverageRunsChart(barChart: BarChart?, tvTeamA: TextView, tvTeamB: TextView, ivArrow: SquaredImageView,
                                       data: AverageRunsModel, isTeamAChecked: Boolean, isTeamBChecked: Boolean, toolTipTextId: Int) =
        populateRunsChart(barChart, tvTeamA, tvTeamB, ivArrow, data, isTeamAChecked, isTeamBChecked, toolTipTextId)
    private fun setBarChartData(barChart: BarChart?, tvTeamA: TextView, tvTeamB: TextView, ivArrow: SquaredImageView,
                                data: AverageRunsModel, isTeamAChecked: Boolean, isTeamBChecked: Boolean, toolTipTextId: Int) =
        populateRunsChart(barChart, tvTeamA, tvTeamB, ivArrow, data, isTeamAChecked, isTeamBChecked, toolTipTextId)
    private fun invokeAverageRunsGraph(barChart: BarChart?, tvTeamA: TextView, tvTeamB: TextView, ivArrow: SquaredImageView,
                                       data: AverageRunsModel, isTeamAChecked: Boolean, isTeamBChecked: Boolean, toolTipTextId: Int) =
        populateRunsChart(barChart, tvTeamA, tvTeamB, ivArrow, data, isTeamAChecked, isTeamBChecked, toolTipTextId)
    private fun updateTypesOfRunsChart(chart: BarChart?, teamAName: TextView, teamBName: TextView, teamAList: TypeOfRunsGraphModel?,
                                       teamBList: TypeOfRunsGraphModel?, isTeamA: Boolean, isTeamB: Boolean, graphConfig: GraphConfig?) =
        drawTypesOfRunsChart(chart, teamAName, teamBName, teamAList, teamBList, isTeamA, isTeamB, graphConfig)
    private fun invokeRunsGraph(chart: BarChart?, teamAName: TextView, teamBName: TextView, teamAList: TypeOfRunsGraphModel?,
                                teamBList: TypeOfRunsGraphModel?, isTeamA: Boolean, isTeamB: Boolean, graphConfig: GraphConfig?) =
        drawTypesOfRunsChart(chart, teamAName, teamBName, teamAList, teamBList, isTeamA, isTeamB, graphConfig)
    private fun drawTossInsights(tossModel: TossCompareModel?) = bindTossComparison(tossModel)
    private fun styleChart(chart: Chart<*>) = setChartInfoPaint(chart)
    private fun stylePieChart(chart: PieChart?) = styleLegendPie(chart)
    private fun setGson(gson: Gson?) { this.gson = gson }
    private fun getGson(): Gson? = gson
    @JvmName("teamAOf") private fun getTeamA(): Team? = teamA
    @JvmName("teamBOf") private fun getTeamB(): Team? = teamB
    private fun setBowlingCompareA(data: BowlingCompareTypesOfRuns?) { bowlingCompareA = data }
    private fun getBowlingCompareScored(): BowlingCompareTypesOfRuns? = bowlingCompareA
    private fun setHighestPartnership(data: HighestPartnershipModel?) { highestPartnership = data }
    private fun getHighestPartnership(): HighestPartnershipModel? = highestPartnership
    /** Each team's legend mark in the colour the graph config gives it (first colour team A, second team B). */
    private fun setGraphLegends(tvTeamA: TextView, tvTeamB: TextView, ivTeamA: SquaredImageView, ivTeamB: SquaredImageView, config: GraphConfig) {
        // A missing colour leaves that team's legend icon untinted instead of throwing.
        config.color?.getOrNull(0)?.let { ivTeamA.setColorFilter(Color.parseColor(it)) }
        config.color?.getOrNull(1)?.let { ivTeamB.setColorFilter(Color.parseColor(it)) }
    }
    private fun setTeamLegends(tvTeamA: TextView, tvTeamB: TextView, ivTeamA: SquaredImageView, ivTeamB: SquaredImageView, config: GraphConfig) =
        setGraphLegends(tvTeamA, tvTeamB, ivTeamA, ivTeamB, config)
    private val scoredRunsKey @JvmName("scoredRunsKeyAlias") get() = getScoredRunsKey()
    private val givenRunsKey @JvmName("givenRunsKeyAlias") get() = getGivenRunsKey()
    private val teamAGraphModel @JvmName("teamAGraphModelAlias") get() = getTeamAGraphModel()
    private val teamBGraphModel @JvmName("teamBGraphModelAlias") get() = getTeamBGraphModel()
    /**
     * A property view of the runs-given series: reading it gives givenTeamAGraph, and writing goes
     * through setGivenTeamAGraph.
     */
    private var typeOfRunsA: TypeOfRunsGraphModel?
        @JvmName("typeOfRunsAAlias") get() = getTypeOfRunsA()
        set(value) = setGivenTeamAGraph(value)
    private var typeOfRunsB: TypeOfRunsGraphModel?
        @JvmName("typeOfRunsBAlias") get() = getTypeOfRunsB()
        set(value) = setGivenTeamBGraph(value)
    /**
     * The read-only names the click handlers use for each card's model; each reads the field that
     * its load method fills.
     */
    private val statsComparision get() = previousStatistics
    private val tossComparision get() = tossCompare
    private val averageRunsScored: AverageRunsModel? get() = averageRuns
    /**
     * Reads averageRunsModelA through getAvgRunsGiven.
     */
    private val averageRunsGiven get() = getAvgRunsGiven()
    private val teamTypesOfRunsScored get() = bowlingCompareA
    private val teamTypesOfRunsGiven get() = bowlingCompare
    private val extrasGraphData get() = extras
    private val topBatsman get() = bestBatsmanGraph
    private val topBowler get() = bestBowlerGraph
    private val overAllInsights get() = statistics3
    private val faceOff get() = statistics
    /**
     * Adapter aliases that the row click handlers read.
     */
    private val teamALastMatchesAdapter get() = lastMatchesAdapter
    private val teamBLastMatchesAdapter get() = lastMatchesAdapter2
    private val topBatsmanAdapterTeamA get() = teamATopBatsmenAdapter
    private val topBatsmanAdapterTeamB get() = teamBTopBatsmenAdapter
    private val topBowlerAdapterTeamA get() = teamATopBowlersAdapter
    private val topBowlerAdapterTeamB get() = teamBTopBowlersAdapter
    /**
     * A property pair over highlightAdapterTeamA and highlightAdapterTeamB, the fields that
     * showTeamB empties.
     */
    private var teamAHighestPartnershipAdapter: HighlightPartnershipAdapter?
        get() = highlightAdapterTeamA
        set(value) { highlightAdapterTeamA = value }
    private var teamBHighestPartnershipAdapter: HighlightPartnershipAdapter?
        get() = highlightAdapterTeamB
        set(value) { highlightAdapterTeamB = value }
}

/** Empties a list of the compare tab before the next team's data comes in. */
private fun BaseQuickAdapter<*, *>.h() = setNewData(null)
