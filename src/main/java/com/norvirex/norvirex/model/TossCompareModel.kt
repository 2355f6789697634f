package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** Two teams' toss records, with statements. */
class TossCompareModel {
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null
    @SerializedName("team_a")
    var teamA: TossInsights? = null
    @SerializedName("team_b")
    var teamB: TossInsights? = null
    @SerializedName("statements_team_a")
    var statementsTeamA: List<TitleValueModel>? = null
    @SerializedName("statements_team_b")
    var statementsTeamB: List<TitleValueModel>? = null
}
