package app.insights.compare

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.search.InsightsListener
import app.main.insights.charts.ChartMarkerView
import app.main.insights.charts.ExtrasAxisFormatter
import app.main.widget.tooltip.core.TabItem
import app.main.widget.tooltip.core.TooltipListener
import app.util.log.Logger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.GraphConfig
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson

class BowlingCompareFragment : Fragment(), InsightsListener, TooltipListener {

    lateinit var rootView: View

    private var playerAId: Int? = null
    private var opponentName: String? = null

    private var filterTypePlayerA: String? = null
    private var filterTypePlayerB: String? = null

    private var extrasFilterName: String? = null

    private var ballTypeFilter: String? = null
    private var ballTypeFilterName: String? = null

    var gson: Gson? = null
    var playerInsights: PlayerInsights? = null
    private var player: Player? = null
    private var bowlingComparison: BowlingComparison? = null
    var statistics: Statistics? = null
    var statisticsAdapter: StatisticsAdapter? = null
    private var lastMatchesAdapter: LastMatchesAdapter? = null
    var bowlingPositionRunsList: List<PlayingPositionGraph>? = null
    var bowlingPositionWicketsList: List<PlayingPositionGraph>? = null
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null
    var extraGraphA: ExtraGraphModel? = null
    var extraGraphB: ExtraGraphModel? = null

    val sharePrefix: String
    val label: String
    val extrasFilterKey: String

    private var oversLabel: String? = null
    val bowlingPositionFilterKey: String
    private var helpIcon: SquaredImageView? = null
    private var periodD: String? = null
    private var typeface: android.graphics.Typeface? = null

