package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** Two players' fielding side by side: matches played, how their catches and run-outs fell, their badges. */
class FieldingComparison {
    @SerializedName("matches")
    var matches: MatchesCompare? = null
    @SerializedName("out_type_graph_data")
    var outTypeGraphData: OutTypeGraphData? = null
    @SerializedName("badges_data")
    var badgesData: BadgesCompareData? = null

    class MatchesCompare {
        @SerializedName("graph_config")
        var graphConfig: GraphConfig? = null
        @SerializedName("data")
        var data: Counts? = null
    }

    class Counts {
        @SerializedName("player_a_count")
        var playerACount: Int? = null
        @SerializedName("player_b_count")
        var playerBCount: Int? = null
    }
}
