package app.insights.compare

import android.graphics.Paint
import android.view.View
import androidx.fragment.app.Fragment
import app.core.common.tooltip.listener.TabItem
import app.core.common.tooltip.listener.TooltipListener
import app.search.InsightsListener
import app.core.main.chart.ChartMarkerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import java.util.ArrayList
import java.util.Collections

class BowlingCompareFragment : Fragment(), InsightsListener, TooltipListener {

    private var helpIcon: SquaredImageView?=null

    private var filterModels2: ArrayList<FilterModel>?=null
    private var playerAId2: Int? = 0
    private var playerName: String = ""
    private var playerInsights: PlayerInsights?=null
    var bowlingComparison: BowlingComparison?=null
    private var lastMatchesAdapter:LastMatchesAdapter?=null
    private var badgesCompareAdapter:BadgesCompareAdapter?=null
    private var bowlingPositionRunsList: MutableList<PlayingPositionGraph>?=null
    private var bowlingPositionWicketsList: MutableList<PlayingPositionGraph>?=null
    private var typeOfRuns:TypeOfRunsGraphModel?=null
    private var typeOfRunsGraph:TypeOfRunsGraphModel?=null
    private var selectedFilterExtras:Int?=null

    fun loadWicketTypeData() {

        // Filter 0 is all, 1 is lhb and 2 is rhb. Any other value, including null, falls back to
        // all.
        when (selectedFilterExtras) {
                0 -> {
                    showOutTypeCompare(bowlingComparison!!.typesOfWickets?.data!!.all)
                }
                1 -> {
                    showOutTypeCompare(bowlingComparison!!.typesOfWickets?.data!!.lhb)
                }
                2 -> {
                    showOutTypeCompare(bowlingComparison!!.typesOfWickets?.data!!.rhb)
                }
                else -> {
                    showOutTypeCompare(bowlingComparison!!.typesOfWickets?.data!!.all)
                }
            }
    }

    fun loadTypesOfRunsData() {

        // The index is playerAId2, not selectedFilterExtras, and any value outside 0..2 falls back
        // to all. Both players always use the same split.
        when(playerAId2) {
            0 -> {
                typeOfRuns = bowlingComparison!!.typesOfRunsGraphData?.playerA!!.all
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData?.playerB!!.all
            }
            1 -> {
                typeOfRuns = bowlingComparison!!.typesOfRunsGraphData?.playerA!!.lhb
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData?.playerB!!.lhb
            }
            2 -> {
                typeOfRuns = bowlingComparison!!.typesOfRunsGraphData?.playerA!!.rhb
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData?.playerB!!.rhb
            }
            else -> {
                typeOfRuns = bowlingComparison!!.typesOfRunsGraphData?.playerA!!.all
                typeOfRunsGraph = bowlingComparison!!.typesOfRunsGraphData?.playerB!!.all

            }
        }
        // playerAId2 is also used as an index into filterModels2, so it must be a valid index
        // there or this throws.
        playerName=filterModels2!![playerAId2!!].name
        drawTypesOfRunsChart(typeOfRuns, typeOfRunsGraph, true, true)

    }

    /**
     * The icon is reset to grey only once, and the reference is then dropped so later calls do
     * nothing.
     */
    override fun resetHelpIcon(tabItem: TabItem?) {
        if (helpIcon != null) {
            helpIcon?.setImageResource(R.drawable.help_gray_18)
            helpIcon = null
        }
    }

    fun getBadgesAdapter(): BadgesCompareAdapter? {
        return badgesCompareAdapter
    }

    private inner class RunsPositionComparator : Comparator<PlayingPositionGraph?>{
        override fun compare(p0: PlayingPositionGraph?, p1: PlayingPositionGraph?): Int {
            // Throws if either item or its over is null, so the sort requires every entry to have
            // an over.
            return p0?.over!!.compareTo(p1?.over!!)
        }
    }
    private inner class WicketsPositionComparator : Comparator<PlayingPositionGraph?>{
        override fun compare(p0: PlayingPositionGraph?, p1: PlayingPositionGraph?): Int {
            // Same ordering as the runs comparator. Every entry must have a non-null over, or this
            // throws.
            return p0?.over!!.compareTo(p1?.over!!)
        }
    }

