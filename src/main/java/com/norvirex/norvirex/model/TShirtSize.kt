package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** One T-shirt size offered on the claim screen, with its chest measurement text. */
class TShirtSize {
    @SerializedName("size_id")
    var sizeId: Int? = null
    @SerializedName("size")
    var size: String? = null
    @SerializedName("chest_size_text")
    var chestSizeText: String? = null
}
