package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** The bowling figures of one bowling type (spin or pace) in a tournament or on a ground. */
class SpinVsPaceData {
    @SerializedName("type")
    var type: String? = null
    @SerializedName("innings")
    var innings: String? = null
    @SerializedName("overs")
    var overs: String? = null
    @SerializedName("wickets")
    var wickets: String? = null
    @SerializedName("avg")
    var avg: String? = null
    @SerializedName("SR")
    var SR: String? = null
    @SerializedName("economy")
    var economy: String? = null
}
