/*
 * Shows insight cards for one tournament or one ground: score on ground, boundaries, highlights,
 * types of wickets, winning counts, last matches, spin vs pace, extras, dismissals against bowling
 * type, overall stats and team analysis. onViewCreated configures the lists and the three pie
 * charts and wires every click. The host then calls setGroundData or setTournamentOrGroundData,
 * which store the ids and run loadTournamentInsights; its Gson-parsed response fills each card, or
 * hides it when its section is missing or empty. A scroll listener reveals charts and fetches
 * three further sections lazily, once each section is fully on screen. Sharing a card sets shared
 * state (rootView, shareText, shareKey), checks the storage permission, draws a composed bitmap
 * and opens a share sheet; insightsLoaded picks ground or tournament wording for links, analytics
 * and the bitmap header.
 */
package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TableLayout
import androidx.fragment.app.Fragment
import app.search.InsightsListener
import app.core.common.tooltip.Tooltip
import app.core.common.tooltip.ToolTipManager
import app.util.ChartColors
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.HighlightsMultiPartAdapter
import com.norvirex.norvirex.insights.ScoreOnGroundAdapter
import com.norvirex.norvirex.insights.TournamentLastMatchesAdapter
import com.norvirex.norvirex.insights.TournamentSpinVsPaceAdapter
import com.norvirex.norvirex.matches.TeamAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentInsights
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.norvirex.norvirex.R
import java.text.DecimalFormat
import java.util.ArrayList
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.core.common.tooltip.Tooltip.TooltipListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.VideoYouTubePlayerActivity
import com.norvirex.norvirex.insights.StatementAdapter
import com.norvirex.norvirex.model.ScoreOnGroundData
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.scorecard.ScoreBoardActivity
import kotlinx.android.synthetic.main.fragment_tournament_insights.*
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.google.gson.JsonObject
import android.os.Build
import com.norvirex.norvirex.ShareBottomSheetFragment
import com.norvirex.norvirex.model.MatchInfo
import com.norvirex.norvirex.model.OutTypeGraph
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import app.core.main.chart.ChartMarkerView
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.insights.InsightsAdapter
import com.norvirex.norvirex.model.HighlightsData
import org.json.JSONException
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager
import com.norvirex.norvirex.insights.PerformanceAgainstBowlingTypeAdapterKt
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt
import com.github.mikephil.charting.components.Legend
import app.util.GridSpacingDecoration
import android.content.pm.PackageManager
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableRow
import androidx.fragment.app.DialogFragment
import app.core.main.api.ApiCallManager
import app.search.Analytics
import app.util.FeatureUtils
import app.core.common.tooltip.Tooltip.TabItem
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt
import com.norvirex.norvirex.insights.TeamInsighsActivity
import com.norvirex.norvirex.model.ExtraGraphModel
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.MarkerView

class TournamentInsightsFragment : Fragment(), Tooltip.TooltipListener, InsightsListener {
    /**
     * Flattened highlight rows, one per player, in the same order as the list given to
     * HighlightsMultiPartAdapter, so an rvHighlights click position indexes straight into this
     * list.
     */
    private var highlightsPlayers: List<HighlightsPlayerData>? = null
    /**
     * Set to true only by setGroundData; setTournamentOrGroundData leaves it as it is. When true,
     * the deep link, analytics events and share header use the ground form instead of the
     * tournament form.
     */
    private var insightsLoaded = false
    private var teamAdapter: TeamAdapter? = null

    /**
     * Replaced by a new Gson instance in each response handler before that handler parses the
     * response body.
     */
    private var gson: Gson? = null
    /**
     * Set by setGroundData or setTournamentOrGroundData. loadTournamentInsights and the retry
     * button unwrap it with !!, so it must be set before either runs.
     */
    private var tournamentId: Int? = null
    private var groundId: Int? = null
    private var selectedValue: String? = null
    /**
     * Ground name put into the ground deep link; spaces in it become hyphens in shareDeepLink.
     */
    private var groundName: String? = null
    /**
     * Created in initViews from the regular font asset and applied to chart values, legends, the
     * no-data text and tooltips. onViewCreated runs initViews before setupPieChart so that this is
     * set first.
     */
    private var typeface: Typeface? = null
    /**
     * Parsed response of the main insights request. Most info, share and video handlers read it
     * with !!, so they expect a response to have arrived and the tapped section to be present.
     */
    private var tournamentInsights: TournamentInsights? = null
    /**
     * Kept so the scorecard click can read the match id of the tapped row from the adapter's data.
     */
    private var scoreOnGroundAdapter: ScoreOnGroundAdapter? = null
    /**
     * Backing field for bowlingTypeModel, filled by loadPerformanceAgainstBowlingType.
     */
    private var performanceAgainstBowlingType: PerformanceAgainstBowlingTypeModel? = null
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    private var imageView: SquaredImageView? = null
    /**
     * The card view captured into the share bitmap. Each share click assigns it before calling
     * shareInsight; createShareBitmap reads it, so it must be assigned before any share runs.
     */
    lateinit var rootView: View
    /**
     * Text sent with the share. It starts as the section's share text, and shareDeepLink then
     * appends a space and the deep link.
     */
    private var shareText: String? = null
    /**
     * Backing field for shareKey. It holds the shared card's config name, which goes to analytics
     * and becomes the share content name.
     */
    private var selectedTitle: String? = null
    private var faceOffAdapter: FaceOffAdapter? = null
    private var lastMatchesAdapter: TournamentLastMatchesAdapter? = null
    private var spinVsPaceAdapter: TournamentSpinVsPaceAdapter? = null
    private var highlightsAdapter: HighlightsMultiPartAdapter? = null
    /**
     * Batting-hand filter options passed to the filter dialog. populateFilters creates them once,
     * in the order that matches ids 0, 1 and 2.
     */
    private var filterList: ArrayList<FilterModel>? = null
    private val typesOfWicketsFilterKey = "filterTypesOfWickets"

    /**
     * Taken from the host activity's "title" extra in initViews; used in the tournament deep link
     * and drawn in the share header.
     */
    private var tournamentName = ""
    private var selectedId: Int? = 0
    /**
     * Backing list for teamList; a null assigned through teamList becomes a new empty list.
     */
    private var teams: ArrayList<Team> = ArrayList()

    /**
     * Styles the chart's info paint, which draws the text a chart shows when it has no data. Its
     * size is 16dp turned into pixels by dpToPx.
     */
    fun styleChartLabels(chart: Chart<*>) {
        val labelPaint = chart.getPaint(Chart.PAINT_INFO)
        labelPaint.textSize = dpToPx(16F)
        labelPaint.color = context!!.resources.getColor(R.color.gray_sub_title)
        labelPaint.typeface = typeface
    }

