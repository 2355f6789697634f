/*
 * Carries the data a job-post form needs, as mapped by Gson: a list of job types, setting data and
 * the job user's info, and makes it Parcelable. The type list travels first through writeList and
 * readList, then the two objects through writeValue and readValue, and the Parcel constructor must
 * read them in that order.
 */
package com.norvirex.norvirex.jobs.model

import android.os.Parcel
import android.os.Parcelable
import com.norvirex.norvirex.marketplace.model.SellerOrJobUserInfo
import com.norvirex.norvirex.marketplace.model.SettingData
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JobPostFormData() : Parcelable {
    @Expose
    @SerializedName("type_data")
    var jobTypeData: MutableList<JobTypeData>? = mutableListOf()

    @Expose
    @SerializedName("setting_data")
    var settingData: SettingData? = SettingData()

    @Expose
    @SerializedName("job_user_info")
    var jobUserOrJobUserInfo: SellerOrJobUserInfo? = SellerOrJobUserInfo()

    /**
     * readList appends into the empty list from the primary constructor, so a written list of
     * three JobTypeData entries comes back with three.
     */
    constructor(parcel: Parcel) : this() {
        parcel.readList(jobTypeData as List<*>, JobTypeData::class.java.classLoader)
        settingData = parcel.readValue(SettingData::class.java.classLoader) as SettingData?
        jobUserOrJobUserInfo = parcel.readValue(SellerOrJobUserInfo::class.java.classLoader) as SellerOrJobUserInfo?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeList(jobTypeData as List<*>?)
        dest.writeValue(settingData)
        dest.writeValue(jobUserOrJobUserInfo)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobPostFormData> {
        override fun createFromParcel(parcel: Parcel): JobPostFormData {
            return JobPostFormData(parcel)
        }

        override fun newArray(size: Int): Array<JobPostFormData?> {
            return arrayOfNulls(size)
        }
    }
}
