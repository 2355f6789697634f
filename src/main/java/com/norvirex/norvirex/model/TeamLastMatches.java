package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** One of a team's last matches. */
public class TeamLastMatches implements Parcelable {
    @SerializedName("match_id")
    public Long matchId;
    @SerializedName("match_date_time")
    public String matchDateTime;
    @SerializedName("team_aname")
    public String teamAName;
    @SerializedName("team_bname")
    public String teamBName;
    @SerializedName("overs")
    public String overs;
    @SerializedName("winning_team_id")
    public Long winningTeamId;
    @SerializedName("win_by")
    public String winBy;
    @SerializedName("match_result")
    public String matchResult;

    public TeamLastMatches() {
    }

    protected TeamLastMatches(Parcel in) {
        matchId = (Long) in.readValue(Long.class.getClassLoader());
        matchDateTime = in.readString();
        teamAName = in.readString();
        teamBName = in.readString();
        overs = in.readString();
        winningTeamId = (Long) in.readValue(Long.class.getClassLoader());
        winBy = in.readString();
        matchResult = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(matchId);
        dest.writeString(matchDateTime);
        dest.writeString(teamAName);
        dest.writeString(teamBName);
        dest.writeString(overs);
        dest.writeValue(winningTeamId);
        dest.writeString(winBy);
        dest.writeString(matchResult);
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
