package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** Two teams' types of runs (scored or given), each against all, left- and right-handed batters, with statements. */
class BowlingCompareTypesOfRuns {
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null
    @SerializedName("team_a")
    var teamA: TypesOfRunsGraphData? = null
    @SerializedName("team_b")
    var teamB: TypesOfRunsGraphData? = null
    @SerializedName("statements_team_a")
    var statementsTeamA: List<TitleValueModel>? = null
    @SerializedName("statements_team_b")
    var statementsTeamB: List<TitleValueModel>? = null
}
