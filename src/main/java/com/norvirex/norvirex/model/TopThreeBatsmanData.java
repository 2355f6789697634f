package com.norvirex.norvirex.model;

import com.google.gson.annotations.SerializedName;

/** A player of a "top three" insight of a live match (top scorers, most consistent, attacking batsmen, wicket-taking bowlers). */
public class TopThreeBatsmanData {
    @SerializedName("player_id")
    public Integer playerId;
    @SerializedName("player_name")
    public String playerName;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("is_player_pro")
    public Integer isPlayerPro;

    public TopThreeBatsmanData() {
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

    public Integer getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(Integer isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }
}
