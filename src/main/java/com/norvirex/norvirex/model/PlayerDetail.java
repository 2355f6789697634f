package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A player named on a ball being edited (bowler, fielder, batsman), and whether the choice was changed. */
public class PlayerDetail {
    @SerializedName("player_name")
    public String playerName;
    @SerializedName("player_id")
    public int playerId;
    @SerializedName("is_edited")
    public boolean isEdited;

    public PlayerDetail() {
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public boolean isEdited() {
        return isEdited;
    }

    public void setEdited(boolean isEdited) {
        this.isEdited = isEdited;
    }

    public PlayerDetail(String playerName, int playerId) {
        this.playerName = playerName;
        this.playerId = playerId;
    }
}
