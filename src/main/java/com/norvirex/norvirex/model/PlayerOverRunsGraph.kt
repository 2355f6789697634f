package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** A bowler's record in one over of the innings (or one slot of overs): overs bowled there, runs, economy and wickets. */
class PlayerOverRunsGraph {
    @SerializedName("over")
    var over: Int? = null
    @SerializedName("slot")
    var slot: String = ""
    @SerializedName("totover")
    var totover: Int = 0
    @SerializedName("runs")
    var runs: Int? = null
    @SerializedName("economy")
    var economy: String? = null
    @SerializedName("total_wickets")
    var totalWickets: Int? = null
}
