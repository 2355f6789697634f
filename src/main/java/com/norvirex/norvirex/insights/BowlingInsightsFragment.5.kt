package com.norvirex.norvirex.insights

import android.graphics.Paint
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutTypeGraph
import com.norvirex.norvirex.model.TypeOfRunsGraphModel
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.WagonWheelLegendsModel
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.PieEntry
import kotlinx.android.synthetic.main.fragment_bowling_insights.*
import app.core.common.tooltip.Tooltip
import app.core.main.chart.ChartMarkerView
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.util.AppUtils

class BowlingInsightsFragment : Fragment(), InsightsListener, ClickListenerCallback, Tooltip.TooltipListener, View.OnClickListener {

    // Chart titles, assigned when the fragment is created
    val wagonWheelFilterKey: String
    val typeOfRunsFilterKey: String
    val positionWiseWicketsFilterKey: String
    val typeOfWicketFilterKey: String

    var insightsAdapter: InsightsAdapter? = null
    var yearByYearStats: YearByYearStatsModel? = null
    var filterList: ArrayList<FilterModel>? = null
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null

    var playerName: String? = null

    var allFilterValue = "All"
    var filterValue = 0


    /**This method is used to update type of runs chart
     */
    override fun updateTypeOfRunsChart(typeOfRunsGraphModel: TypeOfRunsGraphModel?) {
        chartTypesOfRuns.setDrawMarkers(true)

        val mv = ChartMarkerView(context)
        mv.setChartView(chartTypesOfRuns)
        chartTypesOfRuns.marker = mv

        val barEntriesList = ArrayList<BarEntry>()

        if (typeOfRunsGraphModel != null) {
            tvTypeOfRunsTotalRuns.text = typeOfRunsGraphModel.totalRuns?.toString()
            // The x positions 1 to 6 fix the bar order: dots, 1s, 2s, 3s, 4s, 6s. Each label puts
            // the percentage first, for example "35% Dot Balls". Every percentage field must be
            // non-null here or !! throws.
            barEntriesList.add(BarEntry(1f, typeOfRunsGraphModel.dotsPer!!.toFloat(), typeOfRunsGraphModel.dotsPer!!.toString() + "% Dot Balls"))
            barEntriesList.add(BarEntry(2f, typeOfRunsGraphModel.`1sPer`!!.toFloat(), typeOfRunsGraphModel.`1sPer`!!.toString() + "% 1s"))
            barEntriesList.add(BarEntry(3f, typeOfRunsGraphModel.`2sPer`!!.toFloat(), typeOfRunsGraphModel.`2sPer`!!.toString() + "% 2s"))
            barEntriesList.add(BarEntry(4f, typeOfRunsGraphModel.`3sPer`!!.toFloat(), typeOfRunsGraphModel.`3sPer`!!.toString() + "% 3s"))
            barEntriesList.add(BarEntry(5f, typeOfRunsGraphModel.`4sPer`!!.toFloat(), typeOfRunsGraphModel.`4sPer`!!.toString() + "% 4s"))
            barEntriesList.add(BarEntry(6f, typeOfRunsGraphModel.`6sPer`!!.toFloat(), typeOfRunsGraphModel.`6sPer`!!.toString() + "% 6s"))
        }

        // A null model leaves the list empty, so the chart is cleared and its axis labels and note
        // are hidden.
        if (hasPositiveBars(barEntriesList)) {
            setupBarChart(chartTypesOfRuns, barEntriesList)
            tvTypesOfRunsYAxis.visibility = View.VISIBLE
            tvTypesOfRunsXAxis.visibility = View.VISIBLE
            lnrTypeOfRunsNote.visibility = View.VISIBLE
        } else {
            chartTypesOfRuns.clear()
            tvTypesOfRunsYAxis.visibility = View.GONE
            // The x-axis label is made INVISIBLE rather than GONE, presumably so it keeps its
            // space in the layout.
            tvTypesOfRunsXAxis.visibility = View.INVISIBLE
            lnrTypeOfRunsNote.visibility = View.GONE
        }


    }

