package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** A player's types of wickets: all of them, and those against left- and right-handed batters. */
class PlayerTypeOfWicketGraph {
    @SerializedName("all")
    var all: List<OutTypeGraph> = ArrayList()
    @SerializedName("lhb")
    var lhb: List<OutTypeGraph> = ArrayList()
    @SerializedName("rhb")
    var rhb: List<OutTypeGraph> = ArrayList()
}
