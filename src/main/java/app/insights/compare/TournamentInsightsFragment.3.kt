package app.insights.compare

import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.InsightsListener
import app.ui.Tooltip
import app.util.AppUtils
import app.util.Logger
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.FaceOffAdapter
import com.norvirex.norvirex.insights.HighlightsMultiPartAdapter
import com.norvirex.norvirex.insights.ScoreOnGroundAdapter
import com.norvirex.norvirex.insights.TournamentLastMatchesAdapter
import com.norvirex.norvirex.insights.TournamentSpinVsPaceAdapter
import com.norvirex.norvirex.model.BallWiseBoundaryModel
import com.norvirex.norvirex.model.FilterModel
import com.norvirex.norvirex.model.TournamentInsights
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_tournament_insights.*
import java.util.ArrayList

class TournamentInsightsFragment : Fragment(), Tooltip.TooltipListener, InsightsListener {

    private var rootView: View? = null
    var gson: Gson? = null
    private var groundName: String? = null
    var tournamentInsights: TournamentInsights? = null
    private var scoreOnGroundAdapter: ScoreOnGroundAdapter? = null
    private var ballWiseBoundaryModel: BallWiseBoundaryModel? = null
    private var lastMatchesAdapter: TournamentLastMatchesAdapter? = null
    private var filterList: ArrayList<FilterModel>? = null
    private var battingHand: Int? = null
    private var insightsLoaded = false
    private var typeface: Typeface? = null
    private var selectedTitle: String? = null

