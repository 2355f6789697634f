package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** A Pro pricing plan: its price, name and what it gives. */
class PricingPlan {
    @SerializedName("price")
    var price: String? = null
    @SerializedName("plan_name")
    var planName: String? = null
    @SerializedName("description")
    var description: String? = null
}
