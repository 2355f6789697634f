/*
 * Shows one insight, chosen by an InsightType2 from the fragment arguments: a team toss table, a
 * match statement, or a one-row tournament or ground average score list. onViewCreated restores
 * the type and statement, then initView takes typeId from the activity intent and branches on the
 * type. Three branches enqueue tagged API calls whose callbacks parse JSON with Gson into the
 * shared chartsData and fill the views. The match branch uses only the argument statement. onStop
 * cancels the requests by tag, and each callback returns early once the fragment is no longer
 * added.
 */
package app.insights.compare

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.search.Analytics
import app.util.AppUtils
import com.orhanobut.logger.Logger
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.ScoreOnGroundAdapter
import com.norvirex.norvirex.model.ProPersonaliseChartsData
import com.norvirex.norvirex.model.ScoreOnGroundData
import com.norvirex.norvirex.model.TossInsights
import com.google.gson.Gson
import kotlinx.android.synthetic.main.raw_go_pro_toss_insights.*
import org.json.JSONException

class   ProInsightsFragment : Fragment() {
    /**
     * Null until set by createInstance or restored from arguments; null matches no branch in
     * initView, so nothing is loaded.
     */
    private var insightType: InsightType2? = null
    /**
     * Holds the last parsed response; the load callbacks write it and showStatement reads its
     * statements.
     */
    private var chartsData: ProPersonaliseChartsData? = null
    /**
     * HTML text that is shown only on the MATCH_INSIGHTS path.
     */
    var statement: String? = ""
    /**
     * Default sent as the third argument of every request unless the intent carries
     * "isProFromTypeId"; for example, an extra of 3 gives typeId 3, and with no extra it stays 7.
     */
    var typeId = 7


    /**
     * The synthetic accessors used below, such as tvStatement and recyclerView, resolve against
     * this inflated layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.raw_go_pro_toss_insights, container, false)


    /**
     * The ground request is enqueued under the tournament tag, so the second cancel covers both
     * average-score calls.
     */
    override fun onStop() {
        ApiClient.cancelRequest("getTeamTossInsights")
        ApiClient.cancelRequest("getTournamentAvgScoreInsights")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading the arguments again lets a fragment recreated by the system regain the type and
        // statement that createInstance also wrote straight into the fields.
        arguments?.let { insightType = it.getSerializable("insightType") as InsightType2?; statement = it.getString("statement") }

        initView()
        setupNoteClick()

    }

