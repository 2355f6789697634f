package app.insights.compare

import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.norvirex.android.view.WrapContentStaggeredGridLayoutManager
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.PerformanceAgainstBowlingTypeAdapterKt
import com.norvirex.norvirex.insights.PlayerTypesOfWicketsActivityKt
import com.norvirex.norvirex.insights.ScoreOnGroundAdapter
import com.norvirex.norvirex.insights.TournamentLastMatchesAdapter
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.norvirex.norvirex.model.PerformanceAgainstBowlingTypeModel
import com.norvirex.norvirex.model.TournamentInsights
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.api.service.ApiClient
import app.api.service.ApiCallback
import app.util.AppUtils
import app.util.GridSpacingDecoration
import app.view.listener.TooltipListener
import app.search.InsightsListener
import logging.Logger
import kotlinx.android.synthetic.main.fragment_tournament_insights.*

class TournamentInsightsFragment : Fragment(), TooltipListener, InsightsListener {

    private var tournamentInsights: TournamentInsights? = null
    private var tournamentId: Int? = null
    private var tournamentName: String? = null
    private var groundName: String? = null
    private var groundId: Int? = null
    private var filterType: String? = null
    private var typeface: Typeface? = null
    private var lastMatchesAdapter: TournamentLastMatchesAdapter? = null
    var gson: Gson? = null
    private var rootView: View? = null
    private var battingHand: Int? = null
    private var scoreOnGroundAdapter: ScoreOnGroundAdapter? = null
    private val filterKey: String

    fun loadPerformanceAgainstBowlingType() {
        // A missing tournament id is sent as -1, and a null ground id goes out as the text "null"
        // because it is built with string interpolation.
        ApiClient.request("getPerformanceAgainstBowlingType", NorviRex.apiClient.getPerformanceAgainstBowlingType(AppUtils.getDeviceId(activity), NorviRex.getApp().accessToken2, tournamentId
                ?: -1, "$groundId"), object : ApiCallback {
            override fun onResult(error: ErrorResponse?, o: BaseResponse?) {
                // Results can arrive after the fragment is detached, and touching the synthetic
                // views then would fail, so late callbacks are dropped.
                if (!isAdded) return
                if (error != null) {
                    Logger.debug("err $error")
                    cardTypeOfWicketsPaceVsSpin.visibility = View.GONE
                } else {
                    gson = Gson()
                    // This cast throws if the response carries no data or the data is not a JSON
                    // object; the error branch only covers a reported error.
                    val mainObject = o?.data as JsonObject
                    Logger.debug("getTypeOfWicketsPaceVsSpin $mainObject")
                    bowlingTypeModel = gson?.fromJson(mainObject.toString(), PerformanceAgainstBowlingTypeModel::class.java)

                    tvTypeOfWicketsPaceVsSpin.text = bowlingTypeModel?.graphConfig?.name

                    // Covers both a null model or list and an empty list, hiding the card in
                    // either case rather than showing an empty list.
                    if (bowlingTypeModel?.performanceAgainstBowlingTypeData.isNullOrEmpty()) {
                        cardTypeOfWicketsPaceVsSpin.visibility = View.GONE
                    } else {
                        cardTypeOfWicketsPaceVsSpin.visibility = View.VISIBLE
                        rvTypeOfWicketsPaceVsSpin.visibility = View.VISIBLE
                        rvTypeOfWicketsPaceVsSpin.isNestedScrollingEnabled = false
                        val adapter = PerformanceAgainstBowlingTypeAdapterKt(R.layout.raw_performance_against_bowling_type, bowlingTypeModel?.performanceAgainstBowlingTypeData, PerformanceAgainstBowlingTypeAdapterKt.adapterType())
                        rvTypeOfWicketsPaceVsSpin.adapter = adapter
                        // Called only once the card holds data, so listeners never hear about an
                        // empty pace-vs-spin section.
                        onPaceVsSpinLoaded(bowlingTypeModel?.graphConfig?.name)
                    }
                }
            }
        })
    }


    override fun onFilterChanged(selectedFilterId: Int?, parentScreen: String?) {
        // Every filter change is broadcast to all listeners, so only those tagged with this
        // screen's key are handled, ignoring case.
        if (parentScreen.equals(filterKey, true)) {
            setInfoIconTint(ivFilterTypeOfWickets, selectedFilterId)
            // The chosen filter id is kept as the batting hand before reloading, so the reload
            // picks up the new value.
            battingHand = selectedFilterId
            selectTypeOfWickets()
        }
    }

