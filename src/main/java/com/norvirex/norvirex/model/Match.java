package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import app.core.main.database.MatchTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A match being scored: a row of the local matches table (its JSON keys are the columns of the match sync): the teams, toss and batting order, overs and their reduction (D/L, VJD), the innings being played and the result. */
public class Match implements Parcelable {
    @SerializedName("pk_match_id")
    public int pkMatchId;
    @SerializedName("fk_a_team_id")
    public int fkATeamID;
    @SerializedName("fk_b_team_id")
    public int fkBTeamID;
    @SerializedName("team_aname")
    public String teamAName;
    @SerializedName("team_bname")
    public String teamBName;
    @SerializedName("fk_toss_won_team_id")
    public int fkTossWonTeamID;
    @SerializedName("fk_bat_first_team_id")
    public int fkBatFirstTeamID;
    @SerializedName("fk_field_first_team_id")
    public int fkFieldFirstTeamID;
    @SerializedName("fk_won_team_id")
    public int fkWonTeamID;
    @SerializedName("fk_ground_id")
    public int fkGroundId;
    @SerializedName("fk_city_id")
    public int fkCityId;
    @SerializedName("tournament_id")
    public int tournamentId;
    @SerializedName("tournament_round_id")
    public int tournamentRoundId;
    @SerializedName("overs")
    public String overs;
    @SerializedName("over_reduce")
    public String overReduce;
    @SerializedName("inning")
    public int inning;
    @SerializedName("current_inning")
    public int currentInning;
    @SerializedName("is_dl")
    public int isDL;
    @SerializedName("is_vjd")
    public int isVJD;
    @SerializedName("match_date_time")
    public String matchDateTime;
    @SerializedName("match_result")
    public String matchResult;
    @SerializedName("win_by")
    public String winBy;

    public Match() {
    }

    public Match(JSONObject json) {
        if (json == null) return;
        pkMatchId = json.optInt("pk_match_id");
        fkATeamID = json.optInt("fk_a_team_id");
        fkBTeamID = json.optInt("fk_b_team_id");
        teamAName = json.optString("team_aname");
        teamBName = json.optString("team_bname");
        fkTossWonTeamID = json.optInt("fk_toss_won_team_id");
        fkBatFirstTeamID = json.optInt("fk_bat_first_team_id");
        fkFieldFirstTeamID = json.optInt("fk_field_first_team_id");
        fkWonTeamID = json.optInt("fk_won_team_id");
        fkGroundId = json.optInt("fk_ground_id");
        fkCityId = json.optInt("fk_city_id");
        tournamentId = json.optInt("tournament_id");
        tournamentRoundId = json.optInt("tournament_round_id");
        overs = json.optString("overs");
        overReduce = json.optString("over_reduce");
        inning = json.optInt("inning");
        currentInning = json.optInt("current_inning");
        isDL = json.optInt("is_dl");
        isVJD = json.optInt("is_vjd");
        matchDateTime = json.optString("match_date_time");
        matchResult = json.optString("match_result");
        winBy = json.optString("win_by");
    }

    public ContentValues getContentValue() {
        ContentValues values = new ContentValues();
        values.put(MatchTable.COLUMN_PK_MATCH_ID, pkMatchId);
        values.put("fk_a_team_id", fkATeamID);
        values.put("fk_b_team_id", fkBTeamID);
        values.put("team_aname", teamAName);
        values.put("team_bname", teamBName);
        values.put("fk_toss_won_team_id", fkTossWonTeamID);
        values.put("fk_bat_first_team_id", fkBatFirstTeamID);
        values.put("fk_field_first_team_id", fkFieldFirstTeamID);
        values.put("fk_won_team_id", fkWonTeamID);
        values.put("fk_ground_id", fkGroundId);
        values.put("fk_city_id", fkCityId);
        values.put("tournament_id", tournamentId);
        values.put("tournament_round_id", tournamentRoundId);
        values.put("overs", overs);
        values.put("over_reduce", overReduce);
        values.put("inning", inning);
        values.put("current_inning", currentInning);
        values.put("is_dl", isDL);
        values.put("is_vjd", isVJD);
        values.put("match_date_time", matchDateTime);
        values.put("match_result", matchResult);
        values.put("win_by", winBy);
        return values;
    }

