/*
 * Shows a player's batting insights as a column of cards: a stats grid, recent form, line, pie and
 * bar charts, a wagon wheel and several list cards. loadBattingInsights fetches the main payload
 * and fills the upper cards. A scroll listener reveals each tagged chart once through
 * revealIfVisible, and fetches the lower cards' own data as they come fully into view. Filter
 * dialogs answer through onFilterChanged or onFilterSelected, which store the choice in fields and
 * redraw one chart from data already held. setupFilters stores the query filters, resets tags and
 * filter state, and reloads 400 ms later; firstLoad chooses between full access and lock overlays.
 */
package app.insights.compare

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.core.common.tooltip.Tooltip.TooltipListener
import app.search.Analytics
import app.search.ClickListenerCallback
import app.search.InsightsListener
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.PlayerInsighsActivity
import com.norvirex.norvirex.insights.TopFivePartnershipAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BatsmanTypeOfRunsGraph
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.BattingPerformanceAgainstModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PartnershipBreakupData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.PlayingStyleGraph
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.TopFivePartnershipData
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_batting_insights.*
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.android.view.Button
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.insights.CurrentFormViewAllActivity
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import app.util.AppUtils
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import androidx.core.content.ContextCompat
import app.core.common.tooltip.Tooltip.TabItem
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import java.math.BigDecimal
import android.os.Handler
import androidx.cardview.widget.CardView
import com.norvirex.android.view.RadioButton
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BallWiseBoundaryPercentageAdapterKt
import com.norvirex.norvirex.insights.InsightsGraphConfigKt
import com.github.mikephil.charting.charts.Chart
import com.google.gson.JsonObject
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.common.drawable.RoundedBackgroundDrawable
import com.orhanobut.logger.Logger
import app.util.ChartColors
import app.core.common.tooltip.Tooltip
import app.core.main.api.ApiCallManager
import app.core.main.chart.ChartMarkerView
import com.norvirex.norvirex.model.OutBetweenBallsGraph
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat
import com.norvirex.norvirex.R.color
import java.util.ArrayList
import java.util.Collections
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import android.graphics.Paint
import androidx.recyclerview.widget.GridLayoutManager
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.insights.BattingPerformanceAgainstAdapterKt
import com.norvirex.norvirex.insights.PerformanceAgainstBowlingTypeAdapterKt
import app.insights.chart.BallTypeAxisFormatter
import android.widget.ProgressBar
import com.norvirex.android.view.VerticalTextView
import app.core.main.api.RequestCompleteListener
import android.widget.HorizontalScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.norvirex.insights.BattingYearByYearStatsAdapterKt
import com.norvirex.norvirex.insights.WagonWheelLegendsAdapter
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import android.Manifest
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.ViewGroup
import app.util.FeatureUtils
import java.util.Objects
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Build
import android.text.SpannableString
import app.core.common.tooltip.Tooltip.ToolTipAnimation
import app.core.common.tooltip.Tooltip.ToolTipBuilder
import app.core.common.tooltip.ToolTipManager
import app.core.common.tooltip.Tooltip.ToolTipPosition
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.components.Legend
import app.util.AppConstants
import app.util.GridSpacingDecoration
import app.util.PrefsHelper
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * Fragment that shows the batting insights of a player.
 */
