package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/**
 * One page of "what you get with insights": a kind of insights (player, team, match, tournament),
 * what it shows, its picture, and the sample (player, team, match or tournament id) that the
 * page's sample button opens.
 */
class ProWhatYouGetModel {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("image")
    var image: String? = null

    @SerializedName("sample_button_text")
    var sampleButtonText: String? = null
}
