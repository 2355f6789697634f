package app.insights.compare

import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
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
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.github.mikephil.charting.charts.BarChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import common.logging.Logger
import core.tooltip.ToolTipManager
import core.tooltip.ToolTipManager.ToolTipAnimation
import core.tooltip.ToolTipManager.ToolTipBuilder
import core.tooltip.ToolTipManager.ToolTipPosition
import core.tooltip.ToolTipManager.TooltipListener
import core.util.Utils

class TeamCompareFragment : Fragment(), InsightsListener, TooltipListener {

    var teamA: Team? = null
    var teamB: Team? = null
    var gson: Gson? = null
    var statistics2: Statistics? = null
    var typeface: Typeface? = null
    var statisticsAdapter: StatisticsAdapter? = null
    var hasLoaded = false

    var lastMatches: LastMatches? = null

    var anchorView: SquaredImageView? = null

    var averageRuns: AverageRunsModel? = null

    fun loadTypesOfRunsGiven() {
        ApiClient.enqueue(
            "getTeamTypesOfRunsGivenComparison",
            NorviRex.api.getTeamCompareTypesOfRunGiven(
                    Utils.getUserToken(getLifecycleActivity()!!),
                    NorviRex.getApp().accessToken2,
                    teamA!!.pk_teamID,
                    teamB!!.pk_teamID
            ),
            object : ApiCallback() {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The callback can arrive after the fragment has been detached; without this
                    // check requireView() below would throw because there is no view to update.
                    if (!isAdded) {
                        return
                    }
                    // On any error the whole card is hidden rather than left showing stale or
                    // empty content.
                    if (err != null) {
                        Logger.log("getTeamTypesOfRunsGivenComparison err $err")
                        requireView().findViewById<CardView>(R.id.cardTypesOfRunsGiven).visibility =
                            View.GONE
                        return
                    }
                    gson = Gson()
                    Logger.log("getTeamTypesOfRunsGivenComparison ${response!!.data.toString()}")
                    val jsonObject = response.data as JsonObject
                    bowlingCompare =
                        gson!!.fromJson(
                            response.data.toString(),
                            BowlingCompareTypesOfRuns::class.java
                        )
                    requireView().findViewById<LinearLayout>(R.id.lnrTypesOfRunsGiven).visibility =
                        View.VISIBLE

                    // Both teamA and teamB blocks are assumed present in the response; only their
                    // "all" lists may be null.
                    typeOfRunsA = bowlingCompare!!.teamA!!.all
                    typeOfRunsB = bowlingCompare!!.teamB!!.all
                    // The card is hidden only when neither team has data; if just one side is null
                    // the chart is still drawn with the other.
                    if (typeOfRunsA == null && typeOfRunsB == null) {
                        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven).clear()
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsGiven).visibility =
                            View.INVISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsGiven).visibility =
                            View.INVISIBLE
                        requireView().findViewById<CardView>(R.id.cardTypesOfRunsGiven).visibility =
                            View.GONE
                    } else {
                        // Each fresh load resets the filter title to the unfiltered view, matching
                        // the "all" lists read above.
                        setCurrentFormTitle("All Batsmen")
                        requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven).visibility =
                            View.VISIBLE
                        // The chart is populated before the title and axis labels are set from
                        // graphConfig; graphConfig must be non-null here, as the !! reads below
                        // require.
                        invokeRunsGraph(
                            requireView().findViewById<BarChart>(R.id.chartTypesOfRunsGiven),
                            requireView().findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamAName),
                            requireView().findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamBName),
                            typeOfRunsA,
                            typeOfRunsB,
                            true,
                            true,
                            bowlingCompare!!.graphConfig
                        )
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsGiven).text =
                            bowlingCompare!!.graphConfig!!.name
                        requireView().findViewById<TextView>(R.id.tvTypesOfRunsGivenXaxis).text =
                            bowlingCompare!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsGivenYAxis).text =
                            bowlingCompare!!.graphConfig!!.yAxisText
                        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsGiven).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsGiven).visibility =
                            View.VISIBLE
                        setGraphLegends(
                            requireView().findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamAName),
                            requireView().findViewById<TextView>(R.id.tvTypesOfRunsGivenTeamBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsGivenLegendTeamA),
                            requireView().findViewById<SquaredImageView>(R.id.ivTypesOfRunsGivenLegendTeamB),
                            bowlingCompare!!.graphConfig!!
                        )
                        requireView().findViewById<CardView>(R.id.cardTypesOfRunsGiven).visibility =
                            View.VISIBLE
                        // Reported only when the chart was actually drawn; the empty branch does
                        // not call it.
                        onGraphShown(bowlingCompare?.graphConfig?.name)
                    }
                    // Statements are set whether or not the chart was shown, so text insights can
                    // still appear when both "all" lists are null.
                    setStatements(
                        bowlingCompare!!.statementsTeamA,
                        requireView().findViewById<RecyclerView>(R.id.rvTypesOfRunsGivenTeamAStatement),
                        requireView().findViewById<View>(R.id.rawTypesOfRunsGivenTeamADivider),
                        0
                    )
                    // Team B's statements reuse the team A divider view, so both calls act on the
                    // same divider.
                    setStatements(
                        bowlingCompare!!.statementsTeamB,
                        requireView().findViewById<RecyclerView>(R.id.rvTypesOfRunsGivenTeamBStatement),
                        requireView().findViewById<View>(R.id.rawTypesOfRunsGivenTeamADivider),
                        0
                    )
                }
            })
    }

    /**
     * Shows a fading, cancelable tooltip below the given view, dismissed by touch, with this
     * fragment receiving its callbacks.
     */
    fun showToolTip(view: View, msg: String, duration: Long) {
        // Only image anchors are remembered, so anchorView keeps its earlier value when the
        // tooltip is anchored to any other kind of view.
        if (view is SquaredImageView) {
            anchorView = view
        }
        // Throws if the fragment is no longer attached to an activity; callers should only invoke
        // this while attached.
        val validActivity = getLifecycleActivity()!!
        // The builder is created with a fixed id of 101, so every tooltip made here shares that
        // id.
        val builder = ToolTipBuilder(101)
        builder.setStyle(R.style.ToolTipLayout)
        builder.setAnchorView(view, ToolTipPosition.BOTTOM)
        builder.setAnimation(ToolTipAnimation.FADE, duration)
        builder.setCancelable(true)
        builder.setText(msg)
        builder.setShadow(false)
        builder.setListener(this)
        builder.setDismissOnTouch(true)
        builder.setTypeface(typeface)
        // build() is called here, and the same builder is then passed to ToolTipManager.create.
        builder.build()

        val tooltip = ToolTipManager.create(validActivity, builder)
        tooltip.show()
    }

    /**
     * Loads average runs scored for both teams and fills the average-runs card, or hides it when
     * there is no graph data.
     */
    fun loadAvgRunsScored() {
        ApiClient.enqueue(
            "getAvgRunsScoredComparison",
            NorviRex.api.getTeamCompareAvgRunScored(
                    Utils.getUserToken(getLifecycleActivity()!!),
                    NorviRex.getApp().accessToken2,
                    teamA!!.pk_teamID,
                    teamB!!.pk_teamID
            ),
            object : ApiCallback() {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // Same guard as the types-of-runs callback: the response may arrive after the
                    // fragment has been detached.
                    if (!isAdded) {
                        return
                    }
                    if (err != null) {
                        Logger.log("getAvgRunsScoredComparison err $err")
                        requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility =
                            View.GONE
                        return
                    }
                    // A new Gson is assigned on every response, replacing any instance another
                    // callback stored in the shared field.
                    gson = Gson()
                    Logger.log("getAvgRunsScoredComparison ${response!!.data.toString()}")
                    val jsonObject = response.data as JsonObject
                    averageRuns =
                        gson!!.fromJson(
                            response.data.toString(),
                            AverageRunsModel::class.java
                        )
                    requireView().findViewById<LinearLayout>(R.id.lnrAvgRunScored).visibility =
                        View.VISIBLE

                    // graphData decides whether the card is shown; when it is present, graphConfig
                    // is also expected to be non-null.
                    if (averageRuns!!.graphData != null) {
                        requireView().findViewById<BarChart>(R.id.chartAvgRunScored).visibility =
                            View.VISIBLE
                        invokeAverageRunsGraph(
                            requireView().findViewById<BarChart>(R.id.chartAvgRunScored),
                            requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamAName),
                            requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivArrowAvgRunScored),
                            averageRuns!!,
                            true,
                            true,
                            R.string.avg_runs_marker
                        )
                        requireView().findViewById<TextView>(R.id.tvAvgRunScored).text =
                            averageRuns!!.graphConfig!!.name
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).text =
                            averageRuns!!.graphConfig!!.xAxisText
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).text =
                            averageRuns!!.graphConfig!!.yAxisText
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).visibility =
                            View.VISIBLE
                        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunScored).visibility =
                            View.VISIBLE
                        setGraphLegends(
                            requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamAName),
                            requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamBName),
                            requireView().findViewById<SquaredImageView>(R.id.ivAvgRunScoredLegendTeamA),
                            requireView().findViewById<SquaredImageView>(R.id.ivAvgRunScoredLegendTeamB),
                            averageRuns!!.graphConfig!!
                        )
                        // paintFlags is assigned, not combined, so any other paint flags already
                        // on these labels are cleared and only the underline remains.
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamAName).paintFlags =
                            Paint.UNDERLINE_TEXT_FLAG
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredTeamBName).paintFlags =
                            Paint.UNDERLINE_TEXT_FLAG
                        requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility =
                            View.VISIBLE
                        onGraphShown(averageRuns?.graphConfig?.name)
                    } else {
                        // Clearing the chart drops data left over from an earlier load, so a later
                        // empty response does not keep an old graph in memory.
                        requireView().findViewById<BarChart>(R.id.chartAvgRunScored).clear()
                        requireView().findViewById<TextView>(R.id.tvAvgRunScoredXaxis).visibility =
                            View.GONE
                        requireView().findViewById<VerticalTextView>(R.id.tvAvgRunScoredYAxis).visibility =
                            View.GONE
                        // The share icon is made INVISIBLE, not GONE, so it keeps its layout
                        // space, while the axis labels above are removed from layout.
                        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunScored).visibility =
                            View.INVISIBLE
                        requireView().findViewById<CardView>(R.id.cardAvgRunScored).visibility =
                            View.GONE
                    }
                }
            })
    }
}
