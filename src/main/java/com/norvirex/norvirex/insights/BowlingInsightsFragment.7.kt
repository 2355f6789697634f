package com.norvirex.norvirex.insights

import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TableLayout
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.logging.Logger
import app.search.ClickListenerCallback
import app.search.InsightsListener
import app.tooltip.TooltipListener
import app.util.CricUtils
import com.norvirex.android.view.TextView
import com.norvirex.android.view.VerticalTextView
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.BowlingInsights
import com.norvirex.norvirex.model.LastMatch
import com.norvirex.norvirex.model.WagonWheelDataItem
import com.norvirex.norvirex.model.YearByYearStatsModel
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.BarEntry
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.util.ArrayList

/**
 * Bowling insights screen: it loads the player's bowling insights from the
 * server and fills the stats, form, graph and statement sections with the result.
 */
class BowlingInsightsFragment : Fragment(), InsightsListener, ClickListenerCallback, TooltipListener,
    View.OnClickListener {

    private lateinit var extraFilterKey: String

    private var insightsAdapter: InsightsAdapter? = null
    private var ballWiseBoundaryModel2: BallWiseBoundaryModel? = null
    private var yearByYearStatsModel: YearByYearStatsModel? = null


    private var gson: Gson? = null


    /**
     * Player ID
     */
    private var playerId: Int? = null

    private var filterMatchType: String? = null
    private var filterSeason: String? = null
    private var matchType: String? = null
    private var playerName: String? = null
    private var filterOpponent: String? = null
    private var dateFilter: String? = null
    private var lastMatches: List<LastMatch>? = null


    private lateinit var emptyStateText: String
    private var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
    private var typeface: Typeface? = null
    private var barEntries3: ArrayList<BarEntry?>? = null
    private fun loadBowlingInsights(){
        val c=CricUtils.showProgressDialog(lifecycleActivity, true)

        ApiClient.execute("get_player_bowling_insights", NorviRex.api.getPlayerBowlingInsights(CricUtils.getUserToken(lifecycleActivity), NorviRex.getInstance().accessToken2,playerId!!, filterMatchType, filterSeason, matchType, playerName, filterOpponent, dateFilter), object : ApiCallback {
            override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {

                // The callback can arrive after the fragment is detached; requireView() and
                // lifecycleActivity below would then fail, so the response is dropped without
                // touching views or the progress dialog.
                if (!isAdded) return
                // On error the dialog is dismissed here because the early return skips the
                // dismissal at the end of the success path; the error message is passed on so the
                // filter state can show it.
                if (err != null) {
                    CricUtils.dismissDialog(c)
                    applyFilterState(true, err.message)
                    Logger.log("err $err")
                    return
                }

                gson = Gson()
                // A response with no error is taken to carry a JsonObject in data; a null response
                // or any other JSON type throws here rather than falling through to an empty
                // screen.
                val jsonElement = response!!.data as JsonObject
                Logger.log("get_player_bowling_insights $jsonElement")

                // The object is serialised back to a string and parsed again so Gson can map it
                // onto BowlingInsights in one step.
                bowlingInsights = gson!!.fromJson(jsonElement.toString(), BowlingInsights::class.java)

                // The stats grid reads its titles from the bowling list; the size check below
                // decides whether the stats card is shown at all.
                titleValues = bowlingInsights!!.bowling

                // Every section title comes from the server graph config; each !! means a missing
                // config block throws before any card visibility is set.
                requireView().findViewById<TextView>(R.id.tvStats).text = bowlingInsights?.insightsGraphConfigKt?.stats!!.name
                requireView().findViewById<TextView>(R.id.tvCurrentForm).text = bowlingInsights?.insightsGraphConfigKt?.currentForm!!.name
                requireView().findViewById<TextView>(R.id.tvBowlingPosition).text = bowlingInsights?.insightsGraphConfigKt?.bowlingPosition!!.name
                requireView().findViewById<TextView>(R.id.tvBowlingPositionXAxis).text = bowlingInsights?.insightsGraphConfigKt?.bowlingPosition!!.xAxisText

                // The three vertical axis labels map in reverse order: the over-count label takes
                // text three and the wickets label takes text one.
                requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionOverCount)!!.text = bowlingInsights?.insightsGraphConfigKt?.bowlingPosition!!.yAxisTextThree
                requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionRuns)!!.text = bowlingInsights?.insightsGraphConfigKt?.bowlingPosition!!.yAxisTextTwo
                requireView().findViewById<VerticalTextView>(R.id.tvBowlingPositionWickets)!!.text = bowlingInsights?.insightsGraphConfigKt?.bowlingPosition!!.yAxisTextOne

                requireView().findViewById<TextView>(R.id.tvTypesOfWickets).text = bowlingInsights?.insightsGraphConfigKt?.typesOfWickets!!.name
                requireView().findViewById<TextView>(R.id.tvPositionWiseWickets).text = bowlingInsights?.insightsGraphConfigKt?.positionWiseWickets!!.name
                requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis).text = bowlingInsights?.insightsGraphConfigKt?.positionWiseWickets!!.xAxisText
                requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis).text = bowlingInsights?.insightsGraphConfigKt?.positionWiseWickets!!.yAxisText


                requireView().findViewById<TextView>(R.id.tvWicketsInMatches).text = bowlingInsights?.insightsGraphConfigKt?.wicketsInMatches!!.name
                requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis).text = bowlingInsights?.insightsGraphConfigKt?.wicketsInMatches!!.xAxisText
                requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis).text = bowlingInsights?.insightsGraphConfigKt?.wicketsInMatches!!.yAxisText

                requireView().findViewById<TextView>(R.id.tvTypesOfRuns).text = bowlingInsights?.insightsGraphConfigKt?.typesOfRuns!!.name
                requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis).text = bowlingInsights?.insightsGraphConfigKt?.typesOfRuns!!.xAxisText
                requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis).text = bowlingInsights?.insightsGraphConfigKt?.typesOfRuns!!.yAxisText

                requireView().findViewById<TextView>(R.id.tvExtras).text = bowlingInsights?.insightsGraphConfigKt?.extras!!.name
                requireView().findViewById<TextView>(R.id.tvWagonWheel).text = bowlingInsights?.insightsGraphConfigKt?.wagonWheel!!.name

                if (titleValues != null && titleValues?.size!! > 0){

                    requireView().findViewById<FrameLayout>(R.id.cardStats).visibility=View.VISIBLE

                    // The stats grid lays out three cells per row, so for example seven stats fill
                    // two full rows and one partial row.
                    requireView().findViewById<RecyclerView>(R.id.rvStates)!!.layoutManager = GridLayoutManager(lifecycleActivity,3)
                    insightsAdapter= InsightsAdapter(lifecycleActivity, R.layout.raw_player_insights, titleValues)

                    requireView().findViewById<RecyclerView>(R.id.rvStates)!!.adapter=insightsAdapter

                    // The lock overlay is attached only when the section has data; an empty
                    // section is hidden instead.
                    lockViewsToLayout(requireView().findViewById(R.id.layStatesData), requireView().findViewById(R.id.viewStatesLock))

                    applyViewStyle(requireView().findViewById(R.id.tvCurrentForm))
                }else{
                    requireView().findViewById<FrameLayout>(R.id.cardStats).visibility=View.GONE
                }

                lastMatches=bowlingInsights!!.lastMatches
                if (lastMatches!= null && lastMatches!!.isNotEmpty()){

                    // The final true argument selects the bowler form of the last-matches adapter,
                    // which pairs with the bowler row layout.
                    lastMatchesAdapter= LastMatchesAdapter(lifecycleActivity, R.layout.raw_last_matches_bowler, lastMatches, true)
                    requireView().findViewById<RecyclerView>(R.id.rvLastMatches)!!.adapter=lastMatchesAdapter

                    requireView().findViewById<CardView>(R.id.cardCurrentForm)!!.visibility=View.VISIBLE

                    // "View all" is shown only when at least five recent matches came back; with
                    // zero to four it stays hidden.
                    if (lastMatches!!.size<5){
                        requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll)!!.visibility=View.GONE
                    }else{
                        requireView().findViewById<TextView>(R.id.tvCurrentFormViewAll)!!.visibility=View.VISIBLE
                    }
                    lockViewsToLayout(requireView().findViewById(R.id.layCurrentFormData), requireView().findViewById(R.id.viewCurrentFormLock))

                }else{
                    requireView().findViewById<CardView>(R.id.cardCurrentForm)!!.visibility=View.GONE
                }

                applyGraphConfig(bowlingInsights!!.insightsGraphConfigKt)
                // Only the current-form statements get a count, the number of last matches or 0
                // when absent; every other statement list gets 0.
                updateRecyclerWithViews(bowlingInsights!!.bowlingInsightsStatements?.currentForm, requireView().findViewById(R.id.rvCurrentFormStatement), requireView().findViewById(R.id.rawCurrentFormDivider), lastMatches?.size ?: 0)
                updateRecyclerWithViews(bowlingInsights!!.bowlingInsightsStatements?.bowlingPosition, requireView().findViewById(R.id.rvBowlingPositionStatement), requireView().findViewById(R.id.rawBowlingPositionDivider), 0)
                updateRecyclerWithViews(bowlingInsights!!.bowlingInsightsStatements?.typesOfWicket, requireView().findViewById(R.id.rvTypeOfWicketsStatement), requireView().findViewById(R.id.rawTypeOfWicketsDivider), 0)
                updateRecyclerWithViews(bowlingInsights!!.bowlingInsightsStatements?.wicketsInInnings, requireView().findViewById(R.id.rvWicketsStatement), requireView().findViewById(R.id.rawWicketsDivider), 0)
                updateRecyclerWithViews(bowlingInsights!!.bowlingInsightsStatements?.typesOfRuns, requireView().findViewById(R.id.rvTypeOfRunsStatement), requireView().findViewById(R.id.rawTypeOfRunsDivider), 0)
                updateRecyclerWithViews(bowlingInsights!!.bowlingInsightsStatements?.extras, requireView().findViewById(R.id.rvExtrasStatement), requireView().findViewById(R.id.rawExtrasDivider), 0)
                updateRecyclerWithViews(bowlingInsights!!.bowlingInsightsStatements?.positionWiseWickets, requireView().findViewById(R.id.rvPositionWiseWicketsStatement), requireView().findViewById(R.id.rawPositionWiseWicketsDivider), 0)

                // The "All" option is checked before the position graph is drawn so the selected
                // filter matches the data shown on each reload.
                requireView().findViewById<RadioButton>(R.id.radioBowlingPositionAll).isChecked=true
                showBowlingPositionGraph(bowlingInsights?.bowlingPositionGraphData)

                // A null or empty wicket-type list clears the chart and legend and hides the note,
                // and share and filter turn INVISIBLE so the header row keeps its layout.
                if (bowlingInsights!!.playerTypeOfWicketGraphData != null && bowlingInsights!!.playerTypeOfWicketGraphData.all.isNotEmpty()){
                    showOutTypesGraph(bowlingInsights!!.playerTypeOfWicketGraphData.all)
                    requireView().findViewById<ImageView>(R.id.ivShareTypeOfWicket).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterTypeOfWickets).visibility=View.VISIBLE
                }else{
                    requireView().findViewById<LinearLayout>(R.id.lnrTypeOfWicketNote).visibility=View.GONE
                    requireView().findViewById<Chart<*>>(R.id.chartTypeOfWicket)!!.clear()
                    requireView().findViewById<Chart<*>>(R.id.chartTypeOfWicket)!!.clear()
                    requireView().findViewById<TableLayout>(R.id.chartTypeOfWicketLegend)!!.removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartTypeOfWicketLegend)!!.visibility=View.GONE
                    requireView().findViewById<ImageView>(R.id.ivShareTypeOfWicket).visibility=View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterTypeOfWickets).visibility=View.INVISIBLE
                }

                //wicket in match
                if (bowlingInsights!!.wicketMatchInfoGraphData != null && bowlingInsights!!.wicketMatchInfoGraphData.all!!.isNotEmpty()){
                    applyWicketMatchGraph(bowlingInsights!!.wicketMatchInfoGraphData.all)
                    requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis)!!.visibility=View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis)!!.visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivShareWickets).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterWickets).visibility=View.VISIBLE
                }else{
                    requireView().findViewById<Chart<*>>(R.id.chartMatchWicket)!!.clear()
                    requireView().findViewById<VerticalTextView>(R.id.tvWicketsInMatchesXAxis)!!.visibility=View.GONE
                    // The Y label turns INVISIBLE but the X label turns GONE, so the vertical
                    // label's space is given up while the horizontal one keeps its slot.
                    requireView().findViewById<TextView>(R.id.tvWicketsInMatchesYAxis)!!.visibility=View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivShareWickets).visibility=View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterWickets).visibility=View.INVISIBLE
                }

                //types of runs
                if (bowlingInsights!!.typesOfRunsGraphData != null && bowlingInsights!!.typesOfRunsGraphData.all != null) {
                    showTypeOfRunsGraph(bowlingInsights!!.typesOfRunsGraphData.all)
                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis)!!.visibility=View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis)!!.visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivShareTypeOfRuns).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterTypeOfRuns).visibility=View.VISIBLE
                }else{
                    requireView().findViewById<Chart<*>>(R.id.chartTypesOfRuns)!!.clear()

                    requireView().findViewById<TextView>(R.id.tvTypesOfRunsXAxis)!!.visibility=View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvTypesOfRunsYAxis)!!.visibility=View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivShareTypeOfRuns).visibility=View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterTypeOfRuns).visibility=View.INVISIBLE
                    requireView().findViewById<LinearLayout>(R.id.lnrTypeOfRunsNote)!!.visibility = View.GONE
                }

                // Extras are drawn whenever the block exists, with no emptiness check; when
                // absent, share and filter turn GONE rather than INVISIBLE, unlike the other
                // sections.
                if (bowlingInsights!!.extrasGraphData != null){
                    showExtrasGraph(bowlingInsights!!.extrasGraphData)
                    requireView().findViewById<ImageView>(R.id.ivShareExtras).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterExtra).visibility=View.VISIBLE
                }else{
                    requireView().findViewById<Chart<*>>(R.id.chartExtras)!!.clear()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasLegend)!!.removeAllViews()
                    requireView().findViewById<TableLayout>(R.id.chartExtrasLegend)!!.visibility=View.GONE
                    requireView().findViewById<ImageView>(R.id.ivShareExtras).visibility=View.GONE
                    requireView().findViewById<ImageView>(R.id.ivFilterExtra).visibility=View.GONE
                }

                if (bowlingInsights!!.getPositionWiseWicketsData() != null && bowlingInsights!!.getPositionWiseWicketsData().all!!.isNotEmpty()){
                    applyPlayingPositionGraph(bowlingInsights!!.getPositionWiseWicketsData().all!!)
                    requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis)!!.visibility=View.VISIBLE
                    requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis)!!.visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivSharePositionWiseWickets).visibility=View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterPositionWiseWickets).visibility=View.VISIBLE
                }else{
                    requireView().findViewById<LinearLayout>(R.id.lnrPositionWiseWicketsNote)!!.visibility = View.GONE

                    requireView().findViewById<Chart<*>>(R.id.chartPositionWiseWickets)!!.clear()
                    requireView().findViewById<TextView>(R.id.tvPositionWiseWicketsXAxis)!!.visibility=View.GONE
                    requireView().findViewById<VerticalTextView>(R.id.tvPositionWiseWicketsYAxis)!!.visibility=View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivSharePositionWiseWickets).visibility=View.INVISIBLE
                    requireView().findViewById<ImageView>(R.id.ivFilterPositionWiseWickets).visibility=View.INVISIBLE
                }

                // The wagon wheel and view reset run after all graphs are bound, and the dialog is
                // dismissed only after that, so the progress dialog stays up until the whole
                // screen is filled.
                setWagonWheelData(bowlingInsights!!.getWagonWheelData())
                resetViewState()

                CricUtils.dismissDialog(c)

                // Passing false with an empty message clears any error state left by an earlier
                // failed load.
                applyFilterState(false, "")
            }
        })
    }
}
