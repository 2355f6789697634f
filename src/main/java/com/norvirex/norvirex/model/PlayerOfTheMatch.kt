package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** A team's player of the match in one of its matches: the player and the match. */
class PlayerOfTheMatch {
    @SerializedName("player_id")
    var playerId: Int = 0
    @SerializedName("player_name")
    var playerName: String? = null
    @SerializedName("profile_photo")
    var profilePhoto: String? = null
    @SerializedName("match_id")
    var matchId: Int = 0
    @SerializedName("match_title")
    var matchTitle: String? = null
}
