/*
 * Holds one job advertisement that Gson fills from JSON keys such as "job_id" and "salary_unit",
 * and carries it between Android components as a Parcelable. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. The CREATOR companion sends
 * createFromParcel to that constructor. All fields are nullable, and writeValue/readValue record a
 * null marker, so a missing value stays null after the round trip.
 */
package com.norvirex.norvirex.jobs.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JobAds() : Parcelable {


    @SerializedName("job_id")
    @Expose
    var jobId: Int? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("qualifications")
    @Expose
    var qualifications: String? = null

    @SerializedName("experience")
    @Expose
    var experience: String? = null

    @SerializedName("salary")
    @Expose
    var salary: String? = null

    @SerializedName("salary_unit")
    @Expose
    var salaryUnit: String? = null

    @SerializedName("created_by")
    @Expose
    var createdBy: Int? = null

    @SerializedName("job_user_profile_name")
    @Expose
    var jobUserProfileName: String? = null

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String? = null

    @SerializedName("city_name")
    @Expose
    var cityName: String? = null

    /**
     * A JSON array of names, kept apart from the single cityName string.
     */
    @SerializedName("cities")
    @Expose
    var cities: List<String>? = null

    @SerializedName("is_user_profile_photo")
    @Expose
    var isUserProfilePhoto: Int? = null


    /**
     * Must read in the same order writeToParcel writes, with the cities list tenth and
     * isUserProfilePhoto last; a field added in one place must be added at the same position in
     * the other.
     */
    constructor(parcel: Parcel) : this() {
        jobId = parcel.readValue(Int::class.java.classLoader) as Int?
        title = parcel.readValue(String::class.java.classLoader) as String?
        qualifications = parcel.readValue(String::class.java.classLoader) as String?
        experience = parcel.readValue(String::class.java.classLoader) as String?
        salary = parcel.readValue(String::class.java.classLoader) as String?
        salaryUnit = parcel.readValue(String::class.java.classLoader) as String?
        createdBy = parcel.readValue(Int::class.java.classLoader) as Int?
        jobUserProfileName = parcel.readValue(String::class.java.classLoader) as String?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        cityName = parcel.readValue(String::class.java.classLoader) as String?
        val citiesList = ArrayList<String>()
        // readList fills the fresh list in place, and a null list written at the other end reads
        // as zero items, so cities comes back as an empty list rather than null.
        parcel.readList(citiesList as List<*>, String::class.java.classLoader)
        cities = citiesList
        isUserProfilePhoto = parcel.readValue(Int::class.java.classLoader) as Int?
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(jobId)
        dest.writeValue(title)
        dest.writeValue(qualifications)
        dest.writeValue(experience)
        dest.writeValue(salary)
        dest.writeValue(salaryUnit)
        dest.writeValue(createdBy)
        dest.writeValue(jobUserProfileName)
        dest.writeValue(profilePhoto)
        dest.writeValue(cityName)
        // The cast matches writeList's untyped List parameter; a null list is written as a length
        // marker only.
        dest.writeList(cities as List<*>?)
        dest.writeValue(isUserProfilePhoto)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up
     * when rebuilding the class.
     */
    companion object CREATOR : Parcelable.Creator<JobAds> {
        override fun createFromParcel(parcel: Parcel): JobAds {
            return JobAds(parcel)
        }

        /**
         * The framework fills the null slots itself.
         */
        override fun newArray(size: Int): Array<JobAds?> {
            return arrayOfNulls(size)
        }
    }
}
