package com.norvirex.norvirex.model

import com.google.gson.annotations.SerializedName

/** The claim T-shirt screen's data: images, sizes, form settings, terms and the paid-flow price. */
class ClaimTShirtData {
    @SerializedName("claim_tshirt_screen_images")
    var claimTshirtScreenImages: List<String>? = null
    @SerializedName("claim_tshirt_screen_size_chart_image")
    var claimTshirtScreenSizeChartImage: String? = null
    @SerializedName("claim_tshirt_terms")
    var claimTshirtTTerms: String? = null
    @SerializedName("is_enable_payment_flow")
    var isEnablePaymentFlow: Int? = null
    @SerializedName("pro_tshirt_price")
    var proTshirtPrice: String? = null
    @SerializedName("pro_tshirt_price_text")
    var proTshirtPriceText: String? = null
    @SerializedName("t_shirt_sizes")
    var tShirtSizes: ArrayList<TShirtSize>? = null
    @SerializedName("setting")
    var setting: Setting? = null

    /** Placeholders and length limits of the claim form. */
    class Setting {
        @SerializedName("tshirt_name_placeholder")
        var tshirtnameplaceholder: String? = null
        @SerializedName("tshirt_number_placeholder")
        var tshirtnumberplaceholder: String? = null
        @SerializedName("tshirt_name_limit")
        var tshirtnamelimit: Int? = null
        @SerializedName("tshirt_number_limit")
        var tshirtnumberlimit: Int? = null
        @SerializedName("street_apartment_placeholder")
        var streetApartmentPlaceholder: String? = null
        @SerializedName("street_area_placeholder")
        var streetAreaPlaceholder: String? = null
        @SerializedName("pincode_placeholder")
        var pincodeplaceholder: String? = null
        @SerializedName("first_name_placeholder")
        var firstNamePlaceholder: String? = null
        @SerializedName("last_name_placeholder")
        var lastNamePlaceholder: String? = null
        @SerializedName("landmark_placeholder")
        var landmarkPlaceholder: String? = null
    }
}
