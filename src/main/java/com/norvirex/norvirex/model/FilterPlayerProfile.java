package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** One set of filter values a player's profile and insights can be narrowed by (a team, a tournament and its category, a year, the overs), and whether it is ticked. */
public class FilterPlayerProfile implements Parcelable {
    @SerializedName("team_id")
    public String teamId;
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("tournament_id")
    public String tournamentId;
    @SerializedName("tournament_name")
    public String tournamentName;
    @SerializedName("tournament_category")
    public String tournamentCategory;
    @SerializedName("year")
    public String year;
    @SerializedName("overs")
    public String overs;
    @SerializedName("is_checked")
    public boolean checked;

    public FilterPlayerProfile() {
    }

    protected FilterPlayerProfile(Parcel in) {
        teamId = in.readString();
        teamName = in.readString();
        tournamentId = in.readString();
        tournamentName = in.readString();
        tournamentCategory = in.readString();
        year = in.readString();
        overs = in.readString();
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(teamId);
        dest.writeString(teamName);
        dest.writeString(tournamentId);
        dest.writeString(tournamentName);
        dest.writeString(tournamentCategory);
        dest.writeString(year);
        dest.writeString(overs);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterPlayerProfile> CREATOR = new Creator<FilterPlayerProfile>() {
        @Override
        public FilterPlayerProfile createFromParcel(Parcel in) {
            return new FilterPlayerProfile(in);
        }

        @Override
        public FilterPlayerProfile[] newArray(int size) {
            return new FilterPlayerProfile[size];
        }
    };

    public FilterPlayerProfile(JSONObject json) {
        if (json == null) return;
        teamId = json.optString("team_id");
        teamName = json.optString("team_name");
        tournamentId = json.optString("tournament_id");
        tournamentName = json.optString("tournament_name");
        tournamentCategory = json.optString("tournament_category");
        year = json.optString("year");
        overs = json.optString("overs");
        checked = json.optInt("is_checked") == 1 || json.optBoolean("is_checked");
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(String tournamentId) {
        this.tournamentId = tournamentId;
    }

    public String getTournamentName() {
        return tournamentName;
    }

    public void setTournamentName(String tournamentName) {
        this.tournamentName = tournamentName;
    }

    public String getTournamentCategory() {
        return tournamentCategory;
    }

    public void setTournamentCategory(String tournamentCategory) {
        this.tournamentCategory = tournamentCategory;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
