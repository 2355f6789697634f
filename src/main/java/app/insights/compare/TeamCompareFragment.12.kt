package app.insights.compare

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.AppUtils
import app.util.FeatureUtils
import app.core.base.widget.tooltip.TooltipListener
import app.search.Analytics
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.core.insights.chart.Tooltip
import app.lib.logger.Logger
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.HighlightPartnershipAdapter
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.insights.TeamLastMatchesAdapter
import com.norvirex.norvirex.insights.TopBowlerAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.HighestPartnershipModel
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_team_compare.*
import java.util.ArrayList

class TeamCompareFragment : Fragment(), InsightsListener, TooltipListener {

    private var teamA: Team? = null
    private var teamB: Team? = null

    private var extras: Extras? = null
    private var gson: Gson? = null

    private var overAllAdapter: StatisticsAdapter? = null
    private var statisticsAdapter: StatisticsAdapter? = null
    private var lastMatches: LastMatches? = null
    private var lastMatchesAdapter2: TeamLastMatchesAdapter? = null
    private var statistics: Statistics? = null
    private var statistics2: Statistics? = null
    private var statistics3: Statistics? = null
    private var teamATopBowlersAdapter: TopBowlerAdapter? = null

    private var typeface: Typeface? = null
    private var averageRuns: AverageRunsModel? = null

    private var selectedFilterName: String? = null
    private var hasLoaded: Boolean = false

    fun loadHighestPartnership() {
        val call = NorviRex.apiService.getHighestPartnershipComparison(
            AppUtils.getDeviceId(activity!!),
            NorviRex.getApp().accessToken,
            teamA!!.pk_teamID,
            teamB!!.pk_teamID
        )
        ApiClient.enqueue("getHighestPartnershipComparison", call, object : ApiCallback() {
            override fun onApiResponse(err: ErrorResponse?, response: BaseResponse?) {
                // The callback can arrive after the fragment is detached; touching the synthetic
                // views or activity then would crash, so late responses are dropped.
                if (!isAdded) {
                    return
                }
                // On any API error the whole partnership card is hidden rather than left showing
                // stale or empty content.
                if (err != null) {
                    Logger.d("getHighestPartnershipComparison err $err")
                    cardHighestPartnership!!.visibility = View.GONE
                    return
                }
                setGson(Gson())
                Logger.d("getHighestPartnershipComparison " + response!!.data.toString())
                val jsonObject = response.data as JsonObject
                setHighestPartnership(
                    getGson()!!.fromJson(response.data.toString(), HighestPartnershipModel::class.java)
                )
                lnrHighestPartnership.visibility = View.VISIBLE
                tvHighestPartnership.text = getHighestPartnership()!!.graphConfig!!.name

                // Team A partnerships
                if (getHighestPartnership()!!.teamA != null && !getHighestPartnership()!!.teamA!!.isEmpty()) {
                    teamAHighestPartnershipAdapter = HighlightPartnershipAdapter(
                        R.layout.raw_highlights_best_duo,
                        getHighestPartnership()!!.teamA!!,
                        getHighestPartnership()!!.graphConfig!!
                    )
                    rvTeamAHighestPartnership!!.layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    // Nested scrolling is turned off so the list scrolls with the outer screen
                    // instead of inside its own box.
                    rvTeamAHighestPartnership!!.isNestedScrollingEnabled = false
                    rvTeamAHighestPartnership!!.adapter = teamAHighestPartnershipAdapter
                    tvHighestPartnershipTeamAName.text = getTeamA()!!.name
                    cardTeamAHighestPartnership!!.visibility = View.VISIBLE
                } else {
                    cardTeamAHighestPartnership!!.visibility = View.GONE
                }

                // Team B partnerships
                if (getHighestPartnership()!!.teamB != null && !getHighestPartnership()!!.teamB!!.isEmpty()) {
                    teamBHighestPartnershipAdapter = HighlightPartnershipAdapter(
                        R.layout.raw_highlights_best_duo,
                        getHighestPartnership()!!.teamB!!,
                        getHighestPartnership()!!.graphConfig!!
                    )
                    rvTeamBHighestPartnership!!.layoutManager =
                        LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    rvTeamBHighestPartnership!!.isNestedScrollingEnabled = false
                    rvTeamBHighestPartnership!!.adapter = teamBHighestPartnershipAdapter
                    cardTeamBHighestPartnership!!.visibility = View.VISIBLE
                    tvHighestPartnershipTeamBName.text = getTeamB()!!.name
                } else {
                    cardTeamBHighestPartnership!!.visibility = View.GONE
                }

                // Hide the whole card when neither team has partnerships
                if ((getHighestPartnership()!!.teamA == null || getHighestPartnership()!!.teamA!!.isEmpty())
                    && (getHighestPartnership()!!.teamB == null || getHighestPartnership()!!.teamB!!.isEmpty())
                ) {
                    cardHighestPartnership!!.visibility = View.GONE
                    return
                }
                cardHighestPartnership!!.visibility = View.VISIBLE
                renderSummary(getHighestPartnership()?.graphConfig?.name)
            }
        })
    }