    /**
     * Only fills the list when it is empty, so calling this again never adds the three options
     * twice. "All Batsmen" starts out selected.
     */
    fun initFilterList() {
        if (filterList == null) {
            filterList = ArrayList()
        }
        filterList?.apply {
            if (size == 0){
                add(FilterModel("All Batsmen", true))
                add(FilterModel("Left Handed Batsmen", false))
                add(FilterModel("Right Handed Batsmen", false))
            }
        }
    }

    override fun getDotsTitle(): String {
        return positionWiseWicketsFilterKey
    }

    override fun showTypeOfWicketChart(list: List<OutTypeGraph>?) {
        //pie chart
        val mv = ChartMarkerView(context)
        mv.setChartView(chartTypeOfWicket)
        chartTypeOfWicket.marker = mv

        val entriesTypeOFWickets = ArrayList<PieEntry>()

        if (list?.isNotEmpty() == true) {
            // The total counts every row, but only rows with wickets above zero become slices, so
            // zero-wicket types never show as empty slices.
            var totalWicket = 0
            list.forEachIndexed { index, outTypeGraph ->
                totalWicket += outTypeGraph.totalWickets
                if (outTypeGraph.totalWickets > 0)
                    entriesTypeOFWickets.add(PieEntry(outTypeGraph.totalWickets.toFloat(), outTypeGraph.dismisstypeType, outTypeGraph.dismisstypeType + " : " + outTypeGraph.totalWickets))
            }
            lnrTypeOfWicketNote.visibility = View.VISIBLE
            tvTypeOfWicketTotalWickets.text = " " + totalWicket.toString()

            showPieChart(chartTypeOfWicket, entriesTypeOFWickets, chartTypeOfWicketLegend)
        } else {
            lnrTypeOfWicketNote.visibility = View.GONE
            // entriesTypeOFWickets is always empty on this branch, so nothing on the chart is
            // cleared here.
            if (entriesTypeOFWickets.isNotEmpty())
                entriesTypeOFWickets.clear()
        }
    }

    override fun getTypeOfRunsTitle(): String {
        return typeOfRunsFilterKey
    }

