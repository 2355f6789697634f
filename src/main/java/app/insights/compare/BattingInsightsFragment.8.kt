package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.fragment.app.Fragment
import app.util.AppUtils
import app.util.ChartColors
import app.core.common.view.tooltip.TooltipListener
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.core.insights.chart.ChartMarkerView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenGraph
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import java.text.DecimalFormat

    class BattingInsightsFragment : Fragment(), InsightsListener, TooltipListener, ClickListenerCallback,
        View.OnClickListener {
    
        private var typeface: Typeface? = null

        private val eventName: String = ""

        private var currentTab = 0

        private var bowlerFilter: String? = ""
        private var battingPositionCache: Int? = null
        private var filterModels: ArrayList<FilterModel>? = null

        private val filterBattingPositionKey: String = ""

        private val baseUrlPrefix: String = ""

        private val filterBallWiseDataKey: String = ""
        private val filterOutBetweenKey: String = ""

        var filterOutBetweenType: Int? = null

        private var outBetweenGraphs: List<OutBetweenGraph>? = null
        private lateinit var ballWiseBoundary: BallWiseBoundaryModel

       
        fun drawOutBetweenChart() {
            val mvOutBetween = ChartMarkerView(context)
            mvOutBetween.chartView = getCachedView(R.id.chartOutBetween) as PieChart
            (getCachedView(R.id.chartOutBetween) as PieChart).marker = (mvOutBetween)
            val entries = ArrayList<PieEntry>()
            var range = 5
            // Bucket width grows with the last entry's runs, so the list is read as sorted by runs
            // ascending: last runs 120 gives width 15, buckets 1-15, 16-30 and so on. An empty
            // list throws here.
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
                if (outBetweenGraphs!![j].runs != 0) {
                    break
                }
                // With type 0 and position -1 every out counts; otherwise both fields are
                // unwrapped, so a null type or position throws when this first test fails.
                if (filterOutBetweenType != null && filterOutBetweenType!! == 0 && battingPositionCache != null && battingPositionCache!! == -1) {
                    modelMaximum.outCount = modelMaximum.outCount!! + outBetweenGraphs!![j].outCount!!
                } else if (filterOutBetweenType!! > 0) {
                    if (battingPositionCache!! > 0) {
                        // A positive type and position count only outs from that inning whose
                        // bowlingTypeId string equals the position, so both filters must match.
                        if (outBetweenGraphs!![j].inning == filterOutBetweenType && outBetweenGraphs!![j].bowlingTypeId.toString()
                                .equals(
                                    battingPositionCache!!.toString(), ignoreCase = true
                                )
                        ) {
                            modelMaximum.outCount = modelMaximum.outCount!! + outBetweenGraphs!![j].outCount!!
                        }
                    } else {
                        // Position not positive: inning must equal the type; the type-0 arm also
                        // admits every inning when the first branch missed only on position.
                        if (outBetweenGraphs!![j].inning == filterOutBetweenType || filterOutBetweenType != null && filterOutBetweenType!! == 0) {
                            modelMaximum.outCount = modelMaximum.outCount!! + outBetweenGraphs!![j].outCount!!
                        }
                    }
                } else {
                    // Type 0 or negative with a positive position: only bowlingTypeId is compared
                    // and the inning is ignored.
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
            // The ducks slice is added only when some filtered out had zero runs, so zero-count
            // slices never reach the chart.
            if (modelMaximum.outCount!! > 0) {
                tempList.add(modelMaximum)
            }

            modelMaximum = OutBetweenGraph()
            modelMaximum.outCount = 0

            // Group the remaining outs into run ranges of size `range`
            var start = 1
            var end = range
            for (i in outBetweenGraphs!!.indices) {
                // When runs pass the current bucket, the finished bucket is flushed only if it
                // holds outs; empty ranges are skipped with no label.
                if (outBetweenGraphs!![i].runs!! > end) {
                    if (modelMaximum.outCount!! > 0) {
                        modelMaximum.gap = start.toString() + "-" + end + " Runs"
                        tempList.add(modelMaximum)
                        modelMaximum = OutBetweenGraph()
                        modelMaximum.outCount = 0
                    }
                    // Skip whole empty ranges in one step: runs 47 with range 5 from 1-5 moves
                    // through to 46-50 before counting.
                    do {
                        start = end + 1
                        end += range
                    } while (outBetweenGraphs!![i].runs!! > end)
                }
                // Count only entries inside the current bucket after it has moved forward to reach
                // them.
                if (start <= outBetweenGraphs!![i].runs!! && end >= outBetweenGraphs!![i].runs!!) {
                    // This repeats the filter rules of the ducks loop; both loops must change
                    // together or the slices disagree.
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
            // Flush the last open bucket, which no later entry will close.
            if (modelMaximum.outCount!! > 0) {
                modelMaximum.gap = start.toString() + "-" + end + " Runs"
                tempList.add(modelMaximum)
                modelMaximum = OutBetweenGraph()
                modelMaximum.outCount = 0
            }

            // The total is summed from the filtered slices, so it matches the chart rather than
            // the raw data.
            var totalOutBetween = 0
            for (i in tempList.indices) {
                totalOutBetween += tempList[i].outCount!!
                // Each slice keeps its label plus a data string like "3 times in 16-30 Runs" for
                // the marker view.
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

            // With no slices, the note and legend are hidden and the chart cleared, so stale data
            // from an earlier filter is not left shown.
            if (entries.size > 0) {
                val dataSet = PieDataSet(entries, "")
                dataSet.sliceSpace = 0f
                dataSet.setDrawIcons(false)

                // The icon offset and selection shift have no effect on drawing icons here because
                // icons are turned off above.
                dataSet.iconsOffset = MPPointF(0f, 40f)
                dataSet.selectionShift = 2f

                dataSet.setColors(*ChartColors.getColors(lifecycleActivity))

                val data = PieData(dataSet)
                // Values show as whole-number percentages with grouping, such as 33 rather than
                // 33.3.
                val percentageFormat = DecimalFormat("###,###,##0")
                data.setValueFormatter(PercentFormatter(percentageFormat))
                data.setValueTextSize(12f)
                data.setValueTextColor(context!!.resources.getColor(R.color.dark_gray))
                data.setValueTypeface(typeface)

                (getCachedView(R.id.chartOutBetween) as PieChart).data = data
                (getCachedView(R.id.chartOutBetween) as PieChart).highlightValues(null)
                (getCachedView(R.id.chartOutBetween) as PieChart).invalidate()
                // The legend is built from the chart just given its data, so it must run after the
                // data is set.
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

      
    
        override fun getNoDataText(): String {
            return filterBallWiseDataKey
        }
    
    
        /**
         * The list is reused and rebuilt each call, so the "All Innings" entry is always first and
         * the only one selected.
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
                // The 3rd and 4th innings entries appear only when bowlerFilter is null, empty or
                // contains "2".
                if (AppUtils.isNullOrEmpty(bowlerFilter) || bowlerFilter!!.contains("2")) {
                    it.add(FilterModel("3rd Innings", false))
                    it.add(FilterModel("4th Innings", false))
                }
            }
        }
     
        override fun getHeaderText(): String {
            return filterBattingPositionKey
		}

		/**
		 * The list is held as given, not copied; drawOutBetweenChart reads it when called and
		 * needs it to be non-empty.
		 */
		fun setOutBetweenGraphs2(outBetweenGraphs: List<OutBetweenGraph>?) {
			this.outBetweenGraphs = outBetweenGraphs
		}

		
		override fun getFooterText(): String {
			return filterOutBetweenKey
		}
	}
