package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** Two teams' extras given, by kind, with statements. */
class Extras {
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null
    @SerializedName("team_a")
    var teamA: List<ExtraGraphModel>? = null
    @SerializedName("team_b")
    var teamB: List<ExtraGraphModel>? = null
    @SerializedName("statements_team_a")
    var statementsTeamA: List<TitleValueModel>? = null
    @SerializedName("statements_team_b")
    var statementsTeamB: List<TitleValueModel>? = null
}
