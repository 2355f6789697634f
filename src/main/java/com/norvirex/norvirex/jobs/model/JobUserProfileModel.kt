/*
 * Holds a job user's profile from JSON: contact and city details, a nested JobUserSetting of
 * texts, a list of Post items, and payment details. Gson builds it through the no-arg constructor,
 * so missing id keys stay -1 and missing strings stay empty. For Parcelable transfer the nested
 * objects go through writeValue and readValue, and the post list goes through writeList and
 * readList. All fourteen fields must be read in exactly the order writeToParcel writes them.
 */
package com.norvirex.norvirex.jobs.model

import android.os.Parcel
import android.os.Parcelable
import com.norvirex.norvirex.marketplace.model.Post
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JobUserProfileModel() : Parcelable{

    @SerializedName("name")
    @Expose
    var name: String? =""

    @SerializedName("job_user_profile_id")
    @Expose
    var jobUserProfileId: Int?=-1

    @SerializedName("mobile")
    @Expose
    var mobile: String?=""

    @SerializedName("city_name")
    @Expose
    var cityName: String?=""

    @SerializedName("profile_photo")
    @Expose
    var profilePhoto: String?=""

    @SerializedName("email")
    @Expose
    var email: String?=""

    @SerializedName("website")
    @Expose
    var website: String?=""

    /**
     * Kept as the raw string from the JSON, and no date parsing happens here.
     */
    @SerializedName("created_date")
    @Expose
    var createdDate: String?=""

    @SerializedName("city_id")
    @Expose
    var cityId: Int?=-1

    @SerializedName("user_id")
    @Expose
    var userId: Int?=-1

    /**
     * An Int flag as sent in the JSON, not a Boolean, with a default of 0.
     */
    @SerializedName("is_user_profile_photo")
    @Expose
    var isUserProfilePhoto: Int? =0

    /**
     * Starts as an empty JobUserSetting, so its texts read as empty strings unless the JSON
     * replaces the object.
     */
    @SerializedName("job_user_setting")
    @Expose
    var jobUserSetting: JobUserSetting?=JobUserSetting()

    @SerializedName("my_jobs")
    @Expose
    var myJobs: List<Post>? = ArrayList()

    @SerializedName("payment_details")
    @Expose
    var  jobPaymentDetails: JobPaymentDetails? = JobPaymentDetails()

    constructor(parcel: Parcel) : this() {
        // Each readValue here matches the writeValue in the same position below, and a single swap
        // would place one field's value in another field.
        name = parcel.readValue(String::class.java.classLoader) as String?
        jobUserProfileId = parcel.readValue(Int::class.java.classLoader) as Int?
        mobile = parcel.readValue(String::class.java.classLoader) as String?
        cityName = parcel.readValue(String::class.java.classLoader) as String?
        profilePhoto = parcel.readValue(String::class.java.classLoader) as String?
        email = parcel.readValue(String::class.java.classLoader) as String?
        website = parcel.readValue(String::class.java.classLoader) as String?
        createdDate = parcel.readValue(String::class.java.classLoader) as String?
        cityId = parcel.readValue(Int::class.java.classLoader) as Int?
        userId = parcel.readValue(Int::class.java.classLoader) as Int?
        isUserProfilePhoto = parcel.readValue(Int::class.java.classLoader) as Int?
        jobUserSetting = parcel.readValue(JobUserSetting::class.java.classLoader) as JobUserSetting?
        parcel.readList(myJobs as List<*>, Post::class.java.classLoader)
        // Comes last to match the final write in writeToParcel.
        jobPaymentDetails = parcel.readValue(JobPaymentDetails::class.java.classLoader) as JobPaymentDetails?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(name)
        parcel.writeValue(jobUserProfileId)
        parcel.writeValue(mobile)
        parcel.writeValue(cityName)
        parcel.writeValue(profilePhoto)
        parcel.writeValue(email)
        parcel.writeValue(website)
        parcel.writeValue(createdDate)
        parcel.writeValue(cityId)
        parcel.writeValue(userId)
        parcel.writeValue(isUserProfilePhoto)
        // Writes the nested settings as a Parcelable, or a null marker if the field is null.
        parcel.writeValue(jobUserSetting)
        // Writes the count followed by each post, and a null list becomes a null marker.
        parcel.writeList(myJobs as List<*>?)
        parcel.writeValue(jobPaymentDetails)
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JobUserProfileModel> {
        override fun createFromParcel(parcel: Parcel): JobUserProfileModel {
            return JobUserProfileModel(parcel)
        }

        override fun newArray(size: Int): Array<JobUserProfileModel?> {
            return arrayOfNulls(size)
        }
    }


}
