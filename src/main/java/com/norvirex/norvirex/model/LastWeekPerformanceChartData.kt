/*
 * Holds one day's wicket and run totals with the day's name, filled by Gson from the
 * total_wickets, total_runs and day_name keys and passed between Android components as a
 * Parcelable. Values travel through the parcel in one fixed order: writeToParcel writes them and
 * the Parcel constructor reads them back.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LastWeekPerformanceChartData() : Parcelable {

    @SerializedName("total_wickets")
    @Expose
    var totalWickets: Int? = null

    @SerializedName("total_runs")
    @Expose
    var totalRuns: Int? = null

    @SerializedName("day_name")
    @Expose
    var dayName: String? = null

    constructor(parcel: Parcel) : this() {
        // Reads must follow the write order in writeToParcel; readValue turns a null written by
        // writeValue back into null.
        totalWickets = parcel.readValue(Int::class.java.classLoader) as Int?
        totalRuns = parcel.readValue(Int::class.java.classLoader) as Int?
        dayName = parcel.readValue(String::class.java.classLoader) as String?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(totalWickets)
        parcel.writeValue(totalRuns)
        parcel.writeValue(dayName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LastWeekPerformanceChartData> {
        override fun createFromParcel(parcel: Parcel): LastWeekPerformanceChartData {
            return LastWeekPerformanceChartData(parcel)
        }

        override fun newArray(size: Int): Array<LastWeekPerformanceChartData?> {
            return arrayOfNulls(size)
        }
    }
}
