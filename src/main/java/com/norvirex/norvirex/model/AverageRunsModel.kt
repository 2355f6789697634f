package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** Two teams' average runs (scored or given) per slot of overs, side by side. */
class AverageRunsModel {
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null
    @SerializedName("graph_data")
    var graphData: List<Slot>? = null

    /** One slot of overs: each team's average runs and wickets in it. */
    class Slot {
        @SerializedName("slot")
        var slot: String = ""
        @SerializedName("team_a_runs")
        var teamARuns: Float = 0f
        @SerializedName("team_a_wickets")
        var teamAWickets: String? = null
        @SerializedName("team_b_runs")
        var teamBRuns: Float = 0f
        @SerializedName("team_b_wickets")
        var teamBWickets: String? = null
    }
}
