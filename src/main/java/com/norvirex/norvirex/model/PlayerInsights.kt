package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** The player whose insights are shown: id, name and photo, as the player's profile gives them. */
class PlayerInsights {
    @SerializedName("id")
    var playerId: Int = 0
    @SerializedName("name")
    var name: String = ""
    @SerializedName("profile_photo")
    var profilePhoto: String? = null
}
