package com.norvirex.norvirex.model;

import android.content.ContentValues;
import app.core.main.database.MatchDlsTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** The state of an innings when overs were lost (Duckworth-Lewis): a row of the local match_dls table. */
public class MatchDLS {
    @SerializedName("pk_match_dls_id")
    public int pkMatchDlsId;
    @SerializedName("fk_match_id")
    public int fkMatchId;
    @SerializedName("fk_team_id")
    public int fkTeamId;
    @SerializedName("inning")
    public int inning;
    @SerializedName("total_run")
    public int totalRun;
    @SerializedName("total_wicket")
    public int totalWicket;
    @SerializedName("overs_played")
    public String oversPlayed;
    @SerializedName("over_lost")
    public String overLost;

    public MatchDLS() {
    }

    public MatchDLS(JSONObject json) {
        if (json == null) return;
        pkMatchDlsId = json.optInt("pk_match_dls_id");
        fkMatchId = json.optInt("fk_match_id");
        fkTeamId = json.optInt("fk_team_id");
        inning = json.optInt("inning");
        totalRun = json.optInt("total_run");
        totalWicket = json.optInt("total_wicket");
        oversPlayed = json.optString("overs_played");
        overLost = json.optString("over_lost");
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(MatchDlsTable.FK_MATCH_ID, fkMatchId);
        values.put("fk_team_id", fkTeamId);
        values.put(MatchDlsTable.INNING, inning);
        values.put("total_run", totalRun);
        values.put("total_wicket", totalWicket);
        values.put("overs_played", oversPlayed);
        values.put("over_lost", overLost);
        return values;
    }

    public int getPkMatchDlsId() {
        return pkMatchDlsId;
    }

    public void setPkMatchDlsId(int pkMatchDlsId) {
        this.pkMatchDlsId = pkMatchDlsId;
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

    public int getTotalRun() {
        return totalRun;
    }

    public void setTotalRun(int totalRun) {
        this.totalRun = totalRun;
    }

    public int getTotalWicket() {
        return totalWicket;
    }

    public void setTotalWicket(int totalWicket) {
        this.totalWicket = totalWicket;
    }

    public String getOversPlayed() {
        return oversPlayed;
    }

    public void setOversPlayed(String oversPlayed) {
        this.oversPlayed = oversPlayed;
    }

    public String getOverLost() {
        return overLost;
    }

    public void setOverLost(String overLost) {
        this.overLost = overLost;
    }

    public MatchDLS(int fkMatchId, int fkTeamId, int inning, int totalRun, int totalWicket, String oversPlayed, String overLost) {
        this.fkMatchId = fkMatchId;
        this.fkTeamId = fkTeamId;
        this.inning = inning;
        this.totalRun = totalRun;
        this.totalWicket = totalWicket;
        this.oversPlayed = oversPlayed;
        this.overLost = overLost;
    }
}