class BattingInsightsFragment : Fragment(), InsightsListener, TooltipListener, ClickListenerCallback,
        View.OnClickListener {
    /**
     * Doubles as the playing-style filter key. filterPlayingStyleKey returns this same string to
     * the dialog, and onFilterChanged compares incoming keys with it to decide that the
     * playing-style chart is the one to redraw.
     */
    private val baseUrlPrefix = "filterPlayingStyle"
    /**
     * Player whose insights are requested. Every API call below unwraps it with !!, so
     * setupFilters must have stored a non-null id before any loader or scroll-triggered fetch
     * runs.
     */
    private var playerId: Int? = 0
    private var battingPositionFilter: Int? = 0
    private var playingStyleFilter: Int? = 0
    /**
     * Selects which of the three ball-wise cards is shown: 0 boundary percentage, 1 out
     * percentage, 2 dot balls. This matches the order of the options built by
     * populateBallWiseFilters, and onTabSelected switches on it.
     */
    private var ballWiseBoundaryId: Int? = 0
    private var filterType: String? = null
    private var filterType2: String? = null
    /**
     * Despite its name, holds the share subject, which is the name of the card being shared.
     * setShareSubject writes it, and shareInsights sends it both as the share content name and as
     * the analytics card name.
     */
    private var filterTypeBallWise: String? = null
    /**
     * Innings chosen for the out-between-runs chart. 0 means all innings; a value above 0 requires
     * entries whose inning equals it.
     */
    private var filterOutBetweenType: Int? = 0
    private var filterOutType: Int? = 0
    /**
     * Bowling-type id for the out-between-runs chart, parsed from the filter dialog's key. -1
     * means all types; a value above 0 keeps only entries whose bowlingTypeId, compared as text,
     * equals it.
     */
    private var battingPositionCache: Int? = -1
    /**
     * Innings chosen for the out-between-balls chart. 0 means all innings, and it is read together
     * with bowlingTypeId by drawOutBetweenBallsChart.
     */
    private var filterOutBetweenBallsType: Int? = 0
    private var filterOutBetweenBalls: String? = null
    /**
     * Innings tab for the wagon wheel. 0 means all innings; any other value keeps only items whose
     * inning equals it.
     */
    private var currentTab: Int = 0
    /**
     * Headings for the batting-position filter dialog. populateInningsFilters keeps this list
     * index-for-index in step with playingPositionGroups.
     */
    private var battingPositionFilters: ArrayList<FilterModel>? = null
    /**
     * Innings options shared by the playing-style, out-type, out-between and wagon-wheel dialogs.
     * These are All, 1st and 2nd, plus 3rd and 4th when initInningsFilters allows them.
     */
    private var filterModels: ArrayList<FilterModel>? = null
    /**
     * Bowling-type options for the types-of-runs filter, built from typesOfRunsGraphs. The index
     * chosen in the dialog is also used to find the graph to draw, through typeOfRunsFilterTypes.
     */
    private var filterModels2: ArrayList<FilterModel>? = null
    /**
     * Batting-position rows grouped by innings. Entry i belongs to heading i of
     * battingPositionFilters, and updateBattingPositionCharts picks an entry by
     * filterBattingPosition.
     */
    private var playingPositionGroups: ArrayList<List<PlayingPositionGraph>>? = null
    /**
     * Ball-wise card options. Their positions 0, 1 and 2 become ballWiseBoundaryId when one is
     * chosen.
     */
    private var ballWiseFilters: ArrayList<FilterModel>? = null
    /**
     * Adapter of the stats grid. The delayed task in setupFilters empties it and drops it before
     * the reload builds a new one.
     */
    private var insightsAdapter: InsightsAdapter? = null
    /**
     * Key that the batting-position dialog receives as filterType and that onFilterChanged matches
     * to redraw the three position charts.
     */
    private val filterBattingPositionKey = "filterBattingPosition"
    /**
     * Key shared by the three ball-wise filter dialogs. One selection retints all three icons and
     * switches the card.
     */
    private val filterBallWiseDataKey = "filterBallWiseData"


    /**
     * Set together with shareView by setRootView whenever a card is chosen for sharing.
     */
    private lateinit var headerView: View
    /**
     * Regular font loaded in setupRecyclerViews. Axis, legend, value, tooltip and info-paint
     * styling all read it, so onViewCreated runs setupRecyclerViews before any chart setup.
     */
    private var typeface: Typeface? = null
    /**
     * Synthetic "All Bowlers" row that buildAllBowlersChart sums from every bowling type and
     * inserts at index 0 of typesOfRunsGraphs.
     */
    private var allBowlersGraph: BatsmanTypeOfRunsGraph? = null
    /**
     * Spin-versus-pace model from its own request. Its graphConfig supplies the card's title, help
     * text, help video and share text.
     */
    private var battingAgainstModel: BattingPerformanceAgainstModel? = null
    /**
     * Bowling-type performance model from its own request. Its graphConfig drives the card's
     * title, tooltip, video and share actions.
     */
    private var performanceAgainstBowlingType: PerformanceAgainstBowlingTypeModel? = null
    /**
     * Cached boundary-percentage payload. While it is null, loadBallWiseBoundaryData fetches it
     * again; setupFilters clears it so new filters take effect.
     */
    private var ballWiseBoundaryModel: BallWiseBoundaryModel? = null
    /**
     * Bowler filter string passed to every request. initInningsFilters also reads it to decide
     * whether the 3rd and 4th innings options appear.
     */
    private var bowlerFilter: String? = null
    private var batsmanFilter: String? = null
    /**
     * Main payload, set only when loadBattingInsights succeeds. Handlers that read its graph
     * config or graph data rely on that load having finished.
     */
    lateinit var battingInsights: BattingInsights
    private var teamFilter: String? = null
    /**
     * Bowling-type id for the out-between-balls chart. -1 means all types.
     */
    private var bowlingTypeId: Int? = -1
        private lateinit var ballWiseBoundary: BallWiseBoundaryModel

       
    /**
     * Replaced with a new Gson in each response handler just before parsing. getGson and setGson
     * read and write this same field.
     */
    private lateinit var gson: Gson
    private val filterWagonWheelKey = "filterWagonWheel"
    private val filterOutBetweenKey = "filterOutBetween"
    private val filterOutBetweenBallsKey = "filterOutBetweenBalls"
    private val filterOutTypeKey = "filterOutType"
    private val eventName = "filterTypesOfRuns"
    /**
     * Wagon-wheel items from the main payload, stored through wagonWheelItems. drawWagonWheel
     * filters this list, and updateWagonWheelView decides from it whether the card has anything to
     * draw.
     */
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    /**
     * Per-bowling-type run breakdowns from the main payload. buildAllBowlersChart prepends the
     * combined row, so after a load index 0 is the all-bowlers graph.
     */
    private var typesOfRunsGraphs: ArrayList<BatsmanTypeOfRunsGraph>? = null
    /**
     * Batting-position rows currently drawn. drawRunsCharts sorts this list in place before
     * building bars.
     */
    private var playingPositionGraphs: List<PlayingPositionGraph>? = null
    /**
     * Dismissal rows for the out-type pie chart. drawOutTypeChart merges consecutive rows that
     * share a dismissId.
     */
    private var outTypeGraphs: List<OutTypeGraph>? = null
    /**
     * Rows of the out-between-runs chart, stored through outBetweenGraphDataFilter and
     * setOutBetweenGraphs2. The last row's runs set the bucket width.
     */
    private var outBetweenGraphs: List<OutBetweenGraph>? = null
    private var outBetweenGraphs2: List<OutBetweenGraph>? = null
    /**
     * Points of the playing-style line chart. They come from the payload's "all" list on load and
     * from the filtered list after an innings filter is applied.
     */
    private var playingStyleGraphs: List<PlayingStyleGraph>? = null
    /**
     * Bowling-type id for the wagon wheel. -1 means all types.
     */
    private var bowlingTypeFilter: Int? = -1
    /**
     * Despite its name, holds the bowling-type id for the out-type pie chart, parsed from the
     * out-type dialog's key. -1 means all types.
     */
    private var ballWiseDotBallId: Int? = -1
    private var ballWiseDataModel: BallWiseBoundaryModel? = null
    /**
     * Year-by-year payload. Its graphConfig drives the card title, tooltip, video and share text.
     */
    private var yearByYearStats: YearByYearStatsModel? = null
    /**
     * Info icon whose tooltip is open. showHelpIcon tints it green; resetHelpIcon sets it back to
     * gray and clears this reference.
     */
    private var helpIcon: SquaredImageView? = null
    /**
     * Text sent with a shared image. setShareText sets the card's share text, and buildShareText
     * then appends the player link.
     */
    private var shareText: String? = null
    /**
     * When true, cards animate and their share and filter actions run. When false,
     * applyLockOverlay shows lock views and those actions open the nudge dialog instead.
     * setupFilters sets it, and isNudgeShown exposes it.
     */
    private var firstLoad: Boolean = true
    /**
     * Sent to the out-type filter dialog as selectedFilterBatId.
     */
    private var selectedBatIdOutType: Int? = 0
    /**
     * Backing field of topFivePartnershipData, which the top-five request fills.
     */
    private var partnershipData: TopFivePartnershipData? = null
    /**
     * Assigned through setPartnershipAdapter once top-five partnerships arrive. The row-tap and
     * child-tap handlers of that list read it.
     */
    private lateinit var partnershipAdapter : TopFivePartnershipAdapter

    /**
     * Partnership-breakup payload. drawPartnershipChart reads its partnershipsBreakup slots.
     */
    private var partnershipBreakup: PartnershipBreakupData? = null
    /**
     * Recent matches from the main payload. Their count decides whether the current-form card and
     * its view-all link show.
     */
    private var lastMatches: List<LastMatch>? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    /**
     * Cells of the stats grid. The delayed task in setupFilters clears them before reloading.
     */
    private var titleValues: MutableList<TitleValueModel>? = null

    /**
     * Configures the playing-style line chart for dragging without zoom. Scaling, pinch zoom and
     * double-tap zoom are off, and only the left axis is drawn, with no legend. The chart ends
     * with tag 1 and INVISIBLE, so that revealIfVisible shows and animates it the first time it is
     * fully on screen.
     */
    fun setupPlayingStyleChart() {
        chartPlayingStyle.setDrawGridBackground(false)
        // no description text
        chartPlayingStyle.description.isEnabled = false

        // enable touch gestures
        chartPlayingStyle.setDrawBorders(false)
        chartPlayingStyle.setTouchEnabled(true)

        // enable scaling and dragging
        chartPlayingStyle.isDragEnabled = true
        chartPlayingStyle.setScaleEnabled(false)
        // if disabled, scaling can be done on x- and y-axis separately
        chartPlayingStyle.setPinchZoom(false)
        chartPlayingStyle.setDoubleTapToZoomEnabled(false)
        val xAxis = chartPlayingStyle.xAxis
        setupXAxis(xAxis)
        val leftAxis = chartPlayingStyle.axisLeft
        setupYAxis(leftAxis)
        val rightAxis = chartPlayingStyle.axisRight
        rightAxis.isEnabled = false
        chartPlayingStyle.legend.isEnabled = false
        chartPlayingStyle.setExtraBottomOffset(5f)
        // Tag 1 marks the chart as not yet revealed. revealIfVisible changes it to 0 when it first
        // shows the chart.
        chartPlayingStyle.tag = 1
        chartPlayingStyle.visibility = View.INVISIBLE
        styleChart(chartPlayingStyle)
    }

    /**
     * Logs one card action (info, video, filter or share) under the card's visible title. An
     * analytics failure is printed and ignored, so the tap that triggered it still completes.
     */
    fun trackCardAction(view: TextView, actionType: String) {
        try {
            Analytics.getInstance(activity)
                    .logEvent("player_insights_batting_card_action", "cardname", view.text.toString(), "actiontype", actionType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Appends the player deep link to shareText. The link path ends with the player id, then the
     * name with spaces turned into hyphens, then "#batting"; for example id 42 and name "Sam Lee"
     * give ".../42/Sam-Lee#batting". Each handler calls setShareText first, so the link is added
     * once per share.
     */
    fun buildShareText() {
        shareText += " " + getString(R.string.deep_link_common, "https://insights.example/player-insight/" + playerId.toString() + "/" + (activity as PlayerInsighsActivity).playerInsights.name.replace(" ", "-")) + "#batting"
    }


    /**
     * Dismissal filter from setupFilters. It is the last argument of every API request.
     */
    private var dismissalLabel: String? = null

    var secondTeamFilter: String? = null
    var pageTitle: String? = null
    var filterLabel: String? = null
    var filterOptions: ArrayList<FilterModel>? = null
    var filterItems: ArrayList<FilterModel>? = null
    var ballWiseOut: BallWiseBoundaryModel? = null
    /**
     * Same string as baseUrlPrefix. It is sent as the playing-style dialog's filterType.
     */
    val filterPlayingStyleKey: String = baseUrlPrefix
    /**
     * Innings chosen for the out-type chart, 0 meaning all. It also seeds the out-type dialog's
     * selection through outTypeFilterId.
     */
    private var filterInning: Int? = null


    var teamFilterId: Int? = null
    /**
     * Wires every interactive view once, from onViewCreated. List taps open scoreboard
     * confirmations or expand partnership rows, the three batting-position charts share
     * highlights, and the scroll listener reveals cards and loads the lower ones. Each card's
     * share, info, video and filter icons also get handlers. Handlers look views up with
     * requireView() at tap time and read battingInsights or per-card models, so those must be
     * loaded before the icons are used.
     */
    fun setupClickListeners() {
        // The empty-state button runs onActionClicked, which is loadBattingInsights, so "try
        // again" repeats the whole main request.
        requireView().findViewById<Button>(R.id.btnAction)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onActionClicked()
                }
            })

        // Tapping a recent-match row asks for confirmation before opening that match's scoreboard.
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Receives the confirmation dialog's button clicks. Only btnAction opens
                // ScoreBoardActivity; any other button is ignored here.
                val v = object : View.OnClickListener {
                    override fun onClick(c: View) {
                        when (c.id) {
                            com.norvirex.bermudaCricket.R.id.btnAction -> {
                                val intent = Intent(getActivity(), ScoreBoardActivity::class.java)
                                intent.putExtra("showHeroes", true)
                                intent.putExtra("fromMatch", true)
                                // position is captured from the row tap, so the match id is read
                                // from the adapter's data when the user confirms.
                                intent.putExtra("match_id", lastMatchesAdapter!!.data[position].matchId)
                                startActivity(intent)
                            }
                        }

                    }


                }

                AppUtils.showConfirmationDialog(
                    getActivity(),
                    getString(R.string.mnu_title_full_scoreboard),
                    getString(R.string.confirm_view_scoreboard),
                    "",
                    true,3,
                    getString(R.string.btn_warning),
                    getString(R.string.btn_cancel),
                    v,
                    false
                )
            }

            // Child taps on the economy or overs cells show a tooltip anchored on the tapped cell,
            // with 2000 passed as its fade delay.
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                if(view!!.id == R.id.tvEconomy){
                   showTooltip(
                            view,
                            "Test Match",
                            2000
                        )
                }else if(view.id == com.norvirex.bermudaCricket.R.id.tvOvers){
                    showTooltip(
                        view,
                        "Test Match",
                        2000
                    )
                }
            }
        })


        // A row tap toggles the row's lnrExpandedView. When it is GONE the row expands; in any
        // other state it collapses.
        requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip).addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (partnershipAdapter != null) {
                    if (partnershipAdapter?.getViewByPosition(requireView().findViewById(R.id.rvTopFivePartnerShip), position, R.id.lnrExpandedView)?.visibility == View.GONE) {
                        AppUtils.expandView(adapter.getViewByPosition(requireView().findViewById(R.id.rvTopFivePartnerShip), position, R.id.lnrExpandedView))
                    } else {
                        AppUtils.collapseView(adapter.getViewByPosition(requireView().findViewById(R.id.rvTopFivePartnerShip), position, R.id.lnrExpandedView))
                    }
                }
            }

            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                super.onItemChildClick(adapter, view, position)
                // A tap inside the expanded section asks for confirmation, then opens that
                // partnership's match scoreboard.
                if (view != null && view.id == R.id.lnrExpandedView) {
                    val v = object : View.OnClickListener {
                        override fun onClick(c: View) {
                            when (c.id) {
                                com.norvirex.bermudaCricket.R.id.btnAction -> {
                                    val intent = Intent(getActivity(), ScoreBoardActivity::class.java)
                                    intent.putExtra("showHeroes", true)
                                    intent.putExtra("fromMatch", true)
                                    // The match id comes from the partnership adapter's row at the
                                    // tapped position, read when the user confirms.
                                    intent.putExtra("match_id", partnershipAdapter?.data?.get(position)?.matchId)
                                    startActivity(intent)
                                }                            }

                        }


                    }

                    AppUtils.showConfirmationDialog(
                        getActivity(),
                        getString(R.string.mnu_title_full_scoreboard),
                        getString(R.string.confirm_view_scoreboard),
                        "",
                        true,3,
                        getString(R.string.btn_warning),
                        getString(R.string.btn_cancel),
                        v,
                        false
                    )
                }
            }
        })

        // Opens the full recent-form list for this player.
        requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val intent = Intent(getActivity(), CurrentFormViewAllActivity::class.java)
                    intent.putExtra("activity_title",
                        (getActivity() as PlayerInsighsActivity).playerInsights?.name)
                    intent.putExtra("extra_type", InsightType.BATTING_INSIGHTS)
                    intent.putExtra("Conntent Id", playerId)

                    // Filter selections held by the hosting activity are forwarded, so the full
                    // list is requested with the same tournaments, overs, teams, ball type,
                    // innings and year.
                    intent.putExtra("tournaments", (getActivity() as PlayerInsighsActivity).tournaments)
                    intent.putExtra("overs", (getActivity() as PlayerInsighsActivity).overs)
                    intent.putExtra("teams", (getActivity() as PlayerInsighsActivity).teams)
                    intent.putExtra("ball_type", (getActivity() as PlayerInsighsActivity).ballType)
                    intent.putExtra("match_inning", (getActivity() as PlayerInsighsActivity).matchInning)
                    intent.putExtra("year", (getActivity() as PlayerInsighsActivity).year)

                    startActivity(intent)
                }
            })

        (requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Selecting a bar on the runs chart highlights the same x and data set on the
            // strike-rate and matches charts. All three plot their bars at the batting position,
            // so x lines up across them. Passing false keeps the highlight calls from firing those
            // charts' own listeners, which would otherwise bounce the highlight back.
            override fun onValueSelected(e: Entry, h: Highlight) {
                (requireView().findViewById<View>(R.id.chartStrikeRate) as BarChart).highlightValue(
                    h.x,
                    h.dataSetIndex,
                    false
                )
                (requireView().findViewById<View>(R.id.chartTotalMatches) as BarChart).highlightValue(
                    h.x,
                    h.dataSetIndex,
                    false
                )
            }

            override fun onNothingSelected() {
            }
        })

        (requireView().findViewById<View>(R.id.chartTotalMatches) as BarChart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Same sync from the matches chart to the runs and strike-rate charts.
            override fun onValueSelected(e: Entry, h: Highlight) {
                (requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart).highlightValue(
                    h.x,
                    h.dataSetIndex,
                    false
                )
                (requireView().findViewById<View>(R.id.chartStrikeRate) as BarChart).highlightValue(
                    h.x,
                    h.dataSetIndex,
                    false
                )
            }

            override fun onNothingSelected() {

            }
        })

        (requireView().findViewById<View>(R.id.chartStrikeRate) as BarChart).setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            // Same sync from the strike-rate chart to the other two.
            override fun onValueSelected(e: Entry, h: Highlight) {
                (requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart).highlightValue(
                    h.x,
                    h.dataSetIndex,
                    false
                )
                (requireView().findViewById<View>(R.id.chartTotalMatches) as BarChart).highlightValue(
                    h.x,
                    h.dataSetIndex,
                    false
                )
            }

            override fun onNothingSelected() {

            }
        })

        (requireView().findViewById<View>(R.id.focusAwareView) as NestedScrollView).getViewTreeObserver().addOnScrollChangedListener(object : ViewTreeObserver.OnScrollChangedListener {
            // Runs on every scroll step of the page. Each check goes through revealIfVisible,
            // which is true only the first time a view tagged 1 is fully visible. So each card
            // animates, logs its load or fetches its data once per reset of the tags.
            override fun onScrollChanged() {
                // The listener can outlive the fragment's view; without this return, requireView()
                // would throw.
                if (view == null) return
                val scrollBounds = Rect()
                if (requireView().findViewById<NestedScrollView?>(R.id.focusAwareView) != null) {
                    requireView().findViewById<NestedScrollView?>(R.id.focusAwareView)
                        .getHitRect(scrollBounds)
                }

                // The playing-style chart animates whatever firstLoad is, while the cards below it
                // check isNudgeShown first.
                if (isViewVisible(requireView().findViewById<LineChart>(R.id.chartPlayingStyle))) {
                    (requireView().findViewById<View>(R.id.chartPlayingStyle) as LineChart).animateX(
                        2000
                    )
                    val tvPlayingStyle =
                        requireView().findViewById<TextView>(R.id.tvPlayingStyle)
                    startIntroAnimation(tvPlayingStyle)
                }

                if (isViewVisible(requireView().findViewById<PieChart>(R.id.chartOutType))) {
                    // With isNudgeShown the pie animates for 2000 ms on both axes and the card
                    // load is logged. Otherwise firstLoad is false, so applyLockOverlay covers the
                    // data layout with its lock view.
                    if (isNudgeShown) {
                        (requireView().findViewById<View>(R.id.chartOutType) as PieChart).animateXY(
                            2000,
                            2000
                        )
                        val tvOutType = requireView().findViewById<TextView>(R.id.tvOutType)
                        startIntroAnimation(tvOutType)
                    } else {
                        val layOutTypeData =
                            requireView().findViewById<LinearLayout>(R.id.layOutTypeData)
                        val viewOutTypeLock = requireView().findViewById<View>(R.id.viewOutTypeLock)

                        stopNonPremiumUserAnimation(layOutTypeData, viewOutTypeLock)
                    }
                }

                if (isViewVisible(requireView().findViewById<PieChart>(R.id.chartOutBetween))) {
                    if (isNudgeShown) {
                        (requireView().findViewById<View>(R.id.chartOutBetween) as PieChart).animateXY(
                            2000,
                            2000
                        )
                        val tvOutBetween =
                            requireView().findViewById<TextView>(R.id.tvOutBetween)
                        startIntroAnimation(tvOutBetween)
                    } else {
                        val layOutBetweenData =
                            requireView().findViewById<LinearLayout>(R.id.layOutBetweenData)
                        val viewOutBetweenLock =
                            requireView().findViewById<View>(R.id.viewOutBetweenLock)

                        stopNonPremiumUserAnimation(
                            layOutBetweenData,
                            viewOutBetweenLock
                        )
                    }
                }


                // The wagon-wheel info text only logs the wagon-wheel card load when it is first
                // revealed.
                if (isViewVisible(requireView().findViewById<TextView>(R.id.tvWagonInfo))) {
                    animateInfoTextView()
                }

                if (isViewVisible(requireView().findViewById<PieChart>(R.id.chartOutBetweenBalls))) {
                   if (isNudgeShown) {
                        (requireView().findViewById<View>(R.id.chartOutBetweenBalls) as PieChart).animateXY(
                            2000,
                            2000
                        )
                        val tvOutBetweenBalls =
                            requireView().findViewById<TextView>(R.id.tvOutBetweenBalls)
                        startIntroAnimation(tvOutBetweenBalls)
                    } else {
                        val layOutBetweenBallsData =
                            requireView().findViewById<LinearLayout>(R.id.layOutBetweenBallsData)
                        val viewOutBetweenBallsLock =
                            requireView().findViewById<View>(R.id.viewOutBetweenBallsLock)

                        stopNonPremiumUserAnimation(
                            layOutBetweenBallsData,
                            viewOutBetweenBallsLock
                        )
                    }
                }

                // The three batting-position charts share one title and one lock. Each chart is
                // revealed on its own, so this branch and the two after it can each animate their
                // chart or apply the same lock.
                if (isViewVisible(requireView().findViewById<BarChart>(R.id.chartTotalRuns))) {
                    if (isNudgeShown) {
                        (requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart).animateXY(
                            2000,
                            2000
                        )
                        val tvBattingPosition =
                            requireView().findViewById<TextView>(R.id.tvBattingPosition)
                        startIntroAnimation(tvBattingPosition)
                    } else {
                        val layBattingPositionData =
                            requireView().findViewById<LinearLayout>(R.id.layBattingPositionData)
                        val viewBattingPositionLock =
                            requireView().findViewById<View>(R.id.viewBattingPositionLock)

                        stopNonPremiumUserAnimation(
                            layBattingPositionData,
                            viewBattingPositionLock
                        )
                    }
                }

                if (isViewVisible(requireView().findViewById<BarChart>(R.id.chartTotalMatches))) {
                   if (isNudgeShown) {
                        (requireView().findViewById<View>(R.id.chartTotalMatches) as BarChart).animateXY(
                            2000,
                            2000
                        )
                        val tvBattingPosition =
                            requireView().findViewById<TextView>(R.id.tvBattingPosition)
                        startIntroAnimation(tvBattingPosition)
                    } else {
                        val layBattingPositionData =
                            requireView().findViewById<LinearLayout>(R.id.layBattingPositionData)
                        val viewBattingPositionLock =
                            requireView().findViewById<View>(R.id.viewBattingPositionLock)

                        stopNonPremiumUserAnimation(
                            layBattingPositionData,
                            viewBattingPositionLock
                        )
                    }
                }

                if (isViewVisible(requireView().findViewById<BarChart>(R.id.chartStrikeRate))) {
                   if (isNudgeShown) {
                        (requireView().findViewById<View>(R.id.chartStrikeRate) as BarChart).animateXY(
                            2000,
                            2000
                        )
                        val tvBattingPosition =
                            requireView().findViewById<TextView>(R.id.tvBattingPosition)
                        startIntroAnimation(tvBattingPosition)
                    } else {
                        val layBattingPositionData =
                            requireView().findViewById<LinearLayout>(R.id.layBattingPositionData)
                        val viewBattingPositionLock =
                            requireView().findViewById<View>(R.id.viewBattingPositionLock)

                        stopNonPremiumUserAnimation(
                            layBattingPositionData,
                            viewBattingPositionLock
                        )
                    }
                }

                if (isViewVisible(requireView().findViewById<BarChart>(R.id.chartTypesOfRuns))) {
                    if (isNudgeShown) {
                        (requireView().findViewById<View>(R.id.chartTypesOfRuns) as BarChart).animateXY(
                            2000,
                            2000
                        )
                        val tvTypeOfRuns =
                            requireView().findViewById<TextView>(R.id.tvTypeOfRuns)
                        startIntroAnimation(tvTypeOfRuns)
                    } else {
                        val layTypeOfRunData =
                            requireView().findViewById<LinearLayout>(R.id.layTypeOfRunData)
                        val viewTypeOfRunsLock =
                            requireView().findViewById<View>(R.id.viewTypeOfRunLock)

                        stopNonPremiumUserAnimation(
                            layTypeOfRunData,
                            viewTypeOfRunsLock
                        )
                    }
                }

                // The lower cards hold no data until they are scrolled fully into view. Their tags
                // make each request fire once, until setupFilters sets the tags back to 1.
                if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainstBowlingType))) {
                    refreshVsBowlingTypeLower()
                }

                if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrPerformanceAgainst))) {
                    refreshLower()
                }

                // Revealing the ball-wise area always starts with the boundary-percentage card.
                if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrBallWiseBoundaryPercentage))) {
                    showBallWiseOptionOne()
                }

                if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrStatsYearByYear))) {
                    refreshStatYearByYearLower()
                }

                if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrTopFivePartnerShip))) {
                    refreshTopFivePartnershipLower()
                }

                if (isViewVisible(requireView().findViewById<LinearLayout>(R.id.lnrPartnershipBreakup))) {
                    refreshPartnershipBreakupLower()
                }


            }
        })

        /*Button share click listner*/
        requireView().findViewById<View>(R.id.btnShare).setOnClickListener(object : View.OnClickListener {
            // The page-level share and save buttons both go to the storage-permission check. That
            // check ends in createShareBitmap of whichever view was last set as shareView.
            override fun onClick(v: View?) {
                onRefreshRequested(false)
                shareBitmap()
            }
        })

        /*Button save click listner*/
        requireView().findViewById<View>(R.id.btnSave).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onRefreshRequested(true)
               shareBitmap()
            }
        })

        /*ImageView share current form click listner*/
        requireView().findViewById<View>(R.id.ivShareCurrentForm).setOnClickListener(object : View.OnClickListener {
            // Card share flow: hide the action icons so they are not captured, point shareView at
            // the card and set the share text and subject from its config. The player link is then
            // appended and the permission check runs. The icons come back once sharing succeeds,
            // fails or is cancelled.
            override fun onClick(v: View?) {
                onRefreshRequested(false)
                showShareCardView(false)
                setRootView(requireView().findViewById(R.id.cardCurrentForm))
                setShareText(battingInsights.insightsGraphConfigKt.currentForm!!.shareText)
                setShareSubject(battingInsights.insightsGraphConfigKt.currentForm!!.name)
                buildShareText()
                shareBitmap()
            }
        })

        /*ImageView info current form click listner*/
        requireView().findViewById<View>(R.id.ivInfoCurrentForm).setOnClickListener(object : View.OnClickListener {
            // Shows the card's help text as a tooltip under the icon, with no delay, and logs an
            // info action.
            override fun onClick(v: View?) {
                showTooltip(requireView().findViewById(R.id.ivInfoCurrentForm),
                    battingInsights.insightsGraphConfigKt.currentForm!!.helpText, 0)

                val tvCurrentForm = requireView().findViewById<TextView>(R.id.tvCurrentForm)
                animateFilterView(tvCurrentForm, "info")
            }
        })

        /*ImageView video current form click listner*/
        requireView().findViewById<View>(R.id.ivVideoCurrentForm).setOnClickListener(object : View.OnClickListener {
            // Opens the help video at second 0. With no video id the tap does nothing;
            // bindHelpVideos normally hides the icon in that case.
            override fun onClick(v: View?) {
                if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.currentForm!!.helpVideo)) {
                    return
                }
                val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                iYouTube.putExtra(
                    "extra_video_id",
                    battingInsights.insightsGraphConfigKt.currentForm!!.helpVideo
                )
                iYouTube.putExtra("video_seek_seconds", 0)
                startActivity(iYouTube)

                val tvCurrentForm = requireView().findViewById<TextView>(R.id.tvCurrentForm)
                animateFilterView(tvCurrentForm, "video")
            }
        })

        /*ImageView share playing style click listner*/
        requireView().findViewById<View>(R.id.ivSharePlayingStyle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onRefreshRequested(false)
                showShareCardView(false)
                setRootView(requireView().findViewById(R.id.cardplayingStyle))
                setShareText(battingInsights.insightsGraphConfigKt.playingStyle!!.shareText)
                setShareSubject(battingInsights.insightsGraphConfigKt.playingStyle!!.name)
                buildShareText()
                shareBitmap()
            }
        })

        /*ImageView info playing style click listner*/
        requireView().findViewById<View>(R.id.ivInfoPlayingStyle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTooltip(
                    requireView().findViewById(R.id.ivInfoPlayingStyle),
                    battingInsights.insightsGraphConfigKt.playingStyle!!.helpText, 0
                )

                val tvPlayingStyle = requireView().findViewById<TextView>(R.id.tvPlayingStyle)
                animateFilterView(tvPlayingStyle, "info")
            }
        })

        /*ImageView video playing style click listner*/
        requireView().findViewById<View>(R.id.ivVideoPlayingStyle).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.playingStyle!!.helpVideo)) {
                    return
                }
                val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                iYouTube.putExtra(
                    "extra_video_id",
                    battingInsights.insightsGraphConfigKt.playingStyle!!.helpVideo
                )
                iYouTube.putExtra("video_seek_seconds", 0)
                startActivity(iYouTube)

                val tvPlayingStyle = requireView().findViewById<TextView>(R.id.tvPlayingStyle)
                animateFilterView(tvPlayingStyle, "video")
            }
        })

        /*ImageView filter click listner*/
        requireView().findViewById<View>(R.id.ivFilterPlayingStyle).setOnClickListener(object : View.OnClickListener {
            // Rebuilds the innings options, then opens the single-choice dialog with the current
            // playing-style index selected. The dialog's target is this fragment, and the
            // playing-style key it carries is what onFilterChanged matches before redrawing the
            // line chart.
            override fun onClick(v: View?) {
                preparePlayingStyleFilters()

                val filterstrikeRateDialogFragment = FilterDialogFragment.FACTORY.create()

                filterstrikeRateDialogFragment.setStyle(
                    DialogFragment.STYLE_NO_TITLE,
                    0
                )
                val data = Bundle()
                data.putString("dialog_title", getString(R.string.playing_style))
                data.putString("filterType", getPlayingStyleFilterType())

                data.putParcelableArrayList("filter_data", playingStyleFilters as ArrayList<out Parcelable>)

                // playingStyleFilterId is filterPlayingStyle, which setupFilters resets to 0.
                data.putInt("selectedFilter", playingStyleFilterId!!)
                filterstrikeRateDialogFragment.arguments = data
                filterstrikeRateDialogFragment.isCancelable = true
                filterstrikeRateDialogFragment.setTargetFragment(this@BattingInsightsFragment, 0)
                filterstrikeRateDialogFragment.show(
                    getActivity()!!.supportFragmentManager,
                    "fragment_alert"
                )

                val tvOutType = requireView().findViewById<TextView>(R.id.tvPlayingStyle)
                animateFilterView(tvOutType, "filter")
            }
        })

        /*ImageView share out type click listner*/
        requireView().findViewById<View>(R.id.ivShareOutType).setOnClickListener(object : View.OnClickListener {
            // Out-type sharing needs isNudgeShown; otherwise the tap opens the nudge dialog and
            // nothing is shared.
            override fun onClick(v: View?) {
                if (!isNudgeShown) {
                    animateNonPremium()
                } else {
                    onRefreshRequested(false)
                    showShareCardView(false)
                    setRootView(requireView().findViewById(R.id.cardOutType))
                    setShareText(battingInsights.insightsGraphConfigKt.outType!!.shareText)
                    setShareSubject(battingInsights.insightsGraphConfigKt.outType!!.name)
                    buildShareText()
                    shareBitmap()
                }
            }
        })

        /*ImageView info out type click listner*/
        requireView().findViewById<View>(R.id.ivInfoOutType).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTooltip(
                    requireView().findViewById(R.id.ivInfoOutType),
                    battingInsights.insightsGraphConfigKt.outType!!.helpText, 0
                )

                val tvOutType = requireView().findViewById<TextView>(R.id.tvOutType)
                animateFilterView(tvOutType, "info")
            }
        })

        /*ImageView video out type click listner*/
        requireView().findViewById<View>(R.id.ivVideoOutType).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.outType!!.helpVideo)) {
                    return
                }
                val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                iYouTube.putExtra(
                    "extra_video_id",
                    battingInsights.insightsGraphConfigKt.outType!!.helpVideo
                )
                iYouTube.putExtra("video_seek_seconds", 0)
                startActivity(iYouTube)

                val tvOutType = requireView().findViewById<TextView>(R.id.tvOutType)
                animateFilterView(tvOutType, "video")
            }
        })

        /*ImageView filter out type click listner*/
        requireView().findViewById<View>(R.id.ivFilterOutType).setOnClickListener(object : View.OnClickListener {
            // Opens the two-part filter dialog. It carries the innings options, the raw out-type
            // rows for its bowling-type choices, and the current innings and bowling-type
            // selections. Its out-type key is what onFilterSelected matches before redrawing this
            // pie.
            override fun onClick(v: View?) {
                if (!isNudgeShown) {
                    animateNonPremium()
                } else {
                    preparePlayingStyleFilters()

                    val filterstrikeRateDialogFragment = GraphFilterDialog.FACTORY.create()
                    filterstrikeRateDialogFragment.setStyle(
                        DialogFragment.STYLE_NO_TITLE,
                        0
                    )
                    val data = Bundle()
                    data.putString("dialog_title", getString(R.string.out_type))
                    data.putString("filterType", getOutTypeFilterType())

                    data.putParcelableArrayList("filter_data", playingStyleFilters as ArrayList<out Parcelable>)
                    data.putParcelableArrayList(
                        "filter_data_list",
                        battingInsights.outTypeGraphData!! as ArrayList<out Parcelable>
                    )

                    // outTypeFilterId is filterInning, so the dialog opens on the innings last
                    // applied.
                    data.putInt("selectedFilter", outTypeFilterId!!)


                    data.putInt("selectedFilterBatId", selectedBatIdOutType!!)

                    data.putString(
                        "filterExtraNote",
                        getString(R.string.info_msg_for_bowling_style)
                    )
                    filterstrikeRateDialogFragment.arguments = data
                    filterstrikeRateDialogFragment.isCancelable = true
                    filterstrikeRateDialogFragment.setTargetFragment(
                        this@BattingInsightsFragment,
                        0
                    )
                    filterstrikeRateDialogFragment.show(
                        getActivity()!!.supportFragmentManager,
                        "fragment_alert"
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvOutType)
                    animateFilterView(tvOutType, "filter")
                }
            }
        })

        /*ImageView share out between runs click listner*/
        requireView().findViewById<View>(R.id.ivShareOutBetween).setOnClickListener(object : View.OnClickListener {
            // Out-between-runs sharing is gated the same way as the other locked cards.
            override fun onClick(v: View?) {
                if (!isNudgeShown) {
                    animateNonPremium()
                } else {
                    onRefreshRequested(false)
                    showShareCardView(false)
                    setRootView(requireView().findViewById(R.id.cardOutBetween))
                    setShareText(battingInsights.insightsGraphConfigKt.outBetweenRuns!!.shareText)
                    setShareSubject(battingInsights.insightsGraphConfigKt.outBetweenRuns!!.name)
                    buildShareText()
                    shareBitmap()
                }
            }
        })

        /*ImageView info out between runs click listner*/
        requireView().findViewById<View>(R.id.ivInfoOutBetween).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTooltip(
                    requireView().findViewById(R.id.ivInfoOutBetween),
                    battingInsights.insightsGraphConfigKt.outBetweenRuns!!.helpText, 0
                )

                val tvOutType = requireView().findViewById<TextView>(R.id.tvOutBetween)
                animateFilterView(tvOutType, "info")
            }
        })

        /*ImageView video out between runs click listner*/
        requireView().findViewById<View>(R.id.ivVideoOutBetween).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.outBetweenRuns!!.helpVideo)) {
                    return
                }
                val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                iYouTube.putExtra(
                    "extra_video_id",
                    battingInsights.insightsGraphConfigKt.outBetweenRuns!!.helpVideo
                )
                iYouTube.putExtra("video_seek_seconds", 0)
                startActivity(iYouTube)

                val tvOutType = requireView().findViewById<TextView>(R.id.tvOutBetween)
                animateFilterView(tvOutType, "video")
            }
        })


        /*ImageView filter out between runs click listner*/
        requireView().findViewById<View>(R.id.ivFilterOutBetween).setOnClickListener(object : View.OnClickListener {
            // Same two-part dialog for the out-between-runs pie. It is fed the out-between rows
            // and returns under the out-between key.
            override fun onClick(v: View?) {
                if (!isNudgeShown) {
                    animateNonPremium()
                } else {
                    preparePlayingStyleFilters()

                    val filterstrikeRateDialogFragment = GraphFilterDialog.FACTORY.create()
                    filterstrikeRateDialogFragment.setStyle(
                        DialogFragment.STYLE_NO_TITLE,
                        0
                    )
                    val data = Bundle()
                    data.putString("dialog_title", getString(R.string.out_between_runs))
                    data.putString("filterType", getOutBetweenFilterType())

                    data.putParcelableArrayList("filter_data", playingStyleFilters as ArrayList<out Parcelable>)
                    data.putParcelableArrayList(
                        "filter_data_list",
                        battingInsights.outBetweenGraphDataFilter!! as ArrayList<out Parcelable>
                    )

                    // This chart's innings and bowling-type state live in filterOutBetweenType and
                    // battingPositionCache, read through these aliases.
                    data.putInt("selectedFilter", outBetweenRunFilterId!!)
                    data.putInt("selectedFilterBatId", outBetweenBatId!!)

                    data.putString(
                        "filterExtraNote",
                        getString(R.string.info_msg_for_bowling_style)
                    )
                    filterstrikeRateDialogFragment.arguments = data
                    filterstrikeRateDialogFragment.isCancelable = true
                    filterstrikeRateDialogFragment.setTargetFragment(
                        this@BattingInsightsFragment,
                        0
                    )
                    filterstrikeRateDialogFragment.show(
                        getActivity()!!.supportFragmentManager,
                        "fragment_alert"
                    )
                    val tvOutType = requireView().findViewById<TextView>(R.id.tvOutBetween)
                    animateFilterView(tvOutType, "filter")
                }
            }
        })

        /*ImageView share out between balls click listner*/
        requireView().findViewById<View>(R.id.ivShareOutBetweenBalls)
            .setOnClickListener(object : View.OnClickListener {
                // Shares the out-between-balls card when unlocked.
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardOutBetweenBalls))
                        setShareText(battingInsights.insightsGraphConfigKt.outBetweenBalls!!.shareText)
                        setShareSubject(battingInsights.insightsGraphConfigKt.outBetweenBalls!!.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info out between balls click listner*/
        requireView().findViewById<View>(R.id.ivInfoOutBetweenBalls).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTooltip(
                    requireView().findViewById(R.id.ivInfoOutBetweenBalls),
                    battingInsights.insightsGraphConfigKt.outBetweenBalls!!.helpText, 0
                )

                val tvOutType = requireView().findViewById<TextView>(R.id.tvOutBetweenBalls)
                animateFilterView(tvOutType, "info")
            }
        })

        /*ImageView video out between balls click listner*/
        requireView().findViewById<View>(R.id.ivVideoOutBetweenBalls)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.outBetweenBalls?.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        battingInsights.insightsGraphConfigKt.outBetweenBalls?.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvOutBetweenBalls)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView filter out between balls click listner*/
        requireView().findViewById<View>(R.id.ivFilterOutBetweenBalls)
            .setOnClickListener(object : View.OnClickListener {
                // Same two-part dialog for the out-between-balls pie. Its current state lives in
                // filterOutBetweenBallsType and bowlingTypeId.
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        preparePlayingStyleFilters()

                        val filterstrikeRateDialogFragment = GraphFilterDialog.FACTORY.create()
                        filterstrikeRateDialogFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        val data = Bundle()
                        data.putString("dialog_title", getString(R.string.out_between_balls))
                        data.putString("filterType", getOutBetweenBallsFilterType())

                        data.putParcelableArrayList("filter_data", playingStyleFilters as ArrayList<out Parcelable>)
                        data.putParcelableArrayList(
                            "filter_data_list",
                            battingInsights.outBetweenBallsGraphDataFilter!! as ArrayList<out Parcelable>
                        )

                        data.putInt("selectedFilter", outTypeBetweenBallsFilterId!!)
                        data.putInt("selectedFilterBatId", outBetweenBallsBatId!!)

                        data.putString(
                            "filterExtraNote",
                            getString(R.string.info_msg_for_bowling_style)
                        )
                        filterstrikeRateDialogFragment.arguments = data
                        filterstrikeRateDialogFragment.isCancelable = true
                        filterstrikeRateDialogFragment.setTargetFragment(
                            this@BattingInsightsFragment,
                            0
                        )
                        filterstrikeRateDialogFragment.show(
                            getActivity()!!.supportFragmentManager,
                            "fragment_alert"
                        )

                        val tvOutType = requireView().findViewById<TextView>(R.id.tvOutBetweenBalls)
                        animateFilterView(tvOutType, "filter")
                    }
                }
            })

        /*ImageView share batting position click listner*/
        requireView().findViewById<View>(R.id.ivShareBattingPosition)
            .setOnClickListener(object : View.OnClickListener {
                // Shares the batting-position card, which holds all three bar charts, when
                // unlocked.
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardBattingPosition))
                        setShareText(battingInsights.insightsGraphConfigKt.battingPosition!!.shareText)
                        setShareSubject(battingInsights.insightsGraphConfigKt.battingPosition!!.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info batting position click listner*/
        requireView().findViewById<View>(R.id.ivInfoBattingPosition)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoBattingPosition),
                        battingInsights.insightsGraphConfigKt.battingPosition!!.helpText, 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBattingPosition)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView video batting position click listner*/
        requireView().findViewById<View>(R.id.ivVideoBattingPosition)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.battingPosition!!.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        battingInsights.insightsGraphConfigKt.battingPosition!!.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBattingPosition)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView share stat click listner*/
        requireView().findViewById<View>(R.id.ivShareStat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isNudgeShown) {
                    animateNonPremium()
                } else {
                    onRefreshRequested(false)
                    showShareCardView(false)
                    setRootView(requireView().findViewById(R.id.cardStats))
                    setShareText(battingInsights.insightsGraphConfigKt.stats!!.shareText)
                    setShareSubject(battingInsights.insightsGraphConfigKt.stats!!.name)
                    buildShareText()
                    shareBitmap()
                }
            }
        })

        /*ImageView video stat click listner*/
        requireView().findViewById<View>(R.id.ivVideoStat).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.stats!!.helpVideo)) {
                    return
                }
                val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                iYouTube.putExtra(
                    "extra_video_id",
                    battingInsights.insightsGraphConfigKt.stats!!.helpVideo
                )
                iYouTube.putExtra("video_seek_seconds", 0)
                startActivity(iYouTube)

                val tvOutType = requireView().findViewById<TextView>(R.id.tvStats)
                animateFilterView(tvOutType, "video")
            }
        })

        /*ImageView share type of runs click listner*/
        requireView().findViewById<View>(R.id.ivShareTypeOfRuns).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!isNudgeShown) {
                    animateNonPremium()
                } else {
                    onRefreshRequested(false)
                    showShareCardView(false)
                    setRootView(requireView().findViewById(R.id.cardTypeOfRuns))
                    setShareText(battingInsights.insightsGraphConfigKt.typesOfRuns!!.shareText)
                    setShareSubject(battingInsights.insightsGraphConfigKt.typesOfRuns!!.name)
                    buildShareText()
                    shareBitmap()
                }
            }
        })

        /*ImageView info type of runs click listner*/
        requireView().findViewById<View>(R.id.ivInfoTypeOfRuns).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTooltip(
                    requireView().findViewById(R.id.ivInfoTypeOfRuns),
                    battingInsights.insightsGraphConfigKt.typesOfRuns!!.helpText, 0
                )

                val tvOutType = requireView().findViewById<TextView>(R.id.tvTypeOfRuns)
                animateFilterView(tvOutType, "info")
            }
        })

        /*ImageView video type of runs click listner*/
        requireView().findViewById<View>(R.id.ivVideoTypeOfRuns).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.typesOfRuns!!.helpVideo)) {
                    return
                }
                val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                iYouTube.putExtra(
                    "extra_video_id",
                    battingInsights.insightsGraphConfigKt.typesOfRuns!!.helpVideo
                )
                iYouTube.putExtra("video_seek_seconds", 0)
                startActivity(iYouTube)

                val tvOutType = requireView().findViewById<TextView>(R.id.tvTypeOfRuns)
                animateFilterView(tvOutType, "video")
            }
        })

        /*ImageView filter batting position click listner*/
        requireView().findViewById<View>(R.id.ivFilterBattingPosition)
            .setOnClickListener(object : View.OnClickListener {
                // Builds the innings headings and their matching data groups, then offers them in
                // the dialog. The chosen index comes back to onFilterChanged, which picks
                // playingPositionGroups at that index.
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        prepareBattingPositionFilters()

                        val filterstrikeRateDialogFragment = FilterDialogFragment.FACTORY.create()
                        filterstrikeRateDialogFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        val data = Bundle()
                        data.putString("dialog_title", getString(R.string.playing_position))
                        data.putString("filterType", getBattingPositionFilterType())

                        data.putParcelableArrayList(
                            "filter_data",
                            battingPositionFilters as ArrayList<out Parcelable>
                        )

                        data.putInt("selectedFilter", battingPositionFilterId!!)
                        filterstrikeRateDialogFragment.arguments = data
                        filterstrikeRateDialogFragment.isCancelable = true
                        filterstrikeRateDialogFragment.setTargetFragment(
                            this@BattingInsightsFragment,
                            0
                        )
                        filterstrikeRateDialogFragment.show(
                            getActivity()!!.supportFragmentManager,
                            "fragment_alert"
                        )

                        val tvOutType = requireView().findViewById<TextView>(R.id.tvBattingPosition)
                        animateFilterView(tvOutType, "filter")
                    }
                }
            })

        /*ImageView filter type of runs click listner*/
        requireView().findViewById<View>(R.id.ivFilterTypeOfRuns)
            .setOnClickListener(object : View.OnClickListener {
                // Builds the bowling-type options from typesOfRunsGraphs and opens the
                // single-choice dialog. Its key is eventName, which onFilterChanged matches before
                // drawing the chosen bowling type's bars.
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        prepareTypeOfRunsFilters()

                        val filterstrikeRateDialogFragment = FilterDialogFragment.FACTORY.create()
                        filterstrikeRateDialogFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        val data = Bundle()
                        data.putString("dialog_title", getString(R.string.type_of_runs))
                        data.putString("filterType", getTypeOfRunsFilterType())

                        data.putParcelableArrayList(
                            "filter_data",
                            typeOfRunsFilters as ArrayList<out Parcelable>
                        )

                        // With no selection yet, 0 is sent, which is the all-bowlers row once
                        // buildAllBowlersChart has run.
                        data.putInt("selectedFilter", typeOfRunsFilterId ?: 0)
                        data.putString(
                            "filterExtraNote",
                            getString(R.string.info_msg_for_bowling_style)
                        )
                        filterstrikeRateDialogFragment.arguments = data
                        filterstrikeRateDialogFragment.isCancelable = true
                        filterstrikeRateDialogFragment.setTargetFragment(
                            this@BattingInsightsFragment,
                            0
                        )
                        filterstrikeRateDialogFragment.show(
                            getActivity()!!.supportFragmentManager,
                            "fragment_alert"
                        )

                        val tvOutType = requireView().findViewById<TextView>(R.id.tvTypeOfRuns)
                        animateFilterView(tvOutType, "filter")
                    }
                }
            })

        /*ImageView share wagon wheel click listner*/
        requireView().findViewById<View>(R.id.ivShareWagonWheel)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        // The image captures the ground view itself rather than a card, and the
                        // subject is taken from the card title's text.
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.ivGround))
                        setShareText(battingInsights.insightsGraphConfigKt.wagonWheelGraphData!!.shareText)
                        setShareSubject(requireView().findViewById<TextView>(R.id.tvWagonWheel).text
                            .toString())
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info wagon wheel click listner*/
        requireView().findViewById<View>(R.id.ivInfoWagonWheel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showTooltip(
                    requireView().findViewById(R.id.ivInfoWagonWheel),
                    battingInsights.insightsGraphConfigKt.wagonWheelGraphData!!.helpText, 0
                )

                val tvOutType = requireView().findViewById<TextView>(R.id.tvWagonWheel)
                animateFilterView(tvOutType, "info")
            }
        })

        /*ImageView video wagon wheel click listner*/
        requireView().findViewById<View>(R.id.ivVideoWagonWheel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtils.isNullOrEmpty(battingInsights.insightsGraphConfigKt.wagonWheelGraphData!!.helpVideo)) {
                    return
                }
                val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                iYouTube.putExtra(
                    "extra_video_id",
                    battingInsights.insightsGraphConfigKt.wagonWheelGraphData!!.helpVideo
                )
                iYouTube.putExtra("video_seek_seconds", 0)
                startActivity(iYouTube)

                val tvOutType = requireView().findViewById<TextView>(R.id.tvWagonWheel)
                animateFilterView(tvOutType, "video")
            }
        })

        /*ImageView filter wagon wheel click listner*/
        requireView().findViewById<View>(R.id.ivFilterWagonWheel)
            .setOnClickListener(object : View.OnClickListener {
                // Sends the current innings tab and bowling type. Its key is matched by
                // onFilterSelected, which stores both values back and redraws the wheel with every
                // shot type.
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        preparePlayingStyleFilters()

                        val filterstrikeRateDialogFragment = GraphFilterDialog.FACTORY.create()
                        filterstrikeRateDialogFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        val data = Bundle()
                        data.putString("dialog_title", getString(R.string.title_wagon_wheel))
                        data.putString("filterType", getWagonWheelFilterType())

                        data.putParcelableArrayList("filter_data", playingStyleFilters as ArrayList<out Parcelable>)
                        data.putParcelableArrayList(
                            "filter_data_list",
                            battingInsights.wagonWheelData!! as ArrayList<out Parcelable>
                        )

                        data.putInt("selectedFilter", wagonWheelSelectedTab)
                        data.putInt("selectedFilterBatId", wagonWheelTabId!!)

                        filterstrikeRateDialogFragment.arguments = data
                        filterstrikeRateDialogFragment.isCancelable = true
                        filterstrikeRateDialogFragment.setTargetFragment(
                            this@BattingInsightsFragment,
                            0
                        )
                        filterstrikeRateDialogFragment.show(
                            getActivity()!!.supportFragmentManager,
                            "fragment_alert"
                        )

                        val tvOutType = requireView().findViewById<TextView>(R.id.tvWagonWheel)
                        animateFilterView(tvOutType, "filter")
                    }
                }
            })

        /*ImageView share performance against click listner*/
        requireView().findViewById<View>(R.id.ivSharePerformanceAgainst)
            .setOnClickListener(object : View.OnClickListener {
                // The performance cards take their config from their own API models. If a model
                // has not loaded, null share text and subject are passed through.
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardPerformanceAgainst))
                        setShareText(battingAgainstModel?.graphConfig?.shareText)
                        setShareSubject(battingAgainstModel?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info performance against click listner*/
        requireView().findViewById<View>(R.id.ivInfoPerformanceAgainst)
            .setOnClickListener(object : View.OnClickListener {
                // A missing config falls back to empty tooltip text.
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoPerformanceAgainst),
                        battingAgainstModel?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvPerformanceAgainst)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView share performance against bowling type click listner*/
        requireView().findViewById<View>(R.id.ivSharePerformanceAgainstBowlingType)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardPerformanceAgainstBowlingType))
                        setShareText(performanceAgainstBowlingType?.graphConfig?.shareText)
                        setShareSubject(performanceAgainstBowlingType?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info performance against bowling type click listner*/
        requireView().findViewById<View>(R.id.ivInfoPerformanceAgainstBowlingType)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoPerformanceAgainstBowlingType),
                        performanceAgainstBowlingType?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView video performance against bowling type click listner*/
        requireView().findViewById<View>(R.id.ivVideoPerformanceAgainstBowlingType)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(performanceAgainstBowlingType?.graphConfig?.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        performanceAgainstBowlingType?.graphConfig?.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView video performance against click listner*/
        requireView().findViewById<View>(R.id.ivVideoPerformanceAgainst)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(battingAgainstModel?.graphConfig?.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        battingAgainstModel?.graphConfig?.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvPerformanceAgainst)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView video boundary percentage click listner*/
        requireView().findViewById<View>(R.id.ivVideoBallWiseBoundaryPercentage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(ballWiseBoundary?.graphConfig?.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        ballWiseBoundary?.graphConfig?.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseBoundaryPercentage)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView video boundary out% click listner*/
        requireView().findViewById<View>(R.id.ivVideoBallWiseOutPercentage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(ballWiseOut?.graphConfig?.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        ballWiseOut?.graphConfig?.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseOutPercentage)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView video dot ball click listner*/
        requireView().findViewById<View>(R.id.ivVideoBallWiseDotBall)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(ballWiseDotBall?.graphConfig?.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        ballWiseDotBall?.graphConfig?.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseDotBall)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView video year by year click listner*/
        requireView().findViewById<View>(R.id.ivVideoStatsYearByYear)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (AppUtils.isNullOrEmpty(yearByYearStats?.graphConfig?.helpVideo)) {
                        return
                    }
                    val iYouTube = Intent(getActivity(), VideoYouTubePlayerActivity::class.java)
                    iYouTube.putExtra(
                        "extra_video_id",
                        yearByYearStats?.graphConfig?.helpVideo
                    )
                    iYouTube.putExtra("video_seek_seconds", 0)
                    startActivity(iYouTube)

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvStatsYearByYear)
                    animateFilterView(tvOutType, "video")
                }
            })

        /*ImageView share boundary percentage click listner*/
        requireView().findViewById<View>(R.id.ivShareBallWiseBoundaryPercentage)
            .setOnClickListener(object : View.OnClickListener {
                // Shares the boundary-percentage card, using its own model's config.
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardBallWiseBoundaryPercentage))
                        setShareText(ballWiseBoundary?.graphConfig?.shareText)
                        setShareSubject(ballWiseBoundary?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info boundary percentage click listner*/
        requireView().findViewById<View>(R.id.ivInfoBallWiseBoundaryPercentage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoBallWiseBoundaryPercentage),
                        ballWiseBoundary?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseBoundaryPercentage)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView share boundary out% click listner*/
        requireView().findViewById<View>(R.id.ivShareBallWiseOutPercentage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardBallWiseOutPercentage))
                        setShareText(ballWiseOut?.graphConfig?.shareText)
                        setShareSubject(ballWiseOut?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info boundary out percentage click listner*/
        requireView().findViewById<View>(R.id.ivInfoBallWiseOutPercentage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoBallWiseOutPercentage),
                        ballWiseOut?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseOutPercentage)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView share ballwise dot ball click listner*/
        requireView().findViewById<View>(R.id.ivShareBallWiseDotBall)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardBallWiseDotBall))
                        setShareText(ballWiseDotBall?.graphConfig?.shareText)
                        setShareSubject(ballWiseDotBall?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info dot ball click listner*/
        requireView().findViewById<View>(R.id.ivInfoBallWiseDotBall)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoBallWiseDotBall),
                        ballWiseDotBall?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseDotBall)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView share year by year click listner*/
        requireView().findViewById<View>(R.id.ivShareStatsYearByYear)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardStatsYearByYear))
                        setShareText(yearByYearStats?.graphConfig?.shareText)
                        setShareSubject(yearByYearStats?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info year by year click listner*/
        requireView().findViewById<View>(R.id.ivInfoStatsYearByYear)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoStatsYearByYear),
                        yearByYearStats?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvStatsYearByYear)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView share top five partnership click listner*/
        requireView().findViewById<View>(R.id.ivShareTopFivePartnerShip)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardTopFivePartnerShip))
                        setShareText(topFivePartnershipData?.graphConfig?.shareText)
                        setShareSubject(topFivePartnershipData?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info top five partnership click listner*/
        requireView().findViewById<View>(R.id.ivInfoTopFivePartnerShip)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoTopFivePartnerShip),
                        topFivePartnershipData?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvTopFivePartnerShip)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView share partnership breakup click listner*/
        requireView().findViewById<View>(R.id.ivSharePartnershipBreakup)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        onRefreshRequested(false)
                        showShareCardView(false)
                        setRootView(requireView().findViewById(R.id.cardPartnershipBreakup))
                        setShareText(partnershipBreakup?.graphConfig?.shareText)
                        setShareSubject(partnershipBreakup?.graphConfig?.name)
                        buildShareText()
                        shareBitmap()
                    }
                }
            })

        /*ImageView info partnership breakup click listner*/
        requireView().findViewById<View>(R.id.ivInfoPartnershipBreakup)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    showTooltip(
                        requireView().findViewById(R.id.ivInfoPartnershipBreakup),
                        partnershipBreakup?.graphConfig?.helpText ?: "", 0
                    )

                    val tvOutType = requireView().findViewById<TextView>(R.id.tvPartnershipBreakup)
                    animateFilterView(tvOutType, "info")
                }
            })

        /*ImageView filter boundary click listner*/
        requireView().findViewById<View>(R.id.ivFilterBallWiseBoundaryPercentage)
            .setOnClickListener(object : View.OnClickListener {
                // All three ball-wise cards share one dialog and one key. The chosen index becomes
                // ballWiseBoundaryId in onFilterChanged, all three icons are tinted together, and
                // onTabSelected switches to the matching card.
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        prepareBallWiseFilters()
                        val filterstrikeRateDialogFragment = FilterDialogFragment.FACTORY.create()
                        filterstrikeRateDialogFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        val data = Bundle()
                        data.putString("dialog_title", getString(R.string.select_filter_type))
                        data.putString("filterType", getBallWiseFilterType())

                        data.putParcelableArrayList("filter_data", ballWiseFilters as ArrayList<out Parcelable>)

                        data.putInt("selectedFilter", ballWiseFilterId!!)
                        filterstrikeRateDialogFragment.arguments = data
                        filterstrikeRateDialogFragment.isCancelable = true
                        filterstrikeRateDialogFragment.setTargetFragment(
                            this@BattingInsightsFragment,
                            0
                        )
                        getActivity()?.supportFragmentManager?.let { it1 ->
                            filterstrikeRateDialogFragment.show(
                                it1,
                                "fragment_alert"
                            )
                        }

                        val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseBoundaryPercentage)
                        animateFilterView(tvOutType, "filter")
                    }
                }
            })

        /*ImageView filter boundary out% click listner*/
        requireView().findViewById<View>(R.id.ivFilterBallWiseOutPercentage)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        prepareBallWiseFilters()
                        val filterstrikeRateDialogFragment = FilterDialogFragment.FACTORY.create()
                        filterstrikeRateDialogFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        val data = Bundle()
                        data.putString("dialog_title", getString(R.string.select_filter_type))
                        data.putString("filterType", getBallWiseFilterType())

                        data.putParcelableArrayList("filter_data", ballWiseFilters as ArrayList<out Parcelable>)

                        data.putInt("selectedFilter", ballWiseFilterId!!)
                        filterstrikeRateDialogFragment.arguments = data
                        filterstrikeRateDialogFragment.isCancelable = true
                        filterstrikeRateDialogFragment.setTargetFragment(
                            this@BattingInsightsFragment,
                            0
                        )
                        getActivity()?.supportFragmentManager?.let { it1 ->
                            filterstrikeRateDialogFragment.show(
                                it1,
                                "fragment_alert"
                            )
                        }

                        val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseOutPercentage)
                        animateFilterView(tvOutType, "filter")
                    }
                }
            })

        /*ImageView filter dot ball click listner*/
        requireView().findViewById<View>(R.id.ivFilterBallWiseDotBall)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!isNudgeShown) {
                        animateNonPremium()
                    } else {
                        prepareBallWiseFilters()
                        val filterstrikeRateDialogFragment = FilterDialogFragment.FACTORY.create()
                        filterstrikeRateDialogFragment.setStyle(
                            DialogFragment.STYLE_NO_TITLE,
                            0
                        )
                        val data = Bundle()
                        data.putString("dialog_title", getString(R.string.select_filter_type))
                        data.putString("filterType", getBallWiseFilterType())

                        data.putParcelableArrayList("filter_data", ballWiseFilters as ArrayList<out Parcelable>)

                        data.putInt("selectedFilter", ballWiseFilterId!!)
                        filterstrikeRateDialogFragment.arguments = data
                        filterstrikeRateDialogFragment.isCancelable = true
                        filterstrikeRateDialogFragment.setTargetFragment(
                            this@BattingInsightsFragment,
                            0
                        )
                        getActivity()?.supportFragmentManager?.let { it1 ->
                            filterstrikeRateDialogFragment.show(
                                it1,
                                "fragment_alert"
                            )
                        }

                        val tvOutType = requireView().findViewById<TextView>(R.id.tvBallWiseDotBall)
                        animateFilterView(tvOutType, "filter")
                    }
                }
            })

        // Each ball-wise card carries the same three-way selector. Whichever group changes, the
        // checked id picks one of three loaders, and each loader re-checks the matching button in
        // every group so the cards stay in step.
        requireView().findViewById<RadioGroup>(R.id.radioGroupBallWiseBoundaryPercentage).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
                when (radioGroup.getCheckedRadioButtonId()) {
                    com.norvirex.bermudaCricket.R.id.radioBallWiseBoundaryPercentageOne -> showBallWiseOptionOne()
                    com.norvirex.bermudaCricket.R.id.radioBallWiseBoundaryPercentageThree -> showBallWiseOptionThree()
                    com.norvirex.bermudaCricket.R.id.radioBallWiseBoundaryPercentageTwo -> showBallWiseOptionTwo()
                }
            }
        })

        requireView().findViewById<RadioGroup>(R.id.radioGroupBallWiseOutPercentage).setOnCheckedChangeListener(
            object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
                    when (radioGroup.getCheckedRadioButtonId()) {
                        com.norvirex.bermudaCricket.R.id.radioBallWiseOutPercentageOne -> showBallWiseOptionOne()
                        com.norvirex.bermudaCricket.R.id.radioBallWiseOutPercentageThree -> showBallWiseOptionThree()
                        com.norvirex.bermudaCricket.R.id.radioBallWiseOutPercentageTwo -> showBallWiseOptionTwo()
                    }
                }
            })

        requireView().findViewById<RadioGroup>(R.id.radioGroupBallWiseDotBall).setOnCheckedChangeListener(
            object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
                    when (radioGroup.getCheckedRadioButtonId()) {
                        com.norvirex.bermudaCricket.R.id.radioBallWiseDotBallOne -> showBallWiseOptionOne()
                        com.norvirex.bermudaCricket.R.id.radioBallWiseDotBallThree -> showBallWiseOptionThree()
                        com.norvirex.bermudaCricket.R.id.radioBallWiseDotBallTwo -> showBallWiseOptionTwo()
                    }
                }
            })

        // Every lock overlay has an unlock layout whose click reaches this fragment's onClick,
        // which opens the nudge dialog.
        requireView().findViewById<View>(R.id.viewWagonLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewTypeOfRunLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewBattingPositionLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewPerformanceAgainstBowlLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewPerformanceAgainstLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewBallWiseBoundaryPercentageLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewBallWiseOutPercentageLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewBallWiseDotBallLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewOutBetweenLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewOutTypeLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewOutBetweenBallsLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewStatsYearByYearLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewStatsLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewTopFivePartnerShip).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

        requireView().findViewById<View>(R.id.viewPartnershipBreakupLock).findViewById<LinearLayout>(com.norvirex.bermudaCricket.R.id.lnrUnlockPro)
            .setOnClickListener(this)

    }
    /**
     * Logs that a card was shown, with its title and the player id. Analytics errors are printed
     * and ignored.
     */
    private fun trackCardLoad(title: TextView) {
        try {
            Analytics.getInstance(activity).track(
                "player_insights_batting_card_load",
                "cardname",
                title.text.toString(),
                "playerid",
                playerId.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Shows a filter icon as white when the selection is 0, the default, and orange for any other
     * value, including null. For example, filterBattingPosition 2 gives orange.
     */
    fun setIconTint(imageView: SquaredImageView, selectedTabPosition: Int?) {
        if (selectedTabPosition != null && selectedTabPosition == 0) {
            imageView.setColorFilter(
                ContextCompat.getColor(activity!!, R.color.white),
                PorterDuff.Mode.SRC_IN
            )

        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(
                    activity!!,
                    R.color.orange
                ), PorterDuff.Mode.SRC_IN
            )

        }
    }

    /**
     * Tooltip-hidden callback. It sets the remembered help icon back to gray and forgets it; with
     * no remembered icon it does nothing.
     */
    fun resetHelpIcon(tab: TabItem) {
        helpIcon?.let {
            it.setImageResource(R.drawable.help_gray_18)
            helpIcon = null
        }
    }


    /**
     * Reads firstLoad. True lets charts animate and share and filter actions run; false routes
     * them to the lock overlay and nudge dialog.
     */
    val isNudgeShown: Boolean
        get() = firstLoad

    /**
     * Converts dp to pixels with the screen density. For example, 16 dp at density 2.0 gives 32
     * px.
     */
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    /**
     * Reveals a view the first time it is entirely on screen. It needs the view's tag to be 1 and
     * its visible rect to be as tall as the view. For example, 200 of 300 px visible returns
     * false; all 300 px visible sets tag 0, makes the view visible and returns true. Later calls
     * return false until the tag is set to 1 again.
     */
    private fun revealIfVisible(view: View?): Boolean {
        if (view != null) {
            val rect = Rect()
            if (view.getLocalVisibleRect(rect) && view.tag != null && view.tag as Int == 1
                && rect.height() >= view.height
            ) {
                view.tag = 0
                view.visibility = View.VISIBLE
                return true
            }
        }
        return false
    }


    /**
     * Opens the insights nudge dialog through the child fragment manager.
     */
    private fun showNudgeDialog() {
        val dialog = InsightsNudgeDialog.newInstance("PLAYER_INSIGHTS_NUDGE")
        dialog.show(childFragmentManager, dialog.tag)
    }

    /**
     * Rounds to the nearest whole number with halves going up. For example, 24.5 becomes 25 and
     * 24.49 becomes 24. The float is widened to a double first and rounded with BigDecimal.
     */
    private fun roundHalfUp(value: Float): Float {
        return BigDecimal(value.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()
    }


    /**
     * Toggles between the insight content and the empty state. When shown, the empty view gets the
     * blank-state image, the message, and a visible "try again" button; the detail text is hidden.
     */
    private fun showEmptyState(show: Boolean, message: String) {
        if (!show) {
            getCachedView(R.id.viewEmpty)!!.visibility = View.GONE
            (getCachedView(R.id.lnrInsightData) as LinearLayout).visibility = View.VISIBLE
        } else {
            (getCachedView(R.id.lnrInsightData) as LinearLayout).visibility = View.GONE
            getCachedView(R.id.viewEmpty)!!.visibility = View.VISIBLE
            (getCachedView(R.id.ivImage) as ImageView).visibility = View.VISIBLE
            (getCachedView(R.id.ivImage) as ImageView).setImageResource(R.drawable.player_stats_blank_state)
            (getCachedView(R.id.tvTitle) as TextView).text = message
            (getCachedView(R.id.btnAction) as Button).text = getText(R.string.try_again)
            (getCachedView(R.id.btnAction) as Button).visibility = View.VISIBLE
            (getCachedView(R.id.tvDetail) as TextView).visibility = View.GONE
        }
    }

    /**
     * Rebuilds the three ball-wise options with the boundary card first and selected. Their
     * positions 0, 1 and 2 match onTabSelected's cases.
     */
    private fun populateBallWiseFilters() {
        if (ballWiseFilters == null) {
            ballWiseFilters = ArrayList()
        }

        ballWiseFilters?.let {
            it.clear()
            it.add(FilterModel(getString(R.string.ball_wise_boundary), true))
            it.add(FilterModel(getString(R.string.ball_wise_out), false))
            it.add(FilterModel(getString(R.string.ball_wise_dot_ball), false))
        }

    }


    /**
     * Draws one single-colour bar series with values hidden, or clears the chart when entries is
     * empty.
     */
    fun drawBarChart(entries: ArrayList<BarEntry>, color: Int, barChart: BarChart) {

        if (entries.size > 0) {
            // init dataset that's plotted onto the chart
            val barDataset = BarDataSet(entries, "")
            // set some stylings
            barDataset.setDrawIcons(false)
            barDataset.setColors(*intArrayOf(color))

            // create a datasets and give it a type
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataset)

            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            barChart.data = data
            // The visible x range is set after the data, as MPAndroidChart requires. It keeps
            // about ten bar positions in view, and the rest scroll by dragging.
            barChart.setVisibleXRangeMaximum(10.5f)
            barChart.setVisibleXRangeMinimum(10f)
            barChart.invalidate()
        } else {
            // Clearing drops the previous filter's bars; the chart then shows its no-data text,
            // styled by styleChart.
            barChart.clear()
        }
    }

    /**
     * Fills the table with a color cell and a label for each legend entry except the last one
     */
    fun populateLegend(tblLegend: TableLayout?, pieChart: PieChart) {

        // Labels and colours are read from the chart's own legend, which is filled once data is
        // set, so callers set data before calling this. The row count is one less than the colour
        // count: with four colours, rows 0 to 2 are built.
        val legend = pieChart.legend
        // The table is emptied first, so redraws after a filter change do not append duplicate
        // rows.
        tblLegend!!.removeAllViews()
        tblLegend.visibility = View.VISIBLE
        val labels = legend.labels
        val colors = legend.colors
        for (i in 0 until legend.colors.size - 1) {
            val tableRow =
                layoutInflater.inflate(R.layout.table_row_legend, tblLegend, false) as TableRow
            tblLegend.addView(tableRow)

            val txtColorView = (tableRow.getChildAt(0) as LinearLayout)
            val txtTitle = tableRow.getChildAt(1) as TextView

            txtColorView.setBackgroundColor(colors[i])
            txtTitle.text = labels[i]
            txtTitle.isSelected = true
        }
    }


    /**
     * Builds the batting-position dialog options and their data side by side: "All Innings"
     * always, then each innings whose list is non-empty. For example, with an empty 1st innings
     * and a non-empty 2nd, the headings are All and 2nd, and index 1 selects the 2nd innings data.
     */
    private fun populateInningsFilters() {
        if (battingPositionFilters == null) {
            battingPositionFilters = ArrayList()
            playingPositionGroups = ArrayList()
        }

        battingPositionFilters?.let { headings ->
            playingPositionGroups?.let { data ->
                headings.clear()
                data.clear()

                headings.add(FilterModel("All Innings", true))
                data.add(battingInsights.playingPositionGraphData.all)

                if (battingInsights.playingPositionGraphData.one.isNotEmpty()) {
                    headings.add(FilterModel("1st Innings", false))
                    data.add(battingInsights.playingPositionGraphData.one)
                }

                if (battingInsights.playingPositionGraphData.two.isNotEmpty()) {
                    headings.add(FilterModel("2nd Innings", false))
                    data.add(battingInsights.playingPositionGraphData.two)
                }

                if (battingInsights.playingPositionGraphData.three.isNotEmpty()) {
                    headings.add(FilterModel("3rd Innings", false))
                    data.add(battingInsights.playingPositionGraphData.three)
                }

                if (battingInsights.playingPositionGraphData.four.isNotEmpty()) {
                    headings.add(FilterModel("4th Innings", false))
                    data.add(battingInsights.playingPositionGraphData.four)
                }

            }


        }
    }

    /**
     * Switches the ball-wise area to the card at ballWiseBoundaryId: 0 boundary percentage, 1 out
     * percentage, 2 dot balls. Any other value changes nothing.
     */
    private fun onTabSelected() {
        when (ballWiseBoundaryId) {
            0 -> {
                loadBallWiseBoundaryData()
            }
            1 -> {
                initBallWiseViews()
            }
            2 -> {
                loadBallWiseDotBall()
            }
        }
    }
    private var partnershipBreakupData: PartnershipBreakupData? = null

    private var filterBattingPosition: Int? = null
    private var filterPlayingStyle: Int? = null
    private var filterBallWiseBoundaryid: Int? = null
    private var filterTypeOfRuns: Int? = null
    private var battingPositionFilterCache: Int? = null
    private var filterBallWiseDotBallId: Int? = -1
    private var outTypeFilterCache: Int? = null
    var filterSignificance: Int? = 0
    var filterPitch: Int? = 0
    var filterWagonWheel = 0
    private var filterA: String? = null
    private var teamFilter2: String? = null
    /**
     * Stores the query filters used by every request and the firstLoad flag. It marks every
     * revealable view as unrevealed and resets each chart filter to its default. The main payload
     * is then reloaded after a short delay.
     */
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

        // Tag 1 lets the scroll listener reveal and animate these charts again with the new data.
        chartPlayingStyle.tag = 1
        tvWagonInfo.tag = 1

        chartOutType.tag = 1
        chartPartnershipBreakup.tag = 1
        chartOutBetween.tag = 1
        chartTotalRuns.tag = 1
        chartTotalMatches.tag = 1
        chartStrikeRate.tag = 1

        // The lower cards' inner layouts are tagged too, so scrolling to them fetches their data
        // again with the new filters.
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

        // The lower cards are made visible in case an earlier error or empty response hid them.
        // Their inner layouts stay invisible until the scroll listener reveals them.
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

        // Every chart filter goes back to its default: 0 for innings and index selections, -1 for
        // bowling-type ids and caches.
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
        filterOutBetweenType = 0
        battingPositionCache = -1
        filterOutBetweenBallsType = 0
        bowlingTypeId = -1
        ballWiseDotBallId = -1
        currentTab = 0
        bowlingTypeFilter = -1
        ballWiseBoundaryId = 0
        selectedFilterTypeOfRuns = null
        // Dropping the ball-wise models makes their loaders fetch again with the new filters
        // instead of showing cached data.
        ballWiseBoundaryModel = null
        ballWiseOutPercentage = null
        ballWiseDotBallModel = null
        // Each filter icon is tinted from its reset value, so every one shows the default white
        // state.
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

    /**
     * Redraws the three batting-position charts for the innings at filterBattingPosition. It
     * relies on populateInningsFilters having built playingPositionGroups. When the chosen innings
     * has rows, the axis labels show and all three charts animate; otherwise the charts are
     * cleared and their labels hidden.
     */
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

    /**
     * Picks the playing-style series for the chosen innings index, which follows
     * initInningsFilters' order from All to 4th, then redraws. A value outside 0 to 4 keeps the
     * previous series.
     */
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

    /**
     * Shows the boundary-percentage card. The first time, it fetches the data, builds the list and
     * applies the lock; afterwards it only switches card visibility.
     */
    private fun loadBallWiseBoundaryData() {
        // The first option is checked in all three cards' selectors, so they agree on which card
        // is showing.
        requireView().findViewById<RadioButton>(R.id.radioBallWiseBoundaryPercentageOne).isChecked =
            true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseOutPercentageOne).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseDotBallOne).isChecked = true

        // A null model means no data for the current filters yet; setupFilters clears it after
        // each filter change.
        if (ballWiseBoundaryModel == null) {
            // data not available, call api
            ApiClient.enqueue(
                "getBallWiseBoundaryPercentage",
                NorviRex.api.getBallWiseBoundaryPercentage(
                    AppUtils.getApiHeader(activity),
                    NorviRex.getApp().accessToken2,
                    playerId!!,
                    filterA,
                    teamFilter,
                    teamFilter2,
                    bowlerFilter,
                    batsmanFilter,
                    dismissalLabel
                ),
                object : ApiCallback {
                    override fun onResponse(
                        errorResponse: ErrorResponse?,
                        apiBaseResponse: BaseResponse?
                    ) {
                        // The response can arrive after the fragment is detached; requireView()
                        // would throw then.
                        if (!isAdded) {
                            return
                        }

                        // A failed request leaves the card showing the no-data text instead of the
                        // list.
                        if (errorResponse != null) {
                            Logger.d("err $errorResponse")
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvNoDataBallWiseBoundaryPercentage).visibility = View.VISIBLE
                        } else {
                            gson = Gson()
                            val jsonObject = apiBaseResponse?.data as JsonObject
                            Logger.d("getBallWiseBoundaryPercentage $jsonObject")
                            // Caching the parsed model means later switches back to this card skip
                            // the request.
                            ballWiseBoundaryModel = gson.fromJson(jsonObject.toString(), BallWiseBoundaryModel::class.java)
                            // Only one of the three ball-wise cards is visible at a time.
                            requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility =
                                View.VISIBLE
                            requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility =
                                View.GONE
                            requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility =
                                View.GONE

                            requireView().findViewById<TextView>(R.id.tvBallWiseBoundaryPercentage).text =
                                ballWiseBoundaryModel?.graphConfig?.name

                            if (ballWiseBoundaryModel?.graphData.isNullOrEmpty()) {
                                requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.tvNoDataBallWiseBoundaryPercentage).visibility = View.VISIBLE
                            } else {
                                requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.tvNoDataBallWiseBoundaryPercentage).visibility = View.GONE


                                requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).isNestedScrollingEnabled =
                                    false
                                // The boundary adapter type makes the shared ball-wise adapter
                                // render boundary rows.
                                var adapter =
                                    BallWiseBoundaryPercentageAdapterKt(
                                        R.layout.raw_ball_wise_boundary,
                                        ballWiseBoundaryModel?.graphData,
                                        BallWiseBoundaryPercentageAdapterKt.boundaryType
                                    )
                                requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).adapter =
                                    adapter
                                styleGraphTitle(requireView().findViewById<TextView>(R.id.tvBallWiseBoundaryPercentage))
                            }

                            // The video icon shows only when the config has a non-blank help
                            // video.
                            requireView().findViewById<SquaredImageView>(R.id.ivVideoBallWiseBoundaryPercentage).visibility = if (ballWiseBoundaryModel?.graphConfig?.helpVideo.isNullOrBlank()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }

                            //update view lock
                            val cardView = requireView().findViewById<LinearLayout>(
                                R.id.layBallWiseBoundaryPercentageData
                            )
                            val lock = requireView().findViewById<View>(R.id.viewBallWiseBoundaryPercentageLock)
                            // The lock is applied after the data is bound, and applyLockOverlay
                            // returns at once when firstLoad is true.
                            applyLockOverlay(cardView, lock)
                        }
                    }
                }
            )

        } else {
            // Cached data is already bound to the list, so only the card visibility changes.
            requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility =
                View.VISIBLE
            requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility =
                View.GONE
            requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility = View.GONE
        }
    }

    /**
     * Shows each main-payload card's video icon only when its config has a non-blank help video. A
     * null config hides every icon.
     */
    private fun bindHelpVideos(insightsGraphConfig: InsightsGraphConfigKt?) {

        requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility =
            if (insightsGraphConfig?.currentForm?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }

        requireView().findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).visibility =
            if (insightsGraphConfig?.playingStyle?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility =
            if (insightsGraphConfig?.wagonWheel?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility =
            if (insightsGraphConfig?.typeOfRuns?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).visibility =
            if (insightsGraphConfig?.battingPosition?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoOutType).visibility =
            if (insightsGraphConfig?.outType?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetween).visibility =
            if (insightsGraphConfig?.outBetween?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetweenBalls).visibility =
            if (insightsGraphConfig?.outBetweenBalls?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility =
            if (insightsGraphConfig?.stat?.helpVideo.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }

    }

    fun setLastMatches(lastmatches: List<LastMatch>?) {
        this.lastMatches = lastmatches
    }

    /**
     * Styles the chart's info text, the message drawn when it has no data: 16 dp, the subtitle
     * grey, and the shared typeface.
     */
    private fun styleChart(chart: Chart<*>) {
        val paint = chart.getPaint(Chart.PAINT_INFO)
        // Text size
        paint.textSize = dpToPx(16f)
        paint.color = context!!.resources.getColor(R.color.gray_sub_title)
        paint.typeface = typeface
    }

    /**
     * Covers a card's data with its lock view. It returns at once while firstLoad is true.
     * Otherwise the lock view gets a rounded background, built from the locked layout with radius
     * 30, and AppUtils.showLockView displays it.
     */
    private fun applyLockOverlay(lockedLayout: View, lockView: View) {
        if (firstLoad) return

        val radius = 30
        lockView.background = RoundedBackgroundDrawable(lockedLayout, radius)
        AppUtils.showLockView(lockView)
    }


    /**
     * Cached dot-ball payload. While it is null, loadBallWiseDotBall fetches it; setupFilters
     * clears it.
     */
    private var ballWiseDotBallModel: BallWiseBoundaryModel? = null
    /**
     * Rows of the out-between-balls pie, stored through outBetweenBallsGraphDataFilter.
     */
    private var outBetweenBallsGraphs: List<OutBetweenGraph>? = null
    private var matchFilter: String? = null
    /**
     * Shows the ball-wise dot-ball card, loading its data first when it has not been loaded yet.
     */
    private fun loadBallWiseDotBall() {
        // The third option is checked in every selector, so all cards agree the dot-ball card is
        // showing.
        requireView().findViewById<RadioButton>(R.id.radioBallWiseBoundaryPercentageThree).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseOutPercentageThree).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseDotBallThree).isChecked = true
        // A null model means this card has not loaded for the current filters.
        if (ballWiseDotBallModel == null) {
            ApiCallManager.enqueue("getBallWiseDotBall", NorviRex.apiClient.getBallWiseDotBallBatting(AppUtils.getAccessToken(activity),
                NorviRex.getApp().accessToken2, playerId!!, matchFilter, teamFilter, teamFilter2, bowlerFilter, batsmanFilter, dismissalLabel), object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, resp: BaseResponse?) {
                    // Skips the update when the fragment is no longer attached.
                    if (!isAdded){
                        return
                    }


                    if (err != null) {
                        Logger.d("err $err")
                        requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvNoDataBallWiseDotBall).visibility = View.VISIBLE

                    } else {
                        gson = Gson()
                        val jsonObject = resp?.data as JsonObject
                        Logger.d("getBallWiseDotBall $jsonObject")
                        // The dot-ball payload is parsed into the same model class as the other
                        // ball-wise cards.
                        ballWiseDotBallModel = gson.fromJson(jsonObject.toString(), BallWiseBoundaryModel::class.java)
                        requireView().findViewById<TextView>(R.id.tvBallWiseDotBall).text = ballWiseDotBallModel?.graphConfig?.name
                        requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility = View.GONE
                        requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility = View.GONE
                        // Showing this card hides the boundary and out-percentage cards.
                        requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility = View.VISIBLE

                        if (ballWiseDotBallModel?.graphData.isNullOrEmpty()) {
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvNoDataBallWiseDotBall).visibility = View.VISIBLE

                        }else {
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvNoDataBallWiseDotBall).visibility = View.GONE
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).isNestedScrollingEnabled = false
                            val adapter = BallWiseBoundaryPercentageAdapterKt(R.layout.raw_ball_wise_boundary, ballWiseDotBallModel?.graphData,
                                BallWiseBoundaryPercentageAdapterKt.boundaryType
                            )

                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).adapter = adapter
                            setGraphTitle(this@BattingInsightsFragment,requireView().findViewById<TextView>(R.id.tvBallWiseDotBall))
                        }
                        requireView().findViewById<SquaredImageView>(R.id.ivVideoBallWiseDotBall).visibility =
                            if (!ballWiseDotBallModel?.graphConfig?.helpVideo.isNullOrBlank()) View.VISIBLE else View.GONE
                        // Locks the dot-ball data when firstLoad is false.
                        updateLockView(this@BattingInsightsFragment,requireView().findViewById(R.id.layBallWiseDotBallData),requireView().findViewById(R.id.viewBallWiseDotBallLock))
                    }

                }

            })
        } else {
            requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility = View.VISIBLE
        }
    }

    /**
     * Groups the outs into ranges of balls faced and draws them in the out-between-balls pie chart.
     */
    private fun drawOutBetweenBallsChart() {


        // The marker is bound to and set on chartOutBetweenBalls, the chart drawn below.
        val mv = ChartMarkerView(context)
        // The marker shows an entry's stored text, such as "3 times in 0-15 Balls", when a slice
        // is tapped.
        mv.setChartView(requireView().findViewById<PieChart>(R.id.chartOutBetweenBalls))
        requireView().findViewById<PieChart>(R.id.chartOutBetweenBalls).marker = mv
        val entries = ArrayList<PieEntry>()
        // The last row's balls set the bucket width, and buckets only move forward. So the rows
        // are read in ascending ball order; a row below the current bucket start is not counted.
        val outList = outBetweenBallsGraphs!!
        var j = 0
        // Bucket width by the largest ball count: 5, then 10 above 50, 15 above 100, 20 above 150.
        // For example, a last row of 120 balls gives 15, so buckets run 0-15, 16-30, 31-45 and so
        // on.
        var x = 5
        if (outList[outList.size - 1].balls!! > 50)
            x = 10
        if (outList[outList.size - 1].balls!! > 100)
            x = 15
        if (outList[outList.size - 1].balls!! > 150)
            x = 20
        // width of each range of balls
        val step = x
        val outBetweenBallsGraphsData = ArrayList<OutBetweenBallsGraph>()

        // Accumulator for the current bucket. Only buckets with at least one counted out are kept.
        var b = OutBetweenBallsGraph()
        b.outCount = 0

        for (i in outList.indices) {

            // A row beyond the current bucket closes it; an empty bucket is closed without being
            // added. The bucket then advances by whole steps until the row fits. With step 15, a
            // row at 70 after bucket 0-15 moves to 16-30, then 31-45, 46-60 and 61-75.
            if (outList[i].balls!! > x) {

                if (b.outCount!! > 0) {
                    b.gap = j.toString() + "-" + x + " Balls"
                    outBetweenBallsGraphsData.add(b)
                    b = OutBetweenBallsGraph()
                    b.outCount = 0
                }
                j = x + 1
                x += step

                while (outList[i].balls!! > x) {
                    j = x + 1

                    x += step
                }
            }

            // The row's outs are counted only when it passes the filters. With no filters all rows
            // count. Innings and bowling type both set require both to match. A bowling type alone
            // requires a type match. Otherwise the innings must match, or be 0.
            if (outList[i].balls!! >= j && outList[i].balls!! <= x) {
                if (filterOutBetweenBallsType == 0 && bowlingTypeId == -1) {
                    b.outCount = b.outCount!! + outList[i].outCount!!
                } else if (filterOutBetweenBallsType!! > 0 && bowlingTypeId!! > 0) {

                    if (outList[i].inning == filterOutBetweenBallsType && outList[i].bowlingTypeId.toString().equals(bowlingTypeId.toString(), true)) {
                        b.outCount = b.outCount!! + outList[i].outCount!!
                    }
                } else if (bowlingTypeId!! > 0) {
                    if (outList[i].bowlingTypeId.toString().equals(bowlingTypeId.toString(), true)) {
                        b.outCount = b.outCount!! + outList[i].outCount!!
                    }
                } else if (outList[i].inning == filterOutBetweenBallsType || filterOutBetweenBallsType == 0) {
                    b.outCount = b.outCount!! + outList[i].outCount!!

                }
            }
        }

        // The final open bucket is added after the loop if it counted any outs.
        if (b.outCount!! > 0) {
            b.gap = j.toString() + "-" + x + " Balls"
            outBetweenBallsGraphsData.add(b)
            b = OutBetweenBallsGraph()
            b.outCount = 0
        }

        // Each bucket becomes a slice whose value is its out count. Its label is the range, and
        // its marker text reads like "3 times in 16-30 Balls".
        var totalOuts = 0
        for (i in outBetweenBallsGraphsData.indices) {
            totalOuts += outBetweenBallsGraphsData[i].outCount!!
            entries.add(
                PieEntry(
                    outBetweenBallsGraphsData[i].outCount!!.toFloat(),
                    outBetweenBallsGraphsData[i].gap,
                    outBetweenBallsGraphsData[i].outCount.toString() + " times in " + outBetweenBallsGraphsData[i].gap
                )
            )
        }

        // The header shows the sum of outs that passed the filters.
        requireView().findViewById<TextView>(R.id.tvOutBetweenBallsTotalOuts).text = " $totalOuts"

        // The pie uses percent values, set in setupPieChart, and the formatter prints them with no
        // decimals. The legend table is rebuilt from the new data.
        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0F, 40F)
            dataSet.selectionShift = 2f
            dataSet.setColors(*ChartColors.getChartColors(activity))
            val data = PieData(dataSet)
            val formatter = DecimalFormat("###,###,##0")
            data.setValueFormatter(PercentFormatter(formatter))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            requireView().findViewById<PieChart>(R.id.chartOutBetweenBalls).data = data
            requireView().findViewById<PieChart>(R.id.chartOutBetweenBalls).highlightValues(null)
            requireView().findViewById<PieChart>(R.id.chartOutBetweenBalls).invalidate()
            populateLegend(requireView().findViewById(R.id.chartOutBetweenBallsLegend), requireView().findViewById(R.id.chartOutBetweenBalls))
            requireView().findViewById<LinearLayout>(R.id.lnrOutBetweenBallsNote).visibility = View.VISIBLE

        } else {
            // With no slices the note stays visible, while the legend is emptied and the chart
            // cleared.
            requireView().findViewById<LinearLayout>(R.id.lnrOutBetweenBallsNote).visibility = View.VISIBLE
            requireView().findViewById<TableLayout>(R.id.chartOutBetweenBallsLegend).removeAllViews()
            requireView().findViewById<PieChart>(R.id.chartOutBetweenBalls).clear()
        }
    }


    /**
     * Cached out-percentage payload; null forces a fetch. It is also cleared by setupFilters.
     */
    var ballWiseOutPercentage: BallWiseBoundaryModel? = null

    val screenName: String = "player_insights_batting"

    /**
     * Shows the out-percentage card, fetching its data the first time for the current filters. It
     * checks the second option in every selector so all cards agree.
     */
    fun getBallWiseOutPercentage() {

        radioBallWiseBoundaryPercentageTwo.isChecked = true
        radioBallWiseOutPercentageTwo.isChecked = true
        radioBallWiseDotBallTwo.isChecked = true


        if (ballWiseOutPercentage == null) {
            ApiClient.makeApiCall("getBallWiseOutPercentage", NorviRex.apiClient.getBallWiseOutPercentage(
                    AppUtils.getUserToken(activity),
                    NorviRex.getApp().accessToken2,
                    playerId!!,
                    filterA,
                    teamFilter,
                    teamFilter2,
                    bowlerFilter,
                    batsmanFilter,
                    dismissalLabel
            ), object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    // Stops when the fragment has been detached before the response arrives.
                    if (!isAdded)
                        return
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        rvBallWiseOutPercentage.visibility = View.GONE
                        tvNoDataBallWiseOutPercentage.visibility = View.VISIBLE
                        // On error the card keeps its no-data text and nothing is cached, so the
                        // next switch tries again.
                        return
                    }

                    gson = Gson()
                    val jsonObject = baseResponse?.data as JsonObject
                    Logger.d("getBallWiseOutPercentage $jsonObject")
                    ballWiseOutPercentage =
                            gson.fromJson(jsonObject.toString(), BallWiseBoundaryModel::class.java)
                    tvBallWiseOutPercentage.text = ballWiseOutPercentage?.graphConfig?.name

                    cardBallWiseBoundaryPercentage.visibility = View.GONE
                    cardBallWiseOutPercentage.visibility = View.VISIBLE
                    cardBallWiseDotBall.visibility = View.GONE

                    if (ballWiseOutPercentage?.graphData.isNullOrEmpty()) {
                        rvBallWiseOutPercentage.visibility = View.GONE
                        tvNoDataBallWiseOutPercentage.visibility = View.VISIBLE
                    } else {
                        rvBallWiseOutPercentage.visibility = View.VISIBLE
                        tvNoDataBallWiseOutPercentage.visibility = View.GONE

                        rvBallWiseOutPercentage.isNestedScrollingEnabled = false
                        // The outType mode makes the shared ball-wise adapter render
                        // out-percentage rows.
                        val adapter2 = BallWiseBoundaryPercentageAdapterKt(
                                R.layout.raw_ball_wise_boundary,
                                ballWiseOutPercentage?.graphData,
                                BallWiseBoundaryPercentageAdapterKt.outType)
                        rvBallWiseOutPercentage.adapter = adapter2

                        tvBallWiseOutPercentage.updateGraphTitle()
                    }

                    //help video
                    ivVideoBallWiseOutPercentage.visibility = if (ballWiseOutPercentage?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    // show or lock the graph data
                    layBallWiseOutPercentageData.updateDataLock(viewBallWiseOutPercentageLock)


                }

            })
        } else {
            cardBallWiseBoundaryPercentage.visibility = View.GONE
            cardBallWiseOutPercentage.visibility = View.VISIBLE
            cardBallWiseDotBall.visibility = View.GONE
        }

    }
        /**
         * Builds the out-between-runs pie. It puts leading zero-run rows into a "Ducks" slice,
         * then groups the remaining rows into run ranges whose width depends on the largest runs
         * value. The innings is taken from filterOutBetweenType and the bowling type from
         * battingPositionCache.
         */
        fun drawOutBetweenChart() {
            val mvOutBetween = ChartMarkerView(context)
            mvOutBetween.chartView = getCachedView(R.id.chartOutBetween) as PieChart
            (getCachedView(R.id.chartOutBetween) as PieChart).marker = (mvOutBetween)
            val entries = ArrayList<PieEntry>()
            // Range width: 5, then 10 above 50 runs, 15 above 100, 20 above 150, judged from the
            // last row.
            var range = 5
            if (outBetweenGraphs!![outBetweenGraphs!!.size - 1].runs!! > 50) {
                range = 10
            }

            if (outBetweenGraphs!![outBetweenGraphs!!.size - 1].runs!! > 100) {
                range = 15
            }

            if (outBetweenGraphs!![outBetweenGraphs!!.size - 1].runs!! > 150) {
                range = 20
            }
            val tempList = ArrayList<OutBetweenGraph>()
            var modelMaximum = OutBetweenGraph()
            modelMaximum.outCount = 0
            modelMaximum.gap = "Ducks"
            // Leading entries with zero runs are counted as ducks
            for (j in outBetweenGraphs!!.indices) {
                // Ducks are only the rows before the first non-zero runs value; zero-run rows
                // later in the list are not added here.
                if (outBetweenGraphs!![j].runs != 0) {
                    break
                }
                // Filters: both defaults count every row. An innings above 0 with a bowling type
                // above 0 needs both to match, and with no type it needs the innings. An innings
                // of 0 with a type needs the type; otherwise every row counts.
                if (filterOutBetweenType != null && filterOutBetweenType!! == 0 && battingPositionCache != null && battingPositionCache!! == -1) {
                    modelMaximum.outCount = modelMaximum.outCount!! + outBetweenGraphs!![j].outCount!!
                } else if (filterOutBetweenType!! > 0) {
                    if (battingPositionCache!! > 0) {
                        if (outBetweenGraphs!![j].inning == filterOutBetweenType && outBetweenGraphs!![j].bowlingTypeId.toString()
                                .equals(
                                    battingPositionCache!!.toString(), ignoreCase = true
                                )
                        ) {
                            modelMaximum.outCount = modelMaximum.outCount!! + outBetweenGraphs!![j].outCount!!
                        }
                    } else {
                        if (outBetweenGraphs!![j].inning == filterOutBetweenType || filterOutBetweenType != null && filterOutBetweenType!! == 0) {
                            modelMaximum.outCount = modelMaximum.outCount!! + outBetweenGraphs!![j].outCount!!
                        }
                    }
                } else {
                    if (battingPositionCache!! > 0) {
                        if (outBetweenGraphs!![j].bowlingTypeId.toString().equals(
                                battingPositionCache!!.toString(), ignoreCase = true
                            )
                        ) {
                            modelMaximum.outCount = modelMaximum.outCount!! + outBetweenGraphs!![j].outCount!!
                        }
                    } else {
                        if (outBetweenGraphs!![j].inning == filterOutBetweenType || filterOutBetweenType != null && filterOutBetweenType!! == 0) {
                            modelMaximum.outCount = modelMaximum.outCount!! + outBetweenGraphs!![j].outCount!!
                        }
                    }
                }
            }
            if (modelMaximum.outCount!! > 0) {
                tempList.add(modelMaximum)
            }

            // A fresh accumulator for the run ranges. Ranges start at 1, so zero-run rows fall
            // outside every range and are not counted twice.
            modelMaximum = OutBetweenGraph()
            modelMaximum.outCount = 0

            // Group the remaining outs into run ranges of size `range`
            var start = 1
            var end = range
            for (i in outBetweenGraphs!!.indices) {
                // Worked example with range 10: rows at 0, 7 and 23 runs give Ducks, then 7 in
                // 1-10. At 23, the 1-10 range is closed and the do-while moves to 11-20, then
                // 21-30, where 23 is counted.
                if (outBetweenGraphs!![i].runs!! > end) {
                    if (modelMaximum.outCount!! > 0) {
                        modelMaximum.gap = start.toString() + "-" + end + " Runs"
                        tempList.add(modelMaximum)
                        modelMaximum = OutBetweenGraph()
                        modelMaximum.outCount = 0
                    }
                    do {
                        start = end + 1
                        end += range
                    } while (outBetweenGraphs!![i].runs!! > end)
                }
                if (start <= outBetweenGraphs!![i].runs!! && end >= outBetweenGraphs!![i].runs!!) {
                    if (filterOutBetweenType != null && filterOutBetweenType!! == 0 && battingPositionCache != null && battingPositionCache!! == -1) {
                        modelMaximum.outCount =
                            modelMaximum.outCount!! + outBetweenGraphs!![i].outCount!!
                    } else if (filterOutBetweenType!! > 0) {
                        if (battingPositionCache!! > 0) {
                            if (outBetweenGraphs!![i].inning == filterOutBetweenType && outBetweenGraphs!![i].bowlingTypeId.toString().equals(
                                    battingPositionCache!!.toString(), ignoreCase = true
                                )
                            ) {
                                modelMaximum.outCount =
                                    modelMaximum.outCount!! + outBetweenGraphs!![i].outCount!!
                            }
                        } else {
                            if (outBetweenGraphs!![i].inning == filterOutBetweenType || filterOutBetweenType != null && filterOutBetweenType!! == 0) {
                                modelMaximum.outCount =
                                    modelMaximum.outCount!! + outBetweenGraphs!![i].outCount!!
                            }
                        }
                    } else {
                        if (battingPositionCache!! > 0) {
                            if (outBetweenGraphs!![i].bowlingTypeId.toString().equals(
                                    battingPositionCache!!.toString(), ignoreCase = true
                                )
                            ) {
                                modelMaximum.outCount =
                                    modelMaximum.outCount!! + outBetweenGraphs!![i].outCount!!
                            }
                        } else {
                            if (outBetweenGraphs!![i].inning == filterOutBetweenType || filterOutBetweenType != null && filterOutBetweenType!! == 0) {
                                modelMaximum.outCount =
                                    modelMaximum.outCount!! + outBetweenGraphs!![i].outCount!!
                            }
                        }
                    }
                }
            }
            // The last open range is added if it counted any outs.
            if (modelMaximum.outCount!! > 0) {
                modelMaximum.gap = start.toString() + "-" + end + " Runs"
                tempList.add(modelMaximum)
                modelMaximum = OutBetweenGraph()
                modelMaximum.outCount = 0
            }

            // Each kept group becomes a slice labelled with its range or "Ducks", with marker text
            // like "2 times in Ducks".
            var totalOutBetween = 0
            for (i in tempList.indices) {
                totalOutBetween += tempList[i].outCount!!
                entries.add(
                    PieEntry(
                        tempList[i].outCount!!.toFloat(),
                        tempList[i].gap,
                        tempList[i].outCount!!.toString() + " times in " + tempList[i].gap
                    )
                )
            }

            (getCachedView(R.id.tvOutBetweenTotalOuts) as TextView).text =
                " " + (totalOutBetween).toString()

            // With slices the note is shown; with none it is hidden and the legend and chart are
            // cleared.
            if (entries.size > 0) {
                val dataSet = PieDataSet(entries, "")
                dataSet.sliceSpace = 0f
                dataSet.setDrawIcons(false)

                dataSet.iconsOffset = MPPointF(0f, 40f)
                dataSet.selectionShift = 2f

                dataSet.setColors(*ChartColors.getColors(activity))

                val data = PieData(dataSet)
                val percentageFormat = DecimalFormat("###,###,##0")
                data.setValueFormatter(PercentFormatter(percentageFormat))
                data.setValueTextSize(12f)
                data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
                data.setValueTypeface(typeface)

                (getCachedView(R.id.chartOutBetween) as PieChart).data = data
                (getCachedView(R.id.chartOutBetween) as PieChart).highlightValues(null)
                (getCachedView(R.id.chartOutBetween) as PieChart).invalidate()
                populateLegend(
                    getCachedView(R.id.chartOutBetweenLegend) as TableLayout,
                    (getCachedView(R.id.chartOutBetween)) as PieChart
                )
                (getCachedView(R.id.lnrOutBetweenNote) as LinearLayout).visibility = View.VISIBLE
            } else {
                (getCachedView(R.id.lnrOutBetweenNote) as LinearLayout).visibility = View.GONE
                (getCachedView(R.id.chartOutBetweenLegend) as TableLayout).removeAllViews()
                (getCachedView(R.id.chartOutBetween) as PieChart).clear()
            }
        }

      
    
        /**
         * Returns the ball-wise key, which the three ball-wise dialogs receive as filterType.
         */
        fun getNoDataText(): String {
            return filterBallWiseDataKey
        }
    
    
        /**
         * Rebuilds the shared innings options with All selected, then 1st and 2nd. The 3rd and 4th
         * options are added only when bowlerFilter is empty or contains "2". Their positions are
         * the innings numbers the charts compare against.
         */
        fun initInningsFilters() {
            if (filterModels == null) {
                filterModels = ArrayList()
            }
    
            filterModels?.let {
                it.clear()
                it.add(FilterModel("All Innings", true))
                it.add(FilterModel("1st Innings", false))
                it.add(FilterModel("2nd Innings", false))
                if (AppUtils.isNullOrEmpty(bowlerFilter) || bowlerFilter!!.contains("2")) {
                    it.add(FilterModel("3rd Innings", false))
                    it.add(FilterModel("4th Innings", false))
                }
            }
        }
     
        /**
         * Returns the batting-position key sent as that dialog's filterType.
         */
        fun getHeaderText(): String {
            return filterBattingPositionKey
		}

		/**
		 * Replaces the rows used by the out-between-runs pie.
		 */
		fun setOutBetweenGraphs2(outBetweenGraphs: List<OutBetweenGraph>?) {
			this.outBetweenGraphs = outBetweenGraphs
		}

		
		/**
		 * Returns the out-between-runs key sent as that dialog's filterType.
		 */
		fun getFooterText(): String {
			return filterOutBetweenKey
		}
	
    /**
     * Builds the out-type pie. Consecutive rows with the same dismissId are merged into one slice,
     * and each row's count is added only when it passes the innings filter (filterInning) and the
     * bowling-type filter (ballWiseDotBallId). It reads row 0 to start, so it is called only when
     * outTypeGraphs is non-empty.
     */
    fun drawOutTypeChart() {
        //draw graphs
        // Use for open tooltip when user click on any value
        val mv = ChartMarkerView(activity)
        mv.setChartView(getCachedView(R.id.chartOutType) as PieChart) // For bounds control
        (getCachedView(R.id.chartOutType) as PieChart).marker = mv

        val listOutTypeGraph = ArrayList<OutTypeGraph>()
        var outTypeGraph =
            OutTypeGraph(
                outTypeGraphs!![0].inning,
                outTypeGraphs!![0].dismissId,
                outTypeGraphs!![0].dismissType!!,
                0,
                outTypeGraphs!![0].bowlingTypeId!!,
                outTypeGraphs!![0].bowlingTypeName!!
            )

        //adding all series with same dismissal series
        // if inning 0 and bowling type -1, show all data
        // if inning is selected from multiple  and bowling type -1, show all data of selected inning
        // if inning not selected and bowling type is selected, show all data of selected bowling type
        // if inning is selected from multiple and bowling type is also selected, show all data of selected inning and bowling type
        for (i in outTypeGraphs!!.indices) {
            // A new dismissId closes the current group, which is kept only if it counted
            // something. Because only neighbours merge, a dismissId that appears again after
            // another is drawn as a separate slice.
            if (outTypeGraphs!![i].dismissId != outTypeGraph.dismissId) {
                if (outTypeGraph.totalCount > 0) {
                    listOutTypeGraph.add(outTypeGraph)
                }
                outTypeGraph=
                    OutTypeGraph(
                        outTypeGraphs!![i].inning,
                        outTypeGraphs!![i].dismissId,
                        outTypeGraphs!![i].dismissType!!,
                        0,
                        outTypeGraphs!![i].bowlingTypeId!!,
                        outTypeGraphs!![i].bowlingTypeName!!
                    )
            }
            if (outTypeGraphs!![i].dismissId == outTypeGraph.dismissId) {
                // Same filter rules as the out-between charts: both defaults count everything,
                // both set need both to match, and a type alone needs the type. Otherwise the
                // innings must match or be 0.
                if (filterInning != null && filterInning == 0 && ballWiseDotBallId != null && ballWiseDotBallId == -1) {
                    outTypeGraph.totalCount = outTypeGraph.totalCount  + outTypeGraphs!![i].totalCount
                } else if (filterInning!! > 0 && ballWiseDotBallId!! > 0) {
                    if ((outTypeGraphs!![i].inning == filterInning && outTypeGraphs!![i].bowlingTypeId.toString() .equals ( ballWiseDotBallId!!.toString(),true))) {
                        outTypeGraph.totalCount = outTypeGraph.totalCount  + outTypeGraphs!![i].totalCount
                    }
                } else if (ballWiseDotBallId!! > 0) {
                    if ((outTypeGraphs!![i].bowlingTypeId.toString() .equals ( ballWiseDotBallId!!.toString(),true))) {
                        outTypeGraph.totalCount = outTypeGraph.totalCount  + outTypeGraphs!![i].totalCount
                    }
                } else {
                    if (outTypeGraphs!![i].inning == filterInning || (filterInning != null && filterInning == 0)) {
                        outTypeGraph.totalCount = outTypeGraph.totalCount  + outTypeGraphs!![i].totalCount
                    }
                }

            }
        }

        //add last one
        if (outTypeGraph.totalCount > 0) {
            listOutTypeGraph.add(outTypeGraph)
            outTypeGraph = OutTypeGraph()
            outTypeGraph.totalCount = 0
        }

        // Slice value is the count and label the dismissal type, with marker text like "4 times
        // Bowled".
        val result = ArrayList<PieEntry>()
        var totalCount = 0
        for (i in 0 until listOutTypeGraph.size) {
            totalCount += listOutTypeGraph[i].totalCount
            result.add(
                PieEntry(
                    listOutTypeGraph[i].totalCount.toFloat(),
                    listOutTypeGraph[i].dismissType,
                    "${listOutTypeGraph[i].totalCount} times ${listOutTypeGraph[i].dismissType}"
                )
            )
        }

        // Shows the total outs that passed the filters, even when it is 0.
        val tvOutTypeTotalOuts = getCachedView(R.id.tvOutTypeTotalOuts) as TextView
        tvOutTypeTotalOuts.text = " ${totalCount}"
        if (result.size > 0) {
            val dataSet = PieDataSet(result, "")

            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)

            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            val cl = ChartColors.getColors(activity)
            dataSet.setColors(*cl)

            val data = PieData(dataSet)

            val notationFormatter = DecimalFormat("###,###,##0")
            data.setValueFormatter(PercentFormatter(notationFormatter))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(color.dark_gray))
            data.setValueTypeface(typeface)
            (getCachedView(R.id.chartOutType) as PieChart).data = data

            // undo all highlights
            (getCachedView(R.id.chartOutType) as PieChart).highlightValues(null)

            (getCachedView(R.id.chartOutType) as PieChart).invalidate()


            populateLegend(
                getCachedView(R.id.chartOutTypeLegend) as TableLayout,
                getCachedView(R.id.chartOutType) as PieChart
            )
            (getCachedView(R.id.lnrOutTypeNote) as LinearLayout).visibility = View.VISIBLE

        } else {
            (getCachedView(R.id.lnrOutTypeNote) as LinearLayout).visibility = View.VISIBLE
            (getCachedView(R.id.chartOutTypeLegend) as TableLayout).removeAllViews()
            (getCachedView(R.id.chartOutType) as PieChart).clear()
        }
    }

    /**
     * Tooltip-shown callback. It tints the remembered help icon green.
     */
    fun showHelpIcon(tabItem: Tooltip.TabItem) {
        helpIcon?.setImageResource(R.drawable.ic_help_green_18)
    }

    /**
     * Draws runs, innings and strike rate per batting position as three bar charts. Every chart
     * uses the position as x, so the highlight sync in setupClickListeners lines them up. Each
     * bar's marker text carries its value, and runs also carry the average.
     */
    fun drawRunsCharts() {
        // Use for open tooltip when user click on any value
        val mv1 = ChartMarkerView(context)
        mv1.setChartView(getCachedView(R.id.chartTotalRuns) as BarChart) // For bounds control
        (getCachedView(R.id.chartTotalRuns) as BarChart).marker = mv1

        val mv4 = ChartMarkerView(context)
        mv4.setChartView(getCachedView(R.id.chartTotalMatches) as BarChart) // For bounds control
        (getCachedView(R.id.chartTotalMatches) as BarChart).marker = mv4

        val mv2 = ChartMarkerView(context)
        mv2.setChartView(getCachedView(R.id.chartStrikeRate) as BarChart) // For bounds control
        (getCachedView(R.id.chartStrikeRate) as BarChart).marker = mv2

        // Sorting in place also reorders the list held in playingPositionGroups, since it is the
        // same list object.
        Collections.sort(playingPositionGraphs!!)

        val valuesRuns = ArrayList<BarEntry>()
        val valuesMatches = ArrayList<BarEntry>()
        val valuesStrikeRate = ArrayList<BarEntry>()
        for (i in playingPositionGraphs!!.indices) {
            valuesRuns.add(
                BarEntry(
                    playingPositionGraphs!![i].position.toFloat(),
                    playingPositionGraphs!![i].runs!!.toFloat(),
                    "Runs : ${playingPositionGraphs!![i].runs!!},  Avg. : ${playingPositionGraphs!![i].avg!!}"
                )
            )

            valuesMatches.add(
                BarEntry(
                    playingPositionGraphs!![i].position.toFloat(),
                    playingPositionGraphs!![i].totalMatch!!.toFloat(),
                    "Innings : ${playingPositionGraphs!![i].totalMatch!!}"
                )
            )

            valuesStrikeRate.add(
                BarEntry(
                    playingPositionGraphs!![i].position.toFloat(),
                    playingPositionGraphs!![i].sr.toFloat(),
                    String.format("Strike Rate : %s", playingPositionGraphs!![i].sr)
                )
            )
        }



        drawBarChart(
            valuesRuns,
            ContextCompat.getColor(activity!!, color.color_1),
            getCachedView(R.id.chartTotalRuns) as BarChart
        )
        drawBarChart(
            valuesMatches,
            ContextCompat.getColor(activity!!, color.color_2),
            getCachedView(R.id.chartTotalMatches) as BarChart
        )
        drawBarChart(
            valuesStrikeRate,
            ContextCompat.getColor(activity!!, color.color_3),
            getCachedView(R.id.chartStrikeRate) as BarChart
        )
    }

    /**
     * Draws the partnership-breakup pie. Each slot's percentage is its slice value, with 0 when
     * the percentage is missing. The label reads like "0-10 Runs", and the marker text gives the
     * partnership count for the slot.
     */
    fun drawPartnershipChart() {
        // Use for open tooltip when user click on any value
        val mv = ChartMarkerView(activity)
        mv.setChartView(getCachedView(R.id.chartPartnershipBreakup) as PieChart) // For bounds control
        (getCachedView(R.id.chartPartnershipBreakup) as PieChart).marker = mv

        val result = ArrayList<PieEntry>()
        for (i in partnershipBreakup!!.partnershipsBreakup!!.indices) {
            result.add(
                PieEntry(
                    (partnershipBreakup!!.partnershipsBreakup!![i].percentage?.toFloat() ?: 0.0f),
                    "${partnershipBreakup!!.partnershipsBreakup!![i].slot} Runs",
                    "${partnershipBreakup!!.partnershipsBreakup!![i].totalCount} partnerships of ${partnershipBreakup!!.partnershipsBreakup!![i].slot} runs"
                )
            )
        }
        // With slices, the legend is rebuilt and the chart made visible; otherwise the legend and
        // chart are cleared.
        if (result.size > 0) {
            val dataSet = PieDataSet(result, "")

            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)

            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            val cl = ChartColors.getColors(activity)
            dataSet.setColors(*cl)

            val data = PieData(dataSet)

            val notationFormatter = DecimalFormat("###,###,##0")
            data.setValueFormatter(PercentFormatter(notationFormatter))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(color.dark_gray))
            data.setValueTypeface(typeface)
            (getCachedView(R.id.chartPartnershipBreakup) as PieChart).data = data

            // undo all highlights
            (getCachedView(R.id.chartPartnershipBreakup) as PieChart).highlightValues(null)

            (getCachedView(R.id.chartPartnershipBreakup) as PieChart).invalidate()

            populateLegend(
                getCachedView(R.id.chartPartnershipBreakupLegend) as TableLayout,
                getCachedView(R.id.chartPartnershipBreakup) as PieChart
            )
            (getCachedView(R.id.chartPartnershipBreakup) as PieChart).visibility = View.VISIBLE

        } else {
            (getCachedView(R.id.chartPartnershipBreakupLegend) as TableLayout).removeAllViews()
            (getCachedView(R.id.chartPartnershipBreakup) as PieChart).clear()

        }

    }

    fun setPlayingStyleGraphs(playingStyleGraph: List<PlayingStyleGraph>?) {
        this.playingStyleGraphs = playingStyleGraph
    }

    fun setPlayingPositionGraphs(playingPositionGraph: List<PlayingPositionGraph>?) {
        this.playingPositionGraphs = playingPositionGraph
    }

    fun getLastMatches2() = lastMatches

    /**
     * Returns the wagon-wheel key, sent as that dialog's filterType.
     */
    fun getTitle(): String {
        return filterWagonWheelKey
    }

    fun getGson() = gson

    /**
     * Chooses the view that createShareBitmap captures.
     */
    fun setRootView(view: View) {
        headerView = view
        shareView = view
    }

    /**
     * Draws the playing style line chart, or clears it when there is no data
     */
    fun drawPlayingStyleChart() {
        // The marker is attached before the empty check, so it is in place whenever data arrives.
        val mv = ChartMarkerView(context)
        mv.setChartView(getCachedView(R.id.chartPlayingStyle) as LineChart) // For bounds control
        (getCachedView(R.id.chartPlayingStyle) as LineChart).marker = mv

        if (playingStyleGraphs.isNullOrEmpty()) {
            (getCachedView(R.id.chartPlayingStyle) as LineChart).clear()
            return
        }

        val values = java.util.ArrayList<Entry>()

        for (i in 0 until playingStyleGraphs!!.size) {
            val ball = playingStyleGraphs?.get(i)?.ball
            val runs = playingStyleGraphs?.get(i)?.cruns
            // Entry with the raw values; only the rounded entry below is added to the chart
            Entry(ball!!, runs!!,
                playingStyleGraphs!![i].cruns.toString() + "(" + playingStyleGraphs!![i].ball + ")").icon = resources.getDrawable(
                R.drawable.chart_dots,
            )
            // Each point is plotted at its raw ball and run values, with a dot icon. Its marker
            // text uses rounded values; for example 45.6 runs at ball 30.2 reads "46(30)".
            values.add(
                Entry(
                    playingStyleGraphs?.get(i)?.ball!!, playingStyleGraphs?.get(i)?.cruns!!,
                    resources.getDrawable(R.drawable.chart_dots),
                    Math.round(playingStyleGraphs!![i].cruns).toString() + "(" + Math.round(playingStyleGraphs!![i].ball) + ")"
                )
            )
        }
        // When the chart already has a data set, the new points replace its values and the chart
        // is told the data changed. This keeps the existing style. The first time, a new styled
        // set is created and the chart redrawn.
        var set1: LineDataSet?
        if ((getCachedView(R.id.chartPlayingStyle) as LineChart).data != null &&
            (
                (getCachedView(R.id.chartPlayingStyle) as LineChart).data as LineData
                ).dataSetCount > 0
        ) {
            set1 = (
                (getCachedView(R.id.chartPlayingStyle) as LineChart).data as LineData
                ).getDataSetByIndex(
                0,
            ) as LineDataSet
            set1.setValues(values)
            (
                (getCachedView(R.id.chartPlayingStyle) as LineChart).data as LineData
                ).notifyDataChanged()
            (getCachedView(R.id.chartPlayingStyle) as LineChart).notifyDataSetChanged()
        } else {
            set1 = createPlayingStyleDataSet(values, "", Color.parseColor("#d68A0E"))
            val dataSets = java.util.ArrayList<ILineDataSet>()
            dataSets.add(set1)

            val data = LineData(dataSets)
            (getCachedView(R.id.chartPlayingStyle) as LineChart).data = data
            (getCachedView(R.id.chartPlayingStyle) as LineChart).invalidate()
        }
        (getCachedView(R.id.chartPlayingStyle) as LineChart).data.setHighlightEnabled(true)
        (getCachedView(R.id.chartPlayingStyle) as LineChart).animateXY(3000, 3000)
    }

    /**
     * Create line data set
     *
     * @param date  Array list
     * @param label Data set label
     * @param color Value color
     * @return Line dataset
     */
    fun createPlayingStyleDataSet(date: java.util.ArrayList<Entry>?, label: String?, color: Int): LineDataSet {
        // Circles are drawn black at radius 3 on a 2-wide line. Values are not printed on the
        // chart; the marker shows them on tap.
        val set: LineDataSet
        set = LineDataSet(date, label)
        set.setDrawValues(false)
        set.color = color
        set.circleColor = Color.BLACK
        set.lineWidth = 2f
        set.circleRadius = 3f
        set.setDrawCircles(true)
        return set
    }

    /**
     * Returns the highest single-player run value across the top partnerships. Both players' runs
     * are unwrapped with !!, so a missing value throws. Each is truncated to Int for the
     * comparison but stored as a Float. For example, partnerships of 30 with 55 and 70 with 12
     * return 70.
     */
    fun getMaxPartnershipRuns(): Float {
        var runs = 0f
        val list = partnershipData?.topFivePartnerships!!
        list.forEach { players ->
            // Both run values must be present
            players.playerARuns!!.toInt()
            players.playerBRuns!!.toInt()
            if (players.playerARuns!!.toInt() > runs) {
                runs = players.playerARuns!!.toFloat()
            }
            if (players.playerBRuns!!.toInt() > runs) {
                runs = players.playerBRuns!!.toFloat()
            }
        }
        return runs
    }

    /**
     * Shows or hides every card's action icons together. The share flow hides them before
     * capturing a card so they are absent from the image, and shows them again afterwards. When
     * shown, every video icon becomes visible, whether or not its card has a help video.
     */
    fun setStatsIconsVisible(visible: Boolean) {
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainst).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainst).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPerformanceAgainstBowlingType).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivSharePerformanceAgainstBowlingType).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBallWiseBoundaryPercentage).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBallWiseBoundaryPercentage).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoBallWiseOutPercentage).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareBallWiseOutPercentage).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainst).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBowlingType).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTopFivePartnerShip).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTopFivePartnerShip).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoPartnershipBreakup).visibility = if (visible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivSharePartnershipBreakup).visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutType).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetween).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetween).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetween).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenBalls).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetweenBalls).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoOutType).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetween).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetweenBalls).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoPlayingStyle).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutType).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetween).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetween).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetween).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoOutBetweenBalls).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareOutBetweenBalls).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutBetweenBalls).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoBattingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareStat).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoCurrentForm).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoPlayingStyle).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoOutType).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetween).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoOutBetweenBalls).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoBattingPosition).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoTypeOfRuns).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoStat).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel).visibility = View.GONE
        }
    }

    fun getOutTypeGraphs(): List<OutTypeGraph>? {
        return outTypeGraphs
    }

    /**
     * Fills a two-column statement list. For an empty or null list, both the list and its
     * companion view are hidden. Otherwise the adapter gets the compare type and the span lookup,
     * and both views are shown.
     */
    fun bindStatementList(list: List<TitleValueModel>?, recyclerView: RecyclerView?, textView: View?, compareType: Int) {
        recyclerView!!.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.isNestedScrollingEnabled = false
        if (list.isNullOrEmpty()) {
            textView!!.visibility = View.GONE
            recyclerView.visibility = View.GONE
        } else {
            val adapter = StatementAdapter(activity!!, list)
            adapter.setCompareType(compareType)
            adapter.setSpanSizeLookup(BoundarySpanSizeLookup(list))
            recyclerView.adapter = adapter
            textView!!.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Builds a centred text paint from a font asset, colour resource and pixel size. It is used
     * for the text strips of the share image.
     */
    fun createTextPaint(colorId: Int, textSize: Float, typefaceName: String): Paint {
        val myTypeface: Typeface = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val tp = Paint()
        tp.color = ContextCompat.getColor(activity!!, colorId)
        tp.textAlign = Paint.Align.CENTER
        tp.typeface = myTypeface
        tp.textSize = textSize
        return tp
    }

    fun setTitleValues(titleValues: MutableList<TitleValueModel>?) {
        this.titleValues = titleValues
    }
    private var selectedFilterTypeOfRuns :Int?= null

    /**
     * Handles single-choice filter results by key. It tints the card's filter icon, stores the
     * selection and redraws only that card. For types of runs, it draws the first graph whose
     * bowling type id equals the id of the chosen option.
     */
    override fun onFilterChanged(selected: Int?, key: String?) {
        if (key.equals(filterBattingPositionKey, ignoreCase = true)) {
            val iconView = requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition)
            setIconTint(iconView,selected)
            filterBattingPosition = selected
            updateBattingPositionCharts()
        } else if (key.equals(baseUrlPrefix,ignoreCase = true)){
            val iconView = requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle)
            setIconTint(iconView,selected)
            filterPlayingStyle = selected
            updatePlayingStyleData()
        } else if (key.equals(filterBallWiseDataKey,ignoreCase = true)){
            val boundaryIconView = requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseBoundaryPercentage)
            setIconTint(boundaryIconView,selected)
            val outIconView = requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseOutPercentage)
            setIconTint(outIconView,selected)
            val dotBallIconView = requireView().findViewById<SquaredImageView>(R.id.ivFilterBallWiseDotBall)
            setIconTint(dotBallIconView,selected)
            ballWiseBoundaryId = selected
            onTabSelected()
        } else if (key.equals(filterWagonWheelKey,ignoreCase = true)) {
            val iconView = requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
            setIconTint(iconView,selected)
            // The wagon-wheel selection becomes the innings tab, and the wheel redraws with all
            // shot types.
            currentTab = selected!!
            drawWagonWheel(-1)
        } else if (key.equals(eventName,ignoreCase = true)){
            val iconView = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
            setIconTint(iconView,selected)
            selectedFilterTypeOfRuns = selected
            // Draw the first graph whose bowling type matches the selected filter
            for (i in 0 until typesOfRunsGraphs!!.size) {
                // Options come from buildBowlingTypeFilters in the same order as
                // typesOfRunsGraphs. So index 0 has id "-1" and matches the all-bowlers graph,
                // which is drawn at once.
                val typeOfRunsGraphsId = typeOfRunsFilterTypes!![selectedFilterTypeOfRuns!!].id
                if(typeOfRunsGraphsId.equals(typesOfRunsGraphs!![i].bowlingTypeId,ignoreCase = true)) {
                    drawTypeOfRunsChart(typesOfRunsGraphs!![i])
                    return
                }
            }
        }
    }


    /**
     * Fetches performance against each bowling type and fills its card. An error or an empty list
     * hides the card. On success the list, title tracking, video icon and lock are set.
     */
    fun loadPerformanceAgainstBowlingType() {
        val call = NorviRex.api.getPerformanceAgainstBowlingTypes(
            AppUtils.getAccessToken(activity),
            NorviRex.getApp().accessToken2,
            playerId!!,
            filterA,
            teamFilter,
            teamFilter2,
            bowlerFilter,
            batsmanFilter,
            dismissalLabel
        )

        ApiClient.enqueue(
            "getPerformanceAgainstBowlingType",
            call,
            object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, data: BaseResponse?) {
                    if (!isAdded) return
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    val jsonObject = data?.data as JsonObject
                    Logger.d("getPerformanceAgainstBowlingType $jsonObject")
                    performanceAgainstBowlingType = gson.fromJson(jsonObject.toString(), PerformanceAgainstBowlingTypeModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType).text =
                        performanceAgainstBowlingType?.graphConfig?.name
                    requireView().findViewById<TextView>(R.id.tvPerformanceAgainstBowlingType).isSelected = true

                    if (performanceAgainstBowlingType?.performanceAgainstBowlingTypeData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility = View.GONE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainstBowlingType).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).isNestedScrollingEnabled = false

                        val adapter = PerformanceAgainstBowlingTypeAdapterKt(
                            R.layout.raw_performance_against_bowling_type,
                            performanceAgainstBowlingType?.performanceAgainstBowlingTypeData,
                            PerformanceAgainstBowlingTypeAdapterKt.DEFAULT_VIEW_TYPE
                        )
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).adapter = adapter
                        setupGraphTitle(requireView().findViewById(R.id.tvPerformanceAgainstBowlingType))
                    }

                    requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainstBowlingType).visibility =
                        if (performanceAgainstBowlingType?.graphConfig?.helpVideo.isNullOrBlank())
                            View.GONE
                        else
                            View.VISIBLE

                    updateLockVisibility(
                        requireView().findViewById(R.id.layPerformanceAgainstBowlingTypeData),
                        requireView().findViewById(R.id.viewPerformanceAgainstBowlLock)
                    )
                }
            }
        )
    }

    /**
     * Fetches spin-versus-pace performance and fills its card the same way. An error or empty data
     * hides the card.
     */
    fun loadPerformanceAgainstSpinVsPace() {
        val call = NorviRex.api.getPerformanceAgainstSpinPace(
            AppUtils.getAccessToken(activity),
            NorviRex.getApp().accessToken2,
            playerId!!,
            filterA,
            teamFilter,
            teamFilter2,
            bowlerFilter,
            batsmanFilter,
            dismissalLabel

        )

        ApiClient.enqueue(
            "getPerformanceAgainstSpinVsPace",
            call,
            object : ApiCallback {
                override fun onResponse(errorResponse: ErrorResponse?, data: BaseResponse?) {
                    if (!isAdded) return
                    if (errorResponse != null) {
                        Logger.d("err $errorResponse")
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility = View.GONE
                        return
                    }

                    gson = Gson()
                    val jsonObject = data?.data as JsonObject
                    Logger.d("getPerformanceAgainstSpinVsPace $jsonObject")
                    battingAgainstModel = gson.fromJson(jsonObject.toString(), BattingPerformanceAgainstModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvPerformanceAgainst).text =
                        battingAgainstModel?.graphConfig?.name

                    if (battingAgainstModel?.graphData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility = View.GONE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).visibility = View.VISIBLE
                        requireView().findViewById<CardView>(R.id.cardPerformanceAgainst).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).isNestedScrollingEnabled = false

                        val adapter = BattingPerformanceAgainstAdapterKt(
                            R.layout.raw_batting_performance_againts,
                            battingAgainstModel?.graphData
                        )
                        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).adapter = adapter
                        setupGraphTitle(requireView().findViewById(R.id.tvPerformanceAgainst))
                    }

                    requireView().findViewById<SquaredImageView>(R.id.ivVideoPerformanceAgainst).visibility =
                        if (battingAgainstModel?.graphConfig?.helpVideo.isNullOrBlank())
                            View.GONE
                        else
                            View.VISIBLE

                    updateLockVisibility(
                        requireView().findViewById(R.id.layPerformanceAgainstData),
                        requireView().findViewById(R.id.viewPerformanceAgainstLock)
                    )
                }
            }
        )
    }

    // Sums every bowler's runs into an "All Bowlers" entry with its percentages,
    // puts it first in the list and draws the types-of-runs chart from it.
    fun buildAllBowlersChart() {
        (getCachedView(R.id.chartTypesOfRuns) as BarChart?)!!.setDrawMarkers(true)
        val mv = ChartMarkerView(context)

        mv.setChartView(getCachedView(R.id.chartTypesOfRuns) as BarChart?)
        (getCachedView(R.id.chartTypesOfRuns) as BarChart?)!!.marker = mv

        // The combined row starts at zero with id "-1", so it sorts as the first filter option and
        // matches index 0 in onFilterChanged.
        allBowlersGraph = BatsmanTypeOfRunsGraph("-1", "All Bowlers", "All", 0, 0, 0, 0, 0, 0, 0, 0)
        typesOfRunsGraphs!!.forEach { graph ->
            allBowlersGraph!!.apply {
                dotBalls += graph.dotBalls
                total1s += graph.total1s
                total2s += graph.total2s
                total3s += graph.total3s
                total4s += graph.total4s
                total6s += graph.total6s
                totalRuns += graph.totalRuns
                totalBalls += graph.totalBalls
            }
        }

        allBowlersGraph!!.apply {
            // Dot balls are a share of balls faced; every other type is a share of runs, weighted
            // by its run value. For example, 30 dots in 120 balls gives 25%, and ten 4s in 200
            // runs give 40/200, so 20%. A zero count gives 0 without dividing.
            dotBallsPer = if (dotBalls != 0) (dotBalls.toFloat() / totalBalls) * 100.0f else 0.0F
            total1sPer = if (total1s != 0) (total1s.toFloat() / totalRuns) * 100.0f else 0.0F
            total2sPer = if (total2s != 0) ((total2s.toFloat() * 2) / totalRuns) * 100.0f else 0.0F
            total3sPer = if (total3s != 0) ((total3s.toFloat() * 3) / totalRuns) * 100.0f else 0.0F
            total4sPer = if (total4s != 0) ((total4s.toFloat() * 4) / totalRuns) * 100.0f else 0.0F
            total6sPer = if (total6s != 0) ((total6s.toFloat() * 6) / totalRuns) * 100.0f else 0.0F
        }

        // Inserting at index 0 makes the combined row the default drawn chart and the first dialog
        // option.
        typesOfRunsGraphs!!.add(0, allBowlersGraph!!)

        drawTypeOfRunsChart(typesOfRunsGraphs!![0])
        val xAxis = (getCachedView(R.id.chartTypesOfRuns) as BarChart?)!!.xAxis
        // The x axis labels come from BallTypeAxisFormatter for the six bar positions.
        xAxis.valueFormatter = BallTypeAxisFormatter()
    }
    private var otherTeamFilter: String? = null
    /**
     * Fetches the main insights payload behind a progress dialog. It sets every card title from
     * the graph config, builds the stats grid, recent form and statement lists, and draws the
     * upper charts. Each chart's icons show only when it has data. Errors switch to the empty
     * state with the error message.
     */
    fun loadBattingInsights() {
        val dialog = AppUtils.showProgress(activity, true)
        ApiClient.enqueue(
                "get_player_batting_insights",
                NorviRex.api.getPlayerBattingInsights(
                        AppUtils.getUserToken(activity),
                        NorviRex.getApp().accessToken,
                        playerId!!,
                        filterA,
                        teamFilter,
                        teamFilter2,
                        bowlerFilter,
                        batsmanFilter,
                        dismissalLabel
                ),
                RequestCompleteListener { err, baseResponse ->
                    if (!isAdded) {
                        // The dialog is dismissed even when the fragment has gone, so it does not
                        // stay on screen.
                        AppUtils.hideProgress(dialog)
                        return@RequestCompleteListener
                    }
                    val mPb = requireView().findViewById<ProgressBar>(R.id.progressBar)
                    mPb.visibility = View.GONE
                    if (err != null) {
                        AppUtils.hideProgress(dialog)
                        Logger.d("err $err")
                        setEmptyView(true, err.message)
                    } else {
                        gson = Gson()
                        val jsonObject = try {
                            baseResponse?.data as JsonObject
                        } catch (e: Exception) {
                            AppUtils.hideProgress(dialog)
                            // A payload that is not a JSON object still closes the progress dialog
                            // before the exception continues.
                            throw e
                        }
                        Logger.d("get_player_batting_insights $jsonObject")
                        battingInsights = gson.fromJson(jsonObject.toString(), BattingInsights::class.java)
                        titleValues = battingInsights.getTitleValueModel()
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
                        // The stats grid shows only when the payload produced title values;
                        // otherwise its card is hidden.
                        if (titleValues != null && titleValues!!.size > 0) {
                            requireView().findViewById<CardView>(R.id.cardStats).visibility = View.VISIBLE
                            requireView().findViewById<RecyclerView>(R.id.rvStates).layoutManager = GridLayoutManager(activity, 3)
                            insightsAdapter = InsightsAdapter(activity, R.layout.raw_player_insights, titleValues)
                            requireView().findViewById<RecyclerView>(R.id.rvStates).adapter = insightsAdapter
                            setLockedView(requireView().findViewById<LinearLayout>(R.id.layStatsData), requireView().findViewById<View>(R.id.viewStatsLock))
                        } else {
                            requireView().findViewById<CardView>(R.id.cardStats).visibility = View.GONE
                        }
                        lastMatches = battingInsights.getLastMatches()
                        if (lastMatches != null && lastMatches!!.isNotEmpty()) {
                            initTitleView(requireView().findViewById<TextView>(R.id.tvCurrentForm))
                            lastMatchesAdapter = LastMatchesAdapter(activity, R.layout.raw_last_matches, lastMatches, false)
                            requireView().findViewById<RecyclerView>(R.id.rvLastMatches).adapter = lastMatchesAdapter
                            requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.VISIBLE
                            // The view-all link shows only with at least five recent matches; four
                            // or fewer hide it.
                            if (lastMatches!!.size < 5) {
                                requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.GONE
                            } else {
                                requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll).visibility = View.VISIBLE
                            }
                        } else {
                            requireView().findViewById<CardView>(R.id.cardCurrentForm).visibility = View.GONE
                        }

                        applyInsightsGraphConfig(battingInsights.getInsightsGraphConfigKt())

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

                        // Charts start from the unfiltered "all" data, matching the reset filter
                        // state.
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
                            requireView().findViewById<SquaredImageView>(R.id.ivSharePlayingStyle).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterPlayingStyle).visibility = View.INVISIBLE
                        }

                        outTypeGraphs = battingInsights.getOutTypeGraphData()
                        if (outTypeGraphs != null && outTypeGraphs!!.isNotEmpty()) {
                            setOutTypeChart()
                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<PieChart>(R.id.chartOutType).clear()
                            requireView().findViewById<TableLayout>(R.id.chartOutTypeLegend).removeAllViews()
                            requireView().findViewById<TableLayout>(R.id.chartOutTypeLegend).visibility = View.GONE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareOutType).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterOutType).visibility = View.INVISIBLE
                            requireView().findViewById<LinearLayout>(R.id.lnrOutTypeNote).visibility = View.GONE
                        }
                        outBetweenGraphDataFilter = battingInsights.getOutBetweenGraphDataFilter()
                        outBetweenBallsGraphDataFilter = battingInsights.getOutBetweenBallsGraphDataFilter()

                        playingPositionGraphs = battingInsights.getPlayingPositionGraphData().getAll()
                        if (playingPositionGraphs != null && playingPositionGraphs!!.isNotEmpty()) {
                            setBattingPositionCharts()
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.VISIBLE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<BarChart>(R.id.chartTotalRuns).clear()
                            requireView().findViewById<BarChart>(R.id.chartTotalMatches).clear()
                            requireView().findViewById<BarChart>(R.id.chartStrikeRate).clear()
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionRuns).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionMatches).visibility = View.GONE
                            requireView().findViewById<VerticalTextView>(R.id.tvBattingPositionStrikeRate).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvBattingPositionXAxis).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterBattingPosition).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareBattingPosition).visibility = View.INVISIBLE
                        }

                        typesOfRunsGraphs = battingInsights.getTypesOfRunsGraphData()
                        if (typesOfRunsGraphs != null && typesOfRunsGraphs!!.isNotEmpty()) {
                            setTypesOfRunsChart()
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.VISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.VISIBLE
                        } else {
                            requireView().findViewById<BarChart>(R.id.chartTypesOfRuns).clear()
                            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility = View.INVISIBLE
                            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility = View.INVISIBLE
                        }

                        // The wagon wheel decides its own empty state inside updateWagonWheelView.
                        wagonWheelItems = battingInsights.getWagonWheelData()
                        setWagonWheel()

                        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.VISIBLE

                        AppUtils.hideProgress(dialog)
                        setEmptyView(false, "")
                    }
                })
    }

    /**
     * Draws six bars at x 1 to 6: dot balls, 1s, 2s, 3s, 4s and 6s, each a rounded percentage. For
     * example, 24.5% dot balls becomes a 25 bar with text "25% Dot Balls". If a getter throws, the
     * bars built so far are still drawn.
     */
    fun drawTypeOfRunsChart(graphs: BatsmanTypeOfRunsGraph) {
        Logger.d("setTypeOfRunsDataToChart " + graphs.getDotBalls())
        val chart = requireView().findViewById<View>(R.id.chartTypesOfRuns) as BarChart
        chart.clear()
        val yValues: ArrayList<BarEntry> = ArrayList()
        try {
            var y = roundHalfUp(graphs.getDotBallsPer())
            var x = 1f
            var entry =
                BarEntry(x, y, roundHalfUp(graphs.getDotBallsPer()).toInt().toString() + "% Dot Balls")
            yValues.add(entry)
            y = roundHalfUp(graphs.getTotal1sPer())
            x = 2f
            entry = BarEntry(x, y, roundHalfUp(graphs.getTotal1sPer()).toInt().toString() + "% 1s")
            yValues.add(entry)
            y = roundHalfUp(graphs.getTotal2sPer())
            x = 3f
            entry = BarEntry(x, y, roundHalfUp(graphs.getTotal2sPer()).toInt().toString() + "% 2s")
            yValues.add(entry)
            y = roundHalfUp(graphs.getTotal3sPer())
            x = 4f
            entry = BarEntry(x, y, roundHalfUp(graphs.getTotal3sPer()).toInt().toString() + "% 3s")
            yValues.add(entry)
            y = roundHalfUp(graphs.getTotal4sPer())
            x = 5f
            entry = BarEntry(x, y, roundHalfUp(graphs.getTotal4sPer()).toInt().toString() + "% 4s")
            yValues.add(entry)
            y = roundHalfUp(graphs.getTotal6sPer())
            x = 6f
            entry = BarEntry(x, y, roundHalfUp(graphs.getTotal6sPer()).toInt().toString() + "% 6s")
            yValues.add(entry)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val set = BarDataSet(yValues, "")
            set.setDrawIcons(false)
            // Six colours, one per bar in x order, so each run type keeps the same colour across
            // filters.
            val colors = getChartColors()
                set.setColors(*colors)
            val dataSets: ArrayList<IBarDataSet> = ArrayList()
            dataSets.add(set)
            val data = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)!!
            .setData(data)
        requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)!!.invalidate()
            requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)!!
                .animateXY(1500, 1500)
    }

    /**
     * Fetches partnership breakup and fills its pie card. An error or empty data hides the card
     * and clears the chart and legend. The filter icon stays hidden in both outcomes.
     */
    fun loadPartnershipBreakup() {
        ApiClient.enqueue(
            "getPlayerPartnershipBreakupDetails",
            NorviRex.api!!
                .getPlayerPartnershipBreakupDetails(
                    AppUtils.getAccessToken(
                        activity
                    ), NorviRex.getApp().accessToken2, playerId!!,
                    filterA, teamFilter, teamFilter2, bowlerFilter, batsmanFilter, dismissalLabel
                ), object : ApiCallback {
                override fun invoke(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }

                    if (err != null) {
                        Logger.d("err $err")
                        requireView().findViewById<View>(R.id.cardPartnershipBreakup)!!
                            .visibility = View.GONE
                        return
                    }

                    setGson(Gson())
                    val jsonPartnershipBreakup: JsonObject = response?.data as JsonObject
                    Logger.d("getPlayerPartnershipBreakupDetails $jsonPartnershipBreakup")
                    partnershipBreakup =
                        getGson().fromJson(
                            jsonPartnershipBreakup.toString(),
                            PartnershipBreakupData::class.java
                        )

                    requireView().findViewById<TextView>(R.id.tvPartnershipBreakup)!!
                        .setText(partnershipBreakup?.graphConfig?.name)
                    if (partnershipBreakup?.partnershipsBreakup.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.cardPartnershipBreakup)!!
                            .visibility = View.GONE
                        requireView().findViewById<PieChart>(R.id.chartPartnershipBreakup)!!
                            .clear()
                        requireView().findViewById<TableLayout>(R.id.chartPartnershipBreakupLegend)!!
                            .removeAllViews()
                        requireView().findViewById<TableLayout>(R.id.chartPartnershipBreakupLegend)!!
                            .visibility =
                            View.GONE
                        requireView().findViewById<ImageView>(R.id.ivSharePartnershipBreakup)!!
                            .visibility = View.INVISIBLE
                        requireView().findViewById<ImageView>(R.id.ivFilterPartnershipBreakup)!!
                            .visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.lnrPartnershipBreakupNote)!!
                            .visibility = View.GONE
                    } else {
                        drawPartnershipBreakupChart()
                        requireView().findViewById<ImageView>(R.id.ivSharePartnershipBreakup)!!
                            .visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.ivFilterPartnershipBreakup)!!
                            .visibility =
                            View.GONE
                        setupChartColor(requireNotNull(requireView().findViewById<TextView>(R.id.tvPartnershipBreakup)))
                    }

                    requireView().findViewById<ImageView>(R.id.ivVideoPartnershipBreakup)!!
                        .visibility =
                        if (partnershipBreakup?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    setLockAccount(
                        requireView().findViewById<LinearLayout>(R.id.layPartnershipBreakupData)!!,
                        requireView().findViewById<View>(R.id.viewPartnershipBreakupLock)!!
                    )
                }
            })
    }

    /**
     * Rebuilds the types-of-runs options from typesOfRunsGraphs, skipping rows with an empty
     * bowling type name, none selected. Called after buildAllBowlersChart, the first option is the
     * combined row.
     */
    fun buildBowlingTypeFilters() {
        if (filterModels2 == null) {
            filterModels2 = ArrayList()
        }
        filterModels2?.clear()
        for (i in typesOfRunsGraphs!!.indices) {
            if (typesOfRunsGraphs!![i].getBowlingTypeName().length > 0) {
                filterModels2!!.add(
                    FilterModel(
                        typesOfRunsGraphs!![i].getBowlingTypeId(),
                        typesOfRunsGraphs!![i].getBowlingTypeName(),
                        false
                    )
                )
            }
        }
    }

    /**
     * Fetches year-by-year batting stats and fills its card. An error or empty data hides the
     * card. On success it also plays the swipe-hint animation, and the horizontal scroller is the
     * part that gets locked.
     */
    fun loadYearByYearStats() {
        ApiClient.enqueue(
            "getPlayerStatsYearByYearBatting",
            NorviRex.api!!
                .getPlayerStateYearByYearBatting(
                    AppUtils.getAccessToken(
                        activity
                    ), NorviRex.getApp().accessToken2, playerId!!,
                    filterA, teamFilter, teamFilter2, bowlerFilter, batsmanFilter, dismissalLabel
                ), object : ApiCallback {
                override fun invoke(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded) {
                        return
                    }

                    if (err != null) {
                        Logger.d("err $err")
                        requireView().findViewById<View>(R.id.cardStatsYearByYear)!!.visibility =
                            View.GONE
                        return
                    }

                    setGson(Gson())
                    val jsonYearByYear: JsonObject = response?.data as JsonObject
                    Logger.d("getPlayerStatsYearByYearBatting $jsonYearByYear")
                    yearByYearStats = getGson().fromJson(jsonYearByYear.toString(), YearByYearStatsModel::class.java)

                    requireView().findViewById<TextView>(R.id.tvStatsYearByYear)!!
                        .setText(yearByYearStats?.graphConfig?.name)
                    if (yearByYearStats?.graphData.isNullOrEmpty()) {
                        requireView().findViewById<View>(R.id.cardStatsYearByYear)!!.visibility =
                            View.GONE
                    } else {
                        requireView().findViewById<View>(R.id.cardStatsYearByYear)!!.visibility =
                            View.VISIBLE

                        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear)!!.visibility =
                            View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear)!!.isNestedScrollingEnabled =
                            false
                        val yearByYearStatsAdapter =
                            BattingYearByYearStatsAdapterKt(
                                R.layout.raw_batting_year_by_year_stats,
                                yearByYearStats?.graphData,
                                BattingYearByYearStatsAdapterKt.TYPE_BATTING
                            )
                        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear)!!.adapter =
                            yearByYearStatsAdapter
                        setupChartColor(requireNotNull(requireView().findViewById<TextView>(R.id.tvStatsYearByYear)))
                        // A failure to load the hint animation is ignored, so the stats still
                        // show.
                        try {
                            AppUtils.loadAnimation(
                                this@BattingInsightsFragment.activity,
                                requireView().findViewById(R.id.animationViewStatsYearByYear),
                                "https://media.sports-app.example/android_resources/swipe_hand_right_to_left.json"
                            )
                        } catch (e: Exception) {
                        }
                        requireView().findViewById<LottieAnimationView>(R.id.animationViewStatsYearByYear)!!.playAnimation()
                    }

                    requireView().findViewById<ImageView>(R.id.ivVideoStatsYearByYear)!!.visibility =
                        if (yearByYearStats?.graphConfig?.helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE
                    setLockAccount(
                        requireView().findViewById<HorizontalScrollView>(R.id.hsvStatsYearByYear)!!,
                        requireView().findViewById<View>(R.id.viewStatsYearByYearLock)!!
                    )
                }
            })
    }

    /**
     * Shows the wagon-wheel legend as a horizontal list. Tapping an entry redraws the wheel with
     * only that shot type, parsing the entry's value; for example "4's" holds "4" and shows fours
     * only.
     */
    fun setupWagonWheelLegend() {
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)!!.visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)!!.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)!!.isNestedScrollingEnabled =
            false
        val wagonWheelLegendsAdapter =
            WagonWheelLegendsAdapter(
                R.layout.raw_wagon_legends,
                getWagonWheelLegends()
            )
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)!!.adapter =
            wagonWheelLegendsAdapter
        requireView().findViewById<RecyclerView>(R.id.recycleWagonLegend)!!.addOnItemTouchListener(
            object : OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    val wagonWheelLegendsModel =
                        adapter.data[position]
                    if (wagonWheelLegendsModel != null && wagonWheelLegendsModel is WagonWheelLegendsModel) {
                        setOutType(wagonWheelLegendsModel.value?.toInt() ?: -1)
                    }
                }

            })
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_batting_insights, container, false)
    }

    /**
     * The order matters: setupRecyclerViews loads the typeface that the chart setups read, and the
     * charts exist before setupClickListeners attaches listeners to them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerViews()
        setupPlayingStyleChart()
        setupPieChart(view.findViewById(R.id.chartOutType))
        setupPieChart(view.findViewById(R.id.chartPartnershipBreakup))
        setupPieChart(view.findViewById(R.id.chartOutBetween))
        setupPieChart(view.findViewById(R.id.chartOutBetweenBalls))
        setupBarChart(view.findViewById(R.id.chartTotalRuns))
        setupBarChart(view.findViewById(R.id.chartTotalMatches))
        setupBarChart(view.findViewById(R.id.chartStrikeRate))
        setupBarChart(view.findViewById(R.id.chartTypesOfRuns))
        setupClickListeners()

    }
    /**
     * Lock-overlay unlock taps arrive here and open the nudge dialog.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            com.norvirex.bermudaCricket.R.id.lnrUnlockPro -> {
                showNudgeDialog()
            }
        }
    }
    fun drawWagonWheel(shotRun: Int) {
        // The wheel can be redrawn from delayed or legend callbacks after the fragment is
        // detached.
        if (!isAdded) return

        var dataItemList: ArrayList<WagonWheelDataItem>? = ArrayList()

        // shotRun: 0=0's, 1=1's, 2=2's/3's, 4=4's, 6=6's, 7=Out, negative=all shots
        // currentTab: 0=All, 1=1st Innings, 2=2nd Innings
        // bowlingTypeFilter: -1=All Types, >0=specific type
        if (currentTab == 0 && bowlingTypeFilter == -1) {
            // With no filters the loaded list is used as it is, without copying.
            dataItemList = wagonWheelData
        } else {
            for (i in wagonWheelData!!.indices) {
                val item = wagonWheelData!![i]
                if (currentTab == 0 && bowlingTypeFilter == -1) {
                    dataItemList!!.add(item)
                } else if (currentTab > 0 && bowlingTypeFilter!! > 0) {
                    // Innings and bowling type must both match
                    if (wagonWheelData!![i].inning == currentTab &&
                        wagonWheelData!![i].bowlingTypeId.toString()
                            .equals(bowlingTypeFilter!!.toString(), true)) {
                        dataItemList!!.add(item)
                    }
                } else if (bowlingTypeFilter!! > 0) {
                    // Bowling type only
                    if (wagonWheelData!![i].bowlingTypeId.toString()
                            .equals(bowlingTypeFilter!!.toString(), true)) {
                        dataItemList!!.add(item)
                    }
                } else {
                    // All bowling types: innings only
                    if (wagonWheelData!![i].inning == currentTab || currentTab == 0) {
                        dataItemList!!.add(item)
                    }
                }
            }
        }

        // A shot code keeps only items with a position, skipping those where both values are "0"
        // or both are empty. Code 2 takes any non-boundary item with more than one run, so 3s are
        // counted with 2s. Outs are drawn with percentages not based on runs, and the note shows
        // the label and count, for example "Singles : 12".
        if (shotRun >= 0) {
            // Out/0s/1s/4s/6s/2s: filter by exact run/isBoundary values
            val filteredValues: ArrayList<WagonWheelDataItem> = ArrayList()
            for (i in dataItemList!!.indices) {
                val data = dataItemList[i]
                if (data.wagonDegrees!!.equals("0", true) &&
                    data.wagonPercentage!!.equals("0", true)) continue
                if (AppUtils.isEmptyString(data.wagonDegrees) && AppUtils.isEmptyString(data.wagonPercentage)) continue

                if (shotRun == 7 && data.isOut == 1) filteredValues.add(data)
                else if (shotRun == 0 && data.run == 0 && data.extraRun == 0) filteredValues.add(data)
                else if (shotRun == 1 && (data.run == 1 || data.extraRun == 1)) filteredValues.add(data)
                else if (shotRun == 4 && (data.run == 4 || data.extraRun == 4) && data.isBoundary==1) filteredValues.add(data)
                else if (shotRun == 6 && (data.run == 6 || data.extraRun == 6) && data.isBoundary==1) filteredValues.add(data)
                else if (shotRun == 2 && (data.run!! > 1 || data.extraRun!! > 1) && data.isBoundary==0) filteredValues.add(data)
            }

            if (shotRun == 7) {
                ivGround.setShowPercentageByRuns(false)
            } else {
                ivGround.setShowPercentageByRuns(true)
            }
            ivGround.setDrawDataAll(filteredValues)
            rtlWagonNote.visibility = View.VISIBLE
            tvWagonWheelReset.setPaintFlags(tvWagonWheelReset.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG)
            tvShotsCount.text = getRunLabel(shotRun) + " : " + filteredValues.size
        } else {
            // A negative code shows every filtered item and hides the note.
            ivGround.setShowPercentageByRuns(true)
            ivGround.setDrawDataAll(dataItemList!!)
            rtlWagonNote.visibility = View.GONE
            tvShotsCount.text = ""
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 102 is the request code used in checkStoragePermissionAndShare.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(getActivity()!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                shareInsights()
            } else {
                // When the permission is refused, the icons that were hidden for the capture are
                // shown again before the message.
                setStatsIconsVisible(true)
                val activity = getActivity()
                if (activity != null) {
                    FeatureUtils.showBottomSuccessBar(activity, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Requests started under these tags are cancelled when the fragment stops, so their callbacks
     * do not touch views afterwards.
     */
    override fun onStop() {
        super.onStop()
        ApiClient.cancelRequest("get_player_batting_insights")
        ApiClient.cancelRequest("getPerformanceAgainstSpinVsPace")
        ApiClient.cancelRequest("getPerformanceAgainstBowlingType")
        ApiClient.cancelRequest("getBallWiseBoundaryPercentage")
        ApiClient.cancelRequest("getBallWiseOutPercentage")
        ApiClient.cancelRequest("getPlayerStatsYearByYearBatting")
        ApiClient.cancelRequest("getBallWiseDotBall")
        ApiClient.cancelRequest("getPlayerTopFivePartnership")
        ApiClient.cancelRequest("getPlayerPartnershipBreakupDetails")
    }

    /**
     * Fetches the top five partnerships and fills their list. An error or empty data hides the
     * card. The adapter gets the chart scale and graph config before it is attached.
     */
    fun loadTopFivePartnership() {
        ApiClient.makeRequest("getPlayerTopFivePartnership",
            NorviRex.api.getPlayerTopFivePartnership(
                AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken2(),
                playerId!!,
                filterA,
                teamFilter,
                teamFilter2,
                bowlerFilter,
                batsmanFilter,
                dismissalLabel
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, resp: BaseResponse?) {
                    if (!isAdded) return
                    
                    if (err != null) {
                        Logger.d("err " + err)
                        requireView().findViewById<CardView>(R.id.cardTopFivePartnerShip).visibility = View.GONE
                        return
                    }
                    
                    setGson(Gson())
                    val jsonObject = Objects.requireNonNull(resp?.getData(), "null cannot be cast to non-null type com.google.gson.JsonObject") as JsonObject
                    Logger.d("getPlayerTopFivePartnership $jsonObject")

                    topFivePartnershipData = getGson().fromJson(jsonObject.toString(), TopFivePartnershipData::class.java)
                    
                    requireView().findViewById<TextView>(R.id.tvTopFivePartnerShip).text = topFivePartnershipData?.graphConfig?.name
                    
                    val partnerships = topFivePartnershipData?.topFivePartnerships
                    if (partnerships.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardTopFivePartnerShip).visibility = View.GONE
                    } else {
                        setPartnershipAdapter(TopFivePartnershipAdapter(R.layout.raw_top_five_partnership, topFivePartnershipData?.topFivePartnerships))
                        // chartScale and graphConfig go to the adapter before it is attached, so
                        // the first bind has them.
                        getPartnershipAdapter()?.chartScale = chartScale
                        getPartnershipAdapter()?.graphConfig = topFivePartnershipData?.graphConfig
                        requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip).adapter = getPartnershipAdapter()
                        
                        setupTitleView(requireView().findViewById<TextView>(R.id.tvTopFivePartnerShip))
                    }
                    
                    // Setup video help icon
                    val videoIcon = requireView().findViewById<SquaredImageView>(R.id.ivVideoTopFivePartnerShip)
                    val helpVideo = topFivePartnershipData?.graphConfig?.helpVideo
                    videoIcon.visibility = if (helpVideo.isNullOrBlank()) View.GONE else View.VISIBLE 
                    
                    setupListDivider(requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip), requireView().findViewById<View>(R.id.viewTopFivePartnerShip))
                }
            })
    }

    private lateinit var shareView: View
    fun getPlayingStyleGraphs(): List<PlayingStyleGraph>? = playingStyleGraphs

    /**
     * Decides whether the wagon wheel can draw anything. With drawable items it shows the legend
     * and draws every shot, redraws again after 500 ms, and wires the reset link. Otherwise it
     * shows the empty view and an empty ground. The lock is applied when firstLoad is false.
     */
    fun updateWagonWheelView() {
        if (!wagonWheelData.isNullOrEmpty()) {
            // An item counts unless both values are "0", and it needs a degree or a percentage value
            val hasPositiveStats = wagonWheelData!!.any { item ->
                !(item.getWagonDegrees()!!.equals("0", true) && item.getWagonPercentage()!!.equals("0", true)) && (!AppUtils.isEmptyString(item.getWagonDegrees()) || !AppUtils.isEmptyString(item.getWagonPercentage()))
            }

            if (hasPositiveStats) {

                if (isAdded) {
                    layEmptyView.visibility = View.GONE
                    cardWagonWheel.visibility = View.VISIBLE
                    setupWagonWheelLegend()

                    drawWagonWheel(-1)

                    Handler().postDelayed({
                        resetWagonWheel(-1)
                    }, 500)

                    tvWagonWheelReset.setOnClickListener {
                        resetWagonWheel(-1)
                    }
                }
            } else {


                layEmptyView.visibility = View.VISIBLE
                ivGround.setDrawDataAll(arrayListOf())
                recycleWagonLegend.visibility = View.GONE
                ivGround.redraw()

                rtlWagonNote.visibility = View.GONE
            }

            // The filter and share icons show whenever the list is non-empty, even if nothing in
            // it is drawable.
            ivFilterWagonWheel.visibility = View.VISIBLE
            ivShareWagonWheel.visibility = View.VISIBLE
            ivFilterWagonWheel.visibility = View.VISIBLE
        } else {
            layEmptyView.visibility = View.VISIBLE
            ivGround.setDrawDataAll(arrayListOf())
            recycleWagonLegend.visibility = View.GONE
            ivGround.redraw()

            ivFilterWagonWheel.visibility = View.INVISIBLE
            ivShareWagonWheel.visibility = View.INVISIBLE
            ivFilterWagonWheel.visibility = View.INVISIBLE
            rtlWagonNote.visibility = View.GONE
        }
        if (!firstLoad) {
            applyLockOverlay(layWagonWheelData, viewWagonLock)
        }
    }

    /**
     * Common x axis style: labels at the bottom, one label per whole step, an axis line and no
     * grid lines.
     */
    fun setupXAxis(xAxis: XAxis) {
        xAxis.typeface = typeface
        xAxis.textSize = 12f
        xAxis.granularity = 1f
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        xAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)

    }


    /**
     * Handles two-part filter results: id is the innings and key the bowling-type id as text. The
     * icon shows the default state only when id is 0 and key is "-1"; for example id 2 with key
     * "-1" tints it orange. The values are stored and that chart redrawn.
     */
    override fun onFilterSelected(
        id: Int?,
        key: String?,
        value: String?,
        filterTitle: String?,
        spannedMsg: SpannableString?
    ) {
        when {
            filterTitle.equals(filterOutBetweenKey, ignoreCase = true) -> {
                val icon = ivFilterOutBetween
                setFilterIcon(icon, if (id == 0 && key.equals("-1", ignoreCase = true)) 0 else 1)

                filterOutBetweenType = id
                battingPositionCache = key?.toInt()
                drawOutBetweenChart()
            }

            filterTitle.equals(filterOutBetweenBallsKey, ignoreCase = true) -> {
                val icon = ivFilterOutBetweenBalls
                setFilterIcon(icon, if (id == 0 && key.equals("-1", ignoreCase = true)) 0 else 1)

                filterOutBetweenBallsType = id
                bowlingTypeId = key?.toInt()
                drawOutBetweenBallsChart()
            }

            filterTitle.equals(filterOutTypeKey, ignoreCase = true) -> {
                val icon = ivFilterOutType
                setFilterIcon(icon, if (id == 0 && key.equals("-1", ignoreCase = true)) 0 else 1)

                filterInning = id
                ballWiseDotBallId = key?.toInt()
                drawOutTypeChart()
            }

            filterTitle.equals(filterWagonWheelKey, ignoreCase = true) -> {
                val icon = ivFilterWagonWheel
                setFilterIcon(icon, if (id == 0 && key.equals("-1", ignoreCase = true)) 0 else 1)

                currentTab = id!!
                bowlingTypeFilter = key?.toInt()
                drawWagonWheel(-1)
            }
        }
    }



    /**
     * Label for a shot code, matching the codes in getWagonWheelLegends; any other code gives an
     * empty label.
     */
    fun getRunLabel(run: Int): String {
        return when (run) {
            0 -> getString(R.string.zeores)
            1 -> getString(R.string.singles)
            2 -> getString(R.string._2s)
            4 -> getString(R.string.fours_label)
            6 -> getString(R.string.sixes)
            7 -> getString(R.string.outs)
            else -> ""
        }
    }




    /**
     * Common left-axis style: up to 8 labels, whole-number steps from 0, and 15% headroom above
     * the tallest value.
     */
    fun setupYAxis(yAxis: YAxis) {
        yAxis.typeface = typeface
        yAxis.setLabelCount(8, false)
        yAxis.textSize = 12f
        yAxis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        yAxis.spaceTop = 15f
        yAxis.gridColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawGridLines(true)
        yAxis.textColor = context!!.resources.getColor(R.color.gray_sub_title)
        yAxis.axisMinimum = 0f
        yAxis.granularity = 1f
        yAxis.axisLineColor = context!!.resources.getColor(R.color.dark_gray)
        yAxis.setDrawAxisLine(true)
    }


    /**
     * The image is built top to bottom: the logo at y=10, then the name strip at logo.height + 25,
     * then the captured view at logo.height + 120 + 25, and the footer bar below it. For example,
     * a 100 px logo puts the strip at 125 and the view at 245. The bitmap height is the sum of the
     * four parts plus 25 px of padding.
     */
    fun createShareBitmap(): Bitmap? {
        try {
            // shareView must already be laid out. A zero width or height makes createBitmap throw,
            // which the catch turns into a null result.
            val width = shareView.width
            val height = shareView.height
            val viewBitmap =
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(viewBitmap)
            val logo =
                BitmapFactory.decodeResource(resources, R.drawable.norvirex_logo_white)
            shareView.draw(canvas)

            // Footer strip, 80 px high, with the website text centred at baseline 30.
            val rectTeamViewLoader =
                Bitmap.createBitmap(
                    canvas.width,
                    80,
                    Bitmap.Config.ARGB_8888
                )
            val rectTeamTextLoader = Canvas(rectTeamViewLoader)
            var paint = createTextPaint(
                R.color.white, 40f,
                getString(R.string.font_sourcesans_pro_regular)
            )

            rectTeamTextLoader.drawText(
                getString(R.string.website_link),
                (rectTeamViewLoader.width / 2).toFloat(),
                30f,
                paint
            )

            //playername
            val rectPlayerRectText =
                Bitmap.createBitmap(
                    canvas.width,
                    120,
                    Bitmap.Config.ARGB_8888
                )
            val playerRectSubText = Canvas(rectPlayerRectText)
            playerRectSubText.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))
            paint = createTextPaint(
                R.color.white,
                tvPlayingStyle.textSize,
                getString(R.string.font_sourcesans_pro_semibold)
            )


            playerRectSubText.drawText(
                (activity as PlayerInsighsActivity).playerInsights.name,
                (rectTeamViewLoader.width / 2).toFloat(),
                70f,
                paint
            )

            // The background fills the whole image first, so the gaps between parts show that
            // colour.
            val combinedBitmap = Bitmap.createBitmap(
                viewBitmap.width,
                rectPlayerRectText.height + viewBitmap.height
                        + logo.height + rectTeamViewLoader.height + 25,
                Bitmap.Config.ARGB_8888
            )
            val combinebitmapcanvas = Canvas(combinedBitmap)
            combinebitmapcanvas.drawColor(
                ContextCompat.getColor(
                    activity!!,
                    R.color.dark_bold_text
                )
            )
            combinebitmapcanvas.drawBitmap(
                logo,
                (combinebitmapcanvas.width / 2 - logo.width / 2).toFloat(),
                10f, null
            )
            combinebitmapcanvas.drawBitmap(
                rectPlayerRectText,
                0f,
                (logo.height + 25).toFloat(),
                null
            )

            combinebitmapcanvas.drawBitmap(
                viewBitmap, 0f,
                (logo.height + rectPlayerRectText.height + 25).toFloat(), null
            )

            combinebitmapcanvas.drawBitmap(
                rectTeamViewLoader, 0f,
                (logo.height + rectPlayerRectText.height + viewBitmap.height + 25).toFloat(),
                null
            )
            return combinedBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setStatsIconsVisible(true)
            return null
        }
    }

    /**
     * Opens the share sheet with the captured image, the share text and the subject, then shows
     * the icons again and logs a share action. Any failure also shows the icons again.
     */
    fun shareInsights() {
        try {
            // createShareBitmap() returns null on failure; it has already shown the icons again,
            // and no sheet opens.
            val shareBottomSheet = ShareBottomSheetFragment.newInstance(createShareBitmap() ?: return)
            val args = Bundle().apply {
                putString("extra_share_type", "image/*")
                putString("dialog_title", "Share via")
                putString("extra_share_text", shareText)
                putBoolean("extra_is_share", true)
                putString("extra_share_content_type", "Player Batting Insights")
                putString("extra_share_content_name", filterTypeBallWise)
            }
            shareBottomSheet.arguments = args
            shareBottomSheet.show(activity!!.supportFragmentManager, shareBottomSheet.tag)
            setStatsIconsVisible(true)
            try {
                Analytics.getInstance(activity).trackEvent(
                    "player_insights_batting_card_action",
                    "cardname",
                    filterTypeBallWise,
                    "actiontype",
                    "share"
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            setStatsIconsVisible(true)
        }

    }

    fun getTitleValues(): List<TitleValueModel>? = titleValues

    /**
     * On Android 6 and above without storage permission, asks first through a dialog. Its OK
     * button requests the permission with code 102, and "not now" shows the hidden icons again.
     * With permission, or on older versions, sharing starts at once.
     */
    fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                val clickListener = View.OnClickListener { view ->
                    when (view.id) {
                        R.id.btnAction -> {
                            requestPermissions(
                                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                102
                            )
                        }

                        R.id.btnCancel -> {
                            onPermissionDialogCancel(true)
                        }
                    }

                }
                AppUtils.showPermissionDialog(
                    activity,
                    R.drawable.files_graphic,
                    getString(R.string.permission_title),
                    getString(R.string.file_permission_msg),
                    getString(R.string.im_ok),
                    getString(R.string.not_now),
                    clickListener,
                    false
                )
            } else {
                shareInsights()
            }
        } else {
            shareInsights()
        }
    }

    fun getPartnershipAdapter(): TopFivePartnershipAdapter? = partnershipAdapter

    /**
     * Shows help text in a tooltip below the anchor, dismissed by touch, with the given fade
     * delay. An anchor that is a SquaredImageView is remembered, so the tooltip callbacks can tint
     * it green and then gray again.
     */
    fun showTooltip(view: View, tooltipText: String, delay: Long) {
        if (view is SquaredImageView) {
            helpIcon = view
        }
        val fragmentActivity = activity!!

        val builder = ToolTipBuilder(101)
        builder.setLayoutStyle(R.style.ToolTipLayout)
        builder.anchor(view, ToolTipPosition.BOTTOM)
        builder.setAnimation(ToolTipAnimation.FADE, delay)
        builder.setDismissOnTouch(true)
        builder.setText(tooltipText)
        builder.setArrow(false)
        builder.setListener(this)
        builder.setShadow(true)

        builder.setTypeface(typeface)
        builder.build()
        val toolTip = ToolTipManager.create(fragmentActivity, builder)
        toolTip.show()
    }

    /**
     * Shows the insights-video tooltip on the wagon-wheel video icon only once. The preference
     * flag is set before showing, so later calls skip it.
     */
    fun showInsightsVideoHelp() {
        if (!PrefsHelper.getInstance(activity, AppConstants.PREF_NAME).getBoolean("key_insights_video_help", false)) {
            PrefsHelper.getInstance(activity, AppConstants.PREF_NAME).putBoolean("key_insights_video_help", true)
            AppUtils.showToolTip(activity, requireView().findViewById<SquaredImageView>(R.id.ivVideoWagonWheel), getString(R.string.info_text_for_insight_video), null)
        }
    }

    /**
     * Colours for the six types-of-runs bars, in the same order as drawTypeOfRunsChart's x
     * positions.
     */
    fun getChartColors(): IntArray {
        val colors = IntArray(6)
        colors[0] = ContextCompat.getColor(activity!!, R.color.white)
        colors[1] = ContextCompat.getColor(activity!!, R.color.color_13)
        colors[2] = ContextCompat.getColor(activity!!, R.color.color_3)
        colors[3] = ContextCompat.getColor(activity!!, R.color.insights_3)
        colors[4] = ContextCompat.getColor(activity!!, R.color.color_6)
        colors[5] = ContextCompat.getColor(activity!!, R.color.color_11)
        return colors
    }

    /**
     * Legend entries for the wagon wheel. The second field is the shot code that a tap passes to
     * drawWagonWheel.
     */
    fun getWagonWheelLegends(): MutableList<WagonWheelLegendsModel> {
        val legendsList = ArrayList<WagonWheelLegendsModel>()
        legendsList.add(WagonWheelLegendsModel("Out", "7", "#f37338", "#FFFFFF"))
        legendsList.add(WagonWheelLegendsModel("Dots", "0", "#FFFFFF", "#2A373F"))
        legendsList.add(WagonWheelLegendsModel("1's", "1", "#00719C", "#FFFFFF"))
        legendsList.add(WagonWheelLegendsModel("2's", "2", "#E5B344", "#FFFFFF"))
        legendsList.add(WagonWheelLegendsModel("4's", "4", "#AD56A4", "#FFFFFF"))
        legendsList.add(WagonWheelLegendsModel("6's", "6", "#E04B35", "#FFFFFF"))
        return legendsList
    }

    /**
     * Common bar-chart setup: no zoom or borders, markers and tap highlights on, full-bar
     * highlight, left axis only, and no legend. The chart ends tagged 1 and INVISIBLE, so the
     * scroll listener reveals and animates it.
     */
    fun setupBarChart(chart: BarChart) {

        chart.setDrawGridBackground(false)

        // no description text
        val description = chart.description
        description.isEnabled = false

        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.isDoubleTapToZoomEnabled = false
        chart.isHighlightFullBarEnabled = true
        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)

        val xAxis = chart.xAxis
        setupXAxis(xAxis)

        val axisLeft = chart.axisLeft
        setupYAxis(axisLeft)

        val axisRight = chart.axisRight
        axisRight.setEnabled(false)
        val legend = chart.legend
        legend.setEnabled(false)
        chart.extraBottomOffset = 5f
        chart.tag = 1

        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    fun setupRecyclerViews() {
        // The bottom bar is shown only when firstLoad is false.
        if (!firstLoad)
            requireView().findViewById<LinearLayout>(R.id.layBottom).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.rvStates).layoutManager = GridLayoutManager(activity!!, 3)
        requireView().findViewById<RecyclerView>(R.id.rvStates).addItemDecoration(GridSpacingDecoration(3, resources.getDimensionPixelSize(R.dimen.dp_12), true, 0))

        val layoutManager = LinearLayoutManager(activity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainst).layoutManager = LinearLayoutManager(activity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvPerformanceAgainstBowlingType).layoutManager = LinearLayoutManager(activity, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBallWiseBoundaryPercentage).layoutManager = LinearLayoutManager(activity, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBallWiseOutPercentage).layoutManager = LinearLayoutManager(activity, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).layoutManager = LinearLayoutManager(activity, androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvStatsYearByYear).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvTopFivePartnerShip).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        requireView().findViewById<LinearLayout>(R.id.lnrInsightData).visibility = View.GONE
        // divider decoration is built here but not attached to any list
        val dividerItemDecoration = DividerItemDecoration(requireView().findViewById<RecyclerView>(R.id.rvLastMatches).context, layoutManager.orientation)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.divider)!!)
        // The typeface is created here, before the chart setups in onViewCreated read it.
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
        requireView().findViewById<RecyclerView>(R.id.rvStates).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvLastMatches).isNestedScrollingEnabled = false
    }

    /**
     * Common pie setup: percent values, no hole, no rotation and no slice labels. The built-in
     * legend is disabled; populateLegend copies its labels and colours into a table instead. Tag 1
     * and INVISIBLE let the scroll listener reveal it.
     */
    fun setupPieChart(chart: PieChart) {
        chart.description.isEnabled = false

        chart.setDrawHoleEnabled(false)

        chart.rotationAngle = 0f

        chart.isHighlightPerTapEnabled = true

        chart.setUsePercentValues(true)

        val legend = chart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setTextColor(context!!.resources.getColor(R.color.white))
        legend.typeface = typeface
        legend.textSize = 14f
        legend.setDrawInside(false)
        legend.isEnabled = false

        // entry label styling
        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        styleChart(chart)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onStatsLoaded(tabItem: TabItem?) {

    }

    fun onRefreshRequested(refresh: Boolean?) {

    }

    fun onStatsFilterChanged(tabItem: TabItem?, isFilterApplied: Boolean, isFilterAvailable: Boolean) {

    }

    // The members above are called under these names too.
    private fun getCachedView(id: Int): View? = view?.findViewById(id)
    private fun animateFilterView(view: TextView, actionType: String) = trackCardAction(view, actionType)
    private fun startIntroAnimation(view: TextView) = trackCardLoad(view)
    private fun initTitleView(view: TextView) = trackCardLoad(view)
    private fun setupTitleView(view: TextView) = trackCardLoad(view)
    private fun styleGraphTitle(view: TextView) = trackCardLoad(view)
    private fun setupGraphTitle(view: TextView) = trackCardLoad(view)
    private fun setupChartColor(view: TextView) = trackCardLoad(view)
    private fun setGraphTitle(fragment: BattingInsightsFragment, view: TextView) = fragment.trackCardLoad(view)
    private fun TextView.updateGraphTitle() = trackCardLoad(this)
    private fun animateInfoTextView() = trackCardLoad(tvWagonWheel)
    /**
     * Named as a check, but it also reveals the view and consumes its tag on the first true
     * result.
     */
    private fun isViewVisible(view: View?) = revealIfVisible(view)
    /**
     * Non-premium taps on locked actions open the nudge dialog.
     */
    private fun animateNonPremium() = showNudgeDialog()
    private fun stopNonPremiumUserAnimation(layout: View, lockView: View) = applyLockOverlay(layout, lockView)
    private fun setLockedView(layout: View, lockView: View) = applyLockOverlay(layout, lockView)
    private fun setLockAccount(layout: View, lockView: View) = applyLockOverlay(layout, lockView)
    private fun setupListDivider(list: View, lockView: View) = applyLockOverlay(list, lockView)
    private fun updateLockVisibility(layout: View, lockView: View) = applyLockOverlay(layout, lockView)
    private fun updateLockView(fragment: BattingInsightsFragment, layout: View, lockView: View) = fragment.applyLockOverlay(layout, lockView)
    private fun View.updateDataLock(lockView: View) = applyLockOverlay(this, lockView)
    /**
     * Called with false before a capture, so the icons are left out of the image.
     */
    private fun showShareCardView(visible: Boolean) = setStatsIconsVisible(visible)
    private fun onPermissionDialogCancel(visible: Boolean) = setStatsIconsVisible(visible)
    /**
     * Each share handler calls this before buildShareText, replacing any earlier text.
     */
    private fun setShareText(text: String?) { shareText = text }
    private fun setShareSubject(name: String?) { filterTypeBallWise = name }
    private fun shareBitmap() = checkStoragePermissionAndShare()
    private fun setEmptyView(show: Boolean, message: String?) = showEmptyState(show, message ?: "")
    private fun onActionClicked() = loadBattingInsights()
    /**
     * Resetting the views means running the main request again.
     */
    private fun resetInsightsViews() = loadBattingInsights()
    private fun setStatements(list: List<TitleValueModel>?, recyclerView: RecyclerView?, divider: View?, compareType: Int) =
        bindStatementList(list, recyclerView, divider, compareType)
    private fun applyInsightsGraphConfig(config: InsightsGraphConfigKt?) = bindHelpVideos(config)
    private fun setGson(gson: Gson) { this.gson = gson }
    private fun setPartnershipAdapter(adapter: TopFivePartnershipAdapter) { partnershipAdapter = adapter }
    private fun setFilterIcon(icon: SquaredImageView, selected: Int?) = setIconTint(icon, selected)
    private fun setPlayingStyleChart() = drawPlayingStyleChart()
    private fun setOutTypeChart() = drawOutTypeChart()
    private fun setBattingPositionCharts() = drawRunsCharts()
    /**
     * Setting up the types-of-runs chart means building the combined all-bowlers row and drawing
     * it.
     */
    private fun setTypesOfRunsChart() = buildAllBowlersChart()
    private fun setWagonWheel() = updateWagonWheelView()
    private fun resetWagonWheel(shotRun: Int) = drawWagonWheel(shotRun)
    private fun setOutType(shotRun: Int) = drawWagonWheel(shotRun)
    private fun drawPartnershipBreakupChart() = drawPartnershipChart()
    private fun initBallWiseViews() = getBallWiseOutPercentage()
    private fun showBallWiseOptionOne() = loadBallWiseBoundaryData()
    private fun showBallWiseOptionTwo() = getBallWiseOutPercentage()
    private fun showBallWiseOptionThree() = loadBallWiseDotBall()
    private fun refreshVsBowlingTypeLower() = loadPerformanceAgainstBowlingType()
    private fun refreshLower() = loadPerformanceAgainstSpinVsPace()
    private fun refreshStatYearByYearLower() = loadYearByYearStats()
    private fun refreshTopFivePartnershipLower() = loadTopFivePartnership()
    private fun refreshPartnershipBreakupLower() = loadPartnershipBreakup()
    private fun preparePlayingStyleFilters() = initInningsFilters()
    private fun prepareBallWiseFilters() = populateBallWiseFilters()
    private fun prepareBattingPositionFilters() = populateInningsFilters()
    private fun prepareTypeOfRunsFilters() = buildBowlingTypeFilters()
    private fun getPlayingStyleFilterType() = filterPlayingStyleKey
    private fun getBattingPositionFilterType() = getHeaderText()
    private fun getBallWiseFilterType() = getNoDataText()
    private fun getOutBetweenFilterType() = getFooterText()
    private fun getWagonWheelFilterType() = getTitle()
    private fun getTypeOfRunsFilterType() = eventName
    private fun getOutTypeFilterType() = filterOutTypeKey
    private fun getOutBetweenBallsFilterType() = filterOutBetweenBallsKey
    /**
     * Tooltip callbacks unwrap the item with !!, so a null item throws.
     */
    override fun onTooltipShown(item: TabItem?) = showHelpIcon(item!!)
    override fun onTooltipHidden(item: TabItem?) = resetHelpIcon(item!!)
    /**
     * The playing-style, out-type, out-between and wagon-wheel dialogs all send the same innings
     * option list.
     */
    private val playingStyleFilters get() = filterModels
    private val typeOfRunsFilters get() = filterModels2
    /**
     * Same list as typeOfRunsFilters. onFilterChanged reads the selected option's id through this
     * name.
     */
    private val typeOfRunsFilterTypes get() = filterModels2
    private val playingStyleFilterId get() = filterPlayingStyle
    private val battingPositionFilterId get() = filterBattingPosition
    /**
     * The ball-wise dialogs open on the card currently shown.
     */
    private val ballWiseFilterId get() = ballWiseBoundaryId
    private val typeOfRunsFilterId get() = selectedFilterTypeOfRuns
    private val outTypeFilterId get() = filterInning
    private val outBetweenRunFilterId get() = filterOutBetweenType
    /**
     * The out-between-runs bowling type is stored in battingPositionCache.
     */
    private val outBetweenBatId get() = battingPositionCache
    private val outTypeBetweenBallsFilterId get() = filterOutBetweenBallsType
    /**
     * The out-between-balls bowling type is stored in bowlingTypeId.
     */
    private val outBetweenBallsBatId get() = bowlingTypeId
    private val wagonWheelSelectedTab get() = currentTab
    private val wagonWheelTabId get() = bowlingTypeFilter
    private val ballWiseDotBall get() = ballWiseDotBallModel
    /**
     * Reads and writes partnershipData, which the top-five handlers and getMaxPartnershipRuns use.
     */
    private var topFivePartnershipData: TopFivePartnershipData?
        get() = partnershipData
        set(value) { partnershipData = value }
    /**
     * Writing this replaces outBetweenGraphs, the rows drawOutBetweenChart reads.
     */
    private var outBetweenGraphDataFilter: List<OutBetweenGraph>?
        get() = outBetweenGraphs
        set(value) { outBetweenGraphs = value }
    private var outBetweenBallsGraphDataFilter: List<OutBetweenGraph>?
        get() = outBetweenBallsGraphs
        set(value) { outBetweenBallsGraphs = value }
    /**
     * Writing this replaces wagonWheelData, the list that drawWagonWheel filters.
     */
    private var wagonWheelItems: ArrayList<WagonWheelDataItem>?
        get() = wagonWheelData
        set(value) { wagonWheelData = value }
}
