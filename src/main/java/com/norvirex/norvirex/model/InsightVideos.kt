/*
 * Describes one video entry from JSON (id, title, description, media link, the "t" number and a
 * YouTube flag) and parcels it. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class InsightVideos : Parcelable {

    @SerializedName("id")
    @Expose
    var id: String? = null

    @SerializedName("title")
    @Expose
    var title: String? = null

    @SerializedName("description")
    @Expose
    var description: String? = null

    /**
     * When reading, Gson accepts either "media" or "media_url" for this field. When writing, it
     * uses "media".
     */
    @SerializedName(value = "media", alternate = ["media_url"])
    @Expose
    var media: String? = null

    @SerializedName("t")
    @Expose
    var time: Int? = 0

    @SerializedName("is_youtube_link")
    @Expose
    var isYoutubeLink: Int? = 0


    constructor() {};

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(media)
        // writeInt cannot hold null, so a null time or isYoutubeLink is written as 0. It reads
        // back as 0, never as null.
        parcel.writeInt(time ?: 0)
        parcel.writeInt(isYoutubeLink ?: 0)
    }


    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) {
        id = parcel.readString()
        title = parcel.readString()
        description = parcel.readString()
        media = parcel.readString()
        time = parcel.readInt()
        isYoutubeLink = parcel.readInt()
    }

    companion object CREATOR : Parcelable.Creator<InsightVideos> {
        override fun createFromParcel(parcel: Parcel): InsightVideos {
            return InsightVideos(parcel)
        }

        override fun newArray(size: Int): Array<InsightVideos?> {
            return arrayOfNulls(size)
        }
    }

}
