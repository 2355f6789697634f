package app.insights.compare

import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.common.tooltip.TabItem
import app.common.tooltip.TooltipListener
import app.common.utils.Utils
import app.insights.InsightListener
import app.insights.api.ApiCallManager
import app.insights.api.CallBackWithRetry
import app.logging.Logger
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.BowlingCompareTypesOfRuns
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.google.gson.Gson
import com.google.gson.JsonObject

class TeamCompareFragment : Fragment(), InsightListener, TooltipListener {

    val fragmentTag: String
    val givenFilterKey: String

    private var gson: Gson? = null
    private var extras: Extras? = null
    private var anchorView: SquaredImageView? = null
    private var scoredTeamAGraph: TypeOfRunsGraphModel? = null
    private var scoredTeamBGraph: TypeOfRunsGraphModel? = null
    private var typeface: Typeface? = null
    var hasLoaded = false
    private var statistics: Statistics? = null
    private var statistics2: Statistics? = null
    private var lastMatches: LastMatches? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var averageRuns: AverageRunsModel? = null
    private var averageRunsModelA: AverageRunsModel? = null

    private var teamA: Team? = null
    private var teamB: Team? = null
    private var scoredFilterIndex: Int? = null
    private var givenFilterIndex: Int? = null

    fun getTeamAGraphModel(): TypeOfRunsGraphModel? {
        return scoredTeamAGraph
    }

    override fun showHelpIcon(tab: TabItem) {
        anchorView?.setImageResource(R.drawable.ic_help_green_18)
    }

    fun getTeamBGraphModel(): TypeOfRunsGraphModel? {
        return scoredTeamBGraph
    }

    fun getExtras(): Extras? {
        return this.extras
    }

