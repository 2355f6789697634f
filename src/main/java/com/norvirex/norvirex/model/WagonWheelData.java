package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** A match's wagon wheels: the match, its players, and every ball. */
public class WagonWheelData {
    @SerializedName("match_info")
    public MatchInfo matchInfo;
    @SerializedName("player_data")
    public ArrayList<PlayerDataItem> playerData;
    @SerializedName("wagon_wheel_data")
    public ArrayList<WagonWheelDataItem> wagonWheelData;

    public WagonWheelData() {
    }

    public MatchInfo getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public ArrayList<PlayerDataItem> getPlayerData() {
        return playerData;
    }

    public void setPlayerData(ArrayList<PlayerDataItem> playerData) {
        this.playerData = playerData;
    }

    public ArrayList<WagonWheelDataItem> getWagonWheelData() {
        return wagonWheelData;
    }

    public void setWagonWheelData(ArrayList<WagonWheelDataItem> wagonWheelData) {
        this.wagonWheelData = wagonWheelData;
    }
}
