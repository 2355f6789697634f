/*
 * Holds a list of chart entries and a list of title-value stat rows, filled by Gson or from a
 * Parcel. Both lists start out empty. statData is written and read before chartData.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LastWeekPerformance() : Parcelable {

    @SerializedName("chart_data")
    @Expose
    var chartData : ArrayList<LastWeekPerformanceChartData>? = ArrayList()

    @SerializedName("stat_data")
    @Expose
    var statData : ArrayList<TitleValueModel>? = ArrayList()

    /**
     * Chaining to this() runs the field initializers first, so readList has non-null lists to
     * append into. A list written as null comes back empty.
     */
    constructor(parcel: Parcel) : this() {
        parcel.readList(statData as List<*>, TitleValueModel::class.java.classLoader)
        parcel.readList(chartData as List<*>, LastWeekPerformanceChartData::class.java.classLoader)

    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(statData as List<*>?)
        dest.writeList(chartData as List<*>?)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LastWeekPerformance> {
        override fun createFromParcel(parcel: Parcel): LastWeekPerformance {
            return LastWeekPerformance(parcel)
        }

        override fun newArray(size: Int): Array<LastWeekPerformance?> {
            return arrayOfNulls(size)
        }
    }
}