    fun loadTypesOfRunsComparison() {

        ApiCallManager.enqueue("getTeamTypesOfRunsScoredComparison", NorviRex.apiClient.getTeamCompareTypesOfRunScored(
            Utils.getDeviceId(lifecycleActivity!!), NorviRex.getApp().getAccessToken(), teamA!!.pk_teamID,
                teamB!!.pk_teamID), object : CallBackWithRetry() {


            override fun onResponse(error: ErrorResponse?, baseResponse: BaseResponse?) {
                // The network callback can arrive after the fragment is detached; touching views
                // or resources then would fail, so the result is dropped.
                if(!isAdded){
                    return
                }

                // On any error the whole types-of-runs card is hidden rather than left showing
                // stale or empty content.
                if (error != null) {
                    Logger.d("getTeamTypesOfRunsScoredComparison err $error")
                    (findCachedView(R.id.cardTypesOfRunsScored) as CardView).visibility = View.GONE
                    return
                }

                setGson(Gson())
                Logger.d("getTeamTypesOfRunsScoredComparison " + baseResponse!!.getData().toString())
                val jsonObject = baseResponse.getData() as JsonObject

                // The payload is parsed from its string form into BowlingCompareTypesOfRuns; the
                // later reads of teamA, teamB and graphConfig assume this parse produced them and
                // will throw if any is null.
                setBowlingCompareA(getGson()!!.fromJson(baseResponse.getData().toString(), BowlingCompareTypesOfRuns::class.java))

                (findCachedView(R.id.lnrTypesOfRunsScored) as LinearLayout).visibility = View.VISIBLE

                setScoredTeamAGraph(getBowlingCompareScored()!!.teamA!!.all)
                setScoredTeamBGraph(getBowlingCompareScored()!!.teamB!!.all)

                // The card is only hidden when both teams lack data; if just one side has a graph,
                // the chart is still drawn with the other side null.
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

                    // Safe calls here, unlike the forced unwraps above, so a missing config name
                    // reaches onGraphLoaded as null instead of throwing.
                    onGraphLoaded(getBowlingCompareScored()?.graphConfig?.name)
                }

                // Statements are set even when the graph card was hidden, so they run for both
                // branches above.
                setStatements(getBowlingCompareScored()!!.statementsTeamA,
                        findCachedView(R.id.rvTypesOfRunsScoredTeamAStatement) as RecyclerView,
                        findCachedView(R.id.rawTypesOfRunsScoredTeamADivider), 0)
                // Team B statements are given the team A divider view, so both calls act on the
                // same divider.
                setStatements(getBowlingCompareScored()!!.statementsTeamB,
                        findCachedView(R.id.rvTypesOfRunsScoredTeamBStatement) as RecyclerView,
                        findCachedView(R.id.rawTypesOfRunsScoredTeamADivider), 0)


            }
        })
    }


    // Styling methods
    fun styleBarChart(chart: BarChart?) {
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

        // Tag 1 marks the chart as not yet seen; isViewVisibleOnScreen reads this flag and resets
        // it to 0 the first time the chart is fully in view.
        chart.tag = 1

        // Charts start invisible and are shown only once their data arrives, as in
        // loadTypesOfRunsComparison.
        chart.visibility = View.INVISIBLE

        styleChart(chart)


    }

    fun getScoredRunsKey(): String {
        return fragmentTag
    }

    fun loadBarChartDefaults() {
        (findCachedView(R.id.lnrInsightData) as LinearLayout).visibility = View.GONE


        // hasLoaded is only ever set to true here, and only when the activity was started with
        // "isSample" true; otherwise it keeps its current value.
        if (lifecycleActivity!!.intent.hasExtra("isSample") && lifecycleActivity!!.intent.extras!!.getBoolean("isSample", false)) {
            hasLoaded = lifecycleActivity!!.intent.extras!!.getBoolean("isSample", false)
        }

        gson = Gson()

        // Created once here and reused by chart styling; styleLegendPie reads this field, so it
        // must run after this method or the legend and labels get a null typeface.
        typeface = Typeface.createFromAsset(lifecycleActivity!!.assets, getString(com.luck.picture.lib.R.string.font_sourcesans_pro_regular))


    }

    fun styleLegendPie(chart: PieChart?) {


        chart!!.description.isEnabled = false
        chart.setDrawHoleEnabled(false)
        chart.rotationAngle = 0f
        chart.isRotationEnabled = true
        chart.isHighlightPerTapEnabled = true
        // Slices are shown as percentages of the total rather than raw values.
        chart.setUsePercentValues(true)



        val legend = chart.legend
        legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.textColor = resources.getColor(com.paytm.pgsdk.R.color.white)
        legend.typeface = typeface
        legend.textSize = 14f
        legend.setDrawInside(false)
        // The legend is fully configured but then disabled, so the settings above only take effect
        // if it is re-enabled.
        legend.isEnabled = false

        chart.setEntryLabelColor(resources.getColor(com.luck.picture.lib.R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.setRotationEnabled(false)
        // Entry labels are styled but not drawn, matching the disabled legend.
        chart.setDrawEntryLabels(false)
        // Same not-yet-seen tag as the bar chart, so the pie is picked up by the same visibility
        // check.
        chart.tag = 1
        chart.visibility = View.INVISIBLE
        styleChart(chart)


    }

    /**
     * Mirrors hasLoaded, which is set from the "isSample" intent extra in loadBarChartDefaults.
     */
    val isSample: Boolean
        get() = hasLoaded

    fun getGivenRunsKey(): String {
        return givenFilterKey
    }

    // True once a view tagged 1 is fully visible inside the scroll view; the tag is then reset to 0.
    fun isViewVisibleOnScreen(view: View?): Boolean {
        if (view != null) {
            val scrollBounds = Rect()
            (findCachedView(R.id.nestedScrollView) as NestedScrollView).getHitRect(scrollBounds)
            // getLocalVisibleRect overwrites scrollBounds with the view's own visible part, so the
            // height check below compares that visible part with the view's full height, e.g. 300
            // visible of a 300 high view passes, 200 of 300 does not.
            if (view.getLocalVisibleRect(scrollBounds) && view.tag != null && view.tag as Int == 1) {
                // Only a view shown at full height counts; a partly scrolled view keeps its tag
                // and is checked again later.
                if (scrollBounds.height() >= view.height) {
                    // Resetting the tag makes this return true at most once per view until the tag
                    // is set back to 1.
                    view.tag = 0
                    return true
                }
            }
        }
        return false
    }

    fun getStatistics(): Statistics? {
        return this.statistics
    }

    fun setAverageRunsModelB(w1: AverageRunsModel?) {
        averageRuns = w1
    }

    fun setAverageRunsModelA(v1: AverageRunsModel?) {
        averageRunsModelA = v1
    }

    //Update the List on fragment callback...
    override fun onFilterSelected(selectedAt: Int?, tag: String?) {
        // Tags are matched ignoring case; a tag matching neither key is ignored, and fragmentTag
        // is checked first so it wins if both keys are equal.
        if (tag.equals(fragmentTag, ignoreCase = true)) {
            setIconColor(findCachedView(R.id.ivFilterTypesOfRunsScored) as SquaredImageView, selectedAt)
            // The index is stored before the refresh so updateScoredTypesOfRuns can read the new
            // selection.
            this.scoredFilterIndex = selectedAt
            updateScoredTypesOfRuns()
        } else if (tag.equals(givenFilterKey, ignoreCase = true)) {

            setIconColor(findCachedView(R.id.ivFilterTypesOfRunsGiven) as SquaredImageView, selectedAt)
            // Stored before updateGivenTypesOfRuns runs so the refresh sees the new filter.
            this.givenFilterIndex = selectedAt

            updateGivenTypesOfRuns()
        }
    }


}
