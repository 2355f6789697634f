package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** A maiden over of an innings: the over number and the batters and bowlers of it (names). */
class GraphDataMaidenOverInInning {
    @SerializedName("over")
    var over: Double = 0.0
    @SerializedName("batsmen_list")
    var batsmenList: List<String>? = null
    @SerializedName("bowlers_list")
    var bowlersList: List<String>? = null
}
