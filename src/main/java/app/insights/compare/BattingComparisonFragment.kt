package app.insights.compare

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.service.ApiCallback
import app.api.service.ApiClient
import app.util.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norvirex.norvirex.NorviRex
import com.norvirex.norvirex.R
import com.norvirex.norvirex.api.response.BaseResponse
import com.norvirex.norvirex.api.response.ErrorResponse
import com.norvirex.norvirex.insights.StatisticsAdapter
import com.norvirex.norvirex.model.Player
import com.norvirex.norvirex.model.PlayerInsights
import com.norvirex.norvirex.model.Statistics

/**
 * The batting page of the player face-off: loads the batting comparison of the two players under
 * the face-off's filters and shows their statistics side by side.
 */
class BattingComparisonFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_batting_comparison, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvStats).layoutManager = LinearLayoutManager(activity)
    }

    fun setComparisonData(
        insights: PlayerInsights?,
        player: Player?,
        teamId: String?,
        tournamentId: String?,
        ballType: String?,
        matchInning: String?,
        matchOver: String?,
        matchYear: String?
    ) {
        if (insights == null || player == null) return
        val root = requireView()
        root.findViewById<TextView>(R.id.tvStatsPlayerAName).text = insights.name
        root.findViewById<TextView>(R.id.tvStatsPlayerBName).text = player.name
        val call = NorviRex.apiService.getPlayerCompareBattingInsights(
            AppUtils.getAccessToken(activity), NorviRex.getApp().accessToken2,
            insights.playerId, player.pkPlayerId, teamId, tournamentId, ballType, matchInning, matchOver, matchYear
        )
        ApiClient.enqueue("get_player_compare_batting_insights", call, object : ApiCallback {
            override fun onResponse(errorResponse: ErrorResponse?, baseResponse: BaseResponse?) {
                if (!isAdded) return
                root.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                val data = baseResponse?.data as? JsonObject
                val statistics = data?.get("statistics")?.let { Gson().fromJson(it, Statistics::class.java) }
                if (errorResponse != null || statistics?.playerA.isNullOrEmpty()) {
                    root.findViewById<TextView>(R.id.tvStats).text = errorResponse?.message ?: getString(R.string.no_data)
                    return
                }
                root.findViewById<TextView>(R.id.tvStats).text = statistics!!.graphConfig?.name
                root.findViewById<RecyclerView>(R.id.rvStats).adapter =
                    StatisticsAdapter(R.layout.raw_statistics, statistics.playerA, statistics.playerB, true)
            }
        })
    }
}
