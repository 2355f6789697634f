package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** One cell of the captaincy grid: a bowler against a batter, in the colour of their match-up. */
class CaptaincyGridPlayerData {
    @SerializedName("bowler_id")
    var bowlerId: Int? = null
    @SerializedName("batsman_id")
    var batsmanId: Int? = null
    @SerializedName("color")
    var color: String? = null
}