    /** Loads the insights of a tournament at a ground and fills the insight cards. */
    fun loadTournamentInsights(tournamentId: Int?, groundId: Int?, bowlangStyle: String?) {
        // The dialog is dismissed on the error path and after all cards are filled; a throw from
        // any non-null assertion in between leaves it showing.
        val progressDialog = AppUtils.showProgressDialog(lifecycleActivity, true)
        val call = NorviRex.apiClient.getTournamentGroundInsightsData(
            AppUtils.getAccessToken(lifecycleActivity),
            NorviRex.getApp().accessToken2,
            tournamentId!!,
            groundId!!,
            bowlangStyle
        )
        ApiClient.processRequest(
            "get-tournament-ground-insights-data",
            call,
            object : ApiCallback {
                override fun onResult(err: ErrorResponse?, response: BaseResponse?) {

                    // The callback can arrive after the fragment is detached; touching the
                    // synthetic views or lifecycleActivity then would fail, so the result is
                    // dropped.
                    if (!isAdded) return

                    // On error the progress dialog is dismissed here because the success path
                    // below only dismisses it at the very end.
                    if (err != null) {
                        AppUtils.dismissProgressDialog(progressDialog)
                        Logger.log("err $err")
                        setNoInsightDataText(true, err.message)
                        return
                    }
                    gson = Gson()

                    // A successful result is assumed to carry a JSON object in data; a null
                    // response or another JSON type throws here.
                    val jsonObject: JsonObject = response!!.data as JsonObject
                    Logger.log("get-tournament-ground-insights-data $jsonObject")
                    tournamentInsights =
                        gson!!.fromJson(jsonObject.toString(), TournamentInsights::class.java)
                    // The card is shown only when data is non-empty; a present scoreOnGround with
                    // null data throws rather than hiding the card.
                    if (tournamentInsights!!.scoreOnGround != null && tournamentInsights!!.scoreOnGround!!.data!!.isNotEmpty()) {
                        // scoreOnGroundGrids must be non-null whenever data is non-empty, or this
                        // assertion throws.
                        if (tournamentInsights!!.scoreOnGround!!.scoreOnGroundGrids!!.isNotEmpty()) {
                            // The grid rows are appended after the regular rows of the same list,
                            // so the adapter shows them last, in one list. For example, 3 data
                            // rows and 2 grid rows give the adapter 5 rows.
                            tournamentInsights!!.scoreOnGround!!.data!!.addAll(tournamentInsights!!.scoreOnGround!!.scoreOnGroundGrids!!)
                        }

                        scoreOnGroundAdapter =
                            ScoreOnGroundAdapter(tournamentInsights!!.scoreOnGround!!.data!!)

                        rvScoreOnGround!!.adapter = scoreOnGroundAdapter

                        tvScoreOnGround.text =
                            tournamentInsights!!.scoreOnGround!!.graphConfig!!.name
                        cardScoreOnGround!!.visibility = View.VISIBLE

                        // setText is called after the card title is set, once per shown card.
                        // Cards whose data is empty do not reach it.
                        setText(tournamentInsights?.scoreOnGround?.graphConfig?.name)

                    } else {
                        cardScoreOnGround!!.visibility = View.GONE
                    }

                    // Uses size > 0 where the other cards use isNotEmpty; both hide the card on an
                    // empty list but throw on a null one.
                    if (tournamentInsights!!.totalBoundaries != null && tournamentInsights!!.totalBoundaries!!.data!!.size > 0
                    ) {
                        cardTotalBoundaries!!.visibility = View.VISIBLE
                        tvTotalBoundaries.text =
                            tournamentInsights!!.totalBoundaries!!.graphConfig!!.name

                        faceOffAdapter = FaceOffAdapter(
                            lifecycleActivity!!,
                            R.layout.raw_player_states,
                            tournamentInsights!!.totalBoundaries!!.data!!
                        )

                        rvTotalBoundaries!!.adapter = faceOffAdapter
                        setText(tournamentInsights?.totalBoundaries?.graphConfig?.name)

                    } else
                        cardTotalBoundaries!!.visibility = View.GONE

                    if (tournamentInsights!!.highlights != null && tournamentInsights!!.highlights!!.highlightsData!!.isNotEmpty()) {
                        cardHighlights!!.visibility = View.VISIBLE
                        tvHighlights.text =
                            tournamentInsights!!.highlights!!.graphConfig!!.name
                        // The highlights data passes through setHighlightsData before reaching the
                        // adapter, which receives the result together with the graph config.
                        highlightsPlayers =
                            setHighlightsData(tournamentInsights!!.highlights!!.highlightsData!!)
                        highlightsAdapter = HighlightsMultiPartAdapter(
                            highlightsPlayers!!,
                            tournamentInsights!!.highlights!!.graphConfig!!
                        )

                        rvHighlights!!.adapter = highlightsAdapter
                        setText(tournamentInsights?.highlights?.graphConfig?.name)
                    } else
                        cardHighlights!!.visibility = View.GONE

                    //chartTypeOfWickets
                    if (tournamentInsights!!.typesOfWickets != null && tournamentInsights!!.typesOfWickets!!.data != null && tournamentInsights!!.typesOfWickets!!.data!!.all.isNotEmpty()) {
                        setChartAll(tournamentInsights!!.typesOfWickets!!.data!!.all)
                        tvTypeOfWickets.text =
                            tournamentInsights!!.typesOfWickets!!.graphConfig!!.name
                        ivShareTypeOfWickets.visibility = View.VISIBLE
                        ivFilterTypeOfWickets.visibility = View.VISIBLE
                        lnrTypeOfWicketsNote.visibility = View.VISIBLE
                    } else {
                        // The chart and its legend are cleared so a previous load's wickets do not
                        // stay on screen when this load has none.
                        chartTypeOfWickets!!.clear()
                        chartTypeOfWicketsLegend!!.removeAllViews()
                        chartTypeOfWicketsLegend!!.visibility = View.GONE
                        // INVISIBLE rather than GONE keeps the icons' space in the header, so the
                        // title does not shift between loads.
                        ivShareTypeOfWickets.visibility = View.INVISIBLE
                        ivFilterTypeOfWickets.visibility = View.INVISIBLE
                        lnrTypeOfWicketsNote.visibility = View.GONE
                    }

                    //winning counts
                    if (tournamentInsights!!.winningCounts != null && tournamentInsights!!.winningCounts!!.data != null) {
                        setChartWinningCount(tournamentInsights!!.winningCounts!!.data)
                        tvWinningCount.text =
                            tournamentInsights!!.winningCounts!!.graphConfig!!.name
                        ivShareWinningCount.visibility = View.VISIBLE
                    } else {
                        // lnrWinningCountNote is hidden here but never made visible in this
                        // method.
                        chartWinningCount!!.clear()
                        chartWinningCountLegend!!.removeAllViews()
                        chartWinningCountLegend!!.visibility = View.GONE
                        ivShareWinningCount.visibility = View.INVISIBLE
                        lnrWinningCountNote.visibility = View.GONE
                    }

                    //cardLastMatches
                    if (tournamentInsights!!.lastMatches != null && tournamentInsights!!.lastMatches!!.data!!.isNotEmpty()) {
                        cardLastMatches!!.visibility = View.VISIBLE
                        tvLastMatches.text =
                            tournamentInsights!!.lastMatches!!.graphConfig!!.name
                        lastMatchesAdapter = TournamentLastMatchesAdapter(
                            R.layout.raw_tournament_last_matches,
                            tournamentInsights!!.lastMatches!!.data!!
                        )
                        rvLastMatches!!.adapter = lastMatchesAdapter
                    } else {
                        cardLastMatches!!.visibility = View.GONE
                    }

                    //cardSpinVsPace
                    if (tournamentInsights!!.spinVsPace != null && tournamentInsights!!.spinVsPace!!.data!!.isNotEmpty()) {
                        cardSpinVsPace!!.visibility = View.VISIBLE
                        tvSpinVsPace.text =
                            tournamentInsights!!.spinVsPace!!.graphConfig!!.name
                        spinVsPaceAdapter = TournamentSpinVsPaceAdapter(
                            R.layout.raw_tournament_spin_vs_pace,
                            tournamentInsights!!.spinVsPace!!.data!!
                        )
                        rvSpinVsPace!!.adapter = spinVsPaceAdapter
                    } else {
                        cardSpinVsPace!!.visibility = View.GONE
                    }

                    //extra runs
                    if (tournamentInsights!!.extras != null && tournamentInsights!!.extras!!.data!!.isNotEmpty()) {
                        cardExtras!!.visibility = View.VISIBLE
                        tvExtras.text =
                            tournamentInsights!!.extras!!.graphConfig!!.name
                        setChartWideNo(tournamentInsights!!.extras!!.data!!)
                        ivShareExtras.visibility = View.VISIBLE
                        // The extras filter stays hidden in both branches.
                        ivFilterExtra.visibility = View.GONE
                    } else {
                        chartExtras!!.clear()
                        chartExtrasLegend!!.removeAllViews()
                        chartExtrasLegend!!.visibility = View.GONE
                        ivShareExtras.visibility = View.GONE
                        ivFilterExtra.visibility = View.GONE
                        lnrExtrasNote.visibility = View.GONE
                        // The total-runs text is reset so a stale total from an earlier load is
                        // not shown next to an empty chart.
                        tvExtrasTotalRuns.text = ""
                    }

                    // These statements are applied even when the extras or boundaries cards are
                    // hidden; a null statements object is passed on as null rather than skipped.
                    setBowlingStatements(
                        tournamentInsights!!.bowlingInsightsStatements?.extras,
                        rvExtrasStatement,
                        rawExtrasDivider,
                        0
                    )
                    setBowlingStatements(
                        tournamentInsights!!.bowlingInsightsStatements?.boundaries,
                        rvBoundariesStatement,
                        rawBoundariesDivider,
                        0
                    )
                    // The container is revealed only after every card has been set up or hidden,
                    // so a partly filled layout is not shown.
                    lnrInsightData!!.visibility = View.VISIBLE
                    AppUtils.dismissProgressDialog(progressDialog)

                    // The no-data message is cleared last, after a full success.
                    setNoInsightDataText(false, "")
                }
            })
    }
}
