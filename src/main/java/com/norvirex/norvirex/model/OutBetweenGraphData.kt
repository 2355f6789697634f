/*
 * Pairs a GraphConfig with a list of OutBetweenGraph rows and parcels them as two entries: the
 * config through writeValue and the list through writeList, read back in that order. @JvmField
 * exposes CREATOR as a static field, which is where Android looks for it when unparcelling.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OutBetweenGraphData() : Parcelable {

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("data")
    @Expose
    var data: List<OutBetweenGraph>? = null

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        // read into a fresh list, data is still null here
        val list = ArrayList<OutBetweenGraph>()
        // writeList stores a null data as length -1, which readList treats as no elements, so
        // after unparcelling data is an empty list rather than null.
        parcel.readList(list as List<*>, OutBetweenGraph::class.java.classLoader)
        data = list
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        parcel.writeList(data as List<*>?)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OutBetweenGraphData> = object : Parcelable.Creator<OutBetweenGraphData> {
            override fun createFromParcel(parcel: Parcel): OutBetweenGraphData {
                return OutBetweenGraphData(parcel)
            }

            override fun newArray(size: Int): Array<OutBetweenGraphData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
