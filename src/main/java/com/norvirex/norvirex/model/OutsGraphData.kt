package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** One slice of an outs chart: a dismissal type and how many times the player went out that way. */
class OutsGraphData {
    @SerializedName("dismiss_type")
    var dismisstypeType: String? = null

    @SerializedName("total_outs")
    var totalOuts: Int? = null
}
