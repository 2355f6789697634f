package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A player of a match's insights (wagon wheels, face offs): his team, batting hand and bowling type, whether he was in the playing squad, and the colour that marks him on a graph. */
public class PlayerDataItem {
    @SerializedName("player_id")
    public int playerId;
    @SerializedName("team_id")
    public int teamId;
    @SerializedName("player_name")
    public String playerName;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("batting_hand")
    public String battingHand;
    @SerializedName("bowling_type_code")
    public String bowlingTypeCode;
    @SerializedName("is_playing_squad")
    public Integer isPlayingSquad;
    @SerializedName("color")
    public String color;
    @SerializedName("color_name")
    public String colorName;
    @SerializedName("resource_id")
    public int resourceId;

    public PlayerDataItem() {
    }

    public int getPlayerId() {
        return playerId;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public int getTeamId() {
        return teamId;
    }

    public void setTeamId(int teamId) {
        this.teamId = teamId;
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

    public String getBowlingTypeCode() {
        return bowlingTypeCode;
    }

    public void setBowlingTypeCode(String bowlingTypeCode) {
        this.bowlingTypeCode = bowlingTypeCode;
    }

    public Integer getIsPlayingSquad() {
        return isPlayingSquad;
    }

    public void setIsPlayingSquad(Integer isPlayingSquad) {
        this.isPlayingSquad = isPlayingSquad;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColorName() {
        return colorName;
    }

    public void setColorName(String colorName) {
        this.colorName = colorName;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public PlayerDataItem(int playerId, int teamId, String playerName) {
        this.playerId = playerId;
        this.teamId = teamId;
        this.playerName = playerName;
    }
}
