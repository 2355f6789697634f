package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** A team's toss record: tosses and matches won and lost, batting or fielding first, and the share won batting first. */
class TossInsights {
    @SerializedName("winning_bat_first_perc")
    var winningBatFirstPerc: String? = null
    @SerializedName("won_toss")
    var wonToss: String? = null
    @SerializedName("won_matches")
    var wonMatches: String? = null
    @SerializedName("won_bat_first")
    var wonBatFirst: String? = null
    @SerializedName("won_field_first")
    var wonFieldFirst: String? = null
    @SerializedName("win")
    var win: String? = null
    @SerializedName("lost_toss")
    var lostToss: String? = null
    @SerializedName("lost_matches")
    var lostMatches: String? = null
    @SerializedName("lost_bat_first")
    var lostBatFirst: String? = null
    @SerializedName("lost_field_first")
    var lostFieldFirst: String? = null
    @SerializedName("loss")
    var loss: String? = null
}
