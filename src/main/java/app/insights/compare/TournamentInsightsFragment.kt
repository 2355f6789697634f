package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.widget.TableLayout
import androidx.fragment.app.Fragment
import app.search.InsightsListener
import app.tooltip.Tooltip
import app.util.ChartColors
import com.norvirex.android.view.SquaredImageView
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.HighlightsMultiPartAdapter
import com.norvirex.norvirex.insights.ScoreOnGroundAdapter
import com.norvirex.norvirex.insights.TournamentLastMatchesAdapter
import com.norvirex.norvirex.insights.TournamentSpinVsPaceAdapter
import com.norvirex.norvirex.matches.TeamAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.Team
import com.norvirex.norvirex.model.TournamentInsights
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.utils.MPPointF
import com.google.gson.Gson
import com.luck.picture.lib.R
import java.text.DecimalFormat
import java.util.ArrayList

class TournamentInsightsFragment : Fragment(), Tooltip.TooltipListener, InsightsListener {
    private var highlightsPlayers: List<HighlightsPlayerData>? = null
    private var insightsLoaded = false
    private var teamAdapter: TeamAdapter? = null
    private var gson: Gson? = null
    private var tournamentId: Int? = null
    private var groundId: Int? = null
    private var selectedValue: String? = null
    private var groundName: String? = null
    private var typeface: Typeface? = null
    private var tournamentInsights: TournamentInsights? = null
    private var scoreOnGroundAdapter: ScoreOnGroundAdapter? = null
    private var performanceAgainstBowlingType: PerformanceAgainstBowlingTypeModel? = null
    private var ballWiseBoundary: BallWiseBoundaryModel? = null
    private var imageView: SquaredImageView? = null
    lateinit var rootView: View
    private var shareText: String? = null
    private var selectedTitle: String? = null
    private var faceOffAdapter: FaceOffAdapter? = null
    private var lastMatchesAdapter: TournamentLastMatchesAdapter? = null
    private var spinVsPaceAdapter: TournamentSpinVsPaceAdapter? = null
    private var highlightsAdapter: HighlightsMultiPartAdapter? = null
    private var filterList: ArrayList<FilterModel>? = null
    /**
     * This key holds the type-of-wickets filter selection.
     */
    private val typesOfWicketsFilterKey = "filterTypesOfWickets"

    /**
     * This starts empty, so until it is set the tournament link ends with an empty name segment.
     */
    private var tournamentName = ""
    /**
     * This starts at 0 rather than null, so it has a value before any selection is made.
     */
    private var selectedId: Int? = 0
    private var teams: ArrayList<Team> = ArrayList()

    fun styleChartLabels(chart: Chart<*>) {
        // PAINT_INFO is the paint the chart uses for its informational text, such as the message
        // shown when it has no data.
        val labelPaint = chart.getPaint(Chart.PAINT_INFO)
        labelPaint.textSize = dpToPx(16F)
        // This throws if the fragment is not attached to a context.
        labelPaint.color = context!!.resources.getColor(R.color.gray_sub_title)
        labelPaint.typeface = typeface
    }

    /**
     * Draws the pie chart from the given entries and fills its legend [TableLayout];
     * when there are no entries the legend is cleared and hidden.
     */
    fun renderPieChart(pieChart: PieChart?, list: ArrayList<PieEntry>?, llLegend: TableLayout?) {
        // Any previous data is cleared first, so slices from an earlier render never survive into
        // a new one, including when the new list is empty.
        if (!pieChart!!.isEmpty) pieChart.clear()
        // A null list throws here; an empty list skips drawing and hides the legend instead.
        if (list!!.size > 0) {
            val dataSet = PieDataSet(list, "")
            dataSet.sliceSpace = 0f
            dataSet.setDrawIcons(false)
            dataSet.iconsOffset = MPPointF(0f, 40f)
            dataSet.selectionShift = 2f
            // The spread operator passes the color array as varargs. The slices take these colors
            // in order, one per entry.
            dataSet.setColors(*ChartColors.colorsFor(activity))

            val data = PieData(dataSet)
            // The pattern has no decimal places, so each slice shows a whole number with grouping:
            // 12.6 is shown as 13, and 1234 as 1,234.
            data.setValueFormatter(PercentFormatter(DecimalFormat("###,###,##0")))
            data.setValueTextSize(12f)
            data.setValueTextColor(resources.getColor(R.color.dark_gray))
            data.setValueTypeface(typeface)
            pieChart.data = data

            // undo all highlights
            pieChart.highlightValues(null)
            pieChart.invalidate()

            // The animation runs for 1500 ms on both axes and redraws the chart as it plays.
            pieChart.animateXY(1500, 1500)
            // The legend is built after the chart holds its new data, because it is filled from
            // the chart and not from the list.
            populateLegend(llLegend, pieChart)
        } else {
            // A null legend throws here, but only when the entry list is empty.
            llLegend!!.removeAllViews()
            llLegend.visibility = View.GONE
        }
    }

    /**
     * All info, share and filter icons for every card are shown together or hidden together.
     * requireView throws if the fragment view does not exist yet.
     */
    private fun setShareIconsVisible(isSame: Boolean) {
        if (isSame) {
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoScoreOnGround).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareScoreOnGround).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTotalBoundaries).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTotalBoundaries).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoWinningCount).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareWinningCount).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoHighlights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareHighlights).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTypeOfWickets).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTypeOfWickets).visibility = View.VISIBLE
            // The type-of-wickets card also has a filter icon, which is toggled along with its
            // info and share icons.
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypeOfWickets).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoLastMatches).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareLastMatches).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoSpinVsPace).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareSpinVsPace).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTypeOfWicketsPaceVsSpin).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTypeOfWicketsPaceVsSpin).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoStats).visibility = View.VISIBLE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareStats).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoScoreOnGround).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareScoreOnGround).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTotalBoundaries).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTotalBoundaries).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoWinningCount).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareWinningCount).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoHighlights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareHighlights).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTypeOfWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTypeOfWickets).visibility = View.GONE
            // The filter icon is hidden together with the other icons.
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivFilterTypeOfWickets).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoLastMatches).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareLastMatches).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoSpinVsPace).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareSpinVsPace).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoTypeOfWicketsPaceVsSpin).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareTypeOfWicketsPaceVsSpin).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivInfoStats).visibility = View.GONE
            requireView().findViewById<SquaredImageView>(com.norvirex.norvirex.R.id.ivShareStats).visibility = View.GONE
        }
    }
    private fun shareDeepLink() {
        // When insightsLoaded is true, the link is built from the ground id and name. Otherwise it
        // is built from the tournament id and name.
        if (insightsLoaded) {
            // The hyphen replacement applies to the whole formatted string and not just the name.
            // Every space in the resulting text, including any in the string resource, becomes a
            // hyphen.
            shareText += " " + getString(com.norvirex.norvirex.R.string.deep_link_common, "https://sports-app.example/ground-insight/$groundId/$groundName").replace(" ", "-")
        } else {
            shareText += " " + getString(
                com.norvirex.norvirex.R.string.deep_link_common, "https://sports-app.example/tournament-insight/$tournamentId/$tournamentName"
            ).replace(" ", "-")
        }
        // The share is tracked under the current card title after the link text has been appended.
        trackCardAction(selectedTitle, "share")
    }
}
