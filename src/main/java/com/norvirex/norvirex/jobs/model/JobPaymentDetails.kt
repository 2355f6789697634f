/*
 * Holds the plan card data for paid job posting: texts, a list of MarketPlacePlan entries, plan
 * dates, a note and a paid-user flag. Gson fills it from JSON, and it travels between components
 * as a Parcelable. Every string defaults to "", and the Parcel constructor maps a null back to "",
 * so string fields are non-null after construction or unparcelling. isPaidJobUser is the one
 * nullable value.
 */
package com.norvirex.norvirex.jobs.model

import android.os.Parcel
import android.os.Parcelable
import com.norvirex.norvirex.marketplace.model.MarketPlacePlan
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JobPaymentDetails() : Parcelable {

    @Expose
    @SerializedName("card_header")
    var cardHeader: String = ""

    /**
     * Starts as an empty mutable list so the Parcel constructor can fill it in place with
     * readList.
     */
    @Expose
    @SerializedName("plan_details")
    var planDetails: MutableList<MarketPlacePlan> = mutableListOf()

    @Expose
    @SerializedName("card_description")
    var cardDescription: String  = ""

    @Expose
    @SerializedName("button_text")
    var buttonText: String  = ""

    @Expose
    @SerializedName("plan_activated_date")
    var planActivatedDate: String  = ""

    @Expose
    @SerializedName("plan_expiry_date")
    var planExpiryDate: String  = ""

    @Expose
    @SerializedName("plan_note")
    var planNote: String  = ""

    /**
     * Unlike the strings, a null here is kept as null on both the JSON and Parcel paths.
     */
    @Expose
    @SerializedName("is_paid_job_user")
    var isPaidJobUser: Int? = 0

    /**
     * Reads in writeToParcel's order, with the plan list second; strings use ?: "" so a stored
     * null becomes an empty string.
     */
    constructor(parcel: Parcel) : this() {
        cardHeader = parcel.readValue(String::class.java.classLoader) as String? ?: ""
        parcel.readList(planDetails as List<*>, MarketPlacePlan::class.java.classLoader)
        cardDescription = parcel.readValue(String::class.java.classLoader) as String? ?: ""
        buttonText = parcel.readValue(String::class.java.classLoader) as String? ?: ""
        planActivatedDate = parcel.readValue(String::class.java.classLoader) as String? ?: ""
        planExpiryDate = parcel.readValue(String::class.java.classLoader) as String? ?: ""
        planNote = parcel.readValue(String::class.java.classLoader) as String? ?: ""
        isPaidJobUser = parcel.readValue(Int::class.java.classLoader) as Int?

    }

    /**
     * writeValue is used for the non-null strings too, so the matching readValue calls stay in
     * step.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(cardHeader)
        parcel.writeList(planDetails as List<*>?)
        parcel.writeValue(cardDescription)
        parcel.writeValue(buttonText)
        parcel.writeValue(planActivatedDate)
        parcel.writeValue(planExpiryDate)
        parcel.writeValue(planNote)
        parcel.writeValue(isPaidJobUser)

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Static CREATOR used by Parcel to rebuild JobPaymentDetails through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<JobPaymentDetails> {
        override fun createFromParcel(parcel: Parcel): JobPaymentDetails {
            return JobPaymentDetails(parcel)
        }

        override fun newArray(size: Int): Array<JobPaymentDetails?> {
            return arrayOfNulls(size)
        }
    }
}
