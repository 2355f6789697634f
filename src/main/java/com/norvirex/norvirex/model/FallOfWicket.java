package com.norvirex.norvirex.model;

import android.content.ContentValues;
import app.core.main.database.FallOfWicketTable;
import com.google.gson.annotations.SerializedName;
import org.json.JSONObject;

/** A fall of wicket of an innings: a row of the local fall_of_wicket table, restored from the match sync. */
public class FallOfWicket {
    @SerializedName("pk_fall_of_wicket_id")
    public int pkFallOfWicketId;
    @SerializedName("fk_match_id")
    public int fkMatchId;
    @SerializedName("fk_team_id")
    public int fkTeamId;
    @SerializedName("inning")
    public int inning;
    @SerializedName("fk_player_id")
    public int fkPlayerId;
    @SerializedName("wicket_no")
    public int wicketNo;
    @SerializedName("run")
    public int run;
    @SerializedName("over")
    public String over;

    public FallOfWicket() {
    }

    public FallOfWicket(JSONObject json) {
        if (json == null) return;
        pkFallOfWicketId = json.optInt("pk_fall_of_wicket_id");
        fkMatchId = json.optInt("fk_match_id");
        fkTeamId = json.optInt("fk_team_id");
        inning = json.optInt("inning");
        fkPlayerId = json.optInt("fk_player_id");
        wicketNo = json.optInt("wicket_no");
        run = json.optInt("run");
        over = json.optString("over");
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put(FallOfWicketTable.PK_FALL_OF_WICKET_ID, pkFallOfWicketId);
        values.put(FallOfWicketTable.FK_MATCH_ID, fkMatchId);
        values.put(FallOfWicketTable.FK_TEAM_ID, fkTeamId);
        values.put(FallOfWicketTable.INNING, inning);
        values.put("fk_player_id", fkPlayerId);
        values.put("wicket_no", wicketNo);
        values.put("run", run);
        values.put("over", over);
        return values;
    }

    public int getPkFallOfWicketId() {
        return pkFallOfWicketId;
    }

    public void setPkFallOfWicketId(int pkFallOfWicketId) {
        this.pkFallOfWicketId = pkFallOfWicketId;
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

    public int getFkPlayerId() {
        return fkPlayerId;
    }

    public void setFkPlayerId(int fkPlayerId) {
        this.fkPlayerId = fkPlayerId;
    }

    public int getWicketNo() {
        return wicketNo;
    }

    public void setWicketNo(int wicketNo) {
        this.wicketNo = wicketNo;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public String getOver() {
        return over;
    }

    public void setOver(String over) {
        this.over = over;
    }
}
