package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** The badges two compared players hold, with each one's count, and the card's settings. */
class BadgesCompareData {
    @SerializedName("graph_config")
    var graphConfig: GraphConfig? = null
    @SerializedName("data")
    var data: List<Gamification>? = null
}
