/*
 * A list row for recent-jobs ads that can be built from a server JSON object or restored from a
 * Parcel. The JSON constructor reads only "type". For job-ad types it also parses the whole object
 * into JobAds with Gson and marks the row as a job post. The Parcel constructor and writeToParcel
 * must keep the same field order for a round trip to restore every field.
 */
package com.norvirex.norvirex.jobs.model

import android.os.Parcel
import android.os.Parcelable
import app.util.CricUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import org.json.JSONObject

class RecentJobsAdsData : Parcelable, MultiItemEntity {
    var type: String? = null
    var title: String? = null
    var description: String? = null
    var buttonText: String? = null
    var media: String? = null

    /**
     * Starts at 0, which matches neither TYPE_JOB_POST (1) nor TYPE_LEARN_MORE (2), until the JSON
     * constructor or setItemType assigns a value.
     */
    private var itemType: Int = 0
    var jobAds: JobAds? = null

    companion object CREATOR : Parcelable.Creator<RecentJobsAdsData> {
        val TYPE_JOB_POST = 1
        val TYPE_LEARN_MORE = 2

        override fun createFromParcel(parcel: Parcel): RecentJobsAdsData {
            return RecentJobsAdsData(parcel)
        }

        override fun newArray(size: Int): Array<RecentJobsAdsData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or reordering a field
     * means changing both methods together.
     */
    constructor(parcel: Parcel) {
        type = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        buttonText = parcel.readString()
        media = parcel.readString()
        itemType = parcel.readInt()
        // The cast is nullable, so a parcel written while jobAds was null yields a null field.
        jobAds = parcel.readValue(JobAds::class.java.classLoader) as JobAds?
    }

    constructor(jsonObject: JSONObject) {
        type = jsonObject.optString("type")
        val gson = Gson()
        // optString returns an empty string rather than null for a missing key, so type is
        // non-null here. "recent-ad" is matched ignoring case.
        if (type!!.equals("recent-ad", true) || CricUtils.isJobAdType(type)) {

            // The entire object is handed to Gson, not a nested field. Title, description,
            // buttonText and media stay null on this path.
            jobAds = gson.fromJson<JobAds>(jsonObject.toString(), JobAds::class.java)
            itemType = TYPE_JOB_POST

        }
    }

    override fun getItemType(): Int {
        return itemType
    }

    fun setItemType(itemType: Int) {
        this.itemType = itemType
    }


    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(buttonText)
        dest.writeString(media)
        dest.writeInt(itemType)
        dest.writeValue(jobAds)
    }

    override fun describeContents(): Int {
        return 0
    }


}
