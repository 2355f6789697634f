package com.norvirex.norvirex.model;

import android.content.ContentValues;
import app.core.main.database.PartnershipTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A partnership of two batsmen in an innings: a row of the local partnership table, restored from the match sync and closed (end time) when it ends. */
public class Partnership {
    @SerializedName("pk_partnership_id")
    public int pkPartnershipId;
    @SerializedName("fk_match_id")
    public int fkMatchId;
    @SerializedName("fk_team_id")
    public int fkTeamId;
    @SerializedName("inning")
    public int inning;
    @SerializedName("fk_striker_id")
    public int fkStrikerId;
    @SerializedName("fk_non_striker_id")
    public int fkNonStrikerId;
    @SerializedName("run")
    public int run;
    @SerializedName("ball")
    public int ball;
    @SerializedName("start_date_time")
    public String startDateTime;
    @SerializedName("end_date_time")
    public String endDateTime;

    public Partnership() {
    }

    public Partnership(JSONObject json) {
        if (json == null) return;
        pkPartnershipId = json.optInt("pk_partnership_id");
        fkMatchId = json.optInt("fk_match_id");
        fkTeamId = json.optInt("fk_team_id");
        inning = json.optInt("inning");
        fkStrikerId = json.optInt("fk_striker_id");
        fkNonStrikerId = json.optInt("fk_non_striker_id");
        run = json.optInt("run");
        ball = json.optInt("ball");
        startDateTime = json.optString("start_date_time");
        endDateTime = json.optString("end_date_time");
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(PartnershipTable.PK_PARTNERSHIP_ID, pkPartnershipId);
        values.put(PartnershipTable.FK_MATCH_ID, fkMatchId);
        values.put(PartnershipTable.FK_TEAM_ID, fkTeamId);
        values.put(PartnershipTable.INNING, inning);
        values.put("fk_striker_id", fkStrikerId);
        values.put("fk_non_striker_id", fkNonStrikerId);
        values.put("run", run);
        values.put("ball", ball);
        values.put("start_date_time", startDateTime);
        values.put("end_date_time", endDateTime);
        return values;
    }

    public int getPkPartnershipId() {
        return pkPartnershipId;
    }

    public void setPkPartnershipId(int pkPartnershipId) {
        this.pkPartnershipId = pkPartnershipId;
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

    public int getInning() {
        return inning;
    }

    public void setInning(int inning) {
        this.inning = inning;
    }

    public int getFkStrikerId() {
        return fkStrikerId;
    }

    public void setFkStrikerId(int fkStrikerId) {
        this.fkStrikerId = fkStrikerId;
    }

    public int getFkNonStrikerId() {
        return fkNonStrikerId;
    }

    public void setFkNonStrikerId(int fkNonStrikerId) {
        this.fkNonStrikerId = fkNonStrikerId;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getBall() {
        return ball;
    }

    public void setBall(int ball) {
        this.ball = ball;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public ContentValues getContentValuesEnd() {
        ContentValues values = new ContentValues();
        values.put("end_date_time", endDateTime);
        return values;
    }
}
