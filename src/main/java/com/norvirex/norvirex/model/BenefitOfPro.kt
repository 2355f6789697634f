package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** A Pro benefit card of the Go Pro screen: texts, buttons and either live charts or static chart cards. */
class BenefitOfPro {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("description")
    var description: String? = null
    @SerializedName("footer_text")
    var footerText: String? = null
    @SerializedName("primary_button_text")
    var primaryButtonText: String? = null
    @SerializedName("secondary_button_text")
    var secondaryButtonText: String? = null
    @SerializedName("is_contain_chart_data")
    var isContainChartData: Int? = null
    @SerializedName("chart_types")
    var chartTypes: GetProPersonalizedModel.ChartTypes? = null
    @SerializedName("static_chart_data")
    var staticChartData: ArrayList<BenefitOfPro>? = null
}
