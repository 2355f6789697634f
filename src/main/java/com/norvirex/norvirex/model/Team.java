package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import app.core.main.database.TeamTable;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import org.json.JSONObject;

/** A team: as the backend lists it, and as a row of the local teams table (the sync form). Passed between screens alone (Parcelable) or as a list of selected teams (Serializable). */
public class Team implements Parcelable, Serializable {
    @SerializedName("pk_team_id")
    public int pk_teamID;
    @SerializedName("name")
    public String name;
    @SerializedName("team_logo_url")
    public String teamLogoUrl;
    @SerializedName("fk_city_id")
    public int fk_cityID;
    @SerializedName("city_name")
    public String cityName;
    @SerializedName("fk_created_by")
    public int fk_createdBy;
    @SerializedName("captain_name")
    public String captainName;
    @SerializedName("is_creator_team_admin")
    public int isCreatorTeamAdmin;
    @SerializedName("is_selected")
    public boolean isSelected;

    public Team() {
    }

    protected Team(Parcel in) {
        pk_teamID = in.readInt();
        name = in.readString();
        teamLogoUrl = in.readString();
        fk_cityID = in.readInt();
        cityName = in.readString();
        fk_createdBy = in.readInt();
        captainName = in.readString();
        isCreatorTeamAdmin = in.readInt();
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pk_teamID);
        dest.writeString(name);
        dest.writeString(teamLogoUrl);
        dest.writeInt(fk_cityID);
        dest.writeString(cityName);
        dest.writeInt(fk_createdBy);
        dest.writeString(captainName);
        dest.writeInt(isCreatorTeamAdmin);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    public int getPk_teamID() {
        return pk_teamID;
    }

    public void setPk_teamID(int pk_teamID) {
        this.pk_teamID = pk_teamID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeamLogoUrl() {
        return teamLogoUrl;
    }

    public void setTeamLogoUrl(String teamLogoUrl) {
        this.teamLogoUrl = teamLogoUrl;
    }

    public int getFk_cityID() {
        return fk_cityID;
    }

    public void setFk_cityID(int fk_cityID) {
        this.fk_cityID = fk_cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getFk_createdBy() {
        return fk_createdBy;
    }

    public void setFk_createdBy(int fk_createdBy) {
        this.fk_createdBy = fk_createdBy;
    }

    public String getCaptainName() {
        return captainName;
    }

    public void setCaptainName(String captainName) {
        this.captainName = captainName;
    }

    public int getIsCreatorTeamAdmin() {
        return isCreatorTeamAdmin;
    }

    public void setIsCreatorTeamAdmin(int isCreatorTeamAdmin) {
        this.isCreatorTeamAdmin = isCreatorTeamAdmin;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /** A team of a list the backend sends. */
    public Team(JSONObject json) {
        this(json, false);
    }

    /**
     * sync: the team comes with a match being resumed or edited, in the form of a row of the
     * local teams table; otherwise in the form of the backend's team lists.
     */
    public Team(JSONObject json, boolean sync) {
        if (json == null) return;
        if (sync) {
            pk_teamID = json.optInt(TeamTable.PK_TEAM_ID);
            name = json.optString(TeamTable.COLUMN_NAME);
            teamLogoUrl = json.optString("team_logo_url");
            fk_cityID = json.optInt("fk_city_id");
            fk_createdBy = json.optInt("fk_created_by");
        } else {
            pk_teamID = json.optInt("team_id", json.optInt("pk_team_id"));
            name = json.optString("team_name", json.optString("name"));
            teamLogoUrl = json.optString("logo", json.optString("team_logo_url"));
            fk_cityID = json.optInt("city_id");
            cityName = json.optString("city_name");
            fk_createdBy = json.optInt("created_by");
            captainName = json.optString("captain_name");
            isCreatorTeamAdmin = json.optInt("is_creator_team_admin");
        }
    }

    /** The team's row of the local teams table. */
    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(TeamTable.PK_TEAM_ID, pk_teamID);
        values.put(TeamTable.COLUMN_NAME, name);
        values.put("team_logo_url", teamLogoUrl);
        values.put("fk_city_id", fk_cityID);
        values.put("fk_created_by", fk_createdBy);
        return values;
    }

    @Override
    public String toString() {
        return name;
    }
}