    fun setupWagonWheelLegend() {
        recycleWagonLegend.visibility = View.VISIBLE
        recycleWagonLegend.layoutManager = LinearLayoutManager(lifecycleActivity, LinearLayoutManager.HORIZONTAL, false)
        recycleWagonLegend.isNestedScrollingEnabled = false
        val adapter = WagonWheelLegendsAdapter(R.layout.raw_wagon_legends, getWagonWheelLegends())
        recycleWagonLegend.adapter = adapter
        recycleWagonLegend.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val legend = adapter.data[position]
                if (legend is WagonWheelLegendsModel) {
                    // A legend whose value is null or cannot be read as a number falls back to -1,
                    // which shows the unfiltered wheel.
                    updateWagonWheel(legend.value?.toInt() ?: -1)
                }
            }
        })
    }

    override fun getTypeOfWicketTitle(): String {
        return typeOfWicketFilterKey
    }


    /**
     * Redraws the wagon wheel for one shot type. A negative type means no legend value, and then
     * every filtered entry is shown with the note hidden. Returns early when the fragment is not
     * attached, because the views would not be usable then.
     */
    fun updateWagonWheel(type: Int) {
        if (!isAdded) {
            return
        }
        var filterdWagonList: ArrayList<WagonWheelDataItem>? = null
        // With filterValue 0 and "All" the original list is used directly rather than a copy, so
        // later steps must not modify it.
        if (filterValue == 0 && allFilterValue.equals("All", true)) {
            filterdWagonList = wagonWheelData
        } else {
            filterdWagonList = ArrayList()


            // filterValue above zero keeps only that inning, narrowed further by batting hand
            // unless the hand filter is "All". Zero with a hand filter keeps that hand from every
            // inning.
            for (i in 0 until wagonWheelData!!.size) {
                val item: WagonWheelDataItem = wagonWheelData!![i]

                //filter out wagon wheels
                if (filterValue == 0 && allFilterValue.equals("All", true)) {
                    //add all wagon wheel including batsmen side
                    filterdWagonList.add(item)
                } else if (filterValue > 0) {
                    if (allFilterValue.equals("All", true) && wagonWheelData!![i].inning == filterValue)
                        filterdWagonList.add(item)
                    else if (wagonWheelData!![i].inning == filterValue && wagonWheelData!![i].battingHand.toString().equals(allFilterValue, true))
                        filterdWagonList.add(item)
                } else {
                    if (wagonWheelData!![i].battingHand.toString().equals(allFilterValue, true))
                        filterdWagonList.add(item)
                }


            }
        }


        if (type >= 0) {
            val dotBallFiltered = ArrayList<WagonWheelDataItem>()
            for (i in 0 until filterdWagonList!!.size) {
                val wagonWheelItem = filterdWagonList[i]
                // Entries whose degrees and percentage are both "0", or both empty, have no
                // plotted position and are left out of every run-type view. The !! here throws if
                // either field is null.
                if (wagonWheelItem.wagonDegrees!!.equals("0", true) && wagonWheelItem.wagonPercentage!!.equals("0", true)) {
                    //invalid wagon wheel so we will do nothing...
                } else if ((AppUtils.isEmptyString(wagonWheelItem.wagonDegrees) && AppUtils.isEmptyString(wagonWheelItem.wagonPercentage))) {
                    //invalid wagon wheel so we will do nothing...
                } else {
                    // Each entry lands in at most one bucket, checked in this order. Type 7 takes
                    // outs, type 0 takes balls with no runs and no extras, and types 1, 4 and 6
                    // match on either run or extraRun. Types 4 and 6 also need a boundary.
                    if (wagonWheelItem.isOut != null && wagonWheelItem.isOut == 1 && type == 7) {
                        dotBallFiltered.add(wagonWheelItem)
                    } else if (wagonWheelItem.run == 0 && wagonWheelItem.extraRun == 0 && type == 0) {
                        dotBallFiltered.add(wagonWheelItem)
                    } else if ((wagonWheelItem.run == 1 || wagonWheelItem.extraRun == 1) && type == 1) {
                        dotBallFiltered.add(wagonWheelItem)
                    } else if ((wagonWheelItem.run == 4 || wagonWheelItem.extraRun == 4) && wagonWheelItem.isBoundary == 1 && type == 4) {
                        dotBallFiltered.add(wagonWheelItem)
                    } else if ((wagonWheelItem.run == 6 || wagonWheelItem.extraRun == 6) && wagonWheelItem.isBoundary == 1 && type == 6) {
                        dotBallFiltered.add(wagonWheelItem)
                    } else if (type == 2) {
                        if (wagonWheelItem.run!! <= 1 && wagonWheelItem.extraRun!! <= 1)
                            continue
                        else {
                            if (wagonWheelItem.isBoundary == 0) {
                                dotBallFiltered.add(wagonWheelItem)
                            }
                        }
                    }
                }


            }
            // For dismissals the ground view is told not to show percentages by runs, because
            // these balls are grouped by wicket, not by scoring.
            if (type == 7) {
                ivGround.setShowPercentageByRuns(false)
            } else {
                ivGround.setShowPercentageByRuns(true)
            }
            ivGround.setDrawDataAll(dotBallFiltered)
            rtlWagonNote.visibility = View.VISIBLE
            tvWagonWheelReset.paintFlags = tvWagonWheelReset.paintFlags or Paint.UNDERLINE_TEXT_FLAG


            tvShotsCount.setText(getRunLabel(type) + " : " + dotBallFiltered.size)
        } else {

            ivGround.setShowPercentageByRuns(true)
            ivGround.setDrawDataAll(filterdWagonList!!)
            rtlWagonNote.visibility = View.GONE
            tvShotsCount.setText("")
        }

    }

    override fun getWagonWheelTitle(): String? {
        return wagonWheelFilterKey
    }
}