    protected Match(Parcel in) {
        pkMatchId = in.readInt();
        fkATeamID = in.readInt();
        fkBTeamID = in.readInt();
        teamAName = in.readString();
        teamBName = in.readString();
        fkTossWonTeamID = in.readInt();
        fkBatFirstTeamID = in.readInt();
        fkFieldFirstTeamID = in.readInt();
        fkWonTeamID = in.readInt();
        fkGroundId = in.readInt();
        fkCityId = in.readInt();
        tournamentId = in.readInt();
        tournamentRoundId = in.readInt();
        overs = in.readString();
        overReduce = in.readString();
        inning = in.readInt();
        currentInning = in.readInt();
        isDL = in.readInt();
        isVJD = in.readInt();
        matchDateTime = in.readString();
        matchResult = in.readString();
        winBy = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pkMatchId);
        dest.writeInt(fkATeamID);
        dest.writeInt(fkBTeamID);
        dest.writeString(teamAName);
        dest.writeString(teamBName);
        dest.writeInt(fkTossWonTeamID);
        dest.writeInt(fkBatFirstTeamID);
        dest.writeInt(fkFieldFirstTeamID);
        dest.writeInt(fkWonTeamID);
        dest.writeInt(fkGroundId);
        dest.writeInt(fkCityId);
        dest.writeInt(tournamentId);
        dest.writeInt(tournamentRoundId);
        dest.writeString(overs);
        dest.writeString(overReduce);
        dest.writeInt(inning);
        dest.writeInt(currentInning);
        dest.writeInt(isDL);
        dest.writeInt(isVJD);
        dest.writeString(matchDateTime);
        dest.writeString(matchResult);
        dest.writeString(winBy);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };

    public int getPkMatchId() {
        return pkMatchId;
    }

    public void setPkMatchId(int pkMatchId) {
        this.pkMatchId = pkMatchId;
    }

    public int getFkATeamID() {
        return fkATeamID;
    }

    public void setFkATeamID(int fkATeamID) {
        this.fkATeamID = fkATeamID;
    }

    public int getFkBTeamID() {
        return fkBTeamID;
    }

    public void setFkBTeamID(int fkBTeamID) {
        this.fkBTeamID = fkBTeamID;
    }

    public String getTeamAName() {
        return teamAName;
    }

    public void setTeamAName(String teamAName) {
        this.teamAName = teamAName;
    }

    public String getTeamBName() {
        return teamBName;
    }

    public void setTeamBName(String teamBName) {
        this.teamBName = teamBName;
    }

    public int getFkTossWonTeamID() {
        return fkTossWonTeamID;
    }

    public void setFkTossWonTeamID(int fkTossWonTeamID) {
        this.fkTossWonTeamID = fkTossWonTeamID;
    }

    public int getFkBatFirstTeamID() {
        return fkBatFirstTeamID;
    }

    public void setFkBatFirstTeamID(int fkBatFirstTeamID) {
        this.fkBatFirstTeamID = fkBatFirstTeamID;
    }

    public int getFkFieldFirstTeamID() {
        return fkFieldFirstTeamID;
    }

    public void setFkFieldFirstTeamID(int fkFieldFirstTeamID) {
        this.fkFieldFirstTeamID = fkFieldFirstTeamID;
    }

    public int getFkWonTeamID() {
        return fkWonTeamID;
    }

    public void setFkWonTeamID(int fkWonTeamID) {
        this.fkWonTeamID = fkWonTeamID;
    }

    public int getFkGroundId() {
        return fkGroundId;
    }

    public void setFkGroundId(int fkGroundId) {
        this.fkGroundId = fkGroundId;
    }

    public int getFkCityId() {
        return fkCityId;
    }

    public void setFkCityId(int fkCityId) {
        this.fkCityId = fkCityId;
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

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public String getOverReduce() {
        return overReduce;
    }

    public void setOverReduce(String overReduce) {
        this.overReduce = overReduce;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getCurrentInning() {
        return currentInning;
    }

    public void setCurrentInning(int currentInning) {
        this.currentInning = currentInning;
    }

    public int getIsDL() {
        return isDL;
    }

    public void setIsDL(int isDL) {
        this.isDL = isDL;
    }

    public int getIsVJD() {
        return isVJD;
    }

    public void setIsVJD(int isVJD) {
        this.isVJD = isVJD;
    }

    public String getMatchDateTime() {
        return matchDateTime;
    }

    public void setMatchDateTime(String matchDateTime) {
        this.matchDateTime = matchDateTime;
    }

    public String getMatchResult() {
        return matchResult;
    }

    public void setMatchResult(String matchResult) {
        this.matchResult = matchResult;
    }

    public String getWinBy() {
        return winBy;
    }

    public void setWinBy(String winBy) {
        this.winBy = winBy;
    }

    /** The row as the backend sends it with a resumed match. */
    public ContentValues getContentValueAll() {
        return getContentValue();
    }

    /** The overs after a Duckworth-Lewis or VJD revision. */
    public ContentValues getContentValueForDL() {
        ContentValues values = new ContentValues();
        values.put("is_dl", isDL);
        values.put("is_vjd", isVJD);
        values.put("overs", overs);
        values.put("over_reduce", overReduce);
        return values;
    }

    /** The innings now being played. */
    public ContentValues getContentValueInning() {
        ContentValues values = new ContentValues();
        values.put("current_inning", currentInning);
        return values;
    }
}
