package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** Two teams' top bowlers. */
class GraphDataBestBowler {
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null
    @SerializedName("team_a")
    var teamA: List<TopThreeBatsmanData>? = null
    @SerializedName("team_b")
    var teamB: List<TopThreeBatsmanData>? = null
}
