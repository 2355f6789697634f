package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** A bowler suggested for a spell of an innings, with how he took his wickets; "no suggested player" rows carry only a text and id -1. */
public class SuggestedBowlingOrderData implements Parcelable {
    @SerializedName("player_name")
    public String playerName;
    @SerializedName("player_id")
    public Integer playerId;
    @SerializedName("wk")
    public ArrayList<OutTypeGraph> wk;

    public SuggestedBowlingOrderData() {
    }

    protected SuggestedBowlingOrderData(Parcel in) {
        playerName = in.readString();
        playerId = (Integer) in.readValue(Integer.class.getClassLoader());
        wk = in.createTypedArrayList(OutTypeGraph.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(playerName);
        dest.writeValue(playerId);
        dest.writeTypedList(wk);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SuggestedBowlingOrderData> CREATOR = new Creator<SuggestedBowlingOrderData>() {
        @Override
        public SuggestedBowlingOrderData createFromParcel(Parcel in) {
            return new SuggestedBowlingOrderData(in);
        }

        @Override
        public SuggestedBowlingOrderData[] newArray(int size) {
            return new SuggestedBowlingOrderData[size];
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

    public ArrayList<OutTypeGraph> getWk() {
        return wk;
    }

    public void setWk(ArrayList<OutTypeGraph> wk) {
        this.wk = wk;
    }

    public SuggestedBowlingOrderData(String playerName, Integer playerId) {
        this.playerName = playerName;
        this.playerId = playerId;
    }
}
