package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** A bowler's over-by-over record: over all innings, and in the 1st to 4th innings. */
class BowlingPositionGraphData {
    @SerializedName("all")
    var all: List<PlayerOverRunsGraph> = ArrayList()
    @SerializedName("one")
    var one: List<PlayerOverRunsGraph> = ArrayList()
    @SerializedName("two")
    var two: List<PlayerOverRunsGraph> = ArrayList()
    @SerializedName("three")
    var three: List<PlayerOverRunsGraph> = ArrayList()
    @SerializedName("four")
    var four: List<PlayerOverRunsGraph> = ArrayList()
}
