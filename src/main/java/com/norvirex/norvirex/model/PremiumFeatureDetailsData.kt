package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** A premium feature page (super sponsor, power promote, your own app): header, feature cards, examples, price and plans. */
class PremiumFeatureDetailsData {
    @SerializedName("main_title")
    var mainTitle: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("button_text")
    var buttonText: String? = null
    @SerializedName("sub_title")
    var subTitle: String? = null
    @SerializedName("cards")
    var cards: ArrayList<Card>? = null
    @SerializedName("example_section")
    var premiumFeaturesExampleSection: ExampleSection? = null
    @SerializedName("contact_us_section")
    var premiumFeaturesContactUsSection: PremiumFeaturesContactUsSection? = null
    @SerializedName("pro_plan_data")
    var proPlanData: GoProPurchaseData.ProPlanData? = null

    class ExampleSection {
        @SerializedName("title")
        var title: String? = null
        @SerializedName("photos")
        var photos: ArrayList<Content>? = null
    }
}
