package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * An over of a match and the power play (1 to 3) it belongs to, as the match power play details give it
 * (the scoring screen's "P1" label); on the power play choice screen isDisable locks an over that another
 * power play holds.
 */
class PowerPlayOver(
    @SerializedName("over") var over: Int = 0,
    @SerializedName("is_power_play") var isPowerPlay: Int = 0
) {
    @SerializedName("power_play_no")
    var powerPlayNumber: Int = 0
    var isDisable: Int = 0
}