    fun initViews() {
        // The title extra is optional, and the name stays null when the launching intent does not
        // supply it.
        if (activity!!.intent.hasExtra("title")) {
            tournamentName = activity!!.intent.getStringExtra("title")!!
        }
        lnrInsightData.visibility = View.GONE

        typeface = Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular));

        val matchSpacing = resources.getDimensionPixelSize(R.dimen.dp_12)

        rvScoreOnGround.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // These lists sit inside an outer scroll, so their own nested scrolling is turned off and
        // the outer view does the scrolling.
        rvScoreOnGround.isNestedScrollingEnabled = false

        rvTotalBoundaries.layoutManager = GridLayoutManager(activity, 2)
        // The spacing decoration uses the same span count as the grid, 2 here and 3 for rvStats;
        // if the two differ, the item gaps come out uneven.
        rvTotalBoundaries.addItemDecoration(GridSpacingDecoration(2, matchSpacing, true, 0))
        rvTotalBoundaries.isNestedScrollingEnabled = false

        rvHighlights.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvHighlights.isNestedScrollingEnabled = false

        rvLastMatches.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvLastMatches.isNestedScrollingEnabled = false



        rvSpinVsPace.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        rvSpinVsPace.isNestedScrollingEnabled = false


        rvTypeOfWicketsPaceVsSpin.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)


        rvStats.layoutManager = GridLayoutManager(activity!!, 3)
        rvStats.addItemDecoration(GridSpacingDecoration(3, matchSpacing, true, 0))


        rvTeamAnalysis.layoutManager = WrapContentStaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rvTeamAnalysis.isNestedScrollingEnabled = false

        // Tag 1 marks the section as not yet shown; showIfFullyVisible makes it visible and clears
        // the tag once it fully scrolls into view.
        lnrTeamAnalysis.tag = 1
        lnrTeamAnalysis.visibility = View.INVISIBLE
    }

    fun setupPieChart(chart: PieChart?) {
        // configure pie chart
        with(chart!!.description) {
            isEnabled = false
        }

        chart.isDrawHoleEnabled = false
        chart.rotationAngle = 0f

        // highlight slices on tap
        chart.isHighlightPerTapEnabled = true

        // configure pie chart
        with(chart.legend) {
            verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            orientation = Legend.LegendOrientation.VERTICAL
            textColor = context?.resources!!.getColor(R.color.white)
            setTypeface(this@TournamentInsightsFragment.typeface)
            textSize = 14f
            setDrawInside(false)
            // The legend is styled but then turned off, so these settings only take effect if
            // isEnabled is set back to true.
            isEnabled = false
        }

        chart.setEntryLabelColor(context?.resources!!.getColor(R.color.pie_text))
        chart.setEntryLabelTypeface(typeface)
        chart.setEntryLabelTextSize(12f)
        chart.isRotationEnabled = false
        // Slice labels are not drawn, so the entry label colour, typeface and size above only
        // apply if labels are switched on.
        chart.setDrawEntryLabels(false)
        chart.tag = 1
        // Hidden until showIfFullyVisible finds the chart fully on screen; tag 1 lets that check
        // reveal it once.
        chart.visibility = View.INVISIBLE

        styleChartLabels(chart)

    }

    fun showIfFullyVisible(pieChart: View?): Boolean {
        if (pieChart == null) return false
        val visibleRect = Rect()
        val isVisible = pieChart.getLocalVisibleRect(visibleRect)

        var status = false
        // Reveals the view once, the first time it is marked with tag 1 and fully inside its
        // visible area; setting the tag to 0 makes later calls return false, so any entry
        // animation runs only once.
        if (isVisible && pieChart.tag != null && pieChart.tag as Int == 1 && visibleRect.height() >= pieChart.height) {
            pieChart.tag = 0
            pieChart.visibility = View.VISIBLE
            status = true
        }

        return status
    }

    fun openPlayerTypesOfWickets(
            highlightsPlayerData: HighlightsPlayerData,
            adapterType: String
    ) {
        startActivity(
                Intent(activity, PlayerTypesOfWicketsActivityKt::class.java)
                        .apply {
                            putExtra("is_tournament_match", true)
                            // Missing ids, innings and overs are passed as -1 or "-1", so the
                            // opened screen always gets a value for each extra.
                            putExtra("playerId", highlightsPlayerData.playerId ?: -1)
                            putExtra("playerName", highlightsPlayerData.name)
                            putExtra("match_id", highlightsPlayerData.matchId ?: -1)
                            putExtra("match_inning", highlightsPlayerData.inning ?: -1)
                            putExtra("match_overs", highlightsPlayerData.overs ?: "-1")
                            putExtra("tournament_id", tournamentId)
                            putExtra("extra_ground_id", groundId)
                            putExtra("filterType", filterType)
                            putExtra("cardType", adapterType)
                        }
        )
    }

}
