package app.insights.compare

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TableRow
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import app.api.service.ApiCallManager
import app.chart.ChartMarkerView
import app.log.Logger
import app.search.Analytics
import app.search.InsightsListener
import app.util.AppUtils
import app.util.FeatureUtils
import app.view.filter.FilterListener
import app.view.filter.TabItem
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.insights.GoProActivityKt
import com.norvirex.norvirex.insights.PlayerWagonWheelActivityKt
import com.norvirex.norvirex.insights.TeamInsighsActivity
import com.norvirex.norvirex.model.ExtraGraphModel
import com.norvirex.norvirex.model.HighlightsData
import com.norvirex.norvirex.model.HighlightsPlayerData
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_tournament_insigts.*

class TournamentInsightsFragment : Fragment(), FilterListener, InsightsListener {

    val FTYPE_TABLE: String = "table"
    val FTYPE_CHART: String = "chart"

    var tournamentId: Int? = -1
    var groundId: Int? = null
    var fromDisplayInsights: Boolean = false
    var groundName: String? = ""
    var filterType: String? = ""
    var insightsLoaded = false
    var battingHand: Int? = null

    var gson: Gson? = null

    var typeface: Typeface? = null
    lateinit var anchorView:SquaredImageView
    lateinit var rootView: View

    companion object {

        fun getInstance(): TournamentInsightsFragment? {
            return TournamentInsightsFragment()
        }

    }

