package com.norvirex.norvirex.insights

import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import app.core.common.widget.Tooltip
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import com.norvirex.android.view.RadioButton
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.TitleValueModel
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.google.gson.JsonObject
import f.o.a.e_2

class BowlingInsightsFragment : Fragment(), InsightsListener,
    ClickListenerCallback,
    Tooltip.TooltipListener, View.OnClickListener {
    private var matchType: String? = null
    var playerName: String? = null
    var gson: Gson? = null
    var filterOpponent: String? = null
    private var lastMatches: List<LastMatch>? = null
    private var playerId: Int? = 0
    lateinit var insightsAdapter: InsightsAdapter
    var titleValues: List<TitleValueModel>? = null
    var barEntries2: ArrayList<BarEntry>? = null
    var yearByYearStats: YearByYearStatsModel? = null

    private var filterSeason: String? = null
    private var filterMatchType: String? = null
    private var dateFilter: String? = null

    var ballWiseFilter = 0

    private var ballWiseBoundaryModel: BallWiseBoundaryModel? = null
    private var ballWiseOutModel: BallWiseBoundaryModel? = null
    private var ballWiseDotBallModel: BallWiseBoundaryModel? = null
    private var ballWiseBoundaryModel2: BallWiseBoundaryModel? = null

    private fun loadBallWiseDotBall() {
        // All three ball-wise groups select their third option together, so switching cards keeps
        // the same choice showing.
        requireView().findViewById<RadioButton>(R.id.radioBallWiseBoundaryPercentageThree).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseOutPercentageThree).isChecked = true
        requireView().findViewById<RadioButton>(R.id.radioBallWiseDotBallThree).isChecked = true

        // The data is fetched only once; later calls just switch to the dot ball card
        if (ballWiseBoundaryModel2 == null) {
            // playerId!! throws if the id is null, so it must be set before this call.
            ApiClient.makeApiCall("getBallWiseDotBall", NorviRex.api.getBallWiseDotBallBowling(
                AppUtils.getClientInfo(lifecycleActivity),
                NorviRex.getApp().getAccessToken2(),
                playerId!!,
                filterMatchType,
                filterSeason,
                matchType,
                playerName,
                filterOpponent,
                dateFilter
            ), object : ApiCallback {
                override fun onApiResponse(error: ErrorResponse?, serverResponse: BaseResponse?) {
                    // The callback can arrive after the fragment is detached, and then
                    // requireView() would throw, so the response is dropped.
                    if (!isAdded) return
                    if (error != null) {
                        e_2.b("err $error")
                        requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.tvNoDataBallWiseDotBall).visibility = View.VISIBLE
                    } else {
                        // A new Gson is assigned to the shared field on every successful response.
                        gson = Gson()
                        // The payload is read as a JsonObject and mapped wholesale onto
                        // BallWiseBoundaryModel.
                        val obj = serverResponse?.data as JsonObject

                        e_2.b("getBallWiseDotBall $obj")
                        // Storing the model here is what makes later calls take the cached branch
                        // below instead of fetching again.
                        ballWiseBoundaryModel2 =
                            gson?.fromJson(obj.toString(), BallWiseBoundaryModel::class.java)
                        requireView().findViewById<TextView>(R.id.tvBallWiseDotBall).text =
                            ballWiseBoundaryModel2?.graphConfig?.name
                        // Only one ball-wise card is shown at a time, so the boundary and out
                        // cards are hidden before the dot ball card appears.
                        requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility = View.GONE
                        requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility = View.GONE
                        requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility = View.VISIBLE
                        // A null or empty graphData list shows the no-data text instead of the
                        // list.
                        if (ballWiseBoundaryModel2?.graphData.isNullOrEmpty()) {
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).visibility = View.GONE
                            requireView().findViewById<TextView>(R.id.tvNoDataBallWiseDotBall).visibility = View.VISIBLE

                        } else {
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.tvNoDataBallWiseDotBall).visibility = View.GONE
                            // Nested scrolling is off so the list scrolls with its parent instead
                            // of on its own.
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).isNestedScrollingEnabled = false
                            val ballWiseAdapter = BallWiseBoundaryPercentageAdapterKt(
                                R.layout.raw_ball_wise_boundary,
                                ballWiseBoundaryModel2?.graphData,
                                BallWiseBoundaryPercentageAdapterKt.otherType
                            )
                            requireView().findViewById<RecyclerView>(R.id.rvBallWiseDotBall).adapter = ballWiseAdapter
                            lockViewsToLayout(
                                requireView().findViewById<LinearLayout>(R.id.layBallWiseDotBallData),
                                requireView().findViewById<View>(R.id.viewBallWiseDotBallLock)
                            )
                            applyViewStyle(requireView().findViewById<TextView>(R.id.tvBallWiseDotBall))
                        }
                    }
                }

            })

        } else {
            // With data already loaded, only card visibility changes. The list and title stay as
            // they were first bound.
            requireView().findViewById<CardView>(R.id.cardBallWiseBoundaryPercentage).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.cardBallWiseOutPercentage).visibility = View.GONE
            requireView().findViewById<CardView>(R.id.cardBallWiseDotBall).visibility = View.VISIBLE
        }
    }

    fun populateLegendTable(tableLayout: TableLayout?, pieChart: PieChart) {
        // Old rows are cleared first so repeated calls do not stack duplicate rows. The !! throws
        // if no table is passed.
        tableLayout!!.removeAllViews()
        val legend: Legend = pieChart.legend
        tableLayout.visibility = View.VISIBLE
        val colors = legend.colors

        // Populate the table layout with legend entries
        for (i in 0 until legend.colors.size - 1) {
            // The row is inflated with attachToRoot false and added explicitly, so it gets the
            // table's layout params without being attached twice.
            val tableRow = layoutInflater.inflate(R.layout.table_row_legend, tableLayout, false) as TableRow
            tableLayout.addView(tableRow)
            // The row layout must hold a LinearLayout swatch at index 0 and a TextView label at
            // index 1, or these casts throw.
            val colorView = tableRow.getChildAt(0) as LinearLayout
            val labelView = tableRow.getChildAt(1) as TextView

            // colors and labels are read by the same index, so each label pairs with the colour at
            // its own position.
            colorView.setBackgroundColor(colors[i])
            labelView.text = legend.labels[i]
            // Selecting the label lets a TextView set to marquee ellipsizing scroll long text.
            labelView.isSelected = true
        }
    }

    override fun onTabUnselected(tab: Tooltip.TabItem?) {
    }

    override fun onTabSelected(
        tab: Tooltip.TabItem?,
        isSelected: Boolean,
        isTabReselected: Boolean
    ) {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun onLoadingChanged(isLoading: Boolean?) {
    }
}
