package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** The statements shown under the extras and the boundaries cards of a team's or a tournament's insights. */
class InsightsStatements {
    @SerializedName("extras")
    var extras: List<TitleValueModel>? = null
    @SerializedName("boundaries")
    var boundaries: List<TitleValueModel>? = null
}
