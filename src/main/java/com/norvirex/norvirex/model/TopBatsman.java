package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A top batsman (or bowler) of an insight: the player, his batting hand or bowling style, and whether he is pro. */
public class TopBatsman {
    @SerializedName("player_id")
    public Integer playerId;
    @SerializedName("player_name")
    public String playerName;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("batting_hand")
    public String battingHand;
    @SerializedName("bowling_style")
    public String bowlingStyle;
    @SerializedName("is_player_pro")
    public Integer isPlayerPro;

    public TopBatsman() {
    }

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public String getBowlingStyle() {
        return bowlingStyle;
    }

    public void setBowlingStyle(String bowlingStyle) {
        this.bowlingStyle = bowlingStyle;
    }

    public Integer getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(Integer isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }
}