    fun setGroundData(tournamentId:Int?,groundId:Int?,filterType:String?,name:String?) {
        Logger.d("setData", "call")
        this.groundId = groundId
        this.tournamentId = tournamentId
        this.filterType = filterType
        this.groundName = name
        // insightsLoaded marks the ground-only mode, and the card tracking methods use it to log
        // ground events instead of tournament events.
        insightsLoaded = true
        // Both ids are forced non-null here, so a null tournamentId or groundId throws before any
        // view is touched; callers pass -1 rather than null when one is absent.
        loadTournamentInsights(tournamentId!!, groundId!!, filterType)
        cardTeamAnalysis.visibility = View.GONE
        resetStatsLayout()
        // battingHand is reset to 0, so the filter icon gets the neutral color; only a value of 1
        // turns it green.
        battingHand = 0
        setInfoIconTint(ivFilterTypeOfWickets, battingHand)

        try {
            Analytics.getInstance(activity).trackEvent("pro_ground_insights_activity", "groundId", groundId.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setTournamentOrGroundData(tournamentId:Int?,groundId: Int?,filterType: String?) {
        Logger.d("setData", "call")
        this.groundId = groundId
        this.tournamentId = tournamentId
        this.filterType = filterType
        loadTournamentInsights(tournamentId!!, groundId!!, filterType)
        cardTeamAnalysis.visibility = View.VISIBLE
        resetStatsLayout()
        battingHand = 0
        setInfoIconTint(ivFilterTypeOfWickets, battingHand)

        // A tournamentId of -1 with no filter type means a ground-only request, so the ground
        // event is logged instead of the tournament event.
        if (tournamentId == -1 && (filterType == null || filterType.isBlank())) {
            try {
                Analytics.getInstance(activity).trackEvent("pro_ground_insights_activity", "groundId", groundId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                Analytics.getInstance(activity).trackEvent("pro_tournament_insights_activity",
                        "tabName", "Ground - $filterType", "tournamentId", tournamentId.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    // Each block is tagged 1 and made INVISIBLE rather than GONE, so it keeps its space while the
    // card itself stays visible.
    fun resetStatsLayout() {
        (lnrTypeOfWicketsPaceVsSpin as LinearLayout).tag = 1
        (lnrTypeOfWicketsPaceVsSpin as LinearLayout).visibility = View.INVISIBLE
        (cardTypeOfWicketsPaceVsSpin as CardView).visibility = View.VISIBLE

        (lnrStats as LinearLayout).tag = 1
        (lnrStats as LinearLayout).visibility = View.INVISIBLE
        (cardStats as CardView).visibility = View.VISIBLE
        rvStats.visibility = View.GONE
    }

    fun setInfoIconTint(imageView: SquaredImageView, value: Int?) {
        if(value==1) {
            imageView.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.md_green_600), PorterDuff.Mode.SRC_IN);
        } else {
            imageView.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.color_progress), PorterDuff.Mode.SRC_IN);
        }
    }

    fun setGson(gson: Gson?) {
        this.gson = gson
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tournament_insigts, container, false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Storage permission request
        if (requestCode == 102) {
            // Request code 102 is the storage request made before sharing; if it is refused,
            // sharing is enabled again so the user can retry.
            if (ContextCompat.checkSelfPermission(activity!!, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                startShare()
            } else {
                setShareEnabled(true)
                activity?.let {
                    FeatureUtils.showErrorMessage(it, getString(R.string.permission_not_granted))
                }
            }
        }
    }

    // These tags must match the ones used when the calls were started, or the calls keep running
    // after the screen stops.
    override fun onStop() {
        super.onStop()
        // Cancel the pending requests of this screen
        ApiCallManager.cancelCall("get-tournament-ground-insights-data")
        ApiCallManager.cancelCall("getTournamentTypesOfWicketSpinPace")
        ApiCallManager.cancelCall("getTournamentOverallStat")
        ApiCallManager.cancelCall("getTournamentTeams")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The charts must be set up before any data arrives, because setupPieChart turns off the
        // built-in legend that populateLegend later reads.
        setupPieChart(chartWinningCount as PieChart)
        setupPieChart(chartTypeOfWickets as PieChart)
        setupPieChart(chartExtras as PieChart)
        setListeners()
    }

    fun populateLegend(mTableLayout: TableLayout, chart: PieChart) {
        mTableLayout.visibility = View.VISIBLE
        mTableLayout.removeAllViews()

        val legend = chart.legend
        val colors = legend.colors
        var tableRow: TableRow

        // The loop runs to size - 1, so the last legend color and label get no row; with one color
        // or none the table stays empty.
        for (colorIndex in 0 until legend.colors.size - 1) {
            val inflater = layoutInflater
            tableRow = inflater.inflate(R.layout.table_row_legend, mTableLayout, false) as TableRow

            val colorView = tableRow.getChildAt(0) as LinearLayout
            val textView = tableRow.getChildAt(1) as TextView

            textView.textSize = 12F

            colorView.setBackgroundColor(colors[colorIndex])

            textView.text = legend.labels[colorIndex]

            mTableLayout.addView(tableRow, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    fun renderPieChart(chart: PieChart, entries: ArrayList<PieEntry>, mTableLayout: TableLayout) {
        val dataSet = PieDataSet(entries, "")
        // These are color resource ids, resolved against the activity; the entries take them in
        // turn, so more than five entries reuse the palette from the start.
        dataSet.setColors(intArrayOf(R.color.purple_500,R.color.purple_700,R.color.teal_200,R.color.teal_700,R.color.chart_red), activity)
        dataSet.setValueTextColors(listOf(Color.WHITE))

        val data = PieData(dataSet)
        data.setValueTextSize(1f)
        chart.holeRadius = 0.3F
        chart.transparentCircleRadius = 1F

        // The legend is read from the chart before chart.data is replaced, so the table shows the
        // legend of the data the chart held before this call.
        populateLegend(mTableLayout, chart)

        chart.data = data
        chart.invalidate()
    }

    fun setupPieChart(chart: PieChart) {
        // The 30 bottom offset leaves room below the pie.
        chart.setExtraOffsets(5F, 5f, 5f, 30f)

        chart.dragDecelerationFrictionCoef = 0.95f
        chart.setHoleColor(Color.TRANSPARENT)

        chart.transparentCircleRadius = 5f
        chart.setNoDataText("")
        chart.setDrawEntryLabels(false)

        val description = Description()
        description.text = ""
        chart.description = description

        // The center text is turned off and then on again, so it ends up drawn.
        chart.setDrawCenterText(false)
        chart.isHighlightPerTapEnabled = true
        chart.isRotationEnabled = false
        chart.setDrawCenterText(true)


        val l = chart.legend
        // The built-in legend is hidden; populateLegend draws its own legend in a TableLayout
        // instead.
        l.isEnabled = false

        // Slice values show as percentages of the total, so each entry's raw runs appear only in
        // its label and marker.
        chart.setUsePercentValues(true)
    }

    fun trackCardAction(carName: String?,actionType:String?) {
        try {
            if (insightsLoaded) {
                Analytics.getInstance(activity).trackEvent("ground_insights_card_action", "carName", carName, "groundId", groundId.toString(), "actionType", actionType)
            } else {
                Analytics.getInstance(activity).trackEvent("tournament_insights_card_action", "carName", carName, "tournamentId", tournamentId.toString(), "actionType", actionType)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun trackCardView(carName: String?) {
        try {
            if (insightsLoaded) {
                Analytics.getInstance(activity).trackEvent("ground_insights", "carName", carName, "groundId", groundId.toString())
            } else {
                Analytics.getInstance(activity).trackEvent("tournament_insights", "carName", carName, "tournamentId", tournamentId.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun openPlayerWagonWheel(highlightsPlayerData: HighlightsPlayerData, adapterType: String) {
        val wagonWheelIntent = Intent(activity, PlayerWagonWheelActivityKt::class.java)
        wagonWheelIntent.putExtra("is_tournament_match", true)
        // A missing player, match, inning or over count is sent as -1 ("-1" for overs), so the
        // receiving screen never gets a null extra.
        wagonWheelIntent.putExtra("playerId", if (highlightsPlayerData.playerId == null) -1 else highlightsPlayerData.playerId)
        // For the team most-runs card the row holds a team, so the team name is passed as
        // playerName.
        if (adapterType.equals(HighlightsData.newInstance().TYPE_TEAM_MOST_RUNS_SCORED, ignoreCase = true)) {
            wagonWheelIntent.putExtra("playerName", highlightsPlayerData.teamName)
        } else {
            wagonWheelIntent.putExtra("playerName", highlightsPlayerData.name)
        }
        wagonWheelIntent.putExtra("match_id", if (highlightsPlayerData.matchId == null) -1 else highlightsPlayerData.matchId)
        wagonWheelIntent.putExtra("match_inning", if (highlightsPlayerData.inning == null) -1 else highlightsPlayerData.inning)
        wagonWheelIntent.putExtra("match_overs", if (highlightsPlayerData.overs == null) "-1" else highlightsPlayerData.overs)
        wagonWheelIntent.putExtra("tournament_id", tournamentId)
        wagonWheelIntent.putExtra("extra_ground_id", groundId)
        wagonWheelIntent.putExtra("filterType", filterType)
        wagonWheelIntent.putExtra("cardType", adapterType)

        startActivity(wagonWheelIntent)
    }

    fun openTeamInsights(teamId:Int) {
        // A logged-out user gets a warning and a non-pro user is sent to the upgrade screen; team
        // insights open only for a pro user whose isValidDevice is 1.
        if (NorviRex.getApp().isUserLoggedOut) {
            FeatureUtils.showBottomWarningBar(activity, getString(R.string.please_login_msg))
        } else if (NorviRex.getApp().currentUser.isPro == 1) {
            if (NorviRex.getApp().currentUser.isValidDevice == 1) {
                val intent = Intent(activity, TeamInsighsActivity::class.java)
                intent.putExtra("teamId", teamId.toString())
                startActivity(intent)
            } else {
                // A pro user whose isValidDevice is not 1 gets an alert instead of the team
                // screen.
                val alert = AlertDialogFragment.AlertFactory.newInstance()
                alert.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                alert.isCancelable = true
                alert.show(childFragmentManager, "fragment_alert")
            }
        } else {
            val intent = Intent(activity, GoProActivityKt::class.java)
            intent.putExtra("pro_from_tag", "TOURNAMENT_PRO")
            intent.putExtra("isProFromType", "team")
            intent.putExtra("isProFromTypeId", teamId)
            startActivity(intent)
            // The upgrade screen is marked as shown right after it is started.
            AppUtils.markGoProShown(activity, true)
        }
    }

    fun populateExtrasChart(extraRunsList: List<ExtraGraphModel>) {
        val entries: ArrayList<PieEntry> = ArrayList()
        var totalRuns = 0
        for (usr in extraRunsList.indices) {
            // Every extraRuns and type is forced non-null, so one incomplete row throws and
            // nothing is drawn. Example: wides 4 and no-balls 2 give a total of 6 and labels
            // "wides : 4" and "no-balls : 2".
            totalRuns += extraRunsList[usr].extraRuns!!
            entries.add(PieEntry(extraRunsList[usr].extraRuns!!.toFloat(), extraRunsList[usr].type!!, extraRunsList[usr].type!! + " : " + extraRunsList[usr].extraRuns!!))
        }
        tvExtrasTotalRuns.text = totalRuns.toString()
        lnrExtrasNote.visibility = View.VISIBLE
        (chartExtras as PieChart).setUsePercentValues(true)
        renderPieChart(chartExtras as PieChart, entries, chartExtrasLegend as TableLayout)
        (chartExtras as PieChart).setDrawMarkers(true)
        // The marker needs an attached activity, so this must not run after the fragment is
        // detached.
        val mv: MarkerView = ChartMarkerView(activity!!)
        mv.chartView = chartExtras as PieChart
        (chartExtras as PieChart).marker = mv
    }

    override fun onFilterSelectionChanged(tabItem: TabItem?, isInitialSelection: Boolean, isChangingDuringScroll: Boolean) {

    }

    override fun onFilterSelectionCleared(tabItem: TabItem?) {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
