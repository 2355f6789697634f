package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** A score of note on a ground or in a tournament (e.g. the average first-innings score): what it is, the score, the match it came from. */
class ScoreOnGroundData {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("score")
    var score: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("match_id")
    var matchId: Int? = null
}
