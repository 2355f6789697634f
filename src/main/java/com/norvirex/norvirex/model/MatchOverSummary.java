package com.norvirex.norvirex.model;

import android.content.ContentValues;
import app.core.main.database.MatchOverSummaryTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** The summary of one over of an innings (runs, wickets, the bowler): a row of the local match_over_summary table, restored from the match sync. */
public class MatchOverSummary {
    @SerializedName("pk_over_summary_id")
    public int pkOverSummaryId;
    @SerializedName("fk_match_id")
    public int fkMatchId;
    @SerializedName("fk_team_id")
    public int fkTeamId;
    @SerializedName("inning")
    public int inning;
    @SerializedName("over_no")
    public int overNo;
    @SerializedName("fk_bowler_id")
    public int fkBowlerId;
    @SerializedName("run")
    public int run;
    @SerializedName("wicket")
    public int wicket;
    @SerializedName("summary")
    public String summary;

    public MatchOverSummary() {
    }

    public MatchOverSummary(JSONObject json) {
        if (json == null) return;
        pkOverSummaryId = json.optInt("pk_over_summary_id");
        fkMatchId = json.optInt("fk_match_id");
        fkTeamId = json.optInt("fk_team_id");
        inning = json.optInt("inning");
        overNo = json.optInt("over_no");
        fkBowlerId = json.optInt("fk_bowler_id");
        run = json.optInt("run");
        wicket = json.optInt("wicket");
        summary = json.optString("summary");
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(MatchOverSummaryTable.FK_MATCH_ID, fkMatchId);
        values.put("fk_team_id", fkTeamId);
        values.put(MatchOverSummaryTable.INNING, inning);
        values.put(MatchOverSummaryTable.OVER, overNo);
        values.put("fk_bowler_id", fkBowlerId);
        values.put("run", run);
        values.put("wicket", wicket);
        values.put("summary", summary);
        return values;
    }

    public int getPkOverSummaryId() {
        return pkOverSummaryId;
    }

    public void setPkOverSummaryId(int pkOverSummaryId) {
        this.pkOverSummaryId = pkOverSummaryId;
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

    public int getOverNo() {
        return overNo;
    }

    public void setOverNo(int overNo) {
        this.overNo = overNo;
    }

    public int getFkBowlerId() {
        return fkBowlerId;
    }

    public void setFkBowlerId(int fkBowlerId) {
        this.fkBowlerId = fkBowlerId;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getWicket() {
        return wicket;
    }

    public void setWicket(int wicket) {
        this.wicket = wicket;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public ContentValues getContentValuesAll() {
        ContentValues values = getContentValues();
        values.put(MatchOverSummaryTable.PK_OVER_SUMMARY_ID, pkOverSummaryId);
        return values;
    }
}
