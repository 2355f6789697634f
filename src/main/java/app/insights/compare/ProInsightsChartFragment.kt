/*
 * Shows one personalised insight chart picked by an InsightType2: a pie chart of out types,
 * runs-at-dismissal ranges, wicket types, extras or win ratios, or a bar chart of team runs
 * grouped by over range. newInstance stores the type in the arguments, and onViewCreated restores
 * it, styles both charts and calls loadFontAndData. loadFontAndData reads the type id from the
 * host intent and starts at most one request. Each request's callback parses the JSON with Gson
 * into the shared proPersonaliseChartsData field, then a set...Data method builds chart entries, a
 * legend table and the statement text. onStop cancels every request tag, and callbacks return
 * early once the fragment is no longer added.
 */
package app.insights.compare

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.fragment.app.Fragment
import com.airbnb.lottie.LottieAnimationView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.GoProPersonalizedActivityKt
import com.norvirex.norvirex.model.ExtrasGraphData
import com.norvirex.norvirex.model.MatchInfo
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.ProPersonaliseChartsData
import com.norvirex.norvirex.model.TeamRunsGivenGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.ChartData
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.DefaultValueFormatter
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.main.chart.ChartMarkerView
import app.insights.chart.RunsValueFormatter
import app.search.Analytics
import app.util.AppUtils
import app.util.ChartColors
import androidx.core.content.ContextCompat
import com.orhanobut.logger.Logger
import java.math.BigDecimal
import java.text.DecimalFormat
import java.util.ArrayList
import org.json.JSONException

/**
 * Fragment whose host must be GoProPersonalizedActivityKt, because the note click casts to it. It
 * inflates one layout holding both a pie chart and a bar chart and fills whichever one the chart
 * type needs.
 */
class ProInsightsChartFragment : Fragment() {

    /**
     * Chart to show. newInstance sets it, and onViewCreated reassigns it from the arguments bundle
     * so it survives the system recreating the fragment through its no-argument constructor. When
     * it is null, loadFontAndData starts no request.
     */
    var chartType: InsightType2? = null
    /**
     * Sent as the type id in every insight request. It is 7 unless the host intent carries
     * "isProFromTypeId"; then loadFontAndData replaces it, falling back to -1.
     */
    private var proTypeId: Int = 7
    /**
     * Font loaded from assets in loadFontAndData and given to the axes, legend, entry labels,
     * value text and info paint.
     */
    private var typeface: Typeface? = null
    /**
     * Most recent parsed response; every callback overwrites it. updateStatementText and
     * setTeamRunsBarData read its statements list.
     */
    var proPersonaliseChartsData: ProPersonaliseChartsData? = null

