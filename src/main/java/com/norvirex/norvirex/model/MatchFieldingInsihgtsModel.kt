/*
 * Holds the title, help and share text, help video and per-inning data of a match's fielding
 * insights, filled by Gson and carried as a Parcelable. In both writeToParcel and the Parcel
 * constructor, the four strings travel first and the inning list last, which differs from the
 * order the fields are declared in.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchFieldingInsihgtsModel() : Parcelable {

    /**
     * The string fields default to empty strings, so a key missing from the JSON leaves "" rather
     * than null.
     */
    @SerializedName("title")
    @Expose
    var title: String? = ""

    @SerializedName("help_text")
    @Expose
    var helpText: String? = ""

    @SerializedName("share_text")
    @Expose
    var shareText: String? = ""

    @SerializedName("inning")
    @Expose
    var inning: MutableList<DCDataInning>? = ArrayList()

    @SerializedName("help_video")
    @Expose
    var helpVideo: String? = ""

    constructor(parcel: Parcel) : this() {
        title = parcel.readValue(String::class.java.classLoader) as String?
        helpText = parcel.readValue(String::class.java.classLoader) as String?
        shareText = parcel.readValue(String::class.java.classLoader) as String?
        helpVideo = parcel.readValue(String::class.java.classLoader) as String?
        parcel.readList(inning as List<*>,DCDataInning::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(title)
        parcel.writeValue(helpText)
        parcel.writeValue(shareText)
        parcel.writeValue(helpVideo)
        parcel.writeList(inning as List<*>?)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchFieldingInsihgtsModel> {
        override fun createFromParcel(parcel: Parcel): MatchFieldingInsihgtsModel {
            return MatchFieldingInsihgtsModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchFieldingInsihgtsModel?> {
            return arrayOfNulls(size)
        }
    }


}
