/*
 * Shows a player's dismissal types as a pie chart with a hand-built legend and a total-wickets
 * note, inside a screen driven by intent extras. If the intent carries a ready list of dismissal
 * rows it is drawn directly; otherwise one of four API endpoints is chosen from the extras, the
 * JSON reply is parsed into a graph object and its "all" list is drawn. A filter menu, shown only
 * after data has arrived, lets the user switch between all, left-handed and right-handed batsmen.
 * The selected index is held in selectedFilter and re-read when the menu or the chart is redrawn.
 * A pending request is cancelled on stop and re-issued on restart.
 */
package com.norvirex.norvirex.insights

import android.app.Activity
import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TableRow
import androidx.fragment.app.DialogFragment

import com.norvirex.android.view.TextView
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.PlayerTypeOfWicketGraph
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.google.gson.JsonObject

import app.util.AppUtils
import app.util.ChartColors
import app.util.FeatureUtils
import app.core.main.chart.ChartMarkerView
import app.search.Analytics
import app.search.InsightsListener
import com.orhanobut.logger.Logger
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.insights.compare.FilterDialogFragment

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_player_types_of_wickets.*

import org.json.JSONException

import retrofit2.Call

/**
 * Screen for one player's types of wickets, which also takes filter choices through
 * InsightsListener.
 */
class PlayerTypesOfWicketsActivityKt : BaseActivity(), InsightsListener {

    private var playerId = 0
    private var teamId = 0
    private var matchOvers = ""
    private var matchId = 0
    private var matchInning = 0
    private var playerName = ""
    private var tournamentId: Int? = null
    private var extraGroundId: Int? = null
    private var filterType: String? = null
    var progressDialog: Dialog? = null
    /**
     * Index into the filter list: 0 means all batsmen, 1 left-handed, 2 right-handed; any other
     * value falls back to all.
     */
    private var selectedFilter = 0
    /**
     * Parsed reply of the last successful fetch; the filter switch reads its lists, so it must be
     * set before a filter is chosen.
     */
    var typeOfWicketGraph: PlayerTypeOfWicketGraph? = null
    private var filterMenuItem: MenuItem? = null
    private var filterCountView: TextView? = null
    private var filterList: ArrayList<FilterModel>? = null
    private var outTypeGraphs: ArrayList<OutTypeGraph>? = null
    private var typeface: Typeface? = null
    private var isTournamentMatch: Boolean = false
    private var cardType: String = ""
    /**
     * Set only after a reply with a non-empty "all" list; it decides whether the filter menu item
     * is visible.
     */
    var hasData: Boolean = false
    /**
     * Sent to the filter dialog as "filterType"; onFilterChanged ignores callbacks whose request
     * key differs from it, compared without case.
     */
    val filterRequestKey = "filterTypesOfWickets"
    private var ballType: String = "TENNIS"
    private var ballTypeInning: Int = 1
    private var isBallTypeFilter: Boolean = false
    /**
     * True from enqueue until the callback runs, so onStop knows whether a reply was still
     * outstanding.
     */
    private var fetchPending = false
    /**
     * Copied from fetchPending in onStop and consumed once in onRestart to re-issue the cancelled
     * request.
     */
    private var refetchOnRestart = false


    /**
     * Styles the chart's info paint, the text the chart draws when it has no data, at 16dp in the
     * screen's font.
     */
    fun applyChartTextStyle(chart: Chart<*>) {
        chart.getPaint(Chart.PAINT_INFO).apply {
            textSize = dpToPx(16f)
            color = resources.getColor(R.color.gray_sub_title)
            typeface = this@PlayerTypesOfWicketsActivityKt.typeface
        }
    }

    /**
     * Converts density-independent pixels to pixels for the current display, e.g. 16dp on a 2.0
     * density screen gives 32px.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }

    /**
     * A null index is ignored. A matching key redraws the chart for the new filter, updates the
     * badge and rebuilds the menu.
     */
    override fun onFilterChanged(filterIndex: Int?, requestKey: String?) {
        filterIndex?.let {
            if (requestKey.equals(filterRequestKey, true)) {
                selectedFilter = filterIndex
                loadOutTypesForFilter()
                updateFilterCount(selectedFilter)
                invalidateOptionsMenu()
            }
        }
    }

    /**
     * Picks the batsman list matching selectedFilter from the fetched graph and redraws the chart
     * with it.
     */
    fun loadOutTypesForFilter() {
        when (selectedFilter) {
            0 -> {
                showOutTypeChart(typeOfWicketGraph!!.all)
            }

            1 -> {
                showOutTypeChart(typeOfWicketGraph!!.lhb)
            }

            2 -> {
                showOutTypeChart(typeOfWicketGraph!!.rhb)
            }

            else -> {
                showOutTypeChart(typeOfWicketGraph!!.all)
            }
        }
    }