    fun setData(
        insights: PlayerInsights?,
        otherPlayer: Player?,
        filterTypePlayerA: String?,
        filterTypePlayerB: String?,
        extrasFilterName: String?,
        ballTypeFilter: String?,
        ballTypeFilterName: String?,
        periodD: String?
    ) {
        Logger.debug("setData", "call")
        this.filterTypePlayerA = filterTypePlayerA
        this.filterTypePlayerB = filterTypePlayerB
        this.extrasFilterName = extrasFilterName
        this.ballTypeFilter = ballTypeFilter
        this.ballTypeFilterName = ballTypeFilterName
        this.periodD = periodD
        playerInsights = insights
        player = otherPlayer
        // Both arguments must be non-null, because the `!!` here and on the next line throw
        // otherwise. The view must already exist too, since `requireView()` below throws before
        // `onCreateView` and after the view is destroyed.
        playerAId = insights!!.playerId
        opponentName = otherPlayer!!.name!!
        // The load starts before the name labels are filled and before the filters are reset.
        // Nothing in this method waits for it.
        loadBowlingComparison(playerAId!!, otherPlayer.pkPlayerId)
        requireView().findViewById<TextView>(R.id.tvStatsPlayerA).text = playerInsights?.name
        requireView().findViewById<TextView>(R.id.tvStatsPlayerB).text = player?.name
        requireView().findViewById<TextView>(R.id.tvComparisionPlayerA).text = playerInsights?.name
        requireView().findViewById<TextView>(R.id.tvComparisionPlayerB).text = player?.name
        requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarAName).text = playerInsights?.name
        requireView().findViewById<TextView>(R.id.tvCurrentFormPlayarBName).text = player?.name
        // This runs last, so the filter views are reset only after the new filter values above are
        // stored.
        resetFilterViews()
    }

    /**
     * Binds the extras chart for the selected players. */
    fun bindExtrasChart(playerAExtras: ExtraGraphModel?,playerBExtras:ExtraGraphModel?, isSelectedPlayerA: Boolean, isSelectedPlayerB: Boolean) {
        val barChart = requireView().findViewById<BarChart>(R.id.chartExtras)
        barChart.setDrawMarkers(true)
        val mv = ChartMarkerView(lifecycleActivity!!)
        mv.chartView = requireView().findViewById(R.id.chartExtras) // For bounds control
        barChart.marker = mv
        val playerAData = ArrayList<BarEntry>()
        val playerBData = ArrayList<BarEntry>()
        if (isSelectedPlayerA) {
            if (playerAExtras != null ) {
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerANote).text = getString(R.string.extra_given_compare_note, "${playerAExtras.totalOvers.toFloat()}", oversLabel)
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerAName).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                // The x positions matter: 1 is the wide bar and 2 is the no-ball bar.
                // `ExtrasAxisFormatter` labels the axis from these values, so the two players'
                // entries must use the same positions.
                playerAData.add(BarEntry(1F, playerAExtras.wide.toFloat(),"${playerAExtras.wide} wides; 1 wide in ${playerAExtras.widePer} Overs"))
                playerAData.add(BarEntry(2F, playerAExtras.noball.toFloat(),"${playerAExtras.noball} no balls; 1 no ball in ${playerAExtras.noballPer} Overs"))
            } else {
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerANote).text = getString(R.string.extra_given_compare_note, "0", oversLabel)
            }
        }else{
            // Passing 0 clears every paint flag on this label, not only the underline.
            requireView().findViewById<TextView>(R.id.tvExtrasPlayerAName).setPaintFlags(0)
        }
        if (isSelectedPlayerB) {
            if (playerBExtras != null ) {
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerBNote).text = getString(R.string.extra_given_compare_note, "${playerBExtras.totalOvers.toFloat()}", oversLabel)
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerBName).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                playerBData.add(BarEntry(1F, playerBExtras.wide.toFloat(),"${playerBExtras.wide} wides; 1 wide in ${playerBExtras.widePer} Overs"))
                playerBData.add(BarEntry(2F, playerBExtras.noball.toFloat(),"${playerBExtras.noball} no balls; 1 no ball in ${playerBExtras.noballPer} Overs"))
            } else {
                requireView().findViewById<TextView>(R.id.tvExtrasPlayerBNote).text = getString(R.string.extra_given_compare_note,"0", oversLabel)
            }
        }else{
            requireView().findViewById<TextView>(R.id.tvExtrasPlayerBName).setPaintFlags(0)
        }
        // Labels are centred because `setupBarChart` is given two data sets. With centring, each
        // label sits under its group rather than on one bar.
        barChart.xAxis.valueFormatter = ExtrasAxisFormatter()
        barChart.xAxis.setCenterAxisLabels(true)
        // `bowlingComparison`, its `extrasGraphData` and that object's `graphConfig` must all be
        // non-null by now, or `!!` throws. The colour list from that config is used for both
        // players' bars.
        setupBarChart(barChart, playerAData,playerBData,bowlingComparison!!.extrasGraphData!!.graphConfig!!.color,1F,0F,0F)
    }

    fun computeWicketTotals(wicketType: List<OutTypeGraph>): Float {
        var typeOfWicketsGraphMax = 0F
        var typeOfWicketsFormGraphA = 0
        var typeOfWicketsFormGraphB = 0
        for (i in 0 until wicketType.size) {
            typeOfWicketsFormGraphA += wicketType[i].totalCountPlayerA
            typeOfWicketsFormGraphB += wicketType[i].totalCountPlayerB
            // The max is checked per entry and per player, not on the running sums. So it tracks
            // the tallest bar, not the larger total.
            if (wicketType[i].totalCountPlayerA > typeOfWicketsGraphMax) {
                typeOfWicketsGraphMax = wicketType[i].totalCountPlayerA.toFloat()
            }
            if (wicketType[i].totalCountPlayerB > typeOfWicketsGraphMax) {
                typeOfWicketsGraphMax = wicketType[i].totalCountPlayerB.toFloat()
            }

        }
        requireView().findViewById<TextView>(R.id.tvTypeOfWicketPlayerATotal).text =
            "Total: $typeOfWicketsFormGraphA"
        requireView().findViewById<TextView>(R.id.tvTypeOfWicketPlayerBTotal).text =
            "Total: $typeOfWicketsFormGraphB"
        return typeOfWicketsGraphMax
    }

    fun bindComparisonViews(tvPlayerA: TextView?, tvPlayerB: TextView?, flA: SquaredImageView?, flB: SquaredImageView?, config: GraphConfig) {
        tvPlayerA!!.text = playerInsights!!.name
        tvPlayerB!!.text = player!!.name
        flA!!.setBackgroundColor(Color.parseColor(config.color.get(0)))
        flB!!.setBackgroundColor(Color.parseColor(config.color.get(1)))
    }

    /**
     * One flag drives the info, share and filter icons on every card. The wagon-wheel filter and
     * share icons and the bowling-comparison icons use the same `tabVisibility` value, so all of
     * them show or hide together.
     */
    fun setCardVisibility(tabsAreVisible: Boolean) {
        val tabVisibility = if (tabsAreVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel).visibility =
            tabVisibility
        requireView().findViewById<SquaredImageView>(R.id.ivShareWagonWheel).visibility =
            tabVisibility
        if (tabsAreVisible){
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWicket).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoWicketsInMatches).visibility =
                View.VISIBLE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility =
                View.VISIBLE
        }else{
            requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingPosition).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingPosition).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfWicket).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfWicket).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWicket).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoTypeOfRuns).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareTypeOfRuns).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivInfoWicketsInMatches).visibility =
                View.GONE
            requireView().findViewById<SquaredImageView>(R.id.ivShareWicketsInMatches).visibility =
                View.GONE
        }

        requireView().findViewById<SquaredImageView>(R.id.ivInfoBowlingComparision).visibility =
            tabVisibility
        requireView().findViewById<SquaredImageView>(R.id.ivShareBowlingComparision).visibility =
            tabVisibility


    }

    /**
     * The fragment must be attached, since `context!!` throws otherwise. `typeface` may still be
     * null here, and then the legend keeps its default font.
     */
    fun styleLegend(legend: Legend) {

        // Position & Alignment
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        legend.orientation = Legend.LegendOrientation.HORIZONTAL
        // Drawing the legend outside the chart stops it from covering bars near the top left
        // corner.
        legend.setDrawInside(false) // Keep the legend outside the chart area

        // Shape & Text:
        legend.form = Legend.LegendForm.SQUARE // Use small squares instead of circles.
        // The text colour comes from the picture library's resources, so these charts follow that
        // colour rather than an app colour.
        legend.textColor = context!!.resources.getColor(com.luck.picture.lib.R.color.gray_sub_title)
        legend.formSize = 9f
        legend.typeface = typeface
        // Spacing
        legend.setStackSpace(8f)
        legend.textSize = 12f
        legend.yEntrySpace = 0f ;
        legend.xEntrySpace = 12f;
    }

    fun styleChartLabels(chart: Chart<*>) {
        // `PAINT_INFO` is the paint the chart uses for its text when it has no data. Changing it
        // affects only that message.
        chart.getPaint(Chart.PAINT_INFO).apply {
            textSize = dpToPx(16f)
            color = context!!.resources.getColor(com.luck.picture.lib.R.color.gray_sub_title)

            // The label is needed because inside `apply` a bare `typeface` refers to the Paint's
            // own property. That would assign the paint's font to itself.
            typeface = this@BowlingCompareFragment.typeface
        }

    }

    /**
     * `color` is a colour resource id, not an ARGB value, because it is resolved through
     * `ContextCompat.getColor`. `typefaceName` is an asset path and is loaded from assets on every
     * call. The fragment must be attached to an activity.
     */
    fun createPaint(color: Int, textSize: Float, typefaceName: String): Paint {
        val typeFace = Typeface.createFromAsset(lifecycleActivity!!.assets, typefaceName)
        val myPaint = Paint()
        myPaint.color = ContextCompat.getColor(lifecycleActivity!!, color)
        // Centre alignment makes the x passed to `drawText` the middle of the text, not its left
        // edge.
        myPaint.textAlign = Paint.Align.CENTER
        myPaint.typeface = typeFace
        myPaint.textSize = textSize
        return myPaint
    }

    override  fun setHelpIcon(TooltipItem: TabItem){

        // If `helpIcon` has not been assigned, this does nothing. The `TooltipItem` argument does
        // not change which image is shown.
        helpIcon?.setImageResource(R.drawable.ic_help_green_18)

    }
}
