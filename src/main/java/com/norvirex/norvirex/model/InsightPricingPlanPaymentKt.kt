/*
 * Carries a pricing and upgrade payload that Gson fills from JSON: plan items, button labels,
 * upgrade texts, a feature list and an isUpgrade number. The payload is parcelled so it can pass
 * between Android components. The Parcel constructor reads the fields in the same sequence that
 * writeToParcel writes them, and CREATOR is the entry point that calls it.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InsightPricingPlanPaymentKt(): Parcelable {

    @SerializedName("plans")
    @Expose
    var plans: ArrayList<ProPlanItem>? = null

    @SerializedName("button_text")
    @Expose
    var buttonText: String? = null

    @SerializedName("upgrade_title")
    @Expose
    var upgradeTitle: String? = null

    @SerializedName("upgrade_description")
    @Expose
    var upgradeDescription: String? = null

    @SerializedName("upgrade_features")
    @Expose
    var upgradeFeatures: List<String>? = null

    @SerializedName("upgrade_note")
    @Expose
    var upgradeNote: String? = null

    @SerializedName("upgrade_button_text")
    @Expose
    var upgradeButtonText: String? = null

    @SerializedName("is_upgrade")
    @Expose
    var isUpgrade: Int? = null

    constructor(parcel: Parcel) : this() {
        // readList appends into the new ArrayList, so a list that writeList wrote as null comes
        // back as an empty list, not null. Each ProPlanItem is rebuilt with its own class loader.
        plans = ArrayList<ProPlanItem>().also { parcel.readList(it as List<*>, ProPlanItem::class.java.classLoader) }
        // readValue pairs with writeValue here, so null strings stay null after the round trip.
        buttonText = parcel.readValue(String::class.java.classLoader) as String?
        upgradeTitle = parcel.readValue(String::class.java.classLoader) as String?
        upgradeDescription = parcel.readValue(String::class.java.classLoader) as String?
        upgradeFeatures = ArrayList<String>().also { parcel.readList(it as List<*>, String::class.java.classLoader) }
        upgradeNote = parcel.readValue(String::class.java.classLoader) as String?
        upgradeButtonText = parcel.readValue(String::class.java.classLoader) as String?
        isUpgrade = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    /**
     * The order here must match the constructor. The two writeList calls sit at the first and
     * fifth positions.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeList(plans as List<*>?)
        parcel.writeValue(buttonText)
        parcel.writeValue(upgradeTitle)
        parcel.writeValue(upgradeDescription)
        parcel.writeList(upgradeFeatures as List<*>?)
        parcel.writeValue(upgradeNote)
        parcel.writeValue(upgradeButtonText)
        parcel.writeValue(isUpgrade)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InsightPricingPlanPaymentKt> {
        override fun createFromParcel(parcel: Parcel): InsightPricingPlanPaymentKt {
            return InsightPricingPlanPaymentKt(parcel)
        }

        override fun newArray(size: Int): Array<InsightPricingPlanPaymentKt?> {
            return arrayOfNulls(size)
        }
    }
}
