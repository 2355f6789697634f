package com.norvirex.norvirex.model;

import android.content.ContentValues;
import app.core.main.database.BattingDurationTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** How long a batsman batted in an innings: a row of the local batting_duration table, restored from the match sync. */
public class BattingDuration {
    @SerializedName("pk_batting_duration_id")
    public int pkBattingDurationId;
    @SerializedName("fk_match_id")
    public int fkMatchId;
    @SerializedName("fk_team_id")
    public int fkTeamId;
    @SerializedName("fk_player_id")
    public int fkPlayerId;
    @SerializedName("inning")
    public int inning;
    @SerializedName("start_time")
    public String startTime;
    @SerializedName("end_time")
    public String endTime;

    public BattingDuration() {
    }

    public BattingDuration(JSONObject json) {
        if (json == null) return;
        pkBattingDurationId = json.optInt("pk_batting_duration_id");
        fkMatchId = json.optInt("fk_match_id");
        fkTeamId = json.optInt("fk_team_id");
        fkPlayerId = json.optInt("fk_player_id");
        inning = json.optInt("inning");
        startTime = json.optString("start_time");
        endTime = json.optString("end_time");
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(BattingDurationTable.PK_BATTING_DURATION_ID, pkBattingDurationId);
        values.put(BattingDurationTable.FK_MATCH_ID, fkMatchId);
        values.put("fk_team_id", fkTeamId);
        values.put(BattingDurationTable.FK_PLAYER_ID, fkPlayerId);
        values.put(BattingDurationTable.INNING, inning);
        values.put(BattingDurationTable.START_TIME, startTime);
        values.put(BattingDurationTable.END_TIME, endTime);
        return values;
    }

    public int getPkBattingDurationId() {
        return pkBattingDurationId;
    }

    public void setPkBattingDurationId(int pkBattingDurationId) {
        this.pkBattingDurationId = pkBattingDurationId;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
