package app.insights.compare

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.norvirex.android.view.SquaredImageView
import com.norvirex.android.view.TextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.AverageRunsModel
import com.norvirex.norvirex.model.Extras
import com.norvirex.norvirex.model.LastMatches
import com.norvirex.norvirex.model.Statistics
import com.norvirex.norvirex.model.Team
import com.github.mikephil.charting.charts.PieChart
import com.google.gson.Gson
import com.google.gson.JsonObject
import app.search.InsightsListener
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import app.logging.Logger
import app.view.tooltip.TooltipListener

// Part of the team comparison screen. It holds the teams being compared, their
// extras and statistics, and loads and shows the extras comparison and the
// info and share icons.
class TeamCompareFragment : Fragment(), InsightsListener, TooltipListener {

var teamA: Team? = null
    var teamB: Team? = null
    lateinit var statisticsAdapter: StatisticsAdapter
    var gson: Gson? = null
    var statistics: Statistics? = null
    var averageRuns: AverageRunsModel? = null
    var lastMatches: LastMatches?=null
    /**
     * This starts false. The shown code never changes it.
     */
    var hasLoaded: Boolean = false
    

    var typeface: Typeface? = null

    fun loadTeamExtrasComparison(){
        // teamA, teamB and lifecycleActivity must all be non-null before this is called, or the !!
        // operators throw before any request is sent.
        val call = NorviRex.apiClient.getTeamCompareExtras(AppUtils.getApiRequestObject(lifecycleActivity!!),
            NorviRex.getApp().accessToken, teamA!!.pk_teamID, teamB!!.pk_teamID)
        ApiClient.enqueue("getTeamExtrasComparison",call, object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, data: BaseResponse?) {

                // The response can arrive after the fragment has been detached. Returning here
                // keeps requireView() from throwing when no view exists.
                if (!isAdded){
                    return
                }
                // On any error the whole extras card is hidden. extras keeps whatever it held from
                // an earlier successful load.
                if (err != null) {
                    Logger.log("getTeamExtrasComparison err $err")
                    requireView().findViewById<CardView>(R.id.cardExtras)!!.visibility = View.GONE
                    return
                }


                // A new Gson instance is created on each successful response and stored in the
                // field, replacing any earlier one.
                gson = Gson()
                Logger.log("getTeamExtrasComparison ${data!!.data.toString()}")
                // the payload must be a JSON object
                val jsonObject = data.data as JsonObject
                // The payload is parsed from its string form. The cast above only forces a
                // ClassCastException if the payload is not an object.
                extras = gson!!.fromJson(data.data.toString(), Extras::class.java)
                requireView().findViewById<LinearLayout>(R.id.lnrExtras).visibility = View.VISIBLE
                //Team extras

                if(extras!!.teamA == null || extras!!.teamA!!.isEmpty()){
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamA)!!.clear()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamALegend)!!.removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamALegend)!!.visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamANote).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamATotalRuns).text = ""
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamA)!!.visibility = View.GONE
                }else{
                    extrasStatsO(
                        chartExtras = requireView().findViewById<PieChart>(R.id.chartExtrasTeamA),
                        list = extras!!.teamA!!,
                        tableLegend = requireView().findViewById(R.id.chartExtrasTeamALegend),
                        totalRunsScored = requireView().findViewById(R.id.tvExtrasTeamATotalRuns)
                    )
                    // ivShareExtras is shared by both teams. The team B block runs after this one,
                    // so its setting always wins. If team A has data and team B has none, the icon
                    // ends up hidden.
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamANote).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamAName).text = teamA!!.name
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamA).visibility = View.VISIBLE
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamA)!!.visibility = View.VISIBLE
                }

                // This mirrors the team A block with the team B views. Its write to ivShareExtras
                // decides the icon's final state.
                if(extras!!.teamB == null || extras!!.teamB!!.isEmpty()){
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamB)!!.clear()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamBLegend)!!.removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasTeamBLegend)!!.visibility = View.GONE
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamBNote).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamBTotalRuns).text = ""
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamB)!!.visibility = View.GONE
                }else{
                    extrasStatsO(
                        chartExtras = requireView().findViewById<PieChart>(R.id.chartExtrasTeamB),
                        list = extras!!.teamB!!,
                        tableLegend = requireView().findViewById(R.id.chartExtrasTeamBLegend),
                        totalRunsScored = requireView().findViewById(R.id.tvExtrasTeamBTotalRuns)
                    )
                    requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrExtrasTeamBNote).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvExtrasTeamBName).text = teamB!!.name
                    requireView().findViewById<PieChart>(R.id.chartExtrasTeamB).visibility = View.VISIBLE
                    requireView().findViewById<CardView>(R.id.cardExtrasTeamB)!!.visibility = View.VISIBLE
                }

                // The outer card is hidden only when neither team has data. When either team has
                // data, the card stays visible even if one team's inner card is gone.
                if((extras!!.teamA == null || extras!!.teamA!!.isEmpty()) && (extras!!.teamB == null || extras!!.teamB!!.isEmpty())){
                    requireView().findViewById<CardView>(R.id.cardExtras)!!.visibility = View.GONE
                }else{
                    requireView().findViewById<CardView>(R.id.cardExtras)!!.visibility = View.VISIBLE
                    // The tooltip text is set only when the card is shown. A null graphConfig or
                    // name passes null through.
                    setTooltipText(extras?.graphConfig?.name)
                }

                // Statements are shown whether or not the team's list was empty, and both calls
                // pass teamId 0.
                showExtrasStatements(statementList = extras!!.statementsTeamA,rvStatement =  requireView().findViewById<RecyclerView>(R.id.rvExtrasTeamAStatement), divider = requireView().findViewById<View>(R.id.rawExtrasTeamADivider), teamId =  0)
                showExtrasStatements(statementList = extras!!.statementsTeamB,rvStatement =  requireView().findViewById<RecyclerView>(R.id.rvExtrasTeamBStatement), divider = requireView().findViewById<View>(R.id.rawExtrasTeamBDivider), teamId =  0)
            }
        })
    }

    /**
     * Every info icon and share icon is switched together with one flag, and so are the filter
     * icons of the two run-type sections. requireView() throws if this is called before the view
     * exists or after it is destroyed.
     */
    fun setInfoAndShareVisibility(isVisible: Boolean){
        requireView().findViewById<SquaredImageView>(R.id.ivInfoStats).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareStats).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoCurrentForm).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareCurrentForm).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoToss).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareToss).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoAvgRunScored).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunScored).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoAvgRunGiven).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareAvgRunGiven).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfRunsScored).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsScored).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsScored).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTypesOfRunsGiven).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTypesOfRunsGiven).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivFilterTypesOfRunsGiven).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoExtras).visibility = if (isVisible) View.VISIBLE else View.GONE
        // A later extras load sets this same icon again from the data, so the value set here can
        // be overridden.
        requireView().findViewById<SquaredImageView>(R.id.ivShareExtras).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTopBatsman).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTopBatsman).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoTopBowler).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareTopBowler).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoOverAllInsights).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareOverAllInsights).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoHighestPartnership).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareHighestPartnership).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivInfoFaceOff).visibility = if (isVisible) View.VISIBLE else View.GONE
        requireView().findViewById<SquaredImageView>(R.id.ivShareFaceOff).visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
