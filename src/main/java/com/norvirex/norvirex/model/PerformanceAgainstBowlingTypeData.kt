/*
 * Holds one row of performance against a bowling type, with the average, strike rate and wicket
 * values all kept as strings mapped by Gson, and carries it across components as a Parcelable.
 * Fields are written and read in the same fixed order, from bowlingType to spin, and each goes
 * through writeValue or readValue so a null field survives the round trip.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PerformanceAgainstBowlingTypeData() : Parcelable {

    @SerializedName("bowling_type")
    @Expose
    var bowlingType: String? = ""

    @SerializedName("average")
    @Expose
    var average: String? = ""

    @SerializedName("strike_rate")
    @Expose
    var strikeRate: String? = ""

    @SerializedName("wicket")
    @Expose
    var wicket: String? = ""

    @SerializedName("dismiss_type")
    @Expose
    var dismissType: String? = ""

    /**
     * The JSON keys for pace and spin are upper case, unlike the other snake_case keys, so these
     * serialized names must keep that case for Gson to match them.
     */
    @SerializedName("PACE")
    @Expose
    var pace: String? = ""

    @SerializedName("SPIN")
    @Expose
    var spin: String? = ""

    constructor(parcel: Parcel) : this() {
        bowlingType = parcel.readValue(String::class.java.classLoader) as String?
        average = parcel.readValue(String::class.java.classLoader) as String?
        strikeRate = parcel.readValue(String::class.java.classLoader) as String?
        wicket = parcel.readValue(String::class.java.classLoader) as String?
        dismissType = parcel.readValue(String::class.java.classLoader) as String?
        pace = parcel.readValue(String::class.java.classLoader) as String?
        spin = parcel.readValue(String::class.java.classLoader) as String?
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(bowlingType)
        parcel.writeValue(average)
        parcel.writeValue(strikeRate)
        parcel.writeValue(wicket)
        parcel.writeValue(dismissType)
        parcel.writeValue(pace)
        parcel.writeValue(spin)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR gives the class the static CREATOR field that Android
     * uses to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<PerformanceAgainstBowlingTypeData> {
        override fun createFromParcel(parcel: Parcel): PerformanceAgainstBowlingTypeData {
            return PerformanceAgainstBowlingTypeData(parcel)
        }

        override fun newArray(size: Int): Array<PerformanceAgainstBowlingTypeData?> {
            return arrayOfNulls(size)
        }
    }
}
