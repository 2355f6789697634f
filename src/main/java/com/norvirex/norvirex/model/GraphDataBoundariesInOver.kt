package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** An over with boundaries in it: its balls, the runs it gave and who bowled it. */
class GraphDataBoundariesInOver {
    @SerializedName("over_data")
    var overData: List<OverDataHighestRun> = ArrayList()
    @SerializedName("total_runs")
    var totalRuns: Int? = null
    @SerializedName("bowler_name")
    var bowlerName: String? = null
}
