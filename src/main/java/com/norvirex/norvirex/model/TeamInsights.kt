package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName
import com.norvirex.norvirex.insights.InsightsGraphConfigKt

/** A team's insights (insights/get-team-stat-insights): one field per card of the team insights tab, and the cards' config. */
class TeamInsights {
    @SerializedName("insights_graph_config")
    var insightsGraphConfigKt: InsightsGraphConfigKt = InsightsGraphConfigKt()
    @SerializedName("statistics")
    var statistics: List<TitleValueModel>? = null
    @SerializedName("last_matches")
    var lastMatches: List<TeamLastMatches>? = null
    @SerializedName("toss_insights")
    var tossInsights: TossInsights? = null
    @SerializedName("overall_insights")
    var overallInsights: List<StatesModel> = ArrayList()
    @SerializedName("total_boundaries")
    var totalBoundaries: List<StatesModel> = ArrayList()
    @SerializedName("team_combination")
    var players: List<TopBatsman> = ArrayList()
    @SerializedName("runs_given")
    var teamRunsGivenGraph: List<TeamRunsGivenGraph> = ArrayList()
    @SerializedName("runs_scored")
    var teamRunsScoredGraph: List<TeamRunsGivenGraph> = ArrayList()
    @SerializedName("top_batsmen")
    var topBatsmans: List<TopBatsman> = ArrayList()
    @SerializedName("top_bowlers")
    var topBowlers: List<TopBatsman> = ArrayList()
    @SerializedName("player_of_the_match")
    var playerOfTheMatch: List<PlayerOfTheMatch> = ArrayList()
    @SerializedName("types_of_runs_given")
    var typesOfRunsGivenGraphData: TypesOfRunsGraphData = TypesOfRunsGraphData()
    @SerializedName("types_of_runs_scored")
    var typesOfRunsScoredGraphData: TypesOfRunsGraphData = TypesOfRunsGraphData()
    @SerializedName("extras")
    var extraGraphModelList: List<ExtraGraphModel> = ArrayList()
    @SerializedName("statements")
    var statements: InsightsStatements? = null
}
