/*
 * Groups a titled list of MatchServicesData, parsed by Gson from title and data, and carries it in
 * a Parcel. The title goes through writeValue/readValue and then the list through
 * writeList/readList, in that order. writeList stores each element with writeValue, so each
 * element's own Parcelable code runs.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchServices() : Parcelable {

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("data")
    @Expose
    var data: List<MatchServicesData>? = null

    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        // data is still null here, so the list is read into a fresh one
        val list = ArrayList<MatchServicesData>()
        // The class loader lets readList find MatchServicesData's CREATOR for each element.
        parcel.readList(list as List<*>, MatchServicesData::class.java.classLoader)
        data = list
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        // A null data is written as a length of -1. readList then adds nothing, so the rebuilt
        // object holds an empty list rather than null.
        parcel.writeList(data as List<*>?)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchServices> {
        override fun createFromParcel(parcel: Parcel): MatchServices {
            return MatchServices(parcel)
        }

        override fun newArray(size: Int): Array<MatchServices?> {
            return arrayOfNulls(size)
        }
    }

}
