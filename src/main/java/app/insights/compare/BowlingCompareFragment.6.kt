package app.insights.compare

import android.graphics.Paint
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.chart.BallTypeAxisFormatter
import app.insights.chart.ChartMarkerView
import app.logging.Logger
import app.search.InsightsListener
import app.tooltip.TooltipListener
import app.util.AppUtils
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.BadgesCompareAdapter
import com.norvirex.norvirex.insights.BowlingStatisticsAdapter
import com.norvirex.norvirex.insights.LastMatchesAdapter
import com.norvirex.norvirex.insights.OutTypeCompareAdapter
import com.norvirex.norvirex.model.BowlingComparison
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.google.gson.JsonObject

class BowlingCompareFragment : Fragment(), InsightsListener, TooltipListener {

    private val FILTER_TYPES_OF_RUN: String
    private val EXTRAS_FILTER_KEY: String
    private val FILTER_TYPES_OF_WICKET: String
    private val BOWLING_POSITION_FILTER_KEY: String

    private var dataLoaded = false

    private var player: Player? = null
    private var opponentName: String? = null
    private var selectedFilterExtras: Int? = null
    private var filterModels2: ArrayList<FilterModel>? = null
    private var ballTypeFilter: String? = null
    private var ballTypeFilterName: String? = null
    private var filterTypePlayerA: String? = null
    private var filterTypePlayerB: String? = null
    private var extrasFilterName: String? = null
    private var extrasFilter: Int? = null
    private var bowlingPositionFilter: Int? = null
    private var playerAId: Int? = null
    private var playerAId2: Int? = null
    private var periodD: String? = null
    private var playerName: String? = null
    private var playerInsights: PlayerInsights? = null
    private var bowlingComparison: BowlingComparison? = null
    private var wagonWheelPlayerA: List<WagonWheelDataItem>? = null
    private var wagonWheelPlayerB: List<WagonWheelDataItem>? = null
    private var selectedInning: Int = 2
    private var typeOfRuns: TypeOfRunsGraphModel? = null
    private var typeOfRunsGraph: TypeOfRunsGraphModel? = null

    private var lastMatchesAdapter: LastMatchesAdapter? = null
    private var lastMatchesAdapterA: LastMatchesAdapter? = null
    private var outTypeCompareAdapter: OutTypeCompareAdapter? = null
    private var badgesCompareAdapter: BadgesCompareAdapter? = null


    private fun showCurrentFormWickets(tvCurrentForm: TextView?, lastMatches: List<LastMatch>?, playerName: String?) {
        var totalWicket = 0
        // Throws if lastMatches is null; an empty list yields a total of 0 wickets. Only the
        // wickets field is summed, so matches with no wickets still count toward the list but add
        // nothing.
        for (i in lastMatches!!.indices) {
            totalWicket += lastMatches[i].wickets
        }
        tvCurrentForm!!.text = getString(R.string.current_form_total_wickets, totalWicket.toString(), playerName)
    }


