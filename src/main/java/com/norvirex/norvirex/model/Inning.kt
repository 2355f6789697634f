/*
 * Holds one innings record that Gson fills from JSON keys such as "team_id" and "total_run", and
 * lets it pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle all seventeen fields in one fixed sequence, and CREATOR calls that
 * constructor. A field that is added or moved must therefore change in both methods in step.
 * Nested summary data goes through Summary's own parcel code.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Inning : Parcelable {
    @SerializedName("team_id")
    @Expose
    var teamId: Int? = null

    @SerializedName("inning")
    @Expose
    var inning: Int? = null

    @SerializedName("inning_start_time")
    @Expose
    var inningStartTime: String? = null

    @SerializedName("inning_end_time")
    @Expose
    var inningEndTime: String? = null

    @SerializedName("is_declare")
    @Expose
    var isDeclare: Int? = null

    @SerializedName("is_forfeited")
    @Expose
    var isForfeited: Int? = null

    @SerializedName("is_followon")
    @Expose
    var isFollowon: Int? = null

    @SerializedName("total_run")
    @Expose
    var totalRun: Int? = null

    @SerializedName("total_wicket")
    @Expose
    var totalWicket: Int? = null

    @SerializedName("total_extra")
    @Expose
    var totalExtra: Int? = null

    @SerializedName("overs_played")
    @Expose
    var oversPlayed: String? = null

    @SerializedName("revised_target")
    @Expose
    var revisedTarget: Int? = null

    @SerializedName("revised_overs")
    @Expose
    var revisedOvers: Int? = null

    @SerializedName("penalty_run")
    @Expose
    var penaltyRun: Int? = null

    @SerializedName("lead_by")
    @Expose
    var leadBy: Int? = null

    @SerializedName("trail_by")
    @Expose
    var trailBy: Int? = null

    @SerializedName("summary")
    @Expose
    var summary: Summary? = null

    constructor() {}

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Int fields use readValue,
     * so a null written by writeValue comes back as null rather than 0. The safe cast as? also
     * gives null if the stored value is not an Int.
     */
    constructor(`in`: Parcel) {
        this.teamId = `in`.readValue(Int::class.java.classLoader) as? Int
        this.inning = `in`.readValue(Int::class.java.classLoader) as? Int
        this.inningStartTime = `in`.readString()
        this.inningEndTime = `in`.readString()
        this.isDeclare = `in`.readValue(Int::class.java.classLoader) as? Int
        this.isForfeited = `in`.readValue(Int::class.java.classLoader) as? Int
        this.isFollowon = `in`.readValue(Int::class.java.classLoader) as? Int
        this.totalRun = `in`.readValue(Int::class.java.classLoader) as? Int
        this.totalWicket = `in`.readValue(Int::class.java.classLoader) as? Int
        this.totalExtra = `in`.readValue(Int::class.java.classLoader) as? Int
        this.oversPlayed = `in`.readString()
        this.revisedTarget = `in`.readValue(Int::class.java.classLoader) as? Int
        this.revisedOvers = `in`.readValue(Int::class.java.classLoader) as? Int
        this.penaltyRun = `in`.readValue(Int::class.java.classLoader) as? Int
        this.leadBy = `in`.readValue(Int::class.java.classLoader) as? Int
        this.trailBy = `in`.readValue(Int::class.java.classLoader) as? Int
        // Summary's class loader is used to rebuild the nested object, and a summary written as
        // null reads back as null.
        this.summary = `in`.readParcelable(Summary::class.java.classLoader)
    }

    /**
     * writeValue tags each Int with its type, which lets null survive, and writeString keeps null
     * strings. Switching one of these to writeInt would break the matching readValue in the
     * constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(teamId)
        dest.writeValue(inning)
        dest.writeString(inningStartTime)
        dest.writeString(inningEndTime)
        dest.writeValue(isDeclare)
        dest.writeValue(isForfeited)
        dest.writeValue(isFollowon)
        dest.writeValue(totalRun)
        dest.writeValue(totalWicket)
        dest.writeValue(totalExtra)
        dest.writeString(oversPlayed)
        dest.writeValue(revisedTarget)
        dest.writeValue(revisedOvers)
        dest.writeValue(penaltyRun)
        dest.writeValue(leadBy)
        dest.writeValue(trailBy)
        dest.writeParcelable(summary, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Inning the static CREATOR field that Parcel looks up when
     * unparcelling. newArray returns an array of nulls for Parcel to fill.
     */
    companion object CREATOR : Parcelable.Creator<Inning> {
        override fun createFromParcel(parcel: Parcel): Inning {
            return Inning(parcel)
        }

        override fun newArray(size: Int): Array<Inning?> {
            return arrayOfNulls(size)
        }
    }
}
