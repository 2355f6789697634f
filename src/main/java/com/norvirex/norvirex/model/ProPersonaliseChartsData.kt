package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * The charts and texts of the personalised Pro insights (Gson maps it from the JSON the backend
 * sends): how and when the player got out, extras, types of wickets, win ratio, runs given, toss and
 * average score insights, statement lines, and the quick, batsmen and bowlers insight texts.
 */
class ProPersonaliseChartsData {
    @SerializedName("out_between_graph_data")
    var outBetweenGraphData: List<OutBetweenGraph>? = null

    @SerializedName("out_type_graph_data")
    var outTypeGraphData: List<OutTypeGraph>? = null

    @SerializedName("extras_graph_data")
    var extrasGraphData: ExtrasGraphData? = null

    @SerializedName("player_type_of_wicket_graph_data")
    var playerTypeOfWicketGraphData: TypeOfWicketGraphData? = null

    @SerializedName("win_ratio_insights")
    var winRatioInsights: MatchInfo? = null

    @SerializedName("team_runs_given_graph")
    var teamRunsGivenGraph: List<TeamRunsGivenGraph>? = null

    @SerializedName("toss_insights")
    var tossInsights: TossInsights? = null

    @SerializedName("avg_score_data")
    var avgScoreData: ScoreOnGroundData? = null

    @SerializedName("statements")
    var statements: List<Statement>? = null

    @SerializedName("quick_insights")
    var quickInsights: List<String>? = null

    @SerializedName("batsmen_insights")
    var batsmenInsights: List<String>? = null

    @SerializedName("bowlers_insights")
    var bowlersInsights: List<String>? = null

    /** The types of wickets over all the player's innings. */
    class TypeOfWicketGraphData {
        @SerializedName("all")
        var all: List<OutTypeGraph> = ArrayList()
    }

    /** One statement line (HTML). */
    class Statement {
        @SerializedName("text")
        var text: String? = null
    }
}
