package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** A player named on an over or a ball being edited (bowler, batsman, fielder), and whether the scorer changed him. */
public class PlayerDetail implements Parcelable {
    @SerializedName("player_name")
    public String playerName;
    @SerializedName("player_id")
    public Integer playerId;
    @SerializedName("is_edited")
    public boolean edited;
    /** The player's team (the batting side for a batsman, the bowling side for a bowler). */
    @SerializedName("team_id")
    public Integer teamId;

    public PlayerDetail() {
    }

    protected PlayerDetail(Parcel in) {
        playerName = in.readString();
        playerId = (Integer) in.readValue(Integer.class.getClassLoader());
        edited = in.readByte() != 0;
        teamId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playerName);
        dest.writeValue(playerId);
        dest.writeByte((byte) (edited ? 1 : 0));
        dest.writeValue(teamId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlayerDetail> CREATOR = new Creator<PlayerDetail>() {
        @Override
        public PlayerDetail createFromParcel(Parcel in) {
            return new PlayerDetail(in);
        }

        @Override
        public PlayerDetail[] newArray(int size) {
            return new PlayerDetail[size];
        }
    };

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public boolean isEdited() {
        return edited;
    }

    public void setEdited(boolean edited) {
        this.edited = edited;
    }

    public PlayerDetail(String playerName, Integer playerId) {
        this.playerName = playerName;
        this.playerId = playerId;
    }
}
