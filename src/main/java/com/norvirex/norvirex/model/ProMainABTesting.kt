package com.norvirex.norvirex.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * The Pro landing screen of the A/B tests (get-purchase-pro-screen-data): the intro card, the
 * benefit cards, the plans with their feature grid, testimonials and videos. GoProABTestingActivityKtV1
 * lists it as rows of three kinds (intro, what you get, plans), told apart by itemType.
 */
class ProMainABTesting : MultiItemEntity {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("media")
    var media: String? = null
    @SerializedName("footer_text")
    var footerNote: String? = null
    @SerializedName("primary_button_text")
    var primaryButtonText: String? = null
    @SerializedName("secondary_button_text")
    var secondaryButtonText: String? = null
    @SerializedName("today_pro_text")
    var todayProText: String? = null
    @SerializedName("today_pro_image")
    var todayProImage: String? = null
    @SerializedName("features")
    var features: ArrayList<ProChildABTesting>? = null
    @SerializedName("pro_available_plans")
    var proAvailablePlans: ProAvailablePlans? = null
    @SerializedName("pro_plan_data")
    var proPlanData: GoProPurchaseData.ProPlanData? = null
    @SerializedName("cric_testimonials")
    var cricTestimonials: GoProPurchaseData.CricTestimonials? = null
    @SerializedName("cric_insight_video")
    var cricInsightVideo: GoProPurchaseData.CricInsightVideo? = null

    /** The benefit cards of the "what you get" row, filled from what_you_get_data. */
    var whatYouGetData: List<ProChildABTesting>? = null
    var itemType = TYPE_INTRO
        @JvmName("itemTypeValue") get
        @JvmName("itemTypeUpdate") set

    override fun getItemType(): Int = itemType

    class ProAvailablePlans {
        @SerializedName("title")
        var title: String? = null
        @SerializedName("plans")
        var plans: ArrayList<ProPlanItem>? = null
    }

    companion object {
        const val TYPE_INTRO = 1
        const val TYPE_WHAT_YOU_GET = 2
        const val TYPE_PLAN = 3
    }
}
