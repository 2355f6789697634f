/*
 * Holds a video's id, thumbnail URL and name, which Gson fills from the video_id, media and name
 * keys, and lets Android pass it between components as a Parcelable rebuilt through CREATOR.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class YoutubeVideoModel() : Parcelable {
    @Expose
    @SerializedName("video_id")
    var videoId: String? = null

    @Expose
    @SerializedName("media")
    var thumbUrl: String? = null

    @Expose
    @SerializedName("name")
    var name: String? = null

    /**
     * Reads the strings in the same order writeToParcel writes them; any other order would swap
     * fields, for example putting the name into thumbUrl.
     */
    constructor(parcel: Parcel) : this() {
        videoId = parcel.readString()
        thumbUrl = parcel.readString()
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoId)
        parcel.writeString(thumbUrl)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<YoutubeVideoModel> {
        override fun createFromParcel(parcel: Parcel): YoutubeVideoModel {
            return YoutubeVideoModel(parcel)
        }

        override fun newArray(size: Int): Array<YoutubeVideoModel?> {
            return arrayOfNulls(size)
        }
    }
}