    /**
     * Bars are built only for the sides whose show flag is set. A hidden side leaves its entry
     * list empty and clears its name underline, so the chart still receives two data sets with one
     * of them blank.
     */
    private fun drawTypesOfRunsChart(data: TypeOfRunsGraphModel?, typeOfRunsGraph: TypeOfRunsGraphModel?, showPlayerA: Boolean, showPlayerB: Boolean) {
        val chart = requireView().findViewById<BarChart>(R.id.chartTypesOfRuns)

        chart.setDrawMarkers(true)
        // Throws if the fragment is not attached to an activity, because lifecycleActivity is
        // force-unwrapped.
        val chartMarkerView = ChartMarkerView(lifecycleActivity!!)
        chartMarkerView.chartView = requireView().findViewById(R.id.chartTypesOfRuns)
        chart.marker = chartMarkerView

        val entries = ArrayList<BarEntry>()
        val entries1 = ArrayList<BarEntry>()
        if (showPlayerA) {
            if (data != null) {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerANote).text = getString(R.string.types_of_runs_bowling_compare_note, data.totalRuns.toString(), playerName)
                // A null percentage plots as a zero-height bar, but the marker label is built from
                // the raw value, so it reads "null% Dot Balls" rather than "0%".
                entries.add(BarEntry(1f, (data.dotsPer?.toFloat() ?: 0f), (data.dotsPer.toString() + "% Dot Balls")))
                entries.add(BarEntry(2f, (data.`1sPer`?.toFloat() ?: 0f), (data.`1sPer`.toString() + "% 1s")))
                entries.add(BarEntry(3f, (data.`2sPer`?.toFloat() ?: 0f), (data.`2sPer`.toString() + "% 2s")))
                entries.add(BarEntry(4f, data.`3sPer`?.toFloat() ?: 0f, (data.`3sPer`.toString() + "% 3s")))
                entries.add(BarEntry(5f, (data.`4sPer`?.toFloat() ?: 0f), (data.`4sPer`.toString() + "% 4s")))
                entries.add(BarEntry(6f, (data.`6sPer`?.toFloat() ?: 0f), (data.`6sPer`.toString() + "% 6s")))
            } else {
                // With no data the note still shows, with a total of "0" runs, and no bars are
                // added for this side.
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerANote).text = getString(R.string.types_of_runs_bowling_compare_note, "0", playerName)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerAName).paintFlags = 0
        }

        if (showPlayerB) {
            if (typeOfRunsGraph != null) {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).paintFlags = Paint.UNDERLINE_TEXT_FLAG
                // Both notes pass playerName, so player B's note carries the same name as player
                // A's.
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBNote).text = getString(R.string.types_of_runs_bowling_compare_note, typeOfRunsGraph.totalRuns.toString(), playerName)
                entries1.add(BarEntry(1f, (typeOfRunsGraph.dotsPer?.toFloat() ?: 0f), (typeOfRunsGraph.dotsPer.toString() + "% Dot Balls")))
                entries1.add(BarEntry(2f, (typeOfRunsGraph.`1sPer`?.toFloat() ?: 0f), (typeOfRunsGraph.`1sPer`.toString() + "% 1s")))
                entries1.add(BarEntry(3f, (typeOfRunsGraph.`2sPer`?.toFloat() ?: 0f), (typeOfRunsGraph.`2sPer`.toString() + "% 2s")))
                entries1.add(BarEntry(4f, (typeOfRunsGraph.`3sPer`?.toFloat() ?: 0f), (typeOfRunsGraph.`3sPer`.toString() + "% 3s")))
                entries1.add(BarEntry(5f, (typeOfRunsGraph.`4sPer`?.toFloat() ?: 0f), (typeOfRunsGraph.`4sPer`.toString() + "% 4s")))
                entries1.add(BarEntry(6f, (typeOfRunsGraph.`6sPer`?.toFloat() ?: 0f), (typeOfRunsGraph.`6sPer`.toString() + "% 6s")))
            } else {
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBNote).text = getString(R.string.types_of_runs_bowling_compare_note, "0", playerName)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvTypesOfRunsPlayerBName).paintFlags = 0
        }
        // X values 1 to 6 map to dots, 1s, 2s, 3s, 4s and 6s in that order. The formatter and the
        // 1f..6f range passed to setupBarChart rely on that order.
        chart.xAxis.valueFormatter = BallTypeAxisFormatter()
        chart.xAxis.setCenterAxisLabels(true)
        // The bar colour is taken from the extras graph config rather than a types-of-runs config.
        // This throws if bowlingComparison, its extrasGraphData or its graphConfig is null, even
        // when no bars were added.
        val extrasGraphData = bowlingComparison!!.extrasGraphData!!
        val graphConfig = extrasGraphData.graphConfig!!
        setupBarChart(chart, entries, entries1, graphConfig.color, 1f, 6f, 6f)
    }

    /**
     * Filter names are compared case-insensitively, and the first match wins. An unmatched or null
     * name does nothing.
     */
    override fun onFilterChanged(id: Int?, filterName: String?) {
        when {
            filterName.equals(FILTER_TYPES_OF_RUN, ignoreCase = true) -> {
                val btnFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfRuns)
                setIconTint(btnFilter, id)
                // The selected id is stored before the reload, so loadTypesOfRunsData reads the
                // new value.
                this.playerAId2 = id
                loadTypesOfRunsData()
            }

            filterName.equals(EXTRAS_FILTER_KEY, ignoreCase = true) -> {
                val btnFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterExtras)
                setIconTint(btnFilter, id)
                this.extrasFilter = id
                applyExtrasFilter()
            }

            filterName.equals(FILTER_TYPES_OF_WICKET, ignoreCase = true) -> {
                val btnFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterTypeOfWicket)
                setIconTint(btnFilter, id)
                this.selectedFilterExtras = id
                loadWicketTypeData()
            }

            filterName.equals(BOWLING_POSITION_FILTER_KEY, ignoreCase = true) -> {
                val btnFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterBowlingPosition)
                setIconTint(btnFilter, id)
                this.bowlingPositionFilter = id
                updateBowlingPositionChart()
            }

            // The wagon-wheel filter id becomes the selected inning and must not be null. Only the
            // sides whose data is non-empty are redrawn.
            filterName.equals("filterWagonWheel", ignoreCase = true) -> {
                val btnFilter = requireView().findViewById<SquaredImageView>(R.id.ivFilterWagonWheel)
                setIconTint(btnFilter, id)
                selectedInning = id!!
                wagonWheelPlayerA?.takeIf { it.isNotEmpty() }?.let { wagonWheelDataItems ->
                    val wagonWheelRawView = requireView().findViewById<View>(R.id.rawWagonWheelPlayerA)
                    drawWagonWheel(-1, wagonWheelDataItems, wagonWheelRawView)
                }
                wagonWheelPlayerB?.takeIf { it.isNotEmpty() }?.let { wagonWheelDataItems ->
                    val wagonWheelRawView = requireView().findViewById<View>(R.id.rawWagonWheelPlayerB)
                    drawWagonWheel(-1, wagonWheelDataItems, wagonWheelRawView)
                }
            }
        }
    }

    private fun addDefaultFilters() {
        // Defaults are added only when the list is empty, so calling this again never adds
        // duplicates. The first entry is the one that starts selected.
        if (this.filterModels2 == null) {
            this.filterModels2 = ArrayList()
        }
        this.filterModels2?.let { list ->
            if (list.size == 0) {
                list.add(FilterModel("All Batsmen", true))
                list.add(FilterModel("Left Handed Batsmen", false))
                list.add(FilterModel("Right Handed Batsmen", false))
            }
        }
    }

    fun getPlayer(): Player? {
        return player
    }

    fun setTypeOfRunsPlayerA(typeOfRunsGraphModel: TypeOfRunsGraphModel?) {
        this.typeOfRuns = typeOfRunsGraphModel
    }

    private fun loadBowlingComparison() {
        // When playerAId or player is missing, -1 is sent in its place instead of skipping the
        // request.
        val call = NorviRex.apiClient.getPlayerComparePerformanceAgainstBatsman(
                AppUtils.getDeviceId(lifecycleActivity),
                NorviRex.getApp().accessToken,
                playerAId ?: -1,
                player?.pkPlayerId ?: -1,
                filterTypePlayerA,
                filterTypePlayerB,
                extrasFilterName,
                periodD,
                ballTypeFilter,
                ballTypeFilterName
        )
        ApiClient.execute("getPlayerBattingComparisonPerformanceAgainstBowlingType", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                // The callback may arrive after the fragment is detached. Returning here keeps
                // requireView and getString from throwing.
                if (!isAdded) return
                errorResponse?.let {
                    Logger.log("err $errorResponse")
                    // On any error the whole comparison card is hidden, so no partial or stale
                    // data is shown.
                    requireView().findViewById<CardView>(R.id.cardBowlingComparision).visibility = View.GONE
                } ?: run {
                    setGson(Gson())
                    // A null data value makes this cast throw, because the cast target is
                    // non-null.
                    val jsonObject = baseResponse?.data as JsonObject
                    Logger.log("getPlayerBowlingComparisonPerformanceAgainstBatsman " + jsonObject.toString())
                    setStatistics(getGson()?.fromJson(jsonObject.toString(), Statistics::class.java))
                    val tvBowlingComparision = requireView().findViewById<TextView>(R.id.tvBowlingComparision)
                    tvBowlingComparision.text = getStatistics()?.graphConfig?.name

                    // The header layout is made visible even when the card below ends up hidden
                    // because graphData is empty.
                    requireView().findViewById<LinearLayout>(R.id.lnrBowlingComparision).visibility = View.VISIBLE

                    val graphData = getStatistics()?.graphData
                    // A null or empty graphData hides the card, so the adapter is only ever built
                    // with at least one row.
                    if (graphData.isNullOrEmpty()) {
                        requireView().findViewById<CardView>(R.id.cardBowlingComparision).visibility = View.GONE
                    } else {
                        requireView().findViewById<CardView>(R.id.cardBowlingComparision).visibility = View.VISIBLE
                        val rvBowlingComparision = requireView().findViewById<RecyclerView>(R.id.rvBowlingComparision)
                        rvBowlingComparision.visibility = View.VISIBLE
                        // Nested scrolling is turned off so the list scrolls together with its
                        // parent instead of on its own.
                        rvBowlingComparision.isNestedScrollingEnabled = false
                        val statisticsAdapter = BowlingStatisticsAdapter(R.layout.raw_statistics, getStatistics()!!.graphData)
                        requireView().findViewById<RecyclerView>(R.id.rvBowlingComparision).adapter = statisticsAdapter
                        // Tracking happens only when the card is actually shown with data.
                        trackCardLoad(requireView().findViewById(R.id.tvBowlingComparision))
                    }
                }
            }
        })
    }

    /**
     * Run 3 and values other than 0, 1, 2, 4, 6 and 7 return an empty label. Seven here stands for
     * outs.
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

    fun setTypeOfRunsPlayerB(typeOfRunsPlayerBData: TypeOfRunsGraphModel?) {
        this.typeOfRunsGraph = typeOfRunsPlayerBData
    }

    private fun showOutTypeCompare(typeOfWicketsData: List<OutTypeGraph>?) {
        // An empty or null list hides the wicket card and leaves the adapter untouched.
        if (!typeOfWicketsData.isNullOrEmpty()) {
            outTypeCompareAdapter = OutTypeCompareAdapter(R.layout.raw_out_type_compare, typeOfWicketsData, false)
            // This depends on bowlingComparison and its typesOfWickets having been loaded already;
            // otherwise it throws. The graph config and the total are set on the adapter before it
            // is attached to the list.
            outTypeCompareAdapter!!.graphConfig = bowlingComparison!!.typesOfWickets!!.graphConfig
            outTypeCompareAdapter!!.totalWickets = computeWicketTotals(typeOfWicketsData)
            requireView().findViewById<RecyclerView>(R.id.rvTypeOfWickets).adapter = outTypeCompareAdapter
            requireView().findViewById<TextView>(R.id.tvTypeOfWicket).text = bowlingComparison!!.typesOfWickets!!.graphConfig!!.name
            requireView().findViewById<CardView>(R.id.cardTypeOfWicket).visibility = View.VISIBLE
            bindComparisonViews(
                    requireView().findViewById(R.id.tvTypeOfWicketPlayerAName),
                    requireView().findViewById(R.id.tvTypeOfWicketPlayerBName),
                    requireView().findViewById(R.id.ivTypeOfWicketLegendPlayerA),
                    requireView().findViewById(R.id.ivTypeOfWicketLegendPlayerB),
                    bowlingComparison!!.typesOfWickets!!.graphConfig!!
            )
        } else {
            requireView().findViewById<CardView>(R.id.cardTypeOfWicket).visibility = View.GONE
        }
    }


}
