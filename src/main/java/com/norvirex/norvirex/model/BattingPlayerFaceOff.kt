package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * A player's face-off as a batsman against one bowler: the records grid (battingStat for
 * both roles), the total outs and how they came, the runs between outs, and the wagon wheel.
 */
class BattingPlayerFaceOff {
    @SerializedName("batting_stat")
    var battingStat: List<StatesModel> = ArrayList()

    @SerializedName("total_outs")
    var totalOuts: Int = 0

    @SerializedName("outs_graph_data")
    var outsGraphData: List<OutsGraphData>? = null

    @SerializedName("outs_between_graph_data")
    var outsBetweenGraphData: List<OutBetweenGraph>? = null

    @SerializedName("wagon_wheel_data")
    var wagonWheelData: ArrayList<WagonWheelDataItem>? = null
}
