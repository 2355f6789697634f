package app.insights.compare

import com.google.gson.JsonObject
import com.norvirex.norvirex.NorviRex
import retrofit2.Call

/**
 * The bowling page of a past match's insights: the score line and the bowling insights of the
 * match. It loads when its tab is first selected (refresh).
 */
class MatchBowlingInsightFragment : MatchBattingInsightFragment() {
    override fun sections(udid: String?, token: String?): List<Pair<String, Call<JsonObject>>> = listOf(
        "get_best_bowling_performance" to NorviRex.api.getBestBowlingPerformance(udid, token, matchId),
        "get_maiden_overs" to NorviRex.api.getMaidenOvers(udid, token, matchId),
        "get_types_of_wickets_in_innings" to NorviRex.api.getTypesOfWicketsInInnings(udid, token, matchId),
        "get_extras_given_in_innings" to NorviRex.api.getExtrasGivenInInnings(udid, token, matchId),
        "get_best_bowling_five_overs" to NorviRex.api.getBestBowlingFiveOvers(udid, token, matchId),
        "get_boundaries_on_first_or_last_ball" to NorviRex.api.getBoundariesOnFirstOrLastBallInOver(udid, token, matchId),
        "get_ball_wise_boundary_bowling" to NorviRex.api.getBallWiseBoundaryBowling(udid, token, matchId))
}
