package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * A tournament's or a ground's insights (insights/tournament/get-tournament-ground-insights-data): one
 * section per card, each with its config (title, help, share text) and its data.
 */
class TournamentInsights {
    @SerializedName("score_on_ground")
    var scoreOnGround: ScoreOnGround? = null
    @SerializedName("total_boundaries")
    var totalBoundaries: Section<List<StatesModel>>? = null
    @SerializedName("highlights")
    var highlights: Highlights? = null
    @SerializedName("types_of_wickets")
    var typesOfWickets: Section<PlayerTypeOfWicketGraph>? = null
    @SerializedName("winning_counts")
    var winningCounts: Section<MatchInfo>? = null
    @SerializedName("last_matches")
    var lastMatches: Section<List<LastMatch>>? = null
    @SerializedName("spin_vs_pace")
    var spinVsPace: Section<MutableList<SpinVsPaceData>>? = null
    @SerializedName("extras")
    var extras: Section<List<ExtraGraphModel>>? = null
    @SerializedName("statements")
    var bowlingInsightsStatements: InsightsStatements? = null

    /** One card: its config and its data. */
    class Section<T> {
        @SerializedName("graph_config")
        var graphConfig: GraphConfig? = null
        @SerializedName("data")
        var data: T? = null
    }

    /** The scores made on the ground: match rows, then summary rows (highest, lowest, average ...). */
    class ScoreOnGround {
        @SerializedName("graph_config")
        var graphConfig: GraphConfig? = null
        @SerializedName("data")
        var data: MutableList<ScoreOnGroundData>? = null
        @SerializedName("grids")
        var scoreOnGroundGrids: List<ScoreOnGroundData>? = null
    }

    /** The highlights card: its sections (best batting, best bowling, best duo ...). */
    class Highlights {
        @SerializedName("graph_config")
        var graphConfig: GraphConfig? = null
        @SerializedName("data")
        var highlightsData: MutableList<HighlightsData>? = null
    }
}
