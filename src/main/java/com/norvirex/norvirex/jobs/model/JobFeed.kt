/*
 * Represents one row of a job feed list, and as a MultiItemEntity the adapter picks its layout
 * from getItemType. A row is built from a feed JSON object, which sets itemType to TYPE_POST or
 * TYPE_START_SELLING from "type" and "data", or as a header holding cities and location text
 * (TYPE_HEADER), or restored from a Parcel. Parcelling writes primitives and strings in a fixed
 * order, nests jobPostData as a Parcelable and stores newsfeedCommonType as a Gson JSON string.
 */
package com.norvirex.norvirex.jobs.model

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.norvirex.norvirex.model.NewsfeedCommonType
import com.google.gson.Gson
import app.util.AppUtils
import org.json.JSONObject

class JobFeed : Parcelable, MultiItemEntity {
    var id: String? = null
    /**
     * Stays -1 only when the JSON constructor is not used; optInt gives 0 when "job_id" is absent.
     */
    var jobPostId: Int = -1
    var type: String? = null
    var subType: String? = null
    var publishedDate: String? = null
    var typeId: Int = 0
    var totalLikes: Int = 0
    var isLike: Int = 0
    var totalViews: Int = 0

    /**
     * Renames the generated getter so it does not share the JVM signature getItemType() with the
     * MultiItemEntity override below.
     */
    @get:JvmName("getItemTypeValue")
    var itemType: Int = 0

    override fun getItemType(): Int = itemType

    // job header meta
    var cities: String = ""
    /**
     * Only the header constructor sets cities and locationText; other rows keep the empty
     * defaults.
     */
    var locationText = ""
    var isShowAllCities: Boolean = false
    var isBookmark: Int = 0
    var jobPostData: JobPostData? = null
    var isViewSavedCollection: Boolean = false

    // The job search list sets the flag under the name without "is".
    var viewSavedCollection: Boolean
        get() = isViewSavedCollection
        /**
         * Both properties would otherwise compile to a setter named setViewSavedCollection, so
         * this one gets a separate JVM name.
         */
        @JvmName("setViewSavedCollectionFlag") set(value) {
            isViewSavedCollection = value
        }
    var newsfeedCommonType: NewsfeedCommonType? = null

    /**
     * Missing keys give "" from optString and 0 from optInt, so absent counts and flags read as 0.
     */
    constructor(jsonObject: JSONObject) {
        id = jsonObject.optString("_id")
        jobPostId = jsonObject.optInt("job_id")
        type = jsonObject.optString("type")
        subType = jsonObject.optString("sub_type")
        // Reformats the ISO-style timestamp into day-month-year with a 12-hour clock and AM/PM
        // marker for display.
        publishedDate = AppUtils.changeDateFormat(
            jsonObject.optString("published_date"),
            "yyyy-MM-dd'T'HH:mm:ss",
            "dd-MM-yyyy hh:mm a"
        )
        totalLikes = jsonObject.optInt("total_like")
        totalViews = jsonObject.optInt("total_view")
        isLike = jsonObject.optInt("is_liked")
        isBookmark = jsonObject.optInt("is_bookmarked")
        // When neither branch matches, or "data" is missing, itemType stays 0, which matches none
        // of the TYPE_ constants.
        if (AppUtils.isJobPostType(type)) {
            val jobJsonObj = jsonObject.optJSONObject("data")
            if (jobJsonObj != null) {
                // Gson maps the nested "data" object onto JobPostData through its field names.
                val jobPost = Gson()
                itemType = TYPE_POST
                jobPostData = jobPost.fromJson(jobJsonObj.toString(), JobPostData::class.java)
            }
        } else if (type!!.contains("customize")) {
            val jobJsonObj = jsonObject.optJSONObject("data")
            if (jobJsonObj != null) {
                itemType = TYPE_START_SELLING
                // This path builds NewsfeedCommonType from the JSONObject directly rather than
                // through Gson.
                newsfeedCommonType = NewsfeedCommonType(jobJsonObj)
            }
        }
    }

    /**
     * The order here must match the Parcel constructor field for field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(jobPostId)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(publishedDate)
        parcel.writeInt(typeId)
        parcel.writeInt(totalLikes)
        parcel.writeInt(isLike)
        parcel.writeInt(totalViews)
        parcel.writeInt(itemType)
        parcel.writeInt(isBookmark)
        parcel.writeParcelable(jobPostData, flags)
        parcel.writeString(cities)
        parcel.writeString(locationText)
        parcel.writeValue(isViewSavedCollection)
        // A null newsfeedCommonType is written as the text "null", which fromJson at the reading
        // end turns back into null.
        parcel.writeString(Gson().toJson(newsfeedCommonType))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Delegates to the empty constructor, then reads the values back in writeToParcel's order.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        jobPostId = parcel.readInt()
        type = parcel.readString()
        subType = parcel.readString()
        publishedDate = parcel.readString()
        typeId = parcel.readInt()
        totalLikes = parcel.readInt()
        isLike = parcel.readInt()
        totalViews = parcel.readInt()
        itemType = parcel.readInt()
        isBookmark = parcel.readInt()
        // The JobPostData class loader is needed so the nested Parcelable's class can be resolved.
        jobPostData = parcel.readParcelable<JobPostData>(JobPostData::class.java.classLoader)
        cities = parcel.readString()
        locationText = parcel.readString()
        // Reads back the boxed Boolean that writeValue stored.
        isViewSavedCollection = parcel.readValue(Boolean::class.java.classLoader) as Boolean
        newsfeedCommonType = Gson().fromJson(parcel.readString(), NewsfeedCommonType::class.java)
    }

    /**
     * Empty target for the Parcel constructor's delegation; every field keeps its default.
     */
    constructor()

    // header
    constructor(cities: String, locationText: String) {
        // A header row carries only these two strings; the rest keep their defaults.
        this.cities = cities
        this.locationText = locationText
        itemType = TYPE_HEADER
    }

    companion object CREATOR : Parcelable.Creator<JobFeed> {
        override fun createFromParcel(parcel: Parcel): JobFeed {
            return JobFeed(parcel)
        }

        override fun newArray(size: Int): Array<JobFeed?> {
            return arrayOfNulls(size)
        }

        /**
         * Values the adapter matches on to pick a layout; 0 is left for unclassified rows.
         */
        val TYPE_POST: Int = 1
        val TYPE_HEADER: Int = 2
        val TYPE_START_SELLING: Int = 3
    }
}
