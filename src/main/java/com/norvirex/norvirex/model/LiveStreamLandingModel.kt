/*
 * Carries the text, cards, payment switch and contact section for a live-stream landing screen,
 * filled by Gson from the keys named on each field and passed on as a Parcelable. The parcel holds
 * fourteen values in a fixed order: writeToParcel writes them and the Parcel constructor reads
 * them back. cards is not among them, so an instance rebuilt from a parcel has the empty list set
 * by the initializer.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LiveStreamLandingModel() : Parcelable {

    /**
     * Starts as an empty list, so callers can iterate even when the JSON has no cards key and the
     * initializer's value stays in place.
     */
    @SerializedName("cards")
    @Expose
    var cards: List<Card> = java.util.ArrayList<Card>()

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    @SerializedName("title_2")
    @Expose
    var title2: String? = null

    @SerializedName("terms_condition_title")
    @Expose
    var termsConditionTitle: String? = null

    @SerializedName("terms_condition_thank_you_msg")
    @Expose
    var termsConditionThankYouMsg: String? = null

    @SerializedName("terms_condition_para_1")
    @Expose
    var termsConditionPara1: String? = null

    @SerializedName("terms_condition_para_2")
    @Expose
    var termsConditionPara2: String? = null

    @SerializedName("terms_condition_helpline_text")
    @Expose
    var termsConditionHelplineText: String? = null

    @SerializedName("terms_condition_helpline_number")
    @Expose
    var termsConditionHelplineNumber: String? = null

    @SerializedName("contact_number")
    @Expose
    var contactNumber: String? = null

    @SerializedName("button_text")
    @Expose
    var buttonText: String? = null

    @SerializedName("is_enable_for_payment")
    @Expose
    var isEnableForPayment: Int? = null

    @SerializedName("error_msg")
    @Expose
    var errorMessage: String? = null

    /**
     * Starts as a fresh instance rather than null. Reading from a parcel replaces it with whatever
     * readValue returns, which is null when null was written.
     */
    @SerializedName("contact_us_section")
    @Expose
    var premiumFeaturesContactUsSection: PremiumFeaturesContactUsSection? = PremiumFeaturesContactUsSection()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(title2)
        parcel.writeString(termsConditionTitle)
        parcel.writeString(termsConditionThankYouMsg)
        parcel.writeString(termsConditionPara1)
        parcel.writeString(termsConditionPara2)
        parcel.writeString(termsConditionHelplineText)
        parcel.writeString(termsConditionHelplineNumber)
        parcel.writeString(contactNumber)
        parcel.writeString(buttonText)
        // The payment switch is a nullable Int, so it goes through writeValue, whose type tag lets
        // null survive the round trip.
        parcel.writeValue(isEnableForPayment)
        parcel.writeString(errorMessage)
        parcel.writeValue(premiumFeaturesContactUsSection)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each readString maps to the writeString at the same position in writeToParcel, starting with
     * title.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        description = parcel.readString()
        title2 = parcel.readString()
        termsConditionTitle = parcel.readString()
        termsConditionThankYouMsg = parcel.readString()
        termsConditionPara1 = parcel.readString()
        termsConditionPara2 = parcel.readString()
        termsConditionHelplineText = parcel.readString()
        termsConditionHelplineNumber = parcel.readString()
        contactNumber = parcel.readString()
        buttonText = parcel.readString()
        isEnableForPayment = parcel.readValue(Int::class.java.classLoader) as? Int
        errorMessage = parcel.readString()
        // This is the last read, matching the last write. If any position above shifts, these
        // reads return the wrong fields or fail.
        premiumFeaturesContactUsSection = parcel.readValue(PremiumFeaturesContactUsSection::class.java.classLoader)as PremiumFeaturesContactUsSection?
    }

    companion object CREATOR : Parcelable.Creator<LiveStreamLandingModel> {
        override fun createFromParcel(parcel: Parcel): LiveStreamLandingModel {
            return LiveStreamLandingModel(parcel)
        }

        override fun newArray(size: Int): Array<LiveStreamLandingModel?> {
            return arrayOfNulls(size)
        }
    }
}
