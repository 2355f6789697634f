/*
 * Describes one payment type that Gson fills through the serialized names, and parcels it in the
 * order paymentId, paymentTypeName, photo, which the Parcel constructor must read back in the same
 * order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PaymentType() : Parcelable {
    @Expose
    @SerializedName("payment_id")
    var paymentId: Int? = null

    @Expose
    @SerializedName("payment_type_name")
    var paymentTypeName: String? = null

    @Expose
    @SerializedName("photo")
    var photo: String? = null

    constructor(parcel: Parcel) : this() {
        paymentId = parcel.readValue(Int::class.java.classLoader) as Int?
        paymentTypeName = parcel.readValue(String::class.java.classLoader) as String?
        photo = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(paymentId)
        parcel.writeValue(paymentTypeName)
        parcel.writeValue(photo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentType> {
            override fun createFromParcel(parcel: Parcel): PaymentType {
                return PaymentType(parcel)
            }

            override fun newArray(size: Int): Array<PaymentType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
