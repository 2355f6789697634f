/*
 * Pairs a graph configuration with the list of per-bowling-type rows that Gson reads from
 * graph_config and graph_data, and parcels both, the configuration first and the list second.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PerformanceAgainstBowlingTypeModel() : Parcelable {

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = GraphConfig()

    @SerializedName("graph_data")
    @Expose
    var performanceAgainstBowlingTypeData: List<PerformanceAgainstBowlingTypeData>? = mutableListOf()

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        parcel.readList(performanceAgainstBowlingTypeData as List<*>, PerformanceAgainstBowlingTypeData::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        // writeList writes each row through writeValue, so each row is stored by its own
        // writeToParcel.
        parcel.writeList(performanceAgainstBowlingTypeData as List<*>?)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PerformanceAgainstBowlingTypeModel> {
        override fun createFromParcel(parcel: Parcel): PerformanceAgainstBowlingTypeModel {
            return PerformanceAgainstBowlingTypeModel(parcel)
        }

        override fun newArray(size: Int): Array<PerformanceAgainstBowlingTypeModel?> {
            return arrayOfNulls(size)
        }
    }
}
