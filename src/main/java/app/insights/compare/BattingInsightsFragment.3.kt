package app.insights.compare

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.search.Analytics
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.tooltip.TabItem
import app.tooltip.TooltipListener
import com.norvirex.android.view.Button
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.R
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BattingInsights
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.OutBetweenGraph
import com.norvirex.norvirex.model.PlayingPositionGraph
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import java.math.BigDecimal

class BattingInsightsFragment : Fragment(), InsightsListener,
    TooltipListener,
    ClickListenerCallback, View.OnClickListener {

    private lateinit var baseUrlPrefix: String
    private var battingPositionFilters: ArrayList<FilterModel>? = null
    private var ballWiseFilters: ArrayList<FilterModel>? = null

    /**
     * List of objects of playing position
     */
    private var playingPositionGroups: ArrayList<List<PlayingPositionGraph>>? = null

    var playerId: Int? = null
    lateinit var battingInsights: BattingInsights


    private var helpIcon: SquaredImageView? = null

    private var outBetweenGraphs2: List<OutBetweenGraph>? = null

    private var ballWiseBoundary: BallWiseBoundaryModel? = null

    private var firstLoad: Boolean = false
    private var ballWiseBoundaryId: Int? = null
    private lateinit var eventName: String


    private fun trackCardLoad(title: TextView) {
        // Tracking failures are caught and printed, so analytics never interrupts loading a card.
        // A null playerId is sent as the text "null".
        try {
            Analytics.getInstance(lifecycleActivity).track(
                "player_insights_batting_card_load",
                "cardname",
                title.text.toString(),
                "playerid",
                playerId.toString()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun setIconTint(imageView: SquaredImageView, selectedTabPosition: Int?) {
        // Only tab 0 gets a white tint; null and every other position get orange.
        if (selectedTabPosition != null && selectedTabPosition == 0) {
            imageView.setColorFilter(
                ContextCompat.getColor(lifecycleActivity!!, com.paytm.pgsdk.R.color.white),
                PorterDuff.Mode.SRC_IN
            )

        } else {
            imageView.setColorFilter(
                ContextCompat.getColor(
                    lifecycleActivity!!,
                    com.luck.picture.lib.R.color.orange
                ), PorterDuff.Mode.SRC_IN
            )

        }
    }

    override fun resetHelpIcon(tab: TabItem) {
        // Restores the gray help icon and drops the reference, so a second call does nothing until
        // helpIcon is set again.
        helpIcon?.let {
            it.setImageResource(R.drawable.help_gray_18)
            helpIcon = null
        }
    }


    fun isNudgeShown(): Boolean {
        return firstLoad
    }

    /**
     * Converts using the current screen density; for example, 8dp becomes 24px at a density of
     * 3.0.
     */
    private fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }

    private fun revealIfVisible(view: View?): Boolean {
        if (view != null) {
            val rect = Rect()
            // Reveals only views tagged 1 whose whole height is on screen; a partly scrolled-in
            // view stays hidden. The tag must be an Int, or the cast throws.
            if (view.getLocalVisibleRect(rect) && view.tag != null && view.tag as Int == 1
                && rect.height() >= view.height
            ) {
                // Resetting the tag to 0 makes the reveal happen once per view; later calls return
                // false.
                view.tag = 0
                view.visibility = View.VISIBLE
                return true
            }
        }
        return false
    }


    private fun showNudgeDialog() {
        val dialog = InsightsNudgeDialog.newInstance("PLAYER_INSIGHTS_NUDGE")
        dialog.show(childFragmentManager, dialog.tag)
    }

    private fun roundHalfUp(value: Float): Float {
        // Rounds to a whole number with halves going away from zero, so 2.5 becomes 3 and -2.5
        // becomes -3. The float is first widened to a double, so its exact binary value is what
        // gets rounded.
        return BigDecimal(value.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toFloat()
    }


    private fun showEmptyState(show: Boolean, message: String) {
        // The data container and the empty view are always toggled as a pair, so exactly one of
        // them is visible.
        if (!show) {
            getCachedView(R.id.viewEmpty)!!.visibility = View.GONE
            (getCachedView(R.id.lnrInsightData) as LinearLayout).visibility = View.VISIBLE
        } else {
            (getCachedView(R.id.lnrInsightData) as LinearLayout).visibility = View.GONE
            getCachedView(R.id.viewEmpty)!!.visibility = View.VISIBLE
            (getCachedView(R.id.ivImage) as ImageView).visibility = View.VISIBLE
            (getCachedView(R.id.ivImage) as ImageView).setImageResource(R.drawable.player_stats_blank_state)
            (getCachedView(R.id.tvTitle) as TextView).text = message
            (getCachedView(R.id.btnAction) as Button).text = getText(R.string.try_again)
            (getCachedView(R.id.btnAction) as Button).visibility = View.VISIBLE
            (getCachedView(R.id.tvDetail) as TextView).visibility = View.GONE
        }
    }

    private fun populateBallWiseFilters() {
        if (ballWiseFilters == null) {
            ballWiseFilters = ArrayList()
        }

        ballWiseFilters?.let {
            // Clearing before adding keeps exactly three filters on repeated calls. Boundary
            // starts selected, and its index 0 matches the first branch of onTabSelected.
            it.clear()
            it.add(FilterModel(getString(R.string.ball_wise_boundary), true))
            it.add(FilterModel(getString(R.string.ball_wise_out), false))
            it.add(FilterModel(getString(R.string.ball_wise_dot_ball), false))
        }

    }


    fun drawBarChart(entries: ArrayList<BarEntry>, color: Int, barChart: BarChart) {

        // With no entries the chart is cleared rather than given an empty data set, so stale bars
        // from an earlier selection never remain.
        if (entries.size > 0) {
            // init dataset that's plotted onto the chart
            val barDataset = BarDataSet(entries, "")
            // set some stylings
            barDataset.setDrawIcons(false)
            // A single color is applied to every bar in the set.
            barDataset.setColors(*intArrayOf(color))

            // create a datasets and give it a type
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(barDataset)

            val data = BarData(dataSets)
            // Value labels are turned off, so the white value text color only takes effect if
            // drawing values is turned back on.
            data.setDrawValues(false)
            data.setValueTextColor(Color.WHITE)
            barChart.data = data
            // Clamping the visible X range to between 10 and 10.5 keeps about ten bars on screen
            // and lets the chart scroll when there are more.
            barChart.setVisibleXRangeMaximum(10.5f)
            barChart.setVisibleXRangeMinimum(10f)
            barChart.invalidate()
        } else {
            barChart.clear()
        }
    }

    /**
     * Fills the table with a color cell and a label for each legend entry except the last one
     */
    fun populateLegend(tblLegend: TableLayout?, pieChart: PieChart) {

        val legend = pieChart.legend
        // Rows are rebuilt from scratch on every call, so repeated calls never stack duplicate
        // rows. A null table throws here.
        tblLegend!!.removeAllViews()
        tblLegend.visibility = View.VISIBLE
        val labels = legend.labels
        val colors = legend.colors
        // Iterates colors.size - 1 times, so the last legend entry never gets a row; labels must
        // have at least as many entries as colors, or labels[i] throws.
        for (i in 0 until legend.colors.size - 1) {
            val tableRow =
                layoutInflater.inflate(R.layout.table_row_legend, tblLegend, false) as TableRow
            tblLegend.addView(tableRow)

            val txtColorView = (tableRow.getChildAt(0) as LinearLayout)
            val txtTitle = tableRow.getChildAt(1) as TextView

            txtColorView.setBackgroundColor(colors[i])
            txtTitle.text = labels[i]
            txtTitle.isSelected = true
        }
    }


    private fun populateInningsFilters() {
        if (battingPositionFilters == null) {
            // Both lists are created together, so the nested let below runs whenever the headings
            // list exists.
            battingPositionFilters = ArrayList()
            playingPositionGroups = ArrayList()
        }

        battingPositionFilters?.let { headings ->
            playingPositionGroups?.let { data ->
                headings.clear()
                data.clear()

                headings.add(FilterModel("All Innings", true))
                // "All Innings" is always the first heading and the first data group, even when
                // its list is empty. Headings and data stay index-aligned because each heading is
                // added together with its group.
                data.add(battingInsights.playingPositionGraphData.all)

                // Innings with no position data get no tab, so a tab index need not match the
                // innings number. For example, with only the first and third innings present,
                // index 2 is the 3rd innings.
                if (battingInsights.playingPositionGraphData.one.isNotEmpty()) {
                    headings.add(FilterModel("1st Innings", false))
                    data.add(battingInsights.playingPositionGraphData.one)
                }

                if (battingInsights.playingPositionGraphData.two.isNotEmpty()) {
                    headings.add(FilterModel("2nd Innings", false))
                    data.add(battingInsights.playingPositionGraphData.two)
                }

                if (battingInsights.playingPositionGraphData.three.isNotEmpty()) {
                    headings.add(FilterModel("3rd Innings", false))
                    data.add(battingInsights.playingPositionGraphData.three)
                }

                if (battingInsights.playingPositionGraphData.four.isNotEmpty()) {
                    headings.add(FilterModel("4th Innings", false))
                    data.add(battingInsights.playingPositionGraphData.four)
                }

            }


        }
    }

    private fun onTabSelected() {
        // The ids 0, 1 and 2 follow the order of the ball-wise filters: boundary, out, dot ball.
        // Null or any other value does nothing.
        when (ballWiseBoundaryId) {
            0 -> {
                loadBallWiseBoundaryData()
            }
            1 -> {
                initBallWiseViews()
            }
            2 -> {
                loadBallWiseDotBall()
            }
        }
    }
}
