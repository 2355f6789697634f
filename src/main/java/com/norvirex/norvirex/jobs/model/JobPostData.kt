/*
 * Holds one job post as Gson maps it from JSON, and lets it travel between Android components as a
 * Parcelable. Each property carries its JSON key, and Gson builds the object through the no-arg
 * constructor, so keys missing from a response keep the defaults given here. writeToParcel writes
 * every property in a fixed order, ending with the cities list, and the Parcel constructor reads
 * them back in that same order. CREATOR is what Android calls to rebuild an instance, so any
 * property added must be added to both methods at the same position.
 */
package com.norvirex.norvirex.jobs.model

import android.os.Parcel
import android.os.Parcelable
import com.norvirex.norvirex.model.City
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class JobPostData() : Parcelable {
    @Expose
    @SerializedName("job_id")
    var jobId: Int? = -1

    @Expose
    @SerializedName("job_user_profile_name")
    var jobUserProfileName: String? = ""

    @Expose
    @SerializedName("title")
    var title: String? = ""

    @Expose
    @SerializedName("description")
    var description: String? = ""

    @Expose
    @SerializedName("country_code")
    var countryCode: String? = ""

    @Expose
    @SerializedName("mobile")
    var mobile: String? = ""

    @Expose
    @SerializedName("email")
    var email: String? = ""

    @Expose
    @SerializedName("contact_type")
    var contactType: String? = ""

    @Expose
    @SerializedName("posted_date")
    var postedDate: String? = ""

    @Expose
    @SerializedName("created_date")
    var createdDate: String? = ""

    /**
     * The is_* values are stored as Int, not Boolean, and start at -1, so a key missing from the
     * JSON leaves -1 in place.
     */
    @Expose
    @SerializedName("is_publish")
    var isPublish: Int? = -1

    @Expose
    @SerializedName("is_draft")
    var isDraft: Int? = -1

    @Expose
    @SerializedName("is_active")
    var isActive: Int? = -1

    @Expose
    @SerializedName("is_available")
    var isAvailable: Int? = -1

    @Expose
    @SerializedName("is_bookmarked")
    var isBookmarked: Int? = -1

    @Expose
    @SerializedName("job_user_profile_id")
    var jobUserProfileId: Int? = -1

    @Expose
    @SerializedName("is_free_post")
    var isFreePost: Int? = -1

    @Expose
    @SerializedName("currency_symbol")
    var currencySymbol: String? = ""

    @Expose
    @SerializedName("plan_id")
    var planId: Int? = -1

    @Expose
    @SerializedName("job_sub_type_master_id")
    var jobSubTypeMasterId: String? = ""

    @Expose
    @SerializedName("no_of_positions")
    var noOfPositions: Int? = -1

    @Expose
    @SerializedName("qualifications")
    var qualifications: String? = ""

    @Expose
    @SerializedName("experience")
    var experience: String? = ""

    @Expose
    @SerializedName("salary")
    var salary: String? = ""

    @Expose
    @SerializedName("salary_unit")
    var salaryUnit: String? = ""

    @Expose
    @SerializedName("feed_id")
    var feedId: String? = ""

    @Expose
    @SerializedName("action_button_name")
    var actionButtonName: String? = ""

    /**
     * Unlike the other Int properties, totalView starts at 0, so a missing view count reads as
     * zero.
     */
    @Expose
    @SerializedName("total_view")
    var totalView: Int? = 0

    /**
     * Gson replaces this list whole when the key is present, and a JSON null sets it to null,
     * which writeToParcel then hands to writeList as a null list.
     */
    @Expose
    @SerializedName("cities")
    var cities: MutableList<City>? = mutableListOf()

    /**
     * Rebuilds an instance in exactly the order writeToParcel wrote it; this() first runs the
     * primary constructor, so every default, including the empty cities list, exists before the
     * reads, and the final readList appends into that list instead of replacing it.
     */
    constructor(parcel: Parcel) : this() {
        // readValue reads the type tag that writeValue stored, so a null written for jobId comes
        // back as null and the Int? cast accepts it; reading one step out of order would hand a
        // String to an Int? cast and throw ClassCastException.
        jobId = parcel.readValue(Int::class.java.classLoader) as Int?
        jobUserProfileName = parcel.readValue(String::class.java.classLoader) as String?
        title = parcel.readValue(String::class.java.classLoader) as String?
        description = parcel.readValue(String::class.java.classLoader) as String?
        countryCode = parcel.readValue(String::class.java.classLoader) as String?
        mobile = parcel.readValue(String::class.java.classLoader) as String?
        email = parcel.readValue(String::class.java.classLoader) as String?
        contactType = parcel.readValue(String::class.java.classLoader) as String?
        postedDate = parcel.readValue(String::class.java.classLoader) as String?
        createdDate = parcel.readValue(String::class.java.classLoader) as String?
        isPublish = parcel.readValue(Int::class.java.classLoader) as Int?
        isDraft = parcel.readValue(Int::class.java.classLoader) as Int?
        isActive = parcel.readValue(Int::class.java.classLoader) as Int?
        isAvailable = parcel.readValue(Int::class.java.classLoader) as Int?
        isBookmarked = parcel.readValue(Int::class.java.classLoader) as Int?
        jobUserProfileId = parcel.readValue(Int::class.java.classLoader) as Int?
        isFreePost = parcel.readValue(Int::class.java.classLoader) as Int?
        currencySymbol = parcel.readValue(String::class.java.classLoader) as String?
        planId = parcel.readValue(Int::class.java.classLoader) as Int?
        jobSubTypeMasterId = parcel.readValue(String::class.java.classLoader) as String?
        noOfPositions = parcel.readValue(Int::class.java.classLoader) as Int?
        qualifications = parcel.readValue(String::class.java.classLoader) as String?
        experience = parcel.readValue(String::class.java.classLoader) as String?
        salary = parcel.readValue(String::class.java.classLoader) as String?
        salaryUnit = parcel.readValue(String::class.java.classLoader) as String?
        feedId = parcel.readValue(String::class.java.classLoader) as String?
        actionButtonName = parcel.readValue(String::class.java.classLoader) as String?
        totalView = parcel.readValue(Int::class.java.classLoader) as Int?
        parcel.readList(cities as List<*>, City::class.java.classLoader)
    }

    /**
     * Writes each property with writeValue, which tags its type and allows null, in the same order
     * the Parcel constructor reads them; flags is not used.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(jobId)
        dest.writeValue(jobUserProfileName)
        dest.writeValue(title)
        dest.writeValue(description)
        dest.writeValue(countryCode)
        dest.writeValue(mobile)
        dest.writeValue(email)
        dest.writeValue(contactType)
        dest.writeValue(postedDate)
        dest.writeValue(createdDate)
        dest.writeValue(isPublish)
        dest.writeValue(isDraft)
        dest.writeValue(isActive)
        dest.writeValue(isAvailable)
        dest.writeValue(isBookmarked)
        dest.writeValue(jobUserProfileId)
        dest.writeValue(isFreePost)
        dest.writeValue(currencySymbol)
        dest.writeValue(planId)
        dest.writeValue(jobSubTypeMasterId)
        dest.writeValue(noOfPositions)
        dest.writeValue(qualifications)
        dest.writeValue(experience)
        dest.writeValue(salary)
        dest.writeValue(salaryUnit)
        dest.writeValue(feedId)
        dest.writeValue(actionButtonName)
        dest.writeValue(totalView)
        // writeList writes the element count and then each City, so a list of two cities is read
        // back as two entries appended to the fresh empty list in the Parcel constructor.
        dest.writeList(cities as List<*>?)
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR makes Kotlin emit the static CREATOR field that Android
     * looks up to rebuild this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<JobPostData> {
        override fun createFromParcel(parcel: Parcel): JobPostData {
            return JobPostData(parcel)
        }

        /**
         * Returns an array of nulls of the requested length, so size 3 gives [null, null, null]
         * for the caller to fill.
         */
        override fun newArray(size: Int): Array<JobPostData?> {
            return arrayOfNulls(size)
        }
    }


}