    companion object {
        /**
         * Puts the type both on the field and, as a Serializable under "chartType", into the
         * arguments. Only the arguments copy is kept when Android recreates the fragment.
         */
        fun newInstance(insightType: InsightType2): ProInsightsChartFragment {
            val fragment = ProInsightsChartFragment()
            fragment.chartType = insightType
            fragment.arguments = Bundle().apply { putSerializable("chartType", insightType) }
            return fragment
        }

        /** The name GoProActivityKt calls the same factory by. */
        fun createInstance(insightType: InsightType2): ProInsightsChartFragment = newInstance(insightType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This layout holds every view the other methods look up by id: pieChart, barChart, their
        // wrapper layouts, the legend table, the statement and note texts, the runs arrow and the
        // Lottie view.
        return inflater.inflate(R.layout.raw_go_pro_personalised_charts, container, false)
    }

    /**
     * Cancels by the same tags passed to ApiClient.enqueue below. The ground win ratio request
     * reuses the "getTournamentWinRatioInsights" tag, so that single cancel covers both win ratio
     * loads.
     */
    override fun onStop() {
        ApiClient.cancel("getBatsmanOutTypeInsights")
        ApiClient.cancel("getBatsmanOutBetweenRunsInsights")
        ApiClient.cancel("getBowlerTypesOfWicketInsights")
        ApiClient.cancel("getBowlerExtrasInsights")
        ApiClient.cancel("getTournamentWinRatioInsights")
        ApiClient.cancel("getTeamAvgRunsInsights")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the type back from the arguments, replacing any field value; a bundle without the
        // key yields null.
        arguments?.let { chartType = it.getSerializable("chartType") as InsightType2? }
        // Styling runs before loadFontAndData starts any request, so the charts are configured
        // before a callback assigns data.
        stylePieChart(requireView().findViewById(R.id.pieChart))
        styleBarChart(requireView().findViewById(R.id.barChart))
        loadFontAndData()
        setupNoteClickListener()
    }

    /**
     * Tapping the note asks the host activity to fetch its content with "en"; the cast throws if
     * the fragment sits in any other activity. The analytics event is logged inside a try, so a
     * logging failure does not break the click.
     */
    fun setupNoteClickListener() {
        requireView().findViewById<TextView>(R.id.tvNote)
            .setOnClickListener {
                (activity as GoProPersonalizedActivityKt).fetchGoProContent("en")

                try {
                    Analytics.getInstance(activity)
                        .logEvent("go_pro_bottom_sheet_open")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
    }

    /**
     * Converts dp to pixels using the screen density. For example, 16dp at density 2.0 gives 32px,
     * which styleChartLabels uses for the no-data text size.
     */
    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)
    }


    /**
     * Requests runs-at-dismissal data and turns outBetweenGraphData into run-range pie slices when
     * it has entries. Otherwise the pie is cleared and its legend table emptied and hidden.
     */
    fun loadBatsmanOutBetweenInsights() {
            ApiClient.enqueue(
                "getBatsmanOutBetweenRunsInsights",
                NorviRex.api.getBatsmanOutBetweenRunsInsights(
                    AppUtils.getAccessToken(activity),
                    NorviRex.getApp().accessToken2,
                    proTypeId,
                    "2"
                )
                , object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        // The response can arrive after the fragment is detached, when requireView
                        // and resources would throw, so the callback does nothing then.
                        if (!isAdded) {
                            return
                        }
                        // An error response is only logged; the chart keeps whatever it showed
                        // before.
                        if (error != null) {
                            Logger.d("getBatsmanOutBetweenRunsInsights err $error")
                        } else {
                            // A null error is taken to mean a non-null response.
                            val jsonObj = response!!.jsonObject
                            Logger.d("getBatsmanOutBetweenRunsInsights $jsonObj")
                            // Only JSONException is caught here. The parsed object replaces the
                            // shared field before any chart method reads it.
                            try {
                                proPersonaliseChartsData = Gson().fromJson(
                                    jsonObj.toString(),
                                    ProPersonaliseChartsData::class.java
                                )
                                // setBatsmanOutBetweenPieData indexes the last element, so it must
                                // receive a non-empty list; this check ensures that.
                                if (proPersonaliseChartsData!!.outBetweenGraphData != null && proPersonaliseChartsData!!.outBetweenGraphData!!.isNotEmpty()) {
                                    setBatsmanOutBetweenPieData(proPersonaliseChartsData!!.outBetweenGraphData)
                                } else {
                                    requireView().findViewById<PieChart>(R.id.pieChart).clear()
                                    requireView().findViewById<TableLayout>(R.id.pieChartLegend)
                                        .removeAllViews()
                                    requireView().findViewById<TableLayout>(R.id.pieChartLegend).visibility =
                                        View.GONE
                                }
                                // The statement text is refreshed whether or not chart data was
                                // present.
                                updateStatementText()
                            } catch (ex: JSONException) {
                                ex.printStackTrace()
                            }
                        }
                    }
                })

    }

    /**
     * Same flow as the out-between load, but the pie groups dismissals by type through
     * setOutTypePieData.
     */
    fun loadBatsmanOutTypeInsights() {

            ApiClient.enqueue(
                "getBatsmanOutTypeInsights",
                NorviRex.api.getBatsmanOutTypeInsights(
                    AppUtils.getAccessToken(activity),
                    NorviRex.getApp().accessToken2,
                    proTypeId,
                    "2"
                )
                , object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        if (!isAdded) {
                            return
                        }
                        if (error != null) {
                            Logger.d("getBatsmanOutTypeInsights err $error")
                        } else {
                            val jsonObj = response!!.jsonObject
                            Logger.d("getBatsmanOutTypeInsights JSON $jsonObj")
                            try {
                                proPersonaliseChartsData = Gson().fromJson(
                                    jsonObj.toString(),
                                    ProPersonaliseChartsData::class.java
                                )
                                // setOutTypePieData reads the first element, so an empty list must
                                // not reach it.
                                if (proPersonaliseChartsData!!.outTypeGraphData != null && proPersonaliseChartsData!!.outTypeGraphData!!.isNotEmpty()) {
                                    setOutTypePieData(proPersonaliseChartsData!!.outTypeGraphData)
                                } else {
                                    requireView().findViewById<PieChart>(R.id.pieChart).clear()
                                    requireView().findViewById<TableLayout>(R.id.pieChartLegend)
                                        .removeAllViews()
                                    requireView().findViewById<TableLayout>(R.id.pieChartLegend).visibility =
                                        View.GONE
                                }
                                updateStatementText()
                            } catch (ex: JSONException) {
                                ex.printStackTrace()
                            }
                        }
                    }
                })

    }

    /**
     * Requests extras counts; only the "all" totals are charted, through setExtrasPieData.
     */
    fun loadBowlerExtrasInsights() {

            ApiClient.enqueue(
                "getBowlerExtrasInsights",
                NorviRex.api.getBowlerExtrasInsights(
                    AppUtils.getAccessToken(activity),
                    NorviRex.getApp().accessToken2,
                    proTypeId,
                    "2"
                )
                , object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        if (!isAdded) {
                            return
                        }
                        if (error != null) {
                            Logger.d("getBowlerExtrasInsights err $error")
                        } else {
                            val jsonObj = response!!.jsonObject
                            Logger.d("getBowlerExtrasInsights JSON $jsonObj")
                            try {
                                proPersonaliseChartsData = Gson().fromJson(
                                    jsonObj.toString(),
                                    ProPersonaliseChartsData::class.java
                                )
                                // An extras object without "all" is treated the same as no data.
                                if (proPersonaliseChartsData!!.extrasGraphData != null && proPersonaliseChartsData!!.extrasGraphData!!.all != null) {
                                    proPersonaliseChartsData!!.extrasGraphData?.let { setExtrasPieData(it) }
                                } else {
                                    requireView().findViewById<PieChart>(R.id.pieChart).clear()
                                    requireView().findViewById<TableLayout>(R.id.pieChartLegend)
                                        .removeAllViews()
                                    requireView().findViewById<TableLayout>(R.id.pieChartLegend).visibility =
                                        View.GONE
                                }
                                updateStatementText()
                            } catch (ex: JSONException) {
                                ex.printStackTrace()
                            }
                        }
                    }
                })
    }

    /**
     * Requests the bowler's wicket types; the "all" list becomes one slice per dismissal type with
     * wickets.
     */
    fun loadBowlerTypesOfWicketInsights() {

            ApiClient.enqueue(
                "getBowlerTypesOfWicketInsights",
                NorviRex.api.getBowlerTypesOfWicketsInsights(
                    AppUtils.getAccessToken(activity),
                    NorviRex.getApp().accessToken2,
                    proTypeId,
                    "2"
                )
                , object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        if (!isAdded) {
                            return
                        }
                        if (error != null) {
                            Logger.d("getBowlerTypesOfWicketInsights err $error")
                        } else {
                            val jsonObj = response!!.jsonObject
                            Logger.d("getBowlerTypesOfWicketInsights JSON $jsonObj")
                            try {
                                proPersonaliseChartsData = Gson().fromJson(
                                    jsonObj.toString(),
                                    ProPersonaliseChartsData::class.java
                                )
                                if (proPersonaliseChartsData!!.playerTypeOfWicketGraphData != null && proPersonaliseChartsData!!.playerTypeOfWicketGraphData!!.all.isNotEmpty()) {
                                    setPlayerTypeOfWicketPieData(proPersonaliseChartsData!!.playerTypeOfWicketGraphData!!.all)
                                } else {
                                    requireView().findViewById<PieChart>(R.id.pieChart).clear()
                                    requireView().findViewById<TableLayout>(R.id.pieChartLegend)
                                        .removeAllViews()
                                    requireView().findViewById<TableLayout>(R.id.pieChartLegend).visibility =
                                        View.GONE
                                }
                                updateStatementText()
                            } catch (ex: JSONException) {
                                ex.printStackTrace()
                            }
                        }
                    }
                })
    }

    /**
     * Requests ground win ratios under the tournament request's tag, so the single cancel for that
     * tag in onStop also covers this call.
     */
    fun loadGroundWinRatioInsights() {

            ApiClient.enqueue(
                "getTournamentWinRatioInsights",
                NorviRex.api.getGroundWinRatioInsights(
                    AppUtils.getAccessToken(activity),
                    NorviRex.getApp().accessToken2,
                    proTypeId,
                    "2"
                )
                , object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        if (!isAdded) {
                            return
                        }
                        if (error != null) {
                            Logger.d("getTournamentWinRatioInsights err $error")
                        } else {
                            val jsonObj = response!!.jsonObject
                            Logger.d("getTournamentWinRatioInsights JSON $jsonObj")
                            try {
                                proPersonaliseChartsData = Gson().fromJson(
                                    jsonObj.toString(),
                                    ProPersonaliseChartsData::class.java
                                )
                                // The pie section is shown for win ratios, while the team-runs
                                // load hides it.
                                requireView().findViewById<LinearLayout>(R.id.lnrPieChart).visibility =
                                    View.VISIBLE
                                if (proPersonaliseChartsData!!.winRatioInsights != null) {
                                    setWinRatioPieData(proPersonaliseChartsData!!.winRatioInsights)
                                } else {
                                    requireView().findViewById<BarChart>(R.id.barChart).clear()
                                }
                                updateStatementText()
                            } catch (ex: JSONException) {
                                ex.printStackTrace()
                            }
                        }
                    }
                })
    }

    /**
     * Requests average runs given per over and draws them as bars. Unlike the other loads it does
     * not call updateStatementText, because setTeamRunsBarData writes the statement itself with
     * values filled in.
     */
    fun loadTeamAvgRunsInsights() {
            ApiClient.enqueue(
                "getTeamAvgRunsInsights",
                NorviRex.api.getTeamAvgRunsInsights(
                    AppUtils.getAccessToken(activity),
                    NorviRex.getApp().accessToken2,
                    proTypeId,
                    "2"
                )
                , object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        if (!isAdded) {
                            return
                        }
                        if (error != null) {
                            Logger.d("getTeamAvgRunsInsights err $error")
                        } else {
                            val jsonObj = response!!.jsonObject
                            Logger.d("getTeamAvgRunsInsights JSON $jsonObj")
                            try {
                                proPersonaliseChartsData = Gson().fromJson(
                                    jsonObj.toString(),
                                    ProPersonaliseChartsData::class.java
                                )
                                // Hides the pie section; setTeamRunsBarData makes the bar section
                                // visible.
                                requireView().findViewById<LinearLayout>(R.id.lnrPieChart).visibility =
                                    View.GONE
                                if (proPersonaliseChartsData!!.teamRunsGivenGraph != null && proPersonaliseChartsData!!.teamRunsGivenGraph!!.isNotEmpty()) {
                                    setTeamRunsBarData(
                                        requireView().findViewById(R.id.barChart),
                                        proPersonaliseChartsData?.teamRunsGivenGraph,
                                        requireView().findViewById(R.id.ivArrowRunsGiven)
                                    )
                                } else {
                                    requireView().findViewById<BarChart>(R.id.barChart).clear()
                                }
                            } catch (ex: JSONException) {
                                ex.printStackTrace()
                            }
                        }
                    }
                })
    }


    /**
     * Requests tournament win ratios. It shares its tag with loadGroundWinRatioInsights and
     * renders through the same setWinRatioPieData.
     */
    fun loadTournamentWinRatioInsights() {

            ApiClient.enqueue(
                "getTournamentWinRatioInsights",
                NorviRex.api.getTournamentWinRatioInsights(
                    AppUtils.getAccessToken(activity),
                    NorviRex.getApp().accessToken2,
                    proTypeId,
                    "2"
                )
                , object : ApiCallback {
                    override fun onResponse(error: ErrorResponse?, response: BaseResponse?) {
                        if (!isAdded) {
                            return
                        }
                        if (error != null) {
                            Logger.d("getTournamentWinRatioInsights err $error")
                        } else {
                            val jsonObj = response!!.jsonObject
                            Logger.d("getTournamentWinRatioInsights JSON $jsonObj")
                            try {
                                proPersonaliseChartsData = Gson().fromJson(
                                    jsonObj.toString(),
                                    ProPersonaliseChartsData::class.java
                                )
                                requireView().findViewById<LinearLayout>(R.id.lnrPieChart).visibility =
                                    View.VISIBLE
                                if (proPersonaliseChartsData!!.winRatioInsights != null) {
                                    setWinRatioPieData(proPersonaliseChartsData!!.winRatioInsights)
                                } else {
                                    requireView().findViewById<BarChart>(R.id.barChart).clear()
                                }
                                updateStatementText()
                            } catch (ex: JSONException) {
                                ex.printStackTrace()
                            }
                        }
                    }
                })
    }

    /**
     * Six bar colors. MPAndroidChart picks a data set's color by entry index modulo the list size,
     * so the seventh bar reuses the first color, white.
     */
    fun getChartColors(): IntArray {
        return intArrayOf(
            ContextCompat.getColor(
                activity!!,
                R.color.white
            ),
            ContextCompat.getColor(
                activity!!,
                R.color.color_13
            ),
            ContextCompat.getColor(
                activity!!,
                R.color.color_3
            ),
            ContextCompat.getColor(
                activity!!,
                R.color.insights_3
            ),
            ContextCompat.getColor(
                activity!!,
                R.color.color_6
            ),
            ContextCompat.getColor(activity!!, R.color.color_11)
        )
    }

    /**
     * Sets the bar chart up for taps only: no zoom or pinch, tapping highlights whole bars with
     * marker popups, only the left axis is drawn and the built-in legend is off.
     */
    fun styleBarChart(chart: BarChart?) {
        chart!!.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.setDrawBorders(false)
        chart.setPinchZoom(false)
        chart.setScaleEnabled(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.isHighlightFullBarEnabled = true
        chart.setDrawMarkers(true)
        chart.isHighlightPerTapEnabled = true
        chart.setTouchEnabled(true)
        val xAxis = chart.xAxis
        styleXAxis(xAxis)
        val leftAxis = chart.axisLeft
        styleYAxis(leftAxis)
        val rightAxis = chart.axisRight
        rightAxis.isEnabled = false
        val l: Legend = chart.legend
        l.isEnabled = false
        // The extra bottom offset keeps space below the x-axis labels.
        chart.extraBottomOffset = 5f
        chart.tag = 1
        styleChartLabels(chart)
    }

    /**
     * Granularity 1 gives one label per whole x index, matching the bar indices that
     * RunsValueFormatter labels.
     */
    fun styleXAxis(axis: XAxis) {
        axis.granularity = 1f
        axis.typeface = typeface
        axis.textSize = 12f
        axis.position = XAxis.XAxisPosition.BOTTOM
        axis.textColor = resources.getColor(R.color.gray_sub_title)
        axis.axisLineColor = resources.getColor(R.color.dark_gray)
        axis.setDrawAxisLine(true)
        axis.setDrawGridLines(false)
    }

    fun styleYAxis(axis: YAxis) {
        axis.typeface = typeface
        // Up to 8 labels, not forced, so the axis may pick fewer labels to get round steps.
        axis.setLabelCount(8, false)
        axis.textSize = 12f
        axis.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
        // Leaves 15 percent of headroom above the tallest bar, while the minimum of 0 keeps the
        // axis starting at zero.
        axis.spaceTop = 15f
        axis.granularity = 1f
        axis.gridColor = resources.getColor(R.color.dark_gray)
        axis.setDrawGridLines(true)
        axis.textColor = resources.getColor(R.color.gray_sub_title)
        axis.axisMinimum = 0f
        axis.axisLineColor = resources.getColor(R.color.dark_gray)
        axis.setDrawAxisLine(true)
    }

    /**
     * Draws a full pie with no hole and no rotation, converts values to percentages and hides
     * slice labels. The built-in legend is turned off because populateLegend renders its colors
     * and labels as table rows instead.
     */
    fun stylePieChart(chart: PieChart?) {
        chart!!.description.isEnabled = false
        chart.setDrawHoleEnabled(false)
        chart.rotationAngle = 0f
        chart.isHighlightPerTapEnabled = true
        chart.setUsePercentValues(true)
        val l: Legend = chart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.textColor = context!!.resources.getColor(R.color.white)
        l.typeface = typeface
        l.textSize = 14f
        l.setDrawInside(false)
        l.isEnabled = false
        chart.setEntryLabelColor(context!!.resources.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        chart.setDrawEntryLabels(false)
        chart.tag = 1
        styleChartLabels(chart)
    }

    /**
     * Rounds half away from zero to a whole number but keeps it a Float: 12.5f gives 13.0f and
     * 12.49f gives 12.0f. The BigDecimal starts from the exact double value of the float.
     */
    fun roundToInt(value: Float): Float {
        var bd: BigDecimal? = BigDecimal(value.toDouble())
        bd = bd!!.setScale(0, BigDecimal.ROUND_HALF_UP)
        return bd.toFloat()
    }

    /**
     * Clears the chart first, so an empty list leaves it empty. Otherwise it shows one data set
     * using the six chart colors, with values hidden.
     */
    fun setBarChartData(chart: BarChart?, list: ArrayList<BarEntry>) {
        chart!!.clear()
        if (list.size > 0) {
            val dataSet = BarDataSet(list, "")
            dataSet.setDrawIcons(false)
            dataSet.setColors(*getChartColors())
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)
            val data: ChartData<*> = BarData(dataSets)
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            chart.data = data as BarData
            chart.invalidate()
            // The visible x-range is set after the data is assigned. A range of 6 to 6.5 units
            // fits about six bars, so more bars need horizontal scrolling.
            chart.setVisibleXRangeMaximum(6.5f)
            chart.setVisibleXRangeMinimum(6.0f)

            chart.animateXY(1500, 1500)
        }
    }



    /**
     * Loads the typeface, takes the type id from the host intent, then starts the one request that
     * matches chartType. A null chartType, or a value not listed here, starts nothing.
     */
    fun loadFontAndData() {
        // The asset path comes from a string resource, so changing the font means changing that
        // string.
        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
        if (activity!!.intent.hasExtra("isProFromTypeId")) {
            proTypeId = activity!!.intent.extras?.getInt("isProFromTypeId", -1) ?: -1
        }
        if (chartType != null) {
            if (chartType == InsightType2.BATSMAN_OUT_TYPE_CHART) {
                loadBatsmanOutTypeInsights()
            } else if (chartType == InsightType2.BATSMAN_OUT_BETWEEN_CHART) {
                loadBatsmanOutBetweenInsights()
            } else if (chartType == InsightType2.BOWLER_TYPES_OF_WICKET) {
                loadBowlerTypesOfWicketInsights()
            } else if (chartType == InsightType2.BOWLER_EXTRAS) {
                loadBowlerExtrasInsights()
            } else if (chartType == InsightType2.TEAM_AVG_RUNS) {
                loadTeamAvgRunsInsights()
            } else if (chartType == InsightType2.TOURNAMENT_WIN_RATIO) {
                loadTournamentWinRatioInsights()
            } else if (chartType == InsightType2.GROUND_WIN_RATIO) {
                loadGroundWinRatioInsights()
            }
        }

        // Show the swipe hand animation
        try {
            // Loads the swipe hint animation; any exception is swallowed so it cannot stop the
            // fragment from loading.
            AppUtils.loadLottieAnimation(
                activity,
                requireView().findViewById<LottieAnimationView>(R.id.animationView),
                "https://media.example/android_resources/swipe_hand_right_to_left.json"
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Rebuilds the legend table from the chart's computed legend. Old rows are removed and the
     * table is made visible. Each row inflated from table_row_legend gets a color swatch as child
     * 0 and a label as child 1, taken from the same index of legend.colors and legend.labels.
     */
    fun populateLegend(layout: TableLayout, pieChart: PieChart) {
        val legend: Legend
        var legendRow: TableRow
        var legendSymbol: LinearLayout
        var legendText: TextView

        legend = pieChart.legend

        // remove any currently displayed legend labels
        layout.removeAllViews()
        layout.visibility = View.VISIBLE

        val colors = legend.colors
        val labels = legend.labels

        for (idx in 0 until colors.size - 1) {
            // create the row
            legendRow = layoutInflater.inflate(R.layout.table_row_legend, layout, false) as TableRow
            layout.addView(legendRow)

            legendSymbol = legendRow.getChildAt(0) as LinearLayout
            legendText = legendRow.getChildAt(1) as TextView

            // set the color of the symbol
            legendSymbol.setBackgroundColor(colors[idx])
            // set the label for the pie slice
            legendText.text = labels[idx]
            legendText.isSelected = true
            legendText.setTextColor(ContextCompat.getColor(activity!!, R.color.dark_bold_text))
        }
    }

    /**
     * Builds at most two slices, wides and no-balls, and leaves out any count that is not above
     * zero. The third PieEntry argument, for example "Wides : 4", is stored as the entry's data
     * object.
     */
    private fun setExtrasPieData(data: ExtrasGraphData) {
        val entries = ArrayList<PieEntry>()

        if (data.all.wide.toInt() > 0) {
            entries.add(
                PieEntry(
                    data.all.wide!!.toFloat(), "Wide ", "Wides : " +
                            "${data.all.wide!!.toInt()}"
                )
            )
        }

        if (data.all.noball.toInt() > 0) {
            entries.add(
                PieEntry(
                    data.all.noball!!.toFloat(), "No Ball ", "No Balls : " +
                            "${data.all.noball!!.toInt()}"
                )
            )
        }
        // setPieData handles an empty entry list by emptying and hiding the legend table.
        setPieData(
            requireView().findViewById(R.id.pieChart),
            entries,
            requireView().findViewById(R.id.pieChartLegend)
        )
        //For marker view
        requireView().findViewById<PieChart>(R.id.pieChart).setDrawMarkers(true)
        val markerView = ChartMarkerView(context)
        markerView.setChartView(requireView().findViewById(R.id.pieChart))
        requireView().findViewById<PieChart>(R.id.pieChart).marker = markerView
    }

    /**
     * Styles the info paint, which the chart uses for its no-data message, at 16dp in the subtitle
     * grey with the loaded typeface.
     */
    fun styleChartLabels(chart: Chart<*>) {
        val p: Paint = chart.getPaint(Chart.PAINT_INFO)
        p.textSize = dpToPx(16f)
        p.color = context!!.resources.getColor(R.color.gray_sub_title)
        p.typeface = typeface
    }

    /**
     * Adds one slice per dismissal type with more than zero wickets, in response order, labelled
     * by dismisstypeType. The marker is attached before the data is set.
     */
    private fun setPlayerTypeOfWicketPieData(
        pieResponseList: List<OutTypeGraph>?
    ) {
        //For marker view
        val markerView = ChartMarkerView(context)
        markerView.setChartView(requireView().findViewById(R.id.pieChart))
        requireView().findViewById<PieChart>(R.id.pieChart).marker = markerView

        val pieEntryList = ArrayList<PieEntry>()

        if (pieResponseList != null && pieResponseList.isNotEmpty()) {
            for (i in pieResponseList.indices) {
                pieResponseList[i].totalWickets
                if (pieResponseList[i].totalWickets.toFloat() > 0) {
                    pieEntryList.add(
                        PieEntry(
                            pieResponseList[i].totalWickets.toFloat(),
                            pieResponseList[i].dismisstypeType,
                            pieResponseList[i].dismisstypeType + " : " + pieResponseList[i].totalWickets
                        )
                    )
                }
            }
            setPieData(
                requireView().findViewById(R.id.pieChart),
                pieEntryList,
                requireView().findViewById(R.id.pieChartLegend)
            )
        } else if (pieEntryList.isNotEmpty()) {
            pieEntryList.clear()
        }
    }

    /**
     * Groups dismissals into run ranges. Leading entries with 0 runs form a "Ducks" slice; the
     * remaining runs fall into buckets that start at 1 and have width 5, 10, 15 or 20, chosen from
     * the last entry's runs. This assumes the list is in ascending order of runs. Trace: runs 0 (2
     * outs), 3 (1), 7 (1), 25 (2), 60 (1); 60 is above 50, so width is 10. The slices are Ducks 2,
     * "1-10 Runs" 2, "21-30 Runs" 2 and "51-60 Runs" 1; empty ranges get no slice.
     */
    private fun setBatsmanOutBetweenPieData(
        pieResponseList: List<OutBetweenGraph>?
    ) {
        // inningId is fixed at 0, so outs from every inning are counted.
        val inningId: Int? = 0
        //For marker view
        val markerView = ChartMarkerView(context)
        markerView.setChartView(requireView().findViewById(R.id.pieChart))
        requireView().findViewById<PieChart>(R.id.pieChart).marker = markerView

        val pieEntryList = ArrayList<PieEntry>()
        // Thresholds are checked in rising order, so the widest matching width wins: a last value
        // of 151 runs gives width 20.
        var range = 5
        if (pieResponseList!![pieResponseList.size - 1].runs.toInt() > 50) {
            range = 10
        }
        if (pieResponseList[pieResponseList.size - 1].runs.toInt() > 100) {
            range = 15
        }
        if (pieResponseList[pieResponseList.size - 1].runs.toInt() > 150) {
            range = 20
        }
        val mOutBetweenGraph: ArrayList<OutBetweenGraph> = java.util.ArrayList<OutBetweenGraph>()
        var mOverData = OutBetweenGraph()
        mOverData.outCount = 0
        mOverData.gap = "Ducks"
        // Only the leading block of zero-run entries counts as ducks; the loop stops at the first
        // entry that has runs.
        for (j in pieResponseList.indices) {
            if (pieResponseList[j].runs == 0) {
                if (inningId == 0) mOverData.outCount += pieResponseList[j].outCount.toInt() else {
                    if (pieResponseList[j].inning == inningId || inningId == 0) {
                        mOverData.outCount += pieResponseList[j].outCount.toInt()
                    }
                }
            } else {
                break
            }
        }
        if (mOverData.outCount > 0) {
            mOutBetweenGraph.add(mOverData)
        }
        mOverData = OutBetweenGraph()
        mOverData.outCount = 0
        var startOver = 1
        var endOver = range
        // Zero-run entries fall below startOver 1 and are skipped here, so ducks are not counted a
        // second time.
        for (j in pieResponseList.indices) {
            // When an entry lies past the current range, the filled range is closed. The window
            // then jumps forward by whole widths until it holds the entry; for example, 25 with
            // width 10 moves the window from 1-10 to 21-30.
            if (pieResponseList[j].runs.toInt() > endOver) {
                if (mOverData.outCount > 0) {
                    mOverData.gap = "$startOver-$endOver Runs"
                    mOutBetweenGraph.add(mOverData)
                    mOverData = OutBetweenGraph()
                    mOverData.outCount = 0
                }
                while (pieResponseList[j].runs > endOver) {
                    startOver = endOver + 1
                    endOver += range
                }
            }
            if (pieResponseList[j].runs >= startOver && pieResponseList[j].runs <= endOver) {
                if (inningId == 0) mOverData.outCount += pieResponseList[j].outCount.toInt() else {
                    if (pieResponseList[j].inning == inningId || inningId == 0) {
                        mOverData.outCount += pieResponseList[j].outCount.toInt()
                    }
                }
            }
        }
        // The range holding the last entry is closed after the loop.
        if (mOverData.outCount > 0) {
            mOverData.gap = "$startOver-$endOver Runs"
            mOutBetweenGraph.add(mOverData)
            val mOverData1 = OutBetweenGraph()
            mOverData1.outCount = 0
        }
        for (i in mOutBetweenGraph.indices) {
            mOutBetweenGraph[i].outCount.toInt()
            pieEntryList.add(
                PieEntry(
                    mOutBetweenGraph[i].outCount.toFloat(),
                    mOutBetweenGraph[i].gap,
                    mOutBetweenGraph[i].outCount.toString() + " times in " + mOutBetweenGraph[i].gap
                )
            )
        }

        // These slices are drawn here directly, not through setPieData, with a 2000 ms animation.
        // The "###,###,##0" pattern in PercentFormatter shows whole percentages, because
        // stylePieChart turned on percent values.
        if (pieEntryList.size > 0) {
            val dataSet = PieDataSet(pieEntryList, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            // Slice colors come from ChartColors.getPieColors, the same source every pie renderer
            // here uses.
            dataSet.setColors(*ChartColors.getPieColors(activity))
            val data: ChartData<*> = PieData(dataSet)
            val df = DecimalFormat("###,###,##0")
            data.setValueFormatter(
                PercentFormatter(df))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            requireView().findViewById<PieChart>(R.id.pieChart).data = data as PieData?
            requireView().findViewById<PieChart>(R.id.pieChart).highlightValues(null)
            requireView().findViewById<PieChart>(R.id.pieChart).invalidate()

            populateLegend(
                requireView().findViewById(R.id.pieChartLegend),
                requireView().findViewById<PieChart>(R.id.pieChart)
            )
            requireView().findViewById<PieChart>(R.id.pieChart)
                .animateXY(2000, 2000)
        } else {
            requireView().findViewById<TableLayout>(R.id.pieChartLegend).removeAllViews()
            requireView().findViewById<PieChart>(R.id.pieChart).clear()
        }
    }

    /**
     * Merges consecutive entries with the same dismissId into one slice that sums totalCount and
     * is labelled by dismissType. The first element seeds the group, so the list must be non-empty
     * and that element's dismissType, bowlingTypeId and bowlingTypeName must be non-null. For
     * example, ids 1, 1, 2 with counts 3, 2, 4 give slices of 5 and 4; an id that comes back after
     * a different id forms its own slice.
     */
    private fun setOutTypePieData(
        pieResponseList: List<OutTypeGraph>?
    ) {
        val inningId: Int? = 0
        //For marker view
        val markerView = ChartMarkerView(activity)
        markerView.setChartView(requireView().findViewById(R.id.pieChart))
        requireView().findViewById<PieChart>(R.id.pieChart).marker = markerView

        var oTG: OutTypeGraph
        var oTGFinal: OutTypeGraph =
            OutTypeGraph(
                pieResponseList!![0].inning,
                pieResponseList[0].dismissId,
                pieResponseList[0].dismissType!!,
                0,
                pieResponseList[0].bowlingTypeId!!,
                pieResponseList[0].bowlingTypeName!!
            )

        val mOutTypeGraph: ArrayList<OutTypeGraph> = java.util.ArrayList<OutTypeGraph>()
        for (j in pieResponseList.indices) {
            // A new dismissId closes the current group, if it counted anything, and starts a fresh
            // group with a count of 0.
            if (pieResponseList[j].dismissId != oTGFinal.dismissId) {
                if (oTGFinal.totalCount > 0) {
                    mOutTypeGraph.add(oTGFinal)
                }
                oTG = OutTypeGraph(
                    pieResponseList[j].inning, pieResponseList[j].dismissId,
                    pieResponseList[j].dismissType!!, 0,
                    pieResponseList[j].bowlingTypeId!!, pieResponseList[j].bowlingTypeName!!
                )
                oTGFinal = oTG
            }
            if (pieResponseList[j].dismissId == oTGFinal.dismissId) {
                if (inningId == 0) oTGFinal.totalCount =
                    oTGFinal.totalCount + pieResponseList[j].totalCount
                else {
                    if (pieResponseList[j].inning == inningId || inningId == 0) {
                        oTGFinal.totalCount =
                            oTGFinal.totalCount + pieResponseList[j].totalCount
                    }
                }
            }
        }
        // The last group is added after the loop.
        if (oTGFinal.totalCount > 0) {
            mOutTypeGraph.add(oTGFinal)
            oTGFinal = OutTypeGraph()
            oTGFinal.totalCount = 0
        }
        val pieEntryList = java.util.ArrayList<PieEntry>()

        for (i in mOutTypeGraph.indices) {
            mOutTypeGraph[i].totalCount
            pieEntryList.add(
                PieEntry(
                    mOutTypeGraph[i].totalCount.toFloat(),
                    mOutTypeGraph[i].dismissType,
                    mOutTypeGraph[i].totalCount.toString() + " times " + mOutTypeGraph[i].dismissType
                )
            )
        }
        if (pieEntryList.size > 0) {
            val dataSet = PieDataSet(pieEntryList, "")
            dataSet.setSliceSpace(0f)
            dataSet.setDrawIcons(false)
            dataSet.setIconsOffset(MPPointF(0f, 40f))
            dataSet.setSelectionShift(2f)
            dataSet.setColors(*ChartColors.getPieColors(activity))
            val data: ChartData<*> = PieData(dataSet)
            val df = DecimalFormat("###,###,##0")
            data.setValueFormatter(
                PercentFormatter(df))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            requireView().findViewById<PieChart>(R.id.pieChart).data = data as PieData
            requireView().findViewById<PieChart>(R.id.pieChart).highlightValues(null)
            requireView().findViewById<PieChart>(R.id.pieChart).invalidate()

            populateLegend(
                requireView().findViewById(R.id.pieChartLegend),
                requireView().findViewById<PieChart>(R.id.pieChart)
            )
            requireView().findViewById<PieChart>(R.id.pieChart)
                .animateXY(2000, 2000)
        } else {
            requireView().findViewById<TableLayout>(R.id.pieChartLegend).removeAllViews()
            requireView().findViewById<PieChart>(R.id.pieChart).clear()
        }
    }

    /**
     * Shared pie renderer. It clears old data, applies the standard slice style and percent
     * formatter, animates over 1500 ms and rebuilds the legend table. An empty list only empties
     * and hides the table; the chart stays cleared.
     */
    fun setPieData(chart: PieChart?, pieEntryList: ArrayList<PieEntry>?, tableLayout: TableLayout?) {
        if (!chart!!.isEmpty)
            chart.clear()
        if (pieEntryList!!.size > 0) {
            val dataSet = PieDataSet(pieEntryList, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)

            dataSet.selectionShift = 2f
            dataSet.setColors(*ChartColors.getPieColors(activity))
            val data: ChartData<*> = PieData(dataSet)
            val df = DecimalFormat("###,###,##0")
            data.setValueFormatter(
                PercentFormatter(df))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            chart.data = data as PieData
            chart.highlightValues(null)
            chart.invalidate()
            chart.animateXY(1500, 1500)
            //Legends
            populateLegend(tableLayout!!, chart)
        } else {
            tableLayout!!.removeAllViews()
            tableLayout.visibility = View.GONE
        }
    }

    /**
     * Sums runs and average wickets per over range and draws one bar per range. Ranges start at
     * over 0 with width 5, 10, 15 or 20, chosen from the last entry's over, which is assumed to be
     * the highest. For example, overs 1 to 20 give width 5 and the bars "0-5 Ov.", "6-10 Ov.",
     * "11-15 Ov." and "16-20 Ov."; a range whose runs add up to 0 is dropped.
     */
    private fun setTeamRunsBarData(
        chart: BarChart,
        teamRunsGivenGraph: List<TeamRunsGivenGraph>?,
        ivHelpRuns: SquaredImageView
    ) {
        requireView().findViewById<LinearLayout>(R.id.lnrBarChart).visibility = View.VISIBLE
        val markerView = ChartMarkerView(activity!!)
        markerView.setChartView(chart)
        chart.marker = markerView

        val bEntries = java.util.ArrayList<BarEntry>()
        // These are the same width thresholds the run-range pie uses, except that over ranges
        // begin at 0 instead of 1.
        var range = if (teamRunsGivenGraph!![teamRunsGivenGraph.size - 1].getOver().toInt() > 50) 10 else 5
        if (teamRunsGivenGraph[teamRunsGivenGraph.size - 1].getOver().toInt() > 100) {
            range = 15
        }
        if (teamRunsGivenGraph[teamRunsGivenGraph.size - 1].getOver().toInt() > 150) {
            range = 20
        }

        val mOverDataList = java.util.ArrayList<TeamRunsGivenGraph>()
        var mOverData = TeamRunsGivenGraph()
        mOverData.runs = 0f
        mOverData.avgWickets = 0f
        var startOver = 0
        var endOver = range
        for (j in teamRunsGivenGraph.indices) {
            if (teamRunsGivenGraph[j].getOver().toInt() > endOver) {
                if (mOverData.runs > 0) {
                    mOverData.setGap("$startOver-$endOver Ov.")
                    // setMaximum stores the range end as text, and RunsValueFormatter later
                    // receives the whole grouped list for the x-axis labels.
                    mOverData.setMaximum("" + endOver)
                    mOverDataList.add(mOverData)
                    mOverData = TeamRunsGivenGraph()
                    mOverData.runs = 0f
                    mOverData.avgWickets = 0f
                }
                while (teamRunsGivenGraph[j].getOver().toInt() > endOver) {
                    startOver = endOver + 1
                    endOver += range
                }
            }

            if (teamRunsGivenGraph[j].getOver().toInt() >= startOver && teamRunsGivenGraph[j].getOver().toInt() <= endOver) {
                mOverData.runs += teamRunsGivenGraph[j].runs
                mOverData.avgWickets += teamRunsGivenGraph[j].avgWickets
            }
        }
        if (mOverData.runs > 0) {
            mOverData.setGap("$startOver-$endOver Ov.")
            mOverData.setMaximum("" + endOver)
            mOverDataList.add(mOverData)
            mOverData = TeamRunsGivenGraph()
            mOverData.runs = 0f
            mOverData.avgWickets = 0f
        }
        // The first bar's rounded runs and the range width fill the {{avgRuns}} and {{overs}}
        // placeholders of the first statement, which is then shown as HTML. Without statements the
        // text is hidden.
        for (i in mOverDataList.indices) {
            if (i == 0) {
                if (proPersonaliseChartsData?.statements != null && proPersonaliseChartsData!!.statements!!.isNotEmpty()) {
                    var tv = proPersonaliseChartsData?.statements!![0].text.toString()
                    tv = tv.replace("{{avgRuns}}",
                        roundToInt(
                            mOverDataList[i].runs
                        ).toInt().toString(), false
                    )

                    tv = tv.replace("{{overs}}", range.toString(), false)
                    requireView().findViewById<TextView>(R.id.tvStatement).text = Html.fromHtml(tv)
                    requireView().findViewById<TextView>(R.id.tvStatement).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<TextView>(R.id.tvStatement).visibility = View.GONE
                }
            }

            // x is the bar index. The third argument is three lines of text, the range and the
            // rounded average runs and wickets, stored as the entry's data.
            bEntries.add(
                BarEntry(
                    i.toFloat(),
                    roundToInt(
                        mOverDataList[i].runs
                    )
                     , mOverDataList[i].gap + "\n" + "Avg. Runs : " + roundToInt(
                        mOverDataList[i].runs)
                        .toInt() + "\n" + "Avg. Wickets : " + roundToInt(mOverDataList[i].avgWickets).toInt()
                )
            )
        }

        val xAxis: AxisBase = chart.xAxis
        xAxis.valueFormatter = RunsValueFormatter(mOverDataList)
        setBarChartData(chart, bEntries)
        // The arrow shows when there are more than six bars, which is when the bars go past the
        // chart's visible x-range.
        ivHelpRuns.visibility =
            if (bEntries.size > 6) View.VISIBLE else View.GONE
    }

    /**
     * Shows the first statement's text as HTML, or hides the view when the response has no
     * statements.
     */
    private fun updateStatementText() {
        if(proPersonaliseChartsData?.statements != null && proPersonaliseChartsData!!.statements!!.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.tvStatement).text =
                Html.fromHtml(proPersonaliseChartsData?.statements!![0].text)
            requireView().findViewById<TextView>(R.id.tvStatement).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvStatement).visibility = View.GONE
        }
    }

    /**
     * Builds at most two slices, wins batting first and wins bowling first, skipping null or zero
     * counts. Values use DefaultValueFormatter with 0 decimals instead of the percent formatter.
     */
    private fun setWinRatioPieData(apiValue: MatchInfo?) {
        val markerView = ChartMarkerView(context)
        markerView.setChartView(requireView().findViewById(R.id.pieChart))
        requireView().findViewById<PieChart>(R.id.pieChart).marker = markerView
        val entries = java.util.ArrayList<PieEntry>()

        if (apiValue!!.wonCountBatFirst != null) {
            if (apiValue.wonCountBatFirst!!.toInt() > 0) {
                entries.add(
                    PieEntry(
                        apiValue.wonCountBatFirst!!.toFloat(),
                        "Matches won batting 1st",
                        "Matches won batting 1st : " + apiValue.wonCountBatFirst!!.toInt()
                    )
                )
            }
        }
        if (apiValue.wonCountBowlFirst != null) {
            if (apiValue.wonCountBowlFirst!!.toInt() > 0) {
                entries.add(
                    PieEntry(
                        apiValue.wonCountBowlFirst!!.toFloat(),
                        "Matches won bowling 1st",
                        "Matches won bowling 1st : " + apiValue.wonCountBowlFirst!!.toInt()
                    )
                )
            }
        }

        if (entries.size > 0) {
            val dataSet = PieDataSet(entries, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)

            dataSet.selectionShift = 2f
            dataSet.setColors(*ChartColors.getPieColors(activity))
            val data: ChartData<*> = PieData(dataSet)
            data.setValueFormatter(DefaultValueFormatter(0))
            data.setValueTextSize(12f)
            data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)

            requireView().findViewById<PieChart>(R.id.pieChart).data = data as PieData?
            requireView().findViewById<PieChart>(R.id.pieChart).highlightValues(null)
            requireView().findViewById<PieChart>(R.id.pieChart)
                .animateXY(2000, 2000)
            requireView().findViewById<PieChart>(R.id.pieChart).invalidate()
            // No table legend is built for win ratios; the table stays hidden whether or not
            // slices exist.
            requireView().findViewById<TableLayout>(R.id.pieChartLegend).visibility = View.GONE
        } else {
            if (!requireView().findViewById<PieChart>(R.id.pieChart).isEmpty)
                requireView().findViewById<PieChart>(R.id.pieChart).clear()
            requireView().findViewById<TableLayout>(R.id.pieChartLegend).removeAllViews()
            requireView().findViewById<TableLayout>(R.id.pieChartLegend).visibility = View.GONE
        }
    }
}
