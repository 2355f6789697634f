package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A player suggested for a batting position; "no suggested player" rows carry only a text and id -1. */
public class SuggestedPlayerData {
    @SerializedName("player_id")
    public Integer playerId;
    @SerializedName("player_name")
    public String playerName;

    public SuggestedPlayerData() {
    }

    public SuggestedPlayerData(Integer playerId, String playerName) {
        this.playerId = playerId;
        this.playerName = playerName;
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }
}
