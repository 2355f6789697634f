/*
 * Bundles the job user's profile info, the job itself, its city details and its tags as one
 * Gson-mapped response, and makes the bundle Parcelable. Nested objects go through writeValue and
 * readValue, and the two lists through writeList and readList, in one fixed order that both
 * methods must share.
 */
package com.norvirex.norvirex.jobs.model

import android.os.Parcel
import android.os.Parcelable
import com.norvirex.norvirex.marketplace.model.SellerOrJobUserInfo
import com.norvirex.norvirex.model.City
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JobPostDetailsData() : Parcelable {
    @Expose
    @SerializedName("job_user_profile_info")
    var sellerOrJobUserInfo: SellerOrJobUserInfo? = SellerOrJobUserInfo()

    @Expose
    @SerializedName("job_data")
    var jobPostData: JobPostData? = JobPostData()

    @Expose
    @SerializedName("city_details")
    var cities: MutableList<City>? = mutableListOf()

    @Expose
    @SerializedName("tags")
    var tags: MutableList<String>? = mutableListOf()

    /**
     * readValue rebuilds the nested JobPostData through its own CREATOR using the given class
     * loader; both readList calls append into the empty lists that this() created, so tags written
     * as [a, b] come back as [a, b].
     */
    constructor(parcel: Parcel) : this() {
        sellerOrJobUserInfo = parcel.readValue(SellerOrJobUserInfo::class.java.classLoader) as SellerOrJobUserInfo?
        jobPostData = parcel.readValue(JobPostData::class.java.classLoader) as JobPostData?
        parcel.readList(cities as List<*>, City::class.java.classLoader)
        parcel.readList(tags as List<*>, String::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(sellerOrJobUserInfo)
        dest.writeValue(jobPostData)
        dest.writeList(cities as List<*>?)
        dest.writeList(tags as List<*>?)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobPostDetailsData> {
        override fun createFromParcel(parcel: Parcel): JobPostDetailsData {
            return JobPostDetailsData(parcel)
        }

        override fun newArray(size: Int): Array<JobPostDetailsData?> {
            return arrayOfNulls(size)
        }
    }
}