    /**
     * Chooses the endpoint from the extras in fixed precedence. A tournament match uses the
     * tournament bowler call when cardType equals the bowling type, otherwise the batsman call. A
     * ball-type filter is checked only when the match is not a tournament match. The team-based
     * bowler call is the default.
     */
    fun fetchPlayerTypesOfWickets() {
        var call: Call<JsonObject>? = null
        if (isTournamentMatch) {
            if (cardType.equals(HighlightsData.newInstance().TYPE_BOWLING, true)) {
                call = NorviRex.apiClient.getBowlerTypesOfWicketsForTournament(
                    AppUtils.getDeviceId(this),
                    NorviRex.getApp().accessToken2,
                    tournamentId!!,
                    extraGroundId!!,
                    playerId,
                    matchId,
                    matchInning,
                    filterType
                )
            } else {
                call = NorviRex.apiClient.getBatsmanTypesOfWickets(
                    AppUtils.getDeviceId(this),
                    NorviRex.getApp().accessToken2,
                    matchId,
                    playerId,
                    matchOvers,
                    matchInning,
                    cardType
                )
            }
        } else if (isBallTypeFilter) {
            call = NorviRex.apiClient.getBallTypeBatsmanTypesOfWickets(
                AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken2,
                playerId,
                ballType,
                ballTypeInning
            )
        } else {
            call = NorviRex.apiClient.getBowlerTypesOfWickets(
                AppUtils.getDeviceId(this),
                NorviRex.getApp().accessToken2,
                playerId,
                teamId
            )
        }
        // The progress dialog is kept in a field so the callback and onStop can dismiss it.
        progressDialog = AppUtils.showProgress(this, true)
        fetchPending = true
        ApiClient.enqueue("getPlayerTypesOfWicketsData", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // Cleared first so a later onStop does not schedule a refetch for a request that
                // already finished.
                fetchPending = false
                // On error the message is shown and hasData is cleared; the return skips parsing
                // and the menu rebuild.
                if (error != null) {
                    Logger.d("err $error")
                    FeatureUtils.showBottomSuccessBar(this@PlayerTypesOfWicketsActivityKt, error.message);
                    AppUtils.dismissProgress(progressDialog)
                    hasData = false
                    return
                }
                val data = (baseResponse!!.data) as JsonObject
                Logger.d("getPlayerTypesOfWicketsData $data")
                try {
                    val gson = Gson()
                    typeOfWicketGraph =
                        gson.fromJson(data.toString(), PlayerTypeOfWicketGraph::class.java)
                    // Only the "all" list decides whether there is data; the left- and
                    // right-handed lists are read later by the filter switch.
                    if (typeOfWicketGraph != null && !typeOfWicketGraph!!.all.isEmpty()) {
                        hasData = true
                        showOutTypeChart(typeOfWicketGraph!!.all)
                    } else {
                        // With nothing to show, the chart is cleared and the legend layout hidden.
                        chartTypeOfWicket.clear()
                        chartTypeOfWicket.clear()
                        chartTypeOfWicketLegend.removeAllViews()
                        chartTypeOfWicketLegend.visibility = View.GONE
                    }
                    // Rebuilds the menu so the filter item's visibility follows the new hasData
                    // value.
                    invalidateOptionsMenu()
                }catch (e: JSONException) {
                    e.printStackTrace()
                }

                AppUtils.dismissProgress(progressDialog)
            }
        })
    }

    /**
     * Reads all extras into fields and loads the font; onCreate calls it before setupPieChart
     * because the chart styling uses this typeface.
     */
    fun readIntentExtras() {
        playerId = intent.extras?.getInt("playerId", 0)?:0
        playerName = intent.extras?.getString("playerName", "")?:""
        if (intent.hasExtra("teamId"))
            teamId = intent.extras?.getInt("teamId", 0)?:0
        if (intent.hasExtra("cardType"))
            cardType = intent.extras?.getString("cardType", "")?:""

        if (intent.hasExtra("match_overs"))
            matchOvers = intent.extras?.getString("match_overs", "")?:""

        if (intent.hasExtra("filter_data_list"))
            outTypeGraphs =
                intent.extras?.getParcelableArrayList<OutTypeGraph>("filter_data_list")
        // A "ball_type" extra turns on the ball-type endpoint, and in that case the inning
        // defaults to 1 when "match_inning" is absent.
        if (intent.hasExtra("ball_type")) {
            ballType = intent.extras?.getString("ball_type") ?: ""
            ballTypeInning = intent.extras?.getInt("match_inning", 1) ?: 1
            isBallTypeFilter = true
        }
        title = playerName
        typeface = Typeface.createFromAsset(
            assets,
            getString(R.string.font_sourcesans_pro_regular)
        )
        // Tournament ids, match id, inning and filter type are read only when the flag is present
        // and true. Otherwise the ids stay null and the match fields stay zero.
        if (intent.hasExtra("is_tournament_match") && intent.getBooleanExtra(
                "is_tournament_match",
                false
            )
        ) {
            isTournamentMatch = true
            tournamentId = intent.extras?.getInt("tournament_id", 0)
            extraGroundId = intent.extras?.getInt("extra_ground_id", 0)
            matchId = intent.extras?.getInt("match_id", 0)?:0
            matchInning = intent.extras?.getInt("match_inning", 0)?:0
            filterType = intent.extras?.getString("filterType", "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Analytics.track(this)
        // The layout must be set before the synthetic view references are used.
        setContentView(R.layout.activity_player_types_of_wickets)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        readIntentExtras()
        setupPieChart(chartTypeOfWicket)
        // A non-empty list passed in the intent is drawn as is and no request is made.
        if (outTypeGraphs != null && outTypeGraphs!!.size > 0) {
            showOutTypeChart(outTypeGraphs)
        } else
            fetchPlayerTypesOfWickets()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The filter menu exists only for fetched data; a screen opened with a ready list gets no
        // menu items.
        if (!intent.hasExtra("filter_data_list")) {
            menuInflater.inflate(R.menu.menu_search, menu)
            filterMenuItem = menu.findItem(R.id.action_filter)
            menu.findItem(R.id.action_search).isVisible = false
            // Hidden until a fetch sets hasData; invalidateOptionsMenu in the callback re-runs
            // this method.
            filterMenuItem!!.isVisible = hasData
            val filter = menu.findItem(R.id.action_filter)
            val filterActionView = filter.actionView
            filterCountView = filterActionView.findViewById(R.id.txtCount)
            updateFilterCount(selectedFilter)
            // Each tap makes sure the three filter options exist and opens the filter dialog with
            // the current selection and the request key.
            filterActionView.setOnClickListener {
                initFilterItems()
                val newFragment = FilterDialogFragment.FACTORY.newInstance()
                newFragment.setStyle(
                    DialogFragment.STYLE_NO_TITLE, 0
                )
                val args = Bundle()
                args.putString("dialog_title", getString(R.string.type_of_wicket))
                args.putString("filterType", filterRequestKey)
                args.putParcelableArrayList("filter_data", filterList)
                args.putInt("selectedFilter", selectedFilter)
                args.putString("filterExtraNote", getString(R.string.info_msg_for_lhb_rhb))
                newFragment.arguments = args
                newFragment.isCancelable = true
                newFragment.show(supportFragmentManager, "fragment_alert")

            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home returns RESULT_OK and finishes; the item is still passed to the superclass
            // afterwards.
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                AppUtils.finishActivity(this)
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * If a request was in flight, it is cancelled, its progress dialog is dismissed and a refetch
     * is armed. For example, leaving the screen mid-load and coming back triggers a new fetch in
     * onRestart.
     */
    override fun onStop() {
        super.onStop()
        refetchOnRestart = fetchPending
        ApiClient.cancel("getPlayerTypesOfWicketsData")
        if (refetchOnRestart) AppUtils.dismissProgress(progressDialog)
    }

    override fun onRestart() {
        super.onRestart()
        if (refetchOnRestart) {
            refetchOnRestart = false
            fetchPlayerTypesOfWickets()
        }
    }

    /**
     * Sets percent values, disables the hole and the built-in legend, and turns off rotation and
     * slice labels. The values shown are percentages of the whole pie.
     */
    fun setupPieChart(chart: PieChart?) {
        chart!!.apply {
            description.isEnabled = false
            setDrawHoleEnabled(false)
            rotationAngle = 0f
            isRotationEnabled = true
            setHighlightPerTapEnabled(true)
            setUsePercentValues(true)

            legend.apply {
                verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
                horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
                orientation = Legend.LegendOrientation.HORIZONTAL
                textColor = this@PlayerTypesOfWicketsActivityKt.resources.getColor(R.color.white)
                typeface = this@PlayerTypesOfWicketsActivityKt.typeface
                textSize = 14f
                setDrawInside(false)
                // The library legend is not drawn; buildLegend copies its colors and labels into a
                // separate layout instead.
                isEnabled = false
            }
            setEntryLabelColor(this@PlayerTypesOfWicketsActivityKt.resources.getColor(R.color.pie_text))
            setEntryLabelTypeface(typeface)
            setEntryLabelTextSize(12f)
        }
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        chart.tag = 1
        applyChartTextStyle(chart)

    }

    /**
     * Inflates one table row per legend entry except the last: with four legend colors, rows are
     * made for indices 0 to 2. Each row holds a color swatch and a label.
     */
    fun buildLegend(layout: LinearLayout?, chart: PieChart) {

        layout!!.removeAllViews()

        var legend = chart.legend
        layout.visibility = View.VISIBLE
        val colors = legend.colors
        val size = legend.colors.size - 1;
        for (i in 0 until size) {
            val row = layoutInflater
                .inflate(R.layout.table_row_legend, layout, false) as TableRow
            layout.addView(row)
            val view = row.getChildAt(0) as LinearLayout
            val txtValue = row.getChildAt(1) as TextView
            view.setBackgroundColor(colors[i])
            txtValue.setText(legend.labels[i])
            txtValue.isSelected = true
        }
    }

    /**
     * Clears any existing data, then either sets new data and rebuilds the legend, or hides the
     * legend layout when there are no entries.
     */
    fun showPieChart(chart: PieChart?, pieEntries: ArrayList<PieEntry>?, layout: LinearLayout?) {
        if (!chart!!.isEmpty) chart.clear()
        if (pieEntries!!.size > 0) {
            val dataSet = PieDataSet(pieEntries, "").apply {
                sliceSpace = 0f
                setDrawIcons(false)
                iconsOffset = MPPointF(0f, 40f)
                selectionShift = 2f
                setColors(*ChartColors.getChartColors(this@PlayerTypesOfWicketsActivityKt))
            }

            val data = PieData(dataSet).apply {
                // Percent values are rounded to whole numbers, e.g. 3 wickets out of 8 give 37.5,
                // which is shown as 38.
                setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
                setValueTextSize(12f)
                setValueTextColor(resources.getColor(R.color.dark_gray))
                setValueTypeface(typeface)
            }
            chart.apply {
                this.data = data
                highlightValues(null)
                invalidate()
                // Data is set and drawn before the legend is built, because buildLegend reads the
                // legend that the new data produced.
                this.animateXY(1500, 1500)
            }
            buildLegend(layout, chart)
        } else {
            layout!!.removeAllViews()
            layout.visibility = View.GONE
        }
    }

    /**
     * Fills the options only once, in the order that matches selectedFilter indices 0, 1 and 2.
     */
    private fun initFilterItems() {
        if (filterList == null)
            filterList = ArrayList()
        filterList?.let {
            if (it.size == 0) {
                it.add(FilterModel("All Batsmen", true))
                it.add(FilterModel("Left Handed Batsmen", false))
                it.add(FilterModel("Right Handed Batsmen", false))
            }
        }
    }

    /**
     * The marker is attached on every call so highlighted slices show their details.
     */
    private fun showOutTypeChart(outTypeGraphs: List<OutTypeGraph>?) {
        val chartMarkerView = ChartMarkerView(this)
        chartMarkerView.chartView = chartTypeOfWicket
        chartTypeOfWicket.marker = chartMarkerView
        val pieEntries = ArrayList<PieEntry>()
        if (outTypeGraphs != null && !outTypeGraphs.isEmpty()) {
            // The total counts every row, but only rows with positive wickets become slices. For
            // example, caught 5, bowled 3 and lbw 0 give a total of 8 and two slices, labelled
            // "caught : 5" and "bowled : 3".
            var wickets = 0
            for (i in outTypeGraphs.indices) {
                wickets += outTypeGraphs[i].totalWickets
                if (outTypeGraphs[i].totalWickets.toFloat() > 0)
                    pieEntries.add(
                        PieEntry(
                            outTypeGraphs[i].totalWickets.toFloat(),
                            outTypeGraphs[i].dismisstypeType,
                            outTypeGraphs[i].dismisstypeType + " : " + outTypeGraphs[i].totalWickets
                        )
                    )
            }
            lnrTypeOfWicketNote.visibility = View.VISIBLE
            tvTypeOfWicketTotalWickets.text = " $wickets"
            showPieChart(chartTypeOfWicket, pieEntries, chartTypeOfWicketLegend)
        } else {
            lnrTypeOfWicketNote.visibility = View.GONE
            // The local list is always empty here; the chart is cleared and the legend hidden.
            if (!pieEntries.isEmpty()) {
                pieEntries.clear()
            }
            showPieChart(chartTypeOfWicket, pieEntries, chartTypeOfWicketLegend)
        }
    }

    /**
     * Does nothing until the menu has created the badge view. Index 0 hides the badge; any other
     * index shows "1", the count of active filters.
     */
    fun updateFilterCount(filterIndex: Int) {
        if (filterCountView != null) {
            runOnUiThread {
                if (filterIndex == 0) {
                    filterCountView!!.visibility = View.GONE
                } else {
                    filterCountView!!.visibility = View.VISIBLE
                    filterCountView!!.text = "1"
                }
            }
        }
    }
}
