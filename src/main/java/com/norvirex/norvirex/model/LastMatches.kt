/*
 * Groups recent-match data: a graph config, match lists for two teams and two players, a general
 * match list, statement lists per team, and innings counts per player. Gson fills the object from
 * JSON, and the Parcel constructor rebuilds it from what writeToParcel produced. The parcel order
 * (graphConfig, player lists, data, team lists, statements, counts) differs from the declaration
 * order, and both methods must keep to it.
 */
package com.norvirex.norvirex.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LastMatches() : Parcelable {

    @SerializedName("graph_config")
    @Expose
    var graphConfig: GraphConfig? = null

    /**
     * team a matches
     */

    @SerializedName("team_a")
    @Expose
    var teamA: List<TeamLastMatches>? = null

    @SerializedName("team_b")
    @Expose
    var teamB: List<TeamLastMatches>? = null

    /**
     * Player a matches
     */

    @SerializedName("player_a")
    @Expose
    var playerA: List<LastMatch>? = null

    @SerializedName("player_b")
    @Expose
    var playerB: List<LastMatch>? = null

    /**
     * Last matches
     */
    @SerializedName("data")
    @Expose
    var data: List<LastMatch>? = null

    @SerializedName("statements_team_a")
    @Expose
    var statementsTeamA: List<TitleValueModel>? = null

    @SerializedName("statements_team_b")
    @Expose
    var statementsTeamB: List<TitleValueModel>? = null

    @SerializedName("player_a_innings_count")
    @Expose
    var playerAInningsCount: String? = null

    @SerializedName("player_b_innings_count")
    @Expose
    var playerBInningsCount: String? = null

    constructor(parcel: Parcel) : this() {
        // GraphConfig goes through writeValue and readValue, which tag its type, so a null config
        // comes back as null. Its class loader is passed so that Parcel can find its class.
        graphConfig = parcel.readValue(GraphConfig::class.java.classLoader) as GraphConfig?
        playerA = ArrayList<LastMatch>().also { parcel.readList(it as List<*>, LastMatch::class.java.classLoader) }
        playerB = ArrayList<LastMatch>().also { parcel.readList(it as List<*>, LastMatch::class.java.classLoader) }
        data = ArrayList<LastMatch>().also { parcel.readList(it as List<*>, LastMatch::class.java.classLoader) }
        teamA = ArrayList<TeamLastMatches>().also { parcel.readList(it as List<*>, TeamLastMatches::class.java.classLoader) }
        teamB = ArrayList<TeamLastMatches>().also { parcel.readList(it as List<*>, TeamLastMatches::class.java.classLoader) }
        statementsTeamA = ArrayList<TitleValueModel>().also { parcel.readList(it as List<*>, TitleValueModel::class.java.classLoader) }
        statementsTeamB = ArrayList<TitleValueModel>().also { parcel.readList(it as List<*>, TitleValueModel::class.java.classLoader) }
        // The innings counts are strings and stay null through the writeValue and readValue pair.
        playerAInningsCount = parcel.readValue(String::class.java.classLoader) as String?
        playerBInningsCount = parcel.readValue(String::class.java.classLoader) as String?

    }

    /**
     * The team lists come after the player lists and data here, even though they are declared
     * first. This order must mirror the Parcel constructor exactly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(graphConfig)
        parcel.writeList(playerA as List<*>?)
        parcel.writeList(playerB as List<*>?)
        parcel.writeList(data as List<*>?)
        parcel.writeList(teamA as List<*>?)
        parcel.writeList(teamB as List<*>?)
        parcel.writeList(statementsTeamA as List<*>?)
        parcel.writeList(statementsTeamB as List<*>?)
        parcel.writeValue(playerAInningsCount)
        parcel.writeValue(playerBInningsCount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LastMatches> {
        override fun createFromParcel(parcel: Parcel): LastMatches {
            return LastMatches(parcel)
        }

        override fun newArray(size: Int): Array<LastMatches?> {
            return arrayOfNulls(size)
        }
    }

}
