package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** One of a team's last matches. */
public class TeamLastMatches implements Parcelable {
    @SerializedName("match_id")
    public Long matchId;

    public TeamLastMatches() {
    }

    protected TeamLastMatches(Parcel in) {
        matchId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(matchId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeamLastMatches> CREATOR = new Creator<TeamLastMatches>() {
        @Override
        public TeamLastMatches createFromParcel(Parcel in) {
            return new TeamLastMatches(in);
        }

        @Override
        public TeamLastMatches[] newArray(int size) {
            return new TeamLastMatches[size];
        }
    };

    public Long getMatchId() {
        return matchId;
    }

    public void setMatchId(Long matchId) {
        this.matchId = matchId;
    }
}
