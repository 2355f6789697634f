package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** The Go Pro purchase screen: header, benefit cards, plans with their feature grid, testimonials and videos. */
class GoProPurchaseData {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("benefit_pro_title")
    var benefitProTitle: String? = null
    @SerializedName("benefit_of_pro")
    var benefitOfPro: BenefitOfPro? = null
    @SerializedName("benefits_of_pro_other_cards")
    var benefitsOfProOtherCards: ArrayList<BenefitOfPro>? = null
    @SerializedName("pro_plan_data")
    var proPlanData: ProPlanData? = null
    @SerializedName("cric_testimonials")
    var cricTestimonials: CricTestimonials? = null
    @SerializedName("cric_insight_video")
    var cricInsightVideo: CricInsightVideo? = null

    class ProPlanData {
        @SerializedName("plans")
        var plans: ArrayList<ProPlanItem>? = null
        @SerializedName("features_list")
        var featuresList: ArrayList<ProPlanFeatureGrid>? = null
    }

    class CricTestimonials {
        @SerializedName("header_title")
        var headerTitle: String? = null
        @SerializedName("testimonials")
        var testimonials: ArrayList<Testimonials>? = null
    }

    class CricInsightVideo {
        @SerializedName("header_title")
        var headerTitle: String? = null
        @SerializedName("videos")
        var videos: ArrayList<InsightVideos>? = null
    }
}
