package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import app.core.main.database.PlayerBattingInfoTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** The batting of one player in one innings while a match is scored: a row of the local player_batting_info table, synced with the backend. Status is "" while batting; isStriker / isNonStriker tell which end the batsman is at. */
public class PlayerBattingInfo {
    @SerializedName("pk_player_bat_id")
    public int pkPlayerBatId;
    @SerializedName("fk_match_id")
    public int fkMatchId;
    @SerializedName("fk_team_id")
    public int fkTeamId;
    @SerializedName("fk_player_id")
    public int fkPlayerId;
    @SerializedName("inning")
    public int inning;
    @SerializedName("position")
    public int position;
    @SerializedName("status")
    public String status;
    @SerializedName("fk_dismiss_type_id")
    public int fkDismissTypeId;
    @SerializedName("out_other")
    public String outOther;
    @SerializedName("run_scored")
    public int runScored;
    @SerializedName("ball_faced")
    public int ballFaced;
    @SerializedName("is_striker")
    public int isStriker;
    @SerializedName("is_non_striker")
    public int isNonStriker;
    @SerializedName("created_date")
    public String createdDate;
    @SerializedName("modified_date")
    public String modifiedDate;

    public PlayerBattingInfo() {
    }

    public PlayerBattingInfo(JSONObject json) {
        if (json == null) return;
        pkPlayerBatId = json.optInt("pk_player_bat_id");
        fkMatchId = json.optInt("fk_match_id");
        fkTeamId = json.optInt("fk_team_id");
        fkPlayerId = json.optInt("fk_player_id");
        inning = json.optInt("inning");
        position = json.optInt("position");
        status = json.optString("status");
        fkDismissTypeId = json.optInt("fk_dismiss_type_id");
        outOther = json.optString("out_other");
        runScored = json.optInt("run_scored");
        ballFaced = json.optInt("ball_faced");
        isStriker = json.optInt("is_striker");
        isNonStriker = json.optInt("is_non_striker");
        createdDate = json.optString("created_date");
        modifiedDate = json.optString("modified_date");
    }

    /** Reads a row that getContentValue() wrote. */
    public PlayerBattingInfo(Cursor c) {
        pkPlayerBatId = c.getInt(c.getColumnIndexOrThrow(PlayerBattingInfoTable.PK_PLAYER_BAT_ID));
        fkMatchId = c.getInt(c.getColumnIndexOrThrow(PlayerBattingInfoTable.FK_MATCH_ID));
        fkTeamId = c.getInt(c.getColumnIndexOrThrow(PlayerBattingInfoTable.FK_TEAM_ID));
        fkPlayerId = c.getInt(c.getColumnIndexOrThrow(PlayerBattingInfoTable.FK_PLAYER_ID));
        inning = c.getInt(c.getColumnIndexOrThrow(PlayerBattingInfoTable.INNING));
        position = c.getInt(c.getColumnIndexOrThrow("position"));
        status = c.getString(c.getColumnIndexOrThrow(PlayerBattingInfoTable.STATUS));
        fkDismissTypeId = c.getInt(c.getColumnIndexOrThrow("fk_dismiss_type_id"));
        outOther = c.getString(c.getColumnIndexOrThrow("out_other"));
        runScored = c.getInt(c.getColumnIndexOrThrow("run_scored"));
        ballFaced = c.getInt(c.getColumnIndexOrThrow("ball_faced"));
        isStriker = c.getInt(c.getColumnIndexOrThrow("is_striker"));
        isNonStriker = c.getInt(c.getColumnIndexOrThrow("is_non_striker"));
        createdDate = c.getString(c.getColumnIndexOrThrow("created_date"));
        modifiedDate = c.getString(c.getColumnIndexOrThrow("modified_date"));
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(PlayerBattingInfoTable.PK_PLAYER_BAT_ID, pkPlayerBatId);
        values.put(PlayerBattingInfoTable.FK_MATCH_ID, fkMatchId);
        values.put(PlayerBattingInfoTable.FK_TEAM_ID, fkTeamId);
        values.put(PlayerBattingInfoTable.FK_PLAYER_ID, fkPlayerId);
        values.put(PlayerBattingInfoTable.INNING, inning);
        values.put("position", position);
        values.put(PlayerBattingInfoTable.STATUS, status);
        values.put("fk_dismiss_type_id", fkDismissTypeId);
        values.put("out_other", outOther);
        values.put("run_scored", runScored);
        values.put("ball_faced", ballFaced);
        values.put("is_striker", isStriker);
        values.put("is_non_striker", isNonStriker);
        values.put("created_date", createdDate);
        values.put("modified_date", modifiedDate);
        return values;
    }

    public int getPkPlayerBatId() {
        return pkPlayerBatId;
    }

    public void setPkPlayerBatId(int pkPlayerBatId) {
        this.pkPlayerBatId = pkPlayerBatId;
    }

    public int getFkMatchId() {
        return fkMatchId;
    }

    public void setFkMatchId(int fkMatchId) {
        this.fkMatchId = fkMatchId;
    }

    public int getFkTeamId() {
        return fkTeamId;
    }

    public void setFkTeamId(int fkTeamId) {
        this.fkTeamId = fkTeamId;
    }

    public int getFkPlayerId() {
        return fkPlayerId;
    }

    public void setFkPlayerId(int fkPlayerId) {
        this.fkPlayerId = fkPlayerId;
    }

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getFkDismissTypeId() {
        return fkDismissTypeId;
    }

    public void setFkDismissTypeId(int fkDismissTypeId) {
        this.fkDismissTypeId = fkDismissTypeId;
    }

    public String getOutOther() {
        return outOther;
    }

    public void setOutOther(String outOther) {
        this.outOther = outOther;
    }

    public int getRunScored() {
        return runScored;
    }

    public void setRunScored(int runScored) {
        this.runScored = runScored;
    }

    public int getBallFaced() {
        return ballFaced;
    }

    public void setBallFaced(int ballFaced) {
        this.ballFaced = ballFaced;
    }

    public int getIsStriker() {
        return isStriker;
    }

    public void setIsStriker(int isStriker) {
        this.isStriker = isStriker;
    }

    public int getIsNonStriker() {
        return isNonStriker;
    }

    public void setIsNonStriker(int isNonStriker) {
        this.isNonStriker = isNonStriker;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public boolean isStriker() {
        return isStriker == 1;
    }

    public boolean isNonStriker() {
        return isNonStriker == 1;
    }

    /** The batsman takes strike. */
    public void setStriker() {
        isStriker = 1;
        isNonStriker = 0;
    }

    /** The batsman stands at the non-striker's end. */
    public void setNonStriker() {
        isStriker = 0;
        isNonStriker = 1;
    }

    public ContentValues getContentValueStrikeUpdate() {
        ContentValues values = new ContentValues();
        values.put("is_striker", isStriker);
        values.put("is_non_striker", isNonStriker);
        return values;
    }

    public ContentValues getContentValueOutUpdate() {
        ContentValues values = new ContentValues();
        values.put(PlayerBattingInfoTable.STATUS, status);
        values.put("fk_dismiss_type_id", fkDismissTypeId);
        values.put("out_other", outOther);
        return values;
    }
}
