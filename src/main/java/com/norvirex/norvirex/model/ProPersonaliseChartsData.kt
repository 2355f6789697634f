package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * The data of one Pro insights card: the quick insights' texts, the statements shown above a chart,
 * and the chart's data (toss, average score, extras, out types and phases, types of wicket, win
 * ratio, runs given by overs). Each card fills only the parts it shows.
 */
class ProPersonaliseChartsData {
    @SerializedName("batsmen_insights")
    var batsmenInsights: List<String>? = null
    @SerializedName("bowlers_insights")
    var bowlersInsights: List<String>? = null
    @SerializedName("quick_insights")
    var quickInsights: List<String>? = null
    @SerializedName("statements")
    var statements: List<Statement>? = null
    @SerializedName("toss_insights")
    var tossInsights: TossInsights? = null
    @SerializedName("avg_score_data")
    var avgScoreData: ScoreOnGroundData? = null
    @SerializedName("extras_graph_data")
    var extrasGraphData: ExtrasGraphData? = null
    @SerializedName("out_between_graph_data")
    var outBetweenGraphData: List<OutBetweenGraph>? = null
    @SerializedName("out_type_graph_data")
    var outTypeGraphData: List<OutTypeGraph>? = null
    @SerializedName("player_type_of_wicket_graph_data")
    var playerTypeOfWicketGraphData: PlayerTypeOfWicketGraph? = null
    @SerializedName("win_ratio_insights")
    var winRatioInsights: MatchInfo? = null
    @SerializedName("team_runs_given_graph")
    var teamRunsGivenGraph: List<TeamRunsGivenGraph>? = null

    /** A statement about the chart (HTML, may hold {{placeholders}} that the card fills). */
    class Statement {
        @SerializedName("text")
        var text: String? = null
    }
}
