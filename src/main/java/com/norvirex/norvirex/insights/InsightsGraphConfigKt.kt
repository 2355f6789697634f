package com.norvirex.norvirex.insights

import com.google.gson.annotations.SerializedName
import com.norvirex.norvirex.model.GraphConfig

/**
 * The "insights_graph_config" object of a player's or a team's insights: the title, axis texts, help
 * text, help video and share text of each card, one GraphConfig per card. The screens read a card's
 * config under several names (a property, a xxxConfig() function, a getXxxConfig() function); each
 * name leads to the one field that the JSON key fills.
 */
class InsightsGraphConfigKt {
    @SerializedName("current_form")
    var currentForm: GraphConfig? = null
    @SerializedName("stats")
    var stats: GraphConfig? = null
    @SerializedName("overall_insights")
    var overallInsights: GraphConfig? = null
    @SerializedName("team_combination")
    var players: GraphConfig? = null
    @SerializedName("runs_given")
    var runsGivenGraph: GraphConfig? = null
    @SerializedName("runs_scored")
    var runsScoredGraph: GraphConfig? = null
    @SerializedName("types_of_runs_given")
    var typesOfRunsGivenGraphData: GraphConfig? = null
    @SerializedName("types_of_runs_scored")
    var typesOfRunsScoredGraphData: GraphConfig? = null
    @SerializedName("extras")
    var extras: GraphConfig? = null
    @SerializedName("top_batsmen")
    var topBatsmans: GraphConfig? = null
    @SerializedName("top_bowlers")
    var topBowlers: GraphConfig? = null
    @SerializedName("player_of_the_match")
    var playerOfTheMatch: GraphConfig? = null
    @SerializedName("toss_insights")
    var tossInsights: GraphConfig? = null
    @SerializedName("playing_style")
    var playingStyle: GraphConfig? = null
    @SerializedName("wagon_wheel")
    var wagonWheelGraphData: GraphConfig? = null
    @SerializedName("types_of_runs")
    var typesOfRuns: GraphConfig? = null
    @SerializedName("batting_position")
    var battingPosition: GraphConfig? = null
    @SerializedName("batting_position_wickets_wise")
    var battingPositionWicketsWise: GraphConfig? = null
    @SerializedName("out_type")
    var outType: GraphConfig? = null
    @SerializedName("out_between_runs")
    var outBetweenRuns: GraphConfig? = null
    @SerializedName("out_between_balls")
    var outBetweenBalls: GraphConfig? = null
    @SerializedName("bowling_position")
    var bowlingPosition: GraphConfig? = null
    @SerializedName("types_of_wickets")
    var typesOfWickets: GraphConfig? = null
    @SerializedName("position_wise_wickets")
    var positionWiseWickets: GraphConfig? = null
    @SerializedName("wickets_in_innings")
    var wicketsInInnings: GraphConfig? = null
    @SerializedName("wickets_in_matches")
    var wicketsInMatches: GraphConfig? = null

    // The same cards under the other names the screens use.
    val lastMatches get() = currentForm
    val stat get() = stats
    val teamCombination get() = players
    val runsGiven get() = runsGivenGraph
    val runsScored get() = runsScoredGraph
    val typeOfRunsGiven get() = typesOfRunsGivenGraphData
    val typeOfRunsScored get() = typesOfRunsScoredGraphData
    val top3Batsmen get() = topBatsmans
    val top3Bowler get() = topBowlers
    val manOfTheMatch get() = playerOfTheMatch
    val toss get() = tossInsights
    val wagonWheel get() = wagonWheelGraphData
    val typeOfRuns get() = typesOfRuns
    val outBetween get() = outBetweenRuns
    val typesOfWicket get() = typesOfWickets

    fun currentFormConfig() = currentForm
    fun getCurrentFormConfig() = currentForm
    fun statsConfig() = stats
    fun getStatConfig() = stats
    fun overallConfig() = overallInsights
    fun combinationConfig() = players
    fun runsGivenConfig() = runsGivenGraph
    fun runsScoredConfig() = runsScoredGraph
    fun typesOfRunsGivenConfig() = typesOfRunsGivenGraphData
    fun typesOfRunsScoredConfig() = typesOfRunsScoredGraphData
    fun extrasConfig() = extras
    fun getExtraConfig() = extras
    fun topBatsmanConfig() = topBatsmans
    fun topBowlerConfig() = topBowlers
    fun playerOfTheMatchConfig() = playerOfTheMatch
    fun tossInsightsConfig() = tossInsights
    fun playingStyleConfig() = playingStyle
    fun wagonWheelConfig() = wagonWheelGraphData
    fun getWagonWheelConfig() = wagonWheelGraphData
    fun typeOfRunsConfig() = typesOfRuns
    fun getTypeOfRunsConfig() = typesOfRuns
    fun battingPositionConfig() = battingPosition
    fun outTypeConfig() = outType
    fun outBetweenConfig() = outBetweenRuns
    fun outBetweenBallsConfig() = outBetweenBalls
    fun getBowlingPositionConfig() = bowlingPosition
    fun getTypeOfWicketsConfig() = typesOfWickets
    fun getPositionWiseWicketsConfig() = positionWiseWickets
    fun getWicketsConfig() = wicketsInMatches
}
