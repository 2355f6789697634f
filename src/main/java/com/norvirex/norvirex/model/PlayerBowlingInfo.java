package com.norvirex.norvirex.model;

import android.content.ContentValues;
import android.database.Cursor;
import app.core.main.database.PlayerBowlingInfoTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** The bowling of one player in one innings while a match is scored: a row of the local player_bowling_info table. Overs are kept as the scorer writes them ("3.2" is three overs and two balls). */
public class PlayerBowlingInfo {
    @SerializedName("pk_player_bowl_id")
    public int pkPlayerBowlId;
    @SerializedName("fk_match_id")
    public int fkMatchId;
    @SerializedName("fk_team_id")
    public int fkTeamId;
    @SerializedName("fk_player_id")
    public int fkPlayerId;
    @SerializedName("inning")
    public int inning;
    @SerializedName("overs")
    public String overs = "0";
    @SerializedName("run")
    public int run;
    @SerializedName("wickets")
    public int wickets;
    @SerializedName("maidens")
    public int maidens;
    @SerializedName("created_date")
    public String createdDate;
    @SerializedName("modified_date")
    public String modifiedDate;

    public PlayerBowlingInfo() {
    }

    public PlayerBowlingInfo(JSONObject json) {
        if (json == null) return;
        pkPlayerBowlId = json.optInt("pk_player_bowl_id");
        fkMatchId = json.optInt("fk_match_id");
        fkTeamId = json.optInt("fk_team_id");
        fkPlayerId = json.optInt("fk_player_id");
        inning = json.optInt("inning");
        overs = json.optString("overs");
        run = json.optInt("run");
        wickets = json.optInt("wickets");
        maidens = json.optInt("maidens");
        createdDate = json.optString("created_date");
        modifiedDate = json.optString("modified_date");
    }

    /** Reads a row that getContentValue() wrote. */
    public PlayerBowlingInfo(Cursor c) {
        pkPlayerBowlId = c.getInt(c.getColumnIndexOrThrow(PlayerBowlingInfoTable.COLUMN_PK_PLAYER_BOWL_ID));
        fkMatchId = c.getInt(c.getColumnIndexOrThrow(PlayerBowlingInfoTable.FK_MATCH_ID));
        fkTeamId = c.getInt(c.getColumnIndexOrThrow(PlayerBowlingInfoTable.FK_TEAM_ID));
        fkPlayerId = c.getInt(c.getColumnIndexOrThrow(PlayerBowlingInfoTable.FK_PLAYER_ID));
        inning = c.getInt(c.getColumnIndexOrThrow(PlayerBowlingInfoTable.COLUMN_INNING));
        overs = c.getString(c.getColumnIndexOrThrow("overs"));
        run = c.getInt(c.getColumnIndexOrThrow("run"));
        wickets = c.getInt(c.getColumnIndexOrThrow("wickets"));
        maidens = c.getInt(c.getColumnIndexOrThrow("maidens"));
        createdDate = c.getString(c.getColumnIndexOrThrow("created_date"));
        modifiedDate = c.getString(c.getColumnIndexOrThrow("modified_date"));
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(PlayerBowlingInfoTable.COLUMN_PK_PLAYER_BOWL_ID, pkPlayerBowlId);
        values.put(PlayerBowlingInfoTable.FK_MATCH_ID, fkMatchId);
        values.put(PlayerBowlingInfoTable.FK_TEAM_ID, fkTeamId);
        values.put(PlayerBowlingInfoTable.FK_PLAYER_ID, fkPlayerId);
        values.put(PlayerBowlingInfoTable.COLUMN_INNING, inning);
        values.put("overs", overs);
        values.put("run", run);
        values.put("wickets", wickets);
        values.put("maidens", maidens);
        values.put("created_date", createdDate);
        values.put("modified_date", modifiedDate);
        return values;
    }

    public int getPkPlayerBowlId() {
        return pkPlayerBowlId;
    }

    public void setPkPlayerBowlId(int pkPlayerBowlId) {
        this.pkPlayerBowlId = pkPlayerBowlId;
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

    public String getOvers() {
        return overs;
    }

    public void setOvers(String overs) {
        this.overs = overs;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getWickets() {
        return wickets;
    }

    public void setWickets(int wickets) {
        this.wickets = wickets;
    }

    public int getMaidens() {
        return maidens;
    }

    public void setMaidens(int maidens) {
        this.maidens = maidens;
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

    /** Ends the bowler's current over: "3.5" becomes "4". */
    public void updateOvers() {
        if (overs != null && overs.contains(".")) {
            overs = String.valueOf(Integer.parseInt(overs.substring(0, overs.indexOf('.'))) + 1);
        }
    }

    public ContentValues getContentValueOverUpdate() {
        ContentValues values = new ContentValues();
        values.put("overs", overs);
        return values;
    }

    public ContentValues getContentValuesMaidenUpdate() {
        ContentValues values = new ContentValues();
        values.put("maidens", maidens);
        return values;
    }

    public ContentValues getContentValueDateUpdate() {
        ContentValues values = new ContentValues();
        values.put("modified_date", modifiedDate);
        return values;
    }
}
