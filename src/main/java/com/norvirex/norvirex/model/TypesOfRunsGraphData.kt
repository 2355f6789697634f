package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** How runs were made (dots, 1s ... 6s): against all batters, left-handed and right-handed ones. */
class TypesOfRunsGraphData {
    @SerializedName("all")
    var all: TypeOfRunsGraphModel? = null
    @SerializedName("lhb")
    var lhb: TypeOfRunsGraphModel? = null
    @SerializedName("rhb")
    var rhb: TypeOfRunsGraphModel? = null
}
