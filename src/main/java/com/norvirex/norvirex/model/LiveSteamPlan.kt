/*
 * Describes one live-stream plan as Gson parses it, plus a local selection flag, and carries it
 * across Android components as a Parcelable. writeToParcel and the Parcel constructor must list
 * the nine fields in the same order, because the parcel stores values by position, not by name.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LiveSteamPlan() : Parcelable {

    @SerializedName("plan_id")
    @Expose
    var planId: Int? = null

    @SerializedName("plan_name")
    @Expose
    var planName: String? = null

    @SerializedName("plan_price")
    @Expose
    var planPrice: String? = null

    @SerializedName("is_plan")
    @Expose
    var isPlan: Int? = null

    /**
     * Unlike the other fields, this one has no Gson annotations; it is set through setCheck.
     */
    var isCheck: Int? = null

    /** The plan lists mark the highlighted row with 1, the others with 0. */
    fun setCheck(check: Int) {
        isCheck = check
    }

    @SerializedName("streaming_paid_transaction_id")
    @Expose
    var transactionId: Int? = null

    @SerializedName("limit_innings")
    @Expose
    var limitInnings: Int? = null

    @SerializedName("limit_max_overs")
    @Expose
    var limitMaxOvers: Int? = null

    @SerializedName("is_free_plan")
    @Expose
    var isFreePlan: Int? = null

    /**
     * Strings go through writeString and the nullable Ints through writeValue, which records a
     * type tag so a null Int reads back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(planId)
        parcel.writeString(planName)
        parcel.writeString(planPrice)
        parcel.writeValue(isPlan)
        parcel.writeValue(isCheck)
        parcel.writeValue(transactionId)
        parcel.writeValue(limitInnings)
        parcel.writeValue(limitMaxOvers)
        parcel.writeValue(isFreePlan)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // The as? cast turns a value of an unexpected type into null instead of throwing. Each
        // read here matches the write at the same position in writeToParcel.
        planId = parcel.readValue(Int::class.java.classLoader) as? Int
        planName = parcel.readString()
        planPrice = parcel.readString()
        isPlan = parcel.readValue(Int::class.java.classLoader) as? Int
        isCheck = parcel.readValue(Int::class.java.classLoader) as? Int
        transactionId = parcel.readValue(Int::class.java.classLoader) as? Int
        limitInnings = parcel.readValue(Int::class.java.classLoader) as? Int
        limitMaxOvers = parcel.readValue(Int::class.java.classLoader) as? Int
        isFreePlan = parcel.readValue(Int::class.java.classLoader)as? Int
    }

    companion object CREATOR : Parcelable.Creator<LiveSteamPlan> {
        override fun createFromParcel(parcel: Parcel): LiveSteamPlan {
            return LiveSteamPlan(parcel)
        }

        override fun newArray(size: Int): Array<LiveSteamPlan?> {
            return arrayOfNulls(size)
        }
    }
}