    fun bindTeamA(
        team: Team?,
        filterName: String?,
        fromTeam: String?,
        tournamentId: String?,
        fromDate: String?,
        toDate: String?
    ) {
        this.teamA = team
        this.selectedFilterName = filterName
        // Images and name are applied after a 400 ms delay; the lambda checks activity again
        // because the fragment may be gone by then. The delayed work is not cancelled, so team is
        // captured here rather than read from teamA later.
        Handler().postDelayed(({
            if (team != null) {
                activity?.let {
                    // A blank logo URL falls back to the placeholder drawable instead of
                    // requesting an empty image.
                    if (AppUtils.isEmptyString(team.teamLogoUrl)) {
                        AppUtils.loadPlaceholderImage(
                            it,
                            "",
                            R.drawable.ic_placeholder_player,
                            null,
                            -1,
                            -1,
                            imgTeamA
                        )
                    } else {
                        AppUtils.loadImage(
                            it,
                            team.teamLogoUrl,
                            imgTeamA,
                            false,
                            false,
                            -1,
                            false,
                            null,
                            "m",
                            "team_logo/"
                        )
                    }

                    tvTeamAName!!.text = team.name
                }
            }
        }), 400)

        // If team B was already chosen (e.g. via onActivityResult) before team A was bound, its
        // display is refreshed now so both sides are set.
        if (teamB != null && activity != null) {
            showTeamB(teamB!!)
        }
    }

    fun getLastMatches(): LastMatches? = lastMatches

    val contentId: Int = 0

    fun populateExtrasChart(
        pieChart: PieChart?,
        extraList: List<ExtraGraphModel>,
        legendTable: TableLayout,
        totalLabel: TextView?
    ) {
        val values = ArrayList<PieEntry>()
        // Sums each entry's extraRuns truncated to Int; e.g. 3.0, 5.0 and 2.0 give a total of 10.
        // Every entry must have non-null extraRuns and type or this throws.
        var totalExtras = 0
        for (i in extraList.indices) {
            totalExtras = totalExtras.plus(extraList[i].extraRuns!!.toInt())
            values.add(
                PieEntry(
                    extraList[i].extraRuns!!.toFloat(),
                    extraList[i].type!!,
                    extraList[i].type!! + " : " + extraList[i].extraRuns!!.toInt()
                )
            )
        }
        totalLabel!!.text = totalExtras.toString()
        showPieChart(pieChart, values, legendTable)
        pieChart!!.setDrawMarkers(true)
        val marker = Tooltip(activity!!)
        // The marker gets the chart so the tooltip can stay inside the chart's bounds.
        marker.chartView = pieChart // For bounds control
        pieChart.marker = marker
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // contentId is fixed at 0, so this only reacts to results from a request started with code
        // 0, and only with a non-null Intent carrying "Selected Team".
        if (resultCode == Activity.RESULT_OK && requestCode == contentId && data != null) {
            teamB = data.getParcelableExtra("Selected Team")
            if (teamB != null && activity != null) {
                showTeamB(teamB!!)
                // Analytics failures are caught and logged so they never stop the newly picked
                // team from being shown.
                try {
                    val analytics = Analytics.getInstance(activity)
                    analytics.logEvent(
                        "pro_team_insights_compare",
                        "compareTeamId",
                        teamB?.pk_teamID.toString()
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun setExtras(extras: Extras?) {
        this.extras = extras
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_team_compare, container, false)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 102 is the storage permission asked for before sharing a graph; when it is
        // denied, the info and share controls are shown again and a message appears instead of
        // sharing.
        if (requestCode == 102) {
            if (ContextCompat.checkSelfPermission(
                    activity!!,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                setInfoAndShareVisibility(true)
                // activity is checked again before showing the bar, although activity!! above
                // would already have thrown if it were null.
                if (activity != null) {
                    FeatureUtils.showBottomSuccessBar(
                        requireActivity(),
                        getString(R.string.permission_not_granted)
                    )
                }
            } else {
                shareGraph()
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // Every comparison request is cancelled by its tag when the fragment stops, so no response
        // lands on a hidden screen; a new request needs its tag added here to be cancelled too.
        ApiClient.cancel("getTeamStatsComparison")
        ApiClient.cancel("getTeamCurrentFormComparison")
        ApiClient.cancel("getTeamTossComparison")
        ApiClient.cancel("getTeamTopBatsmanComparison")
        ApiClient.cancel("getTeamTopBowlerComparison")
        ApiClient.cancel("getTeamOverAllComparison")
        ApiClient.cancel("getHighestPartnershipComparison")
        ApiClient.cancel("getAvgRunsScoredComparison")
        ApiClient.cancel("getAvgRunsGivenComparison")
        ApiClient.cancel("getTeamTypesOfRunsScoredComparison")
        ApiClient.cancel("getTeamTypesOfRunsGivenComparison")
        ApiClient.cancel("getTeamExtrasComparison")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Data setup runs before the charts are styled and listeners attached, so handlers never
        // see uninitialised state.
        initData()

        styleBarChart(findCachedView(R.id.chartAvgRunScored) as BarChart)
        styleBarChart(findCachedView(R.id.chartAvgRunGiven) as BarChart)
        styleBarChart(findCachedView(R.id.chartTypesOfRunsScored) as BarChart)
        styleBarChart(findCachedView(R.id.chartTypesOfRunsGiven) as BarChart)
        stylePieChart(findCachedView(R.id.chartExtrasTeamA) as PieChart)
        stylePieChart(findCachedView(R.id.chartExtrasTeamB) as PieChart)

        setupClickListeners()
    }

    /**
     * This getter returns statistics3, not statistics2.
     */
    fun getStatistics2(): Statistics? = statistics3

    /**
     * This getter returns overAllAdapter, not statisticsAdapter.
     */
    fun getStatisticsAdapter(): StatisticsAdapter? = overAllAdapter

    fun setCompareStatistics(stats: Statistics?) {
        this.statistics = stats
    }

}
