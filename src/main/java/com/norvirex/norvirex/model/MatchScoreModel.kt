package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** A match's score line for the insights pages: both teams and their scores, and the result. */
class MatchScoreModel {
    @SerializedName("team_a_name")
    var teamAName: String? = null

    @SerializedName("team_a_score")
    var teamAScore: String? = null

    @SerializedName("team_b_name")
    var teamBName: String? = null

    @SerializedName("team_b_score")
    var teamBScore: String? = null

    @SerializedName("match_result")
    var matchResult: String? = null
}
