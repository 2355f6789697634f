/*
 * Groups four MatchServices entries, for the ground, umpires, scorers and commentators of a match,
 * as Gson reads them from the match_* keys, and carries them as a Parcelable. The Parcel
 * constructor reads them in the order writeToParcel writes them: ground, umpires, scorers,
 * commentators.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchEcoSystemRateModel() : Parcelable {

    @Expose
    @SerializedName("match_ground")
    var matchGround: MatchServices? = null

    @Expose
    @SerializedName("match_umpires")
    var matchUmpires: MatchServices? = null

    @Expose
    @SerializedName("match_scorers")
    var matchScorers: MatchServices? = null

    @Expose
    @SerializedName("match_commentators")
    var matchCommentators: MatchServices? = null

    constructor(parcel: Parcel) : this() {
        // Each readValue uses the MatchServices class loader so the nested object can be rebuilt;
        // a null entry written by writeValue reads back as null.
        matchGround = parcel.readValue(MatchServices::class.java.classLoader) as MatchServices?
        matchUmpires = parcel.readValue(MatchServices::class.java.classLoader) as MatchServices?
        matchScorers = parcel.readValue(MatchServices::class.java.classLoader) as MatchServices?
        matchCommentators = parcel.readValue(MatchServices::class.java.classLoader) as MatchServices?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order here defines the parcel layout that the Parcel constructor reads.
        parcel.writeValue(matchGround)
        parcel.writeValue(matchUmpires)
        parcel.writeValue(matchScorers)
        parcel.writeValue(matchCommentators)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MatchEcoSystemRateModel> {
        override fun createFromParcel(parcel: Parcel): MatchEcoSystemRateModel {
            return MatchEcoSystemRateModel(parcel)
        }

        override fun newArray(size: Int): Array<MatchEcoSystemRateModel?> {
            return arrayOfNulls(size)
        }
    }
}