    fun buildCharts(showPlayerA: Boolean, showPlayerB: Boolean) {
        val markerViewTotalRuns = ChartMarkerView(context)
        markerViewTotalRuns.setChartView(requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart)
        (requireView().findViewById<View>(R.id.chartTotalRuns) as BarChart).marker = markerViewTotalRuns

        val markerViewOverCount = ChartMarkerView(context)
        markerViewOverCount.setChartView(requireView().findViewById<View>(R.id.chartOverCount) as BarChart?)
        (requireView().findViewById<View>(R.id.chartOverCount) as BarChart).marker = markerViewOverCount

        val markerViewTotalWickets = ChartMarkerView(context)
        markerViewTotalWickets.setChartView(requireView().findViewById<View>(R.id.chartTotalWickets) as BarChart?)
        (requireView().findViewById<View>(R.id.chartTotalWickets) as BarChart).marker = markerViewTotalWickets

        // This is a cast, not a copy, so sorting mutates the field's own list. It throws if the
        // field is still null.
        val bowlingRunsList: MutableList<PlayingPositionGraph> = bowlingPositionRunsList as MutableList<PlayingPositionGraph>
        val bowlingWicketsList: MutableList<PlayingPositionGraph> = bowlingPositionWicketsList as MutableList<PlayingPositionGraph>

        // Sorting by over in ascending order is needed because the padding below assumes overs
        // arrive in increasing order.
        Collections.sort(bowlingRunsList,RunsPositionComparator())
        Collections.sort(bowlingWicketsList, WicketsPositionComparator())

        val listRunsA = ArrayList<BarEntry>()
        val listWicketsA = ArrayList<BarEntry>()
        val listOverCountA = ArrayList<BarEntry>()

        val listRunsB = ArrayList<BarEntry>()
        val listWicketsB = ArrayList<BarEntry>()
        val listOverCountB = ArrayList<BarEntry>()

        if(showPlayerA) {
            val playerAName = requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerAName)
            // The underline marks player A as shown. Setting paintFlags this way replaces any
            // other paint flags on the view.
            playerAName.paintFlags = Paint.UNDERLINE_TEXT_FLAG

            for (i in bowlingRunsList.indices) {
                // Pad the overs without data with empty bars
                if (listRunsA.size < bowlingRunsList.get(i).over!!.minus(1).toInt()) {

                    // Adds one zero bar per missing over until the list holds over - 1 entries.
                    // For example, with two entries and a next over of 5, it adds bars for overs 3
                    // and 4 before over 5 is added.
                    while (listRunsA.size != bowlingRunsList.get(i).over!!.minus(1).toInt()) {
                        // All three lists are padded together, and each padding bar's x is read
                        // from listRunsA after the add above it. That keeps the runs, wickets and
                        // over count charts the same length for player A.
                        listRunsA.add(
                                BarEntry(
                                        (listRunsA.size + 1).toFloat(),
                                        0F, "Runs : " + 0 + ",  Eco. : " + 0
                                )
                        )
                        listWicketsA.add(
                                BarEntry(
                                        (listRunsA.size + 1).toFloat(),
                                        0F, "Wickets : " + 0
                                )
                        )
                        listOverCountA.add(
                                BarEntry(
                                        (listRunsA.size + 1).toFloat(),
                                        0F, "Over Count : " + 0
                                )
                        )
                    }

                }
                listRunsA.add(
                        BarEntry(
                                bowlingRunsList.get(i).over!!,
                                bowlingRunsList.get(i).runs!!.toFloat(),
                                "Runs : " + bowlingRunsList.get(i).runs!! + ",  Eco. : " + bowlingRunsList.get(i).economy!!
                        )
                )
                listWicketsA.add(
                        BarEntry(
                                bowlingRunsList.get(i).over!!,
                                bowlingRunsList.get(i).totalWickets!!.toFloat(),
                                "Wickets : " + bowlingRunsList.get(i).totalWickets!!
                        )
                )
                listOverCountA.add(
                        BarEntry(
                                bowlingRunsList.get(i).over!!,
                                bowlingRunsList.get(i).totover.toFloat(),
                                "Over Count : " + bowlingRunsList.get(i).totover
                        )
                )
            }
        }else {
            val playerAName = requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerAName)
            // Turning player A off clears every paint flag on the name, not just the underline.
            playerAName.paintFlags = 0
        }

        if(showPlayerB) {

            val playerBName = requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerBName)
            playerBName.paintFlags = Paint.UNDERLINE_TEXT_FLAG

            // Player B's bars come from bowlingWicketsList, which is built from the wickets
            // position data.
            for (i in bowlingWicketsList.indices) {
                // Pad the overs without data with empty bars
                if (listRunsB.size < bowlingWicketsList.get(i).over!!.minus(1).toInt()) {

                    // Loops until the list holds exactly over - 1 entries, so each over's own bar
                    // lands at position over. The guard above keeps it from starting when the list
                    // is already at or past that size.
                    while (listRunsB.size != bowlingWicketsList.get(i).over!!.minus(1).toInt()) {
                        listRunsB.add(
                                BarEntry(
                                        (listRunsA.size + 1).toFloat(),
                                        0F, "Runs : " + 0 + ",  Eco. : " + 0
                                )
                        )
                        listWicketsB.add(
                                BarEntry(
                                        (listRunsA.size + 1).toFloat(),
                                        0F, "Wickets : " + 0
                                )
                        )
                        listOverCountB.add(
                                BarEntry(
                                        (listRunsA.size + 1).toFloat(),
                                        0F, "Over Count : " + 0
                                )
                        )
                    }
                }
                // Player B's runs, wickets and over count bars all read from the wickets position
                // entries.
                listRunsB.add(
                        BarEntry(
                                bowlingWicketsList.get(i).over!!,
                                bowlingWicketsList.get(i).runs!!.toFloat(),
                                "Runs : " + bowlingWicketsList.get(i).runs!! + ",  Eco. : " + bowlingWicketsList.get(i).economy!!
                        )
                )
                listWicketsB.add(
                        BarEntry(
                                bowlingWicketsList.get(i).over!!,
                                bowlingWicketsList.get(i).totalWickets!!.toFloat(),
                                "Wickets : " + bowlingWicketsList.get(i).totalWickets!!
                        )
                )
                listOverCountB.add(
                        BarEntry(
                                bowlingWicketsList.get(i).over!!,
                                bowlingWicketsList.get(i).totover.toFloat(),
                                "Over Count : " + bowlingWicketsList.get(i).totover
                        )
                )
            }
        }else {
            val playerBName = requireView().findViewById<TextView>(R.id.tvBowlingPositionPlayerBName)
            playerBName.paintFlags = 0
        }

        val chartTotalRuns: BarChart = requireView().findViewById(R.id.chartTotalRuns)
        // All three charts take their colour from the extras graph config and throw if it is null.
        // The last three arguments are the same for all three charts.
        setupBarChart(chartTotalRuns, listRunsA, listRunsB, bowlingComparison?.extrasGraphData?.graphConfig!!.color,1f,6f, 6.5f)

        val chartTotalWickets: BarChart = requireView().findViewById(R.id.chartTotalWickets)
        setupBarChart(chartTotalWickets, listWicketsA, listWicketsB, bowlingComparison?.extrasGraphData?.graphConfig!!.color,1f,6f, 6.5f)

        val chartOverCount: BarChart = requireView().findViewById(R.id.chartOverCount)
        setupBarChart(chartOverCount, listOverCountA, listOverCountB, bowlingComparison?.extrasGraphData?.graphConfig!!.color,1f,6f, 6.5f)

        val ivArrowTotalRuns = requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalRuns)
        // The arrow shows only when either player has more than 6 bars. Padding bars count toward
        // that total.
        ivArrowTotalRuns.visibility = if (listRunsA.size > 6 || listRunsB.size > 6) View.VISIBLE else View.GONE

        val ivArrowTotalWickets = requireView().findViewById<SquaredImageView>(R.id.ivArrowTotalWickets)
        ivArrowTotalWickets.visibility = if (listWicketsA.size > 6 || listWicketsB.size > 6) View.VISIBLE else View.GONE

        val ivArrowOverCount = requireView().findViewById<SquaredImageView>(R.id.ivArrowOverCount)
        ivArrowOverCount.visibility = if (listOverCountA.size > 6 || listOverCountB.size > 6) View.VISIBLE else View.GONE
    }

}
