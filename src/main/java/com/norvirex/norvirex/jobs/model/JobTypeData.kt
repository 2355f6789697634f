/*
 * Holds one job type and its nested list of sub-types, parsed from JSON by Gson and passed between
 * components as a Parcelable. The Parcel constructor must mirror writeToParcel field by field,
 * with the sub-type list in fourth place, between displayOrder and isSelected.
 */
package com.norvirex.norvirex.jobs.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JobTypeData() : Parcelable {

    @SerializedName("type_master_id")
    @Expose
    var typeMasterId: Int? = 0

    @SerializedName("type_name")
    @Expose
    var typeName: String? = ""


    @SerializedName("display_order")
    @Expose
    var displayOrder: Int? = 0


    @SerializedName("sub_type_data")
    @Expose
    var subTypeData: List<JobSubTypeData>? = ArrayList()

    @Expose
    var isSelected: Boolean? = false

    // The job type lists set the flag under this name.
    var selected: Boolean?
        get() = isSelected
        /**
         * Renamed for the JVM because isSelected already produces a Java setSelected(Boolean) with
         * the same signature.
         */
        @JvmName("setSelectedFlag") set(value) {
            isSelected = value
        }

    constructor(parcel: Parcel) : this() {
        typeMasterId = parcel.readValue(Int::class.java.classLoader) as Int?
        typeName = parcel.readValue(String::class.java.classLoader) as String?
        displayOrder = parcel.readValue(Int::class.java.classLoader) as Int?
        parcel.readList(subTypeData as List<*>, JobSubTypeData::class.java.classLoader)
        isSelected = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(typeMasterId)
        parcel.writeValue(typeName)
        parcel.writeValue(displayOrder)
        // writeList writes the element count followed by each item, or a null marker when the list
        // is null.
        parcel.writeList(subTypeData as List<*>?)
        parcel.writeValue(isSelected)
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobTypeData> {
        override fun createFromParcel(parcel: Parcel): JobTypeData {
            return JobTypeData(parcel)
        }

        override fun newArray(size: Int): Array<JobTypeData?> {
            return arrayOfNulls(size)
        }
    }
}
