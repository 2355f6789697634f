/*
 * Holds one match's summary as Gson reads it from JSON, and carries it between Android components
 * in a Parcel. Gson fills the nullable fields using the @SerializedName keys. writeToParcel and
 * the Parcel constructor handle the same eleven fields in the same order. CREATOR is what the
 * platform calls to rebuild an instance, so any new field must be added to both methods at
 * matching positions.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The no-argument primary constructor lets Gson and the Parcel constructor both start from fields
 * that are all null.
 */
class MatchInfo() : Parcelable {

    @SerializedName("match_id")
    @Expose
    var matchId: Int? = null

    @SerializedName("overs")
    @Expose
    var overs: Int? = null

    @SerializedName("inning")
    @Expose
    var inning: Int? = null


    @SerializedName("current_inning")
    @Expose
    var currentInning: Int? = null

    @SerializedName("team_a_id")
    @Expose
    var teamAId: Int? = null

    @SerializedName("team_a_name")
    @Expose
    var teamAName: String? = null

    @SerializedName("team_b_id")
    @Expose
    var teamBId: Int? = null

    @SerializedName("team_b_name")
    @Expose
    var teamBName: String? = null

    @SerializedName("total_matches")
    @Expose
    var totalMatches: Int? = null

    /**
     * The JSON key is total_match_won_batting_first, so renaming the property leaves parsing
     * unchanged.
     */
    @SerializedName("total_match_won_batting_first")
    @Expose
    var wonCountBatFirst: Int? = null

    @SerializedName("total_match_won_bowling_first")
    @Expose
    var wonCountBowlFirst: Int? = null

    constructor(parcel: Parcel) : this() {
        // readValue reads back the type tag that writeValue stored, so a field written as null
        // comes back as null; that is why every cast is to a nullable type.
        matchId = parcel.readValue(Int::class.java.classLoader) as Int?
        overs = parcel.readValue(Int::class.java.classLoader) as Int?
        inning = parcel.readValue(Int::class.java.classLoader) as Int?
        currentInning = parcel.readValue(Int::class.java.classLoader) as Int?
        teamAId = parcel.readValue(Int::class.java.classLoader) as Int?
        teamAName = parcel.readValue(String::class.java.classLoader) as String?
        teamBId = parcel.readValue(Int::class.java.classLoader) as Int?
        teamBName = parcel.readValue(String::class.java.classLoader) as String?
        totalMatches = parcel.readValue(Float::class.java.classLoader) as Int?
        wonCountBatFirst = parcel.readValue(Float::class.java.classLoader) as Int?
        wonCountBowlFirst = parcel.readValue(Float::class.java.classLoader) as Int?
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue is used instead of writeInt so that null Ints survive the round trip; this
        // order must equal the read order in the Parcel constructor.
        parcel.writeValue(matchId)
        parcel.writeValue(overs)
        parcel.writeValue(inning)
        parcel.writeValue(currentInning)
        parcel.writeValue(teamAId)
        parcel.writeValue(teamAName)
        parcel.writeValue(teamBId)
        parcel.writeValue(teamBName)
        parcel.writeValue(totalMatches)
        parcel.writeValue(wonCountBatFirst)
        parcel.writeValue(wonCountBowlFirst)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MatchInfo> = object : Parcelable.Creator<MatchInfo> {
            override fun createFromParcel(parcel: Parcel): MatchInfo {
                return MatchInfo(parcel)
            }

            // Called when the platform needs an array of this type; every slot starts as null.
            override fun newArray(size: Int): Array<MatchInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

}
