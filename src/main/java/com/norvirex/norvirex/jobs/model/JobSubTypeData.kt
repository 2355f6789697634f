/*
 * Holds one job sub-type that Gson parses from JSON and that is passed between Android components
 * as a Parcelable, plus a selection flag used only in the app. Gson builds it through the no-arg
 * constructor, so any key missing from the JSON keeps its initializer default. The parcel carries
 * no field names, so the Parcel constructor must read the six fields in exactly the order
 * writeToParcel writes them.
 */
package com.norvirex.norvirex.jobs.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JobSubTypeData() : Parcelable {

    @SerializedName("sub_type_master_id")
    @Expose
    var subTypeMasterId: Int? = 0

    @SerializedName("sub_type_name")
    @Expose
    var subTypeName: String? = ""

    @SerializedName("seo_name")
    @Expose
    var seoName: String? = ""

    @SerializedName("type_master_id")
    @Expose
    var typeMasterId: Int? = 0

    @SerializedName("sub_display_order")
    @Expose
    var subDisplayOrder: Int? = 0

    @Expose
    var isSelected: Boolean? = false

    // The job type lists set the flag under this name.
    var selected: Boolean?
        get() = isSelected
        /**
         * On the JVM, isSelected already produces a Java setter named setSelected(Boolean), and
         * this property would produce the same signature, so its setter is renamed to avoid the
         * clash.
         */
        @JvmName("setSelectedFlag") set(value) {
            isSelected = value
        }

    constructor(parcel: Parcel) : this() {
        // readValue returns null where writeValue stored null, so nullable fields survive the
        // round trip unchanged.
        subTypeMasterId = parcel.readValue(Int::class.java.classLoader) as Int?
        subTypeName = parcel.readValue(String::class.java.classLoader) as String?
        seoName = parcel.readValue(String::class.java.classLoader) as String?
        typeMasterId = parcel.readValue(Int::class.java.classLoader) as Int?
        subDisplayOrder = parcel.readValue(Int::class.java.classLoader) as Int?
        isSelected = parcel.readValue(Boolean::class.java.classLoader) as Boolean?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(subTypeMasterId)
        parcel.writeValue(subTypeName)
        parcel.writeValue(seoName)
        parcel.writeValue(typeMasterId)
        parcel.writeValue(subDisplayOrder)
        parcel.writeValue(isSelected)
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Shows just the name, or an empty string when it is null, wherever the object is turned into
     * text.
     */
    override fun toString(): String {
        return subTypeName ?: ""
    }

    companion object CREATOR : Parcelable.Creator<JobSubTypeData> {
        override fun createFromParcel(parcel: Parcel): JobSubTypeData {
            return JobSubTypeData(parcel)
        }

        override fun newArray(size: Int): Array<JobSubTypeData?> {
            // Android calls this to size arrays of this type, which start filled with nulls.
            return arrayOfNulls(size)
        }
    }
}
