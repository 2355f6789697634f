package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A badge (gamification award): its name and icon, the player who won it, and how many times each of two compared players won it. */
public class Gamification implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("icon")
    public String icon;
    @SerializedName("player_name")
    public String playerName;
    @SerializedName("player_photo")
    public String playerPhoto;
    @SerializedName("is_player_pro")
    public int isPlayerPro;
    @SerializedName("is_all_matches")
    public Integer isAllMatches;
    @SerializedName("player_a_count")
    public String playerACount;
    @SerializedName("player_b_count")
    public String playerBCount;

    public Gamification() {
    }

    public Gamification(JSONObject json) {
        if (json == null) return;
        name = json.optString("name");
        icon = json.optString("icon");
        playerName = json.optString("player_name");
        playerPhoto = json.optString("player_photo");
        isPlayerPro = json.optInt("is_player_pro");
        isAllMatches = json.optInt("is_all_matches");
        playerACount = json.optString("player_a_count");
        playerBCount = json.optString("player_b_count");
    }

    protected Gamification(Parcel in) {
        name = in.readString();
        icon = in.readString();
        playerName = in.readString();
        playerPhoto = in.readString();
        isPlayerPro = in.readInt();
        isAllMatches = (Integer) in.readValue(Integer.class.getClassLoader());
        playerACount = in.readString();
        playerBCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeString(playerName);
        dest.writeString(playerPhoto);
        dest.writeInt(isPlayerPro);
        dest.writeValue(isAllMatches);
        dest.writeString(playerACount);
        dest.writeString(playerBCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Gamification> CREATOR = new Creator<Gamification>() {
        @Override
        public Gamification createFromParcel(Parcel in) {
            return new Gamification(in);
        }

        @Override
        public Gamification[] newArray(int size) {
            return new Gamification[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getPlayerPhoto() {
        return playerPhoto;
    }

    public void setPlayerPhoto(String playerPhoto) {
        this.playerPhoto = playerPhoto;
    }

    public int getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(int isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public Integer getIsAllMatches() {
        return isAllMatches;
    }

    public void setIsAllMatches(Integer isAllMatches) {
        this.isAllMatches = isAllMatches;
    }

    public String getPlayerACount() {
        return playerACount;
    }

    public void setPlayerACount(String playerACount) {
        this.playerACount = playerACount;
    }

    public String getPlayerBCount() {
        return playerBCount;
    }

    public void setPlayerBCount(String playerBCount) {
        this.playerBCount = playerBCount;
    }
}
