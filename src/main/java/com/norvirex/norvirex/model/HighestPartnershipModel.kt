package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** Two teams' highest partnerships: each row a pair of batters (name) and their runs (value). */
class HighestPartnershipModel {
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null
    @SerializedName("team_a")
    var teamA: List<HighlightsPlayerData>? = null
    @SerializedName("team_b")
    var teamB: List<HighlightsPlayerData>? = null
}
