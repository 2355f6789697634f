package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/** A match of a list of matches (live, upcoming, past, near by), or a sponsor's ad placed in the list. The item type picks the row. */
public class MultipleMatchItem implements MultiItemEntity, Parcelable {
    @SerializedName("type")
    public int type;
    @SerializedName("match_id")
    public int matchId;
    @SerializedName("tournament_id")
    public int tournamentId;
    @SerializedName("tournament_round_id")
    public int tournamentRoundId;
    @SerializedName("team_a")
    public String teamA;
    @SerializedName("team_b")
    public String teamB;
    @SerializedName("team_aid")
    public int teamAId;
    @SerializedName("team_bid")
    public int teamBId;
    @SerializedName("team_alogo")
    public String teamALogo;
    @SerializedName("team_blogo")
    public String teamBLogo;
    @SerializedName("team_ainnings")
    public ArrayList<MatchInning> teamAInnings;
    @SerializedName("team_binnings")
    public ArrayList<MatchInning> teamBInnings;
    @SerializedName("bat_first_team_id")
    public int batFirstTeamId;
    @SerializedName("ground_name")
    public String groundName;
    @SerializedName("latitude")
    public double latitude;
    @SerializedName("longitude")
    public double longitude;
    @SerializedName("match_result")
    public String matchResult;
    @SerializedName("win_by")
    public String winby;
    /** When the user bought this match's insights (purchased insights list). */
    @SerializedName("buy_on")
    public String buyOn;
    @SerializedName("sponsor")
    public SponsorPromotion sponsor;

    public MultipleMatchItem() {
    }

    public MultipleMatchItem(JSONObject json) {
        if (json == null) return;
        type = json.optInt("type");
        matchId = json.optInt("match_id");
        tournamentId = json.optInt("tournament_id");
        tournamentRoundId = json.optInt("tournament_round_id");
        teamA = json.optString("team_a");
        teamB = json.optString("team_b");
        teamAId = json.optInt("team_aid");
        teamBId = json.optInt("team_bid");
        teamALogo = json.optString("team_alogo");
        teamBLogo = json.optString("team_blogo");
        batFirstTeamId = json.optInt("bat_first_team_id");
        groundName = json.optString("ground_name");
        latitude = json.optDouble("latitude", 0);
        longitude = json.optDouble("longitude", 0);
        matchResult = json.optString("match_result");
        winby = json.optString("win_by");
        buyOn = json.optString("buy_on");
        teamAInnings = innings(json.optJSONArray("team_a_innings"), teamA);
        teamBInnings = innings(json.optJSONArray("team_b_innings"), teamB);
    }

    protected MultipleMatchItem(Parcel in) {
        type = in.readInt();
        matchId = in.readInt();
        tournamentId = in.readInt();
        tournamentRoundId = in.readInt();
        teamA = in.readString();
        teamB = in.readString();
        teamAId = in.readInt();
        teamBId = in.readInt();
        teamALogo = in.readString();
        teamBLogo = in.readString();
        teamAInnings = in.createTypedArrayList(MatchInning.CREATOR);
        teamBInnings = in.createTypedArrayList(MatchInning.CREATOR);
        batFirstTeamId = in.readInt();
        groundName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        matchResult = in.readString();
        winby = in.readString();
        buyOn = in.readString();
        sponsor = in.readParcelable(SponsorPromotion.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(matchId);
        dest.writeInt(tournamentId);
        dest.writeInt(tournamentRoundId);
        dest.writeString(teamA);
        dest.writeString(teamB);
        dest.writeInt(teamAId);
        dest.writeInt(teamBId);
        dest.writeString(teamALogo);
        dest.writeString(teamBLogo);
        dest.writeTypedList(teamAInnings);
        dest.writeTypedList(teamBInnings);
        dest.writeInt(batFirstTeamId);
        dest.writeString(groundName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(matchResult);
        dest.writeString(winby);
        dest.writeString(buyOn);
        dest.writeParcelable(sponsor, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MultipleMatchItem> CREATOR = new Creator<MultipleMatchItem>() {
        @Override
        public MultipleMatchItem createFromParcel(Parcel in) {
            return new MultipleMatchItem(in);
        }

        @Override
        public MultipleMatchItem[] newArray(int size) {
            return new MultipleMatchItem[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMatchId() {
        return matchId;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public int getTournamentId() {
        return tournamentId;
    }

    public void setTournamentId(int tournamentId) {
        this.tournamentId = tournamentId;
    }

    public int getTournamentRoundId() {
        return tournamentRoundId;
    }

    public void setTournamentRoundId(int tournamentRoundId) {
        this.tournamentRoundId = tournamentRoundId;
    }

    public String getTeamA() {
        return teamA;
    }

    public void setTeamA(String teamA) {
        this.teamA = teamA;
    }

    public String getTeamB() {
        return teamB;
    }

    public void setTeamB(String teamB) {
        this.teamB = teamB;
    }

    public int getTeamAId() {
        return teamAId;
    }

    public void setTeamAId(int teamAId) {
        this.teamAId = teamAId;
    }

    public int getTeamBId() {
        return teamBId;
    }

    public void setTeamBId(int teamBId) {
        this.teamBId = teamBId;
    }

    public String getTeamALogo() {
        return teamALogo;
    }

    public void setTeamALogo(String teamALogo) {
        this.teamALogo = teamALogo;
    }

    public String getTeamBLogo() {
        return teamBLogo;
    }

    public void setTeamBLogo(String teamBLogo) {
        this.teamBLogo = teamBLogo;
    }

    public ArrayList<MatchInning> getTeamAInnings() {
        return teamAInnings;
    }

    public void setTeamAInnings(ArrayList<MatchInning> teamAInnings) {
        this.teamAInnings = teamAInnings;
    }

    public ArrayList<MatchInning> getTeamBInnings() {
        return teamBInnings;
    }

    public void setTeamBInnings(ArrayList<MatchInning> teamBInnings) {
        this.teamBInnings = teamBInnings;
    }

    public int getBatFirstTeamId() {
        return batFirstTeamId;
    }

    public void setBatFirstTeamId(int batFirstTeamId) {
        this.batFirstTeamId = batFirstTeamId;
    }

    public String getGroundName() {
        return groundName;
    }

    public void setGroundName(String groundName) {
        this.groundName = groundName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public String getWinby() {
        return winby;
    }

    public void setWinby(String winby) {
        this.winby = winby;
    }

    public SponsorPromotion getSponsor() {
        return sponsor;
    }

    public void setSponsor(SponsorPromotion sponsor) {
        this.sponsor = sponsor;
    }

    private static ArrayList<MatchInning> innings(JSONArray array, String teamName) {
        ArrayList<MatchInning> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) list.add(new MatchInning(array.optJSONObject(i), teamName));
        return list;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
