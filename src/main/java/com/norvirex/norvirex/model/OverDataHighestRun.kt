package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** One ball of an over in the insights over charts: runs off the bat, extras, wicket and the batter who faced it. */
class OverDataHighestRun {
    @SerializedName("ball")
    var ball: String? = null
    @SerializedName("current_over")
    var currentOver: Int? = null
    @SerializedName("run")
    var run: Int? = null
    @SerializedName("extra_run")
    var extraRun: Int? = null
    @SerializedName("extra_type_code")
    var extraTypeCode: String? = null
    @SerializedName("is_out")
    var isOut: Int? = null
    @SerializedName("sb_player_id")
    var sBPlayerId: Int? = null
}
