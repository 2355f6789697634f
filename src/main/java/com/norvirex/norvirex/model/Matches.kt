/*
 * Pairs a GraphConfig with a Gamification payload, read from the graph_config and data keys, and
 * sends both through a Parcel using writeValue/readValue. Each read uses the class loader of its
 * own type so readValue can resolve the class recorded in the Parcel.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Matches() : Parcelable {

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    @SerializedName("data")
    @Expose
    var data: Gamification? = null

    constructor(parcel: Parcel) : this() {
        // The read order must follow writeToParcel: graphConfig first, then data.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        data = parcel.readValue(Gamification::class.java.classLoader) as Gamification?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        // A null in either field is written as a null tag and read back as null.
        parcel.writeValue(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Matches> = object : Parcelable.Creator<Matches> {
            override fun createFromParcel(parcel: Parcel): Matches {
                return Matches(parcel)
            }

            override fun newArray(size: Int): Array<Matches?> {
                return arrayOfNulls(size)
            }
        }
    }

}