    /**
     * Draws the pie chart from the given entries and fills its legend [TableLayout];
     * when there are no entries the legend is cleared and hidden.
     */
    fun renderPieChart(pieChart: PieChart?, list: ArrayList<PieEntry>?, llLegend: TableLayout?) {
        // Drops the previous data first, so a chart redrawn with fewer slices keeps none of the
        // old ones. The list must be non-null.
        if (!pieChart!!.isEmpty) pieChart.clear()
        if (list!!.size > 0) {
            val dataSet = PieDataSet(list, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            // Slice colours come from ChartColors.colorsFor; the legend rows later read the same
            // colours back from the chart legend.
            dataSet.setColors(*ChartColors.colorsFor(activity))

            val data = PieData(dataSet)
            // Values appear as percentages only when the caller has turned on usePercentValues, as
            // drawTypeOfWicketsChart and populateExtrasChart do. The pattern rounds to whole
            // numbers, so counts 6 and 2 show as 75 % and 25 %.
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            // Assigning data makes the chart rebuild its legend entries from the data set, which
            // populateLegend below depends on.
            pieChart.data = data

            // undo all highlights
            pieChart.highlightValues(null)
            // Clears any slice left selected by an earlier tap before the redraw.
            pieChart.invalidate()

            pieChart.animateXY(1500, 1500)
            // Runs after the data is set, because it builds the table rows from the legend the
            // chart computed from that data.
            populateLegend(llLegend!!, pieChart)
        } else {
            // With no entries the chart stays cleared by the first step, and the legend table is
            // emptied and collapsed.
            llLegend!!.removeAllViews()
            llLegend.visibility = View.GONE
        }
    }

    /**
     * Shows or hides the info, share and filter icons on every card except extras and team
     * analysis. It is hidden through the shareAction setter before a share and shown again after
     * the share sheet opens, after a failure, after the permission dialog is cancelled and after a
     * denied permission. It looks each icon up through requireView, so the view must exist.
     */
    private fun setShareIconsVisible(isSame: Boolean) {
        if (isSame) {
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoScoreOnGround).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareScoreOnGround).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTotalBoundaries).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTotalBoundaries).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoWinningCount).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareWinningCount).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoHighlights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareHighlights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTypeOfWickets).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTypeOfWickets).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypeOfWickets).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoLastMatches).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareLastMatches).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoSpinVsPace).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareSpinVsPace).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTypeOfWicketsPaceVsSpin).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTypeOfWicketsPaceVsSpin).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoStats).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareStats).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoScoreOnGround).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareScoreOnGround).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTotalBoundaries).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTotalBoundaries).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoWinningCount).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareWinningCount).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoHighlights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareHighlights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTypeOfWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTypeOfWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypeOfWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoLastMatches).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareLastMatches).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoSpinVsPace).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareSpinVsPace).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTypeOfWicketsPaceVsSpin).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTypeOfWicketsPaceVsSpin).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoStats).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareStats).visibility = View.GONE
        }
    }
    /**
     * Appends a space and the formatted deep link to shareText, where a null shareText counts as
     * empty. The replace runs on the whole formatted string, so a ground named "City Oval" appears
     * as "City-Oval". It ends by recording a "share" action for the current card.
     */
    private fun shareDeepLink() {
        if (insightsLoaded) {
            // Ground mode links by groundId and groundName; the else branch links by tournamentId
            // and tournamentName.
            shareText = (shareText ?: "") + " " + getString(com.norvirex.norvirex.R.string.deep_link_common, "https://sports-app.example/ground-insight/$groundId/$groundName").replace(" ", "-")
        } else {
            shareText = (shareText ?: "") + " " + getString(
                com.norvirex.norvirex.R.string.deep_link_common, "https://sports-app.example/tournament-insight/$tournamentId/$tournamentName"
            ).replace(" ", "-")
        }
        trackCardAction(selectedTitle, "share")
    }
    /**
     * Selected batting-hand filter: 0 all, 1 left, 2 right. It is reset to 0 by both data setters
     * and read by the filter dialog through selectedCount.
     */
    private var battingHand: Int? = null
    /**
     * Kept in a field so onDestroyView can remove the same listener instance.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null
    /**
     * Wires the retry button, the lazy-loading scroll listener, list item clicks and the info,
     * share and video icons of each card. onViewCreated calls it through setListeners after
     * initViews, so the synthetic views exist.
     */
    fun setupClickListeners() {
        // The retry button shown by showEmptyState reruns the main request with the stored ids and
        // the current filterType from insightKey; both ids must be non-null.
        btnAction.setOnClickListener {
            openCompareTeam(
                tournamentId!!, groundId!!, insightKey
            )
        }
        // Animate charts and load sections once they scroll into view
        scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {

            val scrollBounds = Rect()
            focusAwareView!!.getHitRect(scrollBounds)

            // isViewVisible returns true only the first time a view tagged 1 is fully on screen,
            // because it sets the tag to 0. Each chart therefore animates and records its view
            // once until its tag is set to 1 again.
            if (isViewVisible(chartWinningCount)) {
                chartWinningCount!!.animateXY(2000, 2000)
                trackChartView(tournamentInsights?.winningCounts?.graphConfig?.name)
            }

            if (isViewVisible(chartTypeOfWickets)) {
                chartTypeOfWickets!!.animateXY(2000, 2000)
                trackChartView(tournamentInsights?.typesOfWickets?.graphConfig?.name)
            }

            if (isViewVisible(chartExtras)) {
                chartExtras!!.animateXY(2000, 2000)
                trackChartView(tournamentInsights?.extras?.graphConfig?.name)
            }

            // This section and the stats section are tagged 1 by resetStatsLayout, so each of
            // their requests is sent once after every data setter call, when the section first
            // scrolls fully into view.
            if (isViewVisible(lnrTypeOfWicketsPaceVsSpin)) {
                loadTypeOfWicketsPaceVsSpin()
            }

            if (isViewVisible(lnrStats)) {
                loadStats()
            }

            // The team analysis section is tagged 1 only in initViews, and loadTournamentTeams
            // builds its adapter only while teamAdapter is null, so the team list is built once
            // per fragment instance.
            if (isViewVisible(lnrTeamAnalysis)) {
                loadTeamAnalysis(null, null, false)
            }
        }
        focusAwareView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)

        // Only a child click on the overs view reacts; it shows a tooltip under that view with a
        // 2000 animation duration. Plain item taps do nothing.
        rvLastMatches.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {

            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == com.norvirex.bermudaCricket.R.id.tvOvers) {
                    showTooltip(view, "Test Match", 2000)
                }
            }

        })

        // A tap on a team opens that team's insights through openTeamInsights, which first checks
        // login, pro status and device validity.
        rvTeamAnalysis.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                teamList?.get(position)?.let {
                    openIfEnableForAll(it.pk_teamID)
                }
            }
        })

        // Only the scorecard link inside a row reacts. It opens the scoreboard activity and adds
        // the match id only when the adapter exists.
        rvScoreOnGround.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == com.norvirex.norvirex.R.id.tvMatchScoreCard) {

                    val intent =
                        Intent(activity!!, ScoreBoardActivity::class.java)
                    intent.putExtra("showHeroes", true)
                    intent.putExtra("fromMatch", true)
                    if (scoreOnGroundAdapter != null)
                        intent.putExtra(
                            "match_id",
                            (scoreOnGroundAdapter!!.data[position] as ScoreOnGroundData).matchId
                        )
                    startActivity(intent)

                }
            }

        })

        // Both the icon and the label of a player row open the same screen. The wagon wheel or
        // types-of-wickets screen gets the flattened row at the tapped position and its group type
        // name.
        rvHighlights.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
            }

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>?,
                view: View?,
                position: Int
            ) {
                super.onItemChildClick(adapter, view, position)
                if (view!!.id == com.norvirex.norvirex.R.id.ivTopPlayerWagonWheel || view.id == com.norvirex.norvirex.R.id.tvTopPlayerWagonWheel) {
                    openPlayerWagonWheel(
                        highlightsPlayers!![position],
                        highlightsPlayers!![position].itemTypeName
                    )
                } else if (view.id == com.norvirex.norvirex.R.id.ivTopPlayerTypesOfWickets || view.id == com.norvirex.norvirex.R.id.tvTopPlayerTypesOfWickets) {
                    openPlayerTypesOfWickets(
                        highlightsPlayers!![position],
                        highlightsPlayers!![position].itemTypeName
                    )
                }
            }

        })

        // Info icons show the section's help text as a tooltip anchored to the icon with no
        // animation duration, then record an "info" action under the section name.
        ivInfoScoreOnGround.setOnClickListener {
            showTooltip(
                ivInfoScoreOnGround,
                tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.scoreOnGround?.graphConfig?.name,
                "info"
            )
        }

        // Each share handler follows the same order. Assigning false to shareAction hides the card
        // icons, then the captured card, text and analytics key are set, the deep link is
        // appended, and the permission check leads to the share sheet.
        ivShareScoreOnGround.setOnClickListener {

            shareAction = false
            rootView = cardScoreOnGround
            shareText = tournamentInsights!!.scoreOnGround!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.scoreOnGround!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoScoreOnGround.setOnClickListener {
            // The help video check and the video id both come from the scoreOnGround section.
            // Each video button below follows the same pattern, reading its own section's config
            // where it has one.
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                // The video opens at second 0 and a "video" action is recorded only when a help
                // video id is present; otherwise the tap does nothing.
                val intent =
                    Intent(activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.scoreOnGround?.graphConfig?.name,
                    "video"
                )
            }
        }


        // Help text for the total boundaries card; the tooltip anchor is the icon itself, so
        // onToolTipClosed can reset it.
        ivInfoTotalBoundaries.setOnClickListener {
            showTooltip(
                ivInfoTotalBoundaries,
                tournamentInsights!!.totalBoundaries!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.totalBoundaries?.graphConfig?.name,
                "info"
            )
        }

        // Captures the boundaries card together with its share text and config name.
        ivShareTotalBoundaries.setOnClickListener {

            shareAction = false
            rootView = cardTotalBoundaries
            shareText = tournamentInsights!!.totalBoundaries!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.totalBoundaries!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoTotalBoundaries.setOnClickListener {
            // The visibility check and the video id are read from the totalBoundaries section.
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.totalBoundaries!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.totalBoundaries!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.totalBoundaries?.graphConfig?.name,
                    "video"
                )
            }
        }

        // Help text of the winning counts section, recorded as an "info" action under that
        // section's name.
        ivInfoWinningCount.setOnClickListener {
            showTooltip(
                ivInfoWinningCount,
                tournamentInsights!!.winningCounts!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.winningCounts?.graphConfig?.name,
                "info"
            )
        }

        // Captures the winning count card, including its pie chart and legend table as currently
        // drawn.
        ivShareWinningCount.setOnClickListener {

            shareAction = false
            rootView = cardWinningCount
            shareText = tournamentInsights!!.winningCounts!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.winningCounts!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoWinningCount.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.winningCounts!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.winningCounts!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.winningCounts?.graphConfig?.name,
                    "video"
                )
            }
        }

        // Help text of the highlights section.
        ivInfoHighlights.setOnClickListener {
            showTooltip(
                ivInfoHighlights,
                tournamentInsights!!.highlights!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.highlights?.graphConfig?.name,
                "info"
            )
        }

        // Captures the highlights card as a bitmap of the whole card view, so rows outside the
        // visible screen area are included only if laid out inside the card.
        ivShareHighlights.setOnClickListener {

            shareAction = false
            rootView = cardHighlights
            shareText = tournamentInsights!!.highlights!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.highlights!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoHighlights.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.highlights!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.highlights!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.highlights?.graphConfig?.name,
                    "video"
                )
            }
        }

        // Help text of the types of wickets section, whichever batting-hand filter is active.
        ivInfoTypeOfWickets.setOnClickListener {
            showTooltip(
                ivInfoTypeOfWickets,
                tournamentInsights!!.typesOfWickets!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.typesOfWickets?.graphConfig?.name,
                "info"
            )
        }

        // Captures the types of wickets chart as drawn for the currently selected batting-hand
        // filter.
        ivShareTypeOfWickets.setOnClickListener {

            shareAction = false
            rootView = cardTypeOfWickets
            shareText = tournamentInsights!!.typesOfWickets!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.typesOfWickets!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoTypeOfWickets.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.typesOfWickets!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.typesOfWickets!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.typesOfWickets?.graphConfig?.name,
                    "video"
                )
            }
        }

        // This section comes from the lazily loaded bowlingTypeModel, so every read here is
        // null-safe and an empty help text is shown when it has not loaded.
        ivInfoTypeOfWicketsPaceVsSpin.setOnClickListener {
            showTooltip(
                ivInfoTypeOfWicketsPaceVsSpin,
                bowlingTypeModel?.graphConfig?.helpText ?: "",
                0
            )
            trackEvent(
                bowlingTypeModel?.graphConfig?.name,
                "info"
            )
        }

        // Before the section loads, shareText and shareKey are null; shareDeepLink treats the null
        // text as empty, so only the link is shared.
        ivShareTypeOfWicketsPaceVsSpin.setOnClickListener {

            shareAction = false
            rootView = cardTypeOfWicketsPaceVsSpin
            shareText = bowlingTypeModel?.graphConfig?.shareText
            shareKey = bowlingTypeModel?.graphConfig?.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoTypeOfWicketsPaceVsSpin.setOnClickListener {
            // Reads the video id from the lazily loaded model; nothing happens while that model or
            // its video id is absent.
            if (!AppUtils.isNullOrEmpty(bowlingTypeModel?.graphConfig?.helpVideo)) {
                val intent =
                    Intent(activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    bowlingTypeModel?.graphConfig?.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.typesOfWickets?.graphConfig?.name,
                    "video"
                )
            }
        }

        // populateFilters first makes sure the three batting-hand options exist. The dialog then
        // gets them with the current selection, taken from battingHand through selectedCount,
        // which must be non-null. A chosen option is applied in onFilterChanged.
        ivFilterTypeOfWickets.setOnClickListener {
            openWicketTypeFilter()

            val dialogFrag = FilterDialogFragment.FACTORY.create()
            dialogFrag.setStyle(1, 0)
            val bnd = Bundle()
            bnd.putString("dialog_title", getString(com.norvirex.norvirex.R.string.type_of_wicket))
            bnd.putString("filterType", title2)
            bnd.putParcelableArrayList("filter_data", filterModels as ArrayList<out Parcelable>)
            bnd.putInt("selectedFilter", selectedCount!!)
            bnd.putString("filterExtraNote", getString(com.norvirex.norvirex.R.string.info_msg_for_lhb_rhb))
            dialogFrag.arguments = bnd
            dialogFrag.isCancelable = true
            dialogFrag.show(childFragmentManager, "fragment_alert")
            trackEvent(
                tournamentInsights?.typesOfWickets?.graphConfig?.name,
                "filter"
            )
        }

        // Help text of the last matches section.
        ivInfoLastMatches.setOnClickListener {
            showTooltip(
                ivInfoLastMatches,
                tournamentInsights!!.lastMatches!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.lastMatches?.graphConfig?.name,
                "info"
            )
        }


        // Captures the last matches card.
        ivShareLastMatches.setOnClickListener {

            shareAction = false
            rootView = cardLastMatches
            shareText = tournamentInsights!!.lastMatches!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.lastMatches!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoLastMatches.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.lastMatches!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.lastMatches!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.lastMatches?.graphConfig?.name,
                    "video"
                )
            }
        }

        // Help text of the spin vs pace section.
        ivInfoSpinVsPace.setOnClickListener {
            showTooltip(
                ivInfoSpinVsPace,
                tournamentInsights!!.spinVsPace!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.spinVsPace?.graphConfig?.name,
                "info"
            )
        }

        // Captures the spin vs pace card.
        ivShareSpinVsPace.setOnClickListener {

            shareAction = false
            rootView = cardSpinVsPace
            shareText = tournamentInsights!!.spinVsPace!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.spinVsPace!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoSpinVsPace.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.spinVsPace!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.spinVsPace!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.spinVsPace?.graphConfig?.name,
                    "video"
                )
            }
        }

        // Help text of the extras section; the extras info and share icons are not among those
        // toggled by setShareIconsVisible.
        ivInfoExtras.setOnClickListener {
            showTooltip(
                ivInfoExtras,
                tournamentInsights!!.extras!!.graphConfig!!.helpText,
                0
            )
            trackEvent(
                tournamentInsights?.extras?.graphConfig?.name,
                "info"
            )
        }

        // Captures the extras card with its pie chart and total runs line.
        ivShareExtras.setOnClickListener {

            shareAction = false
            rootView = cardExtras
            shareText = tournamentInsights!!.extras!!.graphConfig!!.shareText
            shareKey = tournamentInsights!!.extras!!.graphConfig!!.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoExtras.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.extras!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.extras!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    tournamentInsights?.extras?.graphConfig?.name,
                    "video"
                )
            }
        }

        // Reads the lazily loaded stats model null-safely, showing an empty help text before it
        // loads.
        ivInfoStats.setOnClickListener {
            showTooltip(ivInfoStats, boundaryModel?.graphConfig?.helpText ?: "", 0)
            trackEvent(
                boundaryModel?.graphConfig?.name,
                "info"
            )
        }

        // Captures the stats card; before the stats load, only the deep link is shared.
        ivShareStats.setOnClickListener {

            shareAction = false
            rootView = cardStats
            shareText = boundaryModel?.graphConfig?.shareText
            shareKey = boundaryModel?.graphConfig?.name
            shareDeepLink()
            shareInsight()
        }

        ivVideoStats.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(boundaryModel?.graphConfig?.helpVideo)) {
                val intent =
                    Intent(activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    boundaryModel?.graphConfig?.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                trackEvent(
                    boundaryModel?.graphConfig?.name,
                    "video"
                )
            }
        }
        // Team analysis has no config, so the text and key are empty and the shared text is just a
        // space and the deep link.
        ivShareTeamAnalysis.setOnClickListener {

            shareAction = false
            rootView = cardTeamAnalysis
            shareText = ""
            shareKey = ""
            shareDeepLink()
            shareInsight()
        }

        ivVideoTeamAnalysis.setOnClickListener {
            if (!AppUtils.isNullOrEmpty(tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo)) {
                val intent =
                    Intent(activity, VideoYouTubePlayerActivity::class.java)
                intent.putExtra(
                    "extra_video_id",
                    tournamentInsights!!.scoreOnGround!!.graphConfig!!.helpVideo
                )
                intent.putExtra("video_seek_seconds", 0)
                startActivity(intent)
                // Team analysis has no config name, so the card's title text is used as the
                // analytics card name.
                trackEvent(
                    tvTeamAnalysis.text.toString(),
                    "video"
                )
            }
        }
    }

    /**
     * Lays the statements out in two columns and turns off nested scrolling so the outer scroll
     * view scrolls them. The second view follows the list: hidden together with it when there are
     * no statements, shown with it otherwise. Both callers pass 0 as the adapter's selected
     * position.
     */
    fun bindStatementGrid(
        stats: List<TitleValueModel>?,
        recyclerView: RecyclerView?,
        emptyView: View?,
        trackEventId: Int
    ) {
        recyclerView!!.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.isNestedScrollingEnabled = false
        if (stats.isNullOrEmpty()) {
            emptyView!!.visibility = View.GONE
            recyclerView.visibility = View.GONE
        } else {
            val statementAdapter = StatementAdapter(activity!!, stats)
            statementAdapter.selectedPosition = trackEventId
            // Span sizes come from TitleSpanSizeLookup built over a mutable copy of the
            // statements.
            statementAdapter.setSpanSizeLookup(TitleSpanSizeLookup(stats.toMutableList()))
            recyclerView.adapter = statementAdapter
            emptyView!!.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Tints the filter icon white for filter id 0 and orange for any other id or null. For
     * example, the default all-batsmen filter 0 gives white, and choosing left handed (1) turns it
     * orange.
     */
    fun setInfoIconTint(imageView: SquaredImageView, tooltipIds: Int?) {
        if (tooltipIds != null) {
            when (tooltipIds) {
                0 -> imageView.setColorFilter(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.white
                    ), PorterDuff.Mode.SRC_IN
                )
                else -> imageView.setColorFilter(
                    ContextCompat.getColor(
                        activity!!,
                        R.color.orange
                    ), PorterDuff.Mode.SRC_IN
                )
            }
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
     * Converts density-independent pixels to pixels with the screen's display metrics; for
     * example, 16dp at density 2.0 gives 32px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            this.resources.displayMetrics
        )
    }
    /**
     * Backing field for boundaryModel, filled by loadTournamentStats.
     */
    private var ballWiseBoundaryModel: BallWiseBoundaryModel? = null
    /** Loads the insights of a tournament at a ground and fills the insight cards. */
    fun loadTournamentInsights(tournamentId: Int?, groundId: Int?, bowlangStyle: String?) {
        // The dialog is dismissed on the error path and at the end of the success path.
        val progressDialog = AppUtils.showProgressDialog(activity, true)
        val call = NorviRex.apiClient.getTournamentGroundInsightsData(
            AppUtils.getAccessToken(activity),
            NorviRex.getApp().accessToken2,
            tournamentId!!,
            groundId!!,
            bowlangStyle
        )
        ApiClient.processRequest(
            "get-tournament-ground-insights-data",
            call,
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, response: BaseResponse?) {

                    // The callback can arrive after the fragment is detached; touching the
                    // synthetic views or activity then would fail, so the result is
                    // dropped.
                    if (!isAdded) return

                    // An error shows the blank state with the error message and a try-again
                    // button, which reruns this request.
                    if (err != null) {
                        AppUtils.dismissProgressDialog(progressDialog)
                        Logger.d("err $err")
                        setNoInsightDataText(true, err.message)
                        return
                    }
                    gson = Gson()

                    // The response body must be a JSON object; it is parsed with Gson into
                    // tournamentInsights, replacing any earlier result.
                    val jsonObject: JsonObject = response!!.data as JsonObject
                    Logger.d("get-tournament-ground-insights-data $jsonObject")
                    tournamentInsights =
                        gson!!.fromJson(jsonObject.toString(), TournamentInsights::class.java)
                    // Present sections must have non-null data lists, since data is read with !!.
                    if (tournamentInsights!!.scoreOnGround != null && tournamentInsights!!.scoreOnGround!!.data!!.isNotEmpty()) {
                        if (tournamentInsights!!.scoreOnGround!!.scoreOnGroundGrids!!.isNotEmpty()) {
                            // Grid rows are appended to the match rows so one adapter shows both
                            // kinds; for example, 3 match rows and 2 grid rows give 5 rows.
                            tournamentInsights!!.scoreOnGround!!.data!!.addAll(tournamentInsights!!.scoreOnGround!!.scoreOnGroundGrids!!)
                        }

                        scoreOnGroundAdapter =
                            ScoreOnGroundAdapter(tournamentInsights!!.scoreOnGround!!.data!!)

                        rvScoreOnGround!!.adapter = scoreOnGroundAdapter

                        tvScoreOnGround.text =
                            tournamentInsights!!.scoreOnGround!!.graphConfig!!.name
                        cardScoreOnGround!!.visibility = View.VISIBLE

                        // setText only records a card view in analytics for this section name.
                        setText(tournamentInsights?.scoreOnGround?.graphConfig?.name)

                    } else {
                        cardScoreOnGround!!.visibility = View.GONE
                    }

                    // The boundaries card is shown only when its data list has at least one item;
                    // the list must be non-null when the section is present.
                    if (tournamentInsights!!.totalBoundaries != null && tournamentInsights!!.totalBoundaries!!.data!!.size > 0
                    ) {
                        cardTotalBoundaries!!.visibility = View.VISIBLE
                        tvTotalBoundaries.text =
                            tournamentInsights!!.totalBoundaries!!.graphConfig!!.name

                        faceOffAdapter = FaceOffAdapter(
                            activity!!,
                            R.layout.raw_player_states,
                            tournamentInsights!!.totalBoundaries!!.data!!
                        )

                        rvTotalBoundaries!!.adapter = faceOffAdapter
                        setText(tournamentInsights?.totalBoundaries?.graphConfig?.name)

                    } else
                        cardTotalBoundaries!!.visibility = View.GONE

                    if (tournamentInsights!!.highlights != null && tournamentInsights!!.highlights!!.highlightsData!!.isNotEmpty()) {
                        cardHighlights!!.visibility = View.VISIBLE
                        tvHighlights.text =
                            tournamentInsights!!.highlights!!.graphConfig!!.name
                        // The grouped highlights are flattened so each group's title lands on its
                        // first row and its extra note on its last.
                        highlightsPlayers =
                            setHighlightsData(tournamentInsights!!.highlights!!.highlightsData!!)
                        highlightsAdapter = HighlightsMultiPartAdapter(
                            highlightsPlayers!!,
                            tournamentInsights!!.highlights!!.graphConfig!!
                        )

                        rvHighlights!!.adapter = highlightsAdapter
                        setText(tournamentInsights?.highlights?.graphConfig?.name)
                    } else
                        cardHighlights!!.visibility = View.GONE

                    //chartTypeOfWickets
                    if (tournamentInsights!!.typesOfWickets != null && tournamentInsights!!.typesOfWickets!!.data != null && tournamentInsights!!.typesOfWickets!!.data!!.all.isNotEmpty()) {
                        // The first draw always uses the "all" list, while setGroundData and
                        // setTournamentOrGroundData reset battingHand to 0 to match.
                        setChartAll(tournamentInsights!!.typesOfWickets!!.data!!.all)
                        tvTypeOfWickets.text =
                            tournamentInsights!!.typesOfWickets!!.graphConfig!!.name
                        ivShareTypeOfWickets.visibility = View.VISIBLE
                        ivFilterTypeOfWickets.visibility = View.VISIBLE
                        lnrTypeOfWicketsNote.visibility = View.VISIBLE
                    } else {
                        // Without data, the chart and legend are cleared and the icons are made
                        // INVISIBLE rather than GONE, so the header keeps its layout space.
                        chartTypeOfWickets!!.clear()
                        chartTypeOfWicketsLegend!!.removeAllViews()
                        chartTypeOfWicketsLegend!!.visibility = View.GONE
                        ivShareTypeOfWickets.visibility = View.INVISIBLE
                        ivFilterTypeOfWickets.visibility = View.INVISIBLE
                        lnrTypeOfWicketsNote.visibility = View.GONE
                    }

                    //winning counts
                    if (tournamentInsights!!.winningCounts != null && tournamentInsights!!.winningCounts!!.data != null) {
                        // Only the presence of the data is checked here; drawWinningCountChart
                        // itself clears the chart when neither win count is positive.
                        setChartWinningCount(tournamentInsights!!.winningCounts!!.data)
                        tvWinningCount.text =
                            tournamentInsights!!.winningCounts!!.graphConfig!!.name
                        ivShareWinningCount.visibility = View.VISIBLE
                    } else {
                        chartWinningCount!!.clear()
                        chartWinningCountLegend!!.removeAllViews()
                        chartWinningCountLegend!!.visibility = View.GONE
                        ivShareWinningCount.visibility = View.INVISIBLE
                        lnrWinningCountNote.visibility = View.GONE
                    }

                    //cardLastMatches
                    if (tournamentInsights!!.lastMatches != null && tournamentInsights!!.lastMatches!!.data!!.isNotEmpty()) {
                        // The last matches card is shown only when the list has rows; its adapter
                        // is rebuilt on every response.
                        cardLastMatches!!.visibility = View.VISIBLE
                        tvLastMatches.text =
                            tournamentInsights!!.lastMatches!!.graphConfig!!.name
                        lastMatchesAdapter = TournamentLastMatchesAdapter(
                            R.layout.raw_tournament_last_matches,
                            tournamentInsights!!.lastMatches!!.data!!
                        )
                        rvLastMatches!!.adapter = lastMatchesAdapter
                    } else {
                        cardLastMatches!!.visibility = View.GONE
                    }

                    //cardSpinVsPace
                    if (tournamentInsights!!.spinVsPace != null && tournamentInsights!!.spinVsPace!!.data!!.isNotEmpty()) {
                        // Spin vs pace follows the same pattern as last matches with its own
                        // layout.
                        cardSpinVsPace!!.visibility = View.VISIBLE
                        tvSpinVsPace.text =
                            tournamentInsights!!.spinVsPace!!.graphConfig!!.name
                        spinVsPaceAdapter = TournamentSpinVsPaceAdapter(
                            R.layout.raw_tournament_spin_vs_pace,
                            tournamentInsights!!.spinVsPace!!.data!!
                        )
                        rvSpinVsPace!!.adapter = spinVsPaceAdapter
                    } else {
                        cardSpinVsPace!!.visibility = View.GONE
                    }

                    //extra runs
                    if (tournamentInsights!!.extras != null && tournamentInsights!!.extras!!.data!!.isNotEmpty()) {
                        cardExtras!!.visibility = View.VISIBLE
                        tvExtras.text =
                            tournamentInsights!!.extras!!.graphConfig!!.name
                        // Draws the extras pie chart and sets the total extra runs text.
                        setChartWideNo(tournamentInsights!!.extras!!.data!!)
                        ivShareExtras.visibility = View.VISIBLE
                        ivFilterExtra.visibility = View.GONE
                    } else {
                        // Without extras data the chart, legend, note and total are all cleared,
                        // so no numbers from an earlier response remain.
                        chartExtras!!.clear()
                        chartExtrasLegend!!.removeAllViews()
                        chartExtrasLegend!!.visibility = View.GONE
                        ivShareExtras.visibility = View.GONE
                        ivFilterExtra.visibility = View.GONE
                        lnrExtrasNote.visibility = View.GONE
                        tvExtrasTotalRuns.text = ""
                    }

                    // Extras and boundary statements come from an optional section; a missing list
                    // hides the statement grid and its divider.
                    setBowlingStatements(
                        tournamentInsights!!.bowlingInsightsStatements?.extras,
                        rvExtrasStatement,
                        rawExtrasDivider,
                        0
                    )
                    setBowlingStatements(
                        tournamentInsights!!.bowlingInsightsStatements?.boundaries,
                        rvBoundariesStatement,
                        rawBoundariesDivider,
                        0
                    )
                    // Shows the content only after every section has been filled, then closes the
                    // progress dialog and hides the blank state.
                    lnrInsightData!!.visibility = View.VISIBLE
                    AppUtils.dismissProgressDialog(progressDialog)

                    setNoInsightDataText(false, "")
                }
            })
    }
    /**
     * The info icon that opened the current tooltip; showTooltip sets it only for SquaredImageView
     * anchors.
     */
    var anchorView: SquaredImageView? = null
    private var contentView: View? = null
    private val filterKey = ""
    /**
     * When a tooltip closes, its anchor icon gets the gray help image back and the reference is
     * cleared, so a later close does not touch the same icon.
     */
    override fun onToolTipClosed(tooltip: TabItem?) {
        anchorView?.let {
            it.setImageResource(com.norvirex.norvirex.R.drawable.help_gray_18)
            anchorView = null
        }
    }

    /**
     * With isShow true, hides the content and shows the blank-state image, the message and a
     * try-again button; with false, hides the blank state and shows the content.
     */
    private fun showEmptyState(isShow: Boolean, message: String) {
        if (!isShow) {
            viewEmpty!!.visibility = View.GONE
            lnrInsightData.visibility = View.VISIBLE
        } else {
            viewEmpty!!.visibility = View.VISIBLE
            ivImage!!.visibility = View.VISIBLE
            ivImage!!.setImageResource(com.norvirex.norvirex.R.drawable.player_stats_blank_state)
            tvTitle!!.text = message
            btnAction.text = getText(com.norvirex.norvirex.R.string.try_again)
            btnAction.visibility = View.VISIBLE
            tvDetail!!.visibility = View.GONE
            lnrInsightData.visibility = View.GONE
        }
    }


    /**
     * Redraws the wickets chart from the list for the chosen hand; a null or unknown value falls
     * back to all batsmen. The types-of-wickets section and its data must be loaded.
     */
    private fun selectTypeOfWickets() {
        // 0: all batsmen, 1: left handed, 2: right handed
        when (battingHand) {
            0 -> drawTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.all)
            1 -> drawTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.lhb)
            2 -> drawTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.rhb)
            else -> drawTypeOfWicketsChart(tournamentInsights!!.typesOfWickets!!.data!!.all)
        }
    }

    /**
     * Only stores the value; nothing is redrawn until a method reads it.
     */
    fun setTournamentInsights(tournamentInsights: TournamentInsights?) {
        this.tournamentInsights = tournamentInsights
    }

    /**
     * Creates the list if needed and adds the three options only when it is empty, so repeated
     * filter taps do not duplicate them. The first option starts selected.
     */
    private fun populateFilters() {
        if (filterList == null) {
            filterList = ArrayList()
        }
        filterList?.let {
            if (it.size == 0) {
                it.add(FilterModel("All Batsmen", true))
                it.add(FilterModel("Left Handed Batsmen", false))
                it.add(FilterModel("Right Handed Batsmen", false))
            }
        }
    }

    private val title2: String get() {
        return filterKey
    }

    /**
     * Builds one slice per dismissal type with more than zero wickets, while the total counts
     * every type. For example, Bowled 4, Caught 6 and Run out 0 give two slices of 40% and 60%,
     * labelled "Bowled : 4" and "Caught : 6", and a total of " 10".
     */
    private fun drawTypeOfWicketsChart(mOutTypeGraph: List<OutTypeGraph>) {
        val mv = ChartMarkerView(activity)
        mv.chartView = chartTypeOfWickets
        // The marker shows a tapped slice's detail, taken from the third PieEntry argument.
        chartTypeOfWickets!!.marker = mv
        // Turns on percentage values, which the PercentFormatter in renderPieChart formats.
        chartTypeOfWickets!!.setUsePercentValues(true)
        val entries = ArrayList<PieEntry>()



        if (mOutTypeGraph.isNotEmpty()) {
            var totalWickets = 0
            for (i in mOutTypeGraph.indices) {
                totalWickets += mOutTypeGraph[i].totalWickets
                if (mOutTypeGraph[i].totalWickets.toFloat() > 0) {
                    entries.add(PieEntry(mOutTypeGraph[i].totalWickets.toFloat(),
                        mOutTypeGraph[i].dismisstypeType,
                        mOutTypeGraph[i].dismisstypeType + " : " + mOutTypeGraph[i].totalWickets))
                }
            }
            lnrTypeOfWicketsNote.visibility = View.VISIBLE
            tvTypeOfWicketsTotalWickets.text = " $totalWickets"
            // If every type has zero wickets, the entry list is empty and renderPieChart clears
            // the chart and hides the legend.
            renderPieChart(chartTypeOfWickets, entries, chartTypeOfWicketsLegend)
        } else {
            // With an empty input list only the total note is hidden; the chart keeps what it last
            // drew.
            lnrTypeOfWicketsNote.visibility = View.GONE
            if (!entries.isEmpty()) {
                entries.clear()
            }
        }
    }


    /**
     * Builds up to two slices, one for matches won batting first and one for bowling first,
     * skipping null or zero counts. matchInfo must be non-null, and totalMatches too whenever a
     * slice exists. For example, 7 and 0 give a single slice labelled "Matches won batting 1st :
     * 7".
     */
    private fun drawWinningCountChart(matchInfo: MatchInfo?) {
        val mv = ChartMarkerView(context)
        mv.chartView = chartWinningCount
        chartWinningCount!!.marker = mv
        val yVal = ArrayList<PieEntry>()

        if (matchInfo!!.wonCountBatFirst != null && matchInfo.wonCountBatFirst!! > 0) {
            yVal.add(PieEntry(matchInfo.wonCountBatFirst!!.toFloat(),
                "Matches won batting 1st",
                "Matches won batting 1st : " + matchInfo.wonCountBatFirst!!))
        }

        if (matchInfo.wonCountBowlFirst != null && matchInfo.wonCountBowlFirst!! > 0) {
            yVal.add(PieEntry(matchInfo.wonCountBowlFirst!!.toFloat(),
                "Matches won bowling 1st",
                "Matches won bowling 1st : " + matchInfo.wonCountBowlFirst!!))
        }

        if (yVal.size > 0) {
            val dataSet = PieDataSet(yVal, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.setIconsOffset(MPPointF(0f, 40f))
            dataSet.selectionShift = 2f


            // Colours come from ChartColors.getColors, while renderPieChart uses colorsFor.
            dataSet.setColors(*ChartColors.getColors(activity))

            val data = PieData(dataSet)
            // usePercentValues is never turned on for this chart, so slices show raw match counts
            // with no decimals.
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            chartWinningCount!!.setData(data)
            chartWinningCount!!.highlightValues(null)
            chartWinningCount!!.animateXY(2000, 2000)
            chartWinningCount!!.invalidate()

            // The legend table is rebuilt after setData so it matches the new slices.
            populateLegend(chartWinningCountLegend, chartWinningCount)

            lnrWinningCountNote.visibility = View.VISIBLE
            tvWinningCountTotalMatches.text = " " + matchInfo.totalMatches!!
        } else {
            // With no positive win count the chart is cleared only if it holds data, and the note
            // and legend are emptied and hidden.
            if (!chartWinningCount.isEmpty) {
                chartWinningCount.clear()
            }

            lnrWinningCountNote.visibility = View.GONE
            tvWinningCountTotalMatches.text = " "
            chartWinningCountLegend!!.removeAllViews()
            chartWinningCountLegend.visibility=View.GONE

        }
    }

    /**
     * Opens the share sheet with the composed bitmap, the share text and the card name. When
     * createShareBitmap returns null it returns at once; createShareBitmap has already shown the
     * icons again in that case.
     */
    private fun shareInsights() {
        try {
            val shareBitmap = createShareBitmap() ?: return
            val bottomSheet = ShareBottomSheetFragment.newInstance(shareBitmap)
            val b = Bundle()
            b.putString("extra_share_type", "image/*")
            b.putString("dialog_title", "Share via")
            b.putString("extra_share_text", shareText)
            b.putBoolean("extra_is_share", true)
            b.putString("extra_share_content_type", "Tournament Insights")
            b.putString("extra_share_content_name", selectedTitle)

            bottomSheet.arguments = b
            // The icons hidden before the capture are shown again once the sheet is requested; an
            // exception also shows them.
            bottomSheet.show(activity!!.supportFragmentManager, bottomSheet.tag)
            setShareIconsVisible(true)
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
    }

    /**
     * Below API 23 storage permission is granted at install, so the share goes ahead. The check
     * against 0 is the PERMISSION_GRANTED constant's value. Otherwise an explanation dialog runs;
     * confirming requests the permission with code 102, and onRequestPermissionsResult answers it.
     */
    private fun checkStoragePermissionAndShare() {
        if (Build.VERSION.SDK_INT < 23) {
            shareInsights()
        } else if (ContextCompat.checkSelfPermission(activity!!, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            shareInsights()
        } else {
            // explain the storage permission first; cancelling shows the share icons again
            val listener = View.OnClickListener { view ->
                when (view.id) {
                    com.norvirex.bermudaCricket.R.id.btnAction ->
                        requestPermissions(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), 102)
                    com.norvirex.bermudaCricket.R.id.btnCancel -> setShareIconsVisible(true)
                }
            }
            AppUtils.showImageDialog(activity, com.norvirex.norvirex.R.drawable.files_graphic,
                getString(com.norvirex.norvirex.R.string.permission_title),
                getString(com.norvirex.norvirex.R.string.file_permission_msg),
                getString(com.norvirex.norvirex.R.string.im_ok),
                getString(R.string.not_now), listener, false)
        }
    }


    /**
     * Shows a cancelable tooltip below the anchor that stays until dismissed and reports closing
     * to this fragment. duration is the animation duration passed to the builder. Recording a
     * SquaredImageView anchor lets onToolTipClosed reset that icon's image.
     */
    fun showTooltip(anchorView: View, msg: String, duration: Long) {
        if (anchorView is SquaredImageView) {
            this.anchorView = anchorView
        }

        val activity = activity!!
        val builder = Tooltip.ToolTipBuilder(101)
        builder.setStyle(com.norvirex.norvirex.R.style.ToolTipLayout)
        builder.setAnchor(anchorView, Tooltip.ToolTipPosition.BOTTOM)
        builder.setAnimation(Tooltip.ToolTipAnimation.DEFAULT, duration)
        builder.setCancelable(true)
        builder.setText(msg)
        builder.setAutoHide(false)
        builder.setListener(this)
        builder.setClickable(true)
        builder.setTypeface(typeface)

        builder.build()
        // The manager is created from the built builder and shown right away; a fresh one is made
        // on every call.
        val toolTipManager = ToolTipManager.create(activity, builder)

        toolTipManager.show()

    }
    private var label: String? = null
    private var helpIcon: SquaredImageView? = null

    /**
     * Points at rootView while the share bitmap is drawn.
     */
    lateinit var shareView: View
    fun getTournamentInsights(): TournamentInsights? {
        return tournamentInsights
    }

    /**
     * Flattens groups into one list for a single adapter. The group title goes on the first row,
     * the extra note on the last row, and the type id and name on every row. For example, a group
     * with 3 players gives titles [title, "", ""] and a note only on the third row. The player
     * objects are changed in place, and each group's data and type must be non-null.
     */
    private fun flattenHighlights(response: MutableList<HighlightsData>): MutableList<HighlightsPlayerData> {
        val flattenHighlights: MutableList<HighlightsPlayerData> = ArrayList()

        for (i in response.indices) {
            for (j in response[i].data!!.indices) {
                val highlightsPlayerData: HighlightsPlayerData = response[i].data!![j]
                highlightsPlayerData.title = if (j == 0) response[i].title else ""
                highlightsPlayerData.itemTypeId = resolveItemTypeId(response[i].type)
                highlightsPlayerData.itemTypeName = response[i].type!!
                highlightsPlayerData.extraNote = if (j == response[i].data!!.size - 1) response[i].extraNote else ""
                flattenHighlights.add(highlightsPlayerData)
            }
        }
        return flattenHighlights
    }

    /**
     * Matches the group type case-insensitively against the HighlightsData constants and returns
     * the matching HighlightsPlayerData type id. Any type not listed falls back to the batting id.
     * A new instance is created on each check only to read its constant.
     */
    private fun resolveItemTypeId(type: String?): Int {
        return when {
            type!!.equals(
                HighlightsData.newInstance().TYPE_BATTING, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_BATTING
            }

            type.equals(
                HighlightsData.newInstance().TYPE_BOWLING, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_BOWLING
            }

            type.equals(
                HighlightsData.newInstance().TYPE_DUO, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_DUO
            }

            type.equals(
                HighlightsData.newInstance().TYPE_FASTEST_FIFTY, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_FASTEST_FIFTY
            }

            type.equals(
                HighlightsData.newInstance().TYPE_FASTEST_CENTURY, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_FASTEST_CENTURY
            }

            type.equals(
                HighlightsData.newInstance().TYPE_MOST_RUNS_GIVEN, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_GIVEN
            }

            type.equals(
                HighlightsData.newInstance().TYPE_MOST_RUNS_SCORED, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_MOST_RUNS_SCORED
            }

            type.equals(
                HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED
            }

            type.equals(
                HighlightsData.newInstance().TYPE_TEAM_FASTEST_FIFTY, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_FIFTY
            }

            type.equals(
                HighlightsData.newInstance().TYPE_TEAM_FASTEST_CENTURY, ignoreCase = true
            ) -> {
                HighlightsPlayerData.newInstance().TYPE_TEAM_FASTEST_CENTURY
            }

            else -> HighlightsPlayerData.newInstance().TYPE_BATTING

        }
    }

    /**
     * Builds a centred text paint, so the x given to drawText is the text's centre. The typeface
     * is loaded from the asset path held in the given string resource.
     */
    fun createTextPaint(colorId: Int, size: Float, typefaceName: String): Paint {
        val tf = Typeface.createFromAsset(activity!!.assets, typefaceName)
        val paint = Paint()
        paint.color = ContextCompat.getColor(activity!!, colorId)
        paint.textAlign = Paint.Align.CENTER
        paint.typeface = tf
        paint.textSize = size
        return paint
    }

    /**
     * Composes the share image: logo at the top, a dark header band, the captured card, then a
     * footer with the website text. The total height is card + 120 + logo + 80 + 25; for a 600px
     * card and a 100px logo that is 925, and the footer starts at 120 + 100 + 600 + 25 = 845. Any
     * exception, such as a card not yet laid out with zero width, shows the icons again and
     * returns null.
     */
    private fun createShareBitmap(): Bitmap? {
        try {
            // Step 1: Root bitmap from the share view
            shareView = rootView
            val bitmap = Bitmap.createBitmap(
                shareView.width,
                shareView.height,
                Bitmap.Config.ARGB_8888
            )
            val canvasL = Canvas(bitmap)
            val icon = BitmapFactory.decodeResource(
                resources,
                com.norvirex.norvirex.R.drawable.norvirex_logo_white
            )
            // Draws the card's current state, so whatever is visible on the card at that moment is
            // captured.
            shareView.draw(canvasL)

            // Step 3: Draw the website link footer
            val link = Bitmap.createBitmap(canvasL.width, 80, Bitmap.Config.ARGB_8888)
            val canvaslastMatches = Canvas(link)
            val norviRexIcon: Paint = createTextPaint(
                R.color.white,
                40f,
                getString(R.string.font_sourcesans_pro_regular)
            )
            // The footer text is centred horizontally with its baseline at y 30 of the 80px strip.
            canvaslastMatches.drawText(getString(com.norvirex.norvirex.R.string.website_link), (canvaslastMatches.width / 2).toFloat(), 30f, norviRexIcon)

            val profileName = Bitmap.createBitmap(canvasL.width, 120, Bitmap.Config.ARGB_8888)
            val canvasHeader = Canvas(profileName)
            canvasHeader.drawColor(ContextCompat.getColor(activity!!, R.color.dark_gray))

            val tvLastMatches = requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvLastMatches)
            // The header text uses the same pixel size as the last matches title on screen.
            val tvLastMatchesText: Float = tvLastMatches.textSize
            val textPaint: Paint = createTextPaint(
                R.color.white,
                tvLastMatchesText,
                getString(R.string.font_sourcesans_pro_semibold)
            )
            // The tournament name is drawn in the header only in tournament mode, centred with its
            // baseline at y 70.
            if (!insightsLoaded) tournamentName?.let {
                canvasHeader.drawText(
                    it,
                    (canvaslastMatches.width / 2).toFloat(),
                    70f,
                    textPaint
                )
            }
            if (!insightsLoaded) tournamentName?.let {
                canvasHeader.drawText(
                    it,
                    (canvaslastMatches.width / 2).toFloat(),
                    70f,
                    textPaint
                )
            }


            // Step 6: Combine everything
            val resultBitmap = Bitmap.createBitmap(
                bitmap.width,
                bitmap.height + profileName.height + icon.height + link.height + 25,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(resultBitmap)
            // The background fills the gaps between the logo, header, card and footer.
            canvas.drawColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))

            // The logo is centred horizontally, 10px from the top.
            canvas.drawBitmap(
                icon,
                (bitmap.width / 2 - icon.width / 2).toFloat(),
                10f,
                null
            )
            canvas.drawBitmap(
                profileName,
                0f,
                (icon.height + 25).toFloat(),
                null
            )
            canvas.drawBitmap(
                bitmap,
                0f,
                (profileName.height + icon.height + 10).toFloat(),
                null
            )
            canvas.drawBitmap(
                link,
                0f,
                (profileName.height + icon.height + bitmap.height + 25).toFloat(),
                null
            )
            return resultBitmap
        } catch (e: Exception) {
            e.printStackTrace()
            setShareIconsVisible(true)
        }
        return null
    }

    /**
     * Resets helpIcon's image when a tooltip is dismissed, if helpIcon is set.
     */
    override fun onTooltipDismissed(tooltipView: TabItem?) {
        helpIcon?.setImageResource(com.norvirex.norvirex.R.drawable.ic_help_green_18)
    }

    /**
     * Sends the overall stats request under the "getTournamentOverallStat" tag, which onStop
     * cancels. A null tournament id is sent as -1, and the ground id is sent as text. The stats
     * card is hidden on error or when the graph data is empty; otherwise the three-column grid is
     * filled and a card view is recorded.
     */
    private fun loadTournamentStats() {
        ApiClient.enqueue("getTournamentOverallStat", NorviRex.apiClient.getTournamentOverallStat(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2, tournamentId ?: -1, groundId.toString()), object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                if (errorResponse != null) {
                    com.orhanobut.logger.Logger.d("err $errorResponse")
                    requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardStats).visibility = View.GONE
                } else {
                    gson = Gson()

                    val object1 = response?.data as JsonObject
                    com.orhanobut.logger.Logger.d("getTournamentOverallStat $object1")
                    // The stats model is stored for the stats card's info, share and video icons.
                    boundaryModel = gson?.fromJson(object1.toString(), BallWiseBoundaryModel::class.java)

                    requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvStats).text = boundaryModel?.graphConfig?.name
                    if (boundaryModel?.graphData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardStats).visibility = View.GONE
                    } else {
                        requireView().findViewById<CardView>(com.norvirex.norvirex.R.id.cardStats).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvStats).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvStats).isNestedScrollingEnabled = false

                        val adapter = InsightsAdapter(activity, com.norvirex.norvirex.R.layout.raw_player_insights, boundaryModel?.graphData)
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvStats).adapter = adapter
                        onSectionLoaded(boundaryModel?.graphConfig?.name)
                    }
                }
            }
        })
    }


    /**
     * Fetches the tournament's teams under the "getTournamentTeams" tag, which onStop cancels. It
     * hides the progress bar even on error, and builds a Team from each JSON object in the array.
     * The adapter and list are created only while teamAdapter is null, so a later response does
     * not replace the list. JSON and other exceptions are only printed.
     */
    private fun loadTournamentTeams(page: Long?, datetime: Long?, isPullToRefresh: Boolean) {
        val call = NorviRex.apiClient.getTournamentTeamsDetail(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2,
            tournamentId!!, page, datetime, 120)
        ApiClient.enqueue("getTournamentTeams", call, object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, response: BaseResponse?) {
                if (!isAdded) return
                requireView().findViewById<ProgressBar>(com.norvirex.norvirex.R.id.progressBar).visibility = View.GONE
                if (errorResponse != null) return
                com.orhanobut.logger.Logger.d("getTournamentTeams JSON $response")
                try {
                    val teams = response!!.jsonArray
                    val teamL = mutableListOf<Team>()
                    if (teams != null && teams.length() > 0) {
                        for (i in 0 until teams.length()) {
                            val objTeam = teams.getJSONObject(i)
                            val team = Team(objTeam)
                            teamL.add(team)
                        }
                    }
                    if (teamAdapter == null) {
                        // Assigning through teamList replaces the teams backing list with this new
                        // list, which the adapter then shares.
                        teamList = ArrayList()
                        teamList?.clear()
                        teamList?.addAll(teamL)
                        teamAdapter = TeamAdapter(com.norvirex.norvirex.R.layout.raw_team_data_grid_dark_bg, teamList, activity, false)
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamAnalysis).adapter = teamAdapter
                        requireView().findViewById<RecyclerView>(com.norvirex.norvirex.R.id.rvTeamAnalysis).isNestedScrollingEnabled = false
                        onSectionLoaded(requireView().findViewById<TextView>(com.norvirex.norvirex.R.id.tvTeamAnalysis).text.toString())
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private var filterType: String? = null
    /**
     * Loads the dismissals-against-bowling-type section. On error or empty data the card is
     * hidden; otherwise it is filled with the dismiss-type adapter and a view is recorded. A null
     * tournament id is sent as -1.
     */
    fun loadPerformanceAgainstBowlingType() {
        ApiClient.request("getPerformanceAgainstBowlingType", NorviRex.apiClient.getPerformanceAgainstBowlingType(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2, tournamentId
                ?: -1, "$groundId"), object : ApiCallback {
            override fun onResult(error: ErrorResponse?, o: BaseResponse?) {
                if (!isAdded) return
                if (error != null) {
                    Logger.d("err $error")
                    cardTypeOfWicketsPaceVsSpin.visibility = View.GONE
                } else {
                    gson = Gson()
                    val mainObject = o?.data as JsonObject
                    Logger.d("getTypeOfWicketsPaceVsSpin $mainObject")
                    // Stored through bowlingTypeModel, so the section's info, share and video
                    // handlers can read it.
                    bowlingTypeModel = gson?.fromJson(mainObject.toString(), PerformanceAgainstBowlingTypeModel::class.java)

                    tvTypeOfWicketsPaceVsSpin.text = bowlingTypeModel?.graphConfig?.name

                    if (bowlingTypeModel?.performanceAgainstBowlingTypeData.isNullOrEmpty()) {
                        cardTypeOfWicketsPaceVsSpin.visibility = View.GONE
                    } else {
                        cardTypeOfWicketsPaceVsSpin.visibility = View.VISIBLE
                        rvTypeOfWicketsPaceVsSpin.visibility = View.VISIBLE
                        rvTypeOfWicketsPaceVsSpin.isNestedScrollingEnabled = false
                        val adapter = PerformanceAgainstBowlingTypeAdapterKt(R.layout.raw_performance_against_bowling_type, bowlingTypeModel?.performanceAgainstBowlingTypeData, PerformanceAgainstBowlingTypeAdapterKt.TYPE_DISMISS_TYPE)
                        rvTypeOfWicketsPaceVsSpin.adapter = adapter
                        onPaceVsSpinLoaded(bowlingTypeModel?.graphConfig?.name)
                    }
                }
            }
        })
    }


    /**
     * Applies a batting-hand choice only when parentScreen equals filterKey, ignoring case. It
     * tints the filter icon, stores the choice and redraws the wickets chart from the matching
     * list.
     */
    override fun onFilterChanged(selectedFilterId: Int?, parentScreen: String?) {
        if (parentScreen.equals(filterKey, true)) {
            setInfoIconTint(ivFilterTypeOfWickets, selectedFilterId)
            battingHand = selectedFilterId
            selectTypeOfWickets()
        }
    }

    /**
     * Reads the tournament name from the host's intent, hides the content until data arrives,
     * creates the typeface and sets a layout manager on each list. Team analysis is tagged 1 and
     * made INVISIBLE so the scroll listener can reveal and load it later.
     */
    fun initViews() {
        if (activity!!.intent.hasExtra("title")) {
            tournamentName = activity!!.intent.getStringExtra("title")!!
        }
        lnrInsightData.visibility = View.GONE

        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular));

        // The same 12dp spacing is used between grid cells in the two-column boundaries grid and
        // the three-column stats grid.
        val matchSpacing = resources.getDimensionPixelSize(R.dimen.dp_12)

        rvScoreOnGround.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvScoreOnGround.isNestedScrollingEnabled = false

        rvTotalBoundaries.layoutManager = GridLayoutManager(activity, 2)
        rvTotalBoundaries.addItemDecoration(GridSpacingDecoration(2, matchSpacing, true, 0))
        rvTotalBoundaries.isNestedScrollingEnabled = false

        rvHighlights.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvHighlights.isNestedScrollingEnabled = false

        rvLastMatches.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvLastMatches.isNestedScrollingEnabled = false



        rvSpinVsPace.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvSpinVsPace.isNestedScrollingEnabled = false


        rvTypeOfWicketsPaceVsSpin.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)


        rvStats.layoutManager = GridLayoutManager(activity!!, 3)
        rvStats.addItemDecoration(GridSpacingDecoration(3, matchSpacing, true, 0))


        // Team cards go into three staggered columns with a manager that wraps its content.
        rvTeamAnalysis.layoutManager = WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rvTeamAnalysis.isNestedScrollingEnabled = false

        lnrTeamAnalysis.tag = 1
        lnrTeamAnalysis.visibility = View.INVISIBLE
    }

    /**
     * Disables the description, centre hole, rotation, entry labels and built-in legend, since
     * populateLegend draws a table from the legend entries instead. The chart is tagged 1 and made
     * INVISIBLE, so it appears and animates only once it is fully scrolled into view.
     */
    fun setupPieChart(chart: PieChart?) {
        // configure pie chart
        with(chart!!.description) {
            isEnabled = false
        }

        chart.isDrawHoleEnabled = false
        chart.rotationAngle = 0f

        // highlight slices on tap
        chart.isHighlightPerTapEnabled = true

        // configure pie chart
        with(chart.legend) {
            verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.VERTICAL
            textColor = context?.resources!!.getColor(R.color.white)
            setTypeface(this@TournamentInsightsFragment.typeface)
            textSize = 14f
            setDrawInside(false)
            isEnabled = false
        }

        chart.setEntryLabelColor(context?.resources!!.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        chart.tag = 1
        chart.visibility = View.INVISIBLE

        styleChartLabels(chart)

    }

    /**
     * getLocalVisibleRect reports whether any part of the view is on screen; the view also needs
     * tag 1 and its whole height visible. For example, a 300px chart with 200px showing stays
     * hidden; at 300px it is made visible, its tag becomes 0 and true is returned. A null view
     * gives false.
     */
    fun showIfFullyVisible(pieChart: View?): Boolean {
        if (pieChart == null) return false
        val visibleRect = Rect()
        val isVisible = pieChart.getLocalVisibleRect(visibleRect)

        var status = false
        if (isVisible && pieChart.tag != null && pieChart.tag as Int == 1 && visibleRect.height() >= pieChart.height) {
            pieChart.tag = 0
            pieChart.visibility = View.VISIBLE
            status = true
        }

        return status
    }

    /**
     * Null player id, match id and inning become -1 and null overs become "-1". The current
     * tournament, ground and filter are passed on with the card type.
     */
    fun openPlayerTypesOfWickets(
            highlightsPlayerData: HighlightsPlayerData,
            adapterType: String
    ) {
        startActivity(
                Intent(activity, PlayerTypesOfWicketsActivityKt::class.java)
                        .apply {
                            putExtra("is_tournament_match", true)
                            putExtra("playerId", highlightsPlayerData.playerId ?: -1)
                            putExtra("playerName", highlightsPlayerData.name)
                            putExtra("match_id", highlightsPlayerData.matchId ?: -1)
                            putExtra("match_inning", highlightsPlayerData.inning ?: -1)
                            putExtra("match_overs", highlightsPlayerData.overs ?: "-1")
                            putExtra("tournament_id", tournamentId)
                            putExtra("extra_ground_id", groundId)
                            putExtra("filterType", filterType)
                            putExtra("cardType", adapterType)
                        }
        )
    }

    val FTYPE_TABLE: String = "table"
    val FTYPE_CHART: String = "chart"

    var fromDisplayInsights: Boolean = false
    companion object {

        /**
         * Returns a new fragment on every call.
         */
        fun getInstance(): TournamentInsightsFragment? {
            return TournamentInsightsFragment()
        }

    }

    /**
     * Switches to ground mode: stores the ids, filter and ground name, sets insightsLoaded, loads
     * the insights and hides team analysis. It also resets the lazy sections and the batting-hand
     * filter to 0. Both ids and the view must exist. An analytics failure is only printed and does
     * not stop the load.
     */
    fun setGroundData(tournamentId:Int?,groundId:Int?,filterType:String?,name:String?) {
        Logger.d("setData", "call")
        this.groundId = groundId
        this.tournamentId = tournamentId
        this.filterType = filterType
        this.groundName = name
        insightsLoaded = true
        loadTournamentInsights(tournamentId!!, groundId!!, filterType)
        cardTeamAnalysis.visibility = View.GONE
        resetStatsLayout()
        battingHand = 0
        setInfoIconTint(ivFilterTypeOfWickets, battingHand)

        try {
            Analytics.getInstance(activity).trackEvent("pro_ground_insights_activity", "groundId", groundId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Loads insights with team analysis shown and resets the lazy sections and filter as
     * setGroundData does. A tournament id of -1 with a blank or null filter records the ground
     * event; anything else records the tournament event with a tab name such as "Ground - X" for
     * filter "X".
     */
    fun setTournamentOrGroundData(tournamentId:Int?,groundId: Int?,filterType: String?) {
        Logger.d("setData", "call")
        this.groundId = groundId
        this.tournamentId = tournamentId
        this.filterType = filterType
        loadTournamentInsights(tournamentId!!, groundId!!, filterType)
        cardTeamAnalysis.visibility = View.VISIBLE
        resetStatsLayout()
        battingHand = 0
        setInfoIconTint(ivFilterTypeOfWickets, battingHand)

        if (tournamentId == -1 && (filterType == null || filterType.isBlank())) {
            try {
                Analytics.getInstance(activity).trackEvent("pro_ground_insights_activity", "groundId", groundId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                Analytics.getInstance(activity).trackEvent("pro_tournament_insights_activity",
                        "tabName", "Ground - $filterType", "tournamentId", tournamentId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Sets both lazy sections back to tag 1 and INVISIBLE so the scroll listener fetches them
     * again for the new data. Their cards are shown and the stats list is hidden until
     * loadTournamentStats fills it.
     */
    fun resetStatsLayout() {
        (lnrTypeOfWicketsPaceVsSpin as LinearLayout).tag = 1
        (lnrTypeOfWicketsPaceVsSpin as LinearLayout).visibility = View.INVISIBLE
        (cardTypeOfWicketsPaceVsSpin as CardView).visibility = View.VISIBLE

        (lnrStats as LinearLayout).tag = 1
        (lnrStats as LinearLayout).visibility = View.INVISIBLE
        (cardStats as CardView).visibility = View.VISIBLE
        rvStats.visibility = View.GONE
    }

    /**
     * Sets the shared Gson instance; each response handler still creates its own before parsing.
     */
    fun setGson(gson: Gson?) {
        this.gson = gson
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Only inflates the layout; views are set up in onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tournament_insigts, container, false)
    }

    /**
     * Rechecks the permission itself instead of reading grantResults. If granted, the share
     * continues; otherwise the card icons come back and an error message is shown.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Storage permission request
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(activity!!, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                startShare()
            } else {
                setShareEnabled(true)
                activity?.let {
                    FeatureUtils.showErrorMessage(it, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    /**
     * Cancels requests by tag when the fragment stops; the response callbacks also return early
     * once the fragment is no longer added.
     */
    override fun onStop() {
        super.onStop()
        // Cancel the pending requests of this screen
        ApiCallManager.cancelCall("get-tournament-ground-insights-data")
        ApiCallManager.cancelCall("getTournamentTypesOfWicketSpinPace")
        ApiCallManager.cancelCall("getTournamentOverallStat")
        ApiCallManager.cancelCall("getTournamentTeams")
    }

    /**
     * Order matters: initViews creates the typeface that setupPieChart applies, and the listeners
     * are added after the views are configured.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupPieChart(chartWinningCount as PieChart)
        setupPieChart(chartTypeOfWickets as PieChart)
        setupPieChart(chartExtras as PieChart)
        setListeners()
    }

    /**
     * Rebuilds the table from the chart's computed legend, one inflated row per slice, with child
     * 0 as the colour swatch and child 1 as the label. For example, two slices give three legend
     * colours, so rows are made for indexes 0 and 1.
     */
    fun populateLegend(mTableLayout: TableLayout, chart: PieChart) {
        mTableLayout.visibility = View.VISIBLE
        mTableLayout.removeAllViews()

        val legend = chart.legend
        val colors = legend.colors
        var tableRow: TableRow

        // Each slice's color and label gets one row. The chart adds the data set's own label as
        // the last legend entry, so the loop stops one short of it.
        for (colorIndex in 0 until legend.colors.size - 1) {
            val inflater = layoutInflater
            tableRow = inflater.inflate(R.layout.table_row_legend, mTableLayout, false) as TableRow

            val colorView = tableRow.getChildAt(0) as LinearLayout
            val textView = tableRow.getChildAt(1) as TextView

            textView.textSize = 12F

            colorView.setBackgroundColor(colors[colorIndex])

            textView.text = legend.labels[colorIndex]

            mTableLayout.addView(tableRow, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Records a card action under the ground event with groundId in ground mode, or under the
     * tournament event with tournamentId otherwise; analytics exceptions are only printed.
     */
    fun trackCardAction(carName: String?,actionType:String?) {
        try {
            if (insightsLoaded) {
                Analytics.getInstance(activity).trackEvent("ground_insights_card_action", "carName", carName, "groundId", groundId.toString(), "actionType", actionType)
            } else {
                Analytics.getInstance(activity).trackEvent("tournament_insights_card_action", "carName", carName, "tournamentId", tournamentId.toString(), "actionType", actionType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Records a card view, choosing the ground or tournament event in the same way as
     * trackCardAction.
     */
    fun trackCardView(carName: String?) {
        try {
            if (insightsLoaded) {
                Analytics.getInstance(activity).trackEvent("ground_insights", "carName", carName, "groundId", groundId.toString())
            } else {
                Analytics.getInstance(activity).trackEvent("tournament_insights", "carName", carName, "tournamentId", tournamentId.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * For the team most-runs card, the team name is passed as the player name. Null ids and inning
     * become -1 and null overs become "-1".
     */
    fun openPlayerWagonWheel(highlightsPlayerData: HighlightsPlayerData, adapterType: String) {
        val wagonWheelIntent = Intent(activity, PlayerWagonWheelActivityKt::class.java)
        wagonWheelIntent.putExtra("is_tournament_match", true)
        wagonWheelIntent.putExtra("playerId", if (highlightsPlayerData.playerId == null) -1 else highlightsPlayerData.playerId)
        if (adapterType.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, ignoreCase = true)) {
            wagonWheelIntent.putExtra("playerName", highlightsPlayerData.teamName)
        } else {
            wagonWheelIntent.putExtra("playerName", highlightsPlayerData.name)
        }
        wagonWheelIntent.putExtra("match_id", if (highlightsPlayerData.matchId == null) -1 else highlightsPlayerData.matchId)
        wagonWheelIntent.putExtra("match_inning", if (highlightsPlayerData.inning == null) -1 else highlightsPlayerData.inning)
        wagonWheelIntent.putExtra("match_overs", if (highlightsPlayerData.overs == null) "-1" else highlightsPlayerData.overs)
        wagonWheelIntent.putExtra("tournament_id", tournamentId)
        wagonWheelIntent.putExtra("extra_ground_id", groundId)
        wagonWheelIntent.putExtra("filterType", filterType)
        wagonWheelIntent.putExtra("cardType", adapterType)

        startActivity(wagonWheelIntent)
    }

    /**
     * A logged-out user gets a login warning. A pro user on a valid device opens team insights
     * with the id as text; a pro user on another device sees an alert. Everyone else goes to the
     * go-pro screen with the team id, and that screen is marked as shown.
     */
    fun openTeamInsights(teamId:Int) {
        if (NorviRex.getApp().isUserLoggedOut) {
            FeatureUtils.showBottomWarningBar(activity, getString(R.string.please_login_msg))
        } else if (NorviRex.getApp().currentUser.isPro == 1) {
            if (NorviRex.getApp().currentUser.isValidDevice == 1) {
                val intent = Intent(activity, TeamInsighsActivity::class.java)
                intent.putExtra("teamId", teamId.toString())
                startActivity(intent)
            } else {
                val alert = AlertDialogFragment.AlertFactory.newInstance()
                alert.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                alert.isCancelable = true
                alert.show(childFragmentManager, "fragment_alert")
            }
        } else {
            val intent = Intent(activity, GoProActivityKt::class.java)
            intent.putExtra("pro_from_tag", "TOURNAMENT_PRO")
            intent.putExtra("isProFromType", "team")
            intent.putExtra("isProFromTypeId", teamId)
            startActivity(intent)
            AppUtils.markGoProShown(activity, true)
        }
    }

    /**
     * Each extra type gives one slice, and each value is truncated to an Int and added to the
     * total. For example, 12 wides and 3 no-balls show "15" and slices of 80% and 20%. Every entry
     * needs non-null runs and type.
     */
    fun populateExtrasChart(extraRunsList: List<ExtraGraphModel>) {
        val entries: ArrayList<PieEntry> = ArrayList()
        var totalRuns = 0
        for (usr in extraRunsList.indices) {
            totalRuns += extraRunsList[usr].extraRuns!!.toInt()
            entries.add(PieEntry(extraRunsList[usr].extraRuns!!.toFloat(), extraRunsList[usr].type!!, extraRunsList[usr].type!! + " : " + extraRunsList[usr].extraRuns!!))
        }
        tvExtrasTotalRuns.text = totalRuns.toString()
        lnrExtrasNote.visibility = View.VISIBLE
        (chartExtras as PieChart).setUsePercentValues(true)
        // Percent values are turned on before rendering so the formatter shows shares, while the
        // total line shows the raw sum.
        renderPieChart(chartExtras as PieChart, entries, chartExtrasLegend as TableLayout)
        (chartExtras as PieChart).setDrawMarkers(true)
        // The marker is attached after rendering and shows the tapped slice's "type : runs" text.
        val mv: MarkerView = ChartMarkerView(activity!!)
        mv.chartView = chartExtras as PieChart
        (chartExtras as PieChart).marker = mv
    }

    fun onFilterSelectionChanged(tabItem: TabItem?, isInitialSelection: Boolean, isChangingDuringScroll: Boolean) {

    }

    fun onFilterSelectionCleared(tabItem: TabItem?) {

    }

    override fun onDestroyView() {
        // The view has already left the window here, so the listener is removed from the
        // window's observer, which it joined when the view was attached.
        activity?.window?.decorView?.viewTreeObserver?.removeOnScrollChangedListener(scrollChangedListener)
        // Dropping the reference lets the listener, which captures this fragment's views, be
        // released.
        scrollChangedListener = null
        super.onDestroyView()

    }


    // The members above are called under these names too.
    private fun isViewVisible(view: View?) = showIfFullyVisible(view)
    private fun trackChartView(cardName: String?) = trackCardView(cardName)
    private fun setText(cardName: String?) = trackCardView(cardName)
    private fun onSectionLoaded(cardName: String?) = trackCardView(cardName)
    private fun onPaceVsSpinLoaded(cardName: String?) = trackCardView(cardName)
    private fun trackEvent(cardName: String?, actionType: String?) = trackCardAction(cardName, actionType)
    private fun loadTypeOfWicketsPaceVsSpin() = loadPerformanceAgainstBowlingType()
    private fun loadStats() = loadTournamentStats()
    private fun loadTeamAnalysis(page: Long?, datetime: Long?, isPullToRefresh: Boolean) = loadTournamentTeams(page, datetime, isPullToRefresh)
    private fun openIfEnableForAll(teamId: Int) = openTeamInsights(teamId)
    /**
     * The retry button calls this, so a retry is the full main insights load with the given ids
     * and filter.
     */
    private fun openCompareTeam(tournamentId: Int, groundId: Int, filterType: String?) = loadTournamentInsights(tournamentId, groundId, filterType)
    private val insightKey get() = filterType
    private fun openWicketTypeFilter() = populateFilters()
    private fun setNoInsightDataText(isShow: Boolean, message: String) = showEmptyState(isShow, message)
    private fun setHighlightsData(response: MutableList<HighlightsData>) = flattenHighlights(response)
    private fun setChartAll(outTypes: List<OutTypeGraph>) = drawTypeOfWicketsChart(outTypes)
    private fun setChartWinningCount(matchInfo: MatchInfo?) = drawWinningCountChart(matchInfo)
    private fun setChartWideNo(extras: List<ExtraGraphModel>) = populateExtrasChart(extras)
    private fun setBowlingStatements(stats: List<TitleValueModel>?, recyclerView: RecyclerView?, emptyView: View?, trackEventId: Int) =
        bindStatementGrid(stats, recyclerView, emptyView, trackEventId)
    private fun shareInsight() = checkStoragePermissionAndShare()
    private fun startShare() = shareInsights()
    private fun setShareEnabled(isEnabled: Boolean) = setShareIconsVisible(isEnabled)
    private fun setListeners() = setupClickListeners()
    /**
     * The getter always returns true, and assigning a value shows or hides the card icons, so
     * "shareAction = false" hides them.
     */
    private var shareAction: Boolean
        get() = true
        set(value) = setShareIconsVisible(value)
    /**
     * Reads and writes selectedTitle, the share content name and analytics key of the card being
     * shared.
     */
    private var shareKey: String?
        get() = selectedTitle
        set(value) { selectedTitle = value }
    /**
     * Reads the teams list; assigning null stores a new empty list instead.
     */
    private var teamList: ArrayList<Team>?
        get() = teams
        set(value) { teams = value ?: ArrayList() }
    private var bowlingTypeModel: PerformanceAgainstBowlingTypeModel?
        get() = performanceAgainstBowlingType
        set(value) { performanceAgainstBowlingType = value }
    private var boundaryModel: BallWiseBoundaryModel?
        get() = ballWiseBoundaryModel
        set(value) { ballWiseBoundaryModel = value }
    private var filterModels: ArrayList<FilterModel>?
        get() = filterList
        set(value) { filterList = value }
    /**
     * The filter dialog reads the selected option through this alias of battingHand.
     */
    private var selectedCount: Int?
        get() = battingHand
        set(value) { battingHand = value }
}
