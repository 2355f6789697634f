package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** A person listed for an academy or a coach (a coach, a player): his id, name, photo, mobile and skills. */
public class TeamPlayers implements Parcelable {
    @SerializedName("player_id")
    public int playerId;
    @SerializedName("name")
    public String name;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("player_skills")
    public String playerSkills;

    public TeamPlayers() {
    }

    protected TeamPlayers(Parcel in) {
        playerId = in.readInt();
        name = in.readString();
        profilePhoto = in.readString();
        mobile = in.readString();
        playerSkills = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(playerId);
        dest.writeString(name);
        dest.writeString(profilePhoto);
        dest.writeString(mobile);
        dest.writeString(playerSkills);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeamPlayers> CREATOR = new Creator<TeamPlayers>() {
        @Override
        public TeamPlayers createFromParcel(Parcel in) {
            return new TeamPlayers(in);
        }

        @Override
        public TeamPlayers[] newArray(int size) {
            return new TeamPlayers[size];
        }
    };

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPlayerSkills() {
        return playerSkills;
    }

    public void setPlayerSkills(String playerSkills) {
        this.playerSkills = playerSkills;
    }
}
