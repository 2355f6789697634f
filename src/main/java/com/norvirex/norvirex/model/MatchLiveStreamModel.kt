/*
 * Describes one match's live video stream, built either by hand from a JSONObject or from a
 * Parcel. The JSON constructor reads the scalar fields with opt* calls and hands each element of
 * stream_details to Gson as a StreamDetails. The Parcel path covers only the six strings and two
 * ints, so youtubeId is not carried and an unparcelled instance keeps the empty list from its
 * initializer.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson

import java.util.ArrayList

import org.json.JSONObject

class MatchLiveStreamModel() : Parcelable {
     var videoId: String? = ""
     var status: String? = ""
     var matchName: String? = ""
     var city: String? = ""
     var ground: String? = ""
     var overs: String? = ""
     /**
      * Holds the StreamDetails parsed from stream_details; it starts empty and is never null.
      */
     var youtubeId: ArrayList<StreamDetails> = ArrayList()
     var matchId: Int = 0
     var tournamentId: Int = 0
    constructor(parcel: Parcel) : this() {
        videoId = parcel.readString()
        status = parcel.readString()
        matchName = parcel.readString()
        city = parcel.readString()
        ground = parcel.readString()
        overs = parcel.readString()
        // The two ints follow the six strings, in the same order writeToParcel uses.
        matchId = parcel.readInt()
        tournamentId = parcel.readInt()
    }

    /**
     * optInt returns 0 when a key is absent, so an object without tournament_id gives tournamentId
     * = 0 rather than an error.
     */
    constructor(jsonObject: JSONObject): this() {
        matchId = jsonObject.optInt("match_id")
        tournamentId = jsonObject.optInt("tournament_id")
        videoId = jsonObject.optString("video_id")
        status = jsonObject.optString("video_status")
        matchName = jsonObject.optString("match_name")
        city = jsonObject.optString("city_name")
        ground = jsonObject.optString("ground_name")
        overs = jsonObject.optString("overs")
        val streamDetails = jsonObject.optJSONArray("stream_details")
        // A missing or zero-length stream_details array leaves youtubeId as it was.
        if (streamDetails != null && streamDetails.length() > 0 ) {
            youtubeId.clear()
            val gson = Gson()
            for (i in 0 until streamDetails.length()) {
                // Each element is turned back into a JSON string and mapped by Gson to
                // StreamDetails, so the element's keys must match that class's field or serialized
                // names.
                val liveDetails = gson.fromJson(streamDetails.getJSONObject(i).toString(), StreamDetails::class.java)
                youtubeId.add(liveDetails)
            }
        }
    }

    /**
     * The order of these writes must match the reads in the Parcel constructor exactly, or the
     * fields will be read into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(videoId)
        parcel.writeString(status)
        parcel.writeString(matchName)
        parcel.writeString(city)
        parcel.writeString(ground)
        parcel.writeString(overs)
        parcel.writeInt(matchId)
        parcel.writeInt(tournamentId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because the companion object is named CREATOR, Kotlin emits a static CREATOR field that
     * holds it, which the platform reads to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<MatchLiveStreamModel> {
        override fun createFromParcel(parcel: Parcel): MatchLiveStreamModel {
            return MatchLiveStreamModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchLiveStreamModel?> {
            return arrayOfNulls(size)
        }
    }
}
