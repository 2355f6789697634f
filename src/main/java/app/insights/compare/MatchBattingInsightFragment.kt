package app.insights.compare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.model.MatchScoreModel
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call

/**
 * The batting page of a past match's insights (extra "match_id"): the score line, then one card per
 * batting insight of the match. Each card shows the insight's title and its statements, per innings
 * where the insight is split by innings.
 */
open class MatchBattingInsightFragment : Fragment() {
    protected var matchId = 0
    private var loaded = false

    /** The insights of this page, in the order they are shown: tag of the call and the call. */
    protected open fun sections(udid: String?, token: String?): List<Pair<String, Call<JsonObject>>> = listOf(
        "get_best_batting_performance" to NorviRex.api.getBestBattingPerformance(udid, token, matchId),
        "get_best_partnership" to NorviRex.api.getBestPartnership(udid, token, matchId),
        "get_batting_runs_comparison" to NorviRex.api.getBattingRunsComparison(udid, token, matchId),
        "get_batting_boundaries_comparison" to NorviRex.api.getBattingBoundariesComparison(udid, token, matchId),
        "get_best_batting_five_overs" to NorviRex.api.getBestBattingFiveOvers(udid, token, matchId),
        "get_highest_runs_in_over" to NorviRex.api.getHighestRunsInOver(udid, token, matchId))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_match_insight_sections, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        matchId = requireActivity().intent.getIntExtra("match_id", 0)
        if (this !is MatchBowlingInsightFragment) refresh()
    }

    /** Loads the page once: the score line, then the cards. */
    fun refresh() {
        if (loaded || view == null) return
        loaded = true
        val udid = AppUtils.getDeviceId(activity)
        val token = NorviRex.getApp().accessToken2
        ApiClient.makeRequest("get_match_score", NorviRex.api.getMatchScore(udid, token, matchId), object : ApiCallback {
            override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (view == null || errorResponse != null) return
                updateScore(Gson().fromJson(baseResponse?.jsonObject?.toString() ?: "{}", MatchScoreModel::class.java))
            }
        })
        val progress = requireView().findViewById<ProgressBar>(R.id.progressBar)
        val sections = sections(udid, token)
        var pending = sections.size
        progress.visibility = View.VISIBLE
        for ((tag, call) in sections) {
            ApiClient.makeRequest(tag, call, object : ApiCallback {
                override fun onApiResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                    if (view == null) return
                    val data = baseResponse?.jsonObject
                    if (errorResponse == null && data != null) addCard(data)
                    if (--pending == 0) {
                        progress.visibility = View.GONE
                        showEmptyState()
                    }
                }
            })
        }
    }

    /** The score line above the cards. */
    fun updateScore(score: MatchScoreModel) {
        val tvScore = view?.findViewById<TextView>(R.id.tvMatchScore) ?: return
        tvScore.text = listOfNotNull(
            "${score.teamAName ?: ""} ${score.teamAScore ?: ""}".trim().ifEmpty { null },
            "${score.teamBName ?: ""} ${score.teamBScore ?: ""}".trim().ifEmpty { null },
            score.matchResult?.ifEmpty { null }).joinToString("\n")
        tvScore.visibility = if (tvScore.text.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun addCard(data: JSONObject) {
        val lines = ArrayList<String>()
        addStatements(data.optJSONArray("statements"), lines)
        val innings = data.optJSONArray("inning")
        for (i in 0 until (innings?.length() ?: 0)) {
            val inning = innings!!.optJSONObject(i) ?: continue
            if (inning.optString("title").isNotEmpty()) lines.add(inning.optString("title") + ":")
            addStatements(inning.optJSONArray("statements"), lines)
        }
        if (data.optString("title").isEmpty() && lines.isEmpty()) return
        val card = layoutInflater.inflate(R.layout.raw_match_insight_card, requireView().findViewById(R.id.lnrSections), false)
        card.findViewById<TextView>(R.id.tvTitle).text = data.optString("title")
        card.findViewById<TextView>(R.id.tvStatements).text = lines.joinToString("\n")
        requireView().findViewById<LinearLayout>(R.id.lnrSections).addView(card)
    }

    private fun addStatements(statements: JSONArray?, lines: ArrayList<String>) {
        for (i in 0 until (statements?.length() ?: 0)) lines.add(statements!!.optString(i))
    }

    private fun showEmptyState() {
        val empty = requireView().findViewById<LinearLayout>(R.id.lnrSections).childCount == 0
        requireView().findViewById<TextView>(R.id.tvEmpty).visibility = if (empty) View.VISIBLE else View.GONE
    }
}
