package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A team as a player's list of teams or a team search shows it: the id, name and logo. */
public class TeamData implements Parcelable {
    @SerializedName("team_id")
    public int teamId;
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("logo")
    public String logo;

    public TeamData() {
    }

    public TeamData(JSONObject json) {
        if (json == null) return;
        teamId = json.optInt("team_id");
        teamName = json.optString("team_name");
        logo = json.optString("logo");
    }

    protected TeamData(Parcel in) {
        teamId = in.readInt();
        teamName = in.readString();
        logo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(teamId);
        dest.writeString(teamName);
        dest.writeString(logo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeamData> CREATOR = new Creator<TeamData>() {
        @Override
        public TeamData createFromParcel(Parcel in) {
            return new TeamData(in);
        }

        @Override
        public TeamData[] newArray(int size) {
            return new TeamData[size];
        }
    };

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
