/*
 * Pairs a GraphConfig with a list of OutTypeGraph rows for parcelling. The config goes through
 * writeValue and the list through writeList, and the Parcel constructor reads them back in that
 * order into a new ArrayList.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class OutTypeGraphData() : Parcelable {

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("data")
    @Expose
    var data: List<OutTypeGraph>? = null

    constructor(parcel: Parcel) : this() {
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        // read into a fresh list, data is still null here
        val list = ArrayList<OutTypeGraph>()
        // readList rebuilds each element through OutTypeGraph's CREATOR; a null data, written as
        // length -1, comes back as an empty list.
        parcel.readList(list as List<*>, OutTypeGraph::class.java.classLoader)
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
        val CREATOR: Parcelable.Creator<OutTypeGraphData> = object : Parcelable.Creator<OutTypeGraphData> {
            override fun createFromParcel(parcel: Parcel): OutTypeGraphData {
                return OutTypeGraphData(parcel)
            }

            override fun newArray(size: Int): Array<OutTypeGraphData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
