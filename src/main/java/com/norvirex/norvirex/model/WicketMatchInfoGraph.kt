package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** How many innings a bowler took a given number of wickets in; ordered by the number of wickets. */
class WicketMatchInfoGraph : Comparable<WicketMatchInfoGraph> {
    @SerializedName("wickets")
    var wickets: Int? = null
    @SerializedName("matches")
    var matches: Int? = null

    override fun compareTo(other: WicketMatchInfoGraph) = (wickets ?: 0).compareTo(other.wickets ?: 0)
}
