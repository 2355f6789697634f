package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

/** A most valuable player of a match or a day: the player, the points won batting, bowling and fielding and their total, and the rank. */
public class MVPPLayerModel implements Parcelable {
    @SerializedName("player_id")
    public Integer playerId;
    @SerializedName("match_id")
    public Integer matchId;
    @SerializedName("name")
    public String name;
    @SerializedName("profile_photo")
    public String profilePhoto;
    @SerializedName("team_name")
    public String teamName;
    @SerializedName("player_role")
    public String playerRole;
    @SerializedName("batting_hand")
    public String battingHand;
    @SerializedName("bowling_type")
    public String bowlingType;
    @SerializedName("is_player_pro")
    public Integer isPlayerPro;
    @SerializedName("association_tag")
    public String associationTag;
    @SerializedName("batting")
    public String batting;
    @SerializedName("bowling")
    public String bowling;
    @SerializedName("fielding")
    public String fielding;
    @SerializedName("total")
    public String total;
    @SerializedName("rank")
    public Integer rank;
    @SerializedName("ordinal")
    public String ordinal;

    public MVPPLayerModel() {
    }

    protected MVPPLayerModel(Parcel in) {
        playerId = (Integer) in.readValue(Integer.class.getClassLoader());
        matchId = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        profilePhoto = in.readString();
        teamName = in.readString();
        playerRole = in.readString();
        battingHand = in.readString();
        bowlingType = in.readString();
        isPlayerPro = (Integer) in.readValue(Integer.class.getClassLoader());
        associationTag = in.readString();
        batting = in.readString();
        bowling = in.readString();
        fielding = in.readString();
        total = in.readString();
        rank = (Integer) in.readValue(Integer.class.getClassLoader());
        ordinal = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(playerId);
        dest.writeValue(matchId);
        dest.writeString(name);
        dest.writeString(profilePhoto);
        dest.writeString(teamName);
        dest.writeString(playerRole);
        dest.writeString(battingHand);
        dest.writeString(bowlingType);
        dest.writeValue(isPlayerPro);
        dest.writeString(associationTag);
        dest.writeString(batting);
        dest.writeString(bowling);
        dest.writeString(fielding);
        dest.writeString(total);
        dest.writeValue(rank);
        dest.writeString(ordinal);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MVPPLayerModel> CREATOR = new Creator<MVPPLayerModel>() {
        @Override
        public MVPPLayerModel createFromParcel(Parcel in) {
            return new MVPPLayerModel(in);
        }

        @Override
        public MVPPLayerModel[] newArray(int size) {
            return new MVPPLayerModel[size];
        }
    };

    public Integer getPlayerId() {
        return playerId;
    }

    public void setPlayerId(Integer playerId) {
        this.playerId = playerId;
    }

    public Integer getMatchId() {
        return matchId;
    }

    public void setMatchId(Integer matchId) {
        this.matchId = matchId;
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

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getPlayerRole() {
        return playerRole;
    }

    public void setPlayerRole(String playerRole) {
        this.playerRole = playerRole;
    }

    public String getBattingHand() {
        return battingHand;
    }

    public void setBattingHand(String battingHand) {
        this.battingHand = battingHand;
    }

    public String getBowlingType() {
        return bowlingType;
    }

    public void setBowlingType(String bowlingType) {
        this.bowlingType = bowlingType;
    }

    public Integer getIsPlayerPro() {
        return isPlayerPro;
    }

    public void setIsPlayerPro(Integer isPlayerPro) {
        this.isPlayerPro = isPlayerPro;
    }

    public String getAssociationTag() {
        return associationTag;
    }

    public void setAssociationTag(String associationTag) {
        this.associationTag = associationTag;
    }

    public String getBatting() {
        return batting;
    }

    public void setBatting(String batting) {
        this.batting = batting;
    }

    public String getBowling() {
        return bowling;
    }

    public void setBowling(String bowling) {
        this.bowling = bowling;
    }

    public String getFielding() {
        return fielding;
    }

    public void setFielding(String fielding) {
        this.fielding = fielding;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }
}
