package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** The gift-Pro screen: its texts and picture, the plan given and its price, and the messages of the player search. */
class GiftProLandingDetail {
    @SerializedName("screen_title")
    var screenTitle: String? = null
    @SerializedName("screen_header_title")
    var screenHeaderTitle: String? = null
    @SerializedName("screen_body")
    var screenBody: String? = null
    @SerializedName("screen_image")
    var screenImage: String? = null
    @SerializedName("screen_footer_text")
    var screenFooterText: String? = null
    @SerializedName("screen_footer_button_text")
    var screenFooterButtonText: String? = null
    @SerializedName("plan_id")
    var planId: Int? = null
    @SerializedName("plan_price")
    var planPrice: String? = null
    @SerializedName("no_player_found_message")
    var noPlayerFoundMessage: String? = null
    @SerializedName("already_player_pro_message")
    var alreadyPlayerProMessage: String? = null
}
