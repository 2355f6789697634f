/*
 * Holds the price figures of one plan as strings read by Gson and passes them between components
 * as a Parcelable. writeString and readString store no type tag, so the five fields must be read
 * in the same order they are written, amount through monthlyPrice; a null string still comes back
 * as null.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PlanPrices() : Parcelable {
    @Expose
    @SerializedName("amount")
    var amount: String ?= null

    @Expose
    @SerializedName("unit")
    var unit: String ?= null

    @Expose
    @SerializedName("saving_amount")
    var savingAmount: String ?= null

    @Expose
    @SerializedName("off_amount")
    var offAmount: String ?= null

    @Expose
    @SerializedName("monthly_price")
    var monthlyPrice: String ?= null

    constructor(parcel: Parcel) : this() {
        amount = parcel.readString()
        unit = parcel.readString()
        savingAmount = parcel.readString()
        offAmount = parcel.readString()
        monthlyPrice = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(amount)
        parcel.writeString(unit)
        parcel.writeString(savingAmount)
        parcel.writeString(offAmount)
        parcel.writeString(monthlyPrice)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PlanPrices> {
        override fun createFromParcel(parcel: Parcel): PlanPrices {
            return PlanPrices(parcel)
        }

        override fun newArray(size: Int): Array<PlanPrices?> {
            return arrayOfNulls(size)
        }
    }
}
