/*
 * Holds eight display strings that Gson reads from JSON keys written in upper case, each
 * defaulting to an empty string. It travels nested inside JobUserProfileModel, which writes it
 * with writeValue and rebuilds it through this CREATOR. Because every field is a String, reading
 * them in a different order from writeToParcel would not fail; it would only swap the texts, so
 * the two lists must stay aligned.
 */
package com.norvirex.norvirex.jobs.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JobUserSetting() : Parcelable{

    /**
     * Missing keys keep the empty-string default, because Gson uses the no-arg constructor.
     */
    @SerializedName("MY_JOB_HEADER_TITLE")
    @Expose
    var myjobheadertitle: String? =""

    @SerializedName("MY_JOB_TEXT")
    @Expose
    var myjobtext: String? =""

    @SerializedName("MY_ACTIVE_HEADER_TITLE")
    @Expose
    var myActiveHeaderTitle: String? =""

    @SerializedName("MY_JOB_BUTTON_TEXT")
    @Expose
    var myjobbuttontext: String? =""

    @SerializedName("MY_SHORTLIST_JOB_HEADER_TITLE")
    @Expose
    var myshortlistjobheadertitle: String? =""

    @SerializedName("MY_SHORTLIST_JOB_TEXT")
    @Expose
    var myshortlistjobtext: String? =""

    @SerializedName("MY_PROFILE_HEADER_TEXT")
    @Expose
    var myprofileheadertext: String? =""

    @SerializedName("MY_PROFILE_BUTTON_TEXT")
    @Expose
    var myprofilebuttontext: String? =""

    constructor(parcel: Parcel) : this() {
        // The read order runs from the header title through the profile button text, the same as
        // the write order below.
        myjobheadertitle = parcel.readValue(String::class.java.classLoader) as String?
        myjobtext = parcel.readValue(String::class.java.classLoader) as String?
        myActiveHeaderTitle = parcel.readValue(String::class.java.classLoader) as String?
        myjobbuttontext = parcel.readValue(String::class.java.classLoader) as String?
        myshortlistjobheadertitle = parcel.readValue(String::class.java.classLoader) as String?
        myshortlistjobtext = parcel.readValue(String::class.java.classLoader) as String?
        myprofileheadertext = parcel.readValue(String::class.java.classLoader) as String?
        myprofilebuttontext = parcel.readValue(String::class.java.classLoader) as String?
    }

    /**
     * Any field added here must also be read at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(myjobheadertitle)
        parcel.writeValue(myjobtext)
        parcel.writeValue(myActiveHeaderTitle)
        parcel.writeValue(myjobbuttontext)
        parcel.writeValue(myshortlistjobheadertitle)
        parcel.writeValue(myshortlistjobtext)
        parcel.writeValue(myprofileheadertext)
        parcel.writeValue(myprofilebuttontext)
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written.
        return 0
    }

    /**
     * Parcel looks up this CREATOR when JobUserProfileModel's readValue rebuilds the nested
     * settings.
     */
    companion object CREATOR : Parcelable.Creator<JobUserSetting> {
        override fun createFromParcel(parcel: Parcel): JobUserSetting {
            return JobUserSetting(parcel)
        }

        override fun newArray(size: Int): Array<JobUserSetting?> {
            // Returns an array of the requested size filled with nulls.
            return arrayOfNulls(size)
        }
    }


}