    /**
     * Wraps the analytics call in a catch so that a failure while logging the tap is only printed.
     */
    private fun setupNoteClick() {
        tvNote.setOnClickListener {
            try {
                Analytics.getInstance(activity).logEvent("go_pro_bottom_sheet_open")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    private fun initView() {
        Typeface.createFromAsset(activity!!.assets, getString(R.string.font_sourcesans_pro_regular))
        // getInt falls back to -1 when the extra exists but is not an int, and a null extras
        // bundle also yields -1.
        if (activity!!.intent.hasExtra("isProFromTypeId"))
            typeId = activity!!.intent.extras?.getInt("isProFromTypeId", -1) ?: -1

        // At most one branch runs; for any other type the layout is left exactly as inflated.
        when {
            insightType == InsightType2.TEAM_TOSS -> {
                loadTeamTossInsights()
            }

            insightType == InsightType2.MATCH_INSIGHTS -> {
                showMatchInsights()
            }

            insightType == InsightType2.TOURNAMENT_AVG_SCORE -> {
                loadTournamentAvgScore()
            }

            insightType == InsightType2.GROUND_AVG_SCORE -> {
                loadGroundAvgScore()
            }
        }

        // Set for every insight type, so the list is vertical and not reversed whenever an
        // average-score callback attaches its adapter.
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
    }

    /**
     * Needs no request: it renders the statement passed at creation and hides the toss table; a
     * null or empty statement leaves tvStatement's text untouched.
     */
    private fun showMatchInsights() {
        if (!statement.isNullOrEmpty()) {
            tvStatement.text = Html.fromHtml(statement)
        }

        lnrMainContent.visibility = View.GONE
    }

    /**
     * Only the first statement is shown, so a list of three displays just its first text; a null
     * or empty list hides tvStatement.
     */
    private fun showStatement() {
        if (chartsData?.statements != null && chartsData!!.statements!!.isNotEmpty()) {
            tvStatement.text = Html.fromHtml(chartsData?.statements!![0].text)
            tvStatement.visibility = View.VISIBLE
        } else {
            tvStatement.visibility = View.GONE
        }


    }

    /**
     * Sends the device id, the app access token, typeId and "2", under a tag that onStop cancels.
     */
    private fun loadTeamTossInsights() {
        ApiClient.enqueue(
            "getTeamTossInsights",
            NorviRex.apiService.getTeamTossInsights(
                AppUtils.getDeviceId(activity),
                NorviRex.getApp().accessToken,
                typeId,
                "2"
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    // The response can arrive after the fragment is detached, when the synthetic
                    // views and activity!! used below are no longer usable.
                    if (!isAdded)
                        return
                    // On this path an error hides the toss table instead of leaving it empty.
                    if (err != null) {
                        Logger.d("getTeamTossInsights err $err")
                        lnrMainContent.visibility = View.GONE
                        return
                    }
                    // A null err is taken to mean the response is present.
                    val jsonObject = response!!.getJsonObject()

                    Logger.d("getTeamTossInsights JSON $jsonObject")

                    try {
                        val gson = Gson()
                        chartsData =
                            gson.fromJson(
                                jsonObject.toString(),
                                ProPersonaliseChartsData::class.java
                            )

                        // The table becomes visible only when tossInsights was parsed; otherwise
                        // its visibility is left as inflated.
                        if (chartsData!!.tossInsights != null) {
                            chartsData!!.tossInsights?.let {
                                showTossInsights(it)
                            }
                            lnrMainContent.visibility = View.VISIBLE
                        }


                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
    }

    /**
     * The formatted string embeds winningBatFirstPerc, and the same value is passed as the text to
     * highlight, in dark_bold_text at 1.4 times the size; the won and lost rows are copied field
     * by field.
     */
    private fun showTossInsights(toss: TossInsights) {
        tvStatement.text = AppUtils.formatHighlightedText(
            activity!!,
            getString(R.string.wins_batting_first, toss.winningBatFirstPerc),
            toss.winningBatFirstPerc,
            ContextCompat.getColor(activity!!, R.color.dark_bold_text),
            1.4f
        )
        tvWonToss.text = toss.wonToss
        tvWonMatches.text = toss.wonMatches
        tvWonBatFirst.text = toss.wonBatFirst
        tvWonBallFirst.text = toss.wonFieldFirst
        tvWonPerc.text = toss.win

        tvLostToss.text = toss.lostToss
        tvLostMatches.text = toss.lostMatches
        tvLostBatFirst.text = toss.lostBatFirst
        tvLostBallFirst.text = toss.lostFieldFirst
        tvLostPerc.text = toss.loss
    }

    /**
     * Same request arguments as the toss call, but the response feeds a one-item list into
     * ScoreOnGroundAdapter instead of the toss table.
     */
    private fun loadTournamentAvgScore() {
        ApiClient.enqueue(
            "getTournamentAvgScoreInsights",
            NorviRex.apiService.getTournamentAvgScoreInsights(
                AppUtils.getDeviceId(activity),
                NorviRex.getApp().accessToken,
                typeId,
                "2"
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded)
                        return
                    // On error the views keep their inflated state, unlike the toss path, which
                    // hides the main content.
                    if (err != null) {
                        Logger.d("getTournamentAvgScoreInsights err $err")
                        return
                    }
                    val jsonObject = response!!.getJsonObject()

                    Logger.d("getTournamentAvgScoreInsights JSON $jsonObject")

                    try {
                        val gson = Gson()
                        chartsData =
                            gson.fromJson(
                                jsonObject.toString(),
                                ProPersonaliseChartsData::class.java
                            )

                        if (chartsData!!.avgScoreData != null) {
                            // The adapter takes a list, so the single avgScoreData object is
                            // wrapped as its only element.
                            val list = ArrayList<ScoreOnGroundData>()
                            chartsData!!.avgScoreData?.let {
                                list.add(it)
                                val scoreOnGroundAdapter = ScoreOnGroundAdapter(list)
                                recyclerView.adapter = scoreOnGroundAdapter
                                recyclerView.visibility = View.VISIBLE
                                lnrMainContent.visibility = View.GONE
                            }

                        }
                        // Runs whether or not avgScoreData was present, so the statement can show
                        // even when the list stays hidden.
                        showStatement()


                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Handles the ground endpoint exactly like the tournament one and reuses the tournament tag
     * and log text, so onStop's cancel for that tag also applies here.
     */
    private fun loadGroundAvgScore() {
        ApiClient.enqueue(
            "getTournamentAvgScoreInsights",
            NorviRex.apiService.getGroundAvgScoreInsights(
                AppUtils.getDeviceId(activity),
                NorviRex.getApp().accessToken,
                typeId,
                "2"
            ),
            object : ApiCallback {
                override fun onResponse(err: ErrorResponse?, response: BaseResponse?) {
                    if (!isAdded)
                        return
                    if (err != null) {
                        Logger.d("getTournamentAvgScoreInsights err $err")
                        return
                    }
                    val jsonObject = response!!.getJsonObject()

                    Logger.d("getTournamentAvgScoreInsights JSON $jsonObject")

                    try {
                        val gson = Gson()
                        chartsData =
                            gson.fromJson(
                                jsonObject.toString(),
                                ProPersonaliseChartsData::class.java
                            )

                        // The same handling as the tournament path: one row in the list, the toss
                        // table hidden, then the statement.
                        if (chartsData!!.avgScoreData != null) {
                            val list = ArrayList<ScoreOnGroundData>()
                            chartsData!!.avgScoreData?.let {
                                list.add(it)
                                val scoreOnGroundAdapter = ScoreOnGroundAdapter(list)
                                recyclerView.adapter = scoreOnGroundAdapter
                                recyclerView.visibility = View.VISIBLE
                                lnrMainContent.visibility = View.GONE
                            }
                        }
                        showStatement()


                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            })
    }

    companion object Factory {
        /**
         * Values are assigned to fields and also put in the arguments, so a fragment the system
         * recreates takes them back in onViewCreated.
         */
        fun createInstance(
            insightType: InsightType2?,
            statement: String
        ): ProInsightsFragment {
            val proInsightsFragment = ProInsightsFragment()
            proInsightsFragment.insightType = insightType
            proInsightsFragment.statement = statement
            // The statement is non-null here, but the field stays nullable because restored
            // arguments may lack the key.
            proInsightsFragment.arguments = Bundle().apply { putSerializable("insightType", insightType); putString("statement", statement) }
            return proInsightsFragment
        }
    }
}
